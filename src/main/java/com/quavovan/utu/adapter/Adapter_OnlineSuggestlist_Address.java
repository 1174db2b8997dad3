/*
 * Feeds a list view from two parallel string lists. Each row shows entry i of the first list as
 * the main line and entry i of the second list as a secondary line. The row count follows the
 * first list only, and row views are reused through a holder kept in the view's tag.
 */
package com.quavovan.utu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavovan.utu.R;

import java.util.List;

public class Adapter_OnlineSuggestlist_Address extends BaseAdapter {
	private LayoutInflater inflater;
	private ViewHolder viewHolder = null;
	private List<String> list, lists;

	public Adapter_OnlineSuggestlist_Address(Context context, List<String> list, List<String> lists) {
		this.list = list;
		this.lists = lists;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null first list gives an empty list instead of failing.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.onlinesuggestlist_address_item, parent, false);
			viewHolder.tv_real_address = (TextView) convertView.findViewById(R.id.tv_real_address);
			viewHolder.tv_hint_address = (TextView) convertView.findViewById(R.id.tv_hint_address);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_real_address.setText(list.get(position));
		// Reads the second list at the same index, so it must hold at least as many entries as the
		// first; getCount does not look at it.
		viewHolder.tv_hint_address.setText(lists.get(position));

		return convertView;
	}

	private class ViewHolder {
		private TextView tv_real_address;
		private TextView tv_hint_address;
	}

}
