/*
 * Splash screen that shows a server-configured welcome image, then waits for an asynchronous
 * version check and login check before moving on. initView restores the last image settings from
 * preferences; initData fetches fresh ones, caches them and starts the fade-in. The fade-in posts
 * INIT_LOGIN so that initIsLogin runs through the handler. onResume starts the version check, and
 * setListener fires refreshes of region, town, customer, city-link and industry data. Each check
 * ORs its bit into mAllCheck and calls allCheckJump, which opens NavigationActivity or, on a
 * version's first launch, GuideActivity. Without a saved token, needLogin navigates straight to
 * the login screen or the guide instead.
 */
package com.quanotor.partner.view.login.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.ixvivel.im_sdk.chat.ContactManager;
import com.ixvivel.im_sdk.database.DatabaseManager;
import com.ixvivel.im_sdk.util.StringParser;
import com.quanotor.partner.R;
import com.quanotor.partner.api.CommonRequests;
import com.quanotor.partner.api.LoginManager;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.activity.BaseActivity;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqappVersion;
import com.quanotor.partner.common_lib.ResWelcomeImage;
import com.quanotor.partner.common_lib.ResappVersion;
import com.quanotor.partner.common_lib.ResultLogin;
import com.quanotor.partner.data.CustomerManager;
import com.quanotor.partner.data.RegionManager;
import com.quanotor.partner.data.TownManager;
import com.quanotor.partner.http.app.RequestSession;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.format.AppInfo;
import com.quanotor.module_base.utils.DensityUtils;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.view.GuideActivity;
import com.quanotor.partner.view.NavigationActivity;
import com.quanotor.partner.view.login.fragment.LoginFragment;

import com.quanotor.module_base.utils.PreferenceStore;

public class WelcomeActivity extends BaseActivity {

    private static final int INIT_LOGIN = 3123;
    private LinearLayout mRootLayout;
    private ImageView mLogo;
    private TextView mText;
    protected ImageView mIvWelcome;
    /**
     * Bit set of finished checks: mVersionCheck is bit 1 and mLoginCheck is bit 2, so 3 means both
     * are done.
     */
    private int mAllCheck = 0;
    private int mVersionCheck = 1;
    private int mLoginCheck = 2;
    private ResappVersion mResAppVersion;

