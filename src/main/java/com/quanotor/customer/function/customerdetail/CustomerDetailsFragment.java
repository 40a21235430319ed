/*
 * Shows one customer's detail screen: it fetches the record from the server, fills a header with
 * name, code, creation date, industry, tags and a gender icon, and hosts three tabbed child
 * fragments built from that record. initData reads the caller's ids and starts loadCustomerDetail,
 * whose success callback stores customerDetail; the click handlers that read that field return
 * early while it is still null. Calling a contact runs through showMoreMenu, a confirm dialog, a
 * permission check, onCallPermissionResult and then the next onResume, which offers to record a
 * follow-up. Bus events update the tab counts or trigger a reload.
 */
package com.quanotor.customer.function.customerdetail;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.customer.R;
import com.quanotor.customer.function.addcustomer.AddCustomerFragment;
import com.quanotor.customer.function.customerdemand.DemandTypeFragment;
import com.quanotor.customer.function.customerdetail.customerinfo.dynaimic.DynamicInfoFragment;
import com.quanotor.customer.function.customerdetail.customerinfo.recommend.RecommendedSituationFragment;
import com.quanotor.customer.function.customerdetail.customerinfo.requirement.CustomerRequirementFragment;
import com.quanotor.customer.function.customerdetail.invalidate.InvalidateFragment;
import com.quanotor.customer.function.customerdetail.recommendcustomer.RecommendCustomerFragment;
import com.quanotor.customer.function.customerdetail.writefollowup.CustomerWriteFollowUpFragment;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.module_base.utils.PhoneUtils;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.CustomerContract;
import com.quanotor.partner.common_lib.CustomerDetail;
import com.quanotor.partner.common_lib.ReqCustomerDetail;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.ConfirmDialog2;
import com.quanotor.partner.dialog.listener.DialogAction;
import com.quanotor.partner.dialog.listener.ItemClickListener;
import com.quanotor.partner.event.CustomerChangedEvent;
import com.quanotor.partner.event.CustomerAddSuccessEvent;
import com.quanotor.partner.event.CloseEvent;
import com.quanotor.partner.event.RecommendCountEvent;
import com.quanotor.partner.event.DemandCountEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.api.RequestSender;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.widget.TipDialog;
import com.quanotor.partnerui.taglayout.TagLayout;
import com.quanotor.partner.widget.tablayout.TabLayout;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 客户详情
 */
@Route(path = "/customer/detail")
public class CustomerDetailsFragment extends BaseFragment {

    /**
     * 客户信息
     */
    private RelativeLayout rlBasicInfo;
    private RelativeLayout rlWriteFollowUp;
    private RelativeLayout rlCall;
    private TextView tvName;
    private TextView tvSerialNum;
    private TextView tvDate;
    private TextView tvIndustry;
    private TagLayout tagLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private TextView tvEdit;
    private TextView tvAddDemand;
    private LinearLayout llUsage;

    /**
     * Both lists are rebuilt on every successful load, and index i of fragments must belong to
     * index i of tabTitles, because the tab views and the pager are both driven by position.
     */
    private List<BaseFragment> fragments;
    private List<String> tabTitles;

