/*
 * Shows a fixed introduction screen whose return image closes it; the activity joins the
 * application's activity list on create and leaves it on destroy.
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
 * 介绍
 */
public class Introduction extends Activity {
    private ImageView _return;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.introduction);
        // Paired with removeActivity in onDestroy.
        YtuApplictaion.addActivity(this);
        inintview();
    }

    private void inintview() {
        _return = (ImageView) findViewById(R.id.introduction_return);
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
