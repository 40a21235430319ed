/*
 * Shows the details of one deal record, identified by an id passed in the fragment arguments, as
 * amounts plus a horizontal timeline of audit entries. initView looks up the views, then initData
 * reads the id, attaches the adapter to a horizontal list and starts the first loadDetail. On
 * success, handleDetailResponse fills the text fields through bindDetail and rebuilds the timeline
 * list in place. On failure, an error view is shown whose click calls loadDetail again with a
 * progress dialog. A scroll listener shows or hides the edge arrows, and clicking the report link
 * opens a web screen whose URL ends with the same id.
 */
package com.quanotor.business.trade;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.orhanobut.logger.Logger;
import com.quanotor.module_base.utils.PriceFormatter;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqAchievementDetail;
import com.quanotor.partner.common_lib.ResAchievementDetail;
import com.quanotor.partner.config.ApiConfig;
import com.quanotor.partner.cordova.CordovaWebActivity;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.HttpRequestManager;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

@Route(path = "/AchievementDetailFragment/AchievementDetailFragment")
public class AchievementDetailFragment extends BaseFragment implements View.OnClickListener {

    private TextView achievementIdText;
    private TextView achievementTitleText;
    private TextView commissionSituationText;
    private TextView watchReportText;
    private TextView commissionTotalText;
    private TextView proceedsTotalText;
    private TextView consultTotalText;
    private TextView myPercentText;
    private TextView myAchievementText;
    private TextView myRealGotText;
    private RecyclerView timeLineList;
    private ImageView timeLineLeftArrow;
    private ImageView timeLineRightArrow;

