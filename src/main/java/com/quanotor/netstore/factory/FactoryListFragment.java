/*
 * Shows a paged, pull-to-refresh list of houses fetched through ApiService.getHouses and drawn by
 * NetStoreListAdapter in the mode given by the "flag" argument. loadHouses either restarts from
 * page 1 and replaces the list, or appends the page that currentPage points at. currentPage,
 * totalPages and lastPageLoaded carry the paging state between calls and decide whether pull-up
 * loading stays enabled. Pull gestures, RefreshEvent on the event bus, error-view taps and item
 * actions all lead back to loadHouses, and tapping a row opens NetStoreManagerFragment for that
 * house's id.
 */
package com.quanotor.netstore.factory;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.quanotor.netstore.common.HouseActionHelper;
import com.quanotor.netstore.common.NetStoreCallback;
import com.quanotor.netstore.common.netstoredetail.NetStoreManagerFragment;
import com.quanotor.netstore.common.netstorelist.NetStoreListAdapter;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqHouses;
import com.quanotor.partner.common_lib.ResultFactory;
import com.quanotor.partner.common_lib.ResultHouse;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.event.RefreshEvent;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.api.ApiService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * 厂房list
 */
public class FactoryListFragment extends AbsPullRefreshFragment {
    private NetStoreListAdapter adapter;
    private List<ResultHouse> houses = new ArrayList<>();

    /**
     * Page to request next; it advances after each successful response until it reaches
     * totalPages.
     */
    private int currentPage = 1;
    //总的页数
    private int totalPages = 0;
    /**
     * True once the server reports that its current page equals the page count; item actions then
     * reload from page 1 instead of appending.
     */
    private boolean lastPageLoaded = false;
    private int listType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_netstore_list;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // listType is also passed on as "type" when a row opens the detail screen.
        listType = getArguments().getInt("flag");
        adapter = new NetStoreListAdapter(this, houses, true, tracker);
        adapter.setType(listType);
        refreshList.setAdapter(adapter);
        initRefresh();
        // The first load passes showProgress as false, so the callback is given no context.
        loadHouses(true, false);
    }

    /**
     * @param refresh      true 刷新，false 加载更多
     * @param showProgress true 显示加载框
     */
    private void loadHouses(final boolean refresh, boolean showProgress) {
        if (refresh) {
            currentPage = 1;
        }
        // currentPage is read when the request is built, so a refresh must reset it first.
        ReqHouses reqHouses = new ReqHouses("2", currentPage);

        // The callback gets a context only when a progress view is wanted and null otherwise.
        ApiService.getHouses(buildRequestParams(), reqHouses, new ResponseCallback<ResultFactory>(showProgress ? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResultFactory>> response) {
                hideLoading();
                refreshList.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResultFactory resultNetStore = response.body().getData();
                    if (refresh) {
                        currentPage = 1;
                        houses.clear();

                        // After a refresh, pull-up loading stays enabled only if the first page is
                        // not also the last.
                        if (resultNetStore.getPage().getPageNum() != resultNetStore.getPage().getCurrentPage()) {
                            refreshList.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }

                    }
                    totalPages = resultNetStore.getPage().getPageNum();
                    // Example with 3 pages: a refresh requests page 1 and leaves currentPage at 2,
                    // and pulling up requests 2 and then 3. At page 3 currentPage stays 3,
                    // lastPageLoaded becomes true and pull-up is switched off.
                    if (currentPage < totalPages)
                        currentPage++;
                    houses.addAll(resultNetStore.getList());
                    adapter.notifyDataSetChanged();
                    lastPageLoaded = totalPages == resultNetStore.getPage().getCurrentPage();
                    if (totalPages == resultNetStore.getPage().getCurrentPage()) {
                        refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // The empty view appears only when the merged list is empty after this page.
                    if (houses.size() == 0) {
                        showEmptyView(getResources().getString(R.string.netstore_no_data), R.drawable.icon_nulldata);
                    }
                } else {
                    ToastUtils.show(context, response.body().getMsg(), Toast.LENGTH_SHORT);
                    // Tapping the error view retries from page 1 with progress shown.
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadHouses(true, true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException throwable) {
                hideLoading();
                refreshList.onRefreshComplete();
                // Failures are only logged and shown as the error view; the list keeps what it
                // had.
                Logger.d((Object) throwable.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadHouses(true, true);
                    }
                });
            }
        });
    }

    @Override
    protected void initListeners() {
        refreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", listType);
                HashMap map = new HashMap();
                map.put("position", position);
                adapter.resetItems();
                tracker.onEvent(context, "OnlineStore_click_IndustryDetail", map);
                Logger.d((Object) ("position" + position));
                // Row positions are one ahead of adapter items, so row 1 is item 0.
                bundle.putString("factory_id", ((ResultHouse) adapter.getItem(position - 1)).getId());
                startFragment(NetStoreManagerFragment.class, bundle);
            }
        });

        adapter.setItemActionListener(new NetStoreListAdapter.ItemActionListener() {
            @Override
            public void onItemAction(long houseId, int index2, int index, int adapterType) {
                // index points into houses. After the action, a deletion reloads from page 1.
                // Otherwise the page that currentPage points at is appended, unless the last page
                // is already loaded, in which case the list reloads from page 1.
                HouseActionHelper.handleItemAction(FactoryListFragment.this, tracker, getActivity(), houseId, index2, houses.get(index), adapterType, new NetStoreCallback() {
                    @Override
                    public void onResult(boolean isDelete) {
                        loadHouses(isDelete || lastPageLoaded, true);
                    }
                });
            }

            @Override
            public void onItemRefresh(long houseId, int index2, int index, int adapterType) {
                // The same reload rule as for item actions applies: restart on deletion or once
                // the last page is loaded, otherwise append the next page.
                HouseActionHelper.refreshHouse(FactoryListFragment.this, houses.get(index), getActivity(), adapterType, new NetStoreCallback() {
                    @Override
                    public void onResult(boolean isDelete) {
                        loadHouses(isDelete || lastPageLoaded, true);
                    }
                });
            }


            @Override
            public void onReload() {
                loadHouses(true, true);
            }
        });
    }

    /**
     * 支持加载更多和刷新
     */
    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        // Both directions are allowed at start; loadHouses narrows this to pull-from-start once
        // the last page is loaded.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    public void onEventMainThread(Object o) {
        super.onEventMainThread(o);
        if (o instanceof RefreshEvent) {
            loadHouses(true, true);
        }

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh() {
        // The reload of page 1 runs 500 ms after the pull.
        refreshList.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadHouses(true, true);
            }
        }, 500);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onPullUpToLoadMore() {
        refreshList.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Load more appends the page currentPage points at, after the same 500 ms delay.
                loadHouses(false, true);
            }
        }, 500);
    }

}
