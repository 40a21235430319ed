/*
 * Customer search screen with three mutually exclusive states: search history, live results, or an
 * empty layout. Each text change with non-blank content sends a search request, and responses for
 * text no longer in the field are dropped. The search key saves the keyword to history, posts a
 * SearchKeywordEvent and closes the activity; tapping a history entry posts the same event without
 * saving it again. History is kept as a JSON list in UserPrefs and loaded once in initData;
 * updateHistoryVisibility and updateResultVisibility switch between the states.
 */
package com.quanotor.business.customer.searchcustomer;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.a.d;
import com.google.gson.Gson;
import com.orhanobut.logger.e;
import com.quanotor.resources.AppResources.IdRes;
import com.quanotor.resources.AppResources.LayoutRes;
import com.quanotor.business.customer.customerdetail.CustomerDetailsFragment;
import com.quanotor.partner.event.SearchKeywordEvent;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqSearchCustomer;
import com.quanotor.partner.common_lib.ResSearchCustomer;
import com.quanotor.partner.common_lib.SearchHistoryBean;
import com.quanotor.partner.corelib.typeface.EditTextFont;
import com.quanotor.partner.corelib.typeface.TextViewFont;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.module_base.utils.JsonUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.CustomerApi;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

@d(a = "/SearchCustomerFragment/SearchCustomerFragment")
public class SearchCustomerFragment extends BaseFragment {

    private TextViewFont cancelButton;
    private EditTextFont searchEditText;
    private ImageView clearButton;
    private ListView historyListView;
    private ListView resultListView;
    /**
     * In-memory copy of the saved history, shared with historyAdapter. It is only filled in
     * initData.
     */
    private List<SearchHistoryBean> historyList = new ArrayList<>();
    /**
     * Shared with resultAdapter. It is replaced only when a search returns a non-empty list.
     */
    private List<ResSearchCustomer.ListBean> resultList = new ArrayList<>();
    private SearchHistoryAdapter historyAdapter;
    private SearchResultAdapter resultAdapter;
    /**
     * Looked up lazily by showEmptyView. Until then hideEmptyView does nothing.
     */
    private RelativeLayout emptyLayout;

    public static final String KEY_KEYWORD = "keyword";
    @Override
    protected int getLayoutId() {
        return LayoutRes.fragment_search_customer;
    }

