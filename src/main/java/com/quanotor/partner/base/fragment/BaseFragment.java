/*
 * Base screen for the app's fragments. After creation it fills the context and analytics fields,
 * runs beforePreliminary, then runs a fixed chain of empty setup hooks that subclasses override.
 * On each resume it runs the refresh hooks and a token or password check keyed on today's
 * month-day. Title bar, loading, message and error calls go through the host activity, taken in
 * onAttach as TitleBar and TitleBarListener, and they do nothing when the host implements neither.
 * Many public methods only forward to one of these under another name. Navigation opens fragment
 * classes inside TitleBarActivity and other classes directly; event, activity-result and
 * permission callbacks are kept in lazily created lists that are cleared, with the screen's
 * pending requests cancelled, in onDestroy.
 */
package com.quanotor.partner.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanotor.partner.R;
import com.quanotor.partner.arouterlibrary.Arouter;
import com.quanotor.partner.http.HttpManager;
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
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.listener.ActivityResultListener;
import com.quanotor.partner.listener.EventListener;
import com.quanotor.partner.listener.PermissionResultListener;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.fragment.RegisterAndFindFragment;
import com.quanotor.user.login.LoginFragment;
import com.quanotor.user.login.ModifyPasswordFragment;
import com.ixvivel.im_sdk.chat.ContactManager;
import com.ixvivel.im_sdk.database.DatabaseManager;
import com.quanotor.partner.dialog.PasswordDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;
import com.quanotor.partner.listener.OnPermissionGrantedListener;

/**
 * 描述：封装基类
 */
