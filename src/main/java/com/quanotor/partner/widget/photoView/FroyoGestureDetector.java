/*
 * Adds pinch scaling: every event goes to a ScaleGestureDetector, then to the drag and fling
 * handling. Each pinch step reaches the listener as onScale with the step's factor and focus
 * point, and isScaling reports whether a pinch is in progress.
 */
package com.quanotor.partner.widget.photoView;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/** {@link EclairGestureDetector} that also reports pinch scaling. */
public class FroyoGestureDetector extends EclairGestureDetector {
    protected final ScaleGestureDetector mDetector;

    public FroyoGestureDetector(Context context) {
        super(context);
        mDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    // Returning false drops the step; the detector then keeps accumulating the
                    // scale until a step is accepted.
                    return false;
                }
                if (mListener != null) {
                    mListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
    }

    @Override
    public boolean isScaling() {
        return mDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Its result is ignored and the event is always passed on, so drags are still tracked
        // during a pinch.
        mDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
