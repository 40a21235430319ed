/*
 * Shows the user's collected estates as a paged pull-to-refresh list, pulling down to reload and
 * pulling up to load the next page. One ReqCollection holds the current page number; loadEstates
 * serves refresh, load more, collection change events and error retry, and it moves that page
 * forward after each successful load. Cancelling a collection removes the row locally at once and
 * sends the cancel request to the server separately.
 */
package com.quanotor.estate.estatelist.mycollectionlist;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.estate.R;
import com.quanotor.estate.estatedetail.EstateDetailFragment;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqCancelCollection;
import com.quanotor.partner.common_lib.ReqCollection;
import com.quanotor.partner.common_lib.ResCollection;
import com.quanotor.partner.event.CollectionChangedEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.EstateApi;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase.Mode;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 我的盘源收藏列表
 */
@Route(path = "/MyEstateCollectionFragment/MyEstateCollectionFragment")
public class MyEstateCollectionFragment extends AbsPullRefreshFragment {

    private static final int FIRST_PAGE = 1;
    /**
     * Sent with FIRST_PAGE when the request is built in initData; later loads change only the page
     * number.
     */
    private static final int PAGE_SIZE = 30;

    private MyEstateCollectionAdapter adapter;
    private ReqCollection request;
    /**
     * Reset to true on refresh; onLoadMore skips loading while it is false.
     */
    private boolean hasMore = true;
    private List<ResCollection.ListBean> estates = new ArrayList<>();


    @Override
    protected Mode setMode() {
        return Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_estate_collection;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new MyEstateCollectionAdapter(context, estates);
        mListView.setAdapter(adapter);
        request = new ReqCollection(FIRST_PAGE, PAGE_SIZE);
        showLoadingView();

        // Both flags are true, so this first load clears the list and sets the pull mode from the
        // returned paging data.
        loadEstates(true, true);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        adapter.setOnCancelListener(new MyEstateCollectionAdapter.OnCancelListener() {
            @Override
            public void onCancel(int position, ResCollection.ListBean estate) {
                // The position is used to read the house id from estates, and the row is removed
                // right away regardless of how the cancel request ends.
                cancelCollection(String.valueOf(estates.get(position).getHouseId()));
                estates.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is skipped and the others are shifted down by one to match estates,
                // so tapping position 3 opens the detail of estates.get(2).
                if (i == 0) return;
                i -= 1;
                String houseId = String.valueOf(estates.get(i).getHouseId());
                if (!StringUtils.isEmpty(houseId)) {
                    Bundle data = new Bundle();
                    data.putString("disc_source_id", houseId);
                    startFragment(EstateDetailFragment.class, data);
                }
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof CollectionChangedEvent) {
            // Any collection change elsewhere reloads from the first page, replacing the whole
            // list.
            request.setCurrentPage(FIRST_PAGE);
            loadEstates(true, true);
        }
    }

    @Override
    public void onRefresh() {
        // Both pull handlers wait 500 ms before loading; a refresh resets the request to the first
        // page.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                request.setCurrentPage(FIRST_PAGE);
                hasMore = true;
                loadEstates(true, true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        if (!hasMore) {
            return;
        }
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadEstates(false, true);
            }
        }, 500);
    }

    /**
     * 加载盘源列表
     *
     * @param isRefresh   是否是刷新操作
     * @param showLoading 是否需要显示加载中镀层
     */
    private void loadEstates(final boolean isRefresh, boolean showLoading) {
        // A context is passed to the callback only when showLoading is true; every call in this
        // class passes true.
        EstateApi.getCollectionList(request, new HttpCallback<ResCollection>(showLoading ? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResCollection>> response) {
                hideLoadingView();
                mListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResCollection res = response.body().getData();
                    // On refresh the list is cleared, and pull-up stays enabled only while the
                    // returned current page differs from the total page count.
                    if (isRefresh) {
                        estates.clear();
                        //当前页与总页数相比较
                        if (!res.getPage().getPageNum().equals(res.getPage().getCurrentPage())) {
                            mListView.setMode(Mode.BOTH);
                        } else {
                            mListView.setMode(Mode.PULL_FROM_START);
                        }
                    }
                    estates.addAll(res.getList());
                    adapter.notifyDataSetChanged();
                    // Once the requested page reaches the total, pull-up is turned off. For
                    // example, with 3 pages in total, loads of pages 1 and 2 move the request to
                    // pages 2 and 3, and loading page 3 leaves the list in pull-down-only mode.
                    if (request.getCurrentPage() >= res.getPage().getPageNum()) {
                        mListView.setMode(Mode.PULL_FROM_START);
                    }
                    if (estates.size() == 0) {
                        showEmptyView("暂无数据");
                    }
                    // The page number only moves forward while pages remain, so a last-page load
                    // does not push it past the total.
                    if (request.getCurrentPage() < res.getPage().getPageNum()) {
                        request.setCurrentPage(request.getCurrentPage() + 1);
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    // Retry restarts from the first page with a full refresh.
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            request.setCurrentPage(FIRST_PAGE);
                            loadEstates(true, true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException error) {
                hideLoadingView();
                // Any network failure clears the list, including one during load more, and the
                // error view's retry reloads from the first page.
                estates.clear();
                adapter.notifyDataSetChanged();
                mListView.onRefreshComplete();
                Logger.print((Object) error.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request.setCurrentPage(FIRST_PAGE);
                        loadEstates(true, true);
                    }
                });
            }
        });
    }

    /**
     * 取消收藏
     *
     * @param houseId 盘源id
     */
    private void cancelCollection(String houseId) {
        EstateApi.cancelCollection(new ReqCancelCollection(houseId), new HttpCallback<Data>() {
            @Override
            public void onSuccess(Response<Bean<Data>> response) {
                // A successful call needs no UI update, because the row was already removed; only
                // a server-side rejection or a network failure shows a toast.
                if (!response.body().isSuccess()) {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException error) {
                ToastUtils.showShort(error.getDisplayMessage());
            }
        });
    }

}
