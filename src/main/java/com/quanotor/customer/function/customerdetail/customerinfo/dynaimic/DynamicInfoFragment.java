/*
 * Shows a customer's activity records as a paged pull-to-refresh list and opens a detail page when
 * a record is tapped. One ReqDynamicMessage holds the customer id, the page size of 30 and the
 * current page. loadData sends it, fills the shared dynamicList and advances the page while more
 * pages remain. Pull-down refresh, the retry buttons and certain bus events all reset the page to
 * INITIAL_PAGE and reload in replace mode, while load-more keeps the page and appends. The list
 * mode switches between BOTH and PULL_FROM_START to turn load-more on or off.
 */
package com.quanotor.customer.function.customerdetail.customerinfo.dynaimic;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.customer.R;
import com.quanotor.customer.function.customerdemand.demanddetail.DemandDetailFragment;
import com.quanotor.customer.function.customerdemand.demanddetail.InverstDemandDetailFragment;
import com.quanotor.customer.function.recommenddetail.RecommendDetailFragment;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.DynamicInfoGeneralBean;
import com.quanotor.partner.common_lib.ReqDynamicMessage;
import com.quanotor.partner.common_lib.ResDynamicMessage;
import com.quanotor.partner.cordova.CordovaWebActivity;
import com.quanotor.partner.event.CloseEvent;
import com.quanotor.partner.event.CustomerAddSuccessEvent;
import com.quanotor.partner.event.CustomerChangedEvent;
import com.quanotor.partner.event.RefreshEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.RequestSender;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 *
 * 客户动态信息
 */
@Route(path = "/DynamicInfoFragment/DynamicInfoFragment")
public class DynamicInfoFragment extends AbsPullRefreshFragment {

    /**
     * Every refresh, retry and event-driven reload resets the request to this page.
     */
    private static final int INITIAL_PAGE = 1;

    /**
     * This request is the paging cursor shared by refresh and load-more, and only loadData
     * advances its current page.
     */
    private ReqDynamicMessage request;
    private Long customerId;

    private DynamicInfoAdapter adapter;

    /**
     * The adapter is built over this same list, so any change here must be followed by
     * notifyDataSetChanged to show up.
     */
    private List<ResDynamicMessage.ListBean> dynamicList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_info_list;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if(arguments == null){
            return;
        }
        // Bundle.getLong returns 0 when the key is absent.
        customerId = arguments.getLong("customer_id");
        adapter = new DynamicInfoAdapter(context, dynamicList);
        listView.setAdapter(adapter);

