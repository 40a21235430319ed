/*
 * Runs the business tab: an animated performance total, pending-item badge counts, and tiles that
 * open customer, property, deal-report and sell-customer screens. initView binds the views, and
 * initData uses them right away, so it must run after. initData shows tiles from the cached menu
 * list, fetches branch users, reads the client setting and seeds every count from JPushManager.
 * Counts live in int fields that onEventMainThread overwrites from EventBus events, and each
 * change re-sums them into a BadgeTotalEvent. Opening a list zeroes its count, clears its
 * notification and posts a zero event, which loops back through onEventMainThread to reset the
 * badge.
 */
package com.quanotor.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.orhanobut.logger.Logger;
import com.quanotor.business.customer.customerList.CustomerListFragment;
import com.quanotor.business.customer.receivecustomer.ReceiveCustomerFragment;
import com.quanotor.business.property.addestate.PropertyGeneralInfoFragment;
import com.quanotor.business.property.estatelist.EstateListFragment;
import com.quanotor.business.property.searchestate.SearchEstateListFragment;
import com.quanotor.business.sellcustomer.SellCustomerFragment;
import com.quanotor.business.trade.DealReportListFragment;
import com.quanotor.partner.corelib.storage.FileUtils;
import com.quanotor.partner.AppContext;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.config.ConfigManager;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Menu;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqPerformanceCount;
import com.quanotor.partner.common_lib.ResUsersByBranch;
import com.quanotor.partner.common_lib.ResultConfig;
import com.quanotor.partner.cordova.CordovaWebActivity;
import com.quanotor.partner.corelib.typeface.TextViewFont;
import com.quanotor.partner.event.BadgeTotalEvent;
import com.quanotor.partner.event.BranchUsersEvent;
import com.quanotor.partner.event.BranchUsersRefreshEvent;
import com.quanotor.partner.event.CustomerInfoEvent;
import com.quanotor.partner.event.DistributionListEvent;
import com.quanotor.partner.event.OpenCustomerPageEvent;
import com.quanotor.partner.event.AbortTimeEvent;
import com.quanotor.partner.event.ReceivedCustomerEvent;
import com.quanotor.partner.event.SellCustomerEvent;
import com.quanotor.partner.event.SourceErrorEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.ApiClient;
import com.quanotor.partner.http.api.ApiRequest;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.util.NumberFormatUtil;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.jpush.JPushManager;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * [商机]模块
 */
