/*
 * Runs the supporting-conditions step of adding or editing a rental factory listing. It collects
 * areas, building and floor, power, fire protection, lift, dormitory, ceiling height, open space
 * and column spacing. It checks these values, stores them on the shared `ReqPropertySave` request
 * and opens `PropertyRentTrustInfoFragment` with the same argument keys. `findViews` binds the
 * widgets. `initData` sets up each input, reads the arguments and takes a snapshot of the empty
 * form. `reloadData` fills the form from `propertyDetail` when editing and takes the snapshot
 * again, so the back button can tell whether anything changed. The radio listeners write selected
 * indices into `supportingInfo` as the user picks them, while `rentMode` decides whether the
 * dormitory numbers are stored as area or as a room count.
 */
package com.quanotor.business.property.addestate;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.quanotor.app.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.HouseSupportingInfo;
import com.quanotor.partner.common_lib.ReqPropertySave;
import com.quanotor.partner.common_lib.ResPropertyDetail;
import com.quanotor.partner.dialog.ActionSheetDialog;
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
 * 盘源添加-出租厂房—支持条件
 */
public class PropertyRentFactorySupportInfoFragment extends BaseFragment {
    /**
     * Total area, which is required. The next button rejects it when it is empty or not above
     * zero, and also when it is smaller than the rentable area while that row is visible.
     */
    private CommonInputLayout houseAreaLayout;
    /**
     * Made non-focusable in `initData`, so it cannot be typed into. It is shown and filled only in
     * edit mode, and serves only as the lower bound in the total-area check.
     */
    private CommonInputLayout rentableAreaLayout;
    /**
     * Building choice with an extra free-text input. On next, a selection is required, selected
     * index 1 also requires the text, and the text is stored whatever option is chosen.
     */
    private CommonMultiSelectLayout buildingLayout;
    private CommonMultiSelectLayout floorLayout;
    private CommonInputLayout perAreaLayout;
    private CommonInputLayout leastAreaLayout;
    /**
     * Power-distribution choice. It follows the same rule as building: index 1 requires the text
     * input, which is limited to 10 characters.
     */
    private CommonMultiSelectLayout electricityLayout;
    private CommonMultiSelectLayout fireProtectionLayout;
    /**
     * Lift choice with two integer inputs: the first is tonnage (unit 吨) and the second is count
     * (unit 部).
     */
    private CommonMultiSelectLayout elevatorLayout;
    /**
     * Dormitory choice. Its first input holds either an area or a room count, depending on
     * `rentMode`. Its unit view is tappable and switches between the two.
     */
    private CommonMultiSelectLayout dormitoryLayout;
    /**
     * Dormitory rent row. It is shown only while dormitory index 1 is selected, and its unit (元/㎡
     * or 元/间) always follows `rentMode`.
     */
    private CommonInputLayout dormRentLayout;
    private CommonInputLayout headHeightLayout;
    private CommonInputLayout spaceAreaLayout;
    private CommonInputLayout netLengthLayout;
    private CommonInputLayout netWidthLayout;
    private TextView nextButton;
    /**
     * Collects the data for this step. Radio listeners set the status indices, the next button
     * sets the validated values, and in edit mode only the id is copied from the loaded detail.
     */
    private HouseSupportingInfo supportingInfo;
    //  宿舍 租用
    // 0:按面积 1:按间数
    private int rentMode;
    /**
     * Kept as a field so the same watcher instance can be removed when the dormitory input
     * switches to a room count and added back for area. Each place that adds it removes it first,
     * so it is never registered twice.
     */
    private DecimalInputWatcher areaInputWatcher;
    /**
     * Shared request object read from the "property_param" argument. It gets this step's info on
     * next, and is cleared on back.
     */
    private ReqPropertySave propertySave;
    /**
     * Null when a new listing is being added and non-null when editing. Titles, the rentable-area
     * row, form filling and analytics all branch on this.
     */
    private ResPropertyDetail propertyDetail;
    /**
     * Snapshot of `inputViews` taken after setup, and taken again after edit-mode filling. The
     * back handler compares it with the current state.
     */
    private String[] originalValues;
    /**
     * The widgets whose state counts as user input for change detection. A field added to the form
     * must also be added here, or edits to it will not trigger the back confirmation.
     */
    private View[] inputViews;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_property_rent_factory_support_info;
    }

    @Override
    protected void findViews() {
        // Records an access event every time the view is set up.
        statistics.onEvent(context, "Access_AddProperty_SupportingInfo");

        houseAreaLayout = (CommonInputLayout) findView(R.id.cil_factory_area);
        rentableAreaLayout = (CommonInputLayout) findView(R.id.cil_able_rent_area);
        buildingLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_building);
        floorLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_floor);
        perAreaLayout = (CommonInputLayout) findView(R.id.cil_per_area);
        leastAreaLayout = (CommonInputLayout) findView(R.id.cil_least_area);
        electricityLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_elect_distribute);
        fireProtectionLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_fire_protection);
        elevatorLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_elevator);
        dormitoryLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_dormitory);
        dormRentLayout = (CommonInputLayout) findView(R.id.cil_dormitory_rent);
        headHeightLayout = (CommonInputLayout) findView(R.id.cil_head_high);
        spaceAreaLayout = (CommonInputLayout) findView(R.id.cil_space_area);
        netLengthLayout = (CommonInputLayout) findView(R.id.cil_net_length);
        netWidthLayout = (CommonInputLayout) findView(R.id.cil_net_width);
        nextButton = (TextView) findView(R.id.tv_next);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Built before the dormitory input is configured because the same instance is attached,
        // removed and re-attached later. It uses the same 6 and 2 arguments as the other area
        // inputs.
        areaInputWatcher = new DecimalInputWatcher(
                dormitoryLayout.getInputView(), 6, 2);

        // Both arguments are read without a null check on `getArguments()`. `propertySave` is
        // later dereferenced on back and on next, so the caller must supply "property_param".
        propertySave = (ReqPropertySave) getArguments().getSerializable(
                "property_param");
        propertyDetail = (ResPropertyDetail) getArguments().getSerializable(
                "property_detail");
        houseAreaLayout.setInputTextHint("请输入面积");
        houseAreaLayout.getInputView().setInputType(
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        houseAreaLayout.getInputView().addTextChangedListener(
                new DecimalInputWatcher(houseAreaLayout.getInputView(), 6, 2));
        houseAreaLayout.setUnit("㎡");
        rentableAreaLayout.addDivider();
        // Blocks focus so the rentable area stays display-only and is not part of what the user
        // edits here.
        rentableAreaLayout.getInputView().setFocusable(false);
        rentableAreaLayout.setUnit("㎡");
        // Options come from `EstateOptionsProvider`. The next handler treats selected index 1 as
        // the case that needs free text.
        buildingLayout.setDatas(EstateOptionsProvider.getBuildingOptions());
        buildingLayout.setNeedInputText("其他");
        buildingLayout.setInputTitle("其他");
        // Caps the free-text building input at 7 characters. The floor input below gets the same
        // cap.
        buildingLayout.getInputView().setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(7)});
        buildingLayout.setInputTextHint("请输入厂房楼栋");
        floorLayout.setDatas(EstateOptionsProvider.getFloorOptions());
        floorLayout.setNeedInputText("其他");
        floorLayout.setInputTitle("其他");
        floorLayout.getInputView().setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(7)});
        floorLayout.setInputTextHint("请输入厂房楼层");
        perAreaLayout.setInputTextHint("请输入每栋面积");
        perAreaLayout.getInputView().setInputType(
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        perAreaLayout.getInputView().addTextChangedListener(
                new DecimalInputWatcher(perAreaLayout.getInputView(), 6, 2));
        perAreaLayout.setUnit("㎡");
        leastAreaLayout.setInputTextHint("请输入最小分租面积");
        leastAreaLayout.getInputView().setInputType(
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        leastAreaLayout.getInputView().addTextChangedListener(
                new DecimalInputWatcher(leastAreaLayout.getInputView(), 6, 2));
        leastAreaLayout.setUnit("㎡");
        electricityLayout.setDatas(EstateOptionsProvider.getElectricityOptions());
        // For power distribution the free text is requested under the "有" option, and validation
        // again checks index 1.
        electricityLayout.setNeedInputText("有");
        electricityLayout.setInputTitle("有配电");
        electricityLayout.setInputTextHint("请输入配电");
        electricityLayout.getInputView().setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(10)});
        fireProtectionLayout.setDatas(EstateOptionsProvider.getFireProtectionOptions());
        elevatorLayout.setDatas(EstateOptionsProvider.getElevatorOptions());
        elevatorLayout.setNeedInputText("有");
        elevatorLayout.setInputTitle("有电梯");
        // 电梯
        elevatorLayout.setDoubleInput();
        elevatorLayout.setInputTextHint("请输入");
        elevatorLayout.setUnit("吨");
        elevatorLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
        elevatorLayout.getInputView().setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(3)});
        // 第二个输入框
        elevatorLayout.getSecondInputView().setInputType(
                InputType.TYPE_CLASS_NUMBER);
        elevatorLayout.getSecondInputView().setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(3)});
        elevatorLayout.setSecondInputTextHint("请输入");
        elevatorLayout.setSecondUnit("部");
        // The second input is made visible explicitly.
        elevatorLayout.setSecondInputVisibility(View.VISIBLE);

        dormitoryLayout.setDatas(EstateOptionsProvider.getDormitoryOptions());
        dormitoryLayout.setNeedInputText("有");
        dormitoryLayout.setInputTitle("有宿舍");
        dormitoryLayout.setInputTextHint("请输入宿舍");
        dormitoryLayout.getInputView()
                .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The decimal watcher is attached here because `rentMode` starts at 0, which is area mode.
        // Room mode removes it again.
        dormitoryLayout.getInputView().addTextChangedListener(areaInputWatcher);
        dormitoryLayout.setUnit("㎡");
        // Adds the arrow marking the unit view as tappable. Its click handler in `bindListeners`
        // switches between 间 and ㎡.
        dormitoryLayout.setUnitRightArrow();
        // Same divider treatment as the rentable-area row. Visibility of this row is controlled by
        // the dormitory radio listener.
        dormRentLayout.addDivider();
        dormRentLayout.setInputTextHint("请输入宿舍租金");
        dormRentLayout.getInputView().setInputType(
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dormRentLayout.getInputView().addTextChangedListener(
                new DecimalInputWatcher(dormRentLayout.getInputView(), 6, 2));
        dormRentLayout.setUnit("元/㎡");
        headHeightLayout.setInputTextHint("请输入首层高");
        headHeightLayout.getInputView().setInputType(
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Height and column dimensions use 3 and 2 for the watcher, while area fields use 6 and 2.
        headHeightLayout.getInputView().addTextChangedListener(
                new DecimalInputWatcher(headHeightLayout.getInputView(), 3, 2));
        headHeightLayout.setUnit("m");
        spaceAreaLayout.setInputTextHint("请输入空地面积");
        spaceAreaLayout.getInputView().setInputType(
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        spaceAreaLayout.getInputView().addTextChangedListener(
                new DecimalInputWatcher(spaceAreaLayout.getInputView(), 6, 2));
        spaceAreaLayout.setUnit("㎡");
        netLengthLayout.setInputTextHint("请输入网柱长度");
        netLengthLayout.getInputView().setInputType(
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        netLengthLayout.getInputView().addTextChangedListener(
                new DecimalInputWatcher(netLengthLayout.getInputView(), 3, 2));
        netLengthLayout.setUnit("m");
        netWidthLayout.setInputTextHint("请输入网柱宽度");
        netWidthLayout.getInputView().setInputType(
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        netWidthLayout.getInputView().addTextChangedListener(
                new DecimalInputWatcher(netWidthLayout.getInputView(), 3, 2));
        netWidthLayout.setUnit("m");

        // Always a fresh object. Edit mode copies only the id into it, and every other value is
        // rebuilt from the widgets when next is pressed.
        supportingInfo = new HouseSupportingInfo();
        if (propertyDetail == null) {
            // 新建
            setTitleText("添加盘源");
        } else {
            // 编辑
            setTitleText("编辑盘源");
            // The rentable-area row is shown only in edit mode. Its visibility also turns on the
            // area-versus-rentable check in the next handler.
            rentableAreaLayout.setVisibility(View.VISIBLE);
        }

        // The same array instance is used both for the initial snapshot and for the back-button
        // comparison.
        inputViews = new View[]{houseAreaLayout.getInputView(),
                buildingLayout.getMultiRadioView(),
                buildingLayout.getInputView(),
                floorLayout.getMultiRadioView(),
                floorLayout.getInputView(), perAreaLayout.getInputView(),
                leastAreaLayout.getInputView(),
                electricityLayout.getMultiRadioView(),
                electricityLayout.getInputView(),
                fireProtectionLayout.getMultiRadioView(),
                elevatorLayout.getMultiRadioView(),
                elevatorLayout.getInputView(),
                elevatorLayout.getSecondInputView(),
                dormitoryLayout.getMultiRadioView(),
                dormitoryLayout.getInputView(),
                dormitoryLayout.getUnitView(),
                dormRentLayout.getInputView(),
                headHeightLayout.getInputView(),
                spaceAreaLayout.getInputView(), netLengthLayout.getInputView(),
                netWidthLayout.getInputView()};
        // Baseline for a new listing. For an edit it is replaced once the form has been filled in
        // `reloadData`.
        originalValues = EstateOptionsProvider.snapshotValues(inputViews);
    }

    @Override
    protected void reloadData() {
        // Only edit mode fills the form. Re-taking the snapshot afterwards means pre-filled values
        // do not count as user changes when back is pressed.
        if (propertyDetail != null) {
            fillFormFromDetail();
            originalValues = EstateOptionsProvider.snapshotValues(inputViews);
        }
    }

    /**
     * Copies the loaded detail into the widgets. It requires `getHouseSupportingInfo()` to be
     * non-null. Every `Integer` status is null-checked before it is compared with 1, because
     * comparing a null `Integer` to 1 would throw when it is unboxed.
     */
    private void fillFormFromDetail() {
        HouseSupportingInfo tempInfo = propertyDetail.getHouseSupportingInfo();
        supportingInfo.setId(tempInfo.getId());
        houseAreaLayout.setInputText(tempInfo.getHouseArea());
        rentableAreaLayout.setInputText(tempInfo.getRentableArea());
        buildingLayout.getMultiRadioView().setSelectIndex(
                tempInfo.getBuildingStatus());
        // Free text is restored only when the stored status is 1, matching the next handler, which
        // requires text only for index 1.
        if (tempInfo.getBuildingStatus() != null
                && tempInfo.getBuildingStatus() == 1) {
            buildingLayout.setInputText(tempInfo.getBuilding());
        }
        floorLayout.getMultiRadioView().setSelectIndex(tempInfo.getFloorStatus());
        if (tempInfo.getFloorStatus() != null
                && tempInfo.getFloorStatus() == 1) {
            floorLayout.setInputText(tempInfo.getFloor());
        }
        perAreaLayout.setInputText(tempInfo.getPerArea());
        leastAreaLayout.setInputText(tempInfo.getLeastArea());
        electricityLayout.getMultiRadioView().setSelectIndex(
                tempInfo.getElectricityStatus());
        if (tempInfo.getElectricityStatus() != null
                && tempInfo.getElectricityStatus() == 1) {
            electricityLayout.setInputText(tempInfo.getElectricity());
        }
        fireProtectionLayout.getMultiRadioView().setSelectIndex(
                tempInfo.getFireStatus());
        elevatorLayout.getMultiRadioView().setSelectIndex(
                tempInfo.getElevatorStatus());
        if (tempInfo.getElevatorStatus() != null
                && tempInfo.getElevatorStatus() == 1) {
            // The count is stored as an `Integer` but the input holds text, hence the string
            // concatenation. Tonnage is restored only when non-empty.
            if (tempInfo.getElevator() != null) {
                elevatorLayout.setSecondInputText(tempInfo.getElevator() + "");
            }
            if (!TextUtils.isEmpty(tempInfo.getElevatorWeight())) {
                elevatorLayout.setInputText(tempInfo.getElevatorWeight());
            }
        }
        dormitoryLayout.getMultiRadioView().setSelectIndex(
                tempInfo.getDormStatus());
        // The dormitory mode is inferred from which field is filled. For example, an empty
        // `dormArea` with `dormRoom` 12 gives input "12", `rentMode` 1, unit 间 and rent unit 元/间.
        // A non-empty `dormArea` always selects area mode.
        if (tempInfo.getDormStatus() != null
                && tempInfo.getDormStatus() == 1) {
            // 有
            if (TextUtils.isEmpty(tempInfo.getDormArea())) {
                // If both `dormArea` is empty and `dormRoom` is null, the input and mode stay as
                // set up in `initData`.
                if (tempInfo.getDormRoom() != null) {
                    dormitoryLayout.setInputText(tempInfo.getDormRoom() + "");
                    rentMode = 1;
                    dormitoryLayout.setUnit("间");
                    dormitoryLayout.getInputView().setInputType(
                            InputType.TYPE_CLASS_NUMBER);
                    dormitoryLayout.getInputView().setFilters(
                            new InputFilter[]{new InputFilter.LengthFilter(
                                    3)});
                    // Drops the decimal watcher, so area limits do not apply to the 3-digit
                    // integer room count.
                    dormitoryLayout.getInputView().removeTextChangedListener(
                            areaInputWatcher);
                    dormRentLayout.setUnit("元/间");
                }
            } else {
                dormitoryLayout.setInputText(tempInfo.getDormArea());
                rentMode = 0;
                dormitoryLayout.setUnit("㎡");
                // Clears the 3-character room filter in case it was applied earlier, then
                // re-attaches the watcher, removing it first to avoid a duplicate.
                dormitoryLayout.getInputView().setFilters(new InputFilter[0]);
                dormitoryLayout.getInputView().setInputType(
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                dormitoryLayout.getInputView().removeTextChangedListener(
                        areaInputWatcher);
                dormitoryLayout.getInputView().addTextChangedListener(
                        areaInputWatcher);
                dormRentLayout.setUnit("元/㎡");
            }
        }
        // Rent is restored outside the dormitory-status check. `areaRent` takes precedence, and
        // `roomRent` is used only when `areaRent` is empty.
        if (TextUtils.isEmpty(tempInfo.getAreaRent())) {
            if (!TextUtils.isEmpty(tempInfo.getRoomRent())) {
                dormRentLayout.setInputText(tempInfo.getRoomRent());
            }
        } else {
            dormRentLayout.setInputText(tempInfo.getAreaRent());
        }
        headHeightLayout.setInputText(tempInfo.getHeadHigh());
        spaceAreaLayout.setInputText(tempInfo.getSpaceArea());
        netLengthLayout.setInputText(tempInfo.getNetLength());
        netWidthLayout.setInputText(tempInfo.getNetWidth());
    }

    @Override
    protected void bindListeners() {

        // Back with an unchanged form finishes at once. Otherwise a confirmation dialog is shown.
        // Both paths clear `houseSupportingInfo` on the shared request before finishing, which
        // discards anything an earlier next press stored.
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared `final` so the dialog's inner listener can reuse it. The "showDialog"
                // flag (0 for no dialog, 1 for confirmed after the dialog) is reported only when
                // adding a new listing.
                final HashMap<String, String> hashMap = new HashMap<>();

                if (EstateOptionsProvider.isUnchanged(originalValues, inputViews)) {
                    // 输入无变化, 不保存数据
                    if (propertyDetail == null) {
                        // 添加盘源时统计是否弹窗
                        hashMap.put("showDialog", "0");
                        statistics.onEventWithParams(context, "property_rent_factory_support_info_back", hashMap);
                    }

                    propertySave.setHouseSupportingInfo(null);
                    getActivity().finish();
                } else {
                    final MessageDialog dialog = new MessageDialog(getActivity());
                    // The first button cancels and only dismisses. The second button confirms,
                    // clears the stored info and finishes the activity.
                    dialog.content("\n返回后填写数据将无法\n恢复，是否继续？").style(1)
                            .showTitle(false)
                            .widthScale(0.8f).contentTextSize(15.0f)
                            .buttonTexts(new String[]{"取消", "确定"})
                            .buttonTextSizes(new float[]{15.0f})
                            .buttonTextColors(new int[]{Color.parseColor("#333333"),
                                    Color.parseColor("#dd2534")});
                    dialog.show();
                    // Listeners are matched to buttons by array position: cancel first, confirm
                    // second.
                    dialog.setButtonListeners(new ItemSelectDialog.DialogButtonListener[]{
                            new ItemSelectDialog.DialogButtonListener() {
                                @Override
                                public void onClick() {
                                    dialog.dismiss();
                                }
                            }, new ItemSelectDialog.DialogButtonListener() {
                                @Override
                                public void onClick() {
                                    if (propertyDetail == null) {
                                        // 添加盘源时统计是否弹窗
                                        hashMap.put("showDialog", "1");
                                        statistics.onEventWithParams(context, "property_rent_factory_support_info_back", hashMap);
                                    }
                                    propertySave.setHouseSupportingInfo(null);
                                    getActivity().finish();
                                    dialog.dismiss();
                                }
                            }});
                }
            }
        });

        // These listeners are the only place the building, floor, power, fire, lift and dormitory
        // status indices are written. The next handler checks that a selection exists but does not
        // copy the index itself.
        buildingLayout.getMultiRadioView().addSelectListener(
                new MultiRadioLayout.OnSelectListener() {
                    @Override
                    public void onSelect(RadioItem item, int position) {
                        supportingInfo.setBuildingStatus(position);
                    }
                });
        floorLayout.getMultiRadioView().addSelectListener(
                new MultiRadioLayout.OnSelectListener() {
                    @Override
                    public void onSelect(RadioItem item, int position) {
                        supportingInfo.setFloorStatus(position);
                    }
                });
        electricityLayout.getMultiRadioView().addSelectListener(
                new MultiRadioLayout.OnSelectListener() {
                    @Override
                    public void onSelect(RadioItem item, int position) {
                        supportingInfo.setElectricityStatus(position);
                    }
                });
        fireProtectionLayout.getMultiRadioView().addSelectListener(
                new MultiRadioLayout.OnSelectListener() {
                    @Override
                    public void onSelect(RadioItem item, int position) {
                        supportingInfo.setFireStatus(position);
                    }
                });
        elevatorLayout.getMultiRadioView().addSelectListener(
                new MultiRadioLayout.OnSelectListener() {
                    @Override
                    public void onSelect(RadioItem item, int position) {
                        supportingInfo.setElevatorStatus(position);
                    }
                });
        // Index 1 reveals the rent row. Any other index resets dormitory input to area mode,
        // clears the room count, the dormitory text and the rent, and hides the rent row, so no
        // dormitory data survives a "no" choice.
        dormitoryLayout.getMultiRadioView().addSelectListener(
                new MultiRadioLayout.OnSelectListener() {
                    @Override
                    public void onSelect(RadioItem item, int position) {
                        supportingInfo.setDormStatus(position);
                        // 控制宿舍租金显示隐藏
                        if (1 == position) {
                            // 有
                            dormRentLayout.setVisibility(View.VISIBLE);

                        } else {
                            // 无
                            rentMode = 0;
                            // Clears a room count stored by an earlier next press. `dormArea` is
                            // not cleared here, but the next handler resets both anyway.
                            supportingInfo.setDormRoom(null);
                            dormitoryLayout.setInputText(null);
                            // Restores the area-mode setup that the 间 choice may have changed: no
                            // length filter, decimal input, and the watcher re-attached once.
                            dormitoryLayout.getInputView().setFilters(new InputFilter[0]);
                            dormitoryLayout.getInputView().setInputType(
                                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            dormitoryLayout.getInputView().removeTextChangedListener(
                                    areaInputWatcher);
                            dormitoryLayout.getInputView().addTextChangedListener(
                                    areaInputWatcher);
                            dormitoryLayout.setUnit("㎡");
                            dormRentLayout.setVisibility(View.GONE);
                            dormRentLayout.setInputText(null);
                            dormRentLayout.setUnit("元/㎡");
                        }
                    }
                });

        // Tapping the unit opens a two-item sheet, where position 0 is 间 and position 1 is ㎡.
        dormitoryLayout.getUnitView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] units = new String[]{"间", "㎡"};
                final ActionSheetDialog actionSheetDialog = new ActionSheetDialog(context, units, null);
                actionSheetDialog.showTitle(false).show();
                actionSheetDialog.setItemClickListener(new ItemSelectDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Both inputs are cleared before the unit changes, so a number typed in
                        // one unit is never saved in the other.
                        dormitoryLayout.setInputText(null);
                        dormRentLayout.setInputText(null);
                        if (position == 0) {
                            // 间
                            rentMode = 1;
                            dormitoryLayout.setUnit("间");
                            dormitoryLayout.getInputView().setInputType(
                                    InputType.TYPE_CLASS_NUMBER);
                            // Room counts are integers of at most 3 characters, and the decimal
                            // watcher is removed so it does not interfere.
                            dormitoryLayout.getInputView().setFilters(
                                    new InputFilter[]{new InputFilter.LengthFilter(
                                            3)});
                            dormitoryLayout.getInputView().removeTextChangedListener(
                                    areaInputWatcher);
                            dormRentLayout.setUnit("元/间");
                        } else if (position == 1) {
                            // 平米
                            rentMode = 0;
                            dormitoryLayout.setUnit("㎡");
                            // Same area-mode reset as when "no" is chosen, including
                            // remove-before-add to keep exactly one watcher registered.
                            dormitoryLayout.getInputView().setFilters(new InputFilter[0]);
                            dormitoryLayout.getInputView().setInputType(
                                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            dormitoryLayout.getInputView().removeTextChangedListener(
                                    areaInputWatcher);
                            dormitoryLayout.getInputView().addTextChangedListener(
                                    areaInputWatcher);
                            dormRentLayout.setUnit("元/㎡");
                        }
                        actionSheetDialog.dismiss();
                    }
                });
            }
        });

        // Validates fields in form order, and the first failure shows a toast and returns. Each
        // section first nulls its field on `supportingInfo` and then sets it, so values from an
        // earlier press do not linger. A failed pass can leave some fields already updated.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a press that `ClickUtils.isFastClick()` flags, so a rapid double tap
                // does not start the next step twice.
                if (ClickUtils.isFastClick()) {
                    // 防止重复点击
                    return;
                }
                // 校验数据
                if (TextUtils.isEmpty(houseAreaLayout.getInputText())) {
                    ToastUtils.showShort(context, "请输入面积");
                    return;
                } else {
                    // The parsed value must be above zero, so "0" and "0.00" are rejected.
                    if (Double.valueOf(houseAreaLayout.getInputText()) <= 0) {
                        ToastUtils.showShort(context, "请正确完善面积");
                        return;
                    }
                }
                // 可出租面积
                if (rentableAreaLayout.getVisibility() == View.VISIBLE
                        && !TextUtils.isEmpty(rentableAreaLayout.getInputText())
                        && Double.valueOf(houseAreaLayout.getInputText()) < Double
                        .valueOf(rentableAreaLayout.getInputText())) {
                    ToastUtils.showShort(context, "面积不可少于可出租面积");
                    return;
                }
                supportingInfo.setHouseArea(houseAreaLayout.getInputText());
                // 厂房楼栋
                String temp = null;
                supportingInfo.setBuilding(temp);
                if (!buildingLayout.getMultiRadioView().hasSelection()) {
                    ToastUtils.showShort(context, "请选择厂房楼栋");
                    return;
                } else {
                    // Text is required only when index 1 is selected. The input text is stored for
                    // every selection.
                    if (buildingLayout.getMultiRadioView().getSelectIndex() == 1
                            && TextUtils.isEmpty(buildingLayout.getInputText())) {
                        ToastUtils.showShort(context, "请输入厂房楼栋");
                        return;
                    }
                    supportingInfo.setBuilding(buildingLayout.getInputText());
                }
                // 厂房楼层
                temp = null;
                supportingInfo.setFloor(temp);
                if (!floorLayout.getMultiRadioView().hasSelection()) {
                    ToastUtils.showShort(context, "请选择厂房楼层");
                    return;
                } else {
                    if (floorLayout.getMultiRadioView().getSelectIndex() == 1
                            && TextUtils.isEmpty(floorLayout.getInputText())) {
                        ToastUtils.showShort(context, "请输入厂房楼层");
                        return;
                    }
                    supportingInfo.setFloor(floorLayout.getInputText());
                }
                // 每栋面积
                temp = null;
                supportingInfo.setPerArea(temp);
                // Optional field: empty text skips the check and stores the empty text. Leftover
                // values that are not empty must be above zero. Least area, ceiling height and
                // both column dimensions follow the same pattern.
                if (!TextUtils.isEmpty(perAreaLayout.getInputText())
                        && Double.valueOf(perAreaLayout.getInputText()) <= 0) {
                    ToastUtils.showShort(context, "请正确完善每栋面积");
                    return;
                }
                supportingInfo.setPerArea(perAreaLayout.getInputText());
                // 最小分租面积
                temp = null;
                supportingInfo.setLeastArea(temp);
                if (!TextUtils.isEmpty(leastAreaLayout.getInputText())
                        && Double.valueOf(leastAreaLayout.getInputText()) <= 0) {
                    ToastUtils.showShort(context, "请正确完善最小分租面积");
                    return;
                }
                supportingInfo.setLeastArea(leastAreaLayout.getInputText());
                // 有配电
                temp = null;
                supportingInfo.setElectricity(temp);
                if (!electricityLayout.getMultiRadioView().hasSelection()) {
                    ToastUtils.showShort(context, "请选择配电");
                    return;
                } else {
                    if (electricityLayout.getMultiRadioView().getSelectIndex() == 1
                            && TextUtils.isEmpty(electricityLayout.getInputText())) {
                        ToastUtils.showShort(context, "请输入配电参数");
                        return;
                    }
                    supportingInfo.setElectricity(electricityLayout.getInputText());
                }

                //消防
                if (!fireProtectionLayout.getMultiRadioView().hasSelection()) {
                    ToastUtils.showShort(context, "请选择消防");
                    return;
                }
                //电梯
                temp = null;
                supportingInfo.setElevator(null);
                supportingInfo.setElevatorWeight(temp);
                if (!elevatorLayout.getMultiRadioView().hasSelection()) {
                    ToastUtils.showShort(context, "请选择电梯");
                    return;
                } else {
                    // For index 1 at least one of tonnage and count must be filled. For example,
                    // tonnage "2" with an empty count passes.
                    if (elevatorLayout.getMultiRadioView().getSelectIndex() == 1
                            && TextUtils.isEmpty(elevatorLayout.getInputText())
                            && TextUtils.isEmpty(elevatorLayout
                            .getSecondInputText())) {
                        ToastUtils.showShort(context, "请输入电梯参数");
                        return;
                    }
                    // A filled count must be above zero and is stored as an `Integer`. Otherwise
                    // `elevator` stays null from the reset above.
                    if (!TextUtils.isEmpty(elevatorLayout
                            .getSecondInputText())) {
                        if (Double.valueOf(elevatorLayout
                                .getSecondInputText()) <= 0) {
                            ToastUtils.showShort(context, "请正确完善电梯部数");
                            return;
                        }
                        supportingInfo.setElevator(Integer.valueOf(elevatorLayout
                                .getSecondInputText()));
                    }
                }
                // Tonnage is checked outside the selection branch, so a filled value is validated
                // whatever option is chosen.
                if (!TextUtils.isEmpty(elevatorLayout.getInputText())
                        && Double.valueOf(elevatorLayout.getInputText()) <= 0) {
                    ToastUtils.showShort(context, "请正确完善电梯吨数");
                    return;
                }
                supportingInfo.setElevatorWeight(elevatorLayout.getInputText());
                //宿舍
                temp = null;
                supportingInfo.setDormArea(temp);
                supportingInfo.setDormRoom(null);
                if (!dormitoryLayout.getMultiRadioView().hasSelection()) {
                    ToastUtils.showShort(context, "请选择宿舍");
                    return;
                } else {
                    if (dormitoryLayout.getMultiRadioView().getSelectIndex() == 1
                            && TextUtils.isEmpty(dormitoryLayout.getInputText())) {
                        ToastUtils.showShort(context, "请输入宿舍");
                        return;
                    }
                    // A filled dormitory value must be above zero, whether it is an area or a room
                    // count.
                    if (!TextUtils.isEmpty(dormitoryLayout.getInputText())
                            && Double.valueOf(dormitoryLayout.getInputText()) <= 0) {
                        ToastUtils.showShort(context, "请正确完善宿舍");
                        return;
                    }
                    // `rentMode` decides where the value goes, and the other field stays null. For
                    // example, `rentMode` 1 with "15" gives `dormRoom` 15 and `dormArea` null.
                    // `rentMode` 0 with "80.5" gives `dormArea` "80.5".
                    if (rentMode == 0) {
                        supportingInfo.setDormArea(dormitoryLayout
                                .getInputText());
                    } else if (rentMode == 1) {
                        supportingInfo.setDormRoom(Integer
                                .valueOf(dormitoryLayout.getInputText()));
                    }
                }
                supportingInfo.setAreaRent(null);
                supportingInfo.setRoomRent(null);
                if (!TextUtils.isEmpty(dormRentLayout.getInputText())
                        && Double.valueOf(dormRentLayout.getInputText()) <= 0) {
                    ToastUtils.showShort(context, "请正确完善宿舍租金");
                    return;
                }
                // Rent follows the same routing: `areaRent` in area mode, `roomRent` in room mode.
                if (rentMode == 0) {
                    supportingInfo.setAreaRent(dormRentLayout.getInputText());
                } else if (rentMode == 1) {
                    supportingInfo.setRoomRent(dormRentLayout.getInputText());
                }
                //首层高
                supportingInfo.setHeadHigh(null);
                if (!TextUtils.isEmpty(headHeightLayout.getInputText())
                        && Double.valueOf(headHeightLayout.getInputText()) <= 0) {
                    ToastUtils.showShort(context, "请正确完善首层高");
                    return;
                }
                supportingInfo.setHeadHigh(headHeightLayout.getInputText());
                //空地面积
                if (!TextUtils.isEmpty(spaceAreaLayout.getInputText())) {
                    if (Double.valueOf(spaceAreaLayout.getInputText()) <= 0) {
                        ToastUtils.showShort(context, "请正确完善空地面积");
                        return;
                    }
                    supportingInfo.setSpaceAreaStatus(1);
                    supportingInfo.setSpaceArea(spaceAreaLayout.getInputText());
                } else {
                    supportingInfo.setSpaceAreaStatus(0);
                    supportingInfo.setSpaceArea(null);
                }
                //网柱长度
                supportingInfo.setNetLength(null);
                if (!TextUtils.isEmpty(netLengthLayout.getInputText())
                        && Double.valueOf(netLengthLayout.getInputText()) <= 0) {
                    ToastUtils.showShort(context, "请正确完善网柱长度");
                    return;
                }
                supportingInfo.setNetLength(netLengthLayout.getInputText());
                //网柱宽度
                supportingInfo.setNetWidth(null);
                if (!TextUtils.isEmpty(netWidthLayout.getInputText())
                        && Double.valueOf(netWidthLayout.getInputText()) <= 0) {
                    ToastUtils.showShort(context, "请正确完善网柱宽度");
                    return;
                }
                supportingInfo.setNetWidth(netWidthLayout.getInputText());

                //进入下一步, 暂存数据
                propertySave.setHouseSupportingInfo(supportingInfo);
                supportingInfo.setLandPriceUnit(3);
                // Logs the collected info as JSON.
                Logger.c(new Gson().toJson(supportingInfo));
                // The add-flow step event is recorded only for new listings.
                if (propertyDetail == null) {
                    statistics.onEvent(context, "add_property_support_to_trust");
                }
                // Passes the request, the detail and the unchanged "modify_status" argument on,
                // using the same keys this fragment reads.
                Bundle bundle = new Bundle();
                bundle.putSerializable("property_param", propertySave);
                bundle.putSerializable("property_detail", propertyDetail);
                bundle.putSerializable("modify_status", getArguments().getSerializable("modify_status"));
                startFragment(PropertyRentTrustInfoFragment.class,
                        bundle);
            }
        });

    }

    /**
     * A `CloseEvent` delivered to this fragment finishes the hosting activity, after the base
     * class has handled the event.
     */
    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof CloseEvent) {
            getActivity().finish();
        }
    }
}
