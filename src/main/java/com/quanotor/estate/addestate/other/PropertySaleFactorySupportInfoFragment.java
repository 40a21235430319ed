/*
 * Drives the supporting-info step of a factory sale listing form, from configuring its inputs to
 * handing validated values to the next step. initView binds the widgets, and initData configures
 * units, input types and limits, then snapshots the tracked views. In edit mode, refreshData
 * prefills the form from the passed property detail and snapshots again. The shared
 * HouseSupportingInfo is filled in stages: selection listeners, the unit sheet and the date picker
 * write to it as the user acts, and the next button validates the rest, attaches it to the passed
 * ReqPropertySave and opens PropertySaleTrustInfoFragment. Back navigation compares the form with
 * the snapshot to decide whether to ask before discarding the entries.
 */
package com.quanotor.estate.addestate.other;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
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
import com.quanotor.module_base.utils.NumberUtils;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.ConfirmDialog2;
import com.quanotor.partner.dialog.listener.DialogAction;
import com.quanotor.partner.dialog.listener.ItemClickListener;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.HouseSupportingInfo;
import com.quanotor.partner.common_lib.ReqPropertySave;
import com.quanotor.partner.common_lib.ResPropertyDetail;
import com.quanotor.partner.event.FinishEvent;
import com.quanotor.partner.listener.DecimalInputWatcher;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.widget.timeselector.TimeSelector;
import com.quanotor.partnerui.commonlayout.CommonInputLayout;
import com.quanotor.partnerui.commonlayout.CommonMultiSelectLayout;
import com.quanotor.partnerui.commonlayout.CommonMultiSelectMoreLayout;
import com.quanotor.partnerui.commonlayout.CommonSelectLayout;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;
import com.quanotor.partnerui.multiradiolayout.MultiRadioLayout;
import com.quanotor.partnerui.utils.FormUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 录入房源-出售-工厂-配套信息
 */
@Route(path = "/PropertySaleFactorySupportInfoFragment/PropertySaleFactorySupportInfoFragment")
public class PropertySaleFactorySupportInfoFragment extends BaseFragment {

    /**
     * Land area input; its value is saved as typed, and the unit is held separately in
     * supportingInfo's land area unit.
     */
    private CommonInputLayout coverAreaLayout;//占地面积
    /**
     * Multi-select of area kinds, each option with its own input; fillDetail and the next button
     * address options 0 to 4 in the order factory, dorm, build, space, other.
     */
    private CommonMultiSelectMoreLayout propertyAreaLayout;//厂房面积
    /**
     * Container of the total-area row; hidden when nothing is selected or when only the option
     * with value 3 is selected.
     */
    private View allAreaParent;
    /**
     * Read-only total, recomputed by the watchers added in bindListeners.
     */
    private CommonInputLayout allAreaLayout;//共*平方米
    /**
     * Inputs of propertyAreaLayout, taken once after its options are set; index i matches option
     * i.
     */
    private List<CommonMultiSelectMoreLayout.InputItem> areaInputs;

    private CommonMultiSelectLayout electricLayout;//配电
    private CommonMultiSelectLayout fireProtectionLayout;//消防
    private CommonMultiSelectLayout elevatorLayout;//电梯
    private CommonInputLayout headHeightLayout;//首层高
    /**
     * Date picker row; the chosen timestamp goes into supportingInfo, and the row only shows
     * formatted text.
     */
    private CommonSelectLayout deadlineLayout;//使用期限
    private TextView nextButton;//下一步

    /**
     * Replaced by a new instance on every tap of the deadline row.
     */
    private TimeSelector timeSelector;
    /**
     * Collects this step's values; it is attached to propertySaveRequest only when the next button
     * passes validation.
     */
    private HouseSupportingInfo supportingInfo;
    /**
     * Request object passed between steps; set to carry supportingInfo on next, or null when the
     * user backs out.
     */
    private ReqPropertySave propertySaveRequest;
    /**
     * Null in add mode and non-null in edit mode; this choice decides the title, whether the form
     * is prefilled and whether analytics events are sent.
     */
    private ResPropertyDetail propertyDetail;

