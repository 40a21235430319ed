/*
 * Shows the detail of one achievement record and lets the user approve it, refuse it or open its
 * report. The record id comes from the fragment arguments. initData queries the detail, and
 * onResponse fills the text fields and rebuilds the horizontal timeline list that mList shares
 * with the adapter. Approve and refuse both go through check, whose reply is rendered by the same
 * onResponse, so the screen refreshes from the server's answer. Refusal takes two steps: the
 * refuse button opens DetailRefuseInfoFragment, and the StringEvent delivered back triggers the
 * check with its text. A scroll listener shows or hides the arrows at each end of the timeline.
 */
package com.quanotor.partner.view.trade;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.quanotor.partner.R;
import com.quanotor.partner.adapter.item.AchievementAdapter;
import com.quanotor.partner.api.TradeRequests;
import com.quanotor.partner.base.AppConstants;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqAchievementDetail;
import com.quanotor.partner.common_lib.ReqCheckAchievement;
import com.quanotor.partner.common_lib.ResAchievementDetail;
import com.quanotor.partner.event.StringEvent;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.NumberFormatUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.cordova.CordovaWebActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class AchievementDetailFragment extends BaseFragment implements View.OnClickListener {

    private TextView mPass;
    private TextView mNoPass;
    private TextView mId;
    private TextView mTitle;
    private TextView mCommissionSituation;
    private TextView mWatchReport;
    private TextView mCommissionTotal;
    private TextView mProceedsTotal;
    private TextView mConsultTotal;
    private TextView mPercent;
    private TextView mMyAchievement;
    private TextView mMyRealGot;
    private RecyclerView mTimeLine;
    /**
     * Record id from the arguments, 0 if absent; used in every request and in the report URL.
     */
    private long mAchievementId;
    /**
     * Backing list of the timeline adapter. onResponse clears and refills it in place rather than
     * reassigning it.
     */
    private List<ResAchievementDetail.TradeReportAuditListBean> mList = new ArrayList<>();
    private AchievementAdapter mAdapter;
    private ImageView mLeftArrow;
    private ImageView mRightArrow;
    private TextView mRemainProceedsTotal;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_achievement_detail;
    }

    @Override
    protected void initView() {
        setTitle("业绩详情");
        mPass = (TextView) findViewById(R.id.achievement_detail_pass);
        mNoPass = (TextView) findViewById(R.id.achievement_detail_no_pass);
        mId = (TextView) findViewById(R.id.achievement_id);
        mTitle = (TextView) findViewById(R.id.achievement_title);
        mCommissionSituation = (TextView) findViewById(R.id.tv_commission_situation);
        mWatchReport = (TextView) findViewById(R.id.tv_watch_report);
        mCommissionTotal = (TextView) findViewById(R.id.tv_commission_total);
        mProceedsTotal = (TextView) findViewById(R.id.tv_proceeds_total);
        mConsultTotal = (TextView) findViewById(R.id.tv_consult_total);
        mPercent = (TextView) findViewById(R.id.tv_my_percent);
        mMyAchievement = (TextView) findViewById(R.id.tv_my_achievement);
        mMyRealGot = (TextView) findViewById(R.id.tv_my_real_got);
        mTimeLine = (RecyclerView) findViewById(R.id.rv_detail_time_line);
        mLeftArrow = (ImageView) findViewById(R.id.iv_time_line_left);
        mRightArrow = (ImageView) findViewById(R.id.iv_time_line_right);
        mRemainProceedsTotal = (TextView) findViewById(R.id.tv_remain_proceeds_total);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mAchievementId = getArguments().getLong("achievement_detail_id", 0);

        mAdapter = new AchievementAdapter(mList, getActivity());
        mTimeLine.setAdapter(mAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // The horizontal orientation turns the audit entries into a side-scrolling timeline.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTimeLine.setLayoutManager(linearLayoutManager);

        // Both callbacks hide the loading view. A failure is only logged, leaving the fields as
        // they were.
        TradeRequests.queryAchievementDetail(new ReqAchievementDetail(mAchievementId),
                true, new BeanSubscriber<ResAchievementDetail>(mContext) {
                    @Override
                    public void onResponses(Response<Bean<ResAchievementDetail>> response) {
                        hideInitLoading();
                        AchievementDetailFragment.this.onResponse(response);
                    }

                    @Override
                    public void onFailures(NonoException e) {
                        hideInitLoading();
                        Logger.d((Object) e.getDisplayMessage());
                    }
                });
    }

    /**
     * A successful body fills the fields and rebuilds the timeline with a blank entry at each end;
     * three audit entries become a list of five, with positions 0 and 4 blank. A failed body shows
     * its message as a toast and leaves the screen unchanged.
     */
    private void onResponse(Response<Bean<ResAchievementDetail>> response) {
        hideInitLoading();
        if (response.body().isSuccess()) {
            ResAchievementDetail data = response.body().getData();
            initDetail(data);
            mList.clear();
            mList.add(0, new ResAchievementDetail.TradeReportAuditListBean());
            mList.addAll(data.getTradeReportAuditList());
            mList.add(new ResAchievementDetail.TradeReportAuditListBean());
            mAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.showToast(mContext, response.body().getMsg(), Toast.LENGTH_SHORT);
        }
    }

    private void initDetail(ResAchievementDetail data) {
        // Money amounts go through NumberFormatUtils and get a yuan suffix. The percent line uses
        // %% to print a literal percent sign after the formatted value.
        mId.setText(String.format("成交编号：%d", data.getTradeReportId()));
        mTitle.setText(data.getBaseHouseName());
        mCommissionSituation.setText(data.getConditionText());
        mCommissionTotal.setText(String.format("%s元",
                NumberFormatUtils.formatNumber(data.getCommissionTotal())));//佣金总额
        mProceedsTotal.setText(String.format("%s元",
                NumberFormatUtils.formatNumber(data.getProceedsTotal())));
        mConsultTotal.setText(String.format("%s元",
                NumberFormatUtils.formatNumber(data.getConsultTotal())));
        mPercent.setText(String.format("%s%%", NumberFormatUtils.formatNumber(data.getMyPercent())));//个人所占比例
        mMyAchievement.setText(String.format("%s元",
                NumberFormatUtils.formatNumber(data.getMyAchievement())));

        mMyRealGot.setText(String.format("%s元",
                NumberFormatUtils.formatNumber(data.getMyPaidInPrice())));//已实得总额

        mRemainProceedsTotal.setText(String.format("%s元",
                NumberFormatUtils.formatNumber(data.getRemainProceedsTotal())));//未回款总额

        // The ll_bottom row shows only while isAudit is true, so a reply from check that clears
        // the flag hides it.
        findViewById(R.id.ll_bottom).setVisibility(data.isAudit() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setListener() {
        mWatchReport.setOnClickListener(this);
        mPass.setOnClickListener(this);
        mNoPass.setOnClickListener(this);
        mTimeLine.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager lManager = (LinearLayoutManager) layoutManager;
                    int lastVisiblePosition = lManager.findLastVisibleItemPosition();
                    // The left arrow hides while the leading blank entry at position 0 is visible.
                    if (lManager.findFirstVisibleItemPosition() == 0) {
                        mLeftArrow.setVisibility(View.INVISIBLE);
                    } else {
                        mLeftArrow.setVisibility(View.VISIBLE);
                    }
                    // The right arrow hides only when the last visible item is the trailing blank
                    // entry, which is mList.size() - 1.
                    if (lastVisiblePosition == mList.size() - 1) {
                        mRightArrow.setVisibility(View.INVISIBLE);
                    } else {
                        mRightArrow.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_watch_report:
                // The report URL is the base from AppConstants with the record id appended
                // directly; the activity is opened with type 4.
                Intent intent = new Intent(getActivity(), CordovaWebActivity.class);
                intent.putExtra("title", "成交报告");
                intent.putExtra("url", AppConstants.getBargainReportUrl()+mAchievementId);
                intent.putExtra("type", 4);
                startActivity(intent);
                break;
            case R.id.achievement_detail_pass:
                // Approve sends 1201 with the id; refusal sends 1202 from onEventMainThread
                // instead.
                check(new ReqCheckAchievement(mAchievementId, 1201));
                break;
            case R.id.achievement_detail_no_pass:
                // Refusal does not call check here; it waits for the StringEvent posted back.
                go(DetailRefuseInfoFragment.class);
                break;
        }
    }

    /**
     * Sends the check request with the loading flag set and renders the reply through onResponse,
     * just like the initial query. Failures are only logged.
     */
    private void check(ReqCheckAchievement req) {

        TradeRequests.checkAchievement(req, true, new BeanSubscriber<ResAchievementDetail>(mContext) {
            @Override
            public void onResponses(Response<Bean<ResAchievementDetail>> response) {
                hideInitLoading();
                AchievementDetailFragment.this.onResponse(response);
            }

            @Override
            public void onFailures(NonoException e) {
                hideInitLoading();
                Logger.d((Object) e.getDisplayMessage());
            }
        });

    }

    @Override
    public void onEventMainThread(Object message) {
        super.onEventMainThread(message);
        //处理审核不通过的结果
        if (message instanceof StringEvent) {
            StringEvent stringEvent = (StringEvent) message;
            check(new ReqCheckAchievement(mAchievementId, 1202, stringEvent.getValue()));
        }
    }
}
