package com.quanotor.partner.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanotor.partner.R;
import com.quanotor.partner.api.LoginManager;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.activity.TitleBarActivity;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.MineRefreshEvent;
import com.quanotor.partner.common_lib.ResultLogin;
import com.quanotor.partner.corelib.analytics.Analytics;
import com.quanotor.partner.event.ForceLogoutEvent;
import com.quanotor.partner.http.base.ArtemisFragment;
import com.quanotor.partner.http.base.FragmentSwitcher;
import com.quanotor.partner.http.base.Navigator;
import com.quanotor.partner.http.base.TitleBar;
import com.quanotor.partner.http.base.TitleBarListener;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.partner.http.bundle.EmptyBundle;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.client.NonoException;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.view.login.fragment.LoginFragment;
import com.quanotor.partner.view.login.fragment.RegisterAndFindFragment;
import com.quanotor.partner.view.mine.fragment.ModifyPasswordFragment;
import com.ixvivel.im_sdk.chat.ContactManager;
import com.ixvivel.im_sdk.database.DatabaseManager;
import dialog.PasswordDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * 描述：封装基类
 */
public abstract class BaseFragment extends ArtemisFragment {
    protected Context mContext;
    protected View mView;
    protected TitleBar mTitleBar;
    protected TitleBarListener mLodingPage;
    protected List<OnEventCallback> mEventListeners;
    protected List<ActivityResultCallback> mResultListeners;
    protected List<PermissionRequestCallback> mPermissionListeners;
    protected boolean mCheckSign = true;
    protected Analytics analytics;

