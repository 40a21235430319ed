/*
 * Shows a pull-to-refresh list of follow-up trace records for the source id passed in the
 * arguments, loaded page by page from the server. initData reads the arguments, attaches the
 * adapter to the shared mList and requests the first page. Refresh, load-more and a
 * FollowUpRefreshEvent all go through initializeList, whose callback clears or appends to mList,
 * switches the list mode and advances mNextPage. The inner adapter renders each record and shows a
 * date header only where the formatted date differs from the row above. An edit button that opens
 * FollowUpFragment appears only when the state argument is 0.
 */
package com.quanotor.partner.view.housing;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.api.CustomerApi2;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.FollowUpRefreshEvent;
import com.quanotor.partner.common_lib.ReqTraceList;
import com.quanotor.partner.common_lib.ResultTraceList;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 跟进动态列表
 */
public class FollowUpListFragment extends AbsPullRefreshFragment {
  /**
   * Backing list shared by reference with mAdapter; initializeList changes it in place and then
   * notifies the adapter.
   */
  private List<ResultTraceList.ListBean> mList = new ArrayList<>();
  private FollowUpAdapter mAdapter;
  private String mDiscFactoryId;
  //初始页数：1
  private int mInitialPage = 1;
  /**
   * Page requested by load-more; it is set to currentPage + 1 only when more pages remain, so
   * after page 2 of 3 it becomes 3.
   */
  private int mNextPage = 1;
  //房源状态：0 可编辑
  private int state;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_white_list;
  }

  @Override
  protected void initView() {
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    // getArguments() must be non-null here, and the id is read with get and cast, so it must be
    // stored as a String or be absent.
    mDiscFactoryId = (String) getArguments().get("disc_source_id");
    // getInt yields 0 when the key is absent, and 0 is the editable case below.
    state = getArguments().getInt("disc_source_state");
    setTitle(R.string.follow_up_dynamic);
    if (state == 0) {
      setRightImage(R.drawable.icon_edit, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          analytics.onEvent(mContext, "Follow_page_editor");
          Bundle b = new BundleBuilder()
              .putString("disc_source_id", mDiscFactoryId)
              .getBundle();
          go(FollowUpFragment.class, b);
        }
      });
    }
    showListPageMsg("暂无跟进动态", 0);
    // The adapter is attached before the first request so the callback's notifyDataSetChanged
    // reaches a bound list.
    mAdapter = new FollowUpAdapter(mContext, mList);
    mListView.setAdapter(mAdapter);
    initializeList(mInitialPage);
  }

  @Override
  protected void setListener() {
  }

  /**
   * Results are appended in arrival order, and a response for page 1 clears the list first, so a
   * refresh replaces the rows instead of duplicating them.
   */
  private void initializeList(final int page) {
    CustomerApi2.fetchTraceList(new ReqTraceList(mDiscFactoryId, page), getPhoneState(),
        new BeanSubscriber<ResultTraceList>() {
          @Override
          public void onResponses(Response<Bean<ResultTraceList>> response) {
            mListView.f();
            // An unsuccessful body leaves the list, mode and mNextPage unchanged.
            if (response.body().isSuccess()) {
              ResultTraceList resultTraceList = response.body().getData();
              if (resultTraceList.getCurrentPage() == 1) {
                mList.clear();
              }
              if (resultTraceList.getList() != null && resultTraceList.getList().size() > 0) {
                mList.addAll(resultTraceList.getList());
              }
              // On the last page pull-up loading is turned off: currentPage 3 of pageNum 3 keeps
              // only pull-down refresh, while 2 of 3 keeps BOTH and sets mNextPage to 3.
              if (resultTraceList.getCurrentPage() == resultTraceList.getPageNum()) {
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
              } else {
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                mNextPage = resultTraceList.getCurrentPage() + 1;
              }
              mAdapter.notifyDataSetChanged();
            }
          }

          @Override
          public void onFailures(NonoException eMsg) {
            mListView.f();
            LogUtils.handleException(mContext, eMsg);
          }
        });
  }

  @Override
  protected PullToRefreshBase.Mode setMode() {
    return PullToRefreshBase.Mode.BOTH;
  }

  @Override
  public void onRefresh() {
    // The reload runs 200 ms later, posted through the list view, so it starts on the UI thread.
    mListView.postDelayed(new Runnable() {
      @Override
      public void run() {
        initializeList(mInitialPage);
      }
    }, 200L);
  }

  @Override
  public void onLoadMore() {
    mListView.postDelayed(new Runnable() {
      @Override
      public void run() {
        initializeList(mNextPage);
      }
    }, 200L);
  }

  // ------------------------------
  // ----------- 页面事件 -----------
  // ------------------------------

  @Override
  public void onEventMainThread(Object event) {
    super.onEventMainThread(event);
    // This event reloads from page 1, which clears the list in the callback before new rows are
    // added.
    if (event instanceof FollowUpRefreshEvent) {
      initializeList(mInitialPage);
    }
  }

  // ------------------------------
  // ----------- 内联类定义 ----------
  // ------------------------------

  class FollowUpAdapter extends BaseListAdapter<ResultTraceList.ListBean> {
    public FollowUpAdapter(Context context, List<ResultTraceList.ListBean> list) {
      super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
      ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_follow_up, position);
      ResultTraceList.ListBean resultTraceList = (ResultTraceList.ListBean) getItem(position);
      viewHolder.setText2(R.id.tv_follow_up_time, DateUtil.formatChineseDate(resultTraceList.getTraceTime()));
      viewHolder.setText2(R.id.tv_follow_up_content, resultTraceList.getTraceInfo());
      // The first row always shows the date header; a later row hides it when its formatted date
      // equals the previous row's, so records from the same day share one header.
      if (position == 0) {
        viewHolder.getView(R.id.rl_follow_up_time_top).setVisibility(View.VISIBLE);
      } else {
        ResultTraceList.ListBean resultTraceList1 = (ResultTraceList.ListBean)
            getItem(position - 1);
        if (DateUtil.formatChineseDate(resultTraceList.getTraceTime()).equals(DateUtil
            .formatChineseDate(resultTraceList1.getTraceTime()))) {
          viewHolder.getView(R.id.rl_follow_up_time_top).setVisibility(View.GONE);
        } else {
          viewHolder.getView(R.id.rl_follow_up_time_top).setVisibility(View.VISIBLE);
        }
      }

      // An updateTime of 0 is treated as not recorded and shown as 未记录 instead of a formatted
      // time.
      if (resultTraceList.getUpdateTime() == 0L) {
        viewHolder.setText2(R.id.tv_follow_up_commit_time, "未记录");
      } else {
        viewHolder.setText2(R.id.tv_follow_up_commit_time, DateUtil.toRecentDateTime(resultTraceList.getUpdateTime()));
      }
      return viewHolder.getConvertView();
    }
  }
}
