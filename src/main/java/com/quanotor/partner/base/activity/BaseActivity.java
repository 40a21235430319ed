/*
 * Base screen for the app: it inflates the layout from getLayoutId, registers with the
 * application, then runs a fixed chain of setup hooks that subclasses fill in. On each resume it
 * points the shared RequestSession at itself. Once per day it re-validates the login token, or
 * else shows the weak-password and gesture-lock prompts, whose shown dates are stored on the
 * application. An EmptyBundle bus event forces a logout and returns to login. All navigation
 * funnels through baseGo, which wraps fragment targets in TitleBarActivity, and requests tagged
 * with getRequestTag are cancelled in onDestroy.
 */
package com.quanotor.partner.base.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.ixvivel.im_sdk.chat.ContactManager;
import com.ixvivel.im_sdk.database.DatabaseManager;
import com.quanotor.partner.R;
import com.quanotor.partner.arouterlibrary.Arouter;
import com.quanotor.partner.http.HttpManager;
import com.quanotor.partner.api.LoginManager;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.MineRefreshEvent;
import com.quanotor.partner.common_lib.ResultLogin;
import com.quanotor.partner.corelib.analytics.Analytics;
import com.quanotor.partner.event.LogoutEvent;
import com.quanotor.partner.http.app.RequestSession;
import com.quanotor.partner.http.base.ArtemisActivity;
import com.quanotor.partner.http.base.ArtemisFragment;
import com.quanotor.partner.http.base.FragmentSwitcher;
import com.quanotor.partner.http.base.Navigator;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.partner.http.bundle.EmptyBundle;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.activity.NavigationActivity;
import com.quanotor.partner.activity.WelcomeActivity;
import com.quanotor.user.login.LoginFragment;
import com.quanotor.user.login.ModifyPasswordFragment;
import com.quanotor.user.gesture.SettingGestureLockFragment;
import com.quanotor.partner.widget.dialog.MyBaseDiaLog;
import com.quanotor.partner.widget.dialog.NewAllDiaLog;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.quanotor.partner.dialog.PasswordDialog;

/**
 * Subclasses supply getLayoutId and override the empty hooks; preliminary calls them in the order
 * initView, initData, loadData, setListener, registerNetworkCallback, after afterCreate has set up
 * analytics.
 */
