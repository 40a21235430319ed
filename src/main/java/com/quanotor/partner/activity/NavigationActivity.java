package com.quanotor.partner.activity;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.taobao.sophix.SophixManager;
import com.quanotor.im.NimCommonContext;
import com.quanotor.im.api.NimUIKit;
import com.quanotor.im.entrance.SessionHelper;
import com.quanotor.im.extension.MessageBaseAttachment;
import com.quanotor.im.extension.MessageDeleteAttachment;
import com.quanotor.module_base.utils.FileJsonUtils;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.module_base.widget.NoScrollViewPager;
import com.quanotor.module_base.widget.TabLayout;
import com.quanotor.partner.AppSession;
import com.quanotor.partner.R;
import com.quanotor.partner.arouterlibrary.Arouter;
import com.quanotor.partner.arouterlibrary.ArouterParams;
import com.quanotor.partner.arouterlibrary.ErrorCallBack;
import com.quanotor.partner.adapter.MainPagerAdapter;
import com.quanotor.partner.base.activity.BaseActivity;
import com.quanotor.partner.core.FragmentFactory;
import com.quanotor.partner.core.AnalyticsEvent;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.Menu;
import com.quanotor.partner.common_lib.ReqClickAd;
import com.quanotor.partner.common_lib.ReqUpdateDownload;
import com.quanotor.partner.common_lib.ReqappVersion;
import com.quanotor.partner.common_lib.ResAdvertisement;
import com.quanotor.partner.common_lib.ResCheckEveryday;
import com.quanotor.partner.common_lib.ResappVersion;
import com.quanotor.partner.common_lib.TodoMessage;
import com.quanotor.partner.common_lib.UpdateEvent;
import com.quanotor.partner.cordova.CordovaWebActivity;
import com.quanotor.partner.config.ConfigHolder;
import com.quanotor.partner.dialog.ExitDialogListener;
import com.quanotor.partner.dialog.ExitDialog;
import com.quanotor.partner.dialog.UpdateDialog;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.event.LogoutEvent;
import com.quanotor.partner.event.TodoRefreshEvent;
import com.quanotor.partner.event.MessageTabEvent;
import com.quanotor.partner.event.NimLoginEvent;
import com.quanotor.partner.event.TodoEvent;
import com.quanotor.partner.event.CommentDismissEvent;
import com.quanotor.partner.event.AccountRefreshEvent;
import com.quanotor.partner.event.ForceLogoutEvent;
import com.quanotor.partner.fragment.homepage.HomeFragment;
import com.quanotor.partner.fragment.homepage.HomeDataListener;
import com.quanotor.partner.fragment.homepage.AdDialog;
import com.quanotor.partner.util.AppInfoManager;
import com.quanotor.partner.util.ImageLoader;
import com.quanotor.partner.util.ApkDownloader;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;
import com.quanotor.partner.http.api.AdApi;
import com.quanotor.partner.http.api.ApiRequest;
import com.quanotor.partner.http.api.ApiClient2;
import com.quanotor.partner.http.api.CheckEverydayRequestHelper;
import com.quanotor.partner.http.api.LandIndustryRequestHelper;
import com.quanotor.partner.http.api.RequestSender;
import com.quanotor.partner.http.api.RequestHelper;
import com.quanotor.partner.log.Logger;
import com.quanotor.user.login.LoginFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Registered under this path string so the router can open this screen by path.
 */
@Route(path = "/NavigationActivity/NavigationActivity")
public class NavigationActivity extends BaseActivity implements ErrorCallBack {

    /**
     * Built fresh by showAdvertisement whenever the stored home-page ad passes its frequency
     * check, then given its dismiss and click listeners.
     */
    private AdDialog adDialog;
    /**
     * 参数标识ID，申请危险权限的结果回调的参数，在onRequestPermissionsResult可以得知申请结果
     */
    private final int permissionRequestCode = 123;
    /**
     * 最后一次按下退出按钮的时间
     */
    private long lastBackPressTime;
    //底部tab
    private TabLayout tabLayout;
    //container
    private NoScrollViewPager viewPager;

