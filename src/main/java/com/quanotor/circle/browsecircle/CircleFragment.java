/*
 * Shows a five-tab pager in which every page is a TempCircleFragment configured by its tab's type
 * value, and reports each tab click to analytics. initData relies on the views found in initViews
 * already being assigned. Within initData, initTabs runs before initFragments because the pages
 * are built from the tabs list. The tab view factory and the pager adapter both index into tabs
 * and fragments by position, so the two lists must keep the same order and length. Listeners send
 * the back, search and add buttons elsewhere, and a person-detail event navigates to a personal
 * list route.
 */
package com.quanotor.circle.browsecircle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quanotor.circle.issue.NewNexpectedPlateFragment;
import com.quanotor.circle.search.SearchCircleFragment;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.Tab;
import com.quanotor.partner.dialog.TipDialog;
import com.quanotor.partner.event.GoPersonDetailEvent;
import com.quanotor.partner.widget.tablayout.TabLayout;
import com.quanotor.partnerui.searchbox.ExhibitionSearchBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers this fragment under the ARouter path so it can be opened by path instead of by class.
 */
@Route(path = "/circle/list")
public class CircleFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Holds one page per tab, at the same index as its tab in tabs.
     */
    private List<BaseFragment> fragments;
    private LayoutInflater inflater;
    private List<Tab> tabs;


    private ExhibitionSearchBox searchBox;
    private View addButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle;
    }

    @Override
    protected void initViews() {
        tabLayout = (TabLayout) findView(R.id.tab_circle);
        viewPager = (ViewPager) findView(R.id.viewpager);
        searchBox = (ExhibitionSearchBox) findView(R.id.esb);
        addButton = findView(R.id.iv_add_circle);
    }


    /**
     * Argument key under which each page receives its tab's type value.
     */
    public static final String FLAG_KEY = "flag";

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleBarVisible(false);
        searchBox.setKey("请输入关键字");
        // The inflater is kept in a field because the tab view factory below uses it for every tab
        // it builds.
        inflater = LayoutInflater.from(context);
        //初始化标签
        initTabs();
        //初始化页面
        initFragments();
        // Each tab view takes its title from tabs at the same position, so tabs needs at least as
        // many entries as the adapter reports pages.
        tabLayout.setCustomTabView(new TabLayout.CustomTabViewFactory() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                LinearLayout root = (LinearLayout) inflater.inflate(R.layout.tab_circle_item, container, false);
                TextView tv = (TextView) root.findViewById(R.id.tv_tab);
                Tab tab = tabs.get(position);
                tv.setText(getString(tab.getTitleResId()));
                return root;
            }
        });
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The null branch is reached only when position is not below the list size; since
                // getCount returns that size, the pager should not ask for such a position.
                return fragments.size() > position ? fragments.get(position) : null;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

        });
        // With five pages, a limit of five keeps every page alive once it is created, so switching
        // tabs does not rebuild their views.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabClickListener(new TabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Positions follow the order set in initTabs: 0 pretty, 1 urgent, 2 my, 3 my
                // branch, 4 follow. Any other position sends no event, and reordering the tabs
                // means updating this switch.
                switch (position) {
                    case 0:
                        analytics.onEvent(context, "circle_click_Property");
                        break;
                    case 1:
                        analytics.onEvent(context, "circle_click_Customer");
                        break;
                    case 2:
                        analytics.onEvent(context, "circle_click_Mine");
                        break;
                    case 3:
                        analytics.onEvent(context, "circle_click_SameBranch");
                        break;
                    case 4:
                        analytics.onEvent(context, "circle_click_Following");
                        break;
                }
            }
        });
    }

    /**
     * The third Tab argument is the type each page receives. For example, the tab at position 0
     * passes 4 under FLAG_KEY, and the tab at position 2 passes 6.
     */
    private void initTabs() {
        tabs = new ArrayList<>();
        tabs.add(new Tab(R.string.circle_tab_pretty, R.drawable.select_circle_tab_prentty_icon, 4));
        tabs.add(new Tab(R.string.circle_tab_urgent, R.drawable.select_circle_tab_urgent_icon, 3));
        tabs.add(new Tab(R.string.circle_tab_my, R.drawable.select_circle_tab_my_icon, 6));
        tabs.add(new Tab(R.string.circle_tab_my_branch, R.drawable.select_circle_tab_my_branch_icon, 2));
        tabs.add(new Tab(R.string.circle_tab_follow, R.drawable.select_circle_tab_follow_icon, 5));
    }


    private void initFragments() {
        fragments = new ArrayList<>();
        // Builds a fresh page for each tab and sets its arguments before it is attached.
        for (int i = 0; i < tabs.size(); i++) {
            TempCircleFragment fragment = new TempCircleFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(FLAG_KEY, tabs.get(i).getType());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
    }

    @Override
    protected void initListeners() {
        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that isFastClick reports as too quick are ignored, so a burst of taps does
                // not finish the activity twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                getActivity().finish();
            }
        });

        searchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage(SearchCircleFragment.class);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                analytics.onEvent(context, "Click_circle_edit");
                // Verified branch users see a tip dialog first. Confirming calls
                // setTipShown(false) and then opens the compose page, while cancelling only
                // dismisses the dialog. Every other user goes straight to the compose page.
                if (UserUtils.isVerified(context) && UserUtils.isBranchUser(context)) {
                    final TipDialog dialog = new TipDialog(context, "圈子内发布的任何信息，只对内部伙伴经纪人可见，请放心发布", true);
                    dialog.setListener(new TipDialog.TipDialogListener() {
                        @Override
                        public void onCancel(View view) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirm(View view) {
                            UserUtils.setTipShown(context, false);
                            dialog.dismiss();
                            openPage(NewNexpectedPlateFragment.class);
                        }
                    });
                    dialog.showDialog();
                } else {
                    openPage(NewNexpectedPlateFragment.class);
                }
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        // The base class handles the event first. This class then acts only on
        // GoPersonDetailEvent, passing the event's id under "userId" to the personal list route.
        super.onEventMainThread(event);
        if (event instanceof GoPersonDetailEvent) {
            GoPersonDetailEvent goPersonDetailEvent = (GoPersonDetailEvent) event;
            analytics.onEvent(context, "Circle_people");
            Bundle bundle = new Bundle();
            bundle.putString("userId", goPersonDetailEvent.getId());
            navigate(getActivity(), "/circle/personalList", bundle);
        }
    }
}
