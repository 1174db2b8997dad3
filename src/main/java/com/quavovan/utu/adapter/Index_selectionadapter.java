/*
 * Shows a list of car_Brand entries, each row holding the brand name and an icon that Glide loads
 * from getIcon(). getItem returns null and getItemId returns 0, so callers read brands from the
 * list they passed in.
 */
package com.quavovan.utu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavovan.utu.R;
import com.quavovan.utu.bean.car_Brand;

import java.util.ArrayList;

public class Index_selectionadapter extends BaseAdapter {
    private ArrayList<car_Brand> logoStr1;
    private LayoutInflater inflater;
    private Context context;
    private ViewHolder viewHolder = null;

    public Index_selectionadapter(ArrayList<car_Brand> logoStr1, Context context) {
        super();
        this.logoStr1 = logoStr1;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return logoStr1.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is set in the constructor, so this branch runs on every call: a new row and
        // holder are built each time and convertView is not reused.
        if (inflater != null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.logtitle, null);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.logtitle_img);
            viewHolder.txt = (TextView) convertView.findViewById(R.id.logtitle_txt);

            // 将ViewHolder与整个View绑定在一起
            convertView.setTag(viewHolder);
        } else {
            // 给holder赋值,刷新值
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.txt.setText(logoStr1.get(position).getName());
        // Glide is given the application context, so the load is tied to the application rather
        // than to an activity's lifecycle.
        Glide
                .with(context.getApplicationContext())
                .load(logoStr1.get(position).getIcon())
                .into(viewHolder.img);

        return convertView;
    }

    private class ViewHolder {
        private ImageView img;
        private TextView txt;
    }
}
