/*
 * Lets the user pick one agency house listing from a paged pull-to-refresh list, narrowed by three
 * drop-down filters for rent/sale, region and property type. All three filter tabs share one
 * PopupWindow and one option list, popupItems. Opening a tab fills that list from a fixed option
 * list, or for the region tab from a server request, and currentFilter records which tab owns the
 * popup until it is dismissed. Choosing an option writes its code into the shared request object,
 * remembers its position, and reloads page one through loadHouses, which fills the list and
 * advances the request's page. Tapping a house with complete data posts a HouseSelectedEvent on
 * EventBus and finishes the hosting activity.
 */
package com.quanotor.customer.function.customerdetail.recommendcustomer.selectproxyproject;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.customer.R;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqAgencyHouseList;
import com.quanotor.partner.common_lib.ResAgencyAreaList;
import com.quanotor.partner.common_lib.ResAgencyHouseList;
import com.quanotor.partner.event.HouseSelectedEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.RequestSender;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.widget.SearchFilterBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 选择代理项目Fragment
 */
@Route(path = "/SelectProxyProjectFragment/SelectProxyProjectFragment")
public class SelectProxyProjectFragment extends AbsPullRefreshFragment {

    /**
     * Page numbers start at 1. The request is reset to this page on every pull-down refresh,
     * filter change and error retry.
     */
    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 30;

    private SearchFilterBar searchFilterBar;
    private PopupWindow filterPopup;
    private View coverView;

    /**
     * Filter id of the tab whose options the popup currently holds: 9, 1 or 5, or -1 while the
     * popup is closed. Popup item clicks, the dismiss listener and the asynchronous region load
     * all branch on it.
     */
    private int currentFilter = -1;
    /**
     * Remembered option position per filter: index 0 is rent/sale, 1 is region and 2 is type. All
     * start at 0, which is the "不限" entry at the head of each option list.
     */
    private int[] selectedPositions = new int[3];
    private ListView popupListView;
    private FilterPopupAdapter popupAdapter;
    private HouseListAdapter houseAdapter;

