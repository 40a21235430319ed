/*
 * Form for adding or editing one property owner, driven by three arguments. The serialized
 * OwnerInfo under "property_owner_info" chooses the mode: when it is absent a new one is made,
 * otherwise edit mode fills the form from it. "property_rent_type" chooses the layout: 0 shows a
 * single phone field and hides the contract type, and any other value shows the contract types and
 * a list of phone numbers. The radio listeners write straight into ownerInfo. On submit the fields
 * are checked in screen order, the rest of ownerInfo is filled in, an OwnerInfoEvent is posted
 * with the edit flag and index, and the activity closes.
 */
package com.quanotor.business.property.addestate;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.quanotor.app.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.CustomerContract;
import com.quanotor.partner.common_lib.OwnerInfo;
import com.quanotor.partner.event.OwnerInfoEvent;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.utils.TextStyleUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.widget.common.CommonInputLayout;
import com.quanotor.partner.widget.common.CommonMultiSelectLayout;
import com.quanotor.partner.widget.common.ContractLayout;
import com.quanotor.partner.widget.flexbox.MultiRadioLayout;
import com.quanotor.partner.widget.flexbox.RadioItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加/编辑业主
 */

public class AddOwnerFragment extends BaseFragment {
    /**
     * Argument key for the owner's position in the caller's list; it is sent back only in edit
     * mode.
     */
    public static final String ARG_INDEX = "index";
    /**
     * In add mode a new object is created in initData; the selection listeners and submit write
     * into this one object.
     */
    private OwnerInfo ownerInfo;
    private View submitView;
    private CommonMultiSelectLayout contractTypeLayout;
    private CommonMultiSelectLayout ownerTypeLayout;
    private RadioGroup genderGroup;
    private CommonInputLayout nameLayout;
    private CommonInputLayout rentContactLayout;
    private ContractLayout saleContractLayout;
    private CommonInputLayout positionLayout;
    private CommonInputLayout companyLayout;

    /**
     * The same list is handed to saleContractLayout; fillOwnerInfo refills it, and submit reads it
     * after calling getContract on the layout.
     */
    private List<CustomerContract> contracts = new ArrayList<>();

