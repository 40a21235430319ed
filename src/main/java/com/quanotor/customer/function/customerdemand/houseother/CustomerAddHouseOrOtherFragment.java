/*
 * Builds the form for adding or editing one customer demand for a home, shop, flat or other
 * property, and sends it. initViews binds the widgets. initData fills their option lists and takes
 * a first snapshot of the inputs. loadData then fills the form, either from the server detail when
 * a demand id was passed or from a ReqCustomerDemand in the arguments, and takes the snapshot
 * again. Widget listeners write each choice into demandRequest as the user edits, and the submit
 * handler checks it in a fixed order before sending it. Area choices go to and from
 * DemandCitiesFragment through the static AreaDataHolder, and picker results come back as
 * CityPickEvent and CityChangeEvent.
 */
package com.quanotor.customer.function.customerdemand.houseother;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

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
import com.quanotor.partner.event.CustomerChangedEvent;
import com.quanotor.partner.event.CustomerAddSuccessEvent;
import com.quanotor.partner.event.CityPickEvent;
import com.quanotor.partner.event.CityChangeEvent;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.api.RequestSender;
import com.quanotor.partner.listener.DecimalInputWatcher;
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
 * Route path under which ARouter can open this fragment.
 */
@Route(path = "/CustomerAddHouseOrOtherFragment/CustomerAddHouseOrOtherFragment")
public class CustomerAddHouseOrOtherFragment extends BaseFragment {

    /**
     * Request object that collects the user's choices as listeners fire; the submit handler checks
     * it and sends this same instance. When loadData gets a ReqCustomerDemand argument, that
     * object replaces this one.
     */
    private ReqCustomerDemand demandRequest;
    /**
     * Label of the last commission option the user tapped. It is kept apart from the commission
     * type because submit replaces the commission type with the typed text, while this still holds
     * the option label for the next submit.
     */
    private String commOptionText;
    /**
     * Time in milliseconds taken in onResume; onPause subtracts it to get how long the form was on
     * screen.
     */
    private long resumeTime;
    private CommonMultiSelectLayout levelLayout;
    private CommonMultiSelectLayout rentSaleLayout;
    private RequireSeekBarLayout priceLayout;
    private CommonSelectLayout demandAreaLayout;
    private CommonMultiSelectLayout customerTypeLayout;
    private CommonMultiSelectLayout commissionLayout;
    private CommonInputLayout minAreaLayout;
    private CommonInputLayout maxAreaLayout;
    private CommonMultiSelectLayout needFloorLayout;
    private CommonMultiSelectLayout decorateLayout;
    private CommonMultiSelectLayout otherCityLayout;
    private CommonSelectLayout otherCitySelectLayout;
    private View moreView;
    private View demandMoreLayout;
    private CommonSelectLayout deadlineLayout;
    private CommonInputLayout reasonLayout;
    private CommonRemarkLayout remarkLayout;
    private View submitView;
    private TimeSelector timeSelector;
    /**
     * Area selections for the demand. They are handed to AreaDataHolder before
     * DemandCitiesFragment opens, refilled from it on CityChangeEvent, and sent as the request's
     * customer demands.
     */
    private ArrayList<ChooseDemandBean> chosenDemands = new ArrayList<>();
    /**
     * Stays null when the customer does not exist yet; submit then posts the demand back through
     * EventBus and makes no network call.
     */
    private String customerId;
    /**
     * Empty or null means a new demand. Otherwise the title reads as an edit, loadData fetches the
     * detail, and submit sends an update carrying this id.
     */
    private String demandId;
    /**
     * Views whose content is compared on back press to detect unsaved changes
     */
    private View[] inputViews;
    /**
     * Snapshot of the input views taken after the form was filled
     */
    private String[] initialValues;

