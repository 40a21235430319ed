/*
 * Lists a customer's requirements fetched from CustomerApi and lets the user confirm one. The
 * choice goes back to the previous screen over EventBus, and then the host activity is finished.
 * initData reads the arguments and starts loadRequirements, whose callback fills requirementList,
 * pre-marks the argument's selected id and refreshes the adapter, or else shows the empty view or
 * an error page with a retry. The confirm and back handlers both read the selection from the
 * beans' selected flags through getSelectedRequirement. They post RequirementDetailEvent when
 * opened from the recommend page and RequirementSelectEvent otherwise, and a DemandAddedEvent
 * triggers a fresh load.
 */
package com.quanotor.business.customer.customerdetail.selectrequirement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.orhanobut.logger.e;
import com.quanotor.resources.R;
import com.quanotor.business.customer.customerdemand.DemandTypeFragment;
import com.quanotor.partner.config.ApiConfig;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqRequirementList;
import com.quanotor.partner.common_lib.ResRequirementListBean;
import com.quanotor.partner.cordova.CordovaWebActivity;
import com.quanotor.partner.event.DemandAddedEvent;
import com.quanotor.partner.event.RequirementDetailEvent;
import com.quanotor.partner.event.RequirementSelectEvent;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.CustomerApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class SelectRequirementFragment extends BaseFragment {

    /**
     * Argument key for the requirement id to pre-mark after loading; a missing key or -1 means
     * nothing is pre-marked.
     */
    public static final String KEY_SELECTED_ID = "selectedId";

    /**
     * Argument key that picks which event type carries the result; when absent it reads as false,
     * so RequirementSelectEvent is used.
     */
    public static final String KEY_FROM_RECOMMEND_PAGE = "is_from_recommend_page";

    /**
     * Argument key whose int value, default 0, is sent with every list request as the operate
     * origin.
     */
    public static final String KEY_OPERATE_ORIGIN = "operate_origin";

    private long customerId;

    private String customerCompanyName;

    private ListView listView;

    private RequirementAdapter adapter;

    private View emptyView;

    private Button confirmButton;

    private Integer operateOrigin;

    private boolean fromRecommendPage = false;

    /**
     * The adapter is built over this very instance in initViews, and loadRequirements refills it
     * in place before calling notifyDataSetChanged.
     */
    private List<ResRequirementListBean> requirementList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_requirement;
    }

    @Override
    protected void initViews() {
        setTitleText("选择客户需求");
        // The title-bar button and the empty view's add button open DemandTypeFragment with the
        // same arguments; customer_id goes there as a String, although this fragment reads it as a
        // long.
        setRightButton("添加需求", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putString("customerCompanyName", customerCompanyName);
                bundle.putString("customer_id", String.valueOf(customerId));
                startFragment(DemandTypeFragment.class, bundle);
            }
        });
        listView = (ListView) findView(R.id.lv_select_requirement_fragment);
        emptyView = findView(R.id.rl_empty_customer);
        // The load started in initData ends in a callback that uses listView, adapter and
        // confirmButton, so these must be bound here before initData runs.
        adapter = new RequirementAdapter(context, requirementList);
        listView.setAdapter(adapter);

        confirmButton = (Button) findView(R.id.btn_confirm_select_requirement_fragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Every argument is read from getArguments() without a null check; customer_id is read as
        // a long defaulting to 0.
        fromRecommendPage = getArguments().getBoolean(KEY_FROM_RECOMMEND_PAGE, false);
        customerId = getArguments().getLong("customer_id", 0);
        customerCompanyName = getArguments().getString("customerCompanyName");
        operateOrigin = getArguments().getInt(KEY_OPERATE_ORIGIN, 0);
        // The loading indicator shown here is hidden at the start of both callback paths of
        // loadRequirements.
        showLoading();
        loadRequirements(customerId);
    }

    @Override
    protected void initListeners() {
        emptyView.findViewById(R.id.iv_hint_icon_requirement_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CordovaWebActivity.class);
                intent.putExtra("title", "积分规则");
                intent.putExtra("url", ApiConfig.getPointsRuleUrl());
                intent.putExtra("shareContent", "伙伴人积分规则");
                startActivity(intent);
            }
        });
        emptyView.findViewById(R.id.btn_add_requirement_requirement_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putString("customerCompanyName", customerCompanyName);
                bundle.putString("customer_id", String.valueOf(customerId));
                startFragment(DemandTypeFragment.class, bundle);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the user gets a toast and stays; otherwise one event is
                // posted for the first selected bean and the activity is finished.
                ResRequirementListBean requirementListBean = getSelectedRequirement();
                if (requirementListBean == null) {
                    ToastUtils.showToast(context, "请选择客户需求");
                } else {
                    // From the recommend page the receiver gets id, title, address, rental and
                    // type; otherwise it gets only id and title.
                    if (fromRecommendPage) {
                        RequirementDetailEvent event = new RequirementDetailEvent(
                                requirementListBean.getId(),
                                RequirementAdapter.getTitle(requirementListBean),
                                RequirementAdapter.getAddress(requirementListBean),
                                requirementListBean.getRental(),
                                requirementListBean.getType());
                        EventBus.getDefault().post(event);
                    } else {
                        EventBus.getDefault().post(new RequirementSelectEvent(requirementListBean.getId(),
                                RequirementAdapter.getTitle(requirementListBean)));
                    }
                    getActivity().finish();
                }
            }
        });
        // Back posts a -1 id with null fields only when nothing is selected, which
        // WriteFollowUpFragment treats as clearing its choice; with a bean selected, back finishes
        // without posting anything.
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSelectedRequirement() == null) {
                    if (fromRecommendPage) {
                        EventBus.getDefault().post(new RequirementDetailEvent(-1L, null, null, null, null));
                    } else {
                        EventBus.getDefault().post(new RequirementSelectEvent(-1L, null));
                    }
                }
                getActivity().finish();
            }
        });
    }

    /**
     * Returns the first bean in list order whose selected flag is set, or null when none is set or
     * the list is empty.
     */
    private ResRequirementListBean getSelectedRequirement() {
        for (ResRequirementListBean requirementListBean : requirementList) {
            if (requirementListBean.getSelected()) {
                return requirementListBean;
            }
        }
        return null;
    }

    private void loadRequirements(long customerId) {
        // Each call builds a new request from the given id and the current operateOrigin; the
        // retry handlers call back in with the same id.
        CustomerApi.getRequirementList(new ReqRequirementList(customerId, operateOrigin), new ResponseCallback<ArrayList<ResRequirementListBean>>() {
            @Override
            public void onSuccess(Response<Bean<ArrayList<ResRequirementListBean>>> data) {
                hideLoading();
                if (data.body().isSuccess()) {
                    // A successful body with null or empty data shows the empty view and hides the
                    // list and the confirm button.
                    if (data.body().getData() == null || data.body().getData().size() == 0) {
                        listView.setVisibility(View.GONE);
                        confirmButton.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        confirmButton.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        // Replacing the contents drops any selection made in the list;
                        // markSelected then re-marks only the id from the arguments, so a reload
                        // after DemandAddedEvent restores the initial choice rather than the
                        // user's.
                        requirementList.clear();
                        requirementList.addAll(data.body().getData());
                        markSelected(getArguments().getLong(KEY_SELECTED_ID, -1L));
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A body reporting failure shows its message, hides the list and button and
                    // offers an error page whose retry repeats the same load.
                    ToastUtils.showErrorToast(context, data.body().getMsg());
                    listView.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.GONE);
                    showErrorPage(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadRequirements(customerId);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException error) {
                hideLoading();
                listView.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
                // Transport failures are only logged, with no toast, before the same error page is
                // shown.
                e.a((Object) error.getDisplayMessage());
                showErrorPage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadRequirements(customerId);
                    }
                });
            }
        });
    }


    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // A DemandAddedEvent reloads the list for the same customer; other events are left to the
        // base class.
        if (event instanceof DemandAddedEvent) {
            loadRequirements(customerId);
        }
    }

    /**
     * Sets the flag on every bean whose id equals selectedId and clears no others; null or -1
     * leaves all beans as loaded. Example: selectedId 7 with beans 3, 7 and 9 marks only the
     * second bean.
     */
    private void markSelected(Long selectedId) {
        if (selectedId != null && -1 != selectedId) {
            for (ResRequirementListBean bean : requirementList) {
                if (selectedId.equals(bean.getId())) {
                    bean.setSelected(true);
                }
            }
        }
    }


}
