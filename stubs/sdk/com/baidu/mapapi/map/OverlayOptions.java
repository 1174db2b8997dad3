// Stand-in for the Baidu map SDK's OverlayOptions: describes an overlay; BaiduMap.addOverlay builds it.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    /** Builds the overlay from the options as they are now (the options may be reused afterwards). */
    abstract Overlay build();
}
