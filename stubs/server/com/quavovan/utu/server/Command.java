/*
 * Backend replacement (test code): one backend command, e.g. "SellerLogin". It gets the command's
 * request object (an empty object when the app sends '' for it) and returns the reply object that
 * goes under the command's name; it throws Refused to refuse.
 */
package com.quavovan.utu.server;

import org.json.JSONException;
import org.json.JSONObject;

public interface Command {
    JSONObject run(Store s, JSONObject in) throws Refused, JSONException;
}
