/*
 * Runs a help-center question search: text typed into the search box drives live title-only
 * queries, while pressing the search button runs a title-and-content query with a header and with
 * pull-to-refresh and load-more turned on. Every query goes through requestPage, which stores a
 * new SearchResultCallback as the current one so that the next query can unsubscribe it before
 * reusing the single shared request object. The callback fills the results list that the adapter
 * displays, advances the request's page number and sets the no-more-data state. The listeners use
 * searchBox, refreshLayout, request and resultAdapter, so initView and initData must have set them
 * before initListener runs.
 */
package com.quanotor.help.center.searchquestion;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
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
import com.quanotor.partnerui.searchbox.InputSearchBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * 帮助中心 搜索问题
 */
public class SearchQuestionFragment extends BaseFragment {
    private InputSearchBox searchBox;
    private RecyclerView recyclerView;
    private View headerView;
    private PartnerRefreshLayout refreshLayout;

    /**
     * Backing list shared with resultAdapter; it is cleared and appended in place, so the adapter
     * shows changes only after notifyDataSetChanged.
     */
    private List<ResQuestionList.ListBean> results;
    private SearchResultAdapter resultAdapter;
    /**
     * Callback of the latest query, kept so the next query can unsubscribe it before the shared
     * request is rewritten.
     */
    private SearchResultCallback currentCallback;

    /**
     * Pages are counted from 1 and 30 items are asked for per page.
     */
    private final int pageStart = 1;
    private final int pageSize = 30;
    /**
     * Gate checked by load-more; refresh and the retry placeholder set it back to true.
     */
    private boolean canLoadMore = true;
    /**
     * True while results come from live typing rather than the search button; the not-found
     * placeholder is only set when it is false, so typing alone never shows it.
     */
    private boolean isNewSearch = true;


    /**
     * One request reused by every query; each listener rewrites its page, title and content in
     * place.
     */
    private ReqQuestionList request;

    public SearchQuestionFragment() {
        results = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_question;
    }

    @Override
    protected void initView() {
        // Lets the layout shrink when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setTitleBarVisible(false);
        transparentStatusBar();

        //设置搜索栏距离顶部的距离
        BarUtils.setStatusBarLightMode(getActivity(), true);
        // The status bar is transparent, so the search box's top margin is set to the status bar
        // height plus 5.5dp through a cloned ConstraintSet.
        ConstraintSet c = new ConstraintSet();
        ConstraintLayout layout = (ConstraintLayout) findView(R.id.cl_search_question_fragment);
        c.clone(layout);
        c.setMargin(R.id.isb_search_question_fragment, ConstraintSet.TOP, BarUtils.getStatusBarHeight() + SizeUtils.dp2px(5.5f));
        c.applyTo(layout);

        recyclerView = (RecyclerView) findView(R.id.rv_search_question_fragment);
        searchBox = (InputSearchBox) findView(R.id.isb_search_question_fragment);
        // Header shown above results after a button search; inflated once here and reattached by
        // onSearch.
        headerView = View.inflate(context, R.layout.header_search_question_result, null);
        searchBox = (InputSearchBox) findView(R.id.isb_search_question_fragment);
        refreshLayout = (PartnerRefreshLayout) findView(R.id.prl_search_question_fragment);
        //默认关闭下拉刷新和上拉加载
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void initData(Bundle bundle) {
        searchBox.setHint("输入关键字，如推荐客户");
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        resultAdapter = new SearchResultAdapter(results);
        recyclerView.setAdapter(resultAdapter);
        // Starts at page 1 with 30 items; title and content stay unset until the user types or
        // searches.
        request = new ReqQuestionList(pageStart, pageSize);
    }

    @Override
    protected void initListener() {
        searchBox.setTextChangeListener(new InputSearchBox.OnTextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                // Drop the pending reply of the previous query before the shared request is
                // changed.
                if (currentCallback != null) {
                    currentCallback.unsubscribe();
                }

                isNewSearch = true;
                request.setCurrentPage(pageStart);
                request.setTitle(text);
                // Live typing matches titles only; clearing content undoes an earlier button
                // search.
                request.setContent(null);
                resultAdapter.removeAllHeaderView();
                // An empty box sends no request and just empties the list.
                if (TextUtils.isEmpty(text)) {
                    results.clear();
                    resultAdapter.notifyDataSetChanged();
                } else {
                    requestPage(true);
                }
                //关闭下拉刷新和预加载功能
                refreshLayout.setEnableLoadMore(false);
                refreshLayout.setEnableRefresh(false);
            }
        });

