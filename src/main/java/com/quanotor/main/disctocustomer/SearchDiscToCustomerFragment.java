/*
 * Runs a paged keyword search for disc-to-customer records and shows the results in a
 * pull-to-refresh list. A search starts from the keyboard's search action or a pull-down, both of
 * which reset the page to 1. Later pages come from pull-up and reuse the keyword saved at page 1.
 * Each response either replaces the list (page 1) or appends to it, updates the page counters, and
 * switches the list between two-way pulling and pull-down only. Tapping a row opens
 * TempDiscToCustomerFragment with that record.
 */
package com.quanotor.main.disctocustomer;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqDiscToCustomer;
import com.quanotor.partner.common_lib.ResDiscToCustomerBean;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.DiscToCustomerRequest;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchDiscToCustomerFragment extends AbsPullRefreshFragment {
    private EditText searchInput;
    private TextView cancelView;
    private View clearView;
    /**
     * Rows shown by the list; handed to the adapter in initData, filled by search responses and
     * followed by notifyDataSetChanged.
     */
    private List<ResDiscToCustomerBean.DiscToCustomerItem> customers = new ArrayList<>();
    private CustomerListAdapter adapter;
    /**
     * Page number the next request asks for, 1-based. It is reset to 1 for a new search and
     * advanced after each response while more pages remain.
     */
    private int currentPage = 1;
    /**
     * Page count reported by the last response; compared with currentPage to detect the final
     * page.
     */
    private int pageNum = 0;
    /**
     * Set when the last response was the final page; pull-up then sends no request.
     */
    private boolean lastPage = false;
    /**
     * Keyword captured when page 1 was requested; later pages send this value rather than the
     * box's current text.
     */
    private String searchKey = "";
    /**
     * Also set from the response's page count; decides whether currentPage is advanced after a
     * response.
     */
    private int totalPageNum;

    @Override
    protected PullToRefreshBase.Mode getPullMode() {
        // Starts with both pull directions; each response may narrow this to pull-down only.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_disc_to_customer;
    }

    @Override
    protected void initView() {
        searchInput = (EditText) findView(R.id.et_input);
        clearView = findView(R.id.iv_delete_search);
        cancelView = (TextView) findView(R.id.tv_cancel);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The search box and cancel button in the layout stand in for the title bar.
        setTitleBarVisible(false);
        adapter = new CustomerListAdapter(context, customers);
        listView.setAdapter(adapter);
    }

    private void searchCustomers(boolean showLoading) {
        // Only page 1 reads the input box. For example, with "abc" searched and the box edited to
        // "xyz", a pull-up still requests the next page of "abc".
        String input = currentPage == 1 ? searchInput.getText().toString().trim() : searchKey;
        if (StringUtils.isEmpty(input)) {
            ToastUtils.showHint(context, "请输入客户姓名查询");
            // Ends the pull indicator, because this early return skips both response callbacks
            // that would otherwise end it.
            listView.onRefreshComplete();
            return;
        }else {
            searchKey = input;
        }
        startLoading();
        ReqDiscToCustomer reqBean = new ReqDiscToCustomer();
        reqBean.setCurrentPage(currentPage);
        // Pages hold 10 rows.
        reqBean.setPageRows(10);
        reqBean.setSearchKey(searchKey);
        // The callback is given the context only when showLoading is true, and null otherwise.
        DiscToCustomerRequest.search(getRequestTag(), reqBean, new ResponseCallback<ResDiscToCustomerBean>(showLoading ? context : null) {
            @Override
            public void onSuccess(retrofit2.Response<Bean<ResDiscToCustomerBean>> res) {
                stopLoading();
                listView.onRefreshComplete();
                if (!res.body().isSuccess()) {
                    ToastUtils.showToast(SearchDiscToCustomerFragment.this.context, res.body().getMsg());
                    // A response that reports failure shows a retry button. The button repeats the
                    // request for the same currentPage.
                    showRetry(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchCustomers(true);
                        }
                    });
                    return;
                }
                ResDiscToCustomerBean dt = res.body().getData();

                // currentPage here is still the requested page, since it is overwritten from the
                // response below; a page-1 result replaces the old rows instead of appending.
                if (currentPage == 1) {
                    customers.clear();
                }
                pageNum = res.body().getData().getPageNum();
                currentPage = res.body().getData().getCurrentPage();
                totalPageNum = res.body().getData().getPageNum();

                // Example: a response with currentPage 3 and pageNum 3 allows pull-down only and
                // sets lastPage. A response with page 1 of 3 keeps both directions.
                if (currentPage == pageNum) {//最后一页
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    lastPage = true;
                } else {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                    lastPage = false;
                }
                customers.addAll(dt.getList());
                adapter.notifyDataSetChanged();

                // Moves to the following page for the next pull-up. Page 1 of 3 becomes 2; on the
                // final page the value stays unchanged.
                if (currentPage < totalPageNum) {
                    currentPage++;
                }

                // Only an empty combined list shows the message quoting the keyword; an empty
                // later page leaves the earlier rows visible.
                if (customers.size() == 0) {
                    showEmpty("暂无符合" + "\"" + searchKey + "\"" + "关键字的客配盘数据，请检查您的输入是否正确");
                }
            }

            @Override
            public void onFailure(NonoException nonoException) {
                listView.onRefreshComplete();
                stopLoading();
                Logger.d(nonoException.getDisplayMessage());
                showRetry(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchCustomers(true);
                    }
                });
            }
        });
    }

    @Override
    protected void initListener() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        searchInput.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void onAfterTextChanged(Editable s) {
                // The clear button is visible only while the box has text.
                if (s.toString().length() == 0) {
                    clearView.setVisibility(View.GONE);
                } else {
                    clearView.setVisibility(View.VISIBLE);
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService
                        (Context.INPUT_METHOD_SERVICE);
                // The soft keyboard is dismissed on every editor action, not only on search.
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A keyboard search always starts over at page 1 and uses the box's current
                    // text.
                    currentPage = 1;
                    searchCustomers(false);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });
        adapter.setOnCustomerClickListener(new CustomerListAdapter.CustomerClickListener() {
            @Override
            public void onCustomerClick(ResDiscToCustomerBean.DiscToCustomerItem customer) {
                Bundle bundle = new Bundle();
                // The row object goes under the "customer" key, which TempDiscToCustomerFragment
                // reads back.
                bundle.putSerializable("customer", customer);
                startFragment(TempDiscToCustomerFragment.class, bundle);
            }
        });
    }

    @Override
    public void onPullDownRefresh() {
        //下拉刷新数据
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Pull-down reloads from page 1, reading the box again.
                currentPage = 1;
                searchCustomers(true);
            }
        }, 500);
    }

    @Override
    public void onPullUpLoadMore() {
        //上拉加载更多数据
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Near the final page the list mode already blocks pull-up; this check covers a
                // pull that happens anyway.
                if (!lastPage) {
                    searchCustomers(true);
                }
            }
        }, 500);
    }
}
