/*
 * Hosts a Cordova web page from the url intent extra, falling back to a bundled error page when
 * that extra is empty. It wraps the web view in one of several header and footer layouts chosen by
 * the type extra. The first loadUrl in onCreate creates the web view and runs createViews, so the
 * layout is built from the intent extras at that moment. onMessage drives a loading dialog from
 * page events and swaps in the error page when a load fails. The static NEED_REFRESH flag, set
 * through finishWithResult, makes a later onResume reload the page, and download events refresh
 * part of the page through a JavaScript call. Header and footer buttons share mUrl through
 * ShareCommonWin, open further instances of this activity with other urls and types, or open the
 * attachment download screen.
 */
package com.quanotor.partner.view;

import com.quanotor.partner.dialog.LoadingDialog;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.activity.TitleBarActivity;
import com.quanotor.partner.base.AppConstants;
import com.quanotor.partner.common_lib.MineBottomMoudle;
import com.quanotor.partner.event.DownloadFileEvent;
import com.quanotor.partner.http.base.LifecycleHelper;
import com.quanotor.module_base.utils.DensityUtils;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.view.mine.fragment.ShareFileDownloadFragment;
import com.quanotor.partner.widget.popwindow.ShareCommonWin;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.cordova.CordovaActivity;
import org.greenrobot.eventbus.Subscribe;

/**
 * 基本能实现Cordova框架的功能 例如 加载html，加载js，并执行里面的动作
 */
public class CordovaWebActivity extends CordovaActivity {

    /**
     * Values of the type intent extra read in createViews. A literal 3 is also handled there, and
     * 0 or any other unlisted value falls to the default layout, which has a share button.
     */
    public static final int NO_TITLE = 0x0002;
    public static final int INTEL_RULE = 0x0001;
    public static final int WHIT_DETAIL_INFO = 0x0006;
    public static final int NO_SHARE = 0x0004;
    public static final int NO_TITLE_WHITE_SHARE = 0x0005;
    public static final int NO_TITLE_BLACK_BACK = 0x0008;
    public static final int NOTHING = 0X0009;

    public static String mCityName = "全国";
    public static String mCityCode = "0";
    /**
     * 为true时在onResume中重新加载页面
     */
    public static boolean NEED_REFRESH = false;
    /**
     * Created lazily on the first onPageStarted message and reused for every later page start.
     */
    private LoadingDialog mLoading;
    /**
     * Built during field initialisation, before onCreate runs, so an override of generateBasic in
     * a subclass executes before that subclass's own fields are assigned. register2 in onCreate
     * and unregister2 in onDestroy are its paired calls.
     */
    private LifecycleHelper mBasic=generateBasic();

    protected View mHeadView;
    protected TextView mRightText;
    protected View mFootView;

