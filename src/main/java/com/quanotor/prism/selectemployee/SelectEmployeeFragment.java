/*
 * Shows a paged employee list for picking one person, with a header that offers either category
 * choices or recently picked people. On start it reads the department, date and mode arguments
 * into one shared request, builds the header, then loads page one with a waiting dialog. Refresh
 * and load-more reuse that request after a 500 ms delay. Row taps and header choices post
 * EmployeeSelectEvent through EventBus. onEventMainThread turns such an event into an activity
 * result carrying type 1000, the id and the name, then finishes. Tapping the search box opens
 * SearchEmployeeFragment with the same filters.
 */
package com.quanotor.prism.selectemployee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqSelectEmpoyee;
import com.quanotor.partner.common_lib.SelectEmployeeBean;
import com.quanotor.partner.event.EmployeeSelectEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.HttpRequests;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.refreshlibrary.smartrefresh.PartnerRefreshLayout;
import com.quanotor.partnerui.defaultview.DefaultViewHelper;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;
import com.quanotor.partnerui.multiradiolayout.MultiRadioLayout;
import com.quanotor.partnerui.searchbox.ExhibitionSearchBox;
import com.quanotor.prism.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * description：选择人员
 */
@Route(path = "/SelectEmployeeFragment/SelectEmployeeFragment")
public class SelectEmployeeFragment extends BaseFragment {

    private ExhibitionSearchBox searchBox;
    private PartnerRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private EmployeeAdapter adapter;
    private ReqSelectEmpoyee request;
    /**
     * Page numbering starts at 1, and refresh and retry set the request back to it.
     */
    private final int START_PAGE = 1;
    private final int PAGE_SIZE = 10;
    /**
     * Read before each delayed load-more; refresh and retry set it back to true.
     */
    private boolean hasMore = true;

