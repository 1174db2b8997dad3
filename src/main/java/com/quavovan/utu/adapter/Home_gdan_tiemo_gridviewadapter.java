/*
 * Supplies the cells of a grid where each cell shows a title and an icon from a
 * Weixiubaoyang_GridViewbean, styled by whether that bean is checked. The grid sizes itself from
 * getCount and asks getView for each position. For a checked bean, getView also takes the colour
 * icon from the FilmList item at the same index. The bean list and FilmList.getLIST() are read
 * side by side by position, so they must share length and order. Images load asynchronously
 * through Glide, which places the result into the cell's ImageView.
 */
package com.quavovan.utu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavovan.utu.R;
import com.quavovan.utu.bean.FilmList;
import com.quavovan.utu.bean.Weixiubaoyang_GridViewbean;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.view.MyGridView;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 贴膜GridView适配器
 */
public class Home_gdan_tiemo_gridviewadapter extends BaseAdapter {
    /**
     * Backing data with one bean per cell, in display order; every adapter method indexes it by
     * position.
     */
    private ArrayList<Weixiubaoyang_GridViewbean> list;
    /**
     * Bean for the position last passed to getView; each call overwrites it.
     */
    private Weixiubaoyang_GridViewbean baen;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holder of the cell most recently bound, shared across getView calls and replaced by each
     * one.
     */
    private ViewHolder viewHolder = null;
    private int clickTemp = -1;
    /**
     * Source of the colour icons for checked cells; its LIST is indexed by the same position as
     * list, so a checked position beyond its end throws IndexOutOfBoundsException.
     */
    private FilmList mFilmList ;

    /**
     * Builds the inflater once from context; context is kept for the Glide calls in getView.
     */
    public Home_gdan_tiemo_gridviewadapter(ArrayList<Weixiubaoyang_GridViewbean> list, Context context , FilmList mFilmList, MyGridView gridView) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mFilmList = mFilmList ;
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
        // The position is returned as the id, so ids follow positions, not beans.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (inflater != null) {
            viewHolder = new ViewHolder();
            // Uses the second cell layout, whose view ids end in 2; the ids looked up below must
            // match that layout or findViewById returns null.
            convertView = inflater.inflate(R.layout.home_gdan_weixiubaoyang_gridview2, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.home_gdan_weixiubaoyang_gridview_img2);
            viewHolder.name = (TextView) convertView.findViewById(R.id.home_gdan_weixiubaoyang_gridview_text2);
            viewHolder.view = (RelativeLayout) convertView.findViewById(R.id.home_gdan_weixiubaoyang_gridview_view2);
            viewHolder.animlist = (ImageView) convertView.findViewById(R.id.home_gdan_weixiubaoyang_gridview_animlist2);
            viewHolder.angle = (ImageView) convertView.findViewById(R.id.home_gdan_weixiubaoyang_gridview_angle2);
            // The holder is stored as the view's tag so its child views can be reached from the
            // view.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        baen = list.get(position);
        viewHolder.name.setText(baen.getTitle());
        // Checked cells show the corner marker, use the highlight title colour and take the icon
        // from mFilmList; for example, if position 3 is checked, the URL is
        // mFilmList.getLIST().get(3).getIcon_android_color_2x().
        if(baen.getCheckbtn()){
            viewHolder.angle.setVisibility(View.VISIBLE);
            viewHolder.name.setTextColor(Color.parseColor("#FB8819"));
            Glide.with(context).load(mFilmList.getLIST().get(position).getIcon_android_color_2x()).into(viewHolder.image);
        }else {
            // Unchecked cells hide the marker, grey the title and load the bean's own image. Each
            // branch sets all three attributes so a reused cell carries nothing over.
            viewHolder.angle.setVisibility(View.GONE);
            viewHolder.name.setTextColor(Color.parseColor("#999999"));
            // The application context ties this Glide request to the application's lifetime rather
            // than to the hosting screen.
            Glide.with(context.getApplicationContext()).load(baen.getImagesrc()).into(viewHolder.image);
        }
        return convertView;
    }
    private void asyncloadImage(final ImageView imageView,final String uri,final ImageView animlist){
        final Handler mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == 1){
                    Bitmap bitmap = (Bitmap) msg.obj;
                    if(imageView!=null && uri!=null){
                        imageView.setImageBitmap(bitmap);
                        animlist.setVisibility(View.GONE);
                    }
                }
            }
        };

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if(uri!=null){
                        OkhttpUtils oh = OkhttpUtils.getInstance();
                        InputStream obj = oh.getInpuStream(uri);
                        Bitmap bitmap = BitmapFactory.decodeStream(obj);
                        Message message = new Message();
                        message.what = 1 ;
                        message.obj = bitmap ;
                        mHandler.sendMessage(message);
                        System.gc();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        new Thread(runnable).start();
    }

    private class ViewHolder {
        private RelativeLayout view;
        private ImageView image;
        private TextView name;
        private ImageView animlist;
        private ImageView angle;

    }

}
