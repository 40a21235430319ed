/*
 * Shows one customer's requirement list, fetched from the server by customer id and operate
 * origin, and lets the user confirm one entry. The choice goes back to the opener as an EventBus
 * event, and then the host activity finishes. initData reads the arguments and starts
 * loadRequirements. That method switches between the list, an empty view with add and help
 * actions, and an error view with retry, and it pre-marks the entry whose id arrived as
 * "selectedId". The is_from_recommend_page argument decides which event class is posted. Backing
 * out with nothing selected posts that class with id -1 and null fields. A CustomerAddSuccessEvent
 * reloads the list.
 */
package com.quanotor.customer.function.customerdetail.selectrequirement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.customer.R;
import com.quanotor.customer.function.customerdemand.DemandTypeFragment;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqRequirementList;
import com.quanotor.partner.common_lib.ResRequirementListBean;
import com.quanotor.partner.config.UrlConfig;
import com.quanotor.partner.cordova.CordovaWebActivity;
import com.quanotor.partner.event.CustomerAddSuccessEvent;
import com.quanotor.partner.event.RecommendRequirementSelectedEvent;
import com.quanotor.partner.event.RequirementSelectedEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.RequestSender;
import com.quanotor.partner.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 选择客户需求
 *      1. 已经有需求，显示需求列表
 *      2. 没有需求，点击添加需求
 */
@Route(path = "/SelectRequirementFragment/SelectRequirementFragment")
public class SelectRequirementFragment extends BaseFragment {
    private TextView confirmButton;
    private View emptyView;
    private RequirementAdapter adapter;
    private ListView listView;
    /**
     * This list is handed to the adapter in initView, and loadRequirements clears and refills this
     * same instance rather than replacing it, so the adapter sees new data after
     * notifyDataSetChanged.
     */
    private List<ResRequirementListBean> requirements = new ArrayList<>();
    /**
     * Read once in initData; both the confirm handler and the back handler branch on it to choose
     * RecommendRequirementSelectedEvent or RequirementSelectedEvent.
     */
    private boolean fromRecommendPage = false;