        //默认获取第1页，一页30条数据
        request = new ReqDynamicMessage(INITIAL_PAGE, 30, customerId);
        showLoading();
        // This first load relies on the loading view shown just above, so needShowLoading is false
        // and the callback is given no context.
        loadData(true, false);
    }

    @Override
    protected void setListeners() {
        adapter.setOnGeneralClickListener(new DynamicGeneralAdapter.OnGeneralClickListener() {
            @Override
            public void onBeanClick(DynamicInfoGeneralBean bean) {
                // A bean with the isFromGraden flag opens its url in the web activity with type 2;
                // any other bean opens the estate detail route keyed by its id.
                if (bean.isFromGraden()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", bean.getUrl());
                    bundle.putInt("type", 2);
                    startPage(CordovaWebActivity.class, bundle);

                } else {
                    Bundle estateDetailArgs = new Bundle();
                    estateDetailArgs.putString("disc_source_id", bean.getId());
                    navigate(getActivity(), "/estate/detail", estateDetailArgs);
                }
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View item, int position, long id) {
                // List positions are one ahead of dynamicList indexes, so position 1 maps to
                // dynamicList.get(0).
                ResDynamicMessage.ListBean bean = dynamicList.get(position - 1);
                // Only relation types 13 to 17 open a page; a tap on a record of any other type
                // does nothing.
                switch (bean.getRelationType()) {
                    case 13:
                    case 14:
                        Bundle data = new Bundle();
                        // A customerId of 0 or less, such as the 0 from a missing argument, is
                        // passed on as null.
                        data.putString("customer_id", customerId > 0 ? String.valueOf(customerId) : null);
                        data.putString("customer_demand_id", String.valueOf(bean.getRelationId()));
                        // Name, number and gender are forwarded from this fragment's own
                        // arguments, not taken from the tapped record.
                        data.putString("customer_name", getArguments().getString("customer_name"));
                        data.putString("customer_no", getArguments().getString("customer_no"));
                        data.putInt("customer_gender", getArguments().getInt("customer_gender"));
                        data.putInt("customer_demand_type", bean.getType());
                        //客户的需求 编辑状态
                        data.putBoolean("able_edit", true);
                        //是否可查看推荐详情
                        data.putBoolean("able_check_recommend_number", true);
                        if (bean.getType() == 4) {//投资需求
                            startPage(InverstDemandDetailFragment.class, data);
                        } else {
                            startPage(DemandDetailFragment.class, data);
                        }
                        statistics.onEvent(context,"Access_Customermanagement_Customerdetails_statusrecord_followdetails");
                        break;
                    case 15:
                    case 16:
                    case 17:
                        Bundle arg = new Bundle();
                        // Relation types 15, 16 and 17 all open the same recommend detail page
                        // with type 1, keyed by the record's relationId.
                        arg.putString("relationId", String.valueOf(bean.getRelationId()));
                        arg.putInt("type", 1);
                        startPage(RecommendDetailFragment.class, arg);
                        statistics.onEvent(context,"Access_Customermanagement_Customerdetails_statusrecord_followdetails");
                        break;
                }
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // These four event types each cause a reload from the first page that replaces the list.
        if (event instanceof CustomerAddSuccessEvent || event instanceof CustomerChangedEvent
                || event instanceof CloseEvent || event instanceof RefreshEvent) {
            //刷新动态列表
            request.setCurrentPage(INITIAL_PAGE);
            loadData(true, true);
        }
    }

    /**
     * 加载列表数据
     * @param initial 是否需要刷新页数
     */
    private void loadData(final boolean initial, final boolean needShowLoading) {
        // The callback receives the context only when needShowLoading is true; otherwise it gets
        // null.
        RequestSender.getDynamicMessage(request, new HttpCallback<ResDynamicMessage>(needShowLoading?context:null) {
            @Override
            public void onSuccess(Response<Bean<ResDynamicMessage>> response) {
                hideLoading();
                // The refresh indicator is stopped on both success and failure, so a pull gesture
                // always finishes.
                listView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResDynamicMessage data = response.body().getData();
                    // A replace load clears the old records first, so a refresh does not duplicate
                    // entries.
                    if (initial) {
                        dynamicList.clear();
                        // If the page count differs from the current page, more pages exist, so
                        // load-more is enabled.
                        if (!data.getPageNum().equals(request.getCurrentPage())) {
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                    dynamicList.addAll(data.getList());
                    adapter.notifyDataSetChanged();
                    // Example with pageNum 3: page 1 loads and the page moves to 2, then to 3.
                    // Once page 3 is loaded, 3 >= 3 switches to PULL_FROM_START, and the page
                    // stays at 3.
                    if (request.getCurrentPage() >= data.getPageNum()) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // This is checked after the append, so the empty message appears only when the
                    // whole list is empty.
                    if (dynamicList.size() == 0) {
                        //提示无动态
                        showEmptyMessage("当前客户暂无动态");
                    }
                    //页数递增
                    if (request.getCurrentPage() < data.getPageNum()) {
                        request.setCurrentPage(request.getCurrentPage() + 1);
                    }
                } else {
                    //请求错误
                    ToastUtils.showShort(response.body().getMsg());
                    // A retry restarts from the first page in replace mode rather than repeating
                    // the failed page.
                    setRetryListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            request.setCurrentPage(INITIAL_PAGE);
                            loadData(true, true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException e) {
                hideLoading();
                // On failure the list is cleared and redrawn, so old records do not stay next to
                // the retry view.
                dynamicList.clear();
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                Logger.log((Object) e.getDisplayMessage());
                setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request.setCurrentPage(INITIAL_PAGE);
                        loadData(true, true);
                    }
                });
            }
        });
    }

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        // Both pull directions start enabled, and loadData narrows the mode once the page count is
        // known.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay the page is reset to the first one and the list is reloaded in
        // replace mode.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                request.setCurrentPage(INITIAL_PAGE);
                loadData(true, true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // After the same delay this loads the page that loadData advanced to, with initial false,
        // so its records are appended.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(false, true);
            }
        }, 500);
    }
}
