/*
 * Shows one paged list of processes the user started, either filtered by a status type or driven
 * by a search box. Each request is built from the current page number, the type and, in search
 * mode, the search word. Results are appended to dataList, which the adapter shares. The
 * currentPage field is the next page to fetch. A first-page request (refresh, new search, retry)
 * resets it to 1, so that page's success clears the list, and every success that leaves pages
 * remaining moves it forward for the next pull-up. Tapping a row opens the process detail for that
 * entry.
 */
package com.quanotor.main.process.launch;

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

import com.orhanobut.logger.Logger;
import com.quanotor.common.R;
import com.quanotor.main.process.detail.ProcessFragment;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqMyProcess;
import com.quanotor.partner.common_lib.ResMyProcess;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.api.ProcessApi;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 我的发起 列表
 */
public class MyInitiatesListFragment extends AbsPullRefreshFragment {
    private EditText searchInput;
    private TextView cancelView;
    private TextView statusView;
    private View clearSearchView;
    /**
     * Set from the "isSearch" argument. When true, the search bar is shown and nothing loads until
     * the user submits a search.
     */
    private boolean searchMode = false;
    /** The word of the search whose pages are listed; later pages keep it. */
    private String searchWord = "";
    /**
     * Tab index 0 to 4, mapped to an audit status filter in requestData.
     */
    private int type;
    /**
     * Next page to request. It starts at 1 and only moves forward after a successful page that is
     * not the last.
     */
    private int currentPage=1;
    /**
     * Shared with the adapter, so any change here must be followed by notifyDataSetChanged.
     */
    private List<ResMyProcess.ListBean> dataList = new ArrayList<>();
    private ProcessListAdapter adapter;

    public MyInitiatesListFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_initiates_list;
    }

    @Override
    protected void initViews() {
        searchInput = (EditText) findView(R.id.et_input);
        clearSearchView = findView(R.id.iv_delete_search);
        cancelView = (TextView) findView(R.id.tv_cancel);
        statusView = (TextView) findView(R.id.tv_status);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        type = getArguments().getInt("type");
        searchMode = getArguments().getBoolean("isSearch", false);
        findView(R.id.ll_search).setVisibility(searchMode ? View.VISIBLE : View.GONE);

        // The adapter receives the same list instance, plus a flag that is true only for the
        // all-statuses tab.
        adapter = new ProcessListAdapter(context, dataList, type == 0);
        listView.setAdapter(adapter);

        //如果是查询就不显示上拉加载更多
        setPullEnabled(!searchMode);

        // On a plain tab the first page loads at once behind the loading view. In search mode the
        // load waits for the search action.
        if (!searchMode) {
            showLoading();
            requestData(false, currentPage);
        }
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // List positions run one ahead of the data. Position 0 is skipped, and position i
                // reads dataList entry i-1; for example, a tap at position 3 opens the third item.
                if (i >= 1) {
                    ResMyProcess.ListBean bean = dataList.get(i - 1);
                    Bundle bundle = new Bundle();
                    bundle.putString("serialNo", bean.getSerialNo());
                    bundle.putString("procInsId", bean.getProcInsId());
                    bundle.putString("processType", bean.getType());
                    openFragment(ProcessFragment.class, bundle);
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });

        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onAfterTextChanged(Editable editable) {
                if (editable.toString().length() == 0) {
                    clearSearchView.setVisibility(View.GONE);
                } else {
                    clearSearchView.setVisibility(View.VISIBLE);
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                boolean flag = false;
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(textView, InputMethodManager.SHOW_FORCED);
                // 隐藏软键盘
                imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                // Only the search action starts a query and consumes the event. Other editor
                // actions return false so default handling still runs.
                if (id == EditorInfo.IME_ACTION_SEARCH) {
                    // Resetting to page 1 makes requestData read the new word from the input and
                    // makes the success handler clear the old results.
                    currentPage = 1;
                    requestData(true, currentPage);
                    flag = true;
                }
                return flag;
            }
        });

        clearSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchInput.setText("");
            }
        });
    }

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    public void onRefresh() {
        // The reset happens now, but the request is posted 500 ms later. The success handler
        // clears the list because the field is 1 at that time.
        currentPage = 1;
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestData(true, currentPage);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // No reset here, so this requests the page number that the last successful
                // response already advanced to.
                requestData(true, currentPage);
            }
        }, 500);
    }


    private void requestData(boolean showRefresh, final int currentPage) {
        ReqMyProcess bean = new ReqMyProcess();
        if (searchMode) {
            // The word is read from the input only for page 1. Later pages reuse the stored word,
            // so with "abc" searched and then the input edited to "abcd", page 2 still asks for
            // "abc".
            searchWord = currentPage > 1 ? searchWord : searchInput.getText().toString();
            bean.setSearchWord(searchWord);
        }
        bean.setCurrentPage(currentPage);
        // Tab index to status code: 0 sends no filter, 1 sends "0", 2 sends "2", 3 sends "3" and 4
        // sends "1". Any other index leaves the status unset.
        switch (type) {
            case 0:
                bean.setAuditStatus(null);
                break;
            case 1:
                bean.setAuditStatus(String.valueOf(0));
                break;
            case 2:
                bean.setAuditStatus(String.valueOf(2));
                break;
            case 3:
                bean.setAuditStatus(String.valueOf(3));
                break;
            case 4:
                bean.setAuditStatus(String.valueOf(1));
                break;
        }
        // The callback gets the context only when showRefresh is true; the first automatic load
        // passes null and relies on showLoading instead.
        ProcessApi.queryMyProcess(getRequestTag(), bean, new ResponseCallback<ResMyProcess>(showRefresh ? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResMyProcess>> response) {
                hideLoading();
                listView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResMyProcess resBean = response.body().getData();
                    // Here the field is checked, while the page comparison below uses the
                    // parameter; both equal the requested page when the response arrives.
                    if (MyInitiatesListFragment.this.currentPage == 1) {
                        dataList.clear();
                    }
                    // A null or empty list adds nothing, so a short last page or an empty result
                    // just leaves the existing items.
                    if(resBean.getList()!=null && resBean.getList().size()>0) {
                        dataList.addAll(resBean.getList());
                    }
                    // When the requested page reaches getPageNum(), pull-up is turned off.
                    // Otherwise pull-up stays on and the next page is queued. For example, with a
                    // page count of 3, requesting page 1 moves to page 2, and requesting page 3
                    // stops there.
                    if (currentPage >= resBean.getPageNum()) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                        MyInitiatesListFragment.this.currentPage++;
                    }

                    adapter.notifyDataSetChanged();
                    // The empty view appears only when the list is still empty after this
                    // response, so it never shows once any page has loaded.
                    if (dataList.size() == 0) {
                        showEmptyView(getResources().getString(R.string.process_center_search_no_data));
                    }
                } else {
                    ToastUtils.show(MyInitiatesListFragment.this.context, response.body().getMsg());
                    // A reply that reports failure shows the server message. Retry always restarts
                    // from page 1, whatever page had failed.
                    setRetryListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MyInitiatesListFragment.this.currentPage = 1;
                            requestData(true, MyInitiatesListFragment.this.currentPage);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException nonoException) {
                hideLoading();
                listView.onRefreshComplete();
                Logger.d(nonoException.getDisplayMessage());
                // A transport failure only logs the message, then arms the same page-1 retry as a
                // failed reply.
                setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyInitiatesListFragment.this.currentPage = 1;
                        requestData(true, MyInitiatesListFragment.this.currentPage);
                    }
                });
            }
        });
    }


}
