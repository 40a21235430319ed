/*
 * Lets a user create or edit an industrial investment demand for a customer. initViews binds the
 * form widgets, initData configures them and records a snapshot of their contents, and each
 * selection listener writes its choice into one shared ReqCustomerDemand. The chosen intended
 * areas and the other city come back from picker pages through EventBus events handled in
 * onEventMainThread. AreaDataHolder carries the area list between this page and the area picker.
 * loadData fills the form either from the server detail (when a demand id is passed) or from a
 * parcelled demand argument, then retakes the snapshot so the back button can tell whether
 * anything changed. Submit validates the required fields, copies the text inputs into the demand,
 * and then posts it as an event, adds it, or updates it.
 */
package com.quanotor.customer.function.customerdemand.inverstment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.customer.R;
import com.quanotor.customer.function.customerdemand.common.CustomerChooseCityFragment;
import com.quanotor.customer.function.customerdemand.common.DemandOptions;
import com.quanotor.customer.function.customerdemand.demandcities.AreaDataHolder;
import com.quanotor.customer.function.customerdemand.demandcities.DemandCitiesFragment;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ChooseDemandBean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqCustomerDemand;
import com.quanotor.partner.common_lib.ReqCustomerDemandDetail;
import com.quanotor.partner.common_lib.ResCustomerDemandDetail;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.ConfirmDialog2;
import com.quanotor.partner.dialog.listener.DialogAction;
import com.quanotor.partner.dialog.listener.ItemClickListener;
import com.quanotor.partner.event.CityChangeEvent;
import com.quanotor.partner.event.CityPickEvent;
import com.quanotor.partner.event.CustomerAddSuccessEvent;
import com.quanotor.partner.event.CustomerChangedEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.RequestSender;
import com.quanotor.partner.listener.DecimalInputWatcher;
import com.quanotor.partner.log.Logger;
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
 * 协同产业招商
 *
 */
@Route(path = "/CustomerAddInverstmentFragment/CustomerAddInverstmentFragment")
public class CustomerAddInverstmentFragment extends BaseFragment {


    //<editor-fold desc="成员变量">
    /**
     * 紧急程度
     */
    private CommonMultiSelectLayout levelLayout;
    /**
     * 意向区域
     */
    private CommonSelectLayout demandAreaLayout;
    /**
     * 意向用地面积
     */
    private CommonInputLayout intentAreaLayout;
    /**
     * 客户分类
     */
    private CommonMultiSelectLayout classifyLayout;
    /**
     * 企业名
     */
    private CommonInputLayout companyNameLayout;
    /**
     * 投资预算
     */
    private CommonInputLayout investBudgetLayout;
    /**
     * 年产值
     */
    private CommonInputLayout yearProductionLayout;
    /**
     * 年税收
     */
    private CommonInputLayout yearTaxLayout;
    /**
     * 投资意向
     */
    private CommonMultiSelectLayout investIntentLayout;
    /**
     * 考虑其他城市
     */
    private CommonMultiSelectLayout otherCityLayout;
    /**
     * 其他区域
     */
    private CommonSelectLayout otherCityAreaLayout;
    /**
     * 备注
     */
    private CommonRemarkLayout remarkLayout;
    /**
     * 提交
     */
    private View submitView;
    //</editor-fold>

    //<editor-fold desc="对象变量">
    /**
     * 客户id
     */
    private String customerId;
    /**
     * 客户需求id
     */
    private String customerDemandId;


    //</editor-fold>

