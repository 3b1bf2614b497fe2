/*
 * Stand-in for the outside com.ihandy.core library, which can't be had: only the member this app
 * uses.
 */
package com.ihandy.core;

public class Constants {

	/** The message of a progress dialog while a task runs. */
	public static final String LOADING = "正在加载...";
}
