/*
 * Shows the same six-status tab pager as the receive screen, but with TYPE_REFERRER pages, plus a
 * filter popup whose choice swaps the pager for a single TYPE_PROXY list. Pressing the more button
 * shows a cover view and drops the popup below a divider. Selecting a filter clears the tab
 * highlight, hides the pager layout, shows a frame container and replaces its content with a new
 * list fragment for the chosen value. A tab click or any pager change reverses this: it grays the
 * button, restores the indicator color, resets the filter and shows the pager again. Dismissing
 * the popup fades the cover out, and grays the button only when no item is selected.
 */
package com.quanotor.customer.function.recommendreceive;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.widget.tablayout.TabLayout;
import com.quanotor.partnerui.commonlayout.CommonMultiSelectLayout;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;
import com.quanotor.partnerui.multiradiolayout.MultiRadioLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/RecommendFragment/RecommendFragment")
public class RecommendFragment extends BaseFragment {
    private final static String TAG = "RecommendFragment";
    //导航栏
    private TabLayout tabLayout;
    //导航栏显示的内容
    private List<String> tabTitles;
    //viewpager
    private ViewPager viewPager;
    //viewpager的fragment集合
    private List<BaseFragment> fragments;
    /**
     * Its icon shows whether the filter is open or applied. It is highlighted on click, and
     * returns to normal after a tab change or after a dismiss with no selection.
     */
    private ImageView moreButton;
    /**
     * Shaded overlay shown while the popup is open. It is shown with fade_in and hidden with
     * fade_out.
     */
    private View coverView;
    /**
     * Built once in initPopup, which initView calls, so it exists before initListener attaches the
     * dismiss listener to it.
     */
    private PopupWindow morepopup;
    /**
     * Ends up pointing at the layout inside the popup view, because initPopup reassigns it after
     * initView's lookup. The filter items and the select listener live there.
     */
    private CommonMultiSelectLayout multiSelectLayout;
    //筛选出来的fragment
    private RecommendReceiveListFragment listFragment;
    /**
     * Fetched on the first filter selection and reused after that.
     */
    private FragmentManager fragmentManager;
    /**
     * Holds the filtered list; it is visible only while a filter is applied.
     */
    private FrameLayout container;

    @Override
    protected int getLayoutId() {
        return com.quanotor.partner.common_lib.R.layout.fragment_recommend;
    }


