/*
 * Drives a form that recommends one customer and one of their requirements to a receiver, then
 * submits it to one of three request methods on RequestSender. The page type from the arguments
 * decides which rows show and, on agency and partner pages, the submit mode; on the normal page
 * the mode follows whichever kind of receiver was picked last. Picker screens are opened with
 * bundles describing the current selection. Their results arrive as objects in onEventMainThread,
 * whose apply* helpers update fields and row text and reset choices that depend on them.
 * refreshLayoutVisibility decides which recommend types are offered, and the submit handler
 * validates per mode before submitRecommend builds the request and opens the result screen.
 */
package com.quanotor.customer.function.customerdetail.recommendcustomer;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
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
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.customer.R;
import com.quanotor.customer.function.customerdetail.recommendcustomer.result.RecommendResultFragment;
import com.quanotor.customer.function.customerdetail.recommendcustomer.selectcollaborativeIndustry.SelectCollaborativeIndustryProjectFragment;
import com.quanotor.customer.function.customerdetail.recommendcustomer.selectcustomer.SelectCustomerFragment;
import com.quanotor.customer.function.customerdetail.recommendcustomer.selectproxyproject.SelectProxyProjectFragment;
import com.quanotor.customer.function.customerdetail.recommendcustomer.selectreceiver.RecommendReceiverClientFragment;
import com.quanotor.customer.function.customerdetail.recommendcustomer.selectreceiver.SelectReceiverFragment;
import com.quanotor.customer.function.customerdetail.selectrequirement.RequirementFormatter;
import com.quanotor.customer.function.customerdetail.selectrequirement.SelectRequirementFragment;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqRecommendCustomerNew;
import com.quanotor.partner.common_lib.ResDirectorList;
import com.quanotor.partner.common_lib.ResRecommendCustomerForAgency;
import com.quanotor.partner.common_lib.ResRequirementListBean;
import com.quanotor.partner.common_lib.SelectCustomerEvent;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.ConfirmDialog2;
import com.quanotor.partner.dialog.listener.DialogAction;
import com.quanotor.partner.dialog.listener.ItemClickListener;
import com.quanotor.partner.event.HouseSelectedEvent;
import com.quanotor.partner.event.ProxyReceiverSelectedEvent;
import com.quanotor.partner.event.ReceiverSelectedEvent;
import com.quanotor.partner.event.RecommendReceiverDataEvent;
import com.quanotor.partner.event.RequirementSelectedEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.RequestSender;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.widget.timeselector.utils.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Response;

/**
 * Page types arrive as the customer_page_type argument; in initView, initData and
 * resolveRecommendMode an unrecognised value is handled like PAGE_TYPE_NORMAL, because default
 * shares the normal case there.
 */
@Route(path = "/RecommendCustomerFragment/RecommendCustomerFragment")
public class RecommendCustomerFragment extends BaseFragment {
    /**
     * 默认模式 部分
     */
    public static final int PAGE_TYPE_NORMAL = 0;
    /**
     * 全员 部分
     */
    public static final int PAGE_TYPE_AGENCY = 1;
    /**
     * 协同业务模式 部分
     */
    public static final int PAGE_TYPE_PARTNER = 2;

    /**
     * Looked up in initView. tvReceiverForProject sits in the row that replaces rlReceiver on
     * agency and partner pages, where its text comes from the receiver_title argument rather than
     * from a picker.
     */
    private TextView tvName;
    private TextView tvRequirement;
    private TextView tvRequirementSub;
    private TextView tvReceiver;
    private TextView tvReceiverForProject;
    private TextView tvDirector;
    private EditText etRemarks;
    private TextView tvRemarkCount;
    private RelativeLayout rlName;
    private RelativeLayout rlRequirement;
    private RelativeLayout rlReceiver;
    private RelativeLayout rlReceiverForProject;
    private RelativeLayout rlDirector;
    /**
     * Bound lazily: applyRequirement looks it up when the requirement's rental type is 1, and the
     * submit handler looks it up if it is still null. It stays null otherwise, which
     * submitRecommend and onEventMainThread check before reading or clearing it.
     */
    private EditText etTakeLookTimeLimit;

    /**
     * The recommend-type rows: tapping take-look sets recommendType to 0 and tapping phone sets it
     * to 1, while refreshLayoutVisibility may hide either row or both.
     */
    private RelativeLayout rlTakeLook;
    private ImageView ivTakeLook;
    private TextView tvTakeLook;
    private RelativeLayout rlPhone;
    private ImageView ivPhone;
    private TextView tvPhone;
    private TextView tvContacts;
    private RelativeLayout rlContacts;

    private Button btnSubmit;
    /**
     * Wall-clock millis of the latest onResume, used by onPause to report how long the page was
     * open.
     */
    private long startTime;

    /**
     * Read from the arguments in both initView and initData, so each of them works on its own.
     * recommendMode below starts at 0, and initView sets it to 1 on agency pages and 2 on partner
     * pages; it selects the validation branch on submit and the request sent by submitRecommend.
     */
    private int pageType;
    //判断提交的模式 0是正常，1是全员
    private int recommendMode;

    /**
     * -1 means no customer. On agency and partner pages the requirement row and the submit checks
     * refuse to go on while it holds -1.
     */
    private Long customerId;
    private String company;
    /**
     * -1 is the sentinel for no requirement. applyRequirement sets it back to -1 whenever the
     * requirement is cleared, and the receiver, contacts, director and submit actions each stop
     * with a toast while it holds that value.
     */
    private Long requirementId = -1L;
    /**
     * Rental type of the chosen requirement, null when none. Type 1 shows the take-look time limit
     * row and makes it mandatory in mode 0; type 0 routes receiver picking to
     * RecommendReceiverClientFragment, other types to SelectReceiverFragment.
     */
    private Integer rentalType;
    /**
     * Types 0 to 3 open the receiver-kind action sheet and type 4 opens the collaborative project
     * picker. On the normal page type 4 also hides the take-look row, and a type-4 event is
     * refused when customerRecommendType is 0.
     */
    private Integer requirementType;

    private String customerName;
    private String customerCode;
    /**
     * Read with a -1 default. On the normal page a value of 0 hides the phone row, and it also
     * blocks type-4 requirements in onEventMainThread.
     */
    private Integer customerRecommendType;

