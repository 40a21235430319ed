/*
 * Lists matched listings for one match id, page by page, through getMatchDiscList, with
 * pull-to-refresh and pull-up paging. Rows support a collect toggle and a phone call. initView
 * reads matchId and binds the items list to a DiscItemAdapter before the first load. Each response
 * either replaces the rows (when page 1 was requested) or appends to them, then moves currentPage
 * on to the next page. Refresh and CollectDiscEvent restart from page 1, and a call tap stores the
 * number in phoneNumber before requesting CALL_PHONE, which onPermissionGranted later dials.
 */
package com.quanotor.customer.function.disctocustomer;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.module_base.utils.PhoneUtils;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqDetailDiscBean;
import com.quanotor.partner.common_lib.ReqIntentCollect;
import com.quanotor.partner.common_lib.ResDetailDiscBean;
import com.quanotor.partner.event.CollectDiscEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.CustomerApi;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class DetailMatchDiscFragment extends AbsPullRefreshFragment{

    private DiscItemAdapter adapter;
    /**
     * Page sent with the next request. It starts at 1 and is reset to 1 by refresh and collect
     * events.
     */
    private int currentPage = 1;
    /**
     * Upper bound for advancing currentPage after a response.
     */
    private int totalPages;
    private String phoneNumber;
    /**
     * Match id from the fragment arguments, sent with the list and collect requests.
     */
    private String matchId;
    private int pageNum = 0;
    /**
     * Gates onLoadMore; loadData sets it when the server reports its final page.
     */
    private boolean isLastPage = false;
    /**
     * Backing rows for the adapter, cleared on a page-1 response and appended to otherwise.
     */
    private List<ResDetailDiscBean.DetailDiscItem> items = new ArrayList<>();

    /**
     * Request code checked in onPermissionGranted so that only the call request dials.
     */
    private static final int callPermissionCode = 345;

    @Override
    protected PullToRefreshBase.Mode getMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_examineapprove_temp;
    }

    @Override
    protected void setupExtra() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Requires an arguments Bundle holding "matchId".
        matchId = bundle.getString("matchId");
        adapter = new DiscItemAdapter(context,items);
        refreshListView.setAdapter(adapter);
        // The loading view is hidden again by either callback of the first loadData.
        showLoadingView();
        loadData(true);
    }

    private void loadData(boolean showLoading) {
        ReqDetailDiscBean req = new ReqDetailDiscBean();
        req.setCurrentPage(currentPage);
        // Requests 15 rows per page.
        req.setPageRows(15);
        req.setMatchId(matchId);
        // A dialog context is passed only when showLoading is true, and every caller here passes
        // true.
        CustomerApi.getMatchDiscList(bindLifecycle(), req, new HttpCallback<ResDetailDiscBean>(showLoading? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResDetailDiscBean>> response) {
                hideLoadingView();
                refreshListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResDetailDiscBean bean = response.body().getData();
                    // Uses the page that was requested, before it is overwritten below, to decide
                    // whether old rows are dropped.
                    if (currentPage == 1) {
                        items.clear();
                    }
                    pageNum = response.body().getData().getPageNum();
                    currentPage = response.body().getData().getCurrentPage();
                    totalPages = response.body().getData().getPageNum();
                    // pageNum and totalPages hold the same getPageNum value. When the server's
                    // current page reaches it, pull-up is removed and isLastPage blocks onLoadMore.
                    if (currentPage >= pageNum) {
                        //最后一页
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        isLastPage = true;
                    } else {
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        isLastPage = false;
                    }
                    items.addAll(bean.getList());
                    adapter.notifyDataSetChanged();
                    // Example: the server answers page 1 of 4, so currentPage becomes 2 for the
                    // next pull-up. When it answers page 4 of 4, currentPage stays 4.
                    if (currentPage < totalPages) {
                        currentPage += 1;
                    }
                    // Shown only when no rows have been gathered since the last clear.
                    if (items.size() == 0) {
                        showEmptyView("当前暂无匹配盘源");
                    }
                } else {
                    // A server-side refusal toasts the message, and its error view retries the
                    // same page.
                    ToastUtils.showShort(response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                // Ends the pull animation before showing the retry view.
                refreshListView.onRefreshComplete();
                hideLoadingView();
                Logger.log((Object) exception.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData(true);
                    }
                });
            }
        });
    }

    @Override
    protected void setListener() {
        adapter.setItemActionListener(new DiscItemAdapter.ItemActionListener() {
            @Override
            public void onCollectClick(int position, ResDetailDiscBean.DetailDiscItem item) {
                toggleCollect(position,item);
            }

            @Override
            public void onCallClick(String phone) {
                // Logged for every tap, whether or not a number exists.
                analytics.onEvent(context, "CustomerMatchEstate_Call");
                // Stored before the permission request because the grant arrives later, in
                // onPermissionGranted.
                phoneNumber = phone;
                if(TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("该小伙伴没有短号，请先联系助理！");
                } else {
                    checkPermissions(new String[]{Manifest.permission.CALL_PHONE}, callPermissionCode);
                }
            }
        });
    }

    @Override
    public void onPermissionGranted(int reqCode) {
        super.onPermissionGranted(reqCode);
        if (reqCode == callPermissionCode) {
            PhoneUtils.callPhone(context, phoneNumber);
        }
    }

    private void toggleCollect(int position,ResDetailDiscBean.DetailDiscItem item) {
        // Only the transition from uncollected (0) is logged.
        if (item.getCollect() == 0) {
            //收藏
            analytics.onEvent(context, "CustomerMatchEstate_Collect");
        }
        ReqIntentCollect reqIntentCollect = new ReqIntentCollect();
        // Requests the flipped flag: 0 becomes 1, and anything else becomes 0.
        reqIntentCollect.setCollect(item.getCollect() == 0 ? 1 : 0);
        reqIntentCollect.setMatchId(matchId);
        reqIntentCollect.setHouseId(item.getHouseId());
        CustomerApi.collectDisc(bindLifecycle(), reqIntentCollect, new HttpCallback<Data>() {
            @Override
            public void onSuccess(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    // Applied only after the server accepts the change, and the CollectDiscEvent
                    // is posted right after.
                    adapter.getList().get(position).setCollect(item.getCollect() == 0 ? 1 : 0);
                    adapter.notifyDataSetChanged();

                    CollectDiscEvent collectDiscEvent = new CollectDiscEvent(item.getCollect() == 0 ? 1 : 0);
                    EventBus.getDefault().post(collectDiscEvent);

                }
                // The server message is toasted on both an accepted and a refused reply.
                ToastUtils.showShort(response.body().getMsg());
            }

            @Override
            public void onFailure(NonoException exception) {
                // A transport failure leaves the row unchanged and only logs.
                Logger.log((Object) exception.getDisplayMessage());
            }
        });
    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay, goes back to page 1; the clear happens when the response arrives.
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                loadData(true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Evaluated when the delayed task runs.
                if (!isLastPage) {
                    loadData(true);
                }
            }
        }, 500);
    }

    @Override
    public void onEventMainThread(Object object) {
        super.onEventMainThread(object);
        // Reloads from page 1 on any delivered CollectDiscEvent.
        if (object instanceof CollectDiscEvent) {
            //收藏
            currentPage = 1;
            loadData(true);
        }
    }
}
