/*
 * Fills a grid with thumbnails decoded from a list of image paths, one ImageView per cell, reused
 * through a holder kept in the view's tag. Each bind decodes a new bitmap through BitmapUtils. The
 * requested size is 80dp by 80dp, converted to pixels with DensityUtil.
 */
package com.quavovan.utu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quavovan.utu.R;
import com.quavovan.utu.util.BitmapUtils;
import com.quavovan.utu.util.DensityUtil;

import java.util.List;

public class Banjinpenqi_list_item_GridViewAdapter extends BaseAdapter {
	private List<String> list;
	private LayoutInflater inflater;
	private Context context;
	private Bitmap bm;

	public Banjinpenqi_list_item_GridViewAdapter(Context mcontext, List<String> Imagelist) {
		this.context = mcontext;
		this.list = Imagelist;
		inflater = LayoutInflater.from(mcontext);
	}

	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the position itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.banjinpenqi_list_item, null);
			holder.ItemImage = (ImageView) convertView.findViewById(R.id.banjinpenqi_list_item_ItemImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Decoding runs on the calling thread inside getView each time a cell binds, with no
		// cache. bm only holds the most recent result.
		bm = BitmapUtils.decodeSampledBitmapFromFd(list.get(position), DensityUtil.dip2px(convertView.getContext(), 80),
				DensityUtil.dip2px(convertView.getContext(), 80));
		holder.ItemImage.setImageBitmap(bm);

		return convertView;
	}

	private class ViewHolder {
		private ImageView ItemImage;
	}

}
