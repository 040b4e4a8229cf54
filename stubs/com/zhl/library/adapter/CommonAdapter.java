/*
 * Stand-in for com.zhl.library.adapter.CommonAdapter (not served by any registry): a list adapter
 * over a List<T> whose rows all use one layout; subclasses only bind a row in dealView.
 */
package com.zhl.library.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    protected int mItemLayoutId;

    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    public List<T> getmDatas() {
        return mDatas;
    }

    /** Replaces the rows; the caller notifies the change. */
    public void setmDatas(List<T> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
        dealView(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    /** Binds item, shown at position, into the row held by viewHolder (which may be recycled). */
    public abstract void dealView(ViewHolder viewHolder, T item, int position);
}
