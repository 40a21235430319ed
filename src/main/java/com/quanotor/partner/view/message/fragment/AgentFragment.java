/*
 * Shows a paged, pull-to-refresh list of brokers for the id passed in the arguments, and lets the
 * user open a broker's profile or dial a broker's number. initData builds the adapter over mList
 * and starts the first request. getMessage is the only loader, and onRefresh and onLoadMore both
 * call it after a 500 ms delay. currentPage is shared state: refresh resets it to 1 so the
 * response replaces the list, and each successful response advances it so the next load-more asks
 * for the following page. Dialing goes through call, which requests the phone permission when it
 * is missing and dials in onRequestPermissionsResult once it is granted.
 */
package com.quanotor.partner.view.message.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.phone.PermissionUtil;
import app.phone.PhoneIntentUtil;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.contact.BrokerAdapter;
import com.quanotor.partner.api.CommonRequests;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqContacts;
import com.quanotor.partner.common_lib.ResBrokerList;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.view.circle.PersonalDetailsFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 经纪人列表
 */

public class AgentFragment extends AbsPullRefreshFragment implements AdapterView.OnItemClickListener, BrokerAdapter.CallListener {

    private View mTvEmpty;
    private BrokerAdapter mAdapter;
    /**
     * Backing list shared with the adapter by reference; it is changed in place so
     * notifyDataSetChanged picks up the new rows.
     */
    private List<ResBrokerList.ListBean> mList;
    /**
     * Sent with every request; read from the "id" argument, with 0 when the argument is absent.
     */
    private int id;
    /**
     * Page to request next; after a successful response it is the returned page plus one, unless
     * that page was the last.
     */
    private int currentPage = 1;
    private int pageNum;
    /**
     * Set once the server reports the last page, so onLoadMore then only ends the pull instead of
     * requesting.
     */
    private boolean mIsBottom = false;
    /**
     * True until the first response or failure, so the initial loading view is hidden only once.
     */
    boolean init = true;

    @Override
    protected PullToRefreshBase.Mode setMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_agent;
    }

    @Override
    protected void initView() {
        mTvEmpty = findViewById(R.id.ll_no_list);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(getArguments().getString("title"));
        id = getArguments().getInt("id", 0);
        mList = new ArrayList<>();
        mAdapter = new BrokerAdapter(mContext, this, mList);
        mListView.setAdapter(mAdapter);
        getMessage();
    }

    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(this);
        mAdapter.setCallListener(this);
    }


    public void getMessage() {
        CommonRequests.queryContacts(new ReqContacts(currentPage, id), getPhoneState(), new BeanSubscriber<ResBrokerList>() {
            @Override
            public void onResponses(Response<Bean<ResBrokerList>> response) {
                mListView.onRefreshComplete();
                if (init) {
                    hideInitLoading();
                    init = false;
                }
                if (response.body().isSuccess()) {
                    // Page 1 means a first load or a refresh, so old rows are dropped before the
                    // new page is appended.
                    if (currentPage == 1) mList.clear();
                    ResBrokerList resBrokerList = response.body().getData();
                    mList.addAll(resBrokerList.getList());
                    currentPage = resBrokerList.getPage().getCurrentPage();
                    pageNum = resBrokerList.getPage().getPageNum();
                    // Example: a response for page 2 of 5 keeps mode BOTH and moves currentPage to
                    // 3; page 5 of 5 leaves currentPage at 5, allows only pull-down, and marks the
                    // bottom.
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
                // Runs even when isSuccess is false, so the list and the empty view are redrawn
                // from whatever mList holds.
                mAdapter.notifyDataSetChanged();
                listIsEmpty();
            }

            @Override
            public void onFailures(NonoException e) {
                mListView.onRefreshComplete();
                if (init) {
                    hideInitLoading();
                    // A failure with code 1000 during the first load replaces the page with the
                    // no-network message; later failures are only logged.
                    if (e.getCode() == 1000) {
                        showMsgPage(getString(R.string.no_network), R.mipmap.no_network);
                    }
                    init = false;
                }
                LogUtils.handleException(mContext, e);
            }
        });
    }

    private void listIsEmpty() {
        if (mAdapter.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mTvEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        //刷新
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reset before requesting so the response clears mList instead of appending to it.
                currentPage = 1;
                getMessage();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // At the last page no request is made; the pull is simply completed.
                if (mIsBottom) {
                    mListView.onRefreshComplete();
                } else {
                    getMessage();
                }
            }
        }, 500);
    }


    /**
     * Kept so the number can still be dialed after the asynchronous permission result arrives.
     */
    private String phone;
    /**
     * Request code that ties the permission callback back to call.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 112;//第1种拨打权限

    /**
     * @param phone 拨打电话
     */
    @Override
    public void call(String phone) {
        // Anything other than one or more digits, including an empty string, is ignored without
        // feedback.
        if (phone.matches("^[0-9]+$")) {//判断输入的是否为纯数字
            this.phone = phone;
            if (PermissionUtil.checkCallPhonePermission(mContext)) {
                PhoneIntentUtil.dialNumber(mContext, phone);
            } else {
                requestPermissions(new String[]{PermissionUtil.phoneCallSmsPermissions[1]}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS://拨打电话权限
                boolean isRight = true;
                // Every entry must be granted; an empty grantResults leaves isRight true.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        isRight = false;
                        break;
                    }
                }
                if (isRight) {//有权限，拨打电话
                    PhoneIntentUtil.dialNumber(mContext, phone);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions run one ahead of mList indices: position 0 is ignored and position 1 opens
        // mList.get(0).
        if (position > 0) {
            analytics.onEvent(mContext, "Click_head_portrait");

            Bundle bundle = new Bundle();
            bundle.putString("userId", mList.get(position - 1).getId());
            go(PersonalDetailsFragment.class, bundle);
        }
    }
}
