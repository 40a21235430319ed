/*
 * Hosts a Cordova web view for an H5 page whose URL, title, header style and share data arrive as
 * intent extras, and loads a bundled error page when no URL is given. onCreate sets up analytics
 * and loads the page, and that first load builds the views through createViews, which stacks an
 * optional header above the web view under a transparent status bar. Page lifecycle messages show
 * and hide a loading dialog and swap in the error page on failure. The header's share button opens
 * a share board, and the chosen platform shares the page URL with a title, text and logo. Static
 * fields hold a refresh flag and a city name and code visible to every instance, and an event bus
 * subscription passes download keys to the page's JavaScript.
 */
package com.quanotor.partner.cordova;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.BarUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.quanotor.module_base.base.BaseActivityDelegate;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.module_base.utils.EventBusHelper;
import com.quanotor.partner.config.UrlConfig;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.dialog.LoadingDialog;
import com.quanotor.partner.event.DownloadFileEvent;
import com.quanotor.partner.listener.PartnerUMShareListener;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.umlibrary.UmengInterface;
import com.quanotor.partner.umlibrary.analytics.IAnalytics;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.cordova.CordovaActivity;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/CordovaWebActivity/CordovaWebActivity")
public class CordovaWebActivity extends CordovaActivity {

    /**
     * Gets this activity's onCreate and onDestroy calls forwarded to it.
     */
    private BaseActivityDelegate mBasic = new BaseActivityDelegate(this);

    /**
     * Assigned in onCreate, which always runs before the onResume and onPause calls that use it.
     */
    private IAnalytics analytics;

    /**
     * 需要刷新当前页面
     */
    public static boolean NEED_REFRESH = false;

    /**
     * The city the H5 pages ask for (HB getGeoLocation).
     */
    public static String mCityName = "全国";
    /**
     * Static like the city name above, so one value is seen by every instance and by code holding
     * no instance.
     */
    public static String mCityCode = "0";

    //以下为此webview include的头部
    protected View mHeadView;
    /**
     * Vertical root set as the content view, with the header first and the web view second.
     */
    protected LinearLayout mLlParent;
    protected TextView mRightText;
    protected View mFootView;