    /**
     * Set through setHomeDataListener; when non-null, refreshUnreadCount hands it the current
     * contact and to-do lists after every badge update.
     */
    private HomeDataListener homeDataListener;
    /**
     * TAB未读消息数量
     */
    private TextView unreadMsgView;
    /**
     * One page per cached menu entry, appended in menu order, so page index, tab index and index
     * into menus all match; tab switching relies on that.
     */
    List<Fragment> fragments = new ArrayList<>();

    /**
     * Replaced wholesale by each successful to-do response; its size, not any per-item count, is
     * what feeds the badge.
     */
    private List<TodoMessage> todoMessages = new ArrayList<>();
    /**
     * Chat sessions other than the to-do robot's: the initial query fills it, and
     * recentContactObserver removes a same-ID entry before appending the updated one.
     */
    private List<RecentContact> recentContacts = new ArrayList<>();
    /**
     * TAB横列
     */
    private List<Menu> menus;
    /**
     * 版本升级对话框
     */
    private UpdateDialog updateDialog;
    /**退出对话框**/
    private ExitDialog exitDialog;
    //是否正在执行签到事件
    private boolean isCheckingEveryday;

    /**
     * Kept so onDestroy can unregister the exact callback registered in registerNetworkCallback;
     * stays null below API 21.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Registered in onResume and removed in onPause, so IM re-login attempts happen only while
     * this screen is in the foreground.
     */
    private final Observer<StatusCode> onlineStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode statusCode) {
            // Only the UNLOGIN status triggers a re-login; any other status change is ignored.
            if (StatusCode.UNLOGIN == statusCode) {
                Logger.log("云信未登录");
                loginNim();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_navigator;
    }

    @Override
    protected void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tab_bottom);
        viewPager = (NoScrollViewPager) findViewById(R.id.cvp_main_page);
        //网络不好或者在升级中时，加载无法跳转
        Arouter.getInstance().setArouterMapErrorCallback(this);
        //启动apk时，直接启动一个界面，通过页面传递过来的参数，进行启动指定界面
        handleLaunchParams();
        //其他应用启动webView
        handleH5Launch();
        //处理云信通知消息
        handleNimNotify();
        // Stores false for the launch state once the main screen is being set up.
        UserUtils.saveLaunchState(mContext, false);
        try {
            // The stored count is read for today's formatted date; e.g. a count of 17 passes the
            // check, is saved as 18 and triggers one patch query, while a count of 18 skips the
            // query.
            int patchVerion = UserUtils.getPatchQueryCount(mContext, TimeUtils.formatDate(System.currentTimeMillis()));
            if (patchVerion < 18) {
                UserUtils.savePatchQueryCount(mContext, ++patchVerion);
                SophixManager.getInstance().queryAndLoadNewPatch();
            }
        } catch (Exception e) {
            // Failures in the count lookup or patch query are only logged, so setup continues.
            Logger.log(e.getMessage());
        }
    }

    @Override
    protected void initData() {
        //申请读取sd卡和电话权限
        checkPermissions(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        }, permissionRequestCode);
        //升级版本通知
        ResappVersion versionInfo = (ResappVersion) getIntent().getSerializableExtra("update_version");
        // An update payload passed in the intent takes priority; handleVersionInfo falls back to
        // the splash ad itself when no dialog is needed or the dialog is cancelled.
        if (versionInfo != null) {
            handleVersionInfo(versionInfo);
        } else {
            loadAdvertisement();
        }
        // The tab menu is read from a cache file rather than requested; if the file is missing or
        // holds no list, no tabs or pages are built.
        String path = AppSession.getInstance().getCacheDir().getAbsolutePath() + File.separator + "menus.temp";
        // The file read runs on the IO scheduler and the view building on the main thread, because
        // inflating views and touching the pager must happen on the UI thread.
        Observable.just(path).map(new Func1<String, Object>() {
            @Override
            public Object call(String path) {
                return FileJsonUtils.readObject(path);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object obj) {
                // Guards against a missing file or an object of another type; the cast below is
                // unchecked, so the elements are taken to be Menu objects.
                if (obj == null || !(obj instanceof List)) {
                    return;
                }
                // Kept in the field because the tab listener later looks entries up by position.
                menus = (List<Menu>) obj;
                // An empty list leaves the tab bar and pager untouched.
                if (menus.size() == 0) {
                    return;
                }
                for (int i = 0; i < menus.size(); i++) {
                    Menu item = menus.get(i);
                    // Each tab gets weight 1 with wrap-content size, so the tabs share the bar
                    // width equally.
                    View tab = LayoutInflater.from(mContext).inflate(R.layout.item_navication_tab, null);
                    tab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                    TextView tv = (TextView) tab.findViewById(R.id.tv_tab_name);
                    ImageView iv = (ImageView) tab.findViewById(R.id.iv_tab_icon);
                    // Only a menu with code M002 provides the badge view; if no menu has that
                    // code, unreadMsgView stays null and refreshUnreadCount skips the badge.
                    switch (item.getMenuCode()) {
                        case "M002":
                            unreadMsgView = (TextView) tab.findViewById(R.id.tv_tab_unread_msg_number);
                            break;
                    }
                    tv.setText(item.getMenuName());
                    // The factory builds a page for the menu code, and the result passes through
                    // obtainFragment before being added at the same index as its tab.
                    Fragment fragment = FragmentFactory.getInstance().createFragment(item.getMenuCode());
                    fragments.add(obtainFragment(fragment));
                    // The icon URLs go in checked first, unchecked second, the order handed to
                    // ImageLoader.loadTabIcon.
                    ArrayList<String> list = new ArrayList<>();
                    list.add(item.getCheckedIconUrl());
                    list.add(item.getUnCheckedIconUrl());
                    ImageLoader.loadTabIcon(iv, list);
                    tabLayout.addView(tab);
                }
                // Swiping is disabled, so pages change only through the tab bar.
                viewPager.setNoScroll(true);
                viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));
                viewPager.setCurrentItem(0);
                // The offscreen limit equals the page count, so every created page stays attached
                // and switching tabs doesn't rebuild fragments.
                viewPager.setOffscreenPageLimit(fragments.size());
                tabLayout.setSelectedIndex(0);
                tabLayout.setOnSelectedIndexChangedListener(new TabLayout.OnSelectedIndexChangedListener() {
                    @Override
                    public void onSelectedIndexChanged(View view, int position) {
                        // Position indexes menus directly because tabs were added in the same loop
                        // order as the menu entries.
                        Menu menu = menus.get(position);
                        String menuCode = menu.getMenuCode();
                        switchTab(position);

                        // The status bar follows the selected tab: light mode on for M002 and
                        // M003, off for M005, and the home fragment's static flag for M001. M004
                        // instead posts a MessageTabEvent and leaves the bar as it was.
                        switch (menuCode) {
                            case "M002":
                                BarUtils.setStatusBarLightMode(NavigationActivity.this, true);
                                break;
                            case "M003":
                                BarUtils.setStatusBarLightMode(NavigationActivity.this, true);
                                break;
                            case "M004":
                                EventBus.getDefault().post(new MessageTabEvent());
                                break;
                            case "M005":
                                BarUtils.setStatusBarLightMode(NavigationActivity.this, false);
                                break;
                            case "M001":
                                BarUtils.setStatusBarLightMode(NavigationActivity.this, HomeFragment.isStatusBarDark);
                                break;
                        }
                    }
                });
            }
        });
        //获取账号信息
        requestAccountInfo();
        //开启刷新广播
        startRefreshAlarm();

        // These requests are issued without waiting on each other or on the tab setup, which
        // completes asynchronously.
        requestStartupData();
        //获取落地页行业列表
        requestLandIndustry();
        //获取app配置
        requestAppConfig();

        requestSysConfig();

        // Fills recentContacts once; later changes arrive through recentContactObserver,
        // registered just after.
        queryRecentContacts2();

        // Paired with observeMessages(false) in onDestroy.
        observeMessages(true);

        // The to-do list and the contact list load independently and each completion recomputes
        // the badge, so the badge may first show a partial total.
        loadTodoMessages();
    }

    // 设置首页数据监听
    public void setHomeDataListener(HomeDataListener listener) {
        this.homeDataListener = listener;
    }

    /**
     * h5启动
     */

    private void handleH5Launch() {
        // Only a bundle whose type equals "h5" opens the web screen; an absent bundle or any other
        // type is ignored.
        Bundle params = getIntent().getBundleExtra("h5_laucher_app_data");
        if (params != null) {
            String type = params.getString("type");
            if (!TextUtils.isEmpty(type) && TextUtils.equals(type, "h5")) {
                String url = params.getString("url");
                String title = params.getString("title");
                // getInt yields 0 when pagetype is absent, and that value is forwarded as the type
                // extra.
                Integer pageType = params.getInt("pagetype");
                Intent h5 = new Intent(this, CordovaWebActivity.class);
                h5.putExtra("title", title);
                h5.putExtra("url", url);
                h5.putExtra("type", pageType);
                startActivity(h5);
            }
        }

    }

    private void handleNimNotify() {
        // The extra is removed right after reading, so the same notification isn't routed again if
        // this intent is handled later.
        if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            ArrayList messages = (ArrayList) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            getIntent().removeExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            //如果是接受到 p2p的消息，直接跳转到单聊，如果是service的消息 并且是删除，则跳转到提醒消息
            if (messages.size() > 0 && ((IMMessage) messages.get(0)).getSessionType() == SessionTypeEnum.P2P) {
                if (NimCommonContext.getInstance().getRobots().containsKey(((IMMessage) messages.get(0)).getSessionId())) {
                    if (((IMMessage) messages.get(0)).getAttachment() instanceof MessageBaseAttachment) {
                        MessageBaseAttachment attachment = (MessageBaseAttachment) ((IMMessage) messages.get(0)).getAttachment();
                        Arouter.getInstance().arouterGo(this, attachment.getJumpInfo());
                    } else if (((IMMessage) messages.get(0)).getAttachment() instanceof MessageDeleteAttachment) {
                        Arouter.getInstance().go(this, "/RemindMessageFragment/RemindMessageFragment");
                    }
                } else {
                    SessionHelper.startP2PSession(this, ((IMMessage) messages.get(0)).getSessionId());
                }
            }
        }

    }

    /**
     * 处理启动参数
     */
    private void handleLaunchParams() {

        // Stored launch parameters are routed if present, then cleared either way, so they are
        // used at most once.
        ArouterParams mParams = UserUtils.getLaunchParams(mContext);
        if (mParams != null) {
            Arouter.getInstance().arouterGo(mContext, mParams);
        }
        UserUtils.clearLaunchParams(mContext);
    }

    /**
     * 获取落地页行业列表
     */
    private void requestLandIndustry() {

        LandIndustryRequestHelper.request(getRequestTag(), null, "land_industry");

    }

    /**
     * 获取系统配置
     */

    private void requestSysConfig() {
        RequestHelper.request();
    }

    /**
     * 获取app配置
     */

    private void requestAppConfig() {
        RequestSender.request();
    }

    /**
     * 刷新未读数
     */

    private void refreshUnreadCount() {
        // Adds up the unread counts of all tracked chat sessions plus one per pending to-do item;
        // e.g. sessions with 3 and 4 unread plus 5 to-dos give 12, while 60 + 45 gives 105, shown
        // as 99+.
        int unreadCountFilter = 0;
        for (RecentContact contact : recentContacts) {
            unreadCountFilter += contact.getUnreadCount();
        }
        int totalCount = todoMessages.size() + unreadCountFilter;
        // The badge view exists only after the asynchronous menu load has built an M002 tab; until
        // then only the listener is updated.
        if (unreadMsgView != null) {
            if (totalCount > 0) {
                unreadMsgView.setVisibility(View.VISIBLE);
                if (totalCount > 99) {
                    unreadMsgView.setText("99+");
                } else {
                    unreadMsgView.setText(String.valueOf(totalCount));
                }
            } else {
                unreadMsgView.setVisibility(View.GONE);
            }
        }
        // The listener gets the same list objects this activity keeps mutating.
        if (homeDataListener != null) {
            homeDataListener.onMessagesLoaded(recentContacts, todoMessages);
        }
    }

    /**
     * 开启定时闹钟
     */
    private void startRefreshAlarm() {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent, so calling
        // this again replaces the existing alarm rather than adding another.
        Intent intent = new Intent("ELITOR_CLOCK");
        intent.putExtra("msg", "开始刷新增量");

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The first alarm is due now, then repeats every 1000 * 60 * 10 = 600,000 ms, i.e. every
        // ten minutes, and RTC_WAKEUP lets it wake the device.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000 * 60 * 10, pendingIntent);
    }

    @Override
    protected void registerNetworkCallback() {
        // Network callbacks need API 21; below that nothing is registered and networkCallback
        // stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        Logger.log("网络连接了");
                        // Reloading to-dos on each reconnect brings the badge up to date after
                        // time offline.
                        loadTodoMessages();
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        Logger.log("网络断开了");
                    }
                };
                // A default-built request, so callbacks fire for any network meeting the builder's
                // default capabilities.
                connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);
            }
        }
    }

    /**
     * 切换tab
     */
    public void switchTab(int position) {

        // The pager moves without animation, then the tab bar is set to the same index so both
        // stay in step.
        if (viewPager != null) {
            viewPager.setCurrentItem(position, false);
        }
        tabLayout.setSelectedIndex(position);
    }


    /**
     * Receives every event posted to the bus; a LogoutEvent finishes the screen and still falls
     * through to the chain below, whose branches are mutually exclusive.
     */
    @Subscribe
    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof LogoutEvent) {
            this.finish();
        }
        if (event instanceof TodoRefreshEvent) {
            if (((TodoRefreshEvent) event).isRefresh()) {
                loadTodoMessages();
            }
        } else if (event instanceof UpdateEvent && (updateDialog == null || !updateDialog.isShowing())) {
            checkAppUpdate();
        } else if (event instanceof ForceLogoutEvent) {
            // On confirm, LogoutEvent is posted as sticky so subscribers registered later still
            // receive it, then the login page opens and the session is cleared.
            exitDialog = new ExitDialog(this, R.drawable.exit_login, getString(R.string.remote_toast), getString(R.string.determine), true);
            exitDialog.setCanceledOnTouchOutside(false);
            exitDialog.setOnConfirmListener(new ExitDialogListener.OnConfirmListener() {
                @Override
                public void onConfirm(int withObject) {
                    exitDialog.dismiss();
                    //发送登出事件
                    EventBus.getDefault().postSticky(new LogoutEvent());
                    NavigationActivity.this.navigateTo(LoginFragment.class, true);
                    AppSession.getInstance().clearSession();
                }
            });
            exitDialog.show();
        } else if (event instanceof AccountRefreshEvent) {
            requestAccountInfo();
        } else if (event instanceof NimLoginEvent) {
            finish();
            return;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        HttpManager.getInstance().init(this);
        HttpManager.getInstance().init(getApplicationContext());
        ConfigHolder.refresh();
        //签到
        checkEveryday();
        // Passing true registers the observer; onPause passes false with the same instance to
        // remove it.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, true);

    }

    @Override
    protected void onPause() {
        super.onPause();
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, false);
    }

    private void loginNim() {
        String account = UserUtils.getNimAccount(mContext);
        String token = UserUtils.getNimToken(mContext);
        // Without an account no login is attempted; an empty token is still passed through.
        if (TextUtils.isEmpty(account)) {
            Logger.log("云信账号异常  account为null");
            return;
        }
        LoginInfo info = new LoginInfo(account, token);
        NIMClient.getService(AuthService.class).login(info).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                /**登录云信成功**/
                NimUIKit.loginSuccess(param.getAccount());
                // After a successful login, the locally saved avatar URL is pushed to the IM
                // profile.
                updateNimAvatar(UserUtils.getAvatarUrl(mContext));
                Logger.log("云信登录成功  " + param.getAccount());

            }

            @Override
            public void onFailed(int code) {
                Logger.log("云信登录失败  " + code);
            }

            @Override
            public void onException(Throwable exception) {
                Logger.log("云信登录异常  " + exception);
            }
        });
    }

    private void updateNimAvatar(String url) {
        // A null or empty URL leaves the IM profile untouched.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Only the avatar field is sent in this update.
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
        fields.put(UserInfoFieldEnum.AVATAR, url);
        NIMClient.getService(UserService.class).updateUserInfo(fields).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                // Only a success code is logged; other results pass silently.
                if (code == ResponseCode.RES_SUCCESS) {
                    Logger.log("云信初始化头像");
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed so its window isn't left attached to a destroyed
        // activity.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        // Removes the message observers added in initData.
        observeMessages(false);
        // The callback is unregistered only if one was registered, then cleared.
        if (networkCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
            networkCallback = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two presses within 2000 ms send the task to the background instead of finishing it.
            // E.g. presses at t and t+1500 ms move the app back, while t and t+2500 ms only show
            // the toast again. Since lastBackPressTime starts at 0, the first press always shows
            // the toast.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.showShort(R.string.more_press_exit);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                moveTaskToBack(true);
            }
            // The back key is consumed here, so the default finish behaviour doesn't run.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            EventBus.getDefault().post(new CommentDismissEvent());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取版本信息
     */
    public void checkAppUpdate() {
        ApiRequest.getAppVersion(new ReqappVersion(), getRequestTag(), new HttpCallback<ResappVersion>() {
            @Override
            public void onSuccess(Response<Bean<ResappVersion>> response) {
                // An unsuccessful body skips the dialog and only records a fallback version.
                if (response.body().isSuccess()) {
                    final String appVersion = response.body().getData().getAppVersion();

                    // The server's version is saved whether or not it is newer than the installed
                    // one.
                    UserUtils.saveAppVersion(mContext, appVersion);

                    final String appUrl = response.body().getData().getAppUrl();
                    // A dialog is built only for a newer version that has a download URL.
                    if (ApkDownloader.isNewerVersion(appVersion) && !TextUtils.isEmpty(appUrl)) {
                        // The description is split on "|" and each piece gets a trailing newline;
                        // e.g. "Fix A|Fix B" becomes "Fix A\nFix B\n".
                        String[] array = response.body().getData().getUpdateDesc().split("\\|");
                        String updateDesc = "";
                        for (int i = 0; i < array.length; i++) {
                            updateDesc += array[i] + "\n";
                        }
                        updateDialog = new UpdateDialog(NavigationActivity.this, updateDesc,
                                appVersion, response.body().getData().getStatus());
                        updateDialog.setOnUpdateClickListener(new UpdateDialog.OnUpdateClickListener() {
                            @Override
                            public void onUpdateClick(View view) {
                                AdApi.reportDownload(new ReqUpdateDownload(appVersion));
                                // Status 0 closes the dialog before the download starts; for any
                                // other status the dialog stays on screen during the download.
                                if (response.body().getData().getStatus() == 0) {
                                    updateDialog.dismiss();
                                }
                                ApkDownloader.download(mContext, appUrl, response.body().getData().getStatus());
                            }
                        });
                        updateDialog.showDialog();
                    }
                } else {
                    // Code 153 saves the installed version name; any other failure code saves
                    // "1.0.0".
                    if (response.body().getCode() == 153) {
                        UserUtils.saveAppVersion(mContext, AppInfoManager.getInstance().getVersionName());
                    } else {
                        UserUtils.saveAppVersion(mContext, "1.0.0");
                    }
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                // On a network failure the fallback is written only if no version is stored yet,
                // so an earlier value survives.
                if (TextUtils.isEmpty(UserUtils.getLatestVersion(mContext))) {
                    UserUtils.saveAppVersion(mContext, "1.0.0");
                }
                Logger.log(exception.getDisplayMessage());
            }
        });
    }

    /**
     * @Description 请求账号信息接口
     */
    public void requestAccountInfo() {
        ApiRequest.getAccountInfo(getRequestTag(), UserUtils.getAccountId(mContext));
    }

    private void requestStartupData() {
        ApiRequest.getStartupData(getRequestTag(), UserUtils.getConfigVersion(mContext), (Handler) null);
    }

    /**
     * 处理版本更新的事件
     */
    public void handleVersionInfo(final ResappVersion versionInfo) {
        // Same flow as checkAppUpdate, with two differences: the dialog also needs this version
        // not to have been prompted before, and cancelling it falls through to the splash ad.
        final String appVersion = versionInfo.getAppVersion();
        UserUtils.saveAppVersion(mContext, appVersion);

        final String appUrl = versionInfo.getAppUrl();
        if (ApkDownloader.isNewerVersion(appVersion) && !TextUtils.isEmpty(appUrl) && !UserUtils.isVersionPrompted(mContext, appVersion)) {
            String[] array = versionInfo.getUpdateDesc().split("\\|");
            String updateDesc = "";
            for (int i = 0; i < array.length; i++) {
                updateDesc += array[i] + "\n";
            }
            updateDialog = new UpdateDialog(NavigationActivity.this, updateDesc,
                    appVersion, versionInfo.getStatus());
            updateDialog.setOnUpdateClickListener(new UpdateDialog.OnUpdateClickListener() {
                @Override
                public void onUpdateClick(View view) {
                    AdApi.reportDownload(new ReqUpdateDownload(appVersion));
                    if (versionInfo.getStatus() == 0) {
                        updateDialog.dismiss();
                    }
                    ApkDownloader.download(mContext, appUrl, versionInfo.getStatus());
                }
            });
            //取消的时候继续加载广告
            updateDialog.setOnCancelListener(new UpdateDialog.OnCancelListener() {
                @Override
                public void onCancel(View v) {
                    loadAdvertisement();
                }
            });
            updateDialog.showDialog();
        } else {
            // Without a dialog, the splash ad loads right away.
            loadAdvertisement();
        }
    }

    /**
     * 签到Check Everyday
     */
    private void checkEveryday() {
        // Runs on every resume, but sends the check-in only when the stored date differs from
        // today and no request is in flight; the flag is reset on both success and failure.
        String todayStr = TimeUtils.getToday();
        String lastOpenAppTimeStr = UserUtils.getLastCheckInDate(mContext);
        if (!lastOpenAppTimeStr.equals(todayStr) && !isCheckingEveryday) {
            isCheckingEveryday = true;
            CheckEverydayRequestHelper.checkEveryday(getRequestTag(), new HttpCallback<ResCheckEveryday>() {
                @Override
                public void onSuccess(Response<Bean<ResCheckEveryday>> response) {
                    isCheckingEveryday = false;
                    // A rejected check-in shows the server's message.
                    if (!response.body().isSuccess()) {
                        ToastUtils.showShort(response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(NonoException exception) {
                    isCheckingEveryday = false;
                    Logger.log(exception.getDisplayMessage());
                }
            });
        }
    }

    /**
     * 注册未读消息数量观察者
     */
    private void observeMessages(boolean register) {
        // The same boolean registers or removes both observers, keeping them paired.
        MsgServiceObserve observer = NIMClient.getService(MsgServiceObserve.class);
        observer.observeReceiveMessage(messageObserver, register);
        observer.observeRecentContact(recentContactObserver, register);
    }

    private void queryRecentContacts2() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                // The list is cleared even when the query fails, but the badge is recomputed only
                // on success.
                recentContacts.clear();
                if (code == ResponseCode.RES_SUCCESS && recents != null) {
                    for (RecentContact recent : recents) {
                        if (!TextUtils.equals(NimCommonContext.getInstance().getTodoRobot().getAccId(), recent.getContactId())) {
                            recentContacts.add(recent);
                        }

                    }
                    refreshUnreadCount();
                }
            }
        });
    }

    /**
     * A batch containing any message from the to-do robot triggers a single to-do reload, however
     * many such messages it holds.
     */
    Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messages != null) {
                for (IMMessage message : messages) {
                    if (TextUtils.equals(message.getFromAccount(), NimCommonContext.getInstance().getTodoRobot().getAccId())) {
                        loadTodoMessages();
                        break;
                    }
                }
            }
        }
    };
    /**
     * Merges updated sessions into recentContacts; each non-robot contact replaces a prior entry
     * with the same contact ID and is appended at the end.
     */
    Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContactList) {
            if (null == recentContactList) {
                return;
            }
            for (RecentContact contact : recentContactList) {
                if (!TextUtils.equals(NimCommonContext.getInstance().getTodoRobot().getAccId(), contact.getContactId())) {
                    for (RecentContact recentContact : recentContacts) {
                        if (TextUtils.equals(contact.getContactId(), recentContact.getContactId())) {
                            // Breaking right after the removal keeps the for-each iterator from
                            // throwing ConcurrentModificationException.
                            recentContacts.remove(recentContact);
                            break;
                        }
                    }
                    recentContacts.add(contact);
                }
            }
            refreshUnreadCount();
        }
    };

    private void loadTodoMessages() {
        ApiClient2.getTodoMessages(new HttpCallback<ArrayList<TodoMessage>>() {
            @Override
            public void onSuccess(Response<Bean<ArrayList<TodoMessage>>> response) {
                if (response.body().isSuccess()) {
                    ArrayList<TodoMessage> todoMessages = response.body().getData();

                    if (todoMessages != null) {
                        EventBus.getDefault().postSticky(new TodoEvent(todoMessages));
                        NavigationActivity.this.todoMessages.clear();
                        NavigationActivity.this.todoMessages.addAll(todoMessages);
                        refreshUnreadCount();
                    }
                } else {
                    // On a server or network failure the badge is still recomputed from the lists
                    // already held.
                    ToastUtils.showShort(response.body().getMsg());
                    refreshUnreadCount();

                }
            }

            @Override
            public void onFailure(NonoException exception) {
                Logger.log(exception.getDisplayMessage());
                refreshUnreadCount();

            }
        });
    }

    /**
     * 开屏广告
     */
    private void loadAdvertisement() {

        // Only the ad cached locally under "advertisement" is used; no request is made here.
        ResAdvertisement localAdvertisement = UserUtils.getObject(mContext, "advertisement", ResAdvertisement.class);
        showAdvertisement(localAdvertisement == null ? null : localAdvertisement.getHomePageAd());
    }

    /**
     * 开屏广告
     */

    private void showAdvertisement(final ResAdvertisement.AdBean adBean) {
        if (adBean == null) {
            return;
        }
        if (TextUtils.isEmpty(adBean.getImageUrl())) {
            return;
        }
        boolean isToday;
        // Frequency 1 shows the ad every time, 2 at most once per calendar day, and 3 only if no
        // show time has ever been saved; any other value means no ad.
        switch (adBean.getEffectiveFrequency()) {
            case 1:
                break;
            case 2:
                String lastShowTimesStr = UserUtils.getLastAdShowTime(mContext);
                // The string "0" means no show has been recorded. A last show earlier today
                // formats to today's day string and blocks the ad; one from yesterday lets it
                // through.
                isToday = !lastShowTimesStr.equals("0") && TimeUtils.formatDay(Long.valueOf(lastShowTimesStr)).equals(TimeUtils.formatDay(System.currentTimeMillis()));

                if (isToday) {
                    return;
                }
                break;
            case 3:
                String lastShow = UserUtils.getLastAdShowTime(mContext);
                if (!lastShow.equals("0")) {
                    return;
                }
                break;
            default:
                return;
        }
        adDialog = new AdDialog(this, adBean.getImageUrl());
        // The dialog is shown and the show time saved only when the ad's minimum version is not
        // newer than the installed app; otherwise the dialog is built but never displayed.
        if (!ApkDownloader.isNewerVersion(adBean.getMinVersion())) {
            adDialog.setGravity(Gravity.CENTER).setWidth(WindowManager.LayoutParams.WRAP_CONTENT).
                    setHeight(WindowManager.LayoutParams.WRAP_CONTENT).showDialog();
            UserUtils.saveLastAdShowTime(mContext, String.valueOf(System.currentTimeMillis()));
        }
        adDialog.setOnAdDismissListener(new AdDialog.OnAdDismissListener() {
            @Override
            public void onAdDismiss() {
                mAnalytics.onEvent(mContext, AnalyticsEvent.AD_DISMISS);
            }
        });
        adDialog.setOnAdClickListener(new AdDialog.OnAdClickListener() {
            @Override
            public void onAdClick() {
                mAnalytics.onEvent(mContext, AnalyticsEvent.AD_CLICK);
                // A click routes to the ad's jump target and reports the click by ad ID; the
                // report's outcome is only logged.
                Arouter.getInstance().arouterGo(mContext, adBean.getJumpInfo());
                AdApi.reportAdClick(new ReqClickAd(adBean.getId()), new HttpCallback<Data>() {
                    @Override
                    public void onSuccess(Response<Bean<Data>> response) {
                        Logger.log(response.body().getMsg());
                    }

                    @Override
                    public void onFailure(NonoException exception) {
                        Logger.log(exception.getDisplayMessage());
                    }
                });
            }
        });
    }


    @Override
    public void error(Context context, ArouterParams params, boolean hasQuestionnaire) {
        // Routing failures from Arouter, whose callback is registered in initViews, are passed on
        // to ApiRequest.onRouteError.
        ApiRequest.onRouteError(context, params, hasQuestionnaire);
    }
}
