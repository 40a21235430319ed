/*
 * Shows one module's information items as a paged list, with pull-down refresh and pull-up
 * load-more. initData reads the module id and title from the arguments, binds the adapter to the
 * items list and requests page 1. onRefresh resets currentPage to 1 and onLoadMore advances it,
 * and both go through loadInformationList. Its callback clears items on page 1, appends the
 * returned rows and sets the pull mode from the server's page count. Item clicks open a detail
 * screen by id and send per-module click events, and onResume and onPause together report how long
 * the screen was visible, keyed by module.
 */
package com.quanotor.main.information;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.orhanobut.logger.Logger;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqInformationList;
import com.quanotor.partner.common_lib.ResInformationBean;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.util.LimitChecker;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.api.BbsApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class ModuleInformationListFragment extends AbsPullRefreshFragment {
    /**
     * The adapter is built on this same list object, and the response callbacks only clear it and
     * append to it before calling notifyDataSetChanged.
     */
    private List<ResInformationBean.InformationItem> items = new ArrayList<>();
    private InformationListAdapter adapter;

    /**
     * One-based page number for the next request; page 1 means a fresh load, so the callback
     * clears items before appending.
     */
    private int currentPage = 1;
    //公司模块ID为1
    private static final int MODULE_COMPANY = 1;
    //合伙人模块管理为2
    private static final int MODULE_PARTNER = 2;
    //产业投资模块管理为3
    private static final int MODULE_INDUSTRY_INVESTMENT = 3;
    //区域项目群模块管理为4
    private static final int MODULE_REGIONAL_PROJECT = 4;
    //培训中心模块管理为5
    private static final int MODULE_TRAINING_CENTER = 5;
    //文化中心模块管理为6
    private static final int MODULE_CULTURAL_CENTER = 6;
    //系统知识中心模块管理为7
    private static final int MODULE_SYSTEM_KNOWLEDGE = 7;

    /**
     * Both are set from every successful response; isLastPage is what onLoadMore checks before
     * asking for another page.
     */
    private int pageCount = 0;
    private boolean isLastPage = false;
    /**
     * Starts at -1, which no row has, so the first click on any row is never treated as a repeat.
     */
    private int lastClickedPosition = -1;

    @Override
    protected PullToRefreshBase.Mode getPullMode() {
        // BOTH turns on pull-down and pull-up at start; the response handler drops to
        // PULL_FROM_START once the last page has loaded.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_information_question_answer;
    }

    @Override
    protected void initViews() {

    }

    /**
     * Module id sent with every list request and used to pick the analytics event names; only
     * values 1 to 7 match a case, so any other id sends no events.
     */
    private int modelId;
    /**
     * Wall-clock milliseconds at the last onResume; onPause subtracts it to get the visible
     * duration.
     */
    private long resumeTime;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The arguments must carry "modelId", because a missing value fails when it is unboxed to
        // int.
        modelId = (int) getArguments().get("modelId");
        setTitle((String) getArguments().get("modelName"));
        // The search screen receives this module id, so its searches are limited to the current
        // module.
        setRightButton(R.drawable.white_search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("modelId", modelId);
                startFragment(SearchInformationFragment.class, bundle);
            }
        });

        adapter = new InformationListAdapter(this, context, items, false);
        listView.setAdapter(adapter);
        // The callback hides this loading view on success and on failure alike.
        showLoadingView();
        loadInformationList(true);
    }

    @Override
    protected void bindEvents() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //防止用户连续点击进入同一条目
                if (lastClickedPosition != position || !LimitChecker.isLimited(context, LimitChecker.ITEM_CLICK)) {
                    lastClickedPosition = position;

                    // List positions are offset by one: position 1 opens items.get(0), and
                    // position 0 opens nothing.
                    if (position >= 1) {
                        ResInformationBean.InformationItem bean = items.get(position - 1);

                        Bundle bundle = new Bundle();
                        bundle.putInt("id", bean.getId());

                        startFragment(InfomationQADetailFragment.class, bundle);
                    }

                    // These events are sent even for position 0, and the raw list position is
                    // recorded as a string.
                    HashMap map = new HashMap();
                    map.put("position", (position + ""));
                    // Each known module sends a click event that carries the position and a plain
                    // click event without it.
                    switch (modelId) {
                        case MODULE_COMPANY:
                            analytics.onEvent(context, "Huaxiahappiness_Click_CircleList_index", map);
                            analytics.onEvent(context, "Huaxiahappiness_Click_CircleList");
                            break;
                        case MODULE_PARTNER:
                            analytics.onEvent(context, "Partner_Click_CircleList_index", map);
                            analytics.onEvent(context, "Partner_Click_CircleList");
                            break;
                        case MODULE_INDUSTRY_INVESTMENT:
                            analytics.onEvent(context, "Industryinvestment_Click_CircleList_index", map);
                            analytics.onEvent(context, "Industryinvestment_Click_CircleList");
                            break;
                        case MODULE_REGIONAL_PROJECT:
                            analytics.onEvent(context, "Regionalproject_Click_CircleList_index", map);
                            analytics.onEvent(context, "Regionalproject_Click_CircleList");
                            break;
                        case MODULE_TRAINING_CENTER:
                            analytics.onEvent(context, "Trainingcenter_Click_CircleList_index", map);
                            analytics.onEvent(context, "Trainingcenter_Click_CircleList");
                            break;
                        case MODULE_CULTURAL_CENTER:
                            analytics.onEvent(context, "Culturalcenter_Click_CircleList_index", map);
                            analytics.onEvent(context, "Culturalcenter_Click_CircleList");
                            break;
                        case MODULE_SYSTEM_KNOWLEDGE:
                            analytics.onEvent(context, "Systemknowledge_Click_CircleList_index", map);
                            analytics.onEvent(context, "Systemknowledge_Click_CircleList");
                            break;
                    }

                }
            }
        });
    }


    /**
     * Builds the request for currentPage with 10 rows, isDraught 0 and this module's id. With
     * showDialog true the context goes to ResponseCallback, and with false it gets null; every
     * caller here passes true.
     */
    private void loadInformationList(final boolean showDialog) {
        ReqInformationList reqGoodFriendList = new ReqInformationList();
        reqGoodFriendList.setCurrentPage(currentPage);
        reqGoodFriendList.setIsDraught(0);
        reqGoodFriendList.setPageRows(10);
        reqGoodFriendList.setModelId(modelId);

        BbsApi.getInformationList(getRequestTag(), reqGoodFriendList, new ResponseCallback<ResInformationBean>(showDialog ? context : null) {
            @Override
            public void onResponse(Response<Bean<ResInformationBean>> response) {
                // The loading view and the refresh header are reset before success is checked, so
                // they also stop when the server reports an error.
                hideLoadingView();
                listView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResInformationBean bean = response.body().getData();
                    // Page 1 replaces the list and later pages append. For example, after three
                    // pages of 10 rows, a refresh loads page 1, clears the 30 items and leaves 10.
                    if (currentPage == 1) {
                        items.clear();
                    }

                    pageCount = response.body().getData().getPageNum();

                    // Pull-up is turned off once the page just loaded reaches or passes the
                    // server's page count. For example, with pageNum 3, page 3 disables load-more and pages
                    // 1 and 2 keep it.
                    if (currentPage >= pageCount) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        isLastPage = true;
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                        isLastPage = false;
                    }

                    // Rows are appended after the pull mode is set.
                    items.addAll(bean.getList());

                    // The empty view appears only when the whole list is still empty after
                    // appending, for example page 1 returning no rows.
                    if (items.size() == 0) {
                        showEmptyView("暂无数据");
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(context, response.body().getMsg());
                    // Retry reloads the current page with the dialog shown.
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadInformationList(true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException e) {
                listView.onRefreshComplete();
                hideLoadingView();
                // On failure only the display message is logged; no toast is shown, unlike the
                // unsuccessful-response branch.
                Logger.d((Object) e.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadInformationList(true);
                    }
                });
            }
        });
    }

    @Override
    public void onRefresh() {
        // After 500 ms the page resets to 1 and the first page is reloaded.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                loadInformationList(true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page advances only while the last response was not the final page; on the
                // last page nothing is requested. If a request fails, currentPage stays advanced,
                // so retry asks for the same page again.
                if (isLastPage == false) {
                    currentPage++;
                    loadInformationList(true);
                }
            }
        }, 500);
    }


    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        HashMap map = new HashMap();
        // Milliseconds since the matching onResume.
        map.put("duration", (System.currentTimeMillis() - resumeTime));
        // Uses the same module-to-event-name mapping as the click events, with a time event for
        // each module.
        switch (modelId) {
            case MODULE_COMPANY:
                analytics.onEvent(context, "Information_Time_Huaxiahappiness",map);
                break;
            case MODULE_PARTNER:
                analytics.onEvent(context, "Information_Time_Partner",map);
                break;
            case MODULE_INDUSTRY_INVESTMENT:
                analytics.onEvent(context, "Information_Time_Industryinvestment",map);
                break;
            case MODULE_REGIONAL_PROJECT:
                analytics.onEvent(context, "Information_Time_Regionalproject",map);
                break;
            case MODULE_TRAINING_CENTER:
                analytics.onEvent(context, "Information_Time_Trainingcenter",map);
                break;
            case MODULE_CULTURAL_CENTER:
                analytics.onEvent(context, "Information_Time_Culturalcenter",map);
                break;
            case MODULE_SYSTEM_KNOWLEDGE:
                analytics.onEvent(context, "Information_Time_Systemknowledge",map);
                break;
        }
    }
}