    private String title;
    private String shareTitle;
    private String shareContent;
    private String shareLogo;
    private ImageView mBack;
    private TextView mTitle;
    private ImageView mShare;
    /**
     * Header style from the type extra, 0 by default: 0 shows the header, 1 adds the share button,
     * 2 and 3 hide the header and differ only in status bar mode.
     */
    private int type;
    /**
     * Page that is loaded and shared; after onCreate it is never empty because of the error page
     * fallback.
     */
    private String mUrl;
    /**
     * Created on the first onPageStarted and reused for later page loads.
     */
    private LoadingDialog mLoading;

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBasic.onCreate();
        analytics = UmengInterface.getAnalytics();
        mUrl = getIntent().getStringExtra("url");
        // A missing or empty url extra loads the bundled error page instead.
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = "file:///android_asset/error.html";
        }
        Logger.log((Object) ("url:" + mUrl));
        // CordovaActivity builds its views on the first load, so createViews runs inside this call
        // and reads its extras then.
        loadUrl(mUrl);
        // Paired with the unregister in onDestroy.
        EventBusHelper.getInstance().register(this);
    }

    /**
     * Messages come from Cordova's plugin manager; each is logged and then passed on to the
     * parent.
     */
    @Override
    public Object onMessage(String id, Object data) {
        if ("onPageStarted".equals(id)) {
            if (mLoading == null) {
                mLoading = new LoadingDialog(this);
            }
            mLoading.showLoading();
        } else if ("onPageFinished".equals(id)) {
            if (mLoading != null) {
                mLoading.dismiss();
            }
        } else if ("onReceivedError".equals(id)) {
            // Tears down the failed web view and clears appView, so the next loadUrl makes
            // CordovaActivity build a new view, calling createViews again, before it shows the
            // error page.
            appView.handleDestroy();
            if (mLoading != null) {
                mLoading.dismiss();
            }
            appView = null;
            loadUrl("file:///android_asset/error.html");
        }
        Logger.logFormat(id);
        return super.onMessage(id, data);
    }

    /**
     * Replaces the parent's error handling with a log line; the error page itself is loaded in
     * onMessage.
     */
    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        Logger.logFormat("CordovaError", description + "errorCode:" + errorCode);
    }

    @Override
    protected void createViews() {
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        shareTitle = getIntent().getStringExtra("shareTitle");
        // The share title falls back to the page title, so it is null only when both extras are
        // absent.
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = title;
        }
        shareContent = getIntent().getStringExtra("shareContent");
        shareLogo = getIntent().getStringExtra("share_logo");
        //容器view设置id
        appView.getView().setId(R.id.cordova_id);

        // Inflated without a parent, so the layout attributes on the XML root are not applied.
        mHeadView = getLayoutInflater().inflate(R.layout.head_cordova_activity, null);

        mBack = (ImageView) mHeadView.findViewById(R.id.iv_back);
        mTitle = (TextView) mHeadView.findViewById(R.id.tv_title);
        mTitle.getPaint().setFakeBoldText(true);
        mTitle.setText(title);
        mShare = (ImageView) mHeadView.findViewById(R.id.iv_share);

        //开始容器的拼装,需要将头部mHead和容器view（appView）放到一起
        mHeadView.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        //添加容器的parentView
        mLlParent = new LinearLayout(this);
        //头部放入容器
        mLlParent.addView(mHeadView);
        // Hidden by default; only types 0 and 1 show it below, so any other type keeps the page at
        // full height.
        mHeadView.setVisibility(View.GONE);
        // Zero height with weight 1 makes the web view fill whatever height the header leaves.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1;
        appView.getView().setLayoutParams(layoutParams);
        mLlParent.addView(appView.getView());
        mLlParent.setOrientation(LinearLayout.VERTICAL);
        mLlParent.setLayoutParams(new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mLlParent);
        // The window now draws under the status bar, which is why the header is padded by the bar
        // height.
        setStatusBarFullTransparent();

        // A type outside 0 to 3 matches no case, so the header stays hidden and the status bar
        // mode is left as it is.
        switch (type) {
            case 0:
                //0为含头部无分享
                mHeadView.setVisibility(View.VISIBLE);
                BarUtils.setStatusBarLightMode(this, true);
                break;

            case 1:
                //1为含头部并且有分享
                mHeadView.setVisibility(View.VISIBLE);
                mShare.setVisibility(View.VISIBLE);
                BarUtils.setStatusBarLightMode(this, true);
                break;

            case 2:
                //2为无头部
                BarUtils.setStatusBarLightMode(this, true);
                break;

            case 3:
                //3为无头部
                BarUtils.setStatusBarLightMode(this, false);
                break;
        }

        appView.getView().requestFocusFromTouch();
        // Both header buttons get listeners even when the header is hidden.
        setListener();
    }

    /**
     * 设置点击监听
     */
    private void setListener() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a second tap that comes too soon, so finish or the share board is not
                // triggered twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                finish();
            }
        });

        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                //分享的回调
                shareContent();
            }
        });
    }


    /**
     * 分享内容
     */
    public void shareContent() {
        // The board calls back with the platform the user chose, and that platform is passed on to
        // the share call.
        UmengInterface.showShareBoard(this, new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                try {
                    // Empty or missing content falls back to a default sentence.
                    String text = TextUtils.isEmpty(shareContent) ? "来自伙伴人的分享" : shareContent;
                    try {
                        // Content may arrive URL-encoded; for example "a%20b" becomes "a b".
                        text = URLDecoder.decode(text, "utf-8");
                    } catch (IllegalArgumentException e) {
                        // Text that is not valid URL encoding (e.g. "100%") is shared as it is.
                    }
                    // Without a logo URL, the app launcher icon resource is sent as the image.
                    if (TextUtils.isEmpty(shareLogo)) {
                        UmengInterface.getShare().shareUrl(CordovaWebActivity.this,
                                share_media, mUrl, shareTitle, R.mipmap.ic_launcher,
                                text,
                                new PartnerUMShareListener(CordovaWebActivity.this, title));
                    } else {
                        UmengInterface.getShare().shareUrl(CordovaWebActivity.this,
                                share_media, mUrl, shareTitle, shareLogo,
                                text,
                                new PartnerUMShareListener(CordovaWebActivity.this, title));
                    }
                } catch (UnsupportedEncodingException e) {
                    // Cannot be reached with "utf-8", which every Java platform must support.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        analytics.onResume(this);
        // The reload-on-resume URL reloads every time the activity returns to the front; this
        // branch wins over the refresh flag and leaves it unchanged.
        if (UrlConfig.getReloadOnResumeUrl().equals(mUrl)) {
            loadUrl(UrlConfig.getReloadOnResumeUrl());
        } else if (NEED_REFRESH) {
            // Any other page reloads once when the static flag is set, for example after another
            // instance finished with result 1; the flag is then cleared, so only the first
            // instance to resume uses it.
            loadUrl(mUrl);
            NEED_REFRESH = false;
        }
    }

    /**
     * A result of 1 sets NEED_REFRESH before finishing, so the next instance of this class to
     * resume reloads its page; other results only finish.
     */
    public void finishWithResult(int result) {
        if (result == 1) {
            NEED_REFRESH = true;
        }
        finish();
    }

    /**
     * Receives every object posted to the bus, but only a DownloadFileEvent acts: key abc runs
     * javascript:refresh('abc'), which needs a global refresh function in the page.
     */
    @Subscribe
    public void onEventMainThread(Object key) {
        if (key instanceof DownloadFileEvent) {
            loadUrl("javascript:refresh('" + ((DownloadFileEvent)key).getKey() + "')");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        analytics.onPause(this);
    }

    /**
     * 设置状态栏全透明
     */
    protected void setStatusBarFullTransparent() {
        // Below API 19 neither branch runs, and the status bar keeps its default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            //设置透明状态栏,这样才能让 ContentView 向上
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            // On 4.4 the bar can only be made translucent, not fully transparent.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBasic.onDestroy();
        // Dismisses a dialog that may still be showing when the activity goes away.
        if (mLoading != null) {
            mLoading.dismiss();
        }
        // Paired with the register in onCreate, so no events reach this instance after it is
        // destroyed.
        EventBusHelper.getInstance().unregister(this);
    }
}
