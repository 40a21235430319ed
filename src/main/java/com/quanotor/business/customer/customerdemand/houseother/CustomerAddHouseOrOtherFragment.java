/*
 * Builds the form for adding or editing a customer's demand for a residential, shop, apartment or
 * other property, and submits it through CustomerApi. initData reads the customer and demand ids
 * from the arguments, fills every option layout and snapshots the form's values. When a demand id
 * is present, loadData fetches the detail, fillDetail copies it into the widgets and the request,
 * and the snapshot is taken again. Selection listeners write most answers into the shared
 * ReqCustomerDemand as they are picked, while text inputs are read only at submit time, after
 * validation in a fixed order. Demand areas pass through the static DemandCityStore and come back
 * through an event, as does the chosen other city.
 */
package com.quanotor.business.customer.customerdemand.houseother;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.quanotor.app.R;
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
 * 新增/修改住宅/商铺/公寓/其他需求页面
 */
public class CustomerAddHouseOrOtherFragment extends BaseFragment {
    private String customerId;  //客户Id
    private String demandId;    //需求Id

    private long resumeTime; //页面可见的开始时间
    /**
     * Snapshot of the values of views, taken after setup and again after a loaded detail is
     * filled; the back handler compares it with the current values to decide whether to ask before
     * leaving.
     */
    private String[] originalValues;
    /**
     * Widgets whose values make up the snapshot; a widget left out of this array can be edited
     * without triggering the leave confirmation.
     */
    private View[] views;

    private TextView levelText; //紧急程度
    private MultiRadioLayout emergencyLayout;  //紧急程度
    private MultiRadioLayout rentalLayout;  //租售类型
    private RequireSeekBarLayout priceLayout; //单价意向
    private TextView demandAreaText; //需求区域
    private MultiRadioLayout customerTypeLayout; //客户类型
    private View otherCustomerTypeLayout; //其他客户类型布局
    private EditText customerTypeInput; //其他客户类型
    private MultiRadioLayout commissionLayout; //付佣情况
    private View otherCommissionLayout; //其他付佣情况布局
    private EditText commissionInput; //其他付佣情况
    private EditText minAreaInput;  //面积(㎡)
    private EditText maxAreaInput;
    private MultiRadioLayout needFloorLayout; //所需楼层
    private MultiRadioLayout decorateLayout; //装修程度
    private MultiRadioLayout otherCityLayout; //考虑其他区域
    private View otherAreaLayout; //考虑其他区域布局
    private TextView otherAreaText; //考虑其他区域
    private View moreButton; //更多
    private View demandMoreLayout; //更多布局内容
    private TextView deadlineText; //找房截止时间
    private EditText findReasonInput; //找房原因
    private EditText remarkInput; //需求备注
    private TextView remarkSizeText; //备注长度
    private View submitButton; //提交按钮

    /**
     * Request body built up over the screen's life: selection listeners, the time picker and city
     * events set fields as they happen, fillDetail seeds some fields in edit mode, and the submit
     * handler adds the text fields just before sending.
     */
    private ReqCustomerDemand request;
    /**
     * Kept as a field but recreated on every click of the deadline row.
     */
    private TimeSelector timeSelector; //选时间

