/*
 * Shows the customer's newest open inquiry order in a small panel, with a count of shop quotes,
 * the car name, a status, and a live countdown to the order's end time. On each resume it queries
 * the orders, chooses whether to show the first one, then fires the offer and car requests and
 * starts a countdown thread that posts ticks to a Handler. Two flags decide whether work
 * continues: onHint is cleared on pause, stop, destroy and whenever the panel should close, and
 * every callback checks it so late replies are ignored. carryon records that the panel was closed
 * and feeds the show-or-hide decision. The host activity learns the outcome through
 * CallBackValue.SendMessageValue, which receives -1 when an order is shown and 1 otherwise.
 */
package com.quavovan.utu.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavovan.utu.R;
import com.quavovan.utu.activity.member_owner.Member_workorder_selectshop;
import com.quavovan.utu.bean.LIST;
import com.quavovan.utu.bean.OfferListByOrder;
import com.quavovan.utu.bean.OfferListByOrderRoot;
import com.quavovan.utu.bean.OrderListByCustomer;
import com.quavovan.utu.bean.OrderListByCustomerRoot;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.APPUtils;
import com.quavovan.utu.util.DataUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@Description:报价信息
 *
 */

public class Quotefragment extends Fragment implements View.OnClickListener {

    private ImageView _img;
    private TextView _Quantity;
    private ImageButton _down;
    private TextView _car;
    private TextView _service;
    private TextView _endtime;
    private LinearLayout _gd;

    /**
     * Becomes false once the panel is closed by a tap or by an empty or ended result, and is never
     * set back to true in this class.
     */
    private boolean carryon = true;
    /**
     * Size of the order list from the last time an order was shown; compared with a fresh list to
     * detect growth.
     */
    private int msum = 0;
    /**
     * Order id of the entry last shown, or 0 before any order has been shown.
     */
    private int mor = 0;
    /**
     * End time of the shown order, read by the Handler to compute the remaining time.
     */
    private String mend_time = null;
    /**
     * Identifies the one live countdown thread: a thread keeps running only while this field still
     * refers to it, so replacing the field or setting it to null stops the old thread.
     */
    private volatile Thread mCountdown = null;

    /**
     * Volatile because the countdown thread writes it and the UI thread reads it.
     */
    private volatile boolean onHint = false;

    /**
     * Shared request body; each of the three request methods overwrites it before posting.
     */
    private JSONObject data = null;
    private Gson gson;
    private Return_judgment returnJudgment;


    public interface CallBackValue {
        public void SendMessageValue(int content);
    }

