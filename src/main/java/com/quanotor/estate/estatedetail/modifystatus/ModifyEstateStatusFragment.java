/*
 * Loads one property's detail by id and then builds a status-change form that depends on the
 * current house status. Statuses 0 and 2 get rent choices, 1 and 3 get a link to the editor plus a
 * relist action, 4 gets sold or not-pushable choices, and 5 and 6 get a link to the editor. All
 * flows share one ReqModifyEstateStatus field: selection listeners fill it, and click handlers
 * either send it through EstateApi or pass it to an editor page in a bundle. Each submit success
 * opens ModifyEstateResultFragment, posts a FinishEvent and finishes the host activity; each
 * failure only shows a toast. The detail must load before any section is built, because the view
 * setups assign the EditText fields that later click handlers read.
 */
package com.quanotor.estate.estatedetail.modifystatus;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.estate.R;
import com.quanotor.estate.addestate.office.PropertyOfficeGeneralInfoFragment;
import com.quanotor.estate.addestate.other.PropertyGeneralInfoFragment;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqModifyEstateStatus;
import com.quanotor.partner.common_lib.ReqPropertyDetail;
import com.quanotor.partner.common_lib.ResPropertyDetail;
import com.quanotor.partner.common_lib.ResSellUpdateStatus;
import com.quanotor.partner.corelib.typeface.TextViewFont;
import com.quanotor.partner.dialog.ConfirmDialog2;
import com.quanotor.partner.dialog.listener.DialogAction;
import com.quanotor.partner.event.FinishEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.EstateApi;
import com.quanotor.partner.listener.DecimalInputWatcher;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.util.NumberUtils;
import com.quanotor.partner.widget.timeselector.TimeSelector;
import com.quanotor.partner.widget.timeselector.util.StringUtils;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;
import com.quanotor.partnerui.multiradiolayout.MultiRadioLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 修改房源
 */
@Route(path = "/estate/modifyStatus")
public class ModifyEstateStatusFragment extends BaseFragment {

    /**
     * Set on every onResume and read in onPause, so each visible period is measured on its own;
     * e.g. resumed at 10000 ms and paused at 25000 ms gives a reported duration of 15000.
     */
    private long startTime;
    /**
     * Null until loadPropertyDetail succeeds; click handlers and area checks read this field, and
     * the text helpers below each guard against null, so a partial detail still renders
     * placeholder text instead of failing.
     */
    private ResPropertyDetail propertyDetail;
    /**
     * Only used to request the detail; every submission takes the house id from the loaded detail
     * instead of from this string.
     */
    private String propertyId;
    /**
     * The single request object that the flows fill and then submit or hand to the editor.
     * selectRentType and the rented-form buttons replace it with a new instance, dropping earlier
     * entries, while the sale flows create it only when null and otherwise change it in place, so
     * fields set earlier stay unless they are cleared explicitly.
     */
    private ReqModifyEstateStatus estateStatusRequest;
    /**
     * The three rent-status icons; setRentTypeRadioVisible assigns them and selectRentType swaps
     * their pressed and normal images, so the rows must be bound before any selection.
     */
    private ImageView rentOutIcon;
    private ImageView partRentIcon;
    private ImageView invalidateIcon;
    /**
     * Assigned by setRentedAreaVisible, which selectRentType calls before touching this field;
     * read on submit as the rented total area.
     */
    private EditText rentedAreaInput;
    /**
     * Bound to the same EditText by two setups, setInvalidateReasonVisible for the rent flow and
     * setInvalidateVisible for the sale flow; the sale-status listener clears it when switching to
     * sold.
     */
    private EditText invalidateReasonInput;
    /**
     * Assigned in setRentedAreaVisible even when the area block is hidden, because that method
     * does not return early; on submit only a non-blank, trimmed value is sent as the agency
     * company.
     */
    private EditText agencyNameRentInput;
    /**
     * Assigned only when setSellTypeVisible runs with VISIBLE, so it stays null until sold has
     * been chosen once; the not-pushable branch and the sale submit check it for null for that
     * reason.
     */
    private EditText agencyNameSellInput;
    /**
     * Holds the DecimalInputWatcher currently attached to rentedAreaInput, so the next status
     * choice can remove it before adding its own; it is null on the first removal.
     */
    private DecimalInputWatcher rentedAreaWatcher;

