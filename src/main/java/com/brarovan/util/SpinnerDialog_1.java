/*
 * Title-less picker that shows display names but returns the matching code. onCreate pairs keys[i]
 * with values[i] in one map per row and shows only the "value" entry; a tap stores both in code
 * and value, sends empty message 12 and cancels the dialog. Callers read getmOnSelectCode and
 * getmOnSelectValue after message 12.
 */
package com.brarovan.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.crm_dream.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 需要展示中文，但是code另外
 */
public class SpinnerDialog_1 extends Dialog {
	/**
	 * code and value are null until a row is tapped and then hold the latest pick.
	 */
	private String code;
	private String value;
	private Context mContext;
	private Handler mHandler;
	private Button mButton;
	private String[] keys;
	private String[] values;

	public String getmOnSelectCode() {
		return code;
	}

	public String getmOnSelectValue() {
		return value;
	}

	public SpinnerDialog_1(Context context, boolean cancelable,
			OnCancelListener cancelListener, String[] code, String[] name,
			Handler handler) {
		super(context, cancelable, cancelListener);
		this.keys = code;
		this.values = name;
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.spinnerdialog_layout);
		mButton = findViewById(R.id.spiner_btn);
		mButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling by button sends no message and keeps any earlier pick.
				cancel();
			}
		});
		ListView list = findViewById(R.id.spinner_list);
		List<Map<String, String>> list_data = new ArrayList<Map<String, String>>();
		// Rows appear only when both arrays are non-null and equal in length; otherwise list_data
		// stays empty and the list shows no rows.
		if (keys != null && values != null) {
			if (keys.length == values.length) {
				for (int i = 0; i < keys.length; i++) {
					Map<String, String> map = new HashMap<String, String>();
					// For example keys {"01","02"} and values {"Yes","No"} show rows Yes and No;
					// tapping No sets code "02" and value "No".
					map.put("key", keys[i]);
					map.put("value", values[i]);
					list_data.add(map);
				}
			} else {
				Map<String, String> map = new HashMap<String, String>();
				map.put("key", "-1");
				map.put("value", "初始值失败");
			}
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("key", "-1");
			map.put("value", "初始值失败");
		}

		// Only the "value" entry is bound to the row text; codes are never displayed.
		SimpleAdapter adapter = new SimpleAdapter(mContext, list_data,
				R.layout.list_item, new String[] { "value" },
				new int[] { R.id.list_item_tv });
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Row i came from index i of both arrays, so position indexes them directly.
				code=keys[position];
				value = values[position];
				// Sent after both fields are set so the handler sees a consistent pair.
				mHandler.sendEmptyMessage(12);
				 Log.d("12","item");
				view.setBackgroundResource(R.color.listselector);
				// Also fires the constructor's cancel listener, same as the button.
				cancel();
			}
		});
		super.onCreate(savedInstanceState);
	};
}
