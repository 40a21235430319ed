/*
 * Runs a paged search over customer match records for the key typed in the search box and shows
 * the results in a pull-to-refresh list. A search action from the keyboard, or a pull from the
 * top, resets currentPage to 1 and calls loadData. A pull from the bottom calls loadData again for
 * the stored searchKey unless the last page was reached. loadData asks for 10 rows per page, then
 * either replaces or extends the items list that the adapter shares. It also updates the paging
 * fields and the list's pull mode, then moves currentPage on to the next page. Tapping a row opens
 * the detail fragment with that item.
 */
package com.quanotor.customer.function.disctocustomer;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqDiscToCustomer;
import com.quanotor.partner.common_lib.ResDiscToCustomerBean;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.ApiRequest;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 搜索客配盘
 */
public class SearchDiscToCustomerFragment extends AbsPullRefreshFragment {
    /**
     * The adapter is built on this same list object in initView, so results are added to it in
     * place and then announced with notifyDataSetChanged; assigning a new list would leave the
     * adapter showing the old one.
     */
    private List<ResDiscToCustomerBean.DiscToCustomerItem> items = new ArrayList<>();
    private DiscToCustomerAdapter adapter;
    /**
     * Page to request next. A value of 1 marks a fresh search that reads the input box. After each
     * success it is taken from the response and then moved forward by one while more pages remain.
     */
    private int currentPage = 1;
    private int pageCount = 0;
    /**
     * Set on each success; while true, onLoadMore does nothing.
     */
    private boolean lastPageReached = false;
    private EditText searchInput;

    private View clearButton;
    private TextView cancelView;
    /**
     * Key of the last search that was sent. Later pages reuse it, so editing the box after a
     * search does not change which results are paged.
     */
    private String searchKey = "";
    private int lastPageNum;

    @Override
    protected PullToRefreshBase.Mode getMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_disc_to_customer;
    }

    @Override
    protected void setupExtra() {
        searchInput = (EditText) findView(R.id.et_input);
        clearButton = findView(R.id.iv_delete_search);
        cancelView = (TextView) findView(R.id.tv_cancel);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setPullEnabled(false);

        adapter = new DiscToCustomerAdapter(context, items);
        listView.setAdapter(adapter);
    }

    /**
     * Runs one page request: page 1 for the text currently in the box, later pages for the last
     * searched key. The page comes from currentPage, so callers set it to 1 for a fresh search.
     * showLoading decides whether context or null is handed to the callback.
     */
    private void loadData(final boolean showLoading) {
        // Example: the box holds "  Li " and currentPage is 1, so "Li" is searched; with
        // currentPage 2 the stored searchKey is used and the box is ignored.
        String content = currentPage == 1 ? searchInput.getText().toString().trim() : searchKey;
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入客户姓名查询");
            // Ends the refresh state even though no request is sent, so a pull that reaches this
            // point does not stay pending.
            listView.onRefreshComplete();
            return;
        }

        searchKey = content;
        showLoading();
        ReqDiscToCustomer reqDiscToCustomer = new ReqDiscToCustomer();
        reqDiscToCustomer.setCurrentPage(currentPage);
        reqDiscToCustomer.setPageRows(10);
        reqDiscToCustomer.setSearchKey(content);
        ApiRequest.request(getRequestTag(), reqDiscToCustomer, new HttpCallback<ResDiscToCustomerBean>(showLoading ? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResDiscToCustomerBean>> response) {
                hideLoading();
                listView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResDiscToCustomerBean discToCustomerBean = response.body().getData();
                    // Only a first-page result replaces the list; later pages are appended.
                    if (currentPage == 1) {
                        items.clear();
                    }
                    // Example: the response says page 2 of 3, so the mode stays BOTH and
                    // lastPageReached is false, and currentPage becomes 3 below. For page 3 of 3
                    // only pull-from-start remains and currentPage stays 3.
                    pageCount = response.body().getData().getPageNum();
                    currentPage = response.body().getData().getCurrentPage();
                    lastPageNum = response.body().getData().getPageNum();
                    if (currentPage >= pageCount) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        lastPageReached = true;
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                        lastPageReached = false;
                    }
                    List<ResDiscToCustomerBean.DiscToCustomerItem> resultList = discToCustomerBean.getList();
                    items.addAll(resultList);
                    adapter.notifyDataSetChanged();
                    // Not advanced on the last page; onLoadMore will not request it again because
                    // lastPageReached is set.
                    if (currentPage < lastPageNum) {
                        currentPage += 1;
                    }
                    // Checked after merging, so the empty message appears only when no page has
                    // produced any rows.
                    if (items.size() == 0) {
                        showEmptyView("暂无符合\"" + searchKey + "\"关键字的客配盘数据，请检查您的输入是否正确");
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    // Retry reuses the current paging state, so it repeats the same page and key.
                    setRetryListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                listView.onRefreshComplete();
                hideLoading();
                Logger.log((Object) exception.getDisplayMessage());
                setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData(true);
                    }
                });
            }
        });
    }

    @Override
    protected void setListener() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextEdited(Editable s) {
                // The clear button is shown only while the box has text.
                if (s.toString().length() == 0) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        //搜索框回车事件
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard is hidden for any editor action, not only search.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Only the search action starts a new search from page 1; false is returned in
                // both cases.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    currentPage = 1;
                    loadData(false);
                    return false;
                }
                return false;
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });

        adapter.setOnItemClickListener(new DiscToCustomerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ResDiscToCustomerBean.DiscToCustomerItem item) {
                analytics.onEvent(context, "CustomerMatchEstate_Detail");

                Bundle bundle = new Bundle();
                // TempDiscToCustomerFragment reads the item back from the "customer" argument in
                // its initView.
                bundle.putSerializable("customer", item);
                openFragment(TempDiscToCustomerFragment.class, bundle);
            }
        });
    }

    @Override
    public void onRefresh() {
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is reset inside the delayed task, so a refresh always reloads page 1
                // with the current text of the box.
                currentPage = 1;
                loadData(true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // currentPage was already moved forward by the previous success, so this requests
                // the following page.
                if (!lastPageReached) {
                    loadData(true);
                }
            }
        }, 500);
    }
}
