/*
 * Shows a paged list of notices with pull-down refresh and pull-up paging, reachable through an
 * ARouter route. initView builds the adapter over notifyItems and requests the first page;
 * onRefresh and onLoadMore each wait 500 ms, set refreshing and then call loadData. The loadData
 * callback advances page, clears or appends to notifyItems, and turns off pulling up once the last
 * page arrives. The pull handlers and the callback share the page counter and the refreshing flag,
 * so both must be set before loadData runs.
 */
package com.quanotor.partner.message.notifys;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.partner.adapter.contact.SystemNotifyAdapter;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqPage;
import com.quanotor.partner.common_lib.ResMessageNotice;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.ApiClient2;
import com.quanotor.partner.message.R;
import com.quanotor.partner.corelib.pulltorefresh.NestedScrollingListview;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.log.Logger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 通知公告列表
 */
@Route(path = "/notify/list")
public class NotifyFragment extends AbsPullRefreshFragment {
    /**
     * Backing list handed to the adapter by reference; the fetch callback changes it in place and
     * then notifies the adapter.
     */
    private List<ResMessageNotice.ListBean> notifyItems = new ArrayList<>();

    /**
     * 1-based page number sent with the next request; only a pull-down resets it to 1, and it goes
     * up by one after each page that is not the last.
     */
    private int page = 1;
    private boolean refreshing = false;//是否是下拉刷新的标识符
    private SystemNotifyAdapter listAdapter;

    @Override
    protected PullToRefreshBase.Mode getMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notify;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar();
        setTitle(R.string.message_notify);

        // The adapter gets this same notifyItems instance, so later clear and addAll calls show up
        // once notifyDataSetChanged runs.
        listAdapter = new SystemNotifyAdapter(context, notifyItems, refreshListView);
        listAdapter.setFragment(this);
        refreshListView.setAdapter(listAdapter);
        showLoadingView();


        // The first load passes false, so HttpCallback gets null instead of context, and the
        // loading view shown just above is what the user sees.
        loadData(false);
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = true;
                // With mode BOTH, both pull directions arrive here, so the current mode tells them
                // apart: only a pull from the top restarts at page 1 and replaces the list, and
                // any other pull appends the next page.
                if (refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    page = 1;
                    refreshing = true;
                } else {
                    refreshing = false;
                }
                loadData(true);
            }
        }, 500);
    }

    //上拉加载
    @Override
    public void onLoadMore() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                loadData(true);
            }
        }, 500);
    }

    public void loadData(boolean showLoading) {
        // Requests the page held in page, with a fixed second argument of 2; the callback reads
        // page again only to advance it.
        ApiClient2.getNoticeList(new ReqPage(page, 2), new HttpCallback<ResMessageNotice>(showLoading ? context : null) {
            @Override
            public void onResult(Response<Bean<ResMessageNotice>> response) {
                // The success and error paths both end the loading view and the pull animation
                // first, so a failed request does not leave the list stuck refreshing.
                hideLoadingView();
                refreshListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResMessageNotice data = response.body().getData();
                    // When the current page reaches the page count, pulling up is turned off and
                    // page stays put. For example, page 3 of 3 leaves page at 3. Otherwise page
                    // moves on to the next one.
                    if (data.getCurrentPage() >= data.getPageNum()) {
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        page++;
                    }

                    // A pull-down result replaces the list, jumps to the top and re-enables both
                    // pull directions, unless it is already the last page, where pulling up stays
                    // off.
                    if (refreshing) {
                        notifyItems.clear();
                        ((NestedScrollingListview) refreshListView.getRefreshableView()).setSelection(0);
                        refreshListView.setMode(data.getCurrentPage() >= data.getPageNum()
                                ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
                    } else {
                        ((NestedScrollingListview) refreshListView.getRefreshableView()).setSelection(listAdapter.getCount() + 1);
                    }

                    notifyItems.addAll(data.getList());
                    listAdapter.notifyDataSetChanged();
                    // Checked after the append, so the empty view shows only when the whole list,
                    // not just this page, has no items.
                    if (notifyItems.size() == 0) {
                        showEmptyView("暂无通知公告");
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    // page is not advanced on a failed result, so tapping the error view requests
                    // the same page again.
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadData(true);
                        }
                    });
                }
            }

            @Override
            public void onError(NonoException e) {
                hideLoadingView();
                refreshListView.onRefreshComplete();
                // The error is only logged, with no toast, before the retry view is shown.
                Logger.log((Object) e.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadData(true);
                    }
                });
            }
        });
    }

}
