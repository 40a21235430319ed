/*
 * Runs a keyword search over employees and shows the results a page at a time. Each text change in
 * the search box resets the shared request to the first page and stores the keyword in both the
 * request and the adapter. It then either clears the list for an empty keyword or fetches page
 * one. Pull-to-refresh and load-more wait 500 ms and then reuse the same request, while
 * SearchResultCallback replaces or appends rows and advances the request's page. Tapping a row
 * posts an EmployeeSelectEvent with type 2 and the row's id and name, then finishes the host
 * activity.
 */
package com.quanotor.prism.selectemployee;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqSelectEmpoyee;
import com.quanotor.partner.common_lib.SelectEmployeeBean;
import com.quanotor.partner.event.EmployeeSelectEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.HttpRequests;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.refreshlibrary.smartrefresh.PartnerRefreshLayout;
import com.quanotor.partnerui.defaultview.DefaultViewHelper;
import com.quanotor.partnerui.searchbox.InputSearchBox;
import com.quanotor.prism.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class SearchEmployeeFragment extends BaseFragment {
    /**
     * Page numbering starts at 1, and every reset (new keyword, refresh, retry) sets the request
     * back to this value.
     */
    private static final int START_PAGE = 1;
    private static final int PAGE_SIZE = 10;

    private InputSearchBox searchBox;
    private PartnerRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private EmployeeAdapter adapter;
    private ReqSelectEmpoyee request;
    /**
     * Read before each delayed load-more; the refresh and retry paths set it back to true.
     */
    private boolean canLoadMore = true;
    /**
     * Backing list shared with the adapter; it is changed in place and followed by
     * notifyDataSetChanged, so it must not be reassigned.
     */
    private List<SelectEmployeeBean.ListBean> employees = new ArrayList();
    /**
     * Latest callback handed to HttpRequests, kept so that the next keyword change can unsubscribe
     * it.
     */
    private SearchResultCallback callback;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_employee;
    }

    @Override
    protected void initView() {
        searchBox = (InputSearchBox) findView(R.id.isb_search_employee_fragment);
        refreshLayout = (PartnerRefreshLayout) findView(R.id.prl_search_employee_fragment);
        recyclerView = (RecyclerView) findView(R.id.rv_search_employee_fragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // ADJUST_RESIZE lets the window shrink above the soft keyboard so the results list is not
        // covered by it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setStatusBar(false, R.color.white);
        BarUtils.setStatusBarLightMode(getActivity(), true);
        searchBox.setHint("搜索姓名、短号、长号、部门");
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new EmployeeAdapter(employees);
        recyclerView.setAdapter(adapter);
        // A department_type of -1, which is also the default when the argument is absent, means no
        // department filter, so neither flag nor id is set on the request.
        Integer flag = getArguments().getInt("department_type", -1);
        String id = getArguments().getString("department_id", "");
        Integer isSelectAll = getArguments().getInt("is_select_all", 0);
        request = new ReqSelectEmpoyee(START_PAGE, PAGE_SIZE, isSelectAll);
        if (flag != -1) {
            request.setFlag(flag);
            request.setId(id);
        }
        // Bundle.getLong returns 0 for a missing key, so 0 is treated as no bound and sent as
        // null; a caller passing 0 as a real time would also get no bound.
        request.setStartTime(getArguments().getLong("start_date") == 0 ? null : getArguments().getLong("start_date"));
        request.setEndTime(getArguments().getLong("end_date") == 0 ? null : getArguments().getLong("end_date"));
    }

    @Override
    protected void setListeners() {
        searchBox.setTextChangeListener(new InputSearchBox.OnTextChangeListener() {
            @Override
            public void onTextChanged(String key) {
                if (callback != null) {
                    // The pending callback for the previous keyword is unsubscribed before the
                    // request is reset for the new one.
                    callback.unsubscribe();
                }
                // The callback advances the page after each load, so a new keyword must start over
                // from page one.
                request.setCurrentPage(START_PAGE);
                request.setKeyword(key);
                adapter.setKeyword(key);
                // An empty keyword clears the rows locally and sends no request.
                if (TextUtils.isEmpty(key)) {
                    employees.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    requestEmployees(true);
                }
            }
        });
        searchBox.setSearchButtonListener(new InputSearchBox.OnSearchListener() {
            @Override
            public void onSearch(String key) {
                KeyboardUtils.hideSoftInput(getActivity());
            }
        });
        findView(R.id.tv_cancel_search_employee_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh restarts from page one and re-enables load-more before fetching.
                        request.setCurrentPage(START_PAGE);
                        canLoadMore = true;
                        requestEmployees(true);
                    }
                }, 500);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!canLoadMore) {
                            return;
                        }
                        requestEmployees(false);
                    }
                }, 500);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EventBus.getDefault().post(new EmployeeSelectEvent(2, String.valueOf(employees.get(position).getId()), employees.get(position).getRealName()));
                getActivity().finish();
            }
        });
    }

    /**
     * Replaces the stored callback so only the newest one can later be unsubscribed; isRefresh
     * decides whether rows are replaced or appended.
     */
    private void requestEmployees(boolean isRefresh) {
        callback = new SearchResultCallback(isRefresh);
        HttpRequests.request(request, callback);
    }

    private class SearchResultCallback extends HttpCallback<SelectEmployeeBean> {
        private boolean isRefresh;

        public SearchResultCallback(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void onSuccess(Response<Bean<SelectEmployeeBean>> response) {
            // A body that is not successful shows its message in a toast, stops both indicators
            // and leaves the rows as they were.
            if (response.body().isSuccess()) {
                SelectEmployeeBean data = response.body().getData();
                // On a refresh the old rows are cleared only after the new page has arrived, and
                // the load-more footer is enabled again.
                if (isRefresh) {
                    employees.clear();
                    refreshLayout.finishRefresh();
                    refreshLayout.setNoMoreData(false);
                }
                employees.addAll(data.getList());
                if (employees.isEmpty()) {
                    // Shown only when the list is still empty after appending.
                    adapter.setEmptyView(DefaultViewHelper.create(context, "抱歉，暂时没有找到相关人员"));
                }
                // This check runs before the page advances, so it compares the page just loaded
                // with getPageNum. With 3 returned and page 1 loaded, more remains and the page
                // becomes 2. Once page 3 loads, 3 >= 3 marks no more data and the page stays 3.
                if (request.getCurrentPage() >= data.getPageNum()) {
                    refreshLayout.setNoMoreData(true);
                }
                refreshLayout.finishLoadMore();
                if (request.getCurrentPage() < data.getPageNum()) {
                    request.setCurrentPage(request.getCurrentPage() + 1);
                }
            } else {
                ToastUtils.showShort(response.body().getMsg());
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(NonoException exception) {
            // Any failure, even on load-more, drops all rows and shows an error view whose tap
            // restarts from page one.
            employees.clear();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            Logger.log((Object) exception.getDisplayMessage());
            adapter.setEmptyView(DefaultViewHelper.create(context, "服务器开小差", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    request.setCurrentPage(START_PAGE);
                    canLoadMore = true;
                    requestEmployees(true);
                }
            }));
            adapter.notifyDataSetChanged();
        }

    }
}
