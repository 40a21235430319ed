/*
 * Binds a third-party account, identified by the openId, thirdName and thirdType arguments, to a
 * phone number confirmed by an SMS code, and then logs the user in. Text watchers enable the code
 * button only for an 11-character phone when no code is pending. They enable the bind button for
 * an 11-character phone plus a non-empty code. A successful code request starts a 60-second
 * countdown that keeps the code button disabled through codeSending. A successful bind stores the
 * token, writes the menus to a cache file on an IO thread, and on the main thread saves the login
 * and posts LoginSuccessEvent. It then signs in to NIM, and each NIM outcome opens the navigation
 * screen and finishes the activity.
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
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.quanotor.app.R;
import com.quanotor.im.api.NimUIKit;
import com.quanotor.module_base.utils.FileJsonUtils;
import com.quanotor.partner.AppSession;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Menu;
import com.quanotor.partner.common_lib.ReqLoginBindThird;
import com.quanotor.partner.common_lib.ReqVerification;
import com.quanotor.partner.common_lib.ResVerificationBean;
import com.quanotor.partner.common_lib.ResultLogin;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.event.LoginSuccessEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.ApiRequest;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.jpush.JpushUtils;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.typeface.ButtonFont;
import com.quanotor.partner.corelib.typeface.EditTextFont;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @function 第三方快捷使用
 */

public class SignUpWithSocialMediaFragment extends BaseFragment {

    /**
     * Both inputs are read by every watcher and click handler below, so the enabled state of the
     * two buttons is recomputed from their current text each time.
     */
    private EditTextFont etPhoneNumber, etVerificationCode;
    private ImageView ivClearPhoneNumber, ivClearVerificationCode;
    //是否正在发送验证码
    private boolean codeSending;
    /**
     * Underlines under each input, recoloured when that input gains or loses focus.
     */
    private View linePhoneNumber, lineVerificationCode;
    private ButtonFont btnGetVerificationCode, btnBind;

