/*
 * Hosts the app's web page in a WebView and connects it to native Android features. Page scripts
 * call methods on the object registered as "text", and those methods post their work to the shared
 * handler. The handler's numbered messages drive the loading spinner, the HTTP request, dropdown
 * results, error dialogs and video playback. Native code answers the page by loading javascript:
 * URLs. Swipes call the page's idpre and next functions, and the back key walks history until the
 * index page, where exit must be confirmed. Video searches save the directory where each file was
 * found in the user_info preferences, so later searches start there.
 */
package com.brarovan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.Toast;

import com.crm_dream.R;
import com.brarovan.AsyncTask.AsyncTask_Search;
import com.brarovan.util.DateUtils;
import com.brarovan.util.DeviceUtil;
import com.brarovan.util.HttpUtil;
import com.brarovan.util.LogVersionPo;
import com.brarovan.util.SpinnerDialog;
import com.brarovan.util.SpinnerDialog_1;
import com.brarovan.util.VideoActivity;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The handler is created on the main thread, so dialog and WebView work that starts in page
 * callbacks is sent through it before it touches views.
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends Activity {
	
	private MyWebView mWebView;
	private ProgressDialog mProgressDialog;
	/**
	 * Device identifiers stay empty until message 1 calls getDeviceInfo after the first full page
	 * load.
	 */
	private String androidID = "";
	private String sn = "";
	private String sim = "";
	private SpinnerDialog mSpinnerDialog;
	private SpinnerDialog_1 mSpinnerDialog_1;
	/**
	 * Id the page sent with its most recent dropdown request. Handler cases 10 and 12 return it
	 * with the selection. When the page passes a null id, the previous value is kept.
	 */
	private String spiner_id = "";
	/**
	 * Employee id passed to HttpUtil, compared as the empno parameter of the index URL on back,
	 * and returned to the page by getuseid. It is replaced by the launching intent's useid extra
	 * when one is present.
	 */
	private String useid="SHHS0026";
	
	/**
	 * Closes the dialog and sends message 2 with an empty string as obj. The handler's case 2
	 * starts an HttpUtil request with useid.
	 */
	private DialogInterface.OnClickListener OnDateClear = new DialogInterface.OnClickListener() {      
	    public void onClick(DialogInterface dialog, int id) {      
	        dialog.dismiss();
			Message msg = new Message();
			msg.obj = "";
			msg.what = 2;
			handler.sendMessage(msg);
	    }      
	};
	/**
	 * Formats the picked date as yyyy-MM-dd through setDate and sends it to the handler as message
	 * 2.
	 */
	private DatePickerDialog.OnDateSetListener OnDateChange = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			String dateStr = setDate(year, monthOfYear, dayOfMonth);
			Message msg = new Message();
			msg.obj = dateStr;
			msg.what = 2;
			handler.sendMessage(msg);
		}
	};
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Messages are skipped if the looper thread has been interrupted. Unknown what codes
			// fall through the switch and are ignored.
			if(!Thread.currentThread().isInterrupted() && msg != null){
				switch(msg.what){
					case 0:
						mWebView.addJavascriptInterface(new DemoJavaScriptInterface(), "text");
						break;
					case 1:
						mProgressDialog.dismiss();
						isShowing = false;
						// Message 1 marks the end of loading: the spinner closes, isShowing is
						// reset, and the device identifiers are read.
						mWebView.setBackgroundColor(Color.WHITE);
						getDeviceInfo();
						break;

					case 2:
                        // A new HttpUtil is built for every message, because a task instance runs
                        // only once. It receives useid, the value 1 and this handler.
                        HttpUtil util = new HttpUtil(useid,1,handler);
                        util.execute("");
						break;
					case 3:
						mWebView.loadUrl("javascript:hideKeyboard()");
						break;
					case 5:
						mWebView.loadUrl(Url.INDEX_URL());
						break;
					
					case 8:
						Toast.makeText(MainActivity.this, "网络连接失败", Toast.LENGTH_LONG).show();
						break;
					
					case 9:
						mProgressDialog.show();
						// After this runs, isShowing stops onProgressChanged from queueing more 9
						// messages. Messages sent before it runs are still delivered.
						isShowing = true;
						break;
					
					case 10:
						// Both values go through jsString, so quotes, backslashes or percent signs
						// in a selection cannot break the generated script call.
						mWebView.loadUrl("javascript:select_set("+jsString(mSpinnerDialog.getmOnSelect())+","+jsString(spiner_id)+")");
						break;
					
					case 11:
						errorMessage("网络连接超时！");
						break;
					case 12:
						mWebView.loadUrl("javascript:getSelectItem("+jsString(mSpinnerDialog_1.getmOnSelectCode())+","+jsString(mSpinnerDialog_1.getmOnSelectValue())+","+jsString(spiner_id)+")");
						Log.e("12", "javascript:getSelectItem('"+mSpinnerDialog_1.getmOnSelectCode()+"','"+mSpinnerDialog_1.getmOnSelectValue()+"','"+spiner_id+"')");
						break;
					case 13:
							mProgressDialog.dismiss();
				    	Bundle bundle1 = msg.getData();
						final String path =bundle1.getString("path");
						final String name = bundle1.getString("name");
						// split takes a regex, so the dot in "."+name matches any character. For
						// path /mnt/sdcard/flash.mp4 and name flash.mp4, the pattern matches
						// "/flash.mp4" and path_name becomes /mnt/sdcard. If nothing matches,
						// element 0 is the whole path.
						String[] path1 = path.split("."+name);
						path_name = path1[0];
						Log.e("路径", path_name+"+++"+name);
						SharedPreferences preferences = MainActivity.this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
						// Each video name has its own preference key: flash.mp4 uses path_name1,
						// VCRCheng.mp4 uses path_name2, and every other name uses path_name3. The
						// search methods read the same keys. commit writes the value synchronously
						// before the player starts.
						if (name.equals("flash.mp4")) {
							preferences.edit().putString("path_name1",path_name).commit();
						}else if (name.equals("VCRCheng.mp4")) {
							preferences.edit().putString("path_name2",path_name).commit();
						}else {
							preferences.edit().putString("path_name3",path_name).commit();
						}
						// The player receives the full file path, not the saved directory.
						Intent it = new Intent();
						Bundle bundle2 = new Bundle();
						bundle2.putString("path",path);
						it.putExtras(bundle2);
						it.setClass(MainActivity.this, VideoActivity.class);
						MainActivity.this.startActivity(it);
						break;
					case 14:
						mProgressDialog.dismiss();
						Toast.makeText(MainActivity.this, "未找到该视屏!!!",Toast.LENGTH_LONG).show();
						break;
				}
			}
		}
	};
	private double oldX;
	private double newX;
	private String name;
	private String path;
	private String path_name;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		try {
			useid= getIntent().getExtras().getString("useid");
		} catch (Exception e) {
		}
		// The back key can cancel the spinner, but a touch outside it cannot.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage("正在加载...");
		mWebView = findViewById(R.id.main_webView);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings settings = mWebView.getSettings();
		
		int screenDensity = getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity ZoomDensity = WebSettings.ZoomDensity.MEDIUM;
		
		// Low-density screens zoom CLOSE and high-density screens zoom FAR. Medium density and all
		// other densities keep MEDIUM.
		switch (screenDensity) {
			case DisplayMetrics.DENSITY_LOW:
				ZoomDensity = WebSettings.ZoomDensity.CLOSE;
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				ZoomDensity = WebSettings.ZoomDensity.MEDIUM;
				break;
			case DisplayMetrics.DENSITY_HIGH:
				ZoomDensity = WebSettings.ZoomDensity.FAR;
				break;
			
			default:
				break;
		}
		
		settings.setDefaultZoom(ZoomDensity);
		mWebView.setInitialScale(100);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setUseWideViewPort(false);
		settings.setJavaScriptEnabled(true);
		settings.setAppCacheEnabled(true);
		settings.setSavePassword(false);
		
		String cacheDirPath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		settings.setAppCachePath(cacheDirPath);
		// The app cache limit is 50 MB, which is 52,428,800 bytes. It is stored in the app's
		// private directory named cache.
		settings.setAppCacheMaxSize(1024*1024*50);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		mWebView.reload(); 
		// Page scripts reach DemoJavaScriptInterface methods through the global object named text.
		mWebView.addJavascriptInterface(new DemoJavaScriptInterface(), "text");
		// Today's date, captured once here, is the starting value of both facetalk pickers.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDays = c.get(Calendar.DAY_OF_MONTH);
		
		
		// These messages are queued and run in order on the main thread only after onCreate
		// returns. Message 0 registers the interface again, and message 2 starts the HttpUtil
		// request.
		handler.sendEmptyMessage(0);
		handler.sendEmptyMessage(2);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every link inside this WebView
				// instead of handing it to another app.
				mWebView.loadUrl(url);
				mWebView.requestFocus();
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, final String failingUrl) {
				// Saved so that the retry button in errorMessage can load the same URL again.
				MainActivity.this.failingUrl = failingUrl;
				new AlertDialog.Builder(MainActivity.this)
				.setMessage("网络出错！")
				.setNegativeButton("重试", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						mWebView.loadUrl(failingUrl);
						mWebView.requestFocus();
					}
				})  
				.setPositiveButton("wlan设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS); 
						startActivity(wifiSettingsIntent); 
					}
				})
				.show();  
			}
		});
		
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onExceededDatabaseQuota(String url,
					String databaseIdentifier, long currentQuota,
					long estimatedSize, long totalUsedQuota,
					WebStorage.QuotaUpdater quotaUpdater) {
				// Grants double the page's estimate. For example, an estimate of 5 MB gets a 10 MB
				// quota.
				quotaUpdater.updateQuota(estimatedSize * 2);
			}
			
			@Override
			public void onReachedMaxAppCacheSize(long spaceNeeded,
					long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
				quotaUpdater.updateQuota(spaceNeeded * 2);
			}
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The first progress callback shows the spinner through message 9. At 100 percent,
				// device info is prepared and message 1 closes the spinner and resets isShowing,
				// so the next page load shows it again.
				if (!isShowing) {
					handler.sendEmptyMessage(9);
				}
				
				if (newProgress == 100) {
					setDeviceInfo();
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}
		}); 
		mWebView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					//当手指放到屏幕上的时候获取X轴的值
					oldX = event.getX();
					break;
				case MotionEvent.ACTION_UP:
					//抬起时获取X轴的值
					newX = event.getX();
					//获取新值和旧值的距离
					final double juli = newX - oldX;
					
					// A movement of more than 20 pixels counts as a swipe. Down at x=100 and up at
					// x=150 gives 50, which calls idpre(). Up at x=70 gives -30, which calls
					// next(). Any distance from -20 to 20 does nothing.
					if (juli > 0 && juli>20) {//正向滑动
						mWebView.loadUrl("javascript:idpre()");//这里用来执行js中定义的名字
					 }else if (juli < -20) {//反向滑动						
						 mWebView.loadUrl("javascript:next()");//这里用来执行js中定义的名字
					}
					break;
				}
				// Returning false lets the WebView still handle the same touches for scrolling and
				// clicks.
				return false;
			}
		});
	}
	
	
	/**
	 * Returns a descriptor whose version number, name and file path are constants. Nothing is read
	 * from the device.
	 */
	public static LogVersionPo checkNewApkVersion(Context ctx) {
		LogVersionPo log=new LogVersionPo();
		log.setVersion_number("6");
		log.setVersionName("cpic_i13");
		log.setVersion_nei_url("/sdcard/cpim/Cim_i13.apk");
		return log;
	}
	
	public void hideKeyboard(){
		View f_view = getCurrentFocus();
		// The keyboard is hidden only if some view has focus. HIDE_NOT_ALWAYS leaves a keyboard
		// open if the user opened it explicitly.
		if(f_view != null){
			InputMethodManager m_InputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			m_InputMethodManager.hideSoftInputFromWindow(f_view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	private void getDeviceInfo() {
		androidID = DeviceUtil.getAndroidID(this);
		sn = DeviceUtil.getDeviceSN();
		sim = DeviceUtil.getSIM(this);
	}
	
	private void setDeviceInfo() {
    	JSONObject jsonObject = new JSONObject();
    	 
    	try {
    		// If any put throws, the puts after it are skipped and the error is only logged.
    		jsonObject.put("androidId", androidID);
    		jsonObject.put("sn", sn);
			jsonObject.put("sim", sim);
			jsonObject.put("ip", DeviceUtil.getLocalIpAddress());
		} catch (JSONException e) {
			Log.e(getClass().getCanonicalName(), "build json got error: ", e);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled. Auto-repeated presses are ignored, and other keys
		// go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount()==0) {
			Log.d("url",mWebView.getUrl()+"/n index"+Url.INDEX_URL()+"?empno="+useid);
			// The index page counts as the root with or without the ?empno= suffix, and so does a
			// view with no URL yet. On the root, exit needs confirmation. Anywhere else the
			// WebView goes back if it has history; otherwise nothing happens.
			if(mWebView.getUrl() == null || mWebView.getUrl().equals(Url.INDEX_URL()+"?empno="+useid) || mWebView.getUrl().equals(Url.INDEX_URL()) ){
				new AlertDialog.Builder(this)
				.setMessage("是否退出？")
                .setNegativeButton("确定",  
                        new DialogInterface.OnClickListener() {  
                            public void onClick(DialogInterface dialog, int which) {  
                                MainActivity.this.finish();  
                            }  
                        })  
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {  
                    public void onClick(DialogInterface dialog, int which) {  
                        dialog.dismiss();  
                    }  
                }).show();  
			}else{
				if (mWebView.canGoBack()) mWebView.goBack();
			}
			Log.d("url",mWebView.getUrl()+"-------now");
			Log.d("url",Url.INDEX_URL()+"index.html"+"-------index");
		}else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
	
	public void onClick(View v) {
	}
	
	/**
	 * Methods of this class are called by page JavaScript through the text object. Methods that
	 * build dialogs post a Runnable to the handler so the work runs on the main thread.
	 */
	final class DemoJavaScriptInterface{
		
		public void clickOnAndroid() {   
			handler.post(new Runnable() {   
			public void run() {   
				Log.d("js", "yes");
				Toast.makeText(MainActivity.this, "测试调用java", Toast.LENGTH_LONG).show();
			}   
			});   
		}   
		
		/**
		 * Exits the activity only after the user confirms.
		 */
		public void quitApp() {   
			new AlertDialog.Builder(MainActivity.this)
			.setMessage("是否退出？")
            .setNegativeButton("确定",  
                    new DialogInterface.OnClickListener() {  
                        public void onClick(DialogInterface dialog, int which) {  
                           	MainActivity.this.finish();
                        }  
                    })  
            .setPositiveButton("取消", new DialogInterface.OnClickListener() {  
                public void onClick(DialogInterface dialog, int which) {  
                    dialog.cancel();  
                }  
            }).show();  
		}
		
		public void back() {
			mWebView.goBack();
		}
		
		/**
		 * Lets the page read the employee id chosen in onCreate.
		 */
		public String getuseid(){
			return useid;
		}
		
		/**
		 * Shows the spinner, then searches for flash.mp4. The search starts in the directory saved
		 * under path_name1, or in /mnt when no directory has been saved. The handler and this
		 * activity are passed to the search. Handler case 13 saves the directory and plays the
		 * file, and case 14 reports that nothing was found.
		 */
		public void basic_flash(){
			mProgressDialog.show();
	        String name = "flash.mp4";
	        path = "/mnt";
			//有已保存的路径时从该路径查找
			SharedPreferences preferences = MainActivity.this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			String savedPath = preferences.getString("path_name1","");
			Log.e("路径", savedPath);
			if (!savedPath.equals("")) {
				AsyncTask_Search asy_search = new AsyncTask_Search(handler, name,savedPath, MainActivity.this);
				asy_search.execute("");
			}else {
				AsyncTask_Search asy_search = new AsyncTask_Search(handler, name,path, MainActivity.this);
				asy_search.execute("");
			}
		}
		/**
		 * Same flow as basic_flash, for VCRCheng.mp4 and preference key path_name2.
		 */
		public  void case_chen(){
			mProgressDialog.show();
	        String name = "VCRCheng.mp4";
	        path = "/mnt";
			//有已保存的路径时从该路径查找
			SharedPreferences preferences = MainActivity.this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			String savedPath = preferences.getString("path_name2","");
			Log.e("路径", savedPath);
			if (!savedPath.equals("")) {
				AsyncTask_Search asy_search = new AsyncTask_Search(handler, name,savedPath, MainActivity.this);
				asy_search.execute("");
			}else {
				AsyncTask_Search asy_search = new AsyncTask_Search(handler, name,path, MainActivity.this);
				asy_search.execute("");
			}
		}
		/**
		 * Same flow as basic_flash, for VCRWang.mp4 and path_name3. Handler case 13 falls through
		 * to path_name3 for this name.
		 */
		public  void case_wang(){
			mProgressDialog.show();
	        String name = "VCRWang.mp4";
	        path = "/mnt";
			//有已保存的路径时从该路径查找
			SharedPreferences preferences = MainActivity.this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			String savedPath = preferences.getString("path_name3","");
			Log.e("路径", savedPath);
			if (!savedPath.equals("")) {
				AsyncTask_Search asy_search = new AsyncTask_Search(handler, name,savedPath, MainActivity.this);
				asy_search.execute("");
			}else {
				AsyncTask_Search asy_search = new AsyncTask_Search(handler, name,path, MainActivity.this);
				asy_search.execute("");
			}
		}
		
		/**
		 * Opens a single-list SpinnerDialog with the given labels and the handler. Handler case 10
		 * later sends mSpinnerDialog's selection and spiner_id to the page's select_set. A null
		 * list opens nothing.
		 */
		public void select_sex_onClick(final String[] s,final String id) {
			handler.post(new Runnable() {
				public void run() {
					if (id !=null) {
						spiner_id = id;
					}
					if (s != null) {
						mSpinnerDialog = new SpinnerDialog(MainActivity.this, false, new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								@SuppressWarnings("unused")
								String sex = mSpinnerDialog.getmOnSelect();
							}
						}, s,handler);
						mSpinnerDialog.show();
					}
				}
			});
		}
		public void select() {
			Toast.makeText(MainActivity.this, "最后一页", Toast.LENGTH_SHORT).show();
		}
		
		/**
		 * Opens a SpinnerDialog_1 with parallel key and value arrays. Both arrays must be
		 * non-null. Handler case 12 then passes the selected code, the selected value and
		 * spiner_id to the page's getSelectItem.
		 */
		public void spinnerItemOnClick(final String[] keys, final String[] values,final String id) {
			handler.post(new Runnable() {
			public void run() {
				if (id !=null) {
					spiner_id = id;
				}
				
				if (keys != null && values != null) {
					mSpinnerDialog_1 = new SpinnerDialog_1(MainActivity.this, false, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							mSpinnerDialog_1.getmOnSelectValue();
							mSpinnerDialog_1.getmOnSelectCode();
						}
					}, keys, values, handler);
					mSpinnerDialog_1.setCancelable(true);
					mSpinnerDialog_1.setCanceledOnTouchOutside(true);
				    mSpinnerDialog_1.show();
				}
			}
		});
	}
		
		/**
		 * Like select_sex_onClick, except the dialog can also be dismissed by back or by touching
		 * outside it.
		 */
		public void select_profession_onClick(final String[] s,final String id) {
			handler.post(new Runnable() {
				public void run() {
					if (id !=null) {
						spiner_id = id;
					}
					
					if (s != null) {
						mSpinnerDialog = new SpinnerDialog(MainActivity.this, false, new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								@SuppressWarnings("unused")
								String professionName = mSpinnerDialog.getmOnSelect();
								professionName = mSpinnerDialog.getmOnSelectCode();
							}
						}, s, handler);
						mSpinnerDialog.setCancelable(true);
						mSpinnerDialog.setCanceledOnTouchOutside(true);
						mSpinnerDialog.show();
					}
				}
			});
		}
		
		/**
		 * Same as select_sex_onClick. A new SpinnerDialog replaces mSpinnerDialog each time, so
		 * case 10 always reads the most recent dialog.
		 */
		public void select_certificate_onClick(final String[] s,final String id) {
			handler.post(new Runnable() {
				public void run() {
					if (id != null) {
						spiner_id = id;
					}
					
					if (s != null) {
						mSpinnerDialog = new SpinnerDialog(MainActivity.this, false, new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								@SuppressWarnings("unused")
								String certificateName = mSpinnerDialog.getmOnSelect();
							}
						}, s,handler);
						mSpinnerDialog.show();
					}
				}
			});
		}
		
		public void alert(final String title,final String mes) {
			handler.post(new Runnable() {
				public void run() {
					// An empty title shows the message without a title bar. Any other title is
					// shown above the message.
					if (title.equals("")) {
						new AlertDialog.Builder(MainActivity.this)
						.setMessage(mes)           
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {              
							public void onClick(DialogInterface dialog, int which) {                
								dialog.cancel();              
							}          
						}).show();
					} else {
						new AlertDialog.Builder(MainActivity.this)
						.setTitle(title)
						.setMessage(mes)           
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {              
							public void onClick(DialogInterface dialog, int which) {                
								dialog.cancel();              
							}          
						}).show();
					}
				}
			});
		}
		
		/**
		 * Birth date picker. The chosen date is sent to the page's selectBirthday only if it is
		 * strictly earlier than today.
		 */
		public void clickOnAndroid_birthday() {   
			handler.post(new Runnable() {   
			public void run() {
				
				Dialog dialog = new DatePickerDialog(MainActivity.this,R.style.MyDialog,new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {

						year_ = year + "";
						// Month is zero-based, so index 2 becomes "03" and day 7 becomes "07".
						// Padding keeps the yyyymmdd digits in calendar order when they are
						// compared as numbers.
						month_ = monthOfYear + 1 >= 10 ? monthOfYear + 1 + "": "0" + (monthOfYear + 1);
						day_ = dayOfMonth >= 10 ? dayOfMonth + "" : "0" + dayOfMonth;
						_birthday = year_ + "-" + month_ + "-" + day_;
						Log.d("---", _birthday);
						//判断选择时间是否可选择
						int dat = Integer.parseInt(year_+ month_ + day_) ;
						int dat_now = Integer.parseInt(""+Calendar.getInstance().get(Calendar.YEAR)+(Calendar.getInstance().get(Calendar.MONTH)+1>=10?(Calendar.getInstance().get(Calendar.MONTH)+1):"0"+(Calendar.getInstance().get(Calendar.MONTH)+1))+(Calendar.getInstance().get(Calendar.DATE)>=10?Calendar.getInstance().get(Calendar.DATE):"0"+Calendar.getInstance().get(Calendar.DATE)));
						Log.d("dat", "now=  "+dat_now+",birthday=  "+dat);
						if (dat<dat_now) {
							mWebView.loadUrl("javascript:selectBirthday('" + _birthday + "')");
						} else {
							Toast.makeText(MainActivity.this, "所选时间已超出当前日期！请从新选择。。", 1000).show();
						}
					}
				}, 1991, 4, 13);
				dialog.setCanceledOnTouchOutside(true);
				dialog.setCancelable(true);
				dialog.show();
				// After the dialog is shown, its view tree is searched for the DatePicker. On
				// releases starting with "4", the second child of the picker's first child is
				// hidden.
				DatePicker dp = findDatePicker((ViewGroup) dialog.getWindow().getDecorView());
			    if (dp != null) {
			        if(DeviceUtil.VERSION_RELEASE.startsWith("4")){
				        ((ViewGroup)dp.getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
			        }
			    }
			}   
			}); 
		}   
		
		/**
		 * Starts at today's date and sends the chosen date to the page's selectfacetalk_1. The
		 * month and day are not padded, so month index 0 and day 5 become year-1-5.
		 */
		public void clickOnAndroid_facetalk_1() {   
			handler.post(new Runnable() {   
			public void run() {
				Dialog dialog = new DatePickerDialog(MainActivity.this,R.style.MyDialog, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
						_year = year;
						_month = monthOfYear;
						_day = dayOfMonth;
						_birthday = _year +"-"+(_month+1)+"-"+ _day;
						Log.d("---", _birthday);
						mWebView.loadUrl("javascript:selectfacetalk_1('" + _birthday + "')");
					}
				}, mYear,mMonth,mDays);
				dialog.setCanceledOnTouchOutside(true);
				dialog.setCancelable(true);
				dialog.show();
				DatePicker dp = findDatePicker((ViewGroup) dialog.getWindow().getDecorView());
			    if (dp != null) {
			        if(DeviceUtil.VERSION_RELEASE.startsWith("4")){
				        ((ViewGroup)dp.getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
			        }
			    }
			}   
			}); 
		}   
		
		/**
		 * Same as clickOnAndroid_facetalk_1, but the result goes to selectfacetalk_2.
		 */
		public void clickOnAndroid_facetalk_2() {   
			handler.post(new Runnable() {   
			public void run() {
				Dialog dialog = new DatePickerDialog(MainActivity.this,R.style.MyDialog, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
						_year = year;
						_month = monthOfYear;
						_day = dayOfMonth;
						_birthday = _year +"-"+(_month+1)+"-"+ _day;
						Log.d("---", _birthday);
						mWebView.loadUrl("javascript:selectfacetalk_2('" + _birthday + "')");
					}
				}, mYear,mMonth,mDays);
				dialog.setCanceledOnTouchOutside(true);
				dialog.setCancelable(true);
				dialog.show();
				DatePicker dp = findDatePicker((ViewGroup) dialog.getWindow().getDecorView());
			    if (dp != null) {
			        if(DeviceUtil.VERSION_RELEASE.startsWith("4")){
				        ((ViewGroup)dp.getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
			        }
			    }
			}   
			}); 
		}   
	}
	/**
	 * Today's year, zero-based month and day, set in onCreate.
	 */
	private int mYear;
	private int mMonth;
	private int mDays;
	/**
	 * Last date chosen in any picker. The birthday picker writes it padded and the facetalk
	 * pickers unpadded.
	 */
	private String _birthday;
	private int _month;
	private int _year;
	private int _day;
	private String day_;
	private String month_;
	private String year_;
	/**
	 * True from message 9 until message 1. It stops the progress callback from re-showing the
	 * spinner during a load.
	 */
	private boolean isShowing;

	public String setDate(int year, int month, int day) {
		  Calendar selectedCal = Calendar.getInstance();
		  // Calendar months are zero-based, so month 0 is formatted as 01.
		  selectedCal.set(year, month, day);
		  return DateUtils.format(selectedCal.getTime(), "yyyy-MM-dd");
		}
	
	
	private static String jsString(String value) {
		return JSONObject.quote(value).replace("%", "\\u0025");
	}
	
	/**
	 * Depth-first search of the view tree. Returns the first DatePicker found, or null when the
	 * group is null or holds no picker.
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
			View child = group.getChildAt(i);
			if (child instanceof DatePicker) {
				return (DatePicker) child;
			} else if (child instanceof ViewGroup) {
				DatePicker result = findDatePicker((ViewGroup) child);
				if (result != null)
				return result;
			}
			}
		}
		return null;
	}
	
	//错误连接提示
	public void errorMessage(String str) {
		// Retry reloads the URL last recorded by onReceivedError. The other button opens the
		// system Wi-Fi settings.
		new AlertDialog.Builder(MainActivity.this)
		.setMessage(str)
		.setNegativeButton("重试",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						mWebView.loadUrl(failingUrl);
						mWebView.requestFocus();
						dialog.cancel();
					}
				})
		.setPositiveButton("wlan设置",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						Intent wifiSettingsIntent_2 = new Intent(Settings.ACTION_WIFI_SETTINGS);
						startActivity(wifiSettingsIntent_2); 
						dialog.cancel();
					}
				}).show();
	}
	
	/**
	 * Set only by the WebViewClient's error callback and read by the retry buttons.
	 */
	private String failingUrl;

}
