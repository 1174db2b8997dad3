/*
 * Fills a list of recharge rows, one per map in list, each showing an amount, a rate and a
 * category label. getView reuses rows the list passes back and reads the map for its position. It
 * expects the keys "money", "rate" and "do_what", and turns the "do_what" value into the row's
 * category text.
 */
package com.quavovan.utu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavovan.utu.R;

import java.util.ArrayList;
import java.util.Map;

/**
 *
 * public_businessdetailed_recharge_item---ListView适配器
 *
 *
 */
public class Home_public_businessdetailed_adapter extends BaseAdapter {
    /**
     * One map per row, in display order, holding the values shown in that row.
     */
    private ArrayList<Map<String, Object>> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holder of the most recently bound row, replaced by each getView call.
     */
    private ViewHolder mHolder = null;

    public Home_public_businessdetailed_adapter(ArrayList<Map<String, Object>> list,
                                                Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A new row is inflated only when there is no view to reuse; a reused view gives back its
        // holder from the tag.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.home_public_businessdetailed_recharge_item, null);
            mHolder._price = (TextView) convertView.findViewById(R.id.home_public_businessdetailed_Recharge_item_price);
            mHolder._discount1 = (TextView) convertView.findViewById(R.id.home_public_businessdetailed_Recharge_item_discount1);
            mHolder._Types = (TextView) convertView.findViewById(R.id.home_public_businessdetailed_Recharge_item_Types);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> map = list.get(position);
        // Concatenating with "" turns the value into text, so a missing "money" or "rate" key
        // shows as the text "null" instead of failing.
        mHolder._price.setText(map.get("money")+"");
        mHolder._discount1.setText(map.get("rate")+"");
        // "do_what" must be present: toString() on a missing value throws NullPointerException.
        // "wash" selects the car-wash and beauty label, "keep" selects the all-items label, and
        // any other value shows "--"; for example, "repair" gives "--".
        if(map.get("do_what").toString().equals("wash")){
            mHolder._Types.setText("洗车美容类");
        }else if(map.get("do_what").toString().equals("keep")){
            mHolder._Types.setText("全项目类");
        }else{
            mHolder._Types.setText("--");
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView _price;
        private TextView _discount1;
        private TextView _Types;
    }

}
