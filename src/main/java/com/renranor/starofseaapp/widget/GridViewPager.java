/*
 * Splits a flat list of ClassificationBean items into pages of 10 (2 rows by 5 columns), shows
 * them through a ClassificationPagerAdapter inside an SLooperViewPager, and adds a bottom strip of
 * dot indicators. setGridPagerAdapter stores the list, builds the pages and attaches the adapter
 * with a page-change listener. Dots are created only by initPoints, which runs from
 * notifyDataHasChanged, so that call is needed after setGridPagerAdapter for the dots to appear.
 * The listener reduces each selected position modulo the page count and highlights that dot.
 */
package com.renranor.starofseaapp.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.lc.sky.R;
import com.renranor.mybanner.Banner;
import com.renranor.mybanner.SLooperViewPager;
import com.renranor.starofseaapp.adapter.ClassificationPagerAdapter;
import com.renranor.starofseaapp.bean.ClassificationBean;
import com.renranor.starofseaapp.utils.GridViewPagerUtils;

import java.util.ArrayList;
import java.util.List;

public class GridViewPager extends RelativeLayout {


    private final static String TAG = Banner.class.getSimpleName();

    private static final int LWC = LinearLayout.LayoutParams.WRAP_CONTENT;

    private static final int RMP = RelativeLayout.LayoutParams.MATCH_PARENT;

    private static final int RWC = RelativeLayout.LayoutParams.WRAP_CONTENT;

    private SLooperViewPager mViewPager;

    /**
     * One inner list per page, each holding up to rows * columns items; rebuilt by setAdapter.
     */
    private List<List<ClassificationBean>> mDatas;

    /**
     * Page position reduced modulo the page count; also the index of the highlighted dot.
     */
    protected int currentPosition;

    private Context mContext;

    private LinearLayout mPointContainerLl;//指示器容器

    //指示器布局方式配置
    private int mPointDrawableResId = R.drawable.selector_banner_point;
    /**
     * Margins around each dot; the top/bottom value also sets the strip's height.
     */
    private int mPointLeftRightMargin;
    private int mPointTopBottomMargin;
    private Drawable mPointContainerBackgroundDrawable;
    private int mPointContainerLeftRightPadding;
    private int mPointGravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

    /**
     * Only replaces the list; pages and the adapter are rebuilt only by setGridPagerAdapter.
     */
    public void setServiceBeanList(ArrayList<ClassificationBean> serviceBeanList) {
        this.serviceBeanList = serviceBeanList;
    }

    private ArrayList<ClassificationBean> serviceBeanList;
    /**
     * 5 columns by 2 rows gives 10 items per page; columns is also passed to the adapter for its
     * grid.
     */
    private final int columns = 5;
    private final int rows = 2;

