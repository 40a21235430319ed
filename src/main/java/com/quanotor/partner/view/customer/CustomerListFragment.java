/*
 * Customer management screen: four status tabs with a sliding cursor above a paged pull-to-refresh
 * list of customers. mCurrentBtnIndex is both the selected tab and the customer status sent in
 * each request; switching tabs moves the cursor and reloads page 1. mNextPage holds the page the
 * next load-more asks for, and each response sets whether pulling from the end stays enabled. A
 * customer is removed locally after a successful delete call or on a TimestampHolder event, and
 * listIsEmpty swaps the list and the empty view after every change. Opening the screen also zeroes
 * the IM customer count and posts CustomerEvent(0).
 */
package com.quanotor.partner.view.customer;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivel.im_sdk.ImManager;
import com.ixvivel.im_sdk.model.CustomerEvent;
import com.ixvivel.im_sdk.model.TimestampHolder;
import com.quanotor.partner.R;
import com.quanotor.partner.adapter.CustomerListAdapter;
import com.quanotor.partner.adapter.adapter.CustomerDeleteListener;
import com.quanotor.partner.api.CustomerApi;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.CustomerListBean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqCustomerList;
import com.quanotor.partner.common_lib.ResCId;
import com.quanotor.partner.common_lib.ResultCustomerList;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class CustomerListFragment extends AbsPullRefreshFragment implements View.OnClickListener {

    private ImageView mIvCursor;
    private TextView mTvTabOne;
    private TextView mTvTabTwo;
    private TextView mTvTabThree;
    private TextView mTvTabFour;
    private ImageView mIvBack;
    private FrameLayout mFlRight;
    /**
     * Selected tab, 0 to 3; it starts at 0 to match tab one being marked selected in initData.
     */
    private int mCurrentBtnIndex = 0;
    //游标宽度
    private final int CURSORWIDTH = 100;
    private DisplayMetrics mDisplayMetrice;
    /**
     * Always 1 here; refreshes and tab switches request this page, and a response for page 1
     * replaces the list.
     */
    private int mInitialPage = 1;
    /**
     * Reset to 1 when a page-1 response arrives and incremented after each page that is not the
     * last.
     */
    private int mNextPage = 1;
    private List<CustomerListBean> mList = new ArrayList<>();
    private CustomerListAdapter mAdapter;
    private LinearLayout mTvEmpty;
    private LinearLayout mSearch;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_list;
    }

    @Override
    protected void initView() {
        mIvCursor = (ImageView) findViewById(R.id.iv_customer_list_cursor);
        mTvTabOne = (TextView) findViewById(R.id.tv_customer_one);
        mTvTabTwo = (TextView) findViewById(R.id.tv_customer_two);
        mTvTabThree = (TextView) findViewById(R.id.tv_customer_three);
        mTvTabFour = (TextView) findViewById(R.id.tv_customer_four);
        mIvBack = (ImageView) findViewById(R.id.iv_customer_manager_back);
        mFlRight = (FrameLayout) findViewById(R.id.fl_customer_manager_right);
        mTvEmpty = (LinearLayout) findViewById(R.id.view_tv_loading_msg);
        mSearch = (LinearLayout) findViewById(R.id.customer_list_search);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setVisibleTitleBar(false);

        mDisplayMetrice = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrice);

        ViewGroup.LayoutParams layoutParams = mIvCursor.getLayoutParams();
        layoutParams.width = CURSORWIDTH;
        mIvCursor.setLayoutParams(layoutParams);
        // Centres the cursor under the first tab with no visible motion; on a 1080 px wide screen
        // each tab is 270 px and the offset is (270 - 100) / 2 = 85. The offsets in toggleBtn are
        // measured from the same laid-out position.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, (mDisplayMetrice.widthPixels / 4 - CURSORWIDTH) / 2, 0, 0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(0);
        mIvCursor.startAnimation(translateAnimation);
        mTvTabOne.setSelected(true);
        mAdapter = new CustomerListAdapter(this, mList, new CustomerDeleteListener() {
            @Override
            public void delete(long cId, long secondTime) {
                deleteCustomer(cId, secondTime);
            }
        }, analytics);
        mListView.setAdapter(mAdapter);
        // The badge is cleared before the first page is requested, and the loading view is shown
        // until a response or failure arrives.
        initCustomerNum();
        showInitLoading();
        postCustomerList(mInitialPage);
    }

    /**
     * 消去小红点
     */
    private void initCustomerNum() {
        ImManager.getInstance().setCustomerNumber(0);
        EventBus.getDefault().post(new CustomerEvent(0));
    }

    @Override
    protected void setListener() {
        mTvTabOne.setOnClickListener(this);
        mTvTabTwo.setOnClickListener(this);
        mTvTabThree.setOnClickListener(this);
        mTvTabFour.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mFlRight.setOnClickListener(this);
        mSearch.setOnClickListener(this);
    }

    @Override
    protected PullToRefreshBase.Mode setMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    public void onRefresh() {
        // Both pull directions wait 500 ms before sending the request.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                postCustomerList(mInitialPage);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                postCustomerList(mNextPage);
            }
        }, 500);
    }

    /**
     * 获取数据
     */
    private void postCustomerList(int curPage) {

        ReqCustomerList bean = new ReqCustomerList();
        bean.setCustomerStatus(mCurrentBtnIndex);
        // Captures the tab used for this request so the callback can tell whether the user has
        // since switched tabs.
        final int status = mCurrentBtnIndex;
        bean.setCurrentPage(curPage);

        CustomerApi.getCustomerList(bean, getPhoneState(),
                new BeanSubscriber<ResultCustomerList>() {
                    @Override
                    public void onResponses(Response<Bean<ResultCustomerList>> response) {
                        // A response for a tab that is no longer selected is dropped without
                        // touching the list, the loading view or the refresh state; the failure
                        // path has no such check.
                        if (status != mCurrentBtnIndex) {
                            return;
                        }
                        hideInitLoading();
                        mListView.onRefreshComplete();
                        if (response.body().isSuccess()) {
                            ResultCustomerList customerList = response.body().getData();

                            // A page-1 response replaces the list and restarts paging, so a
                            // refresh or tab switch does not keep old rows.
                            if (customerList.getCurrentPage() == 1) {
                                mList.clear();
                                mNextPage = 1;
                            }
                            if (customerList.getList() != null && customerList.getList().size() > 0) {
                                mList.addAll(customerList.getList());
                            }

                            // With pageNum 3, page 1 sets mNextPage to 2 and page 2 sets it to 3;
                            // page 3 equals pageNum, so only pull-from-start remains and mNextPage
                            // stays 3.
                            if (customerList.getCurrentPage() == customerList.getPageNum()) {
                                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                                mNextPage++;
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShortToast(mContext, response.body().getMsg());
                        }
                        listIsEmpty();
                    }

                    @Override
                    public void onFailures(NonoException nonoException) {
                        hideInitLoading();
                        mListView.onRefreshComplete();
                        LogUtils.handleException(mContext, nonoException);
                        listIsEmpty();
                    }
                });
    }

    /**
     * 判断列表是否有数据
     */
    private void listIsEmpty() {
        if (mAdapter.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvEmpty.getLayoutParams();
            // The empty view is given the screen height minus 300 px; for example, 1920 becomes
            // 1620.
            layoutParams.height = mDisplayMetrice.heightPixels - 300;
            mTvEmpty.setLayoutParams(layoutParams);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mTvEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * 删除客户
     */
    private void deleteCustomer(final long cId, long secondTime) {
        ResCId resCId = new ResCId(cId, secondTime);
        CustomerApi.removeCustomerByCid(resCId, getPhoneState(), new BeanSubscriber<Data>(mContext) {
            @Override
            public void onResponses(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    // Only the first row with the deleted cId is removed; the break is needed
                    // because continuing a for-each after remove would throw
                    // ConcurrentModificationException.
                    for (CustomerListBean bean : mList) {
                        if (bean.getCId() == cId) {
                            mList.remove(bean);
                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    listIsEmpty();
                } else {
                    ToastUtils.showShortToast(mContext, response.body().getMsg());
                }
            }

            @Override
            public void onFailures(NonoException nonoException) {
                LogUtils.handleException(mContext, nonoException);
            }
        });
    }

    /**
     * 切换状态
     */
    private void toggleBtn(int index) {

        mTvTabOne.setSelected(false);
        mTvTabTwo.setSelected(false);
        mTvTabThree.setSelected(false);
        mTvTabFour.setSelected(false);

        // Each tab is a quarter of the screen width; on 1080 px this gives beginPoint 85,
        // secondPoint 355, thirdPoint 625 and forthPoint 895, each the left edge of a 100 px
        // cursor centred in its tab.
        int width = mDisplayMetrice.widthPixels / 4;
        int beginPoint = (width - CURSORWIDTH) / 2;
        int secondPoint = beginPoint + width;
        int thirdPoint = beginPoint + width * 2;
        int forthPoint = beginPoint + width * 3;

        // Stays null when the tapped tab is already selected, and in that case nothing below runs,
        // so there is no animation, no index change and no reload.
        TranslateAnimation translateAnimation = null;
        switch (index) {
            case 0:
                mTvTabOne.setSelected(true);
                if (mCurrentBtnIndex == 1) {
                    translateAnimation = new TranslateAnimation(secondPoint, beginPoint, 0, 0);
                } else if (mCurrentBtnIndex == 2) {
                    translateAnimation = new TranslateAnimation(thirdPoint, beginPoint, 0, 0);
                } else if (mCurrentBtnIndex == 3) {
                    translateAnimation = new TranslateAnimation(forthPoint, beginPoint, 0, 0);
                }

                break;
            case 1:
                mTvTabTwo.setSelected(true);
                if (mCurrentBtnIndex == 0) {
                    translateAnimation = new TranslateAnimation(beginPoint, secondPoint, 0, 0);
                } else if (mCurrentBtnIndex == 2) {
                    translateAnimation = new TranslateAnimation(thirdPoint, secondPoint, 0, 0);
                } else if (mCurrentBtnIndex == 3) {
                    translateAnimation = new TranslateAnimation(forthPoint, secondPoint, 0, 0);
                }
                break;
            case 2:
                mTvTabThree.setSelected(true);
                if (mCurrentBtnIndex == 0) {
                    translateAnimation = new TranslateAnimation(beginPoint, thirdPoint, 0, 0);
                } else if (mCurrentBtnIndex == 1) {
                    translateAnimation = new TranslateAnimation(secondPoint, thirdPoint, 0, 0);
                } else if (mCurrentBtnIndex == 3) {
                    translateAnimation = new TranslateAnimation(forthPoint, thirdPoint, 0, 0);
                }
                break;
            case 3:
                mTvTabFour.setSelected(true);
                if (mCurrentBtnIndex == 0) {
                    translateAnimation = new TranslateAnimation(beginPoint, forthPoint, 0, 0);
                } else if (mCurrentBtnIndex == 1) {
                    translateAnimation = new TranslateAnimation(secondPoint, forthPoint, 0, 0);
                } else if (mCurrentBtnIndex == 2) {
                    translateAnimation = new TranslateAnimation(thirdPoint, forthPoint, 0, 0);
                }
                break;
        }

        // The index changes only after the animation is built, because every case above compares
        // against the old index; fillAfter keeps the cursor at its new offset.
        if (translateAnimation != null) {
            translateAnimation.setFillAfter(true);
            translateAnimation.setDuration(300);
            mIvCursor.startAnimation(translateAnimation);
            mCurrentBtnIndex = index;
            // A tab switch always reloads from page 1 for the new status.
            postCustomerList(mInitialPage);
        }

    }

    @Override
    public void onClick(View v) {
        // Built on every click but filled and sent only by the four tab cases.
        HashMap<String, String> map=new HashMap<>();
        switch (v.getId()) {
            case R.id.customer_list_search:
                go(SearchCustomerFragment.class);
                break;
            case R.id.iv_customer_manager_back:
                getActivity().finish();
                break;
            case R.id.fl_customer_manager_right:
                //进入接收客源
                analytics.track(mContext,"Management_accept_customer");
                go(ReceiveCustomerListFragment.class);
                break;
            case R.id.tv_customer_one:
                map.put("state","no_go");
                analytics.track(mContext,"Customer_management_Choose_state",map);
                toggleBtn(0);
                break;
            case R.id.tv_customer_two:
                map.put("state","have_look");
                analytics.track(mContext,"Customer_management_Choose_state",map);
                toggleBtn(1);
                break;
            case R.id.tv_customer_three:
                map.put("state","transaction_successful");
                analytics.track(mContext,"Customer_management_Choose_state",map);
                toggleBtn(2);
                break;
            case R.id.tv_customer_four:
                map.put("state","invalid");
                analytics.track(mContext,"Customer_management_Choose_state",map);
                toggleBtn(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // The holder's value is compared with each customer's cId; only positive values remove a
        // row, and then only the first match, with the same break as in deleteCustomer.
        if(event instanceof TimestampHolder){
           TimestampHolder timestampHolder=(TimestampHolder)event;
           if(timestampHolder.getValue()>0){
                for (CustomerListBean bean : mList) {
                    if (bean.getCId() == timestampHolder.getValue()) {
                        mList.remove(bean);
                        break;
                    }
                }
                mAdapter.notifyDataSetChanged();
                listIsEmpty();
           }
        }
    }
}
