/*
 * Shows the user's documents as a paged list that can be narrowed by document type and by status,
 * with pull-to-refresh and load-more. Start-up loads the document types first, and only a
 * successful types response triggers the first document page, after buildTypeItems may have put
 * the default type on the request. Every trigger (type pick, filter pick, refresh, load-more,
 * retry) changes the one shared request object (page, status, type) and then calls loadDocuments.
 * loadDocuments replaces or appends rows in the shared documents list, moves the page forward and
 * tells the adapter. refreshEnabled gates load-more and is set true on every reset.
 */
package com.quanotor.user.mydocument;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqMyDocumentary;
import com.quanotor.partner.common_lib.ResDocumentaryType;
import com.quanotor.partner.common_lib.ResMyDocumentaryList;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.CheckEverydayRequestHelper;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.refreshlibrary.smartrefresh.PartnerRefreshLayout;
import com.quanotor.partnerui.dialog.SortDialog;
import com.quanotor.partnerui.dialog.bean.SortItem;
import com.quanotor.partnerui.dialog.listener.OnSortItemClickListener;
import com.quanotor.partnerui.defaultview.DefaultViewHelper;
import com.quanotor.user.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 我的文书
 */
@Route(path = "/user/myDocument")
public class MyDocumentFragment extends BaseFragment {
    /**
     * Rows asked for per page; it is passed only once, to the request constructor.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * Pages count from 1, and every reset puts the request back to this page.
     */
    private static final int FIRST_PAGE = 1;
    private TextView restText;
    private TextView typeText;
    private RecyclerView recyclerView;

    private View view;
    private TextView filterText;
    private FilterPopup filterAdapter;

    /**
     * Stays null until the types request succeeds, so the type click handler has to check it.
     */
    private SortDialog typeDialog;

    /**
     * Holds all query state (page, status, legal file type). Every load reads it, and several
     * handlers change it before loading.
     */
    private ReqMyDocumentary request;

    /**
     * Load-more runs only while this is true. Each reset path sets it to true again.
     */
    private boolean refreshEnabled = true;
    private PartnerRefreshLayout refreshLayout;

