/*
 * Starts Bg_Service2 whenever a broadcast reaches this receiver, unless APPUtils reports the
 * service already running. The intent's action is never inspected, so every action the receiver is
 * registered for has the same effect.
 */
package com.quavovan.utu.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavovan.utu.service.Bg_Service2;
import com.quavovan.utu.util.APPUtils;

public class BroadCast_Bg extends BroadcastReceiver {
	private static final String NEW_BroadCast_Bg = "com.quavovan.utu.broadcast.BroadCast_Bg";
	private static final String BOOT_COMPLETED = android.content.Intent.ACTION_BOOT_COMPLETED;
	private static final String USER_PRESENT = android.content.Intent.ACTION_USER_PRESENT;
	private static final String NEW_OUTGOING_CALL = "android.intent.action.NEW_OUTGOING_CALL";
	private String TAG = "eee";

	@Override
	public void onReceive(Context context, Intent intent) {
		startService2(context);
	}

	private void startService2(Context context) {
		// The name string must stay equal to Bg_Service2's fully qualified class name; if it no
		// longer matches, the running check fails every time and startService is called on each
		// broadcast.
		if (!APPUtils.isServiceWork(context, "com.quavovan.utu.service.Bg_Service2")) {
			context.startService(new Intent(context, Bg_Service2.class));
		}
	}
}
