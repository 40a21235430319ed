/*
 * Shows a paged, pull-to-refresh list of agency houses. Three dropdown filters (rent/sale, area,
 * type) narrow the list, and tapping a house posts it over EventBus and closes the activity.
 * houseRequest holds the active filters and the next page to fetch, and every load reads and
 * advances it. The single popup shows popupItems, which is refilled for whichever filter opens it.
 * currentFilterType records that filter so the dismiss, row-click and area-response handlers act
 * on the same one. initListener uses popupWindow and popupListView, which initPopup creates, so it
 * must run after initView.
 */
package com.quanotor.business.customer.customerdetail.recommendcustomer.selectproxyproject;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.orhanobut.logger.Logger;
import com.quanotor.app.R;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqAgencyHouseList;
import com.quanotor.partner.common_lib.ResAgencyAreaList;
import com.quanotor.partner.common_lib.ResAgencyHouseList;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.event.HouseSelectedEvent;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.request.CustomerApi;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.widget.SearchFilterBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class SelectProxyProjectFragment extends AbsPullRefreshFragment {

    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 30;
    private SelectProxyProjectAdapter projectAdapter;
    private FilterPopupAdapter popupAdapter;
    private SearchFilterBar searchFilterBar;
    private PopupWindow popupWindow;
    private ListView popupListView;
    private View coverView;
    /**
     * -1 means no filter popup is open; otherwise it holds the filter id (9, 1 or 5) whose rows
     * popupItems currently holds.
     */
    private int currentFilterType = -1;
    /**
     * Index 0 is rent/sale, 1 is area and 2 is type, each holding the chosen popup row position;
     * the default 0 points at the "不限" row, which is always first.
     */
    private int[] selectedIndexes = new int[3];//"租售", "区域", "类型"
    private ReqAgencyHouseList houseRequest;
    private List<ResAgencyHouseList.ListBean> houseList = new ArrayList<>();
    private List<ResAgencyAreaList> popupItems = new ArrayList<>();
    private List<ResAgencyAreaList> rentSaleItems = new ArrayList<>();
    private List<ResAgencyAreaList> houseTypeItems = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_proxy_project;
    }

    @Override
    protected void initView() {
        setTitle(getResources().getString(R.string.select_receiver));
        searchFilterBar = (SearchFilterBar) findView(R.id.search_filter_bar_select_proxy_project_fragment);
        initFilterBar();
        initPopup();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        projectAdapter = new SelectProxyProjectAdapter(context, houseList);
        pullToRefreshListView.setAdapter(projectAdapter);
        // The request starts with null for its four leading arguments, a page size of 30 and page
        // 1, so the first load is unfiltered.
        houseRequest = new ReqAgencyHouseList(null, null, null, null, PAGE_SIZE, FIRST_PAGE);

        showLoadingView();
        loadHouses(true, true);
    }

    @Override
    protected void initListener() {
        searchFilterBar.setOnItemClickListener(new SearchFilterBar.OnFilterClickListener() {
            @Override
            public void onFilterClick(View v, int position) {
                switch (position){
                    case 9:
                        // Opening is skipped while the popup is showing, so a second tap neither
                        // reloads rows nor resets currentFilterType.
                        if (!popupWindow.isShowing()) {
                            searchFilterBar.setFilterItemStatus(9, true);
                            popupWindow.showAsDropDown(findView(R.id.search_filter_bar_line));
                            coverView.setVisibility(View.VISIBLE);
                            popupItems.clear();
                            popupItems.addAll(rentSaleItems);
                            // This runs after the rows are copied in, because selectItem walks
                            // popupItems; it flags the earlier choice so the reopened list shows
                            // it. The flags are set on the shared objects in rentSaleItems, so
                            // they persist between openings.
                            selectItem(selectedIndexes[0]);
                            popupAdapter.notifyDataSetChanged();
                            currentFilterType = 9;
                        }
                        break;
                    case 1:
                        if (!popupWindow.isShowing()) {
                            searchFilterBar.setFilterItemStatus(1,true);
                            popupWindow.showAsDropDown(findView(R.id.search_filter_bar_line));
                            coverView.setVisibility(View.VISIBLE);
                            currentFilterType = 1;

                            // Area rows come from the server on every open. The popup stays empty
                            // until the request answers.
                            popupItems.clear();
                            // Clearing and notifying first keeps the previous filter's rows from
                            // showing while the area request is in flight.
                            popupAdapter.notifyDataSetChanged();
                            loadAreas();
                        }
                        break;
                    case 5:
                        if (!popupWindow.isShowing()) {
                            searchFilterBar.setFilterItemStatus(5, true);
                            popupWindow.showAsDropDown(findView(R.id.search_filter_bar_line));
                            coverView.setVisibility(View.VISIBLE);
                            popupItems.clear();
                            popupItems.addAll(houseTypeItems);
                            selectItem(selectedIndexes[2]);
                            popupAdapter.notifyDataSetChanged();
                            currentFilterType = 5;
                        }
                        break;
                }
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){

            @Override
            public void onDismiss() {
                switch (currentFilterType){
                    case 9:
                        // If the label is still the default title, nothing is chosen and the item
                        // returns to its plain state; otherwise it keeps the valued look. For
                        // example, after choosing "销售" the label reads "销售" and stays marked.
                        if (searchFilterBar.getFilterItemContent(9).equals("租售")){
                            searchFilterBar.setFilterItemStatus(9,false);
                        }else {
                            searchFilterBar.setFilterItemStatusWithValue(9);

                        }
                        break;
                    case 1:
                        if (searchFilterBar.getFilterItemContent(1).equals("区域")){
                            searchFilterBar.setFilterItemStatus(1,false);
                        }else {
                            searchFilterBar.setFilterItemStatusWithValue(1);
                        }
                        break;
                    case 5:
                        if (searchFilterBar.getFilterItemContent(5).equals("类型")){
                            searchFilterBar.setFilterItemStatus(5,false);
                        }else {
                            searchFilterBar.setFilterItemStatusWithValue(5);
                        }
                        break;
                }
                // Resetting to -1 makes loadAreas drop any area response that arrives after the
                // popup has closed.
                currentFilterType = -1;
                coverView.setVisibility(View.GONE);
            }
        });

        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (currentFilterType){
                    case 9:
                        // The "不限" row has a null code, which clears this filter. Other codes are
                        // turned into a long here, a String for the area, and passed unchanged for
                        // the type; "租赁" with code 0 becomes 0L.
                        houseRequest.setRentSaleType(popupItems.get(position).getCode() == null ? null : popupItems.get(position).getCode().longValue());
                        selectedIndexes[0] = position;
                        // The list reloads from page 1 with the new filter before the label
                        // changes.
                        reloadHouses();
                        // The label must be set before dismiss(), because onDismiss reads it to
                        // decide the item's look; "不限" restores the default title, which onDismiss
                        // treats as unselected.
                        searchFilterBar.setFilterItemContent(9, popupItems.get(position).getName().equals("不限") ? "租售" : popupItems.get(position).getName());
                        popupWindow.dismiss();
                        break;
                    case 1:
                        houseRequest.setCityCode(popupItems.get(position).getCode() == null ? null :
                                String.valueOf(popupItems.get(position).getCode()));
                        selectedIndexes[1] = position;
                        reloadHouses();
                        searchFilterBar.setFilterItemContent(1, popupItems.get(position).getName().equals("不限") ? "区域" : popupItems.get(position).getName());
                        popupWindow.dismiss();
                        break;
                    case 5:
                        houseRequest.setHouseType(popupItems.get(position).getCode());
                        selectedIndexes[2] = position;
                        reloadHouses();
                        searchFilterBar.setFilterItemContent(5, popupItems.get(position).getName().equals("不限") ? "类型" : popupItems.get(position).getName());
                        popupWindow.dismiss();
                        break;
                }
            }
        });


        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from the list view are shifted by one, so position 0 is ignored and
                // position 1 maps to houseList index 0.
                if (position != 0) {
                    ResAgencyHouseList.ListBean listBean = houseList.get(position - 1);
                    // A house missing any of these five fields is refused with a toast instead of
                    // being returned.
                    if (listBean.getHouseTitle() == null || listBean.getAddressDetail() == null
                            ||listBean.getMinPrice() == null || listBean.getRentSaleType() == null
                            || listBean.getHouseType() == null) {
                        ToastUtils.showMessage(context, context.getResources().getString(R.string.select_incorrect_data_hint));
                    } else {
                        // The selection goes back as title, id as a String and total report count,
                        // and the hosting activity then finishes.
                        EventBus.getDefault().post(new HouseSelectedEvent(listBean.getHouseTitle(),
                                String.valueOf(listBean.getId()), listBean.getTotalReport()));
                        getActivity().finish();
                    }
                }
            }
        });
    }

    /**
     * Exactly the row at the given index is flagged and all others are cleared. An index outside
     * the list leaves every row unflagged, and an area index kept from an earlier response may now
     * point at a different area.
     */
    private void selectItem(int selected){
        for (int i=0; i<popupItems.size(); i++){
            if (i == selected){
                popupItems.get(i).setSelected(true);
            }else {
                popupItems.get(i).setSelected(false);
            }
        }
    }

    @Override
    protected PullToRefreshBase.Mode getPullToRefreshMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    public void onPullDown() {
        // After a 500 ms delay the list restarts at page 1 with the current filters.
        pullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                houseRequest.setCurrentPage(FIRST_PAGE);
                loadHouses(true, true);
            }
        }, 500);
    }

    @Override
    public void onPullUp() {
        pullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page was already advanced by the previous successful load, so this fetches
                // the next page and appends it.
                loadHouses(false, true);
            }
        }, 500);
    }

    private void reloadHouses(){
        houseRequest.setCurrentPage(FIRST_PAGE);
        loadHouses(true, true);
    }

    private void loadHouses(boolean isFirstPage, boolean isShowLoading){
        // A context is passed only when isShowLoading is true, and every call here passes true.
        CustomerApi.getAgencyHouseList(houseRequest, new ResponseCallback<ResAgencyHouseList>(isShowLoading ? context : null){

            @Override
            public void onSuccess(Response<Bean<ResAgencyHouseList>> response) {
                hideLoadingView();
                pullToRefreshListView.onRefreshComplete();

                if (response.body().isSuccess()) {
                    ResAgencyHouseList queryHouseList = response.body().getData();
                    if (isFirstPage){
                        houseList.clear();
                        // getPageNum is compared with the page just returned. With three pages and
                        // page 1 returned they differ, so pull-up stays enabled; with a single
                        // page only pull-down is allowed.
                        if (!queryHouseList.getPageNum().equals(queryHouseList.getCurrentPage())) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }else {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                    houseList.addAll(queryHouseList.getList());
                    projectAdapter.notifyDataSetChanged();
                    // After appending, if the requested page is the last one, pull-up is turned
                    // off. With three pages, this happens once page 3 has been loaded.
                    if (houseRequest.getCurrentPage().equals(queryHouseList.getPageNum())) {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // The empty view is shown only when no rows are held after the merge.
                    if ((houseList.size()) == 0) {
                        showEmptyView("暂无数据");
                    }
                    // The request page moves forward only while pages remain. With three pages it
                    // goes 1→2→3 and then stays at 3.
                    if (houseRequest.getCurrentPage() < queryHouseList.getPageNum()) {
                        houseRequest.setCurrentPage(houseRequest.getCurrentPage() + 1);
                    }
                } else {
                    ToastUtils.showMessage(context, response.body().getMsg());
                    // Retry always restarts at page 1, whatever page failed.
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            houseRequest.setCurrentPage(FIRST_PAGE);
                            loadHouses(true, true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException e) {
                hideLoadingView();
                // Any failure, including a failed pull-up, discards every loaded row before the
                // error view is shown.
                houseList.clear();
                projectAdapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
                Logger.d((Object) e.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        houseRequest.setCurrentPage(FIRST_PAGE);
                        loadHouses(true, true);
                    }
                });
            }
        });
    }

    /** 初始化筛选栏 */
    private void initFilterBar() {
        ArrayList<SearchFilterBar.FilterItem> filterList = new ArrayList<>();
        // The ids 9, 1 and 5 are the ones the listeners switch on. The default titles are the
        // strings onDismiss compares against, so both must stay in step with these entries.
        filterList.add(new SearchFilterBar.FilterItem("租售", 9));
        filterList.add(new SearchFilterBar.FilterItem("区域", 1));
        filterList.add(new SearchFilterBar.FilterItem("类型", 5));
        searchFilterBar.setFilter(filterList);
    }

    /** 初始化筛选项弹窗 */
    private void initPopup() {
        coverView = findView(R.id.cover_select_proxy_project_fragment);
        // The popup and its adapter are built once. The adapter is bound to the popupItems list
        // itself, so the refills done elsewhere appear after notifyDataSetChanged.
        if(popupWindow ==null) {
            View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_popup, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.white)));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);

            popupListView = (ListView) popupView.findViewById(R.id.lv_popup);
            popupAdapter = new FilterPopupAdapter(context, popupItems);
            popupListView.setAdapter(popupAdapter);

        }


        //租售栏目项
        if (rentSaleItems == null) {
            rentSaleItems = new ArrayList<>();
        }
        // The rows are appended rather than replaced, so this list holds three rows only when
        // initPopup runs once. "不限" has a null code and starts selected, matching the default
        // selectedIndexes entry of 0.
        rentSaleItems.add(new ResAgencyAreaList("不限", null, true));
        rentSaleItems.add(new ResAgencyAreaList("租赁", 0, false));
        rentSaleItems.add(new ResAgencyAreaList("销售", 1, false));

        //类型栏目项
        if (houseTypeItems == null) {
            houseTypeItems = new ArrayList<>();
        }
        // Same layout as the rent/sale rows: "不限" first with a null code and pre-selected, then
        // three codes, 0 to 2.
        houseTypeItems.add(new ResAgencyAreaList("不限", null, true));
        houseTypeItems.add(new ResAgencyAreaList("写字楼", 0, false));
        houseTypeItems.add(new ResAgencyAreaList("产业园", 1, false));
        houseTypeItems.add(new ResAgencyAreaList("厂房", 2, false));
    }

    /** 加载区域 */
    private void loadAreas() {
        // No context is passed, so unlike loadHouses this call gets none of the loading support
        // the context enables.
        CustomerApi.getAgencyAreaList(new ResponseCallback<ArrayList<ResAgencyAreaList>>() {

            @Override
            public void onSuccess(Response<Bean<ArrayList<ResAgencyAreaList>>> response) {
                if (response.body().isSuccess()) {
                    // If the area popup has closed or another filter now owns popupItems, the
                    // response is dropped so it cannot overwrite those rows.
                    if (currentFilterType != 1) {
                        return;
                    }
                    popupItems.clear();
                    popupItems.addAll(response.body().getData());
                    // The "不限" row is inserted at index 0 with a null code. Server areas therefore
                    // start at index 1, and a stored index of 0 means no area filter.
                    popupItems.add(0, new ResAgencyAreaList("不限", null, false));
                    popupAdapter.notifyDataSetChanged();
                    selectItem(selectedIndexes[1]);
                } else {
                    ToastUtils.showMessage(context, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException e) {
                // On failure only a log line is written, and the popup stays empty.
                Logger.d((Object) e.getDisplayMessage());
            }
        });
    }
}
