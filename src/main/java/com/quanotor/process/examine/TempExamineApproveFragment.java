/*
 * One page of the approvals pager, listing either pending or already-approved items depending on
 * its EXAMINE_INDEX argument. initData loads page 1 at once. Each successful response fills items,
 * which the adapter shows, and advances pageIndex until the server's page count is reached. On the
 * pending list, each success also posts an ExamineApproveEvent with the unapproved count, which
 * updates the parent's tab label. A ProcessExamineEvent triggers a reload from page 1.
 */
package com.quanotor.process.examine;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ExamineApproveListBean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqExamineApproveBean;
import com.quanotor.partner.common_lib.ResExamineApproveList;
import com.quanotor.partner.event.ExamineApproveEvent;
import com.quanotor.partner.event.ProcessExamineEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.ProcessRequests;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.main.process.detail.ProcessFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class TempExamineApproveFragment extends AbsPullRefreshFragment {

  private ExamineApproveAdapter adapter;
  private List<ExamineApproveListBean> items = new ArrayList<>();
  /**
   * Argument key that MyExamineApproveFragment sets to the tab index.
   */
  public static final String EXAMINE_INDEX = "examine_index";
  /**
   * Sent as the request's approval value.
   */
  private int approvalType = 2;//2待审批，1已审批
  /**
   * Next page to request; when it is 1, the next success replaces the list.
   */
  private int pageIndex = 1;

  @Override
  protected PullToRefreshBase.Mode getRefreshMode() {
    return PullToRefreshBase.Mode.BOTH;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_examineapprove_temp;
  }

  @Override
  protected void initView() {

  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    // Requires arguments to be set: index 0 maps to 2 (pending) and any other index to 1
    // (approved).
    approvalType = getArguments().getInt(EXAMINE_INDEX) == 0 ? 2 : 1;
    // Adapter mode 1 here, whereas the search screen uses 2.
    adapter = new ExamineApproveAdapter(this, items, 1);
    refreshListView.setAdapter(adapter);
    // The first load shows the in-page loading view and no dialog.
    showLoadingView();
    loadData(pageIndex, false);
  }

  private void loadData(int pageNo, final boolean isDialog) {
    ReqExamineApproveBean examineApproveBean = new ReqExamineApproveBean();
    examineApproveBean.setApproval(approvalType);
    examineApproveBean.setCurrentPage(pageNo);
    ProcessRequests.getExamineApproveList(examineApproveBean, new HttpCallback<ResExamineApproveList>(isDialog ? context : null) {
      @Override
      public void onSuccess(Response<Bean<ResExamineApproveList>> response) {
        hideLoadingView();
        refreshListView.onRefreshComplete();
        if (response.body().isSuccess()) {
          ResExamineApproveList res = response.body().getData();
          // A pageIndex of 1 marks a fresh load, so stale rows are dropped first.
          if (pageIndex == 1) items.clear();
          if (res.getList() != null && res.getList().size() > 0)
            items.addAll(res.getList());
          // For example, with pageNum 2, success at pageIndex 1 keeps BOTH and moves to 2; at 2
          // pull-up is turned off.
          if (pageIndex >= res.getPageNum()) {
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
          } else {
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            pageIndex++;
          }
          adapter.notifyDataSetChanged();
          // Only the pending list reports the count, and it does so after every successful page,
          // not just the first.
          if (approvalType == 2)
            EventBus.getDefault().post(new ExamineApproveEvent(res.getUnApproval()));
          if (items.size() == 0) {
            // Shown only when the whole list is empty after the load.
            showEmptyView("暂无审批内容");
          }
        } else {
          ToastUtils.showShort(response.body().getMsg());
          showErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Unlike the search screen, retry restarts from page 1.
              pageIndex =1;
              loadData(pageIndex, true);
            }
          });
        }

      }

      @Override
      public void onError(NonoException e) {
        hideLoadingView();
        refreshListView.onRefreshComplete();
        Logger.log((Object) e.getDisplayMessage());
        showErrorView(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Same restart-from-page-1 retry after a network failure, which is only logged.
            pageIndex =1;
            loadData(pageIndex, true);
          }
        });
      }
    });
  }

  @Override
  protected void initListener() {
    refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Drops rapid repeat taps so the detail screen is not opened twice.
        if (ClickUtils.isFastClick()) return;
        // Position 0 is ignored and position n maps to items[n - 1].
        if (position < 1) {
          return;
        }
        ExamineApproveListBean data = items.get(position - 1);
        Bundle bundle = new Bundle();
        bundle.putString("serialNo", data.getSerialNo());
        bundle.putString("procInsId", data.getProcInsId());
        bundle.putString("processType", data.getType());
        startFragmentWithArgs(ProcessFragment.class, bundle);
      }
    });
  }

  @Override
  public void onRefresh() {
    // Reset before the 500 ms delayed load, so its response replaces the list.
    pageIndex = 1;
    refreshListView.postDelayed(new Runnable() {
      @Override
      public void run() {
        loadData(pageIndex, true);
      }
    }, 500);
  }

  @Override
  public void onLoadMore() {
    // Continues from the pageIndex that the last success advanced.
    refreshListView.postDelayed(new Runnable() {
      @Override
      public void run() {
        loadData(pageIndex, true);
      }
    }, 500);
  }

  @Override
  public void onEventMainThread(Object event) {
    super.onEventMainThread(event);
    // A ProcessExamineEvent reloads this list from page 1 with a dialog, which also refreshes the
    // pending count.
    if (event instanceof ProcessExamineEvent) {
      pageIndex = 1;
      loadData(pageIndex, true);
    }
  }
}
