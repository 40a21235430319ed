/*
 * Shows how visitors browsed the broker's online store: a real-time chart comparing today's and
 * yesterday's visits, a history chart for yesterday or the last 7 or 30 days, a short list of
 * recent visiting customers, and a list of visit records. Two drop-down popups choose the house
 * type and the time range. Their handlers set the shared filter fields (houseType, visitType,
 * dateType, dateTypeParam, isToday); switchChartMode then shows one chart and reloads it, and
 * loadVisitRecords refreshes the records. Each loader writes its response into fields that the
 * chart label formatters and marker views read later, so those fields must be replaced before a
 * chart is redrawn. A custom scroll view and two tab labels stay in step: scrolling by hand
 * highlights the section at the top, and tapping a tab scrolls to its section.
 */
package com.quanotor.netstore.netstorebrowser;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.partner.widget.CustomScrollView;
import com.quanotor.netstore.R;
import com.quanotor.netstore.networkcustomer.NetworkCustomerAdapter;
import com.quanotor.netstore.networkcustomer.NetworkCustomerDetailFragment;
import com.quanotor.netstore.networkcustomer.NetworkCustomerFragment;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.util.AppInfoManager;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqHistorySituationData;
import com.quanotor.partner.common_lib.ReqNetWorkCustomer;
import com.quanotor.partner.common_lib.ReqRealStatisticsData;
import com.quanotor.partner.common_lib.ReqVisitRecord;
import com.quanotor.partner.common_lib.ResHistorySituationData;
import com.quanotor.partner.common_lib.ResNetWorkCustomer;
import com.quanotor.partner.common_lib.ResRealStatisticsData;
import com.quanotor.partner.common_lib.ResVisitRecord;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.HouseApi;
import com.quanotor.partner.http.api.HttpExecutor;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.typeface.TextViewFont;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * 网店浏览
 */
