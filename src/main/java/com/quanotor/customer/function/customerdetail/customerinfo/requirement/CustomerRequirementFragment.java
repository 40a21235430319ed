/*
 * Shows the requirements belonging to one customer, loaded from the server when the page opens and
 * loaded again when certain customer events arrive or when a retry is tapped. initData reads the
 * customer fields from the arguments, binds the shared requirements list to the adapter and builds
 * the single request object that every later load reuses. On a successful response
 * loadRequirements replaces the list contents, posts the item count as a DemandCountEvent, and
 * falls back to an empty view when nothing remains. Tapping a row copies the customer fields and
 * the chosen requirement into a Bundle and opens one of two detail fragments, chosen by
 * requirement type.
 */
package com.quanotor.customer.function.customerdetail.customerinfo.requirement;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.customer.R;
import com.quanotor.customer.function.customerdemand.demanddetail.DemandDetailFragment;
import com.quanotor.customer.function.customerdemand.demanddetail.InverstDemandDetailFragment;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqRequirementList;
import com.quanotor.partner.common_lib.ResRequirementListBean;
import com.quanotor.partner.event.CustomerAddSuccessEvent;
import com.quanotor.partner.event.CustomerChangedEvent;
import com.quanotor.partner.event.CloseEvent;
import com.quanotor.partner.event.DemandCountEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.api.RequestSender;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

@Route(path = "/CustomerRequirementFragment/CustomerRequirementFragment")
public class CustomerRequirementFragment extends AbsPullRefreshFragment {
    private ReqRequirementList requirementRequest;
    /**
     * Shared with the adapter. Loads change this instance in place with clear and addAll instead
     * of replacing it, so the adapter keeps showing the current rows.
     */
    private List<ResRequirementListBean> requirements = new ArrayList<>();
    private RequirementAdapter requirementAdapter;
    private String customerName;
    private String customerNo;
    private int customerGender;
    private long customerId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_info_list;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing customer_id becomes 0, which the item click later sends as a null id.
        customerId = getArguments().getLong("customer_id", 0);
        customerName = getArguments().getString("customer_name");
        customerNo = getArguments().getString("customer_no");
        customerGender = getArguments().getInt("customer_gender");

        requirementAdapter = new RequirementAdapter(context, requirements);
        refreshListView.setAdapter(requirementAdapter);

        // Built once and reused by every reload and retry, so all loads ask for the same customer.
        requirementRequest = new ReqRequirementList(customerId);
        showLoading();
        // The first load passes false, so the callback gets a null context. Event reloads, retries
        // and refresh callbacks pass true and hand it the fragment's context.
        loadRequirements(requirementRequest, false);
    }

    @Override
    protected void initListeners() {
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are offset by one: position 0 is ignored, and position n maps to
                // requirements[n-1], so tapping position 3 opens the third requirement.
                if (position > 0) {
                    ResRequirementListBean bean = requirements.get(position - 1);
                    Bundle bundle = new Bundle();
                    // Ids that are zero or negative are sent as null instead of a numeric string.
                    bundle.putString("customer_id", customerId > 0 ? String.valueOf(customerId) : null);
                    bundle.putString("customer_demand_id", bean.getId() > 0 ? String.valueOf(bean.getId()) : null);
                    bundle.putString("customer_name", customerName);
                    bundle.putString("customer_no", customerNo);
                    bundle.putInt("customer_gender", customerGender);
                    bundle.putInt("customer_demand_type", bean.getType());
                    bundle.putBoolean("able_edit", true);
                    bundle.putBoolean("able_check_recommend_number", true);

                    eventTracker.onEvent(context, "Access_Customermanagement_Customerdetails_customercommand_commanddetails");
                    // Type 4 opens InverstDemandDetailFragment. Every other type opens
                    // DemandDetailFragment with the same bundle.
                    if (bean.getType() == 4) {
                        startFragment(InverstDemandDetailFragment.class, bundle);
                    } else {
                        startFragment(DemandDetailFragment.class, bundle);
                    }
                }
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Adding or changing a customer, or the CloseEvent that InvalidateFragment posts after a
        // status change, reloads the list with the same request.
        if (event instanceof CustomerAddSuccessEvent || event instanceof CustomerChangedEvent || event instanceof CloseEvent) {
            loadRequirements(requirementRequest, true);
        }
    }

    /**
     * 加载数据
     *
     * @param req              请求实体
     */
    private void loadRequirements(ReqRequirementList req, boolean isAsyncLoadMore) {

        RequestSender.getRequirementList(req, new HttpCallback<ArrayList<ResRequirementListBean>>(isAsyncLoadMore ? context : null) {
            @Override
            public void onResponse(Response<Bean<ArrayList<ResRequirementListBean>>> response) {
                // The loading and refresh indicators are cleared before the body is checked, so
                // they stop on both success and server-side failure.
                hideLoading();
                refreshListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    List<ResRequirementListBean> integers = response.body().getData();
                    // Null data leaves the earlier rows in place and posts no count from this
                    // branch.
                    if (integers != null) {
                        EventBus.getDefault().post(new DemandCountEvent(response.body().getData().size()));
                        requirements.clear();
                        requirements.addAll(integers);
                        requirementAdapter.notifyDataSetChanged();
                    }
                    // This check runs against the list after the update, so it fires when the
                    // server returns an empty list, or when it returns null data and no earlier
                    // rows exist.
                    if (requirements.size() == 0) {
                        EventBus.getDefault().post(new DemandCountEvent(0));
                        showEmptyView("当前客户暂无需求");
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadRequirements(requirementRequest, true);
                        }
                    });
                }
            }

            @Override
            public void onError(NonoException e) {
                hideLoading();
                Logger.log((Object) e.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadRequirements(requirementRequest, true);
                    }
                });
            }
        });
    }

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        // Pull gestures are disabled, so loads come from initData, events and retries.
        return PullToRefreshBase.Mode.DISABLED;
    }

    @Override
    public void onRefresh() {
        // The reload is posted to run after a 500 ms delay.
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRequirements(requirementRequest, true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRequirements(requirementRequest, true);
            }
        }, 500);
    }
}
