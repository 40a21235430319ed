/*
 * Shows the details of one investment-type customer demand as a list topped by a header row for
 * the customer's name, number, gender icon, update time and recommendation count. Arguments read
 * in initData fill the header at once, then loadDetail fetches the demand by its id and turns the
 * response into fixed label/value rows for the shared adapter. A failed or unsuccessful fetch
 * shows an error view whose click calls loadDetail again. The same reload runs whenever a
 * DemandUpdatedEvent reaches onEventMainThread, and the right button, shown only when editing is
 * allowed, opens the edit form for type 4 demands.
 */
package com.quanotor.business.customer.customerdemand.demanddetail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.quanotor.business.R;
import com.quanotor.business.customer.customerdemand.inverstment.CustomerAddInverstmentFragment;
import com.quanotor.module_base.utils.DateUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.InverstDemandDetailBean;
import com.quanotor.partner.common_lib.ReqCustomerDemandDetail;
import com.quanotor.partner.common_lib.ResCustomerDemandDetailGeneral;
import com.quanotor.partner.event.DemandUpdatedEvent;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.api.CustomerApi;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class InverstDemandDetailFragment extends BaseFragment {

    private ListView listView;
    private View headerView;
    private TextView nameView;
    private TextView timeView;
    private TextView noView;
    private TextView referenceNumberView;

    /**
     * Backing list owned by the adapter. fillItems clears and refills this same instance instead
     * of replacing it, so the adapter keeps seeing the current rows.
     */
    private List<InverstDemandDetailBean> items = new ArrayList<>();
    private DemandDetailAdapter adapter;

    private String customerId;
    private String customerDemandId;
    private String customerName;
    private String customerNo;
    private int customerGender;
    private int customerDemandType;
    private boolean ableEdit;
    private boolean ableCheckRecommendNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_inverst_demand_detail;
    }

    @Override
    protected void initViews() {
        listView = (ListView) findView(R.id.listview);
        // The header is inflated once and kept, so each reload can detach and re-attach the same
        // view instead of building a new one.
        headerView = inflater.inflate(R.layout.item_inverst_demand_head, null, false);
        nameView = (TextView) headerView.findViewById(R.id.tv_name);
        timeView = (TextView) headerView.findViewById(R.id.tv_time);
        noView = (TextView) headerView.findViewById(R.id.tv_no);
        referenceNumberView = (TextView) headerView.findViewById(R.id.tv_reference_number);
    }

    /**
     * Relies on initViews having already bound listView and the header views, since it sets the
     * adapter and fills the header before the first fetch.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("需求详情");
        this.customerId = getArguments().getString("customer_id");
        this.customerDemandId = getArguments().getString("customer_demand_id");
        this.customerName = getArguments().getString("customer_name");
        this.customerNo = getArguments().getString("customer_no");
        // Gender and demand type default to 0 when absent, which matches no case below: no icon is
        // shown, and the edit button opens nothing.
        this.customerGender = getArguments().getInt("customer_gender");
        this.customerDemandType = getArguments().getInt("customer_demand_type");
        this.ableEdit = getArguments().getBoolean("able_edit", false);
        this.ableCheckRecommendNumber = getArguments().getBoolean("able_check_recommend_number", false);

        adapter = new DemandDetailAdapter(context, items);
        listView.setAdapter(adapter);

        // The header text comes from the arguments, so name and number are set before the request;
        // time and recommendation count wait for the response.
        updateHeader();
        showLoading();
        loadDetail();
    }

    private void updateHeader() {
        nameView.getPaint().setFakeBoldText(true);
        Drawable drawable = null;
        // Gender 1 picks the male icon and 2 the female icon; any other value leaves drawable null
        // and the name gets no icon.
        switch (customerGender) {
            case 1:
                drawable = ContextCompat.getDrawable(context, R.drawable.customerlistpage_male_icon);
                break;
            case 2:
                drawable = ContextCompat.getDrawable(context, R.drawable.customerlistpage_female_icon);
                break;
        }
        if (drawable != null) {
            // setCompoundDrawables draws only within the drawable's bounds, so they are set to its
            // intrinsic minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            nameView.setCompoundDrawables(null, null, drawable, null);
        }
        nameView.setText(customerName);
        noView.setText(customerNo);
    }

    /**
     * Called on first load, from either error view's retry and after each DemandUpdatedEvent, so
     * every run must leave the list with at most one header.
     */
    private void loadDetail() {
        ReqCustomerDemandDetail req = new ReqCustomerDemandDetail(customerDemandId);
        CustomerApi.getCustomerDemandDetail(req, new ResponseCallback<ResCustomerDemandDetailGeneral>() {
            @Override
            public void onSuccess(final Response<Bean<ResCustomerDemandDetailGeneral>> response) {
                dismissLoading();
                // Removing before adding keeps a reload from stacking a second copy of the header.
                // When the body's data is null the method returns here and the header stays
                // detached.
                listView.removeHeaderView(headerView);
                if (response.body().isSuccess()) {
                    if (response.body().getData() == null) {
                        return;
                    }
                    timeView.setText("更新时间:" + DateUtils.g(response.body().getData().getUpdateDate()));
                    // Without permission the count label is hidden entirely; with it, a count of 3
                    // shows the prefix followed by 3, while 0 or less shows the "not yet
                    // recommended" text.
                    if (!ableCheckRecommendNumber) {
                        referenceNumberView.setVisibility(View.GONE);
                    } else {
                        referenceNumberView.setVisibility(View.VISIBLE);
                        if (response.body().getData().getRecommendCount() > 0) {
                            referenceNumberView.setText("推荐次数 " + response.body().getData().getRecommendCount());
                        } else {
                            referenceNumberView.setText("暂未推荐");
                        }
                    }
                    // The listener reads the count from the captured response, so a count of 0
                    // makes the click do nothing, even though the listener is set whether or not
                    // the label is visible.
                    referenceNumberView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (response.body().getData().getRecommendCount() > 0) {
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("customer_demand_id", customerDemandId);
                                startFragment(DemandRecommendedSituationFragment.class, bundle2);
                            }
                        }
                    });
                    listView.addHeaderView(headerView);
                    fillItems(response.body().getData());

                } else {
                    // A reply that arrived but reports failure shows the server's message, then
                    // the same retry view as a transport failure.
                    ToastUtils.show(context, response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadDetail();
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                dismissLoading();
                // Transport failures are only logged, not shown as a toast; the user sees just the
                // error view.
                Logger.d((Object) exception.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadDetail();
                    }
                });
            }
        });
    }

    /**
     * Builds ten rows in a fixed order, each with a constant label and the server value, or a
     * placeholder text when that value is null or empty.
     */
    private void fillItems(ResCustomerDemandDetailGeneral detailBean) {
        if (detailBean != null) {
            ResCustomerDemandDetailGeneral.Detail detail = detailBean.getDetail();
            items.clear();
            String emergency = TextUtils.isEmpty(detail.getEmergency()) ? "暂无数据" : detail.getEmergency();
            String company = TextUtils.isEmpty(detail.getCompany()) ? "暂无数据" : detail.getCompany();
            String area = TextUtils.isEmpty(detail.getArea()) ? "暂无数据" : detail.getArea();
            String investBudget = TextUtils.isEmpty(detail.getInvestBudget()) ? "暂无数据" : detail.getInvestBudget();
            String yearProduction = TextUtils.isEmpty(detail.getYearProduction()) ? "暂无数据" : detail.getYearProduction();
            String yearTaxation = TextUtils.isEmpty(detail.getYearTaxation()) ? "暂无数据" : detail.getYearTaxation();
            String intention = TextUtils.isEmpty(detail.getIntention()) ? "暂无数据" : detail.getIntention();
            // Only the region field is reformatted: semicolons become line breaks, so "A;B" shows
            // as two lines, A and B, inside one row.
            String investCity = TextUtils.isEmpty(detail.getInvestCity()) ? "暂无数据" : detail.getInvestCity().replace(";", "\n");
            String otherCity = TextUtils.isEmpty(detail.getOtherCity()) ? "暂无数据" : detail.getOtherCity();
            String remark = TextUtils.isEmpty(detail.getRemarks()) ? "暂无数据" : detail.getRemarks();
            items.add(new InverstDemandDetailBean("紧急程度", emergency));
            items.add(new InverstDemandDetailBean("公司名称", company));
            items.add(new InverstDemandDetailBean("意向用地面积", area));
            items.add(new InverstDemandDetailBean("投资预算", investBudget));
            items.add(new InverstDemandDetailBean("年产值", yearProduction));
            items.add(new InverstDemandDetailBean("年度税收", yearTaxation));
            items.add(new InverstDemandDetailBean("投资意向", intention));
            items.add(new InverstDemandDetailBean("意向区域", investCity));
            items.add(new InverstDemandDetailBean("是否考虑其他区域", otherCity));
            items.add(new InverstDemandDetailBean("备注", remark));
            // Needed because items was changed in place; without it the ListView would keep
            // showing the previous rows.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setupRightButton() {
        if (ableEdit) {
            setRightButton("修改需求", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are ignored so the edit form is not pushed twice.
                    if (!ClickUtils.isFastDoubleClick()) {
                        // Without a customer id the button does nothing, since the edit form is
                        // opened with both ids.
                        if (!TextUtils.isEmpty(customerId)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("customer_id", customerId);
                            bundle.putString("customer_demand_id", customerDemandId);
                            // Only demand type 4 has an edit form here; every other type falls to
                            // the default branch and the click has no effect.
                            switch (customerDemandType) {
                                case 4:
                                    startFragment(CustomerAddInverstmentFragment.class, bundle);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onEventMainThread(Object eventBusBean) {
        super.onEventMainThread(eventBusBean);
        // Other event types are passed to the base class only; an update event refetches the
        // detail so changes made in the edit form show when the user returns.
        if (eventBusBean instanceof DemandUpdatedEvent) {
            loadDetail();
        }
    }
}
