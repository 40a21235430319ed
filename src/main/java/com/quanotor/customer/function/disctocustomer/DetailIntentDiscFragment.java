/*
 * Shows a paged, pull-to-refresh list of listings tied to one match id, and lets the user toggle
 * collect on a row or call the row's phone number. initView reads matchId, hands the items list to
 * a DiscItemAdapter and loads page 1. loadData appends each server page and moves currentPage on
 * to the next page. Pull-down and CollectDiscEvent reset currentPage to 1 so the next response
 * clears the list, while pull-up loads only while isLastPage is false. A call tap stores the
 * number in phoneNumber and then asks for CALL_PHONE, and onPermissionGranted dials it under
 * request code 345.
 */
package com.quanotor.customer.function.disctocustomer;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.module_base.utils.PhoneUtils;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqDetailDiscBean;
import com.quanotor.partner.common_lib.ReqIntentCollect;
import com.quanotor.partner.common_lib.ResDetailDiscBean;
import com.quanotor.partner.event.CollectDiscEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.CustomerApi;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class DetailIntentDiscFragment extends AbsPullRefreshFragment {

    private DiscItemAdapter adapter;
    /**
     * Next page to request, starting at 1. loadData overwrites it with the server's page and then
     * advances it by one while more pages remain.
     */
    private int currentPage = 1;
    /**
     * Page count from the server's getPageNum. It caps how far currentPage is advanced.
     */
    private int totalPages;
    private String matchId;
    /**
     * Same getPageNum value as totalPages, compared with the server's current page to detect the
     * last page.
     */
    private int pageNum = 0;
    /**
     * Set by loadData when the last page arrives. onLoadMore skips the request while it is true.
     */
    private boolean isLastPage = false;
    /**
     * Number from the latest call tap, kept so onPermissionGranted can dial it after the
     * asynchronous permission request returns.
     */
    private String phoneNumber;
    /**
     * List handed to the adapter. loadData clears it and appends to it, then notifies the adapter.
     */
    private List<ResDetailDiscBean.DetailDiscItem> items = new ArrayList<>();

    /**
     * Request code that onPermissionGranted matches to pick out the call-permission grant.
     */
    private static final int callPermissionCode = 345;

    @Override
    protected PullToRefreshBase.Mode getMode() {
        // Both pull directions start enabled. loadData narrows this to pull-down only once the
        // last page arrives.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_examineapprove_temp;
    }

    @Override
    protected void setupExtra() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Requires an arguments Bundle carrying "matchId"; that id is sent with every list request
        // and every collect request.
        matchId = bundle.getString("matchId");
        adapter = new DiscItemAdapter(context,items);
        refreshListView.setAdapter(adapter);
        showLoadingView();
        loadData(true);
    }

    private void loadData(boolean isDialogShow) {
        ReqDetailDiscBean req = new ReqDetailDiscBean();
        req.setCurrentPage(currentPage);
        // Requests 15 rows per page.
        req.setPageRows(15);
        req.setMatchId(matchId);
        // The callback gets the context only when a dialog is wanted, and every caller in this
        // class passes true.
        CustomerApi.getIntentDiscList(bindLifecycle(), req, new HttpCallback<ResDetailDiscBean>(isDialogShow? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResDetailDiscBean>> response) {
                hideLoadingView();
                refreshListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResDetailDiscBean bean = response.body().getData();
                    // Tests the requested page before it is replaced below, so only a page-1 load
                    // (first load, refresh or collect event) drops the old rows.
                    if (currentPage == 1)
                        items.clear();
                    pageNum = response.body().getData().getPageNum();
                    currentPage = response.body().getData().getCurrentPage();
                    totalPages = response.body().getData().getPageNum();
                    // Example: the server reports current page 2 of 3, so pull-up stays on and
                    // currentPage becomes 3 below. On page 3 of 3, pull-up is removed, isLastPage
                    // is set and currentPage stays 3.
                    if (currentPage >= pageNum) {
                        //最后一页
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        isLastPage = true;
                    } else {
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        isLastPage = false;
                    }
                    items.addAll(bean.getList());
                    adapter.notifyDataSetChanged();
                    if (currentPage < totalPages) {
                        currentPage += 1;
                    }
                    // The list is empty only when no rows have been gathered on any page loaded
                    // since the last clear.
                    if (items.size() == 0) {
                        showEmptyView("当前暂无意向盘源");
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    // Retrying from the error view reloads the same currentPage.
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                // The pull animation and loading view are also stopped on a transport failure, so
                // the list is not left spinning; tapping the error view retries.
                refreshListView.onRefreshComplete();
                hideLoadingView();
                Logger.log((Object) exception.getDisplayMessage());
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
        adapter.setItemActionListener(new DiscItemAdapter.ItemActionListener() {
            @Override
            public void onCollectClick(int position, ResDetailDiscBean.DetailDiscItem item) {
                toggleCollect(position, item);
            }

            @Override
            public void onCallClick(String phone) {
                // Logged for every call tap, even when no number is available.
                analytics.onEvent(context, "CustomerMatchEstate_Call");
                phoneNumber = phone;
                // An empty or null number shows a toast and asks for no permission.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("该小伙伴没有短号，请先联系助理！");
                } else {
                    checkPermissions(new String[]{Manifest.permission.CALL_PHONE}, callPermissionCode);
                }
            }
        });
    }

    private void toggleCollect(int position, ResDetailDiscBean.DetailDiscItem item) {
        // Only a switch from 0 to collected is logged as a collect event.
        if (item.getCollect() == 0) {
            //收藏
            analytics.onEvent(context, "CustomerMatchEstate_Collect");
        }
        ReqIntentCollect reqIntentCollect = new ReqIntentCollect();
        // Sends the opposite of the item's current flag: 0 becomes 1, and any other value becomes
        // 0.
        reqIntentCollect.setCollect(item.getCollect() == 0 ? 1 : 0);
        reqIntentCollect.setMatchId(matchId);
        reqIntentCollect.setHouseId(item.getHouseId());
        CustomerApi.collectDisc(bindLifecycle(), reqIntentCollect, new HttpCallback<Data>() {
            @Override
            public void onSuccess(Response<Bean<Data>> response) {
                // On a successful reply, the row at position is flipped locally, the list is
                // redrawn and a CollectDiscEvent is posted. The server message is toasted in
                // either case.
                if (response.body().isSuccess()) {
                    adapter.getList().get(position).setCollect(item.getCollect() == 0 ? 1 : 0);
                    adapter.notifyDataSetChanged();

                    CollectDiscEvent collectDiscEvent = new CollectDiscEvent(item.getCollect() == 0 ? 1 : 0);
                    EventBus.getDefault().post(collectDiscEvent);
                }
                ToastUtils.showShort(response.body().getMsg());
            }

            @Override
            public void onFailure(NonoException exception) {
                // A transport failure only logs, and the local flag is left unchanged.
                Logger.log((Object) exception.getDisplayMessage());
            }
        });
    }

    @Override
    public void onPermissionGranted(int reqCode) {
        super.onPermissionGranted(reqCode);
        // Dials the number stored by the last call tap.
        if (reqCode == callPermissionCode) {
            PhoneUtils.callPhone(context, phoneNumber);
        }
    }

    @Override
    public void onRefresh() {
        // Waits 500 ms before resetting to page 1. loadData then clears the list when its response
        // arrives.
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                loadData(true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check happens when the delayed task runs, not when the pull started.
                if (!isLastPage) {
                    loadData(true);
                }
            }
        }, 500);
    }

    @Override
    public void onEventMainThread(Object object) {
        super.onEventMainThread(object);
        // Any delivered CollectDiscEvent reloads from page 1, so the collect flags reflect the
        // server.
        if (object instanceof CollectDiscEvent) {
            //收藏
            currentPage = 1;
            loadData(true);
        }
    }
}
