/*
 * Collects feedback text and an optional contact and submits them. The submit click checks that
 * the trimmed content has at least 10 characters and that any contact given is a mobile number or
 * an email; only then does submitFeedback build the request and post it, closing the activity on a
 * successful reply.
 */
package com.quanotor.help.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.help.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqSaveFeedback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.http.api.FeedbackApi;

import retrofit2.Response;

/**
 * Registered for router navigation at this path.
 */
@Route(path = "/help/feedback")
public class FeedbackFragment extends BaseFragment {
    private TextView submitButton;
    private EditText contentInput, contactInput;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback;
    }

    @Override
    protected void initView() {
        submitButton = (TextView) findView(R.id.btn_submit);
        contentInput = (EditText) findView(R.id.et_feedback_content);
        contactInput = (EditText) findView(R.id.et_contact_info);
    }

    @Override
    protected void initData(Bundle bundle) {
        setTitle("意见反馈");
    }

    @Override
    protected void initListener() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit event is recorded before validation, so rejected attempts are counted
                // too.
                eventAgent.onEvent(context, "Feedback_submit");
                String instance = contentInput.getText().toString().trim();
                if (instance.length() < 10) {
                    ToastUtils.showShort("反馈内容不能少于10个文字");
                    return;
                }

                String phone = contactInput.getText().toString().trim();
                // An empty contact is allowed; a non-empty one must be an exact mobile number or
                // an email.
                if (!TextUtils.isEmpty(phone) && !RegexUtils.isMobileExact(phone) && !RegexUtils.isEmail(phone)) {
                    ToastUtils.showShort("请输入正确的联系方式");
                    return;
                }

                submitFeedback(instance);
            }
        });
    }

    private void submitFeedback(String instance) {
        ReqSaveFeedback request = new ReqSaveFeedback(instance);
        // The contact is read again from the field, and only a non-empty value is set on the
        // request.
        String phone = contactInput.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {
            request.setPhone(phone);
        }

        FeedbackApi.saveFeedback(getRequestTag(), request, new HttpCallback<Data>(context) {

            @Override
            public void handleSuccess(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    ToastUtils.showShort("反馈成功");
                    // Success closes the whole activity; a business failure shows the server
                    // message and keeps the form.
                    getActivity().finish();
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void handleError(NonoException e) {
                // Transport errors are only logged, and the form stays as it was.
                Logger.log((Object) e.getDisplayMessage());
            }
        });
    }
}
