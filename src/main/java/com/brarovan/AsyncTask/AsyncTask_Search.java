/*
 * Searches a folder tree for a file name on a background thread, then reports back on the main
 * thread. doInBackground returns the found path or null, and onPostExecute turns that into handler
 * message 13 with a Bundle, or an empty 14.
 */
package com.brarovan.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * 在文件夹中查找文件: searches the folder path and all the folders under it for the file name.
 * Found: message 13 with data "path" (the file's full path) and "name". Not found: message 14.
 */
public class AsyncTask_Search extends AsyncTask<String, Void, String> {

	private Handler handler;
	private String name;
	private String path;

	public AsyncTask_Search(Handler handler, String name, String path, Context context) {
		this.handler = handler;
		this.name = name;
		this.path = path;
	}

	@Override
	protected String doInBackground(String... params) {
		// The execute arguments are ignored; the start folder always comes from the constructor.
		return search(new File(path));
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null) {
			handler.sendEmptyMessage(14);
			return;
		}
		Message msg = handler.obtainMessage(13);
		Bundle bundle = new Bundle();
		bundle.putString("path", result);
		bundle.putString("name", name);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * Files directly in dir are checked before any subfolder is entered, so a shallower match
	 * wins. Among subfolders, the first in listFiles order wins, and File leaves that order
	 * unspecified. A null listing, from a non-folder or an unreadable one, counts as no match.
	 */
	private String search(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return null;
		}
		for (File file : files) {
			if (file.isFile() && file.getName().equals(name)) {
				return file.getPath();
			}
		}
		for (File file : files) {
			if (file.isDirectory()) {
				String found = search(file);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
