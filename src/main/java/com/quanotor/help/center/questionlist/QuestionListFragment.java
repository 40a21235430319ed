/*
 * Shows a paged list of help questions within one category and opens QuestionDetailFragment for
 * the tapped item. initData builds a request starting at page 1 with 30 items per page and loads
 * it. Pull-to-refresh resets the page and reloads, while load-more fetches the next page into the
 * same items list. loadData's callback finishes both refresh indicators, merges results, advances
 * the request's page and sets an empty or retry view. The request object is shared by every load,
 * so its current page carries over from one call to the next.
 */
package com.quanotor.help.center.questionlist;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quanotor.help.R;
import com.quanotor.help.center.questiondetail.QuestionDetailFragment;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqQuestionList;
import com.quanotor.partner.common_lib.ResQuestionList;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.ApiClient;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.refreshlibrary.smartrefresh.PartnerRefreshLayout;
import com.quanotor.partnerui.defaultview.DefaultViewHelper;

import java.util.ArrayList;
import java.util.List;

public class QuestionListFragment extends BaseFragment {
    private static final int PAGE_START = 1;
    private static final int PAGE_SIZE = 30;
    /**
     * Gates load-more; refresh and both retry handlers set it back to true.
     */
    private boolean hasMore = true;
    private TextView titleView;
    private RecyclerView recyclerView;
    private PartnerRefreshLayout refreshLayout;
    private String title;
    /**
     * Shared with the adapter and changed in place; item clicks read the id from it by position.
     */
    private List<ResQuestionList.ListBean> items = new ArrayList<>();
    private QuestionListAdapter adapter;
    /**
     * One request reused for every load; its current page is the page the next call will fetch.
     */
    private ReqQuestionList request;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_question_list;
    }

    @Override
    protected void initView() {
        initTitleBar();
        refreshLayout = (PartnerRefreshLayout) findView(R.id.prl_question_list_fragment);
        recyclerView = (RecyclerView) findView(R.id.rv_question_list_fragment);
        titleView = (TextView) findView(R.id.tv_title_question_list_fragment);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        title = getArguments().getString("title");
        setTitle(title);
        adapter = new QuestionListAdapter(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // The first load asks for page PAGE_START with PAGE_SIZE items, that is page 1 with 30
        // items.
        request = new ReqQuestionList(PAGE_START, PAGE_SIZE);
        request.setTypeId(getArguments().getString("question_type_id"));
        // Shows the category title argument, or the default text when question_title is absent.
        titleView.setText(getArguments().getString("question_title", "分类标题"));
        // With isRefresh true, items is cleared before the first page is added.
        loadData(true, true);
    }

    @Override
    protected void setListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The reload runs 500 ms after the pull. The page is reset to PAGE_START first, so
                // page 1 is fetched and, with isRefresh true, replaces the old items.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        request.setCurrentPage(PAGE_START);
                        hasMore = true;
                        loadData(true, true);
                    }
                }, 500);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is loaded when hasMore is false.
                        if (!hasMore)
                            return;
                        // With isRefresh false the results are appended, and the page fetched is
                        // the one the previous successful load advanced to.
                        loadData(false, true);
                    }
                }, 500);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Bundle bundle = new Bundle();
                // The id goes under question_type_id and this list's title under title, the keys
                // QuestionDetailFragment reads.
                bundle.putString("question_type_id", items.get(i).getId());
                bundle.putString("title", title);
                startFragment(QuestionDetailFragment.class, bundle);
            }
        });
    }


    private void loadData(final boolean isRefresh, boolean showProgress) {
        // The activity is given to the callback only when showProgress is true, otherwise null;
        // every call in this class passes true.
        ApiClient.getQuestionList(request, new HttpCallback<ResQuestionList>(showProgress ? activity : null) {
            @Override
            public void onResponse(retrofit2.Response<Bean<ResQuestionList>> response) {
                // Both indicators are finished on every response, whichever gesture started the
                // load.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (response.body().isSuccess()) {
                    // When the data or its list is missing, the items are emptied, the empty view
                    // is set and the page is not advanced.
                    if (response.body() == null || response.body().getData() == null || response.body().getData().getList() == null) {
                        adapter.setEmptyView(DefaultViewHelper.createEmptyView(activity, "暂无数据"));
                        items.clear();
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    ResQuestionList data = response.body().getData();
                    if (isRefresh) {
                        items.clear();
                        // A refresh also clears the no-more-data state left by the end of an
                        // earlier paging run.
                        refreshLayout.setNoMoreData(false);
                    }
                    items.addAll(data.getList());
                    // When the requested page reaches pageNum, no more data is offered. For
                    // example, with pageNum 3, pages 1 and 2 advance the request to 2 and 3, and
                    // page 3 marks the end and keeps the page at 3.
                    if (request.getCurrentPage() >= data.getPageNum())
                        refreshLayout.setNoMoreData(true);
                    // Only an empty result after merging sets the blank empty view.
                    if (items.size() == 0) {
                        adapter.setEmptyView(DefaultViewHelper.createEmptyView(activity, ""));
                    }
                    if (request.getCurrentPage() < data.getPageNum())
                        request.setCurrentPage(request.getCurrentPage() + 1);
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    // Items already loaded are kept; tapping the retry view restarts from
                    // PAGE_START as a refresh.
                    adapter.setEmptyView(DefaultViewHelper.createRetryView(activity, "服务器开小差", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Repeated fast taps are ignored, so one burst of taps starts one
                            // load.
                            if (ClickUtils.isFastClick()) {
                                return;
                            }
                            request.setCurrentPage(PAGE_START);
                            hasMore = true;
                            loadData(true, true);
                        }
                    }));
                }
                // Runs after both the success and the non-success branch to redraw the list.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(NonoException exception) {
                // Any error clears all items, so a failed load-more also drops the pages already
                // shown.
                items.clear();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Logger.log((Object) exception.getDisplayMessage());
                adapter.setEmptyView(DefaultViewHelper.createRetryView(activity, "服务器开小差", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        request.setCurrentPage(PAGE_START);
                        hasMore = true;
                        loadData(true, true);
                    }
                }));
                adapter.notifyDataSetChanged();
            }
        });
    }

}
