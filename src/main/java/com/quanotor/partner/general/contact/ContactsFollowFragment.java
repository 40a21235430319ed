/*
 * Shows a paged, pull-to-refresh list of the brokers the user follows, opens a person's details on
 * tap, and places calls after permission is granted. initViews builds the adapter over the shared
 * brokers list and loads page 1. loadFollowList requests the page held in currentPage, then
 * replaces or appends the results and moves currentPage forward when more pages remain. Pulling
 * down resets currentPage to 1 before reloading, and pulling up loads the next page unless
 * isLastPage is set. callPhone stores the number and asks for the call permission, and
 * handlePermissionResult then dials it.
 */
package com.quanotor.partner.general.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.orhanobut.logger.Logger;
import com.quanotor.module_base.utils.PhoneUtils2;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqMyFollowList;
import com.quanotor.partner.common_lib.ResBrokerList;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.general.personal.PersonalDetailsFragment;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.ContactsOperationApi;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ContactsFollowFragment extends AbsPullRefreshFragment implements AdapterView.OnItemClickListener, AgentAdapter.ContactListener {
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place and never
     * reassigned after initViews.
     */
    private List<ResBrokerList.ListBean> brokers;
    private AgentAdapter followAdapter;
    /**
     * Page number sent with the next request; it is overwritten from the server's page info after
     * each successful load.
     */
    private int currentPage = 1;
    private int totalPages;
    private boolean isLastPage = false;
    /**
     * Request code matched in handlePermissionResult to know the granted permission was for a
     * call.
     */
    private static final int REQUEST_CALL_PHONE = 3645;
    /**
     * Holds the number between callPhone and the permission result, because the request itself
     * does not carry it.
     */
    private String phoneNumber;


    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.BOTH; //设置下拉和上拉刷新都有
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contacts_follow;
    }

    @Override
    protected void onViewReady() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("我的关注");
        brokers = new ArrayList<>();
        followAdapter = new AgentAdapter(context, this, brokers);
        refreshListView.setAdapter(followAdapter);
        showLoadingView();
        // The first load passes false and relies on showLoadingView instead. It requests page 1.
        loadFollowList(false);
    }

    @Override
    protected void bindEvents() {
        refreshListView.setOnItemClickListener(this);
        followAdapter.setContactListener(this);
    }


    public void loadFollowList(final boolean isShowLoading) {
        // The callback receives the context only when isShowLoading is true and null otherwise.
        ContactsOperationApi.getMyFollowList(getRequestTag(), new ReqMyFollowList(currentPage), new ResponseCallback<ResBrokerList>(isShowLoading ? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResBrokerList>> response) {

                // The pull indicator is stopped on both success and failure so the list never
                // stays stuck in a refreshing state.
                refreshListView.onRefreshComplete();
                hideLoadingView();
                if (response.body().isSuccess()) {
                    // Page 1 means a fresh load or pull-down, so old rows are dropped instead of
                    // being duplicated.
                    if (currentPage == 1) {
                        brokers.clear();
                    }
                    brokers.addAll(response.body().getData().getList());
                    currentPage = response.body().getData().getPage().getCurrentPage();
                    totalPages = response.body().getData().getPage().getPageNum();
                    // On the last page, pull-up is switched off and only pull-down remains.
                    if (currentPage >= totalPages) {
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        isLastPage = true;
                    } else {
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        isLastPage = false;
                    }
                    // Example: the server reports page 2 of 3, so the next request asks for 3; it
                    // reports 3 of 3, so currentPage stays 3 and isLastPage is true.
                    if (currentPage < totalPages) {
                        currentPage++;
                    }
                    followAdapter.notifyDataSetChanged();
                    // Shown only when nothing has loaded at all, not when a later page comes back
                    // empty.
                    if (brokers.size() == 0) {
                        showEmptyView("暂无关注的人");
                    }
                } else {
                    com.quanotor.partner.utils.ToastUtils.show(context, response.body().getMsg());
                    // Retry keeps the current currentPage, so it asks again for the same page that
                    // failed.
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadFollowList(true);
                        }
                    });
                }

            }

            @Override
            public void onFailure(NonoException exception) {
                refreshListView.onRefreshComplete();
                hideLoadingView();
                Logger.d((Object) exception.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadFollowList(true);
                    }
                });
            }
        });
    }

    @Override
    public void onRefresh() {
        // currentPage is reset inside the delayed task, so it only changes when the reload
        // actually starts.
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                loadFollowList(true);
            }
        }, 500);

    }

    @Override
    public void onLoadMore() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With no more pages, this only ends the pull-up animation without sending a
                // request.
                if (isLastPage) {
                    refreshListView.onRefreshComplete();
                } else {
                    loadFollowList(true);
                }
            }
        }, 500);
    }

    @Override
    public void callPhone(String phone) {
        // Only strings of digits pass. An empty string or a number with '+', spaces or dashes is
        // dropped with no feedback.
        if (phone.matches("^[0-9]+$")) {
            phoneNumber = phone;
            String[] s = new String[]{"android.permission.CALL_PHONE"};
            requestPermission(s, REQUEST_CALL_PHONE);
        }
    }

    @Override
    public void handlePermissionResult(int requestCode) {
        super.handlePermissionResult(requestCode);
        switch (requestCode) {
            case REQUEST_CALL_PHONE:
                // Uses the number saved by the most recent callPhone call.
                PhoneUtils2.callPhone(context, phoneNumber);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one: position 0 is ignored and position n maps to brokers[n-1],
        // so position 1 opens the first broker.
        if (position > 0) {
            eventTracker.onEvent(context, "Click_head_portrait");
            Bundle bundle = new Bundle();
            bundle.putString("userId", brokers.get(position - 1).getId());
            startFragment(PersonalDetailsFragment.class, bundle);
        }
    }
}
