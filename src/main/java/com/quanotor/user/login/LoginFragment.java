/*
 * Runs the login screen, signing a user in with a phone and password or with WeChat or QQ
 * authorization through Umeng. Both paths send a request through ApiRequest and branch on the
 * reply: a safe flag other than 0 opens a verification screen, certain response codes open social
 * sign-up or a version check, and a passing reply goes to handleLoginResult. handleLoginResult
 * stores the token, writes menus to a cache file on an IO thread, records the session on the main
 * thread, and then calls loginNim. loginNim logs into NIM and opens the navigation screen whatever
 * the outcome. The phone, openId, thirdType and loadingDialog fields carry state between these
 * asynchronous callbacks.
 */
package com.quanotor.user.login;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quanotor.common.R;
import com.quanotor.im.api.NimUIKit;
import com.quanotor.im.dbs.DatabaseManager;
import com.quanotor.module_base.utils.FileJsonUtils;
import com.quanotor.module_base.utils.PasswordEncoder;
import com.quanotor.partner.AppSession;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Menu;
import com.quanotor.partner.common_lib.ReqLogin;
import com.quanotor.partner.common_lib.ReqLoginData;
import com.quanotor.partner.common_lib.ReqUpdateDownload;
import com.quanotor.partner.common_lib.ResappVersion;
import com.quanotor.partner.common_lib.ResultLogin;
import com.quanotor.partner.dialog.LoadingDialog;
import com.quanotor.partner.dialog.UpdateDialog;
import com.quanotor.partner.event.LoginSuccessEvent;
import com.quanotor.partner.event.ResetPasswordEvent;
import com.quanotor.partner.util.AppInfoManager;
import com.quanotor.partner.util.ApkDownloader;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.AdApi;
import com.quanotor.partner.http.api.ApiRequest;
import com.quanotor.partner.jpush.JpushUtils;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.umlibrary.UmengInterface;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Registers the fragment with ARouter under this path string, so other screens can open it by path
 * without referring to the class.
 */
@Route(path = "/LoginFragment/LoginFragment")
public class LoginFragment extends BaseFragment {

    /**
     * Passed as the int "type" argument when the social sign-up screen is opened for an unknown
     * third-party account.
     */
    public final static int SOCIAL_SIGN_UP_TYPE = 5;
    /**
     * The auth result map is read with this key for both WeChat and QQ, and its value becomes
     * openId.
     */
    private static final String UNION_ID_KEY = "unionid";
    private static final String SHARE_DATA_TAG = "SHARE_DATA";
    private EditText etPhone;
    private ImageView ivClearPhone;
    private View linePhone;
    private EditText etPassword;
    private ImageView ivClearPassword;
    private View linePassword;
    private Button btnLogin;
    private TextView tvForgetPassword;
    /**
     * Set by doLogin and set to null by handleThirdPartyLogin, so handleLoginResult saves the
     * phone number only after a password login.
     */
    private String phone;
    private String password;
    private TextView tvVersionCode;
    private LoadingDialog loadingDialog;
    /**
     * openId and thirdType are set before the third-party request and read again in its callback
     * to fill the sign-up arguments.
     */
    private String openId;
    private String thirdType;

    /**
     * Request code passed with the storage and phone-state permission request in initData.
     */
    private final int permissionRequestCode = 123;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initView() {
        // With ADJUST_PAN the window shifts to keep the focused field visible above the keyboard,
        // rather than the layout being resized.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setupTitleBar();
        etPhone = (EditText) findView(R.id.et_phone_login_fragment);
        ivClearPhone = (ImageView) findView(R.id.iv_clear_phone_login_fragment);
        linePhone = findView(R.id.line_phone_login_fragment);
        etPassword = (EditText) findView(R.id.et_password_login_fragment);
        ivClearPassword = (ImageView) findView(R.id.iv_clear_password_login_fragment);
        linePassword = findView(R.id.line_password_login_fragment);
        btnLogin = (Button) findView(R.id.btn_login_login_fragment);
        tvForgetPassword = (TextView) findView(R.id.tv_forget_password_login_fragment);
        tvVersionCode = (TextView) findView(R.id.tv_version_code_login_fragment);
    }

