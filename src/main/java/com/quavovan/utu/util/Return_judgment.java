package com.quavovan.utu.util;

import android.content.Context;

/**
 * Tells whether a reply is a success for a command: the same rule as {@link Return_judgment2}
 * (no top-level "message", and reply[cmd] present without a "message" of its own).
 */
public class Return_judgment {

	public Return_judgment(Context context) {
	}

	public boolean judgment(String data, String string) {
		return Return_judgment2.judgment(data, string);
	}
}
