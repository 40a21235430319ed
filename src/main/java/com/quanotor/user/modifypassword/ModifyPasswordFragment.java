/*
 * Lets a signed-in user change their password and then signs them out. Tapping the confirm control
 * runs submit, which checks the old password, then the new password and its repeat, and stops at
 * the first failure with a toast. Only when every check passes are both passwords encrypted and
 * sent to the update endpoint. A successful update marks the user logged out locally and then
 * calls logout, which on a successful server reply posts a logout event, opens the login screen
 * and finishes the current activity.
 */
package com.quanotor.user.modifypassword;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.orhanobut.logger.Logger;
import com.quanotor.module_base.base.BundleBuilder;
import com.quanotor.module_base.utils.EncryptUtils;
import com.quanotor.partner.AppContext;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqUpdatePassword;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.event.LogoutEvent;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.ApiRequest;
import com.quanotor.partner.http.api.ContactsOperationApi;
import com.quanotor.partner.http.ResponseCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/ModifyPasswordFragment/ModifyPasswordFragment")
public class ModifyPasswordFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Input fields bound in initView; submit reads them on each tap, so initView must have run
     * before any click.
     */
    private EditText etOldPwd;
    private EditText etNewPwd;
    private EditText etNewPwdConfirm;
    /**
     * Forgot-password and confirm controls; initListener sends both taps to onClick.
     */
    private TextView tvForget;
    private TextView tvDetermine;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_modify_password;
    }

    @Override
    protected void initView() {
        etOldPwd = (EditText) findView(R.id.et_old_pwd);
        etNewPwd = (EditText) findView(R.id.et_new_pwd);
        etNewPwdConfirm = (EditText) findView(R.id.et_new_pwd1);
        tvForget = (TextView) findView(R.id.tv_forget);
        tvDetermine = (TextView) findView(R.id.tv_determine);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("重设密码");
    }

    /**
     * Returns early with a toast on the first rule broken, so at most one message shows per tap
     * and no request is sent unless every check passes.
     */
    public void submit() {
        String oldPwd = etOldPwd.getText().toString();


        // The old password must be 6 to 16 characters; a 5-character entry such as "12345" is
        // rejected here before the new fields are even read.
        if ((TextUtils.isEmpty(oldPwd)) || (oldPwd.length() < 6 || oldPwd.length() > 16)) {
            ToastUtils.show(context, "旧密码格式不正确");
            return;
        }

        String newPwd = etNewPwd.getText().toString();
        String newPwdConfirm = etNewPwdConfirm.getText().toString();

        // Both new entries are length-checked before they are compared, so a too-short pair
        // reports a format error rather than a mismatch.
        if (newPwd.length() < 6 || newPwd.length() > 16 || newPwdConfirm.length() < 6 || newPwdConfirm.length() > 16) {
            ToastUtils.show(context, "新密码格式不正确");
            return;
        }

        if (!newPwdConfirm.equals(newPwd)) {
            ToastUtils.show(context, "两次密码不匹配");
            return;
        }

        // The final gate applies checkPasswordFormat: "abcdef" and "123456" both pass the length
        // checks above but fail here, while "abc123" passes.
        if (newPwd.length() < 6 || newPwd.length() > 16 || !checkPasswordFormat(newPwd)) {
            ToastUtils.show(context, "请输入6-16位，需要包含数字及字母!");
            return;
        }

        // Only the encrypted forms of both passwords are placed in the request.
        ReqUpdatePassword req = new ReqUpdatePassword(EncryptUtils.encrypt(oldPwd), EncryptUtils.encrypt(newPwd));
        ContactsOperationApi.updatePassword(getRequestTag(), req, new ResponseCallback<Data>(context) {
            @Override
            public void onSuccess(retrofit2.Response<Bean<Data>> response) {
                ToastUtils.show(context, response.body().getMsg());
                // The server message is toasted whatever the outcome; the local login state is
                // cleared only on success, and before the logout call, so the user counts as
                // signed out even if that call fails.
                if (response.body().isSuccess()) {
                    UserPrefs.setLoginState(context, false);
                    logout();
                }
            }

            @Override
            public void onError(NonoException exception) {
                // Network or server errors are only logged, so the user gets no feedback for them
                // from this screen.
                Logger.d(exception.getDisplayMessage());
            }
        });
    }

    /**
     * Called only after a successful password change; ends the server session and then leaves this
     * screen.
     */
    private void logout() {
        ApiRequest.logout(getRequestTag(), new ResponseCallback<Data>() {
            @Override
            public void onSuccess(retrofit2.Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    // Posted sticky, so subscribers that register after this point still receive
                    // the event.
                    EventBus.getDefault().postSticky(new LogoutEvent());
                    navigateTo(getActivity(), "/LoginFragment/LoginFragment");
                    getActivity().finish();
                    // Stored login info is cleared last, after the login screen has been requested
                    // and this activity finished.
                    AppContext.getInstance().clearLoginInfo();
                } else {
                    ToastUtils.showText(context, response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException exception) {
                Logger.d(exception.getDisplayMessage());
            }
        });
    }

    @Override
    protected void initListener() {
        tvForget.setOnClickListener(this);
        tvDetermine.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_forget) {
            analytics.onEvent(context, "Change_forgot_password");
            // Both flags are passed as false, so the shared register-and-find screen is opened in
            // neither register nor modify-password mode.
            Bundle bundle = new BundleBuilder().put("is_register", false).put("modify_password", false).build();
            navigateWithBundle(getActivity(),"/RegisterAndFindFragment/RegisterAndFindFragment",bundle);
        } else if (v.getId() == R.id.tv_determine) {
            analytics.onEvent(context, "Change_password_next");
            submit();
        }
    }


    // 6-16 characters with at least one letter and at least one digit
    private boolean checkPasswordFormat(String password) {
        // The first lookahead rejects input made only of non-letters, the second rejects input
        // made only of non-digits, and .{6,16} bounds the length; matches() requires the whole
        // input to fit.
        String verify = "^(?![^a-zA-Z]+$)(?!\\D+$).{6,16}$";
        Pattern pattern = Pattern.compile(verify);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }
}
