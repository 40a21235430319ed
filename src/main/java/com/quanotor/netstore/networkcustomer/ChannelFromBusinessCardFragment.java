/*
 * Shows the same paged customer list as the all-channel screen but limited to tag type 1, with a
 * horizontal row of three tags above it that filter by browse type. Choosing a tag sets browseType
 * and reloads from page 1; pull-down, load-more, the error retry and a RefreshCustomerListEvent
 * also go through loadData. Each request keeps the page and browse type it was sent with, and its
 * response is applied only if browseType is still the same, so a slow reply for an earlier tag
 * cannot mix into the current tag's list. The success path then replaces or extends customerList,
 * picks the pull mode from the server's page count and advances currentPage for the next
 * load-more.
 */
package com.quanotor.netstore.networkcustomer;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.netstore.R;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.NetWorkCustomerTagBean;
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

public class ChannelFromBusinessCardFragment extends AbsPullRefreshFragment implements View.OnClickListener {
    /**
     * Shared with the adapter, so it is cleared and appended in place rather than replaced.
     */
    private List<ResNetWorkCustomer.NetWorkCustomer> customerList = new ArrayList<>();
    private NetworkCustomerAdapter adapter;
    /**
     * Next page to request; reset to 1 by every refresh and tag change.
     */
    private int currentPage = 1;
    private ReqNetWorkCustomer request = new ReqNetWorkCustomer();
    private NetWorkCustomerTagAdapter tagAdapter;
    private List<NetWorkCustomerTagBean> tagList = new ArrayList<>();
    /**
     * Set from the selected tag's type string; the initial 0 matches the first tag and sends no
     * browse filter.
     */
    private int browseType;//浏览类型
    private int totalPage;
    private ImageView backToTopView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_channel_from_business_card;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = (RecyclerView) findView(R.id.rcy_head);
        // Lays the tag row out horizontally.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Tag types must stay numeric strings because the tag click handler parses them with
        // Integer.parseInt.
        tagList.add(new NetWorkCustomerTagBean("\u5168\u90e8", "0"));
        tagList.add(new NetWorkCustomerTagBean("\u770b\u8fc7\u7f51\u5e97", "2"));
        tagList.add(new NetWorkCustomerTagBean("\u591a\u6b21\u8bbf\u95ee", "1"));
        tagAdapter = new NetWorkCustomerTagAdapter(context, tagList);
        recyclerView.setAdapter(tagAdapter);
        backToTopView = (ImageView) findView(R.id.iv_info_top);
        backToTopView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new NetworkCustomerAdapter(context, customerList);
        refreshListView.setAdapter(adapter);
        showLoading();
        loadData(true);
    }

    private void loadData(final boolean isRefresh) {
        currentPage = isRefresh ? 1 : currentPage;
        request.setCurrentPage(currentPage);
        // Every request from this screen is limited to tag type 1.
        request.setTagType(1);
        // 0 is sent as null so the server gets no browse filter; any other value is sent
        // unchanged.
        request.setBrowseType(browseType == 0 ? null : browseType);
        request.setPageRows(10);
        request.setBrokerUserId(UserUtils.getUserId(context));
        // Captured per request because the fields can change before the reply arrives, and the
        // callback must know which page and filter it answers.
        final int requestPage = currentPage;
        final int requestBrowseType = browseType;
        HttpExecutor.getNetWorkCustomerList(request, new HttpCallback<ResNetWorkCustomer>() {
            @Override
            public void onSuccess(Response<Bean<ResNetWorkCustomer>> response) {
                // A reply for a filter the user has since left is dropped whole, including ending
                // the refresh and hiding the loading view, which the newer request's callback then
                // does.
                if (requestBrowseType != browseType) {
                    return;
                }
                refreshListView.onRefreshComplete();
                hideLoading();
                if (response.body().isSuccess()) {
                    // requestPage holds the requested page here, so only a first-page
                    // response replaces the list, including after a tag switch.
                    if (requestPage == 1) {
                        customerList.clear();
                    }
                    ResNetWorkCustomer data = response.body().getData();
                    totalPage = data.getPageNum();
                    currentPage = data.getCurrentPage();
                    // Example with a page count of 3: a reply for page 1 keeps mode BOTH and sets
                    // currentPage to 2; a reply for page 3 allows only pull-down and keeps
                    // currentPage at 3.
                    if (currentPage >= totalPage) {
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    if (currentPage < totalPage) {
                        currentPage++;
                    }
                    // A null or empty page adds nothing, but the adapter is still notified so a
                    // cleared list is redrawn.
                    if (data.getList() != null && data.getList().size() > 0) {
                        customerList.addAll(response.body().getData().getList());
                    }

                    adapter.notifyDataSetChanged();
                    // The empty view depends on the whole list, so a later empty page does not
                    // hide rows already shown.
                    if (customerList.isEmpty()) {
                        showEmpty("\u6682\u65e0\u6570\u636e");
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    // Retrying restarts from page 1 with the current browse type.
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
                // Network failures end the pull animation and show the same retry view as a
                // server-side error.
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
                // The back-to-top button is hidden only while the first row is the topmost visible
                // item.
                if (firstVisibleItem == 0) {
                    backToTopView.setVisibility(View.GONE);
                } else {
                    backToTopView.setVisibility(View.VISIBLE);
                }
            }
        });
        tagAdapter.setOnTagClickListener(new NetWorkCustomerTagAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(NetWorkCustomerTagBean tag) {
                // Analytics events fire only for types 1 and 2; the first tag sends none.
                if ("1".equals(tag.getType())) {
                    analytics.onEvent(context, "ClickSeveralVisits_BusinessCardAssistantTab_InternetAccess");
                } else if ("2".equals(tag.getType())) {
                    analytics.onEvent(context, "ClickBrowseHouseTab_BusinessCardAssistantTab_InternetAccess");
                }
                // Changing browseType here also makes any reply still pending for the old tag be
                // ignored.
                browseType = Integer.parseInt(tag.getType());
                // Reloads from page 1 so the list shows only rows for the new filter.
                loadData(true);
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
        // Waits 500 ms after the pull gesture before reloading from page 1.
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // Waits 500 ms, then asks for the page kept in currentPage by the last successful reply.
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
            // Smoothly scrolls the inner list back to its first position.
            refreshListView.getRefreshableView().smoothScrollToPosition(0);
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        // The base handling runs first; a customer-list refresh event then reloads page 1 under
        // the currently selected tag.
        super.onEventMainThread(event);
        if (event instanceof RefreshCustomerListEvent) {
            loadData(true);
        }
    }
}
