/*
 * A publicity hub screen with three clickable views. Return closes it, and each of the other two
 * starts its own screen, the time-limited discount or the prepaid package release. One shared
 * listener class chooses the action by the clicked view's id. The activity registers itself with
 * YtuApplictaion in onCreate and removes itself in onDestroy.
 */
package com.quavovan.utu.activity.enterprise_owenr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;

/**
 * 宣传管理: the shop's publicity hub, opened from the shop owner's home. One row opens the
 * time-limited discount (限时特惠), the other the prepaid packages (充值发布).
 */
public class Memberenterprise_Publicitymanagement extends Activity {
    private ImageView _return;
    private TextView _specialoffer;
    private TextView _releaserecharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberenterprise_publicitymanagement);
        YtuApplictaion.addActivity(this);
        _return = (ImageView) findViewById(R.id.memberenterprise_publicitymanagement_return);
        _specialoffer = (TextView) findViewById(R.id.memberenterprise_publicitymanagement_special);
        _releaserecharge = (TextView) findViewById(R.id.memberenterprise_publicitymanagement_recharge);
        // Each view gets its own listener instance; the class holds no state, so every instance
        // acts the same.
        _return.setOnClickListener(new setOnClickListener());
        _specialoffer.setOnClickListener(new setOnClickListener());
        _releaserecharge.setOnClickListener(new setOnClickListener());
    }

    private class setOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // An id that matches no case falls through and nothing happens.
            switch (v.getId()) {
                case R.id.memberenterprise_publicitymanagement_return:
                    finish();
                    break;
                case R.id.memberenterprise_publicitymanagement_special:
                    // The new screen opens on top of this one, so the hub stays in the back stack
                    // and shows again when that screen finishes.
                    startActivity(new Intent(getApplicationContext(), Memberenterprise_Publicitymanagement_Specialoffer.class));
                    break;
                case R.id.memberenterprise_publicitymanagement_recharge:
                    startActivity(new Intent(getApplicationContext(), Memberenterprise_Publicitymanagement_Releaserecharge.class));
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the addActivity call in onCreate.
        YtuApplictaion.removeActivity(this);
    }
}
