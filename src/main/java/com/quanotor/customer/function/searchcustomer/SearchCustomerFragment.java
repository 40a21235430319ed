/*
 * Provides a customer search screen that shows saved search history while the box is empty and
 * instant results while the user types. History is held twice: in historyList for display, and as
 * JSON stored through UserUtils, at most 10 entries with the newest first. Submitting a key or
 * tapping a history entry opens SearchCustomerResultFragment with that keyword. Tapping an instant
 * result opens CustomerDetailsFragment. Each non-empty text change starts a request through a new
 * SearchCallback, whose reply swaps history for results. addHistoryHeader must run before any
 * visibility update.
 */
package com.quanotor.customer.function.searchcustomer;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.google.gson.Gson;
import com.quanotor.customer.R;
import com.quanotor.customer.function.customerdetail.CustomerDetailsFragment;
import com.quanotor.module_base.utils.JsonUtils;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqSearchCustomer;
import com.quanotor.partner.common_lib.ResSearchCustomer;
import com.quanotor.partner.common_lib.SearchHistoryBean;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.RequestSender;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.widget.timeselector.util.StringUtils;
import com.quanotor.partner.dialog.ConfirmDialog;
import com.quanotor.partnerui.dialog.listener.ButtonAction;
import com.quanotor.partnerui.searchbox.InputSearchBox;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 *搜索客户
 */
@Route(path = "/SearchCustomerFragment/SearchCustomerFragment")
public class SearchCustomerFragment extends BaseFragment{

