/*
 * Second step of the office listing publish/edit flow: it fills a form of text inputs and
 * single-choice groups from a listing or a saved draft, and moves the user's answers into a
 * request object. `initView` looks up the views and `initData` configures them, reads the two
 * bundle arguments and binds the chosen detail. After that, `initListener` wires the selection
 * callbacks and the two exits. "Next" validates the inputs, writes a draft and opens the last step
 * with the same two argument keys. "Back" stores whatever was entered without validation, saves
 * the draft and finishes the activity. The request object and the detail object are shared by
 * every handler and by `saveDraft`, so they must be set before any listener fires.
 */
package com.quanotor.netstore.publish.office;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.quanotor.netstore.R;
import com.quanotor.netstore.publish.PublishOptions;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.ReqOfficeInfoBean;
import com.quanotor.partner.common_lib.ResOfficeInfoBean;
import com.quanotor.partner.listener.DecimalInputWatcher;
import com.quanotor.partner.widget.timeselector.util.StringUtils;
import com.quanotor.partnerui.commonlayout.CommonInputLayout;
import com.quanotor.partnerui.commonlayout.CommonMultiSelectLayout;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;
import com.quanotor.partnerui.multiradiolayout.MultiRadioLayout;

/**
 * des: 写字楼发布第二步
 *
 */
public class OfficePublishSecondStepFragment extends BaseFragment {

