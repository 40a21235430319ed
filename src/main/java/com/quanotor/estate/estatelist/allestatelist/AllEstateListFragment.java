/*
 * Shows a paged, pull-to-refresh list of estates that can be narrowed by dropdown filter popups
 * (city and district, price and area, "more" attributes), by a sort dialog and by a search title
 * event. Every filter, the sort choice, the search title and the page number are written into the
 * single shared ReqEstateList, so each change resets the page to one and calls loadEstates(true,
 * ...) to replace the list, while pull-up calls loadEstates(false, ...) to append the next page.
 * After each successful load, loadEstates advances the request's page and stores the request's
 * string form in lastRequestJson, which the city popup's dismiss handler compares against to skip
 * reloading an unchanged query. initData needs filterBar from initViews, and setListeners needs
 * the popups, adapters and request built in initData. A cover view is shown behind each open
 * popup, and each popup's dismiss listener fades it out again.
 */
package com.quanotor.estate.estatelist.allestatelist;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.quanotor.estate.addestate.AddEstateData;
import com.quanotor.estate.estatedetail.EstateDetailFragment;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.CommonFilterBean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqEstateList;
import com.quanotor.partner.common_lib.ReqHotCities;
import com.quanotor.partner.common_lib.ResEstateList;
import com.quanotor.partner.common_lib.ResHotCities;
import com.quanotor.partner.event.SearchTitleEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.EstateApi;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.util.PopupWindowUtils;
import com.quanotor.partner.widget.SearchFilterBar;
import com.quanotor.partner.widget.popwindow.CommonFilterAdapter;
import com.quanotor.partner.widget.timeselector.util.StringUtils;
import com.quanotor.partnerui.dialog.SortDialog;
import com.quanotor.partnerui.dialog.bean.SortItem;
import com.quanotor.partnerui.dialog.listener.OnSortItemClickListener;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;
import com.quanotor.partnerui.multiradiolayout.MultiRadioLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * 房产列表页
 */
@Route(path = "/AllEstateListFragment/AllEstateListFragment")
public class AllEstateListFragment extends AbsPullRefreshFragment {
    /**
     * Pages are counted from one here. Every filter, sort or search change and every retry sets
     * the request back to this page before reloading.
     */
    private static final int DEFAULT_PAGE = 1;

    /**
     * The four inputs hold the price and area bounds that the confirm button reads through
     * getTrimmedText. Picking a preset button fills them, and focusing one of them clears the
     * preset selection.
     */
    private EditText priceMinInput;
    private EditText priceMaxInput;
    private EditText areaMinInput;
    private EditText areaMaxInput;
    private TextView resetPriceButton;
    private TextView confirmPriceButton;

    /**
     * The "more" popup and its six single-choice groups. Only the confirm button copies their
     * selections into the request; the dismiss handler then derives the filter bar label from
     * them.
     */
    private PopupWindow morePopup;
    private MultiRadioLayout statusLayout;
    private MultiRadioLayout factoryStructureLayout;
    private MultiRadioLayout factoryFloorsLayout;
    private MultiRadioLayout decorationLayout;
    private MultiRadioLayout houseFloorsLayout;
    private MultiRadioLayout otherLayout;
    private TextView resetMoreButton;
    private TextView confirmMoreButton;

    /**
     * sortPopup is built in initData by initSortPopup, so the sort icon's click handler checks it
     * for null before showing it.
     */
    private EstateListAdapter listAdapter;
    private SearchFilterBar filterBar;
    private ImageView sortIcon;
    private SortDialog sortPopup;

    /**
     * The one mutable query that the whole fragment edits. lastRequestJson is its toString() taken
     * after the last successful load, after the page increment, and it serves only as the "nothing
     * changed" check when the city popup closes.
     */
    private ReqEstateList estateRequest;
    private String lastRequestJson;

    /**
     * resumeTime is set in onResume and used in onPause to report how long the page was visible,
     * in milliseconds.
     */
    private long resumeTime;
    /**
     * The two flags mirror the "other" group's choice (free estates of this branch, or this branch
     * only). They start from the fragment arguments and change on confirm and reset, and
     * resetMoreFilters reads them to decide whether to keep that choice and its label.
     */
    private boolean freeOnly;
    private boolean branchOnly;

    @Override
    protected PullToRefreshBase.Mode setMode() {
        // Starting in BOTH allows both pull-down refresh and pull-up paging. loadEstates narrows
        // this to PULL_FROM_START once the last page has been fetched.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_estate_list_search;
    }