        searchBox.setSearchButtonListener(new InputSearchBox.OnSearchListener() {
            @Override
            public void onSearch(String text) {
                if (currentCallback != null) {
                    currentCallback.unsubscribe();
                }
                isNewSearch = false;
                request.setCurrentPage(pageStart);
                // The button search sends the same text as both content and title.
                request.setContent(text);
                request.setTitle(text);
                resultAdapter.removeAllHeaderView();
                resultAdapter.addHeaderView(headerView);
                resultAdapter.notifyDataSetChanged();
                requestPage(true);
                //开启下拉刷新和预加载功能
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.setEnableRefresh(true);

                KeyboardUtils.hideSoftInput(getActivity());
                Map<String, String> map = new HashMap<>();
                map.put("key", text);
                // Records the searched text as an analytics event.
                eventAgent.onEvent(context, "Help_Center_Search", map);
            }
        });

        findView(R.id.tv_cancel_search_question_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh waits 500 ms, and sends nothing while no title has been set yet.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (request.getTitle() == null) {
                            return;
                        }
                        // Restarts from page 1; requestPage(true) makes the callback clear results
                        // before adding the new page.
                        request.setCurrentPage(1);
                        canLoadMore = true;
                        requestPage(true);
                    }
                }, 500L);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //判断当前请求的参数是否合法
                        if (!canLoadMore || request.getTitle() == null) {
                            return;
                        }

                        // The previous successful reply already advanced the request's page, so
                        // this fetches the next page and appends it.
                        requestPage(false);
                    }
                }, 500l);
            }
        });

        resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击条目
                Bundle bundle = new Bundle();
                // Passes the clicked question's id and the title argument this fragment was
                // started with to the detail page.
                bundle.putString("question_type_id", results.get(position).getId());
                bundle.putString("title", getArguments().getString("title"));
                startFragment(QuestionDetailFragment.class, bundle);
            }
        });

    }

    /**
     * refresh true makes the reply replace the list, false appends to it; the new callback becomes
     * currentCallback so the next query can cancel it.
     */
    private void requestPage(boolean refresh) {
        currentCallback = new SearchResultCallback(refresh);
        ApiClient.getQuestionList(request, currentCallback);
    }

    private class SearchResultCallback extends HttpCallback<ResQuestionList> {
        /**
         * Fixed when the request is sent: whether the reply replaces the list and resets
         * no-more-data, or is appended.
         */
        private boolean refresh;

        public SearchResultCallback(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public void handleSuccess(Response<Bean<ResQuestionList>> response) {
            // Both indicators are stopped whichever branch follows.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (response.body().isSuccess()) {
                // A successful reply without a list empties the results; the not-found placeholder
                // is set only after a button search.
                if (response.body() == null || response.body().getData() == null || response.body().getData().getList() == null) {
                    if (!isNewSearch) {
                        resultAdapter.setEmptyView(DefaultViewHelper.create(context, "找不到结果"));
                    }
                    results.clear();
                    resultAdapter.notifyDataSetChanged();
                    return;
                }
                ResQuestionList data = response.body().getData();
                if (refresh) {
                    results.clear();
                    refreshLayout.setNoMoreData(false);
                }
                results.addAll(data.getList());
                // getPageNum acts as the last page. With pageNum 3, the reply for page 3 marks no
                // more data; so does any page past it, as with pageNum 0 for no results.
                if (request.getCurrentPage() >= data.getPageNum()) {
                    refreshLayout.setNoMoreData(true);
                }

                if (results.size() == 0 && !isNewSearch) {
                    resultAdapter.setEmptyView(DefaultViewHelper.create(context, "找不到结果"));
                }

                // Advance only while pages remain: with pageNum 3, after page 2 loads the page
                // becomes 3, and after page 3 it stays 3.
                if (request.getCurrentPage() < data.getPageNum()) {
                    request.setCurrentPage(request.getCurrentPage() + 1);
                }
            } else {
                // A failed business result shows the server message and sets a retry placeholder
                // that reloads from page 1; the fast-double-click check drops repeated taps.
                ToastUtils.showShort(response.body().getMsg());
                resultAdapter.setEmptyView(DefaultViewHelper.create(context, "服务器开小差", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastDoubleClick())
                            return;
                        request.setCurrentPage(1);
                        canLoadMore = true;
                        requestPage(true);
                    }
                }));
            }
            resultAdapter.notifyDataSetChanged();
        }

        @Override
        public void handleError(NonoException e) {
            // A transport error clears the list so the retry placeholder is what shows.
            results.clear();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            Logger.log((Object) e.getDisplayMessage());
            resultAdapter.setEmptyView(DefaultViewHelper.create(context, "服务器开小差", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick())
                        return;
                    request.setCurrentPage(1);
                    canLoadMore = true;
                    requestPage(true);
                }
            }));
            resultAdapter.notifyDataSetChanged();
        }
    }

}
