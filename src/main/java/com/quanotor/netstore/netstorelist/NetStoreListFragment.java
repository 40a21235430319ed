/*
 * Hosts a listing-management screen with four tabs, each backed by a NetStoreAuditFragment page in
 * a pager, plus a search box, a back button and an add button. The add button opens a popup of
 * publish choices over a cover view that fades in and out. initData builds the popup first, reads
 * audit_type from the arguments, then builds the titles, pages and adapter and links the tabs to
 * the pager. initListeners then binds the popup's item clicks, so it depends on popupView already
 * existing. Tab picks and publish picks are reported to eventTracker with a type name, and the
 * page-visible flag is set on resume and cleared on pause.
 */
package com.quanotor.netstore.netstorelist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.quanotor.module_base.widget.NoScrollViewPager;
import com.quanotor.netstore.R;
import com.quanotor.netstore.netstorelist.audit.NetStoreAuditFragment;
import com.quanotor.netstore.netstorelist.search.SearchNetStoreFragment;
import com.quanotor.netstore.publish.factory.FactoryPublishFirstStepFragment;
import com.quanotor.netstore.publish.land.LandPublishFirstStepFragment;
import com.quanotor.netstore.publish.office.OfficePublishFirstStepFragment;
import com.quanotor.netstore.publish.warehouse.WareHousePublishFirstStepFragment;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.http.api.LandIndustryRequestHelper;
import com.quanotor.partnerui.searchbox.ExhibitionSearchBox;
import com.quanotor.partnerui.tablayout.PartnerTabLayout;
import com.quanotor.partnerui.tablayout.TabSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/NetStoreListFragment/NetStoreListFragment")
public class NetStoreListFragment extends BaseFragment {

    /**
     * Bundle key that tells each page which list it shows; the four pages get 0, 1, 2 and 4 in
     * that order.
     */
    public static final String FLAG_KEY = "flag";

    private PartnerTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private ExhibitionSearchBox searchBox;
    private ImageView addButton;
    private View backButton;
    private View popupView;
    /**
     * 蒙版
     */
    private View coverView;
    /**
     * Created once in initPopupWindow and reused for every tap on the add button.
     */
    private PopupWindow popupWindow;

