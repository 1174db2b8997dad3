/*
 * Shows insurance options in a grid, each with a title and an icon. A corner marker, orange text
 * and a colour icon are used when the item's checkbtn is false, and grey text with the bean's own
 * image when it is true. The colour icons come from a separate InsurList matched by position, so
 * that list must have an entry for every grid position.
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
import com.quavovan.utu.bean.InsurList;
import com.quavovan.utu.bean.Weixiubaoyang_GridViewbean;
import com.quavovan.utu.view.MyGridView;

import java.util.ArrayList;

/**
 * Home_gdan页面的baoxian GridView控件
 */
public class Home_gdan_baoxian_gridviewadapter extends BaseAdapter {
    private Context context;
    private ArrayList<Weixiubaoyang_GridViewbean> list;
    private Weixiubaoyang_GridViewbean baen;
    private LayoutInflater inflater;
    /**
     * The holder of the row being bound, kept in a field and replaced on each getView call.
     */
    private ViewHolder viewHolder = null;
    /**
     * Supplies the colour icon for each position. Its LIST is indexed with the grid position, so
     * it needs at least getCount entries.
     */
    private InsurList mInsurList;

    public Home_gdan_baoxian_gridviewadapter(ArrayList<Weixiubaoyang_GridViewbean> list, Context context, InsurList mInsur, MyGridView v) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        mInsurList = mInsur;
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself, and getItemId returns the position as the id.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (inflater != null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.home_gdan_weixiubaoyang_gridview2, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.home_gdan_weixiubaoyang_gridview_img2);
            viewHolder.name = (TextView) convertView.findViewById(R.id.home_gdan_weixiubaoyang_gridview_text2);
            viewHolder.view = (RelativeLayout) convertView.findViewById(R.id.home_gdan_weixiubaoyang_gridview_view2);
            viewHolder.animlist = (ImageView) convertView.findViewById(R.id.home_gdan_weixiubaoyang_gridview_animlist2);
            viewHolder.angle = (ImageView) convertView.findViewById(R.id.home_gdan_weixiubaoyang_gridview_angle2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        baen = list.get(position);
        viewHolder.name.setText(baen.getTitle());
        Glide.with(this.context.getApplicationContext()).load(baen.getImagesrc()).into(viewHolder.image);
        // checkbtn false shows the angle marker, orange text (#FB8819) and the colour icon from
        // mInsurList at the same position. For example, position 2 loads entry 2's
        // getIcon_android_color_2x.
        if (!list.get(position).getCheckbtn()) {
            viewHolder.angle.setVisibility(View.VISIBLE);
            viewHolder.name.setTextColor(Color.parseColor("#FB8819"));
            Glide.with(context).load(mInsurList.getLIST().get(position).getIcon_android_color_2x()).into(viewHolder.image);
        } else {
            // checkbtn true hides the marker and uses grey text (#999999) with the bean's own
            // image.
            viewHolder.angle.setVisibility(View.GONE);
            viewHolder.name.setTextColor(Color.parseColor("#999999"));
            Glide.with(this.context.getApplicationContext()).load(baen.getImagesrc()).into(viewHolder.image);
        }
        return convertView;
    }

    /**
     * Views of one grid cell, stored as the cell's tag.
     */
    private class ViewHolder {
        private RelativeLayout view;
        private TextView name;
        private ImageView image, animlist, angle;
    }
}
