/*
 * Binds a list of JSON records to rows. Each row shows the record's "money" string. Tapping a
 * row's order area opens the detailed income activity and passes the whole record, serialized as a
 * JSON string, under the Bundle key "JSONObject". Rows are recycled through a ViewHolder stored as
 * the view's tag. The holder field is reassigned on every getView call, so it only refers to the
 * row being bound at that moment.
 */
package com.quavovan.utu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovan.utu.R;
import com.quavovan.utu.activity.enterprise_owenr.Memberenterprise_Mywallet_Myincome_Middleware_detailed;
import com.quavovan.utu.bean.MyBaen;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Memberenterprise_Mywallet_Myincome_User_adapter extends BaseAdapter{

    private LayoutInflater inflater;
    private ViewHolder holder = null;
    private Context context;
    private ArrayList<JSONObject> list;
    private MyBaen baen;


    public Memberenterprise_Mywallet_Myincome_User_adapter(ArrayList<JSONObject> list, Context context){
        this.list = list;
        this.context =context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return list.size();

    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always 0, so rows cannot be looked up through
        // the adapter; the click handler reads the list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private class ViewHolder{
        private TextView price;
        private LinearLayout _Toorder;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView ==null){
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.memberenterprise_mywallet_myincome_user_item,null);
            holder.price = (TextView)convertView.findViewById(R.id.memberenterprise_mywallet_myincome_user_item_price);
            holder._Toorder = (LinearLayout)convertView.findViewById(R.id.memberenterprise_mywallet_myincome_user_item_Toorderview);
            convertView.setTag(holder);

        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        try {
            // If the record has no "money" entry, getString throws JSONException before the
            // listener is attached. The listener step is then skipped for this binding, and the
            // exception is only printed.
            holder.price.setText(list.get(position).getString("money"));
            holder._Toorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context.getApplicationContext(),Memberenterprise_Mywallet_Myincome_Middleware_detailed.class);
                    Bundle bundle = new Bundle();
                    // position is captured when the row is bound, but list.get runs at click time,
                    // so the extra holds whatever the list contains at that index when tapped.
                    bundle.putString("JSONObject", list.get(position).toString());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return convertView;
    }
}
