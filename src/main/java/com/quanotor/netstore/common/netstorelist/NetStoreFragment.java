/*
 * Hosts three property listing tabs (factory, office, land) in a ViewPager linked to a custom
 * TabLayout, along with a publish popup and a search entry. initData builds the popup, the tab
 * title resource list and the fragment list, then hands both lists to the tab view provider and
 * the pager adapter. The two lists must therefore stay the same length and in the same order. The
 * publish button shows the popup below itself and makes a cover view visible, and the popup's
 * dismiss listener hides the cover again. Tab clicks, search and popup item picks each log a
 * statistics event before anything else happens.
 */
package com.quanotor.netstore.common.netstorelist;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.r;
import android.support.v4.view.ViewPager;
import android.support.v4.view.t;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quanotor.netstore.common.SingleChoiceAdapter;
import com.quanotor.netstore.factory.FactoryListFragment;
import com.quanotor.netstore.factory.ReleaseFactoryStepOneFragment;
import com.quanotor.netstore.land.LandListFragment;
import com.quanotor.netstore.land.LandReleaseFragment;
import com.quanotor.netstore.office.OfficeFirstFragment;
import com.quanotor.netstore.office.OfficeListFragment;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.http.api.ReportHelper;
import com.quanotor.partner.widget.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 网店列表主界面
 */

