// Stand-in for the IndexBar / SuspensionDecoration library (com.mcxtzhang indexlib, not served by any registry):
// draws a group title above the first item of each group of a RecyclerView (items grouped by
// their suspension tag), and keeps the current group's title floating at the top of the list.
package com.mcxtzhang.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private List<? extends ISuspensionInterface> mDatas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private int mTitleHeight;
    private int colorTitleBg = 0xFFEEEEEE;
    private int colorTitleFont = 0xFF666666;
    private int headerViewCount;
    private final int textPaddingLeft;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                context.getResources().getDisplayMetrics());
        textPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
    }

    public SuspensionDecoration setmDatas(List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        return this;
    }

    public SuspensionDecoration setmTitleHeight(int titleHeight) {
        mTitleHeight = titleHeight;
        return this;
    }

    public SuspensionDecoration setColorTitleBg(int color) {
        colorTitleBg = color;
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int color) {
        colorTitleFont = color;
        return this;
    }

    public SuspensionDecoration setTitleFontSize(int px) {
        paint.setTextSize(px);
        return this;
    }

    /** Rows of the list ahead of the first data item (data index = list position - this). */
    public SuspensionDecoration setHeaderViewCount(int count) {
        headerViewCount = count;
        return this;
    }

    private ISuspensionInterface itemAt(int dataIndex) {
        List<? extends ISuspensionInterface> datas = mDatas;
        if (datas == null || dataIndex < 0 || dataIndex >= datas.size()) return null;
        return datas.get(dataIndex);
    }

    /** Whether the item at dataIndex starts a new titled group. */
    private boolean startsGroup(int dataIndex) {
        ISuspensionInterface item = itemAt(dataIndex);
        if (item == null || !item.isShowSuspension() || item.getSuspensionTag() == null) return false;
        ISuspensionInterface prev = itemAt(dataIndex - 1);
        return prev == null || !item.getSuspensionTag().equals(prev.getSuspensionTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int dataIndex = params.getViewLayoutPosition() - headerViewCount;
        if (startsGroup(dataIndex)) outRect.set(0, mTitleHeight, 0, 0);
        else outRect.set(0, 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int dataIndex = params.getViewLayoutPosition() - headerViewCount;
            if (!startsGroup(dataIndex)) continue;
            int bottom = child.getTop() - params.topMargin;
            drawTitle(c, left, bottom - mTitleHeight, right, bottom, itemAt(dataIndex).getSuspensionTag());
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With any other layout manager this stub draws no floating title; the library casts
        // without checking and throws.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) return;
        int firstPos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        int dataIndex = firstPos - headerViewCount;
        ISuspensionInterface item = itemAt(dataIndex);
        if (item == null || !item.isShowSuspension() || item.getSuspensionTag() == null) return;
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(firstPos);
        if (holder == null) return;
        View child = holder.itemView;
        String tag = item.getSuspensionTag();
        int top = parent.getPaddingTop();
        boolean pushed = false;
        ISuspensionInterface next = itemAt(dataIndex + 1);
        if (next != null && next.getSuspensionTag() != null && !tag.equals(next.getSuspensionTag())
                && child.getBottom() < top + mTitleHeight) {
            // the next group's title pushes this one up
            c.save();
            c.translate(0, child.getBottom() - (top + mTitleHeight));
            pushed = true;
        }
        drawTitle(c, parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                top + mTitleHeight, tag);
        if (pushed) c.restore();
    }

    private void drawTitle(Canvas c, int left, int top, int right, int bottom, String tag) {
        paint.setColor(colorTitleBg);
        c.drawRect(left, top, right, bottom, paint);
        paint.setColor(colorTitleFont);
        paint.getTextBounds(tag, 0, tag.length(), bounds);
        c.drawText(tag, left + textPaddingLeft, top + (bottom - top) / 2f + bounds.height() / 2f, paint);
    }
}