    //计时器
    private CountDownTimer countDownTimer;
    /**
     * Built once in initData from the fragment arguments; each bind click overwrites its phone and
     * code, so repeated attempts reuse the same object.
     */
    private ReqLoginBindThird thirdLoginRequest;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_up_with_social_media;
    }

    @Override
    protected void initView() {
        initToolbar();
        // The toolbar is initialised and then hidden at once.
        setToolbarVisibility(View.GONE);
        etPhoneNumber = (EditTextFont) findView(R.id.et_phone_number_sign_up_with_social_media_fragment);
        linePhoneNumber = findView(R.id.line_phone_sign_up_with_social_media_fragment);
        etVerificationCode = (EditTextFont) findView(R.id.et_verification_code_sign_up_with_social_media_fragment);
        lineVerificationCode = findView(R.id.line_verification_code_sign_up_with_social_media_fragment);
        ivClearPhoneNumber = (ImageView) findView(R.id.iv_clear_phone_number_sign_up_with_social_media_fragment);
        ivClearVerificationCode = (ImageView) findView(R.id.iv_clear_verification_code_sign_up_with_social_media_fragment);
        btnGetVerificationCode = (ButtonFont) findView(R.id.btn_get_verification_code_sign_up_with_social_media_fragment);
        btnBind = (ButtonFont) findView(R.id.btn_bind_sign_up_with_social_media_fragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Requires an arguments bundle; a null bundle throws NullPointerException here, while a
        // missing key only passes null into the request.
        thirdLoginRequest = new ReqLoginBindThird(getArguments().getString("openId"), getArguments().getString("thirdName"), getArguments().getString("thirdType"));
        // Runs 60000 ms in 1000 ms ticks, so the code button shows one countdown label per second
        // until onFinish.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59400 ms left shows as 59.
                btnGetVerificationCode.setText(millisUntilFinished / 1000 + "s后再试");
            }

            @Override
            public void onFinish() {
                btnGetVerificationCode.setText("重新获取");
                // codeSending is cleared before the enable check below, so the button comes back
                // only if the phone field still holds exactly 11 characters.
                codeSending = false;
                btnGetVerificationCode.setEnabled(!(etPhoneNumber.getText().toString()).isEmpty() && (etPhoneNumber.getText().toString()).length() == 11 && !codeSending);
            }
        };
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops further ticks, so the timer no longer updates the button after the view
        // is destroyed.
        countDownTimer.cancel();
        codeSending = false;
        super.onDestroyView();
    }

    @Override
    protected void initListener() {

        etVerificationCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                lineVerificationCode.setBackground(ContextCompat.getDrawable(mContext, hasFocus ? R.color.app_color : R.color.gray_line));
                // The clear icon appears only while the field is focused and non-empty, so losing
                // focus always hides it.
                boolean show = !TextUtils.isEmpty((etVerificationCode.getText().toString())) && hasFocus;
                ivClearVerificationCode.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
        etPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                linePhoneNumber.setBackground(ContextCompat.getDrawable(mContext, hasFocus ? R.color.app_color : R.color.gray_line));
                boolean show = !TextUtils.isEmpty((etPhoneNumber.getText().toString())) && hasFocus;
                ivClearPhoneNumber.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
        etPhoneNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                // isFocused is checked because text can also change from the clear icon's setText,
                // which may happen while the field is not focused.
                boolean show = !TextUtils.isEmpty((etPhoneNumber.getText().toString())) && etPhoneNumber.isFocused();
                ivClearPhoneNumber.setVisibility(show ? View.VISIBLE : View.GONE);
                // The length counts untrimmed text, so a space makes 11 visible digits fail this
                // test even though requestVerificationCode trims before sending.
                btnGetVerificationCode.setEnabled(!(etPhoneNumber.getText().toString()).isEmpty() && (etPhoneNumber.getText().toString()).length() == 11 && !codeSending);
                // The bind button ignores codeSending; it depends only on an 11-character phone
                // and a non-empty code.
                btnBind.setEnabled((etPhoneNumber.getText().toString()).length() == 11 && !TextUtils.isEmpty((etVerificationCode.getText().toString())));
            }
        });
        etVerificationCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                boolean show = !TextUtils.isEmpty((etVerificationCode.getText().toString())) && etVerificationCode.isFocused();
                ivClearVerificationCode.setVisibility(show ? View.VISIBLE : View.GONE);
                btnBind.setEnabled((etPhoneNumber.getText().toString()).length() == 11 && !TextUtils.isEmpty((etVerificationCode.getText().toString())));
            }
        });
        ivClearPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the phone watcher, which hides the icon and disables both buttons
                // because the length drops to zero.
                etPhoneNumber.setText("");
            }
        });
        ivClearVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etVerificationCode.setText("");
            }
        });
        btnGetVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is sent before the request, whatever the request's outcome.
                mAnalytics.onEvent(mContext, "verification_click_GetCode");
                requestVerificationCode();
            }
        });
        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAnalytics.onEvent(mContext, "verification_click_Login");
                bindThirdAccount();
            }
        });
    }

    /**
     * 请求验证码
     */
    private void requestVerificationCode() {
        ReqVerification reqVerification = new ReqVerification();
        reqVerification.setPhone(etPhoneNumber.getText().toString().trim());
        // The type value is sent as given; the server defines its meaning.
        reqVerification.setType("3");
        ApiRequest.getVerificationCode(getRequestTag(), reqVerification, new HttpCallback<ResVerificationBean>() {
            @Override
            public void onSuccess(Response<Bean<ResVerificationBean>> response) {
                // codeSending becomes true only after the server reports success; until then the
                // button stays enabled while the request is in flight.
                if (response.body().isSuccess()) {
                    countDownTimer.start();
                    codeSending = true;
                    ToastUtils.showShort("已发送");
                } else {
                    // On a rejected request, the server's message is shown and the flag stays
                    // false, so the recheck below re-enables the button for a valid phone.
                    codeSending = false;
                    ToastUtils.showShort(response.body().getMsg());
                }
                btnGetVerificationCode.setEnabled(!(etPhoneNumber.getText().toString()).isEmpty() && (etPhoneNumber.getText().toString()).length() == 11 && !codeSending);
            }

            @Override
            public void onFailure(NonoException e) {
                // On a transport failure, the flag is reset in the same way and no message is
                // shown.
                codeSending = false;
                btnGetVerificationCode.setEnabled(!(etPhoneNumber.getText().toString()).isEmpty() && (etPhoneNumber.getText().toString()).length() == 11 && !codeSending);
            }
        });
    }

    /**
     * 绑定第三方登录
     */
    private void bindThirdAccount() {
        // Unlike the code request, these values are not trimmed.
        String phoneNumber = etPhoneNumber.getText().toString();
        String verificationCode = etVerificationCode.getText().toString();
        // The phone number is saved before the bind result is known, so it stays stored even when
        // binding fails.
        UserUtils.savePhoneNumber(mContext, phoneNumber);
        //  登录请求初始化
        thirdLoginRequest.setCode(verificationCode);
        thirdLoginRequest.setPhone(phoneNumber);
        // Cache file that receives the menu list as JSON when the list is non-empty.
        String absPath = AppSession.getInstance().getCacheDir().getAbsolutePath() + File.separator + "menus.temp";

        ApiRequest.loginBindThird(getRequestTag(), thirdLoginRequest, new HttpCallback<ResultLogin>(mContext) {
            @Override
            public void onSuccess(Response<Bean<ResultLogin>> response) {
                //登录成功
                if (response.body().isSuccess() || response.body().getCode() == 172) {
                    // The login flag is true for code 172 and false for plain success.
                    if (response.body().getCode() == 172) {
                        UserUtils.setLoginFlag(mContext, true);
                    } else {
                        UserUtils.setLoginFlag(mContext, false);
                    }
                    final ResultLogin data = response.body().getData();
                    // The token comes from the response header and overwrites the stored one only
                    // when non-empty.
                    String token = response.headers().get("token");
                    if (!TextUtils.isEmpty(token)) {
                        UserUtils.saveToken(AppSession.getInstance().getContext(), response.headers().get("token"));
                    }
                    //保存菜单
                    Observable.just(absPath).map(new Func1() {
                        @Override
                        public Object call(Object o) {
                            String absPath = (String) o;
                            // If data is null, this throws on the IO thread and routes control to
                            // the error handler below, which then shows the server message and
                            // stops.
                            List<Menu> menus = data.getMenus();
                            // A null or empty menu list skips the write but still reaches the
                            // success subscriber.
                            if (menus != null && !menus.isEmpty())
                                FileJsonUtils.writeJson(absPath, menus);
                            return null;
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            //存储登录信息
                            AppSession.getInstance().saveLoginResult(data);
                            // The order is: save the result, set the flags, set the push alias,
                            // post the event, then sign in to NIM, which leaves the screen.
                            UserUtils.setLoggedOut(mContext, false);
                            UserUtils.setLoggedIn(mContext, true);
                            //存储极光用户名
                            JpushUtils.setAlias(mContext, data.getUserId());
                            EventBus.getDefault().post(new LoginSuccessEvent());
                            loginNim();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failed menu write does not block login; only a null data object
                            // ends the flow here, and the steps below repeat the success path.
                            Logger.log((Object) ("保存菜单失败  " + throwable));
                            if (data == null) {
                                ToastUtils.showShort(response.body().getMsg());
                                return;
                            }
                            AppSession.getInstance().saveLoginResult(data);
                            UserUtils.setLoggedOut(mContext, false);
                            UserUtils.setLoggedIn(mContext, true);
                            JpushUtils.setAlias(mContext, data.getUserId());
                            EventBus.getDefault().post(new LoginSuccessEvent());
                            loginNim();
                        }
                    });
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException e) {

            }
        });
    }

    /**
     * 云信登录
     */
    private void loginNim() {
        // The NIM account and token are read from what UserUtils has stored, not from this
        // response.
        String account = UserUtils.getNimAccount(mContext);
        String token = UserUtils.getNimToken(mContext);
        LoginInfo info = new LoginInfo(account, token);
        NIMClient.getService(AuthService.class).login(info).setCallback(
                new RequestCallback() {
                    @Override
                    public void onSuccess(Object param) {
                        LoginInfo loginInfo = (LoginInfo) param;
                        // 初始化登录成功后的资源
                        NimUIKit.loginSuccess(loginInfo.getAccount());
                        // 初始化用户头像
                        updateNimAvatar(UserUtils.getAvatar(mContext));

                        Logger.log((Object) ("云信登录成功  " + loginInfo.getAccount()));
                        navigateTo(mContext, "/NavigationActivity/NavigationActivity");
                        getActivity().finish();
                    }

                    @Override
                    public void onFailed(int code) {
                        Logger.log((Object) ("云信登录失败  " + code));
                        // A NIM failure or exception still opens the navigation screen, so IM
                        // sign-in never keeps the user on this page.
                        navigateTo(mContext, "/NavigationActivity/NavigationActivity");
                        getActivity().finish();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Logger.log((Object) ("云信登录异常  " + exception));
                        navigateTo(mContext, "/NavigationActivity/NavigationActivity");
                        getActivity().finish();
                    }
                });
    }

    /**
     * 更新云信头像
     */
    private void updateNimAvatar(String avatar) {
        // A null or empty avatar skips the update entirely.
        if (TextUtils.isEmpty(avatar)) return;
        // Capacity 1 fits the single field sent.
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
        fields.put(UserInfoFieldEnum.AVATAR, avatar);
        NIMClient.getService(UserService.class).updateUserInfo(fields)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        // Only success is logged; any other result code or exception is ignored.
                        if (code == ResponseCode.RES_SUCCESS) {
                            Logger.log((Object) "云信初始化头像");
                        }
                    }
                });
    }
}
