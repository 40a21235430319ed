/*
 * Shows a paged list of the user's initiated processes filtered by one status type, or a search
 * list when isSearch is set. initData reads the arguments, binds the adapter to processList and,
 * when not searching, loads page 1. Pull-down resets to page 1, pull-up requests the stored next
 * page, and the search key restarts at page 1. requestList builds a ReqMyProcess, and its callback
 * replaces or extends processList, advances the page counter, sets the pull mode and shows an
 * empty or error view. Tapping a row opens ProcessFragment with that process's ids.
 */
package com.quanotor.process.initiate.myinitiates;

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

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqMyProcess;
import com.quanotor.partner.common_lib.ResMyProcess;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.ProcessRequests;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.R;
import com.quanotor.main.process.detail.ProcessFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class MyInitiatesListFragment extends AbsPullRefreshFragment {
    private EditText searchInput;
    private boolean isSearch = false;
    /** The word of the search whose pages are listed; later pages keep it. */
    private String searchWord = "";
    private View deleteSearchButton;
    private TextView cancelButton;
    private TextView statusText;
    /**
     * The tab index from the "type" argument, 0 to 5. requestList maps it to an audit status.
     */
    private int listType;
    /**
     * The next page to request, starting at 1. Only a successful response that reports more pages
     * advances it; refresh, search and retry set it back to 1.
     */
    private int pageNum = 1;
    private MyInitiatesAdapter adapter;
    /**
     * The same list object is given to the adapter, so it is changed in place and then
     * notifyDataSetChanged is called.
     */
    private List<ResMyProcess.ListBean> processList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_initiates_list;
    }

    @Override
    protected void initViews() {
        searchInput = (EditText) findView(R.id.et_input);
        deleteSearchButton = findView(R.id.iv_delete_search);
        cancelButton = (TextView) findView(R.id.tv_cancel);
        statusText = (TextView) findView(R.id.tv_status);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        listType = getArguments().getInt("type");
        isSearch = getArguments().getBoolean("isSearch", false);
        findView(R.id.ll_search).setVisibility(isSearch ? View.VISIBLE : View.GONE);
        // The last argument is true only for the type 0 tab.
        adapter = new MyInitiatesAdapter(context, processList, listType == 0);
        listView.setAdapter(adapter);
        // In search mode load-more is off and nothing loads until the search key is pressed.
        setLoadEnabled(!isSearch);
        if (!isSearch) {
            showLoading();
            requestList(false, pageNum);
        }
    }

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.BOTH;
    }


    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ClickUtils.isFastClick()) return;
                // Rows are reported one past their index in processList, so position 0 is skipped.
                // For example, position 3 opens processList.get(2).
                if (position < 1) return;
                ResMyProcess.ListBean listBean = processList.get(position - 1);
                Bundle bundle = new Bundle();
                bundle.putString("serialNo", listBean.getSerialNo());
                bundle.putString("procInsId", listBean.getProcInsId());
                bundle.putString("processType", listBean.getType());
                startFragment(ProcessFragment.class, bundle);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel finishes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });

        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    deleteSearchButton.setVisibility(View.GONE);
                } else {
                    deleteSearchButton.setVisibility(View.VISIBLE);
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Any editor action hides the keyboard. Only the search action restarts at page 1
                // with the loading dialog, and it returns true to consume the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pageNum = 1;
                    requestList(true, pageNum);
                    return true;
                }
                return false;
            }
        });

        deleteSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher above, which hides this delete button.
                searchInput.setText("");
            }
        });
    }

    @Override
    public void onRefresh() {
        // The counter is reset before the delayed request, so the callback sees 1 and clears the
        // old rows.
        pageNum = 1;
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestList(true, pageNum);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // The counter was already advanced by the last successful response, so this requests the
        // following page after 500 ms.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestList(true, pageNum);
            }
        }, 500);
    }

    /**
     * The parameter pageNum shadows the field. The callback compares the parameter with the
     * response but checks and advances the field.
     */
    private void requestList(boolean isShowLoading, final int pageNum) {
        ReqMyProcess process = new ReqMyProcess();
        if (isSearch) {
            // The search word is read from the input only for page 1. Later pages reuse it, so
            // editing the box does not change which search is being paged.
            searchWord = pageNum > 1 ? searchWord : searchInput.getText().toString();
            process.setSearchWord(searchWord);
        }
        process.setCurrentPage(pageNum);
        // Type 0 sends a null status. Types 1 to 5 send "0", "2", "3", "1" and "6" in turn, and
        // any other value leaves the status unset.
        switch (listType) {
            case 0://所有
                process.setAuditStatus(null);
                break;
            case 1://审批中
                process.setAuditStatus(String.valueOf(0));
                break;
            case 2://通过
                process.setAuditStatus(String.valueOf(2));
                break;
            case 3://不通过
                process.setAuditStatus(String.valueOf(3));
                break;
            case 4://挂起
                process.setAuditStatus(String.valueOf(1));
                break;
            case 5://已撤销
                process.setAuditStatus(String.valueOf(6));
                break;
        }
        // The loading dialog context is passed only when isShowLoading is true. The first load
        // passes false and uses showLoading instead.
        ProcessRequests.requestMyProcess(process, new HttpCallback<ResMyProcess>(isShowLoading ? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResMyProcess>> response) {
                hideLoading();
                listView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResMyProcess data = response.body().getData();
                    // The field equals 1 on the first load, refresh, search and retry, so those
                    // replace the list, while load-more pages append.
                    if (MyInitiatesListFragment.this.pageNum == 1) {
                        processList.clear();
                    }
                    // A null or empty page adds nothing, but the mode and counter logic below
                    // still runs.
                    if (!(data.getList() == null || data.getList().size() <= 0)) {
                        processList.addAll(data.getList());
                    }

                    // A requested page reaching the response's getPageNum() turns load-more off.
                    // Otherwise the field advances: requesting page 1 with getPageNum() of 3 keeps
                    // BOTH and sets the field to 2.
                    if (pageNum >= data.getPageNum()) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                        ++MyInitiatesListFragment.this.pageNum;
                    }

                    adapter.notifyDataSetChanged();
                    if (processList.size() == 0) {
                        // The empty view appears only when the whole list is empty after this
                        // page, not when just the last page is.
                        showEmpty(getResources().getString(R.string.process_center_search_no_data));
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    // The error view's retry, here and on failure, restarts from page 1 with the
                    // loading dialog.
                    showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyInitiatesListFragment.this.pageNum = 1;
                            requestList(true, MyInitiatesListFragment.this.pageNum);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException e) {
                hideLoading();
                listView.onRefreshComplete();
                // On failure only the display message is logged. processList and the counter stay
                // as they were.
                Logger.log((Object) e.getDisplayMessage());
                showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyInitiatesListFragment.this.pageNum = 1;
                        requestList(true, MyInitiatesListFragment.this.pageNum);
                    }
                });
            }
        });
    }

}