    /**
     * null until a recommend-type row is tapped. The requirement, receiver and customer events set
     * it back to null, so the type has to be chosen again after any change further up the form.
     */
    private Integer recommendType;

    //接收方
    private Integer selectedRental = -1;
    /**
     * Receiver-group selection, passed back into the receiver pickers as the selected_* extras and
     * cleared by applyRequirement.
     */
    private String selectedBranch;
    private String selectedBranchName;
    private String selectedArea;
    /**
     * Receiver ids from the last ReceiverSelectedEvent; submitRecommend mode 0 sends one referrer
     * entry per id, and being a set it holds each id once.
     */
    private Set<String> selectedReceivers = new HashSet<>();
    /**
     * Receiver project for mode 1, taken from the proxy_project_id argument or a
     * HouseSelectedEvent. applyRequirement clears it on every page except the agency page, where
     * it is kept.
     */
    private String proxyProjectId;
    /**
     * Receiver project for mode 2, taken from the argument or a ProxyReceiverSelectedEvent;
     * applyRequirement leaves it untouched.
     */
    private String collaborativeProjectId;

    /**
     * User id of the chosen director, null when none; mode 2 requires it and it is cleared
     * whenever the requirement or the customer changes.
     */
    private Long directorId;
    /**
     * -1 when unknown. On the agency page 0 shows only the take-look row and 1 only the phone row,
     * while any other value hides both; 0 also makes the contact picker offer masked numbers.
     */
    private Integer totalReportType;
    //选择联系方式
    private String[] contactPhones;
    /**
     * Same-index copy of contactPhones run through maskPhones, so a position chosen from either
     * array refers to the same contact; rebuilt whenever contactPhones changes.
     */
    private String[] maskedPhones;
    /**
     * Contact sent with mode 1. It holds the exact string the user saw, so it is the masked form
     * when totalReportType is 0.
     */
    private String customerPhone;
    /**
     * 推荐接收方数据
     */
    private String receiverData;

