// Stand-in for lib_zxing's ZXingLibrary: the display set-up for the scanner; nothing to do here.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {
    private ZXingLibrary() {
    }

    public static void initDisplayOpinion(Context context) {
    }
}