@Route(path = "/BusinessFragment/BusinessFragment")
public class BusinessFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the comma-formatted performance amount, rewritten on every tick of the count-up timer
     * in loadPerformance.
     */
    private TextView performanceCountText;
    /**
     * 申请跟进数
     */
    private TextViewFont abortTimeText;

    /**
     * 已领取客户数
     */
    private TextViewFont receivedCustomerText;

    /**
     * 已分配客户数
     */
    private TextViewFont distributionListText;

    /**
     * 客户修改数
     */
    private TextViewFont customerInfoText;


    private LinearLayout addSourceLayout;
    private LinearLayout mySourceLayout;
    private LinearLayout searchSourceLayout;
    private LinearLayout reportedCustomerLayout;
    private LinearLayout myCustomerLayout;
    private LinearLayout transactionReportLayout;//成交报备
    private LinearLayout sellCustomerRelationLayout;

    /**
     * Red badge for the property-error count; it is GONE whenever sourceErrorCount is zero or
     * negative.
     */
    private TextViewFont sourceErrorText;
    private int sourceErrorCount = 0;

    /**
     * Badge for the sell-customer count, shown and hidden by the same zero-or-below rule as
     * sourceErrorText.
     */
    private TextViewFont sellCustomerCountText;
    private int sellCustomerCount = 0;

    /**
     * 申请跟进
     */
    private RelativeLayout abortTimeLayout;
    /**
     * 已领取客户
     */
    private RelativeLayout receivedCustomerLayout;
    /**
     * 已分配客户
     */
    private RelativeLayout distributionListLayout;
    /**
     * 客户修改
     */
    private RelativeLayout customerInfoLayout;
    /**
     * Stays null until loadBranchUsers succeeds; onEventMainThread checks for null to choose
     * between refetching and re-posting the cached users.
     */
    private ResUsersByBranch branchUsers;
    private int abortTimeCount = 0;
    private int receivedCustomerCount = 0;
    /**
     * Has no text view of its own in this class; it only adds to the sum in postBadgeTotal.
     */
    private int waitingDealCount = 0;
    private int distributionListCount = 0;
    private int customerInfoCount = 0;
    /**
     * Address for the performance web page, taken from the client setting; while null or empty,
     * the performance tap shows a not-yet-open toast instead of navigating.
     */
    private String performanceShowerUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_business;
    }

    @Override
    protected void initView() {
        // The cast requires the layout's performance_count view to be a TextView subclass; other
        // casts in this class require TextViewFont, LinearLayout or RelativeLayout in the same
        // way.
        performanceCountText = (TextView) findView(R.id.performance_count);
        performanceCountText.getPaint().setFakeBoldText(true);
        sourceErrorText = (TextViewFont) findView(R.id.tv_source_error);
        sellCustomerCountText = (TextViewFont) findView(R.id.tv_sell_customer_count);
        // A local variable is enough here because the title is only made bold and never touched
        // again.
        TextViewFont tv_todo_title = (TextViewFont) findView(R.id.tv_todo_title);
        tv_todo_title.getPaint().setFakeBoldText(true);

        // The customer counter views must be bound before initData, because refreshCounts writes
        // to them straight away.
        initCustomerViews();
        initSourceViews();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Replaces the empty default list with the cached menu tree, then uses only the first
        // top-level menu coded M002 to choose which tiles of this screen to show.
        menus = (List<Menu>) FileUtils.readObject(AppContext.getInstance().getStorageDir().getAbsolutePath() + File.separator + "menus.temp");
        if (menus.size() != 0) {
            for (Menu menu : menus) {
                if (menu.getMenuCode().equals("M002")) {
                    setMenuVisibility(menu);
                    break;
                }
            }
        }
        // Runs the branch-user request first so it is in flight while the local config and cached
        // counts are read on this thread.
        loadBranchUsers();
        loadClientSetting();
        refreshCounts();
    }

    private List<Menu> menus = new ArrayList<>();

    /**
     * Each child menu code turns on one container. Codes not in the switch are ignored, and the
     * method only ever sets VISIBLE, so containers not named keep the visibility the layout gives
     * them.
     */
    private void setMenuVisibility(Menu menu) {
        for (Menu menuConfig : menu.getList()) {
            switch (menuConfig.getMenuCode()) {
                case "M002001":
                    findView(R.id.banner_layout).setVisibility(View.VISIBLE);
                    break;
                case "M002002":
                    findView(R.id.ll_waiting_deal_layout).setVisibility(View.VISIBLE);
                    break;
                case "M002003":
                    findView(R.id.ll_add_source_layout).setVisibility(View.VISIBLE);
                    break;
                case "M002004":
                    findView(R.id.ll_my_source_layout).setVisibility(View.VISIBLE);
                    break;
                case "M002005":
                    findView(R.id.ll_search_source_layout).setVisibility(View.VISIBLE);
                    break;
                case "M002006":
                    findView(R.id.ll_reported_customer_layout).setVisibility(View.VISIBLE);
                    break;
                case "M002007":
                    findView(R.id.ll_my_customer_layout).setVisibility(View.VISIBLE);
                    break;
                case "M002008":
                    findView(R.id.ll_transaction_report_layout).setVisibility(View.VISIBLE);
                    break;
                case "M002011":
                    findView(R.id.ll_sell_customer_relation_layout).setVisibility(View.VISIBLE);
                    break;
            }
        }
    }


    /**
     * On success it always builds a fresh ResUsersByBranch and broadcasts it, even when the
     * response carries no data, in which case the users stay unset. On failure it only logs, so
     * branchUsers stays null and the next BranchUsersRefreshEvent retries the request.
     */
    public void loadBranchUsers() {
        ApiRequest.getUsersByBranch(this.getRequestTag(), new ResponseCallback<ResUsersByBranch>(this.mContext) {

            @Override
            public void onSuccess(Response<Bean<ResUsersByBranch>> response) {
                if (response.body().isSuccess()) {
                    branchUsers = new ResUsersByBranch();
                    if (response.body().getData() != null) {
                        branchUsers.setUsers(response.body().getData().getUsers());
                    }
                    EventBus.getDefault().post(new BranchUsersEvent(branchUsers));
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                Logger.d(exception.getDisplayMessage());
            }
        });
    }

    /**
     * The config getter chain may yield null at any step; the catch turns that into a log line and
     * leaves performanceShowerUrl as it was. A null house setting also leaves the field unchanged.
     */
    private void loadClientSetting() {
        try {
            ResultConfig.HouseSetting houseSetting = ConfigManager.getInstance().getConfig().getClientSetting();
            if (houseSetting != null) {
                performanceShowerUrl = houseSetting.getPerformanceShowerUrl();
            }
        } catch (NullPointerException e) {
            Logger.d(e);
        }
    }


    /**
     * Copies each counter from JPushManager into its field before updating views, so
     * postBadgeTotal at the end sums the fresh values.
     */
    private void refreshCounts() {
        abortTimeCount = JPushManager.getAbortTimeCount();
        abortTimeText.setText(String.valueOf(abortTimeCount));

        // Read only for the badge total, since no view on this screen displays it.
        waitingDealCount = JPushManager.getWaitingDealCount();

        receivedCustomerCount = JPushManager.getReceivedCustomerCount();
        receivedCustomerText.setText(String.valueOf(receivedCustomerCount));

        distributionListCount = JPushManager.getDistributionCount();
        distributionListText.setText(String.valueOf(distributionListCount));

        customerInfoCount = JPushManager.getCustomerInfoCount();
        customerInfoText.setText(String.valueOf(customerInfoCount));

        sourceErrorCount = JPushManager.getSourceErrorCount();
        // A count of zero or below hides the badge directly; a positive count is shown through
        // runOnUiThread, which requires mContext to be an Activity.
        if (sourceErrorCount <= 0) {
            sourceErrorText.setVisibility(View.GONE);
        } else {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sourceErrorText.setVisibility(View.VISIBLE);
                    sourceErrorText.setText(String.valueOf(sourceErrorCount));
                }
            });
        }
        sellCustomerCount = JPushManager.getSellCustomerCount();
        if (sellCustomerCount <= 0) {
            sellCustomerCountText.setVisibility(View.GONE);
        } else {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sellCustomerCountText.setVisibility(View.VISIBLE);
                    sellCustomerCountText.setText(String.valueOf(sellCustomerCount));
                }
            });
        }
        // Posted once after all seven fields are set, so listeners get one total instead of one
        // per counter.
        postBadgeTotal();


    }

    private void initSourceViews() {
        addSourceLayout = (LinearLayout) findView(R.id.ll_add_source);//添加房源
        mySourceLayout = (LinearLayout) findView(R.id.ll_my_source);//我的房源
        searchSourceLayout = (LinearLayout) findView(R.id.ll_search_source);//搜索房源
        reportedCustomerLayout = (LinearLayout) findView(R.id.ll_reported_customer);//报备客户
        myCustomerLayout = (LinearLayout) findView(R.id.ll_my_customer);//我的客户
        transactionReportLayout = (LinearLayout) findView(R.id.ll_transaction_report); //成交报备
        sellCustomerRelationLayout = (LinearLayout) findView(R.id.ll_sell_customer_relation);//约售客源
    }

    private void initCustomerViews() {
        abortTimeLayout = (RelativeLayout) findView(R.id.rl_abort_time);//申请跟进
        receivedCustomerLayout = (RelativeLayout) findView(R.id.rl_received_customer);//已领取的客户
        distributionListLayout = (RelativeLayout) findView(R.id.rl_distribution_list);//已分配的客户
        customerInfoLayout = (RelativeLayout) findView(R.id.rl_customer_info);//客户信息修改
        abortTimeText = (TextViewFont) findView(R.id.tv_abort_time);
        abortTimeText.getPaint().setFakeBoldText(true);
        receivedCustomerText = (TextViewFont) findView(R.id.tv_received_customer);
        receivedCustomerText.getPaint().setFakeBoldText(true);
        distributionListText = (TextViewFont) findView(R.id.tv_distribution_list);
        distributionListText.getPaint().setFakeBoldText(true);
        customerInfoText = (TextViewFont) findView(R.id.tv_customer_info);
        customerInfoText.getPaint().setFakeBoldText(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        loadPerformance();
    }

    /**
     * Runs on every onResume, so the figure refreshes each time the tab comes back. The timer is
     * built once and reused; its callbacks read the performanceAmount field at each tick, so a
     * restart counts up to the newest amount.
     */
    private void loadPerformance() {
        ApiClient.getPerformanceCount(true, new ResponseCallback<ReqPerformanceCount>() {
            @Override
            public void onSuccess(Response<Bean<ReqPerformanceCount>> response) {
                if (response.body().isSuccess()) {
                    performanceAmount = response.body().getData().getPerformanceAmount();
                    if (countDownTimer == null) {
                        // Lasts 1000 ms with a tick every 10 ms, giving about 100 intermediate
                        // values before onFinish.
                        countDownTimer = new CountDownTimer(1000, 10) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Shows the share of the total matching elapsed time. For an
                                // amount of 5000 and 400 ms left: 5000 / 1000 = 5, times 600 =
                                // 3000.00. Dividing by 1000 always terminates, so the unscaled
                                // divide cannot throw.
                                BigDecimal amount = performanceAmount
                                        .divide(BigDecimal.valueOf(1000))
                                        .multiply(BigDecimal.valueOf(1000 - millisUntilFinished))
                                        .setScale(2, BigDecimal.ROUND_HALF_UP);
                                showPerformance(amount);
                            }

                            @Override
                            public void onFinish() {
                                // Ends on the exact amount at scale 2, because the last tick may
                                // stop short of the full 1000 ms.
                                BigDecimal amount = performanceAmount.setScale(2, BigDecimal.ROUND_HALF_UP);
                                showPerformance(amount);
                            }
                        };
                    }

                    countDownTimer.start();
                } else {
                    ToastUtils.show(BusinessFragment.this.mContext, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                Logger.d(exception.getDisplayMessage());
            }
        });
    }

    private void showPerformance(BigDecimal amount) {
        performanceCountText.setText(formatAmount(amount));
    }

    /**
     * Input always has scale 2 here, so the text splits into an integer part and two decimals. For
     * 1234567.50: the decimals "50" are nonzero and stay. Length 7 gives (7+2)/3 = 3, so i runs 1
     * and 2, inserting commas at index 4 and then 1. That builds 1,234,567 and then 1,234,567.50.
     * An amount of 12.00 drops its decimals and shows 12.
     */
    private String formatAmount(BigDecimal amount) {
        String[] splitCount = String.valueOf(amount).split("\\.");
        String intCount = splitCount[0];
        if (NumberFormatUtil.toInt(splitCount[1]) == 0) {
            splitCount[1] = "";
        }
        StringBuffer buffer = new StringBuffer(intCount);
        int length = buffer.length();
        // 整数部分每三位插入一个逗号
        for (int i = 1; i < (length + 2) / 3; i++) {
            buffer.insert(length - i * 3, ",");
        }
        // The decimal point is appended only when the fraction survived the zero check, so a
        // blanked fraction leaves no trailing dot.
        if (splitCount.length == 2) {
            if (!StringUtils.isEmpty(splitCount[1])) {
                buffer.append(".");
            }
            buffer.append(splitCount[1]);
        }

        return buffer.toString();
    }

    @Override
    protected void bindListeners() {
        // Both the row container and its number text get this listener, so tapping either opens
        // the same page.
        findView(R.id.performance_more).setOnClickListener(this);

        abortTimeLayout.setOnClickListener(this);
        receivedCustomerLayout.setOnClickListener(this);
        distributionListLayout.setOnClickListener(this);
        customerInfoLayout.setOnClickListener(this);
        addSourceLayout.setOnClickListener(this);
        mySourceLayout.setOnClickListener(this);
        searchSourceLayout.setOnClickListener(this);
        reportedCustomerLayout.setOnClickListener(this);
        myCustomerLayout.setOnClickListener(this);
        transactionReportLayout.setOnClickListener(this);
        sellCustomerRelationLayout.setOnClickListener(this);

        abortTimeText.setOnClickListener(this);
        receivedCustomerText.setOnClickListener(this);
        distributionListText.setOnClickListener(this);
        customerInfoText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps for which ClickUtils reports a fast repeat are ignored as a whole, so no analytics
        // event or navigation happens for them.
        if (!ClickUtils.isFastClick()) {
            if (v.getId() == R.id.performance_more) {
                //业绩更多点击
                mAnalytics.onEvent(mContext, "business_click_MorePerformance");
                mAnalytics.onEvent(mContext, "Administration_my_achievement");

                // Retries the config lookup on tap, in case the client setting was not available
                // when initData ran.
                if (StringUtils.isEmpty(performanceShowerUrl)) {
                    loadClientSetting();
                }
                if (!TextUtils.isEmpty(performanceShowerUrl)) {
                    Intent intent = new Intent(getContext(), CordovaWebActivity.class);
                    intent.putExtra("title", "我的业绩");
                    intent.putExtra("url", performanceShowerUrl);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                } else {
                    ToastUtils.showWithDuration(mContext, "此功能暂未开放！", Toast.LENGTH_SHORT);
                }

            } else if (v.getId() == R.id.rl_abort_time || v.getId() == R.id.tv_abort_time) {
                // The type codes 0, 2, 3 and 4 here must match the branches in openCustomerPage;
                // any other value would open nothing.
                openCustomerPage(0, getResources().getString(R.string.abort_time));
            } else if (v.getId() == R.id.rl_received_customer || v.getId() == R.id.tv_received_customer) {
                mAnalytics.onEvent(mContext, "Access_business_recievedcustomer");
                openCustomerPage(2, getResources().getString(R.string.received_customer));
            } else if (v.getId() == R.id.rl_distribution_list || v.getId() == R.id.tv_distribution_list) {
                openCustomerPage(3, getResources().getString(R.string.distribution_list));
            } else if (v.getId() == R.id.rl_customer_info || v.getId() == R.id.tv_customer_info) {
                openCustomerPage(4, getResources().getString(R.string.customer_info));
            } else if (v.getId() == R.id.ll_add_source) {
                mAnalytics.onEvent(mContext, "Access_business_AddProperty");
                startFragment(PropertyGeneralInfoFragment.class);
            } else if (v.getId() == R.id.ll_my_source) {
                mAnalytics.onEvent(mContext, "Access_business_MyProperty");
                // Order is: zero the stored count, clear the system notification, drop the stored
                // notification entry, then post SourceErrorEvent(0). The event hides the badge in
                // onEventMainThread and re-posts the badge total.
                JPushManager.setSourceErrorCount(0);
                JPushInterface.clearNotificationById(mContext, JPushManager.getNotificationId("houseError"));
                JPushManager.removeNotification("houseError");
                EventBus.getDefault().post(new SourceErrorEvent(0));
                startFragment(EstateListFragment.class);
            } else if (v.getId() == R.id.ll_search_source) {
                mAnalytics.onEvent(mContext, "Access_business_SearchProperty");
                startFragment(SearchEstateListFragment.class);
            } else if (v.getId() == R.id.ll_reported_customer) {
                mAnalytics.onEvent(mContext, "business_click_CustomerAdd");
                openRoute(getActivity(), "/AddCustomerFragment/AddCustomerFragment");
            } else if (v.getId() == R.id.ll_my_customer) {
                mAnalytics.onEvent(mContext, "business_click_MyCustomer");
                startFragment(CustomerListFragment.class);
            } else if (v.getId() == R.id.ll_transaction_report) {
                mAnalytics.onEvent(mContext, "business_click_TradeReport");
                startFragment(DealReportListFragment.class);
            } else if (v.getId() == R.id.ll_sell_customer_relation) {
                // Does the same reset as the property tile but for the sell-customer notification
                // key, with SellCustomerEvent(0) hiding its badge.
                JPushManager.setSellCustomerCount(0);
                JPushInterface.clearNotificationById(mContext, JPushManager.getNotificationId("sell_customer_recommend"));
                JPushManager.removeNotification("sell_customer_recommend");
                EventBus.getDefault().post(new SellCustomerEvent(0));
                startFragment(SellCustomerFragment.class);
            }
        }
    }

    /**
     * Set in loadPerformance before the timer starts; the timer callbacks dereference it, so the
     * timer must not run before a successful response.
     */
    private BigDecimal performanceAmount;

    /**
     * Created lazily on the first successful performance response and restarted, not recreated,
     * afterwards.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof BranchUsersRefreshEvent) {
            // A refresh request reuses the cached users when present and fetches them only when no
            // successful load has happened yet.
            if (branchUsers == null) {
                loadBranchUsers();
            } else {
                EventBus.getDefault().post(new BranchUsersEvent(branchUsers));
            }
        } else if (event instanceof SourceErrorEvent) {
            // Zero or negative hides the badge, matching the rule in refreshCounts, so posting
            // SourceErrorEvent(0) is how a tile tap clears it.
            sourceErrorCount = ((SourceErrorEvent) event).getCount();
            if (sourceErrorCount <= 0) {
                sourceErrorText.setVisibility(View.GONE);
            } else {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sourceErrorText.setVisibility(View.VISIBLE);
                        sourceErrorText.setText(String.valueOf(sourceErrorCount));
                    }
                });
            }
            postBadgeTotal();
        } else if (event instanceof SellCustomerEvent) {
            sellCustomerCount = ((SellCustomerEvent) event).getCount();
            if (sellCustomerCount <= 0) {
                sellCustomerCountText.setVisibility(View.GONE);
            } else {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sellCustomerCountText.setVisibility(View.VISIBLE);
                        sellCustomerCountText.setText(String.valueOf(sellCustomerCount));
                    }
                });
            }
            postBadgeTotal();
        } else if (event instanceof AbortTimeEvent) {
            // Declared final so the Runnable can read the count; the field is also set for
            // postBadgeTotal.
            final AbortTimeEvent data = (AbortTimeEvent) event;
            abortTimeCount = data.getCount();
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    abortTimeText.setText(String.valueOf(data.getCount()));
                }
            });
            postBadgeTotal();
        } else if (event instanceof ReceivedCustomerEvent) {
            final ReceivedCustomerEvent data = (ReceivedCustomerEvent) event;
            receivedCustomerCount = data.getCount();
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    receivedCustomerText.setText(String.valueOf(data.getCount()));
                }
            });
            postBadgeTotal();
        } else if (event instanceof DistributionListEvent) {
            final DistributionListEvent data = (DistributionListEvent) event;
            distributionListCount = data.getCount();
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    distributionListText.setText(String.valueOf(data.getCount()));
                }
            });
            postBadgeTotal();
        } else if (event instanceof CustomerInfoEvent) {
            final CustomerInfoEvent data = (CustomerInfoEvent) event;
            customerInfoCount = data.getCount();
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    customerInfoText.setText(String.valueOf(data.getCount()));
                }
            });
            postBadgeTotal();
        } else if (event instanceof OpenCustomerPageEvent) {
            final OpenCustomerPageEvent data = (OpenCustomerPageEvent) event;
            // Lets other screens open a customer list through the bus; it takes the same type
            // codes and the same count reset as a tap here.
            openCustomerPage(data.getType(), data.getTitle());
        }
    }

    /**
     * 发送自定义事件，设置数字角标
     */
    private void postBadgeTotal() {
        // Sums all seven counters, including waitingDealCount. For example, 2 property errors, 3
        // applications, 1 received and 0 elsewhere post 6.
        int badgeTotal = sourceErrorCount + abortTimeCount + receivedCustomerCount + waitingDealCount + distributionListCount + customerInfoCount + sellCustomerCount;
        EventBus.getDefault().post(new BadgeTotalEvent(badgeTotal));
    }

    /**
     * The bundle carries the title and type to the opened page. Types 0, 3 and 4 all open
     * AbortTimeFragment, which tells them apart only by the bundle's type. Type 2 opens
     * ReceiveCustomerFragment without the bundle. Any other type opens nothing and resets nothing.
     */
    public void openCustomerPage(int type, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("name", title);
        bundle.putInt("type", type);
        if (type == 0) {
            mAnalytics.onEvent(mContext, "business_click_CustomerTimeout");
            // Unlike types 2, 3 and 4, this branch resets the count and posts the zero event but
            // clears no push notification.
            JPushManager.setAbortTimeCount(0);
            EventBus.getDefault().post(new AbortTimeEvent(0));
            startFragmentWithBundle(AbortTimeFragment.class, bundle);
        } else if (type == 2) {
            mAnalytics.onEvent(mContext, "business_click_CustomerReceive");
            JPushManager.setReceivedCustomerCount(0);
            // Clears the notification and its stored entry under the same key, "customer", so no
            // stale entry remains for this count.
            JPushInterface.clearNotificationById(mContext, JPushManager.getNotificationId("customer"));
            JPushManager.removeNotification("customer");
            EventBus.getDefault().post(new ReceivedCustomerEvent(0));
            startFragment(ReceiveCustomerFragment.class);

        } else if (type == 3) {
            mAnalytics.onEvent(mContext, "business_click_CustomerDistribution");
            JPushManager.setDistributionCount(0);
            JPushInterface.clearNotificationById(mContext, JPushManager.getNotificationId("allot_customer"));
            JPushManager.removeNotification("allot_customer");
            EventBus.getDefault().post(new DistributionListEvent(0));
            startFragmentWithBundle(AbortTimeFragment.class, bundle);
        } else if (type == 4) {
            mAnalytics.onEvent(mContext, "business_click_CustomerInformation");
            JPushManager.setCustomerInfoCount(0);
            JPushInterface.clearNotificationById(mContext, JPushManager.getNotificationId("customer_modify"));
            JPushManager.removeNotification("customer_modify");
            EventBus.getDefault().post(new CustomerInfoEvent(0));
            startFragmentWithBundle(AbortTimeFragment.class, bundle);
        }
    }
}
