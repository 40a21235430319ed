/*
 * Shows a paged, pull-to-refresh list of audit-passed listings of one kind, chosen by the "flag"
 * argument (0, 1, 2 or 4), with sorting, detail pages, row actions and sharing. initView reads the
 * kind, points the adapter at the shared houses list, builds the sort dialog and starts the first
 * load. requestList sends every load to one of four request methods; each one resets or advances
 * currentPage, fills houses, sets the pull mode and posts the total row count on the event bus.
 * Bus events and adapter callbacks patch rows in place through updateHouse, and sharing fetches a
 * QR code URL before the share dialog opens.
 */
package com.quanotor.netstore.netstorelist.audit;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnPageChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.blankj.utilcode.util.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quanotor.module_base.utils.NumberUtils;
import com.quanotor.netstore.common.OnRefreshResultListener;
import com.quanotor.netstore.common.RefreshTypes;
import com.quanotor.netstore.netstoredetail.FactoryDetailFragment;
import com.quanotor.netstore.netstoredetail.LandDetailFragment;
import com.quanotor.netstore.netstoredetail.OfficeDetailFragment;
import com.quanotor.netstore.netstoredetail.WareHouseDetailFragment;
import com.quanotor.netstore.netstorelist.HouseListAdapter;
import com.quanotor.partner.ShareDialog;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqHouses;
import com.quanotor.partner.common_lib.ReqLandList;
import com.quanotor.partner.common_lib.ReqShareQrCode;
import com.quanotor.partner.common_lib.ReqWareHouseListBean;
import com.quanotor.partner.common_lib.ResShareQrCode;
import com.quanotor.partner.common_lib.ResultFactory;
import com.quanotor.partner.common_lib.ResultHouse;
import com.quanotor.partner.event.HouseCountEvent;
import com.quanotor.partner.event.HouseIdEvent;
import com.quanotor.partner.event.HouseRefreshEvent;
import com.quanotor.partner.event.HouseStateEvent;
import com.quanotor.partner.event.PublishSuccessEvent;
import com.quanotor.partner.util.ImageLoader;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.api.HouseApi;
import com.quanotor.partner.listener.PartnerUMShareListener;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase.Mode;
import com.quanotor.partner.umlibrary.UmengInterface;
import com.quanotor.partner.widget.timeselector.util.StringUtils;
import com.quanotor.partnerui.dialog.SortDialog;
import com.quanotor.partnerui.dialog.bean.SortItem;
import com.quanotor.partnerui.dialog.listener.OnSortItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 列表
 */
public class NetStoreAuditPassListFragment extends AbsPullRefreshFragment {
    /**
     * Handle of the guide overlay, set when showGuide runs; the guide's "previous" buttons use it
     * to step back a page and do nothing while it is still null.
     */
    private Controller guideController;
    /**
     * Page count last reported by the server; currentPage only advances while it is below this
     * value.
     */
    private int totalPage;
    /**
     * View handed over by the share dialog's save action and kept until the storage permission is
     * granted; onPermissionsGranted renders it to a file and shows the failure toast if it is
     * null.
     */
    private View shareView;
    /**
     * 类型 0 厂房  1 写字楼 2 土地 4 仓库
     */
    private int type;
    /**
     * Latest share dialog, kept so the back-key handler and the permission callback can dismiss
     * it.
     */
    private ShareDialog shareDialog;
    /**
     * 筛选的排序
     */
    private Integer sort = 0;
    /**
     * Backing list of the adapter, shared by reference: the loads clear and append to it,
     * updateHouse and removeHouse change it in place, and each change is followed by
     * notifyDataSetChanged so the rows redraw.
     */
    private List<ResultHouse> houses = new ArrayList<>();
    private HouseListAdapter adapter;
    /**
     * Index of the guide page now on screen, kept in step by the page-change listener so the
     * "previous" buttons can go to this index minus one.
     */
    private int currentGuidePage;
    /**
     * Next page to request, counting from 1. A refresh resets it to 1 and each successful load
     * adds one while it is below totalPage; with totalPage 3 it goes 1, 2, 3 and then stays at 3.
     */
    private int currentPage = 1;

