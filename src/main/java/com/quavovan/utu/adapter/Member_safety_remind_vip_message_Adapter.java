/*
 * Lists customer notices from NoticeListForCustomer, with each row showing the notice title and
 * datetime plus an indicator image only for notices not yet read. getView recycles rows with the
 * convertView/tag holder pattern, so views are looked up only when a row is first inflated. The
 * content field is always given two spaces instead of notice text.
 */
package com.quavovan.utu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovan.utu.R;
import com.quavovan.utu.bean.NoticeListForCustomer;

import java.util.ArrayList;

public class Member_safety_remind_vip_message_Adapter extends BaseAdapter {
	private ArrayList<NoticeListForCustomer> list;
	private LayoutInflater inflater;
	/**
	 * Reassigned on each getView call to the holder of the row being filled; it keeps no per-row
	 * state.
	 */
	private ViewHolder viewHolder = null;

	public Member_safety_remind_vip_message_Adapter(ArrayList<NoticeListForCustomer> list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	private class ViewHolder {
		private TextView _title;
		private TextView _datetime;
		private TextView _content;
		private ImageView _img;
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no view to recycle, a row is inflated and its four views are cached on it with
		// setTag; a reused row gets them back through getTag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.member_safety_remind_vip_message_item, null);
			viewHolder._title = (TextView) convertView.findViewById(R.id.member_safety_remind_vip_message_item_title);
			viewHolder._datetime = (TextView) convertView.findViewById(R.id.member_safety_remind_vip_message_item_datetime);
			viewHolder._content = (TextView) convertView.findViewById(R.id.member_safety_remind_vip_message_item_content);
			viewHolder._img = (ImageView) convertView.findViewById(R.id.member_safety_remind_vip_message_item_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		NoticeListForCustomer noticeListForCustomer =list.get(position);
		viewHolder._title.setText(noticeListForCustomer.getTitle());
		viewHolder._datetime.setText(noticeListForCustomer.getDatetime());
		viewHolder._content.setText("  ");
		// Visibility is set in both branches so that a row recycled from an unread notice does not
		// keep the indicator when it shows a read one.
		if (list.get(position).is_read()) {
			viewHolder._img.setVisibility(View.GONE);
		} else {
			viewHolder._img.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
