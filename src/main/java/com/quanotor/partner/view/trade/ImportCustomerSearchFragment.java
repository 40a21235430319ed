/*
 * Searches the user's customers by the typed name in a list that can be pulled down to refresh and
 * up to load more, and imports the tapped customer back to the screen that opened it. The initial
 * load, the keyboard search action, refresh and load-more all go through requestDataList with a
 * page number. Its callbacks merge results into mList, the list the adapter shares. mNextPage is
 * moved forward by onLoadMore, reset by refresh and search, and stepped back by restorePage. A
 * successful import is posted as a sticky ImportCustomerEvent before the activity finishes.
 */
package com.quanotor.partner.view.trade;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.api.CustomerApi;
import com.quanotor.partner.api.TradeRequests;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.CustomerListBean;
import com.quanotor.partner.common_lib.ReqImportCustomerInfo;
import com.quanotor.partner.common_lib.ReqSearchMyCustomer;
import com.quanotor.partner.common_lib.ResImportCustomerInfo;
import com.quanotor.partner.common_lib.ResultCustomerList;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.event.ImportCustomerEvent;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.view.customer.adapter.ImportCustomerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * @描述 选择导入客户
 */

public class ImportCustomerSearchFragment extends AbsPullRefreshFragment {

    /**
     * Search field; its text is read each time requestDataList runs, so a refresh or load-more
     * uses whatever is typed at that moment, not the last searched text.
     */
    private EditText mName;
    private View delete;
    private TextView mCancel;

    /**
     * Page numbers start at 1. mNextPage holds the last page fetched by load-more and is reset
     * to this value on pull-down refresh.
     */
    private int mInitialPage = 1;
    private int mNextPage = mInitialPage;
    /**
     * Shared with the adapter, so it must be changed in place and followed by notifyDataSetChanged
     * rather than replaced.
     */
    private List<CustomerListBean> mList = new ArrayList<>();
    private ImportCustomerAdapter mAdapter;
    /**
     * Empty-state view that listIsEmpty swaps in for the list whenever the adapter holds no rows.
     */
    private View mTvEmpty;

    @Override
    protected PullToRefreshBase.Mode setMode() {
        // BOTH turns on pull-down refresh (onRefresh) and pull-up load-more (onLoadMore).
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_import_customer_search;
    }

    @Override
    protected void initView() {
        mName = (EditText) findViewById(R.id.et_name);
        delete = findViewById(R.id.iv_delete_search);
        mCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvEmpty = findViewById(R.id.ll_no_list);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setVisibleTitleBar(false);
        mAdapter = new ImportCustomerAdapter(mContext, mList);
        mListView.setAdapter(mAdapter);

        // Loads page 1 with the field's current text, normally empty, as soon as the fragment is
        // set up.
        requestDataList(mInitialPage);
    }

    @Override
    protected void setListener() {
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onChanged(Editable s) {
                // The clear button is shown only while the field holds text.
                if (s.toString().length() == 0) {
                    delete.setVisibility(View.GONE);
                } else {
                    delete.setVisibility(View.VISIBLE);
                }
            }
        });
        mName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard is dismissed on every editor action, not only on search.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                boolean flag = false;
                // Only the search action starts a query; returning true marks the action as
                // handled, while other actions return false and fall through to the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索
                    mNextPage = mInitialPage;
                    requestDataList(mInitialPage);
                    flag = true;
                }
                return flag;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's position is passed unchanged; imPortCustomerByCode turns it
                // into an index.
                imPortCustomerByCode(position);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text only hides the button through the watcher; it does not run a
                // new search.
                mName.setText("");
            }
        });
    }

    private void imPortCustomerByCode(int position) {
        // Position 1 maps to mList index 0, so this check keeps position - 1 within the list; for
        // example, with 5 rows, position 5 reads index 4.
        if (mList.size() >= position) {
            long cId = mList.get(position - 1).getCId();
            ReqImportCustomerInfo customerInfo = new ReqImportCustomerInfo(cId);
            TradeRequests.importCustomerInfo(customerInfo, getPhoneState(), new BeanSubscriber<ResImportCustomerInfo>(mContext) {
                @Override
                public void onResponses(Response<Bean<ResImportCustomerInfo>> response) {
                    hideInitLoading();
                    if (response.body().isSuccess()) {
                        // Sticky, so a subscriber that registers after this activity closes still
                        // receives the imported data.
                        EventBus.getDefault().postSticky(new ImportCustomerEvent(response.body().getData()));
                        getActivity().finish();
                    } else {
                        // A rejected import leaves this screen open and shows the server message.
                        ToastUtils.showShortToast(mContext, response.body().getMsg());
                    }
                }

                @Override
                public void onFailures(NonoException error) {
                    hideInitLoading();
                    LogUtils.handleException(mContext, error);
                }
            });
        }
    }

    private void requestDataList(final int page) {
        // The name is read at request time; an empty string is sent as is.
        final String name = mName.getText().toString();
        final ReqSearchMyCustomer customer = new ReqSearchMyCustomer();
        customer.setcName(name);
        // A fixed status filter is sent with every search.
        customer.setcStatus(-3);
        customer.setCurrentPage(page);
        CustomerApi.searchMyCustomer(customer, getPhoneState(), new BeanSubscriber<ResultCustomerList>(mContext) {
            @Override
            public void onResponses(Response<Bean<ResultCustomerList>> response) {
                hideInitLoading();
                // Ends the pull indicator whether the request came from refresh, load-more or
                // neither.
                mListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResultCustomerList data = response.body().getData();
                    // Page 1 replaces the rows; later pages append. On failure nothing is cleared,
                    // so the earlier rows stay visible.
                    if (page == mInitialPage) mList.clear();
                    // A null or empty page adds nothing and lets the load-more counter step back,
                    // so the next pull-up asks for the same page again.
                    if (data.getList() != null && data.getList().size() > 0) {
                        mList.addAll(data.getList());
                    } else {
                        restorePage(page);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A server-side rejection steps the counter back the same way as an empty
                    // page.
                    restorePage(page);
                    ToastUtils.showShortToast(mContext, response.body().getMsg());
                }
                // Runs after success and rejection alike, so the empty view tracks the adapter
                // after every response.
                listIsEmpty();
            }

            @Override
            public void onFailures(NonoException error) {
                hideInitLoading();
                mListView.onRefreshComplete();
                // Example: mNextPage is 2 after a load-more and the call fails; restorePage(2)
                // sets it to 1, so the next pull-up retries page 2.
                restorePage(page);
                LogUtils.handleException(mContext, error);
                listIsEmpty();

            }
        });
    }

    /**
     * Steps the load-more counter back when the page it asked for brought nothing.
     */
    private void restorePage(int page) {
        if (page > mInitialPage && page == mNextPage) {
            mNextPage--;
        }
    }

    private void listIsEmpty() {
        // Reads the adapter rather than the response, so a failed search over an existing list
        // keeps the list shown.
        if (mAdapter.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mTvEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // The reset happens at once, but page 1 is fetched only after the delay.
        mNextPage = mInitialPage;
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestDataList(mInitialPage);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request. Example: after page 1, mNextPage becomes 2 and page 2 is
        // fetched; if that page is empty, restorePage returns it to 1.
        mNextPage++;
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // mNextPage is read when the runnable runs, half a second later, so a refresh or
                // search in between changes the page asked for.
                requestDataList(mNextPage);
            }
        }, 500);
    }

}