    /**
     * Wires row taps, the adapter's action callbacks and the sort icon. It calls methods on
     * adapter, so initView must have created the adapter before this runs.
     */
    @Override
    protected void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                // Any expanded row actions are collapsed before the detail page opens.
                adapter.collapseAll();
                // The list position is shifted down by one to reach the adapter index, so position
                // 1 opens the first house in houses.
                bundle.putString("factory_id", adapter.getItem(position - 1).getId());
                // Each kind opens its own detail page with the same "type" and "factory_id"
                // extras; a type other than 0, 1, 2 or 4 opens nothing.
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
        // The adapter reports row actions here; results are written back into houses through
        // onHouseStateChanged, so the row changes without a reload.
        adapter.setOnHouseActionListener(new HouseListAdapter.OnHouseActionListener() {
            @Override
            public void onOperate(long houseId, int operateType, int position, int nextRefreshTime) {
                // Here position is used as the adapter index directly, with no offset. Only when
                // the result succeeds is the row marked with state 6, which stamps its
                // refresh date as now.
                RefreshTypes.refresh(NetStoreAuditPassListFragment.this, getActivity(), houseId, operateType, houses.get(position), nextRefreshTime, new OnRefreshResultListener() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        if (isSuccess) {
                            onHouseStateChanged(String.valueOf(houseId), 6);
                        }
                    }
                });
            }

            @Override
            public void onShareClick(ResultHouse house, int shareType) {
                // Logs the share tap, then fetches the QR code; the dialog only opens once that
                // call returns.
                analytics.onEvent(context, "InformationManagement_click_share");
                requestShareQrCode(house, shareType);
            }

