/*
 * Reads the active network from ConnectivityManager and reduces it to three codes. A missing
 * service, no active network and a network that is not yet connected all give -1. GetNetype is an
 * instance wrapper around the static method.
 */
package com.quavovan.utu.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state: -1 none, 0 mobile data, 1 Wi-Fi (any other connected type counts as 0). */
public class Analyzing_Network {
	private static final int NETWORK_NONE = -1;
	private static final int NETWORK_MOBILE = 0;
	private static final int NETWORK_WIFI = 1;

	public static int getNetWorkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
	}

	public int GetNetype(Context context) {
		return getNetWorkState(context);
	}
}
