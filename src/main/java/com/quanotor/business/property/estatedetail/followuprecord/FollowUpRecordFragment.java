/*
 * Loads a house's follow-up records page by page into a pull-to-refresh list. initData builds one
 * ReqFollowUpRecord keyed by the "disc_source_id" argument, and every later load reuses it. Each
 * successful response appends rows, posts the running count on the EventBus and advances the page.
 * Pull-down refresh, a RefreshEvent and the error view's retry reset to the first page and clear
 * the list, while load-more appends the next page.
 */
package com.quanotor.business.property.estatedetail.followuprecord;

import android.os.Bundle;
import android.view.View;

import com.orhanobut.logger.e;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.EstateFollowUpCountEvent;
import com.quanotor.partner.common_lib.ReqFollowUpRecord;
import com.quanotor.partner.common_lib.ResFollowUpRecord;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.event.RefreshEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.ApiClient;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.res.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Description:盘源跟进记录详情
 */

public class FollowUpRecordFragment extends AbsPullRefreshFragment {

    private FollowUpRecordAdapter adapter;
    private static final int FIRST_PAGE = 1;
    /**
     * Pages are 1-based, starting at FIRST_PAGE, and each request asks for 30 rows.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * After initData only the current page of this request changes, so each clearing reload resets
     * it to the first page before loading.
     */
    private ReqFollowUpRecord request;
    /**
     * Rows accumulated across pages; a clearing load empties the list before adding the new page.
     */
    private List<ResFollowUpRecord.ListBean> records = new ArrayList<>();
    /**
     * Load-more does nothing until this flag is set. The first load in initData sets it, as does
     * onPullDownRefresh.
     */
    private boolean refreshed = false;

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        // Only pulling at the list's end is enabled, which drives onPullUpLoadMore; the mode
        // becomes DISABLED once the last page is reached.
        return PullToRefreshBase.Mode.PULL_FROM_END;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_up_record;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new FollowUpRecordAdapter(mContext, records);
        refreshListView.setAdapter(adapter);
        request = new ReqFollowUpRecord();
        request.setCurrentPage(FIRST_PAGE);
        request.setPageRows(PAGE_SIZE);
        request.setHouseId(getArguments().getLong("disc_source_id"));
        refreshed = true;
        loadRecords(true, true);
    }

    /**
     * 加载盘源跟进记录的请求
     *
     * @param clear      是否清除原数据
     * @param canDismiss 为true时把上下文传给回调
     */
    private void loadRecords(final boolean clear, final boolean canDismiss) {
        // With canDismiss false the callback gets null instead of mContext; every call in this
        // class passes true.
        ApiClient.execute(request, new ResponseCallback<ResFollowUpRecord>(canDismiss ? mContext : null) {
            @Override
            public void onResponse(Response<Bean<ResFollowUpRecord>> response) {
                dismissLoading();
                refreshListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResFollowUpRecord data = response.body().getData();
                    // The list is cleared only after a successful response, so a non-success body
                    // leaves the loaded rows in place and shows the error view.
                    if (clear) {
                        records.clear();
                        adapter.notifyDataSetChanged();
                    }
                    ///如果没有记录，显示无内容的UI
                    if (data.getList() == null) {
                        showEmptyView("暂无数据", R.drawable.disksourcelistpage_nocontent_icon);

                    } else {
                        records.addAll(data.getList());
                        adapter.notifyDataSetChanged();
                        // When the requested page equals the response's pageNum, further pulls are
                        // disabled; with pageNum 3, loading page 3 disables the mode.
                        if (request.getCurrentPage().equals(data.getPageNum())) {
                            refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                        if (records.size() == 0) {
                            showEmptyView("暂无数据", R.drawable.disksourcelistpage_nocontent_icon);
                        }
                        // The posted count is the total number of rows loaded so far across all
                        // pages, not the size of this page.
                        EventBus.getDefault().post(new EstateFollowUpCountEvent(records.size()));
                        //增加请求页数
                        if (request.getCurrentPage() < data.getPageNum()) {
                            // With pageNum 3, page 1 advances to 2 and page 2 to 3; at page 3 the
                            // page no longer advances.
                            request.setCurrentPage(request.getCurrentPage() + 1);
                        }
                    }
                } else {//请求失败
                    ToastUtils.showToast(mContext, response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry starts over from page 1 and clears the list.
                            request.setCurrentPage(1);
                            loadRecords(true, true);
                        }
                    });
                }

            }

            @Override
            public void onFailure(NonoException exception) {
                dismissLoading();
                // A transport failure drops every loaded row before the error view is shown.
                records.clear();
                adapter.notifyDataSetChanged();
                refreshListView.onRefreshComplete();
                e.a(exception.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request.setCurrentPage(1);
                        loadRecords(true, true);
                    }
                });
            }
        });

    }

    @Override
    protected void initListener() {

    }


    @Override
    public void onEventMainThread(Object obj) {
        super.onEventMainThread(obj);
        if (obj instanceof RefreshEvent) {
            // An external refresh reloads from the first page and replaces all rows.
            request.setCurrentPage(FIRST_PAGE);
            loadRecords(true, true);
        }
    }

    @Override
    public void onPullDownRefresh() {
        // The reload runs 500 ms later on the list view's queue, resets to the first page, clears
        // the rows and re-enables load-more.
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                request.setCurrentPage(FIRST_PAGE);
                refreshed = true;
                loadRecords(true, true);
            }
        }, 500);

    }

    @Override
    public void onPullUpLoadMore() {
        if (refreshed) {
            // The next page is appended after a 500 ms delay, using the page number advanced by
            // the last successful load.
            refreshListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadRecords(false, true);
                }
            }, 500);
        }
    }
}
