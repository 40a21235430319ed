/*
 * Collects a land demand for a customer in a single form, for a new demand or for editing an
 * existing one, then checks it and passes it on by event, by an add request or by an update
 * request. initData fills the option lists and input limits. loadData loads an existing demand by
 * demandId or takes a ReqCustomerDemand from the arguments, and fillDetail or fillDemand write
 * those values into the views and into the shared demand object. The select listeners in
 * initListeners keep demand in step with each pick, and the rent/sale and area-unit pickers
 * together decide which price scale the seek bar shows. Demand cities are shared with
 * DemandCitiesFragment through AreaDataHolder and come back as a CityChangeEvent, while the
 * other-city pick comes back as a CityPickEvent; formSnapshot, retaken after each fill, lets the
 * back button leave without asking when nothing in formViews changed.
 */
package com.quanotor.customer.function.customerdemand.land;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.customer.R;
import com.quanotor.customer.function.customerdemand.common.CustomerChooseCityFragment;
import com.quanotor.customer.function.customerdemand.common.DemandOptions;
import com.quanotor.customer.function.customerdemand.demandcities.AreaDataHolder;
import com.quanotor.customer.function.customerdemand.demandcities.DemandCitiesFragment;
import com.quanotor.customer.view.RequireSeekBarLayout;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ChooseDemandBean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqCustomerDemand;
import com.quanotor.partner.common_lib.ReqCustomerDemandDetail;
import com.quanotor.partner.common_lib.ResCustomerDemandDetail;
import com.quanotor.partner.dialog.ConfirmDialog2;
import com.quanotor.partner.dialog.listener.DialogAction;
import com.quanotor.partner.event.CityChangeEvent;
import com.quanotor.partner.event.CityPickEvent;
import com.quanotor.partner.event.CustomerAddSuccessEvent;
import com.quanotor.partner.event.CustomerChangedEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.RequestSender;
import com.quanotor.partner.listener.DecimalInputWatcher;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.widget.timeselector.TimeSelector;
import com.quanotor.partner.widget.timeselector.util.StringUtils;
import com.quanotor.partnerui.utils.FormUtils;
import com.quanotor.partnerui.commonlayout.CommonInputLayout;
import com.quanotor.partnerui.commonlayout.CommonMultiSelectLayout;
import com.quanotor.partnerui.commonlayout.CommonRemarkLayout;
import com.quanotor.partnerui.commonlayout.CommonSelectLayout;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;
import com.quanotor.partnerui.multiradiolayout.MultiRadioLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Form page reached through this router path; it reads the argument keys customer_id,
 * customer_demand_id and cusotmer_demand.
 */
