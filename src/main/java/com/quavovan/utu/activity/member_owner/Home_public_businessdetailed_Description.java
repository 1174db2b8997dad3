/*
 * Shows a fixed seller description screen whose return image closes it; the activity is added to
 * the application's activity list on create and removed on destroy.
 */
package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;

/**
 * 主页 商家详情 商家描述Activity
 */
public class Home_public_businessdetailed_Description extends Activity{
    private ImageView _return;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_public_businessdetailed_description);
        // Paired with removeActivity in onDestroy.
        YtuApplictaion.addActivity(this);
        inintview();
    }

    private void inintview() {
        _return = (ImageView) findViewById(R.id.home_public_businessdetailed_description_return);
        // Tapping the return image just finishes this screen.
        _return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YtuApplictaion.removeActivity(this);
    }
}
