/*
 * Runs the login screen, which signs a user in either with a typed name and password or through QQ
 * or WeChat authorization. initView binds the views, initData fills in the saved login name,
 * clears notifications, asks for permissions and fetches settings, and initListener wires the
 * buttons. The password path saves the name, clears the city cache and sends the encrypted
 * password. The third-party path sends the returned unionid with a platform type. On success, both
 * paths open CheckCodeFragment with the response data under "res". The authListener owns
 * loadingDialog, creating it when authorization starts and dismissing it when the attempt ends.
 */
package com.quanotor.partner.fragment;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quanotor.module_base.utils.EncryptUtils;
import com.quanotor.module_base.utils.ViewFocusUtils;
import com.quanotor.partner.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.data.CityCacheManager;
import com.quanotor.partner.manager.DeviceInfoManager;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqLogin;
import com.quanotor.partner.common_lib.ReqLoginData;
import com.quanotor.partner.common_lib.ResCheckPsdBean;
import com.quanotor.partner.corelib.share.ShareHelper;
import com.quanotor.partner.dialog.LoadingDialog;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.event.LoginNameUpdatedEvent;
import com.quanotor.partner.http.format.AppInfo;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.ApiRequest;
import com.quanotor.partner.jpush.JpushUtils;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.Map;

import retrofit2.Response;

@Route(path = "/LoginFragment/LoginFragment")
public class LoginFragment extends BaseFragment implements View.OnFocusChangeListener {

    protected EditText loginNameEdit;
    protected EditText passwordEdit;
    protected Button loginButton;
    protected TextView forgotPasswordView;
    private TextView versionView;
    private String userName;
    private String password;
    /**
     * Created in initData and used by the QQ and WeChat click handlers, so initData has to run
     * before those buttons can work.
     */
    private ShareHelper shareHelper;
    /**
     * Null until the first authorization starts, because onStart creates a new dialog for each
     * attempt; this is why the other callbacks and onDestroy check it first.
     */
    private LoadingDialog loadingDialog;
    /**
     * openId and thirdType are set by thirdPartyLogin before the request is sent, and the response
     * callback reads them again when it forwards them to CheckCodeFragment.
     */
    private String openId;
    private String thirdType;
    /**
     * Passed to checkPermissions so that permission results can be matched to this request.
     */
    private final int permissionRequestCode = 123;
    /**
     * Put under the "type" key for CheckCodeFragment only on the third-party branch where the
     * server returns code 234.
     */
    public static final int THIRD_PARTY_TYPE = 5;

    @Override
    protected int getLayoutId() {
        return com.quanotor.partner.R.layout.fragment_login;
    }

    @Override
    protected void initView() {
        // Sets the soft input mode on the hosting activity's window, so the keyboard pans the
        // window instead of resizing it; the setting applies to the whole activity, not only this
        // fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        loginNameEdit = (EditText) findView(com.quanotor.partner.R.id.et_login_name);
        passwordEdit = (EditText) findView(com.quanotor.partner.R.id.et_login_word);
        loginButton = (Button) findView(com.quanotor.partner.R.id.btn_login);
        forgotPasswordView = (TextView) findView(com.quanotor.partner.R.id.tv_login_find);
        versionView = (TextView) findView(com.quanotor.partner.R.id.tv_version_code);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setBackEnabled(false);
        // Clears any notifications still showing when the user arrives at the login screen.
        JPushInterface.clearAllNotifications(context);
        JpushUtils.reset(context);

        String loginName = UserPrefs.getLoginName(context);
        //QQ微信认证
        shareHelper = ShareHelper.getInstance().init(getActivity());
        // An empty or missing saved name leaves the field as it is in the layout; login() writes
        // this value on every attempt.
        if (!TextUtils.isEmpty(loginName)) {
            loginNameEdit.setText(loginName);
        }
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE

        };
        // Asks for storage and phone-state access together under request code 123.
        checkPermissions(permissions, permissionRequestCode);
        String version = AppInfo.getInstance().getVersionName();
        // The version name gets a "V" prefix, so "2.3.1" is shown as "V2.3.1".
        versionView.setText("V" + version);

