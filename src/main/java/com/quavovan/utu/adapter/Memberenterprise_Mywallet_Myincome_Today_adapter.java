/*
 * Lists wallet income entries held as MyBaen beans; the constructor sorts them by their getYears
 * date. Most rows become links that open the order screen matching the entry's service. Entries
 * whose service2 is "现场支付" or "已提现" get no link. All other entries get a click listener that picks
 * an activity from the service name and passes along the order id and a status flag. The holder
 * field is shared and reassigned on each getView call.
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
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_SynthesisActivity;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_releaseorderActivity;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_releaseorderFoilActivity;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_releaseorderInsuranceActivity;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_releaseorderPaintingActivity;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_releaseorderTiresActivity;
import com.quavovan.utu.bean.MyBaen;
import com.quavovan.utu.util.DataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Memberenterprise_Mywallet_Myincome_Today_adapter extends BaseAdapter{
    private ViewHolder holder=null;
    private LayoutInflater inflater;
    private ArrayList<MyBaen> list;
    /**
     * Sorts the caller's own list in place, so the caller sees the new order too. For each slot x,
     * any later entry that DataUtils.compare_date reports as -1 against it is swapped in, which
     * takes about n²/2 comparisons. If -1 means the first date is earlier, days 1, 3, 2 end as 3,
     * 2, 1: slot 0 takes 3, then slot 1 takes 2.
     */
    public Memberenterprise_Mywallet_Myincome_Today_adapter(ArrayList<MyBaen> list,Context context) {
        //排序
        Map<String,String> mmap=new HashMap<>();
        for(int x=0;x<list.size();x++){
            for(int xx=x;xx<list.size();xx++){
                if(DataUtils.compare_date(list.get(x).getYears(),list.get(xx).getYears())==-1){
                    MyBaen b=list.get(x);
                    list.set(x,list.get(xx));
                    list.set(xx,b);
                }
            }
        }
        this.list = list;
        this.context=context;
        inflater=LayoutInflater.from(context);
    }
    /**
     * The last entry bound; the click listener does not read it and reads the list instead.
     */
    private MyBaen baen;
    private Context context;
    @Override
    public int getCount() {
        return list.size();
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
    public View getView(final int i, View convertView, ViewGroup parent) {
        // Views are found only when a row is inflated and are kept as its tag for later reuse.
        if(convertView==null){
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.memberenterprise_mywallet_myincome_today_listview,null);
            holder.car=(TextView)convertView.findViewById(R.id.memberenterprise_mywallet_myincome_today_listview_car);
            holder.service=(TextView)convertView.findViewById(R.id.memberenterprise_mywallet_myincome_today_listview_service);
            holder.price=(TextView)convertView.findViewById(R.id.memberenterprise_mywallet_myincome_today_listview_price);
            holder.service2=(TextView)convertView.findViewById(R.id.memberenterprise_mywallet_myincome_today_listview_service2);
            holder.id=(TextView)convertView.findViewById(R.id.memberenterprise_mywallet_myincome_today_listview_id);
            holder.years=(TextView)convertView.findViewById(R.id.memberenterprise_mywallet_myincome_today_listview_years);
            holder.refund=(TextView)convertView.findViewById(R.id.memberenterprise_mywallet_myincome_today_listview_refund);
            holder._Toorder=(LinearLayout)convertView.findViewById(R.id.memberenterprise_mywallet_myincome_today_listview_Toorderview);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // Every text view is rewritten on each bind, so a recycled row shows only this entry's
        // values.
        baen=list.get(i);
        holder.car.setText(baen.getCar());
        holder.service.setText(baen.getService());
        holder.price.setText(baen.getPrice());
        holder.service2.setText(baen.getService2());
        holder.id.setText(baen.getId());
        holder.years.setText(baen.getYears());
        holder.refund.setText(baen.getRefund());
        // getService2 must not be null, since equals is called on it. These two kinds hide the
        // link row. A "现场支付" entry whose order_id is "-" shows its debt type in place of service2,
        // unless that type is null or the literal string "null".
        if(baen.getService2().equals("现场支付") ||baen.getService2().equals("已提现")){
            holder._Toorder.setVisibility(View.GONE);
            if(baen.getService2().equals("现场支付") && baen.getOrder_id().equals("-")){
                if(baen.getDebt_type()!=null &&!baen.getDebt_type().equals("null")){
                    holder.service2.setText(baen.getDebt_type());
                }
            }
        }else{
            // setOnClickListener replaces the listener from the row's previous entry, so each bind
            // ties the link to position i.
            holder._Toorder.setVisibility(View.VISIBLE);
            holder._Toorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is read at click time, so the click follows whatever entry sits at
                    // position i then. Each known service name maps to one activity, and every one
                    // gets the same extras: order_id, hide set to "hide", and cstatus set to "-"
                    // when service2 is "待确认", otherwise "done". An unknown service returns without
                    // starting anything.
                    Intent go = new Intent();
                    if (list.get(i).getService().equals("保养")) {
                        go.setClass(context.getApplicationContext(), Enterprise_releaseorderActivity.class);
                        go.putExtra("order_id",list.get(i).getOrder_id());
                        go.putExtra("hide","hide");
                        go.putExtra("cstatus",list.get(i).getService2().equals("待确认")?"-":"done");
                    } else if (list.get(i).getService().equals("喷漆")) {
                        go.setClass(context.getApplicationContext(), Enterprise_releaseorderPaintingActivity.class);
                        go.putExtra("order_id",list.get(i).getOrder_id());
                        go.putExtra("hide","hide");
                        go.putExtra("cstatus",list.get(i).getService2().equals("待确认")?"-":"done");
                    } else if (list.get(i).getService().equals("轮胎")) {
                        go.setClass(context.getApplicationContext(), Enterprise_releaseorderTiresActivity.class);
                        go.putExtra("order_id",list.get(i).getOrder_id());
                        go.putExtra("hide","hide");
                        go.putExtra("cstatus",list.get(i).getService2().equals("待确认")?"-":"done");
                    } else if (list.get(i).getService().equals("贴膜")) {
                        go.setClass(context.getApplicationContext(), Enterprise_releaseorderFoilActivity.class);
                        go.putExtra("order_id",list.get(i).getOrder_id());
                        go.putExtra("hide","hide");
                        go.putExtra("cstatus",list.get(i).getService2().equals("待确认")?"-":"done");
                    } else if (list.get(i).getService().equals("保险")) {
                        go.setClass(context.getApplicationContext(), Enterprise_releaseorderInsuranceActivity.class);
                        go.putExtra("order_id",list.get(i).getOrder_id());
                        go.putExtra("hide","hide");
                        go.putExtra("cstatus",list.get(i).getService2().equals("待确认")?"-":"done");
                    } else if (list.get(i).getService().equals("综合服务")) {
                        go.setClass(context.getApplicationContext(), Enterprise_SynthesisActivity.class);
                        go.putExtra("order_id", list.get(i).getOrder_id());
                        go.putExtra("hide","hide");
                        go.putExtra("cstatus",list.get(i).getService2().equals("待确认")?"-":"done");
                    } else {
                        return;
                    }
                    // NEW_TASK lets startActivity run from a context that is not an Activity,
                    // which Android would otherwise refuse.
                    go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(go);
                }
            });

        }
        return convertView;
    }
    /**
     * The views of one income row, found once at inflation and kept as its tag.
     */
    private class ViewHolder{
        private TextView car;//车辆信息
        private TextView service;//服务类型
        private TextView price;//金额
        private TextView service2;//备注
        private TextView id;//注文ID
        private TextView years;//时间
        private TextView refund;
        private LinearLayout _Toorder;//跳转到订单
    }
}
