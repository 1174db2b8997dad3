/*
 * Reports whether the Activity behind a Context is finishing or, from API 17, destroyed; a Context
 * that is not an Activity throws ClassCastException.
 */
package com.quavovan.utu.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

public class Ac_destroyedUtils {
	public static boolean Destroyed(Context context) {
		Activity activity = (Activity) context;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return  activity.isDestroyed() || activity.isFinishing();
		} else {
			return  activity.isFinishing();
		}

	}
}
