/*
 * Shows a paged, pull-to-refresh list of branches under the id from the arguments. A tap opens the
 * broker list of that branch, and the search box opens broker search for the same id. getMesage
 * loads one page per call, using currentPage as the cursor. Refresh resets it to 1 and each
 * successful response advances it. onLoadMore stops requesting once a response for the last page
 * sets mIsBottom.
 */
package com.quanotor.partner.view.message.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.contact.BranchAdapter;
import com.quanotor.partner.api.CommonRequests;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqBranchs;
import com.quanotor.partner.common_lib.ResBranchs;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.view.mine.fragment.BrokerSearchFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 门店列表
 */

public class BranchFragment extends AbsPullRefreshFragment implements AdapterView.OnItemClickListener {

    private BranchAdapter mAdapter;
    private List<ResBranchs.ListBean> mList;
    private int currentPage = 1;
    /**
     * Total page count from the latest successful response; 0 until one arrives.
     */
    private int pageNum = 0;
    private LinearLayout mLl_BrokerSearch;
    private int id;
    /**
     * True after the last page has loaded; onLoadMore then only ends the pull.
     */
    private boolean mIsBottom = false;

    @Override
    protected PullToRefreshBase.Mode setMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_branch;
    }

    @Override
    protected void initView() {
        mLl_BrokerSearch = (LinearLayout) findViewById(R.id.ll_broker_search);//搜索框
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        setTitle(getArguments().getString("title"));
        id = getArguments().getInt("id", 0);
        mList = new ArrayList<>();
        mAdapter = new BranchAdapter(mContext, mList);
        mListView.setAdapter(mAdapter);
        getMesage();

    }

    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(this);
        mLl_BrokerSearch.setOnClickListener(new View.OnClickListener() {
            //门店搜索
            @Override
            public void onClick(View v) {
                analytics.onEvent(mContext, "Address_search");

                // The search screen receives the same id this list was opened with.
                Bundle args = new BundleBuilder().putInt("id", id).getBundle();
                go(BrokerSearchFragment.class, args);
            }
        });

    }

    /**
     * 门店接口
     */

    public void getMesage() {
        CommonRequests.queryBranchs(new ReqBranchs(currentPage, id), getPhoneState(), new BeanSubscriber<ResBranchs>(mContext) {
            @Override
            public void onResponses(Response<Bean<ResBranchs>> response) {
                mListView.onRefreshComplete();
                if (init) {
                    hideInitLoading();
                    init = false;
                }
                if (response.body().isSuccess()) {
                    // Page 1 replaces the list; any other page is appended.
                    if (currentPage == 1) mList.clear();
                    ResBranchs resBranchs = response.body().getData();
                    mList.addAll(resBranchs.getList());
                    currentPage = resBranchs.getPage().getCurrentPage();
                    pageNum = resBranchs.getPage().getPageNum();
                    // Example: page 3 of 3 allows only pull-down and sets mIsBottom, while page 1
                    // of 3 keeps both directions and moves currentPage to 2 for the next
                    // load-more.
                    if (currentPage == pageNum) {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        mIsBottom = true;
                    } else {
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        mIsBottom = false;
                    }
                    if (currentPage < pageNum)
                        currentPage++;
                }
                // Called for every response, so an unsuccessful body still redraws the current
                // rows.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailures(NonoException e) {
                mListView.onRefreshComplete();
                if (init) {
                    hideInitLoading();
                    // Only a first-load failure with code 1000 swaps in the no-network page; every
                    // failure is passed to the logger.
                    if (e.getCode() == 1000) {
                        showMsgPage(getString(R.string.no_network), R.mipmap.no_network);
                    }
                    init = false;
                }
                LogUtils.handleException(mContext, e);
            }
        });
    }


    @Override
    public void onRefresh() {
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Restarting at page 1 makes the response clear the old rows.
                currentPage = 1;
                getMesage();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsBottom) {
                    mListView.onRefreshComplete();
                } else {
                    getMesage();
                }
            }
        }, 500);
    }

    /**
     * Cleared by the first response or failure so the initial loading view is hidden only once;
     * both callbacks read it.
     */
    boolean init=true;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions run one ahead of mList: position 0 is skipped and position n maps to
        // mList.get(n - 1).
        if (position > 0) {
            ResBranchs.ListBean bean = mList.get(position - 1);
            // AgentFragment reads "title" for its title and "id" as the branch whose brokers it
            // lists.
            go(AgentFragment.class, new BundleBuilder().putString("title", bean.getBranchName()).putInt("id", bean.getId()).getBundle());
        }
    }
}
