/*
 * Shows the paged list of listing-to-customer pushes, with pull-down refresh and pull-up paging,
 * registered under an ARouter path. initView sets the title, adds a search icon that opens
 * SearchDiscToCustomerFragment, binds the items list to a DiscToCustomerAdapter and loads page 1.
 * Tapping a row passes that item to TempDiscToCustomerFragment. Refresh and CollectDiscEvent reset
 * currentPage to 1, and pull-up loads the next page until the server reports its last one.
 */
package com.quanotor.customer.function.disctocustomer;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqDiscToCustomer;
import com.quanotor.partner.common_lib.ResDiscToCustomerBean;
import com.quanotor.partner.event.CollectDiscEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.CustomerApi;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Registers the fragment with ARouter at this path, so it can be opened by route.
 */
@Route(path = "/customer/matchEstate")
public class DiscToCustomerFragment extends AbsPullRefreshFragment {

    private DiscToCustomerAdapter adapter;
    /**
     * Rows handed to the adapter. loadData clears them on a page-1 response and appends to them
     * otherwise.
     */
    private List<ResDiscToCustomerBean.DiscToCustomerItem> items = new ArrayList<>();
    /**
     * Page count from getPageNum, used to stop advancing currentPage.
     */
    private int totalPages;
    /**
     * Next page to request. It starts at 1 and is advanced by loadData after each response.
     */
    private int currentPage = 1;
    /**
     * Holds the same getPageNum value, compared with the server's current page to detect the last
     * page.
     */
    private int pageNum = 0;
    /**
     * Set on the last page so that onLoadMore sends no request.
     */
    private boolean isLastPage = false;

    @Override
    protected PullToRefreshBase.Mode getMode() {
        // Pull-up is turned off by loadData once the last page has loaded.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_disc_to_customer;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("客配盘推送");
        setRightIcon(R.drawable.white_search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the tap before opening the search screen.
                analytics.onEvent(context, "CustomerMatchEstate_Search");
                startFragment(SearchDiscToCustomerFragment.class);
            }
        });
        adapter = new DiscToCustomerAdapter(context, items);
        refreshListView.setAdapter(adapter);
        showLoadingView();
        // Every loadData call in this class passes true, so each request gets the dialog context.
        loadData(true);
    }

    private void loadData(boolean isDialogShow) {
        ReqDiscToCustomer reqDiscToCustomer = new ReqDiscToCustomer();
        reqDiscToCustomer.setCurrentPage(currentPage);
        // Requests 10 rows per page.
        reqDiscToCustomer.setPageRows(10);
        CustomerApi.getDiscToCustomerList(this.bindLifecycle(), reqDiscToCustomer, new HttpCallback<ResDiscToCustomerBean>(isDialogShow? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResDiscToCustomerBean>> response) {
                hideLoadingView();
                refreshListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResDiscToCustomerBean bean = response.body().getData();
                    // Checks the requested page before the server value replaces it, so only a
                    // page-1 load replaces the rows.
                    if (currentPage == 1) {
                        items.clear();
                    }
                    pageNum = response.body().getData().getPageNum();
                    currentPage = response.body().getData().getCurrentPage();
                    totalPages = response.body().getData().getPageNum();
                    // Example: the server reports page 1 of 2, so pull-up stays enabled and
                    // currentPage becomes 2. When page 2 of 2 arrives, pull-up is removed and
                    // isLastPage blocks further loads.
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
                    // Shown only when no rows have been gathered since the last clear.
                    if(items.size() == 0) {
                        showEmptyView("当前暂无客配盘推送");
                    }
                } else {
                    // A refused request toasts the server message, and tapping the error view
                    // retries the same page.
                    ToastUtils.showShort(response.body().getMsg());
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
                // Ends the pull animation and loading view before offering a retry.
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
        adapter.setOnItemClickListener(new DiscToCustomerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ResDiscToCustomerBean.DiscToCustomerItem item) {
                // Logs the tap, then passes the whole item as a Serializable under "customer".
                analytics.onEvent(context, "CustomerMatchEstate_Detail");
                Bundle bundle = new Bundle();
                bundle.putSerializable("customer", item);
                startFragment(TempDiscToCustomerFragment.class, bundle);
            }
        });
    }

    @Override
    protected void setupExtra() {

    }

    @Override
    public void onRefresh() {
        // Resets to page 1 after a 500 ms delay; the old rows are cleared when the response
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
                // Read when the delayed task runs.
                if (!isLastPage) {
                    loadData(true);
                }
            }
        }, 500);
    }

    @Override
    public void onEventMainThread(Object object) {
        super.onEventMainThread(object);
        // Any delivered CollectDiscEvent reloads page 1. The detail fragments post this event
        // after a successful collect toggle.
        if (object instanceof CollectDiscEvent) {
            //收藏
            currentPage = 1;
            loadData(true);
        }
    }
}
