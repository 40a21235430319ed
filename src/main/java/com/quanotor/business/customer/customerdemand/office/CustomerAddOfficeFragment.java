/*
 * Builds and edits an office-space demand for a customer; if a "customer_demand_id" argument is
 * present it edits that demand, and without one it creates a new demand. The lifecycle runs in
 * this order: initView binds the widgets, initData fills the option lists and takes the first
 * snapshot, initListener wires every input, and loadData fetches the existing detail in edit mode.
 * Selection listeners write straight into one shared ReqCustomerDemand, while text fields are read
 * only at submit time. The chosen demand cities pass through the static DemandCityStore to and
 * from other screens, and every exit path that finishes the activity clears that store first.
 */
package com.quanotor.business.customer.customerdemand.office;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
 * Screen for adding or changing an office demand; the request object it fills is sent either to
 * addDemand or to updateDemand.
 */
public class CustomerAddOfficeFragment extends BaseFragment {


    private MultiRadioLayout emergencyLayout;
    private TextView levelText;
    private MultiRadioLayout saleRentLayout;
    private RequireSeekBarLayout priceLayout;
    private TextView demandAreaText;
    private MultiRadioLayout customerTypeLayout;
    private View otherCustomerTypeLayout;
    private EditText customerTypeEdit;
    private MultiRadioLayout commissionLayout;
    private View otherCommissionLayout;
    private EditText commissionEdit;
    private EditText minAreaEdit;
    private EditText maxAreaEdit;
    private MultiRadioLayout needFloorLayout;
    private MultiRadioLayout decorateLayout;
    private MultiRadioLayout otherCityLayout;
    private View otherAreaLayout;
    private TextView otherAreaText;

    private EditText remarkEdit;
    private TextView remarkSizeText;
    private View submitButton;
    private View moreButton;
    private View demandMoreLayout;
    private EditText yearProductionEdit;
    private EditText yearTaxEdit;
    private TextView deadlineText;
    private EditText findReasonEdit;
    private TimeSelector timeSelector;

