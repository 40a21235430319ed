/*
 * Shows a paged, pull-to-refresh list of matched listings for one match id, 15 rows per request.
 * Each row can be collected or uncollected, or used to place a call. The loadData callback owns
 * the paging state: it clears or extends the shared items list, sets isLastPage, and advances
 * currentPage for the next pull-up. Refreshing, retrying or receiving a CollectDiscEvent restarts
 * at page 1. A call waits for the CALL_PHONE permission, with the number held in phone until then.
 */
package com.quanotor.main.disctocustomer;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.quanotor.module_base.utils.PhoneUtils2;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqDetailDiscBean;
import com.quanotor.partner.common_lib.ReqIntentCollect;
import com.quanotor.partner.common_lib.ResDetailDiscBean;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.event.CollectDiscEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.api.DiscApi;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class DetailMatchDiscFragment extends AbsPullRefreshFragment {

    /**
     * Matched in onPermissionGranted; no other request code is handled there.
     */
    private static final int REQUEST_CODE_CALL_PHONE = 345;
    /**
     * Next page to request. It is reset to 1 for a full reload and otherwise comes from the last
     * successful reply, plus one when more pages exist.
     */
    private int currentPage = 1;
    private int totalPages;
    private int lastPage = 0;
    private String matchId;
    /**
     * Blocks pull-up requests once the reply's current page equals its page count.
     */
    private boolean isLastPage = false;
    private DetailDiscAdapter adapter;
    /**
     * The same list object is handed to the adapter, so clearing or adding here followed by
     * notifyDataSetChanged updates the rows.
     */
    private List<ResDetailDiscBean.DetailDiscItem> items = new ArrayList<>();
    private String phone;

    @Override
    protected PullToRefreshBase.Mode getPullMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_examineapprove_temp;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The fragment must be created with an arguments Bundle holding "matchId"; a missing
        // Bundle makes this line throw.
        matchId = getArguments().getString("matchId");
        adapter = new DetailDiscAdapter(mContext, items);
        mPullListView.setAdapter(adapter);
        showLoadingView();
        loadData(true);
    }

    private void loadData(boolean showProgress) {
        ReqDetailDiscBean requestBean = new ReqDetailDiscBean();
        requestBean.setCurrentPage(currentPage);
        requestBean.setPageRows(15);
        requestBean.setMatchId(matchId);
        // mContext reaches the callback only when showProgress is true, otherwise null is passed;
        // all calls here pass true.
        DiscApi.getMatchDiscList(getRequestTag(), requestBean, new ResponseCallback<ResDetailDiscBean>(showProgress ? mContext : null) {
            @Override
            public void onResponse(Response<Bean<ResDetailDiscBean>> response) {
                hideLoadingView();
              mPullListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResDetailDiscBean discBean = response.body().getData();
                    // The requested page is still in currentPage at this point, so only a page-1
                    // reply discards the old rows.
                    if (currentPage == 1) {
                        items.clear();
                    }
                    lastPage = response.body().getData().getPageNum();
                    currentPage = response.body().getData().getCurrentPage();
                    totalPages = response.body().getData().getPageNum();
                    // For example, currentPage 1 with pageNum 1 means one page in total: pull-up
                    // is turned off and currentPage stays 1. currentPage 1 with pageNum 4 keeps
                    // both directions and leaves currentPage at 2 for the next request.
                    if (currentPage == lastPage) {
                        mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        isLastPage = true;
                    } else {
                        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
                        isLastPage = false;
                    }
                    items.addAll(discBean.getList());
                    adapter.notifyDataSetChanged();
                    if (currentPage < totalPages) {
                        currentPage++;
                    }
                    // The check is on the accumulated list, so an empty later page does not show
                    // the empty view while earlier rows remain.
                    if (items.size() == 0) {
                        showEmptyView("当前暂无匹配盘源");
                    }
                } else {
                    // Failures keep currentPage unchanged, so the retry listener reloads the same
                    // page.
                    ToastUtils.showError(mContext, response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(true);
                        }
                    });
                }
            }

            @Override
            public void onError(NonoException error) {
                mPullListView.onRefreshComplete();
                hideLoadingView();
                Logger.d((Object) error.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData(true);
                    }
                });
            }
        });
    }

    @Override
    protected void setListener() {
        adapter.setOnItemListener(new DetailDiscAdapter.DetailDiscItemListener() {
            @Override
            public void onCollectClick(int index, ResDetailDiscBean.DetailDiscItem item) {
                collectItem(index, item);
            }

            @Override
            public void onCallClick(String name) {
                // Saved before the permission request; onPermissionGranted reads it to dial once
                // access is granted.
                phone = name;
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(mContext, "该小伙伴没有短号，请先联系助理！");
                } else {
                    requestPermission(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_CALL_PHONE);
                }
            }
        });
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        switch (requestCode) {
            case REQUEST_CODE_CALL_PHONE:
                // Dials the number saved by the last onCallClick that had a non-empty value.
                PhoneUtils2.callPhone(mContext, phone);
                break;
        }
    }

    private void collectItem(final int position, final ResDetailDiscBean.DetailDiscItem item) {
        ReqIntentCollect requestBean = new ReqIntentCollect();
        // Sends the opposite of the current flag: 0 becomes 1, and anything else becomes 0.
        requestBean.setCollect(item.getCollect() == 0 ? 1 : 0);
        requestBean.setMatchId(matchId);
        requestBean.setHouseId(item.getHouseId());

        // Goes through the same collectIntentDisc endpoint and request type as the intent list,
        // carrying this match id and the row's house id.
        DiscApi.collectIntentDisc(getRequestTag(), requestBean, new ResponseCallback<Data>() {
            @Override
            public void onResponse(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    ((ResDetailDiscBean.DetailDiscItem) adapter.getData().get(position)).setCollect(item.getCollect() == 0 ? 1 : 0);
                    adapter.notifyDataSetChanged();
                    // This fragment's own onEventMainThread reloads the list from page 1 when the
                    // event is delivered.
                    EventBus.getDefault().post(new CollectDiscEvent(item.getCollect() == 0 ? 1 : 0));
                }
                ToastUtils.show(mContext, response.body().getMsg());
            }

            @Override
            public void onError(NonoException error) {
                Logger.d((Object) error.getDisplayMessage());
            }
        });
    }

    @Override
    public void onPullDownRefresh() {
        mPullListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The reset to page 1 happens inside the delayed runnable, 500 ms after the pull,
                // just before the request is sent.
                currentPage = 1;
                loadData(true);
            }
        }, 500);

    }

    @Override
    public void onPullUpLoadMore() {
        mPullListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Pull-up requests only when more pages remain; currentPage was already moved
                // forward by the previous reply.
                if (!isLastPage) {
                    loadData(true);
                }
            }
        }, 500);

    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof CollectDiscEvent) {
            // Any CollectDiscEvent resets paging to page 1 and reloads, so the list is rebuilt
            // from scratch.
            currentPage = 1;
            loadData(true);
        }
    }
}
