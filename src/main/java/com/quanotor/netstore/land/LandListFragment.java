/*
 * Loads a paged land list from the server into a pull-to-refresh list and keeps it in sync with
 * the user's actions. `loadData` is the single entry point. A refresh restarts at page 1 and
 * replaces `houses`, and a load-more requests the next page and appends to it. `pageIndex` and
 * `pageCount` carry paging state between calls and decide whether pull-up stays enabled. Pull
 * gestures, adapter actions, a `RefreshEvent` and error-view taps all end in `loadData`. An item
 * tap opens the detail screen only once the "land_industry" preference holds a value.
 */
package com.quanotor.netstore.land;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.orhanobut.logger.Logger;
import com.quanotor.netstore.common.HouseActionHelper;
import com.quanotor.netstore.common.NetStoreCallback;
import com.quanotor.netstore.common.netstorelist.NetStoreListAdapter;
import com.quanotor.netstore.common.netstoredetail.NetStoreManagerFragment;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqLandList;
import com.quanotor.partner.common_lib.ResultFactory;
import com.quanotor.partner.common_lib.ResultHouse;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase.Mode;
import com.quanotor.partner.event.RefreshEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.api.ApiService;
import com.quanotor.partner.http.api.ReportHelper;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class LandListFragment extends AbsPullRefreshFragment {
    private NetStoreListAdapter adapter;
    private List<ResultHouse> houses = new ArrayList<ResultHouse>();
    /**
     * Next page to request, counted from 1; it is reset to 1 on every refresh and advanced once
     * per successful load.
     */
    private int pageIndex = 1;
    /**
     * Total pages from the latest successful response. While it is still 0 no upper bound is
     * checked, so the first load-more always sends a request.
     */
    private int pageCount = 0;
    /**
     * Read from the "flag" argument, handed to the adapter and forwarded to the detail screen as
     * "type".
     */
    private int listType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_netstore_list;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The fragment must be created with an arguments bundle; a missing "flag" reads as 0.
        listType = getArguments().getInt("flag");
        adapter = new NetStoreListAdapter(LandListFragment.this, houses, true, tracker);
        adapter.setListType(listType);
        listView.setAdapter(adapter);
        // The full-screen loading view covers the first request, so no progress dialog is asked
        // for.
        showLoading();
        loadData(true, false);
    }

    /**
     * With refresh true it requests page 1 and replaces the list; with refresh false it requests
     * `pageIndex` and appends. The flag is captured by the callback, so the reply is applied the
     * way the request was made.
     */
    private void loadData(final boolean refresh, boolean showProgressDialog) {
        if (refresh) {
            pageIndex = 1;
        } else if (pageCount > 0 && pageIndex > pageCount) {
            listView.onRefreshComplete();
            return;
        }

        // The context reaches the callback only when a progress dialog is wanted; otherwise null
        // is passed.
        ApiService.getLandList(getRequestTag(), new ReqLandList(pageIndex), new ResponseCallback<ResultFactory>(showProgressDialog ? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResultFactory>> response) {
                hideLoading();
                listView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResultFactory result = response.body().getData();
                    if (refresh) {
                        pageIndex = 1;
                        houses.clear();
                        // On refresh, load-more is enabled only when the first page is not already
                        // the last. For example, pageNum 3 with currentPage 1 gives BOTH.
                        if(result.getPage().getPageNum() != result.getPage().getCurrentPage()){
                            listView.setMode(Mode.BOTH);
                        } else {
                            listView.setMode(Mode.PULL_FROM_START);
                        }
                    }
                    pageCount = result.getPage().getPageNum();
                    // pageIndex moves past pageCount once the last page has arrived, so a further
                    // non-refresh load requests nothing.
                    pageIndex++;
                    houses.addAll(result.getList());
                    adapter.notifyDataSetChanged();
                    // Whenever the page just loaded is the last one, pull-up is switched off,
                    // whether or not this was a refresh.
                    if(pageCount == result.getPage().getCurrentPage()) {
                        listView.setMode(Mode.PULL_FROM_START);
                    }
                    // Checked after appending, so the empty view appears only when the whole list,
                    // not just this page, is empty.
                    if (houses.size() == 0) {
                        showEmptyView(getResources().getString(R.string.netstore_no_data), R.drawable.icon_nulldata);
                    }
                } else {
                    // The server answered but rejected the request: its message is toasted, and
                    // tapping the error view reloads from page 1 with a dialog.
                    ToastUtils.show(context, response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(true, true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException e) {
                hideLoading();
                listView.onRefreshComplete();
                // A transport failure is only logged, not toasted, before the same retry view is
                // shown.
                Logger.d((Object) e.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData(true, true);
                    }
                });
            }
        });
    }

    @Override
    protected void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", listType);
                HashMap<String, Object> map = new HashMap<>();
                map.put("position", position);
                adapter.clearSelection();
                tracker.onEvent(context, "OnlineStore_click_LandDetail", map);
                Logger.d((Object) ("position" + position));
                // The adapter index is one less than the clicked position, so a tap on position 1
                // reads item 0.
                bundle.putString("factory_id", ((ResultHouse) adapter.getItem(position - 1)).getLandId());
                String perfris = UserPrefs.getString(context, "land_industry");
                // Without a stored "land_industry" value the tap only requests that data and does
                // not navigate, so the user must tap again afterwards.
                if (TextUtils.isEmpty(perfris)) {
                    ReportHelper.requestData(getRequestTag(), context, "land_industry");
                } else {
                    startFragment(NetStoreManagerFragment.class, bundle);
                }
            }
        });
        adapter.setItemActionListener(new NetStoreListAdapter.ItemActionListener() {
            @Override
            public void onPrimaryAction(long houseId, int houseType, int navigationType, int operatorId) {
                // `navigationType` is used as an index into `houses`. The helper's boolean chooses
                // the reload: true refreshes from page 1 and false loads the next page.
                HouseActionHelper.performAction(LandListFragment.this, tracker, getActivity(), houseId, houseType, houses.get(navigationType), operatorId, new NetStoreCallback() {
                    @Override
                    public void onResult(boolean result) {
                        loadData(result, true);
                    }
                });
            }

            @Override
            public void onSecondaryAction(long houseId, int houseType, int navigationType, int operatorId) {

                HouseActionHelper.performSecondaryAction(LandListFragment.this, houses.get(navigationType), getActivity(), operatorId, new NetStoreCallback() {
                    @Override
                    public void onResult(boolean result) {
                        loadData(result, true);
                    }
                });
            }

            @Override
            public void onDataChanged() {
                loadData(true, true);
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof RefreshEvent) {
            loadData(true, true);
        }
    }

    @Override
    protected Mode getPullMode() {
        // Both directions start enabled; `loadData` narrows this to PULL_FROM_START once the last
        // page is in.
        return Mode.BOTH;
    }

    @Override
    public void onRefresh() {
        // Both pull handlers wait 500 ms before loading; a refresh always shows the progress
        // dialog.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(true, true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(false, true);
            }
        }, 500);
    }
}
