/*
 * Verifies the user with an SMS code and then, depending on the "type" argument, either logs in or
 * modifies, closes or resets the gesture lock. initData reads the type and phone number and builds
 * a 60-second resend timer. The listeners send the code request, and the main button dispatches to
 * one of four server calls. Code login first checks for a cached menu file on an IO thread, then
 * sends the login, caches any returned menus, stores the session and finally logs in to NIM before
 * routing to the navigation screen. The canGetCode and canSubmitLogin flags ignore repeated taps
 * until the matching request answers.
 */
package com.quanotor.user.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.quanotor.common.R;
import com.quanotor.im.api.NimUIKit;
import com.quanotor.module_base.utils.FileJsonUtils;
import com.quanotor.partner.AppSession;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.Menu;
import com.quanotor.partner.common_lib.PatternLockMessage;
import com.quanotor.partner.common_lib.ReqLoginNew;
import com.quanotor.partner.common_lib.ReqVerification;
import com.quanotor.partner.common_lib.ResVerificationBean;
import com.quanotor.partner.common_lib.ResultLogin;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.event.GestureEvent;
import com.quanotor.partner.event.LoginSuccessEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.ApiRequest;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.jpush.JpushUtils;
import com.quanotor.partner.listener.PopWindowListener;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.widget.popwindow.ImgCodePopWindow;
import com.quanotor.partner.corelib.typeface.ButtonFont;
import com.quanotor.partner.corelib.typeface.EditTextFont;
import com.quanotor.partner.corelib.typeface.TextViewFont;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Reached by this ARouter path; initData reads the caller's "type" argument and, for code login, a
 * serialized ResultLogin under "res".
 */
@Route(path = "/CheckCodeFragment/CheckCodeFragment")
public class CheckCodeFragment extends BaseFragment {
    /**
     * Each value is also sent as the code request's type in requestVerificationCode, so it decides
     * which kind of code the server is asked for.
     */
    private static final String TYPE_CODE_LOGIN = "3";//验证码登录
    private static final String TYPE_MODIFY_GESTURE = "4";//修改手势密码
    private static final String TYPE_CLOSE_GESTURE = "5";//关闭手势密码
    /**
     * Type 6 gets no button label of its own, so initData labels it like a login.
     */
    private static final String TYPE_RESET_GESTURE = "6";//重置手势密码

    private ButtonFont loginButton;
    private ButtonFont getCodeButton;
    private ImageView ivClear;
    private EditTextFont codeInput;
    private TextViewFont phoneNumberView;
    private String phone;
    private CountDownTimer countDownTimer;
    private ImgCodePopWindow imgCodePopWindow;
    /**
     * Only filled for code login; it supplies the displayed phone and the uniqueId sent with the
     * login request.
     */
    private ResultLogin loginResult;

    /**
     * Cleared when a code login starts and set again when the login request answers, so taps in
     * between are ignored.
     */
    private boolean canSubmitLogin = true;  //能否提交登陆
    /**
     * Cleared on every code request; set again by the timer's onFinish, by any failed reply or
     * network error, and in onDestroyView.
     */
    private boolean canGetCode = true; //能否获取验证码