@Route(path = "/NetStoreFragment/NetStoreFragment")
public class NetStoreFragment extends BaseFragment {
    /**
     * Argument key read by each list fragment; initFragments stores 0, 1 or 2 under it, matching
     * the tab position of that fragment.
     */
    public static final String KEY_FLAG = "flag";
    /**
     * 标签界面
     */
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView rightTextView;
    /**
     * 发布按钮弹出的popupWindow
     */
    private PopupWindow popupWindow;
    private ImageView searchButton;
    /**
     * Overlay shown while the publish popup is open; only the popup's dismiss listener hides it
     * again.
     */
    private View coverView;
    /**
     * Natural width of the popup content and display width in pixels, both filled at the end of
     * initPopupWindow and used to align the popup to the right edge of the screen.
     */
    private int popupWidth;
    private int screenWidth;
    private LayoutInflater inflater;
    /**
     * 每个标签界面的数据
     */
    private List<BaseFragment> fragments;
    /**
     * String resource ids for the tab titles, indexed by tab position in the same way as
     * fragments.
     */
    private List<Integer> tabTitles;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_net_store;
    }

    @Override
    protected void initViews() {
        setTitleBarVisible(false);
        tabLayout = (TabLayout) findView(R.id.tab_netstore);
        viewPager = (ViewPager) findView(R.id.viewpager);
        coverView = findView(R.id.view_cover);
        rightTextView = (ImageView) findView(R.id.view_tv_right_text);
        searchButton = (ImageView) findView(R.id.home_search);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //初始化popupWindow
        initPopupWindow();
        // Must be set before the tab view provider below runs, since createTabView inflates with
        // it.
        inflater = LayoutInflater.from(context);
        initTabTitles();
        initFragments();
        //自定义TabItem
        tabLayout.setCustomTabView(new TabLayout.TabViewProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, t adapter) {
                // Inflated with attachToRoot false so the TabLayout adds the view itself; the
                // title is the string id in tabTitles at the same position.
                LinearLayout view = (LinearLayout) inflater.inflate(R.layout.tab_netstore_item, container, false);
                TextView tabTitle = (TextView) view.findViewById(R.id.tv_tab);
                int title = tabTitles.get(position);
                tabTitle.setText(getString(title));
                return view;
            }
        });
        viewPager.setAdapter(new r(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions past the end of the list yield null instead of throwing, while
                // getCount keeps the pager within the three entries.
                return fragments.size() > position ? fragments.get(position) : null;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        //设置缓存页数
        viewPager.setOffscreenPageLimit(fragments.size());
        // Called after setAdapter so the tab strip can read the page count and build one custom
        // tab per page.
        tabLayout.setViewPager(viewPager);
    }

    /**
     * 初始化每个tab的title
     */
    private void initTabTitles() {
        tabTitles = new ArrayList<>();
        tabTitles.add(R.string.netstore_tab_factory);
        tabTitles.add(R.string.netstore_tab_office);
        tabTitles.add(R.string.netstore_tab_land);
    }

    /**
     * 初始化每个tab
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        //0代表工厂标识
        Bundle bundleFactory = new Bundle();
        FactoryListFragment factoryListFragment = new FactoryListFragment();
        // Flag 0 matches tab position 0. The order of the add calls here must match initTabTitles
        // and the statistics switch in initListeners.
        bundleFactory.putInt(KEY_FLAG, 0);
        factoryListFragment.setArguments(bundleFactory);
        fragments.add(factoryListFragment);
        //1代表写字楼标识
        OfficeListFragment officeListFragment = new OfficeListFragment();
        Bundle bundleOffice = new Bundle();
        bundleOffice.putInt(KEY_FLAG, 1);
        officeListFragment.setArguments(bundleOffice);
        fragments.add(officeListFragment);
        //2代表土地标识
        LandListFragment landListFragment = new LandListFragment();
        Bundle bundleLand = new Bundle();
        bundleLand.putInt(KEY_FLAG, 2);
        landListFragment.setArguments(bundleLand);
        fragments.add(landListFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on first display, so each return to this screen sends a
        // report.
        ReportHelper.report(getRequestTag(), context, "land_industry");
    }

    @Override
    protected void initListeners() {
        //发布按钮点击打开popupWindow
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] location = new int[2];
                //获取在整个屏幕内的绝对坐标
                v.getLocationOnScreen(location);
                int offset = context.getResources().getDimensionPixelOffset(R.dimen.dp_40);
                //设置popupWindow的位置
                popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, screenWidth - popupWidth, location[1] + offset);
                // The cover stays visible until the popup's dismiss listener hides it.
                coverView.setVisibility(View.VISIBLE);
            }
        });
        //搜索按钮点击
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statistics.onEvent(context, "OnlineStore_click_Search");
                startFragment(SearchNetStoreFragment.class);
            }
        });
        //tab切换的埋点
        tabLayout.setOnTabClickListener(new TabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Positions outside 0 to 2 log nothing.
                switch (position) {
                    case 0:
                        statistics.onEvent(context, "OnlineStore_click_Industry");
                        break;
                    case 1:
                        statistics.onEvent(context, "OnlineStore_click_Office");
                        break;
                    case 2:
                        statistics.onEvent(context, "OnlineStore_click_Land");
                        break;
                }
            }
        });
    }

    /**
     * 初始化popupWindow
     */
    private void initPopupWindow() {
        int width = context.getResources().getDimensionPixelOffset(R.dimen.dp_90);
        popupWindow = new PopupWindow(width, WindowManager.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_publish, null);
        popupWindow.setContentView(view);
        //设置弹出窗体可点击
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                coverView.setVisibility(View.GONE);
            }
        });
        ListView typeListView = (ListView) view.findViewById(R.id.lv_house_type);
        // The order of this array decides which release screen each list position opens in
        // onItemClick.
        String[] houseTypes = getResources().getStringArray(R.array.house_type);
        typeListView.setAdapter(new SingleChoiceAdapter(context, houseTypes, Gravity.CENTER));
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("house", null);
                HashMap<String, String> map = new HashMap<>();
                if (position == 0) {//发布工厂埋点
                    map.put("type", "Factory");
                    statistics.onEvent(context, "OnlineStore_click_PropertyAdd", map);
                    startFragment(ReleaseFactoryStepOneFragment.class, bundle);
                } else if (position == 1) {
                    map.put("type", "Office");
                    statistics.onEvent(context, "OnlineStore_click_PropertyAdd", map);
                    startFragment(OfficeFirstFragment.class, bundle);
                } else if (position == 2) {
                    map.put("type", "Land");
                    statistics.onEvent(context, "OnlineStore_click_PropertyAdd", map);
                    startFragment(LandReleaseFragment.class, bundle);
                }
                // Dismissed for every position, which also fires the dismiss listener and hides
                // the cover.
                popupWindow.dismiss();
            }
        });
        // Measure specs of 0 mean an unspecified size, so the content reports its natural width
        // rather than the 90dp window width.
        view.measure(0, 0);
        popupWidth = view.getMeasuredWidth();
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The popup may still be showing when the fragment is destroyed; dismissing it here
        // removes its window first.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

}
