package com.quanotor.main.process.copy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.module_base.widget.NoScrollViewPager;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.event.CopyToMeNumberEvent;
import com.quanotor.partner.widget.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 抄送我的
 */
public class ProcessCopyFragment extends BaseFragment {
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private List<String> tabTitles;
    private List<BaseFragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_process_copy;
    }

    @Override
    protected void initViews() {
        viewPager = (NoScrollViewPager) findView(R.id.viewpager);
        tabLayout = (TabLayout) findView(R.id.tab_copy_to_me);
    }

    @Override
    protected void initData(Bundle bundle) {
        setTitle("抄送我的");
        initTitles();
        initFragments();
        setupViewPager();
    }

    private void setupViewPager() {
        tabLayout.setCustomTabView(new TabLayout.CustomTabViewFactory() {
            @Override
            public View createTabView(ViewGroup parent, int position, PagerAdapter tab) {
                LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.tab_general_item, parent, false);
                TextView textView = (TextView) ll.findViewById(R.id.tv_tab);
                textView.setText(tabTitles.get(position));
                return ll;
            }
        });

        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (fragments.size() > position) {
                    return fragments.get(position);
                } else {
                    return null;
                }
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setViewPager(viewPager);
    }

    private void initTitles() {
        tabTitles = new ArrayList<>();
        tabTitles.add("全部");
        tabTitles.add("未读");
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        for (int i = 0; i < tabTitles.size(); i++) {
            CopyListFragment fragment = new CopyListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
    }

    @Override
    protected void initListeners() {
        setRightImage(R.drawable.white_search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("search", true);
                startFragmentWithBundle(CopyListFragment.class, bundle);
            }
        });
    }

    @Override
    public void onEventMainThread(Object object) {
        super.onEventMainThread(object);
        if(object instanceof CopyToMeNumberEvent){
            //显示未读数量
            TextView textView = (TextView) tabLayout.getTabAt(1).findViewById(R.id.tv_tab);
            int number = ((CopyToMeNumberEvent) object).getNumber();
            if(number > 0){
                textView.setText("未读(" + String.valueOf(number) + ")");
            }else{
                textView.setText("未读");
            }
        }
    }
}
