/*
 * Collects the supporting details of an office listing as one step of a multi-step add or edit
 * flow, then hands them to the next step. initData reads the shared save request and an optional
 * existing detail from the arguments and sets up input limits and option lists. refreshData fills
 * the fields from the detail when editing and retakes a baseline of the inputs. Radio listeners
 * write selected indices into supportingInfo at once, while the next button checks the text fields
 * in a fixed order, writes them into the same object, attaches it to saveParam and opens the rent
 * or sale trust step by lease/sale type. The right-hand button uses the baseline to choose between
 * leaving directly and asking for confirmation first.
 */
package com.quanotor.business.property.addestate;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanotor.resources.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.HouseSupportingInfo;
import com.quanotor.partner.common_lib.ReqPropertySave;
import com.quanotor.partner.common_lib.ResPropertyDetail;
import com.quanotor.partner.dialog.ItemSelectDialog;
import com.quanotor.partner.dialog.MessageDialog;
import com.quanotor.partner.event.CloseEvent;
import com.quanotor.partner.listener.DecimalInputWatcher;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.widget.common.CommonInputLayout;
import com.quanotor.partner.widget.common.CommonMultiSelectLayout;
import com.quanotor.partner.widget.flexbox.MultiRadioLayout;
import com.quanotor.partner.widget.flexbox.RadioItem;

import java.util.HashMap;

/**
 * 写字楼房源配套信息
 */
public class PropertyOfficeSupportInfoFragment extends BaseFragment {
    /**
     * Request object passed between steps of the flow; this step sets its supporting info and
     * forwards the same instance in the next bundle.
     */
    private ReqPropertySave saveParam;
    /**
     * Null when adding a new listing; when present it switches the page to edit mode (title,
     * rentable-area row, prefill) and suppresses the tracking events sent only in add mode.
     */
    private ResPropertyDetail propertyDetail;
    /**
     * Collects this step's values; radio indices arrive through the select listeners, text values
     * only when the next button passes every check, and in edit mode it carries the existing
     * record's id.
     */
    private HouseSupportingInfo supportingInfo;

    private CommonInputLayout officeAreaLayout;
    private CommonInputLayout rentableAreaLayout;
    private CommonInputLayout floorLayout;
    private CommonInputLayout floorTotalLayout;
    private CommonMultiSelectLayout decorateLayout;
    private CommonMultiSelectLayout electricLayout;
    private CommonMultiSelectLayout fireLayout;
    private CommonMultiSelectLayout elevatorLayout;
    private CommonInputLayout floorHeightLayout;
    private CommonMultiSelectLayout officeLevelLayout;
    private CommonInputLayout companyLayout;
    private TextView nextButton;

