/*
 * Drives a form screen that either records a new customer or edits an existing one, depending on
 * whether a customer id arrives in the arguments. initViews binds the widgets, initData sets input
 * limits and picks the mode, and loadData fills the form from the server detail, from plain lead
 * arguments or from a serialized distribution record, then snapshots it so the back button can
 * tell whether anything changed. Picker screens report back through EventBus events handled in
 * onEventMainThread, which update customerRequest, channel and the industry ids that submit later
 * merges into the request. A business-card branch chains camera or album capture, a worker-thread
 * md5 check and upload, the handler's upload messages and an OCR call that refills the form, while
 * entered or imported phone numbers are checked against invalid customers.
 */
package com.quanotor.customer.function.addcustomer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.quanotor.customer.R;
import com.quanotor.customer.function.addcustomer.industry.CustomerIndusTryFragment;
import com.quanotor.customer.function.customerdemand.DemandTypeFragment;
import com.quanotor.customer.function.customerdetail.CustomerDetailsFragment;
import com.quanotor.module_base.base.BundleBuilder;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.module_base.utils.IdCardValidator;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.activity.BaseActivity;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.base.fragment.ImagePagerFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.CustomerContract;
import com.quanotor.partner.common_lib.CustomerDetail;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqCustomerDemand;
import com.quanotor.partner.common_lib.ReqCustomerDetail;
import com.quanotor.partner.common_lib.ReqInvalidCustomer;
import com.quanotor.partner.common_lib.ReqMd5;
import com.quanotor.partner.common_lib.ReqOcr;
import com.quanotor.partner.common_lib.ReqOcrSave;
import com.quanotor.partner.common_lib.ReqSaveCustomer;
import com.quanotor.partner.common_lib.ReqUpdateCustomerStatus;
import com.quanotor.partner.common_lib.ResCustomerNeedsOptions;
import com.quanotor.partner.common_lib.ResHandleDistributions;
import com.quanotor.partner.common_lib.ResInvalidCustomer;
import com.quanotor.partner.common_lib.ResOcr;
import com.quanotor.partner.common_lib.ResUpdateCustomerStatus;
import com.quanotor.partner.common_lib.ResultMd5;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.common_lib.UriBean;
import com.quanotor.partner.data.IndustryDataManager;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.ConfirmDialog2;
import com.quanotor.partner.dialog.LoadingDialog;
import com.quanotor.partner.dialog.listener.DialogAction;
import com.quanotor.partner.dialog.listener.ItemClickListener;
import com.quanotor.partner.event.CloseEvent;
import com.quanotor.partner.event.ContactSelectedEvent;
import com.quanotor.partner.event.CustomerAddSuccessEvent;
import com.quanotor.partner.event.CustomerIndustryEvent;
import com.quanotor.partner.event.CustomerIndustryInputEvent;
import com.quanotor.partner.event.CustomerIndustrySearchEvent;
import com.quanotor.partner.event.PhotoEvent;
import com.quanotor.partner.event.SelectItemEvent;
import com.quanotor.partner.general.SelectItemFragment;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.EstateApi;
import com.quanotor.partner.http.api.Md5Api;
import com.quanotor.partner.http.api.OcrApi;
import com.quanotor.partner.http.api.RequestSender;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.util.ImageLoader;
import com.quanotor.partner.util.ImageUploadHelper;
import com.quanotor.partner.util.UploadTask;
import com.quanotor.partner.utils.PhotoUploader;
import com.quanotor.partner.widget.InvalidCustomerDialog;
import com.quanotor.partner.widget.timeselector.util.StringUtils;
import com.quanotor.partnerui.utils.FormUtils;
import com.quanotor.partnerui.commonlayout.CommonGenderLayout;
import com.quanotor.partnerui.commonlayout.CommonInputLayout;
import com.quanotor.partnerui.commonlayout.CommonOcrBusinessCardLayout;
import com.quanotor.partnerui.commonlayout.CommonRemarkLayout;
import com.quanotor.partnerui.commonlayout.CommonSelectLayout;
import com.quanotor.partnerui.commonlayout.contact.ContactItem;
import com.quanotor.partnerui.commonlayout.contact.ContactLayout;
import com.quanotor.partnerui.commonlayout.contact.OnContactSizeChangeListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Registered under the router path "/customer/save". The screen's state lives partly in
 * customerRequest and partly in separate fields (channel, industry ids, customerDemand, contacts),
 * and the submit handler copies all of them into customerRequest just before sending it.
 */
@Route(path = "/customer/save")
public class AddCustomerFragment extends BaseFragment {
    // 相机权限请求
    public final static int CAMERA_PERMISSION_REQUEST_CODE = 123;
    // 通讯录权限请求
    private final static int CONTACTS_PERMISSION_REQUEST_CODE = 3445;
    /**
     * Holds the scan and rescan buttons and the card preview; showOcrResult switches it to its
     * result view once OCR succeeds.
     */
    private CommonOcrBusinessCardLayout businessCardLayout;
    private CommonInputLayout nameLayout;
    private CommonGenderLayout genderLayout;
    private CommonSelectLayout industryLayout;//行业
    private CommonSelectLayout sourceLayout;//来源
    private CommonSelectLayout demandLayout;//客户需求
    private CommonInputLayout companyLayout;//公司
    private CommonInputLayout companyAddressLayout;//公司地址
    private CommonInputLayout positionLayout;//职务
    private CommonInputLayout idCardLayout;//身份证
    private CommonInputLayout carNoLayout;//车牌号
    private CommonInputLayout emailLayout;//邮箱
    private CommonRemarkLayout remarkLayout;
    private ContactLayout contactLayout;
    private TextView moreButton;//更多内容按钮
    private View moreLayout;//更多布局
    private View submitButton;//提交按钮

    /**
     * A new instance is created for each upload, in the album callback or in onActivityResult, and
     * dismissed by the handler, by the md5-check failure or by the OCR callbacks.
     */
    private LoadingDialog loadingDialog;

    /**
     * Request body built up while the screen is open: sex, subChannel, industryNew, code, allocId,
     * inputType and cardImageUrl are set as they arrive, and the remaining fields are copied from
     * the widgets on submit.
     */
    private ReqSaveCustomer customerRequest;
    /**
     * These two ids and customerId go into ReqCustomerDetail when the edit-mode detail is fetched;
     * no other shown code reads them.
     */
    private String referUserId;
    private String referrerId;

    private String customerId;//客户ID
    /**
     * Request code for the camera intent, matched again in onActivityResult.
     */
    private final int photoRequestCode = 5202;//相机请求

    /**
     * -1 means no source is chosen. It can be set from the arguments, the distribution record, the
     * loaded detail or the source picker (tag 25), and a value of 0 locks the source picker.
     */
    private int channel = -1;  //客户来源
    /**
     * Rebuilt on every click of the source row so that the entry matching the current channel is
     * marked selected.
     */
    private ArrayList<SelectItem> customerSources;

