/*
 * Shows one of two panels from a single layout, either about us or the deduction subsidy. The
 * choice comes from the integer extra customerservice, which onCreate reads after inintview has
 * looked up the views. The only interactive control is the back icon, which finishes the activity.
 */
package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;

/***
 * 关于我们
 *
 */
public class Member_customerservice_we extends Activity {
    private ImageView _return;
    private TextView _title;
    private LinearLayout _aboutus, _Deductionsubsidy;
    /**
     * A value of 1 selects the subsidy panel. A value of 0, which is the default when the extra is
     * absent, or any other value selects about us.
     */
    private int customerservice = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_customerservice_we);
        YtuApplictaion.addActivity(this);
        inintview();
        // Read after inintview because the branch below uses _title and both panels. Only the
        // subsidy case replaces the title, so about us keeps the title from the layout.
        customerservice = getIntent().getIntExtra("customerservice", 0);
        if (customerservice == 1) {
            _title.setText("抵扣补贴说明");
            _aboutus.setVisibility(View.GONE);
            _Deductionsubsidy.setVisibility(View.VISIBLE);
        } else {
            _aboutus.setVisibility(View.VISIBLE);
            _Deductionsubsidy.setVisibility(View.GONE);
        }
    }

    private void inintview() {
        _return = (ImageView) findViewById(R.id.member_customerservice_we_return);
        _title = (TextView) findViewById(R.id.member_customerservice_we_title);
        _aboutus = (LinearLayout) findViewById(R.id.member_customerservice_we_aboutus);
        _Deductionsubsidy = (LinearLayout) findViewById(R.id.member_customerservice_we_Deductionsubsidy);
        _return.setOnClickListener(new setOnClickListener());
    }

    /**
     * Only the return icon is handled, and it closes the screen.
     */
    private class setOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.member_customerservice_we_return:
                    finish();
                    break;
                default:
                    break;
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YtuApplictaion.removeActivity(this);
    }

}
