/*
 * Hosts the estate list screen: a three-tab pager with all estates, my estates and my collections,
 * a search box that opens the search page, and a plus button that opens a popup for choosing which
 * kind of estate to add. initView finds the views and builds the popup, and initData reads the
 * "free" route parameter and the user type before creating the tab fragments. initListener
 * attaches the popup item handlers, so popupView and addPopupWindow must already exist when it
 * runs. A translucent cover view is shown while the popup is open and hidden again by the popup's
 * dismiss listener.
 */
package com.quanotor.estate.estatelist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.quanotor.estate.R;
import com.quanotor.estate.addestate.office.PropertyOfficeGeneralInfoFragment;
import com.quanotor.estate.addestate.other.PropertyGeneralInfoFragment;
import com.quanotor.estate.estatelist.allestatelist.AllEstateListFragment;
import com.quanotor.estate.estatelist.mycollectionlist.MyEstateCollectionFragment;
import com.quanotor.estate.estatelist.myestatelist.MyEstateListFragment;
import com.quanotor.estate.estatelist.searchestate.SearchEstateFragment;
import com.quanotor.module_base.widget.NoScrollViewPager;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partnerui.searchbox.ExhibitionSearchBox;
import com.quanotor.partnerui.tablayout.PartnerTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 盘源列表fragment
 */
@Route(path = "/estate/list")
public class EstateListFragment extends BaseFragment {

    private PartnerTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private ExhibitionSearchBox searchBox;
    private ImageView addButton;
    /**
     * Holds the pages in tab order (all, mine, collection), and the pager adapter reads it
     * directly, so its order must match the tab titles set in initData.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private PopupWindow addPopupWindow;
    private View popupView;
    private View backView;
    private View coverView;
    private View anchorView;
    /**
     * Set only when the "free" parameter equals "1"; isBranch is only considered when this is
     * false, so the two are never both true.
     */
    private boolean isFree;
    private boolean isBranch;

