/*
 * Shows a pull-to-refresh list of property listings and drives it from one ReqEstateList request
 * object. A search keyword, three drop-down filter popups and a sort dialog each write their
 * choices into that request. When a popup closes, its dismiss listener compares the request's
 * toString with the snapshot taken after the last successful load, and reloads from page one only
 * when they differ. loadEstates sends the request through ApiClient and then either replaces or
 * appends rows. It also switches the list between two-way and pull-from-start-only modes and
 * advances the page number while more pages remain. Statistics events record filter selections,
 * opened details and time spent on the screen.
 */
package com.quanotor.business.property.searchestate;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.orhanobut.logger.e;
import com.quanotor.business.property.SearchEstateFragment;
import com.quanotor.business.property.addestate.EstateOptionsProvider;
import com.quanotor.business.property.estatedetail.EstateDetailFragment;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.CommonFilterBean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqEstateList;
import com.quanotor.partner.common_lib.ReqHotCities;
import com.quanotor.partner.common_lib.ResEstateList;
import com.quanotor.partner.common_lib.ResHotCities;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase.Mode;
import com.quanotor.partner.corelib.typeface.TextViewFont;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.ItemSelectDialog;
import com.quanotor.partner.event.SearchEstateEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.api.ApiClient;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.widget.SearchFilterBar;
import com.quanotor.partner.widget.flexbox.MultiRadioLayout;
import com.quanotor.partner.widget.flexbox.RadioItem;
import com.quanotor.partner.widget.popwindow.FilterPopupAdapter;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * Routed fragment built on AbsPullRefreshFragment. initData uses filterBar and searchBarText,
 * which initViews looks up, and bindListeners uses the popups and adapters that initViews builds,
 * so initViews has to run before both of them.
 */
@Route(path = "/SearchDiscFragment/SearchDiscFragment")
public class SearchEstateListFragment extends AbsPullRefreshFragment {

    //==================================================
    // Views
    //==================================================

    private View coverView;

    private ImageView backIcon;
    private TextView searchBarText;
    private ImageView collectionIcon;
    private SearchFilterBar filterBar;

    private ImageView sortIcon;

    private PopupWindow categoryPopup;
    private RecyclerView commonListView;
    private FilterPopupAdapter commonListAdapter;

    /**
     * Two-level region picker: the left list holds hotCities and the right list holds the
     * childCities of the tapped city.
     */
    private PopupWindow placePopup;
    private RecyclerView titlePlaceView;
    private RecyclerView subtitlePlaceView;
    private TitlePlaceAdapter titlePlaceAdapter;
    private SubCityAdapter subCityAdapter;

    /**
     * The price/area popup keeps priceAreaContent hidden until a category radio button is checked;
     * hiding it again wipes every price and area input.
     */
    private PopupWindow priceAreaPopup;
    private LinearLayout priceAreaContent;
    private RadioGroup priceTagGroup;
    private MultiRadioLayout priceButtonLayout;
    private MultiRadioLayout areaButtonLayout;
    private EditText maxPriceEdit;
    private EditText minPriceEdit;
    private EditText minAreaEdit;
    private EditText maxAreaEdit;
    private TextView resetPriceView;
    private TextView confirmPriceView;

    /**
     * The "more" popup has six single-choice groups, and each one writes one field of
     * estateRequest.
     */
    private PopupWindow morePopup;
    private MultiRadioLayout statusLayout;
    private MultiRadioLayout estateTypeLayout;
    private MultiRadioLayout factoryStructureLayout;
    private MultiRadioLayout factoryFloorsLayout;
    private MultiRadioLayout decorationLayout;
    private MultiRadioLayout houseFloorsLayout;
    private TextView resetMoreView;
    private TextView confirmMoreView;

    @Override
    protected Mode getPullMode() {
        return Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_estate_list_search;
    }

    @Override
    protected void initViews() {
        setHeaderVisible(false);

        coverView = findView(R.id.cover_search_estate_list_fragment);
        initCategoryPopup();
        initPlacePopup();
        initPriceAreaPopup();
        initMorePopup();
        backIcon = (ImageView) findView(R.id.iv_back_search_estate_list_fragment);
        searchBarText = (TextView) findView(R.id.tv_search_bar_search_estate_list_fragment);
        collectionIcon = (ImageView) findView(R.id.iv_collection_search_estate_list_fragment);
        filterBar = (SearchFilterBar) findView(R.id.search_filter_bar_search_estate_list_fragment);
        sortIcon = (ImageView) findView(R.id.iv_sort_estate_list_fragment);
    }

    /**
     * Page number 1. Writing it to currentPage restarts paging, and loadEstates compares against
     * it to decide whether to show the result-count toast.
     */
    private static final int STATE_INITIAL = 1;

    // 过滤条件和过滤请求参数
    private List<ResHotCities.HotCitiesBean> hotCities = new ArrayList<>();
    /**
     * Children of the city chosen in the region popup, with a "不限" entry prepended at index 0 each
     * time it is rebuilt.
     */
    private List<ResHotCities.HotCitiesBean.ChildsBean> childCities = new ArrayList<>();
    /**
     * Index 0 is the position in hotCities and index 1 the position in childCities; -1 means
     * nothing is chosen. The place dismiss listener also treats null as nothing chosen.
     */
    private Integer[] selectedCityIndex = {-1, -1};
    /**
     * The single mutable request shared by the keyword, paging, every filter and the sort dialog.
     * It is created in initData, and every listener assumes it is already non-null.
     */
    private ReqEstateList estateRequest;
    /**
     * The request's toString taken after the last successful load. It stays null until the first
     * success, so any popup dismissed before then always triggers a reload.
     */
    private String lastRequestKey;

    // 设置数据
    private EstateListAdapter estateAdapter;
    /**
     * The same list instance is handed to EstateListAdapter, so rows are cleared and added in
     * place and then announced with notifyDataSetChanged. Replacing the list object would leave
     * the adapter showing stale rows.
     */
    private ArrayList<ResEstateList.ListBean> estateList = new ArrayList<>();
    /**
     * Gates onLoadMore. onRefresh is the only code that assigns it, setting it back to true.
     */
    private boolean hasMore = true;

    // 统计相关
    private long resumeTime;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The second argument is an item id. setFilterItemContent, setFilterItemStatus and the
        // click switch in bindListeners all address items by these ids: 9 for lease/sale, 1 for
        // region, 11 for price/area and 12 for more.
        ArrayList<SearchFilterBar.FilterItem> filterItems = new ArrayList<>();
        filterItems.add(new SearchFilterBar.FilterItem("租售", 9));
        filterItems.add(new SearchFilterBar.FilterItem("区域", 1));
        filterItems.add(new SearchFilterBar.FilterItem("价格/面积", 11));
        filterItems.add(new SearchFilterBar.FilterItem("更多", 12));
        filterBar.setFilter(filterItems);

