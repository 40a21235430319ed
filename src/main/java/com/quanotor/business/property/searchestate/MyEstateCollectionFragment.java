/*
 * Shows a paged list of collected estates in a pull-to-refresh list, lets the user remove one, and
 * opens an estate's detail page on tap. A single ReqCollection holds the page to fetch next.
 * Refresh, a CollectionChangedEvent and every retry set it back to page 1 and reload with reset,
 * which clears the shared estates list before appending; load-more appends the next page instead.
 * After each successful response the stored page is advanced and the list switches between BOTH
 * and PULL_FROM_START, so pulling up stops on the last page.
 */
package com.quanotor.business.property.searchestate;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.orhanobut.logger.e;
import com.quanotor.business.R;
import com.quanotor.business.property.estatedetail.EstateDetailFragment;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqCancelCollection;
import com.quanotor.partner.common_lib.ReqCollection;
import com.quanotor.partner.common_lib.ResCollection;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.event.CollectionChangedEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.ApiClient;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 功能：我的物业收藏
 */
public class MyEstateCollectionFragment extends AbsPullRefreshFragment {
    /**
     * Page numbering starts at 1, and every reload returns to this page.
     */
    private static final int INITIAL_PAGE = 1;
    private static final int PAGE_SIZE = 30;

    private EstateCollectionAdapter adapter;
    /**
     * Backing list handed to the adapter; it is changed in place and never reassigned, and each
     * change is followed by notifyDataSetChanged.
     */
    private List<ResCollection.ListBean> estates;
    /**
     * Created in initViews and reused for every load, so initViews must run before any refresh,
     * load-more or event handler uses it; its current page is the next page to request.
     */
    private ReqCollection request;
    /**
     * Gates onLoadMore and is set back to true on refresh.
     */
    private boolean hasMore = true;


    @Override
    protected PullToRefreshBase.Mode getMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_estate_collection;
    }

    public MyEstateCollectionFragment() {
        estates = new ArrayList<>();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitleText("我的收藏");
        adapter = new EstateCollectionAdapter(context, estates);
        listView.setAdapter(adapter);

        request = new ReqCollection(INITIAL_PAGE, PAGE_SIZE);
        showLoading();
        loadCollections(true, true);
    }

    @Override
    protected void setListeners() {
        // The cancel request is sent and the row is removed at once, without waiting for the
        // server; a failed cancel only shows a toast, and the row stays gone until the next
        // reload.
        adapter.setOnCancelListener(new EstateCollectionAdapter.OnCancelListener() {
            @Override
            public void onCancel(int position, ResCollection.ListBean resCollection) {
                cancelCollection(String.valueOf(estates.get(position).getHouseId()));
                estates.remove(position);
                adapter.notifyDataSetChanged();

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                if (position == 0) {
                    return;
                }
                // Shifts past the header, so list position 1 maps to estates index 0.
                position--;
                String discId = String.valueOf(estates.get(position).getHouseId());
                if (StringUtils.isEmpty(discId)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("disc_source_id", discId);
                startFragment(EstateDetailFragment.class, bundle);
            }

        });
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof CollectionChangedEvent) {
            // A change in collections reloads with reset from the first page.
            request.setCurrentPage(INITIAL_PAGE);
            loadCollections(true, true);
        }
    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay on the list's handler, refresh resets the page and hasMore, then
        // reloads with reset.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                request.setCurrentPage(INITIAL_PAGE);
                hasMore = true;
                loadCollections(true, true);
            }
        }, 500L);
    }

    @Override
    public void onLoadMore() {
        // Load-more keeps the stored page, which the previous successful response already
        // advanced, and appends to the current rows.
        if (hasMore) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadCollections(false, true);
                }
            }, 500L);
        }
    }

    /**
     * With reset, estates is cleared before the new page is appended. When showProgress is false
     * the callback gets a null context instead of the fragment's context. Both outcomes end the
     * refresh indicator and hide the loading view.
     */
    private void loadCollections(final boolean reset, boolean showProgress) {
        ApiClient.getCollections(request, new ResponseCallback<ResCollection>(showProgress ? context : null) {
            @Override
            public void onResponse(Response<Bean<ResCollection>> response) {
                hideLoading();
                listView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResCollection data = response.body().getData();

                    if (reset) {
                        estates.clear();
                        // On a reset, pull-up stays enabled only when the response's current page
                        // differs from its pageNum.
                        if (!data.getPage().getPageNum().equals(data.getPage().getCurrentPage())) {
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                    estates.addAll(data.getList());
                    adapter.notifyDataSetChanged();

                    // Compares the page just requested, before the increment below. With pageNum
                    // 3, requesting page 3 switches to pull-down only, while pages 1 and 2 keep
                    // load-more.
                    if (request.getCurrentPage().equals(data.getPage().getPageNum())) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                    // The empty view appears only when no rows have accumulated across all loaded
                    // pages.
                    if (estates.size() == 0) {
                        showEmptyView("暂无数据");
                    }

                    // Advances only while below pageNum. With pageNum 3, page 1 becomes 2, but
                    // page 3 stays 3.
                    if (request.getCurrentPage() < data.getPage().getPageNum()) {
                        request.setCurrentPage(request.getCurrentPage() + 1);
                    }
                } else {
                    ToastUtils.show(context, response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry after a server error reloads with reset from the first page.
                            request.setCurrentPage(INITIAL_PAGE);
                            loadCollections(true, true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                hideLoading();
                // A network failure drops every loaded row, including earlier pages during
                // load-more, and offers a retry from page 1.
                estates.clear();
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                e.a((Object) exception.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request.setCurrentPage(INITIAL_PAGE);
                        loadCollections(true, true);
                    }
                });
            }
        });
    }


    /**
     * The result is not fed back into the list; only a failure or an unsuccessful response
     * produces a toast.
     */
    private void cancelCollection(String houseId) {
        ApiClient.cancelCollection(new ReqCancelCollection(houseId), new ResponseCallback<Data>() {
            @Override
            public void onResponse(Response<Bean<Data>> bean) {
                if (!bean.body().isSuccess()) {
                    ToastUtils.show(context, bean.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException e) {
                ToastUtils.show(context, e.getDisplayMessage());
            }
        });
    }

}
