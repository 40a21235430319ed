package com.quanotor.process.examine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.module_base.widget.NoScrollViewPager;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.event.ExamineApproveEvent;
import com.quanotor.partner.widget.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的审批
 */
@Route(path = "/process/myExamine")
public class MyExamineApproveFragment extends BaseFragment {

  private TabLayout tabLayout;
  private NoScrollViewPager viewPager;
  /**
   * Tab labels, index-aligned with fragments; the text at index 0 starts as "(0)" and is replaced
   * by onEventMainThread.
   */
  private List<String> titles;
  /**
   * One list page per title, built in initFragments.
   */
  private List<BaseFragment> fragments;



  @Override
  protected int getLayoutId() {
    return R.layout.fragment_examineapprove;
  }

  @Override
  protected void initView() {
    tabLayout = (TabLayout) findView(R.id.tab_process);
    viewPager = (NoScrollViewPager) findView(R.id.viewpager);
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    // The title list must be filled before initFragments, whose loop runs over titles.size(), and
    // both lists must exist before the tab factory and adapter below read them.
    setTitle("我审批的");

    //初始化标题
    initTitles();
    //初始化Fragment
    initFragments();
    setRightIcon(R.drawable.white_search_icon, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Drops rapid repeat taps so the search screen is not opened twice.
        if (ClickUtils.isFastClick()) return;
        startFragment(SearchExamineApproveFragment.class);
      }
    });

    tabLayout.setCustomTabView(new TabLayout.CustomTabViewFactory() {
      @Override
      public View createTabView(ViewGroup parent, int position, PagerAdapter adapter) {
        // Each tab is inflated from tab_general_item; its tv_tab view is the one onEventMainThread
        // later looks up on tab 0.
        LinearLayout inflate = (LinearLayout) layoutInflater.inflate(R.layout.tab_general_item, parent, false);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_tab);
        textView.setText(titles.get(position));
        return inflate;
      }
    });
    viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
      @Override
      public Fragment getItem(int position) {
        // Positions past the list yield null, but getCount keeps the pager within range.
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
    // The limit equals the page count (2), so both lists are created and start loading at once
    // instead of when first swiped to.
    viewPager.setOffscreenPageLimit(fragments.size());
    // Bound after the adapter is set, since the tab views are built from the pager's adapter.
    tabLayout.setViewPager(viewPager);
  }

  /**
   * 初始化标题
   */
  private void initTitles() {
    titles = new ArrayList<>();
    titles.add("待我审批(0)");
    titles.add("我已审批");
  }

  /**
   * 初始化Fragment
   */
  private void initFragments() {
    fragments = new ArrayList<>();
    for (int i = 0; i < titles.size(); i++) {
      TempExamineApproveFragment mFragment = new TempExamineApproveFragment();
      Bundle bundle = new Bundle();
      // Index i becomes EXAMINE_INDEX: 0 selects the pending list and 1 the approved list in
      // TempExamineApproveFragment.
      bundle.putInt(TempExamineApproveFragment.EXAMINE_INDEX, i);
      mFragment.setArguments(bundle);
      fragments.add(mFragment);
    }
  }

  @Override
  protected void initListener() {
  }

  @Override
  public void onEventMainThread(Object event) {
    super.onEventMainThread(event);
    if (event instanceof ExamineApproveEvent) {
      // Assumes tab 0 exists and holds tv_tab; an event carrying 3 sets the label to "待我审批(3)".
      TextView textView = (TextView) tabLayout.getTabAt(0).findViewById(R.id.tv_tab);
      textView.setText("待我审批(" + String.valueOf(((ExamineApproveEvent) event).getNumber()) + ")");
    }
  }
}
