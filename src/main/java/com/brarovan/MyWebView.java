/*
 * A plain WebView subclass with no added behaviour; its (Context, AttributeSet) constructor is the
 * one that layout inflation calls.
 */
package com.brarovan;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of activity_main that shows the CRM pages.
 */
public class MyWebView extends WebView {

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
