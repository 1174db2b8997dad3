package com.quavovan.utu.activity.jpush_receiver;

/** Helper for the push receivers. */
public class ExampleUtil {

	/** True for null, "" and text of spaces only. */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