    /**
     * Page order matches tab order, and getItem, getCount and the offscreen limit all work from
     * this list's size.
     */
    private List<BaseFragment> fragments;
    /**
     * Copied from this fragment's arguments into each page's bundle under the same key.
     */
    private int auditType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_net_store;
    }

    @Override
    protected void initView() {
        setStatusBar(false, R.color.white);
        BarUtils.setStatusBarLightMode(getActivity(), true);
        tabLayout = (PartnerTabLayout) findView(R.id.tab_netstore);
        viewPager = (NoScrollViewPager) findView(R.id.viewpager);
        coverView = findView(R.id.view_cover);
        searchBox = (ExhibitionSearchBox) findView(R.id.esb_search_box_estate_list_fragment);
        addButton = (ImageView) findView(R.id.iv_add_estate_list_fragment);
        backButton = findView(R.id.iv_back_estate_list_fragment);
        coverView = findView(R.id.view_cover);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        initPopupWindow();
        searchBox.setKey("请输入信息标题查询");
        // Needs arguments to have been set on this fragment; when the audit_type key is missing,
        // the value falls back to 0.
        auditType = getArguments().getInt("audit_type", 0);
        // Titles are set on the tab layout before it is linked to the pager further down.
        initTabTitles();
        // Runs after auditType is read, because every page bundle copies that value.
        createFragments();
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions beyond the list return null instead of throwing.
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

        // A limit equal to the page count keeps all four pages alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setNoScroll(true);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Title order (factory, office, land, warehouse) has to match the positions handled in
     * onTabSelect and the order of the fragments list.
     */
    private void initTabTitles() {
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.netstore_tab_factory));
        tabTitles.add(getString(R.string.netstore_tab_office));
        tabTitles.add(getString(R.string.netstore_tab_land));
        tabTitles.add(getString(R.string.ware_house));
        tabLayout.setTabStrs(tabTitles);
    }

    /**
     * Builds four pages that differ only in their FLAG_KEY value. The values are 0, 1, 2 and 4; 3
     * is not used.
     */
    private void createFragments() {
        fragments = new ArrayList<>();

        NetStoreAuditFragment pendingFragment = new NetStoreAuditFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(FLAG_KEY, 0);
        bundle.putInt("audit_type", auditType);
        pendingFragment.setArguments(bundle);
        fragments.add(pendingFragment);

        NetStoreAuditFragment freeshelvesFragment = new NetStoreAuditFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt(FLAG_KEY, 1);
        freeshelvesFragment.setArguments(bundle1);
        bundle1.putInt("audit_type", auditType);
        fragments.add(freeshelvesFragment);

        NetStoreAuditFragment getShelvesFragment = new NetStoreAuditFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt(FLAG_KEY, 2);
        getShelvesFragment.setArguments(bundle2);
        bundle2.putInt("audit_type", auditType);
        fragments.add(getShelvesFragment);

        NetStoreAuditFragment returnFragment = new NetStoreAuditFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt(FLAG_KEY, 4);
        returnFragment.setArguments(bundle3);
        bundle3.putInt("audit_type", auditType);
        fragments.add(returnFragment);

    }

    @Override
    public void onResume() {
        super.onResume();
        UserUtils.setPageVisible(getActivity(), true);
        // Requests land industry data again on every resume, tagged with this fragment's request
        // tag.
        LandIndustryRequestHelper.request(getRequestTag(), context, "land_industry");
    }

    @Override
    protected void initListeners() {
        // Uses popupView, so initPopupWindow must already have run in initData.
        bindPopupListeners();
        tabLayout.setOnTabSelectListener(new TabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Each branch sends one click_type event whose "type" value names the tab;
                // positions outside 0 to 3 send nothing.
                HashMap map = new HashMap<>();
                switch (position) {
                    case 0:
                        map.put("type", "Factory");
                        eventTracker.onEvent(context, "InformationManagement_click_type", map);
                        break;
                    case 1:
                        map.put("type", "Office");
                        eventTracker.onEvent(context, "InformationManagement_click_type", map);
                        break;
                    case 2:
                        map.put("type", "Land");
                        eventTracker.onEvent(context, "InformationManagement_click_type", map);
                        break;
                    case 3:
                        map.put("type", "WareHouse");
                        eventTracker.onEvent(context, "InformationManagement_click_type", map);
                        break;
                    default:
                        break;
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity rather than popping this fragment.
                getActivity().finish();
            }
        });

        searchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventTracker.onEvent(context, "InformationManagement_click_search");
                // The search box only acts as a button that opens a separate search fragment.
                startFragment(SearchNetStoreFragment.class);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow == null) {
                    return;
                }
                // A tap while the popup is already showing does nothing here.
                if (!popupWindow.isShowing()) {

                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                    // The fade-in runs only when the cover is not yet visible, so a visible cover
                    // is not animated again.
                    if (coverView.getVisibility() != View.VISIBLE) {
                        coverView.setVisibility(View.VISIBLE);
                        coverView.startAnimation(animation);
                    }

                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    // x is the screen width less the button width and SizeUtils.dp2px(100); y is the button's
                    // top on screen plus SizeUtils.dp2px(40).
                    popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, context.getResources().getDisplayMetrics().widthPixels - v.getMeasuredWidth() - SizeUtils.dp2px(100.0F), location[1] + SizeUtils.dp2px(40.0F));
                    coverView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Built once and sized to its content. Being outside-touchable and focusable lets a tap
     * outside the popup close it, which fires the dismiss listener bound in bindPopupListeners.
     */
    private void initPopupWindow() {
        //初始化popuwindow
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.pop_add_netstore, null);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_white_corner_3));

        popupWindow.setAnimationStyle(R.style.filter_anim);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }

    private void bindPopupListeners() {
        //厂房
        popupView.findViewById(R.id.cl_add_net_store_factory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each item opens the first publish step for its type, logs a click_publish event
                // with the matching type name, and then dismisses the popup, which fades out the
                // cover.
                startFragment(FactoryPublishFirstStepFragment.class);
                HashMap map = new HashMap<>();
                map.put("type", "Factory");
                eventTracker.onEvent(context, "InformationManagement_click_publish", map);
                popupWindow.dismiss();
            }
        });
        //写字楼
        popupView.findViewById(R.id.cl_add_net_store_office).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(OfficePublishFirstStepFragment.class);
                HashMap map = new HashMap<>();
                map.put("type", "Office");
                eventTracker.onEvent(context, "InformationManagement_click_publish", map);
                popupWindow.dismiss();
            }
        });

        //土地
        popupView.findViewById(R.id.cl_add_net_store_land).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(LandPublishFirstStepFragment.class);
                HashMap map = new HashMap<>();
                map.put("type", "Land");
                eventTracker.onEvent(context, "InformationManagement_click_publish", map);
                popupWindow.dismiss();
            }
        });

        //仓库
        popupView.findViewById(R.id.cl_add_other_add_estate_popwindow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(WareHousePublishFirstStepFragment.class);
                HashMap map = new HashMap<>();
                map.put("type", "WareHouse");
                eventTracker.onEvent(context, "InformationManagement_click_publish", map);
                popupWindow.dismiss();
            }
        });


        // Every way the popup closes runs this listener: item taps, outside taps and the dismiss
        // in onDestroy. The cover is faded out only if it is still visible.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                if (coverView.getVisibility() == View.VISIBLE) {
                    coverView.setVisibility(View.GONE);
                    coverView.startAnimation(animation);
                }
            }
        });


    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initData never ran; dismissing here also runs the
        // dismiss listener.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the flag that onResume set, so it is true only between resume and pause.
        UserUtils.setPageVisible(getActivity(), false);
    }
}
