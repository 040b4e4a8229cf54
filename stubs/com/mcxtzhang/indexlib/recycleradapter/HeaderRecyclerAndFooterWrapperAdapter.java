// Stand-in for the IndexBar / SuspensionDecoration library (com.mcxtzhang indexlib, not served by any registry):
// wraps a RecyclerView adapter and puts header rows ahead of its rows. Each header is a layout
// with a data object; subclasses bind it in onBindHeaderHolder.
package com.mcxtzhang.indexlib.recycleradapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub adds header rows only, ahead of the inner adapter's rows, while the library's wrapper
 * of this name also keeps footer rows after them.
 */
public abstract class HeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER_TYPE_BASE = 0x40000000;

    private static final class Header {
        final int layoutId;
        final Object data;

        Header(int layoutId, Object data) {
            this.layoutId = layoutId;
            this.data = data;
        }
    }

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter mInnerAdapter;
    private final List<Header> headers = new ArrayList<>();

    @SuppressWarnings("rawtypes")
    public HeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeaderViewCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeaderViewCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderViewCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /** Puts (or replaces) the header at headerPos; a position past the end appends it. */
    public void setHeaderView(int headerPos, int layoutId, Object data) {
        Header h = new Header(layoutId, data);
        if (headerPos >= 0 && headerPos < headers.size()) headers.set(headerPos, h);
        else headers.add(h);
    }

    public int getHeaderViewCount() {
        return headers.size();
    }

    protected abstract void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o);

    private boolean isHeaderPosition(int position) {
        return position < headers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) return HEADER_TYPE_BASE + position;
        return mInnerAdapter.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int headerIndex = viewType - HEADER_TYPE_BASE;
        if (headerIndex >= 0 && headerIndex < headers.size()) {
            return ViewHolder.get(parent.getContext(), parent, headers.get(headerIndex).layoutId);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            Header h = headers.get(position);
            onBindHeaderHolder((ViewHolder) holder, position, h.layoutId, h.data);
        } else {
            mInnerAdapter.onBindViewHolder(holder, position - headers.size());
        }
    }

    @Override
    public int getItemCount() {
        return headers.size() + mInnerAdapter.getItemCount();
    }
}
