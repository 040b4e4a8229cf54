/*
 * Stand-in for com.zhl.library.adapter.CommonPagerAdapter (not served by any registry): a
 * ViewPager adapter over a List<T> that inflates one layout per page and lets subclasses bind it
 * in dealView.
 */
package com.zhl.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class CommonPagerAdapter<T> extends PagerAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    protected int mItemLayoutId;

    public CommonPagerAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(mContext).inflate(mItemLayoutId, container, false);
        ViewHolder viewHolder = new ViewHolder(page);
        dealView(viewHolder, mDatas.get(position), position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** Binds item into the freshly inflated page shown at position. */
    public abstract void dealView(ViewHolder viewHolder, T item, int position);
}
