/*
 * Runs the add-or-edit form for one factory demand record and sends it to the server. initViews
 * binds the widgets. initData reads the fragment arguments, fills the option lists and takes a
 * snapshot of the form. In edit mode, loadData fetches the saved record; fillForm writes it into
 * the widgets and into the request, and the snapshot is taken again. While the user edits, most
 * listeners copy each choice straight into the shared ReqCustomerDemand. Submit then checks the
 * required fields in a fixed order, copies the free-text fields and posts either an add or an
 * update request.
 */
package com.quanotor.business.customer.customerdemand.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.quanotor.partner.dialog.MessageDialog;
import com.quanotor.partner.dialog.listener.OnButtonClickListener;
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
import com.quanotor.partner.http.api.CustomerApi;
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
 * initData calls setDatas and setValue on widgets assigned in initViews, so views must be bound
 * before data is loaded. In edit mode, fillForm also needs the listeners and the snapshot array to
 * exist before the detail response arrives.
 */
public class CustomerAddFactoryFragment extends BaseFragment {

    /**
     * 紧急程度
     */
    private MultiRadioLayout emergencyRadio;       //紧急程度
    /**
     * Shows the text label for the chosen emergency level; the emergency selection listener
     * updates it next to the radio row.
     */
    private TextView emergencyLevelView;       //紧急程度
    private MultiRadioLayout saleRentRadio;       //租售类型
    private RequireSeekBarLayout priceLayout;       //单价范围
    private TextView demandAreaView;       //需求区域
    private MultiRadioLayout customerTypeRadio;       //客户类型
    private View otherCustomerTypeLayout;       //其他客户类型
    private EditText customerTypeEdit;       //客户类型输入
    private MultiRadioLayout commissionRadio;       //付佣情况
    private MultiRadioLayout otherCityRadio;    //是否考虑其他区域
    private View otherCommissionLayout;       //其他付佣情况
    private EditText commissionEdit;       //付佣情况输入
    private EditText minAreaEdit;       //最小面积
    private EditText maxAreaEdit;       //最大面积
    private View otherAreaLayout;       //其他区域
    private TextView otherAreaView;       //其他区域
    private RequireSeekBarLayout dormAreaLayout;       //宿舍面积
    private LinearLayout propertyNatureLayout;       //产权性质
    private MultiRadioLayout propertyNatureRadio;       //产权性质
    private MultiRadioLayout structRadio;       //结构
    private MultiRadioLayout reasonRadio;       //换新厂原因
    private View reasonDetailLayout;       //换新厂原因详情
    private TextView moveTimeView;       //搬厂时间
    private EditText oldAddressEdit;       //老厂位置
    private EditText oldAreaEdit;       //老厂面积
    private EditText moveReasonEdit;       //搬厂原因
    private MultiRadioLayout retainRadio;       //原始资料保留情况
    private EditText floorHeightEdit;       //楼层高度
    private EditText floorEdit;       //楼层
    private EditText electricityEdit;       //电量
    private EditText familiarityEdit;       //熟悉度
    private TextView deadlineView;       //找厂截止时间
    private EditText remarkEdit;       //备注
    private TextView remarkSizeView;   //备注字数
    private TextView submitView;       //提交
    private View moreView;       //展开更多
    private View demandMoreLayout;       //需求更多
    private TimeSelector timeSelector;
    /**
     * Set on every resume; onPause subtracts it from the current time to get the time spent on the
     * screen, in milliseconds.
     */
    private long resumeTimeMillis;
    /**
     * Request body that the listeners fill piece by piece; it is created in initData, so no
     * listener may fire before then. Submit validates it and sends it as it stands.
     */
    private ReqCustomerDemand demandRequest;
    /**
     * Cities sent as customerDemands. It is replaced from the detail response in fillForm and from
     * DemandCityStore when a DemandCitiesEvent arrives.
     */
    private ArrayList<ChooseDemandBean> selectedDemandCities = new ArrayList<>();
    /**
     * Customer the new demand belongs to, read from the "customer_id" argument; submit uses it
     * only in add mode.
     */
    private String customerId;
    /**
     * Empty or null means add mode; otherwise this id drives the title, the detail fetch and the
     * update call.
     */
    private String customerDemandId;
    // 变化监听
    private View[] watchedViews;
    /**
     * Snapshot of the watched views' values, index for index with watchedViews; the back handler
     * compares it with the current values to decide whether to ask before leaving.
     */
    private String[] initialValues;
    // 宿舍面积首次回调不计入
    private boolean dormAreaReady;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_add_factory;
    }

    @Override
    protected void initViews() {
        // Each cast assumes the widget type in the layout; if an id points to a different view
        // class, a ClassCastException is thrown when the screen opens.
        emergencyRadio = (MultiRadioLayout) findView(R.id.mrl_emergency_level);       //紧急程度
        emergencyLevelView = (TextView) findView(R.id.tv_level_text);       //紧急程度
        saleRentRadio = (MultiRadioLayout) findView(R.id.mrl_sale_rent);       //租售类型
        priceLayout = (RequireSeekBarLayout) findView(R.id.rpl_price);       //单价范围
        customerTypeRadio = (MultiRadioLayout) findView(R.id.mrl_customer_type);       //客户类型
        customerTypeEdit = (EditText) findView(R.id.et_customer_type);       //客户类型输入
        commissionRadio = (MultiRadioLayout) findView(R.id.mrl_commission_situation);       //付佣情况
        otherCityRadio = (MultiRadioLayout) findView(R.id.mrl_consider_other_city);    //是否考虑其他区域
        commissionEdit = (EditText) findView(R.id.et_commission_situation);       //付佣情况输入
        dormAreaLayout = (RequireSeekBarLayout) findView(R.id.rbl_dormitory_area);       //宿舍面积
        propertyNatureLayout = (LinearLayout) findView(R.id.ll_nature_of_property);       //产权性质
        propertyNatureRadio = (MultiRadioLayout) findView(R.id.mrl_nature_of_property);       //产权性质
        structRadio = (MultiRadioLayout) findView(R.id.mrl_struct);       //结构
        reasonRadio = (MultiRadioLayout) findView(R.id.mrl_reason);       //换新厂原因
        moveTimeView = (TextView) findView(R.id.tv_move_time);       //搬厂时间
        oldAddressEdit = (EditText) findView(R.id.et_old_factory_address);       //老厂位置
        oldAreaEdit = (EditText) findView(R.id.et_old_factory_area);       //老厂面积
        moveReasonEdit = (EditText) findView(R.id.et_move_reason);       //搬厂原因
        floorHeightEdit = (EditText) findView(R.id.et_floor_height);       //楼层高度
        floorEdit = (EditText) findView(R.id.et_floor);       //楼层
        electricityEdit = (EditText) findView(R.id.et_electricity);       //电量
        familiarityEdit = (EditText) findView(R.id.et_familiarity);       //熟悉度
        retainRadio = (MultiRadioLayout) findView(R.id.mrl_retain);       //原始资料保留情况
        submitView = (TextView) findView(R.id.tv_submit);       //提交
        moreView = findView(R.id.tv_more);       //展开更多
        demandMoreLayout = findView(R.id.ll_demand_more);       //需求更多
        remarkEdit = (EditText) findView(R.id.et_remark);       //备注
        remarkSizeView = (TextView) findView(R.id.tv_remark_size);//备注字数
        demandAreaView = (TextView) findView(R.id.tv_demand_area);       //需求区域
        deadlineView = (TextView) findView(R.id.tv_deadline_time);       //找厂截止时间
        otherAreaView = (TextView) findView(R.id.tv_other_area);       //其他区域
        otherAreaLayout = findView(R.id.ll_other_area);       //其他区域
        otherCustomerTypeLayout = findView(R.id.ll_other_customer_type);       //其他客户类型
        otherCommissionLayout = findView(R.id.ll_other_commission_situation);       //其他付佣情况
        reasonDetailLayout = findView(R.id.ll_reason_detail);       //换新厂原因详情
        minAreaEdit = (EditText) findView(R.id.et_min_area);       //最小面积
        maxAreaEdit = (EditText) findView(R.id.et_max_area);       //最大面积
        // 标题更改
        ((TextView) findView(R.id.tv_deadline_time_title)).setText("找厂截止时间");
        // The deadline row's title and hint are set in code, and these two lines are the only
        // place this screen sets them.
        deadlineView.setHint("请选择找厂截止时间");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getArguments() must be non-null here, since both keys are read without a check; a
        // missing demand id simply selects add mode.
        customerId = getArguments().getString("customer_id");
        customerDemandId = getArguments().getString("customer_demand_id");
        demandRequest = new ReqCustomerDemand();

        // TextUtils.isEmpty treats null and "" alike, so either value gives the "add" title.
        if (TextUtils.isEmpty(customerDemandId)) {
            setTitle("新增厂房需求");
        } else {
            setTitle("修改厂房需求");
        }

        // 选项数据
        emergencyRadio.setDatas(DemandOptions.emergencyLevels());       //紧急程度
        saleRentRadio.setDatas(DemandOptions.rentSaleTypes());       //租售类型

        // Starts the price bar in rent mode, the same setup as position 0 in the sale/rent
        // listener. setValue(0, Integer.MAX_VALUE) means no upper bound, and the property-nature
        // row stays hidden until sale is chosen.
        priceLayout.setTitle("单价意向(租)");
        priceLayout.setUnit("元/㎡·月");
        priceLayout.setMaxSize(200);
        priceLayout.setValue(0, Integer.MAX_VALUE);
        priceLayout.setRangeText(null);
        priceLayout.setDatas(DemandOptions.rentPriceRanges());
        propertyNatureLayout.setVisibility(View.GONE);

        customerTypeRadio.setDatas(DemandOptions.customerTypes());       //客户类型
        commissionRadio.setDatas(DemandOptions.rentCommissionTypes());       //付佣情况
        otherCityRadio.setDatas(DemandOptions.otherCityOptions());    //是否考虑其他区域


        // Runs before the snapshot below, so the dormitory bar's default range and the detail
        // option lists are part of the baseline and not counted as user changes.
        initFilters();

        // 监听填写
        watchedViews = new View[]{
                emergencyRadio, saleRentRadio, priceLayout, demandAreaView, customerTypeRadio,
                commissionRadio, minAreaEdit, maxAreaEdit, otherCityRadio, dormAreaLayout, structRadio,
                reasonRadio, retainRadio, floorHeightEdit, floorEdit, electricityEdit,
                familiarityEdit, deadlineView, remarkEdit
        };
        // Baseline for the unchanged check on back. In edit mode it is replaced after fillForm, so
        // loaded values do not count as edits.
        initialValues = DemandOptions.collectValues(watchedViews);
    }

    /**
     * showLoading is called by loadData before this; both callbacks call hideLoading. A transport
     * failure closes the screen, while a server reply that is not a success only shows its message
     * and leaves the form empty.
     */
    private void fetchDetail() {
        CustomerApi.getDemandDetail(new ReqCustomerDemandDetail(customerDemandId), new ResponseCallback<ResCustomerDemandDetail>() {
            @Override
            public void onSuccess(Response<Bean<ResCustomerDemandDetail>> response) {
                hideLoading();
                if (response.body().isSuccess()) {
                    fillForm(response.body().getData());
                    // Taken after fillForm, so the form as loaded becomes the baseline; without
                    // this, every edit screen would look changed and always trigger the discard
                    // dialog.
                    initialValues = DemandOptions.collectValues(watchedViews); // 更新最初数据
                } else {
                    ToastUtils.show(context, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                com.orhanobut.logger.e.a((Object) exception.getDisplayMessage());
                hideLoading();
                ToastUtils.show(context, exception.getDisplayMessage());
                // Closes the host activity only when the fragment is still attached, because the
                // reply may arrive after it has been detached.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    // 填充数据
    private void fillForm(ResCustomerDemandDetail data) {
        // Opens the extra section right away, because a saved record can hold values in those
        // hidden fields.
        moreView.setVisibility(View.GONE);
        demandMoreLayout.setVisibility(View.VISIBLE);

        // Holds the commission option list that matches the stored rental type, used below to turn
        // the saved commission name back into an index. If rental is null or is neither 0 nor 1,
        // the list stays empty.
        List<RadioItem> propertyTypes = new ArrayList<>();

        if (data.getEmergency() != null) {
            emergencyRadio.setSelectIndex(data.getEmergency());
        }
        if (data.getRental() != null) {
            saleRentRadio.setSelectIndex(data.getRental());
            if (data.getRental() == 0) {
                propertyTypes = DemandOptions.rentCommissionTypes();
            } else if (data.getRental() == 1) {
                propertyTypes = DemandOptions.saleCommissionTypes();
            }
        }
        int priceMin = 0;
        // The price arrives as a string; null or a value of zero or less keeps the minimum at 0.
        // For example, "15" gives 15 and "0" stays 0.
        if (data.getPriceMin() != null && Integer.valueOf(data.getPriceMin()) > 0) {
            priceMin = Integer.valueOf(data.getPriceMin());
        }
        int priceMax = 0;
        if (data.getPriceMax() != null) {
            // The server uses "-1" for no upper price limit, and the price bar uses
            // Integer.MAX_VALUE for the same thing. The price listener maps it back to "-1" on the
            // way out; a null max stays 0.
            if (TextUtils.equals("-1", data.getPriceMax())) {
                priceMax = Integer.MAX_VALUE;
            } else {
                priceMax = Integer.valueOf(data.getPriceMax());
            }
        }
        priceLayout.setValue(priceMin, priceMax);

        // 需求城市
        selectedDemandCities.clear();
        // The loaded cities replace the list and are saved to DemandCityStore, so the area text
        // and the store both reflect the record.
        selectedDemandCities.addAll(data.getCustomerDemands());
        DemandCityStore.saveCities(selectedDemandCities);
        demandAreaView.setText(DemandCityStore.getCitiesText());

        if (data.getCustomerType() != null) {
            customerTypeRadio.setSelectIndex(data.getCustomerType());
            // Index 5 is the free-text customer type; submit uses the same index to require and
            // send otherCustomerType.
            if (data.getCustomerType() == 5) {
                customerTypeEdit.setText(data.getOtherCustomerType());
            }
        }

        int commType = -1; // 当为 其他 时 为 -1
        // The commission is stored by its display name, so it is matched by name. For example, if
        // rental is 0 and the saved name equals the rent option at index 2, index 2 is selected; a
        // name with no match is treated as custom text.
        for (RadioItem radioItem : propertyTypes) {
            if (TextUtils.equals(radioItem.getName(), data.getCommType())) {
                commType = radioItem.getIndex();
                break;
            }
        }
        // With no match, which includes every case where the option list above stayed empty, index
        // 5 is selected and the raw saved text goes into the edit box.
        if (commType == -1) {
            commissionRadio.setSelectIndex(5);
            commissionEdit.setText(data.getCommType());
        } else {
            commissionRadio.setSelectIndex(commType);
        }
        // The area bounds are strings and are shown exactly as they were saved; submit reads them
        // back from these boxes.
        minAreaEdit.setText(data.getReqMin());
        maxAreaEdit.setText(data.getReqMax());
        if (data.getOtherCity() != null) {
            otherCityRadio.setSelectIndex(data.getOtherCity());
            // Value 1 means another area is considered, so only then is its name shown. The
            // matching code and name are copied into the request at the end of this method.
            if (data.getOtherCity() == 1) {
                otherAreaView.setText(data.getOtherCityName());
            }
        }

        if (data.getPropertyType() != null) {
            propertyNatureRadio.setSelectIndex(data.getPropertyType());
        }
        // A null or negative minimum becomes 0, and a null max or -1 becomes Integer.MAX_VALUE.
        // For example, min 50 and max -1 give setValue(50, MAX_VALUE).
        int dormAreaMin = 0;
        if (data.getDormAreaMin() != null && data.getDormAreaMin() >= 0) {
            dormAreaMin = data.getDormAreaMin();
        }
        int dormAreaMax = Integer.MAX_VALUE;
        if (data.getDormAreaMax() != null && data.getDormAreaMax() != -1) {
            dormAreaMax = data.getDormAreaMax();
        }
        dormAreaLayout.setValue(dormAreaMin, dormAreaMax);
        // When the record has no dormitory range at all, the range text is cleared so the bar
        // shows as unset and not as 0 to unlimited.
        if (data.getDormAreaMin() == null && data.getDormAreaMax() == null) {
            dormAreaLayout.setRangeText(null);
        }

        if (data.getStructure() != null) {
            structRadio.setSelectIndex(data.getStructure());
        }

        if (data.getReasonType() != null) {
            reasonRadio.setSelectIndex(data.getReasonType());
        }
        // Dates are stored as epoch milliseconds; null or zero or less leaves the text empty. The
        // same value is copied into the request below.
        if (data.getMoveDate() != null && data.getMoveDate() > 0) {
            moveTimeView.setText(DateUtils.formatDate(data.getMoveDate()));
        }
        oldAddressEdit.setText(data.getOldAddr());
        oldAreaEdit.setText(data.getOldArea());
        moveReasonEdit.setText(data.getMoveReason());

        if (data.getOriginInfo() != null) {
            retainRadio.setSelectIndex(data.getOriginInfo());
        }

        floorHeightEdit.setText(data.getHigh());
        floorEdit.setText(data.getFloor());
        electricityEdit.setText(data.getElectricity());
        familiarityEdit.setText(data.getFamiliarity());

        if (data.getCloseTime() != null && data.getCloseTime() > 0) {
            deadlineView.setText(DateUtils.formatDate(data.getCloseTime()));
        }
        remarkEdit.setText(data.getRemarks());

        // 正在编辑的需求隐藏项
        demandRequest.setType(data.getType());
        // These values have no widget listener that writes them into the request: type and
        // customer id, the other-city code and name, and the two dates, which change only when a
        // new date is picked. Without these lines, an update would send them empty.
        demandRequest.setCustomerId(data.getCustomerId());
        demandRequest.setOtherCityName(data.getOtherCityName());
        demandRequest.setOtherCityCode(data.getOtherCityCode());
        demandRequest.setCloseTime(data.getCloseTime());
        demandRequest.setMoveDate(data.getMoveDate());

    }

    /**
     * Sets up the dormitory bar and the option lists for the detail section. The dormitory bar
     * starts at 0 to Integer.MAX_VALUE with no range text, like the price bar.
     */
    private void initFilters() {
        dormAreaLayout.setTitle("宿舍面积");
        dormAreaLayout.setUnit("㎡");
        dormAreaLayout.setMaxSize(10000);
        dormAreaLayout.setIndicatorTextStringFormat("%s㎡");
        // The "%s㎡" format uses the area value in place of the placeholder. For example, 120 would
        // be shown as 120㎡ on the indicator.
        dormAreaLayout.setStarVisibility(View.GONE);
        dormAreaLayout.setValue(0, Integer.MAX_VALUE);
        dormAreaLayout.setRangeText(null);

        propertyNatureRadio.setDatas(DemandOptions.propertyNatures());       //产权性质

        structRadio.setDatas(DemandOptions.structures());       //结构
        reasonRadio.setDatas(DemandOptions.relocationReasons());       //换新厂原因
        retainRadio.setDatas(DemandOptions.originInfoOptions());       //原始资料保留情况

    }

    @Override
    protected void bindListeners() {
        // 导航的返回按钮更改
        setBackListener(new View.OnClickListener() {
            // Replaces the default back action: with no change against the snapshot, the store is
            // cleared and the activity closes; otherwise the user is asked first.
            @Override
            public void onClick(View view) {
                // 如果用户没有动过
                if (DemandOptions.isUnchanged(initialValues, watchedViews)) {
                    DemandCityStore.clear();
                    getActivity().finish();
                } else {
                    final MessageDialog dialog = new MessageDialog(getActivity());
                    dialog.setContent("\n返回后填写数据将无法\n恢复，是否继续？")
                            .setButtonCount(1)
                            .setTitleVisible(false)
                            .setWidthScale(0.8f)
                            .setContentTextSize(15f)
                            .setButtonTexts(new String[]{"取消", "确定"})
                            .setButtonTextSizes(new float[]{15f})
                            .setButtonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")}); // 设置文字颜色
                    dialog.show();

                    // The listener array is matched to the button texts by index: index 0, "取消",
                    // only dismisses the dialog; index 1, "确定", clears the stored cities and
                    // closes the activity.
                    dialog.setButtonListeners(new OnButtonClickListener[]{
                            new OnButtonClickListener() {
                                @Override
                                public void onButtonClick() {
                                    dialog.dismiss();
                                }
                            },
                            new OnButtonClickListener() {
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

        // 限制输入
        minAreaEdit.addTextChangedListener(new DecimalInputWatcher(minAreaEdit, 6, 2));
        // The minimum, maximum and old-factory area boxes all use the same DecimalInputWatcher
        // arguments (6, 2), so their input rules stay consistent.
        maxAreaEdit.addTextChangedListener(new DecimalInputWatcher(maxAreaEdit, 6, 2));
        oldAreaEdit.addTextChangedListener(new DecimalInputWatcher(oldAreaEdit, 6, 2));

        remarkEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onTextEdited(Editable editable) {
                if (editable != null) {
                    // The counter shows the current length over 100. For example, 12 characters
                    // give "12/100". It updates after every edit, including text set by fillForm.
                    remarkSizeView.setText(editable.toString().length() + "/100");
                }
            }
        });

        // The emergency level is stored as its position index; submit rejects null or negative
        // values, so a choice is required.
        emergencyRadio.addSelectListener(new MultiRadioLayout.OnSelectListener() {     //紧急程度

            @Override
            public void onSelect(RadioItem item, int position) {
                emergencyLevelView.setText(DemandOptions.emergencyLevelText(position));       //紧急程度
                demandRequest.setEmergency(position);
            }
        });
        saleRentRadio.addSelectListener(new MultiRadioLayout.OnSelectListener() {     //租售类型

            @Override
            public void onSelect(RadioItem item, int position) {
                // A change of rental type clears the saved commission and hides the
                // custom-commission row, because the commission option list is swapped below and
                // the old name may no longer be an option.
                demandRequest.setRental(position);
                demandRequest.setCommType(null);
                otherCommissionLayout.setVisibility(View.GONE);
                findView(R.id.view_line_commission_situation).setVisibility(View.GONE);

                // Position 0 sets the price bar up for rent, with a per-month unit and a maximum
                // of 200. It resets to 0 to unlimited, and the range text is cleared so submit
                // asks for the price again.
                if (position == 0) {
                    priceLayout.setTitle("单价意向(租)");
                    priceLayout.setUnit("元/㎡·月");
                    priceLayout.setMaxSize(200);
                    priceLayout.setDatas(DemandOptions.rentPriceRanges());
                    priceLayout.setValue(0, Integer.MAX_VALUE);
                    priceLayout.setRangeText(null);
                    propertyNatureLayout.setVisibility(View.GONE);

                    commissionRadio.setDatas(DemandOptions.rentCommissionTypes());       //付佣情况
                } else if (position == 1) {
                    // Position 1 sets the price bar up for sale, with a maximum of 12000. It also
                    // shows the property-nature row, which is hidden for rent.
                    priceLayout.setTitle("单价意向(售)");
                    priceLayout.setUnit("元/㎡");
                    priceLayout.setMaxSize(12000);
                    priceLayout.setDatas(DemandOptions.salePriceRanges());
                    priceLayout.setValue(0, Integer.MAX_VALUE);
                    priceLayout.setRangeText(null);
                    propertyNatureLayout.setVisibility(View.VISIBLE);

                    commissionRadio.setDatas(DemandOptions.saleCommissionTypes());
                }
            }
        });
        customerTypeRadio.addSelectListener(new MultiRadioLayout.OnSelectListener() {     //客户类型

            @Override
            public void onSelect(RadioItem item, int position) {
                demandRequest.setCustomerType(position);
                // The check is on the option name "其他" and not on its index. Leaving that option
                // clears the typed text, so old text is not kept once the row is hidden.
                if (TextUtils.equals("其他", item.getName())) {
                    otherCustomerTypeLayout.setVisibility(View.VISIBLE);
                    findView(R.id.view_line_customer_type).setVisibility(View.VISIBLE);
                } else {
                    customerTypeEdit.setText(null);
                    otherCustomerTypeLayout.setVisibility(View.GONE);
                    findView(R.id.view_line_customer_type).setVisibility(View.GONE);
                }
            }
        });
        commissionRadio.addSelectListener(new MultiRadioLayout.OnSelectListener() {     //付佣情况

            @Override
            public void onSelect(RadioItem item, int position) {
                // The commission is saved as the option name, not the index. This is why fillForm
                // matches by name, and why submit swaps "其他" for the typed text.
                demandRequest.setCommType(item.getName());
                if (TextUtils.equals("其他", item.getName())) {
                    otherCommissionLayout.setVisibility(View.VISIBLE);
                    findView(R.id.view_line_commission_situation).setVisibility(View.VISIBLE);
                } else {
                    commissionEdit.setText(null);
                    otherCommissionLayout.setVisibility(View.GONE);
                    findView(R.id.view_line_commission_situation).setVisibility(View.GONE);
                }
            }
        });

        otherCityRadio.addSelectListener(new MultiRadioLayout.OnSelectListener() {     //是否考虑其他区域

            @Override
            public void onSelect(RadioItem item, int position) {
                demandRequest.setOtherCity(position);
                // Only the option named "是" opens the other-area picker. Any other choice clears
                // the code and name to empty strings and hides the row, so nothing from an earlier
                // pick is kept.
                if (TextUtils.equals("是", item.getName())) {
                    otherAreaLayout.setVisibility(View.VISIBLE);
                    findView(R.id.view_line).setVisibility(View.VISIBLE);
                } else {
                    demandRequest.setOtherCityCode("");
                    demandRequest.setOtherCityName("");
                    otherAreaView.setText(null);
                    otherAreaLayout.setVisibility(View.GONE);
                    findView(R.id.view_line).setVisibility(View.GONE);
                }
            }
        });


        priceLayout.addListener(new RequireSeekBarLayout.RangeListener() {     //单价范围
            @Override
            public void onRangeChanged(int min, int max) {
                demandRequest.setPriceMin(String.valueOf(min));
                // Both bounds go out as strings, and Integer.MAX_VALUE becomes "-1". For example,
                // (30, MAX_VALUE) is sent as "30" and "-1", the form fillForm reads back.
                demandRequest.setPriceMax(max == Integer.MAX_VALUE ? "-1" : String.valueOf(max));
            }
        });

        // Shows the extra detail fields; they are visible already when fillForm has run.
        moreView.setOnClickListener(new View.OnClickListener() { //展开更多
            @Override
            public void onClick(View v) {
                moreView.setVisibility(View.GONE);
                demandMoreLayout.setVisibility(View.VISIBLE);
            }
        });

        // The chosen cities come back as a DemandCitiesEvent, which onEventMainThread uses to
        // update the text and the list.
        demandAreaView.setOnClickListener(new View.OnClickListener() { //需求区域
            @Override
            public void onClick(View v) {
                //跳转到需求区域
                startFragment(DemandCitiesFragment.class);
            }
        });
        otherAreaLayout.setOnClickListener(new View.OnClickListener() { //其他区域
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passes the current other-city code under "cityID". That is empty after a "no"
                // choice, or null if nothing was picked or loaded. The result comes back as a
                // CityChosenEvent.
                bundle.putString("cityID", demandRequest.getOtherCityCode());
                startFragmentWithBundle(CustomerChooseCityFragment.class, bundle);
            }
        });

        deadlineView.setOnClickListener(new View.OnClickListener() { //找厂截止时间
            @Override
            public void onClick(View v) {
                // Each tap builds a new selector and replaces the field. The deadline uses
                // STYLE.AFTER, the move date below uses NO_LIMIT, and both pick year, month and
                // day only. A pick is kept only if DateUtils.formatDate gives non-empty text, and
                // the request stores the millisecond value.
                timeSelector = new TimeSelector(getContext(), new TimeSelector.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelected(long mills) {
                        String time = DateUtils.formatDate(mills);
                        if (!TextUtils.isEmpty(time)) {
                            demandRequest.setCloseTime(mills);
                            deadlineView.setText(time);
                        }
                    }
                }, TimeSelector.STYLE.AFTER);
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.setLoop(true);
                timeSelector.show();
            }
        });
        moveTimeView.setOnClickListener(new View.OnClickListener() { //搬厂时间
            @Override
            public void onClick(View v) {
                timeSelector = new TimeSelector(getContext(), new TimeSelector.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelected(long mills) {
                        String time = DateUtils.formatDate(mills);
                        if (!TextUtils.isEmpty(time)) {
                            demandRequest.setMoveDate(mills);
                            moveTimeView.setText(time);
                        }
                    }
                }, TimeSelector.STYLE.NO_LIMIT);
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.setLoop(true);
                timeSelector.show();
            }
        });

        propertyNatureRadio.addSelectListener(new MultiRadioLayout.OnSelectListener() {     //产权性质

            @Override
            public void onSelect(RadioItem item, int position) {
                demandRequest.setPropertyType(position);
            }
        });

        structRadio.addSelectListener(new MultiRadioLayout.OnSelectListener() {     //结构

            @Override
            public void onSelect(RadioItem item, int position) {
                demandRequest.setStructure(position);
            }
        });

        reasonRadio.addSelectListener(new MultiRadioLayout.OnSelectListener() {     //换新厂原因

            @Override
            public void onSelect(RadioItem item, int position) {
                // Only position 1 shows the old-factory detail. Position 0 also clears those boxes
                // and the move date in both the view and the request. Other positions hide the
                // section but keep what was typed.
                reasonDetailLayout.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                demandRequest.setReasonType(position);
                if (position == 0) {
                    oldAddressEdit.setText(null);
                    oldAreaEdit.setText(null);
                    moveReasonEdit.setText(null);
                    demandRequest.setMoveDate(null);
                    moveTimeView.setText(null);
                }
            }
        });

        dormAreaLayout.addListener(new RequireSeekBarLayout.RangeListener() {     //宿舍面积

            @Override
            public void onRangeChanged(int min, int max) {
                // The first range callback only sets the flag. Later callbacks copy the range,
                // with Integer.MAX_VALUE sent as -1, the same open-end marker fillForm reads. An
                // untouched bar therefore leaves the request's dormitory fields unset.
                if (!dormAreaReady) {
                    dormAreaReady = true;
                } else {
                    demandRequest.setDormAreaMin(min);
                    demandRequest.setDormAreaMax(max == Integer.MAX_VALUE ? -1 : max);
                }

            }
        });

        retainRadio.addSelectListener(new MultiRadioLayout.OnSelectListener() {     //原始资料保留情况

            @Override
            public void onSelect(RadioItem item, int position) {
                demandRequest.setOriginInfo(position);
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() { //提交
            @Override
            public void onClick(View v) {
                // Taps within 1000 ms of an earlier one are ignored, so a double tap cannot send
                // two requests.
                if (ClickUtils.isFastClick(1000L)) {
                    return; //限制快速点击
                }

                // The checks run in the order of the form, and each failure shows one toast and
                // stops; nothing is sent until all of them pass.
                if (demandRequest.getEmergency() == null || demandRequest.getEmergency() < 0) {
                    ToastUtils.show(context, "请选择紧急程度");
                    return;
                }

                if (demandRequest.getRental() == null || demandRequest.getRental() < 0) {
                    ToastUtils.show(context, "请选择租售类型");
                    return;
                }

                // The price needs both non-empty range text and a maximum above 0. The MAX_VALUE
                // meaning no limit passes, but a 0 to 0 range does not.
                if (TextUtils.isEmpty(priceLayout.getRangeText()) || priceLayout.getMax() <= 0) {
                    ToastUtils.show(context, "请完善单价意向");
                    return;
                }

                // The trimmed area text is checked, not the city list, so the text set by fillForm
                // or by the cities event is what counts here.
                if (TextUtils.isEmpty(demandAreaView.getText().toString().trim())) {
                    ToastUtils.show(context, "请选择需求区域");
                    return;
                }

                if (demandRequest.getCustomerType() == null || demandRequest.getCustomerType() < 0) {
                    ToastUtils.show(context, "请选择客户类型");
                    return;
                }

                // Index 5 needs the typed type text; any other index sends null, so an earlier
                // custom text is not kept on the request.
                if (demandRequest.getCustomerType() == 5) {
                    String typeText = customerTypeEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(typeText)) {
                        ToastUtils.show(context, "请完善客户类型");
                        return;
                    }
                    demandRequest.setOtherCustomerType(typeText);
                } else { // 不然置空
                    demandRequest.setOtherCustomerType(null);
                }

                if (TextUtils.isEmpty(demandRequest.getCommType())) {
                    ToastUtils.show(context, "请选择付佣情况");
                    return;
                }
                // The typed text then replaces the "其他" name in commType, so "half" would be sent
                // as "half". On a later tap the name no longer matches, but the row is still
                // visible, so the box is read again.
                if (TextUtils.equals("其他", demandRequest.getCommType()) || otherCommissionLayout.getVisibility() == View.VISIBLE) {
                    String otherComm = commissionEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(otherComm)) {
                        ToastUtils.show(context, "请完善付佣情况");
                        return;
                    }
                    demandRequest.setCommType(otherComm);
                }

                String minAreaText = minAreaEdit.getText().toString().trim();
                String maxAreaText = maxAreaEdit.getText().toString().trim();
                // The minimum must be present and above 0; the maximum must only be present. Both
                // are parsed as Double.
                if (TextUtils.isEmpty(minAreaText) || Double.valueOf(minAreaText) <= 0 || TextUtils.isEmpty(maxAreaText)) {
                    ToastUtils.show(context, "请正确完善需求面积");
                    return;
                }

                // The maximum may equal the minimum. For example, 500 to 500 passes, while a
                // minimum of 500 with a maximum of 300 is rejected.
                if (Double.valueOf(maxAreaText) < Double.valueOf(minAreaText)) {
                    ToastUtils.show(context, "最小面积不允许超过最大面积");
                    return;
                }
                demandRequest.setReqMin(minAreaText);
                demandRequest.setReqMax(maxAreaText);

                // A null or negative other-city value means nothing was chosen yet.
                if (demandRequest.getOtherCity() == null || demandRequest.getOtherCity() < 0) {
                    ToastUtils.show(context, "请选择是否考虑其他区域");
                    return;
                }

                // For value 1, a name must have come from a CityChosenEvent or from fillForm
                // before submit can go on.
                if (demandRequest.getOtherCity() == 1 && TextUtils.isEmpty(demandRequest.getOtherCityName())) {
                    ToastUtils.show(context, "请完善其他区域");
                    return;
                }

                // These fields are optional: each is trimmed and sent, and may be empty.
                demandRequest.setOldAddr(oldAddressEdit.getText().toString().trim());
                demandRequest.setOldArea(oldAreaEdit.getText().toString().trim());
                demandRequest.setMoveReason(moveReasonEdit.getText().toString().trim());
                demandRequest.setHigh(floorHeightEdit.getText().toString().trim());
                demandRequest.setFloor(floorEdit.getText().toString().trim());
                demandRequest.setElectricity(electricityEdit.getText().toString().trim());
                demandRequest.setFamiliarity(familiarityEdit.getText().toString().trim());
                demandRequest.setRemarks(remarkEdit.getText().toString().trim());

                // 单价单位
                demandRequest.setPriceUnit(1);

                // 设置需求城市
                demandRequest.setCustomerDemands(selectedDemandCities);

                // 数据完善，提交需求
                if (TextUtils.isEmpty(customerDemandId)) { // 添加
                    // Type and customer id are set here only in add mode; in edit mode they keep
                    // the values fillForm copied from the record.
                    demandRequest.setType(getArguments().getInt("customer_demand_type"));
                    demandRequest.setCustomerId(customerId);
                    // On success the store is cleared and the activity closes before the event is
                    // posted. A server reply that is not a success shows its message and keeps the
                    // form. The failure callback only logs.
                    CustomerApi.addDemand(demandRequest, new ResponseCallback<Data>(context) {
                        @Override
                        public void onSuccess(Response<Bean<Data>> response) {
                            if (response.body().isSuccess()) {
                                DemandCityStore.clear();
                                getActivity().finish();
                                EventBus.getDefault().post(new DemandAddedEvent());
                            } else {
                                ToastUtils.show(context, response.body().getMsg());
                            }
                        }

                        @Override
                        public void onFailure(NonoException exception) {
                            com.orhanobut.logger.e.a((Object) exception.getDisplayMessage());
                        }
                    });
                } else { // 更新
                    // The update reuses the same request with the record id added. Its callbacks
                    // match the add path but post a DemandUpdatedEvent.
                    demandRequest.setId(customerDemandId);
                    CustomerApi.updateDemand(demandRequest, new ResponseCallback<Data>(context) {
                        @Override
                        public void onSuccess(Response<Bean<Data>> response) {
                            if (response.body().isSuccess()) {
                                DemandCityStore.clear();
                                getActivity().finish();
                                EventBus.getDefault().post(new DemandUpdatedEvent());
                            } else {
                                ToastUtils.show(context, response.body().getMsg());
                            }
                        }

                        @Override
                        public void onFailure(NonoException exception) {
                            com.orhanobut.logger.e.a((Object) (exception.getDisplayMessage()));
                        }
                    });
                }

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the timer on every resume, so each pause reports only the time since the last
        // resume.
        resumeTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the on-screen time in milliseconds under "duration" on every pause, not only
        // when the screen closes.
        HashMap map = new HashMap();
        map.put("duration", (System.currentTimeMillis() - resumeTimeMillis));
        DemandUpdatedEvent.reportEvent(context, "Access_CustomerAdding_DurationofinputtingCustomercommand", map);
    }

    @Override
    protected void loadData() {
        // Only edit mode fetches; add mode starts from the defaults set in initData.
        if (!TextUtils.isEmpty(customerDemandId)) {
            showLoading();
            fetchDetail();
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // A picked city updates the request's code and name; an empty name sets the text to null
        // so the hint shows again. A cities event takes its text from the event and its list from
        // DemandCityStore.
        if (event instanceof CityChosenEvent) {
            CityChosenEvent getEvent = (CityChosenEvent) event;
            demandRequest.setOtherCityCode(getEvent.getCityCode());
            demandRequest.setOtherCityName(getEvent.getCityName());
            otherAreaView.setText(StringUtils.isEmpty(getEvent.getCityName()) ? null : getEvent.getCityName());
        } else if (event instanceof DemandCitiesEvent) {
            DemandCitiesEvent getEvent = (DemandCitiesEvent) event;
            demandAreaView.setText(getEvent.getCitiesText());
            selectedDemandCities.clear();
            selectedDemandCities.addAll(DemandCityStore.getCities());
        }
    }
}
