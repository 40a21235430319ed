/*
 * Shows a paged, pull-to-refresh list of the people who liked one circle, whose id comes from the
 * "circleId" argument. initialization sends the circle id and a page number. Its response handler
 * clears the list for page 1, records the page total, turns pull-up off at the last page and
 * appends the page. onRefresh asks again from page 1, and onLoadMore asks for CURRENT_PAGE, which
 * the handler has already moved to the next page. Tapping an avatar opens that user's details.
 */
package com.quanotor.partner.view.circle;

import android.os.Bundle;
import android.view.View;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.circle.CircleLikePeopleAdapter;
import com.quanotor.partner.api.CircleApi;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqCircleClickList;
import com.quanotor.partner.common_lib.ResCircleClickList;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class CircleLikePeopleFragment extends AbsPullRefreshFragment {

    private String CircleID;
    private CircleLikePeopleAdapter mAdapter;
    private List<ResCircleClickList.ListBean> mList = new ArrayList<>();
    /**
     * After each response this holds the next page to ask for. For example, currentPage 1 of 3
     * leaves 2; on the last page it stays equal to the total.
     */
    private int CURRENT_PAGE = 0;
    private int All_CURRENT_PAGE = 0;
    private boolean mIsBottom = false;

    @Override
    protected PullToRefreshBase.Mode setMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle_like_people;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mAdapter = new CircleLikePeopleAdapter(mContext, mList);
        mListView.setAdapter(mAdapter);

        setVisibleBack(true);
        setTitle(R.string.like_people);

        CURRENT_PAGE = 1;
        // The fragment must be opened with arguments holding "circleId"; the same id is reused for
        // every later page.
        CircleID = getArguments().getString("circleId");
        showInitLoading();
        initialization(CircleID, CURRENT_PAGE);

    }


    /**
     * Lets only the first response or failure hide the initial loading view.
     */
    boolean init = true;

    public void initialization(String circleId, int page) {

        ReqCircleClickList bean = new ReqCircleClickList(circleId, page);
        CircleApi.getCircleClickList(getPhoneState(), bean, new BeanSubscriber<ResCircleClickList>() {
            @Override
            public void onResponses(Response<Bean<ResCircleClickList>> response) {
                mListView.onRefreshComplete();
                if (init) {
                    hideInitLoading();
                    init = false;
                }
                // A response that is not successful changes nothing beyond stopping the refresh
                // indicator.
                if (response.body().isSuccess()) {
                    // Checked before CURRENT_PAGE is overwritten, so only a request for page 1
                    // clears the list.
                    if (CURRENT_PAGE == 1) {
                        mList.clear();

                    }
                    All_CURRENT_PAGE = response.body().getData().getPageNum();
                    CURRENT_PAGE = response.body().getData().getCurrentPage();
                    if (CURRENT_PAGE == All_CURRENT_PAGE) {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        mIsBottom = true;
                    } else {
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        mIsBottom = false;
                    }
                    if (CURRENT_PAGE < All_CURRENT_PAGE) {
                        CURRENT_PAGE++;
                    }
                    mList.addAll(response.body().getData().getList());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailures(NonoException e) {
                mListView.onRefreshComplete();
                if (init) {
                    hideInitLoading();
                    init = false;
                }
                // 1000: no network
                if (e.getCode() == 1000) {
                    showMsgPage(getString(R.string.no_network), R.mipmap.no_network);
                }

                LogUtils.handleException(mContext, e);
            }
        });

    }

    @Override
    protected void setListener() {

        // mAdapter is created in initData, so this needs initData to have run first.
        mAdapter.setListener(new CircleLikePeopleAdapter.AvatarClickListener() {
            @Override
            public void onAvatarClick(View v, String ID) {
                Bundle bundle = new Bundle();
                bundle.putString("userId", ID);
                go(PersonalDetailsFragment.class, bundle);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Waits 500 ms, then asks for page 1 again; its response replaces the list.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                CURRENT_PAGE = 1;
                initialization(CircleID, CURRENT_PAGE);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // At the last page a pull-up only stops the refresh indicator and sends no
                // request.
                if (mIsBottom) {
                    mListView.onRefreshComplete();
                } else {
                    initialization(CircleID, CURRENT_PAGE);
                }
            }
        }, 500);

    }
}
