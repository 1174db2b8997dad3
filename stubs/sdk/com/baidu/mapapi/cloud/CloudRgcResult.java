// Stand-in for the Baidu map SDK's CloudRgcResult: the answer of a cloud reverse geocoding; only its status is read from the reply.
package com.baidu.mapapi.cloud;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudRgcResult {
    public int status;

    public void parseFromJSON(JSONObject json) throws JSONException {
        status = json.getInt("status");
    }
}
