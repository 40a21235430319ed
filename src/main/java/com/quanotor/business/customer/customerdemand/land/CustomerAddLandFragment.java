/*
 * Builds the form for adding a new land demand for a customer, or for editing an existing one when
 * a demand id arrives in the arguments. initView binds the widgets and initData fills the option
 * groups, then takes a snapshot of the required views' values. The listeners set up in
 * initListener copy each choice into one shared ReqCustomerDemand. In edit mode, loadData fetches
 * the saved demand and fillDemandDetail pushes it into the widgets. Submit checks the fields in a
 * fixed order and sends an add or an update call. City choices come back through events and the
 * shared DemandCityStore.
 */
package com.quanotor.business.customer.customerdemand.land;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.quanotor.resource.R;
import com.quanotor.business.customer.customerdemand.common.CustomerChooseCityFragment;
import com.quanotor.business.customer.customerdemand.common.DemandOptions;
import com.quanotor.business.customer.customerdemand.demandcities.DemandCitiesFragment;
import com.quanotor.business.customer.customerdemand.demandcities.DemandCityStore;
import com.quanotor.module_base.utils.DateUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ChooseDemandBean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqCustomerDemand;
import com.quanotor.partner.common_lib.ReqCustomerDemandDetail;
import com.quanotor.partner.common_lib.ResCustomerDemandDetail;
import com.quanotor.partner.dialog.ItemSelectDialog;
import com.quanotor.partner.dialog.MessageDialog;
import com.quanotor.partner.event.CityChosenEvent;
import com.quanotor.partner.event.DemandAddedEvent;
import com.quanotor.partner.event.DemandCitiesEvent;
import com.quanotor.partner.event.DemandUpdatedEvent;
import com.quanotor.partner.listener.DecimalInputWatcher;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.CustomerApi;
import com.quanotor.partner.widget.common.RequireSeekBarLayout;
import com.quanotor.partner.widget.flexbox.MultiRadioLayout;
import com.quanotor.partner.widget.flexbox.RadioItem;
import com.quanotor.partner.widget.timeselector.TimeSelector;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 新增或修改客户的土地需求
 */

public class CustomerAddLandFragment extends BaseFragment {

    /**
     * A new selector is built on every click of the deadline row, so this field holds the most
     * recent one.
     */
    private TimeSelector timeSelector;
    /**
     * Set in onResume and read in onPause to measure how long the form stayed in front.
     */
    private long openTimeMillis;
    private MultiRadioLayout           emergencyLayout;
    private TextView                   emergencyLevelText;
    private MultiRadioLayout           saleRentLayout;
    private MultiRadioLayout           priceUnitLayout;
    private RequireSeekBarLayout       priceSeekBar;
    private MultiRadioLayout           customerTypeLayout;
    private View                       otherCustomerTypeLayout;
    private EditText                   customerTypeEdit;
    private MultiRadioLayout           commissionLayout;
    private View                       otherCommissionLayout;
    private EditText                   commissionEdit;
    private EditText                   minAreaEdit;
    private EditText                   maxAreaEdit;
    private MultiRadioLayout           considerOtherCityLayout;
    private View                       otherAreaLayout;
    private TextView                   otherAreaText;
    private EditText                   planUsedEdit;
    private EditText                   investBudgetEdit;
    private EditText                   yearProductionEdit;
    private EditText                   yearTaxEdit;
    private TextView                   deadlineText;
    private View                       moreButton;
    private View                       demandMoreLayout;
    private EditText                   findReasonEdit;
    private EditText                   remarkEdit;
    private TextView                   remarkSizeText;
    private TextView                   areaTitleText;
    private TextView                   demandAreaText;
    private View                       demandAreaItem;
    private View                       demandAreaDivider;
    private View                       submitButton;
    private View priceDivider;

    /**
     * Paired by index with requiredViewNames. The back handler passes both to
     * DemandOptions.isUnchanged to decide whether leaving needs a confirmation.
     */
    private View     requiredViews[];
    /**
     * Snapshot of requiredViews' values. It is taken in initData and taken again after a saved
     * demand loads, so the back check compares against the form's starting state.
     */
    private String[] requiredViewNames;

