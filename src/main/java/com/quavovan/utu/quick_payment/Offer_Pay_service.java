/*
 * Lets the user pick one service for a work order and returns it to the caller. The caller passes
 * a list of integer service codes in the "intserver" extra. onCreate makes the radio button for
 * each listed code visible, and codes 1 to 13 each map to one button. Picking a radio button calls
 * putservice, which sets result code 9 with the service name in "service" and its code as a string
 * in "date", then closes the screen. The background button and the down arrow close the screen
 * without setting a result.
 */
package com.quavovan.utu.quick_payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;

import java.util.ArrayList;

/**
 * 工单服务选择
 */

public class Offer_Pay_service extends Activity{
    private Button _bgbtn;
    private ImageButton _down;
    private RadioGroup _rdgrp;
    private RadioButton _by, _pq, _xc, _bx, _lt, _tm, _gh, _wx, _zx, _jy, _wzcx, _pg, _qt,_tcc;
    /**
     * The empty list set here is replaced in onCreate by the caller's list.
     */
    private ArrayList<Integer> intserver = new ArrayList<>();
    /**
     * One Intent is built in onCreate and reused as the result carrier by putservice.
     */
    private Intent intent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offer_pay_service);
        YtuApplictaion.addActivity(this);
        inintview();
        // The Intent is created after the listeners are attached, but listeners only fire on user
        // input, which comes after onCreate returns.
        intent = new Intent();
        // The caller must supply this extra: a missing one yields null, and the size() call below
        // would then throw.
        intserver = getIntent().getIntegerArrayListExtra("intserver");
        // The loop only makes buttons visible and never hides one. Buttons not named in the list
        // keep the visibility the layout gives them, and values outside 1 to 13 are ignored. A
        // repeated code just makes the same button visible twice. For example, the list [1, 2]
        // shows the 保养 and 洗车 buttons.
        if (intserver.size() > 0) {
            for (int i = 0; i < intserver.size(); i++) {
                switch (intserver.get(i)) {
                    case 1:
                        _by.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        _xc.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        _pq.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        _lt.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        _tm.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        _bx.setVisibility(View.VISIBLE);
                        break;
                    case 7:
                        _jy.setVisibility(View.VISIBLE);
                        break;
                    case 8:
                        _zx.setVisibility(View.VISIBLE);
                        break;
                    case 9:
                        _wzcx.setVisibility(View.VISIBLE);
                        break;
                    case 10:
                        _gh.setVisibility(View.VISIBLE);
                        break;
                    case 11:
                        _pg.setVisibility(View.VISIBLE);
                        break;
                    case 12:
                        _wx.setVisibility(View.VISIBLE);
                        break;
                    case 13:
                        _tcc.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * The 其他 button is looked up here but no code in the onCreate loop makes it visible.
     */
    private void inintview() {
        _bgbtn = (Button) findViewById(R.id.offer_pay_service_bgbtn);
        _down = (ImageButton) findViewById(R.id.offer_pay_service_down);
        _rdgrp = (RadioGroup) findViewById(R.id.offer_pay_service_rdgrp);
        _by = (RadioButton) findViewById(R.id.offer_pay_service_by);
        _pq = (RadioButton) findViewById(R.id.offer_pay_service_pq);
        _xc = (RadioButton) findViewById(R.id.offer_pay_service_xc);
        _bx = (RadioButton) findViewById(R.id.offer_pay_service_bx);
        _lt = (RadioButton) findViewById(R.id.offer_pay_service_lt);
        _tm = (RadioButton) findViewById(R.id.offer_pay_service_tm);
        _gh = (RadioButton) findViewById(R.id.offer_pay_service_gh);
        _wx = (RadioButton) findViewById(R.id.offer_pay_service_wx);
        _zx = (RadioButton) findViewById(R.id.offer_pay_service_zx);
        _jy = (RadioButton) findViewById(R.id.offer_pay_service_jy);
        _wzcx = (RadioButton) findViewById(R.id.offer_pay_service_wzcx);
        _pg = (RadioButton) findViewById(R.id.offer_pay_service_pg);
        _qt = (RadioButton) findViewById(R.id.offer_pay_service_qt);
        _tcc = (RadioButton)findViewById(R.id.offer_pay_service_tcc);

        _bgbtn.setOnClickListener(new setOnClickListener());
        // The radio group reports selections through the checked-change callback, not through
        // clicks, so it gets the same listener class through a different interface.
        _rdgrp.setOnCheckedChangeListener(new setOnClickListener());
        _down.setOnClickListener(new setOnClickListener());
    }

    /**
     * setresult
     *
     * @param service
     * @param date
     */
    private void putservice(String service, String date) {
        // The numeric code travels under the key "date" as a string. Picking 洗车, for example,
        // returns service "洗车" with date "2", matching code 2 in the visibility switch.
        intent.putExtra("date", date);
        intent.putExtra("service", service);
        // Result code 9 differs from the 10 used by the payment-method picker, so a caller that
        // handles both can tell the two results apart by code.
        setResult(9, intent);
        // Finishing right after the first selection means only one service is returned per visit.
        // Re-tapping a button that is already checked fires no change event.
        finish();
    }

    /**
     * A single class serves both click and checked-change events. Each registration creates a new
     * instance, which is harmless because the class holds no state.
     */
    private class setOnClickListener implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.offer_pay_service_bgbtn:
                    finish();
                    break;
                case R.id.offer_pay_service_down:
                    finish();
                    break;
            }
        }

        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // Each case sends back the code that made its button visible in onCreate. For example,
            // 停车 returns "13", and code 13 is what showed the 停车 button.
            switch (checkedId) {
                case R.id.offer_pay_service_by:
                    putservice("保养", "1");
                    break;
                case R.id.offer_pay_service_pq:
                    putservice("喷漆", "3");
                    break;
                case R.id.offer_pay_service_xc:
                    putservice("洗车", "2");
                    break;
                case R.id.offer_pay_service_bx:
                    putservice("保险", "6");
                    break;
                case R.id.offer_pay_service_lt:
                    putservice("轮胎", "4");
                    break;
                case R.id.offer_pay_service_tm:
                    putservice("贴膜", "5");
                    break;
                case R.id.offer_pay_service_gh:
                    putservice("验车过户", "10");
                    break;
                case R.id.offer_pay_service_wx:
                    putservice("维修", "12");
                    break;
                case R.id.offer_pay_service_zx:
                    putservice("咨询", "8");
                    break;
                case R.id.offer_pay_service_jy:
                    putservice("救援", "7");
                    break;
                case R.id.offer_pay_service_wzcx:
                    putservice("违章查询", "9");
                    break;
                case R.id.offer_pay_service_pg:
                    putservice("评估", "11");
                    break;
                case R.id.offer_pay_service_qt:
                    // 其他 returns "12", the same code that 维修 returns.
                    putservice("其他", "12");
                    break;
                case R.id.offer_pay_service_tcc:
                    putservice("停车", "13");
                    break;
            }

        }
    }
}
