/*
 * Searches the sell-customer relation list by keyword and lets the user accept, reject or allocate
 * each result. Pressing the keyboard's search action resets currentPage to 1 and calls search.
 * search sends the trimmed input with 15 rows per page, clears items on page 1, appends each later
 * page and leaves currentPage on the next page to ask for. Pull-to-refresh reloads page 1 from the
 * input, and load-more asks for currentPage until isLastPage is set. Row buttons reach the
 * adapter's ItemActionListener: accept checks the relation first, then accept and reject both go
 * through updateAccept, which patches the row in place, and a CustomerAllocatedEvent marks the row
 * at its position as allocated.
 */
package com.quanotor.business.sellcustomer;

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
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqDiscToCustomer;
import com.quanotor.partner.common_lib.ReqUpdateAccept;
import com.quanotor.partner.common_lib.ReqValidateCustomerRelationBean;
import com.quanotor.partner.common_lib.ResSellCustomerRelationBean;
import com.quanotor.partner.common_lib.ResSellCustomerRelationBean.SellCustomerRelationItem;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.dialog.ConfirmDialog;
import com.quanotor.partner.event.CustomerAllocatedEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.api.CustomerApi;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.utils.ToastUtil;
import com.quanotor.partner.widget.timeselector.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 搜索接收并分配的客户信息
 */
public class SearchSellCustomerFragment extends AbsPullRefreshFragment {

    private EditText searchInput;
    private View clearView;
    private TextView cancelView;

    /**
     * Rows shown by the list; handed to the adapter when it is built, cleared only when a page-1
     * response arrives and otherwise only appended to.
     */
    private List<SellCustomerRelationItem> items = new ArrayList<>();
    private SellCustomerAdapter adapter;
    /**
     * Page to request next: set to 1 before a new search or refresh, then replaced by the page the
     * server reports and moved one ahead while pages remain.
     */
    private int currentPage = 1;
    /**
     * Both lastPage and totalPages are filled from the same page count in each response.
     */
    private int totalPages;
    private int lastPage = 0;
    /**
     * Set when the page just received is the last one; onLoadMore sends nothing while this is
     * true, and the list then allows only pulling from the start.
     */
    private boolean isLastPage = false;

    /**
     * Text of the last search that was sent; pages after the first reuse it, so editing the input
     * does not change the query while paging.
     */
    private String keyword = "";

