/*
 * Supplies the cells of a grid where each cell shows a title and an icon from a
 * Weixiubaoyang_GridViewbean, styled by whether that bean is checked. The grid sizes itself from
 * getCount and asks getView for each position. getView reads the bean at that position and, for a
 * checked bean, also reads the item at the same index in a TireBrandList for its colour icon. The
 * bean list and the brand list are read side by side by position, so they must share length and
 * order. Icons load asynchronously through Glide.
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
import com.quavovan.utu.activity.member_owner.Home_gdan_tiemo;
import com.quavovan.utu.bean.TireBrandList;
import com.quavovan.utu.bean.Weixiubaoyang_GridViewbean;
import com.quavovan.utu.view.MyGridView;

import java.util.ArrayList;

/**
 * 轮胎GridView适配器
 */
public class Home_gdan_luntai_gridviewadapter extends BaseAdapter {
    /**
     * Backing data with one bean per cell, in display order; getCount, getItem and getView all
     * index it by position, so it must be non-null.
     */
    private ArrayList<Weixiubaoyang_GridViewbean> list;
    /**
     * Bean for the position last passed to getView; each call overwrites it, so it only holds
     * meaning within that call.
     */
    private Weixiubaoyang_GridViewbean baen;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holder of the cell most recently bound; it is shared state that every getView call replaces.
     */
    private ViewHolder viewHolder = null;
    private int clickTemp = -1;
    /**
     * Read only for checked cells, at the same index as list; its LIST must have an entry at every
     * checked position or getView throws IndexOutOfBoundsException.
     */
    private TireBrandList mTireList ;

    /**
     * Keeps an inflater built from context for getView, and keeps context itself for Glide
     * requests.
     */
    public Home_gdan_luntai_gridviewadapter(ArrayList<Weixiubaoyang_GridViewbean> list, Context context , TireBrandList mTireList, MyGridView gridView) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mTireList = mTireList ;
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
        // The position doubles as the id, so ids follow positions rather than beans if list is
        // reordered.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        Home_gdan_tiemo activity = new Home_gdan_tiemo();
        if (inflater != null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.home_gdan_weixiubaoyang_gridview2, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.home_gdan_weixiubaoyang_gridview_img2);
            viewHolder.name = (TextView) convertView.findViewById(R.id.home_gdan_weixiubaoyang_gridview_text2);
            viewHolder.view = (RelativeLayout) convertView.findViewById(R.id.home_gdan_weixiubaoyang_gridview_view2);
            viewHolder.animlist = (ImageView) convertView.findViewById(R.id.home_gdan_weixiubaoyang_gridview_animlist2);
            viewHolder.angle = (ImageView) convertView.findViewById(R.id.home_gdan_weixiubaoyang_gridview_angle2);
            // Stores the holder on the view so the child views can be found again from the view
            // alone.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        baen = list.get(position);
        viewHolder.name.setText(baen.getTitle());
        // Both branches set the marker, title colour and image, so a reused cell never keeps the
        // styling of the cell it showed before.
        if(baen.getCheckbtn()){
            viewHolder.angle.setVisibility(View.VISIBLE);
            viewHolder.name.setTextColor(Color.parseColor("#FB8819"));
            // The colour icon comes from the brand list, not the bean; for example, if position 2
            // is checked, the URL is mTireList.getLIST().get(2).getIcon_android_color_2x().
            Glide.with(context).load(mTireList.getLIST().get(position).getIcon_android_color_2x()).into(viewHolder.image);
        }else {
            viewHolder.angle.setVisibility(View.GONE);
            viewHolder.name.setTextColor(Color.parseColor("#999999"));
            // Glide is given the application context here, so this request follows the
            // application's lifetime rather than that of the hosting screen.
            Glide.with(context.getApplicationContext()).load(baen.getImagesrc()).into(viewHolder.image);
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
