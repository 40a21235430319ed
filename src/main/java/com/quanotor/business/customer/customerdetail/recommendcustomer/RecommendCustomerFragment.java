/*
 * Presents a form for recommending one customer to one of three kinds of recipient, checks that
 * the required choices are made, and submits it to the matching CustomerApi endpoint. The
 * arguments set the page type and seed the customer, phones and project ids. Choices made on other
 * screens come back as events that update the shared selection fields and the labels together.
 * Changing the customer clears the requirement, and changing the requirement clears the receiver
 * and director, so later choices never outlive the ones they depend on. Visibility of the two
 * recommend-type rows is recomputed from several of these fields after each relevant change.
 */
package com.quanotor.business.customer.customerdetail.recommendcustomer;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.orhanobut.logger.Logger;
import com.quanotor.business.customer.customerdetail.recommendcustomer.result.RecommendResultFragment;
import com.quanotor.business.customer.customerdetail.recommendcustomer.selectcustomer.SelectCustomerFragment;
import com.quanotor.business.customer.customerdetail.recommendcustomer.selectproxyproject.SelectProxyProjectFragment;
import com.quanotor.business.customer.customerdetail.recommendcustomer.selectreceiver.SelectCollaborativeIndustryProjectFragment;
import com.quanotor.business.customer.customerdetail.recommendcustomer.selectreceiver.SelectReceiverFragment;
import com.quanotor.business.customer.customerdetail.selectrequirement.SelectRequirementFragment;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqRecommendCustomerNew;
import com.quanotor.partner.common_lib.ResDirectorList;
import com.quanotor.partner.common_lib.ResRecommendCustomerForAgency;
import com.quanotor.partner.common_lib.SelectCustomerEvent;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.ItemSelectDialog;
import com.quanotor.partner.dialog.MessageDialog;
import com.quanotor.partner.event.BranchSelectedEvent;
import com.quanotor.partner.event.GardenSelectedEvent;
import com.quanotor.partner.event.HouseSelectedEvent;
import com.quanotor.partner.event.RequirementDetailEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.CustomerApi;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.widget.timeselector.util.StringUtils;
import com.quanotor.resource.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Response;

/**
 * The route path lets this fragment be opened by that string through ARouter rather than by class
 * reference.
 */
@Route(path = "/RecommendCustomerFragment/RecommendCustomerFragment")
public class RecommendCustomerFragment extends BaseFragment {
    /**
     * Page-type codes read from the "customer_page_type" argument. The same numbers are reused as
     * recipient codes in currentRecipientType, and resolveRecommendType maps one onto the other.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_CUSTOMER = 1;
    public static final int TYPE_PROJECT = 2;

    /**
     * tvReceiver shows the receiver chosen on this page, while tvReceiverForProject shows the
     * fixed receiver title passed in on the customer and project pages.
     */
    private TextView tvName, tvRequirement, tvRequirementSub, tvReceiver, tvReceiverForProject, tvDirector;
    private EditText etRemarks;
    private TextView tvRemarkCount;
    private Button btnSubmit;
    /**
     * Holds -1 when no customer is chosen. The requirement click and the submit checks compare
     * against -1 before going on.
     */
    private Long customerId;
    private String customerCode;
    private String customerName;
    private String customerCompanyName;
    private Integer requirementType;
    private Integer requirementRentalType;
    /**
     * Raw phone numbers from the arguments or from SelectCustomerEvent, or null when there are
     * none.
     */
    private String[] customerPhones;
    /**
     * A copy of customerPhones with the same length and order, masked by maskCustomerPhones. Index
     * i in either array refers to the same contact, so dialog positions map onto both.
     */
    private String[] maskedCustomerPhones;
    //需求ID
    private Long needsId = -1L;
    // 0: 推荐至买卖部, 1: 推荐至代理项目, 2: 推荐至协同项目
    private int currentRecipientType = 0;
    /**
     * Shows the chosen contact phone, or the "请选择客户联系方式" prompt. The submit check compares its
     * text with that prompt.
     */
    private TextView tvContacts;
    private RelativeLayout rlName, rlRequirement, rlReceiver, rlReceiverForProject, rlDirector, rlContacts,
            rlPhone;
    private TextView tvPhone;
    private ImageView ivPhone;
    /**
     * rlTakeLook and rlPhone are the two recommend-type options. Tapping one sets recommendType to
     * 0 or 1 respectively.
     */
    private RelativeLayout rlTakeLook;
    private TextView tvTakeLook;
    private ImageView ivTakeLook;
    /**
     * Null until the user picks a row, 0 for take-look, 1 for phone. It is reset to null whenever
     * the customer, requirement or receiver changes, so the user must pick again.
     */
    private Integer recommendType;

    /**
     * -1 means no rental choice from the receiver picker. updateLayoutVisibility hides the
     * take-look row when this is 1 and recommendPermission is 0.
     */
    private Integer selectedRental = -1;
    private String selectedBranch;
    private String selectedBranchName;
    private String selectedArea;
    /**
     * Receiver ids from BranchSelectedEvent. Each one becomes a ListBean in a buy-sell submission,
     * and an empty set blocks submit for recipient type 0.
     */
    private Set<String> selectedReceivers = new HashSet<>();

    /**
     * Set once in initView from the arguments and read by almost every handler to choose
     * page-specific behaviour.
     */
    private int pageType;

    /**
     * On the customer page this comes from the arguments and is kept across requirement changes.
     * Otherwise it is set by HouseSelectedEvent.
     */
    private String proxyProjectId;
    private String collaborativeProjectId;

    /**
     * Holds the last director list fetched. Positions match the names shown in the type-1 dialog,
     * because buildDirectorNames walks the list in order.
     */
    private List<ResDirectorList.ListBean> directorList = new ArrayList<>();
    /**
     * Null until a director is picked. The submit check for collaborative recommendations requires
     * it.
     */
    private Long gardenDirectorId;
    /**
     * From the "customer_recommend_type" argument, with -1 when absent. A value of 0 hides the
     * phone row and also blocks type-4 requirements.
     */
    private Integer customerRecommendType;
    /**
     * The phone sent with proxy-project recommendations. It is taken from the masked or raw array
     * depending on recommendTypeTotalReport.
     */
    private String customerPhone;
    private Integer recommendPermission;

