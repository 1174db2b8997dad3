package com.quavovan.utu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A header that folds away and opens again: collapsed it has no height, expanded it has the
 * height its layout gave it. It starts expanded. Vertical unless the layout says otherwise.
 */
public class ExpandLayout extends LinearLayout {
	private boolean expand = true;
	private int openHeight;
	private boolean openHeightKept;

	public ExpandLayout(Context context) {
		this(context, null);
	}

	public ExpandLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
			setOrientation(VERTICAL);
		}
	}

	public void initExpand(boolean isExpand) {
		expand = isExpand;
		apply();
	}

	public boolean isExpand() {
		return expand;
	}

	public void toggleExpand() {
		expand = !expand;
		apply();
	}

	private void apply() {
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp == null) {
			return;
		}
		if (!openHeightKept) {
			openHeight = lp.height;
			openHeightKept = true;
		}
		lp.height = expand ? openHeight : 0;
		setLayoutParams(lp);
	}
}
