/*
 * Shows a paged list of like and reply messages with pull-down refresh, pull-up paging and a
 * footer row that also loads more. requestLikes sends pageNum and pageSize, then replaces or
 * extends likesList from the reply, takes pageNum and the last-page flag from the server data, and
 * switches the pull mode. pageNum, isLoadingMore and isLastPage are shared by the row click
 * listener, onRefresh, onLoadMore and the response callback; isLoadingMore is set by the first
 * load-more and cleared only by onRefresh, which also puts pageNum back to 1. Tapping a row opens
 * CirCleDetailsFragment with the post id and, for replies, the replier's id and name.
 */
package com.quanotor.circle.newmessage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.circle.detail.CirCleDetailsFragment;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqCircleLikes;
import com.quanotor.partner.common_lib.ResCircleLikes;
import com.quanotor.partner.event.NewMessageEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.CircleHttpClient;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

@Route(path = "/CirCleDynamicFragment/CirCleDynamicFragment")
public class CirCleDynamicFragment extends AbsPullRefreshFragment {
    /**
     * Page to request next; set to 1 on refresh, overwritten by the server's currentPage on each
     * success, and bumped by the footer tap, the first pull-up and the response while loading
     * more.
     */
    private int pageNum = 1;
    /**
     * Set to 0 in initData and again after each load-more success, and sent as-is in every
     * request.
     */
    private int pageSize ;
    /**
     * Total page count, read from the response's pageNum field.
     */
    private int totalPages = 0;
    /**
     * True once currentPage has reached totalPages; onLoadMore then skips the request unless
     * isLoadingMore is already set.
     */
    private boolean isLastPage = false;
    /**
     * Set by the first load-more, from footer tap or pull-up, and cleared only in onRefresh; while
     * set, the response advances pageNum and the footer is not added back.
     */
    private boolean isLoadingMore;
    private com.quanotor.circle.newmessage.CircleDynamicAdapter adapter;
    private List<  ResCircleLikes.ListBean> likesList;
    private View footerView;
    private ListView listView;

    @Override
    protected PullToRefreshBase.Mode getPullMode() {
        // Both pulls are enabled at first; each successful response narrows this to pull-down only
        // once the last page is reached.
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
        pageSize = 0;
        likesList = new ArrayList<>();
        adapter = new com.quanotor.circle.newmessage.CircleDynamicAdapter(mContext, likesList);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The footer is inflated once and reused: a successful page-1 response adds it when not
        // loading more, and onRefresh, onLoadMore and a load-more response remove it.
        footerView = LayoutInflater.from(mContext).inflate(R.layout.item_foot_circledynamic, refreshListView, false);
        footerView.setLayoutParams(lp);
        listView = refreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        showLoading();
        // The first load passes false, so the callback is built with null; refresh, load-more and
        // the retry buttons pass true and the context.
        requestLikes(false);
    }

