/*
 * Formats with a new SimpleDateFormat on each call, in the default locale; an invalid pattern
 * throws IllegalArgumentException.
 */
package com.brarovan.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {

	/**
	 * 按格式 pattern (如 yyyy-MM-dd) 格式化日期
	 */
	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
