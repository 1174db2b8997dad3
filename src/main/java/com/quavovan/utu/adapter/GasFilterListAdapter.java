/*
 * Shows filter options from a list of string maps in a RecyclerView. It shows each map's "name"
 * and styles the row by its "add" flag. Taps are passed on to an optional listener as the tapped
 * position.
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

public class GasFilterListAdapter extends RecyclerView.Adapter<GasFilterListAdapter.HalderViewHolder> {
    private Context context;
    private List<Map<String, String>> list;


 /**
  * 定义借口
  */
    public interface OnItemClickListener {
        /**
         * 点击时回调
         */
        void  onItemClick(int position);
    }
    /**
     * Listener passed the adapter position of a tapped row. It may stay null, in which case rows
     * get no click handler.
     */
    private OnItemClickListener mItemClickListener;

    /**
     * Rows bound before this call get no click handler until they are bound again, for example
     * after notifyDataSetChanged.
     */
    public void   setOnItemClickListener(OnItemClickListener  mItemClickListener){
        this.mItemClickListener=mItemClickListener;
    }

    /**
     * Keeps the caller's list, not a copy. Each map is read for the keys "name" and "add".
     */
    public GasFilterListAdapter(List<Map<String, String>> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public HalderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false applies the item layout's parameters without
        // attaching the view. RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.find_item, parent, false);
        HalderViewHolder halder = new HalderViewHolder(view);
        halder.tv = (TextView) view.findViewById(R.id.find_item_txt);
        halder._img = (ImageView) view.findViewById(R.id.find_item_img);
        halder._view = (LinearLayoutCompat) view.findViewById(R.id.find_item_view);
        return halder;
    }

    @Override
    public void onBindViewHolder(HalderViewHolder holder, final int position) {
        holder.tv.setText(list.get(position).get("name"));
        holder._img.setVisibility(View.GONE);
        // A missing "add" or the value "0" gives the default text colour and the boder01bai
        // background. Any other value gives the lv colour and the bgboderlv01 background.
        if (list.get(position).get("add") == null || list.get(position).get("add").equals("0")) {
            holder.tv.setTextColor(context.getResources().getColor(R.color.canlendar_text_color));
            holder._view.setBackground(context.getResources().getDrawable(R.drawable.boder01bai));
        } else {

            holder.tv.setTextColor(context.getResources().getColor(R.color.lv));
            holder._view.setBackground(context.getResources().getDrawable(R.drawable.bgboderlv01));
        }
        // The handler captures the bound position and reports that value on click.
        if (mItemClickListener!=null&&position<list.size()){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Holds the row's text, image and container. onCreateViewHolder fills these fields after
     * construction.
     */
    class HalderViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;
        private ImageView _img;
        private LinearLayoutCompat _view;

        public HalderViewHolder(View view) {

            super(view);
        }
    }
}
