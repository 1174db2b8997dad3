// Stand-in for the Baidu map SDK's SDKInitializer: initialising does nothing but record that it was done.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    /** Whether initialize was called (for tests). */
    public static boolean isInitialized() {
        return initialized;
    }
}
