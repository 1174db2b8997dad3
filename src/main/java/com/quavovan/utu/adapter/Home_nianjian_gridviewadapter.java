/*
 * Supplies the cells of a grid that combines two lists read by the same position.
 * Weixiubaoyang_GridViewbean items give each cell's title and its unselected image, while
 * DeviceList items decide whether the cell is checked and give its colour icon. getView reuses
 * cells the grid passes back, recovering their holders from the view tag. The two lists must match
 * in order, and DeviceList.getLIST() must have an entry for every position in list, since it is
 * read for each cell.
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
 * 年检GridView适配器
 */
public class Home_nianjian_gridviewadapter extends BaseAdapter {
    /**
     * One bean per cell; it supplies titles and unselected images, but not the checked state.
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
     * Holds the checked state and colour icon for each position; every getView call reads it, so
     * it must be at least as long as list.
     */
    private DeviceList mDeviceList;
    /**
     * The DeviceList argument named list2 is stored as mDeviceList.
     */
    public Home_nianjian_gridviewadapter(ArrayList<Weixiubaoyang_GridViewbean> list, Context context , DeviceList list2 , MyGridView gridView) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mDeviceList = list2 ;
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
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A new cell is inflated only when the grid has none to reuse; otherwise the holder
        // attached as the tag is taken back from the reused view.
        if (convertView == null) {
            viewHolder = new ViewHolder();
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
        baen = list.get(position);
        viewHolder.name.setText(baen.getTitle());
        // Selection comes from the DeviceList item, not from the bean's getCheckbtn. For example,
        // if mDeviceList.getLIST().get(4).isChecked() is true, cell 4 gets the marker, the
        // highlight colour and that item's 3x colour icon.
        if(mDeviceList.getLIST().get(position).isChecked()){
            viewHolder.angle.setVisibility(View.VISIBLE);
            viewHolder.name.setTextColor(Color.parseColor("#FB8819"));
            Glide.with(context).load(mDeviceList.getLIST().get(position).getIcon_android_color_3x()).into(viewHolder.image);
        }else {
            // Unchecked cells hide the marker, grey the title and show the bean's image. Both
            // branches set all three attributes, so reused cells keep no old styling.
            viewHolder.angle.setVisibility(View.GONE);
            viewHolder.name.setTextColor(Color.parseColor("#999999"));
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
