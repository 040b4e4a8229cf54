/*
 * Keeps one TextView per title inside a single horizontal LinearLayout and tracks one selected
 * index. A title tap, a pager page change and outside calls all go through setSelectedPosition,
 * which recolours the titles in updateTitles, requests a redraw and posts the centring scroll.
 * dispatchDraw then paints the bar under the selected title. setTitles rebuilds the row and resets
 * the index to 0 without scrolling or turning the pager.
 */
package com.renranor.starofseaapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻分类标题栏：a horizontally scrolling row of titles (头条, 社会, 国内 ...) with the selected one
 * coloured and underlined and scrolled towards the middle. Linked to a ViewPager by setViewPager,
 * a tapped title turns the pager and a turned page selects its title; setOnTitleClickListener
 * reports taps as well.
 */
public class NewsTitleHorizontalScrollView extends HorizontalScrollView {

    /**
     * COLOR_NORMAL paints unselected titles; COLOR_SELECTED paints the selected title and, through
     * indicatorPaint, the bar.
     */
    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_SELECTED = Color.parseColor("#E64340");

    /**
     * Only child of the scroll view; its children follow the order of titleViews, so an index
     * names the same title in both.
     */
    private LinearLayout titleLayout;
    private final List<TextView> titleViews = new ArrayList<TextView>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index into titleViews; it is 0 after setTitles even for an empty list, so readers check it
     * against titleViews.size().
     */
    private int selectedPosition;
    private ViewPager viewPager;
    private OnTitleClickListener onTitleClickListener;

    public NewsTitleHorizontalScrollView(Context context) {
        super(context);
        init(context);
    }

    public NewsTitleHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewsTitleHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors; fillViewport stretches the row to at least the view's
     * width when the titles together are narrower.
     */
    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Here LayoutParams is the scroll view's own nested params type, matching the parent the
        // row is added to.
        addView(titleLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(COLOR_SELECTED);
    }

    /**
     * Replaces the titles; the first one is selected.
     */
    public void setTitles(List<String> titles) {
        // Old title views and their click listeners are dropped; a null list leaves an empty row.
        titleLayout.removeAllViews();
        titleViews.clear();
        if (titles != null) {
            // Horizontal padding per title, e.g. 42 px at density 3; the bar is later drawn inside
            // this padding.
            int padding = dp(14);
            for (int i = 0; i < titles.size(); i++) {
                // Copied into a final local so each listener keeps its own index.
                final int position = i;
                TextView tv = new TextView(getContext());
                tv.setText(titles.get(i));
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tv.setPadding(padding, 0, padding, 0);
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selects first; turning the pager then fires onPageSelected, which
                        // selects the same index again with no further change, and the check skips
                        // setCurrentItem when the pager is already there.
                        setSelectedPosition(position);
                        if (viewPager != null && viewPager.getCurrentItem() != position) {
                            viewPager.setCurrentItem(position);
                        }
                        if (onTitleClickListener != null) {
                            onTitleClickListener.onTitleClick(position);
                        }
                    }
                });
                titleLayout.addView(tv, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                titleViews.add(tv);
            }
        }
        // Assigned directly, not through setSelectedPosition, so no scroll is posted and the pager
        // is not moved.
        selectedPosition = 0;
        updateTitles();
    }

    /**
     * Follows the pager's page changes; the pager's current page is selected now.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        if (pager == null) {
            return;
        }
        // Page turns, by swipe or by code, reach setSelectedPosition through this listener.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelectedPosition(position);
            }
        });
        // If titles are not set yet, the pager's current item is out of range and is ignored.
        setSelectedPosition(pager.getCurrentItem());
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.onTitleClickListener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Selects a title and scrolls so it sits as near the middle as the row allows. Out-of-range
     * positions are ignored.
     */
    public void setSelectedPosition(int position) {
        // Also covers the empty row, where every position is ignored.
        if (position < 0 || position >= titleViews.size()) {
            return;
        }
        selectedPosition = position;
        updateTitles();
        final TextView tv = titleViews.get(position);
        // Positions are read in a posted Runnable, after this call returns, since titles just
        // added may not have their left and width yet. Example: left 300 and width 80 in a
        // 360-wide view give 300 + 40 - 180 = 160; the first title (left 0, width 60) gives -150,
        // raised to 0.
        post(new Runnable() {
            @Override
            public void run() {
                int target = tv.getLeft() + tv.getWidth() / 2 - getWidth() / 2;
                smoothScrollTo(Math.max(0, target), 0);
            }
        });
    }

    /**
     * Colour is the only text change; invalidate makes dispatchDraw move the bar to the new title.
     */
    private void updateTitles() {
        for (int i = 0; i < titleViews.size(); i++) {
            titleViews.get(i).setTextColor(i == selectedPosition ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    /**
     * Draws a 2 dp bar under the selected title.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Guards the empty row, where selectedPosition is 0 but no view exists.
        if (selectedPosition < titleViews.size()) {
            TextView tv = titleViews.get(selectedPosition);
            float bottom = getHeight();
            // Spans only the text area, with the left and right padding removed, along the bottom
            // dp(2) pixels of this view.
            canvas.drawRect(tv.getLeft() + tv.getPaddingLeft(), bottom - dp(2),
                    tv.getRight() - tv.getPaddingRight(), bottom, indicatorPaint);
        }
    }

    /**
     * Converts dp to pixels for this display and truncates toward zero: dp(2) at density 1.5 gives
     * 3, and at 1.75 gives 3, not 3.5.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Called after the tapped title is already selected and the pager, if linked, turned to it.
     */
    public interface OnTitleClickListener {
        void onTitleClick(int position);
    }
}
