/*
 * Shows a paged operation log for the house whose id arrives as disc_source_id, 30 entries per
 * request. initData runs the first load. Later pages come from load-more, and onRefresh reloads
 * from page 1, each after a 500 ms delay. Each successful response replaces or extends the list
 * shared with the adapter, stops paging at the last page and posts the entry count as an
 * EstateOperationLogEvent. Failures show an error view whose retry reloads page 1.
 */
package com.quanotor.estate.estatedetail.operationlog;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.estate.R;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.EstateOperationLogEvent;
import com.quanotor.partner.common_lib.ReqOperationLog;
import com.quanotor.partner.common_lib.ResOperationLog;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.EstateApi;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

@Route(path = "/OperationLogFragment/OperationLogFragment")
public class OperationLogFragment extends AbsPullRefreshFragment {

    private OperationLogAdapter adapter;
    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 30;
    private ReqOperationLog request;
    /**
     * Set to true by each successful load, and by onRefresh before it reloads.
     */
    private boolean hasRefreshed = false;
    /**
     * Backing list handed to the adapter; loads clear it or append to it in place and then notify
     * the adapter.
     */
    private List<ResOperationLog.ListBean> _logs = new ArrayList<>();

    @Override
    protected PullToRefreshBase.Mode setMode() {
        // Only the end of the list can be pulled.
        return PullToRefreshBase.Mode.PULL_FROM_END;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_operation_log;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new OperationLogAdapter(context, _logs);
        mListView.setAdapter(adapter);

        request = new ReqOperationLog();
        request.setCurrentPage(FIRST_PAGE);
        request.setPageRows(PAGE_SIZE);
        // No default is given, so a missing argument yields 0 from Bundle.getLong.
        request.setHouseId(getArguments().getLong("disc_source_id"));
        loadLogs(true, true);
    }

    private void loadLogs(final boolean isPullDown, boolean loading) {
        // The callback gets the context only when loading is true; every call in this class passes
        // true.
        EstateApi.getOperationLog(request, new HttpCallback<ResOperationLog>(loading ? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResOperationLog>> bLresponse) {
                showContent();
                // The pull indicator is reset before the body is checked, so it stops on both
                // success and business errors.
                mListView.onRefreshComplete();
                if (bLresponse.body().isSuccess()) {
                    hasRefreshed = true;
                    ResOperationLog res = bLresponse.body().getData();
                    // A pull-down replaces the list; a load-more keeps it and appends the new
                    // page.
                    if (isPullDown) {
                        _logs.clear();
                    }
                    if (res.getList() == null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        _logs.addAll(res.getList());
                        adapter.notifyDataSetChanged();
                    }
                    // Last page reached: no more loading
                    if (request.getCurrentPage() >= res.getPageNum()) {
                        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                    if (_logs.size() == 0)
                        showEmpty("暂无数据");
                    EventBus.getDefault().post(new EstateOperationLogEvent(_logs.size()));
                    // currentPage advances only after a successful load that is not the last page,
                    // so it names the next page to fetch: loading page 1 of 3 leaves it at 2.
                    if(request.getCurrentPage() < res.getPageNum())
                        request.setCurrentPage(request.getCurrentPage() + 1);
                } else {
                    // A business error keeps the current list and page and shows the error view;
                    // its retry restarts from page 1 as a full reload.
                    ToastUtils.showShort(bLresponse.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            request.setCurrentPage(FIRST_PAGE);
                            loadLogs(true, true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                showContent();
                // Unlike a business error, a failed request empties the list, and its retry
                // restarts from page 1.
                _logs.clear();
                adapter.notifyDataSetChanged();
                mListView.onRefreshComplete();
                Logger.log((Object) exception.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request.setCurrentPage(FIRST_PAGE);
                        loadLogs(true, true);
                    }
                });
            }
        });
    }

    @Override
    public void onRefresh() {
        // After 500 ms the page resets to the first, and hasRefreshed is set before the request,
        // so load-more stays allowed even if this reload fails.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                request.setCurrentPage(FIRST_PAGE);
                hasRefreshed = true;
                loadLogs(true, true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // Load-more is ignored until a load has succeeded once, including the first load in
        // initData.
        if (!hasRefreshed) {
            mListView.onRefreshComplete();
            return;
        }
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fetches the page advanced by the previous success and appends its entries.
                loadLogs(false, true);
            }
        }, 500);

    }
}
