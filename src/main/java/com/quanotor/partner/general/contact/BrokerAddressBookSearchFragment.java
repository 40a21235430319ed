/*
 * Searches brokers by keyword with pages of 30. Each text change resets the shared request to page
 * 1, unsubscribes the previous callback and starts a new search, or clears the results when the
 * text is empty. SearchCallback fills searchResults, which backs the adapter, and moves the
 * request to the next page while more pages remain. Pull-to-refresh and load-more reuse the same
 * request. Row buttons toggle the follow state, asking for confirmation before an unfollow, or
 * dial the broker after the call permission; tapping a row opens the profile.
 */
package com.quanotor.partner.general.contact;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.module_base.utils.PhoneUtils;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.BrokerContactsBean;
import com.quanotor.partner.common_lib.BrokerContactsSearchBean;
import com.quanotor.partner.common_lib.BrokerContactsSearchReq;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqAddressList;
import com.quanotor.partner.event.SearchKeywordEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.api.CheckEverydayRequestHelper;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.refreshlibrary.smartrefresh.PartnerRefreshLayout;
import com.quanotor.partner.umlibrary.UmengInterface;
import com.quanotor.partnerui.defaultview.DefaultViewHelper;
import com.quanotor.partnerui.dialog.SortDialog;
import com.quanotor.partnerui.dialog.bean.SortItem;
import com.quanotor.partnerui.dialog.listener.OnSortItemClickListener;
import com.quanotor.partnerui.searchbox.InputSearchBox;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 通讯录搜索页
 */
@Route(path = "/contact/array/search")
public class BrokerAddressBookSearchFragment extends BaseFragment {

    private InputSearchBox searchBox;
    private PartnerRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BrokerContactsSearchAdapter adapter;
    /**
     * Ties the checkPermissions call to onPermissionResult.
     */
    private static final int CALL_PHONE_REQUEST_CODE = 345;
    /**
     * Saved when the connect button is tapped and read when the permission result arrives.
     */
    private String phoneNumber;

