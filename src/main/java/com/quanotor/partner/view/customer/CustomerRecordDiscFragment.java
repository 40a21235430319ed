/*
 * Lets the user search house records and pick one, returning the choice to the screen that opened
 * it. The search field drives CustomerRecordApi.searchFactory: an empty field searches by the
 * signed-in user's id, otherwise by keyword within the user's branch. Pages fill mList for the
 * SearchHouseAdapter, with refresh and load-more both enabled. Tapping a row posts it as a sticky
 * CustomerRecordDiscEvent and closes the activity; cancel closes it with nothing posted.
 */
package com.quanotor.partner.view.customer;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.api.CustomerRecordApi;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqSearchFactory;
import com.quanotor.partner.common_lib.ResSearchFactory;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.event.CustomerRecordDiscEvent;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.view.customer.adapter.SearchHouseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class CustomerRecordDiscFragment extends AbsPullRefreshFragment {

    private TextView mCancel;
    private EditText mNumber;
    private View delete;
    private int mInitialPage = 1;
    /**
     * Last page requested; reset to 1 by refresh and by a search action, raised by load-more.
     */
    private int mNextPage = 1;

    private SearchHouseAdapter mAdapter;
    private View mTvEmpty;
    private List<ResSearchFactory.ListBean> mList = new ArrayList<>();

    @Override
    protected PullToRefreshBase.Mode setMode() {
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
        mAdapter = new SearchHouseAdapter(mContext, mList);
        mListView.setAdapter(mAdapter);
        // The first load runs with the field empty, so it lists by user id.
        requestDataList(mInitialPage);
    }

    @Override
    protected void setListener() {
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the host activity without posting an event, so no house is returned.
                getActivity().finish();
            }
        });
        mNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onChanged(Editable s) {
                // The clear button shows only while the field holds text; clearing through the
                // button passes back through here and hides it.
                if (s.toString().length() == 0) {
                    delete.setVisibility(View.GONE);
                } else {
                    delete.setVisibility(View.VISIBLE);
                }
            }
        });
        mNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard is closed for every editor action, not only search.
                InputMethodManager imm = (InputMethodManager) (getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
                imm.showSoftInput(textView, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                // Only the search action restarts from page 1 and consumes the event; other
                // actions return false so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mNextPage = 1;
                    requestDataList(mInitialPage);
                    return true;
                }
                return false;
            }

        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row i maps to mList index i - 1, so this check keeps the index in range: with
                // three items, i = 3 reads index 2 and i = 4 is ignored.
                if (mList.size() >= i) {
                    // A sticky post keeps the event for a subscriber that registers later;
                    // CustomerRecordFragment reads it in onEventMainThread.
                    EventBus.getDefault().postSticky(new CustomerRecordDiscEvent(mList.get(i - 1)));
                    getActivity().finish();
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNumber.setText("");
            }
        });
    }


    /**
     * Based on the adapter's count, and called after success and failure alike.
     */
    private void listIsEmpty() {
        if (mAdapter.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mTvEmpty.setVisibility(View.GONE);
        }
    }

    private void requestDataList(final int page) {
        // The text is read on every call, so a load-more uses whatever the field holds now, not
        // the text of the last search.
        String name = mNumber.getText().toString();
        ReqSearchFactory req = new ReqSearchFactory();
        // The two modes fill different fields: the user id alone, or the keyword plus the branch
        // id as a string.
        if (TextUtils.isEmpty(name)) {
            req.setUserId(BaseApplication.instance.getUserId());
        } else {
            req.setKeyword(name);
            req.setBranchId(String.valueOf(BaseApplication.instance.getBranchId()));
        }
        req.setCurrentPage(page);
        CustomerRecordApi.searchFactory(req, getPhoneState(), new BeanSubscriber<ResSearchFactory>() {
            @Override
            public void onResponses(Response<Bean<ResSearchFactory>> res) {
                hideInitLoading();
                mListView.onRefreshComplete();
                if (res.body().isSuccess()) {
                    ResSearchFactory data = res.body().getData();
                    // Only a successful first page replaces the list; later pages append.
                    if (page == 1) {
                        mList.clear();
                    }
                    if (data.getList() != null && data.getList().size() > 0) {
                        mList.addAll(data.getList());
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // An unsuccessful body shows the server message and keeps the current rows.
                    ToastUtils.showShortToast(mContext, res.body().getMsg());
                }
                listIsEmpty();
            }

            @Override
            public void onFailures(NonoException error) {
                hideInitLoading();
                mListView.onRefreshComplete();
                // A failed call keeps the current rows and the page counter; the empty view is
                // still re-checked.
                LogUtils.handleException(mContext, error);
                listIsEmpty();
            }
        });
    }

    @Override
    public void onRefresh() {
        mNextPage = 1;
        // The request waits 500 ms after the gesture; refresh always asks for page 1.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestDataList(mInitialPage);
            }
        }, 500L);
    }

    @Override
    public void onLoadMore() {
        mNextPage++;
        // The runnable reads mNextPage when it runs, after the increment.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestDataList(mNextPage);
            }
        }, 500L);
    }
}
