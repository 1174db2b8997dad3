/*
 * Shows one of two usage agreements, chosen by the "Variety" string extra, and offers only a back
 * button. onCreate inflates the layout, registers with the application's activity list, wires the
 * views, then shows the car-owner section for 2 or the seller section for 1. onDestroy removes the
 * screen from that list.
 */
package com.quavovan.utu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;

public class Register_Enreg_protocol  extends Activity{
    private ImageView _return;
    private TextView _title;
    private LinearLayout _car;
    private LinearLayout _seller;

    private void inintview() {
        _return = (ImageView) findViewById(R.id.register_enreg_protocol_return);
        _title = (TextView) findViewById(R.id.register_enreg_protocol_title);
        _car = (LinearLayout) findViewById(R.id.register_enreg_protocol_car);
        _seller = (LinearLayout) findViewById(R.id.register_enreg_protocol_seller);
        // Only the back arrow gets a listener; the two sections are just shown or hidden.
        _return.setOnClickListener(new setOnClickListener());
    }
    /**
     * Set to 2 when the extra is absent, so a missing extra shows the user agreement.
     */
    private int Variety = 0;
    private class setOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.register_enreg_protocol_return:
                    finish();
                    break;
            }
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_enreg_protocol);
        YtuApplictaion.addActivity(this);
        // inintview must run after setContentView so that findViewById finds the views.
        inintview();
        Intent intent = getIntent();
        String variety = intent.getStringExtra("Variety");
        // Integer.valueOf throws NumberFormatException on a non-numeric extra. Example: "1" shows
        // the seller section and title; a number other than 1 or 2 leaves both sections and the
        // title as in the layout.
        if (variety!=null){
            Variety=Integer.valueOf(variety);
        }else {
            Variety=2;
        }
        if(Variety==2){
            _seller.setVisibility(View.GONE);
            _car.setVisibility(View.VISIBLE);
            _title.setText("八一养车用户使用协议");
        }else if (Variety==1){
            _car.setVisibility(View.GONE);
            _seller.setVisibility(View.VISIBLE);
            _title.setText("八一养车商家使用协议");
        }


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry added to the activity list in onCreate.
        YtuApplictaion.removeActivity(this);
    }
}
