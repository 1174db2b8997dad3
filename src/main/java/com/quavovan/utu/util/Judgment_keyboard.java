package com.quavovan.utu.util;

import android.content.Context;
import android.view.View;

/** Hides the soft keyboard if it is showing; the rule is APPUtils.isSHowKeyboard. */
public class Judgment_keyboard {

	public static boolean isSHowKeyboard(Context context, View view) {
		return APPUtils.isSHowKeyboard(context, view);
	}
}