    /**
     * -1 means no override. 0 or 1 comes from the arguments or from the chosen proxy project. A
     * value of 0 selects the masked phone list and makes updateLayoutVisibility show only the
     * take-look row.
     */
    private Integer recommendTypeTotalReport;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_customer;
    }

    @Override
    protected void initView() {
        setTitle("推荐客户");

        // The key defaults to 0, which is TYPE_DEFAULT, when the argument is missing.
        pageType = getArguments().getInt("customer_page_type", 0);

        tvName = (TextView) findView(R.id.tv_name_recommend_customer_fragment);
        tvRequirement = (TextView) findView(R.id.tv_requirement_recommend_customer_fragment);
        tvRequirementSub = (TextView) findView(R.id.tv_requirement_sub_recommend_customer_fragment);
        tvReceiver = (TextView) findView(R.id.tv_receiver_recommend_customer_fragment);
        tvReceiverForProject = (TextView) findView(R.id.tv_receiver_for_project_page_recommend_customer_fragment);
        tvDirector = (TextView) findView(R.id.tv_director_recommend_customer_fragment);
        etRemarks = (EditText) findView(R.id.et_remarks_recommend_customer_fragment);
        tvRemarkCount = (TextView) findView(R.id.tv_remark_count_recommend_customer_fragment);
        tvContacts = (TextView) findView(R.id.tv_contacts_recommend_customer_fragment);

        rlName = (RelativeLayout) findView(R.id.rl_name_recommend_customer_fragment);
        rlRequirement = (RelativeLayout) findView(R.id.rl_customer_requirement_recommend_customer_fragment);
        rlReceiver = (RelativeLayout) findView(R.id.rl_receiver_recommend_customer_fragment);
        rlReceiverForProject = (RelativeLayout) findView(R.id.rl_receiver_for_project_page_recommend_customer_fragment);
        rlDirector = (RelativeLayout) findView(R.id.rl_director_recommend_customer_fragment);
        rlContacts = (RelativeLayout) findView(R.id.rl_contacts_recommend_customer_fragment);
        rlPhone = (RelativeLayout) findView(R.id.rl_phone_recommend_customer_fragment);
        rlTakeLook = (RelativeLayout) findView(R.id.rl_take_look_recommend_customer_fragment);

        btnSubmit = (Button) findView(R.id.btn_submit_recommend_customer_fragment);
        // Must run before updateRecommendTypeViews, which dereferences tvPhone, ivPhone,
        // tvTakeLook and ivTakeLook.
        bindPhoneViews();
        // recommendType is still null here, so both type options are drawn in their unselected
        // style.
        updateRecommendTypeViews(recommendType);

        // Tints each title's trailing asterisk in the app color to mark the field as required.
        applyTitleStyles();

        // The customer and project pages start with a preset recipient type, 1 for proxy and 2 for
        // collaborative, and a fixed receiver row. The default page lets the user pick a receiver
        // and leaves currentRecipientType at 0.
        switch (pageType) {
            case TYPE_CUSTOMER:
                rlReceiver.setVisibility(View.GONE);
                rlReceiverForProject.setVisibility(View.VISIBLE);
                rlContacts.setVisibility(View.VISIBLE);
                currentRecipientType = 1;
                break;
            case TYPE_PROJECT:
                rlReceiver.setVisibility(View.GONE);
                rlReceiverForProject.setVisibility(View.VISIBLE);
                rlDirector.setVisibility(View.VISIBLE);
                rlContacts.setVisibility(View.GONE);
                currentRecipientType = 2;
                break;
            default:
                rlReceiver.setVisibility(View.VISIBLE);
                rlReceiverForProject.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // -1 marks "no customer". The requirement and submit handlers stop with a toast while it
        // stays -1.
        customerId = getArguments().getLong("customer_id", -1L);
        customerPhones = getArguments().getStringArray("customer_phone");
        if (customerPhones != null) {
            // The masked copy is made from a copy, so customerPhones keeps the raw numbers. For
            // example, "12345678901" stays raw while its copy becomes "123****8901".
            maskedCustomerPhones = Arrays.copyOf(customerPhones, customerPhones.length);
            maskCustomerPhones(maskedCustomerPhones);
        }
        customerCompanyName = getArguments().getString("customerCompanyName");
        customerCode = getArguments().getString("customer_code", null);
        customerName = getArguments().getString("customer_name", null);
        customerRecommendType = getArguments().getInt("customer_recommend_type", -1);
        proxyProjectId = getArguments().getString("proxy_project_id", null);
        collaborativeProjectId = getArguments().getString("collaborative_project_id", null);
        // Missing arguments give -1, which updateLayoutVisibility treats as "no override".
        recommendTypeTotalReport = getArguments().getInt("customer_recommend_type_total_report", -1);


        // Run after customerRecommendType and recommendTypeTotalReport are read, since both decide
        // which type rows show.
        updateLayoutVisibility();
        // Read before the first requirement or receiver change, because updateLayoutVisibility
        // uses it when deciding the take-look row.
        recommendPermission = UserPrefs.getRecommendPermission(context);

        // Reads pageType, which initView assigns. On the default page the customer is fixed, so
        // the name row drops its drawables and shows "name(code)".
        switch (pageType) {
            case TYPE_CUSTOMER:
                tvReceiverForProject.setText(getArguments().getString("receiver_title", "暂无数据"));
                break;
            case TYPE_PROJECT:
                tvReceiverForProject.setText(getArguments().getString("receiver_title", "暂无数据"));
                break;
            default:
                // For example, a customer named A with code C001 shows as "A(C001)". A null name
                // or code prints as "null".
                tvName.setText(customerName + "(" + customerCode + ")");
                tvName.setCompoundDrawables(null, null, null, null);
                tvName.setTextColor(ContextCompat.getColor(context, R.color.text_color_1));
                tvName.setTextSize(15);
                break;
        }
    }

    @Override
    protected void initListeners() {
        // Only the customer and project pages let the user change the customer. business_type 0 or
        // 1 tells the picker which page opened it, and a tap on the default page does nothing.
        rlName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                switch (pageType) {
                    case TYPE_CUSTOMER:
                        bundle.putInt("business_type", 0);
                        openFragment(SelectCustomerFragment.class, bundle);
                        break;
                    case TYPE_PROJECT:
                        bundle.putInt("business_type", 1);
                        openFragment(SelectCustomerFragment.class, bundle);
                        break;
                    default:
                        break;
                }

            }
        });

        // Opens the requirement picker with an operate_origin of 1, 2 or 3 for the default,
        // customer or project page.
        rlRequirement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                switch (pageType) {
                    case TYPE_DEFAULT:
                        bundle.putInt("operate_origin", 1);
                        break;
                    case TYPE_CUSTOMER:
                        // On the customer and project pages a customer must be chosen first,
                        // because the picker is given customerId.
                        if (customerId == -1) {
                            ToastUtils.show(context, "请先完善客户");
                            return;
                        }
                         bundle.putInt("operate_origin", 2);
                        break;
                    case TYPE_PROJECT:
                        if (customerId == -1) {
                            ToastUtils.show(context, "请先完善客户");
                            return;
                        }
                        bundle.putInt("operate_origin", 3);
                        break;
                    default:
                        break;
                }

                bundle.putLong("customer_id", customerId);
                bundle.putString("customerCompanyName", customerCompanyName);
                // Passes the current needsId, which is -1 when none is chosen, so the picker can
                // mark the current requirement.
                bundle.putLong("selectedId", needsId);
                bundle.putBoolean("is_from_recommend_page", true);
                openFragment(SelectRequirementFragment.class, bundle);
            }
        });

        // Chooses the receiver picker from requirementType. Types 0 to 3 show an action sheet
        // between buy-sell and proxy, type 4 goes straight to collaborative projects, and any
        // other non-null type opens the buy-sell receiver picker.
        rlReceiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A requirement must be chosen first, because requirementType and
                // requirementRentalType come from it.
                if (needsId.equals(-1L)) {
                    ToastUtils.show(context, "请先选择客户需求");
                } else {
                    if (requirementType != null && (requirementType.equals(3) || requirementType.equals(2) || requirementType.equals(1) || requirementType.equals(0))) {
                        showSelectDialog(getResources().getStringArray(R.array.recommend_type), 0);
                    } else if (requirementType != null && requirementType.equals(4)) {
                        openFragment(SelectCollaborativeIndustryProjectFragment.class);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("selected_branch", selectedBranch);
                        bundle.putString("selected_branch_name", selectedBranchName);
                        bundle.putString("selected_area", selectedArea);
                        bundle.putStringArrayList("selected_receiver", new ArrayList<>(selectedReceivers));
                        // Unboxes requirementRentalType, which holds the rental type from the
                        // chosen requirement.
                        bundle.putInt("requirement_rental_type", requirementRentalType);
                        bundle.putInt("selected_rental", selectedRental);
                        openFragment(SelectReceiverFragment.class, bundle);
                    }
                }
            }
        });

        // Lets the user pick the contact phone. The masked list is offered when
        // recommendTypeTotalReport is 0, and the raw list otherwise. Dialog type 2 maps the tapped
        // index back into the same array.
        rlContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (needsId.equals(-1L)) {
                    ToastUtils.show(context, "请先选择客户需求");
                } else if (customerPhones == null || customerPhones.length == 0) {
                    ToastUtils.show(context, "当前客户暂无联系方式");
                } else {
                    if (recommendTypeTotalReport == 0) {
                        showSelectDialog(maskedCustomerPhones, 2);
                    } else {
                        showSelectDialog(customerPhones, 2);
                    }
                }
            }
        });

        // The director list is fetched again on every tap, and only after a requirement is chosen.
        // The dialog opens from the network callback.
        rlDirector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (needsId == null || needsId == -1l) {
                    ToastUtils.show(context, "请先选择客户需求");
                } else {
                    loadDirectorList();
                }
            }
        });

        rlPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selects the phone option, 1, and redraws both options so exactly one shows as
                // selected.
                recommendType = 1;
                updateRecommendTypeViews(recommendType);
            }
        });

        rlTakeLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selects the take-look option, 0, which clears the highlight from the phone
                // option.
                recommendType = 0;
                updateRecommendTypeViews(recommendType);
            }
        });

        etRemarks.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable editable) {
                // Recomputes the counter from the field's full text after every edit. For example,
                // 12 characters shows "12/100".
                tvRemarkCount.setText(etRemarks.getText().length() + "/100");
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps that ClickUtils judges too close together, so one press cannot
                // submit twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Checks required fields for the current recipient in order and stops at the first
                // missing one with its toast. 0 needs a requirement and receivers, 1 needs a
                // customer, requirement, contact and proxy project, and 2 needs a customer,
                // requirement, collaborative project and director.
                if (currentRecipientType == 0) {
                    if (needsId.equals(-1L)) {
                        ToastUtils.show(context, "请选择客户需求");
                        return;
                    } else if (selectedReceivers.size() == 0) {
                        ToastUtils.show(context, "请选择客户接收方");
                        return;
                    }
                } else if (currentRecipientType == 1) {
                    if (pageType == TYPE_CUSTOMER && customerId == -1) {
                        ToastUtils.show(context, "请选择客户");
                        return;
                    }
                    if (needsId.equals(-1L)) {
                        ToastUtils.show(context, "请选择客户需求");
                        return;
                    }
                    // Detects an unchosen contact by comparing the label with the prompt text that
                    // updateRequirement and updateProxyProject put there.
                    if (pageType == TYPE_CUSTOMER && tvContacts.getText().equals("请选择客户联系方式")) {
                        ToastUtils.show(context, "请选择客户联系方式");
                        return;
                    }
                    if (StringUtils.isEmpty(proxyProjectId)) {
                        ToastUtils.show(context, "请选择客户接收方");
                        return;
                    }
                } else if (currentRecipientType == 2) {
                    if (pageType == TYPE_PROJECT && customerId == -1) {
                        ToastUtils.show(context, "请选择客户");
                        return;
                    }
                    if (needsId.equals(-1L)) {
                        ToastUtils.show(context, "请选择客户需求");
                        return;
                    }
                    if (StringUtils.isEmpty(collaborativeProjectId)) {
                        ToastUtils.show(context, "请选择客户接收方");
                        return;
                    }
                    if (gardenDirectorId == null) {
                        ToastUtils.show(context, "请选择协同招商总监");
                        return;
                    }
                }
                // When neither type row is visible there is no valid type, so any earlier
                // selection is discarded and the toast below stops submission.
                if (rlPhone.getVisibility() == View.GONE && rlTakeLook.getVisibility() == View.GONE) {
                    recommendType = null;
                }
                if (recommendType == null) {
                    ToastUtils.show(context, "请选择推荐类型");
                } else {
                    submitRecommend(currentRecipientType);
                }
            }
        });
    }

    private long startTime;

    @Override
    public void onResume() {
        super.onResume();
        // Marks when the page became visible, so onPause can report the time spent.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the visible time in milliseconds. For example, resuming at 1000 and pausing at
        // 5500 reports a duration of 4500.
        HashMap<String, Object> params1 = new HashMap<>();
        params1.put("duration", System.currentTimeMillis() - startTime);
        statistics.onEvent(context, "Access_Customermanagement_Customerdetails_Duration_ofrecommendingcustomer", params1);
    }

    /**
     * 根据页面类型获取推荐类型
     */
    private int resolveRecommendType(int defType) {
        // Overrides the given default on fixed pages. The customer page always gives 1 and the
        // project page always gives 2. On the default page the caller's value is returned, for
        // example TYPE_PROJECT from a garden selection gives 2.
        switch (pageType) {
            case TYPE_CUSTOMER:
                defType = 1;
                break;
            case TYPE_PROJECT:
                defType = 2;
                break;
            default:
                break;
        }
        return defType;
    }

    /**
     * Each event type carries one choice. The handler stores it, resets whatever depends on it,
     * and clears recommendType, so the type must be chosen again after any change.
     */
    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof RequirementDetailEvent) {
            RequirementDetailEvent e = (RequirementDetailEvent) event;
            // A requirement of type 4 is refused when customerRecommendType is 0. Nothing is
            // stored in that case, and the toast explains why.
            if (e.getRequirementType() == 4 && customerRecommendType == 0) {
                ToastUtils.show(context, "经带客推荐接收客户无法推荐至协同项目");
            } else {
                // The project page always needs the director row, so only the other pages hide it
                // here.
                if (pageType != TYPE_PROJECT) {
                    rlDirector.setVisibility(View.GONE);
                }
                // The customer and project pages keep their preset recipient, while the default
                // page falls back to 0.
                currentRecipientType = resolveRecommendType(TYPE_DEFAULT);
                updateRequirement(e);
                recommendType = null;
                updateRecommendTypeViews(recommendType);
                // On the customer page the first phone is preselected, so the contact check on
                // submit can pass without opening the dialog. It uses the masked or raw array to
                // match recommendTypeTotalReport.
                if (pageType == TYPE_CUSTOMER) {
                    if (recommendTypeTotalReport == 0) {
                        if (maskedCustomerPhones != null && maskedCustomerPhones.length > 0) {
                            tvContacts.setText(maskedCustomerPhones[0]);
                            tvContacts.setTextColor(ContextCompat.getColor(context, R.color.text_color_1));
                            customerPhone = maskedCustomerPhones[0];
                        }
                    } else {
                        if (customerPhones != null && customerPhones.length > 0) {
                            tvContacts.setText(customerPhones[0]);
                            tvContacts.setTextColor(ContextCompat.getColor(context, R.color.text_color_1));
                            customerPhone = customerPhones[0];
                        }
                    }
                }
            }
        } else if (event instanceof BranchSelectedEvent) {
            // A buy-sell receiver needs no director, so the row is hidden and the recipient falls
            // back to 0 on the default page.
            rlDirector.setVisibility(View.GONE);
            currentRecipientType = resolveRecommendType(TYPE_DEFAULT);
            updateReceiver((BranchSelectedEvent) event);
            recommendType = null;
            updateRecommendTypeViews(recommendType);

        } else if (event instanceof GardenSelectedEvent) {
            // A collaborative project needs a director, so the row is shown and the recipient
            // becomes 2.
            rlDirector.setVisibility(View.VISIBLE);
            currentRecipientType = resolveRecommendType(TYPE_PROJECT);
            updateCollaborativeProject((GardenSelectedEvent) event);
            recommendType = null;
            updateRecommendTypeViews(recommendType);

        } else if (event instanceof HouseSelectedEvent) {
            // A proxy project needs no director. The recipient becomes 1 on the default page.
            rlDirector.setVisibility(View.GONE);
            currentRecipientType = resolveRecommendType(TYPE_CUSTOMER);
            updateProxyProject((HouseSelectedEvent) event);
            recommendType = null;
            updateRecommendTypeViews(recommendType);

            // updateProxyProject has just set recommendTypeTotalReport from the project, and that
            // value decides whether the masked or raw first phone is preselected.
            if (recommendTypeTotalReport == 0) {
                if (maskedCustomerPhones != null && maskedCustomerPhones.length > 0) {
                    tvContacts.setText(maskedCustomerPhones[0]);
                    tvContacts.setTextColor(ContextCompat.getColor(context, R.color.text_color_1));
                    customerPhone = maskedCustomerPhones[0];
                }
            } else {
                if (customerPhones != null && customerPhones.length > 0) {
                    tvContacts.setText(customerPhones[0]);
                    tvContacts.setTextColor(ContextCompat.getColor(context, R.color.text_color_1));
                    customerPhone = customerPhones[0];
                }
            }

        } else if (event instanceof SelectCustomerEvent) {
            // A new customer invalidates everything chosen after it. Requirement, receivers,
            // director and remarks are all cleared below.
            if (pageType != TYPE_PROJECT) {
                rlDirector.setVisibility(View.GONE);
            }
            updateCustomer((SelectCustomerEvent) event);
            recommendType = null;
            updateRecommendTypeViews(recommendType);
            // Passing null resets needsId to -1 and clears the receiver and director, so the user
            // must work through the form again.
            updateRequirement(null);
            updateDirector(null);

            etRemarks.setText("");
        }
    }

    private void applyTitleStyles() {
        // Index 2 to 3 covers only the asterisk in "客户*". Each later title colors its final
        // character the same way.
        SpannableString ss = new SpannableString("客户*");
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color)), 2,
                3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tvNameTitle = (TextView) findView(R.id.tv_name_title_recommend_customer_fragment);
        tvNameTitle.setText(ss);

        ss = new SpannableString("客户需求*");
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color)), 4,
                5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tvRequirementTitle = (TextView) findView(R.id.tv_requirement_title_recommend_customer_fragment);
        tvRequirementTitle.setText(ss);

        ss = new SpannableString("接收方*");
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color)), 3,
                4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tvReceiverTitle = (TextView) findView(R.id.tv_receiver_title_recommend_customer_fragment);
        tvReceiverTitle.setText(ss);

        ss = new SpannableString("推荐类型*");
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color)), 4,
                5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tvRecommendTypeTitle = (TextView) findView(R.id.tv_recommend_type_title_recommend_customer_fragment);
        tvRecommendTypeTitle.setText(ss);

        ss = new SpannableString("协同招商总监*");
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color)), 6,
                7,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tvDirectorTitle = (TextView) findView(R.id.tv_director_title_recommend_customer_fragment);
        tvDirectorTitle.setText(ss);

        ss = new SpannableString("客户联系方式*");
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color)), 6,
                7,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tvContactsTitle = (TextView) findView(R.id.tv_contacts_title_recommend_customer_fragment);
        tvContactsTitle.setText(ss);
    }

    /**
     * 更新需求显示
     */
    private void updateRequirement(RequirementDetailEvent e) {
        // Treats a requirement id of -1 like no event and resets the requirement.
        if (e != null && e.getRequirementId() != -1) {
            requirementRentalType = e.getRentalType();
            requirementType = e.getRequirementType();
            needsId = e.getRequirementId();
            tvRequirement.setText(e.getRequirementTitle());
            tvRequirement.setTextColor(ContextCompat.getColor(context, R.color.text_color_1));
            tvRequirementSub.setText(e.getRequirementSubtitle());
            tvRequirementSub.setVisibility(View.VISIBLE);
        } else {
            requirementRentalType = null;
            requirementType = null;
            needsId = -1L;
            tvRequirement.setText("请选择客户需求");
            tvRequirement.setTextColor(ContextCompat.getColor(context, R.color.text_color_4));
            tvRequirementSub.setVisibility(View.GONE);
        }

        // Receiver, rental, branch, area and director choices depend on the requirement, so any
        // requirement change clears them.
        tvReceiver.setText("请选择客户接收方");
        tvReceiver.setTextColor(ContextCompat.getColor(context, R.color.text_color_4));
        selectedReceivers = new HashSet<>();
        selectedRental = -1;
        selectedBranch = null;
        selectedBranchName = null;
        selectedArea = null;
        // On the customer page proxyProjectId comes from the arguments and must survive a
        // requirement change.
        if (pageType != TYPE_CUSTOMER) {
            proxyProjectId = null;
        }
        gardenDirectorId = null;
        tvDirector.setText("请选择协同招商总监");
        tvDirector.setTextColor(ContextCompat.getColor(context, R.color.text_color_4));

        // On the default page the contacts row only appears once a proxy project is chosen, which
        // updateProxyProject does.
        if(pageType == TYPE_DEFAULT){
            rlContacts.setVisibility(View.GONE);
        }
        customerPhone = null;
        tvContacts.setText("请选择客户联系方式");

        // requirementType may now be 4 or null, which changes whether the take-look row is shown.
        updateLayoutVisibility();
    }

    /**
     * 更新客户显示
     */
    private void updateCustomer(SelectCustomerEvent e) {
        // Null clears the customer and both phone arrays, leaving customerId at -1 so the guards
        // ask for a customer.
        if (e == null) {
            tvName.setText("请选择客户");
            tvName.setTextColor(ContextCompat.getColor(context, R.color.text_color_4));
            customerId = -1L;
            customerPhones = null;
            maskedCustomerPhones = null;

        } else {
            tvName.setText(e.getName() + "(" + e.getSerialNum() + ")");
            tvName.setTextColor(ContextCompat.getColor(context, R.color.text_color_1));
            customerId = e.getCustomerId();
            customerName = e.getName();
            customerCode = e.getSerialNum();
            customerPhones = e.getContact();
            // Cleared first, so a customer without contacts does not keep the previous customer's
            // masked numbers.
            maskedCustomerPhones = null;
            if (customerPhones != null) {
                maskedCustomerPhones = Arrays.copyOf(customerPhones, customerPhones.length);
                maskCustomerPhones(maskedCustomerPhones);
            }
        }
    }

    /**
     * 更新接收方显示
     */
    private void updateReceiver(BranchSelectedEvent e) {
        // A missing event, missing text or empty receiver list counts as no selection. Only the
        // receiver set is cleared, and branch, rental and area keep their earlier values.
        if (e == null || e.getReceiverText() == null || e.getReceivers().size() == 0) {
            tvReceiver.setText("请选择客户接收方");
            tvReceiver.setTextColor(ContextCompat.getColor(context, R.color.text_color_4));
            selectedReceivers = new HashSet<>();
        } else {
            selectedBranch = e.getBranch();
            selectedBranchName = e.getBranchName();
            selectedRental = e.getRental();
            tvReceiver.setText(e.getReceiverText());
            tvReceiver.setTextColor(ContextCompat.getColor(context, R.color.text_color_1));
            selectedArea = e.getArea();
            // Replaced in place with the event's receivers, so receivers that were deselected drop
            // out.
            selectedReceivers.clear();
            selectedReceivers.addAll(e.getReceivers());
        }
        // selectedRental may now be 1, which together with recommendPermission 0 hides the
        // take-look row.
        updateLayoutVisibility();


        // If the receiver leaves no recommend-type row visible, a one-button message dialog tells
        // the user this recommendation cannot go to the buy-sell department.
        if (rlTakeLook.getVisibility() == View.GONE && rlPhone.getVisibility() == View.GONE) {
            final MessageDialog messageDialog = new MessageDialog(getActivity());
            messageDialog.content("暂不支持将带客推荐客户推荐到买卖部")
                    .style(1)
                    .showTitle(false)
                    .widthScale(0.8f)
                    .contentTextSize(15)
                    .buttonCount(1)
                    .buttonTexts(new String[]{"确定"})
                    .buttonTextSizes(new float[]{15})
                    .buttonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
            messageDialog.show();
            // The listeners are attached after show(). The single button only dismisses the
            // dialog.
            messageDialog.setButtonListeners(new ItemSelectDialog.DialogButtonListener[]{new ItemSelectDialog.DialogButtonListener() {
                @Override
                public void onClick() {
                    messageDialog.dismiss();
                }
            }});
        }

    }


    /**
     * 更新代理项目的显示
     */
    private void updateProxyProject(HouseSelectedEvent e) {
        // Without a project name the proxy choice is cleared. recommendTypeTotalReport goes back
        // to -1 so the type rows fall back to their default rules.
        if (e == null || e.getProjectName() == null) {
            tvReceiver.setText("请选择客户接收方");
            tvReceiver.setTextColor(ContextCompat.getColor(context, R.color.text_color_4));
            proxyProjectId = null;
            recommendTypeTotalReport = -1;
            rlContacts.setVisibility(View.GONE);
        } else {
            tvReceiver.setText(e.getProjectName());
            tvReceiver.setTextColor(ContextCompat.getColor(context, R.color.text_color_1));
            proxyProjectId = e.getProjectId();
            // Taken from the chosen project. It decides which type row is shown and whether the
            // contact list is masked.
            recommendTypeTotalReport = e.getRecommendTypeTotalReport();
            rlContacts.setVisibility(View.VISIBLE);
            // The contact is cleared here because its masked or raw form depends on the project.
            // The caller then preselects the first phone again.
            customerPhone = null;
            tvContacts.setTextColor(ContextCompat.getColor(context, R.color.text_color_4));
            tvContacts.setText("请选择客户联系方式");

        }
        updateLayoutVisibility();
    }


    /**
     * 更新协同项目的显示
     */
    private void updateCollaborativeProject(GardenSelectedEvent e) {
        // Both a name and an id are required. Otherwise the collaborative project is cleared and
        // submit asks for a receiver.
        if (e == null || e.getProjectName() == null || e.getProjectId() == null) {
            tvReceiver.setText("请选择客户接收方");
            tvReceiver.setTextColor(ContextCompat.getColor(context, R.color.text_color_4));
            collaborativeProjectId = null;
        } else {
            tvReceiver.setText(e.getProjectName());
            tvReceiver.setTextColor(ContextCompat.getColor(context, R.color.text_color_1));
            collaborativeProjectId = e.getProjectId();
        }
    }


    /**
     * Looks the views up only when a reference is still null, so calling it again does not repeat
     * lookups.
     */
    private void bindPhoneViews() {
        if (tvPhone == null || ivPhone == null) {
            tvPhone = (TextView) findView(R.id.tv_phone_recommend_customer_fragment);
            ivPhone = (ImageView) findView(R.id.iv_phone_recommend_customer_fragment);
        }
        if (tvTakeLook == null || ivTakeLook == null) {
            tvTakeLook = (TextView) findView(R.id.tv_take_look_recommend_customer_fragment);
            ivTakeLook = (ImageView) findView(R.id.iv_take_look_recommend_customer_fragment);
        }
    }

    /**
     * Draws the two type options from type: null leaves both unselected, 0 highlights take-look
     * and 1 highlights phone. Any other value leaves the views unchanged.
     */
    private void updateRecommendTypeViews(Integer type) {
        if (type == null) {
            tvPhone.setTextColor(ContextCompat.getColor(context, R.color.text_color_4));
            tvPhone.setBackgroundResource(R.drawable.bg_circle_dynamic_text);
            ivPhone.setVisibility(View.GONE);
            tvTakeLook.setTextColor(ContextCompat.getColor(context, R.color.text_color_4));
            tvTakeLook.setBackgroundResource(R.drawable.bg_circle_dynamic_text);
            ivTakeLook.setVisibility(View.GONE);
        } else if (type.equals(0)) {
            tvTakeLook.setTextColor(ContextCompat.getColor(context, R.color.app_color));
            tvTakeLook.setBackgroundResource(R.drawable.bg_red_border_corner_2);
            ivTakeLook.setVisibility(View.VISIBLE);
            tvPhone.setTextColor(ContextCompat.getColor(context, R.color.text_color_4));
            tvPhone.setBackgroundResource(R.drawable.bg_circle_dynamic_text);
            ivPhone.setVisibility(View.GONE);
        } else if (type.equals(1)) {
            tvPhone.setTextColor(ContextCompat.getColor(context, R.color.app_color));
            tvPhone.setBackgroundResource(R.drawable.bg_red_border_corner_2);
            ivPhone.setVisibility(View.VISIBLE);
            tvTakeLook.setTextColor(ContextCompat.getColor(context, R.color.text_color_4));
            tvTakeLook.setBackgroundResource(R.drawable.bg_circle_dynamic_text);
            ivTakeLook.setVisibility(View.GONE);
        }
    }


    /**
     * type selects what a tap means: 0 picks the receiver kind, 1 picks a director from
     * directorList, and 2 picks a contact phone. The tapped index i always refers to the array
     * passed in.
     */
    private void showSelectDialog(String[] stringArray, final int type) {
        final ActionSheetDialog dialog = new ActionSheetDialog(context, stringArray, null);
        dialog.setCanceledOnTouchOutside(true);
        // Passing null turns off the list's entry animation.
        dialog.layoutAnimation((LayoutAnimationController) null);
        dialog.setOptionCallback(new ActionSheetDialog.OptionDialogCallback() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnItemClickListener(new ItemSelectDialog.ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The order of the recommend_type array decides the cases: position 0 opens the
                // buy-sell receiver picker and position 1 opens the proxy project picker.
                if (type == 0) {
                    switch (i) {
                        case 0:
                            Bundle bundle = new Bundle();
                            bundle.putString("selected_branch", selectedBranch);
                            bundle.putString("selected_branch_name", selectedBranchName);
                            bundle.putString("selected_area", selectedArea);
                            bundle.putStringArrayList("selected_receiver", new ArrayList<>(selectedReceivers));
                            bundle.putInt("requirement_rental_type", requirementRentalType);
                            // Both requirement fields are unboxed here. This path is only reached
                            // for requirement types 0 to 3.
                            bundle.putInt("requirement_type", requirementType);
                            bundle.putInt("selected_rental", selectedRental);
                            openFragment(SelectReceiverFragment.class, bundle);
                            break;
                        case 1: // 代理
                            openFragment(SelectProxyProjectFragment.class);
                            break;
                        default:
                            break;
                    }
                } else if (type == 1) {
                    // Valid because the dialog was built from this same list, one name per entry
                    // in the same order.
                    ResDirectorList.ListBean selectedDirector = directorList.get(i);
                    updateDirector(selectedDirector);
                } else if (type == 2) {
                    // Reads the array that matches the list shown, so the index lines up with the
                    // item tapped.
                    if (recommendTypeTotalReport == 0) {
                        customerPhone = maskedCustomerPhones[i];
                    } else {
                        customerPhone = customerPhones[i];
                    }

                    tvContacts.setText(customerPhone);
                    tvContacts.setTextColor(ContextCompat.getColor(context, R.color.text_color_1));
                }
                dialog.dismiss();
            }
        });
        dialog.showTitle(false).show();
    }


    /**
     * 更新总监的显示
     */
    private void updateDirector(ResDirectorList.ListBean selectedDirector) {
        // Null clears the director and restores the prompt. That is how customer and requirement
        // changes reset it.
        if (selectedDirector == null) {
            gardenDirectorId = null;
            tvDirector.setTextColor(ContextCompat.getColor(context, R.color.text_color_4));
            tvDirector.setText("请选择协同招商总监");
        } else {
            gardenDirectorId = selectedDirector.getUserId();
            tvDirector.setTextColor(ContextCompat.getColor(context, R.color.text_color_1));
            // Shows "name (number)" and prefers the short number when it is not empty. For
            // example, a short number 6123 gives "Name (6123)".
            tvDirector.setText(selectedDirector.getRealName() + " (" + (!StringUtils.isEmpty(selectedDirector.getShortTel()) ? selectedDirector.getShortTel() : selectedDirector.getPhone()) + ")");
        }
    }

    /**
     * 加载项目总监列表
     */
    private void loadDirectorList() {
        // On a successful body the list is replaced and the picker opens. An unsuccessful body
        // shows the server message, and a transport failure is only logged.
        CustomerApi.getDirectorList(new ResponseCallback<ResDirectorList>(context) {
            @Override
            public void onSuccess(Response<Bean<ResDirectorList>> response) {
                if (response.body().isSuccess()) {
                    ResDirectorList data = response.body().getData();
                    // Cleared before refilling, so positions always match the dialog built just
                    // below.
                    directorList.clear();
                    directorList.addAll(data.getList());
                    String[] directorNames = buildDirectorNames(directorList);
                    showSelectDialog(directorNames, 1);
                } else {
                    ToastUtils.show(context, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException e) {
                Logger.d(e.getDisplayMessage());
            }
        });
    }

    /**
     * Builds one label per director, in list order, so the dialog position equals the list index.
     * A null list gives an empty array.
     */
    private String[] buildDirectorNames(List<ResDirectorList.ListBean> directorList) {
        String[] directorNames;

        if (directorList == null) {
            directorNames = new String[0];
        } else {
            directorNames = new String[directorList.size()];
            for (int i = 0; i < directorList.size(); i++) {
                // Uses the short number when present, otherwise the full phone, joined to the name
                // with a space. For example, "Name 6123".
                directorNames[i] = directorList.get(i).getRealName() + " " + (!StringUtils.isEmpty(directorList.get(i).getShortTel()) ? directorList.get(i).getShortTel() : directorList.get(i).getPhone());
            }
        }
        return directorNames;
    }

    /**
     * 提交推荐
     */
    private void submitRecommend(int type) {
        // type is currentRecipientType. Each branch fills the shared request fields, adds its own
        // recipient data, and calls a different endpoint. On success it opens the result page with
        // result_type equal to type and finishes the activity.
        ReqRecommendCustomerNew request = new ReqRecommendCustomerNew();
        List<ReqRecommendCustomerNew.ListBean> listBeans = new ArrayList<>();
        if (type == 0) { // 推荐至买卖部
            // One ListBean per receiver id. The set's iteration order decides the order in the
            // list.
            for (String selectedReceiver : selectedReceivers) {
                listBeans.add(new ReqRecommendCustomerNew.ListBean(selectedReceiver));
            }
            request.setReferrerInfo(listBeans);
            request.setCustomerId(customerId);
            request.setCustomerCode(customerCode);
            request.setCustomerName(customerName);
            request.setType(recommendType);
            request.setRemark(etRemarks.getText().toString());
            request.setNeedsId(needsId);
            // The result page is given the label texts, so it shows exactly what the user saw on
            // this form.
            CustomerApi.recommendCustomer(request, new ResponseCallback<Data>(context) {
                @Override
                public void onSuccess(Response<Bean<Data>> response) {
                    if (response.body().isSuccess()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", customerName + "(" + customerCode + ")");
                        bundle.putString("receiver", tvReceiver.getText().toString());
                        bundle.putString("requirement", tvRequirement.getText().toString());
                        bundle.putInt("result_type", 0);
                        openFragment(RecommendResultFragment.class, bundle);
                        // The result fragment is opened before the host activity finishes.
                        getActivity().finish();
                    } else {
                        ToastUtils.show(context, response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(NonoException e) {
                    Logger.d(e.getDisplayMessage());
                }
            });
        } else if (type == 1) { // 推荐至代理项目
            // Sends at most one ListBean, holding the proxy project id.
            if (!StringUtils.isEmpty(proxyProjectId)) {
                listBeans.add(new ReqRecommendCustomerNew.ListBean(proxyProjectId));
            }
            request.setReferrerInfo(listBeans);
            request.setCustomerId(customerId);
            request.setCustomerCode(customerCode);
            request.setCustomerName(customerName);
            request.setType(recommendType);
            request.setRemark(etRemarks.getText().toString());
            request.setNeedsId(needsId);
            // Only the proxy branch sends a phone. It is whatever customerPhone holds, which is
            // the masked string when it was picked from the masked list.
            request.setCustomerPhone(customerPhone);
            CustomerApi.recommendCustomerToAgency(request, new ResponseCallback<ResRecommendCustomerForAgency>(context) {
                @Override
                public void onSuccess(Response<Bean<ResRecommendCustomerForAgency>> response) {
                    if (response.body().isSuccess()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", customerName + "(" + customerCode + ")");
                        // The receiver label depends on the page. The default page uses the picked
                        // receiver and the customer page uses the fixed title.
                        if (pageType == TYPE_DEFAULT) {
                            bundle.putString("receiver", tvReceiver.getText().toString());
                        } else if (pageType == TYPE_CUSTOMER) {
                            bundle.putString("receiver", tvReceiverForProject.getText().toString());
                        }
                        bundle.putString("contact", tvContacts.getText().toString());
                        bundle.putString("requirement", tvRequirement.getText().toString());
                        bundle.putInt("result_type", 1);
                        // The station name and phone come from the response and are formatted as
                        // "name(phone)" for the result page.
                        bundle.putString("station_name_info", response.body().getData().getStationName() + "(" + response.body().getData().getStationPhone() + ")");
                        openFragment(RecommendResultFragment.class, bundle);
                        getActivity().finish();
                    } else {
                        ToastUtils.show(context, response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(NonoException e) {
                    Logger.d(e.getDisplayMessage());
                }
            });
        } else if (type == 2) { // 推荐至协同项目
            // Sends at most one ListBean, holding the collaborative project id.
            if (!StringUtils.isEmpty(collaborativeProjectId)) {
                listBeans.add(new ReqRecommendCustomerNew.ListBean(collaborativeProjectId));
            }
            request.setReferrerInfo(listBeans);
            request.setCustomerId(customerId);
            request.setCustomerCode(customerCode);
            request.setCustomerName(customerName);
            request.setType(recommendType);
            request.setRemark(etRemarks.getText().toString());
            request.setNeedsId(needsId);
            // Only the collaborative branch sends the director, which the submit checks require to
            // be non-null.
            request.setGardenDirectorId(gardenDirectorId);
            CustomerApi.recommendCustomerToCollaborativeProject(request, new ResponseCallback<Data>(context) {
                @Override
                public void onSuccess(Response<Bean<Data>> response) {
                    if (response.body().isSuccess()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", customerName + "(" + customerCode + ")");
                        if (pageType == TYPE_DEFAULT) {
                            bundle.putString("receiver", tvReceiver.getText().toString());
                        } else if (pageType == TYPE_PROJECT) {
                            bundle.putString("receiver", tvReceiverForProject.getText().toString());
                        }
                        bundle.putString("requirement", tvRequirement.getText().toString());
                        bundle.putString("director", tvDirector.getText().toString());
                        bundle.putInt("result_type", 2);
                        openFragment(RecommendResultFragment.class, bundle);
                        getActivity().finish();
                    } else {
                        ToastUtils.show(context, response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(NonoException e) {
                    Logger.d(e.getDisplayMessage());
                }
            });
        }
    }

    /**
     * 更新部分视图的显示
     */
    private void updateLayoutVisibility() {

        // Base rule for the phone row: it is hidden only when customerRecommendType is 0.
        rlPhone.setVisibility(customerRecommendType != null && customerRecommendType == 0 ? View.GONE : View.VISIBLE);
        // Base rule for take-look: it is hidden for permission 0 with rental 1, for requirement
        // type 4, on the project page, or when recommendTypeTotalReport is 0. The steps below can
        // override this.
        rlTakeLook.setVisibility(
                recommendPermission != null && recommendPermission == 0 && selectedRental != null && selectedRental == 1
                        || requirementType != null && requirementType.equals(4) || pageType == TYPE_PROJECT || recommendTypeTotalReport == 0 ? View.GONE : View.VISIBLE);

        // A value other than -1 overrides both rows. 1 shows only phone and 0 shows only
        // take-look, so take-look ends up visible when the value is 0. Any other value hides both
        // rows.
        if (recommendTypeTotalReport != -1) {
            rlPhone.setVisibility(recommendTypeTotalReport == 1 ? View.VISIBLE : View.GONE);
            rlTakeLook.setVisibility(recommendTypeTotalReport == 0 ? View.VISIBLE : View.GONE);
        }

        // The project page always ends with phone visible and take-look hidden, whatever the
        // earlier steps decided.
        if (pageType == TYPE_PROJECT) {
            rlPhone.setVisibility(View.VISIBLE);
            rlTakeLook.setVisibility(View.GONE);
        }
    }

    /**
     * 对客户电话做掩码处理
     */
    private void maskCustomerPhones(String[] phoneNumber) {
        // Masks the given array in place. Callers pass a copy, so the raw numbers survive
        // elsewhere.
        if (phoneNumber == null || phoneNumber.length == 0) {
            return;
        }

        for (int i = 0; i < phoneNumber.length; i++) {
            String customerPhone = phoneNumber[i];
            // Numbers of four characters or fewer are left unchanged.
            if (customerPhone.length() > 4) {
                // For 5 to 7 characters the first three are kept and the rest become stars, with
                // the length unchanged. For example, "123456" has index 2, so the loop adds 3
                // stars and gives "123***".
                if (customerPhone.length() <= 7) {
                    int index = customerPhone.length() - 4;
                    String substring = customerPhone.substring(0, 3);
                    // The loop runs index+1 times, which equals the number of characters after the
                    // first three.
                    for (int j = 0; j <= index; j++) {
                        substring += "*";
                    }
                    phoneNumber[i] = substring;
                } else {
                    // Longer numbers keep three leading and all trailing characters from position
                    // 7 on. For example, "12345678901" becomes "123****8901".
                    phoneNumber[i] = customerPhone.substring(0, 3) + "****" + customerPhone.substring(7);
                }
            }
        }
    }

}
