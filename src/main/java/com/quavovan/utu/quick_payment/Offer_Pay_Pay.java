/*
 * Lets the user pick a payment method and hands it back to the calling activity. Tapping one of
 * the three method rows calls putPay, which sets result code 10 with the method name in the "Pay"
 * extra and then closes the screen. The background button and the down arrow close the screen
 * without setting any result. The activity registers itself in the application's activity list in
 * onCreate and removes itself in onDestroy.
 */
package com.quavovan.utu.quick_payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;

/**
 * 工单支付方式
 */

public class Offer_Pay_Pay extends Activity{
    private Button _bgbtn;
    private ImageButton _down;
    private RelativeLayout _zfb,_wx,_yl;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offer_pay_pay);
        YtuApplictaion.addActivity(this);
        // Views are looked up after setContentView, because findViewById returns null before the
        // layout is set.
        inintview();
    }
    private void inintview(){
        _bgbtn=(Button) findViewById(R.id.offer_pay_pay_bgbtn);
        _down=(ImageButton)findViewById(R.id.offer_pay_pay_down);
        _zfb=(RelativeLayout)findViewById(R.id.offer_pay_pay_zfb);
        _wx=(RelativeLayout)findViewById(R.id.offer_pay_pay_wx);
        _yl=(RelativeLayout)findViewById(R.id.offer_pay_pay_yl);

        // Each view gets its own listener instance; the listener holds no state, so the instances
        // all behave the same.
        _bgbtn.setOnClickListener(new setOnClickListener());
        _down.setOnClickListener(new setOnClickListener());
        _zfb.setOnClickListener(new setOnClickListener());
        _wx.setOnClickListener(new setOnClickListener());
        _yl.setOnClickListener(new setOnClickListener());
    }

    /**
     * setresult
     * @param Pay
     */
    private void putPay(String Pay) {
        Intent intent = new Intent();
        intent.putExtra("Pay",Pay);
        // The caller has to check for result code 10 rather than RESULT_OK to see that a method
        // was picked. For example, tapping the WeChat row returns 10 with "Pay" set to "微信".
        setResult(10,intent);
        // Finishing straight away delivers the result at once, so only one method can be returned
        // per visit.
        finish();
    }

    private class setOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.offer_pay_pay_bgbtn:
                    finish();
                    break;
                case R.id.offer_pay_pay_down:
                    finish();
                    break;
                case R.id.offer_pay_pay_wx:
                    putPay("微信");
                    break;
                case R.id.offer_pay_pay_zfb:
                    putPay("支付宝");
                    break;
                case R.id.offer_pay_pay_yl:
                    putPay("银联");
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with addActivity in onCreate, so the application list drops the activity once
        // it is destroyed.
        YtuApplictaion.removeActivity(this);
    }
}
