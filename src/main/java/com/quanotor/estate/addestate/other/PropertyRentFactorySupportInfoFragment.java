/*
 * Collects the supporting-facility details of a factory listed for rent, checks them, and passes
 * them on to the trust-info step. initData sets up every input and takes a snapshot of the empty
 * form. In edit mode, refreshData fills the form from the saved property and takes the snapshot
 * again, so the back button can tell whether the user changed anything. Radio listeners write
 * selections straight into houseSupportingInfo, while text values are copied in only as the next
 * button's checks pass. The dormitory field switches between an area mode and a room-count mode,
 * and a FinishEvent from the event bus closes the hosting activity.
 */
package com.quanotor.estate.addestate.other;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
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
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.ConfirmDialog2;
import com.quanotor.partner.dialog.listener.DialogAction;
import com.quanotor.partner.dialog.listener.ItemClickListener;
import com.quanotor.partner.event.FinishEvent;
import com.quanotor.partner.listener.DecimalInputWatcher;
import com.quanotor.partner.log.Logger;
import com.quanotor.partnerui.commonlayout.CommonInputLayout;
import com.quanotor.partnerui.commonlayout.CommonMultiSelectLayout;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;
import com.quanotor.partnerui.multiradiolayout.MultiRadioLayout;
import com.quanotor.partnerui.utils.FormUtils;

import java.util.HashMap;

/**
 * 出租厂房的配套信息
 */
