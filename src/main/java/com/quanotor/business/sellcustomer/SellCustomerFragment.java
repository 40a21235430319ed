/*
 * Shows the full sell-customer relation list, 15 rows per page, and lets the user accept, reject
 * or allocate each entry. initViews shows the loading view and requests page 1 at once. loadData
 * clears items on page 1, appends later pages and leaves currentPage on the next page to fetch,
 * while pull-to-refresh restarts at page 1 and load-more continues until isLastPage. The title
 * bar's search icon opens SearchSellCustomerFragment. Row actions follow the same path as on that
 * page: accept validates first, accept and reject both end in updateAccept, which edits the row in
 * place, and a CustomerAllocatedEvent marks the row at its position as allocated.
 */
package com.quanotor.business.sellcustomer;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.orhanobut.logger.Logger;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqDiscToCustomer;
import com.quanotor.partner.common_lib.ReqUpdateAccept;
import com.quanotor.partner.common_lib.ReqValidateCustomerRelationBean;
import com.quanotor.partner.common_lib.ResSellCustomerRelationBean;
import com.quanotor.partner.common_lib.ResSellCustomerRelationBean.SellCustomerRelationItem;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.dialog.ConfirmDialog;
import com.quanotor.partner.event.CustomerAllocatedEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.api.CustomerApi;
import com.quanotor.partner.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 客户接收分配信息
 */

@Route(path = "/SellCustomerFragment/SellCustomerFragment")
public class SellCustomerFragment extends AbsPullRefreshFragment {

    /**
     * Rows shown by the list; the adapter is built over it, a page-1 response replaces its
     * contents and later pages append to it.
     */
    private List<SellCustomerRelationItem> items = new ArrayList<>();
    private SellCustomerAdapter adapter;
    /**
     * Next page to request: starts at 1, is reset to 1 only by onRefresh, and otherwise takes the
     * server's page number plus one while pages remain.
     */
    private int currentPage = 1;
    private int totalPages;
    private int lastPage = 0;
    /**
     * True once the server's current page equals its page count; onLoadMore then sends nothing.
     */
    private boolean isLastPage = false;

