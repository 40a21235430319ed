/*
 * Shows a pull-to-refresh, paged list of estates fetched with one shared ReqEstateList, which four
 * drop-down filter popups (lease/sale, status, price/area, more) narrow from a filter bar. Picks
 * inside a popup write straight into that request. When a popup is dismissed, its listener updates
 * the bar chip and reloads page 1, but only if the request's string form differs from the snapshot
 * saved after the last successful load. loadEstates replaces or appends the rows, turns off
 * pull-up once the last page is in, and advances the request's page for the next load-more. Search
 * events, the search box and item taps connect to search and detail screens, and screen time and
 * filter picks go to an event tracker.
 */
package com.quanotor.business.property.estatelist;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.orhanobut.logger.Logger;
import com.quanotor.business.property.SearchEstateFragment;
import com.quanotor.business.property.addestate.EstateOptionsProvider;
import com.quanotor.business.property.estatedetail.EstateDetailFragment;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.CommonFilterBean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqEstateList;
import com.quanotor.partner.common_lib.ResEstateList;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.corelib.typeface.TextViewFont;
import com.quanotor.partner.event.SearchEstateEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.ApiClient;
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
 * The popups, layouts and adapter live in fields, and bindListeners dereferences all of them. It
 * therefore relies on initViews having built the popups and on initData having created the adapter
 * before it runs.
 */
@Route(path = "/MyDiscListFragment/MyDiscListFragment")
public class EstateListFragment extends AbsPullRefreshFragment {

    /**
     * Handed to EstateAdapter at construction. loadEstates clears and refills this same list in
     * place before notifyDataSetChanged, and item taps read from it by adapter position.
     */
    private ArrayList<ResEstateList.ListBean> estates = new ArrayList<>();

    //首页
    private ImageView backButton;
    /**
     * Shows the active keyword. A SearchEstateEvent sets its text, and its trimmed text is passed
     * on when the search screen opens.
     */
    private TextView searchBarView;
    /**
     * Its items are keyed 9 to 12 (lease/sale, status, price/area, more). Those keys, not list
     * indices, are what the click switch, setFilterItemContent and setFilterItemStatus use.
     */
    private SearchFilterBar filterBar;

    //适配器
    private EstateAdapter estateAdapter;

    //租售性质
    private FilterPopupAdapter leaseSaleAdapter;
    /**
     * Single-choice lease/sale drop-down. Picking a row dismisses it, and its dismiss listener
     * decides whether to reload.
     */
    private PopupWindow leaseSalePopup;
    //PopUp内的操作
    private RecyclerView popupRecyclerView;

    //状态操作
    private MultiRadioLayout statusLayout;
    /**
     * Review-state choices. The selected position goes into request.setAuditStatus.
     */
    private MultiRadioLayout reviewStatusLayout;
    private TextView statusResetView;
    private TextView statusConfirmView;
    /**
     * Closed by its confirm button or by a touch outside. Either way the dismiss listener runs the
     * reload check.
     */
    private PopupWindow statusPopup;

    //价格面积操作
    private LinearLayout priceAreaLayout;
    private MultiRadioLayout priceButtonLayout;
    private MultiRadioLayout areaButtonLayout;
    /**
     * Category tabs for factory, office, land and house. Checking one reveals priceAreaLayout and
     * rebuilds the preset buttons, and getHouseCategory maps the checked id back to 0 to 3.
     */
    private RadioGroup priceTagGroup;
    /**
     * The four inputs are what the price/area filter is read from: preset buttons only fill them,
     * and the popup's dismiss listener copies them into the request.
     */
    private EditText minPriceEdit;
    private EditText maxPriceEdit;
    private EditText minAreaEdit;
    private EditText maxAreaEdit;
    private TextView priceConfirmView;
    private TextView priceResetView;
    /**
     * Its dismiss listener is the only place the price/area inputs reach the request.
     */
    private PopupWindow priceAreaPopup;

    //更多操作
    private MultiRadioLayout floorLayout;
    private MultiRadioLayout structureLayout;
    private MultiRadioLayout decorationLayout;
    private MultiRadioLayout floorGradeLayout;
    private TextView moreConfirmView;
    private TextView moreResetView;
    private PopupWindow morePopup;

    //遮罩层
    private View coverView;

    //默认首页查询
    private ReqEstateList request;
    //上次查询的request
    private String lastQuery;

    /**
     * Paging starts at 1. Every restart path (pull-down refresh, changed filter, new keyword,
     * retry) sets the request back to this value before loading.
     */
    private static final int firstPage = 1;

