/*
 * Shows the customer service and feedback menu: four rows each open their own activity, and the
 * back icon closes this screen. The activity joins the application's activity list in onCreate and
 * leaves it in onDestroy.
 */
package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;

/*
 * 客服与反馈
 * */
public class Member_CustomerserviceActivity extends Activity {
    private RelativeLayout _problem, _report, _suggest, _we;
    private ImageView _return;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_customerservice);
        YtuApplictaion.addActivity(this);
        inintview();
    }


    /*
    * 绑定监听事件
    * */
    private void inintview() {
        _we = (RelativeLayout) findViewById(R.id.member_customerservice_we);
        _report = (RelativeLayout) findViewById(R.id.member_customerservice_report);
        _suggest = (RelativeLayout) findViewById(R.id.member_customerservice_suggest);
        _problem = (RelativeLayout) findViewById(R.id.member_customerservice_problem);
        _return = (ImageView) findViewById(R.id.member_customerservice_return);


        // Each view gets its own listener instance, but all of them run the same switch, which
        // dispatches only on the clicked view's id.
        _we.setOnClickListener(new setOnClickListener());
        _report.setOnClickListener(new setOnClickListener());
        _problem.setOnClickListener(new setOnClickListener());
        _suggest.setOnClickListener(new setOnClickListener());
        _return.setOnClickListener(new setOnClickListener());
    }

    /*
    * 客服与反馈监听事件
    * */
    private class setOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // An id with no case falls through and does nothing.
            switch (v.getId()) {
                case R.id.member_customerservice_problem:
                    // Each sub-screen is started from the application context rather than from
                    // this activity.
                    startActivity(new Intent(getApplicationContext(), Member_customerservice_problem.class));
                    break;
                case R.id.member_customerservice_report:
                    startActivity(new Intent(getApplicationContext(), Member_customerservice_report.class));
                    break;
                case R.id.member_customerservice_suggest:
                    startActivity(new Intent(getApplicationContext(), Member_customerservice_suggest.class));
                    break;
                case R.id.member_customerservice_we:
                    startActivity(new Intent(getApplicationContext(), Member_customerservice_we.class));
                    break;
                case R.id.member_customerservice_return:
                    finish();
                    break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the addActivity call made in onCreate.
        super.onDestroy();
        //将本类的实例从YtuApplication集合中删除
        YtuApplictaion.removeActivity(this);
    }
}
