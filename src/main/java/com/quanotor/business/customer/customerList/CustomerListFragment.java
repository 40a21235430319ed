/*
 * Shows a customer list that can be refreshed by pulling down, extended by pulling up, filtered
 * three ways through drop-down popups (classification, intention district, sort), searched by
 * keyword, and used to call a customer. One ReqNewCustomerList object, listRequest, holds every
 * filter, the search key and the page cursor. Each filter handler writes its choice into
 * listRequest, resets the page to the first, closes its popup and calls loadCustomers.
 * loadCustomers fills the shared customers list that CustomerAdapter displays. initData builds the
 * filter options, popups, adapters and request, and bindListeners attaches handlers to those
 * objects, so it needs initData to have run first. A call goes through an action sheet, a
 * CALL_PHONE permission request and the dialer, and onResume then offers to open the follow-up
 * page.
 */
package com.quanotor.business.customer.customerList;

import android.Manifest;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.orhanobut.logger.Logger;
import com.quanotor.business.customer.customerdetail.CustomerDetailsFragment;
import com.quanotor.business.customer.customerdetail.writefollowup.WriteFollowUpFragment;
import com.quanotor.business.customer.recommendreceive.RecommendReceiveFragment;
import com.quanotor.business.customer.searchcustomer.SearchCustomerFragment;
import com.quanotor.module_base.utils.DensityUtils;
import com.quanotor.module_base.utils.PhoneUtils2;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.CommonFilterBean;
import com.quanotor.partner.common_lib.CustomerContract;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqNewCustomerList;
import com.quanotor.partner.common_lib.ResDemandCities;
import com.quanotor.partner.common_lib.ResNewCustomerList;
import com.quanotor.partner.corelib.pulltorefresh.LLRefreshListView;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.MessageDialog;
import com.quanotor.partner.dialog.listener.DialogButtonListener;
import com.quanotor.partner.dialog.listener.OnDialogItemClickListener;
import com.quanotor.partner.dialog.model.DialogItem;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.event.SearchKeywordEvent;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.ApiRequest;
import com.quanotor.partner.http.request.callback.DemandCitiesCallback;
import com.quanotor.partner.http.request.CustomerApi;
import com.quanotor.partner.widget.SearchFilterBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * 客户列表Fragment
 */

@Route(path = "/CustomerFragment/CustomerFragment")
public class CustomerListFragment extends AbsPullRefreshFragment implements CustomerAdapter.CallClickListener {

    /**
     * Request code passed to requestPermission before dialing; onPermissionResult only acts when
     * this same code comes back.
     */
    private static final int REQUEST_CALL_PHONE = 345;
    private ImageView backButton; // 返回按钮
    private ImageView recommendButton; // 推荐接收按钮
    private TextView searchText; // 搜索文字
    private SearchFilterBar filterBar; // 筛选栏
    private LLRefreshListView refreshListView; // 列表控件
    private View coverView; // 覆盖阴影的View

    private List<CommonFilterBean> sortOptions; // 客户排序类别列表
    private List<CommonFilterBean> classificationOptions; // 客户分类列表
    /**
     * Intention-district options. loadHotCities fills this list with an any entry (null code) at
     * index 0, followed by the server's hot cities, then hands it to districtAdapter.
     */
    private List<ResDemandCities.HotCity> hotCities = new ArrayList<>();

    private PopupWindow districtPopup; // 意向地段Popup
    private RecyclerView districtRecycler;
    private DistrictAdapter districtAdapter;

    private PopupWindow sortPopup; // 客户排序Popup
    private RecyclerView sortRecycler;
    private SortAdapter sortAdapter;

    private PopupWindow classificationPopup; // 分类Popup
    private RecyclerView classificationRecycler; // 分类RecyclerView
    private TextView cancelButton; // 分类重置按钮
    private TextView confirmButton; // 分类确认按钮
    private ClassificationAdapter classificationAdapter;

    private CustomerAdapter customerAdapter; // 客户列表适配器

    private static final int FIRST_PAGE = 1; // 首页
    /**
     * Checked by onLoadMore before scheduling a load; onRefresh sets it back to true.
     */
    private boolean canLoadMore = true; // 是否能加载更多
    /**
     * Page size sent with the initial request; resetFilters passes the literal 30 when it rebuilds
     * the request.
     */
    private Integer pageSize = 30; // 默认每页数据量

