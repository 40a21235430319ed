/*
 * Searches information items by keyword, optionally within one module, and pages the results into
 * a pull-to-refresh list. The keyboard's search action resets to page 1 and picks a request. With
 * an empty box and no module id (-1), it fetches the unfiltered list through
 * getAllInformationList. Otherwise it sends the trimmed keyword, plus the module id when one is
 * set, through getInformationList. Both requests share items, currentPage, pageCount and
 * isLastPage, so their callbacks clear on page 1, append later pages and set the pull mode the
 * same way. Pull-down refresh always reruns the keyword search, while load-more uses the same
 * empty-box test as the search action.
 */
package com.quanotor.main.information;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqInformationList;
import com.quanotor.partner.common_lib.ResInformationBean;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.util.LimitChecker;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.api.BbsApi;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Handles clicks on the cancel and delete views itself, telling them apart by view id in onClick.
 */
public class SearchInformationFragment extends AbsPullRefreshFragment implements View.OnClickListener {

    private TextView searchCancelView;
    private EditText searchEditText;
    private ImageView deleteButton;
    private List<ResInformationBean.InformationItem> items = new ArrayList<>();
    private InformationListAdapter adapter;

    private int currentPage = 1;
    private int pageCount = 0;
    private boolean isLastPage = false;
    /**
     * -1 stands for no module; initData overwrites it from the arguments, so it stays -1 only when
     * the caller passes -1.
     */
    private int modelId = -1;
    private int lastClickedPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_information;
    }

    @Override
    protected void initViews() {
        // Hides the base class's title bar; this layout supplies its own cancel view and search
        // box.
        setTitleBarVisible(false);

        searchCancelView = (TextView) findView(R.id.search_info_cancel);
        searchEditText = (EditText) findView(R.id.search_info_edit);
        deleteButton = (ImageView) findView(R.id.search_info_delete_search);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        modelId = (int) getArguments().get("modelId");
        // No request is made at startup; the list stays empty until the first search action.
        adapter = new InformationListAdapter(this, context, items, false);
        listView.setAdapter(adapter);
    }

    @Override
    protected void bindEvents() {
        searchCancelView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // Keeps the delete button visible only while the box has text; clearing through the delete
        // button also fires this watcher and hides it.
        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onAfterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    deleteButton.setVisibility(View.GONE);
                } else {
                    deleteButton.setVisibility(View.VISIBLE);
                }
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //隐藏键盘
                InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                manager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Only the search action sends a request; other actions just hide the keyboard.
                // Returning false leaves the action unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    currentPage = 1;
                    // The empty test uses untrimmed text, so a box holding only spaces takes the
                    // search branch and sends an empty keyword after trimming. An empty box with
                    // modelId 3 also goes to searchInformation, with keyword "" and module 3.
                    if (TextUtils.isEmpty(searchEditText.getText().toString()) && modelId == -1) {
                        //向服务器请求数据
                        loadInformation(true);
                    } else {
                        searchInformation(true);
                    }

                }
                return false;
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //防止用户连续点击进入同一个条目
                if (lastClickedPosition != position || !LimitChecker.isLimited(context, LimitChecker.ITEM_CLICK)) {
                    lastClickedPosition = position;

                    if (position >= 1) {
                        // With no items, clicks on rows from position 1 onward return before
                        // indexing, so items.get(position - 1) is never reached on an empty list.
                        if (items == null || items.size() <= 0) {
                            return;
                        }
                        ResInformationBean.InformationItem bean = items.get(position - 1);

                        Bundle bundle = new Bundle();
                        bundle.putInt("id", bean.getId());
                        startFragment(InfomationQADetailFragment.class, bundle);
                    }

                }
            }
        });
    }

    /**
     * Unfiltered request: it sends neither a keyword nor a module id, and uses the same page size
     * and isDraught value as the search.
     */
    private void loadInformation(final boolean showDialog) {
        ReqInformationList reqGoodFriendList = new ReqInformationList();
        reqGoodFriendList.setCurrentPage(currentPage);
        reqGoodFriendList.setIsDraught(0);
        reqGoodFriendList.setPageRows(10);

        BbsApi.getAllInformationList(getRequestTag(), reqGoodFriendList, new ResponseCallback<ResInformationBean>(showDialog ? context : null) {
            @Override
            public void onResponse(Response<Bean<ResInformationBean>> response) {
                hideLoadingView();
                listView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResInformationBean bean = response.body().getData();
                    if (currentPage == 1) {
                        items.clear();
                    }
                    // Paging follows the same rule as the search callback: load-more stops once
                    // currentPage reaches the returned pageNum.
                    pageCount = response.body().getData().getPageNum();

                    if (currentPage >= pageCount) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        isLastPage = true;
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                        isLastPage = false;
                    }
                    items.addAll(bean.getList());

                    // Shows the generic empty message here; the keyword search shows a message
                    // naming the typed text instead.
                    if (items.size() == 0) {
                        showEmptyView("暂无数据");
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(context, response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadInformation(true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException e) {
                listView.onRefreshComplete();
                hideLoadingView();
                Logger.d((Object) e.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadInformation(true);
                    }
                });
            }
        });
    }

    /**
     * The keyword is trimmed before sending, and the module id is added only when it is not -1, so
     * without a module the search covers all modules.
     */
    private void searchInformation(final boolean showDialog) {
        String str = searchEditText.getText().toString().trim();
        ReqInformationList reqGoodFriendList = new ReqInformationList();
        reqGoodFriendList.setCurrentPage(currentPage);
        reqGoodFriendList.setIsDraught(0);
        reqGoodFriendList.setPageRows(10);
        reqGoodFriendList.setKeyword(str);
        if (modelId != -1) {
            reqGoodFriendList.setModelId(modelId);
        }

        BbsApi.getInformationList(getRequestTag(), reqGoodFriendList, new ResponseCallback<ResInformationBean>(showDialog ? context : null) {
            @Override
            public void onResponse(Response<Bean<ResInformationBean>> response) {
                hideLoadingView();
                listView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResInformationBean bean = response.body().getData();
                    if (currentPage == 1) {
                        items.clear();
                    }
                    pageCount = response.body().getData().getPageNum();

                    // Load-more turns off once the page just loaded reaches the server's page
                    // count. For example, with pageNum 2, page 2 ends paging, and so does pageNum 0.
                    if (currentPage >= pageCount) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        isLastPage = true;
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                        isLastPage = false;
                    }

                    items.addAll(bean.getList());

                    if (items.size() == 0) {
                        // The message embeds the box text as it reads when the response arrives,
                        // untrimmed, which may differ from the keyword that was sent.
                        showEmptyView("暂无符合\"" + searchEditText.getText().toString() + "\"关键字的咨询，请检查您的输入是否正确");
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(context, response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchInformation(true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException e) {
                listView.onRefreshComplete();
                hideLoadingView();
                Logger.d((Object) e.getDisplayMessage());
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
        // Cancel finishes the hosting activity rather than only leaving this fragment.
        if (v.getId() == R.id.search_info_cancel) {
            getActivity().finish();
        } else if (v.getId() == R.id.search_info_delete_search) {
            // Clearing the text does not reload or empty the list; it only triggers the watcher
            // that hides this button.
            searchEditText.setText("");
        }
    }

    @Override
    protected PullToRefreshBase.Mode getPullMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    public void onRefresh() {
        // Refresh always goes through searchInformation, even when the last results came from the
        // unfiltered request.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                searchInformation(true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // currentPage advances before the call. The same empty-box test as the search
                // action picks the endpoint, so load-more continues the unfiltered list or the
                // keyword search according to the box's current text.
                if (isLastPage == false) {
                    currentPage++;
                    if (TextUtils.isEmpty(searchEditText.getText().toString()) && modelId == -1) {
                        loadInformation(true);
                    } else {
                        searchInformation(true);
                    }
                }
            }
        }, 500);
    }
}
