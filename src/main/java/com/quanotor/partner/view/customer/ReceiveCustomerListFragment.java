/*
 * Shows a pull-to-refresh, paged list of customers waiting to be received, and lets the user
 * accept or reject each pending one. On start it zeroes the IM customer-list number and posts a
 * CustomerCountEvent(0), then loads page 1. getAcceptList fills the shared mList, which the inner
 * ReceiveAdapter renders, and it advances mNextPage for load-more. Accept and reject clicks go
 * through optionAcceptReceive, which reloads from page 1 on a response and unlocks pending rows on
 * failure.
 */
package com.quanotor.partner.view.customer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivel.im_sdk.ImManager;
import com.ixvivel.im_sdk.model.CustomerCountEvent;
import com.quanotor.partner.R;
import com.quanotor.partner.data.IndustryCache;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.api.CustomerApi;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqPage;
import com.quanotor.partner.common_lib.ReqUpdateAccept;
import com.quanotor.partner.common_lib.ResAllIndustry;
import com.quanotor.partner.common_lib.ResultAcceptCustomer;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Desc:接收客户列表页
 */
public class ReceiveCustomerListFragment extends AbsPullRefreshFragment {
    /**
     * Shares mList with the fragment, so notifyDataSetChanged after any change to mList redraws
     * the rows.
     */
    private ReceiveAdapter mAdapter;
    /**
     * Backing list that both this fragment and the adapter use; it is cleared only when a page-1
     * response arrives.
     */
    private List<ResultAcceptCustomer.ListBean> mList = new ArrayList<>();
    /**
     * mNextPage is the page the next load-more asks for; it is reset to mInitialPage on every
     * page-1 response and raised by one after each page that is not the last.
     */
    private int mInitialPage = 1;
    private int mNextPage = mInitialPage;

    @Override
    protected PullToRefreshBase.Mode setMode() {
        // BOTH allows pull-down refresh and pull-up load-more; getAcceptList narrows this to
        // PULL_FROM_START on the last page.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_receive_customer;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("接收客户");
        // Zeroes the IM customer-list number and tells EventBus subscribers the count is 0 as soon
        // as this page opens.
        ImManager.getInstance().setCustomerListNumber(0);
        EventBus.getDefault().post(new CustomerCountEvent(0));
        // Message and value passed to the base class for an empty list.
        showListPageMsg("暂无需要接收的客户", 0);
        mAdapter = new ReceiveAdapter(mContext, mList);
        mListView.setAdapter(mAdapter);
        showInitLoading();
        // First load always asks for page 1, so the response takes the clear-and-reset branch in
        // getAcceptList.
        getAcceptList(mInitialPage);
    }

    @Override
    protected void setListener() {
    }

