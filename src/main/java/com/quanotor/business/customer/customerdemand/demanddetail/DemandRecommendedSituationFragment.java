/*
 * Lists the recommendation records for one customer demand in a paged pull-to-refresh list.
 * initData reads the demand id and loads page 1, and requestRecommendList adds each page to
 * recommendList for the adapter to show. The server's current page and page count decide whether
 * pull-up loading stays enabled, and currentPage and isLastPage carry that state between
 * callbacks. Tapping a row opens the recommendation detail for that record's relation id.
 */
package com.quanotor.business.customer.customerdemand.demanddetail;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.orhanobut.logger.Logger;
import com.quanotor.business.customer.CustomerAdapter;
import com.quanotor.business.customer.recommenddetail.RecommendDetailFragment;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqDemandRecommendList;
import com.quanotor.partner.common_lib.ResRecommendList;
import com.quanotor.partner.common_lib.ResRecommendListBean;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.CustomerApi;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.resources.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class DemandRecommendedSituationFragment extends AbsPullRefreshFragment {

    private String customerDemandId;
    /**
     * Records handed to the adapter; the item click reads from it at the list position minus one.
     */
    private List<ResRecommendListBean> recommendList = new ArrayList<>();
    private CustomerAdapter adapter;
    /**
     * Next page to request: reset to 1 for a reload, and advanced after each page that is not the
     * last.
     */
    private int currentPage = 1;
    private int pageNum;
    private boolean isLastPage = false;

    @Override
    protected PullToRefreshBase.Mode getPullMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_demand_recommend_situation;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        customerDemandId = getArguments().getString("customer_demand_id");
        setTitle("推荐情况");

        adapter = new CustomerAdapter(context, recommendList, 1);
        refreshListView.setAdapter(adapter);
        showLoadingView();
        // false: no progress dialog on this first load, because the loading view is already
        // showing.
        requestRecommendList(false);
    }

    // 需求推荐列表
    public void requestRecommendList(boolean isShowDialog) {
        CustomerApi.getDemandRecommendList(new ReqDemandRecommendList(customerDemandId, currentPage), new ResponseCallback<ResRecommendList>(isShowDialog ? context : null){
            @Override
            public void onSuccess(Response<Bean<ResRecommendList>> response) {
                refreshListView.onRefreshComplete();
                showContentView();
                if (response.body().isSuccess()){
                    // Page 1 replaces the records, and later pages are appended.
                    if (currentPage == 1) {
                        recommendList.clear();
                    }

                    if (response.body().getData() != null) {
                        if (response.body().getData().getList() != null) {
                            recommendList.addAll(response.body().getData().getList());
                        }
                    }


                    // With null data, currentPage and pageNum keep their previous values, so the
                    // last-page check below uses the old numbers.
                    if (response.body().getData() != null) {
                        currentPage = response.body().getData().getCurrentPage();
                        pageNum = response.body().getData().getPageNum();
                    }
                    // For example, with pageNum 2, page 1 leaves the mode BOTH and moves
                    // currentPage to 2. Page 2 then sets pull-from-start and isLastPage.
                    if (currentPage == pageNum) { // 说明是最后一页
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        isLastPage = true;
                    } else {

                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        isLastPage = false;
                    }

                    if (currentPage < pageNum) {
                        currentPage++;
                    }

                    adapter.notifyDataSetChanged();

                    // The empty view replaces the content view that was shown above when no
                    // records are held.
                    if (recommendList.size() == 0) {
                        showEmptyView("暂无推荐记录");
                    }

                } else {
                    ToastUtils.show(DemandRecommendedSituationFragment.this.context, response.body().getMsg());
                    // Retry reloads from page 1 with a progress dialog.
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentPage = 1;
                            requestRecommendList(true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException e) {
                refreshListView.onRefreshComplete();
                // The content view is shown first and then replaced by the error view with its
                // retry action.
                showContentView();
                Logger.d(e.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPage = 1;
                        requestRecommendList(true);
                    }
                });
            }
        });
    }

    @Override
    protected void initListeners() {
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 跳过列表头部
                if (i >= 1) {
                    // Position 0 is the header row, so a tap at position 3 opens the record at
                    // index 2 of recommendList.
                    ResRecommendListBean currentBean = recommendList.get(i - 1);
                    Bundle args = new Bundle();
                    // The relation id is passed as a string under "relationId" for the detail
                    // fragment.
                    args.putString("relationId", String.valueOf(currentBean.getRelationId()));
                    args.putInt("mType", 2);
                    startFragment(RecommendDetailFragment.class, args);
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After a 500 ms delay, reload from page 1, so the success handler clears the old
                // records.
                currentPage = 1;
                requestRecommendList(true);
            }
        }, 500);
    }

    @Override
    public void onPullUpToRefresh() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // On the last page only the refresh animation is ended. Otherwise request
                // currentPage, already advanced by the previous success.
                if (isLastPage) {
                    refreshListView.onRefreshComplete();
                } else {
                    requestRecommendList(true);
                }
            }
        }, 500);
    }
}