public abstract class BaseActivity extends ArtemisActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Application context set in onPrepare and returned by getContext; the context field holds the
     * activity itself.
     */
    protected Context mContext;
    private View mView;
    /**
     * The three analytics fields hold the same instance after afterCreate and are null before it,
     * so an onPrepare override must not use them.
     */
    protected Analytics analytics;
    protected Analytics mAnalytics;
    protected Analytics statistics;
    /**
     * The activity itself, under the name the newer screens use.
     */
    protected Context context;
    /**
     * Set by onPrepare when the screen closes at once; the rest of its creation is skipped.
     */
    protected boolean finishedRedirect;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        // Set before onPrepare so an override of onPrepare can already use it.
        context = this;
        onPrepare(savedInstanceState);
        // Read after onPrepare, so a subclass that sets finishedRedirect there passes it on
        // through the inherited isFinish field.
        isFinish = finishedRedirect;
    }

    protected void onPrepare(Bundle savedInstanceState){
        // Inflated with no parent, so layout attributes on the root tag are dropped; mView is the
        // root that getView and findViewByIdEx use.
        mView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        setContentView(mView);
        mContext = getApplicationContext();
        ((BaseApplication)getApplication()).addActivity(this);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        analytics = BaseApplication.instance.getCorelibManager();
        mAnalytics = statistics = analytics;
        // Hooks run only after the analytics fields are set.
        preliminary();
    }

    @Subscribe
    public void onEventMainThread(Object event) {
        // The account was signed in on another device: force a new login
        if(event instanceof EmptyBundle){
            // The grab flag is set before navigating, so when several screens get the event only
            // the first logs out; an empty token means nobody is signed in, and nothing happens.
            if (!BaseApplication.instance.isGrabLogin() && !TextUtils.isEmpty(BaseApplication.instance.getApiToken())) {
                analytics.trackEvent(mContext,"Log_back_in");
                ToastUtils.showLongToast(mContext,"您的账号已在其它设备登录，请重新登录；如非本人操作，请及时修改密码~~");
                BaseApplication.instance.setGrabLogin(true);
                // Sticky, so subscribers that register after this still receive the logout.
                EventBus.getDefault().postSticky(new LogoutEvent());
                go(LoginFragment.class, true);
                BaseApplication.instance.logoutClear();
                LogUtils.logInfo("您的账号已在其它设备登录，请重新登录；如非本人操作，请及时修改密码~~");
                if (!(this instanceof NavigationActivity)) finish();
            }
        }
    }

    protected abstract int getLayoutId();

    public View getView() {
        return mView;
    }

    /**
     * Runs the newer hook names from the older ones, so a subclass may override either; overriding
     * initView itself skips initViews and bindViews.
     */
    protected void initView() {
        initViews();
        bindViews();
    }

    protected void initData() {
    }

    /**
     * Same as initView: overriding setListener skips the three newer listener hooks.
     */
    protected void setListener() {
        bindListeners();
        initListener();
        setListeners();
    }

    /*
     * The steps of the newer screens, run by the older steps above.
     */
    protected void initViews() {
    }

    protected void bindViews() {
    }

    protected void loadData() {
    }

    protected void bindListeners() {
    }

    protected void initListener() {
    }

    protected void setListeners() {
    }

    protected void registerNetworkCallback() {
    }

    /**
     * Views are found before initData and loadData use them, and listeners are bound after both.
     */
    protected void preliminary() {
        initView();
        initData();
        loadData();
        setListener();
        registerNetworkCallback();
    }

    /**
     * Requests made with this tag are cancelled when the screen is destroyed.
     */
    public String getRequestTag() {
        // Example: an instance whose hash code is 255 gives
        // "com.quanotor.partner.activity.WelcomeActivity@ff"; the hash keeps two open instances of
        // one class apart.
        return getClass().getName() + "@" + Integer.toHexString(hashCode());
    }

    /**
     * These jumpTo, openFragment, startFragment and navigateTo overloads forward to go, except the
     * two that take a String path, which go through Arouter.
     */
    public void jumpTo(Class<?> targetClass, boolean isFinish) {
        go(targetClass, isFinish);
    }

    public void jumpTo(Class<?> targetClass, Bundle bundle, boolean isFinish) {
        go(targetClass, bundle, isFinish);
    }

    public void openFragment(Class<?> targetClass, Bundle bundle) {
        go(targetClass, bundle);
    }

    public void startFragment(Class<?> targetClass) {
        go(targetClass);
    }

    public void startFragment(Class<?> targetClass, boolean isFinish) {
        go(targetClass, isFinish);
    }

    public void startFragment(Class<?> targetClass, Bundle bundle) {
        go(targetClass, bundle);
    }

    public void navigateTo(Class<?> targetClass, boolean isFinish) {
        go(targetClass, isFinish);
    }

    public void navigateTo(Context context, String path) {
        Arouter.getInstance().go(context, path);
    }

    public void navigateTo(Context context, String path, Bundle bundle) {
        Arouter.getInstance().go(context, path, bundle);
    }

    /**
     * After the activity is recreated, the fragment manager already holds the fragment of this
     * class: that one is used instead of the new one.
     */
    public Fragment obtainFragment(Fragment fragment) {
        // Matches the exact class only, so a subclass is not reused; the first match wins.
        for (Fragment added : getSupportFragmentManager().getFragments()) {
            if (added.getClass() == fragment.getClass()) {
                return added;
            }
        }
        return fragment;
    }

    /**
     * Asks for the permissions that are not granted yet.
     */
    public void checkPermissions(String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Nothing is requested when all are granted, so no permission result arrives then.
        // Example: three permissions with one granted request only the other two.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), requestCode);
        }
    }

    public Context getContext() {
        // Returns the application context, not the activity; use the context field where an
        // activity is needed.
        return mContext;
    }

    public <T> T findViewByIdEx(int viewId) {
        // T is taken from the caller's variable type; a mismatch throws ClassCastException at the
        // assignment. Searches only inside mView.
        return (T) mView.findViewById(viewId);
    }

    @Override
    public Navigator nav(){
        // A new object on each call, so settings from one navigation don't carry into the next;
        // swit does the same.
        return new Navigator(this);
    }

    @Override
    public FragmentSwitcher swit() {
        return new FragmentSwitcher(getSupportFragmentManager());
    }

    /**
     * 跳转Activity Or进入 FragmentActivity.
     *
     * @param targetClass fragment到目标 Class
     */
    public void go(Class<?> targetClass, boolean isFinish) {
        baseGo(targetClass, null, isFinish);
    }

    public void go(Class<?> targetClass, Bundle bundle, boolean isFinish) {
        baseGo(targetClass, bundle, isFinish);
    }

    public void go(Class<?> targetClass) {
        baseGo(targetClass, null, false);
    }

    public void go(Class<?> targetClass, Bundle bundle) {
        baseGo(targetClass, bundle, false);
    }

    private void baseGo(Class<?> targetClass, Bundle bundle, boolean finishOnNavigate) {
        // Fragments are hosted inside TitleBarActivity
        if (ArtemisFragment.class.isAssignableFrom(targetClass)) {
            // TitleBarActivity reads the class back in its initData. The caller's bundle is merged
            // after, so a "targetClass" key in it replaces this one.
            Bundle newBundle = new BundleBuilder().putSerializable("targetClass", targetClass).getBundle();
            if (bundle != null) {
                newBundle.putAll(bundle);
            }
            nav().setTarget(TitleBarActivity.class).setBundle(newBundle).setFinishOnNavigate(finishOnNavigate).start();
        } else {
            nav().setTarget(targetClass).setBundle(bundle).setFinishOnNavigate(finishOnNavigate).start();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish plays the slide-left animation; defaultFinish closes without overriding the
        // transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void defaultFinish() {
        super.finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Analytics hears of the resume before super runs; onPause keeps the same order.
        analytics.onResume(this);
        super.onResume();
        RequestSession.getInstance().setActivity(this);
        RequestSession.getInstance().setContext(getApplicationContext());

        // Validate the token once a day, otherwise check the password and lock prompts
        if(!(this instanceof WelcomeActivity) &&
                !(this instanceof TitleBarActivity)){
            // Any mismatch with the stored month-day, including a date never stored, runs
            // valToken, which reaches checkSign only on a successful response.
            if (!DateUtil.getTodayMonthDay().equals(BaseApplication.instance.getValTokenDate())) {
                valToken();
            }else checkSign();
        }
    }

    @Override
    protected void onPause() {
        analytics.onPause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests sent under getRequestTag, then drops Glide's memory cache.
        HttpManager.getInstance().cancel(getRequestTag());
        Glide.get(this).clearMemory();
        // addActivity drops a listed screen; one closed by onPrepare before the base step was never listed.
        if (!finishedRedirect) BaseApplication.instance.addActivity(this);
    }

    private void valToken() {
        LoginManager.loadDefaultData(getPhoneState(), new BeanSubscriber<ResultLogin>() {
            @Override
            public void onResponses(retrofit2.Response<Bean<ResultLogin>> response) {
                // A body that reports failure does nothing further: no prompt is shown.
                if (response.body().isSuccess()) {
                    ResultLogin loginBean = response.body().getData();
                    LogUtils.logInfo("====初始IM数据库======");
                    // The IM database is opened for the returned user before system members are
                    // inserted into it.
                    DatabaseManager.getInstance().init(mContext, String.valueOf(loginBean.getUserId()));
                    ContactManager.getInstance().insertSystemMembers();
                    // The stored token is replaced only when the header is present and non-empty.
                    if (!TextUtils.isEmpty(response.headers().get("token")))
                        BaseApplication.instance.setApiToken(response.headers().get("token"));
                    BaseApplication.instance.saveLoginInfo(loginBean);
                    EventBus.getDefault().postSticky(new MineRefreshEvent());
                    checkSign();
                }
            }

            @Override
            public void onFailures(NonoException t) {
                // Failures are only handed to LogUtils; checkSign is not run.
                LogUtils.handleException(mContext, t);
            }
        });
    }

    private void checkSign() {
        String today = DateUtil.getTodayMonthDay();
        boolean isSimple = BaseApplication.instance.isSimple();
        boolean isLock = !StringUtils.isEmpty(BaseApplication.instance.getGestureLock());

        // The weak-password prompt wins; the gesture-lock prompt appears here only when the
        // password is not weak and no gesture lock is stored, and otherwise only after Cancel on
        // the password prompt.
        if (isSimple)
            simplePWD(today);
        else if (!isLock)
            setLock();
    }

    private void simplePWD(String today) {
        // Shown at most once per month-day; the date is stored right after showing, whatever the
        // user picks.
        if (!today.equals(BaseApplication.instance.getSimpleDialogState())) {
            final PasswordDialog dialog = new PasswordDialog(this, getString(R.string.simple_password));
            dialog.setListener(new PasswordDialog.PasswordDialogListener() {
                @Override
                public void Cancel(View view) {
                    Map<String,String> map = new HashMap<>();
                    map.put("option","cancel");
                    analytics.trackEvent(mContext,"Set_password");
                    dialog.dismiss();
                    if(StringUtils.isEmpty(BaseApplication.instance.getGestureLock()))setLock();
                }

                @Override
                public void Check(View view) {
                    Map<String,String> map = new HashMap<>();
                    map.put("option","Check");
                    analytics.trackEvent(mContext,"Set_password");
                    // Opens the password change fragment through TitleBarActivity.
                    go(ModifyPasswordFragment.class);
                    dialog.dismiss();
                }
            });
            dialog.showDialog();
            BaseApplication.instance.setSimpleDialogState(today);
        }
    }

    private void setLock() {
        String isSetLock = BaseApplication.instance.getLockDialogState();
        final String today = DateUtil.getTodayMonthDay();
        // Same daily gate as simplePWD, with its own stored date.
        if (!today.equals(isSetLock)) {
            final NewAllDiaLog dialog = new NewAllDiaLog(this, R.drawable.bg_not_salf, "取消", "设置");
            dialog.setOnClickListener(new MyBaseDiaLog.ViewClickListener() {
                @Override
                public void onClick(int position) {
                    // 0 is the cancel button and 1 the set button, in constructor order; other
                    // positions do nothing.
                    switch (position) {
                        case 0:
                            dialog.dismiss();
                            break;
                        case 1:
                            go(SettingGestureLockFragment.class);
                            dialog.dismiss();
                            break;
                    }
                }
            });
            dialog.show();
            BaseApplication.instance.setLockDialogState(today);
        }
    }
}
