/*
 * Shows the details of one allocation, picked by the "id" argument, as a flat list built from
 * grouped sections, and lets the user accept or reject it. initData binds the list and calls
 * loadDetails. Its response fills dataList through showDetails and makes the two action buttons
 * visible when the server allows operation. Rejecting goes through a reason dialog before
 * submitHandle, while accepting calls submitHandle at once and, on success, opens
 * AddCustomerFragment with the returned customer. Tapping a row of item type 5 stores its content
 * as phoneNumber and requests the call permission, and the call is placed in onPermissionGranted.
 */
package com.quanotor.customer.function.distributiondetails;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanotor.partner.common_lib.R;
import com.quanotor.customer.function.addcustomer.AddCustomerFragment;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.module_base.utils.PhoneUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.DistributionDetailsBean;
import com.quanotor.partner.common_lib.ReqDistributionDetails;
import com.quanotor.partner.common_lib.ReqHandleDistributions;
import com.quanotor.partner.common_lib.ResDistributionDetails;
import com.quanotor.partner.common_lib.ResHandleDistributions;
import com.quanotor.partner.event.CloseEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.RequestSender;
import com.quanotor.partner.log.Logger;
import com.quanotor.partnerui.musicplayer.MusicPlayerManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

@Route(path = "/customer/distributionDetail")
public class DistributionDetailsFragment extends BaseFragment {

    /**
     * Request code for the call permission; onPermissionGranted matches on it so that only this
     * request dials.
     */
    private static final int REQUEST_CALL_PHONE = 0x123;
    private RecyclerView recyclerView;
    /**
     * Filled in place by showDetails and indexed by position in the row click listener, so its
     * order must match the rows shown.
     */
    private List<DistributionDetailsBean.ModelInfoBean> dataList = new ArrayList<>();
    private DistributionDetailsAdapter adapter;
    /**
     * Read from the "id" argument in initData, before loadDetails needs it; it is sent with both
     * requests and forwarded as "AllocId".
     */
    private String allocId;
    private TextView invalidateButton;
    private TextView validateButton;
    /**
     * Holds the number between the row tap and onPermissionGranted, which receives only the
     * request code.
     */
    private String phoneNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_distribution_details;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findView(R.id.rv_fragment_distribution_details);
        invalidateButton = (TextView) findView(R.id.tv_invalidate_fragment_distribution_details);
        validateButton = (TextView) findView(R.id.tv_validate_fragment_distribution_details);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        String title = getStringArgument("title");
        // Must be set before loadDetails runs below, because the detail request is built from it.
        allocId = getStringArgument("id");

