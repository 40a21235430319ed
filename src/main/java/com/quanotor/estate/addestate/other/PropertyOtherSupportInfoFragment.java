/*
 * Collects a property's supporting details (area, floors, decoration, power, fire protection,
 * elevator, ceiling height, hall and room counts, property company) into a HouseSupportingInfo and
 * attaches it to the ReqPropertySave passed in the arguments. initData configures the widgets
 * bound in initViews and snapshots the starting values of inputViews. When an existing property is
 * being edited, refreshData fills the fields from ResPropertyDetail and takes the snapshot again.
 * Radio selections are written into houseSupportingInfo as soon as they change, while text fields
 * are copied only when Next passes validation. Next then opens the rent or sale trust step
 * according to the lease/sale type, and Back compares the form with the snapshot before discarding
 * it.
 */
package com.quanotor.estate.addestate.other;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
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
import com.quanotor.partner.common_lib.HouseSupportingInfo;
import com.quanotor.partner.common_lib.ReqPropertySave;
import com.quanotor.partner.common_lib.ResPropertyDetail;
import com.quanotor.partner.dialog.ConfirmDialog2;
import com.quanotor.partner.dialog.listener.DialogAction;
import com.quanotor.partner.event.FinishEvent;
import com.quanotor.partner.listener.DecimalInputWatcher;
import com.quanotor.partner.log.Logger;
import com.quanotor.partnerui.utils.FormUtils;
import com.quanotor.partnerui.commonlayout.CommonInputLayout;
import com.quanotor.partnerui.commonlayout.CommonMultiSelectLayout;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;
import com.quanotor.partnerui.multiradiolayout.MultiRadioLayout;

import java.util.HashMap;

/**
 * Registered as a router destination under this path; the fragment expects the arguments
 * "property_param", "property_detail" and "modify_status" and forwards all three to the next step.
 */
@Route(path = "/PropertyOtherSupportInfoFragment/PropertyOtherSupportInfoFragment")
public class PropertyOtherSupportInfoFragment extends BaseFragment {

    private TextView nextButton;

    private CommonInputLayout areaLayout;//面积
    private CommonInputLayout rentableAreaLayout;//可出租面积
    private CommonInputLayout floorLayout;//楼层
    private CommonInputLayout totalFloorLayout;//总楼层
    private CommonMultiSelectLayout decorateDegreeLayout;//装修程度
    private CommonMultiSelectLayout  electricityLayout;//配电
    private CommonMultiSelectLayout  fireProtectionLayout;//消防
    private CommonMultiSelectLayout  elevatorLayout;//电梯
    private CommonInputLayout floorHeightLayout;//层高
    private CommonInputLayout houseTypeLayout;//户型
    private CommonInputLayout propertyCompanyLayout;//物业公司

    /**
     * Built fresh in initData. The radio listeners write status indexes into it,
     * fillHouseSupportingInfo copies only the id, and the Next handler writes every other field.
     */
    private HouseSupportingInfo houseSupportingInfo;
    /**
     * Request object taken from the arguments; Next attaches houseSupportingInfo to it and passes
     * it on, while Back sets its supporting info to null.
     */
    private ReqPropertySave propertyParam;
    /**
     * Null when adding a new property and non-null when editing; it decides the title, the
     * rentable-area row, prefilling in refreshData and whether analytics events are sent.
     */
    private ResPropertyDetail propertyDetail;

