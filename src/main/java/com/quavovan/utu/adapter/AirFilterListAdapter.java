/*
 * Shows a RecyclerView of chips built from maps that carry a "name" key, and colours each chip by
 * its "add" value. The image slot of every item is hidden. A click passes the item's position to a
 * listener given through setOnItemClickListener. That listener must be set before items bind, or
 * those rows get no click handler.
 */
package com.quavovan.utu.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovan.utu.R;

import java.util.List;
import java.util.Map;

public class AirFilterListAdapter extends RecyclerView.Adapter<AirFilterListAdapter.HalderViewHolder> {
    private List<Map<String, String>> list;
    private Context context;

    public AirFilterListAdapter(List<Map<String, String>> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public HalderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View _view = LayoutInflater.from(context).inflate(R.layout.find_item, parent, false);
        HalderViewHolder viewHolder = new HalderViewHolder(_view);
        viewHolder.tv = (TextView) _view.findViewById(R.id.find_item_txt);
        viewHolder._img = (ImageView) _view.findViewById(R.id.find_item_img);
        viewHolder._view = (LinearLayoutCompat) _view.findViewById(R.id.find_item_view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final HalderViewHolder viewHolder, final int position) {
        viewHolder.tv.setText(list.get(position).get("name"));
        viewHolder._img.setVisibility(View.GONE);
        // A missing "add" key or the value "0" gets the canlendar_text_color text and the
        // boder01bai background. Any other value, for example "1", gets the lv colour and the
        // bgboderlv01 background.
        if (list.get(position).get("add") == null || list.get(position).get("add").equals("0")) {
            viewHolder.tv.setTextColor(context.getResources().getColor(R.color.canlendar_text_color));
            viewHolder._view.setBackground(context.getResources().getDrawable(R.drawable.boder01bai));
        } else {
            viewHolder.tv.setTextColor(context.getResources().getColor(R.color.lv));
            viewHolder._view.setBackground(context.getResources().getDrawable(R.drawable.bgboderlv01));
        }
        // 如果设置了回调，则设置点击事件
        if (mItemClickListener != null && position < list.size()) {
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
        // Assumes a non-null list. The reference from the constructor is kept, so edits to the
        // caller's list show up after a notify call.
        return list.size();
    }

    class HalderViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;
        private ImageView _img;
        private LinearLayoutCompat _view;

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