    private InputSearchBox searchBox;
    private View cancelView;
    private ListView historyListView;
    private ListView resultListView;
    /**
     * Displayed history with the newest entry at index 0; onSearch keeps it to at most 10 items.
     */
    private List<SearchHistoryBean> historyList = new ArrayList<>();
    /**
     * Latest instant results; indexes match resultListView positions because that list has no
     * header.
     */
    private List<ResSearchCustomer.ListBean> resultList = new ArrayList<>();
    private SearchHistoryAdapter historyAdapter;
    private SearchResultAdapter resultAdapter;
    private RelativeLayout emptyView;
    private View headerView;
    /**
     * Callback of the most recent instant search, or null before the first one.
     */
    private SearchCallback searchCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_customer;
    }

    @Override
    protected void initView() {
        searchBox = (InputSearchBox) findView(R.id.isb_search);
        cancelView = findView(R.id.tv_cancel);
        historyListView = (ListView) findView(R.id.lv_history_customer_search_fragment);
        resultListView = (ListView) findView(R.id.lv_instant_result_customer_search_fragment);
        historyAdapter = new SearchHistoryAdapter(context, historyList);
        resultAdapter = new SearchResultAdapter(context, resultList);
        historyListView.setAdapter(historyAdapter);
        resultListView.setAdapter(resultAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Resizes the window for the soft keyboard, so the lists shrink above it instead of being
        // covered.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setStatusBar(false,R.color.white);
        BarUtils.setStatusBarLightMode(getActivity(),true);
        searchBox.setHint("客户编号、手机、姓名");
        // Null or empty when nothing is stored; historyList then stays empty.
        List<SearchHistoryBean> list = loadHistory();
        // Must come before updateHistoryVisibility, which uses headerView.
        addHistoryHeader();
        if (list != null && list.size() > 0) {
            historyList.clear();
            historyList.addAll(list);
            historyAdapter.notifyDataSetChanged();
        }
        updateHistoryVisibility();
    }

    @Override
    protected void initListener() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        searchBox.setSearchButtonListener(new InputSearchBox.OnSearchListener() {
            @Override
            public void onSearch(String searchKey) {
                KeyboardUtils.hideSoftInput(getActivity());
                // Empty keys are ignored. At 10 entries the in-memory list drops its last entry
                // before inserting at the front, so it stays at 10. It does not check for
                // duplicates, but saveHistory skips keys already stored, so the two lists can
                // differ until the next load.
                if (!StringUtils.isEmpty(searchKey)) {
                    if (historyList.size() >= 10) {
                        historyList.remove(historyList.size() - 1);
                    }
                    historyList.add(0, new SearchHistoryBean(searchKey));
                    historyAdapter.notifyDataSetChanged();
                    // Storing uses a new bean with the same key; saveHistory handles the
                    // de-duplication.
                    saveHistory(new SearchHistoryBean(searchKey));
                    Bundle bundle = new Bundle();
                    bundle.putString("keyword", searchKey);
                    startFragment(SearchCustomerResultFragment.class, bundle);
                }
            }
        });


        historyAdapter.setOnHistoryItemClickListener(new SearchHistoryAdapter.HistoryItemClickListener() {
            @Override
            public void onItemClick(SearchHistoryBean bean) {
                // Tapping a history entry does not change the history order or storage; it fills
                // the box and opens the result screen.
                searchBox.setKey(bean.getKeyWord());
                Bundle bundle = new Bundle();
                bundle.putString("keyword", bean.getKeyWord());
                startFragment(SearchCustomerResultFragment.class, bundle);
            }
        });

        searchBox.setTextChangeListener(new InputSearchBox.OnTextChangeListener() {
            @Override
            public void onTextChanged(String s) {
                // The previous request's callback is unsubscribed before a new one replaces it.
                if (searchCallback != null) {
                    searchCallback.unsubscribe();
                }
                if (!TextUtils.isEmpty(s)) {            //请求接口
                    // Searches with the box's current key rather than s.
                    search(searchBox.getKey());
                } else {
                    updateHistoryVisibility();
                }
            }
        });

        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle=new Bundle();
                // position indexes resultList directly because resultListView has no header view.
                bundle.putString("customer_id",String.valueOf(resultList.get(position).getId()));
                startFragment(CustomerDetailsFragment.class,bundle);
            }
        });

    }

    /**
     * Reads the stored JSON list. It returns without writing if the key is empty or already
     * stored; otherwise it inserts the key at the front and writes back at most the first 10
     * entries. Example: 10 stored keys plus a new one make 11, and the oldest, now at index 10, is
     * dropped.
     */
    private void saveHistory(SearchHistoryBean item) {
        if (StringUtils.isEmpty(item.getKeyWord())) {
            return;
        }
        Gson gson = new Gson();
        List<SearchHistoryBean> history = JsonUtils.parseList(UserUtils.getCustomerSearchHistory(context), SearchHistoryBean.class);
        // If parsing gives null, starts from an empty list.
        if (history == null) {
            history = new ArrayList<>();
        }

        // A key that is already stored keeps its old position; it is not moved to the front.
        for (SearchHistoryBean bean : history) {
            if (bean.getKeyWord().equals(item.getKeyWord())) {
                return;
            }
        }
        history.add(0, item);
        List<SearchHistoryBean> shouldSave;
        if (history.size() > 10) {
            // subList is a view of history; Gson turns it into JSON straight away.
            shouldSave = history.subList(0, 10);
        } else {
            shouldSave = history;
        }
        String string = gson.toJson(shouldSave);
        UserUtils.saveCustomerSearchHistory(context, string);
    }

    /**
     * Removes only the stored copy; callers clear historyList themselves.
     */
    private void clearHistory() {
        UserUtils.clearCustomerSearchHistory(context);
    }

    private List<SearchHistoryBean> loadHistory() {
        return JsonUtils.parseList(UserUtils.getCustomerSearchHistory(context), SearchHistoryBean.class);
    }

    private void addHistoryHeader() {
        // Inflated without a parent, then added as the history list's first row.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_search_history, null);
        if (headerView != null) {
            ImageView historyClear = (ImageView) headerView.findViewById(R.id.iv_clear_search_history);
            historyClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showClearHistoryDialog();
                }
            });
            historyListView.addHeaderView(headerView);
        }
    }

    private void showClearHistoryDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setContent("\n是否删除历史数据?\n")
                .setStyle(1)
                .showTitle(false)
                .setWidthScale(0.8f)
                .setContentTextSize(15)
                .setButtonTexts(new String[]{"取消", "确定"})
                .setButtonTextSizes(new float[]{15})
                .setButtonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
        dialog.show();
        // Buttons map by index: the first, 取消, only dismisses the dialog; the second, 确定, deletes
        // the history.
        dialog.setOnButtonClickListeners(new ButtonAction[]{new ButtonAction() {
                      @Override
                public void onButtonClick() {
                    dialog.dismiss();
                }
            }
                , new ButtonAction() {
                      @Override
                public void onButtonClick() {
                    // Clears storage and the in-memory list, then shows the empty view because
                    // historyList is now empty.
                    clearHistory();
                    historyList.clear();
                    updateHistoryVisibility();
                    dialog.dismiss();
                }
            }});

    }

    /**
     * Builds a request from fixed arguments and the key, and keeps the callback so the next text
     * change can unsubscribe it.
     */
    private void search(final String searchKey) {
        ReqSearchCustomer reqSearchCustomer=new ReqSearchCustomer(1,30,searchKey);
        searchCallback = new SearchCallback();
        RequestSender.searchCustomer(reqSearchCustomer,searchCallback);
    }

    /**
     * Handles instant-search replies using the fragment's views; each search gets its own
     * instance.
     */
    private class SearchCallback extends HttpCallback<ResSearchCustomer>{

        @Override
        public void onSuccess(Response<Bean<ResSearchCustomer>> response) {
        if(response.body().isSuccess()){
            // A null or empty list hides both lists and leaves resultList and the empty view as
            // they were.
            if (response.body().getData().getList() == null || response.body().getData().getList().size() == 0) {
                historyListView.setVisibility(View.GONE);
                resultListView.setVisibility(View.GONE);
            } else {
                resultList.clear();
                resultList.addAll(response.body().getData().getList());
                resultAdapter.notifyDataSetChanged();
                updateResultVisibility();
            }
        }else{
            ToastUtils.showShort(response.body().getMsg());
        }
        }

        @Override
        public void onError(NonoException e) {
            // Errors are only logged; the visible lists stay as they are.
            Logger.log((Object) e.getDisplayMessage());
        }

    }
    /**
     * Shows the history list with its header when historyList has entries, and the empty view
     * otherwise.
     */
    private void updateHistoryVisibility() {
        if (historyList.size() != 0) {
            headerView.setVisibility(View.VISIBLE);
            historyListView.setVisibility(View.VISIBLE);
            resultListView.setVisibility(View.GONE);
            hideEmptyView();
        } else {
            headerView.setVisibility(View.GONE);
            historyListView.setVisibility(View.GONE);
            // The result list is hidden in this branch as well.
            resultListView.setVisibility(View.GONE);
            showEmptyView();
        }
    }

    /**
     * With results, shows them in place of the history; with none, falls back to the history or
     * empty view.
     */
    private void updateResultVisibility() {
        if (resultList.size() != 0) {
            resultListView.setVisibility(View.VISIBLE);
            historyListView.setVisibility(View.GONE);
            hideEmptyView();
        } else {
            updateHistoryVisibility();
        }
    }

    private void showEmptyView() {
        // Looked up on first use.
        if (emptyView == null) {
            emptyView = (RelativeLayout) findView(R.id.rl_empty_customer_search_fragment);
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        // Null means showEmptyView has never run, so there is nothing on screen to hide.
        if (emptyView == null) {
            return;
        }
        emptyView.setVisibility(View.GONE);
    }

}
