// Stand-in for NewbieGuide 2.4 (not served): adds the current guide page (dimmed overlay with highlights cut out, the page layout and
// the tip layouts) over the activity's content; a tap moves to the next page, after the last one the overlay is removed.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

public class Controller {
    private final Builder builder;
    private final FrameLayout parent;
    private final SharedPreferences prefs;
    private GuideLayout current;
    private int index = -1;

    Controller(Builder builder) {
        this.builder = builder;
        // The overlay always goes over the activity's content view; the real library can anchor it
        // to another view through Builder.anchor.
        parent = builder.activity.findViewById(android.R.id.content);
        prefs = builder.activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
    }

    public void show() {
        if (prefs.getInt(builder.label, 0) >= 1) return;
        if (builder.guidePages.isEmpty()) return;
        parent.post(new Runnable() {
            @Override
            public void run() {
                if (current != null) return;
                prefs.edit().putInt(builder.label, prefs.getInt(builder.label, 0) + 1).apply();
                if (builder.onGuideChangedListener != null) builder.onGuideChangedListener.onShowed(Controller.this);
                showPage(0);
            }
        });
    }

    public void showPage(int position) {
        if (position < 0 || position >= builder.guidePages.size()) return;
        removeCurrent();
        index = position;
        GuidePage page = builder.guidePages.get(position);
        current = new GuideLayout(parent.getContext(), page);
        parent.addView(current, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (page.enterAnimation != null) current.startAnimation(page.enterAnimation);
        if (builder.onPageChangedListener != null) builder.onPageChangedListener.onPageChanged(position);
    }

    private void next() {
        if (index < builder.guidePages.size() - 1) showPage(index + 1);
        else remove();
    }

    private void removeCurrent() {
        final GuideLayout old = current;
        current = null;
        if (old == null) return;
        Animation exit = old.page.exitAnimation;
        if (exit == null) {
            parent.removeView(old);
            return;
        }
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) { }
            @Override public void onAnimationRepeat(Animation animation) { }
            @Override public void onAnimationEnd(Animation animation) {
                parent.post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(old);
                    }
                });
            }
        });
        old.startAnimation(exit);
    }

    public void remove() {
        if (current == null) return;
        removeCurrent();
        index = -1;
        if (builder.onGuideChangedListener != null) builder.onGuideChangedListener.onRemoved(this);
    }

    private class GuideLayout extends FrameLayout {
        final GuidePage page;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setClickable(true);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    next();
                }
            });
            for (HighLight highLight : page.highLights) {
                if (highLight.options != null && highLight.options.relativeGuide != null) {
                    addView(highLight.options.relativeGuide.getGuideLayout(parent, highLight.getRectF(parent)));
                }
            }
            if (page.layoutResId != 0) {
                View layout = LayoutInflater.from(context).inflate(page.layoutResId, this, false);
                addView(layout);
                for (int id : page.clickToDismissIds) {
                    View v = layout.findViewById(id);
                    if (v != null) v.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            next();
                        }
                    });
                }
                if (page.onLayoutInflatedListener != null) page.onLayoutInflatedListener.onLayoutInflated(layout, Controller.this);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(page.backgroundColor);
            for (HighLight h : page.highLights) {
                RectF r = h.getRectF(this);
                switch (h.shape) {
                    case CIRCLE:
                        canvas.drawCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2 + h.round, clear);
                        break;
                    case OVAL:
                        canvas.drawOval(r, clear);
                        break;
                    case ROUND_RECTANGLE:
                        canvas.drawRoundRect(r, h.round, h.round, clear);
                        break;
                    default:
                        canvas.drawRect(r, clear);
                }
            }
        }
    }
}
