/*
 * Collects feedback text and optional contact details and submits them to the server. The submit
 * click checks that the trimmed text is at least 10 characters long and that any contact entry is
 * an email address or phone number. It shows a toast and stops at the first failed check, and only
 * then does saveFeedback build and send the request. A successful reply closes the host activity,
 * while a rejected one shows the server's message.
 */
package com.quanotor.partner.view.mine.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.api.UserRequests;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqSaveFeedback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.MimeTypeUtils;
import com.quanotor.partner.utils.ToastUtils;

import retrofit2.Response;

public class FeedbackFragment extends BaseFragment {
    private TextView mBtSubmit;
    private EditText mEtContent;
    private EditText mContactInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback;
    }

    @Override
    protected void initView() {
        mBtSubmit = (TextView) findViewById(R.id.btn_submit);
        mEtContent = (EditText) findViewById(R.id.et_feedback_content);
        mContactInfo = (EditText) findViewById(R.id.et_contact_info);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("意见反馈");
    }

    @Override
    protected void setListener() {

        mBtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(mContext, "Feedback_submit");

                String feedbackContent = mEtContent.getText().toString().trim();
                // Length is counted after trimming, so "  ok  " counts as 2 and is rejected.
                if (feedbackContent.length() < 10) {
                    ToastUtils.showShortToast(mContext, "反馈内容不能少于10个文字");
                } else {
                    String contactInfo = mContactInfo.getText().toString().trim();
                    // An empty contact field is allowed; a non-empty one must pass either the
                    // email check or the phone check.
                    if (!TextUtils.isEmpty(contactInfo) && !MimeTypeUtils.isEmail(contactInfo) &&
                            !MimeTypeUtils.isPhoneNumber(contactInfo)) {
                        ToastUtils.showShortToast(mContext, "请输入正确的联系方式");
                    } else {
                        saveFeedback(feedbackContent);
                    }
                }
            }
        });

    }

    private void saveFeedback(final String feedbackContent) {
        ReqSaveFeedback reqSaveFeedback = new ReqSaveFeedback(feedbackContent);
        // The field is read again here, trimmed as it was checked. An email address is also sent
        // through setPhone.
        String telOrEmail = mContactInfo.getText().toString().trim();
        // The contact value is attached only when present; otherwise the request carries just the
        // feedback text.
        if (!TextUtils.isEmpty(telOrEmail)) {
            reqSaveFeedback.setPhone(telOrEmail);
        }
        UserRequests.saveFeedback(getPhoneState(), reqSaveFeedback, new BeanSubscriber<Data>(mContext) {
            @Override
            public void onResponses(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    ToastUtils.showShortToast(mContext, "反馈成功");
                    // Closes the whole activity, not only this fragment, once the server accepts
                    // the feedback.
                    FeedbackFragment.this.getActivity().finish();
                } else {
                    ToastUtils.showShortToast(mContext, response.body().getMsg());
                }
            }

            @Override
            public void onFailures(NonoException e) {
                // Failures are handed to LogUtils and the form stays filled, so the user can
                // submit again.
                LogUtils.handleException(mContext, e);
            }
        });

    }

}
