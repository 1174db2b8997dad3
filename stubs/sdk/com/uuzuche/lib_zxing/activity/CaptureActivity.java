// Stand-in for lib_zxing's CaptureActivity. The camera scanner is a device, and there is none here: the
// screen shows a message and finishes at once with RESULT_CANCELED and no data. (Declare it in the
// manifest as com.uuzuche.lib_zxing.activity.CaptureActivity.)
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class CaptureActivity extends Activity {
    private static final String MESSAGE = "没有可用的相机，无法扫码";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(MESSAGE);
        setContentView(text);
        Toast.makeText(getApplicationContext(), MESSAGE, Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
