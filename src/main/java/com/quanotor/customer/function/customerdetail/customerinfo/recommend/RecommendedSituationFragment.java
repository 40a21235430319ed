/*
 * Shows a paged, pull-to-refresh list of recommendation records for the customer whose id comes in
 * the arguments, and opens a detail screen when a row is tapped. Every load goes through
 * loadRecommendList with one shared request object. A refresh resets its page to the first, and
 * each successful page moves it forward, so load-more fetches the next page. The initial fetch,
 * pull gestures, retry taps and bus events all use this path, and each result posts a
 * RecommendCountEvent with the total rows, or zero on error. The refresh mode switches between
 * both directions and pull-from-start, depending on whether more pages remain.
 */
package com.quanotor.customer.function.customerdetail.customerinfo.recommend;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.customer.R;
import com.quanotor.customer.function.CustomerListAdapter;
import com.quanotor.customer.function.recommenddetail.RecommendDetailFragment;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqCustomerRecommendList;
import com.quanotor.partner.common_lib.ResRecommendList;
import com.quanotor.partner.common_lib.ResRecommendListBean;
import com.quanotor.partner.event.CustomerChangedEvent;
import com.quanotor.partner.event.CloseEvent;
import com.quanotor.partner.event.RecommendCountEvent;
import com.quanotor.partner.event.RecommendRefreshEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.RequestSender;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 客户详情 - 推荐情况(板块)
 */
@Route(path = "/RecommendedSituationFragment/RecommendedSituationFragment")
public class RecommendedSituationFragment extends AbsPullRefreshFragment {
    /**
     * Used as the starting page, and also passed to the adapter and as the "type" value for the
     * detail screen.
     */
    private static final int FIRST_PAGE = 1;

    private List<ResRecommendListBean> recommendList = new ArrayList<>();
    /**
     * Stays null when there are no arguments; the event handler checks for this before loading.
     */
    private ReqCustomerRecommendList request;
    private CustomerListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_info_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new CustomerListAdapter(context, recommendList, FIRST_PAGE);
        refreshListView.setAdapter(adapter);
        // Without arguments the adapter is attached but no request is made, so the list stays
        // empty.
        if (getArguments() == null) {
            return;
        }
        request = new ReqCustomerRecommendList(getArguments().getLong("customer_id", 0L), FIRST_PAGE);
        showLoading();
        loadRecommendList(request, true, false);
    }

    @Override
    protected void setListeners() {
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is ignored, and each later position maps to the list entry one before
                // it, so position 1 opens recommendList.get(0).
                if (position < 1) {
                    return;
                }
                statistics.onEvent(context, "Access_Customermanagement_Customerdetails_recommendstate_recommendeddetails");
                ResRecommendListBean resRecommendListBean = recommendList.get(position - 1);
                Bundle bundle = new Bundle();
                bundle.putString("relationId", String.valueOf(resRecommendListBean.getRelationId()));
                bundle.putInt("type", FIRST_PAGE);
                openFragment(RecommendDetailFragment.class, bundle);
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Each of these three events reloads from the first page as a refresh.
        if (request != null && (event instanceof RecommendRefreshEvent || event instanceof CustomerChangedEvent || (event instanceof CloseEvent))) {
            request.setCurrentPage(FIRST_PAGE);
            loadRecommendList(request, true, true);
        }
    }

    /**
     * 获取推荐列表
     * @param recommendRequest   请求参数对象
     * @param isRefresh    是否刷新
     */
    private void loadRecommendList(ReqCustomerRecommendList recommendRequest, final boolean isRefresh, boolean isFirst) {
        // isFirst decides whether the callback gets the context or null.
        RequestSender.send(recommendRequest, new HttpCallback<ResRecommendList>(isFirst ? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResRecommendList>> response) {
                hideLoading();
                refreshListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResRecommendList data = response.body().getData();

                    // Compares against the field request, which is the object every caller passes
                    // in. Page 1 with pageNum 3 sets both directions; page 1 with pageNum 1 allows
                    // only pull-from-start.
                    if (isRefresh) {
                        recommendList.clear();
                        //判断是否需要隐藏
                        if (!data.getPageNum().equals(request.getCurrentPage())) {
                            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }

                    }
                    // A refresh replaces the list, and a load-more appends to it.
                    recommendList.addAll(data.getList());
                    adapter.notifyDataSetChanged();

                    // Turns off load-more once the current page reaches pageNum. With pageNum 3,
                    // this happens after page 3 has been appended.
                    if (request.getCurrentPage() >= data.getPageNum()) {
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                    if (recommendList.size() == 0) {
                        showEmptyView("当前客户暂无推荐情况");
                    }

                    //如果当前页小于总页数，当前页要加1
                    if (request.getCurrentPage() < data.getPageNum()) {
                        request.setCurrentPage(request.getCurrentPage() + 1);
                    }

                    // Reports the total row count to other listeners.
                    EventBus.getDefault().post(new RecommendCountEvent(data.getAllRows()));
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    // The retry action restarts from the first page rather than repeating the
                    // failed page.
                    setRetryListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            request.setCurrentPage(FIRST_PAGE);
                            loadRecommendList(request, true, true);
                        }
                    });

                    EventBus.getDefault().post(new RecommendCountEvent(0));
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                // On failure the count is reported as zero and the shown list is emptied, even if
                // it held earlier pages.
                EventBus.getDefault().post(new RecommendCountEvent(0));
                hideLoading();
                recommendList.clear();
                adapter.notifyDataSetChanged();
                refreshListView.onRefreshComplete();
                Logger.print((Object) exception.getDisplayMessage());
                setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request.setCurrentPage(FIRST_PAGE);
                        loadRecommendList(request, true, true);
                    }
                });
            }
        });
    }

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        // Both directions are allowed at first; the first successful response narrows this if
        // there is only one page.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    public void onRefresh() {
        // The reload runs 500 ms after the gesture and restarts paging from the first page.
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                request.setCurrentPage(FIRST_PAGE);
                loadRecommendList(request, true, true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Does not reset the page, so it fetches the page set by the last successful load
                // and appends it.
                loadRecommendList(request, false, true);
            }
        }, 500);
    }


    @Override
    protected void initView() {

    }
}
