/*
 * Shows a form for scheduling a viewing for one relationId, taken from the fragment arguments.
 * loadDetail fills the project name, customer name, phone and company from the server. Tapping the
 * time label opens a TimeSelector that sets selectedTime and the label together. On submit, the
 * label and a non-blank company name are checked before takeLook is sent with relationId,
 * selectedTime and the company name. A successful reply posts HideOperationEvent and finishes the
 * host activity.
 */
package com.quanotor.business.customer.recommenddetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.quanotor.module_base.utils.DateUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqDetailForAgency;
import com.quanotor.partner.common_lib.ReqTakeLook;
import com.quanotor.partner.common_lib.ResDetailForAgency;
import com.quanotor.partner.event.HideOperationEvent;
import com.quanotor.partner.utils.TextStyleUtils;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.CustomerApi;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.widget.timeselector.TimeSelector;
import com.quanotor.resources.R.IdRes;
import com.quanotor.resources.R.LayoutRes;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 安排看房
 */
public class PlanExploreFragment extends BaseFragment {
    private TimeSelector timeSelector;
    private TextView exploreTimeView;
    private TextView projectNameView;
    private TextView customerNameView;
    private TextView customerPhoneView;
    private EditText companyNameEdit;
    private TextView submitView;
    /**
     * Stays 0 until a time is picked. It is set only together with the label text, so a non-empty
     * label means this value came from the selector.
     */
    private long selectedTime;
    /**
     * Read in initData; both the detail request and the takeLook submission use it.
     */
    private String relationId;

    @Override
    protected int getLayoutId() {
        return LayoutRes.fragment_plan_explore;
    }

    @Override
    protected void initView() {
        exploreTimeView = (TextView) findView(IdRes.tv_explore_time);
        projectNameView = (TextView) findView(IdRes.tv_project_name);
        customerNameView = (TextView) findView(IdRes.tv_customer_name);
        customerPhoneView = (TextView) findView(IdRes.tv_customer_phone);
        companyNameEdit = (EditText) findView(IdRes.et_company_name);
        submitView = (TextView) findView(IdRes.tv_submit);
        TextStyleUtils.applyTitleStyle(findView(IdRes.tv_explore_time_title));
        TextStyleUtils.applyTitleStyle(findView(IdRes.tv_project_name_title));
        TextStyleUtils.applyTitleStyle(findView(IdRes.tv_customer_name_title));
        TextStyleUtils.applyTitleStyle(findView(IdRes.tv_customer_phone_title));
        TextStyleUtils.applyTitleStyle(findView(IdRes.tv_company_name_title));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Requires arguments carrying "relationId"; the getString call fails on null arguments.
        relationId = getArguments().getString("relationId");
        setTitle("安排看房");
        showLoading();
        loadDetail();
    }

    /**
     * 获得详情
     */
    private void loadDetail() {
        // On failure the fields stay empty and the error is only logged; the user can still fill
        // them in and submit.
        CustomerApi.getDetailForAgency(new ReqDetailForAgency(relationId), new ResponseCallback<ResDetailForAgency>() {

            @Override
            public void onSuccess(Response<Bean<ResDetailForAgency>> response) {
                hideLoading();
                if (response.body().isSuccess()) {
                    projectNameView.setText(response.body().getData().getHouseTitle());
                    customerNameView.setText(response.body().getData().getCustomerName());
                    customerPhoneView.setText(response.body().getData().getPhoneNumber());
                    // The company name is only a prefill; submit reads whatever is in the edit box
                    // at that moment.
                    companyNameEdit.setText(response.body().getData().getCustomerCompanyName());
                } else {
                    ToastUtils.showMessage(mContext, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException t) {
                hideLoading();
                Logger.d(t.getDisplayMessage());
            }
        });

    }

    @Override
    protected void bindListeners() {
        exploreTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new selector is built on each tap; it is set to pick year, month, day, hour
                // and minute, and it loops.
                timeSelector = new TimeSelector(getContext(), new TimeSelector.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelected(long time) {
                        String timeText = DateUtils.formatDateTime(time);
                        // A pick whose formatted text is empty changes neither the label nor
                        // selectedTime.
                        if (!TextUtils.isEmpty(timeText)) {
                            selectedTime = time;
                            exploreTimeView.setText(timeText);
                        }
                    }
                }, TimeSelector.STYLE.NO_LIMIT);
                timeSelector.setMode(TimeSelector.MODE.YMDHM);
                timeSelector.setLoop(true);
                timeSelector.show();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat taps that isFastClick flags are dropped before any check or request.
                if (ClickUtils.isFastClick()) return;
                // The label is checked instead of selectedTime; per the rule on selectedTime, an
                // empty label means no time was picked.
                if (TextUtils.isEmpty(exploreTimeView.getText().toString())) {
                    ToastUtils.showMessage(mContext, "请选择带看开始时间");
                    return;
                }
                // Trimmed, so input made only of spaces counts as missing.
                String companyNameStr = companyNameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(companyNameStr)) {
                    ToastUtils.showMessage(mContext, "请完善公司名称");
                    return;
                }
                CustomerApi.takeLook(new ReqTakeLook(relationId, selectedTime, companyNameStr), new ResponseCallback<Data>(mContext) {
                    @Override
                    public void onSuccess(Response<Bean<Data>> response) {
                        if (response.body().isSuccess()) {
                            // Posted before the activity finishes, so listeners can hide the
                            // related operation.
                            EventBus.getDefault().post(new HideOperationEvent());
                            // getActivity() may be null if the reply arrives after the fragment is
                            // detached.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else {
                            ToastUtils.showMessage(mContext, response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(NonoException t) {
                        Logger.d(t.getDisplayMessage());
                        // Shows the failure message; the form stays open so the user can submit
                        // again.
                        ToastUtils.showMessage(mContext, t.getDisplayMessage());
                    }
                });
            }
        });
    }
}
