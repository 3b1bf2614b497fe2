/*
 * Base task that shows a progress dialog while it runs: onPreExecute builds the dialog once
 * through DialogHelper.getProgress and shows it, and onPostExecute dismisses it. Cancelling the
 * dialog cancels the task with interruption. Subclasses supply doInBackground, and ones that
 * override either hook must call super or the dialog will not appear or close.
 */
package com.brarovan.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.widget.Button;

import com.ihandy.core.Constants;

/**
 * Base asynctask that handles a progress dialog when running
 */
public abstract class ProgressAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {
	private static final String TAG = "ProgressAsyncTask";
	private Context ctx;
	private String mTitle, mMessage;
	/**
	 * Null until onPreExecute; protected so subclasses can reach it.
	 */
	protected ProgressDialog mDialog;
	private boolean disableCancel = false;

	public ProgressAsyncTask(Context ctx, String pTitle) {
		this.mTitle = pTitle;
		this.ctx = ctx;
		// This and the three-argument boolean constructor use Constants.LOADING; disableCancel
		// stays false unless that constructor sets it.
		this.mMessage = Constants.LOADING;
	}

	public ProgressAsyncTask(Context ctx, String title, String message) {
		this.mTitle = title;
		this.mMessage = message;
		this.ctx = ctx;
	}

	public ProgressAsyncTask(Context ctx, String pTitle, boolean disableCancel) {
		this.mTitle = pTitle;
		this.ctx = ctx;
		this.mMessage = Constants.LOADING;
		this.disableCancel = disableCancel;
	}

	@Override
	protected void onPreExecute() {
		// setup dialog with all the right settings
		if (mDialog == null) {
			mDialog = DialogHelper.getProgress(ctx, mTitle);
			mDialog.setMessage(mMessage);
			mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Returning false leaves every key, Back included, to the dialog's default
					// handling, which may cancel it.
					return false;
				}
			});
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// cancel(true) asks to interrupt the background thread; AsyncTask then calls
					// onCancelled instead of onPostExecute.
					cancel(true);
				}
			});
		}
		if (!mDialog.isShowing()) {
			mDialog.show();
			// disableCancel only disables the negative (cancel) button, and only if that button
			// exists.
			if (disableCancel) {
				Button bt_cancel = mDialog
						.getButton(DialogInterface.BUTTON_NEGATIVE);
				if (bt_cancel != null) {
					bt_cancel.setEnabled(false);
				}
			}
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		// dismiss when we are done
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * Update progress message
	 * 
	 * @param msg
	 */
	public void updateProgressMsg(Progress msg) {
		// Exposes the protected publishProgress so outside code can push a message; AsyncTask
		// delivers it to onProgressUpdate on the UI thread.
		this.publishProgress(msg);
	}

}
