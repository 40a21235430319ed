/*
 * Runs the step of adding or editing a rental property listing that collects unit price,
 * delegation style and delegators, deposit, commission and payer, delivery status and date,
 * contract years, rent increase, extra fees and owners on one form. The request object and an
 * optional saved detail arrive in the fragment arguments. When the detail is present, the form is
 * prefilled from it and the fragment runs in edit mode. Radio listeners and event-bus callbacks
 * write choices into one HouseDelegationInfo and the owners list. The next button validates the
 * form top to bottom, copies the results into the request and opens PropertyOtherInfoFragment. A
 * snapshot of the input views is taken after setup, so the back button can ask for confirmation
 * before discarding edits.
 */
package com.quanotor.business.property.addestate;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanotor.business.customer.customerdetail.recommendcustomer.selectreceiver.SelectReceiverFragment;
import com.quanotor.module_base.utils.DateUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.DelegationUser;
import com.quanotor.partner.common_lib.HouseDelegationInfo;
import com.quanotor.partner.common_lib.HouseSupportingInfo;
import com.quanotor.partner.common_lib.OwnerInfo;
import com.quanotor.partner.common_lib.ReqPropertySave;
import com.quanotor.partner.common_lib.ResPropertyDetail;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.ItemSelectDialog;
import com.quanotor.partner.dialog.MessageDialog;
import com.quanotor.partner.event.CloseEvent;
import com.quanotor.partner.event.OwnerInfoEvent;
import com.quanotor.partner.event.ReceiversSelectedEvent;
import com.quanotor.partner.listener.DecimalInputWatcher;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.utils.TextStyleUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.widget.common.CommonInputLayout;
import com.quanotor.partner.widget.common.CommonMultiSelectLayout;
import com.quanotor.partner.widget.common.CommonMultiSelectMoreLayout;
import com.quanotor.partner.widget.common.CommonSelectLayout;
import com.quanotor.partner.widget.flexbox.MultiRadioLayout;
import com.quanotor.partner.widget.flexbox.RadioItem;
import com.quanotor.partner.widget.timeselector.TimeSelector;
import com.quanotor.resource.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 委托信息
 */
public class PropertyRentTrustInfoFragment extends BaseFragment {

    /**
     * Its text becomes the housing price on the request. Its unit label comes from the request's
     * land-price unit code.
     */
    private CommonInputLayout unitPriceInput;
    private CommonMultiSelectLayout trustStyleLayout;
    /**
     * Opens SelectReceiverFragment. It is shown only while trust style position 0 or 1 is
     * selected, and the next button checks its text only when visible.
     */
    private CommonSelectLayout trustPersonLayout;
    private CommonMultiSelectLayout depositTypeLayout;
    private CommonMultiSelectLayout commissionLayout;
    private CommonMultiSelectLayout commissionPaySideLayout;

    private CommonMultiSelectLayout deliveryStatusLayout;
    /**
     * Visible only for delivery status positions 1 and 2. Its label text is what the next button
     * checks.
     */
    private CommonSelectLayout deliveryTimeLayout;
    private CommonInputLayout minContractYearInput;
    private CommonInputLayout maxContractYearInput;
    /**
     * Works as a double input. The first field holds the increase percentage and the second holds
     * the interval in years, and both must be filled together or both left empty.
     */
    private CommonInputLayout increaseRentInput;
    private CommonMultiSelectMoreLayout otherCostLayout;
    /**
     * Fee inputs read by index: 0 ElecFee, 1 WaterFee, 2 ManageFee, 3 HealthFee, 4 SecurityFee, 5
     * ElevatorFee. The same index-to-setter pairing is used both when prefilling and when saving.
     */
    private List<CommonMultiSelectMoreLayout.InputItem> moreCostInputs;

    private TextView ownerInfoText;
    private ListView ownerListView;
    private LinearLayout ownerEmptyLayout;
    private View addOwnerEmptyView;
    private OwnerInfoAdapter ownerAdapter;

    /**
     * The same list instance is given to the adapter and later to the request. Every change to it
     * must be followed by notifyDataSetChanged to keep the list view in step.
     */
    private List<OwnerInfo> owners = new ArrayList<>();
    /**
     * Created fresh in initData. The radio and selector listeners write each choice into it, and
     * the next button fills the remaining fields before attaching it to the request.
     */
    private HouseDelegationInfo delegationInfo;

    private TextView nextButton;

