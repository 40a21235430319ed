/*
 * Hosts two pages in a ViewPager under a tab strip, the to-do list first and the newest-message
 * list second, and opens on the tab index passed in the arguments. initView builds the child
 * fragments, the tab titles and the pager adapter, then binds the tab layout and selects the start
 * tab without animation. Events that reach onEventMainThread update a single count badge, and the
 * back button closes the hosting activity.
 */
package com.quanotor.partner.message.remind;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.BarUtils;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.event.TodoEvent;
import com.quanotor.partner.event.UnreadCountEvent;
import com.quanotor.partner.message.R;
import com.quanotor.partner.message.remind.newest.NewestMessageFragment;
import com.quanotor.partner.message.remind.todo.TodoFragment;
import com.quanotor.partnerui.tablayout.PartnerTabLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/RemindMessageFragment/RemindMessageFragment")
public class RemindMessageFragment extends BaseFragment {

    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    //指定启动初始化的tab
    private int initialIndex;

    private TextView unDoText;
    private PartnerTabLayout tabLayout;

    /**
     * 切换至待办通知
     */
    public static final int TAB_TODO = 0;

    /**
     * 切换至最新通知
     */
    public static final int TAB_NEWEST = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_remind_message;
    }

    @Override
    protected void findViews() {
        viewPager = (ViewPager) findView(R.id.viewpager);
        tabLayout = (PartnerTabLayout) findView(R.id.ptl);
        unDoText = (TextView) findView(R.id.tv_un_do);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing index falls back to TAB_TODO, so the pager starts on the to-do page.
        initialIndex = getArguments().getInt("index", TAB_TODO);
        setStatusBar(false, R.color.white);

        BarUtils.setStatusBarLightMode(getActivity(), true);

        addFragments();
        List<String> tabStr = new ArrayList<String>();
        tabStr.add("待办");
        tabStr.add("最新通知");
        tabLayout.setTabStrs(tabStr);

        // Uses the child fragment manager so the pages belong to this fragment; getCount equals
        // the list size, so positions 0 and 1 map straight to the list.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (fragments.size() > position) {
                    return fragments.get(position);
                }
                return null;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        // The adapter is set before the tabs are bound and before setCurrentItem, so the pager
        // already has pages to select.
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(initialIndex, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setListeners() {
        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quick repeat taps are dropped before the activity is finished.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                getActivity().finish();
            }
        });
    }

    private void addFragments() {
        TodoFragment todoFragment = new TodoFragment();
        fragments.add(todoFragment);

        NewestMessageFragment fragment2 = new NewestMessageFragment();
        fragments.add(fragment2);
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Both event types write the same badge, so whichever arrives last decides the number
        // shown; a to-do event counts the entries in its list.
        if (event instanceof TodoEvent) {
            //刷新待办消息数量
            TodoEvent todoEvent = (TodoEvent) event;
            int todoCount = todoEvent.getTodoList().size();
            updateUnreadCount(todoCount);
        } else if (event instanceof UnreadCountEvent) {
            int noticeCount = ((UnreadCountEvent) event).getCount();
            updateUnreadCount(noticeCount);
        }
    }

    /**
     * Shows the badge only for a positive count and caps its text: 5 shows 5, 150 shows 99+, and 0
     * or a negative value hides it.
     */
    private void updateUnreadCount(int noticeCount) {
        if (noticeCount > 0) {
            unDoText.setVisibility(View.VISIBLE);
            if (noticeCount > 99) {
                unDoText.setText("99+");
            } else {
                unDoText.setText(String.valueOf(noticeCount));
            }
        } else {
            unDoText.setVisibility(View.GONE);
        }
    }
}
