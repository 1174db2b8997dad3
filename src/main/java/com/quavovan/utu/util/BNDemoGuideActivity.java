/*
 * Bare Activity whose onCreate runs only the superclass setup, so it sets no content view of its
 * own and starts no work.
 */
package com.quavovan.utu.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class BNDemoGuideActivity extends Activity{

    private static final int MSG_SHOW = 1;
    private static final int MSG_HIDE = 2;
	private static final int MSG_RESET_NODE = 3;
    private Handler handler = null;
    private boolean useCommonInterface = true;
    







    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }
}
