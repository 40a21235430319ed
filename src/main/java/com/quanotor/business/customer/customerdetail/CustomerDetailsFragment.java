/*
 * Shows one customer's details. initData reads the ids from the arguments, and loadCustomerDetail
 * fetches the record, fills the header views, sets the top-right menu from the referral type and
 * status, and builds three tab pages in a ViewPager. Every click handler except edit does nothing
 * until customerDetail has loaded; after that, each opens another fragment with a bundle built
 * from the record. Calling a contact runs through an action sheet, a confirm dialog, a runtime
 * permission request and onPermissionResult. That last step sets pendingFollowUpDialog, so the
 * next onResume offers to write a follow-up. Events reaching onEventMainThread either update tab
 * counts or reload the whole detail.
 */
package com.quanotor.business.customer.customerdetail;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.orhanobut.logger.Logger;
import com.quanotor.business.customer.CustomerBasicInfoFragment;
import com.quanotor.business.customer.addcustomer.AddCustomerFragment;
import com.quanotor.business.customer.customerdemand.DemandTypeFragment;
import com.quanotor.business.customer.customerdetail.customerinfo.dynaimic.DynamicInfoFragment;
import com.quanotor.business.customer.customerdetail.customerinfo.recommend.RecommendedSituationFragment;
import com.quanotor.business.customer.customerdetail.customerinfo.requirement.CustomerRequirementFragment;
import com.quanotor.business.customer.customerdetail.invalidate.InvalidateFragment;
import com.quanotor.business.customer.customerdetail.recommendcustomer.RecommendCustomerFragment;
import com.quanotor.business.customer.customerdetail.writefollowup.WriteFollowUpFragment;
import com.quanotor.module_base.utils.DateUtils;
import com.quanotor.module_base.utils.PhoneUtils2;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.CustomerContract;
import com.quanotor.partner.common_lib.CustomerDetail;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqCustomerDetail;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.ItemSelectDialog;
import com.quanotor.partner.dialog.MessageDialog;
import com.quanotor.partner.event.CustomerRefreshEvent;
import com.quanotor.partner.event.DemandAddedEvent;
import com.quanotor.partner.event.DemandUpdatedEvent;
import com.quanotor.partner.event.RecommendCountEvent;
import com.quanotor.partner.event.RequirementCountEvent;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.CustomerApi;
import com.quanotor.partnerui.taglayout.TagLayout;
import com.quanotor.partner.widget.tablayout.TabLayout;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情主页面
 */
@Route(path = "/CustomerDetailsFragment/CustomerDetailsFragment")
public class CustomerDetailsFragment extends BaseFragment {

    private RelativeLayout basicInfoLayout;     // 客户基本信息按钮
    private RelativeLayout writeFollowUpLayout;     // 填写跟进内容
    private RelativeLayout callLayout;      // 拨打客户电话
    private TextView nameView;        // 客户姓名
    private TextView serialNumView;     // 客户编号
    private TextView dateView;      // 录入日期
    private TextView industryView;      // 所处行业
    private TextView editView;      // 顶部编辑按钮
    private TextView addDemandView;     // 添加需求
    private LinearLayout usageLayout;   // 推荐客户按钮
    private TagLayout tagLayout;    // 标签
    /**
     * Bound to viewPager in loadCustomerDetail. Tab index i shows tabTitles entry i and pages
     * pageFragments entry i.
     */
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Filled by initTabTitles. Its order fixes which index the tab counts and click tracking refer
     * to.
     */
    private List<String> tabTitles;     // 页签信息
    /**
     * Filled by initFragments in the same order as tabTitles, so entry i is the page under tab i.
     */
    private List<BaseFragment> pageFragments;       // 碎片集合

    /**
     * Null until the first successful load and replaced on every later one. Every handler except
     * edit, and the follow-up prompt, check it first.
     */
    private CustomerDetail customerDetail;

    /**
     * Request code passed to requestRuntimePermissions and matched in onPermissionResult.
     */
    private static final int REQUEST_CALL_PHONE = 345;

