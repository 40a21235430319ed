/*
 * Lets the user schedule a property viewing for one recommendation relation and submit it.
 * initData reads the relation id from the arguments and calls loadExploreDetail, which fills the
 * project, customer and company fields. setListeners wires the time picker, which writes the
 * shared exploreTime field, and the submit button, which reads that field together with the
 * trimmed company name. On a successful submit it posts TakeLookEvent and ProjectStatusEvent and
 * finishes the host activity.
 */
package com.quanotor.customer.function.recommenddetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.customer.R;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqDetailForAgency;
import com.quanotor.partner.common_lib.ReqTakeLook;
import com.quanotor.partner.common_lib.ResDetailForAgency;
import com.quanotor.partner.event.ProjectStatusEvent;
import com.quanotor.partner.event.TakeLookEvent;
import com.quanotor.partner.utils.ViewUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.api.RequestSender;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.widget.timeselector.TimeSelector;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

// 预约看房
@Route(path = "/PlanExploreFragment/PlanExploreFragment")
public class PlanExploreFragment extends BaseFragment {

    private TextView exploreTimeView;
    private TextView projectNameView;
    private TextView customerNameView;
    private TextView customerPhoneView;
    private EditText companyNameInput;
    private TextView submitView;
    /**
     * Key of the relation record, read once in initData and sent in both the detail request and
     * the take-look request.
     */
    private String relationId;
    /**
     * Stays 0 until the picker delivers a timestamp that formats to a non-empty string; submit
     * checks the label text, not this value.
     */
    private long exploreTime;
    /**
     * A new selector is built on every tap of the time field, so no picker state carries over
     * between taps.
     */
    private TimeSelector timeSelector;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plan_explore;
    }

    @Override
    protected void initView() {
        exploreTimeView = findView(R.id.tv_explore_time);
        projectNameView = findView(R.id.tv_project_name);
        customerNameView = findView(R.id.tv_customer_name);
        customerPhoneView = findView(R.id.tv_customer_phone);
        companyNameInput = findView(R.id.et_company_name);
        submitView = findView(R.id.tv_submit);

        ViewUtils.applyTitleStyle(findView(R.id.tv_explore_time_title));
        ViewUtils.applyTitleStyle(findView(R.id.tv_project_name_title));
        ViewUtils.applyTitleStyle(findView(R.id.tv_customer_name_title));
        ViewUtils.applyTitleStyle(findView(R.id.tv_customer_phone_title));
        ViewUtils.applyTitleStyle(findView(R.id.tv_company_name_title));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getArguments() must be non-null here; Bundle.getString returns null if "relationId" was
        // not put.
        relationId = getArguments().getString("relationId");
        setTitle("安排看房");
        // The loading state is cleared in both the success and the error callback of
        // loadExploreDetail.
        showLoading();
        loadExploreDetail();
    }

    private void loadExploreDetail() {
        RequestSender.getDetailForAgency(new ReqDetailForAgency(relationId), new HttpCallback<ResDetailForAgency>() {
            @Override
            public void onResponse(Response<Bean<ResDetailForAgency>> response) {
                hideLoading();
                if (response.body().isSuccess()) {
                    projectNameView.setText(response.body().getData().getHouseTitle());
                    customerNameView.setText(response.body().getData().getCustomerName());
                    customerPhoneView.setText(response.body().getData().getPhoneNumber());
                    // The company name is prefilled into an editable field, so the user can change
                    // it before submitting.
                    companyNameInput.setText(response.body().getData().getCustomerCompanyName());

                } else {
                    // On a business failure the fields keep their layout defaults and the server
                    // message is shown.
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException exception) {
                hideLoading();
                // A network error is only logged, so the user sees empty fields with no toast.
                Logger.log((Object) exception.getDisplayMessage());
            }
        });
    }

    @Override
    protected void setListeners() {
        // 带看时间
        exploreTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSelector = new TimeSelector(getContext(), new TimeSelector.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(long timestamp) {
                        String timeString = TimeUtils.formatDateTime(timestamp);
                        // An empty formatted string is ignored, which keeps the previous
                        // exploreTime and label unchanged.
                        if (TextUtils.isEmpty(timeString)) {
                            return;
                        }
                        exploreTime = timestamp;
                        exploreTimeView.setText(timeString);
                    }
                }, TimeSelector.STYLE.NO_LIMIT);
                // YMDHM mode asks for year, month, day, hour and minute; loop lets the wheels wrap
                // around.
                timeSelector.setMode(TimeSelector.MODE.YMDHM);
                timeSelector.setLoop(true);
                timeSelector.show();
            }
        });
        // 提交
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops rapid repeated taps so the take-look request is not sent twice.
                if (ClickUtils.isFastClick())return;
                // 检查输入内容
                if (TextUtils.isEmpty(exploreTimeView.getText().toString())) {
                    ToastUtils.showShort("请选择带看开始时间");
                    return;
                }
                // Trimming makes a whitespace-only company name count as empty.
                String companyName = companyNameInput.getText().toString().trim();
                if (TextUtils.isEmpty(companyName)) {
                    ToastUtils.showShort("请完善公司名称");
                    return;
                }
                // 请求接口
                ReqTakeLook reqTakeLook = new ReqTakeLook(relationId,exploreTime,companyName);
                RequestSender.takeLook(reqTakeLook, new HttpCallback<Data>(context) {
                    @Override
                    public void onResponse(Response<Bean<Data>> response) {
                        if (response.body().isSuccess()) {
                            // RecommendDetailFragment handles TakeLookEvent by hiding its "发起带看"
                            // button.
                            EventBus.getDefault().post(new TakeLookEvent());
                            EventBus.getDefault().post(new ProjectStatusEvent());
                            // The response can arrive after the fragment is detached, when
                            // getActivity() returns null.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }else {
                            ToastUtils.showShort(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(NonoException exception) {
                        Logger.log((Object) exception.getDisplayMessage());
                        ToastUtils.showShort(exception.getDisplayMessage());
                    }
                });
            }
        });
    }
}