@Route(path = "/CustomerAddLandFragment/CustomerAddLandFragment")
public class CustomerAddLandFragment extends BaseFragment {
    private CommonMultiSelectLayout levelLayout;
    private CommonMultiSelectLayout rentSaleLayout;
    private CommonMultiSelectLayout landAreaUnitLayout;
    private RequireSeekBarLayout priceSeekBar;
    private View priceDivider;
    private CommonSelectLayout demandAreaLayout;
    private CommonMultiSelectLayout customerTypeLayout;
    private CommonMultiSelectLayout commissionLayout;
    private View demandAreaItem;
    private View demandAreaDivider;
    private CommonInputLayout minAreaLayout;
    private CommonInputLayout maxAreaLayout;
    private TextView areaTitleView;
    private CommonMultiSelectLayout otherCityLayout;
    private CommonSelectLayout demandOtherCityLayout;
    private CommonInputLayout planUsedLayout;
    private CommonInputLayout investBudgetLayout;
    private View moreView;
    private View demandMoreLayout;
    private CommonInputLayout yearProductionLayout;
    private CommonInputLayout yearTaxLayout;
    private CommonSelectLayout deadlineLayout;
    private CommonInputLayout findReasonLayout;
    private CommonRemarkLayout remarkLayout;
    private View submitView;
    /**
     * Cities picked for the demand area. The same list is handed to AreaDataHolder before the city
     * page opens, is refilled from AreaDataHolder on CityChangeEvent, and is attached to demand at
     * submit.
     */
    private ArrayList<ChooseDemandBean> demandCities = new ArrayList<>();
    /**
     * Request object built up as the user picks options. Listeners write into it directly, submit
     * completes it, and loadData may swap it for a demand passed in the arguments.
     */
    private ReqCustomerDemand demand;
    /**
     * Label of the last picked commission option, kept apart from demand's commType because submit
     * replaces commType with the typed text when the 其他 option is used.
     */
    private String commOptionText;
    /**
     * Views whose contents are compared with formSnapshot on back. The price bar, the min/max area
     * inputs and the other-city picker are not in this array, so changing only those does not
     * raise the leave dialog.
     */
    private View[] formViews;
    /**
     * A null value here, together with an empty demandId, makes submit post the demand in an event
     * instead of sending it.
     */
    private String customerId;
    /**
     * Empty means add mode. Otherwise the page loads this demand, shows the edit title and submits
     * with updateDemand.
     */
    private String demandId;
    private TimeSelector timeSelector;
    /**
     * Form state as last loaded. It is retaken after each fill so that loaded values count as
     * unchanged.
     */
    private String[] formSnapshot;
    /**
     * Time of the last onResume in milliseconds, read by onPause to work out how long the page was
     * shown.
     */
    private long pageStartTime;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_add_land;
    }

    @Override
    protected void initViews() {
        levelLayout = findView(R.id.cmsl_level);
        rentSaleLayout = findView(R.id.cmsl_rent_sale);
        landAreaUnitLayout = findView(R.id.cmsl_land_area_unit_type);
        priceSeekBar = findView(R.id.rpl_price);
        priceDivider = findView(R.id.view_price_div);
        demandAreaLayout = findView(R.id.csl_demand_area);
        customerTypeLayout = findView(R.id.cmsl_customer_type);
        commissionLayout = findView(R.id.cmsl_commission_situation);
        demandAreaItem = findView(R.id.item_demand_area);
        demandAreaDivider = findView(R.id.view_demand_area_div);
        minAreaLayout = findView(R.id.cil_min_area);
        maxAreaLayout = findView(R.id.cil_max_area);
        areaTitleView = findView(R.id.tv_area_title);
        otherCityLayout = findView(R.id.cmsl_consider_other_city);
        demandOtherCityLayout = findView(R.id.csl_demand_other_city);
        planUsedLayout = findView(R.id.cil_plan_used);
        investBudgetLayout = findView(R.id.cil_invest_budget);

        moreView = findView(R.id.tv_more);
        demandMoreLayout = findView(R.id.ll_demand_more);
        yearProductionLayout = findView(R.id.cil_year_production);
        yearTaxLayout = findView(R.id.cil_year_tax);
        deadlineLayout = findView(R.id.csl_demand_deadline_time);
        findReasonLayout = findView(R.id.cil_find_reason);
        remarkLayout = findView(R.id.crl_remark);
        submitView = findView(R.id.tv_submit);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        // Both ids come from the arguments. Whether demandId is empty decides the title here and
        // the submit path later.
        Bundle bundle = getArguments();
        customerId = bundle.getString("customer_id");
        demandId = bundle.getString("customer_demand_id");
        if (TextUtils.isEmpty(demandId)) {
            setTitle("新增土地需求");
        } else {
            setTitle("修改土地需求");
        }

        levelLayout.setDatas(DemandOptions.getLevelOptions());
        rentSaleLayout.setDatas(DemandOptions.getRentSaleOptions());
        landAreaUnitLayout.setDatas(DemandOptions.getLandAreaUnitOptions());

        customerTypeLayout.setDatas(DemandOptions.getCustomerTypeOptions());
        // The customer-type and commission pickers each carry a free-text input tied to the option
        // labelled 其他. Submit reads that input for customer type 5 or for the 其他 commission
        // option.
        customerTypeLayout.setInputTextHint("请输入客户类型");
        customerTypeLayout.setNeedInputText("其他");
        // Typed customer type is capped at 20 characters, like the other free-text fields set up
        // below.
        customerTypeLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        commissionLayout.setDatas(DemandOptions.getRentCommissionOptions());
        commissionLayout.setInputTextHint("请输入付佣情况");
        commissionLayout.setNeedInputText("其他");
        commissionLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        minAreaLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        minAreaLayout.getInputView().addTextChangedListener(new DecimalInputWatcher(minAreaLayout.getInputView(), 6, 2));
        maxAreaLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        maxAreaLayout.getInputView().addTextChangedListener(new DecimalInputWatcher(maxAreaLayout.getInputView(), 6, 2));

        otherCityLayout.setDatas(DemandOptions.getOtherCityOptions());

        planUsedLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        investBudgetLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        yearProductionLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        yearTaxLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // The last field of the optional section and the deadline picker show no divider line.
        yearTaxLayout.hideDivider();
        deadlineLayout.hideDivider();
        findReasonLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        // Fresh request object for add mode. loadData may replace it with a demand passed in the
        // arguments.
        demand = new ReqCustomerDemand();

        // The order here must match between snapshot and comparison; both calls use this same
        // array, so adding a view means it is tracked from the next snapshot on.
        formViews = new View[]{levelLayout.getMultiRadioView(), rentSaleLayout.getMultiRadioView(),
                landAreaUnitLayout.getMultiRadioView(), demandAreaLayout.getSelectView(),
                customerTypeLayout.getMultiRadioView(), commissionLayout.getMultiRadioView(),
                otherCityLayout.getMultiRadioView(), planUsedLayout.getInputView(),
                investBudgetLayout.getInputView(), yearProductionLayout.getInputView(),
                yearTaxLayout.getInputView(), deadlineLayout.getSelectView(),
                findReasonLayout.getInputView(), remarkLayout.getRemarkView(),};
        // Snapshot taken after the defaults and option lists are set, so the initial setup itself
        // never counts as an edit.
        formSnapshot = FormUtils.snapshot(formViews);
    }


    /**
     * Loads the stored demand for demandId. A successful body fills the form and refreshes the
     * snapshot, and an unsuccessful body only shows its message. A request failure also closes the
     * page, since there is nothing to edit.
     */
    private void requestDemandDetail() {
        RequestSender.getDemandDetail(new ReqCustomerDemandDetail(demandId), new HttpCallback<ResCustomerDemandDetail>() {
            @Override
            public void onSuccess(Response<Bean<ResCustomerDemandDetail>> response) {
                hideLoading();
                if (response.body().isSuccess()) {
                    fillDetail(response.body().getData());
                    // Retaken after filling, so the values just loaded become the baseline for the
                    // back-button check.
                    formSnapshot = FormUtils.snapshot(formViews);
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                Logger.log((Object) exception.getDisplayMessage());
                hideLoading();
                ToastUtils.showShort(exception.getDisplayMessage());
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * 修改土地需求  设置详细数据
     */
    private void fillDetail(ResCustomerDemandDetail data) {
        // Opens the optional section up front so that loaded optional values are visible without
        // tapping more.
        moreView.setVisibility(View.GONE);
        demandMoreLayout.setVisibility(View.VISIBLE);
        // Stays empty unless rental is 0 or 1. An empty list makes the match below fail, so any
        // stored commission text ends up in slot 5 with its text in the input.
        List<MultiRadioItem> commisionList = new ArrayList<>();
        if (data.getEmergency() != null)
            levelLayout.selectRadio(data.getEmergency());

        // Price unit is stored but not selected on the unit picker here. The rent/sale listener
        // reads it later to reselect the unit and set up the price bar.
        demand.setPriceUnit(data.getPriceUnit());
        if (data.getRental() != null) {
            rentSaleLayout.selectRadio(data.getRental());// 0 出租 1 出售
            if (data.getRental() == 0) {
                commisionList = DemandOptions.getRentCommissionOptions();
            } else if (data.getRental() == 1) {
                commisionList = DemandOptions.getSaleCommissionOptions();
            }
        }

        // Maps the stored text range onto the seek bar. For example, priceMin "0" keeps 0 and
        // priceMin "200" gives 200. priceMax "-1" means no upper limit and becomes
        // Integer.MAX_VALUE, the same sentinel the range listener turns back into "-1".
        Integer priceMin = 0;
        Integer priceMax = 0;
        if (data.getPriceMin() != null && Integer.valueOf(data.getPriceMin()) > 0) {
            priceMin = Integer.valueOf(data.getPriceMin());
        }
        if (data.getPriceMax() != null) {
            if (TextUtils.equals("-1", data.getPriceMax())) {
                priceMax = Integer.MAX_VALUE;
            } else {
                priceMax = Integer.valueOf(data.getPriceMax());
            }
        }
        priceSeekBar.setValue(priceMin, priceMax);

        // Replaces the cities in place, keeping the same list object, and hands it to
        // AreaDataHolder, whose text is then shown in the area row.
        demandCities.clear();
        demandCities.addAll(data.getCustomerDemands());
        AreaDataHolder.setCities(demandCities);
        demandAreaLayout.setSelectContent(AreaDataHolder.getCitiesText());

        if (data.getCustomerType() != null) {
            customerTypeLayout.selectRadio(data.getCustomerType());
            // Customer type 5 is the one with free text, so its stored text goes back into the
            // input.
            if (data.getCustomerType() == 5) {
                customerTypeLayout.setInputText(data.getOtherCustomerType());
            }
        }

        // Finds the commission option whose label equals the stored commType within the rent or
        // sale list picked above.
        int index = -1;
        for (MultiRadioItem item : commisionList) {
            if (TextUtils.equals(item.getText(), data.getCommType())) {
                index = item.getIndex();
                break;
            }
        }
        // No label matched, so the stored value is treated as typed text. For example, a commType
        // of custom words selects slot 5 and puts those words in the input.
        if (index == -1) {
            commissionLayout.selectRadio(5);
            commissionLayout.setInputText(data.getCommType());
        } else {
            commissionLayout.selectRadio(index);
        }

        minAreaLayout.setInputText(data.getReqMin());
        maxAreaLayout.setInputText(data.getReqMax());

        if (data.getOtherCity() != null) {
            otherCityLayout.selectRadio(data.getOtherCity());
            // Only otherCity 1 shows a stored city name, matching the submit check that requires a
            // name when otherCity is 1.
            if (data.getOtherCity() == 1) {
                demandOtherCityLayout.setSelectContent(data.getOtherCityName());
            }
        }

        planUsedLayout.setInputText(data.getPlannUsed());
        investBudgetLayout.setInputText(data.getInvestBudget());
        yearProductionLayout.setInputText(data.getYearProduction());
        yearTaxLayout.setInputText(data.getYearTaxation());

        findReasonLayout.setInputText(data.getReason());

        // A null or non-positive close time leaves the deadline row empty.
        if (data.getCloseTime() != null && data.getCloseTime() > 0) {
            deadlineLayout.setSelectContent(TimeUtils.formatDate(data.getCloseTime()));
        }

        remarkLayout.setRemarkText(data.getRemarks());

        // These values have no picker listener that sets them during load, so they are copied into
        // demand directly. An update sent without touching the related fields keeps them.
        demand.setType(data.getType());
        demand.setCustomerId(data.getCustomerId());
        demand.setOtherCityName(data.getOtherCityName());
        demand.setOtherCityCode(data.getOtherCityCode());
        demand.setCloseTime(data.getCloseTime());
    }

    /**
     * Same steps as fillDetail, but the source is a ReqCustomerDemand passed in the arguments
     * instead of the server response.
     */
    private void fillDemand(ReqCustomerDemand data) {
        moreView.setVisibility(View.GONE);
        demandMoreLayout.setVisibility(View.VISIBLE);
        List<MultiRadioItem> commisionList = new ArrayList<>();
        if (data.getEmergency() != null)
            levelLayout.selectRadio(data.getEmergency());

        demand.setPriceUnit(data.getPriceUnit());
        if (data.getRental() != null) {
            rentSaleLayout.selectRadio(data.getRental());// 0 出租 1 出售
            if (data.getRental() == 0) {
                commisionList = DemandOptions.getRentCommissionOptions();
            } else if (data.getRental() == 1) {
                commisionList = DemandOptions.getSaleCommissionOptions();
            }
        }

        // Same price mapping as in fillDetail, including "-1" becoming Integer.MAX_VALUE.
        Integer priceMin = 0;
        Integer priceMax = 0;
        if (data.getPriceMin() != null && Integer.valueOf(data.getPriceMin()) > 0) {
            priceMin = Integer.valueOf(data.getPriceMin());
        }
        if (data.getPriceMax() != null) {
            if (TextUtils.equals("-1", data.getPriceMax())) {
                priceMax = Integer.MAX_VALUE;
            } else {
                priceMax = Integer.valueOf(data.getPriceMax());
            }
        }
        priceSeekBar.setValue(priceMin, priceMax);

        demandCities.clear();
        demandCities.addAll(data.getCustomerDemands());
        AreaDataHolder.setCities(demandCities);
        demandAreaLayout.setSelectContent(AreaDataHolder.getCitiesText());

        if (data.getCustomerType() != null) {
            customerTypeLayout.selectRadio(data.getCustomerType());
            if (data.getCustomerType() == 5) {
                customerTypeLayout.setInputText(data.getOtherCustomerType());
            }
        }

        // Same commission lookup as in fillDetail. Without a rent/sale value the list stays empty
        // and the text goes to slot 5.
        int index = -1;
        for (MultiRadioItem item : commisionList) {
            if (TextUtils.equals(item.getText(), data.getCommType())) {
                index = item.getIndex();
                break;
            }
        }
        if (index == -1) {
            commissionLayout.selectRadio(5);
            commissionLayout.setInputText(data.getCommType());
        } else {
            commissionLayout.selectRadio(index);
        }

        minAreaLayout.setInputText(data.getReqMin());
        maxAreaLayout.setInputText(data.getReqMax());

        if (data.getOtherCity() != null) {
            otherCityLayout.selectRadio(data.getOtherCity());
            if (data.getOtherCity() == 1) {
                demandOtherCityLayout.setSelectContent(data.getOtherCityName());
            }
        }

        planUsedLayout.setInputText(data.getPlannUsed());
        investBudgetLayout.setInputText(data.getInvestBudget());
        yearProductionLayout.setInputText(data.getYearProduction());
        yearTaxLayout.setInputText(data.getYearTaxation());

        findReasonLayout.setInputText(data.getReason());

        if (data.getCloseTime() != null && data.getCloseTime() > 0) {
            deadlineLayout.setSelectContent(TimeUtils.formatDate(data.getCloseTime()));
        }

        remarkLayout.setRemarkText(data.getRemarks());

        // Copied for the same reason as in fillDetail, although loadData then replaces demand with
        // the passed-in object itself.
        demand.setType(data.getType());
        demand.setCustomerId(data.getCustomerId());
        demand.setOtherCityName(data.getOtherCityName());
        demand.setOtherCityCode(data.getOtherCityCode());
        demand.setCloseTime(data.getCloseTime());
    }

    @Override
    protected void initListeners() {
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no tracked change, the page leaves at once and clears the shared city
                // holder. Otherwise a two-button dialog asks before discarding.
                if (FormUtils.isUnchanged(formSnapshot, formViews)) {
                    AreaDataHolder.clear();
                    getActivity().finish();
                } else {
                    ConfirmDialog2 builder = new ConfirmDialog2(getActivity());
                    builder.content("\n返回后填写数据将无法\n恢复，是否继续？").contentGravity(Gravity.CENTER_HORIZONTAL)
                            .titleVisible(false).widthScale(0.8f)
                            .cornerRadius(15).buttonTexts(new String[]{"取消", "确定"}).buttonTextSizes(new float[]{15})
                            .buttonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                    builder.show();
                    // The listeners are set after show. The first button only dismisses, and the
                    // second clears AreaDataHolder and finishes just as the unchanged path does.
                    builder.setButtonClickListeners(new DialogAction[]{new DialogAction() {
                                  @Override
                                  public void onAction() {
                                      builder.dismiss();
                                  }
                              },
                            new DialogAction() {
                                @Override
                                public void onAction() {
                                    AreaDataHolder.clear();
                                    getActivity().finish();
                                    builder.dismiss();
                                }
                            }});
                }
            }
        });

        minAreaLayout.getInputView().addTextChangedListener(new DecimalInputWatcher(minAreaLayout.getInputView(), 6, 2));
        maxAreaLayout.getInputView().addTextChangedListener(new DecimalInputWatcher(maxAreaLayout.getInputView(), 6, 2));

        //紧急程度
        levelLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                // The picked position is stored as the emergency level, and its matching text is
                // shown on the row.
                levelLayout.setText(DemandOptions.getLevelText(position));
                demand.setEmergency(position);
            }
        });

        //租售类型
        rentSaleLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                // The picked position is stored as rental. Submit rejects a missing value, so this
                // pick is required.
                demand.setRental(position);
                // Rent and sale use different commission lists, so the earlier commission choice
                // is dropped. Submit then asks again, because an empty commType fails its check.
                demand.setCommType(null);
                if (position == 0) {
                    commissionLayout.setDatas(DemandOptions.getRentCommissionOptions());

                    // If a unit was already chosen, switching rent/sale rebuilds the price bar for
                    // the new combination and resets its range to 0..Integer.MAX_VALUE. The
                    // maximum sizes are 1000 for rent per ㎡, 5000 for rent per 亩, 30000 for sale
                    // per ㎡ and 120 for sale per 亩 (in 万元).
                    if (demand.getPriceUnit() != null) {
                        landAreaUnitLayout.selectRadio(demand.getPriceUnit());
                        if (demand.getPriceUnit() == 1) {
                            areaTitleView.setText("需求面积(㎡)");
                            priceSeekBar.setTitle("单价意向(租)");
                            priceSeekBar.setUnit("元/㎡·年");
                            priceSeekBar.setMaxSize(1000);
                            priceSeekBar.setValue(0, Integer.MAX_VALUE);
                            priceSeekBar.setRangeText(null);
                            priceSeekBar.setDatas(DemandOptions.getRentPriceBySquareMeter());
                        } else if (demand.getPriceUnit() == 2) {
                            areaTitleView.setText("需求面积(亩)");
                            priceSeekBar.setTitle("单价意向(租)");
                            priceSeekBar.setUnit("元/亩/年");
                            priceSeekBar.setMaxSize(5000);
                            priceSeekBar.setValue(0, Integer.MAX_VALUE);
                            priceSeekBar.setRangeText(null);
                            priceSeekBar.setDatas(DemandOptions.getRentPriceByMu());
                        }
                    }

                } else if (position == 1) {
                    // Sale branch. It mirrors the rent branch with the sale commission list and
                    // sale price scales.
                    commissionLayout.setDatas(DemandOptions.getSaleCommissionOptions());

                    if (demand.getPriceUnit() != null) {
                        landAreaUnitLayout.selectRadio(demand.getPriceUnit());
                        if (demand.getPriceUnit() == 1) {
                            areaTitleView.setText("需求面积(㎡)");
                            priceSeekBar.setTitle("单价意向(售)");
                            priceSeekBar.setUnit("元/㎡");
                            priceSeekBar.setMaxSize(30000);
                            priceSeekBar.setValue(0, Integer.MAX_VALUE);
                            priceSeekBar.setRangeText(null);
                            priceSeekBar.setDatas(DemandOptions.getSalePriceBySquareMeter());
                        } else if (demand.getPriceUnit() == 2) {
                            areaTitleView.setText("需求面积(亩)");
                            priceSeekBar.setTitle("单价意向(售)");
                            priceSeekBar.setUnit("万元/亩");
                            priceSeekBar.setMaxSize(120);
                            priceSeekBar.setValue(0, Integer.MAX_VALUE);
                            priceSeekBar.setRangeText(null);
                            priceSeekBar.setDatas(DemandOptions.getSalePriceByMu());
                        }
                    }
                }
            }
        });

        //土地面积
        landAreaUnitLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                // The picked position is stored as the price unit. Submit rejects a value below 1,
                // and only positions 1 (㎡) and 2 (亩) configure the price bar here.
                demand.setPriceUnit(position);
                // The price bar, the area row and their dividers are made visible once a unit is
                // picked.
                priceSeekBar.setVisibility(View.VISIBLE);
                priceDivider.setVisibility(View.VISIBLE);
                demandAreaItem.setVisibility(View.VISIBLE);
                demandAreaDivider.setVisibility(View.VISIBLE);

                //租售出售
                if (demand.getRental() == null || demand.getRental() == 0) {
                    if (position == 1) {
                        areaTitleView.setText("需求面积(㎡)");
                        priceSeekBar.setTitle("单价意向(租)");
                        priceSeekBar.setUnit("元/㎡·年");
                        priceSeekBar.setMaxSize(1000);
                        priceSeekBar.setValue(0, Integer.MAX_VALUE);
                        priceSeekBar.setRangeText(null);
                        priceSeekBar.setDatas(DemandOptions.getRentPriceBySquareMeter());
                    } else if (position == 2) {
                        areaTitleView.setText("需求面积(亩)");
                        priceSeekBar.setTitle("单价意向(租)");
                        priceSeekBar.setUnit("元/亩/年");
                        priceSeekBar.setMaxSize(5000);
                        priceSeekBar.setValue(0, Integer.MAX_VALUE);
                        priceSeekBar.setRangeText(null);
                        priceSeekBar.setDatas(DemandOptions.getRentPriceByMu());
                    }
                } else if (demand.getRental() == 1) {
                    if (position == 1) {
                        areaTitleView.setText("需求面积(㎡)");
                        priceSeekBar.setTitle("单价意向(售)");
                        priceSeekBar.setUnit("元/㎡");
                        priceSeekBar.setMaxSize(30000);
                        priceSeekBar.setValue(0, Integer.MAX_VALUE);
                        priceSeekBar.setRangeText(null);
                        priceSeekBar.setDatas(DemandOptions.getSalePriceBySquareMeter());
                    } else if (position == 2) {
                        areaTitleView.setText("需求面积(亩)");
                        priceSeekBar.setTitle("单价意向(售)");
                        priceSeekBar.setUnit("万元/亩");
                        priceSeekBar.setMaxSize(120);
                        priceSeekBar.setValue(0, Integer.MAX_VALUE);
                        priceSeekBar.setRangeText(null);
                        priceSeekBar.setDatas(DemandOptions.getSalePriceByMu());
                    }
                }
            }
        });


        //客户类型
        customerTypeLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                // Position 5 is the customer type that needs typed text at submit.
                demand.setCustomerType(position);
            }
        });
        //付佣情况
        commissionLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                // The label is stored as commType. For the 其他 option, submit later replaces
                // commType with the typed text.
                commOptionText = item.getText();
                demand.setCommType(item.getText());
            }
        });

        //是否考虑其他区域
        otherCityLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                // The label 是 shows the other-city picker. Any other choice clears the stored
                // code, name and shown content, so an earlier pick is not sent.
                demand.setOtherCity(position);
                if (TextUtils.equals("是", item.getText())) {
                    demandOtherCityLayout.setVisibility(View.VISIBLE);
                } else {
                    demand.setOtherCityCode("");
                    demand.setOtherCityName("");
                    demandOtherCityLayout.setSelectContent(null);
                    demandOtherCityLayout.setVisibility(View.GONE);
                }
            }
        });

        //单价区间
        priceSeekBar.addValueChangeListener(new RequireSeekBarLayout.ValueChangeListener() {
            @Override
            public void onRangeChanged(int startValue, int endValue) {
                // The range is stored as text. For example, 100..Integer.MAX_VALUE gives priceMin
                // "100" and priceMax "-1", the same form that fillDetail reads back.
                demand.setPriceMin(String.valueOf(startValue));
                demand.setPriceMax(endValue == Integer.MAX_VALUE ? "-1" : String.valueOf(endValue));
            }
        });


        //显示更多
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reveals the optional fields. The fill methods do the same when data is loaded.
                moreView.setVisibility(View.GONE);
                demandMoreLayout.setVisibility(View.VISIBLE);
            }
        });

        //需求区域
        demandAreaLayout.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current list is shared first so the city page opens with the existing picks.
                // The result arrives later through CityChangeEvent.
                AreaDataHolder.setCities(demandCities);
                startFragment(DemandCitiesFragment.class);
            }
        });

        //考率其他区域
        demandOtherCityLayout.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current other-city code is passed under cityID so the chooser can start from
                // it. The pick returns as CityPickEvent.
                Bundle bundle = new Bundle();
                bundle.putString("cityID", demand.getOtherCityCode());
                startFragment(CustomerChooseCityFragment.class, bundle);
            }
        });

        //截止时间
        deadlineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new selector is built on each tap with style AFTER and year-month-day mode.
                // The close time is stored only when the picked time formats to a non-empty
                // string.
                timeSelector = new TimeSelector(getContext(), new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(long time) {
                        String timeStr = TimeUtils.formatDate(time);
                        if (!TextUtils.isEmpty(timeStr)) {
                            demand.setCloseTime(time);
                            deadlineLayout.setSelectContent(timeStr);
                        }
                    }
                }, TimeSelector.STYLE.AFTER);
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.setLoop(true);
                timeSelector.show();
            }
        });


        //提交
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns before any check when isFastClick(1000) reports true, so that tap
                // neither shows a toast nor sends anything.
                if (ClickUtils.isFastClick(1000)) {
                    return;
                }
                //紧急程度
                if (demand.getEmergency() == null || demand.getEmergency() < 0) {
                    ToastUtils.showShort("请选择紧急程度");
                    return;
                }
                //租售类型
                if (demand.getRental() == null || demand.getRental() < 0) {
                    ToastUtils.showShort("请选择租售类型");
                    return;
                }
                //需求面积
                if (demand.getPriceUnit() == null || demand.getPriceUnit() < 1) {
                    ToastUtils.showShort("请选择需求面积单位");
                    return;
                }
                //单价意向
                if (TextUtils.isEmpty(priceSeekBar.getRangeText()) || priceSeekBar.getMax() <= 0) {
                    ToastUtils.showShort("请完善单价意向");
                    return;
                }
                //需求区域
                if (TextUtils.isEmpty(demandAreaLayout.getSelectContent())) {
                    ToastUtils.showShort("请选择需求区域");
                    return;
                }
                //客户类型
                if (demand.getCustomerType() == null || demand.getCustomerType() < 0) {
                    ToastUtils.showShort("请选择客户类型");
                    return;
                }
                //客户类型
                if (demand.getCustomerType() == 5) {
                    String inputText = customerTypeLayout.getInputText();
                    if (TextUtils.isEmpty(inputText)) {
                        ToastUtils.showShort("请完善客户类型");
                        return;
                    }
                    demand.setOtherCustomerType(inputText);
                } else {
                    demand.setOtherCustomerType(null);
                }
                if (TextUtils.isEmpty(demand.getCommType())) {
                    ToastUtils.showShort("请选择付佣情况");
                    return;
                }
                //付佣情况
                if (TextUtils.equals("其他", demand.getCommType()) || TextUtils.equals("其他", commOptionText)) {
                    String inputText = commissionLayout.getInputText();
                    if (TextUtils.isEmpty(inputText)) {
                        ToastUtils.showShort("请完善付佣情况");
                        return;
                    }
                    demand.setCommType(inputText);
                }
                // The minimum must be present and above 0, and the maximum present and not below
                // the minimum. For example, min "5" with max "3" is rejected, while min "5" with
                // max "5" passes.
                String minArea = minAreaLayout.getInputText();
                String maxArea = maxAreaLayout.getInputText();
                if (TextUtils.isEmpty(minArea) || Double.valueOf(minArea) <= 0) {
                    ToastUtils.showShort("请正确完善需求面积");
                    return;
                }
                if (TextUtils.isEmpty(maxArea)) {
                    ToastUtils.showShort("请正确完善需求面积");
                    return;
                }
                if (Double.valueOf(maxArea) < Double.valueOf(minArea)) {
                    ToastUtils.showShort("最小面积不允许超过最大面积");
                    return;
                }
                demand.setReqMin(minArea);
                demand.setReqMax(maxArea);


                //是否考虑其他区域
                if (demand.getOtherCity() == null || demand.getOtherCity() < 0) {
                    ToastUtils.showShort("请选择是否考虑其他区域");
                    return;
                }
                if (demand.getOtherCity() == 1 && TextUtils.isEmpty(demand.getOtherCityName())) {
                    ToastUtils.showShort("请完善其他区域");
                    return;
                }


                // Planned use and investment budget are required. Yearly production, yearly tax,
                // reason and remarks are copied as typed, even when empty.
                String planUsed = planUsedLayout.getInputText();
                if (TextUtils.isEmpty(planUsed)) {
                    ToastUtils.showShort("请完善规划用途");
                    return;
                }
                demand.setPlannUsed(planUsed);
                String investBudget = investBudgetLayout.getInputText();
                if (TextUtils.isEmpty(investBudget)) {
                    ToastUtils.showShort("请完善投资预算");
                    return;
                }
                demand.setInvestBudget(investBudget);

                demand.setYearProduction(yearProductionLayout.getInputText());
                demand.setYearTaxation(yearTaxLayout.getInputText());
                demand.setReason(findReasonLayout.getInputText());
                demand.setRemarks(remarkLayout.getRemarkText());

                // Attaches the shared city list itself, as last refreshed by CityChangeEvent or
                // the fill methods.
                demand.setCustomerDemands(demandCities);
                if (TextUtils.isEmpty(demandId)) {
                    // Without a customer id nothing is sent. The finished demand travels in
                    // CustomerAddSuccessEvent to whoever is listening, and the page closes.
                    if (customerId == null) {
                        demand.setType(2);
                        EventBus.getDefault().post(new CustomerAddSuccessEvent(demand));
                        getActivity().finish();
                    } else {
                        //添加需求
                        demand.setType(2);
                        // Links the new demand to the customer from the arguments before sending
                        // it to addDemand.
                        demand.setCustomerId(customerId);
                        RequestSender.addDemand(demand, new HttpCallback<Data>(context) {
                            @Override
                            public void onSuccess(Response<Bean<Data>> response) {
                                // The page closes and posts CustomerAddSuccessEvent only on a
                                // successful body. Otherwise the server message is shown and the
                                // form stays open for another try.
                                if (response.body().isSuccess()) {
                                    AreaDataHolder.clear();
                                    getActivity().finish();
                                    EventBus.getDefault().post(new CustomerAddSuccessEvent());
                                } else {
                                    ToastUtils.showShort(response.body().getMsg());
                                }
                            }

                            @Override
                            public void onFailure(NonoException exception) {
                                Logger.log((Object) exception.getDisplayMessage());
                            }
                        });
                    }
                } else {
                    // Edit mode sends the loaded id with updateDemand, and on success posts
                    // CustomerChangedEvent instead of the add event.
                    demand.setId(demandId);
                    RequestSender.updateDemand(demand, new HttpCallback<Data>(context) {
                        @Override
                        public void onSuccess(Response<Bean<Data>> response) {
                            if (response.body().isSuccess()) {
                                AreaDataHolder.clear();
                                getActivity().finish();
                                EventBus.getDefault().post(new CustomerChangedEvent());
                            } else {
                                ToastUtils.showShort(response.body().getMsg());
                            }
                        }

                        @Override
                        public void onFailure(NonoException exception) {
                            Logger.log((Object) exception.getDisplayMessage());
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarted on each resume, so each reported duration covers one visible stretch only.
        pageStartTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports visible time in milliseconds. For example, resuming at 1000 and pausing at 4500
        // sends a duration of 3500.
        HashMap params = new HashMap();
        long endPageTime = System.currentTimeMillis();
        params.put("duration", endPageTime - pageStartTime);
        analytics.onEvent(context, "Access_CustomerAdding_DurationofinputtingCustomercommand", params);
    }

    @Override
    protected void loadData() {
        // Edit mode shows loading and fetches the stored demand, and the response callback hides
        // the loading again.
        if (!TextUtils.isEmpty(demandId)) {
            showLoading();
            requestDemandDetail();
        }
        //如果是从录入再编辑过来的
        ReqCustomerDemand tmpDemand = getArguments().getParcelable("cusotmer_demand");
        if (tmpDemand != null) {
            fillDemand(tmpDemand);
            demand = tmpDemand;
            formSnapshot = FormUtils.snapshot(formViews);
        }
    }

    /**
     * 地市选择回传
     */
    @Override
    public void onEventMainThread(Object o) {
        super.onEventMainThread(o);
        // A city pick stores both code and name. An empty name shows no content, which then fails
        // the submit check when otherCity is 1.
        if (o instanceof CityPickEvent) {
            CityPickEvent event = (CityPickEvent) o;
            demand.setOtherCityCode(event.getCityCode());
            demand.setOtherCityName(event.getCityName());
            demandOtherCityLayout.setSelectContent(StringUtils.isEmpty(event.getCityName()) ? null : event.getCityName());

        } else if (o instanceof CityChangeEvent) {
            CityChangeEvent event = (CityChangeEvent) o;
            demandAreaLayout.setSelectContent(event.getSelectText());
            demandCities.clear();
            demandCities.addAll(AreaDataHolder.getCities());
        }
    }
}
