/*
 * Searches the user's approvals by title keyword and shows the results as a paged pull-to-refresh
 * list. A search starts only from the keyboard's search action, which resets paging to page 1.
 * Pull-down restarts at page 1, and pull-up asks for the next page. searchApprove records the
 * keyword so that later pages reuse it, and every success merges the page into approveList and
 * moves currentPage on. Tapping a row opens ProcessFragment with that row's identifiers.
 */
package com.quanotor.main.process.examine;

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
import com.quanotor.main.process.detail.ProcessFragment;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ExamineApproveListBean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqSearchExamineApproveBean;
import com.quanotor.partner.common_lib.ResExamineApproveList;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.ProcessApi;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class SearchExamineApproveFragment extends AbsPullRefreshFragment {
    private List<ExamineApproveListBean> approveList = new ArrayList<>();
    private EditText searchInput;
    private View deleteView;
    private TextView cancelView;
    private ExamineApproveAdapter adapter;

    /**
     * This is the next page to request. It is reset to 1 for a new search or a pull-down, and
     * advanced only by a successful response that has more pages.
     */
    private int currentPage = 1;
    private String searchWord = "";
    private String pendingKeyword;

    @Override
    protected PullToRefreshBase.Mode getPullMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_examine_approve_search;
    }

    @Override
    protected void initViews() {
        setTitleBarVisible(false);
        searchInput = (EditText) findView(R.id.et_input);
        deleteView = findView(R.id.iv_delete_search);
        cancelView = (TextView) findView(R.id.tv_cancel);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new ExamineApproveAdapter(this, approveList, 2);
        refreshListView.setAdapter(adapter);
    }

    private void searchApprove(int page, boolean showDialog) {
        // Later pages reuse the stored searchWord rather than the current input, so editing the
        // box does not change a pull-up query for results already shown.
        String keyword = page > 1 ? searchWord : searchInput.getText().toString().trim();
        if (StringUtils.isEmpty(keyword)) {
            ToastUtils.show(context, "请输入流程标题查询");
            // Ending the refresh here stops the pull indicator even though no request is sent.
            refreshListView.onRefreshComplete();
            return;
        }
        searchWord = keyword;
        showLoadingView();
        ReqSearchExamineApproveBean bean = new ReqSearchExamineApproveBean();
        bean.setSearchWord(searchWord);
        bean.setCurrentPage(page);
        // A context is handed to the callback only when showDialog is true. The keyboard-triggered
        // search passes false.
        ProcessApi.searchExamineApprove(bean, getRequestTag(), new ResponseCallback<ResExamineApproveList>(showDialog ? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResExamineApproveList>> response) {
                hideLoadingView();
                refreshListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResExamineApproveList responseObj = response.body().getData();

                    // The callback reads the field, not the page argument. Page 1 results replace
                    // the list, and later pages are appended.
                    if (currentPage == 1) {
                        approveList.clear();
                    }
                    if (responseObj.getList() != null && responseObj.getList().size() > 0) {
                        approveList.addAll(responseObj.getList());
                    }

                    // Once currentPage reaches getPageNum(), pull-up is turned off. Otherwise the
                    // counter moves on, e.g. after page 2 of 5 the next pull-up asks for page 3.
                    if (currentPage >= responseObj.getPageNum()) {
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        currentPage += 1;
                    }
                    adapter.notifyDataSetChanged();

                    // An empty result on page 1 shows the empty view with the keyword quoted in
                    // the message.
                    if (approveList.size() == 0) {
                        showEmptyView("暂无符合\"" + searchWord + "\"关键字的审批，请检查您的输入是否正确");
                    }
                } else {
                    ToastUtils.show(SearchExamineApproveFragment.this.context, response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The retry repeats the page the counter currently holds, using the
                            // stored keyword when that page is above 1.
                            searchApprove(currentPage, true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException nonoException) {
                hideLoadingView();
                refreshListView.onRefreshComplete();
                Logger.d((Object) nonoException.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchApprove(currentPage, true);
                    }
                });
            }
        });
    }

    @Override
    protected void initListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });

        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onAfterTextChanged(Editable s) {
                // The clear button is shown only while the box has text.
                if (s.toString().length() == 0) {
                    deleteView.setVisibility(View.GONE);
                } else {
                    deleteView.setVisibility(View.VISIBLE);
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is forced up and then hidden at once, so any editor action ends
                // with it closed.
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Only the search action runs a query; other editor actions just hide the
                // keyboard. Returning false leaves the event to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    currentPage = 1;
                    searchApprove(currentPage, false);
                }
                return false;
            }
        });

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });

        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of approveList indexes, so row 1 maps to index 0
                // and position 0 opens nothing.
                if (position >= 1) {
                    ExamineApproveListBean bean = approveList.get(position - 1);
                    Bundle bundle = new Bundle();
                    // ProcessFragment receives the serial number, the process instance id and the
                    // type, under these exact keys.
                    bundle.putString("serialNo", bean.getSerialNo());
                    bundle.putString("procInsId", bean.getProcInsId());
                    bundle.putString("processType", bean.getType());
                    startFragment(ProcessFragment.class, bundle);
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh() {
        currentPage = 1;
        // currentPage is reset at once, but the request runs 500 ms later on the list's handler.
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchApprove(currentPage, true);
            }
        }, 500);
    }

    @Override
    public void onPullUpToRefresh() {
        // Pull-up does not touch currentPage, so it requests the page that the last success
        // advanced to.
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchApprove(currentPage, true);
            }
        }, 500);
    }
}
