/*
 * Shows the people for an office, lets the user pick several, and reports the picks as
 * DelegationUser objects when the confirm button is pressed. The first page loads as soon as data
 * is set up, and pull-to-refresh and load-more reuse one request object whose current page
 * loadData advances after each successful page. The adapter owns the selected map. After each
 * change to it, whether from a row tap, from a SelectedReceiverEvent or from a HashMap passed in
 * the arguments, updateConfirmButton runs so the button's count matches. The search icon opens
 * SearchDelegatorFragment with the current selection, and that screen's event replaces this one's
 * selection.
 */
package com.quanotor.customer.function.selectdelegator;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quanotor.customer.R;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.DelegationUser;
import com.quanotor.partner.common_lib.ReqRecommendUserListNew;
import com.quanotor.partner.common_lib.ResRecommendUserListNew;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.event.DelegatorSelectedEvent;
import com.quanotor.partner.event.SelectedReceiverEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.RequestHelper;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.refreshlibrary.smartrefresh.PartnerRefreshLayout;
import com.quanotor.partnerui.defaultview.DefaultViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Registers this fragment with ARouter under this path so it can be opened by route string.
 */
@Route(path = "/SelectDelegatorFragment/SelectDelegatorFragment")
public class SelectDelegatorFragment extends BaseFragment {
    private DelegatorAdapter adapter;
    /**
     * Shared by every load; its current page and office id persist between calls and are changed
     * in place.
     */
    private ReqRecommendUserListNew request;

    private final int pageStart = 1;
    private final int pageSize = 30;
    private boolean hasMore = true;

    private PartnerRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Enabled only while at least one person is selected, with the count shown in its label.
     */
    private TextView confirmView;