    @Override
    protected PullToRefreshBase.Mode getMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sell_customer;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("客户接收分配");
        setRightIcon(R.drawable.white_search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(SearchSellCustomerFragment.class);
            }
        });
        adapter = new SellCustomerAdapter(context, items);
        refreshListView.setAdapter(adapter);
        // The first page loads as soon as the views exist, without any pull.
        showLoadingView();
        loadData(true);
    }

    private void loadData(boolean showLoading) {
        // Unlike the search page, this request sets no search key.
        ReqDiscToCustomer req = new ReqDiscToCustomer();
        req.setCurrentPage(currentPage);
        req.setPageRows(15);
        // showLoading only controls whether the callback receives the context.
        CustomerApi.getSellCustomerList(getRequestTag(), req, new ResponseCallback<ResSellCustomerRelationBean>(showLoading ? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResSellCustomerRelationBean>> response) {
                hideLoadingView();
                refreshListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResSellCustomerRelationBean data = response.body().getData();
                    // A page-1 response replaces the list, so a refresh discards the rows of all
                    // earlier pages before the new ones are added.
                    if (currentPage == 1) {
                        items.clear();
                    }
                    // With a page count of 2: page 1 gives isLastPage false and currentPage 2;
                    // page 2 equals the count, switches to pull-from-start only and leaves
                    // currentPage at 2.
                    lastPage = response.body().getData().getPageNum();
                    currentPage = response.body().getData().getCurrentPage();
                    totalPages = response.body().getData().getPageNum();
                    if (currentPage == lastPage) {
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        isLastPage = true;
                    } else {
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        isLastPage = false;
                    }
                    items.addAll(data.getList());
                    adapter.notifyDataSetChanged();
                    if (currentPage < totalPages) {
                        currentPage++;
                    }
                    // The empty message appears only if no rows remain after this response.
                    if (items.size() == 0) {
                        showEmptyView("当前暂无客户接受分配数据");
                    }
                } else {
                    ToastUtil.showToast(context, response.body().getMsg());
                    // Retry calls loadData with currentPage unchanged, so it repeats the page that
                    // failed.
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException e) {
                refreshListView.onRefreshComplete();
                hideLoadingView();
                Logger.d(e.getDisplayMessage());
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
    protected void setListeners() {
        adapter.setItemActionListener(new SellCustomerAdapter.ItemActionListener() {
            @Override
            public void onAccept(final int position, final SellCustomerRelationItem item) {
                // Accept is validated first; code 704 brings up a confirm dialog, and only a
                // success or the user's confirmation leads to updateAccept with status 1.
                ReqValidateCustomerRelationBean req = new ReqValidateCustomerRelationBean();
                req.setCustomerId(item.getCustomerId());
                req.setRelationId(item.getRelationId());
                CustomerApi.validateRelation(getRequestTag(), req, new ResponseCallback<Data>() {
                    @Override
                    public void onSuccess(Response<Bean<Data>> response) {
                        if (response.body().isSuccess()) {
                            updateAccept(position, item, 1);
                        } else {
                            if (response.body().getCode() == 704) {
                                final ConfirmDialog dialog = new ConfirmDialog(context, "已接收过相同号码的客户，是否继续？", "取消", "继续");
                                dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onCancel(View v) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onConfirm(View v) {
                                        updateAccept(position, item, 1);
                                        dialog.dismiss();
                                    }
                                });
                                dialog.showDialog();
                            } else {
                                ToastUtil.showMessage(context, response.body().getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(NonoException e) {
                        ToastUtil.showMessage(context, e.getMessage());
                    }
                });
            }

            @Override
            public void onReject(int position, SellCustomerRelationItem item) {
                // Reject skips validation and sends status 2 straight away.
                updateAccept(position, item, 2);
            }

            @Override
            public void onAllocate(int position, SellCustomerRelationItem item) {
                // Only a row that is accepted and not yet allocated (status 1, isAlloc 0) opens
                // allocation.
                if (item.getStatus() != 1 || item.getIsAlloc() != 0) {
                    return;
                }
                Bundle mBundle = new Bundle();
                mBundle.putString("customerId", item.getCustomerId());
                mBundle.putString("relationId", item.getRelationId());
                // The index is passed on so the row can be updated by position later.
                mBundle.putInt("position", position);
                startFragment(AllocationCustomerFragment.class, mBundle);
            }
        });
    }

    /**
     * Sends the decision for one row and, when the body reports success, rewrites that row's
     * status and isAlloc in the adapter list instead of reloading.
     */
    private void updateAccept(final int position, SellCustomerRelationItem item, final int status) {
        ReqUpdateAccept req = new ReqUpdateAccept();
        req.setCustomerId(item.getCustomerId());
        req.setRelationId(item.getRelationId());
        req.setStatus(status);
        CustomerApi.updateAccept(req, getRequestTag(), new ResponseCallback<Data>(context) {
            @Override
            public void onSuccess(Response<Bean<Data>> response) {
                hideLoadingView();
                if (response.body().isSuccess()) {
                    // Status 1 stays 1 and anything else becomes 2; isAlloc 0 makes an accepted
                    // row eligible for onAllocate.
                    adapter.getItems().get(position).setStatus(status == 1 ? 1 : 2);
                    adapter.getItems().get(position).setIsAlloc(0);
                    adapter.notifyDataSetChanged();
                }
                // The server message is shown on success and failure alike.
                ToastUtil.showMessage(context, response.body().getMsg());
            }

            @Override
            public void onFailure(NonoException e) {
                hideLoadingView();
                Logger.d(e.getDisplayMessage());
                ToastUtil.showMessage(context, e.getMessage());
            }
        });
    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay the list restarts from page 1.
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
                // No request is sent once the last page has loaded.
                if (!isLastPage) {
                    loadData(true);
                }
            }
        }, 500);
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof CustomerAllocatedEvent) {
            // Marks the row at the event's position as accepted and allocated, so onAllocate
            // ignores it from then on.
            int position = ((CustomerAllocatedEvent) event).getPosition();
            adapter.getItems().get(position).setStatus(1);
            adapter.getItems().get(position).setIsAlloc(1);
            adapter.notifyDataSetChanged();
        }
    }

}
