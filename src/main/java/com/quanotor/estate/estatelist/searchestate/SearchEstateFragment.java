/*
 * Runs the estate search screen, where a typed keyword or a tapped history entry becomes the
 * search title of one shared request, and searchEstates sends it and refills the result list on
 * success. Search history is kept twice: the in-memory histories list behind the history ListView,
 * and a JSON list stored through UserUtils. Both lists are capped at 10 entries, newest first, and
 * existing keywords are not moved. The history list and result list swap visibility depending on
 * whether the input is empty and on the request's title when a response arrives. initData depends
 * on the views found in initViews, and onResume and onPause bracket a visit so its length can be
 * reported to analytics.
 */
package com.quanotor.estate.estatelist.searchestate;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.quanotor.estate.R;
import com.quanotor.estate.estatedetail.EstateDetailFragment;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.module_base.utils.JsonUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqSimpleSearchEstate;
import com.quanotor.partner.common_lib.ResSimpleSearchEstate;
import com.quanotor.partner.common_lib.SearchHistoryBean;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.api.BrokerListRequester;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.widget.timeselector.util.StringUtils;
import com.quanotor.partner.dialog.ConfirmDialog;
import com.quanotor.partnerui.dialog.listener.ButtonAction;
import com.quanotor.partnerui.defaultview.DefaultViewHelper;
import com.quanotor.partnerui.searchbox.InputSearchBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

