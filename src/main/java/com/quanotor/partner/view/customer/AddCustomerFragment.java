/*
 * Collects a customer's details for a new record or, when a positive "customer_id" argument is
 * given, for editing an existing one. In edit mode the details are first loaded from CustomerApi
 * and written into the form by uIsetData. Source, gender and commission are picked on
 * SelectItemFragment screens, built from lists that preselect the current value. The result comes
 * back as a SelectItemEvent matched by its tag, as do contact, city and industry results from
 * other screens. nextStep checks the form in a fixed order, copies it into a ReqNewUpdateCustomer
 * and hands it to RentFactoryFragment.
 */
package com.quanotor.partner.view.customer;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotor.partner.R;
import com.quanotor.partner.api.CustomerApi;
import com.quanotor.partner.area.cache.AllCitiesTable;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.base.fragment.SelectItemFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqNewUpdateCustomer;
import com.quanotor.partner.common_lib.ResCId;
import com.quanotor.partner.common_lib.ResultCustomerDetails;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.common_lib.SelectWithItem;
import com.quanotor.partner.data.IndustryCache;
import com.quanotor.partner.data.SessionManager;
import com.quanotor.partner.event.CityChangeEvent;
import com.quanotor.partner.event.CloseFlowEvent;
import com.quanotor.partner.event.CustomerIndustryEvent;
import com.quanotor.partner.event.SelectItemEvent;
import com.quanotor.partner.event.TripleStringEvent;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.utils.ViewHelper;
import com.quanotor.partner.view.housing.ContactsFragment;
import com.quanotor.partner.widget.dialog.FactoryProtectDialog;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 添加客户
 */

