/*
 * Edits the parking, elevator and extra-fee part of an office listing. It is one step of a
 * multi-screen form that passes a ReqPropertySave along in the arguments. initData binds the
 * controls and picks a mode: add mode when there is no property_detail, taking values from the
 * save params, or edit mode, taking values from the detail and filling them later in refreshData.
 * A snapshot of the form values lets the back button tell whether anything changed. The next
 * button validates the fee inputs, writes them into the delegation info, stores both info objects
 * on the save params and opens the trust-info step.
 */
package com.quanotor.estate.addestate.office;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.quanotor.estate.R;
import com.quanotor.estate.addestate.AddEstateData;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.HouseDelegationInfo;
import com.quanotor.partner.common_lib.HouseSupportingInfo;
import com.quanotor.partner.common_lib.ReqPropertySave;
import com.quanotor.partner.common_lib.ResPropertyDetail;
import com.quanotor.partner.dialog.ConfirmDialog2;
import com.quanotor.partner.dialog.listener.DialogAction;
import com.quanotor.partner.event.FinishEvent;
import com.quanotor.partner.listener.DecimalInputWatcher;
import com.quanotor.partner.log.Logger;
import com.quanotor.partnerui.commonlayout.CommonMultiSelectMoreLayout;
import com.quanotor.partnerui.commonlayout.CommonSelectLayout;
import com.quanotor.partnerui.utils.FormUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 写字楼信息_配套设施
 */
@Route(path = "/PropertyOfficeSupportInfoFragment/PropertyOfficeSupportInfoFragment")
public class PropertyOfficeSupportInfoFragment extends BaseFragment {

    private CommonMultiSelectMoreLayout otherCostLayout;
    private TextView nextButton;
    private CommonSelectLayout carportLayout;
    private CommonSelectLayout elevatorLayout;
    /**
     * Fee inputs from the fee layout. Indexes 0 to 5 are read and written throughout as the elec,
     * water, manage, health, security and elevator fees, in that order.
     */
    private List<CommonMultiSelectMoreLayout.InputItem> costItems;
    private HouseSupportingInfo supportingInfo;
    private HouseDelegationInfo delegationInfo;

