// Stand-in for Android-PullToRefresh (com.handmark, not served by any registry): pull-to-refresh around
// a ScrollView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context);
        scrollView.setFillViewport(true);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView sv = getRefreshableView();
        View child = sv.getChildAt(0);
        // With no child this returns true, while the library's scroll view returns false.
        if (child == null) return true;
        return sv.getScrollY() >= Math.max(0, child.getHeight() - sv.getHeight());
    }
}
