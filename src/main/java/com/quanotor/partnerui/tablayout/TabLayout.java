/*
 * setViewPager attaches one internal listener to the pager and builds the tabs. That listener
 * moves the indicator on each scroll, marks and centres the selected tab, snaps the indicator when
 * scrolling stops, and forwards every event to the page change listener. The tabs are the children
 * of TabIndicator, the scroll view's only child, so a tab's index is its page position. The tabs
 * are built from the pager's adapter, so the adapter must be set before setViewPager is called.
 * setCustomTabView rebuilds the tabs only when a pager is already bound.
 */
package com.quanotor.partnerui.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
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

import com.quanotor.partnerui.R;

/**
 * Tab strip bound to a ViewPager: one tab per page (built by the custom tab factory, or the page title), an indicator
 * line under the current tab that follows the page scroll, and a tap on a tab shows its page and tells the click
 * listener. The page change listener set here hears the pager's events.
 */
public class TabLayout extends HorizontalScrollView {

    /** Builds the view of the tab at position. */
    public interface TabViewFactory {
        View createTabView(ViewGroup source, int position, PagerAdapter adapter);
    }

    /** Told of a tap on a tab. */
    public interface TabClickListener {
        void onTabClick(int position);
    }

    /** The row of tabs; draws the indicator under the current one. */
    public class TabIndicator extends LinearLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int indicatorWidth;
        /**
         * The height is 2dp converted to px and truncated: a density of 3 gives 6px, and a density
         * of 1.5 gives 3px.
         */
        private int indicatorHeight;
        /**
         * position is the page at the left of the current scroll, and offset is the fraction, from
         * 0 up to 1, moved toward the next page.
         */
        private int position;
        private float offset;

        TabIndicator(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // LinearLayout skips onDraw unless this is cleared; without it the indicator would
            // never be drawn.
            setWillNotDraw(false);
            indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
            paint.setColor(ContextCompat.getColor(context, R.color.app_blue));
        }

        /** A fixed indicator width in px, centred under the tab; 0 spans the whole tab. */
        public void setIndicatorWidth(int width) {
            indicatorWidth = width;
            invalidate();
        }

        public void setIndicatorColor(int color) {
            paint.setColor(color);
            invalidate();
        }

        void onScrolled(int position, float offset) {
            this.position = position;
            this.offset = offset;
            invalidate();
        }

        /**
         * For example, a tab from 100 to 300 has its centre at 200: a width of 0 gives 100..300,
         * and a width of 40 gives 180..220.
         */
        private float[] bounds(View tab) {
            float center = (tab.getLeft() + tab.getRight()) / 2f;
            float half = indicatorWidth > 0 ? indicatorWidth / 2f : tab.getWidth() / 2f;
            return new float[]{center - half, center + half};
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(position);
            if (tab == null) {
                return;
            }
            float[] b = bounds(tab);
            View next = getChildAt(position + 1);
            // The bar slides linearly toward the next tab. With the tab at 100..300, the next tab
            // at 300..500 and an offset of 0.25, the bar spans 150..350.
            if (next != null && offset > 0f) {
                float[] n = bounds(next);
                b[0] += (n[0] - b[0]) * offset;
                b[1] += (n[1] - b[1]) * offset;
            }
            // The bar is drawn along the bottom edge of the row and is indicatorHeight tall.
            canvas.drawRect(b[0], getHeight() - indicatorHeight, b[1], getHeight(), paint);
        }
    }

    protected final TabIndicator tabIndicator;
    private ViewPager viewPager;
    private TabViewFactory tabViewFactory;
    private TabClickListener tabClickListener;
    /**
     * This listener is optional; every forward to it checks for null.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private final ViewPager.OnPageChangeListener internalListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            tabIndicator.onScrolled(position, positionOffset);
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            markSelected(position);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When the scroll comes to rest, the indicator snaps to the current page with a zero
            // offset, which clears any fraction left by the last scroll event.
            if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
                tabIndicator.onScrolled(viewPager.getCurrentItem(), 0f);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The fill viewport stretches the tab row to at least the scroll view's width, so the
        // weighted tabs share the full width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabIndicator = new TabIndicator(context);
        addView(tabIndicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * When no pager is bound yet, the factory is used later, when setViewPager builds the tabs.
     */
    public void setCustomTabView(TabViewFactory factory) {
        tabViewFactory = factory;
        if (viewPager != null) {
            populateTabs();
        }
    }

    public void setOnTabClickListener(TabClickListener listener) {
        tabClickListener = listener;
    }

    /** Hears the bound pager's scroll and selection events. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setSelectedIndicatorColors(int color) {
        tabIndicator.setIndicatorColor(color);
    }

    /**
     * The listener is removed from the old pager so that it no longer moves this strip. A null
     * pager unbinds the strip but keeps the tabs it already shows.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(internalListener);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(internalListener);
            populateTabs();
        }
    }

    /**
     * Returns null when the position has no tab.
     */
    public View getTabAt(int position) {
        return tabIndicator.getChildAt(position);
    }

    private void populateTabs() {
        // The old tabs are removed first so that a rebuild does not append to them. Without an
        // adapter the strip stays empty.
        tabIndicator.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = tabViewFactory != null ? tabViewFactory.createTabView(tabIndicator, i, adapter)
                    : defaultTab(adapter, i);
            final int position = i;
            // This replaces any click listener the factory set. The page's selection mark then
            // follows from the pager's onPageSelected when the page actually changes.
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick(position);
                    }
                    viewPager.setCurrentItem(position);
                }
            });
            // A tab that the factory already attached is not added a second time.
            if (tab.getParent() == null) {
                ViewGroup.LayoutParams lp = tab.getLayoutParams();
                if (lp instanceof LinearLayout.LayoutParams) {
                    tabIndicator.addView(tab);
                } else {
                    // A tab without LinearLayout params gets width 0 and weight 1, so n such tabs
                    // each take 1/n of the row.
                    tabIndicator.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
            }
        }
        // The indicator and the selection are placed on the current page right away, without
        // waiting for a pager event.
        int current = viewPager.getCurrentItem();
        tabIndicator.onScrolled(current, 0f);
        markSelected(current);
    }

    private View defaultTab(PagerAdapter adapter, int position) {
        TextView tab = new TextView(getContext());
        tab.setText(adapter.getPageTitle(position));
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        // The padding is 12dp on each side; at a density of 2 that is 24px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tab.setPadding(pad, 0, pad, 0);
        return tab;
    }

    private void markSelected(int position) {
        for (int i = 0; i < tabIndicator.getChildCount(); i++) {
            // Each tab's selected state is set so that its selectors can style the current page
            // differently.
            tabIndicator.getChildAt(i).setSelected(i == position);
        }
        View tab = tabIndicator.getChildAt(position);
        if (tab != null) {
            // The strip scrolls so the tab is centred. With a strip 400 wide and a tab at left 500
            // that is 100 wide, the scroll goes to 500 - 150 = 350. The value is clamped at 0 for
            // the first tabs.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }
}
