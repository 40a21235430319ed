/*
 * Shows a property's current listing status and lets the user pick a new one, then sends it with
 * ApiClient.modifyEstateStatus. initData reads the serialized ResPropertyDetail from the "data"
 * argument, and showStatus picks one of four screen set-ups from its house status code. Each
 * set-up wires radio groups and buttons that build a ReqModifyEstateStatus in the shared request
 * field, and a later submit handler validates and sends that same object. After a successful reply
 * the result fragment opens, a CloseEvent is posted and the host activity finishes. onResume and
 * onPause together report how long the screen was shown.
 */
package com.quanotor.business.property.estatedetail.modifystatus;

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

import com.quanotor.business.property.addestate.PropertyGeneralInfoFragment;
import com.quanotor.module_base.utils.DateUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqModifyEstateStatus;
import com.quanotor.partner.common_lib.ResPropertyDetail;
import com.quanotor.partner.corelib.typeface.TextViewFont;
import com.quanotor.partner.dialog.MessageDialog;
import com.quanotor.partner.dialog.listener.DialogButtonListener;
import com.quanotor.partner.event.CloseEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.ApiClient;
import com.quanotor.partner.util.NumberFormatUtil;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.listener.DecimalInputWatcher;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.widget.flexbox.MultiRadioLayout;
import com.quanotor.partner.widget.flexbox.RadioItem;
import com.quanotor.partner.widget.timeselector.TimeSelector;
import com.quanotor.partner.widget.timeselector.util.StringUtils;
import com.quanotor.res.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class ModifyEstateStatusFragment extends BaseFragment {

    /**
     * Wall-clock time from the last onResume, used by onPause to work out the visit duration.
     */
    private long startTime;
    /**
     * Property passed in through the "data" argument. It is non-null after initData, because a
     * null value finishes the activity before any view set-up runs.
     */
    private ResPropertyDetail detail;
    /**
     * Change being prepared for sending. Each status choice replaces it with a new
     * ReqModifyEstateStatus, which drops any rent type, not-push type or reason chosen before. The
     * submit handlers and the result screen read whatever object is here at click time.
     */
    private ReqModifyEstateStatus request;
    /**
     * These inputs stay null until the section holding them is set up by setSellTypeVisible,
     * setSellInvalidateVisible, setRentInvalidateVisible or setRentToBeRentedVisible. Code that
     * runs earlier must not dereference them.
     */
    private EditText sellAgencyInput;
    private EditText invalidateReasonInput;
    private EditText rentedAreaInput;
    private EditText rentAgencyInput;
    /**
     * Check icons for the three rent-side choices, assigned in setRentStatusButtonsVisible and
     * swapped between pressed and normal drawables by selectRentStatus.
     */
    private ImageView rentOutIcon;
    private ImageView partRentIcon;
    private ImageView invalidateIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_modify_estate_status;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        setTitle("修改盘源状态");
        showBackButton(true);
        // The caller must put the property under the "data" key. Without it the host activity
        // closes and no status view is built.
        Bundle bundle = getArguments();
        detail = (ResPropertyDetail) bundle.getSerializable("data");
        if (detail == null) {
            getActivity().finish();
            return;
        }
        showStatus(detail);
    }

    @Override
    protected void initListener() {
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity instead of popping this fragment.
                getActivity().finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarted on every resume, so each onPause reports only the span since the most recent
        // resume.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        HashMap<String, Object> map = new HashMap<>();
        // For example, resuming at 1,000 ms and pausing at 4,500 ms reports a duration of 3,500
        // ms.
        long duration = System.currentTimeMillis() - startTime;
        map.put("duration", duration);
        analytics.onEvent(context, "Duration_MyProperty_Detail_EditStatus", map);
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // CloseEvent is also posted by this fragment after a successful change, so this handler
        // finishes the host activity as well.
        if (event instanceof CloseEvent) {
            getActivity().finish();
        }
    }

    private void showStatus(ResPropertyDetail detail) {
        // With no status code, nothing is configured and the layout keeps its default visibility.
        if (detail.getHouseStatus() == null)
            return;
        // Codes 5 and 6 go to the restore view, 0 and 2 to the rent editor, 1 and 3 to the rented
        // view, and 4 to the sale editor. Any other code falls through, and no view is configured.
        switch (detail.getHouseStatus()) {
            case 5://已售
            case 6://不可推
                showSoldOrInvalid(detail);
                break;
            case 0://待租
            case 2://部分出租
                showPartRented(detail);
                break;
            case 1://已出租
            case 3://不可推
                showRented(detail);
                break;
            case 4://待售
                showForSale(detail);
                break;
        }
    }

    /**
     * Sets up the screen for status 5 or 6 with two ways back to status 4. The white button opens
     * the general-info editor first, while the red button sends status 4 at once without edits.
     */
    private void showSoldOrInvalid(ResPropertyDetail detail) {

        TextView tvStatus = (TextView) findViewById(R.id.tv_status_modify_estate_status_fragment);
        // This branch is reached only with 5 or 6, so any code other than 5 shows the second
        // label.
        tvStatus.setText(detail.getHouseStatus() == 5 ? "已售" : "不可推");
        View llRentInvalidate = findViewById(R.id.ll_rent_out_and_invalidate_modify_estate_status_fragment);
        llRentInvalidate.setVisibility(View.VISIBLE);

        TextView tvCardField1Content = (TextView) findViewById(R.id.tv_cardview_filed_1_content_modify_estate_status_fragment);
        // The area number and its unit are joined with no space, e.g. "100" and unit 0 give
        // "100㎡". A missing area shows the no-data text followed by the unit.
        tvCardField1Content.setText(getHouseAreaText(detail) + getLandAreaUnitText(detail));

        TextView tvCardField1Title = (TextView) findViewById(R.id.tv_cardview_filed_1_title_modify_estate_status_fragment);
        tvCardField1Title.setText("盘源面积");

        TextView tvCardField2Content = (TextView) findViewById(R.id.tv_cardview_filed_2_content_modify_estate_status_fragment);
        tvCardField2Content.setText(getTotalPriceText(detail));

        TextView tvCardField2Title = (TextView) findViewById(R.id.tv_cardview_filed_2_title_modify_estate_status_fragment);
        tvCardField2Title.setText("总价");

        View field3 = findViewById(R.id.rl_cardview_field_3_modify_estate_status_fragment);
        // Only two summary cards apply to sold or not-push listings, so the delivery-status card
        // is hidden.
        field3.setVisibility(View.GONE);

        View rentButton = findViewById(R.id.tv_white_button_modify_estate_status_fragment);
        rentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("property_id", String.valueOf(detail.getId()));
                // The request is built and tied to the house here but not sent. It travels under
                // "modify_status" so the info editor can apply status 4 when the user finishes
                // editing there.
                request = new ReqModifyEstateStatus(4);
                request.setHouseId(detail.getId());
                bundle.putSerializable("modify_status", request);
                startFragment(PropertyGeneralInfoFragment.class, bundle);
            }
        });

        TextView valid = (TextView) findViewById(R.id.tv_red_button_modify_estate_status_fragment);
        valid.setText("盘源信息均未发生变更，直接转为有效盘源");
        valid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The direct path builds a fresh status-4 request, so nothing from an earlier
                // choice is carried over.
                request = new ReqModifyEstateStatus(4);
                request.setHouseId(detail.getId());
                ApiClient.modifyEstateStatus(request, new ResponseCallback<Data>() {
                    @Override
                    public void onSuccess(Response<Bean<Data>> response) {
                        // A reply that arrives but reports failure shows the server's message,
                        // leaves the request unchanged and keeps the screen open for another try.
                        if (response.body().isSuccess()) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("content", request);
                            bundle.putSerializable("estate_detail", detail);
                            startFragment(ModifyEstateResultFragment.class, bundle);
                            // The event is posted before finish. Any CloseEvent subscriber,
                            // including this fragment's own handler, reacts to it.
                            EventBus.getDefault().post(new CloseEvent());
                            getActivity().finish();
                        } else {
                            ToastUtils.show(context, response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(NonoException exception) {
                        ToastUtils.show(context, exception.getDisplayMessage());
                    }
                });
            }
        });
    }

    /**
     * Appends the 万元 unit to the total price, e.g. 350 becomes "350万元". Any missing link in the
     * chain gives the no-data text instead.
     */
    private String getTotalPriceText(ResPropertyDetail detail) {
        return (detail == null) || (detail.getHouseSupportingInfo() == null) || (detail.getHouseSupportingInfo().getTotalPrice() == null) ? "暂无数据" : detail.getHouseSupportingInfo().getTotalPrice() + "万元";
    }

    /**
     * Builds the editor for a listing that is for sale (code 4). The summary cards are hidden and
     * a first radio group chooses between sold (5) and not-push (6). Only after that choice does
     * the matching detail section appear.
     */
    private void showForSale(ResPropertyDetail detail) {
        TextView tvStatus = (TextView) findViewById(R.id.tv_status_modify_estate_status_fragment);
        tvStatus.setText("待售");
        View field1 = findViewById(R.id.rl_cardview_field_1_modify_estate_status_fragment);
        field1.setVisibility(View.GONE);
        View field2 = findViewById(R.id.rl_cardview_field_2_modify_estate_status_fragment);
        field2.setVisibility(View.GONE);
        View field3 = findViewById(R.id.rl_cardview_field_3_modify_estate_status_fragment);
        field3.setVisibility(View.GONE);

        View llTitle = findViewById(R.id.ll_modify_status_title_modify_estate_status_fragment);
        llTitle.setVisibility(View.VISIBLE);

        MultiRadioLayout mrl = (MultiRadioLayout) findViewById(R.id.mrl_sell_status_modify_estate_status_fragment);
        TextView title = (TextView) findViewById(R.id.tv_sell_type_title_modify_estate_status_fragment);
        SpannableString string = new SpannableString("出售类型*");
        // The label has five characters and the span covers index 4 to 5, so only the trailing
        // asterisk gets the app colour as a required-field mark.
        string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color)), 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setText(string);
        List<RadioItem> gender = new ArrayList<>();
        gender.add(new RadioItem("已售", 5));
        gender.add(new RadioItem("不可推", 6));
        mrl.setDatas(gender);
        mrl.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {
                // The cases match the values 5 and 6 given to the two RadioItem entries above.
                switch (position) {
                    case 5://已售
                        // Picking sold starts a new status-5 request, dropping any not-push type
                        // chosen under option 6.
                        request = new ReqModifyEstateStatus(5);
                        request.setHouseId(detail.getId());
                        // The hide call runs before the show call. Each VISIBLE set-up replaces
                        // the click listener on the shared submit button, so the section shown
                        // last decides what submit does.
                        setSellInvalidateVisible(View.GONE);
                        //显示
                        setSellTypeVisible(View.VISIBLE);
                        // The not-push fields are cleared and the reason box emptied, so nothing
                        // from the other option is sent.
                        request.setNotPushType(null);
                        request.setNotPushReason(null);
                        if (invalidateReasonInput != null)
                            invalidateReasonInput.setText("");
                        break;
                    case 6://不可推
                        // Picking not-push starts a new status-6 request, which drops any sale
                        // type chosen under option 5.
                        request = new ReqModifyEstateStatus(6);
                        request.setHouseId(detail.getId());
                        setSellInvalidateVisible(View.VISIBLE);
                        //隐藏
                        setSellTypeVisible(View.GONE);
                        // The sale agency text is cleared, so switching back to sold starts with
                        // an empty name.
                        if (sellAgencyInput != null)
                            sellAgencyInput.setText("");
                        break;
                }
            }
        });
    }

    /**
     * Hiding only collapses the sale-type section. Showing it also refills the sale-type radio
     * items, assigns sellAgencyInput and installs the sale submit handler on the shared submit
     * button.
     */
    private void setSellTypeVisible(int visibility) {
        View llSellType = findViewById(R.id.ll_sell_type_modify_estate_status_fragment);
        if (visibility != View.VISIBLE) {
            llSellType.setVisibility(View.GONE);
        } else {
            llSellType.setVisibility(visibility);

            MultiRadioLayout mrl = (MultiRadioLayout) findViewById(R.id.mrl_sell_type_modify_estate_status_fragment);

            List<RadioItem> gender = new ArrayList<>();
            // The sale type travels in the request's rent-type field, with 3 for sold by owner and
            // 4 for sold by agency.
            gender.add(new RadioItem("业主售出", 3));
            gender.add(new RadioItem("中介售出", 4));
            mrl.setDatas(gender);
            mrl.addSelectListener(new MultiRadioLayout.OnSelectListener() {
                @Override
                public void onSelect(RadioItem item, int position) {
                    request.setRentType(position);
                    // Only an agency sale (4) shows the agency-name row. Choosing 3 hides it but
                    // leaves any typed name in place.
                    if (position == 4) {
                        //显示中介名称
                        View agency = findViewById(R.id.rl_sell_agency_modify_estate_status_fragment);
                        agency.setVisibility(View.VISIBLE);
                    } else {
                        View agency = findViewById(R.id.rl_sell_agency_modify_estate_status_fragment);
                        agency.setVisibility(View.GONE);
                    }
                }
            });

            sellAgencyInput = (EditText) findViewById(R.id.et_agency_name_sell_modify_estate_status_fragment);
            // The submit view is shared with the not-push and rent editors, and setting this
            // listener replaces whichever one was there before.
            View submit = findViewById(R.id.tv_submit_modify_estate_status_fragment);
            submit.setVisibility(View.VISIBLE);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A sale type is the only required field for a sale. The agency name is
                    // optional.
                    if (request.getRentType() == null) {
                        ToastUtils.show(context, "请选择出售类型");
                    } else {
                        // Whitespace is trimmed before the test, so a blank name leaves
                        // agencyCompany unset.
                        if ((sellAgencyInput != null) && (!StringUtils.isEmpty(sellAgencyInput.getText().toString().trim()))) {
                            request.setAgencyCompany(sellAgencyInput.getText().toString().trim());
                        }
                        ApiClient.modifyEstateStatus(request, new ResponseCallback<Data>() {
                            @Override
                            public void onSuccess(Response<Bean<Data>> response) {
                                if (response.body().isSuccess()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("content", request);
                                    bundle.putSerializable("estate_detail", detail);
                                    startFragment(ModifyEstateResultFragment.class, bundle);
                                    EventBus.getDefault().post(new CloseEvent());
                                    getActivity().finish();
                                } else {
                                    ToastUtils.show(context, response.body().getMsg());
                                }
                            }

                            @Override
                            public void onFailure(NonoException exception) {
                                ToastUtils.show(context, exception.getDisplayMessage());
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Hiding only collapses the not-push section. Showing it fills the sale-side reasons (values 4
     * to 8), assigns invalidateReasonInput, adds a live character counter, marks the titles as
     * required and installs the not-push submit handler.
     */
    private void setSellInvalidateVisible(int visibility) {
        View llInvalidate = findViewById(R.id.ll_invalidate_modify_estate_status_fragment);
        if (visibility != View.VISIBLE) {
            llInvalidate.setVisibility(View.GONE);
        } else {
            llInvalidate.setVisibility(visibility);

            MultiRadioLayout mrl = (MultiRadioLayout) findViewById(R.id.mrl_invalidate_reason_modify_estate_status_fragment);

            List<RadioItem> gender = new ArrayList<>();
            gender.add(new RadioItem("不可推", 4));
            gender.add(new RadioItem("待确定", 5));
            gender.add(new RadioItem("业主不要中介出售", 6));
            gender.add(new RadioItem("业主不给佣", 7));
            gender.add(new RadioItem("业主不卖了", 8));
            mrl.setDatas(gender);
            mrl.addSelectListener(new MultiRadioLayout.OnSelectListener() {
                @Override
                public void onSelect(RadioItem item, int position) {
                    // The chosen value, from 4 to 8, is stored as the not-push type on the current
                    // status-6 request.
                    request.setNotPushType(position);
                }
            });

            invalidateReasonInput = (EditText) findViewById(R.id.et_rent_invalidate_reason_modify_estate_status_fragment);
            final TextView counterView = (TextView) findViewById(R.id.tv_rent_invalidate_reason_counter_modify_estate_status_fragment);
            invalidateReasonInput.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                protected void onAfterTextChanged(Editable s) {
                    // Shows the current length against 100, e.g. a 12-character reason reads
                    // "12/100".
                    counterView.setText(invalidateReasonInput.getText().length() + "/100");
                }
            });

            TextView title3 = (TextView) findViewById(R.id.tv_title_invalidate_reason_modify_estate_status_fragment);
            SpannableString string3 = new SpannableString("不可推原因*");
            // "不可推原因*" has six characters, so the span from 5 to 6 colours only the asterisk.
            string3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color)), 5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            title3.setText(string3);

            TextView title2 = (TextView) findViewById(R.id.tv_title_invalidate_reason_detail_modify_estate_status_fragment);
            SpannableString string2 = new SpannableString("请详细描述不可推原因*");
            // The detail prompt has eleven characters, so the span from 10 to 11 again colours
            // only the trailing asterisk.
            string2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color)), 10, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            title2.setText(string2);

            View submit = findViewById(R.id.tv_submit_modify_estate_status_fragment);
            submit.setVisibility(View.VISIBLE);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A reason category must be chosen before the free-text reason is checked.
                    if (request.getNotPushType() == null) {
                        ToastUtils.show(context, "请选择不可推原因");
                    } else {
                        // Emptiness is tested on the trimmed text, but the minimum of five counts
                        // untrimmed characters, spaces included. The value stored is the trimmed
                        // text.
                        if ((invalidateReasonInput != null) && (!StringUtils.isEmpty(invalidateReasonInput.getText().toString().trim())) && (invalidateReasonInput.getText().toString().length() >= 5)) {
                            request.setNotPushReason(invalidateReasonInput.getText().toString().trim());

                            ApiClient.modifyEstateStatus(request, new ResponseCallback<Data>() {
                                @Override
                                public void onSuccess(Response<Bean<Data>> response) {
                                    if (response.body().isSuccess()) {
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("content", request);
                                        bundle.putSerializable("estate_detail", detail);
                                        startFragment(ModifyEstateResultFragment.class, bundle);
                                        EventBus.getDefault().post(new CloseEvent());
                                        getActivity().finish();
                                    } else {
                                        ToastUtils.show(context, response.body().getMsg());
                                    }
                                }

                                @Override
                                public void onFailure(NonoException exception) {
                                    ToastUtils.show(context, exception.getDisplayMessage());
                                }
                            });
                        } else {
                            ToastUtils.show(context, "请输入5字以上的不可推原因");
                        }
                    }
                }
            });
        }
    }

    /**
     * Sets up the screen for status 1 or 3 with two ways back to status 0. The white button opens
     * the general-info editor, and the red button sends status 0 directly.
     */
    private void showRented(ResPropertyDetail detail) {

        TextView tvStatus = (TextView) findViewById(R.id.tv_status_modify_estate_status_fragment);
        // This branch is reached only with 1 or 3, so any code other than 1 shows the not-push
        // label.
        tvStatus.setText(detail.getHouseStatus() == 1 ? "已出租" : "不可推");
        View llRentInvalidate = findViewById(R.id.ll_rent_out_and_invalidate_modify_estate_status_fragment);
        llRentInvalidate.setVisibility(View.VISIBLE);

        TextView tvCardField1Content = (TextView) findViewById(R.id.tv_cardview_filed_1_content_modify_estate_status_fragment);
        tvCardField1Content.setText(getHouseAreaText(detail) + getLandAreaUnitText(detail));

        TextView tvCardField1Title = (TextView) findViewById(R.id.tv_cardview_filed_1_title_modify_estate_status_fragment);
        tvCardField1Title.setText("盘源面积");

        TextView tvCardField2Content = (TextView) findViewById(R.id.tv_cardview_filed_2_content_modify_estate_status_fragment);
        // The unit comes from getLandPriceUnitText, e.g. price "30" with unit code 3 shows
        // "30元/㎡·月". With no price, the no-data text is shown and the unit is empty.
        tvCardField2Content.setText(getHousePriceText(detail) + getLandPriceUnitText(detail));

        TextView tvCardField2Title = (TextView) findViewById(R.id.tv_cardview_filed_2_title_modify_estate_status_fragment);
        tvCardField2Title.setText("单价");

        View field3 = findViewById(R.id.rl_cardview_field_3_modify_estate_status_fragment);
        // Rented listings show a third card with the delivery status and, when known, its date in
        // brackets.
        field3.setVisibility(View.VISIBLE);

        TextView tvCardField3Content = (TextView) findViewById(R.id.tv_cardview_filed_3_content_modify_estate_status_fragment);
        tvCardField3Content.setText(getDeliveryStatusText(detail));

        TextView tvCardField3Unit = (TextView) findViewById(R.id.tv_cardview_filed_3_unit_modify_estate_status_fragment);
        tvCardField3Unit.setText(getDeliveryDateText(detail));

        TextView tvCardField3Title = (TextView) findViewById(R.id.tv_cardview_filed_3_title_modify_estate_status_fragment);
        tvCardField3Title.setText("交房状态");

        View rentButton = findViewById(R.id.tv_white_button_modify_estate_status_fragment);
        rentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("property_id", String.valueOf(detail.getId()));
                // As with the restore path, the status-0 request is only handed to the info editor
                // under "modify_status" and not sent here.
                request = new ReqModifyEstateStatus(0);
                request.setHouseId(detail.getId());
                bundle.putSerializable("modify_status", request);
                startFragment(PropertyGeneralInfoFragment.class, bundle);
            }
        });

        View confirmButton = findViewById(R.id.tv_red_button_modify_estate_status_fragment);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The red button sends status 0 immediately with just the house id.
                request = new ReqModifyEstateStatus(0);
                request.setHouseId(detail.getId());
                ApiClient.modifyEstateStatus(request, new ResponseCallback<Data>() {
                    @Override
                    public void onSuccess(Response<Bean<Data>> response) {
                        if (response.body().isSuccess()) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("content", request);
                            bundle.putSerializable("estate_detail", detail);
                            startFragment(ModifyEstateResultFragment.class, bundle);
                            EventBus.getDefault().post(new CloseEvent());
                            getActivity().finish();
                        } else {
                            ToastUtils.show(context, response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(NonoException exception) {
                        ToastUtils.show(context, exception.getDisplayMessage());
                    }
                });
            }
        });
    }

    /**
     * Returns the formatted delivery date in brackets, for example "(" + date + ")". It gives an
     * empty string if the status or the date is missing, so no date shows without a status.
     */
    private String getDeliveryDateText(ResPropertyDetail detail) {
        return (detail == null) || (detail.getHouseDelegationInfo() == null) || (detail.getHouseDelegationInfo().getDeliveryStatus() == null) || (detail.getHouseDelegationInfo().getDeliveryDate() == null) ? "" : "(" + DateUtils.formatDate(detail.getHouseDelegationInfo().getDeliveryDate()) + ")";
    }

    /**
     * Maps delivery codes 0, 1 and 2 to their labels. A missing value or any other code keeps the
     * no-data text.
     */
    private String getDeliveryStatusText(ResPropertyDetail detail) {
        String deliveryStatus = "暂无数据";
        if ((detail != null) && (detail.getHouseDelegationInfo() != null) && (detail.getHouseDelegationInfo().getDeliveryStatus() != null)) {
            switch (detail.getHouseDelegationInfo().getDeliveryStatus()) {

                case 0:
                    deliveryStatus = "已空置";
                    break;
                case 1:
                    deliveryStatus = "在建";
                    break;
                case 2:
                    deliveryStatus = "在用";
                    break;
            }

        }
        return deliveryStatus;
    }

    /**
     * Maps price-unit codes 0 to 3 to unit strings. It gives an empty string when the price itself
     * is missing, so no unit hangs after the no-data text. Unknown codes also give "".
     */
    private String getLandPriceUnitText(ResPropertyDetail detail) {
        String houseArea = "";

        if ((detail != null) && (detail.getHouseSupportingInfo() != null) && (detail.getHouseSupportingInfo().getHousePrice() != null) && (detail.getHouseSupportingInfo().getLandPriceUnit() != null)) {
            switch (detail.getHouseSupportingInfo().getLandPriceUnit()) {
                case 0:
                    houseArea = "元/㎡·年";
                    break;
                case 1:
                    houseArea = "元/亩·年";
                    break;
                case 2:
                    houseArea = "万元";
                    break;
                case 3:
                    houseArea = "元/㎡·月";
                    break;
            }
        }

        return houseArea;
    }

    /**
     * Returns the price string as stored, or the no-data text when any link is null.
     * getLandPriceUnitText applies the same price test, so the two stay in step.
     */
    private String getHousePriceText(ResPropertyDetail detail) {
        return (detail == null) || (detail.getHouseSupportingInfo() == null) || (detail.getHouseSupportingInfo().getHousePrice() == null) ? "暂无数据" : detail.getHouseSupportingInfo().getHousePrice();
    }

    /**
     * Builds the rent editor for codes 0 and 2. It shows the total and rentable areas and three
     * status choices: fully rented (1), part rented (2) and not-push (3). A single submit handler
     * then checks the fields that belong to the chosen status.
     */
    private void showPartRented(ResPropertyDetail detail) {
        TextView tvStatus = (TextView) findViewById(R.id.tv_status_modify_estate_status_fragment);
        // Only 0 or 2 reach here, so any code other than 0 shows the part-rented label.
        tvStatus.setText(detail.getHouseStatus() == 0 ? "待租" : "部分出租");

        TextView tvCardField1Content = (TextView) findViewById(R.id.tv_cardview_filed_1_content_modify_estate_status_fragment);
        tvCardField1Content.setText(getHouseAreaText(detail) + getLandAreaUnitText(detail));
        TextView tvCardField1Title = (TextView) findViewById(R.id.tv_cardview_filed_1_title_modify_estate_status_fragment);
        tvCardField1Title.setText("盘源面积");

        TextView tvCardField2Content = (TextView) findViewById(R.id.tv_cardview_filed_2_content_modify_estate_status_fragment);
        // The rentable area gets the same unit as the total area. A missing value shows "0", not
        // the no-data text.
        tvCardField2Content.setText(getRentableAreaText(detail) + getLandAreaUnitText(detail));

        TextView tvCardField2Title = (TextView) findViewById(R.id.tv_cardview_filed_2_title_modify_estate_status_fragment);
        tvCardField2Title.setText("可出租面积");

        TextView title = (TextView) findViewById(R.id.tv_modify_title_modify_estate_status_fragment);
        SpannableString string = new SpannableString("修改盘源状态");
        // The span from 0 to 2 recolours only the first two characters of the six-character title.
        string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.disc_customer_item)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setText(string);

        View llTitle = findViewById(R.id.ll_modify_status_title_modify_estate_status_fragment);
        llTitle.setVisibility(View.VISIBLE);

        // This installs the listeners that create request. Until one of the three choices is
        // tapped, request stays null and submit only asks for a status.
        setRentStatusButtonsVisible(View.VISIBLE);

        View field3 = findViewById(R.id.rl_cardview_field_3_modify_estate_status_fragment);
        field3.setVisibility(View.GONE);

        TextView title3 = (TextView) findViewById(R.id.tv_title_invalidate_reason_modify_estate_status_fragment);
        SpannableString string3 = new SpannableString("不可推原因*");
        string3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color)), 5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        title3.setText(string3);

        TextView title2 = (TextView) findViewById(R.id.tv_title_invalidate_reason_detail_modify_estate_status_fragment);
        SpannableString string2 = new SpannableString("请详细描述不可推原因*");
        string2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color)), 10, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        title2.setText(string2);

        // The cast to TextViewFont needs the layout to use that widget class for this id.
        TextViewFont submit = (TextViewFont) findViewById(R.id.tv_submit_modify_estate_status_fragment);
        submit.setVisibility(View.VISIBLE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // request is null until selectRentStatus runs, so this check also stops the input
                // fields from being read before they are assigned.
                if (request == null || request.getHouseStatus() == null) {
                    ToastUtils.show(context, "请选择盘源状态");
                } else {
                    // Statuses 1 and 2 share the rented-area checks: the area must be present, a
                    // positive number no larger than the house area, and a rent type must be
                    // chosen.
                    if (request.getHouseStatus() == 1 || request.getHouseStatus() == 2) {//出租
                        // rentAgencyInput and rentedAreaInput are non-null here, because
                        // selectRentStatus calls setRentToBeRentedVisible, which assigns them,
                        // before creating request.
                        if (StringUtils.isEmpty(rentedAreaInput.getText().toString())) {
                            ToastUtils.show(context, "请输入被出租总面积");
                            return;
                        } else if (!isValidRentableArea(rentedAreaInput.getText().toString())) {
                            ToastUtils.show(context, "请正确输入被出租总面积");
                            return;
                        } else if (request.getRentType() == null) {
                            ToastUtils.show(context, "请选择出租类型");
                            return;
                        }
                        // The trimmed text is stored first, because isRentedAreaFull reads it back
                        // from the request.
                        request.setRentedTotalArea(rentedAreaInput.getText().toString().trim());
                        // A part-rent whose rented area equals the house area, e.g. 100 of 100, is
                        // offered as a full rent instead of being sent as status 2.
                        if (request.getHouseStatus() == 2 && isRentedAreaFull(request.getRentedTotalArea())) {
                            // The two buttons are ordered no, then yes. Only the yes path sends
                            // anything. Either choice closes the dialog.
                            final MessageDialog dialog = new MessageDialog(getActivity());
                            dialog.setContent("由于输入“被出租总面积”等于“盘源面积”，盘源将转为“已出租状态”。后续将无法正常成交，是否继续？").setStyle(1).setTitleVisible(false).setWidthScale(0.8f).setContentTextSize(15f).setButtonTexts(new String[]{"否", "是"})
                                    .setButtonTextSizes(new float[]{15.0f})
                                    .setButtonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                            dialog.show();
                            // Listeners are set after show, and the dialog is expected to bind
                            // them by index to the two button texts.
                            dialog.setButtonListeners(new DialogButtonListener[]{new DialogButtonListener() {
                                @Override
                                public void onClick() {
                                    dialog.dismiss();
                                }
                            }, new DialogButtonListener() {
                                @Override
                                public void onClick() {
                                    // Confirming turns the request into status 1 while keeping the
                                    // rent type, area and end date already set on it. It then adds
                                    // the agency name and house id and sends it.
                                    request.setHouseStatus(1);
                                    if (!StringUtils.isEmpty(rentAgencyInput.getText().toString().trim())) {
                                        request.setAgencyCompany(rentAgencyInput.getText().toString().trim());
                                    }
                                    request.setHouseId(detail.getId());
                                    submitStatus();
                                    dialog.dismiss();
                                }
                            }});
                            // Returning here stops the shared send below from running a second
                            // time while the dialog is open.
                            return;
                        }
                    } else if (request.getHouseStatus() == 3) {//不可推
                        if (request.getNotPushType() == null) {
                            ToastUtils.show(context, "请选择不可推原因");
                            return;
                        }
                        if ((invalidateReasonInput != null) && (!StringUtils.isEmpty(invalidateReasonInput.getText().toString().trim())) && (invalidateReasonInput.getText().toString().length() >= 5)) {
                            request.setNotPushReason(invalidateReasonInput.getText().toString().trim());
                        } else {
                            ToastUtils.show(context, "请输入5字以上的不可推原因");
                            return;
                        }
                    }

                    // The agency name is optional on every rent-side status and is sent only when
                    // its trimmed text is not blank.
                    if (!StringUtils.isEmpty(rentAgencyInput.getText().toString().trim())) {
                        request.setAgencyCompany(rentAgencyInput.getText().toString().trim());
                    }
                    // The house id is set again just before sending, even though selectRentStatus
                    // already set it.
                    request.setHouseId(detail.getId());
                    submitStatus();
                }
            }
        });
    }

    /**
     * Sends the current request. This is the rent editor's send path; the sale and restore paths
     * keep their own copies of the same success and failure handling.
     */
    private void submitStatus() {
        ApiClient.modifyEstateStatus(request, new ResponseCallback<Data>() {
            @Override
            public void onSuccess(Response<Bean<Data>> response) {
                // On success, the result fragment receives the sent request under "content" and
                // the property under "estate_detail".
                if (response.body().isSuccess()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("content", request);
                    bundle.putSerializable("estate_detail", detail);
                    startFragment(ModifyEstateResultFragment.class, bundle);
                    EventBus.getDefault().post(new CloseEvent());
                    getActivity().finish();
                } else {
                    ToastUtils.show(context, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                ToastUtils.show(context, exception.getDisplayMessage());
            }
        });
    }

    /**
     * Accepts an area strictly above zero and no larger than the house area. With a house area of
     * "100", "80" and "100" pass, while "0", "-5" and "120" fail. Unparseable input on either side
     * returns false instead of throwing.
     */
    private boolean isValidRentableArea(String rentableAreaString) {
        try {
            Double rentableArea = Double.valueOf(rentableAreaString);
            // getHouseAreaText returns the no-data text when the area is missing. Parsing that
            // text throws, so a part-rent can't be submitted without a known house area.
            Double houseArea = Double.valueOf(getHouseAreaText(detail));
            return (rentableArea != null) && (houseArea != null) && (rentableArea > 0) && (rentableArea <= houseArea);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Uses exact Double equality after parsing, so "100" and "100.00" count as full, while "99.99"
     * against "100" does not. It is only called after isValidRentableArea has already parsed both
     * strings.
     */
    private boolean isRentedAreaFull(String rentedAreaTotal) {
        Double rentedTotal = Double.valueOf(rentedAreaTotal);
        Double houseArea = Double.valueOf(getHouseAreaText(detail));
        return rentedTotal.equals(houseArea);
    }

    /**
     * Hiding only collapses the status radio row. Showing it also looks up the three icons and
     * installs tap handlers for statuses 1, 2 and 3.
     */
    private void setRentStatusButtonsVisible(int visibility) {
        View radioGroup = findViewById(R.id.ll_radio_button_modify_estate_status_fragment);
        if (visibility != View.VISIBLE) {
            radioGroup.setVisibility(View.GONE);
        } else {
            radioGroup.setVisibility(View.VISIBLE);
            rentOutIcon = (ImageView) findViewById(R.id.iv_rent_out_modify_estate_status_fragment);
            partRentIcon = (ImageView) findViewById(R.id.iv_part_rent_modify_estate_status_fragment);
            invalidateIcon = (ImageView) findViewById(R.id.iv_invalidate_modify_estate_status_fragment);

            View rentOut = findViewById(R.id.rl_rent_out_modify_estate_status_fragment);
            rentOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the status that is already chosen does nothing, so entered data
                    // isn't wiped by a repeat tap.
                    if (request == null || request.getHouseStatus() != 1)
                        selectRentStatus(1);
                }
            });
            View partRent = findViewById(R.id.rl_rent_part_modify_estate_status_fragment);
            partRent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (request == null || request.getHouseStatus() != 2)
                        selectRentStatus(2);
                }
            });
            View invalidate = findViewById(R.id.rl_rent_invalidate_modify_estate_status_fragment);
            invalidate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (request == null || request.getHouseStatus() != 3)
                        selectRentStatus(3);
                }
            });
        }
    }

    /**
     * Switches the rent editor to status 1, 2 or 3. For each, it updates the icons, shows the
     * matching section, creates a fresh request for the house and resets the rented-area, agency,
     * reason and deadline fields. Other values are ignored.
     */
    private void selectRentStatus(int position) {
        switch (position) {
            case 1:
                //已出租
                rentOutIcon.setImageResource(R.drawable.selectrecipientpage_select_pressed);
                partRentIcon.setImageResource(R.drawable.selectrecipientpage_select_normal);
                invalidateIcon.setImageResource(R.drawable.selectrecipientpage_select_normal);
                // The section set-up calls must come first, because they assign rentedAreaInput,
                // rentAgencyInput and invalidateReasonInput, which the following lines use.
                setRentToBeRentedVisible(View.VISIBLE);
                setRentInvalidateVisible(View.GONE);
                // A new status-1 request drops any rent type, not-push type or end date picked
                // under another status.
                request = new ReqModifyEstateStatus(1);
                request.setHouseId(detail.getId());
                // Full rent pre-fills the whole house area, e.g. "100" when the area is 100, and
                // locks the field. Any input type or watcher added earlier stays attached.
                rentedAreaInput.setText(getRentedAreaText(detail, true));
                rentedAreaInput.setFocusable(false);
                rentedAreaInput.setFocusableInTouchMode(false);
                rentAgencyInput.setText("");
                invalidateReasonInput.setText("");
                ((TextView) findViewById(R.id.tv_rent_deadline_modify_estate_status_fragment)).setText("");
                break;
            case 2:
                //部分出租
                rentOutIcon.setImageResource(R.drawable.selectrecipientpage_select_normal);
                partRentIcon.setImageResource(R.drawable.selectrecipientpage_select_pressed);
                invalidateIcon.setImageResource(R.drawable.selectrecipientpage_select_normal);
                setRentToBeRentedVisible(View.VISIBLE);
                setRentInvalidateVisible(View.GONE);
                // Part rent pre-fills house area minus rentable area, e.g. 100 - 30 gives 70, and
                // lets the user edit it.
                request = new ReqModifyEstateStatus(2);
                request.setHouseId(detail.getId());
                rentedAreaInput.setText(getRentedAreaText(detail, false));
                rentedAreaInput.setFocusable(true);
                rentedAreaInput.setFocusableInTouchMode(true);
                // A new DecimalInputWatcher is added on each switch to this status, and the field
                // is set to accept decimal numbers.
                rentedAreaInput.addTextChangedListener(new DecimalInputWatcher(rentedAreaInput, 6, 2));
                rentedAreaInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                rentAgencyInput.setText("");
                invalidateReasonInput.setText("");
                ((TextView) findViewById(R.id.tv_rent_deadline_modify_estate_status_fragment)).setText("");
                break;
            case 3:
                //不可推
                rentOutIcon.setImageResource(R.drawable.selectrecipientpage_select_normal);
                partRentIcon.setImageResource(R.drawable.selectrecipientpage_select_normal);
                invalidateIcon.setImageResource(R.drawable.selectrecipientpage_select_pressed);
                setRentToBeRentedVisible(View.GONE);
                setRentInvalidateVisible(View.VISIBLE);
                // The not-push choice still refreshes the hidden rented-area field the same way as
                // part rent. Only the not-push section is shown.
                request = new ReqModifyEstateStatus(3);
                request.setHouseId(detail.getId());
                rentedAreaInput.setText(getRentedAreaText(detail, false));
                rentedAreaInput.setFocusable(true);
                rentedAreaInput.setFocusableInTouchMode(true);
                rentedAreaInput.addTextChangedListener(new DecimalInputWatcher(rentedAreaInput, 6, 2));
                rentedAreaInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                rentAgencyInput.setText("");
                // Clearing the reason text also resets the counter through the watcher added in
                // setRentInvalidateVisible.
                invalidateReasonInput.setText("");
                ((TextView) findViewById(R.id.tv_rent_deadline_modify_estate_status_fragment)).setText("");
                break;
        }
    }

    /**
     * Unlike the sale-side version, this method refills the rent-side reasons (values 0 to 3),
     * assigns invalidateReasonInput and adds a counter watcher whether it is shown or hidden. That
     * keeps invalidateReasonInput non-null for selectRentStatus.
     */
    private void setRentInvalidateVisible(int visibility) {
        View llRentInvalidate = findViewById(R.id.ll_invalidate_modify_estate_status_fragment);
        if (visibility != View.VISIBLE) {
            llRentInvalidate.setVisibility(View.GONE);
        } else {
            llRentInvalidate.setVisibility(View.VISIBLE);
        }
        // The sale and rent editors share this radio layout id. Each set-up replaces its items
        // with its own reason list.
        MultiRadioLayout mrl = (MultiRadioLayout) findViewById(R.id.mrl_invalidate_reason_modify_estate_status_fragment);

        List<RadioItem> gender = new ArrayList<>();
        gender.add(new RadioItem("不可推", 0));
        gender.add(new RadioItem("业主不要中介出租", 1));
        gender.add(new RadioItem("业主不给佣", 2));
        gender.add(new RadioItem("业主不租了", 3));
        mrl.setDatas(gender);
        mrl.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {
                // The null check covers taps before any status has been chosen.
                if (request != null)
                    request.setNotPushType(position);
            }
        });

        invalidateReasonInput = (EditText) findViewById(R.id.et_rent_invalidate_reason_modify_estate_status_fragment);
        final TextView counterView = (TextView) findViewById(R.id.tv_rent_invalidate_reason_counter_modify_estate_status_fragment);
        // A new counter watcher is added on each call, and every one writes the same length text
        // to the counter view.
        invalidateReasonInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                counterView.setText(invalidateReasonInput.getText().length() + "/100");
            }
        });
    }

    /**
     * Collapses or shows the rented-details section. In both cases it re-assigns rentedAreaInput
     * and rentAgencyInput, resets the area text, refills the rent-type radio items and installs
     * the deadline picker, so the fields exist even while the section is hidden.
     */
    private void setRentToBeRentedVisible(int visibility) {
        View llInvalidate = findViewById(R.id.ll_rent_to_be_rented_mode_modify_estate_status_fragment);
        if (visibility != View.VISIBLE) {
            llInvalidate.setVisibility(View.GONE);
        } else {
            llInvalidate.setVisibility(View.VISIBLE);
        }
        TextView rentAreaTitle = (TextView) findViewById(R.id.tv_rented_area_title_modify_estate_status_fragment);
        SpannableString rentedAreaTitleString = new SpannableString("被出租总面积*");
        // "被出租总面积*" has seven characters, so the span from 6 to 7 colours only the asterisk.
        rentedAreaTitleString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color)), 6, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rentAreaTitle.setText(rentedAreaTitleString);
        ((TextView) findViewById(R.id.tv_rent_area_unit_modify_estate_status_fragment)).setText(getAreaUnitSuffix(detail));

        rentedAreaInput = (EditText) findViewById(R.id.et_rented_area_content_modify_estate_status_fragment);
        // The part-rent default is set here, and selectRentStatus may then overwrite it for full
        // rent.
        rentedAreaInput.setText(getRentedAreaText(detail, false));

        rentAgencyInput = (EditText) findViewById(R.id.et_agency_name_rent_modify_estate_status_fragment);

        TextView typeTitle = (TextView) findViewById(R.id.tv_rent_type_modify_estate_status_fragment);
        SpannableString string = new SpannableString("出租类型*");
        string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color)), 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        typeTitle.setText(string);

        MultiRadioLayout mrl = (MultiRadioLayout) findViewById(R.id.mrl_rent_type_modify_estate_status_fragment);
        List<RadioItem> types = new ArrayList<>();
        types.add(new RadioItem("业主自租", 0));
        types.add(new RadioItem("中介出租", 1));
        mrl.setDatas(types);
        // Rent type 0 is self-rented by the owner and 1 is rented through an agency. Only 1 shows
        // the agency-name row.
        mrl.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {
                if (request != null) {
                    request.setRentType(position);
                    if (position == 1) {
                        View agency = findViewById(R.id.rl_rent_agency_modify_estate_status_fragment);
                        agency.setVisibility(View.VISIBLE);
                    } else {
                        View agency = findViewById(R.id.rl_rent_agency_modify_estate_status_fragment);
                        agency.setVisibility(View.GONE);
                    }
                }
            }
        });

        View rlDeadline = findViewById(R.id.rl_rent_deadline_modify_estate_status_fragment);
        // Opens a year-month-day picker for the rental end date, with its style argument set to
        // AFTER.
        rlDeadline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeSelector timeSelector = new TimeSelector(getContext(), new TimeSelector.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelected(long time) {
                        // The label and the request are updated only when the chosen time formats
                        // to a non-empty string.
                        String formate = DateUtils.formatYmd(time);
                        if (!StringUtils.isEmpty(formate)) {
                            ((TextView) findViewById(R.id.tv_rent_deadline_modify_estate_status_fragment)).setText(formate);
                            // The raw millisecond time goes into the current request, so choosing
                            // a new status afterwards drops it along with the rest of the request.
                            request.setRentalEndDate(time);
                        }
                    }
                }, TimeSelector.STYLE.AFTER);
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.setLoop(true);
                timeSelector.show();
            }
        });
    }

    /**
     * Returns "0" when the house area is missing, or, without allRented, the rentable area. With
     * allRented the full house area is returned,
     * otherwise house area minus rentable area.
     */
    private String getRentedAreaText(ResPropertyDetail detail, boolean allRented) {
        String default_rented = "0";
        // Worked example: house area "100" and rentable area "30" give format(70.0) without
        // allRented and format(100.0) with it. A non-numeric area string makes Double.valueOf
        // throw NumberFormatException, which isn't caught here.
        default_rented = (detail == null) || (detail.getHouseSupportingInfo() == null) ? default_rented : (!allRented && detail.getHouseSupportingInfo().getRentableArea() == null) || (detail.getHouseSupportingInfo().getHouseArea() == null) ? default_rented : allRented ? NumberFormatUtil.format(Double.valueOf(detail.getHouseSupportingInfo().getHouseArea())) : NumberFormatUtil.format(Double.valueOf(Double.valueOf(detail.getHouseSupportingInfo().getHouseArea()) - Double.valueOf(detail.getHouseSupportingInfo().getRentableArea())));
        return default_rented;
    }

    private String getAreaUnitSuffix(ResPropertyDetail detail) {
        // Joins a slash, the area number, a space and the unit, e.g. "/100 ㎡". With no area the
        // no-data text appears in the middle.
        return "/" + getHouseAreaText(detail) + " " + getLandAreaUnitText(detail);
    }

    private String getRentableAreaText(ResPropertyDetail detail) {
        // Returns the stored rentable-area string, or "0" when any link is missing, matching the
        // default used for the rented area.
        return (detail == null) || (detail.getHouseSupportingInfo() == null) || (detail.getHouseSupportingInfo().getRentableArea() == null) ? "0" : detail.getHouseSupportingInfo().getRentableArea();
    }

    /**
     * 获取土地面积单位
     */
    private String getLandAreaUnitText(ResPropertyDetail detail) {
        // 0㎡ 1亩
        String houseArea = "";
        // Only codes 0 and 1 give a unit. A null value or any other code gives an empty suffix, so
        // the area shows as a bare number.
        if ((detail != null) && (detail.getHouseSupportingInfo() != null) && (detail.getHouseSupportingInfo().getLandAreaUnit() != null)) {
            switch (detail.getHouseSupportingInfo().getLandAreaUnit()) {
                case 0:
                    houseArea = "㎡";
                    break;
                case 1:
                    houseArea = "亩";
                    break;
            }
        }

        return houseArea;
    }

    /**
     * 获取盘源面积数字
     */
    private String getHouseAreaText(ResPropertyDetail detail) {
        // Callers both display this value and parse it as a number. The no-data fallback therefore
        // makes the numeric checks in isValidRentableArea fail.
        return (detail == null) || (detail.getHouseSupportingInfo() == null) || (detail.getHouseSupportingInfo().getHouseArea() == null) ? "暂无数据" : detail.getHouseSupportingInfo().getHouseArea();
    }

}
