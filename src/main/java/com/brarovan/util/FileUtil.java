/*
 * Copies a byte stream into a file path and pulls simple names out of URL strings. copyRaw opens a
 * raw resource and passes it to copyFile, which returns success as a boolean and closes the input
 * stream itself, so callers must not reuse a stream after passing it in. getUrlExtension and
 * getFileName only inspect the string and treat null or empty input as "".
 */
package com.brarovan.util;

import android.content.Context;
import android.text.TextUtils;

import com.ihandy.core.exception.Logger;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具类
 */
public class FileUtil {

	private static final String TAG = "FileUtil";

	/**
	 * 文件拷贝
	 * 
	 * @param c
	 * @param resId
	 * @param destFile
	 */
	public static boolean copyRaw(final Context c, final int resId,
			final String destFile) {
		boolean flag = false;
		// This stream is closed inside copyFile, so there is no close here.
		final InputStream src = c.getResources().openRawResource(resId);
		flag = copyFile(src, destFile);
		return flag;
	}

	/**
	 * 文件拷贝
	 * 
	 * @param src
	 * @param destFile
	 */
	public static boolean copyFile(final InputStream src, final String destFile) {
		boolean flag = false;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(destFile);
			final byte[] buffer = new byte[2048];
			int count = 0;
			// Copies in 2048-byte chunks; the loop ends on the first read that returns 0 or -1.
			while ((count = src.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			// Reached only after every chunk is written; an unopenable destination or any read or
			// write error leaves false.
			flag = true;
		} catch (final FileNotFoundException e) {
			flag = false;
		} catch (final IOException e) {
			flag = false;
		} finally {
			// Runs after success or failure so partial output is still closed; errors while
			// closing are ignored and do not change the result.
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (final IOException e) {
					;
				}
			}
			if (src != null) {
				try {
					src.close();
				} catch (final IOException e) {
					Logger.printStackTrace(TAG, e);
				}
			}
		}
		return flag;
	}

	/**
	 * 获取url的扩展名
	 * 
	 * @return
	 */
	public static String getUrlExtension(final String url) {
		String ext = "";
		if (TextUtils.isEmpty(url)) {
			ext = "";
		} else {
			final String low = url.toLowerCase();
			if (low.endsWith(".jpg")) {
				ext = ".jpg";
			} else if (low.endsWith(".png")) {
				ext = ".png";
			} else if (low.endsWith(".jpeg")) {
				ext = ".jpeg";
			} else if (low.endsWith(".gif")) {
				ext = ".gif";
			} else if (low.endsWith(".bmp")) {
				ext = ".bmp";
			}
		}
		return ext;
	}

	/**
	 * 获取url的文件名称
	 * 
	 * @param url
	 * @return
	 */
	public static String getFileName(final String url) {
		String name = url;
		if (TextUtils.isEmpty(url)) {
			name = "";
		} else {
			final int index = url.lastIndexOf('/');
			if (index >= 0) {
				name = url.substring(index + 1);
			}
		}
		return name;
	}
}
