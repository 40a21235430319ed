/*
 * Home screen for information Q&A: a header holding a module grid and a manage button sits above a
 * paged list of published items. initData starts the module request and the first list request
 * together. The module response is cached as JSON in UserPrefs, shown with a local library entry
 * appended last, and controls whether the manage button is visible. The list pages the same way as
 * InformationManageFragment through currentPage, totalPages and isLastPage, with 500 ms delayed
 * refresh and load-more. Taps open the detail page, a module's list or the file download screen
 * and send analytics events; scrolling toggles a back-to-top button, and onResume/onPause report
 * time spent on screen.
 */
package com.quanotor.main.information;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.quanotor.partner.corelib.gridview.NoScrollGridView;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqInformationList;
import com.quanotor.partner.common_lib.ResInformationBean;
import com.quanotor.partner.common_lib.ResInformationModules;
import com.quanotor.partner.corelib.pulltorefresh.NestedScrollingListview;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.general.downloaddoc.ShareFileDownloadFragment;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.api.BbsApi;
import com.quanotor.partner.util.LimitChecker;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * ARouter path under which other modules can open this fragment.
 */
@Route(path = "/InformationQAFragment/InformationQAFragment")
public class InformationQAFragment extends AbsPullRefreshFragment implements View.OnClickListener {
    private NoScrollGridView moduleGrid;
    private InformationModuleAdapter moduleAdapter;
    private InformationListAdapter informationAdapter;
    private ImageView topButton;
    /**
     * Local grid entry that never comes from the server; loadModules appends it after the server
     * modules.
     */
    private ResInformationModules.ModuleList dataLibraryModule;
    private TextView manageButton;

