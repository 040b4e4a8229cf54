/*
 * Stand-in for com.renranor.mybanner.SLooperViewPager (the app maker's own banner library, not
 * served by any registry): a ViewPager that pages round in a loop. The adapter given to
 * setAdapter is wrapped so that its n pages repeat LOOP_FACTOR times and paging starts in the
 * middle, so the user can swipe either way for a long time. Page positions reported to
 * OnPageChangeListeners are positions in that long run: position % n is the real page.
 */
package com.renranor.mybanner;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SLooperViewPager extends ViewPager {

    /** How many times the real pages repeat; kept moderate so ViewPager's page bookkeeping stays cheap. */
    static final int LOOP_FACTOR = 300;

    private LooperAdapter mLooperAdapter;

    public SLooperViewPager(Context context) {
        super(context);
    }

    public SLooperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Wraps the adapter and moves to the first real page in the middle of the loop. A null
     * adapter clears the pager.
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (mLooperAdapter != null) {
            mLooperAdapter.detach();
            mLooperAdapter = null;
        }
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        mLooperAdapter = new LooperAdapter(adapter);
        super.setAdapter(mLooperAdapter);
        moveToMiddle(0);
    }

    /** The adapter given to setAdapter, unwrapped. */
    public PagerAdapter getRealAdapter() {
        return mLooperAdapter == null ? null : mLooperAdapter.inner;
    }

    public int getRealCount() {
        return mLooperAdapter == null ? 0 : mLooperAdapter.inner.getCount();
    }

    /** The real page shown at a pager position; 0 with no pages. */
    public int toRealPosition(int position) {
        int count = getRealCount();
        return count <= 0 ? 0 : ((position % count) + count) % count;
    }

    /**
     * Shows real page realItem in the middle of the loop without animation, so there is room to
     * swipe both ways.
     */
    public void moveToMiddle(int realItem) {
        int count = getRealCount();
        if (count <= 1) {
            super.setCurrentItem(0, false);
        } else {
            super.setCurrentItem((LOOP_FACTOR / 2) * count + toRealPosition(realItem), false);
        }
    }

    /**
     * Repeats the inner adapter's pages. Every page is rebuilt on a data change (POSITION_NONE),
     * and a change notified on the inner adapter is passed on to the pager.
     */
    private static final class LooperAdapter extends PagerAdapter {
        final PagerAdapter inner;
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        };

        LooperAdapter(PagerAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(observer);
        }

        void detach() {
            try {
                inner.unregisterDataSetObserver(observer);
            } catch (IllegalStateException ignored) {
                // already unregistered
            }
        }

        private int real(int position) {
            int count = inner.getCount();
            return count <= 0 ? position : position % count;
        }

        @Override
        public int getCount() {
            int count = inner.getCount();
            return count <= 1 ? count : count * LOOP_FACTOR;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return inner.instantiateItem(container, real(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            inner.destroyItem(container, real(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return inner.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            inner.startUpdate(container);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            inner.setPrimaryItem(container, real(position), object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            inner.finishUpdate(container);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return inner.getPageTitle(real(position));
        }

        @Override
        public Parcelable saveState() {
            return inner.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            inner.restoreState(state, loader);
        }
    }
}