    private CallBackValue callBackValue;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement CallBackValue, or this cast throws ClassCastException.
        callBackValue = (CallBackValue) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quotefragment, container, false);
        //初始化控件
        inintview(view);
        //获取Gson实体工具
        gson = new Gson();
        // Return_judgment is used only to check the AutocarInfo reply before it is parsed.
        returnJudgment = new Return_judgment(getActivity().getApplicationContext());
        return view;
    }

    /**初始化*/
    private void inintview(View view) {
        _img = (ImageView) view.findViewById(R.id.Quotefragment_img);
        _Quantity = (TextView) view.findViewById(R.id.Quotefragment_Quantity);
        _down = (ImageButton) view.findViewById(R.id.Quotefragment_down);
        _car = (TextView) view.findViewById(R.id.Quotefragment_car);
        _service = (TextView) view.findViewById(R.id.Quotefragment_service);
        _endtime = (TextView) view.findViewById(R.id.Quotefragment_endtime);
        _gd = (LinearLayout) view.findViewById(R.id.Quotefragment_gd);

        _down.setOnClickListener(this);
        _gd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Either tap reports 1 to the host and clears both flags, so replies still in flight are
        // dropped and the countdown thread stops.
        switch (v.getId()) {
            case R.id.Quotefragment_down:
                callBackValue.SendMessageValue(1);
                carryon = false;
                onHint = false;
                break;
            case R.id.Quotefragment_gd:
                Intent intent2 = new Intent(getActivity(), Member_workorder_selectshop.class);
                // mOrder_id is turned into a string extra; it is still 0 if no order has been
                // shown yet.
                intent2.putExtra("order_id", "" + mOrder_id);
                startActivity(intent2);
                callBackValue.SendMessageValue(1);
                carryon = false;
                onHint = false;
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();

        // Each time the fragment becomes visible, the quote count is reset to 0 and onHint is
        // re-enabled; onStart runs before onResume, so Inquiry_quote then finds onHint true.
        _Quantity.setText(Html.fromHtml("<font color='#fb8819'>0</font>家报价"));
        onHint = true;
    }

    private int mOrder_id = 0;

    @Override
    public void onResume() {
        super.onResume();
        // Only when the static userid equals 2 are orders queried; otherwise the panel is closed
        // right away.
        if (YtuApplictaion.userid == 2) {
            //询价消息查询
            Inquiry_quote();
        } else {
            carryon = false;
            onHint = false;
            callBackValue.SendMessageValue(1);
        }
    }

    /**
     * 方法: 询价消息查询
     */
    private void Inquiry_quote() {

        // Skipped after a pause or close, and when no customer is logged in.
        if (!onHint) {
            return;
        }
        if (YtuApplictaion.getInstance().customer_id == null) {
            return;
        }
        try {
            // Asks for page 1 of up to 8 orders with status 'new' for the current customer.
            data = new JSONObject("{'OrderListByCustomer':{" +
                    "'customer_id':'" + YtuApplictaion.getInstance().customer_id + "','status':'new'," +
                    "'page':'1','pageSize':'8'}}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (data == null) {
            return;
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a network failure the panel closes and stays closed until the next onStart.
                callBackValue.SendMessageValue(1);
                carryon = false;
                onHint = false;
            }

            @Override
            public void requestSuccess(String result) {

                // The fragment may have paused while the request was running; gson is null if
                // onCreateView has not run yet.
                if (!onHint) {
                    return;
                }
                if (gson == null) {
                    return;
                }

                OrderListByCustomerRoot ordeList = gson.fromJson(result, OrderListByCustomerRoot.class);
                OrderListByCustomer ordeList1 = null;
                if (ordeList != null) {
                    ordeList1 = ordeList.getOrderListByCustomer();
                }
                if (ordeList1 != null && ordeList1.getLIST().size() > 0) {

                    // The first entry is the only candidate. Example: on the first load (carryon
                    // true, mor 0) with order 57 not ended, the condition fails and the else
                    // branch shows 57. On a later resume after a tap (carryon false) with the same
                    // 57 and msum equal to the list size, the condition holds and the inner test
                    // closes the panel. If a new order 60 arrives, mor no longer matches and 60 is
                    // shown even though carryon is false.
                    if ((carryon || msum >= ordeList1.getLIST().size()) && (mor == ordeList1.getLIST().get(0).getOrder_id() ||
                            DataUtils.Datecomparative(ordeList1.getLIST().get(0).getEnd_time()) == 1)) {
                        // Shows the order again only if the panel was never closed and the order
                        // has not ended, meaning Datecomparative does not return 1.
                        if (carryon && DataUtils.Datecomparative(ordeList1.getLIST().get(0).getEnd_time()) != 1) {
                            callBackValue.SendMessageValue(-1);
                            msum = ordeList1.getLIST().size();
                            mor = ordeList1.getLIST().get(0).getOrder_id();
                            // Passes the order id, autocar_id as collect_id, and service_id as
                            // beans_integral.
                            querysellser(ordeList1.getLIST().get(0).getOrder_id(),
                                    ordeList1.getLIST().get(0).getAutocar_id(),
                                    ordeList1.getLIST().get(0).getService_id(),
                                    ordeList1.getLIST().get(0).getEnd_time());
                        } else {
                            callBackValue.SendMessageValue(1);
                            carryon = false;
                            onHint = false;
                        }
                    } else {
                        callBackValue.SendMessageValue(-1);
                        msum = ordeList1.getLIST().size();
                        mor = ordeList1.getLIST().get(0).getOrder_id();
                        querysellser(ordeList1.getLIST().get(0).getOrder_id(),
                                ordeList1.getLIST().get(0).getAutocar_id(),
                                ordeList1.getLIST().get(0).getService_id(),
                                ordeList1.getLIST().get(0).getEnd_time());
                    }
                } else {
                    // An empty list or a reply that cannot be parsed closes the panel.
                    callBackValue.SendMessageValue(1);
                    carryon = false;
                    onHint = false;
                }
            }
        });
    }

    /**
     * 方法: 数据赋予
     */
    private void querysellser(int order_id, int collect_id, int beans_integral, String end_time) {

        /***订单商家 报价报单***/
        isOfferListByOrder(order_id);
        /***指定车信息请求***/
        isAutocarInfo(collect_id);

        //设置工单状态
        _service.setText(APPUtils.OrderOfBusStates(beans_integral));
        //设置左边图片
        Glide.with(getActivity().getApplication())
                .load(APPUtils.Qureygradeimg(beans_integral)).into(_img);

        //时间处理
        timecomparative(end_time);
        // Saved last so that the Quotefragment_gd tap opens the shop list for this order.
        this.mOrder_id = order_id;

    }

    /**
     * Starts the countdown for end_time, or shows the ended text right away when Datecomparative
     * returns 1.
     */
    private void timecomparative(final String time) {
        mend_time = time;
        if (DataUtils.Datecomparative(time) == 1) {
            _endtime.setText("  报价时结束 ");
            carryon = false;
            onHint = false;
            callBackValue.SendMessageValue(1);
        } else {

            // Each call starts its own thread, which exits within about a second after onHint goes
            // false or a newer thread replaces it.
            mCountdown = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each tick waits one second before checking the time, so the first update
                    // appears after about a second.
                    while (onHint && mCountdown == Thread.currentThread()) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // onPause may have set mCountdown to null during the sleep; checking again
                        // here stops the thread from posting one extra tick.
                        if (mCountdown != Thread.currentThread()) {
                            break;
                        }
                        // Datecomparative returning 1 or 3 ends the countdown: onHint is cleared
                        // here and message 2 shows the ended text.
                        if (DataUtils.Datecomparative(time) == 1 || DataUtils.Datecomparative(time) == 3) {
                            Message message = new Message();
                            onHint = false;
                            message.what = 2;
                            handler.sendMessage(message);
                            break;
                        } else {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }
                }
            });
            mCountdown.start();
        }
    }

    //通过Handler更新UI
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    try {
                        // A tick that arrives after onHint was cleared does not update the text.
                        if (mend_time != null && onHint) {
                            // Shows the remaining time from Timedifference; a ParseException from
                            // it is caught below and leaves the previous text in place.
                            _endtime.setText(String.valueOf(DataUtils.Timedifference(mend_time)));
                        } else {
                            onHint = false;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    _endtime.setText("  报价时间结束 ");
                    onHint = false;
                    break;
            }
        }
    };

    /**
     * 方法: 订单商家 报价列表
     */
    private void isOfferListByOrder(int order_id) {

        if (!onHint) {
            return;
        }

        try {
            // Asks for page 1 of up to 8 offers for the shown order.
            data = new JSONObject("{'OfferListByOrder':{" +
                    "'order_id':'" + order_id + "','page':'1','pageSize':'8'}}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (data == null) {
            return;
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {

            // Failures are ignored, which leaves the count at the 0 set in onStart.
            @Override
            public void requestFailure(Request request, IOException e) {
            }

            @Override
            public void requestSuccess(String result) {

                if (!onHint) {
                    return;
                }

                OfferListByOrderRoot malluser = gson.fromJson(result, OfferListByOrderRoot.class);
                if (malluser == null || malluser.getOfferListByOrder() == null) {
                    return;
                }
                OfferListByOrder malluser1 = malluser.getOfferListByOrder();
                //报价订单
                _Quantity.setText(Html.fromHtml("<font color='#fb8819'>" + malluser1.getTotalCount() + "</font>家报价"));
                ArrayList<LIST> mofferlist = (ArrayList<LIST>) malluser1.getLIST();
                // An order with no offers closes the panel, even though the order itself was
                // shown.
                if (mofferlist == null || mofferlist.size() == 0) {
                    callBackValue.SendMessageValue(1);
                    carryon = false;
                    onHint = false;
                }
            }
        });
    }

    /**
     * 方法: 指定车信息请求
     */
    private void isAutocarInfo(int collect_id) {

        if (!onHint) {
            return;
        }

        try {
            // Requests the car record for the autocar_id taken from the order.
            data = new JSONObject("{'AutocarInfo':{'autocar_id':'" + collect_id + "'}}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {

            @Override
            public void requestFailure(Request request, IOException e) {
            }

            @Override
            public void requestSuccess(String result) {

                if (!onHint) {
                    return;
                }

                // car_name is read only when Return_judgment accepts the reply for the
                // "AutocarInfo" key.
                if (returnJudgment.judgment(result, "AutocarInfo")) {

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result).getJSONObject("AutocarInfo");
                        _car.setText(jsonObject.getString("car_name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing both fields stops the countdown thread after its current sleep and makes every
        // reply that is still pending return early.
        onHint = false;
        mCountdown = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        onHint = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onHint = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