public abstract class BaseFragment extends ArtemisFragment {
    /**
     * Set to the host activity in afterCreate; context and fragmentContext hold the same
     * reference, and showHint, the analytics events and the IM database init use it.
     */
    protected Context mContext;
    /**
     * Root view inflated in createView; findView, findViewById and getRootView read it, so lookups
     * need createView to have run first.
     */
    protected View mView;
    /**
     * The host activity when it implements TitleBar, set in onAttach; while it is null, every
     * title-bar method here returns without effect.
     */
    protected TitleBar mTitleBar;
    /**
     * The host activity when it implements TitleBarListener; the loading, message, error and
     * showH5 calls go through it and do nothing while it is null.
     */
    protected TitleBarListener mLodingPage;
    /**
     * Created on the first setOnEvent call, so it stays null for screens that register nothing;
     * each event reaching onEventMainThread goes to every entry in order.
     */
    protected List<OnEventCallback> mEventListeners;
    protected List<ActivityResultCallback> mResultListeners;
    protected List<PermissionRequestCallback> mPermissionListeners;
    /**
     * True lets checkSign run on resume; a subclass sets it false so the simple-password dialog is
     * never shown from it.
     */
    protected boolean mCheckSign = true;
    /**
     * Taken from the application in afterCreate; onResume and onPause pair onPageStart and
     * onPageEnd on it, and every other Analytics field is set to this same object.
     */
    protected Analytics analytics;
    /**
     * The names the newer screens use for mContext, the host activity and analytics.
     */
    protected Context context;
    protected Context fragmentContext;
    protected Activity activity;
    protected Analytics mAnalytics;
    protected Analytics statistics;
    protected Analytics eventTracker;
    protected Analytics tracker;
    protected Analytics eventAgent;
    /**
     * Both set from the inflater passed to createView.
     */
    protected LayoutInflater inflater, layoutInflater;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Read before any hook runs, since onResume and the dialog handlers in checkSign use it.
        analytics = BaseApplication.instance.getCorelibManager();
        mContext = getActivity();
        context = fragmentContext = mContext;
        activity = getActivity();
        mAnalytics = statistics = eventTracker = mEventTracker = tracker = eventAgent = analyticsAgent = mEventAgent = analytics;
        // Runs once the context fields are set and before every preliminary step, so a subclass
        // (the pull-refresh list base binds its list here) can prepare views that the steps then
        // use.
        beforePreliminary();
        preliminary(savedInstanceState);
    }

    protected void beforePreliminary() {
    }

    /**
     * Views are created first, then data, which may fill them, then listeners; loadData and initAfterData come
     * after the listeners, so that what they select on the filled views reaches them.
     */
    protected void preliminary(Bundle savedInstanceState) {
        // Arguments are parsed first, so that fields read from them are ready for every view and
        // data step below.
        parseArguments(getArguments());
        initView();
        initViews();
        findViews();
        bindViews();
        setupExtra();
        initView(savedInstanceState);
        initViews(savedInstanceState);
        initWidgets(savedInstanceState);
        // Hooks of the same kind run back to back, so a subclass that overrides two of them gets
        // both run.
        initData(savedInstanceState);
        initData();
        init(savedInstanceState);
        setListener();
        initListener();
        initListeners();
        bindListeners();
        bindListener();
        setListeners();
        loadData();
        loadData(savedInstanceState);
        initAfterData();
        initEvents();
        initBackListener();
        afterInit();
        onAfterInit();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = layoutInflater = inflater;
        // The layout comes from getLayoutId, which falls back to getLayoutResId; it is inflated
        // with a null parent, so the root's layout_ attributes from the XML are not applied here.
        mView = inflater.inflate(getLayoutId(), null);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause, so each resume–pause cycle reports one page visit.
        analytics.onPageStart(this);
        // These hooks run on every resume, in this order, before the token check.
        refreshData();
        onResumeData();
        onPageShow();
        reloadData();
        onLazyLoad();
        lazyLoad();
        // The login and register screens skip the token and password checks.
        if (!(this instanceof LoginFragment) && !(this instanceof RegisterAndFindFragment)) {
            // Today's month-day is compared with the stored token date: equal means only the
            // password check runs; otherwise valToken runs, and it calls checkSign itself only
            // when it succeeds.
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
    protected void initView() {
    }

    /**
     * 初始化数据
     */
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * 设置监听
     */
    protected void setListener() {
    }


    /**
     * 获取布局文件ID
     *
     * @return 布局文件ID
     */
    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        // Resource id 0 names no layout; a subclass must override this or getLayoutId, or
        // inflation in createView throws Resources.NotFoundException.
        return 0;
    }

    /*
     * The steps of the newer screens, run by preliminary() after the older step of the same kind.
     */
    protected void initViews() {
    }

    protected void findViews() {
    }

    protected void bindViews() {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initWidgets(Bundle savedInstanceState) {
    }

    protected void init(Bundle savedInstanceState) {
    }

    protected void loadData() {
    }

    protected void loadData(Bundle savedInstanceState) {
    }

    protected void initAfterData() {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void bindListeners() {
    }

    protected void bindListener() {
    }

    protected void setListeners() {
    }

    protected void initEvents() {
    }

    protected void initBackListener() {
    }

    protected void afterInit() {
    }

    protected void onAfterInit() {
    }

    /**
     * Run each time the screen comes back to the front (the form pages refill from their data).
     */
    protected void refreshData() {
    }

    protected void onResumeData() {
    }

    protected void onPageShow() {
    }

    protected void reloadData() {
    }

    protected void onLazyLoad() {
    }

    protected void lazyLoad() {
    }

    /*
     * The names the newer screens use for the title bar, loading page, arguments and request tag,
     * each on the older member above that does the same.
     */
    public void showTitleBar() {
    }

    public void initTitleBar() {
        // Each title-setup name forwards to showTitleBar, which is empty here, so overriding
        // showTitleBar covers all of them.
        showTitleBar();
    }

    public void setupTitleBar() {
        showTitleBar();
    }

    public void setupToolbar() {
        showTitleBar();
    }

    public void initToolbar() {
        showTitleBar();
    }

    public void initTitle() {
        showTitleBar();
    }

    public void initTitleBarStyle() {
        showTitleBar();
    }

    public void initTitle(String title) {
        setTitle(title);
    }

    public void showTitleBar(boolean visible) {
        setTitleBarVisible(visible);
    }

    /**
     * The host shows its title bar until a screen hides it.
     */
    public void setTitleBarVisible(boolean visible) {
        // Only false is acted on; true makes no call, so it does not bring back a bar hidden
        // earlier.
        if (!visible) {
            // setVisibleTitleBar toggles the bar's back button and divider through TitleBar.
            setVisibleTitleBar(false);
        }
    }

    public void setTitleBarVisible(boolean visible, int statusBarColorId) {
        // The bar change comes first, then the status bar is coloured with dark set to false.
        setTitleBarVisible(visible);
        setStatusBarColor(false, statusBarColorId);
    }

    public void setTitleBarHidden(boolean hidden) {
        setTitleBarVisible(!hidden);
    }

    public void setToolbarVisibility(int visibility) {
        // Any value other than View.VISIBLE, INVISIBLE as well as GONE, counts as hidden.
        setTitleBarVisible(visibility == View.VISIBLE);
    }

    public void setTitleBarVisibility(int visibility) {
        setToolbarVisibility(visibility);
    }

    public void setTitleVisibility(int visibility) {
        setToolbarVisibility(visibility);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setTitleRes(int titleId) {
        setTitle(titleId);
    }

    public void setTitleResource(int titleId) {
        setTitle(titleId);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        setBackToDo(listener);
    }

    public void setBackClickListener(View.OnClickListener listener) {
        setBackToDo(listener);
    }

    public void setBackListener(View.OnClickListener listener) {
        setBackToDo(listener);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        setBackToDo(listener);
    }

    public void setTitleLeftClickListener(View.OnClickListener listener) {
        setBackToDo(listener);
    }

    public void setBackVisible(boolean visible) {
        setVisibleBack(visible);
    }

    public void showBackButton(boolean visible) {
        setVisibleBack(visible);
    }

    public void showBackButton() {
        setVisibleBack(true);
    }

    public void setBackEnabled(boolean enabled) {
        setVisibleBack(enabled);
    }

    public void setRightText(String title, View.OnClickListener listener) {
        setRightTitle(title, listener);
    }

    public void setRightButton(String title, View.OnClickListener listener) {
        setRightTitle(title, listener);
    }

    /** Most pages give an icon here, some a text. */
    public void setRightButton(int resId, View.OnClickListener listener) {
        // getResourceTypeName gives the type part of the id, so an R.string id goes to the text
        // form and any other type, such as drawable or mipmap, goes to the image form; an id that
        // names no resource throws Resources.NotFoundException.
        if ("string".equals(getResources().getResourceTypeName(resId))) {
            setRightTitle(resId, listener);
        } else {
            setRightImage(resId, listener);
        }
    }

    public void setTitleButton(int titleId, View.OnClickListener listener) {
        setRightTitle(titleId, listener);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        // Rebinds only the listener: the text is read back with getRightText and set again through
        // setRightTitle, and an empty string is used while there is no bar.
        setRightTitle(getRightTitleText(), listener);
    }

    private String getRightTitleText() {
        return mTitleBar == null ? "" : mTitleBar.getRightText();
    }

    public void setRightIcon(int resId, View.OnClickListener listener) {
        setRightImage(resId, listener);
    }

    public void setRightTitleVisibility(int visibility) {
        // The int form sets both the bar's left part and its title part from one visibility; the
        // boolean overload below sets the left part only.
        if (mTitleBar != null) {
            mTitleBar.setLeftVisible(visibility == View.VISIBLE);
            mTitleBar.setTitleVisible(visibility == View.VISIBLE);
        }
    }

    public void setTitleRightVisibility(int visibility) {
        setRightTitleVisibility(visibility);
    }

    public void setRightButtonVisibility(int visibility) {
        setRightTitleVisibility(visibility);
    }

    public void setStatusBar(boolean dark, int colorId) {
        setStatusBarColor(dark, colorId);
    }

    public void initStatusBar(boolean dark, int colorId) {
        setStatusBarColor(dark, colorId);
    }

    public void setStatusBarStyle(boolean dark, int colorId) {
        setStatusBarColor(dark, colorId);
    }

    public void setTitleBarStyle(boolean dark, int colorId) {
        setStatusBarColor(dark, colorId);
    }

    public void setStatusBarColor(int colorId) {
        setStatusBarColor(false, colorId);
    }

    /**
     * The screen's content goes under a transparent status bar.
     */
    public void setImmersive(boolean dark) {
        if (getActivity() != null) {
            // The bar is made transparent and the layout flags let content draw under it;
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is added only when dark is false, which gives dark
            // icons.
            getActivity().getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
            // setSystemUiVisibility replaces all flags at once, so a later setStatusBarColor call
            // clears these layout flags again.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | (dark ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
        }
    }

    public void setStatusBarTranslucent() {
        setImmersive(true);
    }

    public void transparentStatusBar() {
        setImmersive(true);
    }

    public void setFullScreen() {
        setImmersive(true);
    }

    public void showLoading() {
        showInitLoading();
    }

    public void showLoadingView() {
        showInitLoading();
    }

    public void showProgress() {
        showInitLoading();
    }

    public void hideLoading() {
        hideInitLoading();
    }

    public void showContent() {
        hideInitLoading();
    }

    public void setContentVisible(boolean visible) {
        // true hides the loading state, false shows it.
        if (visible) {
            hideInitLoading();
        } else {
            showInitLoading();
        }
    }

    public void showEmpty(String msg) {
        showMsgPage(msg, 0);
    }

    public void showEmptyView(String msg) {
        showMsgPage(msg, 0);
    }

    public void showNoData(String msg) {
        showMsgPage(msg, 0);
    }

    public void showErrorView(View.OnClickListener retry) {
        // The text comes from R.string.load_failed_retry and goes to the host together with the
        // retry listener.
        showErrorPage(retry, getString(R.string.load_failed_retry));
    }

    public void showLoadError(View.OnClickListener retry) {
        showErrorView(retry);
    }

    public void showRetryView(View.OnClickListener retry) {
        showErrorView(retry);
    }

    public void showRetry(View.OnClickListener retry) {
        showErrorView(retry);
    }

    public void showError(View.OnClickListener retry) {
        showErrorView(retry);
    }

    public void setRetryListener(View.OnClickListener retry) {
        showErrorView(retry);
    }

    /**
     * The first argument present among the keys, as a string; null when none is.
     */
    public String getStringArgument(String... keys) {
        // Keys are tried in order and the first non-null value wins, turned to text with
        // String.valueOf. For keys ("id", "itemId") and arguments holding only itemId = 42 as an
        // int, the result is "42". No arguments, no keys or no match give null.
        Bundle args = getArguments();
        if (args != null) {
            for (String key : keys) {
                Object value = args.get(key);
                if (value != null) {
                    return String.valueOf(value);
                }
            }
        }
        return null;
    }

    public String getArgumentString(String... keys) {
        return getStringArgument(keys);
    }

    public String getArgument(String... keys) {
        return getStringArgument(keys);
    }

    public String getStringArg(String... keys) {
        return getStringArgument(keys);
    }

    public String getStringParam(String... keys) {
        return getStringArgument(keys);
    }

    public String getParam(String... keys) {
        return getStringArgument(keys);
    }

    public String getHttpContext() {
        return getRequestTag();
    }

    public String getRequestManager() {
        return getRequestTag();
    }

    public String getHttpTag() {
        return getRequestTag();
    }

    public String getRequestContext() {
        return getRequestTag();
    }

    public String getRequestOwner() {
        return getRequestTag();
    }

    public String getLifecycleProvider() {
        return getRequestTag();
    }

    public void dismissLoading() {
        hideInitLoading();
    }

    public void hideProgress() {
        hideInitLoading();
    }

    public void hideLoadingView() {
        hideInitLoading();
    }

    public void setRetryVisible(boolean visible) {
        // Only false is acted on, and it hides the loading state; true makes no call.
        if (!visible) {
            hideInitLoading();
        }
    }

    public void setTitleVisible(boolean visible) {
        setTitleBarVisible(visible);
    }

    public void setTitleRightVisible(boolean visible) {
        // Forwards to the boolean setRightTitleVisibility, which sets only the bar's left part.
        setRightTitleVisibility(visible);
    }

    public void setRightButtonVisible(boolean visible) {
        setRightTitleVisibility(visible);
    }

    public void initCommonViews() {
        showTitleBar();
    }

    public void initPage() {
        showTitleBar();
    }

    public void initStatus() {
        // White bar with dark set to false, which means dark status-bar icons.
        setStatusBarColor(false, R.color.white);
    }

    public void initStatusBar() {
        setStatusBarColor(false, R.color.white);
    }

    public void setTranslucentStatusBar() {
        setImmersive(true);
    }

    public View getRootView() {
        return mView;
    }

    public void startPage(Class<?> target, Bundle bundle) {
        go(target, bundle);
    }

    public void startPage(Context context, String path) {
        navigate(context, path);
    }

    public void goToFragment(Context context, String path, Bundle bundle) {
        navigate(context, path, bundle);
    }

    public void startByRoute(Context context, String path, Bundle bundle) {
        navigate(context, path, bundle);
    }

    public void startPageWithBundle(Context context, String path, Bundle bundle) {
        navigate(context, path, bundle);
    }

    public void navigateWithBundle(Context context, String path, Bundle bundle) {
        navigate(context, path, bundle);
    }

    public void requestRuntimePermissions(String[] permissions, int requestCode) {
        requestPermission(permissions, requestCode);
    }

    public void openActivity(Class<?> target) {
        go(target);
    }

    public void openRoute(Context context, String path) {
        navigate(context, path);
    }

    public void openRoute(Context context, String path, Bundle bundle) {
        navigate(context, path, bundle);
    }

    public void routeTo(Context context, String path, Bundle bundle) {
        navigate(context, path, bundle);
    }

    public void checkPermissions(String[] permissions, int requestCode) {
        requestPermission(permissions, requestCode);
    }

    public void checkAndRequestPermissions(String[] permissions, int requestCode) {
        requestPermission(permissions, requestCode);
    }

    /**
     * Every screen hears the app's events from its start (LifecycleHelper registers it).
     */
    public void registerEventBus() {
    }

    public void setUseEventBus(boolean use) {
    }

    public <T extends View> T findView(int id) {
        // Unchecked cast: the type comes from the assignment, so a wrong type throws
        // ClassCastException at the caller. It needs mView, which createView sets.
        return (T) mView.findViewById(id);
    }

    /**
     * Requests made with this tag are cancelled when the screen is destroyed.
     */
    public String getRequestTag() {
        // Class name, then "@", then the instance hash code in hex; a hash of 255 gives
        // "…Fragment@ff". onDestroy cancels HttpManager requests under this same string, so
        // requests tied to the screen carry it.
        return getClass().getName() + "@" + Integer.toHexString(hashCode());
    }

    public void startFragment(Class<?> target) {
        go(target);
    }

    public void startFragment(Class<?> target, Bundle bundle) {
        go(target, bundle);
    }

    public void startFragment(Class<?> target, boolean isFinish) {
        go(target, isFinish);
    }

    public void startFragmentWithArgs(Class<?> target, Bundle bundle) {
        go(target, bundle);
    }

    public void startFragmentWithBundle(Class<?> target, Bundle bundle) {
        go(target, bundle);
    }

    public void openFragment(Class<?> target) {
        go(target);
    }

    public void openFragment(Class<?> target, Bundle bundle) {
        go(target, bundle);
    }

    public void openFragment(Class<?> target, boolean isFinish) {
        go(target, isFinish);
    }

    public void openPage(Class<?> target) {
        go(target);
    }

    public void openPage(Class<?> target, Bundle bundle) {
        go(target, bundle);
    }

    /**
     * Opens an ARouter path; a fragment route opens inside TitleBarActivity.
     */
    public void navigate(Context context, String path) {
        // The route goes straight to Arouter with the given context; the other form also passes
        // the bundle.
        Arouter.getInstance().go(context, path);
    }

    public void navigate(Context context, String path, Bundle bundle) {
        Arouter.getInstance().go(context, path, bundle);
    }

    public void navigateTo(Context context, String path) {
        navigate(context, path);
    }

    public void navigateTo(Context context, String path, Bundle bundle) {
        navigate(context, path, bundle);
    }

    public void startRoute(Context context, String path) {
        navigate(context, path);
    }

    public void startRoute(Context context, String path, Bundle bundle) {
        navigate(context, path, bundle);
    }

    /**
     * Colours the status bar; light icons when dark is true.
     */
    public void setStatusBarColor(boolean dark, int colorId) {
        if (getActivity() != null) {
            // ContextCompat.getColor resolves the colour id against the activity; nothing happens
            // while getActivity is null.
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), colorId));
            View decor = getActivity().getWindow().getDecorView();
            // When dark is true, every flag is cleared (light icons); when false, only
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is set (dark icons). Either way, other system UI
            // flags, such as those from setImmersive, are dropped.
            decor.setSystemUiVisibility(dark ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Asks for the permissions not granted yet; onPermissionGranted(requestCode) runs once all
     * are granted, onPermissionResult(requestCode) with any answer.
     */
    public void requestPermission(String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Only permissions not yet granted are asked for. For example, with CAMERA granted and
            // READ_CONTACTS not, the system dialog asks for READ_CONTACTS alone, and its answer
            // lists only that one.
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // answered at once, as if the user had allowed them all, so the result listeners hear it too
            int[] granted = new int[permissions.length];
            // A new int array holds zeros, equal to PackageManager.PERMISSION_GRANTED, so the
            // result reads as all granted. With an empty permissions array it is empty and counts
            // as not granted.
            onRequestPermissionsResult(requestCode, permissions, granted);
        } else {
            // The answer arrives later through onRequestPermissionsResult below.
            requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }

    public void onPermissionGranted(int requestCode) {
    }

    public void onPermissionsGranted(int requestCode) {
        // Runs the onCallPermissionResult hook first, then the single listener set by
        // setOnPermissionGrantedListener, if any.
        onCallPermissionResult(requestCode);
        if (permissionGrantedListener != null) {
            permissionGrantedListener.onPermissionGranted(requestCode);
        }
    }

    public void onPermissionResult(int requestCode) {
    }

    @Subscribe
    public void onEventMainThread(Object event) {
        if (mEventListeners != null) {
            // Registered callbacks see every event, and they see it before the forced-logout check
            // below.
            for (OnEventCallback callback : mEventListeners) {
                callback.onEvent(event);
            }
        }
        // An EmptyBundle event acts only when no forced logout is under way and a token is stored.
        // setGrabLogin(true) comes before the rest, so other screens receiving the same event skip
        // it.
        if (event instanceof EmptyBundle && !BaseApplication.instance.isGrabLogin() && !TextUtils.isEmpty(BaseApplication.instance.getApiToken())) {
            analytics.onEvent(mContext, "Log_back_in");
            // The toast says the account was signed in on another device, and asks the user to
            // sign in again and to change the password if it was not them.
            ToastUtils.showLongToast(mContext, "您的账号已在其它设备登录，请重新登录；如非本人操作，请及时修改密码~~");
            BaseApplication.instance.setGrabLogin(true);
            // Posted sticky, so subscribers registered later still receive the last
            // ForceLogoutEvent.
            EventBus.getDefault().postSticky(new ForceLogoutEvent());
            // The login screen is opened before the stored login data is cleared and this activity
            // is finished.
            go(LoginFragment.class, true);
            BaseApplication.instance.logoutClear();
            LogUtils.logInfo("您的账号已在其它设备登录，请重新登录；如非本人操作，请及时修改密码~~");
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mResultListeners != null) {
            for (ActivityResultCallback callback : mResultListeners) {
                // Every callback gets the result, whatever the request code, before the superclass
                // handles it.
                callback.setResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public <T extends View> T findViewById(int id) {
        return (T) mView.findViewById(id);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the host's interfaces are used; when it implements neither, both fields stay null
        // and the title and loading calls do nothing.
        if (context instanceof TitleBar) {
            this.mTitleBar = (TitleBar) context;
        }
        if (context instanceof TitleBarListener) {
            this.mLodingPage = (TitleBarListener) context;
        }
    }

    @Override
    public Navigator nav() {
        // A new Navigator on each call, bound to the current activity.
        return new Navigator(getActivity());
    }

    @Override
    public FragmentSwitcher swit() {
        // Uses the child fragment manager, so switched fragments live inside this one.
        return new FragmentSwitcher(getChildFragmentManager());
    }

    public void setTitle(String title, View.OnClickListener rightTitleListener) {
        if (mTitleBar != null) {
            // This form sets the bar's right text with its listener, not the title text.
            mTitleBar.setRightText(title, rightTitleListener);
        }
    }

    public void setTitle(int titleId, View.OnClickListener rightTitleListener) {
        setTitle(getString(titleId), rightTitleListener);
    }

    public void setTitle(String title) {
        if (mTitleBar != null) {
            mTitleBar.setTitleText(title);
        }
    }

    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    public void setVisibleTitleBar(boolean isVisible) {
        if (mTitleBar != null) {
            // The bar's back button and divider follow the one flag together.
            mTitleBar.setBackVisible(isVisible);
            mTitleBar.setDividerVisible(isVisible);
        }
    }

    public void setVisibleBack(boolean isVisible) {
        if (mTitleBar != null) {
            // Forwards to the bar's setRightVisible.
            mTitleBar.setRightVisible(isVisible);
        }
    }

    public void setBackToDo(View.OnClickListener listener) {
        if (mTitleBar != null) {
            // The listener goes to the bar's left button.
            mTitleBar.setLeftButton(listener);
        }
    }

    public void setRightImage(int resId, View.OnClickListener listener) {
        if (mTitleBar != null) {
            mTitleBar.setRightImageButton(resId, listener);
        }
    }

    public void setRight2Image(int resId, View.OnClickListener listener) {
        if (mTitleBar != null) {
            mTitleBar.setLeftImageButton(resId, listener);
        }
    }

    public void setRightImageVisibility(boolean isVisiblity) {
        if (mTitleBar != null) {
            mTitleBar.setTitleVisible(isVisiblity);
        }
    }

    public void setRightTitle(String title, View.OnClickListener listener) {
        if (mTitleBar != null) {
            // Text and listener go to the bar's left text slot.
            mTitleBar.setLeftText(title, listener);
        }
    }

    public void setRightTitle(int titleId, View.OnClickListener listener) {
        setRightTitle(getString(titleId), listener);
    }

    public void setRightTitle(String title) {
        if (mTitleBar != null) {
            // The one-argument form sets the bar's subtitle.
            mTitleBar.setSubtitle(title);
        }
    }

    public void setRightTitleVisibility(boolean isvisibility) {
        if (mTitleBar != null) {
            mTitleBar.setLeftVisible(isvisibility);
        }
    }

    public void setRightTextOrImg(String s, int resIm, View.OnClickListener listener) {
        if (mTitleBar != null) {
            mTitleBar.setRightTextWithColor(s, resIm, listener);
        }
    }

    public void setRightTitle(int titleId) {
        setRightTitle(getString(titleId));
    }

    public void setLine(boolean isVisibility) {
        if (mTitleBar != null) {
            mTitleBar.setDividerVisible(isVisibility);
        }
    }

    public void showInitLoading() {
        if (mLodingPage != null) {
            // The loading state is shown through the host's showBackButton call.
            mLodingPage.showBackButton();
        }
    }

    public void hideInitLoading() {
        if (mLodingPage != null) {
            // The host's hideTitleBar call ends the loading state.
            mLodingPage.hideTitleBar();
        }
    }

    public void showMsgPage(String msg, int resId) {
        if (mLodingPage != null) {
            // Message and resource id go to the host's setTitle(String, int).
            mLodingPage.setTitle(msg, resId);
        }
    }

    public void showErrorPage(View.OnClickListener listener, String msg) {
        if (mLodingPage != null) {
            mLodingPage.setRightButton(listener, msg);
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
        // Any ArtemisFragment subclass opens inside TitleBarActivity, which gets the class under
        // "targetClass". Other classes are started directly with the caller's bundle, which may be
        // null.
        if (ArtemisFragment.class.isAssignableFrom(clazz)) {
            BundleBuilder builder = new BundleBuilder().putSerializable("targetClass", clazz);
            Bundle newBundle = builder.getBundle();
            if (bundle != null) {
                // putAll runs after targetClass is put, so a caller's bundle holding a
                // "targetClass" key replaces the target.
                newBundle.putAll(bundle);
            }
            // isFinish reaches setFinishOnNavigate for both kinds of target.
            nav().setTarget(TitleBarActivity.class).setBundle(newBundle).setFinishOnNavigate(isFinish).start();
        } else {
            nav().setTarget(clazz).setBundle(bundle).setFinishOnNavigate(isFinish).start();
        }
    }

    public void showH5(int sid) {
        if (mLodingPage != null) {
            mLodingPage.setPageProgress(sid);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Starts true only for a non-empty result, then every entry must be PERMISSION_GRANTED.
        // For example, {GRANTED, DENIED} ends false, and an empty array, as from an interrupted
        // request, stays false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            // On a full grant, onPermissionGranted runs, then onPermissionsGranted;
            // onPermissionResult and the registered callbacks run whatever the answer.
            onPermissionGranted(requestCode);
            onPermissionsGranted(requestCode);
        }
        onPermissionResult(requestCode);
        if (mPermissionListeners != null) {
            for (PermissionRequestCallback back : mPermissionListeners) {
                // Callbacks get the raw arrays in the order they were registered.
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
                // Only a successful body is acted on; otherwise nothing happens, and checkSign
                // does not run for this resume.
                if (response.body().isSuccess()) {
                    ResultLogin resultBean = response.body().getData();
                    LogUtils.logInfo("====初始IM数据库======");
                    // The IM database is opened for this user id before contact data is written
                    // into it.
                    DatabaseManager.getInstance().init(mContext, String.valueOf(resultBean.getUserId()));
                    ContactManager.getInstance().insertSystemMembers();
                    // A new token comes in the "token" response header; the stored one is kept
                    // when the header is missing or empty.
                    if(!TextUtils.isEmpty(response.headers().get("token"))){
                        BaseApplication.instance.setApiToken(response.headers().get("token"));
                    }
                    BaseApplication.instance.saveLoginInfo(resultBean);
                    // Posted sticky, so a subscriber registering after this post still gets it.
                    EventBus.getDefault().postSticky(new MineRefreshEvent());
                    // On this path, the password check runs only after the login info has been
                    // saved.
                    checkSign();
                }
            }

            @Override
            public void onFailures(NonoException e) {
                // Failures go to LogUtils with the context; no retry and no password check follow.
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
            return;
        }
        // Today's month-day is compared with the date the dialog was last shown. The dialog
        // appears when the password is flagged simple and that date differs, so it shows at most
        // once per day.
        String val = DateUtil.getTodayMonthDay();
        // 判断是否是简单密码,是否需要弹框
        if (BaseApplication.instance.isSimple() && !val.equals(BaseApplication.instance.getSimpleDialogState())) {
            //弹框提示
            final PasswordDialog dialog = new PasswordDialog(getActivity(), getString(R.string.simple_password));
            // Both buttons log Set_password and dismiss the dialog; only Check also logs
            // Change_the_password and opens ModifyPasswordFragment.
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
                    BaseFragment.this.go(ModifyPasswordFragment.class);
                    dialog.dismiss();

                }
            });
            dialog.showDialog();
            // The date is stored as soon as the dialog is shown, whatever the user picks, so later
            // resumes on the same day skip it.
            BaseApplication.instance.setSimpleDialogState(val);
        }
    }

    /**
     * 添加设置EVENT事件监听
     */
    public void setOnEvent(OnEventCallback callback) {
        // Lists are created lazily and never de-duplicated, so a callback added twice runs twice
        // per event.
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

    /**
     * The listener forms of setOnEvent, setOnResult and setOnPermission, used by the views a page
     * holds (picture grids).
     */
    public void setEventListener(final EventListener listener) {
        // Each listener is wrapped in a new callback, so it cannot be removed on its own; all are
        // dropped in onDestroy.
        setOnEvent(new OnEventCallback() {
            @Override
            public void onEvent(Object msg) {
                listener.onEvent(msg);
            }
        });
    }

    public void setActivityResultListener(final ActivityResultListener listener) {
        setOnResult(new ActivityResultCallback() {
            @Override
            public void setResult(int requestCode, int resultCode, Intent data) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    public void setPermissionResultListener(final PermissionResultListener listener) {
        setOnPermission(new PermissionRequestCallback() {
            @Override
            public void onRequestPermissions(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                // Only the request code is passed on; the permission and result arrays are
                // dropped.
                listener.onPermissionResult(requestCode);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request made under this screen's tag, then empties the callback lists,
        // which stay allocated but empty.
        HttpManager.getInstance().cancel(getRequestTag());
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

    /**
     * Set to the same Analytics object as analytics in afterCreate.
     */
    protected Analytics analyticsAgent;
    /**
     * Holds one listener; each setOnPermissionGrantedListener call replaces the previous one.
     */
    private OnPermissionGrantedListener permissionGrantedListener;

    public void setTitleRightIcon(int resId, View.OnClickListener listener) {
        setRightImage(resId, listener);
    }

    public void showErrorLayout(View.OnClickListener retry) {
        showErrorView(retry);
    }

    public void showEmptyMessage(String msg) {
        showMsgPage(msg, 0);
    }

    public void showContentView() {
        hideInitLoading();
    }

    public String bindLifecycle() {
        return getRequestTag();
    }

    public void onCallPermissionResult(int requestCode) {
    }

    /**
     * Told when the permissions asked for with a request code are granted.
     */
    public void setOnPermissionGrantedListener(OnPermissionGrantedListener listener) {
        this.permissionGrantedListener = listener;
    }

    protected Analytics mEventTracker;


    /** Back to the loading state, before a page loads its data again. */
    public void resetState() {
        // Same call as showLoading.
        showInitLoading();
    }

    public void setRightAction(String title, View.OnClickListener listener) {
        setRightTitle(title, listener);
    }

    protected Analytics mEventAgent;

    protected void initData() {
    }

    /** Reads the screen's arguments, before its views are set up. */
    protected void parseArguments(Bundle arguments) {
    }

    /** Makes the screen's form read-only. */
    protected void lockViewsState() {
    }

    public void showMessage(String msg) {
        showMsgPage(msg, 0);
    }

    /** A short hint in a toast. */
    public void showHint(String msg) {
        ToastUtils.showHint(mContext, msg);
    }

    /** After showMessage: whether the page may still be retried (a deleted listing may not). */
    public void setDeleted(boolean retry) {
        // Forwards to setRetryVisible: false hides the loading state, true does nothing.
        setRetryVisible(retry);
    }

    public void showEmptyView(boolean retry) {
        setRetryVisible(retry);
    }

    public void setImmersiveStatusBar() {
        setImmersive(true);
    }

    public void goToFragment(Class<?> target, Bundle bundle) {
        startFragment(target, bundle);
    }

    public void openPage(Context context, String path, Bundle bundle) {
        navigate(context, path, bundle);
    }

    public void onPermissionsResult(int requestCode) {
    }

    protected List<PermissionResultListener> mPermissionResultListeners;


    /** Looks up the views the later steps use (runs before initView(Bundle)). */
    protected void setupExtra() {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    public void showErrorRetry(View.OnClickListener retry) {
        showErrorView(retry);
    }
}