    /**
     * The list given to contactLayout in initData. Code in this class clears and refills it in
     * place and then calls refreshRows; the field is never reassigned, so it stays the same list
     * the layout was given.
     */
    private List<ContactItem> contacts = new ArrayList<>();
    /**
     * Parent and child industry ids; 0 means none. Only industryChildId is sent, as the industry
     * value, on submit, while parentIndustryId is only passed back to the industry picker to
     * preselect it.
     */
    private int parentIndustryId;
    private int industryChildId;
    /**
     * Set by CustomerAddSuccessEvent from the demand screen; null until then, and passed back to
     * that screen so it can reopen with the earlier choice.
     */
    private ReqCustomerDemand customerDemand;
    /**
     * Stamped in onResume; onPause subtracts it to report how long the screen was visible.
     */
    private long startTime;
    /**
     * File path that the camera writes to; set just before the camera intent starts and read in
     * onActivityResult.
     */
    private String photoPath = null;


    /**
     * Rotated temporary copies of the latest album upload; message 1 deletes exactly these paths.
     */
    private ArrayList<String> uploadedPaths;
    /**
     * Every md5 computation appends its url entries here; nothing in this class reads the list
     * afterwards.
     */
    private List<ResultMd5.UrlListBean> uploadedUrls = new ArrayList<>();
    /**
     * Cleared and refilled with the md5 strings of the latest batch in uploadCardImages.
     */
    private List<String> uploadedMd5s = new ArrayList<>();
    /**
     * Created only after a successful md5 check; the timeout message cancels it.
     */
    private UploadTask uploadTask;
    /**
     * Form snapshot compared on back press. Add mode takes it at the end of loadData, edit mode
     * once the detail response has filled the form.
     */
    private String[] initialFormValues;
    /**
     * Position matters: collectValues and isUnchanged compare values index by index, so entries
     * must keep the same order between the snapshot and the check.
     */
    private View[] formViews;
    /**
     * A no-argument Handler uses the looper of the thread that creates the fragment. UploadTask is
     * given this handler, and uploadCardImages also sends to it, so the upload outcome reaches the
     * UI through these cases.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Upload finished: only the rotated album copies are deleted, and the loading
                // dialog stays up until the OCR call ends.
                case PhotoUploader.MSG_COMPLETE:
                    ImageLoader.deleteImages(uploadedPaths);
                    break;
                case PhotoUploader.MSG_CANCELLED:
                    loadingDialog.dismiss();
                    break;
                case PhotoUploader.MSG_PHOTO_RESULT: {
                    loadingDialog.dismiss();
                    break;
                }
                // The server's answer carries a PhotoEvent under the key "PhotoEvent"; its url
                // starts OCR, whose callbacks dismiss the loading dialog.
                case PhotoUploader.MSG_SERVER_RESULT:
                    PhotoEvent pe = (PhotoEvent) msg.getData().getSerializable(
                            "PhotoEvent");
                    Logger.info(pe.getUrl());
                    recognizeBusinessCard(pe.getUrl());
                    break;
                // On timeout the upload is cancelled, the user is told, and the dialog is closed
                // so the screen becomes usable again.
                case PhotoUploader.MSG_TIMEOUT:
                    uploadTask.cancel();
                    ToastUtils.showShort("请求超时...");
                    loadingDialog.dismiss();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_customer;
    }

    /**
     * Binds every widget field by id; initData and bindListeners call methods on these fields, so
     * binding has to happen first.
     */
    @Override
    protected void initViews() {
        businessCardLayout = (CommonOcrBusinessCardLayout) findView(R.id.cobcl);
        nameLayout = (CommonInputLayout) findView(R.id.cil_name);
        contactLayout = (ContactLayout) findView(R.id.cl_contract);
        genderLayout = (CommonGenderLayout) findView(R.id.cgl_gender);
        industryLayout = (CommonSelectLayout) findView(R.id.csl_customer);
        sourceLayout = (CommonSelectLayout) findView(R.id.csl_source);
        demandLayout = (CommonSelectLayout) findView(R.id.csl_demand);
        moreButton = (TextView) findView(R.id.tv_more);
        // Draws the "more" label in fake bold without needing a bold typeface.
        moreButton.getPaint().setFakeBoldText(true);
        moreLayout = findView(R.id.ll_more);
        companyLayout = (CommonInputLayout) findView(R.id.cil_company);
        companyAddressLayout = (CommonInputLayout) findView(R.id.cil_company_addr);
        positionLayout = (CommonInputLayout) findView(R.id.cil_position);
        idCardLayout = (CommonInputLayout) findView(R.id.cil_id_card);
        carNoLayout = (CommonInputLayout) findView(R.id.cil_car_no);
        emailLayout = (CommonInputLayout) findView(R.id.cil_email);
        remarkLayout = (CommonRemarkLayout) findView(R.id.crl_remark);
        submitButton = findView(R.id.tv_submit);
    }

