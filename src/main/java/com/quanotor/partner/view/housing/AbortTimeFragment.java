/*
 * Shows one category of deal reminders, chosen by the "type" argument, as a paged list that loads
 * the unread page first and read pages on demand. initData(Bundle) sets up the adapter and footer
 * link. The private initData() then fetches a page using type, number and currentPage, appends it
 * to mDealThingBeanList, and sets the footer and pull mode for the current phase. The first unread
 * response also clears that category's badge counter through sendEvent. Tapping a row opens a
 * screen chosen by the row's type and skip values. Deleting removes the row at once and restores
 * it if the request fails.
 */
package com.quanotor.partner.view.housing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvivel.im_sdk.ImManager;
import com.ixvivel.im_sdk.model.MessageCount;
import com.ixvivel.im_sdk.model.ItemIndex;
import com.ixvivel.im_sdk.model.CustomerEvent;
import com.ixvivel.im_sdk.model.TradeReportEvent;
import com.ixvivel.im_sdk.model.UnreadBadge;
import com.ixvivel.im_sdk.util.StringParser;
import com.quanotor.partner.R;
import com.quanotor.partner.adapter.item.DealThingMsgAdapter;
import com.quanotor.partner.api.CustomerApi2;
import com.quanotor.partner.base.AppConstants;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.DealThingList;
import com.quanotor.partner.common_lib.ReqDealThingMsg;
import com.quanotor.partner.common_lib.ReqDeleteDealMsg;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.view.CordovaWebActivity;
import com.quanotor.partner.view.customer.CustomerListFragment;
import com.quanotor.partner.view.customer.ReceiveCustomerListFragment;
import com.quanotor.partner.view.trade.AchievementDetailFragment;
import com.quanotor.partner.view.trade.ChargebackDetailFragment;
import com.quanotor.partner.view.trade.ConsultDetailFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class AbortTimeFragment extends AbsPullRefreshFragment implements AdapterView.OnItemClickListener, DealThingMsgAdapter.DealThingDeleteListener {
    private List<DealThingList.DealThingBean> mDealThingBeanList;
    private DealThingMsgAdapter dealMsgAdapter;
    private LinearLayout mLlNoData;
    private TextView mTvNoData;
    /**
     * Category code sent with each request and compared with ABORT_TIME to CUSTOMER_MSG in
     * sendEvent to pick which counter to clear.
     */
    private int type;
    /**
     * Page index: 0 is the unread page and 1 and up are read pages. It is advanced only by
     * onLoadMore or by the empty-unread fallback.
     */
    private int currentPage = 0;
    /**
     * Footer view holding the "see more" link; it is visible only while the unread page is
     * displayed.
     */
    private View head;
    private TextView mTvMore;
    /**
     * Size of the unread page, recorded on the first page-0 response and sent with every later
     * request. deleteMsg lowers it by one per deleted unread entry.
     */
    private int number = 0;
    /**
     * Rows from the most recent response only; mDealThingBeanList holds all rows loaded so far.
     */
    private List<DealThingList.DealThingBean> oldList;
    private final int ABORT_TIME = 0;
    private final int CONFIRM_REPORT = 1;
    private final int RECE_CUSTOMER = 2;
    private final int RESE_CUSTOMER = 3;
    private final int CUSTOMER_MSG = 4;
    private int unReadNum;
    /**
     * Copy of the rows from the first unread page, used by deleteMsg to tell whether a deleted row
     * counted toward number.
     */
    private List<DealThingList.DealThingBean> mUnreadList = new ArrayList<>();

    /**
     * Both pull directions are requested here, but initData switches the list to DISABLED until a
     * response sets the mode.
     */
    @Override
    protected PullToRefreshBase.Mode setMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_deal_list;
    }

    @Override
    protected void initView() {
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_list);
        mTvNoData = (TextView) findViewById(R.id.tv_no_data);
        head = LayoutInflater.from(mContext).inflate(R.layout.item_foot_abort, null);
        mTvMore = (TextView) head.findViewById(R.id.tv_see_more_old);
    }

    private int isFirst = 1;// 默认从未读开始加载

    @Override
    protected void initData(Bundle savedInstanceState) {
        String name = getArguments().getString("name");
        type = getArguments().getInt("type");
        unReadNum = getArguments().getInt("unReadNum");
        setTitle(name);
        mTvNoData.setText("暂无" + name + "数据");
        ListView listView = (ListView) mListView.getRefreshableView();
        // The footer is added before the adapter is set, which older Android ListView versions
        // require for footer views.
        listView.addFooterView(head);
        mDealThingBeanList = new ArrayList<>();

        dealMsgAdapter = new DealThingMsgAdapter(mContext, mDealThingBeanList);
        mListView.setAdapter(dealMsgAdapter);
        // Pulling stays off until the first response decides whether the footer link or
        // pull-from-end loads more rows.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        initData();
    }

    private void initData() {
        // Each call requests the page in currentPage with the current number; the branches below
        // rely on the values currentPage and isFirst held when the call was made.
        CustomerApi2.saveDealMsg(new ReqDealThingMsg(type, number, currentPage), getPhoneState(), new BeanSubscriber<DealThingList>(mContext) {
            @Override
            public void onResponses(Response<Bean<DealThingList>> response) {
                mListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    LogUtils.logDebug("DealThing", "type==" + type + "-------number==" + number + "----------currentPage==" + currentPage);
                    oldList = response.body().getData().getList();
                    // Only the first unread response, while number is still 0, records the unread
                    // count, keeps a copy for deleteMsg and clears the badge. For example, 3
                    // unread rows set number to 3, and later requests carry 3.
                    if (currentPage == 0 && number == 0) {
                        number = oldList.size();
                        mUnreadList.addAll(oldList);
                        sendEvent();
                    }
                    mDealThingBeanList.addAll(oldList);

                    // If page 0 came back empty, the method calls itself once with currentPage 1.
                    // Setting isFirst to 2 prevents a second fallback, so an empty read page then
                    // shows the empty view.
                    if (mDealThingBeanList.size() == 0 && isFirst == 1) {// 未读没数据，加载已读数据
                        isFirst = 2;
                        currentPage = 1;
                        initData();
                    } else if (mDealThingBeanList.size() == 0 && isFirst != 1) {// 已读没数据，显示暂无数据界面
                        mLlNoData.setVisibility(View.VISIBLE);
                    } else {
                        mLlNoData.setVisibility(View.GONE);
                        head.setVisibility(View.GONE);
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }

                    // This block runs after the one above and overrides it. On the unread page the
                    // footer link is shown and pulling is disabled, so read rows load only through
                    // the link. After the fallback currentPage is already 1, so the footer stays
                    // hidden and pull-from-end is on. For pages above 1 the settings from the
                    // block above stand.
                    if (currentPage == 0 && isFirst == 1) {
                        head.setVisibility(View.VISIBLE);
                        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    } else if (currentPage == 0 && isFirst == 2) {
                        head.setVisibility(View.GONE);
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    } else if (currentPage == 1) {
                        head.setVisibility(View.GONE);
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                    dealMsgAdapter.notifyDataSetChanged();
                } else {
                    // An unsuccessful result shows the error page; its retry repeats the same
                    // request because currentPage and number are unchanged.
                    showErrorPage(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initData();
                        }
                    }, "数据加载失败...");
                }
            }

            @Override
            public void onFailures(NonoException e) {
                // The pull indicator is stopped on request errors too, so it does not stay in its
                // loading state.
                mListView.onRefreshComplete();
                LogUtils.handleException(mContext, e);
            }
        });
    }

    /**
     * 清除消息数
     */
    private void sendEvent() {
        // Each category resets its own ImManager counter to 0 and posts a matching event carrying
        // 0 for badge listeners. A type outside 0 to 4 clears nothing.
        if (type == ABORT_TIME) {
            ImManager.getInstance().setDeliveryDate(0);
            EventBus.getDefault().post(new ItemIndex(0));
        } else if (type == CONFIRM_REPORT) {
            ImManager.getInstance().setTradeReportConfirm(0);
            EventBus.getDefault().post(new TradeReportEvent(0));
        } else if (type == RECE_CUSTOMER) {
            ImManager.getInstance().setCustomerNumber(0);
            EventBus.getDefault().post(new CustomerEvent(0));
        } else if (type == RESE_CUSTOMER) {
            ImManager.getInstance().setAllotCustomer(0);
            EventBus.getDefault().post(new MessageCount(0));
        } else if (type == CUSTOMER_MSG) {
            ImManager.getInstance().setCustomerModify(0);
            EventBus.getDefault().post(new UnreadBadge(0));
        }
    }

    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(this);
        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link takes the same path as pull-from-end, so a tap on the unread page moves
                // currentPage from 0 to 1 and loads read rows.
                onLoadMore();
            }
        });
        dealMsgAdapter.setDeleteListener(this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The page number is advanced inside the delayed task, so currentPage changes only when
        // the request is sent 500 ms later.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage++;
                initData();
            }
        }, 500);
    }

    /**
     * ListView的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is one higher than the data index, so row 1 maps to element 0.
        DealThingList.DealThingBean bean = mDealThingBeanList.get(position - 1);
        LogUtils.logError("bean.type" + bean.getType());
        // The row's type chooses the target screen, and for types 1 and 4 skip chooses among
        // sub-screens. Any other combination leaves the tap without effect.
        if (bean.getType() == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "客户详情");
            bundle.putString("url", AppConstants.getCustomerDetailsUrl() + "?customerId=" + bean.getRelationId());
            bundle.putInt("type", 4);
            go(CordovaWebActivity.class, bundle);

        } else if (bean.getType() == 1) {// 成果或者报备
            if (bean.getSkip() == 0) {
                // 0成果详情
                Bundle bundle = new Bundle();
                // relationId is held as a string and converted with StringParser.toLong before it
                // is passed as the detail id.
                bundle.putLong("achievement_detail_id", StringParser.toLong(bean.getRelationId()));
                go(AchievementDetailFragment.class, bundle);
            } else if (bean.getSkip() == 1) {
                // 1我的业绩
                Bundle bundle = new Bundle();
                bundle.putString("url", AppConstants.getMyPerformanceUrl());
                bundle.putString("title", "我的业绩");
                bundle.putInt("type", 3);
                go(CordovaWebActivity.class, bundle);
            } else if (bean.getSkip() == 2) {
                // 2咨询详情关于报备的状态跳转
                Bundle bundle = new Bundle();
                bundle.putLong("consult_id", StringParser.toLong(bean.getRelationId()));
                go(ConsultDetailFragment.class, bundle);
            } else if (bean.getSkip() == 3) {
                // 3撤口详情
                Bundle bundle = new Bundle();
                bundle.putLong("chargeback_id", StringParser.toLong(bean.getRelationId()));
                go(ChargebackDetailFragment.class, bundle);
            }
        } else if (bean.getType() == 2) {// 新客
            go(ReceiveCustomerListFragment.class);
        } else if (bean.getType() == 3) {
            go(CustomerListFragment.class);
        } else if (bean.getType() == 4) {//客户修改
            if (bean.getSkip() == 0) {//推荐页
                Bundle bundle = new Bundle();
                bundle.putString("url", AppConstants.getRecommendPageUrl());
                bundle.putInt("type", 8);
                go(CordovaWebActivity.class, bundle);
            } else if (bean.getSkip() == 1) {//详情页
                Bundle bundle = new Bundle();
                bundle.putString("url", AppConstants.getCustomerDetailsUrl() + "?customerId=" + bean.getRelationId());
                bundle.putString("title", "客户详情");
                bundle.putInt("type", 4);
                go(CordovaWebActivity.class, bundle);
            } else if (bean.getSkip() == 2) {
                Bundle bundle = new Bundle();
                bundle.putString("url", AppConstants.getProgressDetailUrl() + "?id=" + bean.getRelationId());
                bundle.putInt("type", 8);
                go(CordovaWebActivity.class, bundle);
            }
        }
    }

    /**
     * 删除
     */
    @Override
    public void delete(int position, DealThingList.DealThingBean bean) {
        // The row is removed and redrawn before the server call, and is put back if the call
        // fails.
        DealThingList.DealThingBean thingBean = mDealThingBeanList.get(position);
        mDealThingBeanList.remove(position);
        dealMsgAdapter.notifyDataSetChanged();
        deleteMsg(position, thingBean);
    }

    /**
     * 删除接口
     */
    private void deleteMsg(final int position, final DealThingList.DealThingBean thing) {
        // The delete request is keyed by the bean's id, not by position, so it does not depend on
        // where the row sits in the list now.
        CustomerApi2.deleteDealMsg(new ReqDeleteDealMsg(thing.getId()), getPhoneState(), new BeanSubscriber<Data>(mContext) {
            @Override
            public void onResponses(Response response) {
                // This runs on any response, whether or not the body reports success. Each unread
                // copy with the same id lowers number by one, so two copies lower it by two.
                for (DealThingList.DealThingBean bean : mUnreadList) {
                    if (bean.getId().equals(thing.getId())) {
                        number--;
                    }
                }
            }

            @Override
            public void onFailures(NonoException e) {
                // The index is clamped to the list size because other rows may have been deleted
                // meanwhile. For example, position 5 with 3 rows left puts the row back at index
                // 3, the end.
                mDealThingBeanList.add(Math.min(position, mDealThingBeanList.size()), thing);
                dealMsgAdapter.notifyDataSetChanged();
                LogUtils.handleException(mContext, e);
            }
        });
    }
}
