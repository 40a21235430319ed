/*
 * Lets a user set a new password using a phone number and a verification code requested for that
 * number. The get-code button is enabled only for an 11-character phone entry while no code is
 * pending. A successful code request starts a 60-second CountDownTimer that relabels the button
 * each second and re-enables it at the end, with codeSent tracking the pending state. Text and
 * focus listeners keep the underline colours, the per-field icons, the mismatch hint and the reset
 * button in step with the four fields. Reset checks the password format and sends the phone, the
 * encoded password and the code. On success it saves the phone, posts a sticky ResetPasswordEvent
 * and finishes the activity.
 */
package com.quanotor.user.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.module_base.utils.PasswordEncoder;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqReset;
import com.quanotor.partner.common_lib.ReqVerification;
import com.quanotor.partner.common_lib.ResVerificationBean;
import com.quanotor.partner.event.ResetPasswordEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.ApiRequest;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.corelib.typeface.ButtonFont;
import com.quanotor.partner.corelib.typeface.EditTextFont;
import com.quanotor.partner.corelib.typeface.TextViewFont;
import com.quanotor.res.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class ResetPasswordFragment extends BaseFragment {

    private EditTextFont phoneEdit;
    private EditTextFont verificationCodeEdit;
    private EditTextFont passwordEdit;
    private EditTextFont checkPasswordEdit;
    private ImageView clearPhoneIcon;
    private ImageView clearCodeIcon;
    /**
     * Tapping either of these icons empties its password field, and each is visible only while
     * that field has focus and holds text.
     */
    private ImageView showPasswordIcon;
    private ImageView showCheckPasswordIcon;
    private ButtonFont getCodeButton;
    private ButtonFont resetButton;
    private TextViewFont passwordHint;
    private View phoneLine;
    private View codeLine;
    private View passwordLine;
    private View checkPasswordLine;
    /**
     * Created in initData, started only after the server accepts a code request, and cancelled in
     * onDestroyView.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set to true by a successful code request and back to false when the timer finishes, a
     * request fails or the view is destroyed. While it is true, the get-code button stays disabled
     * whatever the phone field holds.
     */
    private boolean codeSent;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reset_password;
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitleBarVisibility(View.GONE);
        phoneEdit = (EditTextFont) findView(R.id.et_phone_number_reset_password_fragment);
        verificationCodeEdit = (EditTextFont) findView(R.id.et_verification_code_reset_password_fragment);
        passwordEdit = (EditTextFont) findView(R.id.et_password_reset_password_fragment);
        checkPasswordEdit = (EditTextFont) findView(R.id.et_check_password_reset_password_fragment);
        phoneLine = findView(R.id.line_phone_reset_password_fragment);
        codeLine = findView(R.id.line_verification_code_reset_password_fragment);
        passwordLine = findView(R.id.line_password_reset_password_fragment);
        checkPasswordLine = findView(R.id.line_check_password_reset_password_fragment);
        clearPhoneIcon = (ImageView) findView(R.id.iv_clear_phone_number_reset_password_fragment);
        clearCodeIcon = (ImageView) findView(R.id.iv_clear_verification_code_reset_password_fragment);
        showPasswordIcon = (ImageView) findView(R.id.iv_password_reset_password_fragment);
        showCheckPasswordIcon = (ImageView) findView(R.id.iv_check_password_reset_password_fragment);
        getCodeButton = (ButtonFont) findView(R.id.btn_get_verification_code_reset_password_fragment);
        resetButton = (ButtonFont) findView(R.id.btn_reset_bind_reset_password_fragment);
        passwordHint = (TextViewFont) findView(R.id.tv_password_hint_reset_password_fragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The timer runs 60000 ms with 1000 ms ticks, and integer division sets the label; for
        // example, 42700 ms remaining shows "42s".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText(millisUntilFinished / 1000 + "s后再试");
            }

            @Override
            public void onFinish() {
                getCodeButton.setText("重新获取");
                // codeSent is cleared before the check, so the button comes back only if the phone
                // field still holds exactly 11 characters.
                codeSent = false;
                getCodeButton.setEnabled(phoneEdit.getText().toString().length() == 11 && !codeSent);
            }
        };
    }

    @Override
    protected void initListeners() {

        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                phoneLine.setBackground(ContextCompat.getDrawable(context, hasFocus ? R.color.app_color : R.color.gray_line));
                boolean showClear = !TextUtils.isEmpty(phoneEdit.getText().toString()) && hasFocus;
                clearPhoneIcon.setVisibility(showClear ? View.VISIBLE : View.GONE);
            }
        });

        verificationCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                codeLine.setBackground(ContextCompat.getDrawable(context, hasFocus ? R.color.app_color : R.color.gray_line));
                boolean showClear = !TextUtils.isEmpty(verificationCodeEdit.getText().toString()) && hasFocus;
                clearCodeIcon.setVisibility(showClear ? View.VISIBLE : View.GONE);

            }
        });

        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                passwordLine.setBackground(ContextCompat.getDrawable(context, hasFocus ? R.color.app_color : R.color.gray_line));
                boolean showClear = !TextUtils.isEmpty(passwordEdit.getText().toString()) && hasFocus;
                showPasswordIcon.setVisibility(showClear ? View.VISIBLE : View.GONE);

            }
        });

        checkPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                checkPasswordLine.setBackground(ContextCompat.getDrawable(context, hasFocus ? R.color.app_color : R.color.gray_line));
                boolean showClear = !TextUtils.isEmpty(checkPasswordEdit.getText().toString()) && hasFocus;
                showCheckPasswordIcon.setVisibility(showClear ? View.VISIBLE : View.GONE);

            }
        });

        phoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                boolean showClear = !TextUtils.isEmpty(phoneEdit.getText().toString()) && phoneEdit.isFocused();
                clearPhoneIcon.setVisibility(showClear ? View.VISIBLE : View.GONE);
                // Requires exactly 11 characters and no pending code; 10 characters, or a
                // countdown still running, keep the button disabled.
                getCodeButton.setEnabled(phoneEdit.getText().toString().length() == 11 && !codeSent);
                // The reset button depends on the phone field as well, because isFormComplete also
                // requires 11 characters.
                resetButton.setEnabled(isFormComplete());
            }
        });

        verificationCodeEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                boolean showClear = !TextUtils.isEmpty(verificationCodeEdit.getText().toString()) && verificationCodeEdit.isFocused();
                clearCodeIcon.setVisibility(showClear ? View.VISIBLE : View.GONE);
                resetButton.setEnabled(isFormComplete());
            }
        });

        passwordEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                boolean showClear = !TextUtils.isEmpty(passwordEdit.getText().toString()) && passwordEdit.isFocused();
                showPasswordIcon.setVisibility(showClear ? View.VISIBLE : View.GONE);
                resetButton.setEnabled(isFormComplete());
                passwordHint.setVisibility(isPasswordMatch() ? View.GONE : View.VISIBLE);
            }
        });

        checkPasswordEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                boolean showClear = !TextUtils.isEmpty(checkPasswordEdit.getText().toString()) && checkPasswordEdit.isFocused();
                showCheckPasswordIcon.setVisibility(showClear ? View.VISIBLE : View.GONE);
                resetButton.setEnabled(isFormComplete());
                passwordHint.setVisibility(isPasswordMatch() ? View.GONE : View.VISIBLE);
            }
        });

        clearPhoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEdit.setText("");
            }
        });

        clearCodeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verificationCodeEdit.setText("");
            }
        });

        showPasswordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the field is cleared, its watcher hides this icon and updates both the
                // hint and the reset button.
                passwordEdit.setText("");
            }
        });

        showCheckPasswordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPasswordEdit.setText("");
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is recorded before the request, so every tap is counted
                // whatever the outcome.
                analytics.onEvent(context, "verification_click_GetCode");
                sendVerificationCode();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendVerificationCode() {
        ReqVerification reqVerification = new ReqVerification();
        // The phone is trimmed before it is sent, while the button checks use the untrimmed
        // length.
        reqVerification.setPhone(phoneEdit.getText().toString().trim());
        reqVerification.setType("2");
        ApiRequest.getVerificationCode(getHttpContext(), reqVerification, new HttpCallback<ResVerificationBean>() {
            @Override
            public void onResponse(Response<Bean<ResVerificationBean>> response) {
                if (response.body().isSuccess()) {
                    // The countdown starts only on success, so after a rejected request the button
                    // can be used again right away.
                    countDownTimer.start();
                    codeSent = true;
                    ToastUtils.showShort("已发送");
                } else {
                    codeSent = false;
                    ToastUtils.showShort(response.body().getMsg());
                }
                // Recomputed after either branch, so the button reflects both the new codeSent
                // value and the current phone length.
                getCodeButton.setEnabled(phoneEdit.getText().toString().length() == 11 && !codeSent);
            }

            @Override
            public void onError(NonoException error) {
                // A transport error clears codeSent without starting the countdown, so the user
                // can retry immediately.
                codeSent = false;
                getCodeButton.setEnabled(phoneEdit.getText().toString().length() == 11 && !codeSent);
            }
        });
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        String password = passwordEdit.getText().toString();
        if (!checkPasswordFormat(password)) {
            ToastUtils.showShort("请输入6-20位包含英文字母和数字的密码");
            return;
        }
        // Only the password is encoded; the phone is sent trimmed and the code is sent exactly as
        // typed.
        final ReqReset reqReset = new ReqReset(phoneEdit.getText().toString().trim(), PasswordEncoder.encode(password), verificationCodeEdit.getText().toString());
        ApiRequest.resetPassword(getHttpContext(), reqReset, new HttpCallback<Data>() {
            @Override
            public void onResponse(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    // The phone is read from the request rather than the field, so the trimmed
                    // value the server accepted is the one saved.
                    UserUtils.savePhone(context, reqReset.getPhone());
                    ToastUtils.showShort("修改成功，请重新登录");
                    // The event is posted sticky before the activity finishes, so a subscriber
                    // that registers later still receives it.
                    EventBus.getDefault().postSticky(new ResetPasswordEvent());
                    getActivity().finish();
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException error) {
                // Any failure shows the same generic network message, and the user stays on the
                // form to try again.
                ToastUtils.showShort("网络异常，请稍后重试");
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancelling the timer stops onTick and onFinish from writing to getCodeButton after the
        // view is gone. Resetting codeSent means a recreated view starts with no pending code.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        codeSent = false;
        super.onDestroyView();
    }

    /**
     * 密码验证格式：6-20位，须包含英文字母和数字
     */
    public boolean checkPasswordFormat(String password) {
        // Requires at least one letter and one digit within 6 to 20 characters: "pass12" passes,
        // "123456" fails for lack of a letter, and a 21-character mix fails on length.
        String regex = "^(?![^a-zA-Z]+$)(?!\\D+$).{6,20}$";
        Pattern patternPassword = Pattern.compile(regex);
        Matcher matcherPassword = patternPassword.matcher(password);
        return matcherPassword.matches();
    }

    /**
     * 表单是否填写完整
     */
    private boolean isFormComplete() {
        // Besides the four fields holding text, the phone must be exactly 11 characters and the
        // passwords must be equal; the format rule is enforced later, in resetPassword.
        return phoneEdit.getText().toString().length() == 11 && !TextUtils.isEmpty(verificationCodeEdit.getText().toString()) && !TextUtils.isEmpty(passwordEdit.getText().toString()) && !TextUtils.isEmpty(checkPasswordEdit.getText().toString()) && isPasswordMatch();
    }

    /**
     * 密码是否匹配
     */
    private boolean isPasswordMatch() {
        // Treats an empty field as a match, so the hint waits until both passwords hold text;
        // isFormComplete still requires both to be filled.
        if (TextUtils.isEmpty(passwordEdit.getText().toString()) || TextUtils.isEmpty(checkPasswordEdit.getText().toString())) {
            return true;
        }
        return passwordEdit.getText().toString().equals(checkPasswordEdit.getText().toString());
    }
}
