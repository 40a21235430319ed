/*
 * Shows one branch's agents as a paged pull-to-refresh list, with the branch id and title taken
 * from the fragment arguments. initData builds the shared agents list and adapter, then loads page
 * 1. Pulling down resets currentPage to 1 and reloads. Pulling up requests the page that the
 * previous response already advanced currentPage to. Each response replaces or appends rows and
 * syncs the paging fields from the server. A phone tap is stored and dialed once CALL_PHONE is
 * granted, and a row tap opens that agent's personal details.
 */
package com.quanotor.partner.general.contact;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.orhanobut.logger.Logger;
import com.quanotor.module_base.utils.PhoneUtils2;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqContacts;
import com.quanotor.partner.common_lib.ResBrokerList;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.general.personal.PersonalDetailsFragment;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.ContactsOperationApi;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Description: 经纪人界面
 */

public class AgentFragment extends AbsPullRefreshFragment implements AdapterView.OnItemClickListener, AgentAdapter.ContactListener {
    /**
     * Next page to request; after a successful load it is the server's current page plus one,
     * unless that page was the last.
     */
    private int currentPage = 1;
    private int pageCount;
    /**
     * True when the server's current page equals its page count; onLoadMore then only ends the
     * refresh animation.
     */
    private boolean lastPage = false;
    /**
     * Backing list shared with the adapter; loadAgents changes it in place and then notifies the
     * adapter, so it must not be reassigned.
     */
    private List<ResBrokerList.ListBean> agents;
    /**
     * Branch id from the "id" argument, defaulting to 0, sent with every list request.
     */
    private int branchId;
    private AgentAdapter adapter;
    /**
     * Number kept from onPhoneClick until the permission callback dials it.
     */
    private String phone;
    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_agent;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle bundle) {
        // getArguments() must be non-null and carry "title" and "id", as BranchFragment supplies
        // when it opens this screen.
        setTitle(getArguments().getString("title"));
        branchId = getArguments().getInt("id", 0);
        agents = new ArrayList<>();
        adapter = new AgentAdapter(mContext, this, agents);
        // The adapter must be attached before the first load, because the callback only notifies
        // it.
        mListView.setAdapter(adapter);
        showLoadingView();
        // The first load passes false, so the callback gets a null context while showLoadingView
        // is on screen.
        loadAgents(false);
    }

    @Override
    protected void initListeners() {
        mListView.setOnItemClickListener(this);
        // The adapter's contact listener routes phone taps to onPhoneClick.
        adapter.setContactListener(this);
    }

    public void loadAgents(final boolean isShowProgress) {
        ContactsOperationApi.getBrokerList(new ReqContacts(currentPage, branchId), getRequestTag(), new ResponseCallback<ResBrokerList>(isShowProgress ? mContext : null) {
            @Override
            public void onSuccess(Response<Bean<ResBrokerList>> response) {
                mListView.onRefreshComplete();
                hideLoadingView();
                if (response.body().isSuccess()) {
                    // Page 1 means a first load or a refresh, so old rows are dropped; later pages
                    // append.
                    if (currentPage == 1) {
                        agents.clear();
                    }
                    agents.addAll(response.body().getData().getList());
                    // Example: pageCount 3 and a response for page 2 gives lastPage false, mode
                    // BOTH and currentPage 3; the response for page 3 sets lastPage true, allows
                    // pull-down only, and leaves currentPage at 3.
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
                        currentPage++;
                    }

                    adapter.notifyDataSetChanged();

                    // The empty view appears only when no rows exist after the page is merged.
                    if (agents.size() == 0) {
                        showEmptyView("当前分行暂无经纪人");
                    }
                } else {
                    ToastUtils.show(mContext, response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry restarts from page 1 so the list is rebuilt rather than
                            // appended to.
                            currentPage = 1;
                            loadAgents(true);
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
                        currentPage = 1;
                        loadAgents(true);
                    }
                });
            }
        });
    }

    @Override
    public void onRefresh() {
        // The reload runs 500 ms later on the list's queue, and the page is reset inside the
        // runnable, just before the request.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                loadAgents(true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // On the last page no request is made; the pull-up spinner is just stopped.
                if (lastPage) {
                    mListView.onRefreshComplete();
                } else {
                    loadAgents(true);
                }
            }
        }, 500);
    }

    @Override
    public void onPhoneClick(String phone) {
        this.phone = phone;
        // Only all-digit numbers reach the permission check, but the number is stored before the
        // test either way.
        if (phone.matches("^[0-9]+$")) {
            checkPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_REQUEST_CODE);
        }
    }

    /**
     * Must match the case in onPermissionGranted, or a granted permission dials nothing.
     */
    private static final int CALL_PHONE_REQUEST_CODE = 345;

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        switch (requestCode) {
            case CALL_PHONE_REQUEST_CODE:
                PhoneUtils2.call(mContext, phone);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position 0 is the list header
        if (position > 0) {
            mAnalytics.onEvent(mContext, "contacts_click_ThirdlyDirectoryAgentProfile");
            Bundle args = new Bundle();
            // Rows are offset by one header row, so list position p maps to agents index p-1.
            args.putString("userId", agents.get(position - 1).getId());
            startFragment(PersonalDetailsFragment.class, args);
        }


    }
}