    /**
     * Analytics and mContext are set first because beforePreliminary and the subclass init steps
     * may use them.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        analytics = BaseApplication.instance.getCorelibManager();
        mContext = getActivity();
        beforePreliminary();
        preliminary(savedInstanceState);
    }

    protected void beforePreliminary() {
    }

    /**
     * Views are created first, then data, which may fill them, and listeners last.
     */
    protected void preliminary(Bundle savedInstanceState) {
        initView();
        initData(savedInstanceState);
        setListener();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout params of the root XML element are not applied. mView
        // must be set before findViewById is used.
        mView = inflater.inflate(getLayoutId(), null);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.onPageStart(this);
        // Login and register screens skip the token check. When today's date string equals the
        // stored token date, only the simple-password check runs. Otherwise the token is validated
        // first.
        if (!(this instanceof LoginFragment) && !(this instanceof RegisterAndFindFragment)) {
            String val = DateUtil.getTodayMonthDay();
            if (val.equals(BaseApplication.instance.getValTokenDate())){
                checkSign();
            }else{
                valToken();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        analytics.onPageEnd(this);
    }

    /**
     * 初始化view
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 设置监听
     */
    protected abstract void setListener();


    /**
     * 获取布局文件ID
     *
     * @return 布局文件ID
     */
    protected abstract int getLayoutId();

    /**
     * Every posted object reaches this subscriber. Registered callbacks see each event before the
     * forced-logout check below.
     */
    @Subscribe
    public void onEventMainThread(Object event) {
        if (mEventListeners != null) {
            for (OnEventCallback callback : mEventListeners) {
                callback.onEvent(event);
            }
        }
        // An EmptyBundle is treated as a forced logout only when a token exists and the grab-login
        // flag is unset. The flag is set before anything else, so other fragments getting the same
        // event skip it.
        if (event instanceof EmptyBundle && !BaseApplication.instance.isGrabLogin() && !TextUtils.isEmpty(BaseApplication.instance.getApiToken())) {
            analytics.onEvent(mContext, "Log_back_in");
            ToastUtils.showLongToast(mContext, "您的账号已在其它设备登录，请重新登录；如非本人操作，请及时修改密码~~");
            BaseApplication.instance.setGrabLogin(true);
            // The ForceLogoutEvent is posted sticky, so subscribers that register later still
            // receive it.
            EventBus.getDefault().postSticky(new ForceLogoutEvent());
            go(LoginFragment.class, true);
            // Login data is cleared after navigation to LoginFragment has started.
            BaseApplication.instance.logoutClear();
            LogUtils.logInfo("您的账号已在其它设备登录，请重新登录；如非本人操作，请及时修改密码~~");
            getActivity().finish();
        }
    }

    /**
     * Callbacks run before super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mResultListeners != null) {
            for (ActivityResultCallback callback : mResultListeners) {
                callback.setResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This is an unchecked cast. A mismatched T throws ClassCastException at the caller's
     * assignment.
     */
    public <T extends View> T findViewById(int id) {
        return (T) mView.findViewById(id);
    }

    /**
     * The title bar and loading page come only from a host activity that implements those
     * interfaces. Otherwise the title and loading helpers below do nothing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TitleBar) {
            this.mTitleBar = (TitleBar) context;
        }
        if (context instanceof TitleBarListener) {
            this.mLodingPage = (TitleBarListener) context;
        }
    }

    @Override
    public Navigator nav() {
        return new Navigator(getActivity());
    }

    @Override
    public FragmentSwitcher swit() {
        return new FragmentSwitcher(getChildFragmentManager());
    }

    public void setTitle(String title, View.OnClickListener rightTitleListener) {
        if (mTitleBar != null) {
            mTitleBar.setTitle(title, rightTitleListener);
        }
    }

    public void setTitle(int titleId, View.OnClickListener rightTitleListener) {
        setTitle(getString(titleId), rightTitleListener);
    }

    public void setTitle(String title) {
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        }
    }

    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    public void setVisibleTitleBar(boolean isVisible) {
        if (mTitleBar != null) {
            mTitleBar.setTitleBarVisible(isVisible);
            mTitleBar.setLineVisible(isVisible);
        }
    }

    public void setVisibleBack(boolean isVisible) {
        if (mTitleBar != null) {
            mTitleBar.setBackVisible(isVisible);
        }
    }

    public void setBackToDo(View.OnClickListener listener) {
        if (mTitleBar != null) {
            mTitleBar.setBackListener(listener);
        }
    }

    public void setRightImage(int resId, View.OnClickListener listener) {
        if (mTitleBar != null) {
            mTitleBar.setRightImage(resId, listener);
        }
    }

    public void setRight2Image(int resId, View.OnClickListener listener) {
        if (mTitleBar != null) {
            mTitleBar.setRight2Image(resId, listener);
        }
    }

    public void setRightImageVisibility(boolean isVisiblity) {
        if (mTitleBar != null) {
            mTitleBar.setRightImageVisible(isVisiblity);
        }
    }

    public void setRightTitle(String title, View.OnClickListener listener) {
        if (mTitleBar != null) {
            mTitleBar.setRightTitle(title, listener);
        }
    }

    public void setRightTitle(int titleId, View.OnClickListener listener) {
        setRightTitle(getString(titleId), listener);
    }

    public void setRightTitle(String title) {
        if (mTitleBar != null) {
            mTitleBar.setRightTitle(title);
        }
    }

    public void setRightTitleVisibility(boolean isvisibility) {
        if (mTitleBar != null) {
            mTitleBar.setRightTitleVisible(isvisibility);
        }
    }

    public void setRightTextOrImg(String s, int resIm, View.OnClickListener listener) {
        mTitleBar.setRightTextOrImg(s, resIm, listener);

    }

    public void setRightTitle(int titleId) {
        setRightTitle(getString(titleId));
    }

    public void setLine(boolean isVisibility) {
        if (mTitleBar != null) {
            mTitleBar.setLineVisible(isVisibility);
        }
    }

    public void showInitLoading() {
        if (mLodingPage != null) {
            mLodingPage.showLoading();
        }
    }

    public void hideInitLoading() {
        if (mLodingPage != null) {
            mLodingPage.hideLoading();
        }
    }

    public void showMsgPage(String msg, int resId) {
        if (mLodingPage != null) {
            mLodingPage.showMsgPage(msg, resId);
        }
    }

    public void showErrorPage(View.OnClickListener listener, String msg) {
        if (mLodingPage != null) {
            mLodingPage.showErrorPage(listener, msg);
        }
    }

    public void go(Class<?> target, boolean isFinish) {
        baseGo(target, null, isFinish);
    }

    public void go(Class<?> target, Bundle bundle, boolean isFinish) {
        baseGo(target, bundle, isFinish);
    }

    public void go(Class<?> target) {
        baseGo(target, null, false);
    }

    public void go(Class<?> target, Bundle bundle) {
        baseGo(target, bundle, false);
    }

    /**
     * @param clazz target class
     */
    private void baseGo(Class<?> clazz, Bundle bundle, boolean isFinish) {
        // Fragment targets open inside TitleBarActivity, with the class stored under
        // "targetClass". The caller's bundle is merged afterwards, so a caller key "targetClass"
        // would replace it.
        if (ArtemisFragment.class.isAssignableFrom(clazz)) {
            BundleBuilder builder = new BundleBuilder().putSerializable("targetClass", clazz);
            Bundle newBundle = builder.getBundle();
            if (bundle != null) {
                newBundle.putAll(bundle);
            }
            nav().setTarget(TitleBarActivity.class).setBundle(newBundle).setFinishOnNavigate(isFinish).start();
        } else {
            // Non-fragment classes start directly with the caller's bundle, which may be null.
            nav().setTarget(clazz).setBundle(bundle).setFinishOnNavigate(isFinish).start();
        }
    }

    public void showH5(int sid) {
        if (mLodingPage != null) {
            mLodingPage.showH5(sid);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mPermissionListeners != null) {
            for (PermissionRequestCallback back : mPermissionListeners) {
                back.onRequestPermissions(requestCode, permissions, grantResults);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 更新token
     */
    private void valToken() {
        //判断token是否有效
        LoginManager.loadDefaultData(getPhoneState(), new BeanSubscriber<ResultLogin>() {
            @Override
            public void onResponses(Response<Bean<ResultLogin>> response) {
                // Only a successful body is acted on. A non-success body leaves everything
                // unchanged and skips checkSign.
                if (response.body().isSuccess()) {
                    ResultLogin resultBean = response.body().getData();
                    LogUtils.logInfo("====初始IM数据库======");
                    // The IM database is opened for this user id before system members are
                    // inserted into it.
                    DatabaseManager.getInstance().init(mContext, String.valueOf(resultBean.getUserId()));
                    ContactManager.getInstance().insertSystemMembers();
                    // An empty "token" value keeps the stored API token.
                    if(!TextUtils.isEmpty(response.d().a("token"))){
                        BaseApplication.instance.setApiToken(response.d().a("token"));
                    }
                    BaseApplication.instance.saveLoginInfo(resultBean);
                    // Login info is saved before the sticky MineRefreshEvent is posted, so
                    // receivers read fresh data. checkSign runs only after a successful refresh.
                    EventBus.getDefault().postSticky(new MineRefreshEvent());
                    checkSign();
                }
            }

            @Override
            public void onFailures(NonoException e) {
                // Failures are only logged. There is no retry, and the password check is skipped.
                LogUtils.handleException(mContext, e);
            }
        });
    }

    /**
     * 简单密码弹框
     */
    private void checkSign() {
        // 只有请求密码的fragment需要校验的时候才去验证
        if (!mCheckSign) {
            // mCheckSign defaults to true. Setting it to false opts the fragment out of the
            // simple-password prompt.
            return;
        }
        // The prompt appears at most once per date string. The date is stored as soon as the
        // dialog is shown, so later resumes that day skip it however the dialog is closed.
        String val = DateUtil.getTodayMonthDay();
        // 判断是否是简单密码,是否需要弹框
        if (BaseApplication.instance.isSimple() && !val.equals(BaseApplication.instance.getSimpleDialogState())) {
            //弹框提示
            final PasswordDialog dialog = new PasswordDialog(getActivity(), getString(R.string.simple_password));
            dialog.setOnDialogClickListener(new PasswordDialog.PasswordDialogListener() {
                @Override
                public void Cancel(View view) {
                    Map<String, String> map = new HashMap<>();
                    map.put("option", "Cancel");
                    analytics.onEvent(mContext, "Set_password");
                    dialog.dismiss();
                }

                @Override
                public void Check(View view) {
                    Map<String, String> map = new HashMap<>();
                    map.put("option", "Check");
                    analytics.onEvent(mContext, "Set_password");
                    analytics.onEvent(mContext, "Change_the_password");
                    // Navigation starts before the dialog is dismissed.
                    BaseFragment.this.go(ModifyPasswordFragment.class);
                    dialog.dismiss();

                }
            });
            dialog.showDialog();
            BaseApplication.instance.setSimpleDialogState(val);
        }
    }

    /**
     * 添加设置EVENT事件监听
     */
    public void setOnEvent(OnEventCallback callback) {
        // Lists are created lazily, and null means no listeners. Duplicates are not filtered, so a
        // callback added twice runs twice.
        if (mEventListeners == null)
            mEventListeners = new ArrayList<>();
        mEventListeners.add(callback);
    }

    /**
     * 添加设置result事件监听
     */
    public void setOnResult(ActivityResultCallback back) {
        if (mResultListeners == null) {
            mResultListeners = new ArrayList<>();
        }
        mResultListeners.add(back);
    }

    /**
     * 添加设置permission事件监听
     */
    public void setOnPermission(PermissionRequestCallback back) {
        if (mPermissionListeners == null) {
            mPermissionListeners = new ArrayList<>();
        }
        mPermissionListeners.add(back);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The lists are emptied after super.onDestroy, so registrations never outlive the
        // fragment.
        if (mEventListeners != null) {
            mEventListeners.clear();
        }
        if (mResultListeners != null) {
            mResultListeners.clear();
        }
        if (mPermissionListeners != null) {
            mPermissionListeners.clear();
        }
    }
}
