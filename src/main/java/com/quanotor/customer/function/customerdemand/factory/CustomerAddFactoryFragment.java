/*
 * Drives a form for creating or editing a factory-space customer demand and sends it to the server
 * or hands it back to the caller. initData reads the customer and demand ids from the arguments,
 * sets up option lists and input limits, creates an empty ReqCustomerDemand and snapshots the
 * tracked form views. loadData then fills the form, either from the server detail for an existing
 * demand id or from a demand passed in the arguments. Each refill retakes the snapshot, so loaded
 * values do not count as unsaved edits. Selection listeners write straight into the shared demand
 * object as the user picks. The submit handler validates, copies the typed fields and then posts
 * an event, adds or updates. Area choices travel through AreaDataHolder and the chooseDemands list
 * and come back through events.
 */
package com.quanotor.customer.function.customerdemand.factory;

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
import com.quanotor.partnerui.commonlayout.CommonInputLayout;
import com.quanotor.partnerui.commonlayout.CommonMultiSelectLayout;
import com.quanotor.partnerui.commonlayout.CommonRemarkLayout;
import com.quanotor.partnerui.commonlayout.CommonSelectLayout;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;
import com.quanotor.partnerui.multiradiolayout.MultiRadioLayout;
import com.quanotor.partnerui.utils.FormUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 客户添加 / 工厂 Fragment
 * 负责工厂需求的填写
 */
