// Stand-in for the Baidu map SDK's cloud-search centre interface, implemented by the app's
// com.baidu.platform.comjni.map.cloud.a: set the listener, then search (a), detail search (b) or cloud reverse
// geocoding (c) with a request URL; false when nothing was sent.
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.cloud.CloudListener;

public interface ICloudCenter {
    void a(CloudListener listener);

    boolean a(String searchUrl);

    boolean b(String detailUrl);

    boolean c(String rgcUrl);
}
