/*
 * Builds the header or footer of a pull-to-refresh view in code: a centred row with an arrow and a
 * spinner stacked in one 24dp cell, then a grey text label. The owning view drives it through the
 * final methods, which set the label's text for the current step and then call the matching
 * abstract hook, so a subclass animates the icons but cannot change the text. The mode given at
 * construction picks the wording: PULL_FROM_END uses the load-more texts and every other mode uses
 * the refresh texts.
 */
package com.quanotor.partner.corelib.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase.Mode;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase.Orientation;

/**
 * The header (pull from start) or footer (pull from end) of a pull-to-refresh view: an arrow, a spinner and a line
 * of text that follow the pull ("下拉刷新" / "释放立即刷新" / "正在刷新..."). Subclasses animate the arrow.
 */
public abstract class LoadingLayout extends FrameLayout {
    /**
     * A constant rate of change, kept for the subclasses' arrow animations.
     */
    static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

    protected final ImageView arrowImage;
    protected final ProgressBar progressView;
    protected final Mode mode;
    protected final Orientation orientation;
    private final TextView label;

    /**
     * The constructor calls getDefaultDrawableResId, setDrawable and reset, so these overrides run
     * before the subclass's own constructor body and must not rely on fields that the subclass
     * sets there. The attrs argument is not read here.
     */
    public LoadingLayout(Context context, Mode mode, Orientation orientation, TypedArray attrs) {
        super(context);
        this.mode = mode;
        this.orientation = orientation;
        float density = context.getResources().getDisplayMetrics().density;
        // Padding of 12dp converted to pixels; at density 2 this gives 24 px on every side of the
        // row and between the icon and the label.
        int pad = (int) (12 * density);

        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(LinearLayout.HORIZONTAL);
        inner.setGravity(Gravity.CENTER);
        inner.setPadding(pad, pad, pad, pad);

        FrameLayout icons = new FrameLayout(context);
        arrowImage = new ImageView(context);
        int iconSize = (int) (24 * density);
        // The arrow and the spinner share one FrameLayout, each centred at the same size, so
        // showing one in place of the other does not shift the label.
        icons.addView(arrowImage, new LayoutParams(iconSize, iconSize, Gravity.CENTER));
        progressView = new ProgressBar(context);
        // The spinner starts hidden, so the arrow is what shows first.
        progressView.setVisibility(View.GONE);
        icons.addView(progressView, new LayoutParams(iconSize, iconSize, Gravity.CENTER));
        inner.addView(icons);

        label = new TextView(context);
        label.setTextColor(Color.parseColor("#888888"));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        label.setPadding(pad, 0, 0, 0);
        inner.addView(label);
        addView(inner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // One drawable object is both set on the arrow and passed to the subclass, so the subclass
        // receives the same instance the arrow displays.
        Drawable arrow = ContextCompat.getDrawable(context, getDefaultDrawableResId());
        arrowImage.setImageDrawable(arrow);
        setDrawable(arrow);
        // Puts the label into its idle text before the layout is first shown.
        resetLayout();
    }

    /**
     * The idle text and the pulling text are the same, so a pull that has not gone far enough
     * looks exactly like the resting state.
     */
    private String pullText() {
        return mode == Mode.PULL_FROM_END ? "上拉加载更多" : "下拉刷新";
    }

    /** The finger pulls, but not far enough to refresh yet. */
    public final void pullToRefreshLayout() {
        label.setText(pullText());
        pullToRefresh();
    }

    /** Pulled far enough: letting go refreshes. */
    public final void releaseToRefreshLayout() {
        label.setText(mode == Mode.PULL_FROM_END ? "释放立即加载" : "释放立即刷新");
        releaseToRefresh();
    }

    public final void refreshingLayout() {
        label.setText(mode == Mode.PULL_FROM_END ? "正在加载..." : "正在刷新...");
        refreshing();
    }

    public final void resetLayout() {
        label.setText(pullText());
        reset();
    }

    /** How far the pull has gone, as a share of this layout's height. */
    public final void onPullLayout(float scaleOfLayout) {
        // The scale comes from the owner's pull handling as the pull distance divided by this
        // layout's height, so 1.0 means pulled exactly its height; for example, 80 px on a 60 px
        // header gives about 1.33.
        onPull(scaleOfLayout);
    }

    protected abstract int getDefaultDrawableResId();

    protected abstract void onPull(float scaleOfLayout);

    protected abstract void pullToRefresh();

    protected abstract void refreshing();

    protected abstract void releaseToRefresh();

    protected abstract void reset();

    /**
     * Receives the arrow drawable once, from the constructor.
     */
    protected abstract void setDrawable(Drawable imageDrawable);
}
