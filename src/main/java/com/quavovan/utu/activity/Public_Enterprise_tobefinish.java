/*
 * Shows one service order to a seller and lets the seller answer a customer's refund request.
 * onCreate reads order_id, cstatus and Quotes from the launching intent. ispostOrderbyseller then
 * posts an OfferListByOrder query. Its callback fills in the service name, price, time and the
 * payment and refund labels, and chains a CustomerInfo request for the customer ID and car. The
 * refund buttons service2 and _service3 post only while their text is the refuse or agree label
 * set by that callback; isOfferPayRefundForSeller then sends the answer and moves on to the
 * work-order list. The order-detail link picks its screen from the service label text, so it does
 * nothing until the first response has arrived.
 */
package com.quavovan.utu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_SynthesisActivity;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_releaseorderActivity;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_releaseorderFoilActivity;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_releaseorderInsuranceActivity;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_releaseorderPaintingActivity;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_releaseorderTiresActivity;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_workorderActivity;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 等到确认的订单
 * cstatus = wait为待服务 ，done为已完成；
 *  is_payment ==1 用户已经支付
 *  is_pay_refund 是否申请了退款
 *  is_pay_refund_done 是否已退款
 *  is_pay_refund_dead 是否是已经拒绝退款的状态
 *  is_ok  用户是否已确认该报价
 *  id_code 编号
 */
