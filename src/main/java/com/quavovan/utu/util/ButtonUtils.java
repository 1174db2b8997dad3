package com.quavovan.utu.util;

/** Debounce for buttons that start a request. */
public class ButtonUtils {
	/** A click within this many milliseconds of the last accepted click counts as a double click. */
	private static final long INTERVAL = 500;
	private static long lastClickTime;

	/**
	 * True when the last accepted click was less than 500 ms ago (wall clock); otherwise the click
	 * is accepted and recorded, and the answer is false.
	 */
	public static synchronized boolean isFastDoubleClick() {
		long now = System.currentTimeMillis();
		long since = now - lastClickTime;
		if (since >= 0 && since < INTERVAL) {
			return true;
		}
		lastClickTime = now;
		return false;
	}
}
