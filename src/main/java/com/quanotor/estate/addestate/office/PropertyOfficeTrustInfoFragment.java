/*
 * Collects the entrust details of an office property, either for a new listing or for editing an
 * existing one, and passes them on to PropertyOfficeOtherInfoFragment. The arguments decide the
 * mode: when "property_detail" is absent the screen adds a listing, and when it is present it
 * edits one. initView binds the widgets and initData configures them and picks the delegationInfo
 * and houseSupportingInfo holders. initAfterData then fills or defaults the form and takes a
 * snapshot, which the back button later compares against to detect unsaved edits. Selection
 * listeners write straight into delegationInfo and propertyParam, and results from child screens
 * arrive as bus events in onEventMainThread. The Next button validates the form, stops at the
 * first problem, and finally hands propertyParam onward.
 */
package com.quanotor.estate.addestate.office;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.quanotor.estate.R;
import com.quanotor.estate.addestate.AddEstateData;
import com.quanotor.estate.addestate.AddOwnerFragment;
import com.quanotor.estate.addestate.OwnerInfoAdapter;
import com.quanotor.estate.addestate.PropertyFamiliarSideFragment;
import com.quanotor.estate.addestate.PropertyReportSideFragment;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.DelegationUser;
import com.quanotor.partner.common_lib.HouseDelegationInfo;
import com.quanotor.partner.common_lib.HouseSupportingInfo;
import com.quanotor.partner.common_lib.OwnerInfo;
import com.quanotor.partner.common_lib.PropertyUser;
import com.quanotor.partner.common_lib.ReqPropertySave;
import com.quanotor.partner.common_lib.ResPropertyDetail;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.ConfirmDialog2;
import com.quanotor.partner.dialog.listener.DialogAction;
import com.quanotor.partner.dialog.listener.ItemClickListener;
import com.quanotor.partner.event.BelongsUserEvent;
import com.quanotor.partner.event.DelegatorSelectedEvent;
import com.quanotor.partner.event.FinishEvent;
import com.quanotor.partner.event.KnowUserEvent;
import com.quanotor.partner.event.OwnerInfoEvent;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.listener.DecimalInputWatcher;
import com.quanotor.partner.widget.timeselector.TimeSelector;
import com.quanotor.partner.widget.upload.filerecognition.UploadFileRecognitionView;
import com.quanotor.partnerui.utils.FormUtils;
import com.quanotor.partnerui.commonlayout.CommonInputLayout;
import com.quanotor.partnerui.commonlayout.CommonMultiSelectLayout;
import com.quanotor.partnerui.commonlayout.CommonSelectLayout;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;
import com.quanotor.partnerui.multiradiolayout.MultiRadioLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Fragment that keeps all form state in fields shared across its callbacks: propertyParam is the
 * outgoing request, delegationInfo and houseSupportingInfo are the objects edited in place, and
 * ownerInfos is the list drawn by ownerAdapter. Every change to ownerInfos must be followed by
 * notifyDataSetChanged and, where the count changes, by updateOwnerListVisibility.
 */