    private String type;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verification_code;
    }

    @Override
    protected void initView() {
        initTitleBar();
        setTitleVisibility(View.GONE);
        ivClear = (ImageView) findView(R.id.iv_clear_verification_code_fragment);
        loginButton = (ButtonFont) findView(R.id.btn_login_verification_code_fragment);
        phoneNumberView = (TextViewFont) findView(R.id.tv_phone_number_verification_code_fragment);
        getCodeButton = (ButtonFont) findView(R.id.btn_get_verification_code_verification_code_fragment);
        codeInput = (EditTextFont) findView(R.id.et_verification_code_verification_code_fragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // getArguments() is dereferenced directly, so the fragment must be started with a Bundle;
        // a missing "type" falls back to code login.
        type = getArguments().getString("type", CheckCodeFragment.TYPE_CODE_LOGIN);

        if (type.equals(CheckCodeFragment.TYPE_CODE_LOGIN)) {
            loginResult = (ResultLogin) getArguments().getSerializable("res");
            // Without "res" an empty ResultLogin is used, so the later getPhone and getUniqueId
            // calls still have an object to read.
            if (loginResult == null) {
                loginResult = new ResultLogin();
            }
            phone = loginResult.getPhone();
            loginButton.setText("登录");
        } else {
            // Gesture flows take the phone of the stored user, so the number field is made
            // non-focusable.
            phoneNumberView.setFocusable(false);
            phone = UserUtils.getPhone(context);
            // TYPE_RESET_GESTURE has no case here and falls into default, getting the login label.
            switch (type) {
                case TYPE_MODIFY_GESTURE://修改手势密码
                    loginButton.setText("修改手势密码");
                    break;
                case TYPE_CLOSE_GESTURE://关闭手势密码
                    loginButton.setText("关闭手势密码");
                    break;
                default:
                    loginButton.setText("登录");
            }
        }

        // Runs 60000 ms with a tick every 1000 ms, and the label shows whole seconds by
        // truncation: 59999 ms shows "59s". It starts only after the server confirms a code was
        // sent, and onFinish reopens requests.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText(millisUntilFinished / 1000 + "s后再试");
            }

            @Override
            public void onFinish() {
                getCodeButton.setText("重新获取");
                canGetCode = true;
            }
        };

        phoneNumberView.setText(phone);
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops onTick from writing to the destroyed view's button; canGetCode is reset
        // here because onFinish will no longer run.
        countDownTimer.cancel();
        canGetCode = true;
        super.onDestroyView();
    }

    @Override
    protected void initListener() {
        //验证码不能为空
        codeInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                // Any non-empty code, even one character, enables the main button and shows the
                // clear icon; emptying the field hides both.
                int length = codeInput.getText().toString().length();
                boolean flag = length > 0;
                loginButton.setEnabled(flag);
                ivClear.setVisibility(flag ? View.VISIBLE : View.GONE);
            }
        });

        //清除输入框
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher above, which disables the button and hides
                // this icon.
                codeInput.setText("");
            }
        });

        //验证码登录 或 手势密码修改
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckCodeFragment.this.statistics.onEvent(CheckCodeFragment.this.context, "verification_click_Login");
                switch (type) {
                    case TYPE_CODE_LOGIN://验证码登录
                        // Only code login is gated by canSubmitLogin; the gesture requests are
                        // sent again on every tap.
                        if (canSubmitLogin) {
                            loginWithCode();
                        }
                        break;
                    case TYPE_MODIFY_GESTURE://修改手势密码
                        modifyGestureLock();
                        break;
                    case TYPE_RESET_GESTURE://重置手势密码
                        verifyPatternLock();
                        break;
                    case TYPE_CLOSE_GESTURE://关闭手势密码
                        closeGestureLock();
                        break;
                }
            }
        });

        //获取验证码
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckCodeFragment.this.statistics.onEvent(CheckCodeFragment.this.context, "verification_click_GetCode");
                // The flag is cleared at once, before any reply, so taps while the request is
                // pending only show the toast.
                if (canGetCode) {
                    requestVerificationCode(false, "");
                    canGetCode = false;
                } else {
                    ToastUtils.showShort("请稍后再试");
                }
            }
        });
    }

    /**
     * 使用新用户信息登陆云信
     */
    private void loginNim() {
        // Uses the account and password stored through UserUtils as the NIM login credentials.
        final String account = UserUtils.getAccount(context);
        String token = UserUtils.getPassword(context);
        final LoginInfo info = new LoginInfo(account, token);
        // Success, failure and exception all route to the navigation screen and finish the
        // activity. Only success also registers the account with NimUIKit and uploads the avatar,
        // so a failed IM login does not block entry.
        NIMClient.getService(AuthService.class).login(info).setCallback(new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                // The callback is raw, so the result has to be cast to LoginInfo.
                LoginInfo loginInfo = (LoginInfo) o;
                handleLoginInfo(loginInfo);
            }

            public void handleLoginInfo(LoginInfo loginInfo) {
                NimUIKit.loginSuccess(loginInfo.getAccount());
                uploadNimAvatar(UserUtils.getAvatar(context));
                Logger.print((Object) ("云信登录成功  " + loginInfo.getAccount()));
                startRoute(context, "/NavigationActivity/NavigationActivity");
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onFailed(int i) {
                Logger.print((Object) ("云信登录失败  " + i));
                startRoute(context, "/NavigationActivity/NavigationActivity");
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onException(Throwable throwable) {
                Logger.print((Object) ("云信登录异常  " + throwable));
                startRoute(context, "/NavigationActivity/NavigationActivity");
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    private void uploadNimAvatar(String url) {
        // An empty or null avatar URL sends no request at all.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
        fields.put(UserInfoFieldEnum.AVATAR, url);
        NIMClient.getService(UserService.class).updateUserInfo(fields)
                .setCallback(new RequestCallbackWrapper<Void>() {

                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        // Only success is logged; other result codes and exceptions are ignored.
                        if (code == ResponseCode.RES_SUCCESS) {
                            Logger.print((Object) "云信初始化头像");
                        }
                    }
                });
    }

    /**
     * 验证手势密码
     */
    private void verifyPatternLock() {
        // Sends the phone and the typed SMS code. A non-success reply shows the server message and
        // keeps the user here, and a network error is only logged.
        ApiRequest.verifyPattern(getRequestTag(), new PatternLockMessage(phone, codeInput.getText().toString()), new HttpCallback<Data>() {
            @Override
            public void onSuccess(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    //通知更新手势密码
                    EventBus.getDefault().post(new GestureEvent(3));
                    startRoute(context, "/NavigationActivity/NavigationActivity");
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException exception) {
                Logger.print((Object) exception.getDisplayMessage());
            }
        });
    }

    /**
     * 关闭手势密码
     */
    private void closeGestureLock() {
        // On success the stored gesture password is set to empty before two events are posted,
        // GestureEvent(1) then GestureEvent(3). Failures behave as in verifyPatternLock.
        ApiRequest.closePattern(getRequestTag(), new PatternLockMessage(phone, codeInput.getText().toString()), new HttpCallback<Data>() {
            @Override
            public void onSuccess(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    //通知更新手势密码
                    UserUtils.setGesturePassword(context, "");
                    EventBus.getDefault().post(new GestureEvent(1));
                    EventBus.getDefault().post(new GestureEvent(3));
                    getActivity().finish();
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException exception) {
                Logger.print((Object) exception.getDisplayMessage());
            }
        });
    }

    /**
     * 修改手势密码
     */
    private void modifyGestureLock() {
        // On success it opens the /user/gestureSetting route and closes this activity; failures
        // show the message or are only logged.
        ApiRequest.modifyPattern(getRequestTag(), new PatternLockMessage(phone, codeInput.getText().toString()), new HttpCallback<Data>() {
            @Override
            public void onSuccess(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    startRoute(getActivity(), "/user/gestureSetting");
                    getActivity().finish();
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException exception) {
                Logger.print((Object) exception.getDisplayMessage());
            }
        });
    }

    /**
     * 将base64字符串转换为图片
     *
     * @param base64String 图片的base64字符串
     */
    private Bitmap base64ToBitmap(String base64String) {
        // Returns null when the Base64 decoding throws, and also when the bytes are not a
        // decodable image, because decodeByteArray returns null in that case.
        Bitmap bitmap = null;
        try {
            byte[] b = Base64.decode(base64String, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
        } catch (Exception e) {
            Log.e("stringToBitmap", e.getMessage());
        }
        return bitmap;
    }

    /**
     * 请求验证码
     *
     * @param type    是否为刷新图形验证码
     * @param imgCode 图片验证码
     */
    private void requestVerificationCode(final boolean type, String imgCode) {
        //验证码请求实体类
        ReqVerification reqVerification = new ReqVerification();
        //手机号
        reqVerification.setPhone(phone);
        //验证码类型
        reqVerification.setType(this.type);
        //图形验证码
        reqVerification.setImgCode(imgCode);
        //图形验证码宽 px
        reqVerification.setWidth(SizeUtils.dp2px(80.0F));
        //图形验证码高 px
        reqVerification.setHeight(SizeUtils.dp2px(30.0F));
        // The image-code size is sent in pixels, 80x30 dp converted for this screen's density: for
        // example 240x90 px at density 3.
        ApiRequest.requestVerification(getRequestTag(), reqVerification, new HttpCallback<ResVerificationBean>() {

            @Override
            public void onSuccess(Response<Bean<ResVerificationBean>> response) {
                // The boolean parameter "type" shadows the String field, which is why the request
                // above uses this.type.
                if (response.body().isSuccess()) {
                    // The countdown starts only once the server accepts, and canGetCode stays
                    // false until the countdown finishes.
                    countDownTimer.start();
                    ToastUtils.showShort("已发送");
                } else {
                    // For codes 183 and 184 the reply carries an image that is shown in a popup.
                    // The user can refresh it or type the image code there, and either action
                    // calls this method again.
                    if (response.body().getCode() == 183 || response.body().getCode() == 184) {
                        canGetCode = true;
                        // On a refresh (type true) the popup already exists, so no toast is shown
                        // and only its image is replaced rather than the popup being shown again.
                        if (!type) {
                            ToastUtils.showShort(response.body().getMsg());
                        }
                        // The popup is built once and reused for later replies; its listener
                        // passes the typed image code back as imgCode.
                        if (imgCodePopWindow == null) {
                            imgCodePopWindow = new ImgCodePopWindow(getActivity(), new PopWindowListener() {

                                @Override
                                public void onRefresh() {
                                    requestVerificationCode(true, "");
                                }

                                @Override
                                public void onCodeInput(String code) {
                                    requestVerificationCode(false, code);
                                }
                            });
                        }
                        // The image is set before the popup is shown, and a null bitmap from a
                        // failed decode is passed along unchanged.
                        imgCodePopWindow.show(base64ToBitmap(response.body().getData().getImage()));
                        if (!type) {
                            imgCodePopWindow.show(getView());
                        }
                    } else {
                        // Any other failure code reopens the button and shows the server message.
                        canGetCode = true;
                        ToastUtils.showShort(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onError(NonoException exception) {
                // A network error only reopens the button, without a message.
                canGetCode = true;
            }
        });
    }

    /**
     * Starts a code login: it blocks repeated taps, runs the menu-file check, then sends the
     * phone, the typed code and the uniqueId.
     */
    private void loginWithCode() {
        canSubmitLogin = false;
        // The account is saved before the request, so it stays saved even if the login fails.
        UserUtils.saveAccount(context, phoneNumberView.getText().toString());
        final ReqLoginNew request = new ReqLoginNew();
        request.setUniqueId(loginResult.getUniqueId());
        request.setPhoneCode(codeInput.getText().toString());
        request.setPhone(phoneNumberView.getText().toString());

        // menus.temp in the app cache directory is read here and rewritten after a successful
        // login.
        final String menuPath = AppSession.getInstance().getCacheDir().getAbsolutePath() +
                File.separator + "menus.temp";
        // The Func1 yields the cached menu content, or null when no menus.temp file exists yet. A
        // null result resets the stored menu version to "0" before the login request.
        Observable.just(menuPath).map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                File file = new File(s);
                return file.exists() ? FileJsonUtils.read(s) : null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o == null) {
                    UserUtils.setMenuVersion(context, "0");
                }
                ApiRequest.loginByCode(getRequestTag(), request, new HttpCallback<ResultLogin>(context) {
                    @Override
                    public void onSuccess(final Response<Bean<ResultLogin>> response) {
                        // The flag reopens on every answer, successful or not.
                        canSubmitLogin = true;
                        // Code 172 is treated as a success but also marks the login as restricted;
                        // every other failure only shows the message.
                        if (response.body().isSuccess() || response.body().getCode() == 172) {
                            if (response.body().getCode() == 172) {
                                UserUtils.setLoginRestricted(context, true);
                            } else {
                                UserUtils.setLoginRestricted(context, false);
                            }
                            final ResultLogin data = response.body().getData();
                            // The session token comes from the response header, not the body; a
                            // missing or empty header leaves the stored token unchanged.
                            String token = response.headers().get("token");
                            if (!TextUtils.isEmpty(token)) {
                                UserUtils.saveToken(AppSession.getInstance().getContext(), token);
                            }
                            // The menus are written on an IO thread, and a null or empty list
                            // leaves the old file in place. The map returns null only to move on
                            // to the next step.
                            Observable.just(menuPath).map(new Func1<String, Object>() {
                                @Override
                                public Object call(String s) {
                                    List<Menu> menus = data.getMenus();
                                    if (menus != null && menus.size() > 0) {
                                        FileJsonUtils.write(s, menus);
                                    }
                                    return null;
                                }
                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                                @Override
                                public void call(Object o) {
                                    // Runs on the main thread after the write, in this order: user
                                    // info, logged-in flags, push alias, LoginSuccessEvent, then
                                    // the IM login, which leaves this screen.
                                    AppSession.getInstance().saveUserInfo(data);
                                    UserUtils.setLoggedOut(context, false);
                                    UserUtils.setLoggedIn(context, true);
                                    // 绑定Jpush和别名
                                    JpushUtils.setAlias(context, data.getUserId());
                                    EventBus.getDefault().post(new LoginSuccessEvent());
                                    loginNim();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // A login answer without data: its message is shown and the
                                    // user stays on this screen.
                                    Logger.print((Object) ("保存菜单失败  " + throwable));
                                    ToastUtils.showShort(response.body().getMsg());
                                }
                            });
                        } else {
                            ToastUtils.showShort(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(NonoException exception) {
                        // A network error only logs and reopens the button.
                        Logger.print((Object) exception.getDisplayMessage());
                        canSubmitLogin = true;
                    }
                });
            }
        });
    }

}
