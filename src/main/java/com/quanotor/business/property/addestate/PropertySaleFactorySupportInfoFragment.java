/*
 * Collects the supporting-facility details of a factory listed for sale as one step of an
 * add-or-edit property flow: land area and its unit, area broken down by type, power distribution,
 * fire protection, elevators, ground-floor height and a use deadline. initData reads the shared
 * save request and an optional existing listing from the arguments and configures every field.
 * refreshData then back-fills that listing when editing. Most values stay in the views until Next,
 * which validates them in a fixed order, copies them into supportingInfo, attaches it to the
 * request and opens the trust-info step. Back compares the fields against a snapshot and asks
 * before discarding edits.
 */
package com.quanotor.business.property.addestate;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanotor.res.R;
import com.quanotor.module_base.utils.DateUtils;
import com.quanotor.module_base.utils.PriceFormatter;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.HouseSupportingInfo;
import com.quanotor.partner.common_lib.ReqPropertySave;
import com.quanotor.partner.common_lib.ResPropertyDetail;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.MessageDialog;
import com.quanotor.partner.dialog.ItemSelectDialog.DialogButtonListener;
import com.quanotor.partner.dialog.ItemSelectDialog.ItemClickListener;
import com.quanotor.partner.event.CloseEvent;
import com.quanotor.partner.listener.DecimalInputWatcher;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.widget.common.CommonInputLayout;
import com.quanotor.partner.widget.common.CommonMultiSelectLayout;
import com.quanotor.partner.widget.common.CommonMultiSelectMoreLayout;
import com.quanotor.partner.widget.common.CommonSelectLayout;
import com.quanotor.partner.widget.flexbox.MultiRadioLayout;
import com.quanotor.partner.widget.flexbox.RadioItem;
import com.quanotor.partner.widget.timeselector.TimeSelector;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 添加物业/编辑物业 厂房出售 --- 配套设施
 */
public class PropertySaleFactorySupportInfoFragment extends BaseFragment {

    private CommonInputLayout coverAreaInput; //占地面积
    private CommonMultiSelectMoreLayout propertyAreaLayout; //面积性质
    private View allAreaParent;
    private CommonInputLayout allAreaInput; // 总面积
    private CommonMultiSelectLayout electricityLayout; //是否有配电
    private CommonMultiSelectLayout fireProtectionLayout; //是否有消防
    private CommonMultiSelectLayout elevatorLayout; //是否有电梯
    private CommonInputLayout headHeightInput; //首层高
    private CommonSelectLayout deadlineLayout; //使用年限截止日期
    private TextView nextText;

    /**
     * Accumulates the values sent with the request. Radio listeners, the unit dialog and the date
     * picker write into it as the user acts, and Next fills the rest.
     */
    private HouseSupportingInfo supportingInfo;

    /**
     * Shared save request passed in under "property_param". Next attaches supportingInfo to it,
     * and back clears its supporting info before finishing.
     */
    private ReqPropertySave propertySaveRequest;
    /**
     * Existing listing passed in under "property_detail". Null means a new listing, which switches
     * the title, skips back-fill and enables the analytics events below.
     */
    private ResPropertyDetail propertyDetail;

    /**
     * Inputs of the area-type layout. fillEditData and Next address them by position 0 to 4 as
     * factory, dorm, build, space and other area, so the layout must offer at least five options
     * in that order.
     */
    private List<CommonMultiSelectMoreLayout.InputItem> propertyAreaItems;
    /**
     * Replaced by a new picker on every click of the deadline field.
     */
    private TimeSelector timeSelector;