    /**
     * Supplies the layout in which findView looks up every view id used below.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_modify_estate_status;
    }

    /**
     * Sets the title and back button, starts the detail request and creates an empty request
     * object. The form sections are built only from the detail callback, so nothing below runs
     * until the detail has arrived.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("修改盘源状态");
        setBackVisible(true);
        propertyId = getArgument("id", "property_id");
        loadPropertyDetail(propertyId);
        estateStatusRequest = new ReqModifyEstateStatus();
    }


    /**
     * Requests the detail while a loading indicator is shown. On success the detail is stored in
     * the field before updateStatusView runs, because the click handlers and area checks read the
     * field later; a rejected request only toasts the server message, and the form stays unbuilt.
     */
    private void loadPropertyDetail(String propertyId) {
        showLoading();
        EstateApi.getPropertyDetail(new ReqPropertyDetail(propertyId), new HttpCallback<ResPropertyDetail>() {
            @Override
            public void onResponse(Response<Bean<ResPropertyDetail>> response) {
                hideLoading();
                // isSuccess separates a request the server rejected, shown by its message, from a
                // transport failure, which arrives in onError instead.
                if (response.body().isSuccess()) {
                    propertyDetail = response.body().getData();
                    updateStatusView(propertyDetail);
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException e) {
                hideLoading();
                // A network error is logged and shown as a toast; the page stays on its inflated
                // layout with no status shown.
                Logger.log((Object) e.getDisplayMessage());
                ToastUtils.showShort(e.getDisplayMessage());
            }
        });
    }


    @Override
    protected void initBackListener() {
        // Back finishes the whole host activity rather than returning to an earlier fragment
        // inside it.
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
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
        // The time since the last onResume, in milliseconds, is sent under a fixed event name
        // through the analytics helper the base class provides.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("duration", System.currentTimeMillis() - startTime);
        analytics.trackEventWithParams(context, "Duration_MyProperty_Detail_EditStatus", map);
    }

    /**
     * Closes the host activity when a FinishEvent arrives; the submit handlers below post one on
     * success, so other subscribed pages close along with this one.
     */
    @Override
    public void onEventMainThread(Object obj) {
        super.onEventMainThread(obj);
        if (obj instanceof FinishEvent) {
            getActivity().finish();
        }
    }

    /**
     * Chooses the form by current house status: 0 or 2 build the renting form, 1 or 3 the rented
     * form, 4 the for-sale form, and 5 or 6 the sold form. A null status, or any other value,
     * leaves the page without a form section.
     */
    private void updateStatusView(ResPropertyDetail propertyDetail) {
        if (propertyDetail.getHouseStatus() == null) {
            return;
        }

        // The switch unboxes the status, which relies on the null return above; e.g. status 2
        // builds the renting form with 部分出租 shown as the current state.
        switch (propertyDetail.getHouseStatus()) {
            case 0://待租
            case 2://部分出租
                showRentingView(propertyDetail);
                break;
            case 1://已出租
            case 3://不可推（待租状态）
                showRentedView(propertyDetail);
                break;
            case 4://待售
                showForSaleView(propertyDetail);
                break;
            case 5://已售
            case 6://不可推(待售)
                showSoldOrInvalidView(propertyDetail);
                break;
        }
    }

    /**
     * 显示已售，不可推view
     */
    private void showSoldOrInvalidView(ResPropertyDetail propertyDetail) {
        //现状
        ((TextView) findView(R.id.tv_status_modify_estate_status_fragment)).setText(propertyDetail.getHouseStatus() == 5 ? "已售" : "不可推");
        //block1
        findView(R.id.ll_rent_out_and_invalidate_modify_estate_status_fragment).setVisibility(View.VISIBLE);
        //字段1,盘源面积
        ((TextView) findView(R.id.tv_cardview_filed_1_content_modify_estate_status_fragment)).setText(getHouseAreaText(propertyDetail) + getLandAreaUnitText(propertyDetail));
        ((TextView) findView(R.id.tv_cardview_filed_1_title_modify_estate_status_fragment)).setText("盘源面积");
        //字段2,总价
        ((TextView) findView(R.id.tv_cardview_filed_2_content_modify_estate_status_fragment)).setText(getTotalPriceText(propertyDetail));
        ((TextView) findView(R.id.tv_cardview_filed_2_title_modify_estate_status_fragment)).setText("总价");
        //字段3
        findView(R.id.rl_cardview_field_3_modify_estate_status_fragment).setVisibility(View.GONE);
        //block3
        findView(R.id.tv_white_button_modify_estate_status_fragment).setOnClickListener(new View.OnClickListener() {
            // Opens the property editor with the request preset to status 4 and the house id,
            // reusing the existing request when there is one. Category 1 opens the office editor
            // and any other category opens the general one; the status change travels in the
            // bundle under modify_status rather than being submitted here.
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("property_id", String.valueOf(propertyDetail.getId()));
                //完善盘源并修改未待售
                if (estateStatusRequest == null)
                    estateStatusRequest = new ReqModifyEstateStatus(4);
                estateStatusRequest.setHouseStatus(4);
                estateStatusRequest.setHouseId(propertyDetail.getId());
                bundle.putSerializable("modify_status", estateStatusRequest);
                //跳转完善界面
                if (propertyDetail.getHouseCategory() == 1) {
                    //跳转到写字楼

                    startFragment(PropertyOfficeGeneralInfoFragment.class, bundle);
                } else {
                    //其他类型

                    startFragment(PropertyGeneralInfoFragment.class, bundle);
                }
            }
        });
        // The sold form offers only the white editor button; the red button is hidden.
        findView(R.id.tv_red_button_modify_estate_status_fragment).setVisibility(View.GONE);
        ((TextView) findView(R.id.tv_white_button_modify_estate_status_fragment)).setText("完善盘源并修改未待售");
    }

    /**
     * Appends the unit to the total price, e.g. a total price of 120 becomes 120万元; a missing
     * detail, supporting info or price gives 暂无数据 with no unit.
     */
    private String getTotalPriceText(ResPropertyDetail propertyDetail) {
        if (propertyDetail == null || propertyDetail.getHouseSupportingInfo() == null || propertyDetail.getHouseSupportingInfo().getTotalPrice() == null)
            return "暂无数据";
        return propertyDetail.getHouseSupportingInfo().getTotalPrice() + "万元";
    }