    private String customerId;       // 从其他页面传递的ID
    /**
     * Defaults to "-1" when the argument is missing. It is sent with each detail request and
     * forwarded to the edit screen.
     */
    private String referUserId;
    /**
     * Also defaults to "-1". initFragments parses it with Long.valueOf, so it must hold a whole
     * number.
     */
    private String referrerId;
    /**
     * Set only after onPermissionResult places a call, and cleared as soon as onResume shows the
     * prompt.
     */
    private boolean pendingFollowUpDialog;      // 打电话后，是否执行弹出填写跟进提示框
    /**
     * Keeps the number chosen in the dial confirmation across the asynchronous permission request,
     * so onPermissionResult knows what to dial.
     */
    private String pendingPhoneNumber;      // 待拨打的电话号码

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_details;
    }

    @Override
    protected void initViews() {
        setTitle(getResources().getString(R.string.customer_detail));
        // Views are looked up once here. The text views and tags stay empty until
        // loadCustomerDetail succeeds.
        basicInfoLayout = (RelativeLayout) findView(R.id.rl_basic_info_customer_detail_fragment);
        writeFollowUpLayout = (RelativeLayout) findView(R.id.rl_write_follow_up_customer_details_fragment);
        callLayout = (RelativeLayout) findView(R.id.rl_call_customer_details_fragment);
        nameView = (TextView) findView(R.id.tv_name_customer_detail_fragment);
        serialNumView = (TextView) findView(R.id.tv_serial_num_customer_detail_fragment);
        dateView = (TextView) findView(R.id.tv_date_content_customer_detail_fragment);
        industryView = (TextView) findView(R.id.tv_industry_content_customer_detail_fragment);
        tagLayout = (TagLayout) findView(R.id.tag_customer_detail_fragment);
        tabLayout = (TabLayout) findView(R.id.tablayout_customer_detail_fragment);
        viewPager = (ViewPager) findView(R.id.viewpager_customer_detail_fragment);
        editView = (TextView) findView(R.id.tv_edit_customer_detail_fragment);
        addDemandView = (TextView) findView(R.id.tv_add_demand);
        usageLayout = (LinearLayout) findView(R.id.ll_usage_customer_detail_fragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // customer_id has no default, so it is null when the caller omits it, while the two
        // referral ids fall back to "-1".
        customerId = getArguments().getString("customer_id");
        referUserId = getArguments().getString("referUserId", "-1");
        referrerId = getArguments().getString("referrerId", "-1");
        // The spinner shown here is hidden in both the success and the failure callback of
        // loadCustomerDetail.
        showLoading();
        loadCustomerDetail();
    }

    @Override
    protected void bindListeners() {
        // Unlike the other handlers it does not wait for customerDetail; it only forwards the
        // three ids read in initData.
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tracker.onEvent(context, "Access_Customermanagement_Customerdetails_Editcustomerbasicinfo");
                Bundle bundle = new Bundle();
                bundle.putString("customer_id", customerId);
                bundle.putString("referUserId", referUserId);
                bundle.putString("referrerId", referrerId);
                startFragment(AddCustomerFragment.class, bundle);
            }
        });

        writeFollowUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before the first successful load are ignored.
                if (customerDetail == null) {
                    return;
                }
                tracker.onEvent(context, "Access_Customermanagement_Customerdetails_followstate");
                Bundle bundle = new Bundle();
                // The loaded record's id is parsed to a long here, while the edit and demand
                // screens get the string customerId from the arguments.
                bundle.putLong("customer_id", Long.valueOf(customerDetail.getId()));
                startFragment(WriteFollowUpFragment.class, bundle);
            }
        });

        addDemandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customerDetail == null) {
                    return;
                }
                tracker.onEvent(context, "Access_Customermanagement_Customerdetails_inputcommand");
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putString("customerCompanyName", customerDetail.getCompany());
                // Uses the argument customerId string, not the id of the loaded record.
                bundle.putString("customer_id", customerId);
                startFragment(DemandTypeFragment.class, bundle);
            }
        });

        usageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customerDetail == null) {
                    return;
                }
                // Status is boxed and may be null. Null counts as recommendable, and only status 2
                // blocks recommending.
                if (customerDetail.getStatus() != null && customerDetail.getStatus() == 2) {
                    ToastUtils.showMessage(context, "无效客户无法推荐");
                } else {
                    tracker.onEvent(context, "Access_Customermanagement_Customerdetails_RecommendingCustomer");
                    Bundle bundle = new Bundle();
                    bundle.putLong("customer_id", Long.valueOf(customerDetail.getId()));
                    bundle.putString("customerCompanyName", customerDetail.getCompany());
                    bundle.putString("customer_code", customerDetail.getCode());
                    bundle.putString("customer_name", customerDetail.getName());
                    bundle.putInt("customer_recommend_type", customerDetail.getReferCustomerType());
                    // Passed without the type prefix, so each entry is just the contact text,
                    // unlike the call list.
                    bundle.putStringArray("customer_phone", getContactArray(customerDetail.getCustomerContacts(), false));
                    startFragment(RecommendCustomerFragment.class, bundle);
                }

            }
        });

        basicInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customerDetail == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("name", customerDetail.getName());
                bundle.putInt("gender", customerDetail.getSex());
                // All contacts are joined into one newline-separated string for display.
                bundle.putString("cellphone",buildContactText(customerDetail));
                bundle.putString("industry", customerDetail.getIndustryName());
                bundle.putString("resource", customerDetail.getChannelName());
                bundle.putString("company", customerDetail.getCompany());
                bundle.putString("idNum", customerDetail.getIdCard());
                bundle.putString("position", customerDetail.getPosition());
                bundle.putString("carNum", customerDetail.getCarNo());
                bundle.putString("remarks", customerDetail.getRemarks());
                startFragment(CustomerBasicInfoFragment.class, bundle);
            }
        });

        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customerDetail == null) {
                    return;
                }
                // Referral type 0 customers cannot be called; the same type also hides the edit
                // button after loading.
                if (customerDetail.getReferCustomerType() == 0) {
                    ToastUtils.showToast(context, "暂不支持联系带客推荐客户");
                } else {
                    // A null or empty contact list stops here, so showActionDialog never gets an
                    // empty call list.
                    if (customerDetail.getCustomerContacts() == null || customerDetail.getCustomerContacts().size() == 0) {
                        ToastUtils.showToast(context, "客户号码不存在，请检查客户信息是否完善");
                    } else {
                        tracker.onEvent(context, "Access_Customermanagement_Customerdetails_makingcalls");
                        // Rows read "type number". Type 2 makes the picked row open the dial
                        // confirmation for the contact at that position.
                        showActionDialog(getContactArray(customerDetail.getCustomerContacts(), true), 2);
                    }
                }
            }
        });
        tabLayout.setOnTabClickListener(new TabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Positions 0 to 2 follow the order set in initTabTitles; any other position logs
                // nothing.
                switch (position) {
                    case 0:
                        tracker.onEvent(context, "Access_Customermanagement_Customerdetails_statusrecord");
                        break;
                    case 1:
                        tracker.onEvent(context, "Access_Customermanagement_Customerdetails_customercommand");
                        break;
                    case 2:
                        tracker.onEvent(context, "Access_Customermanagement_Customerdetails_recommendstate");
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires on the first resume after onPermissionResult dials. Without a loaded
        // customerDetail, the flag stays set until a later resume.
        if (pendingFollowUpDialog && customerDetail != null) {
            final MessageDialog dialog = new MessageDialog(getActivity());
            dialog.content("\n是否马上给 " + customerDetail.getName() + " 录入跟进\n获取5积分？")
                    .style(1)
                    .titleVisible(false)
                    .widthScale(0.8f)
                    .contentTextSize(15)
                    .btnText(new String[]{"取消", "跟进"})
                    .btnTextSize(new float[]{15})
                    .btnTextColor(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
            dialog.show();
            // Listeners follow the order of btnText: index 0 only closes the dialog, index 1 opens
            // WriteFollowUpFragment for this customer.
            dialog.setOnBtnClickListener(new ItemSelectDialog.DialogButtonListener[]{
                    new ItemSelectDialog.DialogButtonListener() {
                        @Override
                        public void onButtonClick() {
                            dialog.dismiss();
                        }
                    },
                    new ItemSelectDialog.DialogButtonListener() {
                        @Override
                        public void onButtonClick() {
                            Bundle bundle = new Bundle();
                            bundle.putLong("customer_id", Long.valueOf(customerDetail.getId()));
                            startFragment(WriteFollowUpFragment.class, bundle);
                            dialog.dismiss();
                        }
                    }
            });

            // Cleared right after showing, so the prompt appears once per call rather than on
            // every later resume.
            pendingFollowUpDialog = false;
        }
    }

    @Override
    public void onPermissionResult(int requestCode) {
        super.onPermissionResult(requestCode);
        // Only the call-permission request is handled. A call is placed only if the dial
        // confirmation stored a non-empty number.
        switch (requestCode) {
            case REQUEST_CALL_PHONE:
                if (!StringUtils.isEmpty(pendingPhoneNumber)) {
                    PhoneUtils2.callPhone(context, pendingPhoneNumber);
                    // Arms the follow-up prompt that the next onResume shows.
                    pendingFollowUpDialog = true;
                }
                break;
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof RequirementCountEvent) {       // 更新客户需求页签的数量
            // Index 1 is the requirements tab. Its label is rebuilt from the title plus the count;
            // for example, count 3 gives 客户需求(3) in the tv_tab view made by the tab factory.
            TextView tabView = (TextView) tabLayout.getTabAt(1).findViewById(R.id.tv_tab);
            tabView.setText("客户需求(" + ((RequirementCountEvent) event).getCount() + ")");
        } else if (event instanceof RecommendCountEvent) {      // 更新推荐情况页签的数量
            // Index 2 is the recommendation tab, updated the same way with the count from
            // RecommendCountEvent.
            TextView tabView = (TextView) tabLayout.getTabAt(2).findViewById(R.id.tv_tab);
            tabView.setText("推荐情况(" + ((RecommendCountEvent) event).getCount() + ")");
        } else if (event instanceof DemandAddedEvent || event instanceof DemandUpdatedEvent || event instanceof CustomerRefreshEvent) {
            // 重新加载客户详情
            loadCustomerDetail();
        }
    }

    /**
     * 设置对应页签的名称
     */
    private void initTabTitles() {
        // Rebuilt on every successful load. The order sets indexes 0, 1 and 2 used by the click
        // tracker and onEventMainThread.
        tabTitles = new ArrayList<>();
        tabTitles.add("动态信息");
        tabTitles.add("客户需求");
        tabTitles.add("推荐情况");
    }

    /**
     * 初始化与页签对应的碎片
     */
    private void initFragments() {
        // Needs customerDetail to be loaded; its only caller is the success path of
        // loadCustomerDetail, right after the record is stored.
        pageFragments = new ArrayList<>();
        // The same Bundle is given to all three pages, so each receives identical keys.
        Bundle bundle = new Bundle();
        // Both ids go through Long.valueOf; a referrerId left at its "-1" default becomes -1.
        bundle.putLong("customer_id", Long.valueOf(customerId));
        bundle.putLong("referrerId", Long.valueOf(referrerId));
        bundle.putString("customer_name", customerDetail.getName());
        bundle.putString("customer_no", customerDetail.getCode());
        bundle.putInt("customer_gender", customerDetail.getSex());
        DynamicInfoFragment dynamicInfoFragment = new DynamicInfoFragment();
        dynamicInfoFragment.setArguments(bundle);
        pageFragments.add(dynamicInfoFragment);
        CustomerRequirementFragment requirementFragment = new CustomerRequirementFragment();
        requirementFragment.setArguments(bundle);
        pageFragments.add(requirementFragment);
        RecommendedSituationFragment recommendedSituationFragment = new RecommendedSituationFragment();
        recommendedSituationFragment.setArguments(bundle);
        pageFragments.add(recommendedSituationFragment);

    }

    /**
     * 获取客户详情
     */
    private void loadCustomerDetail() {
        // Sends the three ids from initData. This runs at start, from both retry views, and on
        // demand-added, demand-updated or refresh events.
        ReqCustomerDetail requestBean = new ReqCustomerDetail(customerId, referUserId, referrerId);
        CustomerApi.getCustomerDetail(requestBean, new ResponseCallback<CustomerDetail>() {
            @Override
            public void onSuccess(retrofit2.Response<Bean<CustomerDetail>> data) {
                hideLoading();
                // A successful response with null data changes nothing beyond hiding the spinner,
                // and any earlier record stays in place.
                if (data.body().isSuccess()) {
                    CustomerDetail customerDetail2 = data.body().getData();
                    if (customerDetail2 != null) {
                        customerDetail = customerDetail2;
                        nameView.setText(customerDetail.getName());
                        serialNumView.setText(customerDetail.getCode());
                        dateView.setText(DateUtils.formatDate(customerDetail.getCreateDate()));
                        industryView.setText(customerDetail.getIndustryName());

                        tagLayout.setDatas(customerDetail.getTagFlagList());

                        // Types 0 and 1 hide the right menu, and type 0 also hides edit. Any other
                        // type gets a menu whose single option flips the status: status 2 offers
                        // 转有效 (dialog type 1), and other statuses offer 转无效 (dialog type 0).
                        if (customerDetail.getReferCustomerType() == 0 || customerDetail.getReferCustomerType() == 1) {        // 推荐类客户不显示有效/无效切换菜单
                            setRightButtonVisible(false);
                            if (customerDetail.getReferCustomerType() == 0) {       // 带客推荐
                                editView.setVisibility(View.GONE);
                            } else {
                                editView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Status 2 is the same value the recommend handler rejects, so this
                            // branch offers the switch back to valid.
                            if (customerDetail.getStatus() != null && customerDetail.getStatus() == 2) {
                                setRightButton(R.drawable.icon_more, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        tracker.onEvent(context, "Access_Customermanagement_Customerdetails_Morebutton");
                                        showActionDialog(new String[]{"转有效"}, 1);
                                    }
                                });
                            } else {
                                setRightButton(R.drawable.icon_more, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        tracker.onEvent(context, "Access_Customermanagement_Customerdetails_Morebutton");
                                        showActionDialog(new String[]{"转无效"}, 0);
                                    }
                                });
                            }
                        }

                        // 不同性别的客户展示不同的图标
                        Drawable maleDrawable = android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.customerlistpage_male_icon);
                        // Bounds are set by hand because setCompoundDrawables draws with whatever
                        // bounds the drawable already has.
                        maleDrawable.setBounds(0, 0, maleDrawable.getMinimumWidth(), maleDrawable.getMinimumHeight());
                        Drawable femaleDrawable = android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.customerlistpage_female_icon);
                        femaleDrawable.setBounds(0, 0, femaleDrawable.getMinimumWidth(), femaleDrawable.getMinimumHeight());
                        // Sex 1 shows the male icon and 2 the female icon; anything else clears
                        // the icon, so a reload also drops an earlier one.
                        if (customerDetail.getSex() == 1) {
                            nameView.setCompoundDrawables(null, null, maleDrawable, null);
                        } else if (customerDetail.getSex() == 2) {
                            nameView.setCompoundDrawables(null, null, femaleDrawable, null);
                        } else {
                            nameView.setCompoundDrawables(null, null, null, null);
                        }

                        // 页签数据
                        initTabTitles();
                        initFragments();
                        // Each tab is inflated from tab_customer_item and labeled from tabTitles.
                        // The same tv_tab view is later overwritten with counts.
                        tabLayout.setCustomTabView(new TabLayout.CustomTabViewFactory() {
                            @Override
                            public View createTabView(ViewGroup tabClickViewGroup, int position, PagerAdapter adapter) {
                                LinearLayout tabView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.tab_customer_item, tabClickViewGroup, false);
                                TextView textView = (TextView) tabView.findViewById(R.id.tv_tab);
                                textView.setText(tabTitles.get(position));
                                return tabView;
                            }
                        });
                        // Built on the child fragment manager. The override returns the page for a
                        // position, or null for a position past the list.
                        viewPager.setAdapter(new android.support.v4.app.r(getChildFragmentManager()) {
                            @Override
                            public Fragment a(int position) {
                                return pageFragments.size() > position ? pageFragments.get(position) : null;
                            }

                            @Override
                            public int getCount() {
                                return pageFragments.size();
                            }
                        });
                        // The offscreen limit equals the page count, 3 here, so none of the pages
                        // is released while swiping between tabs.
                        viewPager.setOffscreenPageLimit(pageFragments.size());
                        // Binding comes last, once the adapter and the tab view factory are both
                        // in place.
                        tabLayout.setViewPager(viewPager);
                    }
                } else {
                    // A server-side failure shows the server's message, hides the right menu and
                    // offers a retry that repeats the same request.
                    ToastUtils.showToast(context, data.body().getMsg());
                    setRightButtonVisible(false);
                    showRetryView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadCustomerDetail();
                        }
                    });
                }

            }

            @Override
            public void onFailure(NonoException info) {
                // A transport failure takes the same retry path, but its message is only logged,
                // not shown.
                hideLoading();
                setRightButtonVisible(false);
                showRetryView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCustomerDetail();
                    }
                });
                Logger.d(info.getDisplayMessage());
            }
        });
    }


    /**
     * 客户联系电话
     */
    private String buildContactText(CustomerDetail customerDetail2) {
        // For contacts a and b this yields "a\nb": the first size-1 entries each end with a
        // newline and the last is appended bare, so there is no trailing newline, and an empty
        // list gives "".
        List<CustomerContract> list = customerDetail2.getCustomerContacts();
        StringBuilder builder = new StringBuilder();
        int size = list.size();
        for (int i = 0; i < size - 1; i++) {
            CustomerContract customerContract = list.get(i);
            builder.append(customerContract.getContactContext()).append("\n");
        }
        if (list.size() > 0)
            builder.append(list.get(size - 1).getContactContext());
        return builder.toString();
    }

    /**
     * 弹出操作选项框
     *
     * @param type    0：转无效；1：转有效；2：联系客户
     */
    private void showActionDialog(String[] options, final int type) {
        // Row positions match indexes in options, which for calls are the indexes of
        // customerContacts.
        final ActionSheetDialog dialog = new ActionSheetDialog(context, options, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.titleVisible(false);
        dialog.layoutAnimation((LayoutAnimationController) null);
        // The option callback only closes the sheet.
        dialog.setOptionDialogCallback(new ActionSheetDialog.OptionDialogCallback() {
            @Override
            public void onOptionClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnItemClickListener(new ItemSelectDialog.ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Types 0 and 1 both open InvalidateFragment and differ only in isValidate. The
                // row position is ignored, because each of those sheets has a single row.
                if (type == 0) {
                    tracker.onEvent(context, "Access_Customermanagement_Customerdetails_turntoinvalid");
                    Bundle bundle = new Bundle();
                    bundle.putLong("customer_id", Long.valueOf(customerId));
                    bundle.putBoolean("isValidate", false);
                    startFragment(InvalidateFragment.class, bundle);
                    dialog.dismiss();
                } else if (type == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("customer_id", Long.valueOf(customerId));
                    bundle.putBoolean("isValidate", true);
                    startFragment(InvalidateFragment.class, bundle);
                    dialog.dismiss();
                } else if (type == 2) {
                    // The sheet is closed first; position indexes customerContacts, the list the
                    // rows were built from in getContactArray.
                    dialog.dismiss();
                    final MessageDialog messageDialog = new MessageDialog(getActivity());
                    messageDialog.content("\n" + customerDetail.getCustomerContacts().get(position).getContactContext() + "\n")
                            .style(1)
                            .titleVisible(false)
                            .widthScale(0.8f)
                            .contentTextSize(15)
                            .btnText(new String[]{"取消", "拨号"})
                            .btnTextSize(new float[]{15})
                            .btnTextColor(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                    messageDialog.show();
                    messageDialog.setOnBtnClickListener(new ItemSelectDialog.DialogButtonListener[]{
                            new ItemSelectDialog.DialogButtonListener() {
                                @Override
                                public void onButtonClick() {
                                    messageDialog.dismiss();
                                }
                            },
                            new ItemSelectDialog.DialogButtonListener() {
                                @Override
                                public void onButtonClick() {
                                    // The number is stored before the permission request so
                                    // onPermissionResult can dial it once the result comes back.
                                    pendingPhoneNumber = customerDetail.getCustomerContacts().get(position).getContactContext();
                                    requestRuntimePermissions(new String[]{"android.permission.CALL_PHONE"}, REQUEST_CALL_PHONE);
                                    messageDialog.dismiss();
                                }
                            }
                    });
                }

            }
        });
        dialog.show();
    }


    /**
     * 将客户的联系方式转换为字符串数组，列表为null时返回空数组
     *
     * @param needType    是否在号码前加上联系方式的类型，以空格分隔
     */
    private String[] getContactArray(List<CustomerContract> contactList, boolean needType) {
        // With needType each entry is the type text, a space, then the contact text; without it
        // only the contact text. Entries keep the list's order.
        String[] array_tel;
        if (contactList == null) {
            array_tel = new String[0];
        } else {
            int phoneSize = contactList.size();
            array_tel = new String[phoneSize];
            for (int i = 0; i < phoneSize; i++) {
                CustomerContract customerContract = contactList.get(i);
                if (needType) {
                    array_tel[i] = customerContract.getContactTypeText() + " "
                            + customerContract.getContactContext();
                } else {
                    array_tel[i] = customerContract.getContactContext();
                }
            }
        }
        return array_tel;
    }

}
