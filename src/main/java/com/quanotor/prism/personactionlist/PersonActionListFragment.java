/*
 * Shows a paged, sortable list of action counts per person, for the time range, office and city
 * passed in the fragment arguments. One request object carries the filter, sort type and current
 * page. loadActions(true) rewinds to page 1 and replaces the list, while loadActions(false)
 * appends the next page. A successful load moves the page forward while it is below the server's
 * pageNum. Pull-to-refresh, load-more, the sort dialog and the retry view all go through
 * loadActions, and tapping a row posts an EmployeeSelectEvent and closes the activity.
 */
package com.quanotor.prism.personactionlist;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqPersonActionListBean;
import com.quanotor.partner.common_lib.ResPersonActionListBean;
import com.quanotor.partner.event.EmployeeSelectEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.HttpRequests;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.refreshlibrary.smartrefresh.PartnerRefreshLayout;
import com.quanotor.partnerui.dialog.SortDialog;
import com.quanotor.partnerui.dialog.bean.SortItem;
import com.quanotor.partnerui.dialog.listener.OnSortItemClickListener;
import com.quanotor.partnerui.defaultview.DefaultViewHelper;
import com.quanotor.prism.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * <p>人员动作数详情列表</p>
 */
public class PersonActionListFragment extends BaseFragment {

    /**
     * Number of rows asked for per page.
     */
    private static final int PAGE_SIZE = 30;
    private static final int DEFAULT_PAGE = 1;

    private PartnerRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView totalText;
    private ImageView sortIcon;
    private PersonActionAdapter adapter;
    /**
     * Checked before each load-more; set back to true on pull-to-refresh and on retry.
     */
    private boolean canLoadMore = true;

    private List<ResPersonActionListBean.ListBean> actionList = new ArrayList<>();

    //获取列表的请求实体
    private ReqPersonActionListBean request;


