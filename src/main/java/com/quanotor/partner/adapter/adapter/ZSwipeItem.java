/*
 * Lets the user slide a list row sideways. The row is a FrameLayout with two children: the last
 * child (the surface) slides between the left padding and openLeft. The first child (the bottom)
 * exists only when there are two or more children, and sits beside or behind the surface according
 * to the show mode. Touches reach ViewDragHelper through onInterceptTouchEvent and onTouchEvent.
 * On release the row picks open or closed, and smoothTo starts a slide that computeScroll advances
 * each frame. The open flag is shared by layout, smoothTo and the listener calls, and it flips
 * when a slide starts, not when it ends.
 */
package com.quanotor.partner.adapter.adapter;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.quanotor.partner.adapter.adapter.enums.DragEdge;
import com.quanotor.partner.adapter.adapter.enums.ShowMode;
import com.quanotor.partner.adapter.adapter.swipe.SwipeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A list row that slides sideways to show its actions: the last child is the surface (the row's content), the
 * first the actions behind it. Dragging the surface toward the drag edge opens the row, it settles open or closed
 * when let go, and the swipe listeners hear each step.
 */
public class ZSwipeItem extends FrameLayout {
    private final ViewDragHelper dragHelper;
    /**
     * Every notification loops over a copy of this list, so a listener may add or remove listeners
     * during its callback without breaking the loop.
     */
    private final List<SwipeListener> listeners = new ArrayList<>();
    private DragEdge dragEdge = DragEdge.Right;
    /**
     * In PullOut the bottom view is laid out against the surface's edge and shifted with each
     * drag. In any other mode it stays pinned at the drag edge while the surface slides off it.
     */
    private ShowMode showMode = ShowMode.PullOut;
    private boolean swipeEnabled = true;
    /**
     * Read by onLayout so that a relayout keeps an opened row open; it is changed only through
     * setOpen.
     */
    private boolean open;

    public ZSwipeItem(Context context) {
        this(context, null);
    }

    public ZSwipeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void setDragEdge(DragEdge edge) {
        this.dragEdge = edge;
        requestLayout();
    }

    public void setShowMode(ShowMode mode) {
        this.showMode = mode;
        requestLayout();
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    private View surface() {
        // With no children, getChildAt(-1) returns null, which the callers check; with one child,
        // that child is the surface.
        return getChildAt(getChildCount() - 1);
    }

    private View bottom() {
        // With a single child there is no bottom, so dragDistance is 0 and the row cannot open.
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    /** How far the surface moves when the row is open: the width of the actions. */
    private int dragDistance() {
        View bottom = bottom();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    private int openLeft() {
        // Example: left padding 0 and a 120 px wide bottom give -120 for the Right edge (the
        // surface moves left) and 120 for the Left edge.
        return dragEdge == DragEdge.Left ? getPaddingLeft() + dragDistance() : getPaddingLeft() - dragDistance();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottomEdge) {
        // FrameLayout positions the children first; only their horizontal placement is replaced
        // below, and their tops are kept.
        super.onLayout(changed, left, top, right, bottomEdge);
        View surface = surface();
        View bottom = bottom();
        if (surface == null) {
            return;
        }
        int surfaceLeft = open ? openLeft() : getPaddingLeft();
        surface.layout(surfaceLeft, surface.getTop(), surfaceLeft + surface.getMeasuredWidth(), surface.getTop() + surface.getMeasuredHeight());
        if (bottom != null) {
            // Example for a non-PullOut mode: width 400, no padding and a bottom 120 wide with the
            // Right edge give 280, so the actions sit under the surface's right end.
            int bottomLeft = dragEdge == DragEdge.Left ? getPaddingLeft() : getWidth() - getPaddingRight() - bottom.getMeasuredWidth();
            if (showMode == ShowMode.PullOut) {
                // Example with the Right edge and a surface 400 wide: closed (surfaceLeft 0) puts
                // the bottom at 400, outside the row; open (surfaceLeft -120) puts it at 280.
                bottomLeft = dragEdge == DragEdge.Left ? surfaceLeft - bottom.getMeasuredWidth() : surfaceLeft + surface.getMeasuredWidth();
            }
            bottom.layout(bottomLeft, bottom.getTop(), bottomLeft + bottom.getMeasuredWidth(), bottom.getTop() + bottom.getMeasuredHeight());
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        smoothTo(true);
    }

    public void close() {
        smoothTo(false);
    }

    private void smoothTo(boolean toOpen) {
        View surface = surface();
        if (surface == null) {
            return;
        }
        // smoothSlideViewTo returns true only when the surface still has to move; the invalidate
        // then makes computeScroll run and keep the slide going.
        if (dragHelper.smoothSlideViewTo(surface, toOpen ? openLeft() : getPaddingLeft(), surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
        // Listeners hear onOpen or onClose at the start of the slide, and only when the state
        // actually changes.
        setOpen(toOpen);
    }

    private void setOpen(boolean value) {
        if (open != value) {
            open = value;
            for (SwipeListener listener : new ArrayList<>(listeners)) {
                if (value) {
                    listener.onOpen(this);
                } else {
                    listener.onClose(this);
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When swiping is disabled the row never intercepts, so its children handle touches as
        // usual.
        return swipeEnabled && dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true claims the gesture, so the helper receives its later move and up events.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the surface one step per frame; posting another frame until it
        // returns false finishes the slide.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the surface can be grabbed, and onStartSwipe fires each time a drag captures
            // it.
            if (child == surface()) {
                for (SwipeListener listener : new ArrayList<>(listeners)) {
                    listener.onStartSwipe(ZSwipeItem.this);
                }
                return true;
            }
            return false;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int min = Math.min(getPaddingLeft(), openLeft());
            int max = Math.max(getPaddingLeft(), openLeft());
            // Example with left padding 0 and openLeft -120: the range is [-120, 0], so a proposed
            // left of 30 becomes 0 and -200 becomes -120.
            return Math.max(min, Math.min(max, left));
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A zero range (no bottom) keeps the helper from treating horizontal motion as a drag
            // of this row.
            return dragDistance();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            View bottom = bottom();
            if (bottom != null && showMode == ShowMode.PullOut) {
                // Moving the bottom by the same dx keeps it attached to the surface's edge during
                // a drag.
                bottom.offsetLeftAndRight(dx);
            }
            for (SwipeListener listener : new ArrayList<>(listeners)) {
                listener.onSwipeLayout(ZSwipeItem.this, left, top);
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            for (SwipeListener listener : new ArrayList<>(listeners)) {
                listener.onHandRelease(ZSwipeItem.this);
                listener.onSwipeMoved(ZSwipeItem.this, xvel, yvel);
            }
            int moved = Math.abs(releasedChild.getLeft() - getPaddingLeft());
            // Only distance decides; the velocities go to the listeners alone. Example with a
            // distance of 120: moving 61 opens the row, while moving 60 closes it because 60 > 60
            // is false.
            boolean toOpen = moved > dragDistance() / 2;
            smoothTo(toOpen);
        }
    }
}
