/*
 * Lists collaborative industry projects page by page in a pull-to-refresh list, filtered by a city
 * picked from a drop-down popup. Tapping a project posts its id and name in a
 * CollaborativeProjectSelectedEvent and finishes the activity. Every load goes through
 * loadProjects, which reads the shared request object for the current page and city code. After
 * each successful page it advances that page, so a later load-more fetches the next one. The city
 * list starts with a single "全国" entry with a null id; the real cities are fetched on the first
 * area tap and appended. initData must run before initListener, because initCityPopup creates the
 * city adapter that the listener attaches to.
 */
package com.quanotor.customer.function.customerdetail.recommendcustomer.selectcollaborativeIndustry;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.quanotor.customer.R;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqCollaborativeIndustryProject;
import com.quanotor.partner.common_lib.ResAllCityByGarden;
import com.quanotor.partner.common_lib.ResCollaborativeIndustryProject;
import com.quanotor.partner.event.CollaborativeProjectSelectedEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.api.RequestSender;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partnerui.commonlayout.CommonSelectLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

@Route(path = "/SelectCollaborativeIndustryProjectFragment/SelectCollaborativeIndustryProjectFragment")
public class SelectCollaborativeIndustryProjectFragment extends AbsPullRefreshFragment {
    /**
     * With TYPE_PROJECT the screen is titled "选择项目". Any other value, including the 0 returned
     * when the key is absent, titles it "选择接收方".
     */
    public static final String KEY_TYPE = "type";
    public static final int TYPE_PROJECT = 1;

    private static final int FIRST_PAGE = 1;
    /**
     * Every request asks for 30 items, starting from page 1.
     */
    private static final int PAGE_SIZE = 30;

    private CommonSelectLayout areaSelectLayout;

    /**
     * Shared paging state. City picks, refreshes and error retries reset its page to 1, and
     * loadProjects advances it. initData creates it before the first load.
     */
    private ReqCollaborativeIndustryProject request;
    private CollaborativeProjectAdapter projectAdapter;

    private PopupWindow cityPopup;
    private RecyclerView popupRecyclerView;
    private CityFilterAdapter cityAdapter;
    /**
     * Covers the screen while the city popup is open. The popup's overridden dismiss hides it
     * again.
     */
    private View coverView;

    private List<ResCollaborativeIndustryProject.ListBean> projects = new ArrayList<>();
    private List<ResAllCityByGarden.CitiesBean> cities = new ArrayList<>();

