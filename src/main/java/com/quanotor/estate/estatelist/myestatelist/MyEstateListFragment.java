/*
 * Shows the signed-in user's own estate listings as a pull-to-refresh list that is filtered
 * through four drop-down popups (lease/sale, status, price/area, more) and a sort dialog. Every
 * filter writes into one shared ReqEstateList, and every reload sends that whole object through
 * loadEstates, which clears or appends to the adapter's backing list and moves the page counter
 * forward. The popups are built in initViews and wired in bindListeners, so the listeners depend
 * on those views already existing. A dismiss listener on each popup turns its tab highlight on or
 * off from the request fields and, for lease/sale, reloads only when the request text differs from
 * the last successful one. Resume and pause report how long the screen was visible.
 */
package com.quanotor.estate.estatelist.myestatelist;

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
import android.view.animation.LayoutAnimationController;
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
import com.quanotor.partner.common_lib.ResEstateList;
import com.quanotor.partner.event.SearchTitleEvent;
import com.quanotor.partner.util.PopupWindowUtils;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.EstateApi;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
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
 * 我的房源列表
 */
@Route(path = "/MyEstateListFragment/MyEstateListFragment")
public class MyEstateListFragment extends AbsPullRefreshFragment {
    /**
     * Page number that every fresh load starts from; each filter change, search, retry and
     * pull-down resets the request to it before loading.
     */
    private static final int FIRST_PAGE = 1;
    /**
     * The single request that every filter, the search title, the sort flag and the page counter
     * write into, so filters combine instead of replacing each other; created in initData, so no
     * handler may run before that.
     */
    private ReqEstateList request;
    /**
     * Backing list handed to the adapter by reference; loadEstates clears or appends to it in
     * place and then notifies the adapter, and item clicks index into it by adapter position.
     */
    private ArrayList<ResEstateList.ListBean> estates = new ArrayList<>();
    private MyEstateListAdapter estateAdapter;
    /**
     * Wall-clock milliseconds stamped in onResume and subtracted in onPause to report time on
     * screen.
     */
    private long resumeTime;
    /***
     * PopupWindows 覆盖层
     */
    private View coverView;
    /**
     * 租售 SearchFilterBar popup
     */
    private PopupWindow areaPopup;
    /**
     * List inside the lease/sale popup, with popupAdapter holding its two choices, lease index 0
     * and sale index 1.
     */
    private RecyclerView popupList;
    private CommonFilterAdapter popupAdapter;
    /*
     * 状态 SearchFilterBar popup
     */
    private PopupWindow statusPopup;
    /**
     * Status popup contents: one selectable group for listing status, one for review status, and
     * the reset and confirm buttons that copy the selections into the request.
     */
    private MultiRadioLayout statusLayout;
    private MultiRadioLayout reviewStatusLayout;
    private TextView resetStatusButton;
    private TextView confirmStatusButton;
    /**
     * 价格/面积 SearchFilterBar popup
     */
    private PopupWindow priceAreaPopup;
    /**
     * Price/area popup contents: the category tags, the collapsible section they reveal, preset
     * price and area chips, four free-text bounds and the confirm and reset buttons.
     */
    private RadioGroup priceTagsGroup;
    private View priceAreaScroll;
    private MultiRadioLayout priceLayout;
    private MultiRadioLayout areaLayout;
    private EditText minPriceEdit;
    private EditText maxPriceEdit;
    private EditText minAreaEdit;
    private EditText maxAreaEdit;
    private TextView confirmPriceAreaButton;
    private TextView resetPriceAreaButton;
    /**
     * 更多 SearchFilterBar popup
     */
    private PopupWindow morePopup;
    /**
     * More popup contents: four groups (structure, floors, decoration, floor grade) plus reset and
     * confirm; their selections feed four request fields.
     */
    private MultiRadioLayout structureLayout;
    private MultiRadioLayout floorsLayout;
    private MultiRadioLayout decorationLayout;
    private MultiRadioLayout floorGradeLayout;
    private TextView resetMoreButton;
    private TextView confirmMoreButton;
    private SearchFilterBar filterBar;
    private ImageView sortIcon;
    //上次成功请求时的请求参数
    private String lastRequestSnapshot;
    /**
     * Rebuilt by showSortDialog whenever the lease/sale mode changes, because its labels differ
     * between renting and selling.
     */
    private SortDialog sortDialog;
    /**
     * Checked by onLoadMore before posting a page load; onRefresh sets it back to true.
     */
    private boolean canLoadMore = true;

    @Override
    protected PullToRefreshBase.Mode setMode() {
        // BOTH enables pull-down refresh and pull-up paging from the start; loadEstates narrows it
        // to PULL_FROM_START once the last page is reached.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_estate_list;
    }

