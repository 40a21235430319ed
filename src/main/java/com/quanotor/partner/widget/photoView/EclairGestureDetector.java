/*
 * Follows one active pointer id through multi-touch. Before delegating each event to the
 * single-pointer logic, it resolves that id to its index in the event, so getActiveX/Y read that
 * finger. When the active finger lifts while others stay down, another finger takes over and the
 * last point resets to it, so the next drag delta does not jump.
 */
package com.quanotor.partner.widget.photoView;

import android.content.Context;
import android.view.MotionEvent;

/** {@link CupcakeGestureDetector} that follows one active finger when several are down. */
public class EclairGestureDetector extends CupcakeGestureDetector {
    private static final int INVALID_POINTER_ID = -1;
    private int mActivePointerId = INVALID_POINTER_ID;
    /**
     * Index of the active pointer in the current event; recomputed for every event.
     */
    private int mActivePointerIndex = 0;

    public EclairGestureDetector(Context context) {
        super(context);
    }

    @Override
    float getActiveX(MotionEvent ev) {
        // Falls back to the first pointer when the index is invalid for this event.
        try {
            return ev.getX(mActivePointerIndex);
        } catch (IllegalArgumentException e) {
            return ev.getX();
        }
    }

    @Override
    float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(mActivePointerIndex);
        } catch (IllegalArgumentException e) {
            return ev.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mActivePointerId = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // the active finger lifted: another one takes over
                final int pointerIndex = ev.getActionIndex();
                if (ev.getPointerId(pointerIndex) == mActivePointerId) {
                    // Takes index 0, or index 1 if the finger at index 0 is the one lifting.
                    final int newIndex = pointerIndex == 0 ? 1 : 0;
                    mActivePointerId = ev.getPointerId(newIndex);
                    // Resetting the last point to the new finger keeps the next delta from
                    // spanning the gap between the two fingers.
                    mLastTouchX = ev.getX(newIndex);
                    mLastTouchY = ev.getY(newIndex);
                }
                break;
            }
            default:
                break;
        }
        // With no active id, the first pointer is used; an id missing from this event gives index
        // 0.
        int index = ev.findPointerIndex(mActivePointerId != INVALID_POINTER_ID ? mActivePointerId : ev.getPointerId(0));
        mActivePointerIndex = index < 0 ? 0 : index;
        return super.onTouchEvent(ev);
    }
}
