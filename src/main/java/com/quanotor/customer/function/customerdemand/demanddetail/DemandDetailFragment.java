/*
 * Shows one customer demand's detail as a header row above a paged list of matched houses.
 * initData reads the arguments and calls loadCustomerDemandDetail, which copies name, number and
 * gender from the arguments into the fetched detail and then loads page 1 of houses. Page 1 clears
 * the list, puts the detail header row (type 0) first, appends houses, and adds an empty row (type
 * 2) when the server reports zero pages. Pulling down reloads from page 1, and pulling up loads
 * the next page until the last one is reached. Phone calls pass through a permission check and a
 * confirm dialog, and CustomerChangedEvent reloads the whole detail.
 */
package com.quanotor.customer.function.customerdemand.demanddetail;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.customer.R;
import com.quanotor.customer.function.customerdemand.factory.CustomerAddFactoryFragment;
import com.quanotor.customer.function.customerdemand.houseother.CustomerAddHouseOrOtherFragment;
import com.quanotor.customer.function.customerdemand.inverstment.CustomerAddInverstmentFragment;
import com.quanotor.customer.function.customerdemand.land.CustomerAddLandFragment;
import com.quanotor.customer.function.customerdemand.office.CustomerAddOfficeFragment;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.module_base.utils.PhoneUtils;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqCustomerDemandDetail;
import com.quanotor.partner.common_lib.ReqNeedsMatchHouseList;
import com.quanotor.partner.common_lib.ResCustomerDemandDetailGeneral;
import com.quanotor.partner.common_lib.ResNeedsMatchHouse;
import com.quanotor.partner.dialog.ConfirmDialog2;
import com.quanotor.partner.dialog.listener.DialogAction;
import com.quanotor.partner.event.CustomerChangedEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.RequestSender;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 需求详情
 */

@Route(path = "/DemandDetailFragment/DemandDetailFragment")
public class DemandDetailFragment extends AbsPullRefreshFragment {

  /**
   * Request code for the call-phone permission; onPermissionGranted shows the dial dialog only for
   * this code.
   */
  private static final int REQUEST_CALL_PHONE = 345;
  private String customerDemandId;
  private String customerId;
  private String customerName;
  private String customerNo;
  private int customerGender;
  private int customerDemandType;
  public static final String CUSTOMER_NAME_KEY = "customer_name";
  public static final String CUSTOMER_NO_KEY = "customer_no";
  public static final String CUSTOMER_GENDER_KEY = "customer_gender";
  public static final String ABLE_EDIT_KEY = "able_edit";

  public static final String ABLE_CHECK_RECOMMEND_NUMBER_KEY = "able_check_recommend_number";

  /**
   * Stored when the adapter asks for a call, because the number is needed later when the
   * permission result arrives in onPermissionGranted.
   */
  private String phoneNumber;// 拨打的电话号码
  private boolean ableEdit;// 是否可以编辑
  private boolean ableCheckRecommendNumber;// 是否可以查看推荐情况

  private DemandDetailAdapter adapter;
  private ResCustomerDemandDetailGeneral customerDetail;// 普通需求的详情
  private List<ResNeedsMatchHouse.ListBean> houseList = new ArrayList<>();
  /**
   * Holds the page to request next; 1 means the next response rebuilds the list from the header
   * down.
   */
  private int currentPage = 1;
  /**
   * Set from each successful response; onLoadMore ends the refresh without a request while this is
   * true.
   */
  private boolean hasNoMorePages = false;
  private int totalPages;

  @Override
  protected PullToRefreshBase.Mode getRefreshMode() {
    return PullToRefreshBase.Mode.BOTH;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_demand_detail;
  }