    @Override
    protected PullToRefreshBase.Mode getMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_sell_customer;
    }

    @Override
    protected void initData() {
        searchInput = (EditText) findView(R.id.et_input);
        clearView = findView(R.id.iv_delete_search);
        cancelView = (TextView) findView(R.id.tv_cancel);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitleVisible(false);

        adapter = new SellCustomerAdapter(context, items);
        refreshListView.setAdapter(adapter);
    }

    /**
     * Loads one page. Page 1 uses the trimmed input and later pages keep the last searched text.
     * With empty input no request is sent, and the pull indicator is stopped so it does not keep
     * spinning.
     */
    private void search(boolean showLoading) {
        // Example: after searching "li" and loading page 1 of 3, currentPage is 2, so load-more
        // sends "li" again even if the box now reads "lin"; a refresh sets page 1 and takes the
        // new trimmed text.
        String content = currentPage == 1 ? searchInput.getText().toString().trim() : keyword;
        if (TextUtil.isEmpty(content)) {
            ToastUtil.showMessage(context, "请输入查询条件");
            refreshListView.onRefreshComplete();
        } else {
            keyword = content;
            showLoadingView();
            ReqDiscToCustomer req = new ReqDiscToCustomer();
            req.setCurrentPage(currentPage);
            req.setPageRows(15);
            req.setSearchKey(keyword);
            // showLoading only decides whether the callback is given the context; the keyboard
            // search passes false, while refresh, load-more and retry pass true.
            CustomerApi.getSellCustomerList(getRequestTag(), req, new ResponseCallback<ResSellCustomerRelationBean>(showLoading ? context : null) {
                @Override
                public void onSuccess(Response<Bean<ResSellCustomerRelationBean>> response) {
                    hideLoadingView();
                    refreshListView.onRefreshComplete();
                    if (response.body().isSuccess()) {
                        ResSellCustomerRelationBean data = response.body().getData();
                        // Only a page-1 response replaces the list, so a new search or refresh
                        // drops the rows of the earlier one; later pages are appended.
                        if (currentPage == 1) {
                            items.clear();
                        }
                        lastPage = response.body().getData().getPageNum();
                        // From here currentPage follows the page number the server reports rather
                        // than the one that was sent.
                        currentPage = response.body().getData().getCurrentPage();
                        totalPages = response.body().getData().getPageNum();
                        // Example with a page count of 3: the response for page 1 leaves
                        // isLastPage false and currentPage 2; page 2 gives currentPage 3; page 3
                        // equals the count, turns off pulling from the end and keeps currentPage
                        // at 3.
                        if (currentPage == lastPage) {
                            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            isLastPage = true;
                        } else {
                            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                            isLastPage = false;
                        }
                        items.addAll(data.getList());
                        adapter.notifyDataSetChanged();
                        if (currentPage < totalPages) {
                            currentPage++;
                        }
                        // The empty view appears only when the whole list is empty after this
                        // page, and it names the searched text.
                        if (items.size() == 0) {
                            showEmptyView("暂无符合\"" + keyword + "\"关键字的客户分配数据，请检查您的输入是否正确");
                        }
                    } else {
                        ToastUtil.showToast(context, response.body().getMsg());
                        // Retry keeps currentPage, so it asks again for the page that failed,
                        // using the input for page 1 and the last searched text for later pages.
                        showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                search(true);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(NonoException e) {
                    refreshListView.onRefreshComplete();
                    hideLoadingView();
                    Logger.d(e.getDisplayMessage());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            search(true);
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void setListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onAfterTextChanged(Editable s) {
                // The clear button is visible whenever the box holds any text, spaces included,
                // even though search trims them.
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
                // The soft keyboard is hidden on every editor action, not only on search.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Only the search action starts a new query, always from page 1 and with
                // showLoading false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    currentPage = 1;
                    search(false);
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
        adapter.setItemActionListener(new SellCustomerAdapter.ItemActionListener() {
            @Override
            public void onAccept(final int position, final SellCustomerRelationItem item) {
                // Accepting takes two calls: the relation is validated first, and only a success,
                // or a 704 reply the user confirms, goes on to updateAccept with status 1.
                ReqValidateCustomerRelationBean req = new ReqValidateCustomerRelationBean();
                req.setCustomerId(item.getCustomerId());
                req.setRelationId(item.getRelationId());
                CustomerApi.validateRelation(getRequestTag(), req, new ResponseCallback<Data>() {
                    @Override
                    public void onSuccess(Response<Bean<Data>> response) {
                        if (response.body().isSuccess()) {
                            updateAccept(position, item, 1);
                        } else {
                            // For 704 the dialog asks whether to continue after a customer with
                            // the same number was already received; any other failure code only
                            // shows the server message.
                            if (response.body().getCode() == 704) {
                                final ConfirmDialog dialog = new ConfirmDialog(context, "已接收过相同号码的客户，是否继续？", "取消", "继续");
                                dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onCancel(View v) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onConfirm(View v) {
                                        updateAccept(position, item, 1);
                                        dialog.dismiss();
                                    }
                                });
                                dialog.showDialog();
                            } else {
                                ToastUtil.showMessage(context, response.body().getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(NonoException e) {
                        ToastUtil.showMessage(context, e.getMessage());
                    }
                });
            }

            @Override
            public void onReject(int position, SellCustomerRelationItem item) {
                // Rejecting skips the validation step and sends status 2 directly.
                updateAccept(position, item, 2);
            }

            @Override
            public void onAllocate(int position, SellCustomerRelationItem item) {
                // Allocation opens only for a row that has status 1, as set by a successful
                // accept, and isAlloc 0; taps on other rows are ignored.
                if (item.getStatus() != 1 || item.getIsAlloc() != 0) {
                    return;
                }
                Bundle mBundle = new Bundle();
                mBundle.putString("customerId", item.getCustomerId());
                mBundle.putString("relationId", item.getRelationId());
                // The row index goes into the bundle so that the row can be found again by
                // position.
                mBundle.putInt("position", position);
                startFragment(AllocationCustomerFragment.class, mBundle);
            }
        });
    }

    /**
     * Sends the accept (1) or reject (2) decision for one row and, on success, updates that row in
     * the adapter's list instead of reloading the page.
     */
    private void updateAccept(final int position, SellCustomerRelationItem item, final int status) {
        ReqUpdateAccept req = new ReqUpdateAccept();
        req.setCustomerId(item.getCustomerId());
        req.setRelationId(item.getRelationId());
        req.setStatus(status);
        CustomerApi.updateAccept(req, getRequestTag(), new ResponseCallback<Data>(context) {
            @Override
            public void onSuccess(Response<Bean<Data>> response) {
                hideLoadingView();
                if (response.body().isSuccess()) {
                    // Any status other than 1 is stored as 2, and isAlloc is reset to 0 for both
                    // outcomes, so an accepted row becomes eligible for onAllocate.
                    adapter.getItems().get(position).setStatus(status == 1 ? 1 : 2);
                    adapter.getItems().get(position).setIsAlloc(0);
                    adapter.notifyDataSetChanged();
                }
                // The server message is shown whether or not the update succeeded.
                ToastUtil.showMessage(context, response.body().getMsg());
            }

            @Override
            public void onFailure(NonoException e) {
                hideLoadingView();
                Logger.d(e.getDisplayMessage());
                ToastUtil.showMessage(context, e.getMessage());
            }
        });
    }

    @Override
    public void onRefresh() {
        // Refresh waits 500 ms and then restarts at page 1; with an empty box, search stops the
        // indicator and sends nothing.
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                search(true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Load-more sends currentPage, which already points to the page after the last one
                // loaded, and only while isLastPage is false.
                if (!isLastPage) {
                    search(true);
                }
            }
        }, 500);
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof CustomerAllocatedEvent) {
            int position = ((CustomerAllocatedEvent) event).getPosition();
            // The row at the event's position is marked accepted and allocated, which makes
            // onAllocate ignore it from then on.
            adapter.getItems().get(position).setStatus(1);
            adapter.getItems().get(position).setIsAlloc(1);
            adapter.notifyDataSetChanged();
        }
    }
}
