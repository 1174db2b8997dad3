/*
 * Fills rows describing sellers: the name, the distance with a "米" suffix, and two offer lines
 * built from the seller's JSON array of offers. One line covers entries whose "do_what" is "wash";
 * the other covers all remaining entries. For each group the loop keeps the first offer and the
 * latest later offer, and shows whichever has the smaller rate. Tapping the row opens the seller
 * detail activity, passing the seller's fields as string extras. Rows are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.quavovan.utu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovan.utu.R;
import com.quavovan.utu.activity.member_owner.Home_public_businessdetailedActiviyt;
import com.quavovan.utu.bean.Offer_Businessmen;
import com.quavovan.utu.bean.Seller;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Offer_Businessmen_adapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<Offer_Businessmen> list;

    public Offer_Businessmen_adapter(ArrayList<Offer_Businessmen> list, Context context){
        this.list = list;
        this.context =context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Both branches yield list.size(), so the count is simply the list size.
        return list.size()!=0? list.size(): 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    private class ViewHolder{
        private LinearLayout _view;
        private TextView  _name;
        private TextView  _distance;
        private TextView  _discount;
        private TextView  _CARWASHRecharge;
        private TextView  _discount2;
        private TextView  _CARWASHRecharge2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder =null;
        if (convertView ==null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.offer_businessmen_item,null);
            holder._view=(LinearLayout)convertView.findViewById(R.id.Offer_Businessmen_view);
            holder._name = (TextView)convertView.findViewById(R.id.Offer_Businessmen_name);
            holder._distance = (TextView)convertView.findViewById(R.id.Offer_Businessmen_distance);
            holder._discount = (TextView)convertView.findViewById(R.id.Offer_Businessmen_discount);
            holder._CARWASHRecharge = (TextView)convertView.findViewById(R.id.Offer_Businessmen_CARWASHRecharge);
            holder._discount2 = (TextView)convertView.findViewById(R.id.Offer_Businessmen_discount2);
            holder._CARWASHRecharge2 = (TextView)convertView.findViewById(R.id.Offer_Businessmen_CARWASHRecharge2);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        final Offer_Businessmen  bean = list.get(position);
        JSONArray businessmen = bean.getBusinessmen();

        holder._name.setText(bean.getSeller_name());
        holder._distance.setText(bean.getDistance()+"米");

        holder._view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Seller is read at click time from the final bean captured when this row was
                // bound, so each row's listener works on its own item.
                Seller seller = bean.getSeller();
                Intent intent =new Intent(context.getApplicationContext(),Home_public_businessdetailedActiviyt.class);
                intent.putExtra("Seller_id",""+seller.getSeller_id());
                intent.putExtra("Name",seller.getName());
                intent.putExtra("Image",seller.getImage());
                intent.putExtra("Enterprise",seller.getGrade());
                intent.putExtra("Distance",String.valueOf(bean.getDistance()));
                intent.putExtra("Ratingbar", String.valueOf(bean.getSellerScore()));
                // "Minute" is the seller score divided by 10, and "People" is always the string
                // "0". Every numeric value is sent as a string extra.
                intent.putExtra("Minute",String.valueOf(bean.getSellerScore()/10));
                intent.putExtra("People",String.valueOf(0));
                intent.putExtra("Coordinate_lng",seller.getMap_lng());
                intent.putExtra("Coordinate_lat",seller.getMap_lat());
                intent.putExtra("Phone",seller.getPhone());
                intent.putExtra("Address",seller.getAddress());
                context.startActivity(intent);
            }
        });

        JSONObject jsonObject = null;
        // Slot 1 holds a group's first offer and slot 2 its most recent later one. A rate of 0
        // marks slot 1 as empty, so if the first offer's rate is 0, the next offer lands in slot 1
        // as well.
        Double _discount=0.0,_CARWASHRecharge =0.0,_discount2=0.0,_CARWASHRecharge2 = 0.0;
        Double _oil_discount = 0.0,_oil_discount2 = 0.0, _oil_CARWASHRecharge = 0.0,_oil_CARWASHRecharge2=0.0;
        // Cleared before the loop because a recycled row would otherwise keep the previous
        // seller's offers; a group with no entries stays blank.
        holder._discount.setText("");
        holder._CARWASHRecharge.setText("");
        holder._discount2.setText("");
        holder._CARWASHRecharge2.setText("");
        for(int i = 0;i<businessmen.length();i++){
            try {
                jsonObject = (JSONObject)businessmen.get(i);
                // Any "do_what" value other than "wash" falls into the second group, shown in the
                // discount2 and CARWASHRecharge2 views.
                if(jsonObject.getString("do_what").equals("wash")){
                    if (_discount==0){
                        // "rate" and "money" are parsed with Double.valueOf. A non-numeric string
                        // throws NumberFormatException, which the JSONException catch below does
                        // not handle.
                        _discount = Double.valueOf(jsonObject.getString("rate"));
                        _CARWASHRecharge = Double.valueOf(jsonObject.getString("money"));
                    }else {
                        _discount2 = Double.valueOf(jsonObject.getString("rate"));
                        _CARWASHRecharge2 = Double.valueOf(jsonObject.getString("money"));
                    }
                    // Example: wash rates 8.5 then 9.0 put 8.5 in slot 1 and 9.0 in slot 2; 8.5 <
                    // 9.0, so 8.5 is shown. A third rate of 7.0 overwrites slot 2; 8.5 < 7.0 is
                    // false, so 7.0 and its money are shown. Equal rates show slot 2.
                    if (_discount2==0 || _discount<_discount2){
                        // Concatenating a Double gives text such as "8.5折优惠" or "¥100.0  ", so
                        // whole amounts keep their ".0".
                        holder._discount.setText(_discount+"折优惠");
                        holder._CARWASHRecharge.setText("¥"+_CARWASHRecharge+"  ");
                    }else {
                        holder._discount.setText(_discount2+"折优惠");
                        holder._CARWASHRecharge.setText("¥"+_CARWASHRecharge2+"  ");
                    }
                }else{
                    if (_oil_discount==0){
                        _oil_discount = Double.valueOf(jsonObject.getString("rate"));
                        _oil_CARWASHRecharge = Double.valueOf(jsonObject.getString("money"));
                    }else {
                        _oil_discount2 = Double.valueOf(jsonObject.getString("rate"));
                        _oil_CARWASHRecharge2 = Double.valueOf(jsonObject.getString("money"));
                    }
                    if (_oil_discount2==0 || _oil_discount<_oil_discount2){
                        holder._discount2.setText(_oil_discount+"折优惠");
                        holder._CARWASHRecharge2.setText("¥"+_oil_CARWASHRecharge+"  ");
                    }else {
                        holder._discount2.setText(_oil_discount2+"折优惠");
                        holder._CARWASHRecharge2.setText("¥"+_oil_CARWASHRecharge2+"  ");
                    }
                }

            } catch (JSONException e) {
                // A JSONException from one entry ends only that iteration: values shown by earlier
                // entries remain, and the loop continues with the next entry.
                e.printStackTrace();
            }
        }

        return convertView;
    }


}
