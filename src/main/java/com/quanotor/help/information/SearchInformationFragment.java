/*
 * Shows a searchable, paged list of information items in a pull-to-refresh list and opens a detail
 * screen when a row is tapped. The keyboard's search action resets to page 1, then sends either a
 * plain list request (empty keyword and no modelId) or a keyword search, filtered by modelId when
 * one was passed in. Both requests share currentPage, totalPages, lastPageReached and the items
 * list behind the adapter. Page 1 replaces the rows, later pages append to them, and the server's
 * page count decides whether pull-up loading stays enabled.
 */
package com.quanotor.help.information;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.help.R;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqInformationList;
import com.quanotor.partner.common_lib.ResInformationBean;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.utils.PermissionUtils;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.InformationApi;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class SearchInformationFragment extends AbsPullRefreshFragment implements View.OnClickListener {
    private EditText searchEdit;
    private TextView cancelText;
    private ImageView deleteButton;
    /**
     * Rows shown by the adapter; cleared when page 1 arrives and appended to on later pages, with
     * the adapter notified after each change.
     */
    private List<ResInformationBean.InformationItem> items = new ArrayList<>();
    private InformationAdapter adapter;
    /**
     * One-based page to request next; set to 1 by the search action and by pull-down refresh, and
     * raised by load-more only while lastPageReached is false.
     */
    private int currentPage = 1;
    private int totalPages = 0;
    /**
     * Set only by the two response callbacks, so it stays false until a first page has arrived.
     */
    private boolean lastPageReached = false;
    /**
     * -1 means no model filter; otherwise it is sent with every search request.
     */
    private int modelId = -1;
    /**
     * Last tapped list position, used to ignore a repeated tap on the same row.
     */
    private int selectedPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_information;
    }

    @Override
    protected void initViews() {
        setTitleBarVisible(false);
        cancelText = (TextView) findView(R.id.search_info_cancel);
        searchEdit = (EditText) findView(R.id.search_info_edit);
        deleteButton = (ImageView) findView(R.id.search_info_delete_search);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Resizes the window when the keyboard opens so the list is not hidden behind it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The arguments must hold an integer under "modelId"; the cast unboxes it directly.
        modelId = (int) getArguments().get("modelId");
        adapter = new InformationAdapter(context, items, false);
        refreshListView.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        cancelText.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onAfterTextChanged(Editable s) {
                // The delete button is visible only while the field holds text, including after it
                // is cleared from onClick.
                if (s.toString().length() == 0) {
                    deleteButton.setVisibility(View.GONE);
                } else {
                    deleteButton.setVisibility(View.VISIBLE);
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard is hidden on every editor action, not only on search.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.HIDE_NOT_ALWAYS);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    currentPage = 1;
                    // With an empty field and modelId -1 the unfiltered list loads; text or a
                    // model filter routes to the keyword search instead.
                    if (TextUtils.isEmpty(searchEdit.getText().toString()) && modelId == -1) {
                        loadInformationList(true);
                    } else {
                        searchInformation(true);
                    }
                }
                // Returning false leaves the action unconsumed, so default handling still runs.
                return false;
            }
        });
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A second tap on the same row is skipped unless the detail permission is missing.
                // selectedPosition is updated before the bounds check, so a header tap is also
                // recorded.
                if (selectedPosition != position || !PermissionUtils.hasPermission(context, PermissionUtils.DETAIL_PERMISSION)) {
                    selectedPosition = position;
                    if (position < 1 || items == null || items.size() <= 0) {
                        return;
                    }
                    // the list has a header row, so positions are shifted by one
                    int index = position - 1;
                    ResInformationBean.InformationItem item = items.get(index);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", item.getId());
                    startFragment(InfomationQADetailFragment.class, bundle);
                }
            }
        });
    }

    /**
     * Requests one page of ten non-draft items with no keyword. The context reaches the callback
     * only when isLoading is true, otherwise null is passed.
     */
    private void loadInformationList(boolean isLoading) {
        ReqInformationList req = new ReqInformationList();
        req.setCurrentPage(currentPage);
        req.setIsDraught(0);
        req.setPageRows(10);
        InformationApi.getInformationList(getRequestContext(), req, new HttpCallback<ResInformationBean>(isLoading ? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResInformationBean>> response) {
                hideLoadingView();
                refreshListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResInformationBean bean = response.body().getData();
                    // Only page 1 clears the list, so a refresh replaces the rows while load-more
                    // adds to them.
                    if (currentPage == 1) {
                        items.clear();
                    }
                    totalPages = response.body().getData().getPageNum();
                    // When the current page reaches the server's page count, pull-up is turned off
                    // and later load-more calls stop. For example, page 3 of 3 sets
                    // PULL_FROM_START, and so does a pageNum of 0 with currentPage 1.
                    if (currentPage >= totalPages) {
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        lastPageReached = true;
                    } else {
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        lastPageReached = false;
                    }
                    items.addAll(bean.getList());
                    // The empty view appears only when the whole list is empty, which in practice
                    // means page 1 returned no rows.
                    if (items.size() == 0) {
                        showEmptyView("暂无数据");
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    // The retry calls this method again without changing currentPage, so the same
                    // page is requested.
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry from a server-side error message.
                            loadInformationList(true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException ex) {
                // Network or parse failure: the refresh spinner is stopped first so the list does
                // not stay in its refreshing state behind the error view.
                refreshListView.onRefreshComplete();
                hideLoadingView();
                Logger.print((Object) ex.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadInformationList(true);
                    }
                });
            }
        });
    }

    /**
     * Builds the same paged request as loadInformationList plus the trimmed keyword, adding
     * modelId only when it is not -1.
     */
    private void searchInformation(boolean isLoading) {
        String keyWorks = searchEdit.getText().toString().trim();
        ReqInformationList req = new ReqInformationList();
        req.setCurrentPage(currentPage);
        req.setIsDraught(0);
        req.setPageRows(10);
        req.setKeyword(keyWorks);
        if (modelId != -1) {
            req.setModelId(modelId);
        }
        InformationApi.searchInformation(getRequestContext(), req, new HttpCallback<ResInformationBean>(isLoading ? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResInformationBean>> response) {
                hideLoadingView();
                refreshListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResInformationBean bean = response.body().getData();
                    if (currentPage == 1) {
                        items.clear();
                    }
                    totalPages = response.body().getData().getPageNum();
                    // Same last-page rule as the plain list. For example, page 2 of 3 keeps BOTH,
                    // and the load-more that fetches page 3 then switches to PULL_FROM_START.
                    if (currentPage >= totalPages) {
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        lastPageReached = true;
                    } else {
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        lastPageReached = false;
                    }
                    items.addAll(bean.getList());
                    if (items.size() == 0) {
                        // The empty message quotes the field's text as typed, untrimmed.
                        showEmptyView("暂无符合\"" + searchEdit.getText().toString() + "\"关键字的咨询，请检查您的输入是否正确");
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry repeats the search for the current page with the field's
                            // current text.
                            searchInformation(true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException ex) {
                refreshListView.onRefreshComplete();
                hideLoadingView();
                Logger.print((Object) ex.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchInformation(true);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Cancel finishes the whole host activity; delete clears the field, which in turn hides
        // the delete button through the text watcher.
        if (v.getId() == R.id.search_info_cancel){
            getActivity().finish();
        }else if (v.getId() == R.id.search_info_delete_search){
            searchEdit.setText("");
        }
    }

    @Override
    protected PullToRefreshBase.Mode getPullMode() {
        // Both directions are enabled at first; the response callbacks narrow this to
        // PULL_FROM_START once the last page is reached.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay, pull-down always resets to page 1 and goes through the keyword
        // search, even when the field is empty and no modelId is set.
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                searchInformation(true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Pages are advanced only when more remain. The branch matches the search action,
                // so load-more continues the same kind of request the list came from.
                if (!lastPageReached) {
                    currentPage++;
                    if (TextUtils.isEmpty(searchEdit.getText().toString()) && modelId == -1) {
                        loadInformationList(true);
                    } else {
                        searchInformation(true);
                    }
                }
            }
        }, 500);
    }
}
