/*
 * Title-less dialog that lists strings and reports the user's pick through a Handler. onCreate
 * wraps each option in a map under "data", binds it to the list_item row text, and a row tap
 * stores that string in mOnSelect, sends empty message 10, highlights the row and cancels the
 * dialog. A caller reads getmOnSelect after message 10.
 */
package com.brarovan.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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

public class SpinnerDialog extends Dialog {
	private String[] mOptions;
	/**
	 * Null until a row is tapped; afterwards holds the last picked option text.
	 */
	private String mOnSelect;
	private Context mContext;
	private Handler mHandler;
	private Button mButton;

	public String getmOnSelect() {
		return mOnSelect;
	}

	/**
	 * mOptions, which onCreate lists, is s here and name in the six-argument constructor.
	 */
	public SpinnerDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener, String[] s, Handler handler) {
		super(context, cancelable, cancelListener);
		this.mOptions = s;
		this.mContext = context;
		this.mHandler = handler;
	}

	private String[] keys;
	private String[] values;
	private String code;
	private String value;

	public String getmOnSelectCode() {
		return code;
	}

	public String getmOnSelectValue() {
		return value;
	}

	public SpinnerDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener, String[] code, String[] name,
			Handler handler) {
		super(context, cancelable, cancelListener);
		this.keys = code;
		this.values = name;
		this.mOptions = name;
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
				// The button only cancels; it sends no message and leaves mOnSelect unchanged.
				cancel();
			}
		});
		ListView list = findViewById(R.id.spinner_list);
		List<Map<String, String>> list_data = new ArrayList<Map<String, String>>();
		// mOptions must be non-null; an empty array yields an empty list with nothing to pick.
		for (String string : mOptions) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("data", string);
			list_data.add(map);
		}
		// Row i is built from mOptions[i], so the clicked position can index mOptions directly.
		SimpleAdapter adapter = new SimpleAdapter(mContext, list_data,
				R.layout.list_item, new String[] { "data" },
				new int[] { R.id.list_item_tv });
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping the third row sets mOptions[2]; the value is stored before message 10 is
				// sent so the handler reads the new pick.
				mOnSelect = mOptions[position];
				mHandler.sendEmptyMessage(10);
				view.setBackgroundResource(R.color.listselector);
				// cancel() also fires the cancel listener given to the constructor, exactly as the
				// button does.
				cancel();
			}
		});
		super.onCreate(savedInstanceState);
	};
}
