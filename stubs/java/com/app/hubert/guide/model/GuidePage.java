// Stand-in for NewbieGuide 2.4 (not served): one page of a guide: its highlights, its layout and its animations.
package com.app.hubert.guide.model;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.animation.Animation;

import com.app.hubert.guide.listener.OnLayoutInflatedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Without setEverywhereCancelable, a tap anywhere on the overlay always moves on to the next page;
 * the real GuidePage can turn that off.
 */
public class GuidePage {
    public final List<HighLight> highLights = new ArrayList<>();
    @LayoutRes
    public int layoutResId;
    public int[] clickToDismissIds = new int[0];
    public int backgroundColor = 0xb2000000;
    public OnLayoutInflatedListener onLayoutInflatedListener;
    public Animation enterAnimation, exitAnimation;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape, int round) {
        highLights.add(new HighLight(view, shape, round, null));
        return this;
    }

    public GuidePage addHighLight(View view, HighlightOptions options) {
        highLights.add(new HighLight(view, HighLight.Shape.RECTANGLE, 0, options));
        return this;
    }

    /** {@code id}: views of the layout whose click moves on to the next page. */
    public GuidePage setLayoutRes(@LayoutRes int resId, int... id) {
        layoutResId = resId;
        clickToDismissIds = id;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        onLayoutInflatedListener = listener;
        return this;
    }

    public GuidePage setEnterAnimation(Animation enterAnimation) {
        this.enterAnimation = enterAnimation;
        return this;
    }

    public GuidePage setExitAnimation(Animation exitAnimation) {
        this.exitAnimation = exitAnimation;
        return this;
    }
}