    /**
     * 显示待售view
     */
    private void showForSaleView(final ResPropertyDetail propertyDetail) {
        //cardview
        //现状
        ((TextView) findView(R.id.tv_status_modify_estate_status_fragment)).setText("待售");
        //字段1(盘源面积),字段2(可出租面积),字段3(交房状态)全部隐藏
        findView(R.id.rl_cardview_field_1_modify_estate_status_fragment).setVisibility(View.GONE);
        // The for-sale form hides all three card fields. The status group below then reveals
        // either the sale-type section or the not-pushable section, and the section shown last
        // binds the shared submit button.
        findView(R.id.rl_cardview_field_2_modify_estate_status_fragment).setVisibility(View.GONE);
        findView(R.id.rl_cardview_field_3_modify_estate_status_fragment).setVisibility(View.GONE);


        //block1
        //修改盘源状态title可见
        findView(R.id.ll_modify_status_title_modify_estate_status_fragment).setVisibility(View.VISIBLE);

        //出售类型
        final MultiRadioLayout sellStatusGroup = (MultiRadioLayout) findView(R.id.mrl_sell_status_modify_estate_status_fragment);
        SpannableString sellTypeTitle = new SpannableString("出售类型*");
        // The span covers index 4 to 5, the asterisk at the end of the five-character title, so
        // only that mark takes the app color.
        sellTypeTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color)), 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findView(R.id.tv_sell_type_title_modify_estate_status_fragment)).setText(sellTypeTitle);
        List<MultiRadioItem> items = new ArrayList<MultiRadioItem>();
        items.add(new MultiRadioItem("已售", 5));
        items.add(new MultiRadioItem("不可推", 6));
        // The items carry the target statuses 5 and 6, and the switch in the listener matches the
        // same two values.
        sellStatusGroup.setDatas(items);
        //点击事件
        sellStatusGroup.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem bean, int index) {
                // Switching to sold clears the not-push type, the reason and its text so they are
                // not sent with a sold update; switching to not-pushable clears the agency name
                // field. Both set the status and id on the shared request before the sections are
                // rebuilt.
                switch (index) {
                    case 5://已售
                        if (estateStatusRequest == null) {
                            estateStatusRequest = new ReqModifyEstateStatus(5);
                        }
                        estateStatusRequest.setHouseStatus(5);
                        estateStatusRequest.setId(propertyDetail.getId());
                        // Hiding comes first and showing last, so the section being shown is the
                        // one whose click listener stays on the submit button.
                        setInvalidateVisible(View.GONE);
                        setSellTypeVisible(View.VISIBLE);
                        estateStatusRequest.setNotPushType(null);
                        estateStatusRequest.setNotPushReason(null);
                        if (invalidateReasonInput != null) {
                            invalidateReasonInput.setText("");
                        }
                        break;
                    case 6://不可推
                        if (estateStatusRequest == null) {
                            estateStatusRequest = new ReqModifyEstateStatus(6);
                        }
                        estateStatusRequest.setHouseStatus(6);
                        estateStatusRequest.setId(propertyDetail.getId());
                        setInvalidateVisible(View.VISIBLE);
                        setSellTypeVisible(View.GONE);
                        if (agencyNameSellInput != null) {
                            agencyNameSellInput.setText("");
                        }
                        break;
                }
            }
        });
    }

    /**
     * Hides the sale-type section and returns at once, or else shows it, fills the seller choices
     * 3 and 4, and binds the submit button to the sold update. Because of the early return, hiding
     * leaves the existing submit listener in place; the not-pushable setup replaces it when that
     * section is shown.
     */
    private void setSellTypeVisible(int visibility) {
        if (visibility != View.VISIBLE) {
            findView(R.id.ll_sell_type_modify_estate_status_fragment).setVisibility(View.GONE);
            return;
        }
        findView(R.id.ll_sell_type_modify_estate_status_fragment).setVisibility(visibility);
        MultiRadioLayout sellTypeGroup = (MultiRadioLayout) findView(R.id.mrl_sell_type_modify_estate_status_fragment);
        List<MultiRadioItem> items = new ArrayList<MultiRadioItem>();
        items.add(new MultiRadioItem("业主售出", 3));
        items.add(new MultiRadioItem("中介售出", 4));
        sellTypeGroup.setDatas(items);
        sellTypeGroup.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem bean, int index) {
                // The seller choice is stored in the rent type field, 3 for 业主售出 and 4 for 中介售出; 4
                // also reveals the agency name row. The request already exists here, because the
                // status listener creates it before calling this setup.
                estateStatusRequest.setRentType(index);
                if (index == 4) {
                    findView(R.id.rl_sell_agency_modify_estate_status_fragment).setVisibility(View.VISIBLE);
                } else {
                    findView(R.id.rl_sell_agency_modify_estate_status_fragment).setVisibility(View.GONE);
                }
            }
        });
        agencyNameSellInput = (EditText) findView(R.id.et_agency_name_sell_modify_estate_status_fragment);
        findView(R.id.tv_submit_modify_estate_status_fragment).setVisibility(View.VISIBLE);
        findView(R.id.tv_submit_modify_estate_status_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A sold update needs a seller type; the agency name is optional and is sent
                // trimmed only when it is not blank.
                if (estateStatusRequest.getRentType() == null) {
                    //请选择出售类型
                    ToastUtils.showShort("请选择出售类型");
                    return;
                }
                if (agencyNameSellInput != null && !StringUtils.isEmpty(agencyNameSellInput.getText().toString().trim())) {
                    estateStatusRequest.setAgencyCompany(agencyNameSellInput.getText().toString().trim());
                }
                // Sale changes go through updateSellStatus. On success the result page gets the
                // request, the detail and, when present, the server's update result, and then a
                // FinishEvent is posted and the activity finishes. A failure only toasts and
                // leaves the form as filled.
                EstateApi.updateSellStatus(estateStatusRequest, new HttpCallback<ResSellUpdateStatus>() {
                    @Override
                    public void onResponse(Response<Bean<ResSellUpdateStatus>> response) {
                        if (response.body().isSuccess()) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("content", estateStatusRequest);
                            bundle.putSerializable("estate_detail", propertyDetail);
                            if (response.body().getData() != null) {
                                bundle.putSerializable("update_result", response.body().getData());
                            }
                            startFragment(ModifyEstateResultFragment.class, bundle);
                            EventBus.getDefault().post(new FinishEvent());
                            getActivity().finish();
                        } else {
                            ToastUtils.showShort(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(NonoException e) {
                        ToastUtils.showShort(e.getDisplayMessage());
                    }
                });
            }
        });
    }

    /**
     * block1
     * 不可推原因
     * 提交按钮
     */
    private void setInvalidateVisible(int visibility) {
        // Builds the sale-side not-pushable section: reason choices 4 to 8 stored as the not-push
        // type, a live length counter, colored required marks, and a submit bound to this flow.
        // Hiding returns early and leaves these bindings untouched.
        if (visibility != View.VISIBLE) {
            findView(R.id.ll_invalidate_modify_estate_status_fragment).setVisibility(View.GONE);
            return;
        }
        findView(R.id.ll_invalidate_modify_estate_status_fragment).setVisibility(visibility);

        //不可推原因
        MultiRadioLayout invalidateGroup = (MultiRadioLayout) findView(R.id.mrl_invalidate_reason_modify_estate_status_fragment);
        List<MultiRadioItem> items = new ArrayList<MultiRadioItem>();
        items.add(new MultiRadioItem("不可推", 4));
        items.add(new MultiRadioItem("待确定", 5));
        items.add(new MultiRadioItem("业主不要中介出售", 6));
        items.add(new MultiRadioItem("业主不给佣", 7));
        items.add(new MultiRadioItem("业主不卖了", 8));
        invalidateGroup.setDatas(items);
        invalidateGroup.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem bean, int index) {
                // The request already exists here, because the status listener creates it before
                // this section is shown.
                estateStatusRequest.setNotPushType(index);
            }
        });
        invalidateReasonInput = (EditText) findView(R.id.et_rent_invalidate_reason_modify_estate_status_fragment);
        final TextView invalidateCounter = (TextView) findView(R.id.tv_rent_invalidate_reason_counter_modify_estate_status_fragment);
        invalidateReasonInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                // Counts raw characters, spaces included, e.g. 12 typed characters show 12/100;
                // the counter only displays the length.
                invalidateCounter.setText(invalidateReasonInput.getText().length() + "/100");
            }
        });
        SpannableString invalidateTitle = new SpannableString("不可推原因*");
        // Index 5 to 6 is the asterisk of the six-character title; in the detail title below,
        // index 10 to 11 is the asterisk of the eleven-character text.
        invalidateTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color)), 5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findView(R.id.tv_title_invalidate_reason_modify_estate_status_fragment)).setText(invalidateTitle);

        SpannableString invalidateTitleDetail = new SpannableString("请详细描述不可推原因*");
        invalidateTitleDetail.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color)), 10, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findView(R.id.tv_title_invalidate_reason_detail_modify_estate_status_fragment)).setText(invalidateTitleDetail);

        findView(R.id.tv_submit_modify_estate_status_fragment).setVisibility(View.VISIBLE);
        findView(R.id.tv_submit_modify_estate_status_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A reason type must be picked first. After that, a trimmed description such as '
                // abcd ' trims to four characters and is rejected with the same toast as an empty
                // field.
                if (estateStatusRequest.getNotPushType() == null) {
                    ToastUtils.showShort("请选择不可推原因");
                    return;
                }
                // The length is measured after trimming, so surrounding spaces do not count toward
                // the five characters, and the trimmed text is what gets submitted.
                if (invalidateReasonInput != null && !StringUtils.isEmpty(invalidateReasonInput.getText().toString().trim()) && invalidateReasonInput.getText().toString().trim().length() >= 5) {
                    // The trimmed reason is written to the request only after validation passes,
                    // just before the sale update is sent.
                    estateStatusRequest.setNotPushReason(invalidateReasonInput.getText().toString().trim());

                    //提交
                    EstateApi.updateSellStatus(estateStatusRequest, new HttpCallback<ResSellUpdateStatus>() {
                        @Override
                        public void onResponse(Response<Bean<ResSellUpdateStatus>> response) {
                            if (response.body().isSuccess()) {
                                //跳转结果页
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("content", estateStatusRequest);
                                bundle.putSerializable("estate_detail", propertyDetail);
                                if (response.body().getData() != null) {
                                    bundle.putSerializable("update_result", response.body().getData());
                                }
                                startFragment(ModifyEstateResultFragment.class, bundle);
                                EventBus.getDefault().post(new FinishEvent());
                                getActivity().finish();
                            } else {
                                ToastUtils.showShort(response.body().getMsg());
                            }
                        }

                        @Override
                        public void onError(NonoException e) {
                            ToastUtils.showShort(e.getDisplayMessage());

                        }
                    });
                } else {
                    ToastUtils.showShort("请输入5字以上的不可推原因");
                }
            }
        });
    }

    /**
     * 显示已租或不可推view
     */
    private void showRentedView(final ResPropertyDetail propertyDetail) {
        //cardview
        //现状
        ((TextView) findView(R.id.tv_status_modify_estate_status_fragment)).setText(propertyDetail.getHouseStatus() == 1 ? "已出租" : "不可推");
        //block1
        findView(R.id.ll_rent_out_and_invalidate_modify_estate_status_fragment).setVisibility(View.VISIBLE);
        //字段1,盘源面积
        ((TextView) findView(R.id.tv_cardview_filed_1_content_modify_estate_status_fragment)).setText(getHouseAreaText(propertyDetail) + getLandAreaUnitText(propertyDetail));
        ((TextView) findView(R.id.tv_cardview_filed_1_title_modify_estate_status_fragment)).setText("盘源面积");
        //字段2,单价
        ((TextView) findView(R.id.tv_cardview_filed_2_content_modify_estate_status_fragment)).setText(getHousePriceText(propertyDetail) + getLandPriceUnitText(propertyDetail));
        ((TextView) findView(R.id.tv_cardview_filed_2_title_modify_estate_status_fragment)).setText("单价");
        //字段3,交房状态
        findView(R.id.rl_cardview_field_3_modify_estate_status_fragment).setVisibility(View.VISIBLE);
        ((TextView) findView(R.id.tv_cardview_filed_3_content_modify_estate_status_fragment)).setText(getDeliveryStatusText(propertyDetail));
        ((TextView) findView(R.id.tv_cardview_filed_3_unit_modify_estate_status_fragment)).setText(getDeliveryDateText(propertyDetail));
        ((TextView) findView(R.id.tv_cardview_filed_3_title_modify_estate_status_fragment)).setText("交房状态");
        //block2
        findView(R.id.tv_white_button_modify_estate_status_fragment).setOnClickListener(new View.OnClickListener() {
            // Opens the editor with a new request built with 0 and the house id, discarding any
            // earlier request. The editor is chosen by category as in the sold form: category 1
            // opens the office editor, and any other category opens the general one.
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("property_id", String.valueOf(propertyDetail.getId()));
                estateStatusRequest = new ReqModifyEstateStatus(0);
                estateStatusRequest.setHouseId(propertyDetail.getId());
                bundle.putSerializable("modify_status", estateStatusRequest);
                //跳转完善界面
                if (propertyDetail.getHouseCategory() == 1) {
                    //跳转到写字楼
                    startFragment(PropertyOfficeGeneralInfoFragment.class, bundle);
                } else {
                    //其他类型
                    startFragment(PropertyGeneralInfoFragment.class, bundle);
                }
            }
        });
        // The red button is made visible and, unlike the white button, submits directly without
        // opening the editor.
        findView(R.id.tv_red_button_modify_estate_status_fragment).setVisibility(View.VISIBLE);
        findView(R.id.tv_red_button_modify_estate_status_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重新上架
                estateStatusRequest = new ReqModifyEstateStatus(0);
                // Sends a new request built with 0 and only the house id, so nothing from earlier
                // selections goes with it.
                estateStatusRequest.setHouseId(propertyDetail.getId());
                // This call returns plain Data, so the result page gets the request and the detail
                // but no update result; FinishEvent and finish follow as in the other flows.
                EstateApi.updateEstateStatus(estateStatusRequest, new HttpCallback<Data>() {
                    @Override
                    public void onResponse(Response<Bean<Data>> response) {
                        if (response.body().isSuccess()) {
                            //跳转结果页面
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("content", estateStatusRequest);
                            bundle.putSerializable("estate_detail", propertyDetail);
                            startFragment(ModifyEstateResultFragment.class, bundle);
                            EventBus.getDefault().post(new FinishEvent());
                            getActivity().finish();
                        } else {
                            ToastUtils.showShort(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(NonoException e) {
                        ToastUtils.showShort(e.getDisplayMessage());
                    }
                });
            }
        });
    }

    /**
     * Builds the date shown in parentheses next to the delivery status. It is empty unless both a
     * status and a date exist, so a date never appears next to the 暂无数据 placeholder.
     */
    private String getDeliveryDateText(ResPropertyDetail propertyDetail) {
        if (propertyDetail == null || propertyDetail.getHouseDelegationInfo() == null || propertyDetail.getHouseDelegationInfo().getDeliveryStatus() == null || propertyDetail.getHouseDelegationInfo().getDeliveryDate() == null)
            return "";
        return "(" + TimeUtils.formatDate(propertyDetail.getHouseDelegationInfo().getDeliveryDate()) + ")";
    }

    /**
     * Delivery status 0, 1 and 2 map to 已空置, 在建 and 在用; a missing detail or status, or any other
     * code, gives 暂无数据.
     */
    private String getDeliveryStatusText(ResPropertyDetail propertyDetail) {
        if (propertyDetail == null || propertyDetail.getHouseDelegationInfo() == null || propertyDetail.getHouseDelegationInfo().getDeliveryStatus() == null)
            return "暂无数据";
        switch (propertyDetail.getHouseDelegationInfo().getDeliveryStatus()) {
            case 0:
                return "已空置";
            case 1:
                return "在建";
            case 2:
                return "在用";
        }
        return "暂无数据";
    }

    /**
     * The price itself is checked as well, so no unit follows the 暂无数据 placeholder. E.g. a price
     * of 3.5 with unit code 3 renders as 3.5元/㎡·月 in the rented form; unknown codes give no unit.
     */
    private String getLandPriceUnitText(ResPropertyDetail propertyDetail) {
        if (propertyDetail == null || propertyDetail.getHouseSupportingInfo() == null || propertyDetail.getHouseSupportingInfo().getHousePrice() == null || propertyDetail.getHouseSupportingInfo().getLandPriceUnit() == null)
            return "";
        switch (propertyDetail.getHouseSupportingInfo().getLandPriceUnit()) {
            case 0:
                return "元/㎡·年";
            case 1:
                return "元/亩·年";
            case 2:
                return "万元";
            case 3:
                return "元/㎡·月";
        }
        return "";
    }

    /**
     * Returns the price string exactly as received; the caller appends the unit separately.
     */
    private String getHousePriceText(ResPropertyDetail propertyDetail) {
        if (propertyDetail == null || propertyDetail.getHouseSupportingInfo() == null || propertyDetail.getHouseSupportingInfo().getHousePrice() == null)
            return "暂无数据";
        return propertyDetail.getHouseSupportingInfo().getHousePrice();
    }

    /**
     * 显示待出租或部分出租View
     */
    private void showRentingView(final ResPropertyDetail propertyDetail) {
        //cardview
        //现状
        ((TextView) findView(R.id.tv_status_modify_estate_status_fragment)).setText(propertyDetail.getHouseStatus() == 0 ? "待租" : "部分出租");

        //字段1,盘源面积
        ((TextView) findView(R.id.tv_cardview_filed_1_content_modify_estate_status_fragment)).setText(getHouseAreaText(propertyDetail) + getLandAreaUnitText(propertyDetail));
        ((TextView) findView(R.id.tv_cardview_filed_1_title_modify_estate_status_fragment)).setText("盘源面积");
        //字段2,可出租面积
        ((TextView) findView(R.id.tv_cardview_filed_2_content_modify_estate_status_fragment)).setText(getRentableAreaText(propertyDetail) + getLandAreaUnitText(propertyDetail));
        ((TextView) findView(R.id.tv_cardview_filed_2_title_modify_estate_status_fragment)).setText("可出租面积");
        //block1
        //修改盘源状态tv
        SpannableString modifyTitle = new SpannableString("修改盘源状态");
        // Characters 0 to 2, the first two of the six-character title, take the disc_customer_item
        // color rather than the app color used for the required marks.
        modifyTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.disc_customer_item)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findView(R.id.tv_modify_title_modify_estate_status_fragment)).setText(modifyTitle);
        //modify title可见
        findView(R.id.ll_modify_status_title_modify_estate_status_fragment).setVisibility(View.VISIBLE);
        //radioButton可见
        setRentTypeRadioVisible(View.VISIBLE);
        //字段3
        findView(R.id.rl_cardview_field_3_modify_estate_status_fragment).setVisibility(View.GONE);

        //不可推原因标题设置颜色
        SpannableString invalidateTitle = new SpannableString("不可推原因*");
        invalidateTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color)), 5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findView(R.id.tv_title_invalidate_reason_modify_estate_status_fragment)).setText(invalidateTitle);
        //不可推描述标题设置颜色
        SpannableString invalidateTitleDetail = new SpannableString("请详细描述不可推原因*");
        invalidateTitleDetail.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color)), 10, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findView(R.id.tv_title_invalidate_reason_detail_modify_estate_status_fragment)).setText(invalidateTitleDetail);

        //提交按钮
        final TextViewFont submit = (TextViewFont) findView(R.id.tv_submit_modify_estate_status_fragment);
        // The submit button is shown before any status is chosen; its handler covers all three
        // rent choices by branching on the status that selectRentType set on the request.
        submit.setVisibility(View.VISIBLE);
        //点击提交
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //验证表单
                if (estateStatusRequest == null) {
                    // With no request there is nothing to validate, so the click is ignored
                    // without a message.
                    return;
                }

                // When no status has been set on the request yet, the user is asked to pick one.
                if (estateStatusRequest.getHouseStatus() == null) {
                    ToastUtils.showShort("请选择盘源状态");
                    return;
                }

                //已出租或部分出租状态
                if (estateStatusRequest.getHouseStatus() == 1 || estateStatusRequest.getHouseStatus() == 2) {
                    // A full or part rent needs an area that parses, is above zero and is no more
                    // than the house area, and also a rent type. A full rent prefills the whole
                    // house area in a locked field; if the house area is missing, the field holds
                    // 0, the house-area parse fails, and the 请正确输入 toast appears.
                    if (StringUtils.isEmpty(rentedAreaInput.getText().toString())) {
                        ToastUtils.showShort("请输入被出租总面积");
                        return;
                    }
                    if (!isValidArea(rentedAreaInput.getText().toString())) {
                        ToastUtils.showShort("请正确输入被出租总面积");
                        return;
                    }
                    if (estateStatusRequest.getRentType() == null) {
                        ToastUtils.showShort("请选择出租类型");
                        return;
                    }
                    // The trimmed area is stored before the equality check, which parses this
                    // stored text; isValidArea has already parsed the same value successfully.
                    estateStatusRequest.setRentedTotalArea(rentedAreaInput.getText().toString().trim());
                    //如果是部分出租，且输入被出租面积==房源面积，提示
                    if (estateStatusRequest.getHouseStatus() == 2) {
                        // A part rent whose area equals the whole house, e.g. 100 against a house
                        // area of 100, asks for confirmation and returns. Only 是 continues: it
                        // turns the request into status 1 and submits. 否 just closes the dialog
                        // and keeps the form.
                        if (isAreaEqualToHouseArea(estateStatusRequest.getRentedTotalArea())) {
                            //弹窗，提示将转为已出租
                            final ConfirmDialog2 dialog = new ConfirmDialog2(getActivity());
                            dialog.content("由于输入“被出租总面积”等于“盘源面积”，盘源将转为“已出租状态”。后续将无法正常成交，是否继续？")
                                    .style(1)
                                    .showTitle(false)
                                    .widthScale(0.8f)
                                    .contentTextSize(15.0f)
                                    .buttonTexts(new String[]{"否", "是"})
                                    .buttonTextSizes(new float[]{15.0f})
                                    .buttonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")})
                                    .show();
                            dialog.setButtonActions(new DialogAction[]{new DialogAction() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            }, new DialogAction() {
                                @Override
                                public void onBtnClick() {
                                    // This action runs after the click handler has already
                                    // returned below, so it repeats the agency name and house id
                                    // steps of the normal path itself.
                                    estateStatusRequest.setHouseStatus(1);
                                    //发布设置（非必填）
                                    if (!StringUtils.isEmpty(agencyNameRentInput.getText().toString().trim())) {
                                        estateStatusRequest.setAgencyCompany(agencyNameRentInput.getText().toString().trim());
                                    }
                                    estateStatusRequest.setHouseId(propertyDetail.getId());
                                    //提交
                                    submitStatus();

                                    dialog.dismiss();
                                }
                            }});
                            return;
                        }
                    }
                } else if (estateStatusRequest.getHouseStatus() == 3) {
                    // Status 3 skips every area check; only the not-push type, chosen from the
                    // rent-side values 0 to 3, and the description are validated.
                    if (estateStatusRequest.getNotPushType() == null) {
                        ToastUtils.showShort("请选择不可推原因");
                        return;
                    }
                    // A not-pushable rent needs a reason type and a description of at least five
                    // characters, counted after trimming, the same as in the sale flow.
                    if (invalidateReasonInput == null || StringUtils.isEmpty(invalidateReasonInput.getText().toString().trim()) || invalidateReasonInput.getText().toString().trim().length() < 5) {
                        ToastUtils.showShort("请输入5字以上的不可推原因");
                        return;
                    }
                    estateStatusRequest.setNotPushReason(invalidateReasonInput.getText().toString().trim());
                }

                //发布设置（非必填）
                if (!StringUtils.isEmpty(agencyNameRentInput.getText().toString().trim())) {
                    estateStatusRequest.setAgencyCompany(agencyNameRentInput.getText().toString().trim());
                }
                // The house id comes from the loaded detail and is set last, so every branch that
                // reaches here sends it.
                estateStatusRequest.setHouseId(propertyDetail.getId());
                //提交
                submitStatus();
            }
        });
    }


    /**
     * 提交修改
     */
    private void submitStatus() {
        // Sends the shared request through updateEstateStatus for rent-side changes and reads the
        // field at call time, so callers must finish filling it first. Success opens the result
        // page with the request and detail, posts FinishEvent and finishes the activity; failure
        // only toasts.
        EstateApi.updateEstateStatus(estateStatusRequest, new HttpCallback<Data>() {
            @Override
            public void onResponse(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    //跳转结果页面
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("content", estateStatusRequest);
                    bundle.putSerializable("estate_detail", propertyDetail);
                    startFragment(ModifyEstateResultFragment.class, bundle);
                    EventBus.getDefault().post(new FinishEvent());
                    getActivity().finish();
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException e) {
                ToastUtils.showShort(e.getDisplayMessage());
            }
        });
    }

    /**
     * 是否是合法的面积，Double类型，大于0，并且小于等于房源面积
     */
    private boolean isValidArea(String str) {
        // Parses both the input and the house area; e.g. with a house area of 120.5, inputs 80 and
        // 120.5 pass, while 0 and 130 fail. Any text that fails to parse, including the 暂无数据
        // placeholder for a missing house area, returns false.
        Double inputArea;
        Double houseArea;
        try {
            inputArea = Double.valueOf(str);
            houseArea = Double.valueOf(getHouseAreaText(propertyDetail));
        } catch (NumberFormatException e) {
            return false;
        }
        if (inputArea == null || houseArea == null) {
            return false;
        }
        return inputArea > 0 && inputArea <= houseArea;
    }

    /**
     * 输入面积是否等于房源面积（修改盘源状态，点击提交时验证，如果是部分出租，且整租面积==房源面积，弹框提示）
     */
    private boolean isAreaEqualToHouseArea(String str) {
        // Compares the parsed values with Double.equals, so 100 and 100.00 match while 99.99 and
        // 100 do not. It does not catch parse errors; it is reached only after isValidArea has
        // parsed the same strings.
        Double inputArea = Double.valueOf(str);
        Double houseArea = Double.valueOf(getHouseAreaText(propertyDetail));
        if (inputArea.equals(houseArea)) {
            return true;
        }
        return false;
    }

    /**
     * Hiding returns early. Showing stores the three icons in fields and binds the three rows; a
     * tap on the status already selected is ignored so typed values survive, and any other tap
     * calls selectRentType.
     */
    private void setRentTypeRadioVisible(int visibility) {
        if (visibility != View.VISIBLE) {
            findView(R.id.ll_radio_button_modify_estate_status_fragment).setVisibility(View.GONE);
            return;
        }
        //block1 radioGroup
        findView(R.id.ll_radio_button_modify_estate_status_fragment).setVisibility(View.VISIBLE);
        rentOutIcon = (ImageView) findView(R.id.iv_rent_out_modify_estate_status_fragment);
        partRentIcon = (ImageView) findView(R.id.iv_part_rent_modify_estate_status_fragment);
        invalidateIcon = (ImageView) findView(R.id.iv_invalidate_modify_estate_status_fragment);
        findView(R.id.rl_rent_out_modify_estate_status_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果已经是该状态直接return
                if (estateStatusRequest != null && estateStatusRequest.getHouseStatus() != null && estateStatusRequest.getHouseStatus() == 1) {
                    return;
                }
                selectRentType(1);
            }
        });
        findView(R.id.rl_rent_part_modify_estate_status_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果已经是该状态直接return
                if (estateStatusRequest != null && estateStatusRequest.getHouseStatus() != null && estateStatusRequest.getHouseStatus() == 2) {
                    return;
                }
                selectRentType(2);
            }
        });
        findView(R.id.rl_rent_invalidate_modify_estate_status_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果已经是该状态直接return
                if (estateStatusRequest != null && estateStatusRequest.getHouseStatus() != null && estateStatusRequest.getHouseStatus() == 3) {
                    return;
                }
                selectRentType(3);
            }
        });
    }


    /**
     * Applies a rent status choice: it updates the icons, shows or hides the area and reason
     * sections, and then replaces the request with a new one carrying the house id. The section
     * setups run first because they assign rentedAreaInput, invalidateReasonInput and
     * agencyNameRentInput, which the later steps use; the deadline text is cleared to match the
     * new request.
     */
    private void selectRentType(int select) {
        switch (select) {
            case 1://出租
                rentOutIcon.setImageResource(R.mipmap.selectrecipientpage_select_pressed);
                partRentIcon.setImageResource(R.mipmap.selectrecipientpage_select_normal);
                invalidateIcon.setImageResource(R.mipmap.selectrecipientpage_select_normal);
                //被出租总面积可见，不可推框隐藏
                setRentedAreaVisible(View.VISIBLE);
                //不可推原因
                setInvalidateReasonVisible(View.GONE);
                //request
                estateStatusRequest = new ReqModifyEstateStatus(1);
                estateStatusRequest.setHouseId(propertyDetail.getId());
                //面积为房源面积
                rentedAreaInput.setText(getAreaText(propertyDetail, true));
                rentedAreaInput.setFocusable(false);
                rentedAreaInput.setFocusableInTouchMode(false);
                //清空其他控件
                agencyNameRentInput.setText("");
                invalidateReasonInput.setText("");
                ((TextView) findView(R.id.tv_rent_deadline_modify_estate_status_fragment)).setText("");
                break;
            case 2://部分出租
                rentOutIcon.setImageResource(R.mipmap.selectrecipientpage_select_normal);
                partRentIcon.setImageResource(R.mipmap.selectrecipientpage_select_pressed);
                invalidateIcon.setImageResource(R.mipmap.selectrecipientpage_select_normal);
                //被出租总面积可见
                setRentedAreaVisible(View.VISIBLE);
                //不可推原因
                setInvalidateReasonVisible(View.GONE);
                //request
                estateStatusRequest = new ReqModifyEstateStatus(2);
                estateStatusRequest.setHouseId(propertyDetail.getId());
                //rentedAreaInput
                rentedAreaInput.setText(getAreaText(propertyDetail, false));
                rentedAreaInput.setFocusable(true);
                rentedAreaInput.setFocusableInTouchMode(true);
                // The previous DecimalInputWatcher is removed before a new one is added, so only
                // one watcher stays on this field.
                rentedAreaInput.removeTextChangedListener(rentedAreaWatcher);
                rentedAreaWatcher = new DecimalInputWatcher(rentedAreaInput, 7, 2);
                rentedAreaInput.addTextChangedListener(rentedAreaWatcher);
                rentedAreaInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                //清空其他控件
                agencyNameRentInput.setText("");
                invalidateReasonInput.setText("");
                //租赁时间
                ((TextView) findView(R.id.tv_rent_deadline_modify_estate_status_fragment)).setText("");
                break;
            case 3://不可推
                rentOutIcon.setImageResource(R.mipmap.selectrecipientpage_select_normal);
                partRentIcon.setImageResource(R.mipmap.selectrecipientpage_select_normal);
                invalidateIcon.setImageResource(R.mipmap.selectrecipientpage_select_pressed);
                //被出租总面积隐藏
                setRentedAreaVisible(View.GONE);
                //不可推原因可见
                setInvalidateReasonVisible(View.VISIBLE);
                //request
                estateStatusRequest = new ReqModifyEstateStatus(3);
                estateStatusRequest.setHouseId(propertyDetail.getId());
                //rentedAreaInput
                rentedAreaInput.setText(getAreaText(propertyDetail, false));
                rentedAreaInput.setFocusable(true);
                rentedAreaInput.setFocusableInTouchMode(true);
                rentedAreaInput.removeTextChangedListener(rentedAreaWatcher);
                rentedAreaWatcher = new DecimalInputWatcher(rentedAreaInput, 6, 2);
                rentedAreaInput.addTextChangedListener(rentedAreaWatcher);
                rentedAreaInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                //清空其他控件
                agencyNameRentInput.setText("");
                invalidateReasonInput.setText("");
                //租赁时间
                ((TextView) findView(R.id.tv_rent_deadline_modify_estate_status_fragment)).setText("");
                break;
        }

    }

    /**
     * block3
     * 不可推原因
     */
    private void setInvalidateReasonVisible(int visibility) {
        // Unlike setInvalidateVisible, this does not return when hiding. It always rebinds the
        // reason group with the rent-side values 0 to 3 and reassigns invalidateReasonInput, which
        // selectRentType clears right afterwards for every choice.
        if (visibility != View.VISIBLE) {
            findView(R.id.ll_invalidate_modify_estate_status_fragment).setVisibility(View.GONE);
        } else {
            findView(R.id.ll_invalidate_modify_estate_status_fragment).setVisibility(View.VISIBLE);
        }
        //不可推原因
        MultiRadioLayout invalidateGroup = (MultiRadioLayout) findView(R.id.mrl_invalidate_reason_modify_estate_status_fragment);
        List<MultiRadioItem> items = new ArrayList<MultiRadioItem>();
        items.add(new MultiRadioItem("不可推", 0));
        items.add(new MultiRadioItem("业主不要中介出租", 1));
        items.add(new MultiRadioItem("业主不给佣", 2));
        items.add(new MultiRadioItem("业主不租了", 3));
        invalidateGroup.setDatas(items);
        invalidateGroup.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem bean, int index) {
                // A selection made before any request exists is dropped; otherwise the value
                // becomes the not-push type checked on submit for status 3.
                if (estateStatusRequest == null) {
                    return;
                }
                estateStatusRequest.setNotPushType(index);
            }
        });
        invalidateReasonInput = (EditText) findView(R.id.et_rent_invalidate_reason_modify_estate_status_fragment);
        final TextView invalidateCounter = (TextView) findView(R.id.tv_rent_invalidate_reason_counter_modify_estate_status_fragment);
        invalidateReasonInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                // Shows the raw length over 100, as the sale-side counter does.
                invalidateCounter.setText(invalidateReasonInput.getText().length() + "/100");
            }
        });
    }

    /**
     * block2
     * 被出租总面积
     * 出租类型visibility
     * 租赁到期时间
     * 发布设置中的业主/中介visibility
     */
    private void setRentedAreaVisible(int visibility) {
        // Shows or hides the rented-area block and then, whatever the visibility, assigns
        // rentedAreaInput and agencyNameRentInput and rebinds the rent type and deadline controls.
        // selectRentType depends on these assignments even for the not-pushable choice, which
        // hides this block.
        if (visibility != View.VISIBLE) {
            findView(R.id.ll_rent_to_be_rented_mode_modify_estate_status_fragment).setVisibility(View.GONE);
        } else {
            findView(R.id.ll_rent_to_be_rented_mode_modify_estate_status_fragment).setVisibility(View.VISIBLE);
        }
        //被出租总面积
        SpannableString rentedTitle = new SpannableString("被出租总面积*");
        rentedTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color)), 6, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findView(R.id.tv_rented_area_title_modify_estate_status_fragment)).setText(rentedTitle);
        //面积单位，/房源面积  亩
        ((TextView) findView(R.id.tv_rent_area_unit_modify_estate_status_fragment)).setText(getAreaSuffix(propertyDetail));
        //面积填写框
        rentedAreaInput = (EditText) findView(R.id.et_rented_area_content_modify_estate_status_fragment);
        // Prefills house area minus rentable area; selectRentType overwrites this right afterwards
        // for the full-rent choice.
        rentedAreaInput.setText(getAreaText(propertyDetail, false));

        //发布设置中的业主， 中介
        agencyNameRentInput = (EditText) findView(R.id.et_agency_name_rent_modify_estate_status_fragment);


        //出租类型
        SpannableString rentTypeTitle = new SpannableString("出租类型*");
        rentTypeTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color)), 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findView(R.id.tv_rent_type_modify_estate_status_fragment)).setText(rentTypeTitle);
        MultiRadioLayout radioGroup = (MultiRadioLayout) findView(R.id.mrl_rent_type_modify_estate_status_fragment);
        List<MultiRadioItem> items = new ArrayList<MultiRadioItem>();
        items.add(new MultiRadioItem("业主自租", 0));
        items.add(new MultiRadioItem("中介出租", 1));
        radioGroup.setDatas(items);
        radioGroup.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem bean, int index) {
                if (estateStatusRequest == null) {
                    return;
                }
                // The owner or agency choice is stored as rent type 0 or 1; 1 reveals the agency
                // name row, whose text is sent on submit as the optional agency company.
                estateStatusRequest.setRentType(index);
                if (index == 1) {
                    findView(R.id.rl_rent_agency_modify_estate_status_fragment).setVisibility(View.VISIBLE);
                } else {
                    findView(R.id.rl_rent_agency_modify_estate_status_fragment).setVisibility(View.GONE);
                }
            }
        });
        //租赁到期时间，时间选择器
        findView(R.id.rl_rent_deadline_modify_estate_status_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks a rental end date with the AFTER style in YMD mode. The millis go into the
                // request only when they format to a non-empty date, and that text is shown in the
                // deadline row, which selectRentType clears on each choice.
                TimeSelector timeSelector = new TimeSelector(getContext(), new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(long timeMillis) {
                        String time = TimeUtils.formatYmd(timeMillis);
                        if (!StringUtils.isEmpty(time)) {
                            ((TextView) findView(R.id.tv_rent_deadline_modify_estate_status_fragment)).setText(time);
                            //保存到请求参数中
                            estateStatusRequest.setRentalEndDate(timeMillis);
                        }
                    }
                }, TimeSelector.STYLE.AFTER);
                //年月日模式
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.setLoop(true);
                timeSelector.show();
            }
        });

    }

    /**
     * The result is "0" when the house area is missing, or, for a part rent, the rentable area, so
     * a missing value never reaches Double.valueOf.
     */
    private String getAreaText(ResPropertyDetail propertyDetail, boolean isAllRented) {
        // A part rent needs both areas, e.g. a house area of 100 and a rentable area of 40 give
        // NumberUtils.format(60.0); a full rent needs only the house area.
        if (propertyDetail == null || propertyDetail.getHouseSupportingInfo() == null || (!isAllRented && propertyDetail.getHouseSupportingInfo().getRentableArea() == null) || propertyDetail.getHouseSupportingInfo().getHouseArea() == null)
            return "0";
        if (isAllRented) {
            //整租，房源面积
            return NumberUtils.format(Double.valueOf(propertyDetail.getHouseSupportingInfo().getHouseArea()));
        } else {
            //部分出租，房源面积-可出租面积
            return NumberUtils.format(((Double.valueOf(propertyDetail.getHouseSupportingInfo().getHouseArea())) - Double.valueOf(propertyDetail.getHouseSupportingInfo().getRentableArea())));
        }
    }

    /**
     * Builds the unit text shown after the area input, e.g. a house area of 100 with unit code 0
     * gives /100 ㎡; a missing area shows /暂无数据, and an unknown unit code leaves the unit blank.
     */
    private String getAreaSuffix(ResPropertyDetail propertyDetail) {
        return "/" + getHouseAreaText(propertyDetail) + " " + getLandAreaUnitText(propertyDetail);
    }

    /**
     * Returns the rentable area as received, or 0 when it is missing, so the card shows a number
     * rather than a placeholder, e.g. 0㎡.
     */
    private String getRentableAreaText(ResPropertyDetail propertyDetail) {
        if (propertyDetail == null || propertyDetail.getHouseSupportingInfo() == null || propertyDetail.getHouseSupportingInfo().getRentableArea() == null)
            return "0";
        return propertyDetail.getHouseSupportingInfo().getRentableArea();
    }

    /**
     * Area unit code 0 gives ㎡ and code 1 gives 亩; a missing detail, supporting info or code, or
     * any other value, appends nothing.
     */
    private String getLandAreaUnitText(ResPropertyDetail propertyDetail) {
        if (propertyDetail == null || propertyDetail.getHouseSupportingInfo() == null || propertyDetail.getHouseSupportingInfo().getLandAreaUnit() == null)
            return "";
        switch (propertyDetail.getHouseSupportingInfo().getLandAreaUnit()) {
            case 0:
                return "㎡";
            case 1:
                return "亩";
        }
        return "";
    }

    /**
     * Returns the house area as received, or 暂无数据 when any level is missing; isValidArea and
     * isAreaEqualToHouseArea parse this text, and the placeholder fails the parse in isValidArea.
     */
    private String getHouseAreaText(ResPropertyDetail propertyDetail) {
        if (propertyDetail == null || propertyDetail.getHouseSupportingInfo() == null || propertyDetail.getHouseSupportingInfo().getHouseArea() == null)
            return "暂无数据";
        return propertyDetail.getHouseSupportingInfo().getHouseArea();
    }

    protected void releaseResources() {
    }

}