    //排序的弹窗
    private SortDialog sortDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_action_list;
    }

    @Override
    protected void initView() {
        setTitle("动作数据");
        setupTitleBar();
        setToolbarVisibility(View.GONE);
        refreshLayout = (PartnerRefreshLayout)findView(R.id.prl_fragment_person_action_list);
        recyclerView = (RecyclerView) findView(R.id.rv_fragment_person_action_list);
        totalText = (TextView) findView(R.id.tv_total_content_fragment_person_action_list);
        sortIcon = (ImageView)findView(R.id.iv_sort_fragment_person_action_list);
        initSortDialog();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // is_main_character defaults to true and is passed to the adapter; total defaults to "0"
        // and is shown as given.
        boolean isVisibleStatus = getArguments().getBoolean("is_main_character", true);
        totalText.setText(getArguments().getString("total", "0"));
        adapter = new PersonActionAdapter(actionList, isVisibleStatus);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        request = new ReqPersonActionListBean(DEFAULT_PAGE, PAGE_SIZE);
        // Missing start or end dates default to -1; sort type 2 matches the first item of the sort
        // dialog.
        request.setStartTime(getArguments().getLong("start_date", -1));
        request.setEndTime(getArguments().getLong("end_date", -1));
        request.setOfficeId(getArguments().getString("office_id"));
        request.setCityId(getArguments().getString("city_id"));
        request.setSortType(2);

        loadActions(true);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The reload runs 500 ms after the pull, on the refresh layout's view.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        canLoadMore = true;
                        loadActions(true);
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
                        if (!canLoadMore) {
                            return;
                        }
                        loadActions(false);
                    }
                }, 500);
            }
        });

        sortIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortDialog.show();
            }
        });

        /**
         * 列表item点击事件
         */
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ResPersonActionListBean.ListBean bean = actionList.get(position);
                // The event carries -1 when the row has no user id and 2 otherwise, then the user
                // id as text, which is "null" when it is absent, then the real name.
                EventBus.getDefault().post(new EmployeeSelectEvent((bean.getUserId() == null? -1:2), String.valueOf(bean.getUserId()), bean.getRealName()));
                getActivity().finish();
            }
        });
    }

    private void loadActions(final boolean refresh) {
        // Only a refresh rewinds the page; a load-more sends whatever page the last success moved
        // to.
        if (refresh) {
            request.setCurrentPage(DEFAULT_PAGE);
        }
        HttpRequests.getPersonActionList(request, new HttpCallback<ResPersonActionListBean>(getContext()) {
            @Override
            public void onSuccess(Response<Bean<ResPersonActionListBean>> response) {
                if (response.body().isSuccess()) {
                    ResPersonActionListBean newBean = response.body().getData();
                    // The old rows are cleared only when the refresh response arrives, so they
                    // stay visible while it loads; no-more-data is reset for the new round of
                    // paging.
                    if (refresh){
                        actionList.clear();
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                    }
                    actionList.addAll(newBean.getList());
                    // pageNum is read as the last page: once the current page reaches it, no more
                    // data is offered. For example, with pageNum 3, loading page 3 ends paging.
                    if (request.getCurrentPage() >= newBean.getPageNum()) {
                        refreshLayout.setNoMoreData(true);
                    }
                    refreshLayout.finishLoadMore();
                    if (actionList.isEmpty()) {
                        adapter.setEmptyView(DefaultViewHelper.create(context, "暂无数据"));
                    }
                    // The page only advances while it is below pageNum: with pageNum 3, loading
                    // page 1 leaves page 2 for the next load-more, and after page 3 the page stays
                    // at 3.
                    if (request.getCurrentPage() < newBean.getPageNum()) {
                        request.setCurrentPage(request.getCurrentPage() + 1);
                    }
                } else {
                    // A failed body shows its message and stops both spinners, leaving the list as
                    // it was.
                    ToastUtils.showShort(response.body().getMsg());
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(NonoException requestException) {
                // Any error, even during load-more, drops all loaded rows and ends the refresh and
                // load-more spinners.
                actionList.clear();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Logger.log(requestException.getDisplayMessage());
                adapter.setEmptyView(DefaultViewHelper.createWithRetry(context, "服务器开小差", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //判断两次点击事件间隔
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        // Retry starts again from page 1 and reopens load-more before reloading.
                        request.setCurrentPage(DEFAULT_PAGE);
                        canLoadMore = true;
                        loadActions(true);
                    }
                }));
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 初始化排序的Dialog
     */
    private void initSortDialog(){
        List<SortItem> items = new ArrayList<>();
        // Each item pairs a label with the sort type sent to the server; only the first one, with
        // type 2 to match the initial request, gets the extra true argument.
        items.add(new SortItem("最多数据排前", 2, true));
        items.add(new SortItem("最少数据排前", 1));
        items.add(new SortItem("业绩好的排前", 4));
        items.add(new SortItem("业绩差的排前", 3));

        sortDialog = new SortDialog(context, items, null);
        sortDialog.setCanceledOnTouchOutside(true);
        sortDialog.setShowTitle(false)
                .setShowCancel(true)
                .setLayoutAnimation((LayoutAnimationController) null)
                .setOnPopupDismissListener(new SortDialog.OnPopupDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Dismissing the popup also dismisses the dialog itself.
                        sortDialog.dismiss();
                    }
                });

        sortDialog.setOnSortItemClickListener(new OnSortItemClickListener() {
            @Override
            public void onSortItemClick(AdapterView<?> adapterView, View view, SortItem item, int position) {
                //设置排序
                request.setSortType(item.getSortType());

                //关闭Dialog
                sortDialog.dismiss();

                HashMap<String, String> params = new HashMap<>();
                params.put("type", item.getLabel());
                // Records which sort was picked, with the item's label under the key "type".
                analytics.onEvent(context, "Prism_Data_Sorting", params);


                //刷新数据
                loadActions(true);
            }
        });

    }
}
