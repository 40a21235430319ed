package com.quanotor.partner.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A drawer that slides up from the bottom, above a page's bottom bar. The first child is the content, the last child
 * the drawer (pinned to the bottom, hidden at first). While the drawer is out the content is covered by a scrim
 * colour, and a tap on the scrim closes the drawer. The listener is told the slide progress (0 closed, 1 open), the
 * open / closed ends and the state (STATE_IDLE, STATE_SETTLING).
 */
public class BottomBarDrawerLayout extends FrameLayout {

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    private static final long DURATION = 250L;

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    /** Same callbacks as {@link DrawerListener}, under the name the older demand page uses. */
    public interface OnDrawerStateListener extends DrawerListener {
    }

    private int scrimColor = 0x99000000;
    private float offset;
    private boolean open;
    private DrawerListener listener;
    private ValueAnimator animator;

    public BottomBarDrawerLayout(Context context) {
        this(context, null);
    }

    public BottomBarDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setContentScrimColor(int color) {
        scrimColor = color;
        invalidate();
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    public boolean isDrawerOpen() {
        return open;
    }

    private View drawer() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View drawer = drawer();
        if (drawer != null) {
            LayoutParams params = (LayoutParams) drawer.getLayoutParams();
            params.gravity = Gravity.BOTTOM;
            drawer.setLayoutParams(params);
            drawer.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset();
    }

    public void openDrawer() {
        animateTo(1f);
    }

    public void closeDrawer() {
        animateTo(0f);
    }

    private void animateTo(final float target) {
        final View drawer = drawer();
        if (drawer == null) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        if (offset == target) {
            finish(target);
            return;
        }
        drawer.setVisibility(VISIBLE);
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                applyOffset();
                if (listener != null) {
                    listener.onDrawerSlide(drawer, offset);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    finish(target);
                }
            }
        });
        if (listener != null) {
            listener.onDrawerStateChanged(STATE_SETTLING);
        }
        animator.start();
    }

    private void finish(float target) {
        View drawer = drawer();
        offset = target;
        applyOffset();
        boolean nowOpen = target >= 1f;
        if (drawer != null && !nowOpen) {
            drawer.setVisibility(INVISIBLE);
        }
        boolean changed = nowOpen != open;
        open = nowOpen;
        if (listener != null) {
            listener.onDrawerStateChanged(STATE_IDLE);
            if (changed && drawer != null) {
                if (open) {
                    listener.onDrawerOpened(drawer);
                } else {
                    listener.onDrawerClosed(drawer);
                }
            }
        }
    }

    private void applyOffset() {
        View drawer = drawer();
        if (drawer != null) {
            drawer.setTranslationY(drawer.getHeight() * (1f - offset));
        }
        invalidate();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == getChildAt(0) && offset > 0 && drawer() != null) {
            int alpha = (int) (((scrimColor >>> 24) & 0xff) * offset);
            canvas.drawColor((alpha << 24) | (scrimColor & 0xffffff));
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View drawer = drawer();
        if (open && drawer != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && ev.getY() < drawer.getTop() + drawer.getTranslationY()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View drawer = drawer();
        if (open && drawer != null && event.getY() < drawer.getTop() + drawer.getTranslationY()) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                closeDrawer();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
