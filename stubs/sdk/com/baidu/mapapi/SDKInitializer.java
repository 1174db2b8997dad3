// Stand-in for the Baidu map SDK's SDKInitializer: initialising records that it was done, so that a
// MapView can refuse, as the real SDK does, to be built before it.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    /** Throws when initialize has not been called yet. */
    public static void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Please call SDKInitializer.initialize(Context) before creating a MapView");
        }
    }
}
