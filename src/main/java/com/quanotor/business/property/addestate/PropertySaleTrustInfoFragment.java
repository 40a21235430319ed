/*
 * Second step of a sale-property form: it collects the sale price, delegation style, delegating
 * users, property nature, commission text, trading type and a list of owners, then validates them
 * and passes the shared save request on to PropertyOtherInfoFragment. The arguments supply that
 * request and an optional property detail; a non-null detail means edit mode, and refreshData
 * pre-fills the views from it. Selection listeners write into one HouseDelegationInfo field as the
 * user works. The owner list and delegating users change through events posted back by
 * AddOwnerFragment and SelectReceiverFragment. A snapshot of the form values lets the back button
 * tell whether anything was changed.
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
import com.orhanobut.logger.Logger;
import com.quanotor.business.customer.customerdetail.recommendcustomer.selectreceiver.SelectReceiverFragment;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.DelegationUser;
import com.quanotor.partner.common_lib.HouseDelegationInfo;
import com.quanotor.partner.common_lib.HouseSupportingInfo;
import com.quanotor.partner.common_lib.OwnerInfo;
import com.quanotor.partner.common_lib.ReqPropertySave;
import com.quanotor.partner.common_lib.ResPropertyDetail;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.MessageDialog;
import com.quanotor.partner.dialog.listener.DialogButtonListener;
import com.quanotor.partner.dialog.listener.ItemClickListener;
import com.quanotor.partner.event.CloseEvent;
import com.quanotor.partner.event.OwnerInfoEvent;
import com.quanotor.partner.event.ReceiversSelectedEvent;
import com.quanotor.partner.listener.DecimalInputWatcher;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.utils.TextStyleUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.widget.common.CommonInputLayout;
import com.quanotor.partner.widget.common.CommonMultiSelectLayout;
import com.quanotor.partner.widget.common.CommonSelectLayout;
import com.quanotor.partner.widget.flexbox.MultiRadioLayout;
import com.quanotor.partner.widget.flexbox.RadioItem;
import com.quanotor.resource.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class PropertySaleTrustInfoFragment extends BaseFragment {
    private CommonInputLayout priceLayout;
    private CommonMultiSelectLayout trustStyleLayout;
    private CommonSelectLayout trustPersonLayout;
    private CommonMultiSelectLayout propertyNatureLayout;
    private CommonInputLayout commissionLayout;
    private CommonMultiSelectLayout tradingMethodLayout;
    private TextView ownerInfoText;
    private ListView ownerListView;
    private LinearLayout emptyLayout;
    private View addOwnerEmptyView;
    private View addOwnerView;
    private TextView nextText;

    /**
     * Request carried across the form steps; the back handler clears this step's parts of it and
     * the next button fills them before it is forwarded.
     */
    private ReqPropertySave propertySaveRequest;
    /**
     * Null when adding a property, non-null when editing one; it picks the title, the analytics
     * event names and whether refreshData pre-fills the form.
     */
    private ResPropertyDetail propertyDetail;
    /**
     * Built up as the user changes the selections, and attached to the request only when the next
     * button passes every check.
     */
    private HouseDelegationInfo delegationInfo;
    /**
     * The six input views whose values are snapshotted into originalValues; both are read by
     * EstateOptionsProvider, so the array and the snapshot must be taken from the same views in
     * the same order.
     */
    private View[] formViews;
    private String[] originalValues;

    private OwnerInfoAdapter ownerAdapter;
    /**
     * The same list instance is handed to the adapter, so every add, set or remove here must be
     * followed by notifyDataSetChanged for the list view to show it.
     */
    private List<OwnerInfo> owners = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_sale_trust_info;
    }

    @Override
    protected void initViews() {
        analytics.onEvent(context, "Access_AddProperty_EntrustInfo");
        TextStyleUtils.applyStyle((View) findView(R.id.tv_owner_title));
        priceLayout = (CommonInputLayout) findView(R.id.cil_price);
        trustStyleLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_trust_style);
        trustPersonLayout = (CommonSelectLayout) findView(R.id.csl_trust_person);
        propertyNatureLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_nature_of_property);
        commissionLayout = (CommonInputLayout) findView(R.id.cil_commission_situation);
        tradingMethodLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_trading_method);
        ownerInfoText = (TextView) findView(R.id.tv_owner_info);
        emptyLayout = (LinearLayout) findView(R.id.ll_empty);
        ownerListView = (ListView) findView(R.id.lv_owners);
        addOwnerEmptyView = findView(R.id.iv_add_owner_empty);
        addOwnerView = findView(R.id.iv_add_owner);
        nextText = (TextView) findView(R.id.tv_next);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both values come from the fragment arguments; property_detail may be absent, which
        // leaves propertyDetail null and puts the screen in add mode.
        propertySaveRequest = (ReqPropertySave) getArguments().getSerializable("property_param");
        propertyDetail = (ResPropertyDetail) getArguments().getSerializable("property_detail");

        priceLayout.setUnit("万元");
        priceLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType
                .TYPE_NUMBER_FLAG_DECIMAL);
        // Limits what the price field accepts through DecimalInputWatcher, on top of the numeric
        // decimal keyboard set just above.
        priceLayout.getInputView().addTextChangedListener(new DecimalInputWatcher(priceLayout.getInputView(), 6, 2));
        priceLayout.setInputTextHint("请输入售价");

        trustStyleLayout.setDatas(EstateOptionsProvider.getDelegationOptions());
        trustPersonLayout.init();
        trustPersonLayout.setSelectTextHint("请选择委托人");

        propertyNatureLayout.setDatas(EstateOptionsProvider.getPropertyNatureOptions());
        // Property nature is the only multi-select group here, and a chosen item can be tapped
        // again to clear it; the other two groups keep their default single-choice behaviour.
        propertyNatureLayout.getMultiRadioView().setMultiSelect(true);
        propertyNatureLayout.getMultiRadioView().setCancelAble(true);

        commissionLayout.setInputTextHint("请填写（例：3%）");
        commissionLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        tradingMethodLayout.setDatas(EstateOptionsProvider.getTradingTypeOptions());

        // A fresh object even in edit mode; fillEditData copies the id and user list into it
        // rather than reusing the detail's own object.
        delegationInfo = new HouseDelegationInfo();

        ownerAdapter = new OwnerInfoAdapter(context, owners);
        ownerListView.setAdapter(ownerAdapter);

        if (propertyDetail == null) {
            setTitle("添加盘源");
        } else {
            setTitle("编辑盘源");
        }

        // The snapshot is taken after the options, hints and adapter are set up, so an untouched
        // new form compares as unchanged.
        formViews = new View[]{priceLayout.getInputView(), trustStyleLayout.getMultiRadioView(),
                trustPersonLayout.getSelectView(), propertyNatureLayout.getMultiRadioView(),
                commissionLayout.getInputView(), tradingMethodLayout.getMultiRadioView()
        };
        // snapshot of the form, used to detect unsaved changes on back
        originalValues = EstateOptionsProvider.getViewValues(formViews);
    }

    @Override
    protected void refreshData() {
        // Only edit mode pre-fills; the snapshot is retaken afterwards so the loaded values count
        // as the starting state and going back without edits skips the confirm dialog.
        if (propertyDetail != null) {
            fillEditData();
            originalValues = EstateOptionsProvider.getViewValues(formViews);
        }
    }

    /**
     * Copies the loaded property into the views; only the id and user list are written straight
     * into the delegationInfo field, and its other values reach the field only through the select
     * listeners and the next-button handler.
     */
    private void fillEditData() {
        HouseSupportingInfo info = propertyDetail.getHouseSupportingInfo();
        priceLayout.setInputText(info.getHousePrice());

        // This local variable shadows the field, so the explicit this. prefix below is what writes
        // into the object that gets saved.
        HouseDelegationInfo delegationInfo = propertyDetail.getHouseDelegationInfo();
        this.delegationInfo.setId(delegationInfo.getId());
        // Selected before the user label and list are filled, since the trust-style select
        // listener clears both whenever it runs.
        trustStyleLayout.getMultiRadioView().setSelectIndex(delegationInfo.getDelegation());

        List<DelegationUser> delegationUsers = delegationInfo.getDelegationUserList();
        if (delegationUsers.size() > 0) {
            // Joins the user names with commas and trims the final comma, so users a and b give
            // the label "a,b".
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < delegationUsers.size(); i++) {
                buffer.append(delegationUsers.get(i).getUserName());
                buffer.append(",");
            }
            trustPersonLayout.setSelectContent(buffer.toString().substring
                    (0, buffer.toString().length() - 1));

        }
        this.delegationInfo.setDelegationUserList(delegationUsers);

        String propertyNature = delegationInfo.getPropertyNature();
        if (propertyNature != null) {
            // Each comma-separated part is parsed as an index and selected in turn; a stored "1,3"
            // selects items 1 and 3.
            String[] natureArray = propertyNature.split(",");
            if (natureArray != null) {
                for (int i = 0; i < natureArray.length; i++) {
                    propertyNatureLayout.getMultiRadioView().setSelectIndex
                            (Integer.valueOf(natureArray[i]));
                }
            }
        }

        commissionLayout.getInputView().setText(delegationInfo.getCommissionInfo());
        tradingMethodLayout.getMultiRadioView().setSelectIndex(delegationInfo.getTradingType());

        // The owner visibility setting is copied onto the request so it is forwarded even though
        // this screen has no control for it; values other than 0 and 1 leave the label text as it
        // was.
        propertySaveRequest.setOwnerCheckRange(propertyDetail.getOwnerCheckRange());
        if (propertyDetail.getOwnerCheckRange() == 0) {
            ownerInfoText.setText("限制（仅经纪人本人和分行助理/经理可见）");
        } else if (propertyDetail.getOwnerCheckRange() == 1) {
            ownerInfoText.setText("共享（本盘源的业主信息在本分行内共享）");
        }

        List<OwnerInfo> ownerInfos = propertyDetail.getOwnerInfos();
        // Appended to the shared adapter list rather than replacing it, then the empty view and
        // add button are updated to match the new count.
        owners.addAll(ownerInfos);
        ownerAdapter.notifyDataSetChanged();
        updateOwnerListVisibility();
    }


    @Override
    protected void bindListeners() {
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created once per tap and captured by the dialog's confirm button, so both exit
                // paths log the same event key with a different showDialog value.
                final HashMap<String, String> map = new HashMap<>();
                // nothing changed: leave without asking
                if (EstateOptionsProvider.isUnchanged(originalValues, formViews)) {
                    if (propertyDetail == null) {
                        map.put("showDialog", "0");
                        analytics.onEvent(context, "property_sale_trust_back", map);
                    }
                    // Clears this step's price, delegation info and owners on the shared request
                    // before closing, so the request carries none of this step's data.
                    propertySaveRequest.getHouseSupportingInfo().setHousePrice(null);
                    propertySaveRequest.setHouseDelegationInfo(null);
                    propertySaveRequest.setOwnerInfos(null);
                    getActivity().finish();
                } else {
                    final MessageDialog dialog = new MessageDialog(getActivity());
                    dialog.setContent("\n返回后填写数据将无法\n恢复，是否继续？")
                            .setContentGravity(1)
                            .setTitleVisible(false)
                            .setWidthScale(0.8f)
                            .setContentTextSize(15f)
                            .setButtonTexts(new String[]{"取消", "确定"})
                            .setButtonTextSizes(new float[]{15f})
                            .setButtonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor
                                    ("#dd2534")});
                    dialog.show();
                    // Listeners are given in button order: the first matches the cancel text and
                    // only closes the dialog, the second matches the confirm text and leaves the
                    // screen.
                    dialog.setOnButtonClickListeners(new DialogButtonListener[]{new DialogButtonListener() {

                        @Override
                        public void onButtonClick() {
                            dialog.dismiss();
                        }
                    }, new DialogButtonListener() {

                        @Override
                        public void onButtonClick() {
                            if (propertyDetail == null) {
                                map.put("showDialog", "1");
                                analytics.onEvent(context, "property_sale_trust_back", map);
                            }
                            propertySaveRequest.getHouseSupportingInfo().setHousePrice(null);
                            propertySaveRequest.setHouseDelegationInfo(null);
                            propertySaveRequest.setOwnerInfos(null);
                            getActivity().finish();
                            // Dismissed after finish is called, since the finishing activity does
                            // not remove the dialog itself.
                            dialog.dismiss();
                        }
                    }});
                }
            }
        });

        ownerAdapter.setOnOwnerItemClickListener(new OwnerInfoAdapter.OnOwnerItemClickListener() {
            @Override
            public void onOwnerClick(final int position) {
                // The owner and position are captured now so the edit and delete actions below act
                // on the row that was tapped.
                final OwnerInfo ownerInfo = owners.get(position);
                final String[] stringItems = {"编辑", "删除"};
                final ActionSheetDialog dialog = new ActionSheetDialog(context, stringItems, null);
                dialog.setTitleVisible(false).show();
                dialog.setOnItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int items, long id) {
                        // Item 0 matches the edit text and item 1 the delete text in stringItems.
                        if (items == 0) {
                            if (propertyDetail==null) {
                                analytics.onEvent(context, "add_property_owner_info_edit");
                            } else {
                                analytics.onEvent(context, "edit_property_owner_info_edit");
                            }
                            Bundle bundle = new Bundle();
                            // The index is sent along so the OwnerInfoEvent posted back on edit
                            // can replace the owner at this position.
                            bundle.putInt("index", position);
                            bundle.putInt("property_rent_type",
                                    propertySaveRequest.getLeaseSaleType());
                            bundle.putSerializable("property_owner_info", ownerInfo);
                            startFragment(AddOwnerFragment.class, bundle);
                        } else if (items == 1) {
                            // Delete is refused while one owner or fewer remains, so the list
                            // keeps at least one owner once it has one.
                            if (owners.size() < 2) {
                                ToastUtils.show(context, "至少需要保留一个业主信息");
                                dialog.dismiss();
                                return;
                            }
                            // This MessageDialog shadows the action sheet only inside this block;
                            // the dismiss after the if-else still closes the action sheet for
                            // either choice.
                            final MessageDialog dialog = new MessageDialog(getActivity());
                            dialog
                                    .setContent("\n删除数据将无法恢复，\n是否继续？")
                                    .setContentGravity(1)
                                    .setTitleVisible(false)
                                    .setWidthScale(0.8f)
                                    .setContentTextSize(15f)
                                    .setButtonTexts(new String[]{"取消", "确定"})
                                    .setButtonTextSizes(new float[]{15f})
                                    .setButtonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor
                                            ("#dd2534")});
                            dialog.show();
                            dialog.setOnButtonClickListeners(new DialogButtonListener[]{new DialogButtonListener() {
                                @Override
                                public void onButtonClick() {
                                    dialog.dismiss();
                                }
                            }, new DialogButtonListener() {
                                @Override
                                public void onButtonClick() {
                                    if (propertyDetail==null) {
                                        analytics.onEvent(context, "add_property_owner_info_delete");
                                    } else {
                                        analytics.onEvent(context, "edit_property_owner_info_delete");
                                    }
                                    dialog.dismiss();
                                    // Removed by object rather than by position, and the
                                    // visibility update runs first so the add button reappears
                                    // once the count drops below six.
                                    owners.remove(ownerInfo);
                                    updateOwnerListVisibility();
                                    ownerAdapter.notifyDataSetChanged();
                                }
                            }});
                        }
                        dialog.dismiss();
                    }
                });
            }
        });

        trustStyleLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem radioItem, int index) {
                // The chosen index is stored as the delegation value; only indices 0 and 1 show
                // the delegating-user row.
                delegationInfo.setDelegation(index);
                trustPersonLayout.setVisibility(index == 0 || index == 1 ? View.VISIBLE : View.GONE);
                // Any change of style drops the chosen users, both the label and the stored list,
                // so users picked for one style never carry over to another.
                trustPersonLayout.getSelectView().setText(null);
                delegationInfo.setDelegationUserList(null);
            }
        });

        trustPersonLayout.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids of the users already chosen are sent so the selection screen can start
                // from them; its result comes back as a ReceiversSelectedEvent.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 123);
                List<DelegationUser> delegationUserList = delegationInfo.getDelegationUserList();
                ArrayList<String> selectedUserIds = new ArrayList<>();
                for (DelegationUser info : delegationUserList) {
                    selectedUserIds.add(info.getUserId());
                }
                bundle.putStringArrayList("selected_receiver", selectedUserIds);
                startFragment(SelectReceiverFragment.class, bundle);
            }
        });

        propertyNatureLayout.getMultiRadioView().addMultiSelectListener(new MultiRadioLayout
                .OnMultiSelectListener() {
            @Override
            public void onMultiSelect(Set<RadioItem> radioItems) {
                // Joins the values of the selected items and trims the trailing comma, so items
                // with values 0 and 2 give "0,2"; the empty check stops the trim when nothing is
                // selected, where the length minus one would be -1.
                StringBuffer stringBuffer = new StringBuffer();
                for (RadioItem radioItem : radioItems) {
                    stringBuffer.append(radioItem.getValue());
                    stringBuffer.append(",");
                }
                if (!TextUtils.isEmpty(stringBuffer.toString())) {
                    delegationInfo.setPropertyNature(stringBuffer.toString().substring
                            (0, stringBuffer.toString().length() - 1));
                }
            }
        });

        tradingMethodLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem radioItem, int index) {
                delegationInfo.setTradingType(index);
            }
        });

        // Both add buttons open the same owner form without an index, so the posted OwnerInfoEvent
        // is treated as a new owner and appended.
        addOwnerEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(context, "add_owner_info");
                Bundle bundle = new Bundle();
                bundle.putInt("property_rent_type", propertySaveRequest.getLeaseSaleType());
                startFragment(AddOwnerFragment.class, bundle);
            }
        });
        addOwnerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(context, "add_owner_info");
                Bundle bundle = new Bundle();
                bundle.putInt("property_rent_type", propertySaveRequest.getLeaseSaleType());
                startFragment(AddOwnerFragment.class, bundle);
            }
        });

        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a second tap that comes too soon, which would otherwise push the next
                // step twice.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Checks run in screen order and stop at the first failure with one toast: price,
                // delegation style, delegating user when that row is shown, property nature, then
                // owners.
                if (TextUtils.isEmpty(priceLayout.getInputText())) {
                    ToastUtils.show(context, "请输入售价");
                } else if (Double.valueOf(priceLayout.getInputText()) <= 0) {
                    ToastUtils.show(context, "请正确完善售价");
                } else {
                    // The price is written to the request as soon as it passes, even if a later
                    // check fails.
                    propertySaveRequest.getHouseSupportingInfo().setHousePrice(priceLayout
                            .getInputText());
                    if (!trustStyleLayout.getMultiRadioView().hasSelection()) {
                        ToastUtils.show(context, "请选择委托方式");
                    } else if (trustPersonLayout.getVisibility() == View.VISIBLE && TextUtils
                            .isEmpty(trustPersonLayout.getSelectView().getText())) {
                        ToastUtils.show(context, "请选择委托人");
                    } else if (!propertyNatureLayout.getMultiRadioView().hasSelection()) {
                        ToastUtils.show(context, "请选择产权性质");
                    } else {
                        // Commission is optional, so its text is copied without any check,
                        // including an empty one.
                        delegationInfo.setCommissionInfo(commissionLayout.getInputText());
                        if (owners.size() <= 0) {
                            ToastUtils.show(context, "请填写业主信息");
                        } else {
                            // The same owners list and delegation object are placed on the
                            // request, so later edits to them on this screen also change the
                            // request.
                            propertySaveRequest.setOwnerInfos(owners);
                            propertySaveRequest.setHouseDelegationInfo(delegationInfo);

                            Gson gson = new Gson();
                            Logger.c(gson.toJson(delegationInfo));

                            if (propertyDetail==null) {
                                analytics.onEvent(context, "add_property_trust_to_other");
                            }
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("property_param", propertySaveRequest);
                            bundle.putSerializable("property_detail",propertyDetail);
                            // The modify_status argument is passed on unchanged, together with the
                            // request and the detail, which may be null.
                            bundle.putSerializable("modify_status",
                                    getArguments().getSerializable("modify_status"));
                            startFragment(PropertyOtherInfoFragment.class, bundle);
                        }
                    }

                }
            }
        });
    }

    /**
     * Shows either the owner list or the empty view; with owners present the add button stays
     * visible for one to five owners and is hidden from six on.
     */
    private void updateOwnerListVisibility() {
        if (owners.size() > 0) {
            ownerListView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            if (owners.size() < 6) {
                addOwnerView.setVisibility(View.VISIBLE);
            } else {
                addOwnerView.setVisibility(View.GONE);
            }
        } else {
            ownerListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // A CloseEvent finishes the hosting activity whichever step posted it.
        if (event instanceof CloseEvent) {
            getActivity().finish();
        } else if (event instanceof ReceiversSelectedEvent) {
            List<DelegationUser> delegationUsers = ((ReceiversSelectedEvent) event).getUsers();
            // An empty selection clears the label text, as the stored list is replaced below.
            if (delegationUsers.size() > 0) {
                // Builds the label as comma-joined names, the same way fillEditData does, so users
                // a and b show as "a,b".
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < delegationUsers.size(); i++) {
                    buffer.append(delegationUsers.get(i).getUserName());
                    buffer.append(",");
                }
                if (!TextUtils.isEmpty(buffer.toString())) {
                trustPersonLayout.setSelectContent(buffer.toString().substring
                        (0, buffer.toString().length() - 1));
                }
            } else {
                trustPersonLayout.getSelectView().setText(null);
            }
            // The stored list is replaced in both branches, so the ids sent on the next open of
            // the selection screen match this result.
            this.delegationInfo.setDelegationUserList(delegationUsers);
        } else if (event instanceof OwnerInfoEvent) {
            OwnerInfoEvent infoEvent = (OwnerInfoEvent) event;
            // An edit replaces the owner at the index passed to AddOwnerFragment and keeps the
            // count, so only an add needs the visibility update.
            if (infoEvent.isEdit()) {
                owners.set(infoEvent.getIndex(), infoEvent.getOwnerInfo());
            } else {
                owners.add(infoEvent.getOwnerInfo());
                updateOwnerListVisibility();
            }
            ownerAdapter.notifyDataSetChanged();
        }
    }
}
