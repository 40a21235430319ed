/*
 * Collects a land property's supporting details (area and its unit, land type, certificate,
 * nature, electricity, fire protection and remaining use years) into a HouseSupportingInfo. The
 * form is for a new property or, when a ResPropertyDetail is passed, for editing one. Each
 * selection listener writes its chosen position into houseSupportingInfo at once. The next button
 * validates the fields in screen order, attaches the info to the ReqPropertySave from the
 * arguments and opens the rent or sale trust step. The land type is picked in
 * PropertyLandTypeFragment and comes back through a LandTypeSelectEvent handled in
 * onEventMainThread, not as a fragment result.
 */
package com.quanotor.estate.addestate.other;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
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
import com.quanotor.partner.event.LandTypeSelectEvent;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.listener.DecimalInputWatcher;
import com.quanotor.partnerui.utils.FormUtils;
import com.quanotor.partnerui.commonlayout.CommonInputLayout;
import com.quanotor.partnerui.commonlayout.CommonMultiSelectLayout;
import com.quanotor.partnerui.commonlayout.CommonSelectLayout;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;
import com.quanotor.partnerui.multiradiolayout.MultiRadioLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 土地配套信息
 */
@Route(path = "/PropertyLandSupportInfoFragment/PropertyLandSupportInfoFragment")
public class PropertyLandSupportInfoFragment extends BaseFragment {