    /**
     * Holds the keyword and the next page to fetch; SearchCallback advances the page after each
     * successful response.
     */
    private BrokerContactsSearchReq searchRequest;
    /**
     * The latest callback, kept so a new keyword can unsubscribe it before searching again.
     */
    private SearchCallback searchCall;
    /**
     * Paging starts at page 1.
     */
    private final int firstPage = 1;
    private final int pageSize = 30;
    /**
     * Load-more requests are skipped while this is false; refresh and retry set it back to true.
     */
    private boolean canLoadMore = true;
    /**
     * Backing list of the adapter; cleared by refresh responses, by empty text and by failures.
     */
    private List<BrokerContactsBean> searchResults = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_broker_address_book_search;
    }

    @Override
    protected void initView() {
        searchBox = findView(R.id.isb_search);
        refreshLayout = findView(R.id.prl_fragment_broker_address_book_search);
        recyclerView = findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected void initData(Bundle arguments) {
        // Resizes the window for the soft keyboard so the list stays visible above it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setStatusBar(false, R.color.white);
        com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(getActivity(), true);

        searchBox.setHint("姓名、岗位、职级、联系方式");
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BrokerContactsSearchAdapter(searchResults, UserUtils.getUserId(context));
        recyclerView.setAdapter(adapter);

        // Starts at page 1 with 30 results per page; the listeners below rely on it existing.
        searchRequest = new BrokerContactsSearchReq(firstPage, pageSize);
    }

    @Override
    protected void setListeners() {
        //关注,撤销关注
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (R.id.iv_care_about == view.getId()) {
                    final BrokerContactsBean bean = searchResults.get(position);
                    // "1" marks a followed broker, so this branch unfollows after confirmation.
                    if ("1".equals(bean.getMyFollow())) {//已经关注
                        //撤销关注
                        List<SortItem> sortItems = new ArrayList<>();
                        // The dialog has a single confirm option, and touching outside does not
                        // close it.
                        sortItems.add(new SortItem("确定", 0));
                        final SortDialog dialog = new SortDialog(context, sortItems, null);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.layoutAnimation((LayoutAnimationController) null)
                                .titleTextSize(14.0F)
                                .title("确定不在关注此人?").show();
                        dialog.setOnSortItemClickListener(new OnSortItemClickListener() {
                            @Override
                            public void onSortItemClick(AdapterView<?> parent, View view,
                                          SortItem item, int position) {
                                UmengInterface.getAnalytics().onEvent(context, "contacts_click_ThirdlyDirectoryAgentUnFollowing");
                                // The same call handles follow and unfollow; the direction comes
                                // from the current flag, which changes only when the callback
                                // runs.
                                CheckEverydayRequestHelper.changeFollow(new ReqAddressList(bean.getUserId()), new HttpCallback<Data>() {
                                    @Override
                                    public void onResponse(Response<Bean<Data>> response) {
                                        // After a response the row shows not-followed; on failure
                                        // the flag goes back to followed and the error is shown.
                                        bean.setMyFollow("0");
                                        BrokerAddressBookSearchFragment.this.adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailure(NonoException e) {
                                        bean.setMyFollow("1");
                                        BrokerAddressBookSearchFragment.this.adapter.notifyDataSetChanged();
                                        ToastUtils.showShort(e.getDisplayMessage());
                                    }
                                });
                                // The dialog closes right away without waiting for the response.
                                dialog.dismiss();
                            }
                        });

                    } else {//未关注
                        // Follow path: a response marks the broker followed and a failure restores
                        // not-followed and shows the error.
                        CheckEverydayRequestHelper.changeFollow(new ReqAddressList(bean.getUserId()), new HttpCallback<Data>() {
                            @Override
                            public void onResponse(Response<Bean<Data>> response) {
                                bean.setMyFollow("1");
                                BrokerAddressBookSearchFragment.this.adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(NonoException e) {
                                bean.setMyFollow("0");
                                BrokerAddressBookSearchFragment.this.adapter.notifyDataSetChanged();
                                ToastUtils.showShort(e.getDisplayMessage());
                            }
                        });
                    }
                } else if (R.id.iv_connect == view.getId()) {
                    //联系方式
                    if (TextUtils.isEmpty(searchResults.get(position).getTelPhone()) || !searchResults.get(position).getTelPhone().matches("^[0-9]+$")) {
                        return;
                    }
                    // Kept for onPermissionResult, which dials it.
                    phoneNumber = searchResults.get(position).getTelPhone();
                    checkPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, CALL_PHONE_REQUEST_CODE);
                }
            }
        });

        searchBox.setTextChangeListener(new InputSearchBox.OnTextChangeListener() {
            @Override
            public void onTextChanged2(String newText) {
                if (searchCall != null) {
                    // The previous callback is unsubscribed before a new keyword is searched.
                    searchCall.unsubscribe();
                }
                // Each new keyword starts over from page 1.
                searchRequest.setCurrentPage(firstPage);
                searchRequest.setSearchKey(newText);

                adapter.setKeyword(newText);
                // Empty text clears the list without sending a request.
                if (TextUtils.isEmpty(newText)) {
                    //清空数据
                    searchResults.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    searchContacts(true);
                }
            }
        });
        searchBox.setSearchButtonListener(new InputSearchBox.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                // The search button only hides the keyboard, since searching already follows each
                // text change.
                KeyboardUtils.hideSoftInput(getActivity());
            }
        });

        findView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts an empty keyword before closing the activity.
                EventBus.getDefault().post(new SearchKeywordEvent(""));
                getActivity().finish();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The refresh request starts 500 ms after the pull.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh starts over from page 1 and allows load-more again.
                        searchRequest.setCurrentPage(firstPage);
                        canLoadMore = true;
                        searchContacts(true);
                    }
                }, 500);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // When load-more is disallowed, no request is sent.
                        if (!canLoadMore) {
                            return;
                        }
                        searchContacts(false);
                    }
                }, 500);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //打开联系人资料
                if (ClickUtils.isFastClick()) {
                    return;
                }
                analytics.onEvent(context, "contacts_click_ThirdlyDirectoryAgentProfile");
                Bundle bundle = new Bundle();
                // The position indexes searchResults, the list the adapter shows.
                BrokerContactsBean brokerContactsBean = searchResults.get(position);
                ContactStorage.save(context, brokerContactsBean);
                bundle.putString("userId", brokerContactsBean.getUserId());
                startPageWithBundle(context, "/circle/personalList", bundle);
            }
        });
    }

    /**
     * 搜索联系人
     *
     * @param isRefresh 是否从第一页重新加载
     */
    private void searchContacts(boolean isRefresh) {
        // Each search gets a new callback that remembers whether to replace or append, stored so
        // the next keyword can unsubscribe it.
        searchCall = new SearchCallback(isRefresh);
        CheckEverydayRequestHelper.searchBrokerContacts(searchRequest, searchCall);
    }

    /**
     * 搜索结果回调
     */
    private class SearchCallback extends HttpCallback<BrokerContactsSearchBean> {
        private boolean isRefresh;

        public SearchCallback(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void onResponse(Response<Bean<BrokerContactsSearchBean>> response) {
            if (response.body().isSuccess()) {
                BrokerContactsSearchBean bean = response.body().getData();
                // A refresh response replaces the list and clears the no-more-data state before
                // adding the new page.
                if (isRefresh) {
                    searchResults.clear();
                    refreshLayout.finishRefresh();
                    refreshLayout.setNoMoreData(false);
                }
                // A null list adds nothing but still runs the paging checks below.
                if (bean.getList() != null) {
                    searchResults.addAll(bean.getList());
                }
                if (searchResults.isEmpty()) {
                    // The empty view quotes the keyword that produced no results.
                    adapter.setEmptyView(DefaultViewHelper.createEmptyView(context, "暂无符合" + searchRequest.getSearchKey() + "关键字的人员，请检查您的输入是否正确"));
                }
                // getPageNum is treated as the last page: with 3 pages, a response for page 1
                // moves the request to page 2, while a response for page 3 sets no-more-data and
                // keeps the page at 3.
                if(searchRequest.getCurrentPage()>=bean.getPageNum()){
                    refreshLayout.setNoMoreData(true);
                }
                refreshLayout.finishLoadMore();
                if (searchRequest.getCurrentPage() < bean.getPageNum()) {
                    searchRequest.setCurrentPage(searchRequest.getCurrentPage() + 1);
                }
            } else {
                // A server-side error stops both indicators and shows the message, keeping the
                // current results.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                ToastUtils.showShort(response.body().getMsg());
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(NonoException e) {
            // A failed request clears the results and shows an error view whose click retries from
            // page 1.
            searchResults.clear();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            Logger.log((Object) e.getDisplayMessage());
            adapter.setEmptyView(DefaultViewHelper.createErrorView(context, "服务器开小差", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchRequest.setCurrentPage(firstPage);
                    canLoadMore = true;
                    searchContacts(true);
                }
            }));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPermissionResult(int requestCode) {
        super.onPermissionResult(requestCode);
        if (requestCode == CALL_PHONE_REQUEST_CODE) {
            // Dials the number saved when the connect button was tapped.
            PhoneUtils.call(context, phoneNumber);
        }
    }
}