public class AddCustomerFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout mLLGender;
    private ImageView mIvProtection;
    private EditText mEtName;
    private EditText mEtPhone;
    private TextView mTvChannel;
    private EditText mEtCompany;
    private EditText mEtPost;
    private EditText mEtOtherPhone;
    private ReqNewUpdateCustomer updateCustomer;
    private LinearLayout mLLChannel;
    /**
     * Selected gender index (1 male, 0 female from getGenders); -1 means nothing chosen yet.
     */
    private int sex = -1;
    private ArrayList<SelectItem> mGenderList;
    private ArrayList<SelectItem> mListChannel;
    /**
     * Selected source channel index, 1 to 5 from getChannels; -1 means none, and nextStep refuses
     * to continue while it stays -1.
     */
    private int channel = -1;
    private long mCustomerId;
    private TextView mGender;
    private TextView mTvPay;
    private ArrayList<SelectItem> mPayInfo;
    /**
     * Index of the commission option currently marked in the picker list built by getPayInfos; -1
     * means none.
     */
    private int mPayment = -1;
    /**
     * Commission type sent as the request's commType; it is set together with mPayment when an
     * option is picked.
     */
    private int mCommsionIndex = -1;
    /**
     * Free text entered for the "其他" commission option (index 3); it is fed back into the picker
     * so reopening it shows the earlier entry.
     */
    private String mCommsionStr = "";
    /**
     * Id of the considered other city, kept as a string because it is sent on to
     * ConsiderOtherCityFragment and set on the request; "-1" arrives when no city is considered.
     */
    private String cityId;
    private TextView mTvOtherCity;
    private TextView mTvIndustry;
    /**
     * Industry ids; 0 means unset, and in that case they are left out of the bundle sent to the
     * industry picker.
     */
    private int industryParentId, industryChildId;
    private TextView mTvOther;
    private TextView mTvContact;
    private ResultCustomerDetails customerDetails;
    private String cityName;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_customer;
    }


    @Override
    protected void initView() {
        mIvProtection = (ImageView) findViewById(R.id.iv_protection);
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtCompany = (EditText) findViewById(R.id.et_company);
        mEtPost = (EditText) findViewById(R.id.et_post);
        mTvIndustry = (TextView) findViewById(R.id.tv_customer_industry);
        mEtOtherPhone = (EditText) findViewById(R.id.et_other_phone);
        mTvOther = (TextView) findViewById(R.id.tv_other);
        mLLChannel = (LinearLayout) findViewById(R.id.add_customer_ll_channel);
        mLLGender = (LinearLayout) findViewById(R.id.add_customer_gender_ll);
        mTvChannel = (TextView) findViewById(R.id.add_customer_channel);
        mGender = (TextView) findViewById(R.id.add_customer_gender);
        mTvPay = (TextView) findViewById(R.id.add_customer_pay);
        mTvOtherCity = (TextView) findViewById(R.id.tv_other_city);
        mTvOther.getPaint().setFakeBoldText(true);
        mTvContact = (TextView) findViewById(R.id.tv_contact);
        mTvContact.getPaint().setFakeBoldText(true);

        ViewHelper.highlightCharAt(((TextView) findViewById(R.id.tv_customer_industry_title)), 4);
        ViewHelper.highlightCharAt(((TextView) findViewById(R.id.tv_channel)), 4);
        ViewHelper.highlightCharAt(((TextView) findViewById(R.id.tv_commission)), 4);
        ViewHelper.highlightCharAt(((TextView) findViewById(R.id.tv_customer_name)), 4);
        ViewHelper.highlightCharAt(((TextView) findViewById(R.id.tv_customer_phone)), 4);
        ViewHelper.highlightCharAt(((TextView) findViewById(R.id.tv_consider_other_city)), 7);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Pans rather than resizes the window for the keyboard, and starts with the keyboard
        // hidden.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        updateCustomer = new ReqNewUpdateCustomer();
        // A missing id defaults to 0, which selects add mode.
        mCustomerId = getArguments().getLong("customer_id", 0);
        if (mCustomerId > 0) {
            showInitLoading();
            getData();
            setTitle("编辑客户");
        } else {
            setTitle("添加客户");

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment returns to the foreground, clearing the application-wide
        // demand and string lists.
        BaseApplication.instance.clearDemands();
        BaseApplication.instance.clearStringList();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_contacts).setOnClickListener(this);
         mIvProtection.setOnClickListener(this);
         mEtOtherPhone.setOnClickListener(this);
         mLLChannel.setOnClickListener(this);
         mLLGender.setOnClickListener(this);
         findViewById(R.id.tv_next).setOnClickListener(this);
         findViewById(R.id.add_customer_pay_ll).setOnClickListener(this);
         findViewById(R.id.lin_choose_city).setOnClickListener(this);
         findViewById(R.id.ll_customer_industry).setOnClickListener(this);
    }

    private void getData() {
        // Loads the existing customer; on success the details are kept in customerDetails, which
        // nextStep later passes on as "modify".
        CustomerApi.getCustomerByCid(new ResCId(mCustomerId),getPhoneState(),new BeanSubscriber<ResultCustomerDetails>(mContext) {
            @Override
            public void onResponses(Response<Bean<ResultCustomerDetails>> response) {
                hideInitLoading();
                if (response.body().isSuccess()) {
                    customerDetails = response.body().getData();
                    uIsetData(customerDetails);
                } else {
                    ToastUtils.showToast(mContext, response.body().getMsg(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailures(NonoException e) {
                hideInitLoading();
                LogUtils.handleException(mContext, e);
            }
        });
    }

    /**
     * Fills the form from loaded details and also sets the selection fields (channel, sex,
     * commission, city, industry), so the pickers open with the stored values marked.
     */
    void uIsetData(ResultCustomerDetails mResultCustomerDetails) {
        channel = mResultCustomerDetails.getChannel();
        // The channel list is rebuilt after channel is set so its preselect flags match, and its
        // titles are used for the label.
        getChannels();
        for (SelectItem selectItem : mListChannel) {
            if (selectItem.getIndex() == channel) {
                mTvChannel.setText(selectItem.getTitle());
            }
        }
        // Channel 0 is not among the list's indices 1 to 5, so it gets a fixed label here.
        if (channel == 0) {
            mTvChannel.setText("中工客");
        }
        // A stored channel of 6 is shown and resubmitted as 5, both in the field and directly on
        // the request.
        if (channel == 6) {
            updateCustomer.setChannel(5);
            channel = 5;
            mTvChannel.setText("其他网站");
        }
        mEtName.setText(mResultCustomerDetails.getcName());
        mEtPhone.setText(mResultCustomerDetails.getPhone());
        mEtOtherPhone.setText(mResultCustomerDetails.getOtherTel());

        sex = mResultCustomerDetails.getSex();
        getGenders();
        for (SelectItem selectItem : mGenderList) {
            if (selectItem.getIndex() == sex) {
                mGender.setText(selectItem.getTitle());
            }
        }

        mEtCompany.setText(mResultCustomerDetails.getCompany());
        mEtPost.setText(mResultCustomerDetails.getPosition());


        // The server's commission text is shown first; the loop below replaces it with the
        // matching option title when the index is 0, 1 or 2.
        mCommsionIndex = mResultCustomerDetails.getCommType();
        mTvPay.setText(mResultCustomerDetails.getCommTypeText());

        mCommsionIndex = mResultCustomerDetails.getCommType();
        getPayInfos();
        for (SelectItem selectItem : mPayInfo) {
            if (mCommsionIndex == selectItem.getIndex()) {
                mPayment = selectItem.getIndex();
                mTvPay.setText(selectItem.getTitle());
                // For the "其他" option the free text is kept, so the display stays the custom text
                // and nextStep sends it as otherComm.
                if (mCommsionIndex == 3) {
                    mCommsionStr = mResultCustomerDetails.getCommTypeText();
                    mTvPay.setText(mResultCustomerDetails.getCommTypeText());
                }
            }
        }
        // An empty city name from the lookup shows "不考虑", which ConsiderOtherCityFragment
        // recognises as the not-considering state.
        String otherCity = new AllCitiesTable().getCityName(mResultCustomerDetails.getOtherCity());
        //以下为了获取otherCityId
        cityId = String.valueOf(mResultCustomerDetails.getOtherCity());
        SessionManager.getInstance().refresh();
        mTvOtherCity.setText(StringUtils.isEmpty(otherCity)?"不考虑":otherCity);
        // Falls back to getIndustryNew when the detail carries no industry name.
        if (TextUtils.isEmpty(mResultCustomerDetails.getIndustryName())) {
            mTvIndustry.setText(mResultCustomerDetails.getIndustryNew());
        } else {
            mTvIndustry.setText(mResultCustomerDetails.getIndustryName());

        }
        industryParentId = mResultCustomerDetails.getParentIndustry();
        industryChildId = mResultCustomerDetails.getIndustry();
    }

    /**
     * Makes name and phone read-only; each touch shows a toast, and returning false leaves the
     * touch unconsumed.
     */
    private void setEditextNot() {
        mEtName.setFocusable(false);
        mEtName.setCursorVisible(false);
        mEtPhone.setFocusable(false);
        mEtPhone.setCursorVisible(false);
        mEtName.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ToastUtils.showToast(mContext,"请联系助理修改",Toast.LENGTH_SHORT);
                return false;
            }
        });
        mEtPhone.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ToastUtils.showToast(mContext,"请联系助理修改",Toast.LENGTH_SHORT);
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_customer_ll_channel:
                // The source channel cannot be changed while editing an existing customer.
                if (mCustomerId > 0) {
                    ToastUtils.showToast(mContext, "客户来源不可修改", Toast.LENGTH_SHORT);
                } else {
                    getChannels();
                    Bundle bundle3 = new Bundle();
                    // The tag 25 is echoed back in the SelectItemEvent and selects the channel
                    // branch of onEventMainThread; 26 and 29 below work the same way.
                    bundle3.putInt(SelectItemFragment.TAG, 25);
                    bundle3.putParcelableArrayList("list", mListChannel);
                    bundle3.putString("title", "客户来源");
                    go(SelectItemFragment.class, bundle3);
                }
                break;
            case R.id.iv_contacts:
                // The contact picker is offered only when adding; its choice returns as a
                // TripleStringEvent.
                if (mCustomerId <= 0) {
                    analytics.onEvent(mContext,"Click_address_book");
                    go(ContactsFragment.class);
                }
                break;
            case R.id.iv_protection:
                analytics.onEvent(mContext,"Click_encryption_protect");
                new FactoryProtectDialog(mContext).show();
                break;
            case R.id.et_other_phone:
                analytics.onEvent(mContext,"Click_optional_number");
                break;
            case R.id.add_customer_gender_ll:
                getGenders();
                Bundle bundle4 = new Bundle();
                bundle4.putInt(SelectItemFragment.TAG, 26);
                bundle4.putParcelableArrayList("list", mGenderList);
                bundle4.putString("title", "性别");
                go(SelectItemFragment.class, bundle4);

                break;

            case R.id.ll_customer_industry://行业
                analytics.onEvent(mContext,"CustomerAdd_IndustryType");
                Bundle bundle = new Bundle();
                // Only non-zero ids are passed, so the industry picker starts with no preselection
                // for unset values.
                if (industryParentId != 0) {
                    bundle.putInt("industry_parent_id", industryParentId);
                }
                if (industryChildId != 0) {
                    bundle.putInt("industry_child_id", industryChildId);
                }
                go(CustomerIndusTryFragment.class, bundle);
                break;
            case R.id.add_customer_pay_ll:
                getPayInfos();
                Bundle bundle5 = new Bundle();
                // Tells the picker the list includes an option with its own input.
                bundle5.putBoolean("hasOther", true);
                bundle5.putInt(SelectItemFragment.TAG, 29);
                bundle5.putParcelableArrayList("list", mPayInfo);
                bundle5.putString("title", "付佣情况");
                go(SelectItemFragment.class, bundle5);
                break;
            case R.id.lin_choose_city:
                // The displayed text is passed along with the id, because
                // ConsiderOtherCityFragment decides its initial state by comparing this text with
                // "不考虑".
                String considerCity = mTvOtherCity.getText().toString().trim();
                bundle = new Bundle();
                bundle.putString("cityId",cityId);
                bundle.putString("considerCity",considerCity);
                go(ConsiderOtherCityFragment.class,bundle);
                break;
            case R.id.tv_next://下一步
                nextStep();
                break;
        }

    }

    /**
     * Rebuilds the four commission options with indices 0 to 3, marking the one equal to mPayment;
     * option 3 carries one input item prefilled with mCommsionStr.
     */
    private void getPayInfos() {
        mPayInfo = new ArrayList<>();
        SelectItem all = new SelectItem("全佣", 0, 0 == mPayment);
        SelectItem half = new SelectItem("半佣", 1, 1 == mPayment);
        SelectItem no = new SelectItem("不付佣", 2, 2 == mPayment);
        mPayInfo.add(all);
        mPayInfo.add(half);
        mPayInfo.add(no);
        ArrayList<SelectWithItem> pays = new ArrayList<>();
        pays.add(new SelectWithItem(mCommsionStr, "", 40));
        SelectItem pay2 = new SelectItem("其他", 3, 3 == mPayment, pays);
        mPayInfo.add(pay2);
    }

    /**
     * Rebuilds the gender list each call so the item equal to the current sex is marked selected.
     */
    private void getGenders() {
        mGenderList = new ArrayList<>();
        SelectItem male = new SelectItem("男", 1, 1 == sex);
        SelectItem female = new SelectItem("女", 0, 0 == sex);
        mGenderList.add(male);
        mGenderList.add(female);
    }

    /**
     * Rebuilds the five channel options with indices 1 to 5 from string resources, marking the one
     * equal to channel.
     */
    private void getChannels() {
        mListChannel = new ArrayList<>();
        SelectItem rentCustomer = new SelectItem(getResources().getString(R.string.add_customer_channel2), 1, 1 == channel);
        SelectItem saleCustomer = new SelectItem(getResources().getString(R.string.add_customer_channel3), 2, 2 == channel);
        SelectItem chuEr = new SelectItem(getResources().getString(R.string.add_customer_channel4), 3, 3 == channel);
        SelectItem hangYe = new SelectItem(getResources().getString(R.string.add_customer_channel5), 4, 4 == channel);
        SelectItem other = new SelectItem(getResources().getString(R.string.add_customer_channel6), 5, 5 == channel);
        mListChannel.add(rentCustomer);
        mListChannel.add(saleCustomer);
        mListChannel.add(chuEr);
        mListChannel.add(hangYe);
        mListChannel.add(other);
    }

    /**
     * Validates in order and stops at the first failure with a toast. For example, an empty phone
     * with other number "12345" passes the phone checks, while a phone of "1380000" fails because
     * its length is not 11. Only when every check passes is the request filled and the next screen
     * opened.
     */
    private void nextStep() {
        analytics.onEvent(mContext,"Add_Customer_next_step");
        String name = mEtName.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();
        String otherPhone = mEtOtherPhone.getText().toString().trim();
        String company = mEtCompany.getText().toString().trim();
        String position = mEtPost.getText().toString().trim();
        String industry = mTvIndustry.getText().toString().trim();
        String pay = mTvPay.getText().toString().trim();
        String otherCity = mTvOtherCity.getText().toString().trim();

        if (channel == -1) {
            ToastUtils.showLongToast(mContext, "客户来源不能为空");
        }else if (TextUtils.isEmpty(name)) {
            ToastUtils.showLongToast(mContext, "客户姓名不能为空");
        }   else if (StringUtils.isEmpty(phone) && StringUtils.isEmpty(otherPhone)) {
            ToastUtils.showLongToast(mContext,"联系手机与其他号码至少填写一项");
        } else if (!StringUtils.isEmpty(phone) && phone.length() != 11) {
            ToastUtils.showLongToast(mContext, "联系手机必须为11位");
        } else if (StringUtils.isEmpty(industry)) {
            ToastUtils.showLongToast(mContext, "客户行业不能为空");
        } else if (StringUtils.isEmpty(pay)) {
            ToastUtils.showLongToast(mContext, "付佣情况不能为空");
        } else if (StringUtils.isEmpty(otherCity)) {
            ToastUtils.showLongToast(mContext, "考虑城市不能为空");
        } else {
            updateCustomer.setChannel(channel);
            updateCustomer.setCName(name);
            updateCustomer.setPhone(phone);
            updateCustomer.setOtherTel(otherPhone);
            updateCustomer.setSex(sex);
            updateCustomer.setCompany(company);
            updateCustomer.setPosition(position);
            // Only the child industry id is sent; the parent id is used only to preselect the
            // industry picker.
            updateCustomer.setIndustry(industryChildId);
            updateCustomer.setCommType(mCommsionIndex);
            // The displayed pay text is sent: the option title for indices 0 to 2, or the free
            // text for option 3.
            updateCustomer.setOtherComm(mTvPay.getText().toString().trim());
            updateCustomer.setOtherCity(cityId);


            Bundle bundle6 = new Bundle();
            // The loaded details are attached only in edit mode, so the next screen can tell
            // editing from adding.
            if (mCustomerId > 0) {
                bundle6.putSerializable("modify",customerDetails);
            }
            bundle6.putSerializable("data", updateCustomer);
            go(RentFactoryFragment.class, bundle6);
        }
    }

    @Override
    public void onEventMainThread(Object object) {
        super.onEventMainThread(object);
        if (object instanceof TripleStringEvent)//通讯录
        {
            TripleStringEvent event = (TripleStringEvent) object;
            mEtName.setText(event.getFirst());
            // Spaces are removed from the contact number, e.g. "138 0000 0000" becomes
            // "13800000000", which passes the 11-character check.
            mEtPhone.setText(event.getSecond().replace(" ", ""));
        } else if (object instanceof CloseFlowEvent)//订阅Event关闭流程。
        {
            ((Activity) mContext).finish();
        } else if (object instanceof CityChangeEvent)//选择的城市
        {
            // A "-1" id with a null name comes from ConsiderOtherCityFragment and empties the city
            // label.
            CityChangeEvent cityEvent = (CityChangeEvent) object;
            cityId = cityEvent.getCityId();
            cityName = cityEvent.getCityName();
            mTvOtherCity.setText(StringUtils.isEmpty(cityName)? null :cityName);
        } else if (object instanceof CustomerIndustryEvent) {
            CustomerIndustryEvent event = (CustomerIndustryEvent) object;
            industryParentId = event.getIndustryParentId();
        } else if (object instanceof SelectItemEvent) {
            SelectItemEvent event = (SelectItemEvent) object;
            List<SelectItem> items = event.getItems();
            // Each branch resets its field first, then keeps the last item marked selected; if
            // none is marked, the field stays -1 (or 0 for industry) and the label stays empty.
            switch (event.getTag()) {
                case 26:// 性别
                    sex = -1;
                    mGender.setText("");
                    for (SelectItem item : items) {
                        if (item.isSelect()) {
                            mGender.setText(item.getTitle());
                            sex = item.getIndex();
                        }
                    }
                    break;
                case 25:// 客户来源
                    channel = -1;
                    mTvChannel.setText("");
                    for (SelectItem item : items) {
                        if (item.isSelect()) {
                            mTvChannel.setText(item.getTitle());
                            channel = item.getIndex();
                        }
                    }
                    break;
                case 29://付佣

                    mTvPay.setText("");
                    mPayment = -1;
                    mCommsionStr = "";
                    mCommsionIndex = -1;
                    for (SelectItem item : items) {
                        if (item.isSelect()) {
                            mTvPay.setText(item.getTitle());
                            mPayment = item.getIndex();
                            mCommsionIndex = item.getIndex();
                            if (mPayment == 3) {
                                // For the "其他" option the first input item's text becomes both the
                                // stored free text and the displayed label.
                                mCommsionStr = item.getWithItems().get(0).getNum();
                                mTvPay.setText(mCommsionStr);
                            }
                        }
                    }
                    break;
                case 59://行业
                    industryChildId = 0;
                    mTvIndustry.setText("");
                    for (SelectItem item : items) {
                        if (item.isSelect()) {
                            mTvIndustry.setText(item.getTitle());
                            industryChildId = item.getIndex();
                        }
                    }
                    break;
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared industry cache when this screen is destroyed.
        IndustryCache.getInstance().clear();
    }
}
