package com.quavovan.utu.util;

import java.util.regex.Pattern;

/** Whether a text is a plain non-negative decimal number such as "12" or "12.50". */
public class Judgment_Number {
	private static final Pattern NUMBER = Pattern.compile("^[0-9]+(\\.[0-9]*)?$");

	public static boolean isNumber(String str) {
		return str != null && NUMBER.matcher(str).matches();
	}
}