    /**
     * Created during construction on the UI thread, so initIsLogin runs there once initAnimation
     * posts INIT_LOGIN.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == INIT_LOGIN) {
                initIsLogin();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        // When launched from the launcher icon while the task already holds other activities, this
        // finishes at once; isFinish is set and super.onBaseCreate is skipped.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                isFinish = true;
                return;
            }
        }
        super.onBaseCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mIvWelcome = (ImageView) findViewByIdEx(R.id.welcome_img);
        mRootLayout = (LinearLayout) findViewById(R.id.welcome_root);
        mLogo = (ImageView) findViewById(R.id.welcome_logo);
        mText = (TextView) findViewById(R.id.welcome_text);

        int width = DensityUtils.getScreenWidth(mContext);
        // Height follows a 1080x1524 ratio with integer division, e.g. a 720 px wide screen gives
        // 720*1524/1080 = 1016 px.
        int height = width * 1524 / 1080;
        mIvWelcome.setLayoutParams(new LinearLayout.LayoutParams(width, height));

        String json = (String) PreferenceStore.get(mContext, "welcome_image_info", "");
        // Gson returns null for the empty default string, so initImage does nothing until settings
        // have been saved once.
        ResWelcomeImage bean = new Gson().fromJson(json, ResWelcomeImage.class);
        initImage(bean);
    }

    private void initImage(ResWelcomeImage bean) {
        if (null != bean) {
            // DiskCacheStrategy.SOURCE keeps the original download on disk, so later launches can
            // load it without refetching.
            Glide.with(mContext).load(bean.getScreenImageUrl()).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mIvWelcome);
            // Opaque white is the fallback color passed to StringParser.toColor.
            mRootLayout.setBackgroundColor(StringParser.toColor(bean.getDownColor(), 0xFFFFFFFF));
            // A logo flag of 1 picks the white logo and white text; any other value picks the red
            // logo and text_color_2.
            if (bean.getLogo() == 1) {
                mLogo.setImageResource(R.drawable.welcome_logo_white);
                mText.setTextColor(getResources().getColor(R.color.white));
            } else {
                mLogo.setImageResource(R.drawable.welcome_logo_red);
                mText.setTextColor(getResources().getColor(R.color.text_color_2));
            }

        }
    }

    @Override
    protected void initData() {
        LogUtils.logInfo(getString(R.string.go_login));

        RequestSession.getInstance().setActivity(this);
        RequestSession.getInstance().setContext(this.getApplicationContext());
        // Both the success and the failure callback start the animation, so the splash proceeds
        // whether or not the image request succeeds.
        CommonRequests.queryStatus(true, new BeanSubscriber<ResWelcomeImage>() {
            @Override
            public void onResponses(retrofit2.Response<Bean<ResWelcomeImage>> response) {
                // The fresh settings overwrite the cached ones for the next launch's initView and
                // are also applied right away.
                String json = new Gson().toJson(response.f().getData());
                PreferenceStore.put(mContext, "welcome_image_info", json);
                initImage(response.f().getData());
                initAnimation();
            }

            @Override
            public void onFailures(NonoException error) {
                com.orhanobut.logger.e.a((Object) error.getDisplayMessage());
                initAnimation();
            }
        });
    }

    private void initAnimation() {
        mIvWelcome.clearAnimation();
        AlphaAnimation aa = new AlphaAnimation(0, 1);
        aa.setDuration(2000);
        mIvWelcome.setAnimation(aa);
        // sendEmptyMessage does not wait for the 2000 ms fade; the login check is queued
        // immediately.
        handler.sendEmptyMessage(INIT_LOGIN);
    }

    private void initIsLogin() {
        // With no token, needLogin navigates directly; it does not wait for the version check or
        // set the login bit.
        if (TextUtils.isEmpty(BaseApplication.instance.getApiToken())) {
            needLogin();
        } else {
            RequestSession.getInstance().token = BaseApplication.instance.getApiToken();

            LoginManager.loadDefaultData(getPhoneState(), new BeanSubscriber<ResultLogin>() {
                @Override
                public void onResponses(retrofit2.Response<Bean<ResultLogin>> response) {
                    // Code 172 is accepted even when isSuccess is false and sets the simple flag;
                    // any other failure clears the token and goes to login.
                    if (!response.f().isSuccess() && response.f().getCode() != 172) {
                        BaseApplication.instance.setApiToken("");
                        needLogin();
                    } else {
                        if (response.f().getCode() == 172) {
                            BaseApplication.instance.setSimple(true);
                        } else {
                            BaseApplication.instance.setSimple(false);
                        }

                        ResultLogin data = response.f().getData();

                        LogUtils.logInfo("====初始IM数据库======");
                        // The IM database is initialised for this user's id first, and the system
                        // contacts are inserted after it.
                        DatabaseManager.getInstance().init(BaseApplication.instance, String.valueOf(data.getUserId()));
                        ContactManager.getInstance().insertSystemMembers();

                        // A non-empty response.d().a("token") replaces the stored token; otherwise
                        // the current token stays.
                        if(!TextUtils.isEmpty(response.d().a("token"))){
                            BaseApplication.instance.setApiToken(response.d().a("token"));
                        }
                        BaseApplication.instance.saveLoginInfo(data);
                        mAllCheck = mAllCheck | mLoginCheck;
                        allCheckJump();
                    }
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onFailures(NonoException error) {
                    // A request failure still marks the login check done, so the app proceeds with
                    // the saved token instead of staying on the splash.
                    mAllCheck = mAllCheck | mLoginCheck;
                    allCheckJump();
                    LogUtils.handleException(mContext, error);
                }
            });
        }
    }

    @Override
    protected void setListener() {
        LogUtils.logInfo("欢迎登陆伙伴APP");

        getGeoMenu();
        getTown();
        getCustomerGeo();
        contantsUpdate();
        getIndusTry();
    }

    /**
     * 刷新行政区域
     */
    private void getGeoMenu() {
        LoginManager.getVersion2(getPhoneState(), RegionManager.getInstance().getVersion());
    }

