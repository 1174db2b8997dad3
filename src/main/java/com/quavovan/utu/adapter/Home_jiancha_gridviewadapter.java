/*
 * Supplies the cells of a grid where each cell shows a bean's title and image, together with a
 * DeviceList whose items give colour icons. Cells are reused: getView inflates a new cell only
 * when the grid passes no view, and otherwise reads the holder from the view's tag. The
 * highlighted look is chosen when the bean's getCheckbtn is false, the reverse of the other grid
 * adapters. Its icon then comes from the DeviceList item at the same position, so that list must
 * have an entry at each such position.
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
import com.quavovan.utu.bean.DeviceList;
import com.quavovan.utu.bean.Weixiubaoyang_GridViewbean;
import com.quavovan.utu.view.MyGridView;

import java.util.ArrayList;

/**
 * 车检GridView适配器
 */
public class Home_jiancha_gridviewadapter extends BaseAdapter {
    /**
     * One bean per cell, in display order; every adapter method indexes it by position.
     */
    private ArrayList<Weixiubaoyang_GridViewbean> list;
    /**
     * Bean for the position last passed to getView, overwritten on each call.
     */
    private Weixiubaoyang_GridViewbean baen;
    private Context context;
    private LayoutInflater inflater;
    private ViewHolder viewHolder = null;
    private int clickTemp = -1;
    /**
     * Supplies the 3x colour icons, read at the same index as list.
     */
    private DeviceList mDeviceList;

    public Home_jiancha_gridviewadapter(ArrayList<Weixiubaoyang_GridViewbean> list, Context context , DeviceList mDeviceList , MyGridView gridView) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mDeviceList = mDeviceList ;
        viewHolder = new ViewHolder();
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
        // The position is used as the id, so ids follow positions rather than beans.
        return i;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A new cell is inflated only when there is no view to reuse; a reused view gives back its
        // holder through the tag set here.
        if (convertView == null) {
            //绑定GridView子项布局。
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.home_gdan_weixiubaoyang_gridview, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.home_gdan_weixiubaoyang_gridview_img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.home_gdan_weixiubaoyang_gridview_text);
            viewHolder.view = (RelativeLayout) convertView.findViewById(R.id.home_gdan_weixiubaoyang_gridview_view);
            viewHolder.angle = (ImageView) convertView.findViewById(R.id.home_gdan_weixiubaoyang_gridview_angle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        baen = list.get(position);
        viewHolder.name.setText(baen.getTitle());
        // The condition is negated, so a bean with getCheckbtn false is highlighted. For example,
        // such a bean at position 0 gets the visible marker, the highlight title colour and the
        // icon from mDeviceList.getLIST().get(0).getIcon_android_color_3x().
        if(!baen.getCheckbtn()){
            viewHolder.angle.setVisibility(View.VISIBLE);
            viewHolder.name.setTextColor(Color.parseColor("#FB8819"));
            Glide.with(context).load(mDeviceList.getLIST().get(position).getIcon_android_color_3x()).into(viewHolder.image);
        }else {
            // Beans with getCheckbtn true hide the marker, grey the title and load their own
            // image. Both branches set every attribute, so a reused cell keeps nothing from its
            // previous position.
            viewHolder.angle.setVisibility(View.GONE);
            viewHolder.name.setTextColor(Color.parseColor("#999999"));
            // The application context ties this Glide request to the application's lifetime
            // instead of the hosting screen.
            Glide.with(context.getApplicationContext()).load(baen.getImagesrc()).into(viewHolder.image);
        }
        return convertView;
    }
    /**
     *
     * 定义gridview数据和布局类
     *
     */
    private class ViewHolder {
        private RelativeLayout view;
        private ImageView image;
        private TextView name;
        private ImageView angle;
    }
}