@Route(path = "/CustomerAddFactoryFragment/CustomerAddFactoryFragment")
public class CustomerAddFactoryFragment extends BaseFragment {
    private CommonMultiSelectLayout levelLayout;
    private CommonMultiSelectLayout rentSaleLayout;
    private CommonMultiSelectLayout propertyTypeLayout;
    private RequireSeekBarLayout priceSeekBar;
    private CommonSelectLayout demandAreaLayout;
    private RequireSeekBarLayout dormAreaSeekBar;
    private CommonMultiSelectLayout customerTypeLayout;
    private CommonMultiSelectLayout commissionLayout;
    private CommonInputLayout minAreaLayout;
    private CommonInputLayout maxAreaLayout;
    private CommonMultiSelectLayout otherCityLayout;
    private CommonMultiSelectLayout structureLayout;
    private CommonMultiSelectLayout reasonLayout;
    private CommonMultiSelectLayout factoryRetainLayout;
    private CommonSelectLayout moveTimeLayout;
    private CommonInputLayout oldAddressLayout;
    private CommonInputLayout oldAreaLayout;
    private CommonInputLayout moveReasonLayout;
    private CommonInputLayout floorHeightLayout;
    private CommonInputLayout floorLayout;
    private CommonInputLayout electricityLayout;
    private CommonInputLayout familiarityLayout;
    private CommonSelectLayout deadlineSelectLayout;
    private CommonRemarkLayout remarkLayout;
    private CommonSelectLayout otherCitySelectLayout;
    private TextView submitView;
    private View moreView;
    private View moreContainer;
    private View reasonDetailView;
    /**
     * The request being built. Listeners and the fill methods write into it, submit sends it, and
     * loadData may swap it for the demand passed in the arguments.
     */
    private ReqCustomerDemand demand;
    /**
     * Text of the last picked commission option. It is kept apart from demand's commType because
     * submit overwrites commType with the typed text when 其他 is picked, and a retry after a later
     * failed check must still see 其他 here.
     */
    private String commOptionText;
    private String demandId;
    private String customerId;
    private TimeSelector timeSelector;
    /**
     * Area selections for the demand. The same list instance is given to AreaDataHolder, refilled
     * on CityChangeEvent and set on demand at submit.
     */
    private ArrayList<ChooseDemandBean> chooseDemands = new ArrayList<>();
    /**
     * Only the views listed here take part in the unsaved-changes check run on back.
     */
    private View[] formViews;
    /**
     * Per-view state captured by FormUtils. The back handler compares it with the current views to
     * decide whether to ask before leaving.
     */
    private String[] formSnapshot;
    /** 跳过第一次 onRangeChanged 回调 */
    private boolean firstValueSkipped;
    /**
     * Set on every resume; onPause reports the time since then as the input duration.
     */
    private long startTime;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_add_factory;
    }

    /**
     * Each found view is cast to the widget type the form uses, so the ids in the layout must
     * point to views of those types.
     */
    @Override
    protected void bindViews() {
        levelLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_level);
        rentSaleLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_rent_sale);
        priceSeekBar = (RequireSeekBarLayout) findView(R.id.rpl_price);
        demandAreaLayout = (CommonSelectLayout) findView(R.id.csl_demand_area);
        customerTypeLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_customer_type);
        commissionLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_commission_situation);
        minAreaLayout = (CommonInputLayout) findView(R.id.cil_min_area);
        maxAreaLayout = (CommonInputLayout) findView(R.id.cil_max_area);
        otherCityLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_consider_other_city);
        dormAreaSeekBar = (RequireSeekBarLayout) findView(R.id.rbl_dormitory_area);
        propertyTypeLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_nature_of_property);
        structureLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_factory_struct);
        reasonLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_find_reason);
        moveTimeLayout = (CommonSelectLayout) findView(R.id.csl_move_time);
        oldAddressLayout = (CommonInputLayout) findView(R.id.cil_old_factory_address);
        oldAreaLayout = (CommonInputLayout) findView(R.id.cil_old_factory_area);
        moveReasonLayout = (CommonInputLayout) findView(R.id.cil_move_reason);
        factoryRetainLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_factory_retain);
        floorHeightLayout = (CommonInputLayout) findView(R.id.cil_floor_height);
        floorLayout = (CommonInputLayout) findView(R.id.cil_floor);
        electricityLayout = (CommonInputLayout) findView(R.id.cil_electricity);
        familiarityLayout = (CommonInputLayout) findView(R.id.cil_familiarity);
        deadlineSelectLayout = (CommonSelectLayout) findView(R.id.csl_demand_deadline_time);
        submitView = (TextView) findView(R.id.tv_submit);
        moreView = findView(R.id.tv_more);
        moreContainer = findView(R.id.ll_demand_more);
        remarkLayout = (CommonRemarkLayout) findView(R.id.crl_remark);
        otherCitySelectLayout = (CommonSelectLayout) findView(R.id.csl_demand_other_city);
        reasonDetailView = findView(R.id.ll_reason_detail);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Any missing or empty demand id means create mode; a non-empty id means edit mode.
        // getArguments() must not be null here.
        initTitleBar();
        customerId = getArguments().getString("customer_id");
        demandId = getArguments().getString("customer_demand_id");
        if (TextUtils.isEmpty(demandId)) {
            setTitle("新增厂房需求");
        } else {
            setTitle("修改厂房需求");
        }
        levelLayout.setDatas(DemandOptions.getEmergencyOptions());
        rentSaleLayout.setDatas(DemandOptions.getRentSaleOptions());
        priceSeekBar.setTitle("单价意向(租)");
        priceSeekBar.setUnit("元/㎡·月");
        priceSeekBar.setMaxSize(200);
        // Integer.MAX_VALUE as the upper end stands for an open upper bound. The price listener
        // sends it as "-1" and the fill methods map "-1" back to it.
        priceSeekBar.setValue(0, Integer.MAX_VALUE);
        // Clears the range text, which the submit check reads to decide whether a price was
        // chosen. A fresh form therefore fails that check until the user sets a range.
        priceSeekBar.setRangeText(null);
        priceSeekBar.setDatas(DemandOptions.getRentPriceOptions());
        customerTypeLayout.setDatas(DemandOptions.getCustomerTypeOptions());
        customerTypeLayout.setInputTextHint("请输入客户类型");
        // For customer type, submit reads the typed text when the stored type index is 5 and
        // requires it to be non-empty. Both free-text inputs here are capped at 20 characters.
        customerTypeLayout.setNeedInputText("其他");
        customerTypeLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        commissionLayout.setDatas(DemandOptions.getRentCommissionOptions());
        commissionLayout.setInputTextHint("请输入付佣情况");
        commissionLayout.setNeedInputText("其他");
        commissionLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        minAreaLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Min and max area accept decimal numbers through the same watcher arguments that
        // initDefaultState uses for the old-area field. Submit still parses them with
        // Double.valueOf.
        minAreaLayout.getInputView().addTextChangedListener(new DecimalInputWatcher(minAreaLayout.getInputView(), 6, 2));
        maxAreaLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        maxAreaLayout.getInputView().addTextChangedListener(new DecimalInputWatcher(maxAreaLayout.getInputView(), 6, 2));
        otherCityLayout.setDatas(DemandOptions.getOtherCityOptions());
        // Must run before the formViews array is built because it configures the dorm-area bar
        // whose range text view is tracked there.
        initDefaultState();
        // Built after all option lists are set, so a fresh demand has null for every choice and
        // submit rejects it until each required choice is made.
        demand = new ReqCustomerDemand();
        formViews = new View[]{
                levelLayout.getMultiRadioView(),
                rentSaleLayout.getMultiRadioView(),
                priceSeekBar.getRangeTextView(),
                demandAreaLayout.getSelectView(),
                customerTypeLayout.getMultiRadioView(),
                commissionLayout.getMultiRadioView(),
                minAreaLayout.getInputView(), maxAreaLayout.getInputView(),
                otherCityLayout.getMultiRadioView(),

                dormAreaSeekBar.getRangeTextView(),
                structureLayout.getMultiRadioView(),
                reasonLayout.getMultiRadioView(),
                factoryRetainLayout.getMultiRadioView(),
                floorHeightLayout.getInputView(), floorLayout.getInputView(), electricityLayout.getInputView(), familiarityLayout.getInputView(),
                deadlineSelectLayout.getSelectView(),
                remarkLayout.getRemarkView(),
        };

        // This snapshot reflects the empty default form. It is retaken after any fill so the back
        // check compares against the loaded values.
        formSnapshot = FormUtils.getFormSnapshot(formViews);
    }

    private void requestDemandDetail() {
        // Used only in edit mode. On a success body the form is filled and re-snapshotted. On an
        // error body the message is shown and the form stays open, but empty.
        RequestSender.getDemandDetail(new ReqCustomerDemandDetail(demandId), new HttpCallback<ResCustomerDemandDetail>() {
            @Override
            public void onSuccess(Response<Bean<ResCustomerDemandDetail>> response) {
                hideLoading();
                if (response.body().isSuccess()) {
                    fillFromDetail(response.body().getData());
                    // Retaken after filling so that values just loaded from the server are not
                    // reported as unsaved changes on back.
                    formSnapshot = FormUtils.getFormSnapshot(formViews);
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                // On failure the loading view is hidden, the message is shown and the form is
                // closed, so the unloaded form cannot overwrite the stored demand.
                Logger.error((Object) exception.getDisplayMessage());
                hideLoading();
                ToastUtils.showShort(exception.getDisplayMessage());
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * 根据需求详情填充需求
     */
    private void fillFromDetail(ResCustomerDemandDetail detail) {
        // Expands the optional section so the filled optional fields are visible without tapping
        // more.
        moreView.setVisibility(View.GONE);
        moreContainer.setVisibility(View.VISIBLE);
        // Stays empty unless rental is 0 (rent options) or 1 (sale options). With an empty list
        // the commission lookup below finds nothing and falls back to index 5.
        List<MultiRadioItem> commDatas = new ArrayList<>();
        if (detail.getEmergency() != null) {
            levelLayout.selectRadio(detail.getEmergency());
        }
        if (detail.getRental() != null) {
            rentSaleLayout.selectRadio(detail.getRental());
            if (detail.getRental() == 0) {
                commDatas = DemandOptions.getRentCommissionOptions();
            } else if (detail.getRental() == 1) {
                commDatas = DemandOptions.getSaleCommissionOptions();
            }
        }
        Integer minPrice = 0, maxPrice = 0;
        // Worked mapping: priceMin "30" gives 30, while "0", a negative value or null give 0.
        // priceMax "-1" gives Integer.MAX_VALUE, "80" gives 80 and null gives 0. A non-numeric
        // string would make Integer.valueOf throw NumberFormatException.
        minPrice = detail.getPriceMin() != null && Integer.valueOf(detail.getPriceMin()) > 0 ? Integer.valueOf(detail.getPriceMin()) : minPrice;
        maxPrice = detail.getPriceMax() != null ? "-1".equals(detail.getPriceMax()) ? Integer.MAX_VALUE : Integer.valueOf(detail.getPriceMax()) : maxPrice;
        priceSeekBar.setValue(minPrice, maxPrice);
        chooseDemands.clear();
        // The list is replaced in place and handed to AreaDataHolder, so the area picker and the
        // displayed text start from the stored selections.
        chooseDemands.addAll(detail.getCustomerDemands());
        AreaDataHolder.setDemands(chooseDemands);
        demandAreaLayout.setSelectContent(AreaDataHolder.getDemandsText());
        if (detail.getCustomerType() != null) {
            customerTypeLayout.selectRadio(detail.getCustomerType());
            // Index 5 is the customer type whose typed text is kept, matching the index submit
            // checks before reading the input.
            if (detail.getCustomerType() == 5) {
                customerTypeLayout.setInputText(detail.getOtherCustomerType());
            }
        }
        // The stored commission is plain text, so it is matched by text against the option list.
        // For example "按月付" in the list selects its index. Text not in the list selects index 5
        // and is put into the input.
        int index = -1;
        for (MultiRadioItem item : commDatas) {
            if (TextUtils.equals(item.getText(), detail.getCommType())) {
                index = item.getIndex();
                break;
            }
        }
        if (index == -1) {
            commissionLayout.selectRadio(5);
            commissionLayout.setInputText(detail.getCommType());
        } else {
            commissionLayout.selectRadio(index);
        }
        minAreaLayout.setInputText(detail.getReqMin());
        maxAreaLayout.setInputText(detail.getReqMax());
        if (detail.getOtherCity() != null) {
            otherCityLayout.selectRadio(detail.getOtherCity());
            if (detail.getOtherCity() == 1) {
                otherCitySelectLayout.setSelectContent(detail.getOtherCityName());
            }
        }
        if (detail.getPropertyType() != null) {
            propertyTypeLayout.selectRadio(detail.getPropertyType());
        }
        // Null or negative min becomes 0; null or -1 max becomes Integer.MAX_VALUE. Stored 50 and
        // -1 therefore show a range of 50 upward.
        int dormAreaMin = detail.getDormAreaMin() != null && detail.getDormAreaMin() >= 0 ? detail.getDormAreaMin() : 0;
        int dormAreaMax = detail.getDormAreaMax() != null && detail.getDormAreaMax() != -1 ? detail.getDormAreaMax() : Integer.MAX_VALUE;
        dormAreaSeekBar.setValue(dormAreaMin, dormAreaMax);
        // When neither bound is stored, the range text is cleared so the bar shows as unset, not
        // as 0 upward.
        if (detail.getDormAreaMin() == null && detail.getDormAreaMax() == null) {
            dormAreaSeekBar.setRangeText(null);
        }
        if (detail.getStructure() != null) {
            structureLayout.selectRadio(detail.getStructure());
        }
        if (detail.getReasonType() != null) {
            reasonLayout.selectRadio(detail.getReasonType());
        }
        // A null or zero timestamp leaves the move-date field empty rather than formatting the
        // epoch.
        if (detail.getMoveDate() != null && detail.getMoveDate() > 0) {
            moveTimeLayout.setSelectContent(TimeUtils.formatDate(detail.getMoveDate()));
        }
        oldAddressLayout.setInputText(detail.getOldAddr());
        oldAreaLayout.setInputText(detail.getOldArea());
        moveReasonLayout.setInputText(detail.getMoveReason());
        if (detail.getOriginInfo() != null) {
            factoryRetainLayout.selectRadio(detail.getOriginInfo());
        }
        floorHeightLayout.setInputText(detail.getHigh());
        floorLayout.setInputText(detail.getFloor());
        electricityLayout.setInputText(detail.getElectricity());
        familiarityLayout.setInputText(detail.getFamiliarity());
        if (detail.getCloseTime() != null && detail.getCloseTime() > 0) {
            deadlineSelectLayout.setSelectContent(TimeUtils.formatDate(detail.getCloseTime()));
        }
        remarkLayout.setRemarkText(detail.getRemarks());
        // These values are copied into demand directly because the form keeps them only as display
        // text or does not show them at all. Submit needs the city code and timestamps from demand
        // itself.
        demand.setType(detail.getType());
        demand.setCustomerId(detail.getCustomerId());
        demand.setOtherCityName(detail.getOtherCityName());
        demand.setOtherCityCode(detail.getOtherCityCode());
        demand.setCloseTime(detail.getCloseTime());
        demand.setMoveDate(detail.getMoveDate());
    }

    /**
     * 根据需求信息填充需求
     */
    private void fillFromDemand(ReqCustomerDemand detail) {
        // Repeats fillFromDetail's steps for a ReqCustomerDemand passed in the arguments,
        // including the price, dorm-area and commission mappings. A change to either method needs
        // the same change in the other.
        moreView.setVisibility(View.GONE);
        moreContainer.setVisibility(View.VISIBLE);
        List<MultiRadioItem> commDatas = new ArrayList<>();
        if (detail.getEmergency() != null) {
            levelLayout.selectRadio(detail.getEmergency());
        }
        if (detail.getRental() != null) {
            rentSaleLayout.selectRadio(detail.getRental());
            if (detail.getRental() == 0) {
                commDatas = DemandOptions.getRentCommissionOptions();
            } else if (detail.getRental() == 1) {
                commDatas = DemandOptions.getSaleCommissionOptions();
            }
        }
        // Same price mapping as fillFromDetail: "-1" becomes an open upper bound, and null or
        // non-positive min becomes 0.
        Integer minPrice = 0, maxPrice = 0;
        minPrice = detail.getPriceMin() != null && Integer.valueOf(detail.getPriceMin()) > 0 ? Integer.valueOf(detail.getPriceMin()) : minPrice;
        maxPrice = detail.getPriceMax() != null ? "-1".equals(detail.getPriceMax()) ? Integer.MAX_VALUE : Integer.valueOf(detail.getPriceMax()) : maxPrice;
        priceSeekBar.setValue(minPrice, maxPrice);
        chooseDemands.clear();
        chooseDemands.addAll(detail.getCustomerDemands());
        AreaDataHolder.setDemands(chooseDemands);
        demandAreaLayout.setSelectContent(AreaDataHolder.getDemandsText());
        if (detail.getCustomerType() != null) {
            customerTypeLayout.selectRadio(detail.getCustomerType());
            if (detail.getCustomerType() == 5) {
                customerTypeLayout.setInputText(detail.getOtherCustomerType());
            }
        }
        // Same text lookup for the commission, with index 5 and the typed text as the fallback.
        int index = -1;
        for (MultiRadioItem item : commDatas) {
            if (TextUtils.equals(item.getText(), detail.getCommType())) {
                index = item.getIndex();
                break;
            }
        }
        if (index == -1) {
            commissionLayout.selectRadio(5);
            commissionLayout.setInputText(detail.getCommType());
        } else {
            commissionLayout.selectRadio(index);
        }
        minAreaLayout.setInputText(detail.getReqMin());
        maxAreaLayout.setInputText(detail.getReqMax());
        if (detail.getOtherCity() != null) {
            otherCityLayout.selectRadio(detail.getOtherCity());
            if (detail.getOtherCity() == 1) {
                otherCitySelectLayout.setSelectContent(detail.getOtherCityName());
            }
        }
        if (detail.getPropertyType() != null) {
            propertyTypeLayout.selectRadio(detail.getPropertyType());
        }
        // Same dorm-area bounds mapping, with -1 or null max meaning an open upper bound.
        int dormAreaMin = detail.getDormAreaMin() != null && detail.getDormAreaMin() >= 0 ? detail.getDormAreaMin() : 0;
        int dormAreaMax = detail.getDormAreaMax() != null && detail.getDormAreaMax() != -1 ? detail.getDormAreaMax() : Integer.MAX_VALUE;
        dormAreaSeekBar.setValue(dormAreaMin, dormAreaMax);
        if (detail.getDormAreaMin() == null && detail.getDormAreaMax() == null) {
            dormAreaSeekBar.setRangeText(null);
        }
        if (detail.getStructure() != null) {
            structureLayout.selectRadio(detail.getStructure());
        }
        if (detail.getReasonType() != null) {
            reasonLayout.selectRadio(detail.getReasonType());
        }
        if (detail.getMoveDate() != null && detail.getMoveDate() > 0) {
            moveTimeLayout.setSelectContent(TimeUtils.formatDate(detail.getMoveDate()));
        }
        oldAddressLayout.setInputText(detail.getOldAddr());
        oldAreaLayout.setInputText(detail.getOldArea());
        moveReasonLayout.setInputText(detail.getMoveReason());
        if (detail.getOriginInfo() != null) {
            factoryRetainLayout.selectRadio(detail.getOriginInfo());
        }
        floorHeightLayout.setInputText(detail.getHigh());
        floorLayout.setInputText(detail.getFloor());
        electricityLayout.setInputText(detail.getElectricity());
        familiarityLayout.setInputText(detail.getFamiliarity());
        if (detail.getCloseTime() != null && detail.getCloseTime() > 0) {
            deadlineSelectLayout.setSelectContent(TimeUtils.formatDate(detail.getCloseTime()));
        }
        remarkLayout.setRemarkText(detail.getRemarks());
        // When called from loadData, the field is replaced by the passed demand right after this
        // returns, so the passed object's own values are the ones kept.
        demand.setType(detail.getType());
        demand.setCustomerId(detail.getCustomerId());
        demand.setOtherCityName(detail.getOtherCityName());
        demand.setOtherCityCode(detail.getOtherCityCode());
        demand.setCloseTime(detail.getCloseTime());
        demand.setMoveDate(detail.getMoveDate());
    }

    /**
     * 初始化默认状态的视图
     */
    private void initDefaultState() {
        // Property type starts hidden; the rent/sale listener shows it only when sale, index 1, is
        // picked.
        propertyTypeLayout.setVisibility(View.GONE);
        propertyTypeLayout.addBottomDivider();
        dormAreaSeekBar.setTitle("宿舍面积");
        dormAreaSeekBar.setUnit("㎡");
        // Dorm area is capped at 10000 on the bar. Submit never checks it, and its required-star
        // marker is hidden.
        dormAreaSeekBar.setMaxSize(10000);
        dormAreaSeekBar.setIndicatorTextStringFormat("%s㎡");
        dormAreaSeekBar.setStarVisibility(View.GONE);
        // Same open-range default and cleared text as the price bar, so an untouched dorm area
        // shows as unset.
        dormAreaSeekBar.setValue(0, Integer.MAX_VALUE);
        dormAreaSeekBar.setRangeText(null);
        propertyTypeLayout.setDatas(DemandOptions.getPropertyTypeOptions());
        structureLayout.setDatas(DemandOptions.getStructureOptions());
        reasonLayout.setDatas(DemandOptions.getReasonOptions());
        moveTimeLayout.addDefaultBottomDivider();
        oldAddressLayout.addBottomDivider();
        oldAreaLayout.addBottomDivider();
        oldAreaLayout.getInputView().addTextChangedListener(new DecimalInputWatcher(oldAreaLayout.getInputView(), 6, 2));
        factoryRetainLayout.setDatas(DemandOptions.getFactoryRetainOptions());
        floorLayout.addBottomDivider();
        floorHeightLayout.addBottomDivider();
        electricityLayout.addBottomDivider();
        familiarityLayout.addBottomDivider();
    }

    @Override
    protected void bindListeners() {
        // Leaves at once when the tracked views match the snapshot, otherwise asks first. Both
        // leaving paths clear AreaDataHolder before finishing.
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FormUtils.isSameForm(formSnapshot, formViews)) {
                    AreaDataHolder.clear();
                    getActivity().finish();
                } else {
                    final ConfirmDialog2 confirmDialog = new ConfirmDialog2(getActivity());
                    confirmDialog.setMessage("\n返回后填写数据将无法\n恢复，是否继续？")
                            .setGravity(Gravity.CENTER_HORIZONTAL)
                            .setCancelable(false)
                            .setWidthRatio(0.8f)
                            .setTextSize(15)
                            .setButtons(new String[]{"取消", "确定"})
                            .setButtonTextSizes(new float[]{15})
                            .setButtonColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                    confirmDialog.show();
                    // Actions are matched to buttons by position: the first (取消) only dismisses,
                    // the second (确定) clears the area holder and finishes.
                    confirmDialog.setActions(new DialogAction[]{
                            new DialogAction() {
                                @Override
                                public void onAction() {
                                    confirmDialog.dismiss();
                                }
                            },
                            new DialogAction() {
                                @Override
                                public void onAction() {
                                    AreaDataHolder.clear();
                                    getActivity().finish();
                                    confirmDialog.dismiss();
                                }
                            }
                    });
                }
            }
        });
        levelLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int prePosition) {
                // The listener's prePosition value is what gets stored as the emergency level and
                // used to look up its label.
                levelLayout.setText(DemandOptions.getEmergencyText(prePosition));
                demand.setEmergency(prePosition);
            }
        });
        rentSaleLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int prePosition) {
                // Switching between rent and sale clears commType because the two commission
                // option lists differ. It also resets the price bar to that mode's scale: 200 per
                // month for rent, 12000 for sale.
                demand.setRental(prePosition);
                demand.setCommType(null);
                if (prePosition == 0) {
                    priceSeekBar.setTitle("单价意向(租)");
                    priceSeekBar.setUnit("元/㎡·月");
                    priceSeekBar.setMaxSize(200);
                    priceSeekBar.setDatas(DemandOptions.getRentPriceOptions());
                    // The price is reset to an open range with cleared text, so a price chosen for
                    // the other mode has to be set again before submit.
                    priceSeekBar.setValue(0, Integer.MAX_VALUE);
                    priceSeekBar.setRangeText(null);
                    propertyTypeLayout.setVisibility(View.GONE);
                    commissionLayout.setDatas(DemandOptions.getRentCommissionOptions());
                } else if (prePosition == 1) {
                    priceSeekBar.setTitle("单价意向(售)");
                    priceSeekBar.setUnit("元/㎡");
                    priceSeekBar.setMaxSize(12000);
                    priceSeekBar.setDatas(DemandOptions.getSalePriceOptions());
                    priceSeekBar.setValue(0, Integer.MAX_VALUE);
                    priceSeekBar.setRangeText(null);
                    propertyTypeLayout.setVisibility(View.VISIBLE);
                    commissionLayout.setDatas(DemandOptions.getSaleCommissionOptions());
                }
            }
        });
        customerTypeLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int prePosition) {
                demand.setCustomerType(prePosition);
            }
        });
        commissionLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int prePosition) {
                // Both fields take the option text; submit may later replace demand's copy with
                // typed text while this one keeps the option name.
                commOptionText = item.getText();
                demand.setCommType(item.getText());
            }
        });
        otherCityLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int prePosition) {
                demand.setOtherCity(prePosition);
                // Only the option 是 shows the city picker. Any other choice empties the stored
                // code and name and the displayed city, so submit's other-city check and the
                // request carry no stale city.
                if (TextUtils.equals("是", item.getText())) {
                    otherCitySelectLayout.setVisibility(View.VISIBLE);
                } else {
                    demand.setOtherCityCode("");
                    demand.setOtherCityName("");
                    otherCitySelectLayout.setSelectContent(null);
                    otherCitySelectLayout.setVisibility(View.GONE);
                }
            }
        });
        priceSeekBar.addValueChangeListener(new RequireSeekBarLayout.ValueChangeListener() {
            @Override
            public void onRangeChanged(int min, int max) {
                demand.setPriceMin(String.valueOf(min));
                // Inverse of the fill mapping: a range of 20 to open is stored as "20" and "-1",
                // and 20 to 80 as "20" and "80".
                demand.setPriceMax(max == Integer.MAX_VALUE ? "-1" : String.valueOf(max));
            }
        });
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreView.setVisibility(View.GONE);
                moreContainer.setVisibility(View.VISIBLE);
            }
        });
        demandAreaLayout.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked areas come back through CityChangeEvent, handled in
                // onEventMainThread.
                startFragment(DemandCitiesFragment.class);
            }
        });
        otherCitySelectLayout.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passes the current city code to the picker; the picked city comes back as a
                // CityPickEvent.
                bundle.putString("cityID", demand.getOtherCityCode());
                startFragmentWithBundle(CustomerChooseCityFragment.class, bundle);
            }
        });
        deadlineSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new selector is created on each tap. The deadline uses STYLE.AFTER while the
                // move date uses NO_LIMIT.
                timeSelector = new TimeSelector(getContext(), new TimeSelector.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelected(long timestamp) {
                        String content = TimeUtils.formatDate(timestamp);
                        // The timestamp is stored only when it formats to non-empty text, so
                        // demand and the shown date stay in step.
                        if (!TextUtils.isEmpty(content)) {
                            demand.setCloseTime(timestamp);
                            deadlineSelectLayout.setSelectContent(content);
                        }
                    }
                }, TimeSelector.STYLE.AFTER);
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.setCancelable(true);
                timeSelector.show();
            }
        });
        moveTimeLayout.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSelector = new TimeSelector(getContext(), new TimeSelector.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelected(long timestamp) {
                        String content = TimeUtils.formatDate(timestamp);
                        if (!TextUtils.isEmpty(content)) {
                            // Same pattern as the deadline: the stored move date and the displayed
                            // text change together.
                            demand.setMoveDate(timestamp);
                            moveTimeLayout.setSelectContent(content);
                        }
                    }
                }, TimeSelector.STYLE.NO_LIMIT);
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.setCancelable(true);
                timeSelector.show();
            }
        });
        propertyTypeLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int prePosition) {
                demand.setPropertyType(prePosition);
            }
        });
        structureLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int prePosition) {
                demand.setStructure(prePosition);
            }
        });
        reasonLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int prePosition) {
                // Index 1 shows the move-out detail block. Index 0 also empties its inputs and the
                // move date, so submit, which reads those inputs directly, sends nothing stale.
                // Any other index hides the block without clearing it.
                reasonDetailView.setVisibility(prePosition == 1 ? View.VISIBLE : View.GONE);
                demand.setReasonType(prePosition);
                if (prePosition == 0) {
                    oldAddressLayout.setInputText(null);
                    oldAreaLayout.setInputText(null);
                    moveReasonLayout.setInputText(null);
                    moveTimeLayout.setSelectContent(null);
                    demand.setMoveDate(null);
                }
            }
        });
        dormAreaSeekBar.addValueChangeListener(new RequireSeekBarLayout.ValueChangeListener() {
            @Override
            public void onRangeChanged(int min, int max) {
                // The flag is never reset, so only the first callback in this fragment's life is
                // ignored. Later callbacks, including those from a refill, update demand.
                if (!firstValueSkipped) {
                    firstValueSkipped = true;
                    return;
                }
                demand.setDormAreaMin(min);
                // Same open-bound rule as the price, but as an integer: a range of 100 to open is
                // stored as 100 and -1.
                demand.setDormAreaMax(max == Integer.MAX_VALUE ? -1 : max);
            }
        });
        factoryRetainLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int prePosition) {
                demand.setOriginInfo(prePosition);
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 1000 ms of the previous one are ignored so a quick double tap does
                // not send the request twice.
                if (ClickUtils.isFastClick(1000L)) return;
                // Checks run in form order, and the first failure shows a toast and returns.
                // Fields set on demand by earlier checks stay set, which is harmless because each
                // later submit sets them again.
                if (demand.getEmergency() == null || demand.getEmergency() < 0) {
                    ToastUtils.showShort("请选择紧急程度");
                    return;
                }

                if (demand.getRental() == null || demand.getRental() < 0) {
                    ToastUtils.showShort("请选择租售类型");
                    return;
                }

                // Needs both a shown range text and a positive max. The default range has max
                // Integer.MAX_VALUE but cleared text, so it fails here until the user picks a
                // range.
                if (TextUtils.isEmpty(priceSeekBar.getRangeText()) || priceSeekBar.getMax() <= 0) {
                    ToastUtils.showShort("请完善单价意向");
                    return;
                }

                if (TextUtils.isEmpty(demandAreaLayout.getSelectContent())) {
                    ToastUtils.showShort("请选择需求区域");
                    return;
                }

                if (demand.getCustomerType() == null || demand.getCustomerType() < 0) {
                    ToastUtils.showShort("请选择客户类型");
                    return;
                }
                // Type 5 requires the typed text, while every other type clears any earlier typed
                // value from demand.
                if (demand.getCustomerType() == 5) {
                    String otherCustomer = customerTypeLayout.getInputText();
                    if (TextUtils.isEmpty(otherCustomer)) {
                        ToastUtils.showShort("请完善客户类型");
                        return;
                    }
                    demand.setOtherCustomerType(otherCustomer);
                } else {
                    demand.setOtherCustomerType(null);
                }


                if (TextUtils.isEmpty(demand.getCommType())) {
                    ToastUtils.showShort("请选择付佣情况");
                    return;
                }
                // Example: the user picks 其他 and types "半年付", but the area check fails. commType
                // is now "半年付", yet commOptionText is still 其他, so the retry reads the input again
                // instead of sending the old text.
                if (TextUtils.equals("其他", demand.getCommType()) || TextUtils.equals("其他", commOptionText)) {
                    String commInfo = commissionLayout.getInputText();
                    if (TextUtils.isEmpty(commInfo)) {
                        ToastUtils.showShort("请完善付佣情况");
                        return;
                    }
                    demand.setCommType(commInfo);
                }

                String min = minAreaLayout.getInputText();
                String max = maxAreaLayout.getInputText();
                // An empty min, a min of zero or less, or an empty max is rejected. A min of "120"
                // with a max of "100" fails the next check, while equal values such as "100" and
                // "100" pass.
                if (TextUtils.isEmpty(min) || Double.valueOf(min) <= 0 || TextUtils.isEmpty(max)) {
                    ToastUtils.showShort("请正确完善需求面积");
                    return;
                }
                if (Double.valueOf(max) < Double.valueOf(min)) {
                    ToastUtils.showShort("最小面积不允许超过最大面积");
                    return;
                }
                demand.setReqMin(min);
                demand.setReqMax(max);

                if (demand.getOtherCity() == null || demand.getOtherCity() < 0) {
                    ToastUtils.showShort("请选择是否考虑其他区域");
                    return;
                }
                // Answering yes to other areas also requires a city name, set only by
                // CityPickEvent or the fill methods.
                if (demand.getOtherCity() == 1 && TextUtils.isEmpty(demand.getOtherCityName())) {
                    ToastUtils.showShort("请完善其他区域");
                    return;
                }
                // The optional text fields have no listeners and are copied only here, so the
                // values at submit time are the ones sent. priceUnit is always 1.
                demand.setOldAddr(oldAddressLayout.getInputText());
                demand.setOldArea(oldAreaLayout.getInputText());
                demand.setMoveReason(moveReasonLayout.getInputText());
                demand.setHigh(floorHeightLayout.getInputText());
                demand.setFloor(floorLayout.getInputText());
                demand.setElectricity(electricityLayout.getInputText());
                demand.setFamiliarity(familiarityLayout.getInputText());
                demand.setRemarks(remarkLayout.getRemarkText());
                demand.setPriceUnit(1);
                // Sends the same list instance that the area events refill.
                demand.setCustomerDemands(chooseDemands);

                // Three outcomes: no demand id and no customer id hands the demand back through
                // CustomerAddSuccessEvent with no request; no demand id with a customer id adds; a
                // demand id updates.
                if (TextUtils.isEmpty(demandId)) {
                    if (customerId == null) {
                        demand.setType(0);
                        EventBus.getDefault().post(new CustomerAddSuccessEvent(demand));
                        getActivity().finish();
                    } else {
                        demand.setType(0);
                        demand.setCustomerId(customerId);
                        // On a success body the area holder is cleared, the screen finishes and
                        // CustomerAddSuccessEvent without a payload is posted. An error body only
                        // shows its message, and a network failure only logs, so in both cases the
                        // form stays open for another try.
                        RequestSender.addDemand(demand, new HttpCallback<Data>(context) {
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
                            public void onFailure(NonoException exception) {
                                Logger.error((Object) exception.getDisplayMessage());
                            }
                        });
                    }
                } else {
                    demand.setId(demandId);
                    // The update path mirrors the add path but posts CustomerChangedEvent. An
                    // error body shows its message and a failure only logs, leaving the form open.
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
                            Logger.error((Object) exception.getDisplayMessage());
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        HashMap<String, Object> params = new HashMap<>();
        // Reports the time since the last resume as the duration on each pause, so one visit
        // interrupted by another screen is sent as several events.
        params.put("duration", System.currentTimeMillis() - startTime);
        analytics.onEvent(context, "Access_CustomerAdding_DurationofinputtingCustomercommand", params);
    }

    @Override
    protected void loadData() {
        // In edit mode the detail request runs asynchronously. The argument demand below is filled
        // at once, so if both are present the server result arrives later and overwrites the form.
        if (!TextUtils.isEmpty(demandId)) {
            showLoading();
            requestDemandDetail();
        }
        // The argument key is read as spelled here; a caller must use the same spelling for the
        // demand to be found.
        ReqCustomerDemand requestDemand = getArguments().getParcelable("cusotmer_demand");
        if (requestDemand != null) {
            fillFromDemand(requestDemand);
            // From here on, listeners and submit mutate the passed object itself.
            demand = requestDemand;
            // Retaken so the argument values count as the unchanged state for the back check.
            formSnapshot = FormUtils.getFormSnapshot(formViews);
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof CityPickEvent) {
            CityPickEvent cityPickEvent = (CityPickEvent) event;
            // Stores the picked city on demand. A blank name shows an empty field, which submit's
            // check at the other-city step then rejects.
            demand.setOtherCityCode(cityPickEvent.getCityCode());
            demand.setOtherCityName(cityPickEvent.getCityName());
            otherCitySelectLayout.setSelectContent(StringUtils.isBlank(cityPickEvent.getCityName()) ? null : cityPickEvent.getCityName());
        } else if (event instanceof CityChangeEvent) {
            // The display text comes from the event, while the selections are reloaded from
            // AreaDataHolder, where the area picker leaves them. The list is refilled in place so
            // demand still sends this same instance.
            demandAreaLayout.setSelectContent(((CityChangeEvent) event).getCityName());
            chooseDemands.clear();
            chooseDemands.addAll(AreaDataHolder.getDemands());
        }
    }
}