        estateAdapter = new EstateListAdapter(context, estateList);
        listView.setAdapter(estateAdapter);

        estateRequest = new ReqEstateList();
        // User type 0 labels the first item "租赁" (lease) and any other value labels it "销售"
        // (sale). The same number goes into leaseSaleAudit, which updatePriceOptions later reads
        // to choose lease ranges (0) or sale ranges.
        int userType = UserPrefs.getUserType(context);
        filterBar.setFilterItemContent(9, userType == 0 ? "租赁" : "销售");
        filterBar.setFilterItemStatusWithValue(9);
        estateRequest.setLeaseSaleAudit(userType);
        estateRequest.setCurrentPage(STATE_INITIAL);

        // The keyword comes from the "key_word" argument. If it is null or empty, searchTitle
        // stays unset and the search bar keeps its default text. The first load that follows
        // passes showLoading as false.
        String searchText = getArguments().getString("key_word", null);
        if (!StringUtils.isEmpty(searchText)) {
            estateRequest.setSearchTitle(searchText);
            searchBarText.setText(searchText);
        }

        // 加载数据
        loadEstates(true, false);
    }

    @Override
    protected void bindListeners() {
        // Clicks for which ClickUtils.isFastClick() returns true are ignored here, and the same
        // guard is used by the other listeners.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastClick()) {
                    getActivity().finish();
                }
            }
        });

        // Opens SearchEstateFragment with the current bar text, trimmed, under "keyword". A
        // SearchEstateEvent arriving later is handled in onEventMainThread.
        searchBarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastClick()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("keyword", searchBarText.getText().toString().trim());
                    startFragment(SearchEstateFragment.class, bundle);
                }
            }
        });
        collectionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastClick()) {
                    startFragment(MyEstateCollectionFragment.class);
                }
            }
        });
        filterBar.setOnItemClickListener(new SearchFilterBar.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                if (!ClickUtils.isFastClick()) {
                    // The case values are the FilterItem ids from initData, not list indexes, so
                    // position carries an item id here.
                    switch (position) {
                        case 1:
                            // Nothing happens if the popup is already open. If hotCities is still
                            // empty because the fetch in initPlacePopup failed or has not
                            // returned, the cities are fetched again and the popup is shown only
                            // if that call succeeds.
                            if (!placePopup.isShowing()) {
                                if (hotCities.size() != 0) {
                                    // If the cover is already visible, it is hidden and restarted
                                    // with the fade-in. If it was hidden, it simply becomes
                                    // visible without the animation. The other two popups repeat
                                    // this same pattern.
                                    Animation fade_in = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                                    if (coverView.getVisibility() == View.VISIBLE) {
                                        coverView.setVisibility(View.GONE);
                                        coverView.startAnimation(fade_in);
                                    }
                                    coverView.setVisibility(View.VISIBLE);
                                    filterBar.setFilterItemStatus(position, true);
                                    // All three popups drop down from the same divider view under
                                    // the filter bar.
                                    placePopup.showAsDropDown(findView(R.id.search_filter_bar_line));
                                } else {
                                    ApiClient.getHotCities(new ReqHotCities("0"), new ResponseCallback<ResHotCities>() {
                                        @Override
                                        public void onSuccess(Response<Bean<ResHotCities>> res) {
                                            if (res.body().isSuccess()) {
                                                // Unlike the fetch at build time, this one rejects
                                                // an empty city list and shows a toast instead of
                                                // opening a popup that holds only "不限".
                                                if (res.body().getData().getHotCities() != null && res.body().getData().getHotCities().size() != 0) {
                                                    hotCities.clear();
                                                    hotCities.addAll(res.body().getData().getHotCities());
                                                    titlePlaceAdapter.setSelectedIndex(selectedCityIndex[0]);
                                                    // Prepending "不限" shifts every server city up by
                                                    // one. For example, a server list [A, B] becomes
                                                    // [不限, A, B], so tapping B reports position 2 and
                                                    // index 0 means no city filter.
                                                    hotCities.add(0, new ResHotCities.HotCitiesBean("不限"));
                                                    titlePlaceAdapter.setData(hotCities);
                                                    Animation fade_in = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                                                    if (coverView.getVisibility() == View.VISIBLE) {
                                                        coverView.setVisibility(View.GONE);
                                                        coverView.startAnimation(fade_in);
                                                    }
                                                    coverView.setVisibility(View.VISIBLE);
                                                    filterBar.setFilterItemStatus(position, true);
                                                    placePopup.showAsDropDown(findView(R.id.search_filter_bar_line));
                                                } else {
                                                    ToastUtils.show(context, "暂无热门城市数据");
                                                }
                                            } else {
                                                ToastUtils.show(context, res.body().getMsg());
                                            }
                                        }

                                        @Override
                                        public void onFailure(NonoException exception) {
                                            e.a((Object) exception.getDisplayMessage());
                                        }
                                    });
                                }
                            }
                            break;
                        case 11:
                            // Opens the price/area popup. Its values are applied only later, in
                            // the dismiss listener set in bindPriceListeners.
                            if (!priceAreaPopup.isShowing()) {
                                Animation fade_in = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                                if (coverView.getVisibility() == View.VISIBLE) {
                                    coverView.setVisibility(View.GONE);
                                    coverView.startAnimation(fade_in);
                                }
                                coverView.setVisibility(View.VISIBLE);
                                filterBar.setFilterItemStatus(position, true);
                                priceAreaPopup.showAsDropDown(findView(R.id.search_filter_bar_line));
                            }
                            break;
                        case 12:
                            // Opens the "more" popup. Its selections have already been written to
                            // estateRequest, and the dismiss listener decides whether to reload.
                            if (!morePopup.isShowing()) {
                                Animation fade_in = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                                if (coverView.getVisibility() == View.VISIBLE) {
                                    coverView.setVisibility(View.GONE);
                                    coverView.startAnimation(fade_in);
                                }
                                coverView.setVisibility(View.VISIBLE);
                                filterBar.setFilterItemStatus(position, true);
                                morePopup.showAsDropDown(findView(R.id.search_filter_bar_line));
                            }
                            break;
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!ClickUtils.isFastClick()) {
                    // Position 0 is not mapped to a row. Position n maps to estateList index n-1,
                    // so the first listing (index 0) is reached at position 1.
                    if ((position != 0)) {
                        HashMap<String, Object> extra = new HashMap<>();
                        extra.put("position", position);
                        // The click is tracked with the raw list position, before the minus-one
                        // mapping.
                        statistics.track(context, "Access_PropertySearch_Detail", extra);
                        ResEstateList.ListBean listBean = estateList.get(position - 1);
                        Bundle bundle = new Bundle();
                        // The detail screen receives the listing id as a string under
                        // "disc_source_id".
                        bundle.putString("disc_source_id", String.valueOf(listBean.getId()));
                        startFragment(EstateDetailFragment.class, bundle);
                    }
                }
            }
        });
        sortIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sorting reloads directly from showSortDialog instead of going through a toString
                // comparison.
                showSortDialog();
            }
        });

        // These helpers attach listeners to adapters, layouts and popups that must already have
        // been created in initViews.
        initFilterDefaults();
        bindPlaceListeners();
        bindPriceListeners();
        bindMoreListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stores the resume time so that onPause can report how long the screen stayed in front.
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        HashMap<String, Object> extra = new HashMap<>();
        // The duration is in milliseconds, measured from the most recent onResume.
        extra.put("duration", System.currentTimeMillis() - resumeTime);
        statistics.track(context, "Duration_PropertySearch_HomePage", extra);
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // A new keyword replaces searchTitle and restarts paging at page 1 with loading shown. The
        // other filters already in estateRequest are kept.
        if (event instanceof SearchEstateEvent) {
            String keyword = ((SearchEstateEvent) event).getKeyword();
            searchBarText.setText(keyword);
            estateRequest.setSearchTitle(keyword);
            estateRequest.setCurrentPage(STATE_INITIAL);
            loadEstates(true, true);
        }
    }

    //==================================================
    // Pull 相关
    //==================================================

    @Override
    public void onRefresh() {
        // After a 500 ms delay, paging is reset to page 1 and hasMore is set to true before
        // reloading, so the response replaces the list instead of adding to it.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                estateRequest.setCurrentPage(STATE_INITIAL);
                hasMore = true;
                loadEstates(true, true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // The next page number is already in estateRequest, because the previous successful load
        // advanced it. When hasMore is false, no request is made.
        if (hasMore) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadEstates(false, true);
                }
            }, 500);
        }
    }

    //==================================================
    // 数据加载
    //==================================================

    private void loadEstates(final boolean isRefresh, boolean showLoading) {
        // isRefresh chooses between replacing and appending rows. showLoading chooses whether the
        // callback is given the context or null.
        ApiClient.getEstateList(estateRequest, new ResponseCallback<ResEstateList>(showLoading ? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResEstateList>> response) {
                // The loading state and the pull indicator are ended for every response before the
                // body is checked, so they also stop when the server reports failure.
                hideLoading();
                listView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResEstateList res = response.body().getData();
                    if (isRefresh) {
                        estateList.clear();
                        // pageNum is compared with currentPage as a page count. For example, a
                        // response with currentPage 1 and pageNum 3 keeps both pull directions,
                        // while pageNum 1 allows only pull-from-start, so load-more cannot be
                        // triggered.
                        if (!res.getPage().getPageNum().equals(res.getPage().getCurrentPage())) {
                            listView.setMode(Mode.BOTH);
                        } else {
                            listView.setMode(Mode.PULL_FROM_START);
                        }
                    }
                    // The new rows are added after the clear done above, or after the existing
                    // rows when loading more.
                    estateList.addAll(response.body().getData().getList());
                    estateAdapter.notifyDataSetChanged();

                    // This check runs before the page increment below, so it still sees page 1 on
                    // every refresh and shows the count toast ("找到N套盘源") or the no-result toast.
                    // Running the increment first would suppress both.
                    if (estateRequest.getCurrentPage().equals(STATE_INITIAL)) {
                        if (res.getPage().getAllRows() != null && res.getPage().getAllRows() > 0) {
                            Toast toast = new Toast(context);
                            View toastView = LayoutInflater.from(context).inflate(R.layout.item_toast, null);
                            ImageView toastIcon = (ImageView) toastView.findViewById(R.id.iv_icon_toast_item);
                            toastIcon.setImageResource(R.drawable.invalid_icon);
                            TextViewFont toastContent = (TextViewFont) toastView.findViewById(R.id.tv_content_toast_item);
                            toastContent.setText("找到" + res.getPage().getAllRows() + "套盘源");
                            toast.setView(toastView);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.show();
                        } else {
                            ToastUtils.show(context, "暂无符合结果，请调整关键字后再尝试");
                        }
                    }
                    // Reaching the last page turns off pulling from the end, so load-more stops
                    // being offered.
                    if (estateRequest.getCurrentPage().equals(res.getPage().getPageNum())) {
                        listView.setMode(Mode.PULL_FROM_START);
                    }
                    // The empty state is checked after merging, so a refresh that returns no rows
                    // shows "暂无数据".
                    if (estateList.size() == 0) {
                        showEmpty("暂无数据", R.drawable.nodemand_icon);
                    }
                    // This advances to the page the next load-more will request. For example, page
                    // 1 of 3 becomes 2, page 2 becomes 3, and page 3 stays 3 because it is not
                    // below pageNum.
                    if (estateRequest.getCurrentPage() < res.getPage().getPageNum()) {
                        estateRequest.setCurrentPage(estateRequest.getCurrentPage() + 1);
                    }
                    // The snapshot is taken after the page increment, and dismiss listeners
                    // compare the request against it to detect filter changes.
                    lastRequestKey = estateRequest.toString();
                } else {
                    // On a server error, the server's message is shown and the retry button
                    // restarts from page 1 with a full refresh.
                    ToastUtils.show(context, response.body().getMsg());
                    showRetry(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            estateRequest.setCurrentPage(STATE_INITIAL);
                            loadEstates(true, true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                // On a transport failure, all rows are cleared and a retry action restarting from
                // page 1 is offered. This applies to load-more calls as well as refreshes.
                hideLoading();
                estateList.clear();
                estateAdapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                e.a((Object) exception.getDisplayMessage());
                showRetry(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        estateRequest.setCurrentPage(STATE_INITIAL);
                        loadEstates(true, true);
                    }
                });
            }
        });
    }

    //==================================================
    // 初始化弹窗
    //==================================================

    private void initCategoryPopup() {
        // Builds a lease (0) / sale (1) choice list in a drop-down popup configured like the
        // others.
        View categoryPopupView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_common_list_popup, null);
        commonListView = (RecyclerView) categoryPopupView.findViewById(R.id.rv_common_list_pop);
        commonListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        commonListAdapter = new FilterPopupAdapter(context);
        List<CommonFilterBean> filterBeanList = new ArrayList<>();
        filterBeanList.add(new CommonFilterBean("租赁", 0));
        filterBeanList.add(new CommonFilterBean("销售", 1));
        commonListAdapter.setData(filterBeanList);
        commonListView.setAdapter(commonListAdapter);
        // Each popup is given a background drawable and set outside-touchable and focusable, so a
        // tap outside closes it. Closing it runs the dismiss listener, which applies the filter.
        categoryPopup = new PopupWindow(categoryPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        categoryPopup.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.white)));
        categoryPopup.setAnimationStyle(R.style.filter_anim);
        categoryPopup.setOutsideTouchable(true);
        categoryPopup.setFocusable(true);
    }

    /**
     * Builds the two-level region lists and starts fetching hot cities right away, so they are
     * usually ready before the region item is first tapped.
     */
    private void initPlacePopup() {
        View placePopupView = LayoutInflater.from(context).inflate(R.layout.layout_place_popup, null);
        titlePlaceView = (RecyclerView) placePopupView.findViewById(R.id.rv_title_place_pop_layout);
        titlePlaceView.setLayoutManager(new LinearLayoutManager(getActivity()));
        subtitlePlaceView = (RecyclerView) placePopupView.findViewById(R.id.rv_subtitle_place_pop_layout);
        subtitlePlaceView.setLayoutManager(new LinearLayoutManager(getActivity()));
        titlePlaceAdapter = new TitlePlaceAdapter(context);
        subCityAdapter = new SubCityAdapter(context);
        titlePlaceView.setAdapter(titlePlaceAdapter);
        subtitlePlaceView.setAdapter(subCityAdapter);
        // This fetch accepts an empty city list and ignores only a null one. In the empty case the
        // adapter holds just "不限".
        ApiClient.getHotCities(new ReqHotCities("0"), new ResponseCallback<ResHotCities>() {
            @Override
            public void onSuccess(Response<Bean<ResHotCities>> res) {
                if (res.body().isSuccess()) {
                    if (res.body().getData().getHotCities() != null) {
                        hotCities.clear();
                        hotCities.addAll(res.body().getData().getHotCities());
                        titlePlaceAdapter.setSelectedIndex(selectedCityIndex[0]);
                        hotCities.add(0, new ResHotCities.HotCitiesBean("不限"));
                        titlePlaceAdapter.setData(hotCities);
                    }
                } else {
                    ToastUtils.show(context, res.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                e.a((Object) exception.getDisplayMessage());
            }
        });
        placePopup = new PopupWindow(placePopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        placePopup.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.white)));
        placePopup.setAnimationStyle(R.style.filter_anim);
        placePopup.setOutsideTouchable(true);
        placePopup.setFocusable(true);
    }

    /**
     * Builds the price/area popup. Checking a category radio button rebuilds the preset buttons;
     * the reset button clears the inputs and the request fields; the confirm button only dismisses
     * the popup.
     */
    private void initPriceAreaPopup() {
        final View priceAreaPopupView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_price_area_popup, null);
        priceAreaContent = (LinearLayout) priceAreaPopupView.findViewById(R.id.ll_content_price_area_popup_layout);
        priceButtonLayout = (MultiRadioLayout) priceAreaPopupView.findViewById(R.id.mrl_price_button_price_area_popup_layout);
        areaButtonLayout = (MultiRadioLayout) priceAreaPopupView.findViewById(R.id.mrl_area_button_price_area_popup_layout);

        // 厂房（index:0）、写字楼（index:1）、土地（index:2）、住宅/商铺/公寓（index:3）
        priceTagGroup = (RadioGroup) priceAreaPopupView.findViewById(R.id.rg_tags_price_area_popup_layout);
        // The checked id maps to categories 0 to 3 in the same way as getHouseCategoryIndex. A
        // check flagged as a fast click leaves the previous option set in place.
        priceTagGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!ClickUtils.isFastClick()) {
                    int leaseSaleAudit = estateRequest.getLeaseSaleAudit();
                    if (priceAreaContent.getVisibility() == View.GONE) {
                        // The first checked category reveals the hidden content, which is needed
                        // before the user can see any presets.
                        setPriceAreaVisibility(View.VISIBLE);
                    }
                    if (checkedId == R.id.rb_factory_price_area_popup_layout) {
                        updatePriceOptions(0, leaseSaleAudit, priceAreaPopupView);
                    } else if (checkedId == R.id.rb_office_price_area_popup_layout) {
                        updatePriceOptions(1, leaseSaleAudit, priceAreaPopupView);
                    } else if (checkedId == R.id.rb_land_price_area_popup_layout) {
                        updatePriceOptions(2, leaseSaleAudit, priceAreaPopupView);
                    } else if (checkedId == R.id.rb_house_price_area_popup_layout) {
                        updatePriceOptions(3, leaseSaleAudit, priceAreaPopupView);
                    }
                    // A checked category gives the popup the tab_background colour; the reset
                    // button turns it back to white.
                    priceAreaPopupView.setBackgroundColor(ContextCompat.getColor(context, R.color.tab_background));
                }
            }
        });
        minPriceEdit = (EditText) priceAreaPopupView.findViewById(R.id.et_price_min_price_area_popup_layout);
        maxPriceEdit = (EditText) priceAreaPopupView.findViewById(R.id.et_price_max_price_area_popup_layout);
        minAreaEdit = (EditText) priceAreaPopupView.findViewById(R.id.et_area_min_price_area_popup_layout);
        maxAreaEdit = (EditText) priceAreaPopupView.findViewById(R.id.et_area_max_price_area_popup_layout);
        confirmPriceView = (TextView) priceAreaPopupView.findViewById(R.id.tv_confirm_price_area_popup_layout);
        confirmPriceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only closes the popup, and the dismiss listener then reads the input
                // fields into estateRequest.
                priceAreaPopup.dismiss();
            }
        });
        resetPriceView = (TextView) priceAreaPopupView.findViewById(R.id.tv_reset_price_area_popup_layout);
        resetPriceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset does nothing while the content is already hidden.
                if (priceAreaContent.getVisibility() == View.VISIBLE) {
                    setPriceAreaVisibility(View.GONE);
                    // The colour is set after setPriceAreaVisibility. That call clears the radio
                    // check, and RadioGroup reports the change to the listener above, which paints
                    // tab_background; setting white afterwards makes white the final colour.
                    priceAreaPopupView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    estateRequest.setHouseCategory(null);
                    estateRequest.setHousePriceMin(null);
                    estateRequest.setHousePriceMax(null);
                    estateRequest.setHouseAreaMin(null);
                    estateRequest.setHouseAreaMax(null);
                }
            }
        });
        priceAreaPopup = new PopupWindow(priceAreaPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        priceAreaPopup.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.white)));
        priceAreaPopup.setAnimationStyle(R.style.filter_anim);
        priceAreaPopup.setOutsideTouchable(true);
        priceAreaPopup.setFocusable(true);
    }

    /**
     * Builds the six "more" groups. Their select listeners in bindMoreListeners write each choice
     * into estateRequest immediately, without waiting for confirm.
     */
    private void initMorePopup() {
        View morePopupView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_more_popup, null);
        statusLayout = (MultiRadioLayout) morePopupView.findViewById(R.id.mrl_status_popup_layout);
        List<RadioItem> statusItems = new ArrayList<>();
        // The status lists differ by user type: four lease states for type 0 and three sale states
        // otherwise. The listener stores the tapped item's position, not the number given to
        // RadioItem.
        if (UserPrefs.getUserType(context) == 0) {
            statusItems.add(new RadioItem("待租", 0));
            statusItems.add(new RadioItem("部分出租", 2));
            statusItems.add(new RadioItem("已租", 1));
            statusItems.add(new RadioItem("不可推", 3));
        } else {
            statusItems.add(new RadioItem("待售", 0));
            statusItems.add(new RadioItem("已售", 2));
            statusItems.add(new RadioItem("不可推", 1));
        }
        statusLayout.setDatas(statusItems);

        estateTypeLayout = (MultiRadioLayout) morePopupView.findViewById(R.id.mrl_estate_type_popup_layout);
        List<RadioItem> estateTypeItems = new ArrayList<>();
        estateTypeItems.add(new RadioItem("厂房", 0));
        estateTypeItems.add(new RadioItem("写字楼", 1));
        estateTypeItems.add(new RadioItem("土地", 2));
        estateTypeItems.add(new RadioItem("住宅/商铺/公寓", 3));
        estateTypeLayout.setDatas(estateTypeItems);
        factoryStructureLayout = (MultiRadioLayout) morePopupView.findViewById(R.id.mrl_factory_structure_popup_layout);
        List<RadioItem> factoryStructureItems = new ArrayList<>();
        factoryStructureItems.add(new RadioItem("标准厂房", 0));
        factoryStructureItems.add(new RadioItem("钢结构", 1));
        factoryStructureItems.add(new RadioItem("铁皮房", 2));
        factoryStructureLayout.setDatas(factoryStructureItems);
        factoryFloorsLayout = (MultiRadioLayout) morePopupView.findViewById(R.id.mrl_factory_floors_popup_layout);
        List<RadioItem> factoryFloorsItems = new ArrayList<>();
        factoryFloorsItems.add(new RadioItem("独院", 0));
        factoryFloorsItems.add(new RadioItem("其他", 1));
        factoryFloorsLayout.setDatas(factoryFloorsItems);
        decorationLayout = (MultiRadioLayout) morePopupView.findViewById(R.id.mrl_house_decoration_popup_layout);
        List<RadioItem> decorationItems = new ArrayList<>();

        // If the provider returns null or an empty list, the decoration group is left with no
        // options.
        List<RadioItem> decorationOptions = EstateOptionsProvider.getDecorationOptions();
        if (decorationOptions != null && decorationOptions.size() != 0) {
            decorationItems.addAll(decorationOptions);
        }
        decorationLayout.setDatas(decorationItems);
        houseFloorsLayout = (MultiRadioLayout) morePopupView.findViewById(R.id.mrl_house_floors_popup_layout);
        List<RadioItem> houseFloorsItems = new ArrayList<>();
        houseFloorsItems.add(new RadioItem("低楼层", 0));
        houseFloorsItems.add(new RadioItem("中楼层", 1));
        houseFloorsItems.add(new RadioItem("高楼层", 2));
        houseFloorsLayout.setDatas(houseFloorsItems);

        houseFloorsLayout.setDatas(houseFloorsItems);
        resetMoreView = (TextView) morePopupView.findViewById(R.id.tv_reset_more_popup_layout);
        // Reset clears each group together with its request field. This includes houseCategory,
        // which the price/area popup also writes.
        resetMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusLayout.clearSelections();
                estateRequest.setHouseStatus(null);
                estateTypeLayout.clearSelections();
                estateRequest.setHouseCategory(null);
                factoryStructureLayout.clearSelections();
                estateRequest.setStructure(null);
                factoryFloorsLayout.clearSelections();
                estateRequest.setFloorStatus(null);
                decorationLayout.clearSelections();
                estateRequest.setFitmentStatus(null);
                houseFloorsLayout.clearSelections();
                estateRequest.setFloorGrade(null);
            }
        });
        confirmMoreView = (TextView) morePopupView.findViewById(R.id.tv_confirm_more_popup_layout);
        confirmMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only closes the popup; the dismiss listener decides whether to reload.
                morePopup.dismiss();
            }
        });

        morePopup = new PopupWindow(morePopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopup.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.white)));
        morePopup.setAnimationStyle(R.style.filter_anim);
        morePopup.setOutsideTouchable(true);
        morePopup.setFocusable(true);
    }

    // 厂房、写字楼、土地、住宅/商铺/公寓按租赁（leaseSaleAudit 为 0）或销售分别配置不同的单价和面积选项
    private void updatePriceOptions(int category, int leaseSaleAudit, View view) {

        // Rebuilds the price and area presets and their titles for one category. Each preset tag
        // is "min,max", with "#" marking an open end, and bindPriceListeners splits it into the
        // input fields. The four inputs are emptied first, so values typed for the previous
        // category do not carry over.
        List<RadioItem> priceItems = new ArrayList<>();
        List<RadioItem> areaItems = new ArrayList<>();
        minPriceEdit.setText(null);
        maxPriceEdit.setText(null);
        minAreaEdit.setText(null);
        maxAreaEdit.setText(null);
        switch (category) {
            case 0:
                // leaseSaleAudit 0 uses lease ranges priced per square metre per month; any other
                // value uses sale unit prices.
                if (leaseSaleAudit == 0) {
                    ((TextView) view.findViewById(R.id.tv_price_title_price_area_popup_layout)).setText("单价（元/㎡·月）");
                    ((TextView) view.findViewById(R.id.tv_area_title_price_area_popup_layout)).setText("面积（㎡）");
                    priceItems.add(new RadioItem("15以下", 0, "#,15"));
                    priceItems.add(new RadioItem("15-20", 0, "15,20"));
                    priceItems.add(new RadioItem("20-25", 0, "20,25"));
                    priceItems.add(new RadioItem("25以上", 0, "25,#"));
                } else {
                    ((TextView) view.findViewById(R.id.tv_price_title_price_area_popup_layout)).setText("单价（元/㎡）");
                    ((TextView) view.findViewById(R.id.tv_area_title_price_area_popup_layout)).setText("建筑总面积（㎡）");
                    priceItems.add(new RadioItem("6000以下", 0, "#,6000"));
                    priceItems.add(new RadioItem("6000-8000", 0, "6000,8000"));
                    priceItems.add(new RadioItem("8000-12000", 0, "8000,12000"));
                    priceItems.add(new RadioItem("12000以上", 0, "12000,#"));
                }
                areaItems.add(new RadioItem("1000㎡以下", 0, "#,1000"));
                areaItems.add(new RadioItem("1000-2000 ㎡", 0, "1000,2000"));
                areaItems.add(new RadioItem("2000-3000 ㎡", 0, "2000,3000"));
                areaItems.add(new RadioItem("3000-5000 ㎡", 0, "3000,5000"));
                areaItems.add(new RadioItem("5000㎡ 以上", 0, "5000,#"));
                break;
            case 1:
                if (leaseSaleAudit == 0) {
                    ((TextView) view.findViewById(R.id.tv_price_title_price_area_popup_layout)).setText("单价（元/㎡·月）");
                    ((TextView) view.findViewById(R.id.tv_area_title_price_area_popup_layout)).setText("面积（㎡）");
                    priceItems.add(new RadioItem("50以下", 0, "#,50"));
                    priceItems.add(new RadioItem("50-100", 0, "50,100"));
                    priceItems.add(new RadioItem("100-200", 0, "100,200"));
                    priceItems.add(new RadioItem("200以上", 0, "200,#"));
                } else {
                    ((TextView) view.findViewById(R.id.tv_price_title_price_area_popup_layout)).setText("单价（元/㎡）");
                    ((TextView) view.findViewById(R.id.tv_area_title_price_area_popup_layout)).setText("面积（㎡）");
                    priceItems.add(new RadioItem("6000以下", 0, "#,6000"));
                    priceItems.add(new RadioItem("6000-8000", 0, "6000,8000"));
                    priceItems.add(new RadioItem("8000-12000", 0, "8000,12000"));
                    priceItems.add(new RadioItem("12000以上", 0, "12000,#"));
                }
                areaItems.add(new RadioItem("100㎡以下", 0, "#,100"));
                areaItems.add(new RadioItem("100-200 ㎡", 0, "100,200"));
                areaItems.add(new RadioItem("200-500 ㎡", 0, "200,500"));
                areaItems.add(new RadioItem("500-1000 ㎡", 0, "500,1000"));
                areaItems.add(new RadioItem("1000㎡ 以上", 0, "1000,#"));
                break;
            case 2:
                // The land category uses total prices (per year when leasing) and areas in mu, as
                // the titles state.
                if (leaseSaleAudit == 0) {
                    ((TextView) view.findViewById(R.id.tv_price_title_price_area_popup_layout)).setText("总价（万元/年）");
                    ((TextView) view.findViewById(R.id.tv_area_title_price_area_popup_layout)).setText("面积（1亩=666.67㎡）");
                    priceItems.add(new RadioItem("800以下", 0, "#,800"));
                    priceItems.add(new RadioItem("800-2000", 0, "800,2000"));
                    priceItems.add(new RadioItem("2000-5000", 0, "2000,5000"));
                    priceItems.add(new RadioItem("5000以上", 0, "5000,#"));
                } else {
                    ((TextView) view.findViewById(R.id.tv_price_title_price_area_popup_layout)).setText("总价（万元）");
                    ((TextView) view.findViewById(R.id.tv_area_title_price_area_popup_layout)).setText("面积（1亩=666.67㎡）");
                    priceItems.add(new RadioItem("10以下", 0, "#,10"));
                    priceItems.add(new RadioItem("10-30", 0, "10,30"));
                    priceItems.add(new RadioItem("30-80", 0, "30,80"));
                    priceItems.add(new RadioItem("80以上", 0, "80,#"));
                }
                areaItems.add(new RadioItem("20亩以下", 0, "#,20"));
                areaItems.add(new RadioItem("20亩-50亩", 0, "20,50"));
                areaItems.add(new RadioItem("50亩-100亩", 0, "50,100"));
                areaItems.add(new RadioItem("100亩-200亩", 0, "100,200"));
                areaItems.add(new RadioItem("200亩以上", 0, "200,#"));
                break;
            case 3:
                if (leaseSaleAudit == 0) {
                    ((TextView) view.findViewById(R.id.tv_price_title_price_area_popup_layout)).setText("单价（元/㎡·月）");
                    ((TextView) view.findViewById(R.id.tv_area_title_price_area_popup_layout)).setText("面积（㎡）");
                    priceItems.add(new RadioItem("100以下", 0, "#,100"));
                    priceItems.add(new RadioItem("100-300", 0, "100,300"));
                    priceItems.add(new RadioItem("300-600", 0, "300,600"));
                    priceItems.add(new RadioItem("600以上", 0, "600,#"));
                } else {
                    ((TextView) view.findViewById(R.id.tv_price_title_price_area_popup_layout)).setText("单价（元/㎡）");
                    ((TextView) view.findViewById(R.id.tv_area_title_price_area_popup_layout)).setText("面积（㎡）");
                    priceItems.add(new RadioItem("8000以下", 0, "#,8000"));
                    priceItems.add(new RadioItem("8000-20000", 0, "8000,20000"));
                    priceItems.add(new RadioItem("20000-30000", 0, "20000,30000"));
                    priceItems.add(new RadioItem("30000以上", 0, "30000,#"));
                }
                areaItems.add(new RadioItem("100㎡以下", 0, "#,100"));
                areaItems.add(new RadioItem("100-200 ㎡", 0, "100,200"));
                areaItems.add(new RadioItem("200-500 ㎡", 0, "200,500"));
                areaItems.add(new RadioItem("500-1000 ㎡", 0, "500,1000"));
                areaItems.add(new RadioItem("1000㎡ 以上", 0, "1000,#"));
                break;
        }
        // Selections are cleared before the new items are set, so no highlight is left over from
        // the previous category.
        priceButtonLayout.clearSelections();
        priceButtonLayout.setDatas(priceItems);
        areaButtonLayout.clearSelections();
        areaButtonLayout.setDatas(areaItems);
    }

    /**
     * Hiding the content also clears the radio check, both preset groups and all four inputs.
     * Showing it changes only its visibility.
     */
    private void setPriceAreaVisibility(int visibility) {
        if (visibility == View.GONE) {
            // The check is cleared while the content is still visible, so the resulting -1
            // callback in the radio listener does not reopen the content.
            priceTagGroup.clearCheck();
            priceButtonLayout.clearSelections();
            areaButtonLayout.clearSelections();
            minPriceEdit.setText("");
            maxPriceEdit.setText("");
            minAreaEdit.setText("");
            maxAreaEdit.setText("");
        }
        priceAreaContent.setVisibility(visibility);
    }

    //==================================================
    // 绑定监听器
    //==================================================

    private void initFilterDefaults() {
    }

    /**
     * 绑定区域弹窗的监听器
     */
    private void bindPlaceListeners() {
        // Tapping a city records its index, updates the highlight, and either closes the popup
        // (for "不限") or opens the district list.
        titlePlaceAdapter.setOnItemClickListener(new TitlePlaceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HashMap<String, Object> extra = new HashMap<>();
                selectedCityIndex[0] = position;
                titlePlaceAdapter.setSelectedIndex(selectedCityIndex[0]);
                titlePlaceAdapter.notifyDataSetChanged();
                // Index 0 is the prepended "不限" entry. It clears the district, hides the district
                // list, resets the district index to -1 and closes the popup.
                if (selectedCityIndex[0] == 0) {
                    estateRequest.setAreaName(null);
                    subtitlePlaceView.setVisibility(View.GONE);
                    selectedCityIndex[1] = -1;
                    subCityAdapter.setSelectedIndex(selectedCityIndex[1]);
                    // cityName is set to the name of the entry at index 0, which is the "不限"
                    // entry.
                    estateRequest.setCityName(hotCities.get(position).getName());
                    extra.put("zone", estateRequest.getCityName());
                    statistics.track(context, "Access_PropertySearch_Select", extra);
                    placePopup.dismiss();
                } else {
                    subtitlePlaceView.setVisibility(View.VISIBLE);
                    // The district list is rebuilt from the chosen city's children with "不限" at
                    // index 0. The popup stays open until a district is tapped.
                    childCities.clear();
                    childCities.addAll(hotCities.get(position).getChilds());
                    childCities.add(0, new ResHotCities.HotCitiesBean.ChildsBean("不限"));
                    subCityAdapter.setData(childCities);
                    // The city name is written now, while areaName keeps its previous value until
                    // a district is chosen.
                    estateRequest.setCityName(hotCities.get(position).getName());
                    extra.put("zone", estateRequest.getCityName());
                    statistics.track(context, "Access_PropertySearch_Select", extra);
                }
            }
        });
        // Tapping a district stores its name as areaName (index 0 stores the "不限" entry's name)
        // and closes the popup.
        subCityAdapter.setOnItemClickListener(new SubCityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HashMap<String, Object> extra = new HashMap<>();
                selectedCityIndex[1] = position;
                subCityAdapter.setSelectedIndex(selectedCityIndex[1]);
                subCityAdapter.notifyDataSetChanged();
                String selectedCity = childCities.get(position).getName();
                estateRequest.setAreaName(selectedCity);
                extra.put("zone", estateRequest.getAreaName());
                statistics.track(context, "Access_PropertySearch_Select", extra);
                placePopup.dismiss();
            }
        });
        placePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Each of the three dismiss listeners fades the cover out the same way.
                Animation fade_out = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                if (coverView.getVisibility() == View.VISIBLE) {
                    coverView.setVisibility(View.GONE);
                    coverView.startAnimation(fade_out);
                }

                // The region item is marked as holding a value whenever a top-level index has been
                // chosen, including index 0.
                if (selectedCityIndex[0] == null || selectedCityIndex[0] == -1) {
                    filterBar.setFilterItemStatus(1, false);
                } else {
                    filterBar.setFilterItemStatusWithValue(1);
                }
                // Reloads from page 1 only if some request field changed since the last successful
                // load. Reopening and closing the popup without changes leaves the list as it is.
                if (!estateRequest.toString().equals(lastRequestKey)) {
                    estateRequest.setCurrentPage(STATE_INITIAL);
                    loadEstates(true, true);
                }
            }
        });
    }

    /**
     * 绑定价格弹窗
     */
    private void bindPriceListeners() {
        priceButtonLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {
                // Copies the preset's bounds into the inputs, with "#" becoming an empty field.
                // For example, "#,15" fills min with "" and max with "15", and "15,20" fills both
                // fields.
                String priceTag = item.getTag();
                String[] split = priceTag.split(",");
                minPriceEdit.setText("#".equals(split[0]) ? "" : split[0]);
                maxPriceEdit.setText("#".equals(split[1]) ? "" : split[1]);
                // Focus is cleared after the fields are filled. The focus listeners below act only
                // when a field gains focus, so the preset that was just chosen stays highlighted.
                minPriceEdit.clearFocus();
                maxPriceEdit.clearFocus();
                minAreaEdit.clearFocus();
                maxAreaEdit.clearFocus();
            }
        });
        // Starting to type a price removes the preset highlight, so the inputs and the highlight
        // cannot disagree.
        minPriceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    priceButtonLayout.clearSelections();
                }
            }
        });
        maxPriceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    priceButtonLayout.clearSelections();
                }
            }
        });
        areaButtonLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {
                String areaTag = item.getTag();
                String[] split = areaTag.split(",");
                minAreaEdit.setText("#".equals(split[0]) ? "" : split[0]);
                maxAreaEdit.setText("#".equals(split[1]) ? "" : split[1]);
                minPriceEdit.clearFocus();
                maxPriceEdit.clearFocus();
                minAreaEdit.clearFocus();
                maxAreaEdit.clearFocus();
            }
        });
        // Area inputs follow the same rule: gaining focus clears the area preset.
        minAreaEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    areaButtonLayout.clearSelections();
                }
            }
        });
        maxAreaEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    areaButtonLayout.clearSelections();
                }
            }
        });

        // Reads the four inputs into estateRequest, then reloads from page 1 if the request
        // changed.
        priceAreaPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation fade_out = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                if (coverView.getVisibility() == View.VISIBLE) {
                    coverView.setVisibility(View.GONE);
                    coverView.startAnimation(fade_out);
                }

                // If all four inputs are blank, the filter is removed: the content is hidden, the
                // five fields are set to null and the bar item is unmarked.
                if (parsePriceText(minPriceEdit) == null && parsePriceText(maxPriceEdit) == null && parsePriceText(minAreaEdit) == null && parsePriceText(maxAreaEdit) == null) {
                    setPriceAreaVisibility(View.GONE);
                    estateRequest.setHouseCategory(null);
                    estateRequest.setHousePriceMin(null);
                    estateRequest.setHousePriceMax(null);
                    estateRequest.setHouseAreaMin(null);
                    estateRequest.setHouseAreaMax(null);
                    filterBar.setFilterItemStatus(11, false);
                } else {
                    // Otherwise the category comes from the checked radio button (0 when none is
                    // checked), and any blank input is stored as null.
                    estateRequest.setHouseCategory(getHouseCategoryIndex());
                    estateRequest.setHousePriceMin(parsePriceText(minPriceEdit));
                    estateRequest.setHousePriceMax(parsePriceText(maxPriceEdit));
                    estateRequest.setHouseAreaMin(parsePriceText(minAreaEdit));
                    estateRequest.setHouseAreaMax(parsePriceText(maxAreaEdit));
                    filterBar.setFilterItemStatusWithValue(11);
                }
                if (!estateRequest.toString().equals(lastRequestKey)) {
                    // An area event is tracked only when both bounds are set. For example, min
                    // "1000", max "2000" and category 0 send factory_area "1000-2000".
                    if (estateRequest.getHouseAreaMin() != null && estateRequest.getHouseAreaMax() != null) {
                        if (estateRequest.getHouseCategory() != null) {
                            HashMap<String, Object> areaExtra = new HashMap<>();
                            StringBuilder builder = new StringBuilder();
                            builder.append(estateRequest.getHouseAreaMin() == null ? "#" : estateRequest.getHouseAreaMin()).append("-").append(estateRequest.getHouseAreaMax() == null ? "#" : estateRequest.getHouseAreaMax());
                            switch (estateRequest.getHouseCategory()) {
                                case 0:
                                    areaExtra.put("factory_area", builder.toString());
                                    break;
                                case 1:
                                    areaExtra.put("office_area", builder.toString());
                                    break;
                                case 2:
                                    areaExtra.put("land_area", builder.toString());
                                    break;
                                case 3:
                                    areaExtra.put("house_area", builder.toString());
                                    break;
                            }
                            statistics.track(context, "Access_PropertySearch_Select", areaExtra);
                        }
                    }
                    // A price event follows the same rule, with keys factory_price, office_price,
                    // land_price or house_price chosen by category.
                    if (estateRequest.getHousePriceMin() != null && estateRequest.getHousePriceMax() != null) {
                        if (estateRequest.getHouseCategory() != null) {
                            HashMap<String, Object> priceExtra = new HashMap<>();
                            StringBuilder builder = new StringBuilder();
                            builder.append(estateRequest.getHousePriceMin() == null ? "#" : estateRequest.getHousePriceMin()).append("-").append(estateRequest.getHousePriceMax() == null ? "#" : estateRequest.getHousePriceMax());
                            switch (estateRequest.getHouseCategory()) {
                                case 0:
                                    priceExtra.put("factory_price", builder.toString());
                                    break;
                                case 1:
                                    priceExtra.put("office_price", builder.toString());
                                    break;
                                case 2:
                                    priceExtra.put("land_price", builder.toString());
                                    break;
                                case 3:
                                    priceExtra.put("house_price", builder.toString());
                                    break;
                            }
                            statistics.track(context, "Access_PropertySearch_Select", priceExtra);
                        }
                    }
                    estateRequest.setCurrentPage(STATE_INITIAL);
                    loadEstates(true, true);
                }
            }
        });
    }

    /**
     * 绑定更多弹窗
     */
    private void bindMoreListeners() {
        // Each select listener stores the tapped item's list position in its request field and
        // tracks the item's name.
        statusLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {

                estateRequest.setHouseStatus(position);
                HashMap<String, Object> extra = new HashMap<>();
                extra.put("status", item.getName());
                statistics.track(context, "Access_PropertySearch_Select", extra);
            }
        });
        estateTypeLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {
                // houseCategory is shared with the price/area popup, so whichever popup writes it
                // last sets the value that gets sent.
                estateRequest.setHouseCategory(position);
                HashMap<String, Object> extra = new HashMap<>();
                extra.put("estate_type", item.getName());
                statistics.track(context, "Access_PropertySearch_Select", extra);
            }
        });
        factoryStructureLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {
                estateRequest.setStructure(position);
                HashMap<String, Object> extra = new HashMap<>();
                extra.put("factory_structure", item.getName());
                statistics.track(context, "Access_PropertySearch_Select", extra);
            }
        });
        factoryFloorsLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {
                estateRequest.setFloorStatus(position);
                HashMap<String, Object> extra = new HashMap<>();
                extra.put("factory_floor", item.getName());
                statistics.track(context, "Access_PropertySearch_Select", extra);
            }
        });
        decorationLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {
                estateRequest.setFitmentStatus(position);
                HashMap<String, Object> extra = new HashMap<>();
                extra.put("decoration", item.getName());
                statistics.track(context, "Access_PropertySearch_Select", extra);
            }
        });
        houseFloorsLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {
                estateRequest.setFloorGrade(position);
                HashMap<String, Object> extra = new HashMap<>();
                extra.put("floor", item.getName());
                statistics.track(context, "Access_PropertySearch_Select", extra);
            }
        });
        morePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation fade_out = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                if (coverView.getVisibility() == View.VISIBLE) {
                    coverView.setVisibility(View.GONE);
                    coverView.startAnimation(fade_out);
                }
                // The "more" item is unmarked only when all six of its fields are null; otherwise
                // it is marked as holding a value.
                if (estateRequest.getHouseStatus() == null && estateRequest.getHouseCategory() == null && estateRequest.getStructure() == null && estateRequest.getFloorStatus() == null && estateRequest.getFitmentStatus() == null && estateRequest.getFloorGrade() == null) {
                    filterBar.setFilterItemStatus(12, false);
                } else {
                    filterBar.setFilterItemStatusWithValue(12);
                }
                // As with the other popups, a reload from page 1 happens only when the request
                // differs from the last loaded snapshot.
                if (!estateRequest.toString().equals(lastRequestKey)) {
                    estateRequest.setCurrentPage(STATE_INITIAL);
                    loadEstates(true, true);
                }
            }
        });
    }

    //==================================================
    // 便捷方法
    //==================================================

    private int getHouseCategoryIndex() {
        // Maps the checked radio button to categories 1 to 3. Factory, and no check at all (id -1
        // after clearCheck), both give 0.
        int index;
        if (priceTagGroup.getCheckedRadioButtonId() == R.id.rb_office_price_area_popup_layout) {
            index = 1;
        } else if (priceTagGroup.getCheckedRadioButtonId() == R.id.rb_land_price_area_popup_layout) {
            index = 2;
        } else if (priceTagGroup.getCheckedRadioButtonId() == R.id.rb_house_price_area_popup_layout) {
            index = 3;
        } else {
            index = 0;
        }
        return index;
    }

    /**
     * Returns the trimmed text, or null if the field is empty or only whitespace. For example, "
     * " gives null and " 15 " gives "15".
     */
    private String parsePriceText(EditText priceEdit) {
        if (StringUtils.isEmpty(priceEdit.getText().toString().trim())) {
            return null;
        } else {
            return priceEdit.getText().toString().trim();
        }
    }

    /**
     * Three sort options: the first two set followDate to 0 or 1, and the third clears it for
     * default ordering.
     */
    private void showSortDialog() {
        String[] options = {"跟进时间晚的排前", "跟进时间早的排前", "默认排序"};
        final ActionSheetDialog dialog = new ActionSheetDialog(context, options, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitleVisible(false).setItemLayoutAnimation((LayoutAnimationController) null).setOnCancelClickListener(new ActionSheetDialog.OptionDialogCallback() {
            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnItemClickListener(new ItemSelectDialog.ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 become followDate; any other position, including "默认排序", sets
                // it to null.
                if (position >= 0 && position < 2) {
                    // estateRequest中followDate 传0或1
                    estateRequest.setFollowDate(position);
                } else {
                    estateRequest.setFollowDate(null);
                }
                dialog.dismiss();
                // Every choice reloads from page 1 with loading shown, even if the sort did not
                // change.
                estateRequest.setCurrentPage(STATE_INITIAL);
                loadEstates(true, true);
            }
        });
        dialog.show();
    }

}
