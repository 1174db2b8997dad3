// Stand-in for the Baidu map SDK's CloudManager: hands cloud-search requests to the app's cloud centre
// com.baidu.platform.comjni.map.cloud.a, which sends them with a real HTTP GET (AsyncHttpClient) and reports
// to the CloudListener given to init. Each request is the full request URL with its query.
package com.baidu.mapapi.cloud;

import com.baidu.platform.comjni.map.cloud.ICloudCenter;
import com.baidu.platform.comjni.map.cloud.a;

public class CloudManager {
    private static CloudManager instance;
    private ICloudCenter center;

    private CloudManager() {
    }

    public static synchronized CloudManager getInstance() {
        if (instance == null) {
            instance = new CloudManager();
        }
        return instance;
    }

    public void init(CloudListener listener) {
        center = new a();
        center.a(listener);
    }

    public boolean localSearch(String requestUrl) {
        return center != null && center.a(requestUrl);
    }

    public boolean detailSearch(String requestUrl) {
        return center != null && center.b(requestUrl);
    }

    public boolean rgcSearch(String requestUrl) {
        return center != null && center.c(requestUrl);
    }

    public void destroy() {
        center = null;
    }
}