        //请求配置项
        fetchSettings();

    }

    @Override
    protected void initListener() {
        loginNameEdit.setOnFocusChangeListener(this);
        passwordEdit.setOnFocusChangeListener(this);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.onEvent(context, "login_click_Login");
                attemptLogin();
            }
        });
        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.onEvent(context, "login_click_ForgotPassword");
                startFragment(RegisterAndFindFragment.class);
            }
        });

        findView(com.quanotor.partner.R.id.tv_login_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.onEvent(context, "login_click_LoginWechat");
                // The listener is attached again before each authorize call, so the QQ and WeChat
                // buttons both report to the same authListener.
                shareHelper.setAuthListener(authListener);
                shareHelper.authorize(SHARE_MEDIA.WEIXIN);
            }
        });
        findView(com.quanotor.partner.R.id.tv_login_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.onEvent(context, "login_click_LoginQq");
                shareHelper.setAuthListener(authListener);
                shareHelper.authorize(SHARE_MEDIA.QQ);
            }
        });
    }


    /**
     * Handles the result of QQ or WeChat authorization: it shows a blocking loading dialog at the
     * start, and on success passes the user data on to thirdPartyLogin.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.showDialog();
            // Both platform cases are empty, so every platform gets the same dialog.
            switch (platform) {
                case QQ:
                    break;
                case WEIXIN:
                    break;

            }
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // A null data map only closes the dialog; no login is attempted and no message is
            // shown.
            if (data != null) {
                switch (platform) {
                    case QQ:
                        // Login only goes ahead when a unionid is present; if it is empty, nothing
                        // happens apart from closing the dialog.
                        if (!StringUtils.isEmpty(data.get("unionid"))) {
                            Logger.a("SHARE_DATA", new Object[]{"uid" + data.get("uid")});
                            Logger.a("SHARE_DATA", new Object[]{"name" + data.get("name")});
                            thirdPartyLogin(data,platform);
                            // deleteOauth is called right after the login request is sent, without
                            // waiting for the server's response.
                            shareHelper.deleteOauth(SHARE_MEDIA.QQ);
                        }

                        break;
                    case WEIXIN:
                        if (!StringUtils.isEmpty(data.get("unionid"))) {
                            Logger.a("SHARE_DATA", new Object[]{"uid" + data.get("unionid")});
                            Logger.a("SHARE_DATA", new Object[]{"name" + data.get("name")});
                            thirdPartyLogin(data,platform);
                            shareHelper.deleteOauth(SHARE_MEDIA.WEIXIN);
                        }

                        break;
                }
            }
        }


        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // The toast text depends only on whether WeChat is installed: if it is missing, the
            // install prompt is shown, otherwise the generic authorization failure.
            if (!shareHelper.isInstalled(SHARE_MEDIA.WEIXIN)) {
                ToastUtils.showToast(context, "您还未安装微信客户端，请安装后再试");
            } else {
                ToastUtils.showToast(context, "授权失败");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            loadingDialog.dismiss();
            ToastUtils.showToast(context, "取消授权");

        }
    };

    /**
     * 第三方登录
     *
     */
    private void thirdPartyLogin(final Map<String, String> data, SHARE_MEDIA platform) {
        // Both branches use the "unionid" key as openId; only thirdType differs, with "qq" or
        // "wechat".
        if (platform == SHARE_MEDIA.QQ) {
            openId = data.get("unionid");
            thirdType = "qq";
        } else {
            openId = data.get("unionid");
            thirdType = "wechat";
        }
        ReqLoginData myLoginData = new ReqLoginData(openId, thirdType);
        ApiRequest.thirdPartyLogin(getRequestTag(), myLoginData, new ResponseCallback<ResCheckPsdBean>(context) {
            @Override
            public void onSuccess(final Response<Bean<ResCheckPsdBean>> response) {
                if (response.body().isSuccess()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("res", response.body().getData());
                    startFragment(CheckCodeFragment.class, bundle);
                } else {
                    // Code 234 still opens CheckCodeFragment, but with type 5, openId, the
                    // third-party name and thirdType instead of the "res" data; any other failure
                    // code just shows the server's message.
                    if (response.body().getCode() == 234) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", THIRD_PARTY_TYPE);
                        bundle.putString("openId", openId);
                        bundle.putString("thirdName", data.get("name"));
                        bundle.putString("thirdType", thirdType);
                        startFragment(CheckCodeFragment.class, bundle);
                    } else {
                        ToastUtils.showToast(context, response.body().getMsg());
                    }

                }
            }

            @Override
            public void onFailure(NonoException exception) {
                ToastUtils.showToast(context, exception.getMessage());
            }
        });
    }


    private void attemptLogin() {

        //获取验证信息
        userName = loginNameEdit.getText().toString().trim();
        password = passwordEdit.getText().toString();


        //检测输入合法验证信息
        if (userName.isEmpty() || password.isEmpty()) {    // 输入非法信息判断
            // The toast gravity is a shared setting, so it is set to center only for this message
            // and then put back to bottom.
            ToastUtils.setGravity(Gravity.CENTER);
            ToastUtils.showToast(context, getActivity().getString(com.quanotor.partner.R.string.error_login_null));
            ToastUtils.setGravity(Gravity.BOTTOM);
        } else {
            login(userName, password);//检测成功以后的业务逻辑
        }
    }

    /**
     * 登录
     */
    private void login(String userName, String password) {
        // The device-info upload is a separate request sent before the login request, and login
        // does not wait for it.
        uploadDeviceInfo();
        ReqLogin myLoginData = new ReqLogin(userName, EncryptUtils.encrypt(password));
        // The name is saved before any response arrives, so even a failed attempt's name is filled
        // in next time.
        UserPrefs.saveLoginName(context, userName);
        CityCacheManager.getInstance().clear();
        ApiRequest.login(getRequestTag(), myLoginData, new ResponseCallback<ResCheckPsdBean>(context) {
            @Override
            public void onSuccess(final Response<Bean<ResCheckPsdBean>> response) {
                if (response.body().isSuccess()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("res", response.body().getData());
                    startFragment(CheckCodeFragment.class, bundle);
                } else {
                    ToastUtils.showToast(context, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                // Network or server failures show a fixed message instead of the exception text.
                ToastUtils.showToast(context, "服务器开小差");
            }
        });
    }

    /**
     * 上传设备信息
     */
    private void uploadDeviceInfo() {
        ApiRequest.uploadDeviceInfo(getRequestTag(), DeviceInfoManager.getInstance().getDeviceInfo());
    }


    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof LoginNameUpdatedEvent) {
            String loginName = UserPrefs.getLoginName(context);
            // The null check covers the event arriving before initView has bound the field.
            // RegisterAndFindFragment posts this event after saving a new login name.
            if (!TextUtils.isEmpty(loginName) && loginNameEdit != null) {
                loginNameEdit.setText(loginName);
            }
        }
    }

    /**
     * 获取系统设置
     */
    private void fetchSettings() {
        // Sent without a callback, so the result is not handled on this screen.
        ApiRequest.fetchSettings(getRequestTag(), UserPrefs.getSettingsParams(context));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ViewFocusUtils.onFocusChange(v, hasFocus);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Puts the shared toast gravity back to bottom and closes any open loading dialog when the
        // fragment is destroyed.
        ToastUtils.setGravity(Gravity.BOTTOM);
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }
}
