/*
 * Shows one customer demand together with the houses matched to it, in a paged pull-to-refresh
 * list. initData reads the customer and demand from the fragment arguments and fetches the demand
 * detail. Only when that succeeds does requestMatchHouses load page 1, whose first row is a header
 * item wrapping the detail. matchHouseList feeds the adapter, while currentPage and isLastPage
 * carry paging state between the refresh callbacks. When editing is allowed, a title-bar button
 * opens an edit screen chosen by demand type, and a DemandUpdatedEvent reloads the detail and the
 * houses from page 1.
 */
package com.quanotor.business.customer.customerdemand.demanddetail;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.quanotor.business.customer.customerdemand.factory.CustomerAddFactoryFragment;
import com.quanotor.business.customer.customerdemand.houseother.CustomerAddHouseOrOtherFragment;
import com.quanotor.business.customer.customerdemand.inverstment.CustomerAddInverstmentFragment;
import com.quanotor.business.customer.customerdemand.land.CustomerAddLandFragment;
import com.quanotor.business.customer.customerdemand.office.CustomerAddOfficeFragment;
import com.quanotor.module_base.utils.PhoneUtils2;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqCustomerDemandDetail;
import com.quanotor.partner.common_lib.ReqNeedsMatchHouseList;
import com.quanotor.partner.common_lib.ResCustomerDemandDetailGeneral;
import com.quanotor.partner.common_lib.ResNeedsMatchHouse;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.dialog.ItemSelectDialog;
import com.quanotor.partner.dialog.MessageDialog;
import com.quanotor.partner.event.DemandUpdatedEvent;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.CustomerApi;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.resources.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class DemandDetailFragment extends AbsPullRefreshFragment {
    public static final String CUSTOMER_NAME = "customer_name";
    public static final String CUSTOMER_NO = "customer_no";
    public static final String CUSTOMER_GENDER = "customer_gender";
    public static final String ABLE_EDIT = "able_edit";
    public static final String ABLE_CHECK_RECOMMEND_NUMBER = "able_check_recommend_number";
    /**
     * Request code passed to checkPermissions for the call permission; onPermissionsGranted only
     * shows the dial dialog when it receives this code.
     */
    private static final int REQUEST_CALL_PHONE = 345;
    /**
     * Set by requestDemandDetail before any matched-house page is processed, because
     * addDetailHeader puts it into the header row of page 1.
     */
    private ResCustomerDemandDetailGeneral customerDemandDetail;
    private String customerDemandId;
    // 客户姓名
    private String customerName;
    private String customerNo;
    private int customerGender;
    /**
     * Number from the adapter's call action, stored so onPermissionsGranted can show and dial it
     * once the permission is granted.
     */
    private String phoneNumber;
    // 需求类型
    private int demandType;
    private String customerId;
    private boolean ableEdit;
    private boolean ableCheckRecommendNumber;
    private DemandDetailAdapter adapter;
    /**
     * Total page count reported by the server; compared with currentPage to find the last page,
     * and 0 means there are no matched houses.
     */
    private int pageNum;

    /**
     * Rows handed to the adapter: on page 1 a header row (type 0), then matched houses, plus an
     * empty placeholder row (type 2) when nothing matches.
     */
    private List<ResNeedsMatchHouse.ListBean> matchHouseList = new ArrayList<>();
    /**
     * Next page to request: reset to 1 for a full reload, and advanced after each successful page
     * that is not the last.
     */
    private int currentPage = 1;
    private boolean isLastPage = false;

    @Override
    protected PullToRefreshBase.Mode getPullMode() {
        // Both directions at first, pull down to reload and pull up for more; the mode drops to
        // pull-from-start once the last page arrives.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_demand_detail;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("需求详情");
        customerId = getArguments().getString("customer_id");
        customerDemandId = getArguments().getString("customer_demand_id");
        customerName = getArguments().getString(CUSTOMER_NAME);
        customerNo = getArguments().getString(CUSTOMER_NO);
        customerGender = getArguments().getInt(CUSTOMER_GENDER);
        demandType = getArguments().getInt("customer_demand_type");
        // Both flags default to false when absent, so no edit button is shown, and the adapter is
        // told not to enable the recommend-count action.
        ableEdit = getArguments().getBoolean(ABLE_EDIT, false);
        ableCheckRecommendNumber = getArguments().getBoolean(ABLE_CHECK_RECOMMEND_NUMBER, false);
        setRefreshEnabled(true);

        adapter = new DemandDetailAdapter(getContext(), matchHouseList, ableCheckRecommendNumber);
        refreshListView.setAdapter(adapter);
        showLoadingView();
        // Matched houses are not requested here; they follow only from a successful detail
        // response.
        requestDemandDetail();
    }

    private void requestDemandDetail() {
        CustomerApi.getDemandDetail(new ReqCustomerDemandDetail(customerDemandId), new ResponseCallback<ResCustomerDemandDetailGeneral>(){
            @Override
            public void onSuccess(Response<Bean<ResCustomerDemandDetailGeneral>> response) {
                // A failed body shows the server message, and a successful body with null data
                // also ends in the error view, so the header row is never built without a detail.
                if (response.body().isSuccess()){
                    customerDemandDetail = response.body().getData();
                    if (customerDemandDetail != null) {
                        // Name, number and gender come from the fragment arguments, not the
                        // response, and are copied onto the detail for the header row to show.
                        customerDemandDetail.setCustomerName(customerName);
                        customerDemandDetail.setCustomerNo(customerNo);
                        customerDemandDetail.setGender(customerGender);
                        // false: no progress dialog on this first load, because the loading view
                        // is already showing.
                        requestMatchHouses(false);
                    } else {
                        showDetailErrorView();
                    }
                } else {
                    ToastUtils.showMessage(DemandDetailFragment.this.context, response.body().getMsg());
                    showDetailErrorView();
                }
            }

            @Override
            public void onFailure(NonoException e) {
                Logger.d(e.getDisplayMessage());
                showDetailErrorView();
            }
        });
    }

    /**
     * Retry restarts the whole chain, detail first and then matched houses from page 1.
     */
    private void showDetailErrorView() {
        showErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage = 1;
                showLoadingView();
                requestDemandDetail();
            }
        });
    }

    @Override
    protected void initListeners() {
        if (ableEdit) {
            setRightButton("修改需求", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignore rapid repeat taps, and taps when no customer id was passed in the
                    // arguments.
                    if (ClickUtils.isFastClick() || TextUtils.isEmpty(customerId)) {
                        return;
                    }
                    analytics.onEvent(context, "Access_Customermanagement_Customerdetails_editcommand");
                    Bundle args = new Bundle();
                    args.putString("customer_id", customerId);
                    args.putString("customer_demand_id", customerDemandId);
                    // Demand types 0 to 4 each open their own editing fragment with the same
                    // arguments; any other value opens nothing.
                    switch (demandType) {
                        case 0:
                            startFragment(CustomerAddFactoryFragment.class, args);
                            break;
                        case 1:
                            startFragment(CustomerAddOfficeFragment.class, args);
                            break;
                        case 2:
                            startFragment(CustomerAddLandFragment.class, args);
                            break;
                        case 3:
                            startFragment(CustomerAddHouseOrOtherFragment.class, args);
                            break;
                        case 4:
                            startFragment(CustomerAddInverstmentFragment.class, args);
                            break;
                    }
                }
            });
        }
        adapter.setActionListener(new DemandDetailAdapter.DemandActionListener() {
            @Override
            public void onCallPhone(String phone) {
                phoneNumber = phone;
                // The call dialog is not shown here but in onPermissionsGranted, after the
                // permission result comes back with REQUEST_CALL_PHONE.
                checkPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
            }

            @Override
            public void onCheckRecommend() {
                analytics.onEvent(context,"Access_Customermanagement_Customerdetails_checkingrecommenddetails");
                Bundle args = new Bundle();
                args.putString("customer_demand_id", customerDemandId);
                startFragment(DemandRecommendedSituationFragment.class, args);
            }
        });
    }

    private void requestMatchHouses(boolean isShowDialog) {
        // User-triggered loads pass the context to the callback, and the first load passes null.
        CustomerApi.getNeedsMatchHouses(new ReqNeedsMatchHouseList(customerDemandId, currentPage), new ResponseCallback<ResNeedsMatchHouse>(isShowDialog ? context : null){
            @Override
            public void onSuccess(Response<Bean<ResNeedsMatchHouse>> response) {
                refreshListView.onRefreshComplete();
                showContentView();
                if (response.body().isSuccess()){
                    // Page 1 replaces the list: clearing first and adding the header before the
                    // houses keeps the header at position 0.
                    if (currentPage == 1) {
                        matchHouseList.clear();
                        addDetailHeader();
                    }
                    if (response.body().getData().getList() != null) {
                        matchHouseList.addAll(response.body().getData().getList());
                    }
                    // Server paging drives the mode. For example, with pageNum 3, page 1 returns
                    // and the mode becomes BOTH, with currentPage becoming 2. When page 3 returns,
                    // currentPage equals pageNum, so the mode becomes pull-from-start, isLastPage
                    // turns true and currentPage stays at 3.
                    currentPage = response.body().getData().getCurrentPage();
                    pageNum = response.body().getData().getPageNum();
                    if (currentPage == pageNum) { // 说明是最后一页
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        isLastPage = true;
                    } else {

                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        isLastPage = false;
                    }

                    // Only advance below the page count, so currentPage never passes pageNum.
                    if (currentPage < pageNum) {
                        currentPage++;
                    }

                    // 没有匹配房源时添加空布局
                    if (pageNum == 0) {
                        // With no matches, the list holds just the header followed by the
                        // placeholder row.
                        addEmptyItem();
                    }

                    adapter.notifyDataSetChanged();

                } else {
                    ToastUtils.showMessage(DemandDetailFragment.this.context, response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry reloads only the matched houses from page 1 with a dialog, and
                            // keeps the demand detail already fetched.
                            currentPage = 1;
                            requestMatchHouses(true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException e) {
                refreshListView.onRefreshComplete();
                Logger.d(e.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPage = 1;
                        requestMatchHouses(true);
                    }
                });
            }
        });
    }

    /**
     * The header row carries the demand detail instead of house data; type 0 is what marks it as
     * the header.
     */
    private void addDetailHeader() {
        ResNeedsMatchHouse.ListBean headBean = new ResNeedsMatchHouse.ListBean();
        headBean.setHead(customerDemandDetail);
        // 头部
        headBean.setType(0);
        matchHouseList.add(headBean);
    }

    /**
     * Placeholder row of type 2 with no house data, added after the header when pageNum is 0.
     */
    private void addEmptyItem() {
        ResNeedsMatchHouse.ListBean emptyBean = new ResNeedsMatchHouse.ListBean();
        // 空布局
        emptyBean.setType(2);
        matchHouseList.add(emptyBean);
    }


    @Override
    public void onPermissionsGranted(int requestCode) {
        super.onPermissionsGranted(requestCode);
        switch (requestCode) {
            case REQUEST_CALL_PHONE:
                // Confirmation dialog showing the number. It cannot be cancelled by outside touch,
                // so the user must pick one of its two buttons.
                final MessageDialog dialog = new MessageDialog(getActivity());
                dialog.setMessage("\n" + phoneNumber + "\n")
                        .setGravity(1)
                        .setDialogCancelable(false)
                        .setDimAmount(0.8f)
                        .setTextSize(15)
                        .setButtons(new String[]{"取消", "拨号"})
                        .setButtonTextSizes(15)
                        .setButtonColors(
                                Color.parseColor("#333333"),
                                Color.parseColor("#dd2534"));
                dialog.show();
                // Listeners follow the button order: the first, cancel, only dismisses, and the
                // second dials phoneNumber and then dismisses.
                dialog.setButtonListeners(

                        new ItemSelectDialog.DialogButtonListener() {
                            @Override
                            public void onClick() {
                                dialog.dismiss();
                            }
                        }, new ItemSelectDialog.DialogButtonListener() {
                            @Override
                            public void onClick() {
                                PhoneUtils2.callPhone(context, phoneNumber);
                                dialog.dismiss();
                            }
                        }
                );
                break;
        }
    }

    @Override
    public void onPullDownToRefresh() {
        // After a 500 ms delay, page 1 is requested, so the success handler clears the list and
        // rebuilds the header.
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                requestMatchHouses(true);
            }
        }, 500);
    }

    @Override
    public void onPullUpToRefresh() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // On the last page, only end the refresh animation. Otherwise request currentPage,
                // which the previous success already advanced to the next page.
                if (isLastPage) {
                    refreshListView.onRefreshComplete();
                } else {
                    requestMatchHouses(true);
                }
            }
        }, 500);
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);

        if (event instanceof DemandUpdatedEvent) {
            // After the demand is edited elsewhere, the detail is fetched again and the matched
            // houses reload from page 1.
            currentPage = 1;
            requestDemandDetail();
        }
    }
}
