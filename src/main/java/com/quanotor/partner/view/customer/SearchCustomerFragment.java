/*
 * Searches the user's customers by keyword with paging, and lets a row be deleted. Pull-down,
 * pull-up and the keyboard search action all go through getMessage, which keeps the page number in
 * mPage. Refresh restarts at page 1 and replaces mList, while load-more advances the page,
 * appends, and rolls the page back if the request fails. A delete is started from a row through
 * the OnDeleteListener given to CustomerListAdapter. When it succeeds, the matching row is removed
 * from mList locally instead of reloading the list.
 */
package com.quanotor.partner.view.customer;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.CustomerListAdapter;
import com.quanotor.partner.adapter.adapter.OnDeleteListener;
import com.quanotor.partner.api.CustomerApi;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.CustomerListBean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqSearchMyCustomer;
import com.quanotor.partner.common_lib.ResCId;
import com.quanotor.partner.common_lib.ResultCustomerList;
import com.quanotor.partner.corelib.pulltorefresh.LLRefreshListView;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.corelib.pulltorefresh.RefreshListenerAdapter;
import com.quanotor.partner.http.client.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.ExceptionUtils;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 客户
 */
public class SearchCustomerFragment extends BaseFragment implements View.OnClickListener {

    private EditText mEtSearch;
    private LLRefreshListView mListView;
    private TextView mTvCancel;
    private ImageView mIvDeleteSearch;

    /**
     * Last requested page, 0 before the first search. It is set before each request so that the
     * callbacks and the failure rollback see the same value.
     */
    private int mPage;
    private CustomerListAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; it is cleared on refresh and appended to on load-more.
     */
    private List<CustomerListBean> mList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_customer;
    }

    @Override
    protected void initView() {
        setVisibleTitleBar(false);
        mTvCancel = (TextView) findViewById(R.id.search_customer_cancel);
        mEtSearch = (EditText) findViewById(R.id.search_customer_edit);
        mListView = (LLRefreshListView) findViewById(R.id.search_customer_list);
        mIvDeleteSearch = (ImageView) findViewById(R.id.search_customer_delete_search);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The delete callback only forwards the two ids to deleteCustomer, which owns the request
        // and the local removal.
        mAdapter = new CustomerListAdapter(this, mList, new OnDeleteListener() {
            @Override
            public void delete(long cusId, long secondId) {
                deleteCustomer(cusId, secondId);
            }
        }, analytics);
        mListView.setAdapter(mAdapter);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh() {
                getMessage(true);
            }

            @Override
            public void onLoadMore() {
                getMessage(false);
            }
        });
    }

    @Override
    protected void setListener() {
        mTvCancel.setOnClickListener(this);
        mIvDeleteSearch.setOnClickListener(this);
        mEtSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onChanged(Editable editable) {
                // The clear icon is visible only while the box holds text.
                if (editable.toString().length() == 0) {
                    mIvDeleteSearch.setVisibility(View.GONE);
                } else {
                    mIvDeleteSearch.setVisibility(View.VISIBLE);
                }
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                boolean send = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Blank text starts no search, so an empty keyword leaves the current results
                    // in place. The keyboard is hidden for every editor action.
                    if (!TextUtils.isEmpty(mEtSearch.getText().toString())){
                        getMessage(true);
                    }
                    send = false;
                }
                return send;
            }
        });
    }

    /**
     * 根据关键词搜索
     */
    private void getMessage(final boolean isRefresh) {

        // For example, after a refresh at page 1, two pull-ups request pages 2 and 3. If the
        // second one fails, mPage drops back to 2, so the next pull-up asks for page 3 again. The
        // keyword is read from the box at request time.
        if (isRefresh) {
            mPage = 1;
        } else {
            mPage++;
        }
        // 服务器请求数据;
        CustomerApi.searchMyCustomer(new ReqSearchMyCustomer(mPage, mEtSearch.getText().toString()), getPhoneState(), new HttpCallback<ResultCustomerList>() {
            @Override
            public void onResponses(Response<Bean<ResultCustomerList>> response) {
                // The pull gesture is completed on every outcome before the result is handled.
                mListView.onRefreshComplete();

                if (response.f().isSuccess()) {
                    if (isRefresh) {
                        mList.clear();
                    }
                    // An empty page still notifies the adapter, because a refresh may have just
                    // cleared mList. It then shows one of two tips, depending on whether this was
                    // a refresh or a load-more.
                    List<CustomerListBean> temp = response.f().getData().getList();
                    if (temp != null && temp.size() != 0) {
                        mList.addAll(temp);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter.notifyDataSetChanged();
                        if (isRefresh) {
                            ToastUtils.showTip(getActivity(), "\u6ca1\u6709\u641c\u7d22\u7ed3\u679c");
                        } else {
                            ToastUtils.showTip(getActivity(), "\u6ca1\u6709\u66f4\u591a\u641c\u7d22\u7ed3\u679c");
                        }
                    }
                } else {
                    // A reported failure shows the server message and leaves the rows untouched.
                    ToastUtils.showToastDuration(mContext, response.f().getMsg(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailures(NonoException error) {
                mListView.onRefreshComplete();
                // Only a load-more rolls back, so a failed refresh stays at page 1.
                if (!isRefresh) {
                    mPage--;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_customer_delete_search:
                // Clearing the text also hides this icon, through the text watcher.
                mEtSearch.setText("");
                break;
            case R.id.search_customer_cancel:
                getActivity().finish();
                break;
        }
    }

    /**
     * 删除客户
     *
     * @param cusId   客户id
     * @param cViewId 随客户id一起提交的id
     */
    private void deleteCustomer(final long cusId, long cViewId) {
        //服务请求接口
        CustomerApi.deleteCustomer(new ResCId(cusId, cViewId), getPhoneState(), new HttpCallback<Data>(mContext) {
            @Override
            public void onResponses(Response<Bean<Data>> response) {
                if (response.f().isSuccess()) {
                    // Only the first row whose id matches cusId is removed. The break ends the
                    // loop right after the removal, so the loop never moves on over the list it
                    // has just changed.
                    for (CustomerListBean model : mList) {
                        if (model.getCId() == cusId) {
                            mList.remove(model);
                            break;
                        }
                    }
                    // Notified even when no row matched, which is harmless because the list is
                    // then unchanged.
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showTip(mContext, response.f().getMsg());
                }
            }

            @Override
            public void onFailures(NonoException error) {
                // Transport failures go to the shared exception handler, and the list is left as
                // it was.
                ExceptionUtils.handleException(mContext, error);
            }
        });
    }
}