    /**
     * Shared query object whose filter fields and page counter are changed in place, so each load
     * sends the latest combination of filters.
     */
    private ReqAgencyHouseList request;
    /**
     * Backing list of houseAdapter. A refresh clears it before adding the new page, a load-more
     * appends to it, and a failure empties it.
     */
    private List<ResAgencyHouseList.ListBean> houses = new ArrayList<>();
    /**
     * Backing list of popupAdapter, refilled each time a filter tab opens the popup.
     */
    private List<ResAgencyAreaList> popupItems = new ArrayList<>();
    private List<ResAgencyAreaList> rentSaleItems = new ArrayList<>(); //租售选项
    private List<ResAgencyAreaList> houseTypeItems = new ArrayList<>();  //物业种类选项


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_proxy_project;
    }

    @Override
    protected void initView() {
        setTitle(getResources().getString(R.string.select_receiver));
        searchFilterBar = (SearchFilterBar) findView(R.id.search_filter_bar_select_proxy_project_fragment);
        // Both the filter tabs and the popup must exist before bindListeners runs, since it
        // attaches listeners to searchFilterBar, filterPopup and popupListView.
        initFilterItems();
        initPopup();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        houseAdapter = new HouseListAdapter(context, houses);
        pullToRefreshListView.setAdapter(houseAdapter);
        // All four filters start as null, meaning unfiltered, with page 1 of 30 items.
        request = new ReqAgencyHouseList(null, null, null, null, PAGE_SIZE, FIRST_PAGE);
        showLoadingView();
        // isRefresh is true here, so the list starts empty and the pull-up mode is decided from
        // the first page's response.
        loadHouses(true, true);
    }

    @Override
    protected void bindListeners() {
        //筛选栏
        searchFilterBar.setOnItemClickListener(new SearchFilterBar.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case 1: //region
                        // Tapping a tab while the popup is already showing does nothing, so the
                        // popup is never reopened on top of itself.
                        if (!filterPopup.isShowing()) {
                            searchFilterBar.setFilterItemStatus(1, true);
                            filterPopup.showAsDropDown(findView(R.id.search_filter_bar_line));
                            coverView.setVisibility(View.VISIBLE);
                            // currentFilter is set before loadDistricts so the asynchronous
                            // response passes its region check. The list is emptied first so
                            // options from another tab are not shown while regions load.
                            currentFilter = 1;
                            popupItems.clear();
                            popupAdapter.notifyDataSetChanged();
                            loadDistricts();
                        }
                        break;
                    case 5: //类型
                        if (!filterPopup.isShowing()) {
                            searchFilterBar.setFilterItemStatus(5, true);
                            filterPopup.showAsDropDown(findView(R.id.search_filter_bar_line));
                            coverView.setVisibility(View.VISIBLE);
                            popupItems.clear();
                            popupItems.addAll(houseTypeItems);
                            // Marks the previously chosen option. For example, after "产业园" was
                            // picked, selectedPositions[2] is 2 and only that row is marked.
                            setSelectedItem(selectedPositions[2]);
                            popupAdapter.notifyDataSetChanged();
                            currentFilter = 5;
                        }
                        break;
                    case 9: //租售
                        if (!filterPopup.isShowing()) {
                            searchFilterBar.setFilterItemStatus(9, true);
                            filterPopup.showAsDropDown(findView(R.id.search_filter_bar_line));
                            coverView.setVisibility(View.VISIBLE);
                            popupItems.clear();
                            popupItems.addAll(rentSaleItems);
                            setSelectedItem(selectedPositions[0]);
                            popupAdapter.notifyDataSetChanged();
                            currentFilter = 9;
                        }
                        break;
                }
            }
        });

        //popup dismiss
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Each tab's label is compared with its default caption. If it still shows the
                // default, the tab is drawn inactive; otherwise it is drawn in its with-value
                // state, so a tab with an active filter stays highlighted.
                switch (currentFilter) {
                    case 9:
                        if (searchFilterBar.getFilterItemContent(9).equals("租售")) {
                            searchFilterBar.setFilterItemStatus(9, false);
                        } else {
                            searchFilterBar.setFilterItemStatusWithValue(9);
                        }
                        break;
                    case 1:
                        if (searchFilterBar.getFilterItemContent(1).equals("区域")) {
                            searchFilterBar.setFilterItemStatus(1, false);
                        } else {
                            searchFilterBar.setFilterItemStatusWithValue(1);
                        }
                        break;
                    case 5:
                        if (searchFilterBar.getFilterItemContent(5).equals("类型")) {
                            searchFilterBar.setFilterItemStatus(5, false);
                        } else {
                            searchFilterBar.setFilterItemStatusWithValue(5);
                        }
                        break;
                }
                // Resetting to -1 makes a late region response drop its data after the popup has
                // closed.
                currentFilter = -1;
                coverView.setVisibility(View.GONE);
            }
        });

        //点击筛选弹框
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (currentFilter) {
                    case 9:
                        // The "不限" entry has a null code, which clears this filter. For "销售", code
                        // 1 becomes rent/sale type 1L.
                        request.setRentSaleType(popupItems.get(position).getCode() != null ?
                                Long.valueOf(popupItems.get(position).getCode()) : null);
                        // The position is stored so that reopening this tab marks the same row
                        // again.
                        selectedPositions[0] = position;
                        reloadFirstPage();
                        // Choosing "不限" restores the default caption, which the dismiss listener
                        // then treats as no filter.
                        searchFilterBar.setFilterItemContent(9, popupItems.get(position).getName().equals("不限") ? "租售" : popupItems.get(position).getName());
                        filterPopup.dismiss();
                        break;

                    case 1:
                        // Region codes are sent as strings, with null for "不限" to drop the region
                        // filter.
                        request.setCityCode(popupItems.get(position).getCode() != null ?
                                String.valueOf(popupItems.get(position).getCode()) : null);
                        selectedPositions[1] = position;
                        reloadFirstPage();
                        searchFilterBar.setFilterItemContent(1, popupItems.get(position).getName().equals("不限") ? "区域" : popupItems.get(position).getName());
                        filterPopup.dismiss();
                        break;

                    case 5:
                        // Property type codes are passed through unchanged, so "不限" sets a null
                        // type.
                        request.setHouseType(popupItems.get(position).getCode());
                        selectedPositions[2] = position;
                        reloadFirstPage();
                        searchFilterBar.setFilterItemContent(5, popupItems.get(position).getName().equals("不限") ? "类型" : popupItems.get(position).getName());
                        // Dismissing runs the dismiss listener, which reads currentFilter, so the
                        // popup is closed while currentFilter still names this tab.
                        filterPopup.dismiss();
                        break;
                }
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row 0 is not a house, so it is ignored and row i maps to houses[i - 1]. For
                // example, tapping row 3 selects houses[2].
                if (i == 0) return;
                ResAgencyHouseList.ListBean bean = houses.get(i - 1);
                // A house missing any of these fields is not returned; the user gets a toast and
                // stays on this screen.
                if (bean.getHouseTitle() == null || bean.getAddressDetail() == null
                        || bean.getMinPrice() == null || bean.getRentSaleType() == null
                        || bean.getHouseType() == null) {
                    ToastUtils.showShort(context.getResources().getString(R.string.select_incorrect_data_hint));
                } else {
                    // The result goes back through EventBus as the title, the id converted to a
                    // string, and the total report count, then the hosting activity closes.
                    EventBus.getDefault().post(
                            new HouseSelectedEvent(bean.getHouseTitle(), String.valueOf(bean.getId()), bean.getTotalReport()));
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * 设置popupList 默认已选择项
     */
    private void setSelectedItem(int postion) {
        // Marks exactly one item when postion is within the list and clears every other flag. An
        // out-of-range position leaves nothing marked.
        for (int i = 0; i < popupItems.size(); i++) {
            if (i == postion) {
                popupItems.get(i).setSelected(true);
            } else {
                popupItems.get(i).setSelected(false);
            }
        }
    }

    @Override
    protected PullToRefreshBase.Mode getMode() {
        // Starts with both pull directions enabled; loadHouses narrows this to pull-down only once
        // the last page is reached.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    public void onRefresh() {
        pullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A pull-down always restarts from page 1 and replaces the list, after a 500 ms
                // delay.
                request.setCurrentPage(FIRST_PAGE);
                loadHouses(true, true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        pullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Load-more reuses the page counter that the previous successful load already
                // advanced, and appends its results.
                loadHouses(false, true);
            }
        }, 500);
    }

    /**
     * 刷新第一页
     */
    private void reloadFirstPage() {
        request.setCurrentPage(FIRST_PAGE);
        loadHouses(true, true);
    }

    /**
     * 根据条件获取代理项目列表
     *
     * @param isRefresh  是否是刷新
     */
    private void loadHouses(final boolean isRefresh, boolean isShowDialog) {

        RequestSender.requestAgencyHouseList(request, new HttpCallback<ResAgencyHouseList>(isShowDialog ? context : null) {

            @Override
            public void onSuccess(Response<Bean<ResAgencyHouseList>> response) {
                showContentView();
                pullToRefreshListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResAgencyHouseList data = response.body().getData();
                    if (isRefresh) {
                        houses.clear();
                        // If the returned page count differs from the returned current page, more
                        // pages exist and pull-up stays enabled. A single-page result allows
                        // pull-down only.
                        if (!data.getPageNum().equals(data.getCurrentPage())) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                    houses.addAll(data.getList());
                    houseAdapter.notifyDataSetChanged();
                    // Reaching the last page turns pull-up off. For example, with pageNum 3 and
                    // current page 3, only pull-down remains.
                    if (request.getCurrentPage() >= data.getPageNum()) {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // The empty view is shown only when the combined list, not just this page, is
                    // empty.
                    if (houses.size() == 0) {
                        showEmptyView("暂无数据");
                    }
                    // The counter moves on only after a successful load and only while pages
                    // remain. After page 1 of 3 it becomes 2, so the next load-more fetches page
                    // 2.
                    if (request.getCurrentPage() < data.getPageNum()) {
                        request.setCurrentPage(request.getCurrentPage() + 1);
                    }

                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    // The retry button restarts from page 1 as a full refresh.
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            request.setCurrentPage(FIRST_PAGE);
                            loadHouses(true, true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                showContentView();
                // On a request failure the list is emptied and the error view shown, whether the
                // call was a refresh or a load-more.
                houses.clear();
                houseAdapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
                Logger.log(exception.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        request.setCurrentPage(FIRST_PAGE);
                        loadHouses(true, true);
                    }
                });
            }
        });
    }


    //************************构造筛选栏栏***********************************************

    /**
     * 初始化筛选栏条目
     */
    private void initFilterItems() {
        ArrayList<SearchFilterBar.FilterItem> filterItems = new ArrayList<>();
        filterItems.add(new SearchFilterBar.FilterItem("租售", 9));
        filterItems.add(new SearchFilterBar.FilterItem("区域", 1));
        filterItems.add(new SearchFilterBar.FilterItem("类型", 5));
        searchFilterBar.setFilter(filterItems);
    }

    /**
     * 初始化PopupWindow
     */
    private void initPopup() {
        coverView = findView(R.id.cover_select_proxy_project_fragment);
        // The popup, its list view and its adapter are built only once, on the first call, and
        // later calls reuse them.
        if (filterPopup == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_popup, null);
            filterPopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            //设置PopupWindow背景
            filterPopup.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.white)));
            // 设置外部可点击
            filterPopup.setOutsideTouchable(true);
            // 获取焦点,点击屏幕其他部分弹窗会消失
            filterPopup.setFocusable(true);
            popupListView = (ListView) view.findViewById(R.id.lv_popup);
            popupAdapter = new FilterPopupAdapter(context, popupItems);
            popupListView.setAdapter(popupAdapter);
        }

        if (rentSaleItems == null) {
            rentSaleItems = new ArrayList<>();
        }
        // Fixed rent/sale options: "不限" comes first with a null code and is pre-selected, and the
        // others carry the codes sent in the request, 0 and 1.
        rentSaleItems.add(new ResAgencyAreaList("不限", null, true));
        rentSaleItems.add(new ResAgencyAreaList("租赁", 0, false));
        rentSaleItems.add(new ResAgencyAreaList("销售", 1, false));

        if (houseTypeItems == null) {
            houseTypeItems = new ArrayList<>();
        }
        // Fixed property type options, laid out like the rent/sale list: "不限" first with a null
        // code, then codes 0 to 2.
        houseTypeItems.add(new ResAgencyAreaList("不限", null, true));
        houseTypeItems.add(new ResAgencyAreaList("写字楼", 0, false));
        houseTypeItems.add(new ResAgencyAreaList("产业园", 1, false));
        houseTypeItems.add(new ResAgencyAreaList("厂房",2,false));
    }

    /**
     * 获取行政区，展示所有的
     */
    private void loadDistricts() {
        RequestSender.requestAgencyAreaList(new HttpCallback<ArrayList<ResAgencyAreaList>>() {

            @Override
            public void onSuccess(Response<Bean<ArrayList<ResAgencyAreaList>>> response) {

                if (response.body().isSuccess()) {
                    // The response is dropped if the user closed the popup or switched to another
                    // tab before it arrived.
                    if (currentFilter != 1) return;
                    popupItems.clear();
                    popupItems.addAll(response.body().getData());
                    // "不限" is inserted at index 0 so that positions line up with
                    // selectedPositions[1], where 0 means no region filter.
                    popupItems.add(0, new ResAgencyAreaList("不限", null, false));
                    popupAdapter.notifyDataSetChanged();
                    setSelectedItem(selectedPositions[1]);
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                // On failure only a log line is written, and the popup stays empty.
                Logger.log(exception.getDisplayMessage());
            }
        });
    }
}
