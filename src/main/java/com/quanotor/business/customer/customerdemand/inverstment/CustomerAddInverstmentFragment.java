/*
 * Builds the add-or-edit form for an investment customer demand. The fragment arguments decide
 * between creating a new demand and loading an existing one by id. Listeners keep a shared
 * ReqCustomerDemand in step with radio selections and picker results, and the submit handler
 * validates the form before copying the remaining text into that request and sending it through
 * CustomerApi. Intended cities go to the picker through DemandCityStore and return as a
 * DemandCitiesEvent, while a single other area returns as a CityChosenEvent. A snapshot of the
 * form values lets the back button skip the discard prompt when nothing was edited.
 */
package com.quanotor.business.customer.customerdemand.inverstment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.quanotor.business.customer.customerdemand.common.CustomerChooseCityFragment;
import com.quanotor.business.customer.customerdemand.common.DemandOptions;
import com.quanotor.business.customer.customerdemand.demandcities.DemandCitiesFragment;
import com.quanotor.business.customer.customerdemand.demandcities.DemandCityStore;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ChooseDemandBean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqCustomerDemand;
import com.quanotor.partner.common_lib.ReqCustomerDemandDetail;
import com.quanotor.partner.common_lib.ResCustomerDemandDetail;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.MessageDialog;
import com.quanotor.partner.dialog.listener.OnButtonClickListener;
import com.quanotor.partner.dialog.listener.OnSheetItemClickListener;
import com.quanotor.partner.event.CityChosenEvent;
import com.quanotor.partner.event.DemandAddedEvent;
import com.quanotor.partner.event.DemandCitiesEvent;
import com.quanotor.partner.event.DemandUpdatedEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.api.CustomerApi;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.listener.DecimalInputWatcher;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.widget.flexbox.MultiRadioLayout;
import com.quanotor.partner.widget.flexbox.RadioItem;
import com.quanotor.partner.widget.timeselector.util.StringUtils;
import com.quanotor.res.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class CustomerAddInverstmentFragment extends BaseFragment {
    /**
     * 控件定义
     */
    private MultiRadioLayout emergencyLayout;//紧急程度
    /**
     * Shows the text that DemandOptions gives for the selected emergency index.
     */
    private TextView emergencyLevelText;
    private EditText companyEdit;//意向投资企业
    private EditText areaEdit;//意向面积
    private TextView areaUnitText;//意向面积单位
    private MultiRadioLayout intentLayout;//投资意向
    private EditText otherIntentEdit;//其他投资意向
    private View otherIntentView;
    private EditText budgetEdit;//投资预算
    private EditText productionEdit;//年产值
    private EditText taxEdit;//年税收
    private TextView demandAreaText;//意向区域
    private MultiRadioLayout otherCityLayout;//是否考虑区域外
    private TextView otherAreaText;//其他区域
    private View otherAreaView;
    private EditText remarkEdit;//其他备注
    private TextView remarkSizeText;
    private View submitView;

    private String customerId;
    private String demandId;
    /**
     * Intended cities for the demand. This one instance is handed to DemandCityStore and sent as
     * customerDemands, and it is cleared and refilled in place rather than replaced.
     */
    private ArrayList<ChooseDemandBean> demandCities = new ArrayList<>();
    /**
     * Created in initData and changed by the listeners below. The submit handler reads some fields
     * from it (emergency, other city) and writes the rest from the text fields.
     */
    private ReqCustomerDemand demandRequest;

    /**
     * 表单控件快照
     */
    private String[] formSnapshot;
    /**
     * Views whose values make up the snapshot. The same array is passed to snapshotForm and to
     * isFormUnchanged, so both calls see the views in the same order.
     */
    private View[] formViews;

    /**
     * Set on every resume and read in onPause to measure how long the screen was visible.
     */
    private long startTime;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_add_inverstment;
    }

    @Override
    protected void initViews() {
        emergencyLayout = (MultiRadioLayout) findView(R.id.mrl_emergency_level);
        emergencyLevelText = (TextView) findView(R.id.tv_level_text);
        companyEdit = (EditText) findView(R.id.et_company_name);
        areaEdit = (EditText) findView(R.id.et_intent_area);
        areaUnitText = (TextView) findView(R.id.tv_intent_area_unit);
        intentLayout = (MultiRadioLayout) findView(R.id.mrl_invert_intent);
        otherIntentView = findView(R.id.ll_other_invert_intent);
        otherIntentEdit = (EditText) findView(R.id.et_invert_intent);
        budgetEdit = (EditText) findView(R.id.et_invert_budget);
        productionEdit = (EditText) findView(R.id.et_year_production);
        taxEdit = (EditText) findView(R.id.et_year_tax);
        demandAreaText = (TextView) findView(R.id.tv_demand_area);
        otherCityLayout = (MultiRadioLayout) findView(R.id.mrl_consider_other_city);
        otherAreaText = (TextView) findView(R.id.tv_other_area);
        otherAreaView = findView(R.id.ll_other_area);
        remarkEdit = (EditText) findView(R.id.et_remark);
        remarkSizeText = (TextView) findView(R.id.tv_remark_size);
        submitView = findView(R.id.tv_submit);

        // Hides the required-field marker on the consider-other-area row; the submit handler does
        // not require a choice there.
        findView(R.id.tv_consider_other_city_star).setVisibility(View.GONE);

        ((TextView) findView(R.id.tv_urgent_demand_area_title)).setText("意向区域");
        // The title and hint are set in code here rather than taken from the layout.
        demandAreaText.setHint("请选择意向区域");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Assumes arguments are present. customer_id is only used when a new demand is added.
        customerId = getArguments().getString("customer_id");
        demandId = getArguments().getString("customer_demand_id");//需求ID
        demandRequest = new ReqCustomerDemand();

        // A missing or empty demand id means add mode. The company name is prefilled from the
        // arguments, and the unit defaults to 2, the value the unit picker uses for 亩.
        if (TextUtils.isEmpty(demandId)) {
            setTitle("新增协同产业招商需求");
            companyEdit.setText(getArguments().getString("customerCompanyName"));
            demandRequest.setPriceUnit(2);
        } else {
            setTitle("修改协同产业招商需求");
        }

        emergencyLayout.setDatas(DemandOptions.getEmergencyLevels());
        intentLayout.setDatas(DemandOptions.getInvestIntents());
        otherCityLayout.setDatas(DemandOptions.getYesNoOptions());

        // The snapshot is taken after the defaults are set, so a prefilled company name does not
        // count as an edit. In edit mode the snapshot is taken again after the detail loads.
        formViews = new View[]{emergencyLayout, demandAreaText, areaEdit, areaUnitText, companyEdit, intentLayout,
                budgetEdit, productionEdit, taxEdit, otherCityLayout, remarkEdit};
        formSnapshot = DemandOptions.snapshotForm(formViews);
    }

    @Override
    protected void bindListeners() {
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no edits the screen closes at once. Otherwise a two-button dialog asks
                // before the input is discarded.
                if (DemandOptions.isFormUnchanged(formSnapshot, formViews)) {
                    DemandCityStore.clear();
                    getActivity().finish();
                } else {
                    final MessageDialog dialog = new MessageDialog(getActivity());
                    (((MessageDialog) ((MessageDialog) dialog
                            .content("\n返回后填写数据将无法\n恢复，是否继续？")
                            .style(1).showTitle(false)
                            .widthScale(0.8f)
                            .contentTextSize(15.0f)
                            .buttonTexts(new String[]{"取消", "确定"}))
                            .buttonTextSize(new float[]{15f}))
                            .buttonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")}))
                            .show();
                    // Listener order matches the button texts: the first (取消) only dismisses, and
                    // the second (确定) clears the city store and finishes.
                    dialog.setOnButtonClickListeners(new OnButtonClickListener[]{
                            new OnButtonClickListener() {
                                @Override
                                public void onClick() {
                                    dialog.dismiss();
                                }
                            },
                            new OnButtonClickListener() {
                                @Override
                                public void onClick() {
                                    // Clears the shared city store before leaving, as the
                                    // successful submit paths also do.
                                    DemandCityStore.clear();
                                    getActivity().finish();
                                    dialog.dismiss();
                                }
                            }
                    });
                }
            }
        });

        //选择意向区域
        demandAreaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the current list into the store before opening the picker, so the picker
                // starts from the current selection. The result comes back through
                // DemandCitiesEvent in onEventMainThread.
                DemandCityStore.setCities(demandCities);
                startFragment(DemandCitiesFragment.class);
            }
        });

        //意向面积输入控制
        areaEdit.addTextChangedListener(new DecimalInputWatcher(areaEdit, 6, 2));

        //紧急程度
        emergencyLayout.setOnSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem radioItem, int index) {
                // The selected index is stored as the emergency value. Submit rejects a null or
                // negative value, so the form cannot be sent until a level is chosen.
                emergencyLevelText.setText(DemandOptions.getEmergencyText(index));
                demandRequest.setEmergency(index);
            }
        });

        areaUnitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers two units. Position 0 maps to 亩 with price unit 2, and position 1 maps to
                // ㎡ with price unit 1.
                final String[] units = new String[]{"亩", "㎡"};
                final ActionSheetDialog sheet = new ActionSheetDialog(context, units, null);
                sheet.setTitleShown(false).show();
                sheet.setOnItemClickListener(new OnSheetItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Any other position leaves the unit unchanged, but the sheet is still
                        // dismissed.
                        if (position == 0) {
                            areaUnitText.setText("亩");
                            demandRequest.setPriceUnit(2);
                        } else if (position == 1) {
                            areaUnitText.setText("㎡");
                            demandRequest.setPriceUnit(1);
                        }

                        sheet.dismiss();
                    }
                });
            }
        });

        //投资意向(是否完善其他投资意向)
        intentLayout.setOnSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem radioItem, int index) {
                // Stores the option label as the intention. When the label is 其他, the submit
                // handler replaces it with the text typed into the other-intent field.
                demandRequest.setIntention(radioItem.getText());
                if (TextUtils.equals("其他", radioItem.getText())) {
                    otherIntentView.setVisibility(View.VISIBLE);
                    findView(R.id.view_line_invert_intent).setVisibility(View.VISIBLE);
                } else {
                    // Clears any typed custom intention so stale text does not stay behind a
                    // hidden field.
                    otherIntentEdit.setText(null);
                    otherIntentView.setVisibility(View.GONE);
                    findView(R.id.view_line_invert_intent).setVisibility(View.GONE);
                }
            }
        });

        //是否考虑其他区域(是否完善其他区域)
        otherCityLayout.setOnSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem radioItem, int index) {
                // Stores the option index. The submit check treats an index of 1 as a request for
                // another area that must then be filled in.
                demandRequest.setOtherCity(index);
                if (TextUtils.equals("是", radioItem.getText())) {
                    otherAreaView.setVisibility(View.VISIBLE);
                    findView(R.id.view_line).setVisibility(View.VISIBLE);
                } else {
                    // Leaving yes drops the chosen area code, name and text, so a hidden area is
                    // not submitted.
                    demandRequest.setOtherCityCode(null);
                    demandRequest.setOtherCityName(null);
                    otherAreaText.setText(null);
                    otherAreaView.setVisibility(View.GONE);
                    findView(R.id.view_line).setVisibility(View.GONE);
                }
            }
        });

        //其他区域
        otherAreaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passes the current area code to the picker. The chosen area returns as a
                // CityChosenEvent.
                bundle.putString("cityID", demandRequest.getOtherCityCode());
                startFragmentWithArgs(CustomerChooseCityFragment.class, bundle);
            }
        });

        //备注字数统计
        remarkEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable editable) {
                if (editable != null) {
                    // Shows the character count against 100. For example, 37 typed characters
                    // display as "37/100".
                    remarkSizeText.setText(editable.toString().length() + "/100");
                }
            }
        });

        //提交(添加/修改)
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the click when ClickUtils reports a repeat inside the 1000 ms window, so
                // a double tap does not send two requests.
                if (ClickUtils.isFastClick(1000L)) return;

                //紧急程度
                if (demandRequest.getEmergency() == null || demandRequest.getEmergency() < 0) {
                    // Checks run in a fixed order: emergency, intended area, land size, custom
                    // intention, then other area. The first failure shows a toast and stops the
                    // submit.
                    ToastUtils.show(context, "请完善紧急程度");
                    return;
                }

                //需求区域
                final String trim = demandAreaText.getText().toString().trim();
                // The intended-area text is filled only from the picker event or from loaded
                // details, so empty text means no city was chosen.
                if (TextUtils.isEmpty(trim)) {
                    ToastUtils.show(context, "请选择意向区域");
                    return;
                }

                //意向面积
                String area = areaEdit.getText().toString().trim();
                // The size must parse to a positive number. For example, "0.00" gives 0 and is
                // rejected, while "12.5" passes.
                if (TextUtils.isEmpty(area) || (Double.valueOf(area) <= 0)) {
                    ToastUtils.show(context, "请正确完善意向用地面积");
                    return;
                }

                //投资意向
                if (otherIntentView.getVisibility() == View.VISIBLE) {
                    final String intent = otherIntentEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(intent)) {
                        ToastUtils.show(context, "请完善投资意向");
                        return;
                    } else {
                        // This overwrites the 其他 label that the radio listener stored.
                        demandRequest.setIntention(intent);
                    }
                }

                //其他区域
                if (demandRequest.getOtherCity() != null && demandRequest.getOtherCity() == 1 &&
                        TextUtils.isEmpty(demandRequest.getOtherCityName())) {
                    // Yes was chosen (index 1), but no area name has come back from the picker.
                    ToastUtils.show(context, "请完善其他区域");
                    return;
                }

                // The remaining fields are copied only after every check has passed.
                demandRequest.setCompany(companyEdit.getText().toString().trim());
                demandRequest.setReqMin(areaEdit.getText().toString().trim());
                demandRequest.setInvestBudget(budgetEdit.getText().toString());
                demandRequest.setYearProduction(productionEdit.getText().toString().trim());
                demandRequest.setYearTaxation(taxEdit.getText().toString().trim());
                demandRequest.setRemarks(remarkEdit.getText().toString().trim());

                // The unit is derived again from the displayed text, so it matches what the user
                // sees. "亩" gives 2, and any other text, such as "㎡" or "m²", gives 1.
                demandRequest.setPriceUnit(TextUtils.equals("亩", areaUnitText.getText()) ? 2 : 1);
                // Sends the same list instance that the city events keep up to date.
                demandRequest.setCustomerDemands(demandCities);//意向区域集中管理

                if (TextUtils.isEmpty(demandId)) {
                    // Add mode: the demand type comes from the arguments and the customer id from
                    // initData.
                    demandRequest.setType(getArguments().getInt("customer_demand_type"));
                    demandRequest.setCustomerId(customerId);
                    CustomerApi.addCustomerDemand(demandRequest, new ResponseCallback<Data>(context) {
                        @Override
                        public void onSuccess(Response<Bean<Data>> response) {
                            // A successful body clears the store, closes the screen and notifies
                            // listeners of the new demand. A body that is not successful shows the
                            // server message and keeps the form open.
                            if (response.body().isSuccess()) {
                                DemandCityStore.clear();
                                CustomerAddInverstmentFragment.this.getActivity().finish();
                                EventBus.getDefault().post(new DemandAddedEvent());
                            } else {
                                ToastUtils.show(CustomerAddInverstmentFragment.this.context, response.body().getMsg());
                            }
                        }

                        @Override
                        public void onFailure(NonoException e) {
                            // A transport failure is only logged, and the form stays open.
                            Logger.d((Object) e.getDisplayMessage());
                        }
                    });
                } else {
                    // Edit mode: type and customer id were already copied into the request by
                    // fillForm, so only the id is added here.
                    demandRequest.setId(demandId);
                    CustomerApi.updateCustomerDemand(demandRequest, new ResponseCallback<Data>(context) {
                        @Override
                        public void onSuccess(Response<Bean<Data>> response) {
                            if (response.body().isSuccess()) {
                                DemandCityStore.clear();
                                CustomerAddInverstmentFragment.this.getActivity().finish();
                                // Notifies listeners that the existing demand changed.
                                EventBus.getDefault().post(new DemandUpdatedEvent());
                            } else {
                                ToastUtils.show(CustomerAddInverstmentFragment.this.context, response.body().getMsg());
                            }
                        }

                        @Override
                        public void onFailure(NonoException e) {
                            Logger.d((Object) e.getDisplayMessage());
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void loadDetailIfEditing() {
        // Details are fetched only in edit mode. The loading indicator stays up until either
        // callback runs.
        if (!TextUtils.isEmpty(demandId)) {
            showLoading();
            requestDemandDetail();
        }
    }

    private void requestDemandDetail() {
        CustomerApi.getCustomerDemandDetail(new ReqCustomerDemandDetail(demandId), new ResponseCallback<ResCustomerDemandDetail>() {
            @Override
            public void onSuccess(Response<Bean<ResCustomerDemandDetail>> response) {
                hideLoading();
                if (response.body().isSuccess()) {
                    // Fills the form, then retakes the snapshot so the loaded values become the
                    // baseline for the back-button check.
                    fillForm(response.body().getData());
                    formSnapshot = DemandOptions.snapshotForm(formViews);
                } else {
                    // A failed body leaves the form without loaded values.
                    ToastUtils.show(CustomerAddInverstmentFragment.this.context, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException e) {
                Logger.d((Object) e.getDisplayMessage());
                hideLoading();
                ToastUtils.show(CustomerAddInverstmentFragment.this.context, e.getDisplayMessage());
                // A transport failure closes the screen. The null check covers a fragment that has
                // already left its activity.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Maps the loaded detail onto the widgets and copies the fields that the update request needs
     * but the form does not collect.
     */
    private void fillForm(ResCustomerDemandDetail demandDetail) {
        //紧急程度
        if (demandDetail.getEmergency() != null) {
            emergencyLayout.select(demandDetail.getEmergency());
        }

        //需求区域
        demandCities.clear();
        // Refills the shared list in place and mirrors it into the store. The displayed text is
        // then built by the store from those cities.
        demandCities.addAll(demandDetail.getCustomerDemands());
        DemandCityStore.setCities(demandCities);
        demandAreaText.setText(DemandCityStore.getCitiesText());

        //意向面积
        areaEdit.setText(demandDetail.getReqMin());

        //面积单位
        if (demandDetail.getPriceUnit() != null) {
            // Unit 1 shows m² and 2 shows 亩. Any other value leaves the unit text unchanged.
            if (demandDetail.getPriceUnit() == 1) {//平米
                areaUnitText.setText("m²");
            } else if (demandDetail.getPriceUnit() == 2) {//亩
                areaUnitText.setText("亩");
            }
        }

        //投资意向
        int index = -1;
        // Finds the option whose label equals the saved intention and selects it by that option's
        // position.
        List<RadioItem> datas = DemandOptions.getInvestIntents();
        if (datas != null) {
            for (RadioItem entity : datas) {
                if (TextUtils.equals(entity.getText(), demandDetail.getIntention())) {
                    index = entity.getPosition();
                    break;
                }
            }
        }
        // A non-empty intention that matches no label falls back to index 4, marked as 其他. For
        // example, a saved "X" selects index 4 and puts "X" into the other-intent field.
        if (index == -1 && !TextUtils.isEmpty(demandDetail.getIntention())) {
            index = 4;//其他
        }
        if (index > -1) {
            intentLayout.select(index);
            if (index == 4) {
                otherIntentEdit.setText(demandDetail.getIntention());
            }
        }

        //企业名称
        companyEdit.setText(demandDetail.getCompany());

        //投资预算
        budgetEdit.setText(demandDetail.getInvestBudget());

        //年产值
        productionEdit.setText(demandDetail.getYearProduction());

        //年税收
        taxEdit.setText(demandDetail.getYearTaxation());

        //是否考虑其他区域
        if (demandDetail.getOtherCity() != null) {
            // Selects by the stored index. The area name is shown only when the value is 1, the
            // same value the submit check tests.
            otherCityLayout.select(demandDetail.getOtherCity());
            if (demandDetail.getOtherCity() == 1) {
                otherAreaText.setText(demandDetail.getOtherCityName());
            }
        }

        //其他备注
        remarkEdit.setText(demandDetail.getRemarks());

        //以下为修改提交的字段
        demandRequest.setType(demandDetail.getType());
        // Type and customer id are kept here because the submit handler sets them only in add
        // mode. The unit and the other area's name and code are kept so an unedited form resubmits
        // them.
        demandRequest.setCustomerId(demandDetail.getCustomerId());
        demandRequest.setPriceUnit(demandDetail.getPriceUnit());
        demandRequest.setOtherCityName(demandDetail.getOtherCityName());
        demandRequest.setOtherCityCode(demandDetail.getOtherCityCode());
    }

    @Override
    public void onEventMainThread(Object event) {
        // The base class handles the event first, then this fragment reacts to its two picker
        // results.
        super.onEventMainThread(event);
        if (event instanceof CityChosenEvent) {//区域选择回调
            CityChosenEvent otherCityEvent = (CityChosenEvent) event;
            demandRequest.setOtherCityCode(otherCityEvent.getCityCode());
            demandRequest.setOtherCityName(otherCityEvent.getCityName());
            // A blank area name sets null, so the hint shows again.
            otherAreaText.setText(StringUtils.isEmpty(otherCityEvent.getCityName()) ? null : otherCityEvent.getCityName());
        } else if (event instanceof DemandCitiesEvent) {//意向区域选择回调
            DemandCitiesEvent demandCitiesEvent = (DemandCitiesEvent) event;
            // Shows the event's display text, then reloads the list from the store, where the
            // picker left its selection.
            demandAreaText.setText(demandCitiesEvent.getDisplayText());
            demandCities.clear();
            demandCities.addAll(DemandCityStore.getCities());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarted on every resume, so each paused interval is measured on its own.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        HashMap<String, Object> map = new HashMap<>();
        // Duration in milliseconds since the last resume. For example, resuming at 1000 and
        // pausing at 46000 reports 45000.
        map.put("duration", System.currentTimeMillis() - startTime);
        // Reports the interval through DemandUpdatedEvent.trackEvent under a fixed event name.
        DemandUpdatedEvent.trackEvent(context, "Access_CustomerAdding_DurationofinputtingCustomercommand", map);
    }
}