    @Override
    protected void initViews() {
        // coverView is declared further down with the popup fields. Each popup show puts it on
        // screen and each dismiss listener hides it.
        coverView = findView(R.id.cover_search_estate_list_fragment);
        filterBar = (SearchFilterBar) findView(R.id.search_filter_bar_search_estate_list_fragment);
        sortIcon = (ImageView) findView(R.id.iv_sort_estate_list_fragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Bundle.getBoolean returns false when a key is absent, so a fragment opened without these
        // keys shows all estates.
        freeOnly = getArguments().getBoolean("estate_is_free");
        branchOnly = getArguments().getBoolean("estate_is_branch");

        // 初始化各个指示器弹出框
        initLeaseSalePopup();
        // initCityPopup also starts the hot-city request at this point, so the city list may still
        // be empty when the user first taps the area filter. The click handler covers that case
        // with a second fetch.
        initCityPopup();
        initPriceAreaPopup();
        initMorePopup();

        //设置筛选视图
        ArrayList<SearchFilterBar.FilterItem> filterItems = new ArrayList<>();
        // The numbers 9, 1, 11 and 12 are the keys that setFilterItemContent and
        // setFilterItemStatus take, and that the switch in the filter bar click handler matches
        // on.
        filterItems.add(new SearchFilterBar.FilterItem("租售", 9));
        filterItems.add(new SearchFilterBar.FilterItem("区域", 1));
        filterItems.add(new SearchFilterBar.FilterItem("价格/面积", 11));
        filterItems.add(new SearchFilterBar.FilterItem("更多", 12));
        filterBar.setFilter(filterItems);

        // The adapter is handed the estates list itself, so loadEstates changes that list in place
        // and then calls notifyDataSetChanged instead of giving the adapter a new list.
        listAdapter = new EstateListAdapter(context, estates);
        mListView.setAdapter(listAdapter);

        estateRequest = new ReqEstateList();
        // A value of 0 is treated as lease and any other value as sale. The same value picks the
        // filter label here, the sort labels, the status options in initMorePopup, and the
        // request's leaseSaleAudit. For example, 1 gives "出售", sale-price sort labels and the
        // status options 待售/已售/不可推.
        int userSaleType = UserUtils.getLeaseSaleType(context);
        filterBar.setFilterItemContent(9, userSaleType == 0 ? "出租" : "出售");
        //设置排序方式视图
        initSortPopup(userSaleType == 0);
        filterBar.setFilterItemStatus(9, true);
        estateRequest.setLeaseSaleAudit(userSaleType);
        estateRequest.setCurrentPage(DEFAULT_PAGE);
        // freeOnly is checked first, so if both argument flags are true, only the free filter is
        // applied and labelled.
        if (freeOnly) {
            estateRequest.setFree(1);
            filterBar.setFilterItemContent(12, "本行闲置");
            filterBar.setFilterItemStatus(12, true);
        } else if (branchOnly) {
            // The branch-only filter is sent as currentOffice 0, the same value the "more" confirm
            // handler sets for the "本行" choice.
            estateRequest.setCurrentOffice(0);
            filterBar.setFilterItemContent(12, "本行");
            filterBar.setFilterItemStatus(12, true);
        }

        // An optional keyword passed by the caller pre-fills the search title, so the first load
        // is already filtered by it. An empty string is ignored.
        String searchTitle = null;
        if (getArguments() != null)
            searchTitle = getArguments().getString("key_word", null);
        if (!StringUtils.isEmpty(searchTitle))
            estateRequest.setSearchTitle(searchTitle);

        //获取数据
        loadEstates(true, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        HashMap<String, Object> map = new HashMap<>();
        // The event value is the time in milliseconds between the latest onResume and this pause.
        map.put("duration", System.currentTimeMillis() - resumeTime);
        analytics.trackEventWithParams(context, "Duration_PropertySearch_HomePage", map);
    }

    @Override
    protected void setListeners() {
        /* 筛选条件点击事件监听 */
        filterBar.setOnItemClickListener(new SearchFilterBar.FilterItemClickListener() {
            @Override
            public void itemClick(View v, int position) {
                // Taps that come within ClickUtils' fast-click window of an earlier tap are
                // dropped, so a double tap cannot open a popup twice or start two city fetches.
                if (ClickUtils.isFastClick()) return;
                switch (position) {
                    case 9:
                        //租售
                        break;
                    case 1:
                        //区域
                        if (!cityPopup.isShowing()) {
                            // hotCities is non-empty once any city fetch has succeeded, because a
                            // "不限" entry is always inserted on success. In that case the popup
                            // opens at once, and otherwise the cities are fetched first and the
                            // popup opens in the callback.
                            if (hotCities.size() != 0) {
                                //动态加载
                                Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                                // The fade-in animation is only started when the cover was already
                                // showing. Otherwise the cover is just made visible without
                                // animation.
                                if (coverView.getVisibility() == View.VISIBLE) {
                                    coverView.setVisibility(View.GONE);
                                    coverView.startAnimation(animation);
                                }
                                coverView.setVisibility(View.VISIBLE);
                                filterBar.setFilterItemStatus(1, true);
                                // The popup hangs below the filter bar's divider line, and the
                                // cover stays behind it until the dismiss listener hides it.
                                cityPopup.showAsDropDown(findView(R.id.search_filter_bar_line));
                            } else {
                                // This fetch repeats the one from initCityPopup, but an empty
                                // server list is handled differently here: it shows a toast and
                                // does not open the popup.
                                EstateApi.getHotCities(new ReqHotCities("0"), new HttpCallback<ResHotCities>() {
                                    @Override
                                    public void onSuccess(Response<Bean<ResHotCities>> response) {
                                        if (response.body().isSuccess()) {
                                            if (response.body().getData().getHotCities() != null && response.body().getData().getHotCities().size() != 0) {
                                                hotCities.clear();
                                                hotCities.addAll(response.body().getData().getHotCities());
                                                // The restored selection is the position in the
                                                // combined list, in which "不限" sits at position 0
                                                // and server city i sits at position i + 1.
                                                cityAdapter.setSelectedIndex(selectedIndexes[0]);
                                                ResHotCities.HotCitiesBean unlimitedCity = new ResHotCities.HotCitiesBean("不限");
                                                hotCities.add(0, unlimitedCity);
                                                cityAdapter.setData(hotCities);
                                                //动态加载
                                                Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                                                if (coverView.getVisibility() == View.VISIBLE) {
                                                    coverView.setVisibility(View.GONE);
                                                    coverView.startAnimation(animation);
                                                }
                                                coverView.setVisibility(View.VISIBLE);
                                                filterBar.setFilterItemStatus(1, true);
                                                cityPopup.showAsDropDown(findView(R.id.search_filter_bar_line));
                                            } else {
                                                ToastUtils.showShort("暂无热门城市数据");
                                            }
                                        } else {
                                            ToastUtils.showShort(response.body().getMsg());
                                        }
                                    }

                                    @Override
                                    public void onFailure(NonoException e) {
                                        // On a network failure the error is only logged, and the
                                        // popup stays closed and the filter item stays inactive.
                                        Logger.print((Object) e.getDisplayMessage());
                                    }
                                });
                            }
                        }
                        break;
                    case 11: {
                        //价格/面积
                        if (!priceAreaPopup.isShowing()) {
                            //动态加载
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                            if (coverView.getVisibility() == View.VISIBLE) {
                                coverView.setVisibility(View.GONE);
                                coverView.startAnimation(animation);
                            }
                            coverView.setVisibility(View.VISIBLE);
                            filterBar.setFilterItemStatus(11, true);
                            // The price/area and "more" popups are shown through
                            // PopupWindowUtils.showAsDropDown, while the city popup calls
                            // PopupWindow.showAsDropDown directly.
                            PopupWindowUtils.showAsDropDown(priceAreaPopup, findView(R.id.search_filter_bar_line));
                        }
                    }
                    break;
                    case 12: {
                        //更多
                        if (!morePopup.isShowing()) {
                            //动态加载
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                            if (coverView.getVisibility() == View.VISIBLE) {
                                coverView.setVisibility(View.GONE);
                                coverView.startAnimation(animation);
                            }
                            coverView.setVisibility(View.VISIBLE);
                            filterBar.setFilterItemStatus(12, true);
                            PopupWindowUtils.showAsDropDown(morePopup, findView(R.id.search_filter_bar_line));
                        }
                    }
                    break;
                    default:
                        break;
                }

            }
        });

        //列表点击事件，传递房产id以获取房产详情
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ClickUtils.isFastClick()) return;
                // The list's row 0 is not an estate, so rows are shifted by one. A tap on row 3
                // opens estates.get(2).
                if (position == 0) {
                    return;
                }

                //Analytics埋点
                HashMap<String, Object> map = new HashMap<>();
                // The tracked position is the raw list row, including the leading row.
                map.put("position", position);
                analytics.trackEventWithParams(context, "Access_PropertySearch_Detail", map);

                ResEstateList.ListBean bean = estates.get(position - 1);
                Bundle data = new Bundle();
                // The detail page receives only the estate id, as a string under "disc_source_id".
                data.putString("disc_source_id", String.valueOf(bean.getId()));
                startFragment(EstateDetailFragment.class, data);
            }
        });

        //排序
        sortIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortPopup != null)
                    sortPopup.show();
            }
        });

        setupEmpty();

        // 各筛选条件指示器监听设置
        setupCityListeners();
        setupPriceAreaListeners();
        setupMoreListeners();
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof SearchTitleEvent) {
            String title = ((SearchTitleEvent) event).getSearchTitle();
            // A new search title keeps every other filter, restarts from page one and reloads with
            // the loading indicator shown.
            estateRequest.setSearchTitle(title);
            estateRequest.setCurrentPage(DEFAULT_PAGE);
            loadEstates(true, true);
        }
    }

    @Override
    public void onRefresh() {
        // The reload is posted 500 ms later on the list view. canLoadMore is set back to true so
        // that paging works again after the refresh.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                estateRequest.setCurrentPage(DEFAULT_PAGE);
                canLoadMore = true;
                loadEstates(true, true);
            }
        }, 500L);

    }

    @Override
    public void onLoadMore() {
        if (!canLoadMore) return;

        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // No page is set here: the previous successful load already moved currentPage to
                // the next page, so this call fetches it and appends.
                loadEstates(false, true);
            }
        }, 500L);

    }

    /**
     * Both lists hold a "不限" placeholder at index 0 once they are filled. selectedIndexes holds
     * the chosen city position and the chosen district position, with -1 meaning nothing is
     * chosen.
     */
    private List<ResHotCities.HotCitiesBean> hotCities = new ArrayList<>();
    private List<ResHotCities.HotCitiesBean.ChildsBean> subCities = new ArrayList<>();
    private ArrayList<ResEstateList.ListBean> estates = new ArrayList<>();
    private Integer[] selectedIndexes = {-1, -1};
    private boolean canLoadMore = true;

    /**
     * Fetches the page that estateRequest currently names. isRefresh true replaces the list and
     * re-decides the pull mode, false appends; isShowLoading picks whether the callback gets the
     * context or null. After a success it moves the request's page forward when more pages remain,
     * and it records lastRequestJson.
     */
    private void loadEstates(final boolean isRefresh, final boolean isShowLoading) {
        EstateApi.getEstateList(estateRequest, new HttpCallback<ResEstateList>(isShowLoading ? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResEstateList>> response) {
                // The loading indicator and the pull spinner are stopped before the result is
                // checked, so they end on a server error too.
                hideLoading();
                mListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResEstateList data = response.body().getData();
                    if (isRefresh) {
                        estates.clear();
                        // The page count and the current page from the server are compared with
                        // equals. When they differ, more pages remain and pull-up stays enabled.
                        // When they match, the list only allows pull-down.
                        if (!data.getPage().getPageNum().equals(data.getPage().getCurrentPage())) {
                            mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    // On a refresh the list was just cleared above, so this replaces the contents;
                    // on a load-more it appends the new page to the existing rows.
                    estates.addAll(response.body().getData().getList());
                    listAdapter.notifyDataSetChanged();

                    // This compares against the page just fetched, before the increment below. If
                    // it reaches the server's page count, that was the last page, so pull-up
                    // loading is turned off. With pageNum 3, loading page 3 switches to
                    // PULL_FROM_START. Moving this check after the increment would switch one page
                    // early, when page 2 arrives.
                    if (estateRequest.getCurrentPage() >= data.getPage().getPageNum()) {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                    // Only an empty combined list shows the empty view. An empty extra page added
                    // to existing rows shows nothing.
                    if (estates.size() == 0) {
                        //emptyview
                        showEmpty("暂无数据");
                    }

                    //当前页的加载
                    if (estateRequest.getCurrentPage() < data.getPage().getPageNum()) {
                        estateRequest.setCurrentPage(estateRequest.getCurrentPage() + 1);
                    }
                    // The snapshot includes the page already advanced. The city dismiss handler
                    // compares before it resets the page, so the two strings match when no filter
                    // has changed.
                    lastRequestJson = estateRequest.toString();
                } else {
                    // A reply that reports failure keeps the rows already shown. It shows the
                    // server's message and a retry view that reloads from page one.
                    ToastUtils.showShort(response.body().getMsg());
                    showRetryView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            estateRequest.setCurrentPage(DEFAULT_PAGE);
                            loadEstates(true, true);
                        }
                    });

                }
            }

            @Override
            public void onFailure(NonoException e) {
                hideLoading();
                // A network failure empties the list before it offers the same retry from page
                // one.
                estates.clear();
                listAdapter.notifyDataSetChanged();
                mListView.onRefreshComplete();
                Logger.print((Object) e.getDisplayMessage());
                showRetryView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        estateRequest.setCurrentPage(DEFAULT_PAGE);
                        loadEstates(true, true);
                    }
                });
            }
        });
    }

    /* 租售 */
    private PopupWindow leaseSalePopup;
    /**
     * Popup for the lease/sale choice. Its two entries carry 0 for lease and 1 for sale, the same
     * encoding as the user's saved lease/sale type.
     */
    private RecyclerView leaseSaleList;
    private CommonFilterAdapter leaseSaleAdapter;

    /* 区域 */
    private PopupWindow cityPopup;
    /**
     * Two side-by-side lists: cities on one side and the chosen city's districts on the other. The
     * district list is hidden again whenever "不限" is chosen as the city.
     */
    private RecyclerView cityList;
    private RecyclerView districtList;
    private CityAdapter cityAdapter;
    private DistrictAdapter districtAdapter;

    /* 价格面积 */
    private PopupWindow priceAreaPopup;
    /**
     * The price type radio group chooses the property category (factory, office, land or house).
     * The category decides the preset price and area buttons and is sent as houseCategory.
     */
    private RadioGroup priceTypeGroup;
    private View priceAreaView;
    private MultiRadioLayout priceButtonLayout;
    private MultiRadioLayout areaButtonLayout;

    //遮罩背景。显示popup时，显示该view，关闭popup时，隐藏该view
    private View coverView;

    /**
     * Builds the lease/sale list with 出租 (0) and 出售 (1) inside a full-width popup. The popup and
     * its adapter are stored in fields.
     */
    private void initLeaseSalePopup() {
        View leaseSalePopupLayout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_common_list_popup, null);
        leaseSaleList = (RecyclerView) leaseSalePopupLayout.findViewById(R.id.rv_common_list_pop);
        leaseSaleList.setLayoutManager(new LinearLayoutManager(getActivity()));
        leaseSaleAdapter = new CommonFilterAdapter(context);
        List<CommonFilterBean> leaseSaleItems = new ArrayList<>();
        leaseSaleItems.add(new CommonFilterBean("出租", 0));
        leaseSaleItems.add(new CommonFilterBean("出售", 1));

        leaseSaleAdapter.setData(leaseSaleItems);
        leaseSaleList.setAdapter(leaseSaleAdapter);

        // An outside-touchable, focusable popup closes when the user taps outside it and takes key
        // events while it is open.
        leaseSalePopup = new PopupWindow(leaseSalePopupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leaseSalePopup.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.white)));
        leaseSalePopup.setAnimationStyle(R.style.filter_anim);
        leaseSalePopup.setOutsideTouchable(true);
        leaseSalePopup.setFocusable(true);
    }

    private void initCityPopup() {
        // Builds both lists and their adapters, starts the hot-city fetch, then creates the popup.
        // The fetch result arrives later and only fills the adapter, so the popup can be created
        // before it returns.
        View cityPopupLayout = LayoutInflater.from(context).inflate(R.layout.layout_place_popup, null);
        cityList = (RecyclerView) cityPopupLayout.findViewById(R.id.rv_title_place_pop_layout);
        cityList.setLayoutManager(new LinearLayoutManager(getActivity()));

        districtList = (RecyclerView) cityPopupLayout.findViewById(R.id.rv_subtitle_place_pop_layout);
        districtList.setLayoutManager(new LinearLayoutManager(getActivity()));

        cityAdapter = new CityAdapter(context);
        districtAdapter = new DistrictAdapter(context);

        cityList.setAdapter(cityAdapter);
        districtList.setAdapter(districtAdapter);

        EstateApi.getHotCities(new ReqHotCities("0"), new HttpCallback<ResHotCities>() {
            @Override
            public void onSuccess(Response<Bean<ResHotCities>> response) {
                if (response.body().isSuccess()) {
                    // Unlike the retry in the area filter click handler, this accepts an empty
                    // server list, which leaves hotCities holding only the "不限" entry.
                    if (response.body().getData().getHotCities() != null) {
                        hotCities.clear();
                        hotCities.addAll(response.body().getData().getHotCities());
                        // The placeholder is inserted at index 0 after the server cities are
                        // copied, so position 0 always means "whole region, no city filter
                        // chosen".
                        cityAdapter.setSelectedIndex(selectedIndexes[0]);
                        ResHotCities.HotCitiesBean unlimitedCity = new ResHotCities.HotCitiesBean("不限");
                        hotCities.add(0, unlimitedCity);
                        cityAdapter.setData(hotCities);
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException e) {
                Logger.print((Object) e.getDisplayMessage());
            }
        });

        cityPopup = new PopupWindow(cityPopupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cityPopup.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.white)));
        cityPopup.setAnimationStyle(R.style.filter_anim);
        cityPopup.setOutsideTouchable(true);
        cityPopup.setFocusable(true);
    }

    /**
     * Builds the price/area popup. Choosing a category shows the inputs and preset buttons and
     * fills them through updatePriceOptions. The reset button hides the section again and clears
     * the request's price/area fields through setPriceAreaVisibility.
     */
    private void initPriceAreaPopup() {
        final View priceAreaLayout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_price_area_popup, null);
        priceAreaView = priceAreaLayout.findViewById(R.id.nsv_price_area_popup_layout);
        priceButtonLayout = (MultiRadioLayout) priceAreaLayout.findViewById(R.id.mrl_price_button_price_area_popup_layout);
        priceButtonLayout.setCancelAble(true);
        areaButtonLayout = (MultiRadioLayout) priceAreaLayout.findViewById(R.id.mrl_area_button_price_area_popup_layout);
        areaButtonLayout.setCancelAble(true);
        priceTypeGroup = (RadioGroup) priceAreaLayout.findViewById(R.id.rg_tags_price_area_popup_layout);
        priceTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (ClickUtils.isFastClick()) return;
                // The lease/sale type is read from the request, not from the user setting, so the
                // presets follow the value the request will actually be sent with.
                int userSaleType = estateRequest.getLeaseSaleAudit();
                // The price and area section stays hidden until a category is picked, and the
                // first pick reveals it.
                if (priceAreaView.getVisibility() == View.GONE) {
                    setPriceAreaVisibility(View.VISIBLE);
                }
                // Categories map to codes 0 factory, 1 office, 2 land and 3 house.
                // getSelectedPriceType returns the same codes on confirm.
                if (checkedId == R.id.rb_factory_price_area_popup_layout) {
                    //厂房
                    updatePriceOptions(0, userSaleType, priceAreaLayout);
                } else if (checkedId == R.id.rb_office_price_area_popup_layout) {
                    //写字楼
                    updatePriceOptions(1, userSaleType, priceAreaLayout);
                } else if (checkedId == R.id.rb_land_price_area_popup_layout) {
                    //土地
                    updatePriceOptions(2, userSaleType, priceAreaLayout);
                } else if (checkedId == R.id.rb_house_price_area_popup_layout) {
                    //住宅
                    updatePriceOptions(3, userSaleType, priceAreaLayout);
                }
                // While a category is chosen the popup uses the tab background colour. The reset
                // button switches it back to white.
                priceAreaLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.tab_background));
            }
        });
        priceMinInput = (EditText) priceAreaLayout.findViewById(R.id.et_price_min_price_area_popup_layout);
        priceMaxInput = (EditText) priceAreaLayout.findViewById(R.id.et_price_max_price_area_popup_layout);
        areaMinInput = (EditText) priceAreaLayout.findViewById(R.id.et_area_min_price_area_popup_layout);
        areaMaxInput = (EditText) priceAreaLayout.findViewById(R.id.et_area_max_price_area_popup_layout);
        confirmPriceButton = (TextView) priceAreaLayout.findViewById(R.id.tv_confirm_price_area_popup_layout);
        resetPriceButton = (TextView) priceAreaLayout.findViewById(R.id.tv_reset_price_area_popup_layout);
        resetPriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset acts only while the section is visible. It neither reloads nor closes the
                // popup; the request's fields are cleared inside setPriceAreaVisibility.
                if (priceAreaView.getVisibility() == View.VISIBLE) {
                    setPriceAreaVisibility(View.GONE);
                    priceAreaLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }

            }
        });
        priceAreaPopup = new PopupWindow(priceAreaLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        priceAreaPopup.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.white)));
        priceAreaPopup.setAnimationStyle(R.style.filter_anim);
        priceAreaPopup.setOutsideTouchable(true);
        priceAreaPopup.setFocusable(true);
    }

    /**
     * Builds the six choice groups of the "more" popup. Each group can be deselected by tapping
     * again, because of setCancelAble(true).
     */
    private void initMorePopup() {
        View morePopupLayout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_more_popup, null);
        statusLayout = (MultiRadioLayout) morePopupLayout.findViewById(R.id.mrl_status_popup_layout);
        statusLayout.setCancelAble(true);

        List<MultiRadioItem> statusItems = new ArrayList<>();
        int userSaleType = UserUtils.getLeaseSaleType(context);
        // Lease and sale use different status values: 0, 2, 1, 3 for lease and 4, 5, 6 for sale.
        // For example, "部分出租" is listed second but carries the value 2.
        if (userSaleType == 0) {
            statusItems.add(new MultiRadioItem("待租", 0));
            statusItems.add(new MultiRadioItem("部分出租", 2));
            statusItems.add(new MultiRadioItem("已租", 1));
            statusItems.add(new MultiRadioItem("不可推", 3));
        } else {
            statusItems.add(new MultiRadioItem("待售", 4));
            statusItems.add(new MultiRadioItem("已售", 5));
            statusItems.add(new MultiRadioItem("不可推", 6));
        }
        statusLayout.setDatas(statusItems);
        factoryStructureLayout = (MultiRadioLayout) morePopupLayout.findViewById(R.id.mrl_factory_structure_popup_layout);
        factoryStructureLayout.setCancelAble(true);

        List<MultiRadioItem> factoryStructureItems = new ArrayList<>();
        factoryStructureItems.add(new MultiRadioItem("标准厂房", 0));
        factoryStructureItems.add(new MultiRadioItem("钢结构", 1));
        factoryStructureItems.add(new MultiRadioItem("铁皮房", 2));
        factoryStructureLayout.setDatas(factoryStructureItems);

        factoryFloorsLayout = (MultiRadioLayout) morePopupLayout.findViewById(R.id.mrl_factory_floors_popup_layout);
        factoryFloorsLayout.setCancelAble(true);
        // The factory floor options come from AddEstateData instead of being listed here.
        factoryFloorsLayout.setDatas(AddEstateData.getFactoryFloorItems());

        decorationLayout = (MultiRadioLayout) morePopupLayout.findViewById(R.id.mrl_house_decoration_popup_layout);
        decorationLayout.setCancelAble(true);

        List<MultiRadioItem> decorationItems = new ArrayList<>();
        // The decoration options are copied only when AddEstateData returns a non-empty list;
        // otherwise the group is left with no options.
        List<MultiRadioItem> decorationChongZhiItems = AddEstateData.getDecorateDegreeList();
        if (decorationChongZhiItems != null && decorationChongZhiItems.size() != 0) {
            decorationItems.addAll(decorationChongZhiItems);
        }

        decorationLayout.setDatas(decorationItems);

        houseFloorsLayout = (MultiRadioLayout) morePopupLayout.findViewById(R.id.mrl_house_floors_popup_layout);
        houseFloorsLayout.setCancelAble(true);

        List<MultiRadioItem> houseFloorItems = new ArrayList<>();
        houseFloorItems.add(new MultiRadioItem("低楼层", 0));
        houseFloorItems.add(new MultiRadioItem("中楼层", 1));
        houseFloorItems.add(new MultiRadioItem("高楼层", 2));
        houseFloorsLayout.setDatas(houseFloorItems);

        otherLayout = (MultiRadioLayout) morePopupLayout.findViewById(R.id.mrl_other);
        otherLayout.setCancelAble(true);
        ArrayList<MultiRadioItem> otherItems = new ArrayList<>();

        // The two "other" options carry 1 and 2, which are the values the confirm handler compares
        // getSelectIndex against.
        otherItems.add(new MultiRadioItem("本行闲置", 1));
        otherItems.add(new MultiRadioItem("本行", 2));
        otherLayout.setDatas(otherItems);
        //是否有已经设置好的
        if (freeOnly) otherLayout.selectByIndex(1);
        else if (branchOnly) otherLayout.selectByIndex(2);
        resetMoreButton = (TextView) morePopupLayout.findViewById(R.id.tv_reset_more_popup_layout);
        confirmMoreButton = (TextView) morePopupLayout.findViewById(R.id.tv_confirm_more_popup_layout);

        morePopup = new PopupWindow(morePopupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopup.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.white)));
        morePopup.setAnimationStyle(R.style.filter_anim);
        morePopup.setOutsideTouchable(true);
        morePopup.setFocusable(true);
    }

    /**
     * Rebuilds the popup for one category and lease/sale mode. It clears the four inputs, sets the
     * price and area titles, and loads new preset buttons. Each preset's unit string is "min,max",
     * with "#" marking an open end that the select listeners turn into an empty input. Item ids
     * run from 1 to 52 without repeating across categories.
     */
    private void updatePriceOptions(int type, int userSaleType, final View parent) {
        List<MultiRadioItem> priceItems = new ArrayList<>();
        List<MultiRadioItem> areaItems = new ArrayList<>();
        priceMinInput.setText(null);
        priceMaxInput.setText(null);
        areaMinInput.setText(null);
        areaMaxInput.setText(null);
        switch (type) {
            case 0: {
                //厂房
                if (userSaleType == 0) {
                    ((TextView) parent.findViewById(R.id.tv_price_title_price_area_popup_layout)).setText("单价（元/㎡·月）");
                    ((TextView) parent.findViewById(R.id.tv_area_title_price_area_popup_layout)).setText("面积（㎡）");
                    // For example, "15-20" carries "15,20" and fills min 15 and max 20, while
                    // "15以下" carries "#,15" and leaves min empty.
                    priceItems.add(new MultiRadioItem("15以下", 1, "#,15"));
                    priceItems.add(new MultiRadioItem("15-20", 2, "15,20"));
                    priceItems.add(new MultiRadioItem("20-25", 3, "20,25"));
                    priceItems.add(new MultiRadioItem("25以上", 4, "25,#"));
                } else {
                    ((TextView) parent.findViewById(R.id.tv_price_title_price_area_popup_layout)).setText("单价（元/㎡）");
                    ((TextView) parent.findViewById(R.id.tv_area_title_price_area_popup_layout)).setText("建筑总面积（㎡）");
                    priceItems.add(new MultiRadioItem("6000以下", 5, "#,6000"));
                    priceItems.add(new MultiRadioItem("6000-8000", 6, "6000,8000"));
                    priceItems.add(new MultiRadioItem("8000-12000", 7, "8000,12000"));
                    priceItems.add(new MultiRadioItem("12000以上", 8, "12000,#"));
                }

                areaItems.add(new MultiRadioItem("1000㎡以下", 9, "#,1000"));
                areaItems.add(new MultiRadioItem("1000-2000 ㎡", 10, "1000,2000"));
                areaItems.add(new MultiRadioItem("2000-3000 ㎡", 11, "2000,3000"));
                areaItems.add(new MultiRadioItem("3000-5000 ㎡", 12, "3000,5000"));
                areaItems.add(new MultiRadioItem("5000㎡ 以上", 13, "5000,#"));
            }
            break;
            case 1: {
                //写字楼
                if (userSaleType == 0) {
                    ((TextView) parent.findViewById(R.id.tv_price_title_price_area_popup_layout)).setText("单价（元/㎡·月）");
                    ((TextView) parent.findViewById(R.id.tv_area_title_price_area_popup_layout)).setText("面积（㎡）");
                    priceItems.add(new MultiRadioItem("50以下", 14, "#,50"));
                    priceItems.add(new MultiRadioItem("50-100", 15, "50,100"));
                    priceItems.add(new MultiRadioItem("100-200", 16, "100,200"));
                    priceItems.add(new MultiRadioItem("200以上", 17, "200,#"));
                } else {
                    ((TextView) parent.findViewById(R.id.tv_price_title_price_area_popup_layout)).setText("单价（元/㎡）");
                    ((TextView) parent.findViewById(R.id.tv_area_title_price_area_popup_layout)).setText("面积（㎡）");
                    priceItems.add(new MultiRadioItem("6000以下", 18, "#,6000"));
                    priceItems.add(new MultiRadioItem("6000-8000", 19, "6000,8000"));
                    priceItems.add(new MultiRadioItem("8000-12000", 20, "8000,12000"));
                    priceItems.add(new MultiRadioItem("12000以上", 21, "12000,#"));
                }

                //写字楼面积选项与厂房面积选项不同
                areaItems.add(new MultiRadioItem("100㎡以下", 22, "#,100"));
                areaItems.add(new MultiRadioItem("100-200 ㎡", 23, "100,200"));
                areaItems.add(new MultiRadioItem("200-500 ㎡", 24, "200,500"));
                areaItems.add(new MultiRadioItem("500-1000 ㎡", 25, "500,1000"));
                areaItems.add(new MultiRadioItem("1000㎡ 以上", 26, "1000,#"));
            }
            break;
            case 2: {
                //土地
                if (userSaleType == 0) {
                    ((TextView) parent.findViewById(R.id.tv_price_title_price_area_popup_layout)).setText("总价（万元/年）");
                    ((TextView) parent.findViewById(R.id.tv_area_title_price_area_popup_layout)).setText("面积（1亩=666.67㎡）");
                    priceItems.add(new MultiRadioItem("800以下", 27, "#,800"));
                    priceItems.add(new MultiRadioItem("800-2000", 28, "800,2000"));
                    priceItems.add(new MultiRadioItem("2000-5000", 29, "2000,5000"));
                    priceItems.add(new MultiRadioItem("5000以上", 30, "5000,#"));
                } else {
                    ((TextView) parent.findViewById(R.id.tv_price_title_price_area_popup_layout)).setText("总价（万元）");
                    ((TextView) parent.findViewById(R.id.tv_area_title_price_area_popup_layout)).setText("面积（1亩=666.67㎡）");
                    priceItems.add(new MultiRadioItem("10以下", 31, "#,10"));
                    priceItems.add(new MultiRadioItem("10-30", 32, "10,30"));
                    priceItems.add(new MultiRadioItem("30-80", 33, "30,80"));
                    priceItems.add(new MultiRadioItem("80以上", 34, "80,#"));
                }

                //土地面积选项
                areaItems.add(new MultiRadioItem("20亩以下", 35, "#,20"));
                areaItems.add(new MultiRadioItem("20亩-50亩", 36, "20,50"));
                areaItems.add(new MultiRadioItem("50亩-100亩", 37, "50,100"));
                areaItems.add(new MultiRadioItem("100亩-200亩", 38, "100,200"));
                areaItems.add(new MultiRadioItem("200亩以上", 39, "200,#"));
            }
            break;
            case 3: {
                //住宅
                if (userSaleType == 0) {
                    ((TextView) parent.findViewById(R.id.tv_price_title_price_area_popup_layout)).setText("单价（元/㎡·月）");
                    ((TextView) parent.findViewById(R.id.tv_area_title_price_area_popup_layout)).setText("面积（㎡）");
                    priceItems.add(new MultiRadioItem("100以下", 40, "#,100"));
                    priceItems.add(new MultiRadioItem("100-300", 41, "100,300"));
                    priceItems.add(new MultiRadioItem("300-600", 42, "300,600"));
                    priceItems.add(new MultiRadioItem("600以上", 43, "600,#"));
                } else {
                    ((TextView) parent.findViewById(R.id.tv_price_title_price_area_popup_layout)).setText("单价（元/㎡）");
                    ((TextView) parent.findViewById(R.id.tv_area_title_price_area_popup_layout)).setText("面积（㎡）");
                    priceItems.add(new MultiRadioItem("8000以下", 44, "#,8000"));
                    priceItems.add(new MultiRadioItem("8000-20000", 45, "8000,20000"));
                    priceItems.add(new MultiRadioItem("20000-30000", 46, "20000,30000"));
                    priceItems.add(new MultiRadioItem("30000以上", 47, "30000,#"));
                }

                areaItems.add(new MultiRadioItem("100㎡以下", 48, "#,100"));
                areaItems.add(new MultiRadioItem("100-200 ㎡", 49, "100,200"));
                areaItems.add(new MultiRadioItem("200-500 ㎡", 50, "200,500"));
                areaItems.add(new MultiRadioItem("500-1000 ㎡", 51, "500,1000"));
                areaItems.add(new MultiRadioItem("1000㎡ 以上", 52, "1000,#"));
            }
            break;
        }

        // Old selections are reset before the new lists are set, so no preset from the previous
        // category stays selected.
        priceButtonLayout.resetItems();
        priceButtonLayout.setDatas(priceItems);
        areaButtonLayout.resetItems();
        areaButtonLayout.setDatas(areaItems);
    }

    /**
     * Hiding the section also clears the category, the preset buttons, the inputs and all five
     * price/area request fields. Showing it only changes visibility.
     */
    private void setPriceAreaVisibility(int visibility) {
        if (visibility == View.GONE) {
            priceTypeGroup.clearCheck();
            priceButtonLayout.resetItems();
            areaButtonLayout.resetItems();
            priceMinInput.setText("");
            priceMaxInput.setText("");
            areaMinInput.setText("");
            areaMaxInput.setText("");

            // With all five fields null, the popup's dismiss handler treats the price/area filter
            // as inactive and turns its filter bar item off.
            estateRequest.setHouseCategory(null);
            estateRequest.setHousePriceMin(null);
            estateRequest.setHousePriceMax(null);
            estateRequest.setHouseAreaMin(null);
            estateRequest.setHouseAreaMax(null);
        }
        priceAreaView.setVisibility(visibility);
    }

    private void setupCityListeners() {
        cityAdapter.setOnItemClickListener(new CityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                HashMap<String, Object> analyticsMap = new HashMap<>(); //Analytics埋点
                // The adapter is given the new position and redrawn before the branch below runs,
                // so the highlight moves even when the popup then closes.
                selectedIndexes[0] = position;
                cityAdapter.setSelectedIndex(selectedIndexes[0]);
                cityAdapter.notifyDataSetChanged();
                // Choosing "不限" at position 0 clears the district, hides the district list and
                // closes the popup. cityName is taken from that placeholder entry, and the dismiss
                // listener then runs the reload.
                if (selectedIndexes[0] == 0) {//选择不限，直接查询该城市
                    estateRequest.setAreaName(null);
                    districtList.setVisibility(View.GONE);
                    selectedIndexes[1] = -1;
                    districtAdapter.setSelectedIndex(selectedIndexes[1]);
                    estateRequest.setCityName(hotCities.get(position).getName());
                    analyticsMap.put("zone", estateRequest.getCityName());
                    analytics.trackEventWithParams(context, "Access_PropertySearch_Select", analyticsMap);
                    cityPopup.dismiss();
                } else {
                    // Choosing a real city fills the district list with its children under a
                    // leading "不限" entry and sets cityName, but keeps the popup open so that a
                    // district can be picked.
                    districtList.setVisibility(View.VISIBLE);
                    subCities.clear();
                    subCities.addAll(hotCities.get(position).getChilds());
                    ResHotCities.HotCitiesBean.ChildsBean unlimitedArea = new ResHotCities.HotCitiesBean.ChildsBean("不限");
                    subCities.add(0, unlimitedArea);
                    districtAdapter.setData(subCities);
                    estateRequest.setCityName(hotCities.get(position).getName());
                    analyticsMap.put("zone", estateRequest.getCityName());
                    analytics.trackEventWithParams(context, "Access_PropertySearch_Select", analyticsMap);
                }
            }
        });
        districtAdapter.setOnItemClickListener(new DistrictAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                HashMap<String, Object> analyticsMap = new HashMap<>(); //Analytics埋点
                selectedIndexes[1] = position;
                districtAdapter.setSelectedIndex(selectedIndexes[1]);
                districtAdapter.notifyDataSetChanged();
                // District position 0 is the "不限" placeholder. The dismiss handler then labels the
                // filter with the city name instead of the district name.
                String district = subCities.get(position).getName();
                estateRequest.setAreaName(district);
                analyticsMap.put("zone", estateRequest.getAreaName());
                analytics.trackEventWithParams(context, "Access_PropertySearch_Select", analyticsMap);
                cityPopup.dismiss();
            }
        });

        // This runs however the popup closes (tapping outside, or either selection path), so it
        // both updates the label and decides whether to reload.
        cityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                if (coverView.getVisibility() == View.VISIBLE) {
                    coverView.setVisibility(View.GONE);
                    coverView.startAnimation(animation);
                }

                // For example, city "X" with district "不限" or no district shows "X", while city
                // "X" with district "Y" shows "Y".
                if (estateRequest.getCityName() != null) {
                    if (estateRequest.getAreaName() == null || estateRequest.getAreaName().equals("不限")) {
                        //"选择全市"时直接显示筛选城市名；
                        filterBar.setFilterItemContent(1, estateRequest.getCityName());
                    } else {
                        filterBar.setFilterItemContent(1, estateRequest.getAreaName());
                    }
                } else {
                    //未选择区域
                    filterBar.setFilterItemStatus(1, false);
                }

                // Opening and closing the popup without changing anything gives the same string as
                // the last successful load, so no request is sent.
                if (estateRequest.toString().equals(lastRequestJson)) {
                    return;
                }

                // Any change, including choosing a city and then tapping outside before picking a
                // district, reloads from page one.
                estateRequest.setCurrentPage(DEFAULT_PAGE);
                loadEstates(true, true);
            }
        });
    }

    private void setupPriceAreaListeners() {
        priceButtonLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                // A selected preset fills the inputs from its "min,max" unit, and a deselected one
                // clears them.
                if (item.isSelected()) {
                    String[] priceRange = item.getUnit().split(",");
                    priceMinInput.setText("#".equals(priceRange[0]) ? "" : priceRange[0]);
                    priceMaxInput.setText("#".equals(priceRange[1]) ? "" : priceRange[1]);
                    KeyboardUtils.hideSoftInput(priceButtonLayout);
                } else {
                    priceMinInput.setText("");
                    priceMaxInput.setText("");
                }
                // Focus is cleared so that the next tap into an input fires the focus listener
                // below. That listener deselects the preset, because the user is about to type
                // their own bound.
                priceMinInput.clearFocus();
                priceMaxInput.clearFocus();
            }
        });
        priceMinInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Typing a custom price deselects any preset, so a highlighted button never shows
                // a range the inputs no longer hold.
                if (hasFocus) {
                    priceButtonLayout.resetItems();
                }
            }
        });
        priceMaxInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    priceButtonLayout.resetItems();
                }
            }
        });

        areaButtonLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                if (item.isSelected()) {
                    String[] areaRange = item.getUnit().split(",");
                    areaMinInput.setText("#".equals(areaRange[0]) ? "" : areaRange[0]);
                    areaMaxInput.setText("#".equals(areaRange[1]) ? "" : areaRange[1]);
                    KeyboardUtils.hideSoftInput(areaButtonLayout);
                } else {
                    areaMinInput.setText("");
                    areaMaxInput.setText("");
                }

                areaMinInput.clearFocus();
                areaMaxInput.clearFocus();
            }
        });
        areaMinInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    areaButtonLayout.resetItems();
                }
            }
        });
        areaMaxInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    areaButtonLayout.resetItems();
                }
            }
        });

        confirmPriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button copies the popup into the request. houseCategory is null when
                // no category is checked, and blank inputs become null through getTrimmedText. It
                // then reloads from page one and closes the popup.
                estateRequest.setHouseCategory(getSelectedPriceType());
                estateRequest.setHousePriceMin(getTrimmedText(priceMinInput));
                estateRequest.setHousePriceMax(getTrimmedText(priceMaxInput));
                estateRequest.setHouseAreaMin(getTrimmedText(areaMinInput));
                estateRequest.setHouseAreaMax(getTrimmedText(areaMaxInput));
                estateRequest.setCurrentPage(DEFAULT_PAGE);
                loadEstates(true, true);
                //关闭popup
                priceAreaPopup.dismiss();
            }
        });

        priceAreaPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_out);

                if (coverView.getVisibility() == View.VISIBLE) {
                    coverView.setVisibility(View.GONE);
                    coverView.startAnimation(animation);
                }

                // When all five fields are null, the section is collapsed and the filter item is
                // turned off. Otherwise the item stays active.
                if (estateRequest.getHouseCategory() == null
                        && estateRequest.getHousePriceMin() == null
                        && estateRequest.getHousePriceMax() == null
                        && estateRequest.getHouseAreaMin() == null
                        && estateRequest.getHouseAreaMax() == null) {
                    setPriceAreaVisibility(View.GONE);
                    filterBar.setFilterItemStatus(11, false);
                }
            }
        });
    }

    private void setupMoreListeners() {
        resetMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flags are cleared before resetMoreFilters runs, because that method reads
                // them to decide whether to clear the "other" group and reset the label. Reset
                // reloads at once but leaves the popup open.
                freeOnly = false;
                branchOnly = false;
                estateRequest.setFree(null);
                estateRequest.setCurrentOffice(null);
                resetMoreFilters();
                estateRequest.setCurrentPage(DEFAULT_PAGE);
                loadEstates(true, true);
            }
        });
        confirmMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each group follows the same pattern: a selection writes its getSelectIndex value
                // into its request field and logs its text to analytics, and no selection writes
                // null so that an earlier value is dropped.
                if (statusLayout.getSelectItem() != null) {
                    estateRequest.setHouseStatus(statusLayout.getSelectIndex());
                    //更多 status 事件
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("status", statusLayout.getSelectItem().getText());
                    analytics.trackEventWithParams(context, "Access_PropertySearch_Select", map);
                } else {
                    estateRequest.setHouseStatus(null);
                }

                if (factoryStructureLayout.getSelectItem() != null) {
                    estateRequest.setStructure(factoryStructureLayout.getSelectIndex());
                    //更多 factory_structure 事件
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("factory_structure", factoryStructureLayout.getSelectItem().getText());
                    analytics.trackEventWithParams(context, "Access_PropertySearch_Select", map);
                } else {
                    estateRequest.setStructure(null);
                }

                if (factoryFloorsLayout.getSelectItem() != null) {
                    estateRequest.setFloorStatus(factoryFloorsLayout.getSelectIndex());
                    //更多 factory_floor 事件
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("factory_floor", factoryFloorsLayout.getSelectItem().getText());
                    analytics.trackEventWithParams(context, "Access_PropertySearch_Select", map);
                } else {
                    estateRequest.setFloorStatus(null);
                }

                if (decorationLayout.getSelectItem() != null) {
                    estateRequest.setFitmentStatus(decorationLayout.getSelectIndex());
                    //更多 decoration 事件
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("decoration", decorationLayout.getSelectItem().getText());
                    analytics.trackEventWithParams(context, "Access_PropertySearch_Select", map);
                } else {
                    estateRequest.setFitmentStatus(null);
                }

                if (houseFloorsLayout.getSelectItem() != null) {
                    estateRequest.setFloorGrade(houseFloorsLayout.getSelectIndex());
                    //更多 floor 事件
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("floor", houseFloorsLayout.getSelectItem().getText());
                    analytics.trackEventWithParams(context, "Access_PropertySearch_Select", map);
                } else {
                    estateRequest.setFloorGrade(null);
                }

                // The "other" choices exclude each other in the request: 1 sets free to 1 and
                // clears currentOffice, 2 sets currentOffice to 0 and clears free. The flags are
                // updated to match for the dismiss handler and resetMoreFilters.
                if (otherLayout.getSelectItem() != null) {
                    if (otherLayout.getSelectIndex() == 1) {
                        estateRequest.setFree(otherLayout.getSelectIndex());
                        estateRequest.setCurrentOffice(null);

                        freeOnly = true;
                        branchOnly = false;
                    } else if (otherLayout.getSelectIndex() == 2) {
                        estateRequest.setCurrentOffice(0);
                        estateRequest.setFree(null);

                        freeOnly = false;
                        branchOnly = true;
                    }
                } else {
                    estateRequest.setFree(null);
                    estateRequest.setCurrentOffice(null);

                    freeOnly = false;
                    branchOnly = false;
                }
                //关闭popup
                morePopup.dismiss();
                estateRequest.setCurrentPage(DEFAULT_PAGE);
                loadEstates(true, true);
            }
        });

        morePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_out);

                if (coverView.getVisibility() == View.VISIBLE) {
                    coverView.setVisibility(View.GONE);
                    coverView.startAnimation(animation);
                }

                // The free and current-office filters are not part of this check. Their state is
                // carried by freeOnly and branchOnly, which resetMoreFilters reads to keep the
                // "other" selection and its label. houseCategory is not part of it either, because
                // it is set by the price/area popup.
                if (estateRequest.getHouseStatus() == null
                        && estateRequest.getStructure() == null
                        && estateRequest.getFloorStatus() == null
                        && estateRequest.getFitmentStatus() == null
                        && estateRequest.getFloorGrade() == null) {
                    // Only the five attribute fields are checked. With none of them set,
                    // resetMoreFilters clears the groups and restores the label, still keeping the
                    // "other" choice when a flag is set.
                    resetMoreFilters();
                } else {
                    filterBar.setFilterItemStatus(12, true);

                    List<String> selectedItems = new ArrayList<>();
                    if (statusLayout.hasSelected()) {
                        selectedItems.add(statusLayout.getSelectText());
                    }

                    if (factoryStructureLayout.hasSelected()) {
                        selectedItems.add(factoryStructureLayout.getSelectText());
                    }

                    if (factoryFloorsLayout.hasSelected()) {
                        selectedItems.add(factoryFloorsLayout.getSelectText());
                    }

                    if (decorationLayout.hasSelected()) {
                        selectedItems.add(decorationLayout.getSelectText());
                    }

                    if (houseFloorsLayout.hasSelected()) {
                        selectedItems.add(houseFloorsLayout.getSelectText());
                    }

                    if (otherLayout.hasSelected()) {
                        selectedItems.add(otherLayout.getSelectText());
                    }

                    // The label shows the one selected choice, for example "待租", or "更多" when
                    // several are selected (for example "待租" plus "本行").
                    if (selectedItems.size() == 1) {
                        //只选了一个属性，显示筛选条件名
                        filterBar.setFilterItemContent(12, selectedItems.get(0));
                    } else {
                        //不显示，直接显示“更多”
                        filterBar.setFilterItemContent(12, "更多");
                    }
                }
            }
        });
    }

    /**
     * Clears the five attribute fields in the request and resets their groups. It does not touch
     * free or currentOffice in the request; callers update those and the flags before calling it.
     */
    private void resetMoreFilters() {
        estateRequest.setHouseStatus(null);
        estateRequest.setStructure(null);
        estateRequest.setFloorStatus(null);
        estateRequest.setFitmentStatus(null);
        estateRequest.setFloorGrade(null);

        statusLayout.resetItems();
        factoryStructureLayout.resetItems();
        factoryFloorsLayout.resetItems();
        decorationLayout.resetItems();
        houseFloorsLayout.resetItems();
        if (!freeOnly && !branchOnly) {
            //没有选其他
            filterBar.setFilterItemContent(12, "更多");
            filterBar.setFilterItemStatus(12, false);
            otherLayout.resetItems();
        } else {
            // With a flag still set, the "other" group keeps its selection and the filter item
            // stays labelled with that choice.
            filterBar.setFilterItemContent(12, otherLayout.getSelectText());
        }
    }

    /**
     * Turns the checked radio button into the category code 0 to 3, or null when no button is
     * checked. The confirm handler sends that null as "no category".
     */
    private Integer getSelectedPriceType() {
        if (priceTypeGroup.getCheckedRadioButtonId() == R.id.rb_factory_price_area_popup_layout) {
            return 0;
        } else if (priceTypeGroup.getCheckedRadioButtonId() == R.id.rb_office_price_area_popup_layout) {
            return 1;
        } else if (priceTypeGroup.getCheckedRadioButtonId() == R.id.rb_land_price_area_popup_layout) {
            return 2;
        } else if (priceTypeGroup.getCheckedRadioButtonId() == R.id.rb_house_price_area_popup_layout) {
            return 3;
        }

        return null;
    }

    /**
     * Whitespace-only or empty input becomes null, so the field is left out of the filter; "  20 "
     * becomes "20".
     */
    private String getTrimmedText(EditText editText) {
        if (StringUtils.isEmpty(editText.getText().toString().trim())) {
            return null;
        } else {
            return editText.getText().toString().trim();
        }
    }

    /**
     * Builds the sort dialog with labels for lease or sale and flags 0 to 6. "默认排序" (flag 0) is
     * created with the third argument true.
     */
    private void initSortPopup(boolean isLease) {
        List<SortItem> items = new ArrayList<>();
        items.add(new SortItem(isLease ? "面积从小到大" : "占地面积从小到大", 3));
        items.add(new SortItem(isLease ? "面积从大到小" : "占地面积从大到小", 4));
        items.add(new SortItem(isLease ? "租金从低到高" : "售价从低到高", 5));
        items.add(new SortItem(isLease ? "租金从高到低" : "售价从高到低", 6));
        items.add(new SortItem("最新跟进时间由近到远", 1));
        items.add(new SortItem("最新跟进时间由远到近", 2));
        items.add(new SortItem("默认排序", 0, true));


        sortPopup = new SortDialog(context, items, null);
        sortPopup.setCanceledOnTouchOutside(true);
        sortPopup.setShowTitle(false).setShowDivider(true).setLayoutAnimation(null)
                .setOnPopupDismissListener(new SortDialog.OnPopupDismissListener() {
                    @Override
                    public void onPopupDismiss() {
                        // The dialog's own popup-dismiss callback closes the dialog.
                        sortPopup.dismiss();
                    }
                });
        sortPopup.setOnSortItemClickListener(new OnSortItemClickListener() {
            @Override
            public void onSortItemClick(AdapterView<?> parent, View view, SortItem item, int position) {
                // Flag 0 is sent as null, so default ordering adds no sort parameter. Choosing
                // "租金从低到高" sends 5 and reloads from page one.
                estateRequest.setSortFlag(0 == item.getSortFlag() ? null : item.getSortFlag());
                sortPopup.dismiss();
                estateRequest.setCurrentPage(DEFAULT_PAGE);
                loadEstates(true, true);
            }
        });
    }

    private void setupEmpty() {
    }

}
