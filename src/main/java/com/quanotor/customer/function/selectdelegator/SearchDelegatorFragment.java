/*
 * Lets the user look people up by a typed key, fetches the matches page by page with the
 * recommend-user list request, and shows them in a list whose selection the adapter keeps. Each
 * edit of the search box points the shared request at the first page with the new key and reloads.
 * Pull-to-refresh and load-more reuse that same request object, so they follow the last key typed.
 * loadData both fills the shared delegators list and moves the request's current page forward. A
 * row tap whose toggle reports "OK" posts the whole selected map as a SelectedReceiverEvent and
 * closes the activity.
 */
package com.quanotor.customer.function.selectdelegator;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quanotor.customer.R;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqRecommendUserListNew;
import com.quanotor.partner.common_lib.ResRecommendUserListNew;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.event.SelectedReceiverEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.RequestHelper;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.refreshlibrary.smartrefresh.PartnerRefreshLayout;
import com.quanotor.partnerui.defaultview.DefaultViewHelper;
import com.quanotor.partnerui.searchbox.InputSearchBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 搜索经纪人
 */

public class SearchDelegatorFragment extends BaseFragment {

    /**
     * Holds the rows and the selected map; the selected map is what gets posted back when a tap
     * ends the search.
     */
    private DelegatorAdapter adapter;
    /**
     * One request object reused by every load; its current page, search key and office id persist
     * between calls and are changed in place.
     */
    private ReqRecommendUserListNew request;

    /**
     * First page number; new keys, pull-to-refresh and the error-view retry all reset the request
     * to it.
     */
    private final int pageStart = 1;
    private final int pageSize = 30;
    /**
     * Checked by the delayed load-more task before it loads; refresh and the error-view retry set
     * it back to true.
     */
    private boolean hasMore = true;

    private PartnerRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private InputSearchBox searchBox;
    private TextView cancelView;

