// Stand-in for the RecyclerView sticky headers library (com.eowise, not served by any registry): what a
// RecyclerView adapter provides for its group headers. Consecutive items with the same header id
// share one header.
package com.eowise.recyclerview.stickyheaders;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyHeadersAdapter<T extends RecyclerView.ViewHolder> {
    T onCreateViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T headerViewHolder, int position);

    long getHeaderId(int position);
}
