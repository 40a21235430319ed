/*
 * Offers three service fee types for one trade report and opens ApplyServiceFeeSubmitFragment with
 * the chosen type. The trade id comes from the fragment arguments and is passed on unchanged with
 * type 1, 2 or 3. When an ApplyServiceFeeSubmitEvent arrives, the host activity finishes.
 */
package com.quanotor.partner.view.trade;

import android.os.Bundle;
import android.view.View;

import com.quanotor.partner.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.event.ApplyServiceFeeSubmitEvent;

/**
 * 描述：申请服务费 - 咨询服务费类型选择
 */

public class ApplyServiceFeeFragment extends BaseFragment {

    private long tradeId;
    private View mCustomerServiceFee;
    private View mOwnerServiceFee;
    private View mCustomerAndOwnerServiceFee;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_apply_service_fee;
    }

    @Override
    protected void initView() {
        mCustomerServiceFee = findViewById(R.id.ll_customer_service_fee);
        mOwnerServiceFee = findViewById(R.id.ll_owner_service_fee);
        mCustomerAndOwnerServiceFee = findViewById(R.id.ll_customer_and_owner_service_fee);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("咨询服务费类型");
        // Defaults to -1 when the argument is absent, and is forwarded as it is.
        tradeId = getArguments().getLong("tradeReportId", -1);
    }

    @Override
    protected void setListener() {
        // The row bound to ll_customer_service_fee passes type 1, ll_owner_service_fee passes 2
        // and ll_customer_and_owner_service_fee passes 3. The rest of each bundle is identical.
        mCustomerServiceFee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("tradeReportId", tradeId);
                bundle.putInt("apply_service_fee", 1);
                go(ApplyServiceFeeSubmitFragment.class,bundle);

            }
        });
        mOwnerServiceFee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("tradeReportId", tradeId);
                bundle.putInt("apply_service_fee", 2);
                go(ApplyServiceFeeSubmitFragment.class,bundle);
            }
        });
        mCustomerAndOwnerServiceFee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("tradeReportId", tradeId);
                bundle.putInt("apply_service_fee", 3);
                go(ApplyServiceFeeSubmitFragment.class,bundle);
            }
        });
    }

    @Override
    public void onEventMainThread(Object object) {
        super.onEventMainThread(object);
        // Only this event type closes the screen; other events go only to the base class.
        if(object instanceof ApplyServiceFeeSubmitEvent){
            getActivity().finish();
        }
    }
}
