/*
 * Stand-in for com.renranor.mybanner.BannerAdapter (the app maker's own banner library, not
 * served by any registry): holds the banner's data list and lets the app bind each item's picture
 * and tip text. The list is read live, so a caller refills it in place and then calls
 * Banner.notifyDataHasChanged().
 */
package com.renranor.mybanner;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public abstract class BannerAdapter<T> {

    private List<T> mDataList;

    public BannerAdapter(List<T> dataList) {
        this.mDataList = dataList;
    }

    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public T getItem(int position) {
        return mDataList.get(position);
    }

    /** Binds the picture of the item at position into a freshly made page. */
    public void setImageViewSource(ImageView imageView, int position) {
        bindImage(imageView, getItem(position));
    }

    /** Shows the tip of the item at position in the banner's tip text view. */
    public void selectTips(TextView tv, int position) {
        bindTips(tv, getItem(position));
    }

    protected abstract void bindTips(TextView tv, T t);

    public abstract void bindImage(ImageView imageView, T t);
}