    /**
     * Handed to the adapter once in initData and afterwards only mutated in place, each change
     * followed by notifyDataSetChanged, so it must not be reassigned.
     */
    private List<ResAchievementDetail.TradeReportAuditListBean> tradeReportAuditList = new ArrayList<>();
    private AchievementDetailAdapter adapter;
    /**
     * Used both as the request parameter in loadDetail and as the suffix of the report URL in
     * onClick.
     */
    private long achievementDetailId;
    private TextView remainProceedsTotalText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_achievement_detail;
    }

    @Override
    protected void initView() {
        setTitle("业绩详情");

        achievementIdText = (TextView) findView(R.id.achievement_id);
        achievementTitleText = (TextView) findView(R.id.achievement_title);
        commissionSituationText = (TextView) findView(R.id.tv_commission_situation);
        watchReportText = (TextView) findView(R.id.tv_watch_report);
        commissionTotalText = (TextView) findView(R.id.tv_commission_total);
        proceedsTotalText = (TextView) findView(R.id.tv_proceeds_total);
        consultTotalText = (TextView) findView(R.id.tv_consult_total);
        myPercentText = (TextView) findView(R.id.tv_my_percent);
        myAchievementText = (TextView) findView(R.id.tv_my_achievement);
        myAchievementText.getPaint().setFakeBoldText(true);
        myRealGotText = (TextView) findView(R.id.tv_my_real_got);
        myRealGotText.getPaint().setFakeBoldText(true);
        timeLineList = (RecyclerView) findView(R.id.rv_detail_time_line);
        timeLineLeftArrow = (ImageView) findView(R.id.iv_time_line_left);
        timeLineRightArrow = (ImageView) findView(R.id.iv_time_line_right);
        remainProceedsTotalText = (TextView) findView(R.id.tv_remain_proceeds_total);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Requires the fragment to be created with arguments; the default 0 applies only when the
        // key itself is absent.
        achievementDetailId = getArguments().getLong("achievement_detail_id", 0);
        adapter = new AchievementDetailAdapter(tradeReportAuditList, getActivity());
        timeLineList.setAdapter(adapter);
        // The timeline scrolls sideways, which the arrow logic in initListener relies on.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        timeLineList.setLayoutManager(linearLayoutManager);
        // The first load covers the screen with the loading view and passes false so no dialog
        // appears; retries from the error view pass true instead.
        showLoadingView();
        loadDetail(false);
    }


    private void loadDetail(final boolean showDialog) {
        ReqAchievementDetail data = new ReqAchievementDetail(
                achievementDetailId
        );
        // showDialog decides whether the callback receives a context or null.
        HttpRequestManager.requestAchievementDetail(data, true, new ResponseCallback<ResAchievementDetail>(showDialog ? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResAchievementDetail>> response) {
                hideLoadingView();
                handleDetailResponse(response);
            }

            @Override
            public void onError(NonoException error) {
                hideLoadingView();
                Logger.d(error.getDisplayMessage());
                // Retry goes through loadDetail again, so a later success replaces the error state
                // with fresh data.
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadDetail(true);
                    }
                });
            }
        });
    }

    private void handleDetailResponse(Response<Bean<ResAchievementDetail>> response) {
        if (response.body().isSuccess()) {
            ResAchievementDetail data = response.body().getData();
            bindDetail(data);
            // Clearing first keeps a retried load from duplicating entries; with 3 audit entries
            // from the server the list ends up with 5 items, where index 0 and index 4 are the
            // empty pads.
            tradeReportAuditList.clear();
            // empty entries pad both ends of the timeline
            tradeReportAuditList.add(0, new ResAchievementDetail.TradeReportAuditListBean());
            tradeReportAuditList.addAll(data.getTradeReportAuditList());
            tradeReportAuditList.add(new ResAchievementDetail.TradeReportAuditListBean());
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.showToast(context, response.body().getMsg(), Toast.LENGTH_SHORT);
            showErrorView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadDetail(true);
                }
            });
        }
    }

    /**
     * Every amount goes through PriceFormatter and gets the currency suffix; the percent field
     * uses %% so a formatted value such as 12.5 is shown as 12.5 followed by a literal percent
     * sign.
     */
    private void bindDetail(ResAchievementDetail data) {
        achievementIdText.setText("成交编号：" + data.getTradeReportCode());
        achievementTitleText.setText(data.getBaseHouseName());
        commissionSituationText.setText(data.getConditionText());
        commissionTotalText.setText(String.format("%s元", PriceFormatter.format(data.getCommissionTotal())));
        proceedsTotalText.setText(String.format("%s元", PriceFormatter.format(data.getProceedsTotal())));
        consultTotalText.setText(String.format("%s元", PriceFormatter.format(data.getConsultTotal())));
        myPercentText.setText(String.format("%s%%", PriceFormatter.format(data.getMyPercent())));
        myAchievementText.setText(String.format("%s元", PriceFormatter.format(data.getMyAchievement())));
        myRealGotText.setText(String.format("%s元", PriceFormatter.format(data.getMyPaidInPrice())));
        remainProceedsTotalText.setText(String.format("%s元", PriceFormatter.format(data.getRemainProceedsTotal())));
    }

    @Override
    protected void initListener() {
        watchReportText.setOnClickListener(this);

        // Only onScrolled does work; onScrollStateChanged just calls the default.
        timeLineList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // The left arrow is hidden while position 0, the leading pad, is visible,
                    // meaning the list is at its start.
                    if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                        timeLineLeftArrow.setVisibility(View.INVISIBLE);
                    } else {
                        timeLineLeftArrow.setVisibility(View.VISIBLE);
                    }
                    // Compares against the last index, which is the trailing pad; with 5 items the
                    // right arrow hides once position 4 is visible.
                    if (lastVisibleItemPosition == tradeReportAuditList.size() - 1) {
                        timeLineRightArrow.setVisibility(View.INVISIBLE);
                    } else {
                        timeLineRightArrow.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The URL is the trade report base URL with achievementDetailId appended, so an id of 42
        // yields the base URL followed by 42.
        if (view.getId() == R.id.tv_watch_report) {
            Intent intent = new Intent(getActivity(), CordovaWebActivity.class);
            intent.putExtra("title", "成交报告");
            intent.putExtra("url", ApiConfig.getTradeReportUrl() + achievementDetailId);
            intent.putExtra("type", 2);
            startActivity(intent);
        }
    }
}
