/*
 * Lists the seller's withdrawable income entries. It posts a SellerMoneyOfUsableList request for
 * the current seller_id and shows the row count. It then either shows the "no data" text or starts
 * a background thread that walks the returned rows one at a time. Rows with a nonzero payment_id
 * first fetch OrderInfo for their status, and rows with a customer_id fetch CustomerInfo. The
 * resulting MyBaen is added to list. The walker thread and the network callbacks share size_ALL,
 * the current row index, and count_OK, the gate for the next row. Finishing the last row calls
 * is_Sorting, which stops the walk and posts message -3 so MyHandler binds list to the ListView.
 */
package com.quavovan.utu.activity.enterprise_owenr;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.quavovan.utu.view.CustomDialog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Memberenterprise_Mywallet_Myincome_Raise extends Activity {
    private ImageView _return;
    private TextView _Quantity, _notxt;
    private ListView _listview;
    private String apis = null;
    private JSONObject data = null;
    private Return_judgment returnJudgment = null;
    private String List_Payment = null, List_Paycash = null, status = null;
    private ArrayList<MyBaen> list;
    /**
     * True lets the walker start the next row; the walker clears it before dispatching, so only
     * one row's requests are in flight at a time.
     */
    private boolean count_OK = false;
    /**
     * Index of the row being processed; 9999 is the stop value written by is_Sorting, onPause and
     * onDestroy.
     */
    private int size_ALL = 0;
    private Thread mthread;
    private CustomDialog dialog = null;
    /**
     * Created during construction on the main thread, so its messages are handled there.
     */
    private final MyHandler handler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberenterprise_mywallet_myincome_raise);
        //activity退出集合
        YtuApplictaion.addActivity(this);
        inintview();
        returnJudgment = new Return_judgment(getApplicationContext());
        // The request is sent before dialog is assigned, so the callbacks check dialog for null.
        isSellerMoneyOfUsableList();
        dialog= new CustomDialog(Memberenterprise_Mywallet_Myincome_Raise.this);
    }

    /**
     * 初始化控件
     */
    private void inintview() {
        //返回键
        _return = (ImageView) findViewById(R.id.memberenterprise_mywallet_myincome_raise_return);
        //可提收益笔数
        _Quantity = (TextView) findViewById(R.id.memberenterprise_mywallet_myincome_raise_Quantity);
        //listview
        _listview = (ListView) findViewById(R.id.memberenterprise_mywallet_myincome_raise_listview);
        //没有数据
        _notxt = (TextView) findViewById(R.id.memberenterprise_mywallet_myincome_raise_notxt);
        //点击事件
        _return.setOnClickListener(new setOnClickListener());
        list = new ArrayList<MyBaen>();
    }

    private void isSellerMoneyOfUsableList() {
        // Keys use single quotes, which the org.json parser accepts.
        apis = "{'SellerMoneyOfUsableList':{'seller_id':'" + YtuApplictaion.getInstance().seller_id + "'}}}";
        try {
            data = new JSONObject(apis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(Memberenterprise_Mywallet_Myincome_Raise.this.getApplicationContext(), "链接失败请检查你的网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) {
                //返回可提收益笔数的list
                if (Ac_destroyedUtils.Destroyed(Memberenterprise_Mywallet_Myincome_Raise.this)) return;
                // The dialog stays up while rows load and is dismissed by the empty-list branch or
                // by is_Sorting.
                if(dialog!=null)dialog.show();
                // The result is parsed only when returnJudgment.judgment accepts it for this
                // request name.
                if (returnJudgment.judgment(result, "SellerMoneyOfUsableList")) {
                    try {
                        JSONObject data = new JSONObject(result);
                        JSONArray usableListList = data.getJSONObject("SellerMoneyOfUsableList").getJSONArray("LIST");
                        // For example, three rows show "可提收益 .3单".
                        _Quantity.setText("可提收益 ." + usableListList.length() + "单");
                        if (usableListList.length() == 0) {
                            if(dialog!=null)dialog.dismiss();
                            _notxt.setVisibility(View.VISIBLE);
                            _listview.setVisibility(View.GONE);
                        } else {
                            _notxt.setVisibility(View.GONE);
                            _listview.setVisibility(View.VISIBLE);
                            isPaymentorPaycash(usableListList);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 判断是否是支付还是充值的问题
     */
    private void isPaymentorPaycash(final JSONArray mTodayList) throws JSONException {
        // Opens the gate so the first pass of the loop handles row 0.
        count_OK = true;
        mthread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls every 10 ms; setting size_ALL to 9999 ends the loop for any list shorter
                // than that.
                while (size_ALL < mTodayList.length()) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The 999 bound keeps the walker idle once the stop value has been written.
                    if (count_OK && size_ALL <999) {
                        // Closed here and reopened only by a callback that finishes or skips this
                        // row.
                        count_OK = false;
                        JSONObject mjsonList = null;
                        try {
                            mjsonList = (JSONObject) mTodayList.get(size_ALL);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (mjsonList != null && size_ALL < mTodayList.length()) {
                            // optInt gives 0 for a missing key, so a row without payment_id is
                            // treated as an on-site payment; payment_id 57 becomes "57" and takes
                            // the OrderInfo path.
                            List_Payment = String.valueOf(mjsonList.optInt("payment_id"));
                            List_Paycash = String.valueOf(mjsonList.optInt("paycash_id"));
                            if (!List_Payment.equals("0")) {
                                try {
                                    isOrderInfo(mjsonList,size_ALL,mTodayList.length());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    String SwipingCard = "现场支付";
                                    // On-site rows skip the order lookup and pass the literal
                                    // status "现场支付", which isstatus returns unchanged and which
                                    // puts "-" in the order column.
                                    isCustomerInfo(SwipingCard,mjsonList.getInt("service_id"),mjsonList,size_ALL,mTodayList.length());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (!count_OK && size_ALL>999){
                            mthread.interrupt();
                            is_Sorting();
                        }
                    }
                }
                // A walk that ends by skipping its last row (a failed or refused lookup) shows the
                // rows built so far.
                if (size_ALL == mTodayList.length()) is_Sorting();
            }
        });
        if(mthread !=null) mthread.start();
    }

    /**
     * 订单详情
     */
    private void isOrderInfo(final JSONObject mjsonList, final int all, final int length) throws JSONException {
        // order_id goes into the request as an unquoted number.
        apis = "{'OrderInfo':{'order_id':" + mjsonList.getInt("order_id") + "}}";
        data = new JSONObject(apis);
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // A failed lookup skips the row by advancing the index and reopening the gate.
                size_ALL++;
                count_OK = true;
            }

            @Override
            public void requestSuccess(String result) {
                if (Ac_destroyedUtils.Destroyed(Memberenterprise_Mywallet_Myincome_Raise.this)) return;
                if (returnJudgment.judgment(result, "OrderInfo")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject OrderInfo = jsonObject.getJSONObject("OrderInfo");
                        // The status and service_id come from the OrderInfo reply, not from the
                        // list row.
                        isCustomerInfo(OrderInfo.getString("status"),OrderInfo.getInt("service_id"),mjsonList,all,length);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        count_OK = true;
                        size_ALL++;
                    }
                } else {
                    count_OK = true;
                    size_ALL++;
                }
            }
        });
    }


    /**
     * 车辆信息
     */
    private void isCustomerInfo(final String status,final int service_id,final JSONObject mjsonList,final int all, final int length) throws JSONException {
        // A customer_id of 0 or a missing one builds the row without a lookup, with a blank car
        // name and " null" as the card number.
        if (mjsonList.optInt("customer_id") == 0) {
            MyBaen mybean = new MyBaen("",
                    isService(service_id),
                    mjsonList.getString("money"),
                    isstatus(status),
                    " null", mjsonList.getString("datetime"),
                    consumption(mjsonList.getInt("pay_done")),
                   status.equals("现场支付")?"-" : String.valueOf(mjsonList.getInt("order_id")));
            list.add(mybean);
            // all is the row's index, so this is the last row; with length 4 only all 3 finishes
            // the walk, and earlier rows advance to the next.
            if(all>=length-1){
                is_Sorting();
            }else{
                size_ALL++;
                count_OK = true;
            }
        } else {
            // Unlike order_id, customer_id is sent as a quoted string.
            apis = "{'CustomerInfo':{'customer_id':'" + mjsonList.getInt("customer_id") + "'}}";
            data = new JSONObject(apis);
            OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    size_ALL++;
                    count_OK = true;
                }

                @Override
                public void requestSuccess(String result) {
                    if (Ac_destroyedUtils.Destroyed(Memberenterprise_Mywallet_Myincome_Raise.this)) return;
                    if (returnJudgment.judgment(result, "CustomerInfo")) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject CustomerInfo = jsonObject.getJSONObject("CustomerInfo");
                            // The card number is prefixed with a space, matching the " null" used
                            // when there is no customer.
                            MyBaen mybean = new MyBaen(CustomerInfo.getString("car_name"),
                                    isService(service_id),
                                    mjsonList.getString("money"),
                                    isstatus(status),
                                    " " + CustomerInfo.getString("id_code"),
                                    mjsonList.getString("datetime"),
                                    consumption(mjsonList.getInt("pay_done")),
                                    status.equals("现场支付") ? "-" : String.valueOf(mjsonList.getInt("order_id")));
                            list.add(mybean);
                            if(all>=length-1){
                                is_Sorting();
                            }else{
                                size_ALL++;
                                count_OK=true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        size_ALL++;
                        count_OK = true;
                    }
                }
            });
        }
    }

    /**
     * 发handler 刷新listview
     */
    private void is_Sorting() {
        // Writing the stop value fails both the loop condition and the 999 guard, so the walker
        // builds no further rows.
        size_ALL = 9999;
        count_OK = false;
        mthread.interrupt(); //中断
        // API 17 and up also require dialog.isValidContext() before dismissing; older releases
        // check only isShowing.
        if (Build.VERSION.SDK_INT >= 17){
            if(dialog!=null){
                if (dialog.isValidContext() && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } else {
            if(dialog!=null) if ( dialog.isShowing())dialog.dismiss();
        }
        // The adapter is built on the main thread by MyHandler, whichever thread reached this
        // point.
        handler.sendEmptyMessage(-3);
    }

    /**
     * 订单状态
     */
    private String isstatus(String flag) {
        // Maps order status codes to labels; unknown codes give "其他".
        if (flag.equals("new")) {
            return String.valueOf("新工单");
        } else if (flag.equals("wait")) {
            return String.valueOf("待确认");
        } else if (flag.equals("done")) {
            return String.valueOf("已服务");
        } else if (flag.equals("现场支付")) {
            return String.valueOf("现场支付");
        } else {
            return String.valueOf("其他");
        }
    }

    /**
     * 服务类型
     */
    private String isService(int flag) {
        // Service ids 1 to 6, 12 and 13 have labels; any other id shows a prompt to confirm by
        // hand.
        if (flag == 1) {
            return String.valueOf("保养");
        } else if (flag == 2) {
            return String.valueOf("洗车");
        } else if (flag == 3) {
            return String.valueOf("喷漆");
        } else if (flag == 4) {
            return String.valueOf("轮胎");
        } else if (flag == 5) {
            return String.valueOf("贴膜");
        } else if (flag == 6) {
            return String.valueOf("保险");
        } else if (flag == 12) {
            return String.valueOf("综合服务");
        } else if (flag == 13) {
            return String.valueOf("停车");
        } else {
            return String.valueOf("请手动确认");
        }
    }

    /**
     * 点击事件
     */
    private class setOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only the return image has this listener, so the id check always matches it.
            if (v.getId() == R.id.memberenterprise_mywallet_myincome_raise_return) {
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen for good stops the walk the same way is_Sorting does; a pause alone
        // lets it go on, as nothing restarts it on resume.
        if (isFinishing()) {
            size_ALL = 9999;
            count_OK = false;
            if(mthread !=null) mthread.interrupt();
        }
        // The dialog is dismissed on every pause, whether or not the activity is finishing.
        if (Build.VERSION.SDK_INT >= 17){
            if(dialog!=null){
                if (dialog.isValidContext() && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } else {
            if(dialog!=null) if ( dialog.isShowing())dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the walker as is_Sorting does; callbacks that arrive later return early through
        // the Destroyed check.
        size_ALL = 9999;
        count_OK = false;
        if(mthread !=null)  mthread.interrupt();

        //activity退出集合
        YtuApplictaion.removeActivity(this);
    }

    /**
     * 消费情况
     */
    private String consumption(int flag) {
        // pay_done 0 and 1 have their own labels, and any other value falls to the last one.
        if (flag == 0) {
            return "未完成";
        } else if (flag == 1) {
            return "已完成";
        } else {
            return "用户未消费或者付款";
        }
    }


    /**
     * Handles only message -3; any other code is ignored.
     */
    private class MyHandler extends Handler {
        WeakReference<Memberenterprise_Mywallet_Myincome_Raise> mactivity;
        private MyHandler ( Memberenterprise_Mywallet_Myincome_Raise activity) {
            mactivity = new WeakReference<Memberenterprise_Mywallet_Myincome_Raise>( activity );
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -3:
                    // A new adapter over the whole list is built each time the message arrives.
                    Memberenterprise_Mywallet_Myincome_Today_adapter mAdapters = new Memberenterprise_Mywallet_Myincome_Today_adapter(list, getApplication());
                    _listview.setAdapter(mAdapters);
                    break;
            }
        }
    }


}
