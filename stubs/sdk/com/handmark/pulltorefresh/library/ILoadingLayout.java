// Stand-in for Android-PullToRefresh's ILoadingLayout: the pull/refreshing/release labels, kept by the
// stand-in PullToRefreshBase (it draws no loading header).
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