    private AllEstateListFragment allEstateFragment;
    private MyEstateListFragment myEstateFragment;
    private MyEstateCollectionFragment myCollectionFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_estate_list;
    }

    @Override
    protected void initView() {
        setStatusBar(false, R.color.white);
        BarUtils.setStatusBarLightMode(getActivity(), true);
        addButton = findView(R.id.iv_add_estate_list_fragment);
        tabLayout = findView(R.id.ptl_estate_list_fragment);
        searchBox = findView(R.id.esb_search_box_estate_list_fragment);
        coverView = findView(R.id.cover_estate_list_fragment);
        backView=findView(R.id.iv_back_estate_list_fragment);
        anchorView = findView(R.id.anchor);
        initPopupWindow();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String is_free = getParam("free");
        // Any value other than "1", including a missing parameter, counts as not free, and only
        // then does user type 0 mark the screen as a branch view.
        if (!TextUtils.isEmpty(is_free) && TextUtils.equals("1", is_free)) {
            isFree = true;
        }else{
            if (UserUtils.getUserType(context) == 0) {
                isBranch = true;
            }
        }
        searchBox.setKey("盘源编号、盘源名称、业主号码");
        // Must run after isFree and isBranch are set, because initFragments copies both flags into
        // the first page's arguments at creation time.
        initFragments();
        List<String> tabs = new ArrayList<>();
        tabs.add("全部盘源");
        tabs.add("我的盘源");
        tabs.add("我的收藏");
        tabLayout.setTabStrs(tabs);
        viewPager = findView(R.id.vp_estate_list_fragment);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions past the list size return null; this is kept consistent with getCount,
                // which reports the list size.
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
        tabLayout.setViewPager(viewPager);
        // With three pages, a limit of 2 keeps every page alive whichever tab is selected, so
        // switching tabs does not recreate any list.
        viewPager.setOffscreenPageLimit(2);
        if (!isFree) {
            // When not in free mode the screen opens on the second tab ("我的盘源"); in free mode it
            // stays on the first.
            viewPager.setCurrentItem(1);
        }

        //显示指引页面
        initGuide();
    }

    /**
     * 设置指引页
     */
    private void initGuide() {
        // The tip layout is placed below the highlighted view with an offset of 20, and its text
        // is set once the layout has been inflated.
        HighlightOptions config = new HighlightOptions.Builder().setRelativeGuide(new RelativeGuide(R.layout.view_estate_list_guide, Gravity.BOTTOM, 20) {
            @Override
            protected void onLayoutInflated(View view) {
                TextView tvTip = (TextView) view.findViewById(R.id.tv_top);
                tvTip.setText("点击右上角的加号可以添加盘源");
            }
        }).build();
        GuidePage guideNavigation = GuidePage.newInstance().addHighLight(anchorView, config);
        // The guide highlights anchorView and is registered with the library under the label
        // "estate".
        NewbieGuide.with(this).setLabel("estate").addGuidePage(guideNavigation).show();
    }

    @Override
    protected void initListener() {
        initPopupListener();
        searchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(SearchEstateFragment.class);
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addPopupWindow is created in initPopupWindow, called from initView, so this
                // guard only matters if the listener fires before that.
                if (addPopupWindow == null) {
                    return;
                }
                // A tap while the popup is already open does nothing here; because the popup is
                // focusable and outside-touchable, a tap outside it dismisses it instead.
                if (!addPopupWindow.isShowing()) {
                    Animation fadeInAnim = AnimationUtils.loadAnimation(context,R.anim.fade_in);;
                    if (coverView.getVisibility() == View.VISIBLE) {
                        coverView.setVisibility(View.GONE);
                        coverView.startAnimation(fadeInAnim);
                    }
                    int[] arr = new int[2];
                    v.getLocationOnScreen(arr);
                    // x is the screen width minus the button's measured width minus SizeUtils.dp2px(100.0F). y
                    // is the button's screen top plus SizeUtils.dp2px(40.0F). For example, width 1080, button
                    // 72 and SizeUtils.dp2px(100.0F) = 300 give x = 708.
                    addPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, context.getResources().getDisplayMetrics().widthPixels - v.getMeasuredWidth() - SizeUtils.dp2px(100.0F), arr[1] + SizeUtils.dp2px(40.0F));
                    // The cover is shown after the popup and is hidden only by the popup's dismiss
                    // listener, so every way of closing the popup also removes the cover.
                    coverView.setVisibility(View.VISIBLE);
                }
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity rather than popping this fragment.
                getActivity().finish();
            }
        });
    }

    private void initFragments() {
        // Clearing first means a repeated call replaces the three pages instead of appending a
        // second set.
        fragments.clear();
        Bundle bundle = new Bundle();
        bundle.putBoolean("estate_is_free", isFree);
        bundle.putBoolean("estate_is_branch",isBranch);
        // Only the first page receives the free and branch flags; the other two pages are created
        // without arguments.
        allEstateFragment = new AllEstateListFragment();
        allEstateFragment.setArguments(bundle);
        fragments.add(allEstateFragment);

        myEstateFragment = new MyEstateListFragment();
        fragments.add(myEstateFragment);

        myCollectionFragment = new MyEstateCollectionFragment();
        fragments.add(myCollectionFragment);
    }

    private void initPopupWindow() {
        // The layout is inflated without a parent, so the popup measures it itself through the
        // WRAP_CONTENT sizes below.
        popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_add_estate, null);
        addPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_white_corner_3));
        addPopupWindow.setAnimationStyle(R.style.filter_anim);
        // Outside touches plus focus let a tap outside the popup, or the back key, dismiss it,
        // which in turn runs the dismiss listener that hides the cover.
        addPopupWindow.setOutsideTouchable(true);
        addPopupWindow.setFocusable(true);
    }

    private void initPopupListener() {
        // Each add option opens the general info page with a type code: 0 here, 2 for land and 3
        // for other, while office uses its own page with an empty bundle.
        popupView.findViewById(R.id.cl_add_workshop_add_estate_popwindow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                startFragment(PropertyGeneralInfoFragment.class, bundle);
                // Dismissing after starting the next page also triggers the dismiss listener, so
                // the cover is hidden too.
                addPopupWindow.dismiss();
            }
        });
        popupView.findViewById(R.id.cl_add_office_add_estate_popwindow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                startFragment(PropertyOfficeGeneralInfoFragment.class, bundle);
                addPopupWindow.dismiss();
            }
        });
        popupView.findViewById(R.id.cl_add_land_add_estate_popwindow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                startFragment(PropertyGeneralInfoFragment.class, bundle);
                addPopupWindow.dismiss();
            }
        });
        popupView.findViewById(R.id.cl_add_other_add_estate_popwindow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 3);
                startFragment(PropertyGeneralInfoFragment.class, bundle);
                addPopupWindow.dismiss();
            }
        });
        // Runs for every dismissal, whether it comes from an item click, an outside tap or the
        // back key.
        addPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation fadeOutAnim = AnimationUtils.loadAnimation(context,R.anim.fade_out);;
                if (coverView.getVisibility() == View.VISIBLE) {
                    coverView.setVisibility(View.GONE);
                    coverView.startAnimation(fadeOutAnim);
                }
            }
        });
    }

}