    /**
     * Index-aligned with initialValues; FormUtils reads and compares the two arrays position by
     * position.
     */
    private View[] inputViews;// 所有需要判断是否更改的View
    private String[] initialValues; //所有判断更改的initValue

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_other_support_info;
    }

    @Override
    protected void initViews() {
        eventAgent.onEvent(context, "Access_AddProperty_SupportingInfo");
        areaLayout = (CommonInputLayout) findView(R.id.cil_other_area);
        rentableAreaLayout = (CommonInputLayout) findView(R.id.cil_able_rent_area);
        floorLayout = (CommonInputLayout) findView(R.id.cil_other_floor_size);
        totalFloorLayout = (CommonInputLayout) findView(R.id.cil_other_all_floor_size);
        decorateDegreeLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_decorate_drgree);
        electricityLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_elect_distribute);
        fireProtectionLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_fire_protection);
        elevatorLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_elevator);
        floorHeightLayout = (CommonInputLayout) findView(R.id.cil_other_floor_height);
        propertyCompanyLayout = (CommonInputLayout) findView(R.id.cil_manager_company);
        houseTypeLayout = (CommonInputLayout) findView(R.id.cil_unit);
        nextButton = (TextView) findView(R.id.tv_next);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        registerEventBus();
        // Both objects are read under the same keys that the Next handler later puts into the
        // bundle for the following fragment.
        propertyParam = (ReqPropertySave) getArguments().getSerializable("property_param");
        propertyDetail = (ResPropertyDetail) getArguments().getSerializable("property_detail");
        areaLayout.setInputTextHint("请输入面积");
        areaLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        areaLayout.getInputView().addTextChangedListener(new DecimalInputWatcher(areaLayout.getInputView(), 7, 2));
        areaLayout.setUnit("㎡");

        rentableAreaLayout.addTopDivider();
        // Display-only: it is prefilled from the detail and used only to check that area is not
        // smaller than it, and it is left out of inputViews.
        rentableAreaLayout.getInputView().setFocusable(false);
        rentableAreaLayout.setUnit("㎡");

        floorLayout.setInputTextHint("请输入楼层");
        floorLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Three characters cap the floor at 999, so the Integer.valueOf call in the Next handler
        // cannot overflow; the plain number input type keeps out signs and decimal points.
        floorLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        floorLayout.setUnit("层");

        totalFloorLayout.setInputTextHint("请输入总楼层");
        totalFloorLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
        totalFloorLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        totalFloorLayout.setUnit("层");

        decorateDegreeLayout.setDatas(AddEstateData.getDecorateDegreeList());

        electricityLayout.setDatas(AddEstateData.getElectricityDatas());
        electricityLayout.setNeedInputText("有");
        electricityLayout.setInputTitle("有配电");
        electricityLayout.setInputTextHint("请输入配电");
        electricityLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        fireProtectionLayout.setDatas(AddEstateData.getFireDatas());

        elevatorLayout.setDatas(AddEstateData.getElevatorDatas());
        elevatorLayout.setNeedInputText("有");
        elevatorLayout.setInputTitle("有电梯");
        // The elevator row has two inputs: the first holds the weight in tonnes (stored as a
        // string) and the second holds the elevator count (stored as an Integer).
        elevatorLayout.setDoubleInput();
        elevatorLayout.setInputTextHint("请输入");
        elevatorLayout.setUnit("吨");
        elevatorLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
        elevatorLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        elevatorLayout.getSecondInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
        elevatorLayout.getSecondInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        elevatorLayout.setSecondInputTextHint("请输入");
        elevatorLayout.setSecondUnit("部");
        elevatorLayout.setSecondInputVisibility(View.VISIBLE);

        floorHeightLayout.setInputTextHint("请输入层高");
        floorHeightLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        floorHeightLayout.getInputView().addTextChangedListener(new DecimalInputWatcher(floorHeightLayout.getInputView(), 3, 2));
        floorHeightLayout.setUnit("m");

        // The first input is the hall count (厅) and the second is the room count (室); the Next
        // handler maps them to setHouseTypeHall and setHouseTypeRoot respectively.
        houseTypeLayout.setUnit("厅");
        houseTypeLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
        houseTypeLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        houseTypeLayout.getSecondInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
        houseTypeLayout.getSecondInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        houseTypeLayout.setSecondUnit("室");
        houseTypeLayout.setSecondInputVisibility(View.VISIBLE);
        houseTypeLayout.setSecondInputTextHint("请输入");
        houseTypeLayout.setInputTextHint("请输入");
        houseTypeLayout.setDoubleInput();

        propertyCompanyLayout.setInputTextHint("请输入物业公司");
        propertyCompanyLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        // A new instance is created on every initData, so values from an earlier pass are not
        // carried over unless refreshData or the listeners set them again.
        houseSupportingInfo = new HouseSupportingInfo();
        if (propertyDetail == null) {
            setTitle("录入其他");
        } else {
            setTitle("编辑其他");
            // Type 0 is lease (see the 租 branch in the Next handler), so the rentable-area row is
            // shown only when editing a lease property.
            if (propertyDetail.getLeaseSaleType() == 0) {
                rentableAreaLayout.setVisibility(View.VISIBLE);
            }
        }
        // Every editable field that should trigger the unsaved-changes prompt must appear here; a
        // field left out can change without Back noticing.
        inputViews = new View[]{areaLayout.getInputView(), floorLayout.getInputView(),
                totalFloorLayout.getInputView(), decorateDegreeLayout.getMultiRadioView(),
                electricityLayout.getMultiRadioView(), electricityLayout.getInputView(),
                fireProtectionLayout.getMultiRadioView(), elevatorLayout.getMultiRadioView(),
                elevatorLayout.getInputView(), elevatorLayout.getSecondInputView(),
                floorHeightLayout.getInputView(), houseTypeLayout.getInputView(),
                houseTypeLayout.getSecondInputView(), propertyCompanyLayout.getInputView()
        };
        // Taken after configuration but before any prefill, so in add mode the empty form is the
        // baseline.
        initialValues = FormUtils.getValues(inputViews);
    }


    @Override
    protected void refreshData() {
        // In edit mode the snapshot is taken again after prefilling; otherwise the loaded values
        // would count as user changes and Back would always ask for confirmation.
        if (propertyDetail != null) {
            fillHouseSupportingInfo();
            initialValues = FormUtils.getValues(inputViews); //刷新初始值
        }
    }


    private void fillHouseSupportingInfo() {
        HouseSupportingInfo infoData = propertyDetail.getHouseSupportingInfo();
        // Only the id is copied into houseSupportingInfo here; the rest of the loaded data goes
        // into the widgets and reaches the model through the listeners or the Next handler.
        houseSupportingInfo.setId(infoData.getId());
        areaLayout.setInputText(infoData.getHouseArea());
        rentableAreaLayout.setInputText(infoData.getRentableArea());
        if (infoData.getCurrentFloor() != null ){
            floorLayout.setInputText(String.valueOf(infoData.getCurrentFloor()));
        }
        if (infoData.getFloorTotal() != null){
            totalFloorLayout.setInputText(String.valueOf(infoData.getFloorTotal()));
        }
        // Stored status codes are used directly as radio indexes, matching the listeners below,
        // which save the selected index as the status.
        decorateDegreeLayout.getMultiRadioView().selectByIndex(infoData.getDecorateDegree());
        electricityLayout.getMultiRadioView().selectByIndex(infoData.getElectricityStatus());
        // Status 1 is the option with an extra input (index 1 also triggers the required-input
        // checks in Next), so the text is restored only in that case.
        if (infoData.getElectricityStatus() != null && infoData.getElectricityStatus() == 1) {
            electricityLayout.setInputText(infoData.getElectricity());
        }
        fireProtectionLayout.getMultiRadioView().selectByIndex(infoData.getFireStatus());
        elevatorLayout.getMultiRadioView().selectByIndex(infoData.getElevatorStatus());
        // The count goes to the second input and the weight to the first, the same mapping the
        // Next handler reads back.
        if (infoData.getElevatorStatus() != null && infoData.getElevatorStatus() == 1) {
            if (infoData.getElevator() != null) {
                elevatorLayout.setSecondInputText(String.valueOf(infoData.getElevator()));
            }
            if (!TextUtils.isEmpty(infoData.getElevatorWeight())) {
                elevatorLayout.setInputText(infoData.getElevatorWeight());
            }
        }
        floorHeightLayout.setInputText(infoData.getHeadHigh());
        // Hall goes to the first input and room to the second; a null value leaves the field
        // empty.
        if (infoData.getHouseTypeHall() != null) {
            houseTypeLayout.setInputText(String.valueOf(infoData.getHouseTypeHall()));
        }
        if (infoData.getHouseTypeRoot() != null) {
            houseTypeLayout.setSecondInputText(String.valueOf(infoData.getHouseTypeRoot()));
        }
        propertyCompanyLayout.setInputText(infoData.getPropertyCompany());
    }

    @Override
    protected void bindListeners() {
        //返回
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One map serves both branches; "showDialog" records whether the user left
                // directly (0) or after confirming the prompt (1).
                final HashMap<String, String> map = new HashMap<>();
                boolean isUnchanged = FormUtils.isUnchanged(initialValues, inputViews);
                if (isUnchanged) {
                    // Analytics are sent only in the add flow, because propertyDetail is null only
                    // there.
                    if (propertyDetail == null){
                        map.put("showDialog", "0");
                        eventAgent.onEvent(context, "property_other_support_info_back", map);
                    }
                    // The supporting info is detached from propertyParam before the activity
                    // closes, so the abandoned data is not left on the request.
                    propertyParam.setHouseSupportingInfo(null);
                    getActivity().finish();
                } else {
                    final ConfirmDialog2 dialog = new ConfirmDialog2(getActivity());
                    dialog.content("\n返回后填写数据将无法\n恢复，是否继续？").contentGravity(Gravity.CENTER_HORIZONTAL).isTitleShow(false).widthScale(0.8f).contentTextSize(15)
                            .btnText(new String[]{"取消", "确定"})
                            .btnTextSize(new float[]{15})
                            .btnTextColor(new int[]{Color.parseColor("#333333"),
                                    Color.parseColor("#dd2534")});
                    dialog.show();
                    // The first action is Cancel and only closes the dialog; the second is Confirm
                    // and repeats the discard path of the unchanged branch.
                    dialog.setOnBtnClickListener(new DialogAction() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                        }
                    }, new DialogAction() {
                        @Override
                        public void onBtnClick() {
                            if (propertyDetail == null){
                                map.put("showDialog", "1");
                                eventAgent.onEvent(context, "property_other_support_info_back", map);
                            }
                            propertyParam.setHouseSupportingInfo(null);
                            getActivity().finish();
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        // The index itself becomes the stored code, so the order of the option lists in
        // AddEstateData defines the values that are saved.
        decorateDegreeLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem selectedItem, int index) {
                houseSupportingInfo.setDecorateDegree(index);
            }
        });
        electricityLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem selectedItem, int index) {
                houseSupportingInfo.setElectricityStatus(index);
            }
        });
        fireProtectionLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem selectedItem, int index) {
                houseSupportingInfo.setFireStatus(index);
            }
        });
        elevatorLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem selectedItem, int index) {
                houseSupportingInfo.setElevatorStatus(index);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeated taps so the next fragment is not started twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                if (TextUtils.isEmpty(areaLayout.getInputText())) {
                    ToastUtils.showShort("请输入面积");
                    return;
                }
                // Double.valueOf accepts the decimal text the watcher allows; for example "0" or
                // "0.00" parses to 0.0 and is rejected.
                if (Double.valueOf(areaLayout.getInputText()) <= 0) {
                    ToastUtils.showShort("请正确完善面积");
                    return;
                }
                // Checked only while the rentable row is visible and filled; for example area 100
                // with rentable 120 fails, while equal values pass.
                if (rentableAreaLayout.getVisibility() == View.VISIBLE
                        && !TextUtils.isEmpty(rentableAreaLayout.getInputText())
                        && Double.valueOf(areaLayout.getInputText())
                        < Double.valueOf(rentableAreaLayout.getInputText())) {
                    ToastUtils.showShort("面积不可少于可出租面积");
                    return;
                }
                houseSupportingInfo.setHouseArea(areaLayout.getInputText());

                // Cleared before validating, so if this attempt returns early the field stays null
                // instead of keeping a value from an earlier Next.
                houseSupportingInfo.setCurrentFloor(null);
                if (TextUtils.isEmpty(floorLayout.getInputText())) {
                    ToastUtils.showShort("请输入楼层");
                    return;
                }
                if (Double.valueOf(floorLayout.getInputText()) <= 0) {
                    ToastUtils.showShort("请正确完善楼层");
                    return;
                }
                // The text was already checked as a positive number; Integer.valueOf also accepts
                // leading zeros, so "007" is stored as 7.
                houseSupportingInfo.setCurrentFloor(Integer.valueOf(floorLayout.getInputText()));

                houseSupportingInfo.setFloorTotal(null);
                if (TextUtils.isEmpty(totalFloorLayout.getInputText())) {
                    ToastUtils.showShort("请输入总楼层");
                    return;
                }
                if (Double.valueOf(totalFloorLayout.getInputText()) <= 0) {
                    ToastUtils.showShort("请正确完善总楼层");
                    return;
                }
                houseSupportingInfo.setFloorTotal(Integer.valueOf(totalFloorLayout.getInputText()));
                // Compares the two Integers just stored; for example floor 12 with total 10 is
                // rejected, while floor 10 with total 10 passes.
                if (houseSupportingInfo.getCurrentFloor() > houseSupportingInfo.getFloorTotal()) {
                    ToastUtils.showShort("楼层数不允许超过总楼层");
                    return;
                }

                if (!decorateDegreeLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择装修程度");
                    return;
                }

                // This field is cleared first so a failed check leaves it null; it is assigned
                // again at the end of this block.
                houseSupportingInfo.setElectricity(null);
                if (!electricityLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择配电");
                    return;
                }
                // Index 1 is the option that needs a text value; for other options any leftover
                // text is still copied by the next line.
                if (electricityLayout.getMultiRadioView().getSelectIndex() == 1
                        && TextUtils.isEmpty(electricityLayout.getInputText())) {
                    ToastUtils.showShort("请输入配电参数");
                    return;
                }
                houseSupportingInfo.setElectricity(electricityLayout.getInputText());

                // Count and weight are both cleared before the fire and elevator checks, so they
                // stay null if any of those checks fails.
                houseSupportingInfo.setElevator(null);
                houseSupportingInfo.setElevatorWeight(null);
                if (!fireProtectionLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择消防");
                    return;
                }
                if (!elevatorLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择电梯");
                    return;
                }
                // For index 1 at least one of weight or count is needed; for example count "2"
                // with an empty weight passes.
                if (elevatorLayout.getMultiRadioView().getSelectIndex() == 1
                        && TextUtils.isEmpty(elevatorLayout.getInputText())
                        && TextUtils.isEmpty(elevatorLayout.getSecondInputText())) {
                    ToastUtils.showShort("请输入电梯参数");
                    return;
                }
                // The count is validated and stored whenever text is present, whichever elevator
                // option is selected.
                if (!TextUtils.isEmpty(elevatorLayout.getSecondInputText())) {
                    if (Double.valueOf(elevatorLayout.getSecondInputText()) <= 0) {
                        ToastUtils.showShort("请正确完善电梯部数");
                        return;
                    }
                    houseSupportingInfo.setElevator(Integer.valueOf(elevatorLayout.getSecondInputText()));
                }
                if (!TextUtils.isEmpty(elevatorLayout.getInputText())
                        && Double.valueOf(elevatorLayout.getInputText()) <= 0) {
                    ToastUtils.showShort("请正确完善电梯吨数");
                    return;
                }
                // Weight is kept as the raw string, which may be empty when only a count was
                // given.
                houseSupportingInfo.setElevatorWeight(elevatorLayout.getInputText());

                // Ceiling height is optional: an empty value is stored as is, and a non-empty
                // value must parse above zero, so "0.00" is rejected.
                houseSupportingInfo.setHeadHigh(null);
                if (!TextUtils.isEmpty(floorHeightLayout.getInputText())
                        && Double.valueOf(floorHeightLayout.getInputText()) <= 0) {
                    ToastUtils.showShort("请正确完善层高");
                    return;
                }
                houseSupportingInfo.setHeadHigh(floorHeightLayout.getInputText());
                houseSupportingInfo.setHouseTypeRoot(null);
                houseSupportingInfo.setHouseTypeHall(null);
                // Rooms come from the second input and halls from the first; each is optional and
                // stays null when left empty.
                if (!TextUtils.isEmpty(houseTypeLayout.getSecondInputText())) {
                    if (Double.valueOf(houseTypeLayout.getSecondInputText()) <= 0) {
                        ToastUtils.showShort("请正确完善室");
                        return;
                    }
                    houseSupportingInfo.setHouseTypeRoot(Integer.valueOf(houseTypeLayout.getSecondInputText()));
                }
                if (!TextUtils.isEmpty(houseTypeLayout.getInputText())) {
                    if (Double.valueOf(houseTypeLayout.getInputText()) <= 0) {
                        ToastUtils.showShort("请正确完善厅");
                        return;
                    }
                    houseSupportingInfo.setHouseTypeHall(Integer.valueOf(houseTypeLayout.getInputText()));
                }
                houseSupportingInfo.setPropertyCompany(propertyCompanyLayout.getInputText());
                // Lease is given price unit 3 and sale price unit 2; any other type leaves
                // whatever value the object already had.
                if (propertyParam.getLeaseSaleType() == 0) {//租
                    houseSupportingInfo.setLandPriceUnit(3);
                } else if (propertyParam.getLeaseSaleType() == 1) {//售
                    houseSupportingInfo.setLandPriceUnit(2);
                }
                // The validated info is attached to the request before the request is serialized
                // into the bundle below.
                propertyParam.setHouseSupportingInfo(houseSupportingInfo);
                Logger.log(new Gson().toJson(houseSupportingInfo));
                if (propertyDetail == null) {
                    eventAgent.onEvent(context, "add_property_support_to_trust");
                }
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("property_param", propertyParam);
                mBundle.putSerializable("property_detail", propertyDetail);
                // modify_status is passed through unchanged from this fragment's own arguments.
                mBundle.putSerializable("modify_status", getArguments().getSerializable("modify_status"));

                // Only types 0 and 1 lead anywhere; any other value passes validation but opens no
                // next fragment.
                if (propertyParam.getLeaseSaleType() == 0) {//租
                    startFragment(PropertyRentTrustInfoFragment.class, mBundle);//下一步
                } else if (propertyParam.getLeaseSaleType() == 1) {//售
                    startFragment(PropertySaleTrustInfoFragment.class, mBundle);//下一步
                }
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof FinishEvent) {
            getActivity().finish();
        }
    }
}
