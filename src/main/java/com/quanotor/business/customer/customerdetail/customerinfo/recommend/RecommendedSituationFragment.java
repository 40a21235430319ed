/*
 * Shows a customer's recommendation records in a pull-to-refresh list, opens recommendation detail
 * on tap, and posts a RecommendCountEvent on EventBus for other subscribers. initView builds one
 * shared request from customer_id. Refresh, retry and demand or customer events reset it to page
 * 1, and each successful page moves it forward so that load-more fetches the next one. Each
 * response path posts a count: the server's allRows on success and 0 on a server error or a
 * failure.
 */
package com.quanotor.business.customer.customerdetail.customerinfo.recommend;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.orhanobut.logger.Logger;
import com.quanotor.business.customer.CustomerAdapter;
import com.quanotor.business.customer.recommenddetail.RecommendDetailFragment;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqCustomerRecommendList;
import com.quanotor.partner.common_lib.ResRecommendList;
import com.quanotor.partner.common_lib.ResRecommendListBean;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.event.CustomerRefreshEvent;
import com.quanotor.partner.event.DemandAddedEvent;
import com.quanotor.partner.event.DemandUpdatedEvent;
import com.quanotor.partner.event.RecommendCountEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.api.CustomerApi;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.resource.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 推荐情况
 */
public class RecommendedSituationFragment extends AbsPullRefreshFragment {
    private static final int FIRST_PAGE = 1;
    /**
     * One request is reused by every load; it stays null when no arguments were given, which the
     * event handler checks.
     */
    private ReqCustomerRecommendList request;
    private List<ResRecommendListBean> recommendList = new ArrayList<>();
    private CustomerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_info_list;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        adapter = new CustomerAdapter(context, recommendList, 1);
        listView.setAdapter(adapter);
        if (getArguments() != null) {
            // A missing customer_id becomes 0, and loading starts at page 1.
            request = new ReqCustomerRecommendList(getArguments().getLong("customer_id", 0L), FIRST_PAGE);
            showLoadingView();
            requestRecommendList(request, true, false);
        }
    }

    @Override
    protected void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below 1 are ignored, and position 1 maps to recommendList index 0.
                if (position >= 1) {
                    analytics.onEvent(context, "Access_Customermanagement_Customerdetails_recommendstate_recommendeddetails");
                    ResRecommendListBean bean = recommendList.get(position - 1);
                    Bundle bundle = new Bundle();
                    bundle.putString("relationId", String.valueOf(bean.getRelationId()));
                    bundle.putInt("mType", 1);
                    startFragment(RecommendDetailFragment.class, bundle);
                }
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);

        // The null check makes events do nothing when the fragment had no arguments and so no
        // request.
        if (request != null && (event instanceof DemandAddedEvent || event instanceof DemandUpdatedEvent
                || event instanceof CustomerRefreshEvent)) {
            request.setCurrentPage(FIRST_PAGE);
            requestRecommendList(request, true, true);
        }
    }

    /**
     * params is what gets sent, but the response handling reads and moves the request field; every
     * caller here passes that same object.
     */
    private void requestRecommendList(final ReqCustomerRecommendList params, final boolean isRefresh, boolean isShowLoading) {
        CustomerApi.getCustomerRecommendList(params, new ResponseCallback<ResRecommendList>(isShowLoading ? context : null) {
            @Override
            public void onResponse(Response<Bean<ResRecommendList>> response) {
                hideLoadingView();
                listView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResRecommendList data = response.body().getData();
                    if (isRefresh) {
                        recommendList.clear();
                        // With pageNum 2: refresh loads page 1, keeps pull-up enabled and moves to
                        // page 2; load-more appends page 2, reaches the last page, allows only
                        // pull-down, and the page stays 2.
                        if (!data.getPageNum().equals(request.getCurrentPage())) {
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    recommendList.addAll(data.getList());
                    adapter.notifyDataSetChanged();
                    if (request.getCurrentPage().equals(data.getPageNum())) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    //没有推荐情况的时候显示默认的界面
                    if (recommendList.size() == 0) {
                        showEmptyView("当前客户暂无推荐情况", R.mipmap.icon_nulldata);
                    }
                    if (request.getCurrentPage() < data.getPageNum()) {
                        request.setCurrentPage(request.getCurrentPage() + 1);
                    }
                    // Every successful page, refresh or load-more, posts the allRows value the
                    // server reports.
                    EventBus.getDefault().post(new RecommendCountEvent(data.getAllRows()));
                } else {
                    ToastUtils.showToast(context, response.body().getMsg());
                    // The error view's retry reloads from page 1 with the loading flag set.
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            request.setCurrentPage(FIRST_PAGE);
                            requestRecommendList(request, true, true);
                        }
                    });
                    // A server error keeps the existing rows but still posts a count of 0.
                    EventBus.getDefault().post(new RecommendCountEvent(0));
                }
            }

            @Override
            public void onFailure(NonoException e) {
                // A transport failure posts 0 first, then clears the rows and shows the error
                // view.
                EventBus.getDefault().post(new RecommendCountEvent(0));
                hideLoadingView();
                recommendList.clear();
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                Logger.d((Object) e.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request.setCurrentPage(FIRST_PAGE);
                        requestRecommendList(request, true, true);
                    }
                });
            }
        });
    }

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        // Both directions are allowed until the first response narrows the mode.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    public void onRefresh() {
        // A pull-down waits 500 ms, then resets to page 1 and replaces the rows.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                request.setCurrentPage(FIRST_PAGE);
                requestRecommendList(request, true, true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // Load-more waits 500 ms and fetches the page left by the previous successful response,
        // appending its rows.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestRecommendList(request, false, true);
            }
        }, 500);
    }
}
