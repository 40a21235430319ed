/*
 * Shows a paged, pull-to-refresh list of circle like and reply messages and opens a circle's
 * details when an entry is tapped. initData reads the pending number from ImManager and calls
 * getMessage. The response handler for getMessage clears that number, posts a ChatTag, sets the
 * list mode from the page totals and appends the page. onRefresh starts again at page 1, while
 * onLoadMore and the footer tap ask for a further page. mPage, count, mIsBottom and loadOldMes are
 * shared state that both the request side and the response handler change.
 */
package com.quanotor.partner.view.circle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvivel.im_sdk.ImManager;
import com.ixvivel.im_sdk.model.ChatTag;
import com.quanotor.partner.R;
import com.quanotor.partner.adapter.circle.DynamicMessageAdapter;
import com.quanotor.partner.api.CircleApi;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqCircleLikes;
import com.quanotor.partner.common_lib.ResCircleLikes;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class CirCleDynamicFragment extends AbsPullRefreshFragment {

    /**
     * Backs the adapter; it is cleared only when a page-1 response arrives, and every other page
     * is appended to it.
     */
    private List<ResCircleLikes.ListBean> mList;
    private DynamicMessageAdapter mAdapter;
    private int mPage = 1;// 当前页
    private int mAllPage = 0;// 总页数
    private boolean mIsBottom = false;
    private ListView listView;
    /**
     * Sent with every request; it starts as ImManager's pending number and becomes 0 after the
     * first successful load of older messages.
     */
    private int count;
    private View footView;
    /**
     * ImManager's time as it stood before this screen's first response; it is handed to the
     * adapter.
     */
    private long time;
    /**
     * Set only by the footer tap and never cleared in this class, so once older messages are asked
     * for, the response handler keeps mPage one ahead and onLoadMore stops incrementing it.
     */
    private boolean loadOldMes = false;

    @Override
    protected PullToRefreshBase.Mode setMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle_dynamic;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("动态消息");

        count = ImManager.getInstance().getNumber();
        mList = new ArrayList<>();
        mAdapter = new DynamicMessageAdapter(mContext, mList);
        // The footer is inflated against the pull-to-refresh container, so it is given AbsListView
        // params before it is placed in the inner ListView.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        footView = LayoutInflater.from(mContext).inflate(R.layout.item_foot_circledynamic, mListView, false);
        footView.setLayoutParams(params);
        // The footer is added to and removed from this inner ListView, not from mListView.
        listView = mListView.getRefreshableView();
        listView.setAdapter(mAdapter);

        getMessage();

    }

    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.logError("position==" + position + ",mlist.size==" + mList.size());
                // Entries are read at position - 1, so position 0 matches no entry; the footer is
                // told by its view, and a second tap before it goes asks for nothing more.
                if (view == footView) {
                    if (loadOldMes) return;
                    analytics.onEvent(mContext, "DynamicMessage_more");
                    loadOldMes = true;
                    mPage++;
                    onLoadMore();
                } else if (position > 0) {
                    analytics.onEvent(mContext, "DynamicMessage_item");
                    if (mList.get(position - 1).getCircleStatus() == 0) {
                        ToastUtils.showShortToast(mContext, getString(R.string.circle_detele));
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("circleId", mList.get(position - 1).getCircleId());
                        if (mList.get(position - 1).getType() == 2) {
                            bundle.putString("from", "dynamic");
                            bundle.putString("replyId", mList.get(position - 1).getReplyerId());
                            bundle.putString("replyName", mList.get(position - 1).getReplyer());
                        } else {
                            bundle.putString("from", "like");
                        }

                        go(CirCleDetailsFragment.class, bundle);
                    }
                }
            }
        });
    }


    /**
     * Only the first response reads and replaces ImManager's time and hides the loading view; a
     * failure hides the loading view but leaves this flag set, so the time swap waits for the next
     * response.
     */
    boolean init = true;

    public void getMessage() {
        ReqCircleLikes bean = new ReqCircleLikes(mPage, count);
        CircleApi.getCircleLikes(getPhoneState(), bean, new BeanSubscriber<ResCircleLikes>() {
            @Override
            public void onResponses(Response<Bean<ResCircleLikes>> response) {
                mListView.onRefreshComplete();
                if (init) {
                    // The old value is read before it is overwritten with the current time, and
                    // setDynamicId later receives that old value.
                    time = ImManager.getInstance().getTime();
                    ImManager.getInstance().setTime(System.currentTimeMillis());
                    hideInitLoading();
                    init = false;
                }
                if (response.body().isSuccess()) {
                    if (loadOldMes) {
                        // After an older-message load succeeds, later requests send count 0 and
                        // the footer is taken away.
                        count = 0;
                        listView.removeFooterView(footView);
                    }
                    // Every successful response zeroes ImManager's pending number and posts a
                    // ChatTag carrying 0 to the EventBus.
                    ImManager.getInstance().setNumber(0);
                    EventBus.getDefault().post(new ChatTag("", 0));
                    if (mPage == 1) {
                        mList.clear();
                        // The footer is added back on page 1 only while no older-message load has
                        // been made; onRefresh and onLoadMore remove it when they send a request.
                        if (!loadOldMes)
                            listView.addFooterView(footView);
                    }
                    // The server's current page replaces mPage; when it equals the page total,
                    // pull-up is turned off and mIsBottom is set.
                    mAllPage = response.body().getData().getPageNum();
                    mPage = response.body().getData().getCurrentPage();
                    if (mPage == mAllPage) {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        mIsBottom = true;
                    } else {
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        mIsBottom = false;
                    }
                    // In older-message mode mPage moves to the next page here. For example,
                    // currentPage 2 of 5 leaves mPage at 3, which onLoadMore then sends unchanged;
                    // at 5 of 5 it stays 5.
                    if (mPage < mAllPage && loadOldMes) {
                        mPage++;
                    }


                    mList.addAll(response.body().getData().getList());
                    LogUtils.logError("mList" + mList.size());
                    mAdapter.setDynamicId(time);
                    mAdapter.notifyDataSetChanged();


                } else {
                    // A failed body only shows its message; the list, page numbers, count and
                    // footer are left as they were.
                    ToastUtils.showShortToast(mContext, response.body().getMsg());
                }


            }

            @Override
            public void onFailures(NonoException e) {
                mListView.onRefreshComplete();
                LogUtils.handleException(mContext, e);
                hideInitLoading();

            }
        });
    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay, page 1 is requested and the footer is removed; the page-1 response
        // clears the list.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPage = 1;
                getMessage();
                listView.removeFooterView(footView);

            }
        }, 500);
    }

    @Override
    public void onLoadMore() {

        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // At the last page a pull-up only stops the refresh indicator and sends no
                // request; the footer's tap still asks for the older messages.
                if (mIsBottom && !loadOldMes) {
                    mListView.onRefreshComplete();
                } else {
                    analytics.onEvent(mContext, "DynamicMessage_AutoLoading");
                    if (!loadOldMes) {
                        // Outside older-message mode, mPage holds the page last shown, so it is
                        // moved on by one before the request.
                        mPage++;
                    }
                    getMessage();
                    listView.removeFooterView(footView);
                }
            }
        }, 500);
    }
}
