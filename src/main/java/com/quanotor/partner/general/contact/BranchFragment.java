/*
 * Shows a paged list of branches for one area and opens the agent list for a tapped branch. Paging
 * works as in AgentFragment: a response syncs currentPage and pageCount, advances currentPage for
 * the next pull-up, and limits the list to pull-down on the last page. The search bar opens
 * BrokerSearchFragment scoped to the same area. onResume and onPause bracket each visit to report
 * time on screen to analytics.
 */
package com.quanotor.partner.general.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.orhanobut.logger.Logger;
import com.quanotor.module_base.base.BundleBuilder;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqBranchs;
import com.quanotor.partner.common_lib.ResBranchs;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.ContactsOperationApi;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class BranchFragment extends AbsPullRefreshFragment implements AdapterView.OnItemClickListener {


    /**
     * Next page to request, kept one past the server's current page until the last page is
     * reached.
     */
    private int currentPage = 1;
    private int pageCount=0;
    /**
     * When true, onLoadMore stops the spinner instead of requesting.
     */
    private boolean lastPage = false;
    /**
     * Backing list shared with the adapter and mutated in place by loadBranches.
     */
    private List<ResBranchs.ListBean> branches;
    private BranchAdapter adapter;
    private LinearLayout searchLayout;
    /**
     * Area id from the "id" argument, defaulting to 0; used for the branch request and passed on
     * to the search screen.
     */
    private int areaId;

    /**
     * Timestamp in milliseconds set by onResume and read by onPause.
     */
    private long resumeTime;

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_branch;
    }

    @Override
    protected void initViews() {

        // Looked up here and wired in initListeners, so initViews must run first.
        searchLayout = (LinearLayout) findView(R.id.ll_broker_search);
    }

    @Override
    protected void initData(Bundle bundle) {
        setTitle(getArguments().getString("title"));
        areaId = getArguments().getInt("id", 0);
        branches = new ArrayList<>();
        adapter = new BranchAdapter(mContext, branches);
        mListView.setAdapter(adapter);
        showLoadingView();
        loadBranches(false);
    }

    @Override
    protected void initListeners() {
        mListView.setOnItemClickListener(this);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAnalytics.onEvent(mContext, "Address_search");
                // isFromRoot false makes the search screen label branch rows by branch name alone,
                // without the area.
                Bundle args = new BundleBuilder().putInt("id", areaId).putBoolean("isFromRoot", false).build();
                startFragment(BrokerSearchFragment.class, args);
            }
        });
    }

    public void loadBranches(final boolean isShowProgress) {
        ContactsOperationApi.getBranchList(new ReqBranchs(currentPage,areaId), getRequestTag(), new ResponseCallback<ResBranchs>(isShowProgress ? mContext : null) {
            @Override
            public void onSuccess(Response<Bean<ResBranchs>> response) {
                mListView.onRefreshComplete();
                hideLoadingView();
                if (response.body().isSuccess()) {
                    // Page 1 replaces the list; any other page appends.
                    if (currentPage == 1) {
                        branches.clear();
                    }
                    branches.addAll(response.body().getData().getList());
                    // Example: with pageNum 4, a response for page 4 sets lastPage and allows
                    // pull-down only, and currentPage stays 4; a response for page 1 moves
                    // currentPage to 2.
                    currentPage = response.body().getData().getPage().getCurrentPage();
                    pageCount = response.body().getData().getPage().getPageNum();
                    if (currentPage == pageCount) {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        lastPage = true;
                    } else {
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        lastPage = false;
                    }

                    if (currentPage < pageCount) {
                        ++currentPage;
                    }

                    adapter.notifyDataSetChanged();

                    // The empty view appears only when no branch exists after merging.
                    if (branches.size() == 0) {
                        showEmptyView("暂无分行，请联系管理员进行添加");
                    }
                } else {
                    ToastUtils.show(mContext, response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry reloads whatever page currentPage holds, without resetting it
                            // to 1.
                            loadBranches(true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException e) {

                mListView.onRefreshComplete();
                hideLoadingView();
                Logger.d((Object) e.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadBranches(true);
                    }
                });

            }
        });
    }

    @Override
    public void onRefresh() {

        // Delayed 500 ms; currentPage is reset to 1 inside the runnable, so the list is cleared
        // when the response arrives.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                loadBranches(true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lastPage) {
                    mListView.onRefreshComplete();
                } else {
                    loadBranches(true);
                }
            }
        }, 500);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the list header, so position p maps to branches index p-1.
        if (position > 0) {
            ResBranchs.ListBean item = branches.get(position - 1);
            // Analytics label carrying the tapped branch's name.
            Map lab = new HashMap<>();
            lab.put("branch", item.getBranchName());
            mAnalytics.onEventWithParams(mContext, "contacts_click_SecondaryDirectoryAgentContacts", lab);
            // AgentFragment reads exactly these keys: "title" for its title bar and "id" as its
            // branch id.
            Bundle args = new BundleBuilder().putString("title", item.getBranchName()).putInt("id", item.getId()).build();
            startFragment(AgentFragment.class, args);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        final Map label = new HashMap<>();
        // Duration in milliseconds since the last onResume; resumed at 10,000 and paused at 25,000
        // reports 15,000.
        label.put("duration", System.currentTimeMillis() - resumeTime);
        mAnalytics.onEventWithParams(mContext, "contacts_time_SecondaryDirectory", label);
    }
}
