/*
 * Shows a list of maps as one-line rows of their "title" value using select_express_item1, and
 * reports taps as the tapped position through OnItemClickListener.onClick. The adapter reads the
 * caller's list directly for its count and for each bind, so later changes to that list show only
 * after the adapter is notified.
 */
package com.quavovan.utu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavovan.utu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Member_DialogFAdapter extends RecyclerView.Adapter<Member_DialogFAdapter.MyViewHolder> {
	private ArrayList<HashMap<String, String>> list;
	private LayoutInflater inflater;

	public Member_DialogFAdapter(Context context, ArrayList<HashMap<String, String>> list) {
		this.list = list;
		Log.e("eee","Member_DialogFAdapter: "+this.list.size() );
		// The inflater is built once from the given context and reused for every row created in
		// onCreateViewHolder.
		inflater = LayoutInflater.from(context);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View inflate = inflater.inflate(R.layout.select_express_item1, parent, false);
		MyViewHolder holder = new MyViewHolder(inflate);
		// Only the single TextView is cached in the holder; each bind then sets its text from the
		// row's "title".
		holder._year = (TextView) inflate.findViewById(R.id.tv);
		return holder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		HashMap<String, String> hashMap = list.get(position);
		holder._year.setText(hashMap.get("title"));
		Log.e("eee","onBindViewHolder: "+hashMap.get("title"));
		//如果监听器不为空,则执行再判断位置
		if (mOnItemClickListener != null) {
			if(position<list.size()) {
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The reported index is the position this holder had when it was bound,
						// i.e. the row's index into list at that time.
						mOnItemClickListener.onClick(position);
					}
				});
			}
		}
	}

	@Override
	public int getItemCount() {
		Log.e("eee","getItemCount: "+list.size());
		return list.size();
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		private TextView _year;

		public MyViewHolder(View itemView) {
			super(itemView);
		}
	}

	public interface OnItemClickListener {
		void onClick(int position);
	}

	private OnItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}
}