    /**
     * Demand being edited; an empty value selects add mode in initData, loadData and submit.
     */
    private String demandId;
    /**
     * Accumulates the form state as the user picks options; created fresh in initData and sent as
     * is on submit, so values set by listeners or fillDetail persist until overwritten.
     */
    private ReqCustomerDemand request;
    /**
     * Taken from the arguments; only sent on the add path, since the update path keeps the
     * customer id copied from the loaded detail.
     */
    private String customerId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_add_office;
    }

    /**
     * Binds each widget once; the deadline and reason rows get their titles and hints set here in
     * code rather than by the layout.
     */
    @Override
    protected void initView() {
        emergencyLayout = (MultiRadioLayout) findView(R.id.mrl_emergency_level);
        levelText = (TextView) findView(R.id.tv_level_text);
        saleRentLayout = (MultiRadioLayout) findView(R.id.mrl_sale_rent);
        priceLayout = (RequireSeekBarLayout) findView(R.id.rpl_price);
        customerTypeLayout = (MultiRadioLayout) findView(R.id.mrl_customer_type);
        customerTypeEdit = (EditText) findView(R.id.et_customer_type);
        commissionLayout = (MultiRadioLayout) findView(R.id.mrl_commission_situation);
        needFloorLayout = (MultiRadioLayout) findView(R.id.mrl_need_floor);
        decorateLayout = (MultiRadioLayout) findView(R.id.mrl_decorate_degree);
        otherCityLayout = (MultiRadioLayout) findView(R.id.mrl_consider_other_city);
        commissionEdit = (EditText) findView(R.id.et_commission_situation);
        submitButton = findView(R.id.tv_submit);
        moreButton = findView(R.id.tv_more);
        demandMoreLayout = findView(R.id.ll_demand_more);
        remarkEdit = (EditText) findView(R.id.et_remark);
        remarkSizeText = (TextView) findView(R.id.tv_remark_size);
        demandAreaText = (TextView) findView(R.id.tv_demand_area);
        deadlineText = (TextView) findView(R.id.tv_deadline_time);
        otherAreaText = (TextView) findView(R.id.tv_other_area);
        otherAreaLayout = findView(R.id.ll_other_area);
        otherCustomerTypeLayout = findView(R.id.ll_other_customer_type);
        otherCommissionLayout = findView(R.id.ll_other_commission_situation);
        minAreaEdit = (EditText) findView(R.id.et_min_area);
        maxAreaEdit = (EditText) findView(R.id.et_max_area);
        yearProductionEdit = (EditText) findView(R.id.et_year_production);
        yearTaxEdit = (EditText) findView(R.id.et_year_tax);
        ((TextView) findView(R.id.tv_deadline_time_title)).setText("找房截止时间");
        deadlineText.setHint("请选择找房截止时间");
        findReasonEdit = (EditText) findView(R.id.et_find_reason);
        ((TextView) findView(R.id.tv_find_reason_title)).setText("找房原因");
        findReasonEdit.setHint("请输入找房原因");
    }

    /**
     * Requires arguments to be set, because getArguments() is dereferenced without a check; the
     * title reflects add or edit mode.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        customerId = getArguments().getString("customer_id");
        demandId = getArguments().getString("customer_demand_id");
        request = new ReqCustomerDemand();

        if (TextUtils.isEmpty(demandId)) {
            setTitle("新增写字楼需求");
        } else {
            setTitle("修改写字楼需求");
        }

        // Option lists are installed before initListener runs, so no select listener fires for
        // this initial population.
        emergencyLayout.setDatas(DemandOptions.getEmergencyOptions());
        saleRentLayout.setDatas(DemandOptions.getRentalOptions());
        // Starts in rent mode, matching the rent branch of the sale/rent listener;
        // Integer.MAX_VALUE as the upper bound means no upper limit and is later sent as "-1".
        priceLayout.setTitle("单价意向(租)");
        priceLayout.setUnit("元/㎡·月");
        priceLayout.setMaxSize(200);
        // setRangeText(null) clears the range text that submit checks, so a price range must be
        // chosen before submitting.
        priceLayout.setValue(0, Integer.MAX_VALUE);
        priceLayout.setRangeText(null);
        priceLayout.setDatas(DemandOptions.getRentPriceOptions());
        customerTypeLayout.setDatas(DemandOptions.getCustomerTypeOptions());
        commissionLayout.setDatas(DemandOptions.getRentCommissionOptions());
        needFloorLayout.setDatas(DemandOptions.getNeedFloorOptions());
        decorateLayout.setDatas(DemandOptions.getDecorateOptions());
        otherCityLayout.setDatas(DemandOptions.getOtherCityOptions());

        // The same array and order are used for every snapshot and for the comparison on back; a
        // view left out of this list would not count as an unsaved change.
        demandViews = new View[]{emergencyLayout, saleRentLayout, priceLayout,
                demandAreaText, customerTypeLayout, commissionLayout,
                minAreaEdit, maxAreaEdit, needFloorLayout, decorateLayout,
                otherCityLayout, yearProductionEdit, yearTaxEdit, deadlineText,
                findReasonEdit, remarkEdit
        };
        // snapshot of the input values, used to detect unsaved changes on back
        initialValues = DemandOptions.snapshotValues(demandViews);
    }

    /**
     * Called only from loadData in edit mode, after showLoading, so both callbacks hide the
     * loading state.
     */
    private void loadDemandDetail() {
        CustomerApi.getDemandDetail(new ReqCustomerDemandDetail(demandId), new ResponseCallback<ResCustomerDemandDetail>() {
            @Override
            public void onSuccess(Response<Bean<ResCustomerDemandDetail>> response) {
                hideLoading();
                // On success the form is filled and the snapshot is retaken, so the loaded values
                // count as unchanged and pressing back right after loading asks nothing.
                if (response.body().isSuccess()) {
                    fillDetail(response.body().getData());
                    initialValues = DemandOptions.snapshotValues(demandViews);
                } else {
                    ToastUtils.show(mContext, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                com.orhanobut.logger.e.a((Object) exception.getDisplayMessage());
                hideLoading();
                ToastUtils.show(mContext, exception.getDisplayMessage());
                // A failed load cannot be edited, so the screen closes and first drops the city
                // selection held in the shared store.
                DemandCityStore.clear();
                // The activity may already be gone when the async callback arrives, hence the null
                // check before finish.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

    }

    /**
     * Copies a loaded demand into the widgets and into request; it also reveals the extra section
     * because loaded demands may carry values that belong there.
     */
    private void fillDetail(ResCustomerDemandDetail detail) {
        moreButton.setVisibility(View.GONE);
        demandMoreLayout.setVisibility(View.VISIBLE);
        // Stays empty unless rental is 0 or 1, and an empty list makes the commission lookup below
        // fall back to index 5 with the raw text.
        List<RadioItem> commissionList = new ArrayList<>();
        if (detail.getEmergency() != null) {
            emergencyLayout.setSelectIndex(detail.getEmergency());
        }
        if (detail.getRental() != null) {
            saleRentLayout.setSelectIndex(detail.getRental());
            // Picks the commission list that matches the loaded rental mode, since the two lists
            // contain different names.
            if (detail.getRental() == 0) {
                commissionList = DemandOptions.getRentCommissionOptions();
            } else if (detail.getRental() == 1) {
                commissionList = DemandOptions.getSaleCommissionOptions();
            }
        }
        // Worked example: priceMin "0" with priceMax "-1" gives setValue(0, Integer.MAX_VALUE);
        // priceMin "50" with priceMax "120" gives setValue(50, 120); a missing max stays 0.
        Integer minVal = 0, maxVal = 0;
        // Assumes priceMin holds an integer string; Integer.valueOf throws on anything else.
        if (detail.getPriceMin() != null && Integer.valueOf(detail.getPriceMin()) > 0) {
            minVal = Integer.valueOf(detail.getPriceMin());
        }
        if (detail.getPriceMax() != null) {
            // "-1" is the server form of an open upper bound, the inverse of the mapping in the
            // range listener.
            if (TextUtils.equals("-1", detail.getPriceMax())) {
                maxVal = Integer.MAX_VALUE;
            } else {
                maxVal = Integer.valueOf(detail.getPriceMax());
            }
        }
        priceLayout.setValue(minVal, maxVal);

        // The list is refilled in place rather than replaced, and the same list is pushed into
        // DemandCityStore so the area text reflects the loaded cities.
        demands.clear();
        demands.addAll(detail.getCustomerDemands());
        DemandCityStore.setDemands(demands);
        demandAreaText.setText(DemandCityStore.getSelectedText());

        if (detail.getCustomerType() != null) {
            customerTypeLayout.setSelectIndex(detail.getCustomerType());
            // Index 5 is the customer type whose free text lives in customerTypeEdit, matching the
            // check in submit.
            if (detail.getCustomerType() == 5) {
                customerTypeEdit.setText(detail.getOtherCustomerType());
            }
        }

        // a commission type not among the options is shown as "other" with free text
        int postionInOptions = -1;
        // Matches by name because the server returns the commission as text; example: in sale mode
        // a commType equal to a sale option's name selects that option's index, and any other text
        // is treated as a custom value.
        for (RadioItem item : commissionList) {
            if (TextUtils.equals(item.getName(), detail.getCommType())) {
                postionInOptions = item.getIndex();
                break;
            }
        }
        // The custom text is put in commissionEdit; submit then reads it back because the
        // commission type stays a non-empty string.
        if (postionInOptions == -1) {
            commissionLayout.setSelectIndex(5);
            commissionEdit.setText(detail.getCommType());
        } else {
            commissionLayout.setSelectIndex(postionInOptions);
        }

        // Area bounds are strings and are shown unchanged; they pass through DecimalInputWatcher
        // only when the user edits them.
        minAreaEdit.setText(detail.getReqMin());
        maxAreaEdit.setText(detail.getReqMax());

        if (detail.getNeedFloor() != null) {
            needFloorLayout.setSelectIndex(detail.getNeedFloor());
        }
        if (detail.getDecorateDegree() != null) {
            decorateLayout.setSelectIndex(detail.getDecorateDegree());
        }
        if (detail.getOtherCity() != null) {
            otherCityLayout.setSelectIndex(detail.getOtherCity());
            // The city name is shown only when otherCity is 1, which is the same value submit uses
            // to require a city name.
            if (detail.getOtherCity() == 1) {
                otherAreaText.setText(detail.getOtherCityName());
            }
        }
        yearProductionEdit.setText(detail.getYearProduction());
        yearTaxEdit.setText(detail.getYearTaxation());
        findReasonEdit.setText(detail.getReason());
        // A close time of 0 or less is treated as unset and leaves the hint visible.
        if (detail.getCloseTime() != null && detail.getCloseTime() > 0) {
            deadlineText.setText(DateUtils.formatDate(detail.getCloseTime()));
        }
        remarkEdit.setText(detail.getRemarks());

        // These fields have no widget listener that would set them during loading: type and
        // customerId are not set again on the update path, the other-city code and name would
        // otherwise need the chooser, and closeTime keeps an untouched deadline.
        request.setType(detail.getType());
        request.setCustomerId(detail.getCustomerId());
        request.setOtherCityName(detail.getOtherCityName());
        request.setOtherCityCode(detail.getOtherCityCode());
        request.setCloseTime(detail.getCloseTime());
    }

    /**
     * Inputs compared on back to detect unsaved edits; built in initData.
     */
    private View[] demandViews;
    /**
     * Values of demandViews taken after initData and again after a successful detail load.
     */
    private String[] initialValues;

    @Override
    protected void initListener() {
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When nothing differs from the snapshot the screen closes at once; otherwise a
                // two-button confirm dialog is shown.
                if (DemandOptions.isUnchanged(initialValues,demandViews)) {
                    DemandCityStore.clear();
                    getActivity().finish();
                } else {
                    // The first button only dismisses the dialog, and the second clears the shared
                    // city store and closes the screen.
                    final MessageDialog dialog = new MessageDialog(getActivity());
                    dialog.setContent("\n返回后填写数据将无法\n恢复，是否继续？")
                            .setButtonCount(1).setTitleVisible(false).setWidthScale(0.8F).setContentTextSize(15.0F).setButtonTexts(new String[]{"取消", "确定"}).setButtonTextSizes(new float[]{15.0F}).setButtonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                    dialog.show();
                    // Listeners are attached after show(); the array order matches the button
                    // texts, so index 0 is cancel and index 1 is confirm.
                    dialog.setButtonListeners(new ItemSelectDialog.DialogButtonListener[]{new ItemSelectDialog.DialogButtonListener() {
                        @Override
                        public void onButtonClick() {
                            dialog.dismiss();
                        }
                    }, new ItemSelectDialog.DialogButtonListener() {
                        @Override
                        public void onButtonClick() {
                            DemandCityStore.clear();
                            getActivity().finish();
                            dialog.dismiss();
                        }
                    }});
                }
            }
        });
        // Both area fields get the same DecimalInputWatcher(6, 2) limits.
        minAreaEdit.addTextChangedListener(new DecimalInputWatcher(minAreaEdit, 6, 2));
        maxAreaEdit.addTextChangedListener(new DecimalInputWatcher(maxAreaEdit, 6, 2));
        // Shows the current length against 100, for example "37/100"; the counter is only
        // refreshed when the text changes.
        remarkEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                if (s != null) {
                    remarkSizeText.setText(s.toString().length() + "/100");
                }
            }
        });
        // The selected position is stored as the emergency value, and the label text is looked up
        // from that same position.
        emergencyLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelected(RadioItem item, int position) {
                levelText.setText(DemandOptions.getEmergencyText(position));
                request.setEmergency(position);
            }
        });
        // Switching between rent and sale invalidates the chosen commission and price, because
        // both lists and the price scale differ per mode.
        saleRentLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelected(RadioItem item, int position) {
                request.setRental(position);
                // Clearing commType forces a new commission choice, since the old name may not
                // exist in the other list.
                request.setCommType(null);
                otherCommissionLayout.setVisibility(View.GONE);
                ((View) findView(R.id.view_line_commission_situation)).setVisibility(View.GONE);
                // Rent mode: slider max 200 per month; sale mode below uses max 12000; both reset
                // the range to 0..open and clear the range text.
                if (position == 0) {
                    priceLayout.setTitle("单价意向(租)");
                    priceLayout.setUnit("元/㎡·月");
                    priceLayout.setMaxSize(200);
                    priceLayout.setDatas(DemandOptions.getRentPriceOptions());
                    priceLayout.setValue(0, Integer.MAX_VALUE);
                    priceLayout.setRangeText(null);
                    commissionLayout.setDatas(DemandOptions.getRentCommissionOptions());
                } else if (position == 1) {
                    priceLayout.setTitle("单价意向(售)");
                    priceLayout.setUnit("元/㎡");
                    priceLayout.setMaxSize(12000);
                    priceLayout.setDatas(DemandOptions.getSalePriceOptions());
                    priceLayout.setValue(0, Integer.MAX_VALUE);
                    priceLayout.setRangeText(null);
                    commissionLayout.setDatas(DemandOptions.getSaleCommissionOptions());
                }
            }
        });
        // Stores the position as customer type; choosing the item named "其他" reveals the free-text
        // row, and any other choice wipes the text.
        customerTypeLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelected(RadioItem item, int position) {
                request.setCustomerType(position);
                // The check is by item name, while submit checks index 5, so the two must refer to
                // the same option in DemandOptions.
                if (TextUtils.equals("其他", item.getName())) {
                    otherCustomerTypeLayout.setVisibility(View.VISIBLE);
                    ((View) findView(R.id.view_line_customer_type)).setVisibility(View.VISIBLE);
                } else {
                    customerTypeEdit.setText(null);
                    otherCustomerTypeLayout.setVisibility(View.GONE);
                    ((View) findView(R.id.view_line_customer_type)).setVisibility(View.GONE);
                }
            }
        });
        // Unlike the other lists, the commission is stored by name, not by position, which is why
        // fillDetail matches it by name.
        commissionLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelected(RadioItem item, int position) {
                // For "其他" the literal name is stored first, and submit replaces it with the typed
                // text.
                request.setCommType(item.getName());
                if (TextUtils.equals("其他", item.getName())) {
                    otherCommissionLayout.setVisibility(View.VISIBLE);
                    ((View) findView(R.id.view_line_commission_situation)).setVisibility(View.VISIBLE);
                } else {
                    commissionEdit.setText(null);
                    otherCommissionLayout.setVisibility(View.GONE);
                    ((View) findView(R.id.view_line_commission_situation)).setVisibility(View.GONE);
                }
            }
        });
        needFloorLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelected(RadioItem item, int position) {
                request.setNeedFloor(position);
            }
        });
        decorateLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelected(RadioItem item, int position) {
                request.setDecorateDegree(position);
            }
        });
        // Choosing "是" reveals the city chooser row; any other choice clears both the code and
        // name in request and the shown text.
        otherCityLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelected(RadioItem item, int position) {
                request.setOtherCity(position);
                if (TextUtils.equals("是", item.getName())) {
                    otherAreaLayout.setVisibility(View.VISIBLE);
                    ((View) findView(R.id.view_line)).setVisibility(View.VISIBLE);
                } else {
                    // Clearing here keeps a previously chosen city from being sent when the answer
                    // is no.
                    request.setOtherCityCode(null);
                    request.setOtherCityName(null);
                    otherAreaText.setText(null);
                    otherAreaLayout.setVisibility(View.GONE);
                    ((View) findView(R.id.view_line)).setVisibility(View.GONE);
                }
            }
        });
        // Converts the slider range into request strings; example: (0, Integer.MAX_VALUE) is
        // stored as "0" and "-1", and (30, 80) as "30" and "80".
        priceLayout.addListener(new RequireSeekBarLayout.RangeListener() {
            @Override
            public void onRangeChanged(int min, int max) {
                request.setPriceMin(String.valueOf(min));
                request.setPriceMax(max == Integer.MAX_VALUE ? "-1" : String.valueOf(max));
            }
        });

        // Reveals the optional section once; nothing hides it again.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                moreButton.setVisibility(View.GONE);
                demandMoreLayout.setVisibility(View.VISIBLE);
            }
        });
        // The current list is pushed into the shared store before opening the city screen;
        // onEventMainThread copies the store's list back when a DemandCitiesEvent arrives.
        demandAreaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DemandCityStore.setDemands(demands);
                startFragment(DemandCitiesFragment.class);
            }
        });
        // Passes the currently chosen code under "cityID", which is null until a city has been
        // chosen or loaded; the result arrives as a CityChosenEvent.
        otherAreaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("cityID", request.getOtherCityCode());
                startFragmentWithBundle(CustomerChooseCityFragment.class, bundle);
            }
        });
        // A new selector is built on each click; STYLE.AFTER and MODE.YMD configure the date
        // picker.
        deadlineText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSelector = new TimeSelector(getContext(), new TimeSelector.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelected(long timestamp) {
                        String timeStr = DateUtils.formatDate(timestamp);
                        // The timestamp is stored only when it formats to a non-empty string, so
                        // request and the shown text stay consistent.
                        if (!TextUtils.isEmpty(timeStr)) {
                            request.setCloseTime(timestamp);
                            deadlineText.setText(timeStr);
                        }
                    }
                }, TimeSelector.STYLE.AFTER);
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.setIsLoop(true);
                timeSelector.show();
            }
        });
        // Validates in the on-screen order and stops at the first failure with a toast; only after
        // every check passes does it copy the text fields into request and send it.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps within 1000 ms of the previous one so a double tap does not send
                // two requests.
                if (ClickUtils.isFastClick(1000l)) {
                    return;
                }
                // Selection fields are null until their listener has fired once, so null means the
                // user never chose.
                if (request.getEmergency() == null || request.getEmergency() < 0) {
                    ToastUtils.show(mContext, "请选择紧急程度");
                    return;
                }
                if (request.getRental() == null || request.getRental() < 0) {
                    ToastUtils.show(mContext, "请选择租售类型");
                    return;
                }
                // Needs both range text and a positive maximum; the default open range passes the
                // max check because Integer.MAX_VALUE > 0.
                if (TextUtils.isEmpty(priceLayout.getRangeText()) || priceLayout.getMax() <= 0) {
                    ToastUtils.show(mContext, "请完善单价意向");
                    return;
                }

                // Checks the shown area text rather than the demands list.
                if (TextUtils.isEmpty(demandAreaText.getText().toString().trim())) {
                    ToastUtils.show(mContext, "请选择需求区域");
                    return;
                }
                if (request.getCustomerType() == null || request.getCustomerType() < 0) {
                    ToastUtils.show(mContext, "请选择客户类型");
                    return;
                }
                // For type 5 the typed text is required and sent; for any other type the extra
                // field is cleared so stale text is not sent.
                if (request.getCustomerType() == 5) {
                    String customerTypeStr = customerTypeEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(customerTypeStr)) {
                        ToastUtils.show(mContext, "请完善客户类型");
                        return;
                    } else {
                        request.setOtherCustomerType(customerTypeStr);
                    }
                } else {
                    request.setOtherCustomerType(null);
                }
                // commType is either an option name, "其他", a custom text from fillDetail, or null
                // after a rent/sale switch.
                if (TextUtils.isEmpty(request.getCommType())) {
                    ToastUtils.show(mContext, "请选择付佣情况");
                    return;
                } else {
                    // The visibility check also covers a second submit, when commType already
                    // holds custom text instead of "其他".
                    if (TextUtils.equals("其他", request.getCommType())
                            || otherCommissionLayout.getVisibility() == View.VISIBLE) {
                        String otherCommission = commissionEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(otherCommission)) {
                            ToastUtils.show(mContext, "请完善付佣情况");
                            return;
                        } else {
                            // Overwrites the "其他" marker with the typed text. A resubmit reads
                            // the text again while the other-commission row is shown.
                            request.setCommType(otherCommission);
                        }
                    }
                }
                // Example: min "50", max "50" passes; min "0" fails the positive check; min "80",
                // max "50" fails the order check.
                String minArea = minAreaEdit.getText().toString().trim();
                String maxArea = maxAreaEdit.getText().toString().trim();
                // Double.valueOf throws on text that is not numeric, such as a lone ".".
                if (TextUtils.isEmpty(minArea) || Double.valueOf(minArea) <= 0 || TextUtils.isEmpty(maxArea)) {
                    ToastUtils.show(mContext, "请正确完善需求面积");
                    return;
                }
                // Area strings are stored only after both checks pass, exactly as typed and
                // trimmed.
                if (Double.valueOf(maxArea) < Double.valueOf(minArea)) {
                    ToastUtils.show(mContext, "最小面积不允许超过最大面积");
                    return;
                } else {
                    request.setReqMin(minArea);
                    request.setReqMax(maxArea);
                }
                // Floor, decoration and other-city answers are required selections, checked the
                // same way as emergency.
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
                // When the answer is 1, a city name must come from the chooser or from the loaded
                // detail.
                if (request.getOtherCity() == 1) {
                    if (TextUtils.isEmpty(request.getOtherCityName())) {
                        ToastUtils.show(mContext, "请完善其他区域");
                        return;
                    }
                }
                // The optional fields are copied as trimmed text and may be empty strings.
                request.setYearProduction(yearProductionEdit.getText().toString().trim());
                request.setYearTaxation(yearTaxEdit.getText().toString().trim());
                request.setReason(findReasonEdit.getText().toString().trim());

                request.setRemarks(remarkEdit.getText().toString().trim());
                // The price unit is always sent as 1, whether the mode is rent or sale.
                request.setPriceUnit(1);
                request.setCustomerDemands(demands);
                // Add mode takes the demand type and customer from the arguments; edit mode keeps
                // the type and customer id copied in fillDetail and adds the id.
                if (TextUtils.isEmpty(demandId)) {
                    request.setType(getArguments().getInt("customer_demand_type"));
                    request.setCustomerId(customerId);
                    // On a failed call the callback only passes the message to the logger, and the
                    // screen stays open so the user can retry.
                    CustomerApi.addDemand(request, new ResponseCallback<Data>(mContext) {
                        @Override
                        public void onSuccess(Response<Bean<Data>> response) {
                            // A server-side rejection shows its message and keeps the form as it
                            // is.
                            if (response.body().isSuccess()) {
                                DemandCityStore.clear();
                                getActivity().finish();
                                // The added event is posted after finish() is called, so listeners
                                // learn of the new demand while this screen is closing.
                                EventBus.getDefault().post(new DemandAddedEvent());
                            } else {
                                ToastUtils.show(mContext, response.body().getMsg());
                            }
                        }

                        @Override
                        public void onFailure(NonoException exception) {
                            com.orhanobut.logger.e.a((Object) exception.getDisplayMessage());
                        }
                    });
                } else {
                    // Same flow as add, except that it posts DemandUpdatedEvent.
                    request.setId(demandId);
                    CustomerApi.updateDemand(request, new ResponseCallback<Data>(mContext) {
                        @Override
                        public void onSuccess(Response<Bean<Data>> response) {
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
                            com.orhanobut.logger.e.a((Object) exception.getDisplayMessage());
                        }
                    });
                }
            }
        });
    }


    /**
     * City demands selected for this form; kept in sync with DemandCityStore in both directions
     * and sent with the request.
     */
    private ArrayList<ChooseDemandBean> demands = new ArrayList<>();

    /**
     * Time of the last onResume; onPause uses it to measure how long the page stayed visible.
     */
    private long pageStartTime;

    /**
     * Restarting the timer on each resume means each pause reports only the latest visible
     * stretch.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageStartTime = System.currentTimeMillis();
    }

    /**
     * Reports the stay duration in milliseconds under "duration" on every pause, including pauses
     * caused by opening the city or area screens.
     */
    @Override
    public void onPause() {
        super.onPause();
        HashMap<String, Object> eventMap = new HashMap<>();
        long stayDuration = System.currentTimeMillis() - pageStartTime;
        eventMap.put("duration", stayDuration);
        DemandUpdatedEvent.trackEvent(mContext, "Access_CustomerAdding_DurationofinputtingCustomercommand", eventMap);
    }

    /**
     * New demands need no fetch; in edit mode loading is shown until loadDemandDetail's callback
     * hides it.
     */
    @Override
    protected void loadData() {
        if (!TextUtils.isEmpty(demandId)) {
            showLoading();
            loadDemandDetail();
        }
    }

    /**
     * Receives the results of the two chooser screens opened from this form.
     */
    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // An empty city name clears the shown text, while the code and name are stored as
        // received.
        if (event instanceof CityChosenEvent) {
            CityChosenEvent cityEvent = (CityChosenEvent) event;
            request.setOtherCityCode(cityEvent.getCityCode());
            request.setOtherCityName(cityEvent.getCityName());
            otherAreaText.setText(StringUtils.isEmpty(cityEvent.getCityName()) ? null : cityEvent.getCityName());
        } else if (event instanceof DemandCitiesEvent) {
            DemandCitiesEvent demandCitiesEvent = (DemandCitiesEvent) event;
            demandAreaText.setText(demandCitiesEvent.getAreaText());
            // The list is refilled in place so that the same instance is the one later sent on
            // submit.
            demands.clear();
            demands.addAll(DemandCityStore.getDemands());
        }
    }
}
