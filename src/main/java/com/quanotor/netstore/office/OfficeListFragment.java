/*
 * Shows a paged, pull-to-refresh list of office houses fetched with ApiService.getHouseList and
 * opens a detail screen for a tapped item. loadHouses is the single loader: a refresh restarts at
 * page 1 and replaces houses, while a load-more appends the page held in pageNum. After each
 * success pageNum points at the next page to fetch. The shared fields pageNum, totalPages and
 * lastPageLoaded decide the pull mode of the list and whether item-action callbacks reload. Pull
 * gestures, a RefreshEvent, error-view retries and adapter callbacks all lead into loadHouses.
 */
package com.quanotor.netstore.office;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.orhanobut.logger.e;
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
import com.quanotor.partner.http.request.ApiService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class OfficeListFragment extends AbsPullRefreshFragment {
    private NetStoreListAdapter adapter;
    private List<ResultHouse> houses = new ArrayList<>();
    /**
     * Read from the "flag" argument, passed to the adapter, and forwarded as "type" to the detail
     * screen.
     */
    private int flag;
    /**
     * Next page number to request, starting at 1.
     */
    private int pageNum = 1;
    private int totalPages = 0;
    /**
     * True once the server reports that the current page equals the total page count.
     */
    private boolean lastPageLoaded = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_netstore_list;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        flag = bundle.getInt("flag");
        adapter = new NetStoreListAdapter(this, houses,true,analytics);
        adapter.setFlag(flag);
        refreshListView.setAdapter(adapter);
        showLoadingView();
        // The first load passes showProgress false and relies on the loading view shown just
        // above.
        loadHouses(true, false);
    }

    private void loadHouses(final boolean refresh, final boolean showProgress) {
        if (refresh) pageNum = 1;
        ApiService.getHouseList(getRequestTag(), new ReqHouses("2", pageNum),
                new ResponseCallback<ResultFactory>(showProgress ? context : null) {

                    @Override
                    public void onSuccess(Response<Bean<ResultFactory>> response) {
                        // The pull indicator and the loading view are closed before the success
                        // check, so they stop on any server answer.
                        refreshListView.onRefreshComplete();
                        hideLoadingView();
                        if (response.body().isSuccess()) {
                            ResultFactory factory = response.body().getData();
                            if (refresh) {
                                pageNum = 1;
                                houses.clear();
                                // The page object's getPageNum holds the total page count, as it
                                // is stored into totalPages below; if the first page is not the
                                // last, pulling up for more is enabled.
                                if (factory.getPage().getPageNum() != factory.getPage().getCurrentPage()) {
                                    refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                                } else {
                                    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                            }
                            totalPages = factory.getPage().getPageNum();
                            // Advances only while pages remain. With 3 pages: refresh loads 1 and
                            // sets pageNum 2, load-more loads 2 and sets 3, load-more loads 3 and
                            // pageNum stays 3.
                            if (pageNum < totalPages) pageNum++;
                            houses.addAll(factory.getList());
                            adapter.notifyDataSetChanged();
                            // When the last page arrives, pull-up is turned off so only
                            // pull-to-refresh remains.
                            lastPageLoaded = totalPages == factory.getPage().getCurrentPage();
                            if (lastPageLoaded) {
                                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            // Checked after appending, so the empty view appears only when the
                            // whole list is empty, not just this page.
                            if (houses.size() == 0) {
                                showEmptyView(getResources().getString(R.string.netstore_no_data), R.drawable.icon_nulldata);
                            }
                        } else {
                            ToastUtils.show(context, response.body().getMsg());
                            // A tap on the error view reloads from page 1 with progress.
                            showErrorView(new View.OnClickListener() {
                                  @Override
                                  public void onClick(View v) {
                                      loadHouses(true, true);
                                  }
                              }
                            );
                        }
                    }

                    @Override
                    public void onFailure(NonoException exception) {
                        hideLoadingView();
                        refreshListView.onRefreshComplete();
                        // The failure is logged and the same retry view is shown; houses and
                        // pageNum keep their values.
                        e.a((Object) exception.getDisplayMessage());
                        showErrorView(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                  loadHouses(true, true);
                              }
                          }
                        );
                    }
                }
        );
    }

    @Override
    protected void initListener() {
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", flag);
                HashMap<String,Object> map = new HashMap<String, Object>();
                map.put("position",position);
                adapter.resetState();
                analytics.onEvent(context, "OnlineStore_click_OfficeDetail", map);
                e.a((Object) ("position" + position));
                // The adapter index is one below the clicked list position, so position 1 maps to
                // adapter item 0, while the analytics event records the raw position.
                bundle.putString("factory_id", ((ResultHouse) adapter.getItem(position - 1)).getId());
                startFragment(NetStoreManagerFragment.class, bundle);
            }
        });
        adapter.setItemActionListener(new NetStoreListAdapter.ItemActionListener() {
            @Override
            public void onShelveClick(long taskId, int shelve, int type, int finished) {
                // The type argument is used as the index into houses to pick the affected listing.
                HouseActionHelper.handleShelve(OfficeListFragment.this, analytics, getActivity(), taskId, shelve, houses.get(type), finished,
                        new NetStoreCallback() {
                            @Override
                            public void onResult(boolean needBack) {
                                // needBack is passed as refresh: true reloads from page 1, and
                                // false appends the page in pageNum unless the last page is loaded.
                                if (needBack || !lastPageLoaded) loadHouses(needBack, true);
                            }
                        });
            }

            @Override
            public void onOperationClick(long taskId, int shelve, int type, int finished) {
                HouseActionHelper.handleOperation(OfficeListFragment.this, houses.get(type), getActivity(), finished, new NetStoreCallback() {
                    @Override
                    public void onResult(boolean needBack) {
                        // After an operation finishes, the list is reloaded by the same rule as
                        // after a shelve action.
                        if (needBack || !lastPageLoaded) loadHouses(needBack, true);
                    }
                });

            }

            @Override
            public void onRefreshRequested() {
                loadHouses(true, true);
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        // super is called first; only a RefreshEvent triggers a reload here, from page 1 with
        // progress.
        super.onEventMainThread(event);
        if (event instanceof RefreshEvent) {
            loadHouses(true, true);
        }
    }

    @Override
    protected PullToRefreshBase.Mode getPullMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    public void onPullDownRefresh() {
        // The reload starts 500 ms after the pull gesture rather than at once.
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadHouses(true, true);
            }
        }, 500L);
    }

    @Override
    public void onPullUpLoadMore() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Load-more passes refresh false, so the page in pageNum is appended to houses.
                loadHouses(false, true);
            }
        }, 500L);
    }

}
