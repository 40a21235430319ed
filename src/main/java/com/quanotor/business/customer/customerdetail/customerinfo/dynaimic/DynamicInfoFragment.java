/*
 * Shows a customer's activity records in a pull-to-refresh list, and a tapped row opens the
 * matching recommendation or demand detail screen. initView builds one shared request from the
 * customer_id argument and loads page 1. Pull-down, the error view's retry and demand or customer
 * events all reset that request to page 1 and reload. Pull-up fetches whatever page the request
 * already holds. Each successful response fills dynamicList, which the adapter reads, and moves
 * the request to the next page, so each load-more depends on the previous success.
 */
package com.quanotor.business.customer.customerdetail.customerinfo.dynaimic;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.orhanobut.logger.Logger;
import com.quanotor.business.customer.customerdemand.demanddetail.DemandDetailFragment;
import com.quanotor.business.customer.customerdemand.demanddetail.InverstDemandDetailFragment;
import com.quanotor.business.customer.recommenddetail.RecommendDetailFragment;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqDynamicMessage;
import com.quanotor.partner.common_lib.ResDynamicMessage;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.event.CustomerRefreshEvent;
import com.quanotor.partner.event.DemandAddedEvent;
import com.quanotor.partner.event.DemandUpdatedEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.api.CustomerApi;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.resource.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class DynamicInfoFragment extends AbsPullRefreshFragment {
    /**
     * Page numbers start at 1, and every refresh path resets the request to this value before
     * loading.
     */
    private static final int FIRST_PAGE = 1;
    private Long customerId;
    /**
     * Paging state shared by every load: its current page moves forward only after a successful
     * response, so it names the next page to fetch.
     */
    private ReqDynamicMessage request;
    /**
     * The list handed to the adapter in initView is cleared and appended in place, never replaced,
     * so the adapter keeps showing this same list.
     */
    private List<ResDynamicMessage.ListBean> dynamicList = new ArrayList<>();
    private DynamicInfoAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_info_list;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        adapter = new DynamicInfoAdapter(context, dynamicList);
        listView.setAdapter(adapter);
        Bundle bundle = getArguments();
        if (bundle != null) {
            customerId = bundle.getLong("customer_id");
            // Page 1 with 30 rows per page; requestDynamicMessages writes the customer id before
            // each call. Without arguments no request is built and nothing loads.
            request = new ReqDynamicMessage(FIRST_PAGE, 30, null);
            showLoadingView();
            requestDynamicMessages(customerId, true, false);
        }
    }

    @Override
    protected void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one because list positions here count one row ahead of dynamicList
                // indices, so position 1 is the first record.
                ResDynamicMessage.ListBean bean = dynamicList.get(position - 1);
                // Relation types 5 and 11 open recommendation detail and 9 and 10 open demand
                // detail; a tap on any other type does nothing.
                switch (bean.getRelationType()) {
                    case 11://推荐情况
                    case 5://推荐情况
                        Bundle recommendBundle = new Bundle();
                        recommendBundle.putString("relationId", String.valueOf(bean.getRelationId()));
                        recommendBundle.putInt("mType", 1);
                        startFragment(RecommendDetailFragment.class, recommendBundle);
                        analytics.onEvent(context, "Access_Customermanagement_Customerdetails_statusrecord_followdetails");

                        break;
                    case 9://需求信息
                    case 10://需求信息
                        Bundle demandBundle = new Bundle();
                        // A customerId of 0 or less is sent as a null string rather than "0".
                        demandBundle.putString("customer_id", customerId > 0 ? String.valueOf(customerId) : null);
                        demandBundle.putString("customer_demand_id", String.valueOf(bean.getRelationId()));
                        // Name, number and gender are copied from this fragment's own arguments
                        // into the demand screen's bundle.
                        demandBundle.putString("customer_name", getArguments().getString("customer_name"));
                        demandBundle.putString("customer_no", getArguments().getString("customer_no"));
                        demandBundle.putInt("customer_gender", getArguments().getInt("customer_gender"));
                        demandBundle.putInt("customer_demand_type", bean.getType());
                        demandBundle.putBoolean("able_edit", true);//是否可编辑
                        demandBundle.putBoolean("able_check_recommend_number", true);//是否可以查看本需求的推荐数量
                        // Demand type 4 opens the investment demand screen, and every other type
                        // uses the general demand detail screen.
                        if (bean.getType() == 4) {
                            startFragment(InverstDemandDetailFragment.class, demandBundle);
                        } else {
                            startFragment(DemandDetailFragment.class, demandBundle);
                        }
                        analytics.onEvent(context, "Access_Customermanagement_Customerdetails_statusrecord_followdetails");

                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Adding or updating a demand, or a customer refresh, reloads from page 1 with the loading
        // flag set and replaces the current rows.
        if (event instanceof DemandAddedEvent || event instanceof DemandUpdatedEvent
                || event instanceof CustomerRefreshEvent) {
            request.setCurrentPage(FIRST_PAGE);
            requestDynamicMessages(customerId, true, true);
        }
    }

    /**
     * When isRefresh is true the list is cleared and the pull mode reset before appending; when
     * false the fetched page goes below the existing rows.
     */
    private void requestDynamicMessages(Long id, final boolean isRefresh, boolean isShowLoading) {
        request.setCustomerId(id);
        // The callback gets the context only when isShowLoading is true, otherwise null; the first
        // load passes false and uses showLoadingView instead.
        CustomerApi.getDynamicMessage(request, new ResponseCallback<ResDynamicMessage>(isShowLoading ? context : null) {
            @Override
            public void onResponse(Response<Bean<ResDynamicMessage>> response) {
                // Both indicators are ended before the branch, so they stop on success and on
                // server error alike.
                hideLoadingView();
                listView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResDynamicMessage data = response.body().getData();
                    if (isRefresh) {
                        dynamicList.clear();
                        // pageNum acts as the page count here: on refresh, more than one page
                        // keeps pull-up enabled, while a single page allows only pull-down.
                        if (!data.getPageNum().equals(request.getCurrentPage())) {
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                    dynamicList.addAll(data.getList());
                    adapter.notifyDataSetChanged();
                    // When the current page equals pageNum the last page has arrived, so pull-up
                    // is switched off, after a load-more as well.
                    if (request.getCurrentPage().equals(data.getPageNum())) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    //当没有动态的时候给默认提示信息
                    if (dynamicList.size() == 0) {
                        showEmptyView("当前客户暂无动态", R.mipmap.icon_nulldata);
                    }
                    // With pageNum 3: refresh loads page 1 and moves to 2, load-more loads 2 and
                    // moves to 3, and the next load-more loads 3, leaves the page at 3 and allows
                    // only pull-down.
                    if (request.getCurrentPage() < data.getPageNum()) {
                        request.setCurrentPage(request.getCurrentPage() + 1);
                    }
                } else {
                    // A response with isSuccess false keeps the current rows and shows the error
                    // view, whose retry reloads from page 1.
                    ToastUtils.showToast(context, response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            request.setCurrentPage(FIRST_PAGE);
                            requestDynamicMessages(customerId, true, true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException e) {
                hideLoadingView();
                // Unlike the server-error branch, a transport failure clears the rows before
                // showing the error view.
                dynamicList.clear();
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                Logger.d((Object) e.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request.setCurrentPage(FIRST_PAGE);
                        requestDynamicMessages(customerId, true, true);
                    }
                });
            }
        });
    }

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        // Both directions are allowed at first; the first response narrows the mode.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    public void onRefresh() {
        // Each pull waits 500 ms before requesting, and refresh resets to page 1 first.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                request.setCurrentPage(FIRST_PAGE);
                requestDynamicMessages(customerId, true, true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // Load-more leaves the page as it is and fetches the one set by the previous successful
        // response.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestDynamicMessages(customerId, false, true);
            }
        }, 500);
    }
}
