/*
 * Stand-in for com.renranor.mybanner.Banner (the app maker's own banner library, not served by
 * any registry): a looping picture banner. Pages come from a BannerAdapter, one ImageView each,
 * shown in an SLooperViewPager; a row of dots marks the current page, a tip text sits at the
 * bottom left, the pages advance by themselves every few seconds while the banner is on screen and
 * untouched, and a tap reports the item to an OnBannerItemClickListener.
 */
package com.renranor.mybanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class Banner extends RelativeLayout {

    private static final int MP = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;

    /** Time between automatic page turns. */
    private static final long AUTO_PLAY_INTERVAL = 3000;

    private SLooperViewPager mViewPager;
    private LinearLayout mPointContainerLl;
    private TextView mTipTv;

    @SuppressWarnings("rawtypes")
    private BannerAdapter mBannerAdapter;
    @SuppressWarnings("rawtypes")
    private OnBannerItemClickListener mOnBannerItemClickListener;
    private final PagesAdapter mPagesAdapter = new PagesAdapter();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mPlaying;
    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mPlaying && mViewPager.getRealCount() > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                if (next >= mViewPager.getAdapter().getCount()) {
                    // End of the long loop: jump back to the same page in the middle first.
                    mViewPager.moveToMiddle(mViewPager.toRealPosition(next - 1));
                    next = mViewPager.getCurrentItem() + 1;
                }
                mViewPager.setCurrentItem(next, true);
                mHandler.postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mViewPager = new SLooperViewPager(context);
        addView(mViewPager, new LayoutParams(MP, MP));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(mViewPager.toRealPosition(position));
            }
        });

        RelativeLayout bottomLayout = new RelativeLayout(context);
        bottomLayout.setBackgroundColor(Color.parseColor("#33000000"));
        int padding = dp2px(context, 10);
        bottomLayout.setPadding(padding, dp2px(context, 4), padding, dp2px(context, 4));
        LayoutParams bottomParams = new LayoutParams(MP, WC);
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomLayout, bottomParams);

        mPointContainerLl = new LinearLayout(context);
        mPointContainerLl.setId(View.generateViewId());
        mPointContainerLl.setOrientation(LinearLayout.HORIZONTAL);
        mPointContainerLl.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams pointParams = new LayoutParams(WC, WC);
        pointParams.addRule(CENTER_HORIZONTAL);
        pointParams.addRule(CENTER_VERTICAL);
        bottomLayout.addView(mPointContainerLl, pointParams);

        mTipTv = new TextView(context);
        mTipTv.setTextColor(Color.WHITE);
        mTipTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTipTv.setSingleLine(true);
        LayoutParams tipParams = new LayoutParams(WC, WC);
        tipParams.addRule(ALIGN_PARENT_LEFT);
        tipParams.addRule(CENTER_VERTICAL);
        bottomLayout.addView(mTipTv, tipParams);
    }

    /**
     * Shows the adapter's items; call notifyDataHasChanged after the adapter's list changes.
     */
    @SuppressWarnings("rawtypes")
    public void setBannerAdapter(BannerAdapter adapter) {
        mBannerAdapter = adapter;
        mViewPager.setAdapter(mPagesAdapter);
        notifyDataHasChanged();
    }

    @SuppressWarnings("rawtypes")
    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        mOnBannerItemClickListener = listener;
    }

    /**
     * Rebuilds the pages and dots from the adapter's current list, goes back to the first item and
     * restarts the automatic paging (which only runs with two items or more).
     */
    public void notifyDataHasChanged() {
        stopAutoPlay();
        int count = mBannerAdapter == null ? 0 : mBannerAdapter.getCount();
        initPoints(count);
        mPagesAdapter.notifyDataSetChanged();
        mViewPager.moveToMiddle(0);
        if (count > 0) {
            showPage(0);
        } else {
            mTipTv.setText("");
        }
        startAutoPlay();
    }

    private void initPoints(int count) {
        mPointContainerLl.removeAllViews();
        // A single page needs no indicator.
        if (count <= 1) {
            return;
        }
        int size = dp2px(getContext(), 6);
        int margin = dp2px(getContext(), 3);
        for (int i = 0; i < count; i++) {
            ImageView point = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            point.setLayoutParams(params);
            point.setImageDrawable(makePointDrawable(size));
            point.setEnabled(false);
            mPointContainerLl.addView(point);
        }
    }

    /** Enabled (current) dots are white, the others half-transparent white. */
    private static StateListDrawable makePointDrawable(int size) {
        GradientDrawable on = new GradientDrawable();
        on.setShape(GradientDrawable.OVAL);
        on.setColor(Color.WHITE);
        on.setSize(size, size);
        GradientDrawable off = new GradientDrawable();
        off.setShape(GradientDrawable.OVAL);
        off.setColor(Color.parseColor("#80FFFFFF"));
        off.setSize(size, size);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_enabled}, on);
        drawable.addState(new int[]{}, off);
        return drawable;
    }

    private void showPage(int realPosition) {
        for (int i = 0; i < mPointContainerLl.getChildCount(); i++) {
            mPointContainerLl.getChildAt(i).setEnabled(i == realPosition);
        }
        if (mBannerAdapter != null && realPosition < mBannerAdapter.getCount()) {
            mBannerAdapter.selectTips(mTipTv, realPosition);
        }
    }

    private void startAutoPlay() {
        stopAutoPlay();
        if (mViewPager.getRealCount() > 1 && getWindowVisibility() == VISIBLE && isAttachedToWindow()) {
            mPlaying = true;
            mHandler.postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    private void stopAutoPlay() {
        mPlaying = false;
        mHandler.removeCallbacks(mAutoPlayTask);
    }

    /** A finger on the banner holds the automatic paging until it lifts. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoPlay();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    private static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    /**
     * One ImageView per item, made fresh for each page; a tap reports the real position and item.
     */
    private final class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mBannerAdapter == null ? 0 : mBannerAdapter.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(MP, MP));
            mBannerAdapter.setImageViewSource(imageView, position);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBannerItemClickListener != null && position < mBannerAdapter.getCount()) {
                        mOnBannerItemClickListener.onItemClick(position, mBannerAdapter.getItem(position));
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface OnBannerItemClickListener<T> {
        void onItemClick(int position, T model);
    }
}
