/*
 * Shows image paths in a RecyclerView, loading each one with Glide into the item's ImageView, with
 * a placeholder image and an error image. The adapter is the click listener for every item view.
 * Binding stores the path as the view's tag, and onClick reads that tag back. It then passes the
 * view and the path to the listener set through setOnItemClickListener.
 */
package com.quavovan.utu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quavovan.utu.R;

import java.util.ArrayList;

public class Car_Damaged_imagesadapter extends RecyclerView.Adapter<Car_Damaged_imagesadapter.myViewHolder> implements View.OnClickListener {
    private LayoutInflater mInflater;
    private Context context;
    private ArrayList<String> imagePaths;

    public Car_Damaged_imagesadapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.imagePaths = imagePaths;
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;

        public myViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout root's layout parameters are not resolved
        // against the RecyclerView.
        View _view = mInflater.inflate(R.layout.car_damaged_imageshower, null);
        myViewHolder viewHolder = new myViewHolder(_view);
        viewHolder.img = (ImageView) _view.findViewById(R.id.car_damaged_imageshower_img);
        //将创建的View注册点击事件
        _view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final myViewHolder viewHolder, final int position) {
        Glide.with(context).load(imagePaths.get(position))
                .placeholder(R.mipmap.empty_photo)//设置占位图
                .error(R.mipmap.empty_error)//设置出错显示图
                .into(viewHolder.img);//显示
        // The tag is rewritten on each bind, so a reused view reports the path it currently shows.
        viewHolder.itemView.setTag(imagePaths.get(position));
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero items instead of failing.
        if (imagePaths == null || imagePaths.size() == 0) {
            return 0;
        } else {
            return imagePaths.size();
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View view) {
        //注意这里使用getTag方法获取数据
        if (mOnItemClickListener != null) {
            // Clicks do nothing while no listener is set. The cast relies on onBindViewHolder
            // having stored a String tag.
            mOnItemClickListener.onItemClick(view, (String) view.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