    @Override
    protected void initViews() {
        // The cover dims the list while a popup is open; every open handler shows it and every
        // dismiss listener hides it.
        coverView = findView(R.id.cover_my_estate_list_fragment);
        // Popups are built here rather than in bindListeners because the listeners below call
        // methods on each popup and on the layouts inside it.
        initLeaseSalePopup();
        initStatusPopup();
        initPriceAreaPopup();
        initMorePopup();
        filterBar = (SearchFilterBar) findView(R.id.search_filter_bar_my_estate_list_fragment);
        sortIcon = (ImageView) findView(R.id.iv_sort_my_estate_list_fragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The ids 9 to 12 given to the four tabs are the same ids used for every later
        // setFilterItemStatus and setFilterItemContent call and for the switch in the tab click
        // listener.
        ArrayList<SearchFilterBar.FilterItem> filters = new ArrayList<>();
        filters.add(new SearchFilterBar.FilterItem("租售", 9));
        filters.add(new SearchFilterBar.FilterItem("状态", 10));
        filters.add(new SearchFilterBar.FilterItem("价格/面积", 11));
        filters.add(new SearchFilterBar.FilterItem("更多", 12));
        filterBar.setFilter(filters);

        //初始化Adapter
        estateAdapter = new MyEstateListAdapter(context, estates);
        mListView.setAdapter(estateAdapter);

        request = new ReqEstateList();
        // The saved lease/sale mode drives the tab label, the sort dialog wording and the request
        // here, and initLeaseSalePopup and initStatusPopup read the same value, so all four agree
        // when the screen opens; 0 means lease, anything else sale.
        int leaseSaleAudit = UserUtils.getLeaseSaleAudit(context);
        filterBar.setFilterItemContent(9, leaseSaleAudit == 0 ? "出租" : "出售");
        showSortDialog(leaseSaleAudit == 0 ? true : false);
        // The lease/sale tab stays highlighted all the time, since some mode is always selected.
        filterBar.setFilterItemStatus(9, true);
        request.setLeaseSaleAudit(leaseSaleAudit);
        //刷新数据
        request.setCurrentPage(FIRST_PAGE);
        loadEstates(true, true);


    }

    @Override
    protected void bindListeners() {
        // Each branch opens its popup only when it is not already showing, highlights that tab and
        // anchors the popup under the filter bar's divider line.
        filterBar.setOnItemClickListener(new SearchFilterBar.FilterItemClickListener() {
            @Override
            public void itemClick(View view, int position) {
                Animation animation;
                switch (position) {
                    case 9:
                        if (!areaPopup.isShowing()) {

                            animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                            // If the cover is already visible it is set GONE and the fade-in is
                            // started on it before it is shown again; if it was hidden it is only
                            // made visible, with no animation started.
                            if (coverView.getVisibility() == View.VISIBLE) {
                                coverView.setVisibility(View.GONE);
                                coverView.startAnimation(animation);
                            }
                            coverView.setVisibility(View.VISIBLE);

                            filterBar.setFilterItemStatus(9, true);
                            PopupWindowUtils.showAsDropDown(areaPopup, findView(R.id.search_filter_bar_line));
                        }
                        break;
                    case 10:
                        if (!statusPopup.isShowing()) {

                            animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                            if (coverView.getVisibility() == View.VISIBLE) {
                                coverView.setVisibility(View.GONE);
                                coverView.startAnimation(animation);
                            }
                            coverView.setVisibility(View.VISIBLE);

                            filterBar.setFilterItemStatus(10, true);
                            // Calls PopupWindow.showAsDropDown directly, while the other three
                            // tabs go through PopupWindowUtils.
                            statusPopup.showAsDropDown(findView(R.id.search_filter_bar_line));
                        }
                        break;
                    case 11:
                        if (!priceAreaPopup.isShowing()) {
                            animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                            if (coverView.getVisibility() == View.VISIBLE) {
                                coverView.setVisibility(View.GONE);
                                coverView.startAnimation(animation);
                            }
                            coverView.setVisibility(View.VISIBLE);

                            filterBar.setFilterItemStatus(11, true);
                            PopupWindowUtils.showAsDropDown(priceAreaPopup, findView(R.id.search_filter_bar_line));
                        }
                        break;
                    case 12:
                        if (!morePopup.isShowing()) {
                            animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                            if (coverView.getVisibility() == View.VISIBLE) {
                                coverView.setVisibility(View.GONE);
                                coverView.startAnimation(animation);
                            }
                            coverView.setVisibility(View.VISIBLE);

                            filterBar.setFilterItemStatus(12, true);
                            PopupWindowUtils.showAsDropDown(morePopup, findView(R.id.search_filter_bar_line));
                        }
                        break;
                }
            }
        });

        bindLeaseSaleListeners();
        bindStatusListeners();
        bindPriceAreaListeners();
        bindMoreListeners();
        // Opens the detail screen for the tapped estate, sending its id as a string under
        // "disc_source_id" and logging the position to analytics.
        estateAdapter.setOnItemClickListener(new MyEstateListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Repeated fast taps are ignored, so one tap cannot push two detail screens.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("position", position);
                analytics.trackEventWithParams(context, "Access_MyProperty_Detail", map);
                Bundle bundle = new Bundle();
                // The position indexes straight into estates, which is the adapter's own list, so
                // the two stay aligned.
                bundle.putString("disc_source_id", String.valueOf(estates.get(position).getId()));
                startFragment(EstateDetailFragment.class, bundle);
            }
        });
        sortIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers any tap before initData has built the dialog.
                if (sortDialog != null) sortDialog.show();
            }
        });

    }


    /**
     * 监听搜索标题事件，并刷新列表
     */
    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // A new search title replaces the old one and restarts from page 1 with the list cleared;
        // all other filters stay in the request.
        if (event instanceof SearchTitleEvent) {
            String title = ((SearchTitleEvent) event).getSearchTitle();
            request.setSearchTitle(title);
            request.setCurrentPage(FIRST_PAGE);
            loadEstates(true, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Duration is the milliseconds since the latest onResume, sent under "duration".
        HashMap<String, Object> map = new HashMap<>();
        map.put("duration", System.currentTimeMillis() - resumeTime);
        analytics.trackEventWithParams(context, "Duration_MyProperty_HomePage", map);

    }

    /**
     * 下拉刷新，延迟后从第一页重新加载
     */
    @Override
    public void onRefresh() {

        // The load runs 500 ms after the pull, on the list view's handler; the page goes back to 1
        // and paging is re-enabled before the refresh load.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                request.setCurrentPage(FIRST_PAGE);
                canLoadMore = true;
                loadEstates(true, true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {

        if (!canLoadMore) {
            return;
        }
        // The page is not changed here: the previous successful load already moved
        // request.currentPage to the next page, so this load fetches that page and appends it.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadEstates(false, true);
            }
        }, 500);
    }

    /**
     * 加载房源列表
     */
    private void loadEstates(final boolean refresh, boolean showProgress) {
        // Every call in this class passes showProgress as true; when it is false the callback gets
        // a null context instead of this fragment's context.
        EstateApi.getEstateList(request, new HttpCallback<ResEstateList>(showProgress ? context : null) {
            @Override
            public void onResponse(Response<Bean<ResEstateList>> response) {
                // Loading and the pull indicator are stopped before the body is checked, so they
                // end on both the success and the failure branch.
                MyEstateListFragment.this.hideLoading();
                mListView.onRefreshComplete();
                // A response the server marks unsuccessful shows its message and an error view,
                // and leaves the current list as it is; tapping the error view reloads from page
                // 1.
                if (!response.body().isSuccess()) {//失败
                    ToastUtils.showShort(response.body().getMsg());
                    MyEstateListFragment.this.showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //重新刷新
                            request.setCurrentPage(FIRST_PAGE);
                            loadEstates(true, true);

                        }
                    });
                    return;
                }
                ResEstateList res = response.body().getData();
                // On a refresh the old rows go and the pull mode is chosen from the response's own
                // page fields: BOTH when pageNum differs from currentPage, otherwise pull-down
                // only.
                if (refresh) {
                    estates.clear();
                    if (!res.getPage().getPageNum().equals(res.getPage().getCurrentPage())) {//是否还有下一页
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
                // Rows are appended in both cases: after a clear they fill a fresh list, and on
                // load-more they extend it.
                estates.addAll(response.body().getData().getList());
                estateAdapter.notifyDataSetChanged();
                // This check runs before the page is advanced. Once the loaded page is the last one
                // or past it, pull-up is disabled so no page past the end is requested.
                if (request.getCurrentPage() >= res.getPage().getPageNum()) {//判断是否是最后一页
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                // Checked after the append, so the empty view shows only when the whole list, not
                // just this page, has no rows.
                if (estates.size() == 0) MyEstateListFragment.this.showEmpty("暂无数据");
                //当前页小于总页数，当前页+1，即可加载更多
                if (request.getCurrentPage() < res.getPage().getPageNum()) {
                    request.setCurrentPage(request.getCurrentPage() + 1);
                }
                // The snapshot is taken after the page counter has moved forward, so it records
                // the request exactly as it is left for the next load.
                lastRequestSnapshot = request.toString();
            }

            @Override
            public void onFailure(NonoException e) {
                MyEstateListFragment.this.hideLoading();
                // Any network failure, including on a load-more, empties the list before the error
                // view appears; the retry starts again from page 1.
                estates.clear();
                estateAdapter.notifyDataSetChanged();
                mListView.onRefreshComplete();
                Logger.log((Object) e.getDisplayMessage());

                MyEstateListFragment.this.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //重新刷新
                        request.setCurrentPage(FIRST_PAGE);
                        loadEstates(true, true);

                    }
                });
            }
        });
    }

    /**
     * 房源租售筛选器 pop
     */
    private void initLeaseSalePopup() {
        //设置 租售筛选器
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_common_list_popup, null);
        popupList = (RecyclerView) view.findViewById(R.id.rv_common_list_pop);
        popupList.setLayoutManager(new LinearLayoutManager(getActivity()));
        popupAdapter = new CommonFilterAdapter(context);
        List<CommonFilterBean> popupData = new ArrayList<>();
        // The CommonFilterBean index values 0 and 1 are the lease/sale codes that the select
        // listener writes into the request.
        popupData.add(new CommonFilterBean("出租", 0));
        popupData.add(new CommonFilterBean("出售", 1));
        popupAdapter.setData(popupData);
        // Preselects the row matching the saved mode, which works because that mode value doubles
        // as the row position (0 lease, 1 sale).
        popupAdapter.setCurrentItem(UserUtils.getLeaseSaleAudit(context));
        popupList.setAdapter(popupAdapter);

        areaPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        areaPopup.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.white)));
        areaPopup.setAnimationStyle(R.style.filter_anim);
        // Outside touches close the popup, and a focusable window takes back-key and touch focus;
        // both close paths go through the dismiss listener bound in bindLeaseSaleListeners.
        areaPopup.setOutsideTouchable(true);
        areaPopup.setFocusable(true);
    }


    /**
     * 状态筛选器 pop
     */
    private void initStatusPopup() {
        //设置 状态筛选器
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_status_popup, null);
        statusLayout = (MultiRadioLayout) view.findViewById(R.id.mrl_estate_status_popup_layout);
        statusLayout.setCancelAble(true);
        List<MultiRadioItem> statusData = new ArrayList<>();
        // The status choices depend on the mode saved at startup; bindLeaseSaleListeners builds
        // the same two sets again when the user switches mode, so the two lists must be kept
        // identical.
        if (UserUtils.getLeaseSaleAudit(context) == 0) {
            statusData.add(new MultiRadioItem("待租", 0));
            statusData.add(new MultiRadioItem("部分出租", 2));
            statusData.add(new MultiRadioItem("已出租", 1));
            statusData.add(new MultiRadioItem("不可推", 3));
        } else {
            statusData.add(new MultiRadioItem("待售", 4));
            statusData.add(new MultiRadioItem("已售", 5));
            statusData.add(new MultiRadioItem("不可推", 6));
        }

        statusLayout.setDatas(statusData);

        reviewStatusLayout = (MultiRadioLayout) view.findViewById(R.id.mrl_review_status_popup_layout);
        // Cancelable groups let the user tap a selected item again to clear it, which is what
        // allows a null status or audit filter.
        reviewStatusLayout.setCancelAble(true);
        List<MultiRadioItem> reviewStatusData = new ArrayList<>();
        reviewStatusData.add(new MultiRadioItem("审核中", 0));
        reviewStatusData.add(new MultiRadioItem("审核通过", 1));
        reviewStatusData.add(new MultiRadioItem("审核不通过", 2));
        reviewStatusData.add(new MultiRadioItem("编辑审核中", 3));
        reviewStatusData.add(new MultiRadioItem("编辑审核不通过", 4));
        reviewStatusLayout.setDatas(reviewStatusData);

        resetStatusButton = (TextView) view.findViewById(R.id.tv_reset_status_popup_layout);
        confirmStatusButton = (TextView) view.findViewById(R.id.tv_confirm_status_popup_layout);

        // Set up the same way as the lease/sale popup: full width, wrapped height, white
        // background, closed by an outside touch.
        statusPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        statusPopup.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.white)));
        statusPopup.setAnimationStyle(R.style.filter_anim);
        statusPopup.setOutsideTouchable(true);
        statusPopup.setFocusable(true);
    }

    /**
     * 价格/面积筛选器 pop
     */
    private void initPriceAreaPopup() {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_price_area_popup, null);
        priceAreaScroll = view.findViewById(R.id.nsv_price_area_popup_layout);
        priceLayout = (MultiRadioLayout) view.findViewById(R.id.mrl_price_button_price_area_popup_layout);
        priceLayout.setCancelAble(true);
        areaLayout = (MultiRadioLayout) view.findViewById(R.id.mrl_area_button_price_area_popup_layout);
        areaLayout.setCancelAble(true);
        priceTagsGroup = (RadioGroup) view.findViewById(R.id.rg_tags_price_area_popup_layout);
        // Choosing a category tag opens the collapsed bounds section if needed, rebuilds the chips
        // for that category under the current lease/sale mode and tints the popup background; the
        // reset button sets it back to white.
        priceTagsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The mode is read from the request rather than from saved preferences, so the
                // chips follow a lease/sale change made in this session.
                int leaseSaleAudit = request.getLeaseSaleAudit();
                if (priceAreaScroll.getVisibility() == View.GONE) {
                    setPriceAreaVisibility(View.VISIBLE);
                }
                if (checkedId == R.id.rb_factory_price_area_popup_layout) {
                    updatePriceAreaOptions(0, leaseSaleAudit, view);
                } else if (checkedId == R.id.rb_office_price_area_popup_layout) {
                    updatePriceAreaOptions(1, leaseSaleAudit, view);
                } else if (checkedId == R.id.rb_land_price_area_popup_layout) {
                    updatePriceAreaOptions(2, leaseSaleAudit, view);
                } else if (checkedId == R.id.rb_house_price_area_popup_layout) {
                    updatePriceAreaOptions(3, leaseSaleAudit, view);
                }

                view.setBackgroundColor(ContextCompat.getColor(context, R.color.tab_background));
            }
        });
        minPriceEdit = (EditText) view.findViewById(R.id.et_price_min_price_area_popup_layout);
        maxPriceEdit = (EditText) view.findViewById(R.id.et_price_max_price_area_popup_layout);
        minAreaEdit = (EditText) view.findViewById(R.id.et_area_min_price_area_popup_layout);
        maxAreaEdit = (EditText) view.findViewById(R.id.et_area_max_price_area_popup_layout);
        confirmPriceAreaButton = (TextView) view.findViewById(R.id.tv_confirm_price_area_popup_layout);
        resetPriceAreaButton = (TextView) view.findViewById(R.id.tv_reset_price_area_popup_layout);
        // Reset only acts while the section is open; setPriceAreaVisibility(GONE) also clears the
        // five request fields, but nothing is reloaded until confirm is pressed.
        resetPriceAreaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (priceAreaScroll.getVisibility() == View.VISIBLE) {
                    setPriceAreaVisibility(View.GONE);
                    view.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
            }
        });

        priceAreaPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        priceAreaPopup.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.white)));
        priceAreaPopup.setAnimationStyle(R.style.filter_anim);
        priceAreaPopup.setOutsideTouchable(true);
        priceAreaPopup.setFocusable(true);
    }

    /**
     * 更多筛选器 pop
     */
    private void initMorePopup() {
        //设置 更多筛选器
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_more_popup, null);
        // 隐藏 other 和 status 部分
        view.findViewById(R.id.tv_other).setVisibility(View.GONE);
        view.findViewById(R.id.mrl_other).setVisibility(View.GONE);
        view.findViewById(R.id.tv_status_title_popup_layout).setVisibility(View.GONE);
        view.findViewById(R.id.mrl_status_popup_layout).setVisibility(View.GONE);


        structureLayout = (MultiRadioLayout) view.findViewById(R.id.mrl_factory_structure_popup_layout);
        structureLayout.setCancelAble(true);
        List<MultiRadioItem> structureData = new ArrayList<>();
        structureData.add(new MultiRadioItem("标准厂房", 0));
        structureData.add(new MultiRadioItem("钢结构", 1));
        structureData.add(new MultiRadioItem("铁皮房", 2));
        structureLayout.setDatas(structureData);

        floorsLayout = (MultiRadioLayout) view.findViewById(R.id.mrl_factory_floors_popup_layout);
        floorsLayout.setCancelAble(true);
        List<MultiRadioItem> floorsData = new ArrayList<>();
        floorsData.add(new MultiRadioItem("独院", 0));
        floorsData.add(new MultiRadioItem("其他", 1));
        floorsLayout.setDatas(floorsData);

        decorationLayout = (MultiRadioLayout) view.findViewById(R.id.mrl_house_decoration_popup_layout);
        decorationLayout.setCancelAble(true);
        List<MultiRadioItem> decorationData = new ArrayList<>();
        // Decoration choices come from AddEstateData; a null or empty list leaves the group empty
        // instead of failing.
        List<MultiRadioItem> srcData = AddEstateData.getDecorateDegreeList();

        if (srcData != null && srcData.size() != 0) {

            decorationData.addAll(srcData);
        }
        decorationLayout.setDatas(decorationData);

        floorGradeLayout = (MultiRadioLayout) view.findViewById(R.id.mrl_house_floors_popup_layout);
        floorGradeLayout.setCancelAble(true);
        List<MultiRadioItem> floorGradeData = new ArrayList<>();
        floorGradeData.add(new MultiRadioItem("低楼层", 0));
        floorGradeData.add(new MultiRadioItem("中楼层", 1));
        floorGradeData.add(new MultiRadioItem("高楼层", 2));
        floorGradeLayout.setDatas(floorGradeData);
        floorGradeLayout.setDatas(floorGradeData);

        resetMoreButton = (TextView) view.findViewById(R.id.tv_reset_more_popup_layout);
        confirmMoreButton = (TextView) view.findViewById(R.id.tv_confirm_more_popup_layout);

        morePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopup.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.white)));
        morePopup.setAnimationStyle(R.style.filter_anim);
        morePopup.setOutsideTouchable(true);
        morePopup.setFocusable(true);
    }

    /**
     * Fills the price and area chips for a category (0 to 3, matching getHouseCategory) and mode
     * (0 lease, otherwise sale), and sets both section titles; any other category leaves both chip
     * lists empty.
     */
    private void updatePriceAreaOptions(int houseCategory, int leaseSaleAudit, View view) {
        List<MultiRadioItem> prices = new ArrayList<>();
        List<MultiRadioItem> areas = new ArrayList<>();

        // Typed bounds from the previous category are cleared so they cannot be confirmed against
        // the new category's units.
        minPriceEdit.setText(null);
        maxPriceEdit.setText(null);
        minAreaEdit.setText(null);
        maxAreaEdit.setText(null);
        switch (houseCategory) {
            case 0: {
                if (leaseSaleAudit == 0) {
                    ((TextView) view.findViewById(R.id.tv_price_title_price_area_popup_layout)).setText("单价（元/㎡·月）");
                    ((TextView) view.findViewById(R.id.tv_area_title_price_area_popup_layout)).setText("面积（㎡）");
                    // Each chip's third argument is a "min,max" range read by the select
                    // listeners, with # meaning open; for example "#,15" fills an empty minimum
                    // and a maximum of 15.
                    prices.add(new MultiRadioItem("15以下", 1, "#,15"));
                    prices.add(new MultiRadioItem("15-20", 2, "15,20"));
                    prices.add(new MultiRadioItem("20-25", 3, "20,25"));
                    prices.add(new MultiRadioItem("25以上", 4, "25,#"));
                } else {
                    ((TextView) view.findViewById(R.id.tv_price_title_price_area_popup_layout)).setText("单价（元/㎡）");
                    ((TextView) view.findViewById(R.id.tv_area_title_price_area_popup_layout)).setText("建筑总面积（㎡）");
                    prices.add(new MultiRadioItem("6000以下", 5, "#,6000"));
                    prices.add(new MultiRadioItem("6000-8000", 6, "6000,8000"));
                    prices.add(new MultiRadioItem("8000-12000", 7, "8000,12000"));
                    prices.add(new MultiRadioItem("12000以上", 8, "12000,#"));
                }
                // The area chips depend only on the category, not on the mode.
                areas.add(new MultiRadioItem("1000㎡以下", 9, "#,1000"));
                areas.add(new MultiRadioItem("1000-2000 ㎡", 10, "1000,2000"));
                areas.add(new MultiRadioItem("2000-3000 ㎡", 11, "2000,3000"));
                areas.add(new MultiRadioItem("3000-5000 ㎡", 12, "3000,5000"));
                areas.add(new MultiRadioItem("5000㎡ 以上", 13, "5000,#"));
                break;
            }
            case 1: {
                if (leaseSaleAudit == 0) {
                    ((TextView) view.findViewById(R.id.tv_price_title_price_area_popup_layout)).setText("单价（元/㎡·月）");
                    ((TextView) view.findViewById(R.id.tv_area_title_price_area_popup_layout)).setText("面积（㎡）");
                    prices.add(new MultiRadioItem("50以下", 14, "#,50"));
                    prices.add(new MultiRadioItem("50-100", 15, "50,100"));
                    prices.add(new MultiRadioItem("100-200", 16, "100,200"));
                    prices.add(new MultiRadioItem("200以上", 17, "200,#"));
                } else {
                    ((TextView) view.findViewById(R.id.tv_price_title_price_area_popup_layout)).setText("单价（元/㎡）");
                    ((TextView) view.findViewById(R.id.tv_area_title_price_area_popup_layout)).setText("面积（㎡）");
                    prices.add(new MultiRadioItem("6000以下", 18, "#,6000"));
                    prices.add(new MultiRadioItem("6000-8000", 19, "6000,8000"));
                    prices.add(new MultiRadioItem("8000-12000", 20, "8000,12000"));
                    prices.add(new MultiRadioItem("12000以上", 21, "12000,#"));
                }
                areas.add(new MultiRadioItem("100㎡以下", 22, "#,100"));
                areas.add(new MultiRadioItem("100-200 ㎡", 23, "100,200"));
                areas.add(new MultiRadioItem("200-500 ㎡", 24, "200,500"));
                areas.add(new MultiRadioItem("500-1000 ㎡", 25, "500,1000"));
                areas.add(new MultiRadioItem("1000㎡ 以上", 26, "1000,#"));
                break;
            }
            case 2: {
                if (leaseSaleAudit == 0) {
                    ((TextView) view.findViewById(R.id.tv_price_title_price_area_popup_layout)).setText("总价（万元/年）");
                    ((TextView) view.findViewById(R.id.tv_area_title_price_area_popup_layout)).setText("面积（1亩=666.67㎡）");
                    prices.add(new MultiRadioItem("800以下", 27, "#,800"));
                    prices.add(new MultiRadioItem("800-2000", 28, "800,2000"));
                    prices.add(new MultiRadioItem("2000-5000", 29, "2000,5000"));
                    prices.add(new MultiRadioItem("5000以上", 30, "5000,#"));
                } else {
                    ((TextView) view.findViewById(R.id.tv_price_title_price_area_popup_layout)).setText("总价（万元）");
                    ((TextView) view.findViewById(R.id.tv_area_title_price_area_popup_layout)).setText("面积（1亩=666.67㎡）");
                    prices.add(new MultiRadioItem("10以下", 31, "#,10"));
                    prices.add(new MultiRadioItem("10-30", 32, "10,30"));
                    prices.add(new MultiRadioItem("30-80", 33, "30,80"));
                    prices.add(new MultiRadioItem("80以上", 34, "80,#"));
                }
                areas.add(new MultiRadioItem("20亩以下", 35, "#,20"));
                areas.add(new MultiRadioItem("20亩-50亩", 36, "20,50"));
                areas.add(new MultiRadioItem("50亩-100亩", 37, "50,100"));
                areas.add(new MultiRadioItem("100亩-200亩", 38, "100,200"));
                areas.add(new MultiRadioItem("200亩以上", 39, "200,#"));
                break;
            }
            case 3: {
                if (leaseSaleAudit == 0) {
                    ((TextView) view.findViewById(R.id.tv_price_title_price_area_popup_layout)).setText("单价（元/㎡·月）");
                    ((TextView) view.findViewById(R.id.tv_area_title_price_area_popup_layout)).setText("面积（㎡）");
                    prices.add(new MultiRadioItem("100以下", 40, "#,100"));
                    prices.add(new MultiRadioItem("100-300", 41, "100,300"));
                    prices.add(new MultiRadioItem("300-600", 42, "300,600"));
                    prices.add(new MultiRadioItem("600以上", 43, "600,#"));
                } else {
                    ((TextView) view.findViewById(R.id.tv_price_title_price_area_popup_layout)).setText("单价（元/㎡）");
                    ((TextView) view.findViewById(R.id.tv_area_title_price_area_popup_layout)).setText("面积（㎡）");
                    prices.add(new MultiRadioItem("8000以下", 44, "#,8000"));
                    prices.add(new MultiRadioItem("8000-20000", 45, "8000,20000"));
                    prices.add(new MultiRadioItem("20000-30000", 46, "20000,30000"));
                    prices.add(new MultiRadioItem("30000以上", 47, "30000,#"));
                }
                areas.add(new MultiRadioItem("100㎡以下", 48, "#,100"));
                areas.add(new MultiRadioItem("100-200 ㎡", 49, "100,200"));
                areas.add(new MultiRadioItem("200-500 ㎡", 50, "200,500"));
                areas.add(new MultiRadioItem("500-1000 ㎡", 51, "500,1000"));
                areas.add(new MultiRadioItem("1000㎡ 以上", 52, "1000,#"));
                break;
            }
            default:

                break;
        }
        // Old selections are cleared before the new chips go in, so a chip from the previous
        // category cannot stay selected.
        priceLayout.resetItems();
        priceLayout.setDatas(prices);
        areaLayout.resetItems();
        areaLayout.setDatas(areas);
    }

    private void setPriceAreaVisibility(int visibility) {
        // Hiding the section also clears the category, all four bounds in the request, the checked
        // tag, both chip groups and the text fields; showing it changes nothing else.
        if (visibility == View.GONE) {
            request.setHouseCategory(null);
            request.setHouseAreaMax(null);
            request.setHouseAreaMin(null);
            request.setHousePriceMin(null);
            request.setHousePriceMax(null);
            priceTagsGroup.clearCheck();
            priceLayout.resetItems();
            areaLayout.resetItems();
            minPriceEdit.setText("");
            maxPriceEdit.setText("");
            minAreaEdit.setText("");
            maxAreaEdit.setText("");

        }
        priceAreaScroll.setVisibility(visibility);
    }

    /**
     * 绑定租售筛选事件
     */
    private void bindLeaseSaleListeners() {
        // Runs when the user picks lease or sale: updates the tab label, resets filters that
        // belong to the old mode, rebuilds the mode-specific status list and sort dialog, stores
        // the mode and closes the popup.
        popupAdapter.setOnFilterSelectListener(new CommonFilterAdapter.OnFilterSelectListener() {
            @Override
            public void onSelect(View view, CommonFilterBean itemData) {
                filterBar.setFilterItemContent(9, itemData.getContent());
                // This comparison must run before setLeaseSaleAudit below, since it needs the
                // previous mode; choosing the mode already active keeps the status and price/area
                // filters.
                if (!request.getLeaseSaleAudit().equals(itemData.getIndex())) {

                    clearPriceAreaFilter();
                    // Status codes differ between the two modes (0 to 3 for lease, 4 to 6 for
                    // sale), so a status kept across a switch would not belong to the new mode.
                    statusLayout.resetItems();
                    reviewStatusLayout.resetItems();
                    request.setHouseStatus(null);
                    request.setAuditStatus(null);
                    filterBar.setFilterItemStatus(10, false);
                }
                List<MultiRadioItem> statusData = new ArrayList<>();

                HashMap<String, Object> unique = new HashMap<>();
                if (itemData.getIndex().equals(0)) {
                    // The analytics value records 租 or 售 under "rental".
                    unique.put("rental", "租");
                    showSortDialog(true);
                    statusData.add(new MultiRadioItem("待租", 0));
                    statusData.add(new MultiRadioItem("部分出租", 2));
                    statusData.add(new MultiRadioItem("已出租", 1));
                    statusData.add(new MultiRadioItem("不可推", 3));

                } else {
                    unique.put("rental", "售");
                    showSortDialog(false);
                    statusData.add(new MultiRadioItem("待售", 4));
                    statusData.add(new MultiRadioItem("已售", 5));
                    statusData.add(new MultiRadioItem("不可推", 6));
                }
                analytics.trackEventWithParams(context, "Access_MyProperty_Select", unique);
                statusLayout.setDatas(statusData);

                request.setLeaseSaleAudit(itemData.getIndex());

                // Dismissing triggers the listener below, which decides whether to reload.
                areaPopup.dismiss();
            }
        });

        areaPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                Animation animation;

                animation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                // Fades the cover out only if it is still visible.
                if (coverView.getVisibility() == View.VISIBLE) {
                    coverView.setVisibility(View.GONE);
                    coverView.startAnimation(animation);
                }

                filterBar.setFilterItemStatus(9, true);
                // Reloads only when the request text differs from the last successful load; for
                // example, choosing the mode already active changes no field, so no request is
                // sent.
                if (request.toString().equals(lastRequestSnapshot)) {
                    return;
                }
                request.setCurrentPage(FIRST_PAGE);
                loadEstates(true, true);
            }
        });
    }

    /**
     * 绑定状态筛选事件
     */
    private void bindStatusListeners() {
        resetStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetStatusFilter();
            }
        });


        confirmStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each group with a selection writes its index into the request and logs the item
                // name; a group with nothing selected clears its field, so confirming with nothing
                // selected removes the status filter.
                if (statusLayout.getSelectItem() != null) {
                    request.setHouseStatus(statusLayout.getSelectIndex());
                    HashMap<String, Object> unique = new HashMap<>();
                    unique.put("status", statusLayout.getSelectItem().getName());
                    analytics.trackEventWithParams(context, "Access_MyProperty_Select", unique);
                } else {
                    request.setHouseStatus(null);
                }
                if (reviewStatusLayout.getSelectItem() != null) {
                    request.setAuditStatus(reviewStatusLayout.getSelectIndex());
                    HashMap<String, Object> unique = new HashMap<>();
                    unique.put("review_status", reviewStatusLayout.getSelectItem().getName());
                    analytics.trackEventWithParams(context, "Access_MyProperty_Select", unique);
                } else {
                    request.setAuditStatus(null);
                }
                // Dismiss runs before the load so the dismiss listener reads the values just
                // stored when it sets the tab highlight.
                statusPopup.dismiss();
                request.setCurrentPage(FIRST_PAGE);
                loadEstates(true, true);
            }
        });

        statusPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                if (coverView.getVisibility() == View.VISIBLE) {
                    coverView.setVisibility(View.GONE);
                    coverView.startAnimation(animation);
                }
                // With neither status field set, the highlight goes off and the groups are
                // cleared, dropping any choice that was made but not confirmed; otherwise the tab
                // stays highlighted.
                if (request.getHouseStatus() == null && request.getAuditStatus() == null) {
                    filterBar.setFilterItemStatus(10, false);
                    resetStatusFilter();
                } else {
                    filterBar.setFilterItemStatus(10, true);
                }
            }
        });
    }

    /**
     * 重置房源状态筛选器
     */
    private void resetStatusFilter() {
        // Clears both request fields and both groups but does not reload; the next confirm sends
        // the cleared filter.
        request.setHouseStatus(null);
        request.setAuditStatus(null);
        statusLayout.resetItems();
        reviewStatusLayout.resetItems();


    }

    private void bindPriceAreaListeners() {
        // Choosing a price chip copies its "min,max" range into the two text fields, writing # as
        // blank; deselecting it blanks both fields. Focus is then cleared so typing later is
        // noticed as a change to custom values.
        priceLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem model, int pos) {
                if (model.isSelected()) {
                    String[] prices = model.getUnit().split(",");
                    minPriceEdit.setText("#".equals(prices[0]) ? "" : prices[0]);
                    maxPriceEdit.setText("#".equals(prices[1]) ? "" : prices[1]);
                    KeyboardUtils.hideSoftInput(priceLayout);
                } else {
                    minPriceEdit.setText("");
                    maxPriceEdit.setText("");
                }
                minPriceEdit.clearFocus();
                maxPriceEdit.clearFocus();
            }
        });
        minPriceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Typing a custom price clears the chip selection, so the chips and the text never
                // show different ranges; the bounds sent come from the text fields, not the chips.
                if (hasFocus) {
                    priceLayout.resetItems();
                }
            }
        });
        maxPriceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    priceLayout.resetItems();
                }
            }
        });
        // Same as the price chips, for the area bounds; for example "1000,2000" fills 1000 and
        // 2000.
        areaLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem model, int pos) {
                if (model.isSelected()) {
                    String[] areaDivider = model.getUnit().split(",");
                    minAreaEdit.setText("#".equals(areaDivider[0]) ? "" : areaDivider[0]);
                    maxAreaEdit.setText("#".equals(areaDivider[1]) ? "" : areaDivider[1]);
                    KeyboardUtils.hideSoftInput(areaLayout);
                } else {
                    minAreaEdit.setText("");
                    maxAreaEdit.setText("");
                }
                minAreaEdit.clearFocus();
                maxAreaEdit.clearFocus();
            }
        });
        minAreaEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    areaLayout.resetItems();
                }
            }
        });
        maxAreaEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    areaLayout.resetItems();
                }
            }
        });
        confirmPriceAreaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no tag checked the category stays null, so the dismiss listener can collapse
                // the section and clear the tab highlight. Bounds are stored as the trimmed text.
                request.setHouseCategory(priceTagsGroup.getCheckedRadioButtonId() == -1 ? null : Integer.valueOf(getHouseCategory()));
                // Bounds go in as trimmed text, or null when blank, so an empty field removes that
                // bound.
                request.setHousePriceMin(parseInput(minPriceEdit));
                request.setHousePriceMax(parseInput(maxPriceEdit));
                request.setHouseAreaMin(parseInput(minAreaEdit));
                request.setHouseAreaMax(parseInput(maxAreaEdit));
                request.setCurrentPage(FIRST_PAGE);
                // The load starts before dismiss; the dismiss listener only sees the request
                // already sent, and collapses the section when all five fields are null.
                loadEstates(true, true);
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
                // When no category and no bound was confirmed, the section collapses and the tab
                // highlight goes off; otherwise the tab keeps the highlight set when the popup was
                // opened.
                if (request.getHouseCategory() == null
                        && request.getHousePriceMin() == null
                        && request.getHousePriceMax() == null
                        && request.getHouseAreaMin() == null
                        && request.getHouseAreaMax() == null) {
                    setPriceAreaVisibility(View.GONE);
                    filterBar.setFilterItemStatus(11, false);
                }
            }
        });
    }

    /**
     * 清除价格和面积筛选器
     */
    private void clearPriceAreaFilter() {
        // Called when the lease/sale mode changes, because price and area bands differ by mode;
        // setPriceAreaVisibility(GONE) also clears the category and the UI.
        filterBar.setFilterItemStatus(11, false);
        request.setHouseAreaMin(null);
        request.setHouseAreaMax(null);
        request.setHousePriceMin(null);
        request.setHousePriceMax(null);
        setPriceAreaVisibility(View.GONE);
    }

    /**
     * 绑定更多筛选事件
     */
    private void bindMoreListeners() {
        resetMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetMoreFilter();
            }
        });


        confirmMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the four groups copies its selected index into its own request field and
                // logs the item name, or clears that field when nothing is selected.
                if (structureLayout.getSelectItem() != null) {
                    request.setStructure(structureLayout.getSelectIndex());
                    HashMap<String, Object> unique = new HashMap<>();
                    unique.put("factory_structure", structureLayout.getSelectItem().getName());
                    analytics.trackEventWithParams(context, "Access_MyProperty_Select", unique);
                } else {
                    request.setStructure(null);
                }
                if (floorsLayout.getSelectItem() != null) {
                    request.setFloorStatus(floorsLayout.getSelectIndex());
                    HashMap<String, Object> unique = new HashMap<>();
                    unique.put("factory_floor", floorsLayout.getSelectItem().getName());
                    analytics.trackEventWithParams(context, "Access_MyProperty_Select", unique);
                } else {
                    request.setFloorStatus(null);
                }
                if (decorationLayout.getSelectItem() != null) {
                    request.setFitmentStatus(decorationLayout.getSelectIndex());
                    HashMap<String, Object> unique = new HashMap<>();
                    unique.put("decoration", decorationLayout.getSelectItem().getName());
                    analytics.trackEventWithParams(context, "Access_MyProperty_Select", unique);
                } else {
                    request.setFitmentStatus(null);
                }
                if (floorGradeLayout.getSelectItem() != null) {
                    request.setFloorGrade(floorGradeLayout.getSelectIndex());
                    HashMap<String, Object> unique = new HashMap<>();
                    unique.put("floor", floorGradeLayout.getSelectItem().getName());
                    analytics.trackEventWithParams(context, "Access_MyProperty_Select", unique);

                } else {
                    request.setFloorGrade(null);
                }
                // Dismiss runs first so the dismiss listener sees the new fields when it builds
                // the tab label.
                morePopup.dismiss();
                request.setCurrentPage(FIRST_PAGE);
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
                // With any more-filter set, the tab is highlighted and labelled with the
                // selection's text when exactly one group has a selection, and with 更多 for two or
                // more; with none set, the groups are reset and the highlight goes off.
                if (request.getStructure() != null
                        || request.getFloorStatus() != null
                        || request.getFitmentStatus() != null
                        || request.getFloorGrade() != null) {
                    filterBar.setFilterItemStatus(12, true);
                    List<String> selectItems = new ArrayList<>();
                    if (structureLayout.hasSelected()) {
                        selectItems.add(structureLayout.getSelectText());
                    }
                    if (floorsLayout.hasSelected()) {
                        selectItems.add(floorsLayout.getSelectText());
                    }
                    if (decorationLayout.hasSelected()) {
                        selectItems.add(decorationLayout.getSelectText());
                    }
                    if (floorGradeLayout.hasSelected()) {
                        selectItems.add(floorGradeLayout.getSelectText());
                    }
                    if (selectItems.size() == 1) {
                        filterBar.setFilterItemContent(12, selectItems.get(0));
                    } else {
                        filterBar.setFilterItemContent(12, "更多");
                    }
                } else {
                    filterBar.setFilterItemStatus(12, false);
                    resetMoreFilter();
                }
            }
        });
    }

    /**
     * Clears the four request fields and the four groups without reloading.
     */
    private void resetMoreFilter() {
        request.setStructure(null);
        request.setFloorStatus(null);
        request.setFitmentStatus(null);
        request.setFloorGrade(null);
        structureLayout.resetItems();
        floorsLayout.resetItems();
        decorationLayout.resetItems();
        floorGradeLayout.resetItems();

    }

    /**
     * Maps the checked tag to the category number used by updatePriceAreaOptions; the factory tag
     * and no tag both give 0, so callers check for -1 first.
     */
    private int getHouseCategory() {
        if (priceTagsGroup.getCheckedRadioButtonId() == R.id.rb_office_price_area_popup_layout) {
            return 1;
        } else if (priceTagsGroup.getCheckedRadioButtonId() == R.id.rb_land_price_area_popup_layout) {
            return 2;
        } else if (priceTagsGroup.getCheckedRadioButtonId() == R.id.rb_house_price_area_popup_layout) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * Example: "  20 " gives "20", and "   " or "" gives null, which drops the bound from the
     * request.
     */
    private String parseInput(EditText inputEdit) {
        if (StringUtils.isEmpty(inputEdit.getText().toString().trim())) {
            return null;
        } else {
            return inputEdit.getText().toString().trim();
        }
    }

    /**
     * Builds a new sort dialog for the given mode and replaces the previous one; flags 3 to 6 are
     * shared, and only the labels change between lease and sale wording.
     */
    private void showSortDialog(boolean isRent) {
        List<SortItem> sortList = new ArrayList<>();
        sortList.add(new SortItem(isRent ? "面积从小到大" : "占地面积从小到大", 3));
        sortList.add(new SortItem(isRent ? "面积从大到小" : "占地面积从大到小", 4));
        sortList.add(new SortItem(isRent ? "租金从低到高" : "售价从低到高", 5));
        sortList.add(new SortItem(isRent ? "租金从高到低" : "售价从高到低", 6));
        sortList.add(new SortItem("最新跟进时间由近到远", 1));
        sortList.add(new SortItem("最新跟进时间由远到近", 2));
        // Default order is flag 0 and starts selected; choosing it sends a null sort flag.
        sortList.add(new SortItem("默认排序", 0, true));

        sortDialog = null;
        sortDialog = new SortDialog(context, sortList, null);
        sortDialog.setCanceledOnTouchOutside(true);
        sortDialog.showTitle(false)
                .setLayoutAnimation((LayoutAnimationController) null)
                .showCancel(true)
                .setOnPopupDismissListener(new SortDialog.OnPopupDismissListener() {
                    @Override
                    public void onDismiss() {
                        // When the popup signals dismissal, the dialog itself is closed as well.
                        sortDialog.dismiss();
                    }
                });

        sortDialog.setOnSortItemClickListener(new OnSortItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, SortItem item, int position) {
                // A sort pick always reloads from page 1, without the snapshot check used by the
                // lease/sale popup.
                request.setSortFlag(item.getSortFlag() == 0 ? null : Integer.valueOf(item.getSortFlag()));
                sortDialog.dismiss();
                request.setCurrentPage(FIRST_PAGE);
                loadEstates(true, true);
            }
        });

    }
}
