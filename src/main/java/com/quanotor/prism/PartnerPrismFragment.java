/*
 * Shows aggregated statistics for a department, an optional single employee and a date range: a
 * pager header of statistic tiles, eight per page, with a total above them, and a paged,
 * pull-to-refresh list of records below. Every filter source writes into the shared state: date
 * radios, calendar results, department and employee events, the employee popup, tile toggles and
 * the sort dialog. That state is statisticsRequest, prismRequest, startDate and endDate. Most
 * changes then call loadPrismData for the header and loadStatistics(true) for the first list page;
 * a sort choice reloads only the list. The header response sets isLeadRole, which decides whether
 * the branch and employee labels open selection screens or the in-place employee popup. List
 * paging lives in statisticsRequest's current page, which each successful load advances until it
 * reaches the server's page count.
 */
package com.quanotor.prism;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqEmployeeList;
import com.quanotor.partner.common_lib.ReqPrismDataBean;
import com.quanotor.partner.common_lib.ReqStatisticsList;
import com.quanotor.partner.common_lib.ResEmployeeListBean;
import com.quanotor.partner.common_lib.ResPrismDataBean;
import com.quanotor.partner.common_lib.ResStatisticsList;
import com.quanotor.partner.event.BranchSelectEvent;
import com.quanotor.partner.event.DateSelectEvent;
import com.quanotor.partner.event.EmployeeSelectEvent;
import com.quanotor.partner.event.FavoriteChangedEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.api.HttpRequests;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.refreshlibrary.smartrefresh.PartnerRefreshLayout;
import com.quanotor.partner.widget.TipDialog;
import com.quanotor.partnerui.defaultview.DefaultViewHelper;
import com.quanotor.partnerui.dialog.SortDialog;
import com.quanotor.partnerui.dialog.bean.SortItem;
import com.quanotor.partnerui.dialog.listener.OnSortItemClickListener;
import com.quanotor.prism.collect.PrismCollectListFragment;
import com.quanotor.prism.personactionlist.PersonActionListFragment;
import com.quanotor.prism.selectdepartment.SelectDepartmentFragment;
import com.quanotor.prism.selectemployee.SelectEmployeeFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered under a router path so it can be opened by path; the calendar button opens its date
 * screen the same way through openRoute.
 */
@Route(path = "/partner/prism")
public class PartnerPrismFragment extends BaseFragment {

    private ConstraintLayout actionBar;
    private TextView totalDataText;
    private View headerView;
    private RecyclerView recyclerView;
    private ImageView backButton;
    private TextView branchNameText;
    private ImageView branchArrow;
    private TextView employeesText;
    private ImageView employeeArrow;
    private TextView myCollectionText;
    private ImageView calendarButton;
    private RadioGroup dateRadioGroup;
    private RadioButton todayRadio;
    private RadioButton yesterdayRadio;
    private RadioButton threeDaysRadio;
    private RadioButton sevenDaysRadio;
    /**
     * Running sum of vertical scroll deltas since the last scrollToTop; it is used as the white
     * action bar's alpha, clamped to 0..255.
     */
    private int scrollOffset;
    /**
     * Wall-clock time of the latest onResume; onDestroy subtracts it to report the time spent on
     * this screen.
     */
    private long resumeTime;
    private PartnerRefreshLayout refreshLayout;
    /**
     * Header pager page shown last; setupPrismPager returns to it after each rebuild, and every
     * filter change resets it to 0.
     */
    private int currentPageIndex;
    private ImageView arrowLeft;
    private ImageView arrowRight;
    private ImageView sortButton;
    private ImageView backToTopButton;
    /**
     * Null until loadEmployeeList first receives a non-empty employee list, which creates it.
     */
    private EmployeePopup employeePopup;
    /**
     * Set by formatTotal from the latest header response, defaulting to "0"; passed to the
     * statistics detail screen.
     */
    private String officeTotal;
    /**
     * Pixel widths of the four date labels, measured once in initViews; each DateRadioBackground
     * is sized from its entry, index 0 for today through 3 for seven days.
     */
    private int[] dateTextWidths = new int[4];
    /**
     * Range sent with both requests, in epoch milliseconds. The defaults equal the today radio's
     * range: the end is 1000 ms before TimeUtils.getNextDayStart() and the start is 86,400,000 ms
     * (one day) before it.
     */
    private long endDate = TimeUtils.getNextDayStart() - 1000;
    private long startDate = TimeUtils.getNextDayStart() - 24 * 60 * 60 * 1000;
    /**
     * Selection type from the last DateSelectEvent, handed back to the calendar screen with the
     * current range; the radios don't change it.
     */
    private int dateSelectType = 0;
    /**
     * 今日   昨日   3天内   7天内
     */
    private static final int DATE_OPTION_COUNT = 4;

    /**
     * 是否分页
     */
    private boolean canLoadMore = true;

    /**
     * List paging starts at page 1 and asks for 30 rows per page.
     */
    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 30;

    /**
     * 列表请求参数
     */
    private ReqStatisticsList statisticsRequest;
    /**
     * 登录人角色
     */
    private boolean isLeadRole = true;

    /**
     * 顶部菜单栏请求参数
     */
    private ReqPrismDataBean prismRequest;
    /**
     * Replaced by setupSortDialog whenever the header selection changes, so its options match the
     * selected statistic.
     */
    private SortDialog sortDialog;

