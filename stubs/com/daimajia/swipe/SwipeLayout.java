// Stand-in for AndroidSwipeLayout (com.daimajia.swipe, not served by any registry): a row whose
// last child (the surface) can be swiped left to uncover the first child (the bottom view,
// e.g. delete buttons) at its right edge. ShowMode.PullOut slides the bottom view in with the
// surface; ShowMode.LayDown leaves it in place under the surface. A short horizontal drag or
// fling past half way opens it, otherwise it closes; taps still reach the children. No
// attributes are read, so it needs no resources.
package com.daimajia.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown, PullOut
    }

    public enum Status {
        Open, Close, Middle
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private final int minFling;
    private ShowMode showMode = ShowMode.PullOut;
    private boolean swipeEnabled = true;
    /** How far the surface is moved left, 0 (closed) to the bottom view's width (open). */
    private float offset;
    private Status reported = Status.Close;
    private float downX, downY, startOffset;
    private boolean dragging;
    private VelocityTracker velocity;
    private ValueAnimator animator;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode == null ? ShowMode.PullOut : mode;
        applyOffset();
    }

    public ShowMode getShowMode() {
        return showMode;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void addSwipeListener(SwipeListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    public Status getOpenStatus() {
        float max = maxOffset();
        if (offset <= 0) return Status.Close;
        if (max > 0 && offset >= max) return Status.Open;
        return Status.Middle;
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /**
     * Only the first child is taken as the bottom view, and it is always uncovered from the right
     * edge, whereas the library can hold bottom views on the left, right, top and bottom edges.
     */
    public View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private float maxOffset() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getWidth();
    }

    public void open() {
        open(true);
    }

    public void open(boolean smooth) {
        moveTo(maxOffset(), smooth);
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        moveTo(0, smooth);
    }

    public void toggle() {
        if (getOpenStatus() == Status.Open) close(true);
        else open(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View b = getBottomView();
        if (b != null) {
            // the bottom view sits at the right edge, with its own width
            int w = b.getMeasuredWidth();
            int width = right - left;
            b.layout(width - w - getPaddingRight(), b.getTop(), width - getPaddingRight(), b.getBottom());
        }
        offset = Math.min(offset, maxOffset());
        applyOffset();
    }

    /**
     * Moves the views through translationX, so their getLeft() values stay at the layout position;
     * the library drags them with ViewDragHelper, which shifts the layout position itself.
     */
    private void applyOffset() {
        View surface = getSurfaceView();
        View b = getBottomView();
        if (surface != null) surface.setTranslationX(-offset);
        if (b != null) {
            b.setTranslationX(showMode == ShowMode.PullOut ? maxOffset() - offset : 0);
        }
    }

    private void setOffset(float value) {
        float max = maxOffset();
        float old = offset;
        offset = Math.max(0, Math.min(max, value));
        if (offset == old) return;
        if (old == 0 && offset > 0 && reported == Status.Close) {
            for (SwipeListener l : new ArrayList<>(listeners)) l.onStartOpen(this);
        } else if (old == max && offset < max && reported == Status.Open) {
            for (SwipeListener l : new ArrayList<>(listeners)) l.onStartClose(this);
        }
        applyOffset();
        for (SwipeListener l : new ArrayList<>(listeners)) l.onUpdate(this, (int) -offset, 0);
        if (offset >= max && max > 0 && reported != Status.Open) {
            reported = Status.Open;
            for (SwipeListener l : new ArrayList<>(listeners)) l.onOpen(this);
        } else if (offset <= 0 && reported != Status.Close) {
            reported = Status.Close;
            for (SwipeListener l : new ArrayList<>(listeners)) l.onClose(this);
        }
    }

    private void moveTo(float target, boolean smooth) {
        if (animator != null) animator.cancel();
        if (!smooth || !isAttachedToWindow()) {
            setOffset(target);
            return;
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> setOffset((Float) a.getAnimatedValue()));
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getBottomView() == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = offset;
                dragging = false;
                if (velocity != null) velocity.recycle();
                velocity = VelocityTracker.obtain();
                velocity.addMovement(ev);
                return false;
            case MotionEvent.ACTION_MOVE: {
                if (velocity != null) velocity.addMovement(ev);
                float dx = ev.getX() - downX, dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragging;
            }
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getBottomView() == null) return super.onTouchEvent(ev);
        if (velocity != null) velocity.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = offset;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) dragging = true;
                if (dragging) setOffset(startOffset - (ev.getX() - downX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float xvel = 0, yvel = 0;
                if (velocity != null) {
                    velocity.computeCurrentVelocity(1000);
                    xvel = velocity.getXVelocity();
                    yvel = velocity.getYVelocity();
                    velocity.recycle();
                    velocity = null;
                }
                if (dragging) {
                    for (SwipeListener l : new ArrayList<>(listeners)) l.onHandRelease(this, xvel, yvel);
                    boolean open;
                    if (Math.abs(xvel) > minFling) open = xvel < 0;
                    else open = offset > maxOffset() / 2f;
                    moveTo(open ? maxOffset() : 0, true);
                }
                dragging = false;
                return true;
            }
            default:
                return true;
        }
    }
}
