/*
 * Thin wrapper that passes each call straight to an OverScroller. Callers start a fling, then poll
 * computeScrollOffset each frame and read getCurrX/getCurrY until isFinished.
 */
package com.quanotor.partner.widget.photoView;

import android.content.Context;
import android.widget.OverScroller;

/** Fling scroller of the photo view, on OverScroller. */
public class GingerScroller {
    protected final OverScroller mScroller;

    public GingerScroller(Context context) {
        mScroller = new OverScroller(context);
    }

    public boolean computeScrollOffset() {
        return mScroller.computeScrollOffset();
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY,
                      int overX, int overY) {
        // overX and overY let the fling run that far past the bounds before OverScroller springs
        // it back.
        mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
    }

    public void forceFinished(boolean finished) {
        mScroller.forceFinished(finished);
    }

    public boolean isFinished() {
        return mScroller.isFinished();
    }

    public int getCurrX() {
        return mScroller.getCurrX();
    }

    public int getCurrY() {
        return mScroller.getCurrY();
    }
}
