/*
 * Shows a RecyclerView list of string maps for one selection step, where title names the category
 * and Level the step. Lube_pype turns title and Level into two map keys: a grouping key and a
 * display key. Each row shows its display value. For "机油" at Level -1 or "轮胎" at Level 2, a black
 * header bar with the grouping value appears above the first row of each run of equal grouping
 * values. A click hands the row's map, title and Level to the registered listener.
 */
package com.quavovan.utu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavovan.utu.R;

import java.util.List;
import java.util.Map;

public class Oil_TypesDialogFragment_apter extends RecyclerView.Adapter<Oil_TypesDialogFragment_apter.MyViewHolder> {


    private List<Map<String, String>> list;
    private LayoutInflater inflater;
    private int Level = 0;                      // 0 第一级   1 第二级    2 第三级     -1 没有
    private String title;
    public Oil_TypesDialogFragment_apter(Context context, List<Map<String, String>> dataList, String title,  int Level){
        this.list = dataList;
        inflater = LayoutInflater.from(context);
        this.title = title;
        this.Level = Level;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.autocarlistadaptere_item,parent,false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        myViewHolder._year = (TextView) view.findViewById(R.id.autocarlistadaptere_item_year);
        myViewHolder._car = (TextView) view.findViewById(R.id.autocarlistadaptere_item_car);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // The first row has no predecessor, so it shows the header whenever the title and Level
        // allow one.
        if(position == 0){
            if(title.equals("机油") && Level ==-1){
                holder._year.setVisibility(View.VISIBLE);
            }else if (title.equals("轮胎")){
                if(Level == 2){
                    holder._year.setVisibility(View.VISIBLE);
                }else{
                    holder._year.setVisibility(View.GONE);
                }
            }else {
                holder._year.setVisibility(View.GONE);
            }
            if(holder._year.getVisibility() ==View.VISIBLE){
                holder._year.setTextColor(Color.parseColor("#ffffff"));
                holder._year.setBackgroundColor(Color.parseColor("#000000"));
                holder._year.setText(list.get(position).get(Lube_pype(1)));
            }
        }else {
            // Hidden first so a recycled holder never keeps the header from its previous row; the
            // header is shown again only when the grouping value changes.
            holder._year.setVisibility(View.GONE);
            try {
                // Example: for "轮胎" at Level 2 the grouping key is "model_type", so rows with
                // values A, A, B get headers on rows 0 and 2 only. A null grouping value makes
                // equals throw; the exception is caught and printed, and the row stays without a
                // header.
                if (list.get(position).get(Lube_pype(1)).equals(list.get(position - 1).get(Lube_pype(1)))) {
                    holder._year.setVisibility(View.GONE);
                } else {

                    if(title.equals("机油") && Level ==-1){
                        holder._year.setVisibility(View.VISIBLE);
                    }else if (title.equals("轮胎")){
                        if(Level == 2){
                            holder._year.setVisibility(View.VISIBLE);
                        }else{
                            holder._year.setVisibility(View.GONE);
                        }
                    }else {
                        holder._year.setVisibility(View.GONE);
                    }
                    if(holder._year.getVisibility() ==View.VISIBLE){
                        holder._year.setTextColor(Color.parseColor("#ffffff"));
                        holder._year.setBackgroundColor(Color.parseColor("#000000"));
                        holder._year.setText(list.get(position).get(Lube_pype(1)));
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        holder._car.setText(list.get(position).get(Lube_pype(2)));

        // The listener is attached only if one was set before this row was bound.
        // setOnItemClickListener therefore has to come before binding, or the rows must be rebound
        // afterwards, for clicks to reach it.
        if(mOnItemClickListener!= null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is fixed at bind time; the size check skips the callback if the
                    // list has since shrunk to that index or below.
                    if(position<list.size())
                        mOnItemClickListener.onClick(list.get(position),title, Level);
                }
            });
        }
    }
    //**************************************下一步操作**********************************************
    public interface OnItemClickListener{
        void onClick(Map<String, String> map, String Title, int Level);
    }
    private OnItemClickListener  mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener  listener) {
        this.mOnItemClickListener = listener;
    }
    //**************************************辅助方法************************************************
    private String Lube_pype(int i){
        // i == 1 asks for the grouping key, and any other value asks for the display key. A null
        // or unlisted title yields "1" for both. "机油" and "轮胎" also branch on Level: 0 and 1 have
        // their own pairs, and every other Level, including -1 and 2, uses the last pair. Example:
        // "机油" at Level 1 gives "s_id" and "size_id".
        if(title !=null){
            if (title.equals("机油")) {
                if(Level == 0){
                    return  i==1? "lube_brand_id":"name";
                }else if(Level == 1){
                    return  i==1? "s_id":"size_id";
                }else
                    return  i==1? "stuff_type":"full_title";
            } else if (title.equals("机滤")) {

                return  i==1? "lube_filter_id":"name";

            }else if (title.equals("汽滤")) {
                Log.e("eee","Lube_pype:   return i == 1 ? \"wind_filter_id\" : \"name\";");
                return  i==1? "wind_filter_id":"name";

            }else if (title.equals("空滤")) {
                return  i==1? "air_filter_id":"name";
            }else if (title.equals("轮胎")) {
                if(Level == 0)
                    return  i==1? "tire_brand_id":"name";
                else if(Level == 1){
                    return  i==1? "s_id":"size_id";
                }else
                    return  i==1? "model_type":"full_title";
            }else if (title.equals("机油用量")) {
                return  i==1? "price4l_id":"price4l_size";
            }else if(title.equals("工时")){
                return  i==1? "jobshours_id":"jobshours_size";
            }else if(title.equals("质保")){
                return  i==1? "warranty_id":"warranty_size";
            }else{
                return "1";
            }

        }else
            return "1";
    }
        @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows.
        return list!=null && list.size()!=0? list.size():0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView _year;
        private TextView _car;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
