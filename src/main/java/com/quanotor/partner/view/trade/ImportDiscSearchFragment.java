/*
 * Searches import candidates by the typed code in a list that can be pulled down to refresh and up
 * to load more, and imports the house behind the tapped row. requestDataList is the one fetch path
 * for the initial load, keyboard search, refresh and load-more. Its callbacks fill mList, which
 * the adapter shares, and then toggle the empty view. Paging is tracked by mNextPage: onLoadMore
 * raises it, refresh and search reset it, and restorePage lowers it after an empty or failed later
 * page. A successful import is posted as a sticky ImportDiscEvent, and the activity then finishes.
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
import com.quanotor.partner.api.TradeRequests;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqImportHouse;
import com.quanotor.partner.common_lib.ReqSearchImportFactory;
import com.quanotor.partner.common_lib.ResImportHouse;
import com.quanotor.partner.common_lib.ResSearchImportFactory;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.event.ImportDiscEvent;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.view.customer.adapter.ImportDiscSearchAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 选择导入工厂
 */
public class ImportDiscSearchFragment extends AbsPullRefreshFragment {
    private View delete;
    /**
     * Search field; its text is sent as the house code and is read anew on every request,
     * including delayed refresh and load-more calls.
     */
    private EditText mNumber;
    private TextView mCancel;

    /**
     * Page numbers start at 1. mNextPage holds the last page fetched by load-more and goes back
     * to this value on refresh.
     */
    private int mInitialPage = 1;
    private int mNextPage = mInitialPage;

    private ImportDiscSearchAdapter mAdapter;
    /**
     * Shared with the adapter; it is only cleared or appended to, each time followed by
     * notifyDataSetChanged.
     */
    private List<ResSearchImportFactory.ListBean> mList = new ArrayList<>();
    /**
     * Empty-state view shown in place of the list when the adapter has no rows.
     */
    private View mTvEmpty;


    @Override
    protected PullToRefreshBase.Mode setMode() {
        // Enables pull-down refresh and pull-up load-more, which call onRefresh and onLoadMore.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_import_disc_search;
    }

    @Override
    protected void initView() {
        delete = findViewById(R.id.iv_delete_search);
        mNumber = (EditText) findViewById(R.id.et_name);
        mCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvEmpty = findViewById(R.id.ll_no_list);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setVisibleTitleBar(false);
        mAdapter = new ImportDiscSearchAdapter(mContext, mList);
        mListView.setAdapter(mAdapter);
        // Fetches page 1 with the field's current text as soon as the fragment is set up.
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
        mNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onChanged(Editable s) {
                // The clear button is visible only while the field is non-empty.
                if (s.toString().length() == 0) {
                    delete.setVisibility(View.GONE);
                } else {
                    delete.setVisibility(View.VISIBLE);
                }
            }
        });
        mNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard is hidden for any editor action, whether or not it starts a search.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                boolean flag = false;
                // Only the search key resets paging and queries page 1; true reports the action
                // handled, and false leaves others to default handling.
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
                // The raw row position is handed on; imPortHouseByCode subtracts one to get the
                // list index.
                imPortHouseByCode(position);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field hides the clear button through the watcher but starts no new
                // search.
                mNumber.setText("");
            }
        });
    }

    private void imPortHouseByCode(int position) {
        // Position 1 is mList index 0; the size check keeps position - 1 inside the list, so with
        // 3 rows, position 3 reads index 2.
        if (mList.size() >= position) {
            long houseId = mList.get(position - 1).getHouseId();
            TradeRequests.importHouse(new ReqImportHouse(houseId), getPhoneState(), new BeanSubscriber<ResImportHouse>() {
                @Override
                public void onResponses(Response<Bean<ResImportHouse>> response) {
                    hideInitLoading();
                    if (response.body().isSuccess()) {
                        // Posted sticky so a subscriber registered later still gets the imported
                        // house data.
                        EventBus.getDefault().postSticky(new ImportDiscEvent(response.body().getData()));
                        getActivity().finish();
                    } else {
                        // On a rejected import the screen stays open and shows the server message.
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
        final String number = mNumber.getText().toString();
        ReqSearchImportFactory searchImportFactory = new ReqSearchImportFactory();
        // The typed text goes into the house code field; an empty string is sent unchanged.
        searchImportFactory.setHouseCode(number);
        searchImportFactory.setCurrentPage(page);
        TradeRequests.searchImportFactory(searchImportFactory, getPhoneState(), new BeanSubscriber<ResSearchImportFactory>(mContext) {
            @Override
            public void onResponses(Response<Bean<ResSearchImportFactory>> response) {
                hideInitLoading();
                // Stops the pull indicator for every request, whatever triggered it.
                mListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResSearchImportFactory data = response.body().getData();
                    // Page 1 replaces the rows and later pages append; a failed call clears
                    // nothing, leaving the old rows in place.
                    if (page == mInitialPage) mList.clear();
                    // An empty or null page appends nothing and lets the load-more counter step
                    // back, so the next pull-up retries that page.
                    if (data.getList() != null && data.getList().size() > 0) {
                        mList.addAll(data.getList());
                    } else {
                        restorePage(page);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A server rejection is handled like an empty page for paging purposes.
                    restorePage(page);
                    ToastUtils.showShortToast(mContext, response.body().getMsg());
                }
                // Called on every outcome so the empty view always matches the adapter.
                listIsEmpty();
            }

            @Override
            public void onFailures(NonoException error) {
                hideInitLoading();
                mListView.onRefreshComplete();
                // Example: load-more raised mNextPage to 3 and page 3 failed; restorePage(3) drops
                // it to 2, so the next pull-up asks for 3 again.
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
        // Driven by the adapter's contents, not the response, so rows from an earlier search stay
        // visible after a failed one.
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
        // Paging is reset immediately, while the fetch waits 500 ms.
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
        // Raised before the fetch. Example: after page 1 it becomes 2; an empty page 2 sends it
        // back to 1 through restorePage.
        mNextPage++;
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The counter is read when the runnable runs, so a reset during the delay changes
                // which page is requested.
                requestDataList(mNextPage);
            }
        }, 500);
    }

}
