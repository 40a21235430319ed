/*
 * Lists the current user's information Q&A posts page by page, ten rows per request, in a
 * pull-to-refresh list that loads in both directions. loadList is the one fetch path. onRefresh,
 * the RefreshQAManagerEvent and the error retry reset or restore pageNum before calling it, and
 * onLoadMore advances it. pageNum, totalPages and isLastPage are shared between these callers and
 * the response handler. Tapping a row opens the read-only detail by id, the adapter's edit action
 * fetches the full detail and opens SimditorInputFragment with it, and delete asks for
 * confirmation before calling the server and dropping the row locally.
 */
package com.quanotor.help.information;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.help.R;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqInformationDetail;
import com.quanotor.partner.common_lib.ReqInformationList;
import com.quanotor.partner.common_lib.ResInformationBean;
import com.quanotor.partner.common_lib.ResInformationDetail;
import com.quanotor.partner.dialog.ConfirmDialog;
import com.quanotor.partner.event.RefreshQAManagerEvent;
import com.quanotor.partner.utils.PermissionUtils;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.InformationApi;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 资讯问答管理
 */

public class InformationManageFragment extends AbsPullRefreshFragment implements View.OnClickListener {
    private TextView publishButton;
    /**
     * Backing list shared with the adapter; it is mutated in place and followed by
     * notifyDataSetChanged, and is never reassigned.
     */
    private List<ResInformationBean.InformationItem> items = new ArrayList<>();
    private InformationAdapter adapter;

    /**
     * One-based page that loadList requests; callers set it before each call, and it is stepped
     * back when a request fails.
     */
    private int pageNum = 1;
    private int totalPages = 0;
    /**
     * Set from each successful response; onLoadMore does nothing while it is true.
     */
    private boolean isLastPage = false;