    public GridViewPager(Context context) {
        super(context);
        mContext = context;
        // initDefaultAttrs has to run before initView, which reads the padding and background it
        // sets.
        initDefaultAttrs(context);
        initView(context);
    }


    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initDefaultAttrs(context);
        initView(context);
    }

    public GridViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initDefaultAttrs(context);
        initView(context);
    }

    private void initView(Context context) {

        //实例化显示图片的ViewPager
        mViewPager = new SLooperViewPager(context);
        // Keeps up to 10 pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(10);
        //底部留出指示器空间的布局参数
        RelativeLayout.LayoutParams bannerLlLayoutParams = new RelativeLayout.LayoutParams(RMP, RMP);
        bannerLlLayoutParams.setMargins(0, 0, 0, mPointTopBottomMargin * 2 + dp2px(context, 6f));
        // The pager fills the whole layout; the dot strip added after it is drawn over its bottom
        // edge.
        addView(mViewPager, new RelativeLayout.LayoutParams(RMP, RMP));
        //实例化指示器容器，设置了背景
        RelativeLayout layout = new RelativeLayout(context);
        // setBackground exists from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            layout.setBackground(mPointContainerBackgroundDrawable);
        } else {
            layout.setBackgroundDrawable(mPointContainerBackgroundDrawable);
        }
        layout.setPadding(mPointContainerLeftRightPadding, 0, mPointContainerLeftRightPadding, 0);
        LayoutParams params = new LayoutParams(RMP, LWC);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(layout, params);
        //显示指示器的LinearLayout
        mPointContainerLl = new LinearLayout(context);
        mPointContainerLl.setId(R.id.banner_pointContainerId);
        mPointContainerLl.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LWC, RWC);
        layout.addView(mPointContainerLl, layoutParams);

    }

    /**
     * 初始化默认属性值
     */
    private void initDefaultAttrs(Context context) {
        mPointLeftRightMargin = dp2px(context, 3);
        mPointTopBottomMargin = dp2px(context, 4);
        mPointContainerLeftRightPadding = dp2px(context, 10);
        // Background for the dot strip, parsed from an ARGB hex string.
        mPointContainerBackgroundDrawable = new ColorDrawable(Color.parseColor("#33aaaaaa"));
    }

    private int dp2px(Context context, float dpValue) {
        // The result is truncated, e.g. 3 dp at density 2.75 gives 8.25, which becomes 8 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context
                .getResources().getDisplayMetrics());
    }

    private int sp2px(Context context, float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context
                .getResources().getDisplayMetrics());
    }

    /**
     * 设置指示器
     */
    private void initPoints() {
        // Adds or removes only the difference, e.g. 1 existing dot and 3 pages adds 2, while 3
        // dots and 1 page removes children 1 and 2.
        int oldPointCount = mPointContainerLl.getChildCount();
        int newPointCount = mDatas.size();
        int differ = newPointCount - oldPointCount;
        if (differ == 0)
            return;
        if (differ > 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LWC,
                    LWC);
            layoutParams.setMargins(mPointLeftRightMargin, mPointTopBottomMargin, mPointLeftRightMargin, mPointTopBottomMargin);
            for (int i = 0; i < differ; i++) {
                ImageView imageView = new ImageView(getContext());
                // All new dots share one LayoutParams object.
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(mPointDrawableResId);
                // The enabled state drives the dot selector; new dots start off and the first dot
                // is switched on to mark page 0.
                imageView.setEnabled(false);
                mPointContainerLl.addView(imageView);
            }
            mPointContainerLl.getChildAt(0).setEnabled(true);
        } else if (differ < 0) {
            // Removes every dot from index newPointCount to the end.
            mPointContainerLl.removeViews(newPointCount, -differ);
        }
    }

    private void switchToPoint(int newCurrentPoint) {
        for (int i = 0; i < mPointContainerLl.getChildCount(); i++) {
            mPointContainerLl.getChildAt(i).setEnabled(false);
        }
        // newCurrentPoint must be a valid dot index, which holds while the dot count matches the
        // page count.
        mPointContainerLl.getChildAt(newCurrentPoint).setEnabled(true);
    }

    private GridViewPagerUtils.IOnItemClick mIOnItemClick;

    public void setGridPagerAdapter(ArrayList mData, GridViewPagerUtils.IOnItemClick mIOnItemClick) {

        // A null list is only logged, and the previous pages and click listener stay in place.
        if (mData == null) {
            Log.d(TAG, "setSource: list==null");
            return;
        }
        this.serviceBeanList = mData;
        this.mIOnItemClick = mIOnItemClick;
        setAdapter();
    }

    private void setAdapter() {
        // Pages are rebuilt from scratch on each call.
        mDatas = new ArrayList<>();
        for (int i = 0; i < getPagerCount(); i++) {
            mDatas.add(viewPagerItem(i));
        }
        ClassificationPagerAdapter classificationPagerAdapter = new ClassificationPagerAdapter(mContext, mDatas, R.layout.service_gridview);
        classificationPagerAdapter.setmIOnItemClick(mIOnItemClick);
        classificationPagerAdapter.setColumns(columns);
        mViewPager.setAdapter(classificationPagerAdapter);
        // Keeps the dots in step with page changes.
        mViewPager.addOnPageChangeListener(new ChangePointListener());
    }

    private int getPagerCount() {
        int count;
        int size = serviceBeanList.size();
        // Rounds the page count up, e.g. 23 items give 2 full pages plus 1 for the remaining 3, so
        // 3 pages; 20 items give 2, and 0 items give 0.
        int i = size % (rows * columns);
        if (i != 0) {
            count = size / (rows * columns) + 1;
        } else {
            count = size / (rows * columns);
        }
        return count;
    }


    private List<ClassificationBean> viewPagerItem(int position) {
        List<ClassificationBean> viewPagerItemList = new ArrayList<>();
        int groupCount = rows * columns;
        // For 23 items, page 2 spans indexes 20 to 23; the end is capped at the list size.
        List<ClassificationBean> pageList = serviceBeanList.subList(position * groupCount, (position + 1) * groupCount > serviceBeanList.size() ? serviceBeanList.size() : (position + 1) * groupCount);
        // Copied into a new list, so each page does not stay a subList view of serviceBeanList.
        viewPagerItemList.addAll(pageList);
        return viewPagerItemList;
    }

    public void notifyDataHasChanged() {
        // Dots are synced to the page count before the refresh, then the pager jumps to page 0
        // without animation.
        initPoints();
        mViewPager.getAdapter().notifyDataSetChanged();
        mViewPager.setCurrentItem(0, false);
    }

    private final class ChangePointListener extends
            ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // E.g. position 7 with 3 pages highlights dot 1.
            currentPosition = position % mDatas.size();
            switchToPoint(currentPosition);
        }
    }


}
