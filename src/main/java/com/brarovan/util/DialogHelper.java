/*
 * Builds a ProgressDialog with only its title set; showing it, giving it a message and dismissing
 * it are left to the caller, and it needs an activity context to be shown.
 */
package com.brarovan.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 对话框
 */
public class DialogHelper {

	/**
	 * A progress dialog with the title, not shown yet.
	 */
	public static ProgressDialog getProgress(Context ctx, String title) {
		ProgressDialog dialog = new ProgressDialog(ctx);
		dialog.setTitle(title);
		return dialog;
	}
}
