/*
 * Shows a fixed rule page and closes it when either its button or its return image is tapped. Both
 * views share one listener class. The activity adds itself to YtuApplictaion's list on create and
 * removes itself on destroy.
 */
package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;

public class withdraw_rule extends Activity{
    private ImageView _return;
    private Button _btn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_rule);
        YtuApplictaion.addActivity(this);
        inintview();
    }
    private void inintview() {
        _btn = (Button) findViewById(R.id.member_withdraw_rule_btn);
        _return = (ImageView) findViewById(R.id.member_withdraw_rule_return);
        _return.setOnClickListener(new setOnClickListener());
        _btn.setOnClickListener(new setOnClickListener());
    }

    /**
     * A separate instance is attached to each view, but both handled ids lead to the same finish()
     * call.
     */
    private class setOnClickListener  implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.member_withdraw_rule_btn:
                    finish();
                    break;
                case R.id.member_withdraw_rule_return:
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        // Only passes the pause on to the superclass.
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YtuApplictaion.removeActivity(this);
    }
}