    /**
     * 刷新行业
     */
    private void getIndusTry() {
        LoginManager.getAllIndustry(getPhoneState(), BaseApplication.instance.getIndustryVersion(), (Handler) null);
    }

    /**
     * 刷新乡镇区域
     */
    private void getTown() {
        LoginManager.getTownBranch(getPhoneState(), TownManager.getInstance().getVersion());
    }

    public void getCustomerGeo() {
        LoginManager.getCustomerGeo(getPhoneState(), CustomerManager.getInstance().getVersion());
    }

    public void contantsUpdate() {
        LoginManager.getCityLink(getPhoneState(), BaseApplication.instance.getConfigVersion());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The version check starts here, not in initData, so it runs on every resume of this
        // activity.
        AppVersion();
        BaseApplication.instance.setLaunchApp(false);
    }

    /**
     * 客户端检测新版本
     */
    private void AppVersion() {
        LoginManager.getVersionAsync(new ReqappVersion(), getPhoneState(), new BeanSubscriber<ResappVersion>() {
            @Override
            public void onResponses(retrofit2.Response<Bean<ResappVersion>> response) {
                // Success keeps the returned version info to pass on as update_version, and code
                // 153 records the installed version name as the newest. Any other code, and any
                // failure, records 1.0.0.
                if (response.f().isSuccess()) {
                    ResappVersion data = response.f().getData();
                    mResAppVersion = data;
                } else if (response.f().getCode() == 153) {
                    BaseApplication.instance.setNewVersionName(AppInfo.getInstance().getVersionName());
                } else {
                    BaseApplication.instance.setNewVersionName("1.0.0");
                }
                mAllCheck = mAllCheck | mVersionCheck;
                allCheckJump();
            }

            @Override
            public void onFailures(NonoException error) {
                BaseApplication.instance.setNewVersionName("1.0.0");
                mAllCheck = mAllCheck | mVersionCheck;
                allCheckJump();
                LogUtils.handleException(mContext, error);
            }
        });
    }

    // jumps on only once both the version check and the login check have finished
    private void allCheckJump() {
        // Masks out any bits beyond the two checks, e.g. login finishing first leaves 2 (no jump),
        // then the version check ORs in 1 to make 3, which matches and triggers the jump.
        mAllCheck = mAllCheck & (mLoginCheck | mVersionCheck);
        if (mAllCheck == (mLoginCheck | mVersionCheck)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("update_version", mResAppVersion);
            // The guide appears once per app version name: saveShowInfo marks it, so the next
            // launch of the same version goes straight to NavigationActivity.
            if (isShowed(AppInfo.getInstance().getVersionName())) {
                go(NavigationActivity.class, bundle, true);
            } else {
                go(GuideActivity.class, bundle, true);
                saveShowInfo(AppInfo.getInstance().getVersionName());
            }
        }
    }

    public boolean isShowed(String version) {
        // The key is the version name plus _isShowNavigation, e.g. 2.1.0_isShowNavigation, in the
        // navigation preferences file; unknown keys read as false.
        return getSharedPreferences("navigation", MODE_PRIVATE).getBoolean(version + "_" + "isShowNavigation", false);
    }

    public void saveShowInfo(String version) {
        SharedPreferences.Editor edit = getSharedPreferences("navigation", MODE_PRIVATE).edit();
        edit.putBoolean(version + "_" + "isShowNavigation", true);
        edit.apply();
    }

    private void needLogin() {
        // Uses the same per-version flag as allCheckJump: if the guide was already shown, go to
        // login; otherwise mark it shown and open the guide with login=false.
        if (isShowed(AppInfo.getInstance().getVersionName())) {
            go(LoginFragment.class, true);
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("login", false);
            saveShowInfo(AppInfo.getInstance().getVersionName());
            go(GuideActivity.class, bundle, true);
        }
    }
}