    /**
     * The same list instance is handed to the adapter, so loads change it in place and then call
     * notifyDataSetChanged.
     */
    private List<ResMyDocumentaryList.PageBean.ListBean> documents = new ArrayList<>();
    private DocumentAdapter documentAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_documentary;
    }

    @Override
    protected void initView() {

        setTitle("我的文书");
        showBackButton();
        setRightButtonVisibility(View.GONE);

        restText = (TextView) findView(R.id.tv_content_documentary_rest_fragment_my_documentary);

        typeText = (TextView) findView(R.id.tv_content_documentary_type_fragment_my_documentary);
        recyclerView = (RecyclerView) findView(R.id.rv_fragment_my_documentary);

        view = findView(R.id.cl_filter_content_fragment_my_documentary);
        filterText = (TextView) findView(R.id.tv_filter_content_fragment_my_documentary);
        // The filter listener in bindListeners is attached to this instance.
        filterAdapter = new FilterPopup(mContext);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starts at page 1 with no type or status. buildTypeItems may set the type later.
        request = new ReqMyDocumentary( FIRST_PAGE, PAGE_SIZE);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        documentAdapter = new DocumentAdapter(documents);
        recyclerView.setAdapter(documentAdapter);
        refreshLayout = (PartnerRefreshLayout) findView(R.id.prl_fragment_my_documentary);
        // Documents are not requested here. loadDocumentTypes asks for them only after the types
        // arrive, so the default type is already on the request.
        loadDocumentTypes();
    }

    @Override
    protected void bindListeners() {
        typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the types load succeeds do nothing.
                if (typeDialog == null) {
                    return;
                }
                typeDialog.show();
            }
        });
        /**
         * refresh and load more
         */
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // After a 500 ms delay the page goes back to the first one and the list is
                // replaced, not appended.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        request.setCurrentPage(FIRST_PAGE);
                        refreshEnabled = true;
                        loadDocuments(true, true);
                    }
                }, 500);

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Asks for whatever page the last successful load moved the request to.
                        if (!refreshEnabled) return;
                        loadDocuments(false, false);
                    }
                }, 500);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops a second popup from opening while one is already showing.
                if (null != filterAdapter && !filterAdapter.isShowing()) {
                    filterAdapter.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent)).
                            setPopupGravity(Gravity.CENTER_HORIZONTAL).showPopupWindow(view);
                }
            }
        });
        filterAdapter.setOnFilterSelectedListener(new FilterPopup.OnFilterSelectedListener() {
            @Override
            public void onFilterSelected(String name, Integer id) {
                filterText.setText(name);
                // Changes only the status. The chosen type stays, and paging starts over from page
                // 1.
                request.setStatus(id);
                request.setCurrentPage(FIRST_PAGE);
                refreshEnabled = true;
                loadDocuments(true,true);
                filterAdapter.dismiss();
            }
        });
    }


    /**
     * isRefresh clears the list and ends the refresh animation before the new rows are added.
     * showLoadding decides whether the callback gets the context or null. The page counter moves
     * forward only after a success, so a failed load-more asks for the same page again.
     */
    private void loadDocuments(final boolean isRefresh, boolean showLoadding) {
        CheckEverydayRequestHelper.getMyDocumentaryList(request, new HttpCallback<ResMyDocumentaryList>(showLoadding ? mContext : null) {
            @Override
            public void onSuccess(Response<Bean<ResMyDocumentaryList>> response) {
                if (response.body().isSuccess()) {
                    ResMyDocumentaryList resData = response.body().getData();
                    // A null remaining count is shown as 0, giving "0份".
                    restText.setText((resData.getLeft() == null ? 0 : response.body().getData().getLeft())+"份");
                    if (isRefresh) {
                        // Clearing happens only on success, so after a failed refresh the old rows
                        // stay on screen.
                        documents.clear();
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                    }
                    if (resData.getPage() != null && resData.getPage().getList() != null) {
                        documents.addAll(resData.getPage().getList());
                    }

                    // getPageNum is treated as the last page. When the page just requested reaches
                    // it, load more is switched off. For example, with pageNum 3 and current page
                    // 3, paging ends.
                    if (resData.getPage() != null && request.getCurrentPage() >= resData.getPage().getPageNum()) {
                        refreshLayout.setNoMoreData(true);
                    }
                    // Runs for refresh and load-more alike, so whichever animation is running
                    // stops.
                    refreshLayout.finishLoadMore();

                    if (documents.isEmpty()) {
                        // The empty view is set only when no rows remain after this response.
                        documentAdapter.setEmptyView(DefaultViewHelper.createEmptyView(MyDocumentFragment.this.mContext, "暂无数据"));
                    }
                    // Moves forward only while the page is below pageNum. With pageNum 3, page 2
                    // becomes 3, and page 3 stays 3 because no-more-data is already set.
                    if(resData.getPage() != null && request.getCurrentPage()<resData.getPage().getPageNum()){
                        request.setCurrentPage(request.getCurrentPage() + 1);
                    }
                } else {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    ToastUtils.showShort(response.body().getMsg());
                }
                documentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(NonoException e) {
                // Unlike a business failure, a network or server error drops every row, whatever
                // isRefresh is, and shows a retry view.
                documents.clear();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Logger.log((Object) e.getDisplayMessage());
                documentAdapter.setEmptyView(DefaultViewHelper.createRetryView(MyDocumentFragment.this.mContext, "服务器开小差", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fast repeated taps are ignored, so the reload does not run twice.
                        if (ClickUtils.isFastDoubleClick()) {
                            return;
                        }
                        // Retry always reloads from the first page, replacing the list.
                        request.setCurrentPage(FIRST_PAGE);
                        refreshEnabled = true;
                        loadDocuments(true, true);
                    }
                }));
                documentAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * load types
     */
    private void loadDocumentTypes() {
        // If the types request fails or errors, no document load starts and typeDialog stays null,
        // so the type label does nothing.
        CheckEverydayRequestHelper.getDocumentaryTypes(new HttpCallback<ArrayList<ResDocumentaryType>>() {
            @Override
            public void onSuccess(Response<Bean<ArrayList<ResDocumentaryType>>> response) {
                if (response.body().isSuccess()) {
                    showTypePicker(response.body().getData());
                    // Called after showTypePicker, so any default type from buildTypeItems is
                    // already set on the request.
                    loadDocuments(true,true);
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException e) {
                Logger.log((Object) e.getDisplayMessage());
            }
        });
    }

    private void showTypePicker(List<ResDocumentaryType> data) {
        List<SortItem> sortItems = buildTypeItems(data);
        // A new dialog is built each time the types load, using items whose selected flag follows
        // the server's default flag.
        typeDialog = new SortDialog(mContext, sortItems, null);
        typeDialog.setCanceledOnTouchOutside(true);
        typeDialog.titleVisible(false)
                .itemTextSize(14.0F)
                .itemPressColor(ContextCompat.getColor(mContext, R.color.white))
                .listBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
                .cancelVisible(true)
                .layoutAnimation((LayoutAnimationController) null)
                .setOnPopupDismissListener(new SortDialog.OnPopupDismissListener() {
                    @Override
                    public void onDismiss() {
                        typeDialog.dismiss();
                    }
                });
        typeDialog.setOnSortItemClickListener(new OnSortItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, SortItem item, int position) {
                // Picking a type clears the status filter (request status, popup selection and the
                // "全部" label) and goes back to page 1, so the new type is shown unfiltered.
                typeText.setText(item.getName());
                request.setCurrentPage(FIRST_PAGE);
                request.setStatus(null);
                filterAdapter.reset();
                filterText.setText("全部");

                refreshEnabled = true;
                request.setLegalFileType(item.getId());
                loadDocuments(true,true);
                typeDialog.dismiss();
            }
        });
    }

    /**
     * Returns one SortItem per type, in order, marked selected when its default flag is 1. As a
     * side effect it puts that type on the request and on the label. If several are flagged, the
     * last one wins. Null or empty input returns an empty list and leaves the request alone.
     */
    private List<SortItem> buildTypeItems(List<ResDocumentaryType> data) {
        List<SortItem> sortItems = new ArrayList<>();
        if (data == null || data.isEmpty()) {
            return sortItems;
        }
        for (ResDocumentaryType item : data) {
            // The flag is a boxed Integer, so it is null-checked before comparing with 1.
            if (item.getDefaultFlag() != null && item.getDefaultFlag() == 1) {
                request.setLegalFileType(item.getId());
                typeText.setText(item.getName());
            }
            sortItems.add(new SortItem(item.getName(), item.getId(), item.getDefaultFlag() != null && item.getDefaultFlag() == 1));
        }
        return sortItems;
    }

}