    //用于判断返回时是否有填写过数据
    private View[] requiredViews;
    /**
     * Text snapshot of requiredViews, compared on back to detect edits; it is retaken after
     * prefill so loaded values don't count as user changes.
     */
    private String[] requiredCheckResults;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_sale_factory_support_info;
    }

    /**
     * Looks up every widget by id; each cast assumes the layout declares that exact widget type.
     */
    @Override
    protected void initView() {

        // Logs entry to this step before any view is touched.
        eventAgent.onEvent(context, "Access_AddProperty_SupportingInfo");
        coverAreaLayout = (CommonInputLayout) findView(R.id.cmsl_cover_area);
        propertyAreaLayout = (CommonMultiSelectMoreLayout) findView(R.id.cmsml_property_area);
        allAreaParent = findView(R.id.mAllAreaParent);
        allAreaLayout = (CommonInputLayout) findView(R.id.cil_all_area);

        electricLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_elect_distribute);
        fireProtectionLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_fire_protection);
        elevatorLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_elevator);
        headHeightLayout = (CommonInputLayout) findView(R.id.cil_head_high);
        deadlineLayout = (CommonSelectLayout) findView(R.id.csl_deadline);
        nextButton = (TextView) findView(R.id.tv_next);

    }

    /**
     * Reads the arguments, configures each field and takes the baseline snapshot; fillDetail
     * depends on supportingInfo, areaInputs and requiredViews created here.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        // getArguments must be non-null and carry "property_param"; "property_detail" may be
        // absent, which selects add mode.
        propertySaveRequest = (ReqPropertySave) getArguments().getSerializable("property_param");
        propertyDetail = (ResPropertyDetail) getArguments().getSerializable("property_detail");
        coverAreaLayout.setInputTextHint("请输入占地面积");
        coverAreaLayout.setUnit("㎡");
        coverAreaLayout.setUnitRightArrow();
        // Decimal keyboard plus a DecimalInputWatcher, the same setup the area inputs get below.
        coverAreaLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        coverAreaLayout.getInputView().addTextChangedListener(new DecimalInputWatcher(coverAreaLayout.getInputView(), 6, 2));

        propertyAreaLayout.setMultiSelect(true);
        propertyAreaLayout.setCancelAble(true);
        propertyAreaLayout.setDatas(AddEstateData.getAreaOptions());
        // Taken after setDatas, so the list has one input per area option.
        areaInputs = propertyAreaLayout.getInputs();
        // Each area input gets the same decimal keyboard and watcher as the land area field.
        for (CommonMultiSelectMoreLayout.InputItem inputItem : areaInputs) {
            inputItem.getInput().getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            inputItem.getInput().getInputView().addTextChangedListener(new DecimalInputWatcher(inputItem.getInput().getInputView(), 6, 2));
        }
        // The total row only displays the sum: it starts at "0" and is made non-focusable so the
        // user can't type into it.
        allAreaLayout.setDoubleInput();
        allAreaLayout.setInputFlag("共");
        allAreaLayout.setInputText("0");
        allAreaLayout.setUnit("㎡");//平方米
        allAreaLayout.getInputView().setFocusable(false);

        electricLayout.setDatas(AddEstateData.getElectricityDatas());
        electricLayout.setNeedInputText("有");
        electricLayout.setInputTitle("有配电");
        electricLayout.setInputTextHint("请输入配电");
        // The electricity text is limited to 10 characters.
        electricLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        fireProtectionLayout.setDatas(AddEstateData.getFireDatas());

        elevatorLayout.setDatas(AddEstateData.getElevatorDatas());
        elevatorLayout.setNeedInputText("有");
        elevatorLayout.setInputTitle("有电梯");
        // The elevator row has two inputs: the first is weight in 吨 and the second is count in 部,
        // each digits only and at most 3 characters.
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

        headHeightLayout.setInputTextHint("请输入首层高");
        headHeightLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        headHeightLayout.getInputView().addTextChangedListener(new DecimalInputWatcher(headHeightLayout.getInputView(), 3, 2));
        headHeightLayout.setUnit("m");
        deadlineLayout.setSelectTextHint("请选择截止时间");

        // Starts empty; in edit mode fillDetail copies the existing id and unit into it so the
        // saved info keeps them.
        supportingInfo = new HouseSupportingInfo();
        if (this.propertyDetail == null) {
            setTitle("录入厂房");
        } else {
            setTitle("编辑厂房");
        }

        // Includes area inputs 0 through 4 by index, so the area options must produce at least
        // five inputs or this throws.
        requiredViews = new View[]{
                coverAreaLayout.getInputView(),

                this.propertyAreaLayout.getMultiRadioView(),
                this.propertyAreaLayout.getInputs().get(0).getInput().getInputView(),
                this.propertyAreaLayout.getInputs().get(1).getInput().getInputView(),
                this.propertyAreaLayout.getInputs().get(2).getInput().getInputView(),
                this.propertyAreaLayout.getInputs().get(3).getInput().getInputView(),
                this.propertyAreaLayout.getInputs().get(4).getInput().getInputView(),

                electricLayout.getMultiRadioView(),
                electricLayout.getInputView(),

                fireProtectionLayout.getMultiRadioView(),

                elevatorLayout.getMultiRadioView(),
                elevatorLayout.getInputView(),
                elevatorLayout.getSecondInputView(),
                headHeightLayout.getInputView(),
                deadlineLayout.getSelectView(),

        };
        // Baseline for add mode; refreshData replaces it after prefilling in edit mode.
        requiredCheckResults = FormUtils.takeSnapshot(requiredViews);
    }

    @Override
    protected void refreshData() {
        // Only edit mode prefills; in add mode the snapshot from initData stays the baseline.
        if (propertyDetail != null) {
            fillDetail();
            requiredCheckResults = FormUtils.takeSnapshot(requiredViews);
        }
    }

    /**
     * Copies a saved HouseSupportingInfo into the widgets; for each area kind, a status of 1
     * selects that option and fills its input.
     */
    private void fillDetail() {
        HouseSupportingInfo houseSupportingInfo = propertyDetail.getHouseSupportingInfo();
        supportingInfo.setId(houseSupportingInfo.getId());
        // The land area text is filled as stored, and the unit label is then set to match.
        coverAreaLayout.setInputText(houseSupportingInfo.getHouseArea());
        //1代表亩
        if (houseSupportingInfo.getLandAreaUnit() != null) {
            // A unit of 1 shows 亩 and any other value shows ㎡; a null unit leaves the ㎡ set in
            // initData.
            coverAreaLayout.setUnit((houseSupportingInfo.getLandAreaUnit() == 1 ? "亩" : "㎡"));
        }
        // Copied even when null, so an unchanged unit is saved back as loaded.
        supportingInfo.setLandAreaUnit(houseSupportingInfo.getLandAreaUnit());
        //选中厂区
        if (houseSupportingInfo.getFactoryAreaStatus() != null && houseSupportingInfo.getFactoryAreaStatus() == 1) {//0表示没有1表示有
            // Radio index and input index match; for example, a dorm status of 1 selects index 1
            // and fills areaInputs[1] with the dorm area.
            propertyAreaLayout.getMultiRadioView().selectByIndex(0);
            areaInputs.get(0).getInput().setInputText(houseSupportingInfo.getFactoryArea());
        }
        //选中宿舍
        if (houseSupportingInfo.getDormStatus() != null && houseSupportingInfo.getDormStatus() == 1) {//0表示没有1表示有
            propertyAreaLayout.getMultiRadioView().selectByIndex(1);
            areaInputs.get(1).getInput().setInputText(houseSupportingInfo.getDormArea());
        }
        //选中建筑
        if (houseSupportingInfo.getBuildAreaStatus() != null && houseSupportingInfo.getBuildAreaStatus() == 1) {//0表示没有1表示有
            propertyAreaLayout.getMultiRadioView().selectByIndex(2);
            areaInputs.get(2).getInput().setInputText(houseSupportingInfo.getBuildArea());
        }
        //选中空地
        if (houseSupportingInfo.getSpaceAreaStatus() != null && houseSupportingInfo.getSpaceAreaStatus() == 1) {//0表示没有1表示有
            propertyAreaLayout.getMultiRadioView().selectByIndex(3);
            areaInputs.get(3).getInput().setInputText(houseSupportingInfo.getSpaceArea());
        }
        //选中其他
        if (houseSupportingInfo.getOtherAreaStatus() != null && houseSupportingInfo.getOtherAreaStatus() == 1) {//0表示没有1表示有
            propertyAreaLayout.getMultiRadioView().selectByIndex(4);
            areaInputs.get(4).getInput().setInputText(houseSupportingInfo.getOtherArea());
        }

        //配电
        electricLayout.getMultiRadioView().selectByIndex(houseSupportingInfo.getElectricityStatus());
        // Electricity text is restored only when the status is 1.
        if (houseSupportingInfo.getElectricityStatus() != null && houseSupportingInfo.getElectricityStatus() == 1) {
            electricLayout.setInputText(houseSupportingInfo.getElectricity());
        }
        //消防
        fireProtectionLayout.getMultiRadioView().selectByIndex(houseSupportingInfo.getFireStatus());
        //电梯
        elevatorLayout.getMultiRadioView().selectByIndex(houseSupportingInfo.getElevatorStatus());
        // Count and weight are restored only when the elevator status is 1, and each only when
        // present.
        if (houseSupportingInfo.getElevatorStatus() != null && houseSupportingInfo.getElevatorStatus() == 1) {
            if (houseSupportingInfo.getElevator() != null) {
                //部
                elevatorLayout.setSecondInputText(String.valueOf(houseSupportingInfo.getElevator()));
            }
            if (!TextUtils.isEmpty(houseSupportingInfo.getElevatorWeight())) {
                //吨
                elevatorLayout.setInputText(houseSupportingInfo.getElevatorWeight());
            }
        }
        //首层高
        headHeightLayout.setInputText(houseSupportingInfo.getHeadHigh());

        //到期时间
        supportingInfo.setUseAgeDate(houseSupportingInfo.getUseAgeDate());
        // The timestamp was already copied into supportingInfo above; here it is only formatted
        // for display.
        if (houseSupportingInfo.getUseAgeDate() != null) {
            deadlineLayout.getSelectView().setText(TimeUtils.formatDate(houseSupportingInfo.getUseAgeDate()));
        }
    }

    /**
     * Wires back navigation, the unit sheet, the area sum, the date picker, the selection
     * listeners and the final validation.
     */
    @Override
    protected void bindListeners() {
        // Exits right away if the tracked views still match the snapshot; otherwise it asks for
        // confirmation first.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final HashMap<String, String> map = new HashMap<String, String>();
                // Add mode logs showDialog "0" for a direct exit, and the confirm path logs "1".
                if (FormUtils.isUnchanged(requiredCheckResults, requiredViews)) {
                    if (propertyDetail == null) {
                        map.put("showDialog", "0");
                        eventAgent.onEvent(context, "property_sale_factory_support_info_back", map);
                    }
                    // Clears this step's data from the shared request before finishing the
                    // activity.
                    propertySaveRequest.setHouseSupportingInfo(null);
                    getActivity().finish();
                } else {
                    final ConfirmDialog2 confirmDialog = new ConfirmDialog2(getActivity());
                    confirmDialog.setMessage("\n返回后填写数据将无法\n恢复，是否继续？")
                            .setMessageGravity(Gravity.CENTER_HORIZONTAL)
                            .setCancelable(false)
                            .setWidthRatio(0.8f)
                            .setMessageTextSize(15.0f)
                            .setButtonTexts(new String[]{"取消", "确定"})
                            .setButtonTextSizes(new float[]{15.0f})
                            .setButtonColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                    confirmDialog.show();
                    // Actions follow the button order: the first, 取消, only dismisses, and the
                    // second, 确定, logs, clears the data and finishes.
                    confirmDialog.setActions(new DialogAction[]{new DialogAction() {
                                                 @Override
                                                 public void onAction() {
                                                     confirmDialog.dismiss();
                                                 }
                                             }, new DialogAction() {
                                                 @Override
                                                 public void onAction() {
                                                     if (propertyDetail == null) {
                                                         map.put("showDialog", "1");
                                                         eventAgent.onEvent(context, "property_sale_factory_support_info_back", map);
                                                     }
                                                     propertySaveRequest.setHouseSupportingInfo(null);
                                                     getActivity().finish();
                                                     confirmDialog.dismiss();
                                                 }
                                             }}
                    );
                }
            }
        });
        //选择占地面积单位
        coverAreaLayout.getUnitView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] sheetItems = new String[]{
                        "亩",
                        "㎡",
                };
                final ActionSheetDialog actionSheet = new ActionSheetDialog(context, sheetItems, null);

                actionSheet.setCancelable(false).show();
                actionSheet.setOnItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 stores 1 for 亩 and position 1 stores 0 for ㎡, the same coding
                        // fillDetail reads.
                        if (position == 0) {
                            coverAreaLayout.getUnitView().setText("亩");
                            //1代表亩
                            supportingInfo.setLandAreaUnit(1);
                        } else if (position == 1) {
                            coverAreaLayout.getUnitView().setText("㎡");
                            supportingInfo.setLandAreaUnit(0);
                        }
                        actionSheet.dismiss();
                    }
                });
            }
        });
        //各种面积输入的联动
        for (CommonMultiSelectMoreLayout.InputItem inputItem : areaInputs) {
            //加listener
            inputItem.getInput().getInputView().addTextChangedListener(new SimpleTextWatcher() {
                @Override
                protected void onTextChanged(Editable s) {
                    //多选   只要不是空地值就相加   总面积就相加
                    double allArea = 0;
                    for (CommonMultiSelectMoreLayout.InputItem areaInput : areaInputs) {
                        if (!TextUtils.isEmpty(areaInput.getInput().getInputText())
                                && !(areaInput.getValue()==3)
                                ) {
                            allArea += Double.valueOf(areaInput.getInput().getInputText());
                        }
                    }
                    allAreaLayout.setInputText(NumberUtils.formatDecimal(String.valueOf(allArea)));
                }
            });
        }
        //选择期限
        deadlineLayout.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timestamp is saved only if it formats to non-empty text, so the stored date
                // and the displayed text change together.
                timeSelector = new TimeSelector(getContext(), new TimeSelector.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(long timestamp) {
                        String time = TimeUtils.formatDate(timestamp);
                        if (!TextUtils.isEmpty(time)) {
                            supportingInfo.setUseAgeDate(timestamp);
                            deadlineLayout.getSelectView().setText(time);
                        }
                    }
                }, TimeSelector.STYLE.AFTER);
                //时间样式年月日
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.setLoop(true);
                timeSelector.show();
            }
        });
        //配电选择
        electricLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {

                supportingInfo.setElectricityStatus(position);
            }
        });

        //消防选择
        fireProtectionLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                supportingInfo.setFireStatus(position);
            }
        });

        //电梯选择
        elevatorLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {

                supportingInfo.setElevatorStatus(position);
            }
        });

        //多选--选择空地就允许不显示总面积 , 选择其他包裹面积那么总面积就显示  综合控制
        //如果一个选项都没有选中那么设置总面积为空不显示
        propertyAreaLayout.getMultiRadioView().addMultiSelectListener(new MultiRadioLayout.OnMultiSelectListener() {
            @Override
            public void onMultiSelect(Set<MultiRadioItem> multiRadioItemSet) {
                if (multiRadioItemSet != null && multiRadioItemSet.size() > 0) {
                    if (multiRadioItemSet.size() == 1) {
                        //循环遍历set集合获得里面唯一的一个选项，然后判断如果是空地就隐藏 绑定data里面的index 而不是 radio中的 index
                        for (MultiRadioItem multiRadioItem : multiRadioItemSet) {
                            if (multiRadioItem.getValue() == 3) {
                                allAreaParent.setVisibility(View.GONE);
                            } else {
                                allAreaParent.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        allAreaParent.setVisibility(View.VISIBLE);
                    }
                } else {
                    allAreaParent.setVisibility(View.GONE);
                }
            }
        });

        //下一步
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps so the next step isn't opened twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Land area is required and must parse above zero; for example, "0" is rejected
                // with 请正确完善占地面积.
                if (TextUtils.isEmpty(coverAreaLayout.getInputText())) {
                    ToastUtils.showShort("请输入占地面积");
                    return;
                } else {
                    if (Double.valueOf(coverAreaLayout.getInputText()) <= 0) {
                        ToastUtils.showShort("请正确完善占地面积");
                        return;
                    }
                }
                supportingInfo.setHouseArea(coverAreaLayout.getInputText());//单位可变
                //首先判断是不是全部没有选择
                if (propertyAreaLayout.getMultiRadioView().hasSelected()) {
                    //有选择 要遍历判断输入的面积不能是空的
                    for (CommonMultiSelectMoreLayout.InputItem areaInput : areaInputs) {
                        if (areaInput.getInput().getVisibility() == View.VISIBLE && TextUtils.isEmpty(areaInput.getInput().getInputText())) {
                            // The empty input's own hint text is used as the toast message.
                            ToastUtils.showShort(areaInput.getInput().getInputView().getHint().toString());
                            return;
                        }
                        if (!TextUtils.isEmpty(areaInput.getInput().getInputText()) && Double.valueOf(areaInput.getInput().getInputText()) <= 0) {
                            ToastUtils.showShort("请正确完善" + areaInput.getName());
                            return;
                        }
                    }
                    //保存输出值
                    if (!TextUtils.isEmpty(areaInputs.get(0).getInput().getInputText())) {//厂
                        supportingInfo.setFactoryArea(areaInputs.get(0).getInput().getInputText());
                        supportingInfo.setFactoryAreaStatus(1);
                    } else {
                        supportingInfo.setFactoryArea(null);
                        supportingInfo.setFactoryAreaStatus(0);
                    }
                    if (!TextUtils.isEmpty(areaInputs.get(1).getInput().getInputText())) {//宿
                        supportingInfo.setDormArea(areaInputs.get(1).getInput().getInputText());
                        supportingInfo.setDormStatus(1);
                    } else {
                        supportingInfo.setDormArea(null);
                        supportingInfo.setDormStatus(0);
                    }
                    if (!TextUtils.isEmpty(areaInputs.get(2).getInput().getInputText())) {//建
                        supportingInfo.setBuildArea(areaInputs.get(2).getInput().getInputText());
                        supportingInfo.setBuildAreaStatus(1);
                    } else {
                        supportingInfo.setBuildArea(null);
                        supportingInfo.setBuildAreaStatus(0);
                    }
                    if (!TextUtils.isEmpty(areaInputs.get(3).getInput().getInputText())) {//空
                        supportingInfo.setSpaceArea(areaInputs.get(3).getInput().getInputText());
                        supportingInfo.setSpaceAreaStatus(1);
                    } else {
                        supportingInfo.setSpaceArea(null);
                        supportingInfo.setSpaceAreaStatus(0);
                    }
                    if (!TextUtils.isEmpty(areaInputs.get(4).getInput().getInputText())) {//其
                        supportingInfo.setOtherArea(areaInputs.get(4).getInput().getInputText());
                        supportingInfo.setOtherAreaStatus(1);
                    } else {
                        supportingInfo.setOtherArea(null);
                        supportingInfo.setOtherAreaStatus(0);
                    }

                } else {
                    // With no option selected, all five kinds are cleared so values loaded in edit
                    // mode aren't sent again.
                    supportingInfo.setFactoryArea(null);
                    supportingInfo.setFactoryAreaStatus(0);
                    supportingInfo.setDormArea(null);
                    supportingInfo.setDormStatus(0);
                    supportingInfo.setBuildArea(null);
                    supportingInfo.setBuildAreaStatus(0);
                    supportingInfo.setSpaceArea(null);
                    supportingInfo.setSpaceAreaStatus(0);
                    supportingInfo.setOtherArea(null);
                    supportingInfo.setOtherAreaStatus(0);
                }

                //配电
                supportingInfo.setElectricity(null);
                if (!electricLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择配电");
                    return;
                }
                // When index 1 is selected, the electricity text is required.
                if (electricLayout.getMultiRadioView().getSelectIndex() == 1 && TextUtils.isEmpty(electricLayout.getInputText())) {
                    ToastUtils.showShort("请输入配电参数");
                    return;
                }
                supportingInfo.setElectricity(electricLayout.getInputText());
                //消防
                if (!fireProtectionLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择消防");
                    return;
                }
                //电梯
                supportingInfo.setElevator(null);//部
                supportingInfo.setElevatorWeight(null);//吨
                if (!elevatorLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择电梯");
                    return;
                }
                // When index 1 is selected, at least one of weight or count must be filled; either
                // alone is enough.
                if (elevatorLayout.getMultiRadioView().getSelectIndex() == 1
                        && TextUtils.isEmpty(elevatorLayout.getInputText())
                        && TextUtils.isEmpty(elevatorLayout.getSecondInputText())) {
                    ToastUtils.showShort("请输入电梯参数");
                    return;
                }

                //部的具体数字
                if (!TextUtils.isEmpty(elevatorLayout.getSecondInputText())) {
                    if (Double.valueOf(elevatorLayout.getSecondInputText()) <= 0) {
                        ToastUtils.showShort("请正确完善电梯部数");
                        return;
                    }
                    supportingInfo.setElevator(Integer.valueOf(elevatorLayout.getSecondInputText()));
                }

                //电梯吨的具体数字
                if (!TextUtils.isEmpty(elevatorLayout.getInputText())) {
                    if (Double.valueOf(elevatorLayout.getInputText()) <= 0) {
                        ToastUtils.showShort("请正确完善电梯吨数");
                        return;
                    }
                }
                supportingInfo.setElevatorWeight(elevatorLayout.getInputText());//吨

                //首层高
                supportingInfo.setHeadHigh(null);
                if (!TextUtils.isEmpty(headHeightLayout.getInputText())) {
                    if (Double.valueOf(headHeightLayout.getInputText()) <= 0) {
                        ToastUtils.showShort("请正确完善首层高");
                        return;
                    }
                }
                supportingInfo.setHeadHigh(headHeightLayout.getInputText());
                // Always set to 2 on this step, regardless of input.
                supportingInfo.setLandPriceUnit(2);

                // Attaches the filled info to the shared request and logs it as JSON.
                propertySaveRequest.setHouseSupportingInfo(supportingInfo);
                Logger.log(new Gson().toJson(supportingInfo));
                if (propertyDetail == null) {
                    eventAgent.onEvent(context, "add_property_support_to_trust");
                }
                // Forwards the request, the detail (null in add mode) and the incoming
                // modify_status unchanged to the trust-info step.
                Bundle bundle = new Bundle();
                bundle.putSerializable("property_param", propertySaveRequest);
                bundle.putSerializable("property_detail", propertyDetail);
                bundle.putSerializable("modify_status", getArguments().getSerializable("modify_status"));

                startFragment(PropertySaleTrustInfoFragment.class, bundle);
            }
        });
    }

    /**
     * After the base class handles the event, a FinishEvent closes the host activity.
     */
    @Override
    public void onEventMainThread(Object object) {
        super.onEventMainThread(object);
        if (object instanceof FinishEvent) {
            getActivity().finish();
        }
    }
}
