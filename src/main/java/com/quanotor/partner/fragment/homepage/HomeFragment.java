/*
 * Builds the home screen as one RecyclerView. Its rows are performance, function menu, news,
 * banner, a circle title, three circle rows and a footer, and menu codes cached on disk decide
 * which of them appear. Those rows are then filled from the network, from local caches and from
 * the hosting activity. Row positions are looked up through a SparseArray keyed by list index, so
 * each loader can redraw just its own row. Scrolling fades in the toolbar, and a delayed runnable
 * builds a step-by-step newbie guide over the rows that are laid out.
 */
package com.quanotor.partner.fragment.homepage;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.HighLight;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;
import com.quanotor.im.NimCommonContext;
import com.quanotor.im.common.util.sys.TimeUtil;
import com.quanotor.im.extension.MessageBaseAttachment;
import com.quanotor.module_base.base.BundleBuilder;
import com.quanotor.module_base.utils.FileJsonUtils;
import com.quanotor.module_base.utils.PhoneUtils;
import com.quanotor.partner.AppSession;
import com.quanotor.partner.R;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.activity.NavigationActivity;
import com.quanotor.partner.core.AnalyticsEvent;
import com.quanotor.partner.arouterlibrary.Arouter;
import com.quanotor.partner.arouterlibrary.ArouterParams;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.HomeItemBean;
import com.quanotor.partner.common_lib.HomeMessage;
import com.quanotor.partner.common_lib.Menu;
import com.quanotor.partner.common_lib.MineLocalItem;
import com.quanotor.partner.common_lib.ResAdvertisement;
import com.quanotor.partner.common_lib.ResPerformance;
import com.quanotor.partner.common_lib.TodoMessage;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.AdApi;
import com.quanotor.partner.util.ImageLoader;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.message.MessageSummary;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@Route(path = "/HomeFragment/HomeFragment")
public class HomeFragment extends BaseFragment implements HomeDataListener {

    /**
     * Orders message summaries newest first: a later time gives a negative result, so after
     * Collections.sort index 0 holds the most recent summary.
     */
    private static final Comparator<MessageSummary> onComparator = new Comparator<MessageSummary>() {

        @Override
        public int compare(MessageSummary o1, MessageSummary o2) {
            long delta = o1.getTime() - o2.getTime();
            // Only the sign of the long difference is used, which avoids casting it to int and so
            // keeps large millisecond gaps from being cut down; equal times return 0.
            return delta == 0 ? 0 : (delta > 0 ? -1 : 1);
        }
    };
    /**
     * 对应的controller
     */
    private com.app.hubert.guide.core.Controller guideController;
    private RecyclerView homeList;
    private BoomMenuButton boomMenuButton;
    private ImageView contactIcon;
    private ImageView searchIcon;
    private ConstraintLayout actionBar;
    private LinearLayoutManager layoutManager;
    private HomeItemAdapter adapter;
    /**
     * Row models are created once in initData and the same instances stay in homeItems, so a row
     * is updated by changing its model and notifying its position.
     */
    private HomeItemBean performanceItem;
    private HomeItemBean functionMenuItem;
    private HomeItemBean messageItem;
    private HomeItemBean bannerItem;
    private HomeItemBean circleItem;
    /**
     * The three CIRCLE rows exist only when menu code M001007 is present; otherwise they stay
     * null, which refreshCircleData checks through circleDataItem1.
     */
    private HomeItemBean circleDataItem1;
    private HomeItemBean circleDataItem2;
    private HomeItemBean circleDataItem3;
    /**
     * A zero-size view that the guide runnable places just below the status bar; the first guide
     * page and the add-button page highlight it.
     */
    private View anchorView;
    /**
     * Set when the guide runs, so each guide page change can switch the activity back to its first
     * tab.
     */
    private NavigationActivity navigationActivity;
    /**
     * Latest performance response. Click handlers read its jump targets, and addTimeParams appends
     * time parameters to them.
     */
    private ResPerformance performance;
    /**
     * One Param instance shared by all four performance jump targets, so when switchPeriod
     * rewrites its value every target's timetype changes at once. It is null until performance
     * loads, and switchPeriod does nothing before then.
     */
    private ArouterParams.Param timeTypeParam;
    /**
     * Number taken from the tapped circle row and kept until the permission result arrives, when
     * onPermissionGranted dials it.
     */
    private String callNumber;
    /**
     * Request code that lets onPermissionGranted tell the call-phone request apart from other
     * permission results.
     */
    private final int callPermissionCode = 120;
    /**
     * Backing list handed to the adapter; adapter positions are indexes into this list.
     */
    private List<HomeItemBean> homeItems = new ArrayList<>();
    /**
     * Cached menu tree. The read in initData replaces it and leaves it null when the cache file
     * yields nothing.
     */
    private List<Menu> menus = new ArrayList<>();
    /**
     * Codes of the second-level cached menus; the checks in initData decide from this set which
     * rows the home list gets.
     */
    private Set<String> menuCodes = new HashSet<>();
    /**
     * Running sum of vertical scroll deltas in pixels, used as the toolbar fade amount; 0 means
     * the list is back at its top.
     */
    private int scrollOffset = 0;
    /**
     * item分类保存
     */
    private SparseArray<HomeItemBean> itemsByPosition = new SparseArray<>();
    /**
     * 急客
     */
    private List<HomeItemBean> anxiousCircleItems = new ArrayList<>();
    /**
     * 盘源
     */
    private List<HomeItemBean> prettyCircleItems = new ArrayList<>();
    /**
     * True until circle data has been loaded from the network or the cache. refreshCircleData does nothing
     * while it is true.
     */
    private boolean circleDataPending = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Finds the views and prepares the immersive layout. Content starts under a transparent status
     * bar, so the list is padded by the bar height and the toolbar placeholder is sized to match.
     */
    @Override
    protected void findViews() {
        setImmersive(true);
        BarUtils.setStatusBarLightMode(getActivity(), false);
        // Matches the state the scroll listener sets at offset 0, so the bar looks the same before
        // any scroll happens.
        isStatusBarDark = false;
        homeList = (RecyclerView) findView(R.id.rv_home_fragment);
        // 设置顶部padding，以避免沉浸式状态栏遮挡的问题
        homeList.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        // 取消RecyclerView的刷新闪烁
        SimpleItemAnimator animator = (SimpleItemAnimator) homeList.getItemAnimator();
        // Rows are redrawn often through notifyItemChanged and notifyItemRangeChanged, and each of
        // those calls would otherwise run the change animation.
        animator.setSupportsChangeAnimations(false);

        boomMenuButton = (BoomMenuButton) findView(R.id.bmb_add_estate_home_fragment);
        actionBar = (ConstraintLayout) findView(R.id.cl_action_bar_home_fragment);
        searchIcon = (ImageView) findView(R.id.iv_search_home_fragment);
        contactIcon = (ImageView) findView(R.id.iv_contact_home_fragment);
        // Must come after actionBar is found, because it clones that layout's constraints.
        adjustStatusBar();
    }

