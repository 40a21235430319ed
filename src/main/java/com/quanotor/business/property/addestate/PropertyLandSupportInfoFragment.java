/*
 * Collects the land supporting details for a property listing being added or edited: area and its
 * unit, land type, certificate, land nature, power distribution, fire protection and remaining
 * years of use. initData reads the save request and the optional existing detail from the
 * arguments, sets up the inputs and creates supportingInfo; in edit mode refreshData fills the
 * views from the detail. The radio listeners, the unit picker and LandTypeEvent write into
 * supportingInfo as the user edits it. The next button validates the fields in a fixed order,
 * attaches supportingInfo to the request and opens the rent or sale trust step. On back, a
 * snapshot of the view states decides whether to ask before discarding.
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
import com.quanotor.resources.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.HouseSupportingInfo;
import com.quanotor.partner.common_lib.ReqPropertySave;
import com.quanotor.partner.common_lib.ResPropertyDetail;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.MessageDialog;
import com.quanotor.partner.dialog.ItemSelectDialog;
import com.quanotor.partner.event.CloseEvent;
import com.quanotor.partner.event.LandTypeEvent;
import com.quanotor.partner.listener.DecimalInputWatcher;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.widget.common.CommonInputLayout;
import com.quanotor.partner.widget.common.CommonMultiSelectLayout;
import com.quanotor.partner.widget.common.CommonSelectLayout;
import com.quanotor.partner.widget.flexbox.MultiRadioLayout;
import com.quanotor.partner.widget.flexbox.RadioItem;

import java.util.HashMap;

/**
 * 土地配套信息界面
 *
 */

public class PropertyLandSupportInfoFragment extends BaseFragment {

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
     * Save request passed in as "property_param". The next button attaches supportingInfo to it,
     * and back sets that info to null before leaving.
     */
    private ReqPropertySave propertyParam;
    /**
     * Existing listing passed in as "property_detail". Null means a new listing; non-null selects
     * edit mode, which changes the title, fills the views and limits the unit picker.
     */
    private ResPropertyDetail propertyDetail;
    /**
     * Working copy of the land info. The listeners update it, it is sent to the land type picker,
     * and it is attached to propertyParam once validation passes.
     */
    private HouseSupportingInfo supportingInfo;

