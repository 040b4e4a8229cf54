/*
 * Splits vertical drags between this list and a scrolling parent view. Upward drags first scroll
 * the parent until its scrollY reaches canScrollDistance, and only then scroll the list. Downward
 * drags scroll the parent back toward 0 once the list's first item sits flush at the top. lastY
 * carries the finger position from one event to the next. The parent is used on every non-down
 * event and the layout manager is cast to LinearLayoutManager, so both need to be in place before
 * the first drag.
 */
package com.renranor.starofseaapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FloatRecyclerView extends RecyclerView {
    /**
     * Screen Y of the previous event; raw coordinates stay stable while the parent scroll moves
     * this view on screen.
     */
    private int lastY;
    private ViewGroup scrollParent;
    /**
     * Largest parent scrollY; once reached, upward drags go to the list.
     */
    private int canScrollDistance;

    public FloatRecyclerView(Context context) {
        super(context);
    }
    public FloatRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollParent(ViewGroup scrollParent) {
        this.scrollParent = scrollParent;
    }

    public void setScrollParentScrollDistance(int canScrollDistance) {
        this.canScrollDistance = canScrollDistance;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // A down event only records the start; super still receives it so the list can begin its
        // own gesture.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = (int) e.getRawY();
            return super.onTouchEvent(e);
        } else {
            // Every non-down action, including up and cancel, is handled here.
            int currentY = (int) e.getRawY();
            if (currentY < lastY) {//上滑
                if (scrollParent.getScrollY() < canScrollDistance) {//上滑时如果父View没滑完，则父View滑动
                    // The delta is positive, e.g. lastY 500 and currentY 480 scroll the parent by
                    // 20; returning true keeps the list still.
                    scrollParent.scrollBy(0, lastY - currentY);
                    //越界修正
                    if (scrollParent.getScrollY() > canScrollDistance) {
                        // Clamps overshoot, e.g. scrollY 90 plus 20 would be 110 with a limit of
                        // 100, so it is set back to 100.
                        scrollParent.scrollTo(0, canScrollDistance);
                    }
                    lastY = currentY;
                    return true;
                } else {
                    // Resynced so that a later parent scroll measures from this point.
                    lastY = (int) e.getRawY();
                    return super.onTouchEvent(e);
                }
            } else {//下滑
                //当recyclerview滑动到第一个item时，再继续下滑，要让父View一起跟着滑动
                int firstPosition = ((LinearLayoutManager) this.getLayoutManager()).findFirstVisibleItemPosition();
                // The list is at its very top only when item 0 is visible and its top edge is at
                // 0.
                if (firstPosition == 0 && this.getChildAt(0).getTop() == 0) {
                    if (scrollParent.getScrollY() > 0) {
                        // lastY - currentY is negative here, so the parent scrolls back down; the
                        // check below stops it at 0.
                        scrollParent.scrollBy(0, lastY - currentY);
                        lastY = currentY;
                        //越界修正
                        if (scrollParent.getScrollY() < 0) {
                            scrollParent.scrollTo(0, 0);
                        }
                        return true;
                    }
                }
                lastY = (int) e.getRawY();
                return super.onTouchEvent(e);
            }
        }
    }
}