  @Override
  protected void initViews() {

  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    initTitleBar();
    setTitle("需求详情");
    // Missing int arguments read as 0, so a missing demand type routes the edit button to the
    // factory page.
    customerId = getArguments().getString("customer_id");
    customerDemandId = getArguments().getString("customer_demand_id");
    customerName = getArguments().getString(CUSTOMER_NAME_KEY);
    customerNo = getArguments().getString(CUSTOMER_NO_KEY);
    customerGender = getArguments().getInt(CUSTOMER_GENDER_KEY);
    customerDemandType = getArguments().getInt("customer_demand_type");
    ableEdit = getArguments().getBoolean(ABLE_EDIT_KEY, false);
    ableCheckRecommendNumber = getArguments().getBoolean(ABLE_CHECK_RECOMMEND_NUMBER_KEY, false);
    // Adapter rows come from houseList, which loadMatchHouses fills in place, so
    // notifyDataSetChanged is enough to show new pages.
    setRefreshEnabled(true);

    adapter = new DemandDetailAdapter(getContext(), houseList, ableCheckRecommendNumber);
    refreshListView.setAdapter(adapter);
    showLoading();
    loadCustomerDemandDetail();
  }

  private void loadCustomerDemandDetail() {
    // Both a server failure and a network error lead to showDetailError, which offers a retry of
    // this request.
    RequestSender.getCustomerDemandDetail(new ReqCustomerDemandDetail(customerDemandId), new HttpCallback<ResCustomerDemandDetailGeneral>() {
      @Override
      public void onResponse(Response<Bean<ResCustomerDemandDetailGeneral>> response) {
        if (response.body().isSuccess()) {
          // A null payload loads no houses and shows the error view with a retry.
          customerDetail = response.body().getData();
          if (customerDetail != null) {
            customerDetail.setCustomerName(customerName);
            customerDetail.setCustomerNo(customerNo);
            customerDetail.setGender(customerGender);
            // start from the first page so the header shows the new detail
            currentPage = 1;
            loadMatchHouses(false);
          } else {
            showDetailError();
          }
        } else {
          ToastUtils.showShort(response.body().getMsg());
          showDetailError();
        }
      }

      @Override
      public void onError(NonoException nonoException) {
        Logger.log((Object) nonoException.getDisplayMessage());
        showDetailError();
      }
    });
  }