    /**
     * Request object that the listeners and the submit handler fill in step by step. It is created
     * in initData, so the listeners must not fire before that runs.
     */
    private ReqCustomerDemand reqDemand;
    private String     customerId;
    private String customerDemandId;
    /**
     * The same list instance is cleared and refilled, never replaced, so DemandCityStore and the
     * request can keep a reference to it.
     */
    private            ArrayList<ChooseDemandBean> demandCities = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_add_land;
    }

    /**
     * Only looks up views; values and listeners are attached later in initData and initListener.
     */
    @Override
    protected void initView() {
        emergencyLayout = (MultiRadioLayout) findView(R.id.mrl_emergency_level);
        emergencyLevelText = (TextView) findView(R.id.tv_level_text);
        saleRentLayout = (MultiRadioLayout) findView(R.id.mrl_sale_rent);
        priceSeekBar = (RequireSeekBarLayout) findView(R.id.rpl_price);
        priceDivider = findView(R.id.view_price_div);
        customerTypeLayout = (MultiRadioLayout) findView(R.id.mrl_customer_type);
        customerTypeEdit = (EditText) findView(R.id.et_customer_type);
        priceUnitLayout = (MultiRadioLayout) findView(R.id.mrl_unit_type);
        commissionLayout = (MultiRadioLayout) findView(R.id.mrl_commission_situation);
        considerOtherCityLayout = (MultiRadioLayout) findView(R.id.mrl_consider_other_city);
        planUsedEdit = (EditText) findView(R.id.et_plan_used);
        investBudgetEdit = (EditText) findView(R.id.et_invest_budget);
        commissionEdit = (EditText) findView(R.id.et_commission_situation);
        submitButton = findView(R.id.tv_submit);
        moreButton = findView(R.id.tv_more);
        demandMoreLayout = findView(R.id.ll_demand_more);
        remarkEdit = (EditText) findView(R.id.et_remark);
        remarkSizeText = (TextView) findView(R.id.tv_remark_size);
        demandAreaText = (TextView) findView(R.id.tv_demand_area);
        demandAreaItem = findView(R.id.item_demand_area);
        demandAreaDivider = findView(R.id.view_demand_area_div);
        deadlineText = (TextView) findView(R.id.tv_deadline_time);
        otherAreaText = (TextView) findView(R.id.tv_other_area);
        otherAreaLayout = findView(R.id.ll_other_area);
        otherCustomerTypeLayout = findView(R.id.ll_other_customer_type);
        otherCommissionLayout = findView(R.id.ll_other_commission_situation);
        minAreaEdit = (EditText) findView(R.id.et_min_area);
        maxAreaEdit = (EditText) findView(R.id.et_max_area);
        yearProductionEdit = (EditText) findView(R.id.et_year_production);
        yearTaxEdit = (EditText) findView(R.id.et_year_tax);
        areaTitleText = (TextView) findView ( R.id.tv_area_title );

        // The deadline and reason rows get their titles and hints in code, with wording specific
        // to finding land.
        TextView title = (TextView) findView(R.id.tv_deadline_time_title);
        title.setText("找地截止时间");
        deadlineText.setHint("请选择找地截止时间");

        findReasonEdit = (EditText) findView(R.id.et_find_reason);
        TextView findTitle = (TextView) findView(R.id.tv_find_reason_title);
        findTitle.setText("找地原因");
        findReasonEdit.setHint("请输入找地原因");
    }

    /**
     * getArguments must be present. An empty or missing customer_demand_id means add mode; any
     * other value means edit mode.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        customerId = getArguments().getString("customer_id");
        customerDemandId = getArguments().getString("customer_demand_id");
        reqDemand = new ReqCustomerDemand();
        if (TextUtils.isEmpty(customerDemandId)) {
            setTitle("新增土地需求");
        } else {
            setTitle("修改土地需求");
        }
        // Each group gets its option list here, before any listener or saved value can select an
        // item.
        emergencyLayout.setDatas(DemandOptions.getEmergencyOptions());
        saleRentLayout.setDatas(DemandOptions.getRentalOptions());
        priceUnitLayout.setDatas(DemandOptions.getPriceUnitOptions());
        customerTypeLayout.setDatas(DemandOptions.getCustomerTypeOptions());
        // The commission group starts with the rent options, matching the rental listener's branch
        // for position 0.
        commissionLayout.setDatas(DemandOptions.getRentCommissionOptions());
        considerOtherCityLayout.setDatas(DemandOptions.getOtherCityOptions());

        // These views make up the change check. Their order must stay fixed, because the snapshot
        // is compared position by position.
        requiredViews = new View[]{
                emergencyLayout, saleRentLayout,
                priceUnitLayout, priceSeekBar,
                demandAreaText, customerTypeLayout,
                commissionLayout, minAreaEdit,
                maxAreaEdit, considerOtherCityLayout,
                planUsedEdit, investBudgetEdit,
                yearProductionEdit, yearTaxEdit,
                deadlineText, findReasonEdit,remarkEdit
        };
        // Taken before any saved demand loads. loadDemandDetail takes it again after filling, so
        // in edit mode leaving without changes needs no confirmation.
        requiredViewNames = DemandOptions.getViewValues(requiredViews);

    }

    @Override
    protected void initListener() {
        // If nothing differs from the snapshot, the back button clears the shared city store and
        // closes the screen. Otherwise a dialog asks first.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DemandOptions.isUnchanged(requiredViewNames, requiredViews)) {
                    DemandCityStore.clear();
                    getActivity().finish();
                } else {
                    final MessageDialog dialog = new MessageDialog(getActivity());
                    dialog.content("\n返回后填写数据将无法\n恢复，是否继续？")
                            .style(1).showTitle(false).widthScale(0.8f).contentTextSize(15f).buttonTexts(new String[]{"取消", "确定"})
                            .buttonTextSizes ( new float[]{15} ).buttonTextColors ( new int[]{Color.parseColor ( "#333333" ),Color.parseColor ( "#dd2534" )} );
                    dialog.show();
                    // The first listener belongs to the first button (cancel) and only closes the
                    // dialog; the second one (confirm) discards the form.
                    dialog.setButtonListeners(new ItemSelectDialog.DialogButtonListener() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();
                        }
                    }, new ItemSelectDialog.DialogButtonListener() {
                        @Override
                        public void onClick() {
                            // The shared city store is cleared before finishing, so the cities
                            // picked here do not stay in it after the screen closes.
                            DemandCityStore.clear();
                            getActivity().finish();
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        // Both area fields get the same DecimalInputWatcher limits, so min and max accept the same
        // number format.
        minAreaEdit.addTextChangedListener(new DecimalInputWatcher(minAreaEdit, 6, 2));
        maxAreaEdit.addTextChangedListener(new DecimalInputWatcher(maxAreaEdit, 6, 2));
        // Shows the current remark length against 100; for example, 37 characters display as
        // "37/100".
        remarkEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void afterChanged(Editable s) {
                if (s != null) {
                    remarkSizeText.setText(s.toString().length() + "/100");
                }
            }
        });

        // The position is stored directly as the emergency value. Submit rejects null or negative
        // values.
        emergencyLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {
                emergencyLevelText.setText(DemandOptions.getEmergencyText(position));
                reqDemand.setEmergency(position);
            }
        });
        // A rental change swaps the commission options. It also resets commType to null and hides
        // the free-text commission row, so the user has to pick a commission again.
        saleRentLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {
                reqDemand.setRental(position);
                reqDemand.setCommType(null);
                otherCommissionLayout.setVisibility(View.GONE);
                findView ( R.id.view_line_commission_situation ).setVisibility ( View.GONE );
                // Position 0 takes the rent branch and position 1 the sale branch. Each
                // reconfigures the price bar only if a price unit is already chosen.
                if (position == 0) {
                    //出租
                    commissionLayout.setDatas(DemandOptions.getRentCommissionOptions());

                    if (reqDemand.getPriceUnit () != null){
                        // Marks the stored price unit again in its group after the rental switch.
                        priceUnitLayout.selectValue ( reqDemand.getPriceUnit ());
                        // Unit 1 is square metres and unit 2 is mu. Each branch sets the title,
                        // unit text, maximum and option list, then resets the range to
                        // 0..Integer.MAX_VALUE and clears the range text. Because submit rejects
                        // an empty range text, a new range must be picked after the switch.
                        if (reqDemand.getPriceUnit () == 1){
                            areaTitleText.setText ( "需求面积(㎡)" );

                            priceSeekBar.setTitle("单价意向(租)");
                            priceSeekBar.setUnit("元/㎡·年");
                            priceSeekBar.setMaxSize(1000);
                            priceSeekBar.setValue ( 0, Integer.MAX_VALUE );
                            priceSeekBar.setRangeText ( null );
                            priceSeekBar.setDatas(DemandOptions.getRentPricesPerSquareMeter());
                        }else if (reqDemand.getPriceUnit () == 2){
                            areaTitleText.setText ( "需求面积(亩)" );

                            priceSeekBar.setTitle("单价意向(租)");
                            priceSeekBar.setUnit("元/亩/年");
                            priceSeekBar.setMaxSize(5000);
                            priceSeekBar.setValue ( 0, Integer.MAX_VALUE );
                            priceSeekBar.setRangeText ( null );
                            priceSeekBar.setDatas(DemandOptions.getRentPricesPerMu());
                        }
                    }
                } else if (position == 1) {
                    //出售
                    commissionLayout.setDatas(DemandOptions.getSaleCommissionOptions());

                    if (reqDemand.getPriceUnit () != null){
                        priceUnitLayout.selectValue ( reqDemand.getPriceUnit ());
                        // Sale ranges run far wider than rent ranges: 30000 per square metre, and
                        // 120 per mu counted in ten-thousand yuan, against 1000 and 5000 for rent.
                        if (reqDemand.getPriceUnit () == 1){
                            areaTitleText.setText ( "需求面积(㎡)" );
                            priceSeekBar.setTitle("单价意向(售)");
                            priceSeekBar.setUnit("元/㎡");
                            priceSeekBar.setMaxSize(30000);
                            priceSeekBar.setValue ( 0, Integer.MAX_VALUE );
                            priceSeekBar.setRangeText ( null );
                            priceSeekBar.setDatas(DemandOptions.getSalePricesPerSquareMeter());
                        }else if (reqDemand.getPriceUnit () == 2){
                            areaTitleText.setText ( "需求面积(亩)" );
                            priceSeekBar.setTitle("单价意向(售)");
                            priceSeekBar.setUnit("万元/亩");
                            priceSeekBar.setMaxSize(120);
                            priceSeekBar.setValue ( 0, Integer.MAX_VALUE );
                            priceSeekBar.setRangeText ( null );
                            priceSeekBar.setDatas(DemandOptions.getSalePricesPerMu());
                        }
                    }
                }
            }
        });
        // Picking a unit stores its position and shows the price bar and the demand-area row,
        // which stay hidden until then.
        priceUnitLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {
                reqDemand.setPriceUnit(position);
                priceSeekBar.setVisibility(View.VISIBLE);
                priceDivider.setVisibility(View.VISIBLE);
                demandAreaItem.setVisibility(View.VISIBLE);
                demandAreaDivider.setVisibility(View.VISIBLE);
                // A null rental is treated like rent (0). The four unit and rental combinations
                // repeat the rental listener's table, so the two tables must be changed together.
                if (reqDemand.getRental() == null || reqDemand.getRental()==0){
                    if (position == 1){
                        areaTitleText.setText ( "需求面积(㎡)" );
                        priceSeekBar.setTitle("单价意向(租)");
                        priceSeekBar.setUnit("元/㎡·年");
                        priceSeekBar.setMaxSize(1000);
                        priceSeekBar.setValue ( 0, Integer.MAX_VALUE );
                        priceSeekBar.setRangeText ( null );
                        priceSeekBar.setDatas(DemandOptions.getRentPricesPerSquareMeter());
                    }else if (position == 2){
                        areaTitleText.setText ( "需求面积(亩)" );
                        priceSeekBar.setTitle("单价意向(租)");
                        priceSeekBar.setUnit("元/亩/年");
                        priceSeekBar.setMaxSize(5000);
                        priceSeekBar.setValue ( 0, Integer.MAX_VALUE );
                        priceSeekBar.setRangeText ( null );
                        priceSeekBar.setDatas(DemandOptions.getRentPricesPerMu());
                    }
                }else if (reqDemand.getRental() == 1){
                    if (position == 1){
                        areaTitleText.setText ( "需求面积(㎡)" );
                        priceSeekBar.setTitle("单价意向(售)");
                        priceSeekBar.setUnit("元/㎡");
                        priceSeekBar.setMaxSize(30000);
                        priceSeekBar.setValue ( 0, Integer.MAX_VALUE );
                        priceSeekBar.setRangeText ( null );
                        priceSeekBar.setDatas(DemandOptions.getSalePricesPerSquareMeter());
                    }else if (position == 2){
                        areaTitleText.setText ( "需求面积(亩)" );
                        priceSeekBar.setTitle("单价意向(售)");
                        priceSeekBar.setUnit("万元/亩");
                        priceSeekBar.setMaxSize(120);
                        priceSeekBar.setValue ( 0, Integer.MAX_VALUE );
                        priceSeekBar.setRangeText ( null );
                        priceSeekBar.setDatas(DemandOptions.getSalePricesPerMu());
                    }
                }

            }
        });
        // The position is stored as the customer type. Submit treats value 5 as needing the typed
        // text from customerTypeEdit.
        customerTypeLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {
                reqDemand.setCustomerType(position);
                // Only the option whose text is "其他" shows the free-text row. Any other choice
                // empties the typed text and hides the row.
                if (TextUtils.equals("其他", item.getText())) {
                    otherCustomerTypeLayout.setVisibility(View.VISIBLE);
                    findView(R.id.view_line_customer_type).setVisibility(View.VISIBLE);
                } else {
                    customerTypeEdit.setText(null);
                    otherCustomerTypeLayout.setVisibility(View.GONE);
                    findView(R.id.view_line_customer_type).setVisibility(View.GONE);
                }
            }
        });
        // Unlike the other groups, this one stores the item's text rather than its position.
        // fillDemandDetail maps that text back to a value by matching it against the option texts.
        commissionLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {
                reqDemand.setCommType(item.getText());
                if (TextUtils.equals("其他", item.getText())) {
                    otherCommissionLayout.setVisibility(View.VISIBLE);
                    findView(R.id.view_line_commission_situation).setVisibility(View.VISIBLE);
                } else {
                    commissionEdit.setText(null);
                    otherCommissionLayout.setVisibility(View.GONE);
                    findView(R.id.view_line_commission_situation).setVisibility(View.GONE);
                }
            }
        });
        // The position is stored as otherCity. Submit requires a city name only when the value is
        // 1.
        considerOtherCityLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {
                reqDemand.setOtherCity(position);
                // Choosing "是" shows the city row. Any other choice blanks the stored code and
                // name and the shown text, so an earlier pick is not submitted.
                if (TextUtils.equals("是", item.getText())) {
                    otherAreaLayout.setVisibility(View.VISIBLE);
                    findView(R.id.view_line).setVisibility(View.VISIBLE);
                } else {
                    reqDemand.setOtherCityCode("");
                    reqDemand.setOtherCityName("");
                    otherAreaText.setText(null);

                    otherAreaLayout.setVisibility(View.GONE);
                    findView(R.id.view_line).setVisibility(View.GONE);
                }
            }
        });
        // An open upper end, Integer.MAX_VALUE, is sent as "-1". For example, a range of 200 to
        // open gives priceMin "200" and priceMax "-1"; fillDemandDetail turns "-1" back into
        // Integer.MAX_VALUE.
        priceSeekBar.addListener(new RequireSeekBarLayout.RangeListener() {
            @Override
            public void onRangeChanged(int min, int max) {
                reqDemand.setPriceMin(String.valueOf(min));
                reqDemand.setPriceMax(max == Integer.MAX_VALUE ? "-1" : String.valueOf(max));
            }
        });
        // Opens the extra fields; nothing in this file hides them again.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreButton.setVisibility(View.GONE);
                demandMoreLayout.setVisibility(View.VISIBLE);
            }
        });
        // Puts the current list into the shared store before opening the picker. The result comes
        // back as a DemandCitiesEvent.
        demandAreaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DemandCityStore.setCities(demandCities);
                startFragment(DemandCitiesFragment.class);
            }
        });
        // Passes the current other-city code as "cityID" so the picker can show it. The choice
        // returns as a CityChosenEvent.
        otherAreaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("cityID", reqDemand.getOtherCityCode());
                startFragment(CustomerChooseCityFragment.class,bundle);
            }
        });
        // Builds a year-month-day selector with the AFTER style. The timestamp is stored only when
        // DateUtils.formatDate gives non-empty text, so the label and the request stay in step.
        deadlineText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSelector = new TimeSelector(getContext(), new TimeSelector.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelected(long timeStamp) {
                        String time = DateUtils.formatDate(timeStamp);
                        if (!TextUtils.isEmpty(time)) {
                            reqDemand.setCloseTime(timeStamp);
                            deadlineText.setText(time);
                        }
                    }
                }, TimeSelector.STYLE.AFTER);
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.setIsLoop(true);
                timeSelector.show();
            }
        });

        // Checks run in a fixed order: emergency, rental, unit, price, area, customer type,
        // commission, sizes, other city, plan use, budget. The first failure shows a toast and
        // stops the submit. Taps less than 1000 ms apart are ignored.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(1000)) return;
                if (reqDemand.getEmergency() == null || reqDemand.getEmergency() < 0) {
                    ToastUtils.show(context, "请选择紧急程度");
                } else if (reqDemand.getRental() == null || reqDemand.getRental() < 0) {
                    ToastUtils.show(context, "请选择租售类型");
                } else if (reqDemand.getPriceUnit () == null || reqDemand.getPriceUnit () < 1) {
                    ToastUtils.show(context, "请选择需求面积单位");
                } else if (TextUtils.isEmpty(priceSeekBar.getRangeText()) || priceSeekBar.getMax() <= 0) {
                    ToastUtils.show(context, "请完善单价意向");
                } else if (TextUtils.isEmpty(demandAreaText.getText().toString().trim())){
                    ToastUtils.show(context,"请选择需求区域");
                }else if (reqDemand.getCustomerType() == null || reqDemand.getCustomerType() < 0) {
                    ToastUtils.show(context, "请选择客户类型");
                } else {
                    // For type 5, the trimmed typed text is required and sent. For any other type,
                    // the extra field is nulled so an earlier value is not sent.
                    if (reqDemand.getCustomerType() == 5) {
                        String others = customerTypeEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(others)) {
                            ToastUtils.show(context, "请完善客户类型");
                            return;
                        }
                        reqDemand.setOtherCustomerType(others);
                    }else {
                        reqDemand.setOtherCustomerType(null);
                    }
                    // commType stays empty until a commission item is tapped, or until
                    // fillDemandDetail selects one, and a rental switch nulls it again.
                    if (TextUtils.isEmpty(reqDemand.getCommType())) {
                        ToastUtils.show(context, "请选择付佣情况");
                    } else {
                        // Whether the free-text row is visible decides whether the typed text
                        // replaces the chosen option's text as commType.
                        if (otherCommissionLayout.getVisibility() == View.VISIBLE) {
                            String comms_info = commissionEdit.getText().toString().trim();
                            if (TextUtils.isEmpty(comms_info)) {
                                ToastUtils.show(context, "请完善付佣情况");
                                return;
                            }
                            reqDemand.setCommType(comms_info);
                        }
                        String min = minAreaEdit.getText().toString().trim();
                        String max = maxAreaEdit.getText().toString().trim();
                        // The minimum must parse above 0 and the maximum must not be empty. Equal
                        // values pass; for example, min "50" with max "30" is rejected by the next
                        // check.
                        if (TextUtils.isEmpty(min) || Double.valueOf(min) <= 0 || TextUtils.isEmpty(max)) {
                            ToastUtils.show(context, "请正确完善需求面积");
                        } else if (Double.valueOf(max) < Double.valueOf(min)) {
                            ToastUtils.show(context, "最小面积不允许超过最大面积");
                        } else {
                            // Sizes are sent as the trimmed strings the user typed, not as the
                            // parsed numbers.
                            reqDemand.setReqMin(min);
                            reqDemand.setReqMax(max);
                            if (reqDemand.getOtherCity() == null || reqDemand.getOtherCity() < 0) {
                                ToastUtils.show(context, "请选择是否考虑其他区域");
                            } else if (reqDemand.getOtherCity() == 1 && TextUtils.isEmpty(reqDemand.getOtherCityName())) {
                                ToastUtils.show(context, "请完善其他区域");
                            } else {
                                // Plan use and budget are required. Yearly production, tax, reason
                                // and remarks are copied even when empty.
                                String planUse = planUsedEdit.getText().toString().trim();
                                if (TextUtils.isEmpty(planUse)){
                                    ToastUtils.show(context, "请完善规划用途");
                                    return;
                                }
                                reqDemand.setPlannUsed(planUse);

                                String invest = investBudgetEdit.getText().toString().trim();
                                if (TextUtils.isEmpty(invest)){
                                    ToastUtils.show(context, "请完善投资预算");
                                    return;
                                }else {
                                    reqDemand.setInvestBudget(invest);
                                }
                                reqDemand.setYearProduction(yearProductionEdit.getText().toString().trim());
                                reqDemand.setYearTaxation(yearTaxEdit.getText().toString().trim());
                                reqDemand.setReason ( findReasonEdit.getText ().toString ().trim () );
                                reqDemand.setRemarks(remarkEdit.getText().toString().trim());
                                // The shared list itself is attached, so it reflects the latest
                                // DemandCitiesEvent.
                                reqDemand.setCustomerDemands(demandCities);
                                // Add mode takes the type and the customer id from the arguments.
                                // Update mode sends the demand id and keeps the type and customer
                                // id set by fillDemandDetail.
                                if (TextUtils.isEmpty(customerDemandId)) {
                                    reqDemand.setType(getArguments().getInt("customer_demand_type"));
                                    reqDemand.setCustomerId(customerId);
                                    CustomerApi.addDemand(reqDemand, new ResponseCallback<Data>(context) {
                                        @Override
                                        public void onSuccess(Response<Bean<Data>> response) {
                                            // On success the store is cleared, the screen closes,
                                            // and an event lets other screens refresh. A rejected
                                            // result shows the server's message, while a network
                                            // failure is only logged.
                                            if (response.body().isSuccess()) {
                                                DemandCityStore.clear();
                                                getActivity().finish();
                                                EventBus.getDefault().post(new DemandAddedEvent());
                                            } else {
                                                ToastUtils.show(CustomerAddLandFragment.this.context, response.body().getMsg());
                                            }
                                        }

                                        @Override
                                        public void onFailure(NonoException t) {
                                            Logger.d((Object) t.getDisplayMessage());
                                        }
                                    });
                                } else {
                                    reqDemand.setId(customerDemandId);
                                    CustomerApi.updateDemand(reqDemand, new ResponseCallback<Data>(context) {
                                        @Override
                                        public void onSuccess(Response<Bean<Data>> response) {
                                            // Same success handling as adding, but posts
                                            // DemandUpdatedEvent instead.
                                            if (response.body().isSuccess()) {
                                                DemandCityStore.clear();
                                                getActivity().finish();
                                                EventBus.getDefault().post(new DemandUpdatedEvent());
                                            } else {
                                                ToastUtils.show(CustomerAddLandFragment.this.context, response.body().getMsg());
                                            }
                                        }

                                        @Override
                                        public void onFailure(NonoException t) {
                                            Logger.d((Object) t.getDisplayMessage());
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the duration count on every resume, so each pause reports only the latest
        // visible stretch.
        openTimeMillis = System.currentTimeMillis();
    }

    @Override
    protected void loadData() {
        // Only edit mode loads anything. showLoading is balanced by dismissLoading in both
        // callbacks of loadDemandDetail.
        if (!TextUtils.isEmpty(customerDemandId)) {
            showLoading();
            loadDemandDetail();
        }
    }

    /**
     * On success it fills the form and then takes the snapshot again. On failure it shows the
     * error and closes the screen if it is still attached.
     */
    private void loadDemandDetail() {
        CustomerApi.getDemandDetail(new ReqCustomerDemandDetail(customerDemandId), new ResponseCallback<ResCustomerDemandDetail>() {
            @Override
            public void onSuccess(Response<Bean<ResCustomerDemandDetail>> response) {
                dismissLoading();
                if (response.body().isSuccess()) {
                    fillDemandDetail(response.body().getData());
                    requiredViewNames = DemandOptions.getViewValues(requiredViews);
                } else {
                    ToastUtils.show(CustomerAddLandFragment.this.context, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException t) {
                Logger.d((Object) t.getDisplayMessage());
                dismissLoading();
                ToastUtils.show(CustomerAddLandFragment.this.context, t.getDisplayMessage());
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Opens the extra section, because saved demands can fill those fields.
     */
    private void fillDemandDetail(ResCustomerDemandDetail demand) {
        moreButton.setVisibility(View.GONE);
        demandMoreLayout.setVisibility(View.VISIBLE);
        List<RadioItem> commissions= new ArrayList<>();

        if (demand.getEmergency() != null) {
            emergencyLayout.selectValue(demand.getEmergency());
        }
        // The price unit is stored before the rental group is selected, because the rental
        // listener reads it from reqDemand to set up the price bar.
        reqDemand.setPriceUnit(demand.getPriceUnit ());
        // Picks the commission options that match the saved rental, for matching later. With no
        // rental, the list stays empty.
        if (demand.getRental() != null) {
            saleRentLayout.selectValue(demand.getRental());
            if (demand.getRental() == 0) {
               commissions = DemandOptions.getRentCommissionOptions();
            } else if (demand.getRental() == 1) {
                commissions = DemandOptions.getSaleCommissionOptions();
            }
        }

        // A missing or non-positive minimum becomes 0 and a missing maximum stays 0. "-1" becomes
        // Integer.MAX_VALUE, so "300" and "-1" give setValue(300, Integer.MAX_VALUE).
        Integer priceMin = 0;
        Integer priceMax = 0;
        if (demand.getPriceMin() != null && Integer.valueOf(demand.getPriceMin()) > 0) {
            priceMin = Integer.valueOf(demand.getPriceMin());
        }
        if (demand.getPriceMax() != null) {
            priceMax = TextUtils.equals("-1", demand.getPriceMax()) ? Integer.MAX_VALUE : Integer.valueOf(demand.getPriceMax());
        }
        priceSeekBar.setValue(priceMin, priceMax);

        // The saved cities are copied into the shared list and the store; the label text is then
        // read back from the store.
        demandCities.clear ();
        demandCities.addAll ( demand.getCustomerDemands () );
        DemandCityStore.setCities ( demandCities );
        demandAreaText.setText ( DemandCityStore.getCitiesText () );
        if (demand.getCustomerType() != null) {
            customerTypeLayout.selectValue(demand.getCustomerType());
            // Type 5 also restores the typed text that goes with it.
            if (demand.getCustomerType()== 5) {
                customerTypeEdit.setText(demand.getOtherCustomerType());
            }
        }

        // Looks for the option whose text equals the saved commType and uses its value. If none
        // matches, including when the list is empty, value 5 is selected and the saved text goes
        // into the free-text field.
        int pos = -1;
        for (RadioItem it:commissions){
            if (TextUtils.equals ( it.getText (), demand.getCommType () )){
                pos = it.getValue ();
                break;
            }
        }
        if (pos == -1){
            commissionLayout.selectValue(5);
            commissionEdit.setText(demand.getCommType());
        }else {
            commissionLayout.selectValue(pos);
        }
        minAreaEdit.setText(demand.getReqMin());
        maxAreaEdit.setText(demand.getReqMax());

        if (demand.getOtherCity() != null) {
            considerOtherCityLayout.selectValue(demand.getOtherCity());
            // The name is shown only when otherCity is 1, matching the listener that blanks it
            // otherwise.
            if (demand.getOtherCity()== 1) {
                otherAreaText.setText(demand.getOtherCityName());
            }
        }
        planUsedEdit.setText(demand.getPlannUsed());
        investBudgetEdit.setText(demand.getInvestBudget());
        yearProductionEdit.setText(demand.getYearProduction());
        yearTaxEdit.setText(demand.getYearTaxation());
        findReasonEdit.setText ( demand.getReason () );
        // A null or zero deadline leaves the hint showing.
        if (demand.getCloseTime() != null && demand.getCloseTime() > 0) {
            deadlineText.setText(DateUtils.formatDate(demand.getCloseTime()));
        }
        remarkEdit.setText(demand.getRemarks());
        // These fields are copied straight into the request, because none of the widget listeners
        // set them during a fill.
        reqDemand.setType(demand.getType());
        reqDemand.setCustomerId(demand.getCustomerId());
        reqDemand.setOtherCityName(demand.getOtherCityName());
        reqDemand.setOtherCityCode(demand.getOtherCityCode());
        reqDemand.setCloseTime(demand.getCloseTime());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Duration is the time since the last resume; for example, resumed at 10000 and paused at
        // 70000 gives 60000 ms, sent under a fixed event key.
        HashMap<String, Object> params = new HashMap<>();
        long now = System.currentTimeMillis();
        params.put("duration", now - openTimeMillis);
        DemandUpdatedEvent.track(context, "Access_CustomerAdding_DurationofinputtingCustomercommand", params);
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);

        // A chosen city updates both the request and the label. An empty name shows null, so the
        // hint appears.
        if (event instanceof CityChosenEvent) {
            CityChosenEvent cityEvent = (CityChosenEvent) event;
            reqDemand.setOtherCityCode(cityEvent.getCityCode());
            reqDemand.setOtherCityName(cityEvent.getCityName());
            otherAreaText.setText(StringUtils.isEmpty(cityEvent.getCityName()) ? null : cityEvent.getCityName());
        }else if (event instanceof DemandCitiesEvent){
            DemandCitiesEvent ev = (DemandCitiesEvent)event;
            demandAreaText.setText ( ev.getCitiesText () );
            demandCities.clear ();
            demandCities.addAll ( DemandCityStore.getCities () );
        }
    }
}
