package com.quavovan.utu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog: a spinner and a short text, shown while a request is under way.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
		init(context);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	private void init(Context context) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setGravity(Gravity.CENTER_VERTICAL);
		content.setPadding(pad, pad, pad, pad);
		content.setBackgroundColor(Color.WHITE);
		content.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("加载中...");
		text.setTextColor(Color.parseColor("#333333"));
		text.setPadding(pad, 0, 0, 0);
		content.addView(text);
		setContentView(content);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * True while the activity that owns this dialog is neither finishing nor destroyed, so that
	 * dismiss() is safe to call.
	 */
	public boolean isValidContext() {
		Context context = getContext();
		while (context instanceof ContextWrapper && !(context instanceof Activity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		if (!(context instanceof Activity)) {
			return false;
		}
		Activity activity = (Activity) context;
		if (Build.VERSION.SDK_INT >= 17) {
			return !activity.isFinishing() && !activity.isDestroyed();
		}
		return !activity.isFinishing();
	}
}
