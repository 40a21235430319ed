/*
 * Lets a signed-in user change their password by entering the old password, a new one and the new
 * one again. The focus and text listeners set in initListeners keep each field's underline colour,
 * its clear icon, the mismatch hint and the confirm button in step with what the three fields
 * hold. Pressing confirm runs submit, which checks the new password's format and sends both
 * encoded passwords. On success it calls logout, which asks the server to end the session, then
 * opens the login route, finishes the activity and clears the local session.
 */
package com.quanotor.user.login;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.module_base.utils.PasswordEncoder;
import com.quanotor.partner.AppSession;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqUpdatePassword;
import com.quanotor.partner.event.LogoutEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.ApiRequest;
import com.quanotor.partner.http.api.CheckEverydayRequestHelper;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.typeface.ButtonFont;
import com.quanotor.partner.corelib.typeface.EditTextFont;
import com.quanotor.partner.corelib.typeface.TextViewFont;
import com.quanotor.res.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 修改密码
 */
@Route(path = "/user/modifyPassword")
public class ModifyPasswordFragment extends BaseFragment {

    /**
     * initListeners uses every one of these views, so initViews has to bind them first or the
     * listener setup fails with a null reference.
     */
    private EditTextFont oldPasswordEdit;
    private EditTextFont passwordEdit;
    private EditTextFont checkPasswordEdit;
    /**
     * A clear icon is visible only while its field has focus and holds text, and tapping it
     * empties that field.
     */
    private ImageView clearOldPasswordIcon;
    private ImageView clearPasswordIcon;
    private ImageView clearCheckPasswordIcon;
    private ButtonFont confirmButton;
    private TextViewFont passwordHint;
    /**
     * Each underline turns the app colour while its field has focus and the grey line colour when
     * focus leaves.
     */
    private View oldPasswordLine;
    private View passwordLine;
    private View checkPasswordLine;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_modify_password;
    }

    @Override
    protected void initViews() {
        // The title bar is built and then hidden at once, so this screen shows none.
        initTitleBar();
        setTitleBarVisibility(View.GONE);
        oldPasswordEdit = (EditTextFont) findView(R.id.et_old_password_modify_password_fragment);
        passwordEdit = (EditTextFont) findView(R.id.et_password_modify_password_fragment);
        checkPasswordEdit = (EditTextFont) findView(R.id.et_check_password_modify_password_fragment);
        oldPasswordLine = findView(R.id.line_old_password_modify_password_fragment);
        passwordLine = findView(R.id.line_password_modify_password_fragment);
        checkPasswordLine = findView(R.id.line_check_password_modify_password_fragment);
        clearOldPasswordIcon = (ImageView) findView(R.id.iv_clear_old_password_modify_password_fragment);
        clearPasswordIcon = (ImageView) findView(R.id.iv_clear_password_modify_password_fragment);
        clearCheckPasswordIcon = (ImageView) findView(R.id.iv_clear_check_password_modify_password_fragment);
        confirmButton = (ButtonFont) findView(R.id.btn_confirm_modify_password_fragment);
        passwordHint = (TextViewFont) findView(R.id.tv_password_hint_modify_password_fragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {
        oldPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon is also recomputed here, not only in the text watcher, because
                // focus can move while the text stays the same.
                oldPasswordLine.setBackground(ContextCompat.getDrawable(context, hasFocus ? R.color.app_color : R.color.gray_line));
                boolean showClear = !TextUtils.isEmpty(oldPasswordEdit.getText().toString()) && hasFocus;
                clearOldPasswordIcon.setVisibility(showClear ? View.VISIBLE : View.GONE);
            }
        });

        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                passwordLine.setBackground(ContextCompat.getDrawable(context, hasFocus ? R.color.app_color : R.color.gray_line));
                boolean showClear = !TextUtils.isEmpty(passwordEdit.getText().toString()) && hasFocus;
                clearPasswordIcon.setVisibility(showClear ? View.VISIBLE : View.GONE);
            }
        });

        checkPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                checkPasswordLine.setBackground(ContextCompat.getDrawable(context, hasFocus ? R.color.app_color : R.color.gray_line));
                boolean showClear = !TextUtils.isEmpty(checkPasswordEdit.getText().toString()) && hasFocus;
                clearCheckPasswordIcon.setVisibility(showClear ? View.VISIBLE : View.GONE);
            }
        });

        oldPasswordEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                // Checking isFocused keeps the icon hidden when the text changes while another
                // field has focus.
                boolean showClear = !TextUtils.isEmpty(oldPasswordEdit.getText().toString()) && oldPasswordEdit.isFocused();
                clearOldPasswordIcon.setVisibility(showClear ? View.VISIBLE : View.GONE);
                // Every edit re-runs isFormComplete, so confirm is enabled only while all three
                // fields hold text and the two new passwords agree.
                confirmButton.setEnabled(isFormComplete());
            }
        });

        passwordEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                boolean showClear = !TextUtils.isEmpty(passwordEdit.getText().toString()) && passwordEdit.isFocused();
                clearPasswordIcon.setVisibility(showClear ? View.VISIBLE : View.GONE);
                confirmButton.setEnabled(isFormComplete());
                // The hint appears only when both new-password fields hold text and differ: "abc1"
                // against "abc" shows it, and "abc1" against an empty field hides it.
                passwordHint.setVisibility(isPasswordMatch() ? View.GONE : View.VISIBLE);
            }
        });

        checkPasswordEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                boolean showClear = !TextUtils.isEmpty(checkPasswordEdit.getText().toString()) && checkPasswordEdit.isFocused();
                clearCheckPasswordIcon.setVisibility(showClear ? View.VISIBLE : View.GONE);
                passwordHint.setVisibility(isPasswordMatch() ? View.GONE : View.VISIBLE);
                confirmButton.setEnabled(isFormComplete());
            }
        });

        clearOldPasswordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling setText fires the watcher above, which then hides this icon and disables
                // confirm.
                oldPasswordEdit.setText("");
            }
        });

        clearPasswordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordEdit.setText("");
            }
        });

        clearCheckPasswordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPasswordEdit.setText("");
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * 提交
     */
    private void submit() {
        String password = passwordEdit.getText().toString();
        // The format is checked only here, not while typing, so a password that fails the rule can
        // still enable the button and is then rejected with a toast.
        if (!checkPasswordFormat(password)) {
            ToastUtils.showShort("请输入6-20位包含英文字母和数字的密码");
            return;
        }
        String oldPassword = oldPasswordEdit.getText().toString();
        // The request is built from the encoded old and new values, not from the raw text of the
        // fields.
        final ReqUpdatePassword reqUpdatePassword = new ReqUpdatePassword(PasswordEncoder.encode(oldPassword), PasswordEncoder.encode(password));
        CheckEverydayRequestHelper.updatePassword(getHttpContext(), reqUpdatePassword, new HttpCallback<Data>() {

            @Override
            public void onResponse(Response<Bean<Data>> response) {
                // On success the user is told to sign in again and logout runs. Otherwise the
                // server's message is shown and the fields keep their text.
                if (response.body().isSuccess()) {
                    ToastUtils.showShort("修改成功，请重新登录");
                    logout();
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException error) {
                // A failed request only writes its display message to the log; no toast appears
                // and the form is left unchanged.
                Logger.log((Object) error.getDisplayMessage());
            }
        });
    }

    /**
     * 密码验证格式：6-20位，须包含英文字母和数字
     */
    public boolean checkPasswordFormat(String password) {
        // The first lookahead fails when the whole string has no letter, the second fails when it
        // has no digit, and .{6,20} bounds the length. For example, "abc123" passes, "abcdef"
        // fails for lack of a digit, and "a1" is too short.
        String regex = "^(?![^a-zA-Z]+$)(?!\\D+$).{6,20}$";
        Pattern patternPassword = Pattern.compile(regex);
        Matcher matcherPassword = patternPassword.matcher(password);
        return matcherPassword.matches();
    }

    /**
     * 表单是否填写完整
     */
    private boolean isFormComplete() {
        return !TextUtils.isEmpty(oldPasswordEdit.getText().toString()) && !TextUtils.isEmpty(passwordEdit.getText().toString()) && !TextUtils.isEmpty(checkPasswordEdit.getText().toString()) && isPasswordMatch();
    }

    /**
     * 密码是否匹配
     */
    private boolean isPasswordMatch() {
        // Returns true while either field is empty, so the mismatch hint stays hidden during
        // typing; isFormComplete separately requires both fields to be filled.
        if (TextUtils.isEmpty(passwordEdit.getText().toString()) || TextUtils.isEmpty(checkPasswordEdit.getText().toString())) {
            return true;
        }
        return passwordEdit.getText().toString().equals(checkPasswordEdit.getText().toString());
    }

    /**
     * 登出
     */
    private void logout() {
        ApiRequest.logout(getHttpContext(), new HttpCallback<Data>() {
            @Override
            public void onResponse(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    // The LogoutEvent is posted sticky, so a subscriber that registers later still
                    // receives it. The session is cleared only after navigating and finishing the
                    // activity.
                    EventBus.getDefault().postSticky(new LogoutEvent());
                    navigate(getActivity(), "/LoginFragment/LoginFragment");
                    getActivity().finish();
                    AppSession.getInstance().clearSession();
                } else {
                    // If the logout call fails, the user stays on this screen even though the
                    // password has already been changed.
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException error) {
                // Only the display message is logged, so the user gets no feedback when the logout
                // call fails.
                Logger.log((Object) error.getDisplayMessage());
            }
        });
    }
}
