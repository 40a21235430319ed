/*
 * Shows a house's operation log as a paged list that grows by 30 rows per load, using a single
 * reused request whose current page acts as the paging cursor. initData builds the request from
 * the "disc_source_id" argument and starts the first load. Each successful response appends to or
 * replaces the shared logs list. It then turns off further pulling once the last page is reached,
 * posts the running count on EventBus, and advances the page. Refresh and error retries reset the
 * cursor to page 1, and load-more is gated by hasRefreshed.
 */
package com.quanotor.business.property.estatedetail.operationlog;

import android.os.Bundle;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.EstateOperationLogEvent;
import com.quanotor.partner.common_lib.ReqOperationLog;
import com.quanotor.partner.common_lib.ResOperationLog;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.ApiClient;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.resources.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class OperationLogFragment extends AbsPullRefreshFragment {
    /**
     * Created once in initData and mutated on every path, so its current page always names the
     * next page to fetch.
     */
    private ReqOperationLog request;
    /**
     * The adapter is given this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<ResOperationLog.ListBean> logs = new ArrayList<>();
    private boolean hasRefreshed = false;
    private OperationLogAdapter logAdapter;
    private static final int PAGE_ROWS = 30;
    private static final int FIRST_PAGE = 1;

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        // Pulling is enabled only at the end of the list.
        return PullToRefreshBase.Mode.PULL_FROM_END;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_operation_log;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        logAdapter = new OperationLogAdapter(context, logs);
        refreshListView.setAdapter(logAdapter);
        request = new ReqOperationLog();
        request.setCurrentPage(FIRST_PAGE);
        request.setPageRows(PAGE_ROWS);
        // getArguments() must be non-null and carry this long, or loading starts with id 0.
        request.setHouseId(getArguments().getLong("disc_source_id"));
        // The first load replaces any content and passes showProgress so the callback gets a
        // context.
        loadLogs(true, true);
    }


    /**
     * With refresh true the list is cleared before the page is appended, otherwise the page is
     * added after what is already shown. Passing a null context when showProgress is false is the
     * only difference between the two progress modes.
     */
    private void loadLogs(final boolean refresh, boolean showProgress) {
        ApiClient.getOperationLogs(request, new ResponseCallback<ResOperationLog>(showProgress ? context : null) {

            @Override
            public void onSuccess(Response<Bean<ResOperationLog>> response) {
                hideLoading();
                refreshListView.f();
                if (response.body().isSuccess()) {
                    ResOperationLog data = response.body().getData();
                    // Clearing happens only after a successful response, so a refresh keeps the
                    // old rows visible while the request is in flight.
                    if (refresh) {
                        logs.clear();
                    }
                    if (data.getList() != null) {
                        logs.addAll(data.getList());
                        logAdapter.notifyDataSetChanged();
                    } else {
                        // Notifying even with no list lets a just-cleared list redraw as empty.
                        logAdapter.notifyDataSetChanged();
                    }
                    // 已到最后一页，关闭上拉加载
                    if (request.getCurrentPage().equals(data.getPageNum())) {
                        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                    // The check runs on the merged list, so the empty view appears only when no
                    // page has produced any rows.
                    if (logs.size() == 0) {
                        showEmptyView("暂无数据", R.drawable.disksourcelistpage_nocontent_icon);
                    }
                    // The posted number is the total accumulated so far, not the size of this
                    // page.
                    EventBus.getDefault().post(new EstateOperationLogEvent(logs.size()));
                    hasRefreshed = true;
                    // With pageNum 3, page 1 succeeds and the cursor becomes 2, then 3. When page
                    // 3 succeeds, it equals pageNum, so pulling was disabled above and the cursor
                    // stays at 3.
                    if (request.getCurrentPage() < data.getPageNum()) {
                        request.setCurrentPage(request.getCurrentPage() + 1);
                    }
                } else {
                    ToastUtils.show(context, response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A retry always restarts from page 1 and replaces the list.
                            request.setCurrentPage(1);
                            loadLogs(true, true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException e) {
                hideLoading();
                // The list is emptied on every failure, whether the call was a refresh or a
                // load-more.
                logs.clear();
                logAdapter.notifyDataSetChanged();
                refreshListView.f();
                Logger.d(e.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request.setCurrentPage(1);
                        loadLogs(true, true);
                    }
                });
            }
        });
    }

    @Override
    protected void initListeners() {

    }


    @Override
    public void onRefresh() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The reset happens inside the delayed runnable, so the cursor is only touched 500
                // ms after the gesture.
                request.setCurrentPage(1);
                hasRefreshed = true;
                loadLogs(true, true);
            }
        }, 500);

    }

    @Override
    public void onLoadMore() {
        // Load-more is ignored until a load has succeeded or onRefresh has run, since only those
        // set hasRefreshed.
        if (hasRefreshed) {
            // The load-more request reuses the already-advanced cursor and does not reset it.
            refreshListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadLogs(false, true);
                }
            }, 500);
        }

    }
}
