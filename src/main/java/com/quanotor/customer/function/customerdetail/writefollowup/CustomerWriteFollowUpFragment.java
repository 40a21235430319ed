/*
 * Builds the form for writing one follow-up on a customer's requirement and sends it to the
 * server. The customer's requirements are loaded from the server first. Exactly one is applied at
 * once; with several, the user picks one from a bottom dialog. The chosen requirement decides
 * which widgets show and which follow-up types can be picked. The chosen follow-up type then shows
 * its own time, property, agent, project, company, serial and upload fields. Results from pickers
 * opened on other screens come back as bus events in onEventMainThread. Every choice is gathered
 * in one shared ReqAddFollowUp object, which is checked and posted when the submit button is
 * tapped.
 */
package com.quanotor.customer.function.customerdetail.writefollowup;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.quanotor.customer.R;
import com.quanotor.customer.function.customerdemand.DemandTypeFragment;
import com.quanotor.customer.function.customerdemand.common.DemandOptions;
import com.quanotor.customer.function.customerdetail.recommendcustomer.selectcollaborativeIndustry.SelectCollaborativeIndustryProjectFragment;
import com.quanotor.customer.function.customerdetail.selectrequirement.SelectRequirementDialog;
import com.quanotor.customer.function.customerdetail.writefollowup.helptake.HelpTakeCustomerFragment;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.model.ActionSheetItem;
import com.quanotor.partner.dialog.listener.ItemClickListener;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.album.ImageItem;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.AttachmentListBean;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqAddFollowUp;
import com.quanotor.partner.common_lib.ReqRequirementList;
import com.quanotor.partner.common_lib.ResCustomerNeedsOptions;
import com.quanotor.partner.common_lib.ResFollowHouseList;
import com.quanotor.partner.common_lib.ResRequirementListBean;
import com.quanotor.partner.event.CloseEvent;
import com.quanotor.partner.event.CustomerAddSuccessEvent;
import com.quanotor.partner.event.SelectEstateEvent;
import com.quanotor.partner.event.SelectHelpTakeUserEvent;
import com.quanotor.partner.event.SelectProjectEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.RequestSender;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.widget.timeselector.TimeSelector;
import com.quanotor.partner.widget.timeselector.util.StringUtils;
import com.quanotor.partner.widget.upload.UpLoadPicGridView;
import com.quanotor.partner.widget.upload.filerecognition.UploadFileRecognitionView;
import com.quanotor.partnerui.commonlayout.CommonInputLayout;
import com.quanotor.partnerui.commonlayout.CommonMultiSelectLayout;
import com.quanotor.partnerui.commonlayout.CommonRemarkLayout;
import com.quanotor.partnerui.commonlayout.CommonSelectLayout;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;
import com.quanotor.partnerui.multiradiolayout.MultiRadioLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Screen reached by this route path. The first requirement must be applied (fillRequirement)
 * before a follow-up type can be chosen, and a type must be chosen before its fields appear. The
 * submit handler reads values from the visible widgets and from addFollowUpRequest together.
 */
@Route(path = "/customer/writeFollow")
public class CustomerWriteFollowUpFragment extends BaseFragment {
    /**
     * Filled from the arguments in initData. It must parse as a long, because it goes through
     * Long.valueOf when requirements load and again on submit; any other text throws
     * NumberFormatException.
     */
    private String customerId = "-1";
    private String company = "";
    private long resumeTimeMillis;
    /**
     * Maps each follow-up type key from the server's option list to the label shown in the type
     * picker. A key with no entry gives a null title.
     */
    private static Map<String, String> FOLLOW_TYPE_NAMES = new HashMap<>(6);
    private Integer userRole;
    /**
     * Request that every listener and event handler writes into. It is created once in initData
     * and never replaced, so resetFollowViews clears its fields one by one.
     */
    private ReqAddFollowUp addFollowUpRequest;
    /**
     * Type keys allowed for the current requirement, taken from the comma-separated value in
     * refreshNeedsType. It stays null until a match is found, and while it is null the type picker
     * does nothing.
     */
    private String[] followTypeOptions;
    /**
     * Id of the applied requirement, sent as needsId on submit. It stays -1 until fillRequirement
     * runs.
     */
    private Long needsId = -1L;
    /**
     * Created only when more than one requirement loads. While it is null, tapping the requirement
     * selector does nothing.
     */
    private SelectRequirementDialog requirementDialog;
    /**
     * Type of the applied requirement. Value 4 switches the form to the multi-picture grid and
     * shows the customer-classify row.
     */
    private Integer needsType;
     /**
      * Request code given to the picture grid so it can start its image picker.
      */
     public static final int REQUEST_CODE = 123;
     static {
        FOLLOW_TYPE_NAMES.put("0", "普通跟进");
        FOLLOW_TYPE_NAMES.put("1", "带看跟进");
        FOLLOW_TYPE_NAMES.put("2", "谈判跟进");
        FOLLOW_TYPE_NAMES.put("3", "客户拜访");
        FOLLOW_TYPE_NAMES.put("4", "客户带看");
        FOLLOW_TYPE_NAMES.put("5", "三方约谈");
        FOLLOW_TYPE_NAMES.put("6", "三方协议");
    }

