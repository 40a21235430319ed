/*
 * Lists the recommendations made for one demand, loading them page by page from the server into a
 * pull-to-refresh list. initData reads the demand id from the arguments and loads the first page.
 * Pulling down resets to page 1, and pulling up requests the next page; both wait 500 ms first.
 * currentPage and isLastPage are shared between loadData's callback and the refresh handlers: the
 * callback sets them from each response, and they decide which page the next request asks for and
 * whether pull-up is still allowed. Tapping a row opens RecommendDetailFragment for that row's
 * relation id.
 */
package com.quanotor.customer.function.customerdemand.demanddetail;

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
import com.quanotor.partner.common_lib.ReqDemandRecommendList;
import com.quanotor.partner.common_lib.ResRecommendList;
import com.quanotor.partner.common_lib.ResRecommendListBean;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.api.RequestSender;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

@Route(path = "/DemandRecommendedSituationFragment/DemandRecommendedSituationFragment")
public class DemandRecommendedSituationFragment extends AbsPullRefreshFragment{

    private String demandId;
    /**
     * Backs the adapter directly. It is cleared only when a page-1 response arrives, so later
     * pages are appended to it.
     */
    private List<ResRecommendListBean> recommendList = new ArrayList<>();
    private CustomerListAdapter adapter;
    /**
     * Page number sent with the next request. After a successful response it already points at the
     * following page, unless the last page was reached.
     */
    private int currentPage = 1;
    /**
     * Total page count from the last successful response; it stays 0 until the first response
     * arrives.
     */
    private int totalPages;
    /**
     * Set by each successful response. When true, pull-up only ends the refresh animation instead
     * of sending a request.
     */
    private boolean isLastPage = false;

    @Override
    protected void initViews() {

    }

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_demand_recommend_situation;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Expects the caller to put the demand id under this key; it is sent with every page
        // request.
        demandId = getArguments().getString("customer_demand_id");
        setTitle("推荐情况");
        // The adapter holds recommendList itself, so loadData only has to change the list and then
        // notify.
        adapter = new CustomerListAdapter(context, recommendList,1);
        refreshListView.setAdapter(adapter);
        showLoading();
        loadData(false);
    }

    /**
     * 加载数据
     *
     * @param showDialog 是否显示加载矿
     */
    public void loadData(final boolean showDialog) {
        RequestSender.getDemandRecommendList(new ReqDemandRecommendList(demandId, currentPage),
                new HttpCallback<ResRecommendList>(showDialog ? context : null) {
                    @Override
                    public void onResponse(Response<Bean<ResRecommendList>> response) {
                        // Both the refresh indicator and the loading view are cleared before the
                        // result is checked, so they end on success and on error alike.
                        refreshListView.onRefreshComplete();
                        hideLoading();
                        if (response.body().isSuccess()) {
                            // A page-1 response replaces the list, which is how refresh and retry
                            // drop old rows; any other page is appended.
                            if (currentPage == 1) {
                                recommendList.clear();
                            }
                            if (response.body().getData() != null) {
                                if(response.body().getData().getList() != null)
                                recommendList.addAll(response.body().getData().getList());
                            }
                            if (response.body().getData() != null) {
                                // Takes the page numbers from the server rather than the number
                                // that was sent. Example: a response for page 2 of 3 keeps pull-up
                                // on and moves currentPage to 3, while page 3 of 3 switches to
                                // pull-down only and keeps 3. With zero pages, 1 >= 0 counts as
                                // the last page.
                                currentPage = response.body().getData().getCurrentPage();
                                totalPages = response.body().getData().getPageNum();
                            }
                            // 当前页大于等于总页数，表示是最后一页，需要禁止上拉刷新
                            if (currentPage >= totalPages) {
                                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                isLastPage = true;
                            } else {
                                refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                                isLastPage = false;
                            }
                            // After this step currentPage holds the page to request next, which
                            // onLoadMore relies on.
                            if (currentPage < totalPages) {   //下次要请求的是下一页
                                currentPage++;
                            }
                            adapter.notifyDataSetChanged();
                            // Shown only when the whole accumulated list is empty, not when a
                            // later page adds nothing.
                            if (recommendList.size() == 0) {
                                showEmpty("暂无推荐记录");
                            }
                        } else {
                            ToastUtils.showShort(response.body().getMsg());
                            // Retry starts over from page 1 and shows the loading dialog.
                            showError(new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(android.view.View view) {
                                    currentPage = 1;
                                    loadData(true);
                                }
                            });
                        }

                    }

                    @Override
                    public void onFailure(NonoException exception) {
                        refreshListView.onRefreshComplete();
                        hideLoading();
                        Logger.log((Object) exception.getDisplayMessage());
                        showError(new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(android.view.View view) {
                                    currentPage = 1;
                                    loadData(true);
                                }
                        });
                    }
                });
    }

    @Override
    protected void initListener(){
        this.refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of recommendList indexes, so position 0 is ignored
                // and position n reads item n-1.
                if(position < 1){

                }else{
                    ResRecommendListBean resRecommendListBean = recommendList.get(position-1);

                    Bundle bundle = new Bundle();
                    bundle.putString("relationId", String.valueOf(resRecommendListBean.getRelationId()));
                    bundle.putInt("type", 2);
                    startFragment(RecommendDetailFragment.class, bundle);
                }
            }
        });
    }


    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resetting the page before loading makes the response clear the list.
                currentPage = 1;
                loadData(true);
            }
        }, 500);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // On the last page no request is sent, but onRefreshComplete is still needed so
                // the pull-up indicator stops.
                if (isLastPage) {
                    refreshListView.onRefreshComplete();
                } else {
                    loadData(true);
                }
            }
        }, 500);
    }
}