    @Override
    protected void initData(Bundle bundle) {
        // Starts the background menu-cache check before anything else, so the menu version flag is
        // settled before a login can finish.
        cacheMenus();
        setStatusBarColor(false, R.color.white);

        // 清除通知栏消息，清除设置别名
        JPushInterface.clearAllNotifications(mContext);
        JpushUtils.deleteAlias(mContext);

        // 如果当前登录手机号存在，则回显出来
        String phone = UserUtils.getPhone(mContext);
        if (!TextUtils.isEmpty(phone)) {
            etPhone.setText(phone);
            // Puts the cursor after the last digit of the prefilled number, and the clear icon is
            // shown even though the field may not have focus yet.
            etPhone.setSelection(phone.length());
            ivClearPhone.setVisibility(View.VISIBLE);
        }
        // Asks for both permissions together under permissionRequestCode.
        requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE}, permissionRequestCode);

        String mVersionCode = AppInfoManager.getInstance().getVersionName();
        // Shows the installed version name with a "V" prefix.
        tvVersionCode.setText("V" + mVersionCode);

    }

    @Override
    protected void initListener() {
        // The login button is enabled only when both fields hold text; each watcher checks the
        // other field, so typing in either one keeps the state correct.
        etPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onTextChange(Editable editable) {
                if (!TextUtils.isEmpty(etPhone.getText().toString())) {
                    btnLogin.setEnabled(!StringUtils.isEmpty(etPassword.getText().toString()));
                    // The clear icon appears only when the field both has text and has focus.
                    ivClearPhone.setVisibility(etPhone.isFocused() ? View.VISIBLE : View.GONE);
                } else {
                    btnLogin.setEnabled(false);
                    ivClearPhone.setVisibility(View.GONE);
                }
            }
        });
        // Text watchers fire only on edits, so focus changes need their own listener to recolor
        // the underline and to show or hide the clear icon.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                linePhone.setBackgroundColor(ContextCompat.getColor(mContext, hasFocus ? R.color.app_color : R.color.gray_line));
                boolean hasFocusString = !TextUtils.isEmpty(etPhone.getText().toString()) && hasFocus;
                ivClearPhone.setVisibility(hasFocusString ? View.VISIBLE : View.GONE);
            }
        });

        // Mirror of the phone watcher: an empty password disables the button whatever the phone
        // field holds.
        etPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onTextChange(Editable editable) {
                if (!TextUtils.isEmpty(etPassword.getText().toString())) {
                    btnLogin.setEnabled(!StringUtils.isEmpty(etPhone.getText().toString()));
                    ivClearPassword.setVisibility(etPassword.isFocused() ? View.VISIBLE : View.GONE);
                } else {
                    btnLogin.setEnabled(false);
                    ivClearPassword.setVisibility(View.GONE);
                }
            }
        });

        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                linePassword.setBackgroundColor(ContextCompat.getColor(mContext, hasFocus ? R.color.app_color : R.color.gray_line));
                boolean hasFocusString = !TextUtils.isEmpty(etPassword.getText().toString()) && hasFocus;
                ivClearPassword.setVisibility(hasFocusString ? View.VISIBLE : View.GONE);
            }
        });

        // Setting empty text fires the watcher above, which then disables the login button and
        // hides this icon.
        ivClearPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 清除手机号码内容
                etPhone.setText("");
            }
        });

        ivClearPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 清除密码内容
                etPassword.setText("");
            }
        });

        // Logs the analytics event before starting the login, so the event is recorded even when
        // validation fails.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAnalytics.onEvent(mContext, "login_click_Login");
                doLogin();
            }
        });

        tvForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAnalytics.onEvent(mContext, "login_click_ForgotPassword");
                startFragment(ResetPasswordFragment.class);
            }
        });

        // getPlatformInfo runs the WeChat authorization; its outcome arrives in umAuthListener
        // rather than here.
        findView(R.id.tv_wechat_login_login_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAnalytics.onEvent(mContext, "login_click_LoginWechat");
                UmengInterface.getAuth().getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, umAuthListener);
            }
        });
        // Same flow as WeChat with the QQ platform; both share one listener, which switches on the
        // platform.
        findView(R.id.tv_qq_login_login_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAnalytics.onEvent(mContext, "login_click_LoginQq");
                UmengInterface.getAuth().getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, umAuthListener);
            }
        });
    }

    /**
     * Both branches read the same union-id key, and only thirdType differs, "qq" or "wechat".
     * Clearing phone keeps handleLoginResult from saving a number left over from an earlier
     * password attempt.
     */
    private void handleThirdPartyLogin(final Map<String, String> map, final SHARE_MEDIA platform) {
        phone = null;
        if (platform == SHARE_MEDIA.QQ) {
            openId = map.get(UNION_ID_KEY);
            thirdType = "qq";
        } else {
            openId = map.get(UNION_ID_KEY);
            thirdType = "wechat";
        }
        ReqLoginData rd = new ReqLoginData(openId, thirdType);
        ApiRequest.thirdLogin(getRequestTag(), rd, new HttpCallback<ResultLogin>(mContext) {
            @Override
            public void onSuccess(Response<Bean<ResultLogin>> response) {
                if (response.body().isSuccess()) {
                    // Only a safe flag of exactly 0 logs in directly; null or any other value, for
                    // example 1, sends the result with type "3" to CheckCodeFragment for code
                    // verification.
                    if (response.body().getData().getSafeFlag() == null || response.body().getData().getSafeFlag() != 0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("res", response.body().getData());
                        bundle.putString("type", "3");
                        startFragmentWithArgs(CheckCodeFragment.class, bundle);
                    } else {
                        handleLoginResult(response);
                    }
                } else if (response.body().getCode() == 234) {

                    // Code 234 opens social sign-up and passes the account's openId, the display
                    // name from the auth map and the platform type.
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", (SOCIAL_SIGN_UP_TYPE));
                    bundle.putString("openId", openId);
                    bundle.putString("thirdName",map.get("name"));
                    bundle.putString("thirdType",thirdType);
                    startFragmentWithArgs(SignUpWithSocialMediaFragment.class,bundle);
                }else if (response.body().getCode() == 219) {
                    checkAppVersion();
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException ME) {
                // Network errors on this path show the exception's own message, while the password
                // path shows a fixed text.
                ToastUtils.showShort(ME.getMessage());
            }
        });
    }



    /**
     * Only the phone number is trimmed; the password is sent exactly as typed. A phone field of
     * only spaces trims to empty and shows the empty-input toast, even though the button was
     * enabled.
     */
    private void doLogin() {
        phone = etPhone.getText().toString().trim();
        password = etPassword.getText().toString();
        if (phone.isEmpty() || password.isEmpty()) {
            ToastUtils.showShort(getActivity().getString(R.string.error_login_null));
            return;
        }
        loginWithPassword(phone, password);
    }

    private void loginWithPassword(String phone, String password) {
        // The password is encoded before it goes into the request. The phone number is saved
        // before the request is sent, so it is prefilled next time even if this login fails.
        ReqLogin req = new ReqLogin(phone, PasswordEncoder.encode(password));
        // 存储手机号码
        UserUtils.savePhone(mContext, phone);
        DatabaseManager.instance().closeDB();
        ApiRequest.login(getRequestTag(), req, new HttpCallback<ResultLogin>(mContext) {
            @Override
            public void onSuccess(Response<Bean<ResultLogin>> response) {
                // Same branching as the third-party path, except that there is no sign-up case
                // here.
                if (response.body().isSuccess()) {
                    if (response.body().getData().getSafeFlag() == null || response.body().getData().getSafeFlag() != 0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("res", response.body().getData());
                        bundle.putString("type", "3");
                        startFragmentWithArgs(CheckCodeFragment.class, bundle);
                    } else {
                        handleLoginResult(response);
                    }
                } else if (response.body().getCode() == 219) {
                    // Code 219 checks for a newer app version instead of logging in.
                    checkAppVersion();
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException ME) {
                // Every network error shows the same fixed message; the exception text is dropped.
                ToastUtils.showShort("服务器开小差");
            }
        });
    }

    /**
     * ResetPasswordEvent refills the phone field from the stored number after a reset.
     * LoginSuccessEvent closes the host activity. The null check covers an event that arrives
     * before initView has bound the field.
     */
    @Override
    public void onEventMainThread(Object data) {
        super.onEventMainThread(data);
        if (data instanceof ResetPasswordEvent) {
            String phone = UserUtils.getPhone(mContext);
            if (!TextUtils.isEmpty(phone) && etPhone != null) {
                etPhone.setText(phone);
            }
        } else if (data instanceof LoginSuccessEvent) {
            getActivity().finish();
        }
    }

    /**
     * 检测版本更新
     */
    public void checkAppVersion() {
        // Fetches the latest version and stores it. The update dialog appears only when
        // ApkDownloader.needUpdate reports a newer version and a download URL is present.
        ApiRequest.checkVersion(new HttpCallback<ResappVersion>() {
            @Override
            public void onSuccess(final Response<Bean<ResappVersion>> response) {
                if (response.body().isSuccess()) {
                    final String appVersion = response.body().getData().getAppVersion();
                    UserUtils.saveAppVersion(mContext, appVersion);
                    final String downUrl = response.body().getData().getAppUrl();
                    if (ApkDownloader.needUpdate(appVersion) && !TextUtils.isEmpty(downUrl)) {
                        String updateDesc = response.body().getData().getUpdateDesc();
                        // The description uses "|" as a line separator, escaped because split
                        // takes a regex. For example, "a|b" becomes "a\nb\n", with a newline after
                        // every part, the last one included.
                        String[] splitStr = updateDesc.split("\\|");
                        String mUpdateDesc = "";
                        for (int i = 0; i < splitStr.length; i++) {
                            mUpdateDesc = mUpdateDesc + splitStr[i] + "\n";
                        }
                        // The server's status value goes to both the dialog and the downloader,
                        // and it controls how each behaves.
                        final UpdateDialog dialog = new UpdateDialog(mContext, mUpdateDesc, appVersion
                                , response.body().getData().getStatus());
                        dialog.setOnUpdateListener(new UpdateDialog.OnUpdateListener() {
                            @Override
                            public void onUpdate(View v) {
                                // Tapping update first reports the download. A status of 0 closes
                                // the dialog, while any other status leaves it on screen while the
                                // APK downloads.
                                AdApi.reportDownload(new ReqUpdateDownload(appVersion));
                                // 提示弹框消失
                                if (response.body().getData().getStatus() == 0) {
                                    dialog.dismiss();
                                }
                                // 下载更新
                                ApkDownloader.download(mContext, downUrl, response.body().getData().getStatus());
                            }
                        });
                        dialog.showDialog();
                    }
                } else if (response.body().getCode() == 153) {
                    // 已经是最新版本
                    UserUtils.saveAppVersion(mContext, AppInfoManager.getInstance().getVersionName());
                } else {
                    // 错误码
                    UserUtils.saveAppVersion(mContext, "1.0.0");
                    // The server message is shown only after the fallback version has been stored.
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException e) {
                // A network error stores "1.0.0" only when no latest version is known yet.
                if (TextUtils.isEmpty(UserUtils.getLatestVersion(mContext))) {
                    UserUtils.saveAppVersion(mContext, "1.0.0");
                }
                // Only the display message is logged; nothing is shown to the user on a network
                // failure.
                Logger.log(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog from an auth attempt if one is still open, so it does not
        // outlive the fragment.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * One listener serves WeChat and QQ authorization and the later deleteOauth calls. Each
     * onStart replaces loadingDialog with a new dialog.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            loadingDialog = new LoadingDialog(mContext);
            // Touches outside the dialog do not close it, so the dialog stays up until an auth
            // callback dismisses it.
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.showLoading();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int i, final Map<String, String> map) {
            if (loadingDialog != null)
                loadingDialog.dismiss();
            // A null map or an empty union id ends the attempt with no message, after the dialog
            // has already been dismissed.
            if (map != null) {
                switch (platform) {
                    case WEIXIN:
                        if (!StringUtils.isEmpty(map.get(UNION_ID_KEY))) {
                            Logger.logWithTag(SHARE_DATA_TAG, "uid" + map.get(UNION_ID_KEY));
                            Logger.logWithTag(SHARE_DATA_TAG, "name" + map.get("name"));
                            handleThirdPartyLogin(map, platform);
                            // Once the login request is sent, the stored WeChat authorization is
                            // removed so the next tap authorizes again. Passing the same listener
                            // means its callbacks also fire for this call.
                            UmengInterface.getAuth().deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, umAuthListener);
                        }
                        break;
                    case QQ:
                        if (!StringUtils.isEmpty(map.get(UNION_ID_KEY))) {
                            Logger.logWithTag(SHARE_DATA_TAG, "uid" + map.get("uid"));
                            Logger.logWithTag(SHARE_DATA_TAG, "name" + map.get("name"));
                            handleThirdPartyLogin(map, platform);
                            // Same clean-up for QQ after the third-party login request has been
                            // sent.
                            UmengInterface.getAuth().deleteOauth(getActivity(), SHARE_MEDIA.QQ, umAuthListener);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
            if (loadingDialog != null)
                loadingDialog.dismiss();
            if (!UmengInterface.isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                ToastUtils.showShort("您还未安装微信客户端，请安装后再试");
            } else {
                ToastUtils.showShort("授权失败");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int i) {
            loadingDialog.dismiss();
            ToastUtils.showShort("取消授权");
        }
    };

    /**
     * Accepts a successful reply or code 172. Code 172 sets the abnormal-login flag, and any other
     * accepted reply clears it. Every other reply only shows the server message.
     */
    private void handleLoginResult(Response<Bean<ResultLogin>> response) {
        // 存储手机号码
        if (!TextUtils.isEmpty(phone)) {
            UserUtils.savePhone(mContext, phone);
        }
        // The same path is checked by cacheMenus, so both places must build it the same way.
        final String menuPath = AppSession.getInstance().getCacheDir().getAbsolutePath() + File.separator + "menus.temp";
        if (response.body().isSuccess() || response.body().getCode() == 172) {
            if (response.body().getCode() == 172) {
                UserUtils.setAbnormalLogin(mContext, true);
            } else {
                UserUtils.setAbnormalLogin(mContext, false);
            }
            final ResultLogin result = response.body().getData();
            // The token comes from the "token" response header. When it is absent or empty, the
            // previously stored token is kept.
            String auth = response.headers().get("token");
            if (!TextUtils.isEmpty(auth)) {
                UserUtils.saveToken(AppSession.getInstance().getContext(), response.headers().get("token"));
            }
            // 缓存菜单
            Observable.just(menuPath).map(new Func1() {
                // Runs on the IO thread to write the menu file; it returns null because only the
                // write matters. The subscriber then runs on the main thread, so session state
                // changes only after the write.
                @Override
                public Object call(Object o) {
                    // 缓存菜单
                    List<Menu> mMenus = result.getMenus();
                    // A null or empty menu list leaves any existing cache file as it is.
                    if (mMenus != null && !mMenus.isEmpty()) {
                        FileJsonUtils.saveList(menuPath, mMenus);
                    }
                    return null;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        // Marks the user as logged in before loginNim, so the navigation screen
                        // sees a logged-in session whether or not the IM login succeeds.
                        @Override
                        public void call(Object o) {
                            // 存储用户信息
                            AppSession.getInstance().setLoginResult(result);
                            // 登录成功，存标记
                            UserUtils.setLoginRequired(mContext, false);
                            // 已登录标志
                            UserUtils.setLoggedIn(mContext, true);
                            // Binds push notifications to this user id, reversing the deleteAlias
                            // call made when the screen opened.
                            JpushUtils.setAlias(mContext, result.getUserId());
                            loginNim();
                        }
                    });
        } else {
            // Reached for any reply that is neither a success nor code 172.
            ToastUtils.showShort(response.body().getMsg());
        }
    }


    // 异步检查菜单缓存
    private void cacheMenus() {
        // A missing or unreadable menus file resets the menu version to "0"; a readable one leaves
        // the state untouched.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A missing file and a file that FileJsonUtils.readList cannot parse into a list
                // both mark the menus as not loaded.
                String menuPath = AppSession.getInstance().getCacheDir().getAbsolutePath() + File.separator + "menus.temp";
                File file = new File(menuPath);
                // 如果文件不存在
                if (!file.exists()) {
                    // 标记菜单未读取
                    UserUtils.setMenuVersion(mContext, "0");
                } else if (FileJsonUtils.readList(menuPath) == null) {
                    // 标记菜单未读取
                    UserUtils.setMenuVersion(mContext, "0");
                }
            }
        }).start();
    }

    /**
     * The account and token are read from stored preferences, not from the login response.
     * Success, failure and exception all open the navigation screen, so an IM problem never blocks
     * the app login.
     */
    private void loginNim() {
        // 登录
        String Id = UserUtils.getNimAccount(mContext);
        String Token = UserUtils.getNimToken(mContext);
        LoginInfo info = new LoginInfo(Id, Token);
        NIMClient.getService(AuthService.class)
                .login(info)
                .setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        //登录成功
                        NimUIKit.loginSuccess(param.getAccount());
                        // The avatar is pushed only after a successful IM login, because the
                        // update needs a logged-in NIM session.
                        updateNimAvatar(UserUtils.getAvatar(mContext));
                        Logger.log("云信登录成功  " + new Gson().toJson(param));

                        navigateTo(mContext, "/NavigationActivity/NavigationActivity");
                        // The callback may arrive after the fragment has detached; navigation has
                        // already started, so only the finish step is skipped.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().finish();
                    }

                    @Override
                    public void onFailed(int code) {
                        Logger.log("云信登录失败  " + code);
                        navigateTo(mContext, "/NavigationActivity/NavigationActivity");
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().finish();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Logger.log("云信登录异常  " + exception);
                        navigateTo(mContext, "/NavigationActivity/NavigationActivity");
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().finish();
                    }
                });

    }

    // 云信初始化头像
    private void updateNimAvatar(String avatar) {
        // No stored avatar means nothing is sent to NIM.
        if (TextUtils.isEmpty(avatar)) {
            return;
        }
        // A capacity of 1 because exactly one field, the avatar, is updated.
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
        fields.put(UserInfoFieldEnum.AVATAR, avatar);
        NIMClient.getService(UserService.class).updateUserInfo(fields)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        // Only success is logged; a failed avatar update is ignored and has no
                        // effect on the login flow.
                        if (code == ResponseCode.RES_SUCCESS) {
                            Logger.log("云信初始化头像");
                        }
                    }
                });
    }

}
