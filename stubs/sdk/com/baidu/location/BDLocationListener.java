// Stand-in for the Baidu location SDK's BDLocationListener: receives the stand-in fixes on the main thread.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