    /**
     * Backing list handed to the adapter in initData, so it is cleared and appended in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private List<ResRecommendUserListNew.ListBean> delegators = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_delegator;
    }

    @Override
    protected void initView() {
        setStatusBarStyle(false, R.color.white);
        searchBox = (InputSearchBox) findView(R.id.isb_search_fragment_search_delegator);
        searchBox.setHint("输入姓名搜索经纪人");
        // Makes the key field focusable and focuses it so typing can start as soon as the screen
        // opens.
        searchBox.getSearchKeyEditText().setFocusable(true);
        searchBox.getSearchKeyEditText().setFocusableInTouchMode(true);
        searchBox.getSearchKeyEditText().requestFocus();
        // Resizing the window for the soft keyboard keeps the list above the keyboard instead of
        // under it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        cancelView = (TextView) findView(R.id.tv_cancel_fragment_search_delegator);
        refreshLayout = (PartnerRefreshLayout) findView(R.id.prl_fragment_search_delegator);
        recyclerView = (RecyclerView) findView(R.id.rv_fragment_search_delegator);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // With no item animator, selection toggles and full notifyDataSetChanged calls redraw rows
        // without change animations.
        recyclerView.setItemAnimator(null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // No load is started here; the list stays empty until the first non-empty key arrives
        // through the text listener.
        request = new ReqRecommendUserListNew(pageStart, pageSize);
        // Scopes every search to the office id that UserUtils returns for this context.
        request.setOfficeId(UserUtils.getOfficeId(mContext));
        adapter = new DelegatorAdapter(delegators);
        // Starts from the selection passed in under selected_receiver, so rows chosen on the
        // previous screen show as selected; toSelectedMap falls back to an empty map.
        adapter.setSelectedMap(toSelectedMap(getArguments().getSerializable("selected_receiver")));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // toggleSelection returns a status string: "OK" ends the search, and any other
                // text is shown as a toast while the screen stays open.
                String text = SearchDelegatorFragment.this.adapter.toggleSelection(position);
                if ("OK".equals(text)) {
                    // Posts the adapter's whole selected map, not just this row, so the receiver
                    // can replace its selection with it before the activity finishes.
                    EventBus.getDefault().post(new SelectedReceiverEvent(SearchDelegatorFragment.this.adapter.getSelectedMap()));
                    getActivity().finish();
                } else {
                    ToastUtils.showShort(text);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                //refresh datas
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After the 500 ms delay, page and hasMore are reset so loadData(true)
                        // replaces the rows with page one for the current key.
                        request.setCurrentPage(pageStart);
                        hasMore = true;
                        loadData(true);
                    }
                }, 500);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!hasMore) return;
                        // Fetches whatever page the request points at, which the last successful
                        // load advanced.
                        loadData(false);
                    }
                }, 500);
            }
        });
        searchBox.setTextChangeListener(new InputSearchBox.OnTextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                // An empty key clears the rows and skips the request, leaving the request's
                // previous search key in place.
                if (TextUtils.isEmpty(searchBox.getKey())) {
                    delegators.clear();
                    SearchDelegatorFragment.this.adapter.notifyDataSetChanged();
                    return;
                }
                // Each new key restarts at page one, and loadData(true) then replaces the rows
                // instead of appending to results of the previous key.
                request.setCurrentPage(pageStart);
                request.setSearchKey(searchBox.getKey());
                loadData(true);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void loadData(final boolean isRefresh) {
        RequestHelper.getRecommendUserList(request, new HttpCallback<ResRecommendUserListNew>() {
            @Override
            public void onSuccess(Response<Bean<ResRecommendUserListNew>> response) {
                // Assumes the response body is non-null. A body that is not successful shows its
                // message and stops the loading indicators, and the list and page stay as they were.
                if (response.body().isSuccess()) {
                    // getData must be non-null here, since its list and page count are read
                    // without a check.
                    ResRecommendUserListNew resRecommendUserListNew = response.body().getData();
                    if (isRefresh) {
                        // Clearing only after a successful reply keeps the old rows on screen
                        // while a refresh is in flight.
                        delegators.clear();
                        refreshLayout.finishRefresh();
                        //reset the no-more-data state after a refresh
                        refreshLayout.setNoMoreData(false);
                    }
                    if (resRecommendUserListNew.getList() != null) {
                        delegators.addAll(resRecommendUserListNew.getList());
                    }
                    // Example: with a page count of 3, the loads of pages 1 and 2 leave more data
                    // enabled, and the load of page 3 marks no more data.
                    if (request.getCurrentPage() >= resRecommendUserListNew.getPageNum()) {
                        //if pageCurrent >= pagenum which getted from server
                        refreshLayout.setNoMoreData(true);
                    }
                    refreshLayout.finishLoadMore();
                    // Set whenever a successful load leaves the list empty, so the adapter shows
                    // the not-found message instead of a blank list.
                    if (delegators.isEmpty()) {
                        adapter.setEmptyView(DefaultViewHelper.createEmptyView(mContext, "抱歉，暂时没有找到相关人员"));
                    }
                    // The page advances only after a successful reply and never past the page
                    // count: current page 2 of 3 becomes 3 for the next load-more, and 3 of 3
                    // stays 3.
                    if (request.getCurrentPage() < resRecommendUserListNew.getPageNum()) {
                        request.setCurrentPage(request.getCurrentPage() + 1);
                    }
                } else {
                    if (isRefresh) {
                        refreshLayout.finishRefresh();
                    }
                    refreshLayout.finishLoadMore();
                    ToastUtils.showShort(response.body().getMsg());
                }
                // One notify after the if/else covers both branches, including the cleared list on
                // a refresh.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(NonoException e) {
                // A failed refresh clears the rows, so the error view replaces the whole list; a
                // failed load-more keeps the rows already shown.
                if (isRefresh) {
                    delegators.clear();
                    refreshLayout.finishRefresh();
                }
                refreshLayout.finishLoadMore();
                Logger.log((Object) e.getDisplayMessage());
                // Retrying from the error view restarts at page one with the current key, as a
                // pull-to-refresh would; isFastClick drops rapid repeat taps so they start no
                // extra requests.
                adapter.setEmptyView(DefaultViewHelper.createErrorView(mContext, "服务器开小差", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        request.setCurrentPage(pageStart);
                        hasMore = true;
                        loadData(true);
                    }
                }));
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Accepts only a HashMap; null or any other type yields a new empty map. The cast is
     * unchecked, so entry types are not verified here.
     */
    private HashMap<String, String> toSelectedMap(Object obj) {
        if (!(obj instanceof HashMap)) {
            return new HashMap<>();
        }
        HashMap<String, String> map = (HashMap<String, String>) obj;
        return map;
    }
}
