// Stand-in for the Baidu map SDK's UiSettings: the stand-in map has no compass or gestures, so these do nothing.
package com.baidu.mapapi.map;

public class UiSettings {
    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }
}
