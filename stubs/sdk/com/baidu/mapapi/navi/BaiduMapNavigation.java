// Stand-in for the Baidu map SDK's BaiduMapNavigation: the Baidu map app is absent on the stand-in device,
// so opening its navigation always throws BaiduMapAppNotSupportNaviException.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {
    public static boolean openBaiduMapNavi(NaviParaOption para, Context context)
            throws BaiduMapAppNotSupportNaviException {
        throw new BaiduMapAppNotSupportNaviException("Baidu map app not installed");
    }
}