    /**
     * Values read from feeViews at setup, or after the edit-mode refill; the back button compares
     * the current form against them.
     */
    private String[] feeValues;
    private View[] feeViews;
    private ResPropertyDetail propertyDetail;
    private ReqPropertySave propertySaveParams;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_office_support_info;
    }

    @Override
    protected void initViews() {
        carportLayout = (CommonSelectLayout) findView(R.id.csl_carport);
        elevatorLayout = (CommonSelectLayout) findView(R.id.csl_elevator);
        otherCostLayout = (CommonMultiSelectMoreLayout) findView(R.id.cmsml_other_cost);
        nextButton = (TextView) findView(R.id.tv_next);

        // Records a tracking event each time the views of this step are set up.
        eventTracker.onEvent(context, "Access_AddProperty_SupportingInfo");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        propertySaveParams = (ReqPropertySave) getArguments().getSerializable("property_param");
        propertyDetail = (ResPropertyDetail) getArguments().getSerializable("property_detail");
        carportLayout.enableInput();
        carportLayout.clearSelectIcon();
        elevatorLayout.clearSelectIcon();
        otherCostLayout.setMultiSelect(true);
        otherCostLayout.setCancelAble(true);
        otherCostLayout.setDatas(AddEstateData.getOtherCosts());


        costItems = otherCostLayout.getInputs();

        // Each fee input gets a numeric keyboard that allows decimals, plus a DecimalInputWatcher
        // bound to that same input view.
        for (CommonMultiSelectMoreLayout.InputItem item : costItems) {
            item.getInput().getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            item.getInput().getInputView().addTextChangedListener(new DecimalInputWatcher(item.getInput().getInputView(), 3, 2));
        }
        // A null detail means add mode: supporting info comes from the save params, and a fresh,
        // empty delegation info means no fee starts selected.
        if (propertyDetail == null) {
            setTitleText("录入写字楼");
            supportingInfo = propertySaveParams.getHouseSupportingInfo();
            delegationInfo = new HouseDelegationInfo();

            carportLayout.setSelectContent(supportingInfo.getCarportCount());
            elevatorLayout.setSelectContent(supportingInfo.getElevatorDes());
        } else {
            setTitleText("编辑写字楼");
            supportingInfo = propertyDetail.getHouseSupportingInfo();
            delegationInfo = propertyDetail.getHouseDelegationInfo();
        }
        // The snapshot is taken after the add-mode prefill, so values restored from the save
        // params count as unchanged when going back.
        feeViews = new View[]{carportLayout.getSelectView(), elevatorLayout.getSelectView(), otherCostLayout.getMultiRadioView()};
        feeValues = FormUtils.getValues(feeViews);

    }

    @Override
    protected void refreshData() {
        // Only edit mode refills the form, and the snapshot is retaken straight afterwards so the
        // restored detail becomes the baseline for the back check.
        if (propertyDetail != null) {
            fillFees();
            feeValues = FormUtils.getValues(feeViews);
        }
    }

    private void fillFees() {
        carportLayout.setSelectContent(supportingInfo.getCarportCount());
        elevatorLayout.setSelectContent(supportingInfo.getElevatorDes());


        // Each non-empty stored fee selects its option by index and puts its value into the input
        // at that index. Example: a stored water fee of "3.5" selects option 1 and sets
        // costItems[1] to 3.5. These indexes must match the ones the next button writes back.
        if (!TextUtils.isEmpty(delegationInfo.getElecFee())) {
            otherCostLayout.getMultiRadioView().selectByIndex(0);
            costItems.get(0).getInput().setInputText(delegationInfo.getElecFee());
        }
        if (!TextUtils.isEmpty(delegationInfo.getWaterFee())) {
            otherCostLayout.getMultiRadioView().selectByIndex(1);
            costItems.get(1).getInput().setInputText(delegationInfo.getWaterFee());
        }
        if (!TextUtils.isEmpty(delegationInfo.getManageFee())) {
            otherCostLayout.getMultiRadioView().selectByIndex(2);
            costItems.get(2).getInput().setInputText(delegationInfo.getManageFee());
        }
        if (!TextUtils.isEmpty(delegationInfo.getHealthFee())) {
            otherCostLayout.getMultiRadioView().selectByIndex(3);
            costItems.get(3).getInput().setInputText(delegationInfo.getHealthFee());
        }
        if (!TextUtils.isEmpty(delegationInfo.getSecurityFee())) {
            otherCostLayout.getMultiRadioView().selectByIndex(4);
            costItems.get(4).getInput().setInputText(delegationInfo.getSecurityFee());
        }

        if (!TextUtils.isEmpty(delegationInfo.getElevatorFee())) {
            otherCostLayout.getMultiRadioView().selectByIndex(5);
            costItems.get(5).getInput().setInputText(delegationInfo.getElevatorFee());
        }


    }


    @Override
    protected void bindListeners() {
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final HashMap<String, String> map = new HashMap<>();
                // If nothing changed, the screen closes at once; in add mode it first logs
                // showDialog "0".
                if (FormUtils.isUnchanged(feeValues, feeViews)) {

                    if (propertyDetail == null) {
                        map.put("showDialog", "0");
                        eventTracker.onEvent(context, "property_office_support_info_back", map);
                    }
                    getActivity().finish();
                } else {
                    // If something changed, the user confirms first; the first button only
                    // dismisses the dialog and keeps the user on this screen.
                    final ConfirmDialog2 dialog = new ConfirmDialog2(getActivity());
                    dialog.setContent("\n" + "返回后填写数据将无法" +
                            "\n" + "恢复，是否继续？")
                            .setContentGravity(Gravity.CENTER_HORIZONTAL)
                            .setTitleVisible(false)
                            .setWidthScale(0.8f)
                            .setContentTextSize(15.0f)
                            .setButtonTexts(new String[]{"取消", "确定"})
                            .setButtonTextSizes(new float[]{15})
                            .setButtonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")})
                            .show();
                    dialog.setOnButtonClickListeners(new DialogAction[]{new DialogAction() {
                                @Override
                                public void onAction() {
                                    dialog.dismiss();
                                }
                            },
                            new DialogAction() {
                                @Override
                                public void onAction() {
                                    // On confirm, add mode logs showDialog "1". The supporting
                                    // info is then removed from the save params before the
                                    // activity finishes.
                                    if (propertyDetail == null) {
                                        map.put("showDialog", "1");
                                        eventTracker.onEvent(context, "property_office_support_info_back", map);
                                    }

                                    propertySaveParams.setHouseSupportingInfo(null);
                                    getActivity().finish();
                                    dialog.dismiss();
                                }
                            }});
                }


            }
        });


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast repeated tap is dropped before any field is touched.
                if (ClickUtils.isFastClick()) return;

                // All six fees are cleared before validation, so a fee that has since been
                // deselected is not carried forward. A validation failure below returns with them
                // still cleared.
                delegationInfo.setElecFee(null);
                delegationInfo.setWaterFee(null);
                delegationInfo.setManageFee(null);
                delegationInfo.setHealthFee(null);
                delegationInfo.setSecurityFee(null);
                delegationInfo.setElevatorFee(null);
                // Validation and copying happen only when at least one fee option is selected.
                if (otherCostLayout.getMultiRadioView().hasSelected()) {
                    for (CommonMultiSelectMoreLayout.InputItem item : costItems) {
                        // A visible input left empty shows its own hint as the prompt. A filled
                        // input must parse to more than zero: "0" or "-1" gets the 请正确完善 prompt
                        // with the item's name, while "1.5" passes. The first failing item stops
                        // the save.
                        if (item.getInput().getVisibility() == View.VISIBLE
                                && TextUtils.isEmpty(item.getInput().getInputText())) {
                            ToastUtils.showShort(item.getInput().getInputView().getHint().toString());
                            return;
                        } else if (!TextUtils.isEmpty(item.getInput().getInputText())
                                && Double.valueOf(item.getInput().getInputText()) <= 0) {
                            ToastUtils.showShort("请正确完善" + item.getName());
                            return;
                        }
                    }

                    // All six were cleared above, so only the fees filled in now are stored.
                    if (!TextUtils.isEmpty(costItems.get(0).getInput().getInputText())) {
                        delegationInfo.setElecFee(costItems.get(0).getInput().getInputText());
                    }
                    if (!TextUtils.isEmpty(costItems.get(1).getInput().getInputText())) {
                        delegationInfo.setWaterFee(costItems.get(1).getInput().getInputText());
                    }
                    if (!TextUtils.isEmpty(costItems.get(2).getInput().getInputText())) {
                        delegationInfo.setManageFee(costItems.get(2).getInput().getInputText());
                    }
                    if (!TextUtils.isEmpty(costItems.get(3).getInput().getInputText())) {
                        delegationInfo.setHealthFee(costItems.get(3).getInput().getInputText());
                    }
                    if (!TextUtils.isEmpty(costItems.get(4).getInput().getInputText())) {
                        delegationInfo.setSecurityFee(costItems.get(4).getInput().getInputText());
                    }
                    if (!TextUtils.isEmpty(costItems.get(5).getInput().getInputText())) {
                        delegationInfo.setElevatorFee(costItems.get(5).getInput().getInputText());
                    }
                } else {
                    delegationInfo.setElecFee(null);
                    delegationInfo.setWaterFee(null);
                    delegationInfo.setManageFee(null);
                    delegationInfo.setHealthFee(null);
                    delegationInfo.setSecurityFee(null);
                    delegationInfo.setElevatorFee(null);
                }

                // The carport count is read back from its layout. Both info objects are then
                // placed on the save params that travel to the next step.
                supportingInfo.setCarportCount(carportLayout.getSelectContent());
                propertySaveParams.setHouseSupportingInfo(supportingInfo);
                propertySaveParams.setHouseDelegationInfo(delegationInfo);
                Logger.log(new Gson().toJson(supportingInfo));
                // Like the back-press logging, this tracking event fires only in add mode.
                if (propertyDetail == null) {
                    eventTracker.onEvent(context, "add_property_support_to_trust");
                }

                // The next step receives the same save params, the detail (null in add mode) and
                // modify_status passed through unchanged.
                Bundle bundle = new Bundle();
                bundle.putSerializable("property_param", propertySaveParams);
                bundle.putSerializable("property_detail", propertyDetail);
                bundle.putSerializable("modify_status", getArguments().getSerializable("modify_status"));
                startFragment(PropertyOfficeTrustInfoFragment.class, bundle);

            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // A FinishEvent posted elsewhere closes this screen's activity as well.
        if (event instanceof FinishEvent) {
            getActivity().finish();
        }
    }


}
