package com.quavovan.utu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for titles; it draws with the system font.
 */
public class NotoTextView extends TextView {

	public NotoTextView(Context context) {
		super(context);
	}

	public NotoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
