/*
 * Supplies the cells of a grid where each cell shows a title and an icon from a
 * Weixiubaoyang_GridViewbean. A bean whose getCheckbtn is true is drawn highlighted, with its
 * colour icon taken from the LubeBrandList item at the same index. The grid sizes itself from
 * getCount and calls getView per position, which reads both lists by that one index. The two lists
 * must therefore match in order, and LubeBrandList.getLIST() must reach every checked position.
 * Images load through Glide.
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
import com.quavovan.utu.R;
import com.quavovan.utu.bean.LubeBrandList;
import com.quavovan.utu.bean.Weixiubaoyang_GridViewbean;
import com.quavovan.utu.view.MyGridView;

import java.util.ArrayList;

/**
 * 维修保养GridView适配器
 */
public class Home_gdan_weixiubaoyang_gridview_adapter extends BaseAdapter {
    /**
     * One bean per cell, in display order; getView reads it by position several times per call
     * instead of caching the bean.
     */
    private ArrayList<Weixiubaoyang_GridViewbean> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holder of the most recently bound cell, replaced by each getView call.
     */
    private ViewHolder viewHolder = null;
    /**
     * Supplies the 3x colour icon for checked cells, indexed by the same position as list.
     */
    private LubeBrandList mLubeList ;

    /**
     * Creates the inflater once from context; context is kept for Glide.
     */
    public Home_gdan_weixiubaoyang_gridview_adapter(ArrayList<Weixiubaoyang_GridViewbean> list, Context context , LubeBrandList mLubeList ,MyGridView gridView) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mLubeList = mLubeList ;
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
    public long getItemId(int i) {
        // The position is used as the id, so ids are tied to positions, not to beans.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (inflater != null) {
            viewHolder = new ViewHolder();
            // Uses the first cell layout, with ids lacking the 2 suffix; the lookups below must
            // use the ids from this layout.
            convertView = inflater.inflate(R.layout.home_gdan_weixiubaoyang_gridview, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.home_gdan_weixiubaoyang_gridview_img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.home_gdan_weixiubaoyang_gridview_text);
            viewHolder.view = (RelativeLayout) convertView.findViewById(R.id.home_gdan_weixiubaoyang_gridview_view);
            viewHolder.animlist = (ImageView) convertView.findViewById(R.id.home_gdan_weixiubaoyang_gridview_animlist);
            viewHolder.angle = (ImageView) convertView.findViewById(R.id.home_gdan_weixiubaoyang_gridview_angle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(list.get(position).getTitle());

        // A true getCheckbtn selects the highlighted look. For example, a checked bean at position
        // 1 gets a visible marker, the highlight title colour, and the icon from
        // mLubeList.getLIST().get(1).getIcon_android_color_3x().
        if(list.get(position).getCheckbtn()){
            viewHolder.angle.setVisibility(View.VISIBLE);
            viewHolder.name.setTextColor(Color.parseColor("#FB8819"));
            Glide.with(context).load(mLubeList.getLIST().get(position).getIcon_android_color_3x()).into(viewHolder.image);
        }else {
            // Unchecked cells hide the marker, grey the title and show the bean's own image. Both
            // branches set every attribute, so a reused cell keeps no earlier styling.
            viewHolder.angle.setVisibility(View.GONE);
            viewHolder.name.setTextColor(Color.parseColor("#999999"));
            Glide.with(context.getApplicationContext()).load(list.get(position).getImagesrc()).into(viewHolder.image);
        }
        return convertView;
    }

    private class ViewHolder {
        private RelativeLayout view;
        private ImageView image;
        private TextView name;
        private ImageView animlist;
        private ImageView angle;
    }

}