    /**
     * Baseline taken from inputViews by getRequiredHints, compared later by validateInputs in the
     * back handler; it is retaken after prefill so that prefilled values are part of the baseline.
     */
    private String[] requiredHints;
    /**
     * Views included in both the baseline and the back-button check, so a field left out of this
     * array is not considered when deciding whether to confirm leaving.
     */
    private View[] inputViews;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_office_support_info;
    }

    @Override
    protected void initViews() {
        tracker.trackEvent(context, "Access_AddProperty_SupportingInfo");
        // Each cast must match the widget type declared for that id in the layout, or initViews
        // fails with a ClassCastException.
        officeAreaLayout = (CommonInputLayout) findView(R.id.cil_office_area);
        rentableAreaLayout = (CommonInputLayout) findView(R.id.cil_able_rent_area);
        floorLayout = (CommonInputLayout) findView(R.id.cil_office_floor_size);
        floorTotalLayout = (CommonInputLayout) findView(R.id.cil_office_all_floor_size);
        decorateLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_decorate_drgree);
        electricLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_elect_distribute);
        fireLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_fire_protection);
        elevatorLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_elevator);
        floorHeightLayout = (CommonInputLayout) findView(R.id.cil_office_floor_height);
        officeLevelLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_office_level);
        companyLayout = (CommonInputLayout) findView(R.id.cil_manager_company);
        nextButton = (TextView) findView(R.id.tv_next);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The caller must supply property_param, since both button handlers call it without a null
        // check; property_detail may be absent, which means add mode.
        saveParam = (ReqPropertySave) getArguments().getSerializable("property_param");
        propertyDetail = (ResPropertyDetail) getArguments().getSerializable("property_detail");

        officeAreaLayout.setInputTextHint("请输入面积");
        // The decimal keyboard flag lets the next handler parse this text with Double.valueOf for
        // its positive and rentable-area checks.
        officeAreaLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        officeAreaLayout.getInputView().addTextChangedListener(new DecimalInputWatcher(officeAreaLayout.getInputView(), 6, 2));
        officeAreaLayout.setUnit("㎡");
        // Rentable area cannot be focused and so cannot be typed into; it is hidden unless shown
        // in edit mode below, and its text comes only from prefill.
        rentableAreaLayout.addDivider();
        rentableAreaLayout.getInputView().setFocusable(false);
        rentableAreaLayout.setUnit("㎡");
        floorLayout.setInputTextHint("请输入楼层");
        floorLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Three digits cap the floor at 999, so Integer.valueOf in the next handler stays well
        // within int range.
        floorLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        floorLayout.setUnit("层");
        floorTotalLayout.setInputTextHint("请输入总楼层");
        floorTotalLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
        floorTotalLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        floorTotalLayout.setUnit("层");
        decorateLayout.setDatas(EstateOptionsProvider.getDecorateOptions());
        electricLayout.setDatas(EstateOptionsProvider.getElectricOptions());
        // Both the next-button check and the prefill tie this text field to selection index 1 of
        // the electricity options.
        electricLayout.setNeedInputText("有");
        electricLayout.setInputTitle("有配电");
        electricLayout.setInputTextHint("请输入配电");
        electricLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        fireLayout.setDatas(EstateOptionsProvider.getFireOptions());
        elevatorLayout.setDatas(EstateOptionsProvider.getElevatorOptions());
        elevatorLayout.setNeedInputText("有");
        elevatorLayout.setInputTitle("有电梯");
        // Two inputs for elevators: the first, in tonnes, becomes elevatorWeight as text; the
        // second, a count, becomes elevator as an Integer.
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
        officeLevelLayout.setDatas(EstateOptionsProvider.getOfficeLevelOptions());
        companyLayout.setInputTextHint("请输入物业公司");
        companyLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

        // A new object each time initData runs; fillSupportingInfo copies the existing id into it
        // when editing.
        supportingInfo = new HouseSupportingInfo();
        if (propertyDetail == null) {
            setTitle("添加盘源");
        } else {
            setTitle("编辑盘源");
            // Lease/sale type 0 is the same value the next handler routes to the rent trust step,
            // and only then is the rentable area row shown.
            if (propertyDetail.getLeaseSaleType() == 0) {
                rentableAreaLayout.setVisibility(View.VISIBLE);
            }
        }
        inputViews = new View[]{
                officeAreaLayout.getInputView(), floorLayout.getInputView(),
                floorTotalLayout.getInputView(), decorateLayout.getMultiRadioView(),
                electricLayout.getMultiRadioView(), electricLayout.getInputView(),
                fireLayout.getMultiRadioView(),
                elevatorLayout.getMultiRadioView(), elevatorLayout.getInputView(), elevatorLayout.getSecondInputView(),
                floorHeightLayout.getInputView(), officeLevelLayout.getMultiRadioView(), companyLayout.getInputView()};
        // In add mode this baseline of the empty, freshly configured inputs is the one the back
        // handler compares against.
        requiredHints = EstateOptionsProvider.getRequiredHints(inputViews);
    }

    @Override
    protected void refreshData() {
        // Only edit mode has data to prefill; the baseline is retaken afterwards so the back
        // handler compares against the loaded values rather than empty ones.
        if (propertyDetail != null) {
            fillSupportingInfo();
            requiredHints = EstateOptionsProvider.getRequiredHints(inputViews);
        }
    }

    private void fillSupportingInfo() {
        // In edit mode the detail is expected to carry supporting info, since it is dereferenced
        // without a check.
        HouseSupportingInfo info = propertyDetail.getHouseSupportingInfo();
        supportingInfo.setId(info.getId());
        officeAreaLayout.setInputText(info.getHouseArea());
        rentableAreaLayout.setInputText(info.getRentableArea());
        // String.valueOf on a null Integer would put the text "null" into the field, so null
        // numbers are skipped and the field keeps its hint.
        if (info.getCurrentFloor() != null) {
            floorLayout.setInputText(String.valueOf(info.getCurrentFloor()));
        }
        if (info.getFloorTotal() != null) {
            floorTotalLayout.setInputText(String.valueOf(info.getFloorTotal()));
        }
        decorateLayout.getMultiRadioView().setSelectIndex(info.getDecorateDegree());
        electricLayout.getMultiRadioView().setSelectIndex(info.getElectricityStatus());
        // The null check comes first because comparing a null Integer with 1 would throw on
        // unboxing; the electricity text is restored only for index 1.
        if (info.getElectricityStatus() != null && info.getElectricityStatus() == 1) {
            electricLayout.setInputText(info.getElectricity());
        }
        fireLayout.getMultiRadioView().setSelectIndex(info.getFireStatus());
        elevatorLayout.getMultiRadioView().setSelectIndex(info.getElevatorStatus());
        // Elevator values are restored only for status 1; the count is an Integer and the tonnage
        // a string, so each has its own emptiness check.
        if (info.getElevatorStatus() != null && info.getElevatorStatus() == 1) {
            if (info.getElevator() != null) {
                elevatorLayout.setSecondInputText(String.valueOf(info.getElevator()));
            }
            if (!TextUtils.isEmpty(info.getElevatorWeight())) {
                elevatorLayout.setInputText(info.getElevatorWeight());
            }
        }
        floorHeightLayout.setInputText(info.getHeadHigh());
        officeLevelLayout.getMultiRadioView().setSelectIndex(info.getOfficeLevel());
        companyLayout.setInputText(info.getPropertyCompany());
    }

    @Override
    protected void bindListeners() {
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shared by both exit paths; it is filled and tracked only in add mode, recording
                // whether the confirm dialog was shown ("0" direct, "1" after confirming).
                final HashMap<String, String> map = new HashMap<>();
                // leave without asking when the inputs are unchanged
                if (EstateOptionsProvider.validateInputs(requiredHints, inputViews)) {
                    if (propertyDetail == null) {
                        map.put("showDialog", "0");
                        tracker.trackEvent(context, "property_office_support_info_back", map);
                    }
                    // Detaching this step's info from the shared request before finishing keeps
                    // the request from carrying half-entered supporting data.
                    saveParam.setHouseSupportingInfo(null);
                    getActivity().finish();
                } else {
                    // The casts are needed because the chained setters return a base dialog type;
                    // button 0 only dismisses, button 1 leaves the page.
                    final MessageDialog dialog = new MessageDialog(getActivity());
                    ((MessageDialog) ((MessageDialog) dialog.setMessage("\n返回后填写数据将无法\n恢复，是否继续？").setGravity(1)
                            .setCancelable(false)
                            .setWidthRatio(0.8f)
                            .setTextSize(15.0f)
                            .setButtons(new String[]{"取消", "确定"}))
                            .setButtonTextSizes(new float[]{15.0f}))
                            .setButtonColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                    dialog.show();
                    // Listeners are given in the same order as the button labels, so index 0 maps
                    // to cancel and index 1 to confirm.
                    dialog.setButtonListeners(new ItemSelectDialog.DialogButtonListener[]{new ItemSelectDialog.DialogButtonListener() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();
                        }
                    }, new ItemSelectDialog.DialogButtonListener() {
                        @Override
                        public void onClick() {
                            if (propertyDetail == null) {
                                map.put("showDialog", "1");
                                tracker.trackEvent(context, "property_office_support_info_back", map);
                            }
                            // Same exit steps as the direct path: clear the supporting info from
                            // the request, then finish the activity.
                            saveParam.setHouseSupportingInfo(null);
                            getActivity().finish();
                            dialog.dismiss();
                        }
                    }});
                }
            }
        });
        // Selected indices are stored immediately; the next handler only checks hasSelection on
        // the views and does not rewrite these indices.
        decorateLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int selectIndex) {
                supportingInfo.setDecorateDegree(selectIndex);
            }
        });
        electricLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int selectIndex) {
                supportingInfo.setElectricityStatus(selectIndex);
            }
        });
        fireLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int selectIndex) {
                supportingInfo.setFireStatus(selectIndex);
            }
        });
        elevatorLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int selectIndex) {
                supportingInfo.setElevatorStatus(selectIndex);
            }
        });
        officeLevelLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int selectIndex) {
                supportingInfo.setOfficeLevel(selectIndex);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeated taps are ignored so one press cannot push the following step
                // twice.
                if (!ClickUtils.isFastClick()) {
                    if (TextUtils.isEmpty(officeAreaLayout.getInputText())) {
                        ToastUtils.show(context, "请输入面积");
                        return;
                    }
                    // Area must be above zero; with the rentable row visible, an area of 100
                    // against a rentable area of 120 is rejected, while 120 against 100 passes.
                    if (Double.valueOf(officeAreaLayout.getInputText()) <= 0) {
                        ToastUtils.show(context, "请正确完善面积");
                        return;
                    }
                    if (rentableAreaLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(rentableAreaLayout.getInputText()) &&
                            Double.valueOf(officeAreaLayout.getInputText()) < Double.valueOf(rentableAreaLayout.getInputText())) {
                        ToastUtils.show(context, "面积不可少于可出租面积");
                        return;
                    }
                    supportingInfo.setHouseArea(officeAreaLayout.getInputText());
                    // Cleared before its checks because supportingInfo may already be attached to
                    // saveParam from an earlier pass, so a failed check leaves null instead of an
                    // old floor.
                    supportingInfo.setCurrentFloor(null);
                    if (TextUtils.isEmpty(floorLayout.getInputText())) {
                        ToastUtils.show(context, "请输入楼层");
                        return;
                    }
                    // Zero is rejected here; the text holds at most three digits, so the Integer
                    // parse that follows fits.
                    if (Double.valueOf(floorLayout.getInputText()) <= 0) {
                        ToastUtils.show(context, "请正确完善楼层");
                        return;
                    }
                    supportingInfo.setCurrentFloor(Integer.valueOf(floorLayout.getInputText()));
                    supportingInfo.setFloorTotal(null);
                    if (TextUtils.isEmpty(floorTotalLayout.getInputText())) {
                        ToastUtils.show(context, "请输入总楼层");
                        return;
                    }
                    if (Double.valueOf(floorTotalLayout.getInputText()) <= 0) {
                        ToastUtils.show(context, "请正确完善总楼层");
                        return;
                    }
                    supportingInfo.setFloorTotal(Integer.valueOf(floorTotalLayout.getInputText()));
                    // Both values were just set, so unboxing is safe; floor 12 with a total of 10
                    // is rejected, while floor 10 of 10 passes.
                    if (supportingInfo.getCurrentFloor() > supportingInfo.getFloorTotal()) {
                        ToastUtils.show(context, "楼层数不允许超过总楼层");
                        return;
                    }
                    if (!decorateLayout.getMultiRadioView().hasSelection()) {
                        ToastUtils.show(context, "请选择装修程度");
                        return;
                    }
                    // The electricity text is stored whatever the selection, so with an index
                    // other than 1 it is whatever the field holds, possibly empty.
                    supportingInfo.setElectricity(null);
                    if (!electricLayout.getMultiRadioView().hasSelection()) {
                        ToastUtils.show(context, "请选择配电");
                        return;
                    }
                    if (electricLayout.getMultiRadioView().getSelectIndex() == 1 && TextUtils.isEmpty(electricLayout.getInputText())) {
                        ToastUtils.show(context, "请输入配电参数");
                        return;
                    }
                    supportingInfo.setElectricity(electricLayout.getInputText());
                    if (!fireLayout.getMultiRadioView().hasSelection()) {
                        ToastUtils.show(context, "请选择消防");
                        return;
                    }
                    supportingInfo.setElevator(null);
                    supportingInfo.setElevatorWeight(null);
                    if (!elevatorLayout.getMultiRadioView().hasSelection()) {
                        ToastUtils.show(context, "请选择电梯");
                        return;
                    }
                    // With index 1 at least one elevator value is needed: empty tonnage with a
                    // count of 2 passes, both empty is rejected.
                    if (elevatorLayout.getMultiRadioView().getSelectIndex() == 1) {
                        if (TextUtils.isEmpty(elevatorLayout.getInputText()) && TextUtils.isEmpty(elevatorLayout.getSecondInputText())) {
                            ToastUtils.show(context, "请输入电梯参数");
                            return;
                        }
                    }
                    // The count is checked and stored whenever it is non-empty, whatever the
                    // selected elevator option; zero is rejected.
                    if (!TextUtils.isEmpty(elevatorLayout.getSecondInputText())) {
                        if (Double.valueOf(elevatorLayout.getSecondInputText()) <= 0) {
                            ToastUtils.show(context, "请正确完善电梯部数");
                            return;
                        }
                        supportingInfo.setElevator(Integer.valueOf(elevatorLayout.getSecondInputText()));
                    }
                    // Tonnage is optional but, when given, must be above zero; it is stored as
                    // text, so an empty field is stored as empty text.
                    if (!TextUtils.isEmpty(elevatorLayout.getInputText()) && Double.valueOf(elevatorLayout.getInputText()) <= 0) {
                        ToastUtils.show(context, "请正确完善电梯吨数");
                        return;
                    }
                    supportingInfo.setElevatorWeight(elevatorLayout.getInputText());
                    supportingInfo.setHeadHigh(null);
                    // Floor height is optional; "0" is rejected, and an empty field passes and is
                    // stored as empty text.
                    if (!TextUtils.isEmpty(floorHeightLayout.getInputText()) && Double.valueOf(floorHeightLayout.getInputText()) <= 0) {
                        ToastUtils.show(context, "请正确完善层高");
                        return;
                    }
                    supportingInfo.setHeadHigh(floorHeightLayout.getInputText());
                    supportingInfo.setPropertyCompany(companyLayout.getInputText());
                    // Type 0 sets land price unit 3 and type 1 sets 2; any other type leaves the
                    // unit as it was.
                    if (saveParam.getLeaseSaleType() == 0) {
                        supportingInfo.setLandPriceUnit(3);
                    } else if (saveParam.getLeaseSaleType() == 1) {
                        supportingInfo.setLandPriceUnit(2);
                    }
                    saveParam.setHouseSupportingInfo(supportingInfo);
                    // Logs the collected supporting info as JSON through the logger.
                    com.orhanobut.logger.e.c(new Gson().toJson(supportingInfo));
                    if (propertyDetail == null) {
                        tracker.trackEvent(context, "add_property_support_to_trust");
                    }
                    // The next step gets the same request and detail objects plus the
                    // modify_status argument passed through unchanged.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("property_param", saveParam);
                    bundle.putSerializable("property_detail", propertyDetail);
                    bundle.putSerializable("modify_status", getArguments().getSerializable("modify_status"));
                    // Type 0 opens the rent trust step and type 1 the sale trust step; for any
                    // other type the handler finishes without navigating.
                    if (saveParam.getLeaseSaleType() == 0) {
                        startFragment(PropertyRentTrustInfoFragment.class, bundle);
                    } else if (saveParam.getLeaseSaleType() == 1) {
                        startFragment(PropertySaleTrustInfoFragment.class, bundle);
                    }
                }
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // After the base class handles the event, any CloseEvent finishes the hosting activity,
        // ending this page with the rest of the flow.
        if (event instanceof CloseEvent) {
            getActivity().finish();
        }
    }
}
