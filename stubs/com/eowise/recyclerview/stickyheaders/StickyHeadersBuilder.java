// Stand-in for the RecyclerView sticky headers library (com.eowise, not served by any registry): sets up a
// StickyHeadersItemDecoration for a RecyclerView whose adapter also implements
// StickyHeadersAdapter.
package com.eowise.recyclerview.stickyheaders;

import androidx.recyclerview.widget.RecyclerView;

public class StickyHeadersBuilder {
    private RecyclerView.Adapter<?> adapter;
    private StickyHeadersAdapter<?> headersAdapter;
    private RecyclerView recyclerView;
    private OnHeaderClickListener headerClickListener;
    private boolean sticky = true;

    /** The list's adapter; when it implements StickyHeadersAdapter it also gives the headers. */
    public StickyHeadersBuilder setAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
        if (headersAdapter == null && adapter instanceof StickyHeadersAdapter) {
            headersAdapter = (StickyHeadersAdapter<?>) adapter;
        }
        return this;
    }

    public StickyHeadersBuilder setStickyHeadersAdapter(StickyHeadersAdapter<?> headersAdapter) {
        this.headersAdapter = headersAdapter;
        return this;
    }

    public StickyHeadersBuilder setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    public StickyHeadersBuilder setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.headerClickListener = listener;
        return this;
    }

    /** false: headers scroll with their items and never stay at the top. */
    public StickyHeadersBuilder setSticky(boolean sticky) {
        this.sticky = sticky;
        return this;
    }

    public StickyHeadersItemDecoration build() {
        if (adapter == null || recyclerView == null || headersAdapter == null) {
            throw new IllegalStateException("adapter, sticky headers adapter and recycler view are required");
        }
        return new StickyHeadersItemDecoration(adapter, headersAdapter, recyclerView, headerClickListener, sticky);
    }
}
