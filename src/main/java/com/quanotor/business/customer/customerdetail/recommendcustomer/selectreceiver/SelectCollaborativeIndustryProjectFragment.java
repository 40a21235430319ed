/*
 * Shows a pull-to-refresh list of garden entries, loaded page by page from the customer API, from
 * which the user picks a receiver. One request object holds the page counter shared by the first
 * load, pull-down refresh, pull-up load more and error retries. Each successful response moves the
 * counter forward, and every refresh resets it to the first page. Choosing a row posts that
 * garden's id and name on the default EventBus and closes the host activity.
 */
package com.quanotor.business.customer.customerdetail.recommendcustomer.selectreceiver;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.orhanobut.logger.e;
import com.quanotor.business.R;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqCollaborativeIndustryProject;
import com.quanotor.partner.common_lib.ResCollaborativeIndustryProject;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.event.GardenSelectedEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.request.CustomerApi;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 描述:选择协同园区
 */
public class SelectCollaborativeIndustryProjectFragment extends AbsPullRefreshFragment {

    private static final int START_PAGE = 1;
    private static final int PAGE_SIZE = 30;
    private CollaborativeProjectAdapter adapter;
    private List<ResCollaborativeIndustryProject.ListBean> items = new ArrayList<>();
    private ReqCollaborativeIndustryProject request;

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_collaborative_industry_project;
    }

    @Override
    protected void initTitle() {
        setTitleText("选择接收方");
    }

    @Override
    protected void initView(Bundle bundle) {
        // The request starts at page 1 with 30 rows per page. initView must run before any load,
        // because loadData and the refresh callbacks all read this object.
        request = new ReqCollaborativeIndustryProject(START_PAGE, PAGE_SIZE);
        adapter = new CollaborativeProjectAdapter(context, items);
        listView.setAdapter(adapter);
        showLoading();
        loadData(true);
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第一项为列表头部
                if (position > 0) {
                    // The list header takes position 0, so position n maps to items index n - 1;
                    // for example, tapping position 3 selects items.get(2).
                    EventBus.getDefault().post(new GardenSelectedEvent(items.get(position - 1).getGardenId(), items.get(position - 1).getGardenName()));
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Refresh rewinds the shared counter before loading, because successful loads
                // leave it pointing at the next page to fetch.
                request.setCurrentPage(START_PAGE);
                loadData(true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Load more uses the counter as the last success left it, so it fetches the
                // following page and appends its rows.
                loadData(false);
            }
        }, 500);
    }

    private void loadData(final boolean refresh) {
        CustomerApi.getCollaborativeIndustryProjects(request, new ResponseCallback<ResCollaborativeIndustryProject>() {
            @Override
            public void onSuccess(Response<Bean<ResCollaborativeIndustryProject>> response) {
                hideLoading();
                // The loading view and the refresh indicator are stopped before the body is
                // checked, so both end even when the server reports an error.
                listView.onRefreshComplete();

                if (response.body().isSuccess()) {
                    ResCollaborativeIndustryProject data = response.body().getData();

                    // Only a refresh drops the old rows; a load-more response is appended below
                    // them.
                    if (refresh) {
                        items.clear();
                        if (!request.getCurrentPage().equals(data.getCurrentPage())) {
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                    items.addAll(data.getList());
                    adapter.notifyDataSetChanged();

                    // The counter stops at getPageNum(). With getPageNum() of 3, loading page 1
                    // moves the counter to 2 with both pull directions on, and page 2 moves it to
                    // 3. Page 3 then matches, so only pull-down stays enabled and no further page
                    // is requested.
                    if (request.getCurrentPage().equals(data.getPageNum())) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                        if (request.getCurrentPage() < data.getPageNum()) {
                            request.setCurrentPage(request.getCurrentPage() + 1);
                        }
                    }
                    // The empty view appears only when no rows have been collected at all.
                    if (items.size() == 0) {
                        showEmpty("暂无数据", R.drawable.icon_nulldata);
                    }

                } else {
                    ToastUtils.show(context, response.body().getMsg());

                    // A server-side error keeps the current rows but shows the error view. Its
                    // retry, like the one for network failures, restarts from the first page as a
                    // refresh.
                    showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            request.setCurrentPage(START_PAGE);
                            loadData(true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                hideLoading();
                // A network failure empties the list before the error view appears, so a retry
                // starts from a blank list at page 1.
                items.clear();
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                e.a((Object) exception.getDisplayMessage());

                showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        request.setCurrentPage(START_PAGE);
                        loadData(true);
                    }
                });
            }
        });
    }
}
