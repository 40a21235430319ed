/*
 * Shows a paged list of possible receivers for a recommended customer inside a parent
 * RecommendReceiverClientFragment, and keeps the parent's selection list in step with the check
 * marks here. initViews builds the list and finds the parent, and loadData then reads the request
 * from the arguments and fetches page 1. Load-more asks for the next page, while a retry starts
 * again from page 1. Tapping an item's select view adds or removes that receiver from the parent's
 * selectedReceivers, with a cap of three, and the parent refreshes its own adapter and count.
 */
package com.quanotor.customer.function.customerdetail.recommendcustomer.selectreceiver;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanotor.partner.common_lib.R;
import com.quanotor.customer.function.customerdetail.recommendcustomer.selectreceiver.adapter.ReceiverListAdapter;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.module_base.widget.SpaceItemDecoration;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.RecommendReceiverPageBean;
import com.quanotor.partner.common_lib.ReqRecommendOffice;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.CheckEverydayRequestHelper;
import com.quanotor.partner.log.Logger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Subscription;

/**
 * 推荐接收人列表
 */
public class RecommendReceiverClientOfficeFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener {

    private RecyclerView recyclerView;
    private ReceiverListAdapter adapter;

    private Subscription subscription;

    private ReqRecommendOffice request;
    /**
     * Page to ask for next: load-more raises it before the request, a failed later page lowers it
     * again, and a retry sets it to 1; page 1 replaces the list, later pages append.
     */
    private int currentPage = 1;

