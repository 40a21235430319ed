/*
 * Shows a splash screen and leaves it only after three asynchronous checks have finished: the app
 * version check, the flash advertisement, and the stored-login check. initData starts all three
 * together. Each result handler sets its own boolean flag and calls goToNextPage, which only
 * navigates once every flag is true, so whichever check finishes last triggers the jump. When an
 * ad image loads, CountDownHandler ticks once per second through the static countDownTime and
 * marks the ad finished at zero; the skip text or an ad click ends the wait early. Launch
 * parameters read from the intent's data URI are forwarded in the bundle to the next screen.
 */
package com.quanotor.partner.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quanotor.customer.function.customerdemand.demandcities.AreaDataHolder;
import com.quanotor.im.NimCommonContext;
import com.quanotor.module_base.utils.FileJsonUtils;
import com.quanotor.partner.AppSession;
import com.quanotor.partner.R;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.activity.BaseActivity;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.Menu;
import com.quanotor.partner.common_lib.ReqAdvertisement;
import com.quanotor.partner.common_lib.ReqClickAd;
import com.quanotor.partner.common_lib.ReqappVersion;
import com.quanotor.partner.common_lib.ResAdvertisement;
import com.quanotor.partner.common_lib.ResappVersion;
import com.quanotor.partner.common_lib.ResultLogin;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.HttpManager;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.AdApi;
import com.quanotor.partner.http.api.ApiRequest;
import com.quanotor.partner.jpush.JpushUtils;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.util.ApkDownloader;
import com.quanotor.partner.util.AppInfoManager;
import com.quanotor.partner.util.ImageLoader;
import com.quanotor.user.login.GestureLockActivity;
import com.quanotor.user.login.LoginFragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import retrofit2.Response;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 功能说明：欢迎页
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * Static, so every instance and the static handler share it; it is reset to 3000 when an ad
     * image is ready and drops by 1000 on each tick.
     */
    private static long countDownTime = 3000;
    /**
     * The handler is a static nested class holding only a weak reference, so queued delayed
     * messages do not keep this activity reachable.
     */
    private final Handler countDownHandler = new CountDownHandler(this);
    protected ImageView welcomeImage;
    private LinearLayout welcomeRoot;
    // 显示下个界面的条件：检测版本，检测广告，检测登录
    private boolean versionChecked;
    /**
     * Stays false when no token is stored, because that path leaves through the login screen
     * instead of through goToNextPage.
     */
    private boolean loginChecked;
    private boolean adFinished;
    private ImageView welcomeLogo;
    private TextView welcomeLogoText;
    private TextView skipCountText;
    /**
     * Stays null until a successful version response arrives, and is passed to the next screen
     * as-is, even when null.
     */
    private ResappVersion updateVersion;
    /**
     * Null when the launching intent carries no data URI.
     */
    private Bundle h5LaunchData;
    private View adLayout;
    private View logoLayout;

    @Override
    protected void onPrepare(final Bundle savedInstanceState) {
        //不是任务栈的根界面且由桌面图标启动时，直接关闭
        if (!isTaskRoot()) {
            // When this activity is not the task root and was opened from the launcher icon, it
            // finishes at once so the existing task comes forward; super.onPrepare and launch
            // parsing are then skipped.
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                finishedRedirect = true;
                return;
            }
        }
        // Reached only when the activity is staying open.
        super.onPrepare(savedInstanceState);
        h5LaunchData = parseLaunchParams();
    }

    @Override
    protected void initViews() {
        welcomeRoot = (LinearLayout) findViewById(R.id.welcome_root);
        adLayout = findViewById(R.id.rl_ad);
        skipCountText = (TextView) findViewById(R.id.tv_start_skip_count_down);
        welcomeImage = (ImageView) findViewById(R.id.welcome_img);
        logoLayout = findViewById(R.id.ll_logo);
        welcomeLogo = (ImageView) findViewById(R.id.welcome_logo);
        welcomeLogoText = (TextView) findViewById(R.id.welcome_logo_text);
    }

    @Override
    protected void initData() {
        Logger.e("欢迎登陆伙伴APP");
        //初始化网络库相关
        HttpManager.getInstance().bindActivity(this);
        HttpManager.getInstance().init(getApplicationContext());

        // Area data is preloaded here; the splash flow does not wait for it.
        AreaDataHolder.preload();

        //检查版本
        checkAppVersion();
        //请求广告
        requestAdvertisement();
        ApiRequest.preload();
        //检查登录、登录成功后获取用户菜单
        checkLogin();
    }

    /**
     * 展示 闪屏广告
     *
     * @param resAdvertisement
     */
    private void showFlashAd(ResAdvertisement resAdvertisement) {
        // If any condition fails (no response, no flash ad, empty image URL, or an app version
        // below the ad's minimum), the else branch ends the ad wait at once. For example, the
        // empty ResAdvertisement used as a last fallback has no flash ad, so it lands in the else
        // branch.
        if (resAdvertisement != null
                && resAdvertisement.getFlashAd() != null
                && !TextUtils.isEmpty(resAdvertisement.getFlashAd().getImageUrl())
                //如果存在最小版本限号，检测当前版本满足最小版本才显示
                && !ApkDownloader.isVersionTooLow(resAdvertisement.getFlashAd().getMinVersion())) {
            adLayout.setVisibility(View.VISIBLE);
            logoLayout.setVisibility(View.VISIBLE);
            // Both listener methods return false, so Glide still puts the image into welcomeImage
            // itself.
            ImageLoader.loadImage(context, resAdvertisement.getFlashAd().getImageUrl(), welcomeImage, true, new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    // A failed image load is treated like having no ad.
                    adFinished = true;
                    goToNextPage();
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    // The countdown starts only once the image is actually shown. Ticks at 1 s, 2
                    // s and 3 s show "2s", "1s" and then "0s", and the last one finishes the ad.
                    skipCountText.setVisibility(View.VISIBLE);
                    skipCountText.setText("3s 跳过");
                    // Reset because the static value may still hold what a previous instance left
                    // in it.
                    countDownTime = 3000;
                    countDownHandler.sendMessageDelayed(Message.obtain(), 1000);
                    return false;
                }
            });
        } else {
            adFinished = true;
            goToNextPage();
        }
    }

    /**
     * 请求 广告
     */
    private void requestAdvertisement() {
        ReqAdvertisement reqAdvertisement = new ReqAdvertisement(UserUtils.getAdvertisementParam(context));
        ApiRequest.getAdvertisement(context, reqAdvertisement, new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A request error is handled the same as having no ad, so the splash is never held
                // up by the ad.
                e.printStackTrace();
                adFinished = true;
                goToNextPage();
            }

            @Override
            public void onNext(Object o) {
                // The value from onNext is cast to ResAdvertisement, so the request must emit that
                // type.
                handleAdvertisement((ResAdvertisement) o);
            }

            public void handleAdvertisement(ResAdvertisement resAdvertisement) {
                // Fallback order: the server response, then the cached "advertisement" object,
                // then an empty object that showFlashAd rejects, which ends the ad wait.
                if (resAdvertisement != null) {
                    showFlashAd(resAdvertisement);
                } else {
                    ResAdvertisement localData = UserUtils.getObject(context, "advertisement", ResAdvertisement.class);
                    if (localData != null) {
                        showFlashAd(localData);
                    } else {
                        showFlashAd(new ResAdvertisement());
                    }
                }
            }
        });
    }

    /**
     * 检查 登录，如果登录校验成功，则会 检查菜单数据
     */
    private void checkLogin() {
        // 判断当前是否登录过
        String token = UserUtils.getToken(AppSession.getInstance().getContext());
        // Without a token this activity closes straight into the login screen, and none of the
        // flags matter any more.
        if (TextUtils.isEmpty(token)) {
            jumpTo(LoginFragment.class, true);
            return;
        }
        // Cache file for the user's menus, kept in the app's files directory.
        final String menusPath = AppSession.getInstance().getFilesDirectory().getAbsolutePath() + File.separator + "menus.temp";
        // The file is read on an IO thread and the result is handled on the main thread.
        Observable.just(menusPath)
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        // A missing file yields null, which the subscriber below treats as no
                        // cached menus.
                        if (!new File(s).exists()) {
                            return null;
                        }
                        return FileJsonUtils.readObject(s);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // With no cached menus, the stored menu version is set to "0".
                if (o == null) {
                    UserUtils.saveMenuVersion(context, "0");
                }
                //登录检查
                HttpManager.getInstance().token = UserUtils.getToken(AppSession.getInstance().getContext());
                ApiRequest.checkLogin(getRequestTag(), new HttpCallback<ResultLogin>() {
                    @Override
                    public void onSuccess(Response<Bean<ResultLogin>> response) {
                        // Code 172 counts as a usable session whose token has expired. Any other
                        // failure clears the token and opens the login screen. For example,
                        // isSuccess false with code 172 goes to the else branch with tokenExpired
                        // set to true.
                        if (!response.body().isSuccess() && response.body().getCode() != 172) {
                            UserUtils.saveToken(AppSession.getInstance().getContext(), "");
                            jumpTo(LoginFragment.class, true);
                        } else {
                            if (response.body().getCode() == 172) {
                                UserUtils.setTokenExpired(context, true);
                            } else {
                                UserUtils.setTokenExpired(context, false);
                            }
                            final ResultLogin data = response.body().getData();
                            // A non-empty "token" response header replaces the stored token.
                            if (!TextUtils.isEmpty(response.headers().get("token"))) {
                                UserUtils.saveToken(AppSession.getInstance().getContext(), response.headers().get("token"));
                            }

                            // Menus are written on an IO thread only when the list is non-empty,
                            // so an empty or null list keeps the previous file. Login data and
                            // loginChecked are set only after the write, back on the main thread.
                            Observable.just(menusPath).map(new Func1<String, Object>() {
                                @Override
                                public Object call(String s) {
                                    List<Menu> menus = data.getMenus();
                                    if (menus != null && menus.size() > 0) {
                                        FileJsonUtils.writeObject(s, menus);
                                    }
                                    return null;
                                }
                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Object>() {
                                        @Override
                                        public void call(Object o) {
                                            AppSession.getInstance().setLoginData(data);
                                            loginChecked = true;
                                            goToNextPage();
                                        }
                                    });
                        }
                        // Runs after either branch, right after the login jump or before the async
                        // menu write completes.
                        overridePendingTransition(0, 0);
                    }

                    @Override
                    public void onFailure(NonoException exception) {
                        // A network failure does not block startup: login counts as checked, and
                        // robots come from local storage.
                        loginChecked = true;
                        NimCommonContext.getInstance().setRobots(UserUtils.getRobots(context));
                        goToNextPage();
                        Logger.log((Object) exception.getDisplayMessage());
                    }
                });
            }
        });
    }

    @Override
    protected void bindListeners() {
        welcomeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断当前是否登录过
                String token = UserUtils.getToken(AppSession.getInstance().getContext());
                // The click does nothing when ad clicks are blocked or no user is logged in.
                if (UserUtils.isAdClickBlocked(context) || TextUtils.isEmpty(token)) {
                    return;
                }
                // Uses the cached "advertisement" object, not the response that was used to
                // display the ad.
                ResAdvertisement resAdvertisement = UserUtils.getObject(context, "advertisement", ResAdvertisement.class);
                if (resAdvertisement != null) {
                    //点击跳转广告的链接
                    UserUtils.handleJump(context, resAdvertisement.getFlashAd().getJumpInfo());
                    // The click report's result is only logged; navigation does not wait for it.
                    AdApi.clickAd(new ReqClickAd(resAdvertisement.getFlashAd().getId()), new HttpCallback<Data>() {
                        @Override
                        public void onSuccess(Response<Bean<Data>> response) {
                            Logger.log((Object) response.body().getMsg());
                        }

                        @Override
                        public void onFailure(NonoException exception) {
                            Logger.log((Object) exception.getDisplayMessage());
                        }
                    });
                    // Pending ticks are cancelled so the handler cannot finish the ad again after
                    // this click.
                    adFinished = true;
                    goToNextPage();
                    countDownHandler.removeCallbacksAndMessages(null);
                }
            }
        });
        skipCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping ends the ad wait at once and stops the countdown ticks.
                adFinished = true;
                goToNextPage();
                countDownHandler.removeCallbacksAndMessages(null);
            }
        });
    }

    /**
     * 检查应用版本
     */
    private void checkAppVersion() {
        ApiRequest.checkAppVersion(new ReqappVersion(), getRequestTag(), new HttpCallback<ResappVersion>() {
            @Override
            public void onSuccess(Response<Bean<ResappVersion>> response) {
                // A success response with status 1 stores the new version. updateVersion is
                // assigned whatever data came back, including null.
                if (response.body().isSuccess()) {
                    ResappVersion resShareTitle = response.body().getData();
                    if (resShareTitle != null && resShareTitle.getStatus() == 1) {
                        UserUtils.saveUpdateVersion(context, resShareTitle.getAppVersion(), false);
                    }
                    updateVersion = resShareTitle;
                } else if (response.body().getCode() == 153) {
                    UserUtils.saveVersionName(context, AppInfoManager.getInstance().getVersionName());
                } else {
                    UserUtils.saveVersionName(context, "1.0.0");
                }
                // Every outcome marks the version as checked, so the version check can never block
                // navigation.
                versionChecked = true;
                goToNextPage();
            }

            @Override
            public void onFailure(NonoException exception) {
                UserUtils.saveVersionName(context, "1.0.0");
                versionChecked = true;
                goToNextPage();
                Logger.log((Object) exception.getDisplayMessage());
            }
        });
    }

    /**
     * 前往下个页面的条件：(版本检测完毕 & 登录检测完毕 & 广告倒计时完毕)
     */
    private void goToNextPage() {
        // All three flags must be true; each check's callback calls this, so only the last one to
        // finish actually navigates.
        if (versionChecked && loginChecked && adFinished) {
            Bundle bundle = new Bundle();
            //缓存好唤醒的数据
            bundle.putBundle("h5_laucher_app_data", h5LaunchData);
            bundle.putSerializable("update_version", updateVersion);
            bundle.putBoolean("go_to_home_page", true);
            //设置推送的Alias
            JpushUtils.setAlias(context,UserUtils.getPushAlias(context));
            //已设置手势密码且未验证时去手势密码界面，否则去主界面
            if (!TextUtils.isEmpty(UserUtils.getGesturePassword(context)) && !UserUtils.isGestureVerified(context)) {
                jumpTo(GestureLockActivity.class, bundle, true);
            } else {
                jumpTo(NavigationActivity.class, bundle, true);
            }

        }
    }

    /**
     * Returns null when the intent has no data URI. Otherwise it returns a bundle holding only the
     * non-empty query parameters, and a non-numeric pagetype is dropped. For example,
     * "?pagetype=abc&title=x" yields a bundle with only "title".
     */
    private Bundle parseLaunchParams() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (null != uri) {
            String type = uri.getQueryParameter("type");
            String jumpUrl = uri.getQueryParameter("url");
            String pageType = uri.getQueryParameter("pagetype");
            String title = uri.getQueryParameter("title");
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(jumpUrl)) {
                bundle.putString("url", jumpUrl);
            }
            if (!TextUtils.isEmpty(pageType)) {
                try {
                    bundle.putInt("pagetype", Integer.parseInt(pageType));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(title)) {
                bundle.putString("title", title);
            }
            if (!TextUtils.isEmpty(type)) {
                bundle.putString("type", type);
            }
            return bundle;
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // Removes queued ticks so the countdown cannot act after the activity is destroyed.
        countDownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    /**
     * Called by CountDownHandler when the countdown reaches zero.
     */
    public void setAdFinished(boolean adFinished) {
        this.adFinished = adFinished;
    }

    /**
     * Drives the ad countdown one message per second and reschedules itself until countDownTime
     * reaches zero.
     */
    private static class CountDownHandler extends Handler {
        private final WeakReference<WelcomeActivity> activityRef;

        public CountDownHandler(WelcomeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected, the tick returns without rescheduling, which
            // ends the countdown.
            if (activityRef.get() == null) {
                return;
            }
            String skipTime = "s 跳过";
            // Works on the shared static value, so only one countdown should be running at a time.
            countDownTime = countDownTime - 1000;
            if (countDownTime <= 0) {
                activityRef.get().skipCountText.setText("0" + skipTime);
                activityRef.get().setAdFinished(true);
                activityRef.get().goToNextPage();
            } else {
                // The next tick is queued before the label is updated; from 2000 the label reads
                // "2s 跳过".
                sendMessageDelayed(Message.obtain(), 1000);
                activityRef.get().skipCountText.setText(countDownTime / 1000 + skipTime);
            }
        }
    }
}
