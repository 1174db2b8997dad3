package com.quavovan.utu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

/**
 * A SimpleAdapter with two row layouts: a row whose first value (from[0]) is a single character
 * is a letter header and uses layouts[1]; every other row uses layouts[0]. Each value from[i] is
 * shown as the text of the TextView to[i].
 */
public class MultiLayoutSimpleAdapter extends BaseAdapter {
	private final ArrayList<Map<String, Object>> data;
	private final int[] layouts;
	private final String[] from;
	private final int[] to;
	private final LayoutInflater inflater;

	public MultiLayoutSimpleAdapter(Context context, ArrayList<Map<String, Object>> data, int[] layouts,
			String[] from, int[] to) {
		this.data = data;
		this.layouts = layouts;
		this.from = from;
		this.to = to;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return layouts.length;
	}

	@Override
	public int getItemViewType(int position) {
		Object first = data.get(position).get(from[0]);
		if (layouts.length > 1 && first != null && first.toString().length() == 1) {
			return 1;
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(layouts[getItemViewType(position)], parent, false);
		}
		Map<String, Object> row = data.get(position);
		for (int i = 0; i < to.length; i++) {
			View target = view.findViewById(to[i]);
			if (target instanceof TextView) {
				Object value = row.get(from[i]);
				((TextView) target).setText(value == null ? "" : value.toString());
			}
		}
		return view;
	}
}
