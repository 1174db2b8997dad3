/*
 * Checks whether a JSON reply counts as a successful result for the given key. It returns true
 * only when Gson finds no top-level message and the object under that key has no message, or a
 * null one.
 */
package com.quavovan.utu.util;

import com.quavovan.utu.bean.ErrorRoot;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class Return_judgment2 {
	public static boolean judgment(String data, String string) {
		// 判断是否有数据返回
		if (data == null || data.equals("")) {
			return false;	
		}
		Gson gson = new Gson();
		ErrorRoot root;
		try {
			// Any text Gson cannot parse counts as a failure.
			root = gson.fromJson(data, ErrorRoot.class);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return false;
		}
		if (root.getMessage() == null || root.getMessage().equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				JSONObject json = jsonObject.optJSONObject(string);
				if (json == null) {
					return false;
				}
				// A missing "message" yields null, which concatenates to the string "null", so it
				// is treated the same as a JSON null.
				String str = "" + json.opt("message");
				return str.equals("null")||str==null ? true : false;
				
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		} else if (root.getMessage().equals("standard error")) {
			return false;
		} else if (root.getMessage().equals("服务器错误")) {
			return false;
		}
		return false;
	}
}
