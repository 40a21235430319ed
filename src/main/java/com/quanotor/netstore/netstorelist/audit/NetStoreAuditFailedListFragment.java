/*
 * Shows a paged, pull-to-refresh list of listings for one category, picked by the "flag" argument:
 * 0 factory, 1 office, 2 land, 4 warehouse. initData builds the adapter over the shared houseList
 * and creates the sort dialog, then loads page one. Refresh and load-more post delayed calls into
 * loadData, which sends the request for the fragment's category. Every loader shares currentPage,
 * totalPages and houseList, switches the list's pull mode, and posts a HouseCountEvent tagged
 * AUDIT_TYPE_FAILED. Event-bus events reload the list, drop a deleted item, or fetch one listing's
 * detail and open that category's publish screen with it.
 */
package com.quanotor.netstore.netstorelist.audit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.module_base.base.BundleBuilder;
import com.quanotor.netstore.netstoredetail.FactoryDetailFragment;
import com.quanotor.netstore.netstoredetail.LandDetailFragment;
import com.quanotor.netstore.netstoredetail.OfficeDetailFragment;
import com.quanotor.netstore.netstoredetail.WareHouseDetailFragment;
import com.quanotor.netstore.netstorelist.HouseListAdapter;
import com.quanotor.netstore.publish.factory.FactoryPublishFirstStepFragment;
import com.quanotor.netstore.publish.land.LandPublishFirstStepFragment;
import com.quanotor.netstore.publish.office.OfficePublishFirstStepFragment;
import com.quanotor.netstore.publish.warehouse.WareHousePublishFirstStepFragment;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqHouseAuditBean;
import com.quanotor.partner.common_lib.ReqHousesId;
import com.quanotor.partner.common_lib.ReqLandDetail;
import com.quanotor.partner.common_lib.ReqWareHouseListBean;
import com.quanotor.partner.common_lib.ResFactoryInfoBean;
import com.quanotor.partner.common_lib.ResHouseAuditBean;
import com.quanotor.partner.common_lib.ResLandInfoBean;
import com.quanotor.partner.common_lib.ResOfficeInfoBean;
import com.quanotor.partner.common_lib.ResWareHouseInfo;
import com.quanotor.partner.common_lib.ResultFactory;
import com.quanotor.partner.common_lib.ResultHouse;
import com.quanotor.partner.event.HouseCountEvent;
import com.quanotor.partner.event.HouseIdEvent;
import com.quanotor.partner.event.PublishSuccessEvent;
import com.quanotor.partner.event.SortChangeEvent;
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

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class NetStoreAuditFailedListFragment extends AbsPullRefreshFragment {
    private HouseListAdapter adapter;
    private ResHouseAuditBean houseAuditBean;
    /**
     * Next page to request, starting at 1. Refresh resets it to 1, and each successful page moves
     * it up while it is below totalPages. With 3 pages: refresh asks for 1 and leaves 2, load-more
     * asks for 2 and leaves 3, the next asks for 3 and it stays 3.
     */
    private int currentPage = 1;
    /**
     * The four detail fields are filled by the matching loadXDetail callback and read by
     * jumpToPublish, which picks one by type.
     */
    private ResWareHouseInfo wareHouseInfo;
    private ResFactoryInfoBean factoryInfo;
    private ResOfficeInfoBean officeInfo;
    private ResLandInfoBean landInfo;
    private List<ResultHouse> houseList;
    /**
     * Page count from the last successful response (getPageNum), compared against currentPage to
     * decide whether to advance.
     */
    private int totalPages;
    /**
     * Category code read from the "flag" argument. It selects the list request, the detail screen
     * opened on click and the publish screen opened after a detail fetch.
     */
    private int type;
    private SortDialog sortPopup;
    /**
     * Sort value sent with the factory, office and land requests. Null stands for default order,
     * because choosing item value 0 is stored as null. The warehouse request never reads it.
     */
    private Integer sortType;

    /**
     * The list is created here, before initData, so the adapter wraps the same instance that the
     * loaders clear and fill; notifyDataSetChanged then shows those changes.
     */
    public NetStoreAuditFailedListFragment() {
        houseList = new ArrayList<>();
        houseAuditBean = new ResHouseAuditBean();
    }

    @Override
    protected int getLayoutId() {
        return com.quanotor.partner.common_lib.R.layout.fragment_net_store_audit_failed_list;
    }

    /**
     * Nothing is deferred here because initData starts the first load itself.
     */
    @Override
    protected void lazyLoad() {
        // no-op
    }

    @Override
    protected void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                // The adapter index is the click position minus one, so position 0 does not map to
                // a data row.
                adapter.reset();
                String factoryId = adapter.getItem(position - 1).getId();
                bundle.putString("factory_id", factoryId);
                // Every category stores its id under "factory_id" along with "type". A type other
                // than 0, 1, 2 or 4 builds the bundle but opens nothing.
                if (type == 4) {
                    startFragment(WareHouseDetailFragment.class, bundle);
                } else if (type == 0) {
                    startFragment(FactoryDetailFragment.class, bundle);
                } else if (type == 1) {
                    startFragment(OfficeDetailFragment.class, bundle);
                } else if (type == 2) {
                    startFragment(LandDetailFragment.class, bundle);
                }
            }
        });
        findViewById(com.quanotor.partner.common_lib.R.id.iv_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created in initSortPopup, so this guard makes a tap do nothing
                // until then.
                if (sortPopup != null) {
                    sortPopup.show();
                }
            }
        });
    }

    @Override
    protected PullToRefreshBase.Mode getPullMode() {
        // Both pull directions start enabled; the loaders narrow this to PULL_FROM_START once the
        // last page has arrived.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // A missing "flag" key yields Bundle's default 0, so the fragment falls back to the
        // factory list. getArguments() must not be null here.
        type = getArguments().getInt("flag");
        adapter = new HouseListAdapter(this, houseList, true);
        adapter.setType(type);
        // The adapter must be attached before loadData, because every success callback calls
        // notifyDataSetChanged on it.
        listView.setAdapter(adapter);
        showLoading();
        initSortPopup();
        // The first load passes false, so no context goes to the callback; showLoading() above
        // supplies the indicator instead.
        loadData(true, false);
        // The sort icon is hidden for warehouses, whose request carries no sort value.
        findViewById(com.quanotor.partner.common_lib.R.id.iv_sort).setVisibility(type == 4 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // The reload waits 500 ms, then restarts from page 1 and passes the context to the
        // callback.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(true, true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // Load-more keeps currentPage as the previous success left it, so it requests the
        // following page.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(false, true);
            }
        }, 500);
    }

    /**
     * Routes to the loader for the fragment's category. Any other type starts no request, so the
     * loading view from initData is never hidden.
     */
    private void loadData(final boolean refresh, boolean showLoading) {
        if (0 == type) {
            loadFactoryList(refresh, showLoading);
        } else if (1 == type) {
            loadOfficeList(refresh, showLoading);
        } else if (2 == type) {
            loadLandList(refresh, showLoading);
        } else if (4 == type) {
            loadWareHouseList(refresh, showLoading);
        }
    }

    /**
     * Unlike the other loaders, this one sends a fixed audit status of 2 and 20 rows per page,
     * ignores sortType, and receives allRows as a string.
     */
    private void loadWareHouseList(final boolean refresh, boolean showLoading) {
        if (refresh) {
            currentPage = 1;
        }
        ReqWareHouseListBean houseListBean = new ReqWareHouseListBean();
        houseListBean.setAuditStatus(2L);
        houseListBean.setCurrentPage(currentPage);
        houseListBean.setPageRows(20);
        // The context goes to the callback only when showLoading is true; otherwise null is
        // passed.
        HouseApi.getWareHouseList(houseListBean, new HttpCallback<ResultFactory>(showLoading ? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResultFactory>> response) {
                hideLoading();
                listView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResultFactory data = response.body().getData();
                    
                    // A refresh drops the old rows before adding page one. Differing page count
                    // and current page means more pages exist, so load-more is enabled. For
                    // example, pageNum 3 with currentPage 1 gives BOTH, and pageNum 1 with
                    // currentPage 1 gives PULL_FROM_START.
                    if (refresh) {
                        currentPage = 1;
                        houseList.clear();
                        if (data.getPageNum() != data.getCurrentPage()) {
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                    totalPages = data.getPageNum();
                    // currentPage is raised only while below the page count, so it never passes
                    // the last page.
                    if (currentPage < totalPages) {
                        currentPage++;
                    }
                    houseList.addAll(data.getList());
                    adapter.notifyDataSetChanged();
                    // Also applies to load-more: when the server reports its last page, pulling up
                    // is turned off.
                    if (totalPages <= data.getCurrentPage()) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // The empty view appears when no rows are held or when allRows parses to 0. A
                    // non-numeric allRows would make parseInt throw here.
                    if (houseList.isEmpty() || (!StringUtils.isEmpty(data.getAllRows())
                            && Integer.parseInt(data.getAllRows()) == 0)) {
                        showEmptyMessage(getResources().getString(R.string.net_store_no_data));
                    }
                    // The count is posted only when allRows is non-empty, tagged with this
                    // category and the failed-audit type.
                    if (!StringUtils.isEmpty(data.getAllRows())) {
                    EventBus.getDefault().post(
                            new HouseCountEvent(type, NetStoreAuditFragment.AUDIT_TYPE_FAILED, Integer.parseInt(data.getAllRows())));
                    }
                } else {
                    // On a server-reported failure, the server's message is toasted and an error
                    // view is shown. Its retry reloads from page 1 with the callback context.
                    ToastUtils.showShort(response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadWareHouseList(true, true);
                        }
                    });
                }
            }

            // A transport failure shows no toast; it logs the display message and offers the same
            // retry.
            @Override
            public void onFailure(NonoException nonoException) {
                hideLoading();
                listView.onRefreshComplete();
                Logger.error((Object) nonoException.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadWareHouseList(true, true);
                    }
                });
            }
        });
    }

    /**
     * The page goes into the request's constructor and sortType is attached, so a null sortType
     * means default order.
     */
    private void loadFactoryList(final boolean refresh, boolean showLoading) {
        if (refresh) {
            currentPage = 1;
        }
        ReqHouseAuditBean bean = new ReqHouseAuditBean(currentPage);
        bean.setSort(sortType);
        HouseApi.getFactoryAuditList(bean, new HttpCallback<ResHouseAuditBean>(showLoading ? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResHouseAuditBean>> response) {
                hideLoading();
                listView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    // Replaces the held response. Here getAllRows is passed straight into
                    // HouseCountEvent, with no parsing.
                    houseAuditBean = response.body().getData();
                    if (refresh) {
                        currentPage = 1;
                        houseList.clear();
                        if (houseAuditBean.getPageNum() != houseAuditBean.getCurrentPage()) {
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                    totalPages = houseAuditBean.getPageNum();
                    if (currentPage < totalPages) {
                        currentPage++;
                    }
                    houseList.addAll(houseAuditBean.getList());
                    adapter.notifyDataSetChanged();
                    if (totalPages <= houseAuditBean.getCurrentPage()) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                    // Unlike the warehouse path, only an empty local list triggers the fixed
                    // empty-state text.
                    if (houseList.isEmpty()) {
                        showEmptyMessage("暂未发布任何信息");
                    }
                    EventBus.getDefault().post(
                            new HouseCountEvent(type, NetStoreAuditFragment.AUDIT_TYPE_FAILED, houseAuditBean.getAllRows()));
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retrying through loadData reaches this same loader, because type
                            // does not change after initData.
                            loadData(true, true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException nonoException) {
                hideLoading();
                listView.onRefreshComplete();
                Logger.error((Object) nonoException.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData(true, true);
                    }
                });
            }
        });
    }

    /**
     * Same flow as loadFactoryList, using the office audit endpoint.
     */
    private void loadOfficeList(final boolean refresh, boolean showLoading) {
        if (refresh) {
            currentPage = 1;
        }
        ReqHouseAuditBean bean = new ReqHouseAuditBean(currentPage);
        bean.setSort(sortType);
        HouseApi.getOfficeAuditList(bean, new HttpCallback<ResHouseAuditBean>(showLoading ? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResHouseAuditBean>> response) {
                hideLoading();
                listView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    houseAuditBean = response.body().getData();
                    if (refresh) {
                        currentPage = 1;
                        houseList.clear();
                        if (houseAuditBean.getPageNum() != houseAuditBean.getCurrentPage()) {
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                    totalPages = houseAuditBean.getPageNum();
                    if (currentPage < totalPages) {
                        currentPage++;
                    }
                    houseList.addAll(houseAuditBean.getList());
                    adapter.notifyDataSetChanged();
                    if (totalPages <= houseAuditBean.getCurrentPage()) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                    if (houseList.isEmpty()) {
                        showEmptyMessage("暂未发布任何信息");
                    }
                    EventBus.getDefault().post(
                            new HouseCountEvent(type, NetStoreAuditFragment.AUDIT_TYPE_FAILED, houseAuditBean.getAllRows()));
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(true, true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException nonoException) {
                hideLoading();
                listView.onRefreshComplete();
                Logger.error((Object) nonoException.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData(true, true);
                    }
                });
            }
        });
    }

    /**
     * Same flow as loadFactoryList, using the land audit endpoint.
     */
    private void loadLandList(final boolean refresh, boolean showLoading) {
        if (refresh) {
            currentPage = 1;
        }
        ReqHouseAuditBean bean = new ReqHouseAuditBean(currentPage);
        bean.setSort(sortType);
        HouseApi.getLandAuditList(bean, new HttpCallback<ResHouseAuditBean>(showLoading ? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResHouseAuditBean>> response) {
                hideLoading();
                listView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    houseAuditBean = response.body().getData();
                    if (refresh) {
                        currentPage = 1;
                        houseList.clear();
                        if (houseAuditBean.getPageNum() != houseAuditBean.getCurrentPage()) {
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                    totalPages = houseAuditBean.getPageNum();
                    if (currentPage < totalPages) {
                        currentPage++;
                    }
                    houseList.addAll(houseAuditBean.getList());
                    adapter.notifyDataSetChanged();
                    if (totalPages <= houseAuditBean.getCurrentPage()) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                    if (houseList.isEmpty()) {
                        showEmptyMessage("暂未发布任何信息");
                    }
                    EventBus.getDefault().post(
                            new HouseCountEvent(type, NetStoreAuditFragment.AUDIT_TYPE_FAILED, houseAuditBean.getAllRows()));
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(true, true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException nonoException) {
                hideLoading();
                listView.onRefreshComplete();
                Logger.error((Object) nonoException.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData(true, true);
                    }
                });
            }
        });
    }

    /**
     * SortChangeEvent fetches one listing's detail and opens its publish screen. HouseIdEvent
     * reloads and removes that id locally. PublishSuccessEvent just reloads from page 1.
     */
    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof SortChangeEvent) {
            SortChangeEvent sortChangeEvent = (SortChangeEvent) event;
            loadDetail(sortChangeEvent.getType(), sortChangeEvent.getHouseId());
        } else if (event instanceof HouseIdEvent) {
            HouseIdEvent houseIdEvent = (HouseIdEvent) event;
            String houseId = houseIdEvent.getHouseId();

            // An empty id is ignored completely; nothing reloads.
            if (TextUtils.isEmpty(houseId)) {
                return;
            }
            // The reload is asynchronous, so the local removal below updates the screen first. The
            // refresh response later clears and replaces the whole list.
            loadData(true, true);
            // The id is parsed to long, so a non-numeric id throws. removeHouseById turns it back
            // into a string, so "0012" would be compared as "12".
            long delHouseId = Long.valueOf(houseId);
            removeHouseById(delHouseId);
        } else if (event instanceof PublishSuccessEvent) {
            loadData(true, true);
        }
    }

    /**
     * The parameter shadows the field. Only events whose type equals this fragment's category are
     * handled, so events for other categories do nothing here.
     */
    private void loadDetail(int type, String id) {

        if (type == this.type) {
            if (type == 0) {
                loadFactoryDetail(id);
            } else if (type == 1) {
                loadOfficeDetail(id);
            } else if (type == 2) {
                loadLandDetail(id);
            } else if (type == 4) {
                loadWareHouseDetail(id);
            }
        }
    }

    /**
     * No context is given to these detail callbacks. A failed warehouse response is dropped
     * without a toast, unlike the office and land paths.
     */
    private void loadWareHouseDetail(String id) {
        ReqHousesId reqHousesId = new ReqHousesId(id);
        reqHousesId.setId(id);
        HouseApi.getWareHouseDetail(reqHousesId, new HttpCallback<ResWareHouseInfo>() {
            @Override
            public void onSuccess(Response<Bean<ResWareHouseInfo>> response) {
                hideLoading();
                if (response.body().isSuccess()) {
                    wareHouseInfo = response.body().getData();
                    // jumpToPublish chooses by this.type, which equals the detail's type because
                    // of loadDetail's check, so the field just filled is the one sent.
                    jumpToPublish();
                }
            }

            @Override
            public void onFailure(NonoException nonoException) {
                hideLoading();
                Logger.error((Object) nonoException.getDisplayMessage());
            }
        });
    }

    /**
     * A factory detail failure reported by the server is silently ignored; only transport failures
     * are logged.
     */
    private void loadFactoryDetail(String id) {
        HouseApi.getFactoryDetail(new ReqHousesId(id), new HttpCallback<ResFactoryInfoBean>() {
            @Override
            public void onSuccess(Response<Bean<ResFactoryInfoBean>> response) {
                hideLoading();
                if (response.body().isSuccess()) {
                    factoryInfo = response.body().getData();
                    jumpToPublish();
                }
            }

            @Override
            public void onFailure(NonoException nonoException) {
                hideLoading();
                Logger.error((Object) nonoException.getDisplayMessage());
            }
        });
    }

    /**
     * Office detail: a server-reported failure toasts the message, while a transport failure is
     * only logged.
     */
    private void loadOfficeDetail(String officeId) {
        HouseApi.getOfficeDetail(new ReqHousesId(officeId), new HttpCallback<ResOfficeInfoBean>() {
            @Override
            public void onSuccess(Response<Bean<ResOfficeInfoBean>> response) {
                hideLoading();
                if (response.body().isSuccess()) {
                    officeInfo = response.body().getData();
                    jumpToPublish();
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException nonoException) {
                hideLoading();
                Logger.error((Object) nonoException.getDisplayMessage());
            }
        });
    }

    /**
     * The land request uses its own ReqLandDetail body rather than ReqHousesId.
     */
    private void loadLandDetail(final String landId) {
        HouseApi.getLandDetail(new ReqLandDetail(landId), new HttpCallback<ResLandInfoBean>() {
            @Override
            public void onSuccess(Response<Bean<ResLandInfoBean>> response) {
                hideLoading();
                if (response.body().isSuccess()) {
                    landInfo = response.body().getData();
                    jumpToPublish();
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException nonoException) {
                hideLoading();
                Logger.error((Object) nonoException.getDisplayMessage());
            }
        });
    }

    /**
     * Hands the fetched detail to the category's first publish step under "publish_house_detail".
     * The fields persist between calls, so each detail fetch must overwrite its field before this
     * runs.
     */
    private void jumpToPublish() {
        if (type == 0) {
            startFragment(FactoryPublishFirstStepFragment.class, new BundleBuilder()
                    .put("publish_house_detail", factoryInfo)
                    .build());
        } else if (type == 1) {
            startFragment(OfficePublishFirstStepFragment.class, new BundleBuilder()
                    .put("publish_house_detail", officeInfo)
                    .build());
        } else if (type == 2) {
            startFragment(LandPublishFirstStepFragment.class, new BundleBuilder()
                    .put("publish_house_detail", landInfo)
                    .build());
        } else if (type == 4) {
            startFragment(WareHousePublishFirstStepFragment.class, new BundleBuilder()
                    .put("publish_house_detail", wareHouseInfo)
                    .build());
        }
    }

    /**
     * Builds the three sort options with values 0, 4 and 5. Each value goes to the server as the
     * sort, except 0, which becomes null.
     */
    private void initSortPopup() {
        List<SortItem> sortItems = new ArrayList<>();
        SortItem defItem = new SortItem("默认排序", 0);
        SortItem rentItem = new SortItem("按出租优先", 4);
        SortItem saleItem = new SortItem("按出售优先", 5);
        sortItems.add(defItem);
        sortItems.add(rentItem);
        sortItems.add(saleItem);
        sortPopup = new SortDialog(context, sortItems, null);
        sortPopup.setCanceledOnTouchOutside(true);
        sortPopup.setAnimated(false)
                .setFocusable(true)
                .setAnimation((LayoutAnimationController) null)
                .setOnPopupDismissListener(new SortDialog.OnPopupDismissListener() {
                    @Override
                    public void onDismiss() {
                        sortPopup.dismiss();
                    }
                });
        sortPopup.setOnSortItemClickListener(new OnSortItemClickListener() {
            @Override
            public void onSortItemClick(AdapterView<?> parent, View view, SortItem item, int position) {
                // The chosen value is logged to analytics with its label first; values other than
                // 0, 4 and 5 log nothing but are still applied.
                sortType = item.getValue();
                HashMap<String, String> maps = new HashMap<>();
                switch (sortType) {
                    case 0:
                        maps.put("type", "默认排序");
                        analytics.onEvent(context, "InformationManagement_click_seqencing", maps);
                        break;
                    case 4:
                        maps.put("type", "按出租优先");
                        analytics.onEvent(context, "InformationManagement_click_seqencing", maps);
                        break;
                    case 5:
                        maps.put("type", "按出售优先");
                        analytics.onEvent(context, "InformationManagement_click_seqencing", maps);
                        break;
                    default:
                        break;
                }
                // The null check must come after the switch, because switching on a null Integer
                // would throw when it unboxes.
                if (sortType == 0) {
                    sortType = null;
                }
                sortPopup.dismiss();
                // A new sort discards the held pages and reloads from page 1 with the callback
                // context.
                loadData(true, true);
            }
        });
    }

    /**
     * Compares the string form of the id with each row's id and removes only the first match.
     */
    private void removeHouseById(long delHouseId) {
        for (ResultHouse tempHouse : houseList) {
            if (TextUtils.equals(String.valueOf(delHouseId), tempHouse.getId())) {
                houseList.remove(tempHouse);
                // Breaking right after the remove stops the for-each from taking another step on a
                // modified list, which would throw ConcurrentModificationException.
                break;
            }
        }

        // Runs even when nothing matched; redrawing unchanged rows does no harm.
        adapter.notifyDataSetChanged();
    }
}
