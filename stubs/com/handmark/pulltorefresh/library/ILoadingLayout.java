// Stand-in for Android-PullToRefresh (com.handmark, not served by any registry): the texts shown
// while pulling, when far enough to release, and while refreshing.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