            @Override
            public void onStateChanged(String houseId, int stateType) {
                onHouseStateChanged(houseId, stateType);
            }
        });

        findView(com.quanotor.partner.common_lib.R.id.iv_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // initView builds the sort dialog, so this null check only matters for taps that
                // come before it.
                if (sortDialog != null) {
                    sortDialog.show();
                }
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The listing kind is read first because the adapter, the sort options and every request
        // depend on it.
        type = getArguments().getInt("flag");
        // The adapter gets the same houses object, so later changes to houses appear after
        // notifyDataSetChanged.
        adapter = new HouseListAdapter(this, houses, true);
        adapter.setType(type);
        listView.setAdapter(adapter);
        showLoadingView();
        initSortDialog();
        // First load, in refresh mode and without a progress dialog, because the loading view is
        // already on screen.
        requestList(true, false);
    }

    @Override
    protected int getLayoutId() {
        return com.quanotor.partner.common_lib.R.layout.fragment_net_store_audit_pass_list;
    }

    /**
     * Builds and shows a three-page overlay guide with 300 ms fade-in and fade-out. The first page
     * highlights the list's first child, and the other two highlight the anchor view. Only the
     * factory load calls this, after a load that leaves houses non-empty.
     */
    private void showGuide() {
        AlphaAnimation enter = new AlphaAnimation(0f, 1f);
        enter.setDuration(300);
        enter.setFillAfter(true);
        AlphaAnimation exit = new AlphaAnimation(1f, 0f);
        exit.setDuration(300);
        exit.setFillAfter(true);

        View anchor = findView(com.quanotor.partner.common_lib.R.id.anchor);
        // 设置高亮目标和提示信息的配置
        HighlightOptions option3 = new HighlightOptions.Builder().setRelativeGuide(new RelativeGuide(com.quanotor.partner.common_lib.R.layout.view_net_store_list_guide_one, Gravity.BOTTOM, 20) {
            @Override
            protected void onLayoutInflated(View view) {
                TextView title = (TextView) view.findViewById(com.quanotor.partner.common_lib.R.id.tv_top);
                title.setText("可快速得知对应类型信息的审核状态数量哦");
            }
        }).build();
        // The first page highlights whatever view is the list's first child at the moment the
        // guide is built.
        GuidePage page1 = GuidePage.newInstance().addHighLight(listView.getChildAt(0), option3).setEnterAnimation(enter).setExitAnimation(exit);

        HighlightOptions option2 = new HighlightOptions.Builder().setRelativeGuide(new RelativeGuide(com.quanotor.partner.common_lib.R.layout.view_net_store_list_guide_two, Gravity.BOTTOM, 20) {
            @Override
            protected void onLayoutInflated(View view) {
                LinearLayout contentContainer = (LinearLayout) view.findViewById(com.quanotor.partner.common_lib.R.id.content);
                // The tip content takes the vertical scale of the list's second child, read when
                // the tip layout is inflated.
                contentContainer.setScaleY(listView.getChildAt(1).getScaleY());
                TextView title = (TextView) view.findViewById(com.quanotor.partner.common_lib.R.id.tv_top);
                title.setText("操作标签不再做隐藏，可快速对信息进行推广和分享哦");
                RelativeLayout previous = (RelativeLayout) view.findViewById(com.quanotor.partner.common_lib.R.id.rl_previous);
                previous.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (guideController != null) {
                            // Steps back one page and never goes below page 0; with
                            // currentGuidePage at 2 this shows page 1.
                            guideController.showPage((currentGuidePage > 0) ? currentGuidePage - 1 : 0);
                        }
                    }
                });
            }
        }).build();
        GuidePage page2 = GuidePage.newInstance().addHighLight(anchor, option2).setEnterAnimation(enter).setExitAnimation(exit);

        HighlightOptions option4 = new HighlightOptions.Builder().setRelativeGuide(new RelativeGuide(com.quanotor.partner.common_lib.R.layout.view_net_store_list_guide_three, Gravity.BOTTOM, 20) {
            @Override
            protected void onLayoutInflated(View view) {
                TextView title = (TextView) view.findViewById(com.quanotor.partner.common_lib.R.id.tv_top);
                title.setText("新增出租、出售、发布时间由近到远、发布时间由远到近查询条件");
                RelativeLayout previous = (RelativeLayout) view.findViewById(com.quanotor.partner.common_lib.R.id.rl_previous);
                previous.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (guideController != null) {
                            guideController.showPage((currentGuidePage > 0) ? currentGuidePage - 1 : 0);
                        }
                    }
                });
            }
        }).build();
        GuidePage page3 = GuidePage.newInstance().addHighLight(anchor, option4).setEnterAnimation(enter).setExitAnimation(exit);

        // 配置引导层
        guideController = NewbieGuide.with(this)
                .setLabel("netstorelist")//标记引导页的key
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {

                    }
                }).setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int index) {
                        // Records the shown index that the "previous" buttons step back from.
                        currentGuidePage = index;
                    }
                })//引导页切换监听
                .addGuidePage(page1)
                .addGuidePage(page2)
                .addGuidePage(page3)
                .show();
    }


    /**
     * Loads one page of factory listings, sending the status string "2", currentPage and sort. On
     * success a refresh clears houses and picks the pull mode, the page is appended, currentPage
     * is advanced and pull-up loading stops at the last page. A failed reply or error shows an
     * error view whose retry reloads from page 1 with a progress dialog.
     */
    private void requestFactoryList(final boolean isRefresh, boolean isProgress) {
        // A refresh always asks for page 1; a load-more asks for whatever page the last success
        // left in currentPage.
        if (isRefresh) {
            currentPage = 1;
        }
        // The context goes to the callback only when isProgress is true, and null otherwise.
        HouseApi.getFactoryList(getRequestTag(), new ReqHouses("2", currentPage, sort), new HttpCallback<ResultFactory>(isProgress ? context : null) {

            @Override
            public void onSuccess(Response<Bean<ResultFactory>> response) {
                // The loading view and the pull spinner are cleared on every reply, before the
                // success flag is checked.
                hideLoadingView();
                listView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResultFactory resultFactory = response.body().getData();
                    //清除上次数据
                    if (isRefresh) {
                        currentPage = 1;
                        // A refresh drops the old rows here, when the reply arrives and not when
                        // the request is sent, so the old rows stay visible until then. If the
                        // page count differs from the reported current page, more pages exist and
                        // both pull directions are enabled: 3 pages while on page 1 gives BOTH,
                        // and 1 page while on page 1 gives PULL_FROM_START.
                        houses.clear();
                        //判断当前页码是否是最后一页
                        if (resultFactory.getPage().getPageNum() != resultFactory.getPage().getCurrentPage()) {
                            listView.setMode(Mode.BOTH);
                        } else {
                            listView.setMode(Mode.PULL_FROM_START);
                        }
                    }

                    totalPage = resultFactory.getPage().getPageNum();
                    // currentPage now points at the next page to fetch, but it never goes past
                    // totalPage.
                    if (currentPage < totalPage) {
                        ++currentPage;
                    }
                    houses.addAll(resultFactory.getList());
                    adapter.notifyDataSetChanged();
                    // Once the reported page reaches the total, only pull-down stays enabled, so
                    // load-more is not offered after the last page.
                    if (totalPage <= resultFactory.getPage().getCurrentPage()) {
                        listView.setMode(Mode.PULL_FROM_START);
                    }
                    // An empty result shows the no-data view; otherwise the guide overlay is
                    // built.
                    if (houses.isEmpty()) {
                        showEmptyView(getResources().getString(R.string.net_store_no_data));
                    }else {
                        showGuide();
                    }
                    // allRows comes as a numeric string. When it is not empty it is parsed and
                    // posted with this type and the pass audit constant; when it is empty, nothing
                    // is posted.
                    if (!StringUtils.isEmpty(resultFactory.getPage().getAllRows())) {
                        EventBus.getDefault().post(new HouseCountEvent(type, NetStoreAuditFragment.AUDIT_TYPE_PASS, Integer.parseInt(resultFactory.getPage().getAllRows())));
                    }
                } else {
                    // A reply flagged as failed shows the server message and an error view whose
                    // retry reloads from page 1 with a progress dialog.
                    ToastUtils.showShort(response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestFactoryList(true,true);
                        }
                    });
                }
            }

            @Override
            public void onError(NonoException e) {
                hideLoadingView();
                listView.onRefreshComplete();
                Logger.log((Object) e.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestFactoryList(true,true);
                    }
                });
            }
        });
    }

    /**
     * Uses the same paging flow as the factory load, but the request is a bean with audit status 1
     * and 20 rows per page, sent without a request tag. The paging fields are read straight from
     * the result, not from a page object.
     */
    private void requestWareHouseList(final boolean isRefresh, boolean isProgress) {
        if (isRefresh) {
            currentPage = 1;
        }
        ReqWareHouseListBean bean = new ReqWareHouseListBean();
        bean.setAuditStatus(1L);
        bean.setCurrentPage(currentPage);
        bean.setSort(sort);
        bean.setPageRows(20);
        HouseApi.getWareHouseList(bean, new HttpCallback<ResultFactory>(isProgress ? context : null) {

            @Override
            public void onSuccess(Response<Bean<ResultFactory>> response) {
                hideLoadingView();
                listView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResultFactory resultFactory = response.body().getData();
                    //清除上次数据
                    if (isRefresh) {
                        currentPage = 1;
                        houses.clear();
                        //判断当前页码是否是最后一页
                        if (resultFactory.getPageNum() != resultFactory.getCurrentPage()) {
                            listView.setMode(Mode.BOTH);
                        } else {
                            listView.setMode(Mode.PULL_FROM_START);
                        }
                    }

                    totalPage = resultFactory.getPageNum();
                    if (currentPage < totalPage) {
                        ++currentPage;
                    }
                    houses.addAll(resultFactory.getList());
                    adapter.notifyDataSetChanged();
                    if (totalPage <= resultFactory.getCurrentPage()) {
                        listView.setMode(Mode.PULL_FROM_START);
                    }
                    // Warehouse loads show the empty view when houses is empty, and also when
                    // allRows is present and parses to 0. No guide is shown on this path.
                    if (houses.isEmpty() || (!StringUtils.isEmpty(resultFactory.getAllRows()) && Integer.parseInt(resultFactory.getAllRows()) == 0)) {
                        showEmptyView(getResources().getString(R.string.net_store_no_data));
                    }
                    if (!StringUtils.isEmpty(resultFactory.getAllRows())) {
                        EventBus.getDefault().post(new HouseCountEvent(type, NetStoreAuditFragment.AUDIT_TYPE_PASS, Integer.parseInt(resultFactory.getAllRows())));
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestWareHouseList(true,true);
                        }
                    });
                }
            }

            @Override
            public void onError(NonoException e) {
                hideLoadingView();
                listView.onRefreshComplete();
                Logger.log((Object) e.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestWareHouseList(true,true);
                    }
                });
            }
        });
    }

    /**
     * Office loads send the same request shape as factories but read the paging fields straight
     * from the result. They stop the pull spinner before hiding the loading view.
     */
    private void requestOfficeList(final boolean isRefresh, boolean isProgress) {
        if (isRefresh) {
            currentPage = 1;
        }
        //请求网络
        HouseApi.getOfficeList(getRequestTag(), new ReqHouses("2", currentPage, sort), new HttpCallback<ResultFactory>(isProgress ? context : null) {

            @Override
            public void onSuccess(Response<Bean<ResultFactory>> response) {
                listView.onRefreshComplete();
                hideLoadingView();
                if (response.body().isSuccess()) {
                    ResultFactory resultFactory = response.body().getData();
                    //清除上次数据
                    if (isRefresh) {
                        currentPage = 1;
                        houses.clear();
                        //判断当前页码是否是最后一页
                        if (resultFactory.getPageNum() != resultFactory.getCurrentPage()) {
                            listView.setMode(Mode.BOTH);
                        } else {
                            listView.setMode(Mode.PULL_FROM_START);
                        }
                    }

                    totalPage = resultFactory.getPageNum();
                    if (currentPage < totalPage) {
                        ++currentPage;
                    }
                    houses.addAll(resultFactory.getList());
                    adapter.notifyDataSetChanged();
                    if (totalPage <= resultFactory.getCurrentPage()) {
                        listView.setMode(Mode.PULL_FROM_START);
                    }
                    if (houses.isEmpty()) {
                        showEmptyView(getResources().getString(com.quanotor.partner.common_lib.R.string.net_store_no_data));
                    }
                    if (!StringUtils.isEmpty(resultFactory.getAllRows())) {
                        EventBus.getDefault().post(new HouseCountEvent(type, NetStoreAuditFragment.AUDIT_TYPE_PASS, Integer.parseInt(resultFactory.getAllRows())));
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestOfficeList(true,true);
                        }
                    });
                }
            }

            @Override
            public void onError(NonoException e) {
                hideLoadingView();
                listView.onRefreshComplete();
                Logger.log((Object) e.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestOfficeList(true,true);
                    }
                });
            }
        });
    }

    /**
     * Land loads send only the page and sort, and read the paging fields from the page object, as
     * the factory load does.
     */
    private void requestLandList(final boolean isRefresh, boolean isProgress) {
        if (isRefresh) {
            currentPage = 1;
        }
        HouseApi.getLandList(getRequestTag(), new ReqLandList(currentPage, sort), new HttpCallback<ResultFactory>(isProgress ? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResultFactory>> response) {
                hideLoadingView();
                listView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResultFactory resultFactory = response.body().getData();
                    //清除上次数据
                    if (isRefresh) {
                        currentPage = 1;
                        houses.clear();
                        //判断当前页码是否是最后一页
                        if (resultFactory.getPage().getPageNum() != resultFactory.getPage().getCurrentPage()) {
                            listView.setMode(Mode.BOTH);
                        } else {
                            listView.setMode(Mode.PULL_FROM_START);
                        }
                    }

                    totalPage = resultFactory.getPage().getPageNum();
                    if (currentPage < totalPage) {
                        ++currentPage;
                    }
                    houses.addAll(resultFactory.getList());
                    adapter.notifyDataSetChanged();
                    if (totalPage <= resultFactory.getPage().getCurrentPage()) {
                        listView.setMode(Mode.PULL_FROM_START);
                    }
                    if (houses.isEmpty()) {
                        showEmptyView(getResources().getString(com.quanotor.partner.common_lib.R.string.net_store_no_data));
                    }
                    if (!StringUtils.isEmpty(resultFactory.getPage().getAllRows())) {
                        EventBus.getDefault().post(new HouseCountEvent(type, NetStoreAuditFragment.AUDIT_TYPE_PASS, Integer.parseInt(resultFactory.getPage().getAllRows())));
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestLandList(true,true);
                        }
                    });
                }
            }

            @Override
            public void onError(NonoException e) {
                hideLoadingView();
                listView.onRefreshComplete();
                Logger.log((Object) e.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestLandList(true,true);
                    }
                });
            }
        });
    }

    /**
     * Sends a load to the request method for type; a type outside 0, 1, 2 and 4 sends no request.
     */
    private void requestList(boolean isRefresh, boolean isProgress){
        if (type == 0) {
            requestFactoryList(isRefresh, isProgress);
        } else if (1 == type) {
            requestOfficeList(isRefresh, isProgress);
        } else if (2 == type) {
            requestLandList(isRefresh, isProgress);
        } else if (4 == type) {
            requestWareHouseList(isRefresh, isProgress);
        }
    }

    /**
     * Reports both pull directions; each successful load then sets the list's mode directly.
     */
    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return Mode.BOTH;
    }

    @Override
    protected void initData() {

    }

    /**
     * 更新UI
     *
     * @param postedObject ui更新的参数
     */
    @Override
    public void onEventMainThread(Object postedObject) {
        // A publish event reloads from page 1. A house id event reloads and drops that row. A
        // state event appends to or stamps a row. A refresh event stamps the row with its next
        // refresh time.
        super.onEventMainThread(postedObject);
        if (postedObject instanceof PublishSuccessEvent) {
            requestList(true, true);
        } else if (postedObject instanceof HouseIdEvent) {
            HouseIdEvent event = (HouseIdEvent) postedObject;
            if (!TextUtils.isEmpty(event.getHouseId())) {
                requestList(true, true);
                // Long.valueOf needs a numeric id and throws NumberFormatException otherwise. The
                // row is removed locally at once, while the reload's reply will later clear and
                // refill houses anyway.
                removeHouse(Long.valueOf(event.getHouseId()));
            }
        }else if(postedObject instanceof HouseStateEvent){
            HouseStateEvent event = (HouseStateEvent) postedObject;
            onHouseStateChanged(event.getHouseId(),event.getType());
        }else if(postedObject instanceof HouseRefreshEvent){
            HouseRefreshEvent event = (HouseRefreshEvent) postedObject;
            updateHouse(event.getHouseId(),event.getType(),event.getNextRefreshTime());
        }
    }

    /**
     * Both pull callbacks wait 500 ms on the list before loading; pull-down reloads from page 1.
     */
    @Override
    public void onRefresh() {
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestList(true, true);
            }
        }, 500);
    }

    /**
     * Pull-up loads currentPage without clearing houses, so the new page is appended below the old
     * rows.
     */
    @Override
    public void onLoadMore() {
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestList(false, true);
            }
        }, 500);
    }

    private SortDialog sortDialog;

    /**
     * Builds sort options with values 0 to 7 and leaves out values 4 and 5 for type 4. With those
     * left out, dialog positions no longer equal option values, which is why the click handler
     * reads item.getValue() and not position.
     */
    private void initSortDialog() {
        List<SortItem> sortItems = new ArrayList<>();
        sortItems.add(new SortItem("默认排序", 0));
        sortItems.add(new SortItem("发布时间由近到远", 1));
        sortItems.add(new SortItem("发布时间由远到近", 2));
        sortItems.add(new SortItem("访问量从大到小", 3));
        if (type != 4) {
            sortItems.add(new SortItem("按出租优先", 4));
            sortItems.add(new SortItem("按出售优先", 5));
        }
        sortItems.add(new SortItem("刷新时间由近到远", 6));
        sortItems.add(new SortItem("刷新时间由远到近", 7));
        sortDialog = new SortDialog(context, sortItems, null);
        sortDialog.setCanceledOnTouchOutside(true);
        // Touching outside the dialog or the popup's own dismiss callback both end in dismiss.
        sortDialog.setTitleVisible(false).setCancelVisible(true).setLayoutAnimation((LayoutAnimationController) null).setOnPopupDismissListener(new SortDialog.OnPopupDismissListener() {
            @Override
            public void onDismiss() {
                sortDialog.dismiss();
            }
        });
        sortDialog.setOnSortItemClickListener(new OnSortItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, SortItem item, int position) {
                // The chosen value goes straight into sort, which every request method reads.
                sort = item.getValue();
                HashMap<String, String> map = new HashMap<>();
                // Each case logs the same analytics event with that option's label; a value
                // outside 0 to 7 logs nothing.
                switch (sort) {
                    case 0: {
                        map.put("type", "默认排序");
                        analytics.onEvent(context, "InformationManagement_click_seqencing", map);
                        break;
                    }
                    case 1: {
                        map.put("type", "发布时间由近到远");
                        analytics.onEvent(context, "InformationManagement_click_seqencing", map);
                        break;
                    }
                    case 2: {
                        map.put("type", "发布时间由远到近");
                        analytics.onEvent(context, "InformationManagement_click_seqencing", map);
                        break;
                    }
                    case 3: {
                        map.put("type", "访问量从大到小");
                        analytics.onEvent(context, "InformationManagement_click_seqencing", map);
                        break;
                    }
                    case 4: {
                        map.put("type", "按出租优先");
                        analytics.onEvent(context, "InformationManagement_click_seqencing", map);
                        break;
                    }
                    case 5: {
                        map.put("type", "按出售优先");
                        analytics.onEvent(context, "InformationManagement_click_seqencing", map);
                        break;
                    }
                    case 6: {
                        map.put("type", "刷新时间由近到远");
                        analytics.onEvent(context, "InformationManagement_click_seqencing", map);
                        break;
                    }
                    case 7: {
                        map.put("type", "刷新时间由远到近");
                        analytics.onEvent(context, "InformationManagement_click_seqencing", map);
                        break;
                    }
                }
                // A choice of 0 is sent as null, so the default order is asked for by leaving the
                // sort out. The field starts as 0, so loads before any choice send 0.
                if (sort == 0) {
                    sort = null;
                }
                sortDialog.dismiss();
                //变换排序之后应该刷新列表
                requestList(true, true);
            }
        });
    }

    /**
     * State changes go through updateHouse with no next refresh time, so state 6 stamps the
     * refresh date and not the next date.
     */
    private void onHouseStateChanged(String houseId, int refreshType) {
        updateHouse(houseId,refreshType,0);
    }

    /**
     * Finds the first row whose id equals houseId and changes it by refreshType. Types 1, 2 and 3
     * append ",n" to its sequence string, 6 sets a timestamp, and any other value only hides the
     * bottom panel. The list is redrawn even when no row matches.
     */
    private void updateHouse(String houseId,int refreshType,int nextRefreshTime) {
        for (ResultHouse house : houses) {
            if (TextUtils.equals(String.valueOf(houseId), house.getId())) {
                switch (refreshType) {
                    case 1:
                        // A sequence of "1" becomes "1,1" here; types 2 and 3 append their own
                        // digit the same way.
                        house.setSequnce(house.getSequnce() + ",1");
                        break;
                    case 2:
                        house.setSequnce(house.getSequnce() + ",2");
                        break;
                    case 3:
                        house.setSequnce(house.getSequnce() + ",3");
                        break;
                    case 6:
                        if(nextRefreshTime > 0){
                            // nextRefreshTime is in hours: 2 gives now plus 2 × 3,600,000 ms, so
                            // 7,200,000 ms ahead. The product is computed in int before it is
                            // added to the long time, so values above 596 wrap around.
                            house.setNextDate(System.currentTimeMillis() + (nextRefreshTime * 3600000));
                        }else{
                            // Zero or a negative time records a refresh done now.
                            house.setRefreshDate(System.currentTimeMillis());
                        }
                        break;
                }
                // Every matched row has its bottom panel hidden. The break stops at the first
                // match, so any later rows with the same id are left alone.
                house.setShowBottom(false);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Removes the first row whose id matches and redraws the list.
     */
    private void removeHouse(long houseId) {
        for (ResultHouse house : houses) {
            if (TextUtils.equals(String.valueOf(houseId), house.getId())) {
                houses.remove(house);
                // Breaking right after remove keeps the for-each iterator from advancing over the
                // changed list, which would throw ConcurrentModificationException.
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Asks the server for a QR code for one house. The detail type is type 1 → "2", type 2 → "1",
     * and types 0 and 4 send their own value. Any other type leaves it unset.
     */
    private void requestShareQrCode(ResultHouse resultHouse, int shareType) {
        ReqShareQrCode req = new ReqShareQrCode();
        if (type == 1) {
            req.setDetailType(String.valueOf(2));
        } else if (type == 2) {
            req.setDetailType(String.valueOf(1));
        } else if (type == 0) {
            req.setDetailType(String.valueOf(0));
        } else if (type == 4) {
            req.setDetailType(String.valueOf(4));
        }

        req.setPageText("page/project-detail/project-detail");
        req.setHouseId(resultHouse.getId());
        req.setType("2");
        // Every outcome opens the share dialog. Success passes the code URL; a failed reply or an
        // error passes an empty string.
        HouseApi.getShareQrCode(req, new HttpCallback<ResShareQrCode>() {
            @Override
            public void onSuccess(Response<Bean<ResShareQrCode>> response) {
                hideLoadingView();
                if (response.body().isSuccess()) {
                    ResShareQrCode resShareQrCode = response.body().getData();
                    showShareDialog(resultHouse, shareType, resShareQrCode.getCodeUrl());
                } else {
                    showShareDialog(resultHouse, shareType, "");
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException e) {
                showShareDialog(resultHouse, shareType, "");
            }
        });
    }

    /**
     * Builds the share card text for the listing kind: title, area with unit, price text, region,
     * share URL, logo, and a page path whose B parameter carries the kind. The dialog's listener
     * then offers a path-based share, an image share to the circle target, and saving the rendered
     * view once the storage permission is granted.
     */
    private void showShareDialog(ResultHouse house, int shareType, final String code) {
        ShareDialog.Builder builder = new ShareDialog.Builder(getActivity());
        String title = "";
        String logo = "";
        String houseSize = "";
        String price = "";
        String region = "";
        String shareUrl = "";
        // This default path without parameters is kept only when type is none of 0, 1, 2 or 4.
        String page_house = "/page/project-detail/project-detail";
        if (type == 2) {
            title = house.getTitle();
            houseSize = house.getLandArea() + house.getLandAreaUnitText();
            // Land price: an empty price shows the negotiable string resource, a price unit of 0
            // shows the fixed negotiable text, and anything else shows the price followed by its
            // unit text.
            price = !StringUtils.isEmpty(house.getPrice()) ? ((house.getPriceUnit() == 0) ? "面议" : (house.getPrice() + house.getPriceUnitText())) : getString(com.quanotor.partner.common_lib.R.string.negotiable);
            logo = house.getPicture();
            region = house.getRegionText();
            shareUrl = house.getShareUrl();
            page_house = "/page/project-detail/project-detail?A=" + house.getId() + "&B=1";
        } else if (type == 1) {
            //写字楼
            title = house.getTitle();
            houseSize = NumberUtils.formatNumber(house.getHouseSize()) + getString(com.quanotor.partner.common_lib.R.string.square);
            price = house.getPriceText();
            logo = house.getLogo();
            region = house.getRegionText();
            shareUrl = house.getShareUrl();
            page_house = "/page/project-detail/project-detail?A=" + house.getId() + "&B=2";
        } else if (type == 0) {
            //厂房
            title = house.getTitle();
            houseSize = NumberUtils.formatNumber(house.getHouseSize()) + getString(com.quanotor.partner.common_lib.R.string.square);
            // Factory price unit follows houseType: 1 gives the per-month unit and any other value
            // the flat per-square-metre unit. A price of exactly "0" shows the negotiable text
            // instead.
            String priceUnit = (house.getHouseType() == 1) ? "元/㎡·月" : "元/㎡";
            price = TextUtils.equals(house.getPrice(), "0") ? "面议" : (NumberUtils.formatNumber(house.getPrice()) + priceUnit);
            logo = house.getLogo();
            region = house.getRegionText();
            shareUrl = house.getShareUrl();
            page_house = "/page/project-detail/project-detail?A=" + house.getId() + "&B=0";
        } else if (type == 4) {
            //仓库
            title = house.getTitle();
            houseSize = NumberUtils.formatNumber(house.getAreaSize()) + getString(com.quanotor.partner.common_lib.R.string.square);
            String priceUnit = "";
            // Warehouse unit codes are 0 per month, 1 flat and 2 negotiable, and negotiable
            // replaces the number. Any other code leaves the unit empty, so only the formatted
            // number shows.
            if (house.getPriceUnit() == 0) {
                priceUnit = "元/㎡/月";
            } else if (house.getPriceUnit() == 1) {
                priceUnit = "元/㎡";
            } else if (house.getPriceUnit() == 2) {
                priceUnit = "面议";
            }
            price = TextUtils.equals(priceUnit, "面议") ? "面议" : (NumberUtils.formatNumber(house.getPrice()) + priceUnit);
            region = house.getRegionText();
            shareUrl = house.getShareUrl();
            logo = house.getLogo();
            page_house = "/page/project-detail/project-detail?A=" + house.getId() + "&B=4";
        }
        // The builder is given every field before the listener is attached, and build() is called
        // again below to get the dialog that is shown.
        builder.setTitle(title).setArea(houseSize).setPrice(price).setRegion(region).setShareUrl(shareUrl).setQrCodeUrl(code)
                .setUserName(UserUtils.getUserName(context)).setLogo(logo).build();
        // The anonymous listener can only use a final local, so the path is copied into one.
        final String page = page_house;
        builder.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void shareWeixin(String platform, Bitmap roundedCornerBitmap, String title, String shareUrl) {
                analytics.onEvent(context, "InformationManagement_click_sharefriends");
                UmengInterface.getShare().shareMINApp(getActivity(), platform, roundedCornerBitmap, title, shareUrl, page, "YOUR_MINI_PROGRAM_ID", new PartnerUMShareListener(getActivity(), title));
            }

            @Override
            public void shareWeixinCircle(Bitmap roundedCornerBitmap, String title) {
                analytics.onEvent(context, "InformationManagement_click_sharingcircles");
                // The same rounded bitmap is passed twice, as both image arguments of the local
                // image share.
                UmengInterface.getShare().shareImageLocal(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, roundedCornerBitmap, roundedCornerBitmap, new PartnerUMShareListener(getActivity(), title));
            }

            @Override
            public void savePicture(View view) {
                analytics.onEvent(context, "InformationManagement_click_preserv");
                shareView = view;
                // shareView is set first so the grant can use it.
                requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_SAVE_PICTURE);
            }

        });
        shareDialog = builder.build();
        shareDialog.show();
        // On back-key down the dialog is dismissed, and returning false lets the key event
        // continue to default handling.
        shareDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                return false;
            }
        });
    }
    /**
     * Request code that ties the storage permission grant back to the pending picture save.
     */
    public static final int REQUEST_CODE_SAVE_PICTURE = 123;

    /**
     * Runs once a permission asked for by this fragment is granted. For the save code it renders
     * shareView into a JPEG in the public Pictures directory, shows whether that worked, and
     * closes the share dialog either way.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {
        super.onPermissionsGranted(requestCode);
        if (requestCode == REQUEST_CODE_SAVE_PICTURE) {
            if (shareView == null) {
                ToastUtils.showShort("图片保存失败！");
            } else {
                // The file name includes the current time in milliseconds, so separate saves get
                // separate names.
                String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
                String imagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + fileName;
                boolean saveSuccess = ImageLoader.saveView(shareView, imagePath, fileName, context);
                if (saveSuccess) {
                    ToastUtils.showShort("图片保存成功到系统相册！");
                } else {
                    ToastUtils.showShort("图片保存失败！");
                }
            }
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }
    }
}
