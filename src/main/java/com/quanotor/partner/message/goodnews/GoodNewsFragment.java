/*
 * Shows the paged good-news list, with pull-down to reload and pull-up to fetch more. page and
 * isRefreshing are shared state: onRefresh and onLoadMore set them after a 500 ms delay, then
 * loadData sends page and reads isRefreshing in its callback to choose between replacing and
 * appending dataList. After each successful response, page moves forward or pull-up is switched
 * off, depending on how the current page compares with the reported page count.
 */
package com.quanotor.partner.message.goodnews;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.partner.adapter.contact.GoodNewsAdapter;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqPage;
import com.quanotor.partner.common_lib.ResMessageNotice;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.ApiClient2;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.message.R;
import com.quanotor.partner.corelib.pulltorefresh.NestedScrollingListview;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

@Route(path = "/goodNews/list")
public class GoodNewsFragment extends AbsPullRefreshFragment {
    private List<ResMessageNotice.ListBean> dataList = new ArrayList<>();
    private GoodNewsAdapter adapter;
    /**
     * Next page to request; set back to 1 only by a pull from the start and raised after each
     * successful non-final page.
     */
    private int page = 1;
    /**
     * Read by the loadData callback: true clears the list and scrolls to the top, false appends to
     * the list.
     */
    private boolean isRefreshing=false;//是否是刷新

    @Override
    protected PullToRefreshBase.Mode getMode() {
        return PullToRefreshBase.Mode.BOTH;// 上下都可以刷新
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_good_news;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The first load below passes false, so no progress dialog appears; isRefreshing is still
        // false, so its results are appended to the empty list.
        loadingListEmpty();

        setTitleRes(R.string.good_news);
        adapter = new GoodNewsAdapter(mContext, dataList, pullListView);
        adapter.setFragment(this);
        pullListView.setAdapter(adapter);

        initPullToRefresh(); // 初始化 下拉刷新控件
        loadData(false);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onRefresh() {
        pullListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                isRefreshing = true;

                // A pull from the start reloads from page 1 and replaces the list; a pull from the
                // end keeps page and appends, in the same way as onLoadMore.
                if (pullListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    page = 1;
                    isRefreshing = true;
                } else {
                    isRefreshing = false;
                }
                loadData(true);
            }
        }, 500L);
    }

    @Override
    public void onLoadMore() {
        pullListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                isRefreshing = false;
                loadData(true);
            }
        }, 500L);
    }

    public void loadData(boolean isShowProgress) {
        // A context is passed to the callback only when isShowProgress is true; otherwise it gets
        // null.
        ApiClient2.getMessageNoticeList(new ReqPage(page, 1), new HttpCallback<ResMessageNotice>(isShowProgress?mContext:null) {
            @Override
            public void onSuccess(Response<Bean<ResMessageNotice>> response) {
                hideLoading();
                pullListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResMessageNotice data = response.body().getData();
                    // For example, currentPage 2 with pageNum 3 moves page to 3, while currentPage
                    // 3 with pageNum 3 keeps page and leaves only pull-down.
                    if (data.getCurrentPage() >= data.getPageNum()) {
                        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        ++page;
                    }

                    if (isRefreshing) {
                        dataList.clear();

                        ((NestedScrollingListview) pullListView.getRefreshableView()).setSelection(0);
                        // A refresh turns pull-up back on unless this page is the last, since an
                        // earlier last page may have switched it off.
                        if (data.getCurrentPage() < data.getPageNum()) {
                            pullListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }else{
                        ((NestedScrollingListview) pullListView.getRefreshableView()).setSelection(adapter.getCount()+1);//点击 加载更多时不能让其跳至顶部

                    }
                    // Items are added after any clear, so a refresh shows just the new first page.
                    dataList.addAll(data.getList());
                    adapter.notifyDataSetChanged();

                    // The empty view appears only when the whole list is empty after adding, not
                    // when a later page comes back empty.
                    if (dataList.size() == 0) {
                        showEmptyView("暂无喜报");
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    // The retry reloads the same page number with a progress dialog and keeps the
                    // current isRefreshing value.
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException ex) {
                hideLoading();
                // The pull indicator is stopped on failure too, so the list does not stay stuck in
                // its loading state.
                pullListView.onRefreshComplete();
                Logger.log((Object) ex.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData(true);
                    }
                });
            }
        });
    }

}
