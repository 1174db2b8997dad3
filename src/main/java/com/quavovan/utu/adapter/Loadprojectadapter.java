/*
 * Shows Loadprojectbean items as one labelled button per row, turning the service code from getI()
 * into a fixed label and the isF() flag into a selected or plain background. Unlike the other
 * adapters here, getItem returns the bean and getItemId returns the position.
 */
package com.quavovan.utu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavovan.utu.R;
import com.quavovan.utu.bean.Loadprojectbean;

import java.util.ArrayList;

public class Loadprojectadapter extends BaseAdapter {
	private ArrayList<Loadprojectbean> list;
	private LayoutInflater inflater;
	private ViewHolder viewHolder = null;
	private Context context;
	public Loadprojectadapter(ArrayList<Loadprojectbean> list, Context context) {
		super();
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is set in the constructor, so this branch runs on every call and each row
		// is inflated anew instead of reusing convertView.
		if (inflater != null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_memberenterprise_publicitymanagement_specialoffer_release_item, null);
			viewHolder.servicebtn = (TextView) convertView.findViewById(R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_item_servicesid);
			// 将ViewHolder与整个View绑定在一起
			convertView.setTag(viewHolder);
		} else {
			// 给holder赋值,刷新值
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Loadprojectbean mloadprojectbean = list.get(position);
		// getI() must not be null. Codes 1 to 6, 10 and 12 map to fixed labels; any other code,
		// e.g. "11", is shown as its own text.
		if(mloadprojectbean.getI().equals("1")){
			viewHolder.servicebtn.setText("保养");
		}else if(mloadprojectbean.getI().equals("2")){
			viewHolder.servicebtn.setText("洗车");
		}else if(mloadprojectbean.getI().equals("3")){
			viewHolder.servicebtn.setText("喷漆");
		}else if(mloadprojectbean.getI().equals("4")){
			viewHolder.servicebtn.setText("轮胎");
		}else if(mloadprojectbean.getI().equals("5")){
			viewHolder.servicebtn.setText("贴膜");
		}else if(mloadprojectbean.getI().equals("6")){
			viewHolder.servicebtn.setText("保险");
		}else if(mloadprojectbean.getI().equals("10")){
			viewHolder.servicebtn.setText("过户");
		}else if(mloadprojectbean.getI().equals("12")){
			viewHolder.servicebtn.setText("综合服务");
		}else {
			viewHolder.servicebtn.setText("" + mloadprojectbean.getI());
		}
		// isF() true picks the selected background image and false the plain one, so every row
		// gets one of the two.
		if(mloadprojectbean.isF()){
			viewHolder.servicebtn.setBackgroundResource(R.mipmap.selected_icon_gray1);
		}else{
			viewHolder.servicebtn.setBackgroundResource(R.mipmap.icon_gray1);
		}

		return convertView;
	}

	/**
	 * Holds the single label view of a row.
	 */
	private class ViewHolder {
		private TextView servicebtn;
	}
}