    /**
     * Last tapped list position, -1 until a row is tapped.
     */
    private int selectedPosition = -1;

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_information_manage;
    }

    @Override
    protected void initViews() {
        ((TextView) findView(R.id.tv_information_production)).getPaint().setFakeBoldText(true);
        publishButton = (TextView) findView(R.id.tv_information_post);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("资讯问答管理");
        adapter = new InformationAdapter(mContext, items, true);
        refreshListView.setAdapter(adapter);
        showLoading();
        loadList(false);
    }

    @Override
    protected void initListeners() {
        publishButton.setOnClickListener(this);
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A repeat tap on the same row is ignored only when the user holds the QA_DETAIL
                // permission; otherwise every tap opens the detail again.
                if (selectedPosition == position && PermissionUtils.hasPermission(mContext, PermissionUtils.QA_DETAIL)) {
                    return;
                }
                selectedPosition = position;
                // Position 0 is the list header
                if (position >= 1 && items != null && items.size() > 0) {
                    ResInformationBean.InformationItem item = items.get(position - 1);
                    Bundle args = new Bundle();
                    args.putInt(InfomationQADetailFragment.ARG_ID, item.getId());
                    startFragment(InfomationQADetailFragment.class, args);
                }
            }
        });
        adapter.setOnItemActionListener(new InformationAdapter.OnItemActionListener() {
            @Override
            public void onEdit(int position) {
                openDetail(position);
            }

            @Override
            public void onDelete(int position) {
                confirmDelete(items.get(position).getId());
            }
        });
    }

    /**
     * The id is captured now, and deletion runs only from the confirm button.
     */
    private void confirmDelete(final int id) {
        final ConfirmDialog dialog = new ConfirmDialog(mContext, "是否确认删除？", "放弃", "确定");
        dialog.setOnDialogClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel(View view) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(View view) {
                deleteItem(id);
                dialog.dismiss();
            }
        });
        dialog.showDialog();
    }

    private void openDetail(int position) {
        if (items != null && items.size() > 0) {
            ResInformationBean.InformationItem item = items.get(position);

            ReqInformationDetail reqItem = new ReqInformationDetail();
            reqItem.setId(item.getId());
            InformationApi.getInformationDetail(getRequestTag(), reqItem, new HttpCallback<ResInformationDetail>() {
                @Override
                public void onSuccess(Response<Bean<ResInformationDetail>> response) {
                    if (response.body().isSuccess()) {
                        Bundle bundle = new Bundle();
                        // The editor receives the id as a String under detail_id and the fetched
                        // detail under information_detail; an unsuccessful body only shows a toast
                        // and does not open the editor.
                        bundle.putString("detail_id", String.valueOf(item.getId()));
                        bundle.putSerializable("information_detail", response.body().getData());
                        InformationManageFragment.this.startFragment(SimditorInputFragment.class, bundle);
                    } else {
                        ToastUtils.showShort(response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(NonoException exception) {
                    Logger.log((Object) exception.getDisplayMessage());
                }
            });
        }
    }

    /**
     * needLoading decides whether the callback gets the context or null; initData shows its own
     * loading view and passes false.
     */
    private void loadList(final boolean needLoading) {
        ReqInformationList reqList = new ReqInformationList();
        reqList.setCurrentPage(pageNum);
        reqList.setPageRows(10);
        // Every request asks for isDraught -1 and filters by the signed-in user's id.
        reqList.setIsDraught(-1);
        reqList.setUserId(UserUtils.getUserId(mContext));
        InformationApi.getInformationList(getRequestTag(), reqList, new HttpCallback<ResInformationBean>(needLoading ? mContext : null) {
            @Override
            public void onSuccess(Response<Bean<ResInformationBean>> response) {
                InformationManageFragment.this.hideLoading();
                refreshListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResInformationBean resList = response.body().getData();
                    // Page 1 replaces the list and later pages append, so a refresh never mixes
                    // old and new rows.
                    if (pageNum == 1) {
                        items.clear();
                    }
                    // The response's getPageNum value is taken as the total page count; with 3
                    // pages, loading page 3 makes pageNum >= totalPages, which turns off pull-up
                    // and marks the last page.
                    totalPages = response.body().getData().getPageNum();
                    if (pageNum >= totalPages) {
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        isLastPage = true;
                    } else {
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        isLastPage = false;
                    }
                    items.addAll(resList.getList());
                    // The empty state appears only when the accumulated list is empty, so an empty
                    // later page keeps the rows already shown.
                    if (items.size() == 0) {
                        InformationManageFragment.this.showEmpty("暂无发表的作品");
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    InformationManageFragment.this.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadList(true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                refreshListView.onRefreshComplete();
                InformationManageFragment.this.hideLoading();
                Logger.log((Object) exception.getDisplayMessage());
                // The page is stepped back so that a later pull-up asks for the same page again.
                // For example, failing on page 3 leaves pageNum at 2, and the retry button
                // restores it to 3 before reloading. Page 1 is never decremented.
                final int failedPage = pageNum;
                if (pageNum > 1) {
                    pageNum--;
                }
                InformationManageFragment.this.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pageNum = failedPage;
                        loadList(true);
                    }
                });
            }
        });
    }

    private void deleteItem(final int id) {
        ReqInformationDetail reqItem = new ReqInformationDetail();
        reqItem.setId(id);

        InformationApi.deleteInformation(getRequestTag(), reqItem, new HttpCallback<com.quanotor.partner.common_lib.Data>() {
            @Override
            public void onSuccess(Response<Bean<com.quanotor.partner.common_lib.Data>> response) {
                if (response.body().isSuccess()) {
                    ToastUtils.showShort(response.body().getMsg());
                    // Only the first row with a matching id is removed, and the loop breaks right
                    // after the remove, since continuing a for-each after changing the ArrayList
                    // would throw ConcurrentModificationException.
                    for (ResInformationBean.InformationItem item : items) {
                        if (item.getId() == id) {
                            items.remove(item);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                Logger.log((Object) exception.getDisplayMessage());
            }
        });
    }

    @Override
    public void onRefresh() {
        // Both pull handlers wait 500 ms before loading, and a refresh always restarts at page 1.
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNum = 1;
                loadList(true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // pageNum is advanced only when isLastPage is false, which means pageNum <
                // totalPages, so the counter never passes totalPages.
                if (!isLastPage) {
                    pageNum++;
                    loadList(true);
                }
            }
        }, 500);
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // A RefreshQAManagerEvent reloads from page 1 with loading; other events are only passed
        // to the superclass.
        if (event instanceof RefreshQAManagerEvent) {
            pageNum = 1;
            loadList(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_information_post) {
            // Opened with no arguments, so the editor starts without detail_id or
            // information_detail.
            startFragment(SimditorInputFragment.class);
        }
    }
}