    @Override
    protected PullToRefreshBase.Mode getPullMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_collaborative_industry_project;
    }

    @Override
    protected void initView() {
        areaSelectLayout = (CommonSelectLayout) findView(R.id.csl_belong_area);

        coverView = findView(R.id.cover_transparent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initRefreshView();
        if (TYPE_PROJECT == getArguments().getInt(KEY_TYPE)) {
            setTitle("选择项目");
        }else {
            setTitle("选择接收方");
        }
        // The placeholder "全国" entry, with a null city id, keeps cities.size() at 1 until real
        // cities arrive. The area click checks size > 1 to tell whether loadCities has already
        // succeeded.
        cities.add(new ResAllCityByGarden.CitiesBean(null,"全国",true));
        request = new ReqCollaborativeIndustryProject(FIRST_PAGE, PAGE_SIZE);
        projectAdapter = new CollaborativeProjectAdapter(context,projects);
        refreshListView.setAdapter(projectAdapter);

        areaSelectLayout.getTitleView().setTextColor(ContextCompat.getColor(context, R.color.text_color_3));
        areaSelectLayout.setSelectContent("全国");
        initCityPopup();
        // The first load passes showLoading false and relies on showLoadingView instead. It passes
        // refresh true so the list starts from page 1.
        showLoadingView();
        loadProjects(true,false);
    }

    @Override
    protected void initListener() {
        areaSelectLayout.setOnSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three outcomes: an open popup is closed, already-loaded cities reopen
                // it, or loadCities fetches the cities and opens it on success. If the server
                // returns no cities, size stays 1 and every tap fetches again.
                if (cityPopup.isShowing()) {
                    coverView.setVisibility(View.GONE);
                    cityPopup.dismiss();
                } else if (null != cities && cities.size() > 1) {
                    cityAdapter.notifyDataSetChanged();
                    cityPopup.showAsDropDown(findView(R.id.drop_line));
                    coverView.setVisibility(View.VISIBLE);
                }else {
                    loadCities();
                }
            }
        });

        cityAdapter.setOnCityClickListener(new CityFilterAdapter.CityClickListener() {
            @Override
            public void onCityClick(View view, ResAllCityByGarden.CitiesBean item) {
                cityPopup.dismiss();
                // Choosing "全国" sets a null city code. Resetting to page 1 and refreshing replaces
                // the list with the first page for the new city.
                request.setCityCode(item.getCityId());
                areaSelectLayout.setSelectContent(item.getName());
                request.setCurrentPage(FIRST_PAGE);
                loadProjects(true,true);
            }
        });
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of project indices. Position 0 is ignored, and
                // position 1 maps to projects.get(0).
                if (position <= 0){
                    return;
                }
                //关闭合作行业界面
                EventBus.getDefault().post(new CollaborativeProjectSelectedEvent(projects.get(position - 1).getGardenId(),projects.get(position - 1).getGardenName()));
                getActivity().finish();
            }
        });

    }

    private void initCityPopup() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_common_list_popup, null);
        // The height is a fixed 400 dp converted to pixels. Overriding dismiss hides the cover
        // however the popup closes, including outside touches and city picks.
        cityPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(400.0F)) {
            @Override
            public void dismiss() {
                coverView.setVisibility(View.GONE);
                super.dismiss();
            }
        };
        cityPopup.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.white)));
        // Being both outside-touchable and focusable lets a touch outside the popup close it.
        cityPopup.setOutsideTouchable(true);
        cityPopup.setFocusable(true);
        popupRecyclerView = (RecyclerView) view.findViewById(R.id.rv_common_list_pop);
        popupRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        cityAdapter = new CityFilterAdapter(context,cities);
        popupRecyclerView.setAdapter(cityAdapter);
    }

    @Override
    public void onRefresh() {
        // Both pull actions wait 500 ms before loading. Refresh resets to page 1, while load-more
        // keeps the page that the previous successful load already advanced.
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                request.setCurrentPage(FIRST_PAGE);
                loadProjects(true,true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadProjects(false,true);
            }
        }, 500);
    }

    private void loadProjects(final boolean refresh , boolean showLoading) {
        // The callback receives a context only when showLoading is true; otherwise it gets null.
        RequestSender.getCollaborativeIndustryProjects(request, new HttpCallback<ResCollaborativeIndustryProject>(showLoading ? context : null) {
            @Override
            public void onResponse(Response<Bean<ResCollaborativeIndustryProject>> response) {
                // Loading is hidden and the pull animation ended before success is checked, so
                // both stop on success and on a server error.
                hideLoadingView();
                refreshListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResCollaborativeIndustryProject data = response.body().getData();
                    // On refresh the old rows are dropped before the new page is appended. On
                    // load-more the new rows are appended to the existing list.
                    if (refresh) {
                        projects.clear();
                        if (!request.getCurrentPage().equals(data.getCurrentPage())) {
                            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }else {
                            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                    projects.addAll(data.getList());
                    projectAdapter.notifyDataSetChanged();
                    // request's page already points at the next page to fetch. Example: pageNum 3,
                    // request page 1 gives mode BOTH and page becomes 2. Later loads fetch 2, then
                    // 3. When the page reaches 3, pull-up loading is switched off. This check
                    // decides the final mode after the refresh branch above.
                    if (request.getCurrentPage() >= data.getPageNum()) {
                        // With a single page (pageNum 1), the page stays at 1 and only pull-down
                        // refresh remains.
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        if (request.getCurrentPage() < data.getPageNum()) {
                            request.setCurrentPage(request.getCurrentPage()+1);
                        }
                    }
                    // An empty result shows the empty view. For example, a refresh returning an
                    // empty list with pageNum 0 keeps the page at 1, sets PULL_FROM_START and
                    // shows "暂无数据".
                    if (projects.size() == 0) {
                        showEmptyView("暂无数据");
                    }
                } else {
                    // A server error keeps the rows already shown. The retry view reloads from
                    // page 1.
                    ToastUtils.showShort(response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            request.setCurrentPage(FIRST_PAGE);
                            loadProjects(true,true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException error) {
                hideLoadingView();
                // Unlike a server error, a request failure clears the list before offering the
                // same page-1 retry.
                projects.clear();
                projectAdapter.notifyDataSetChanged();
                refreshListView.onRefreshComplete();
                Logger.log((Object) error.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request.setCurrentPage(FIRST_PAGE);
                        loadProjects(true,true);
                    }
                });
            }
        });
    }

    /**
     * Opens the popup only after a successful, non-null response, appending the fetched cities
     * after the placeholder. A failure is only logged, so the popup stays closed and the next area
     * tap retries.
     */
    private void loadCities() {
        RequestSender.getAllCityByGarden(new HttpCallback<ResAllCityByGarden>(context) {

            @Override
            public void onResponse(Response<Bean<ResAllCityByGarden>> response) {
                if (response.body().isSuccess()) {
                    ResAllCityByGarden data = response.body().getData();
                    if (null != data) {
                        cities.addAll(data.getCities());
                        cityAdapter.notifyDataSetChanged();
                        cityPopup.showAsDropDown(findView(R.id.drop_line));
                        coverView.setVisibility(View.VISIBLE);
                    }
                }else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException error) {
                Logger.log((Object) error.getDisplayMessage());
            }
        });
    }
}
