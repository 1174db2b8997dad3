package com.quavovan.utu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The quote amount field of the seller's quote forms; the layout gives its input type.
 */
public class RegionNumberEditText extends EditText {

	public RegionNumberEditText(Context context) {
		super(context);
	}

	public RegionNumberEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
