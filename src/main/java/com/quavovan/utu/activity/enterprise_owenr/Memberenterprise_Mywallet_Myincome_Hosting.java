/*
 * Shows the seller's hosted income list. onCreate posts a SellerMoneyOfSecureList request for the
 * application's seller_id, and the callback turns each returned row into a MyBaen entry. Each
 * entry holds the row's money, customer_id, datetime and order_id, plus a payment-state message
 * that consumption derives from pay_done. An empty result shows the no-result text instead of the
 * list.
 */
package com.quavovan.utu.activity.enterprise_owenr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.adapter.Memberenterprise_Mywallet_Myincome_Today_adapter;
import com.quavovan.utu.bean.MyBaen;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描   述：会员企业主，钱包，托管收益
 */
public class Memberenterprise_Mywallet_Myincome_Hosting extends Activity{
    private ImageView _return ; // 返回按钮
    private TextView _Quantity ;// 共Quantity笔
    private ListView _listview ; // 订单总容器
    private TextView _notxt ; // 无结果显示
    
    private String apis = null; // 连接接口语句
    /**
     * Appended to once per successful response and never cleared; the single request made in
     * onCreate fills it.
     */
    private ArrayList<MyBaen> list ; // 下属订单
    private JSONObject data =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberenterprise_mywallet_myincome_hosting);

        // Registers this screen with the application-wide activity registry; onDestroy removes it
        // again.
        YtuApplictaion.addActivity(Memberenterprise_Mywallet_Myincome_Hosting.this);
        inintview();
        // Runs after inintview, so the callback finds the views and the list ready.
        isSellerMoneyOfSecureList();
    }
    /**
     * 初始化控件
     */
    private void inintview() {
        _return = (ImageView)findViewById(R.id.memberenterprise_mywallet_myincome_hosting_return);
        _Quantity = (TextView)findViewById(R.id.memberenterprise_mywallet_myincome_hosting_Quantity);
        _listview = (ListView)findViewById(R.id.memberenterprise_mywallet_myincome_hosting_listview);
        _notxt = (TextView)findViewById(R.id.memberenterprise_mywallet_myincome_hosting_notxt);
        _return.setOnClickListener(new setOnClickListener());
        list = new ArrayList<>();
    }
    /**
     * 单击事件控制
     */
    private class setOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.memberenterprise_mywallet_myincome_hosting_return:
                    finish();
                    break;
            }
        }
    }

    /*** 获取托管收益* */
    private void isSellerMoneyOfSecureList(){
        apis="{'SellerMoneyOfSecureList':{'seller_id':'" + YtuApplictaion.getInstance().seller_id + "'}}}";
        try {
            data = new JSONObject(apis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(),"链接失败请检查你的网络！", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void requestSuccess(String result) {
                // Returns early when Ac_destroyedUtils reports this activity as destroyed, so a
                // late response does not touch a closed screen's views.
                if(Ac_destroyedUtils.Destroyed(Memberenterprise_Mywallet_Myincome_Hosting.this)) return;

                Return_judgment mReturn_judgment = new Return_judgment(getApplicationContext());
                if(mReturn_judgment.judgment(result,"SellerMoneyOfSecureList")){
                    try {
                        JSONArray jsonarray = new JSONObject(result).getJSONObject("SellerMoneyOfSecureList").getJSONArray("LIST");
                        // With no rows, the count label keeps the layout's text, because it is set
                        // only in the non-empty branch.
                        if(jsonarray.length()==0){
                            _notxt.setVisibility(View.VISIBLE);
                            _listview.setVisibility(View.GONE);
                        }
                        else{
                            _notxt.setVisibility(View.GONE);
                            _listview.setVisibility(View.VISIBLE);

                            _Quantity.setText("托管收益 ."+jsonarray.length()+"单");
                            // getString and getInt throw if a row lacks money, customer_id,
                            // datetime, pay_done or order_id. The catch below then abandons the
                            // remaining rows, and no adapter is set.
                            for(int i =0 ;i<jsonarray.length();i++) {
                                JSONObject mjsonList = (JSONObject) jsonarray.get(i);
                                // The first two labels and the status text are fixed and identical
                                // for every row; only the remaining fields come from the response.
                                list.add (new MyBaen("奥迪A62016款2.5FSL舒适型","保养",mjsonList.getString("money"),"待服务",mjsonList.getString("customer_id"),mjsonList.getString("datetime"),consumption(mjsonList.getInt("pay_done")),String.valueOf(mjsonList.getInt("order_id"))));
                            }
                            // The adapter is built once, after all rows are added, and receives
                            // the application context rather than the activity.
                            Memberenterprise_Mywallet_Myincome_Today_adapter mMemberenterprise_Mywallet_Myincome_AuftragCAdapter = new Memberenterprise_Mywallet_Myincome_Today_adapter(list,getApplicationContext());
                            _listview.setAdapter(mMemberenterprise_Mywallet_Myincome_AuftragCAdapter);
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(),"解析错误请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YtuApplictaion.removeActivity(Memberenterprise_Mywallet_Myincome_Hosting.this);
    }

    /**
     * Maps pay_done to a status message: 0 gives the not-paid text, 1 the not-consumed text, and
     * any other value, for example 2 or -1, the combined text.
     */
    private String consumption(int pay_done){
        String mboolean = null;
            if(pay_done==0){
                mboolean = "用户未付款";
            }
            else if(pay_done==1){
                mboolean = "用户未消费";
            }
            else{
                mboolean = "用户未消费或者付款";
            }
        return mboolean;
    }
}
