/*
 * Shows a paged, searchable list of estates whose rows the user can toggle as selected, fetched
 * through RequestHelper.getFollowHouseList. One ReqFollowHouseList holds the filters from the
 * fragment arguments, the search text and the current page. Search, clear, pull-to-refresh and
 * retry reset it to the first page and replace the list, while load-more appends the next page.
 * Outside callers hear of toggles through ItemSelectListener and of finished loads through
 * DataLoadedListener, and push selection state back in with selectEstates and deselectEstate.
 */
package com.quanotor.estate.selectestate;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quanotor.estate.R;
import com.quanotor.estate.estatedetail.EstateDetailFragment;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqFollowHouseList;
import com.quanotor.partner.common_lib.ResFollowHouseList;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.api.RequestHelper;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.refreshlibrary.smartrefresh.PartnerRefreshLayout;
import com.quanotor.partnerui.defaultview.DefaultViewHelper;
import com.quanotor.partnerui.searchbox.InputSearchBox;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class SelectEstateListFragment extends BaseFragment {

  /**
   * Rows asked for per page; sent once in initData through setPageRows.
   */
  private static final int PAGE_SIZE = 15;
  /**
   * Page used for the first load and for every reset by search, clear, refresh or retry.
   */
  private static final int START_PAGE = 1;

  private DataLoadedListener dataLoadedListener;
  /**
   * Read by the delayed load-more task; set back to true on pull-to-refresh and on retry.
   */
  private boolean canLoadMore = true;

  /**
   * Backing list handed to the adapter, so clearing or adding here changes the rows once the
   * adapter is notified.
   */
  private List<ResFollowHouseList.ListBean> estates = new ArrayList<>();

  //控件
  private InputSearchBox searchBox;
  private PartnerRefreshLayout refreshLayout;
  private RecyclerView recyclerView;
  //数据
  private SelectEstateAdapter adapter;
  //数据请求
  private ReqFollowHouseList request;

  /**
   * Optional; while null, a toggle only changes the row in this list.
   */
  private ItemSelectListener itemSelectListener;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_select_estate_list;
  }

  @Override
  protected void initView() {
    searchBox = (InputSearchBox) findView(R.id.isb_fragment_select_estate_list);
    searchBox.setHint("请输入盘源名称、盘源编号");
    refreshLayout = (PartnerRefreshLayout) findView(R.id.prl_fragment_select_estate_list);
    // Change animations are switched off just below so each notifyItemChanged after a toggle
    // rebinds the row without the cross-fade change animation.
    recyclerView = (RecyclerView) findView(R.id.rv_fragment_select_estate_list);
    ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    // The fragment must be started with arguments; a missing key falls back to 0 through getInt's
    // default.
    request = new ReqFollowHouseList();
    request.setLeaseSaleAudit(getArguments().getInt("cusotmer_demand_rent_type", 0));
    request.setMyOfficeFlag(getArguments().getInt("is_my_office", 0));
    request.setCurrentPage(START_PAGE);
    request.setPageRows(PAGE_SIZE);
    adapter = new SelectEstateAdapter(estates);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    recyclerView.setAdapter(adapter);
    // The first load counts as a refresh and shows a progress dialog.
    loadData(true, true);

  }

  @Override
  protected void initListener() {
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Position indexes estates directly because the adapter is backed by that list; the
        // listener gets the bean after its flag is flipped, so it can read the new state.
        ResFollowHouseList.ListBean listBean = estates.get(position);
        if (listBean == null) return;
        listBean.setSelect(!listBean.isSelect());
        if (itemSelectListener != null) {
          itemSelectListener.onItemSelect(listBean);
        }
        // Qualified with the outer class because the callback parameter named adapter hides the
        // field.
        SelectEstateListFragment.this.adapter.notifyItemChanged(position);
      }
    });
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A click on a child view opens the estate's detail screen by id instead of toggling the
        // row.
        Bundle bundle = new Bundle();
        bundle.putString("disc_source_id", estates.get(position).getId());
        startFragment(EstateDetailFragment.class, bundle);
      }
    });
    searchBox.setSearchButtonListener(new InputSearchBox.OnSearchListener() {
      @Override
      public void onSearch(String content) {
        // Going back to the first page makes the search results replace the list rather than being
        // appended.
        request.setSearchTitle(content.trim());
        request.setCurrentPage(START_PAGE);
        loadData(true, true);
      }
    });
    searchBox.setTextClearListener(new InputSearchBox.OnClearListener() {
      @Override
      public void onClear() {
        // A null title drops the search filter from the next request.
        request.setSearchTitle(null);
        request.setCurrentPage(START_PAGE);
        loadData(true, true);
      }
    });
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(final RefreshLayout refreshLayout) {
        // The reload runs 500 ms later, after resetting the page and the load-more flag.
        refreshLayout.getLayout().postDelayed(new Runnable() {
          @Override
          public void run() {
            request.setCurrentPage(START_PAGE);
            canLoadMore = true;
            loadData(true, true);
          }
        }, 500);
      }
    });
    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(final RefreshLayout refreshLayout) {
        refreshLayout.getLayout().postDelayed(new Runnable() {
          @Override
          public void run() {
            if (!canLoadMore) return;
            // Keeps the page that loadData already advanced, appends the results and shows no
            // dialog.
            loadData(false, false);
          }
        }, 500);
      }
    });
  }

  /**
   * isRefresh clears the rows and resets the no-more-data state before new rows are added;
   * isShowDialog passes the context to HttpCallback, or null for no dialog.
   */
  private void loadData(final boolean isRefresh, boolean isShowDialog) {
    RequestHelper.getFollowHouseList(request, new HttpCallback<ResFollowHouseList>(isShowDialog ? context : null) {
      @Override
      public void onSuccess(Response<Bean<ResFollowHouseList>> response) {
        if (response.body().isSuccess()) {
          ResFollowHouseList listModels = response.body().getData();
          // Null data returns early, skipping the listener and the adapter notify.
          if (listModels == null) return;
          if (isRefresh) {
            estates.clear();
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
          }
          // Appends after any clear, so two 15-row pages loaded in turn give 30 rows.
          estates.addAll(listModels.getList());
          // The no-more-data flag is set when the requested page reaches the returned page number.
          // For example, requesting page 3 when 3 comes back marks the end.
          if (request.getCurrentPage() >= listModels.getPage().getPageNum()) {
            refreshLayout.setNoMoreData(true);
          }
          refreshLayout.finishLoadMore();
          // The empty view is set only when no rows remain after merging.
          if (estates.size() == 0) {
            adapter.setEmptyView(DefaultViewHelper.create(context, "暂无数据"));
          }
          // Advances the page for the next load-more: asking for page 1 with 3 returned sets page
          // 2; at page 3 it stays 3.
          if (request.getCurrentPage() < listModels.getPage().getPageNum()) {
            request.setCurrentPage(request.getCurrentPage() + 1);
          }
        } else {
          ToastUtils.showShort(response.body().getMsg());
        }
        // Called for both success and failure flags in the body, but not on null data or on a
        // network error.
        if (dataLoadedListener != null) {
          dataLoadedListener.onDataLoaded();
        }
        adapter.notifyDataSetChanged();
      }

      @Override
      public void onError(NonoException e) {
        // A network error clears all rows, even during load-more, and shows a retry view.
        estates.clear();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        Logger.debug((Object) e.getDisplayMessage());
        adapter.setEmptyView(DefaultViewHelper.create(context, "服务器开小差", new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Rapid repeated taps are ignored.
            if (ClickUtils.isFastClick()) {
              return;
            }
            request.setCurrentPage(START_PAGE);
            canLoadMore = true;
            loadData(true, true);
          }
        }));
        adapter.notifyDataSetChanged();
      }
    });
  }

  /**
   * Rebinds every row without fetching, such as after bean flags were changed from outside.
   */
  public void refreshList() {
    adapter.notifyDataSetChanged();
  }

  /**
   * Matches by id, so every loaded bean must have a non-null id; only the first match is cleared.
   */
  public void deselectEstate(ResFollowHouseList.ListBean estate) {
    for (ResFollowHouseList.ListBean bean : estates) {
      if (bean.getId().equals(estate.getId())) {
        bean.setSelect(false);
        adapter.notifyItemChanged(estates.indexOf(bean));
        break;
      }
    }
  }

  public void selectEstates(List<ResFollowHouseList.ListBean> selectEstates) {
    for (ResFollowHouseList.ListBean bean : selectEstates) {
      // contains and indexOf use ListBean's equals, unlike the id match in deselectEstate; beans
      // not in the loaded pages are skipped.
      if (estates.contains(bean)) {
        estates.get(estates.indexOf(bean)).setSelect(true);
        adapter.notifyItemChanged(estates.indexOf(bean));
      }
    }
  }

  public void setItemSelectListener(ItemSelectListener itemSelectListener) {
    this.itemSelectListener = itemSelectListener;
  }

  public void setDataLoadedListener(DataLoadedListener dataLoadedListener) {
    this.dataLoadedListener = dataLoadedListener;
  }

  public interface ItemSelectListener {
    void onItemSelect(ResFollowHouseList.ListBean selectEstate);
  }

  public interface DataLoadedListener {
    void onDataLoaded();
  }
}
