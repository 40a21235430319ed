/*
 * One screen handles registration, password recovery and password change; the "is_register" and
 * "modify_password" arguments choose the mode. The user enters a phone number, requests a
 * verification code with type 1 for registration or type 2 otherwise, and a 60-second Handler
 * countdown blocks repeat requests. The Next button is enabled through boolean view tags once a
 * code request has succeeded, the code has 4 characters and the password has 6 to 16 characters.
 * submit validates the input and sends a register or reset request with the encrypted password.
 * ResultCallback saves the phone number as the login name, posts a sticky LoginNameUpdatedEvent
 * for LoginFragment and finishes the activity.
 */
package com.quanotor.partner.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.orhanobut.logger.Logger;
import com.quanotor.module_base.utils.EncryptUtils;
import com.quanotor.module_base.utils.ViewFocusUtils;
import com.quanotor.partner.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqCode;
import com.quanotor.partner.common_lib.ReqRegister;
import com.quanotor.partner.common_lib.ReqReset;
import com.quanotor.partner.common_lib.ResultCode;
import com.quanotor.partner.corelib.typeface.EditTextFont;
import com.quanotor.partner.corelib.utils.ValidateUtils;
import com.quanotor.partner.dialog.ConfirmDialog;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.event.LoginNameUpdatedEvent;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.ApiRequest;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

@Route(path = "/RegisterAndFindFragment/RegisterAndFindFragment")

public class RegisterAndFindFragment extends BaseFragment implements View.OnFocusChangeListener {

    private TextView titleView;
    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private EditTextFont newPasswordEdit;
    private TextView getVerifyCodeView;
    private Button nextButton;
    private ImageView passwordVisibilityIcon;
    /**
     * True from startCountdown until finishCountdown or resetCountdown; the phone watcher reads it
     * so that editing the number cannot re-enable the code button during the countdown.
     */
    protected boolean isCountingDown;
    private boolean isRegister;
    /**
     * isModifyPassword only changes the title text; modify-password mode still uses request type 2
     * and resetPassword.
     */
    private boolean isModifyPassword;
    private boolean isPasswordHidden = true;
    /**
     * Chooses the "again" analytics event names after the first successful code request; it is
     * cleared in onDestroy.
     */
    private boolean hasRequestedCode = false;

    @Override
    protected int getLayoutId() {
        return com.quanotor.partner.R.layout.fragment_register_and_find;
    }

