/*
 * Shows one customer in two child pages that share one container: a CustomerDynamicByTakeFragment
 * that receives the customer id, code and relation id, and a CordovaFragment given the customer
 * details URL. initData builds both pages, then setListener wires the two title-bar tabs and
 * clicks the left one, so the dynamic page appears first. Each tab's enabled state marks the
 * current page: the tab for the page on screen is disabled and the other is enabled.
 */
package com.quanotor.partner.view.customer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.quanotor.partner.R;
import com.quanotor.partner.base.AppConstants;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.view.CordovaFragment;
import com.quanotor.partner.widget.ToggleTitleBar;

public class CustomerAdminiByTakeFragment extends BaseFragment implements View.OnClickListener {
    private ToggleTitleBar mTtbToggle;
    private ImageView mIvSourceBack;
    private CustomerDynamicByTakeFragment mDetailsFragment;
    private CordovaFragment mDetailsCordovaFragment;
    private long mCustomerId;
    private long mRelationId;
    private String mCustomerCode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_admin;
    }

    @Override
    protected void initView() {
        setVisibleTitleBar(false);
        mTtbToggle = (ToggleTitleBar) findViewById(R.id.ttb_customer_toggle);
        mIvSourceBack = (ImageView) findViewById(R.id.iv_customer_back);
        View ivMore = findViewById(R.id.tv_customer_more);
        // Hidden here, so this screen has no extra menu; only the back icon and the two tabs
        // respond.
        ivMore.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTtbToggle.setTitleRight(R.string.customer_admin_left_right_title);
        mTtbToggle.setTitleLeft(R.string.customer_admin_left_title);
        // A missing customer_id or relationId reads as 0 and a missing customer_code as null; the
        // values are passed on unchanged to both child pages.
        mCustomerId = getArguments().getLong("customer_id", 0);
        mRelationId = getArguments().getLong("relationId");
        mCustomerCode = getArguments().getString("customer_code");
        mDetailsFragment = new CustomerDynamicByTakeFragment();
        Bundle details = new Bundle();
        details.putLong("customer_id", mCustomerId);
        details.putString("customer_code", mCustomerCode);
        details.putLong("relationId", mRelationId);
        mDetailsFragment.setArguments(details);
        mDetailsCordovaFragment = new CordovaFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("customer_id", mCustomerId);
        // Example: customer id 12 and relation id 34 give the details base URL followed by
        // ?customerId=12&relationId=34.
        bundle.putString("url", AppConstants.getCustomerDetailsUrl() + "?customerId=" + mCustomerId + "&relationId=" + mRelationId);
        mDetailsCordovaFragment.setArguments(bundle);
    }

    @Override
    protected void setListener() {
        mIvSourceBack.setOnClickListener(this);
        mTtbToggle.getTitleLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = getChildFragmentManager().a();
                // The isAdded guard runs the container call only for a page not yet in the child
                // manager, so repeated tab clicks reuse the same instance. The other page is
                // touched only while it is visible.
                if (!mDetailsFragment.isAdded()) {
                    transaction.a(R.id.fl_disc_source_contains, mDetailsFragment);
                }
                if (mDetailsCordovaFragment.isVisible()) {
                    transaction.b(mDetailsCordovaFragment);
                }
                transaction.c(mDetailsFragment);
                transaction.h();
                // Disabling the tab just chosen marks it as current and blocks clicking it again.
                mTtbToggle.getTitleLeft().setEnabled(false);
                mTtbToggle.getTitleRight().setEnabled(true);
            }
        });
        mTtbToggle.getTitleRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(mContext, "Turf_details_follow_page");
                FragmentTransaction transaction = getChildFragmentManager().a();
                if (!mDetailsCordovaFragment.isAdded()) {
                    transaction.a(R.id.fl_disc_source_contains, mDetailsCordovaFragment);
                }
                if (mDetailsFragment.isVisible()) {
                    transaction.b(mDetailsFragment);
                }
                transaction.c(mDetailsCordovaFragment);
                transaction.h();
                mTtbToggle.getTitleLeft().setEnabled(true);
                mTtbToggle.getTitleRight().setEnabled(false);
            }
        });
        // Runs the left handler once so the dynamic page is shown first; both fragments must
        // already exist, which initData provides.
        mTtbToggle.getTitleLeft().performClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back finishes the whole hosting activity, not just this fragment.
            case R.id.iv_customer_back:
                ((Activity) mContext).finish();
                break;
            default:
                break;
        }
    }

}