    //总监列表
    private List<ResDirectorList.ListBean> directors = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_customer;
    }

    /**
     * Binds views, draws the required-field asterisks and sets rows by page type.
     * bindOptionalViews has to run before updateContactButtons, which dereferences the phone and
     * take-look views, and passing the still-null recommendType draws both buttons unselected.
     */
    @Override
    protected void initView() {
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
        bindOptionalViews();
        updateContactButtons(recommendType);
        initTitleSpans();
        pageType = getArguments().getInt("customer_page_type", PAGE_TYPE_NORMAL);
        //初始化模式
        switch (pageType) {
            // default shares the normal branch, so unknown page types keep recommendMode at 0 and
            // show the picker-driven receiver row.
            default:
            case PAGE_TYPE_NORMAL:
                rlReceiver.setVisibility(View.VISIBLE);
                rlReceiverForProject.setVisibility(View.GONE);
                break;
            // Agency pages take the receiver from the page and need a contact, so the contacts row
            // is shown and the submit mode is pinned to 1.
            case PAGE_TYPE_AGENCY:
                rlReceiver.setVisibility(View.GONE);
                rlReceiverForProject.setVisibility(View.VISIBLE);
                rlContacts.setVisibility(View.VISIBLE);
                recommendMode = 1;
                break;
            // Partner pages need a director instead of a contact, and the submit mode is pinned to
            // 2.
            case PAGE_TYPE_PARTNER:
                rlReceiver.setVisibility(View.GONE);
                rlReceiverForProject.setVisibility(View.VISIBLE);
                rlDirector.setVisibility(View.VISIBLE);
                rlContacts.setVisibility(View.GONE);
                recommendMode = 2;
                break;
        }
    }

    /**
     * Reads the launch arguments. A requirement argument is turned into a RequirementSelectedEvent
     * and applied like a user choice; the reads after it come later, so the resets in
     * applyRequirement cannot wipe proxy_project_id on non-agency pages.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        setTitle("推荐客户");

        pageType = getArguments().getInt("customer_page_type", PAGE_TYPE_NORMAL);
        customerId = getArguments().getLong("customer_id", -1L);
        contactPhones = getArguments().getStringArray("customer_phone");
        if (contactPhones != null) {
            // The masked array is a separate copy, so contactPhones keeps the full numbers; both
            // stay null when the argument is missing.
            maskedPhones = Arrays.copyOf(contactPhones, contactPhones.length);
            maskPhones(maskedPhones);
        }
        Serializable serializable = getArguments().getSerializable("requirement");

        if (serializable != null) {
            ResRequirementListBean bean = (ResRequirementListBean) serializable;
            RequirementSelectedEvent requirementSelectedEvent = new
                    RequirementSelectedEvent(
                    bean.getId(),
                    RequirementFormatter.getTitle(bean),
                    RequirementFormatter.getDescription(bean),
                    bean.getRental(),
                    bean.getType());
            applyRequirement(requirementSelectedEvent);
        }
        company = getArguments().getString("company");
        customerCode = getArguments().getString("customer_code", null);
        customerName = getArguments().getString("customer_name", null);
        // getInt with a -1 default, so -1 marks an absent value for both recommend-type fields.
        customerRecommendType = getArguments().getInt("customer_recommend_type", -1);

        proxyProjectId = getArguments().getString("proxy_project_id", null);
        collaborativeProjectId = getArguments().getString("collaborative_project_id", null);
        totalReportType = getArguments().getInt("customer_recommend_type_total_report", -1);

        // Runs here as well because any earlier call, inside applyRequirement, happened before
        // customerRecommendType and totalReportType were read.
        refreshLayoutVisibility();

        //根据 pageType 来更新布局
        switch (pageType) {
            default:
            case PAGE_TYPE_NORMAL:
                // On the normal page the customer is fixed: it is shown as name(code) in the
                // normal text colour with its compound drawables removed, and the name row's click
                // handler does nothing.
                tvName.setText(customerName + "(" + customerCode + ")");
                tvName.setCompoundDrawables(null, null, null, null);
                tvName.setTextColor(ContextCompat.getColor(context, R.color.text_color_1));
                tvName.setTextSize(15);
                break;
            case PAGE_TYPE_AGENCY:
                // A fallback text is shown when receiver_title is missing.
                tvReceiverForProject.setText(getArguments().getString("receiver_title", "暂无数据"));
                break;
            case PAGE_TYPE_PARTNER:
                tvReceiverForProject.setText(getArguments().getString("receiver_title", "暂无数据"));
                break;
        }
    }

    /**
     * Each handler checks its prerequisites and passes the current selection in a Bundle; the
     * fields themselves are updated in onEventMainThread when a result object arrives.
     */
    @Override
    protected void setListeners() {

        // 客户信息
        rlName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The customer picker gets business_type 0 on agency pages and 1 on partner pages;
                // the normal page does not open it.
                Bundle bundle = new Bundle();
                switch (pageType) {
                    default:
                    case PAGE_TYPE_NORMAL:
                        break;
                    case PAGE_TYPE_AGENCY:
                        bundle.putInt("business_type", 0);
                        startFragment(SelectCustomerFragment.class, bundle);
                        break;
                    case PAGE_TYPE_PARTNER:
                        bundle.putInt("business_type", 1);
                        startFragment(SelectCustomerFragment.class, bundle);
                        break;
                }
            }
        });

        rlRequirement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // operate_origin encodes the page as 1 normal, 2 agency and 3 partner, and an
                // unknown page type sends no origin. Agency and partner pages need a customer
                // first, since their customer is picked on this screen.
                switch (pageType) {
                    case PAGE_TYPE_NORMAL:
                        bundle.putInt("operate_origin", 1);
                        break;
                    case PAGE_TYPE_AGENCY:
                        if (customerId.longValue() == -1) {
                            ToastUtils.showShort("请先完善客户");
                            return;
                        }
                        bundle.putInt("operate_origin", 2);
                        break;
                    case PAGE_TYPE_PARTNER:
                        if (customerId.longValue() == -1) {
                            ToastUtils.showShort("请先完善客户");
                            return;
                        }
                        bundle.putInt("operate_origin", 3);
                        break;
                    default:
                        break;
                }
                // selectedId carries the current requirement id, -1 when none.
                bundle.putLong("customer_id", customerId);
                bundle.putString("company", company);
                bundle.putLong("selectedId", requirementId);
                bundle.putBoolean("is_from_recommend_page", true);
                startFragment(SelectRequirementFragment.class, bundle);
            }
        });
        rlReceiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (requirementId.equals(-1L)) {
                    ToastUtils.showShort("请先选择客户需求");
                    return;
                }
                // Types 0 to 3 first ask for the receiver kind from R.array.recommend_type in mode
                // 0 of showSelectDialog; type 4 goes straight to collaborative projects; any other
                // type, null included, opens a receiver picker directly.
                if (requirementType != null && (requirementType.equals(3) || requirementType.equals(2) || requirementType.equals(1) || requirementType.equals(0))) {
                    showSelectDialog(getResources().getStringArray(R.array.recommend_type), 0);
                } else if (requirementType != null && requirementType.equals(4)) {
                    startFragment(SelectCollaborativeIndustryProjectFragment.class);
                } else {
                    // Same routing as case 0 of showSelectDialog, without the requirement_type and
                    // requirement id extras.
                    Bundle bundle = new Bundle();
                    bundle.putString("selected_branch", selectedBranch);
                    bundle.putString("selected_branch_name", selectedBranchName);
                    bundle.putString("selected_area", selectedArea);
                    bundle.putStringArrayList("selected_receiver", new ArrayList<>(selectedReceivers));
                    bundle.putInt("requirement_rental_type", rentalType);
                    bundle.putInt("selected_rental", selectedRental);
                    if (rentalType == 0) {
                        bundle.putString("recommend_receiver_data", receiverData);
                        startFragment(RecommendReceiverClientFragment.class, bundle);
                    } else {
                        startFragment(SelectReceiverFragment.class, bundle);
                    }
                }
            }
        });
        rlContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (requirementId.equals(-1L)) {
                    ToastUtils.showShort("请先选择客户需求");
                    return;
                }
                // Both a chosen requirement and at least one stored phone number are needed before
                // the sheet opens.
                if (contactPhones == null || contactPhones.length == 0) {
                    ToastUtils.showShort("当前客户暂无联系方式");
                    return;
                }
                // With totalReportType 0 the sheet lists masked numbers, and the chosen masked
                // string becomes customerPhone.
                if (totalReportType == 0) {
                    showSelectDialog(maskedPhones, 2);
                } else {
                    showSelectDialog(contactPhones, 2);
                }

            }
        });
        rlDirector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The director list is fetched only once a requirement exists; the null test also
                // covers a requirementId that was never set.
                if (requirementId != null && requirementId.longValue() != -1L) {
                    loadDirectorList();
                } else {
                    ToastUtils.showShort("请先选择客户需求");
                }
            }
        });

        rlPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the highlight changes here; whether each row is visible is left to
                // refreshLayoutVisibility.
                recommendType = 1;
                updateContactButtons(recommendType);
            }
        });
        rlTakeLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recommendType = 0;
                updateContactButtons(recommendType);
            }
        });


        etRemarks.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onTextChange(Editable s) {
                // Shows the current length against 100, for example 37/100 for a 37-character
                // remark.
                tvRemarkCount.setText(etRemarks.getText().length() + "/100");
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //防止重复点击
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Checks run in order and the first one that fails shows its toast and stops the
                // submit.
                switch (recommendMode) {
                    case 0:
                        if (requirementId.equals(-1L)) {
                            ToastUtils.showShort("请选择客户需求");
                            return;
                        }

                        if (selectedReceivers.size() == 0) {
                            ToastUtils.showShort("请选择客户接收方");
                            return;
                        }

                        // Rental type 1 makes the take-look limit mandatory and bounded: 0 and 100
                        // are rejected, 15 passes. The field is looked up here too in case
                        // applyRequirement never bound it.
                        if (rentalType == 1) {
                            if (etTakeLookTimeLimit == null) {
                                etTakeLookTimeLimit = (EditText) findView(R.id.et_take_look_time_limit_content_recommend_customer_fragment);
                            }
                            String takeLookTimeLimitString = etTakeLookTimeLimit.getText().toString();
                            if (TextUtil.isEmpty(takeLookTimeLimitString)) {
                                ToastUtils.showShort("请输入带看时间限制");
                                return;
                            }
                            int takeLookTimeLimit = Integer.valueOf(takeLookTimeLimitString);
                            if (takeLookTimeLimit < 1 || takeLookTimeLimit > 99) {
                                ToastUtils.showShort("请正确输入带看时间限制（1-99）");
                                return;
                            }
                        }

                        break;
                    case 1:
                        // The pageType tests skip the customer and contact checks when the normal
                        // page reaches mode 1 through a HouseSelectedEvent.
                        if (pageType == PAGE_TYPE_AGENCY && customerId.longValue() == -1) {
                            ToastUtils.showShort("请选择客户");
                            return;
                        }

                        if (requirementId.equals(-1L)) {
                            ToastUtils.showShort("请选择客户需求");
                            return;
                        }

                        // The contact row still showing its placeholder means no contact was
                        // chosen.
                        if (pageType == PAGE_TYPE_AGENCY && tvContacts.getText().equals("请选择客户联系方式")) {
                            ToastUtils.showShort("请选择客户联系方式");
                            return;
                        }

                        // For mode 1 the receiver is the proxy project, so an empty id means no
                        // receiver.
                        if (TextUtil.isEmpty(proxyProjectId)) {
                            ToastUtils.showShort("请选择客户接收方");
                            return;
                        }
                        break;
                    case 2:

                        // Mode 2 requires the collaborative project and the director in addition
                        // to customer and requirement.
                        if (pageType == PAGE_TYPE_PARTNER && customerId.longValue() == -1) {
                            ToastUtils.showShort("请选择客户");
                            return;
                        }

                        if (requirementId.equals(-1L)) {
                            ToastUtils.showShort("请选择客户需求");
                            return;
                        }

                        if (TextUtil.isEmpty(collaborativeProjectId)) {
                            ToastUtils.showShort("请选择客户接收方");
                            return;
                        }

                        if (directorId == null) {
                            ToastUtils.showShort("请选择协同招商总监");
                            return;
                        }
                        break;
                }

                // When refreshLayoutVisibility has hidden both recommend-type rows no type can be
                // offered, so any leftover value is dropped and the next check stops the submit.
                if (rlPhone.getVisibility() == View.GONE && rlTakeLook.getVisibility() == View.GONE) {
                    recommendType = null;
                }

                if (recommendType == null) {
                    ToastUtils.showShort("请选择推荐类型");
                    return;
                }

                submitRecommend(recommendMode);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
    }

    /**
     * Reports the time since the last onResume as the duration param; resuming at 10000 ms and
     * pausing at 25000 ms sends 15000.
     */
    @Override
    public void onPause() {
        super.onPause();
        HashMap params = new HashMap();
        params.put("duration", System.currentTimeMillis() - startTime);
        analytics.onEvent(context, "Access_Customermanagement_Customerdetails_Duration_ofrecommendingcustomer", params);
    }

    /**
     * Agency and partner pages keep modes 1 and 2 whatever receiver arrives; only the normal page,
     * and unknown types, take the mode implied by the event.
     */
    private int resolveRecommendMode(int normalMode) {
        switch (pageType) {
            default:
            case PAGE_TYPE_NORMAL:
                return normalMode;
            case PAGE_TYPE_AGENCY:
                return 1;
            case PAGE_TYPE_PARTNER:
                return 2;
        }
    }

    /**
     * Dispatches on the class of the delivered object. Requirement, receiver and customer events
     * reset recommendType and its buttons, since the set of offered types may have changed. The
     * take-look limit field is cleared at the end for any object, unless a requirement was
     * refused.
     */
    @Override
    public void onEventMainThread(Object obj) {
        super.onEventMainThread(obj);
        if (obj instanceof RequirementSelectedEvent) {
            RequirementSelectedEvent event = (RequirementSelectedEvent) obj;
            // A type-4 requirement is refused when customerRecommendType is 0; the early return
            // leaves every field as it was, the take-look limit included.
            if (event.getRequirementType().intValue() == 4 && customerRecommendType.intValue() == 0) {
                ToastUtils.showShort("经带客推荐接收客户无法推荐至协同项目");
                return;
            } else {
                if (pageType != PAGE_TYPE_PARTNER) {
                    rlDirector.setVisibility(View.GONE);
                }
            }
            recommendMode = resolveRecommendMode(0);
            applyRequirement(event);
            recommendType = null;
            updateContactButtons(recommendType);
            // On the agency page the first contact is preselected, masked when totalReportType is
            // 0, so the contact check on submit passes without opening the sheet.
            if (pageType == PAGE_TYPE_AGENCY) {
                if (totalReportType == 0) {
                    if (maskedPhones != null && maskedPhones.length > 0) {
                        tvContacts.setText(maskedPhones[0]);
                        tvContacts.setTextColor(ContextCompat.getColor(context, R.color.text_color_1));
                        customerPhone = maskedPhones[0];
                    }
                } else if (contactPhones != null && contactPhones.length > 0) {
                    tvContacts.setText(contactPhones[0]);
                    tvContacts.setTextColor(ContextCompat.getColor(context, R.color.text_color_1));
                    customerPhone = contactPhones[0];
                }
            }
        } else if (obj instanceof ReceiverSelectedEvent) {
            // A receiver group implies mode 0 on the normal page and hides the director row, which
            // only mode 2 uses.
            rlDirector.setVisibility(View.GONE);
            recommendMode = resolveRecommendMode(0);
            applyRecommendReceiverGroup((ReceiverSelectedEvent) obj);
            recommendType = null;
            updateContactButtons(recommendType);
        } else if (obj instanceof ProxyReceiverSelectedEvent) {
            // Collaborative projects need a director, so the row is shown and the normal page
            // switches to mode 2.
            rlDirector.setVisibility(View.VISIBLE);
            recommendMode = resolveRecommendMode(2);
            applyProxyReceiver((ProxyReceiverSelectedEvent) obj);
            recommendType = null;
            updateContactButtons(recommendType);
        } else if (obj instanceof HouseSelectedEvent) {
            // Agency projects imply mode 1. applyAgencyReceiver clears the old contact first, then
            // the first number is preselected as for requirements.
            rlDirector.setVisibility(View.GONE);
            recommendMode = resolveRecommendMode(1);
            applyAgencyReceiver((HouseSelectedEvent) obj);
            recommendType = null;
            updateContactButtons(recommendType);
            if (totalReportType == 0) {
                if (maskedPhones != null && maskedPhones.length > 0) {
                    tvContacts.setText(maskedPhones[0]);
                    tvContacts.setTextColor(ContextCompat.getColor(context, R.color.text_color_1));
                    customerPhone = maskedPhones[0];
                }
            } else if (contactPhones != null && contactPhones.length > 0) {
                tvContacts.setText(contactPhones[0]);
                tvContacts.setTextColor(ContextCompat.getColor(context, R.color.text_color_1));
                customerPhone = contactPhones[0];
            }
        } else if (obj instanceof SelectCustomerEvent) {
            // A new customer invalidates what was chosen for the previous one:
            // applyRequirement(null) also resets receivers, contact and director, then the
            // director and remarks are cleared again explicitly.
            if (pageType != PAGE_TYPE_PARTNER) {
                rlDirector.setVisibility(View.GONE);
            }
            applyCustomer((SelectCustomerEvent) obj);
            recommendType = null;
            updateContactButtons(recommendType);
            applyRequirement(null);
            applyDirector(null);
            etRemarks.setText("");
        } else if (obj instanceof RecommendReceiverDataEvent) {
            RecommendReceiverDataEvent event = (RecommendReceiverDataEvent) obj;
            // Only stored; it is forwarded as recommend_receiver_data when
            // RecommendReceiverClientFragment is opened.
            receiverData = event.data;
        }
        if (etTakeLookTimeLimit != null) {
            etTakeLookTimeLimit.setText("");
        }
    }

    /**
     * Colours the trailing asterisk of each required-field title with app_color. The span starts
     * at the asterisk's index, so the five-character 客户需求* gets the span 4 to 5.
     */
    private void initTitleSpans() {
        SpannableString nameTitle = new SpannableString("客户*");
        nameTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color)), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findView(R.id.tv_name_title_recommend_customer_fragment)).setText(nameTitle);

        SpannableString requirementTitle = new SpannableString("客户需求*");
        requirementTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color)), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findView(R.id.tv_requirement_title_recommend_customer_fragment)).setText(requirementTitle);

        SpannableString receiverTitle = new SpannableString("接收方*");
        receiverTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color)), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findView(R.id.tv_receiver_title_recommend_customer_fragment)).setText(receiverTitle);

        SpannableString recommendTypeTitle = new SpannableString("推荐类型*");
        recommendTypeTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color)), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findView(R.id.tv_recommend_type_title_recommend_customer_fragment)).setText(recommendTypeTitle);

        SpannableString directorTitle = new SpannableString("协同招商总监*");
        directorTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color)), 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findView(R.id.tv_director_title_recommend_customer_fragment)).setText(directorTitle);

        SpannableString contactsTitle = new SpannableString("客户联系方式*");
        contactsTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color)), 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findView(R.id.tv_contacts_title_recommend_customer_fragment)).setText(contactsTitle);
    }

    /**
     * Sets or clears the requirement, and in both cases resets what depends on it: receivers,
     * director, contact, and proxyProjectId outside the agency page. A null event or an id of -1
     * counts as clearing. It ends with refreshLayoutVisibility because rentalType, requirementType
     * and selectedRental all feed that calculation.
     */
    private void applyRequirement(RequirementSelectedEvent event) {
        if (event == null || event.getRequirementId().longValue() == -1L) {
            //客户需求
            rentalType = null;
            requirementType = null;
            requirementId = -1L;
            tvRequirement.setText("请选择客户需求");
            tvRequirement.setTextColor(ContextCompat.getColor(context, R.color.text_color_4));
            tvRequirementSub.setVisibility(View.GONE);
        } else {
            //客户需求
            rentalType = event.getRentalType();
            requirementType = event.getRequirementType();
            requirementId = event.getRequirementId();
            tvRequirement.setText(event.getTitle());
            tvRequirement.setTextColor(ContextCompat.getColor(context, R.color.text_color_1));
            tvRequirementSub.setText(event.getSubTitle());
            tvRequirementSub.setVisibility(View.VISIBLE);
            // Only rental type 1 shows the limit row and binds its EditText; other types hide the
            // row, and etTakeLookTimeLimit keeps any reference bound earlier.
            if (rentalType.equals(1)) {
                //显示带看时间
                findView(R.id.rl_take_look_time_limit_recommend_customer_fragment).setVisibility(View.VISIBLE);
                SpannableString takeLookTimeLimitTitle = new SpannableString("带看时间限制*");
                takeLookTimeLimitTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color)), 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) findView(R.id.tv_take_look_time_limit_title_recommend_customer_fragment)).setText(takeLookTimeLimitTitle);
                etTakeLookTimeLimit = (EditText) findView(R.id.et_take_look_time_limit_content_recommend_customer_fragment);
            } else {
                //隐藏带看时间
                findView(R.id.rl_take_look_time_limit_recommend_customer_fragment).setVisibility(View.GONE);
            }
        }

        //接收方
        tvReceiver.setText("请选择客户接收方");
        tvReceiver.setTextColor(ContextCompat.getColor(context, R.color.text_color_4));

        selectedReceivers = new HashSet<>();
        selectedRental = -1;
        selectedBranch = null;
        selectedBranchName = null;
        selectedArea = null;
        if (pageType != PAGE_TYPE_AGENCY) {
            proxyProjectId = null;
        }

        //协同招商总监
        directorId = null;
        tvDirector.setText("请选择协同招商总监");
        tvDirector.setTextColor(ContextCompat.getColor(context, R.color.text_color_4));

        // The normal page hides the contacts row again; agency and partner pages keep their own
        // visibility for it.
        if (pageType == PAGE_TYPE_NORMAL) {
            rlContacts.setVisibility(View.GONE);
        }
        //联系方式
        customerPhone = null;
        tvContacts.setText("请选择客户联系方式");
        refreshLayoutVisibility();
    }

    /**
     * null sets the customer id to -1 and drops both phone arrays. Otherwise id, name, serial and
     * phones come from the event, the masked copy is rebuilt and the row shows name(serial).
     */
    private void applyCustomer(SelectCustomerEvent event) {

        if (event == null) {
            tvName.setText("请选择客户");
            tvName.setTextColor(ContextCompat.getColor(context, R.color.text_color_4));

            customerId = -1L;
            contactPhones = null;
            maskedPhones = null;
        } else {
            tvName.setText(event.getName() + "(" + event.getSerialNum() + ")");
            tvName.setTextColor(ContextCompat.getColor(context, R.color.text_color_1));
            customerId = event.getCustomerId();
            customerName = event.getName();
            customerCode = event.getSerialNum();

            contactPhones = event.getContact();
            maskedPhones = null;
            if (contactPhones != null) {
                maskedPhones = Arrays.copyOf(contactPhones, contactPhones.length);
                maskPhones(maskedPhones);
            }
        }
    }

    /**
     * A missing name or an empty list only clears the set and the label, leaving branch, area and
     * selectedRental as they were. A valid event sets selectedRental to 1, which on the normal
     * page can hide the take-look row.
     */
    private void applyRecommendReceiverGroup(ReceiverSelectedEvent event) {
        if (event == null || event.getReceiverName() == null || event.getReceivers().size() == 0) {
            tvReceiver.setText("请选择客户接收方");
            tvReceiver.setTextColor(ContextCompat.getColor(context, R.color.text_color_4));
            selectedReceivers = new HashSet<>();
        } else {
            selectedBranch = event.getBranch();
            selectedBranchName = event.getBranchName();
            selectedRental = 1;
            tvReceiver.setText(event.getReceiverName());
            tvReceiver.setTextColor(ContextCompat.getColor(context, R.color.text_color_1));
            selectedArea = event.getArea();
            // The set is refilled in place, so duplicate ids in the event collapse to one entry.
            selectedReceivers.clear();
            selectedReceivers.addAll(event.getReceivers());
        }
        refreshLayoutVisibility();

        // If neither recommend type is left, a one-button dialog says so. For example, on the
        // normal page user type 0, rental type 1 and customerRecommendType 0 hide both rows.
        if (rlTakeLook.getVisibility() == View.GONE && rlPhone.getVisibility() == View.GONE) {
            ConfirmDialog2 dialog = new ConfirmDialog2(getActivity());
            dialog.content("暂不支持将带客推荐客户推荐到买卖部").style(1).showTitle(false)
                    .widthScale(0.8f).contentTextSize(15.0f).buttonCount(1).buttonText(new String[]{"确定"}).buttonTextSize(new float[]{15}).buttonTextColor(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
            dialog.show();
            dialog.setOnButtonClickListeners(new DialogAction[]{new DialogAction() {
                @Override
                public void onClick() {
                    dialog.dismiss();
                }
            }});
        }
    }

    /**
     * A valid project sets proxyProjectId and totalReportType, shows the contacts row and clears
     * the previous contact. A missing name resets totalReportType to -1, so on the agency page
     * refreshLayoutVisibility leaves the type rows as they were.
     */
    private void applyAgencyReceiver(HouseSelectedEvent event) {
        if (event == null || event.getProjectName() == null) {
            tvReceiver.setText("请选择客户接收方");
            tvReceiver.setTextColor(ContextCompat.getColor(context, R.color.text_color_4));

            proxyProjectId = null;
            totalReportType = -1;
            rlContacts.setVisibility(View.GONE);
        } else {
            tvReceiver.setText(event.getProjectName());
            tvReceiver.setTextColor(ContextCompat.getColor(context, R.color.text_color_1));

            proxyProjectId = event.getProjectId();
            totalReportType = event.getTotalReportType();
            rlContacts.setVisibility(View.VISIBLE);

            customerPhone = null;
            tvContacts.setTextColor(ContextCompat.getColor(context, R.color.text_color_4));
            tvContacts.setText("请选择客户联系方式");
        }
        refreshLayoutVisibility();
    }

    /**
     * Needs both name and id. Unlike the other receiver helpers it does not recompute row
     * visibility.
     */
    private void applyProxyReceiver(ProxyReceiverSelectedEvent event) {
        if (event == null || event.getProjectName() == null || event.getProjectId() == null) {
            tvReceiver.setText("请选择客户接收方");
            tvReceiver.setTextColor(ContextCompat.getColor(context, R.color.text_color_4));

            collaborativeProjectId = null;
        } else {
            tvReceiver.setText(event.getProjectName());
            tvReceiver.setTextColor(ContextCompat.getColor(context, R.color.text_color_1));

            collaborativeProjectId = event.getProjectId();
        }
    }

    /**
     * Looks up the label and icon views of the two recommend-type buttons; the null checks make
     * repeat calls do nothing.
     */
    private void bindOptionalViews() {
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
     * Draws the two buttons as a radio pair: 0 highlights take-look, 1 highlights phone, null
     * clears both. The selected one gets app_color text, the bg_red_border_corner_6 background and
     * its icon. Any other value leaves the buttons unchanged.
     */
    private void updateContactButtons(Integer type) {
        if (type == null) {
            tvPhone.setTextColor(ContextCompat.getColor(context, R.color.text_color_4));
            tvPhone.setBackgroundResource(R.drawable.bg_circle_dynamic_text);
            ivPhone.setVisibility(View.GONE);

            tvTakeLook.setTextColor(ContextCompat.getColor(context, R.color.text_color_4));
            tvTakeLook.setBackgroundResource(R.drawable.bg_circle_dynamic_text);
            ivTakeLook.setVisibility(View.GONE);
        } else if (type.equals(0)) {
            tvTakeLook.setTextColor(ContextCompat.getColor(context, R.color.app_color));
            tvTakeLook.setBackgroundResource(R.drawable.bg_red_border_corner_6);
            ivTakeLook.setVisibility(View.VISIBLE);

            tvPhone.setTextColor(ContextCompat.getColor(context, R.color.text_color_4));
            tvPhone.setBackgroundResource(R.drawable.bg_circle_dynamic_text);
            ivPhone.setVisibility(View.GONE);
        } else if (type.equals(1)) {
            tvPhone.setTextColor(ContextCompat.getColor(context, R.color.app_color));
            tvPhone.setBackgroundResource(R.drawable.bg_red_border_corner_6);
            ivPhone.setVisibility(View.VISIBLE);

            tvTakeLook.setTextColor(ContextCompat.getColor(context, R.color.text_color_4));
            tvTakeLook.setBackgroundResource(R.drawable.bg_circle_dynamic_text);
            ivTakeLook.setVisibility(View.GONE);
        }
    }

    /**
     * Shows strings as an action sheet and reads the tapped position by mode: 0 is the receiver
     * kind, 1 an index into directors, 2 an index into the phone array chosen by totalReportType.
     * Callers pass arrays in that same order, as loadDirectorList and the contacts row do.
     */
    private void showSelectDialog(String[] strings, final int mode) {
        final ActionSheetDialog dialog = new ActionSheetDialog(context, strings, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.layoutAnimation((LayoutAnimationController) null);
        dialog.setCancelCallback(new ActionSheetDialog.ActionSheetCallback() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mode == 0) {
                    switch (position) {
                        // Position 0 opens a receiver picker with the same extras as the row
                        // handler plus requirement type and id, and position 1 opens the proxy
                        // project picker; other positions only dismiss.
                        case 0: {
                            Bundle bundle = new Bundle();
                            bundle.putString("selected_branch", selectedBranch);
                            bundle.putString("selected_branch_name", selectedBranchName);
                            bundle.putString("selected_area", selectedArea);
                            bundle.putStringArrayList("selected_receiver", new ArrayList<>(selectedReceivers));
                            bundle.putInt("requirement_rental_type", rentalType);
                            bundle.putInt("requirement_type", requirementType);
                            bundle.putInt("selected_rental", selectedRental);
                            // The id goes in as text, so 1024L becomes "1024".
                            bundle.putString("selected_needsId_id", String.valueOf(requirementId));
                            if (rentalType == 0) {
                                bundle.putString("recommend_receiver_data", receiverData);
                                startFragment(RecommendReceiverClientFragment.class, bundle);
                            } else {
                                startFragment(SelectReceiverFragment.class, bundle);
                            }
                            break;
                        }
                        case 1:
                            startFragment(SelectProxyProjectFragment.class);
                            break;
                    }
                } else if (mode == 1) {
                    ResDirectorList.ListBean bean = directors.get(position);
                    applyDirector(bean);
                } else if (mode == 2) {
                    // The same totalReportType test as the contacts row picks the array, so
                    // position i maps back to the string shown at i.
                    if (totalReportType == 0) {
                        customerPhone = maskedPhones[position];
                    } else {
                        customerPhone = contactPhones[position];
                    }
                    tvContacts.setText(customerPhone);
                    tvContacts.setTextColor(ContextCompat.getColor(context, R.color.text_color_1));
                }
                // Every tap closes the sheet, including positions no branch handles.
                dialog.dismiss();
            }
        });
        dialog.showTitle(false).show();
    }

    /**
     * null clears the director. Otherwise the label is name (shortTel), using the full phone when
     * the short number is empty.
     */
    private void applyDirector(ResDirectorList.ListBean bean) {
        if (bean == null) {
            directorId = null;
            tvDirector.setTextColor(ContextCompat.getColor(context, R.color.text_color_4));
            tvDirector.setText("请选择协同招商总监");
        } else {
            directorId = bean.getUserId();
            tvDirector.setTextColor(ContextCompat.getColor(context, R.color.text_color_1));
            tvDirector.setText(bean.getRealName() + " (" + (TextUtil.isEmpty(bean.getShortTel()) ? bean.getPhone() : bean.getShortTel()) + ")");
        }
    }

    /**
     * Fetches the directors each time the row is tapped. On success the cached list is replaced
     * before the sheet opens, which keeps sheet positions aligned with directors; an unsuccessful
     * body shows its message and a transport failure is only logged.
     */
    private void loadDirectorList() {
        RequestSender.getDirectorList(new HttpCallback<ResDirectorList>(context) {
            @Override
            public void onSuccess(Response<Bean<ResDirectorList>> response) {
                if (response.body().isSuccess()) {
                    ResDirectorList resDirectorList = response.body().getData();
                    directors.clear();
                    directors.addAll(resDirectorList.getList());
                    showSelectDialog(toDirectorNames(directors), 1);
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException e) {
                Logger.log((Object) e.getDisplayMessage());
            }
        });
    }

    /**
     * One label per director in list order, written as name, a space, then the short number or, if
     * that is empty, the phone, without the brackets applyDirector uses; a null list gives an
     * empty array.
     */
    private String[] toDirectorNames(List<ResDirectorList.ListBean> directors) {
        if (directors == null) {
            return new String[0];
        }
        String[] names = new String[directors.size()];
        for (int i = 0; i < directors.size(); i++) {
            names[i] = directors.get(i).getRealName() + " " + (TextUtil.isEmpty(directors.get(i).getShortTel()) ? directors.get(i).getPhone() : directors.get(i).getShortTel());
        }
        return names;
    }

    /**
     * Fills the fields shared by all modes and adds the mode-specific ones: receiver ids and the
     * optional look-time limit for 0, one proxy project and customerPhone for 1, one collaborative
     * project and directorId for 2. Each success opens RecommendResultFragment with labels read
     * from the views and finishes the host activity; an unsuccessful body shows its message.
     */
    private void submitRecommend(int mode) {
        ReqRecommendCustomerNew request = new ReqRecommendCustomerNew();
        List<ReqRecommendCustomerNew.ListBean> referrerInfo = new ArrayList<>();
        if (mode == 0) {
            // HashSet iteration has no defined order, so the referrer entries may be sent in any
            // order.
            for (String receiver : selectedReceivers) {
                referrerInfo.add(new ReqRecommendCustomerNew.ListBean(receiver));
            }
            request.setReferrerInfo(referrerInfo);
            request.setCustomerId(customerId);
            request.setCustomerCode(customerCode);
            request.setCustomerName(customerName);
            request.setType(recommendType);


            request.setRemark(etRemarks.getText().toString());
            request.setNeedsId(requirementId);

            // The limit is sent only when the field exists and holds text; onEventMainThread
            // empties it after each selection, so it must be entered again afterwards.
            if (etTakeLookTimeLimit != null && !TextUtils.isEmpty(etTakeLookTimeLimit.getText().toString())) {
                request.setLookTimeLimit(Integer.valueOf(etTakeLookTimeLimit.getText().toString()));
            }
            RequestSender.submitNormal(request, new HttpCallback<Data>(context) {
                @Override
                public void onSuccess(Response<Bean<Data>> response) {
                    if (response.body().isSuccess()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", customerName + "(" + customerCode + ")");
                        bundle.putString("receiver", tvReceiver.getText().toString());
                        bundle.putString("requirement", tvRequirement.getText().toString());
                        bundle.putInt("result_type", 0);

                        startFragment(RecommendResultFragment.class, bundle);
                        getActivity().finish();
                    } else {
                        ToastUtils.showShort(response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(NonoException e) {
                    Logger.log((Object) e.getDisplayMessage());
                }
            });
        } else if (mode == 1) {
            // An empty id adds no entry, though the submit handler has already required it for
            // this mode.
            if (!TextUtil.isEmpty(proxyProjectId)) {
                referrerInfo.add(new ReqRecommendCustomerNew.ListBean(proxyProjectId));
            }
            request.setReferrerInfo(referrerInfo);
            request.setCustomerId(customerId);
            request.setCustomerCode(customerCode);
            request.setCustomerName(customerName);
            request.setType(recommendType);
            request.setRemark(etRemarks.getText().toString());
            request.setNeedsId(requirementId);
            request.setCustomerPhone(customerPhone);
            RequestSender.submitAgency(request, new HttpCallback<ResRecommendCustomerForAgency>(context) {
                @Override
                public void onSuccess(Response<Bean<ResRecommendCustomerForAgency>> response) {
                    if (response.body().isSuccess()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", customerName + "(" + customerCode + ")");
                        // The receiver label comes from the row the page shows. Mode 1 is never
                        // reached on the partner page, where initView and resolveRecommendMode
                        // both give 2.
                        if (pageType == PAGE_TYPE_NORMAL) {
                            bundle.putString("receiver", tvReceiver.getText().toString());
                        } else if (pageType == PAGE_TYPE_AGENCY) {
                            bundle.putString("receiver", tvReceiverForProject.getText().toString());
                        }
                        bundle.putString("contact", tvContacts.getText().toString());
                        bundle.putString("requirement", tvRequirement.getText().toString());
                        bundle.putInt("result_type", 1);

                        // Formatted as stationName(stationPhone) from the response data.
                        bundle.putString("station_name_info", response.body().getData().getStationName() + "(" + response.body().getData().getStationPhone() + ")");

                        startFragment(RecommendResultFragment.class, bundle);
                        getActivity().finish();
                    } else {
                        ToastUtils.showShort(response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(NonoException e) {
                    Logger.log((Object) e.getDisplayMessage());
                }
            });
        } else if (mode == 2) {
            if (!TextUtil.isEmpty(collaborativeProjectId)) {
                referrerInfo.add(new ReqRecommendCustomerNew.ListBean(collaborativeProjectId));
            }
            request.setReferrerInfo(referrerInfo);
            request.setCustomerId(customerId);
            request.setCustomerCode(customerCode);
            request.setCustomerName(customerName);
            request.setType(recommendType);
            request.setRemark(etRemarks.getText().toString());
            request.setNeedsId(requirementId);
            // The director is only sent in this mode; the submit handler guarantees it is
            // non-null.
            request.setGardenDirectorId(directorId);

            RequestSender.submitProxy(request, new HttpCallback<Data>(context) {
                @Override
                public void onSuccess(Response<Bean<Data>> response) {
                    if (response.body().isSuccess()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", customerName + "(" + customerCode + ")");
                        if (pageType == PAGE_TYPE_NORMAL) {
                            bundle.putString("receiver", tvReceiver.getText().toString());
                        } else if (pageType == PAGE_TYPE_PARTNER) {
                            bundle.putString("receiver", tvReceiverForProject.getText().toString());
                        }
                        bundle.putString("requirement", tvRequirement.getText().toString());
                        bundle.putString("director", tvDirector.getText().toString());
                        bundle.putInt("result_type", 2);

                        startFragment(RecommendResultFragment.class, bundle);
                        getActivity().finish();
                    } else {
                        ToastUtils.showShort(response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(NonoException e) {
                    Logger.log((Object) e.getDisplayMessage());
                }
            });
        }
    }

    /**
     * Decides which recommend-type rows are offered. Partner pages offer only phone. Agency pages
     * follow totalReportType. The normal page hides phone when customerRecommendType is 0, and
     * hides take-look for type-4 requirements or, for user type 0, when rental type 1 meets a
     * receiver group.
     */
    private void refreshLayoutVisibility() {
        if (pageType == PAGE_TYPE_PARTNER) {
            rlPhone.setVisibility(View.VISIBLE);
            rlTakeLook.setVisibility(View.GONE);
        } else if (pageType == PAGE_TYPE_AGENCY) {
            // -1 means no report type yet, so the rows keep their current visibility.
            if (totalReportType != -1) {
                rlPhone.setVisibility(totalReportType == 1 ? View.VISIBLE : View.GONE);
                rlTakeLook.setVisibility(totalReportType == 0 ? View.VISIBLE : View.GONE);
            }
        } else {
            rlPhone.setVisibility(customerRecommendType != null && customerRecommendType == 0 ? View.GONE : View.VISIBLE);
            if (requirementType != null && requirementType.equals(4)) {
                rlTakeLook.setVisibility(View.GONE);
            } else {
                if (UserUtils.getUserType(context) == 0) {
                    // Example: user type 0, rental type 1 and selectedRental 1 hide take-look;
                    // applyRequirement resets selectedRental to -1, so choosing a requirement
                    // again shows it.
                    rlTakeLook.setVisibility(rentalType != null && rentalType == 1 && selectedRental != null && selectedRental == 1 ? View.GONE : View.VISIBLE);
                } else {
                    rlTakeLook.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Masks in place and keeps the length. Longer than 7 characters keeps the first 3 and
     * everything from index 7, so 12345678901 becomes 123****8901. Lengths 5 to 7 keep 3 and star
     * the rest, so 123456 becomes 123***. Four characters or fewer stay unchanged.
     */
    private void maskPhones(String[] phones) {
        if (phones == null || phones.length == 0) return;
        for (int i = 0; i < phones.length; i++) {
            String phone = phones[i];
            if (phone.length() > 4) {
                if (phone.length() <= 7) {
                    int count = phone.length() - 4;
                    phone = phone.substring(0, 3);
                    // The loop appends count + 1 stars, exactly the characters dropped after index
                    // 3, so the masked string keeps the original length.
                    for (int k = 0; k <= count; k++) {
                        phone += "*";
                    }
                } else {
                    phone = phone.substring(0, 3) + "****" + phone.substring(7);
                }
                phones[i] = phone;
            }
        }
    }
}
