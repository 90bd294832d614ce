package com.lanmebex.util;

public class StringUtil {

	/**
	 * True for null and for the empty string; a string of blanks is not empty.
	 */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
