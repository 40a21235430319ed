/*
 * Runs a customer form that either creates a customer or edits an existing one; a non-empty
 * customer_id argument selects edit mode. Form state lives in the views, a shared ReqSaveCustomer,
 * a contact list shared with ContractLayout, and the industry and channel ids. Picker fragments
 * report their choices back through onEventMainThread, which updates those ids and labels. In edit
 * mode the loaded CustomerDetail is kept as a snapshot that checkExit compares against before
 * leaving. Submit validates the fields in a fixed order, copies them into the request, and calls
 * saveCustomer or updateCustomer; contacts are also checked against invalid customers, and one can
 * be reactivated.
 */
package com.quanotor.business.customer.addcustomer;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.orhanobut.logger.Logger;
import com.quanotor.business.customer.addcustomer.industry.CustomerIndusTryFragment;
import com.quanotor.business.customer.customerdemand.DemandTypeFragment;
import com.quanotor.business.customer.customerdetail.CustomerDetailsFragment;
import com.quanotor.module_base.utils.IdCardUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.manager.AppManager;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.CustomerContract;
import com.quanotor.partner.common_lib.CustomerDetail;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqCustomerDetail;
import com.quanotor.partner.common_lib.ReqInvalidCustomer;
import com.quanotor.partner.common_lib.ReqSaveCustomer;
import com.quanotor.partner.common_lib.ReqUpdateCustomerStatus;
import com.quanotor.partner.common_lib.ResCustomerNeedsOptions;
import com.quanotor.partner.common_lib.ResInvalidCustomer;
import com.quanotor.partner.common_lib.ResUpdateCustomerStatus;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.dialog.MessageDialog;
import com.quanotor.partner.dialog.listener.OnBtnClickListener;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.event.ContactContextEvent;
import com.quanotor.partner.event.ContactSelectedEvent;
import com.quanotor.partner.event.CustomerIndustryEvent;
import com.quanotor.partner.event.CustomerIndustryInputEvent;
import com.quanotor.partner.event.CustomerIndustrySearchEvent;
import com.quanotor.partner.event.CustomerRefreshEvent;
import com.quanotor.partner.event.SelectItemEvent;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.utils.TextStyleUtils;
import com.quanotor.partner.general.SelectItemFragment;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.api.CustomerApi;
import com.quanotor.partner.widget.InvalidCustomerDialog;
import com.quanotor.partner.widget.common.ContractLayout;
import com.quanotor.partner.widget.timeselector.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * The ARouter path lets other modules open this fragment by its string path without a class
 * reference.
 */
@Route(path = "/AddCustomerFragment/AddCustomerFragment")
public class AddCustomerFragment extends BaseFragment {

    /**
     * Passed to requestPermission and matched again in onPermissionGranted, so both places must
     * use this same value.
     */
    private static final int contactsPermissionCode = 3445;
    /**
     * Industry ids use 0 as "not chosen": the industry picker only receives them when they are
     * non-zero, and free-text industry input resets both to 0.
     */
    private int parentIndustryId;
    private int childIndustryId;
    /**
     * -1 means no source is selected. Each source picker result resets it to -1 before applying
     * the chosen item. In edit mode a value of 0 blocks changing the source.
     */
    private int channelId = -1;
    /**
     * Sex and free-text industry are written as the user picks them; the remaining fields are
     * copied in only after submit validation passes.
     */
    private ReqSaveCustomer saveRequest;
    /**
     * This same list instance is handed to ContractLayout in initData, so the layout and this
     * fragment read and write the same entries. Code therefore clears and refills it rather than
     * replacing it.
     */
    private List<CustomerContract> contracts = new ArrayList<>();
    /**
     * Set in onResume and read in onPause to measure how long the screen was visible.
     */
    private long startTime;