    private String[] requiredHints; // 控件的初始内容，返回时用来判断是否有改动
    private View[] requiredViews; // 返回时需要比较内容的控件


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_sale_factory_support_info;
    }

    @Override
    protected void initViews() {
        // Logged on every view setup, for both add and edit.
        analytics.onEvent(context, "Access_AddProperty_SupportingInfo");
        coverAreaInput = (CommonInputLayout) findView(R.id.cmsl_cover_area);
        propertyAreaLayout = (CommonMultiSelectMoreLayout) findView(R.id.cmsml_property_area);
        allAreaParent = findView(R.id.mAllAreaParent);
        allAreaInput = (CommonInputLayout) findView(R.id.cil_all_area);
        electricityLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_elect_distribute);
        fireProtectionLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_fire_protection);
        elevatorLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_elevator);
        headHeightInput = (CommonInputLayout) findView(R.id.cil_head_high);
        deadlineLayout = (CommonSelectLayout) findView(R.id.csl_deadline);
        nextText = (TextView) findView(R.id.tv_next);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both arguments are read without checks. getArguments() must be non-null and
        // "property_param" must hold a ReqPropertySave, because later handlers call it directly.
        propertySaveRequest = (ReqPropertySave) getArguments().getSerializable("property_param");
        propertyDetail = (ResPropertyDetail) getArguments().getSerializable("property_detail");

        coverAreaInput.setInputTextHint("请输入占地面积");
        // Square metres is the default unit label; fillEditData or the unit dialog may switch it
        // to 亩.
        coverAreaInput.setUnit("㎡");
        coverAreaInput.setUnitRightArrow();
        coverAreaInput.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Decimal watcher with the limits 6 and 2; the same watcher class guards each area input
        // below, and the head height with 3 and 2.
        coverAreaInput.getInputView().addTextChangedListener(new DecimalInputWatcher(coverAreaInput.getInputView(), 6, 2));
        // Multi-select with cancel allowed means any subset of area types can be chosen, including
        // none, which Next treats as all areas absent.
        propertyAreaLayout.setMultiSelect(true);
        propertyAreaLayout.setCancelAble(true);
        propertyAreaLayout.setDatas(EstateOptionsProvider.getPropertyAreaOptions());

        // Kept as a field because the sum watcher, fillEditData and Next all reach the area inputs
        // through this list.
        propertyAreaItems = propertyAreaLayout.getInputs();
        for (CommonMultiSelectMoreLayout.InputItem propertyArea : propertyAreaItems) {
            propertyArea.getInputLayout().getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            propertyArea.getInputLayout().getInputView().addTextChangedListener(new DecimalInputWatcher(propertyArea.getInputLayout().getInputView(), 6, 2));
        }

        allAreaInput.setDoubleInput();
        allAreaInput.setInputFlag("共");
        // Read-only total: the field is not focusable, so after this initial 0 its text comes from
        // the sum watcher in bindListeners.
        allAreaInput.setInputText("0");
        allAreaInput.setUnit("㎡");
        allAreaInput.getInputView().setFocusable(false);

        electricityLayout.setDatas(EstateOptionsProvider.getElectricityOptions());
        // Typing is needed only with the option labelled "有". Next requires text for select index
        // 1, and the filter below caps it at 10 characters.
        electricityLayout.setNeedInputText("有");
        electricityLayout.setInputTitle("有配电");
        electricityLayout.setInputTextHint("请输入配电");
        electricityLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        fireProtectionLayout.setDatas(EstateOptionsProvider.getFireProtectionOptions());

        elevatorLayout.setDatas(EstateOptionsProvider.getElevatorOptions());
        // Two inputs: tonnage in the first field and a count in the second. Each is digits-only
        // and capped at 3 characters, so a count parsed with Integer.valueOf stays within 999.
        elevatorLayout.setNeedInputText("有");
        elevatorLayout.setInputTitle("有电梯");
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

        headHeightInput.setInputTextHint("请输入首层高");
        headHeightInput.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        headHeightInput.getInputView().addTextChangedListener(new DecimalInputWatcher(headHeightInput.getInputView(), 3, 2));
        headHeightInput.setUnit("m");

        deadlineLayout.setSelectTextHint("请选择截止时间");

        // Created empty here and reused across Next presses, so values set by listeners persist
        // until they are overwritten.
        supportingInfo = new HouseSupportingInfo();

        if (propertyDetail == null) {
            setTitle("添加盘源");
        } else {
            setTitle("编辑盘源");
        }

        // Views compared on back, listed in a fixed order so they line up position by position
        // with requiredHints. get(0) to get(4) need at least five area inputs.
        requiredViews = new View[]{
                coverAreaInput.getInputView(),
                propertyAreaLayout.getMultiRadioView(),
                propertyAreaLayout.getInputs().get(0).getInputLayout().getInputView(),
                propertyAreaLayout.getInputs().get(1).getInputLayout().getInputView(),
                propertyAreaLayout.getInputs().get(2).getInputLayout().getInputView(),
                propertyAreaLayout.getInputs().get(3).getInputLayout().getInputView(),
                propertyAreaLayout.getInputs().get(4).getInputLayout().getInputView(),
                electricityLayout.getMultiRadioView(),
                electricityLayout.getInputView(),
                fireProtectionLayout.getMultiRadioView(),
                elevatorLayout.getMultiRadioView(),
                elevatorLayout.getInputView(),
                elevatorLayout.getSecondInputView(),
                headHeightInput.getInputView(),
                deadlineLayout.getSelectView()
        };

        // Baseline for the back-button comparison when adding a listing.
        requiredHints = EstateOptionsProvider.getRequiredHints(requiredViews);

    }

    @Override
    protected void refreshData() {
        // Only the edit case has anything to load; a new listing keeps the baseline taken in
        // initData.
        if (propertyDetail != null) {
            fillEditData();
            // 回填数据后重新记录控件的初始内容
            requiredHints = EstateOptionsProvider.getRequiredHints(requiredViews);
        }
    }

    /**
     * Assumes propertyDetail and its getHouseSupportingInfo() are non-null. Besides filling the
     * views, it copies the id, land-area unit and use-age date into supportingInfo. Next never
     * reads those three back from the views, so without these copies an edit would send them as
     * null.
     */
    private void fillEditData() {
        HouseSupportingInfo houseSupportingInfo = propertyDetail.getHouseSupportingInfo();
        supportingInfo.setId(houseSupportingInfo.getId());
        coverAreaInput.setInputText(houseSupportingInfo.getHouseArea());
        // Code 1 shows 亩 and any other non-null code shows ㎡, which mirrors the dialog storing 1
        // for 亩 and 0 for ㎡. A null code keeps the default ㎡ label.
        if (houseSupportingInfo.getLandAreaUnit() != null) {
            coverAreaInput.setUnit(houseSupportingInfo.getLandAreaUnit() == 1 ? "亩" : "㎡");
        }
        supportingInfo.setLandAreaUnit(houseSupportingInfo.getLandAreaUnit());

        // A stored status of 1 selects area type i and fills input i. This matches Next, which
        // writes status 1 exactly when input i has text. Example: factory and dorm statuses of 1
        // with areas 800 and 200 select the first two types and fill those two inputs.
        if (houseSupportingInfo.getFactoryAreaStatus() != null && houseSupportingInfo.getFactoryAreaStatus() == 1) {
            propertyAreaLayout.getMultiRadioView().setSelectIndex(0);
            propertyAreaItems.get(0).getInputLayout().setInputText(houseSupportingInfo.getFactoryArea());
        }
        if (houseSupportingInfo.getDormStatus() != null && houseSupportingInfo.getDormStatus() == 1) {
            propertyAreaLayout.getMultiRadioView().setSelectIndex(1);
            propertyAreaItems.get(1).getInputLayout().setInputText(houseSupportingInfo.getDormArea());
        }
        if (houseSupportingInfo.getBuildAreaStatus() != null && houseSupportingInfo.getBuildAreaStatus() == 1) {
            propertyAreaLayout.getMultiRadioView().setSelectIndex(2);
            propertyAreaItems.get(2).getInputLayout().setInputText(houseSupportingInfo.getBuildArea());
        }
        if (houseSupportingInfo.getSpaceAreaStatus() != null && houseSupportingInfo.getSpaceAreaStatus() == 1) {
            propertyAreaLayout.getMultiRadioView().setSelectIndex(3);
            propertyAreaItems.get(3).getInputLayout().setInputText(houseSupportingInfo.getSpaceArea());
        }
        if (houseSupportingInfo.getOtherAreaStatus() != null && houseSupportingInfo.getOtherAreaStatus() == 1) {
            propertyAreaLayout.getMultiRadioView().setSelectIndex(4);
            propertyAreaItems.get(4).getInputLayout().setInputText(houseSupportingInfo.getOtherArea());
        }
        // Status values are used directly as select indexes because the radio listeners store the
        // selected position as the status. Status 1 is the option whose text input is filled.
        electricityLayout.getMultiRadioView().setSelectIndex(houseSupportingInfo.getElectricityStatus());
        if (houseSupportingInfo.getElectricityStatus() != null && houseSupportingInfo.getElectricityStatus() == 1) {
            electricityLayout.setInputText(houseSupportingInfo.getElectricity());
        }
        fireProtectionLayout.getMultiRadioView().setSelectIndex(houseSupportingInfo.getFireStatus());
        elevatorLayout.getMultiRadioView().setSelectIndex(houseSupportingInfo.getElevatorStatus());
        // Count and weight are restored separately, each only when present, since Next accepts
        // either one alone.
        if (houseSupportingInfo.getElevatorStatus() != null && houseSupportingInfo.getElevatorStatus() == 1) {
            if (houseSupportingInfo.getElevator() != null) {
                elevatorLayout.setSecondInputText(String.valueOf(houseSupportingInfo.getElevator()));
            }
            if (!TextUtils.isEmpty(houseSupportingInfo.getElevatorWeight())) {
                elevatorLayout.setInputText(houseSupportingInfo.getElevatorWeight());
            }
        }

        headHeightInput.setInputText(houseSupportingInfo.getHeadHigh());

        supportingInfo.setUseAgeDate(houseSupportingInfo.getUseAgeDate());
        // The raw timestamp is kept on supportingInfo; the view shows only its formatted text.
        if (houseSupportingInfo.getUseAgeDate() != null) {
            deadlineLayout.getSelectView().setText(DateUtils.formatDate(houseSupportingInfo.getUseAgeDate()));
        }
    }

    @Override
    protected void bindListeners() {
        // Back first checks requiredViews against requiredHints. When
        // EstateOptionsProvider.validateFields returns false, a dialog asks before leaving;
        // otherwise the step is left at once.
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shared by both branches. It carries showDialog 1 when the dialog was confirmed
                // and 0 when no dialog was needed.
                final HashMap<String, String> map = new HashMap<>();
                if (!EstateOptionsProvider.validateFields(requiredHints, requiredViews)) {
                    final MessageDialog dialog = new MessageDialog(getActivity());
                    dialog.content("\n返回后填写数据将无法\n恢复，是否继续？")
                            .style(1).titleVisible(false).widthScale(0.8f).contentTextSize(15)
                            .buttonTexts(new String[]{"取消", "确定"})
                            .buttonTextSizes(new float[]{15})
                            .buttonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                    dialog.show();
                    dialog.setOnButtonClickListeners(new DialogButtonListener[]{new DialogButtonListener() {
                        @Override
                        public void onButtonClick() {
                            // Cancel only closes the dialog and leaves the form and the request as
                            // they are.
                            dialog.dismiss();
                        }
                    }, new DialogButtonListener() {
                        @Override
                        public void onButtonClick() {
                            // Analytics fire only for a new listing.
                            if (propertyDetail == null) {
                                map.put("showDialog", "1");
                                analytics.onEvent(context, "property_sale_factory_support_info_back", map);
                            }
                            // Both ways of leaving clear the request's supporting info before
                            // finishing the host activity, so nothing from this step stays on the
                            // request.
                            propertySaveRequest.setHouseSupportingInfo(null);
                            getActivity().finish();
                            dialog.dismiss();
                        }
                    }});
                } else {
                    if (propertyDetail == null) {
                        map.put("showDialog", "0");
                        analytics.onEvent(context, "property_sale_factory_support_info_back", map);
                    }
                    propertySaveRequest.setHouseSupportingInfo(null);
                    getActivity().finish();
                }
            }
        });

        // Tapping the unit label opens a two-item sheet. Position 0 sets 亩 with unit code 1, and
        // position 1 sets ㎡ with code 0. The code is stored at once, not on Next.
        coverAreaInput.getUnitView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String list[] = new String[]{"亩", "㎡"};
                final ActionSheetDialog dialog = new ActionSheetDialog(context, list, null);
                dialog.showTitle(false).show();
                dialog.setOnItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            coverAreaInput.getUnitView().setText("亩");
                            supportingInfo.setLandAreaUnit(1);
                        } else if (position == 1) {
                            coverAreaInput.getUnitView().setText("㎡");
                            supportingInfo.setLandAreaUnit(0);
                        }
                        dialog.dismiss();
                    }
                });
            }
        });

        // Each area input gets a watcher that recomputes the whole total instead of adjusting by
        // the changed value, so editing or clearing any field keeps the sum consistent.
        for (final CommonMultiSelectMoreLayout.InputItem propertyArea : propertyAreaItems) {
            propertyArea.getInputLayout().getInputView().addTextChangedListener(new SimpleTextWatcher() {
                @Override
                protected void onAfterTextChanged(Editable s) {
                    double total = 0;
                    for (CommonMultiSelectMoreLayout.InputItem inputItem : propertyAreaItems) {
                        // Empty inputs are skipped, and so is any item whose getCount() is 3.
                        // Example: inputs 800, 200.5, an empty one and a count-3 item holding 50
                        // give 1000.5.
                        if (!TextUtils.isEmpty(inputItem.getInputLayout().getInputText()) && inputItem.getCount() != 3) {
                            total = total + Double.valueOf(inputItem.getInputLayout().getInputText());
                        }
                    }
                    // The double is turned into a string and passed through PriceFormatter before
                    // it is shown.
                    allAreaInput.setInputText(PriceFormatter.format(String.valueOf(total)));
                }
            });
        }

        deadlineLayout.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built per click, with the AFTER style, year-month-day mode and
                // looping wheels.
                timeSelector = new TimeSelector(getContext(), new TimeSelector.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelected(long timestamp) {
                        String dateString = DateUtils.formatDate(timestamp);
                        // A selection is accepted only if DateUtils formats it to non-empty text;
                        // otherwise the stored date and the label keep their previous values.
                        if (!TextUtils.isEmpty(dateString)) {
                            supportingInfo.setUseAgeDate(timestamp);
                            deadlineLayout.getSelectView().setText(dateString);
                        }
                    }
                }, TimeSelector.STYLE.AFTER);
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.setLoop(true);
                timeSelector.show();
            }
        });
        // The selected position itself becomes the status code, which fillEditData later uses as
        // the select index.
        electricityLayout.getMultiRadioView().setOnSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {
                supportingInfo.setElectricityStatus(position);
            }
        });
        fireProtectionLayout.getMultiRadioView().setOnSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {
                supportingInfo.setFireStatus(position);
            }
        });
        elevatorLayout.getMultiRadioView().setOnSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {
                supportingInfo.setElevatorStatus(position);
            }
        });

        // Controls the total-area row. It is hidden when nothing is selected or when the only
        // selection is index 3, and shown for any other single choice or for two or more. Example:
        // {3} hides it, while {0} or {1, 3} show it.
        propertyAreaLayout.getMultiRadioView().setOnMultiSelectListener(new MultiRadioLayout.OnMultiSelectListener() {
            @Override
            public void onMultiSelect(Set<RadioItem> indexSet) {
                if (indexSet != null && indexSet.size() > 0) {
                    if (indexSet.size() == 1) {
                        for (RadioItem item : indexSet) {
                            if (item.getIndex() == 3) {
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

        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that ClickUtils reports as too fast does nothing. Otherwise checks run
                // in a fixed order, and each failure shows one toast and returns, so only the
                // first problem is reported and nothing is attached to the request.
                if (!ClickUtils.isFastClick()) {
                    // 占地面积
                    if (TextUtils.isEmpty(coverAreaInput.getInputText())) {
                        ToastUtils.show(context, "请输入占地面积");
                        return;
                    } else if (Double.valueOf(coverAreaInput.getInputText()) <= 0) {
                        ToastUtils.show(context, "请正确完善占地面积");
                        return;
                    }
                    // Land area must be non-empty and above zero. The raw text is stored, and its
                    // unit travels separately as the land-area unit code.
                    supportingInfo.setHouseArea(coverAreaInput.getInputText());

                    if (!propertyAreaLayout.getMultiRadioView().hasSelection()) { // 未选择面积性质，都设0
                        // Clearing all five pairs overwrites any values left on supportingInfo by
                        // an earlier press.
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
                    } else {
                        for (CommonMultiSelectMoreLayout.InputItem propertyArea : propertyAreaItems) { // 选择了面积性质，则对输入框进行判空和是否大于0
                            // A visible empty input fails with its own hint as the message, and a
                            // filled input must be above zero. Hidden inputs may stay empty, but
                            // any text they hold is still checked and saved.
                            if (propertyArea.getInputLayout().getVisibility() == View.VISIBLE
                                    && TextUtils.isEmpty(propertyArea.getInputLayout().getInputText())) {
                                ToastUtils.show(context, propertyArea.getInputLayout().getInputView().getHint().toString());
                                return;
                            }
                            if (!TextUtils.isEmpty(propertyArea.getInputLayout().getInputText())) {
                                if (Double.valueOf(propertyArea.getInputLayout().getInputText()) <= 0) {
                                    ToastUtils.show(context, "请正确完善" + propertyArea.getName());
                                    return;
                                }
                            }
                        }

                        // Status follows the text, not the selection: a type whose input is empty
                        // is saved as null with status 0.
                        if (!TextUtils.isEmpty(propertyAreaItems.get(0).getInputLayout().getInputText())) {
                            supportingInfo.setFactoryArea(propertyAreaItems.get(0).getInputLayout().getInputText());
                            supportingInfo.setFactoryAreaStatus(1);
                        } else {
                            supportingInfo.setFactoryArea(null);
                            supportingInfo.setFactoryAreaStatus(0);
                        }
                        if (!TextUtils.isEmpty(propertyAreaItems.get(1).getInputLayout().getInputText())) {
                            supportingInfo.setDormArea(propertyAreaItems.get(1).getInputLayout().getInputText());
                            supportingInfo.setDormStatus(1);
                        } else {
                            supportingInfo.setDormArea(null);
                            supportingInfo.setDormStatus(0);
                        }
                        if (!TextUtils.isEmpty(propertyAreaItems.get(2).getInputLayout().getInputText())) {
                            supportingInfo.setBuildArea(propertyAreaItems.get(2).getInputLayout().getInputText());
                            supportingInfo.setBuildAreaStatus(1);
                        } else {
                            supportingInfo.setBuildArea(null);
                            supportingInfo.setBuildAreaStatus(0);
                        }
                        if (!TextUtils.isEmpty(propertyAreaItems.get(3).getInputLayout().getInputText())) {
                            supportingInfo.setSpaceArea(propertyAreaItems.get(3).getInputLayout().getInputText());
                            supportingInfo.setSpaceAreaStatus(1);
                        } else {
                            supportingInfo.setSpaceArea(null);
                            supportingInfo.setSpaceAreaStatus(0);
                        }
                        if (!TextUtils.isEmpty(propertyAreaItems.get(4).getInputLayout().getInputText())) {
                            supportingInfo.setOtherArea(propertyAreaItems.get(4).getInputLayout().getInputText());
                            supportingInfo.setOtherAreaStatus(1);
                        } else {
                            supportingInfo.setOtherArea(null);
                            supportingInfo.setOtherAreaStatus(0);
                        }
                    }

                    // Cleared before validation, so an early return leaves this field null on
                    // supportingInfo rather than a value from an earlier press.
                    supportingInfo.setElectricity(null);
                    // Index 1 requires text. For any other choice the field's text is still copied
                    // below, whether empty or not.
                    if (!electricityLayout.getMultiRadioView().hasSelection()) {
                        ToastUtils.show(context, "请选择配电");
                        return;
                    } else if (electricityLayout.getMultiRadioView().getSelectIndex() == 1 && TextUtils.isEmpty(electricityLayout.getInputText())) {
                        ToastUtils.show(context, "请输入配电参数");
                        return;
                    }
                    supportingInfo.setElectricity(electricityLayout.getInputText());

                    // Fire protection needs only a choice; its status was already stored by the
                    // select listener.
                    if (!fireProtectionLayout.getMultiRadioView().hasSelection()) {
                        ToastUtils.show(context, "请选择消防");
                        return;
                    }

                    // Both elevator values are cleared first for the same early-return reason.
                    // With index 1, at least one of tonnage or count is required, and either one
                    // given must be above zero.
                    supportingInfo.setElevator(null);
                    supportingInfo.setElevatorWeight(null);
                    if (!elevatorLayout.getMultiRadioView().hasSelection()) {
                        ToastUtils.show(context, "请选择电梯");
                        return;
                    } else if (elevatorLayout.getMultiRadioView().getSelectIndex() == 1
                            && TextUtils.isEmpty(elevatorLayout.getInputText())
                            && TextUtils.isEmpty(elevatorLayout.getSecondInputText())) {
                        ToastUtils.show(context, "请输入电梯参数");
                        return;
                    } else {
                        if (!TextUtils.isEmpty(elevatorLayout.getSecondInputText())) {
                            if (Double.valueOf(elevatorLayout.getSecondInputText()) <= 0) {
                                ToastUtils.show(context, "请正确完善电梯部数");
                                return;
                            }
                            // The count is parsed as an integer; the 3-character, digits-only
                            // input keeps it within 999.
                            supportingInfo.setElevator(Integer.valueOf(elevatorLayout.getSecondInputText()));
                        }

                        if (!TextUtils.isEmpty(elevatorLayout.getInputText()) && Double.valueOf(elevatorLayout.getInputText()) <= 0) {
                            ToastUtils.show(context, "请正确完善电梯吨数");
                            return;
                        } else {
                            // Tonnage is kept as text; when the field is empty, its empty text is
                            // stored.
                            supportingInfo.setElevatorWeight(elevatorLayout.getInputText());
                        }
                    }

                    supportingInfo.setHeadHigh(null);
                    // Head height is optional; only a non-empty value must be above zero.
                    if (!TextUtils.isEmpty(headHeightInput.getInputText()) && Double.valueOf(headHeightInput.getInputText()) <= 0) {
                        ToastUtils.show(context, "请正确完善首层高");
                        return;
                    } else {
                        supportingInfo.setHeadHigh(headHeightInput.getInputText());
                    }

                    // The constant 2 is set on every successful pass, independent of any input
                    // here.
                    supportingInfo.setLandPriceUnit(2);

                    propertySaveRequest.setHouseSupportingInfo(supportingInfo);
                    // Serializes the assembled info to JSON with Gson and hands the string to e.c.
                    com.orhanobut.logger.e.c(new Gson().toJson(supportingInfo));

                    if (propertyDetail == null) {
                        analytics.onEvent(context, "add_property_support_to_trust");
                    }

                    // The next step receives the same request and detail, plus modify_status
                    // forwarded unchanged from this fragment's arguments.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("property_param", propertySaveRequest);
                    bundle.putSerializable("property_detail", propertyDetail);
                    bundle.putSerializable("modify_status", getArguments().getSerializable("modify_status"));
                    startFragment(PropertySaleTrustInfoFragment.class, bundle);
                }
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);

        // A CloseEvent finishes the host activity and ends the whole flow from this step; every
        // event is passed to the base handler first.
        if (event instanceof CloseEvent) {
            getActivity().finish();
        }
    }

}
