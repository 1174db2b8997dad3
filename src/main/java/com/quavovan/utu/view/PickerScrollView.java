/*
 * Feeds the display texts of a Pickers list into a TextWheel, then maps the wheel's selected index
 * back to the matching Pickers object for the listener.
 */
package com.quavovan.utu.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quavovan.utu.bean.Pickers;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of Pickers: setSelected(int) chooses the entry shown in the middle, and onSelect
 * reports each entry the user moves to.
 */
public class PickerScrollView extends TextWheel {
	private List<Pickers> data;
	private onSelectListener listener;

	public PickerScrollView(Context context) {
		this(context, null);
	}

	public PickerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The texts keep the list order, so wheel indices equal data indices. setData must run before
	 * any selection, because onItemSelected indexes data.
	 */
	public void setData(List<Pickers> data) {
		this.data = data;
		List<String> texts = new ArrayList<String>();
		for (Pickers pickers : data) {
			texts.add(pickers.getShowConetnt());
		}
		setTexts(texts);
	}

	public void setSelected(int index) {
		selectIndex(index);
	}

	public void setOnSelectListener(onSelectListener listener) {
		this.listener = listener;
	}

	@Override
	void onItemSelected(int index) {
		if (listener != null) {
			// The index comes from the wheel and points into the list given to setData.
			listener.onSelect(data.get(index));
		}
	}

	public interface onSelectListener {
		void onSelect(Pickers pickers);
	}
}
