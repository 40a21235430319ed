/*
 * Shows one customer's basic profile, loaded with a single detail request when the fragment
 * starts. initData reads the customer and referrer ids from the arguments, shows the loading view
 * and calls loadCustomerDetail. On a successful response the twelve TextViews bound in initViews
 * are filled, so those fields must be set before a response arrives. Empty values become a
 * placeholder text, gender codes become display text and the contact list is joined one per line.
 * On an error body or a network failure a retry listener is installed that reissues the same
 * request.
 */
package com.quanotor.customer.function.customerdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.customer.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.CustomerContract;
import com.quanotor.partner.common_lib.CustomerDetail;
import com.quanotor.partner.common_lib.ReqCustomerDetail;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.RequestSender;
import com.quanotor.partner.log.Logger;

import java.util.List;

import retrofit2.Response;

@Route(path = "/customer/generalInfo")
public class CustomerBasicInfoFragment extends BaseFragment {

    /**
     * These three ids are sent together in every detail request, and they do not change between
     * retries.
     */
    private String customerId;
    private String referUserId;
    private String referrerId;
    private TextView nameView, genderView, cellphoneView, industryView, resourceView,
            companyView, companyAddressView, emailView, idCardView, positionView, carNoView, remarksView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_basic_info;
    }

    @Override
    protected void initViews() {
        nameView = (TextView) findView(R.id.tv_name_customer_basic_info);
        genderView = (TextView) findView(R.id.tv_gender_customer_basic_info);
        cellphoneView = (TextView) findView(R.id.tv_cellphone_customer_basic_info);
        industryView = (TextView) findView(R.id.tv_industry_customer_basic_info);
        resourceView = (TextView) findView(R.id.tv_resource_customer_basic_info);
        companyView = (TextView) findView(R.id.tv_company_customer_basic_info);
        companyAddressView = (TextView) findView(R.id.tv_company_addr_customer_basic_info);
        emailView = (TextView) findView(R.id.tv_email_customer_basic_info);
        idCardView = (TextView) findView(R.id.tv_idnum_customer_basic_info);
        positionView = (TextView) findView(R.id.tv_position_customer_basic_info);
        carNoView = (TextView) findView(R.id.tv_carid_customer_basic_info);
        remarksView = (TextView) findView(R.id.tv_remarks_customer_basic_info);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        setTitle("客户基本信息");
        customerId = getStringArg("id", "customer_id");
        // Bundle.getString with a default gives "-1" when the key is missing or maps to null; the
        // same holds for referrerId below.
        referUserId = getArguments().getString("referUserId", "-1");
        referrerId = getArguments().getString("referrerId", "-1");
        // The loading view is shown before the request starts, and both callbacks call hideLoading
        // first, so it is dismissed on every outcome.
        showLoading();
        loadCustomerDetail();
    }

    @Override
    protected void setListeners() {
    }

    private void loadCustomerDetail() {

        RequestSender.getCustomerDetail(new ReqCustomerDetail(customerId, referUserId, referrerId), new HttpCallback<CustomerDetail>() {
            @Override
            public void onSuccess(Response<Bean<CustomerDetail>> response) {
                hideLoading();
                // A reply that arrives but reports failure takes the else branch, which shows the
                // server message as a toast.
                if (response.body().isSuccess()) {
                    CustomerDetail detail = response.body().getData();
                    // With no data, the views keep whatever text the layout gave them.
                    if (detail == null) {
                        return;
                    }

                    nameView.setText(defaultIfEmpty(detail.getName()));
                    // genderText can return null, and a TextView shows null as empty text, not as
                    // the placeholder.
                    genderView.setText(genderText(detail.getSex()));
                    // With no contacts the joined string is "", which defaultIfEmpty turns into
                    // the placeholder.
                    cellphoneView.setText(defaultIfEmpty(joinContacts(detail)));
                    industryView.setText(defaultIfEmpty(detail.getIndustryName()));
                    resourceView.setText(defaultIfEmpty(detail.getChannelName()));
                    companyView.setText(defaultIfEmpty(detail.getCompany()));
                    companyAddressView.setText(defaultIfEmpty(detail.getCompanyAddress()));
                    emailView.setText(defaultIfEmpty(detail.getEmail()));
                    idCardView.setText(defaultIfEmpty(detail.getIdCard()));
                    positionView.setText(defaultIfEmpty(detail.getPosition()));
                    carNoView.setText(defaultIfEmpty(detail.getCarNo()));
                    remarksView.setText(defaultIfEmpty(detail.getRemarks()));
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    setRetryVisible(false);
                    // Retrying calls loadCustomerDetail again with the unchanged id fields, so it
                    // repeats the identical request.
                    setRetryListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadCustomerDetail();
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException e) {
                hideLoading();
                Logger.log((Object) e.getDisplayMessage());
                // Network failures are only logged, with no toast; the retry listener sends the
                // request again.
                setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCustomerDetail();
                    }
                });
            }
        });
    }

    /**
     * TextUtils.isEmpty is true only for null or zero length, so a value such as " " is shown as
     * it is.
     */
    private String defaultIfEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            return "暂无数据";
        }
        return value;
    }

    /**
     * Joins each contact's text with newlines and no trailing newline; for contacts "a", "b", "c"
     * the loop appends "a\n" and "b\n", then the last step adds "c", giving "a\nb\nc".
     */
    private String joinContacts(CustomerDetail detail) {
        List<CustomerContract> contacts = detail.getCustomerContacts();

        StringBuilder builder = new StringBuilder();
        // The loop stops one short of the end, so the last entry is appended separately below
        // without a newline.
        for (int i = 0; i < contacts.size() - 1; ++i) {
            builder.append(contacts.get(i).getContactContext());
            builder.append("\n");
        }

        if (contacts.size() > 0) {
            builder.append(contacts.get(contacts.size() - 1).getContactContext());
        }

        return builder.toString();
    }

    /**
     * Code 1 maps to 男, 2 maps to 女, any other non-null code maps to the placeholder, and null
     * stays null.
     */
    private String genderText(Integer gender) {
        if (gender == null) {
            return null;
        }

        if (gender.equals(1)) {
            return "男";
        } else if (gender.equals(2)) {
            return "女";
        } else {
            return "暂无数据";
        }
    }
}
