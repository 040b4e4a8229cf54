// Stand-in for the RecyclerView sticky headers library (com.eowise, not served by any registry): draws the
// header of each group above the group's first item, keeps the current group's header at the
// top of the list (pushed up by the next one), and reports taps on a drawn header.
package com.eowise.recyclerview.stickyheaders;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StickyHeadersItemDecoration extends RecyclerView.ItemDecoration {
    private final RecyclerView.Adapter<?> adapter;
    @SuppressWarnings("rawtypes")
    private final StickyHeadersAdapter headersAdapter;
    private final RecyclerView recyclerView;
    private final OnHeaderClickListener clickListener;
    private final boolean sticky;
    /** Bound header holders by header id; dropped when the adapter's data changes. */
    private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();
    /** Where each header was last drawn, for taps. */
    private final Map<Long, Rect> drawn = new LinkedHashMap<>();

    StickyHeadersItemDecoration(RecyclerView.Adapter<?> adapter, StickyHeadersAdapter<?> headersAdapter,
                                RecyclerView recyclerView, OnHeaderClickListener clickListener, boolean sticky) {
        this.adapter = adapter;
        this.headersAdapter = headersAdapter;
        this.recyclerView = recyclerView;
        this.clickListener = clickListener;
        this.sticky = sticky;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headers.clear();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                headers.clear();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                headers.clear();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                headers.clear();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                headers.clear();
            }
        });
        if (clickListener != null) {
            final GestureDetector detector = new GestureDetector(recyclerView.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            return true;
                        }
                    });
            recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    if (!detector.onTouchEvent(e)) return false;
                    Long hit = headerAt((int) e.getX(), (int) e.getY());
                    if (hit == null) return false;
                    RecyclerView.ViewHolder holder = headers.get(hit);
                    if (holder != null) clickListener.onHeaderClick(holder.itemView, hit);
                    return true;
                }
            });
        }
    }

    private Long headerAt(int x, int y) {
        Long found = null;
        for (Map.Entry<Long, Rect> e : drawn.entrySet()) {
            if (e.getValue().contains(x, y)) found = e.getKey(); // later drawn is on top
        }
        return found;
    }

    private long headerId(int position) {
        return headersAdapter.getHeaderId(position);
    }

    private boolean startsGroup(int position) {
        return position == 0 || headerId(position) != headerId(position - 1);
    }

    @SuppressWarnings("unchecked")
    private View headerView(int position) {
        long id = headerId(position);
        RecyclerView.ViewHolder holder = headers.get(id);
        if (holder == null) {
            holder = headersAdapter.onCreateViewHolder(recyclerView);
            headersAdapter.onBindHeaderViewHolder(holder, position);
            View v = holder.itemView;
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            int width = recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
            int wSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, width), View.MeasureSpec.EXACTLY);
            int hSpec = lp != null && lp.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            v.measure(wSpec, hSpec);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            headers.put(id, holder);
        }
        return holder.itemView;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && position < adapter.getItemCount() && startsGroup(position)) {
            outRect.set(0, headerView(position).getHeight(), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawn.clear();
        int count = parent.getChildCount();
        int left = parent.getPaddingLeft();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount()) continue;
            boolean first = i == 0;
            if (!startsGroup(position) && !(first && sticky)) continue;
            View header = headerView(position);
            int h = header.getHeight();
            int top = (int) (child.getTop() + child.getTranslationY()) - h;
            if (first && sticky) {
                top = Math.max(parent.getPaddingTop(), top);
                // the next group's header pushes this one up
                long id = headerId(position);
                for (int j = i + 1; j < count; j++) {
                    View next = parent.getChildAt(j);
                    int p = parent.getChildAdapterPosition(next);
                    if (p == RecyclerView.NO_POSITION || p >= adapter.getItemCount()) continue;
                    if (headerId(p) != id) {
                        int nextTop = (int) (next.getTop() + next.getTranslationY()) - headerView(p).getHeight();
                        if (nextTop < top + h) top = nextTop - h;
                        break;
                    }
                }
            }
            c.save();
            c.translate(left, top);
            header.draw(c);
            c.restore();
            drawn.put(headerId(position), new Rect(left, top, left + header.getWidth(), top + h));
        }
    }
}