    /**
     * Sets up limits and the mode-dependent title; the EventBus registration here is what lets
     * onEventMainThread receive the picker and contact results.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        registerEventBus();

        // getArgumentString is given both "id" and "customer_id"; a non-empty result puts the
        // screen into edit mode for the rest of its life.
        customerId = getArgumentString("id", "customer_id");
        referUserId = getArguments().getString("referUserId");
        referrerId = getArguments().getString("referrerId");

        // Pans the window instead of resizing it when the keyboard opens, and keeps the keyboard
        // hidden when the screen first appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//弹出键盘时自适应呈现
        // Caps the name at 8 characters; submit enforces the 2-character minimum, which together
        // gives the 2-8 range its message states.
        nameLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        nameLayout.addBottomDivider();
        genderLayout.addTopDivider();
        industryLayout.addDefaultTopDivider();
        sourceLayout.addDefaultTopDivider();
        demandLayout.addDefaultTopDivider();
        companyLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(150)});
        companyLayout.addTopDivider();
        companyAddressLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(150)});
        companyAddressLayout.addTopDivider();
        positionLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        positionLayout.addTopDivider();
        // An 18-character cap plus a key listener that accepts only digits and x or X, the
        // characters an ID number can contain; IdCardValidator checks the number on submit.
        idCardLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        idCardLayout.getInputView().setKeyListener(DigitsKeyListener.getInstance("0123456789xX"));
        idCardLayout.addTopDivider();
        carNoLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        carNoLayout.addTopDivider();
        emailLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        emailLayout.addTopDivider();
        emailLayout.addBottomDivider();

        // Created before loadData and the listeners run, since both write into it.
        customerRequest = new ReqSaveCustomer();
        // Hands the shared contacts list to the layout; later changes to it are shown by calling
        // refreshRows.
        contactLayout.setContracts(contacts);
        // In edit mode the demand row is hidden, which also skips the required-demand check on
        // submit, since that check runs only while the row is visible.
        if (!TextUtils.isEmpty(customerId)) {
            setTitleText("编辑客户");
            demandLayout.setVisibility(View.GONE);
        } else {
            setTitleText("报备客户");
            demandLayout.setVisibility(View.VISIBLE);
        }
        // Values of these views make up the snapshot for back-press change detection; the contact
        // layout is included as a whole view rather than per row.
        formViews = new View[]{
                nameLayout.getInputView(),
                contactLayout,
                genderLayout.getGenderView(),
                industryLayout.getSelectView(),
                sourceLayout.getSelectView(),
                demandLayout.getSelectView(),
                companyLayout.getInputView(),
                companyAddressLayout.getInputView(),
                positionLayout.getInputView(),
                idCardLayout.getInputView(),
                carNoLayout.getInputView(),
                emailLayout.getInputView(),
                remarkLayout.getRemarkView()
        };
    }

    /**
     * Edit mode fetches the detail asynchronously; add mode fills fields from the arguments and
     * snapshots right away, so the prefilled values count as unchanged.
     */
    @Override
    protected void loadData() {
        if (!TextUtils.isEmpty(customerId)) {
            //编辑客户
            businessCardLayout.setVisibility(View.GONE);
            showProgress();
            loadCustomerDetail();
        } else {
            //新增客户
            Serializable serializable = getArguments().getSerializable("args");
            if (serializable == null) {
                //报备线索客户
                String name = getArguments().getString("name");
                // Missing gender reads as 0, so neither radio is checked and sex is stored as 0,
                // which fails the sex check on submit until the user chooses.
                int gender = getArguments().getInt("gender");
                String phone = getArguments().getString("phone");
                // -1 is the default when no channel is passed, matching the field's "none" value.
                channel = getArguments().getInt("channel", -1);
                int subInt = getArguments().getInt("subchannel", -1);
                nameLayout.setInputText(name);
                if (gender == 1) {
                    genderLayout.getGenderView().check(R.id.rb_man);
                } else if (gender == 2) {
                    genderLayout.getGenderView().check(R.id.rb_woman);
                }
                customerRequest.setSex(gender);
                contacts.clear();
                // The lead's phone becomes the only contact, typed 0 (mobile); a null phone still
                // produces one row.
                contacts.add(new ContactItem(0, phone));
                contactLayout.refreshRows();

                //客户来源
                if (channel == 0) {
                    sourceLayout.setSelectContent("中工客");
                    businessCardLayout.setVisibility(View.GONE);
                }
                // Sub-channel is only set when the argument was supplied, i.e. greater than the -1
                // default.
                if (subInt > -1) {
                    customerRequest.setSubChannel(subInt);
                }
            } else {
                //处理变更接口返回的数据
                moreButton.setVisibility(View.GONE);
                moreLayout.setVisibility(View.VISIBLE);
                ResHandleDistributions.CustomerBean bean = (ResHandleDistributions.CustomerBean) serializable;
                if (bean.getChannel() != null) {
                    channel = bean.getChannel();
                }
                nameLayout.setInputText(bean.getName());
                contacts.clear();
                // A contact with a null type is treated as type 0 (mobile).
                for (ResHandleDistributions.CustomerBean.CustomerContactsBean customerContactsBean : bean.getCustomerContacts()) {
                    contacts.add(new ContactItem(customerContactsBean.getContactType() == null ? 0 : customerContactsBean.getContactType(), customerContactsBean.getContactContext()));
                }
                // Keeps at least one blank mobile row so the contact layout never shows zero rows.
                if (contacts.size() <= 0) {
                    contacts.add(new ContactItem(0, null));
                }
                contactLayout.refreshRows();

                //客户来源
                if (channel == 0) {
                    sourceLayout.setSelectContent("中工客");
                    businessCardLayout.setVisibility(View.GONE);
                }

                if (bean.getSubChannel() != null && bean.getSubChannel() > -1) {
                    customerRequest.setSubChannel(bean.getSubChannel());
                }

                companyLayout.setInputText(bean.getCompany());
                industryLayout.setSelectContent(bean.getIndustryNew());
                // The record gives an industry name, not an id, so the child id is reset to 0 and
                // the name is sent as industryNew.
                industryChildId = 0;
                customerRequest.setIndustryNew(bean.getIndustryNew());
                customerRequest.setCode(bean.getCode());
                // AllocId comes from the arguments, not from the record, and is passed through
                // unchanged on submit.
                customerRequest.setAllocId(getArguments().getString("AllocId"));
            }
            initialFormValues = FormUtils.collectValues(formViews);
        }
    }