@Route(path = "/NetStorePageViewFragment/NetStorePageViewFragment")
public class NetStorePageViewFragment extends BaseFragment
implements View.OnClickListener {
    /** 全部房源类型 */
    public static final int HOUSE_TYPE_ALL          = 0;

    /**
     * House type passed in the arguments under "browseType". It seeds houseType and visitType and
     * is used as an index into houseTypeNames, so it must lie in 0..4.
     */
    private int                  browseType    = 0;
    /**
     * Number of x-axis labels on the history chart: the day count capped at 7, so 30 days give 7
     * labels and a single day gives 1.
     */
    private int                  labelCount    = 0;
    private RelativeLayout       visitRecordLayout;
    private TextView             refreshText;
    private TextView             loadingMsgText;
    private ImageView            loadingIcon;
    private RelativeLayout       loadingLayout;
    private TextView             moreCustomerText;
    private NetworkCustomerAdapter customerAdapter;
    private ListView             customerListView;
    private PopupWindow          timePopup;
    private PopupWindow          houseTypePopup;
    private CustomScrollView     scrollView;
    private VisitRecordAdapter   visitRecordAdapter;
    private RecyclerView         browserRecycler;
    private TextViewFont         recentStatisticTab;
    private TextViewFont         recentVisitorsTab;
    private LinearLayout         recentStatisticLayout;
    private LinearLayout         recentVisitorsLayout;
    private RelativeLayout       timeSelectTab;
    private RelativeLayout       houseTypeSelectTab;
    private TextView             houseTypeText;
    private TextView             selectTimeText;
    private TextView             visitCountText;
    private TextView             ratioCountText;
    private TextView             ratioTitleText;
    private LinearLayout         todayLayout;
    private LinearLayout         yesterdayLayout;
    /**
     * Set once the user drags the scroll view; it lets scroll events move the tab highlight. Tab
     * clicks clear it, so their own smooth scroll does not re-select tabs from the scroll
     * position.
     */
    private boolean              userScrolling;
    /**
     * Tab last chosen by scrolling. Starting at -1 matches no tab, so the first scroll that lands
     * in a section applies a selection.
     */
    private int                  currentTabIndex    = -1;
    private RelativeLayout       customerRecentLayout;
    /**
     * Section roots in tab order: index 0 is the statistics section and index 1 the
     * recent-customers section, matching tabTextViews and tabTitleResIds.
     */
    private List<RelativeLayout> tabLayouts         = new ArrayList<>();
    /**
     * Chart points for today and yesterday; updateRealChart refills both in place and hands them
     * to the line data sets.
     */
    private ArrayList<Entry>     todayEntries       = new ArrayList<>();
    private LineChart            realChart;
    private ArrayList<Entry>     yesterdayEntries   = new ArrayList<>();
    /**
     * Overwritten from browseType in initData before any loader reads it; both chart requests send
     * it, with 0 sent as no type.
     */
    private int                  houseType          = 1;
    private ArrayList<Entry>          historyEntries     = new ArrayList<>();
    /**
     * HH:mm labels for the real-time chart and MM-dd labels for the history chart; both format a
     * millisecond timestamp parsed from the date strings in the responses.
     */
    private SimpleDateFormat          timeFormat         = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat          dateFormat         = new SimpleDateFormat("MM-dd");
    /**
     * Backing list of the customer adapter. It is cleared and refilled in place so the adapter
     * keeps the same list, and item clicks index into it by position.
     */
    private List<ResNetWorkCustomer.NetWorkCustomer> customers = new ArrayList<>();
    /**
     * Reused request that always asks for the first page of eight customers.
     */
    private ReqNetWorkCustomer        customerRequest    = new ReqNetWorkCustomer();
    /**
     * Kept so updateHistoryLabelCount can change the label count after each history load.
     */
    private XAxis                historyXAxis;
    /**
     * Days of the current history range; the history x formatter maps an entry index to the date
     * at the same position here.
     */
    private List<ResHistorySituationData.HistorySituationData> historyDays = new ArrayList<>();
    /**
     * Whether the history x axis forces exactly labelCount labels; it is turned off when only one
     * day is shown.
     */
    private boolean                    forceLabelCount  = true;
    /**
     * Request objects are reused across loads, so each loader resets every filter field it sets,
     * including a null house type for "all".
     */
    private ReqRealStatisticsData  realStatRequest  = new ReqRealStatisticsData();
    private ReqHistorySituationData historyRequest   = new ReqHistorySituationData();
    /**
     * Last real-time response. The x formatter reads its today list to label points, so this field
     * must be replaced before updateRealChart runs.
     */
    private ResRealStatisticsData realStatData     = new ResRealStatisticsData();
    /**
     * Last history response; it is also handed to the history marker view when that view is built.
     */
    private ResHistorySituationData  historyData      = new ResHistorySituationData();
    /**
     * Filled by initTabTitles. The scroll listener takes its size as the section count, so it must
     * be set before the user can scroll.
     */
    private List<Integer>         tabTitleResIds;
    private List<TextViewFont>    tabTextViews       = new ArrayList<>();

    /**
     * Popup order equals the house type code: position 0 is all and 1 to 4 are the single types,
     * so houseType indexes this array directly.
     */
    private String[]   houseTypeNames = { "全部", "厂房", "写字楼", "土地", "仓库" };
    /**
     * Popup positions 0 to 3 map to dateTypeParam "1" to "4". Positions 1 to 3 also map to
     * dateType 1 to 3, while position 0 leaves dateType unchanged.
     */
    private String[]   timeNames      = new String[] { "今日", "昨日", "近7日", "近30日" };
    private ChartMarkerView realMarkerView;
    /**
     * True shows the real-time chart and loads today's data; false shows the history chart for
     * dateType.
     */
    private boolean isToday = true;
    private ChartMarkerView historyMarkerView;
    private List<ResVisitRecord.VisitRecordBean> visitRecords = new ArrayList<>();
    private String dateTypeParam = "1";    //1 今日、2 昨日、3 近7日、4 近30日

    private int visitType;    //0 全部、1 厂房、2写字楼、3土地、4仓库
    private int dateType = 2;   //1 昨日、2 近7日、3 近30日

    @Override
    protected int getLayoutId() {
        // Layout inflated for this fragment; every view id looked up in initViews must exist in
        // it.
        return R.layout.fragment_netstore_page_view;
    }

    @Override
    protected void initViews() {
        // Finds every view the other methods use. These fields are read later without null checks,
        // so this must run before initData and bindListeners.
        setTitle(getString(R.string.net_store_page_view));
        setupToolbar();
        scrollView = (CustomScrollView) findView(R.id.customer_view);
        RelativeLayout netStoreNumberLayout = (RelativeLayout) findView(R.id.rl_recent);
        customerRecentLayout = (RelativeLayout) findView(R.id.rl_customer_recent);
        recentStatisticTab = (TextViewFont) findView(R.id.tv_recent_statistic);
        recentVisitorsTab = (TextViewFont) findView(R.id.tv_recent_visitors);
        recentStatisticLayout = (LinearLayout) findView(R.id.ll_recent_statistic);
        recentVisitorsLayout = (LinearLayout) findView(R.id.ll_recent_visitors);
        // Tab labels are added in section order, so in selectTab and hideCustomerSection index 0
        // is statistics and index 1 is recent visitors.
        tabTextViews.add(recentStatisticTab);
        tabTextViews.add(recentVisitorsTab);
        timeSelectTab = (RelativeLayout) findView(R.id.rl_time_select_tab);
        houseTypeSelectTab = (RelativeLayout) findView(R.id.rl_house_type_select_tab);
        visitCountText = (TextView) findView(R.id.tv_visit_count);
        ratioCountText = (TextView) findView(R.id.tv_ratio_count);
        ratioTitleText = (TextView) findView(R.id.tv_ratio_title);
        selectTimeText = (TextView) findView(R.id.tv_select_time);
        houseTypeText = (TextView) findView(R.id.tv_house_type);
        todayLayout = (LinearLayout) findView(R.id.ll_today);
        yesterdayLayout = (LinearLayout) findView(R.id.ll_yesterday);
        // Section roots are added in the same order as the tab labels; selectTab scrolls to the
        // root at the chosen index.
        tabLayouts.add(netStoreNumberLayout);
        tabLayouts.add(customerRecentLayout);
        realChart = (LineChart) findView(R.id.line_chart);
        // Each chart is configured right after lookup; the formatters installed there read data
        // fields that the loaders fill later.
        initRealChart();
        historyChart = (LineChart) findView(R.id.line_overall_chart);
        initHistoryChart();

        customerListView = (ListView) findView(R.id.lv_customer);
        moreCustomerText = (TextView) findView(R.id.tv_more_customer);
        // The visitors section gets at least the screen height minus the tab height and the values
        // from c.a() and SizeUtils.dp2px(90f). This lets a tab click scroll its top into place even when there
        // are few customers.
        int titleHeight = AppInfoManager.getScreenHeight()
                - recentStatisticTab.getHeight() - com.blankj.utilcode.util.BarUtils.getStatusBarHeight()
                - SizeUtils.dp2px(90f);
        customerRecentLayout.setMinimumHeight(titleHeight);
        // 加载布局
        loadingLayout = (RelativeLayout) findView(R.id.rl_loading);
        refreshText = (TextView) findView(R.id.view_tv_refresh);
        loadingMsgText = (TextView) findView(R.id.view_tv_loading_msg);
        loadingIcon = (ImageView) findView(R.id.view_iv_loading_icon);
        //浏览记录
        browserRecycler = (RecyclerView) findView(R.id.rcy_browser);
        visitRecordLayout = (RelativeLayout) findView(R.id.rl_visit_record);
    }

    /**
     * Reads the passed-in house type, builds the popups and adapters, then starts the first loads:
     * customers, real-time statistics and visit records. isToday starts true, so the history chart
     * is not loaded until a past range is picked.
     */
    @Override
    protected void initData(Bundle saveInstance) {
        // 传入的房源类型
        if (getArguments() != null) {
            // A missing key yields HOUSE_TYPE_ALL; with no arguments at all, browseType stays 0.
            browseType = getArguments().getInt("browseType", HOUSE_TYPE_ALL);
        }
        // The chart filter and the visit-record filter start from the same passed-in type, and the
        // house-type popup changes them together.
        houseType = browseType;
        visitType = browseType;
        // The label at index houseType names the active filter; a passed-in type outside 0..4
        // would throw here.
        houseTypeText.setText(houseTypeNames[houseType]);
        // Popups are built before any data loads so the scroll and click handlers can show or
        // dismiss them.
        initHouseTypePopup();
        initTimePopup();

        // 设置客户列表
        customerAdapter = new NetworkCustomerAdapter(mContext, customers);
        customerListView.setAdapter(customerAdapter);
        visitRecordAdapter = new VisitRecordAdapter(mContext);
        // Vertical scrolling is turned off so the list lays out inside the outer scroll view, and
        // drags move the whole page instead of the list.
        browserRecycler.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter receives the same list that loadVisitRecords later clears, refills and
        // passes to setData again.
        visitRecordAdapter.setData(visitRecords);
        browserRecycler.setAdapter(visitRecordAdapter);
        // 加载客户列表
        loadCustomers();
        // 初始化tab标题
        initTabTitles();
        // 加载实时人数图表
        loadRealStatistics();
        //访客记录
        loadVisitRecords();
    }

    @Override
    protected void bindListeners() {
        // Marks a drag as user scrolling. Returning false leaves the touch for the scroll view to
        // handle.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    userScrolling = true;
                }
                return false;
            }
        });
        scrollView.setOnScrollListener(new CustomScrollView.OnScrollListener() {

            @Override
            public void onScroll(int x, int y, int oldX, int oldY) {
                // Only hand scrolls update the tab highlight, so the smooth scroll started by a
                // tab click does not re-select a tab on the way.
                if (userScrolling) {

                    // 关掉弹窗
                    if (houseTypePopup != null) {
                        houseTypePopup.dismiss();
                    }
                    if (timePopup != null) {
                        timePopup.dismiss();
                    }

                    // 根据滚动条位置选择tab
                    for (int i = tabTitleResIds.size() - 1; i >= 0; i--) {
                        // Walks from the last section upward and picks the first whose top is less
                        // than 10 px below y. With tops 0 and 800, y = 795 selects tab 1 (795 >
                        // 790), and y = 500 falls through to tab 0 (500 > -10).
                        int itemTop = tabLayouts.get(i).getTop();
                        if (y > itemTop - 10) {
                            updateTabForScroll(i);
                            break;
                        }
                    }
                }
            }

        });
        // tab切换
        recentStatisticTab.setOnClickListener(this);
        recentVisitorsTab.setOnClickListener(this);
            // Opens the detail page for the tapped customer, passing its id and tag type; position
            // indexes customers, the list the adapter shows.
            customerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    bundle.putString("network_customer_detail",
                            customers.get(position).getId());
                    bundle.putInt("channel_id", customers.get(position).getTagType());
                    analytics.onEvent(mContext,"ClickVisitorsList_HousePageviews");
                    openFragment(NetworkCustomerDetailFragment.class, bundle);
                }
            });

        // The more link opens the full customer list page.
        moreCustomerText.setOnClickListener(this);
            // The retry text reloads only the customer list, which is the request whose failure
            // shows the error view.
            refreshText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 刷新客户列表
                    loadCustomers();
                }
            });

        timeSelectTab.setOnClickListener(this);
        houseTypeSelectTab.setOnClickListener(this);
        // Tapping anywhere in a section works like a tab click: it clears userScrolling so
        // selectTab scrolls to the section top.
        recentStatisticLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userScrolling = false;
                selectTab(0);
            }
        });
        recentVisitorsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userScrolling = false;
                selectTab(1);
            }
        });
    }

    /**
     * Two entries, one per section; the scroll listener uses the list size as the section count.
     */
    private void initTabTitles() {
        tabTitleResIds = new ArrayList<>();
        tabTitleResIds.add(R.string.real_time_statistic);
        tabTitleResIds.add(R.string.recent_visitors);
    }


    /**
     * Fetches the first page of up to eight customers for the current broker and shows them,
     * hiding the section when there are none. The house-type and time popups do not filter or
     * reload this list.
     */
    private void loadCustomers() {
        customerRequest.setCurrentPage(1);
        customerRequest.setPageRows(8);
        customerRequest.setBrokerUserId(UserUtils.getBrokerUserId(mContext));
        HttpExecutor.getNetWorkCustomers(customerRequest, new HttpCallback<ResNetWorkCustomer>() {

            @Override
            public void onSuccess(Response<Bean<ResNetWorkCustomer>> response) {
                hideLoading();
                // On success the loading view is hidden and the list is replaced in place; a null
                // or empty result list leaves it empty.
                if (response.body().isSuccess()) {
                    loadingLayout.setVisibility(View.GONE);
                    customers.clear();
                    ResNetWorkCustomer data = response.body().getData();
                    if (data.getList()!=null && data.getList().size()>0){
                        customers.addAll(response.body().getData().getList());
                    }
                    customerAdapter.notifyDataSetChanged();

                    // With no customers, the whole section and its tab are hidden; otherwise the
                    // more link is shown.
                    if (customers.isEmpty()) {
                        // 隐藏客户列表
                        hideCustomerSection();
                    } else {
                        moreCustomerText.setVisibility(View.VISIBLE);
                    }

                } else {
                    // A failed result shows the server message and the retry view.
                    ToastUtils.showShort(response.body().getMsg());
                    showLoadError();
                }

            }

            @Override
            public void onError(final NonoException e) {
                // Request failures log the message and show the same retry view.
                Logger.log(e.getDisplayMessage());
                hideLoading();
                showLoadError();
            }

        });
    }


    /**
     * 加载失败, 显示错误提示
     */
    private void showLoadError() {
        // Reuses the loading layout as an error page whose retry link calls loadCustomers. The
        // more link is hidden because no list is shown.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingMsgText.setText("网络开了小差\n请点击刷新");
        refreshText.setVisibility(View.VISIBLE);
        loadingIcon.setImageResource(R.drawable.defaultpage_nonetwork);

        moreCustomerText.setVisibility(View.GONE);
    }

    /**
     * 隐藏客户列表部分
     */
    private void hideCustomerSection() {
        // 隐藏最近访客
        customerRecentLayout.setVisibility(android.view.View.GONE);
        // Index 1 is the recent-visitors tab label, so only the statistics tab is left in the tab
        // row.
        tabTextViews.get(1).setVisibility(View.GONE);
    }

    /**
     * 加载实时人数图表数据
     */
    private void loadRealStatistics() {
        // Type 0 (all) is sent as null instead of "0". Because realStatRequest is reused, the null
        // also clears a type left from an earlier load.
        if (houseType != NetStorePageViewFragment.HOUSE_TYPE_ALL) {
            realStatRequest.setHouseType(String.valueOf(houseType));
        }else{
            realStatRequest.setHouseType(null);
        }
        // The callback hides the loading view whether or not the request succeeds; a failed result
        // leaves the chart on its previous data.
        HouseApi.getRealStatistics(realStatRequest,new HttpCallback<ResRealStatisticsData>() {

            @Override
            public void onSuccess(Response<Bean<ResRealStatisticsData>> response) {
                hideLoading();

                if (response.body().isSuccess()) {
                    // The field is replaced before the chart update because the x formatter reads
                    // today's dates from realStatData.
                    realStatData = response.body().getData();
                    updateRealChart(realStatData);
                }
            }

            @Override
            public void onError(NonoException e) {
                hideLoading();
                // Errors are only logged; nothing is shown to the user.
                com.orhanobut.logger.Logger.d((Object) e.getDisplayMessage());
            }

        });
    }

    /**
     * 加载历史走势图表数据
     */
    private void loadHistoryStatistics() {
        // Same null-for-all rule as the real-time request. dateType 1, 2 or 3 selects yesterday,
        // the last 7 days or the last 30 days.
        if (houseType != NetStorePageViewFragment.HOUSE_TYPE_ALL) {
            historyRequest.setHouseType(String.valueOf(houseType));
        }else{
            historyRequest.setHouseType(null);
        }
        historyRequest.setDateType(String.valueOf(dateType));
        HouseApi.getHistorySituation(historyRequest, new HttpCallback<ResHistorySituationData>() {
            @Override
            public void onSuccess(Response<Bean<ResHistorySituationData>> response) {
                hideLoading();
                if (response.body().isSuccess()) {
                    // historyDays is replaced before updateHistoryChart because the history x
                    // formatter reads its dates from it.
                    historyDays.clear();
                    historyData = response.body().getData();
                    if (historyData.getDayList()!=null&&historyData.getDayList().size()>0){
                        historyDays.addAll(historyData.getDayList());
                        // Dates are millisecond strings. For yesterday the subtitle is the first
                        // day plus "昨日"; otherwise it runs from the first to the last day, such as
                        // the first to the seventh date for a 7-day range. An empty list leaves
                        // the label set by the popup.
                        if (dateType==1){
                            selectTimeText.setText(TimeUtils.formatDate(Long.parseLong(historyData.getDayList().get(0).getDates()))+"昨日");
                        }else{
                            selectTimeText.setText(TimeUtils.formatDate(Long.parseLong(historyData.getDayList().get(0).getDates()))+"~"
                                    +TimeUtils.formatDate(Long.parseLong(historyData.getDayList().get(historyData.getDayList().size()-1).getDates())));
                        }
                    }
                    // The chart and totals are updated even when the day list is empty.
                    updateHistoryChart(historyData);
                } else {
                    // A failed result shows the server message and keeps the previous chart.
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException e) {
                hideLoading();
            }
        });
    }

    /**
     * 根据滚动条位置选择tab
     */
    private void updateTabForScroll(int tabIndex) {
        // Only a change of section calls selectTab, so steady scrolling inside one section does
        // not restyle the tabs on every event.
        if (currentTabIndex != tabIndex) {
            selectTab(tabIndex);
        }
        currentTabIndex = tabIndex;
    }

    @Override
    public void onClick(View v) {
        // Tab labels scroll to their sections and the more link opens the customer page. The two
        // filter tabs toggle their popup below the tapped view, shifted 20 px left and 5 px down.
        int viewId = v.getId();
        if (viewId == R.id.tv_recent_statistic) {
            userScrolling = false;
            selectTab(0);
        }else if (viewId == R.id.tv_recent_visitors) {
            userScrolling = false;
            selectTab(1);
        } else if (viewId == R.id.tv_more_customer) {
            analytics.onEvent(mContext,"MyData_click_visitorview");
            openFragment(NetworkCustomerFragment.class);

        } else if (viewId == R.id.rl_house_type_select_tab) {
            if (houseTypePopup.isShowing()) {
                houseTypePopup.dismiss();
            } else {
                houseTypePopup.showAsDropDown(v, -20, 5);
            }
        } else if (viewId == R.id.rl_time_select_tab) {
            if (timePopup.isShowing()) {
                timePopup.dismiss();
            } else {
                timePopup.showAsDropDown(v, -20, 5);
            }
        }

    }

    /**
     * Dismisses both popups, scrolls to the section unless the user is dragging, styles the chosen
     * tab bold with the underline background and app colour, and resets the other tab. tabIndex
     * must be 0 or 1.
     */
    private void selectTab(int tabIndex) {
        if (houseTypePopup != null) {
            houseTypePopup.dismiss();
        }
        if (timePopup != null) {
            timePopup.dismiss();
        }
        if (!userScrolling) {
            // A click scrolls until the section root's top meets the scroll view's top. During a
            // drag the page is already moving, so only the highlight changes.
            int top = tabLayouts.get(tabIndex).getTop();
            scrollView.smoothScrollTo(0, top);
        }
        // 修改选中标签状态
        for (int i = 0; i < tabTextViews.size(); i++) {
            if (tabIndex == i) {
                tabTextViews.get(i).setTypeface(Typeface.DEFAULT_BOLD);
                tabTextViews.get(i).setBackgroundResource(R.drawable.search_line_down);
                tabTextViews.get(i).setTextColor(
                        getResources().getColor(R.color.app_color));
            } else {
                tabTextViews.get(i).setTypeface(Typeface.DEFAULT);
                tabTextViews.get(i).setBackgroundResource(0);
                tabTextViews.get(i).setTextColor(
                        getResources().getColor(R.color.text_color_4));
            }
        }
    }

    /**
     * Sets up the today/yesterday chart: dragging on, zoom and double-tap zoom off, no legend or
     * description, a bottom x axis labelled with times, and a left y axis starting at 0 with six
     * forced labels.
     */
    private void initRealChart() {
        realChart.setTouchEnabled(true);
        realChart.setDragEnabled(true);
        realChart.setScaleEnabled(false);
        realChart.animateXY(2000, 2000);
        realChart.setBottom(30);
        realChart.setMinOffset(20);

        realChart.getLegend().setEnabled(false);// 是否绘制表例
        // no description text
        realChart.getDescription().setEnabled(false);
        realChart.setDoubleTapToZoomEnabled(false);

        // X轴数据格式
        ValueFormatter xFormatter = new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                // Rounds the axis value to an integer index into today's list; indexes outside the
                // list get no label. For value 3.0 the label is the HH:mm of the fourth today
                // entry. Yesterday's points share x positions with today's, so one label marks the
                // same slot on both lines.
                String str =Utils.formatNumber(value,0,true);
                int index = Integer.parseInt(str);
                if (index<0){
                    return "";
                }else if (index>=realStatData.getTodayList().size()){
                    return "";
                }else {
                    Long time = Long.parseLong(realStatData.getTodayList().get(index).getDates());
                    return timeFormat.format(time);
                }
            }
        };

        // 底部X轴设置
        XAxis realXAxis = realChart.getXAxis();
        realXAxis.setPosition(XAxisPosition.BOTTOM); // 绘制在x轴底部
        realXAxis.setTextColor(Color.BLUE);
        realXAxis.setTextSize(11f);
        realXAxis.setDrawGridLines(true);
        realXAxis.setDrawAxisLine(false);
        realXAxis.setGranularityEnabled(true);
        realXAxis.setValueFormatter(xFormatter);
        // The x axis starts at entry 0, the first index used by updateRealChart.
        realXAxis.setAxisMinimum(0f);
        realXAxis.setTextColor(getResources().getColor(R.color.color_grey_939393));
        realXAxis.setGridColor(getResources().getColor(R.color.grey_ef));
        realXAxis.setAxisLineWidth(1.5f);

        YAxis yAxis = realChart.getAxisLeft();
        yAxis.setDrawZeroLine(false);
        realChart.getAxisRight().setEnabled(false);// 是否绘制右侧坐标轴
        yAxis.setTextSize(12f);
        yAxis.setTextColor(getResources().getColor(R.color.color_grey_939393));
        yAxis.setAxisMinimum(0f);
        // Six y labels are spread evenly from 0, with 15 percent empty space above the highest
        // point.
        yAxis.setLabelCount(6, true);
        yAxis.setSpaceTop(15f);
        yAxis.setAxisLineColor(getResources().getColor(R.color.grey_ef));
        yAxis.setGridLineWidth(1f);
        yAxis.setGridColor(getResources().getColor(R.color.grey_ef));
        yAxis.setAxisLineWidth(1.5f);
        // The marker starts with the initial empty response object; updateRealChart passes it each
        // new response through setMarkerData.
        realMarkerView = new ChartMarkerView(mContext, realStatData);
        realMarkerView.setChartView(realChart);
        realChart.setMarker(realMarkerView);
    }

    /**
     * Rebuilds the real-time chart from a response. Each point is (position, number truncated to
     * int), with today in data set 0 and yesterday in data set 1. The first call creates the two
     * data sets; later calls replace their values in place and notify the chart, so the styling
     * set here stays.
     */
    private void updateRealChart(ResRealStatisticsData data) {
        todayEntries.clear();
        yesterdayEntries.clear();
        // Resets the zoom and sets the viewport to the identity matrix so the new data is shown
        // from the start, not at an earlier drag position.
        realChart.setScaleMinima(1f, 1f);
        realChart.getViewPortHandler().refresh(new Matrix(), realChart, true);
        // The history chart also writes to visitCountText, so it shows the total of whichever mode
        // loaded last.
        visitCountText.setText(""+data.getTotalCount());
        if (data.getTodayList()!=null && data.getTodayList().size()>0){
            for (int i=0;i<data.getTodayList().size();i++){
                todayEntries.add(new Entry(i,data.getTodayList().get(i).getNumber().intValue()));
            }
        }
        if (data.getYesTerdayList()!=null && data.getYesTerdayList().size()>0){
            for (int i=0;i<data.getYesTerdayList().size();i++){
                yesterdayEntries.add(new Entry(i,data.getYesTerdayList().get(i).getNumber().intValue()));
            }
        }
        realMarkerView.setMarkerData(data);
        // Data set order here must match the LineData built below: index 0 is today and index 1 is
        // yesterday.
        if (realChart.getData() != null
                && realChart.getData().getDataSetCount() > 0) {
            ((LineDataSet) realChart.getData().getDataSetByIndex(0)).setValues(todayEntries);
            ((LineDataSet) realChart.getData().getDataSetByIndex(1)).setValues(yesterdayEntries);
            realChart.getData().notifyDataChanged();
            realChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet todayDataSet = new LineDataSet(todayEntries, "今日");
            todayDataSet.setAxisDependency(AxisDependency.LEFT);
            todayDataSet.setColor(getResources().getColor(
                    R.color.app_color));
            todayDataSet.setCircleColor(Color.BLUE);
            todayDataSet.setLineWidth(2f);
            todayDataSet.setCircleRadius(3f);
            todayDataSet.setValueTextSize(12f);
            todayDataSet.setFillAlpha(65);
            todayDataSet.setDrawCircles(false);
            todayDataSet.setDrawCircleHole(false);
            todayDataSet.setDrawFilled(false);
            todayDataSet.setHighLightColor(Color.rgb(244, 117, 117));
            todayDataSet.setDrawValues(false);
            LineDataSet yesterdayDataSet = new LineDataSet(yesterdayEntries, "昨日");
            yesterdayDataSet.setAxisDependency(AxisDependency.LEFT);
            yesterdayDataSet.setColor(getResources().getColor(
                    R.color.sell_customer_item));
            yesterdayDataSet.setCircleColor(Color.RED);
            yesterdayDataSet.setLineWidth(2f);
            yesterdayDataSet.setCircleRadius(3f);
            yesterdayDataSet.setValueTextSize(12f);
            yesterdayDataSet.setDrawCircles(false);
            yesterdayDataSet.setDrawCircleHole(false);
            yesterdayDataSet.setDrawFilled(false);
            yesterdayDataSet.setHighLightColor(Color.rgb(244, 117, 117));
            yesterdayDataSet.setDrawValues(false);

            // create a data object with the datasets
            LineData lineData = new LineData(
                    todayDataSet,yesterdayDataSet);

            // set data
            realChart.setData(lineData);
        }

        realChart.invalidate();
    }

    /**
     * History chart for yesterday or the last 7 or 30 days; it is shown instead of realChart when
     * isToday is false.
     */
    private LineChart historyChart;

    /**
     * Styled like the real-time chart, but its x labels are MM-dd dates taken from historyDays.
     */
    private void initHistoryChart() {
        // 设置拖动和缩放样式
        historyChart.setTouchEnabled(true);
        historyChart.setDragEnabled(true);
        historyChart.setScaleEnabled(false);

        historyChart.setDoubleTapToZoomEnabled(false);
        historyChart.animateXY(2000, 2000);
        historyChart.setBottom(30);
        historyChart.setMinOffset(20);

        historyChart.getLegend().setEnabled(false);// 是否绘制表例
        // no description text
        historyChart.getDescription().setEnabled(false);

        // X轴数据格式
        ValueFormatter xFormatter = new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                int index = Integer.parseInt(Utils.formatNumber(value, 0, true));
                if (index < 0) {
                    return "";
                } else if (index >= historyDays.size()) {
                    return "";
                } else {
                    Long time = Long.parseLong(historyDays.get(index).getDates());
                    return dateFormat.format(time);
                }
            }
        };

        historyXAxis = historyChart.getXAxis();
        historyXAxis.setValueFormatter(xFormatter);
        historyXAxis.setPosition(XAxisPosition.BOTTOM); // 绘制在x轴底部
        historyXAxis.setTextColor(Color.BLUE);
        historyXAxis.setTextSize(11f);
        historyXAxis.setDrawGridLines(true);
        historyXAxis.setDrawAxisLine(false);
        historyXAxis.setGranularity(86400f);
        historyXAxis.setTextColor(getResources().getColor(R.color.color_grey_939393));
        historyXAxis.setGridColor(getResources().getColor(R.color.grey_ef));
        historyXAxis.setAxisLineWidth(1.5f);

        YAxis historyYAxis = historyChart.getAxisLeft();
        historyYAxis.setDrawZeroLine(false);
        historyChart.getAxisRight().setEnabled(false);// 是否绘制右侧坐标轴
        historyYAxis.setTextSize(12f);
        historyYAxis.setTextColor(getResources().getColor(R.color.color_grey_939393));
        historyYAxis.setAxisMinimum(0f);
        historyYAxis.setLabelCount(6, true);
        historyYAxis.setSpaceTop(15f);
        historyYAxis.setAxisLineColor(getResources().getColor(
                R.color.grey_ef));
        historyYAxis.setGridLineWidth(1f);
        historyYAxis.setGridColor(getResources().getColor(R.color.grey_ef));
        historyYAxis.setAxisLineWidth(1.5f);

        // The marker is built with the initial empty history response; updateHistoryChart passes
        // each non-empty response through setMarkerData.
        historyMarkerView = new ChartMarkerView(mContext, historyData);
        historyMarkerView.setChartView(historyChart);
        historyChart.setMarker(historyMarkerView);
        // 选中数值时不做处理
        historyChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener(){

            @Override
            public void onNothingSelected() {

            }

            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
            }
        });
    }

    /**
     * Redraws the history chart and the totals from a response, with points at (position, number
     * as int). The comparison text and the count are set even when there are no days. The marker
     * and the label count change only when the day list is not empty.
     */
    private void updateHistoryChart(ResHistorySituationData data) {
        // fitScreen, the minimum scale and the identity viewport matrix together undo any earlier
        // drag, so the new range starts unzoomed.
        historyChart.fitScreen();
        historyEntries.clear();
        historyChart.setScaleMinima(1f, 1f);
        historyChart.getViewPortHandler().refresh(new Matrix(),
                historyChart, true);
        // A value of "--" is shown on its own. Otherwise symbol, value and percent sign are
        // joined, so "+" and "12.5" show "+12.5%".
        if ("--".equals(data.getRingRatioValue())){
            ratioCountText.setText("--");
        }else{
            ratioCountText.setText(data.getRingRatioSymbol()+data.getRingRatioValue()+"%");
        }
        // Only a "+" symbol uses the app colour; any other symbol, including the "--" case, uses
        // green.
        ratioCountText.setTextColor("+".equals(data.getRingRatioSymbol())?getResources().getColor(R.color.app_color)
                : getResources().getColor(R.color.color_green_01d9ae));
        visitCountText.setText(data.getTotalCount()+"");
        if (data.getDayList()!=null&&data.getDayList().size()>0){
            for (int i=0;i<data.getDayList().size();i++){
                Entry entry = new Entry(i, data.getDayList()
                        .get(i).getNumber().intValue());
                historyEntries.add(entry);
            }
            // Labels are capped at 7: 7 days give 7, 30 days give 7, and 1 day gives 1. A single
            // label is not forced.
            labelCount = (data.getDayList().size()<=7?data.getDayList().size():7);
            if (labelCount==1){
                forceLabelCount = false;
            }else{
                forceLabelCount =true;
            }
            historyMarkerView.setMarkerData(data);
            updateHistoryLabelCount();
        }
        // The first load creates the data set; later loads swap its values in place and keep the
        // styling.
        if (historyChart.getData() != null
                && historyChart.getData().getDataSetCount() > 0) {
            ((LineDataSet) historyChart.getData().getDataSetByIndex(0))
                    .setValues(historyEntries);
            historyChart.getData().notifyDataChanged();
            historyChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet historyDataSet = new LineDataSet(historyEntries, "前七天");
            historyDataSet.setAxisDependency(AxisDependency.LEFT);
            historyDataSet.setColor(getResources().getColor(R.color.app_color));
            historyDataSet.setCircleColor(Color.BLUE);
            historyDataSet.setLineWidth(2f);
            historyDataSet.setCircleRadius(3f);
            historyDataSet.setValueTextSize(12f);
            // Circles are drawn for a single day, so that one point still shows when there is no
            // line segment to draw.
            if (labelCount==1){
                historyDataSet.setDrawCircles(true);
                historyDataSet.setDrawCircleHole(true);
            }else{
                historyDataSet.setDrawCircles(false);
                historyDataSet.setDrawCircleHole(false);
            }

            historyDataSet.setDrawFilled(false);
            historyDataSet.setHighLightColor(Color.rgb(244, 117, 117));
            historyDataSet.setDrawValues(false);

            // create a data object with the datasets
            LineData lineData = new LineData(
                    historyDataSet);

            // set data
            historyChart.setData(lineData);
        }
        historyChart.invalidate();
    }

    private void updateHistoryLabelCount() {
        // With force true the axis shows exactly labelCount labels spread evenly across it.
        historyXAxis.setLabelCount(labelCount, forceLabelCount);
    }

    /**
     * Builds the house-type drop-down. It is neither focusable nor outside-touchable; the tab
     * toggle, a selection, scrolling, selectTab and onDestroy close it.
     */
    private void initHouseTypePopup() {
        int popWidth = mContext.getResources()
                .getDimensionPixelOffset(R.dimen.dp_90);
        houseTypePopup = new PopupWindow(popWidth, LayoutParams.WRAP_CONTENT);

        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.popwindow_publish, null);
        houseTypePopup.setContentView(contentView);
        houseTypePopup.setBackgroundDrawable(new BitmapDrawable());
        houseTypePopup.setFocusable(false);
        houseTypePopup.setOutsideTouchable(false);

        // 房源类型列表
        ListView houseTypeList = (ListView) contentView.findViewById(R.id.lv_house_type);
        houseTypeList.setAdapter(new PopupListAdapter(mContext, houseTypeNames,
                Gravity.CENTER));
        houseTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("house", null);
                // Each position sets houseType and visitType to the same code and logs the English
                // type name for positions 1 to 4. It then shows the loading view, reloads the
                // visible chart through switchChartMode and reloads the visit records; the
                // customer list is not reloaded.
                if(position == 0) {//全部
                    houseType = 0;
                    visitType = 0;
                    showLoading();
                    switchChartMode();
                    loadVisitRecords();
                }else if(position == 1){ // 厂房
                    houseType = 1;
                    visitType = 1;
                    HashMap hashMap = new HashMap();
                    hashMap.put("type","Factory");
                    analytics.onEvent(mContext,"MyData_click_type",hashMap);
                    showLoading();
                    switchChartMode();
                    loadVisitRecords();
                }else if(position == 2){ // 写字楼
                    houseType = 2;
                    visitType = 2;
                    HashMap hashMap = new HashMap();
                    hashMap.put("type","Office");
                    analytics.onEvent(mContext,"MyData_click_type",hashMap);
                    showLoading();
                    switchChartMode();
                    loadVisitRecords();
                }else if(position == 3){ // 土地
                    houseType = 3;
                    visitType = 3;
                    HashMap hashMap = new HashMap();
                    hashMap.put("type","Land");
                    analytics.onEvent(mContext,"MyData_click_type",hashMap);
                    showLoading();
                    switchChartMode();
                    loadVisitRecords();
                }else if(position == 4) { // 仓库
                    houseType = 4;
                    visitType = 4;
                    HashMap hashMap = new HashMap();
                    hashMap.put("type", "WareHouse");
                    analytics.onEvent(mContext,"MyData_click_type",hashMap);
                    showLoading();
                    switchChartMode();
                    loadVisitRecords();
                }
                // The label comes from the tapped position, which equals the new houseType.
                houseTypeText.setText(houseTypeNames[position]);
                houseTypePopup.dismiss();
            }
        });
        // Measuring with zero specs (unspecified) gives the content a size before the popup is
        // first shown.
        contentView.measure(0, 0);
    }

    /**
     * 初始化“时间”popup
     *
     */
    private void initTimePopup() {
        // Same popup setup as the house-type one, listing timeNames; both share the content layout
        // and its list id.
        int popWidth = mContext.getResources()
                .getDimensionPixelOffset(R.dimen.dp_90);
        timePopup = new PopupWindow(popWidth, LayoutParams.WRAP_CONTENT);

        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.popwindow_publish, null);
        timePopup.setContentView(contentView);
        timePopup.setBackgroundDrawable(new BitmapDrawable());
        timePopup.setFocusable(false);
        timePopup.setOutsideTouchable(false);

        // 时间列表
        ListView houseTypeList = (ListView) contentView.findViewById(R.id.lv_house_type);
        houseTypeList.setAdapter(new PopupListAdapter(mContext, timeNames,
                Gravity.CENTER));
        houseTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("house", null);

                // The label shows the tapped range at once. For ranges other than today, a
                // successful history load replaces it with the actual dates.
                selectTimeText.setText(timeNames[position]);

                // Position 0 keeps dateType as it was, because today mode loads only the real-time
                // chart. Positions 1 to 3 set dateType 1 to 3 for the history request; for
                // example, position 2 sends dateTypeParam "3" and dateType 2.
                if (position == 0){
                    dateTypeParam="1";
                    isToday = true;
                    HashMap hashMap = new HashMap();
                    hashMap.put("type","今日");
                    analytics.onEvent(mContext,"MyData_click_time",hashMap);
                    showLoading();
                    switchChartMode();
                    loadVisitRecords();
                }else if (position == 1){
                    dateTypeParam="2";
                    dateType = 1;
                    isToday = false;
                    HashMap hashMap = new HashMap();
                    hashMap.put("type","昨日");
                    analytics.onEvent(mContext,"MyData_click_time",hashMap);
                    showLoading();
                    switchChartMode();
                    loadVisitRecords();
                }else if (position == 2){
                    dateTypeParam="3";
                    dateType = 2;
                    isToday = false;
                    HashMap hashMap = new HashMap();
                    hashMap.put("type","近7日");
                    analytics.onEvent(mContext,"MyData_click_time",hashMap);
                    showLoading();
                    switchChartMode();
                    loadVisitRecords();
                }else if (position == 3){
                    dateTypeParam="4";
                    dateType = 3;
                    isToday = false;
                    HashMap hashMap = new HashMap();
                    hashMap.put("type","近30日");
                    analytics.onEvent(mContext,"MyData_click_time",hashMap);
                    showLoading();
                    switchChartMode();
                    loadVisitRecords();
                }
                timePopup.dismiss();
            }
        });
        contentView.measure(0, 0);
    }

    /**
     * Shows either the real-time chart with its today and yesterday keys, or the history chart
     * with the comparison figures, and starts the matching load with the current filters. Both
     * popups call this after changing a filter, so the visible chart matches isToday.
     */
    private void switchChartMode(){
        if (isToday){
            todayLayout.setVisibility(android.view.View.VISIBLE);
            yesterdayLayout.setVisibility(android.view.View.VISIBLE);
            ratioTitleText.setVisibility(android.view.View.GONE);
            ratioCountText.setVisibility(android.view.View.GONE);
            realChart.setVisibility(android.view.View.VISIBLE);
            historyChart.setVisibility(android.view.View.GONE);
            loadRealStatistics();
        }else{
            todayLayout.setVisibility(android.view.View.GONE);
            yesterdayLayout.setVisibility(android.view.View.GONE);
            ratioTitleText.setVisibility(android.view.View.VISIBLE);
            ratioCountText.setVisibility(android.view.View.VISIBLE);
            realChart.setVisibility(android.view.View.GONE);
            historyChart.setVisibility(android.view.View.VISIBLE);
            loadHistoryStatistics();
        }
    }


    @Override
    public void onDestroy() {
        // Closing the popups keeps their windows from outliving the fragment.
        super.onDestroy();
        if (houseTypePopup != null) {
            houseTypePopup.dismiss();
        }

        // 关闭popup
        if (timePopup != null) {
            timePopup.dismiss();
        }
    }

    /**
     * Loads visit records for visitType and dateTypeParam, building a new request each time. The
     * broker id string is parsed as a long, so a non-numeric id throws before the request is sent.
     */
    private void loadVisitRecords(){
        ReqVisitRecord visitRecord = new ReqVisitRecord();
        if (visitType != NetStorePageViewFragment.HOUSE_TYPE_ALL) {
            visitRecord.setType(visitType);
        }else{
            visitRecord.setType(null);
        }
        visitRecord.setDateType(dateTypeParam);
        visitRecord.setBrokerUserId(Long.parseLong(UserUtils.getBrokerUserId(mContext)));
        HttpExecutor.getVisitRecords(visitRecord, new HttpCallback<ResVisitRecord>() {
            @Override
            public void onSuccess(Response<Bean<ResVisitRecord>> response) {
                if (response.body().isSuccess()) {
                    ResVisitRecord data = response.body().getData();
                    // The shared list is replaced in place, and the section is hidden when the
                    // list is empty. A failed result or an error leaves the previous records
                    // shown.
                    visitRecords.clear();
                    if (data.getList() != null && data.getList().size()>0){
                        visitRecordLayout.setVisibility(android.view.View.VISIBLE);
                        visitRecords.addAll(data.getList());
                    }else{
                        visitRecordLayout.setVisibility(android.view.View.GONE);
                    }
                    // setData passes the refilled list back to the adapter.
                    visitRecordAdapter.setData(visitRecords);
                }
            }

            @Override
            public void onError(NonoException e) {
            }
        });
    }
}
