/*
 * Searches approvals by title keyword, with paged pull-to-refresh. A keyboard search action or a
 * pull-down resets pageIndex to 1 and reads the trimmed input. Later pages reuse the saved
 * keyword, so edits in the box do not change an ongoing paging. Each successful response fills
 * items, which the adapter shares, and advances pageIndex until the server's page count is
 * reached; at that point pull-up loading is turned off. Tapping a row opens ProcessFragment with
 * that item's identifiers.
 */
package com.quanotor.process.examine;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ExamineApproveListBean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqSearchExamineApproveBean;
import com.quanotor.partner.common_lib.ResExamineApproveList;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.ProcessRequests;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.widget.timeselector.util.StringUtils;
import com.quanotor.main.process.detail.ProcessFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class SearchExamineApproveFragment extends AbsPullRefreshFragment {


  private EditText searchInput;
  private TextView cancelButton;
  private View deleteButton;
  /**
   * Created in initData over the same items list, so changes to items show after
   * notifyDataSetChanged.
   */
  private ExamineApproveAdapter adapter;
  private List<ExamineApproveListBean> items = new ArrayList<>();
  /**
   * Next page to request; when it is 1, the next successful response replaces the list instead of
   * appending.
   */
  private int pageIndex = 1;
  /**
   * Last accepted search word; it is reused for pages after the first and quoted in the empty
   * message.
   */
  private String keyword = "";
  private String query;

  @Override
  protected PullToRefreshBase.Mode getRefreshMode() {
    // Both pull directions start enabled; each load then narrows or restores this from the page
    // count.
    return PullToRefreshBase.Mode.BOTH;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_examine_approve_search;
  }

  @Override
  protected void initView() {
    // The layout supplies its own input and cancel button, so the base title bar is hidden.
    setTitleBarVisible(false);
    searchInput = (EditText) findView(R.id.et_input);
    deleteButton = findView(R.id.iv_delete_search);
    cancelButton = (TextView) findView(R.id.tv_cancel);
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    adapter = new ExamineApproveAdapter(this, items, 2);
    refreshListView.setAdapter(adapter);
  }

  /**
   * 搜索
   *
   * @param pageNo   页码
   * @param isDialog 是否显示加载中对话框
   */
  private void loadData(int pageNo, final boolean isDialog) {
    // Only page 1 reads the box. For example, after searching "leave", changing the box to "x" and
    // pulling up for page 2 still queries "leave".
    String trim = pageNo > 1 ? keyword : searchInput.getText().toString().trim();
    // Blank input gives a toast and stops the refresh spinner without sending a request; keyword
    // keeps its previous value.
    if (StringUtils.isEmpty(trim)) {
      ToastUtils.showShort("请输入流程标题查询");
      refreshListView.onRefreshComplete();
      return;
    } else {
      keyword = trim;
    }
    showLoadingView();
    ReqSearchExamineApproveBean req = new ReqSearchExamineApproveBean();
    req.setSearchWord(keyword);
    req.setCurrentPage(pageNo);
    // The callback gets a context only when isDialog is true, which matches the loading-dialog
    // flag described above.
    ProcessRequests.searchExamineApprove(req, new HttpCallback<ResExamineApproveList>(isDialog ? context : null) {
      @Override
      public void onSuccess(Response<Bean<ResExamineApproveList>> response) {
        hideLoadingView();
        refreshListView.onRefreshComplete();
        if (response.body().isSuccess()) {
          ResExamineApproveList res = response.body().getData();
          // The clear depends on the field pageIndex, not on pageNo: a value of 1 marks a fresh
          // search.
          if (pageIndex == 1) items.clear();
          if (res.getList() != null && res.getList().size() > 0)
            items.addAll(res.getList());
          // For example, with pageNum 3, success at pageIndex 1 keeps BOTH and moves to 2; at 3
          // the mode becomes PULL_FROM_START, so no further page is requested.
          if (pageIndex >= res.getPageNum()) {
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
          } else {
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            pageIndex++;
          }
          adapter.notifyDataSetChanged();
          // Shown only when nothing matched at all, quoting the searched keyword.
          if (items.size() == 0) {
            showEmptyView("暂无符合\"" + keyword + "\"关键字的审批，请检查您的输入是否正确");
          }
        } else {
          ToastUtils.showShort(response.body().getMsg());
          // Retry reloads the current pageIndex with a dialog rather than restarting at page 1.
          showErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              loadData(pageIndex, true);
            }
          });
        }
      }

      @Override
      public void onError(NonoException e) {
        hideLoadingView();
        refreshListView.onRefreshComplete();
        // Network failures are only logged, with no toast; the error view offers the same retry.
        Logger.log((Object) e.getDisplayMessage());
        showErrorView(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            loadData(pageIndex, true);
          }
        });
      }
    });
  }

  @Override
  protected void initListener() {
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Cancel closes the hosting activity, not just this fragment.
        getActivity().finish();
      }
    });
    searchInput.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void onAfterTextChanged(Editable s) {
        // The clear icon is visible only while the box has text.
        if (s.toString().length() == 0) {
          deleteButton.setVisibility(View.GONE);
        } else {
          deleteButton.setVisibility(View.VISIBLE);
        }
      }
    });
    searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is dismissed on every editor action, not only on search.
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        switch (actionId) {
          // Only the search key runs a query, and it starts at page 1 without a dialog; returning
          // false leaves the action to default handling.
          case EditorInfo.IME_ACTION_SEARCH:
            pageIndex = 1;
            loadData(pageIndex, false);
            break;
        }
        return false;
      }
    });
    deleteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clearing the text also hides this button, through the text watcher above.
        searchInput.setText("");
      }
    });
    refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are offset by one: position 0 is ignored and position n maps to items[n -
        // 1].
        if (position < 1) {
          return;
        }
        ExamineApproveListBean data = items.get(position - 1);
        Bundle bundle = new Bundle();
        // The row's serial number, process instance id and type are handed to ProcessFragment
        // under these keys.
        bundle.putString("serialNo", data.getSerialNo());
        bundle.putString("procInsId", data.getProcInsId());
        bundle.putString("processType", data.getType());
        startFragmentWithArgs(ProcessFragment.class, bundle);
      }
    });
  }

  @Override
  public void onRefresh() {
    // Reset before the delayed load, so its response replaces the old results.
    pageIndex = 1;
    // The request is sent 500 ms after the pull.
    refreshListView.postDelayed(new Runnable() {
      @Override
      public void run() {
        loadData(pageIndex, true);
      }
    }, 500);
  }

  @Override
  public void onLoadMore() {
    // No reset here: this loads the pageIndex that the last success already advanced.
    refreshListView.postDelayed(new Runnable() {
      @Override
      public void run() {
        loadData(pageIndex, true);
      }
    }, 500);
  }
}