    private String company;
    private long customerId;
    /**
     * Sent with customerId in the list request; it is 0 when the argument is absent, and it is
     * never null because getInt returns a primitive that is boxed here.
     */
    private Integer operateOrigin;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_requirement;
    }

    @Override
    protected void initView() {
        listView = (ListView) findView(R.id.lv_select_requirement_fragment);
        emptyView = findView(R.id.rl_empty_customer);
        // The adapter is created over the still-empty list, before any request has been sent.
        adapter = new RequirementAdapter(context, requirements);
        listView.setAdapter(adapter);
        confirmButton = (TextView) findView(R.id.btn_confirm_select_requirement_fragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        setTitle("选择客户需求");
        // The arguments must be supplied: getArguments() is dereferenced directly for every key
        // read here.
        fromRecommendPage = getArguments().getBoolean("is_from_recommend_page", false);
        customerId = getArguments().getLong("customer_id", 0);
        company = getArguments().getString("company");
        operateOrigin = getArguments().getInt("operate_origin", 0);
        // Both callbacks of loadRequirements hide this indicator, whether the request succeeds or
        // fails.
        showLoading();

        loadRequirements(customerId);
    }

    @Override
    protected void setListeners() {
        //添加需求
        setRightText("添加需求", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The customer id travels to DemandTypeFragment as a string, although this
                // fragment receives it as a long.
                Bundle bundle =new Bundle();
                bundle.putString("company", company);
                bundle.putString("customer_id", String.valueOf(customerId));
                startFragment(DemandTypeFragment.class, bundle);
            }
        });

        //点击了查看帮助
        emptyView.findViewById(R.id.iv_hint_icon_requirement_empty)
                .setOnClickListener(new View.OnClickListener() {//点击查看帮助，跳转到积分规则页面
                    @Override
                    public void onClick(View view) {
                        //点击查看帮助，跳转到积分规则页面
                        Intent intent = new Intent(getActivity(), CordovaWebActivity.class);
                        intent.putExtra("title", "积分规则");
                        intent.putExtra("url", UrlConfig.getScoreRuleUrl());
                        intent.putExtra("shareContent", "伙伴人积分规则");
                        startActivity(intent);
                    }
                });

        // The add button inside the empty view opens the same DemandTypeFragment, with the same
        // arguments as the title-bar action.
        emptyView.findViewById(R.id.btn_add_requirement_requirement_empty)
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle =new Bundle();
                bundle.putString("company", company);
                bundle.putString("customer_id", String.valueOf(customerId));
                startFragment(DemandTypeFragment.class, bundle);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null when no item has its selected flag set, which blocks confirmation with a
                // toast.
                ResRequirementListBean selectedRequirement = getSelectedRequirement();
                if (selectedRequirement == null) {
                    ToastUtils.showShort("请选择客户需求");
                    return;
                }
                // The two events carry different fields: the recommend event has id, title,
                // subtitle, rental and type, while the other has id, title, type, classify,
                // company and rental.
                if (fromRecommendPage) {
                    RecommendRequirementSelectedEvent bean = new RecommendRequirementSelectedEvent(
                            selectedRequirement.getId(),
                            RequirementFormatter.getTitle(selectedRequirement),
                            RequirementFormatter.getSubtitle(selectedRequirement),
                            selectedRequirement.getRental(),
                            selectedRequirement.getType()
                    );
                    EventBus.getDefault().post(bean);
                } else {
                    //用于选择需求页面返回
                    EventBus.getDefault().post(
                            new RequirementSelectedEvent(
                                    selectedRequirement.getId(),
                                    RequirementFormatter.getTitle(selectedRequirement),
                                    selectedRequirement.getType(),
                                    selectedRequirement.getCustomerClassify(),
                                    selectedRequirement.getCompany(),
                                    selectedRequirement.getRental()));

                }
                // This finishes the whole host activity, so the event must be posted before this
                // line.
                getActivity().finish();
            }
        });

        setBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                    // The back handler posts an event only when nothing is selected, using id -1
                    // and null fields; with a selection it finishes without posting.
                    ResRequirementListBean selectedRequirement = getSelectedRequirement();
                    if (selectedRequirement == null) {
                        if (fromRecommendPage) {
                            EventBus.getDefault().post(new RecommendRequirementSelectedEvent(-1L, null, null, null, null));
                        } else {
                            EventBus.getDefault().post(new RequirementSelectedEvent(-1L, null, null, null, null, null));
                        }
                    }
                getActivity().finish();
            }
        });

    }

    private ResRequirementListBean getSelectedRequirement() {
        // Linear scan that returns the first item flagged as selected.
        for (ResRequirementListBean item : requirements) {
            if (item.getSelected()) {
                return item;
            }
        }
        return null;
    }

    private void loadRequirements(final long customerId) {
        ReqRequirementList req = new ReqRequirementList(customerId, operateOrigin);
        RequestSender.getRequirementList(req, new HttpCallback<ArrayList<ResRequirementListBean>>() {
            @Override
            public void onSuccess(Response<Bean<ArrayList<ResRequirementListBean>>> result) {
                hideLoading();
                // Assumes body() is non-null on the success path; getMsg supplies the toast text
                // in the else branch.
                if (result.body().isSuccess()) {
                    // A null or empty data list shows the empty view and hides both the list and
                    // the confirm button.
                    if (result.body().getData() == null || result.body().getData().size() == 0) {
                        listView.setVisibility(View.GONE);
                        confirmButton.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        confirmButton.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        requirements.clear();
                        requirements.addAll(result.body().getData());
                        // The id defaults to -1, which markSelected treats as no preselection;
                        // marking happens before notifyDataSetChanged, so the first render already
                        // shows the check.
                        markSelected(getArguments().getLong("selectedId", -1));
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showShort(result.body().getMsg());
                    listView.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.GONE);
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry uses the customerId field, which holds the same value that
                            // initData and onEventMainThread pass in.
                            loadRequirements(SelectRequirementFragment.this.customerId);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                hideLoading();
                listView.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
                // The cast selects the Object-taking overload of Logger.log.
                Logger.log((Object) exception.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadRequirements(SelectRequirementFragment.this.customerId);
                    }
                });
            }
        });
    }

    /**
     * Each event is handed to the base class first; only CustomerAddSuccessEvent triggers a
     * reload, which repeats the full visibility switch and the preselection.
     */
    public void onEventMainThread(Object bean) {
        super.onEventMainThread(bean);
        if (bean instanceof CustomerAddSuccessEvent) {
            //刷新需求列表
            loadRequirements(customerId);
        }
    }

    /**
     * 标记选中的需求
     */
    private void markSelected(Long requirementId) {
        // A null id or -1 means no preselection; the -1 comparison unboxes the Long, and the value
        // from getLong is never null here.
        if (requirementId == null || -1 == requirementId) {
            return;
        }
        // Every item whose id equals requirementId is marked, not only the first; for example,
        // selectedId 42 marks each entry with id 42, while items already flagged stay flagged.
        for (ResRequirementListBean item : requirements) {
            if (requirementId.equals(item.getId())) {
                item.setSelected(true);
            }
        }
    }
}
