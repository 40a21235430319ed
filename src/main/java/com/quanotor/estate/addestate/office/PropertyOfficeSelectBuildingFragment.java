/*
 * Lets the user pick an office building from a paged, searchable list and reports the choice
 * through EventBus. The query object holds the title filter and the next page to fetch. A text
 * change, a pull-to-refresh or a retry resets it to the first page and reloads, while load-more
 * fetches whatever page it currently names. Each load creates a new BuildingListCallback, which
 * either replaces or extends the list backing the adapter and advances the page while more pages
 * remain. Tapping a row posts a BuildingSelectedEvent and finishes the activity.
 */
package com.quanotor.estate.addestate.office;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.quanotor.estate.R;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqSelectBuilding;
import com.quanotor.partner.common_lib.ResSelectBuilding;
import com.quanotor.partner.event.BuildingSelectedEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.RequestHelper;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.refreshlibrary.smartrefresh.PartnerRefreshLayout;
import com.quanotor.partnerui.defaultview.DefaultViewHelper;
import com.quanotor.partnerui.searchbox.InputSearchBox;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Opened by this route path. The select_office_building_id argument, if present, is passed to the
 * adapter.
 */
@Route(path = "/PropertyOfficeSelectBuildingFragment/PropertyOfficeSelectBuildingFragment")
public class PropertyOfficeSelectBuildingFragment extends BaseFragment {
    private InputSearchBox searchBox;
    private View backButton;
    private RecyclerView buildingList;
    private PartnerRefreshLayout refreshLayout;
    private BuildingAdapter adapter;
    private BuildingListCallback callback;
    private ReqSelectBuilding query;
    /**
     * Id read from select_office_building_id and given to the adapter when it is constructed.
     */
    private String officeBuildingId;

    /**
     * First page number. Every reset (search, refresh, retry) sets the query back to it.
     */
    private final int initialPage = 1;


    /**
     * Backing list handed to the adapter. The callbacks clear and fill it in place and then
     * notify, so the field is never reassigned.
     */
    private List<ResSelectBuilding.BuildingBean> buildings = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_office_select_building;
    }

    @Override
    protected void initViews() {
        searchBox = (InputSearchBox) findView(R.id.isb_search);
        backButton = findView(R.id.iv_black);
        buildingList = (RecyclerView) findView(R.id.rv_building);
        refreshLayout = (PartnerRefreshLayout) findView(R.id.prl_search_employee_fragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleBarStyle(false, R.color.white);
        BarUtils.setStatusBarLightMode(getActivity(), true);

        officeBuildingId = getArguments().getString("select_office_building_id");

        searchBox.setHint("请输入关键字搜索");

        buildingList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BuildingAdapter(buildings,officeBuildingId);
        buildingList.setAdapter(adapter);


        query = new ReqSelectBuilding();
        query.setCurrentPage(initialPage);

        loadBuildings(true);
    }

    /**
     * Keeps the callback in a field so a later text change can unsubscribe it before a new search
     * starts.
     */
    private void loadBuildings(boolean refresh) {
        callback = new BuildingListCallback(refresh);
        RequestHelper.searchBuildings(query, callback);
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                getActivity().finish();
            }
        });
        searchBox.setTextChangeListener(new InputSearchBox.OnTextChangeListener() {
            @Override
            public void onTextChanged2(String text) {
                // Drops the in-flight request so its result cannot land after, or be mixed with,
                // the new search's results.
                if (callback != null) {
                    callback.unsubscribe();
                }
                query.setCurrentPage(initialPage);
                query.setTitle(text);
                loadBuildings(true);
            }
        });
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The reload runs 500 ms after the pull, and the page reset happens at that point.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        query.setCurrentPage(initialPage);
                        loadBuildings(true);
                    }
                }, 500);
            }
        });
        searchBox.setSearchButtonListener(new InputSearchBox.OnSearchListener() {
            @Override
            public void onSearch(String text) {
                KeyboardUtils.hideSoftInput(getActivity());
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more leaves the page alone and uses the number already advanced by
                        // the previous successful response.
                        loadBuildings(false);
                    }
                }, 500);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(ClickUtils.isFastClick()){
                    return;
                }
                // The item is looked up by position. The event carries its id, title, elevator and
                // carport values to the listener.
                ResSelectBuilding.BuildingBean bean = (ResSelectBuilding.BuildingBean) adapter.getItem(position);
                EventBus.getDefault().post(new BuildingSelectedEvent(bean.getId(), bean.getTitle(), bean.getElevator(), bean.getCarport()));
                getActivity().finish();
            }
        });
    }

    /**
     * refreshing decides whether a response replaces the list or is appended to it.
     */
    private class BuildingListCallback extends HttpCallback<ResSelectBuilding> {
        private boolean refreshing;

        public BuildingListCallback(boolean refreshing) {
            this.refreshing = refreshing;
        }

        @Override
        public void onSuccess(Response<Bean<ResSelectBuilding>> response) {
            if (response.body().isSuccess()) {
                ResSelectBuilding body = response.body().getData();
                // A refresh clears the old rows, ends the refresh animation and re-enables
                // load-more before the new page is added.
                if (refreshing) {
                    buildings.clear();
                    refreshLayout.finishRefresh();
                    refreshLayout.setNoMoreData(false);
                }
                buildings.addAll(body.getList());
                // The empty view is set only when the list, after adding, holds no rows.
                if (buildings.size() == 0) {
                    adapter.setEmptyView(DefaultViewHelper.create(context, "没有找到想要的楼盘?请联系分行经理/助理添加"));
                }
                // getPageNum is used as the last page. Example: page 3 of 3 marks no more data and
                // keeps the page at 3; page 2 of 3 advances it to 3 for the next load-more.
                if (query.getCurrentPage() >= body.getPageNum()) {
                    refreshLayout.setNoMoreData(true);
                }
                refreshLayout.finishLoadMore();

                if (query.getCurrentPage() < body.getPageNum()) {
                    query.setCurrentPage(query.getCurrentPage() + 1);
                }
            } else {
                // A server refusal keeps the current rows, stops both animations and sets an empty
                // view whose retry reloads from the first page.
                ToastUtils.showShort(response.body().getMsg());
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                adapter.setEmptyView(DefaultViewHelper.createWithRetry(context, "服务器开小差", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        query.setCurrentPage(initialPage);
                        loadBuildings(true);
                    }
                }));
            }
            adapter.notifyDataSetChanged();
        }


        @Override
        public void onFailure(NonoException exception) {
            // A failure clears the list whether it was refreshing or loading more, so the retry
            // empty view is shown.
            buildings.clear();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            Logger.logObject(exception.getDisplayMessage());
            adapter.setEmptyView(DefaultViewHelper.createWithRetry(context, "服务器开小差", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    query.setCurrentPage(initialPage);
                    loadBuildings(true);
                }
            }));
            adapter.notifyDataSetChanged();
        }
    }
}