    /**
     * Builds the row list from cached menu codes, attaches the adapter, then starts the loaders
     * and schedules the guide. The row models are created first because the menu walk below writes
     * into functionMenuItem.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        performanceItem = new HomeItemBean(HomeItemBean.PERFORMANCE);
        functionMenuItem = new HomeItemBean(HomeItemBean.FUNCTION_MENU);
        messageItem = new HomeItemBean(HomeItemBean.NEWS);
        bannerItem = new HomeItemBean(HomeItemBean.BANNER);
        circleItem = new HomeItemBean(HomeItemBean.CIRCLE_TITLE);


        // Unchecked cast of the object stored in the cache file. When nothing comes back, menus
        // becomes null, menuCodes stays empty and no rows are added, which leaves an empty list.
        menus = (List<Menu>) FileJsonUtils.readObject(AppSession.getInstance().getCacheDirectory().getAbsolutePath() + File.separator + "menus.temp");
        if (menus != null) {
            // Observable.from with no scheduler runs synchronously on this thread, so menuCodes is
            // completely filled before the checks below read it. flatMap flattens each top-level
            // menu into its children, and only the children's codes are examined.
            Observable.from(menus).flatMap(new Func1<Menu, Observable<Menu>>() {
                @Override
                public Observable<Menu> call(Menu menu) {
                    return Observable.from(menu.getList());
                }
            }).map(new Func1<Menu, String>() {
                @Override
                public String call(Menu menu) {
                    // Side effects by code: M001004 builds the function menu pages, M001008 builds
                    // the add button from its own children, and M001002 and M001001 reveal the
                    // contact and search icons. Every code, matched or not, is still passed on to
                    // menuCodes.
                    if (menu.getMenuCode().equals("M001004")) {
                        functionMenuItem.setFunctionMenu(buildFunctionMenu(menu));
                    } else if (menu.getMenuCode().equals("M001008")) {
                        setupBoomMenu(menu.getList());
                    } else if (menu.getMenuCode().equals("M001002")) {
                        contactIcon.setVisibility(View.VISIBLE);
                    } else if (menu.getMenuCode().equals("M001001")) {
                        searchIcon.setVisibility(View.VISIBLE);
                    }
                    return menu.getMenuCode();
                }
            }).subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    menuCodes.add(s);
                }
            });
        }

        // Rows are appended in a fixed order, each gated by its code, and every row except the
        // trailing footer is also put in itemsByPosition under its list index. Keys therefore run
        // 0, 1, 2 without gaps, so indexOfValue on that array equals the row's adapter position.
        // Example: without M001003 the function menu is row 0 and indexOfValue returns 0.
        if (menuCodes.contains("M001003")) {
            homeItems.add(performanceItem);
            itemsByPosition.append(homeItems.indexOf(performanceItem), performanceItem);
        }
        if (menuCodes.contains("M001004")) {
            homeItems.add(functionMenuItem);
            itemsByPosition.append(homeItems.indexOf(functionMenuItem), functionMenuItem);
        }
        if (menuCodes.contains("M001005")) {
            homeItems.add(messageItem);
            itemsByPosition.append(homeItems.indexOf(messageItem), messageItem);
        }
        if (menuCodes.contains("M001006")) {
            homeItems.add(bannerItem);
            itemsByPosition.append(homeItems.indexOf(bannerItem), bannerItem);
        }
        if (menuCodes.contains("M001007")) {
            // Circle tab 0 is selected first; refreshCircleData reads this type, and the tab
            // handler later sets it to 0 or 1.
            circleItem.setCircleType(0);
            homeItems.add(circleItem);
            itemsByPosition.append(homeItems.indexOf(circleItem), circleItem);

            // Three placeholder rows that refreshCircleData later fills with the first three
            // entries of the selected tab.
            circleDataItem1 = new HomeItemBean(HomeItemBean.CIRCLE);
            homeItems.add(circleDataItem1);
            itemsByPosition.append(homeItems.indexOf(circleDataItem1), circleDataItem1);

            circleDataItem2 = new HomeItemBean(HomeItemBean.CIRCLE);
            homeItems.add(circleDataItem2);
            itemsByPosition.append(homeItems.indexOf(circleDataItem2), circleDataItem2);

            circleDataItem3 = new HomeItemBean(HomeItemBean.CIRCLE);
            homeItems.add(circleDataItem3);
            itemsByPosition.append(homeItems.indexOf(circleDataItem3), circleDataItem3);

            // The footer is left out of itemsByPosition, so indexOfValue cannot find it. It is
            // always last, which keeps the position keys gapless.
            homeItems.add(new HomeItemBean(HomeItemBean.CIRCLE_FOOTER));
        }

        // The adapter is built over homeItems, so later changes to the row models show up after
        // the matching notify call.
        adapter = new HomeItemAdapter(homeItems, getActivity().getSupportFragmentManager());
        layoutManager = new LinearLayoutManager(context);
        homeList.setLayoutManager(layoutManager);
        homeList.setAdapter(adapter);

        // loadPerformance and loadHomeInfo finish asynchronously and redraw their rows later.
        // loadBanners reads local data before the list's first layout pass, so its row needs no
        // notify.
        loadPerformance();
        loadBanners();
        loadHomeInfo();

        // Started last so that the anchor and the rows exist before the delayed guide runs.
        startGuide();
    }

    /**
     * Wires the toolbar icons, row child clicks, row clicks and the scroll fade, and registers
     * this fragment with NavigationActivity for message updates. It uses the adapter that initData
     * creates.
     */
    @Override
    protected void setListener() {
        contactIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Arouter.getInstance().go(context, "/contact/list");
                analytics.onEvent(context, AnalyticsEvent.CONTACT_CLICK);
            }
        });
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Arouter.getInstance().go(context, "/estate/homeSearch");
                analytics.onEvent(context, AnalyticsEvent.SEARCH_CLICK);
            }
        });

        // One handler for every clickable child inside the rows. The view id tells which control
        // was hit, and position indexes homeItems.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rb_estate_circle_title_item:
                    case R.id.rb_customer_circle_title_item:
                        HashMap<String, String> params = new HashMap<>();
                        // The estate title button maps to tab 0 and the customer title button to
                        // tab 1, and each reports its fixed label to analytics.
                        params.put("type", (view.getId() == R.id.rb_estate_circle_title_item) ? "最新靓盘" : "最新急客");
                        analytics.onEvent(context, AnalyticsEvent.CIRCLE_TAB_CLICK, params);

                        // Only the tab type changes here. refreshCircleData then copies that tab's
                        // first three entries into the shared rows and notifies the title row and
                        // the three rows after it.
                        circleItem.setCircleType(view.getId() == R.id.rb_estate_circle_title_item ? 0 : 1);
                        refreshCircleData();
                        break;
                    case R.id.iv_call_item_home_page_circle:
                        // The number is saved before permission is requested because the grant
                        // arrives later, in onPermissionGranted.
                        callNumber = homeItems.get(position).getShortTel();
                        // 判断是否已获取拨打电话权限
                        requestPermission(new String[]{Manifest.permission.CALL_PHONE}, callPermissionCode);
                        break;
                    case R.id.iv_avatar_item_home_page_circle:
                        Bundle circleBundle = new Bundle();
                        circleBundle.putString("userId", homeItems.get(position).getUserId());
                        // Opens the circle list of the row's author, passed by user id.
                        Arouter.getInstance().go(context, "/circle/personalList", circleBundle);
                        break;

                    // 查看更多
                    case R.id.tv_more_homepage_circle_footer:
                        navigate(context, "/circle/list");
                        break;

                    // Each data cell opens a jump target from the latest performance response,
                    // which already carries the timetype and rangeType params added by
                    // addTimeParams. Before performance loads, these taps do nothing.
                    case R.id.tv_data1_title_item_performance:
                    case R.id.tv_data1_content_item_performance:
                        if (performance != null && performance.getPayments() != null) {
                            Arouter.getInstance().arouterGo(context, performance.getPayments());

                            if (performanceItem != null) {
                                HashMap<String, String> params1 = new HashMap<>();
                                params1.put("type", performanceItem.getItemType() == 0 ? "当月累计" : "当年累计");
                                params1.put("sort", "实际总回款");
                                analytics.onEvent(context, AnalyticsEvent.PERFORMANCE_DATA_CLICK, params1);
                            }
                        }
                        break;
                    case R.id.tv_data2_title_item_performance:
                    case R.id.tv_data2_content_item_performance:
                        if (performance != null && performance.getCustomer() != null) {
                            Arouter.getInstance().arouterGo(context, performance.getCustomer());

                            if (performanceItem != null) {
                                HashMap<String, String> params1 = new HashMap<>();
                                params1.put("type", performanceItem.getItemType() == 0 ? "当月累计" : "当年累计");
                                params1.put("sort", "客户流入数");
                                analytics.onEvent(context, AnalyticsEvent.PERFORMANCE_DATA_CLICK, params1);
                            }
                        }
                        break;
                    // 根据类型跳转
                    case R.id.tv_data3_title_item_performance:
                    case R.id.tv_data3_content_item_performance:
                        // The third cell depends on the response type: type 1 opens the customer
                        // target and type 2 the personnel target. Any other type, or a missing
                        // target, does nothing.
                        if (performance != null) {
                            if (performance.getCustomer() != null && performance.getType() == 1) {
                                Arouter.getInstance().arouterGo(context, performance.getCustomer());
                                if (performanceItem != null) {
                                    HashMap<String, String> params1 = new HashMap<>();
                                    params1.put("type", performanceItem.getItemType() == 0 ? "当月累计" : "当年累计");
                                    params1.put("sort", "分科成交率");
                                    analytics.onEvent(context, AnalyticsEvent.PERFORMANCE_DATA_CLICK, params1);
                                }
                            } else if (performance.getPersonnel() != null && performance.getType() == 2) {
                                Arouter.getInstance().arouterGo(context, performance.getPersonnel());
                                if (performanceItem != null) {
                                    HashMap<String, String> params1 = new HashMap<>();
                                    params1.put("type", performanceItem.getItemType() == 0 ? "当月累计" : "当年累计");
                                    params1.put("sort", "经纪人数量");
                                    analytics.onEvent(context, AnalyticsEvent.PERFORMANCE_DATA_CLICK, params1);
                                }
                            }
                        }
                        break;

                    // 切换周期
                    case R.id.tv_current_month_data_item_performance:
                    case R.id.tv_current_year_data_item_performance:
                        // The month button gives period 0 and the year button 1; switchPeriod
                        // rewrites the shared timetype param and redraws the performance row.
                        switchPeriod(view.getId() == R.id.tv_current_month_data_item_performance ? 0 : 1);

                        HashMap<String, String> params1 = new HashMap<>();
                        params1.put("type", view.getId() == R.id.tv_current_month_data_item_performance ? "当月累计" : "当年累计");
                        analytics.onEvent(context, AnalyticsEvent.PERFORMANCE_PERIOD_CLICK, params1);
                        break;

                    case R.id.tv_performance_content_item_performance:
                        if (performance != null && performance.getAchievement() != null) {
                            Arouter.getInstance().arouterGo(context, performance.getAchievement());

                            analytics.onEvent(context, AnalyticsEvent.PERFORMANCE_DETAIL_CLICK);
                        }
                        break;
                }
            }
        });

        // Fades the toolbar in as the list scrolls. scrollOffset accumulates dy, and values
        // between 0 and 255 are used directly as the background alpha and to darken the icons.
        // Example: offset 100 gives a white bar with alpha 100 and icons tinted rgb(155,155,155);
        // at 255 or more the bar is opaque and the icons are black.
        homeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                // At or above the top, the bar is fully transparent, the icons are white and the
                // status bar leaves light mode.
                if (scrollOffset <= 0) {
                    actionBar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    searchIcon.setColorFilter(Color.rgb(255, 255, 255));
                    contactIcon.setColorFilter(Color.rgb(255, 255, 255));
                    BarUtils.setStatusBarLightMode(getActivity(), false);
                    isStatusBarDark = false;
                } else if (scrollOffset >= 255) {
                    actionBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    searchIcon.setColorFilter(Color.rgb(0, 0, 0));
                    contactIcon.setColorFilter(Color.rgb(0, 0, 0));
                    BarUtils.setStatusBarLightMode(getActivity(), true);
                    isStatusBarDark = true;
                } else {
                    actionBar.setBackgroundColor(Color.argb(scrollOffset, 255, 255, 255));
                    searchIcon.setColorFilter(Color.rgb(255 - scrollOffset, 255 - scrollOffset, 255 - scrollOffset));
                    contactIcon.setColorFilter(Color.rgb(255 - scrollOffset, 255 - scrollOffset, 255 - scrollOffset));
                    BarUtils.setStatusBarLightMode(getActivity(), true);
                    isStatusBarDark = true;
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HomeItemBean item = (HomeItemBean) adapter.getItem(position);
                int type = adapter.getItemViewType(position);
                if (2 == type) {
                    HomeMessage homeMessage = item.getHomeMessage();
                    Bundle bundle = new Bundle();
                    // Without a loaded HomeMessage, the reminder list opens with an empty bundle
                    // and no analytics event is sent.
                    if (homeMessage != null) {
                        analytics.onEvent(context, AnalyticsEvent.MESSAGE_CLICK);

                        bundle.putInt("index", homeMessage.isNewNotify() ? 0 : 1);
                    }
                    Arouter.getInstance().go(context, "/RemindMessageFragment/RemindMessageFragment", bundle);
                } else if (5 == type) {
                    Bundle bundle = new BundleBuilder()
                            .put("circleId", item.getCircleId())
                            .put("from", "circleFragment")
                            .put("flag", Integer.MAX_VALUE)
                            .build();
                    Arouter.getInstance().go(context, "/circle/detail", bundle);

                    analytics.onEvent(context, AnalyticsEvent.CIRCLE_ITEM_CLICK);
                }
            }
        });

        // After this registration NavigationActivity can call onMessagesLoaded, which fills the
        // news row.
        if (getActivity() != null && getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).setHomeDataListener(this);
        }
    }

    /**
     * 加载业绩数据
     */
    private void loadPerformance() {
        // On success the response becomes the performance row's data, the time params are attached
        // and the month period is selected. addTimeParams has to come before switchPeriod, because
        // switchPeriod returns early while timeTypeParam is null. The row is redrawn whether or
        // not the server reported success; network failures are only logged.
        AdApi.getPerformance(new HttpCallback<ResPerformance>() {
            @Override
            public void onSuccess(Response<Bean<ResPerformance>> response) {
                if (response.body().isSuccess()) {
                    performance = response.body().getData();
                    performanceItem.setPerformance(performance);
                    addTimeParams(response.body().getData().getType());

                    switchPeriod(0);
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
                // indexOfValue gives the row's adapter position, because of the gapless keys set
                // up in initData.
                refreshItem(itemsByPosition.indexOfValue(performanceItem));
            }

            @Override
            public void onFailure(NonoException exception) {
                Logger.log(exception.getDisplayMessage());
            }
        });
    }

    /**
     * 加载banner
     */
    private void loadBanners() {
        // Banners come from the object stored under the advertisement key; when nothing is stored
        // there, the row gets null banners.
        ResAdvertisement advertisement = UserUtils.getObject(context, "advertisement", ResAdvertisement.class);
        bannerItem.setBanners(advertisement == null ? null : advertisement.getBannerList());
    }

    /**
     * @param positon 0 本月 1 本年
     */
    private void switchPeriod(int positon) {
        // Does nothing until loadPerformance has created timeTypeParam. Position 0 writes month
        // and any other value writes year, into the param shared by all four jump targets. It then
        // stores the period on the row and redraws it.
        if (timeTypeParam == null) {
            return;
        }
        timeTypeParam.setValue(positon == 0 ? "month" : "year");
        performanceItem.setPeriodType(positon);
        refreshItem(itemsByPosition.indexOfValue(performanceItem));
    }

    /**
     * 构建FunctionMenu
     */
    private List<MineLocalItem> buildFunctionMenu(Menu menu) {
        // Wraps each child menu in a MineLocalItem and keeps their order. The Observable has no
        // scheduler, so the list is complete when it is returned.
        final List<MineLocalItem> items = new ArrayList<>();
        Observable.from(menu.getList()).map(new Func1<Menu, MineLocalItem>() {
            @Override
            public MineLocalItem call(Menu menu) {
                MineLocalItem item = new MineLocalItem();
                item.setMenu(menu);
                return item;
            }
        }).subscribe(new Action1<MineLocalItem>() {
            @Override
            public void call(MineLocalItem item) {
                items.add(item);
            }
        });
        return items;
    }

    @Override
    public void onMessagesLoaded(List<RecentContact> imMessages, List<TodoMessage> todoMessages) {
        int todoCount = todoMessages.size();
        HomeMessage value = new HomeMessage();
        messageItem.setHomeMessage(value);
        if (todoCount > 0) {
            // 只展示最新的一条
            TodoMessage todoItem = todoMessages.get(todoMessages.size() - 1);
            value.setMessageTop(todoItem.getAttachment().getTitle());
            value.setMessageTopTime(TimeUtil.getTimeShowString(todoItem.getCreateDate(), false));
            // This flag decides which reminder tab a tap on the news row opens.
            value.setNewNotify(true);
        } else {
            value.setNewNotify(false);
        }

        if (imMessages != null) {
            List<MessageSummary> tempSummary = new ArrayList<>();
            // Only recent contacts whose id is among the robot accounts, and whose attachment is a
            // MessageBaseAttachment, become summaries; other chats are ignored.
            for (RecentContact item : imMessages) {
                if (NimCommonContext.getInstance().getRobots().containsKey(item.getContactId())) {
                    if (item.getAttachment() instanceof MessageBaseAttachment) {
                        MessageBaseAttachment attachment = (MessageBaseAttachment) item.getAttachment();
                        MessageSummary summary = new MessageSummary(attachment.getTitle(), item.getTime());
                        tempSummary.add(summary);
                    }
                }
            }
            Collections.sort(tempSummary, onComparator);

            if (todoCount > 0) {
                if (tempSummary.size() > 0) {
                    value.setMessageBottom(tempSummary.get(0).getTitle());
                    value.setGetMessageBottomTime(TimeUtil.getTimeShowString(tempSummary.get(0).getTime(), false));
                }
            } else {
                if (tempSummary.size() > 0) {
                    value.setMessageTop(tempSummary.get(0).getTitle());
                    value.setMessageTopTime(TimeUtil.getTimeShowString(tempSummary.get(0).getTime(), false));
                }
                if (tempSummary.size() > 1) {
                    value.setMessageBottom(tempSummary.get(1).getTitle());
                    value.setGetMessageBottomTime(TimeUtil.getTimeShowString(tempSummary.get(1).getTime(), false));
                }
            }
        }
        refreshItem(itemsByPosition.indexOfValue(messageItem));
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // Dials only for the call request, using the number saved by the most recent call-icon tap
        // on a circle row.
        if (callPermissionCode == requestCode) {
            PhoneUtils.call(context, callNumber);
        }
    }

    /**
     * 所有HomePage的URL跳转，添加参数
     */
    private void addTimeParams(Integer rangeType) {
        // Creates the shared timetype param with no value yet; switchPeriod fills it in.
        timeTypeParam = new ArouterParams.Param();
        timeTypeParam.setLabel("timetype");

        List<ArouterParams.Param> params = new ArrayList<>();
        params.add(timeTypeParam);

        // rangeType is added only when the response carries a type.
        if (rangeType != null) {
            params.add(new ArouterParams.Param("rangeType", String.valueOf(rangeType)));
        }

        // The same Param objects are appended to the params of all four jump targets, and a new
        // list is created where a target has none. Because the objects are shared, a later value
        // change in switchPeriod reaches every target. All four targets must be non-null here.
        List<ArouterParams.Param> tempParams = performance.getAchievement().getParams();
        if (tempParams == null) {
            tempParams = new ArrayList<>();
        }
        tempParams.addAll(params);
        performance.getAchievement().setParams(tempParams);

        tempParams = performance.getPayments().getParams();
        if (tempParams == null) {
            tempParams = new ArrayList<>();
        }
        tempParams.addAll(params);
        performance.getPayments().setParams(tempParams);

        tempParams = performance.getCustomer().getParams();
        if (tempParams == null) {
            tempParams = new ArrayList<>();
        }
        tempParams.addAll(params);
        performance.getCustomer().setParams(tempParams);

        tempParams = performance.getPersonnel().getParams();
        if (tempParams == null) {
            tempParams = new ArrayList<>();
        }
        tempParams.addAll(params);
        performance.getPersonnel().setParams(tempParams);
    }

    /**
     * Builds the add-button menu from the M001008 child menus, and a null or empty list hides the
     * button. Icons are fetched on an IO thread and the buttons are then configured on the main
     * thread, so the button becomes visible only after that work finishes.
     */
    private void setupBoomMenu(final List<Menu> menuList) {
        if (menuList == null || menuList.size() == 0) {
            boomMenuButton.setVisibility(View.GONE);
            return;
        }
        boomMenuButton.setOnBoomListener(new com.nightonke.boommenu.OnBoomListener() {
            @Override
            public void onBackgroundClick() {

            }

            @Override
            public void onBoomWillHide() {

            }

            @Override
            public void onClicked(int index, BoomButton boomButton) {
                analytics.onEvent(context, AnalyticsEvent.ADD_MENU_CLICK);
            }

            @Override
            public void onBoomDidHide() {

            }

            @Override
            public void onBoomWillShow() {

            }

            @Override
            public void onBoomDidShow() {

            }
        });

        // Both layout tables are indexed by menu count minus one, so they cover lists of one to
        // nine entries. Example: three entries pick DOT_3_1 and SC_3_1.
        final PiecePlaceEnum[] piecePlaces = new PiecePlaceEnum[]{
                PiecePlaceEnum.DOT_1,
                PiecePlaceEnum.DOT_2_1,
                PiecePlaceEnum.DOT_3_1,
                PiecePlaceEnum.DOT_4_1,
                PiecePlaceEnum.DOT_5_1,
                PiecePlaceEnum.DOT_6_1,
                PiecePlaceEnum.DOT_7_1,
                PiecePlaceEnum.DOT_8_1,
                PiecePlaceEnum.DOT_9_1
        };

        final ButtonPlaceEnum[] buttonPlaceEnums = new ButtonPlaceEnum[]{
                ButtonPlaceEnum.SC_1,
                ButtonPlaceEnum.SC_2_1,
                ButtonPlaceEnum.SC_3_1,
                ButtonPlaceEnum.SC_4_1,
                ButtonPlaceEnum.SC_5_1,
                ButtonPlaceEnum.SC_6_1,
                ButtonPlaceEnum.SC_7_1,
                ButtonPlaceEnum.SC_8_1,
                ButtonPlaceEnum.SC_9_1
        };
        Observable.just(menuList)
                .map(new Func1<List<Menu>, List<MenuIcon>>() {

                    @Override
                    public List<MenuIcon> call(List<Menu> list) {
                        List<MenuIcon> result = new ArrayList<>();
                        if (list != null) {
                            for (Menu item : list) {
                                // Called on the IO scheduler. The result keeps menuList's order,
                                // so button indexes line up with menuList indexes.
                                Drawable drawable = ImageLoader.loadDrawable(item.getUnCheckedIconUrl());
                                MenuIcon icon = new MenuIcon(item, drawable);
                                result.add(icon);
                            }
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<MenuIcon>>() {
                    @Override
                    public void call(List<MenuIcon> iconList) {
                        if (iconList != null) {
                            boomMenuButton.setVisibility(View.VISIBLE);
                            boomMenuButton.setDimColor(ContextCompat.getColor(context, R.color.transparent_40));
                            boomMenuButton.setButtonEnum(ButtonEnum.TextOutsideCircle);
                            boomMenuButton.setPiecePlaceEnum(piecePlaces[menuList.size() - 1]);
                            boomMenuButton.setButtonPlaceEnum(buttonPlaceEnums[menuList.size() - 1]);

                            for (MenuIcon icon : iconList) {
                                TextOutsideCircleButton.Builder groupBuilder = new TextOutsideCircleButton.Builder()
                                        .normalImageDrawable(icon.drawable)
                                        .normalColor(ContextCompat.getColor(context, R.color.transparent))
                                        .textSize(14)
                                        .shadowEffect(false)
                                        .normalTextColor(ContextCompat.getColor(context, R.color.white))
                                        .highlightedColor(ContextCompat.getColor(context, R.color.transparent))
                                        .unableColor(ContextCompat.getColor(context, R.color.transparent))
                                        .normalText(icon.menu.getMenuName())
                                        .listener(new com.nightonke.boommenu.BoomButtons.OnBMClickListener() {
                                            @Override
                                            public void onBoomButtonClick(int index) {
                                                // index is applied to menuList, which works because
                                                // iconList was built in the same order.
                                                Menu menu = menuList.get(index);
                                                Arouter.getInstance().arouterGo(context, menu.getJumpInfo());

                                                HashMap<String, String> params1 = new HashMap<>();
                                                params1.put("type", menu.getMenuName());
                                                analytics.onEvent(context, AnalyticsEvent.ADD_MENU_ITEM_CLICK, params1);
                                            }
                                        });
                                boomMenuButton.addBuilder(groupBuilder);
                            }
                        }
                    }
                });
    }

    /**
     * 刷新指定位置所代表的item
     */
    private void refreshItem(int positon) {
        // The position passed in comes from itemsByPosition.indexOfValue.
        adapter.notifyItemChanged(positon);
    }

    /**
     * 刷新社区数据
     * 当circleDataPending : true 数据未加载
     */
    private void refreshCircleData() {
        // Returns while data is pending, while no tab is chosen, or when the circle rows were
        // never created because M001007 was absent.
        if (circleDataPending || circleItem.getCircleType() == null || circleDataItem1 == null) {
            return;
        }
        List<HomeItemBean> circleData = new ArrayList<>();
        // Tab 0 shows the pretty list and tab 1 the anxious list. Entries are read from a copy, so
        // the source lists are left as they are.
        circleData.addAll(circleItem.getCircleType() == 0 ? prettyCircleItems : anxiousCircleItems);
        // Only as many rows as there are entries are updated, and a row without an entry keeps its
        // earlier data. Example: two anxious entries update rows 1 and 2, and row 3 still shows
        // what it had.
        HomeItemBean item1 = circleData.size() > 0 ? circleData.get(0) : null;
        if (item1 != null) {
            circleDataItem1.setCircleData(item1);
        }
        HomeItemBean item2 = circleData.size() > 1 ? circleData.get(1) : null;
        if (item2 != null) {
            circleDataItem2.setCircleData(item2);
        }
        HomeItemBean item3 = circleData.size() > 2 ? circleData.get(2) : null;
        if (item3 != null) {
            circleDataItem3.setCircleData(item3);
        }
        // Redraws the title row and the three circle rows that follow it directly in homeItems.
        adapter.notifyItemRangeChanged(homeItems.indexOf(circleItem), 4);
    }

    /**
     * 加载社区数据
     */
    private void loadHomeInfo() {
        // Fetches circle data tagged with this fragment's request tag. A successful response is
        // cached as JSON and replaces both lists; a server error or network failure falls back to
        // the last cached copy, read asynchronously. Data from the cache counts as loaded only
        // when both of its lists are non-null.
        AdApi.getHomeInfo(getRequestTag(), new HttpCallback<HomeItemBean>() {
            @Override
            public void onSuccess(Response<Bean<HomeItemBean>> response) {
                if (response.body().isSuccess()) {
                    HomeItemBean circleData = response.body().getData();
                    // Cached before use so that a later failed load can still show this response
                    // through the fallback paths.
                    cacheJson("homepage_info_temp_json", circleData);

                    anxiousCircleItems.clear();
                    if (circleData.getAnxious() != null) {
                        anxiousCircleItems.addAll(circleData.getAnxious());
                    }

                    prettyCircleItems.clear();
                    if (circleData.getPretty() != null) {
                        prettyCircleItems.addAll(circleData.getPretty());
                    }

                    circleDataPending = false;
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    // The cache read is asynchronous, so the refresh at the end of onSuccess runs
                    // before this callback. The callback refreshes again once the cached data
                    // arrives.
                    loadCache("homepage_info_temp_json", new Action1<HomeItemBean>() {
                        @Override
                        public void call(HomeItemBean cache) {
                            if (cache == null) {
                                circleDataPending = true;
                                return;
                            }

                            // pending ends only when both cached lists exist; a missing anxious or
                            // pretty list keeps it true. Example: anxious present and pretty null
                            // leaves it true, so refreshCircleData does nothing.
                            if (cache.getAnxious() == null) {
                                circleDataPending = true;
                            }
                            anxiousCircleItems.clear();
                            if (cache.getAnxious() != null) {
                                anxiousCircleItems.addAll(cache.getAnxious());
                            }

                            if (cache.getPretty() == null) {
                                circleDataPending = true;
                            } else if (cache.getAnxious() != null) {
                                circleDataPending = false;
                            }
                            prettyCircleItems.clear();
                            if (cache.getPretty() != null) {
                                prettyCircleItems.addAll(cache.getPretty());
                            }

                            circleItem.setCircleType(0);
                            refreshCircleData();
                        }
                    }, HomeItemBean.class);
                }

                // Resets to tab 0 and refreshes. After a success this shows the new data; after a
                // server error it returns early while the data is still pending.
                circleItem.setCircleType(0);
                refreshCircleData();
            }

            @Override
            public void onFailure(NonoException exception) {
                Logger.log(exception.getDisplayMessage());
                // Same cache fallback as the server-error path above.
                loadCache("homepage_info_temp_json", new Action1<HomeItemBean>() {
                    @Override
                    public void call(HomeItemBean cache) {
                        if (cache == null) {
                            circleDataPending = true;
                            return;
                        }
                        if (cache.getAnxious() == null) {
                            circleDataPending = true;
                        }
                        anxiousCircleItems.clear();
                        if (cache.getAnxious() != null) {
                            anxiousCircleItems.addAll(cache.getAnxious());
                        }

                        if (cache.getPretty() == null) {
                            circleDataPending = true;
                        } else if (cache.getAnxious() != null) {
                            circleDataPending = false;
                        }
                        prettyCircleItems.clear();
                        if (cache.getPretty() != null) {
                            prettyCircleItems.addAll(cache.getPretty());
                        }

                        circleItem.setCircleType(0);
                        refreshCircleData();
                    }
                }, HomeItemBean.class);
            }
        });
    }

    /**
     * Serializes value with Gson on an IO thread and stores the string under key through
     * UserUtils; the observer ignores the outcome, errors included.
     */
    private void cacheJson(String key, final Object value) {
        Observable.just(key)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String key) {
                        Logger.log("设置缓存");
                        Gson gson = new Gson();
                        UserUtils.putString(AppSession.getInstance().getContext(), key, gson.toJson(value));
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    /**
     * Reads the object stored under key as clazz on an IO thread and delivers it, possibly null,
     * to callback on the main thread. An empty key returns without ever calling callback.
     */
    private void loadCache(String key, Action1 callback, final Class clazz) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Observable.just(key)
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String key) {
                        Logger.log("获取缓存");
                        return UserUtils.getObject(AppSession.getInstance().getContext(), key, clazz);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 调节顶部按钮布局
     */
    private void adjustStatusBar() {
        // Sets the status bar placeholder inside the toolbar to the status bar height through a
        // cloned constraint set, so the toolbar icons sit below the bar.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(actionBar);
        constraintSet.constrainHeight(R.id.bg_status_bar_home_fragment, BarUtils.getStatusBarHeight());
        constraintSet.applyTo(actionBar);
    }

    // 新手引导
    int guideStep = 0;
    /**
     * Builds and shows the newbie guide from the rows currently laid out. Pages are added in this
     * order: performance anchor, function menu, news row, add button, then the function-menu entry
     * with code M001004004. Each page after the first is added only when its view exists, and
     * nothing is shown while the list has no children.
     */
    public Runnable guideRunnable = new Runnable() {
        @Override
        public void run() {
            // Both fades last 300 ms and keep their end state.
            Animation enterAnimation = new AlphaAnimation(0f, 1f);
            enterAnimation.setDuration(300);
            enterAnimation.setFillAfter(true);
            Animation exitAnimation = new AlphaAnimation(1f, 0f);
            exitAnimation.setDuration(300);
            exitAnimation.setFillAfter(true);

            if (getActivity() instanceof NavigationActivity) {
                navigationActivity = (NavigationActivity) getActivity();
            }

            // With no laid-out rows, none of the highlight targets exist yet.
            if (homeList.getChildCount() == 0) {
                return;
            }

            final com.app.hubert.guide.core.Builder guideBuilder = NewbieGuide.with(HomeFragment.this)
                    .setLabel("homeGuide")
                    .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                        @Override
                        public void onShowed(com.app.hubert.guide.core.Controller controller) {
                        }

                        @Override
                        public void onRemoved(com.app.hubert.guide.core.Controller controller) {
                        }
                    })
                    .setOnPageChangedListener(step -> setGuideStep(step));

            // A zero-size anchor placed just under the status bar, highlighted by the first page
            // and the add-button page.
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(0, 0);
            lp.topMargin = BarUtils.getStatusBarHeight();
            anchorView.setLayoutParams(lp);

            com.app.hubert.guide.model.HighlightOptions subBuilder = new com.app.hubert.guide.model.HighlightOptions.Builder()
                    .setRelativeGuide(new com.app.hubert.guide.model.RelativeGuide(R.layout.view_home_guide_first, Gravity.BOTTOM, 20) {
                        @Override
                        protected void onLayoutInflated(View view) {
                            TextView tvTop = view.findViewById(R.id.tv_top);
                            tvTop.setText("可点击数据进入对应数据趋势展示");
                        }
                    }).build();
            guideBuilder.addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                    .addHighLight(anchorView, subBuilder).setOnLayoutInflatedListener((view, controller) -> bindFirstGuide(view, controller))
                    .setEnterAnimation(enterAnimation).setExitAnimation(exitAnimation));


            // getChildAt takes a child index, which matches the adapter position only while row 0
            // is the first child; a missing child gives null and skips the page.
            final View functionMenuView = homeList.getChildAt(itemsByPosition.indexOfValue(functionMenuItem));
            if (functionMenuView != null) {
                com.app.hubert.guide.model.HighlightOptions subBuilder1 = new com.app.hubert.guide.model.HighlightOptions.Builder()
                        .setRelativeGuide(new com.app.hubert.guide.model.RelativeGuide(R.layout.view_home_guide_layer, Gravity.BOTTOM, 20) {
                            @Override
                            protected void onLayoutInflated(View view) {
                                //当开始着手绑定控件时
                                TextView tvTop = view.findViewById(R.id.tv_top);
                                tvTop.setText("当前模块可左右滑动来查看更多功能");
                                RelativeLayout rlPrevious = view.findViewById(R.id.rl_previous);
                                rlPrevious.setOnClickListener(this::onPrevious);
                            }

                            private void onPrevious(View view) {
                                // Goes back one page, clamped at page 0; guideController is null
                                // until show() returns.
                                if (guideController != null) {
                                    guideController.showPage(guideStep <= 0 ? 0 : guideStep - 1);
                                }
                            }

                        }).build();
                guideBuilder.addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance().addHighLight(functionMenuView, subBuilder1).setEnterAnimation(enterAnimation).setExitAnimation(exitAnimation));
            }

            //最新消息
            final View messageView = homeList.getChildAt(itemsByPosition.indexOfValue(messageItem));
            if (messageView != null) {
                com.app.hubert.guide.model.HighlightOptions subBuilder2 = new com.app.hubert.guide.model.HighlightOptions.Builder()
                        .setRelativeGuide(new com.app.hubert.guide.model.RelativeGuide(R.layout.view_home_guide_middle, Gravity.TOP, 20) {
                            @Override
                            protected void onLayoutInflated(View view) {
                                TextView tvTop = view.findViewById(R.id.tv_top);
                                tvTop.setText("最新通知和待办将会在此展示，点击进入消息提醒列表");
                                RelativeLayout rlPrevious = view.findViewById(R.id.rl_previous);
                                rlPrevious.setOnClickListener(v -> onPrevious(v));
                            }

                            private void onPrevious(View view) {
                                if (guideController != null) {
                                    guideController.showPage(guideStep <= 0 ? 0 : guideStep - 1);
                                }
                            }
                        }).build();

                guideBuilder.addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance().addHighLight(messageView, subBuilder2).setEnterAnimation(enterAnimation).setExitAnimation(exitAnimation));
            }
            //新增

            if (boomMenuButton.getVisibility() == View.VISIBLE) {
                com.app.hubert.guide.model.HighlightOptions subBuilder3 = new com.app.hubert.guide.model.HighlightOptions.Builder()
                        .setRelativeGuide(new com.app.hubert.guide.model.RelativeGuide(R.layout.view_home_guide_btn_add_estate, Gravity.BOTTOM, 20) {
                            @Override
                            protected void onLayoutInflated(View view) {
                                TextView tvTop = view.findViewById(R.id.tv_top);
                                tvTop.setText("录入客户、盘源、网店 均只需点击这里进入");
                                RelativeLayout rlPrevious = view.findViewById(R.id.rl_previous);
                                rlPrevious.setOnClickListener(v -> onPrevious(v));
                            }

                            private void onPrevious(View view) {
                                guideController.showPage(guideStep <= 0 ? 0 : guideStep - 1);
                            }

                        }).build();
                guideBuilder.addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance().setEnterAnimation(enterAnimation).setExitAnimation(exitAnimation).addHighLight(anchorView, subBuilder3));
            }

            // Stays -1 unless the function menu contains the entry with code M001004004.
            int messageIndex = -1;
            int functionMenuIndex = itemsByPosition.indexOfValue(functionMenuItem);
            // 遍历
            if (homeItems != null && functionMenuIndex != -1 && functionMenuIndex < homeItems.size() && homeItems.get(functionMenuIndex) != null && homeList.getChildAt(functionMenuIndex) != null) {
                List<MineLocalItem> functionMenuList = homeItems.get(functionMenuIndex).getFunctionMenu();
                for (int i = 0; i < functionMenuList.size(); i++) {
                    MineLocalItem item = functionMenuList.get(i);
                    Menu menu = item.getMenu();
                    if (menu == null) {
                        continue;
                    }
                    if (TextUtils.equals(menu.getMenuCode(), "M001004004")) {
                        messageIndex = functionMenuList.indexOf(item);
                        break;
                    }
                }
            }
            View view = homeList.getChildAt(functionMenuIndex);
            if (view != null) {
                ViewPager vpFunction = view.findViewById(R.id.vp_item_function_menu);
                if (messageIndex != -1 && vpFunction != null) {
                    // Function menu pages hold ten entries each, so an index of 10 or more selects
                    // page 1 and anything lower page 0. Example: index 13 selects page 1.
                    vpFunction.setCurrentItem(messageIndex >= 10 ? 1 : 0, true);
                }
                // Position inside the selected page's grid. Example: index 13 gives child 3. With
                // -1, getChildAt returns null and no last page is added.
                int menuIndex = messageIndex % 10;
                if (vpFunction != null && vpFunction.getAdapter() != null && vpFunction.getAdapter() instanceof FragmentPagerAdapter) {
                    FragmentPagerAdapter adapter = (FragmentPagerAdapter) vpFunction.getAdapter();
                    Fragment fragment = adapter.getItem(vpFunction.getCurrentItem());
                    if (fragment != null && fragment instanceof FunctionMenuFragment) {
                        View rootView = fragment.getView();
                        if (rootView != null) {
                            RecyclerView rvFunctionMenu = rootView.findViewById(R.id.rv_function_menu_fragment);
                            if (rvFunctionMenu != null && rvFunctionMenu.getChildAt(menuIndex) != null) {
                                View anchorDao = rvFunctionMenu.getChildAt(menuIndex);

                                guideBuilder.addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance().addHighLight(anchorDao, HighLight.Shape.CIRCLE, 30)
                                        .setLayoutRes(R.layout.view_home_guide_last)
                                        .setOnLayoutInflatedListener(new com.app.hubert.guide.listener.OnLayoutInflatedListener() {
                                            @Override
                                            public void onLayoutInflated(View view, com.app.hubert.guide.core.Controller controller) {
                                                //当开始着手绑定控件时
                                                TextView tvTop = view.findViewById(R.id.tv_top);
                                                tvTop.setText("恭喜你完成V4.0版本额操作指引，现在开始体验吧！更多视频教程可在“伙伴大学”中查看");
                                            }
                                        })
                                        .setEnterAnimation(enterAnimation)
                                        .setExitAnimation(exitAnimation));
                            }
                        }
                    }
                }
            }

            // A failure in show() is logged and leaves guideController unset.
            try {
                guideController = guideBuilder.show();
            } catch (Exception e) {
                Logger.log(e.getMessage());
            }
        }

        // Same text as the first page's relative guide, applied when that page's layout inflates.
        private void bindFirstGuide(View view, com.app.hubert.guide.core.Controller controller) {
            //当开始着手绑定控件时
            TextView tvTop = view.findViewById(R.id.tv_top);
            tvTop.setText("可点击数据进入对应数据趋势展示");
        }

        // Called on every page change. It remembers the page for the previous buttons, switches
        // the activity to tab 0 and scrolls the list to its first row.
        private void setGuideStep(int step) {
            guideStep = step;
            if (navigationActivity != null) {
                navigationActivity.switchTab(0);
            }
            homeList.scrollToPosition(0);
        }
    };

    /**
     * Posts the guide runnable on the anchor with a one-second delay, giving the list time to lay
     * out its rows. Without an anchor view there is no guide.
     */
    private void startGuide() {
        anchorView = findView(R.id.anchor);
        if (anchorView == null) {
            return;
        }
        anchorView.postDelayed(guideRunnable, 1000);

    }

    /**
     * Pairs a child menu with the drawable loaded for it, so both travel together from the IO
     * thread to the main thread.
     */
    private static class MenuIcon {
        private Menu menu;
        private Drawable drawable;

        public MenuIcon(Menu menu, Drawable drawable) {
            this.menu = menu;
            this.drawable = drawable;
        }

        public Menu getMenu() {
            return menu;
        }

        public void setMenu(Menu menu) {
            this.menu = menu;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }
    }

    /**
     * Static, so every instance shares it; findViews and the scroll listener set it whenever they
     * change the status bar light mode.
     */
    public static boolean isStatusBarDark = false;

}
