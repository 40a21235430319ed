/*
 * Shows the paged follow-up records of one house, whose id comes from the "disc_source_id"
 * argument, in a pull-to-refresh list. initData builds the adapter over the shared records list
 * and a request set to page 1 with 30 rows, then makes the first load. loadRecords either replaces
 * or appends records, moves the page cursor forward after each success while pages remain, turns
 * pulling off at the last page and posts the total count. Pulling to refresh, a FollowAddedEvent
 * and the retry button on the error view all reset to the first page and reload. Loading more is
 * ignored until a refresh has set the refreshing flag.
 */
package com.quanotor.estate.estatedetail.followuprecord;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.estate.R;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.EstateFollowUpCountEvent;
import com.quanotor.partner.common_lib.ReqFollowUpRecord;
import com.quanotor.partner.common_lib.ResFollowUpRecord;
import com.quanotor.partner.event.FollowAddedEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.EstateApi;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

@Route(path = "/FollowUpRecordFragment/FollowUpRecordFragment")
public class FollowUpRecordFragment extends AbsPullRefreshFragment {

    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 30;

    /**
     * Set by onRefresh and by each successful refresh load; until then onLoadMore ends the pull
     * without any request.
     */
    private boolean refreshing = false;
    private FollowUpRecordAdapter adapter;
    /**
     * The adapter is built on this same list, so each clear or addAll here must be followed by
     * notifyDataSetChanged to show up.
     */
    private List<ResFollowUpRecord.ListBean> records = new ArrayList<>();
    /**
     * Holds the paging cursor: loadRecords moves currentPage forward, and every reload path sets
     * it back to FIRST_PAGE first.
     */
    private ReqFollowUpRecord request;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_up_record;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new FollowUpRecordAdapter(context, records);
        mListView.setAdapter(adapter);
        request = new ReqFollowUpRecord();
        request.setCurrentPage(FIRST_PAGE);
        request.setPageRows(PAGE_SIZE);
        // The house id must be in the arguments under this key; Bundle.getLong gives 0 when the
        // key is absent.
        request.setHouseId(getArguments().getLong("disc_source_id"));
        loadRecords(true, true);
    }

    private void loadRecords(final boolean isRefresh, boolean showLoading) {
        // showLoading only decides whether the callback is given the context or null.
        EstateApi.getFollowUpRecords(request, new HttpCallback<ResFollowUpRecord>(showLoading ? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResFollowUpRecord>> response) {
                hideLoadingView();
                mListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResFollowUpRecord data = response.body().getData();
                    if (isRefresh) {
                        records.clear();//刷新清除原来的数据
                        // Puts back the mode from setMode(), because an earlier last page may have
                        // set the list to DISABLED.
                        mListView.setMode(setMode());
                        refreshing = true;
                    }
                    // The adapter is still notified so that records cleared on refresh disappear;
                    // the page number does not move here.
                    if (data.getList() == null) {
                        adapter.notifyDataSetChanged();
                        showEmptyView("暂无数据");
                        return;
                    }
                    records.addAll(data.getList());//加载数据
                    adapter.notifyDataSetChanged();
                    //已到最后一页
                    if (request.getCurrentPage() >= data.getPageNum()) {
                        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                    if (records.size() == 0) {
                        showEmptyView("暂无数据");
                    }
                    // Posts the size of everything loaded so far, not just this page.
                    EventBus.getDefault().post(new EstateFollowUpCountEvent(records.size()));
                    //加载成功页码要自增1
                    if (request.getCurrentPage() < data.getPageNum()) {
                        request.setCurrentPage(request.getCurrentPage() + 1);
                    }
                } else {
                    // A failure reported by the server keeps the records already shown; only the
                    // retry click reloads from the first page.
                    ToastUtils.showShort(response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            request.setCurrentPage(FIRST_PAGE);
                            loadRecords(true, true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException e) {
                hideLoadingView();
                // A network failure, unlike the server error branch, empties the list before
                // showing the error view.
                records.clear();
                adapter.notifyDataSetChanged();
                mListView.onRefreshComplete();
                Logger.log((Object) e.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request.setCurrentPage(FIRST_PAGE);
                        loadRecords(true, true);
                    }
                });
            }
        });
    }

    /**
     * 收到跟进记录刷新事件后,从第一页重新加载
     */
    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Other event types are left to the superclass.
        if (event instanceof FollowAddedEvent){
            request.setCurrentPage(FIRST_PAGE);
            loadRecords(true, true);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onRefresh() {
        // Waits 500 ms, then resets to the first page and sets refreshing before the request is
        // sent.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                request.setCurrentPage(FIRST_PAGE);
                refreshing = true;
                loadRecords(true, true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        //刷新过之后才允许加载更多
        if (!refreshing) {
            mListView.onRefreshComplete();
            return;
        }
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // No page reset here: currentPage was already moved forward by the last success,
                // and isRefresh false makes the results append.
                loadRecords(false, true);
            }
        }, 500);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected PullToRefreshBase.Mode setMode() {
        // Only pulling from the end of the list is turned on; every successful refresh puts this
        // mode back after a last page turned it off.
        return PullToRefreshBase.Mode.PULL_FROM_END;
    }
}
