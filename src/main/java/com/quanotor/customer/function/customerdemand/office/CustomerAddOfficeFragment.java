/*
 * Runs a form for creating or editing a customer's office-space demand, collecting all answers
 * into one ReqCustomerDemand and sending it off on submit. initViews binds the widgets and
 * initData configures their option lists, limits and the price slider, then records the starting
 * form values. loadData can prefill the form, either from a server detail (when a demand id is
 * passed) or from a ReqCustomerDemand passed in the arguments. The select listeners write each
 * choice into the shared demand object as the user picks it, and the submit handler validates that
 * object and the text inputs in a fixed order. With no demand id and no customer id, the demand is
 * only posted as an event; otherwise it is sent as an add or update request.
 */
package com.quanotor.customer.function.customerdemand.office;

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
import com.quanotor.partner.dialog.ConfirmDialog2;
import com.quanotor.partner.dialog.listener.DialogAction;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ChooseDemandBean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqCustomerDemand;
import com.quanotor.partner.common_lib.ReqCustomerDemandDetail;
import com.quanotor.partner.common_lib.ResCustomerDemandDetail;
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
 * 新增/编辑 写字楼需求
 * (修改需求的时候，携带需求id过来)
 */

@Route(path = "/CustomerAddOfficeFragment/CustomerAddOfficeFragment")
public class CustomerAddOfficeFragment extends BaseFragment {

    //等级
    private CommonMultiSelectLayout levelLayout;
    //租售类型
    private CommonMultiSelectLayout rentSaleLayout;
    //单价意向
    private RequireSeekBarLayout priceLayout;
    //需求区域
    private CommonSelectLayout demandAreaLayout;
    //客户类型
    private CommonMultiSelectLayout customerTypeLayout;
    //付佣状况
    private CommonMultiSelectLayout commissionLayout;
    //最小面积
    private CommonInputLayout minAreaLayout;
    //最大面积
    private CommonInputLayout maxAreaLayout;
    //需求楼层
    private CommonMultiSelectLayout needFloorLayout;
    //装修程度
    private CommonMultiSelectLayout decorateLayout;
    //是否考虑其他区域
    private CommonMultiSelectLayout otherCityLayout;
    //其他区域
    private CommonSelectLayout otherCitySelectLayout;
    //展开按钮
    private View moreTrigger;
    //其他需求区域
    private View moreLayout;
    //年产值
    private CommonInputLayout yearProductionLayout;
    //年开票
    private CommonInputLayout yearTaxLayout;
    //截止日期
    private CommonSelectLayout deadlineLayout;
    //寻找原因
    private CommonInputLayout reasonLayout;
    //备注
    private CommonRemarkLayout remarkLayout;
    //提交按钮
    private View submitView;
    //需求对象
    private ReqCustomerDemand demand;
    /**
     * Text of the most recently picked commission option, kept apart from demand's commType
     * because submit overwrites commType with the typed text when "其他" is chosen.
     */
    private String commOptionText;
    /**
     * Rebuilt on every click of the deadline row, so it only refers to the most recent picker.
     */
    private TimeSelector timeSelector;
    /**
     * Empty or null means a new demand; otherwise it selects edit mode for the title, loadData's
     * detail request and the update call on submit.
     */
    private String demandId;
    /**
     * Null means the demand is handed back through CustomerAddSuccessEvent instead of being sent
     * with an add request.
     */
    private String customerId;
    /**
     * Selected demand areas; the same list instance is put into AreaDataHolder before opening the
     * area picker, refilled from it on CityChangeEvent, and sent with the demand on submit.
     */
    private ArrayList<ChooseDemandBean> customerDemands = new ArrayList<>();