    /**
     * Shared with moduleAdapter; after a successful load it holds the server modules followed by
     * dataLibraryModule.
     */
    private List<ResInformationModules.ModuleList> modules = new ArrayList<>();
    private List<ResInformationBean.InformationItem> informationItems = new ArrayList<>();
    /**
     * One-based page requested by loadInformation; refresh resets it to 1, load-more raises it.
     */
    private int currentPage = 1;
    private int totalPages = 0;
    private boolean isLastPage = false;
    /**
     * Last tapped list row and last tapped grid cell; each works with LimitChecker to throttle
     * repeated taps on the same cell.
     */
    private int lastInfoClickPosition = -1;
    private int lastModuleClickPosition = -1;



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_information_home;
    }

    @Override
    protected void initViews() {
        // The header is inflated without a parent and added as a list header, which shifts list
        // positions relative to informationItems.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.head_information, null);
        TextView recommendView = (TextView) headView.findViewById(R.id.tv_information_recommend);
        recommendView.getPaint().setFakeBoldText(true);
        manageButton = (TextView) headView.findViewById(R.id.tv_information_manage);
        moduleGrid = (NoScrollGridView) headView.findViewById(R.id.gv_information);
        ((NestedScrollingListview) mRefreshListView.getRefreshableView()).addHeaderView(headView);
        // The back-to-top button lives in the fragment layout, not in the scrolling header.
        topButton = (ImageView) findView(R.id.iv_info_top);
        topButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("资讯问答");
        setRightIcon(R.drawable.white_search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The search screen gets modelId -1, whereas grid taps pass a real module id to
                // ModuleInformationListFragment.
                bundle.putInt("modelId", -1);
                startFragmentWithArgs(SearchInformationFragment.class, bundle);
            }
        });
        moduleAdapter = new InformationModuleAdapter(getActivity(), modules);
        moduleGrid.setAdapter(moduleAdapter);

        informationAdapter = new InformationListAdapter(this, mContext, informationItems, false);
        mRefreshListView.setAdapter(informationAdapter);
        showLoadingView();

        dataLibraryModule = new ResInformationModules.ModuleList();
        // The image URL field holds the drawable resource id written as a decimal string, not a
        // URL.
        dataLibraryModule.setImgUrl(String.valueOf(R.drawable.homepage_informationqa_icon_datadownload));
        dataLibraryModule.setName("资料库");

        // The two requests are not ordered; each callback touches only its own list and adapter.
        loadModules(true);
        loadInformation(true);
    }

    private void loadInformation(boolean needShowLoading) {
        ReqInformationList req = new ReqInformationList();
        req.setCurrentPage(currentPage);
        // Draft flag 0 and no user id, unlike the manage screen, which sends -1 and the user's id.
        req.setIsDraught(0);
        req.setPageRows(10);
        BbsApi.getInformationList(getRequestTag(), req,
                new ResponseCallback<ResInformationBean>(needShowLoading ? mContext : null) {
                    @Override
                    public void onSuccess(Response<Bean<ResInformationBean>> call) {
                        hideLoadingView();
                        mRefreshListView.onRefreshComplete();
                        if (call.body().isSuccess()) {
                            ResInformationBean resInformationBean = call.body().getData();
                            // Page 1 replaces the rows and later pages append. The last-page check
                            // works as in the manage screen: with 3 pages, page 3 disables
                            // pull-up.
                            if (currentPage == 1) {
                                informationItems.clear();
                            }
                            totalPages = call.body().getData().getPageNum();
                            if (currentPage >= totalPages) {
                                mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                isLastPage = true;
                            } else {
                                mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                                isLastPage = false;
                            }
                            informationItems.addAll(resInformationBean.getList());
                            informationAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(mContext, call.body().getMsg());
                            // Unlike the manage screen, no empty view is shown for an empty
                            // result, and a failure does not roll back currentPage, so Retry asks
                            // for the same page.
                            showErrorView(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadInformation(true);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(NonoException nonoException) {
                        mRefreshListView.onRefreshComplete();
                        hideLoadingView();
                        Logger.d(nonoException.getDisplayMessage());
                        showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadInformation(true);
                            }
                        });
                    }
                });
    }

    private void loadModules(boolean needShowLoading) {
        BbsApi.getInformationModules(getRequestTag(), new ResponseCallback<ResInformationModules>(needShowLoading ? mContext : null) {
            @Override
            public void onSuccess(Response<Bean<ResInformationModules>> call) {
                if (call.body().isSuccess()) {
                    ResInformationModules resInformationModules = call.body().getData();
                    modules.clear();
                    modules.addAll(resInformationModules.getList());
                    // Appended after the server list so it is always last; the grid click handler
                    // relies on this, opening the download screen for the final index.
                    modules.add(dataLibraryModule);
                    // The raw response is serialized, so the cached JSON has only the server
                    // modules, without the local library entry.
                    String json = new Gson().toJson(resInformationModules);
                    UserPrefs.saveInformationModules(mContext, json);
                    moduleAdapter.notifyDataSetChanged();
                    // Visibility follows the server flag on each successful load.
                    if (resInformationModules.isEnablePublish()) {
                        manageButton.setVisibility(View.VISIBLE);
                    } else {
                        manageButton.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.showToast(mContext, call.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException nonoException) {
                // Failure is only logged; the grid keeps its previous contents, which on first
                // load is empty, so even the library entry is missing.
                Logger.d(nonoException.getDisplayMessage());
            }
        });
    }

    @Override
    protected void initListeners() {
        manageButton.setOnClickListener(this);

        mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same throttle as the manage screen: a repeat tap on the same row passes only
                // when LimitChecker reports it is not a fast click.
                if (lastInfoClickPosition != position || !LimitChecker.isFastClick(mContext, LimitChecker.INFORMATION_LIST_CLICK)) {
                    lastInfoClickPosition = position;
                    // Two positions come before the items, so position 2 maps to
                    // informationItems.get(0); the header view added here is the second one.
                    if (position >= 2) {
                        ResInformationBean.InformationItem item = informationItems.get(position - 2);
                        Bundle bundle = new Bundle();
                        bundle.putInt(InfomationQADetailFragment.ID_KEY, item.getId());
                        startFragmentWithArgs(InfomationQADetailFragment.class, bundle);
                    }

                    // Analytics fire for every tap that passes the throttle, including header
                    // positions, and the reported index is position - 1.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("position", "" + (position - 1));
                    mAnalytics.onEventWithParams(mContext, "Information_Click_CircleList_index", map);
                    mAnalytics.onEvent(mContext, "Information_Click_CircleList");
                }
            }
        });
        moduleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (lastModuleClickPosition != position || !LimitChecker.isFastClick(mContext, LimitChecker.INFORMATION_MODULE_CLICK)) {
                    lastModuleClickPosition = position;
                    //最后一项为资料库入口
                    if (position == modules.size() - 1) {
                        mAnalytics.onEvent(mContext, "Information_click_document");
                        startFragment(ShareFileDownloadFragment.class);
                    } else {
                        ResInformationModules.ModuleList module = modules.get(position);
                        // Known module names each send their own analytics event; other names send
                        // none, but the module list still opens.
                        switch (module.getName()) {
                            case "华夏幸福":
                                mAnalytics.onEvent(mContext, "Information_click_Huaxiahappiness");
                                break;
                            case "伙伴集团":
                                mAnalytics.onEvent(mContext, "Information_click_Partner");
                                break;
                            case "产业招商":
                                mAnalytics.onEvent(mContext, "Information_click_Industryinvestment");
                                break;
                            case "区域项目":
                                mAnalytics.onEvent(mContext, "Information_click_Regionalproject");
                                break;
                            case "培训中心":
                                mAnalytics.onEvent(mContext, "Information_click_Trainingcenter");
                                break;
                            case "文化中心":
                                mAnalytics.onEvent(mContext, "Information_click_Culturalcenter");
                                break;
                            case "系统知识":
                                mAnalytics.onEvent(mContext, "Information_click_Systemknowledge");
                                break;
                        }
                        // The target list gets the module's id and display name.
                        Bundle bundle = new Bundle();
                        bundle.putInt("modelId", module.getId());
                        bundle.putString("modelName", module.getName());
                        startFragmentWithArgs(ModuleInformationListFragment.class, bundle);
                    }
                }
            }
        });
        mRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Starting a finger scroll shows the button at once, before onScroll re-evaluates.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    topButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem counts header views, so the button hides only while the header
                // row is the top item.
                if (firstVisibleItem == 0) {
                    topButton.setVisibility(View.GONE);
                } else {
                    topButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected PullToRefreshBase.Mode getMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    public void onRefresh() {
        // The reset to page 1 happens inside the delayed runnable, 500 ms after the pull.
        mRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                loadInformation(true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        mRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // isLastPage is read when the runnable runs, so a pull after the final page
                // changes nothing.
                if (!isLastPage) {
                    currentPage++;
                    loadInformation(true);
                }
            }
        }, 500);
    }


    @Override
    public void onClick(View v) {
        // The manage button opens InformationManageFragment; the top button smooth-scrolls to
        // position 0, the header.
        if (v.getId() == R.id.tv_information_manage) {
            mAnalytics.onEvent(mContext, "Information_click_Manage");
            startFragment(InformationManageFragment.class);
        } else if (v.getId() == R.id.iv_info_top) {
            ((NestedScrollingListview) mRefreshListView.getRefreshableView()).smoothScrollToPosition(0);
        }
    }

    //埋点
    private long lastResumeTime = 0;

    /**
     * Stores the resume time so onPause can report how long the screen was visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        lastResumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        HashMap<String, Object> pauseMap = new HashMap<>();
        // The reported duration is in milliseconds: a resume at 10,000 and a pause at 70,000
        // report 60,000.
        pauseMap.put("duration", System.currentTimeMillis() - lastResumeTime);
        mAnalytics.onEventWithParams(mContext, "Information_Time_Directory", pauseMap);
    }
}
