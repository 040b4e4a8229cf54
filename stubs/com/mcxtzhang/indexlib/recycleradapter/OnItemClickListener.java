// Stand-in for the IndexBar / SuspensionDecoration library (com.mcxtzhang indexlib, not served by any registry):
// row click and long-click callbacks; position is the row's position in the RecyclerView's
// adapter (header rows of a wrapping adapter included).
package com.mcxtzhang.indexlib.recycleradapter;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener<T> {
    void onItemClick(ViewGroup parent, View view, T t, int position);

    boolean onItemLongClick(ViewGroup parent, View view, T t, int position);
}