    /**
     * Demand areas for this demand; the list is handed to DemandCityStore before the area picker
     * opens, refilled from the store when a DemandCitiesEvent arrives, and attached to the request
     * on submit.
     */
    private ArrayList<ChooseDemandBean> customerDemands = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_add_house_or_other;
    }

    /**
     * Binds the widget fields from the layout; the deadline and find-reason rows get their titles
     * and hints set here in code rather than from the layout.
     */
    @Override
    protected void initViews() {
        emergencyLayout = (MultiRadioLayout) findView(R.id.mrl_emergency_level);
        levelText = (TextView) findView(R.id.tv_level_text);
        rentalLayout = (MultiRadioLayout) findView(R.id.mrl_sale_rent);
        priceLayout = (RequireSeekBarLayout) findView(R.id.rpl_price);
        customerTypeLayout = (MultiRadioLayout) findView(R.id.mrl_customer_type);
        customerTypeInput = (EditText) findView(R.id.et_customer_type);
        commissionLayout = (MultiRadioLayout) findView(R.id.mrl_commission_situation);
        needFloorLayout = (MultiRadioLayout) findView(R.id.mrl_need_floor);
        decorateLayout = (MultiRadioLayout) findView(R.id.mrl_decorate_degree);
        otherCityLayout = (MultiRadioLayout) findView(R.id.mrl_consider_other_city);
        commissionInput = (EditText) findView(R.id.et_commission_situation);
        submitButton = findView(R.id.tv_submit);
        moreButton = findView(R.id.tv_more);
        demandMoreLayout = findView(R.id.ll_demand_more);
        remarkInput = (EditText) findView(R.id.et_remark);
        remarkSizeText = (TextView) findView(R.id.tv_remark_size);
        demandAreaText = (TextView) findView(R.id.tv_demand_area);
        deadlineText = (TextView) findView(R.id.tv_deadline_time);
        otherAreaText = (TextView) findView(R.id.tv_other_area);
        otherAreaLayout = findView(R.id.ll_other_area);
        otherCustomerTypeLayout = findView(R.id.ll_other_customer_type);
        otherCommissionLayout = findView(R.id.ll_other_commission_situation);
        minAreaInput = (EditText) findView(R.id.et_min_area);
        maxAreaInput = (EditText) findView(R.id.et_max_area);

        TextView deadlineTitle = (TextView) findView(R.id.tv_deadline_time_title);
        deadlineTitle.setText("找房截止时间");
        deadlineText.setHint("请选择找房截止时间");

        findReasonInput = (EditText) findView(R.id.et_find_reason);
        TextView findReasonTitle = (TextView) findView(R.id.tv_find_reason_title);
        findReasonTitle.setText("找房原因");
        findReasonInput.setHint("请输入找房原因");
    }

    /**
     * Needs arguments to be present; decides add or edit from whether a demand id was passed. The
     * price range starts in rent mode, from 0 to Integer.MAX_VALUE (no upper limit) on a 1000
     * scale, matching the rent commission list set below; picking sale later swaps both.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        customerId = getArguments().getString("customer_id");
        demandId = getArguments().getString("customer_demand_id");
        request = new ReqCustomerDemand();

        if (TextUtils.isEmpty(demandId)) {
            setTitle("新增住宅/商铺/公寓/其他需求");
        } else {
            setTitle("修改住宅/商铺/公寓/其他需求");
        }

        emergencyLayout.setDatas(DemandOptions.getEmergencyLevels());
        rentalLayout.setDatas(DemandOptions.getRentalTypes());

        priceLayout.setTitle("单价意向(租)");
        priceLayout.setUnit("元/㎡·月");
        priceLayout.setMaxSize(1000);
        priceLayout.setValue(0, Integer.MAX_VALUE);
        priceLayout.setRangeText(null);
        priceLayout.setDatas(DemandOptions.getRentPrices());

        customerTypeLayout.setDatas(DemandOptions.getCustomerTypes());
        commissionLayout.setDatas(DemandOptions.getRentCommissionTypes());
        needFloorLayout.setDatas(DemandOptions.getNeedFloors());
        decorateLayout.setDatas(DemandOptions.getDecorateDegrees());
        otherCityLayout.setDatas(DemandOptions.getOtherCityOptions());

        // The order here is the order of the snapshot array, so getValues and isUnchanged always
        // see the widgets in the same order.
        views = new View[]{emergencyLayout, rentalLayout, priceLayout, demandAreaText, customerTypeLayout,
                commissionLayout, minAreaInput, maxAreaInput, needFloorLayout, decorateLayout, otherCityLayout, deadlineText, findReasonInput, remarkInput};
        // Taken only after every layout has its data, so the unchanged check starts from the empty
        // form; in edit mode it is replaced once the detail arrives.
        originalValues = DemandOptions.getValues(views);
    }

    /**
     * Fetches the existing demand. On success it fills the form and retakes the snapshot, so
     * loaded values do not count as user edits; a business failure only shows the server message,
     * while a transport failure also closes the host activity.
     */
    private void loadDetail() {
        ReqCustomerDemandDetail reqCustomerDemandDetail = new ReqCustomerDemandDetail(demandId);
        CustomerApi.getDemandDetail(reqCustomerDemandDetail, new ResponseCallback<ResCustomerDemandDetail>() {
            @Override
            public void onResponse(Response<Bean<ResCustomerDemandDetail>> response) {
                hideLoading();
                if (response.body().isSuccess()) {
                    fillDetail(response.body().getData());

                    // Without this, backing out of an untouched edit screen would still ask for
                    // confirmation, because the filled values differ from the empty-form snapshot.
                    originalValues = DemandOptions.getValues(views);
                } else {
                    ToastUtils.show(mContext, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                Logger.d(exception.getDisplayMessage());
                hideLoading();
                ToastUtils.show(mContext, exception.getDisplayMessage());
                // The callback may arrive after the fragment has left its activity, in which case
                // there is nothing to finish.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Copies a loaded demand into the widgets and the request. It opens the more section so the
     * optional fields are visible, and picks the commission list that matches the loaded rental
     * type before looking up the commission text in it.
     */
    private void fillDetail(ResCustomerDemandDetail bean) {
        moreButton.setVisibility(View.GONE);
        demandMoreLayout.setVisibility(View.VISIBLE);

        // Starts empty; if rental is null or neither 0 nor 1, no commission text can match below,
        // so the lookup falls through to option 5 with the raw text in the other input.
        List<RadioItem> list = new ArrayList<>();
        // 填充紧急程度
        if (bean.getEmergency() != null) {
            emergencyLayout.setSelectIndex(bean.getEmergency());
        }
        // 填充租售类型
        if (bean.getRental() != null) {
            rentalLayout.setSelectIndex(bean.getRental());
            // Same codes as the rental listener: 0 is rent, 1 is sale.
            if (bean.getRental() == 0) { // 租
                list = DemandOptions.getRentCommissionTypes();
            } else if (bean.getRental() == 1) { //售
                list = DemandOptions.getSaleCommissionTypes();
            }
        }
        // 填充单价意向
        Integer startPrice = 0;
        Integer endPrice = 0;
        if (bean.getPriceMin() != null && Integer.valueOf(bean.getPriceMin()) > 0) {
            startPrice = Integer.valueOf(bean.getPriceMin());
        }
        if (bean.getPriceMax() != null) {
            // "-1" means no upper limit and becomes Integer.MAX_VALUE, the reverse of the range
            // listener's encoding; for example priceMin "20" with priceMax "-1" gives setValue(20,
            // Integer.MAX_VALUE).
            if (TextUtils.equals("-1", bean.getPriceMax())) {
                endPrice = Integer.MAX_VALUE;
            } else {
                endPrice = Integer.valueOf(bean.getPriceMax());
            }
        }
        priceLayout.setValue(startPrice, endPrice);

        // 填充需求区域
        customerDemands.clear();
        customerDemands.addAll(bean.getCustomerDemands());
        DemandCityStore.setDemands(customerDemands);
        demandAreaText.setText(DemandCityStore.getDemandText());

        // 填充客户类型
        if (bean.getCustomerType() != null) {
            customerTypeLayout.setSelectIndex(bean.getCustomerType());
            // Customer type 5 carries free text, the same code the submit handler checks before
            // reading the other input.
            if (bean.getCustomerType() == 5) {
                customerTypeInput.setText(bean.getOtherCustomerType());
            }
        }
        // 填充付佣情况
        int index = -1;
        for (RadioItem item : list) {
            if (TextUtils.equals(item.getText(), bean.getCommType())) {
                index = item.getValue();
                break;
            }
        }
        if (index == -1) {
            commissionLayout.setSelectIndex(5);
            commissionInput.setText(bean.getCommType());
        } else {
            commissionLayout.setSelectIndex(index);
        }
        // 填充面积(㎡)
        minAreaInput.setText(bean.getReqMin());
        maxAreaInput.setText(bean.getReqMax());
        // 填充所需楼层
        if (bean.getNeedFloor() != null) {
            needFloorLayout.setSelectIndex(bean.getNeedFloor());
        }
        // 填充装修程度
        if (bean.getDecorateDegree() != null) {
            decorateLayout.setSelectIndex(bean.getDecorateDegree());
        }
        // 填充考虑其他区域
        if (bean.getOtherCity() != null) {
            otherCityLayout.setSelectIndex(bean.getOtherCity());
            if (bean.getOtherCity() == 1) {
                otherAreaText.setText(bean.getOtherCityName());
            }
        }
        findReasonInput.setText(bean.getReason());
        // A null or non-positive close time leaves the hint showing.
        if (bean.getCloseTime() != null && bean.getCloseTime() > 0) {
            deadlineText.setText(DateUtils.formatDate(bean.getCloseTime()));
        }
        remarkInput.setText(bean.getRemarks());

        // 请求参数
        request.setType(bean.getType());
        request.setCustomerId(bean.getCustomerId());
        request.setOtherCityName(bean.getOtherCityName());
        request.setOtherCityCode(bean.getOtherCityCode());
        request.setCloseTime(bean.getCloseTime());
    }

    /**
     * Wires the back confirmation, input watchers, selection listeners that write into request,
     * the area, city and date pickers, and the submit handler.
     */
    @Override
    protected void bindListeners() {
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 数据未修改时直接返回，否则先确认
                boolean isUnchanged = DemandOptions.isUnchanged(originalValues, views);
                if (isUnchanged) {
                    DemandCityStore.clear();
                    getActivity().finish();
                } else {
                    final MessageDialog dialog = new MessageDialog(getActivity());
                    dialog.setContent("\n返回后填写数据将无法\n恢复，是否继续？").setContentGravity(1)
                            .setTitleVisible(false).setWidthScale(0.8f)
                            .setContentTextSize(15).setButtonTexts(new String[]{"取消", "确定"})
                            .setButtonTextSizes(new float[]{15})
                            .setButtonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                    dialog.show();

                    // Listeners are attached after show; the first button only dismisses, the
                    // second clears the store and finishes the activity.
                    dialog.setButtonListeners(new ItemSelectDialog.DialogButtonListener[]{
                            new ItemSelectDialog.DialogButtonListener() {
                                @Override
                                public void onButtonClick() {
                                    dialog.dismiss();
                                }
                            },
                            new ItemSelectDialog.DialogButtonListener() {
                                @Override
                                public void onButtonClick() {
                                    DemandCityStore.clear();
                                    getActivity().finish();

                                    dialog.dismiss();
                                }
                            }
                    });
                }
            }
        });

        // Both area inputs use the same watcher settings, so minimum and maximum accept the same
        // number format.
        minAreaInput.addTextChangedListener(new DecimalInputWatcher(minAreaInput, 6, 2));
        maxAreaInput.addTextChangedListener(new DecimalInputWatcher(maxAreaInput, 6, 2));
        // Shows a counter such as "12/100"; this watcher only displays the length and does not
        // shorten the text.
        remarkInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                if (s != null) {
                    remarkSizeText.setText(s.toString().length() + "/100");
                }
            }
        });
        // The selected index is sent as the emergency value, and the label shows the text for that
        // index.
        emergencyLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int index) {
                levelText.setText(DemandOptions.getEmergencyText(index));
                request.setEmergency(index);
            }
        });
        // Switching rent and sale clears commType and hides the other-commission row, because the
        // two commission lists differ. The price range is reset to 0..MAX with empty range text,
        // so submit rejects the price until the user picks one again. Rent uses a 1000 scale in
        // 元/㎡·月, sale a 30000 scale in 元/㎡; any other index only clears the commission.
        rentalLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int index) {
                request.setRental(index);
                request.setCommType(null);

                otherCommissionLayout.setVisibility(View.GONE);
                findView(R.id.view_line_commission_situation).setVisibility(View.GONE);
                if (index == 0) {  // 租
                    priceLayout.setTitle("单价意向(租)");
                    priceLayout.setUnit("元/㎡·月");
                    priceLayout.setMaxSize(1000);
                    priceLayout.setDatas(DemandOptions.getRentPrices());
                    priceLayout.setValue(0, Integer.MAX_VALUE);
                    priceLayout.setRangeText(null);

                    commissionLayout.setDatas(DemandOptions.getRentCommissionTypes());
                } else if (index == 1) { // 售
                    priceLayout.setTitle("单价意向(售)");
                    priceLayout.setUnit("元/㎡");
                    priceLayout.setMaxSize(30000);
                    priceLayout.setDatas(DemandOptions.getSalePrices());
                    priceLayout.setValue(0, Integer.MAX_VALUE);
                    priceLayout.setRangeText(null);

                    commissionLayout.setDatas(DemandOptions.getSaleCommissionTypes());
                }
            }
        });
        // The index is sent as the customer type; choosing an item other than 其他 also clears the
        // free-text input and hides its row.
        customerTypeLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int index) {
                request.setCustomerType(index);
                if (TextUtils.equals("其他", item.getText())) {
                    otherCustomerTypeLayout.setVisibility(View.VISIBLE);
                    findView(R.id.view_line_customer_type).setVisibility(View.VISIBLE);
                } else {
                    customerTypeInput.setText(null);
                    otherCustomerTypeLayout.setVisibility(View.GONE);
                    findView(R.id.view_line_customer_type).setVisibility(View.GONE);
                }
            }
        });
        // Unlike the other layouts, commission is sent as the item's text, not its index; submit
        // replaces it with the typed text when the other row is visible.
        commissionLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int index) {
                request.setCommType(item.getText());
                if (TextUtils.equals("其他", item.getText())) {
                    otherCommissionLayout.setVisibility(View.VISIBLE);
                    findView(R.id.view_line_commission_situation).setVisibility(View.VISIBLE);
                } else {
                    commissionInput.setText(null);
                    otherCommissionLayout.setVisibility(View.GONE);
                    findView(R.id.view_line_commission_situation).setVisibility(View.GONE);
                }
            }
        });
        needFloorLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int index) {
                request.setNeedFloor(index);
            }
        });
        decorateLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int index) {
                request.setDecorateDegree(index);
            }
        });
        // Any answer other than 是 wipes the city code, name and label, so a city picked earlier is
        // not submitted; submit requires a name when the answer index is 1.
        otherCityLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int index) {
                request.setOtherCity(index);
                if (TextUtils.equals("是", item.getText())) {
                    otherAreaLayout.setVisibility(View.VISIBLE);
                    findView(R.id.view_line).setVisibility(View.VISIBLE);
                } else {
                    request.setOtherCityCode(null);
                    request.setOtherCityName(null);
                    otherAreaText.setText(null);
                    otherAreaLayout.setVisibility(View.GONE);
                    findView(R.id.view_line).setVisibility(View.GONE);
                }
            }
        });
        // The low bound is sent as text, and an open top end is encoded as "-1": a range dragged
        // from 50 to the far right sends priceMin "50" and priceMax "-1".
        priceLayout.addListener(new RequireSeekBarLayout.RangeListener() {
            @Override
            public void onRangeChanged(int low, int high) {
                request.setPriceMin(String.valueOf(low));
                if (high == Integer.MAX_VALUE) {
                    request.setPriceMax("-1");
                } else {
                    request.setPriceMax(String.valueOf(high));
                }
            }
        });
        // Reveals the optional section; fillDetail does the same in edit mode.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreButton.setVisibility(View.GONE);
                demandMoreLayout.setVisibility(View.VISIBLE);
            }
        });
        // The current list is handed to the store before the picker opens; the result comes back
        // as a DemandCitiesEvent.
        demandAreaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DemandCityStore.setDemands(customerDemands);
                startFragment(DemandCitiesFragment.class);
            }
        });
        // Passes the current other-city code under "cityID", null when none is chosen; the choice
        // comes back as a CityChosenEvent.
        otherAreaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("cityID", request.getOtherCityCode());
                startFragment(CustomerChooseCityFragment.class, bundle);
            }
        });
        // Builds a year-month-day selector with the AFTER style; only a stamp that formats to a
        // non-empty date updates both the request and the label.
        deadlineText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSelector = new TimeSelector(getContext(), new TimeSelector.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelected(long stamp) {
                        String time = DateUtils.formatDate(stamp);
                        if (!TextUtils.isEmpty(time)) {
                            request.setCloseTime(stamp);
                            deadlineText.setText(time);
                        }
                    }
                }, TimeSelector.STYLE.AFTER);
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.setLoop(true);
                timeSelector.show();
            }
        });
        // Ignores clicks within 1000 ms of the previous one, then validates in screen order and
        // stops with a toast at the first failure. Some request fields (other customer type,
        // commission, areas) are written as their checks pass, so they may already be changed when
        // a later check fails.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(1000)) {
                    return;
                }
                if (request.getEmergency() == null || request.getEmergency() < 0) {
                    ToastUtils.show(mContext, "请选择紧急程度");
                    return;
                }
                if (request.getRental() == null || request.getRental() < 0) {
                    ToastUtils.show(mContext, "请选择租售类型");
                    return;
                }
                // Empty range text means no price was picked since setup or since the last rental
                // switch; a top bound of 0 or less is also rejected.
                if (TextUtils.isEmpty(priceLayout.getRangeText()) || (priceLayout.getMax() <= 0)) {
                    ToastUtils.show(mContext, "请完善单价意向");
                    return;
                }
                if (TextUtils.isEmpty(demandAreaText.getText().toString().trim())) {
                    ToastUtils.show(mContext, "请选择需求区域");
                    return;
                }
                if (request.getCustomerType() == null || request.getCustomerType() < 0) {
                    ToastUtils.show(mContext, "请选择客户类型");
                    return;
                }
                // Code 5 requires the free-text customer type; any other type sends null for it.
                if (request.getCustomerType() == 5) {
                    String customerType = customerTypeInput.getText().toString().trim();
                    if (TextUtils.isEmpty(customerType)) {
                        ToastUtils.show(mContext, "请完善客户类型");
                        return;
                    } else {
                        request.setOtherCustomerType(customerType);
                    }
                } else {
                    request.setOtherCustomerType(null);
                }
                if (TextUtils.isEmpty(request.getCommType())) {
                    ToastUtils.show(mContext, "请选择付佣情况");
                    return;
                }
                // Row visibility marks the free-text commission; when visible, the typed text
                // replaces the item text held in commType.
                if (otherCommissionLayout.getVisibility() == View.VISIBLE) {
                    String commission = commissionInput.getText().toString().trim();
                    if (TextUtils.isEmpty(commission)) {
                        ToastUtils.show(mContext, "请完善付佣情况");
                        return;
                    } else {
                        request.setCommType(commission);
                    }
                }
                // The minimum must be greater than 0 and the maximum must not be below it; for
                // example min "50" with max "30" is rejected, while "50" with "50" passes.
                String minArea = minAreaInput.getText().toString().trim();
                String maxArea = maxAreaInput.getText().toString().trim();
                if (TextUtils.isEmpty(minArea) || (Double.valueOf(minArea) <= 0)) {
                    ToastUtils.show(mContext, "请正确完善需求面积");
                    return;
                }
                if (TextUtils.isEmpty(maxArea)) {
                    ToastUtils.show(mContext, "请正确完善需求面积");
                    return;
                }
                if (Double.valueOf(maxArea) < Double.valueOf(minArea)) {
                    ToastUtils.show(mContext, "最小面积不允许超过最大面积");
                    return;
                }
                request.setReqMin(minArea);
                request.setReqMax(maxArea);
                if (request.getNeedFloor() == null || request.getNeedFloor() < 0) {
                    ToastUtils.show(mContext, "请选择所需楼层");
                    return;
                }
                if (request.getDecorateDegree() == null || request.getDecorateDegree() < 0) {
                    ToastUtils.show(mContext, "请选择装修程度");
                    return;
                }
                if (request.getOtherCity() == null || request.getOtherCity() < 0) {
                    ToastUtils.show(mContext, "请选择是否考虑其他区域");
                    return;
                }
                if (request.getOtherCity() == 1 && TextUtils.isEmpty(request.getOtherCityName())) {
                    ToastUtils.show(mContext, "请完善其他区域");
                    return;
                }
                // Reason and remarks are optional and sent trimmed, possibly empty; the price unit
                // is always 1 for both rent and sale.
                request.setReason(findReasonInput.getText().toString().trim());
                request.setRemarks(remarkInput.getText().toString().trim());
                request.setPriceUnit(1);
                request.setCustomerDemands(customerDemands);

                // Adding takes the demand type and customer from the arguments; editing sends the
                // demand id and relies on the type and customer copied in by fillDetail.
                if (TextUtils.isEmpty(demandId)) { //新增
                    request.setType(getArguments().getInt("customer_demand_type"));
                    request.setCustomerId(customerId);
                    CustomerApi.addDemand(request, new ResponseCallback<Data>(mContext) {
                        @Override
                        public void onResponse(Response<Bean<Data>> response) {
                            // On success the store is cleared, the activity finished and
                            // DemandAddedEvent posted to subscribers; a server failure shows its
                            // message and leaves the form open for another try.
                            if (response.body().isSuccess()) {
                                DemandCityStore.clear();

                                getActivity().finish();
                                EventBus.getDefault().post(new DemandAddedEvent());
                            } else {
                                ToastUtils.show(mContext, response.body().getMsg());
                            }
                        }

                        @Override
                        public void onFailure(NonoException exception) {
                            // A transport failure only logs here, leaving the form as it was.
                            Logger.d(exception.getDisplayMessage());
                        }
                    });
                } else { //修改
                    request.setId(demandId);
                    CustomerApi.updateDemand(request, new ResponseCallback<Data>(mContext) {
                        @Override
                        public void onResponse(Response<Bean<Data>> response) {
                            // Same flow as adding, but posts DemandUpdatedEvent instead.
                            if (response.body().isSuccess()) {
                                DemandCityStore.clear();

                                getActivity().finish();
                                EventBus.getDefault().post(new DemandUpdatedEvent());
                            } else {
                                ToastUtils.show(mContext, response.body().getMsg());
                            }
                        }

                        @Override
                        public void onFailure(NonoException exception) {
                            Logger.d(exception.getDisplayMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * Marks when this visible stretch began, for the duration reported in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    /**
     * Reports the milliseconds since the last onResume under "duration"; each visible stretch is
     * reported on its own, so leaving and returning produces several reports.
     */
    @Override
    public void onPause() {
        super.onPause();
        HashMap params = new HashMap();
        params.put("duration", System.currentTimeMillis() - resumeTime);
        DemandUpdatedEvent.report(mContext, "Access_CustomerAdding_DurationofinputtingCustomercommand", params);
    }

    /**
     * Only edit mode loads anything; the loading indicator shown here is hidden in both callbacks
     * of loadDetail.
     */
    @Override
    protected void loadData() {
        if (!TextUtils.isEmpty(demandId)) {
            showLoading();
            loadDetail();
        }
    }

    /**
     * CityChosenEvent sets the other-city code and name, leaving the label empty when the name is
     * empty. DemandCitiesEvent updates the area label and refills customerDemands in place from
     * the store, so the next submit sends the picked areas.
     */
    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof CityChosenEvent) { //选择其他区域成功
            CityChosenEvent e = (CityChosenEvent) event;
            request.setOtherCityCode(e.getCityCode());
            request.setOtherCityName(e.getCityName());
            otherAreaText.setText(StringUtils.isEmpty(e.getCityName()) ? null : e.getCityName());
        } else if (event instanceof DemandCitiesEvent) { //修改需求区域成功
            DemandCitiesEvent e = (DemandCitiesEvent) event;
            demandAreaText.setText(e.getCitiesText());

            customerDemands.clear();
            customerDemands.addAll(DemandCityStore.getDemands());
        }
    }
}