    @Override
    protected void initView() {
        titleView = (TextView) findView(com.quanotor.partner.R.id.tv_register_title);
        phoneEdit = (EditText) findView(com.quanotor.partner.R.id.et_register_phone);
        verifyCodeEdit = (EditText) findView(com.quanotor.partner.R.id.et_register_verify);
        newPasswordEdit = (EditTextFont) findView(com.quanotor.partner.R.id.et_register_pwd);
        getVerifyCodeView = (TextView) findView(com.quanotor.partner.R.id.tv_register_verify);
        nextButton = (Button) findView(com.quanotor.partner.R.id.btn_register_next);
        passwordVisibilityIcon = (ImageView) findView(com.quanotor.partner.R.id.iv_register_visibility);
        // The tags work as boolean flags that the watchers cast with (boolean): the code view's
        // tag means a code request succeeded, the password field's means a 6–16 character value
        // was entered, and the code field's means 4 characters were entered. They must start as
        // false, because unboxing a null tag would throw.
        getVerifyCodeView.setTag(false);
        newPasswordEdit.setTag(false);
        verifyCodeEdit.setTag(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getArguments() must not be null; when both keys are missing they default to false, which
        // gives password-recovery mode.
        isRegister = getArguments().getBoolean("is_register", false);
        isModifyPassword = getArguments().getBoolean("modify_password", false);
        int titleId = isRegister ? com.quanotor.partner.R.string.register :
                (isModifyPassword ? com.quanotor.partner.R.string.modify_password : com.quanotor.partner.R.string.find_pwd);
        setTitle(titleId);

        titleView.setText(isRegister ? com.quanotor.partner.R.string.register : (isModifyPassword ? com.quanotor.partner.R.string.modify_password : com.quanotor.partner.R.string.find_pwd));
        nextButton.setText(isRegister ? com.quanotor.partner.R.string.register_next : com.quanotor.partner.R.string.find_next);
        if (!isRegister) {
            Drawable drawable = ContextCompat.getDrawable(context, com.quanotor.partner.R.mipmap.icon_new_password);
            assert drawable != null;
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
            // its intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            newPasswordEdit.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    protected void initListener() {
        phoneEdit.setOnFocusChangeListener(this);
        phoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onAfterTextChanged(Editable s) {
                // A valid number enables the button only when no countdown is running; an invalid
                // number always disables it.
                if (ValidateUtils.isMobile(s.toString())) {
                    if (!isCountingDown) {
                        getVerifyCodeView.setEnabled(true);
                    }

                } else {
                    getVerifyCodeView.setEnabled(false);
                }
            }
        });
        newPasswordEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onAfterTextChanged(Editable s) {
                String tempValue = s.toString();
                // The tag is only ever set to true here, so shortening the text afterwards does
                // not clear it; submit checks the password again. Next is enabled by whichever of
                // the three conditions is met last.
                if (tempValue.length() >= 6 && tempValue.length() <= 16) {
                    newPasswordEdit.setTag(true);
                    if (((boolean) verifyCodeEdit.getTag()) && ((boolean) getVerifyCodeView.getTag())) {
                        nextButton.setEnabled(true);
                    }
                }
            }
        });
        verifyCodeEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onAfterTextChanged(Editable s) {
                // Exactly 4 characters sets the flag; a longer code does not, but a flag that is
                // already true stays true.
                if (s.toString().length() == 4) {
                    verifyCodeEdit.setTag(true);
                    if (((boolean) newPasswordEdit.getTag()) && ((boolean) getVerifyCodeView.getTag())) {
                        nextButton.setEnabled(true);
                    }
                }
            }
        });
        passwordVisibilityIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePasswordVisibility(newPasswordEdit, passwordVisibilityIcon, isPasswordHidden);
            }
        });
        getVerifyCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is checked again on click, and the analytics event is recorded only
                // when a request is actually sent.
                if (!ValidateUtils.isMobile(phoneEdit.getText().toString())) {
                    ToastUtils.showToast(context, "请输入正确手机号获取验证码");
                } else {
                    String register_Vcoed;
                    if (isRegister) {
                        register_Vcoed = hasRequestedCode ? "Registered_Vcoed_again" : "Registered_Vcoed";
                        requestVerifyCode(1);
                    } else {
                        register_Vcoed = hasRequestedCode ? "Retpassword_vcoed_again" : "Retpassword_Vcoed";
                        requestVerifyCode(2);
                    }
                    analytics.onEvent(context, register_Vcoed);
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRegister) {
                    analytics.onEvent(context, "Registered_login");
                    submit(1);
                } else {
                    submit(2);
                }
            }
        });
    }


    /*获取验证码*/
    private void requestVerifyCode(int type) {
        // Sends the trimmed phone number with the type. A failure is only logged, so the button
        // stays enabled and no countdown starts.
        ApiRequest.getVerifyCode(getRequestTag(), new ReqCode(phoneEdit.getText().toString().trim(), type),
                new ResponseCallback<ResultCode>(context) {
                    @Override
                    public void onSuccess(final Response<Bean<ResultCode>> response) {
                        if (response.body().isSuccess()) {
                            getVerifyCodeView.setTag(true);
                            startCountdown();
                        } else {
                            ToastUtils.show(context, response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(NonoException exception) {
                        Logger.d((Object) exception.getDisplayMessage());
                    }
                });
    }

    /*type=1,注册，type=2找回密码*/
    private void submit(int type) {
        // The checks run in order: code, then password, then password format. The first one that
        // fails shows a toast and nothing is sent.
        String code = verifyCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(context, "请填写验证码");
        } else {
            String password = newPasswordEdit.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.show(context, "请填写密码");
            } else {
                if (!isValidPassword(password)) {
                    ToastUtils.show(context, "密码格式不正确");
                } else {
                    if (type == 1) {
                        // Registration sends the type along with the request; the reset request
                        // has no type field.
                        ApiRequest.register(getRequestTag(), new ReqRegister(phoneEdit.getText().toString().trim(), code,
                                        EncryptUtils.encrypt(password), type),
                                new ResultCallback(type));
                    } else {
                        ApiRequest.resetPassword(getRequestTag(), new ReqReset(phoneEdit.getText().toString().trim(),
                                EncryptUtils.encrypt(password), code), new ResultCallback(type));
                    }
                }
            }
        }
    }

    /**
     * Shared by both submit paths. requestType only decides which success message is shown: the
     * server's message for registration, a fixed "log in again" text otherwise.
     */
    class ResultCallback extends ResponseCallback<Data> {

        private int requestType;

        public ResultCallback(int type) {
            super(RegisterAndFindFragment.this.context);
            requestType = type;
        }

        @Override
        public void onSuccess(final Response<Bean<Data>> response) {
            if (response.body().isSuccess()) {
                // The trimmed phone number becomes the saved login name. The event is posted
                // sticky, so a LoginFragment that subscribes later still receives it.
                UserPrefs.saveLoginName(context, phoneEdit.getText().toString().trim());
                if (requestType == 1) {
                    ToastUtils.show(context, response.body().getMsg());
                } else {
                    ToastUtils.show(context,"修改成功，请重新登录");
                }
                EventBus.getDefault().postSticky(new LoginNameUpdatedEvent());
                getActivity().finish();
            } else if (response.body().getCode() == 172) {
                // Code 172 shows a confirm dialog instead of a toast. Confirm moves focus back to
                // the password field.
                final ConfirmDialog dialog = new ConfirmDialog(context, getString(R.string.simple_password_reinput));
                dialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                    @Override
                    public void onCancelClick(View view) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("option", "Cancel");
                        analytics.onEvent(context, "Set_password");
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirmClick(View view) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("option", "Check");
                        analytics.onEvent(context, "Set_password");
                        // Focus and dismissal happen together in a runnable on the password
                        // field's queue, 200 ms after the confirm click.
                        newPasswordEdit.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                newPasswordEdit.requestFocus();
                                dialog.dismiss();
                            }
                        }, 200);
                    }
                });
                dialog.showDialog();

            } else {
                ToastUtils.show(context, response.body().getMsg());
            }
        }

        @Override
        public void onFailure(NonoException exception) {
            Logger.d((Object) exception.getDisplayMessage());
            ToastUtils.show(context, "网络异常，请稍后重试");
        }
    }

    /**
     * The first lookahead rejects strings with no letter, and the second rejects strings with no
     * digit. For example, "abc123" passes, "abcdef" and "123456" fail, and "a1" fails the 6–16
     * length check. Any character is allowed as long as both are present.
     */
    public boolean isValidPassword(String pwdValue) {
        // 至少包含一个字母和一个数字，6-16个字符
        String pattern = "^(?![^a-zA-Z]+$)(?!\\D+$).{6,16}$";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(pwdValue);
        return m.matches();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ViewFocusUtils.onFocusChange(v, hasFocus);
    }

    protected void togglePasswordVisibility(EditTextFont passwordEdit,
                                            ImageView visibilityIcon, boolean isPasswordHidden) {
        // The field is flipped, but the parameter still holds the value from before the flip. When
        // it was true, input type 144 and icon_view_show are applied; on the next tap, with false,
        // 129 and icon_view_hide are applied.
        this.isPasswordHidden = !this.isPasswordHidden;
        int inputType = isPasswordHidden ? 144 : 129;
        passwordEdit.setInputType(inputType);
        // Puts the caret back at the end of the text after the input type changes.
        passwordEdit.setSelection(passwordEdit.getText().length());
        visibilityIcon
                .setImageResource(isPasswordHidden ? com.quanotor.partner.R.mipmap.icon_view_show : com.quanotor.partner.R.mipmap.icon_view_hide);
    }

    //发送验证码倒计时
    private int countdownSeconds = 60;

    /**
     * Sends the first tick at once. Because the handler decrements before drawing, the first text
     * shown is 59, and the button is disabled at the same time.
     */
    protected void startCountdown() {
        countdownSeconds = 60;
        isCountingDown = true;
        countdownHandler.sendEmptyMessage(0);
        getVerifyCodeView.setEnabled(false);
        hasRequestedCode = true;
    }

    /**
     * Each tick decrements the counter and either shows the remaining seconds and schedules the
     * next tick one second later, or ends the countdown once the counter reaches zero. For
     * example, from 60 it shows 59 down to 1, and the 60th tick finishes.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            countdownSeconds--;
            if (getVerifyCodeView == null)
                return;
            if (countdownSeconds <= 0) {
                finishCountdown();
            } else {
                String countdown = String.format(
                        getActivity().getResources().getString(R.string.resend_verify_time),
                        countdownSeconds);
                getVerifyCodeView.setText(countdown);
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    /**
     * Unlike finishCountdown, this also removes pending ticks, so no tick runs after onDestroy
     * when getActivity() could be null.
     */
    protected void resetCountdown() {
        countdownSeconds = 60;
        isCountingDown = false;
        countdownHandler.removeMessages(0);
        getVerifyCodeView.setEnabled(true);
        getVerifyCodeView.setText(getResources().getString(R.string.resend_verify));
    }

    /**
     * Called from the handler itself, when no tick is pending, so it only restores the button and
     * its text.
     */
    protected void finishCountdown() {
        isCountingDown = false;
        getVerifyCodeView.setEnabled(true);
        getVerifyCodeView.setText(getResources().getString(R.string.resend_verify));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetCountdown();
        hasRequestedCode = false;
    }
}