    @Override
    protected void bindListener() {
/*
* circleStatus 为 0 表示帖子已删除；type 为 2 表示留言
* */
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click on the footer row counts as its load-more tap. It bumps pageNum before
                // onLoadMore runs; a second tap before the footer goes asks for nothing more.
                if (view == footerView) {
                    if (isLoadingMore) return;
                    eventAgent.onEvent(mContext, "DynamicMessage_more");
                    isLoadingMore = true;
                    pageNum++;
                    onLoadMore();
                } else if (position > 0) {
                    eventAgent.onEvent(mContext, "DynamicMessage_item");
                    // Row positions are one ahead of likesList indexes, so position 0 is ignored
                    // and row 1 maps to likesList.get(0).
                    if (likesList.get(position-1).getCircleStatus() == 0) {
                        ToastUtils.showShort(getString(R.string.circle_detele));
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("circleId", likesList.get(position-1).getCircleId());
                        if (likesList.get(position-1).getType() == 2) {
                            bundle.putString("from", "dynamic");
                            bundle.putString("replyId", likesList.get(position-1).getReplyerId());
                            bundle.putString("replyName", likesList.get(position-1).getReplyer());
                        } else {
                            bundle.putString("from", "like");
                        }
                        startFragment(CirCleDetailsFragment.class, bundle);
                    }
                }
            }
        });
    }

    /**
     * 获取点赞列表
     */
    public void requestLikes(boolean isFirst) {
        ReqCircleLikes circleLikes = new ReqCircleLikes(pageNum, pageSize);
        // isFirst only picks mContext or null for the HttpCallback constructor; the page requested
        // is whatever pageNum holds at this call.
        CircleHttpClient.getCircleLikes(getRequestTag(), circleLikes, new HttpCallback<ResCircleLikes>(isFirst ? mContext : null) {
            @Override
            public void onResponse(Response<Bean<ResCircleLikes>> response) {
                // The pull indicator and loading view are cleared before the success check, so
                // both end on any response.
                refreshListView.onRefreshComplete();
                hideLoading();
                if (response.body().isSuccess()) {
                    // After a load-more the footer is taken off and pageSize goes back to 0.
                    if (isLoadingMore) {

                        pageSize = 0;
                        listView.removeFooterView(footerView);
                    }
                    // Every successful response posts a NewMessageEvent with an empty string and
                    // 0.
                    EventBus.getDefault().post(new NewMessageEvent("", 0));
                    // Page 1 replaces the list and later pages append to it; the footer goes back
                    // on only when page 1 came from a first load or refresh.
                    if (pageNum == 1) {
                        likesList.clear();
                        if (!isLoadingMore) listView.addFooterView(footerView);
                    }
                    // The server's pageNum field is read as the total page count, and currentPage
                    // overwrites the local pageNum. For example, currentPage 3 with pageNum 3
                    // (or any pageNum below it) marks the last page and turns off pull-up.
                    totalPages = response.body().getData().getPageNum();
                    pageNum = response.body().getData().getCurrentPage();
                    if (pageNum >= totalPages) {
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        isLastPage = true;
                    } else {
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        isLastPage = false;
                    }
                    // While loading more, pageNum is advanced here for the next pull-up. With 3
                    // pages: the first pull-up sets pageNum to 2 in onLoadMore; the reply's
                    // currentPage 2 is below 3, so pageNum becomes 3; the next pull-up sends 3
                    // unchanged, and currentPage 3 marks the last page.
                    if (pageNum < totalPages && isLoadingMore) {
                        pageNum++;
                    }
                    likesList.addAll(response.body().getData().getList());
                    adapter.notifyDataSetChanged();
                    // The empty view appears only when the list is still empty after appending,
                    // for example when page 1 returns no items.
                    if (likesList.size() == 0)  showEmpty("暂无动态消息");
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    // The retry button reloads with the current pageNum, which is not reset to 1.
                    showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestLikes(true);
                        }
                    });
                }


            }

            @Override
            public void onError(NonoException e) {
                refreshListView.onRefreshComplete();
                Logger.log((Object) e.getDisplayMessage());
                hideLoading();
                // A network failure shows the same error view and retry as a server failure, but
                // no toast.
                showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestLikes(true);
                    }
                });
            }
        });
    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay the paging state is reset and page 1 is requested; the footer is
        // removed at once and put back by a successful response.
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNum = 1;
                isLoadingMore = false;
                requestLikes(true);
                listView.removeFooterView(footerView);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // On the last page a pull-up just stops the spinner and sends no request; the
                // footer's tap still asks for the older messages.
                if (isLastPage && !isLoadingMore) {
                    refreshListView.onRefreshComplete();
                } else {
                    eventAgent.onEvent(mContext, "DynamicMessage_AutoLoading");
                    // pageNum is bumped here only when neither a footer tap nor an earlier
                    // load-more has set isLoadingMore; otherwise the tap or the previous response
                    // has already advanced it.
                    if (!isLoadingMore) {
                        isLoadingMore = true;
                        pageNum++;
                    }
                    requestLikes(true);
                    // With isLoadingMore set, the response does not add the footer back, so it
                    // stays off until the next refresh.
                    listView.removeFooterView(footerView);
                }
            }
        }, 500);
    }


}