    /**
     * Request carried between the add-property steps, read from the "property_param" argument; the
     * next button attaches houseSupportingInfo to it and both back paths set it to null, so this
     * screen's data reaches the request only on a passing next.
     */
    private ReqPropertySave propertySave;
    /**
     * Non-null means edit mode: it sets the title, shows the rentable-area row for leases, locks
     * the area unit for leases and is copied into the form by fillFromDetail.
     */
    private ResPropertyDetail propertyDetail;
    private CommonInputLayout landAreaLayout;
    private CommonInputLayout rentableAreaLayout;
    private CommonSelectLayout landTypeLayout;
    private CommonMultiSelectLayout landCertificateLayout;
    private CommonMultiSelectLayout landNatureLayout;
    private CommonMultiSelectLayout electricityLayout;
    private CommonMultiSelectLayout fireProtectionLayout;
    private CommonInputLayout landUseYearLayout;
    private TextView nextButton;
    /**
     * Working copy built fresh in initData and filled by the listeners, the land-type event and
     * the next button; it is also handed to the land-type screen so the current choice can be
     * preselected.
     */
    private HouseSupportingInfo houseSupportingInfo;
    /**
     * Views whose values FormUtils compares on back; the area unit view is included, so changing
     * only the unit also counts.
     */
    private View[] inputViews;
    /**
     * Result of FormUtils.collectValues over inputViews, taken after setup and again after the
     * edit-mode fill; back passes it with the same views to FormUtils.isUnchanged.
     */
    private String[] validationMessages;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_land_support_info;
    }

    @Override
    protected void initViews() {
        analytics.onEvent(context,"Access_AddProperty_SupportingInfo");
        landAreaLayout = (CommonInputLayout) findView(R.id.cil_land_area);
        rentableAreaLayout = (CommonInputLayout) findView(R.id.cil_able_rent_area);
        landTypeLayout = (CommonSelectLayout) findView(R.id.cil_land_type);
        landCertificateLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_land_certificate);
        landNatureLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_land_nature);
        electricityLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_elect_distribute);
        fireProtectionLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_fire_protection);
        landUseYearLayout = (CommonInputLayout) findView(R.id.cil_land_use_year);
        nextButton = (TextView) findView(R.id.tv_next);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        // propertySave is later dereferenced without a null check, both in the new-property branch
        // below and in the unit and next listeners, so callers must supply "property_param".
        propertySave = (ReqPropertySave) getArguments().getSerializable("property_param");
        propertyDetail = (ResPropertyDetail) getArguments().getSerializable("property_detail");
        landAreaLayout.setUnit("㎡");
        landAreaLayout.setUnitRightArrow();
        landAreaLayout.setInputTextHint("请输入面积");
        landAreaLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        landAreaLayout.getInputView().addTextChangedListener(new DecimalInputWatcher(landAreaLayout.getInputView(), 7, 2));
        landTypeLayout.setSelectTextHint("请选择土地类型");
        rentableAreaLayout.addTopDivider();
        // The rentable area is display only: it is filled from the detail and used as a lower
        // bound on the land area in the next check.
        rentableAreaLayout.getInputView().setFocusable(false);
        rentableAreaLayout.setUnit("㎡");
        landCertificateLayout.setDatas(AddEstateData.getLandCardTypeDatas());
        landNatureLayout.setDatas(AddEstateData.getLandPropertyDatas());
        electricityLayout.setDatas(AddEstateData.getElectricityDatas());
        // The extra text input belongs to the electricity option; both fillFromDetail and the next
        // check treat selected index 1 as the option that needs this text.
        electricityLayout.setNeedInputText("有");
        electricityLayout.setInputTitle("有配电");
        electricityLayout.setInputTextHint("请输入配电");
        electricityLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        fireProtectionLayout.setDatas(AddEstateData.getFireDatas());
        landUseYearLayout.setInputTextHint("请输入使用年限");
        landUseYearLayout.setUnit("年");
        landUseYearLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Integer-only input capped at three digits, so the use years can be 0 to 999; 0 is
        // rejected on next.
        landUseYearLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        houseSupportingInfo = new HouseSupportingInfo();
        // New property: area unit 0 matches the "㎡" label set above, and the price unit follows
        // the lease/sale type as in the unit sheet: type 0 gives 0, type 1 gives 2, and any other
        // type leaves it unset.
        if (propertyDetail == null) {
            setTitleText("录入土地");
            houseSupportingInfo.setLandAreaUnit(0);
            if (propertySave.getLeaseSaleType()==0){
                houseSupportingInfo.setLandPriceUnit(0);
            }else if (propertySave.getLeaseSaleType()==1){
                houseSupportingInfo.setLandPriceUnit(2);
            }
        } else {
            setTitleText("编辑土地");
            // Only leased properties (type 0) in edit mode show the rentable-area row; everywhere
            // else it keeps the layout's own visibility and the rentable check on next does not
            // apply.
            if (propertyDetail.getLeaseSaleType() == 0) {
                rentableAreaLayout.setVisibility(View.VISIBLE);
            }
        }

        inputViews = new View[]{
                landAreaLayout.getInputView(),
                landAreaLayout.getUnitView(),
                landTypeLayout.getSelectView(),
                landCertificateLayout.getMultiRadioView(),
                landNatureLayout.getMultiRadioView(),
                electricityLayout.getMultiRadioView(),
                electricityLayout.getInputView(),
                fireProtectionLayout.getMultiRadioView(),
                landUseYearLayout.getInputView()
        };
        validationMessages = FormUtils.collectValues(inputViews);
    }

    @Override
    protected void refreshData() {
        // Only edit mode has data to restore. The snapshot is retaken after the fill so that the
        // prefilled values alone do not trigger the discard dialog on back.
        if (propertyDetail!=null){
            fillFromDetail();
            validationMessages = FormUtils.collectValues(inputViews);
        }
    }

    /**
     * Copies the saved detail into the views and into houseSupportingInfo. Certificate, nature,
     * electricity and fire are stored as positions, so selectByIndex restores them with the same
     * index the select listeners write.
     */
    private void fillFromDetail() {
        HouseSupportingInfo detailInfo = propertyDetail.getHouseSupportingInfo();
        landAreaLayout.setInputText(detailInfo.getHouseArea());
        rentableAreaLayout.setInputText(detailInfo.getRentableArea());
        if (detailInfo.getLandAreaUnit() != null){
            // Unit 1 is shown as 亩 and any other value as ㎡; a null unit keeps the labels from
            // initData but is still copied into houseSupportingInfo on the next line.
            landAreaLayout.setUnit(detailInfo.getLandAreaUnit()==1?"亩":"㎡");
            rentableAreaLayout.setUnit(detailInfo.getLandAreaUnit()==1?"亩":"㎡");
        }
        houseSupportingInfo.setLandAreaUnit(detailInfo.getLandAreaUnit());
        houseSupportingInfo.setLandPriceUnit(detailInfo.getLandPriceUnit());
        // Same "name(detail)" label format as onEventMainThread; the next check only tests that
        // this text is not empty.
        landTypeLayout.getSelectView().setText(detailInfo.getLandTypeName() + "(" + detailInfo.getLandTypeDetailName() + ")");
        houseSupportingInfo.setId(detailInfo.getId());
        houseSupportingInfo.setLandType(detailInfo.getLandType());
        houseSupportingInfo.setLandTypeName(detailInfo.getLandTypeName());
        houseSupportingInfo.setLandTypeDetail(detailInfo.getLandTypeDetail());
        houseSupportingInfo.setLandTypeDetailName(detailInfo.getLandTypeDetailName());
        landCertificateLayout.getMultiRadioView().selectByIndex(detailInfo.getLandCardType());
        landNatureLayout.getMultiRadioView().selectByIndex(detailInfo.getLandProperty());
        electricityLayout.getMultiRadioView().selectByIndex(detailInfo.getElectricityStatus());
        // The electricity text is restored only for status 1, the option whose text the next check
        // requires.
        if (detailInfo.getElectricityStatus()!=null && detailInfo.getElectricityStatus()==1){
            electricityLayout.setInputText(detailInfo.getElectricity());
        }
        fireProtectionLayout.getMultiRadioView().selectByIndex(detailInfo.getFireStatus());
        landUseYearLayout.setInputText(detailInfo.getLandRemainYear());
    }

    @Override
    protected void bindListeners() {
        // 返回
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Map<String, String> map = new HashMap<>();
                // No change since the snapshot: the supporting info is cleared and the activity
                // closes without asking, with the "0" dialog flag sent to analytics only for a new
                // property.
                if (FormUtils.isUnchanged(validationMessages, inputViews)) {
                    if (propertyDetail == null) {
                        map.put("showDialog", "0");
                        analytics.onEvent(context,"property_land_support_info_back",map);
                    }
                    propertySave.setHouseSupportingInfo(null);
                    getActivity().finish();
                    return;
                } else {
                    final ConfirmDialog2 dialog = new ConfirmDialog2(getActivity());
                    // Shows the discard confirmation. The first button only dismisses it; the
                    // second repeats the unchanged path with the "1" dialog flag.
                    dialog.setContent("\n返回后填写数据将无法\n恢复，是否继续？").setStyle(1).setTitleShow(false).setWidthScale(0.8f).setContentTextSize(15).setButtonTexts(new String[]{"取消", "确定"}).setButtonTextSizes(new float[]{15}).setButtonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                    dialog.show();
                    dialog.setOnButtonClickListeners(new DialogAction() {
                        @Override
                        public void onButtonClick() {
                            dialog.dismiss();
                        }
                    }, new DialogAction() {
                        @Override
                        public void onButtonClick() {
                            if (propertyDetail == null) {
                                map.put("showDialog", "1");
                                analytics.onEvent(context,"property_land_support_info_back",map);
                            }
                            propertySave.setHouseSupportingInfo(null);
                            getActivity().finish();
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        // 单位
        landAreaLayout.getUnitView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 编辑出租房源时单位不可选择
                if (propertyDetail != null && propertyDetail.getLeaseSaleType() == 0){
                    return;
                }
                // Sheet position 0 is 亩 (area unit 1) and position 1 is ㎡ (area unit 0). For a
                // lease the price unit follows the area unit, for a sale it is always 2; for
                // example, a lease switched to 亩 gets area unit 1 and price unit 1.
                final String[] actionSheetButtions = {"亩", "㎡"};
                final ActionSheetDialog actionSheet = new ActionSheetDialog(context, actionSheetButtions, null);
                actionSheet.setTitleShow(false).show();
                actionSheet.setOnItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            landAreaLayout.getUnitView().setText("亩");
                            houseSupportingInfo.setLandAreaUnit(1);
                            if (propertySave.getLeaseSaleType()==0){
                                houseSupportingInfo.setLandPriceUnit(1);
                            }else if (propertySave.getLeaseSaleType()==1){
                                houseSupportingInfo.setLandPriceUnit(2);
                            }
                        } else if (position == 1) {
                            landAreaLayout.getUnitView().setText("㎡");
                            houseSupportingInfo.setLandAreaUnit(0);
                            if (propertySave.getLeaseSaleType()==0){
                                houseSupportingInfo.setLandPriceUnit(0);
                            }else if (propertySave.getLeaseSaleType()==1){
                                houseSupportingInfo.setLandPriceUnit(2);
                            }
                        }
                        actionSheet.dismiss();
                    }
                });
            }
        });
        // 土地类型
        landTypeLayout.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The current info travels to the list screen only so it can mark the current type
                // and detail; the choice returns by event.
                bundle.putSerializable("property_param_house_supporting_info", houseSupportingInfo);
                startFragment(PropertyLandTypeFragment.class, bundle);
            }
        });
        // 土地证
        landCertificateLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                // The position in the option list is stored as the certificate code; the other
                // three option groups below do the same.
                houseSupportingInfo.setLandCardType(position);
            }
        });
        // 土地属性
        landNatureLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                houseSupportingInfo.setLandProperty(position);
            }
        });
        // 配电
        electricityLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                houseSupportingInfo.setElectricityStatus(position);
            }
        });
        // 消防
        fireProtectionLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                houseSupportingInfo.setFireStatus(position);
            }
        });
        // 下一步
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a fast repeated tap so the next step is not opened twice.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }

                // 面积
                if (TextUtils.isEmpty(landAreaLayout.getInputText())) {
                    ToastUtils.showShort("请输入面积");
                    return;
                }
                // The area must be above zero and, when the rentable row is visible and filled,
                // not below the rentable area; for example, an area of 100 with a rentable area of
                // 120 is rejected. The area is stored only after both checks pass.
                if (Double.valueOf(landAreaLayout.getInputText()) <= 0) {
                    ToastUtils.showShort("请正确完善面积");
                    return;
                }
                if (rentableAreaLayout.getVisibility() == View.VISIBLE&&!TextUtils.isEmpty(rentableAreaLayout.getInputText()) && Double.valueOf(landAreaLayout.getInputText()) < Double.valueOf(rentableAreaLayout.getInputText())){
                    ToastUtils.showShort("面积不可少于可出租面积");
                    return;
                }
                houseSupportingInfo.setHouseArea(landAreaLayout.getInputText());
                // 土地类型
                if (TextUtils.isEmpty(landTypeLayout.getSelectContent())) {
                    ToastUtils.showShort("请选择土地类型");
                    return;
                }
                // 土地证
                if (!landCertificateLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择土地证");
                    return;
                }
                // 土地属性
                if (!landNatureLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择土地性质");
                    return;
                }
                // 配电
                houseSupportingInfo.setElectricity(null);
                if (!electricityLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择配电");
                    return;
                }
                if (electricityLayout.getMultiRadioView().getSelectIndex() == 1) {
                    if (TextUtils.isEmpty(electricityLayout.getInputText())) {
                        ToastUtils.showShort("请输入配电参数");
                        return;
                    }
                }
                houseSupportingInfo.setElectricity(electricityLayout.getInputText());
                // 消防
                if (!fireProtectionLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择消防");
                    return;
                }
                // 使用年限
                if (!TextUtils.isEmpty(landUseYearLayout.getInputText())) {
                    if (Double.valueOf(landUseYearLayout.getInputText()) <= 0) {
                        ToastUtils.showShort("请正确完善使用年限");
                        return;
                    }
                }

                houseSupportingInfo.setLandRemainYear(landUseYearLayout.getInputText());

                // The info is attached before the step is chosen, so a lease/sale type other than
                // 0 or 1 keeps it attached but opens nothing.
                propertySave.setHouseSupportingInfo(houseSupportingInfo);
                Logger.logJson(new Gson().toJson(houseSupportingInfo));

                if (propertyDetail == null) {
                    analytics.onEvent(context,"add_property_support_to_trust");
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("property_param", propertySave);
                bundle.putSerializable("property_detail", propertyDetail);
                // The modify status is forwarded unchanged to the next step.
                bundle.putSerializable("modify_status", getArguments().getSerializable("modify_status"));
                if (propertySave.getLeaseSaleType() == 0){
                    startFragment(PropertyRentTrustInfoFragment.class, bundle);
                }else if (propertySave.getLeaseSaleType() == 1){
                    startFragment(PropertySaleTrustInfoFragment.class, bundle);
                }
            }
        });
    }

    @Override
    public void onEventMainThread(Object eventObj) {
        super.onEventMainThread(eventObj);
        // Posted by the land type list: the four type fields and the "name(detail)" label are
        // replaced together, keeping the non-empty label check on next in step with the stored
        // type.
        if (eventObj instanceof LandTypeSelectEvent) {
            LandTypeSelectEvent event = (LandTypeSelectEvent) eventObj;
            houseSupportingInfo.setLandType(event.getLandType());
            houseSupportingInfo.setLandTypeName(event.getLandTypeName());
            houseSupportingInfo.setLandTypeDetail(event.getLandTypeDetail());
            houseSupportingInfo.setLandTypeDetailName(event.getLandTypeDetailName());
            landTypeLayout.getSelectView().setText(event.getLandTypeName() + "(" + event.getLandTypeDetailName() + ")");
        } else if (eventObj instanceof FinishEvent) {
            getActivity().finish();
        }
    }
}
