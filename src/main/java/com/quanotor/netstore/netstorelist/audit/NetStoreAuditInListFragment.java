/*
 * Shows a paged, pull-to-refresh list of listings for one category chosen by the "flag" argument
 * (0 factories, 1 offices, 2 lands, 4 warehouses), fetched from the HouseApi audit endpoints.
 * loadData routes each request to a per-category loader, which sends currentPage. On refresh, the
 * loader's success callback clears the shared houses list. It then appends the page, advances
 * currentPage and switches the refresh mode so load-more is offered while pages remain. Each
 * successful response posts a HouseCountEvent with the row total. The sort dialog, a
 * PublishSuccessEvent and pull gestures all re-enter loadData, and tapping a row opens the detail
 * fragment for the same category.
 */
package com.quanotor.netstore.netstorelist.audit;

import android.os.Bundle;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.netstore.R;
import com.quanotor.netstore.netstoredetail.FactoryDetailFragment;
import com.quanotor.netstore.netstoredetail.LandDetailFragment;
import com.quanotor.netstore.netstoredetail.OfficeDetailFragment;
import com.quanotor.netstore.netstoredetail.WareHouseDetailFragment;
import com.quanotor.netstore.netstorelist.HouseListAdapter;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqHouseAuditBean;
import com.quanotor.partner.common_lib.ReqWareHouseListBean;
import com.quanotor.partner.common_lib.ResHouseAuditBean;
import com.quanotor.partner.common_lib.ResultFactory;
import com.quanotor.partner.common_lib.ResultHouse;
import com.quanotor.partner.event.HouseCountEvent;
import com.quanotor.partner.event.PublishSuccessEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.HouseApi;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.widget.timeselector.util.StringUtils;
import com.quanotor.partnerui.dialog.SortDialog;
import com.quanotor.partnerui.dialog.bean.SortItem;
import com.quanotor.partnerui.dialog.listener.OnSortItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class NetStoreAuditInListFragment extends AbsPullRefreshFragment {
    /**
     * Category code read from the "flag" argument in init; loading, row clicks and sort-icon
     * visibility all branch on it, and values other than 0, 1, 2 and 4 make loadData send no
     * request.
     */
    private int listType;
    private HouseListAdapter adapter;
    /**
     * Backing list handed to the adapter in init; the loaders change it in place (clear on
     * refresh, addAll per page) and then notify the adapter, so the field must not be reassigned.
     */
    private List<ResultHouse> houses = new ArrayList<>();
    private int totalPages; // 总页数
    /**
     * Page to request next: reset to 1 on refresh and incremented after each successful page while
     * it is below totalPages.
     */
    private int currentPage = 1; // 当前页
    /**
     * Sort value sent with factory, office and land requests; null means no sort, and picking the
     * default item (0) also stores null.
     */
    private Integer sortType;
    private SortDialog sortDialog;
    /**
     * Last page response for factories, offices or lands; the warehouse loader reads its response
     * into a local variable of a different type instead.
     */
    private ResHouseAuditBean auditInfo = new ResHouseAuditBean();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_net_store_audit_in_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        listType = getArguments().getInt("flag");
        // The adapter must exist before the first load, because every success callback calls
        // notifyDataSetChanged on it.
        adapter = new HouseListAdapter(this, houses, true);
        adapter.setListType(listType);
        refreshView.setAdapter(adapter);
        initViews();

        // 初始化排序的dialog
        initSortDialog();
        // The first load passes false, so its callback is built without the context, unlike
        // reloads from retry, sort, refresh or publish.
        loadData(true, false);
        // Warehouse requests carry no sort value, so the sort icon is hidden for category 4.
        findView(R.id.iv_sort).setVisibility(listType == 4 ? View.GONE : View.VISIBLE);
    }

    /**
     * Dispatches on listType; there is no branch for 3 or any other value, so such a fragment
     * never loads anything.
     */
    private void loadData(final boolean refresh, boolean isShowLoading) {
        if (listType == 0) {
            loadFactories(refresh, isShowLoading);
        } else if (1 == listType) {
            loadOffices(refresh, isShowLoading);
        } else if (2 == listType) {
            loadLands(refresh, isShowLoading);
        } else if (4 == listType) {
            loadWareHouses(refresh, isShowLoading);
        }
    }

    /**
     * Loads one warehouse page with a fixed page size of 20 and audit status 0; unlike the other
     * loaders it sends no sort value and receives the row total as a string.
     */
    private void loadWareHouses(final boolean refresh, boolean isShowLoading) {
        if (refresh) {
            currentPage = 1;
        }
        ReqWareHouseListBean bean = new ReqWareHouseListBean();
        bean.setAuditStatus(0L);
        bean.setCurrentPage(currentPage);
        bean.setPageRows(20);
        // The callback receives the context only when isShowLoading is true.
        HouseApi.getWareHouseAudit(bean, new HttpCallback<ResultFactory>(isShowLoading ? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResultFactory>> response) {
                dismissLoading();
                refreshView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResultFactory auditInfo = response.body().getData();
                    if (refresh) {
                        currentPage = 1;
                        houses.clear();
                        // On refresh, load-more stays enabled only if the first page is not also
                        // the last; e.g. pageNum 3 with currentPage 1 gives BOTH, while pageNum 1
                        // gives PULL_FROM_START.
                        if (auditInfo.getPageNum() != auditInfo.getCurrentPage()) {
                            refreshView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                    totalPages = auditInfo.getPageNum();
                    // With 3 pages: refresh asks for page 1 and moves currentPage to 2, load-more
                    // asks for 2 and moves it to 3, then load-more asks for 3 and currentPage
                    // stays 3 because it is no longer below totalPages.
                    if (currentPage < totalPages) {
                        currentPage++;
                    }
                    houses.addAll(auditInfo.getList());
                    adapter.notifyDataSetChanged();
                    // Once the server reports the last page (its currentPage at or above pageNum),
                    // pull-up is switched off so no request past that page is made.
                    if (totalPages <= auditInfo.getCurrentPage()) {
                        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // For warehouses the total row count arrives as a string. parseInt runs only
                    // when the list is not empty and the row count is present, because of the short-circuit.
                    if (houses.isEmpty() || (!StringUtils.isEmpty(auditInfo.getAllRows()) && Integer.parseInt(auditInfo.getAllRows()) == 0)) {
                        showEmptyMessage(getResources().getString(R.string.net_store_no_data));
                    }
                    // The count event is skipped when the row total string is empty, since
                    // parseInt would fail on it.
                    if (!StringUtils.isEmpty(auditInfo.getAllRows())) {
                        EventBus.getDefault().post(new HouseCountEvent(listType, NetStoreAuditFragment.AUDIT_TYPE_IN, Integer.parseInt(auditInfo.getAllRows())));
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    // A failed business result keeps the rows already shown and offers a retry
                    // that reloads warehouses from page 1 with the loading indicator.
                    showRetry(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadWareHouses(true, true);
                        }
                    });
                }
            }

            @Override
            public void onError(NonoException e) {
                dismissLoading();
                refreshView.onRefreshComplete();
                Logger.error((Object) e.getDisplayMessage());
                // Network errors are logged and get the same page-1 retry as a failed business
                // result.
                showRetry(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadWareHouses(true, true);
                    }
                });
            }
        });
    }

    /**
     * Factory loader with the same paging flow as loadWareHouses, but it sends sortType and stores
     * the response in the auditInfo field.
     */
    private void loadFactories(final boolean refresh, boolean isShowLoading) {
        if (refresh) {
            currentPage = 1;
        }
        // The request is built after the refresh reset, so a refresh asks for page 1.
        ReqHouseAuditBean bean = new ReqHouseAuditBean(currentPage);
        bean.setSort(sortType);
        HouseApi.getFactoryAudit(bean, new HttpCallback<ResHouseAuditBean>(isShowLoading ? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResHouseAuditBean>> response) {
                dismissLoading();
                refreshView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    auditInfo = response.body().getData();

                    if (refresh) {
                        currentPage = 1;
                        houses.clear();
                        if (auditInfo.getPageNum() != auditInfo.getCurrentPage()) {
                            refreshView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                    totalPages = auditInfo.getPageNum();
                    if (currentPage < totalPages) {
                        currentPage++;
                    }
                    houses.addAll(auditInfo.getList());
                    adapter.notifyDataSetChanged();
                    if (totalPages <= auditInfo.getCurrentPage()) {
                        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // Checked after the page is appended, so the empty message appears when a
                    // refresh returns no rows, or a load-more adds none to an already empty list.
                    if (houses.isEmpty()) {
                        showEmptyMessage("暂未发布任何信息");
                    }
                    // allRows is passed as it arrives here, unlike the warehouse path, which
                    // parses a string.
                    EventBus.getDefault().post(new HouseCountEvent(listType, NetStoreAuditFragment.AUDIT_TYPE_IN, auditInfo.getAllRows()));
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    showRetry(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry goes through loadData, which reaches this loader again while
                            // listType is unchanged.
                            loadData(true, true);
                        }
                    });
                }
            }

            @Override
            public void onError(NonoException e) {
                dismissLoading();
                refreshView.onRefreshComplete();
                Logger.error((Object) e.getDisplayMessage());
                showRetry(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData(true, true);
                    }
                });
            }
        });
    }

    /**
     * Office loader; it matches loadFactories except that it calls getOfficeAudit.
     */
    private void loadOffices(final boolean refresh, boolean isShowLoading) {
        if (refresh) {
            currentPage = 1;
        }
        ReqHouseAuditBean bean = new ReqHouseAuditBean(currentPage);
        bean.setSort(sortType);
        HouseApi.getOfficeAudit(bean, new HttpCallback<ResHouseAuditBean>(isShowLoading ? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResHouseAuditBean>> response) {
                dismissLoading();
                refreshView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    // Overwrites the auditInfo field shared with the factory and land loaders.
                    auditInfo = response.body().getData();
                    if (refresh) {
                        currentPage = 1;
                        houses.clear();
                        if (auditInfo.getPageNum() != auditInfo.getCurrentPage()) {
                            refreshView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                    totalPages = auditInfo.getPageNum();
                    if (currentPage < totalPages) {
                        currentPage++;
                    }
                    houses.addAll(auditInfo.getList());
                    adapter.notifyDataSetChanged();
                    if (totalPages <= auditInfo.getCurrentPage()) {
                        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    if (houses.isEmpty()) {
                        showEmptyMessage("暂未发布任何信息");
                    }
                    // The count is tagged with listType and AUDIT_TYPE_IN, so receivers can tell
                    // which category and list it belongs to.
                    EventBus.getDefault().post(new HouseCountEvent(listType, NetStoreAuditFragment.AUDIT_TYPE_IN, auditInfo.getAllRows()));
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    showRetry(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(true, true);
                        }
                    });
                }
            }

            @Override
            public void onError(NonoException e) {
                dismissLoading();
                refreshView.onRefreshComplete();
                Logger.error((Object) e.getDisplayMessage());
                showRetry(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData(true, true);
                    }
                });
            }
        });
    }

    /**
     * Land loader; it matches loadFactories except that it calls getLandAudit.
     */
    private void loadLands(final boolean refresh, boolean isShowLoading) {
        if (refresh) {
            currentPage = 1;
        }
        ReqHouseAuditBean bean = new ReqHouseAuditBean(currentPage);
        bean.setSort(sortType);
        HouseApi.getLandAudit(bean, new HttpCallback<ResHouseAuditBean>(isShowLoading ? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResHouseAuditBean>> response) {
                dismissLoading();
                refreshView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    auditInfo = response.body().getData();

                    if (refresh) {
                        currentPage = 1;
                        houses.clear();
                        if (auditInfo.getPageNum() != auditInfo.getCurrentPage()) {
                            refreshView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                    totalPages = auditInfo.getPageNum();
                    // Same page advance as the other loaders: currentPage moves past the page just
                    // requested unless that page was the last.
                    if (currentPage < totalPages) {
                        currentPage++;
                    }
                    houses.addAll(auditInfo.getList());
                    adapter.notifyDataSetChanged();
                    if (totalPages <= auditInfo.getCurrentPage()) {
                        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    if (houses.isEmpty()) {
                        showEmptyMessage("暂未发布任何信息");
                    }
                    EventBus.getDefault().post(new HouseCountEvent(listType, NetStoreAuditFragment.AUDIT_TYPE_IN, auditInfo.getAllRows()));
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    showRetry(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(true, true);
                        }
                    });
                }
            }

            @Override
            public void onError(NonoException e) {
                dismissLoading();
                refreshView.onRefreshComplete();
                Logger.error((Object) e.getDisplayMessage());
                showRetry(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData(true, true);
                    }
                });
            }
        });
    }

    @Override
    protected void initListeners() {
        // Row taps open the detail screen of the current category, passing the category as "type"
        // and the row id under "factory_id" for every category.
        refreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", listType);
                // Clears the adapter's selection state before the detail screen opens.
                adapter.resetSelection();

                // The tapped position is reduced by one before it indexes the adapter, so position
                // 1 maps to the adapter's first item.
                bundle.putString("factory_id", adapter.getItem(position - 1).getId());

                if (listType == 4) {//仓库
                    startFragment(WareHouseDetailFragment.class, bundle);
                } else if (listType == 0) {//厂房
                    startFragment(FactoryDetailFragment.class, bundle);
                } else if (listType == 1) {//写字楼
                    startFragment(OfficeDetailFragment.class, bundle);
                } else if (listType == 2) {//土地
                    startFragment(LandDetailFragment.class, bundle);
                }
            }
        });

        findView(R.id.iv_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded so a tap does nothing if the dialog has not been built.
                if (sortDialog != null) {
                    sortDialog.show();
                }
            }
        });
    }

    /**
     * Builds three sort choices, each pairing a label with the value later stored in sortType (0,
     * 4 or 5).
     */
    private void initSortDialog() {
        List<SortItem> sortItems = new ArrayList<>();
        sortItems.add(new SortItem("默认排序", 0));
        sortItems.add(new SortItem("按出租优先", 4));
        sortItems.add(new SortItem("按出售优先", 5));
        sortDialog = new SortDialog(context, sortItems, null);
        sortDialog.setCanceledOnTouchOutside(true);
        sortDialog.setDividerEnabled(false)
                .setShadowEnabled(true)
                .setLayoutAnimation((LayoutAnimationController) null)
                .setOnPopupDismissListener(new SortDialog.OnPopupDismissListener() {
                    @Override
                    public void onDismiss() {
                        // When the popup reports a dismissal, the dialog itself is dismissed too.
                        sortDialog.dismiss();
                    }
                });
        sortDialog.setOnSortItemClickListener(new OnSortItemClickListener() {
            @Override
            public void onSortItemClick(AdapterView<?> parent, View view,
                                        SortItem item, int position) {
                sortType = item.getValue();
                Map<String, String> map = new HashMap<>();
                // The switch unboxes sortType; each case logs the chosen label under the same
                // analytics event, and values other than 0, 4 and 5 are not logged.
                switch (sortType) {
                    case 0:
                        map.put("type", "默认排序");
                        analytics.onEvent(context, "InformationManagement_click_seqencing", map);
                        break;
                    case 4:
                        map.put("type", "按出租优先");
                        analytics.onEvent(context, "InformationManagement_click_seqencing", map);
                        break;
                    case 5:
                        map.put("type", "按出售优先");
                        analytics.onEvent(context, "InformationManagement_click_seqencing", map);
                        break;
                }
                // 0 becomes null only after logging, so the switch above still sees 0 while
                // requests carry no sort.
                if (sortType == 0) {
                    sortType = null;
                }
                sortDialog.dismiss();
                // A new sort restarts paging from page 1 with the loading indicator.
                loadData(true, true);
            }
        });
    }

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        // The list starts with both pull directions; each loader narrows this after its first
        // response.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // A successful publish elsewhere reloads this list from page 1.
        if (event instanceof PublishSuccessEvent) {
            loadData(true, true);
        }
    }

    @Override
    public void onRefresh() {
        // The reload runs 500 ms after the pull gesture, posted through the list view.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(true, true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Load-more keeps the current rows and requests currentPage, which the previous
                // success already advanced.
                loadData(false, true);
            }
        }, 500);
    }

    /**
     * Left empty; the first load is started from init.
     */
    @Override
    protected void onLazyLoad() {

    }
}
