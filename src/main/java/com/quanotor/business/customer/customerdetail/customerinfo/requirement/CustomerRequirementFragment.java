/*
 * Shows the requirement list for one customer inside the customer detail screen and opens the
 * matching detail page when a row is tapped. initData reads the customer fields from the fragment
 * arguments, binds the adapter to the shared requirements list and starts the first load.
 * loadRequirements is the only path that fills the list. Each success replaces the list contents
 * and posts a RequirementCountEvent, and an empty result shows the empty view. Reloads are
 * triggered by demand or customer events, by the retry listener and by the pull callbacks, and all
 * of them reuse the same request object.
 */
package com.quanotor.business.customer.customerdetail.customerinfo.requirement;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.orhanobut.logger.Logger;
import com.quanotor.app.res.LayoutRes;
import com.quanotor.app.res.DrawableRes;
import com.quanotor.business.customer.customerdemand.demanddetail.DemandDetailFragment;
import com.quanotor.business.customer.customerdemand.demanddetail.InverstDemandDetailFragment;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqRequirementList;
import com.quanotor.partner.common_lib.ResRequirementListBean;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.event.DemandAddedEvent;
import com.quanotor.partner.event.CustomerRefreshEvent;
import com.quanotor.partner.event.DemandUpdatedEvent;
import com.quanotor.partner.event.RequirementCountEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.api.CustomerApi;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Description: 客户详情需求tab
 */
public class CustomerRequirementFragment extends AbsPullRefreshFragment {

  /**
   * Backing list handed to the adapter, so it is cleared and refilled in place rather than
   * reassigned, keeping the adapter pointed at the same list.
   */
  private List<ResRequirementListBean> requirements = new ArrayList<>();
  private RequirementAdapter requirementAdapter;
  private long customerId;
  /**
   * Built once in initData from customerId and reused by every reload, so later loads always query
   * the same customer.
   */
  private ReqRequirementList requirementRequest;
  private int customerGender;
  private String customerName;
  private String customerNo;

  @Override
  protected int getLayoutId() {
    return LayoutRes.fragment_customer_info_list;
  }

  @Override
  protected void initViews() {

  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    // A missing id falls back to 0, which the item click later turns into a null "customer_id"
    // string.
    customerId = getArguments().getLong("customer_id", 0);
    customerName = getArguments().getString("customer_name");
    customerNo = getArguments().getString("customer_no");
    customerGender = getArguments().getInt("customer_gender");
    requirementAdapter = new RequirementAdapter(context, requirements);
    listView.setAdapter(requirementAdapter);
    requirementRequest = new ReqRequirementList(customerId);
    showLoading();
    // The first load passes false, so no progress dialog is shown; the showLoading state covers it
    // until onSuccess or onFailure calls hideLoading.
    loadRequirements(requirementRequest, false);
  }

  @Override
  protected void initListeners() {
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position > 0) {
          // The list index is offset by one because row 0 is the header, so position 1 maps to
          // requirements.get(0).
          ResRequirementListBean bean = requirements.get(position - 1);
          Bundle args = new Bundle();
          // Ids are sent as strings, and any non-positive id becomes null; for example customerId
          // 0 gives null and 42 gives "42".
          args.putString("customer_id", customerId > 0 ? String.valueOf(customerId) : null);
          args.putString("customer_demand_id", bean.getId() > 0 ? String.valueOf(bean.getId()) : null);
          args.putString("customer_name", customerName);
          args.putString("customer_no", customerNo);
          args.putInt("customer_gender", customerGender);
          args.putInt("customer_demand_type", bean.getType());
          //可编辑
          args.putBoolean("able_edit", true);
          //可查看推荐数量
          args.putBoolean("able_check_recommend_number", true);
          tracker.trackEvent(context, "Access_Customermanagement_Customerdetails_customercommand_commanddetails");
          // Type 4 requirements open InverstDemandDetailFragment and every other type opens
          // DemandDetailFragment, both with the same argument bundle.
          if (bean.getType() == 4) {
            startFragment(InverstDemandDetailFragment.class, args);
          } else {
            startFragment(DemandDetailFragment.class, args);
          }

        }
      }
    });
  }

  @Override
  public void onEventMainThread(Object event) {
    super.onEventMainThread(event);
    // A demand being added or updated, or a customer refresh, reloads the list with the progress
    // dialog shown.
    if (event instanceof DemandAddedEvent || event instanceof DemandUpdatedEvent||event instanceof CustomerRefreshEvent) {
      loadRequirements(requirementRequest, true);
    }
  }

  private void loadRequirements(ReqRequirementList request, final boolean showProgress) {
    // The callback receives the context only when showProgress is true; with false it receives
    // null.
    CustomerApi.requestRequirements(request, new ResponseCallback<ArrayList<ResRequirementListBean>>(showProgress ? context : null) {
      @Override
      public void onSuccess(Response<Bean<ArrayList<ResRequirementListBean>>> response) {
        hideLoading();
        listView.onRefreshComplete();
        if (response.body().isSuccess()) {
          ArrayList<ResRequirementListBean> data = response.body().getData();
          // When data is null the previous rows stay on screen and no count is posted from this
          // branch.
          if (data != null) {
            EventBus.getDefault().post(new RequirementCountEvent(response.body().getData().size()));
            requirements.clear();
            requirements.addAll(data);
            requirementAdapter.notifyDataSetChanged();
          }
          // Checked after any replacement, so an empty server list, or a null one with nothing
          // loaded before, posts a count of 0 and shows the empty view.
          if (requirements.size() == 0) {
            EventBus.getDefault().post(new RequirementCountEvent(0));
            showEmptyView("当前客户暂无需求", DrawableRes.icon_nulldata);
          }
        } else {
          ToastUtils.showMessage(context, response.body().getMsg());
          // A failed business response leaves the list unchanged and makes the retry action reload
          // with progress shown.
          setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              loadRequirements(requirementRequest, true);
            }
          });
        }
      }

      @Override
      public void onFailure(NonoException exception) {
        hideLoading();
        Logger.d(exception.getDisplayMessage());
        // On a network failure the loading state is hidden and retry reloads the same request; the
        // list is not changed.
        setRetryListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            loadRequirements(requirementRequest, true);
          }
        });
      }
    });
  }


  @Override
  protected PullToRefreshBase.Mode getPullMode(){
    // Pull gestures are disabled for this list, so the pull callbacks below reload only if the
    // base class calls them.
    return PullToRefreshBase.Mode.DISABLED;
  }

  @Override
  public void onPullDownToRefresh() {
    // Reloads after a 500 ms delay posted on the list view, with the progress dialog shown.
    listView.postDelayed(new Runnable() {
      @Override
      public void run() {
        loadRequirements(requirementRequest, true);
      }
    }, 500);
  }

  @Override
  public void onPullUpToRefresh() {
    listView.postDelayed(new Runnable() {
      @Override
      public void run() {
        loadRequirements(requirementRequest, true);
      }
    }, 500);
  }
}
