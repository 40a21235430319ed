/*
 * Shows the paged information list of one module picked on the home screen, identified by the
 * modelId and modelName arguments. initData reads those arguments, attaches the adapter to the
 * shared items list and loads page 1. loadItems then fetches by currentPage and modelId, replacing
 * the list on page 1, appending later pages and tracking isLastPage. onRefresh and onLoadMore
 * adjust currentPage before reloading. Item taps open the detail screen, and both item clicks and
 * time on screen are reported under event names chosen by matching modelId against the TYPE_
 * constants.
 */
package com.quanotor.help.information;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.help.R;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqInformationList;
import com.quanotor.partner.common_lib.ResInformationBean;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.InformationApi;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.utils.PermissionUtils;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * 模块资讯列表
 */
public class ModuleInformationListFragment extends AbsPullRefreshFragment {


    private List<ResInformationBean.InformationItem> items = new ArrayList<>();
    private int currentPage = 1;
    private int totalPages = 0;
    private InformationAdapter qaAdapter;
    private boolean isLastPage = false;
    private int modelId;
    private long startTime;
    /**
     * Position of the previous tap, -1 until the first tap; it is never reset, so the guard in
     * onItemClick compares against it for the fragment's whole lifetime.
     */
    private int lastClickedPosition = -1;
    /**
     * Module ids 1 to 7 that select analytics event names; they are compared with modelId, not
     * with the 0-to-6 types the home screen derives from module names.
     */
    private static final int TYPE_GROUP = 1;
    private static final int TYPE_PARTNER = 2;
    private static final int TYPE_INDUSTRY_INVESTMENT = 3;
    private static final int TYPE_REGIONAL_PROJECT = 4;
    private static final int TYPE_TRAINING_CENTER = 5;
    private static final int TYPE_CULTURAL_CENTER = 6;
    private static final int TYPE_SYSTEM_KNOWLEDGE = 7;

