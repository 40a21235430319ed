/*
 * Shows a paged list of users recommended for the customer whose id comes from the arguments.
 * requestDataList fetches one page through CustomerApi into mList, which backs
 * HasReferenceAdapter. A successful first page replaces the list, and later pages append to it.
 * onLoadMore advances mNextPage and onRefresh resets it. A failed load steps mNextPage back so the
 * same page is asked for again. After each response listIsEmpty switches between the list and the
 * empty view.
 */
package com.quanotor.partner.view.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.quanotor.partner.R;
import com.quanotor.partner.api.CustomerApi;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqRecommendedUserList;
import com.quanotor.partner.common_lib.ResRecommendedUserList;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.view.customer.adapter.HasReferenceAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 已推荐客户列表碎片
 */
public class HasReferenceFragment extends AbsPullRefreshFragment {

    /**
     * The first page number. A successful response for this page clears the list before adding
     * rows.
     */
    private int mInitialPage = 1;
    /**
     * The most recently requested page. It is raised before the request and rolled back if that
     * request fails.
     */
    private int mNextPage = 1;

    private HasReferenceAdapter mAdapter;
    private List<ResRecommendedUserList.UsersBean> mList = new ArrayList<ResRecommendedUserList.UsersBean>();
    private LinearLayout mTvEmpty;
    private LinearLayout mContent;
    private long mCustomerId;

    @Override
    protected PullToRefreshBase.Mode setMode() {
        return PullToRefreshBase.Mode.PULL_FROM_END;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_has_reference;
    }

    @Override
    protected void initView() {
        mTvEmpty = (LinearLayout) findViewById(R.id.view_tv_loading_msg);
        mContent = (LinearLayout) findViewById(R.id.ll_content);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("推荐客户列表");
        // Falls back to 0 when no customer id was passed.
        mCustomerId = getArguments().getLong("customer_id", 0);
        mAdapter = new HasReferenceAdapter(mContext, mList);
        mListView.setAdapter(mAdapter);
        requestDataList(mInitialPage);
    }

    //网络获取已推荐客户列表
    private void requestDataList(final int page) {
        ReqRecommendedUserList request = new ReqRecommendedUserList();
        request.setCustomerId(mCustomerId);
        request.setCurrentPage(page);
        CustomerApi.getRecommendedUsers(request, getPhoneState(),
                new BeanSubscriber<ResRecommendedUserList>() {
                    @Override
                    public void onResponses(Response<Bean<ResRecommendedUserList>> response) {
                        hideInitLoading();
                        mListView.onRefreshComplete();
                        if (response.body().isSuccess()) {
                            ResRecommendedUserList data = response.body().getData();
                            // The list is cleared only after a successful first-page response, so
                            // a failed refresh keeps the rows already shown.
                            if (page == mInitialPage) mList.clear();
                            if (data.getUsers() != null && data.getUsers().size() > 0) {
                                mList.addAll(data.getUsers());
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShortToast(mContext, response.body().getMsg());
                            // Example: loading page 3 fails while mNextPage is 3, so it drops to 2
                            // and the next load asks for 3 again. If a refresh has meanwhile reset
                            // mNextPage to 1, the check fails and nothing changes.
                            if (page > mInitialPage && page == mNextPage) mNextPage = page - 1;
                        }
                        // Runs on success and on error, so the empty view also appears when the
                        // first load fails.
                        listIsEmpty();
                    }

                    @Override
                    public void onFailures(NonoException e) {
                        hideInitLoading();
                        mListView.onRefreshComplete();
                        LogUtils.handleException(mContext, e);
                        if (page > mInitialPage && page == mNextPage) mNextPage = page - 1;
                        listIsEmpty();
                    }
                });
    }

    //判断列表是否为空
    private void listIsEmpty() {
        // Both the list and its container are hidden, so only the empty message shows.
        if (mAdapter.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mContent.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mContent.setVisibility(View.VISIBLE);
            mTvEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onRefresh() {
        // Resetting here means the next load-more after a refresh asks for page 2.
        mNextPage = mInitialPage;
        // The request starts 500 ms later, posted on the list view.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //请求第一页
                requestDataList(mInitialPage);
            }
        }, 500L);
    }

    @Override
    public void onLoadMore() {
        // The page advances before the result is known. A failure rolls it back inside
        // requestDataList.
        mNextPage += 1;
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //请求下一页
                requestDataList(mNextPage);
            }
        }, 500L);
    }
}