    //展开视图，抽出来监听是否发生变化
    private View[] views;
    /**
     * Values read from views by FormUtils.getValues, taken again after each prefill so that loaded
     * data does not count as a user edit when back is pressed.
     */
    private String[] originalValues;
    //统计开始时间
    private long startTime;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_add_office;
    }

    @Override
    protected void initViews() {
        levelLayout = findView(R.id.cmsl_level);
        rentSaleLayout = findView(R.id.cmsl_rent_sale);
        priceLayout = findView(R.id.rpl_price);
        demandAreaLayout = findView(R.id.csl_demand_area);
        customerTypeLayout = findView(R.id.cmsl_customer_type);
        commissionLayout = findView(R.id.cmsl_commission_situation);
        minAreaLayout = findView(R.id.cil_min_area);
        maxAreaLayout = findView(R.id.cil_max_area);
        needFloorLayout = findView(R.id.cmsl_need_floor);
        decorateLayout = findView(R.id.cmsl_decorate_degree);
        otherCityLayout = findView(R.id.cmsl_consider_other_city);
        otherCitySelectLayout = findView(R.id.csl_demand_other_city);
        moreTrigger = findView(R.id.tv_more);
        moreLayout = findView(R.id.ll_demand_more);
        yearProductionLayout = findView(R.id.cil_year_production);
        yearTaxLayout = findView(R.id.cil_year_tax);
        deadlineLayout = findView(R.id.csl_demand_deadline_time);
        reasonLayout = findView(R.id.cil_find_reason);
        remarkLayout = findView(R.id.crl_remark);
        submitView = findView(R.id.tv_submit);
    }

    @Override
    protected void initData(Bundle bundle) {
        // 1.初始化标题
        initTitle();
        // 2.接收参数
        customerId = getArguments().getString("customer_id");
        // The title depends only on whether a demand id was passed, so it matches the add or
        // update call chosen on submit.
        demandId = getArguments().getString("customer_demand_id");
        if ( TextUtils.isEmpty(demandId)){
            setTitleText("新增写字楼需求");
        }else {
            setTitleText("修改写字楼需求");
        }
        // 3.初始化视图
        //等级，租售类型，单价意向，最小面积，最大面积
        //装修程度，需求楼层
        levelLayout.setDatas(DemandOptions.getLevelDatas());
        // The rent option lists are the defaults, matching the rent branch of the rent/sale
        // listener, which swaps in the sale lists when position 1 is picked.
        rentSaleLayout.setDatas(DemandOptions.getRentSaleDatas());
        priceLayout.setTitle("单价意向(租)");
        priceLayout.setUnit("元/㎡·月");
        priceLayout.setMaxSize(200);
        // Integer.MAX_VALUE serves as the open upper bound of the price range; the value listener
        // sends it as "-1".
        priceLayout.setValue(0,Integer.MAX_VALUE);
        priceLayout.setRangeText(null);
        priceLayout.setDatas(DemandOptions.getRentPriceDatas());
        customerTypeLayout.setDatas(DemandOptions.getCustomerTypeDatas());
        customerTypeLayout.setInputTextHint("请输入客户类型");
        customerTypeLayout.setNeedInputText("其他");
        // Caps the free-text customer type at 20 characters; the same cap is used for commission,
        // annual output, annual tax and reason.
        customerTypeLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        commissionLayout.setDatas(DemandOptions.getRentCommissionDatas());
        commissionLayout.setInputTextHint("请输入付佣情况");
        commissionLayout.setNeedInputText("其他");
        commissionLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // Area inputs accept decimal numbers only, and the DecimalInputWatcher is given 6 and 2 as
        // its limits; submit later parses them with Double.valueOf.
        minAreaLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        minAreaLayout.getInputView().addTextChangedListener(new DecimalInputWatcher(minAreaLayout.getInputView(), 6, 2));
        maxAreaLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        maxAreaLayout.getInputView().addTextChangedListener(new DecimalInputWatcher(maxAreaLayout.getInputView(), 6, 2));
        needFloorLayout.setDatas(DemandOptions.getNeedFloorDatas());
        decorateLayout.setDatas(DemandOptions.getDecorateDegreeDatas());
        otherCityLayout.setDatas(DemandOptions.getConsiderOtherCityDatas());
        yearProductionLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        yearTaxLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        yearTaxLayout.addBottomDivider();
        deadlineLayout.addDefaultBottomDivider();
        reasonLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // 4.初始化 demand 对象
        demand = new ReqCustomerDemand();
        //展开视图
        views = new View[]{
                levelLayout.getMultiRadioView(),
                rentSaleLayout.getMultiRadioView(),
                priceLayout.getRangeTextView(),
                demandAreaLayout.getSelectView(),
                customerTypeLayout.getMultiRadioView(),
                commissionLayout.getMultiRadioView(),
                minAreaLayout.getInputView(),
                maxAreaLayout.getInputView(),
                needFloorLayout.getMultiRadioView(),
                decorateLayout.getMultiRadioView(),
                otherCityLayout.getMultiRadioView(),
                yearProductionLayout.getInputView(),
                yearTaxLayout.getInputView(),
                deadlineLayout.getSelectView(),
                reasonLayout.getInputView(),
                remarkLayout.getRemarkView()
        };
        // Taken here, before any prefill, so an untouched new form lets back exit at once without
        // the confirm dialog.
        originalValues = FormUtils.getValues(views);
    }

    //修改需求的时候，请求需求详情
    private void requestDemandDetail() {
        // Asks the server for the stored demand by id; both callbacks call hideLoading to match
        // the showLoading in loadData.
        ReqCustomerDemandDetail req = new ReqCustomerDemandDetail(demandId);
        // On success the form is filled and the starting values are read again; on failure a toast
        // is shown and the host activity is closed, since an edit cannot go on without the stored
        // data.
        RequestSender.getCustomerDemandDetail(req, new HttpCallback<ResCustomerDemandDetail>() {
            @Override
            public void onSuccess(Response<Bean<ResCustomerDemandDetail>> response) {
                // Uses the outer instance because inside the anonymous callback a bare hideLoading
                // call could bind to a method of the callback itself.
                CustomerAddOfficeFragment.this.hideLoading();
                if (response.body().isSuccess()) {
                    ResCustomerDemandDetail data = response.body().getData();
                    fillDetail(data);
                    //重新初始化已填写数据的界面
                    originalValues = FormUtils.getValues(views);
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException e) {
                Logger.log((Object) e.getDisplayMessage());
                CustomerAddOfficeFragment.this.hideLoading();
                ToastUtils.showShort(e.getDisplayMessage());
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Copies a server demand detail into the widgets, opening the extra section first because
     * several prefilled fields live there.
     */
    private void fillDetail(ResCustomerDemandDetail detail) {
        moreTrigger.setVisibility(View.GONE);
        moreLayout.setVisibility(View.VISIBLE);
        List<MultiRadioItem> datas = new ArrayList<>();
        //等级
        if (detail.getEmergency() != null)
            levelLayout.selectRadio(detail.getEmergency());
        //租售类型
        if (detail.getRental() != null) {
            // Rental 0 selects the rent commission list and 1 the sale list; any other value
            // leaves the list empty, so the commission lookup below finds no match.
            rentSaleLayout.selectRadio(detail.getRental());
            if (detail.getRental() == 0) {
                datas = DemandOptions.getRentCommissionDatas();
            } else if (detail.getRental() == 1) {
                datas = DemandOptions.getSaleCommissionDatas();
            }
        }
        //单价意向
        Integer min = 0;
        Integer max = 0;
        if (detail.getPriceMin() != null) {
            // Negative minimum prices are clamped to 0; for example "-5" gives 0 and "30" gives
            // 30.
            min = Integer.valueOf(detail.getPriceMin()) > 0 ? Integer.valueOf(detail.getPriceMin()) : 0;
        }
        if (detail.getPriceMax() != null) {
            // "-1" is the stored form of an open maximum and is turned back into
            // Integer.MAX_VALUE; for example min "20" and max "-1" set the slider to 20 with no
            // upper limit.
            max = TextUtils.equals("-1", detail.getPriceMax()) ? Integer.MAX_VALUE : Integer.valueOf(detail.getPriceMax());
        }
        priceLayout.setValue(min, max);

        //需求区域
        customerDemands.clear();
        // The list is also handed to AreaDataHolder so its summary text can be shown and the area
        // picker opens with these areas already chosen.
        customerDemands.addAll(detail.getCustomerDemands());
        AreaDataHolder.setSelectedDemands(customerDemands);
        demandAreaLayout.setSelectContent(AreaDataHolder.getSelectedText());
        //客户类型
        if (detail.getCustomerType() != null) {
            customerTypeLayout.selectRadio(detail.getCustomerType());
            // Position 5 is treated as the free-text customer type, so the typed value is restored
            // into the input box.
            if (detail.getCustomerType() == 5) {
                customerTypeLayout.setInputText(detail.getOtherCustomerType());
            }
        }
        //付佣状况
        int commission = -1;
        // The stored commission is plain text, so its position is found by matching it against the
        // option labels for the current rental type.
        for (MultiRadioItem datum : datas) {
            if (TextUtils.equals(datum.getText(), detail.getCommType())) {
                commission = datum.getPosition();
                break;
            }
        }
        // When no label matches, for example stored text "按月结" with a rent list that lacks it,
        // radio 5 is selected and the raw text is put into the input box.
        if (commission == -1) {
            commissionLayout.selectRadio(5);
            commissionLayout.setInputText(detail.getCommType());
        } else {
            commissionLayout.selectRadio(commission);
        }
        //最小面积、最大面积
        minAreaLayout.setInputText(detail.getReqMin());
        maxAreaLayout.setInputText(detail.getReqMax());
        //需求楼层
        if (detail.getNeedFloor() != null)
            needFloorLayout.selectRadio(detail.getNeedFloor());
        //装修程度
        if (detail.getDecorateDegree() != null)
            decorateLayout.selectRadio(detail.getDecorateDegree());
        //考虑其他区域、其他区域
        if (detail.getOtherCity() != null) {
            otherCityLayout.selectRadio(detail.getOtherCity());
            if (detail.getOtherCity() == 1) {
                otherCitySelectLayout.setSelectContent(detail.getOtherCityName());
            }
        }
        //年产值、年开票、寻找原因
        yearProductionLayout.setInputText(detail.getYearProduction());
        yearTaxLayout.setInputText(detail.getYearTaxation());
        reasonLayout.setInputText(detail.getReason());
        //截止日期
        if (detail.getCloseTime() != null && detail.getCloseTime() > 0)
            deadlineLayout.setSelectContent(TimeUtils.formatDate(detail.getCloseTime()));
        //备注
        remarkLayout.setRemarkText(detail.getRemarks());
        // These fields are copied straight into demand: the widgets above only show them, and no
        // listener here stores type or customer id.
        demand.setType(detail.getType());
        demand.setCustomerId(detail.getCustomerId());
        demand.setOtherCityName(detail.getOtherCityName());
        demand.setOtherCityCode(detail.getOtherCityCode());
        demand.setCloseTime(detail.getCloseTime());
    }

    //传入已填写的需求时，需要回填数据
    private void fillDemand(ReqCustomerDemand detail) {
        // Same fill steps as fillDetail, but the source is a ReqCustomerDemand passed in the
        // arguments; loadData then adopts that object as demand.
        moreTrigger.setVisibility(View.GONE);
        moreLayout.setVisibility(View.VISIBLE);
        List<MultiRadioItem> datas = new ArrayList<>();
        //等级
        if (detail.getEmergency() != null)
            levelLayout.selectRadio(detail.getEmergency());
        //租售类型
        if (detail.getRental() != null) {
            rentSaleLayout.selectRadio(detail.getRental());
            if (detail.getRental() == 0) {
                datas = DemandOptions.getRentCommissionDatas();
            } else if (detail.getRental() == 1) {
                datas = DemandOptions.getSaleCommissionDatas();
            }
        }
        //单价意向
        Integer min = 0;
        Integer max = 0;
        if (detail.getPriceMin() != null) {
            min = Integer.valueOf(detail.getPriceMin()) > 0 ? Integer.valueOf(detail.getPriceMin()) : 0;
        }
        if (detail.getPriceMax() != null) {
            max = TextUtils.equals("-1", detail.getPriceMax()) ? Integer.MAX_VALUE : Integer.valueOf(detail.getPriceMax());
        }
        priceLayout.setValue(min, max);
        //需求区域
        customerDemands.clear();
        customerDemands.addAll(detail.getCustomerDemands());
        AreaDataHolder.setSelectedDemands(customerDemands);
        demandAreaLayout.setSelectContent(AreaDataHolder.getSelectedText());
        //客户类型
        if (detail.getCustomerType() != null) {
            customerTypeLayout.selectRadio(detail.getCustomerType());
            if (detail.getCustomerType() == 5) {
                customerTypeLayout.setInputText(detail.getOtherCustomerType());
            }
        }
        //付佣状况
        int commission = -1;
        for (MultiRadioItem datum : datas) {
            if (TextUtils.equals(datum.getText(), detail.getCommType())) {
                commission = datum.getPosition();
                break;
            }
        }
        if (commission == -1) {
            commissionLayout.selectRadio(5);
            commissionLayout.setInputText(detail.getCommType());
        } else {
            commissionLayout.selectRadio(commission);
        }
        //最小面积、最大面积
        minAreaLayout.setInputText(detail.getReqMin());
        maxAreaLayout.setInputText(detail.getReqMax());
        //需求楼层
        if (detail.getNeedFloor() != null)
            needFloorLayout.selectRadio(detail.getNeedFloor());
        //装修程度
        if (detail.getDecorateDegree() != null)
            decorateLayout.selectRadio(detail.getDecorateDegree());
        //考虑其他区域、其他区域
        if (detail.getOtherCity() != null) {
            otherCityLayout.selectRadio(detail.getOtherCity());
            if (detail.getOtherCity() == 1) {
                otherCitySelectLayout.setSelectContent(detail.getOtherCityName());
            }
        }
        //年产值、年开票、寻找原因
        yearProductionLayout.setInputText(detail.getYearProduction());
        yearTaxLayout.setInputText(detail.getYearTaxation());
        reasonLayout.setInputText(detail.getReason());
        //截止日期
        if (detail.getCloseTime() != null && detail.getCloseTime() > 0)
            deadlineLayout.setSelectContent(TimeUtils.formatDate(detail.getCloseTime()));
        //备注
        remarkLayout.setRemarkText(detail.getRemarks());
        demand.setType(detail.getType());
        demand.setCustomerId(detail.getCustomerId());
        demand.setOtherCityName(detail.getOtherCityName());
        demand.setOtherCityCode(detail.getOtherCityCode());
        demand.setCloseTime(detail.getCloseTime());
    }

    @Override
    protected void bindListeners() {
        // Leaves at once when the form still matches the last snapshot; otherwise asks for
        // confirmation before discarding the input.
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //没有输入任何数据，直接退出
                if (FormUtils.isUnchanged(originalValues, views)) {
                    // Every exit through this handler clears AreaDataHolder so a later form does
                    // not start with this form's areas.
                    AreaDataHolder.clear();
                    getActivity().finish();
                    return;
                }
                // The button array order matches the listener array below: index 0 "取消" only
                // closes the dialog, and index 1 "确定" clears the area holder and closes the
                // activity.
                ConfirmDialog2 dialog = new ConfirmDialog2(getActivity());
                dialog.content("\n返回后填写数据将无法\n恢复，是否继续？")
                        .contentGravity(Gravity.CENTER_HORIZONTAL)
                        .showTitle(false)
                        .widthScale(0.8f)
                        .contentTextSize(15f)
                        .btnText(new String[]{"取消", "确定"})
                        .btnTextSize(new float[]{15f})
                        .btnTextColor(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                dialog.show();
                // Listeners are attached after show(); their order must match the btnText order
                // set above.
                dialog.setOnBtnClickListeners(new DialogAction[]{
                        new DialogAction() {
                            @Override
                            public void onClick() {
                                dialog.dismiss();
                            }
                        },
                        new DialogAction() {
                            @Override
                            public void onClick() {
                                AreaDataHolder.clear();
                                getActivity().finish();
                                dialog.dismiss();
                            }
                        }
                });
            }
        });
        // A second pair of DecimalInputWatchers on the area inputs, with the same 6 and 2 limits
        // as in initData.
        minAreaLayout.getInputView().addTextChangedListener(new DecimalInputWatcher(minAreaLayout.getInputView(), 6, 2));
        maxAreaLayout.getInputView().addTextChangedListener(new DecimalInputWatcher(maxAreaLayout.getInputView(), 6, 2));
        //等级
        levelLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            // Shows the level's label text and stores the selected position as the emergency value
            // that submit requires.
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                levelLayout.setText(DemandOptions.getLevelText(position));
                demand.setEmergency(position);
            }
        });
        //租售类型
        rentSaleLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                // Switching between rent and sale resets commType, because the commission options
                // come from a different list and the old answer no longer applies.
                demand.setRental(position);
                //切换了租售类型后，付佣情况统一清空
                demand.setCommType(null);
                // Each branch changes the slider's title, unit, maximum (200 for rent, 12000 for
                // sale) and preset ranges, resets the range to 0 with no upper limit, clears the
                // range text, and loads the matching commission options.
                if (position == 0) {
                    //租
                    priceLayout.setTitle("单价意向(租)");
                    priceLayout.setUnit("元/㎡·月");
                    priceLayout.setMaxSize(200);
                    priceLayout.setDatas(DemandOptions.getRentPriceDatas());
                    priceLayout.setValue(0,Integer.MAX_VALUE);
                    priceLayout.setRangeText(null);
                    commissionLayout.setDatas(DemandOptions.getRentCommissionDatas());
                } else if (position == 1) {
                    //售
                    priceLayout.setTitle("单价意向(售)");
                    priceLayout.setUnit("元/㎡");
                    priceLayout.setMaxSize(12000);
                    priceLayout.setDatas(DemandOptions.getSalePriceDatas());
                    priceLayout.setValue(0,Integer.MAX_VALUE);
                    priceLayout.setRangeText(null);
                    commissionLayout.setDatas(DemandOptions.getSaleCommissionDatas());
                }
            }
        });
        //客户类型
        customerTypeLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                demand.setCustomerType(position);
            }
        });

        // Stores the option label, not the position, as commType; submit later swaps "其他" for the
        // typed text.
        commissionLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                commOptionText = item.getText();
                demand.setCommType(item.getText());
            }
        });

        //所需楼层
        needFloorLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                demand.setNeedFloor(position);
            }
        });
        //装修程度
        decorateLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                demand.setDecorateDegree(position);
            }
        });
        //是否考虑其他区域
        otherCityLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                // Stores the position, and submit treats position 1 as "yes" when it requires a
                // city name.
                demand.setOtherCity(position);
                // Any answer other than "是" clears the chosen other city from demand and from the
                // view, so a city picked earlier is not submitted.
                if (TextUtils.equals("是", item.getText())) {
                    otherCitySelectLayout.setVisibility(View.VISIBLE);
                } else {
                    demand.setOtherCityCode(null);
                    demand.setOtherCityName(null);
                    otherCitySelectLayout.setSelectContent(null);
                    otherCitySelectLayout.setVisibility(View.GONE);
                }
            }
        });
        //单价意向
        priceLayout.addValueChangeListener(new RequireSeekBarLayout.ValueChangeListener() {
            @Override
            public void onRangeChanged(int minValue, int maxValue) {
                // A maximum of Integer.MAX_VALUE is sent as "-1"; for example a range of 50 to
                // unlimited gives priceMin "50" and priceMax "-1".
                demand.setPriceMin(String.valueOf(minValue));
                demand.setPriceMax(maxValue == Integer.MAX_VALUE ? "-1" : String.valueOf(maxValue));
            }
        });

        // Reveals the extra section once; the trigger hides itself, and the prefill methods do the
        // same.
        moreTrigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreTrigger.setVisibility(View.GONE);
                moreLayout.setVisibility(View.VISIBLE);
            }
        });

        //区域选择
        demandAreaLayout.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current area list to the picker before opening it; the result comes
                // back through CityChangeEvent.
                AreaDataHolder.setSelectedDemands(customerDemands);
                startFragment(DemandCitiesFragment.class);
            }
        });
        //其他区域选择
        otherCitySelectLayout.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passes the current other-city code so the picker can mark the previous choice;
                // the result comes back as CityPickEvent.
                bundle.putString("cityID", demand.getOtherCityCode());
                startFragmentWithBundle(CustomerChooseCityFragment.class, bundle);
            }
        });
        //选择截止时间
        deadlineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is stored only when TimeUtils.formatDate gives a non-empty string, so
                // demand's closeTime and the shown text always change together.
                timeSelector = new TimeSelector(getContext(), new TimeSelector.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(long time) {
                        String dateStr = TimeUtils.formatDate(time);
                        if (!TextUtils.isEmpty(dateStr)) {
                            demand.setCloseTime(time);
                            deadlineLayout.setSelectContent(dateStr);
                        }
                    }
                }, TimeSelector.STYLE.AFTER);
                // The picker is set to year-month-day mode and to loop, and STYLE.AFTER is passed
                // when it is built.
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.setIsLoop(true);
                timeSelector.show();
            }
        });
        //提交
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when ClickUtils.isFastClick(1000L) reports a repeat tap, so a
                // double tap does not submit twice.
                if (ClickUtils.isFastClick(1000L))
                    return;
                // Required fields are checked in the order they appear on screen, and each failure
                // shows one toast and stops; a negative or null position means nothing has been
                // selected.
                if (demand.getEmergency() == null || demand.getEmergency() < 0) {
                    ToastUtils.showShort("请选择紧急程度");
                    return;
                }
                if (demand.getRental() == null || demand.getRental() < 0) {
                    ToastUtils.showShort("请选择租售类型");
                    return;
                }
                // The price range needs both its range text and a positive maximum, so a range of
                // 0 to 0 is rejected.
                if (TextUtils.isEmpty(priceLayout.getRangeText()) || priceLayout.getMax() <= 0) {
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
                //其他类型手动输入客户类型
                if (demand.getCustomerType() == 5) {
                    // For customer type 5 the typed text is required and sent as
                    // otherCustomerType; for any other type that field is cleared.
                    String s = customerTypeLayout.getInputText();
                    if (TextUtils.isEmpty(s)) {
                        ToastUtils.showShort("请完善客户类型");
                        return;
                    }
                    demand.setOtherCustomerType(s);
                } else {
                    demand.setOtherCustomerType(null);
                }
                //付佣情况
                if (TextUtils.isEmpty(demand.getCommType())) {
                    ToastUtils.showShort("请选择付佣情况");
                    return;
                }
                // Checking commOptionText as well catches a retry: after a first submit, commType
                // already holds the typed text instead of "其他", but the picked option is still
                // "其他", so the input is read again.
                if (TextUtils.equals("其他", demand.getCommType()) || TextUtils.equals("其他", commOptionText)) {
                    String s = commissionLayout.getInputText();
                    if (TextUtils.isEmpty(s)) {
                        ToastUtils.showShort("请完善付佣情况");
                        return;
                    }
                    demand.setCommType(s);
                }

                //最小面积、最大面积，要判断填没填，以及正确性
                String minArea = minAreaLayout.getInputText();
                String maxArea = maxAreaLayout.getInputText();
                // Minimum area must be present and above 0, and maximum must be present; for
                // example min "0" or an empty max is rejected.
                if (TextUtils.isEmpty(minArea) || Double.valueOf(minArea) <= 0 || TextUtils.isEmpty(maxArea)) {
                    ToastUtils.showShort("请正确完善需求面积");
                    return;
                }
                // An equal minimum and maximum passes; for example min "80" and max "60" is
                // rejected because 60 < 80.
                if (Double.valueOf(maxArea) < Double.valueOf(minArea)) {
                    ToastUtils.showShort("最小面积不允许超过最大面积");
                    return;
                }
                // Areas are copied into demand only after both checks pass, so a rejected attempt
                // leaves the earlier values in demand.
                demand.setReqMin(minArea);
                demand.setReqMax(maxArea);
                if (demand.getNeedFloor() == null || demand.getNeedFloor() < 0) {
                    ToastUtils.showShort("请选择所需楼层");
                    return;
                }
                if (demand.getDecorateDegree() == null || demand.getDecorateDegree() < 0) {
                    ToastUtils.showShort("请选择装修程度");
                    return;
                }
                if (demand.getOtherCity() == null || demand.getOtherCity() < 0) {
                    ToastUtils.showShort("请选择是否考虑其他区域");
                    return;
                }
                // Only the name is checked; code and name are set together by CityPickEvent.
                if (demand.getOtherCity() == 1 && TextUtils.isEmpty(demand.getOtherCityName())) {
                    ToastUtils.showShort("请完善其他区域");
                    return;
                }
                //以下是选填项
                demand.setYearProduction(yearProductionLayout.getInputText());
                demand.setYearTaxation(yearTaxLayout.getInputText());
                demand.setReason(reasonLayout.getInputText());
                demand.setRemarks(remarkLayout.getRemarkText());
                //以下是固定字段
                demand.setPriceUnit(1);
                // Price unit 1 and the current area list are set on every submit, whether adding
                // or editing.
                demand.setCustomerDemands(customerDemands);
                // Three outcomes: no demand id and no customer id hands the demand back by event,
                // no demand id with a customer id sends an add request, and a demand id sends an
                // update.
                if (TextUtils.isEmpty(demandId)) {
                    //新增客户需求
                    if (customerId == null) {
                        //客户列表新增
                        demand.setType(1);
                        // No request is made here; whoever receives CustomerAddSuccessEvent gets
                        // the filled demand object and must save it.
                        EventBus.getDefault().post(new CustomerAddSuccessEvent(demand));
                        getActivity().finish();
                    } else {
                        //某个客户详情新增
                        demand.setType(1);
                        demand.setCustomerId(customerId);
                        // On success the area holder is cleared and the activity closed before the
                        // event is posted; a server refusal shows its message and leaves the form
                        // open for another try.
                        RequestSender.addCustomerDemand(demand, new HttpCallback<Data>(context) {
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
                    //修改客户需求
                    demand.setId(demandId);
                    // Sends the whole demand with the edited id; on success CustomerChangedEvent
                    // is posted after the activity is finished.
                    RequestSender.updateCustomerDemand(demand, new HttpCallback<Data>(context) {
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

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the timer on every resume, so each pause reports only the time since the latest
        // resume.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        //统计客户新增或编辑的时长
        HashMap<String, Long> map = new HashMap<>();
        // Duration in milliseconds between the last onResume and this onPause, sent to statistics
        // under a fixed event name.
        map.put("duration", System.currentTimeMillis() - startTime);
        statistics.onEvent(context, "Access_CustomerAdding_DurationofinputtingCustomercommand", map);
    }

    @Override
    protected void loadData() {
        //请求需求详情
        if (!TextUtils.isEmpty(demandId)) {
            // Loading is shown before the detail request; both callbacks of requestDemandDetail
            // hide it.
            showLoading();
            requestDemandDetail();
        }
        //传入已填写的需求，回填数据
        ReqCustomerDemand demand = getArguments().getParcelable("cusotmer_demand");
        // A parcelled demand in the arguments replaces the empty demand from initData, so the
        // listeners and submit work on that object from here on.
        if (demand != null) {
            fillDemand(demand);
            this.demand = demand;
            // Taken again after the fill so that prefilled values are not treated as changes by
            // the back handler.
            originalValues = FormUtils.getValues(views);
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // City chosen in CustomerChooseCityFragment; an empty name is shown as no content.
        if (event instanceof CityPickEvent) {
            CityPickEvent cityPickEvent = (CityPickEvent) event;
            // Code and name are stored together; submit checks the name when other city is 1.
            demand.setOtherCityCode(cityPickEvent.getCityCode());
            demand.setOtherCityName(cityPickEvent.getCityName());
            otherCitySelectLayout.setSelectContent(StringUtils.isEmpty(cityPickEvent.getCityName()) ? null : cityPickEvent.getCityName());
        } else if (event instanceof CityChangeEvent) {
            //需求区域选择刷新
            CityChangeEvent cityChangeEvent = (CityChangeEvent) event;
            // Result of DemandCitiesFragment: the summary text comes from the event and the list
            // is copied from AreaDataHolder into customerDemands, which submit sends.
            demandAreaLayout.setSelectContent(cityChangeEvent.getAreaText());
            customerDemands.clear();
            customerDemands.addAll(AreaDataHolder.getSelectedDemands());
        }
    }
}
