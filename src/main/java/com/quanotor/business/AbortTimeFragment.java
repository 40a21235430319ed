/*
 * Shows a pull-to-refresh list of pending items of one type, read from the fragment arguments, and
 * lets the user open or delete them. loadDealThings fetches one page from the server and either
 * replaces the list (page 1) or appends to it, while nextPage tracks which page a pull-up asks for
 * next. Pull-down, retry and a failed delete all reload from page 1. Item clicks route by the
 * item's type and skip fields to a web page or the customer list, and deletes remove the row
 * locally before the server request is sent.
 */
package com.quanotor.business;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.orhanobut.logger.e;
import com.quanotor.business.customer.customerList.CustomerListFragment;
import com.quanotor.partner.config.ApiConfig;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.DealThingList;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqDealThingMsg;
import com.quanotor.partner.common_lib.ReqDeleteDealMsg;
import com.quanotor.partner.cordova.CordovaWebActivity;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 待办列表
 */
@Route(path = "/AbortTimeFragment/AbortTimeFragment")
public class AbortTimeFragment extends AbsPullRefreshFragment implements AdapterView.OnItemClickListener, DealThingAdapter.ItemDeleteListener {
    /**
     * The adapter is built over this same list instance, so every change is made in place and
     * followed by notifyDataSetChanged.
     */
    private List<DealThingList.DealThingBean> dealThingList = new ArrayList<>();
    private DealThingAdapter adapter;
    /**
     * Never reassigned; the first load, pull-down and retries all request page 1.
     */
    private int startPage = 1;
    /**
     * Page the next pull-up requests. A page 1 load resets it to 1 and any page that returns items
     * adds one: page 1 with items gives 2, page 2 with items gives 3, and an empty page 3 leaves
     * it at 3 so the next pull-up asks for page 3 again.
     */
    private int nextPage = 1;//愈加清单开启页，1
    private int dealType;//待办事类型
    private String name;//标题

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_deal_list;
    }

    @Override
    protected void onViewReady() {

    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        // Both values come from the arguments, so the fragment must be created with a Bundle
        // holding "name" and "type"; dealType is sent with every list request.
        name = getArguments().getString("name");
        dealType = getArguments().getInt("type");
        setTitle(name);
        adapter = new DealThingAdapter(context, dealThingList);
        listView.setAdapter(adapter);
        showLoadingView();
        //获取待办事项
        loadDealThings(startPage, false);
    }

    private void loadDealThings(final int page, boolean b) {//获取待办事项请求
        // When b is true the callback is given the context, otherwise null; only the first load
        // from setupContent passes false, while its own loading view is on screen.
        request.ApiClient.getDealThingList(new ReqDealThingMsg(dealType, page), getRequestTag(), new ResponseCallback<DealThingList>(b ? context : null) {
            @Override
            public void onSuccess(Response<Bean<DealThingList>> response) {
                hideLoadingView();
                listView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    DealThingList data = response.body().getData();
                    // A page 1 result replaces the list instead of appending, which is what makes
                    // pull-down a full refresh.
                    if (page == 1) {
                        dealThingList.clear();
                        nextPage = 1;
                    }
                    if (data.getList() != null && data.getList().size() > 0) {
                        dealThingList.addAll(data.getList());
                        nextPage++;
                    }
                    adapter.notifyDataSetChanged();
                    // The no-data view is shown only when the whole list is empty, so an empty
                    // later page after earlier items leaves the list as it is.
                    if (dealThingList.size() == 0) {
                        showNoDataView(getResources().getString(R.string.no_data));
                    }
                } else {
                    ToastUtils.show(AbortTimeFragment.this.context, response.body().getMsg());
                    // The retry reloads from page 1 even when the failed request was a later page.
                    setRetryListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadDealThings(startPage, true);
                        }
                    });
                }
            }

            @Override
            public void onError(NonoException nono) {
                hideLoadingView();
                listView.onRefreshComplete();
                e.a(nono);
                setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadDealThings(startPage, true);
                    }
                });
            }
        });
    }


    @Override
    protected PullToRefreshBase.Mode getPullMode() {
        // Both directions are enabled, so the list calls onPullDown for a refresh and onPullUp for
        // the next page.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    public void showEmptyView(String msg, int drawableResId) {
        // Whatever drawable the caller passes, the empty view always uses icon_nulldata.
        super.showEmptyView(msg, R.drawable.icon_nulldata);
    }

    @Override
    public void setRetryListener(View.OnClickListener retryListener) {
        super.setRetryListener(retryListener);
    }

    @Override
    protected void bindListeners() {
        listView.setOnItemClickListener(this);
        adapter.setItemDeleteListener(this);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDown() {
        // The reload starts 500 ms after the gesture, posted on the list view so it runs on the UI
        // thread.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDealThings(startPage, true);
            }
        }, 500);
    }

    @Override
    public void onPullUp() {
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Asks for nextPage, which the success handler advances only after a page brings
                // items.
                loadDealThings(nextPage, true);
            }
        }, 500);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//点击待办事项，按类型跳转
        // Click positions are one higher than list indexes here, so position 1 maps to the first
        // item.
        DealThingList.DealThingBean bean = dealThingList.get(position - 1);
        e.b("bean.type" + bean.getType(), new Object[0]);
        // Type 0 opens the customer detail web page for relationId, type 3 the customer list, and
        // type 4 depends on skip; any other type, or a type 4 skip other than 0, 1 or 2, does
        // nothing.
        if (bean.getType() == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "客户详情");
            bundle.putString("url", ApiConfig.getCustomerDetailUrl() + "?customerId=" + bean.getRelationId());
            bundle.putInt("type", 2);
            openActivity(CordovaWebActivity.class, bundle);
        } else if (bean.getType() == 3) {
            openFragment(CustomerListFragment.class);
        } else if (bean.getType() == 4) {
            // Skip 0 opens the list page with no title, skip 1 the same customer detail page as
            // type 0, and skip 2 the detail page keyed by relationId as id.
            if (bean.getSkip() == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("url", ApiConfig.getListPageUrl());
                bundle.putInt("type", 4);
                openActivity(CordovaWebActivity.class, bundle);
            } else if (bean.getSkip() == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("url", ApiConfig.getCustomerDetailUrl() + "?customerId=" + bean.getRelationId());
                bundle.putString("title", "客户详情");
                bundle.putInt("type", 2);
                openActivity(CordovaWebActivity.class, bundle);
            } else if (bean.getSkip() == 2) {
                Bundle bundle = new Bundle();
                bundle.putString("url", ApiConfig.getDetailPageUrl() + "?id=" + bean.getRelationId());
                bundle.putInt("type", 4);
                openActivity(CordovaWebActivity.class, bundle);
            }
        }
    }

    @Override
    public void onItemDelete(int position, DealThingList.DealThingBean bean) {
        // Here the position indexes dealThingList directly, with no offset. The row is removed and
        // the list redrawn before the server answers, so a delete the server rejects still leaves it
        // gone from the screen; a request error reloads the list.
        DealThingList.DealThingBean deleteB = dealThingList.get(position);
        dealThingList.remove(position);
        adapter.notifyDataSetChanged();
        deleteDealThing(deleteB);
    }

    private void deleteDealThing(DealThingList.DealThingBean bean) {
        // Only the item's id is sent; the row is already gone from the list when this request
        // runs.
        request.ApiClient.deleteDealThing(new ReqDeleteDealMsg(bean.getId()), getRequestTag(), new ResponseCallback<Data>(context) {
            @Override
            public void onSuccess(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    ToastUtils.show(AbortTimeFragment.this.context, "删除成功!");
                } else {
                    ToastUtils.show(AbortTimeFragment.this.context, response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException e2) {
                // A failed delete is logged and the list is reloaded so the row shows again.
                e.a((Object) e2.getDisplayMessage());
                loadDealThings(startPage, true);
            }
        });
    }
}
