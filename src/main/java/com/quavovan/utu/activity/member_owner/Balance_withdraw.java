/*
 * Shows a member's balance breakdown and submits a balance withdrawal. Every onResume sends two
 * asynchronous requests. CustomerStatisInfo fills the amount views and enables the confirm button
 * only when the withdrawable amount is above 0.9. CustomerInfo caches the bank fields, shows the
 * receiving account and shows an arrival date five days ahead. The confirm button builds a
 * WithdrawToUnipay request from those cached bank fields, so the request carries real account data
 * only after CustomerInfo has succeeded. The apis and data fields are shared scratch space that
 * each request method overwrites before posting.
 */
package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.activity.enterprise_owenr.Memberenterprise_mywallet_walletbalance_release;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/** 余额提现
 */
public class Balance_withdraw extends Activity {
    private TextView _consumptionmoney,_Rechargemoney,_Remainingmoney,_deductionmoney,_canmoney,_Receiptaccount,_maturitytime;
    private RelativeLayout _Rechargemoneyview,_consumptionmoneyview,_deductionmoneyview,_withdrawimg,_Receiptaccountview;
    private Button _btn;
    private ImageView _return;
    /**
     * Each request method reassigns both fields immediately before its postAsync call. A request
     * therefore sends the object built for it, and the later value of the fields is not used by
     * earlier calls.
     */
    private String apis=null;
    private JSONObject data=null;
    /**
     * The amounts are kept exactly as the server's strings. The bank fields stay null until a
     * successful CustomerInfo response.
     */
    private String coffer_prep=null,cofferExpense=null,coffer_stay=null,coffer_debt=null,cofferReclaim=null,coffer_draw=null,
            bank_name=null,bank_user=null,bank_card=null,bank_prov=null,bank_city=null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.balance_withdraw);
        YtuApplictaion.addActivity(this);
        // The views must be bound here before onResume starts requests whose callbacks write into
        // them.
        inintview();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so coming back from the account, recharge or rules
        // screens reloads the amounts and bank data.
        isCustomerStatisInfo();//获取账户金额数据
        isCustomerInfo();  //获取账户信息
    }
    private void inintview(){
        _return=(ImageView)findViewById(R.id.member_balance_withdraw_return);//返回键
        _Rechargemoneyview=(RelativeLayout)findViewById(R.id.member_balance_withdraw_Rechargemoneyview);//充值金额布局
        _Rechargemoney=(TextView)findViewById(R.id.member_balance_withdraw_Rechargemoney);//充值金额
        _consumptionmoneyview=(RelativeLayout)findViewById(R.id.member_balance_withdraw_consumptionmoneyview);//消费金额布局
        _consumptionmoney=(TextView)findViewById(R.id.member_balance_withdraw_consumptionmoney);//消费金额
        _Remainingmoney=(TextView)findViewById(R.id.member_balance_withdraw_Remainingmoney);//剩余金额
        _deductionmoneyview=(RelativeLayout)findViewById(R.id.member_balance_withdraw_deductionmoneyview);//扣款金额布局
        _deductionmoney=(TextView)findViewById(R.id.member_balance_withdraw_deductionmoney);//扣款金额
        _canmoney=(TextView)findViewById(R.id.member_balance_withdraw_canmoney);//可提现金额
        _withdrawimg=(RelativeLayout)findViewById(R.id.member_balance_withdraw_withdrawimg);//什么时候可提现
        _Receiptaccountview=(RelativeLayout)findViewById(R.id.member_balance_withdraw_Receiptaccountview);//收款账户布局
        _Receiptaccount=(TextView)findViewById(R.id.member_balance_withdraw_Receiptaccount);//收款账户
        _maturitytime=(TextView)findViewById(R.id.member_balance_withdraw_maturitytime);//到账时间
        _btn=(Button)findViewById(R.id.member_balance_withdraw_btn);//确定按钮
        //设置监听
        _return.setOnClickListener(new setOnClickListener());
        // Every clickable view gets its own listener instance, and every instance dispatches on
        // the view id.
        _btn.setOnClickListener(new setOnClickListener());
        _withdrawimg.setOnClickListener(new setOnClickListener());
        _Receiptaccountview.setOnClickListener(new setOnClickListener());
        _Rechargemoneyview.setOnClickListener(new setOnClickListener());
        _consumptionmoneyview.setOnClickListener(new setOnClickListener());
        _deductionmoneyview.setOnClickListener(new setOnClickListener());
    }
    private class setOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.member_balance_withdraw_return://返回键
                    finish();
                    break;
                case R.id.member_balance_withdraw_Rechargemoneyview://充值金额
                    startActivity(new Intent(getApplicationContext(), Member_wallet_walletbalance_recharge.class));
                    break;
                case R.id.member_balance_withdraw_consumptionmoneyview://消费金额
                    startActivity(new Intent(getApplicationContext(), Member_wallet_Expensesrecord.class));
                    break;
                case R.id.member_balance_withdraw_deductionmoneyview://扣款金额
                    // The deduction row and the withdraw-time row both open withdraw_rule.
                    startActivity(new Intent(Balance_withdraw.this,withdraw_rule.class));
                    break;
                case R.id.member_balance_withdraw_withdrawimg://可提现时间
                    startActivity(new Intent(Balance_withdraw.this,withdraw_rule.class));
                    break;
                case R.id.member_balance_withdraw_Receiptaccountview://收款账户
                    Intent intent2=new Intent(Balance_withdraw.this,Memberenterprise_mywallet_walletbalance_release.class);
                    intent2.putExtra("type","Owner");
                    startActivity(intent2);
                    break;
                case R.id.member_balance_withdraw_btn://确定提现按钮
                    // The request is refused while the account text reads "--". Otherwise it is
                    // built from the bank fields cached by isCustomerInfo.
                    if(_Receiptaccount.getText().equals("--")){
                        Toast.makeText(getApplicationContext(),"获取银行卡号失败,稍后再试!",Toast.LENGTH_SHORT).show();
                    }else{
                        // The keys use single quotes, which org.json's lenient parser accepts.
                        // JSONObject.quote escapes each value, so a quote in a bank name cannot
                        // break the JSON, and a still-null field becomes the string "null" through
                        // String.valueOf.
                        apis = "{'WithdrawToUnipay':{'bank_name':" +JSONObject.quote(String.valueOf(bank_name))+","+"'bank_user':" +
                                JSONObject.quote(String.valueOf(bank_user))+","+"'bank_card':" +JSONObject.quote(String.valueOf(bank_card))+","+"'bank_prov':" +JSONObject.quote(String.valueOf(bank_prov))+","+"'bank_city':" +
                                JSONObject.quote(String.valueOf(bank_city))+"}}";
                        try{
                            data = new JSONObject(apis);
                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
                            @Override
                            public void requestFailure(Request request, IOException e) {
                                Toast.makeText(getApplicationContext(),"请检查网络链接,稍后再试!",Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void requestSuccess(String result) {
                                // A response that arrives after Ac_destroyedUtils.Destroyed
                                // reports this activity as destroyed is dropped, so no toast or
                                // finish follows.
                                if (Ac_destroyedUtils.Destroyed(Balance_withdraw.this)){ return;}
                                // Success and failure both close the screen and differ only in the
                                // toast text.
                                if(new Return_judgment(getApplicationContext()).judgment(result,"WithdrawToUnipay")){
                                    Toast.makeText(getApplicationContext(),"提现成功!",Toast.LENGTH_SHORT).show();
                                    finish();
                                }else{
                                    Toast.makeText(getApplicationContext(),"提现失败!",Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                        });
                    }
                    break;
            }
        }
    }
    /** 获取账户金额统计 **/
    public void isCustomerStatisInfo(){
        // The customer id from the application instance is placed in single quotes as a string
        // value.
        apis = "{'CustomerStatisInfo':{'customer_id':'" + YtuApplictaion.getInstance().customer_id+"'}}";
        try{
            data = new JSONObject(apis);
        }catch(JSONException e){
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(),"请检查网络链接,稍后再试!",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void requestSuccess(String result) {
                if (Ac_destroyedUtils.Destroyed(Balance_withdraw.this)){ return;}
                // The fields are read only when Return_judgment accepts the result. getString
                // throws if a key is missing, which skips every view update after that key.
                if(new Return_judgment(getApplicationContext()).judgment(result,"CustomerStatisInfo")){
                    try {
                        JSONObject  jsonObject = new JSONObject(result).getJSONObject("CustomerStatisInfo");
                        coffer_prep =jsonObject.getString("coffer_prep");//充值
                        cofferExpense =jsonObject.getString("cofferExpense");//消费金额
                        coffer_stay =jsonObject.getString("coffer_stay");//剩余金额
                        coffer_debt =jsonObject.getString("coffer_debt");//扣款金额
                        cofferReclaim =jsonObject.getString("cofferReclaim");//可提现金额
                        coffer_draw =jsonObject.getString("coffer_draw");//已提现金额
                        _Rechargemoney.setText(coffer_prep);
                        _consumptionmoney.setText(cofferExpense);
                        _Remainingmoney.setText(coffer_stay);
                        _deductionmoney.setText(coffer_debt);
                        _canmoney.setText(cofferReclaim);
                        // The button is enabled only for a non-empty amount strictly greater than
                        // 0.9. For example, "0.95" enables it with the label "确认余额提现 0.95 元",
                        // while "0.90" or "0" disables it.
                        if ((cofferReclaim!=null&&!cofferReclaim.equals(""))&&!(Float.valueOf((cofferReclaim))<=0.9F)){
                            _btn.setEnabled(true);
                            _btn.setText("确认余额提现 "+cofferReclaim+" 元");
                            // Only the enabled branch changes the background; the disabled branch
                            // leaves whatever background the button already has.
                            Drawable drawable = getResources().getDrawable(R.drawable.bgboderhuang5);
                            _btn.setBackground(drawable);
                        }else{
                            _btn.setEnabled(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /** 获取银行信息 **/
    public void isCustomerInfo(){
        apis = "{'CustomerInfo':{'customer_id':'" +YtuApplictaion.getInstance().customer_id+"'}}";
        try{
            data = new JSONObject(apis);
        }catch(JSONException e){
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(),"请检查网络链接,稍后再试!",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) {
                if (Ac_destroyedUtils.Destroyed(Balance_withdraw.this)){ return;}
                if(new Return_judgment(getApplicationContext()).judgment(result,"CustomerInfo")){
                    try {
                        JSONObject  jsonObject = new JSONObject(result).getJSONObject("CustomerInfo");
                        bank_user=jsonObject.getString("bank_user");
                        bank_name=jsonObject.getString("bank_name");
                        bank_card=jsonObject.getString("bank_card");
                        bank_prov=jsonObject.getString("bank_prov");
                        bank_city=jsonObject.getString("bank_city");
                        // The account line is the holder name, two spaces, then the bank name
                        // directly followed by the card number.
                        _Receiptaccount.setText(bank_user+"  "+bank_name+bank_card);

                        // Formatting now and parsing it back drops the time of day, giving
                        // midnight today in the default time zone, so the date shown is five days
                        // after today whatever hour the request ran.
                        SimpleDateFormat sdf   = new SimpleDateFormat("yyyy-MM-dd");
                        String qqday = sdf.format(new Date());

                        String format = "yyyy-MM-dd";
                        SimpleDateFormat ss = new SimpleDateFormat(format);
                        Date parse = null;
                        try {
                            parse = ss.parse(qqday);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        long time = parse.getTime();//该时间到1970/1/1 0:0:0的毫秒数
                        // 5天 = 432000000 毫秒
                        time = time+ 432000000;

                        SimpleDateFormat sdf2   = new SimpleDateFormat("yyyy-MM-dd");
                        String qqday2 = sdf2.format(new Date(time ));
                        // The "前" suffix makes the label read as "by" that date.
                        _maturitytime.setText(qqday2+"前");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else{
                    // This toast appears only when the server result is rejected; network failures
                    // show the network toast instead.
                    Toast.makeText(getApplicationContext(),"获取银行卡号失败!",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate, so the application's activity list drops this screen
        // when it is destroyed.
        YtuApplictaion.removeActivity(this);
    }
}