    /**
     * Single holder of the current query: classification indices, sort flag, intention city,
     * search key and page number. Handlers change it in place and resetFilters replaces it. The
     * popup dismiss listeners read it to decide whether a filter tab stays highlighted.
     */
    private ReqNewCustomerList listRequest; // 客户列表请求体
    /**
     * The same list instance CustomerAdapter was built with. loadCustomers must therefore clear
     * and add into it rather than reassign it, then call notifyDataSetChanged.
     */
    private List<ResNewCustomerList.ListBean> customers = new ArrayList<>(); // 客户数据列表

    /**
     * Set in onPermissionResult after the dialer is opened. Cleared in onResume right after the
     * follow-up dialog is shown, so the dialog appears once per call.
     */
    private boolean pendingCall; // 是否有待拨打的电话
    /**
     * Contact value picked in the action sheet; it is stored before the permission request so
     * onPermissionResult can dial it.
     */
    private String callNumber = ""; // 要拨打的客户号码
    /**
     * Assigned on every call tap, even when no call follows. onResume needs it non-null together
     * with pendingCall, and only the follow-up button sets it back to null.
     */
    private ResNewCustomerList.ListBean selectedCustomer; // 选中要拨打的客户

    /**
     * CustomerListFragment 的Layout资源文件
     *
     * @return 资源文件ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_list;
    }

    /**
     * 初始化子View
     */
    @Override
    protected void initViews() {
        // The layout supplies its own back button and search bar, so the base fragment's title is
        // hidden.
        setTitleVisible(false);
        backButton = (ImageView) findView(R.id.iv_back_customer_list_fragment);
        recommendButton = (ImageView) findView(R.id.iv_recommend_receive_customer_list_fragment);
        searchText = (TextView) findView(R.id.tv_search_bar_customer_list_fragment);
        filterBar = (SearchFilterBar) findView(R.id.search_filter_bar_customer_list_fragment);
        refreshListView = (LLRefreshListView) findView(R.id.pull_refresh_list);
        coverView = findView(R.id.cover_customer_list_fragment);
    }

    /**
     * 初始化数据
     *
     * @param args Fragment初始化时的参数
     */
    @Override
    protected void initData(Bundle args) {
        // 初始化客户分类（筛选器）数据
        initFilterData();

        // 初始化分类Popup
        initClassificationPopup();

        // 初始化排序Popup
        initSortPopup();

        // 初始化意向地段Popup
        initDistrictPopup();

        // 初始化筛选栏数据
        ArrayList<SearchFilterBar.FilterItem> filterItems = new ArrayList<>();
        // Ids 6, 7 and 8 identify the classification, district and sort tabs. The click switch,
        // the dismiss listeners and every setFilterItem call use these same numbers, so they must
        // stay in step. The option lists and popups must already exist here, because the popup
        // builders pass sortOptions and classificationOptions to their adapters.
        filterItems.add(new SearchFilterBar.FilterItem("分类", 6));
        filterItems.add(new SearchFilterBar.FilterItem("意向地段", 7));
        filterItems.add(new SearchFilterBar.FilterItem("排序", 8));
        filterBar.setFilter(filterItems);

        // 初始化列表
        customerAdapter = new CustomerAdapter(this, customers);
        // The adapter gets this fragment as its CallClickListener, so taps on a row's call control
        // arrive in onCallClick.
        refreshListView.setAdapter(customerAdapter);

        // 设置加载列表的基本参数
        listRequest = new ReqNewCustomerList(null, null, null, null, null, null,
                                              FIRST_PAGE, pageSize);

        // 加载热门城市数据
        loadHotCities();
    }