  @Override
  protected void initListeners() {
    if (ableEdit) {
      setRightButton("修改需求", new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Fast repeated taps are ignored, and without a customer id nothing opens.
          if (ClickUtils.isFastClick()) return;
          if (TextUtils.isEmpty(customerId)) {
            return;
          }
          analytics.onEvent(context, "Access_Customermanagement_Customerdetails_editcommand");
          Bundle bundle = new Bundle();
          bundle.putString("customer_id", customerId);
          bundle.putString("customer_demand_id", customerDemandId);
          // Demand types 0 to 4 each open their own edit page with the same customer and demand
          // ids; any other value does nothing.
          switch (customerDemandType) {
            case 0:
              startFragment(CustomerAddFactoryFragment.class, bundle);
              break;
            case 1:
              startFragment(CustomerAddOfficeFragment.class, bundle);
              break;
            case 2:
              startFragment(CustomerAddLandFragment.class, bundle);
              break;
            case 3:
              startFragment(CustomerAddHouseOrOtherFragment.class, bundle);
              break;
            case 4:
              startFragment(CustomerAddInverstmentFragment.class, bundle);
              break;
          }
        }
      });
    }
    adapter.setOnItemActionListener(new DemandDetailAdapter.OnItemActionListener() {

      @Override
      public void onCallPhone(String phoneNumber) {
        DemandDetailFragment.this.phoneNumber = phoneNumber;
        checkPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
      }

      @Override
      public void onCheckRecommend() {
        analytics.onEvent(context, "Access_Customermanagement_Customerdetails_checkingrecommenddetails");
        Bundle bundle = new Bundle();
        bundle.putString("customer_demand_id", customerDemandId);
        startFragment(DemandRecommendedSituationFragment.class, bundle);
      }
    });
  }

  private void loadMatchHouses(boolean showProgress) {
    // The context reaches HttpCallback only when showProgress is true; the first load passes null
    // and relies on showLoading instead.
    RequestSender.getNeedsMatchHouseList(new ReqNeedsMatchHouseList(customerDemandId, currentPage), new HttpCallback<ResNeedsMatchHouse>(showProgress ? context : null) {
      @Override
      public void onResponse(Response<Bean<ResNeedsMatchHouse>> response) {
        // The refresh spinner and loading view are cleared on every response before the body is
        // checked.
        refreshListView.onRefreshComplete();
        hideLoading();
        if (response.body().isSuccess()) {
          // On page 1 the list is cleared and the header is added first, so the detail always
          // stays at row 0.
          if (currentPage == 1) {
            houseList.clear();
            addDetailHeader();
          }
          if (response.body().getData().getList() != null) {
            houseList.addAll(response.body().getData().getList());
          }
          // For example, a response with page 2 of 3 keeps mode BOTH and sets currentPage to 3;
          // the next response with page 3 of 3 switches to pull-down only, sets hasNoMorePages,
          // and leaves currentPage at 3.
          currentPage = response.body().getData().getCurrentPage();
          totalPages = response.body().getData().getPageNum();
          if (currentPage >= totalPages) {
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            hasNoMorePages = true;
          } else {
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            hasNoMorePages = false;
          }
          if (currentPage < totalPages) currentPage += 1;
          // With zero pages the list holds only the header and this empty row.
          if (totalPages == 0) addEmptyItem();
          adapter.notifyDataSetChanged();
        } else {//服务器返回错误信息
          ToastUtils.showShort(response.body().getMsg());
          // The retry restarts from page 1, so the list and header are rebuilt.
          showErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              currentPage = 1;
              loadMatchHouses(true);
            }
          });
        }
      }

      @Override
      public void onError(NonoException nonoException) {
        refreshListView.onRefreshComplete();
        Logger.log((Object) nonoException.getDisplayMessage());
        showErrorView(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            currentPage = 1;
            loadMatchHouses(true);
          }
        });
      }
    });
  }

  /**
   * Used when the detail itself can't be loaded; its retry shows loading and fetches the detail
   * again, which then reloads the houses.
   */
  private void showDetailError() {
    hideLoading();
    showErrorView(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showLoading();
        loadCustomerDemandDetail();
      }
    });
  }

  private void addDetailHeader() {
    // The header row carries customerDetail, already filled with the name, number and gender
    // copied from the arguments.
    ResNeedsMatchHouse.ListBean keyBean = new ResNeedsMatchHouse.ListBean();
    keyBean.setHead(customerDetail);
    keyBean.setType(0);
    houseList.add(keyBean);
  }

  private void addEmptyItem() {
    ResNeedsMatchHouse.ListBean bean = new ResNeedsMatchHouse.ListBean();
    bean.setType(2);
    houseList.add(bean);
  }


  @Override
  public void onPermissionGranted(int requestCode) {
    super.onPermissionGranted(requestCode);
    if (requestCode == REQUEST_CALL_PHONE) {
      final ConfirmDialog2 dialog = new ConfirmDialog2(getActivity());
      // Button 0 only closes the dialog; button 1 dials the stored number and then closes it.
      dialog.setContent("\n" + phoneNumber + "\n").setContentGravity(Gravity.CENTER_HORIZONTAL).setTitleVisible(false)
          .setWidthScale(0.8f)
          .setContentTextSize(15)
          .setButtonTexts(new String[]{"取消", "拨号"});
      dialog.setButtonTextSizes(new float[]{15});
      dialog.setButtonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
      dialog.show();
      dialog.setButtonClickListeners(new DialogAction[]{
              new DialogAction() {
                @Override
                public void onClick() {
                  dialog.dismiss();
                }
              },
              new DialogAction() {
                @Override
                public void onClick() {
                  PhoneUtils.call(context, phoneNumber);
                  dialog.dismiss();
                }
              }}
      );
    }
  }

  @Override
  public void onRefresh() {
    // Each refresh waits 500 ms, then reloads from page 1 with the progress dialog.
    refreshListView.postDelayed(new Runnable() {
      @Override
      public void run() {
        currentPage = 1;
        loadMatchHouses(true);
      }
    }, 500);
  }

  @Override
  public void onLoadMore() {
    refreshListView.postDelayed(new Runnable() {
      @Override
      public void run() {
        // On the last page no request is made; ending the refresh stops the pull-up spinner.
        if (hasNoMorePages) {
          refreshListView.onRefreshComplete();
        } else {
          loadMatchHouses(true);
        }
      }
    }, 500);
  }

  @Override
  public void onEventMainThread(Object o) {
    super.onEventMainThread(o);
    if (o instanceof CustomerChangedEvent) {
      // Reloading the detail also resets to page 1, so the header and houses reflect the changed
      // customer.
      loadCustomerDemandDetail();
    }
  }
}
