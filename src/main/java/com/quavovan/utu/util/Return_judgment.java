package com.quavovan.utu.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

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

	/** The refusal text of a reply: the top-level message, else the command's own message, else null. */
	public static String refusal(String data, String cmd) {
		try {
			JSONObject reply = new JSONObject(data);
			String message = reply.optString("message", null);
			if (message == null && reply.optJSONObject(cmd) != null) {
				message = reply.optJSONObject(cmd).optString("message", null);
			}
			return message;
		} catch (JSONException e) {
			return null;
		}
	}
}
