/*
 * Shows the user's favorites as a paged, pull-to-refresh list. loadCollects requests the page in
 * currentPage and either replaces the list or appends to it. Refresh resets currentPage to the
 * first page before loading, while load-more reuses the page left by the last successful response.
 * Favorite-change events update or remove matching rows, and the empty view is shown whenever the
 * list runs out of items.
 */
package com.quanotor.prism.collect;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqPrismCollectList;
import com.quanotor.partner.common_lib.ResStatisticsList;
import com.quanotor.partner.event.FavoriteChangedEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.HttpRequests;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.refreshlibrary.smartrefresh.PartnerRefreshLayout;
import com.quanotor.partner.widget.TipDialog;
import com.quanotor.partnerui.defaultview.DefaultViewHelper;
import com.quanotor.partnerui.searchbox.ExhibitionSearchBox;
import com.quanotor.prism.PrismCollectAdapter;
import com.quanotor.prism.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

@Route(path = "/PrismCollectListFragment/PrismCollectListFragment")
public class PrismCollectListFragment extends BaseFragment {

    /**
     * Pages start at 1. Loading this page also clears the list instead of appending to it.
     */
    public static final int FIRST_PAGE = 1;

    private ExhibitionSearchBox searchBox;
    private PartnerRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PrismCollectAdapter adapter;
    private List<ResStatisticsList.ListBean> items = new ArrayList<>();
    /**
     * The next page to request; it advances only inside a successful response.
     */
    private int currentPage = FIRST_PAGE;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_prism_collect_list;
    }

    @Override
    protected void initView() {
        searchBox = findView(R.id.esb_search);
        refreshLayout = findView(R.id.prl);
        recyclerView = findView(R.id.rv_collect);

        // Joins the prefix text with the primary text, or with the fallback text when the primary
        // is empty. Any exception is logged and the dialog is not shown.
        String msg;
        try {
            String prefix = UserUtils.getPrefixText(mContext);
            String suffix;
            if (TextUtils.isEmpty(UserUtils.getPrimaryText(mContext))) {
                suffix = UserUtils.getFallbackText(mContext);
            } else {
                suffix = UserUtils.getPrimaryText(mContext);
            }
            msg = prefix + suffix;

            TipDialog.getInstance().show(getActivity(), msg);
        } catch (Exception e) {
            Logger.log((Object) e.getMessage());
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setStatusBar(false, R.color.white);
        BarUtils.setStatusBarLightMode(getActivity(), true);

        searchBox.setKey("搜索录入人、记录内容");
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // items is the list the adapter displays, so loadCollects fills it directly.
        adapter = new PrismCollectAdapter(items);
        recyclerView.setAdapter(adapter);
        loadCollects();
    }

    private void loadCollects() {
        ReqPrismCollectList req = new ReqPrismCollectList();
        req.setCurrentPage(currentPage);
        HttpRequests.getPrismCollectList(req, new HttpCallback<ResStatisticsList>(mContext) {
            @Override
            public void onSuccess(Response<Bean<ResStatisticsList>> response) {
                // Both indicators are stopped on every outcome so neither spinner stays visible.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (response.body().isSuccess()) {
                    if (response.body().getData() != null) {
                        // Loading the first page replaces the list, which is how refresh discards
                        // old rows.
                        if (currentPage == FIRST_PAGE) {
                            items.clear();
                        }
                        for (ResStatisticsList.ListBean bean : response.body().getData().getList()) {
                            // Every loaded row is marked 0, the same value the event handler uses
                            // for a collected item.
                            bean.setFavorite(0);
                            items.add(bean);
                        }
                        // Advances only while currentPage is at most the response's pageNum. For
                        // example, with page 2 and pageNum 2 the next request is page 3, but with
                        // page 4 and pageNum 3 it stays 4.
                        if (currentPage <= response.body().getData().getPageNum()) {
                            currentPage++;
                        }
                        if (items.size() == 0) {
                            adapter.setEmptyView(DefaultViewHelper.createEmptyView(mContext, "你还没有添加收藏哦"));
                        }

                    } else {
                        // With no data in a successful response, only a first-page load clears the
                        // old rows.
                        if (currentPage == FIRST_PAGE) {
                            items.clear();
                        }
                        adapter.setEmptyView(DefaultViewHelper.createEmptyView(mContext, "你还没有添加收藏哦"));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // When the business call fails, the server message is shown and the list is
                    // left untouched.
                    ToastUtils.showShort(response.body().getMsg());
                }

            }

            @Override
            public void onFailure(NonoException exception) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Logger.log((Object) exception.getDisplayMessage());
            }
        });

    }


    /**
     * Handles only the first row whose id matches the event. If the item is still collected, the
     * row is marked 0; otherwise it is marked 1 and removed through the adapter. The empty view is
     * then set if no rows remain.
     */
    @Override
    public void onEventMainThread(Object o) {
        super.onEventMainThread(o);
        if (o instanceof FavoriteChangedEvent) {
            FavoriteChangedEvent event = (FavoriteChangedEvent) o;

            for (int i = 0; i < items.size(); i++) {
                ResStatisticsList.ListBean listBean = items.get(i);
                if (TextUtils.equals(listBean.getId(), event.getId())) {
                    if (event.isCollected()) {
                        listBean.setFavorite(0);
                    } else {
                        listBean.setFavorite(1);
                        adapter.remove(i);
                    }
                    break;
                }
            }
            if (items.size() == 0) {
                adapter.setEmptyView(DefaultViewHelper.createEmptyView(mContext, "你还没有添加收藏哦"));
            }
        }
    }

    @Override
    protected void initListener() {
        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;

                getActivity().finish();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {//刷新
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Waits 500ms, then resets to the first page so the reload replaces the list.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage = FIRST_PAGE;
                        loadCollects();
                    }
                }, 500);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {//加载更多
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Loads whatever page currentPage holds after the last successful response.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCollects();
                    }
                }, 500);
            }
        });

        searchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                startFragment(PrismCollectSearchFragment.class);
                mEventTracker.onEvent(mContext, "Prism_Collection_Search");
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtils.isFastClick()) return;
                // Only the collect button in a row reacts; it passes the row position and id to
                // the adapter's toggleCollect.
                if (R.id.tv_collect == view.getId()) {
                    ResStatisticsList.ListBean bean = PrismCollectListFragment.this.adapter.getItem(position);
                    PrismCollectListFragment.this.adapter.toggleCollect(mContext, position, bean.getId());
                }
            }
        });
    }
}
