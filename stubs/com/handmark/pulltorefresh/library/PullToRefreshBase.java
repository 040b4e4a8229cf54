// Stand-in for Android-PullToRefresh (com.handmark, not served by any registry): a vertical container
// around a scrollable view. When the view is scrolled to its start (or end) and the user pulls
// further, a text row appears at that edge (pull label, then release label once pulled far
// enough); releasing there starts a refresh: the refreshing label shows and the listener is
// called, until onRefreshComplete(). Children declared inside it in a layout go into the
// scrollable view. Built in code only (no attributes), so it needs no resources.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** One edge's text row. */
    private static final class Edge implements ILoadingLayout {
        final TextView view;
        /**
         * These texts are fixed English strings here, while the library takes its default labels
         * from its string resources.
         */
        CharSequence pull = "Pull to refresh";
        CharSequence release = "Release to refresh";
        CharSequence refreshing = "Loading...";

        Edge(TextView view) {
            this.view = view;
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            pull = pullLabel;
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            refreshing = refreshingLabel;
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            release = releaseLabel;
        }
    }

    private final T refreshableView;
    private final Edge start;
    private final Edge end;
    private final int touchSlop;
    private final int releaseDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private boolean refreshing;
    private Edge pulling;
    private float downY;
    private boolean layoutReady;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The release point is a fixed 64dp of raw finger travel here; the library divides the
        // pull by a friction factor and compares it with the height of the header row.
        releaseDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                getResources().getDisplayMetrics());
        start = new Edge(makeLabel(context));
        end = new Edge(makeLabel(context));
        refreshableView = createRefreshableView(context, attrs);
        super.addView(start.view, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        super.addView(refreshableView, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(end.view, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layoutReady = true;
    }

    private static TextView makeLabel(Context context) {
        // Each edge is only this text row, while the library's loading layout also shows an
        // indicator image and a progress spinner.
        TextView tv = new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setVisibility(View.GONE);
        return tv;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view is scrolled to its start, so a pull there refreshes. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the view is scrolled to its end, so a pull there refreshes. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!layoutReady) {
            super.addView(child, index, params);
            return;
        }
        // children given from outside belong to the scrollable view
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("the refreshable view cannot hold children");
        }
    }

    public void setMode(Mode mode) {
        this.mode = mode == null ? Mode.PULL_FROM_START : mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                if (includeStart) start.setPullLabel(label);
                if (includeEnd) end.setPullLabel(label);
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) start.setRefreshingLabel(label);
                if (includeEnd) end.setRefreshingLabel(label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (includeStart) start.setReleaseLabel(label);
                if (includeEnd) end.setReleaseLabel(label);
            }
        };
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends the refresh: the text rows go away and pulling works again. */
    public void onRefreshComplete() {
        refreshing = false;
        pulling = null;
        // The rows vanish at once here, while the library scrolls the header back out of view with
        // an animation.
        start.view.setVisibility(View.GONE);
        end.view.setVisibility(View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing || mode == Mode.DISABLED || mode == Mode.MANUAL_REFRESH_ONLY) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = null;
                return false;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getY() - downY;
                if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
                    pulling = start;
                } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    pulling = end;
                }
                return pulling != null;
            }
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pulling == null || refreshing) return super.onTouchEvent(event);
        float distance = Math.abs(event.getY() - downY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                pulling.view.setVisibility(View.VISIBLE);
                pulling.view.setText(distance >= releaseDistance ? pulling.release : pulling.pull);
                return true;
            case MotionEvent.ACTION_UP:
                if (distance >= releaseDistance) {
                    startRefresh(pulling);
                } else {
                    pulling.view.setVisibility(View.GONE);
                    pulling = null;
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling.view.setVisibility(View.GONE);
                pulling = null;
                return true;
            default:
                return true;
        }
    }

    private void startRefresh(Edge edge) {
        refreshing = true;
        edge.view.setVisibility(View.VISIBLE);
        edge.view.setText(edge.refreshing);
        if (listener != null) listener.onRefresh(this);
    }
}
