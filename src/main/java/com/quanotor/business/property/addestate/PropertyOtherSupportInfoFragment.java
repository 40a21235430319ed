/*
 * Collects a property's supporting details (area, floors, decoration, power supply, fire
 * protection, elevator, floor height, room layout, property company), validates them and passes
 * them to the next step of the add or edit flow. The arguments supply a shared request object and,
 * when editing, the stored detail used to prefill the views. Radio listeners write selection
 * indices into one HouseSupportingInfo as they change, and the next button writes everything else.
 * The next button then attaches that object to the request and opens the rent or sale trust step
 * based on the lease-sale type. Back compares the views with a snapshot taken after loading to
 * decide whether to confirm before leaving.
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
import com.orhanobut.logger.Logger;
import com.quanotor.res.R;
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

public class PropertyOtherSupportInfoFragment extends BaseFragment {
    private CommonInputLayout areaInput;
    private CommonInputLayout rentableAreaInput;
    private CommonInputLayout currentFloorInput;
    private CommonInputLayout totalFloorInput;
    private CommonInputLayout floorHeightInput;
    private CommonInputLayout houseTypeInput;
    private CommonMultiSelectLayout decorateDegreeLayout;
    private CommonMultiSelectLayout electricityLayout;
    private CommonMultiSelectLayout fireProtectionLayout;
    private CommonMultiSelectLayout elevatorLayout;
    private CommonInputLayout managerCompanyInput;

    private TextView nextButton;

    /**
     * Request object received in the arguments and forwarded unchanged to the next step. This
     * screen sets its house supporting info on a valid next tap and clears it to null on any back
     * exit.
     */
    private ReqPropertySave propertyParam;
    /**
     * Null when adding a property and set when editing. It decides the title, whether rentable
     * area is shown, whether views are prefilled, and whether tracking events fire.
     */
    private ResPropertyDetail propertyDetail;
    /**
     * Views whose contents define whether the user has changed anything. The same array is passed
     * both to collectValues for the snapshot and to validateFields for the check.
     */
    private View[] validatedViews;
    /**
     * Snapshot of validatedViews taken by collectValues after the views are set up, and retaken
     * after prefilling in edit mode.
     */
    private String[] fieldNames;
    /**
     * Built up across the radio listeners and repeated next taps. It is kept as a field so that
     * earlier selections survive between taps.
     */
    private HouseSupportingInfo supportingInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_other_support_info;
    }

    @Override
    protected void initViews() {
        // Records the page access each time views are initialised, before any view lookups.
        tracker.track(context,"Access_AddProperty_SupportingInfo");
        areaInput = (CommonInputLayout) findView(R.id.cil_other_area);
        rentableAreaInput = (CommonInputLayout) findView(R.id.cil_able_rent_area);
        currentFloorInput = (CommonInputLayout) findView(R.id.cil_other_floor_size);
        totalFloorInput = (CommonInputLayout) findView(R.id.cil_other_all_floor_size);
        decorateDegreeLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_decorate_drgree);
        electricityLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_elect_distribute);
        fireProtectionLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_fire_protection);
        elevatorLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_elevator);
        floorHeightInput = (CommonInputLayout) findView(R.id.cil_other_floor_height);
        managerCompanyInput = (CommonInputLayout) findView(R.id.cil_manager_company);
        houseTypeInput = (CommonInputLayout) findView(R.id.cil_unit);

        nextButton = (TextView) findView(R.id.tv_next);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both values are read from the arguments bundle. property_detail is null in add mode, and
        // that null drives the add-versus-edit branches below.
        propertyParam = (ReqPropertySave) getArguments().getSerializable("property_param");
        propertyDetail = (ResPropertyDetail) getArguments().getSerializable("property_detail");
        areaInput.setInputTextHint("请输入面积");
        // Decimal number keyboard; the watcher is attached to the same EditText it watches, using
        // the given arguments.
        areaInput.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        areaInput.getInputView().addTextChangedListener(new DecimalInputWatcher(areaInput.getInputView(), 6, 2));
        areaInput.setUnit("㎡");

        rentableAreaInput.addDivider();
        // Not focusable, so the user cannot type in it; its text comes only from
        // fillSupportingInfo.
        rentableAreaInput.getInputView().setFocusable(false);
        rentableAreaInput.setUnit("㎡");

        currentFloorInput.setInputTextHint("请输入楼层");
        currentFloorInput.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Three-character limit keeps the floor at most 999. That lets the later Integer.valueOf
        // always fit in an int.
        currentFloorInput.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        currentFloorInput.setUnit("层");

        totalFloorInput.setInputTextHint("请输入总楼层");
        totalFloorInput.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
        totalFloorInput.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        totalFloorInput.setUnit("层");

        decorateDegreeLayout.setDatas(EstateOptionsProvider.decorateDegreeOptions());

        electricityLayout.setDatas(EstateOptionsProvider.electricityOptions());
        // Ties the extra text input to the option labelled 有. The next button requires this text
        // when selection index 1 is chosen.
        electricityLayout.setNeedInputText("有");
        electricityLayout.setInputTitle("有配电");
        electricityLayout.setInputTextHint("请输入配电");
        electricityLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        fireProtectionLayout.setDatas(EstateOptionsProvider.fireProtectionOptions());

        elevatorLayout.setDatas(EstateOptionsProvider.elevatorOptions());
        elevatorLayout.setNeedInputText("有");
        elevatorLayout.setInputTitle("有电梯");
        // Two inputs: the first holds tonnage (吨) and the second holds the elevator count (部). The
        // next button and fillSupportingInfo both read them in that order.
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

        floorHeightInput.setInputTextHint("请输入层高");
        floorHeightInput.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        floorHeightInput.getInputView().addTextChangedListener(new DecimalInputWatcher(floorHeightInput.getInputView(), 3, 2));
        floorHeightInput.setUnit("m");


        // First input is halls (厅) and second is rooms (室); they map to setHouseTypeHall and
        // setHouseTypeRoot respectively.
        houseTypeInput.setUnit("厅");
        houseTypeInput.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
        houseTypeInput.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        houseTypeInput.getSecondInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
        houseTypeInput.getSecondInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        houseTypeInput.setSecondUnit("室");
        houseTypeInput.setSecondInputVisibility(View.VISIBLE);
        houseTypeInput.setSecondInputTextHint("请输入");
        houseTypeInput.setInputTextHint("请输入");
        houseTypeInput.setDoubleInput();

        managerCompanyInput.setInputTextHint("请输入物业公司");
        managerCompanyInput.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

        // Starts empty. In edit mode only the id is copied from the stored record, and all other
        // values are read back from the views on next.
        supportingInfo = new HouseSupportingInfo();
        if (propertyDetail == null) {
            setTitle("添加盘源");
        } else {
            setTitle("编辑盘源");
            // Rentable area is made visible only when editing a record whose lease-sale type is 0,
            // marked as lease.
            if(propertyDetail.getLeaseSaleType()==0){//租赁
                rentableAreaInput.setVisibility(View.VISIBLE);
            }
        }
        // Rentable area is left out because it is not editable here. Adding a new editable field
        // without listing it here means changes to it would not trigger the confirm dialog.
        validatedViews = new View[]{areaInput.getInputView(), currentFloorInput.getInputView(), totalFloorInput.getInputView(), decorateDegreeLayout.getMultiRadioView(),
                electricityLayout.getMultiRadioView(), electricityLayout.getInputView(),fireProtectionLayout.getMultiRadioView(), elevatorLayout.getMultiRadioView()
                ,elevatorLayout.getInputView(),elevatorLayout.getSecondInputView(),floorHeightInput.getInputView(),
                houseTypeInput.getInputView(), houseTypeInput.getSecondInputView(), managerCompanyInput.getInputView()};
        // Baseline taken right after setup; in add mode this is the snapshot that back compares
        // against.
        fieldNames = EstateOptionsProvider.collectValues(validatedViews);
    }

    @Override
    protected void refreshData() {
        if (propertyDetail != null) {
            fillSupportingInfo();
            // Retaken after prefilling so that the loaded values count as unchanged; otherwise
            // back would always ask for confirmation in edit mode.
            fieldNames = EstateOptionsProvider.collectValues(validatedViews);
        }
    }

    private void fillSupportingInfo() {
        HouseSupportingInfo suppurtInfo = propertyDetail.getHouseSupportingInfo();
        // Keeps the stored id so the saved supporting info refers to the existing record rather
        // than a new one.
        supportingInfo.setId(suppurtInfo.getId());
        areaInput.setInputText(suppurtInfo.getHouseArea());
        rentableAreaInput.setInputText(suppurtInfo.getRentableArea());
        if (suppurtInfo.getCurrentFloor() != null)
            currentFloorInput.setInputText(String.valueOf(suppurtInfo.getCurrentFloor()));
        if (suppurtInfo.getFloorTotal() != null)
            totalFloorInput.setInputText(String.valueOf(suppurtInfo.getFloorTotal()));
        // Stored status values are used directly as radio indices, so index 1 here is the same
        // option the next button treats as requiring extra input.
        decorateDegreeLayout.getMultiRadioView().setSelectIndex(suppurtInfo.getDecorateDegree());
        electricityLayout.getMultiRadioView().setSelectIndex(suppurtInfo.getElectricityStatus());
        // Null is checked first because comparing a null boxed Integer with 1 would throw while
        // unboxing.
        if (suppurtInfo.getElectricityStatus() != null&&suppurtInfo.getElectricityStatus()==1) {
            electricityLayout.setInputText(suppurtInfo.getElectricity());
        }
        fireProtectionLayout.getMultiRadioView().setSelectIndex(suppurtInfo.getFireStatus());
        elevatorLayout.getMultiRadioView().setSelectIndex(suppurtInfo.getElevatorStatus());

        if (suppurtInfo.getElevatorStatus() != null &&suppurtInfo.getElevatorStatus()==1) {
            if(suppurtInfo.getElevator() != null)
                elevatorLayout.setSecondInputText(String.valueOf(suppurtInfo.getElevator()));
            if (!TextUtils.isEmpty(suppurtInfo.getElevatorWeight()))
                elevatorLayout.setInputText(suppurtInfo.getElevatorWeight());
        }

        floorHeightInput.setInputText(suppurtInfo.getHeadHigh());
        // Hall count fills the first input and room count the second, each only when stored.
        if(suppurtInfo.getHouseTypeHall() != null)
            houseTypeInput.setInputText(String.valueOf(suppurtInfo.getHouseTypeHall()));
        if(suppurtInfo.getHouseTypeRoot() != null)
            houseTypeInput.setSecondInputText(String.valueOf(suppurtInfo.getHouseTypeRoot()));
        managerCompanyInput.setInputText(suppurtInfo.getPropertyCompany());

    }

    @Override
    protected void bindListeners() {
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shared by both exit paths. showDialog is recorded as 0 when leaving without a
                // dialog and 1 when leaving after confirming.
                final HashMap<String,String> params=new HashMap<>();
                // leave directly when nothing was changed, otherwise ask for confirmation
                if (EstateOptionsProvider.validateFields(fieldNames, validatedViews)) {
                    if(propertyDetail==null){
                        params.put("showDialog","0");
                        tracker.track(context,"property_other_support_info_back",params);
                    }
                    // Clears this step's data from the request before finishing so nothing
                    // half-entered is carried along.
                    propertyParam.setHouseSupportingInfo(null);
                    getActivity().finish();
                } else {
                    final MessageDialog dialog = new MessageDialog(getActivity());
                        dialog.setContent("\n" +
                                "返回后填写数据将无法\n" +
                                "恢复，是否继续？").setStyle(1)
                            .setTitleVisible(false).setWidthScale(0.8f).setContentTextSize(15).setButtonTexts(new String[]{"取消", "确定"})
                            .setButtonTextSizes(new float[]{15})
                            .setButtonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                    dialog.show();
                    // Listeners are set in button order: the first (取消) only dismisses, and the
                    // second (确定) exits.
                    dialog.setButtonListeners(new ItemSelectDialog.DialogButtonListener[]{
                            new ItemSelectDialog.DialogButtonListener() {
                                @Override
                                public void onClick() {
                                    dialog.dismiss();
                                }
                            }, new ItemSelectDialog.DialogButtonListener() {
                        @Override
                        public void onClick() {
                            if(propertyDetail==null){
                                params.put("showDialog","1");
                                tracker.track(context,"property_other_support_info_back",params);
                            }
                            // Confirmed exit mirrors the direct exit: it clears the supporting
                            // info, finishes the activity, then dismisses the dialog.
                            propertyParam.setHouseSupportingInfo(null);
                            getActivity().finish();
                            dialog.dismiss();
                        }
                    }

                    });

                }

            }
        });

        decorateDegreeLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int index) {
                // Each radio listener stores the raw selection index at once, so supportingInfo
                // holds the latest choice before next is pressed.
                supportingInfo.setDecorateDegree(index);

            }
        });

        electricityLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int index) {
                supportingInfo.setElectricityStatus(index);
            }
        });

        fireProtectionLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int index) {
                supportingInfo.setFireStatus(index);
            }
        });
        elevatorLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int index) {
                supportingInfo.setElevatorStatus(index);

            }
        });


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps that arrive too soon after the previous one, so rapid taps cannot run
                // validation and navigation twice.
                if (ClickUtils.isFastClick())
                    return;
                if(TextUtils.isEmpty(areaInput.getInputText())){
                    ToastUtils.show(context,"请输入面积");
                    return;
                }
                // Parsed as a double so decimals are accepted. For example, 0.00 parses to 0.0 and
                // is rejected.
                if(Double.valueOf(areaInput.getInputText())<=0){
                    ToastUtils.show(context,"请正确完善面积");
                    return;
                }
                // Checked only when rentable area is visible and filled. For example, area 80 with
                // rentable 100 is rejected, while equal values pass.
                if(rentableAreaInput.getVisibility()==View.VISIBLE&&!TextUtils.isEmpty(rentableAreaInput.getInputText())&&Double.valueOf(areaInput.getInputText())<Double.valueOf(rentableAreaInput.getInputText())){
                    ToastUtils.show(context,"面积不可少于可出租面积");
                    return;
                }

                supportingInfo.setHouseArea(areaInput.getInputText());
                // Each value is cleared before its check, so a tap that fails partway does not
                // leave a value from an earlier tap in supportingInfo.
                supportingInfo.setCurrentFloor(null);
                if(TextUtils.isEmpty(currentFloorInput.getInputText())){
                    ToastUtils.show(context,"请输入楼层");
                    return;
                }
                // A value of 0 is rejected here. Values that pass are then parsed as Integer for
                // storage.
                if(Double.valueOf(currentFloorInput.getInputText())<=0){
                    ToastUtils.show(context,"请正确完善楼层");
                    return;
                }

                supportingInfo.setCurrentFloor(Integer.valueOf(currentFloorInput.getInputText()));
                supportingInfo.setFloorTotal(null);
                if(TextUtils.isEmpty(totalFloorInput.getInputText())){
                    ToastUtils.show(context,"请输入总楼层");
                    return;
                }
                if(Double.valueOf(totalFloorInput.getInputText())<=0){
                    ToastUtils.show(context,"请正确完善总楼层");
                    return;
                }

                supportingInfo.setFloorTotal(Integer.valueOf(totalFloorInput.getInputText()));
                // For example, current floor 12 with total 10 is rejected; current equal to total
                // is allowed.
                if(supportingInfo.getCurrentFloor()>supportingInfo.getFloorTotal()){
                    ToastUtils.show(context,"楼层数不允许超过总楼层");
                    return;
                }
                if(!decorateDegreeLayout.getMultiRadioView().hasSelection()){
                    ToastUtils.show(context,"请选择装修程度");
                    return;
                }
                supportingInfo.setElectricity(null);
                if(!electricityLayout.getMultiRadioView().hasSelection()){
                    ToastUtils.show(context,"请选择配电");
                    return;
                }
                // Index 1 is the option that reveals the text input, and only then is the text
                // mandatory.
                if(electricityLayout.getMultiRadioView().getSelectIndex()==1&&TextUtils.isEmpty(electricityLayout.getInputText())){
                    ToastUtils.show(context,"请输入配电参数");
                    return;
                }
                // Whatever text the input holds is stored, including empty text.
                supportingInfo.setElectricity(electricityLayout.getInputText());
                supportingInfo.setElevator(null);
                supportingInfo.setElevatorWeight(null);
                if(!fireProtectionLayout.getMultiRadioView().hasSelection()){
                    ToastUtils.show(context,"请选择消防");
                    return;
                }
                if(!elevatorLayout.getMultiRadioView().hasSelection()){
                    ToastUtils.show(context,"请选择电梯");
                    return;
                }
                // With index 1 selected, at least one of tonnage or count is needed. Either one
                // alone passes, and each one given is then checked separately below.
                if(elevatorLayout.getMultiRadioView().getSelectIndex()==1&&TextUtils.isEmpty(elevatorLayout.getInputText())&&TextUtils.isEmpty(elevatorLayout.getSecondInputText())){
                    ToastUtils.show(context,"请输入电梯参数");
                    return;
                }
                // Count must be positive when present. For example, 0 is rejected and 2 is stored
                // as Integer 2.
                if(!TextUtils.isEmpty(elevatorLayout.getSecondInputText())){
                    if(Double.valueOf(elevatorLayout.getSecondInputText())<=0){
                        ToastUtils.show(context,"请正确完善电梯部数");
                        return;
                    }
                    supportingInfo.setElevator(Integer.valueOf(elevatorLayout.getSecondInputText()));
                }
                if(!TextUtils.isEmpty(elevatorLayout.getInputText())){
                    if(Double.valueOf(elevatorLayout.getInputText())<=0){
                        ToastUtils.show(context,"请正确完善电梯吨数");
                        return;
                    }
                }
                // Tonnage is stored as text, and it is empty when not entered.
                supportingInfo.setElevatorWeight(elevatorLayout.getInputText());
                supportingInfo.setHeadHigh(null);
                if(!TextUtils.isEmpty(floorHeightInput.getInputText())){
                    if(Double.valueOf(floorHeightInput.getInputText())<=0){
                        ToastUtils.show(context,"请正确完善层高");
                        return;
                    }
                }
                // Floor height is optional; empty text is stored as is, and non-empty text must be
                // positive.
                supportingInfo.setHeadHigh(floorHeightInput.getInputText());
                supportingInfo.setHouseTypeRoot(null);
                supportingInfo.setHouseTypeHall(null);
                // Rooms (second input) are checked before halls (first input); each is stored only
                // when present and positive.
                if(!TextUtils.isEmpty(houseTypeInput.getSecondInputText())){
                    if(Double.valueOf(houseTypeInput.getSecondInputText())<=0){
                        ToastUtils.show(context,"请正确完善室");
                        return;
                    }
                    supportingInfo.setHouseTypeRoot(Integer.valueOf(houseTypeInput.getSecondInputText()));
                }
                if(!TextUtils.isEmpty(houseTypeInput.getInputText())){
                    if(Double.valueOf(houseTypeInput.getInputText())<=0){
                        ToastUtils.show(context,"请正确完善厅");
                        return;
                    }
                    supportingInfo.setHouseTypeHall(Integer.valueOf(houseTypeInput.getInputText()));
                }
                supportingInfo.setPropertyCompany(managerCompanyInput.getInputText());
                // Lease-sale type 0 sets landPriceUnit to 3 and type 1 sets it to 2. Any other
                // type leaves the previous value.
                if(propertyParam.getLeaseSaleType()==0){   //租赁
                    supportingInfo.setLandPriceUnit(3);
                }else if(propertyParam.getLeaseSaleType()==1){  // 出售
                    supportingInfo.setLandPriceUnit(2);
                }
                // The same supportingInfo instance is attached to the request, so later taps on
                // this screen keep changing that object.
                propertyParam.setHouseSupportingInfo(supportingInfo);
                Logger.c(new Gson().toJson(supportingInfo));
                if(propertyDetail==null)
                    tracker.track(context,"add_property_support_to_trust");
                Bundle bundle = new Bundle();
                bundle.putSerializable("property_param", propertyParam);
                bundle.putSerializable("property_detail", propertyDetail);
                // modify_status is forwarded exactly as received, including when it is absent.
                bundle.putSerializable("modify_status", getArguments().getSerializable("modify_status"));
                // Type 0 opens the rent trust step and type 1 the sale trust step; any other value
                // opens nothing.
                if(propertyParam.getLeaseSaleType()==0){
                    startFragment(PropertyRentTrustInfoFragment.class,bundle);
                }else if(propertyParam.getLeaseSaleType()==1){
                    startFragment(PropertySaleTrustInfoFragment.class,bundle);
                }

            }


        });
    }
    @Override
    public void onEventMainThread(Object object) {
        super.onEventMainThread(object);
        // Any CloseEvent finishes the host activity, ending this screen together with the rest of
        // its activity.
        if (object instanceof CloseEvent) {
            getActivity().finish();
        }
    }
}
