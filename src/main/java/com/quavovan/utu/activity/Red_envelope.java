/*
 * Displays the red-envelope layout and nothing more; it sets no listeners, reads no extras and
 * does not join the activity list.
 */
package com.quavovan.utu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quavovan.utu.R;

/**
 * 红包页面
 */
public class Red_envelope  extends Activity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.red_envelope);
    }
}
