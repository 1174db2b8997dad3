/*
 * Lists entries from maps in a RecyclerView, reusing the car-list row layout. The car text view
 * shows "full_title", and the year text view serves as a group header holding "stuff_type". A
 * header appears only where stuff_type differs from the row above, so entries need to be ordered
 * by type. A row click reports the bound position to the listener from setOnItemClickListener.
 */
package com.quavovan.utu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavovan.utu.R;

import java.util.List;
import java.util.Map;

public class Car_selectBrands_lubebrandAdapter extends RecyclerView.Adapter<Car_selectBrands_lubebrandAdapter.HalderViewHolder> {
    private List<Map<String, String>> list;
    private Context context;

    public Car_selectBrands_lubebrandAdapter(List<Map<String, String>> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public HalderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View _view = LayoutInflater.from(context).inflate(R.layout.autocarlistadaptere_item, parent, false);
        HalderViewHolder viewHolder = new HalderViewHolder(_view);
        viewHolder.tv = (TextView) _view.findViewById(R.id.autocarlistadaptere_item_car);
        // _img holds the layout's year TextView, used here as the header slot.
        viewHolder._img = (TextView) _view.findViewById(R.id.autocarlistadaptere_item_year);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final HalderViewHolder viewHolder, final int position) {
        viewHolder.tv.setText(list.get(position).get("full_title"));
        if (position == 0) {
            viewHolder._img.setVisibility(View.VISIBLE);
            viewHolder._img.setText(list.get(position).get("stuff_type"));
        } else {
            viewHolder._img.setVisibility(View.GONE);
            // Example: types X, X, Y show headers on rows 0 and 2 only. A non-first row whose
            // stuff_type is null throws here, because equals is called on it.
            if (list.get(position).get("stuff_type").equals(list.get(position - 1).get("stuff_type"))) {
                viewHolder._img.setVisibility(View.GONE);
            } else {
                viewHolder._img.setVisibility(View.VISIBLE);
                viewHolder._img.setText(list.get(position).get("stuff_type"));
            }
        }
        // 如果设置了回调，则设置点击事件
        if (mItemClickListener != null&&position<list.size()) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class HalderViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;
        private TextView _img;

        public HalderViewHolder(View itemView) {
            super(itemView);
        }
    }

    private OnItemClickListener mItemClickListener;

    // define callback interface
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