        setTitle(title);
        // The adapter is created here and initListener registers on it, so initData has to run
        // before initListener.
        adapter = new DistributionDetailsAdapter(dataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // No item animations run when notifyDataSetChanged rebuilds the whole list.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        loadDetails();

    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DistributionDetailsBean.ModelInfoBean modelInfoBean = dataList.get(position);
                // Only type 5 rows react to taps, and a row with empty content returns before any
                // permission prompt.
                if (modelInfoBean.getItemType() == 5) { //联系方式
                    if (TextUtils.isEmpty(modelInfoBean.getContent())) return;
                    phoneNumber = modelInfoBean.getContent();
                    requestPermission(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
                }
            }
        });
        invalidateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Quick repeated taps return early, so one burst of taps opens at most one dialog.
                if (ClickUtils.isFastClick()) return;

                final InvalidReasonDialog dialog = new InvalidReasonDialog(getContext());
                dialog.setOnConfirmListener(new InvalidReasonDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String reason) {
                        // An empty reason keeps the dialog open with a toast; only a non-empty
                        // reason is submitted, and then the dialog is dismissed.
                        if (TextUtils.isEmpty(reason)) {
                            ToastUtils.showShort("请说明无效原因");
                            return;
                        }
                        submitHandle(false, reason);
                        dialog.dismissDialog();
                    }
                }).cancelable(true).canceledOnTouchOutside(true).width(- 2).height(- 2).gravity(Gravity.CENTER).showDialog();
            }
        });
        validateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) return;
                // Accepting sends no memo; the memo is only used on the reject path.
                submitHandle(true, null);
            }
        });
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        switch (requestCode){
            case REQUEST_CALL_PHONE:
                // Guards against a grant that arrives without a stored number.
                if (TextUtils.isEmpty(phoneNumber)) return;
                PhoneUtils.callPhone(context, phoneNumber);
                break;
        }
    }

    private void loadDetails() {
        RequestSender.send(new ReqDistributionDetails(allocId), new HttpCallback<ResDistributionDetails>(context) {
            @Override
            public void onSuccess(Response<Bean<ResDistributionDetails>> response) {
                if (response.body().isSuccess()) {
                    showDetails(response.body().getData().getList());
                    // getIfOperation returns a boxed Boolean, so the null check avoids an unboxing
                    // exception. This code only ever makes the buttons visible and never hides
                    // them again.
                    if (response.body().getData().getIfOperation() != null && response.body().getData().getIfOperation()) {
                        invalidateButton.setVisibility(View.VISIBLE);
                        validateButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                // Failures are only logged; the list and buttons keep their current state.
                Logger.log((Object) exception.getDisplayMessage());
            }
        });
    }

    /**
     * Flattens each section into a header row (type 0, carrying the model name as superTitle), its
     * info rows, and a footer row (type -1). For example, a section with 3 infos followed by a
     * section with null infos gives header, 3 infos, footer, header, footer, which is 7 rows.
     */
    private void showDetails(List<DistributionDetailsBean> list) {
        //添加数据
        dataList.clear();
        // A null list returns right after clearing, before the adapter is notified.
        if (list == null) return;
        for (DistributionDetailsBean bean : list) {
            DistributionDetailsBean.ModelInfoBean headerBean = new DistributionDetailsBean.ModelInfoBean(0);
            headerBean.setSuperTitle(bean.getModelName());
            //添加头
            dataList.add(headerBean);
            //添加数据
            if (bean.getModelInfo() != null) {
                dataList.addAll(bean.getModelInfo());
            }
            //添加尾
            dataList.add(new DistributionDetailsBean.ModelInfoBean(-1));
        }
        adapter.notifyDataSetChanged();
    }


    /** 处理 */
    private void submitHandle(final boolean validate, String memo) {
        // The validate flag becomes status 1 for accept and 0 for reject; memo is null when
        // accepting.
        ReqHandleDistributions login = new ReqHandleDistributions(allocId, validate ? 1 : 0, memo);
        RequestSender.send(login, new HttpCallback<ResHandleDistributions>(context) {
            @Override
            public void onSuccess(Response<Bean<ResHandleDistributions>> response) {
                if (response.body().isSuccess()) {
                    // On reject, the screen toasts and finishes its activity. On accept, it opens
                    // AddCustomerFragment only if a customer came back, and otherwise stays put.
                    if(!validate){
                        ToastUtils.showShort("提交成功");
                        getActivity().finish();
                    } else {
                        ResHandleDistributions data = response.body().getData();
                        if (data != null && data.getCustomer() != null){
                            Bundle bundle = new Bundle();
                            // AddCustomerFragment receives the allocation id under "AllocId" and
                            // the customer object under "args".
                            bundle.putString("AllocId", allocId);
                            bundle.putSerializable("args", data.getCustomer());
                            startFragment(AddCustomerFragment.class, bundle);
                        }
                    }

                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                Logger.log((Object) exception.getDisplayMessage());
            }
        });
    }

    @Override
    public void onEventMainThread(Object o) {
        super.onEventMainThread(o);
        // A CloseEvent from anywhere on the bus finishes the hosting activity.
        if (o instanceof CloseEvent) {
            getActivity().finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback is paused whenever the fragment stops and released for good in onDestroy.
        MusicPlayerManager.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MusicPlayerManager.release();
    }
}
