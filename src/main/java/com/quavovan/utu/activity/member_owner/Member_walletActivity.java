package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovan.utu.R;
import com.quavovan.utu.SQLite.SqlistOpen;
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
 * 财富记录
 */
public class Member_walletActivity extends Activity {

    private ImageView _return;
    private RelativeLayout walletbalance;
    private ImageView _walletbalance_red;
    private RelativeLayout _Expenses_record;
    private TextView _coffer_stay, _cofferExpense, _subsidy;
    private String to_whom = null;
    private String do_what = null;
    private RelativeLayout _subsidyview;
    private Return_judgment returnJudgment;
    private SqlistOpen mySQLite;
    private JSONObject data;
    private double mmoney = 0.00;
    private int refreshCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_wallet);
        // This registration is undone by removeActivity in onDestroy.
        YtuApplictaion.addActivity(this);

        inint();
        returnJudgment = new Return_judgment(getApplicationContext());
        // mySQLite and returnJudgment must exist before onResume, which calls Reddot_Inquire and
        // all three requests.
        mySQLite = new SqlistOpen(Member_walletActivity.this);

    }

    private void inint() {
        _return = (ImageView) findViewById(R.id.member_wallet_return);
        walletbalance = (RelativeLayout) findViewById(R.id.member_wallet_walletbalance);
        _walletbalance_red = (ImageView) findViewById(R.id.member_wallet_walletbalance_red);
        _Expenses_record = (RelativeLayout) findViewById(R.id.member_wallet_Expenses_record);
        _coffer_stay = (TextView) findViewById(R.id.member_wallet_coffer_stay);
        _cofferExpense = (TextView) findViewById(R.id.member_wallet_cofferExpense);
        _subsidyview = (RelativeLayout) findViewById(R.id.member_wallet_subsidyview);
        _subsidy = (TextView) findViewById(R.id.member_wallet_subsidy);

        _return.setOnClickListener(new setOnClickListener());
        walletbalance.setOnClickListener(new setOnClickListener());
        _Expenses_record.setOnClickListener(new setOnClickListener());
        _subsidyview.setOnClickListener(new setOnClickListener());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen re-reads the red dot and restarts all three requests, so
        // values changed on child screens show up here.
        Reddot_Inquire(0, -1);
        isPaymentListForCustomer();
        isCustomerStatisInfo();
    }

    private class setOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.member_wallet_return:
                    finish();
                    break;
                case R.id.member_wallet_walletbalance:
                    if (_walletbalance_red.getVisibility()==View.VISIBLE){
                        // The dot is cleared in the database before the balance screen opens, so
                        // it stays hidden when onResume runs again.
                        Reddot_Inquire(1, 0);
                    }
                    startActivity(new Intent(Member_walletActivity.this, Member_wallet_walletbalanceActivity.class));

                    break;
                case R.id.member_wallet_Expenses_record:
                    startActivity(new Intent(Member_walletActivity.this, Member_wallet_Expensesrecord.class));
                    break;
                case R.id.member_wallet_subsidyview:
                    startActivity(new Intent(getApplicationContext(), Member_customerservice_we.class).putExtra("customerservice", 1));
                    break;
            }
        }
    }

    /*
    花费记录
    */
    private void isPaymentListForCustomer() {

        final int refresh = ++refreshCount;
        try {
            // A single page of up to 9999 records is requested, so the sum covers only the records
            // returned in that page.
            data = new JSONObject("{'PaymentListForCustomer':{'page':'1','pageSize':'9999','pay_done':'1','is_backed':'0'}}");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkhttpUtils okhttpUtils2 = OkhttpUtils.getInstance(); //自定义的类
        okhttpUtils2.postAsync2(this, data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestSuccess(String result) {

                // The reply can arrive after this screen has been destroyed, so it returns before
                // touching any view.
                if (Ac_destroyedUtils.Destroyed(Member_walletActivity.this)) return;
                if (refresh != refreshCount) return;
                if (returnJudgment.judgment(result, "PaymentListForCustomer")) {

                    try {
                        JSONObject mobject = new JSONObject(result);
                        JSONObject PaymentListForCustomer = mobject.getJSONObject("PaymentListForCustomer");
                        if (PaymentListForCustomer.getInt("totalCount") >= 0) {
                            // mmoney is reset here and when the payment reply is rejected. The
                            // paycash step never resets it, so that step must always run after this one.
                            mmoney = 0.00;
                            JSONArray LIST = PaymentListForCustomer.getJSONArray("LIST");
                            for (int i = 0; i < LIST.length(); i++) {
                                JSONObject object = (JSONObject) LIST.get(i);
                                mmoney = (mmoney + Double.valueOf(object.getString("money")));

                                // The total is written only after the last item. An empty LIST
                                // writes nothing here, and the paycash request that follows sets
                                // the text instead.
                                if (i >= LIST.length() - 1) {
                                    _cofferExpense.setText(String.format("%.2f", mmoney) + "元");
                                }
                            }
                        }
                        // Paycash totals are requested only after payment totals are summed,
                        // because both add into the same mmoney field. Payments 12.5 and 7.5 plus
                        // paycash 30 show "50.00元".
                        isPaycashListForCustomer();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The paycash request runs even when the payment reply is rejected. In that
                    // case mmoney is cleared first, so only paycash amounts are summed.
                    mmoney = 0.00;
                    isPaycashListForCustomer();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }

    /*
    * 快捷支付
    *
    * */
    private void isPaycashListForCustomer() {

        final int refresh = refreshCount;
        try {
            data = new JSONObject("{'PaycashListForCustomer':{'page':'1','pageSize':'9999','pay_done':1}}");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkhttpUtils okhttpUtils2 = OkhttpUtils.getInstance(); //自定义的类
        okhttpUtils2.postAsync2(this, data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestSuccess(String result) {

                if (Ac_destroyedUtils.Destroyed(Member_walletActivity.this)) return;
                if (refresh != refreshCount) return;
                if (returnJudgment.judgment(result, "PaycashListForCustomer")) {

                    try {
                        JSONObject mobject = new JSONObject(result);
                        JSONObject PaycashListForCustomer = mobject.getJSONObject("PaycashListForCustomer");
                        if (PaycashListForCustomer.getInt("totalCount") > 0) {

                            JSONArray LIST = PaycashListForCustomer.getJSONArray("LIST");
                            for (int i = 0; i < LIST.length(); i++) {
                                JSONObject object = (JSONObject) LIST.get(i);
                                mmoney = (mmoney + Double.valueOf(object.getString("money")));


                            }
                            // This adds the paycash amounts to the payment sum and shows the
                            // combined total with two decimals.
                            _cofferExpense.setText(String.format("%.2f", mmoney) + "元");

                        } else {
                            // With no paycash records the running total is shown with two decimals.
                            _cofferExpense.setText(String.format("%.2f", mmoney) + "元");
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }

    /*
    钱包里的余额信息
     */
    private void isCustomerStatisInfo() {

        try {
            // customer_id is placed straight into the JSON text, so its value must not break the
            // quoting.
            data = new JSONObject("{'CustomerStatisInfo':{'customer_id':'" + YtuApplictaion.getInstance().customer_id + "'}}");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkhttpUtils okhttpUtils2 = OkhttpUtils.getInstance(); //自定义的类
        okhttpUtils2.postAsync2(this, data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestSuccess(String result) {

                if (Ac_destroyedUtils.Destroyed(Member_walletActivity.this)) return;
                if (returnJudgment.judgment(result, "CustomerStatisInfo")) {

                    try {
                        JSONObject mobject = new JSONObject(result);
                        JSONObject CustomerStatisInfo = mobject.getJSONObject("CustomerStatisInfo");
                        _coffer_stay.setText(CustomerStatisInfo.getString("coffer_stay") + "元");
                        // The highlight colour is set only once a valid reply has arrived.
                        _subsidy.setTextColor(Color.parseColor("#fb8819"));
                        _subsidy.setText(CustomerStatisInfo.getString("subsidy_stay") + "元");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }


/*
对我补贴的订单记录
*/

    private void isDepositListForCustomer() {

        try {
            data = new JSONObject("{'DepositListForCustomer':{ 'page':' 1 ','pageSize':'8','pay_done':'1'}}");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkhttpUtils okhttpUtils2 = OkhttpUtils.getInstance(); //自定义的类
        okhttpUtils2.postAsync2(this, data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestSuccess(String result) {

                if (Ac_destroyedUtils.Destroyed(Member_walletActivity.this)) return;
                if (returnJudgment.judgment(result, "DepositListForCustomer")) {

                    try {
                        JSONObject mobject = new JSONObject(result);
                        JSONObject DepositListForCustomer = mobject.getJSONObject("DepositListForCustomer");
                        if (DepositListForCustomer.getInt("totalCount") > 0) {

                            JSONArray LIST = DepositListForCustomer.getJSONArray("LIST");
                            JSONObject res = (JSONObject) LIST.get(0);
                            if (res.getInt("pay_done") == 1) {
                                if (res.optJSONObject("Seller") == null) {
                                    to_whom = "全网店铺";
                                } else {
                                    JSONObject Seller = res.getJSONObject("Seller");
                                    to_whom = Seller.getString("name");
                                }
                                if (res.getString("do_what").equals("wash"))
                                    do_what = "洗车项目";
                                else if (res.getString("do_what").equals("keep"))
                                    do_what = "全项目类";
                                else if (res.getString("do_what").equals("paycash"))
                                    do_what = "快捷支付";

                                _subsidy.setText(to_whom + "  " + do_what + new Double(Double.valueOf(res.getString("buy_rate"))).intValue() + "折");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }

    //数据库，是否有未处理支付成功消息
    private void Reddot_Inquire(int type_, int state) {
        // A database handle is opened on every call and closed at the end of this method,
        // whichever branch runs.
        SQLiteDatabase db = mySQLite.getWritableDatabase();
        ContentValues values = new ContentValues();
        //查询
        if (type_ == 0) {
            /**
             * SQLiteDatabase中有个rawQuery()和query()方法
             */
            Cursor cursor = db.query("vip_reddot", null, null, null, null, null, null);
            if (cursor.getCount() != 0) {
                // Every row is checked in turn, so the last row holding "1" or "0" decides the
                // dot. Any other value leaves the dot as it was.
                while (cursor.moveToNext()) {
                    if (cursor.getString(cursor.getColumnIndex("paywaitevent")).equals("1")) {
                        _walletbalance_red.setVisibility(View.VISIBLE);
                    } else if (cursor.getString(cursor.getColumnIndex("paywaitevent")).equals("0")) {
                        _walletbalance_red.setVisibility(View.GONE);
                    }
                }

            }
            cursor.close();//使用完后一定要关闭游标
        }
        //清除红点信息
        else if (type_ == 1) {
            // Only state 0 does anything: it clears row _id 1 and hides the dot. Other states only
            // open and close the database.
            if (state == 0) {
                values.put("paywaitevent", "0");
                db.update("vip_reddot", values, "_id=?", new String[]{"1"});
                _walletbalance_red.setVisibility(View.GONE);
            }
        }
        db.close();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The content is swapped for an empty layout and view references are dropped as this
        // screen is torn down.
        setContentView(R.layout.empty_view_null);
        YtuApplictaion.removeActivity(this);
        _return.setBackgroundResource(0);
        _return = null;
        walletbalance = null;
        _Expenses_record = null;
        System.gc();
    }


}
