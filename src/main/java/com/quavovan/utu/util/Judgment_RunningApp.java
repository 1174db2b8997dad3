package com.quavovan.utu.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/** Whether an app is running. */
public class Judgment_RunningApp {

	/** True when a running process of this device belongs to the package. */
	public static boolean isRunningApp(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (packageName.equals(info.processName)) {
				return true;
			}
			if (info.pkgList != null) {
				for (String pkg : info.pkgList) {
					if (packageName.equals(pkg)) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