    /**
     * 菜单栏页数
     */
    private List<PrismDataFilterFragment> filterFragments = new ArrayList<>();
    /**
     * Handed to each new SortDialog; updateSortOptions clears and refills it before the dialog is
     * built.
     */
    private List<SortItem> sortOptions = new ArrayList<>();
    /**
     * Backing list of the adapter; loadStatistics clears it on refresh or error, appends each
     * page, then notifies the adapter.
     */
    private List<ResStatisticsList.ListBean> statisticsList = new ArrayList<>();
    private PrismCollectAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_partner_prism;
    }

    /**
     * headerView is created here and initData adds it to the adapter, so this must run before
     * initData; the sort dialog also gets its default options here.
     */
    @Override
    protected void initViews() {
        eventTracker.onEvent(mContext, "Home_Click_Prism");
        setTitleBarVisible(false);
        setTranslucentStatusBar();
        //设置状态栏字体为黑色
        com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(getActivity(), true);
        //初始化排序dialog
        setupSortDialog(null);
        //初始化header
        initHeaderView();

        //初始化actionBar
        actionBar = (ConstraintLayout) findView(R.id.cl_action_bar_fragment_partner_prism);
        backButton = (ImageView) findView(R.id.iv_back_fragment_partner_prism);
        branchNameText = (TextView) findView(R.id.tv_branch_name_fragment_partner_prism);
        branchArrow = (ImageView) findView(R.id.iv_branch_arrow_fragment_partner_prism);
        employeesText = (TextView) findView(R.id.tv_employees_fragment_partner_prism);
        employeeArrow = (ImageView) findView(R.id.iv_employee_arrow_fragment_partner_prism);
        myCollectionText = (TextView) findView(R.id.tv_my_collection_fragment_partner_prism);

        //初始化时间单选按钮
        calendarButton = (ImageView) findView(R.id.iv_calendar_select_fragment_partner_prism);
        dateRadioGroup = (RadioGroup) findView(R.id.rg_select_date_fragment_partner_prism);
        // One Rect is reused for all four measurements; each getTextBounds overwrites it, so its
        // width is copied out before the next call.
        Rect rect = new Rect();
        todayRadio = (RadioButton) findView(R.id.rb_today_fragment_partner_prism);
        // Two characters of each label are measured and the width sizes the highlight background.
        // Today starts checked, so it gets its background and bold text here; the radio listeners
        // are only attached later in initListeners.
        todayRadio.getPaint().getTextBounds("今天", 0, 2, rect);
        dateTextWidths[0] = rect.width();
        todayRadio.setBackground(new DateRadioBackground(mContext, dateTextWidths[0]));
        todayRadio.getPaint().setFakeBoldText(true);//默认今天是高亮状态

        yesterdayRadio = (RadioButton) findView(R.id.rb_yesterday_fragment_partner_prism);
        yesterdayRadio.getPaint().getTextBounds("昨天", 0, 2, rect);
        dateTextWidths[1] = rect.width();

        threeDaysRadio = (RadioButton) findView(R.id.rb_three_days_fragment_partner_prism);
        threeDaysRadio.getPaint().getTextBounds("3天", 0, 2, rect);
        dateTextWidths[2] = rect.width();

        sevenDaysRadio = (RadioButton) findView(R.id.rb_seven_days_fragment_partner_prism);
        sevenDaysRadio.getPaint().getTextBounds("7天", 0, 2, rect);
        dateTextWidths[3] = rect.width();

        //状态栏处理（解决状态栏重叠问题）
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) branchNameText.getLayoutParams();
        // The status bar height is added to the existing top margin so the branch label sits below
        // the translucent status bar set above.
        int margin = params.topMargin;
        params.setMargins(0, com.blankj.utilcode.util.BarUtils.getStatusBarHeight() + margin, 0, 0);

        // The listener removes itself first, so it runs once. It runs after layout, when the
        // action bar's height is known. The total text is then pushed below the overlaid action
        // bar plus SizeUtils.dp2px(15.0F).
        actionBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                actionBar.getViewTreeObserver().removeOnPreDrawListener(this);
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) totalDataText.getLayoutParams();
                params1.setMargins(0, actionBar.getHeight() + SizeUtils.dp2px(15.0F), 0, 0);
                return true;
            }
        });

        recyclerView = (RecyclerView) findView(R.id.rv_fragment_partner_prism);
        refreshLayout = (PartnerRefreshLayout) findView(R.id.prl_fragment_partner_prism);
        sortButton = (ImageView) findView(R.id.iv_sort_type_fragment_partner_prism);
        backToTopButton = (ImageView) findView(R.id.iv_topping_fragment_partner_prism);

        // The tip dialog text is the user label followed by the user code, or by the backup code
        // when the user code is empty. Any exception while building or showing it is only logged,
        // so view setup still finishes.
        try {
            String userCode = new StringBuilder().append(UserUtils.getUserLabel(mContext)).
                    append(TextUtils.isEmpty(UserUtils.getUserCode(mContext)) ? UserUtils.getBackupUserCode(mContext)
                            : UserUtils.getUserCode(mContext)).toString();
            TipDialog.getInstance().show(getActivity(), userCode);
        } catch (Exception e) {
            Logger.log((Object) e.getMessage());
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        // Order matters: both request objects must exist before the two loads, and the adapter
        // with its header must be attached before responses arrive, since both callbacks write
        // into the header and the list.
        statisticsRequest = new ReqStatisticsList(FIRST_PAGE, PAGE_SIZE);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter wraps statisticsList itself, so the load callbacks change that list and then
        // notify the adapter.
        adapter = new PrismCollectAdapter(statisticsList);
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        prismRequest = new ReqPrismDataBean();
        loadPrismData();//加载prism数据
        loadStatistics(true);//加载列表数据
    }

    /**
     * Assumes initData has already run, since the item-child listener at the end is set on the
     * adapter created there.
     */
    @Override
    protected void initListeners() {
        //返回
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler guarded by ClickUtils.isFastDoubleClick drops a repeated tap
                // instead of acting twice.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                getActivity().finish();
            }
        });

        //选择部门
        branchNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                eventTracker.onEvent(mContext, "Prism_Select_Department");
                // Only users outside the lead role can change department; for lead-role users the
                // tap is tracked and nothing else happens.
                if (!isLeadRole) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("is_select_all", 0);
                    bundle.putBoolean("is_from_H5", false);
                    startFragment(SelectDepartmentFragment.class, bundle);
                }
            }
        });

        //选择员工
        employeesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                eventTracker.onEvent(mContext, "Prism_Filter_Person");
                // Lead-role users pick from the popup. While it is still null the tap does
                // nothing. Each opening reloads the list for the current range and rotates the
                // arrow; the popup's dismiss listener turns it back.
                if (isLeadRole) {
                    if (employeePopup == null) {
                        return;
                    }
                    if (employeePopup.isShowing()) {
                        employeePopup.dismiss();
                    } else {
                        loadEmployeeList();
                        employeePopup.showAtLocation(employeesText, Gravity.BOTTOM, 0, 0);
                        employeePopup.refreshList();
                        employeeArrow.setRotation(180);
                    }
                } else {
                    // Other users go to the employee selection screen with the current range.
                    // department_type is 1 when a city ID is set and 2 otherwise, and
                    // department_id prefers the city ID: with both set it sends type 1 and the
                    // city ID, with neither set no department_id is sent.
                    Bundle bundle = new Bundle();
                    bundle.putLong("start_date", startDate);
                    bundle.putLong("end_date", endDate);
                    bundle.putInt("department_type", statisticsRequest.getCityId() != null ? 1 : 2);
                    if (statisticsRequest.getOfficeId() != null || statisticsRequest.getCityId() != null) {
                        bundle.putString("department_id",
                                statisticsRequest.getCityId() != null ? statisticsRequest.getCityId() :
                                        statisticsRequest.getOfficeId());
                    }
                    bundle.putInt("is_select_all", 0);
                    bundle.putBoolean("is_from_H5", false);
                    startFragment(SelectEmployeeFragment.class, bundle);
                }
            }
        });
        //跳转到我的收藏
        myCollectionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                startFragment(PrismCollectListFragment.class);
                eventTracker.onEvent(mContext, "Prism_Click_Collection");

            }
        });
        //日期选择
        todayRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                todayRadio.getPaint().setFakeBoldText(isChecked);
                if (isChecked) {
                    todayRadio.setBackground(new DateRadioBackground(mContext, dateTextWidths[0]));
                    calendarButton.setImageResource(R.drawable.home_page_calender_normal);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "今天");
                    eventTracker.onEvent(mContext, "Prism_Filter_Time", map);
                    // Today runs from one day before TimeUtils.getNextDayStart() to 1000 ms before
                    // it.
                    setDateRange(TimeUtils.getNextDayStart() - 24 * 60 * 60 * 1000,
                            TimeUtils.getNextDayStart() - 1000);
                } else {
                    todayRadio.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.transparent));
                }
            }
        });
        yesterdayRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                yesterdayRadio.getPaint().setFakeBoldText(isChecked);
                if (isChecked) {
                    yesterdayRadio.setBackground
                            (new DateRadioBackground(mContext, dateTextWidths[1]));
                    calendarButton.setImageResource(R.drawable.home_page_calender_normal);
                    // Yesterday starts 2 × 86,400,000 ms before TimeUtils.getNextDayStart() and
                    // ends one day plus 1000 ms before it, i.e. 1000 ms before the today range
                    // starts.
                    setDateRange(TimeUtils.getNextDayStart() - 24 * 60 * 60 * 1000 * 2,
                            TimeUtils.getNextDayStart() - 24 * 60 * 60 * 1000 - 1000);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "昨天");
                    eventTracker.onEvent(mContext, "Prism_Filter_Time", map);
                } else {
                    yesterdayRadio.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.transparent));
                }
            }
        });
        threeDaysRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                threeDaysRadio.getPaint().setFakeBoldText(isChecked);
                if (isChecked) {
                    threeDaysRadio.setBackground
                            (new DateRadioBackground(mContext, dateTextWidths[2]));
                    calendarButton.setImageResource(R.drawable.home_page_calender_normal);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "3天");
                    eventTracker.onEvent(mContext, "Prism_Filter_Time", map);
                    // Three days ends where today ends and starts 3 × 86,400,000 = 259,200,000 ms
                    // earlier; the product is computed in int and stays below Integer.MAX_VALUE.
                    setDateRange(TimeUtils.getNextDayStart() - 24 * 60 * 60 * 1000 * 3,
                            TimeUtils.getNextDayStart() - 1000);
                } else {
                    threeDaysRadio.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.transparent));
                }
            }
        });
        sevenDaysRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                sevenDaysRadio.getPaint().setFakeBoldText(isChecked);
                if (isChecked) {
                    sevenDaysRadio.setBackground
                            (new DateRadioBackground(mContext, dateTextWidths[3]));
                    calendarButton.setImageResource(R.drawable.home_page_calender_normal);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "7天");
                    eventTracker.onEvent(mContext, "Prism_Filter_Time", map);
                    // Seven days is 604,800,000 ms, still within int; a span of 25 days or more
                    // would overflow int before the subtraction widens it to long.
                    setDateRange(TimeUtils.getNextDayStart() - 24 * 60 * 60 * 1000 * 7,
                            TimeUtils.getNextDayStart() - 1000);
                } else {
                    sevenDaysRadio.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.transparent));
                }
            }
        });

        //日历选择日期
        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The current selection goes to the calendar screen only when none of the three
                // values is -1; otherwise an empty bundle is sent. The chosen range comes back as
                // a DateSelectEvent in onEventMainThread.
                if (dateSelectType != -1 && startDate != -1 && endDate != -1) {
                    bundle.putInt("date_select_type", dateSelectType);
                    bundle.putLong("select_start_date", startDate);
                    bundle.putLong("select_end_date", endDate);
                }
                openRoute(getActivity(), "/SelectDateFragment/SelectDateFragment", bundle);
            }
        });
        //跳转数据统计
        totalDataText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets the range, the office total from the last header
                // response, the role and the branch label; city and office IDs are added only when
                // non-empty.
                Bundle bundle = new Bundle();
                bundle.putLong("start_date", startDate);
                bundle.putLong("end_date", endDate);
                bundle.putString("total", officeTotal);
                bundle.putBoolean("is_main_character", isLeadRole);
                bundle.putString("branch_name", branchNameText.getText().toString());
                if (!TextUtils.isEmpty(statisticsRequest.getCityId())) {
                    bundle.putString("city_id", statisticsRequest.getCityId());
                }
                if (!TextUtils.isEmpty(statisticsRequest.getOfficeId())) {
                    bundle.putString("office_id", statisticsRequest.getOfficeId());
                }
                startFragment(PersonActionListFragment.class, bundle);
                eventTracker.onEvent(mContext, "Prism_Click_Data");
            }
        });

        //列表刷新
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            // After a 500 ms delay, pull-to-refresh resets paging and reloads the header and first
            // list page. The selected statistic type is kept, so syncSelectedStatistic can
            // reselect its tile in the rebuilt pager.
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //延迟500毫秒
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        statisticsRequest.setCurrentPage(FIRST_PAGE);
                        canLoadMore = true;
                        loadPrismData();
                        loadStatistics(true);
                    }
                }, 500);
            }
        });

        //列表加载更多
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //延迟500毫秒
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!canLoadMore) {
                            return;
                        }
                        // loadStatistics(false) sends the page the previous success already
                        // advanced to and appends the returned rows.
                        loadStatistics(false);
                    }
                }, 500);
            }
        });

        //排序
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A dialog that is already showing is left as it is.
                if (sortDialog != null && !sortDialog.isShowing()) {
                    sortDialog.show();
                }
            }
        });

        //回到顶部
        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });

        //recyclerview滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging the list closes the lead role's employee popup. The back-to-top button
                // shows whenever the list can still scroll up, checked on every scroll state
                // change.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && isLeadRole) {
                    if (employeePopup != null) {
                        employeePopup.dismiss();
                    }
                }
                backToTopButton.setVisibility(recyclerView.canScrollVertically(-1) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is summed and used directly as the alpha of a white action bar: after 100 px
                // down the alpha is 100, past 255 px it is opaque, at or above the start it is
                // transparent. scrollToTop zeroes the sum together with the colour.
                scrollOffset += dy;
                if (scrollOffset <= 0) {
                    actionBar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                } else if (scrollOffset >= 255) {
                    actionBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                } else {
                    actionBar.setBackgroundColor(Color.argb(scrollOffset, 255, 255, 255));
                }
            }
        });

        //列表item点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }

                // 收藏
                if (R.id.tv_collect == view.getId()) {
                    ResStatisticsList.ListBean bean = PartnerPrismFragment.this.adapter
                            .getItem(position);
                    if (bean.getFavorite() == null) {
                        return;
                    }
                    PartnerPrismFragment.this.adapter.changeFavorite(position, bean.getId(), bean.getFavorite() == 1, null);
                    return;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset on each resume, so onDestroy reports milliseconds since the most recent resume,
        // sent as a decimal string.
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HashMap<String, String> map = new HashMap<>();
        map.put("time", (System.currentTimeMillis() - resumeTime) + "");
        eventTracker.onEvent(mContext, "Home_Prism_Time", map);
    }

    /**
     * Splits the statistic labels into pages of eight, each a PrismDataFilterFragment that gets
     * its slice as JSON and reports tile toggles to onFilterToggled, and drives left and right
     * arrows toward the pages that exist.
     */
    private void setupPrismPager(final List<ResPrismDataBean.StatisticsLabelValueVOListBean> list) {
        final ViewPager viewPager = headerView.findViewById(R.id.vp_fragment_partner_prism);
        viewPager.setOffscreenPageLimit(2);
        final AnimationSet rightAnimation = (AnimationSet) AnimationUtils.loadAnimation(mContext,
                R.anim.animation_set_function_menu_arrow_right);
        arrowRight.startAnimation(rightAnimation);
        arrowRight.setVisibility(View.GONE);

        final AnimationSet leftAnimation = (AnimationSet) AnimationUtils.loadAnimation(mContext,
                R.anim.animation_set_function_menu_arrow_left);
        arrowLeft.startAnimation(leftAnimation);
        arrowLeft.setVisibility(View.GONE);

        //不满一页当做满一页
        final int pageCount = (list.size() / 8) + (list.size() % 8 == 0 ? 0 : 1);
        // On the first page only the right arrow can show, and only when more than one page
        // exists.
        if (pageCount <= 1) {
            arrowLeft.clearAnimation();
            arrowLeft.setVisibility(View.GONE);
            arrowRight.clearAnimation();
            arrowRight.setVisibility(View.GONE);
        } else {
            arrowLeft.clearAnimation();
            arrowRight.startAnimation(rightAnimation);
            arrowLeft.setVisibility(View.GONE);
            arrowRight.setVisibility(View.VISIBLE);
        }

        arrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换到上一页
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
            }
        });
        arrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换到下一页
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        });

        // Earlier pages are dropped before building new ones, so the pager and refreshOtherFilters
        // see only the current set.
        filterFragments.clear();
        for (int i = 0; i < pageCount; i++) {
            PrismDataFilterFragment fragment = new PrismDataFilterFragment();
            Bundle bundle = new Bundle();
            // Page i covers indices 8i up to 8i + 8, the last page ending at the list size: with
            // 17 labels page 2 is subList(16, 17). The slice is a view of list, so
            // syncSelectedStatistic marks the shared beans before they are serialised.
            List<ResPrismDataBean.StatisticsLabelValueVOListBean> tempList =
                    list.subList(i * 8, i == (pageCount - 1) ? list.size() : ((i * 8) + 8));
            syncSelectedStatistic(tempList);
            bundle.putString("prism_data_filter_list", new Gson().toJson(tempList));
            fragment.setArguments(bundle);
            // The full list rather than the slice is passed on, so findIndexInList yields an
            // overall index from which onFilterToggled works out the tile's page.
            fragment.setSelectionListener(new PrismDataFilterFragment.SelectionListener() {
                @Override
                public void onSelectionChanged(boolean isSelected, ResPrismDataBean.StatisticsLabelValueVOListBean filterBean) {
                    onFilterToggled(isSelected, filterBean, list);
                    if (employeePopup != null) {
                        employeePopup.dismiss();
                    }
                }
            });
            filterFragments.add(fragment);
        }
        // getItem hands out the fragments built above by position, and getCount follows
        // filterFragments.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return filterFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return filterFragments.get(position);
            }
        });
        // Listeners from earlier builds are removed first; each build's listener captures its own
        // pageCount and animations.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Arrows follow the position: with one page neither shows; the first page shows
                // only right, the last only left, middle pages both. The position is stored so the
                // next rebuild returns to it.
                if (pageCount <= 1) {
                    arrowLeft.clearAnimation();
                    arrowLeft.setVisibility(View.GONE);
                    arrowRight.clearAnimation();
                    arrowRight.setVisibility(View.GONE);
                } else if (position == 0) {
                    arrowLeft.clearAnimation();
                    arrowRight.startAnimation(rightAnimation);
                    arrowLeft.setVisibility(View.GONE);
                    arrowRight.setVisibility(View.VISIBLE);
                } else if (position == pageCount - 1) {
                    arrowLeft.startAnimation(leftAnimation);
                    arrowRight.clearAnimation();
                    arrowLeft.setVisibility(View.VISIBLE);
                    arrowRight.setVisibility(View.GONE);
                } else {
                    arrowLeft.startAnimation(leftAnimation);
                    arrowRight.startAnimation(rightAnimation);
                    arrowLeft.setVisibility(View.VISIBLE);
                    arrowRight.setVisibility(View.VISIBLE);
                }
                currentPageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Reopens the page shown last; filter changes set currentPageIndex to 0 before reloading,
        // so a new range or user starts at the first page.
        viewPager.setCurrentItem(currentPageIndex);
    }

    /**
     * 加载顶部菜单栏数据和数据总数
     */
    private void loadPrismData() {
        // Arrows stay hidden while loading; setupPrismPager shows them again once labels arrive.
        arrowLeft.clearAnimation();
        arrowLeft.setVisibility(View.GONE);
        arrowRight.clearAnimation();
        arrowRight.setVisibility(View.GONE);

        // The range is copied into prismRequest on every call, so callers only update startDate
        // and endDate.
        prismRequest.setStartTime(startDate);
        prismRequest.setEndTime(endDate);
        HttpRequests.getPrismData(prismRequest, new HttpCallback<ResPrismDataBean>(getContext()) {
            @Override
            public void onSuccess(retrofit2.Response<Bean<ResPrismDataBean>> response) {
                // Only a successful body with data updates the header; a failed body leaves the
                // previous header, and errors are only logged.
                if (response.body().isSuccess() && response.body().getData() != null) {
                    ResPrismDataBean data = response.body().getData();
                    // The "total/office total" form is used when a user filter is set, see
                    // formatTotal.
                    totalDataText.setText(formatTotal(prismRequest.getUserIds() != null && prismRequest.getUserIds().size() > 0, data));
                    updateBranchName(data);
                    // Lead role holds only when the response sends 1; null counts as not lead.
                    // Until the first response the field keeps its default true.
                    isLeadRole = data.getIsLeadRole() != null && data.getIsLeadRole().equals(1);

                    // Non-lead users get the generic label in place of the own-department label
                    // set while the role was lead.
                    if ("本部门".equals(employeesText.getText().toString()) && !isLeadRole) {
                        employeesText.setText("人员");
                    }

                    // Only non-lead users can open department selection, so only they see the
                    // branch arrow.
                    branchArrow.setVisibility(isLeadRole ? View.GONE : View.VISIBLE);

                    if (data.getStatisticsLableValueVOList() != null && data.getStatisticsLableValueVOList()
                            .size() > 0) {
                        headerView.findViewById(R.id.vp_fragment_partner_prism).setVisibility(View.VISIBLE);
                        // At most 4 labels use the small header background; more use the big one.
                        headerView.setBackgroundResource(
                                data.getStatisticsLableValueVOList().size() <= DATE_OPTION_COUNT ? R.drawable.prism_home_page_small_background : R.drawable.prism_home_page_big_background);
                        setupPrismPager(data.getStatisticsLableValueVOList());
                    } else {
                        headerView.findViewById(R.id.vp_fragment_partner_prism).setVisibility(View.GONE);
                        headerView.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.white));
                    }
                    // Lead-role users get the employee list reloaded, which creates the popup on
                    // the first non-empty list.
                    if (isLeadRole) {
                        loadEmployeeList();
                    }
                }
            }

            @Override
            public void onError(NonoException e) {
                Logger.log((Object) e.getDisplayMessage());
            }
        });
    }

    private void initHeaderView() {
        // Inflated without a parent because the adapter adds it as a list header; the total text
        // and both arrows live inside it, and the pre-draw listener in initViews positions the
        // total.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_prism_fragment, null);
        totalDataText = headerView.findViewById(R.id.tv_content_data_total_fragment_partner_prism);
        arrowLeft = headerView.findViewById(R.id.iv_arrow_left_fragment_partner_prism);
        arrowRight = headerView.findViewById(R.id.iv_arrow_right_fragment_partner_prism);
    }

    private int findIndexInList(ResPrismDataBean.StatisticsLabelValueVOListBean bean, List<ResPrismDataBean
            .StatisticsLabelValueVOListBean> list) {
        // Returns the first index whose value equals bean's value, or -1 when absent or when list
        // is null or empty; bean.getValue() must not be null.
        if (list == null || list.size() == 0) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (bean.getValue().equals(list.get(i).getValue())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 筛选器互斥处理
     *
     * @param index
     */
    private void refreshOtherFilters(int index) {
        // Clears the selection on every page but index, so at most one tile stays selected across
        // pages. A -1 from findIndexInList gives -1 / 8 = 0 in integer division, which keeps page
        // 0.
        for (int i = 0; i < filterFragments.size(); i++) {
            if (index != i) {
                filterFragments.get(i).clearSelection();
            }
        }
    }

    /**
     * 列表筛选回传处理
     *
     * @param list
     */
    private void syncSelectedStatistic(List<ResPrismDataBean.StatisticsLabelValueVOListBean> list) {
        // Only the first selected type counts, so a rebuilt pager marks at most that one tile;
        // with no type chosen it returns early and marks nothing.
        if (statisticsRequest.getStatisticsTypes() == null || statisticsRequest.getStatisticsTypes().size() == 0 ||
                TextUtils.isEmpty(statisticsRequest.getStatisticsTypes().get(0))) {
            return;
        }
        String selectedStatistic = statisticsRequest.getStatisticsTypes().get(0);
        for (ResPrismDataBean.StatisticsLabelValueVOListBean bean : list) {
            bean.setSelected(selectedStatistic.equals(bean.getValue()));
        }
    }

    /**
     * 排序
     *
     * @param bean
     */
    private void updateSortOptions(ResPrismDataBean.StatisticsLabelValueVOListBean bean) {
        // A null bean gives the two default options. Otherwise the options depend on the label
        // value, each list starting with sort type 0, the only entry passed true. A value matching
        // no case leaves the list empty.
        sortOptions.clear();
        if (bean == null) {
            sortOptions.add(new SortItem("最新录入排前", 0, true));
            sortOptions.add(new SortItem("最早录入排前", 1, false));
            return;
        }
        // The guard covers a call made before initData builds the request; choosing a label sets
        // the request's sort to 0.
        if (statisticsRequest != null) {
            statisticsRequest.setSort(0);
        }
        // Values are matched as whole strings, so "3_0,3_3" is one case and matches only that
        // exact value.
        switch (bean.getValue()) {
            case "1_0":
            case "1_2_0":
            case "1_2_1":
            case "1_2_3":
            case "1_2_4":
                sortOptions.add(new SortItem("最新录入排前", 0, true));
                sortOptions.add(new SortItem("面积大的排前", 1, false));
                sortOptions.add(new SortItem("佣金大的排前", 2, false));
                break;
            case "2_0":
            case "2_4_1":
            case "2_4_0":
            case "2_4_2":
            case "2_6":
            case "2_7":
                sortOptions.add(new SortItem("最新录入排前", 0, true));
                sortOptions.add(new SortItem("A类客户排前", 1, false));
                sortOptions.add(new SortItem("需求面积大的排前", 2, false));
                break;
            case "2_2":
            case "2_5_0":
            case "2_5_1":
            case "2_5_2":
            case "2_5_3":
            case "2_5_4":
            case "3_0,3_3":
            case "5_0":
                sortOptions.add(new SortItem("最新录入排前", 0, true));
                sortOptions.add(new SortItem("最早录入排前", 1, false));
                break;
        }
    }

    /**
     * 加载列表函数
     */
    private void loadStatistics(final boolean isRefresh) {
        // A refresh restarts at page 1; load more sends the page the previous success stored. The
        // range is sent as millisecond strings.
        if (isRefresh) {
            statisticsRequest.setCurrentPage(FIRST_PAGE);
        }
        statisticsRequest.setStartTime(String.valueOf(startDate));
        statisticsRequest.setEndTime(String.valueOf(endDate));
        HttpRequests.getStatisticsList(statisticsRequest, new HttpCallback<ResStatisticsList>(getContext()) {
            @Override
            public void onSuccess(retrofit2.Response<Bean<ResStatisticsList>> response) {
                // Footers are removed first so an earlier empty or retry view doesn't remain once
                // rows arrive.
                adapter.removeAllFooterView();
                if (response.body().isSuccess()) {
                    ResStatisticsList data = response.body().getData();
                    // On refresh the old rows are dropped only when the response arrives, so the
                    // list keeps showing while the request runs.
                    if (isRefresh) {
                        statisticsList.clear();
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        scrollToTop();
                    }
                    if (response.body().getData() != null && response.body().getData().getList() != null &&
                            response.body().getData().getList().size() > 0) {
                        statisticsList.addAll(response.body().getData().getList());
                    }
                    // When the requested page reaches the server's page count, the last page has
                    // arrived and loading more is turned off.
                    if (data != null && statisticsRequest.getCurrentPage() >= data.getPageNum()) {
                        refreshLayout.setNoMoreData(true);
                    }
                    refreshLayout.finishLoadMore();
                    // The empty view appears only when no rows are held at all after merging.
                    if (statisticsList.size() == 0) {
                        adapter.addFooterView(DefaultViewHelper.createEmptyView(mContext, "暂无数据"));
                    }
                    // The page advances only while below the server count: with 3 pages and page 1
                    // just loaded it becomes 2; once page 3 loads it stays 3, and the no-more-data
                    // flag stays set until a refresh clears it.
                    if (data != null && statisticsRequest.getCurrentPage() < data.getPageNum()) {
                        statisticsRequest.setCurrentPage(statisticsRequest.getCurrentPage() + 1);
                    }
                } else {
                    // An unsuccessful body shows the server message and ends the refresh, leaving
                    // existing rows as they were.
                    ToastUtils.showShort(response.body().getMsg());
                    refreshLayout.finishRefresh();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(NonoException e) {
                // A transport error empties the list and replaces the footer with a retry view
                // whose tap restarts from page 1.
                statisticsList.clear();
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                Logger.log((Object) e.getDisplayMessage());

                adapter.removeAllFooterView();
                adapter.addFooterView(DefaultViewHelper.createRetryView(mContext, "服务器开小差", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastDoubleClick()) {
                            return;
                        }
                        statisticsRequest.setCurrentPage(FIRST_PAGE);
                        canLoadMore = true;
                        loadStatistics(true);
                    }
                }));
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 回到列表顶部
     */
    private void scrollToTop() {
        // scrollOffset is zeroed with the jump, so later onScrolled deltas start from the top and
        // the action bar returns to transparent.
        recyclerView.scrollToPosition(0);
        scrollOffset = 0;
        actionBar.setBackgroundColor(Color.argb(0, 255, 255, 255));
    }

    /**
     * 处理数据统计格式
     *
     * @param data
     * @return
     */
    private String formatTotal(boolean hasUserId, ResPrismDataBean data) {
        // Empty totals become "0". With total "12" and office total "40" it returns "12/40" when a
        // user filter is set and "12" without one. officeTotal is stored as a side effect for the
        // detail screen.
        String dataTotal = data.getTotal();
        if (TextUtils.isEmpty(dataTotal)){
            dataTotal = "0";
        }
        if (TextUtils.isEmpty(data.getOfficeTotal())) {
            officeTotal = "0";
        } else {
            officeTotal = data.getOfficeTotal();
        }
        if (hasUserId) {
            return dataTotal + "/" + officeTotal;
        } else {
            return dataTotal;
        }
    }

    /**
     * 设置分公司名
     *
     * @param data
     */
    private void updateBranchName(ResPrismDataBean data) {
        // A missing office name keeps the current label, which may be one set from a
        // BranchSelectEvent.
        if (data == null || TextUtils.isEmpty(data.getOfficeName())) {
            return;
        }
        branchNameText.setText(data.getOfficeName());
    }

    /**
     * 创建并显示人员选择弹窗
     */
    private void showEmployeePopup() {
        // Created once, on the first non-empty employee list, and shown at once. It is neither
        // focusable nor outside-touchable; it is closed by the employee button, a list drag or a
        // tile toggle.
        employeePopup = new EmployeePopup(getContext());
        employeePopup.setFocusable(false);
        employeePopup.setOutsideTouchable(false);
        employeePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        employeePopup.setOnEmployeeClickListener(new EmployeePopup.OnEmployeeClickListener() {
            @Override
            public void onEmployeeSelected(ResEmployeeListBean bean) {
                eventTracker.onEvent(mContext, "Prism_Filter_Person_icon");
                // The chosen employee becomes the single user filter, which reloads the header and
                // list.
                setUserFilter(bean.getUserId(), bean.getRealName());
            }
        });
        employeePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                employeeArrow.setRotation(0);
            }
        });
        employeePopup.showAtLocation(employeesText, Gravity.BOTTOM, 0, 0);
        employeeArrow.setRotation(180);
    }

    private void loadEmployeeList() {
        // Uses the current range. A non-empty list goes into the popup, creating and showing it on
        // first use; an empty list only shows a toast, and errors are only logged.
        HttpRequests.getEmployeeList(new ReqEmployeeList(startDate, endDate), new HttpCallback<ArrayList<ResEmployeeListBean>>(getContext()) {
            @Override
            public void onSuccess(retrofit2.Response<Bean<ArrayList<ResEmployeeListBean>>> response) {
                if (response.body().isSuccess()) {
                    if (response.body().getData() != null && response.body().getData().size() > 0) {
                        if (employeePopup == null) {
                            showEmployeePopup();
                        }
                        employeePopup.setEmployees(response.body().getData());
                    } else {
                        ToastUtils.showShort("您暂无可选人员");
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException e) {
                Logger.log((Object) e.getDisplayMessage());

            }
        });
    }

    /***
     * 初始化排序dialog
     * @param bean
     */
    private void setupSortDialog(ResPrismDataBean.StatisticsLabelValueVOListBean bean) {
        // Builds a new dialog each time rather than updating the old one; sortOptions is refilled
        // first because the dialog is given that list.
        updateSortOptions(bean);
        sortDialog = new SortDialog(mContext, sortOptions, null);
        sortDialog.setCanceledOnTouchOutside(true);
        sortDialog.titleVisible(false).cancelVisible(true).layoutAnimation((LayoutAnimationController) null);
        sortDialog.setOnPopupDismissListener(new SortDialog.OnPopupDismissListener() {

            @Override
            public void onDismissClick() {
                sortDialog.dismiss();
            }
        });
        sortDialog.setOnSortItemClickListener(new OnSortItemClickListener() {

            @Override
            public void onSortItemClick(AdapterView<?> adapterView, View view, SortItem item, int position) {
                // Sort type 0 is sent as null and other types as they are; a new first page is
                // then loaded.
                statisticsRequest.setSort(item.getSortType() == 0 ? null : item.getSortType());
                sortDialog.dismiss();
                loadStatistics(true);
                HashMap<String, String> map = new HashMap<>();
                map.put("type", item.getName());
                eventTracker.onEvent(mContext, "Prism_Filter_Type", map);

            }
        });
    }

    @Override
    public void onEventMainThread(Object o) {
        super.onEventMainThread(o);
        if (o instanceof DateSelectEvent) {
            // Clearing the radios fires their unchecked listeners, which drop the highlights; the
            // custom range then reloads through setDateRange, and the calendar icon shows the
            // selected state.
            dateRadioGroup.clearCheck();
            DateSelectEvent event = (DateSelectEvent) o;
            dateSelectType = event.getSelectType();
            calendarButton.setImageResource(R.drawable.home_page_calender_select);
            setDateRange(event.getStartDate(), event.getEndDate());
            scrollToTop();
        } else if (o instanceof BranchSelectEvent) {
            BranchSelectEvent branchEvent = ((BranchSelectEvent) o);
            // Fresh request objects drop the previous sort, statistic types, user and page at
            // once. The department ID then goes to the city field when the type is 999, otherwise
            // to the office field.
            statisticsRequest = null;
            statisticsRequest = new ReqStatisticsList(FIRST_PAGE, PAGE_SIZE);
            prismRequest = null;
            prismRequest = new ReqPrismDataBean();
            branchNameText.setText(branchEvent.getDepartmentName());
            if (branchEvent.getDepartmentType() == 999) {
                statisticsRequest.setCityId(branchEvent.getDepartmentId());
                prismRequest.setCityId(branchEvent.getDepartmentId());
            } else {
                statisticsRequest.setOfficeId(branchEvent.getDepartmentId());
                prismRequest.setOfficeId(branchEvent.getDepartmentId());
            }
            prismRequest.clearUserId();
            statisticsRequest.clearUserId();
            employeesText.setText(isLeadRole ? "本部门" : "人员");
            employeeArrow.setRotation(0);
            startDate = TimeUtils.getNextDayStart() - 24 * 60 * 60 * 1000;
            endDate = TimeUtils.getNextDayStart() - 1000;
            // Checking the today radio fires its listener only if it was not already checked; that
            // listener also calls setDateRange.
            dateRadioGroup.check(R.id.rb_today_fragment_partner_prism);
            calendarButton.setImageResource(R.drawable.home_page_calender_normal);
            statisticsRequest.clearStatisticsTypes();
            currentPageIndex = 0;
            loadPrismData();
            loadStatistics(true);
        } else if (o instanceof EmployeeSelectEvent) {
            EmployeeSelectEvent employeeEvent = ((EmployeeSelectEvent) o);
            // Type -1 clears the user filter and 2 sets one user; other types are ignored.
            switch (employeeEvent.getSelectType()) {
                case -1:
                    setUserFilter(null, null);
                    break;
                case 2:
                    setUserFilter(Long.valueOf(employeeEvent.getUserId()), employeeEvent.getUserName());
                    break;
            }
        } else if (o instanceof FavoriteChangedEvent) {
            // 收藏事件
            FavoriteChangedEvent bean = (FavoriteChangedEvent) o;
            // Finds the row by ID and sets favorite to 0 or 1. The adapter position adds header
            // and empty view counts to the list index: row 3 with one header and no empty view is
            // position 4. R.id.tv_collect is passed as the payload.
            for (int i = 0; i < statisticsList.size(); i++) {
                ResStatisticsList.ListBean item = statisticsList.get(i);
                if (TextUtils.equals(item.getId(), bean.getId())) {
                    // 更新该项的收藏状态
                    if (bean.isCanceled()) {
                        item.setFavorite(0);
                    } else {
                        item.setFavorite(1);
                    }
                    adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount() + adapter.getEmptyViewCount(), R.id.tv_collect);
                    break;
                }
            }
        }
    }

    /**
     * Each filter change follows the same order: update state, clear the selected statistic type,
     * reset the header page to 0, then reload the header and the first list page. Clearing the
     * types first makes syncSelectedStatistic mark nothing in the new pager.
     */
    private void setDateRange(long dateStart, long dateEnd) {
        startDate = dateStart;
        endDate = dateEnd;
        if (isLeadRole) {
            loadEmployeeList();
        }
        statisticsRequest.clearStatisticsTypes();
        currentPageIndex = 0;
        loadPrismData();
        loadStatistics(true);
    }

    private void setUserFilter(Long uid, String userName) {
        // A null ID clears the user filter on both requests; otherwise both get a one-item list
        // with the ID as a string, so 42 becomes ["42"], and the label shows the name.
        if (uid == null) {
            statisticsRequest.clearUserId();
            prismRequest.clearUserId();
            employeesText.setText(isLeadRole ? "本部门" : "人员");
        } else {
            List<String> userIds = new ArrayList<>();
            userIds.add(String.valueOf(uid));
            statisticsRequest.setUserIds(userIds);
            prismRequest.setUserIds(userIds);
            employeesText.setText(userName);
        }
        statisticsRequest.clearStatisticsTypes();
        currentPageIndex = 0;
        loadPrismData();
        loadStatistics(true);
    }

    private void onFilterToggled(boolean isSelected, ResPrismDataBean.StatisticsLabelValueVOListBean bean, List<ResPrismDataBean.StatisticsLabelValueVOListBean> list) {
        // Selecting a tile adds its value to the request's types and rebuilds the sort dialog for
        // it; deselecting clears all types and restores the default options. The tile's page is
        // its overall index / 8, so index 11 is page 1, and every other page is cleared.
        if (isSelected) {
            statisticsRequest.addStatisticsTypes(bean.getValue());
            setupSortDialog(bean);
        } else {
            statisticsRequest.clearStatisticsTypes();
            setupSortDialog(null);
        }
        loadStatistics(true);
        refreshOtherFilters(findIndexInList(bean, list) / 8);
    }
}