    /**
     * 绑定事件
     */
    @Override
    protected void bindListeners() {
        // 返回按钮点击事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        // 搜索栏点击事件
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 事件统计
                statistics.trackEvent(context, "Access_Customermanagement_Customersearching");
                // The keyword is forwarded only when the bar shows real text. Text equal to the
                // customer_search_hint string means no search has been made, so the bundle stays
                // empty.
                Bundle bundle = new Bundle();

                // 如果是“客户搜索”提示词就不传递参数
                if (!context.getResources()
                            .getString(R.string.customer_search_hint)
                            .equals(searchText.getText().toString())) bundle.putString("keyword",
                                                                                        searchText
                                                                                                .getText()
                                                                                                .toString());

                startFragment(SearchCustomerFragment.class, bundle);
            }
        });

        recommendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 推荐接收接待事件统计
                statistics.trackEvent(context, "Access_Customermanagement_Recommendedandreceived");
                startFragment(RecommendReceiveFragment.class);
            }
        });

        // 筛选栏点击事件
        filterBar.setOnItemClickListener(new SearchFilterBar.OnFilterItemClickListener() {
            @Override
            public void onItemClick(View itemView, int itemId) {
                // Each case highlights its tab and drops its popup below search_filter_bar_line
                // only if that popup is not already open. The dim cover is made visible either
                // way, and the popup's dismiss listener hides it again.
                switch (itemId) {
                    case 6:
                        // 显示分类资源过滤Popup
                        if (!classificationPopup.isShowing()) {
                            filterBar.setFilterItemStatus(6, true);
                            classificationPopup.showAsDropDown(findView(R.id.search_filter_bar_line));
                        }
                        coverView.setVisibility(View.VISIBLE);

                        break;
                    case 7:
                        // 显示意向地段Popup
                        if (!districtPopup.isShowing()) {
                            filterBar.setFilterItemStatus(7, true);
                            districtPopup.showAsDropDown(findView(R.id.search_filter_bar_line));
                        }
                        coverView.setVisibility(View.VISIBLE);
                        break;
                    case 8:
                        // 显示排序Popup
                        if (!sortPopup.isShowing()) {
                            filterBar.setFilterItemStatus(8, true);
                            sortPopup.showAsDropDown(findView(R.id.search_filter_bar_line));
                        }
                        coverView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Dismiss fires for outside touches and back presses as well as the explicit dismiss()
        // calls in the confirm and item handlers. Those handlers update listRequest first, so this
        // check sees the new selection. The tab stays highlighted only while at least one
        // classification index is set.
        classificationPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Popup关闭时，如果没有选择过分类，则设置分类状态为false
                if (listRequest.getSearchTypeList() == null || listRequest.getSearchTypeList().isEmpty()) {

                    filterBar.setFilterItemStatus(6, false);
                }

                coverView.setVisibility(View.GONE);
            }
        });

        // A null sort flag, which is what the any option stores, turns the sort tab highlight off;
        // a chosen flag keeps it on.
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Popup关闭时，如果没有选择过排序类型，则设置排序类型状态为false
                if (listRequest.getSortFlag() == null) {
                    filterBar.setFilterItemStatus(8, false);
                }

                coverView.setVisibility(View.GONE);
            }
        });

        // Likewise, a null intention city, stored by the any entry, turns the district tab
        // highlight off.
        districtPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Popup关闭时，如果没有选择过意向地段，则设置意向地段状态为false
                if (listRequest.getIntentionCity() == null) {
                    filterBar.setFilterItemStatus(7, false);
                }

                coverView.setVisibility(View.GONE);
            }
        });

        // 分类重置按钮点击事件
        cancelButton.setOnClickListener(new View.OnClickListener() {
            // Reset only restores the adapter's data to the full option list. listRequest, the tab
            // label and the loaded customers stay unchanged until confirm is pressed.
            @Override
            public void onClick(View v) {
                // 分类 重置事件统计
                statistics.trackEvent(context, "Access_Customermanagement_resetCustomerclassification");
                // 重置分类列表
                classificationAdapter.setData(classificationOptions);
            }
        });

        // 分类筛选确认按钮点击事件
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取确认的分类列表
                List<CommonFilterBean> toConfirm = classificationAdapter.getSelected();

                // 如果筛选器列表长度为0，则设置分类筛选器文字为“分类”，状态为false
                if (toConfirm.size() == 0) {
                    filterBar.setFilterItemContent(6, "分类");
                    filterBar.setFilterItemStatus(6, false);
                } else {
                    // 如果筛选器长度大于1，则在第一个分类名称后面加上“...”
                    filterBar.setFilterItemContent(6,
                                                    toConfirm.size() > 1 ? toConfirm.get(0) //
                                                                                    .getContent() +
                                                                            "..." : toConfirm.get(
                                                            0)
                                                                                             .getContent());
                    // Worked example: selecting 租赁 and 厂房 gives the label 租赁..., and selecting
                    // only 租赁 gives 租赁. setFilterItemStatusWithValue marks the tab as holding a
                    // value, unlike the plain true/false status.
                    filterBar.setFilterItemStatusWithValue(6);
                }

                // 请求数据
                List<Integer> selection = new ArrayList<>();
                // The server receives the selected options' index values, so 租赁 and 厂房 become [1,
                // 3]. An empty selection sends an empty list, which the dismiss listener treats as
                // no classification.
                for (CommonFilterBean filterBean : toConfirm) {
                    selection.add(filterBean.getIndex());
                }

                listRequest.setSearchTypeList(selection);

                // Any filter change restarts paging at page 1, because the old cursor belongs to
                // the previous result set.
                listRequest.setCurrentPage(FIRST_PAGE);

                // 关闭Popup
                classificationPopup.dismiss();

                // Passing refresh true makes loadCustomers replace the list contents instead of
                // appending to them.
                loadCustomers(true, true);
            }
        });

        // 分类选项点击事件
        classificationAdapter.setOnItemClickListener(new ClassificationAdapter.ClassificationClickListener() {
            @Override
            public void onClick(View view, CommonFilterBean filterBean) {
                // Only statistics are recorded here; the actual selection is read from the adapter
                // when confirm is pressed.
                if (filterBean.getIndex() == null || filterBean.getIndex() == 0) // 如果分类为“不限”则不提交事件统计
                    return;
                // 客户分类事件统计
                HashMap<String, String> params = new HashMap<>();
                params.put("type", filterBean.getContent());
                statistics.trackEvent(context, "Access_Customermanagement_Customerclassification",
                                      params);
            }
        });

        // 客户排序的分类点击事件
        sortAdapter.setOnItemClickListener(new SortAdapter.SortClickListener() {
            @Override
            public void onClick(View view, CommonFilterBean filterBean) {
                // The any option carries a null index, so it restores the default 排序 label and
                // clears the highlight. Every other option shows its own text on the tab.
                if (filterBean.getIndex() != null) {
                    filterBar.setFilterItemContent(8, filterBean.getContent());
                    filterBar.setFilterItemStatusWithValue(8);
                } else {
                    filterBar.setFilterItemContent(8, "排序");
                    filterBar.setFilterItemStatus(8, false);
                }

                HashMap<String, String> params = new HashMap<>();
                params.put("city", filterBean.getContent());
                statistics.trackEvent(context, "Access_CustomermanagementCustomersortingselect",
                                      params);

                // Set before dismiss so the dismiss listener sees the new flag. For example,
                // 录入时间顺序 stores sortFlag 2 and 不限 stores null.
                listRequest.setSortFlag(filterBean.getIndex());
                listRequest.setCurrentPage(FIRST_PAGE);

                sortPopup.dismiss();

                loadCustomers(true, true);
            }
        });

        // 意向地段的点击事件
        districtAdapter.setOnItemClickListener(new DistrictAdapter.DistrictClickListener() {
            @Override
            public void onClick(View view, ResDemandCities.HotCity hotCity) {
                // The any entry added in loadHotCities has a null code, so picking it resets the
                // tab label and highlight.
                if (hotCity.getCode() != null) {
                    filterBar.setFilterItemContent(7, hotCity.getName());
                    filterBar.setFilterItemStatusWithValue(7);
                } else {
                    filterBar.setFilterItemContent(7, "意向地段");
                    filterBar.setFilterItemStatus(7, false);
                }

                HashMap<String, String> params = new HashMap<>();
                params.put("city", hotCity.getName());
                statistics.trackEvent(context,
                                      "Access_Customermanagement_Customersortedbydistrict",
                                      params);

                // City codes arrive as strings and are parsed to Integer here. Each non-null code
                // must be a decimal number, or parseInt throws NumberFormatException.
                listRequest.setIntentionCity(hotCity.getCode() == null ? //
                                                     null :
                                                     Integer.parseInt(hotCity.getCode()));
                listRequest.setCurrentPage(FIRST_PAGE);

                // Dismissed only after setIntentionCity, so the dismiss listener's null check
                // reflects this choice.
                districtPopup.dismiss();

                loadCustomers(true, true);
            }
        });

        // Tapping a row opens the detail page with the customer, refer-user and referrer ids, all
        // passed as strings; a null row is ignored.
        customerAdapter.setOnItemClickListener(new CustomerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(ResNewCustomerList.ListBean customer) {
                if (customer != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("customer_id", String.valueOf(customer.getId()));
                    bundle.putString("referUserId", String.valueOf(customer.getReferUserId()));
                    bundle.putString("referrerId", String.valueOf(customer.getReferrerId()));
                    startFragment(CustomerDetailsFragment.class, bundle);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment becomes visible again, such as on return from the dialer.
        // The dialog is built only when a call was placed and a customer is still selected.
        if (pendingCall && selectedCustomer != null) {
            final MessageDialog dialog = new MessageDialog(getActivity());

            final HashMap<String, String> params = new HashMap<>();

            ((MessageDialog) ((MessageDialog) dialog.setMessage("\n是否马上给 " + selectedCustomer.getName() + " 录入跟进" + "\n获取5积分？")
                  .setGravity(Gravity.CENTER_HORIZONTAL)
                  .setShowTitle(false)
                  .setWidthRatio(0.8f)
                  .setTextSize(15)
                  .setButtons(new String[] {"取消", "跟进"}))
                  .setButtonTextSizes(new float[] {15}))
                  .setButtonColors(new int[] {Color.parseColor("#333333"), //
                                              Color.parseColor("#dd2534")});
            // Button listeners are attached after show(). The first button only records statistics
            // and closes the dialog. The second also opens WriteFollowUpFragment for the selected
            // customer.
            dialog.show();
            dialog.setButtonListeners(new DialogButtonListener[] {new DialogButtonListener() {
                                          @Override
                                          public void onClick() {
                                              dialog.dismiss();
                                              params.put("makePhoneCall", "取消");
                                              statistics.trackEvent(context,
                                                                    "Access_Customermanagement_MakingCallsonCustomermanagementpage",
                                                                    params);
                                          }
                                      },
                                      new DialogButtonListener() {
                                          @Override
                                          public void onClick() {
                                              // 跟进按钮电话事件统计
                                              params.put("makePhoneCall", "拨打");
                                              statistics.trackEvent(context,
                                                                    "Access_Customermanagement_MakingCallsonCustomermanagementpage",
                                                                    params);
                                              Bundle bundle = new Bundle();
                                              // selectedCustomer is read when the button is
                                              // tapped, not when the dialog was built. It is
                                              // cleared only on this path, so cancelling leaves it
                                              // set.
                                              bundle.putLong("customer_id",
                                                             selectedCustomer.getId());
                                              startFragment(WriteFollowUpFragment.class, bundle);
                                              selectedCustomer = null;
                                              dialog.dismiss();
                                          }
                                      }});
            // Cleared immediately after the dialog is shown, so a later resume without a new call
            // shows nothing.
            pendingCall = false;
        }
    }

    @Override
    public void onCallClick(final ResNewCustomerList.ListBean bean) {
        // Recorded before the null and type checks, so it changes even when no call is offered.
        selectedCustomer = bean;
        if (bean != null) {
            // 如果是带客推荐客户，提示暂不支持联系
            if (bean.getReferCustomerType() == 0) {
                ToastUtils.show(context, "暂不支持联系带客推荐客户");
            } else {
                // 如果列表有电话号码，那么弹出对话框，否则提示客户号码不存在
                if (bean.getCustomerContacts() != null && bean.getCustomerContacts().size() > 0) {
                    ArrayList<DialogItem> itemArrayList = new ArrayList<>();
                    for (CustomerContract contract : bean.getCustomerContacts()) {
                        StringBuffer textBuffer = new StringBuffer();
                        // Each row reads as the contact type text, two spaces, then the contact
                        // value. Rows are added in contact order, so a clicked position maps
                        // straight back into getCustomerContacts().
                        itemArrayList.add(new DialogItem(textBuffer //
                                                                 .append(contract.getContactTypeText()) //
                                                                 .append("  ") //
                                                                 .append(contract.getContactContext()) //
                                                                 .toString(), 0));
                    }

                    final ActionSheetDialog dialog = new ActionSheetDialog(context, itemArrayList,
                                                                            null);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setShowTitle(false);
                    dialog.setLayoutAnimation((LayoutAnimationController) null);
                    dialog.setOptionDialogCallback(new ActionSheetDialog.OptionDialogCallback() {
                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnItemClickListener(new OnDialogItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                                 long id) {
                            // Position i indexes the same contact list the rows were built from;
                            // tapping the second row picks contact 1.
                            callNumber = bean.getCustomerContacts()
                                             .get(i)
                                             .getContactContext();
                            // Dialing happens later, in onPermissionResult with
                            // REQUEST_CALL_PHONE, which is why the number is saved first.
                            requestPermission(new String[] {Manifest.permission.CALL_PHONE},
                                               REQUEST_CALL_PHONE);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    ToastUtils.show(context, "客户号码不存在，请检查客户信息是否完善");
                }
            }
        }
    }

    /**
     * 请求权限结果回调
     *
     * @param requestCode 权限类型
     */
    @Override
    public void onPermissionResult(int requestCode) {
        super.onPermissionResult(requestCode);
        switch (requestCode) {
            // Dials the saved number and sets pendingCall so the next onResume offers the
            // follow-up entry.
            case REQUEST_CALL_PHONE:
                PhoneUtils2.callPhone(context, callNumber);
                pendingCall = true;
                break;
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // A keyword chosen on the search page clears every filter before searching, so results are
        // not narrowed by an earlier classification, district or sort.
        if (event instanceof SearchKeywordEvent) {
            SearchKeywordEvent keywordEvent = (SearchKeywordEvent) event;
            searchText.setText(keywordEvent.getKeyword());

            // resetFilters replaces listRequest, so the keyword and page must be set on the new
            // object after this call.
            resetFilters();

            listRequest.setSearchKey(keywordEvent.getKeyword());
            listRequest.setCurrentPage(FIRST_PAGE);
            loadCustomers(true, true);
        }
    }

    /**
     * 设置刷新模式
     *
     * @return 刷新模式
     */
    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        // Starts with both pull directions; loadCustomers narrows the mode to PULL_FROM_START once
        // the last page is loaded.
        return PullToRefreshBase.Mode.BOTH;
    }

    /**
     * 下拉刷新回调方法
     */
    @Override
    public void onRefresh() {
        // 重置加载列表的基本参数
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted on the list view after 500 ms. The page cursor and canLoadMore are reset
                // so paging starts over from the first page.
                listRequest.setCurrentPage(FIRST_PAGE);
                canLoadMore = true;
                loadCustomers(true, true);
            }
        }, 500);
    }

    /**
     * 加载更多回调方法
     */
    @Override
    public void onLoadMore() {
        if (canLoadMore) {
            refreshListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // refresh false appends rows. listRequest already holds the next page number,
                    // advanced by the previous successful load.
                    loadCustomers(false, true);
                }
            }, 500);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 初始化分类Popup
    private void initClassificationPopup() {
        View view = LayoutInflater.from(getActivity())
                                  .inflate(R.layout.layout_classification_popup, null);
        classificationPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                                               ViewGroup.LayoutParams.WRAP_CONTENT);
        classificationPopup.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(),
                                                                                           R.color.white)));
        // Outside-touchable plus focusable lets a tap outside the popup or a back press dismiss
        // it, which runs the dismiss listener set in bindListeners.
        classificationPopup.setOutsideTouchable(true);
        classificationPopup.setFocusable(true);

        confirmButton = (TextView) view.findViewById(R.id.tv_sure);
        cancelButton = (TextView) view.findViewById(R.id.tv_cancel);
        classificationRecycler = (RecyclerView) view.findViewById(R.id.rv_classification_pop);
        // Four-column grid. The spacing decoration uses 7.5 dp converted to pixels on the left and
        // right of each cell, and twice that above.
        classificationRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        classificationRecycler.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(getActivity(),
                                                                                               7.5f)));
        classificationAdapter = new ClassificationAdapter(classificationRecycler);
        // classificationOptions must already be built by initFilterData, otherwise the adapter
        // would be given null.
        classificationAdapter.setData(classificationOptions);
        classificationRecycler.setAdapter(classificationAdapter);
    }

    // 初始化排序Popup
    private void initSortPopup() {
        View view = LayoutInflater.from(getActivity())
                                  .inflate(R.layout.layout_common_list_popup, null);
        sortPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                                     ViewGroup.LayoutParams.WRAP_CONTENT);
        sortPopup.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(),
                                                                                 R.color.white)));
        sortPopup.setOutsideTouchable(true);
        sortPopup.setFocusable(true);

        // The sort and district popups each inflate their own copy of layout_common_list_popup, so
        // each has a separate RecyclerView.
        sortRecycler = (RecyclerView) view.findViewById(R.id.rv_common_list_pop);
        sortRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        sortAdapter = new SortAdapter(sortRecycler);
        sortAdapter.setData(sortOptions);
        sortRecycler.setAdapter(sortAdapter);
    }

    // 初始化意向地段Popup
    private void initDistrictPopup() {
        View view = LayoutInflater.from(getActivity())
                                  .inflate(R.layout.layout_common_list_popup, null);
        districtPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                                         ViewGroup.LayoutParams.WRAP_CONTENT);
        districtPopup.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(),
                                                                                     R.color.white)));
        districtPopup.setOutsideTouchable(true);
        districtPopup.setFocusable(true);

        districtRecycler = (RecyclerView) view.findViewById(R.id.rv_common_list_pop);
        districtRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        districtAdapter = new DistrictAdapter(districtRecycler);
        // No data is set yet; districtAdapter is filled once loadHotCities succeeds.
        districtRecycler.setAdapter(districtAdapter);
    }

    // 加载热门城市数据
    private void loadHotCities() {
        // The loading indicator shown here is hidden by the customer-list callbacks, since this
        // success handler starts loadCustomers with openLoading false.
        showLoading();
        // Hot cities are requested for the city id stored in UserPrefs. The first customer load is
        // chained from the success handler, so it runs after the district options arrive.
        ApiRequest.getHotCities(getRequestTag(), UserPrefs.getCityId(context),
                                 new DemandCitiesCallback() {
                                     @Override
                                     public void onSuccess(ResDemandCities data) {
                                         // Inserted at index 0 so the any option heads the list;
                                         // with a null response it is the only entry.
                                         hotCities.add(0,
                                                        new ResDemandCities.HotCity(null, "不限"));
                                         if (data != null)
                                             hotCities.addAll(data.getHotCities());
                                         districtAdapter.setData(hotCities);

                                         // 加载意向客户列表
                                         loadCustomers(true, false);
                                     }
                                 });
    }

    // 加载意向客户列表
    private void loadCustomers(final boolean refresh, boolean openLoading) {
        // openLoading decides whether the callback is built with the context or with null. Both
        // callbacks call hideLoading.
        CustomerApi.getCustomerList(getRequestTag(), listRequest,
                                     new ResponseCallback<ResNewCustomerList>(openLoading ?
                                                                                      context :
                                                                                      null) {
                                         @Override
                                         public void onSuccess(Response<Bean<ResNewCustomerList>> data) {
                                             hideLoading();
                                             // Both pull states are finished on every success,
                                             // whether or not the body reports isSuccess.
                                             refreshListView.onRefreshComplete();
                                             if (data.body()
                                                     .isSuccess()) {
                                                 ResNewCustomerList resNewCustomerList = data.body()
                                                                                             .getData();

                                                 // Refresh example: a response with currentPage 1 and
                                                 // pageNum 3 keeps BOTH, so load-more is possible. If
                                                 // the two are equal, the result fits on one page and
                                                 // only pull-down remains.
                                                 if (refresh) {
                                                     customers.clear();
                                                     // 如果当前页不是最后一页，则允许上拉加载更多
                                                     if (!resNewCustomerList.getPageNum()
                                                                            .equals(resNewCustomerList.getCurrentPage())) {
                                                         refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                                                     } else {
                                                         refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                                     }
                                                 }

                                                 // Rows are appended for both refresh and load-more;
                                                 // the clear above is what makes a refresh replace
                                                 // them.
                                                 customers.addAll(resNewCustomerList.getList());
                                                 customerAdapter.notifyDataSetChanged();

                                                 // Compares the requested page with pageNum, which
                                                 // the code treats as the last page number. Having
                                                 // just loaded that page disables pull-up.
                                                 if (listRequest.getCurrentPage()
                                                                .equals(resNewCustomerList.getPageNum())) {
                                                     refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                                 }

                                                 // Only an empty accumulated list shows the empty
                                                 // state, so an empty later page leaves earlier rows
                                                 // visible.
                                                 if (customers.size() == 0) showEmpty("暂无数据");

                                                 // Moves the cursor forward for the next load-more.
                                                 // With pageNum 3, loading page 1 sets 2 and page 2
                                                 // sets 3. Page 3 equals pageNum, so the cursor stays
                                                 // at 3 and the mode has already switched to
                                                 // PULL_FROM_START.
                                                 if (listRequest.getCurrentPage()
                                                                .intValue() <
                                                         resNewCustomerList.getPageNum()
                                                                           .intValue()) {
                                                     listRequest.setCurrentPage(
                                                             listRequest.getCurrentPage() + 1);
                                                 }
                                             } else {
                                                 // Failure reported by the server: its message is
                                                 // shown along with a retry view. Existing rows are
                                                 // kept, and retry restarts from the first page as a
                                                 // refresh.
                                                 ToastUtils.show(context,
                                                                  data.body()
                                                                      .getMsg());
                                                 // 显示加载失败界面
                                                 showRetry(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         listRequest.setCurrentPage(FIRST_PAGE);
                                                         loadCustomers(true, true);
                                                     }
                                                 });
                                             }
                                         }

                                         @Override
                                         public void onError(NonoException error) {
                                             hideLoading();
                                             // A transport error clears the list entirely, unlike
                                             // the isSuccess failure path above, which keeps the
                                             // rows already loaded.
                                             customers.clear();
                                             customerAdapter.notifyDataSetChanged();
                                             refreshListView.onRefreshComplete();
                                             Logger.d((Object) error.getDisplayMessage());

                                             // 显示加载失败界面
                                             showRetry(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     listRequest.setCurrentPage(FIRST_PAGE);
                                                     loadCustomers(true, true);
                                                 }
                                             });
                                         }
                                     });
    }

    // 筛选数据
    private void initFilterData() {
        // 排序类别
        sortOptions = new ArrayList<>();
        // A null index marks the any option; the sort click handler relies on it to clear sortFlag
        // and restore the default label.
        sortOptions.add(new CommonFilterBean("不限", null));
        sortOptions.add(new CommonFilterBean("录入时间倒序", 1));
        sortOptions.add(new CommonFilterBean("录入时间顺序", 2));
        sortOptions.add(new CommonFilterBean("最后跟进时间倒序", 3));
        sortOptions.add(new CommonFilterBean("最后跟进时间顺序", 4));

        // 分类筛选项
        classificationOptions = new ArrayList<>();
        // Indices 1 to 12 are what confirm sends in searchTypeList. The any entry's null index
        // makes the click handler skip statistics.
        classificationOptions.add(new CommonFilterBean("不限", null));
        classificationOptions.add(new CommonFilterBean("租赁", 1));
        classificationOptions.add(new CommonFilterBean("买卖", 2));
        classificationOptions.add(new CommonFilterBean("厂房", 3));
        classificationOptions.add(new CommonFilterBean("写字楼", 4));
        classificationOptions.add(new CommonFilterBean("土地", 5));
        classificationOptions.add(new CommonFilterBean("协同产业", 6));
        classificationOptions.add(new CommonFilterBean("宅/铺/寓等", 7));
        classificationOptions.add(new CommonFilterBean("已成交", 8));
        classificationOptions.add(new CommonFilterBean("我接收的", 9));
        classificationOptions.add(new CommonFilterBean("无效", 10));
        classificationOptions.add(new CommonFilterBean("A类", 11));
        classificationOptions.add(new CommonFilterBean("已带看", 12));
    }

    // 重置筛选器
    private void resetFilters() {
        // A new request drops the search key, sort flag, intention city and classification list,
        // and starts again at the first page.
        listRequest = null;
        listRequest = new ReqNewCustomerList(null, null, null, null, null, null, FIRST_PAGE, 30);
        // All three tabs get the 不限 label and lose their highlight, matching the cleared request.
        filterBar.setFilterItemContent(7, "不限");
        filterBar.setFilterItemStatus(7, false);
        filterBar.setFilterItemContent(6, "不限");
        filterBar.setFilterItemStatus(6, false);
        filterBar.setFilterItemContent(8, "不限");
        filterBar.setFilterItemStatus(8, false);
    }

    // RecyclerView Item之间距离
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Gap size in pixels; the caller converts it from dp with DensityUtils.
         */
        private int spacing;

        public SpaceItemDecoration(int _intSpacing) {
            this.spacing = _intSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                    RecyclerView.State state) {
            // Sets spacing*2 above and spacing on the left and right, with nothing below. Two
            // neighbouring cells therefore sit 2*spacing apart, the same as the top gap; with 7.5
            // dp that is 15 dp.
            outRect.top = spacing * 2;
            outRect.right = spacing;
            outRect.left = spacing;
        }
    }
}