public class Public_Enterprise_tobefinish extends Activity {
    private ImageView _return;
    private TextView car;//汽车
    private TextView _Paid;//金额标题
    private TextView price;//价格
    private TextView service;//服务类型
    private TextView service2;//服务状态，拒绝退款按钮
    private TextView _service3;//同意退款按钮
    private TextView ID;
    private TextView years;
    private TextView refund;//付款状态
    private TextView _toworkorder;
    /**
     * Order id from the "order_id" extra; when it is null no query is sent, and it is also
     * forwarded to the detail screen.
     */
    private String Order_id;
    private String apis = null;
    /**
     * Request body shared by all three post methods; each one rebuilds it just before its own
     * postAsync call.
     */
    private JSONObject data = null;
    /**
     * Reused for every detail-screen launch; each branch's setClass and putExtra overwrite the
     * previous target and extras.
     */
    private Intent mIntent = new Intent();
    private Return_judgment Rj = null;
    /**
     * Parsed response, overwritten by both the order callback and the customer callback.
     */
    private JSONObject jsonObjec = null;
    private JSONObject OfferListByOrder = null;
    private JSONObject mOrder = null;//Order,订单信息
    private JSONArray LIST = null;//LIST 报价信息
    /**
     * Set only from the offer with is_ok == 1; while it is null, isOfferPayRefundForSeller shows
     * an error instead of posting.
     */
    private String offer_id = null;//报价编号
    /**
     * Compared in the callback only when the confirmed offer has no refund request; also forwarded
     * unchanged to the detail screen.
     */
    private String cstatus = null;
    /**
     * Only the exact value "Quotes" counts: it relabels the amount title and status before data
     * loads, and it sends hide "---" instead of "hide".
     */
    private String Quotes = null;
    /**
     * 初始化
     */
    private void inint() {
        // Must run after setContentView, because each findViewById looks up the layout inflated
        // there.
        _return = (ImageView) findViewById(R.id.public_enterprise_tobefinish_return);
        car = (TextView) findViewById(R.id.public_enterprise_tobefinish_car);
        _Paid = (TextView) findViewById(R.id.public_enterprise_tobefinish_Paid);
        //售价
        price = (TextView) findViewById(R.id.public_enterprise_tobefinish_price);
        service = (TextView) findViewById(R.id.public_enterprise_tobefinish_service);//服务类型
        service2 = (TextView) findViewById(R.id.public_enterprise_tobefinish_service2);//服务状态
        _service3 = (TextView) findViewById(R.id.public_enterprise_tobefinish_service3);
        ID = (TextView) findViewById(R.id.public_enterprise_tobefinish_id);
        years = (TextView) findViewById(R.id.public_enterprise_tobefinish_years);
        refund = (TextView) findViewById(R.id.public_enterprise_tobefinish_refund);

        _toworkorder = (TextView) findViewById(R.id.public_enterprise_tobefinish_Toworkorder);


        // Each clickable view gets its own instance of the inner listener, which dispatches on the
        // view id.
        _return.setOnClickListener(new setOnClickListener());
        _toworkorder.setOnClickListener(new setOnClickListener());
        service2.setOnClickListener(new setOnClickListener());
        _service3.setOnClickListener(new setOnClickListener());


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_enterprise_tobefinish);
        // Adds this screen to the application's activity list; onDestroy removes it again.
        YtuApplictaion.addActivity(this);
        inint();
        // Rj must exist before the query below, because the success callback calls Rj.judgment.
        Rj = new Return_judgment(getApplicationContext());
        Intent intent = getIntent();
        Order_id = intent.getStringExtra("order_id");
        cstatus = intent.getStringExtra("cstatus");
        Quotes = intent.getStringExtra("Quotes");
        // These labels are set before the query; the callback may later overwrite service2 with a
        // refund or service status.
        if (Quotes != null && Quotes.equals("Quotes")) {
            _Paid.setText("报价金额");
            service2.setText("已报价");
        }
        ispostOrderbyseller();


    }

    /**
     * 查询报价单详情  OfferListByOrder
     * offer_id //报价编号
     * cstatus = wait为待服务 ，done为已完成；
     * is_payment ==1 用户已经支付
     * is_pay_refund 是否申请了退款
     * is_pay_refund_done  是否已经退款
     * is_pay_refund_dead 是否是已经拒绝退款的状态
     * is_ok  用户是否已确认该报价
     */
    public void ispostOrderbyseller() {
        // Without an order id no request is sent, and the labels keep their layout defaults.
        if (Order_id == null) {
            Toast.makeText(this, "数据获取失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The body has the shape {"OfferListByOrder":{"order_id":...}}; a JSONException here
            // is only logged.
            data = new JSONObject().put("OfferListByOrder",
                    new JSONObject().put("order_id", Order_id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(Public_Enterprise_tobefinish.this, "数据加载失败！请重新获取！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) {
                // The response can arrive after the screen is gone; this check returns before any
                // view is touched.
                if (Ac_destroyedUtils.Destroyed(Public_Enterprise_tobefinish.this)) {
                    return;
                }
                // Only responses that Rj.judgment accepts for the OfferListByOrder key are parsed;
                // otherwise the screen stays unchanged.
                if (Rj.judgment(result, "OfferListByOrder")) {

                    try {
                        jsonObjec = new JSONObject(result);
                        OfferListByOrder = jsonObjec.getJSONObject("OfferListByOrder");
                        mOrder = OfferListByOrder.getJSONObject("Order");
                        LIST = OfferListByOrder.getJSONArray("LIST");
                        //服务编号转为服务名称
                        service.setText(isService(mOrder.getInt("service_id")));
                        //客户信息
                        CustomerInfo(mOrder.opt("customer_id") + "");
                        // Scans offers in array order. The first offer with is_ok == 1 sets the
                        // final labels and returns from the callback, ending the scan. Example:
                        // LIST = [own unconfirmed offer at 100, confirmed offer at 120] shows 100
                        // first, then 120.
                        for (int i = 0; i < LIST.length(); i++) {
                            JSONObject Object = (JSONObject) LIST.get(i);
                            if (Object.getInt("is_ok") == 1) {//已确认的报价
                                // Only is_payment == 1 counts as paid; any other value shows the
                                // unpaid label.
                                refund.setText(Object.getInt("is_payment") == 1 ? "用户已付款" : "用户未付款");
                                offer_id = String.valueOf(Object.getInt("offer_id"));
                                price.setText(String.valueOf(Object.opt("price")));//售价
                                years.setText(Object.getString("datetime"));//时间
                                // A refund was requested, so both buttons get live refuse/agree
                                // labels. The returns below skip the cstatus checks, so a refund
                                // state wins over wait or done.
                                if (Object.getInt("is_pay_refund") == 1) {//用户申请退款状态，执行两个按钮
                                    service2.setText("拒绝退款");
                                    _service3.setText("同意退款");
                                    // Refund already done: _service3 is blanked and disabled, and
                                    // service2 shows a label that no click branch matches, so
                                    // neither button can post again.
                                    if (Object.getInt("is_pay_refund_done") == 1) {
                                        //已经退款状态
                                        _service3.setText(" ");
                                        _service3.setEnabled(false);
                                        _service3.setTextColor(Color.parseColor("#666666"));
                                        service2.setText("已经退款");
                                        return;
                                    }

                                    // Refund refused: service2 is greyed and disabled, while
                                    // _service3 keeps the agree label, so an agree tap still posts
                                    // "1".
                                    if (Object.getInt("is_pay_refund_dead") == 1) {//拒绝退款
                                        _service3.setText("同意退款");
                                        service2.setEnabled(false);
                                        service2.setTextColor(Color.parseColor("#666666"));
                                        service2.setText("已拒退款");
                                    }
                                    return;

                                }
                                // Any cstatus other than wait or done leaves service2 as onCreate
                                // or the layout set it.
                                if (cstatus.equals("wait")) {
                                    service2.setText("待服务");
                                    return;
                                }
                                if (cstatus.equals("done")) {
                                    service2.setText("服务完成");
                                }

                                return;
                            }

                            // This seller's unconfirmed offer, matched against the application's
                            // seller_id. Later entries from the same seller overwrite price and
                            // time, unless a confirmed offer returns first.
                            if (Object.getInt("seller_id") == YtuApplictaion.getInstance().seller_id) {
                                //本商家的报价，用户未确认
                                price.setText(String.valueOf(Object.opt("price")));//售价
                                years.setText(Object.getString("datetime"));//时间
                                refund.setText("等待用户确认");
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });


    }

    /**
     * 获取客户信息
     * CustomerInfo
     * id_code ID编号
     * car_name ;
     */
    private void CustomerInfo(String id) {
        try {
            // Sent as {"CustomerInfo":{"customer_id":id}}, overwriting the shared data field.
            data = new JSONObject().put("CustomerInfo",
                    new JSONObject().put("customer_id", id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(Public_Enterprise_tobefinish.this, "数据加载失败！请重新获取！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) {
                // Same destroyed-screen guard as the order callback, so late responses never touch
                // views.
                if (Ac_destroyedUtils.Destroyed(Public_Enterprise_tobefinish.this)) {
                    return;
                }
                // Parsed without an Rj.judgment check. A missing CustomerInfo object throws before
                // any label changes; a missing car_name throws after ID is already set.
                try {
                    jsonObjec = new JSONObject(result);
                    JSONObject CustomerInfo = jsonObjec.getJSONObject("CustomerInfo");
                    // opt keeps a missing id_code from throwing; the label then reads " ID null".
                    ID.setText(String.valueOf(" ID " + CustomerInfo.opt("id_code")));
                    car.setText(CustomerInfo.getString("car_name"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 服务编号转为服务名称
     */
    private String isService(int i) {
        // Maps service_id to the label shown in service. Codes 7 to 11 and any unlisted code fall
        // through to the manual-confirm text. Code 2 has a label but no branch in the click
        // handler, so its link does nothing; 12 opens Enterprise_SynthesisActivity.
        if (i == 1) {
            return String.valueOf("保养");
        }
        if (i == 2) {
            return String.valueOf("洗车");
        }
        if (i == 3) {
            return String.valueOf("喷漆");
        }
        if (i == 4) {
            return String.valueOf("轮胎");
        }
        if (i == 5) {
            return String.valueOf("贴膜");
        }
        if (i == 6) {
            return String.valueOf("保险");
        }
        if (i == 12) {
            return String.valueOf("综合服务");
        }
        return String.valueOf("请手动确认");
    }

    /**
     * OfferPayRefundForSeller //商家响应用户 退款申请
     * offer_id//报价编号
     * is_ok //是否同意提交字符串 1或0
     */
    private void isOfferPayRefundForSeller(String is) {
        // offer_id stays null until the order query has found a confirmed offer.
        if (offer_id == null) {
            Toast.makeText(this, "获取报价id号失败！请重新获取！", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // is is "0" from the refuse button or "1" from the agree button, sent as a string.
                data = new JSONObject().put("OfferPayRefundForSeller",
                        new JSONObject().put("offer_id", offer_id).put("is_ok", is));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    Toast.makeText(Public_Enterprise_tobefinish.this, "请检查网络稍后再试！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void requestSuccess(String result) {
                    if (Ac_destroyedUtils.Destroyed(Public_Enterprise_tobefinish.this)) {
                        return;
                    }
                    // On success the work-order list opens with message PayRefundWaitEvent and
                    // this screen finishes; on failure the seller stays here and can tap again.
                    if (Rj.judgment(result, "OfferPayRefundForSeller")) {
                        Toast.makeText(Public_Enterprise_tobefinish.this, "提交成功！", Toast.LENGTH_SHORT).show();
                        Intent mintent = new Intent(getApplicationContext(), Enterprise_workorderActivity.class);
                        mintent.putExtra("message", "PayRefundWaitEvent");//退款状态
                        startActivity(mintent);
                        finish();
                    } else {
                        Toast.makeText(Public_Enterprise_tobefinish.this, "提交失败！", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry that onCreate added to the application's activity list.
        YtuApplictaion.removeActivity(this);
        setContentView(R.layout.empty_view_null);
        // Clears view and response references. Callbacks that arrive later return early through
        // Ac_destroyedUtils before reading them.
        car = null;
        price = null;//售价
        service = null;
        service2 = null;
        ID = null;
        years = null;
        refund = null;
        _toworkorder = null;
        Order_id = null;
        apis = null;
        data = null;
        mIntent = new Intent();
        Rj = null;
        jsonObjec = null;
        OfferListByOrder = null;
        mOrder = null;//Order
        LIST = null;//LIST
        offer_id = null;
    }

    /**
     * One class handles all four clickable views by switching on the view id.
     */
    private class setOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.public_enterprise_tobefinish_return:
                    finish();
                    break;
                case R.id.public_enterprise_tobefinish_Toworkorder://跳转界面
                    //按服务类型打开对应的订单界面
                    if (service.getText().equals("保养")) {
                        mIntent.setClass(getApplicationContext(), Enterprise_releaseorderActivity.class);
                        mIntent.putExtra("order_id", Order_id);
                        // Quotes mode forwards hide as "---", otherwise "hide"; every branch below
                        // repeats the same rule.
                        if (Quotes != null && Quotes.equals("Quotes")) {
                            mIntent.putExtra("hide", "---");
                        } else {
                            mIntent.putExtra("hide", "hide");
                        }
                        mIntent.putExtra("cstatus", cstatus);

                        startActivity(mIntent);
                        return;
                    }
                    if (service.getText().equals("喷漆")) {
                        mIntent.setClass(getApplicationContext(), Enterprise_releaseorderPaintingActivity.class);
                        mIntent.putExtra("order_id", Order_id);
                        if (Quotes != null && Quotes.equals("Quotes")) {
                            mIntent.putExtra("hide", "---");
                        } else {
                            mIntent.putExtra("hide", "hide");
                        }
                        mIntent.putExtra("cstatus", cstatus);
                        startActivity(mIntent);
                        return;
                    }
                    if (service.getText().equals("轮胎")) {
                        mIntent.setClass(getApplicationContext(), Enterprise_releaseorderTiresActivity.class);
                        mIntent.putExtra("order_id", Order_id);
                        if (Quotes != null && Quotes.equals("Quotes")) {
                            mIntent.putExtra("hide", "---");
                        } else {
                            mIntent.putExtra("hide", "hide");
                        }
                        mIntent.putExtra("cstatus", cstatus);
                        startActivity(mIntent);
                        return;
                    }
                    if (service.getText().equals("贴膜")) {
                        mIntent.setClass(getApplicationContext(), Enterprise_releaseorderFoilActivity.class);
                        mIntent.putExtra("order_id", Order_id);
                        if (Quotes != null && Quotes.equals("Quotes")) {
                            mIntent.putExtra("hide", "---");
                        } else {
                            mIntent.putExtra("hide", "hide");
                        }
                        mIntent.putExtra("cstatus", cstatus);
                        startActivity(mIntent);
                        return;
                    }
                    if (service.getText().equals("保险")) {
                        mIntent.setClass(getApplicationContext(), Enterprise_releaseorderInsuranceActivity.class);
                        mIntent.putExtra("order_id", Order_id);
                        if (Quotes != null && Quotes.equals("Quotes")) {
                            mIntent.putExtra("hide", "---");
                        } else {
                            mIntent.putExtra("hide", "hide");
                        }
                        mIntent.putExtra("cstatus", cstatus);
                        startActivity(mIntent);
                        return;
                    }
                    if (service.getText().equals("综合服务")) {
                        mIntent.setClass(getApplicationContext(), Enterprise_SynthesisActivity.class);
                        mIntent.putExtra("order_id", Order_id);
                        if (Quotes != null && Quotes.equals("Quotes")) {
                            mIntent.putExtra("hide", "---");
                        } else {
                            mIntent.putExtra("hide", "hide");
                        }
                        mIntent.putExtra("cstatus", cstatus);
                        startActivity(mIntent);
                        return;
                    }

                    break;
                case R.id.public_enterprise_tobefinish_service2:
                    // Posts only while the label reads the refuse text from the refund branch;
                    // pending, done or refused labels make the tap do nothing.
                    if (service2.getText().equals("拒绝退款")) {
                        isOfferPayRefundForSeller("0");
                    }
                    break;
                case R.id.public_enterprise_tobefinish_service3:
                    // Posts agree only while the label reads the agree text; after a completed
                    // refund it is blank and disabled.
                    if (_service3.getText().equals("同意退款")) {
                        isOfferPayRefundForSeller("1");
                    }
                    break;
            }

        }
    }
}