    /**
     * Stays null until the first successful load and is replaced on each reload; the dialogs and
     * most click handlers read their ids, company and contacts from here.
     */
    private CustomerDetail customerDetail;
    private String customerId;
    /**
     * Defaults to "-1" when the caller passed nothing; initFragments parses referrerId with
     * Long.valueOf, so it must hold a numeric string.
     */
    private String referUserId;
    private String referrerId;
    /**
     * Set once a call has been placed and cleared in onResume after the follow-up prompt is shown,
     * so the prompt appears once per call.
     */
    private boolean pendingFollowUp;
    /**
     * Holds the chosen number across the gap between the permission request and its result
     * callback.
     */
    private String phoneNumber;
    /**
     * Lets onCallPermissionResult tell this screen's call-permission result apart from other
     * requests.
     */
    private static final int REQUEST_CODE_CALL_PHONE = 345;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_details;
    }

    @Override
    protected void initView() {
        setTitle(getResources().getString(R.string.customer_detail));
        rlBasicInfo = (RelativeLayout) findView(R.id.rl_basic_info_customer_detail_fragment);
        rlWriteFollowUp = (RelativeLayout) findView(R.id.rl_write_follow_up_customer_details_fragment);
        rlCall = (RelativeLayout) findView(R.id.rl_call_customer_details_fragment);
        tvName = (TextView) findView(R.id.tv_name_customer_detail_fragment);
        tvSerialNum = (TextView) findView(R.id.tv_serial_num_customer_detail_fragment);
        tvDate = (TextView) findView(R.id.tv_date_content_customer_detail_fragment);
        tvIndustry = (TextView) findView(R.id.tv_industry_content_customer_detail_fragment);
        tagLayout = (TagLayout) findView(R.id.tag_customer_detail_fragment);
        tabLayout = (TabLayout) findView(R.id.tablayout_customer_detail_fragment);
        viewPager = (ViewPager) findView(R.id.viewpager_customer_detail_fragment);
        tvEdit = (TextView) findView(R.id.tv_edit_customer_detail_fragment);
        tvAddDemand = (TextView) findView(R.id.tv_add_demand);
        llUsage = (LinearLayout) findView(R.id.ll_usage_customer_detail_fragment);

        // The label is the user name followed by the phone, or by the account when the phone is
        // empty; any exception here is only logged, so the rest of initView is not affected.
        try {
            String userId = UserUtils.getUserName(context) + (TextUtils.isEmpty(UserUtils.getUserPhone(context))
                    ? UserUtils.getUserAccount(context) : UserUtils.getUserPhone(context));
            TipDialog.getInstance().show(getActivity(), userId);
        } catch (Exception e) {
            Logger.log((Object) e.getMessage());
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initPage();
        // customerId comes from the arguments, so the edit and basic-info buttons can use it
        // before the server record arrives.
        customerId = getArgumentString("id", "customer_id");
        // Assumes the fragment was started with an arguments bundle; a missing key falls back to
        // "-1".
        referUserId = getArguments().getString("referUserId", "-1");
        referrerId = getArguments().getString("referrerId", "-1");
        // The loading state is cleared by hideLoading in both the success and the failure callback
        // of the request.
        showLoading();
        loadCustomerDetail();
    }

    @Override
    protected void initListeners() {
        //编辑
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that ClickUtils treats as a rapid repeat is dropped so the target fragment
                // is not opened twice.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Unlike the other action handlers, this one does not need customerDetail and
                // works even if the load failed.
                analytics.onEvent(context, "Access_Customermanagement_Customerdetails_Editcustomerbasicinfo");
                Bundle bundle = new Bundle();
                bundle.putString("customer_id", customerId);
                bundle.putString("referUserId", referUserId);
                bundle.putString("referrerId", referrerId);
                startFragment(AddCustomerFragment.class, bundle);
            }
        });

        //录入跟进
        rlWriteFollowUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Nothing happens until the detail has loaded, since the bundle reads the id and
                // company from customerDetail.
                if (customerDetail == null) {
                    return;
                }
                analytics.onEvent(context, "Access_Customermanagement_Customerdetails_followstate");
                Bundle bundle = new Bundle();
                // Uses the id returned by the server rather than the customerId argument.
                bundle.putString("customer_id", customerDetail.getId());
                bundle.putString("referUserId", referUserId);
                bundle.putString("referrerId", referrerId);
                bundle.putString("company", customerDetail.getCompany());
                startFragment(CustomerWriteFollowUpFragment.class, bundle);
            }
        });

        //录入需求
        tvAddDemand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (customerDetail == null) {
                    return;
                }
                analytics.onEvent(context, "Access_Customermanagement_Customerdetails_inputcommand");
                Bundle bundle = new Bundle();
                bundle.putString("company", customerDetail.getCompany());
                // Sends only the company and the argument id; the refer ids are not passed to the
                // demand screen.
                bundle.putString("customer_id", customerId);
                startFragment(DemandTypeFragment.class, bundle);
            }
        });

        //推荐客户
        llUsage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (customerDetail == null) {
                    return;
                }
                //无效客户
                if (customerDetail.getStatus() != null && customerDetail.getStatus() == 2) {
                    ToastUtils.showShort("无效客户无法推荐");
                    return;
                }

                analytics.onEvent(context, "Access_Customermanagement_Customerdetails_RecommendingCustomer");
                Bundle bundle = new Bundle();
                // Long.valueOf requires the server id to be a numeric string, or a
                // NumberFormatException is thrown.
                bundle.putLong("customer_id", Long.valueOf(customerDetail.getId()));
                bundle.putString("company", customerDetail.getCompany());
                bundle.putString("customer_code", customerDetail.getCode());
                bundle.putString("customer_name", customerDetail.getName());
                bundle.putInt("customer_recommend_type", customerDetail.getReferCustomerType());
                // needType false gives bare numbers, one per contact, without the type label.
                bundle.putStringArray("customer_phone", buildPhoneItems(customerDetail.getCustomerContacts(), false));
                startFragment(RecommendCustomerFragment.class, bundle);
            }
        });

        //客户基本信息
        rlBasicInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Opens with the argument ids and does not wait for customerDetail.
                Bundle bundle = new Bundle();
                bundle.putString("customer_id", customerId);
                bundle.putString("referUserId", referUserId);
                bundle.putString("referrerId", referrerId);
                startFragment(CustomerBasicInfoFragment.class, bundle);
            }
        });

        //联系电话
        rlCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }

                if (customerDetail == null) {
                    return;
                }
                //带客客户
                if (customerDetail.getReferCustomerType() == 0) {
                    ToastUtils.showShort("暂不支持联系带客推荐客户");
                    return;
                }

                //没有联系方式
                if (customerDetail.getCustomerContacts() == null || customerDetail.getCustomerContacts().size() == 0) {
                    ToastUtils.showShort("客户号码不存在，请检查客户信息是否完善");
                    return;
                }
                analytics.onEvent(context, "Access_Customermanagement_Customerdetails_makingcalls");
                // needType true labels each row with its contact type; menu type 2 selects the
                // dial branch, where the tapped row index is used again to pick the same contact.
                showMoreMenu(buildPhoneItems(customerDetail.getCustomerContacts(), true), 2);
            }
        });

        tabLayout.setOnTabClickListener(new TabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Positions follow the order of initTabTitles: 0 dynamic info, 1 requirements, 2
                // recommendation status.
                switch (position) {
                    case 0:
                        analytics.onEvent(context, "Access_Customermanagement_Customerdetails_statusrecord");
                        break;
                    case 1:
                        analytics.onEvent(context, "Access_Customermanagement_Customerdetails_customercommand");
                        break;
                    case 2:
                        analytics.onEvent(context, "Access_Customermanagement_Customerdetails_recommendstate");
                        break;
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The prompt needs both a call made through this screen and a loaded customer, because its
        // text and bundle read customerDetail.
        if (pendingFollowUp && customerDetail != null) {
            ConfirmDialog2 dialog = new ConfirmDialog2(getActivity());
            dialog.content("\n是否马上给 " + customerDetail.getName() + " 录入跟进\n获取5积分？")
                    .style(1)
                    .isTitleShow(false)
                    .widthScale(0.8f)
                    .contentTextSize(15.0f)
                    .btnText(new String[]{"取消", "跟进"}).btnTextSize(new float[]{15})
                    .btnTextColor(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
            dialog.show();
            dialog.setOnButtonClickListeners(new DialogAction() {
                @Override
                public void onAction() {
                    dialog.dismiss();
                }
            }, new DialogAction() {
                @Override
                public void onAction() {
                    Bundle bundle = new Bundle();
                    // Only the customer id is passed here, unlike the header follow-up button,
                    // which also sends the refer ids and company.
                    bundle.putString("customer_id", customerDetail.getId());
                    startFragment(CustomerWriteFollowUpFragment.class, bundle);
                    dialog.dismiss();
                }
            });
            // Cleared right after the dialog is shown, so later resumes do not prompt again for
            // the same call.
            pendingFollowUp = false;
        }
    }

    @Override
    public void onCallPermissionResult(int requestCode) {
        super.onCallPermissionResult(requestCode);
        // Other request codes are left to the base class call above.
        if (requestCode == REQUEST_CODE_CALL_PHONE) {
            // An empty number, as when the field was never set, places no call and leaves
            // pendingFollowUp unchanged.
            if (StringUtils.isEmpty(phoneNumber)) return;
            PhoneUtils.call(context, phoneNumber);
            // Set only after the call is started, so the follow-up prompt appears when the user
            // returns to this screen.
            pendingFollowUp = true;
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Tab indexes 1 and 2 match initTabTitles; the tab views are the ones inflated in
        // createTabView, which contain tv_tab.
        if (event instanceof DemandCountEvent) {
            TextView tvTab = (TextView) tabLayout.getTabAt(1).findViewById(R.id.tv_tab);
            tvTab.setText("客户需求(" + ((DemandCountEvent) event).getCount() + ")");
        } else if (event instanceof RecommendCountEvent) {
            TextView tvTab = (TextView) tabLayout.getTabAt(2).findViewById(R.id.tv_tab);
            tvTab.setText("推荐情况(" + ((RecommendCountEvent) event).getCount() + ")");
        } else if (event instanceof CustomerAddSuccessEvent || event instanceof CustomerChangedEvent
                || event instanceof CloseEvent) {
            //重新加载客户信息
            loadCustomerDetail();
        }
    }

    /**
     * 添加Fragment的时候需要注意：
     * 1. 添加的Fragment要和initTabTitles中的数量相对应
     * 2. tab的位置从0开始，initTabTitles与initFragments中的添加顺序须一致
     */
    private void initTabTitles() {
        // Recreated on each load, so repeated reloads do not append duplicate titles.
        tabTitles = new ArrayList<>();
        tabTitles.add("动态信息");
        tabTitles.add("客户需求");
        tabTitles.add("推荐情况");
    }

    private void initFragments() {
        // One Bundle instance is set as the arguments of all three children, so they receive
        // identical values.
        fragments = new ArrayList<>();
        Bundle bundle = new Bundle();
        // Runs only from the success callback after customerDetail is assigned; both ids must
        // parse as longs, so the "-1" default becomes -1.
        bundle.putLong("customer_id", Long.valueOf(customerId));
        bundle.putLong("referrerId", Long.valueOf(referrerId));
        bundle.putString("customer_name", customerDetail.getName());
        bundle.putString("customer_no", customerDetail.getCode());
        bundle.putInt("customer_gender", customerDetail.getSex());
        //动态信息
        DynamicInfoFragment dynamicInfoFragment = new DynamicInfoFragment();
        dynamicInfoFragment.setArguments(bundle);
        fragments.add(dynamicInfoFragment);
        //客户需求
        CustomerRequirementFragment customerRequirementFragment = new CustomerRequirementFragment();
        customerRequirementFragment.setArguments(bundle);
        fragments.add(customerRequirementFragment);
        //推荐情况
        RecommendedSituationFragment recommendedSituationFragment = new RecommendedSituationFragment();
        recommendedSituationFragment.setArguments(bundle);
        fragments.add(recommendedSituationFragment);
    }

    /**
     * 加载客户详情
     */
    private void loadCustomerDetail() {
        // The request carries the same three ids that came in through the arguments.
        ReqCustomerDetail reqCustomerDetail = new ReqCustomerDetail(customerId, referUserId, referrerId);
        RequestSender.getCustomerDetail(reqCustomerDetail, new HttpCallback<CustomerDetail>() {
            @Override
            public void onSuccess(Response<Bean<CustomerDetail>> response) {
                // Loading is hidden first, so the spinner goes away whichever branch follows.
                hideLoading();
                if (response.body().isSuccess()) {
                    CustomerDetail data = response.body().getData();
                    // A successful response with no data returns without changing the screen or
                    // showing the error layout.
                    if (data == null) {
                        return;
                    }
                    //更新客户基本信息
                    customerDetail = data;
                    tvName.setText(customerDetail.getName());
                    tvSerialNum.setText(customerDetail.getCode());
                    // The raw create date is formatted by TimeUtils before display.
                    tvDate.setText(TimeUtils.formatDate(customerDetail.getCreateDate()));
                    tvIndustry.setText(customerDetail.getIndustryName());
                    tagLayout.setDatas(customerDetail.getTagFlagList());

                    /**
                     * 如果referCustomerType != 0且 != 1，显示更多按钮（无效客户为“转有效”，否则为“转无效”）
                     * 否则隐藏更多按钮，referCustomerType为0时隐藏“编辑”和“联系”按钮，否则显示
                     */
                    if (customerDetail.getReferCustomerType() != 0 && customerDetail.getReferCustomerType() != 1) {
                        //无效客户
                        if (customerDetail.getStatus() != null && customerDetail.getStatus() == 2) {
                            //转有效
                            setTitleRightIcon(R.drawable.icon_more_black, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    analytics.onEvent(context, "Access_Customermanagement_Customerdetails_Morebutton");
                                    // Menu type 1 makes the item click open InvalidateFragment
                                    // with isValidate set to true.
                                    showMoreMenu(new String[]{"转有效"}, 1);
                                }
                            });
                        } else {
                            setTitleRightIcon(R.drawable.icon_more_black, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    analytics.onEvent(context, "Access_Customermanagement_Customerdetails_Morebutton");
                                    // Menu type 0 makes the item click open InvalidateFragment
                                    // with isValidate set to false.
                                    showMoreMenu(new String[]{"转无效"}, 0);
                                }
                            });
                        }
                    } else {
                        // Example: type 1 hides the more icon but shows edit and call; type 0
                        // hides all three.
                        setTitleRightVisible(false);
                        if (customerDetail.getReferCustomerType() == 0) {
                            tvEdit.setVisibility(View.GONE);
                            rlCall.setVisibility(View.GONE);
                        } else {
                            tvEdit.setVisibility(View.VISIBLE);
                            rlCall.setVisibility(View.VISIBLE);
                        }
                    }

                    //ifRecommentShow为1时不显示推荐按钮
                    if (customerDetail.getIfRecommentShow() != null && customerDetail.getIfRecommentShow() == 1) {
                        // A value of 1 hides both the recommend label and its divider; null or any
                        // other value shows them.
                        findView(R.id.tv_recommend).setVisibility(View.GONE);
                        findView(R.id.view_line).setVisibility(View.GONE);
                    } else {
                        findView(R.id.tv_recommend).setVisibility(View.VISIBLE);
                        findView(R.id.view_line).setVisibility(View.VISIBLE);
                    }

                    //显示性别
                    Drawable male = ContextCompat.getDrawable(context, R.drawable.customerlistpage_male_icon);
                    // setCompoundDrawables draws with the bounds already on the Drawable, so the
                    // bounds are set to each icon's minimum size before use.
                    male.setBounds(0, 0, male.getMinimumWidth(), male.getMinimumHeight());
                    Drawable female = ContextCompat.getDrawable(context, R.drawable.customerlistpage_female_icon);
                    female.setBounds(0, 0, female.getMinimumWidth(), female.getMinimumHeight());
                    // Sex 1 shows the male icon, 2 the female icon, and any other value clears the
                    // right-hand drawable.
                    if (customerDetail.getSex() == 1) {
                        tvName.setCompoundDrawables(null, null, male, null);
                    } else if (customerDetail.getSex() == 2) {
                        tvName.setCompoundDrawables(null, null, female, null);
                    } else {
                        tvName.setCompoundDrawables(null, null, null, null);
                    }
                    //更新Fragment页面
                    initTabTitles();
                    initFragments();
                    tabLayout.setCustomTabView(new TabLayout.CustomTabViewFactory() {
                        @Override
                        public View createTabView(ViewGroup parent, int position, PagerAdapter titles) {
                            // Each tab is inflated from tab_customer_item; its tv_tab is later
                            // found again by onEventMainThread to add counts.
                            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.tab_customer_item, parent, false);
                            TextView title = (TextView) layout.findViewById(R.id.tv_tab);
                            title.setText(tabTitles.get(position));
                            return layout;
                        }
                    });

                    viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                        @Override
                        public Fragment getItem(int position) {
                            // Out-of-range positions return null; with getCount equal to the list
                            // size this branch is not reached by normal paging.
                            if (fragments.size() > position) {
                                return fragments.get(position);
                            } else {
                                return null;
                            }
                        }

                        @Override
                        public int getCount() {
                            return fragments.size();
                        }
                    });
                    // The limit equals the tab count, so all three pages stay alive instead of
                    // only the neighbours of the current page.
                    viewPager.setOffscreenPageLimit(fragments.size());
                    // Linked after the adapter is set, so the tab layout sees the current page
                    // count.
                    tabLayout.setViewPager(viewPager);
                } else {
                    // A server-reported failure shows its message, hides the more icon, and shows
                    // an error layout whose tap retries the load.
                    ToastUtils.showShort(response.body().getMsg());
                    setTitleRightVisible(false);
                    showErrorLayout(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadCustomerDetail();
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException e) {
                // A network or parse failure follows the same path without a toast and logs the
                // display message.
                hideLoading();
                setTitleRightVisible(false);
                showErrorLayout(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCustomerDetail();
                    }
                });
                Logger.log((Object) e.getDisplayMessage());
            }
        });
    }

    //转无效、转有效或拨打电话的菜单Dialog
    private void showMoreMenu(String[] item, final int menuType) {
        // menuType picks the action for a tapped row: 0 marks the customer invalid, 1 marks it
        // valid again, 2 dials the contact at that row.
        final ActionSheetDialog dialog = new ActionSheetDialog(context, item, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.isTitleShow(false);
        dialog.layoutAnimation((LayoutAnimationController) null);
        dialog.setActionSheetCallback(new ActionSheetDialog.ActionSheetCallback() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });

        dialog.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Types 0 and 1 use single-item menus, so the row position is ignored.
                if (menuType == 0) {
                    analytics.onEvent(context, "Access_Customermanagement_Customerdetails_turntoinvalid");
                    Bundle bundle = new Bundle();
                    bundle.putLong("customer_id", Long.valueOf(customerId));
                    bundle.putBoolean("isValidate", false);
                    startFragment(InvalidateFragment.class, bundle);
                    dialog.dismiss();
                } else if (menuType == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("customer_id", Long.valueOf(customerId));
                    bundle.putBoolean("isValidate", true);
                    startFragment(InvalidateFragment.class, bundle);
                    dialog.dismiss();
                } else if (menuType == 2) {
                    dialog.dismiss();
                    ConfirmDialog2 confirmDialog = new ConfirmDialog2(getActivity());
                    // position indexes the contact list directly, relying on buildPhoneItems
                    // having produced one row per contact in the same order.
                    confirmDialog.content("\n" + customerDetail.getCustomerContacts().get(position).getContactContext() + "\n")
                            .style(1)
                            .isTitleShow(false)
                            .widthScale(0.8f)
                            .contentTextSize(15.0f)
                            .btnText(new String[]{"取消", "拨号"}).btnTextSize(new float[]{15})
                            .btnTextColor(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                    confirmDialog.show();

                    confirmDialog.setOnButtonClickListeners(new DialogAction() {
                        @Override
                        public void onAction() {
                            confirmDialog.dismiss();
                        }
                    }, new DialogAction() {
                        @Override
                        public void onAction() {
                            // The number is stored before the permission check so
                            // onCallPermissionResult can dial it once the result arrives.
                            phoneNumber = customerDetail.getCustomerContacts().get(position).getContactContext();
                            // The request code here is the one matched in onCallPermissionResult.
                            checkPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_CALL_PHONE);
                            confirmDialog.dismiss();
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    /**
     * 创建电话号码的数组
     */
    private String[] buildPhoneItems(List<CustomerContract> customerContacts, boolean needType) {
        // A null list gives an empty array rather than null, so callers can pass it straight into
        // a Bundle or menu.
        if (customerContacts == null) {
            return new String[0];
        }
        // Entry i always comes from contact i; with needType true it reads the type text, a space,
        // then the contact value.
        String[] items = new String[customerContacts.size()];
        for (int i = 0; i < customerContacts.size(); i++) {
            CustomerContract contract = customerContacts.get(i);
            if (needType) {
                items[i] = contract.getContactTypeText() + " " + contract.getContactContext();
            } else {
                items[i] = contract.getContactContext();
            }
        }
        return items;
    }
}
