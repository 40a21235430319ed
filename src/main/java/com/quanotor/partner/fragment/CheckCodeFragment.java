/*
 * Shows one phone-plus-SMS-code screen whose behaviour is picked by the "type" argument: code
 * login, forgotten gesture password, closing the gesture password, identity check, or binding a
 * third-party account. initData reads the arguments and sets the title, button text and phone.
 * setListeners routes the submit button to one request method per type and the code button to
 * sendVerificationCode. The two login paths read a cached menu file, call the login API, save the
 * token and new menus, mark the user logged in, then log into the NIM service and open
 * NavigationActivity. The canSubmit and canSendCode flags stop repeated taps while a request or
 * the countdown is running.
 */
package com.quanotor.partner.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.orhanobut.logger.Logger;
import com.quanotor.im.api.NimUIKit;
import com.quanotor.module_base.utils.DensityUtils;
import com.quanotor.partner.corelib.storage.FileUtils;
import com.quanotor.partner.AppContext;
import com.quanotor.partner.R;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.activity.NavigationActivity;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.Menu;
import com.quanotor.partner.common_lib.PatternLockMessage;
import com.quanotor.partner.common_lib.ReqLoginBindThird;
import com.quanotor.partner.common_lib.ReqLoginNew;
import com.quanotor.partner.common_lib.ReqVerification;
import com.quanotor.partner.common_lib.ResCheckPsdBean;
import com.quanotor.partner.common_lib.ResVerificationBean;
import com.quanotor.partner.common_lib.ResultLogin;
import com.quanotor.partner.corelib.typeface.EditTextFont;
import com.quanotor.partner.event.FinishEvent;
import com.quanotor.partner.listener.ImageCodeListener;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.request.ApiRequest;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.jpush.JpushUtils;
import com.quanotor.partner.widget.popwindow.ImageCodePopWindow;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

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
 * 验证码登录
 */
@Route(path = "/CheckCodeFragment/CheckCodeFragment")
public class CheckCodeFragment extends BaseFragment {

    /**
     * Values of the "type" argument; initData falls back to TYPE_LOGIN (1) when the argument is
     * absent.
     */
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_FORGET_GESTURE = 2;
    public static final int TYPE_CLOSE_GESTURE = 3;
    public static final int TYPE_VERIFY = 4;

    /**
     * 第三方登陆绑定账号
     */
    public final static int TYPE_BIND_THIRD = 5;
    private TextView submitButton;
    private EditTextFont phoneEditText;
    private TextView getCodeButton;
    private EditText codeEditText;
    /**
     * Read once in initData; it picks the title, the request type string sent for the SMS code,
     * and the action run by the submit button.
     */
    private int type;
    /**
     * The number used by every type except TYPE_BIND_THIRD. It comes from checkPsdResult for login
     * and from UserPrefs otherwise; bind mode reads the edit text instead and leaves this null.
     */
    private String phone;
    /**
     * Checked only for login and bind taps. It is set false before the request and back to true in
     * that request's onSuccess or onFailure.
     */
    private boolean canSubmit = true;
    /**
     * False from a code-button tap until the countdown finishes, the request fails, or the server
     * answers with an error or image-code code.
     */
    private boolean canSendCode = true;
    /**
     * A 60-second timer that sendVerificationCode starts only after a successful send.
     */
    private CountDownTimer countDownTimer;
    /**
     * 密码登录获取到的结果
     */
    private ResCheckPsdBean checkPsdResult;

    /**
     * Created on the first 183/184 answer and reused afterwards, so its listener always calls back
     * into this fragment.
     */
    private ImageCodePopWindow gesturePopWindow;

