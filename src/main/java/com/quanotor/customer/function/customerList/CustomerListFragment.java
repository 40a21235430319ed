/*
 * Customer list screen with five tabs, each backed by a CustomerChildListFragment that receives
 * its tab position, inside a ViewPager tied to PartnerTabLayout. It also has buttons that open the
 * add-customer and search pages. initTabTitles must run before initTabFragments, because one page
 * is built per title.
 */
package com.quanotor.customer.function.customerList;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.BarUtils;
import com.quanotor.customer.R;
import com.quanotor.customer.function.addcustomer.AddCustomerFragment;
import com.quanotor.customer.function.searchcustomer.SearchCustomerFragment;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.base.activity.TitleBarActivity;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partnerui.searchbox.ExhibitionSearchBox;
import com.quanotor.partnerui.tablayout.PartnerTabLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/customer/list")
public class CustomerListFragment extends BaseFragment {
    private PartnerTabLayout tabLayout;
    private ViewPager viewPager;

    private ImageView addButton;
    private ExhibitionSearchBox searchBox;

    /**
     * Replaced with a new list in initTabTitles.
     */
    private List<String> tabTitles = new ArrayList<>();
    private List<BaseFragment> pageFragments = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_list;
    }

    @Override
    protected void initViews() {
        addButton = (ImageView) this.findView(R.id.iv_add_customer_list_fragment);
        searchBox = (ExhibitionSearchBox) this.findView(R.id.esb_search_box_customer_list_fragment);
        tabLayout = (PartnerTabLayout) this.findView(R.id.ptl);
        viewPager = (ViewPager) this.findView(R.id.viewpager);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        BarUtils.setStatusBarLightMode(getActivity(), true);
        //按宿主Activity的类型设置标题栏
        if (getActivity() instanceof TitleBarActivity) {
            this.findView(R.id.iv_back).setVisibility(View.VISIBLE);
            setTitleBarVisible(false, R.color.white);
        } else {
            setStatusBarColor(R.color.white);
        }

        // setKey puts the hint text into the search box, which acts only as a button that opens
        // the search page.
        searchBox.setKey(context.getResources().getString(R.string.customer_search_hint));

        initTabTitles();
        initTabFragments();
        // Titles are set before setViewPager links the tabs to the pager.
        tabLayout.setTabStrs(tabTitles, true);


        // Pages are the prebuilt fragments held in pageFragments, managed by the child fragment
        // manager; an out-of-range position returns null.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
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

    private void initTabTitles() {
        tabTitles = new ArrayList<>();
        tabTitles.add("有效客户");
        tabTitles.add("我自己的");
        tabTitles.add("我接收的");
        tabTitles.add("我推荐的");
        tabTitles.add("无效客户");
    }

    private void initTabFragments() {

        for (int i = 0; i < tabTitles.size(); i++) {
            Bundle bundle = new Bundle();
            // The index follows the title order, e.g. index 4 is "无效客户".
            bundle.putInt("index", i);
            CustomerChildListFragment fragment = new CustomerChildListFragment();
            fragment.setArguments(bundle);
            pageFragments.add(fragment);
        }
    }


    @Override
    protected void initListeners() {
        // The listener is set even when the back button stays hidden.
        this.findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        //添加按钮
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated fast taps are ignored, so only one add page opens.
                if (ClickUtils.isFastClick()) return;

                startFragment(AddCustomerFragment.class);
            }
        });
        //搜索
        searchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracking event is sent before the page opens.
                eventTracker.onEvent(context, "Access_Customermanagement_Customersearching");
                startFragment(SearchCustomerFragment.class);
            }
        });


    }
}