    /**
     * The adapter is built on this same list object, so adapter positions index straight into it.
     */
    private List<RecommendReceiverPageBean.AreaAgencyBean> receivers = new ArrayList<>();
    /**
     * Compared against the size of the parent's selectedReceivers, so the cap covers every
     * selection held by the parent.
     */
    private int maxRecommendCount = 3;
    /**
     * Stays null when the fragment is not hosted by RecommendReceiverClientFragment; then
     * scrolling hides nothing and select taps stop after the recommend check.
     */
    private RecommendReceiverClientFragment clientFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_client_office;
    }

    @Override
    protected void initViews() {
        initRecyclerView();
        initAdapter();
        findParentFragment();
    }

    private void findParentFragment() {
        if (getParentFragment() != null) {
            if (getParentFragment() instanceof RecommendReceiverClientFragment) {
                clientFragment = (RecommendReceiverClientFragment) this.getParentFragment();
            }
        }
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
    }

    private void initAdapter() {
        if (adapter == null) {
            adapter = new ReceiverListAdapter(receivers);
        }
        // initAdapter is only called from initViews, so this decoration is added once per view
        // creation.
        recyclerView.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(8.0F), SizeUtils.dp2px(12.0F)));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                currentPage++;
                loadReceivers();
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RecommendReceiverPageBean.AreaAgencyBean receiver = receivers.get(position);
                openProfile(receiver);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical scroll, up or down, hides the parent's recommend layout;
                // horizontal-only scrolls are ignored.
                if (dy != 0) {//上下滑动时隐藏父页面的推荐布局
                    if (clientFragment != null) {
                        if (clientFragment.recommendLayout != null) {
                            clientFragment.recommendLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    private void openProfile(RecommendReceiverPageBean.AreaAgencyBean receiver) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        mAnalytics.onEvent(mContext, "contacts_click_ThirdlyDirectoryAgentProfile");
        Bundle bundle = new Bundle();
        if (receiver == null) {
            return;
        }
        bundle.putString("userId", receiver.getUserId());
        navigate(mContext, "/circle/personalList", bundle);
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        // Precondition: the arguments must hold a ReqRecommendOffice under this key, because
        // loadReceivers writes the page into it without a null check.
        request = (ReqRecommendOffice) bundle.getSerializable("ReqRecommendOffice");
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        readArguments();
        loadReceivers();
    }

    private void loadReceivers() {
        // One request object is reused, so only the page number changes between calls.
        request.setCurrentPage(currentPage);
        // The subscription is kept so that onDestroyView can cancel a request still running; each
        // call replaces the earlier reference.
        subscription = CheckEverydayRequestHelper.getRecommendReceiverList(request, new HttpCallback<RecommendReceiverPageBean>() {
            @Override
            public void onSuccess(Response<Bean<RecommendReceiverPageBean>> response) {
                showContent();
                // A reply the server marks as failed shows its message and an error view whose
                // retry reloads from page 1.
                if (!response.body().isSuccess()) {
                    ToastUtils.showShort(response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentPage = 1;
                            loadReceivers();
                        }
                    });
                    return;
                }
                RecommendReceiverPageBean data = response.body().getData();
                if (currentPage == 1) {
                    receivers.clear();
                }
                if (data.getList() != null && data.getList().size() > 0) {
                    receivers.addAll(data.getList());
                }

                adapter.notifyDataSetChanged();

                // After each page the parent's current selection goes to its syncCheckedState, so
                // newly loaded items are handled along with the old ones.
                if (clientFragment != null) {
                    if (clientFragment.selectedReceivers != null) {
                        clientFragment.syncCheckedState(clientFragment.selectedReceivers);
                    }
                }
                if (receivers.size() == 0) {
                    adapter.isUseEmpty(true);
                }
                // Paging ends once the server's current page reaches its page count, for example
                // page 3 of 3 gives loadMoreEnd and page 2 of 3 gives loadMoreComplete.
                if (data.getCurrentPage() >= data.getPageNum()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(NonoException exception) {
                Logger.log((Object) exception.getDisplayMessage());
                // For example, when page 3 fails the counter drops back to 2, so the next
                // load-more asks for page 3 again; a failure on page 1 shows the error view
                // instead.
                if (currentPage > 1) {
                    currentPage--;
                    adapter.loadMoreFail();
                } else {
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentPage = 1;
                            loadReceivers();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancels a request still in flight before the view is torn down, so its callback does not
        // work on views that are gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    protected void initListeners() {
        // Relies on the adapter already existing, which initViews ensures.
        adapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (clientFragment != null) {
            if (clientFragment.recommendLayout != null) {
                clientFragment.recommendLayout.setVisibility(View.GONE);
            }
        }
        RecommendReceiverPageBean.AreaAgencyBean receiver = adapter.getData().get(position);
        if (receiver == null) return;
        // Only the select view changes the selection; a tap on the rest of the item opens the
        // profile through the item click listener.
        if (view.getId() == R.id.view_select_) {
            // Receivers the server marks as not recommendable are refused with a toast before any
            // state changes.
            if (!receiver.isIfRecommend()) {
                ToastUtils.showShort("该人员由于上一周期考核不达标无法接收客户");
                return;
            }
            //检查已选的个数，如果超过限定值，那么提示，并且不能勾选
            if (clientFragment == null || clientFragment.selectedReceivers == null || clientFragment.selectedAdapter == null)
                return;
            // Checking: with 3 receivers already in the parent's list the toast is shown and
            // nothing changes; otherwise the receiver is checked and moved to the front of the
            // parent's list.
            if (!receiver.isCheck()) {
                int currentCount = clientFragment.selectedReceivers.size();
                if (currentCount >= maxRecommendCount) {
                    ToastUtils.showShort(String.format("推荐最多可推荐%d人", maxRecommendCount));
                    return;
                }
                receiver.setCheck(true);
                // contains and remove use the bean's equals, and removing a matching entry first
                // keeps the receiver from appearing twice after the insert below.
                if (clientFragment.selectedReceivers.contains(receiver)) {
                    clientFragment.selectedReceivers.remove(receiver);
                }
                this.receivers.set(position, receiver);
                adapter.notifyDataSetChanged();
                // Newest selections go to index 0 of the parent's list.
                clientFragment.selectedReceivers.add(0, receiver);
                clientFragment.selectedAdapter.notifyDataSetChanged();
                clientFragment.updateSelectedCount();
            } else {
                // Unchecking happens only when the receiver is in the parent's list; if it is not,
                // the item stays checked.
                if (clientFragment.selectedReceivers.contains(receiver)) {
                    receiver.setCheck(false);
                    clientFragment.selectedReceivers.remove(receiver);
                    clientFragment.selectedAdapter.notifyDataSetChanged();
                    this.receivers.set(position, receiver);
                    adapter.notifyDataSetChanged();
                    clientFragment.updateSelectedCount();
                }
            }
        }
    }


    //用userId相同的新数据替换列表中的元素
    public void updateReceiver(RecommendReceiverPageBean.AreaAgencyBean newReceiver) {
        // Every entry whose userId matches is replaced, not just the first; null entries and
        // entries with an empty userId are skipped.
        for (int i = 0; i < receivers.size(); i++) {
            if (receivers.get(i) != null && !StringUtils.isEmpty((CharSequence) receivers.get(i).getUserId())) {
                if (receivers.get(i).getUserId().equals(newReceiver.getUserId())) {
                    receivers.set(i, newReceiver);
                    //找到了
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Gives the parent access to this list's adapter.
     */
    public ReceiverListAdapter getReceiverAdapter() {
        return adapter;
    }
}
