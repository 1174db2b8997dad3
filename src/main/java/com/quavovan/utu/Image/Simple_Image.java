/*
 * Shows an image screen with return, rotate and save buttons, and keeps the activity registered in
 * YtuApplictaion's activity list for its lifetime. All three buttons share one listener class that
 * switches on the view id. Return finishes the activity. Save shows a CustomDialog, then starts a
 * background thread that waits one second and posts a message with what -1 to han. onPause
 * dismisses the dialog if it is showing, and onDestroy unregisters the activity, clears the static
 * bitmap and drops anything still queued on han.
 */
package com.quavovan.utu.Image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.view.CustomDialog;

public class Simple_Image extends Activity {
    /**
     * Static, so it is shared across instances and outlives any single one; onDestroy sets it back
     * to null.
     */
    private static Bitmap mbitmap;
    private Button _return, _Rotate, _save;
    private String path = null;
    private CustomDialog dialog;
    /**
     * Built during activity construction, so it is bound to the main thread's looper, and messages
     * from the save thread are handled there.
     */
    @SuppressLint("HandlerLeak")
    private Handler han = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {


            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cropimageview);
        YtuApplictaion.addActivity(this);
        inintview();
        dialog = new CustomDialog(this);
        // Read after the dialog is created; it stays null when the starting intent has no "path"
        // extra.
        path = getIntent().getStringExtra("path");
    }

    private void inintview() {
        _return = (Button) findViewById(R.id.cropImageView_return);
        _Rotate = (Button) findViewById(R.id.cropImageView_Rotate);
        _save = (Button) findViewById(R.id.cropImageView_save);
        _return.setOnClickListener(new setOnClickListener());
        _Rotate.setOnClickListener(new setOnClickListener());
        _save.setOnClickListener(new setOnClickListener());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From API 17 the dialog is dismissed only when isValidContext() returns true, so no
        // dismissal is attempted on a context it rejects; older versions check only null and
        // showing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (dialog != null && dialog.isValidContext()) {
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YtuApplictaion.removeActivity(this);
        mbitmap = null;
        han.removeCallbacksAndMessages(null);
        System.gc();
    }

    private class setOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cropImageView_return:
                    finish();
                    break;
                case R.id.cropImageView_save:
                    if (dialog != null) {
                        dialog.show();
                    }
                    // The one-second sleep runs off the main thread, and sendMessage hands control
                    // back to han's looper.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                Message msg = new Message();
                                msg.what = -1;
                                han.sendMessage(msg);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    break;
            }

        }

    }

}