    protected LinearLayout mLlParent;
    private RelativeLayout mRlParent;
    private ImageView mRightIcon;
    /**
     * Page address from the url extra, or the bundled error page. It is also the link that the
     * share popups send and the value compared with the credits url in onResume.
     */
    private String mUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBasic.register2();
        mUrl = getIntent().getStringExtra("url");
        // A missing url extra and an empty one both load the local error page instead.
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = "file:///android_asset/error.html";
        }
        LogUtils.logError("url", mUrl + "------url");
        // In CordovaActivity the first loadUrl builds the web view and calls createViews, so the
        // layout for the type extra is created here and not in super.onCreate.
        loadUrl(mUrl);
    }

    @Override
    public Object onMessage(String id, Object data) {
        // Cordova routes page events here by id. Every id is also logged and passed on to the
        // superclass, whichever branch runs.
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
            // On a load error the current web view is torn down and appView is cleared. The
            // following loadUrl then finds no appView, and through Cordova's init it builds a new
            // one and runs createViews again before loading the local error page.
            appView.handleDestroy();
            if (mLoading != null) {
                mLoading.dismiss();
            }
            appView = null;
            loadUrl("file:///android_asset/error.html");
        }
        LogUtils.logError(id);
        return super.onMessage(id, data);
    }


    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        // Only logs the error; the switch to the error page happens in the onReceivedError branch
        // of onMessage.
        LogUtils.logError("CordovaError", description + "errorCode:" + errorCode);
    }

    /**
     * Hook for subclasses to supply their own LifecycleHelper; it is called once, from the field
     * initialiser.
     */
    protected LifecycleHelper generateBasic() {
        return new LifecycleHelper(this);
    }

    /**
     * 根据Bundle中的type,显示不同的头部和底部布局，底部布局用来处理文件下载模块
     */
    @Override
    protected void createViews() {
        // The id and full-size params are set before the switch. Most branches keep these params,
        // and the INTEL_RULE branch replaces them with weighted ones.
        appView.getView().setId(R.id.cordova_id);
        appView.getView().setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // A missing type extra reads as 0, which has no case of its own and so uses the default
        // layout.
        switch (getIntent().getIntExtra("type", 0)) {
            case NO_TITLE:// 没有头部
                // NO_TITLE has no header bar, only a back image drawn over the page. It is added
                // after the web view, so the RelativeLayout draws it on top.
                ImageView back = new ImageView(this);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.back_width), (int) getResources().getDimension(R.dimen.title_height));
                // With CENTER scaling, the 30dp right padding pushes the arrow toward the left
                // side of its touch area.
                back.setPadding(0, 0, DensityUtils.dp2px(this, 30), 0);
                back.setScaleType(ImageView.ScaleType.CENTER);
                back.setLayoutParams(lp);
                back.setImageResource(R.drawable.title_back);
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                mRlParent = new RelativeLayout(this);
                mRlParent.addView(appView.getView());
                mRlParent.addView(back);
                mRlParent.setBackgroundColor(getResources().getColor(R.color.app_color_red));
                mRlParent.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                setContentView(mRlParent);
                break;
            case INTEL_RULE:// 积分规则
                // INTEL_RULE uses a header with a text button on the right, and both right icons
                // are hidden.
                mHeadView = getLayoutInflater().inflate(R.layout.head_cordova_activity, null);
                mRightText = (TextView) mHeadView.findViewById(R.id.view_tv_right_text);
                TextView title = (TextView) mHeadView.findViewById(R.id.view_tv_title);
                title.setText(getIntent().getStringExtra("title"));
                mHeadView.findViewById(R.id.view_iv_back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                mHeadView.findViewById(R.id.view_iv_right_icon).setVisibility(View.GONE);
                mHeadView.findViewById(R.id.view_iv_right2_icon).setVisibility(View.GONE);
                // With flag notifi_detail the right text is cleared, and an attachment footer may
                // be added in place of the credits rule button.
                if (TextUtils.equals("notifi_detail", getIntent().getStringExtra("flag"))) {
                    int size = getIntent().getIntExtra("size", 0);
                    mRightText.setText(null);
                    // The footer needs both has_attach true and a positive size. For example,
                    // has_attach true with size 3 shows 附件下载  (3项), while size 0 shows no footer
                    // at all.
                    if (getIntent().getBooleanExtra("has_attach", false) && size > 0) {
                        mFootView = getLayoutInflater().inflate(R.layout.view_system_notice_foot, null);
                        ((TextView) mFootView.findViewById(R.id.tv_attach_num)).setText("附件下载  (" + size + "项)");
                        mFootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens TitleBarActivity hosting ShareFileDownloadFragment and
                                // passes the notice id on.
                                Intent intent = new Intent(CordovaWebActivity.this, TitleBarActivity.class);
                                intent.putExtra("id", getIntent().getStringExtra("id"));
                                intent.putExtra("targetClass", ShareFileDownloadFragment.class);
                                startActivity(intent);
                            }
                        });
                    }

                } else {
                    mRightText.setText("积分规则");
                    mRightText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens another instance of this activity without a type extra, so the
                            // rule page gets the default layout with its share button.
                            Intent intent = new Intent(CordovaWebActivity.this, CordovaWebActivity.class);
                            intent.putExtra("title", "积分规则");
                            intent.putExtra("url", AppConstants.getCreditsRuleUrl());
                            startActivity(intent);
                        }
                    });
                }
                mLlParent = new LinearLayout(this);
                mLlParent.addView(mHeadView);
                // Zero height with weight 1 lets the web view take the space left between header
                // and footer, which keeps the footer visible at the bottom.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                params.weight = 1;
                appView.getView().setLayoutParams(params);
                mLlParent.addView(appView.getView());
                // mFootView stays null unless the attachment footer was built above.
                if (mFootView != null) {
                    mLlParent.addView(mFootView);
                }
                mLlParent.setOrientation(LinearLayout.VERTICAL);
                mLlParent.setBackgroundColor(getResources().getColor(R.color.app_color_red));
                mLlParent.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                setContentView(mLlParent);
                break;
            case NO_SHARE://无分享
                // NO_SHARE uses the standard header with a title and a back button. The right icon
                // is looked up, but no click action is attached to it here.
                mHeadView = getLayoutInflater().inflate(R.layout.head_cordova_activity, null);
                mRightText = (TextView) mHeadView.findViewById(R.id.view_tv_right_text);
                TextView title3 = (TextView) mHeadView.findViewById(R.id.view_tv_title);
                title3.setText(getIntent().getStringExtra("title"));
                mHeadView.findViewById(R.id.view_iv_back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                mRightIcon = (ImageView) mHeadView.findViewById(R.id.view_iv_right_icon);
                mLlParent = new LinearLayout(this);
                mLlParent.addView(mHeadView);
                mLlParent.addView(appView.getView());
                mLlParent.setOrientation(LinearLayout.VERTICAL);
                mLlParent.setBackgroundColor(getResources().getColor(R.color.app_color_red));
                mLlParent.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                setContentView(mLlParent);
                break;
            case NO_TITLE_WHITE_SHARE:// 透明头部，白色分享按钮
                mHeadView = getLayoutInflater().inflate(R.layout.head_cordova_activity, null);
                mRightText = (TextView) mHeadView.findViewById(R.id.view_tv_right_text);
                TextView title5 = (TextView) mHeadView.findViewById(R.id.view_tv_title);
                title5.setText(getIntent().getStringExtra("title"));
                title5.setTextColor(getResources().getColor(R.color.white));
                ImageView back2 = (ImageView) mHeadView.findViewById(R.id.view_iv_back);
                back2.setImageResource(R.drawable.title_back);
                back2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                mRightIcon = (ImageView) mHeadView.findViewById(R.id.view_iv_right_icon);
                mHeadView.setBackgroundColor(Color.TRANSPARENT);
                mRightIcon.setImageResource(R.drawable.share_white);
                mRightIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the no-argument shareContent, which always applies the fixed share
                        // text.
                        shareContent();
                    }
                });
                // The web view is added first and the transparent header second, so the header is
                // drawn over the page and the page fills the whole screen beneath it.
                mRlParent = new RelativeLayout(this);
                mRlParent.addView(appView.getView());
                mRlParent.addView(mHeadView);

                mRlParent.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                setContentView(mRlParent);
                break;
            case NO_TITLE_BLACK_BACK:// 透明头部，只有返回键
                // Only the back button is wired here, and no title text is set in this layout.
                mHeadView = getLayoutInflater().inflate(R.layout.head_cordova_activity, null);
                mRightText = (TextView) mHeadView.findViewById(R.id.view_tv_right_text);
                ImageView back3 = (ImageView) mHeadView.findViewById(R.id.view_iv_back);
                back3.setImageResource(R.drawable.title_back);
                back3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                mHeadView.setBackgroundColor(Color.TRANSPARENT);
                mRlParent = new RelativeLayout(this);
                mRlParent.addView(appView.getView());
                mRlParent.addView(mHeadView);
                mRlParent.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                setContentView(mRlParent);
                break;
            case NOTHING:// 不设置头部
                // NOTHING makes the web view alone the content view, with no header.
                setContentView(appView.getView());
                break;
            default:
                // The default branch also serves type 0 and unknown values: a header whose share
                // icon shares the current page.
                mHeadView = getLayoutInflater().inflate(R.layout.head_cordova_activity, null);
                mRightText = (TextView) mHeadView.findViewById(R.id.view_tv_right_text);
                TextView title1 = (TextView) mHeadView.findViewById(R.id.view_tv_title);
                title1.setText(getIntent().getStringExtra("title"));
                mHeadView.findViewById(R.id.view_iv_back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                mRightIcon = (ImageView) mHeadView.findViewById(R.id.view_iv_right_icon);
                mRightIcon.setImageResource(R.drawable.share_white);

                mRightIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a page titled 二维码 reports an analytics event before sharing.
                        if (TextUtils.equals("二维码", getIntent().getStringExtra("title"))) {
                            BaseApplication.corelibManager.onEvent(CordovaWebActivity.this,"Sharing_two_dimensional_code");
                        }
                        String shareTitle = getIntent().getStringExtra("shareTitle");
                        // shareTitle falls back to the title extra, and shareContent falls back to
                        // 伙伴经纪人. This caller therefore never passes empty content, and the tag
                        // path in shareContent(String, String) stays false here.
                        shareContent(TextUtils.isEmpty(shareTitle) ? getIntent().getStringExtra("title") : shareTitle, StringUtils.isEmpty(getIntent().getStringExtra("shareContent")) ? "伙伴经纪人" : getIntent().getStringExtra("shareContent"));
                    }
                });
                mLlParent = new LinearLayout(this);
                mLlParent.addView(mHeadView);
                mLlParent.addView(appView.getView());
                mLlParent.setOrientation(LinearLayout.VERTICAL);
                mLlParent.setBackgroundColor(getResources().getColor(R.color.app_color_red));
                mLlParent.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                setContentView(mLlParent);
                break;
            // WHIT_DETAIL_INFO takes its right text from the serialized data extra. That extra
            // must be present, because it is dereferenced at once.
            case WHIT_DETAIL_INFO:
                mHeadView = getLayoutInflater().inflate(R.layout.head_cordova_activity, null);
                mRightText = (TextView) mHeadView.findViewById(R.id.view_tv_right_text);
                TextView title6 = (TextView) mHeadView.findViewById(R.id.view_tv_title);
                title6.setText(getIntent().getStringExtra("title"));
                mHeadView.findViewById(R.id.view_iv_back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                mHeadView.findViewById(R.id.view_iv_right_icon).setVisibility(View.GONE);
                mHeadView.findViewById(R.id.view_iv_right2_icon).setVisibility(View.VISIBLE);
                mRightText = (TextView) mHeadView.findViewById(R.id.view_tv_right_text);
                final MineBottomMoudle.SharePropertyBeanX sharePro = (MineBottomMoudle.SharePropertyBeanX) getIntent().getSerializableExtra("data");
                mRightText.setText(sharePro.getShareButtonTitle());
                mRightText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A rule share status of 0 opens the rule page as NO_SHARE. Any other
                        // value leaves the type unset, which gives the default layout with
                        // sharing.
                        Intent intent = new Intent(CordovaWebActivity.this, CordovaWebActivity.class);
                        intent.putExtra("title", sharePro.getShareH5Title());
                        intent.putExtra("url", sharePro.getUrl());
                        if (sharePro.getRuleShareStatus() == 0) {//规则说明不可以被分享
                            intent.putExtra("type", NO_SHARE);
                        }
                        startActivity(intent);
                    }
                });
                mLlParent = new LinearLayout(this);
                mLlParent.addView(mHeadView);
                mLlParent.addView(appView.getView());
                mLlParent.setOrientation(LinearLayout.VERTICAL);
                mLlParent.setBackgroundColor(getResources().getColor(R.color.app_color_red));
                mLlParent.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                setContentView(mLlParent);
                break;
            // Type 3 has no named constant. The second right icon shows a question mark that opens
            // the performance description page as NO_SHARE.
            case 3://带问号
                mHeadView = getLayoutInflater().inflate(R.layout.head_cordova_activity, null);
                mRightText = (TextView) mHeadView.findViewById(R.id.view_tv_right_text);
                TextView title4 = (TextView) mHeadView.findViewById(R.id.view_tv_title);
                title4.setText(getIntent().getStringExtra("title"));
                mHeadView.findViewById(R.id.view_iv_back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                mHeadView.findViewById(R.id.view_iv_right_icon).setVisibility(View.GONE);
                mHeadView.findViewById(R.id.view_iv_right2_icon).setVisibility(View.VISIBLE);
                mRightIcon = (ImageView) mHeadView.findViewById(R.id.view_iv_right2_icon);
                mRightIcon.setImageResource(R.drawable.icon_question);
                mRightIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CordovaWebActivity.this, CordovaWebActivity.class);
                        intent.putExtra("title", "业绩说明");
                        intent.putExtra("url", AppConstants.getPerformanceIntroUrl());
                        intent.putExtra("type", NO_SHARE);
                        startActivity(intent);
                    }
                });
                mLlParent = new LinearLayout(this);
                mLlParent.addView(mHeadView);
                mLlParent.addView(appView.getView());
                mLlParent.setOrientation(LinearLayout.VERTICAL);
                mLlParent.setBackgroundColor(getResources().getColor(R.color.app_color_red));
                mLlParent.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                setContentView(mLlParent);
                break;
        }
        // When the Cordova BackgroundColor preference is present, it overrides the web view
        // background for every layout. A value that doesn't parse as a number is logged and
        // ignored.
        if (preferences.contains("BackgroundColor")) {
            try {
                int backgroundColor = preferences.getInteger("BackgroundColor", Color.BLACK);
                // Background of activity:
                appView.getView().setBackgroundColor(backgroundColor);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Gives the web view focus once it is placed in the chosen layout.
        appView.getView().requestFocusFromTouch();
    }

    // 分享当前页面
    public void shareContent() {
        // Shares mUrl under the title extra with fixed text and always passes NO_SHARE to
        // goneSome. Only the NO_TITLE_WHITE_SHARE icon calls it.
        ShareCommonWin win = new ShareCommonWin(this, "来自伙伴经纪人APP的分享", getIntent().getStringExtra("title"), mUrl, R.drawable.logo, BaseApplication.corelibManager);
        win.goneSome(NO_SHARE);
        win.show(appView.getView());

    }

    // 分享当前页面
    public void shareContent(String title, String content) {
        // tag records that content was empty. In that case the fixed text is used and
        // goneSome(NO_SHARE) is applied, matching the no-argument shareContent.
        boolean tag = false;
        if (TextUtils.isEmpty(content)) {
            content = "来自伙伴经纪人APP的分享";
            tag = true;
        }
        try {
            // Content is URL-decoded first; for example, a+b%20c becomes a b c.
            ShareCommonWin win = new ShareCommonWin(this, decodeShareText(content), title, mUrl, R.drawable.logo, BaseApplication.corelibManager);
            if (tag) {
                win.goneSome(NO_SHARE);
            }
            win.show(appView.getView());
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not reached with the fixed
            // charset name used here.
            e.printStackTrace();
        }
    }

    // Text that is not valid URL encoding is shared as it is.
    private static String decodeShareText(String content) throws UnsupportedEncodingException {
        // For example, 50% has an incomplete escape and comes back as 50%, while 50%25 decodes to
        // 50%.
        try {
            return URLDecoder.decode(content, "utf-8");
        } catch (IllegalArgumentException e) {
            return content;
        }
    }

    /**
     * 刷新页面
     */
    @Override
    protected void onResume() {
        // The credits page reloads on every resume. Any other page reloads only when NEED_REFRESH
        // is set, and the flag is cleared after that one reload.
        super.onResume();
        // Paired with corelibManager.onPause in onPause.
        BaseApplication.corelibManager.onResume(this);
        if (AppConstants.getMyCreditsUrl().equals(mUrl)) {
            loadUrl(AppConstants.getMyCreditsUrl());
        } else if (NEED_REFRESH) {
            loadUrl(mUrl);
            // NEED_REFRESH is static, so whichever instance resumes first uses it up.
            NEED_REFRESH = false;
        }
    }

    public void finishWithResult(int result) {
        // Only result 1 sets the flag; any other value just finishes.
        if (result == 1) {
            NEED_REFRESH = true;
        }
        finish();
    }

    /**
     * 接受消息事件
     */
    @Subscribe
    public void onEventMainThread(Object event) {
        if (event instanceof DownloadFileEvent) {
            // For example, a DownloadFileEvent with key abc loads javascript:refresh('abc'), which
            // calls the page's refresh function. Other event types are ignored.
            loadUrl("javascript:refresh('" + ((DownloadFileEvent) event).getKey() + "')");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaseApplication.corelibManager.onPause(this);
    }

    /**
     * 在这个方法当中取消
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with register2 in onCreate.
        mBasic.unregister2();
    }
}