    @Override
    protected void initViews() {
        setTitleBarVisible(false);
        cancelButton = (TextViewFont) findView(IdRes.tv_cancel_customer_search_fragment);
        searchEditText = (EditTextFont) findView(IdRes.et_search_customer_search_fragment);
        clearButton = (ImageView) findView(IdRes.iv_clear_customer_search_fragment);
        historyListView = (ListView) findView(IdRes.lv_history_customer_search_fragment);
        resultListView = (ListView) findView(IdRes.lv_instant_result_customer_search_fragment);
        historyAdapter = new SearchHistoryAdapter(mContext, historyList);
        historyAdapter.setOnHistoryClickListener(new SearchHistoryAdapter.OnHistoryClickListener() {
            @Override
            public void onClick(SearchHistoryBean bean) {
                // The keyword goes back to whoever listens for SearchKeywordEvent, then the
                // activity finishes.
                EventBus.getDefault().post(new SearchKeywordEvent(bean.getKeyWord()));
                getActivity().finish();
            }
        });
        resultAdapter = new SearchResultAdapter(mContext, resultList);
        historyListView.setAdapter(historyAdapter);
        resultListView.setAdapter(resultAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String keyWord = getArguments().getString(KEY_KEYWORD, "");
        searchEditText.setText(keyWord);
        // Places the cursor after the prefilled keyword.
        searchEditText.setSelection(keyWord.length());
        List<SearchHistoryBean> beanList = loadHistory();
        // The header with its clear button is added only when history exists when the screen
        // opens.
        if (beanList != null && beanList.size() > 0) {
            historyList.clear();
            historyList.addAll(beanList);
            historyAdapter.notifyDataSetChanged();
            addHistoryHeader();
        }
        updateHistoryVisibility();
    }

    @Override
    protected void bindListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.trackEvent(mContext,"Access_Customermanagement_cancelCustomersearching");
                getActivity().finish();
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //关闭软键盘
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Only the search action with non-blank trimmed text is handled and consumed
                // (true). Other actions return false, so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !StringUtils.isEmpty(searchEditText.getText().toString().trim())) {
                    SearchHistoryBean searchHistoryBean = new SearchHistoryBean(searchEditText.getText().toString().trim());
                    saveHistory(searchHistoryBean);
                    EventBus.getDefault().post(new SearchKeywordEvent(searchEditText.getText().toString().trim()));
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the text watcher. With empty text no search is sent, and the view
                // falls back to history or the empty layout.
                searchEditText.setText("");
            }
        });
        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                // updateHistoryVisibility runs right after the request is sent, so results stay
                // hidden until a matching response calls updateResultVisibility.
                if (!TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                    searchCustomer(searchEditText.getText().toString().trim());
                }
                updateHistoryVisibility();
            }
        });
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The position is used directly as the index into resultList, and the id is passed
                // as a string.
                bundle.putString("customer_id", resultList.get(position).getId()+"");
                startFragment(CustomerDetailsFragment.class, bundle);
            }
        });
    }

    /**
     * 保存历史搜索记录
     */
    private void saveHistory(SearchHistoryBean searchHistoryBean) {
        // A blank keyword is ignored. An existing keyword is not moved or rewritten. A new one
        // goes to the front, the list is cut with subList once it exceeds 10 entries, and the
        // whole list is written back as JSON.
        if (!StringUtils.isEmpty(searchHistoryBean.getKeyWord())) {
            Gson gson = new Gson();
            List<SearchHistoryBean> listHistory = JsonUtils.parseList(UserPrefs.getSearchHistory(mContext), SearchHistoryBean.class);
            // A null result from parseList is treated as empty history.
            if (listHistory == null) {
                listHistory = new ArrayList<>();
            }
            boolean isContains = false;
            for (SearchHistoryBean historyBean : listHistory) {
                if (historyBean.getKeyWord().equals(searchHistoryBean.getKeyWord())) {
                    isContains = true;
                    break;
                }
            }
            if (!isContains) {
                listHistory.add(0, searchHistoryBean);
                if (listHistory.size() > 10) {
                    listHistory = listHistory.subList(0, 9);
                }
                UserPrefs.saveSearchHistory(mContext, gson.toJson(listHistory));
            }
        }
    }

    /**
     * 清除最近搜索记录
     */
    private void clearHistory() {
        // Clears only the stored copy. The caller empties historyList itself.
        UserPrefs.clearSearchHistory(mContext);
    }

    /**
     * 加载历史搜索记录
     */
    private List<SearchHistoryBean> loadHistory() {
        // May return null, which initData checks before copying.
        List<SearchHistoryBean> listHistory = JsonUtils.parseList(UserPrefs.getSearchHistory(mContext), SearchHistoryBean.class);
        return listHistory;
    }

    /**
     * History的头部view
     */
    private void addHistoryHeader() {
        View view = LayoutInflater.from(mContext).inflate(LayoutRes.header_search_history, null);
        if (view != null) {
            ImageView clearImg = (ImageView) view.findViewById(IdRes.iv_clear_search_history);
            clearImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After clearing, historyList is empty, so updateHistoryVisibility hides both
                    // lists and shows the empty layout.
                    clearHistory();
                    historyList.clear();
                    updateHistoryVisibility();
                }
            });
            historyListView.addHeaderView(view);
        }
    }

    /**
     * 查询客户
     *
     * @param searchKeyWords 搜索关键字
     */
    private void searchCustomer(final String searchKeyWords) {
        CustomerApi.searchCustomer(new ReqSearchCustomer(1, 30, searchKeyWords), new ResponseCallback<ResSearchCustomer>() {
            @Override
            public void onSuccess(Response<Bean<ResSearchCustomer>> response) {
                // Drops stale responses. For example, if "ab" and then "abc" were typed, the reply
                // for "ab" is ignored once the field reads "abc".
                if (!searchKeyWords.equals(searchEditText.getText().toString().trim())) {
                    return;
                }
                if (response.body().isSuccess()) {
                    // An empty result keeps the previous resultList and shows history or the empty
                    // layout instead.
                    if (response.body().getData().getList() != null && response.body().getData().getList().size() != 0) {
                        resultList.clear();
                        resultList.addAll(response.body().getData().getList());
                        resultAdapter.notifyDataSetChanged();
                        updateResultVisibility();
                    } else
                        updateHistoryVisibility();

                } else {
                    ToastUtils.showShort(mContext, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                // A failure is only logged, and the visible state is left as it was.
                e.a(exception.getDisplayMessage());
            }
        });
    }

    /**
     * 更新History的可见性
     */
    private void updateHistoryVisibility() {
        // With history present, the history list is shown and results are hidden. Otherwise both
        // lists are hidden and the empty layout is shown.
        if (historyList.size() != 0) {
            historyListView.setVisibility(View.VISIBLE);
            resultListView.setVisibility(View.GONE);
            hideEmptyView();
        } else {
            historyListView.setVisibility(View.GONE);
            resultListView.setVisibility(View.GONE);
            showEmptyView();
        }
    }

    /**
     * 更新搜索结果的可见性
     */
    private void updateResultVisibility() {
        // With no results this falls back to the history or empty state.
        if (resultList.size() != 0) {
            resultListView.setVisibility(View.VISIBLE);
            historyListView.setVisibility(View.GONE);
            hideEmptyView();
        } else {
            updateHistoryVisibility();
        }
    }

    private void showEmptyView() {
        if (emptyLayout == null)
            emptyLayout = (RelativeLayout) findView(IdRes.rl_empty_customer_search_fragment);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        if (emptyLayout != null)
            emptyLayout.setVisibility(View.GONE);
    }
}
