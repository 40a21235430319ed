/*
 * Shows one paged, pull-to-refresh list of customer records, chosen by the tab index in ARG_INDEX.
 * loadData builds the request from that index. Its callback either replaces or appends to
 * recommendList, which is shared with the adapter. It then sets the pull mode and advances
 * nextPage, and finally shows an empty or error state as needed. Pull-down requests currentPage,
 * which is only ever 1 here; pull-up requests nextPage. A ReceiveStatusEvent reloads the first
 * page, and a PhoneRecommendEvent marks matching rows. Tapping a row opens RecommendDetailFragment
 * with the row's relationId and an mType chosen from the tab and the row status.
 */
package com.quanotor.business.customer.receivecustomer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.orhanobut.logger.Logger;
import com.quanotor.business.customer.CustomerAdapter;
import com.quanotor.business.customer.recommenddetail.RecommendDetailFragment;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqRecommendCustomerList;
import com.quanotor.partner.common_lib.ResRecommendCustomerList;
import com.quanotor.partner.common_lib.ResRecommendListBean;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.event.ReceiveCountEvent;
import com.quanotor.partner.event.ReceiveStatusEvent;
import com.quanotor.partner.event.PhoneRecommendEvent;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.CustomerApi;
import com.quanotor.partner.http.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class TempReceiveCustomerFragment extends AbsPullRefreshFragment {
    public static final String ARG_INDEX = "index";
    /**
     * Handed to the adapter and changed in place, so every change must be followed by
     * notifyDataSetChanged.
     */
    private List<ResRecommendListBean> recommendList = new ArrayList<>();
    private int currentPage = 1;
    /**
     * Page to ask for on the next pull-up. Trace with 3 pages: page 1 arrives, so nextPage is
     * reset to 1 and then becomes 2; page 2 arrives, so it becomes 3; page 3 equals pageNum, so it
     * is not raised and pull-up is turned off.
     */
    private int nextPage = 1;
    private CustomerAdapter adapter;
    /**
     * 0, 1 or 2, matching the parent's tab order; it defaults to 0 when no index is given.
     */
    private int tabIndex;

    @Override
    protected PullToRefreshBase.Mode getMode() {
        // Starts in both directions; the success callback narrows this to pull-down only on the
        // last page.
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
        tabIndex = getArguments().getInt(ARG_INDEX, 0);
        adapter = new CustomerAdapter(mContext, recommendList, true);
        refreshListView.setAdapter(adapter);
        showLoading();
        // Passes showProgress false because showLoading already covers the first load, so the
        // callback gets a null context.
        loadData(currentPage, false);
    }

    @Override
    protected void bindListeners() {
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //第0项为列表头部
                if (position >= 1) {
                    // Subtract one to skip the header row; for example, position 3 maps to
                    // recommendList.get(2).
                    ResRecommendListBean listBean = recommendList.get(position - 1);
                    Bundle bundle = new Bundle();
                    bundle.putString("relationId", String.valueOf(listBean.getRelationId()));
                    // The pending tab always opens with mType 3. On the other tabs, a row with
                    // status 1 gets 2 and any other status gets 1.
                    if (tabIndex == 0) {
                        bundle.putInt("mType", 3);
                    } else if (listBean.getStatus() == 1) {
                        bundle.putInt("mType", 2);
                    }else {
                        bundle.putInt("mType", 1);
                    }
                    startFragment(RecommendDetailFragment.class, bundle);
                }
            }
        });
    }

    private void loadData(final int currentPage, final boolean showProgress) {

        ReqRecommendCustomerList reqRecommendCustomerList = new ReqRecommendCustomerList();
        reqRecommendCustomerList.setCurrentPage(currentPage);
        reqRecommendCustomerList.setUserId(UserPrefs.getUserId(mContext));
        // The copied-to-me tab uses search type 3 and sends no status. Pending and handled use
        // search type 2 with status equal to the tab index, so 0 is pending and 1 is handled.
        if (tabIndex == 2) {
            reqRecommendCustomerList.setSearchType(3);
        } else {
            reqRecommendCustomerList.setSearchType(2);
            reqRecommendCustomerList.setStatus(tabIndex);
        }

        // A context goes to the callback only when showProgress is true; otherwise null is passed.
        CustomerApi.getRecommendCustomerList(reqRecommendCustomerList, new ResponseCallback<ResRecommendCustomerList>(showProgress ? mContext : null) {

            @Override
            public void onSuccess(Response<Bean<ResRecommendCustomerList>> response) {
                // Both branches stop the loading view and the pull indicator, so neither stays
                // visible after a reply.
                hideLoading();
                refreshListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResRecommendCustomerList responseList = response.body().getData();
                    //获取待处理总条数
                    if(tabIndex == 0){
                        // Only the pending tab reports its total row count;
                        // ReceiveCustomerFragment shows it in the first tab's label.
                        EventBus.getDefault().post(new ReceiveCountEvent(tabIndex,response.body().getData().getAllRows()));
                    }

                    // A page-1 reply replaces the list and restarts paging; any later page is
                    // appended.
                    if (responseList.getCurrentPage() == 1) {
                        recommendList.clear();
                        nextPage = 1;
                    }
                    if (responseList.getList() != null&&responseList.getList().size()>0) {
                        recommendList.addAll(responseList.getList());
                    }

                    // On the last page only pull-down stays enabled. Otherwise both directions are
                    // allowed, and nextPage moves one ahead of the page just loaded.
                    if (responseList.getCurrentPage().equals(responseList.getPageNum())) {
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        nextPage = nextPage + 1;
                    }
                    adapter.notifyDataSetChanged();

                    //没有数据显示空布局
                    if (recommendList.size() == 0) {
                        // The message depends on the tab; any index outside 0 to 2 would show no
                        // empty state.
                        if (tabIndex == 0) {
                            showEmpty("暂无待处理的客户");
                        } else if (tabIndex == 1) {
                            showEmpty("暂无已处理的客户");
                        } else if (tabIndex == 2) {
                            showEmpty("暂无抄送给我的客户");
                        }
                    }

                } else {
                    // The retry action reloads currentPage, with a progress context this time.
                    ToastUtils.showToast(mContext,response.body().getMsg(),0);
                    showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Qualified with the outer class because loadData's own parameter is
                            // also named currentPage.
                            loadData(TempReceiveCustomerFragment.this.currentPage, true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException t) {
                hideLoading();
                refreshListView.onRefreshComplete();
                Logger.d(t.getDisplayMessage());
                showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData(TempReceiveCustomerFragment.this.currentPage, true);
                    }
                });
            }
        });
    }

    @Override
    public void onPullDownToRefresh() {
        // Waits 500 ms before requesting; the callback's onRefreshComplete then ends the pull
        // gesture.
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(currentPage, true);
            }
        }, 500);
    }

    @Override
    public void onPullUpToRefresh() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Requests the page computed by the last successful reply.
                loadData(nextPage, true);
            }
        }, 500);
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if(event instanceof ReceiveStatusEvent){
            // Reloads page 1, which clears and refills the list because the reply's page is 1.
            loadData(currentPage,true);
        }else if(event instanceof PhoneRecommendEvent){
           PhoneRecommendEvent phoneRecommendEvent = (PhoneRecommendEvent) event;
            for (ResRecommendListBean bean :recommendList) {
                // relationId is compared as a string. Every matching row gets type 1, and the list
                // is redrawn once after the loop.
                if(TextUtils.equals(String.valueOf(bean.getRelationId()), phoneRecommendEvent.getRelationId())){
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