    /**
     * 请求接受客户数据的列表
     *
     * @param page
     */
    private void getAcceptList(final int page) {
        // Both callbacks hide the initial loading view and end the refresh animation, so the list
        // never stays in a loading state whichever way the call ends.
        CustomerApi.getCustomerPage(new ReqPage(page), getPhoneState(), new BeanSubscriber<ResultAcceptCustomer>() {
            @Override
            public void onResponses(Response<Bean<ResultAcceptCustomer>> response) {
                hideInitLoading();
                mListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResultAcceptCustomer customer = response.body().getData();
                    // A page-1 response replaces the list rather than appending, which makes
                    // pull-down refresh and reloads after accept or reject start over.
                    if (customer.getCurrentPage() == 1) {
                        mList.clear();
                        mNextPage = mInitialPage;
                    }
                    // An empty or null page adds nothing, but the mode and page logic below still
                    // run.
                    if (customer.getList() != null && customer.getList().size() > 0)
                        mList.addAll(customer.getList());

                    /* 如果当前请求的页数等于总页数，则不再允许上拉加载*/
                    if (customer.getCurrentPage() == customer.getPageNum()) {
                        // Example: with pageNum 3, a page 1 response sets mNextPage to 2, page 2
                        // sets it to 3, and page 3 lands here, turning off pull-up while mNextPage
                        // stays 3.
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        mNextPage++;
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // The server message is shown and the list is left unchanged when the response
                    // is not a success.
                    ToastUtils.showToast(mContext, response.body().getMsg(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailures(NonoException e) {
                hideInitLoading();
                mListView.onRefreshComplete();
                LogUtils.handleException(mContext, e);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Each request is posted 200 ms later on the list view's queue, not sent at once.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getAcceptList(mInitialPage);
            }
        }, 200);
    }


    @Override
    public void onLoadMore() {
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Asks for the page stored by the last successful response, not one counted from
                // the list size.
                getAcceptList(mNextPage);
            }
        }, 200);
    }

    /**
     * 操作接受客户
     */
    private void optionAcceptReceive(ReqUpdateAccept update) {
        // Unlike the list request, this subscriber is built with mContext.
        CustomerApi.updateAccept(update, getPhoneState(), new BeanSubscriber<Data>(mContext) {

            @Override
            public void onResponses(Response<Bean<Data>> response) {
                ToastUtils.showShortToast(mContext, response.body().getMsg());
                // Any response, success or not, shows its message and reloads from page 1, so the
                // row's status and option come back from the server.
                getAcceptList(mInitialPage);
            }

            @Override
            public void onFailures(NonoException e) {
                LogUtils.handleException(mContext, e);
                // Resets every row that is still pending (status 0) and has an option set, not
                // only the row that was clicked, so all their buttons become enabled again.
                for (ResultAcceptCustomer.ListBean item : mList) {
                    if (item.getStatus() == 0 && item.getOption() != 0) item.setOption(0);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the cached industry list that bindView uses to look up names when the fragment is
        // destroyed.
        IndustryCache.getInstance().clear();//清楚缓存数据
    }

    /**
     * Inner class so it can use mContext, getResources and optionAcceptReceive from the fragment.
     */
    class ReceiveAdapter extends BaseListAdapter<ResultAcceptCustomer.ListBean> {

        public ReceiveAdapter(Context context, List<ResultAcceptCustomer.ListBean> list) {
            super(context, list);
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_receive_customer, position);
            // The bean comes from the holder's position, and the click listeners below capture it
            // for this bind.
            ResultAcceptCustomer.ListBean bean = getItem(holder.getPosition());

            holder.setText2(R.id.tv_receive_no, bean.getCustomerCode());
            holder.setText2(R.id.tv_receive_name, bean.getCustomerName());
            TextView tvIndustry = holder.getView(R.id.tv_receive_industry);
            // Type 1 shows only the referrer; other types add " | phone" when a referrer phone is
            // present.
            if (bean.getType() == 1) {
                holder.setText2(R.id.tv_receive_recommend, bean.getReferrer());
            } else {
                String referrerPhone = bean.getReferrerPhone();
                if (StringUtils.isEmpty(referrerPhone))
                    holder.setText2(R.id.tv_receive_recommend, bean.getReferrer());
                else
                    holder.setText2(R.id.tv_receive_recommend, bean.getReferrer() + " | " + referrerPhone);
            }

            //没有行业名称时，按行业id从缓存的行业列表中查找名称
            if (TextUtils.isEmpty(bean.getIndustryNew())) {
                // Cleared first so that text left in a recycled view is not taken as a found name
                // by the empty check below.
                tvIndustry.setText("");
                List<ResAllIndustry.IndustriesBean> cachedIndustryList = IndustryCache.getInstance().getIndustries();
                if (cachedIndustryList != null && cachedIndustryList.size() > 0) {
                    loop:
                    for (int i = 0; i < cachedIndustryList.size(); i++) {
                        ResAllIndustry.IndustriesBean industriesBean = cachedIndustryList.get(i);
                        for (int j = 0; j < industriesBean.getSubs().size(); j++) {
                            // Matches the bean's industry id against each sub-industry id; the
                            // labelled break leaves both loops at the first match.
                            if (bean.getIndustry() == industriesBean.getSubs().get(j).getId()) {
                                tvIndustry.setText(industriesBean.getSubs().get(j).getName());
                                break loop;
                            }
                        }
                    }
                }
                // Shown when the cache is empty or no sub-industry id matched.
                if (TextUtils.isEmpty(tvIndustry.getText().toString())) tvIndustry.setText("未填");
            } else {
                tvIndustry.setText(bean.getIndustryNew());
            }

            String strArea;
            if (TextUtils.isEmpty(bean.getReqArea())) {
                strArea = "未填";
            } else if (bean.getReqArea().contains("~")) {
                String str = bean.getReqArea();
                // Example: "50~100" becomes "50㎡~100㎡"; a value with "-" is split the same way,
                // and any other non-empty value just gets "㎡" added.
                String[] area = str.split("~");
                strArea = area[0] + "㎡~" + area[1] + "㎡";
            } else if (bean.getReqArea().contains("-")) {
                String str = bean.getReqArea();
                String[] area = str.split("-");
                strArea = area[0] + "㎡-" + area[1] + "㎡";
            } else {
                strArea = bean.getReqArea() + "㎡";
            }
            holder.setText2(R.id.tv_receive_demand_area, strArea);

            holder.setText2(R.id.tv_receive_time, DateUtil.toRecentDateTime(bean.getAddTime()));
            final TextView reject = holder.getView(R.id.tv_receive_reject);
            final TextView accept = holder.getView(R.id.tv_receive_accept);
            reject.setText("不接收");
            accept.setText("接收");

            TextView tvRejected = holder.getView(R.id.tv_receive_expired);
            // Only status 0 shows the accept and reject buttons. Any other status hides them and
            // shows the status label with its own icon and text.
            if (bean.getStatus() == 0) {
                tvRejected.setVisibility(View.GONE);
                reject.setVisibility(View.VISIBLE);
                accept.setVisibility(View.VISIBLE);
            } else {
                tvRejected.setVisibility(View.VISIBLE);
                reject.setVisibility(View.GONE);
                accept.setVisibility(View.GONE);
                // Status values other than -1, 1, 2 and 3 show the label without changing the text
                // or icon left by the last bind.
                if (bean.getStatus() == -1) {
                    tvRejected.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.customer_expired), null, null);
                    tvRejected.setText("已过期");
                } else if (bean.getStatus() == 1) {
                    tvRejected.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.customer_accept), null, null);
                    tvRejected.setText("已接收");
                } else if (bean.getStatus() == 2) {
                    tvRejected.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.customer_no_accept), null, null);
                    tvRejected.setText("不接收");
                } else if (bean.getStatus() == 3) {
                    tvRejected.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.customer_delete), null, null);
                    tvRejected.setText("已删除");
                }
            }

            // Option 0 means no request is in flight; 1 and 2 mark an accept or reject sent for
            // this row, so its buttons stay disabled even when the row is bound again.
            switch (bean.getOption()) {
                case 0:
                    accept.setEnabled(true);
                    reject.setEnabled(true);
                    break;
                case 1:
                    accept.setEnabled(false);
                    reject.setEnabled(false);
                    break;
                case 2:
                    accept.setEnabled(false);
                    reject.setEnabled(false);
                    break;
            }
            // Built on each bind with this row's customer and relation ids; the click that is used
            // sets its status to 1 for accept or 2 for reject.
            final ReqUpdateAccept option = new ReqUpdateAccept();
            option.setCustomerId(bean.getCustomerId());
            option.setRelationId(bean.getRelationId());
            holder.getView(R.id.tv_receive_accept).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling both buttons and recording the option on the bean blocks a second
                    // tap until the reload or the failure reset.
                    accept.setEnabled(false);
                    reject.setEnabled(false);
                    option.setStatus(1);
                    bean.setOption(1);
                    optionAcceptReceive(option);
                }
            });
            holder.getView(R.id.tv_receive_reject).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    accept.setEnabled(false);
                    reject.setEnabled(false);
                    option.setStatus(2);
                    bean.setOption(2);
                    optionAcceptReceive(option);
                }
            });
            // The listeners are set on every bind, so a recycled view always acts on the bean it
            // currently shows.
            return holder.getConvertView();
        }


    }

}
