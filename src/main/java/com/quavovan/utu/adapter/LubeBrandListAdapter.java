/*
 * Binds a list of string maps to RecyclerView rows. Each row shows the "name" value with the "add"
 * value in brackets, an image loaded by Glide from the "img" value, and a text colour and
 * background chosen by whether "add" is zero. onCreateViewHolder inflates find_item and looks up
 * its three views once per holder, so onBindViewHolder only fills them. A tap reports the bound
 * row position through OnItemClickListener, which must be set before rows are bound to reach them.
 */
package com.quavovan.utu.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavovan.utu.R;

import java.util.List;
import java.util.Map;

public class LubeBrandListAdapter extends RecyclerView.Adapter<LubeBrandListAdapter.HalderViewHolder> {
	private Context context;
	private List<Map<String, String>> list;

	public LubeBrandListAdapter(List<Map<String, String>> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public HalderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing the parent with attachToRoot false gives the row the RecyclerView's layout
		// params without adding it to the parent; RecyclerView attaches it itself.
		View inflate = LayoutInflater.from(context).inflate(R.layout.find_item, parent, false);
		HalderViewHolder holder = new HalderViewHolder(inflate);
		holder.tv = (TextView) inflate.findViewById(R.id.find_item_txt);
		holder._img = (ImageView) inflate.findViewById(R.id.find_item_img);
		holder._view = (LinearLayoutCompat) inflate.findViewById(R.id.find_item_view);
		return holder;
	}

	@Override
	public void onBindViewHolder(HalderViewHolder holder, int position) {
		holder.tv.setText(list.get(position).get("name") + "(" + list.get(position).get("add") + ")");
		// Using the application context ties the Glide request to the app rather than to the
		// passed context; layers_2 shows until the image has loaded.
		Glide.with(context.getApplicationContext()).load(list.get(position).get("img"))
						.placeholder(R.mipmap.layers_2).into(holder._img);
		// A null or "0" value gets the plain text colour and the bgboderbai border, and any other
		// value, e.g. "3", gets the lv colour and bgboderlv01. Both branches set both properties,
		// so a recycled row never keeps the previous row's look.
		if (list.get(position).get("add") == null || list.get(position).get("add").equals("0")) {
			holder.tv.setTextColor(context.getResources().getColor(R.color.canlendar_text_color));
			holder._view.setBackground(context.getResources().getDrawable(R.drawable.bgboderbai));
		} else {
			holder.tv.setTextColor(context.getResources().getColor(R.color.lv));
			holder._view.setBackground(context.getResources().getDrawable(R.drawable.bgboderlv01));
		}
		//点击传值
		if (mItemClickListener != null) {
			if (position < list.size()) {
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mItemClickListener.onItemClick(position);
					}
				});
			}
		}
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	class HalderViewHolder extends RecyclerView.ViewHolder {
		private TextView tv;
		private ImageView _img;
		private LinearLayoutCompat _view;

		public HalderViewHolder(View itemView) {
			super(itemView);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	private LubeBrandListAdapter.OnItemClickListener mItemClickListener;

	public void setOnItemClickListener(LubeBrandListAdapter.OnItemClickListener l) {
		this.mItemClickListener = l;
	}
}