@Route(path = "/estate/homeSearch")
public class SearchEstateFragment extends BaseFragment {
    private InputSearchBox searchBox;
    private TextView cancelView;
    private RecyclerView resultList;
    private SearchEstateAdapter resultAdapter;
    /**
     * Backs resultAdapter and is cleared and refilled in place, so the adapter always sees the
     * current results; item clicks index into it by position.
     */
    private List<ResSimpleSearchEstate> results = new ArrayList<>();
    /**
     * One request object reused for every search; only its search title is changed here, and
     * searchEstates reads it again when the response arrives.
     */
    private ReqSimpleSearchEstate request;
    private ListView historyList;
    private SearchHistoryAdapter historyAdapter;
    /**
     * In-memory copy of the history shown in historyList, kept in step with the stored JSON by the
     * search listener and the clear dialog.
     */
    private List<SearchHistoryBean> histories = new ArrayList<>();
    private View headerView;
    /**
     * Set on each resume so onPause can report the time spent on screen since then.
     */
    private long startTime;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_estate_search;
    }

    @Override
    protected void initViews() {
        searchBox = (InputSearchBox) findView(R.id.isb_search_estate_fragment);
        cancelView = (TextView) findView(R.id.tv_cancel_search_estate_fragment);
        resultList = (RecyclerView) findView(R.id.rv_search_estate_fragment);
        historyList = (ListView) findView(R.id.lv_history);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // ADJUST_RESIZE lets the soft keyboard shrink the layout instead of covering the lists.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initStatusBar(false, R.color.white);
        BarUtils.setStatusBarLightMode(getActivity(),true);
        searchBox.setHint("盘源编号、盘源名称、业主号码");
        request = new ReqSimpleSearchEstate();

        resultAdapter = new SearchEstateAdapter(results);
        resultList.setLayoutManager(new LinearLayoutManager(context));
        resultList.setAdapter(resultAdapter);

        historyAdapter = new SearchHistoryAdapter(context, histories);
        historyList.setAdapter(historyAdapter);

        // The stored history is read once here; the null check covers the case where nothing could
        // be parsed.
        List<SearchHistoryBean> h = loadHistory();
        // The header must exist before the visibility call below and before any listener shows or
        // hides it, so it is built even when there is no history.
        initHeaderView();
        if (null != h && h.size() > 0) {
            histories.clear();
            headerView.setVisibility(View.VISIBLE);
            histories.addAll(h);
            historyList.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
            historyAdapter.notifyDataSetChanged();
        }
    }

    private void initHeaderView() {
        headerView = LayoutInflater.from(context).inflate(R.layout.header_search_history, null);
        if (null != headerView) {
            ImageView clearView = (ImageView) headerView.findViewById(R.id.iv_clear_search_history);
            clearView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Debounces rapid taps so only one confirm dialog opens.
                    if (ClickUtils.isFastClick()) return;
                    showClearHistoryDialog();
                }
            });
            historyList.addHeaderView(headerView);
        }
    }

    private void showClearHistoryDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.content("\n是否删除历史数据?\n")
                .style(1)
                .showTitle(false)
                .widthScale(0.8f)
                .contentTextSize(15)
                .buttonTexts(new String[]{"取消", "确定"})
                .buttonTextSizes(new float[]{15f})
                .buttonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
        dialog.show();
        // Listeners are matched by index to buttonTexts: index 0 is the cancel button and only
        // dismisses, index 1 is the confirm button and clears the history.
        dialog.setOnButtonClickListeners(new ButtonAction[]{new ButtonAction() {
            @Override
            public void onButtonClick() {
                dialog.dismiss();
            }
        }, new ButtonAction() {
            @Override
            public void onButtonClick() {
                // Clears the stored JSON first and then the in-memory list, and switches the
                // screen over to the result list.
                UserUtils.clearSearchHistory(context);
                histories.clear();
                historyList.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
                headerView.setVisibility(View.GONE);
                dialog.dismiss();
            }
        }});
    }

    /**
     * Reads the stored JSON list, returns early if the keyword already appears (existing entries
     * keep their place), prepends the new entry and keeps the first 10. Example: with 10 stored
     * entries a new keyword makes 11, and subList(0, 10) drops the oldest before saving.
     */
    private void saveHistory(SearchHistoryBean history) {
        if (StringUtils.containsSpecialChars(history.getKeyWord())) {
            return;
        }
        Gson gson = new Gson();
        String old = UserUtils.getSearchHistory(context);

        List<SearchHistoryBean> list;
        list = JsonUtils.parseList(old, SearchHistoryBean.class);
        if (null == list) {
            list = new ArrayList<>();
        }
        for (SearchHistoryBean check : list) {
            if (check.getKeyWord().equals(history.getKeyWord())) {
                return;
            }
        }
        list.add(0, history);
        List<SearchHistoryBean> finalHistories = list;
        if (finalHistories.size() > 10) {
            // The subList view is serialized directly, so only the first 10 entries are written.
            finalHistories = finalHistories.subList(0, 10);
        }
        UserUtils.saveSearchHistory(context, gson.toJson(finalHistories));
    }

    @Override
    protected void initListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        searchBox.setSearchButtonListener(new InputSearchBox.OnSearchListener() {
            @Override
            public void onSearch(String text) {
                KeyboardUtils.hideSoftInput(getActivity());
                // Input with special characters is ignored completely: it triggers no search and
                // no history entry.
                if (StringUtils.containsSpecialChars(text)) {
                    return;
                }
                // An empty query clears the results locally and sends no request.
                if (TextUtils.isEmpty(text)) {
                    request.setSearchTitle(null);
                    results.clear();
                    resultAdapter.notifyDataSetChanged();
                } else {
                    request.setSearchTitle(text);
                    // Mirrors saveHistory for the visible list. Example: with 10 entries and a new
                    // keyword, the last entry is removed and the new one inserted at index 0,
                    // leaving 10. A known keyword changes nothing.
                    boolean known = hasHistory(text);
                    if (!known && histories.size() >= 10) {
                        histories.remove(histories.size() - 1);
                    }
                    headerView.setVisibility(View.VISIBLE);
                    if (!known) {
                        histories.add(0, new SearchHistoryBean(text));
                    }
                    historyAdapter.notifyDataSetChanged();
                    // saveHistory checks for duplicates against the stored JSON, not against
                    // histories, so the two lists are only kept aligned by applying the same rules
                    // to both.
                    saveHistory(new SearchHistoryBean(text));
                    searchEstates();
                }
            }
        });
        searchBox.setTextChangeListener(new InputSearchBox.OnTextChangeListener() {
            @Override
            public void onTextChanged2(String newText) {
                //输入框为空的时候显示历史数据
                if (TextUtils.isEmpty(newText)) {
                    // Only an empty input changes visibility here; while text is present the lists
                    // stay as they are until a search response arrives.
                    if (histories.size() > 0) {
                        historyList.setVisibility(View.VISIBLE);
                    } else {
                        historyList.setVisibility(View.GONE);
                    }
                    resultList.setVisibility(View.GONE);
                }
            }
        });
        historyAdapter.setOnHistoryClickListener(new SearchHistoryAdapter.OnHistoryClickListener() {
            @Override
            public void onHistoryClick(SearchHistoryBean history) {
                //搜索历史
                searchBox.setKey(history.getKeyWord());
                // Searching from history reuses the keyword without recording it again or
                // reordering the list.
                request.setSearchTitle(history.getKeyWord());
                searchEstates();
            }
        });
        resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle b = new Bundle();
                // The detail screen receives the estate id as a string under disc_source_id.
                b.putString("disc_source_id", String.valueOf(results.get(position).getId()));
                startFragment(EstateDetailFragment.class, b);
            }
        });

    }

    /**
     * Exact, case-sensitive match against the in-memory list only.
     */
    private boolean hasHistory(String keyWord) {
        for (SearchHistoryBean check : histories) {
            if (keyWord.equals(check.getKeyWord())) {
                return true;
            }
        }
        return false;
    }

    private List<SearchHistoryBean> loadHistory() {
        List<SearchHistoryBean> histories = JsonUtils.parseList(UserUtils.getSearchHistory(context), SearchHistoryBean.class);
        return histories;
    }

    /**
     * On a successful body the results are cleared even if no data comes back. With data,
     * visibility follows the request's current title: a non-empty title shows results, otherwise
     * history. The empty view is attached only when results are visible and empty. A failed body
     * shows its message as a toast, and a transport failure is only logged.
     */
    private void searchEstates() {
        BrokerListRequester.simpleSearchEstate(request, new HttpCallback<ArrayList<ResSimpleSearchEstate>>(context) {
            @Override
            public void onSuccess(Response<Bean<ArrayList<ResSimpleSearchEstate>>> ll) {
                if (ll.body().isSuccess()) {
                    results.clear();
                    resultAdapter.notifyDataSetChanged();
                    if (null != ll.body().getData()) {
                        results.addAll(ll.body().getData());
                        if (!TextUtils.isEmpty(request.getSearchTitle())) {
                            resultList.setVisibility(View.VISIBLE);
                            historyList.setVisibility(View.GONE);
                        } else {
                            resultList.setVisibility(View.GONE);
                            historyList.setVisibility(View.VISIBLE);
                        }
                        if (resultList.getVisibility() == View.VISIBLE && results.size() == 0) {
                            resultAdapter.setEmptyView(DefaultViewHelper.createEmptyView(context, "暂无数据"));
                        }
                        resultAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showShort(ll.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException error) {
                Logger.log((Object) error.getDisplayMessage());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        HashMap map = new HashMap<>();
        // Duration in milliseconds from the most recent onResume to this pause.
        map.put("duration", System.currentTimeMillis() - startTime);
        analytics.trackEventWithParams(context, "Duration_MyProperty_Search", map);
    }
}
