/*
 * Shows a paged, pull-to-refresh list of network customers fetched with tag type 2 for the current
 * broker, ten rows per page, optionally filtered by a browse type picked from a horizontal tag
 * strip. initView builds the strip, initData attaches the list adapter and requests page 1, and
 * every later trigger (tag click, pull down, pull up, retry, RefreshEvent3) goes through loadData.
 * loadData and its callback share currentPage, totalPages and customers: a reply either replaces
 * or extends customers, then leaves currentPage on the next page to fetch. requestSeq lets only
 * the newest reply change that state.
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
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.NetWorkCustomerTagBean;
import com.quanotor.partner.common_lib.ReqNetWorkCustomer;
import com.quanotor.partner.common_lib.ResNetWorkCustomer;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.event.RefreshEvent3;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.HttpExecutor;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 来源于快速找铺
 */
public class ChannelFromEasyFindPropertyFragment extends AbsPullRefreshFragment
        implements View.OnClickListener {
    /**
     * Backing list read by NetworkCustomerAdapter; it is cleared and appended in place, then
     * announced with notifyDataSetChanged.
     */
    private List<ResNetWorkCustomer.NetWorkCustomer> customers = new ArrayList<>();
    /**
     * Page for the next request; after a successful reply it holds the next unloaded page, or the
     * last page once all are loaded.
     */
    private int currentPage = 1;
    private int totalPages;
    /**
     * Incremented for every request. Only the reply to the latest request is applied.
     */
    private int requestSeq;
    private NetWorkCustomerTagAdapter tagAdapter;
    private List<NetWorkCustomerTagBean> tags = new ArrayList<>();
    private ReqNetWorkCustomer request = new ReqNetWorkCustomer();
    private NetworkCustomerAdapter adapter;
    private ImageView backToTopView;

    /**
     * Selected tag type: 0 for the first tag, which sends no browse filter, or 1 to 3 from the
     * other tags.
     */
    private int browseType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_channel_from_easy_find_property;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = (RecyclerView) findView(R.id.rcy_head);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        tags.add(new NetWorkCustomerTagBean("全部", "0"));
        tags.add(new NetWorkCustomerTagBean("看过网店", "1"));
        tags.add(new NetWorkCustomerTagBean("关注过网店", "2"));
        tags.add(new NetWorkCustomerTagBean("看过个人主页", "3"));
        tagAdapter = new NetWorkCustomerTagAdapter(context, tags);
        recyclerView.setAdapter(tagAdapter);
        backToTopView = (ImageView) findView(R.id.iv_info_top);
        backToTopView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new NetworkCustomerAdapter(context, customers);
        refreshListView.setAdapter(adapter);
        showLoading();
        loadData(true);
    }

    private void loadData(boolean rush) {
        // rush restarts from page 1; otherwise the page advanced by the previous successful reply
        // is requested, e.g. after page 1 of 3 loads, currentPage is already 2.
        currentPage = rush ? 1 : currentPage;
        request.setCurrentPage(currentPage);
        request.setTagType(2);
        // Type 0 maps to null so the request carries no browse filter.
        request.setBrowseType(browseType == 0 ? null : browseType);
        request.setPageRows(10);
        request.setBrokerUserId(UserUtils.getUserId(context));
        // A reply whose seq no longer equals requestSeq belongs to a superseded request, for
        // example one made before another tag was picked, and is dropped before it can clear or
        // append customers.
        final int seq = ++requestSeq;
        HttpExecutor.getNetWorkCustomerList(request, new HttpCallback<ResNetWorkCustomer>() {
            @Override
            public void onSuccess(Response<Bean<ResNetWorkCustomer>> response) {
                if (seq != requestSeq) {
                    return;
                }
                refreshListView.onRefreshComplete();
                hideLoading();
                if (response.body().isSuccess()) {
                    // currentPage still holds the requested page here, so only a page-1 reply
                    // replaces the list while later pages append.
                    if (currentPage == 1) {
                        customers.clear();
                    }
                    ResNetWorkCustomer networkCustomerList = response.body().getData();
                    totalPages = networkCustomerList.getPageNum();
                    currentPage = networkCustomerList.getCurrentPage();
                    // Load-more is switched off once the server's current page reaches the page
                    // count. Example with 3 pages: the page-2 reply keeps BOTH and sets
                    // currentPage to 3; the page-3 reply switches to pull-from-start only and
                    // leaves currentPage at 3. A reply with 0 pages also lands here.
                    if (currentPage >= totalPages) {
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    if (currentPage < totalPages) {
                        currentPage++;
                    }
                    // A null or empty list appends nothing; if customers is then empty the empty
                    // view is shown.
                    if (networkCustomerList.getList() != null && networkCustomerList.getList().size() > 0) {
                        customers.addAll(response.body().getData().getList());
                    }
                    adapter.notifyDataSetChanged();
                    if (customers.isEmpty()) {
                        showEmpty("暂无数据");
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    // Retry restarts from page 1 rather than repeating the failed page.
                    showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadData(true);
                        }
                    });
                }
            }

            @Override
            public void onFail(NonoException e) {
                if (seq != requestSeq) {
                    return;
                }
                refreshListView.onRefreshComplete();
                Logger.log((Object) e.getDisplayMessage());
                hideLoading();
                showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadData(true);
                    }
                });
            }
        });
    }


    @Override
    protected void bindListeners() {
        refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button is shown only while the first row is scrolled out of
                // view.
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
                if ("1".equals(tag.getType())) {
                    analytics.onEvent(context, "ClickBrowseHouseTab_EasyFindPlaceTab_InternetAccess");
                } else if ("2".equals(tag.getType())) {
                    analytics.onEvent(context, "ClickFollowHouseTab_EasyFindPlaceTab_InternetAccess");
                } else if ("3".equals(tag.getType())) {
                    analytics.onEvent(context, "ClickBrowsePersonalHomepage_EasyFindPlaceTab_InternetAccess");
                }
                // Tag 0 logs no analytics event but, like the others, parses its type and restarts
                // at page 1, so the page-1 reply replaces rows from the previous filter.
                browseType = Integer.parseInt(tag.getType());
                loadData(true);
            }
        });
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The clicked position is one ahead of the index in customers, hence the offset;
                // the customer's tag type is passed along as channel_id.
                bundle.putString("network_customer_detail", customers.get(position-1).getId());
                bundle.putInt("channel_id", customers.get(position-1).getTagType());
                analytics.onEvent(context, "ClickCustomerList_InternetAccess");
                navigate(getActivity(), "/NetworkCustomerDetailFragment/NetworkCustomerDetailFragment", bundle);
            }
        });
    }


    @Override
    protected PullToRefreshBase.Mode getMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    public void onRefresh() {
        // Both gestures wait 500 ms before requesting; pull down reloads page 1 and pull up
        // fetches currentPage.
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
    public void onEventMainThread(Object object) {
        super.onEventMainThread(object);
        // A RefreshEvent3 reloads this list from page 1, keeping the current browse type.
        if(object instanceof RefreshEvent3){
            loadData(true);
        }
    }
}
