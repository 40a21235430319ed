/*
 * Loads one tab of the user's approvals, either pending or already approved, as a paged
 * pull-to-refresh list. The tab index arrives in the arguments and picks the approval type sent to
 * the server. Loading starts on first data init. Every success merges the page into approveList,
 * moves currentPage on, and, for the pending tab, posts the unapproved count on the EventBus for
 * the host's tab label. A ProcessExamineEvent, a pull-down or an error retry reloads from page 1.
 */
package com.quanotor.main.process.examine;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.orhanobut.logger.Logger;
import com.quanotor.main.process.detail.ProcessFragment;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ExamineApproveListBean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqExamineApproveBean;
import com.quanotor.partner.common_lib.ResExamineApproveList;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.event.ExamineApproveEvent;
import com.quanotor.partner.event.ProcessExamineEvent;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.ProcessApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class TempExamineApproveFragment extends AbsPullRefreshFragment {
    /**
     * This is the argument key the host uses to pass the tab index (0 or 1).
     */
    public static final String EXTRA_EXAMINE_INDEX = "examine_index";
    private List<ExamineApproveListBean> approveList = new ArrayList<>();
    private ExamineApproveAdapter adapter;

    // 2：待我审批，1：我已审批
    private int approvalType = 2;
    /**
     * This is the next page to request, advanced only by a successful response that still has
     * pages left.
     */
    private int currentPage = 1;

    @Override
    protected PullToRefreshBase.Mode getPullMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_examineapprove_temp;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        int position = getArguments().getInt(EXTRA_EXAMINE_INDEX);
        // Index 0 maps to type 2 (pending), and any other index maps to type 1 (approved).
        approvalType = (position == 0) ? 2 : 1;
        adapter = new ExamineApproveAdapter(this, approveList, 1);
        refreshListView.setAdapter(adapter);

        // The first load shows the fragment's own loading view and no dialog context.
        showLoadingView();
        loadApproves(currentPage, false);
    }

    private void loadApproves(int page, boolean showDialog) {
        ReqExamineApproveBean bean = new ReqExamineApproveBean();
        bean.setApproval(approvalType);
        bean.setCurrentPage(page);
        ProcessApi.getExamineApproveList(bean, getRequestTag(), new ResponseCallback<ResExamineApproveList>(showDialog ? context : null) {

            @Override
            public void onSuccess(Response<Bean<ResExamineApproveList>> response) {
                hideLoadingView();
                refreshListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResExamineApproveList responseObj = response.body().getData();

                    // The field, not the page argument, decides replacement. Page 1 clears the old
                    // rows, and later pages are appended.
                    if (currentPage == 1) {
                        approveList.clear();
                    }
                    if (responseObj.getList() != null && responseObj.getList().size() > 0) {
                        approveList.addAll(responseObj.getList());
                    }

                    // With getPageNum() of 3, a page 3 response turns pull-up off. A page 1
                    // response keeps both directions on and sets currentPage to 2.
                    if (currentPage >= responseObj.getPageNum()) {
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        currentPage += 1;
                    }
                    adapter.notifyDataSetChanged();

                    // Only the pending tab reports its unapproved total. MyExamineApproveFragment
                    // reads it into the first tab's label.
                    if (approvalType == 2) {
                        EventBus.getDefault().post(new ExamineApproveEvent(responseObj.getUnApproval()));
                    }

                    // The empty view is shown only when no rows remain after merging.
                    if (approveList.size() == 0) {
                        showEmptyView("暂无审批内容");
                    }
                } else {
                    ToastUtils.show(TempExamineApproveFragment.this.context, response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The retry starts over from page 1, replacing the whole list on
                            // success.
                            currentPage = 1;
                            loadApproves(currentPage, true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException nonoException) {
                hideLoadingView();
                refreshListView.onRefreshComplete();
                Logger.d((Object) nonoException.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPage = 1;
                        loadApproves(currentPage, true);
                    }
                });
            }
        });
    }

    @Override
    protected void initListeners() {
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 1) {
                    // List positions are one ahead of approveList indexes, so position 0 is
                    // skipped.
                    ExamineApproveListBean bean = approveList.get(position - 1);
                    Bundle bundle = new Bundle();
                    bundle.putString("serialNo", bean.getSerialNo());
                    bundle.putString("procInsId", bean.getProcInsId());
                    bundle.putString("processType", bean.getType());
                    startFragment(ProcessFragment.class, bundle);
                }
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Reloading from page 1 replaces the list with fresh server data. It also re-posts the
        // pending count for the pending tab.
        if (event instanceof ProcessExamineEvent) {
            // 刷新
            currentPage = 1;
            loadApproves(currentPage, true);
        }
    }

    @Override
    public void onPullDownToRefresh() {
        // The page reset is immediate, and the request follows after a 500 ms post on the list
        // view.
        currentPage = 1;
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadApproves(currentPage, true);
            }
        }, 500);
    }

    @Override
    public void onPullUpToRefresh() {
        // Pull-up keeps currentPage as left by the last success, so it fetches the following page.
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadApproves(currentPage, true);
            }
        }, 500);
    }
}