    /**
     * The three third-party values come straight from the arguments and are only used to build
     * ReqLoginBindThird.
     */
    private String openId;
    private String thirdName;
    private String thirdType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_check_code;
    }

    @Override
    protected void initViews() {
        submitButton = (TextView) findView(R.id.check_sure);
        phoneEditText = (EditTextFont) findView(R.id.phone_number);
        getCodeButton = (TextView) findView(R.id.get_verification);
        codeEditText = (EditText) findView(R.id.verification);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        needGestureLock = false;
        // Any value other than 1 or 5 goes to the last branch; a value outside 2–4 there keeps the
        // phone but sets no title or button text.
        type = getArguments().getInt("type", 1);
        if (type == TYPE_LOGIN) {
            // The phone can be edited only in bind mode; every other type uses a number already
            // known.
            phoneEditText.setFocusable(false);
            setTitle("登录");
            checkPsdResult = (ResCheckPsdBean) getArguments().getSerializable("res");
            // An empty bean keeps the later getPhone and getUniqueId calls from failing when no
            // "res" argument was passed.
            if (checkPsdResult == null) {
                checkPsdResult = new ResCheckPsdBean();
            }
            phone = checkPsdResult.getPhone();
            submitButton.setText("登录");
        } else if (type == TYPE_BIND_THIRD) {
            setTitle("账号绑定");
            phoneEditText.setFocusable(true);
            submitButton.setText("绑定");
            openId = getArguments().getString("openId");
            thirdName = getArguments().getString("thirdName");
            thirdType = getArguments().getString("thirdType");
        } else {
            phoneEditText.setFocusable(false);
            // The stored phone of the current user is used by the gesture and verify types.
            phone = UserPrefs.getUserPhone(mContext);
            if (type == TYPE_FORGET_GESTURE) {
                setTitle("忘记手势密码");
                submitButton.setText("修改手势密码");
            } else if (type == TYPE_CLOSE_GESTURE) {
                setTitle("信息验证");
                submitButton.setText("关闭手势密码");
            } else if (type == TYPE_VERIFY) {
                setTitle("信息验证");
                submitButton.setText("验证");
            }
        }

        //倒计时
        countDownTimer = new CountDownTimer(60000, 1000) {//第一个参数是设定的倒计时最大时间,第二个是每隔多少时间去执行onTick一次
            @Override
            public void onTick(long millisUntilFinished) {//每隔间隔时间  执行操作,参数是剩余时间

                getCodeButton.setText(millisUntilFinished / 1000 + "s后再试");
            }

            @Override
            public void onFinish() {//当倒计时结束 执行操作
                getCodeButton.setText("重新获取");
                // Only the natural end of the countdown re-enables sending after a successful
                // send.
                canSendCode = true;
            }
        };
        //手机号
        phoneEditText.setText(phone);
    }

    @Override
    public void onDestroyView() {
        // Stops ticks that would write to a button whose view is gone, and resets the flag so
        // recreated views can send again.
        countDownTimer.cancel();
        canSendCode = true;
        super.onDestroyView();
    }

    @Override
    protected void setListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same event name is logged for every type.
                statistics.onEvent(mContext, "verification_click_Login");
                switch (type) {
                    case TYPE_LOGIN://验证码登录
                        // A tap while a login is running is ignored without a message. The three
                        // gesture and verify cases below have no such guard, so each tap sends a
                        // new request.
                        if (canSubmit)
                            loginWithPhoneCode();
                        break;
                    case TYPE_FORGET_GESTURE://重置手势密码
                        resetGesturePassword();
                        break;
                    case TYPE_CLOSE_GESTURE: //手势密码关闭验证
                        closeGestureLock();
                        break;
                    case TYPE_VERIFY://当前登录验证
                        checkPatternLock();
                        break;
                    case TYPE_BIND_THIRD://第三方登陆绑定账户
                        if (canSubmit) {
                            // Only bind mode checks the fields first; both are trimmed, so text
                            // made only of spaces counts as empty.
                            if (StringUtils.isEmpty(phoneEditText.getText().toString().trim())) {
                                ToastUtils.showToast(mContext, "请输入手机号");
                            } else if (StringUtils.isEmpty(codeEditText.getText().toString().trim())) {
                                ToastUtils.showToast(mContext, "请输入验证码");
                            } else {
                                bindThirdLogin();
                            }

                        }
                        break;
                }
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statistics.onEvent(mContext, "verification_click_GetCode");
                // The flag is cleared after the call returns but before the answer arrives; the
                // async callback sets it back on failure.
                if (canSendCode) {
                    // The first request carries no image code and is not a refresh, so a security
                    // answer will show the popup.
                    sendVerificationCode(false, "");
                    canSendCode = false;
                } else {
                    ToastUtils.showToast(getActivity(), "请稍后再试");
                }

            }
        });

    }

    /**
     * Follows the same steps as loginWithPhoneCode, but takes the phone from the edit text and
     * sends the third-party ids with the code.
     */
    private void bindThirdLogin() {
        canSubmit = false;
        // The phone is saved before the request is sent, so it stays saved even if binding fails.
        UserPrefs.saveLoginPhone(mContext, phoneEditText.getText().toString());
        final String userCode = codeEditText.getText().toString();
        String userPhone = phoneEditText.getText().toString();

        ReqLoginBindThird request = new ReqLoginBindThird(userCode, userPhone, openId, thirdName, thirdType);

        // The same path is used to read the old menus and to write the new ones.
        final String menusPath = AppContext.getInstance().getDataDir().getAbsolutePath() +
                File.separator + "menus.temp";
        // The file is read off the main thread, and the login request is made from the main thread
        // only after the read has finished.
        Observable.just(menusPath)
                .map(new Func1() {
                    @Override
                    public Object call(Object path) {
                        //读取本地缓存的菜单
                        if (!new File((String) path).exists()) {
                            return null;
                        } else {
                            return FileUtils.readObject((String) path);
                        }

                    }
                })
                .subscribeOn(Schedulers.e())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // No cached menus, either no file or a null read, so the stored menu
                        // version is reset to "0" before logging in.
                        if (o == null) {
                            UserPrefs.setMenuVersion(mContext, "0");
                        }

                        // canSubmit stays false through the file read and this request.
                        ApiRequest.loginBindThird(getRequestTag(), request,
                                new ResponseCallback<ResultLogin>(mContext) {
                                    @Override
                                    public void onSuccess(Response<Bean<ResultLogin>> response) {
                                        canSubmit = true;
                                        // Code 172 is handled as a success; e.g. code 172 stores
                                        // CheckMainPhone true, while a plain success stores false.
                                        if (response.body().isSuccess() || response.body().getCode() == 172) {
                                            //172 也按登录成功处理，并记录该状态
                                            if (response.body().getCode() == 172) {
                                                UserPrefs.setCheckMainPhone(mContext, true);
                                            } else {
                                                UserPrefs.setCheckMainPhone(mContext, false);
                                            }
                                            // Used later inside the write step; if it is null,
                                            // getMenus throws there and the error action below
                                            // runs instead of the login steps.
                                            final ResultLogin login = response.body().getData();
                                            //登录成功保存token
                                            if (!TextUtils.isEmpty(response.headers().get("token"))) {
                                                UserPrefs.saveToken(AppContext.getInstance().getContext(), response.headers().get("token"));
                                            }
                                            // New menus are written off the main thread; a null or
                                            // empty list leaves the old file as it was.
                                            Observable.just(menusPath)
                                                    .map(new Func1() {
                                                        @Override
                                                        public Object call(Object path) {
                                                            List<Menu> menus = login.getMenus();
                                                            //保存菜单
                                                            if (menus != null && menus.size() > 0) {
                                                                FileUtils.writeObject((String) path, menus);
                                                            }
                                                            return null;
                                                        }
                                                    })
                                                    .subscribeOn(Schedulers.e())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new Action1<Object>() {
                                                        @Override
                                                        public void call(Object o) {
                                                            // Login state is set on the main thread only after
                                                            // the menu write has finished.
                                                            AppContext.getInstance().setLoginResult(login);
                                                            UserPrefs.setOffline(mContext, false);//设置不在离线状态
                                                            UserPrefs.setLoggedIn(mContext, true);
                                                            //保存当前登录状态

                                                            JpushUtils.setAlias(mContext, login.getUserId());
                                                            // loginNim opens NavigationActivity whatever the
                                                            // outcome, so this is the last step of a successful
                                                            // bind.
                                                            loginNim();
                                                        }
                                                    }, new Action1<Throwable>() {
                                                        @Override
                                                        public void call(Throwable throwable) {
                                                            // A login answer without data: its
                                                            // message is shown.
                                                            Logger.d("保存菜单失败  " + throwable);
                                                            ToastUtils.showToast(mContext, response.body().getMsg());
                                                        }
                                                    });


                                        } else {
                                            // The error toast is centred, then the gravity is set
                                            // back to bottom so later toasts keep their usual
                                            // place.
                                            ToastUtils.setGravity(Gravity.CENTER);
                                            ToastUtils.showToast(mContext, response.body().getMsg());
                                            ToastUtils.setGravity(Gravity.BOTTOM);
                                        }
                                    }

                                    @Override
                                    public void onFailure(NonoException e) {
                                        // The button is only re-enabled here; this method shows no
                                        // message of its own.
                                        canSubmit = true;
                                    }
                                });
                    }
                });
    }

    /**
     * Logs into NIM with the account and token read from UserPrefs, not from the login result.
     * Every outcome opens NavigationActivity, so a NIM failure never keeps the user on this
     * screen.
     */
    private void loginNim() {
        String account = UserPrefs.getNimAccount(mContext);
        String token = UserPrefs.getNimToken(mContext);
        LoginInfo info = new LoginInfo(account, token);
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        // The avatar is pushed only after a successful NIM login, because updating
                        // user info needs a logged-in NIM session.
                        NimUIKit.loginSuccess(param.getAccount());
                        updateAvatar(UserPrefs.getAvatar(mContext));
                        Logger.d("云信登录成功  " + new Gson().toJson(param));
                        openActivity(NavigationActivity.class, true);

                    }

                    @Override
                    public void onFailed(int code) {

                        Logger.d("云信登录失败  " + code);
                        // A failure code is only logged; the app still goes on to the main screen.
                        openActivity(NavigationActivity.class, true);


                    }

                    @Override
                    public void onException(Throwable exception) {
                        Logger.d("云信登录异常  " + exception);
                        openActivity(NavigationActivity.class, true);

                    }
                };
        NIMClient.getService(AuthService.class).login(info).setCallback(callback);


    }

    /**
     * 如果有头像，则更新到云信用户资料
     */
    private void updateAvatar(String headPath) {

        // A null or empty path sends nothing, so a user without an avatar keeps their current NIM
        // profile picture.
        if (!TextUtils.isEmpty(headPath)) {

            Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
            fields.put(UserInfoFieldEnum.AVATAR, headPath);
            // The map holds only the avatar field, so no other profile field is changed.
            NIMClient.getService(UserService.class).updateUserInfo(fields).setCallback(new RequestCallbackWrapper<Void>() {
                @Override
                public void onResult(int code, Void result, Throwable exception) {
                    // Only success is logged; failure codes and exceptions are ignored.
                    if (code == ResponseCode.RES_SUCCESS) {
                        Logger.d("云信初始化头像");
                    }
                }
            });
        }

    }

    /**
     * 手势密码验证
     */
    private void checkPatternLock() {
        // Sends the phone with the typed code. On success it posts FinishEvent(3) and closes the
        // host activity; a rejected code shows the server message, and a network failure is only
        // logged.
        ApiRequest.checkPatternLock(getRequestTag(),
                new PatternLockMessage(phone, codeEditText.getText().toString()),
                new ResponseCallback<Data>() {
                    @Override
                    public void onSuccess(Response<Bean<Data>> data) {
                        if (data.body().isSuccess()) {
                            EventBus.getDefault().post(
                                    new FinishEvent(3));
                            getActivity().finish();
                        } else {
                            ToastUtils.show(mContext, data.body().getMsg(), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(NonoException e) {
                        Logger.d(e.getDisplayMessage());
                    }
                });
    }

    /**
     * 手势密码关闭验证
     */
    private void closeGestureLock() {
        // On success the local gesture password is cleared first, then FinishEvent(1) and
        // FinishEvent(3) are posted in that order before the activity closes.
        ApiRequest.closePatternLock(getRequestTag(),
                new PatternLockMessage(phone, codeEditText.getText().toString()),
                new ResponseCallback<Data>() {
                    @Override
                    public void onSuccess(Response<Bean<Data>> data) {
                        if (data.body().isSuccess()) {
                            // An empty string is stored as the gesture password rather than
                            // removing the key.
                            UserPrefs.setGesturePassword(mContext, "");
                            EventBus.getDefault().post(
                                    new FinishEvent(1));

                            EventBus.getDefault().post(new FinishEvent(3));
                            getActivity().finish();
                        } else {
                            ToastUtils.show(mContext, data.body().getMsg(), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(NonoException e) {
                        Logger.d(e.getDisplayMessage());
                    }
                });
    }

    /**
     * 重置手势密码，验证成功后打开重置手势密码页面
     */
    private void resetGesturePassword() {
        // A correct code opens the gesture-setting screen by its route path.
        ApiRequest.resetPatternLock(getRequestTag(),
                new PatternLockMessage(phone, codeEditText.getText().toString()),
                new ResponseCallback<Data>() {
                    @Override
                    public void onSuccess(Response<Bean<Data>> data) {
                        if (data.body().isSuccess()) {
                            navigate(getActivity(),
                                    "/SettingGestureLockFragment/SettingGestureLockFragment");
                            // Finishing after navigating means Back from the new screen does not
                            // return to this code form.
                            getActivity().finish();
                        } else {
                            ToastUtils.show(mContext, data.body().getMsg(), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(NonoException e) {
                        Logger.d(e.getDisplayMessage());
                    }
                });
    }

    /**
     * Returns null instead of throwing when the text is null or not valid Base64, since that
     * exception is caught, or when the bytes are not an image, since decodeByteArray then returns
     * null.
     */
    private Bitmap decodeBase64Bitmap(String imageString) {
        Bitmap bitmap = null;
        try {
            byte[] decoderByte = Base64.decode(imageString, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decoderByte, 0, decoderByte.length);
        } catch (Exception e) {

            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 发送手机短信验证码
     */
    private void sendVerificationCode(final boolean isRefresh, String imgCode) {
        // Bind mode sends the trimmed phone typed by the user; every other type sends the fixed
        // phone set in initData.
        ReqVerification req = new ReqVerification();
        if (type == TYPE_BIND_THIRD) {
            req.setPhone(phoneEditText.getText().toString().trim());
        } else {
            req.setPhone(phone);
        }
        // Maps the screen type to the type string the code request expects: login and bind send
        // "3", forget "4", close "5", and verify or any other value "6".
        if (type == TYPE_LOGIN || type == TYPE_BIND_THIRD) {
            req.setType("3");
        } else if (type == TYPE_FORGET_GESTURE) {
            req.setType("4");
        } else if (type == TYPE_CLOSE_GESTURE) {
            req.setType("5");
        } else {
            req.setType("6");
        }
        // Empty on the first request and on refresh; it holds the image code typed in the popup
        // when that is submitted.
        req.setImgCode(imgCode);
        // The wanted size of the image code is given as 80×30 dp, converted to pixels for this
        // screen.
        req.setWidth(DensityUtils.dp2px(mContext, 80));
        req.setHeight(DensityUtils.dp2px(mContext, 30));
        ApiRequest.getVerificationCode(getRequestTag(),
                req,
                new ResponseCallback<ResVerificationBean>() {
                    @Override
                    public void onSuccess(Response<Bean<ResVerificationBean>> data) {
                        if (data.body().isSuccess()) {
                            // The only place the countdown starts, so canSendCode stays false
                            // until onFinish.
                            countDownTimer.start();
                            ToastUtils.show(mContext, "已发送", Toast.LENGTH_SHORT);
                        } else if (data.body().getCode() == 183 || data.body().getCode() == 184) {
                            //触发安全验证
                            canSendCode = true;
                            // A refresh only swaps the picture in the popup that is already shown,
                            // so it shows no toast and does not show the popup again.
                            if (!isRefresh) {
                                ToastUtils.show(mContext, data.body().getMsg(), Toast.LENGTH_SHORT);
                            }
                            if (gesturePopWindow == null) {
                                // Both callbacks call this method again without checking
                                // canSendCode: a refresh passes true and an empty code, and a
                                // submit passes false and the typed code.
                                gesturePopWindow = new ImageCodePopWindow(getActivity(), new ImageCodeListener() {
                                    @Override
                                    public void onRefresh() {
                                        sendVerificationCode(true, "");
                                    }

                                    @Override
                                    public void onSubmit(String code) {
                                        sendVerificationCode(false, code);
                                    }
                                });
                            }
                            // If the image does not decode, setImage receives null.
                            gesturePopWindow.setImage(decodeBase64Bitmap(data.body().getData().getImage()));
                            if (!isRefresh) {
                                // The popup is anchored to this fragment's root view.
                                gesturePopWindow.show(getView());
                            }
                        } else {
                            // Any other error code re-enables the code button and shows the server
                            // message.
                            canSendCode = true;
                            ToastUtils.show(mContext, data.body().getMsg(), Toast.LENGTH_SHORT);
                        }

                    }

                    @Override
                    public void onFailure(NonoException e) {
                        // A network failure only re-enables the button; no message is shown here.
                        canSendCode = true;
                    }
                });
    }

    /**
     * 验证码登录
     */
    private void loginWithPhoneCode() {
        // Set false before the cache read, and set true again only in the login request's
        // callbacks.
        canSubmit = false;
        UserPrefs.saveLoginPhone(mContext, phoneEditText.getText().toString());
        final ReqLoginNew request = new ReqLoginNew();
        // The uniqueId comes from the earlier password check passed in as "res"; with the empty
        // fallback bean it is whatever that bean holds by default.
        request.setUniqueId(checkPsdResult.getUniqueId());
        request.setPhoneCode(codeEditText.getText().toString());
        // The phone is sent as typed, without trimming, although the field is not editable in
        // login mode.
        request.setPhone(phoneEditText.getText().toString());
        final String menusPath = AppContext.getInstance().getDataDir().getAbsolutePath() +
                File.separator + "menus.temp";
        Observable.just(menusPath)
                .map(new Func1() {
                    @Override
                    public Object call(Object path) {
                        //读取本地缓存的菜单
                        if (!new File((String) path).exists()) {
                            return null;
                        } else {
                            return FileUtils.readObject((String) path);
                        }

                    }
                })
                .subscribeOn(Schedulers.e())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {

                        if (o == null) {
                            UserPrefs.setMenuVersion(mContext, "0");
                        }
                        // Sent only after the cache check, so the menu version reset for a missing
                        // cache has already happened.
                        ApiRequest.loginByCode(getRequestTag(), request,
                                new ResponseCallback<ResultLogin>(mContext) {
                                    @Override
                                    public void onSuccess(Response<Bean<ResultLogin>> response) {
                                        canSubmit = true;
                                        // Same rule as the bind path: success or code 172 both log
                                        // in, and 172 is recorded in CheckMainPhone.
                                        if (response.body().isSuccess() || response.body().getCode() == 172) {
                                            //172 也按登录成功处理，并记录该状态
                                            if (response.body().getCode() == 172) {
                                                UserPrefs.setCheckMainPhone(mContext, true);
                                            } else {
                                                UserPrefs.setCheckMainPhone(mContext, false);
                                            }
                                            final ResultLogin login = response.body().getData();
                                            //登录成功保存token
                                            if (!TextUtils.isEmpty(response.headers().get("token"))) {
                                                UserPrefs.saveToken(AppContext.getInstance().getContext(), response.headers().get("token"));
                                            }
                                            // The menu write and the login steps after it run in
                                            // the same order as in bindThirdLogin.
                                            Observable.just(menusPath)
                                                    .map(new Func1() {
                                                        @Override
                                                        public Object call(Object path) {
                                                            List<Menu> menus = login.getMenus();
                                                            //保存菜单
                                                            if (menus != null && menus.size() > 0) {
                                                                FileUtils.writeObject((String) path, menus);
                                                            }
                                                            return null;
                                                        }
                                                    })
                                                    .subscribeOn(Schedulers.e())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new Action1<Object>() {
                                                        @Override
                                                        public void call(Object o) {
                                                            AppContext.getInstance().setLoginResult(login);
                                                            UserPrefs.setOffline(mContext, false);//设置不在离线状态
                                                            UserPrefs.setLoggedIn(mContext, true);
                                                            //保存当前登录状态

                                                            JpushUtils.setAlias(mContext, login.getUserId());
                                                            // Login state, push alias and token are all set
                                                            // before the NIM login, which leads to the main
                                                            // screen.
                                                            loginNim();
                                                        }
                                                    }, new Action1<Throwable>() {
                                                        @Override
                                                        public void call(Throwable throwable) {
                                                            // A login answer without data: its
                                                            // message is shown.
                                                            Logger.d("保存菜单失败  " + throwable);
                                                            ToastUtils.showToast(mContext, response.body().getMsg());
                                                        }
                                                    });


                                        } else {
                                            // The failure message is shown centred, then the toast
                                            // gravity is reset to bottom.
                                            ToastUtils.setGravity(Gravity.CENTER);
                                            ToastUtils.showToast(mContext, response.body().getMsg());
                                            ToastUtils.setGravity(Gravity.BOTTOM);
                                        }
                                    }

                                    @Override
                                    public void onFailure(NonoException e) {
                                        // Unlike the bind path, the failure is logged before the
                                        // button is re-enabled.
                                        Logger.d(e.getDisplayMessage());
                                        canSubmit = true;
                                    }

                                });
                    }
                });


    }


}
