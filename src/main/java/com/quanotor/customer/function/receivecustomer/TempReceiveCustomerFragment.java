/*
 * Shows one paged, pull-to-refresh list of recommended customers for a single tab, with the tab
 * picked by the type read from ARG_INDEX. loadData builds the query from type and page. Its
 * callback replaces the list on page 1 or appends later pages, advances nextPage, switches the
 * pull mode, posts the pending count and shows empty or error views. Pull-down reloads currentPage
 * and pull-up loads nextPage, each after 500 ms. Item clicks open RecommendDetailFragment with a
 * type code, and bus events reload the list or mark matching items.
 */
package com.quanotor.customer.function.receivecustomer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.customer.function.CustomerListAdapter;
import com.quanotor.customer.function.recommenddetail.RecommendDetailFragment;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqRecommendCustomerList;
import com.quanotor.partner.common_lib.ResRecommendCustomerList;
import com.quanotor.partner.common_lib.ResRecommendListBean;
import com.quanotor.partner.event.CustomerCountEvent;
import com.quanotor.partner.event.RefreshEvent;
import com.quanotor.partner.event.RelationUpdateEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.RequestSender;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

@Route(path = "/TempReceiveCustomerFragment/TempReceiveCustomerFragment")
public class TempReceiveCustomerFragment extends AbsPullRefreshFragment {

    public static final String ARG_INDEX = "index";
    /**
     * Never reassigned here, so refresh, retry and RefreshEvent reloads always request page 1.
     */
    private int currentPage = 1;
    /**
     * Reset to 1 whenever page 1 arrives and advanced by one while more pages remain; pull-up
     * requests this page.
     */
    private int nextPage = 1;
    private List<ResRecommendListBean> dataList = new ArrayList<>();
    private CustomerListAdapter adapter;
    private int type;//0表示待处理,1表示已处理，2表示抄送给我

    @Override
    protected PullToRefreshBase.Mode getMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_temp_receive_customer;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Defaults to 0, the pending tab, when the argument is absent.
        type = getArguments().getInt(ARG_INDEX, 0);
        adapter = new CustomerListAdapter(context, dataList, true);
        refreshListView.setAdapter(adapter);
        // The first load passes false, so HttpCallback gets a null context and only this loading
        // view shows progress.
        showLoadingView();
        loadData(currentPage, false);
    }

    @Override
    protected void initListener() {
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the refresh header, so list items are offset by one: position 1
                // maps to dataList[0].
                if (position < 1) return;//刷新头部的点击
                ResRecommendListBean resRecommendListBean = dataList.get(position - 1);
                Bundle bundle = new Bundle();
                bundle.putString("relationId", String.valueOf(resRecommendListBean.getRelationId()));
                // The pending tab always opens detail type 3. Every other tab, including
                // copied-to-me, opens type 2 for status 1 and type 1 for anything else.
                if (type == 0) {//待处理客户
                    bundle.putInt("type", 3);
                } else {//已处理客户 根据Status判断是通过还是未通过
                    if (resRecommendListBean.getStatus() == 1) {//已处理 通过
                        bundle.putInt("type", 2);
                    } else {
                        bundle.putInt("type", 1);
                    }
                }

                startFragment(RecommendDetailFragment.class, bundle);
            }
        });
    }

    /**
     * 请求数据
     */
    private void loadData(int page, boolean showDialog) {
        ReqRecommendCustomerList reqRecommendCustomerList = new ReqRecommendCustomerList();
        reqRecommendCustomerList.setCurrentPage(page);
        reqRecommendCustomerList.setUserId(UserUtils.getUserId(context));
        //抄送给我的
        if (type == 2) {
            reqRecommendCustomerList.setSearchType(3);
        } else {
            reqRecommendCustomerList.setSearchType(2);
            reqRecommendCustomerList.setStatus(type);
        }

        RequestSender.send(reqRecommendCustomerList, new HttpCallback<ResRecommendCustomerList>(showDialog ? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResRecommendCustomerList>> response) {
                // Loading and refresh indicators are cleared first, so they stop on both success
                // and server error.
                hideLoadingView();
                refreshListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResRecommendCustomerList data = response.body().getData();
                    if (type == 0) {
                        // Only the pending tab posts its total rows, which ReceiveCustomerFragment
                        // shows in the first tab label.
                        EventBus.getDefault().post(new CustomerCountEvent(type, response.body().getData().getAllRows()));
                    }
                    // A response for page 1 replaces the list and restarts paging; later pages are
                    // appended.
                    if (data.getCurrentPage() == 1) {
                        dataList.clear();
                        nextPage = 1;
                    }
                    if (data.getList() != null && data.getList().size() > 0)
                        dataList.addAll(data.getList());
                    // Example with pageNum 3: loading page 1 sets nextPage to 2, and page 2 sets
                    // it to 3. Page 3 reaches pageNum, so only pull-down stays enabled and nextPage
                    // is left unchanged.
                    if (data.getCurrentPage() >= data.getPageNum()) {
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        nextPage++;
                    }
                    adapter.notifyDataSetChanged();
                    // The empty message is chosen by tab type and appears only when no rows are
                    // held after this response.
                    if (dataList.size() == 0) {
                        if (type == 0) {
                            showEmptyView("暂无待处理的客户");
                        } else if (type == 1) {
                            showEmptyView("暂无已处理的客户");
                        } else if (type == 2) {
                            showEmptyView("暂无抄送给我的客户");
                        }
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    // Retry reloads currentPage with a progress dialog.
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(currentPage, true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                hideLoadingView();
                refreshListView.onRefreshComplete();
                Logger.log((Object) exception.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData(currentPage, true);
                    }
                });
            }
        });
    }


    @Override
    public void onRefresh() {
        // Both pull directions wait 500 ms before requesting.
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //下拉
                loadData(currentPage, true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //上拉
                loadData(nextPage, true);
            }
        }, 500);
    }


    @Override
    public void onEventMainThread(Object o) {
        super.onEventMainThread(o);
        if (o instanceof RefreshEvent) {
            // A RefreshEvent reloads from currentPage with a dialog shown.
            loadData(currentPage, true);
        } else if (o instanceof RelationUpdateEvent) {
            //刷新单个item
            RelationUpdateEvent event = (RelationUpdateEvent) o;
            for (ResRecommendListBean bean : dataList) {
                // Relation ids are compared as strings, and every matching bean is set to type 1,
                // duplicates included, before a full redraw.
                if (TextUtils.equals(String.valueOf(bean.getRelationId()), event.getRelationId())) {
                    bean.setType(1);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
