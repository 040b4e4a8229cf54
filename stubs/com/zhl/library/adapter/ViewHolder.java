/*
 * Stand-in for com.zhl.library.adapter.ViewHolder (not served by any registry): holds one inflated
 * row or page and caches its child views by id, so binding code finds each view once per row.
 */
package com.zhl.library.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    public ViewHolder(View convertView) {
        this.mConvertView = convertView;
        convertView.setTag(this);
    }

    /**
     * Reuses the holder kept on a recycled row, or inflates layoutId into a new row when there is
     * none.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        ViewHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(view);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /** The child view with this id, looked up once and cached; null when the row has no such view. */
    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            if (view != null) {
                mViews.put(viewId, view);
            }
        }
        return view;
    }

    /**
     * Shows data as the text of the TextView with this id: text is kept as it is, other values are
     * shown through String.valueOf, and null clears the text.
     */
    public ViewHolder setData(int viewId, Object data) {
        TextView textView = (TextView) getView(viewId);
        if (data == null) {
            textView.setText("");
        } else if (data instanceof CharSequence) {
            textView.setText((CharSequence) data);
        } else {
            textView.setText(String.valueOf(data));
        }
        return this;
    }
}
