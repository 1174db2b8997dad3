package com.quavovan.utu.util;

import android.widget.TextView;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the parts a seller stored with an offer (the read-only quote screens). Posts
 * {cmd:{offer_id}} and writes one reply field into the target view:
 * <ul>
 * <li>OfferByInfo (kind 1): field 1 lube_info (and lube_liter into target2), 2 lube_filter,
 * 3 wind_filter (汽滤), 4 air_filter (空滤);</li>
 * <li>OfferLtInfo (kind 4): tire_info.</li>
 * </ul>
 * A failed or refused request leaves the views as they are.
 */
public class Control_display {

	public static void is_OfferXXInfo(final String cmd, int offer_id, final int kind, final TextView target,
			final int field, final TextView target2) {
		JSONObject body = new JSONObject();
		try {
			body.put(cmd, new JSONObject().put("offer_id", offer_id));
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		OkhttpUtils.postAsync(body, new OkhttpUtils.DataCallBack() {
			@Override
			public void requestFailure(Request request, IOException e) {
			}

			@Override
			public void requestSuccess(String result) {
				if (!Return_judgment2.judgment(result, cmd)) {
					return;
				}
				JSONObject info;
				try {
					info = new JSONObject(result).getJSONObject(cmd);
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				if (kind == 4) {
					target.setText(info.optString("tire_info"));
				} else if (field == 1) {
					target.setText(info.optString("lube_info"));
					if (target2 != null) {
						target2.setText(info.optString("lube_liter"));
					}
				} else if (field == 2) {
					target.setText(info.optString("lube_filter"));
				} else if (field == 3) {
					target.setText(info.optString("wind_filter"));
				} else if (field == 4) {
					target.setText(info.optString("air_filter"));
				}
			}
		});
	}
}
