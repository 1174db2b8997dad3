package com.quavovan.utu.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * A wheel of texts (the plate prefix picker). setData starts on the middle entry; onSelect
 * reports each entry the user moves to.
 */
public class PickerView extends TextWheel {
	private List<String> data;
	private onSelectListener listener;

	public PickerView(Context context) {
		this(context, null);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(List<String> data) {
		this.data = data;
		setTexts(data);
	}

	public void setOnSelectListener(onSelectListener listener) {
		this.listener = listener;
	}

	@Override
	void onItemSelected(int index) {
		if (listener != null) {
			listener.onSelect(data.get(index));
		}
	}

	public interface onSelectListener {
		void onSelect(String text);
	}
}
