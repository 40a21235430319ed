/*
 * Shows a paged, pull-to-refresh list of network customers for the logged-in broker, ten rows per
 * request, with no channel or browse filter. initData attaches the adapter to customerList and
 * starts the first load. Pull-down, load-more, the error retry and a RefreshCustomerListEvent all
 * go through loadData, which fills one reused request object and sends it. The success callback
 * replaces or extends customerList, chooses the pull mode by comparing the server's page with its
 * page count, and advances currentPage so the next load-more asks for the following page.
 */
package com.quanotor.netstore.networkcustomer;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.netstore.R;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqNetWorkCustomer;
import com.quanotor.partner.common_lib.ResNetWorkCustomer;
import com.quanotor.partner.event.RefreshCustomerListEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.HttpExecutor;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ChannelFromAllFragment extends AbsPullRefreshFragment implements View.OnClickListener {

    /**
     * The adapter is built over customerList itself, so rows are changed in place and followed by
     * notifyDataSetChanged instead of handing over a new list.
     */
    private NetworkCustomerAdapter adapter;
    private List<ResNetWorkCustomer.NetWorkCustomer> customerList = new ArrayList<>();
    /**
     * Next page to request: 1 after a refresh, otherwise one past the last page the server
     * returned, but never past the page count.
     */
    private int currentPage = 1;
    private ReqNetWorkCustomer request = new ReqNetWorkCustomer();
    /**
     * Page count reported by the last successful response.
     */
    private int totalPage;
    private ImageView backToTopView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_channel_from_all;
    }

    @Override
    protected void initView() {
        backToTopView = (ImageView) findView(R.id.iv_info_top);
        backToTopView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new NetworkCustomerAdapter(context, customerList);
        refreshListView.setAdapter(adapter);
        // The loading view is shown only for the first load; every callback path hides it again.
        showLoading();
        loadData(true);
    }

    private void loadData(final boolean isRefresh) {
        // A refresh starts over at page 1, while load-more reuses the page already advanced by the
        // previous success callback.
        currentPage = isRefresh ? 1 : currentPage;
        request.setCurrentPage(currentPage);
        request.setPageRows(10);
        request.setBrokerUserId(UserUtils.getUserId(context));
        HttpExecutor.getNetWorkCustomerList(request, new HttpCallback<ResNetWorkCustomer>() {
            @Override
            public void onSuccess(Response<Bean<ResNetWorkCustomer>> response) {
                // Ends the pull animation before checking the result, so a server-side error does
                // not leave the indicator running.
                refreshListView.onRefreshComplete();
                hideLoading();
                if (response.body().isSuccess()) {
                    // A first-page result replaces the list; any later page is appended.
                    if (currentPage == 1) {
                        customerList.clear();
                    }
                    ResNetWorkCustomer data = response.body().getData();
                    totalPage = data.getPageNum();
                    currentPage = data.getCurrentPage();
                    // Example: a reply for page 2 of 5 keeps mode BOTH and moves currentPage to 3
                    // for the next load-more; a reply for page 5 of 5 allows only pull-down and
                    // leaves currentPage at 5.
                    if (currentPage >= totalPage) {
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    if (currentPage < totalPage) {
                        currentPage++;
                    }

                    // A null or empty page adds nothing, but the adapter is still notified, which
                    // matters after a refresh has cleared the list.
                    if (data.getList() != null && data.getList().size() > 0) {
                        customerList.addAll(response.body().getData().getList());
                    }
                    adapter.notifyDataSetChanged();
                    // The empty view appears only when the whole list, not just this page, has no
                    // rows.
                    if (customerList.isEmpty()) {
                        showEmpty("\u6682\u65e0\u6570\u636e");
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    // Retrying always restarts from page 1.
                    showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                refreshListView.onRefreshComplete();
                Logger.log((Object) exception.getDisplayMessage());
                hideLoading();
                showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData(true);
                    }
                });
            }
        });
    }

    @Override
    protected void initListener() {
        refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The back-to-top button is hidden while the first row is the topmost visible
                // item.
                if (firstVisibleItem == 0) {
                    backToTopView.setVisibility(View.GONE);
                } else {
                    backToTopView.setVisibility(View.VISIBLE);
                }
            }
        });
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle dataBundle = new Bundle();
                // the list's header takes position 0
                dataBundle.putString("network_customer_detail", customerList.get(position - 1).getId());
                // The row's tag type is passed to the detail screen as its channel id.
                dataBundle.putInt("channel_id", customerList.get(position - 1).getTagType());
                analytics.onEvent(context, "ClickCustomerList_InternetAccess");
                navigate(getActivity(), "/NetworkCustomerDetailFragment/NetworkCustomerDetailFragment", dataBundle);
            }
        });
    }

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    public void onRefresh() {
        // Waits 500 ms after the pull gesture before reloading; onLoadMore below does the same for
        // the next page.
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(false);
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_info_top) {
            refreshListView.getRefreshableView().smoothScrollToPosition(0);
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        // The base handling runs first; a customer-list refresh event then reloads from page 1.
        super.onEventMainThread(event);
        if (event instanceof RefreshCustomerListEvent) {
            loadData(true);
        }
    }
}
