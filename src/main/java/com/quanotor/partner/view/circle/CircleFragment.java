/*
 * Builds the circle home screen: a tab strip over a ViewPager with one TempCircleFragment per tab,
 * plus search and new-post buttons. initTitles fills the Tab list first. initChildFragment then
 * makes one child per Tab and passes that Tab's type as its TYPE argument. The custom tab views
 * look up the same list by position, so titles and fragments must keep the same order and length.
 * The new-post button may first show a notice, and a GoPersonDetailEvent received here opens that
 * user's details page.
 */
package com.quanotor.partner.view.circle;

import com.quanotor.partner.dialog.ConfirmDialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ah;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ae;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.event.GoPersonDetailEvent;
import com.quanotor.partner.widget.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子首页
 */
public class CircleFragment extends BaseFragment {
    /**
     * Argument key under which each child page receives its tab's type.
     */
    public static final String TYPE = "flag";
    private View mSearch;
    private View mAdd;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private LayoutInflater mInflater;
    /**
     * Child pages, matched by index with titles; the pager adapter and the tab views both rely on
     * these positions.
     */
    private List<BaseFragment> fragments;
    private List<Tab> titles;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle;
    }

    @Override
    protected void initView() {
        setVisibleTitleBar(false);
        mTabLayout = (TabLayout) findViewById(R.id.tab_circle);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mSearch = findViewById(R.id.iv_search_circle);
        mAdd = findViewById(R.id.iv_add_circle);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mInflater = LayoutInflater.from(mContext);

        // Must run before initChildFragment, which reads titles to create the children.
        initTitles();

        initChildFragment();

        //设置自定义tab
        mTabLayout.setCustomTabView(new TabLayout.TabViewProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, ae adapter) {
                LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.tab_circle_item, container, false);
                TextView tv = (TextView) view.findViewById(R.id.tv_tab);
                Tab tab = titles.get(position);
                tv.setText(getString(tab.getTitleResId()));
                // setCompoundDrawables draws nothing without bounds, so the icon is sized to its
                // minimum width and height first.
                Drawable drawable = mContext.getResources().getDrawable(tab.getIconResId());
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv.setCompoundDrawables(null, drawable, null, null);
                return view;
            }
        });

        mViewPager.setAdapter(new ah(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions at or past the list size give null; getCount keeps the pager to 0
                // through size minus 1.
                return fragments.size() > position ? fragments.get(position) : null;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        // With five pages, a limit of 5 keeps every child page alive from any tab, since no page
        // is more than four away.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mTabLayout.setViewPager(mViewPager);
    }

    private void initTitles() {
        titles = new ArrayList<>();
        // Type values follow the tab order, so the first tab's child gets 4 and the third tab's
        // child gets 6.
        titles.add(new Tab(R.string.circle_tab_pretty, R.drawable.select_circle_tab_prentty_icon, 4));
        titles.add(new Tab(R.string.circle_tab_urgent, R.drawable.select_circle_tab_urgent_icon, 3));
        titles.add(new Tab(R.string.circle_tab_my, R.drawable.select_circle_tab_my_icon, 6));
        titles.add(new Tab(R.string.circle_tab_my_branch, R.drawable.select_circle_tab_my_branch_icon, 2));
        titles.add(new Tab(R.string.circle_tab_follow, R.drawable.select_circle_tab_follow_icon, 5));
    }

    private void initChildFragment() {
        fragments = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            TempCircleFragment tempCircleFragment = new TempCircleFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(TYPE, titles.get(i).getType());
            tempCircleFragment.setArguments(bundle);
            fragments.add(tempCircleFragment);
        }
    }

    @Override
    protected void setListener() {
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go(SearchCircleFragment.class);
            }
        });
        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(mContext, "Click_circle_edit");
                // The notice appears only when both the auth flag and the tip flag are set;
                // otherwise the editor opens at once.
                if (BaseApplication.instance.isAuth() && BaseApplication.instance.isCircleReleaseTips()) {
                    final ConfirmDialog allPromptDiaLog = new ConfirmDialog(mContext, "圈子内发布的任何信息，只对内部伙伴经纪人可见，请放心发布", true);
                    allPromptDiaLog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void Cancel(View view) {
                            // Cancel only closes the notice; the tip flag stays set and the editor
                            // is not opened.
                            allPromptDiaLog.dismiss();
                        }

                        @Override
                        public void Check(View view) {
                            // Confirming clears the tip flag before opening the editor, so later
                            // taps go straight there while that flag stays false.
                            BaseApplication.instance.setCircleReleaseTips(false);
                            allPromptDiaLog.dismiss();
                            go(NewNexpectedPlateFragment.class);

                        }
                    });
                    allPromptDiaLog.showDialog();
                } else {
                    go(NewNexpectedPlateFragment.class);
                }

            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        // Base handling runs first, and only GoPersonDetailEvent is handled here, with its id
        // passed as the userId argument.
        super.onEventMainThread(event);
        if (event instanceof GoPersonDetailEvent) {//点击头像，进入用户详情
            GoPersonDetailEvent event1 = (GoPersonDetailEvent) event;
            analytics.onEvent(mContext, "Circle_people");
            Bundle bundle = new Bundle();
            bundle.putString("userId", event1.getId());
            go(PersonalDetailsFragment.class, bundle);
        }
    }

    /**
     * Holds a tab's title string resource, its icon drawable resource and the type passed to its
     * child page.
     */
    private class Tab {
        private int titleResId;
        private int iconResId;
        private int type;

        public Tab(int titleResId, int iconResId, int type) {
            this.titleResId = titleResId;
            this.iconResId = iconResId;
            this.type = type;
        }

        public int getTitleResId() {
            return titleResId;
        }

        public int getIconResId() {
            return iconResId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
