/*
 * Shows the user's followed brokers as a paged pull-to-refresh list, lets the user dial a broker,
 * and opens a broker's details on tap. requestData fetches the page held in currentPage. On page 1
 * it replaces the list, otherwise it appends, and then it uses the server's page info to set
 * currentPage, pageNum and mIsBottom for the next load. onRefresh resets to page 1 while
 * onLoadMore reuses currentPage, so these paging fields are shared by the two gestures and the
 * response handler. Dialing goes through call; when permission is missing, it resumes in
 * onRequestPermissionsResult with the stored number.
 */
package com.quanotor.partner.view.mine.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.phone.PermissionUtil;
import app.phone.PhoneIntentUtil;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.contact.BrokerAdapter;
import com.quanotor.partner.api.UserRequests;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqMyFollowList;
import com.quanotor.partner.common_lib.ResBrokerList;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.view.circle.PersonalDetailsFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ContactsFollowFragment extends AbsPullRefreshFragment implements AdapterView.OnItemClickListener,
        BrokerAdapter.CallListener {
    private BrokerAdapter mAdapter;
    private List<ResBrokerList.ListBean> mList;
    /**
     * Set once the server reports its last page; onLoadMore then only closes the spinner instead
     * of sending a request.
     */
    private boolean mIsBottom = false;
    /**
     * Page to request next; a value of 1 means the next successful response replaces the list
     * instead of appending.
     */
    private int currentPage = 1;
    private int pageNum;
    private View mTvEmpty;

    @Override
    protected PullToRefreshBase.Mode setMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contacts_follow;
    }

    @Override
    protected void initView() {
        mTvEmpty = findViewById(R.id.ll_no_list);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("我的关注");
        mList = new ArrayList<>();
        // mList is handed to the adapter and later changed in place, with notifyDataSetChanged
        // called after each response.
        mAdapter = new BrokerAdapter(mContext, this, mList);
        mListView.setAdapter(mAdapter);
        requestData();
    }

    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(this);
        mAdapter.setCallListener(this);
    }

    /**
     * Swaps the list for the empty view when the adapter has no rows; runs after every response
     * body, successful or not, but not after a network failure.
     */
    private void listIsEmpty() {
        if (mAdapter.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mTvEmpty.setVisibility(View.GONE);
        }
    }

    public void requestData() {
        UserRequests.queryFollowList(getPhoneState(), new ReqMyFollowList(currentPage),
                new BeanSubscriber<ResBrokerList>() {

                    @Override
                    public void onResponses(Response<Bean<ResBrokerList>> response) {
                        mListView.onRefreshComplete();
                        hideInitLoading();
                        if (response.body().isSuccess()) {
                            // Page 1 is a fresh load (first open or pull-down), so old rows are
                            // dropped before the new ones are added.
                            if (currentPage == 1) {
                                mList.clear();
                            }
                            mList.addAll(response.body().getData().getList());
                            currentPage = response.body().getData().getPage().getCurrentPage();
                            pageNum = response.body().getData().getPage().getPageNum();

                            // Example: a response with currentPage 2 and pageNum 3 keeps both pull
                            // directions, and the step below moves currentPage to 3; the next
                            // response reporting 3 of 3 allows only pull-down and sets mIsBottom.
                            if (currentPage == pageNum) {
                                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                mIsBottom = true;
                            } else {
                                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                                mIsBottom = false;
                            }

                            // Advancing here lets onLoadMore call requestData without touching
                            // currentPage; on the last page the counter stays put.
                            if (currentPage < pageNum) {
                                currentPage++;
                            }

                        }
                        mAdapter.notifyDataSetChanged();
                        listIsEmpty();
                    }

                    @Override
                    public void onFailures(NonoException e) {
                        mListView.onRefreshComplete();
                        hideInitLoading();
                        LogUtils.handleException(mContext, e);
                    }
                });
    }

    @Override
    public void onRefresh() {
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The reset happens inside the 500 ms delayed task, right before the reload.
                currentPage = 1;
                requestData();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With the last page already loaded, only the pull gesture is ended and no request
                // is made.
                if (mIsBottom) {
                    mListView.onRefreshComplete();
                } else {
                    requestData();
                }
            }
        }, 500);
    }

    private String phone;
    /**
     * Request code that links the permission request made in call to its result handled below.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 112;

    @Override
    public void call(String phone) {

        //判断手机号是否合法
        if (!phone.matches("^[0-9]+$")) {
            // The pattern needs one or more ASCII digits and nothing else, so an empty string,
            // "+86138" or "138-1" is ignored without feedback.
            return;
        }
        // Kept so onRequestPermissionsResult can dial the same number once permission is granted.
        this.phone = phone;

        if (PermissionUtil.checkCallPhonePermission(mContext)) {
            PhoneIntentUtil.dialNumber(mContext, phone);
        } else {
            //没有权限则申请权限
            String[] requestContactsPermission = PermissionUtil.phoneCallSmsPermissions;
            // Only the second entry of PermissionUtil.phoneCallSmsPermissions is requested.
            requestPermissions(new String[]{requestContactsPermission[1]}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
                boolean requestSuccess = true;
                // Dials only if no returned result is a denial; the first denied entry ends the
                // check.
                for (int index = 0; index < grantResults.length; index++) {
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        requestSuccess = false;
                        break;
                    }
                }
                if (requestSuccess) {
                    PhoneIntentUtil.dialNumber(mContext, phone);
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are offset by one: position 0 is ignored, and position n opens the broker
        // at mList index n - 1.
        if (position > 0) {
            analytics.onEvent(mContext, "Click_head_portrait");
            Bundle bundle = new Bundle();
            bundle.putString("userId", mList.get(position - 1).getId());
            go(PersonalDetailsFragment.class, bundle);
        }
    }


}
