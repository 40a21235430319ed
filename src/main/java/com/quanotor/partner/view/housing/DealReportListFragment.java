/*
 * Lists trade reports page by page from TradeRequests.queryTradeList, filtered by a status code
 * picked from a drop-down under the title. Each request is built from mStatus and mCurrentPage: a
 * refresh resets the page to 1 and replaces mList, load-more appends to it, and every successful
 * response advances the page. Picking a status moves the check mark, retitles the screen, sets
 * mStatus and refreshes. The list reloads on every resume after the first, and tapping a row opens
 * the detail screen with that row's id.
 */
package com.quanotor.partner.view.housing;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.item.DealReportAdapter;
import com.quanotor.partner.adapter.item.ReportStatusAdapter;
import com.quanotor.partner.api.TradeRequests;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.DealReportStatusBean;
import com.quanotor.partner.common_lib.ReqTradeList;
import com.quanotor.partner.common_lib.ResTradeList;
import com.quanotor.partner.corelib.pulltorefresh.LLRefreshListView;
import com.quanotor.partner.corelib.pulltorefresh.OnRefreshListener;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.module_base.utils.DensityUtils;
import com.quanotor.partner.view.trade.AchievementDetailFragment;
import com.quanotor.partner.view.trade.UploadReportFragment;
import com.quanotor.partner.widget.CustomListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class DealReportListFragment extends BaseFragment implements View.OnClickListener {
    private LLRefreshListView mListView;
    private DealReportAdapter mAdapter;
    //成交举报列表数据源
    private List<ResTradeList.ListBean> mList = new ArrayList<>();
    /**
     * Holds the page to request next: it is set to 1 on refresh and incremented after each
     * successful response.
     */
    private int mCurrentPage;
    private TextView mTitle;
    private LinearLayout mStatusLayout;
    private List<DealReportStatusBean> mStatusList;
    private ReportStatusAdapter mStatusAdapter;

    /**
     * Open state of the status drop-down, read by the title click to toggle it.
     */
    private boolean mStatusVisible;
    /**
     * Index of the checked entry in mStatusList; it must be unchecked before the check moves.
     */
    private int mCheckPosition;
    /**
     * Status id sent with every request; 0 is the "全部" entry.
     */
    private int mStatus;
    private CustomListView mStatusListView;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_deal_report_list;
    }

    @Override
    protected void initView() {
        mListView = (LLRefreshListView) findViewById(R.id.deal_report_list);
        mTitle = (TextView) findViewById(R.id.tv_offer_title);
        mStatusLayout = (LinearLayout) findViewById(R.id.report_list_status_layout);
        mStatusListView = (CustomListView) findViewById(R.id.deal_report_status_list);
        findViewById(R.id.add_deal_report).setOnClickListener(this);
        // Starts with the drop-down hidden and the down arrow on the title.
        goneStatus();
        setVisibleTitleBar(false);


    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        mAdapter = new DealReportAdapter(getActivity(), mList);
        mListView.setAdapter(mAdapter);
        // Initial status comes from the arguments, defaulting to 0.
        mStatus = getArguments().getInt("deal_report_status", 0);
        mStatusList = new ArrayList<>();
        // Each entry has a title, a checked flag set when its id matches the initial status, and
        // the id sent to the server; the order here fixes the list positions.
        mStatusList.add(new DealReportStatusBean("全部", mStatus == 0 ? true : false, 0));
        mStatusList.add(new DealReportStatusBean("审核中", mStatus == 100 ? true : false, 100));
        mStatusList.add(new DealReportStatusBean("待审核", mStatus == 101 ? true : false, 101));
        mStatusList.add(new DealReportStatusBean("审核完成", mStatus == 200 ? true : false, 200));
        mStatusList.add(new DealReportStatusBean("已撤单", mStatus == 500 ? true : false, 500));
        mStatusList.add(new DealReportStatusBean("退单申请中", mStatus == 600 ? true : false, 600));
        mStatusList.add(new DealReportStatusBean("已退单", mStatus == 601 ? true : false, 601));
        mStatusList.add(new DealReportStatusBean("不通过", mStatus == 300 ? true : false, 300));
        mStatusList.add(new DealReportStatusBean("已完成", mStatus == 400 ? true : false, 400));
        mStatusAdapter = new ReportStatusAdapter(getActivity(), mStatusList);
        mStatusListView.setAdapter(mStatusAdapter);
        // If no id matches mStatus, the title is not set and mCheckPosition stays 0.
        for (DealReportStatusBean bean : mStatusList) {
            if (bean.getId() == mStatus) {
                mTitle.setText(bean.getTitle());
                mCheckPosition = mStatusList.indexOf(bean);
            }
        }
        //按默认的查询条件加载
        getTrade(true);
    }

    /**
     * 获取成交信息
     */
    private void getTrade(final boolean isRefresh) {
        // Refresh restarts at page 1; load-more reuses mCurrentPage, which the last success
        // already advanced.
        if (isRefresh) {
            mCurrentPage = 1;
        }
        TradeRequests.queryTradeList(new ReqTradeList(mStatus, mCurrentPage), true, new BeanSubscriber<ResTradeList>() {

            @Override
            public void onResponses(Response<Bean<ResTradeList>> response) {
                // On a missing or unsuccessful body, only the spinner stops; the list and page are
                // unchanged, so the next load-more asks for the same page.
                if (response.body() == null || !response.body().isSuccess()) {
                    mListView.onRefreshComplete();
                    return;
                }
                // Clearing waits for a successful response, so a failed refresh keeps the old rows
                // on screen.
                if (isRefresh) {
                    mList.clear();
                }
                mList.addAll(response.body().getData().getList());
                mAdapter.notifyDataSetChanged();
                if (mList.size() == 0) {
                    findViewById(R.id.ll_no_list).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.ll_no_list).setVisibility(View.GONE);
                }
                // For example, a refresh requests page 1, this sets the page to 2, and the next
                // load-more requests page 2.
                mCurrentPage++;
                mListView.onRefreshComplete();
            }

            @Override
            public void onFailures(NonoException nonoException) {
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void setListener() {
        mListView.setRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTrade(true);
            }

            @Override
            public void onLoadMore() {
                getTrade(false);
            }
        });
        // BOTH enables pull-down refresh and pull-up load-more, which map to the two callbacks
        // above.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mTitle.setOnClickListener(this);
        mStatusLayout.setOnClickListener(this);
        findViewById(R.id.view_iv_back).setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row positions in the refresh list run one past mList, so i - 1 maps the tapped
                // row back to its bean.
                ResTradeList.ListBean bean = mList.get(i - 1);
                Bundle bundle = new Bundle();
                bundle.putLong("achievement_detail_id", bean.getId());
                go(AchievementDetailFragment.class, bundle);
            }
        });
        mStatusListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The old entry is unchecked before the new one is checked, so only one stays
                // checked.
                mStatusList.get(mCheckPosition).setCheck(false);
                mCheckPosition = position;
                mStatusList.get(position).setCheck(true);
                mStatusAdapter.notifyDataSetChanged();
                mTitle.setText(mStatusList.get(position).getTitle());
                goneStatus();
                // mStatus is set before getTrade so the refresh queries the newly picked status.
                mStatus = mStatusList.get(position).getId();
                getTrade(true);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_deal_report:
                go(UploadReportFragment.class);
                break;
            case R.id.view_iv_back:
                getActivity().finish();
                break;
            case R.id.tv_offer_title:
                if (mStatusVisible) {
                    goneStatus();
                } else {
                    showStatus();
                }
                break;
            // Tapping the overlay area around the status list closes it.
            case R.id.report_list_status_layout:
                goneStatus();
                break;
        }
    }

    /**
     * 显示状态列表并把标题图标换成向上箭头
     */
    private void showStatus() {
        mStatusVisible = true;
        mStatusLayout.setVisibility(View.VISIBLE);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set first to 11×7
        // dp converted to pixels.
        Drawable nav_up = getActivity().getResources().getDrawable(R.drawable.title_select_up);
        nav_up.setBounds(0, 0, DensityUtils.dpToPx(getActivity(), 11), DensityUtils.dpToPx(getActivity(), 7));
        mTitle.setCompoundDrawables(null, null, nav_up, null);
    }

    /**
     * 隐藏状态列表并把标题图标换成向下箭头
     */
    private void goneStatus() {
        mStatusVisible = false;
        mStatusLayout.setVisibility(View.GONE);
        Drawable nav_up = getActivity().getResources().getDrawable(R.drawable.title_select_down);
        nav_up.setBounds(0, 0, DensityUtils.dpToPx(getActivity(), 11), DensityUtils.dpToPx(getActivity(), 7));
        mTitle.setCompoundDrawables(null, null, nav_up, null);
    }

    //是否第一次进入界面
    private boolean mIsFirstIn = true;

    @Override
    public void onResume() {
        super.onResume();
        if (mIsFirstIn) {
            mIsFirstIn = false;
        } else {
            getTrade(true);
        }
    }
}