@Route(path = "/PropertyOfficeTrustInfoFragment/PropertyOfficeTrustInfoFragment")
public class PropertyOfficeTrustInfoFragment extends BaseFragment {
    private CommonMultiSelectLayout rentTypeLayout;/*租售类型*/
    private CommonMultiSelectLayout sourceChannelLayout;/*盘源来源*/
    private CommonMultiSelectLayout trustStyleLayout;/*委托类型*/
    private CommonSelectLayout trustPersonSelect;/*委托人*/
    private View trustBookLayout;/*委托书*/
    private UploadFileRecognitionView uploadView;/*上传委托书*/
    private TextView serialNumberText;/*委托书编号*/
    private CommonSelectLayout reportSideSelect;/*报盘方*/
    /**
     * Becomes true when the last KnowUserEvent's first user had a non-empty user name, and false
     * when it did not. It is only forwarded to PropertyFamiliarSideFragment as "is_select_local".
     */
    private boolean isSelectLocal = false;
    private CommonSelectLayout familiarSideSelect;/*熟盘方*/
    private CommonInputLayout recommendRemarkInput;/*推荐备注*/
    private CommonInputLayout areaInput;/*面积*/
    private LinearLayout rentLayout;/*租金布局*/
    private CommonInputLayout unitPriceInput;/*单价*/
    private CommonMultiSelectLayout depositTypeLayout;/*押付方式*/
    private CommonMultiSelectLayout commissionLayout;/*付佣情况*/
    private CommonMultiSelectLayout commissionPayLayout;/*佣金付款方*/
    private CommonMultiSelectLayout deliveryStatusLayout;/*交房状态*/
    private CommonSelectLayout deliveryTimeSelect;/*交房时间*/
    private CommonInputLayout minContractYearInput;/*最低合同年限*/
    private CommonInputLayout maxContractYearInput;/*最高合同年限*/
    private CommonInputLayout increaseRentInput;/*递增租金*/
    private LinearLayout saleLayout;/*售价布局*/
    private CommonInputLayout priceInput;/*售价*/
    private CommonMultiSelectLayout propertyNatureSelect;/*产权性质*/
    private CommonInputLayout commissionSituationInput;/*佣金情况*/
    private CommonMultiSelectLayout tradingMethodSelect;/*交易方式*/
    private TextView ownerInfoText;/*业主信息范围提示*/
    private LinearLayout ownerEmptyLayout;/*业主空信息布局*/
    private ListView ownerListView;/*业主信息列表*/
    private View addOwnerEmptyIcon;/*添加业主空icon*/
    private View addOwnerIcon;/*添加业主icon*/
    private TextView nextText;/*下一步*/
    private TimeSelector timeSelector;/*时间选择器*/
    private OwnerInfoAdapter ownerAdapter;/*业主adapter*/
    /**
     * This same list instance is given to OwnerInfoAdapter and later to
     * propertyParam.setOwnerInfos, so it is changed in place and never reassigned.
     */
    private List<OwnerInfo> ownerInfos = new ArrayList<>();
    /**
     * Both the snapshot and the back-button comparison read this array, so only the views listed
     * here count as changes. The owner list is not among them, so adding or deleting an owner
     * alone does not trigger the discard dialog.
     */
    private View[] formViews;/*表单view集合*/
    /**
     * Text state of formViews captured once in initAfterData, after any prefill, so that prefilled
     * values count as unchanged.
     */
    private String[] formSnapshot;/*表单快照*/
    /**
     * Stays false while initAfterData restores saved selections, so the trust style listener does
     * not wipe the restored attachment and file code. It becomes true once the snapshot exists.
     */
    private boolean snapshotTaken;
    /**
     * Request object received as "property_param". Both modes write into it, and it is forwarded
     * on Next.
     */
    private ReqPropertySave propertyParam;/*写字楼参数*/
    /**
     * Existing listing received as "property_detail". A null value means add mode, and every
     * add/edit branch in this class tests it.
     */
    private ResPropertyDetail propertyDetail;/*写字楼详情*/
    /**
     * Supporting info read when prefilling in edit mode. Writes on Next go to
     * propertyParam.getHouseSupportingInfo() instead.
     */
    private HouseSupportingInfo houseSupportingInfo;
    /**
     * In add mode this is propertyParam's own delegation object, so edits land in the request
     * directly. In edit mode it comes from propertyDetail and is attached to propertyParam only on
     * Next.
     */
    private HouseDelegationInfo delegationInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_office_trust_info;
    }

    @Override
    protected void initView() {
        statistics.onEvent(context, "Access_AddProperty_EntrustInfo");
        rentTypeLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_rent_type);
        sourceChannelLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_property_channel);
        trustStyleLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_trust_style);
        trustPersonSelect = (CommonSelectLayout) findView(R.id.csl_trust_person);
        trustBookLayout = findView(R.id.ll_trust_book);
        uploadView = (UploadFileRecognitionView) findView(R.id.ufrv_trust);
        serialNumberText = (TextView) findView(R.id.tv_serial_number_content_item_trust_book);
        reportSideSelect = (CommonSelectLayout) findView(R.id.csl_report_property_side);
        familiarSideSelect = (CommonSelectLayout) findView(R.id.csl_familiar_property_side);
        recommendRemarkInput = (CommonInputLayout) findView(R.id.cil_recommend_remark);
        rentLayout = (LinearLayout) findView(R.id.ll_rent);
        areaInput = (CommonInputLayout) findView(R.id.cil_office_area);
        unitPriceInput = (CommonInputLayout) findView(R.id.cil_unit_price);
        depositTypeLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_deposit_type);
        commissionLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_commission_situation);
        commissionPayLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_commission_pay_side);
        deliveryStatusLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_delivery_status);
        deliveryTimeSelect = (CommonSelectLayout) findView(R.id.csl_delivery_time);
        minContractYearInput = (CommonInputLayout) findView(R.id.cil_min_contract_year);
        maxContractYearInput = (CommonInputLayout) findView(R.id.cil_max_contract_year);
        increaseRentInput = (CommonInputLayout) findView(R.id.cil_increase_rent);
        saleLayout = (LinearLayout) findView(R.id.ll_sale);
        priceInput = (CommonInputLayout) findView(R.id.cil_price);
        propertyNatureSelect = (CommonMultiSelectLayout) findView(R.id.cmsl_nature_of_property);
        commissionSituationInput = (CommonInputLayout) findView(R.id.cil_commission_situation);
        tradingMethodSelect = (CommonMultiSelectLayout) findView(R.id.cmsl_trading_method);
        ownerInfoText = (TextView) findView(R.id.tv_owner_info);
        ownerEmptyLayout = (LinearLayout) findView(R.id.ll_empty);
        ownerListView = (ListView) findView(R.id.lv_owners);
        addOwnerEmptyIcon = findView(R.id.iv_add_owner_empty);
        nextText = (TextView) findView(R.id.tv_next);
        addOwnerIcon = findView(R.id.iv_add_owner);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        //参数获取
        propertyParam = (ReqPropertySave) getArguments().getSerializable("property_param");
        propertyDetail = (ResPropertyDetail) getArguments().getSerializable("property_detail");

        //初始化数据
        rentTypeLayout.setDatas(AddEstateData.getLeaseSaleTypes());
        sourceChannelLayout.setDatas(AddEstateData.getSourceTypes());
        // The sourceChannelLayout item labelled "其他" shows a free-text field. The Next handler
        // requires that text when the source type index is 5, and fillExistingData restores it for
        // the same index.
        sourceChannelLayout.setInputTextHint("请输入盘源来源");
        sourceChannelLayout.setNeedInputText("其他");
        trustStyleLayout.setDatas(AddEstateData.getDelegationTypes());
        trustPersonSelect.showArrow();
        trustPersonSelect.setSelectTextHint("请选择委托人");
        uploadView.setFragment(this);
        reportSideSelect.setSelectTextHint("请选择报盘人");
        familiarSideSelect.setSelectTextHint("请选择熟盘方");
        recommendRemarkInput.getInputView().setSingleLine(false);
        // The recommend remark may wrap over several lines but is capped at 50 characters.
        recommendRemarkInput.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        areaInput.setInputTextHint("请输入面积");
        areaInput.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Decimal fields each get a DecimalInputWatcher with their own pair of limits: (7, 2) for
        // area, (6, 2) for prices, (2, 1) for contract years and (2, 2) for the rent increase
        // percentage.
        areaInput.getInputView().addTextChangedListener(new DecimalInputWatcher(areaInput.getInputView(), 7, 2));
        areaInput.setUnit("㎡");
        unitPriceInput.setInputTextHint("请输入单价");
        unitPriceInput.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        unitPriceInput.getInputView().addTextChangedListener(new DecimalInputWatcher(unitPriceInput.getInputView(), 6, 2));
        depositTypeLayout.setDatas(AddEstateData.getDepositTypes());
        // The deposit type and commission layouts also expose a free-text field for their "其他"
        // item, capped at 10 characters. The Next handler requires that text when the selected
        // index is 3.
        depositTypeLayout.setNeedInputText("其他");
        depositTypeLayout.setInputTextHint("请输入押付方式");
        depositTypeLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        commissionLayout.setDatas(AddEstateData.getCommissionTypes());
        commissionLayout.setNeedInputText("其他");
        commissionLayout.setInputTextHint("请输入付佣情况");
        commissionLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        commissionPayLayout.setDatas(AddEstateData.getPayTypes());
        deliveryStatusLayout.setDatas(AddEstateData.getDeliveryStatuses());
        deliveryTimeSelect.setSelectTextHint("请选择交房时间");
        deliveryTimeSelect.showArrow();
        minContractYearInput.setInputTextHint("请输入最低合同年限");
        minContractYearInput.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        minContractYearInput.getInputView().addTextChangedListener(new DecimalInputWatcher(minContractYearInput.getInputView(), 2, 1));
        maxContractYearInput.setInputTextHint("请输入最高合同年限");
        maxContractYearInput.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        maxContractYearInput.getInputView().addTextChangedListener(new DecimalInputWatcher(maxContractYearInput.getInputView(), 2, 1));
        // increaseRentInput is a double input reading "每 [first] %租金 [second] 年递增". Next stores
        // the first field as IncrDegree and the second as IncrYear, and fillExistingData restores
        // them the same way.
        increaseRentInput.setOtherInputFlag("每");
        increaseRentInput.setInputTextHint("请输入");
        increaseRentInput.setUnit("%租金");
        increaseRentInput.setSecondInputTextHint("请输入");
        increaseRentInput.setSecondUnit("年递增");
        increaseRentInput.setDoubleInput();
        increaseRentInput.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        increaseRentInput.getInputView().addTextChangedListener(new DecimalInputWatcher(increaseRentInput.getInputView(), 2, 2));
        // The year field accepts digits only, with at most two characters, so the values that can
        // be typed run from 0 to 99. Next rejects 0, leaving 1 to 99.
        increaseRentInput.getSecondInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
        increaseRentInput.getSecondInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        increaseRentInput.setSecondInputVisibility(View.VISIBLE);
        priceInput.setUnit("万元");
        priceInput.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        priceInput.getInputView().addTextChangedListener(new DecimalInputWatcher(priceInput.getInputView(), 6, 2));
        priceInput.setInputTextHint("请输入售价");
        propertyNatureSelect.setDatas(AddEstateData.getPropertyNatures());
        // Property nature allows several items at once and lets a chosen item be deselected. The
        // listener at onMultiSelect stores the chosen positions as a comma-joined string.
        propertyNatureSelect.getMultiRadioView().setMultiSelect(true);
        propertyNatureSelect.getMultiRadioView().setCancelAble(true);
        commissionSituationInput.setInputTextHint("请填写（例：3%）");
        commissionSituationInput.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        tradingMethodSelect.setDatas(AddEstateData.getTradingTypes());
        // The adapter draws ownerInfos directly, so list changes made elsewhere only show after
        // notifyDataSetChanged.
        ownerAdapter = new OwnerInfoAdapter(context, ownerInfos);
        ownerListView.setAdapter(ownerAdapter);
        //是否为编辑模式判断
        if (propertyDetail == null) {
            setTitle("录入写字楼");
            houseSupportingInfo = propertyParam.getHouseSupportingInfo();
            delegationInfo = propertyParam.getHouseDelegationInfo();

        } else {
            setTitle("编辑写字楼");
            houseSupportingInfo = propertyDetail.getHouseSupportingInfo();
            delegationInfo = propertyDetail.getHouseDelegationInfo();
        }
        /*用于判断表单是否发生改变的View数组*/
        formViews = new View[]{rentTypeLayout.getMultiRadioView(), sourceChannelLayout.getMultiRadioView(), trustStyleLayout.getMultiRadioView(),
                trustPersonSelect.getSelectView(), reportSideSelect.getSelectView(), familiarSideSelect.getSelectView(), areaInput.getInputView(),
                unitPriceInput.getInputView(), depositTypeLayout.getMultiRadioView(), commissionLayout.getMultiRadioView(),
                commissionPayLayout.getMultiRadioView(), deliveryStatusLayout.getMultiRadioView(), deliveryTimeSelect.getSelectView(),
                minContractYearInput.getInputView(), maxContractYearInput.getInputView(),
                increaseRentInput.getInputView(), increaseRentInput.getSecondInputView(),
                priceInput.getInputView(), propertyNatureSelect.getMultiRadioView(),
                commissionSituationInput.getInputView(), tradingMethodSelect.getMultiRadioView()
        };

    }


    @Override
    protected void initAfterData() {
        if (propertyDetail != null) {
            fillExistingData();
            formSnapshot = FormUtils.snapshot(this.formViews);
        } else {
            rentTypeLayout.selectRadio(0);
            formSnapshot = FormUtils.snapshot(this.formViews);
        }
        // From here on, a trust style change is treated as a user action and clears the uploaded
        // file in that listener.
        snapshotTaken = true;
    }

    /**
     * Copies an existing listing into the widgets and into propertyParam. It requires
     * propertyDetail and delegationInfo to be non-null and runs only in edit mode.
     */
    private void fillExistingData() {
        rentTypeLayout.getMultiRadioView().selectByIndex(propertyDetail.getLeaseSaleType());
        // The lease/sale type is locked in edit mode. Changing it would reset whole sections
        // through the rent type listener.
        rentTypeLayout.getMultiRadioView().setEnabledAndHint(false, "租售类型不允许修改");
        sourceChannelLayout.getMultiRadioView().selectByIndex(propertyDetail.getSourceType());
        // The null check comes before the comparison because getSourceType returns a boxed value
        // that would be unboxed.
        if (propertyDetail.getSourceType() != null && propertyDetail.getSourceType() == 5) {
            sourceChannelLayout.setInputText(propertyDetail.getSourceTypeOther());
        }
        trustStyleLayout.getMultiRadioView().selectByIndex(delegationInfo.getDelegation());
        List<DelegationUser> delegationUserList = delegationInfo.getDelegationUserList();
        // Joins the delegator names with a trailing comma and then drops the last character. For
        // example, A and B give "A,B," and then "A,B".
        if (delegationUserList.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < delegationUserList.size(); i++) {
                sb.append(delegationUserList.get(i).getUserName());
                sb.append(",");
            }
            trustPersonSelect.setSelectContent(sb.toString().substring(0, sb.toString().length() - 1));
        }
        // The report side names are shown the same way. The list is also copied to propertyParam,
        // but only when at least one name was appended, so an empty list leaves propertyParam
        // untouched.
        List<PropertyUser> belongsUserList = propertyDetail.getBelongsUserList();
        StringBuffer sb = new StringBuffer();
        for (PropertyUser propertyUser : belongsUserList) {
            sb.append(propertyUser.getUserName());
            sb.append(",");
        }
        String result = sb.toString();
        if (!TextUtils.isEmpty(result)) {
            reportSideSelect.setSelectContent(result.substring(0, result.length() - 1));
            propertyParam.setBelongsUserList(belongsUserList);
        }
        List<PropertyUser> knowUserList = propertyDetail.getKnowUserList();
        // If the first familiar-side entry has a user id, every entry is shown by its user name,
        // falling back to its office name when the name is empty. Otherwise only the first entry's
        // office name is shown. In both cases the whole list is put on propertyParam.
        if (knowUserList != null && knowUserList.size() > 0) {
            if (knowUserList.get(0).getUserId() != null) {
                StringBuffer sbf = new StringBuffer();
                for (PropertyUser propertyUser : knowUserList) {
                    String text = TextUtils.isEmpty(propertyUser.getUserName()) ? propertyUser.getOfficeName() : propertyUser.getUserName();
                    sbf.append(text);
                    sbf.append(",");
                }
                String resultUser = sbf.toString();
                if (!TextUtils.isEmpty(resultUser)) {
                    familiarSideSelect.setSelectContent(resultUser.substring(0, resultUser.length() - 1));
                    propertyParam.setKnowUserList(knowUserList);
                }
            } else {
                familiarSideSelect.setSelectContent(knowUserList.get(0).getOfficeName());
                propertyParam.setKnowUserList(knowUserList);
            }
        }
        // The stored attachment URL is handed to the upload view and the stored file code is shown
        // as the serial number. The Next check requires both of them when the trust book section
        // is visible.
        if (delegationInfo.getBaseFileAttachment() != null) {
            uploadView.setOriginalAttachmentUrl(delegationInfo.getBaseFileAttachment().getUrl());
        }
        if (!TextUtils.isEmpty(delegationInfo.getLegalFileCode())) {
            serialNumberText.setText(delegationInfo.getLegalFileCode());
        }
        areaInput.setInputText(houseSupportingInfo.getHouseArea());
        // Type 0 fills the fields inside rentLayout and type 1 those inside saleLayout. This
        // matches which layout the rent type listener shows for positions 0 and 1.
        if (propertyDetail.getLeaseSaleType() == 0) {
            unitPriceInput.setInputText(houseSupportingInfo.getHousePrice());
            depositTypeLayout.getMultiRadioView().selectByIndex(delegationInfo.getDepositType());
            // Deposit type index 3 and commission index 3 are the ones whose free text Next
            // requires, so their free text is restored here.
            if (delegationInfo.getDepositType() != null && delegationInfo.getDepositType() == 3) {
                depositTypeLayout.setInputText(delegationInfo.getDepositTypeOther());
            }
            commissionLayout.getMultiRadioView().selectByIndex(delegationInfo.getCommission());

            if (delegationInfo.getCommission() != null && delegationInfo.getCommission() == 3) {
                commissionLayout.setInputText(delegationInfo.getCommissionOther());
            }

            commissionPayLayout.getMultiRadioView().selectByIndex(delegationInfo.getPayType());
            deliveryStatusLayout.getMultiRadioView().selectByIndex(delegationInfo.getDeliveryStatus());
            delegationInfo.setDeliveryDate(delegationInfo.getDeliveryDate());
            if (delegationInfo.getDeliveryDate() != null) {
                // The date only appears if TimeUtils formats the stored timestamp into a non-empty
                // string. Otherwise the select view keeps its hint.
                String deliveryDate = TimeUtils.formatDate(delegationInfo.getDeliveryDate());
                if (!TextUtils.isEmpty(deliveryDate)) {
                    deliveryTimeSelect.getSelectView().setText(deliveryDate);
                }
            }
            if (delegationInfo.getMinYears() != null) {
                minContractYearInput.setInputText(delegationInfo.getMinYears());
            }
            if (delegationInfo.getMaxYears() != null) {
                maxContractYearInput.setInputText(delegationInfo.getMaxYears());
            }
            if (!TextUtils.isEmpty(delegationInfo.getIncrYear())) {
                increaseRentInput.setSecondInputText(delegationInfo.getIncrYear());
            }
            if (!TextUtils.isEmpty(delegationInfo.getIncrDegree())) {
                increaseRentInput.setInputText(delegationInfo.getIncrDegree());
            }
        } else if (propertyDetail.getLeaseSaleType() == 1) {
            priceInput.setInputText(houseSupportingInfo.getHousePrice());
            String propertyNature = delegationInfo.getPropertyNature();
            if (propertyNature != null) {
                // propertyNature is stored as comma-separated positions. For example, "0,2"
                // reselects items 0 and 2. Each piece goes through Integer.valueOf, which throws
                // NumberFormatException on a non-numeric piece.
                String[] split = propertyNature.split(",");
                if (split != null) {
                    for (int i = 0; i < split.length; i++) {
                        propertyNatureSelect.getMultiRadioView().selectByIndex(Integer.valueOf(split[i]));
                    }
                }
            }

            commissionSituationInput.getInputView().setText(delegationInfo.getCommissionInfo());
            tradingMethodSelect.getMultiRadioView().selectByIndex(delegationInfo.getTradingType());
        }
        // The owner visibility range is copied to propertyParam. Only values 0 and 1 set a
        // description text; any other value leaves the text view as laid out.
        propertyParam.setOwnerCheckRange(propertyDetail.getOwnerCheckRange());
        if (propertyDetail.getOwnerCheckRange() == 0) {
            ownerInfoText.setText("限制（仅经纪人本人和分行助理/经理可见）");
        } else if (propertyDetail.getOwnerCheckRange() == 1) {
            ownerInfoText.setText("共享（本盘源的业主信息在本分行内共享）");
        }
        List<OwnerInfo> ownerCodes = propertyDetail.getOwnerInfos();
        // The listing's owners are appended to the adapter-backed list, and then the list and
        // empty views are switched to match the new count.
        ownerInfos.addAll(ownerCodes);
        ownerAdapter.notifyDataSetChanged();
        updateOwnerListVisibility();
    }

    @Override
    protected void initListener() {
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> eventMap = new HashMap<>();
                // With no change since the snapshot, the screen clears the owners, delegators,
                // delivery date and remark and then finishes without asking. Any difference opens
                // a confirmation dialog.
                if (FormUtils.isUnchanged(formSnapshot, formViews)) {
                    if (propertyDetail == null) {
                        // Analytics for the back action are only sent in add mode. showDialog is
                        // "0" when the screen left directly and "1" when it left through the
                        // dialog.
                        eventMap.put("showDialog", "0");
                        statistics.onEvent(context, "property_sale_trust_back", eventMap);
                    }
                    propertyParam.setOwnerInfos(null);
                    delegationInfo.setDelegationUserList(null);
                    delegationInfo.setDeliveryDate(null);
                    propertyParam.setRecommendRemark(null);
                    getActivity().finish();
                } else {
                    final ConfirmDialog2 confirmDialog = new ConfirmDialog2(getActivity());
                    confirmDialog.content("\n返回后填写数据将无法" + "\n恢复，是否继续？").style(1).showTitle(false).widthScale(0.8f).contentTextSize(15f).btnText("取消", "确定").btnTextSize(new float[]{15f}).btnTextColor(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                    confirmDialog.show();
                    // The first action belongs to the "取消" button and only closes the dialog. The
                    // second belongs to "确定" and discards the form.
                    confirmDialog.setOnBtnClickListeners(new DialogAction() {
                        @Override
                        public void onBtnClick() {
                            confirmDialog.dismiss();
                        }
                    }, new DialogAction() {
                        @Override
                        public void onBtnClick() {
                            if (propertyDetail == null) {
                                eventMap.put("showDialog", "1");
                                statistics.onEvent(context, "property_sale_trust_back", eventMap);
                            }
                            // The discard path clears the house price, the whole delegation object
                            // and the owners on propertyParam before finishing.
                            propertyParam.getHouseSupportingInfo().setHousePrice(null);
                            propertyParam.setHouseDelegationInfo(null);
                            propertyParam.setOwnerInfos(null);
                            getActivity().finish();
                            confirmDialog.dismiss();
                        }
                    });
                }
            }
        });
        // Tapping an owner row opens an edit/delete sheet. The owner is captured at tap time, so
        // deletion later removes that object rather than whatever sits at the index by then.
        ownerAdapter.setOwnerItemClickListener(new OwnerInfoAdapter.OwnerItemClickListener() {
            @Override
            public void onOwnerClick(final int index) {
                final OwnerInfo ownerInfo = ownerInfos.get(index);
                final String[] stringItems = {"编辑", "删除"};
                final ActionSheetDialog dialog = new ActionSheetDialog(context, stringItems, null);
                dialog.showTitle(false).show();
                dialog.setOnItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            if (propertyDetail == null) {
                                statistics.onEvent(context, "add_property_owner_info_edit");
                            } else {
                                statistics.onEvent(context, "edit_property_owner_info_edit");
                            }
                            // Passes the row index along with the owner so that the returning
                            // OwnerInfoEvent can replace the entry at that index. The lease/sale
                            // type and the add/edit mode also go along.
                            Bundle bundle = new Bundle();
                            bundle.putInt("index", index);
                            bundle.putInt("property_rent_type", propertyParam.getLeaseSaleType());
                            bundle.putBoolean("property_add", propertyDetail == null);
                            bundle.putSerializable("property_owner_info", ownerInfo);
                            startFragment(AddOwnerFragment.class, bundle);
                        } else if (position == 1) {
                            // The last remaining owner cannot be deleted. With one owner the sheet
                            // closes with a toast; with two or more the confirm dialog opens.
                            if (ownerInfos.size() < 2) {
                                ToastUtils.showShort("至少需要保留一个业主信息");
                                dialog.dismiss();
                                return;
                            }
                            final ConfirmDialog2 confirmDialog = new ConfirmDialog2(getActivity());
                            confirmDialog.content("\n删除数据将无法恢复，\n" + "是否继续？").style(1).showTitle(false).widthScale(0.8f).contentTextSize(15f).btnText("取消", "确定").btnTextSize(new float[]{15f}).btnTextColor(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                            confirmDialog.show();
                            confirmDialog.setOnBtnClickListeners(new DialogAction() {
                                @Override
                                public void onBtnClick() {
                                    confirmDialog.dismiss();
                                }
                            }, new DialogAction() {
                                @Override
                                public void onBtnClick() {
                                    if (propertyDetail == null) {
                                        statistics.onEvent(context, "add_property_owner_info_delete");
                                    } else {
                                        statistics.onEvent(context, "edit_property_owner_info_delete");
                                    }
                                    confirmDialog.dismiss();
                                    // Removes by equality with the captured object, then refreshes
                                    // the visibility first and the adapter second.
                                    ownerInfos.remove(ownerInfo);
                                    updateOwnerListVisibility();
                                    ownerAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                        // The action sheet closes after either item. The delete confirmation is a
                        // separate dialog with its own dismiss.
                        dialog.dismiss();
                    }
                });
            }
        });
        // Position 0 shows the rent section and any other position shows the sale section. Each
        // branch empties the hidden section's widgets and the matching delegationInfo fields, so
        // values from the hidden section never reach the request.
        rentTypeLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                if (position == 0) {
                    rentLayout.setVisibility(View.VISIBLE);
                    saleLayout.setVisibility(View.GONE);
                    priceInput.setInputText(null);
                    propertyNatureSelect.getMultiRadioView().resetItems();
                    delegationInfo.setPropertyNature(null);
                    commissionSituationInput.setInputText(null);
                    delegationInfo.setCommissionInfo(null);
                    tradingMethodSelect.getMultiRadioView().resetItems();
                    delegationInfo.setTradingType(null);
                    // The land price unit is set to 3 for rent and 2 for sale.
                    // getLandPriceUnitText maps 3 to "元/㎡·月" and has no entry for 2, so the unit
                    // label becomes null for sale.
                    propertyParam.getHouseSupportingInfo().setLandPriceUnit(3);
                    uploadView.setUploadType(1);
                } else {
                    rentLayout.setVisibility(View.GONE);
                    saleLayout.setVisibility(View.VISIBLE);
                    unitPriceInput.setInputText(null);
                    depositTypeLayout.getMultiRadioView().resetItems();
                    delegationInfo.setDepositType(null);
                    commissionLayout.getMultiRadioView().resetItems();
                    delegationInfo.setCommission(null);
                    delegationInfo.setCommissionOther(null);
                    commissionPayLayout.getMultiRadioView().resetItems();
                    delegationInfo.setPayType(null);
                    deliveryStatusLayout.getMultiRadioView().resetItems();
                    delegationInfo.setDeliveryStatus(null);
                    delegationInfo.setDeliveryDate(null);
                    // The delivery time row is hidden here. It only reappears when the delivery
                    // status listener receives position 1 or 2.
                    deliveryTimeSelect.setVisibility(View.GONE);
                    deliveryTimeSelect.setSelectContent(null);
                    minContractYearInput.setInputText(null);
                    maxContractYearInput.setInputText(null);
                    increaseRentInput.setInputText(null);
                    delegationInfo.setDepositTypeOther(null);
                    delegationInfo.setMinYears(null);
                    delegationInfo.setMaxYears(null);
                    delegationInfo.setIncrYear(null);
                    delegationInfo.setIncrDegree(null);
                    propertyParam.getHouseSupportingInfo().setLandPriceUnit(2);
                    uploadView.setUploadType(7);
                }
                // The Next handler branches on this stored value, 0 for rent and 1 for sale.
                propertyParam.setLeaseSaleType(position);
                unitPriceInput.setUnit(getLandPriceUnitText());
                // The report side is reset to the signed-in user on every type change, built from
                // UserUtils, and replaces whatever belongs list propertyParam held.
                PropertyUser reportUser = new PropertyUser();
                reportUser.setUserName(UserUtils.getUserName(context));
                reportUser.setOfficeName(UserUtils.getOfficeName(context));
                reportUser.setUserId(UserUtils.getUserId(context));
                reportUser.setOfficeId(UserUtils.getOfficeId(context));
                ArrayList<PropertyUser> reportUsers = new ArrayList<>();
                reportUsers.add(reportUser);
                propertyParam.setBelongsUserList(reportUsers);
                reportSideSelect.setSelectContent(reportUser.getUserName());
                // In add mode the familiar side and the owners are cleared as well. Both child
                // screens receive the lease/sale type, so choices made under the old type are
                // dropped.
                if (propertyDetail == null) {
                    familiarSideSelect.setSelectContent(null);
                    propertyParam.setKnowUserList(null);
                    ownerInfos.clear();
                    ownerAdapter.notifyDataSetChanged();
                    updateOwnerListVisibility();
                }
            }
        });
        sourceChannelLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                propertyParam.setSourceType(position);
            }
        });
        trustStyleLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                // Positions 0 and 1 show the delegator picker, and positions 0 and 3 show the
                // trust book upload. For example, 0 shows both, 2 shows neither, and 3 shows only
                // the upload.
                delegationInfo.setDelegation(position);
                trustPersonSelect.setVisibility(position == 0 || position == 1 ? View.VISIBLE : View.GONE);
                trustBookLayout.setVisibility(position == 0 || position == 3 ? View.VISIBLE : View.GONE);
                // After the snapshot, any style change discards the uploaded file and its code, so
                // a file from the previous style is not kept.
                if (snapshotTaken) {
                    delegationInfo.setBaseFileAttachment(null);
                    delegationInfo.setLegalFileCode(null);
                    serialNumberText.setText("");
                    uploadView.reset();
                }
            }
        });
        trustPersonSelect.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passes the current selection as a userId-to-name map so the picker opens with
                // those delegators checked. The picker replies with a DelegatorSelectedEvent.
                List<DelegationUser> delegationUserList = delegationInfo.getDelegationUserList();
                HashMap<String, String> selectedUserMap = new HashMap<>();
                for (DelegationUser delegationUser : delegationUserList) {
                    selectedUserMap.put(delegationUser.getUserId(), delegationUser.getUserName());
                }
                bundle.putSerializable("selected_receiver", selectedUserMap);
                startRoute(getActivity(), "/SelectDelegatorFragment/SelectDelegatorFragment", bundle);
            }
        });
        uploadView.setOnUploadFileStateChangeListener(new UploadFileRecognitionView.OnUploadFileStateChangeListener() {
            @Override
            public void onFileSelected(UploadFileRecognitionView.FileInfo value) {
                // A file is accepted only when both a URL and a file code came back. The
                // attachment name is the part after the last "/": "…/docs/a.pdf" gives "a.pdf",
                // and a URL without "/" gives -1 + 1 = 0, which keeps the whole URL.
                if (value != null && !TextUtils.isEmpty(value.getUrl()) && !TextUtils.isEmpty(value.getLegalFileCode())) {
                    delegationInfo.setBaseFileAttachment(new HouseDelegationInfo.BaseFileAttachment(value.getUrl(), value.getUrl().substring(value.getUrl().lastIndexOf("/") + 1)));
                    delegationInfo.setLegalFileCode(value.getLegalFileCode());
                    serialNumberText.setText(value.getLegalFileCode());
                } else {
                    ToastUtils.showShort("上传参数错误");
                }
            }

            @Override
            public void onReset() {
                delegationInfo.setBaseFileAttachment(null);
                delegationInfo.setLegalFileCode(null);
                serialNumberText.setText("");
            }
        });
        propertyNatureSelect.getMultiRadioView().addMultiSelectListener(new MultiRadioLayout.OnMultiSelectListener() {
            @Override
            public void onMultiSelect(Set<MultiRadioItem> items) {
                // Joins the selected item positions with commas. The order follows the Set's
                // iteration. An empty set leaves the previously stored value untouched, because
                // only a non-empty string is written.
                StringBuffer sb = new StringBuffer();
                Iterator<MultiRadioItem> iterator = items.iterator();
                while (iterator.hasNext()) {
                    sb.append(iterator.next().getPosition());
                    sb.append(",");
                }
                if (!TextUtils.isEmpty(sb.toString())) {
                    delegationInfo.setPropertyNature(sb.toString().substring(0, sb.toString().length() - 1));
                }
            }
        });
        tradingMethodSelect.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                delegationInfo.setTradingType(position);
            }
        });
        depositTypeLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                delegationInfo.setDepositType(position);
            }
        });
        commissionLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                delegationInfo.setCommission(position);
            }
        });
        commissionPayLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                delegationInfo.setPayType(position);
            }
        });
        deliveryStatusLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                // Statuses 1 and 2 need a delivery date and show the picker row. Any other status
                // clears both the stored date and the shown text and hides the row.
                delegationInfo.setDeliveryStatus(position);
                if (position == 1 || position == 2) {
                    deliveryTimeSelect.setVisibility(View.VISIBLE);
                } else {
                    delegationInfo.setDeliveryDate(null);
                    deliveryTimeSelect.getSelectView().setText(null);
                    deliveryTimeSelect.setVisibility(View.GONE);
                }
            }
        });
        deliveryTimeSelect.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a year-month-day picker with the AFTER style. The timestamp is stored only
                // when it formats to a non-empty string, so the stored date and the shown text
                // stay in step.
                timeSelector = new TimeSelector(getContext(), new TimeSelector.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(long timestamp) {
                        String timeStr = TimeUtils.formatDate(timestamp);
                        if (!TextUtils.isEmpty(timeStr)) {
                            delegationInfo.setDeliveryDate(timestamp);
                            deliveryTimeSelect.getSelectView().setText(timeStr);
                        }
                    }
                }, TimeSelector.STYLE.AFTER);
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.setLoop(true);
                timeSelector.show();
            }
        });
        // The add icon inside the empty state and the one next to the list open the same route.
        // Neither passes an index, so the returning OwnerInfoEvent appends a new owner.
        addOwnerEmptyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statistics.onEvent(context, "add_owner_info");
                Bundle bundle = new Bundle();
                bundle.putInt("property_rent_type", propertyParam.getLeaseSaleType());
                bundle.putBoolean("property_add", propertyDetail == null);
                startRoute(getActivity(), "/AddOwnerFragment/AddOwnerFragment", bundle);
            }
        });
        addOwnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statistics.onEvent(context, "add_owner_info");
                Bundle bundle = new Bundle();
                bundle.putInt("property_rent_type", propertyParam.getLeaseSaleType());
                bundle.putBoolean("property_add", propertyDetail == null);
                startRoute(getActivity(), "/AddOwnerFragment/AddOwnerFragment", bundle);
            }
        });

        reportSideSelect.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report side cannot be changed in edit mode. In add mode the picker opens
                // only after a lease/sale type has been stored.
                if (propertyDetail != null) {
                    ToastUtils.showShort("如需修改请联系报盘方助理");
                } else {
                    if (propertyParam.getLeaseSaleType() == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("property_param", propertyParam);
                    startFragment(PropertyReportSideFragment.class, bundle);
                }
            }
        });
        familiarSideSelect.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same locking as the report side. The familiar side picker also needs the
                // lease/sale type and receives isSelectLocal from the last KnowUserEvent.
                if (propertyDetail != null) {
                    ToastUtils.showShort("如需修改请联系熟盘方助理");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("property_param", propertyParam);
                    Integer leaseSaleType = propertyParam.getLeaseSaleType();
                    if (leaseSaleType == null) {
                        return;
                    }
                    bundle.putInt("property_rent_type", leaseSaleType);
                    bundle.putBoolean("is_select_local", isSelectLocal);
                    startFragment(PropertyFamiliarSideFragment.class, bundle);
                }
            }
        });
        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps as judged by ClickUtils, so a double tap does not open
                // the next screen twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Validation runs top to bottom and returns on the first failure with a toast.
                // Values written to propertyParam or delegationInfo before that point stay
                // written.
                propertyParam.setSourceTypeOther(null);
                if (!sourceChannelLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择盘源来源");
                    return;
                }
                // Source index 5 needs non-blank free text. Whatever the index, the trimmed text
                // is then stored as SourceTypeOther, so other indexes carry whatever remains in
                // the field, possibly empty.
                if (propertyParam.getSourceType() == 5 && TextUtils.isEmpty(sourceChannelLayout.getInputText().trim())) {
                    ToastUtils.showShort("请输入盘源来源");
                    return;
                }
                propertyParam.setSourceTypeOther(sourceChannelLayout.getInputText().trim());
                if (!trustStyleLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择委托方式");
                    return;
                }
                // Styles other than 0 and 1 hide the delegator picker, so any previously chosen
                // delegators are dropped here.
                if (delegationInfo.getDelegation() != 0 && delegationInfo.getDelegation() != 1) {
                    trustPersonSelect.getSelectView().setText(null);
                    delegationInfo.setDelegationUserList(null);
                }
                // Visibility of the trust book section, set by the trust style listener, decides
                // whether an uploaded file and its code are required.
                if (trustBookLayout.getVisibility() == View.VISIBLE && (delegationInfo.getBaseFileAttachment() == null || TextUtils.isEmpty(delegationInfo.getLegalFileCode()))) {
                    ToastUtils.showShort("请上传委托协议书");
                    return;
                }
                // The familiar side is checked through its shown text. The report side is not
                // checked here.
                if (TextUtils.isEmpty(familiarSideSelect.getSelectContent())) {
                    ToastUtils.showShort("请选择熟盘方");
                    return;
                }
                propertyParam.setRecommendRemark(recommendRemarkInput.getInputText());
                if (TextUtils.isEmpty(areaInput.getInputText())) {
                    ToastUtils.showShort("请输入面积");
                    return;
                }
                // Area must parse as a number above 0. For example, "0.00" is rejected and "0.01"
                // passes.
                if (Double.valueOf(areaInput.getInputText()) <= 0) {
                    ToastUtils.showShort("请正确完善面积");
                    return;
                }
                propertyParam.getHouseSupportingInfo().setHouseArea(areaInput.getInputText());
                if (propertyParam.getLeaseSaleType() == 0) {
                    if (TextUtils.isEmpty(unitPriceInput.getInputText())) {
                        ToastUtils.showShort("请输入单价");
                        return;
                    }
                    if (Double.valueOf(unitPriceInput.getInputText()) <= 0) {
                        ToastUtils.showShort("请正确完善单价");
                        return;
                    }
                    propertyParam.getHouseSupportingInfo().setHousePrice(unitPriceInput.getInputText());
                    // Deposit type free text is cleared and then set from the input after the
                    // checks. Only index 3 requires the text to be non-empty.
                    delegationInfo.setDepositTypeOther(null);
                    if (!depositTypeLayout.getMultiRadioView().hasSelected()) {
                        ToastUtils.showShort("请选择押付方式");
                        return;
                    }
                    if (depositTypeLayout.getMultiRadioView().getSelectIndex() == 3) {
                        if (TextUtils.isEmpty(depositTypeLayout.getInputText())) {
                            ToastUtils.showShort("请输入押付方式");
                            return;
                        }
                    }
                    delegationInfo.setDepositTypeOther(depositTypeLayout.getInputText());
                    delegationInfo.setCommissionOther(null);
                    if (!commissionLayout.getMultiRadioView().hasSelected()) {
                        ToastUtils.showShort("请选择付佣情况");
                        return;
                    }
                    if (commissionLayout.getMultiRadioView().getSelectIndex() == 3) {
                        if (TextUtils.isEmpty(commissionLayout.getInputText())) {
                            ToastUtils.showShort("请输入付佣情况");
                            return;
                        }
                    }
                    delegationInfo.setCommissionOther(commissionLayout.getInputText());
                    if (!commissionPayLayout.getMultiRadioView().hasSelected()) {
                        ToastUtils.showShort("请选择佣金支付方");
                        return;
                    }
                    if (!deliveryStatusLayout.getMultiRadioView().hasSelected()) {
                        ToastUtils.showShort("请选择交房状态");
                        return;
                    }
                    // A delivery date is required only while its row is visible, that is, for
                    // delivery status 1 or 2.
                    if (deliveryTimeSelect.getVisibility() == View.VISIBLE && TextUtils.isEmpty(deliveryTimeSelect.getSelectContent())) {
                        ToastUtils.showShort("请选择交房时间");
                        return;
                    }
                    // Contract years are optional, but any value given must be above 0, and the
                    // minimum may not exceed the maximum. For example, 5 and 3 are rejected while
                    // 3 and 3 pass.
                    delegationInfo.setMinYears(null);
                    if (!TextUtils.isEmpty(minContractYearInput.getInputText())) {
                        if (Double.valueOf(minContractYearInput.getInputText()) <= 0) {
                            ToastUtils.showShort("请正确完善最低合同年限");
                            return;
                        }
                        delegationInfo.setMinYears(minContractYearInput.getInputText());
                    }
                    delegationInfo.setMaxYears(null);
                    if (!TextUtils.isEmpty(maxContractYearInput.getInputText())) {
                        if (Double.valueOf(maxContractYearInput.getInputText()) <= 0) {
                            ToastUtils.showShort("请正确完善最高合同年限");
                            return;
                        }
                        delegationInfo.setMaxYears(maxContractYearInput.getInputText());
                    }
                    if (!TextUtils.isEmpty(minContractYearInput.getInputText()) && !TextUtils.isEmpty(maxContractYearInput.getInputText())) {
                        if (Double.valueOf(minContractYearInput.getInputText()) > Double.valueOf(maxContractYearInput.getInputText())) {
                            ToastUtils.showShort("最低合同年限不能大于最高合同年限");
                            return;
                        }
                    }
                    delegationInfo.setIncrYear(null);
                    delegationInfo.setIncrDegree(null);
                    // The increase percentage and the year interval must be given together or not
                    // at all. For example, "5" with an empty year shows the year toast. Each value
                    // given must also be above 0.
                    if (!TextUtils.isEmpty(increaseRentInput.getInputText()) && TextUtils.isEmpty(increaseRentInput.getSecondInputText())) {
                        ToastUtils.showShort("请输入递增租金年份");
                        return;
                    }
                    if (TextUtils.isEmpty(increaseRentInput.getInputText()) && !TextUtils.isEmpty(increaseRentInput.getSecondInputText())) {
                        ToastUtils.showShort("请输入递增租金百分比");
                        return;
                    }
                    if (!TextUtils.isEmpty(increaseRentInput.getSecondInputText())) {
                        if (Double.valueOf(increaseRentInput.getSecondInputText()) <= 0) {
                            ToastUtils.showShort("请正确完善递增租金年份");
                            return;
                        }
                    }
                    if (!TextUtils.isEmpty(increaseRentInput.getInputText())) {
                        if (Double.valueOf(increaseRentInput.getInputText()) <= 0) {
                            ToastUtils.showShort("请正确完善递增租金百分比");
                            return;
                        }
                    }
                    // When both increase fields are empty, these store the empty strings that
                    // getInputText returned.
                    delegationInfo.setIncrYear(increaseRentInput.getSecondInputText());
                    delegationInfo.setIncrDegree(increaseRentInput.getInputText());
                } else if (propertyParam.getLeaseSaleType() == 1) {
                    // The sale branch requires a positive price and at least one property nature.
                    // The commission text is optional and stored as typed.
                    if (TextUtils.isEmpty(priceInput.getInputText())) {
                        ToastUtils.showShort("请输入售价");
                        return;
                    }
                    if (Double.valueOf(priceInput.getInputText()) <= 0) {
                        ToastUtils.showShort("请正确完善售价");
                        return;
                    }
                    propertyParam.getHouseSupportingInfo().setHousePrice(priceInput.getInputText());
                    if (!propertyNatureSelect.getMultiRadioView().hasSelected()) {
                        ToastUtils.showShort("请选择产权性质");
                        return;
                    }
                    delegationInfo.setCommissionInfo(commissionSituationInput.getInputText());
                }
                // At least one owner is required in both modes.
                if (ownerInfos.size() <= 0) {
                    ToastUtils.showShort("请填写业主信息");
                    return;
                }
                // When the trust book is hidden, for example for style 1 or 2, any leftover
                // attachment and code are cleared so they are not submitted.
                if (trustBookLayout.getVisibility() != View.VISIBLE) {
                    delegationInfo.setBaseFileAttachment(null);
                    delegationInfo.setLegalFileCode(null);
                    serialNumberText.setText("");
                }
                // Attaches the shared owner list and the edited delegation object. In edit mode
                // this is where delegationInfo from propertyDetail first reaches propertyParam.
                propertyParam.setOwnerInfos(ownerInfos);
                propertyParam.setHouseDelegationInfo(delegationInfo);
                Gson gson = new Gson();
                String s = gson.toJson(delegationInfo);
                Logger.log(s);
                if (propertyDetail == null) {
                    statistics.onEvent(context, "add_property_trust_to_other");
                }
                // Forwards the request and the detail, which is null in add mode, and passes
                // "modify_status" through unchanged from this fragment's own arguments.
                Bundle bundle = new Bundle();
                bundle.putSerializable("property_param", propertyParam);
                bundle.putSerializable("property_detail", propertyDetail);
                bundle.putSerializable("modify_status", getArguments().getSerializable("modify_status"));
                startFragment(PropertyOfficeOtherInfoFragment.class, bundle);
            }
        });
    }

    /**
     * Maps the stored land price unit code to its label. Codes 0, 1 and 3 have labels; null or any
     * other code, such as 2, returns null.
     */
    private String getLandPriceUnitText() {
        Integer landPriceUnit = propertyParam.getHouseSupportingInfo().getLandPriceUnit();
        if (landPriceUnit == null) {
            return null;
        }
        /*租价单位（0: 元/㎡·年, 1: 元/亩·年, 3: 元/㎡·月）*/
        String unit = null;
        if (landPriceUnit == 0) {
            unit = "元/㎡·年";
        } else if (landPriceUnit == 1) {
            unit = "元/亩·年";
        } else if (landPriceUnit == 3) {
            unit = "元/㎡·月";
        }
        return unit;
    }

    /**
     * No owners shows the empty layout, whose own add icon remains the way in. One to five owners
     * show the list and its add icon. At six or more that icon is hidden, so the list cannot grow
     * through it.
     */
    private void updateOwnerListVisibility() {
        if (ownerInfos.size() > 0) {
            ownerListView.setVisibility(View.VISIBLE);
            ownerEmptyLayout.setVisibility(View.GONE);
            if (ownerInfos.size() < 6) {
                addOwnerIcon.setVisibility(View.VISIBLE);
            } else {
                addOwnerIcon.setVisibility(View.GONE);
            }
        } else {
            ownerListView.setVisibility(View.GONE);
            ownerEmptyLayout.setVisibility(View.VISIBLE);
            addOwnerIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof FinishEvent) {
            getActivity().finish();
        } else if (event instanceof DelegatorSelectedEvent) {
            // An empty selection clears the shown names and stores the empty list in
            // delegationInfo.
            List<DelegationUser> delegationUserList = ((DelegatorSelectedEvent) event).getDelegationUserList();
            // Names are joined and the trailing comma dropped, in the same way as in
            // fillExistingData.
            if (delegationUserList.size() > 0) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < delegationUserList.size(); i++) {
                    sb.append(delegationUserList.get(i).getUserName());
                    sb.append(",");
                }
                if (!TextUtils.isEmpty(sb.toString())) {
                    trustPersonSelect.setSelectContent(sb.toString().substring(0, sb.toString().length() - 1));
                }
            } else {
                trustPersonSelect.getSelectView().setText(null);
            }
            delegationInfo.setDelegationUserList(delegationUserList);
        } else if (event instanceof OwnerInfoEvent) {
            OwnerInfoEvent ownerInfoEvent = (OwnerInfoEvent) event;
            // An edit replaces the entry at the index sent in the bundle, so the count stays the
            // same and visibility is left alone. An add appends and refreshes visibility.
            if (ownerInfoEvent.isEdit()) {
                ownerInfos.set(ownerInfoEvent.getIndex(), ownerInfoEvent.getOwnerInfo());
            } else {
                ownerInfos.add(ownerInfoEvent.getOwnerInfo());
                updateOwnerListVisibility();
            }
            ownerAdapter.notifyDataSetChanged();
        } else if (event instanceof BelongsUserEvent) {
            List<PropertyUser> belongsUserList = ((BelongsUserEvent) event).getUserList();
            // A null or empty list is ignored, which keeps the previous report side. Otherwise the
            // names are shown comma-joined and the list goes to propertyParam.
            if (belongsUserList != null && belongsUserList.size() > 0) {
                StringBuffer sb = new StringBuffer();
                for (PropertyUser propertyUser : belongsUserList) {
                    sb.append(propertyUser.getUserName());
                    sb.append(",");
                }
                String result = sb.toString();
                if (!TextUtils.isEmpty(result)) {
                    reportSideSelect.setSelectContent(result.substring(0, result.length() - 1));
                    propertyParam.setBelongsUserList(belongsUserList);
                }
            }
        } else if (event instanceof KnowUserEvent) {
            KnowUserEvent knowUserEvent = (KnowUserEvent) event;
            List<PropertyUser> knowUserList = knowUserEvent.getUserList();
            if (knowUserList != null && knowUserList.size() > 0) {
                String familiarSide = knowUserEvent.getFamiliarSideName();
                // A non-empty user name on the first entry marks a local selection, which hides
                // and clears the recommend remark. Otherwise the remark is shown again. The shown
                // name and propertyParam change only when the event carries a non-empty familiar
                // side name.
                if (!TextUtils.isEmpty(knowUserEvent.getUserList().get(0).getUserName())) {
                    isSelectLocal = true;
                    recommendRemarkInput.setVisibility(View.GONE);
                    recommendRemarkInput.setInputText(null);
                } else {
                    isSelectLocal = false;
                    recommendRemarkInput.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(familiarSide)) {
                    familiarSideSelect.setSelectContent(familiarSide);
                    propertyParam.setKnowUserList(knowUserList);
                }
            }
        }
    }
}