@Route(path = "/PropertyRentFactorySupportInfoFragment/PropertyRentFactorySupportInfoFragment")
public class PropertyRentFactorySupportInfoFragment extends BaseFragment {
    private CommonInputLayout factoryArea;//厂房面积
    private CommonInputLayout rentableArea;//可出租面积
    private CommonMultiSelectLayout building;//厂房楼栋
    private CommonMultiSelectLayout floor;//厂房楼层
    private CommonInputLayout perArea;//每栋面积
    private CommonInputLayout leastArea;//最小分租面积
    private CommonMultiSelectLayout electricity;//配电
    private CommonMultiSelectLayout fireProtection;//消防
    private CommonMultiSelectLayout elevator;//电梯
    private CommonMultiSelectLayout dormitory;//宿舍
    private CommonInputLayout dormRent;//宿舍租金
    private CommonInputLayout headHigh;//首层高
    private CommonInputLayout spaceArea;//空地面积
    private CommonInputLayout netLength;//网柱长度
    private CommonInputLayout netWidth;//网柱宽度
    private TextView nextButton;
    /**
     * Request read from the "property_param" argument. A successful next stores the supporting
     * info on it and forwards it to the next fragment; backing out sets its supporting info to
     * null.
     */
    private ReqPropertySave propertyParam;
    /**
     * One watcher instance for the dormitory input, kept in a field so it can be detached in room
     * mode and attached again in area mode. Removing it before adding keeps it from being
     * registered twice.
     */
    private DecimalInputWatcher areaWatcher;
    /**
     * Starts at 0. On submit it decides whether dormArea and areaRent or dormRoom and roomRent are
     * filled. It is changed by the unit picker, by choosing any dormitory option other than index
     * 1, and by the pre-fill.
     */
    private int dormInputMode;//宿舍输入模式：0-面积，1-间
    /**
     * Passed to FormUtils with requiredValues to tell whether the form was edited since the last
     * snapshot.
     */
    private View[] requiredViews;
    /**
     * Snapshot taken from requiredViews at the end of initData, and again in refreshData after the
     * pre-fill.
     */
    private String[] requiredValues;
    /**
     * Object built for submission. Radio listeners set its status fields as soon as an option is
     * picked, the next-button checks set its text fields, and in edit mode it takes only the saved
     * id directly.
     */
    private HouseSupportingInfo houseSupportingInfo;
    /**
     * Saved property from the "property_detail" argument. Null means a new entry. When it is set,
     * the page shows the edit title, shows the rentable area, pre-fills the form and skips the
     * analytics events.
     */
    private ResPropertyDetail propertyDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_rent_factory_support_info;
    }

    @Override
    protected void initViews() {
        // Records an access event for this page before binding each widget to its layout id;
        // initData configures these widgets right away.
        analytics.onEvent(context, "Access_AddProperty_SupportingInfo");
        factoryArea = findView(R.id.cil_factory_area);
        rentableArea = findView(R.id.cil_able_rent_area);

        building = findView(R.id.cmsl_building);
        floor = findView(R.id.cmsl_floor);
        perArea = findView(R.id.cil_per_area);
        leastArea = findView(R.id.cil_least_area);
        electricity = findView(R.id.cmsl_elect_distribute);
        fireProtection = findView(R.id.cmsl_fire_protection);
        elevator = findView(R.id.cmsl_elevator);
        dormitory = findView(R.id.cmsl_dormitory);
        dormRent = findView(R.id.cil_dormitory_rent);
        headHigh = findView(R.id.cil_head_high);
        spaceArea = findView(R.id.cil_space_area);
        netLength = findView(R.id.cil_net_length);
        netWidth = findView(R.id.cil_net_width);

        nextButton = findView(R.id.tv_next);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registers on the event bus so onEventMainThread can receive FinishEvent.
        registerEventBus();
        // Created before the dormitory input is configured, because this same instance is added
        // below and later removed or re-added when the dormitory unit changes.
        areaWatcher = new DecimalInputWatcher(dormitory.getInputView(), 6, 2);
        // Reads the request being assembled and, when editing, the saved property from the
        // fragment arguments.
        propertyParam = (ReqPropertySave) getArguments().getSerializable("property_param");
        propertyDetail = (ResPropertyDetail) getArguments().getSerializable("property_detail");
        factoryArea.setInputTextHint("请输入面积");
        // Decimal keyboard plus a watcher that limits the number entered. The other area, height
        // and length inputs below follow the same pattern with their own limit arguments.
        factoryArea.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        factoryArea.getInputView().addTextChangedListener(new DecimalInputWatcher(factoryArea.getInputView(), 7, 2));
        factoryArea.setUnit("㎡");
        rentableArea.addTopDivider();
        // Shown only in edit mode and not focusable, so it only displays the saved rentable area.
        // On submit it serves as a lower bound for the factory area.
        rentableArea.getInputView().setFocusable(false);
        rentableArea.setUnit("㎡");
        // The pre-fill and the submit checks treat selection index 1 of this group as the option
        // that needs the extra text input. Floor, electricity, elevator and dormitory follow the
        // same rule.
        building.setDatas(AddEstateData.getBuildingDatas());
        building.setNeedInputText("其他");
        building.setInputTitle("其他");
        // Caps the free-text building at 7 characters. setFilters replaces any filters already on
        // the view.
        building.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        building.setInputTextHint("请输入厂房楼栋");
        floor.setDatas(AddEstateData.getFloorDatas());
        floor.setNeedInputText("其他");
        floor.setInputTitle("其他");
        floor.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        floor.setInputTextHint("请输入厂房楼层");
        perArea.setInputTextHint("请输入每栋面积");
        perArea.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        perArea.getInputView().addTextChangedListener(new DecimalInputWatcher(perArea.getInputView(), 6, 2));
        perArea.setUnit("㎡");
        leastArea.setInputTextHint("请输入最小分租面积");
        leastArea.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        leastArea.getInputView().addTextChangedListener(new DecimalInputWatcher(leastArea.getInputView(), 6, 2));
        leastArea.setUnit("㎡");
        electricity.setDatas(AddEstateData.getElectricityDatas());
        electricity.setNeedInputText("有");
        electricity.setInputTitle("有配电");
        electricity.setInputTextHint("请输入配电");
        // Electricity text is capped at 10 characters.
        electricity.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        fireProtection.setDatas(AddEstateData.getFireDatas());
        elevator.setDatas(AddEstateData.getElevatorDatas());
        elevator.setNeedInputText("有");
        elevator.setInputTitle("有电梯");
        // Elevator gets two inputs: the first holds the weight in tons and the second the number
        // of units. Both accept digits only, at most 3 each, and the second is later parsed as an
        // integer.
        elevator.setDoubleInput();
        elevator.setInputTextHint("请输入");
        elevator.setUnit("吨");
        elevator.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
        elevator.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        elevator.getSecondInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
        elevator.getSecondInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        elevator.setSecondInputTextHint("请输入");
        elevator.setSecondUnit("部");
        elevator.setSecondInputVisibility(View.VISIBLE);
        dormitory.setDatas(AddEstateData.getDormitoryDatas());
        dormitory.setNeedInputText("有");
        dormitory.setInputTitle("有宿舍");
        dormitory.setInputTextHint("请输入宿舍");
        // Dormitory starts in area mode with the shared decimal watcher. Its unit view opens the
        // unit picker bound in bindListeners.
        dormitory.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dormitory.getInputView().addTextChangedListener(areaWatcher);
        dormitory.setUnit("㎡");
        dormitory.setUnitRightArrow();
        // The rent unit follows the dormitory mode: per square metre in area mode, per room in
        // room mode.
        dormRent.addTopDivider();
        dormRent.setInputTextHint("请输入宿舍租金");
        dormRent.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dormRent.getInputView().addTextChangedListener(new DecimalInputWatcher(dormRent.getInputView(), 6, 2));
        dormRent.setUnit("元/㎡");
        headHigh.setInputTextHint("请输入首层高");
        headHigh.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        headHigh.getInputView().addTextChangedListener(new DecimalInputWatcher(headHigh.getInputView(), 3, 2));
        headHigh.setUnit("m");
        spaceArea.setInputTextHint("请输入空地面积");
        spaceArea.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        spaceArea.getInputView().addTextChangedListener(new DecimalInputWatcher(spaceArea.getInputView(), 6, 2));
        spaceArea.setUnit("㎡");
        netLength.setInputTextHint("请输入网柱长度");
        netLength.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        netLength.getInputView().addTextChangedListener(new DecimalInputWatcher(netLength.getInputView(), 3, 2));
        netLength.setUnit("m");
        netWidth.setInputTextHint("请输入网柱宽度");
        netWidth.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        netWidth.getInputView().addTextChangedListener(new DecimalInputWatcher(netWidth.getInputView(), 3, 2));
        netWidth.setUnit("m");

        // A new object each time. Edited data reaches it only through the widgets, apart from the
        // id copied in fillFromSupportingInfo.
        houseSupportingInfo = new HouseSupportingInfo();

        // New entry or edit decides the title and whether the rentable area row appears.
        if (propertyDetail == null) {
            setTitle("录入厂房");
        } else {
            setTitle("编辑厂房");
            rentableArea.setVisibility(View.VISIBLE);
        }
        // The list covers the radio groups, their text inputs, the other text inputs and the
        // dormitory unit view.
        requiredViews = new View[]{factoryArea.getInputView(), building.getMultiRadioView(), building.getInputView(),
                floor.getMultiRadioView(), floor.getInputView(), perArea.getInputView(), leastArea.getInputView(),
                electricity.getMultiRadioView(), electricity.getInputView(), fireProtection.getMultiRadioView(),
                elevator.getMultiRadioView(), elevator.getInputView(), elevator.getSecondInputView(),
                dormitory.getMultiRadioView(), dormitory.getInputView(), dormitory.getUnitView(), dormRent.getInputView(),
                headHigh.getInputView(), spaceArea.getInputView(), netLength.getInputView(), netWidth.getInputView()};
        // Baseline of the freshly set-up form. For a new entry, this is what the back button
        // compares against.
        requiredValues = FormUtils.collectValues(requiredViews);
    }

    @Override
    protected void refreshData() {
        // In edit mode, fills the form and then takes the snapshot again, so values that came from
        // the saved property do not count as user changes when going back.
        if (propertyDetail != null) {
            fillFromSupportingInfo();
            requiredValues = FormUtils.collectValues(requiredViews);
        }
    }

    /**
     * 填充配套信息表单并刷新UI
     */
    private void fillFromSupportingInfo() {
        // Only the saved id is copied into houseSupportingInfo. All other values go into the
        // widgets and are read back from there on submit.
        HouseSupportingInfo savedInfo = propertyDetail.getHouseSupportingInfo();
        this.houseSupportingInfo.setId(savedInfo.getId());
        factoryArea.setInputText(savedInfo.getHouseArea());
        rentableArea.setInputText(savedInfo.getRentableArea());
        // Saved statuses are selection indexes. The free text is restored only when the status is
        // exactly 1, the option that owns the input; a null status skips the text.
        building.getMultiRadioView().selectByIndex(savedInfo.getBuildingStatus());
        if (savedInfo.getBuildingStatus() != null && savedInfo.getBuildingStatus() == 1) {
            building.setInputText(savedInfo.getBuilding());
        }
        floor.getMultiRadioView().selectByIndex(savedInfo.getFloorStatus());
        if (savedInfo.getFloorStatus() != null && savedInfo.getFloorStatus() == 1) {
            floor.setInputText(savedInfo.getFloor());
        }
        perArea.setInputText(savedInfo.getPerArea());
        leastArea.setInputText(savedInfo.getLeastArea());
        electricity.getMultiRadioView().selectByIndex(savedInfo.getElectricityStatus());
        if (savedInfo.getElectricityStatus() != null && savedInfo.getElectricityStatus() == 1) {
            electricity.setInputText(savedInfo.getElectricity());
        }
        fireProtection.getMultiRadioView().selectByIndex(savedInfo.getFireStatus());
        elevator.getMultiRadioView().selectByIndex(savedInfo.getElevatorStatus());
        // The saved unit count is a number shown in the second input, and the weight is text in
        // the first input. Each is filled only if present.
        if (savedInfo.getElevatorStatus() != null && savedInfo.getElevatorStatus() == 1) {
            if (savedInfo.getElevator() != null) {
                elevator.setSecondInputText(String.valueOf(savedInfo.getElevator()));
            }
            if (!TextUtils.isEmpty(savedInfo.getElevatorWeight())) {
                elevator.setInputText(savedInfo.getElevatorWeight());
            }

        }
        dormitory.getMultiRadioView().selectByIndex(savedInfo.getDormStatus());
        // Picks the dormitory mode from the saved values. A non-empty dormArea wins and selects
        // area mode; otherwise a non-null dormRoom selects room mode. If neither is present, the
        // mode and unit stay as initData left them.
        if (savedInfo.getDormStatus() != null && savedInfo.getDormStatus() == 1) {
            if (TextUtils.isEmpty(savedInfo.getDormArea())) {
                if (savedInfo.getDormRoom() != null) {
                    dormitory.setInputText(String.valueOf(savedInfo.getDormRoom()));
                    dormInputMode = 1;
                    dormitory.setUnit("间");
                    // Room mode accepts digits only, at most 3, and detaches the decimal watcher
                    // from the whole-number input.
                    dormitory.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
                    dormitory.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                    dormitory.getInputView().removeTextChangedListener(areaWatcher);
                    dormRent.setUnit("元/间");
                }
            } else {
                dormitory.setInputText(savedInfo.getDormArea());
                dormInputMode = 0;
                dormitory.setUnit("㎡");
                // Area mode clears the length filter and re-registers the watcher; removing it
                // first keeps it from being attached twice.
                dormitory.getInputView().setFilters(new InputFilter[]{});
                dormitory.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                dormitory.getInputView().removeTextChangedListener(areaWatcher);
                dormitory.getInputView().addTextChangedListener(areaWatcher);
                dormRent.setUnit("元/㎡");
            }
        }
        // Area rent is preferred, and room rent is shown only when area rent is empty. Example:
        // areaRent "" and roomRent "800" puts 800 in the rent input. This step does not check
        // dormStatus.
        if (TextUtils.isEmpty(savedInfo.getAreaRent())) {
            if (!TextUtils.isEmpty(savedInfo.getRoomRent())) {
                dormRent.setInputText(savedInfo.getRoomRent());
            }
        } else {
            dormRent.setInputText(savedInfo.getAreaRent());
        }
        headHigh.setInputText(savedInfo.getHeadHigh());
        spaceArea.setInputText(savedInfo.getSpaceArea());
        netLength.setInputText(savedInfo.getNetLength());
        netWidth.setInputText(savedInfo.getNetWidth());
    }


    @Override
    protected void bindListeners() {
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shared by both branches, so the confirm callback below adds its flag to the same
                // map.
                final HashMap<String, String> map = new HashMap<>();
                // 表单未改动时直接返回，否则先确认
                if (FormUtils.isUnchanged(requiredValues, requiredViews)) {
                    if (propertyDetail == null) {
                        map.put("showDialog", "0");
                        analytics.onEvent(context, "property_rent_factory_support_info_back", map);
                    }
                    // Clears any supporting info on the request before leaving.
                    propertyParam.setHouseSupportingInfo(null);
                    getActivity().finish();
                } else {
                    final ConfirmDialog2 dialog = new ConfirmDialog2(getActivity());
                    dialog.setContent("\n返回后填写数据将无法\n恢复，是否继续？").setContentGravity(Gravity.CENTER_HORIZONTAL).setTitleVisible(false)
                            .setWidthScale(0.8f).setContentTextSize(15).setButtonTexts(new String[]{"取消", "确定"})
                            .setButtonTextSizes(new float[]{15})
                            .setButtonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                    dialog.show();
                    // Listeners are attached after show(). The first button only closes the
                    // dialog; the second leaves the same way as the unchanged path.
                    dialog.setButtonClickListeners(new DialogAction[]{new DialogAction() {
                                 @Override
                                 public void onClick() {
                                     dialog.dismiss();
                                 }
                             },
                            new DialogAction() {
                                @Override
                                public void onClick() {
                                    if (propertyDetail == null) {
                                        map.put("showDialog", "1");
                                        analytics.onEvent(context, "property_rent_factory_support_info_back", map);
                                    }
                                    propertyParam.setHouseSupportingInfo(null);
                                    getActivity().finish();
                                    dialog.dismiss();
                                }
                            }});
                }
            }
        });
        // Each radio listener stores the picked position directly as the status, so stored
        // statuses equal option positions. This is what lets fillFromSupportingInfo restore them
        // with selectByIndex.
        building.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem multiRadioItem, int i) {
                houseSupportingInfo.setBuildingStatus(i);
            }
        });
        floor.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem multiRadioItem, int i) {
                houseSupportingInfo.setFloorStatus(i);
            }
        });
        electricity.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem multiRadioItem, int i) {
                houseSupportingInfo.setElectricityStatus(i);
            }
        });
        fireProtection.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem multiRadioItem, int i) {
                houseSupportingInfo.setFireStatus(i);
            }
        });
        elevator.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem multiRadioItem, int i) {
                houseSupportingInfo.setElevatorStatus(i);
            }
        });
        dormitory.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem multiRadioItem, int i) {
                // Index 1 shows the rent row. Any other choice puts the dormitory back into area
                // mode, clears its text, the room count and the rent, and hides the rent row, so
                // no leftover dormitory data is submitted.
                houseSupportingInfo.setDormStatus(i);
                if (1 == i) {
                    dormRent.setVisibility(View.VISIBLE);
                } else {
                    dormInputMode = 0;
                    houseSupportingInfo.setDormRoom(null);
                    dormitory.setInputText(null);
                    dormitory.getInputView().setFilters(new InputFilter[]{});
                    dormitory.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    dormitory.getInputView().removeTextChangedListener(areaWatcher);
                    dormitory.getInputView().addTextChangedListener(areaWatcher);
                    dormitory.setUnit("㎡");
                    dormRent.setVisibility(View.GONE);
                    dormRent.setInputText(null);
                    dormRent.setUnit("元/㎡");
                }
            }
        });
        // Picker positions map in reverse to mode values: position 0 ("间") sets mode 1 and
        // position 1 ("㎡") sets mode 0.
        dormitory.getUnitView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] dormUnit = new String[]{"间", "㎡"};
                final ActionSheetDialog dialog = new ActionSheetDialog(context, dormUnit, null);
                dialog.setTitleVisible(false).show();
                dialog.setItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Both inputs are cleared on every pick, even when the same unit is chosen
                        // again, so a number typed for one unit never carries over to the other.
                        dormitory.setInputText(null);
                        dormRent.setInputText(null);
                        if (i == 0) {
                            dormInputMode = 1;
                            dormitory.setUnit("间");
                            dormitory.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
                            dormitory.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                            // Detaches the decimal watcher while in room mode; the length filter
                            // and digit input type take over.
                            dormitory.getInputView().removeTextChangedListener(areaWatcher);
                            dormRent.setUnit("元/间");
                        } else if (i == 1) {
                            dormInputMode = 0;
                            dormitory.setUnit("㎡");
                            dormitory.getInputView().setFilters(new InputFilter[]{});
                            dormitory.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            dormitory.getInputView().removeTextChangedListener(areaWatcher);
                            dormitory.getInputView().addTextChangedListener(areaWatcher);
                            dormRent.setUnit("元/㎡");
                        }
                        dialog.dismiss();
                    }
                });
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast repeat tap, as reported by ClickUtils, does nothing.
                if (ClickUtils.isFastClick()) return;
                // Checks run from top to bottom and stop at the first failure with a toast. Each
                // value is cleared on houseSupportingInfo before its check and written only after
                // it passes, so a failure leaves that field null.
                if (TextUtils.isEmpty(factoryArea.getInputText())) {
                    ToastUtils.showShort("请输入面积");
                    return;
                }
                // Factory area must be above zero: "0" or "0.00" fails.
                if (Double.valueOf(factoryArea.getInputText()) <= 0) {
                    ToastUtils.showShort("请正确完善面积");
                    return;
                }
                // In edit mode the factory area may not be smaller than the saved rentable area.
                // Example: 500 against 600 fails, and 600 against 600 passes.
                if (rentableArea.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(rentableArea.getInputText())) {
                    if (Double.valueOf(factoryArea.getInputText()) < Double.valueOf(rentableArea.getInputText())) {
                        ToastUtils.showShort("面积不可少于可出租面积");
                        return;
                    }
                }
                houseSupportingInfo.setHouseArea(factoryArea.getInputText());
                houseSupportingInfo.setBuilding(null);
                if (!building.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择厂房楼栋");
                    return;
                }
                // Index 1 needs its text. The input text is stored whatever the index.
                if (building.getMultiRadioView().getSelectIndex() == 1 && TextUtils.isEmpty(building.getInputText())) {
                    ToastUtils.showShort("请输入厂房楼栋");
                    return;
                }
                houseSupportingInfo.setBuilding(building.getInputText());
                houseSupportingInfo.setFloor(null);
                if (!floor.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择厂房楼层");
                    return;
                }
                if (floor.getMultiRadioView().getSelectIndex() == 1 && TextUtils.isEmpty(floor.getInputText())) {
                    ToastUtils.showShort("请输入厂房楼层");
                    return;
                }
                houseSupportingInfo.setFloor(floor.getInputText());
                houseSupportingInfo.setPerArea(null);
                // Optional field: an empty value passes and is stored as returned by getInputText,
                // while a value of zero or less fails. Least area follows the same rule.
                if (!TextUtils.isEmpty(perArea.getInputText()) && Double.valueOf(perArea.getInputText()) <= 0) {
                    ToastUtils.showShort("请正确完善每栋面积");
                    return;
                }
                houseSupportingInfo.setPerArea(perArea.getInputText());
                houseSupportingInfo.setLeastArea(null);
                if (!TextUtils.isEmpty(leastArea.getInputText()) && Double.valueOf(leastArea.getInputText()) <= 0) {
                    ToastUtils.showShort("请正确完善最小分租面积");
                    return;
                }
                houseSupportingInfo.setLeastArea(leastArea.getInputText());
                houseSupportingInfo.setElectricity(null);
                if (!electricity.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择配电");
                    return;
                }
                if (electricity.getMultiRadioView().getSelectIndex() == 1 && TextUtils.isEmpty(electricity.getInputText())) {
                    ToastUtils.showShort("请输入配电参数");
                    return;
                }
                houseSupportingInfo.setElectricity(electricity.getInputText());
                // Fire protection has only a status, set by its radio listener, so only the
                // selection is checked.
                if (!fireProtection.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择消防");
                    return;
                }
                houseSupportingInfo.setElevator(null);
                houseSupportingInfo.setElevatorWeight(null);
                if (!elevator.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择电梯");
                    return;
                }
                // With index 1, at least one of weight or count is needed. Example: an empty
                // weight with count "2" passes.
                if (elevator.getMultiRadioView().getSelectIndex() == 1 && TextUtils.isEmpty(elevator.getInputText()) && TextUtils.isEmpty(elevator.getSecondInputText())) {
                    ToastUtils.showShort("请输入电梯参数");
                    return;
                }
                // The count is range-checked as a double and then parsed as an integer; the
                // digit-only input type keeps it whole.
                if (!TextUtils.isEmpty(elevator.getSecondInputText())) {
                    if (Double.valueOf(elevator.getSecondInputText()) <= 0) {
                        ToastUtils.showShort("请正确完善电梯部数");
                        return;
                    }
                    houseSupportingInfo.setElevator(Integer.valueOf(elevator.getSecondInputText()));
                }
                if (!TextUtils.isEmpty(elevator.getInputText()) && Double.valueOf(elevator.getInputText()) <= 0) {
                    ToastUtils.showShort("请正确完善电梯吨数");
                    return;
                }
                houseSupportingInfo.setElevatorWeight(elevator.getInputText());
                houseSupportingInfo.setDormArea(null);
                houseSupportingInfo.setDormRoom(null);
                if (!dormitory.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择宿舍");
                    return;
                }
                if (dormitory.getMultiRadioView().getSelectIndex() == 1 && TextUtils.isEmpty(dormitory.getInputText())) {
                    ToastUtils.showShort("请输入宿舍");
                    return;
                }
                // Reads as "non-empty and not above zero". Example: "0" is non-empty and 0 <= 0
                // holds, so the toast shows; "" skips the parse; "12.5" passes. The rent, height,
                // space and net checks below use the same form.
                if (!(TextUtils.isEmpty(dormitory.getInputText()) || !(Double.valueOf(dormitory.getInputText()) <= 0))) {
                    ToastUtils.showShort("请正确完善宿舍");
                    return;
                }
                // Area mode saves the text as dormArea, and room mode parses it into dormRoom.
                // Both were cleared above, so at most one of them is set.
                if (dormInputMode == 0) {
                    houseSupportingInfo.setDormArea(dormitory.getInputText());
                } else if (dormInputMode == 1) {
                    houseSupportingInfo.setDormRoom(Integer.valueOf(dormitory.getInputText()));
                }
                // Rent follows the same mode: areaRent in area mode, roomRent in room mode.
                houseSupportingInfo.setAreaRent(null);
                houseSupportingInfo.setRoomRent(null);
                if (!(TextUtils.isEmpty(dormRent.getInputText()) || !(Double.valueOf(dormRent.getInputText()) <= 0))) {
                    ToastUtils.showShort("请正确完善宿舍租金");
                    return;
                }
                if (dormInputMode == 0) {
                    houseSupportingInfo.setAreaRent(dormRent.getInputText());
                } else if (dormInputMode == 1) {
                    houseSupportingInfo.setRoomRent(dormRent.getInputText());
                }
                houseSupportingInfo.setHeadHigh(null);
                if (!(TextUtils.isEmpty(headHigh.getInputText()) || !(Double.valueOf(headHigh.getInputText()) <= 0))) {
                    ToastUtils.showShort("请正确完善首层高");
                    return;
                }
                houseSupportingInfo.setHeadHigh(headHigh.getInputText());
                if (!(TextUtils.isEmpty(spaceArea.getInputText()) || !(Double.valueOf(spaceArea.getInputText()) <= 0))) {
                    ToastUtils.showShort("请正确完善空地面积");
                    return;
                }
                // Space area also gets a status: 1 when a value is given, 0 with a null area when
                // the input is empty.
                if (!TextUtils.isEmpty(spaceArea.getInputText())) {
                    houseSupportingInfo.setSpaceAreaStatus(1);
                    houseSupportingInfo.setSpaceArea(spaceArea.getInputText());
                } else {
                    houseSupportingInfo.setSpaceAreaStatus(0);
                    houseSupportingInfo.setSpaceArea(null);
                }
                houseSupportingInfo.setNetLength(null);
                if (!(TextUtils.isEmpty(netLength.getInputText()) || !(Double.valueOf(netLength.getInputText()) <= 0))) {
                    ToastUtils.showShort("请正确完善网柱长度");
                    return;
                }
                houseSupportingInfo.setNetLength(netLength.getInputText());
                houseSupportingInfo.setNetWidth(null);
                if (!(TextUtils.isEmpty(netWidth.getInputText()) || !(Double.valueOf(netWidth.getInputText()) <= 0))) {
                    ToastUtils.showShort("请正确完善网柱宽度");
                    return;
                }
                houseSupportingInfo.setNetWidth(netWidth.getInputText());
                // Hands the built object to the request, then sets a fixed land price unit of 3 on
                // it.
                propertyParam.setHouseSupportingInfo(houseSupportingInfo);
                houseSupportingInfo.setLandPriceUnit(3);
                Logger.log(new Gson().toJson(houseSupportingInfo));
                // Analytics are sent only for new entries, as on the back path.
                if (propertyDetail == null) {
                    analytics.onEvent(context, "add_property_support_to_trust");
                }
                // Forwards the request, the saved detail (possibly null) and the modify_status
                // argument unchanged to the trust-info fragment.
                Bundle bundle = new Bundle();
                bundle.putSerializable("property_param", propertyParam);
                bundle.putSerializable("property_detail", propertyDetail);
                bundle.putSerializable("modify_status", getArguments().getSerializable("modify_status"));
                startFragment(PropertyRentTrustInfoFragment.class, bundle);
            }
        });
    }

    @Override
    public void onEventMainThread(Object o) {
        // The base class handles the event first. A FinishEvent then also closes the hosting
        // activity, and other events get no extra handling here.
        super.onEventMainThread(o);
        if (o instanceof FinishEvent) {
            getActivity().finish();
        }
    }
}