    /**
     * 0 selects the single-phone mode; any other value selects the mode with several phone
     * numbers.
     */
    private int rentType;
    private int ownerIndex;
    /**
     * True only when an OwnerInfo argument was passed in.
     */
    private boolean isEditMode; //编辑模式

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_owner;
    }

    @Override
    protected void initViews() {
        View tv = findView(R.id.tv_gender_title);
        TextStyleUtils.applyStyle(tv);
        contractTypeLayout = findView(R.id.cmsl_contract_type);
        ownerTypeLayout = findView(R.id.cmsl_owner_type);
        genderGroup = findView(R.id.rg_gender);
        nameLayout = findView(R.id.cil_owner_name);
        rentContactLayout = findView(R.id.cil_rent_contract);
        saleContractLayout = findView(R.id.cl_sale_contract);
        positionLayout = findView(R.id.cil_owner_position);
        companyLayout = findView(R.id.cil_owner_company);

        submitView = findView(R.id.tv_submit);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText("添加/编辑业主");
        ownerInfo = (OwnerInfo) getArguments().getSerializable("property_owner_info");
        ownerIndex = getArguments().getInt(ARG_INDEX);
        rentType = getArguments().getInt("property_rent_type");
        // Hiding the contract type here also skips its check on submit, because that check runs
        // only while the layout is visible.
        if (rentType == 0) {
            contractTypeLayout.setVisibility(View.GONE);
            findView(R.id.line).setVisibility(View.GONE);
            rentContactLayout.setVisibility(View.VISIBLE);
            saleContractLayout.setVisibility(View.GONE);
        } else {
            contractTypeLayout.setDatas(EstateOptionsProvider.getContractTypes());
            saleContractLayout.setVisibility(View.VISIBLE);
            rentContactLayout.setVisibility(View.GONE);
        }
        ownerTypeLayout.setDatas(EstateOptionsProvider.getOwnerTypes());
        ownerTypeLayout.setNeedInputText("其他");
        // Length limits: 7 characters for the custom owner type and the name, and 20 for the rent
        // phone, position and company.
        ownerTypeLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        ownerTypeLayout.setInputTextHint("请输入类型");

        nameLayout.setInputTextHint("请输入姓名");
        nameLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});

        rentContactLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
        rentContactLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        rentContactLayout.setInputTextHint("请输入电话");

        saleContractLayout.setUnChangeType(true, "电话", 20, "最多支持录入6个业主号码");
        // The list is bound before fillOwnerInfo may refill it, which is why fillOwnerInfo calls
        // notifyDataChanged.
        saleContractLayout.setContracts(contracts);

        positionLayout.setInputTextHint("请输入职务");
        positionLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        companyLayout.setInputTextHint("请输入单位");
        companyLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        if (ownerInfo == null) { //添加模式
            ownerInfo = new OwnerInfo();
        } else { //修改模式
            isEditMode = true;
            fillOwnerInfo();
        }
    }

    //回填业主信息
    private void fillOwnerInfo() {
        // The stored type values are used directly as radio indices; the listeners save indices
        // back the same way.
        contractTypeLayout.getMultiRadioView().setSelectIndex(ownerInfo.getType());
        ownerTypeLayout.getMultiRadioView().setSelectIndex(ownerInfo.getOwnerType());
        // Index 4 is the choice whose free text is kept in ownerTypeOther, and submit requires
        // that text at the same index.
        if (ownerInfo.getOwnerType() != null && ownerInfo.getOwnerType() == 4) {
            ownerTypeLayout.setInputText(ownerInfo.getOwnerTypeOther());
        }

        // Sex 0 checks man and 1 checks woman; null or any other value leaves both unchecked, and
        // submit then rejects the form.
        if (ownerInfo.getSex() != null && ownerInfo.getSex() == 0) {
            genderGroup.check(R.id.rb_man);
        } else if (ownerInfo.getSex() != null && ownerInfo.getSex() == 1) {
            genderGroup.check(R.id.rb_woman);
        }

        if (rentType == 0) {
            rentContactLayout.setInputText(ownerInfo.getPhone());
        } else {
            if (ownerInfo.getPhone() != null) {
                // Comma-joined numbers become one type-3 entry each: "1234567,7654321" gives two
                // entries. A null phone leaves the list as it is.
                String[] phones = ownerInfo.getPhone().split(",");
                contracts.clear();
                for (String phone : phones) {
                    CustomerContract customerContract = new CustomerContract(3, phone);
                    contracts.add(customerContract);
                }
                // A phone of just "," splits to no parts, so one blank entry is added and the
                // layout still shows an input field.
                if (contracts.size() <= 0) {
                    contracts.add(new CustomerContract(3, null));
                }
                saleContractLayout.notifyDataChanged();
            }
        }

        nameLayout.setInputText(ownerInfo.getName());
        companyLayout.setInputText(ownerInfo.getCompany());
        positionLayout.setInputText(ownerInfo.getPosition());
    }

    @Override
    protected void initListeners() {
        contractTypeLayout.getMultiRadioView().setOnSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onItemSelected(RadioItem item, int position) {
                ownerInfo.setType(position);
            }
        });
        ownerTypeLayout.getMultiRadioView().setOnSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onItemSelected(RadioItem item, int position) {
                ownerInfo.setOwnerType(position);
            }
        });
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_man) {
                    ownerInfo.setSex(0);
                } else if (checkedId == R.id.rb_woman) {
                    ownerInfo.setSex(1);
                }
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeated taps are ignored, which avoids posting the event twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (contractTypeLayout.getVisibility() == View.VISIBLE && !contractTypeLayout.getMultiRadioView().hasSelection()) {
                    ToastUtils.show(context, "请选择联系人类型");
                    return;
                }
                if (!ownerTypeLayout.getMultiRadioView().hasSelection()) {
                    ToastUtils.show(context, "请选择业主类型");
                    return;
                }
                if (ownerTypeLayout.getMultiRadioView().getSelectIndex() == 4 &&
                        TextUtils.isEmpty(ownerTypeLayout.getInputText())) {
                    ToastUtils.show(context, "请输入业主类型");
                    return;
                }
                // The typed custom owner type is saved even when an index other than 4 is
                // selected.
                ownerInfo.setOwnerTypeOther(ownerTypeLayout.getInputText());
                if (ownerInfo.getSex() == null || ownerInfo.getSex() < 0) {
                    ToastUtils.show(context, "请选择业主性别");
                    return;
                }
                if (TextUtils.isEmpty(nameLayout.getInputText())) {
                    ToastUtils.show(context, "请输入业主姓名");
                    return;
                }
                ownerInfo.setName(nameLayout.getInputText());
                if (rentType == 0) {
                    if (TextUtils.isEmpty(rentContactLayout.getInputText())) {
                        ToastUtils.show(context, "请输入业主电话");
                        return;
                    }
                    // Numbers shorter than 7 characters are rejected, in both modes.
                    if (rentContactLayout.getInputText().length() < 7) {
                        ToastUtils.show(context, "请输入正确的电话");
                        return;
                    }
                    ownerInfo.setPhone(rentContactLayout.getInputText());
                } else {
                    saleContractLayout.getContract();
                    // Each entry must be non-empty and at least 7 characters long. The entries are
                    // joined with commas and the trailing comma is removed: "1234567,7654321,"
                    // becomes "1234567,7654321". With no entries the phone keeps its old value.
                    StringBuffer sb = new StringBuffer();
                    for (CustomerContract customerContract : contracts) {
                        String content = customerContract.getContactContext();
                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.show(context, "请输入业主电话");
                            return;
                        }
                        if (content.length() < 7) {
                            ToastUtils.show(context, "请输入正确的电话");
                            return;
                        }
                        sb.append(content).append(",");
                    }
                    if (!TextUtils.isEmpty(sb.toString())) {
                        ownerInfo.setPhone(sb.toString().substring(0, sb.length() - 1));
                    }
                }
                ownerInfo.setCompany(companyLayout.getInputText());
                ownerInfo.setPosition(positionLayout.getInputText());
                OwnerInfoEvent event = new OwnerInfoEvent();
                // The index is set only when editing; in add mode the event carries just the owner
                // and a false flag.
                event.setEdit(isEditMode);
                if (isEditMode) {
                    event.setIndex(ownerIndex);
                }
                event.setOwnerInfo(ownerInfo);
                EventBus.getDefault().post(event);
                analytics.onEvent(context, "owner_info_submit");
                getActivity().finish();
            }
        });

    }
}
