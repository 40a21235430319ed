/*
 * Shows a paged, pull-to-refresh list of deal reports filtered by one status code chosen from a
 * drop-down under the title. initData builds the fixed status options, checks the one matching the
 * status argument and loads page 1. loadReports is the single entry for fetching: it shares pageNo
 * and reportList with every caller, resets both on refresh and appends on load-more. Picking a
 * status, pulling down, retrying and every resume after the first all reload from page 1, while
 * pulling up appends the next page. Tapping a report opens AchievementDetailFragment with that
 * report's id.
 */
package com.quanotor.business.trade;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.quanotor.module_base.utils.DensityUtils;
import com.quanotor.partner.adapter.item.DealReportAdapter;
import com.quanotor.partner.adapter.item.ReportStatusAdapter;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.DealReportStatusBean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqTradeList;
import com.quanotor.partner.common_lib.ResTradeList;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.HttpRequestManager;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.view.trade.AchievementDetailFragment;
import com.quanotor.partner.widget.CustomListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class DealReportListFragment extends AbsPullRefreshFragment implements View.OnClickListener {

    private DealReportAdapter adapter;
    private TextView titleText;
    private LinearLayout statusLayout;
    private CustomListView statusListView;
    /**
     * Tracks whether the status drop-down is open; kept in step with its visibility only by
     * expandStatusLayout and collapseStatusLayout.
     */
    private boolean statusLayoutExpanded;
    private List<DealReportStatusBean> statusList;
    private ReportStatusAdapter statusAdapter;
    private List<ResTradeList.ListBean> reportList = new ArrayList<>();
    /**
     * Index of the currently checked option, used to uncheck it when another is picked. If the
     * argument status matches no option it stays 0 and the title keeps its layout text.
     */
    private int selectedStatusIndex;
    /**
     * Status code sent with every request; it must be updated before loadReports is called,
     * because the request reads it.
     */
    private int statusId;
    private boolean isFirstResume = true;
    /**
     * Next page to request. It is set to 1 on refresh and raised only after a successful response,
     * so a failed load-more leaves it unchanged and the next pull-up asks for the same page again.
     */
    private int pageNo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_deal_report_list;
    }

    @Override
    protected void initView() {
        titleText = (TextView) findView(R.id.tv_offer_title);
        statusLayout = (LinearLayout) findView(R.id.report_list_status_layout);
        statusListView = (CustomListView) findView(R.id.deal_report_status_list);
        // Starting collapsed hides the picker and sets the down arrow on the title.
        collapseStatusLayout();
        setTitleBarVisible(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new DealReportAdapter(getActivity(), reportList);
        pullRefreshListView.setAdapter(adapter);
        statusId = getArguments().getInt("deal_report_status", 0);
        statusList = new ArrayList<>();
        // Each option is checked only when its code equals the argument status; the codes are
        // distinct, so at most one starts checked.
        statusList.add(new DealReportStatusBean("全部", statusId == 0, 0));
        statusList.add(new DealReportStatusBean("审核中", statusId == 100, 100));
        statusList.add(new DealReportStatusBean("待审核", statusId == 101, 101));
        statusList.add(new DealReportStatusBean("审核完成", statusId == 200, 200));
        statusList.add(new DealReportStatusBean("已撤单", statusId == 500, 500));
        statusList.add(new DealReportStatusBean("退单申请中", statusId == 600, 600));
        statusList.add(new DealReportStatusBean("已退单", statusId == 601, 601));
        statusList.add(new DealReportStatusBean("不通过", statusId == 300, 300));
        statusList.add(new DealReportStatusBean("已完成", statusId == 400, 400));
        statusAdapter = new ReportStatusAdapter(getActivity(), statusList);
        statusListView.setAdapter(statusAdapter);
        // Finds the option matching the argument to set the title and the selected index; with
        // distinct codes at most one iteration matches.
        for (DealReportStatusBean bean : statusList) {
            if (bean.getId() == statusId) {
                titleText.setText(bean.getTitle());
                selectedStatusIndex = statusList.indexOf(bean);
            }
        }
        // First load clears the list from page 1 without a dialog, since the loading view already
        // covers the screen.
        showLoadingView();
        loadReports(true, false);
    }


    private void loadReports(final boolean refresh, final boolean showDialog) {
        if (refresh) {
            pageNo = 1;
        }
        ReqTradeList reqTradeList = new ReqTradeList(
                statusId,
                pageNo
        );
        // showDialog decides whether the callback receives a context or null.
        HttpRequestManager.requestTradeList(reqTradeList, true, new ResponseCallback<ResTradeList>(showDialog ? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResTradeList>> response) {
                hideLoadingView();
                if (response.body() != null && response.body().isSuccess()) {
                    // On refresh the old rows are dropped only after the new page arrives, so a
                    // failed refresh keeps the previous rows in reportList.
                    if (refresh) {
                        reportList.clear();
                    }
                    reportList.addAll(response.body().getData().getList());
                    adapter.notifyDataSetChanged();
                    // For example, a refresh requests page 1 and on success moves pageNo to 2; the
                    // following pull-up requests page 2 and moves it to 3.
                    pageNo++;

                    pullRefreshListView.onRefreshComplete();
                    // The empty view appears only when no rows exist at all; a load-more returning
                    // nothing leaves the current rows shown.
                    if (reportList.size() == 0) {
                        showEmptyView("暂无成交报告");
                    }
                } else {
                    // The refresh indicator is completed on every path, success, failure and
                    // error, so the pull gesture is always released.
                    pullRefreshListView.onRefreshComplete();
                    if (response.body() != null) {
                        ToastUtils.showMessage(DealReportListFragment.this.context, response.body().getMsg());
                    }
                    // Retrying restarts from page 1 with a dialog rather than repeating the failed
                    // page.
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadReports(true, true);
                        }
                    });
                }
            }

            @Override
            public void onError(NonoException error) {
                hideLoadingView();
                pullRefreshListView.onRefreshComplete();
                Logger.d(error.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadReports(true, true);
                    }
                });
            }
        });
    }

    @Override
    protected void initListener() {
        titleText.setOnClickListener(this);
        statusLayout.setOnClickListener(this);
        findView(R.id.view_iv_back).setOnClickListener(this);

        pullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // positions are offset by one by the list header
                ResTradeList.ListBean data = reportList.get(i - 1);
                Bundle bundle = new Bundle();
                bundle.putLong("achievement_detail_id", data.getId());
                startFragment(AchievementDetailFragment.class, bundle);
            }
        });
        statusListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The previous option is unchecked before the new one is checked, so exactly one
                // stays marked when the list redraws.
                statusList.get(selectedStatusIndex).setCheck(false);
                selectedStatusIndex = position;
                statusList.get(position).setCheck(true);
                statusAdapter.notifyDataSetChanged();
                titleText.setText(statusList.get(position).getTitle());
                collapseStatusLayout();
                // statusId changes before the reload so the new request uses the newly picked
                // filter.
                statusId = statusList.get(position).getId();
                loadReports(true, true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The title toggles the drop-down, while tapping the drop-down's own layout only closes
        // it.
        if (v.getId() == R.id.view_iv_back) {
            getActivity().finish();
        } else if (v.getId() == R.id.tv_offer_title) {
            if (statusLayoutExpanded) {
                collapseStatusLayout();
            } else {
                expandStatusLayout();
            }
        } else if (v.getId() == R.id.report_list_status_layout) {
            collapseStatusLayout();
        }
    }

    /**
     * expandStatusLayout and collapseStatusLayout each set the flag, the visibility and the title
     * arrow together so the three never disagree.
     */
    private void expandStatusLayout() {
        statusLayoutExpanded = true;
        statusLayout.setVisibility(View.VISIBLE);
        Drawable rightImg = getActivity().getResources().getDrawable(R.drawable.title_select_up);
        // setCompoundDrawables uses the drawable's existing bounds, so the 11 by 7 dp size has to
        // be set here or the icon would not be sized.
        rightImg.setBounds(0, 0, DensityUtils.dpToPx(getActivity(), 11), DensityUtils.dpToPx(getActivity(), 7));
        titleText.setCompoundDrawables(null, null, rightImg, null);

    }

    private void collapseStatusLayout() {
        statusLayoutExpanded = false;
        statusLayout.setVisibility(View.GONE);
        Drawable rightImg = getActivity().getResources().getDrawable(R.drawable.title_select_down);
        rightImg.setBounds(0, 0, DensityUtils.dpToPx(getActivity(), 11), DensityUtils.dpToPx(getActivity(), 7));
        titleText.setCompoundDrawables(null, null, rightImg, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // the first load happens in initData; later resumes reload the list
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            loadReports(true, true);
        }
    }

    @Override
    protected PullToRefreshBase.Mode getPullRefreshMode() {
        // BOTH turns on pull-down refresh and pull-up loading, which call onPullDownRefresh and
        // onPullUpRefresh.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    public void onPullDownRefresh() {
        // The reload is posted through the list view with a 500 ms delay instead of running at
        // once.
        pullRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadReports(true, true);
            }
        }, 500);
    }

    @Override
    public void onPullUpRefresh() {
        pullRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Passing false keeps the current rows and requests the page held in pageNo,
                // appending its results.
                loadReports(false, true);
            }
        }, 500);
    }
}