    /**
     * Parallel to inputValues: this array lists every editable view in a fixed order. The back
     * button compares the stored snapshot against these views to decide whether anything was
     * edited.
     */
    private View[] inputViews;
    private String[] inputValues;
    /**
     * Request object shared with the other steps. This fragment writes the housing price,
     * delegation info, owners and owner check range into it.
     */
    private ReqPropertySave propertyParam;
    /**
     * Non-null only when editing a saved listing. It decides the title, whether the form is
     * prefilled, and whether events for new listings are sent.
     */
    private ResPropertyDetail propertyDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_rent_trust_info;
    }

    @Override
    protected void initViews() {
        // Records one access event each time the views are set up.
        analytics.onEvent(context, "Access_AddProperty_EntrustInfo");
        unitPriceInput = (CommonInputLayout) findView(R.id.cil_unit_price);


        trustStyleLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_trust_style);
        trustPersonLayout = (CommonSelectLayout) findView(R.id.csl_trust_person);
        depositTypeLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_deposit_type);
        commissionLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_commission_situation);
        commissionPaySideLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_commission_pay_side);


        deliveryStatusLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_delivery_status);
        deliveryTimeLayout = (CommonSelectLayout) findView(R.id.csl_delivery_time);
        minContractYearInput = (CommonInputLayout) findView(R.id.cil_min_contract_year);
        maxContractYearInput = (CommonInputLayout) findView(R.id.cil_max_contract_year);
        increaseRentInput = (CommonInputLayout) findView(R.id.cil_increase_rent);
        otherCostLayout = (CommonMultiSelectMoreLayout) findView(R.id.cmsml_other_cost);
        ownerInfoText = (TextView) findView(R.id.tv_owner_info);
        ownerEmptyLayout = (LinearLayout) findView(R.id.ll_empty);
        ownerListView = (ListView) findView(R.id.lv_owners);
        addOwnerEmptyView = findView(R.id.iv_add_owner_empty);
        nextButton = (TextView) findView(R.id.tv_next);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TextStyleUtils.applyStyle(findView(R.id.tv_owner_title));
        // Both arguments are read as Serializable. property_param must be present because
        // getLandPriceUnitText and the listeners dereference it. property_detail may be null for a
        // new listing.
        propertyParam = (ReqPropertySave) getArguments().getSerializable("property_param");
        propertyDetail = (ResPropertyDetail) getArguments().getSerializable("property_detail");
        unitPriceInput.setInputTextHint("请输入单价");
        // Numeric keyboard with a decimal point. Each numeric field below gets its own
        // DecimalInputWatcher, built with that field's view and a field-specific pair of limits.
        unitPriceInput.getInputView().setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        unitPriceInput.getInputView().addTextChangedListener(new DecimalInputWatcher(unitPriceInput.getInputView()
                , 6, 2));
        // Receives null when the land-price unit code is not 0, 1 or 3.
        unitPriceInput.setUnit(getLandPriceUnitText());
        trustStyleLayout.setDatas(EstateOptionsProvider.getDelegationOptions());
        trustPersonLayout.enableSelectMode();
        trustPersonLayout.setSelectTextHint("请选择委托人");
        depositTypeLayout.setDatas(EstateOptionsProvider.getDepositTypeOptions());
        // The deposit and commission layouts each get a free-text input tied to the option named
        // by setNeedInputText, capped at 10 characters.
        depositTypeLayout.setNeedInputText("其他");
        depositTypeLayout.setInputTextHint("请输入押付方式");
        depositTypeLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        commissionLayout.setDatas(EstateOptionsProvider.getCommissionOptions());
        commissionLayout.setNeedInputText("其他");
        commissionLayout.setInputTextHint("请输入付佣情况");
        commissionLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        commissionPaySideLayout.setDatas(EstateOptionsProvider.getPaySideOptions());

        deliveryStatusLayout.setDatas(EstateOptionsProvider.getDeliveryStatusOptions());
        deliveryTimeLayout.setSelectTextHint("请选择交房时间");
        deliveryTimeLayout.enableSelectMode();
        minContractYearInput.setInputTextHint("请输入最低合同年限");
        minContractYearInput.getInputView().setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        minContractYearInput.getInputView().addTextChangedListener(new DecimalInputWatcher(minContractYearInput
                .getInputView(), 2, 1));
        maxContractYearInput.setInputTextHint("请输入最高合同年限");
        maxContractYearInput.getInputView().setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        maxContractYearInput.getInputView().addTextChangedListener(new DecimalInputWatcher(maxContractYearInput
                .getInputView(), 2, 1));
        // Two inputs joined by the flag text. The second takes only whole numbers of at most two
        // digits, such as "12". The first takes a decimal percentage.
        increaseRentInput.setOtherInputFlag("每");
        increaseRentInput.setInputTextHint("请输入");
        increaseRentInput.setUnit("%租金");
        increaseRentInput.setSecondInputTextHint("请输入");
        increaseRentInput.setSecondUnit("年递增");
        increaseRentInput.setDoubleInput();
        increaseRentInput.getInputView().setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        increaseRentInput.getInputView().addTextChangedListener(new DecimalInputWatcher(increaseRentInput.getInputView()
                , 2, 2));
        increaseRentInput.getSecondInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
        increaseRentInput.getSecondInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        increaseRentInput.setSecondInputVisibility(View.VISIBLE);


        // Other costs allow several options at once and deselection. Their input items are fetched
        // after setDatas, so the list matches the options just set.
        otherCostLayout.setMultiSelect(true);
        otherCostLayout.setCancelAble(true);
        otherCostLayout.setDatas(EstateOptionsProvider.getOtherCostOptions());
        moreCostInputs = otherCostLayout.getInputs();
        // Every fee input gets the same decimal keyboard and the same watcher limits.
        for (CommonMultiSelectMoreLayout.InputItem item : moreCostInputs) {
            item.getInputLayout().getInputView().setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            item.getInputLayout().getInputView().addTextChangedListener(new DecimalInputWatcher(item.getInputLayout().getInputView(), 3, 2));
        }
        delegationInfo = new HouseDelegationInfo();
        ownerAdapter = new OwnerInfoAdapter(context, owners);
        ownerListView.setAdapter(ownerAdapter);

        if (propertyDetail == null) {
            setTitleText("添加盘源");
        } else {
            setTitleText("编辑盘源");
        }

        // Fixed order of every editable view. It reads otherCostLayout inputs 0 to 5 directly, so
        // the layout must supply at least six items or this throws IndexOutOfBoundsException.
        inputViews = new View[]{unitPriceInput.getInputView(), trustStyleLayout.getMultiRadioView(), trustPersonLayout
                .getSelectView(), depositTypeLayout.getMultiRadioView(), depositTypeLayout.getInputView(),
        commissionLayout.getMultiRadioView(), commissionLayout.getInputView(), commissionPaySideLayout.getMultiRadioView(),
        deliveryStatusLayout.getMultiRadioView(), deliveryTimeLayout.getSelectView(), minContractYearInput.getInputView()
        , maxContractYearInput.getInputView(), increaseRentInput.getInputView(), increaseRentInput
                .getSecondInputView(), otherCostLayout.getMultiRadioView(), otherCostLayout.getInputs().get(0).getInputLayout()
                .getInputView(), otherCostLayout.getInputs().get(1).getInputLayout().getInputView(), otherCostLayout.getInputs().get
                (2).getInputLayout().getInputView(), otherCostLayout.getInputs().get(3).getInputLayout().getInputView(), otherCostLayout.getInputs
                ().get(4).getInputLayout().getInputView(), otherCostLayout.getInputs().get(5).getInputLayout().getInputView()};
        // Baseline taken after all hints, filters and units are applied but before any prefill, so
        // an untouched new form compares as unchanged.
        inputValues = EstateOptionsProvider.getInputValues(inputViews);
    }

    @Override
    protected void loadData() {
        // In edit mode the form is filled first and the baseline taken again. The back button then
        // treats the loaded values, not the empty form, as unedited.
        if (propertyDetail != null) {
            fillFormFromDetail();
            inputValues = EstateOptionsProvider.getInputValues(inputViews);
        }
    }

    /**
     * Maps the request's land-price unit code to a label: 0 per square metre per year, 1 per mu
     * per year, 3 per square metre per month. Code 2, any other code, or null leaves the result
     * null, so setUnit receives null.
     */
    private String getLandPriceUnitText() {
        Integer unit = propertyParam.getHouseSupportingInfo().getLandPriceUnit();
        String unitText = null;
        if (unit != null) {
            if (unit == 0) {
                unitText = "元/㎡·年";
            } else if (unit == 1) {
                unitText = "元/亩·年";
            } else if (unit == 3) {
                unitText = "元/㎡·月";
            }
        }
        return unitText;
    }

    /**
     * Copies the saved listing into the widgets. Supporting info, delegation info, the user list
     * and the owner list are dereferenced without null checks, so the detail must carry them. Only
     * id, user list and delivery date go into delegationInfo directly. The other choices reach it
     * through the radio listeners.
     */
    private void fillFormFromDetail() {
        HouseSupportingInfo housing = propertyDetail.getHouseSupportingInfo();
        unitPriceInput.setInputText(housing.getHousePrice());
        HouseDelegationInfo info = propertyDetail.getHouseDelegationInfo();
        delegationInfo.setId(info.getId());
        trustStyleLayout.getMultiRadioView().select(info.getDelegation());


        List<DelegationUser> users = info.getDelegationUserList();
        // Joins names with commas, then drops the last character. For users A and B the buffer
        // holds "A,B," and the label shows "A,B".
        if (users.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < users.size(); i++) {
                sb.append(users.get(i).getUserName());
                sb.append(",");
            }
            trustPersonLayout.setSelectContent(sb.toString().substring(0, sb.toString().length() - 1));
        }

        // Kept even when empty, so the selector screen can preselect these user ids.
        delegationInfo.setDelegationUserList(users);


        depositTypeLayout.getMultiRadioView().select(info.getDepositType());
        // Index 3 is the option whose free text is stored separately. The null check comes first
        // so the Integer is never unboxed when absent.
        if (info.getDepositType() != null && info.getDepositType() == 3) {
            depositTypeLayout.setInputText(info.getDepositTypeOther());
        }
        commissionLayout.getMultiRadioView().select(info.getCommission());
        if (info.getCommission() != null && info.getCommission() == 3) {
            commissionLayout.setInputText(info.getCommissionOther());
        }
        commissionPaySideLayout.getMultiRadioView().select(info.getPayType());

        deliveryStatusLayout.getMultiRadioView().select(info.getDeliveryStatus());

        // The raw timestamp is stored. The label is set only when formatting yields non-empty
        // text.
        delegationInfo.setDeliveryDate(info.getDeliveryDate());
        if (info.getDeliveryDate() != null) {
            String date = DateUtils.formatDate(info.getDeliveryDate());
            if (!TextUtils.isEmpty(date)) {
                deliveryTimeLayout.getSelectView().setText(date);
            }
        }
        // Contract years are filled only when present, so empty inputs keep their hints.
        if (info.getMinYears() != null) {
            minContractYearInput.setInputText(info.getMinYears());
        }

        if (info.getMaxYears() != null) {
            maxContractYearInput.setInputText(info.getMaxYears());
        }
        // The year interval goes into the second input and the percentage into the first, matching
        // how the next button reads them back.
        if (!TextUtils.isEmpty(info.getIncrYear())) {
            increaseRentInput.setSecondInputText(info.getIncrYear());
        }
        if (!TextUtils.isEmpty(info.getIncrDegree())) {
            increaseRentInput.setInputText(info.getIncrDegree());
        }
        // Each non-empty fee selects its option by index and fills the matching input. Empty fees
        // stay unselected.
        if (!TextUtils.isEmpty(info.getElecFee())) {
            otherCostLayout.getMultiRadioView().select(0);
            moreCostInputs.get(0).getInputLayout().setInputText(info.getElecFee());
        }
        if (!TextUtils.isEmpty(info.getWaterFee())) {
            otherCostLayout.getMultiRadioView().select(1);
            moreCostInputs.get(1).getInputLayout().setInputText(info.getWaterFee());
        }
        if (!TextUtils.isEmpty(info.getManageFee())) {
            otherCostLayout.getMultiRadioView().select(2);
            moreCostInputs.get(2).getInputLayout().setInputText(info.getManageFee());
        }
        if (!TextUtils.isEmpty(info.getHealthFee())) {
            otherCostLayout.getMultiRadioView().select(3);
            moreCostInputs.get(3).getInputLayout().setInputText(info.getHealthFee());
        }
        if (!TextUtils.isEmpty(info.getSecurityFee())) {
            otherCostLayout.getMultiRadioView().select(4);
            moreCostInputs.get(4).getInputLayout().setInputText(info.getSecurityFee());
        }
        if (!TextUtils.isEmpty(info.getElevatorFee())) {
            otherCostLayout.getMultiRadioView().select(5);
            moreCostInputs.get(5).getInputLayout().setInputText(info.getElevatorFee());
        }

        // The owner check range is copied into the request. Value 0 shows the restricted text, 1
        // shows the shared text, and any other value leaves the label as laid out.
        propertyParam.setOwnerCheckRange(propertyDetail.getOwnerCheckRange());
        if (propertyDetail.getOwnerCheckRange() == 0) {
            ownerInfoText.setText("限制（仅经纪人本人和分行助理/经理可见）");
        } else if (propertyDetail.getOwnerCheckRange() == 1) {
            ownerInfoText.setText("共享（本盘源的业主信息在本分行内共享）");
        }
        // Appended to the shared list without clearing it, then the list/empty toggle is refreshed
        // so at least one row replaces the empty layout.
        List<OwnerInfo> ownerInfos = propertyDetail.getOwnerInfos();
        owners.addAll(ownerInfos);
        ownerAdapter.notifyDataSetChanged();
        updateOwnerListVisibility();
    }

    @Override
    protected void initListeners() {
        // Compares the current inputs with the baseline. With edits, a confirm dialog appears:
        // cancel only dismisses it, and confirm runs the same cleanup as the no-edit path. For new
        // listings the event records showDialog "1" or "0".
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final HashMap<String, String> map = new HashMap<String, String>();
                boolean hasEdited = !EstateOptionsProvider.isUnchanged(inputValues, inputViews);
                if (hasEdited) {
                    MessageDialog headerVerifyDialog = new MessageDialog(getActivity());
                    headerVerifyDialog.content("\n返回后填写数据将无法\n恢复，是否继续？").style(1).titleShown(false).widthScale(0.8f).contentTextSize(15f).buttonTexts(new String[]{"取消", "确定"}).buttonTextSizes(new float[]{15f}).buttonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                    headerVerifyDialog.show();
                    headerVerifyDialog.setOnButtonClickListeners(new ItemSelectDialog.DialogButtonListener[]{new ItemSelectDialog.DialogButtonListener() {
                        @Override
                        public void onButtonClick() {
                            headerVerifyDialog.dismiss();
                        }
                    }, new ItemSelectDialog.DialogButtonListener() {
                        @Override
                        public void onButtonClick() {
                            if (propertyDetail == null) {
                                map.put("showDialog", "1");
                                analytics.onEvent(context, "property_rent_trust_back", map);
                            }
                            // Clears what this step wrote into the shared request before the
                            // activity finishes.
                            propertyParam.getHouseSupportingInfo().setHousePrice(null);
                            propertyParam.setHouseDelegationInfo(null);
                            propertyParam.setOwnerInfos(null);
                            getActivity().finish();
                            headerVerifyDialog.dismiss();
                        }
                    }});
                } else {
                    if (propertyDetail == null) {
                        map.put("showDialog", "0");
                        analytics.onEvent(context, "property_rent_trust_back", map);
                    }
                    propertyParam.getHouseSupportingInfo().setHousePrice(null);
                    propertyParam.setHouseDelegationInfo(null);
                    propertyParam.setOwnerInfos(null);
                    getActivity().finish();
                }
            }
        });
        //子项点击事件
        ownerAdapter.setOnOwnerItemClickListener(new OwnerInfoAdapter.OnOwnerItemClickListener() {
            @Override
            public void onOwnerItemClick(final int index) {
                // The owner is captured at tap time. The same index goes to AddOwnerFragment so
                // the OwnerInfoEvent it sends back can replace that slot.
                final OwnerInfo ownerInfo = owners.get(index);
                //显示编辑或删除按钮的actionsheetdialog
                String[] titles = {"编辑", "删除"};
                ActionSheetDialog dialog = new ActionSheetDialog(context, titles, null);
                dialog.titleShown(false).show();
                dialog.setOnItemClickListener(new ItemSelectDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // Position 0 opens AddOwnerFragment with the current owner and its
                        // position. Position 1 removes the owner, or only shows a toast when it is
                        // the last one.
                        if (position == 0) {
                            if (propertyDetail == null) {
                                analytics.onEvent(context, "add_property_owner_info_edit");
                            } else {
                                analytics.onEvent(context, "edit_property_owner_info_edit");
                            }
                            Bundle bundle = new Bundle();
                            bundle.putInt("index", index);
                            bundle.putInt("property_rent_type", propertyParam.getLeaseSaleType());
                            bundle.putSerializable("property_owner_info", ownerInfo);
                            startFragment(AddOwnerFragment.class, bundle);
                        } else if (position == 1) {
                            // The count never drops below one on this path, so the list/empty
                            // toggle needs no refresh here.
                            if (owners.size() > 1) {
                                owners.remove(index);
                                ownerAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.show(context, "至少需要保留一个业主信息");
                            }
                        }
                        dialog.dismiss();
                    }
                });
            }
        });
        // Stores the selected position. Any change clears the delegator label and user list, so
        // delegators chosen under one style never carry over to another.
        trustStyleLayout.getMultiRadioView().setOnSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {
                delegationInfo.setDelegation(position);
                if (position == 0 || position == 1) {
                    trustPersonLayout.setVisibility(View.VISIBLE);
                } else {
                    trustPersonLayout.setVisibility(View.GONE);
                }
                trustPersonLayout.getSelectView().setText(null);
                delegationInfo.setDelegationUserList(null);
            }
        });
        trustPersonLayout.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The type value is passed unchanged. The chosen users come back through
                // ReceiversSelectedEvent.
                bundle.putInt("type", 123);
                List<DelegationUser> users = delegationInfo.getDelegationUserList();
                List<String> selectedUserIds = new ArrayList<String>();
                if (users != null) {
                    for (DelegationUser u : users) {
                        selectedUserIds.add(u.getUserId());
                    }
                }
                // The cast holds because selectedUserIds was created as an ArrayList.
                bundle.putStringArrayList("selected_receiver", (ArrayList<String>) selectedUserIds);
                startFragment(SelectReceiverFragment.class, bundle);
            }
        });
        // Deposit, commission and payer radios each store only the selected position into
        // delegationInfo.
        depositTypeLayout.getMultiRadioView().setOnSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {
                delegationInfo.setDepositType(position);
            }
        });
        commissionLayout.getMultiRadioView().setOnSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {
                delegationInfo.setCommission(position);
            }
        });
        commissionPaySideLayout.getMultiRadioView().setOnSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {
                delegationInfo.setPayType(position);
            }
        });
        deliveryStatusLayout.getMultiRadioView().setOnSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {
                delegationInfo.setDeliveryStatus(position);
                // Any other status clears the stored date and label before hiding, so a hidden
                // date is never submitted.
                if (position == 1 || position == 2) {
                    deliveryTimeLayout.setVisibility(View.VISIBLE);
                } else {
                    delegationInfo.setDeliveryDate(null);
                    deliveryTimeLayout.getSelectView().setText(null);
                    deliveryTimeLayout.setVisibility(View.GONE);
                }
            }
        });

        deliveryTimeLayout.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new selector is built on every tap and kept in timeSelector. The timestamp is
                // stored only when it formats to non-empty text, so the label and the stored value
                // change together.
                timeSelector = new TimeSelector(getContext(), new TimeSelector.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelected(long timestamp) {
                        String date = DateUtils.formatDate(timestamp);
                        if (!TextUtils.isEmpty(date)) {
                            delegationInfo.setDeliveryDate(timestamp);
                            deliveryTimeLayout.getSelectView().setText(date);
                        }
                    }
                }, TimeSelector.STYLE.AFTER);
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.setLoop(true);
                timeSelector.show();
            }
        });
        addOwnerEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.onEvent(context, "add_owner_info");
                // No index is sent, so the returned event is handled as an addition.
                Bundle bundle = new Bundle();
                bundle.putInt("property_rent_type", propertyParam.getLeaseSaleType());
                startFragment(AddOwnerFragment.class, bundle);
            }
        });

        // Checks fields in screen order and stops at the first failure with a toast. Values
        // written before the failure stay written. For example, a valid price with no trust style
        // leaves the price on the request and asks for a style.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores repeated taps in quick succession.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // The price must be non-empty and above zero. Both "0" and "0.00" reach the second
                // toast.
                if (TextUtils.isEmpty(unitPriceInput.getInputText())) {
                    ToastUtils.show(context, "请输入单价");
                    return;
                } else if (Double.valueOf(unitPriceInput.getInputText()) <= 0) {
                    ToastUtils.show(context, "请正确完善单价");
                    return;
                }

                propertyParam.getHouseSupportingInfo().setHousePrice(unitPriceInput.getInputText());

                if (!trustStyleLayout.getMultiRadioView().hasSelection()) {
                    ToastUtils.show(context, "请选择委托方式");
                    return;
                }

                // A delegator is required only while the selector is visible, which means trust
                // style 0 or 1.
                if ((trustPersonLayout.getVisibility() == View.VISIBLE) && TextUtils.isEmpty(trustPersonLayout
                        .getSelectView().getText())) {
                    ToastUtils.show(context, "请选择委托人");
                    return;
                }

                // The other-text is cleared before validation, then set from the input whatever
                // index is selected. The text is required only when index 3 is chosen.
                delegationInfo.setDepositTypeOther(null);
                if (!depositTypeLayout.getMultiRadioView().hasSelection()) {
                    ToastUtils.show(context, "请选择押付方式");
                    return;
                } else {
                    if (depositTypeLayout.getMultiRadioView().getSelectIndex() == 3) {
                        if (TextUtils.isEmpty(depositTypeLayout.getInputText())) {
                            ToastUtils.show(context, "请输入押付方式");
                            return;
                        }
                    }
                }
                delegationInfo.setDepositTypeOther(depositTypeLayout.getInputText());

                // Same pattern as the deposit other-text: cleared, required only for index 3, then
                // copied from the input.
                delegationInfo.setCommissionOther(null);
                if (!commissionLayout.getMultiRadioView().hasSelection()) {
                    ToastUtils.show(context, "请选择付佣情况");
                    return;
                } else {
                    if (commissionLayout.getMultiRadioView().getSelectIndex() == 3) {
                        if (TextUtils.isEmpty(commissionLayout.getInputText())) {
                            ToastUtils.show(context, "请输入付佣情况");
                            return;
                        }
                    }
                }
                delegationInfo.setCommissionOther(commissionLayout.getInputText());

                if (!commissionPaySideLayout.getMultiRadioView().hasSelection()) {
                    ToastUtils.show(context, "请选择佣金支付方");
                    return;
                }


                if (!deliveryStatusLayout.getMultiRadioView().hasSelection()) {
                    ToastUtils.show(context, "请选择交房状态");
                    return;
                }

                // A delivery date is required only while its selector is visible.
                if (deliveryTimeLayout.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(deliveryTimeLayout.getSelectContent())) {
                        ToastUtils.show(context, "请选择交房时间");
                        return;
                    }
                }

                // Contract years are optional, but a filled value must exceed zero. "0.0" is
                // rejected, and an empty field leaves null.
                delegationInfo.setMinYears(null);
                if (!TextUtils.isEmpty(minContractYearInput.getInputText())) {
                    if (Double.valueOf(minContractYearInput.getInputText()) <= 0) {
                        ToastUtils.show(context, "请正确完善最低合同年限");
                        return;
                    }
                    delegationInfo.setMinYears(minContractYearInput.getInputText());
                }

                delegationInfo.setMaxYears(null);
                if (!TextUtils.isEmpty(maxContractYearInput.getInputText())) {
                    if (Double.valueOf(maxContractYearInput.getInputText()) <= 0) {
                        ToastUtils.show(context, "请正确完善最高合同年限");
                        return;
                    }
                    delegationInfo.setMaxYears(maxContractYearInput.getInputText());

                }

                // With both years present, min must not exceed max. Min "3" with max "2.5" is
                // rejected, and equal values pass.
                if (!TextUtils.isEmpty(minContractYearInput.getInputText()) && !TextUtils.isEmpty(maxContractYearInput
                        .getInputText())) {
                    if (Double.valueOf(minContractYearInput.getInputText()) > Double.valueOf(maxContractYearInput
                            .getInputText())) {
                        ToastUtils.show(context, "最低合同年限不能大于最高合同年限");
                        return;
                    }
                }

                // Percentage and years must be both present or both absent. For example, percent
                // "5" with empty years shows the years toast. Then each present value must exceed
                // zero, years checked before percentage.
                delegationInfo.setIncrYear(null);
                delegationInfo.setIncrDegree(null);
                if (!TextUtils.isEmpty(increaseRentInput.getInputText()) && TextUtils.isEmpty(increaseRentInput
                        .getSecondInputText())) {
                    ToastUtils.show(context, "请输入递增租金年份");
                    return;
                }
                if (TextUtils.isEmpty(increaseRentInput.getInputText()) && !TextUtils.isEmpty(increaseRentInput
                        .getSecondInputText())) {
                    ToastUtils.show(context, "请输入递增租金百分比");
                    return;
                }

                if (!TextUtils.isEmpty(increaseRentInput.getSecondInputText()) && Double.valueOf(increaseRentInput
                        .getSecondInputText()) <= 0) {
                    ToastUtils.show(context, "请正确完善递增租金年份");
                    return;
                }

                if (!TextUtils.isEmpty(increaseRentInput.getInputText()) && Double.valueOf(increaseRentInput
                        .getInputText()) <= 0) {
                    ToastUtils.show(context, "请正确完善递增租金百分比");
                    return;
                }

                // Reaching here means both are empty or both hold positive numbers.
                delegationInfo.setIncrYear(increaseRentInput.getSecondInputText());
                delegationInfo.setIncrDegree(increaseRentInput.getInputText());
                // With any fee selected, every visible fee input must be filled, and the toast
                // reuses that input's hint. Any filled input, hidden or not, must exceed zero. All
                // six fees are then reset and refilled by index from non-empty inputs.
                if (otherCostLayout.getMultiRadioView().hasSelection()) {
                    for (CommonMultiSelectMoreLayout.InputItem item : moreCostInputs) {
                        if (item.getInputLayout().getVisibility() == View.VISIBLE) {
                            if (TextUtils.isEmpty(item.getInputLayout().getInputText())) {
                                ToastUtils.show(context, item.getInputLayout().getInputView().getHint().toString());
                                return;
                            }
                        }
                        if (!TextUtils.isEmpty(item.getInputLayout().getInputText())) {
                            if (Double.valueOf(item.getInputLayout().getInputText()) <= 0) {
                                ToastUtils.show(context, "请正确完善" + item.getName());
                                return;
                            }
                        }
                    }
                    delegationInfo.setElecFee(null);
                    delegationInfo.setWaterFee(null);
                    delegationInfo.setManageFee(null);
                    delegationInfo.setHealthFee(null);
                    delegationInfo.setSecurityFee(null);
                    delegationInfo.setElevatorFee(null);
                    if (!TextUtils.isEmpty(moreCostInputs.get(0).getInputLayout().getInputText())) {
                        delegationInfo.setElecFee(moreCostInputs.get(0).getInputLayout().getInputText());
                    }
                    if (!TextUtils.isEmpty(moreCostInputs.get(1).getInputLayout().getInputText())) {
                        delegationInfo.setWaterFee(moreCostInputs.get(1).getInputLayout().getInputText());
                    }
                    if (!TextUtils.isEmpty(moreCostInputs.get(2).getInputLayout().getInputText())) {
                        delegationInfo.setManageFee(moreCostInputs.get(2).getInputLayout().getInputText());
                    }
                    if (!TextUtils.isEmpty(moreCostInputs.get(3).getInputLayout().getInputText())) {
                        delegationInfo.setHealthFee(moreCostInputs.get(3).getInputLayout().getInputText());
                    }

                    if (!TextUtils.isEmpty(moreCostInputs.get(4).getInputLayout().getInputText())) {
                        delegationInfo.setSecurityFee(moreCostInputs.get(4).getInputLayout().getInputText());
                    }
                    if (!TextUtils.isEmpty(moreCostInputs.get(5).getInputLayout().getInputText())) {
                        delegationInfo.setElevatorFee(moreCostInputs.get(5).getInputLayout().getInputText());
                    }
                } else {
                    // No fee selected clears all six fees, so values saved earlier are dropped.
                    delegationInfo.setElecFee(null);
                    delegationInfo.setWaterFee(null);
                    delegationInfo.setManageFee(null);
                    delegationInfo.setHealthFee(null);
                    delegationInfo.setSecurityFee(null);
                    delegationInfo.setElevatorFee(null);
                }

                // At least one owner is required before moving on.
                if (owners.size() <= 0) {
                    ToastUtils.show(context, "请填写业主信息");
                    return;
                }
                // Logs the assembled delegation info as JSON.
                com.orhanobut.logger.e.c(new Gson().toJson(delegationInfo));
                // Attaches the owners list instance and delegationInfo to the request.
                // modify_status is forwarded from this fragment's own arguments unchanged.
                propertyParam.setOwnerInfos(owners);
                propertyParam.setHouseDelegationInfo(delegationInfo);
                if (propertyDetail == null) {
                    analytics.onEvent(context, "add_property_trust_to_other");
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("property_param", propertyParam);
                bundle.putSerializable("property_detail", propertyDetail);
                bundle.putSerializable("modify_status", getArguments().getSerializable("modify_status"));
                startFragment(PropertyOtherInfoFragment.class, bundle);
            }
        });
    }

    /**
     * Latest delivery-date selector, replaced on every tap of the date field.
     */
    private TimeSelector timeSelector;

    /**
     * Event-bus callback, run after the base class handling. CloseEvent finishes the hosting
     * activity.
     */
    @Override
    public void onEventMainThread(Object o) {
        super.onEventMainThread(o);
        if (o instanceof CloseEvent) {
            getActivity().finish();
        } else if (o instanceof ReceiversSelectedEvent) {
            // Same comma join as the prefill. An empty selection clears the label, and the list is
            // stored either way, so the next button sees the empty label.
            List<DelegationUser> users = ((ReceiversSelectedEvent) o).getUsers();
            if (users.size() > 0) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < users.size(); i++) {
                    sb.append(users.get(i).getUserName());
                    sb.append(",");
                }
                if (!TextUtils.isEmpty(sb.toString())) {
                    trustPersonLayout.setSelectContent(sb.toString().substring(0, sb.toString().length() - 1));
                }
            } else {
                trustPersonLayout.getSelectView().setText(null);
            }
            delegationInfo.setDelegationUserList(users);
        } else if (o instanceof OwnerInfoEvent) {
            OwnerInfoEvent ownerInfoEvent = (OwnerInfoEvent) o;
            // An edit replaces the owner at the index sent to AddOwnerFragment, leaving the count
            // unchanged. An addition appends and refreshes the toggle, so the empty layout hides
            // after the first owner.
            if (ownerInfoEvent.isEdit()) {
                owners.set(ownerInfoEvent.getIndex(), ownerInfoEvent.getOwnerInfo());
            } else {
                owners.add(ownerInfoEvent.getOwnerInfo());
                updateOwnerListVisibility();
            }
            ownerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the owner list when there is at least one owner, and the empty layout with its add
     * button otherwise.
     */
    private void updateOwnerListVisibility() {
        if (owners.size() > 0) {
            ownerListView.setVisibility(View.VISIBLE);
            ownerEmptyLayout.setVisibility(View.GONE);
        } else {
            ownerListView.setVisibility(View.GONE);
            ownerEmptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