    @Override
    protected PullToRefreshBase.Mode getPullMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_information_question_answer;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both arguments must be present, because the value is cast and unboxed to int; the home
        // screen's module click supplies both.
        modelId = (int) getArguments().get("modelId");
        setTitle((String) getArguments().get("modelName"));
        //搜索
        setRightIcon(R.drawable.white_search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Search is scoped by this screen's modelId, whereas the home screen passes -1.
                bundle.putInt("modelId", modelId);
                startFragment(SearchInformationFragment.class, bundle);
            }
        });
        qaAdapter = new InformationAdapter(context, items, false);
        refreshListView.setAdapter(qaAdapter);
        showLoading();
        // showLoading runs before the first request, and loadItems hides it on every outcome.
        loadItems(true);
    }

    @Override
    protected void bindListeners() {
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //同一位置重复点击且校验通过时不再跳转
                if (lastClickedPosition == position && PermissionUtils.hasPermission(context, PermissionUtils.PERMISSION_KEY)) {
                    return;
                }
                lastClickedPosition = position;
                // Here one leading row precedes the data, so position 1 maps to items index 0; a
                // tap on position 0 only records analytics.
                if (position >= 1) {
                    ResInformationBean.InformationItem informationItem = items.get(position - 1);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", informationItem.getId());
                    startFragment(InfomationQADetailFragment.class, bundle);
                }
                //事件统计
                HashMap<String,String> params = new HashMap<>();
                // The raw list position is reported, so items index 0 is reported as "1".
                params.put("position",position+"");
                // Ids outside 1 to 7 send no click events.
                switch (modelId){
                    case TYPE_GROUP :
                        analytics.onEvent(context,"Huaxiahappiness_Click_CircleList_index",params);
                        analytics.onEvent(context,"Huaxiahappiness_Click_CircleList");
                        break;
                    //伙伴统计
                    case TYPE_PARTNER:
                        analytics.onEvent(context,"Partner_Click_CircleList_index",params);
                        analytics.onEvent(context,"Partner_Click_CircleList");
                        break;
                    //产业招商统计
                    case TYPE_INDUSTRY_INVESTMENT:
                        analytics.onEvent(context,"Industryinvestment_Click_CircleList_index",params);
                        analytics.onEvent(context,"Industryinvestment_Click_CircleList");
                        break;
                    //区域项目统计
                    case TYPE_REGIONAL_PROJECT:
                        analytics.onEvent(context,"Regionalproject_Click_CircleList_index",params);
                        analytics.onEvent(context,"Regionalproject_Click_CircleList");
                        break;
                    //培训中心统计
                    case TYPE_TRAINING_CENTER:
                        analytics.onEvent(context,"Trainingcenter_Click_CircleList_index",params);
                        analytics.onEvent(context,"Trainingcenter_Click_CircleList");
                        break;
                    //文化中心统计
                    case TYPE_CULTURAL_CENTER:
                        analytics.onEvent(context,"Culturalcenter_Click_CircleList_index",params);
                        analytics.onEvent(context,"Culturalcenter_Click_CircleList");
                        break;
                    //系统知识
                    case TYPE_SYSTEM_KNOWLEDGE:
                        analytics.onEvent(context,"Systemknowledge_Click_CircleList_index",params);
                        analytics.onEvent(context,"Systemknowledge_Click_CircleList");
                        break;
                }
            }
        });
    }

    private void loadItems(final boolean isShowLoading) {

        // Same request shape as the home list (10 rows, isDraught 0), plus the modelId taken from
        // the arguments, sent to the module list endpoint.
        ReqInformationList reqInformationList = new ReqInformationList();
        reqInformationList.setCurrentPage(currentPage);
        reqInformationList.setIsDraught(0);
        reqInformationList.setPageRows(10);
        reqInformationList.setModelId(modelId);
        InformationApi.getModuleInformationList(getRequestTag(), reqInformationList, new HttpCallback<ResInformationBean>(isShowLoading ? context : null) {
            @Override
            public void onResponse(Response<Bean<ResInformationBean>> response) {
                hideLoading();
                refreshListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResInformationBean data = response.body().getData();
                    // A page-1 response replaces the list; later pages are appended.
                    if (currentPage == 1) {
                        items.clear();
                    }
                    totalPages = response.body().getData().getPageNum();


                    // Reaching or passing totalPages ends paging. On page 2 of 2 only pull-down
                    // refresh remains and onLoadMore stops requesting.
                    if (currentPage >= totalPages) {
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        isLastPage = true;
                    } else {
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        isLastPage = false;
                    }

                    items.addAll(data.getList());
                    // Checked after appending, so the empty view appears only when no rows are
                    // held at all, which happens when a page-1 response has no rows.
                    if (items.size() == 0) {
                        showEmptyView("暂无数据");
                    }
                    qaAdapter.notifyDataSetChanged();

                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    // Retry reloads the current page, so a failed load-more retries the already
                    // incremented page.
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadItems(true);
                        }
                    });

                }
            }

            @Override
            public void onError(NonoException e) {
                // Failures end the spinner and loading state, log the message and offer the same
                // retry as a failed body.
                refreshListView.onRefreshComplete();
                hideLoading();
                Logger.log((Object) e.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadItems(true);
                    }
                });
            }
        });
    }

    /**
     * No header view is added here, unlike on the home screen.
     */
    @Override
    protected void initHeaderView() {

    }

    @Override
    public void onRefresh() {
        // After 500 ms, currentPage is reset to 1 so the response clears the old rows before
        // adding the fresh page.
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                loadItems(true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // On the last page nothing is requested; loadItems already set the mode to
                // pull-from-start.
                if (!isLastPage)
                {
                    currentPage++;
                    loadItems(true);
                }
            }
        }, 500);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Start time for the duration reported by onPause.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        HashMap params = new HashMap();
        // Milliseconds since the latest onResume, reported under an event chosen by modelId; ids
        // outside 1 to 7 send nothing.
        params.put("duration",System.currentTimeMillis()-startTime);

        switch (modelId){
            case TYPE_GROUP:
                analytics.onEvent(context,"Information_Time_Huaxiahappiness",params);
                break;
            //伙伴
            case TYPE_PARTNER:
                analytics.onEvent(context,"Information_Time_Partner",params);
                break;
            //产业招商
            case TYPE_INDUSTRY_INVESTMENT:
                analytics.onEvent(context,"Information_Time_Industryinvestment",params);
                break;
            //区域项目
            case TYPE_REGIONAL_PROJECT:
                analytics.onEvent(context,"Information_Time_Regionalproject",params);
                break;
            //培训中心
            case TYPE_TRAINING_CENTER:
                analytics.onEvent(context,"Information_Time_Trainingcenter",params);
                break;
            //文化中心
            case TYPE_CULTURAL_CENTER:
                analytics.onEvent(context,"Information_Time_Culturalcenter",params);
                break;
            //系统知识
            case TYPE_SYSTEM_KNOWLEDGE:
                analytics.onEvent(context,"Information_Time_Systemknowledge",params);
                break;
        }
    }
}
