/*
 * Runs the entrustment step of adding or editing a rental property: it collects unit price,
 * entrustment style, entrusting users, agreement file, deposit, commission, delivery, contract
 * years, rent increase, other costs and owners. initViews binds the widgets, initData configures
 * them and takes a baseline form snapshot, and refreshData fills them from an existing property
 * detail when editing. Selection listeners and event callbacks write into a shared
 * HouseDelegationInfo and owner list as the user works. The next button validates everything in a
 * fixed order, copies the results into the request object and opens PropertyOtherInfoFragment. The
 * back button compares the form with the snapshot and asks before discarding changes.
 */
package com.quanotor.estate.addestate.other;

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
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.DelegationUser;
import com.quanotor.partner.common_lib.HouseDelegationInfo;
import com.quanotor.partner.common_lib.HouseSupportingInfo;
import com.quanotor.partner.common_lib.OwnerInfo;
import com.quanotor.partner.common_lib.ReqPropertySave;
import com.quanotor.partner.common_lib.ResPropertyDetail;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.ConfirmDialog2;
import com.quanotor.partner.dialog.listener.DialogAction;
import com.quanotor.partner.dialog.listener.ItemClickListener;
import com.quanotor.partner.event.DelegatorSelectedEvent;
import com.quanotor.partner.event.FinishEvent;
import com.quanotor.partner.event.OwnerInfoEvent;
import com.quanotor.partner.listener.DecimalInputWatcher;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.widget.timeselector.TimeSelector;
import com.quanotor.partner.widget.upload.filerecognition.UploadFileRecognitionView;
import com.quanotor.partnerui.commonlayout.CommonInputLayout;
import com.quanotor.partnerui.commonlayout.CommonMultiSelectLayout;
import com.quanotor.partnerui.commonlayout.CommonMultiSelectMoreLayout;
import com.quanotor.partnerui.commonlayout.CommonSelectLayout;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;
import com.quanotor.partnerui.multiradiolayout.MultiRadioLayout;
import com.quanotor.partnerui.utils.FormStateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered under this ARouter path. initData reads "property_param" and "property_detail" from
 * the arguments: the first is dereferenced without a check, so callers must supply it, while a
 * null detail puts the screen in add mode.
 */
@Route(path = "/PropertyRentTrustInfoFragment/PropertyRentTrustInfoFragment")
public class PropertyRentTrustInfoFragment extends BaseFragment {
    private CommonInputLayout unitPriceInput;
    private CommonMultiSelectLayout trustStyleLayout;
    private CommonSelectLayout trustPersonLayout;
    /**
     * Container for the agreement upload and its serial number. The trust-style listener sets its
     * visibility, and that visibility also decides whether submit demands an attachment and
     * whether the attachment is kept.
     */
    private View trustBookLayout;
    private UploadFileRecognitionView trustFileUploadView;
    private TextView serialNumberText;

    private CommonMultiSelectLayout depositTypeLayout;

    private CommonMultiSelectLayout commissionLayout;
    private CommonMultiSelectLayout commissionPayLayout;

    private CommonMultiSelectLayout deliveryStatusLayout;
    private CommonSelectLayout deliveryTimeLayout;

    private CommonInputLayout minContractYearInput;
    private CommonInputLayout maxContractYearInput;

    private CommonInputLayout increaseRentInput;

    private CommonMultiSelectMoreLayout otherCostLayout;

    private TextView nextButton;

    private TimeSelector timeSelector;

    /**
     * Input rows of the other-cost layout, read once in initData. Positions 0 to 5 are used as
     * electricity, water, management, health, security and elevator fees in that order, both when
     * restoring and when submitting, so getOtherCosts must yield at least six rows in that order.
     */
    private List<CommonMultiSelectMoreLayout.InputItem> otherCostItems;
    private TextView ownerInfoText;
    private ListView ownerListView;
    private LinearLayout emptyLayout;
    private OwnerInfoAdapter ownerAdapter;
    private View addOwnerEmptyView;
    private View addOwnerView;
    /**
     * The same list instance is passed to OwnerInfoAdapter, so every add, set or remove here must
     * be followed by notifyDataSetChanged for the list view to show it.
     */
    private List<OwnerInfo> owners = new ArrayList<>();

    /**
     * Request object passed between the add-property steps. This screen fills its price,
     * delegation and owner parts and forwards it, or clears those parts when the user backs out.
     */
    private ReqPropertySave propertyParam;
    /**
     * Non-null only when editing an existing property; many branches use it to pick edit-mode
     * titles and analytics events.
     */
    private ResPropertyDetail propertyDetail;

    /**
     * Built up step by step by the selection listeners, the upload callback, the event handler and
     * the submit handler. In edit mode fillDetailData copies the saved id into it, so the save
     * targets the existing record.
     */
    private HouseDelegationInfo delegationInfo;

