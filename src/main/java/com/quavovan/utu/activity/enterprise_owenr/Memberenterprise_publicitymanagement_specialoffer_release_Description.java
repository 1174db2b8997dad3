/*
 * Shows a static description screen whose only control, the return image, closes it. The screen
 * registers itself with YtuApplictaion on create and unregisters on destroy.
 */
package com.quavovan.utu.activity.enterprise_owenr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;

public class Memberenterprise_publicitymanagement_specialoffer_release_Description extends Activity {
    private ImageView _return;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberenterprise_publicitymanagement_specialoffer_release_description);
        YtuApplictaion.addActivity(this);
        inintview();
    }

    private void inintview() {
        _return = (ImageView) findViewById(R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_description_return);
        // Only finishes the activity; no result is set for the caller.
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