    private CommonSelectLayout followNeedLayout;
    private LinearLayout followTypeLayout;
    private CommonMultiSelectLayout emergencyLevelLayout;
    private CommonMultiSelectLayout customerClassifyLayout;
    private CommonSelectLayout followTypeSelectLayout;
    private LinearLayout followInfoLayout;
    private LinearLayout imageLayout;
    private CommonSelectLayout followTimeLayout;
    private CommonSelectLayout followEstateLayout;
    private CommonSelectLayout helpTakeLayout;
    private CommonSelectLayout followProjectLayout;
    private CommonInputLayout visitCompanyLayout;
    private CommonInputLayout fileSerialLayout;

    private CommonRemarkLayout remarkLayout;

    private TextView uploadTitleView;
    private UploadFileRecognitionView uploadRecognitionView;
    private UpLoadPicGridView picGridView;
    private TextView submitView;
    private View uploadStarView;

    /**
     * Houses chosen on the property picker screen. The list is sent back to that screen on the
     * next visit so the choice can be kept, and it is cleared whenever the follow-up type is
     * reset.
     */
    private ArrayList<ResFollowHouseList.ListBean> selectedHouses = new ArrayList<>();
    private ResRequirementListBean requirement;
    private List<ResRequirementListBean> requirements = new ArrayList<>();
    /**
     * Rent-or-buy value of the applied requirement, passed to the property picker. It is put with
     * putInt, so it must be set before the property row is tapped.
     */
    private Integer rentalType;
    /**
     * Key of the chosen follow-up type. It is set only from the type picker and is cleared only
     * when the type view is refreshed.
     */
    private String followType;
    /**
     * Company of the applied requirement, copied into the visit-company input when type "3" is
     * chosen.
     */
    private String requirementCompany;
    private TimeSelector timeSelector;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_write_follow_up;
    }

    @Override
    protected void initViews() {
        followNeedLayout = findView(R.id.csl_follow_need);
        followTypeLayout = findView(R.id.ll_follow_type);
        emergencyLevelLayout = findView(R.id.cmsl_emergency_level);
        customerClassifyLayout = findView(R.id.cmsl_follow_customer_classify);
        followTypeSelectLayout = findView(R.id.csl_follow_type);
        followInfoLayout = findView(R.id.ll_follow_info);

        imageLayout = findView(R.id.ll_follow_image);
        followTimeLayout = findView(R.id.csl_follow_time);
        followEstateLayout = findView(R.id.csl_follow_estate);
        helpTakeLayout = findView(R.id.csl_help_take);
        followProjectLayout = findView(R.id.csl_follow_project);
        visitCompanyLayout = findView(R.id.cil_visit_company);
        fileSerialLayout = findView(R.id.cil_file_serial_number);
        remarkLayout = findView(R.id.crl_remark);

        uploadStarView = findView(R.id.tv_upload_star);
        uploadTitleView = findView(R.id.tv_upload_title);
        uploadRecognitionView = findView(R.id.ufrv_pic);
        uploadRecognitionView.setFragment(this);
        picGridView = findView(R.id.upgv_pic);
        submitView = findView(R.id.tv_submit);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        setTitleText("写跟进");
        // The customer id is read under either the "id" or the "customer_id" argument name. The
        // company comes only from "company" and is passed on when a new demand is added.
        customerId = getStringArgument("id", "customer_id");
        company = getArguments().getString("company");
        userRole = UserUtils.getUserRole(context);
        addFollowUpRequest = new ReqAddFollowUp();

        followNeedLayout.setSelectTextHint("请选择跟进需求");
        followNeedLayout.addDefaultBottomDivider();
        // Starts the async load at once. Nothing below waits for it, so the requirement-dependent
        // rows stay unset until the callback fills them.
        loadRequirements(Long.valueOf(customerId));

        emergencyLevelLayout.setDatas(DemandOptions.getEmergencyOptions());
        emergencyLevelLayout.addBottomDivider();

        // Lets a second tap clear the customer classification. The listener then sends null for
        // it.
        customerClassifyLayout.getMultiRadioView().setCancelAble(true);
        customerClassifyLayout.setDatas(DemandOptions.getCustomerClassifyOptions());
        customerClassifyLayout.addBottomDivider();

        followTypeSelectLayout.setSelectTextHint("请选择跟进类型");
        followTimeLayout.addDefaultBottomDivider();
        followEstateLayout.getSelectView().setSingleLine();
        followEstateLayout.getSelectView().setEllipsize(TextUtils.TruncateAt.END);

        helpTakeLayout.getSelectView().setSingleLine();
        followProjectLayout.setSelectTextHint("请选择带看项目");
        visitCompanyLayout.setInputTextHint("请填写企业名称");
        visitCompanyLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        fileSerialLayout.setInputTextHint("自动识别");
        // The serial field takes only ASCII letters and digits, at most 50 characters. It is
        // read-only, so only file recognition fills it.
        fileSerialLayout.getInputView().setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        fileSerialLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        fileSerialLayout.setInputEditable(false);
        followEstateLayout.addDefaultBottomDivider();
        helpTakeLayout.addDefaultBottomDivider();
        followProjectLayout.addDefaultBottomDivider();
        visitCompanyLayout.addBottomDivider();
        fileSerialLayout.addBottomDivider();

        uploadRecognitionView.setBackgroundColor(ContextCompat.getColor(context, R.color.tab_background));
        picGridView.setBackgroundColor(ContextCompat.getColor(context, R.color.tab_background));
        // Requests at most three pictures, with no reordering by drag and with changes allowed.
        // The grid is shown only for requirement type 4.
        picGridView.setFragment(this, REQUEST_CODE);
        picGridView.setMaxSize(3);
        picGridView.setIsCanDrag(false);
        picGridView.setAbleChange(true);
    }

    @Override
    protected void initListeners() {
        // Opens the add-demand flow for the same customer. When a CustomerAddSuccessEvent comes
        // back, the requirement list is reloaded.
        setRightText("添加需求", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("company", company);
                bundle.putString("customer_id", String.valueOf(customerId));
                startFragment(DemandTypeFragment.class, bundle);
            }
        });

        // Opens the requirement chooser when there is one. With zero or one requirement the dialog
        // is never built, so the tap is ignored.
        followNeedLayout.setOnSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                if (requirementDialog == null) {
                    return;
                }
                // The dialog height is two thirds of the physical screen height in integer maths;
                // for example, 1920 px gives 1280 px.
                int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
                requirementDialog.setDialogHeight(screenHeight * 2 / 3)
                        .setDialogGravity(Gravity.BOTTOM)
                        .showDialog();
            }
        });

        // Stores the index of the chosen emergency level. On submit, a null or negative value is
        // refused.
        emergencyLevelLayout.getMultiRadioView().setOnSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int which) {
                addFollowUpRequest.setEmergency(which);
            }
        });

        // Classification is optional: a selected item stores its index, and a deselected one
        // clears the field.
        customerClassifyLayout.getMultiRadioView().setOnSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int which) {
                if (item.isSelected()) {
                    addFollowUpRequest.setCustomerClassify(which);
                } else {
                    addFollowUpRequest.setCustomerClassify(null);
                }
            }
        });

        followTypeSelectLayout.setOnSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // The items are built in the same order as followTypeOptions, so the clicked
                // position indexes both arrays directly.
                if (followTypeOptions != null) {
                    List<ActionSheetItem> items = new ArrayList<>();
                    for (String type : followTypeOptions) {
                        items.add(new ActionSheetItem(FOLLOW_TYPE_NAMES.get(type)));
                    }

                    // The dialog is shown with no title and no layout animation.
                    final ActionSheetDialog dialog = new ActionSheetDialog(context, items, null);
                    dialog.setTitleShow(false).setLayoutAnimation((LayoutAnimationController) null).show();
                    dialog.setOnItemClickListener(new ItemClickListener() {
                        @Override
                        public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
                            followTypeSelectLayout.setSelectContent(items.get(position).getTitle());
                            // Setting the type makes the details section visible.
                            // updateFollowTypeViews then resets every type-specific field before
                            // it sets up the new type.
                            followType = followTypeOptions[position];
                            followInfoLayout.setVisibility(View.VISIBLE);
                            updateFollowTypeViews();
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        followTimeLayout.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // The picker style is BEFORE and the mode shows year, month and day. The request's
                // follow date holds the raw picked timestamp. Only the text shown is formatted.
                timeSelector = new TimeSelector(getContext(), new TimeSelector.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(long timestamp) {
                        String nowTime = TimeUtils.formatDate(timestamp);
                        // A timestamp that formats to empty text is ignored, so the earlier date
                        // stays in both the view and the request.
                        if (!TextUtils.isEmpty(nowTime)) {
                            followTimeLayout.getSelectView().setText(nowTime);
                            addFollowUpRequest.setFollowDate(timestamp);
                        }
                    }
                }, TimeSelector.STYLE.BEFORE);

                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.setIsLoop(true);
                timeSelector.show();
            }
        });

        // Opens the property picker with the rent type and the houses chosen so far. The result
        // comes back as a SelectEstateEvent.
        followEstateLayout.setOnSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                Bundle bundle = new Bundle();
                // The argument key is spelled "cusotmer", and the picker reads it under that exact
                // spelling.
                bundle.putInt("cusotmer_demand_rent_type", rentalType);
                bundle.putParcelableArrayList("select_estate", selectedHouses);
                startRoute(getActivity(), "/SelectEstateFragment/SelectEstateFragment", bundle);
            }
        });

        // Opens the agent picker for this customer. The referrer arguments and the current
        // requirement are passed on. The result comes back as a SelectHelpTakeUserEvent.
        helpTakeLayout.setOnSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("customer_id", customerId);
                bundle.putString("referUserId", getArguments().getString("referUserId"));
                bundle.putString("referrerId", getArguments().getString("referrerId"));
                if (requirement != null) {
                    bundle.putSerializable("requirement", requirement);
                }

                // Passes the agent chosen so far, which may be null, so the picker can show the
                // current choice.
                bundle.putSerializable("customer_help_take_user", addFollowUpRequest.getUserSimple());
                startFragment(HelpTakeCustomerFragment.class, bundle);
            }
        });

        // Opens the project picker with type 1. The chosen project comes back as a
        // SelectProjectEvent.
        followProjectLayout.setOnSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                startFragment(SelectCollaborativeIndustryProjectFragment.class, bundle);
            }
        });

        // Handles the single recognised document used by non-type-4 requirements. Each selection
        // replaces the attachments with one entry, and the business type depends on the follow-up
        // type.
        uploadRecognitionView.setOnUploadFileStateChangeListener(new UploadFileRecognitionView
                .OnUploadFileStateChangeListener() {
            @Override
            public void onFileSelected(UploadFileRecognitionView.FileInfo fileInfo) {
                // The file needs both an upload URL and a recognised code. If either is missing, a
                // toast is shown and the request is left unchanged.
                if (fileInfo != null && !TextUtils.isEmpty(fileInfo.getUrl())
                        && !TextUtils.isEmpty(fileInfo.getLegalFileCode2())) {
                    AttachmentListBean attachment = new AttachmentListBean(fileInfo.getUrl());
                    // For the two document types, "1" and "2", the recognised code becomes the
                    // negotiation code and also fills the read-only serial field. The submit
                    // handler later reads it back from that field.
                    if (TextUtils.equals(followType, "1")) {
                        attachment.setBusinessType(21);
                        addFollowUpRequest.setNegotiationCode(fileInfo.getLegalFileCode2());
                        fileSerialLayout.setInputText(fileInfo.getLegalFileCode2());
                    } else if (TextUtils.equals(followType, "2")) {
                        attachment.setBusinessType(22);
                        addFollowUpRequest.setNegotiationCode(fileInfo.getLegalFileCode2());
                        fileSerialLayout.setInputText(fileInfo.getLegalFileCode2());
                    } else {
                        attachment.setBusinessType(20);
                    }
                    ArrayList<AttachmentListBean> attachments = new ArrayList<>();
                    attachments.add(attachment);
                    addFollowUpRequest.setAttachments(attachments);
                } else {
                    ToastUtils.showShort("上传参数错误");
                }
            }

            // Clearing the upload drops the attachment and the code from both the request and the
            // serial field, so a later submit must upload again.
            @Override
            public void onReset() {
                addFollowUpRequest.setNegotiationCode(null);
                addFollowUpRequest.setAttachments(null);
                fileSerialLayout.setInputText("");
            }
        });

        // Checks run in form order and stop at the first failure, showing a toast. After that the
        // request is finished and posted.
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The requirement selector shows text only after fillRequirement, so this check
                // means a requirement has been applied.
                if (TextUtils.isEmpty(followNeedLayout.getSelectContent())) {
                    ToastUtils.showShort("请选择跟进需求");
                    return;
                }

                // Emergency is stored as a selection index, so zero is valid. A null value means
                // nothing is chosen, for example right after fillRequirement clears it.
                if (addFollowUpRequest.getEmergency() == null || addFollowUpRequest.getEmergency() < 0) {
                    ToastUtils.showShort("请选择紧急程度");
                    return;
                }

                if (TextUtils.isEmpty(followTypeSelectLayout.getSelectContent())) {
                    ToastUtils.showShort("请选择跟进类型");
                    return;
                }

                // A hidden row is skipped. Each shown row is required, and its own hint text is
                // the error message.
                if ((followTimeLayout.getVisibility() == View.VISIBLE)
                        && (TextUtils.isEmpty(followTimeLayout.getSelectContent()))) {
                    ToastUtils.showShort(followTimeLayout.getSelectView().getHint().toString().trim());
                    return;
                }

                if ((followEstateLayout.getVisibility() == View.VISIBLE)
                        && (TextUtils.isEmpty(followEstateLayout.getSelectContent()))) {
                    ToastUtils.showShort(followEstateLayout.getSelectView().getHint().toString().trim());
                    return;
                }

                if ((followProjectLayout.getVisibility() == View.VISIBLE)
                        && (TextUtils.isEmpty(followProjectLayout.getSelectContent()))) {
                    ToastUtils.showShort("请选择带看项目");
                    return;
                }

                if ((visitCompanyLayout.getVisibility() == View.VISIBLE)
                        && (TextUtils.isEmpty(visitCompanyLayout.getInputText()))) {
                    ToastUtils.showShort("请填写企业名称");
                    return;
                }

                // Only the lower bound is checked here: text of 0 to 4 characters is refused. For
                // example, "good" (4 characters) fails and "great" (5 characters) passes.
                if (TextUtils.isEmpty(remarkLayout.getRemarkText()) || remarkLayout.getRemarkText().length() < 5) {
                    ToastUtils.showShort("请完善5-300字的跟进内容");
                    return;
                }

                // For requirement type 4, the pictures in the grid replace any attachments. If the
                // grid is empty, the attachments are left as resetFollowViews set them, which is
                // null.
                if (needsType == 4) {
                    List<ImageItem> imagePaths = picGridView.getPic();
                    // Each picture gets business type 21, 22 or 20 by follow-up type, the same
                    // mapping the recognition upload uses.
                    if (imagePaths.size() > 0) {
                        ArrayList<AttachmentListBean> attachments = new ArrayList<>();
                        for (ImageItem imagePath : imagePaths) {
                            AttachmentListBean attachment = new AttachmentListBean(imagePath.getImagePath());
                            if (TextUtils.equals(followType, "1")) {
                                attachment.setBusinessType(21);
                            } else if (TextUtils.equals(followType, "2")) {
                                attachment.setBusinessType(22);
                            } else {
                                attachment.setBusinessType(20);
                            }
                            attachments.add(attachment);
                        }
                        addFollowUpRequest.setAttachments(attachments);
                    }
                }

                // An upload is needed only when the image section and its required marker are both
                // shown. updateFollowTypeViews shows the marker only for types "1" and "2", so an
                // empty attachment list is refused only for those types.
                if ((imageLayout.getVisibility() == View.VISIBLE)
                        && (uploadStarView.getVisibility() == View.VISIBLE)
                        && (addFollowUpRequest.getAttachments() == null
                        || addFollowUpRequest.getAttachments().size() <= 0)) {
                    ToastUtils.showShort("请上传" + uploadTitleView.getText().toString().trim());
                    return;
                }

                // Ids and the type are written only now, not when they are chosen. An empty
                // company input is sent as null.
                addFollowUpRequest.setCustomerId(Long.valueOf(customerId));
                addFollowUpRequest.setNeedsId(needsId);
                addFollowUpRequest.setType(followType);
                addFollowUpRequest.setVisitCompany(TextUtils.isEmpty(visitCompanyLayout.getInputText()) ? null
                        : visitCompanyLayout.getInputText());
                // Overwrites the code stored by recognition with the serial field text, so the
                // field is the one source. An empty field sends null.
                addFollowUpRequest.setNegotiationCode(TextUtils.isEmpty(fileSerialLayout.getInputText()) ? null
                        : fileSerialLayout.getInputText());
                addFollowUpRequest.setContent(remarkLayout.getRemarkText());

                Logger.printJson(new Gson().toJson(addFollowUpRequest));

                // Posting uses the HttpCallback built with this context.
                RequestSender.addFollowUp(addFollowUpRequest, new HttpCallback<Data>(context) {
                    @Override
                    public void onSuccess(Response<Bean<Data>> response) {
                        // On success a CloseEvent is posted and the host activity finished. A
                        // server rejection shows its message and keeps the form for another try.
                        if (response.body().isSuccess()) {
                            EventBus.getDefault().post(new CloseEvent());
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else {
                            ToastUtils.showShort(response.body().getMsg());
                        }
                    }

                    // Transport failures are only logged. The form stays as filled in, with no
                    // toast.
                    @Override
                    public void onFailure(NonoException e) {
                        Logger.log((Object) e.getDisplayMessage());
                    }
                });
            }
        });
    }

    /**
     * Shows the rows that belong to followType and sets their titles, hints and defaults. It
     * always resets first, so nothing entered for an earlier type is kept.
     */
    private void updateFollowTypeViews() {
        resetFollowViews();
        // A null type leaves every type-specific row hidden after the reset.
        if (followType == null) {
            return;
        }
        switch (followType) {
            case "0":
                remarkLayout.setRemarkHint("请填写跟进情况、遇到的问题、客户反馈...");
                break;
            // A viewing follow-up (type "1") needs the time, property, serial, agent and a
            // required document upload.
            case "1":
                followTimeLayout.setVisibility(View.VISIBLE);
                followTimeLayout.setTitle("带看时间");
                followTimeLayout.setSelectTextHint("请选择带看时间");
                // The viewing time defaults to now in both the view and the request, so the time
                // check passes unless the user clears it.
                long currentTime = System.currentTimeMillis();
                String nowTime = TimeUtils.formatDate(currentTime);
                addFollowUpRequest.setFollowDate(currentTime);
                followTimeLayout.setSelectContent(nowTime);

                followEstateLayout.setVisibility(View.VISIBLE);
                followEstateLayout.setTitle("带看盘源");
                followEstateLayout.setSelectTextHint("请选择带看盘源");
                fileSerialLayout.setVisibility(View.VISIBLE);
                fileSerialLayout.setTitle("看楼书编号");
                helpTakeLayout.setVisibility(View.VISIBLE);
                helpTakeLayout.setSelectTextHint("请选择本次一起带看的经纪人");

                imageLayout.setVisibility(View.VISIBLE);
                remarkLayout.setRemarkHint("请填写跟进情况、遇到的问题、客户反馈...");
                uploadStarView.setVisibility(View.VISIBLE);
                uploadTitleView.setText("看楼书");
                // For requirement type 4 the recognition view is hidden, so its upload type is set
                // only for the other requirement types. The value depends on whether a non-zero
                // user role is present.
                if (needsType != 4) {
                    uploadRecognitionView.setUploadType(userRole != null && userRole != 0 ? 8 : 2);
                }
                break;
            // A negotiation follow-up (type "2") is like type "1" without the agent row. It also
            // sets no default time, so a time must be picked.
            case "2":
                followTimeLayout.setVisibility(View.VISIBLE);
                followTimeLayout.setTitle("谈判时间");
                followTimeLayout.setSelectTextHint("请选择谈判时间");

                followEstateLayout.setVisibility(View.VISIBLE);
                followEstateLayout.setTitle("选择盘源");
                followEstateLayout.setSelectTextHint("请选择盘源");
                fileSerialLayout.setVisibility(View.VISIBLE);
                fileSerialLayout.setTitle("谈判对比表编号");

                imageLayout.setVisibility(View.VISIBLE);
                remarkLayout.setRemarkHint("请填写跟进情况、遇到的问题、客户反馈...");
                uploadStarView.setVisibility(View.VISIBLE);
                uploadTitleView.setText("对比表");

                if (needsType != 4) {
                    uploadRecognitionView.setUploadType(userRole != null && userRole != 0 ? 9 : 3);
                }
                break;
            // A visit follow-up (type "3") shows the time and company. The company is prefilled
            // from the requirement, and the upload here is optional.
            case "3":
                followTimeLayout.setVisibility(View.VISIBLE);
                followTimeLayout.setTitle("拜访时间");
                followTimeLayout.setSelectTextHint("请选择拜访时间");
                visitCompanyLayout.setVisibility(View.VISIBLE);
                // requirementCompany may be null; then the input stays empty and the submit check
                // asks for a company name.
                visitCompanyLayout.setInputText(requirementCompany);

                imageLayout.setVisibility(View.VISIBLE);
                remarkLayout.setRemarkHint("请填写企业生产情况（设备，技术）、项目真实情况");
                uploadTitleView.setText("图片");
                uploadStarView.setVisibility(View.GONE);
                break;
            // Type "4" needs a time and a project. Pictures are optional.
            case "4":
                followTimeLayout.setVisibility(View.VISIBLE);
                followTimeLayout.setTitle("带看时间");
                followTimeLayout.setSelectTextHint("请选择带看时间");
                followProjectLayout.setVisibility(View.VISIBLE);

                imageLayout.setVisibility(View.VISIBLE);
                remarkLayout.setRemarkHint("请填写区域真实情况，客户意向");
                uploadTitleView.setText("图片");
                uploadStarView.setVisibility(View.GONE);
                break;
            // Types "5" and "6" need only the remark text. Pictures are optional.
            case "5":
            case "6":
                imageLayout.setVisibility(View.VISIBLE);
                remarkLayout.setRemarkHint("请输入跟进内容");
                uploadTitleView.setText("图片");
                uploadStarView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Hides and empties every type-dependent row and clears the matching fields in the request.
     * Emergency, classification, customer and requirement ids stay as they are.
     */
    private void resetFollowViews() {
        followTimeLayout.setVisibility(View.GONE);
        followTimeLayout.setSelectContent(null);
        followEstateLayout.setVisibility(View.GONE);
        followEstateLayout.setSelectContent(null);
        helpTakeLayout.setVisibility(View.GONE);
        helpTakeLayout.setSelectContent(null);
        followProjectLayout.setVisibility(View.GONE);
        followProjectLayout.setSelectContent(null);
        visitCompanyLayout.setVisibility(View.GONE);
        visitCompanyLayout.setInputText(null);
        fileSerialLayout.setVisibility(View.GONE);
        fileSerialLayout.setInputText(null);
        uploadStarView.setVisibility(View.GONE);
        imageLayout.setVisibility(View.GONE);
        // The remark is cleared too, so changing the type drops any typed content.
        remarkLayout.setRemarkText(null);
        uploadRecognitionView.reset();
        picGridView.reset();

        // Chosen houses are cleared so the next visit to the property picker starts with nothing
        // chosen.
        selectedHouses.clear();
        addFollowUpRequest.setFollowDate(null);
        addFollowUpRequest.setUserSimple(null);
        addFollowUpRequest.setProjectId(null);
        addFollowUpRequest.setHouseIdList(null);
        addFollowUpRequest.setNegotiationCode(null);
        addFollowUpRequest.setContent(null);
        addFollowUpRequest.setAttachments(null);
    }

    /**
     * Records when the screen became visible, for the duration reported in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumeTimeMillis = System.currentTimeMillis();
    }

    /**
     * Reports, in milliseconds, how long the screen was shown. For example, a resume at 1000 and a
     * pause at 61000 report 60000.
     */
    @Override
    public void onPause() {
        super.onPause();

        HashMap params = new HashMap<>();
        params.put("duration", System.currentTimeMillis() - resumeTimeMillis);
        analytics.onEvent(context, "Access_Customermanagement_Customerdetails_Duration_ofrecordingcustomerstatus", params);
    }

    /**
     * Takes results from the picker screens opened above, plus the demand-added event, and applies
     * them to the views and the request.
     */
    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Replaces the chosen houses with the event's list. Their ids go into the request, and
        // their titles are joined with "、" for display.
        if (event instanceof SelectEstateEvent) {  // 选择盘源
            SelectEstateEvent selectedHousesEvent = (SelectEstateEvent) event;
            selectedHouses.clear();
            List<String> houseIdList = new ArrayList<>();
            selectedHouses.addAll(selectedHousesEvent.getHouses());
            StringBuilder selectedHouseTitles = new StringBuilder();
            for (ResFollowHouseList.ListBean selectedHouse : selectedHouses) {
                houseIdList.add(selectedHouse.getId());
                selectedHouseTitles.append(selectedHouse.getHouseTitle()).append("、");
            }
            if (!TextUtils.isEmpty(selectedHouseTitles.toString())) {
                // The trailing separator is cut off; for example, houses A and B give "A、B". With
                // no houses, the display is cleared but the request's id list is left alone.
                followEstateLayout.setSelectContent(selectedHouseTitles.toString().substring(0,selectedHouseTitles.toString().length()-1));
                addFollowUpRequest.setHouseIdList(houseIdList);
            } else {
                followEstateLayout.setSelectContent(null);
            }

        } else if (event instanceof SelectHelpTakeUserEvent) {  // 选择经纪人
            SelectHelpTakeUserEvent selectUserEvent = (SelectHelpTakeUserEvent) event;
            // An agent counts only if it is present and marked selected. It is shown as office
            // name, a hyphen, then user name. Anything else clears both the display and the
            // request field.
            if (selectUserEvent.getUser() != null && selectUserEvent.getUser().isSelect()) {
                addFollowUpRequest.setUserSimple(selectUserEvent.getUser());
                String selectUserTitle = selectUserEvent.getUser().getOfficeName() + "-" + selectUserEvent.getUser().getUserName();
                helpTakeLayout.setSelectContent(selectUserTitle);
            } else {
                helpTakeLayout.setSelectContent(null);
                addFollowUpRequest.setUserSimple(null);
            }

        } else if (event instanceof SelectProjectEvent) {  // 选择跟进项目
            // Stores the project id and shows the project name, with no other checks.
            SelectProjectEvent selectProjectEvent = (SelectProjectEvent) event;
            String projectTitle = selectProjectEvent.getProjectName();
            followProjectLayout.setSelectContent(projectTitle);
            addFollowUpRequest.setProjectId(selectProjectEvent.getProjectId());
        }else if(event instanceof CustomerAddSuccessEvent){
            loadRequirements(Long.valueOf(customerId));
        }
    }

    /**
     * Applies one requirement: it copies the id, type, rent type and company into fields. It then
     * shows the summary text, preselects the requirement's emergency and classification, and
     * refreshes the follow-up type choices.
     */
    private void fillRequirement(ResRequirementListBean requirementListBean) {
        this.requirement = requirementListBean;
        needsId = requirementListBean.getId();
        needsType = requirementListBean.getType();
        rentalType = requirementListBean.getRental();
        requirementCompany = requirementListBean.getCompany();

        followNeedLayout.setSelectContent(buildRequirementText(requirementListBean));
        // The old selections and request values are cleared before the requirement's own values
        // are applied, so a requirement with none leaves both rows empty.
        emergencyLevelLayout.getMultiRadioView().clearSelection();
        addFollowUpRequest.setEmergency(null);
        if (requirementListBean.getEmergency() != null) {
            emergencyLevelLayout.selectItem(requirementListBean.getEmergency());
        }
        customerClassifyLayout.getMultiRadioView().clearSelection();
        addFollowUpRequest.setCustomerClassify(null);
        if (requirementListBean.getCustomerClassify() != null) {
            customerClassifyLayout.selectItem(requirementListBean.getCustomerClassify());
        }

        // Must run after needsType is set, since the widgets and type list depend on it.
        refreshNeedsType();
    }

    /**
     * Rebuilds the form for the current requirement type. It clears the chosen follow-up type and
     * all its fields, then sets which upload widget to use and which type keys are allowed.
     */
    private void refreshNeedsType() {
        // Before any requirement is applied, nothing changes and the type section stays as it was.
        if (needsType == null) {
            return;
        }

        if (followTypeLayout.getVisibility() == View.GONE) {
            followTypeLayout.setVisibility(View.VISIBLE);
        }
        followTypeSelectLayout.setSelectContent(null);
        followInfoLayout.setVisibility(View.GONE);
        // Follow-up type data from another requirement is dropped, so a switch of requirement
        // always starts from a clean form.
        resetFollowViews();

        // Type 4 uses the picture grid and shows classification. All other types use the
        // recognition upload and hide classification.
        if (needsType == 4) {
            emergencyLevelLayout.setVisibility(View.VISIBLE);
            customerClassifyLayout.setVisibility(View.VISIBLE);
            picGridView.setVisibility(View.VISIBLE);
            uploadRecognitionView.setVisibility(View.GONE);
        } else {
            emergencyLevelLayout.setVisibility(View.VISIBLE);
            customerClassifyLayout.setVisibility(View.GONE);
            picGridView.setVisibility(View.GONE);
            uploadRecognitionView.setVisibility(View.VISIBLE);
        }

        // The allowed type keys come from the stored needs options, under the entry whose key
        // equals needsType.
        List<ResCustomerNeedsOptions.Item> needsFollowTypes = UserUtils.getCustomerNeedsOptions(context).getNeedsFollowTypes();
        String followTypeNames = null;
        if (needsFollowTypes != null) {
            for (int i = 0; i < needsFollowTypes.size(); i++) {
                ResCustomerNeedsOptions.Item item = needsFollowTypes.get(i);
                // The loop stops at the first match. If nothing matches, followTypeNames stays
                // null.
                if (item.getKey() == needsType) {
                    followTypeNames = item.getValue();
                    break;
                }
            }
        }
        // A value such as "0,1,2" becomes the keys "0", "1" and "2". An empty value or a missing
        // entry keeps the previous followTypeOptions.
        if (!TextUtils.isEmpty(followTypeNames) && followTypeNames.split(",").length > 0) {
            followTypeOptions = followTypeNames.split(",");
        }
    }

    /**
     * Fetches the customer's requirements and chooses how to apply them. With more than one, the
     * chooser dialog is built. With exactly one, it is applied at once. With none, nothing
     * changes.
     */
    private void loadRequirements(long customerId) {
        RequestSender.getRequirementList(new ReqRequirementList(customerId), new HttpCallback<ArrayList<ResRequirementListBean>>() {
            @Override
            public void onSuccess(Response<Bean<ArrayList<ResRequirementListBean>>> response) {
                if (response.body().isSuccess()) {
                    // The local list is replaced as a whole, so a reload after a new demand does
                    // not duplicate entries.
                    if (response.body().getData() != null && response.body().getData().size() >= 0) {
                        requirements.clear();
                        requirements.addAll(response.body().getData());
                        // With several requirements none is applied yet; the user must open the
                        // selector and pick one.
                        if (requirements.size() > 1) {
                            showRequirementDialog();
                        } else if (requirements.size() == 1) {
                            fillRequirement(requirements.get(0));
                        }

                    }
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
     * Builds the chooser, replacing any earlier one, but does not show it. The selector's click
     * handler shows it. Picking a requirement applies it and closes the dialog.
     */
    private void showRequirementDialog() {
        requirementDialog = new SelectRequirementDialog(context);
        requirementDialog.setRequirements(requirements);
        // The list passed in is the shared requirements field, which later loads clear and refill.
        requirementDialog.setOnRequirementSelectListener(new SelectRequirementDialog.OnRequirementSelectListener() {
            @Override
            public void onSelect(ResRequirementListBean requirementListBean) {
                fillRequirement(requirementListBean);
                requirementDialog.dismissDialog();
            }
        });
    }

    /**
     * Builds the summary text for a requirement: a type prefix, then rent or buy, then "-" and the
     * area text if there is any. A null requirement gives the no-data text.
     */
    private String buildRequirementText(ResRequirementListBean requirement) {
        String text;
        if (requirement == null) {
            text = "暂无数据";
        } else {
            StringBuilder builder = new StringBuilder();
            // Types 0 to 3 add a prefix ending in "-". Type 4 has no hyphen, and unknown types add
            // nothing.
            switch (requirement.getType()) {
                case 0:   // 厂房
                    builder.append("厂房-");
                    break;
                case 1:     // 写字楼
                    builder.append("写字楼-");
                    break;
                case 2:     // 土地
                    builder.append("土地-");
                    break;
                case 3:   // 住宅、商铺、公寓、其他
                    builder.append("住宅/商铺/公寓/其他-");
                    break;
                // For example, type 4 with rental 0 gives "协同产业招商求租", with no separator.
                case 4:   // 协同产业招商
                    builder.append("协同产业招商");
                    break;
                default:
                    break;
            }

            // Rental 0 adds "求租" and 1 adds "求购". Any other value adds nothing, so type 1 with
            // rental 2 gives just "写字楼-".
            if (requirement.getRental() == 0) {  //租赁
                builder.append("求租");
            } else if (1 == requirement.getRental()) { //求购
                builder.append("求购");
            }

            // For example, type 1, rental 0 and area text "100-200" give "写字楼-求租-100-200".
            if (!StringUtils.isEmpty(requirement.getAreaStr())) {
                builder.append("-").append(requirement.getAreaStr());
            }
            text = builder.toString();
        }
        return text;
    }
}
