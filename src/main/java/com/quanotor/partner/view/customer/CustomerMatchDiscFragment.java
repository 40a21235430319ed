/*
 * Shows the houses matched to one customer as a pull-to-refresh list that loads from both ends,
 * and opens a house's detail screen on tap. Each request sends the customer id from the arguments
 * and a page number through CustomerApi.matchCustomerDisc. Successful pages are flattened by
 * dealData into branch title rows followed by their houses and stored in mList, which the adapter
 * shares. mNextPage tracks the last page asked for: refresh resets it to 1, load-more advances it,
 * and a failed later page rolls it back. listIsEmpty runs after every reply to swap between the
 * list and the empty view.
 */
package com.quanotor.partner.view.customer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.quanotor.partner.R;
import com.quanotor.partner.api.CustomerApi;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqCustomerMatchDisc;
import com.quanotor.partner.common_lib.ResCustomerMatchDisc;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.view.customer.adapter.CustomerMatchDiscAdapter;
import com.quanotor.partner.view.housing.DiscSourceDetailFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class CustomerMatchDiscFragment extends AbsPullRefreshFragment {
    private long mCustomerId;
    private int mInitialPage = 1;
    /**
     * Last page requested; pages start at 1, so the first load-more asks for page 2.
     */
    private int mNextPage = 1;
    private View mTvEmpty;
    private CustomerMatchDiscAdapter mAdapter;
    /**
     * Handed to the adapter by reference, so changes appear after notifyDataSetChanged; it holds
     * title rows and house rows mixed together.
     */
    private List<ResCustomerMatchDisc.ListBean.HousesBean> mList = new ArrayList<>();

    @Override
    protected PullToRefreshBase.Mode setMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_match_disc;
    }

    @Override
    protected void initView() {
        mTvEmpty = findViewById(R.id.ll_no_list);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("客配盘");
        // Arguments must be set before this runs; a missing customer_id key reads as 0.
        mCustomerId = getArguments().getLong("customer_id");
        mAdapter = new CustomerMatchDiscAdapter(mContext, mList);
        mListView.setAdapter(mAdapter);
        // The first page loads as soon as data is initialised, before any pull gesture.
        requestDataList(mInitialPage);
    }

    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                // The click position is one past the matching mList index, so every lookup here
                // uses i - 1; the detail screen gets the house id as a string.
                bundle.putString("disc_source_id", String.valueOf(mList.get(i - 1).getHouseId()));
                bundle.putInt("disc_source_from_search", 0);
                // Rows with resultType 0 branch on the owner's user name: the signed-in user's
                // name gives state 0 plus the error user, any other name gives state 1, and an
                // empty name leaves the row unopened with no analytics event. Any other resultType
                // gives state 2.
                if (mList.get(i - 1).getResultType() == 0) {
                    if (!TextUtils.isEmpty(mList.get(i - 1).getUserName())) {
                        if (mList.get(i - 1).getUserName().equals(BaseApplication.instance.getUserName())) {
                            bundle.putInt("disc_source_state", 0);
                            bundle.putString("errorUserName", mList.get(i - 1).getErrorUser());
                        } else {
                            bundle.putInt("disc_source_state", 1);
                        }
                    } else {
                        return;
                    }
                } else {
                    bundle.putInt("disc_source_state", 2);
                }
                analytics.onEvent(mContext, "Click_matching_dick_source");
                go(DiscSourceDetailFragment.class, bundle);
            }
        });
    }

    @Override
    public void onRefresh() {
        mNextPage = 1;
        // The counter resets at once, but the request waits 500 ms on the list's handler and
        // always asks for page 1.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestDataList(mInitialPage);
            }
        }, 500L);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the delayed post; the runnable reads the field when it runs, so it
        // requests the value current at that moment.
        mNextPage++;
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestDataList(mNextPage);
            }
        }, 500L);
    }

    private void requestDataList(final int page) {

        CustomerApi.matchCustomerDisc(new ReqCustomerMatchDisc(mCustomerId, page), getPhoneState(), new BeanSubscriber<ResCustomerMatchDisc>() {
            @Override
            public void onResponses(Response<Bean<ResCustomerMatchDisc>> res) {
                // Loading and the pull indicator are ended first, so they stop whatever the body
                // holds.
                hideInitLoading();
                mListView.onRefreshComplete();
                if (res.body().isSuccess()) {
                    ResCustomerMatchDisc data = res.body().getData();
                    // Only a successful page 1 clears the old rows; a failed refresh keeps what
                    // was shown.
                    if (page == 1) {
                        mList.clear();
                    }
                    if (data.getList() != null && data.getList().size() > 0) {
                        mList.addAll(dealData(data.getList()));
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShortToast(mContext, res.body().getMsg());
                    // A failed later page gives back its number so the next load-more asks for it
                    // again: mNextPage 3 fails, drops to 2, and the next pull raises it to 3. The
                    // page == mNextPage check skips this when a refresh has already reset the
                    // counter.
                    if (page > 1 && page == mNextPage) {
                        mNextPage--;
                    }
                }
                listIsEmpty();
            }

            @Override
            public void onFailures(NonoException error) {
                hideInitLoading();
                mListView.onRefreshComplete();
                LogUtils.handleException(mContext, error);
                // Same rollback as for an unsuccessful body, applied when the call itself fails.
                if (page > 1 && page == mNextPage) {
                    mNextPage--;
                }
                listIsEmpty();
            }
        });
    }

    /**
     * Each group adds a title row with only titleName set, then its houses. For page 1 with branch
     * A holding two houses and branch B one, the result is titleA, h1, h2, titleB, h3.
     */
    private List<ResCustomerMatchDisc.ListBean.HousesBean> dealData(List<ResCustomerMatchDisc.ListBean> data) {
        List<ResCustomerMatchDisc.ListBean.HousesBean> beans = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                ResCustomerMatchDisc.ListBean bean = data.get(i);
                if (bean != null) {
                    // a branch title row is only added when the branch differs from the last loaded item
                    if (mNextPage > 1) {
                        if (!TextUtils.equals(mList.get(mList.size() - 1).getBranchName(), bean.getBranchName())) {
                            ResCustomerMatchDisc.ListBean.HousesBean houseBean = new ResCustomerMatchDisc.ListBean.HousesBean();
                            houseBean.setTitleName(bean.getBranchName());
                            beans.add(houseBean);
                        }
                    } else {
                        ResCustomerMatchDisc.ListBean.HousesBean houseBean = new ResCustomerMatchDisc.ListBean.HousesBean();
                        houseBean.setTitleName(bean.getBranchName());
                        beans.add(houseBean);
                    }
                    // A null houses list still leaves the title row in place.
                    if (bean.getHouses() != null) {
                        beans.addAll(bean.getHouses());
                    }
                }
            }
        }
        return beans;
    }

    private void listIsEmpty() {
        // Checks the adapter rather than mList, and runs after both success and failure so the
        // view matches the data either way.
        if (mAdapter.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mTvEmpty.setVisibility(View.GONE);
        }
    }

}
