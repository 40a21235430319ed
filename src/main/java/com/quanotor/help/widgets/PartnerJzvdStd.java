/*
 * Extends the JzvdStd video player so that other code can react when it goes fullscreen or starts
 * preparing, and so that the fullscreen orientation can be set. Going fullscreen moves this view
 * out of its parent and into the activity's decor view. It then marks the screen state as
 * fullscreen, which fires the listener, and applies the orientation that was stored earlier.
 */
package com.quanotor.help.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import cn.jzvd.JZUtils;
import cn.jzvd.JzvdStd;

public class PartnerJzvdStd extends JzvdStd {
    /**
     * Optional and single: a new call to setOnOperationListener replaces the old one, and passing
     * null turns the callbacks off.
     */
    private OperationListener operationListener;

    /**
     * Defaults to the inherited FULLSCREEN_ORIENTATION; it only takes effect if set before
     * gotoScreenFullscreen runs.
     */
    private int orientation = FULLSCREEN_ORIENTATION;

    public PartnerJzvdStd(Context context) {
        super(context);
    }

    public PartnerJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OperationListener {
        void onFullscreen();

        void onPreparing();
    }

    public void setOnOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    public void setScreenFullscreen() {
        // The super call runs first, so the listener sees the player already in its fullscreen
        // state.
        super.setScreenFullscreen();

        if (operationListener != null) {
            operationListener.onFullscreen();
        }
    }

    /**
     * 设置初始方向
     *
     * @param initialOrientation
     */
    public void setOrientation(int initialOrientation) {
        this.orientation = initialOrientation;
    }


    @Override
    public void gotoScreenFullscreen() {
        // Requires the player to be attached to a ViewGroup parent; the cast and removeView act on
        // that parent.
        ViewGroup vg = (ViewGroup) getParent();
        vg.removeView(PartnerJzvdStd.this);
        // cloneAJzvd gets the old parent before that parent is pushed onto CONTAINER_LIST, the
        // inherited list of containers.
        cloneAJzvd(vg);
        CONTAINER_LIST.add(vg);
        // The decor view of the hosting activity becomes the new parent, with MATCH_PARENT in both
        // directions so the player covers the window.
        vg = (ViewGroup) JZUtils.scanForActivity(getContext()).getWindow().getDecorView();
        vg.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Goes through the overridden setScreenFullscreen, so onFullscreen fires here as well.
        setScreenFullscreen();

        JZUtils.hideStatusBar(getContext());
        JZUtils.setRequestedOrientation(getContext(), orientation);
        JZUtils.hideSystemUI(getContext());
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();

        // Fires after the superclass has handled the preparing state.
        if (operationListener != null) {
            operationListener.onPreparing();
        }
    }
}
