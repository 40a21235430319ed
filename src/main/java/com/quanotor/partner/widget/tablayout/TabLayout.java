package com.quanotor.partner.widget.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab strip over a ViewPager: one tab per page (the page title, or a view the screen builds), the current one
 * selected and underlined. A tap on a tab shows its page and tells the click listener.
 */
public class TabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private final Paint indicatorPaint = new Paint();
    private ViewPager viewPager;
    private CustomTabViewFactory tabViewFactory;
    private OnTabClickListener tabClickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private final ViewPager.OnPageChangeListener selectionListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };
    private int selected;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                View tab = getChildAt(selected);
                if (tab != null) {
                    float height = 2 * getResources().getDisplayMetrics().density;
                    canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
                }
            }
        };
        strip.setOrientation(LinearLayout.HORIZONTAL);
        strip.setWillNotDraw(false);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(Color.parseColor("#2F80ED"));
    }

    /** Builds each tab's view from the screen's layout instead of the default title text. */
    public void setCustomTabView(CustomTabViewFactory factory) {
        this.tabViewFactory = factory;
        if (viewPager != null) {
            populateTabs();
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /** Tells the listener of the pager's page changes (set before or after setViewPager). */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.pageChangeListener = listener;
        if (viewPager != null && listener != null) {
            viewPager.addOnPageChangeListener(listener);
        }
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(selectionListener);
            if (pageChangeListener != null) {
                viewPager.removeOnPageChangeListener(pageChangeListener);
            }
        }
        this.viewPager = pager;
        if (pageChangeListener != null) {
            pager.addOnPageChangeListener(pageChangeListener);
        }
        pager.addOnPageChangeListener(selectionListener);
        populateTabs();
    }

    private void populateTabs() {
        strip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = tabViewFactory != null ? tabViewFactory.createTabView(strip, i, adapter) : defaultTab(adapter, i);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick(position);
                        tabClickListener.onTabClicked(position);
                    }
                    viewPager.setCurrentItem(position);
                }
            });
            if (tab.getParent() == null) {
                strip.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }
        select(viewPager.getCurrentItem());
    }

    private View defaultTab(PagerAdapter adapter, int position) {
        TextView tab = new TextView(getContext());
        tab.setText(adapter.getPageTitle(position));
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tab.setPadding(pad, pad, pad, pad);
        return tab;
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.setSelected(i == position);
            if (tab instanceof TextView && tabViewFactory == null) {
                ((TextView) tab).setTextColor(i == position ? Color.parseColor("#2F80ED") : Color.parseColor("#555555"));
            }
        }
        strip.invalidate();
        View tab = strip.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }

    /** The colour of the line under the selected tab (transparent hides it). */
    public void setSelectedIndicatorColors(int color) {
        indicatorPaint.setColor(color);
        strip.invalidate();
    }

    /** The view of the tab at the position (null when there is none). */
    public View getTabAt(int position) {
        return strip.getChildAt(position);
    }

    public View getTabView(int position) {
        return getTabAt(position);
    }

    public View getTabViewAt(int position) {
        return getTabAt(position);
    }

    /** Builds the view of one tab; the pager's adapter gives the page. */
    public interface CustomTabViewFactory {
        View createTabView(ViewGroup container, int position, PagerAdapter adapter);
    }

    public interface TabViewProvider extends CustomTabViewFactory {
    }

    /** Hears a tap on a tab; a screen overrides onTabClick or onTabClicked. */
    public interface OnTabClickListener {
        default void onTabClick(int position) {
        }

        default void onTabClicked(int position) {
        }
    }
}