    /**
     * 投资意向意向区域集合
     */
    private ArrayList<ChooseDemandBean> chosenDemands = new ArrayList<>();
    /**
     * Request object that the listeners write into and that submit sends. It is created in
     * initData and may be replaced as a whole in loadData by the parcelled demand. The listeners
     * read this field each time they run, so they always write into the current object.
     */
    private ReqCustomerDemand demand;
    /**
     * Name of the investment intention option last picked in investIntentLayout.
     */
    private String intentionOption;
    /**
     * Texts of fieldViews captured by FormUtils.snapshot once the form is set up or filled. The
     * back button compares against them to decide whether to skip the discard dialog.
     */
    private String[] fieldSnapshot;
    /**
     * Views whose contents make up the snapshot. The same array is used for both snapshotting and
     * comparing, so the two sides line up element by element.
     */
    private View[] fieldViews;
    /**
     * Wall-clock time in ms of the last onResume; onPause subtracts it to report how long the page
     * was shown.
     */
    private long pageStartTime;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_add_inverstment;
    }

    @Override
    protected void initViews() {
        levelLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_level);
        demandAreaLayout = (CommonSelectLayout) findView(R.id.csl_demand_area);
        intentAreaLayout = (CommonInputLayout) findView(R.id.cil_intent_area);
        classifyLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_customer_classify);
        companyNameLayout = (CommonInputLayout) findView(R.id.cil_company_name);
        investBudgetLayout = (CommonInputLayout) findView(R.id.cil_invert_budget);
        yearProductionLayout = (CommonInputLayout) findView(R.id.cil_year_production);
        yearTaxLayout = (CommonInputLayout) findView(
                R.id.cil_year_tax);
        investIntentLayout = (CommonMultiSelectLayout) findView(
                R.id.cmsl_inverst_intent);
        otherCityLayout = (CommonMultiSelectLayout) findView(
                R.id.cmsl_consider_other_city);
        otherCityAreaLayout = (CommonSelectLayout) findView(R.id.csl_demand_other_city);
        remarkLayout = (CommonRemarkLayout) findView(R.id.crl_remark);
        submitView = findView(R.id.tv_submit);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        // The arguments bundle is required here. An empty or absent customer_demand_id means add
        // mode; any other value means edit mode.
        customerId = getArguments().getString("customer_id");
        customerDemandId = getArguments().getString("customer_demand_id");
        demand = new ReqCustomerDemand();


        if (TextUtils.isEmpty(customerDemandId)) {
            setTitle("新增协同产业招商需求");
            // In add mode the company name is prefilled from the caller and the unit code defaults
            // to 2 (mu), matching the unit label set below. In edit mode the unit comes from the
            // loaded data instead.
            companyNameLayout.setInputText(getArguments().getString("company"));
            //投资意向用地面积 单位 1平方米  2 亩
            demand.setPriceUnit(2);
        } else {
            setTitle("修改协同产业招商需求");
        }

        levelLayout.setDatas(DemandOptions.getEmergencyLevels());

        intentAreaLayout.setUnit("亩");
        intentAreaLayout.setUnitRightArrow();
        // Restricts the keyboard to digits and a decimal point; DecimalInputWatcher further limits
        // the text using the arguments passed to it.
        intentAreaLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        intentAreaLayout.getInputView().addTextChangedListener(new DecimalInputWatcher(intentAreaLayout.getInputView(), 6, 2));

        classifyLayout.setDatas(DemandOptions.getCustomerClassifies());
        // Lets a tapped classification be deselected again; the classify listener then stores null
        // instead of an index.
        classifyLayout.getMultiRadioView().setCancelAble(true);
        // Caps input lengths: 40 characters for the company name, 20 for each money field.
        companyNameLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        investBudgetLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        yearProductionLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        yearTaxLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        investIntentLayout.setDatas(DemandOptions.getInvestIntentions());
        investIntentLayout.setInputTextHint("请输入其他意向内容");
        // Selecting the option named "其他" shows a free-text box, limited to 10 characters; submit
        // reads that text instead of the option name.
        investIntentLayout.setNeedInputText("其他");
        investIntentLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        otherCityLayout.setDatas(DemandOptions.getYesNoOptions());
        fieldViews = new View[]{
                levelLayout.getMultiRadioView(),
                demandAreaLayout.getSelectView(),
                intentAreaLayout.getInputView(),
                intentAreaLayout.getUnitView(),
                classifyLayout.getMultiRadioView(),
                companyNameLayout.getInputView(),
                investBudgetLayout.getInputView(),
                yearProductionLayout.getInputView(),
                yearTaxLayout.getInputView(),
                investIntentLayout.getMultiRadioView(),
                otherCityLayout.getMultiRadioView(),
                remarkLayout.getRemarkView()
        };

        // Baseline for the back-button check: the empty form, or the form with only the prefilled
        // company name. loadDemandDetail and loadData take the snapshot again after filling.
        fieldSnapshot = FormUtils.snapshot(fieldViews);
    }


    @Override
    protected void setListeners() {
        setBackClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no edits since the last snapshot, the page closes straight away without the
                // confirmation dialog.
                if (FormUtils.isUnchanged(fieldSnapshot, fieldViews)) {
                    AreaDataHolder.clear();
                    getActivity().finish();
                    return;
                }
                // Confirmation dialog with two buttons in btnText order: the first only dismisses
                // it, the second discards the input and closes the page.
                final ConfirmDialog2 dialog = new ConfirmDialog2(getActivity());
                dialog.content("\n返回后填写数据将无法\n恢复，是否继续？")
                        .style(1)
                        .showTitle(false).widthScale(0.8f).contentTextSize(15)
                        .btnText(new String[]{"取消", "确定"}).btnTextSize(new float[]{15f}).btnTextColor(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});

                dialog.show();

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
                                // Clears the area choices kept in AreaDataHolder before the
                                // activity finishes, so they are not left behind for the next
                                // form.
                                AreaDataHolder.clear();
                                getActivity().finish();
                                dialog.dismiss();
                            }
                        }
                });
            }
        });
        //意向区域
        demandAreaLayout.getSelectView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current area choices to the picker through AreaDataHolder; the
                // picker's result arrives later as a CityChangeEvent.
                AreaDataHolder.setDemands(chosenDemands);
                startFragment(DemandCitiesFragment.class);
            }
        });
        //紧急程度
        levelLayout.getMultiRadioView().setOnSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem multiRadioItem, int pos) {
                // The list position is stored as the emergency level. Submit rejects a null or
                // negative value, so a level must be picked before saving.
                levelLayout.setText(DemandOptions.getEmergencyText(pos));
                demand.setEmergency(pos);
            }
        });
        //客户分类
        classifyLayout.getMultiRadioView().setOnSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem multiRadioItem, int pos) {
                // Stores the item's own index rather than the list position. Deselecting, which is
                // allowed by setCancelAble, clears the value to null.
                if (multiRadioItem.isSelected()) {
                    demand.setCustomerClassify(multiRadioItem.getIndex());
                } else {
                    demand.setCustomerClassify(null);
                }
            }
        });
        //投资意向用地面积
        intentAreaLayout.getUnitView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position picked maps to a unit code: position 0 shows 亩 and stores code 2;
                // position 1 shows ㎡ and stores code 1.
                final String[] items = new String[]{"亩", "㎡"};
                final ActionSheetDialog dialog = new ActionSheetDialog(context, items, null);
                dialog.titleVisible(false).show();

                dialog.setOnItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            intentAreaLayout.setUnit("亩");
                            demand.setPriceUnit(2);
                        } else if (position == 1) {
                            intentAreaLayout.setUnit("㎡");
                            demand.setPriceUnit(1);
                        }

                        dialog.dismiss();
                    }
                });
            }
        });
        //投资意向
        investIntentLayout.getMultiRadioView().setOnSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem multiRadioItem, int pos) {
                // Remembers the picked option name so submit knows when to swap in the free text
                // typed for "其他".
                intentionOption = multiRadioItem.getName();
                demand.setIntention(multiRadioItem.getName());
            }
        });

        //其他城市
        otherCityLayout.getMultiRadioView().setOnSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem multiRadioItem, int pos) {
                // Stores the position as the other-city flag. Submit insists on an other-city name
                // whenever this flag equals 1.
                demand.setOtherCity(pos);
                if (TextUtils.equals("是", multiRadioItem.getName())) {
                    otherCityAreaLayout.setVisibility(View.VISIBLE);
                } else {
                    // Choosing any option other than "是" clears the stored code and name, blanks
                    // the shown text and hides the selector, so a city picked earlier is not
                    // submitted.
                    demand.setOtherCityCode(null);
                    demand.setOtherCityName(null);
                    otherCityAreaLayout.setSelectContent(null);
                    otherCityAreaLayout.setVisibility(View.GONE);
                }
            }
        });
        //选择其他城市
        otherCityAreaLayout.getSelectView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passes the current code so the picker can start from it; the chosen city comes
                // back as a CityPickEvent.
                bundle.putString("cityID", demand.getOtherCityCode());
                startFragmentWithArgs(CustomerChooseCityFragment.class, bundle);
            }
        });

        submitView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps so one tap cannot send the request twice.
                if (ClickUtils.isFastDoubleClick())
                    return;
                // Checks run in order, and the first failing one shows a toast and stops. The
                // order is: emergency, intended area, land size, free-text intention, other city.
                if (demand.getEmergency() == null || demand.getEmergency() < 0) {
                    ToastUtils.showShort("请完善紧急程度");
                    return;
                }
                if (TextUtils.isEmpty(demandAreaLayout.getSelectContent())) {
                    ToastUtils.showShort("请选择意向区域");
                    return;
                }
                // The land size must parse as a number above zero. For example, "0" is rejected
                // and "12.5" passes.
                if (TextUtils.isEmpty(intentAreaLayout.getInputText()) ||
                        Double.valueOf(intentAreaLayout.getInputText()) <= 0) {
                    ToastUtils.showShort("请正确完善意向用地面积");
                    return;
                }
                // When "其他" is picked, the typed text replaces the option name as the intention.
                // An empty box blocks the submit.
                if (TextUtils.equals("其他", intentionOption)) {
                    String investIntent = investIntentLayout.getInputText();
                    if (TextUtils.isEmpty(investIntent)) {
                        ToastUtils.showShort("请完善投资意向");
                        return;
                    }
                    demand.setIntention(investIntent);
                }
                if (demand.getOtherCity() != null && demand.getOtherCity() == 1 && TextUtils.isEmpty(demand.getOtherCityName())) {
                    ToastUtils.showShort("请完善其他区域");
                    return;
                }

                // Text fields are copied into the demand only after every check has passed.
                demand.setCompany(companyNameLayout.getInputText());
                demand.setReqMin(intentAreaLayout.getInputText());
                demand.setInvestBudget(investBudgetLayout.getInputText());
                demand.setYearProduction(yearProductionLayout.getInputText());
                demand.setYearTaxation(yearTaxLayout.getInputText());
                demand.setRemarks(remarkLayout.getRemarkText());
                demand.setCustomerDemands(chosenDemands);
                // Three outcomes. With no demand id and no customer id, nothing is sent: the
                // demand travels in the event for the caller to use. With a customer id, the
                // demand is added for that customer. With a demand id, the existing demand is
                // updated.
                if (TextUtils.isEmpty(customerDemandId)) {
                    if (customerId == null) {
                        demand.setType(4);
                        EventBus.getDefault().post(new CustomerAddSuccessEvent(demand));
                        getActivity().finish();
                    } else {
                        demand.setType(4);
                        demand.setCustomerId(customerId);
                        RequestSender.addCustomerDemand(demand, new HttpCallback<Data>(context) {
                            @Override
                            public void onSuccess(Response<Bean<Data>> response) {
                                // A reply whose body reports failure shows the server message and
                                // keeps the page open with its input, so the user can try again.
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
                                // A network failure is only logged; the page stays open.
                                Logger.log((Object) e.getDisplayMessage());
                            }
                        });
                    }
                } else {
                    // The id identifies which stored demand the update replaces.
                    demand.setId(customerDemandId);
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

    /**
     * Fetches the stored demand for edit mode. On success it fills the widgets and retakes the
     * snapshot, so loaded values do not count as edits. On failure it shows the error and closes
     * the page; the null check covers a reply that arrives after the fragment has left its
     * activity.
     */
    private void loadDemandDetail() {
        ReqCustomerDemandDetail req = new ReqCustomerDemandDetail(customerDemandId);
        RequestSender.getCustomerDemandDetail(req, new HttpCallback<ResCustomerDemandDetail>() {
            @Override
            public void onSuccess(Response<Bean<ResCustomerDemandDetail>> response) {
                CustomerAddInverstmentFragment.this.hideLoading();
                if (response.body().isSuccess()) {
                    fillFromDetail(response.body().getData());
                    fieldSnapshot = FormUtils.snapshot(fieldViews);
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException e) {
                Logger.log((Object) e.getDisplayMessage());
                CustomerAddInverstmentFragment.this.hideLoading();
                ToastUtils.showShort(e.getDisplayMessage());
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Pushes the server detail into the widgets. Only type, customer id, unit code and other-city
     * name and code are copied straight into the demand. The text fields are read back from the
     * widgets at submit time.
     */
    private void fillFromDetail(ResCustomerDemandDetail data) {
        //紧急程度
        if (data.getEmergency() != null) {
            levelLayout.select(data.getEmergency());
        }
        //意向区域
        chosenDemands.clear();
        // Replaces the area list and shares it with AreaDataHolder, so the summary text shown here
        // and the picker start from the same choices.
        chosenDemands.addAll(data.getCustomerDemands());
        AreaDataHolder.setDemands(chosenDemands);
        demandAreaLayout.setSelectContent(AreaDataHolder.getSelectText());

        intentAreaLayout.setInputText(data.getReqMin());
        if (data.getPriceUnit() != null) {
            if (data.getPriceUnit() == 1) {
                intentAreaLayout.setUnit("m²");
            } else if (data.getPriceUnit() == 2) {
                intentAreaLayout.setUnit("亩");
            }
        }
        //客户分类
        if (data.getCustomerClassify() != null) {
            classifyLayout.select(data.getCustomerClassify());
        }
        //投资意向
        int index = -1;
        List<MultiRadioItem> intentions = DemandOptions.getInvestIntentions();
        if (intentions != null) {
            for (MultiRadioItem item : intentions) {
                if (TextUtils.equals(item.getName(), data.getIntention())) {
                    index = item.getIndex();
                    break;
                }
            }
        }
        if (index == -1 && !TextUtils.isEmpty(data.getIntention())) {
            index = 4;
        }
        if (index > -1) {
            investIntentLayout.select(index);
            if (index == 4) {
                investIntentLayout.setInputText(data.getIntention());
            }
        }
        companyNameLayout.setInputText(data.getCompany());
        investBudgetLayout.setInputText(data.getInvestBudget());
        yearProductionLayout.setInputText(data.getYearProduction());
        yearTaxLayout.setInputText(data.getYearTaxation());
        //其他城市
        if (data.getOtherCity() != null) {
            otherCityLayout.select(data.getOtherCity());
            // The other-city name is shown only when the flag is 1, the value submit treats as
            // requiring a name.
            if (data.getOtherCity() == 1) {
                otherCityAreaLayout.setSelectContent(data.getOtherCityName());
            }
        }
        remarkLayout.setRemarkText(data.getRemarks());

        demand.setType(data.getType());
        demand.setCustomerId(data.getCustomerId());
        demand.setPriceUnit(data.getPriceUnit());
        demand.setOtherCityName(data.getOtherCityName());
        demand.setOtherCityCode(data.getOtherCityCode());
    }

    /**
     * Same filling steps as fillFromDetail, but the source is the parcelled request. The parameter
     * hides the field of the same name, so writes to the field go through this.demand.
     */
    private void fillFromDemand(ReqCustomerDemand demand) {
        //紧急程度
        if (demand.getEmergency() != null) {
            levelLayout.select(demand.getEmergency());
        }
        //意向区域
        chosenDemands.clear();
        chosenDemands.addAll(demand.getCustomerDemands());
        AreaDataHolder.setDemands(chosenDemands);
        demandAreaLayout.setSelectContent(AreaDataHolder.getSelectText());

        intentAreaLayout.setInputText(demand.getReqMin());
        if (demand.getPriceUnit() != null) {
            if (demand.getPriceUnit() == 1) {
                intentAreaLayout.setUnit("m²");
            } else if (demand.getPriceUnit() == 2) {
                intentAreaLayout.setUnit("亩");
            }
        }
        //客户分类
        if (demand.getCustomerClassify() != null) {
            classifyLayout.select(demand.getCustomerClassify());
        }
        //投资意向
        int index = -1;
        List<MultiRadioItem> intentions = DemandOptions.getInvestIntentions();
        if (intentions != null) {
            for (MultiRadioItem item : intentions) {
                if (TextUtils.equals(item.getName(), demand.getIntention())) {
                    index = item.getIndex();
                    break;
                }
            }
        }
        if (index == -1 && !TextUtils.isEmpty(demand.getIntention())) {
            index = 4;
        }
        if (index > -1) {
            investIntentLayout.select(index);
            if (index == 4) {
                investIntentLayout.setInputText(demand.getIntention());
            }
        }
        companyNameLayout.setInputText(demand.getCompany());
        investBudgetLayout.setInputText(demand.getInvestBudget());
        yearProductionLayout.setInputText(demand.getYearProduction());
        yearTaxLayout.setInputText(demand.getYearTaxation());
        //其他城市
        if (demand.getOtherCity() != null) {
            otherCityLayout.select(demand.getOtherCity());
            if (demand.getOtherCity() == 1) {
                otherCityAreaLayout.setSelectContent(demand.getOtherCityName());
            }
        }
        remarkLayout.setRemarkText(demand.getRemarks());

        this.demand.setType(demand.getType());
        this.demand.setCustomerId(demand.getCustomerId());
        this.demand.setPriceUnit(demand.getPriceUnit());
        this.demand.setOtherCityName(demand.getOtherCityName());
        this.demand.setOtherCityCode(demand.getOtherCityCode());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the timer on every resume, so each shown period is measured separately.
        pageStartTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the ms since the last resume under a duration key each time the page pauses.
        HashMap eventMap = new HashMap<>();
        eventMap.put("duration", System.currentTimeMillis() - pageStartTime);
        analytics.onEvent(context, "Access_CustomerAdding_DurationofinputtingCustomercommand", eventMap);
    }

    @Override
    protected void loadData() {

        // In edit mode the detail loads asynchronously. The parcel check below still runs, so if
        // both are present the later server reply overwrites what the parcel filled.
        if (!TextUtils.isEmpty(customerDemandId)) {
            showLoading();
            loadDemandDetail();
        }

        ReqCustomerDemand demand = getArguments().getParcelable("cusotmer_demand");
        if (demand != null) {
            fillFromDemand(demand);
            // After filling, the parcel itself becomes the working demand, so values it carries
            // that have no widget stay for submit. The snapshot is retaken so prefilled values do
            // not count as edits.
            this.demand = demand;
            fieldSnapshot = FormUtils.snapshot(fieldViews);
        }
    }

    @Override
    public void onEventMainThread(Object action) {
        super.onEventMainThread(action);
        // Result of the other-city picker: the code and name are stored, and an empty name leaves
        // the selector blank.
        if (action instanceof CityPickEvent) {
            CityPickEvent event = (CityPickEvent) action;
            demand.setOtherCityCode(event.getCityCode());
            demand.setOtherCityName(event.getCityName());
            otherCityAreaLayout.setSelectContent(StringUtils.isEmpty(event.getCityName()) ? null :
                    event.getCityName());
        } else if (action instanceof CityChangeEvent) {
            // Result of the area picker: the summary text comes from the event, while the chosen
            // list is reloaded from AreaDataHolder.
            CityChangeEvent event = (CityChangeEvent) action;
            demandAreaLayout.setSelectContent(event.getAreaNames());
            chosenDemands.clear();
            chosenDemands.addAll(AreaDataHolder.getDemands());
        }
    }
}
