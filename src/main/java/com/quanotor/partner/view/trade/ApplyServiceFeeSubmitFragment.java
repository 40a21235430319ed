/*
 * Builds a form for requesting consultation service fees on a trade report, showing a customer
 * section, an owner section or both, depending on the fee type passed in the arguments. initView
 * binds the widgets that initData and setListener later use, so it must run before them. initData
 * reads the trade id and fee type, creates the request and picks the visible sections. setListener
 * wires the live net-amount display, the stage picker and submission. The stage is chosen in
 * SelectItemFragment and comes back as a SelectItemEvent tagged 61, which sets the shared stage
 * field that submission later copies into each bean.
 */
package com.quanotor.partner.view.trade;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.quanotor.partner.R;
import com.quanotor.partner.api.TradeRequests;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.base.fragment.SelectItemFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqAddConsult;
import com.quanotor.partner.common_lib.ReqAddConsult.AddConsultBean;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.event.ApplyServiceFeeSubmitEvent;
import com.quanotor.partner.event.SelectItemEvent;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.utils.ViewHelper;
import com.quanotor.partner.album.ImageItem;
import com.quanotor.partner.widget.upload.UpLoadPicGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class ApplyServiceFeeSubmitFragment extends BaseFragment {

    private TextView mChargeStep;
    private TextView mCustomerRealGet;
    private TextView mOwnerRealGet;
    private TextView mFeeType;
    /**
     * One reason field serves both sections; when both are visible, its text goes into the
     * customer bean and the owner bean alike.
     */
    private EditText mChargeReason;

    private EditText mCustomerAmount;
    private EditText mCustomerTax;
    private EditText mCustomerContact;
    private EditText mCustomerPhone;
    private EditText mCustomerBankAcount;
    private EditText mCustomerAcountName;
    private EditText mCustomerAcountNo;

    private EditText mOwnerAmount;
    private EditText mOwnerTax;
    private EditText mOwnerContact;
    private EditText mOwnerPhone;
    private EditText mOwnerBankAcount;
    private EditText mOwnerAcountName;
    private EditText mOwnerAcountNo;

    /**
     * The visibility of the two parent views, set once in initData, decides which sections
     * submission validates and sends.
     */
    private View mSubmit;
    private View mCustomerServiceParent;
    private View mOwnerServiceParent;

    /**
     * Read from the "tradeReportId" argument, -1 when absent, and sent as a string in every bean,
     * so a missing id is sent as "-1".
     */
    private long tradeId;
    /**
     * 1 shows only the customer section, 2 only the owner section, 3 both; any other value hides
     * both. Every bean carries this same value as its type, so with 3 both beans are sent with
     * type 3.
     */
    private int feeType;  //收费类型
    /**
     * Stays 0 until the picker returns an item, then holds that item's index (1 to 5 as offered);
     * an empty pick resets it to 0.
     */
    private int stage;  //收费阶段
    /**
     * A single request object is reused across submit attempts; the submit handler clears its list
     * first so beans from an earlier attempt are not sent again.
     */
    private ReqAddConsult req;
    /**
     * Rebuilt from the form on every submit attempt; the previous instance is simply replaced.
     */
    private AddConsultBean customerConsult;
    private AddConsultBean ownerConsult;
    private UpLoadPicGridView upCustomer;
    private UpLoadPicGridView upOwner;
    /**
     * Distinct codes handed to each upload grid through setFragment, one per grid.
     */
    public final static int UPLOAD_CUSTOMER = 123; // 客户上传凭证
    public final static int UPLOAD_OWNER = 456; // 业主上传凭证


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_apply_service_fee_submit;
    }

    @Override
    protected void initView() {
        // Plain lookups with casts; a view id absent from the layout leaves its field null and
        // fails later when initData or setListener use it.
        mSubmit = findViewById(R.id.tv_submit);
        mCustomerServiceParent = findViewById(R.id.ll_customer_service_fee);
        mOwnerServiceParent = findViewById(R.id.ll_owner_service_fee);

        mFeeType = (TextView) findViewById(R.id.tv_fee_type);
        mChargeStep = (TextView) findViewById(R.id.tv_charge_step);
        mCustomerRealGet = (TextView) findViewById(R.id.tv_customer_real_get);
        mOwnerRealGet = (TextView) findViewById(R.id.tv_owner_real_get);
        mChargeReason = (EditText) findViewById(R.id.et_charge_reason);

        mCustomerAmount = (EditText) findViewById(R.id.et_customer_amount);
        mCustomerTax = (EditText) findViewById(R.id.et_customer_tax);
        mCustomerContact = (EditText) findViewById(R.id.et_customer_contact);
        mCustomerPhone = (EditText) findViewById(R.id.et_customer_phone);
        mCustomerBankAcount = (EditText) findViewById(R.id.et_customer_bank_acount);
        mCustomerAcountName = (EditText) findViewById(R.id.et_customer_acount_name);
        mCustomerAcountNo = (EditText) findViewById(R.id.et_customer_acount_no);

        mOwnerAmount = (EditText) findViewById(R.id.et_owner_amount);
        mOwnerTax = (EditText) findViewById(R.id.et_owner_tax);
        mOwnerContact = (EditText) findViewById(R.id.et_owner_contact);
        mOwnerPhone = (EditText) findViewById(R.id.et_owner_phone);
        mOwnerBankAcount = (EditText) findViewById(R.id.et_owner_bank_acount);
        mOwnerAcountName = (EditText) findViewById(R.id.et_owner_acount_name);
        mOwnerAcountNo = (EditText) findViewById(R.id.et_owner_acount_no);

        upCustomer = (UpLoadPicGridView) findViewById(R.id.upgv_customer);
        upOwner = (UpLoadPicGridView) findViewById(R.id.upgv_owner);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("咨询服务费申请");

        ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_fee_type_title), 7);
        ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_charge_step_title), 4);
        ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_charge_reason_title), 4);

        ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_customer_amount_title), 9);
        ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_customer_tax_title), 9);
        ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_customer_real_get_title), 11);
        ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_customer_contact_title), 3);
        ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_customer_phone_title), 4);
        ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_customer_acount_bank_title), 4);
        ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_customer_acount_name_title), 4);
        ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_customer_acount_no_title), 4);

        ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_owner_amount_title), 9);
        ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_owner_tax_title), 9);
        ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_owner_real_get_title), 11);
        ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_owner_contact_title), 3);
        ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_owner_phone_title), 4);
        ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_owner_acount_bank_title), 4);
        ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_owner_acount_name_title), 4);
        ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_owner_acount_no_title), 4);

        // Keeps the keyboard hidden when the screen opens and pans the window rather than resizing
        // it when the keyboard appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Both arguments default to -1, and getArguments() is dereferenced directly, so the
        // fragment expects to be created with an argument bundle.
        tradeId = getArguments().getLong("tradeReportId", -1);
        feeType = getArguments().getInt("apply_service_fee", -1);
        // Each grid gets this fragment plus its own code, so the two grids are kept apart.
        upCustomer.setFragment(this, UPLOAD_CUSTOMER);
        upOwner.setFragment(this, UPLOAD_OWNER);
        upCustomer.setIsCanDrag(false);//关闭拖拽图片功能
        upOwner.setIsCanDrag(false);//关闭拖拽图片功能

        // Created here rather than at declaration, so a submit relies on initData having run.
        req = new ReqAddConsult();

        // Example: feeType 2 shows only the owner section and labels it as an owner fee; -1
        // (argument missing) hides both and leaves the fee type label as the layout provides it.
        switch (feeType) {
            case 1://客户
                mCustomerServiceParent.setVisibility(View.VISIBLE);
                mOwnerServiceParent.setVisibility(View.GONE);
                mFeeType.setText("客户咨询服务费");
                break;
            case 2://业主
                mOwnerServiceParent.setVisibility(View.VISIBLE);
                mCustomerServiceParent.setVisibility(View.GONE);
                mFeeType.setText("业主咨询服务费");
                break;
            case 3://业主和客户
                mCustomerServiceParent.setVisibility(View.VISIBLE);
                mOwnerServiceParent.setVisibility(View.VISIBLE);
                mFeeType.setText("业主和客户咨询服务费");
                break;
            default:
                mCustomerServiceParent.setVisibility(View.GONE);
                mOwnerServiceParent.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void setListener() {
        // Recomputes the customer net amount on each edit: with tax empty the amount is shown as
        // is, with both present it shows amount minus tax, e.g. amount "100" and tax "6" show
        // "94.0"; clearing the amount blanks the result.
        mCustomerAmount.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            protected void onChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(mCustomerTax.getText().toString())) {
                        mCustomerRealGet.setText(realGet(s.toString(), mCustomerTax.getText().toString()));
                    } else {
                        mCustomerRealGet.setText(s.toString());
                    }
                } else {
                    mCustomerRealGet.setText("");
                }
            }
        });
        // Mirrors the amount watcher from the tax side, but with the amount empty it blanks the
        // result instead of showing the tax, and clearing the tax shows the raw amount again.
        mCustomerTax.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            protected void onChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(mCustomerAmount.getText().toString())) {
                        mCustomerRealGet.setText(realGet(mCustomerAmount.getText().toString(), s.toString()));
                    } else {
                        mCustomerRealGet.setText("");
                    }
                } else {
                    mCustomerRealGet.setText(mCustomerAmount.getText().toString());
                }
            }
        });

        // Same logic as the customer amount watcher, applied to the owner fields.
        mOwnerAmount.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            protected void onChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(mOwnerTax.getText().toString())) {
                        mOwnerRealGet.setText(realGet(s.toString(), mOwnerTax.getText().toString()));
                    } else {
                        mOwnerRealGet.setText(s.toString());
                    }
                } else {
                    mOwnerRealGet.setText("");
                }
            }
        });
        // Same logic as the customer tax watcher, applied to the owner fields.
        mOwnerTax.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            protected void onChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(mOwnerAmount.getText().toString())) {
                        mOwnerRealGet.setText(realGet(mOwnerAmount.getText().toString(), s.toString()));
                    } else {
                        mOwnerRealGet.setText("");
                    }
                } else {
                    mOwnerRealGet.setText(mOwnerAmount.getText().toString());
                }
            }
        });

        // Opens the shared selection screen with five stage choices; the result arrives later in
        // onEventMainThread, not as a return value.
        mChargeStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                ArrayList<SelectItem> list = new ArrayList<>();
                // The boolean is true only for the entry whose index equals the current stage, so
                // a reopened picker reflects the earlier choice; with stage 0 none matches.
                list.add(new SelectItem("委托时", 1, stage == 1));
                list.add(new SelectItem("委托后成交前", 2, stage == 2));
                list.add(new SelectItem("成交时", 3, stage == 3));
                list.add(new SelectItem("成交后收款前", 4, stage == 4));
                list.add(new SelectItem("收款时", 5, stage == 5));
                // This tag must equal the case value in onEventMainThread, or the picked stage is
                // ignored.
                bundle.putInt(SelectItemFragment.TAG, 61);
                bundle.putParcelableArrayList("list", list);
                bundle.putString("title", "收费阶段");
                go(SelectItemFragment.class, bundle);
            }
        });
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first matters because a failed check below can return after a customer
                // bean was already added; without it, a retry would send that bean twice.
                req.getList().clear();
                // Submission only proceeds when the fee type label has text, which initData sets
                // for fee types 1 to 3; otherwise the click does nothing.
                if (!TextUtils.isEmpty(mFeeType.getText().toString())) {
                    // The stage check reads the label text, which onEventMainThread sets through
                    // getStageText, rather than the stage field itself.
                    if (TextUtils.isEmpty(mChargeStep.getText().toString())) {
                        ToastUtils.showShortToast(mContext, "请选择收费阶段");
                        return;
                    }

                    if (TextUtils.isEmpty(mChargeReason.getText().toString())) {
                        ToastUtils.showShortToast(mContext, "请输入收费理由");
                        return;
                    }

                    // Checks run in a fixed order and stop at the first empty field, showing one
                    // toast naming it; only emptiness is tested, not format.
                    if (mCustomerServiceParent.getVisibility() == View.VISIBLE) {
                        // A failing check below returns before this bean reaches req, so nothing
                        // is sent.
                        customerConsult = new AddConsultBean();

                        if (TextUtils.isEmpty(mCustomerAmount.getText().toString())) {
                            ToastUtils.showShortToast(mContext, "请输入客户咨询服务费金额");
                            return;
                        }

                        if (TextUtils.isEmpty(mCustomerTax.getText().toString())) {
                            ToastUtils.showShortToast(mContext, "请输入客户咨询服务费税额");
                            return;
                        }

                        if (TextUtils.isEmpty(mCustomerContact.getText().toString())) {
                            ToastUtils.showShortToast(mContext, "请输入联系人");
                            return;
                        }

                        if (TextUtils.isEmpty(mCustomerPhone.getText().toString())) {
                            ToastUtils.showShortToast(mContext, "请输入联系方式");
                            return;
                        }

                        if (TextUtils.isEmpty(mCustomerBankAcount.getText().toString())) {
                            ToastUtils.showShortToast(mContext, "请输入账号银行");
                            return;
                        }

                        if (TextUtils.isEmpty(mCustomerAcountName.getText().toString())) {
                            ToastUtils.showShortToast(mContext, "请输入账户名称");
                            return;
                        }

                        if (TextUtils.isEmpty(mCustomerAcountNo.getText().toString())) {
                            ToastUtils.showShortToast(mContext, "请输入账户账号");
                            return;
                        }

                        // Amount and tax are passed as the raw entered text; the computed net
                        // amount shown on screen is not part of the bean.
                        customerConsult.setTradeReportId(String.valueOf(tradeId));
                        customerConsult.setType(feeType);
                        customerConsult.setStage(stage);
                        customerConsult.setReason(mChargeReason.getText().toString());
                        customerConsult.setAmount(mCustomerAmount.getText().toString());
                        customerConsult.setTax(mCustomerTax.getText().toString());
                        customerConsult.setContacts(mCustomerContact.getText().toString());
                        customerConsult.setPhone(mCustomerPhone.getText().toString());
                        customerConsult.setBank(mCustomerBankAcount.getText().toString());
                        customerConsult.setAccountName(mCustomerAcountName.getText().toString());
                        customerConsult.setAccount(mCustomerAcountNo.getText().toString());
                        // One AttachBean per picture returned by the grid, holding that picture's
                        // image path.
                        List<AddConsultBean.AttachBean> list = new ArrayList<>();
                        for (ImageItem item : upCustomer.getPic()) {
                            list.add(new AddConsultBean.AttachBean(item.getImagePath()));
                        }
                        customerConsult.setAttachmentUrl(list);
                        req.getList().add(customerConsult);
                    }

                    // When both sections are visible and an owner check fails here, the customer
                    // bean is already in req but nothing is sent; the next attempt clears it at
                    // the start.
                    if (mOwnerServiceParent.getVisibility() == View.VISIBLE) {
                        ownerConsult = new AddConsultBean();
                        if (TextUtils.isEmpty(mOwnerAmount.getText().toString())) {
                            ToastUtils.showShortToast(mContext, "请输入业主咨询服务费金额");
                            return;
                        }

                        if (TextUtils.isEmpty(mOwnerTax.getText().toString())) {
                            ToastUtils.showShortToast(mContext, "请输入业主咨询服务费税额");
                            return;
                        }

                        if (TextUtils.isEmpty(mOwnerContact.getText().toString())) {
                            ToastUtils.showShortToast(mContext, "请输入联系人");
                            return;
                        }

                        if (TextUtils.isEmpty(mOwnerPhone.getText().toString())) {
                            ToastUtils.showShortToast(mContext, "请输入联系方式");
                            return;
                        }

                        if (TextUtils.isEmpty(mOwnerBankAcount.getText().toString())) {
                            ToastUtils.showShortToast(mContext, "请输入账号银行");
                            return;
                        }

                        if (TextUtils.isEmpty(mOwnerAcountName.getText().toString())) {
                            ToastUtils.showShortToast(mContext, "请输入账户名称");
                            return;
                        }

                        if (TextUtils.isEmpty(mOwnerAcountNo.getText().toString())) {
                            ToastUtils.showShortToast(mContext, "请输入账户账号");
                            return;
                        }
                        ownerConsult.setTradeReportId(String.valueOf(tradeId));
                        ownerConsult.setType(feeType);
                        ownerConsult.setStage(stage);
                        ownerConsult.setReason(mChargeReason.getText().toString());
                        ownerConsult.setAmount(mOwnerAmount.getText().toString());
                        ownerConsult.setTax(mOwnerTax.getText().toString());
                        ownerConsult.setContacts(mOwnerContact.getText().toString());
                        ownerConsult.setPhone(mOwnerPhone.getText().toString());
                        ownerConsult.setBank(mOwnerBankAcount.getText().toString());
                        ownerConsult.setAccountName(mOwnerAcountName.getText().toString());
                        ownerConsult.setAccount(mOwnerAcountNo.getText().toString());

                        List<AddConsultBean.AttachBean> list = new ArrayList<>();
                        for (ImageItem item : upOwner.getPic()) {
                            list.add(new AddConsultBean.AttachBean(item.getImagePath()));
                        }
                        ownerConsult.setAttachmentUrl(list);
                        req.getList().add(ownerConsult);
                    }

                    // Sent once per valid submit; with fee type 3 the request carries two beans,
                    // customer first, then owner.
                    TradeRequests.addConsult(req, getPhoneState(), new BeanSubscriber<Data>() {
                        @Override
                        public void onResponses(Response<Bean<Data>> response) {
                            // On success, the event lets other subscribers react before the
                            // hosting activity is finished.
                            if (response.body().isSuccess()) {
                                EventBus.getDefault().post(new ApplyServiceFeeSubmitEvent());
                                ToastUtils.showShortToast(mContext, "提交咨询服务费成功");
                                getActivity().finish();
                            } else {
                                // A reply the server marks as unsuccessful shows the server's own
                                // message.
                                ToastUtils.showShortToast(mContext, response.body().getMsg());
                            }
                        }

                        @Override
                        public void onFailures(NonoException nonoException) {
                            // A request failure is only logged; the user sees no toast and the
                            // form stays open for another try.
                            Logger.d((Object) nonoException.getDisplayMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * Calls the base handler first, then acts only on selection events whose tag is 61, the value
     * sent by the stage picker.
     */
    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof SelectItemEvent) {
            SelectItemEvent selectItemEvent = (SelectItemEvent) event;
            switch (selectItemEvent.getTag()) {
                case 61: {
                    List<SelectItem> select = selectItemEvent.getItems();
                    // An empty selection resets the stage to 0 and blanks the label, which makes
                    // the next submit ask for a stage again.
                    if (select.size() > 0) {
                        // Only the first returned item is used, so the picker is treated as a
                        // single choice.
                        stage = select.get(0).getIndex();
                        mChargeStep.setText(getStageText());
                    } else {
                        stage = 0;
                        mChargeStep.setText("");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    //1：委托时 2：委托后成交前 3:成交时 4：成交后收款前 5：收款时
    private String getStageText() {
        // Maps stages 1 to 5 to the picker's labels; any other value, including 0, yields an empty
        // string, which the submit check treats as no stage chosen.
        String stageText = "";
        switch (stage) {
            case 1:
                stageText = " 委托时";
                break;
            case 2:
                stageText = " 委托后成交前";
                break;
            case 3:
                stageText = " 成交时";
                break;
            case 4:
                stageText = "成交后收款前";
                break;
            case 5:
                stageText = "收款时";
                break;
        }
        return stageText;
    }

    /**
     * Parses both strings as doubles and returns their difference as text, e.g. "100" and "6.5"
     * give "93.5"; a tax larger than the amount yields a negative result such as "-4.0".
     */
    private String realGet(String amount, String tax) {
        try {
            return String.valueOf(Double.valueOf(amount) - Double.valueOf(tax));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Clears both upload grids when the fragment is destroyed, after the base class has run its
     * own cleanup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        upCustomer.clear();
        upOwner.clear();
    }
}
