/*
 * Sends one GET request on a background thread whose query is a hand-built JSON object,
 * URL-encoded, appended to Url.getLOGIN(). The caller's Handler hears the outcome as empty message
 * 5 for status 200 or 8 for any other status or an exception. The Double result is 100.0 on
 * success or when the id is empty, otherwise 0.0.
 */
package com.brarovan.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.brarovan.Url;

import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 发送 http get 请求
 */
public class HttpUtil extends AsyncTask<String, TextView, Double> {

	private String useid;
	private Handler handler;
	/**
	 * Constructor maps po 0, 1, 2 to "L001", "L002", "L003"; any other po keeps this "L002".
	 */
	private String position = "L002";

	/**
	 * @param useId 使用这个类的 activity 的 useid
	 */
	public HttpUtil(String useId,int po,Handler handle) {
		this.useid = useId;
		this.handler=handle;
		switch (po) {
		case 0:
			position="L001";
			break;
		case 1:
			position="L002";
			break;
		case 2:
			position="L003";
			break;
		default:
			break;
		}
		
	}

	@Override
	protected Double doInBackground(String... params) {
		double flag = 0.0;
		// An empty id sends no request and no handler message, yet still returns 100.0.
		if (useid.equals("")) {
			flag = 100.0;
			// 如果 useid 值为空 结束方法
		} else {
			try {
				StringBuffer parameter = new StringBuffer();
				// Produces
				// {"empno":id,"eventContent":"0990003","event":"0990003","pageCode":position}; the
				// whole string is encoded in UTF-8 below.
				parameter.append("{\"empno\":\"").append(useid).append("\",");
				parameter.append("\"eventContent\":\"").append("0990003").append("\",");
				parameter.append("\"event\":\"").append("0990003").append("\",");
				parameter.append("\"pageCode\":\"").append(position);
				parameter.append("\"}");
				String url = Url.getLOGIN()
						+ URLEncoder.encode(parameter.toString(), "UTF-8");
				HttpGet httpGet = new HttpGet(url);
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpResponse response = httpClient.execute(httpGet);
				int code = response.getStatusLine().getStatusCode();
				if (code == 200) {
					// 请求和响应都成功了
					HttpEntity entity = response.getEntity();
					// The body is read fully, but its text is not used.
					EntityUtils.toString(entity, "UTF-8");
					handler.sendEmptyMessage(5);//调用成功
					
					flag = 100.0;
					Log.i("http","sucess_login");
				}else{
					
					handler.sendEmptyMessage(8);
				}
			} catch (Exception e) {// 出错啦~~~~~~~~~~~~~~
				 Log.d("http", "接口出错~" + e.getMessage());
				 handler.sendEmptyMessage(8);
			}
		}

		return flag;
	}

	
}
