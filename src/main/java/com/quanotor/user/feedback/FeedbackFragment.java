/*
 * Screen for sending user feedback: it checks the typed content and the optional contact, posts
 * them through ContactsOperationApi.saveFeedback, and closes the host activity once the server
 * reports success. The submit handler reads the input fields found in initViews.
 */
package com.quanotor.user.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.quanotor.module_base.utils.IdCardUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqSaveFeedback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.api.ContactsOperationApi;
import com.quanotor.partner.utils.ToastUtils;

import retrofit2.Response;

public class FeedbackFragment extends BaseFragment {

    private TextView submitButton;
    private EditText contentInput;
    private EditText contactInput;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback;
    }

    @Override
    protected void initViews() {

        submitButton = findView(R.id.btn_submit);
        contentInput = findView(R.id.et_feedback_content);
        contactInput = findView(R.id.et_contact_info);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("意见反馈");

    }

    @Override
    protected void bindListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is tracked before validation, so rejected attempts are counted too.
                eventTracker.onEvent(context, "Feedback_submit");

                String contentText = contentInput.getText().toString().trim();
                // Content must be at least 10 characters after trimming; shorter text only shows a
                // toast.
                if (contentText.length() < 10) {
                    ToastUtils.show(context, "反馈内容不能少于10个文字");
                } else {
                    String contactText = contactInput.getText().toString().trim();
                    // The contact is optional, but if it is filled in it must pass the phone or
                    // email check; an empty contact submits without one.
                    if (TextUtils.isEmpty(contactText) || IdCardUtils.isPhoneNumber(contactText) || IdCardUtils.isEmail(contactText)) {

                        submitFeedback(contentText);

                    } else {
                        ToastUtils.show(context, "请输入正确的联系方式");
                    }
                }

            }
        });
    }

    private void submitFeedback(String contentText) {
        ReqSaveFeedback feedback = new ReqSaveFeedback(contentText);
        // The contact field is read again here rather than passed in, and an email address is
        // still stored through setPhone.
        String contactText = contactInput.getText().toString().trim();
        if (!TextUtils.isEmpty(contactText)) {
            feedback.setPhone(contactText);
        }
        ContactsOperationApi.saveFeedback(getRequestTag(), feedback, new ResponseCallback<Data>(context) {
            @Override
            public void onSuccess(Response<Bean<Data>> response) {
                // A delivered response can still be a rejection; in that case the server's message
                // is shown and the screen stays open.
                if (response.body().isSuccess()) {
                    ToastUtils.show(FeedbackFragment.this.context, "反馈成功");
                    // Closes the whole host activity, not just this fragment.
                    getActivity().finish();
                } else {
                    ToastUtils.show(FeedbackFragment.this.context, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException e) {
                // Transport failures are only logged, so the user sees no message here.
                Logger.d(e.getDisplayMessage());
            }
        });

    }


}