    @Override
    protected void initView() {
        //导航栏
        tabLayout = (TabLayout) findView(com.quanotor.partner.common_lib.R.id.tab_recommend_fragment);
        //viewpager
        viewPager = (ViewPager) findView(com.quanotor.partner.common_lib.R.id.viewpager_recommend_fragment);
        //更多按钮
        moreButton = (ImageView) findView(com.quanotor.partner.common_lib.R.id.iv_more_recommend_fragment);
        //布局最上面的，出现阴影的view
        coverView = findView(com.quanotor.partner.common_lib.R.id.cover_recommend_fragment);
        //筛选布局
        multiSelectLayout = (CommonMultiSelectLayout) findView(com.quanotor.partner.common_lib.R.id.csl_customer_status_for_proxy_projects_reommend_more_pop);

        //初始化
        initPopup();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Built here because the tab factory below inflates each tab through this inflater.
        layoutInflater = LayoutInflater.from(context);

        //获取导航栏的内容
        initTabTitles();
        //获取viewpager的各个fragment
        initFragments();
        // Same factory as the receive screen: position i shows tabTitles.get(i), so the titles and
        // pages must stay in the same order.
        tabLayout.setCustomTabView(new TabLayout.CustomTabViewFactory() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                LinearLayout view = (LinearLayout) layoutInflater.inflate(com.quanotor.partner.common_lib.R.layout.tab_recommend_receive_item, container, false);
                TextView textView = (TextView) view.findViewById(com.quanotor.partner.common_lib.R.id.tv_tab);
                textView.setText(tabTitles.get(position));
                return view;
            }
        });
        // The pager uses the child fragment manager, the same one the filter path later uses for
        // its container, so the pager pages and the filtered page are all children of this
        // fragment.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.size() > position ? fragments.get(position) : null;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Six pages with a limit of six keep every status list attached while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(fragments.size());//设置viewpager的预加载界面上限
        tabLayout.setViewPager(viewPager);
    }

    //获取导航栏的标题
    private void initTabTitles() {
        // The order must match initFragments index by index, starting with the all-status page at
        // 0.
        tabTitles = new ArrayList<>();
        tabTitles.add("全部状态");
        tabTitles.add("待接收");
        tabTitles.add("已接收");
        tabTitles.add("已拒绝");
        tabTitles.add("已过期");
        tabTitles.add("已失效");
    }

    //获取导航栏的各个fragment
    private void initFragments() {
        // Same six statuses as the receive screen, but with TYPE_REFERRER. The filtered page from
        // the popup instead uses TYPE_PROXY, with the popup item's value as its status.
        fragments = new ArrayList<>();

        Bundle bundle1 = new Bundle();
        bundle1.putInt("recommend_receive_type", RecommendReceiveListFragment.TYPE_REFERRER);
        bundle1.putInt("recommend_receive_status", RecommendReceiveListFragment.STATUS_ALL);
        RecommendReceiveListFragment allFragment = new RecommendReceiveListFragment();
        allFragment.setArguments(bundle1);
        fragments.add(allFragment);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("recommend_receive_type", RecommendReceiveListFragment.TYPE_REFERRER);
        bundle2.putInt("recommend_receive_status", RecommendReceiveListFragment.STATUS_PENDING);
        RecommendReceiveListFragment pendingFragment = new RecommendReceiveListFragment();
        pendingFragment.setArguments(bundle2);
        fragments.add(pendingFragment);

        Bundle bundle3 = new Bundle();
        bundle3.putInt("recommend_receive_type", RecommendReceiveListFragment.TYPE_REFERRER);
        bundle3.putInt("recommend_receive_status", RecommendReceiveListFragment.STATUS_ACCEPTED);
        RecommendReceiveListFragment acceptedFragment = new RecommendReceiveListFragment();
        acceptedFragment.setArguments(bundle3);
        fragments.add(acceptedFragment);

        Bundle bundle4 = new Bundle();
        bundle4.putInt("recommend_receive_type", RecommendReceiveListFragment.TYPE_REFERRER);
        bundle4.putInt("recommend_receive_status", RecommendReceiveListFragment.STATUS_REJECTED);
        RecommendReceiveListFragment rejectedFragment = new RecommendReceiveListFragment();
        rejectedFragment.setArguments(bundle4);
        fragments.add(rejectedFragment);

        Bundle bundle5 = new Bundle();
        bundle5.putInt("recommend_receive_type", RecommendReceiveListFragment.TYPE_REFERRER);
        bundle5.putInt("recommend_receive_status", RecommendReceiveListFragment.STATUS_EXPIRED);
        RecommendReceiveListFragment expiredFragment = new RecommendReceiveListFragment();
        expiredFragment.setArguments(bundle5);
        fragments.add(expiredFragment);

        Bundle bundle6 = new Bundle();
        bundle6.putInt("recommend_receive_type", RecommendReceiveListFragment.TYPE_REFERRER);
        bundle6.putInt("recommend_receive_status", RecommendReceiveListFragment.STATUS_CLOSED);
        RecommendReceiveListFragment closedFragment = new RecommendReceiveListFragment();
        closedFragment.setArguments(bundle6);
        fragments.add(closedFragment);
    }

    @Override
    protected void initListener() {
        // The icon is switched before the showing check, so a press while the popup is already
        // open still sets the highlighted icon.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更改图标
                moreButton.setImageResource(com.quanotor.partner.common_lib.R.drawable.receivedpage_moreoperations);
                if (!morepopup.isShowing()) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                    // When the cover is hidden, the fade-in starts from that hidden view.
                    if (coverView.getVisibility() != View.VISIBLE) {
                        coverView.setVisibility(View.GONE);
                        coverView.startAnimation(animation);
                    }
                    // The cover is made visible in both cases. The fade plays only when the cover
                    // was not already showing, so a visible cover is not animated again.
                    coverView.setVisibility(View.VISIBLE);
                    // Anchored to the divider, so the full-width popup set up in initPopup drops
                    // down directly below it.
                    morepopup.showAsDropDown(findView(com.quanotor.partner.common_lib.R.id.divider_recommend_fragment));
                }
            }
        });
        // Runs when a filter item is chosen. The position is unused; only item.getValue() reaches
        // the new list fragment.
        multiSelectLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                // Deselects every tab and makes the indicator transparent, so no tab looks active
                // while the filtered list is shown. The loop bound is tabTitles.size(), which must
                // equal the number of tabs.
                for (int i = 0; i < tabTitles.size(); i++) {
                    tabLayout.getTabAt(i).setSelected(false);
                    tabLayout.setSelectedIndicatorColors(ContextCompat.getColor(context, com.quanotor.partner.common_lib.R.color.transparent));
                }

                if (fragmentManager == null) {
                    fragmentManager = getChildFragmentManager();
                }
                // The pager layout is hidden and the container is shown; the tab and page
                // listeners below swap the two back.
                findView(com.quanotor.partner.common_lib.R.id.rl_viewpager_recommend_fragment).setVisibility(View.GONE);
                container = (FrameLayout) findView(com.quanotor.partner.common_lib.R.id.fl_container_recommend_fragment);
                container.setVisibility(View.VISIBLE);
                // replace removes any earlier filtered fragment from the container, so only the
                // latest filter's list exists. For example, picking the item with value 11 creates
                // a TYPE_PROXY list with status 11.
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                listFragment = new RecommendReceiveListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("recommend_receive_type", RecommendReceiveListFragment.TYPE_PROXY);
                bundle.putInt("recommend_receive_status", item.getValue());
                listFragment.setArguments(bundle);
                transaction.replace(com.quanotor.partner.common_lib.R.id.fl_container_recommend_fragment, listFragment).commit();
                // Dismissing runs the dismiss listener, which fades out the cover. The highlighted
                // icon stays only if the radio view reports a selected item.
                morepopup.dismiss();
            }
        });

        // A tab click undoes a filter: gray icon, app-color indicator, reset choices, and the
        // pager shown instead of the container. The filtered fragment stays in the container, only
        // hidden.
        tabLayout.setOnTabClickListener(new TabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                //把下筛的按钮变成灰色的
                moreButton.setImageResource(com.quanotor.partner.common_lib.R.drawable.receivedpage_moreoperations_normal);
                //把下导航栏的颜色变成app主题颜色
                tabLayout.setSelectedIndicatorColors(ContextCompat.getColor(context, com.quanotor.partner.common_lib.R.color.app_color));
                //筛选按钮重置
                multiSelectLayout.getMultiRadioView().resetItems();

                findView(com.quanotor.partner.common_lib.R.id.rl_viewpager_recommend_fragment).setVisibility(View.VISIBLE);
                findView(com.quanotor.partner.common_lib.R.id.fl_container_recommend_fragment).setVisibility(View.GONE);
            }
        });

        // All three callbacks do the same reset as a tab click, so any drag, settle or page change
        // also leaves filter mode. onPageScrolled fires repeatedly during a drag, so the reset
        // repeats with it.
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //把下筛的按钮变成灰色的
                moreButton.setImageResource(com.quanotor.partner.common_lib.R.drawable.receivedpage_moreoperations_normal);
                //把下导航栏的颜色变成app主题颜色
                tabLayout.setSelectedIndicatorColors(ContextCompat.getColor(context, com.quanotor.partner.common_lib.R.color.app_color));
                //筛选按钮重置
                multiSelectLayout.getMultiRadioView().resetItems();

                findView(com.quanotor.partner.common_lib.R.id.rl_viewpager_recommend_fragment).setVisibility(View.VISIBLE);
                findView(com.quanotor.partner.common_lib.R.id.fl_container_recommend_fragment).setVisibility(View.GONE);
            }

            @Override
            public void onPageSelected(int position) {
                //把下筛的按钮变成灰色的
                moreButton.setImageResource(com.quanotor.partner.common_lib.R.drawable.receivedpage_moreoperations_normal);
                //把下导航栏的颜色变成app主题颜色
                tabLayout.setSelectedIndicatorColors(ContextCompat.getColor(context, com.quanotor.partner.common_lib.R.color.app_color));
                //筛选按钮重置
                multiSelectLayout.getMultiRadioView().resetItems();

                findView(com.quanotor.partner.common_lib.R.id.rl_viewpager_recommend_fragment).setVisibility(View.VISIBLE);
                findView(com.quanotor.partner.common_lib.R.id.fl_container_recommend_fragment).setVisibility(View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //把下筛的按钮变成灰色的
                moreButton.setImageResource(com.quanotor.partner.common_lib.R.drawable.receivedpage_moreoperations_normal);
                //把下导航栏的颜色变成app主题颜色
                tabLayout.setSelectedIndicatorColors(ContextCompat.getColor(context, com.quanotor.partner.common_lib.R.color.app_color));
                //筛选按钮重置
                multiSelectLayout.getMultiRadioView().resetItems();

                findView(com.quanotor.partner.common_lib.R.id.rl_viewpager_recommend_fragment).setVisibility(View.VISIBLE);
                findView(com.quanotor.partner.common_lib.R.id.fl_container_recommend_fragment).setVisibility(View.GONE);
            }
        });

        //下拉框
        morepopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs only if the cover is still visible. The cover is set GONE first, and the
                // fade_out animation then plays on it.
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                if (coverView.getVisibility() == View.VISIBLE) {
                    coverView.setVisibility(View.GONE);
                    coverView.startAnimation(animation);
                }

                // With a filter applied the icon keeps its highlighted look; with none it returns
                // to normal.
                if (multiSelectLayout.getMultiRadioView().getSelectItem() == null) {
                    moreButton.setImageResource(com.quanotor.partner.common_lib.R.drawable.receivedpage_moreoperations_normal);
                }
            }
        });
    }

    /**
     * Inflates the popup content with no parent. The multiSelectLayout lookup here replaces the
     * one from initView, so all later filter calls go to the popup's copy.
     */
    private void initPopup() {
        View moreView = LayoutInflater.from(getActivity()).inflate(com.quanotor.partner.common_lib.R.layout.pop_reommend_more, null);
        multiSelectLayout = (CommonMultiSelectLayout) moreView.findViewById(com.quanotor.partner.common_lib.R.id.csl_customer_status_for_proxy_projects_reommend_more_pop);

        // The items are filled in before the PopupWindow wraps the view.
        initPopupItems();

        // Full width, with a height that fits the filter list.
        morepopup = new PopupWindow(moreView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        morepopup.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, com.quanotor.partner.common_lib.R.color.white)));
        // With a background set and focus on, a touch outside or a back press closes the popup,
        // which triggers the dismiss listener.
        morepopup.setOutsideTouchable(true);
        morepopup.setFocusable(true);
        //加入动画
        morepopup.setAnimationStyle(com.quanotor.partner.common_lib.R.style.filter_anim);
    }


    /**
     * Nine filter choices. The int is the value passed on as the list status: 0 to 4 form one
     * group and 10 to 13 another. The values are therefore not positions; for example, the sixth
     * item carries 10.
     */
    private void initPopupItems() {
        List<MultiRadioItem> list = new ArrayList<>();
        list.add(new MultiRadioItem("报备待确认", 0));
        list.add(new MultiRadioItem("报备有效", 1));
        list.add(new MultiRadioItem("报备无效", 2));
        list.add(new MultiRadioItem("超时未操作", 3));
        list.add(new MultiRadioItem("已过报备保护期", 4));
        list.add(new MultiRadioItem("带看待确认", 10));
        list.add(new MultiRadioItem("带看有效", 11));
        list.add(new MultiRadioItem("带看无效", 12));
        list.add(new MultiRadioItem("已过带看保护期", 13));
        multiSelectLayout.setTitleTextSize(15);
        multiSelectLayout.setDatas(list);

    }
}
