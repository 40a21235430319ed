/*
 * Stacks a header, the wrapped scrolling view and a footer in a vertical LinearLayout, then hides
 * the header and footer with negative padding so that only the wrapped view shows. Touch handling
 * intercepts a vertical drag when the wrapped view is at its start or end, and scrolls this whole
 * layout by half the finger's travel. A negative scroll shows the header and a positive scroll
 * shows the footer. A state machine goes RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING,
 * and back to RESET when onRefreshComplete is called. The mode field holds the allowed pulls, and
 * currentMode holds the direction in use, which picks the layout and the listener call.
 */
package com.quanotor.partner.corelib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A scrolling view (list, grid, scroll view) that refreshes when pulled down past its top and loads more when
 * pulled up past its end. The mode says which pulls are allowed; while a pull is held, a header or footer shows
 * how far it went, and letting go far enough calls the refresh listener. The screen calls onRefreshComplete() when
 * its data has come.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * Divides the finger's travel, so a 160 px drag scrolls the content 80 px.
     */
    private static final float FRICTION = 2.0f;
    /**
     * Duration of the animated scroll that opens or closes the header or footer.
     */
    private static final int SMOOTH_SCROLL_MILLIS = 200;

    /** Which pulls refresh. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        /**
         * The two modes without pull gestures stop touch handling at its first check.
         */
        boolean permitsPullToRefresh() {
            return this != DISABLED && this != MANUAL_REFRESH_ONLY;
        }

        boolean showHeaderLoadingLayout() {
            // MANUAL_REFRESH_ONLY keeps both layouts visible even though it allows no pull, so
            // setRefreshing can still show them.
            return this == PULL_FROM_START || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    /**
     * State moves in the order listed while pulling, and from REFRESHING back to RESET; any touch
     * release outside RELEASE_TO_REFRESH also goes straight back to RESET.
     */
    enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /** Hears a finished pull in either direction. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Hears a finished pull, told apart by direction. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final FrameLayout refreshableViewWrapper;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    /**
     * The platform's minimum travel before a move counts as a drag and not a tap.
     */
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    /**
     * Unlike mode it is never BOTH: in that mode it is set per drag to the start or end direction,
     * which picks the layout to update and the listener method to call.
     */
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    /**
     * Set once a drag has been claimed. While it is set, every later event in the gesture is
     * intercepted.
     */
    private boolean beingDragged;
    /**
     * The y of the down event; pull distance is measured from here, so the slop distance also
     * counts toward the pull.
     */
    private float initialMotionY;
    private float lastMotionY;
    private float lastMotionX;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // createRefreshableView runs during this constructor, before any subclass fields are set,
        // so implementations must build the view from their arguments alone.
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        headerLayout = new FlipLoadingLayout(context, Mode.PULL_FROM_START, Orientation.VERTICAL, null);
        footerLayout = new FlipLoadingLayout(context, Mode.PULL_FROM_END, Orientation.VERTICAL, null);
        // Index -1 appends, so the children end up in the order header, wrapper, footer, which the
        // negative-padding and scroll signs depend on.
        super.addView(headerLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 lets the wrapper take the remaining space until
        // hideLoadingLayouts fixes its height.
        super.addView(refreshableViewWrapper, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footerLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateUIForMode();
    }

    /** Builds the scrolling view this one wraps. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the wrapped view is scrolled to its very start, so a further pull down is a refresh. */
    protected abstract boolean isReadyForPullStart();

    /** True when the wrapped view is scrolled to its very end, so a further pull up loads more. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public final Mode getMode() {
        return mode;
    }

    /** The direction of the pull that is going on or last refreshed. */
    public final Mode getCurrentMode() {
        return currentMode;
    }

    /**
     * Setting the same mode again does nothing, so currentMode keeps its value.
     */
    public final void setMode(Mode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            updateUIForMode();
        }
    }

    /**
     * The two setters clear each other, so at most one listener is set and callRefreshListener
     * never calls both.
     */
    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    /** Shows the header as refreshing (without calling the listener). */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * Picks the header whenever the mode shows one, otherwise the footer; PULL_FROM_END therefore
     * shows the footer. The listener is not called, and a call while already refreshing is
     * ignored.
     */
    public final void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            currentMode = mode.showHeaderLoadingLayout() ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
            setState(State.REFRESHING, false, doScroll);
        }
    }

    /** The data has come: the header or footer goes away. */
    public final void onRefreshComplete() {
        // Does nothing unless refreshing, so a late or repeated call cannot reset a pull that is
        // in progress.
        if (isRefreshing()) {
            setState(State.RESET, false, true);
        }
    }

    private void updateUIForMode() {
        // INVISIBLE, not GONE, keeps the layouts' heights in the layout, so the negative padding
        // still hides exactly them.
        headerLayout.setVisibility(mode.showHeaderLoadingLayout() ? VISIBLE : INVISIBLE);
        footerLayout.setVisibility(mode.showFooterLoadingLayout() ? VISIBLE : INVISIBLE);
        // BOTH starts as a start pull until a drag picks a direction.
        currentMode = mode != Mode.BOTH ? mode : Mode.PULL_FROM_START;
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // the wrapped view fills this view; the header and footer lie outside it, shown by scrolling
        post(new Runnable() {
            @Override
            public void run() {
                hideLoadingLayouts();
            }
        });
    }

    private void hideLoadingLayouts() {
        int headerHeight = headerLayout.getHeight();
        int footerHeight = footerLayout.getHeight();
        // Negative top and bottom padding equal to the header and footer heights push both outside
        // the view's bounds; a scroll of minus the header height then shows the whole header.
        setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), -footerHeight);
        ViewGroup.LayoutParams params = refreshableViewWrapper.getLayoutParams();
        // The wrapper is pinned to this view's full height with weight 0; otherwise the padding
        // would let the weight stretch it into the space of the hidden layouts.
        if (params.height != getHeight()) {
            params.height = getHeight();
            ((LayoutParams) params).weight = 0;
            refreshableViewWrapper.requestLayout();
        }
        if (!isRefreshing()) {
            scrollTo(0, 0);
        } else {
            // A refresh that is running keeps its header or footer fully shown after a resize.
            scrollTo(0, currentMode == Mode.PULL_FROM_END ? footerHeight : -headerHeight);
        }
    }

    private void setState(State newState, boolean notify, boolean doScroll) {
        state = newState;
        // The one-layout steps update only the side in use; RESET resets both.
        LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
        switch (newState) {
            case RESET:
                beingDragged = false;
                headerLayout.resetLayout();
                footerLayout.resetLayout();
                smoothScrollTo(0);
                break;
            case PULL_TO_REFRESH:
                layout.pullToRefreshLayout();
                break;
            case RELEASE_TO_REFRESH:
                layout.releaseToRefreshLayout();
                break;
            case REFRESHING:
                layout.refreshingLayout();
                if (doScroll) {
                    // The header opens at minus its height and the footer at plus its height,
                    // matching the layout order and the padding.
                    smoothScrollTo(currentMode == Mode.PULL_FROM_END ? footerLayout.getHeight() : -headerLayout.getHeight());
                }
                // Only a user's release passes notify, so setRefreshing shows the refresh without
                // calling the listener.
                if (notify) {
                    callRefreshListener();
                }
                break;
            default:
                break;
        }
    }

    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            // A listener of the second kind is told the direction from currentMode.
            if (currentMode == Mode.PULL_FROM_START) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else if (currentMode == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void smoothScrollTo(final int y) {
        final int startY = getScrollY();
        // Returning early avoids posting work when already in place.
        if (startY == y) {
            return;
        }
        final long start = System.currentTimeMillis();
        post(new Runnable() {
            @Override
            public void run() {
                // Linear progress over 200 ms: from -60 to 0, a frame at 100 ms scrolls to -30,
                // and the last frame lands exactly on the target.
                float progress = Math.min(1f, (System.currentTimeMillis() - start) / (float) SMOOTH_SCROLL_MILLIS);
                scrollTo(0, Math.round(startY + (y - startY) * progress));
                if (progress < 1f) {
                    // Reposted each frame until progress reaches 1.
                    postOnAnimation(this);
                }
            }
        });
    }

    private boolean isReadyForPull() {
        // DISABLED and MANUAL_REFRESH_ONLY fall to the default and are never ready.
        switch (mode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullStart() || isReadyForPullEnd();
            default:
                return false;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh()) {
            return false;
        }
        int action = event.getActionMasked();
        // A finished or cancelled gesture clears the drag flag and is not intercepted.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        // Once claimed, the rest of the gesture comes here and not to the wrapped view.
        if (action != MotionEvent.ACTION_DOWN && beingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The start point is recorded only when the view is at an edge, which is the only
                // case a drag can begin from.
                if (isReadyForPull()) {
                    lastMotionY = initialMotionY = event.getY();
                    lastMotionX = event.getX();
                    beingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // No new pull starts while a refresh is running.
                if (isRefreshing() || !isReadyForPull()) {
                    break;
                }
                float y = event.getY();
                float dy = y - lastMotionY;
                float dx = Math.abs(event.getX() - lastMotionX);
                // The move must pass the touch slop and be more vertical than horizontal, so
                // sideways swipes and taps stay with the wrapped view.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > dx) {
                    // A downward move from the start edge opens the header, and an upward move
                    // from the end edge opens the footer; the 1 px bounds give the direction.
                    if (mode.showHeaderLoadingLayout() && dy >= 1f && isReadyForPullStart()) {
                        lastMotionY = y;
                        beingDragged = true;
                        if (mode == Mode.BOTH) {
                            currentMode = Mode.PULL_FROM_START;
                        }
                    } else if (mode.showFooterLoadingLayout() && dy <= -1f && isReadyForPullEnd()) {
                        lastMotionY = y;
                        beingDragged = true;
                        if (mode == Mode.BOTH) {
                            currentMode = Mode.PULL_FROM_END;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true asks for the rest of the gesture when no child has taken the down
                // event.
                if (isReadyForPull()) {
                    lastMotionY = initialMotionY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    lastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (beingDragged) {
                    beingDragged = false;
                    // A release past the layout's height refreshes only if a listener is set;
                    // otherwise it falls through and resets.
                    if (state == State.RELEASE_TO_REFRESH && (onRefreshListener != null || onRefreshListener2 != null)) {
                        setState(State.REFRESHING, true, true);
                        return true;
                    }
                    // A drag released during a refresh just scrolls back; the refresh stays
                    // running until onRefreshComplete.
                    if (isRefreshing()) {
                        smoothScrollTo(0);
                        return true;
                    }
                    setState(State.RESET, false, true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /** Moves the content with the finger (at half its speed) and updates the header or footer. */
    private void pullEvent() {
        int scroll;
        int size;
        if (currentMode == Mode.PULL_FROM_END) {
            // For a pull from the end, only upward travel counts: from y 300 to 180 the scroll is
            // 120 / 2 = 60, which shows 60 px of footer.
            scroll = Math.round(Math.max(initialMotionY - lastMotionY, 0) / FRICTION);
            size = footerLayout.getHeight();
        } else {
            // For a pull from the start, only downward travel counts: from y 100 to 260 the scroll
            // is -160 / 2 = -80, which shows 80 px of header.
            scroll = Math.round(Math.min(initialMotionY - lastMotionY, 0) / FRICTION);
            size = headerLayout.getHeight();
        }
        scrollTo(0, scroll);
        if (scroll != 0 && !isRefreshing()) {
            // Math.max(1, size) avoids dividing by zero if the layout has not been measured yet.
            float scale = Math.abs(scroll) / (float) Math.max(1, size);
            (currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout).onPullLayout(scale);
            // Within the layout's height the state is pull to refresh; beyond it the state becomes
            // release to refresh. With a 60 px header, a scroll of -80 moves the state from
            // PULL_TO_REFRESH to RELEASE_TO_REFRESH.
            if (state != State.PULL_TO_REFRESH && size >= Math.abs(scroll)) {
                setState(State.PULL_TO_REFRESH, false, false);
            } else if (state == State.PULL_TO_REFRESH && size < Math.abs(scroll)) {
                setState(State.RELEASE_TO_REFRESH, false, false);
            }
        }
    }
}
