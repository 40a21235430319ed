/*
 * Shows a paged list of users tied to a circle, fetched from CircleHttpClient.getCircleClickList
 * for the circleId passed in the arguments and shown through CirclePraiseAdapter in a
 * pull-to-refresh list. initData, onRefresh and the error-view retry all set the currentPage field
 * to 1 and call loadPraiseList. onLoadMore calls it with the field as it stands. The response
 * handler reads that same field to decide whether to clear the old rows. It then takes the
 * server's page number, narrows or widens the pull mode, and moves the field to the next page to
 * request. The isLastPage flag it sets is what lets onLoadMore skip the request.
 */
package com.quanotor.circle.praiselist;

import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqCircleClickList;
import com.quanotor.partner.common_lib.ResCircleClickList;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.CircleHttpClient;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 点赞勇士
 *
 */
public class CircleLikePeopleFragment extends AbsPullRefreshFragment {
    /**
     * Backing list handed to the adapter; it is cleared and appended in place and followed by
     * notifyDataSetChanged, so the instance must never be replaced.
     */
    private List<ResCircleClickList.ListBean> praiseList = new ArrayList<>();

    private CirclePraiseAdapter adapter;
    //当前展示的页码
    private int currentPage = 0;
    //总页数
    private int totalPages = 0;
    //是否已经是最后一页
    private boolean isLastPage = false;
    private String circleId;

    @Override
    protected PullToRefreshBase.Mode getMode() {
        // Both pull directions start open; each successful response narrows this to
        // PULL_FROM_START once the last page is reached.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle_like_people;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new CirclePraiseAdapter(context, praiseList);
        refreshListView.setAdapter(adapter);

        showBackButton(true);
        setTitle(R.string.like_people);
        // Setting page 1 here makes the first response clear the list before adding rows.
        currentPage = 1;
        // The arguments Bundle must be present and carry "circleId", which every later request
        // reuses.
        circleId = getArguments().getString("circleId");
        showLoading();
        // False passes a null context to HttpCallback, because the page's own showLoading is
        // already on screen.
        loadPraiseList(circleId, currentPage, false);
    }

    /**
     * 加载分页列表数据
     * 刷新或者加载更多
     *
     * @param circleId        圈子ID
     * @param currentPage     当前页
     * @param isShowLoadingBg 是否显示加载
     */
    public void loadPraiseList(String circleId, int currentPage, boolean isShowLoadingBg) {
        // The parameter currentPage shadows the field; the request uses the parameter, while the
        // callback below works only on the field.
        ReqCircleClickList reqCircleClickList = new ReqCircleClickList(circleId, currentPage);
        CircleHttpClient.getCircleClickList(getRequestTag(),
                reqCircleClickList,
                new HttpCallback<ResCircleClickList>(isShowLoadingBg ? CircleLikePeopleFragment.this.context : null) {
                    @Override
                    public void onResponse(Response<Bean<ResCircleClickList>> response) {
                        //刷新完成
                        refreshListView.onRefreshComplete();
                        CircleLikePeopleFragment.this.hideLoading();
                        if (response.body().isSuccess()) {
                            // This checks the field, not the argument; refresh and retry set the
                            // field to 1 before calling, so they replace the rows, while load-more
                            // appends.
                            if (CircleLikePeopleFragment.this.currentPage == 1) {
                                praiseList.clear();
                            }
                            // Example: pageNum 3 and currentPage 2 keep both pull directions open
                            // and move the field to 3. A later response with currentPage 3 equals
                            // pageNum (or passes it, as with pageNum 0), so only pull-from-start
                            // stays open, isLastPage becomes true and there is no increment.
                            totalPages = response.body().getData().getPageNum();
                            CircleLikePeopleFragment.this.currentPage = response.body().getData().getCurrentPage();
                            // Using >= also closes load-more when the server reports a page past
                            // the total or a total of 0.
                            if (CircleLikePeopleFragment.this.currentPage >= totalPages) {
                                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                isLastPage = true;
                            } else {
                                refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                                isLastPage = false;
                            }
                            // After this step the field holds the page that the next load-more
                            // asks for.
                            if (CircleLikePeopleFragment.this.currentPage < totalPages) {
                                CircleLikePeopleFragment.this.currentPage++;
                            }
                            //添加数据
                            praiseList.addAll(response.body().getData().getList());
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShort(response.body().getMsg());
                            // A server-side failure leaves the current rows in place and shows the
                            // error view, whose retry reloads from page 1.
                            CircleLikePeopleFragment.this.showErrorView(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The field is reset before the call so that the retried
                                    // response clears the list.
                                    CircleLikePeopleFragment.this.currentPage = 1;
                                    loadPraiseList(CircleLikePeopleFragment.this.circleId,
                                            CircleLikePeopleFragment.this.currentPage, true);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(NonoException exception) {
                        refreshListView.onRefreshComplete();
                        CircleLikePeopleFragment.this.hideLoading();
                        Logger.log((Object) exception.getDisplayMessage());
                        CircleLikePeopleFragment.this.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CircleLikePeopleFragment.this.currentPage = 1;
                                loadPraiseList(CircleLikePeopleFragment.this.circleId,
                                        CircleLikePeopleFragment.this.currentPage, true);
                            }
                        });
                    }
                });
    }

    @Override
    protected void initListener() {
        // This uses the adapter built in initData, so initData must run before this method or the
        // call fails on a null adapter.
        adapter.setOnPraiseUserClickListener(new CirclePraiseAdapter.OnPraiseUserClickListener() {
            @Override
            public void onUserClick(View view, String userId) {
                Bundle bundle = new Bundle();
                bundle.putString("userId", userId);
                // Opens the user's page through the router with the tapped userId as the only
                // extra.
                navigate(getActivity(), "/circle/personalList", bundle);
            }
        });
    }

    @Override
    public void onRefresh() {
        // The request is posted 500 ms later on the list view rather than sent at once.
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                loadPraiseList(circleId, currentPage, true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // On the last page no request is sent; only the pull indicator is stopped.
                if (isLastPage) {
                    refreshListView.onRefreshComplete();
                } else {
                    loadPraiseList(circleId, currentPage, true);
                }
            }
        }, 500);
    }
}
