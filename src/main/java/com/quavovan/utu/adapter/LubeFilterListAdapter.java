/*
 * Binds string maps to text-only rows that reuse the find_item layout. The image is hidden, only
 * "name" is shown, and "add" picks the text colour and border. Views are looked up once per holder
 * in onCreateViewHolder, and onBindViewHolder fills them. If an OnItemClickListener was set before
 * binding, a tap on the row reports its position.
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

import com.quavovan.utu.R;

import java.util.List;
import java.util.Map;

public class LubeFilterListAdapter extends RecyclerView.Adapter<LubeFilterListAdapter.HalderViewHolder> {
	private Context context;
	private List<Map<String, String>> list;

	public LubeFilterListAdapter(List<Map<String, String>> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public HalderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View inflate = LayoutInflater.from(context).inflate(R.layout.find_item, parent, false);
		HalderViewHolder holder = new HalderViewHolder(inflate);
		holder.tv = (TextView) inflate.findViewById(R.id.find_item_txt);
		holder._img = (ImageView) inflate.findViewById(R.id.find_item_img);
		holder._view = (LinearLayoutCompat) inflate.findViewById(R.id.find_item_view);
		return holder;
	}

	@Override
	public void onBindViewHolder(HalderViewHolder holder, int position) {
		holder.tv.setText(list.get(position).get("name"));
		// The shared layout contains an image that this list does not use; GONE hides it and also
		// frees its space in the row.
		holder._img.setVisibility(View.GONE);
		// A null or "0" value gives the plain colour with the boder01bai border, and any other
		// value gives the lv colour with bgboderlv01. Both are set on every bind because holders
		// are recycled between rows.
		if (list.get(position).get("add") == null || list.get(position).get("add").equals("0")) {
			holder.tv.setTextColor(context.getResources().getColor(R.color.canlendar_text_color));
			holder._view.setBackground(context.getResources().getDrawable(R.drawable.boder01bai));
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

	private LubeFilterListAdapter.OnItemClickListener mItemClickListener;

	public void setOnItemClickListener(LubeFilterListAdapter.OnItemClickListener l) {
		this.mItemClickListener = l;
	}
}
