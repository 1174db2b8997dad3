/*
 * Wraps RecyclerView so a caller can ask for a full redraw of the rows without holding the
 * adapter; with no adapter set, notifyData does nothing.
 */
package com.quavovan.utu.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that redraws its rows on notifyData().
 */
public class RefreshRecyclerView extends RecyclerView {

	public RefreshRecyclerView(Context context) {
		super(context);
	}

	public RefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void notifyData() {
		if (getAdapter() != null) {
			getAdapter().notifyDataSetChanged();
		}
	}
}