    /**
     * Views whose states are compared on back to decide whether unsaved input would be lost. The
     * same array must be used for the snapshot and for the comparison.
     */
    private View[] requiredViews;
    /**
     * Snapshot of the states of requiredViews, taken after setup and again after edit data is
     * loaded.
     */
    private String[] savedViewStates;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_land_support_info;
    }

    @Override
    protected void initViews() {
        analytics.onEvent(context, "Access_AddProperty_SupportingInfo");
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
        // propertyParam is dereferenced below with no null check, so the caller must always pass
        // it; property_detail may be absent.
        propertyParam = (ReqPropertySave) getArguments().getSerializable("property_param");
        propertyDetail = (ResPropertyDetail) getArguments().getSerializable("property_detail");

        // The land area starts out showing ㎡. A new listing stores the matching ㎡ units, which
        // the unit picker or edit data can replace.
        landAreaLayout.setUnit("㎡");
        landAreaLayout.setUnitRightArrow();
        landAreaLayout.setInputTextHint("请输入面积");
        landAreaLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        landAreaLayout.getInputView().addTextChangedListener(new DecimalInputWatcher(landAreaLayout.getInputView(), 6, 2));
        landTypeLayout.setSelectTextHint("请选择土地类型");
        // The rentable area is display only and cannot take focus. It shows edit data and is made
        // visible only when editing a rental listing.
        rentableAreaLayout.setReadOnlyStyle();
        rentableAreaLayout.getInputView().setFocusable(false);
        rentableAreaLayout.setUnit("㎡");

        landCertificateLayout.setDatas(EstateOptionsProvider.getLandCertificateOptions());
        landNatureLayout.setDatas(EstateOptionsProvider.getLandNatureOptions());
        electricityLayout.setDatas(EstateOptionsProvider.getElectricityOptions());

        // When the "有" option is chosen, an extra text field for the distribution value is shown;
        // the next button requires that text when selected index 1 is chosen.
        electricityLayout.setNeedInputText("有");
        electricityLayout.setInputTitle("有配电");
        electricityLayout.setInputTextHint("请输入配电");
        electricityLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        fireProtectionLayout.setDatas(EstateOptionsProvider.getFireProtectionOptions());

        landUseYearLayout.setInputTextHint("请输入使用年限");
        landUseYearLayout.setUnit("年");
        landUseYearLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Remaining years take whole numbers only, up to three digits.
        landUseYearLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

        // Starts empty on every init; in edit mode fillSupportingInfo copies the stored ids and
        // units into it.
        supportingInfo = new HouseSupportingInfo();
        if (propertyDetail == null) {
            setTitle("添加盘源");
            supportingInfo.setLandAreaUnit(0);
            // The price unit depends on the deal type, where 0 leads to the rent flow and 1 to the
            // sale flow: a rental in ㎡ gets price unit 0 and a sale gets 2. Any other type leaves
            // it unset.
            if (propertyParam.getLeaseSaleType() == 0) {
                supportingInfo.setLandPriceUnit(0);
            } else if (propertyParam.getLeaseSaleType() == 1) {
                supportingInfo.setLandPriceUnit(2);
            }

        } else {
            setTitle("编辑盘源");
            // The rentable area only appears when editing a rental (type 0). The next button
            // compares it against the land area only while it is visible.
            if (propertyDetail.getLeaseSaleType() == 0) {
                rentableAreaLayout.setVisibility(View.VISIBLE);

            }
        }

        requiredViews = new View[]{
                landAreaLayout.getInputView(),//面积
                landAreaLayout.getUnitView(),//㎡
                landTypeLayout.getSelectView(),//土地类型
                landCertificateLayout.getMultiRadioView(),//土地证
                landNatureLayout.getMultiRadioView(),//土地性质
                electricityLayout.getMultiRadioView(),//是否有电
                electricityLayout.getInputView(),//电功参数

                fireProtectionLayout.getMultiRadioView(),//消防

                landUseYearLayout.getInputView(),//使用年限


        };
        // The baseline is taken after all defaults are applied, so those defaults do not count as
        // user changes on back.
        savedViewStates = EstateOptionsProvider.getViewStates(requiredViews);

    }

    @Override
    protected void refreshData() {
        if (propertyDetail != null) {
            // The snapshot is retaken after the stored data is filled in, so the loaded values
            // count as unchanged and backing out without edits needs no confirmation.
            fillSupportingInfo();
            savedViewStates = EstateOptionsProvider.getViewStates(requiredViews);
        }
    }

    /**
     * 设置已有数据
     */
    private void fillSupportingInfo() {
        // The detail must carry non-null supporting info; info is dereferenced at once.
        HouseSupportingInfo info = propertyDetail.getHouseSupportingInfo();
        landAreaLayout.setInputText(info.getHouseArea());
        rentableAreaLayout.setInputText(info.getRentableArea());
        // Unit 1 shows 亩 on both area fields and any other value shows ㎡; a null unit leaves the ㎡
        // set in initData. For example, unit 1 turns both labels to 亩.
        if (info.getLandAreaUnit() != null) {

            landAreaLayout.setUnit(info.getLandAreaUnit() == 1 ? "亩" : "㎡");
            rentableAreaLayout.setUnit(info.getLandAreaUnit() == 1 ? "亩" : "㎡");
        }
        // The stored unit is copied even when null, replacing the value set in initData.
        supportingInfo.setLandAreaUnit(info.getLandAreaUnit());
        supportingInfo.setLandPriceUnit(info.getLandPriceUnit());
        // The label uses the "name(detail name)" form that onEventMainThread also writes. Next
        // only checks that this label text is non-empty.
        landTypeLayout.getSelectView().setText(info.getLandTypeName() + "(" + info.getLandTypeDetailName() + ")");
        supportingInfo.setId(info.getId());
        supportingInfo.setLandType(info.getLandType());
        supportingInfo.setLandTypeName(info.getLandTypeName());
        supportingInfo.setLandTypeDetail(info.getLandTypeDetail());
        supportingInfo.setLandTypeDetailName(info.getLandTypeDetailName());
        //土地证
        landCertificateLayout.getMultiRadioView().setSelection(info.getLandCardType());
        //土地性质
        landNatureLayout.getMultiRadioView().setSelection(info.getLandProperty());
        //配电
        electricityLayout.getMultiRadioView().setSelection(info.getElectricityStatus());
        // The distribution text is restored only for status 1, the same index for which the next
        // button requires that text.
        if (info.getElectricityStatus() != null && info.getElectricityStatus() == 1) {
            electricityLayout.setInputText(info.getElectricity());
        }
        //消防
        fireProtectionLayout.getMultiRadioView().setSelection(info.getFireStatus());

        //土地使用年限
        landUseYearLayout.setInputText(info.getLandRemainYear());


    }

    @Override
    protected void bindListeners() {
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final HashMap<String, String> map = new HashMap<String, String>();
                // With nothing changed, the page closes without a prompt. For new listings the
                // showDialog value records whether the confirm dialog was used ("0" here, "1"
                // after confirming).
                if (EstateOptionsProvider.isUnchanged(savedViewStates, requiredViews)) {

                    if (propertyDetail == null) {
                        map.put("showDialog", "0");
                        analytics.onEvent(context, "property_land_support_info_back", map);
                    }
                    propertyParam.setHouseSupportingInfo(null);
                    getActivity().finish();
                } else {
                    // Otherwise a confirm dialog opens: the first button only dismisses it, and
                    // the second clears the attached info and finishes, like the unchanged path.
                    final MessageDialog dialog = new MessageDialog(getActivity());
                    dialog.setContent("\n返回后填写数据将无法\n恢复，是否继续？").setStyle(1).setTitleVisible(false).setWidthScale(0.8f).setContentTextSize(15.0f).setButtonTexts("取消", "确定");
                    dialog.setButtonTextSizes(15.0f).setButtonTextColors(Color.parseColor("#333333"), Color.parseColor("#dd2534"));
                    dialog.show();
                    dialog.setOnButtonClickListeners(new ItemSelectDialog.DialogButtonListener() {
                                  @Override
                                  public void onButtonClick() {
                                      dialog.dismiss();
                                  }
                              },
                            new ItemSelectDialog.DialogButtonListener() {
                                @Override
                                public void onButtonClick() {
                                    if (propertyDetail == null) {
                                        map.put("showDialog", "1");
                                        analytics.onEvent(context, "property_land_support_info_back", map);
                                    }
                                    propertyParam.setHouseSupportingInfo(null);
                                    getActivity().finish();
                                    dialog.dismiss();
                                }
                            }
                    );

                }
            }
        });
        landAreaLayout.getUnitView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The unit can be switched for new listings and for edited sales, but not for
                // edited rentals (type 0). The second half of the condition reduces to
                // propertyDetail being non-null with a type other than 0.
                if (propertyDetail == null || (propertyDetail != null && propertyDetail.getLeaseSaleType() != 0)) {
                    String[] contents = {"亩", "㎡"};
                    final ActionSheetDialog actionSheet = new ActionSheetDialog(context, contents, null);
                    actionSheet.setTitleVisible(false).show();
                    actionSheet.setOnItemClickListener(new ItemSelectDialog.ItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Row 0 is 亩 (stored area unit 1) and row 1 is ㎡ (area unit 0). The
                            // price unit follows: for a rental, 亩 gives 1 and ㎡ gives 0; a sale
                            // gives 2 for either. Only the land area label changes here, not the
                            // rentable area label.
                            if (i == 0) {
                                landAreaLayout.getUnitView().setText("亩");
                                supportingInfo.setLandAreaUnit(1);
                                if (propertyParam.getLeaseSaleType() == 0) {

                                    supportingInfo.setLandPriceUnit(1);
                                } else if (propertyParam.getLeaseSaleType() == 1) {
                                    supportingInfo.setLandPriceUnit(2);
                                }

                            } else if (i == 1) {
                                landAreaLayout.getUnitView().setText("㎡");
                                supportingInfo.setLandAreaUnit(0);
                                if (propertyParam.getLeaseSaleType() == 0) {
                                    supportingInfo.setLandPriceUnit(0);
                                } else if (propertyParam.getLeaseSaleType() == 1) {
                                    supportingInfo.setLandPriceUnit(2);
                                }

                            }
                            actionSheet.dismiss();
                        }
                    });
                }
            }

        });
        landTypeLayout.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current supportingInfo is passed so the picker can preselect the stored
                // type; the chosen type comes back as a LandTypeEvent in onEventMainThread.
                Bundle bundle = new Bundle();
                bundle.putSerializable("property_param_house_supporting_info", supportingInfo);
                startFragment(PropertyLandTypeFragment.class, bundle);

            }
        });

        landCertificateLayout.getMultiRadioView().setOnSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int index) {
                // The raw selected index is stored as the certificate type; the nature, power and
                // fire listeners below store their indices the same way.
                supportingInfo.setLandCardType(index);
            }
        });

        landNatureLayout.getMultiRadioView().setOnSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int index) {
                supportingInfo.setLandProperty(index);
            }
        });

        electricityLayout.getMultiRadioView().setOnSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int index) {
                supportingInfo.setElectricityStatus(index);
            }
        });

        fireProtectionLayout.getMultiRadioView().setOnSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int index) {
                supportingInfo.setFireStatus(index);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that isFastClick reports as too quick are ignored.
                if (!ClickUtils.isFastClick()) {
                    if (TextUtils.isEmpty(landAreaLayout.getInputText())) {
                        ToastUtils.show(context, "请输入面积");

                    } else if (Double.valueOf(landAreaLayout.getInputText()) <= 0) {
                        ToastUtils.show(context, "请正确完善面积");
                    } else if (rentableAreaLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(rentableAreaLayout.getInputText()) && Double.valueOf(landAreaLayout.getInputText()) < Double.valueOf(rentableAreaLayout.getInputText())) {
                        ToastUtils.show(context, "面积不可少于可出租面积");
                    } else {
                        // The area is stored before the remaining checks, so it stays in
                        // supportingInfo even if a later check fails.
                        supportingInfo.setHouseArea(landAreaLayout.getInputText());

                        if (TextUtils.isEmpty(landTypeLayout.getSelectContent())) {
                            ToastUtils.show(context, "请选择土地类型");
                        } else if (!landCertificateLayout.getMultiRadioView().hasSelection()) {
                            ToastUtils.show(context, "请选择土地证");
                        } else if (!landNatureLayout.getMultiRadioView().hasSelection()) {
                            ToastUtils.show(context, "请选择土地性质");
                        } else {
                            // The old distribution text is cleared first, so a failed check does
                            // not leave a stale value. The text is copied for any selected index,
                            // not only index 1.
                            supportingInfo.setElectricity(null);
                            if (!electricityLayout.getMultiRadioView().hasSelection()) {
                                ToastUtils.show(context, "请选择配电");
                            } else if (electricityLayout.getMultiRadioView().getSelectIndex() == 1 && TextUtils.isEmpty(electricityLayout.getInputText())) {
                                ToastUtils.show(context, "请输入配电参数");
                            } else {
                                supportingInfo.setElectricity(electricityLayout.getInputText());
                                if (!fireProtectionLayout.getMultiRadioView().hasSelection()) {
                                    ToastUtils.show(context, "请选择消防");
                                } else if (!TextUtils.isEmpty(landUseYearLayout.getInputText()) && Double.valueOf(landUseYearLayout.getInputText()) <= 0) {
                                    ToastUtils.show(context, "请正确完善使用年限");
                                } else {
                                    supportingInfo.setLandRemainYear(landUseYearLayout.getInputText());
                                    // The validated info is attached to the request and logged as
                                    // JSON before moving on.
                                    propertyParam.setHouseSupportingInfo(supportingInfo);
                                    Logger.c(new Gson().toJson(supportingInfo));

                                    if (propertyDetail == null) {
                                        analytics.onEvent(context, "add_property_support_to_trust");
                                    }
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("property_param", propertyParam);
                                    bundle.putSerializable("property_detail", propertyDetail);
                                    // modify_status is forwarded unchanged from this fragment's
                                    // own arguments.
                                    bundle.putSerializable("modify_status", getArguments().getSerializable("modify_status"));
                                    // A rental goes to the rent trust step and a sale to the sale
                                    // trust step; any other type opens nothing.
                                    if (propertyParam.getLeaseSaleType() == 0) {
                                        startFragment(PropertyRentTrustInfoFragment.class, bundle);

                                    } else if (propertyParam.getLeaseSaleType() == 1) {
                                        startFragment(PropertySaleTrustInfoFragment.class, bundle);
                                    }
                                }
                            }

                        }

                    }

                }


            }
        });

    }


    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // A LandTypeEvent from the picker sets the four land type fields and the label in the same
        // form as fillSupportingInfo; a CloseEvent closes the whole activity.
        if (event instanceof LandTypeEvent) {
            LandTypeEvent landTypeEvent = (LandTypeEvent) event;
            supportingInfo.setLandType(landTypeEvent.getLandType());
            supportingInfo.setLandTypeName(landTypeEvent.getLandTypeName());
            supportingInfo.setLandTypeDetail(landTypeEvent.getLandTypeDetail());
            supportingInfo.setLandTypeDetailName(landTypeEvent.getLandTypeDetailName());
            landTypeLayout.getSelectView().setText(landTypeEvent.getLandTypeName() + "(" + landTypeEvent.getLandTypeDetailName() + ")");

        } else if (event instanceof CloseEvent) {
            getActivity().finish();
        }
    }
}
