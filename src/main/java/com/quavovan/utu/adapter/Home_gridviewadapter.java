/*
 * Supplies the cells of a plain grid where each cell shows a bean's title and image, with no
 * selected state. getView inflates a cell only when the grid passes no view to reuse; otherwise it
 * recovers the holder from the reused view's tag and rebinds the title and image. Images load
 * through Glide with a low-resolution thumbnail first, and the memory cache is skipped.
 */
package com.quavovan.utu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quavovan.utu.R;
import com.quavovan.utu.bean.Weixiubaoyang_GridViewbean;

import java.util.ArrayList;

/**
 *
 * GridView的适配器
 *
 */

public class Home_gridviewadapter extends BaseAdapter {
    /**
     * One bean per cell, in display order; getCount and getView index it by position.
     */
    private ArrayList<Weixiubaoyang_GridViewbean> list;
    /**
     * Bean for the position last passed to getView, overwritten on each call.
     */
    private Weixiubaoyang_GridViewbean baen;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holder of the most recently bound cell; getView replaces it on every call.
     */
    private ViewHolder viewHolder;
    public Home_gridviewadapter(ArrayList<Weixiubaoyang_GridViewbean> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        viewHolder = new ViewHolder();
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A null convertView means the grid has no view to reuse, so a new cell is inflated and
        // its holder is attached as the tag. Otherwise the tag gives back the holder set when that
        // view was first made.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.home_gdan_weixiubaoyang_gridview, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.home_gdan_weixiubaoyang_gridview_img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.home_gdan_weixiubaoyang_gridview_text);
            viewHolder._gridview_view = (RelativeLayout) convertView.findViewById(R.id.home_gdan_weixiubaoyang_gridview_view);
            // The border background is set only when a cell is created; reused cells already carry
            // it.
            viewHolder._gridview_view.setBackgroundResource(R.drawable.boder00);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        baen = list.get(position);
        viewHolder.name.setText(baen.getTitle());
        // Every cell uses the same grey title colour, since this grid has no checked state.
        viewHolder.name.setTextColor(Color.parseColor("#999999"));
        // DiskCacheStrategy.RESULT keeps the transformed image on disk, skipMemoryCache(true)
        // leaves it out of the memory cache, and thumbnail(0.1f) first shows the image at a tenth
        // of its size while the full one loads.
        Glide.with(context).load(baen.getImagesrc()).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).thumbnail(0.1f).into(viewHolder.image);
        return convertView;
    }

    private class ViewHolder {
        private RelativeLayout _gridview_view ;
        private ImageView image;
        private TextView name;
    }
}