    private int departmentType;
    private String departmentId;
    /**
     * Mode flag: 0 builds a category header, and any other value builds a recent-picks header. A
     * value of 1 also records each pick as a recent one.
     */
    private int selectAll;
    /**
     * When true, the back button is hidden, status bar styling is skipped and both header titles
     * are shown.
     */
    private boolean fromH5 = false;
    /**
     * Backing list shared with the adapter; it is changed in place, so it must not be reassigned.
     */
    private List<SelectEmployeeBean.ListBean> employees = new ArrayList();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_employee;
    }

    @Override
    protected void initView() {
        searchBox = (ExhibitionSearchBox) findView(R.id.esb_select_employee_fragment);
        searchBox.setKey("搜索姓名、短号、长号、部门");
        refreshLayout = (PartnerRefreshLayout) findView(R.id.prl_select_employee_fragment);
        recyclerView = (RecyclerView) findView(R.id.rv_select_employee_fragment);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new EmployeeAdapter(employees);
        // -1, which is also the default, means no department filter; flag and id are set on the
        // request only when the type differs from it.
        departmentType = getArguments().getInt("department_type", -1);
        departmentId = getArguments().getString("department_id", "");
        selectAll = getArguments().getInt("is_select_all", 0);
        fromH5 = getArguments().getBoolean("is_from_H5", false);
        if (fromH5) {
            findView(R.id.iv_back).setVisibility(View.GONE);
        } else {
            findView(R.id.iv_back).setVisibility(View.VISIBLE);
            setStatusBar(false, R.color.white);
            BarUtils.setStatusBarLightMode(getActivity(), true);
        }
        recyclerView.setAdapter(adapter);
        request = new ReqSelectEmpoyee(START_PAGE, PAGE_SIZE, selectAll);
        // Bundle.getLong returns 0 for a missing key, so 0 means no bound and is sent as null.
        request.setStartTime(getArguments().getLong("start_date") == 0 ? null : getArguments().getLong("start_date"));
        request.setEndTime(getArguments().getLong("end_date") == 0 ? null : getArguments().getLong("end_date"));
        // Must run after the start and end times are set, because the category header leaves out
        // two choices when both are present.
        initHeader();
        if (departmentType != -1) {
            request.setFlag(departmentType);
            request.setId(departmentId);
        }
        // Loads the first page as a refresh, so the footer state is reset, and shows a waiting
        // dialog.
        loadEmployees(true, true);
    }

    @Override
    protected void setListeners() {
        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that ClickUtils reports as a fast click is ignored, so finish is not
                // reached twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                getActivity().finish();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                eventTracker.onEvent(context, "Prism_Person_Select");
                // Posts type 2 with the row's id and name; the activity result itself is produced
                // in onEventMainThread, not here.
                EventBus.getDefault().post(new EmployeeSelectEvent(2, String.valueOf(employees.get(position).getId()), employees.get(position).getRealName()));
            }
        });
        searchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventTracker.onEvent(context, "Prism_Person_Search");
                Bundle bundle = new Bundle();
                bundle.putInt("department_type", departmentType);
                bundle.putString("department_id", departmentId);
                bundle.putInt("is_select_all", selectAll);
                // Dates are passed only when set, since SearchEmployeeFragment reads a missing
                // date as 0 and turns that back into null.
                if (request.getStartTime() != null) {
                    bundle.putLong("start_date", request.getStartTime());
                }
                if (request.getEndTime() != null) {
                    bundle.putLong("end_date", request.getEndTime());
                }
                // A pick there also posts an EmployeeSelectEvent of type 2, just as a row tap here
                // does.
                startFragment(SearchEmployeeFragment.class, bundle);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        request.setCurrentPage(START_PAGE);
                        hasMore = true;
                        loadEmployees(true, true);
                    }
                }, 500);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!hasMore) {
                            return;
                        }
                        loadEmployees(false, true);
                    }
                }, 500);
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        // The base class handling runs first for every event.
        super.onEventMainThread(event);
        if (event instanceof EmployeeSelectEvent) {
            EmployeeSelectEvent selectEvent = (EmployeeSelectEvent) event;
            // Only in mode 1 is the pick saved as a recent selection, stored per user under
            // recent_select_user plus the user id.
            if (selectAll == 1) {
                List<EmployeeSelectEvent> list = UserUtils.getList(context, "recent_select_user" + UserUtils.getUserId(context));
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        // An entry with the selected id is removed so that it reappears only at
                        // the front.
                        if (list.get(i).getId().equals(selectEvent.getId())) {
                            list.remove(i);
                        }
                    }
                    list.add(0, selectEvent);
                    // Caps the list at six. With A to F stored, picking C gives C,A,B,D,E,F.
                    // Picking a new G gives G,A,B,C,D,E,F, and the last entry, F, is dropped.
                    if (list.size() > 6) {
                        list = list.subList(0, 6);
                    }
                } else {
                    list = new ArrayList<>();
                    list.add(0, selectEvent);
                }
                //储存用户最新选择people
                Gson gson = new Gson();
                // Saved as JSON; initHeader reads it back through UserUtils.getList with the same
                // key.
                UserUtils.putString(context, "recent_select_user" + UserUtils.getUserId(context), gson.toJson(list));
            }
            // The activity's own intent is reused when present, so any extras already on it travel
            // with the result.
            Intent intent = getActivity().getIntent();
            if (intent == null) {
                intent = new Intent();
            }
            // Header category events carry a null id, so the id in the result can be null.
            intent.putExtra("type", 1000);
            intent.putExtra("id", selectEvent.getId());
            intent.putExtra("name", selectEvent.getName());
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * 初始化数据头部
     */
    private void initHeader() {
        View view = LayoutInflater.from(context).inflate(R.layout.header_select_employee, null);
        MultiRadioLayout layout = (MultiRadioLayout) view.findViewById(R.id.mrl_select_employee_header);
        TextView title1 = (TextView) view.findViewById(R.id.tv_title_1_select_employee_header);
        TextView title2 = (TextView) view.findViewById(R.id.tv_title_2_select_employee_header);
        // Both titles are visible only when the screen is opened from H5.
        title1.setVisibility(fromH5 ? View.VISIBLE : View.GONE);
        title2.setVisibility(fromH5 ? View.VISIBLE : View.GONE);
        //区分人员选择和人员筛选
        if (selectAll == 0) {
            List<MultiRadioItem> list = new ArrayList<MultiRadioItem>();
            list.add(new MultiRadioItem("全部", -1));
            // With both dates set, only the all choice is offered; if either date is missing, the
            // two extra categories are added.
            if ((request.getStartTime() == null) || (request.getEndTime() == null)) {
                list.add(new MultiRadioItem("异动人员", 0));
                list.add(new MultiRadioItem("离职人员", 1));
            }
            title1.setText("分类");
            layout.setDatas(list);
            layout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
                @Override
                public void onSelect(MultiRadioItem item, int position) {
                    String name = null;
                    int type = -1;
                    // The listener's position is mapped to the event type: -1 is all, and 0 and 1
                    // are the two categories. The posted event has no id.
                    if (position == -1) {
                        name = "全部";
                    } else if (position == 0) {
                        name = "异动人员";
                        type = 0;
                    } else if (position == 1) {
                        name = "离职人员";
                        type = 1;
                    }
                    EmployeeSelectEvent event = new EmployeeSelectEvent(type, null, name);
                    EventBus.getDefault().post(event);
                }
            });
        } else {
            final List<EmployeeSelectEvent> list = UserUtils.getList(context, "recent_select_user" + UserUtils.getUserId(context));
            List<MultiRadioItem> items = new ArrayList();
            // With no stored picks, the header shows no choices and no title or listener is set.
            if ((list != null) && (!list.isEmpty())) {
                for (EmployeeSelectEvent event : list) {
                    items.add(new MultiRadioItem(event.getName(), event.getId()));
                }
                layout.setDatas(items);
                title1.setText("最新筛选");
                layout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
                    @Override
                    public void onSelect(MultiRadioItem item, int position) {
                        String name = null;
                        // The name is looked up by id among the stored picks; with no match the
                        // event carries a null name.
                        for (EmployeeSelectEvent recent : list) {
                            if (recent.getId() != null && recent.getId().equals(item.getId())) {
                                name = recent.getName();
                                break;
                            }
                        }
                        // The event type comes from the item; the items built above use the
                        // constructor that takes a name and an id.
                        EmployeeSelectEvent event = new EmployeeSelectEvent(item.getType(), item.getId(), name);
                        EventBus.getDefault().post(event);
                    }
                });
            }
        }
        adapter.addHeaderView(view);
    }

    private void loadEmployees(final boolean isRefresh, boolean isShowWaitingDialog) {
        // The context is passed to HttpCallback only when a waiting dialog is requested, otherwise
        // null.
        HttpRequests.request(request, new HttpCallback<SelectEmployeeBean>(isShowWaitingDialog ? context : null) {
            @Override
            public void onSuccess(Response<Bean<SelectEmployeeBean>> response) {
                if (response.body().isSuccess()) {
                    SelectEmployeeBean data = response.body().getData();
                    // On a refresh the old rows are cleared only after the new page has arrived,
                    // and the footer is enabled again.
                    if (isRefresh) {
                        employees.clear();
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                    }
                    employees.addAll(data.getList());
                    // Compared before the page advances. With getPageNum 4 and page 2 loaded, more
                    // remains and the page becomes 3. Once page 4 loads, 4 >= 4 marks no more data
                    // and the page stays 4.
                    if (request.getCurrentPage() >= data.getPageNum()) {
                        refreshLayout.setNoMoreData(true);
                    }
                    refreshLayout.finishLoadMore();
                    // The empty view is set only when nothing is listed after appending.
                    if (employees.isEmpty()) {
                        adapter.setEmptyView(DefaultViewHelper.create(context, "抱歉，暂时没有找到相关人员"));
                    }
                    if (request.getCurrentPage() < data.getPageNum()) {
                        request.setCurrentPage(request.getCurrentPage() + 1);
                    }
                } else {
                    // A body that is not successful shows its message, stops both indicators and
                    // keeps the current rows.
                    ToastUtils.showShort(response.body().getMsg());
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(NonoException exception) {
                // Any failure, including on load-more, drops all rows and shows an error view
                // whose tap retries from page one.
                employees.clear();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Logger.log((Object) exception.getDisplayMessage());
                adapter.setEmptyView(DefaultViewHelper.create(context, "服务器开小差", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Repeated fast taps on the retry view are ignored, so only one request
                        // starts.
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        request.setCurrentPage(START_PAGE);
                        hasMore = true;
                        loadEmployees(true, true);
                    }
                }));
                adapter.notifyDataSetChanged();
            }
        });
    }
}
