/*
 * Stand-in for the outside com.ihandy.core library, which can't be had: only the member this app
 * uses.
 */
package com.ihandy.core.exception;

import android.util.Log;

public class Logger {

	/** Logs the exception and its stack trace under the tag. */
	public static void printStackTrace(String tag, Exception e) {
		Log.e(tag, String.valueOf(e.getMessage()), e);
	}
}