    /**
     * The layout resource that holds every view initViews looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_add_house_or_other;
    }

    /**
     * Binds every widget field. This must run before initData and initListeners, because both use
     * these fields without null checks.
     */
    @Override
    protected void initViews() {
        levelLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_level);
        rentSaleLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_rent_sale);
        priceLayout = (RequireSeekBarLayout) findView(R.id.rpl_price);
        demandAreaLayout = (CommonSelectLayout) findView(R.id.csl_demand_area);
        customerTypeLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_customer_type);
        commissionLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_commission_situation);
        minAreaLayout = (CommonInputLayout) findView(R.id.cil_min_area);
        maxAreaLayout = (CommonInputLayout) findView(R.id.cil_max_area);
        needFloorLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_need_floor);
        decorateLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_decorate_degree);
        otherCityLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_consider_other_city);
        otherCitySelectLayout = (CommonSelectLayout) findView(R.id.csl_demand_other_city);
        moreView = findView(R.id.tv_more);
        demandMoreLayout = findView(R.id.ll_demand_more);
        deadlineLayout = (CommonSelectLayout) findView(R.id.csl_demand_deadline_time);
        reasonLayout = (CommonInputLayout) findView(R.id.cil_find_reason);
        remarkLayout = (CommonRemarkLayout) findView(R.id.crl_remark);
        submitView = findView(R.id.tv_submit);
    }

    /**
     * Sets the title from whether a demand id was passed, loads each option list, and sets up the
     * price bar for renting by default. It ends with the first unchanged-form snapshot.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();

        // Both ids come from the fragment arguments, so getArguments must not be null when this
        // fragment opens.
        customerId = getArguments().getString("customer_id");
        demandId = getArguments().getString("customer_demand_id");
        if (TextUtils.isEmpty(demandId)) {
            setTitle("新增住宅/商铺/公寓/其他需求");
        } else {
            setTitle("修改住宅/商铺/公寓/其他需求");
        }
        levelLayout.setDatas(DemandOptions.getEmergencyOptions());
        rentSaleLayout.setDatas(DemandOptions.getRentalOptions());
        priceLayout.setTitle("单价意向(租)");
        priceLayout.setUnit("元/㎡·月");
        priceLayout.setMaxSize(1000);
        // Starts with an open upper bound, which the price listener stores as "-1", the same as
        // the rent branch of the rent/sale listener.
        priceLayout.setValue(0, Integer.MAX_VALUE);
        priceLayout.setRangeText(null);
        priceLayout.setDatas(DemandOptions.getRentPriceRanges());
        customerTypeLayout.setDatas(DemandOptions.getCustomerTypeOptions());
        customerTypeLayout.setInputTextHint("请输入客户类型");
        customerTypeLayout.setNeedInputText("其他");
        // The free-text box shown for the "other" option takes at most 20 characters; the
        // commission box below has the same limit.
        customerTypeLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        commissionLayout.setDatas(DemandOptions.getRentCommissionOptions());
        commissionLayout.setInputTextHint("请输入付佣情况");
        commissionLayout.setNeedInputText("其他");
        commissionLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        minAreaLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        minAreaLayout.getInputView().addTextChangedListener(new DecimalInputWatcher(minAreaLayout.getInputView(), 6, 2));
        maxAreaLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        maxAreaLayout.getInputView().addTextChangedListener(new DecimalInputWatcher(maxAreaLayout.getInputView(), 6, 2));
        needFloorLayout.setDatas(DemandOptions.getNeedFloorOptions());
        decorateLayout.setDatas(DemandOptions.getDecorateDegreeOptions());
        otherCityLayout.setDatas(DemandOptions.getOtherCityOptions());
        deadlineLayout.addDefaultBottomDivider();
        demandRequest = new ReqCustomerDemand();
        inputViews = new View[]{
                levelLayout.getMultiRadioView(),
                rentSaleLayout.getMultiRadioView(),
                priceLayout,
                demandAreaLayout.getSelectView(),
                customerTypeLayout.getMultiRadioView(),
                commissionLayout,
                minAreaLayout.getInputView(),
                maxAreaLayout.getInputView(),
                needFloorLayout,
                decorateLayout,
                otherCityLayout.getMultiRadioView(),
                deadlineLayout,
                reasonLayout,
                remarkLayout,
        };
        // The snapshot taken here applies to a blank new form. loadData and loadDemandDetail take
        // it again once loaded values are in place, so those values don't count as unsaved edits.
        initialValues = FormUtils.snapshot(inputViews);
    }

    /**
     * Fetches the saved demand for demandId; loadData shows the loading view before this call and
     * both callbacks hide it. On success the form is filled and the snapshot retaken. A
     * non-success reply only shows the server message, while a transport failure closes the page
     * because there is nothing to edit.
     */
    private void loadDemandDetail() {
        RequestSender.getCustomerDemandDetail(new ReqCustomerDemandDetail(demandId), new HttpCallback<ResCustomerDemandDetail>() {

            @Override
            public void onSuccess(Response<Bean<ResCustomerDemandDetail>> response) {
                hideLoading();
                if (response.body().isSuccess()) {
                    ResCustomerDemandDetail data = response.body().getData();
                    fillFromDetail(data);
                    initialValues = FormUtils.snapshot(inputViews);
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException e) {
                Logger.log((Object) e.getDisplayMessage());
                hideLoading();
                ToastUtils.showShort(e.getDisplayMessage());
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Puts a server-side demand into the widgets and opens the extra section. Rental 0 (rent) or 1
     * (sale) picks which commission list the saved commission text is matched against. If rental
     * is missing, the list stays empty and the text falls to the "other" slot.
     */
    private void fillFromDetail(ResCustomerDemandDetail detail) {
        moreView.setVisibility(View.GONE);
        demandMoreLayout.setVisibility(View.VISIBLE);
        List<MultiRadioItem> datas = new ArrayList<>();
        if (detail.getEmergency() != null) {
            levelLayout.selectRadio(detail.getEmergency());
        }
        if (detail.getRental() != null) {
            rentSaleLayout.selectRadio(detail.getRental());
            if (detail.getRental() == 0) {
                datas = DemandOptions.getRentCommissionOptions();
            } else if (detail.getRental() == 1) {
                datas = DemandOptions.getSaleCommissionOptions();
            }
        }
        // A null or non-positive minimum stays 0, and a null maximum stays 0. A value that isn't
        // numeric makes Integer.valueOf throw NumberFormatException.
        Integer min = 0;
        Integer max = 0;
        if (detail.getPriceMin() != null && Integer.valueOf(detail.getPriceMin()) > 0) {
            min = Integer.valueOf(detail.getPriceMin());
        }
        if (detail.getPriceMax() != null) {
            // "-1" means no upper price limit
            if (TextUtils.equals("-1", detail.getPriceMax())) {
                max = Integer.MAX_VALUE;
            } else {
                max = Integer.valueOf(detail.getPriceMax());
            }
        }
        priceLayout.setValue(min, max);
        // Replaces the local area list and pushes it to AreaDataHolder, so the summary text and a
        // later DemandCitiesFragment visit both start from the saved areas.
        chosenDemands.clear();
        chosenDemands.addAll(detail.getCustomerDemands());
        AreaDataHolder.setDemands(chosenDemands);
        demandAreaLayout.setSelectContent(AreaDataHolder.getSelectText());
        if (detail.getCustomerType() != null) {
            customerTypeLayout.selectRadio(detail.getCustomerType());
            // Customer type 5 is the slot whose free text goes into the input box; submit requires
            // that text for the same value.
            if (detail.getCustomerType() == 5) {
                customerTypeLayout.setInputText(detail.getOtherCustomerType());
            }
        }
        // Searches the chosen commission list for an option whose label equals the saved text. For
        // example, a saved text that matches no label leaves the index at -1, so position 5 is
        // selected and the raw text goes into the input box.
        int commissionIndex = -1;
        for (MultiRadioItem item : datas) {
            if (TextUtils.equals(item.getText(), detail.getCommType())) {
                commissionIndex = item.getPosition();
                break;
            }
        }
        if (commissionIndex == -1) {
            commissionLayout.selectRadio(5);
            commissionLayout.setInputText(detail.getCommType());
        } else {
            commissionLayout.selectRadio(commissionIndex);
        }
        minAreaLayout.setInputText(detail.getReqMin());
        maxAreaLayout.setInputText(detail.getReqMax());
        if (detail.getNeedFloor() != null) {
            needFloorLayout.selectRadio(detail.getNeedFloor());
        }
        if (detail.getDecorateDegree() != null) {
            decorateLayout.selectRadio(detail.getDecorateDegree());
        }
        if (detail.getOtherCity() != null) {
            otherCityLayout.selectRadio(detail.getOtherCity());
            if (detail.getOtherCity() == 1) {
                otherCitySelectLayout.setSelectContent(detail.getOtherCityName());
            }
        }
        reasonLayout.setInputText(detail.getReason());
        // A close time of 0 or less is treated as not set, and the deadline row keeps its empty
        // state.
        if (detail.getCloseTime() != null && detail.getCloseTime() > 0) {
            deadlineLayout.setSelectContent(TimeUtils.formatDate(detail.getCloseTime()));
        }
        remarkLayout.setRemarkText(detail.getRemarks());
        // Copies fields that change only through the date picker, the city picker or an event, not
        // through the radio listeners, so an edit keeps them unless the user changes them.
        demandRequest.setType(detail.getType());
        demandRequest.setCustomerId(detail.getCustomerId());
        demandRequest.setOtherCityName(detail.getOtherCityName());
        demandRequest.setOtherCityCode(detail.getOtherCityCode());
        demandRequest.setCloseTime(detail.getCloseTime());
    }

    /**
     * Does what fillFromDetail does, for a ReqCustomerDemand passed in the arguments instead of a
     * server reply. It uses the same rent/sale commission lookup, the same "-1" open price bound,
     * and the same "other" slot 5 for commission and customer type.
     */
    private void fillFromDemand(ReqCustomerDemand demand) {
        moreView.setVisibility(View.GONE);
        demandMoreLayout.setVisibility(View.VISIBLE);
        List<MultiRadioItem> datas = new ArrayList<>();
        if (demand.getEmergency() != null) {
            levelLayout.selectRadio(demand.getEmergency());
        }
        if (demand.getRental() != null) {
            rentSaleLayout.selectRadio(demand.getRental());
            if (demand.getRental() == 0) {
                datas = DemandOptions.getRentCommissionOptions();
            } else if (demand.getRental() == 1) {
                datas = DemandOptions.getSaleCommissionOptions();
            }
        }
        Integer min = 0;
        Integer max = 0;
        // Same price rule as for the server detail: a non-positive minimum becomes 0 and "-1"
        // becomes Integer.MAX_VALUE.
        if (demand.getPriceMin() != null && Integer.valueOf(demand.getPriceMin()) > 0) {
            min = Integer.valueOf(demand.getPriceMin());
        }
        if (demand.getPriceMax() != null) {
            if (TextUtils.equals("-1", demand.getPriceMax())) {
                max = Integer.MAX_VALUE;
            } else {
                max = Integer.valueOf(demand.getPriceMax());
            }
        }
        priceLayout.setValue(min, max);
        chosenDemands.clear();
        chosenDemands.addAll(demand.getCustomerDemands());
        AreaDataHolder.setDemands(chosenDemands);
        demandAreaLayout.setSelectContent(AreaDataHolder.getSelectText());
        if (demand.getCustomerType() != null) {
            customerTypeLayout.selectRadio(demand.getCustomerType());
            if (demand.getCustomerType() == 5) {
                customerTypeLayout.setInputText(demand.getOtherCustomerType());
            }
        }
        // If the commission text matches no label in the rent or sale list, the index stays -1;
        // the "other" slot is then selected and the text is shown as typed input.
        int commissionIndex = -1;
        for (MultiRadioItem item : datas) {
            if (TextUtils.equals(item.getText(), demand.getCommType())) {
                commissionIndex = item.getPosition();
                break;
            }
        }
        if (commissionIndex == -1) {
            commissionLayout.selectRadio(5);
            commissionLayout.setInputText(demand.getCommType());
        } else {
            commissionLayout.selectRadio(commissionIndex);
        }
        minAreaLayout.setInputText(demand.getReqMin());
        maxAreaLayout.setInputText(demand.getReqMax());
        if (demand.getNeedFloor() != null) {
            needFloorLayout.selectRadio(demand.getNeedFloor());
        }
        if (demand.getDecorateDegree() != null) {
            decorateLayout.selectRadio(demand.getDecorateDegree());
        }
        if (demand.getOtherCity() != null) {
            otherCityLayout.selectRadio(demand.getOtherCity());
            if (demand.getOtherCity() == 1) {
                otherCitySelectLayout.setSelectContent(demand.getOtherCityName());
            }
        }
        reasonLayout.setInputText(demand.getReason());
        if (demand.getCloseTime() != null && demand.getCloseTime() > 0) {
            deadlineLayout.setSelectContent(TimeUtils.formatDate(demand.getCloseTime()));
        }
        remarkLayout.setRemarkText(demand.getRemarks());
        // Carries over the type, customer id, other-city code and name, and close time, because no
        // radio listener sets these.
        demandRequest.setType(demand.getType());
        demandRequest.setCustomerId(demand.getCustomerId());
        demandRequest.setOtherCityName(demand.getOtherCityName());
        demandRequest.setOtherCityCode(demand.getOtherCityCode());
        demandRequest.setCloseTime(demand.getCloseTime());
    }

    /**
     * Wires the back guard and one listener per widget. Each listener writes straight into
     * demandRequest, so the request always holds the latest choice. The submit handler reads the
     * request, not the widgets, except for the free-text fields.
     */
    @Override
    protected void initListeners() {
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares each tracked view against the last snapshot. The static AreaDataHolder
                // is cleared on every exit so a later form doesn't start with this form's areas.
                if (FormUtils.isUnchanged(initialValues, inputViews)) {
                    AreaDataHolder.clear();
                    getActivity().finish();
                } else {
                    ConfirmDialog2 confirmDialog = new ConfirmDialog2(getActivity());
                    confirmDialog.setContent("\n返回后填写数据将无法\n恢复，是否继续？")
                            .setContentGravity(Gravity.CENTER_HORIZONTAL).setTitleShown(false)
                            .setWidthScale(0.8F).setContentTextSize(15.0F)
                            .setButtonTexts("取消", "确定")
                            .setButtonTextSizes(15.0F)
                            .setButtonTextColors(Color.parseColor("#333333"),
                                    Color.parseColor("#dd2534"));
                    confirmDialog.show();
                    // Listeners are attached after show(). The first button only closes the
                    // dialog; the second clears the shared area data and closes the page.
                    confirmDialog.setButtonClickListeners(new DialogAction() {
                                        @Override
                                        public void onClick() {
                                            confirmDialog.dismiss();
                                        }
                                    },
                            new DialogAction() {
                                @Override
                                public void onClick() {
                                    AreaDataHolder.clear();
                                    getActivity().finish();
                                    confirmDialog.dismiss();
                                }
                            });
                }
            }
        });
        minAreaLayout.getInputView().addTextChangedListener(new DecimalInputWatcher(minAreaLayout.getInputView(), 6, 2));
        maxAreaLayout.getInputView().addTextChangedListener(new DecimalInputWatcher(maxAreaLayout.getInputView(), 6, 2));
        // The position of the tapped item is stored as the emergency level, and the row label
        // shows the matching text.
        levelLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                levelLayout.setText(DemandOptions.getEmergencyText(position));
                demandRequest.setEmergency(position);
            }
        });
        // Switching between rent (0) and sale (1) clears the commission type, because the
        // commission option list is swapped. It also rebuilds the price bar with the other unit,
        // ranges and top value (1000 for rent, 30000 for sale) and resets it to an open range.
        // Clearing the range text makes the submit check ask for a price again.
        rentSaleLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                demandRequest.setRental(position);
                demandRequest.setCommType(null);
                if (position == 0) {
                    priceLayout.setTitle("单价意向(租)");
                    priceLayout.setUnit("元/㎡·月");
                    priceLayout.setMaxSize(1000);
                    priceLayout.setDatas(DemandOptions.getRentPriceRanges());
                    priceLayout.setValue(0, Integer.MAX_VALUE);
                    priceLayout.setRangeText(null);
                    commissionLayout.setDatas(DemandOptions.getRentCommissionOptions());
                } else if (position == 1) {
                    priceLayout.setTitle("单价意向(售)");
                    priceLayout.setUnit("元/㎡");
                    priceLayout.setMaxSize(30000);
                    priceLayout.setDatas(DemandOptions.getSalePriceRanges());
                    priceLayout.setValue(0, Integer.MAX_VALUE);
                    priceLayout.setRangeText(null);
                    commissionLayout.setDatas(DemandOptions.getSaleCommissionOptions());
                }
            }
        });
        customerTypeLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                demandRequest.setCustomerType(position);
            }
        });
        // The label is stored in two places, so that once submit has replaced the commission type
        // with typed text, a second submit still sees that the "other" option was chosen.
        commissionLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                commOptionText = item.getText();
                demandRequest.setCommType(item.getText());
            }
        });
        needFloorLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                demandRequest.setNeedFloor(position);
            }
        });
        decorateLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                demandRequest.setDecorateDegree(position);
            }
        });
        // Choosing the item labelled 是 shows the other-city picker. Any other item hides it and
        // clears both the stored city code and name, so submit's check for a city name only
        // applies to the 是 choice.
        otherCityLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                demandRequest.setOtherCity(position);
                if (TextUtils.equals("是", item.getText())) {
                    otherCitySelectLayout.setVisibility(View.VISIBLE);
                } else {
                    demandRequest.setOtherCityCode(null);
                    demandRequest.setOtherCityName(null);
                    otherCitySelectLayout.setSelectContent(null);
                    otherCitySelectLayout.setVisibility(View.GONE);
                }
            }
        });
        // An upper bound of Integer.MAX_VALUE is stored as "-1", the form the load methods turn
        // back into an open range. For example, (50, Integer.MAX_VALUE) gives priceMin "50" and
        // priceMax "-1".
        priceLayout.addValueChangeListener(new RequireSeekBarLayout.ValueChangeListener() {
            @Override
            public void onRangeChanged(int position1, int position2) {
                demandRequest.setPriceMin(String.valueOf(position1));
                demandRequest.setPriceMax(position2 == Integer.MAX_VALUE ?
                        "-1" : String.valueOf(position2));
            }
        });
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreView.setVisibility(View.GONE);
                demandMoreLayout.setVisibility(View.VISIBLE);
            }
        });
        // The current list is put into AreaDataHolder before DemandCitiesFragment opens, so it
        // starts from the current picks. The result comes back as a CityChangeEvent.
        demandAreaLayout.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AreaDataHolder.setDemands(chosenDemands);
                startFragment(DemandCitiesFragment.class);
            }
        });
        // Passes the chosen city code as "cityID" so the picker can start from it; the pick comes
        // back as a CityPickEvent.
        otherCitySelectLayout.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("cityID", demandRequest.getOtherCityCode());
                startFragment(CustomerChooseCityFragment.class, bundle);
            }
        });
        deadlineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new selector is built on each tap, in year-month-day mode with the AFTER
                // style. The close time is stored only when TimeUtils can format the picked millis
                // into a non-empty date.
                timeSelector = new TimeSelector(getContext(), new TimeSelector.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(long mills) {
                        String time = TimeUtils.formatDate(mills);
                        if (!TextUtils.isEmpty(time)) {
                            demandRequest.setCloseTime(mills);
                            deadlineLayout.setSelectContent(time);
                        }
                    }
                }, TimeSelector.STYLE.AFTER);

                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.setLoop(true);
                timeSelector.show();
            }
        });
        // Checks the form in a fixed order, and the first failure shows a toast and returns.
        // Fields already written into demandRequest before that point stay written. Once all
        // checks pass, there are three outcomes: hand the demand back when no customer exists, add
        // it to the customer, or update the existing demand.
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps that ClickUtils counts as too fast, so a double tap doesn't send the
                // request twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (demandRequest.getEmergency() == null || demandRequest.getEmergency() < 0) {
                    ToastUtils.showShort("请选择紧急程度");
                    return;
                }
                if (demandRequest.getRental() == null || demandRequest.getRental() < 0) {
                    ToastUtils.showShort("请选择租售类型");
                    return;
                }
                // Needs a non-empty range text and an upper bound above 0.
                if (TextUtils.isEmpty(priceLayout.getRangeText()) || priceLayout.getMax() <= 0) {
                    ToastUtils.showShort("请完善单价意向");
                    return;
                }
                if (TextUtils.isEmpty(demandAreaLayout.getSelectContent())) {
                    ToastUtils.showShort("请选择需求区域");
                    return;
                }
                if (demandRequest.getCustomerType() == null || demandRequest.getCustomerType() < 0) {
                    ToastUtils.showShort("请选择客户类型");
                    return;
                }
                if (demandRequest.getCustomerType() == 5) {
                    String otherCustomerType = customerTypeLayout.getInputText();
                    if (TextUtils.isEmpty(otherCustomerType)) {
                        ToastUtils.showShort("请完善客户类型");
                        return;
                    } else {
                        demandRequest.setOtherCustomerType(otherCustomerType);
                    }
                } else {
                    demandRequest.setOtherCustomerType(null);
                }
                if (TextUtils.isEmpty(demandRequest.getCommType())) {
                    ToastUtils.showShort("请选择付佣情况");
                    return;
                }
                // Either field may hold the "other" label: the commission type does on a first
                // submit, and commOptionText does after an earlier submit has already replaced the
                // commission type with typed text.
                if (TextUtils.equals("其他", demandRequest.getCommType()) || TextUtils.equals("其他", commOptionText)) {
                    String otherCommission = commissionLayout.getInputText();
                    if (TextUtils.isEmpty(otherCommission)) {
                        ToastUtils.showShort("请完善付佣情况");
                        return;
                    } else {
                        demandRequest.setCommType(otherCommission);
                    }
                }
                String min = minAreaLayout.getInputText();
                String max = maxAreaLayout.getInputText();
                // Area bounds are read as decimals. Min must be above 0, max must be present, and
                // max must not be less than min: for example, min "50" and max "40" is rejected.
                if (TextUtils.isEmpty(min) || Double.valueOf(min) <= 0) {
                    ToastUtils.showShort("请正确完善需求面积");
                    return;
                }
                if (TextUtils.isEmpty(max)) {
                    ToastUtils.showShort("请正确完善需求面积");
                    return;
                }
                if (Double.valueOf(max) < Double.valueOf(min)) {
                    ToastUtils.showShort("最小面积不允许超过最大面积");
                    return;
                }
                demandRequest.setReqMin(min);
                demandRequest.setReqMax(max);
                if (demandRequest.getNeedFloor() == null || demandRequest.getNeedFloor() < 0) {
                    ToastUtils.showShort("请选择所需楼层");
                    return;
                }
                if (demandRequest.getDecorateDegree() == null || demandRequest.getDecorateDegree() < 0) {
                    ToastUtils.showShort("请选择装修程度");
                    return;
                }
                if (demandRequest.getOtherCity() == null || demandRequest.getOtherCity() < 0) {
                    ToastUtils.showShort("请选择是否考虑其他区域");
                    return;
                }
                // Other city 1 needs a city name, which only a CityPickEvent or a loaded demand
                // provides.
                if (demandRequest.getOtherCity() == 1 && TextUtils.isEmpty(demandRequest.getOtherCityName())) {
                    ToastUtils.showShort("请完善其他区域");
                    return;
                }
                demandRequest.setReason(reasonLayout.getInputText());
                demandRequest.setRemarks(remarkLayout.getRemarkText());
                // The price unit is always 1 on submit, and the area list sent is the local
                // chosenDemands.
                demandRequest.setPriceUnit(1);
                demandRequest.setCustomerDemands(chosenDemands);
                if (TextUtils.isEmpty(demandId)) {
                    // No customer id means the customer is still being created elsewhere. The
                    // filled request is posted in a CustomerAddSuccessEvent and the page closes
                    // without a network call; AreaDataHolder is not cleared on this path.
                    if (customerId == null) {
                        // Customer not created yet: hand the demand back to the caller
                        demandRequest.setType(3);
                        EventBus.getDefault().post(new CustomerAddSuccessEvent(demandRequest));
                        getActivity().finish();
                    } else {
                        demandRequest.setType(3);
                        demandRequest.setCustomerId(customerId);
                        // On success the shared area data is cleared, the page closes, and an
                        // empty CustomerAddSuccessEvent is posted. A non-success reply shows the
                        // server message, and a failure is only logged, so the page stays open for
                        // a retry.
                        RequestSender.addCustomerDemand(demandRequest, new HttpCallback<Data>(context) {
                            @Override
                            public void onSuccess(Response<Bean<Data>> response) {
                                if (response.body().isSuccess()) {
                                    AreaDataHolder.clear();
                                    getActivity().finish();
                                    EventBus.getDefault().post(new CustomerAddSuccessEvent());
                                } else {
                                    ToastUtils.showShort(response.body().getMsg());
                                }
                            }

                            @Override
                            public void onFailure(NonoException e) {
                                Logger.log((Object) e.getDisplayMessage());
                            }
                        });
                    }
                } else {
                    // Editing sends the stored demand id. Success posts CustomerChangedEvent
                    // instead of the add event, and failures behave as in the add path.
                    demandRequest.setId(demandId);
                    RequestSender.updateCustomerDemand(demandRequest, new HttpCallback<Data>(context) {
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
                        public void onFailure(NonoException e) {
                            Logger.log((Object) e.getDisplayMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * Starts the timer that onPause reports.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    /**
     * Reports how long the form was on screen, in milliseconds, under the "duration" key of an
     * analytics event.
     */
    @Override
    public void onPause() {
        super.onPause();
        HashMap resumeTimeMap = new HashMap<>();
        resumeTimeMap.put("duration", System.currentTimeMillis() - resumeTime);
        analytics.onEvent(context, "Access_CustomerAdding_DurationofinputtingCustomercommand", resumeTimeMap);
    }

    /**
     * Only starts the detail request when a demand id exists, and that request finishes later on
     * its own. The parcelable demand, if any, is applied at once; it becomes demandRequest itself
     * and the snapshot is retaken, so its values don't count as changes.
     */
    @Override
    protected void loadData() {
        if (!TextUtils.isEmpty(demandId)) {
            showLoading();
            loadDemandDetail();
        }
        ReqCustomerDemand demand = getArguments().getParcelable("cusotmer_demand");
        if (demand != null) {
            fillFromDemand(demand);
            demandRequest = demand;
            initialValues = FormUtils.snapshot(inputViews);
        }
    }

    /**
     * Takes results from the two pickers. CityPickEvent stores the other city's code and name and
     * shows the name, or clears the row when the name is empty. CityChangeEvent shows the new area
     * summary and reloads chosenDemands from AreaDataHolder.
     */
    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof CityPickEvent) {
            CityPickEvent actualEvent = (CityPickEvent) event;
            demandRequest.setOtherCityCode(actualEvent.getCityCode());
            demandRequest.setOtherCityName(actualEvent.getCityName());
            otherCitySelectLayout.setSelectContent(StringUtils.isEmpty(actualEvent.getCityName()) ? null : actualEvent.getCityName());
        } else if (event instanceof CityChangeEvent) {
            CityChangeEvent actualEvent = (CityChangeEvent) event;
            demandAreaLayout.setSelectContent(actualEvent.getAreaText());
            chosenDemands.clear();
            chosenDemands.addAll(AreaDataHolder.getDemands());
        }
    }
}