    /**
     * Form-state snapshot taken from clickableViews; the back handler compares it with the current
     * states.
     */
    private String[] emptyFieldNames;
    /**
     * Views whose states make up the snapshot. A view left out of this array is not checked when
     * deciding whether to confirm before leaving.
     */
    private View[] clickableViews;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_rent_trust_info;
    }

    @Override
    protected void initViews() {
        // Logs entry to this step each time the views are bound.
        eventTracker.onEvent(context, "Access_AddProperty_EntrustInfo");
        unitPriceInput = (CommonInputLayout) findView(R.id.cil_unit_price);
        trustStyleLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_trust_style);
        trustPersonLayout = (CommonSelectLayout) findView(R.id.csl_trust_person);
        trustBookLayout = findView(R.id.ll_trust_book);
        trustFileUploadView = (UploadFileRecognitionView) findView(R.id.ufrv_trust);
        serialNumberText = (TextView) findView(R.id.tv_serial_number_content_item_trust_book);
        depositTypeLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_deposit_type);
        commissionLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_commission_situation);
        commissionPayLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_commission_pay_side);
        deliveryStatusLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_delivery_status);
        deliveryTimeLayout = (CommonSelectLayout) findView(R.id.csl_delivery_time);
        minContractYearInput = (CommonInputLayout) findView(R.id.cil_min_contract_year);
        maxContractYearInput = (CommonInputLayout) findView(R.id.cil_max_contract_year);
        increaseRentInput = (CommonInputLayout) findView(R.id.cil_increase_rent);
        otherCostLayout = (CommonMultiSelectMoreLayout) findView(R.id.cmsml_other_cost);
        ownerInfoText = (TextView) findView(R.id.tv_owner_info);
        emptyLayout = (LinearLayout) findView(R.id.ll_empty);
        ownerListView = (ListView) findView(R.id.lv_owners);
        addOwnerEmptyView = findView(R.id.iv_add_owner_empty);
        addOwnerView = findView(R.id.iv_add_owner);
        nextButton = (TextView) findView(R.id.tv_next);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        // Both objects come from the fragment arguments as Serializable, so getArguments must not
        // be null here.
        propertyParam = (ReqPropertySave) getArguments().getSerializable("property_param");
        propertyDetail = (ResPropertyDetail) getArguments().getSerializable("property_detail");

        unitPriceInput.setInputTextHint("请输入单价");
        // Unit price accepts decimal numbers only. The watcher's arguments bound how many digits
        // can be typed, and the unit label comes from the land price unit code.
        unitPriceInput.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        unitPriceInput.getInputView().addTextChangedListener(new DecimalInputWatcher(unitPriceInput.getInputView(), 6, 2));
        unitPriceInput.setUnit(getLandPriceUnitText());
        // Option order from AddEstateData decides the indices that the listeners store and that
        // fillDetailData restores.
        trustStyleLayout.setDatas(AddEstateData.getDelegationTypes());
        trustPersonLayout.addDefaultTopDivider();
        trustPersonLayout.setSelectTextHint("请选择委托人");
        trustFileUploadView.setFragment(this);
        trustFileUploadView.setUploadType(1);
        depositTypeLayout.setDatas(AddEstateData.getDepositTypes());
        // Selecting the option with this label reveals the free-text input. Elsewhere the code
        // treats index 3 as that option, both when restoring and when validating.
        depositTypeLayout.setNeedInputText("其他");
        depositTypeLayout.setInputTextHint("请输入押付方式");
        // Free-text deposit description is capped at 10 characters; the commission text below has
        // the same limit.
        depositTypeLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        commissionLayout.setDatas(AddEstateData.getCommissionTypes());
        commissionLayout.setNeedInputText("其他");
        commissionLayout.setInputTextHint("请输入付佣情况");
        commissionLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        commissionPayLayout.setDatas(AddEstateData.getPayTypes());
        deliveryStatusLayout.setDatas(AddEstateData.getDeliveryStatuses());
        deliveryTimeLayout.setSelectTextHint("请选择交房时间");
        deliveryTimeLayout.addDefaultTopDivider();
        minContractYearInput.setInputTextHint("请输入最低合同年限");
        minContractYearInput.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        minContractYearInput.getInputView().addTextChangedListener(new DecimalInputWatcher(minContractYearInput.getInputView(), 2, 1));
        maxContractYearInput.setInputTextHint("请输入最高合同年限");
        maxContractYearInput.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        maxContractYearInput.getInputView().addTextChangedListener(new DecimalInputWatcher(maxContractYearInput.getInputView(), 2, 1));
        // Configures a double input: the first field holds the percentage, the second the number
        // of years. Submit requires both or neither.
        increaseRentInput.setOtherInputFlag("每");
        increaseRentInput.setInputTextHint("请输入");
        increaseRentInput.setUnit("%租金");
        increaseRentInput.setSecondInputTextHint("请输入");
        increaseRentInput.setSecondUnit("年递增");
        increaseRentInput.setDoubleInput();
        increaseRentInput.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        increaseRentInput.getInputView().addTextChangedListener(new DecimalInputWatcher(increaseRentInput.getInputView(), 2, 2));
        // The year count is whole numbers only, at most two digits, so values run from 1 to 99
        // once zero is rejected at submit.
        increaseRentInput.getSecondInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
        increaseRentInput.getSecondInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        increaseRentInput.setSecondInputVisibility(View.VISIBLE);
        otherCostLayout.setMultiSelect(true);
        otherCostLayout.setCancelAble(true);
        otherCostLayout.setDatas(AddEstateData.getOtherCosts());
        // Rows exist only after setDatas, so this lookup and the loop that makes each cost row
        // decimal-only must come after it.
        otherCostItems = otherCostLayout.getInputs();
        for (CommonMultiSelectMoreLayout.InputItem otherCostItem : otherCostItems) {
            otherCostItem.getInput().getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            otherCostItem.getInput().getInputView().addTextChangedListener(new DecimalInputWatcher(otherCostItem.getInput().getInputView(), 3, 2));
        }
        // Starts empty in both modes; fillDetailData copies saved fields in later.
        delegationInfo = new HouseDelegationInfo();
        ownerAdapter = new OwnerInfoAdapter(context, owners);
        ownerListView.setAdapter(ownerAdapter);

        // Title prefix switches between add and edit wording, followed by the category name for
        // the request's house category.
        if (propertyDetail == null) {
            setTitleText("录入" + AddEstateData.getCategoryName(propertyParam.getHouseCategory()));
        } else {
            setTitleText("编辑" + AddEstateData.getCategoryName(propertyParam.getHouseCategory()));
        }
        clickableViews = new View[]{
                unitPriceInput.getInputView(),
                trustStyleLayout.getMultiRadioView(),
                trustPersonLayout.getSelectView(),
                depositTypeLayout.getMultiRadioView(),
                depositTypeLayout.getInputView(),
                commissionLayout.getMultiRadioView(),
                commissionLayout.getInputView(),
                commissionPayLayout.getMultiRadioView(),
                deliveryStatusLayout.getMultiRadioView(),
                deliveryTimeLayout.getSelectView(),
                minContractYearInput.getInputView(),
                maxContractYearInput.getInputView(),
                increaseRentInput.getInputView(),
                increaseRentInput.getSecondInputView(),
                otherCostLayout.getMultiRadioView(),
        };
        // Snapshot of the form, compared on back to decide whether to ask before discarding
        emptyFieldNames = FormStateUtils.getStates(clickableViews);
    }

    @Override
    protected void refreshData() {
        // Fills the form from the saved detail, then retakes the snapshot so the prefilled values
        // count as the baseline. Without the second snapshot, an untouched edit form would still
        // differ from the empty-form snapshot and always prompt on back.
        if (propertyDetail != null) {
            fillDetailData();
            emptyFieldNames = FormStateUtils.getStates(clickableViews);
        }
    }

    /**
     * Maps the land price unit code to a label: 0 gives per square metre per year, 1 per mu per
     * year, 3 per square metre per month. A null code or any other value, such as 2, returns null,
     * which is passed straight to setUnit. getHouseSupportingInfo must be non-null.
     */
    private String getLandPriceUnitText() {
        Integer landPriceUnit = propertyParam.getHouseSupportingInfo().getLandPriceUnit();
        if (landPriceUnit == null) {
            return null;
        } else if (landPriceUnit == 0) {
            return "元/㎡·年";
        } else if (landPriceUnit == 1) {
            return "元/亩·年";
        } else if (landPriceUnit == 3) {
            return "元/㎡·月";
        }
        return null;
    }

    private void fillDetailData() {
        // Restores values into both the widgets and delegationInfo. Submit reads some values from
        // the widgets, and others (users, attachment, serial code, delivery date) only from
        // delegationInfo.
        HouseSupportingInfo supportingInfo = propertyDetail.getHouseSupportingInfo();
        unitPriceInput.setInputText(supportingInfo.getHousePrice());
        HouseDelegationInfo detailDelegationInfo = propertyDetail.getHouseDelegationInfo();
        // Keeps the saved record id so the later save updates it.
        delegationInfo.setId(detailDelegationInfo.getId());
        trustStyleLayout.getMultiRadioView().selectByIndex(detailDelegationInfo.getDelegation());
        List<DelegationUser> delegationUserList = detailDelegationInfo.getDelegationUserList();
        // Joins user names with commas and cuts the trailing one. For example, users A and B build
        // "A,B," and display "A,B". With an empty list the picker keeps its hint.
        if (delegationUserList.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < delegationUserList.size(); i++) {
                sb.append(delegationUserList.get(i).getUserName());
                sb.append(",");
            }
            trustPersonLayout.setSelectContent(sb.toString().substring(0, sb.toString().length() - 1));
        }
        // Stored even when empty, so the picker can preselect these users from delegationInfo.
        delegationInfo.setDelegationUserList(delegationUserList);
        if (detailDelegationInfo.getBaseFileAttachment() != null) {
            trustFileUploadView.setOriginalAttachmentUrl(detailDelegationInfo.getBaseFileAttachment().getUrl());
        }
        // Copies the attachment and serial code directly. The upload view only receives the URL to
        // show, and the serial number text is set separately.
        delegationInfo.setBaseFileAttachment(detailDelegationInfo.getBaseFileAttachment());
        delegationInfo.setLegalFileCode(detailDelegationInfo.getLegalFileCode());
        serialNumberText.setText(detailDelegationInfo.getLegalFileCode());
        depositTypeLayout.getMultiRadioView().selectByIndex(detailDelegationInfo.getDepositType());
        // The free-text deposit description is restored only when the saved deposit index is 3,
        // the free-text option; the commission text below follows the same rule.
        if (detailDelegationInfo.getDepositType() != null && detailDelegationInfo.getDepositType() == 3) {
            depositTypeLayout.setInputText(detailDelegationInfo.getDepositTypeOther());}
        commissionLayout.getMultiRadioView().selectByIndex(detailDelegationInfo.getCommission());
        if (detailDelegationInfo.getCommission() != null && detailDelegationInfo.getCommission() == 3) {
            commissionLayout.setInputText(detailDelegationInfo.getCommissionOther());}
        commissionPayLayout.getMultiRadioView().selectByIndex(detailDelegationInfo.getPayType());
        deliveryStatusLayout.getMultiRadioView().selectByIndex(detailDelegationInfo.getDeliveryStatus());
        // The raw timestamp is stored as is. The field shows text only when TimeUtils yields a
        // non-empty string for it.
        delegationInfo.setDeliveryDate(detailDelegationInfo.getDeliveryDate());
        if (detailDelegationInfo.getDeliveryDate() != null) {
            String deliveryDate = TimeUtils.formatDate(detailDelegationInfo.getDeliveryDate());
            if (!TextUtils.isEmpty(deliveryDate)) {
                deliveryTimeLayout.getSelectView().setText(deliveryDate);
            }
        }
        if (detailDelegationInfo.getMinYears() != null) {
            minContractYearInput.setInputText(detailDelegationInfo.getMinYears());
        }
        if (detailDelegationInfo.getMaxYears() != null) {
            maxContractYearInput.setInputText(detailDelegationInfo.getMaxYears());
        }
        // Saved increase years go into the second input and the saved percentage into the first,
        // matching how submit reads them.
        if (!TextUtils.isEmpty(detailDelegationInfo.getIncrYear())) {
            increaseRentInput.setSecondInputText(detailDelegationInfo.getIncrYear());}
        if (!TextUtils.isEmpty(detailDelegationInfo.getIncrDegree())) {
            increaseRentInput.setInputText(detailDelegationInfo.getIncrDegree());}
        // Each non-empty saved fee selects the option at its fixed position and fills the matching
        // row. For example, a saved water fee selects index 1 and fills otherCostItems.get(1).
        if (!TextUtils.isEmpty(detailDelegationInfo.getElecFee())) {
            otherCostLayout.getMultiRadioView().selectByIndex(0);
            otherCostItems.get(0).getInput().setInputText(detailDelegationInfo.getElecFee());
        }
        if (!TextUtils.isEmpty(detailDelegationInfo.getWaterFee())) {
            otherCostLayout.getMultiRadioView().selectByIndex(1);
            otherCostItems.get(1).getInput().setInputText(detailDelegationInfo.getWaterFee());
        }
        if (!TextUtils.isEmpty(detailDelegationInfo.getManageFee())) {
            otherCostLayout.getMultiRadioView().selectByIndex(2);
            otherCostItems.get(2).getInput().setInputText(detailDelegationInfo.getManageFee());
        }
        if (!TextUtils.isEmpty(detailDelegationInfo.getHealthFee())) {
            otherCostLayout.getMultiRadioView().selectByIndex(3);
            otherCostItems.get(3).getInput().setInputText(detailDelegationInfo.getHealthFee());
        }
        if (!TextUtils.isEmpty(detailDelegationInfo.getSecurityFee())) {
            otherCostLayout.getMultiRadioView().selectByIndex(4);
            otherCostItems.get(4).getInput().setInputText(detailDelegationInfo.getSecurityFee());
        }
        if (!TextUtils.isEmpty(detailDelegationInfo.getElevatorFee())) {
            otherCostLayout.getMultiRadioView().selectByIndex(5);
            otherCostItems.get(5).getInput().setInputText(detailDelegationInfo.getElevatorFee());
        }
        // Copies the owner visibility range into the request. 0 shows the restricted label and 1
        // the shared label; any other value leaves the text as laid out. The range is read with
        // ==, so a null value would not compare.
        propertyParam.setOwnerCheckRange(propertyDetail.getOwnerCheckRange());
        if (propertyDetail.getOwnerCheckRange() == 0) {
            ownerInfoText.setText("限制（仅经纪人本人和分行助理/经理可见）");
        } else if (propertyDetail.getOwnerCheckRange() == 1) {
            ownerInfoText.setText("共享（本盘源的业主信息在本分行内共享）");
        }
        List<OwnerInfo> ownerInfos = propertyDetail.getOwnerInfos();
        // Saved owners are appended to the shared list, then the adapter and visibility are
        // refreshed to match.
        owners.addAll(ownerInfos);
        ownerAdapter.notifyDataSetChanged();
        updateOwnerListVisibility();
    }

    @Override
    protected void bindListeners() {
        // Back handler. If the form matches the snapshot, it exits at once; otherwise a confirm
        // dialog decides. Both exit paths null this step's price, delegation and owners in the
        // request before finishing. In add mode the event records showDialog as "0" without the
        // dialog and "1" after confirming.
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Map <String, String> map = new HashMap <> ();
                if (FormStateUtils.isUnchanged(emptyFieldNames, clickableViews)) {
                    if (propertyDetail == null) {
                        map.put("showDialog", "0");
                        eventTracker.onEvent(context, "property_rent_trust_back", map);}
                    propertyParam.getHouseSupportingInfo().setHousePrice(null);
                    propertyParam.setHouseDelegationInfo(null);
                    propertyParam.setOwnerInfos(null);
                    getActivity().finish();
                    } else {final ConfirmDialog2 dialog = new ConfirmDialog2(getActivity());
                    dialog.setContent("\n返回后填写数据将无法\n恢复，是否继续？").setStyle(1).setTitleShown(false).setWidthScale(0.8f).setContentTextSize(15f).setButtonTexts(new String[]{"取消", "确定"}).setButtonTextSizes(new float[]{15f}).setButtonTextColors(new int[]{
                            Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                    dialog.show();
                    // Listeners pair with the button texts by position: the first cancels and only
                    // dismisses, the second confirms the exit.
                    dialog.setOnButtonClickListeners(new DialogAction[]{new DialogAction() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();}
                    }, new DialogAction() {
                            @Override
                            public void onClick() {
                                if (propertyDetail == null) {
                                    map.put("showDialog", "1");
                                    eventTracker.onEvent(context, "property_rent_trust_back", map);}
                                propertyParam.getHouseSupportingInfo().setHousePrice(null);
                                propertyParam.setHouseDelegationInfo(null);
                                propertyParam.setOwnerInfos(null);
                                getActivity().finish();
                                dialog.dismiss();}
                    }});}
                }
        });
        // Tapping an owner opens an action sheet where item 0 edits and item 1 deletes. The owner
        // is captured by position at tap time.
        ownerAdapter.setOwnerItemClickListener(new OwnerInfoAdapter.OwnerItemClickListener() {
            @Override
            public void onOwnerClick(final int position) {
                final OwnerInfo ownerInfo = owners.get(position);
                String[] stringItems = {"编辑", "删除"};
                final ActionSheetDialog dialog = new ActionSheetDialog(context,
                        stringItems, null);
                dialog.setTitleVisible(false).show();
                dialog.setOnItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView <?> parent, View view, int position1, long id) {
                        if (position1 == 0) {
                            if (propertyDetail == null) {
                                eventTracker.onEvent(context, "add_property_owner_info_edit");
                            } else {
                                eventTracker.onEvent(context, "edit_property_owner_info_edit");}
                            Bundle bundle = new Bundle();
                            // Passes the index so the editor's OwnerInfoEvent with isEdit set can
                            // replace that same slot in owners.
                            bundle.putInt("index", position);
                            bundle.putInt("property_rent_type", propertyParam.getLeaseSaleType());
                            bundle.putBoolean("property_add", propertyDetail == null);
                            bundle.putSerializable("property_owner_info", ownerInfo);
                            startFragment(AddOwnerFragment.class, bundle);
                            } else if (position1 == 1) {
                            // Deletion is refused while fewer than two owners exist, so at least
                            // one owner always remains through this path.
                            if (owners.size() < 2) {
                                ToastUtils.showShort("至少需要保留一个业主信息");
                                dialog.dismiss();
                                return;
                            }
                            final ConfirmDialog2 confirmDialog = new ConfirmDialog2(getActivity());
                            confirmDialog.setContent("\n删除数据将无法恢复，\n是否继续？").setStyle(1).setTitleShown(false).setWidthScale(0.8f).setContentTextSize(15f).setButtonTexts(new String[]{"取消", "确定"}).setButtonTextSizes(new float[]{15f}).setButtonTextColors(new int[]{
                                    Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                            confirmDialog.show();
                            confirmDialog.setOnButtonClickListeners(new DialogAction[]{new DialogAction() {
                                @Override
                                public void onClick() {
                                    confirmDialog.dismiss();}
                            }, new DialogAction() {
                                    @Override
                                    public void onClick() {
                                        if (propertyDetail == null) {
                                            eventTracker.onEvent(context, "add_property_owner_info_delete");
                                        } else {
                                            eventTracker.onEvent(context, "edit_property_owner_info_delete");}
                                        confirmDialog.dismiss();
                                        // Removes by object rather than by position, using the
                                        // captured owner, then refreshes visibility before the
                                        // adapter.
                                        owners.remove(ownerInfo);
                                        updateOwnerListVisibility();
                                        ownerAdapter.notifyDataSetChanged();}
                            }});}
                        // Closes the action sheet after either choice; the refused-delete path
                        // dismisses it itself and returns early.
                        dialog.dismiss();}
                });
            }
        });
        // Positions 0 or 1 show the entrusting-person picker, and positions 0 or 3 show the
        // agreement upload. For example, 0 shows both and 2 shows neither. Any change clears the
        // chosen users and the uploaded agreement, so switching style always discards those
        // choices.
        trustStyleLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem radioItem, int position) {
                delegationInfo.setDelegation(position);
                trustPersonLayout.setVisibility(position == 0 || position == 1 ? View.VISIBLE : View.GONE);
                trustPersonLayout.getSelectView().setText(null);
                delegationInfo.setDelegationUserList(null);
                trustBookLayout.setVisibility(position == 0 || position == 3 ? View.VISIBLE : View.GONE);
                delegationInfo.setBaseFileAttachment(null);
                delegationInfo.setLegalFileCode(null);
                serialNumberText.setText("");
                trustFileUploadView.reset();}
        });
        // Builds a map from user id to name of the current selection and opens the picker with it.
        // The result comes back as a DelegatorSelectedEvent in onEventMainThread.
        trustPersonLayout.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                List<DelegationUser> delegationUserList = delegationInfo.getDelegationUserList();
                Map <String, String> selectedReceiver = new HashMap <> ();
                if (delegationUserList != null) {
                    for (DelegationUser user : delegationUserList) {
                        selectedReceiver.put(user.getUserId(), user.getUserName());}
                }
                bundle.putSerializable("selected_receiver", (Serializable) selectedReceiver);
                navigateTo(getActivity(), "/SelectDelegatorFragment/SelectDelegatorFragment", bundle);}
        });
        trustFileUploadView.setOnUploadFileStateChangeListener(new UploadFileRecognitionView.OnUploadFileStateChangeListener() {
            @Override
            public void onFileSelected(UploadFileRecognitionView.FileInfo fileInfo) {
                // A missing file, URL or serial code only shows a toast, and any previous
                // attachment is left in place.
                if (fileInfo == null || TextUtils.isEmpty(fileInfo.getUrl()) || TextUtils.isEmpty(fileInfo.getLegalFileCode())) {
                    ToastUtils.showShort("上传参数错误");
                    return;
                }
                // The file name is the text after the last slash: "a/b/c.pdf" gives "c.pdf". With
                // no slash, lastIndexOf returns -1, so the substring starts at 0 and the whole URL
                // is used.
                delegationInfo.setBaseFileAttachment(new HouseDelegationInfo.BaseFileAttachment(fileInfo.getUrl(), fileInfo.getUrl().substring(fileInfo.getUrl().lastIndexOf("/") + 1)));
                delegationInfo.setLegalFileCode(fileInfo.getLegalFileCode());
                serialNumberText.setText(fileInfo.getLegalFileCode());}

            @Override
            public void onReset() {
                delegationInfo.setBaseFileAttachment(null);
                delegationInfo.setLegalFileCode(null);
                serialNumberText.setText("");}
        });
        // Stores the selected index directly; indices follow the order of the AddEstateData list
        // given to this layout. The next two listeners work the same way.
        depositTypeLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem radioItem, int position) {
                delegationInfo.setDepositType(position);}
        });
        commissionLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem radioItem, int position) {
                delegationInfo.setCommission(position);}
        });
        commissionPayLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem radioItem, int position) {
                delegationInfo.setPayType(position);}
        });
        deliveryStatusLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem radioItem, int position) {
                delegationInfo.setDeliveryStatus(position);
                // Delivery statuses 1 and 2 show the date picker. Any other status clears the
                // stored date and the text and hides the picker, so a hidden date is never
                // submitted.
                if (position == 1 || position == 2) {
                    deliveryTimeLayout.setVisibility(View.VISIBLE);
                    } else {
                    delegationInfo.setDeliveryDate(null);
                    deliveryTimeLayout.getSelectView().setText(null);
                    deliveryTimeLayout.setVisibility(View.GONE);}
            }
        });
        deliveryTimeLayout.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new selector is built on each tap. The date is stored only when formatting
                // yields non-empty text, so the stored value and the shown text change together.
                timeSelector = new TimeSelector(getContext(), new TimeSelector.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(long date) {
                        String time = TimeUtils.formatDate(date);
                        if (!TextUtils.isEmpty(time)) {
                            delegationInfo.setDeliveryDate(date);
                            deliveryTimeLayout.getSelectView().setText(time);}
                    }
                }, TimeSelector.STYLE.AFTER);
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.setLoop(true);
                timeSelector.show();}
        });
        // The empty-state button and the button under the list open the same owner editor with the
        // same arguments; a new owner comes back as an OwnerInfoEvent.
        addOwnerEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventTracker.onEvent(context, "add_owner_info");
                Bundle bundle = new Bundle();
                bundle.putInt("property_rent_type", propertyParam.getLeaseSaleType());
                bundle.putBoolean("property_add", propertyDetail == null);
                navigateTo(getActivity(), "/AddOwnerFragment/AddOwnerFragment", bundle);}
        });
        addOwnerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventTracker.onEvent(context, "add_owner_info");
                Bundle bundle = new Bundle();
                bundle.putInt("property_rent_type", propertyParam.getLeaseSaleType());
                bundle.putBoolean("property_add", propertyDetail == null);
                navigateTo(getActivity(), "/AddOwnerFragment/AddOwnerFragment", bundle);}
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps so the next step is not opened twice.
                if (ClickUtils.isFastClick()) {
                    return;}
                // Validation runs top to bottom, and the first failure shows a toast and returns.
                // The price is written into the request before the later checks, so a later
                // failure still leaves it set.
                if (TextUtils.isEmpty(unitPriceInput.getInputText())) {
                    ToastUtils.showShort("请输入单价");
                    return;}
                // Non-positive prices such as "0" or "0.00" are rejected.
                if (Double.valueOf(unitPriceInput.getInputText()) <= 0) {
                    ToastUtils.showShort("请正确完善单价");
                    return;}
                propertyParam.getHouseSupportingInfo().setHousePrice(unitPriceInput.getInputText());
                if (!trustStyleLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择委托方式");
                    return;}
                // An agreement is required only while its section is visible, that is for trust
                // styles 0 and 3.
                if (trustBookLayout.getVisibility() == View.VISIBLE &&
                        (delegationInfo.getBaseFileAttachment() == null || TextUtils.isEmpty(delegationInfo.getLegalFileCode()))) {
                    ToastUtils.showShort("请上传委托协议书");
                    return;}
                // The free-text fields are cleared first and written only after their checks pass,
                // so an early return leaves them null.
                delegationInfo.setDepositTypeOther(null);
                if (!depositTypeLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择押付方式");
                    return;}
                // Index 3 is the free-text option and requires non-empty text.
                if (depositTypeLayout.getMultiRadioView().getSelectIndex() == 3 && TextUtils.isEmpty(depositTypeLayout.getInputText())) {
                    ToastUtils.showShort("请输入押付方式");
                    return;}
                delegationInfo.setDepositTypeOther(depositTypeLayout.getInputText());
                delegationInfo.setCommissionOther(null);
                if (!commissionLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择付佣情况");
                    return;}
                if (commissionLayout.getMultiRadioView().getSelectIndex() == 3 && TextUtils.isEmpty(commissionLayout.getInputText())) {
                    ToastUtils.showShort("请输入付佣情况");
                    return;}
                delegationInfo.setCommissionOther(commissionLayout.getInputText());
                if (!commissionPayLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择佣金支付方");
                    return;}
                if (!deliveryStatusLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择交房状态");
                    return;}
                // A delivery time is required only while its picker is visible, that is for
                // statuses 1 and 2.
                if (deliveryTimeLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(deliveryTimeLayout.getSelectContent())) {
                    ToastUtils.showShort("请选择交房时间");
                    return;}
                // Contract years are optional. When entered, each must be positive, and each is
                // cleared first so a removed value is not resent.
                delegationInfo.setMinYears(null);
                if (!TextUtils.isEmpty(minContractYearInput.getInputText())) {
                    if (Double.valueOf(minContractYearInput.getInputText()) <= 0) {
                        ToastUtils.showShort("请正确完善最低合同年限");
                        return;}
                    delegationInfo.setMinYears(minContractYearInput.getInputText());}
                delegationInfo.setMaxYears(null);
                if (!TextUtils.isEmpty(maxContractYearInput.getInputText())) {
                    if (Double.valueOf(maxContractYearInput.getInputText()) <= 0) {
                        ToastUtils.showShort("请正确完善最高合同年限");
                        return;}
                    delegationInfo.setMaxYears(maxContractYearInput.getInputText());}
                // Both years must be present for this check. A minimum of 3 with a maximum of 2 is
                // rejected; 2 and 2 pass.
                if (!TextUtils.isEmpty(minContractYearInput.getInputText()) && !TextUtils.isEmpty(maxContractYearInput.getInputText()) &&
                        Double.valueOf(minContractYearInput.getInputText()) > Double.valueOf(maxContractYearInput.getInputText())) {
                    ToastUtils.showShort("最低合同年限不能大于最高合同年限");
                    return;}
                delegationInfo.setIncrYear(null);
                delegationInfo.setIncrDegree(null);
                // Rent increase needs both fields or neither. For example, a percentage of 5 with
                // empty years gives the years toast.
                if (!TextUtils.isEmpty(increaseRentInput.getInputText()) && TextUtils.isEmpty(increaseRentInput.getSecondInputText())) {
                    ToastUtils.showShort("请输入递增租金年份");
                    return;}
                if (TextUtils.isEmpty(increaseRentInput.getInputText()) && !TextUtils.isEmpty(increaseRentInput.getSecondInputText())) {
                    ToastUtils.showShort("请输入递增租金百分比");
                    return;}
                // Years are checked before the percentage, so a zero in both reports the years
                // first.
                if (!TextUtils.isEmpty(increaseRentInput.getSecondInputText()) && Double.valueOf(increaseRentInput.getSecondInputText()) <= 0) {
                    ToastUtils.showShort("请正确完善递增租金年份");
                    return;}
                if (!TextUtils.isEmpty(increaseRentInput.getInputText()) && Double.valueOf(increaseRentInput.getInputText()) <= 0) {
                    ToastUtils.showShort("请正确完善递增租金百分比");
                    return;}
                delegationInfo.setIncrYear(increaseRentInput.getSecondInputText());
                delegationInfo.setIncrDegree(increaseRentInput.getInputText());
                // All fees are reset first, so a cost that is no longer selected does not keep its
                // earlier value.
                delegationInfo.setElecFee(null);
                delegationInfo.setWaterFee(null);
                delegationInfo.setManageFee(null);
                delegationInfo.setHealthFee(null);
                delegationInfo.setSecurityFee(null);
                delegationInfo.setElevatorFee(null);
                if (otherCostLayout.getMultiRadioView().hasSelected()) {
                    for (CommonMultiSelectMoreLayout.InputItem otherCostItem : otherCostItems) {
                        // A visible but empty row uses that row's hint text as the toast message.
                        if (otherCostItem.getInput().getVisibility() == View.VISIBLE && TextUtils.isEmpty(otherCostItem.getInput().getInputText())) {
                            ToastUtils.showShort(otherCostItem.getInput().getInputView().getHint().toString());
                            return;}
                        // An entered fee must be positive; the message is built from the row's
                        // name.
                        if (!TextUtils.isEmpty(otherCostItem.getInput().getInputText()) && Double.valueOf(otherCostItem.getInput().getInputText()) <= 0) {
                            ToastUtils.showShort("请正确完善" + otherCostItem.getName());
                            return;}
                    }
                    // Only non-empty rows are copied, each by its fixed position into the matching
                    // fee field.
                    if (!TextUtils.isEmpty(otherCostItems.get(0).getInput().getInputText())) {
                        delegationInfo.setElecFee(otherCostItems.get(0).getInput().getInputText());}
                    if (!TextUtils.isEmpty(otherCostItems.get(1).getInput().getInputText())) {
                        delegationInfo.setWaterFee(otherCostItems.get(1).getInput().getInputText());}
                    if (!TextUtils.isEmpty(otherCostItems.get(2).getInput().getInputText())) {
                        delegationInfo.setManageFee(otherCostItems.get(2).getInput().getInputText());}
                    if (!TextUtils.isEmpty(otherCostItems.get(3).getInput().getInputText())) {
                        delegationInfo.setHealthFee(otherCostItems.get(3).getInput().getInputText());}
                    if (!TextUtils.isEmpty(otherCostItems.get(4).getInput().getInputText())) {
                        delegationInfo.setSecurityFee(otherCostItems.get(4).getInput().getInputText());}
                    if (!TextUtils.isEmpty(otherCostItems.get(5).getInput().getInputText())) {
                        delegationInfo.setElevatorFee(otherCostItems.get(5).getInput().getInputText());}
                    } else {
                    delegationInfo.setElecFee(null);
                    delegationInfo.setWaterFee(null);
                    delegationInfo.setManageFee(null);
                    delegationInfo.setHealthFee(null);
                    delegationInfo.setSecurityFee(null);
                    delegationInfo.setElevatorFee(null);}
                // At least one owner is required before the step can continue.
                if (owners.size() <= 0) {
                    ToastUtils.showShort("请填写业主信息");
                    return;}
                // When the agreement section is hidden, any attachment and serial code are dropped
                // before saving.
                if (trustBookLayout.getVisibility() != View.VISIBLE) {
                    delegationInfo.setBaseFileAttachment(null);
                    delegationInfo.setLegalFileCode(null);
                    serialNumberText.setText("");}
                // Logs the assembled delegation as JSON before handing it on.
                Logger.log(new Gson().toJson(delegationInfo));
                propertyParam.setOwnerInfos(owners);
                propertyParam.setHouseDelegationInfo(delegationInfo);
                if (propertyDetail == null) {
                    eventTracker.onEvent(context, "add_property_trust_to_other");}
                Bundle bundle = new Bundle();
                bundle.putSerializable("property_param", propertyParam);
                bundle.putSerializable("property_detail", propertyDetail);
                // The modify status is forwarded unchanged from this fragment's own arguments.
                bundle.putSerializable("modify_status", getArguments().getSerializable("modify_status"));
                startFragment(PropertyOtherInfoFragment.class, bundle);}
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // A FinishEvent closes the hosting activity.
        if (event instanceof FinishEvent) {
            getActivity().finish();
            } else if (event instanceof DelegatorSelectedEvent) {
            // Uses the same comma join as fillDetailData; an empty selection clears the text. The
            // stored user list is replaced in either case.
            List<DelegationUser> selectedUsers = ((DelegatorSelectedEvent) event).getUsers();
            if (selectedUsers.size() > 0) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < selectedUsers.size(); i++) {
                    sb.append(selectedUsers.get(i).getUserName());
                    sb.append(",");}
                if (!TextUtils.isEmpty(sb.toString())) {
                    trustPersonLayout.setSelectContent(sb.toString().substring(0, sb.toString().length() - 1));}
            } else {
                trustPersonLayout.getSelectView().setText(null);
            }
            delegationInfo.setDelegationUserList(selectedUsers);
            } else if (event instanceof OwnerInfoEvent) {
            OwnerInfoEvent infoEvent = (OwnerInfoEvent) event;
            // An edit replaces the slot by index and leaves the count unchanged, so visibility is
            // not recomputed. An add appends and recomputes, which can hide the add button.
            if (infoEvent.isEdit()) {
                owners.set(infoEvent.getIndex(), infoEvent.getOwnerInfo());
                } else {
                owners.add(infoEvent.getOwnerInfo());
                updateOwnerListVisibility();
            }
            ownerAdapter.notifyDataSetChanged();}
    }

    /**
     * No owners shows the empty placeholder and hides the list and add button. One to five owners
     * show the list and add button; six or more hide the add button. For example, adding a sixth
     * owner hides it.
     */
    private void updateOwnerListVisibility() {
        if (owners.size() > 0) {
            ownerListView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            if (owners.size() < 6) {
                addOwnerView.setVisibility(View.VISIBLE);
                } else {
                addOwnerView.setVisibility(View.GONE);
            }
            } else {
            ownerListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            addOwnerView.setVisibility(View.GONE);
        }
    }
}