    private List<ResRecommendUserListNew.ListBean> delegators = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_delegator;
    }

    @Override
    protected void initView() {
        initTitleBar();
        setTitle("委托人");
        setRightIcon(R.drawable.home_page_nvabar_search_black_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passes the current selected map under selected_receiver, the key the search
                // screen's initData reads, so selections carry over to it.
                bundle.putSerializable("selected_receiver", adapter.getSelectedMap());
                startFragment(SearchDelegatorFragment.class, bundle);
            }
        });
        refreshLayout = (PartnerRefreshLayout) findView(R.id.prl_fragment_select_delegator);
        recyclerView = (RecyclerView) findView(R.id.rv_fragment_select_delegator);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setItemAnimator(null);
        confirmView = (TextView) findView(R.id.tv_confirm_fragment_select_delegator);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        request = new ReqRecommendUserListNew(pageStart,pageSize);
        // Uses the selected_branch argument as the office id when present, otherwise the office id
        // UserUtils returns for this context.
        request.setOfficeId(getArguments().getString("selected_branch") == null ? UserUtils.getOfficeId(mContext) : getArguments().getString("selected_branch"));
        adapter = new DelegatorAdapter(delegators);
        // toSelectedMap also sets the confirm button from the passed selection, so confirmView
        // must already be assigned by initView before this runs.
        adapter.setSelectedMap(toSelectedMap(getArguments().getSerializable("selected_receiver")));
        recyclerView.setAdapter(adapter);
        // Unlike the search screen, this one fetches page one right away.
        loadData(true);
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The status string from toggleSelection is not used here; the button is
                // recomputed from the map size after every tap.
                SelectDelegatorFragment.this.adapter.toggleSelection(position);
                updateConfirmButton(SelectDelegatorFragment.this.adapter.getSelectedMap().size());
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                //refresh datas
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After the 500 ms delay, page and hasMore are reset so loadData(true)
                        // replaces the rows with page one.
                        request.setCurrentPage(pageStart);
                        hasMore = true;
                        loadData(true);
                    }
                }, 500);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!hasMore) return;
                        // Fetches the page the request points at, which the previous successful
                        // load advanced.
                        loadData(false);
                    }
                }, 500);
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<DelegationUser> delegationUsers = new ArrayList<>();
                // Each selected map entry becomes one DelegationUser built from its key and value,
                // in the map's iteration order.
                for (Map.Entry<String,String> entry: adapter.getSelectedMap().entrySet()){
                    delegationUsers.add(new DelegationUser(entry.getKey(),entry.getValue()));
                }
                // Receivers get the whole current selection as one event, and then the activity
                // closes.
                EventBus.getDefault().post(new DelegatorSelectedEvent(delegationUsers));
                getActivity().finish();
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        // The base class handles the event first; only a SelectedReceiverEvent is acted on here.
        super.onEventMainThread(event);
        if (event instanceof SelectedReceiverEvent) {
            SelectedReceiverEvent selectedReceiverEvent = (SelectedReceiverEvent) event;
            // A null map is ignored and the current selection stays; otherwise the search screen's
            // map replaces the adapter's and the rows are redrawn to show it.
            if (selectedReceiverEvent.getSelectedMap() != null) {
                adapter.setSelectedMap(selectedReceiverEvent.getSelectedMap());
                adapter.notifyDataSetChanged();
                // Example: a returned map of 3 entries sets the label to 确定(3) and enables the
                // button.
                updateConfirmButton(adapter.getSelectedMap().size());
            }
        }
    }

    private void loadData(final boolean isRefresh) {
        RequestHelper.getRecommendUserList(request, new HttpCallback<ResRecommendUserListNew>() {
            @Override
            public void onSuccess(Response<Bean<ResRecommendUserListNew>> response) {
                if (response.body().isSuccess()) {
                    ResRecommendUserListNew resRecommendUserListNew = response.body().getData();
                    if (isRefresh) {
                        // Rows are cleared only once a refresh succeeds, so the old rows stay
                        // visible while it loads.
                        delegators.clear();
                        refreshLayout.finishRefresh();
                        //reset the no-more-data state after a refresh
                        refreshLayout.setNoMoreData(false);
                    }
                    if (resRecommendUserListNew.getList() != null) {
                        delegators.addAll(resRecommendUserListNew.getList());
                    }
                    // Example: with a page count of 2, the load of page 1 leaves more data on and
                    // moves the page to 2; the load of page 2 marks no more data and leaves the
                    // page at 2.
                    if (request.getCurrentPage() >= resRecommendUserListNew.getPageNum()) {
                        //if pageCurrent >= pagenum which getted from server
                        refreshLayout.setNoMoreData(true);
                    }
                    refreshLayout.finishLoadMore();
                    if (delegators.isEmpty()) {
                        // Set whenever a successful load leaves the list empty, so the not-found
                        // message replaces a blank list.
                        adapter.setEmptyView(DefaultViewHelper.createEmptyView(mContext, "抱歉，暂时没有找到相关人员"));
                    }
                    if (request.getCurrentPage() < resRecommendUserListNew.getPageNum()) {
                        request.setCurrentPage(request.getCurrentPage() + 1);
                    }
                } else {
                    // On a reply that is not successful only the indicator for this kind of load
                    // is stopped, and the rows, page and hasMore stay as they were.
                    ToastUtils.showShort(response.body().getMsg());
                    if (isRefresh) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(NonoException e) {
                // A failed refresh empties the rows so the error view takes the whole list; a
                // failed load-more keeps the rows already shown.
                if (isRefresh) {
                    delegators.clear();
                    refreshLayout.finishRefresh();
                }
                refreshLayout.finishLoadMore();
                Logger.log((Object) e.getDisplayMessage());
                // Retrying from the error view restarts at page one with hasMore reset;
                // isFastClick drops rapid repeat taps.
                adapter.setEmptyView(DefaultViewHelper.createErrorView(mContext, "服务器开小差", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        request.setCurrentPage(pageStart);
                        hasMore = true;
                        loadData(true);
                    }
                }));
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Null or a non-HashMap argument gives an empty map and leaves the button untouched; a HashMap
     * is cast unchecked and its size sets the button.
     */
    private HashMap<String, String> toSelectedMap(Object obj) {
        if (!(obj instanceof HashMap)) {
            return new HashMap<>();
        }
        HashMap<String, String> map = (HashMap<String, String>) obj;
        updateConfirmButton(map.size());
        return map;
    }

    /**
     * Example: a count of 2 gives the label 确定(2) and enables the button; a count of 0 gives 确定
     * and disables it.
     */
    private void updateConfirmButton(int count) {
        if (count > 0) {
            confirmView.setText("确定(" + count + ")");
            confirmView.setEnabled(true);
        } else {
            confirmView.setText("确定");
            confirmView.setEnabled(false);
        }
    }
}