    @Override
    protected void bindListeners() {
        //返回键点击事件
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FormUtils.isUnchanged(initialFormValues, formViews)) {
                    getActivity().finish();
                } else {
                    final ConfirmDialog2 dialog = new ConfirmDialog2(AddCustomerFragment.this.getActivity());
                    dialog.content("\n返回后填写数据将无法\n恢复，是否继续？")
                            .style(1)
                            .showTitle(false)
                            .widthScale(0.8f)
                            .contentTextSize(15)
                            .buttonTexts(new String[]{"取消", "确定"})
                            .buttonTextSizes(new float[]{15f})
                            .buttonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                    dialog.show();
                    // The listener array is indexed like buttonTexts: index 0 is cancel, index 1
                    // confirms leaving.
                    dialog.setOnButtonClickListeners(new DialogAction[]{new DialogAction() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();
                        }
                    }, new DialogAction() {
                        @Override
                        public void onClick() {
                            getActivity().finish();
                            dialog.dismiss();
                        }
                    }});
                }
            }
        });

        //扫描点击事件
        businessCardLayout.getScanner().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                checkPermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
            }
        });

        //重新扫描点击事件
        businessCardLayout.getReScanner().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                checkPermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
            }
        });

        //名片点击事件
        businessCardLayout.getBusinessCard().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                String businessCard = customerRequest.getCardImageUrl();
                Bundle bundle = new BundleBuilder()
                        .putString("EXTRA_IMAGE_URLS", businessCard)
                        .putInt("EXTRA_IMAGE_INDEX", 0)
                        .putBoolean("EXTRA_IMAGE_CAN_SAVE", true)
                        .putBoolean("EXTRA_IMAGE_WATER_MARK", true)
                        .build();
                ((BaseActivity) activity).openFragment(ImagePagerFragment.class, bundle);
            }
        });

        // When the contact area loses focus, every contact value is checked against invalid
        // customers; each non-empty value sends its own request and can open its own dialog.
        contactLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (contacts == null || contacts.size() == 0) {
                        return;
                    }
                    for (ContactItem contactItem : contacts) {
                        checkInvalidCustomer(contactItem.getContactContext());
                    }
                }
            }
        });

        //客户性别选择
        genderLayout.getGenderView().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_man) {
                    customerRequest.setSex(1);
                } else if (i == R.id.rb_woman) {
                    customerRequest.setSex(2);

                }
                contactLayout.clearFocus();
            }
        });

        // The address-book button needs contact permission; once it is granted ContactsFragment
        // opens, and its choice returns as a ContactSelectedEvent.
        nameLayout.setRightButton(R.drawable.preparethecustomerpage_theaddressbook_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                analyticsAgent.onEvent(activity, "Click_address_book");
                checkPermissions(new String[]{Manifest.permission.READ_CONTACTS}, CONTACTS_PERMISSION_REQUEST_CODE);
            }
        });

        // Whenever the layout reports a changed contact, that phone is checked against invalid
        // customers.
        contactLayout.setOnContactSizeChangeListener(new OnContactSizeChangeListener() {
            @Override
            public void onContactChanged(String phone) {
                checkInvalidCustomer(phone);
            }
        });

        //行业类型
        industryLayout.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                analyticsAgent.onEvent(activity, "CustomerAdd_IndustryType");

                Bundle bundle = new Bundle();
                bundle.putString("industry_new", customerRequest.getIndustryNew());
                if (parentIndustryId != 0) {
                    bundle.putInt("industry_parent_id", parentIndustryId);
                }
                if (industryChildId != 0) {
                    bundle.putInt("industry_child_id", industryChildId);
                }
                startFragmentWithBundle(CustomerIndusTryFragment.class, bundle);
                contactLayout.clearFocus();
            }
        });

        //客户来源
        sourceLayout.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // A channel-0 customer keeps its source; the user gets a toast and the picker is
                // not opened.
                if (channel == 0) {
                    ToastUtils.showShort("中工客不允许修改客户来源");
                    contactLayout.clearFocus();
                    return;
                }
                loadCustomerSources();
                Bundle bundle = new Bundle();
                bundle.putInt(SelectItemFragment.TAG, 25);
                bundle.putParcelableArrayList("list", customerSources);
                bundle.putString("title", "客户来源");
                startFragmentWithBundle(SelectItemFragment.class, bundle);
                contactLayout.clearFocus();
            }
        });

        //客户需求
        demandLayout.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("company", companyLayout.getInputText());
                if (customerDemand != null) {
                    bundle.putString("customer_demand_type", String.valueOf(customerDemand.getType()));
                    bundle.putParcelable("cusotmer_demand", customerDemand);
                }
                startFragmentWithBundle(DemandTypeFragment.class, bundle);
            }
        });

        // Checks run in a fixed order and the first failure shows a toast and stops; only an empty
        // contact list stops without a message. After all checks pass, the field values are copied
        // into customerRequest and either save or update is sent.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                //客户姓名
                String name = nameLayout.getInputText();
                // Requires at least 2 characters; the input filter already stops names longer than
                // 8.
                if (TextUtils.isEmpty(name) || name.length() < 2) {
                    ToastUtils.showShort("请输入2-8字的姓名");
                    return;
                }
                //客户性别
                if (customerRequest.getSex() == null || customerRequest.getSex() < 1) {
                    ToastUtils.showShort("请完善性别");
                    return;
                }
                //客户联系方式
                contactLayout.getContract();
                if (contacts == null || contacts.size() < 1) {
                    return;
                }

                // contactList is built for the request while the loop validates; set collects the
                // values to detect duplicates afterwards.
                List<CustomerContract> contactList = new ArrayList<>();
                Set<String> set = new HashSet<>();
                for (ContactItem contact : contacts) {
                    contactList.add(new CustomerContract(contact.getContactType(), contact.getContactContext()));
                    set.add(contact.getContactContext());
                    int contactType = contact.getContactType();
                    String contactContext = contact.getContactContext();

                    // Rules by type: 0 needs exactly 11 characters, 1 needs at least 7, 2 needs at
                    // least 2. Other type values pass through with no length check.
                    if (0 == contactType) { //移动电话
                        if (TextUtils.isEmpty(contactContext) || contactContext.length() != 11) {
                            ToastUtils.showShort("请输入11位有效手机号码");
                            return;
                        }
                    } else if (1 == contactType) {  //固定电话
                        if (TextUtils.isEmpty(contactContext)) {
                            ToastUtils.showShort("请输入7-12位有效固话号码");
                            return;
                        } else if (contactContext.length() < 7) {
                            ToastUtils.showShort("请输入7-12位有效固话号码");
                            return;
                        }
                    } else if (2 == contactType) { //其它
                        if (TextUtils.isEmpty(contactContext)) {
                            ToastUtils.showShort("请输入2-20位联系方式");
                            return;
                        } else if (contactContext.length() < 2) {
                            ToastUtils.showShort("请输入2-20位联系方式");
                            return;
                        }
                    }
                }
                // A shorter set means two rows share a value, e.g. two rows of "13800000000" give
                // a set of size 1 against 2 contacts, so submit stops.
                if (set.size() != contacts.size()) {
                    ToastUtils.showShort("请检查，联系方式存在重复");
                    return;
                }

                //客户行业
                String industry = industryLayout.getSelectContent();
                if (TextUtils.isEmpty(industry)) {
                    ToastUtils.showShort("请选择客户行业");
                    return;
                }
                //客户来源
                String source = sourceLayout.getSelectContent();
                if (TextUtils.isEmpty(source)) {
                    ToastUtils.showShort("请选择客户来源");
                    return;
                }
                //需求栏可见时必须录入客户需求
                if (demandLayout.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(demandLayout.getSelectContent())) {
                        ToastUtils.showShort("请录入客户需求");
                        return;
                    }
                }

                //客户身份证
                String idCard = idCardLayout.getInputText();
                if (!TextUtils.isEmpty(idCard) && !IdCardValidator.isValid(idCard)) {
                    ToastUtils.showShort("请输入16或18位有效身份证号码");
                    return;
                }

                // Remarks are optional; when given they need at least 5 characters.
                String remarks = remarkLayout.getRemarkText();
                if (!TextUtils.isEmpty(remarks) && remarks.length() < 5) {
                    ToastUtils.showShort("请输入5-100字的有效备注");
                    return;
                }

                customerRequest.setName(name);
                customerRequest.setCustomerContacts(contactList);
                customerRequest.setIdCard(idCard);
                customerRequest.setCompany(companyLayout.getInputText());
                customerRequest.setCompanyAddress(companyAddressLayout.getInputText());
                customerRequest.setPosition(positionLayout.getInputText());
                customerRequest.setCarNo(carNoLayout.getInputText());
                customerRequest.setEmail(emailLayout.getInputText());
                // The child id is sent even when it is 0, as it is after a typed-in industry or a
                // distribution record that only supplies industryNew.
                customerRequest.setIndustry(industryChildId);//传入二级行业code
                customerRequest.setCustomerNeeds(customerDemand);
                customerRequest.setChannel(channel);
                customerRequest.setRemarks(remarks);

                //新增客户
                if (TextUtils.isEmpty(customerId)) {
                    RequestSender.saveCustomer(customerRequest, new HttpCallback<CustomerDetail>(activity) {
                        @Override
                        public void onSuccess(Response<Bean<CustomerDetail>> response) {
                            // On success a CloseEvent is posted and the activity finishes; a
                            // server refusal shows its message, and a transport failure is only
                            // logged.
                            if (response.body().isSuccess()) {
                                analyticsAgent.onEvent(activity, "Access_CustomerAdding_SubmittingCustomerinfo");
                                EventBus.getDefault().post(new CloseEvent());
                                getActivity().finish();
                            } else {
                                ToastUtils.showShort(response.body().getMsg());
                            }
                        }

                        @Override
                        public void onFailure(NonoException exception) {
                            Logger.debug(exception.getDisplayMessage());
                        }
                    });
                } else {//修改客户
                    customerRequest.setId(customerId);
                    RequestSender.updateCustomer(customerRequest, new HttpCallback<CustomerDetail>(activity) {

                        @Override
                        public void onSuccess(Response<Bean<CustomerDetail>> response) {
                            if (response.body().isSuccess()) {
                                EventBus.getDefault().post(new CloseEvent());
                                getActivity().finish();
                            } else {
                                ToastUtils.showShort(response.body().getMsg());
                            }
                        }

                        @Override
                        public void onFailure(NonoException exception) {
                            Logger.debug(exception.getDisplayMessage());
                        }
                    });
                }
            }
        });

        //更多
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analyticsAgent.onEvent(activity, "Access_CustomerAdding_Selectmoreoptions");
                moreButton.setVisibility(View.GONE);
                moreLayout.setVisibility(View.VISIBLE);
                contactLayout.clearFocus();
            }
        });

        // These focus listeners only record analytics when a field gains focus; they do not change
        // the form.
        companyLayout.getInputView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus)
                    analyticsAgent.onEvent(activity, "Access_CustomerAdding_Inputcompanyname");
            }
        });

        positionLayout.getInputView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus)
                    analyticsAgent.onEvent(activity, "Access_CustomerAdding_Customerprofession");
            }
        });

        idCardLayout.getInputView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus)
                    analyticsAgent.onEvent(activity, "Access_CustomerAdding_InputCustomer_IDNumber");
            }
        });

        carNoLayout.getInputView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus)
                    analyticsAgent.onEvent(activity, "Access_CustomerAdding_InputCustomer_LicenseNumber");
            }
        });
    }

    /**
     * Each resume starts a new timing window, so the reported duration covers only the last
     * visible stretch.
     */
    @Override
    public void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Duration is in milliseconds; it is only reported when editing, although the map is built
        // in both modes.
        HashMap<String, Object> map = new HashMap<>();
        map.put("duration", System.currentTimeMillis() - startTime);
        if (!TextUtils.isEmpty(customerId)) {
            analyticsAgent.onEvent(activity, "Access_Customermanagement_Customerdetails_Durationofeditingcustomerbasicinfo", map);
        }

    }

    /**
     * Builds picker items from the stored customer-source options, marking as selected the item
     * whose key equals channel. For example, with channel 3, the item with key 3 comes
     * preselected; a null options list leaves the picker empty.
     */
    private void loadCustomerSources() {
        customerSources = new ArrayList<>();
        List<ResCustomerNeedsOptions.Item> resResources = UserUtils.getCustomerNeedsOptions(activity).getCustomerSources();
        if (resResources != null) {
            for (int i = 0; i < resResources.size(); i++) {
                ResCustomerNeedsOptions.Item item = resResources.get(i);
                customerSources.add(new SelectItem(item.getValue(), item.getKey(), item.getKey()==channel));
            }
        }
    }

    /**
     * Both outcomes hide the progress indicator; only a successful response fills the form and
     * takes the snapshot, so after a failure initialFormValues keeps its earlier value.
     */
    private void loadCustomerDetail() {
        RequestSender.getCustomerDetail(new ReqCustomerDetail(customerId, referUserId, referrerId), new HttpCallback<CustomerDetail>() {

            @Override
            public void onSuccess(Response<Bean<CustomerDetail>> response) {
                hideProgress();
                if (response.body().isSuccess()) {
                    CustomerDetail cusotmerDetail = response.body().getData();
                    fillCustomerDetail(cusotmerDetail);
                    initialFormValues = FormUtils.collectValues(formViews);
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                hideProgress();
                Logger.debug(exception.getDisplayMessage());
            }
        });
    }

    /**
     * Shows the extra section and copies the detail into the widgets and side fields, so that
     * submit sends back what was loaded plus the user's edits.
     */
    private void fillCustomerDetail(CustomerDetail customerDetail) {
        //处理编辑客户
        moreButton.setVisibility(View.GONE);
        moreLayout.setVisibility(View.VISIBLE);
        //客户姓名
        nameLayout.setInputText(customerDetail.getName());

        //工作单位
        companyLayout.setInputText(customerDetail.getCompany());
        //单位地址
        companyAddressLayout.setInputText(customerDetail.getCompanyAddress());
        //职务
        positionLayout.setInputText(customerDetail.getPosition());
        //身份证号
        idCardLayout.setInputText(customerDetail.getIdCard());
        //车牌
        carNoLayout.setInputText(customerDetail.getCarNo());
        //邮箱
        emailLayout.setInputText(customerDetail.getEmail());
        //备注
        remarkLayout.setRemarkText(customerDetail.getRemarks());
        //客户性别
        if (customerDetail.getSex() == 1) {
            genderLayout.checkGender(R.id.rb_man);
        } else if (customerDetail.getSex() == 2) {
            genderLayout.checkGender(R.id.rb_woman);
        }
        customerRequest.setSex(customerDetail.getSex());
        //所属行业
        customerRequest.setIndustryNew(customerDetail.getIndustryNew());
        // With no industry name the free-text industryNew is shown, and also written back into the
        // detail as its name.
        if (TextUtils.isEmpty(customerDetail.getIndustryName())) {
            industryLayout.setSelectContent(customerDetail.getIndustryNew());
            customerDetail.setIndustryName(customerDetail.getIndustryNew());
        } else {
            industryLayout.setSelectContent(customerDetail.getIndustryName());
        }
        // Ids are only taken when present, otherwise they stay 0; the industry set on the request
        // below is replaced by industryChildId on submit.
        if (customerDetail.getParentIndustry() != null) {
            parentIndustryId = customerDetail.getParentIndustry();
        }
        if (customerDetail.getIndustry() != null) {
            industryChildId = customerDetail.getIndustry();
        }
        customerRequest.setIndustry(customerDetail.getIndustry());

        //客户来源
        if (customerDetail.getChannel() != null) {
            channel = customerDetail.getChannel();
        }
        if (customerDetail.getChannelName() != null) {
            sourceLayout.setSelectContent(customerDetail.getChannelName());
        }

        //联系方式
        contacts.clear();
        for (CustomerContract customerContract : customerDetail.getCustomerContacts()) {
            contacts.add(new ContactItem(customerContract.getContactType(), customerContract.getContactContext()));
        }

        if (contacts.size() <= 0) {
            contacts.add(new ContactItem(0, null));
            customerDetail.getCustomerContacts().add(new CustomerContract(0, null));
        }

        contactLayout.refreshRows();
    }

    /**
     * Each permission request code leads to its follow-up: the camera code opens the photo picker,
     * the contacts code opens the contacts screen.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {
        super.onPermissionsGranted(requestCode);
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                showPhotoPicker();
                break;
            case CONTACTS_PERMISSION_REQUEST_CODE:
                startFragment(ContactsFragment.class);
                break;
        }
    }

    //订阅方法，当接收到事件的时候，会调用该方法
    @Override
    public void onEventMainThread(Object object) {
        super.onEventMainThread(object);
        // A picked contact replaces the name and all contacts with one mobile row, and the phone
        // is checked against invalid customers before the row is added.
        if (object instanceof ContactSelectedEvent) {
            ContactSelectedEvent contactSelectedEvent = (ContactSelectedEvent) object;
            nameLayout.setInputText(contactSelectedEvent.getName());
            contacts.clear();
            // Spaces are removed, e.g. "138 0000 0000" becomes "13800000000". Longer than 11
            // characters is cut to the first 11 and raises a toast.
            String phone = contactSelectedEvent.getPhone().replaceAll(" ", "").trim();
            if (phone.length() > 11) {
                phone = phone.substring(0, 11);
                ToastUtils.showShort("请检查，导入信息超过限制长度已裁剪");
            }
            checkInvalidCustomer(phone);
            contacts.add(new ContactItem(0, phone));
            contactLayout.refreshRows();
        } else if (object instanceof CustomerIndustryEvent) {
            CustomerIndustryEvent customerIndustryEvent = (CustomerIndustryEvent) object;
            customerRequest.setIndustryNew("");
            parentIndustryId = customerIndustryEvent.getIndustryParentId();

        } else if (object instanceof CustomerIndustrySearchEvent) {
            CustomerIndustrySearchEvent customerIndustrySearchEvent = (CustomerIndustrySearchEvent) object;
            customerRequest.setIndustryNew("");
            parentIndustryId = customerIndustrySearchEvent.getIndustryParentId();
            industryChildId = customerIndustrySearchEvent.getIndustryChildId();
            industryLayout.setSelectContent(customerIndustrySearchEvent.getIndustryName());

        } else if (object instanceof CustomerIndustryInputEvent) {
            parentIndustryId = 0;
            industryChildId = 0;
            CustomerIndustryInputEvent customerIndustryInputEvent = (CustomerIndustryInputEvent) object;
            industryLayout.setSelectContent(customerIndustryInputEvent.getIndustryName());
            customerRequest.setIndustryNew(customerIndustryInputEvent.getIndustryName());
        } else if (object instanceof CustomerAddSuccessEvent) {
            CustomerAddSuccessEvent customerAddSuccessEvent = (CustomerAddSuccessEvent) object;
            customerDemand = customerAddSuccessEvent.getDemand();
            demandLayout.setSelectContent(customerDemand.getTypeText());
        } else if (object instanceof SelectItemEvent) {
            SelectItemEvent selectItemEvent = (SelectItemEvent) object;
            List<SelectItem> data = selectItemEvent.getItems();
            int tag = selectItemEvent.getTag();
            switch (tag) {
                case 25:
                    channel = -1;
                    sourceLayout.setSelectContent("");
                    for (SelectItem selectItem : data) {
                        if (selectItem.isSelect()) {
                            sourceLayout.setSelectContent(selectItem.getTitle());
                            channel = selectItem.getIndex();
                        }
                    }
                    break;
                // Tag 59 replaces any free-text industry with the chosen child item and its id.
                case 59: // 清空行业数据
                    customerRequest.setIndustryNew("");
                    industryChildId = 0;
                    industryLayout.setSelectContent("");
                    for (SelectItem selectItem : data) {
                        if (selectItem.isSelect()) {
                            industryLayout.setSelectContent(selectItem.getTitle());
                            industryChildId = selectItem.getIndex();
                        }
                    }
                    break;
            }

        }
    }

    /**
     * Empty values send no request. Otherwise the phone is queried with the arguments 1 and 10,
     * and a non-empty result list opens the dialog; server refusals and transport failures are
     * only logged.
     */
    private void checkInvalidCustomer(final String phone) {
        if (StringUtils.isEmpty(phone)) {
            return;
        }
        RequestSender.queryInvalidCustomers(new ReqInvalidCustomer(phone, 1, 10), new HttpCallback<ResInvalidCustomer>() {
            @Override
            public void onSuccess(Response<Bean<ResInvalidCustomer>> response) {
                hideProgress();

                if (response.body().isSuccess()) {
                    ResInvalidCustomer resInvalidCustomer = response.body().getData();
                    if (resInvalidCustomer.getList().size() != 0) {
                        showInvalidCustomerDialog(phone, resInvalidCustomer.getList());
                    }
                } else {
                    Logger.debug(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                hideProgress();
                Logger.debug(exception.getDisplayMessage());
            }
        });
    }

    /**
     * Closing just dismisses. Choosing a listed customer sends a status update for that id; on
     * success a CloseEvent is posted, the detail screen of that customer opens and this activity
     * finishes.
     */
    private void showInvalidCustomerDialog(String phone, final List<ResInvalidCustomer.InvalidCustomer> invalidCustomers) {
        final InvalidCustomerDialog dialog = new InvalidCustomerDialog(activity, phone, invalidCustomers);
        dialog.setOnDialogListener(new InvalidCustomerDialog.OnDialogListener() {
            @Override
            public void onClose(View view) {
                dialog.dismiss();
            }

            @Override
            public void onCustomerSelected(final ResInvalidCustomer.InvalidCustomer customer) {
                if (customer != null) {
                    RequestSender.updateCustomerStatus(new ReqUpdateCustomerStatus(customer.getId(),
                            1, null, "客户在录入时转有效。", 1), new HttpCallback<ResUpdateCustomerStatus>() {
                        @Override
                        public void onSuccess(Response<Bean<ResUpdateCustomerStatus>> response) {
                            if (response.body().isSuccess()) {
                                EventBus.getDefault().post(new CloseEvent());
                                Bundle bundle = new Bundle();
                                bundle.putString("customer_id", String.valueOf(customer.getId()));
                                startFragmentWithBundle(CustomerDetailsFragment.class, bundle);
                                getActivity().finish();

                            } else {
                                ToastUtils.showShort(response.body().getMsg());
                            }
                        }

                        @Override
                        public void onFailure(NonoException exception) {
                            Logger.debug(exception.getDisplayMessage());
                        }
                    });
                }
            }
        });
        dialog.showDialog();
    }

    /**
     * Clears the shared IndustryDataManager instance when this screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        IndustryDataManager.getInstance().clear();
    }

    /*
     *选择照片
     */
    private void showPhotoPicker() {
        // Position 0 is the camera and any other position the album, matching the order of this
        // array.
        String[] serialNames = {"相机", "相册"};
        ActionSheetDialog dialog = new ActionSheetDialog(activity, serialNames, null);
        dialog.setTitleVisible(false).show();
        dialog.setActionSheetCallback(new ActionSheetDialog.ActionSheetCallback() {

            @Override
            public void onCancel() {
            }
        });
        dialog.setOnItemClickListener(new ItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                             long id) {
                if (0 == pos) {
                    // Without an SD card the method returns before the sheet is dismissed, leaving
                    // it open.
                    if (!ImageLoader.hasSdCard()) {
                        ToastUtils.showShort(R.string.no_sdcard_to_camera);
                        return;
                    }
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // The helper supplies both a file path and a Uri for one image; the Uri goes
                    // to the camera as the output target, and the path is kept for
                    // onActivityResult to read the file.
                    UriBean bean = ImageUploadHelper.createImageUri();
                    // 指定调用相机拍照后照片的储存路径
                    photoPath = bean.getPath();

                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            bean.getUri());

                    PackageManager pm = getActivity().getPackageManager();

                    // Without a camera feature, or if starting the capture activity throws, the
                    // user only gets a toast and no upload starts.
                    if (pm
                            .hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                        try
                        {
                            startActivityForResult(intent, photoRequestCode);
                        }
                        catch (Exception ex)
                        {
                            ToastUtils.showShort("启用摄像头失败~");
                        }
                    } else {
                        ToastUtils.showShort("启用摄像头失败~");
                    }
                } else {
                    // The album is opened for one image only, with its own camera entry turned off
                    // and three columns per row.
                    Album.image(getActivity())
                            .multipleChoice()
                            .camera(false)
                            .columnCount(3)
                            .selectCount(1)
                            .widget(
                                    Widget.newDarkBuilder(activity)
                                            .title("我的照片流")
                                            .statusBarColor(ContextCompat.getColor(activity, R.color.app_color))
                                            .toolBarColor(ContextCompat.getColor(activity, R.color.app_color))
                                            .mediaItemCheckSelector(ContextCompat.getColor(activity, R.color.albumSelectorNormal), ContextCompat.getColor(activity, R.color.app_color))
                                            .bucketItemCheckSelector(ContextCompat.getColor(activity, R.color.albumSelectorNormal), ContextCompat.getColor(activity, R.color.app_color))
                                            .build()
                            )
                            .onResult(new Action<ArrayList<AlbumFile>>() {
                                @Override
                                public void onAction(@NonNull ArrayList<AlbumFile> result) {

                                    // The loading dialog goes up before paths are collected, and
                                    // the handler or the upload chain takes it down.
                                    if (result == null) return;
                                    loadingDialog = new LoadingDialog(activity, "正在上传...");
                                    loadingDialog.setCanceledOnTouchOutside(false);
                                    loadingDialog.showLoading();

                                    ArrayList<String> pics = new ArrayList<>();
                                    for (int i = 0; i < result.size(); i++) {
                                        pics.add(result.get(i).getPath());
                                    }
                                    uploadedPaths = new ArrayList<>();
                                    ArrayList<String> uploadPaths = new ArrayList<>();
                                    for (int i = 0; i < pics.size(); i++) {
                                        // Photos with a non-zero rotation are uploaded as rotated
                                        // copies; others are uploaded as picked. uploadedPaths
                                        // holds only the rotated copies.
                                        int degree = ImageLoader.readPictureDegree(pics.get(i));
                                        if (degree != 0) {
                                            String bm = ImageLoader.rotateToNewFile(pics.get(i), degree);
                                            uploadedPaths.add(bm);
                                            uploadPaths.add(bm);
                                        } else {
                                            uploadPaths.add(pics.get(i));
                                        }
                                    }
                                    // Uploads the original files when they need no rotation and
                                    // the rotated copies otherwise.
                                    uploadImages(uploadPaths);
                                }
                            }).start();

                }
                // Reached after either choice, except for the early return when there is no SD
                // card.
                dialog.dismiss();
            }
        });
    }

    /**
     * Non-OK results, such as a cancelled capture, are ignored; only the camera request code leads
     * to an upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (requestCode == photoRequestCode) {
            // The capture is used only if the file exists; it is rotated in place rather than
            // copied, so it is not added to uploadedPaths.
            File f = new File(photoPath);
            if (f.exists()) {

                int degree = ImageLoader.readPictureDegree(photoPath);
                Logger.debug(degree + "==========degree");
                if (degree != 0) {
                    ImageLoader.rotateImageFile(photoPath, degree);
                }

                String absolutePhtoPath = f.getAbsolutePath();
                Logger.info("你拍照后的文件位于:" + absolutePhtoPath);

                loadingDialog = new LoadingDialog(activity, "正在上传...");
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.showLoading();

                ArrayList<String> imageUrl = new ArrayList<>();
                imageUrl.add(absolutePhtoPath);
                uploadImages(imageUrl);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Runs the md5 step and upload on a new thread that has its own Looper, so callbacks made on
     * that thread have a queue to run on. loop() blocks until uploadCardImages or its callbacks
     * call quitSafely.
     */
    private void uploadImages(final List<String> paths) {

        new Thread(new Runnable() {
            public void run() {
                Looper.prepare();
                // computeMd5 runs on this worker thread; its url entries are appended to
                // uploadedUrls before the check starts.
                ResultMd5 resultMd5 = ImageUploadHelper.computeMd5(paths);
                uploadedUrls.addAll(resultMd5.getUrlList());
                uploadCardImages(resultMd5);

                Looper.loop();

            }
        }).start();
    }

    /**
     * Sends the md5 strings of the batch to the server check; success starts an UploadTask that
     * reports to the handler, failure closes the dialog. Each path ends this thread's looper.
     */
    private void uploadCardImages(final ResultMd5 resultMd5) {
        // The worker's looper ends once the check has answered. quitSafely still runs the
        // dismissal of the request's dialog (made on this thread) that was posted to it.
        final Looper looper = Looper.myLooper();
        // An empty or missing url list means nothing to upload, so the handler closes the dialog
        // and the worker ends at once.
        if (resultMd5.getUrlList() == null || resultMd5.getUrlList().size() == 0) {
            handler.sendEmptyMessage(PhotoUploader.MSG_CANCELLED);
            looper.quitSafely();
            return;
        }

        List<String> urls = new ArrayList<>();
        uploadedMd5s.clear();
        for (int i = 0; i < resultMd5.getUrlList().size(); i++) {
            urls.add(resultMd5.getUrlList().get(i).getMd5());
        }
        uploadedMd5s.addAll(urls);

        Md5Api.checkMd5(getRootView(), new ReqMd5(urls), resultMd5, new HttpCallback<ResultMd5>(activity) {
            @Override
            public void onSuccess(Response<Bean<ResultMd5>> response) {
                uploadTask = new UploadTask(resultMd5, handler);
                // Card images go to this endpoint path on the upload server.
                String pathIP = "/broker/image/uploadCard";
                uploadTask.upload(pathIP);
                looper.quitSafely();
            }

            @Override
            public void onFailure(NonoException exception) {
                loadingDialog.dismiss();
                Logger.debug(exception.getDisplayMessage());
                looper.quitSafely();
            }
        });
    }

    /***
     * 上传图片识别名片，获取字段
     */
    private void recognizeBusinessCard(final String path) {
        customerRequest.setInputType(1);
        customerRequest.setCardImageUrl(path);

        OcrApi.recognizeCard(new ReqOcr(path), new rx.Subscriber<Response<ResOcr>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                loadingDialog.dismiss();
                Logger.error(throwable.getMessage());
            }

            @Override
            public void onNext(Response<ResOcr> ocr) {
                handleOcrResponse(ocr);
            }

            public void handleOcrResponse(Response<ResOcr> ocr) {
                loadingDialog.dismiss();
                // A missing body or an unsuccessful answer leaves the form unchanged after the
                // dialog is closed.
                if ((ocr.body() == null) || (!ocr.body().getSuccess())) {
                    return;
                }
                // Opens the extra section and blanks company, address, position and email so
                // values from an earlier scan do not mix with this card's values.
                moreButton.setVisibility(View.GONE);
                moreLayout.setVisibility(View.VISIBLE);
                companyLayout.setInputText(null);
                companyAddressLayout.setInputText(null);
                positionLayout.setInputText(null);
                emailLayout.setInputText(null);
                businessCardLayout.showOcrResult();
                ReqOcrSave ocrSave = new ReqOcrSave();
                ocrSave.setType(0);
                // The whole OCR body is stored as JSON alongside the individual fields sent to
                // saveOcrResult.
                ocrSave.setJson(new Gson().toJson(ocr.body()));
                ImageLoader.loadImage(activity, path, businessCardLayout.getBusinessCard(), false);
                ocrSave.setUrl(path);
                nameLayout.setInputText(ocr.body().getName());
                ocrSave.setName(ocr.body().getName());

                //填写电话
                List<String> tel_cells = ocr.body().getTel_cell();
                contacts.clear();
                StringBuilder tel_cell = new StringBuilder();
                // Mobile numbers become type 0 rows and a leading "86" is removed, e.g.
                // "8613800000000" becomes "13800000000". Values are joined with commas and the
                // last comma is dropped, so ["8613800000000","13900000000"] gives
                // "13800000000,13900000000".
                for (String s : tel_cells) {
                    if(s.startsWith("86")){
                        String mp = s.replaceFirst("86","");
                        contacts.add(new ContactItem(0, mp));
                        tel_cell.append(mp);
                    }else{
                        contacts.add(new ContactItem(0, s));
                        tel_cell.append(s);
                    }
                    tel_cell.append(",");
                }
                // Every loop pass appends at least a comma, so the text is empty only when the
                // list was; that makes the one-character cut safe.
                if (!TextUtils.isEmpty(tel_cell.toString())) {
                    ocrSave.setMobilePhone(tel_cell.toString().substring(0, tel_cell.length() - 1));
                }
                StringBuilder tel_work = new StringBuilder();
                // Work numbers go through the same "86" stripping and comma joining but become
                // type 1 (landline) rows.
                for (String s : ocr.body().getTel_work()) {
                    if(s.startsWith("86")){
                        String mp = s.replaceFirst("86","");
                        contacts.add(new ContactItem(1, mp));
                        tel_work.append(mp);
                    }else{
                        contacts.add(new ContactItem(1, s));
                        tel_work.append(s);
                    }
                    tel_work.append(",");
                }

                if (!TextUtils.isEmpty(tel_work.toString())) {
                    ocrSave.setTelephone(tel_work.toString().substring(0, tel_work.length() - 1));
                }

                // A card without numbers still leaves one blank mobile row for the user to fill.
                if (contacts.size() <= 0) {
                    contacts.add(new ContactItem(0, null));
                }
                contactLayout.refreshRows();

                //填写公司名称
                List<String> list = ocr.body().getCompany();
                StringBuilder builder = new StringBuilder();
                for (String s : list) {
                    builder.append(s);
                    builder.append(",");
                }
                if (!TextUtils.isEmpty(builder.toString())) {
                    companyLayout.setInputText(builder.toString().substring(0, builder.length() - 1));
                    ocrSave.setCompanyName(builder.toString().substring(0, builder.length() - 1));
                }

                //填写地址
                List<String> addrList = ocr.body().getAddr();
                StringBuilder addrBuilder = new StringBuilder();
                for (String s : addrList) {
                    addrBuilder.append(s);
                    addrBuilder.append(",");
                }
                if (!TextUtils.isEmpty(addrBuilder.toString())) {

                    companyAddressLayout.setInputText(addrBuilder.toString().substring(0, addrBuilder.length() - 1));
                    ocrSave.setCompanyAddress(addrBuilder.toString().substring(0, addrBuilder.length() - 1));
                }
                //填写职务
                List<String> titleList = ocr.body().getTitle();
                StringBuilder titleBuilder = new StringBuilder();
                for (String s : titleList) {
                    titleBuilder.append(s);
                    titleBuilder.append(",");
                }
                if (!TextUtils.isEmpty(titleBuilder.toString())) {
                    positionLayout.setInputText(titleBuilder.toString().substring(0, titleBuilder.length() - 1));
                    ocrSave.setPosition(titleBuilder.toString().substring(0, titleBuilder.length() - 1));

                }
                //填写邮箱
                List<String> emailList = ocr.body().getEmail();
                StringBuilder emailBuilder = new StringBuilder();
                for (String s : emailList) {
                    emailBuilder.append(s);
                    emailBuilder.append(",");
                }
                if (!TextUtils.isEmpty(emailBuilder.toString())) {
                    emailLayout.setInputText(emailBuilder.toString().substring(0, emailBuilder.length() - 1));
                    ocrSave.setEmail(emailBuilder.toString().substring(0, emailBuilder.length() - 1));

                }
                // The OCR data is saved without waiting on the form; failures are only logged and
                // do not affect the screen.
                EstateApi.saveOcrResult(ocrSave, new HttpCallback<Data>() {
                    @Override
                    public void onSuccess(Response<Bean<Data>> response) {
                        if (!response.body().isSuccess()) {
                            Logger.debug(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(NonoException exception) {
                        Logger.debug(exception.getDisplayMessage());
                    }
                });
            }
        });
    }

}
