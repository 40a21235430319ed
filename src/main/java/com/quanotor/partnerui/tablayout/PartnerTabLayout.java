/*
 * Builds a white tab strip whose tabs are text labels inflated from one of two item layouts.
 * setTabStrs copies the titles and installs a tab view factory, a click listener and a page-change
 * listener; both listeners route to updateTabSelection, which fake-bolds the selected label and
 * sizes the indicator from its text length. setTabStrs must run before either setViewPager,
 * because the factory and the page-less adapter read tabTitles, which stays null until then. Only
 * page changes reach the external TabSelectListener.
 */
package com.quanotor.partnerui.tablayout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.quanotor.partnerui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * TabLayout封装
 */

public class PartnerTabLayout extends TabLayout {
    /**
     * Private copy of the titles, indexed by tab position; the factory and the page-less adapter
     * both read it.
     */
    private List<String> tabTitles;
    private int tabItemLayout;
    /**
     * May stay null; it is checked before each call.
     */
    private TabSelectListener tabSelectListener;

    public PartnerTabLayout(Context context) {
        this(context, null);
    }

    public PartnerTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartnerTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    public void setOnTabSelectListener(TabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    public void setTabStrs(List<String> strings) {
        setTabStrs(strings, false);
    }

    /**
     * Each call replaces the titles, the item layout and all three installed callbacks, so only
     * the latest call takes effect.
     */
    public void setTabStrs(List<String> strings, final boolean scrollable) {
        tabItemLayout = R.layout.tab_item;
        if (scrollable) {
            tabItemLayout = R.layout.tab_scroll_item;
        }
        // A null list gives an empty title list, so no tabs are produced rather than a crash.
        tabTitles = new ArrayList<>();
        if (strings != null) {
            tabTitles.addAll(strings);
        }
        setCustomTabView(new TabViewFactory() {

            @Override
            public View createTabView(ViewGroup source, int position, PagerAdapter adapter) {
                // Inflated with the parent but not attached, so the item gets
                // LinearLayout.LayoutParams that the margin code below can cast and change.
                LinearLayout item = (LinearLayout) LayoutInflater.from(getContext()).inflate(tabItemLayout, source, false);
                TextView tvTab = (TextView) item.findViewById(R.id.tv_tab);
                tvTab.setText(tabTitles.get(position));
                if (scrollable) {
                    // In scrollable mode only the first tab gets a 10dp left margin and the last a
                    // 10dp right margin; a single tab counts as first and gets only the left one.
                    if (position == 0) {
                        ((LinearLayout.LayoutParams) item.getLayoutParams()).setMargins(SizeUtils.dp2px(10), 0, 0, 0);
                    } else if (position == tabTitles.size() - 1) {
                        ((LinearLayout.LayoutParams) item.getLayoutParams()).setMargins(0, 0, SizeUtils.dp2px(10), 0);
                    }
                }
                return item;
            }

        });
        setOnTabClickListener(new TabClickListener() {
            @Override
            public void onTabClick(int position) {
                updateTabSelection(position);
            }
        });
        // A page change both restyles the tabs and notifies the external listener, while a click
        // only restyles.
        setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
                if (tabSelectListener != null) {
                    tabSelectListener.onTabSelected(position);
                }
            }

        });

    }

    /**
     * 绑定ViewPager，并将第一个tab设为选中样式
     *
     * @param viewPager 要绑定的ViewPager
     */
    @Override
    public void setViewPager(ViewPager viewPager) {
        super.setViewPager(viewPager);
        // Gives the first tab the selected style right after binding.
        updateFirstTabWidth();
    }

    private void updateFirstTabWidth() {
        if (tabIndicator.getChildCount() > 0) {
            TextView tv = (TextView) tabIndicator.getChildAt(0).findViewById(R.id.tv_tab);
            tv.getPaint().setFakeBoldText(true);
            String str = tv.getText().toString().trim();
            if (!TextUtils.isEmpty(str)) {
                // The width grows by one 14sp character per letter, plus 5dp on each side; "Home"
                // gives 10dp + 4×14sp.
                int normalSingelW = SizeUtils.dp2px(5) * 2 + str.length() * SizeUtils.sp2px(14);
                int boldSingelW = SizeUtils.dp2px(5) * 2 + SizeUtils.sp2px(14) * 2;
                // The larger of the two widths wins, so labels of one or two characters get a
                // two-character width; one character gives 10dp + 28sp.
                tabIndicator.setIndicatorWidth(normalSingelW < boldSingelW ? boldSingelW : normalSingelW);
            }
        }
    }

    /**
     * TabLayout不跟ViewPager联动时，绑定一个不含页面的ViewPager
     */
    public void setViewPager() {
        // This ViewPager holds no pages; its adapter supplies only a page count equal to the title
        // count.
        ViewPager noViewViewPager = new ViewPager(getContext());
        noViewViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object objects) {

            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // No page views are created, so only the count matters for tab selection.
                return null;
            }
        });
        setViewPager(noViewViewPager);
    }

    /**
     * 选中的tab加粗并按文字宽度调整指示器，其余tab取消加粗
     */
    private void updateTabSelection(int newSelection) {
        // Each child must contain a TextView with id tv_tab, or the cast or the getText call
        // fails.
        for (int i = 0; i < tabIndicator.getChildCount(); i++) {
            View view = tabIndicator.getChildAt(i);
            TextView tv = (TextView) view.findViewById(R.id.tv_tab);
            if (newSelection == i) {
                String str = tv.getText().toString().trim();
                tv.getPaint().setFakeBoldText(true);
                if (!TextUtils.isEmpty(str)) {
                    int normalSingelW = SizeUtils.dp2px(5) * 2 + str.length() * SizeUtils.sp2px(14);
                    int boldSingelW = SizeUtils.dp2px(5) * 2 + SizeUtils.sp2px(14) * 2;
                    tabIndicator.setIndicatorWidth(normalSingelW < boldSingelW ? boldSingelW : normalSingelW);
                }
            } else {
                // Unselected tabs lose bold, but the indicator width is left as the selected tab
                // set it.
                tv.getPaint().setFakeBoldText(false);
            }
        }
    }
}
