/*
 * Lists entries from maps holding "full_title", "4LPrice", "1LPrice" and "stuff_type" in a
 * RecyclerView that reuses the car-list row layout. Each title is followed by two prices rendered
 * from HTML. A stuff_type header shows on the first row and wherever the type changes from the row
 * above. A click reports the bound position to the listener from setOnItemClickListener.
 */
package com.quavovan.utu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavovan.utu.R;

import java.util.List;
import java.util.Map;

public class Car_selectBrands_lubebrandselsectAdapter extends RecyclerView.Adapter<Car_selectBrands_lubebrandselsectAdapter.HalderViewHolder> {
    private List<Map<String, String>> list;
    private Context context;

    public Car_selectBrands_lubebrandselsectAdapter(List<Map<String, String>> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public HalderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View _view = LayoutInflater.from(context).inflate(R.layout.autocarlistadaptere_item, parent, false);
        HalderViewHolder viewHolder = new HalderViewHolder(_view);
        viewHolder.tv = (TextView) _view.findViewById(R.id.autocarlistadaptere_item_car);
        viewHolder._img = (TextView) _view.findViewById(R.id.autocarlistadaptere_item_year);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final HalderViewHolder viewHolder, final int position) {
        // Html.fromHtml shows the bracketed prices in red after the title. For example, title "T",
        // 4LPrice "300" and 1LPrice "80" give "T【4L：300元  1L：80元】", with the bracket part red. A
        // missing price key is printed as "null".
        viewHolder.tv.setText(Html.fromHtml(list.get(position).get("full_title")+
                "<font color=#ff0000>"+"【4L："+list.get(position).get("4LPrice")+"元" +
                "  1L："+list.get(position).get("1LPrice")+"元】" +
                "<font/>"));
        if (position == 0) {
            viewHolder._img.setVisibility(View.VISIBLE);
            viewHolder._img.setText(list.get(position).get("stuff_type"));
        } else {
            // Visibility is reset on every bind because RecyclerView reuses holders that may still
            // show a header from another row. A null stuff_type on a non-first row throws at
            // equals.
            viewHolder._img.setVisibility(View.GONE);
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
