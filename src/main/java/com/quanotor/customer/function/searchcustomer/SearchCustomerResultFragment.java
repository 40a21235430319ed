/*
 * Shows customer search results for a keyword passed in the arguments under "keyword". The keyword
 * is shown in a search box and handed to one CustomerChildListFragment, which is the only page of
 * a ViewPager linked to the tab strip. Tapping the back icon or the search box finishes the host
 * activity, and the add button opens AddCustomerFragment.
 */
package com.quanotor.customer.function.searchcustomer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.BarUtils;
import com.quanotor.customer.R;
import com.quanotor.customer.function.addcustomer.AddCustomerFragment;
import com.quanotor.customer.function.customerList.CustomerChildListFragment;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partnerui.searchbox.ExhibitionSearchBox;
import com.quanotor.partnerui.tablayout.PartnerTabLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchCustomerResultFragment extends BaseFragment {
    private ExhibitionSearchBox searchBox;
    private String keyword;
    private PartnerTabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> tabTitles = new ArrayList<>();
    private List<BaseFragment> pageFragments = new ArrayList<>();
    private ImageView addButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_customer_result;
    }

    @Override
    protected void initView() {
        addButton = (ImageView) findView(R.id.iv_add_customer_list_fragment);
        searchBox = (ExhibitionSearchBox) findView(R.id.esb_search_box_customer_list_fragment);
        tabLayout = (PartnerTabLayout) findView(R.id.ptl);
        viewPager = (ViewPager) findView(R.id.viewpager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Null if the arguments lack "keyword"; it is passed on unchanged to the box and the child
        // list.
        keyword = getArguments().getString("keyword");
        BarUtils.setStatusBarLightMode(getActivity(), true);
        setStatusBar(false, R.color.white);
        searchBox.setKey(keyword);
        tabTitles = new ArrayList<>();

        // tabTitles and pageFragments must stay the same length, one title for each page.
        tabTitles.add("全部客户");
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        CustomerChildListFragment fragment = new CustomerChildListFragment();
        fragment.setArguments(bundle);
        pageFragments.add(fragment);

        tabLayout.setTabStrs(tabTitles);
        // The adapter uses the child fragment manager, so the pages belong to this fragment.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions past the list return null; the pager does not ask for them because
                // getCount is the list size.
                if (pageFragments.size() > position) {
                    return pageFragments.get(position);
                }
                return null;
            }

            @Override
            public int getCount() {
                return pageFragments.size();
            }
        });
        tabLayout.setViewPager(viewPager);

    }

    @Override
    protected void initListener() {

        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils.isFastClick reports as rapid repeats are dropped.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                startFragment(AddCustomerFragment.class);
            }
        });

        // The search box here only shows the keyword; tapping it closes the screen, like the back
        // icon.
        searchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

    }
}