    /**
     * Starts with both pull directions. loadEstates narrows this to pull-from-start once the last
     * page is loaded, and widens it again on a reset when more pages exist.
     */
    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_estate_list;
    }

    /**
     * The popups are built here, before bindListeners, which attaches dismiss and selection
     * listeners to the PopupWindow and layout fields these calls assign.
     */
    @Override
    protected void initViews() {
        setTitleBarVisible(false);
        coverView = findView(R.id.cover_estate_list_fragment);
        initLeaseSalePopup();
        initStatusPopup();
        initPriceAreaPopup();
        initMorePopup();
        backButton = (ImageView) findView(R.id.iv_back_estate_list_fragment);
        searchBarView = (TextView) findView(R.id.tv_search_bar_estate_list_fragment);
        filterBar = (SearchFilterBar) findView(R.id.search_filter_bar_estate_list_fragment);

    }

    /**
     * Builds the filter chips, adapter and request, seeds the lease/sale choice from UserPrefs and
     * fires the first page-1 load.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // The second argument is the chip key, and the click switch and status calls in this class
        // use these same numbers.
        ArrayList<SearchFilterBar.FilterItem> filters = new ArrayList<>();
        filters.add(new SearchFilterBar.FilterItem("租售", 9));
        filters.add(new SearchFilterBar.FilterItem("状态", 10));
        filters.add(new SearchFilterBar.FilterItem("价格/面积", 11));
        filters.add(new SearchFilterBar.FilterItem("更多", 12));
        filterBar.setFilter(filters);

        estateAdapter = new EstateAdapter(mContext, estates);
        // The adapter must exist before bindListeners sets its item click listener.
        mRefreshView.setAdapter(estateAdapter);
        request = new ReqEstateList();

        // A stored type of 0 means lease and any other value means sale, so 1 shows 销售. The same
        // value seeds request.leaseSaleAudit, so the chip label and the query agree.
        int type = UserPrefs.getLeaseSaleType(mContext);
        filterBar.setFilterItemContent(9, type == 0 ? "租赁" : "销售");
        // The lease/sale chip always carries a value, so it is shown in its value state from the
        // start.
        filterBar.setFilterItemStatusWithValue(9);


        request.setLeaseSaleAudit(type);
        request.setCurrentPage(firstPage);
        // reset=true clears any previous rows and recomputes the refresh mode from the response.
        loadEstates(true, true);
    }

    /**
     * Wires the back and search controls, the filter bar, the four popups' listeners and item
     * taps.
     */
    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        searchBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed current keyword is handed to the search screen. New keywords come
                // back into this fragment through onEventMainThread as SearchEstateEvent.
                Bundle bundle = new Bundle();
                bundle.putString("keyword", searchBarView.getText().toString().trim());
                startFragment(SearchEstateFragment.class, bundle);
            }
        });
        filterBar.setOnItemClickListener(new SearchFilterBar.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Keys 9 to 12 each open their own popup under the filter bar line. A popup that
                // is already showing is left alone, so a second tap does not show it again.
                switch (position) {
                    case 9:
                        if (!leaseSalePopup.isShowing()) {
                            // The dim cover goes behind the popup. If it is already visible, it is
                            // hidden and given the fade-in animation before being made visible
                            // again, so the fade replays.
                            Animation fadein = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
                            if (coverView.getVisibility() == View.VISIBLE) {
                                coverView.setVisibility(View.GONE);
                                coverView.startAnimation(fadein);
                            }
                            coverView.setVisibility(View.VISIBLE);
                            // Marks the chip active while its popup is open. The popup's dismiss
                            // listener later replaces this with a state based on whether a value
                            // is set.
                            filterBar.setFilterItemStatus(9, true);
                            leaseSalePopup.showAsDropDown(findView(R.id.search_filter_bar_line));
                        }
                        break;
                    case 10:
                        if (!statusPopup.isShowing()) {
                            Animation fadein = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
                            if (coverView.getVisibility() == View.VISIBLE) {
                                coverView.setVisibility(View.GONE);
                                coverView.startAnimation(fadein);
                            }
                            coverView.setVisibility(View.VISIBLE);
                            filterBar.setFilterItemStatus(10, true);
                            statusPopup.showAsDropDown(findView(R.id.search_filter_bar_line));
                        }
                        break;
                    case 11:
                        if (!priceAreaPopup.isShowing()) {
                            Animation fadein = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
                            if (coverView.getVisibility() == View.VISIBLE) {
                                coverView.setVisibility(View.GONE);
                                coverView.startAnimation(fadein);
                            }
                            coverView.setVisibility(View.VISIBLE);
                            filterBar.setFilterItemStatus(11, true);
                            priceAreaPopup.showAsDropDown(findView(R.id.search_filter_bar_line));
                        }
                        break;
                    case 12:
                        if (!morePopup.isShowing()) {
                            Animation fadein = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
                            if (coverView.getVisibility() == View.VISIBLE) {
                                coverView.setVisibility(View.GONE);
                                coverView.startAnimation(fadein);
                            }
                            coverView.setVisibility(View.VISIBLE);
                            filterBar.setFilterItemStatus(12, true);
                            morePopup.showAsDropDown(findView(R.id.search_filter_bar_line));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        initLeaseSaleListeners();
        setupStatusListeners();
        setupPriceAreaListeners();
        setupMoreListeners();
        // Tap on a row: tracks the position, then opens the detail screen for that estate.
        estateAdapter.setOnItemClickListener(new EstateAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Returns early on taps that ClickUtils.isFastClick flags, before any tracking or
                // navigation.
                if (ClickUtils.isFastClick()) return;
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("position",position);
                mEventTracker.onEvent(mContext,"Access_MyProperty_Detail",eventMap);

                Bundle bundle = new Bundle();
                // The estate id is passed as a string under disc_source_id. The position indexes
                // estates directly, so the adapter rows must be in the same order as this list.
                bundle.putString("disc_source_id", String.valueOf(estates.get(position).getId()));
                startFragment(EstateDetailFragment.class, bundle);
            }
        });
    }

    /**
     * Set on each resume. onPause reports the elapsed milliseconds: resumed at 10000 and paused at
     * 25000 logs a duration of 15000.
     */
    private long resumeTime;
    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("duration",System.currentTimeMillis()-resumeTime);
        mEventTracker.onEvent(mContext,"Duration_MyProperty_HomePage",eventMap);
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof SearchEstateEvent) {
            String event_ = ((SearchEstateEvent) event).getKeyword();
            searchBarView.setText(event_);
            // A new keyword restarts paging at page 1 and keeps every other filter in the request
            // unchanged.
            request.setSearchTitle(event_);
            request.setCurrentPage(firstPage);
            loadEstates(true, true);
        }
    }

    /**
     * Runs 500 ms later on the list view. It resets to page 1, turns load-more back on and
     * replaces the rows.
     */
    @Override
    public void onRefresh() {
        mRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                request.setCurrentPage(firstPage);
                loadMoreEnabled = true;
                loadEstates(true, true);
            }
        }, 500);
    }

    /**
     * Gate checked by onLoadMore. onRefresh sets it back to true.
     */
    private boolean loadMoreEnabled = true;

    /**
     * Fetches whatever page request.currentPage holds, which loadEstates advanced after the
     * previous success. reset=false makes the new rows append.
     */
    @Override
    public void onLoadMore() {
        if (loadMoreEnabled) {
            mRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadEstates(false, true);
                }
            }, 500);
        }
    }

    /**
     * Sends the shared request and applies the reply. reset=true replaces the rows and false
     * appends them. Example with pageNum 3, starting at page 1: the reset load clears, sets BOTH
     * and advances currentPage to 2. A load-more appends page 2 and advances to 3. The next
     * appends page 3, finds currentPage equal to pageNum, switches to PULL_FROM_START and stops
     * advancing.
     */
    private void loadEstates(final boolean reset, boolean showLoading) {
        // The context is passed to the callback only when showLoading is true. Every call in this
        // class passes true.
        ApiClient.getEstateList(request, new ResponseCallback<ResEstateList>(showLoading ? mContext : null) {
            @Override
            public void onSuccess(Response<Bean<ResEstateList>> response) {
                // Status views and the refresh spinner are cleared first, so they end hidden
                // whichever branch follows.
                hideStatusViews();
                mRefreshView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResEstateList data = response.body().getData();
                    // The mode is recomputed only on a reset. Load-more replies leave it alone
                    // unless the last page is reached below.
                    if (reset) {
                        estates.clear();
                        // A server pageNum different from the returned currentPage means more
                        // pages exist, so pull-up is allowed. Otherwise only pull-down is.
                        if (!data.getPage().getPageNum().equals(data.getPage().getCurrentPage())) {
                            mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                    // Appends after the optional clear, so a load-more adds the next page below
                    // the existing rows.
                    estates.addAll(response.body().getData().getList());
                    estateAdapter.notifyDataSetChanged();
                    // The count toast shows only for the load that fetched page 1, because
                    // currentPage is checked before it is advanced below. A positive allRows, such
                    // as 42, shows 找到42套盘源. Zero or null shows the no-result hint instead.
                    if (request.getCurrentPage().equals(firstPage)) {
                        if (data.getPage().getAllRows() != null && data.getPage().getAllRows() > 0) {
                            Toast toast = new Toast(mContext);
                            View toastView = LayoutInflater.from(mContext).inflate(R.layout.item_toast, null);
                            ImageView icon = toastView.findViewById(R.id.iv_icon_toast_item);
                            icon.setImageResource(R.drawable.invalid_icon);
                            TextViewFont msg = toastView.findViewById(R.id.tv_content_toast_item);
                            msg.setText("找到" + data.getPage().getAllRows() + "套盘源");
                            toast.setView(toastView);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.show();
                        } else {
                            ToastUtils.showToast(mContext, "暂无符合结果，请调整关键字后再尝试");
                        }
                    }
                    //分页处理
                    if (request.getCurrentPage().equals(data.getPage().getPageNum())) {
                        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    //没数据显示
                    if (estates.size() == 0) {
                        showEmptyView("暂无数据", R.drawable.nodemand_icon);
                    }
                    // Advances only while below pageNum, so currentPage never passes the last page
                    // and always names the page the next load-more fetches.
                    if (request.getCurrentPage() < data.getPage().getPageNum()) {
                        request.setCurrentPage(request.getCurrentPage() + 1);
                    }
                    // Snapshot taken after the page advance. The popup dismiss listeners compare
                    // against it to skip a reload when nothing in the request changed.
                    lastQuery = request.toString();

                } else {
                    // A reply the server marks unsuccessful shows its message and an error view.
                    // The rows are left as they were, and retry restarts from page 1.
                    ToastUtils.showToast(mContext, response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            request.setCurrentPage(firstPage);
                            loadEstates(true, true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                // A failed call empties the list, logs the display message and offers a retry from
                // page 1. lastQuery is not updated on this path.
                hideStatusViews();
                estates.clear();
                estateAdapter.notifyDataSetChanged();
                mRefreshView.onRefreshComplete();
                Logger.d(exception.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request.setCurrentPage(firstPage);
                        loadEstates(true, true);
                    }
                });
            }
        });
    }

    /**
     * Two fixed rows, 租赁 with index 0 and 销售 with index 1. The type stored in UserPrefs is used
     * directly as the selected row index, so it must stay 0 or 1.
     */
    private void initLeaseSalePopup() {
        View leaseSalePopupView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_common_list_popup, null);

        popupRecyclerView = leaseSalePopupView.findViewById(R.id.rv_common_list_pop);
        popupRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        leaseSaleAdapter = new FilterPopupAdapter(mContext);
        List<CommonFilterBean> leaseSaleList = new ArrayList<>();
        leaseSaleList.add(new CommonFilterBean("租赁", 0));
        leaseSaleList.add(new CommonFilterBean("销售", 1));

        leaseSaleAdapter.setData(leaseSaleList);
        leaseSaleAdapter.setSelectedIndex(UserPrefs.getLeaseSaleType(mContext));
        popupRecyclerView.setAdapter(leaseSaleAdapter);
        leaseSalePopup = new PopupWindow(leaseSalePopupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leaseSalePopup.setBackgroundDrawable(new ColorDrawable(
                ContextCompat.getColor(getContext(), R.color.white)));
        leaseSalePopup.setAnimationStyle(R.style.filter_anim);
        // With a background drawable set, these let a touch outside close the popup, and that runs
        // the same dismiss listener as a row pick.
        leaseSalePopup.setOutsideTouchable(true);
        leaseSalePopup.setFocusable(true);
    }

    //初始化popup的条目数据，选中状态，监听
    private void initStatusPopup() {
        View statusPopupView = LayoutInflater
                .from(getActivity()).inflate(R.layout.layout_status_popup, null);

        statusLayout = statusPopupView.findViewById(R.id.mrl_estate_status_popup_layout);
        List<RadioItem> leaseStatus = new ArrayList<>();
        if (UserPrefs.getLeaseSaleType(mContext) == 0) {
            leaseStatus.add(new RadioItem("待租", 0));
            leaseStatus.add(new RadioItem("部分出租", 2));
            leaseStatus.add(new RadioItem("已出租", 1));
            leaseStatus.add(new RadioItem("不可推", 3));
        } else {
            leaseStatus.add(new RadioItem("待售", 4));
            leaseStatus.add(new RadioItem("已售", 5));
            leaseStatus.add(new RadioItem("不可推", 6));
        }
        statusLayout.setDatas(leaseStatus);

        reviewStatusLayout = statusPopupView.findViewById(R.id.mrl_review_status_popup_layout);
        List<RadioItem> reviewStatus = new ArrayList<>();
        reviewStatus.add(new RadioItem("审核中", 0));
        reviewStatus.add(new RadioItem("审核通过", 1));
        reviewStatus.add(new RadioItem("审核不通过", 2));
        reviewStatus.add(new RadioItem("编辑审核中", 3));
        reviewStatus.add(new RadioItem("编辑审核不通过", 4));
        reviewStatusLayout.setDatas(reviewStatus);

        statusResetView = statusPopupView.findViewById(R.id.tv_reset_status_popup_layout);
        // Reset clears both selections and their request fields but does not reload. The reload
        // check runs only when the popup is dismissed.
        statusResetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusLayout.refresh();
                request.setHouseStatus(null);
                reviewStatusLayout.refresh();
                request.setAuditStatus(null);
            }
        });
        statusConfirmView = statusPopupView.findViewById(R.id.tv_confirm_status_popup_layout);
        statusConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selections already wrote into the request, so confirming only has to dismiss.
                // The dismiss listener applies the result.
                statusPopup.dismiss();
            }
        });

        statusPopup = new PopupWindow(statusPopupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        statusPopup.setBackgroundDrawable(new ColorDrawable(
                ContextCompat.getColor(mContext, R.color.white)));
        statusPopup.setAnimationStyle(R.style.filter_anim);
        statusPopup.setOutsideTouchable(true);
        statusPopup.setFocusable(true);
    }

    //初始化价格面积条目，选中状态，监听
    private void initPriceAreaPopup() {
        final View priceAreaPopupView = LayoutInflater
                .from(getActivity()).inflate(R.layout.layout_price_area_popup, null);

        priceAreaLayout = priceAreaPopupView.findViewById(R.id.ll_content_price_area_popup_layout);

        priceButtonLayout = priceAreaPopupView.findViewById(R.id.mrl_price_button_price_area_popup_layout);

        areaButtonLayout = priceAreaPopupView.findViewById(R.id.mrl_area_button_price_area_popup_layout);

        priceTagGroup = priceAreaPopupView.findViewById(R.id.rg_tags_price_area_popup_layout);
        priceTagGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Lease/sale is read from the request at check time, so the units and presets
                // match the type active in the query.
                int leaseSale = request.getLeaseSaleAudit();
                // Checking a tab while the body is hidden reveals it. The -1 id that clearCheck
                // sends matches no tab, so it only recolours the background.
                if (priceAreaLayout.getVisibility() == View.GONE) {
                    setPriceAreaVisibility(View.VISIBLE);
                }
                if (checkedId == R.id.rb_factory_price_area_popup_layout) {
                    fillPriceAreaOptions(0, leaseSale, priceAreaPopupView);
                } else if (checkedId == R.id.rb_office_price_area_popup_layout) {
                    fillPriceAreaOptions(1, leaseSale, priceAreaPopupView);
                } else if (checkedId == R.id.rb_land_price_area_popup_layout) {
                    fillPriceAreaOptions(2, leaseSale, priceAreaPopupView);
                } else if (checkedId == R.id.rb_house_price_area_popup_layout) {
                    fillPriceAreaOptions(3, leaseSale, priceAreaPopupView);
                }
                // The tab colour marks that a category is active. Reset paints it white again.
                priceAreaPopupView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.tab_background));
            }
        });

        minPriceEdit = priceAreaPopupView.findViewById(R.id.et_price_min_price_area_popup_layout);

        maxPriceEdit = priceAreaPopupView.findViewById(R.id.et_price_max_price_area_popup_layout);

        minAreaEdit = priceAreaPopupView.findViewById(R.id.et_area_min_price_area_popup_layout);

        maxAreaEdit = priceAreaPopupView.findViewById(R.id.et_area_max_price_area_popup_layout);

        priceConfirmView = priceAreaPopupView.findViewById(R.id.tv_confirm_price_area_popup_layout);
        priceConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceAreaPopup.dismiss();
            }
        });
        priceResetView = priceAreaPopupView.findViewById(R.id.tv_reset_price_area_popup_layout);
        priceResetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding through setPriceAreaVisibility clears the category, bounds, inputs and
                // tab. The white background is set afterwards so it overrides the tab colour that
                // the clearCheck callback applies.
                if (priceAreaLayout.getVisibility() == View.VISIBLE) {
                    setPriceAreaVisibility(View.GONE);
                }
                priceAreaPopupView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            }
        });


        priceAreaPopup = new PopupWindow(priceAreaPopupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        priceAreaPopup.setBackgroundDrawable(new ColorDrawable(
                ContextCompat.getColor(mContext, R.color.white)));
        priceAreaPopup.setAnimationStyle(R.style.filter_anim);
        priceAreaPopup.setOutsideTouchable(true);
        priceAreaPopup.setFocusable(true);
    }

    /**
     * Used when lease/sale changes, because units and presets differ by type. It clears the chip
     * and the request bounds, and the GONE call also clears the category, tab and inputs.
     */
    private void resetPriceArea() {
        filterBar.setFilterItemStatus(11, false);
        request.setHouseAreaMin(null);
        request.setHouseAreaMax(null);
        request.setHousePriceMin(null);
        request.setHousePriceMax(null);
        setPriceAreaVisibility(View.GONE);
    }

    //初始化popup的条目，选中状态，监听
    private void initMorePopup() {
        View morePopupView = LayoutInflater
                .from(getActivity()).inflate(R.layout.layout_more_popup, null);
        morePopupView.findViewById(R.id.tv_status_title_popup_layout).setVisibility(View.GONE);
        morePopupView.findViewById(R.id.mrl_status_popup_layout).setVisibility(View.GONE);
        morePopupView.findViewById(R.id.tv_estate_type_title_popup_layout).setVisibility(View.GONE);
        morePopupView.findViewById(R.id.mrl_estate_type_popup_layout).setVisibility(View.GONE);


        structureLayout = morePopupView.findViewById(R.id.mrl_factory_structure_popup_layout);
        List<RadioItem> structureStatus = new ArrayList<>();
        structureStatus.add(new RadioItem("标准厂房", 0));
        structureStatus.add(new RadioItem("钢结构", 1));
        structureStatus.add(new RadioItem("铁皮房", 2));
        structureLayout.setDatas(structureStatus);


        floorLayout = morePopupView.findViewById(R.id.mrl_factory_floors_popup_layout);
        List<RadioItem> floorStatus = new ArrayList<>();
        floorStatus.add(new RadioItem("独院", 0));
        floorStatus.add(new RadioItem("其他", 1));
        floorLayout.setDatas(floorStatus);


        decorationLayout = morePopupView.findViewById(R.id.mrl_house_decoration_popup_layout);
        List<RadioItem> houseDecoration = new ArrayList<>();

        // Decoration choices come from EstateOptionsProvider. A null or empty result leaves that
        // section with no items instead of failing.
        List<RadioItem> decoration = EstateOptionsProvider.getDecorationOptions();
        if (decoration != null && decoration.size() != 0) {
            houseDecoration.addAll(decoration);
        }

        decorationLayout.setDatas(houseDecoration);


        floorGradeLayout = morePopupView.findViewById(R.id.mrl_house_floors_popup_layout);
        List<RadioItem> houseFloors = new ArrayList<>();
        houseFloors.add(new RadioItem("低楼层", 0));
        houseFloors.add(new RadioItem("中楼层", 1));
        houseFloors.add(new RadioItem("高楼层", 2));
        floorGradeLayout.setDatas(houseFloors);
        floorGradeLayout.setDatas(houseFloors);

        moreResetView = morePopupView.findViewById(R.id.tv_reset_more_popup_layout);
        // Clears all four selections and their request fields. As with the other popups, reloading
        // waits for dismiss.
        moreResetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                structureLayout.refresh();
                request.setStructure(null);
                floorLayout.refresh();
                request.setFloorStatus(null);
                decorationLayout.refresh();
                request.setFitmentStatus(null);
                floorGradeLayout.refresh();
                request.setFloorGrade(null);
            }
        });
        moreConfirmView = morePopupView.findViewById(R.id.tv_confirm_more_popup_layout);
        moreConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopup.dismiss();
            }
        });

        morePopup = new PopupWindow(morePopupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopup.setBackgroundDrawable(new ColorDrawable(
                ContextCompat.getColor(mContext, R.color.white)));
        morePopup.setAnimationStyle(R.style.filter_anim);
        morePopup.setOutsideTouchable(true);
        morePopup.setFocusable(true);

    }

    /**
     * Rebuilds the titles and preset buttons for category 0 factory, 1 office, 2 land or 3 house.
     * leaseSale 0 picks rent units and any other value picks sale units. Each preset value is
     * min,max with # for an open end. A category outside 0 to 3 leaves both preset lists empty.
     */
    private void fillPriceAreaOptions(int category, int leaseSale, View priceAreaPopupView) {
        List<RadioItem> priceButtons = new ArrayList<>();
        List<RadioItem> areaButtons = new ArrayList<>();
        // Clears the inputs so values typed for the previous category do not carry over into the
        // new units.
        minPriceEdit.setText(null);
        maxPriceEdit.setText(null);
        minAreaEdit.setText(null);
        maxAreaEdit.setText(null);
        switch (category) {
            case 0: //厂房
                if (leaseSale == 0) {
                    ((TextView) priceAreaPopupView.findViewById(R.id.tv_price_title_price_area_popup_layout))
                            .setText("单价（元/㎡·月）");
                    ((TextView) priceAreaPopupView.findViewById(R.id.tv_area_title_price_area_popup_layout))
                            .setText("面积（㎡）");
                    // With #,15 the preset listener fills max 15 and leaves min blank. With 25,#
                    // it fills min 25 only.
                    priceButtons.add(new RadioItem("15以下", 0, "#,15"));
                    priceButtons.add(new RadioItem("15-20", 0, "15,20"));
                    priceButtons.add(new RadioItem("20-25", 0, "20,25"));
                    priceButtons.add(new RadioItem("25以上", 0, "25,#"));

                } else {
                    ((TextView) priceAreaPopupView.findViewById(R.id.tv_price_title_price_area_popup_layout))
                            .setText("单价（元/㎡）");
                    ((TextView) priceAreaPopupView.findViewById(R.id.tv_area_title_price_area_popup_layout))
                            .setText("建筑总面积（㎡）");
                    priceButtons.add(new RadioItem("6000以下", 0, "#,6000"));
                    priceButtons.add(new RadioItem("6000-8000", 0, "6000,8000"));
                    priceButtons.add(new RadioItem("8000-12000", 0, "8000,12000"));
                    priceButtons.add(new RadioItem("12000以上", 0, "12000,#"));
                }

                areaButtons.add(new RadioItem("1000㎡以下", 0, "#,1000"));
                areaButtons.add(new RadioItem("1000-2000 ㎡", 0, "1000,2000"));
                areaButtons.add(new RadioItem("2000-3000 ㎡", 0, "2000,3000"));
                areaButtons.add(new RadioItem("3000-5000 ㎡", 0, "3000,5000"));
                areaButtons.add(new RadioItem("5000㎡ 以上", 0, "5000,#"));
                break;
            case 1: //写字楼
                if (leaseSale == 0) {
                    ((TextView) priceAreaPopupView.findViewById(R.id.tv_price_title_price_area_popup_layout))
                            .setText("单价（元/㎡·月）");
                    ((TextView) priceAreaPopupView.findViewById(R.id.tv_area_title_price_area_popup_layout))
                            .setText("面积（㎡）");
                    priceButtons.add(new RadioItem("50以下", 0, "#,50"));
                    priceButtons.add(new RadioItem("50-100", 0, "50,100"));
                    priceButtons.add(new RadioItem("100-200", 0, "100,200"));
                    priceButtons.add(new RadioItem("200以上", 0, "200,#"));

                } else {
                    ((TextView) priceAreaPopupView.findViewById(R.id.tv_price_title_price_area_popup_layout))
                            .setText("单价（元/㎡）");
                    ((TextView) priceAreaPopupView.findViewById(R.id.tv_area_title_price_area_popup_layout))
                            .setText("面积（㎡）");
                    priceButtons.add(new RadioItem("6000以下", 0, "#,6000"));
                    priceButtons.add(new RadioItem("6000-8000", 0, "6000,8000"));
                    priceButtons.add(new RadioItem("8000-12000", 0, "8000,12000"));
                    priceButtons.add(new RadioItem("12000以上", 0, "12000,#"));
                }
                areaButtons.add(new RadioItem("100㎡以下", 0, "#,100"));
                areaButtons.add(new RadioItem("100-200 ㎡", 0, "100,200"));
                areaButtons.add(new RadioItem("200-500 ㎡", 0, "200,500"));
                areaButtons.add(new RadioItem("500-1000 ㎡", 0, "500,1000"));
                areaButtons.add(new RadioItem("1000㎡ 以上", 0, "1000,#"));
                break;
            case 2: //土地
                if (leaseSale == 0) {
                    ((TextView) priceAreaPopupView.findViewById(R.id.tv_price_title_price_area_popup_layout))
                            .setText("总价（万元/年）");
                    ((TextView) priceAreaPopupView.findViewById(R.id.tv_area_title_price_area_popup_layout))
                            .setText("面积（1亩=666.67㎡）");
                    priceButtons.add(new RadioItem("800以下", 0, "#,800"));
                    priceButtons.add(new RadioItem("800-2000", 0, "800,2000"));
                    priceButtons.add(new RadioItem("2000-5000", 0, "2000,5000"));
                    priceButtons.add(new RadioItem("5000以上", 0, "5000,#"));

                } else {
                    ((TextView) priceAreaPopupView.findViewById(R.id.tv_price_title_price_area_popup_layout))
                            .setText("总价（万元）");
                    ((TextView) priceAreaPopupView.findViewById(R.id.tv_area_title_price_area_popup_layout))
                            .setText("面积（1亩=666.67㎡）");
                    priceButtons.add(new RadioItem("10以下", 0, "#,10"));
                    priceButtons.add(new RadioItem("10-30", 0, "10,30"));
                    priceButtons.add(new RadioItem("30-80", 0, "30,80"));
                    priceButtons.add(new RadioItem("80以上", 0, "80,#"));
                }
                // Land area presets are in 亩, as the title says, so 20,50 means 20 to 50 亩 rather
                // than square metres.
                areaButtons.add(new RadioItem("20亩以下", 0, "#,20"));
                areaButtons.add(new RadioItem("20亩-50亩", 0, "20,50"));
                areaButtons.add(new RadioItem("50亩-100亩", 0, "50,100"));
                areaButtons.add(new RadioItem("100亩-200亩", 0, "100,200"));
                areaButtons.add(new RadioItem("200亩以上", 0, "200,#"));

                break;
            case 3: //住宅
                if (leaseSale == 0) {
                    ((TextView) priceAreaPopupView.findViewById(R.id.tv_price_title_price_area_popup_layout))
                            .setText("单价（元/㎡·月）");
                    ((TextView) priceAreaPopupView.findViewById(R.id.tv_area_title_price_area_popup_layout))
                            .setText("面积（㎡）");
                    priceButtons.add(new RadioItem("100以下", 0, "#,100"));
                    priceButtons.add(new RadioItem("100-300", 0, "100,300"));
                    priceButtons.add(new RadioItem("300-600", 0, "300,600"));
                    priceButtons.add(new RadioItem("600以上", 0, "600,#"));

                } else {
                    ((TextView) priceAreaPopupView.findViewById(R.id.tv_price_title_price_area_popup_layout))
                            .setText("单价（元/㎡）");
                    ((TextView) priceAreaPopupView.findViewById(R.id.tv_area_title_price_area_popup_layout))
                            .setText("面积（㎡）");
                    priceButtons.add(new RadioItem("8000以下", 0, "#,8000"));
                    priceButtons.add(new RadioItem("8000-20000", 0, "8000,20000"));
                    priceButtons.add(new RadioItem("20000-30000", 0, "20000,30000"));
                    priceButtons.add(new RadioItem("30000以上", 0, "30000,#"));
                }
                areaButtons.add(new RadioItem("100㎡以下", 0, "#,100"));
                areaButtons.add(new RadioItem("100-200 ㎡", 0, "100,200"));
                areaButtons.add(new RadioItem("200-500 ㎡", 0, "200,500"));
                areaButtons.add(new RadioItem("500-1000 ㎡", 0, "500,1000"));
                areaButtons.add(new RadioItem("1000㎡ 以上", 0, "1000,#"));
                break;
        }
        // refresh, which this class uses elsewhere to clear a selection, runs before the new items
        // are set, so no old preset stays picked.
        priceButtonLayout.refresh();
        priceButtonLayout.setDatas(priceButtons);

        areaButtonLayout.refresh();
        areaButtonLayout.setDatas(areaButtons);
    }

    /**
     * GONE also clears the category, every bound, the tab check, both preset selections and all
     * inputs. VISIBLE only shows the body.
     */
    private void setPriceAreaVisibility(int visibility) {
        if (visibility == View.GONE) {
            request.setHouseCategory(null);
            request.setHouseAreaMax(null);
            request.setHouseAreaMin(null);
            request.setHousePriceMin(null);
            request.setHousePriceMax(null);
            priceTagGroup.clearCheck();
            priceButtonLayout.refresh();
            areaButtonLayout.refresh();
            minPriceEdit.setText("");
            maxPriceEdit.setText("");
            minAreaEdit.setText("");
            maxAreaEdit.setText("");
        }
        // Visibility is applied last. clearCheck fires the checked-change listener with -1, and
        // that listener may itself make the body visible, so the requested value still wins.
        priceAreaLayout.setVisibility(visibility);
    }

    /**
     * Handles a lease/sale pick: clears filters tied to the old type, rebuilds the status choices,
     * stores the new type and dismisses. The dismiss listener then decides whether to reload.
     */
    private void initLeaseSaleListeners() {
        //租售
        leaseSaleAdapter.setOnItemClickListener(new FilterPopupAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, CommonFilterBean bean) {
                filterBar.setFilterItemContent(9, bean.getContent());
                // Switching type makes the price/area presets and the status codes stale, so those
                // filters and the status chip are cleared. Picking the type already active keeps
                // them.
                if (!request.getLeaseSaleAudit().equals(bean.getIndex())) {
                    resetPriceArea();
                    statusLayout.refresh();
                    reviewStatusLayout.refresh();
                    request.setHouseStatus(null);
                    request.setAuditStatus(null);
                    filterBar.setFilterItemStatus(10, false);
                }

                // Rebuilt on every pick, even for the same type, so the choices always match the
                // type about to be stored.
                List<RadioItem> leaseStatus = new ArrayList<>();
                HashMap<String,Object> eventMap = new HashMap<>();
                if (bean.getIndex().equals(0)) {
                    eventMap.put("rental","租");
                    leaseStatus.add(new RadioItem("待租", 0));
                    leaseStatus.add(new RadioItem("部分出租", 1));
                    leaseStatus.add(new RadioItem("已出租", 2));
                    leaseStatus.add(new RadioItem("不可推", 3));
                } else {
                    eventMap.put("rental","售");
                    leaseStatus.add(new RadioItem("待售", 4));
                    leaseStatus.add(new RadioItem("已售", 5));
                    leaseStatus.add(new RadioItem("不可推", 6));
                }

                mEventTracker.onEvent(mContext,"Access_MyProperty_Select",eventMap);

                statusLayout.setDatas(leaseStatus);
                // Stored after the comparison above, so that comparison still saw the old type.
                request.setLeaseSaleAudit(bean.getIndex());
                // Dismissing hands control to the dismiss listener below, which reloads only if
                // the request changed.
                leaseSalePopup.dismiss();
            }
        });
        leaseSalePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation fadeOut = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
                if (coverView.getVisibility() == View.VISIBLE) {
                    coverView.setVisibility(View.GONE);
                    coverView.startAnimation(fadeOut);
                }
                // The lease/sale chip always holds a value, so it returns to its value state
                // rather than inactive.
                filterBar.setFilterItemStatusWithValue(9);

                // Reloads only when the request's string form differs from the snapshot.
                // Re-picking the active type with nothing else changed does not refetch.
                if (!request.toString().equals(lastQuery)) {
                    request.setCurrentPage(firstPage);
                    loadEstates(true, true);
                }
            }
        });
    }

    /**
     * Picks write their list position, not the RadioItem number, into the request at once, and
     * each is tracked by its name. The reload waits for the dismiss listener.
     */
    private void setupStatusListeners() {
        statusLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {
                request.setHouseStatus(position);

                HashMap<String,Object> eventMap = new HashMap<>();
                eventMap.put("status",item.getName());
                mEventTracker.onEvent(mContext,"Access_MyProperty_Select",eventMap);
            }
        });
        reviewStatusLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {
                request.setAuditStatus(position);

                HashMap<String,Object> eventMap = new HashMap<>();
                eventMap.put("review_status",item.getName());
                mEventTracker.onEvent(mContext,"Access_MyProperty_Select",eventMap);
            }
        });
        statusPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation fadeOut = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
                if (coverView.getVisibility() == View.VISIBLE) {
                    coverView.setVisibility(View.GONE);
                    coverView.startAnimation(fadeOut);
                }
                // The status chip shows as inactive only when neither the housing status nor the
                // review status is set.
                if (request.getHouseStatus() == null && request.getAuditStatus() == null) {
                    filterBar.setFilterItemStatus(10, false);
                } else {
                    filterBar.setFilterItemStatusWithValue(10);
                }
                if (!request.toString().equals(lastQuery)) {
                    request.setCurrentPage(firstPage);
                    loadEstates(true, true);
                }
            }
        });

    }

    /**
     * Presets fill the inputs, focusing an input clears the preset highlight, and the dismiss
     * listener copies the inputs into the request.
     */
    private void setupPriceAreaListeners() {
        priceButtonLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {
                // Splits the preset value on the comma. For 15,20 the inputs become 15 and 20, and
                // # becomes a blank input.
                String[] prices = item.getValue().split(",");
                minPriceEdit.setText("#".equals(prices[0]) ? "" : prices[0]);
                maxPriceEdit.setText("#".equals(prices[1]) ? "" : prices[1]);
                // Drops focus from all inputs after a preset fills them, so a later tap into an
                // input counts as a new focus gain and clears the highlight.
                minPriceEdit.clearFocus();
                maxPriceEdit.clearFocus();
                minAreaEdit.clearFocus();
                maxAreaEdit.clearFocus();
            }
        });
        // Focusing a price input clears the preset highlight, since a typed value may no longer
        // match any preset. The input text is kept.
        minPriceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) priceButtonLayout.refresh();

            }
        });
        maxPriceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) priceButtonLayout.refresh();
            }
        });
        areaButtonLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {
                String[] areas = item.getValue().split(",");
                minAreaEdit.setText("#".equals(areas[0]) ? "" : areas[0]);
                maxAreaEdit.setText("#".equals(areas[1]) ? "" : areas[1]);
                minPriceEdit.clearFocus();
                maxPriceEdit.clearFocus();
                minAreaEdit.clearFocus();
                maxAreaEdit.clearFocus();
            }
        });
        minAreaEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) areaButtonLayout.refresh();
            }
        });
        maxAreaEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) areaButtonLayout.refresh();
            }
        });
        // Inputs reach the request only here. With every input blank and no tab checked, the
        // filter is cleared and the chip goes inactive. Otherwise the category and trimmed bounds
        // are stored, and blank inputs become null open ends.
        priceAreaPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation fadeOut = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
                if (coverView.getVisibility() == View.VISIBLE) {
                    coverView.setVisibility(View.GONE);
                    coverView.startAnimation(fadeOut);
                }
                if (getInputOrNull(minPriceEdit) == null && getInputOrNull(maxPriceEdit) == null
                        && getInputOrNull(minAreaEdit) == null && getInputOrNull(maxAreaEdit) == null
                        && priceTagGroup.getCheckedRadioButtonId() == -1) {
                    setPriceAreaVisibility(View.GONE);
                    filterBar.setFilterItemStatus(11, false);
                } else {
                    request.setHouseCategory(getHouseCategory());
                    request.setHousePriceMin(getInputOrNull(minPriceEdit));
                    request.setHousePriceMax(getInputOrNull(maxPriceEdit));
                    request.setHouseAreaMin(getInputOrNull(minAreaEdit));
                    request.setHouseAreaMax(getInputOrNull(maxAreaEdit));
                    filterBar.setFilterItemStatusWithValue(11);
                }
                if (!request.toString().equals(lastQuery)) {

                    // Tracks a min-max string under a key chosen by category, and only when both
                    // bounds and a category are set. Area 100 and 200 with the office tab logs
                    // 100-200.
                    if (request.getHouseAreaMin() != null && request.getHouseAreaMax() != null && request.getHouseCategory() != null) {
                        HashMap<String,Object> eventMap = new HashMap<>();
                        StringBuilder sb = new StringBuilder();
                        sb.append(request.getHouseAreaMin() == null ? "#" : request.getHouseAreaMin())
                                .append("-").append(request.getHouseAreaMax() == null ? "#" : request.getHouseAreaMax());
                        switch (request.getHouseCategory()){
                            case 0:
                                eventMap.put("factory_price",sb.toString());
                                break;
                            case 1:
                                eventMap.put("office_price",sb.toString());
                                break;
                            case 2:
                                eventMap.put("land_price",sb.toString());
                                break;
                            case 3:
                                eventMap.put("house_price",sb.toString());
                                break;
                        }
                        mEventTracker.onEvent(mContext,"Access_MyProperty_Select",eventMap);
                    }
                    if (request.getHousePriceMin() != null && request.getHousePriceMax() != null && request.getHouseCategory() != null) {
                        HashMap<String,Object> eventMap = new HashMap<>();
                        StringBuilder sb = new StringBuilder();
                        sb.append(request.getHousePriceMin() == null ? "#" : request.getHousePriceMin())
                                .append("-").append(request.getHousePriceMax() == null ? "#" : request.getHousePriceMax());
                        switch (request.getHouseCategory()){
                            case 0:
                                eventMap.put("factory_area",sb.toString());
                                break;
                            case 1:
                                eventMap.put("office_area",sb.toString());
                                break;
                            case 2:
                                eventMap.put("land_area",sb.toString());
                                break;
                            case 3:
                                eventMap.put("house_area",sb.toString());
                                break;
                        }
                        mEventTracker.onEvent(mContext,"Access_MyProperty_Select",eventMap);
                    }

                    // Any change here restarts at page 1 with the rows replaced.
                    request.setCurrentPage(firstPage);
                    loadEstates(true, true);
                }
            }
        });
    }

    /**
     * Each pick stores its list position in the request and is tracked by its name. The dismiss
     * listener sets the chip and reloads if the request changed.
     */
    private void setupMoreListeners() {
        structureLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {
                request.setStructure(position);

                HashMap<String,Object> eventMap = new HashMap<>();
                eventMap.put("factory_structure",item.getName());
                mEventTracker.onEvent(mContext,"Access_MyProperty_Select",eventMap);
            }
        });
        floorLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {
                request.setFloorStatus(position);

                HashMap<String,Object> eventMap = new HashMap<>();
                eventMap.put("factory_floor",item.getName());
                mEventTracker.onEvent(mContext,"Access_MyProperty_Select",eventMap);
            }
        });
        decorationLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {
                request.setFitmentStatus(position);

                HashMap<String,Object> eventMap = new HashMap<>();
                eventMap.put("decoration",item.getName());
                mEventTracker.onEvent(mContext,"Access_MyProperty_Select",eventMap);
            }
        });
        floorGradeLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {
                request.setFloorGrade(position);

                HashMap<String,Object> eventMap = new HashMap<>();
                eventMap.put("floor",item.getName());
                mEventTracker.onEvent(mContext,"Access_MyProperty_Select",eventMap);
            }
        });
        morePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation fadeOut = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
                if (coverView.getVisibility() == View.VISIBLE) {
                    coverView.setVisibility(View.GONE);
                    coverView.startAnimation(fadeOut);
                }

                // The more chip shows as inactive only when all four of these fields are unset.
                if (request.getStructure() == null && request.getFloorStatus() == null
                        && request.getFitmentStatus() == null && request.getFloorGrade() == null) {
                    filterBar.setFilterItemStatus(12, false);
                } else {
                    filterBar.setFilterItemStatusWithValue(12);
                }

                if (!request.toString().equals(lastQuery)) {
                    request.setCurrentPage(firstPage);
                    loadEstates(true, true);
                }
            }
        });
    }

    /**
     * Maps the checked tab id to a category: office 1, land 2, house 3. The factory tab and no
     * selection (-1) both give 0.
     */
    private int getHouseCategory() {
        return (priceTagGroup.getCheckedRadioButtonId() == R.id.rb_office_price_area_popup_layout) ? 1
                : (priceTagGroup.getCheckedRadioButtonId() == R.id.rb_land_price_area_popup_layout) ? 2
                : (priceTagGroup.getCheckedRadioButtonId() == R.id.rb_house_price_area_popup_layout) ? 3 : 0;
    }

    /**
     * Returns the trimmed text, or null when StringUtils.isEmpty reports the trimmed text as
     * empty. Input " 15 " gives "15" and "   " gives null, the value the request uses for an open
     * bound.
     */
    private String getInputOrNull(EditText edit) {
        return StringUtils.isEmpty(edit.getText().toString().trim()) ? null : edit.getText().toString().trim();
    }
}
