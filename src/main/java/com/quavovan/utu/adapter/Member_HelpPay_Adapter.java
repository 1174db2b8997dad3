/*
 * Fills a ListView-style list from Member_HelpPay_bean entries, one row per bean, showing a bank
 * icon, name, description and a fixed link image. getView reuses the convertView the list passes
 * back and keeps the row's looked-up views in a ViewHolder stored as the view's tag. findViewById
 * therefore runs only for newly inflated rows.
 */
package com.quavovan.utu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quavovan.utu.R;
import com.quavovan.utu.bean.Member_HelpPay_bean;

import java.util.ArrayList;

public class Member_HelpPay_Adapter extends BaseAdapter {
	private ArrayList<Member_HelpPay_bean> list;
	private LayoutInflater inflater;
	private Context mcontext;
	/**
	 * Holds only the holder of the row currently being filled; getView reassigns it on every call,
	 * so it carries nothing between rows.
	 */
	private ViewHolder viewHolder = null;

	public Member_HelpPay_Adapter(ArrayList<Member_HelpPay_bean> list, Context context) {
		this.list = list;
		this.mcontext = context;
		inflater = LayoutInflater.from(context);
	}

	private class ViewHolder {
		private ImageView _bank_ico;
		private TextView _bank_name;
		private TextView _bank_content;
		private ImageView _bank_link;
		private TextView _bank_ad;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The list position itself serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when the list has no view to recycle. Its views are found
		// once and attached with setTag; later reuses fetch them back with getTag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.member_helppay_item, null);
			viewHolder._bank_ico = (ImageView) convertView.findViewById(R.id.member_helppay_item_bank_ico);
			viewHolder._bank_name = (TextView) convertView.findViewById(R.id.member_helppay_item_bank_name);
			viewHolder._bank_content = (TextView) convertView.findViewById(R.id.member_helppay_item_bank_content);
			viewHolder._bank_link = (ImageView) convertView.findViewById(R.id.member_helppay_item_bank_link);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The icon bypasses Glide's memory cache but keeps the resized result in the disk cache
		// (RESULT), and is decoded at 225 by 85 pixels.
		Glide.with(mcontext).load(list.get(position).getBank_ico()).skipMemoryCache(true)
						.diskCacheStrategy(DiskCacheStrategy.RESULT).override(225, 85).into(viewHolder._bank_ico);
		viewHolder._bank_name.setText(list.get(position).getBank_name());
		viewHolder._bank_content.setText(list.get(position).getBank_content());
		// The link image is the same for every row, so it is set from a fixed resource rather than
		// from the bean.
		viewHolder._bank_link.setBackgroundResource(R.mipmap.bark_link);
		return convertView;
	}
}