    /**
     * All three come from the fragment arguments. A non-empty customerId selects edit mode; the
     * other two are only forwarded to the detail request.
     */
    private String customerId, referUserId, referrerId;
    /**
     * Snapshot of the loaded customer, used by checkExit only in edit mode. showCustomerDetail
     * replaces this placeholder with the loaded object.
     */
    private CustomerDetail customerDetail = new CustomerDetail();
    private EditText etName;
    private RadioGroup rgGender;
    private EditText etCompany;
    private EditText etPosition;
    private EditText etIdCard;
    private EditText etCarNo;
    private EditText etRemark;
    private ContractLayout contractLayout;
    private TextView tvRemarkSize;
    private TextView tvIndustry;
    private TextView tvSource;

    private View tvContract;
    private View tvMore;
    private View llMore;
    private View tvSubmit;
    /**
     * Rebuilt on every source tap so the current channelId is reflected as the selected entry.
     */
    private ArrayList<SelectItem> sourceItems;
    /**
     * checkExit sets this to false when the contacts differ from the snapshot; nothing in this
     * class sets it back to true.
     */
    private boolean contactsUnchanged = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_customer;
    }

    @Override
    protected void initView() {
        // Section titles get their styles from TextStyleUtils; the numeric arguments are passed
        // through as-is.
        TextStyleUtils.setStyle((TextView) findView(R.id.tv_name_title), 2);
        TextStyleUtils.setStyle((TextView) findView(R.id.tv_gender_title), 2);

        TextStyleUtils.setStyle((TextView) findView(R.id.tv_customer_industry_title), 4);
        TextStyleUtils.setStyle((TextView) findView(R.id.tv_customer_source_title), 4);

        // Caches the form views in fields that the listener, loading and event code all read.
        etName = (EditText) findView(R.id.et_name);
        rgGender = (RadioGroup) findView(R.id.rg_gender);
        etCompany = (EditText) findView(R.id.et_company);
        etPosition = (EditText) findView(R.id.et_position);
        etIdCard = (EditText) findView(R.id.et_id_card);
        etCarNo = (EditText) findView(R.id.et_car_no);
        tvContract = findView(R.id.tv_contract);
        contractLayout = (ContractLayout) findView(R.id.cl_contract);
        tvMore = findView(R.id.tv_more);
        llMore = findView(R.id.ll_more);
        etRemark = (EditText) findView(R.id.et_remark);
        tvRemarkSize = (TextView) findView(R.id.tv_remark_size);
        tvIndustry = (TextView) findView(R.id.tv_customer_industry);
        tvSource = (TextView) findView(R.id.tv_customer_source);

        tvSubmit = findView(R.id.tv_submit);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getArguments() is dereferenced directly, so the fragment must be started with an
        // arguments bundle.
        customerId = getArguments().getString("customer_id");
        referUserId = getArguments().getString("referUserId");
        referrerId = getArguments().getString("referrerId");

        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens, and
        // STATE_HIDDEN keeps the keyboard closed on entry.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        saveRequest = new ReqSaveCustomer();
        // The shared list is bound before any load, so a later refill followed by refresh() shows
        // the loaded contacts.
        contractLayout.setContracts(contracts);
        // Edit mode shows a loading indicator and fetches the customer; the form stays empty until
        // showCustomerDetail fills it.
        if (!TextUtils.isEmpty(customerId)) {
            setTitle("编辑客户");
            showLoading();
            loadCustomerDetail();
        } else {
            setTitle("报备客户");
        }
    }

    @Override
    protected void initListener() {
        // When the contact area loses focus, every contact is checked against invalid customers.
        // Each check is its own request and can open its own dialog. Many other listeners call
        // contractLayout.clearFocus() to trigger this.
        contractLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && contracts != null && contracts.size() != 0) {
                    for (CustomerContract item :
                            contracts) {
                        checkInvalidCustomer(item.getContactContext());
                    }
                }
            }
        });

        // Back presses go through checkExit so unsaved input is not dropped silently.
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkExit();
            }
        });

        // rb_man maps to sex 1 and rb_woman to 2; any other id leaves the request unchanged.
        // Clearing contact focus also starts the invalid-customer check.
        rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_man) {
                    saveRequest.setSex(1);
                } else if (checkedId == R.id.rb_woman) {
                    saveRequest.setSex(2);
                }
                contractLayout.clearFocus();
            }
        });

        // Importing needs READ_CONTACTS. The contacts picker is opened only from
        // onPermissionGranted once this request succeeds.
        tvContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statistics.onEvent(context, "Click_address_book");
                requestPermission(new String[]{Manifest.permission.READ_CONTACTS}, contactsPermissionCode);
            }
        });

        // Shows the character count against 100, e.g. "hello" displays "5/100". The 100 is only
        // displayed here; submit enforces only the 5-character minimum.
        etRemark.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                if (s != null) {
                    tvRemarkSize.setText(s.toString().length() + "/100");
                }
                contractLayout.clearFocus();
            }
        });

        etRemark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    statistics.onEvent(context, "Access_CustomerAdding_InputCustomerRemark");
                }
            }
        });

        // Passes the current choice so the picker can show it: the free-text industry is always
        // sent, while the ids are sent only when non-zero.
        tvIndustry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statistics.onEvent(context,"CustomerAdd_IndustryType");
                Bundle bundle = new Bundle();
                bundle.putString("industry_new", saveRequest.getIndustryNew());
                if (parentIndustryId != 0) {
                    bundle.putInt("industry_parent_id", parentIndustryId);
                }
                if (childIndustryId != 0) {
                    bundle.putInt("industry_child_id", childIndustryId);
                }

                startFragment(CustomerIndusTryFragment.class, bundle);
                contractLayout.clearFocus();
            }
        });

        tvSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Existing customers whose channel id is 0 cannot change their source; a toast
                // explains this and the picker is not opened.
                if (!TextUtils.isEmpty(customerId) && channelId == 0) {
                    ToastUtils.show(context, "中工客不允许修改客户来源", 0);
                    contractLayout.clearFocus();
                    return;
                }
                // The list is rebuilt with the current channel marked, then opened with tag 25,
                // which onEventMainThread matches on the way back.
                initSourceItems();
                Bundle bundle = new Bundle();
                bundle.putInt(SelectItemFragment.KEY_TAG, 25);
                bundle.putParcelableArrayList("list", sourceItems);
                bundle.putString("title", "客户来源");
                startFragment(SelectItemFragment.class, bundle);
                contractLayout.clearFocus();
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored so one submit does not send duplicate requests.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }

                // Validation runs top to bottom and stops at the first failure with a toast, so
                // each tap shows at most one message.
                String name = etName.getText().toString().trim();

                // Rejects trimmed names shorter than 2 characters; this check sets no upper
                // length.
                if (TextUtils.isEmpty(name) || name.length() < 2) {
                    ToastUtils.showMessage(context, "请输入2-8字的姓名");
                    return;
                }
                // A null or sub-1 sex means no gender was chosen, because only the radio listener
                // or loaded details set it.
                if (saveRequest.getSex() == null || saveRequest.getSex() < 1) {
                    ToastUtils.showMessage(context, "请完善性别");
                    return;
                }
                // Called before the shared list is read; its return value is not used.
                contractLayout.getContract();
                // An empty contact list stops the submit without any message.
                if (contracts == null || contracts.size() < 1) {
                    return;
                }

                // Validate each contact by type (0 mobile, 1 landline, 2 other) and detect duplicates
                Set<String> contactSet = new HashSet<>();
                // Type 0 needs exactly 11 characters, type 1 at least 7, and type 2 at least 2;
                // any other type passes unchecked. For example, "1234567" passes as type 1 but
                // fails as type 0.
                for (CustomerContract contract :
                        contracts) {
                    // Every contact text goes into the set before its own check, so duplicates are
                    // counted across all types.
                    contactSet.add(contract.getContactContext());
                    int contactType = contract.getContactType();
                    String contactContext = contract.getContactContext();
                    if (0 == contactType) {
                        if (TextUtils.isEmpty(contactContext) || contactContext.length() != 11) {
                            ToastUtils.showMessage(context, "请输入11位有效手机号码");
                            return;
                        }
                    } else if (1 == contactType) {
                        if (TextUtils.isEmpty(contactContext)) {
                            ToastUtils.showMessage(context, "请输入7-12位有效固话号码");
                            return;
                        }
                        if (contactContext.length() < 7) {
                            ToastUtils.showMessage(context, "请输入7-12位有效固话号码");
                            return;
                        }
                    } else if (2 == contactType) {
                        if (TextUtils.isEmpty(contactContext)) {
                            ToastUtils.showMessage(context, "请输入2-20位联系方式");
                            return;
                        }
                        if (contactContext.length() < 2) {
                            ToastUtils.showMessage(context, "请输入2-20位联系方式");
                            return;
                        }
                    }
                }
                // A set smaller than the list means two contacts share the same text. For example,
                // the same number entered as type 0 and type 2 gives a set size of 1 against a
                // list size of 2.
                if (contactSet.size() != (contracts.size())) {
                    ToastUtils.showMessage(context, "请检查，联系方式存在重复");
                    return;
                }

                // Industry and source are validated by their label text, not by the stored ids.
                if (TextUtils.isEmpty(tvIndustry.getText().toString().trim())) {
                    ToastUtils.showMessage(context, "请选择客户行业");
                    return;
                }
                if (TextUtils.isEmpty(tvSource.getText().toString().trim())) {
                    ToastUtils.showMessage(context, "请选择客户来源");
                    return;
                }

                String idCard = etIdCard.getText().toString().trim();
                // The ID card is optional and is validated only when something was entered.
                if (!TextUtils.isEmpty(idCard) && !IdCardUtils.isValidIdCard(idCard)) {
                    // 身份证
                    ToastUtils.showMessage(context, "请输入16或18位有效身份证号码");
                    return;
                }

                String remark = etRemark.getText().toString().trim();
                // The remark is optional; when present, 1 to 4 trimmed characters are rejected.
                if (!TextUtils.isEmpty(remark) && remark.length() < 5) {
                    ToastUtils.showMessage(context, "请输入5-100字的有效备注");
                    return;
                }
                // Fields are copied only after all checks pass. Sex and free-text industry were
                // already set on the request by earlier handlers.
                saveRequest.setName(name);
                saveRequest.setCustomerContacts(contracts);
                saveRequest.setIdCard(idCard);
                saveRequest.setCompany(etCompany.getText().toString().trim());
                saveRequest.setPosition(etPosition.getText().toString().trim());
                saveRequest.setCarNo(etCarNo.getText().toString().trim());
                // Only the child industry id is sent as the industry; the parent id is not part of
                // the request.
                saveRequest.setIndustry(childIndustryId);
                saveRequest.setChannel(channelId);
                saveRequest.setRemarks(remark);

                // An empty customerId creates a customer; otherwise the same request updates the
                // customer with that id.
                if (TextUtils.isEmpty(customerId)) {
                    CustomerApi.saveCustomer(saveRequest, new ResponseCallback<CustomerDetail>(context) {
                        @Override
                        public void onSuccess(Response<Bean<CustomerDetail>> response) {
                            // On success the demand-type screen opens with type 1 plus the new id
                            // and company, and the host activity finishes so back does not return
                            // to this form.
                            if (response.body().isSuccess()) {
                                statistics.onEvent(context,"Access_CustomerAdding_SubmittingCustomerinfo");
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", 1);
                                bundle.putString("customer_id", response.body().getData().getId());
                                bundle.putString("customerCompanyName", response.body().getData().getCompany());
                                startFragment(DemandTypeFragment.class, bundle);
                                getActivity().finish();
                            } else {
                                ToastUtils.showMessage(context, response.body().getMsg());
                            }
                        }

                        @Override
                        public void onFailure(NonoException e) {
                            // Failures are only logged here, and the form stays open with its
                            // input intact.
                            Logger.d(e.getDisplayMessage());
                        }
                    });
                } else {
                    // Update requests must carry the customer id, which the create path never
                    // sets.
                    saveRequest.setId(customerId);
                    CustomerApi.updateCustomer(saveRequest, new ResponseCallback<CustomerDetail>(context) {
                        @Override
                        public void onSuccess(Response<Bean<CustomerDetail>> response) {
                            if (response.body().isSuccess()) {
                                // Posts a refresh so screens that subscribe to
                                // CustomerRefreshEvent can reload before this activity closes.
                                EventBus.getDefault().post(new CustomerRefreshEvent());
                                getActivity().finish();
                            } else {
                                ToastUtils.showMessage(context, response.body().getMsg());
                            }
                        }

                        @Override
                        public void onFailure(NonoException e) {
                            Logger.d(e.getDisplayMessage());
                        }
                    });
                }
            }
        });

        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statistics.onEvent(context,"Access_CustomerAdding_Selectmoreoptions");
                // Reveals the extra fields and hides the button; nothing here hides them again.
                tvMore.setVisibility(View.GONE);
                llMore.setVisibility(View.VISIBLE);
                contractLayout.clearFocus();
            }
        });
        etCompany.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focus on the optional fields only records analytics events; it does not
                    // change form state.
                    statistics.onEvent(context, "Access_CustomerAdding_Inputcompanyname ");
                }
            }
        });

        etPosition.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    statistics.onEvent(context, "Access_CustomerAdding_Customerprofession ");
                }
            }
        });
        etIdCard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    statistics.onEvent(context, "Access_CustomerAdding_InputCustomer_IDNumber ");
                }
            }
        });
        etCarNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    statistics.onEvent(context, "Access_CustomerAdding_InputCustomer_LicenseNumber");
                }
            }
        });
    }

    // Leaves directly when nothing was entered or changed, otherwise asks for confirmation
    private void checkExit() {
        // Create mode counts as untouched only if every text field is empty, no contact exists and
        // no gender is chosen. In that case it leaves at once; otherwise it asks first.
        if (TextUtils.isEmpty(customerId)) {
            if (TextUtils.isEmpty(etName.getText().toString().trim())
                    && contracts.size() < 1
                    && (saveRequest.getSex() == null || saveRequest.getSex() < 1)
                    && TextUtils.isEmpty(tvIndustry.getText().toString().trim())
                    && TextUtils.isEmpty(tvSource.getText().toString().trim())
                    && TextUtils.isEmpty(etCompany.getText().toString().trim())
                    && TextUtils.isEmpty(etPosition.getText().toString().trim())
                    && TextUtils.isEmpty(etIdCard.getText().toString().trim())
                    && TextUtils.isEmpty(etRemark.getText().toString().trim())
                    && TextUtils.isEmpty(etCarNo.getText().toString().trim())) {
                getActivity().finish();
            } else {
                showExitDialog();
            }
        } else {
            // Edit mode: a different contact count marks a change. Otherwise, each contact with
            // non-null text must be found in the snapshot list by contains(), which relies on
            // CustomerContract equality.
            if (contracts.size() != customerDetail.getCustomerContacts().size()) {
                contactsUnchanged = false;
            } else {
                for (CustomerContract contract :
                        contracts) {
                    if (contract.getContactContext() != null && !customerDetail.getCustomerContacts().contains(contract)) {
                        contactsUnchanged = false;
                    }
                }
            }

            // Compares trimmed field texts with the snapshot. The gender check expects rb_man when
            // the snapshot sex is 1 and rb_woman for any other value.
            if (TextUtils.equals(etName.getText().toString().trim(), customerDetail.getName())
                    && contactsUnchanged
                    && rgGender.getCheckedRadioButtonId() == (customerDetail.getSex() == 1 ? R.id.rb_man : R.id.rb_woman)
                    && TextUtils.equals(tvIndustry.getText().toString().trim(), customerDetail.getIndustryName())
                    && TextUtils.equals(tvSource.getText().toString().trim(), customerDetail.getChannelName())
                    && TextUtils.equals(etCompany.getText().toString().trim(), customerDetail.getCompany())
                    && TextUtils.equals(etPosition.getText().toString().trim(), customerDetail.getPosition())
                    && TextUtils.equals(etIdCard.getText().toString().trim(), customerDetail.getIdCard())
                    && TextUtils.equals(etRemark.getText().toString().trim(), customerDetail.getRemarks())
                    && TextUtils.equals(etCarNo.getText().toString().trim(), customerDetail.getCarNo())) {
                getActivity().finish();
            } else {
                showExitDialog();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Milliseconds since the last onResume. The duration is reported only in edit mode, and
        // each pause sends its own event.
        long time = System.currentTimeMillis() - startTime;
        HashMap<Object, Object> map = new HashMap<>();
        map.put("duration", time);
        if (!TextUtils.isEmpty(customerId)) {
            statistics.onEvent(context , "Access_Customermanagement_Customerdetails_Durationofeditingcustomerbasicinfo", map);
        }
    }

    /**
     * Two buttons: the first only dismisses the dialog, while the second dismisses it and finishes
     * the activity, discarding the input.
     */
    private void showExitDialog() {
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.content("\n返回后填写数据将无法恢复，\n是否继续？")
                .style(1)
                .isTitleShow(false)
                .widthScale(0.8f)
                .contentTextSize(15f)
                .btnText(new String[]{"取消", "确定"})
                .btnTextSize(new float[]{15f})
                .btnTextColor(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});

        dialog.show();
        // The listeners are attached right after show(); the first listener handles the first
        // button and the second handles the second.
        dialog.setOnBtnClickListener(new OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                getActivity().finish();
            }
        });
    }

    private void initSourceItems() {
        sourceItems = new ArrayList<>();
        // Each saved source item's key becomes the selection index and its value the title. An
        // item is pre-selected when its key equals channelId, so -1 selects nothing. A null source
        // list yields an empty picker.
        final List<ResCustomerNeedsOptions.Item> customerSources = UserPrefs.getCustomerNeedsOptions(context).getCustomerSources();
        if (customerSources != null) {
            for (int i = 0; i < customerSources.size(); i++) {
                ResCustomerNeedsOptions.Item item = customerSources.get(i);
                sourceItems.add(new SelectItem(item.getValue(), item.getKey(), item.getKey() == channelId));
            }
        }
    }

    /**
     * Both callbacks dismiss the loading indicator started in initData, whether the request
     * succeeds or fails.
     */
    private void loadCustomerDetail() {
        CustomerApi.getCustomerDetail(new ReqCustomerDetail(customerId, referUserId, referrerId), new ResponseCallback<CustomerDetail>() {
            @Override
            public void onSuccess(Response<Bean<CustomerDetail>> response) {
                dismissLoading();
                if (response.body().isSuccess()) {
                    CustomerDetail customerDetail = response.body().getData();
                    showCustomerDetail(customerDetail);
                } else {
                    ToastUtils.showMessage(context, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException e) {
                dismissLoading();
                Logger.d(e.getDisplayMessage());
            }
        });
    }

    private void showCustomerDetail(CustomerDetail customerDetail) {
        // Stores the same object as the snapshot, so the industry-name and placeholder-contact
        // changes below also update what checkExit compares against.
        this.customerDetail = customerDetail;
        // The extra fields are shown up front because a loaded customer may already have values in
        // them.
        tvMore.setVisibility(View.GONE);
        llMore.setVisibility(View.VISIBLE);

        etName.setText(customerDetail.getName());
        etCompany.setText(customerDetail.getCompany());
        etPosition.setText(customerDetail.getPosition());
        etIdCard.setText(customerDetail.getIdCard());
        etCarNo.setText(customerDetail.getCarNo());
        etRemark.setText(customerDetail.getRemarks());

        // A sex other than 1 or 2 leaves both radio buttons unchecked.
        if (customerDetail.getSex() == 1) {
            rgGender.check(R.id.rb_man);
        } else if (customerDetail.getSex() == 2) {
            rgGender.check(R.id.rb_woman);
        }

        saveRequest.setSex(customerDetail.getSex());
        saveRequest.setIndustryNew(customerDetail.getIndustryNew());
        // With no industry name, the free-text industry is shown and also copied into the
        // snapshot's name, so checkExit compares the label correctly.
        if (TextUtils.isEmpty(customerDetail.getIndustryName())) {
            tvIndustry.setText(customerDetail.getIndustryNew());
            this.customerDetail.setIndustryName(customerDetail.getIndustryNew());
        } else {
            tvIndustry.setText(customerDetail.getIndustryName());
        }
        this.parentIndustryId = customerDetail.getParentIndustry();
        this.childIndustryId = customerDetail.getIndustry();
        saveRequest.setIndustry(customerDetail.getIndustry());

        // A channel of 0 later blocks the source picker in edit mode.
        this.channelId = customerDetail.getChannel();
        // A null channel name leaves the source label as it was.
        if (customerDetail.getChannelName() != null) {
            tvSource.setText(customerDetail.getChannelName());
        }

        // Clearing and refilling keeps the list instance that ContractLayout holds.
        contracts.clear();
        contracts.addAll(customerDetail.getCustomerContacts());
        // A customer with no contacts gets one empty mobile row, and the same row is added to the
        // snapshot so checkExit sees equal sizes.
        if (contracts.size() <= 0) {
            contracts.add(new CustomerContract(0, null));
            this.customerDetail.getCustomerContacts().add(new CustomerContract(0, null));
        }

        // Redraws the contact rows from the refilled shared list.
        contractLayout.refresh();
    }

    @Override
    public void onPermissionGranted(int code) {
        super.onPermissionGranted(code);
        // Only the contacts permission code is handled; other codes are left to the base class.
        switch (code) {
            case contactsPermissionCode:
                startFragment(ContactsFragment.class);
                break;
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        // Picker fragments report their choices here; the base class handles the event first.
        super.onEventMainThread(event);
        if (event instanceof ContactSelectedEvent) {
            ContactSelectedEvent contactSelectedEvent = (ContactSelectedEvent) event;
            // Importing a contact overwrites the name field.
            etName.setText(contactSelectedEvent.getName());
            contracts.clear();
            // Spaces are stripped from the imported number. More than 11 characters is cut to the
            // first 11 and triggers the length warning. The import replaces every existing contact
            // with a single mobile entry and overwrites the name.
            String content = contactSelectedEvent.getPhone().replaceAll(" ", "").trim();
            // For example, a 13-character number keeps only its first 11 characters and shows a
            // truncation warning.
            if (content.length() > 11) {
                content = content.substring(0, 11);
                ToastUtils.showMessage(context, "请检查，导入信息超过限制长度已裁剪");
            }
            // The check uses the trimmed number before it is added to the list.
            checkInvalidCustomer(content);
            contracts.add(new CustomerContract(0, content));
            contractLayout.refresh();
        } else if (event instanceof ContactContextEvent) {
            ContactContextEvent contactContextEvent = (ContactContextEvent) event;
            String contactContent = contactContextEvent.getContactContext();
            checkInvalidCustomer(contactContent);
        } else if (event instanceof CustomerIndustryEvent) {
            // Clears the free-text industry and sets only the parent id; the child id and label
            // are left for a later event.
            saveRequest.setIndustryNew("");
            this.parentIndustryId = ((CustomerIndustryEvent) event).getIndustryParentId();
        } else if (event instanceof CustomerIndustrySearchEvent) {
            CustomerIndustrySearchEvent customerIndustrySearchEvent = (CustomerIndustrySearchEvent) event;
            saveRequest.setIndustryNew("");
            parentIndustryId = customerIndustrySearchEvent.getIndustryParentId();
            childIndustryId = customerIndustrySearchEvent.getIndustryChildId();
            tvIndustry.setText(customerIndustrySearchEvent.getIndustryName());
        } else if (event instanceof CustomerIndustryInputEvent) {
            // Free-text industry clears both ids to 0, so submit sends industry 0 together with
            // the typed name.
            parentIndustryId = 0;
            childIndustryId = 0;
            CustomerIndustryInputEvent inputEvent = (CustomerIndustryInputEvent) event;
            tvIndustry.setText(inputEvent.getIndustryName());
            saveRequest.setIndustryNew(inputEvent.getIndustryName());
        } else if (event instanceof SelectItemEvent) {
            SelectItemEvent selectItemEvent = (SelectItemEvent) event;
            List<SelectItem> items = selectItemEvent.getItems();
            switch (selectItemEvent.getTag()) {
                // Tag 59 clears the child id and label, then applies the selected item. If several
                // items are selected the last one wins; if none is, the empty label makes submit
                // stop at the industry check.
                case 59:
                    saveRequest.setIndustryNew("");
                    childIndustryId = 0;
                    tvIndustry.setText("");
                    for (SelectItem item : items) {
                        if (item.isSelect()) {
                            tvIndustry.setText(item.getTitle());
                            childIndustryId = item.getIndex();
                        }
                    }
                    break;
                // Tag 25 matches the source picker opened from tvSource. It follows the same
                // pattern, starting from channel -1.
                case 25:
                    channelId = -1;
                    tvSource.setText("");
                    for (SelectItem item : items) {
                        if (item.isSelect()) {
                            tvSource.setText(item.getTitle());
                            channelId = item.getIndex();
                        }
                    }
                    break;
            }
        }
    }

    // Looks up invalid customers with the same contact and offers them in a dialog
    private void checkInvalidCustomer(final String contactContext) {
        // Empty or null contact text sends no request.
        if (!TextUtil.isEmpty(contactContext)) {
            CustomerApi.getInvalidCustomers(new ReqInvalidCustomer(contactContext, 1, 10), new ResponseCallback<ResInvalidCustomer>() {
                @Override
                public void onSuccess(Response<Bean<ResInvalidCustomer>> response) {
                    dismissLoading();
                    if (response.body().isSuccess()) {
                        ResInvalidCustomer data = response.body().getData();
                        // The dialog opens only when at least one matching invalid customer is
                        // returned.
                        if (data.getList().size() != 0) {
                            showInvalidCustomerDialog(contactContext, data.getList());
                        }
                    } else {
                        Logger.d(response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(NonoException e) {
                    dismissLoading();
                    Logger.d(e.getDisplayMessage());
                }
            });
        }
    }

    /**
     * The dialog lists the matches for this contact. Closing it only dismisses it; choosing one
     * reactivates that customer.
     */
    private void showInvalidCustomerDialog(final String contactContext, final List<ResInvalidCustomer.InvalidCustomer> list) {
        final InvalidCustomerDialog dialog = new InvalidCustomerDialog(context,
                contactContext, list);
        dialog.setListener(new InvalidCustomerDialog.InvalidCustomerListener() {
            @Override
            public void onClose(View view) {
                dialog.dismiss();
            }

            @Override
            public void onItemSelected(final ResInvalidCustomer.InvalidCustomer item) {
                // A null selection does nothing. On success, a refresh is posted, the selected
                // customer's details open, and the host activity finishes, leaving the form.
                if (item != null) {
                    // Turns the selected invalid customer valid again and opens its details
                    CustomerApi.updateCustomerStatus(new ReqUpdateCustomerStatus(Long.valueOf(item.getId()), 1, null, "客户在录入时转有效。", 1), new ResponseCallback<ResUpdateCustomerStatus>() {
                        @Override
                        public void onSuccess(Response<Bean<ResUpdateCustomerStatus>> response) {
                            if (response.body().isSuccess()) {
                                EventBus.getDefault().post(new CustomerRefreshEvent());
                                Bundle bundle = new Bundle();
                                bundle.putString("customer_id", String.valueOf(item.getId()));
                                startFragment(CustomerDetailsFragment.class, bundle);
                                getActivity().finish();
                            } else {
                                ToastUtils.show(context, response.body().getMsg());
                            }
                        }

                        @Override
                        public void onFailure(NonoException e) {
                            Logger.d(e.getDisplayMessage());
                        }
                    });
                }
            }
        });
        // The dialog shows immediately; the listener was attached beforehand so the first tap is
        // handled.
        dialog.showDialog();
    }

    @Override
    public void onDestroy() {
        // Clears AppManager after the base class teardown.
        super.onDestroy();
        AppManager.getInstance().clear();
    }
}
