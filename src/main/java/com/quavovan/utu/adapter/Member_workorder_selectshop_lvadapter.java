/*
 * Fills the rows of a shop list, one per LIST item, with the seller's name, grade, distance,
 * rating, label text, price and image. Rows reuse their views through a ViewHolder stored in the
 * row's tag. Each bind rewrites all seven holder views, so nothing from a recycled row stays
 * visible.
 */
package com.quavovan.utu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quavovan.utu.R;
import com.quavovan.utu.bean.LIST;
import com.quavovan.utu.util.APPUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class Member_workorder_selectshop_lvadapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<LIST> mLIST=new ArrayList<>();
    private JSONObject data;
    private Context context;
    public Member_workorder_selectshop_lvadapter(ArrayList<LIST> mLIST,Context context) {
        this.mLIST = mLIST;
        this.context=context;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mLIST.size();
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
        ViewHolder holder = null;
        View view;
        // Views are looked up only when a row is first inflated; recycled rows take them back from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.activity_member_workorder_selectsop_item, null);
            holder.name = (TextView) view.findViewById(R.id.member_workorder_selectsop_item_name);
            holder.grade = (TextView) view.findViewById(R.id.member_workorder_selectsop_item_grade);
            holder.sellerDistance = (TextView) view.findViewById(R.id.member_workorder_selectsop_item_sellerDistance);
            holder.img = (ImageView) view.findViewById(R.id.member_workorder_selectsop_item_img);
            holder.price = (TextView) view.findViewById(R.id.member_workorder_selectsop_item_price);
            holder.rbar = (RatingBar) view.findViewById(R.id.member_workorder_selectsop_item_ratingbar);
            holder._ratingbartxt = (TextView) view.findViewById(R.id.member_workorder_selectsop_item_ratingbartxt);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view=convertView;
        }
        // Every line below reads item.getSeller(), so each item needs a seller. A null or empty
        // seller image loads the bundled default; otherwise the URL loads with placeholder and
        // error images, is disk-cached as the transformed result and is skipped in the memory
        // cache.
        LIST item=mLIST.get(position);
        holder.name.setText(item.getSeller().getName());
        holder.grade.setText(APPUtils.QureySellergrade(item.getSeller().getGrade()));
        // The distance is divided by 1000 and formatted to two decimals in the default locale, so
        // 1234 becomes "1.23km".
        holder.sellerDistance.setText(String.format("%.2f",item.getSellerDistance()/1000f)+"km");
        // The score is read against 100 spread over five stars, so 80 shows four stars, and the
        // 0.1 step keeps tenths, so 86 shows 4.3.
        holder.rbar.setMax(100);
        holder.rbar.setNumStars(5);
        holder.rbar.setProgress(item.getSellerScore());
        holder.rbar.setStepSize(0.1f);
        holder._ratingbartxt.setText(item.getIcon_ios_color_1x());
        // The price gets a full-width yuan sign in front of it.
        holder.price.setText("￥"+item.getPrice());
        //判断是否有商家图片，或商家自己已经上传图片
        if(item.getSeller().getImage()==null||item.getSeller().getImage().equals("")){
            //加载默认图
            Glide.with(context).load(R.mipmap.shop_default_small)
                    .error(R.mipmap.empty_error).skipMemoryCache(true).thumbnail(0.5f).into(holder.img);
        }else{
            //加载商家图片
            Glide.with(context).load(item.getSeller().getImage()).placeholder(R.mipmap.empty_photo).error(R.mipmap.empty_error)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).thumbnail(0.5f).into(holder.img);
        }
        return view;
    }
    /**
     * Holds the seven views of one shop row, created with the row and kept as its tag.
     */
    private class ViewHolder {
        private TextView _ratingbartxt;//用户评分
        private TextView name;//商家名称
        private TextView grade;//商家等级
        private TextView sellerDistance;//距离
        private ImageView img;//商家图片
        private TextView price;//价格
        private RatingBar rbar;//多少颗星
    }
}
