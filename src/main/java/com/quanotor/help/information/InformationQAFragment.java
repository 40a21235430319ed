/*
 * Builds the information home screen: a header grid of content modules above a paged,
 * pull-to-refresh list of information items. initHeaderView inflates the header and finds the
 * grid, manage label and back-to-top button, which initData and bindListeners then use. initData
 * attaches adapters to the shared modules and items lists and starts two independent requests.
 * loadModules fills the grid and appends a fixed document-library entry, while loadInformation
 * fills the list page by page using currentPage, totalPages and isLastPage. Pull gestures call
 * onRefresh and onLoadMore, taps open search, detail, module list, library or manage screens, and
 * analytics events record clicks and time on screen.
 */
package com.quanotor.help.information;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.quanotor.help.R;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.corelib.gridview.NoScrollGridView;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqInformationList;
import com.quanotor.partner.common_lib.ResInformationBean;
import com.quanotor.partner.common_lib.ResInformationModules;
import com.quanotor.partner.general.downloaddoc.ShareFileDownloadFragment;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.InformationApi;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * 资讯问答
 */
@Route(path = "/help/question")

public class InformationQAFragment extends AbsPullRefreshFragment implements View.OnClickListener {


    /**
     * Grid data; after a successful module load it holds the server modules followed by
     * dataLibraryModule as the last entry, which the module click handler relies on.
     */
    private List<ResInformationModules.ModuleList> modules = new ArrayList<>();
    private ResInformationModules.ModuleList dataLibraryModule;
    private NoScrollGridView gridView;
    private InformationModuleAdapter moduleAdapter;
    private TextView manageTextView;
    private InformationAdapter qaAdapter;
    /**
     * Backing list for qaAdapter; it is cleared only when a page-1 response arrives, and every
     * other page is appended to it.
     */
    private List<ResInformationBean.InformationItem> items = new ArrayList<>();
    /**
     * 1-based page to request next; onRefresh resets it to 1 and onLoadMore increments it before
     * calling loadInformation.
     */
    private int currentPage = 1;
    private int totalPages = 0;
    private boolean isLastPage = false;
    private ImageView backToTopView;
    /**
     * Time in milliseconds of the latest onResume, used by onPause to compute time spent on
     * screen.
     */
    private long resumeTime;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_information_home;
    }

    @Override
    protected void initHeaderView() {
        // Inflated with a null parent so it can be added as a list header; its grid and manage
        // label are kept for initData and bindListeners.
        View view = LayoutInflater.from(context).inflate(R.layout.head_information, null);
        ((TextView) view.findViewById(R.id.tv_information_recommend)).getPaint().setFakeBoldText(true);
        manageTextView = view.findViewById(R.id.tv_information_manage);
        gridView = view.findViewById(R.id.gv_information);
        refreshListView.getRefreshableView().addHeaderView(view);
        //回到顶部返回按钮
        backToTopView = (ImageView) findView(R.id.iv_info_top);
        backToTopView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("资讯问答");
        //搜索
        setRightIcon(R.drawable.white_search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // -1 is passed here instead of a real module id, whereas the module list screen
                // passes its own modelId.
                bundle.putInt("modelId", -1);
                startFragment(SearchInformationFragment.class, bundle);
            }
        });
        moduleAdapter = new InformationModuleAdapter(context, modules);
        gridView.setAdapter(moduleAdapter);
        // The adapters share the fragment's lists directly, so new data reaches the views through
        // clear/addAll on those lists followed by notifyDataSetChanged.
        qaAdapter = new InformationAdapter(context, items, false);
        refreshListView.setAdapter(qaAdapter);
        showLoading();

        // Built once here and never fetched: its image field holds the drawable resource id
        // converted to a string, and loadModules appends this same instance after each successful
        // fetch.
        dataLibraryModule = new ResInformationModules.ModuleList();
        dataLibraryModule.setImgUrl(String.valueOf(R.drawable.homepage_informationqa_icon_datadownload));
        dataLibraryModule.setName("资料库");

        // Both requests start together and may finish in either order; only loadInformation hides
        // the loading state or shows the error view.
        loadModules(true);
        loadInformation(true);
    }

    private void loadInformation(final boolean isShowLoading) {
        // Requests page currentPage with 10 rows and isDraught 0; the page number is read when the
        // request is built, so callers must set currentPage first.
        ReqInformationList reqInformationList = new ReqInformationList();
        reqInformationList.setCurrentPage(currentPage);
        reqInformationList.setIsDraught(0);
        reqInformationList.setPageRows(10);
        // The callback receives the context only when isShowLoading is true and null otherwise;
        // every caller in this class passes true.
        InformationApi.getInformationList(getRequestTag(), reqInformationList, new HttpCallback<ResInformationBean>(isShowLoading ? context : null) {

            @Override
            public void onResponse(Response<Bean<ResInformationBean>> response) {
                // Loading and the refresh spinner are ended before the success check, so neither
                // stays visible after a failed response.
                hideLoading();
                refreshListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResInformationBean data = response.body().getData();
                    // A page-1 result replaces the list (initial load or pull-down refresh), while
                    // later pages are appended; for example, page 2 adds its 10 rows after the
                    // first 10.
                    if (currentPage == 1) {
                        items.clear();
                    }
                    totalPages = response.body().getData().getPageNum();


                    // Reaching or passing pageNum ends paging. On page 3 of 3 the list keeps
                    // pull-down refresh only and sets isLastPage, so onLoadMore stops requesting.
                    if (currentPage >= totalPages) {
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        isLastPage = true;
                    } else {
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        isLastPage = false;
                    }

                    items.addAll(data.getList());
                    qaAdapter.notifyDataSetChanged();
                } else {
                    // The error view's retry reloads the same currentPage, so after a failed
                    // load-more the already incremented page is requested again.
                    ToastUtils.showShort(response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadInformation(true);
                        }
                    });
                }
            }

            @Override
            public void onError(NonoException e) {
                // Network-level failures follow the same path as a failed body, except that no
                // toast is shown and the message is only logged.
                refreshListView.onRefreshComplete();
                hideLoading();
                Logger.log((Object) e.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadInformation(true);
                    }
                });
            }
        });
    }

    private void loadModules(final boolean isShowLoading) {
        // Unlike loadInformation, this does not touch the loading state or error view, so a
        // failure leaves the grid as it was.
        InformationApi.getModules(getRequestTag(), new HttpCallback<ResInformationModules>(isShowLoading ? context : null) {
            @Override
            public void onResponse(Response<Bean<ResInformationModules>> response) {
                if (response.body().isSuccess()) {
                    ResInformationModules data = response.body().getData();
                    // Clearing first and then re-appending dataLibraryModule keeps exactly one
                    // library entry at the end, even when modules are fetched again.
                    modules.clear();
                    modules.addAll(data.getList());
                    //最后加入资料库
                    modules.add(dataLibraryModule);
                    //缓存资讯模块数据
                    String json = new Gson().toJson(data);
                    UserUtils.saveInformationModules(context, json);

                    moduleAdapter.notifyDataSetChanged();

                    // The manage label is shown only when the response enables publishing; its
                    // click opens InformationManageFragment.
                    if (data.isEnablePublish()) {
                        manageTextView.setVisibility(View.VISIBLE);
                    } else {
                        manageTextView.setVisibility(View.GONE);
                    }


                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }

            }

            @Override
            public void onError(NonoException e) {
                Logger.log((Object) e.getDisplayMessage());
            }
        });
    }


    @Override
    protected void bindListeners() {
        manageTextView.setOnClickListener(this);
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fast repeat taps are dropped before both navigation and analytics.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The first two list positions are treated as non-item rows ahead of the data, so
                // position 2 maps to items index 0; taps on those rows skip navigation but still
                // fire the analytics below.
                if (position >= 2) {
                    ResInformationBean.InformationItem informationItem = items.get(position - 2);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", informationItem.getId());
                    startFragment(InfomationQADetailFragment.class, bundle);
                }
                //事件统计
                HashMap<String, String> modelParams = new HashMap<>();
                // The reported index is position minus one; for example, tapping position 2 (items
                // index 0) reports "1".
                modelParams.put("position",position-1+"");
                analytics.onEvent(context,"Information_Click_CircleList_index",modelParams);
                analytics.onEvent(context,"Information_Click_CircleList");
            }
        });
        moduleAdapter.setOnModuleClickListener(new InformationModuleAdapter.OnModuleClickListener() {
            @Override
            public void onModuleClick(int position) {

                // The last grid cell is the library entry appended by loadModules, so it opens the
                // document download screen instead of a module list.
                if (position == modules.size() - 1) {
                    //资料库
                    analytics.onEvent(context,"Information_click_document");
                    startFragment(ShareFileDownloadFragment.class);

                } else {
                    ResInformationModules.ModuleList module = modules.get(position);
                    // Module names are matched against seven fixed strings, giving types 0 to 6;
                    // any other name leaves -1, which fires no click event but still navigates
                    // below.
                    int type = -1;
                    switch (module.getName()) {
                        case "华夏幸福":
                            type = 0;
                            break;
                        case "伙伴集团":
                            type = 1;
                            break;
                        case "产业招商":
                            type = 2;
                            break;
                        case "区域项目":
                            type = 3;
                            break;
                        case "培训中心":
                            type = 4;
                            break;
                        case "文化中心":
                            type = 5;
                            break;
                        case "系统知识":
                            type = 6;
                            break;
                        
                    }
                    //点击统计
                    switch (type){
                        case 0:
                            analytics.onEvent(context,"Information_click_Huaxiahappiness");
                            break;
                        case 1:
                            analytics.onEvent(context,"Information_click_Partner");
                            break;
                        case 2:
                            analytics.onEvent(context,"Information_click_Industryinvestment");
                            break;
                        case 3:
                            analytics.onEvent(context,"Information_click_Regionalproject");
                            break;
                        case 4:
                            analytics.onEvent(context,"Information_click_Trainingcenter");
                            break;
                        case 5:
                            analytics.onEvent(context,"Information_click_Culturalcenter");
                            break;
                        case 6:
                            analytics.onEvent(context,"Information_click_Systemknowledge");
                            break;
                    }


                    Bundle bundle = new Bundle();
                    // The module list screen reads both modelId and modelName from its arguments,
                    // so both must be set.
                    bundle.putInt("modelId", module.getId());
                    bundle.putString("modelName", module.getName());

                    startFragment(ModuleInformationListFragment.class, bundle);

                }
            }
        });
        refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Starting a touch scroll shows the button at once; onScroll then hides it again
                // whenever the first visible row is position 0.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    backToTopView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    backToTopView.setVisibility(View.GONE);
                } else {
                    backToTopView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected PullToRefreshBase.Mode getPullMode() {
        // The initial mode allows both pull directions; loadInformation narrows it to
        // pull-from-start once the last page is reached.
        return PullToRefreshBase.Mode.BOTH;
    }


    @Override
    public void onRefresh() {
        // After the 500 ms delay, currentPage is set to 1 before loadInformation so that the
        // response clears the old items.
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                loadInformation(true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When isLastPage is set no request is made and onRefreshComplete is not called
                // here; loadInformation already switched the mode to pull-from-start when it set
                // the flag.
                if (!isLastPage) {
                    currentPage++;
                    loadInformation(true);
                }
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_information_manage) {
            analytics.onEvent(context, "Information_click_Manage");
            startFragment(InformationManageFragment.class);

        } else if (v.getId() == R.id.iv_info_top) {
            // Scrolls to position 0, the very top including header rows; onScroll then hides the
            // button.
            refreshListView.getRefreshableView().smoothScrollToPosition(0);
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
        HashMap modelParams = new HashMap();
        // Duration is the milliseconds since the latest onResume, stored as a long in a raw
        // HashMap.
        modelParams.put("duration",System.currentTimeMillis()-resumeTime);
        analytics.onEvent(context,"Information_Time_Directory",modelParams);
    }
}
