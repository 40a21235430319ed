/*
 * Lists the current user's own information posts in pages and lets the user post, edit and delete
 * them. loadList asks for page pageNumber (10 rows, draft flag -1, the user's id) and either
 * replaces or extends items; pull-down and RefreshQAManagerEvent reset to page 1, and pull-up
 * moves to the next page unless isLastPage is set. Tapping a row opens InfomationQADetailFragment
 * by id. Edit first fetches the full detail and then opens SimditorInputFragment with it. Delete
 * asks for confirmation, calls the delete API and drops the item locally. items is shared with the
 * adapter, so each change to it is followed by notifyDataSetChanged.
 */
package com.quanotor.main.information;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqInformationDetail;
import com.quanotor.partner.common_lib.ReqInformationList;
import com.quanotor.partner.common_lib.ResInformationBean;
import com.quanotor.partner.common_lib.ResInformationDetail;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.dialog.ConfirmDialog2;
import com.quanotor.partner.event.RefreshQAManagerEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.api.BbsApi;
import com.quanotor.partner.util.LimitChecker;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class InformationManageFragment extends AbsPullRefreshFragment implements View.OnClickListener {
    private TextView postButton;

    private InformationListAdapter adapter;
    /**
     * The same list instance is handed to InformationListAdapter; it is only cleared and refilled
     * in place, never replaced, so the adapter always sees the current rows.
     */
    private List<ResInformationBean.InformationItem> items = new ArrayList<>();
    /**
     * One-based page requested by loadList. onRefresh and the event reset it, onLoadMore raises
     * it, and onFailure may roll it back.
     */
    private int pageNumber = 1;
    /**
     * Page count reported by the server through getPageNum; it is compared with pageNumber after
     * each successful load.
     */
    private int totalPages = 0;
    /**
     * Recomputed on each successful load; onLoadMore does nothing while it is true.
     */
    private boolean isLastPage = false;
    /**
     * Last tapped row; with LimitChecker it throttles repeated taps on that same row.
     */
    private int lastClickedPosition = -1;

    @Override
    protected PullToRefreshBase.Mode getMode() {
        // Both directions start enabled; loadList narrows this to PULL_FROM_START once the last
        // page is reached.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_information_manage;
    }

    @Override
    protected void initViews() {
        TextView productionView = (TextView) findView(R.id.tv_information_production);
        productionView.getPaint().setFakeBoldText(true);
        postButton = (TextView) findView(R.id.tv_information_post);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("资讯问答管理");
        // The adapter gets the shared items list and a true flag; InformationQAFragment builds the
        // same adapter with false.
        adapter = new InformationListAdapter(this, mContext, items, true);
        mRefreshListView.setAdapter(adapter);
        showLoadingView();
        // false means the callback gets null instead of mContext, so only the full-page loading
        // view shown above appears.
        loadList(false);
    }

    @Override
    protected void initListeners() {
        postButton.setOnClickListener(this);

        mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap goes through when it is on a different row from the last one, or when
                // LimitChecker reports no fast click. For example, tapping row 3 and then row 4
                // quickly opens both, while tapping row 3 twice quickly opens it once.
                if (lastClickedPosition != position || !LimitChecker.isFastClick(mContext, LimitChecker.INFORMATION_LIST_CLICK)) {
                    lastClickedPosition = position;
                    // List positions run one ahead of items: position 1 maps to items.get(0), and
                    // position 0 is ignored.
                    if (position >= 1 && items != null && items.size() > 0) {
                        ResInformationBean.InformationItem item = items.get(position - 1);
                        Bundle bundle = new Bundle();
                        bundle.putInt(InfomationQADetailFragment.ID_KEY, item.getId());
                        startFragmentWithArgs(InfomationQADetailFragment.class, bundle);
                    }
                }
            }
        });
        // Adapter callbacks pass indexes straight into items, with none of the offset used by the
        // row click handler.
        adapter.setOnItemActionListener(new InformationListAdapter.OnItemActionListener() {
            @Override
            public void onEdit(int position) {
                showDetail(position);
            }

            @Override
            public void onDelete(int position) {
                confirmDelete(items.get(position).getId());
            }
        });
    }

    /**
     * Only the confirm button deletes; either button dismisses the dialog.
     */
    private void confirmDelete(final int id) {
        final ConfirmDialog2 dialog = new ConfirmDialog2(mContext, "是否确认删除？", "放弃", "确定");
        dialog.setCallback(new ConfirmDialog2.ConfirmDialogCallback() {
            @Override
            public void onCancel(View v) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(View v) {
                deleteItem(id);
                dialog.dismiss();
            }
        });
        dialog.showDialog();
    }


    /**
     * Edit does not reuse the list row. It fetches the full detail, then passes the id as a String
     * under "detail_id" and the fetched object under "information_detail".
     */
    private void showDetail(int position) {
        // Only emptiness is checked here; position itself is trusted to index into items.
        if (items != null && items.size() > 0) {
            final ResInformationBean.InformationItem item = items.get(position);
            ReqInformationDetail req = new ReqInformationDetail();
            req.setId(item.getId());
            BbsApi.getInformationDetail(getRequestTag(), req,
                    new ResponseCallback<ResInformationDetail>() {
                        @Override
                        public void onSuccess(Response<Bean<ResInformationDetail>> call) {
                            if (call.body().isSuccess()) {
                                Bundle data = new Bundle();
                                data.putString("detail_id", String.valueOf(item.getId()));
                                data.putSerializable("information_detail", call.body().getData());
                                startFragmentWithArgs(SimditorInputFragment.class, data);
                            } else {
                                ToastUtils.showToast(mContext, call.body().getMsg());
                            }
                        }

                        @Override
                        public void onFailure(NonoException nonoException) {
                            // A failed fetch is only logged, so nothing opens and the user sees no
                            // message.
                            Logger.d(nonoException.getDisplayMessage());
                        }
                    });
        }
    }

    /**
     * needShowLoading decides whether the callback receives mContext or null.
     */
    private void loadList(boolean needShowLoading) {
        ReqInformationList req = new ReqInformationList();
        req.setCurrentPage(pageNumber);
        req.setPageRows(10);
        // The draft flag is -1 here, whereas the public list in InformationQAFragment sends 0; the
        // user id scopes the list to the signed-in user.
        req.setIsDraught(-1);
        req.setUserId(UserPrefs.getUserId(mContext));
        BbsApi.getMyInformationList(getRequestTag(), req, new ResponseCallback<ResInformationBean>(needShowLoading ? mContext : null) {
            @Override
            public void onSuccess(Response<Bean<ResInformationBean>> call) {
                hideLoadingView();
                mRefreshListView.onRefreshComplete();
                if (call.body().isSuccess()) {
                    ResInformationBean resInformationBean = call.body().getData();
                    // Page 1 replaces the list, so a refresh does not duplicate rows; later pages
                    // append to it.
                    if (pageNumber == 1) {
                        items.clear();
                    }
                    totalPages = call.body().getData().getPageNum();
                    // With totalPages 3, pages 1 and 2 keep BOTH, while page 3 switches to
                    // PULL_FROM_START and sets isLastPage. A reported count of 0 makes page 1 the
                    // last page.
                    if (pageNumber >= totalPages) {
                        mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        isLastPage = true;
                    } else {
                        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        isLastPage = false;
                    }
                    items.addAll(resInformationBean.getList());
                    // The empty view appears only when the combined list is empty, not when a
                    // later page is empty.
                    if (items.size() == 0) {
                        showEmptyView("暂无发表的作品");
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(mContext, call.body().getMsg());
                    // Retry reloads whatever pageNumber currently holds, with the loading
                    // indicator.
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadList(true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException nonoException) {
                mRefreshListView.onRefreshComplete();
                hideLoadingView();
                Logger.d(nonoException.getDisplayMessage());
                // Load-more has already incremented pageNumber, so it is rolled back to let a
                // later pull-up ask for the page again. For example, a failed page 3 leaves
                // pageNumber at 2, and Retry restores it to 3 before reloading. Page 1 is never
                // decremented.
                final int failedPage = pageNumber;
                if (pageNumber > 1) {
                    pageNumber--;
                }
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pageNumber = failedPage;
                        loadList(true);
                    }
                });
            }
        });
    }

    private void deleteItem(final int id) {
        ReqInformationDetail req = new ReqInformationDetail();
        req.setId(id);
        BbsApi.deleteInformation(getRequestTag(), req,
                new ResponseCallback<Data>() {
                    @Override
                    public void onSuccess(Response<Bean<Data>> call) {
                        if (call.body().isSuccess()) {
                            // The server message is shown both when the delete succeeds and when
                            // it fails.
                            ToastUtils.showMessage(mContext, call.body().getMsg());
                            // Removes only the first row with that id. The break ends the for-each
                            // right after remove, because going on over the changed list would
                            // throw ConcurrentModificationException.
                            for (ResInformationBean.InformationItem item : items) {
                                if (item.getId() == id) {
                                    items.remove(item);
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showMessage(mContext, call.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(NonoException nonoException) {
                        Logger.d(nonoException.getDisplayMessage());
                    }
                });
    }

    @Override
    public void onRefresh() {
        // The reset to page 1 happens inside the delayed runnable, 500 ms after the pull.
        mRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNumber = 1;
                loadList(true);

            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        mRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // isLastPage is checked when the delayed runnable runs, not when the pull starts.
                if (!isLastPage) {
                    pageNumber++;
                    loadList(true);

                }
            }
        }, 500);
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Any RefreshQAManagerEvent reaching this handler reloads from page 1, with the loading
        // indicator.
        if (event instanceof RefreshQAManagerEvent) {
            pageNumber = 1;
            loadList(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_information_post) {
            // A new post opens the editor with no arguments, unlike edit, which passes detail_id
            // and information_detail.
            startFragment(SimditorInputFragment.class);
        }
    }
}
