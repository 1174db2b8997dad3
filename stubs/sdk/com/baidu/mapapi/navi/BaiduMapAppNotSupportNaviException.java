// Stand-in for the Baidu map SDK's BaiduMapAppNotSupportNaviException: the Baidu map app cannot navigate.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {
    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
