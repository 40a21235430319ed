/*
 * Shows the paged, pull-to-refresh list of customers for listing pushes, ten rows per request. It
 * has a search button in the title bar, and tapping a row opens a detail fragment for that
 * customer. loadData and its callback share currentPage, isLastPage and the items list that backs
 * the adapter. The callback clears the list for page-1 requests, appends each reply, and moves
 * currentPage to the next page while more remain. Pull-down and any CollectDiscEvent restart at
 * page 1, and pull-up requests the next page unless the last one was already loaded.
 */
package com.quanotor.main.disctocustomer;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.orhanobut.logger.Logger;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqDiscToCustomer;
import com.quanotor.partner.common_lib.ResDiscToCustomerBean;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.event.CollectDiscEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.api.DiscApi;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Registered under this ARouter path so it can be looked up by path string rather than by class.
 */
@Route(path = "/DiscToCustomerFragment/DiscToCustomerFragment")
public class DiscToCustomerFragment extends AbsPullRefreshFragment {

    /**
     * Next page to request. It is set to 1 for a full reload and otherwise taken from each
     * successful reply, then advanced while pages remain.
     */
    private int currentPage = 1;
    private int lastPage = 0;
    private int totalPages;
    /**
     * Set when the reply's current page equals its page count; pull-up sends nothing while it is
     * true.
     */
    private boolean isLastPage = false;
    private CustomerListAdapter adapter;

    /**
     * The same list object is given to the adapter, so adding or clearing here followed by
     * notifyDataSetChanged updates the rows.
     */
    private List<ResDiscToCustomerBean.DiscToCustomerItem> items = new ArrayList<>();

    @Override
    protected PullToRefreshBase.Mode getPullMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_disc_to_customer;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("客配盘推送");
        setRightButton(R.drawable.white_search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(SearchDiscToCustomerFragment.class);
            }
        });
        // The adapter is created here, so setListener, which registers on it, depends on this
        // having run first.
        adapter = new CustomerListAdapter(mContext, items);
        mPullListView.setAdapter(adapter);
        showLoadingView();
        loadData(true);
    }

    private void loadData(boolean showProgress) {
        ReqDiscToCustomer discToCustomer = new ReqDiscToCustomer();
        discToCustomer.setCurrentPage(currentPage);
        // Ten rows per page.
        discToCustomer.setPageRows(10);
        DiscApi.getDiscToCustomerList(getRequestTag(), discToCustomer, new ResponseCallback<ResDiscToCustomerBean>(showProgress ? mContext : null) {
            @Override
            public void onResponse(Response<Bean<ResDiscToCustomerBean>> response) {
                hideLoadingView();
                mPullListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResDiscToCustomerBean discToCustomerBean = response.body().getData();
                    // Checked before currentPage is replaced by the server value, so it reflects
                    // the page that was requested.
                    if (currentPage == 1) {
                        items.clear();
                    }
                    lastPage = response.body().getData().getPageNum();
                    currentPage = response.body().getData().getCurrentPage();
                    totalPages = response.body().getData().getPageNum();
                    // Example: a reply with currentPage 1 and pageNum 1 is the last page, so
                    // pull-up is disabled and currentPage stays 1. A reply with 1 and 4 keeps both
                    // directions and advances currentPage to 2 for the next pull-up.
                    if (currentPage == lastPage) {
                        mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        isLastPage = true;
                    } else {
                        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
                        isLastPage = false;
                    }
                    items.addAll(discToCustomerBean.getList());
                    adapter.notifyDataSetChanged();
                    if (currentPage < totalPages) {
                        currentPage++;
                    }
                    // The check is on the accumulated list, so the empty view shows only when no
                    // rows have been loaded at all.
                    if (items.size() == 0) {
                        showEmptyView("当前暂无客配盘推送");
                    }
                } else {
                    // Failures leave currentPage unchanged, so the retry button requests the same
                    // page again.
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
        adapter.setOnCustomerClickListener(new CustomerListAdapter.CustomerClickListener() {
            @Override
            public void onCustomerClick(ResDiscToCustomerBean.DiscToCustomerItem customer) {
                Bundle bundle = new Bundle();
                // The tapped item travels as a Serializable under the "customer" key, which the
                // target fragment must read with the same key.
                bundle.putSerializable("customer", customer);
                startFragmentWithArgs(TempDiscToCustomerFragment.class, bundle);
            }
        });
    }

    @Override
    public void onPullDownRefresh() {
        mPullListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After a 500 ms delay the page is reset to 1; the old rows are cleared when the
                // reply arrives.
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
                // Skipped on the last page. Otherwise currentPage already holds the next page
                // number from the previous reply.
                if (!isLastPage) {
                    loadData(true);
                }
            }
        }, 500);
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Any CollectDiscEvent triggers this reload, including those posted by the detail lists
        // after a collect change succeeds.
        if (event instanceof CollectDiscEvent) {
            // currentPage is reset to page 1 so the list is cleared and reloaded from the start.
            currentPage = 1;
            loadData(true);
        }
    }
}