    private View[] inputViews;
    private CommonInputLayout stationLayout;
    private CommonInputLayout ratioLayout;
    private CommonInputLayout feeLayout;
    private CommonInputLayout freeRentLayout;
    private CommonMultiSelectLayout cutApartLayout;
    private CommonMultiSelectLayout companyLayout;
    private CommonMultiSelectLayout shortestLeaseLayout;
    private CommonMultiSelectLayout paymentLayout;
    private ReqOfficeInfoBean houseParam;
    private ResOfficeInfoBean detailBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_office_publish_second;
    }

    @Override
    protected void initView() {
        initTitleBar();
        setTitleText("写字楼发布");
        // The title-bar action opens the help detail route with the question type id and title
        // from `UserUtils`, then logs a click event.
        setRightText("提高质量?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("question_type_id", UserUtils.getQuestionTypeId(getContext()));
                bundle.putString("title", UserUtils.getQuestionTitle(getContext()));
                openRoute(context, "/help/centerDetail", bundle);
                eventAgent.onEvent(context, "ClickTheFirstFaq_House");
            }
        });
        stationLayout = (CommonInputLayout) findView(R.id.cil_station_number);
        ratioLayout = (CommonInputLayout) findView(R.id.cil_house_rate);
        feeLayout = (CommonInputLayout) findView(R.id.cil_property_fee);
        freeRentLayout = (CommonInputLayout) findView(R.id.cil_free_period);
        cutApartLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_cut_apart);
        companyLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_registered_company);
        shortestLeaseLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_shortest_lease);
        paymentLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_payment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Holds the four text inputs followed by the four choice groups, in that order.
        inputViews = new View[]{stationLayout.getInputView(), ratioLayout.getInputView(), feeLayout.getInputView(), freeRentLayout.getInputView(),
                cutApartLayout.getMultiRadioView(), companyLayout.getMultiRadioView(), shortestLeaseLayout.getMultiRadioView(), paymentLayout.getMultiRadioView()};
        //工位数量
        stationLayout.setInputTextHint("请输入");
        stationLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
        stationLayout.setUnit("个");
        // Three characters at most, so the station count can go up to 999.
        stationLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        stationLayout.getInputView().setFocusable(true);
        //得房率
        ratioLayout.setInputTextHint("请输入");
        ratioLayout.setUnit("%");
        ratioLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Two characters at most; together with the check of at least 40 on "next", values from 40
        // through 99 pass.
        ratioLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        //物业管理费
        feeLayout.setInputTextHint("请输入");
        feeLayout.setUnit("元/㎡/月");
        feeLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The fee accepts decimals; its digit limits are left to `DecimalInputWatcher` with the
        // arguments 3 and 2.
        feeLayout.getInputView().addTextChangedListener(new DecimalInputWatcher(feeLayout.getInputView(), 3, 2));
        //免租期
        freeRentLayout.setInputTextHint("请输入");
        freeRentLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        //是否可以分割出租
        cutApartLayout.setDatas(PublishOptions.getDivisibilityOptions());
        //可注册公司
        companyLayout.setDatas(PublishOptions.getLogonOptions());
        //最短租期
        shortestLeaseLayout.setDatas(PublishOptions.getShortestTypeOptions());
        //付款方式
        paymentLayout.setDatas(PublishOptions.getPayTypeOptions());

        // Both objects come from the arguments bundle. `houseParam` must be present, because
        // `bindDetailToViews` and every listener dereference it.
        houseParam = (ReqOfficeInfoBean) getArguments().getSerializable("publish_house_param");
        detailBean = (ResOfficeInfoBean) getArguments().getSerializable("publish_house_detail");
        // A missing detail, or one with id 0, means a new listing. In that case the form is
        // prefilled from the publish draft JSON, and an empty stored string leaves Gson returning
        // null, so a blank bean is used.
        if (detailBean == null || detailBean.getId() == 0) { //发布
            setTitleText("写字楼发布");
            detailBean = new Gson().fromJson(UserUtils.getOfficePublishDraft(context), ResOfficeInfoBean.class);
            if (detailBean == null)
                detailBean = new ResOfficeInfoBean();
            bindDetailToViews();
        } else { //编辑
            // The edit draft replaces the passed-in detail only when one of this listing is stored;
            // otherwise the fields show the listing as received.
            if (!StringUtils.isEmpty(UserUtils.getOfficeEditDraft(context))) {
                // A stored string that parses to null, or whose id differs from the listing's, is
                // ignored.
                ResOfficeInfoBean draft = new Gson().fromJson(UserUtils.getOfficeEditDraft(context), ResOfficeInfoBean.class);
                if (draft != null && draft.getId() == detailBean.getId())
                    detailBean = draft;
            }
            setTitleText("写字楼编辑");
            bindDetailToViews();
        }
    }

    /**
     * 绑定详情数据到View上
     */
    private void bindDetailToViews() {
        // Each text field is only filled when the detail has a value, so empty fields keep their
        // hint.
        if (!StringUtils.isEmpty(detailBean.getStation())) {
            stationLayout.setInputText(detailBean.getStation());
        }
        // A ratio of 0 is treated like an unset one and leaves the field blank; otherwise a stored
        // 85.0 would show as "85.0".
        if (detailBean.getConstructionRatio() != null && detailBean.getConstructionRatio() != 0) {
            ratioLayout.setInputText(String.valueOf(detailBean.getConstructionRatio()));
        }
        if (!StringUtils.isEmpty(detailBean.getPropertyManagementFee())) {
            feeLayout.setInputText(detailBean.getPropertyManagementFee());
        }
        if (!StringUtils.isEmpty(detailBean.getFreeRent())) {
            freeRentLayout.setInputText(detailBean.getFreeRent());
        }
        // Each group is selected by the id kept in the detail. Whether this also fires the
        // selection listeners depends on `MultiRadioLayout`.
        cutApartLayout.getMultiRadioView().selectById(detailBean.getIsDivisibility());
        companyLayout.getMultiRadioView().selectById(detailBean.getLogon());
        shortestLeaseLayout.getMultiRadioView().selectById(detailBean.getShortestType());
        paymentLayout.getMultiRadioView().selectById(detailBean.getPayType());

        //判断类型
        if (houseParam.getHouseType() != null && houseParam.getHouseType() == 2) {
            // Taken when the request's house type is 2. Free rent, shortest lease, payment and the
            // divider are hidden, but whatever values `houseParam` already holds for them are
            // kept.
            freeRentLayout.setVisibility(View.GONE);
            shortestLeaseLayout.setVisibility(View.GONE);
            paymentLayout.setVisibility(View.GONE);
            findView(R.id.view_divider).setVisibility(View.GONE);
        } else {
            freeRentLayout.setVisibility(View.VISIBLE);
            shortestLeaseLayout.setVisibility(View.VISIBLE);
            paymentLayout.setVisibility(View.VISIBLE);
            findView(R.id.view_divider).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        //是否可以分割出租
        cutApartLayout.getMultiRadioView().setOnSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelected(MultiRadioItem item, int id) {
                // Each group writes its id straight into `houseParam`. `saveDraft` reads the
                // selection ids only from there, not from the views.
                houseParam.setIsDivisibility(id);
            }
        });
        //可注册公司
        companyLayout.getMultiRadioView().setOnSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelected(MultiRadioItem item, int id) {
                houseParam.setLogon(id);
            }
        });
        //最短租期
        shortestLeaseLayout.getMultiRadioView().setOnSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelected(MultiRadioItem item, int id) {
                houseParam.setShortestType(id);
            }
        });
        //付款方式
        paymentLayout.getMultiRadioView().setOnSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelected(MultiRadioItem item, int id) {
                houseParam.setPayType(id);
            }
        });
        //下一步
        findView(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The station count is the only required field; an empty or all-blank entry stops
                // here with a toast.
                if (StringUtils.isEmpty(stationLayout.getInputText().trim())) {
                    ToastUtils.showShort("请输入工位数量");
                    return;
                } else {
                    if (!StringUtils.isEmpty(stationLayout.getInputText().trim()))
                        houseParam.setStation(stationLayout.getInputText().trim());
                }
                // The ratio is optional, but a non-empty entry below 40 blocks navigation. For
                // example, "35" is rejected, while "85" is stored as 85.0.
                if (!StringUtils.isEmpty(ratioLayout.getInputText().trim())) {
                    if (Double.parseDouble(ratioLayout.getInputText().trim()) < 40) {
                        ToastUtils.showShort("得房率请输入40~100之间的正整数");
                        return;
                    }
                    houseParam.setConstructionRatio(Double.parseDouble(ratioLayout.getInputText().trim()));
                }
                // The fee is optional, but an entry under 1 blocks navigation. For example, "0.5"
                // is rejected, "12.5" is stored as the trimmed text, and an empty field is stored
                // as null.
                if (!StringUtils.isEmpty(feeLayout.getInputText().trim()) && Double.parseDouble(feeLayout.getInputText().trim()) < 1) {
                    ToastUtils.showShort("物业费请输入1-999.99之间的数字");
                    return;
                } else if (!StringUtils.isEmpty(feeLayout.getInputText().trim())) {
                    houseParam.setPropertyManagementFee(feeLayout.getInputText().trim());
                } else {
                    houseParam.setPropertyManagementFee(null);
                }

                // An empty free-rent field is stored as an empty string rather than null.
                if (!StringUtils.isEmpty(freeRentLayout.getInputText().trim())) {
                    houseParam.setFreeRent(freeRentLayout.getInputText().trim());
                } else {
                    houseParam.setFreeRent("");
                }
                if (!StringUtils.isEmpty(stationLayout.getInputText().trim()))
                    houseParam.setStation(stationLayout.getInputText().trim());
                if (!StringUtils.isEmpty(ratioLayout.getInputText().trim()))
                    houseParam.setConstructionRatio(Double.parseDouble(ratioLayout.getInputText().trim()));
                // The draft is written before leaving, so the values survive if the flow is
                // reopened. The bundle reuses the two keys this step reads, which hands the same
                // objects on to the last step.
                saveDraft();
                Bundle newBundle = new Bundle();
                newBundle.putSerializable("publish_house_param", houseParam);
                newBundle.putSerializable("publish_house_detail", detailBean);
                startFragment(OfficePublishLastStepFragment.class, newBundle);
            }
        });
        //保存草稿并关闭
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back skips all range checks. An empty station or ratio becomes null, and
                // an empty fee or free rent becomes an empty string, before the draft is saved and
                // the activity closes.
                if (!StringUtils.isEmpty(stationLayout.getInputText().trim()))
                    houseParam.setStation(stationLayout.getInputText().trim());
                else
                    houseParam.setStation(null);
                if (!StringUtils.isEmpty(ratioLayout.getInputText().trim()))
                    houseParam.setConstructionRatio(Double.parseDouble(ratioLayout.getInputText().trim()));
                else
                    houseParam.setConstructionRatio(null);
                if (!StringUtils.isEmpty(feeLayout.getInputText().trim())) {
                    houseParam.setPropertyManagementFee(feeLayout.getInputText().trim());
                } else {
                    houseParam.setPropertyManagementFee("");
                }
                if (!StringUtils.isEmpty(freeRentLayout.getInputText().trim())) {
                    houseParam.setFreeRent(freeRentLayout.getInputText().trim());
                } else {
                    houseParam.setFreeRent("");
                }
                saveDraft();
                getActivity().finish();
            }
        });
    }

    /**
     * 保存草稿
     */
    private void saveDraft() {
        // Publish mode merges into the existing publish draft rather than replacing it, so fields
        // of that draft not set here keep their stored values.
        if (detailBean == null || detailBean.getId() == 0) {
            ResOfficeInfoBean bean = new Gson().fromJson(UserUtils.getOfficePublishDraft(context), ResOfficeInfoBean.class);
            if (bean == null)
                bean = new ResOfficeInfoBean();
            bean.setStation(houseParam.getStation());
            bean.setPropertyManagementFee(houseParam.getPropertyManagementFee());
            bean.setFreeRent(houseParam.getFreeRent());
            bean.setIsDivisibility(houseParam.getIsDivisibility());
            bean.setLogon(houseParam.getLogon());
            bean.setShortestType(houseParam.getShortestType());
            bean.setPayType(houseParam.getPayType());
            bean.setConstructionRatio(houseParam.getConstructionRatio());
            UserUtils.saveOfficePublishDraft(context, new Gson().toJson(bean));
        } else {
            // In edit mode the stored edit draft is reused only when its id matches the listing. A
            // draft of another listing is dropped and a fresh bean is started, so only one
            // listing's edit draft is kept at a time.
            ResOfficeInfoBean bean = new Gson().fromJson(UserUtils.getOfficeEditDraft(context), ResOfficeInfoBean.class);
            if (bean == null || bean.getId() != detailBean.getId())
                bean = new ResOfficeInfoBean();
            // The id is always written so the `initData` check can match this draft to the listing
            // later.
            bean.setId(detailBean.getId());
            bean.setStation(houseParam.getStation());
            bean.setPropertyManagementFee(houseParam.getPropertyManagementFee());
            bean.setFreeRent(houseParam.getFreeRent());
            bean.setIsDivisibility(houseParam.getIsDivisibility());
            bean.setLogon(houseParam.getLogon());
            bean.setShortestType(houseParam.getShortestType());
            bean.setPayType(houseParam.getPayType());
            bean.setConstructionRatio(houseParam.getConstructionRatio());
            // Selling point and description come from the detail, and the title from `houseParam`,
            // only when the draft has none yet, so values stored in the draft take precedence.
            if (StringUtils.isEmpty(bean.getSellingPoint())) {
                bean.setSellingPoint(detailBean.getSellingPoint());
            }
            if (StringUtils.isEmpty(bean.getDescription())) {
                bean.setDescription(detailBean.getDescription());
            }
            if (StringUtils.isEmpty(bean.getTitle())) {
                bean.setTitle(houseParam.getTitle());
            }
            UserUtils.saveOfficeEditDraft(context, new Gson().toJson(bean));
        }
    }

    @Override
    protected void onAfterInit() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // When `UserUtils` reports the publish as finished, returning to this step closes the
        // activity instead of showing the form again.
        if (UserUtils.isPublishFinished(context)) {
            getActivity().finish();
        }
    }
}
