/*
 * Confirms an uploaded report and offers two next steps: applying for a service fee or viewing the
 * achievement detail. Each one forwards the same trade report id and closes this activity.
 */
package com.quanotor.partner.view.trade;

import android.os.Bundle;
import android.view.View;

import com.quanotor.partner.R;
import com.quanotor.partner.base.fragment.BaseFragment;

/**
 * @描述 上传报备成功
 */

public class UploadReportSuccessFragment extends BaseFragment {
    private View mApplyServiceFee;
    private View mAchievementDetail;

    /**
     * Holds -1 when the arguments lack "tradeReportId"; the click handlers act only on positive
     * values.
     */
    private long tradeId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_upload_report_success;
    }

    @Override
    protected void initView() {
        mApplyServiceFee = findViewById(R.id.rl_apply_consult_service_fee);
        mAchievementDetail = findViewById(R.id.rl_go_achievement_detail);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("详情");
        // Requires arguments to be set when the fragment is created.
        tradeId = getArguments().getLong("tradeReportId", -1);
    }

    @Override
    protected void setListener() {

        mApplyServiceFee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no valid id the tap does nothing, and the screen stays open.
                if (tradeId > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("tradeReportId", tradeId);
                    go(ApplyServiceFeeFragment.class, bundle);
                    getActivity().finish();
                }
            }
        });

        mAchievementDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tradeId > 0) {
                    Bundle bundle = new Bundle();
                    // The same id is passed under a different key than the one the service-fee
                    // screen receives.
                    bundle.putLong("achievement_detail_id", tradeId);
                    go(AchievementDetailFragment.class, bundle);
                    getActivity().finish();
                }
            }
        });
    }
}
