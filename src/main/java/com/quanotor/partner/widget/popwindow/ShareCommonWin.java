/*
 * Full-screen share sheet offering four social-platform targets and an SMS target. The social
 * targets go through a ShareHelper built from the content, title, link and image, while SMS opens
 * the messaging app with a composed body. Each of the five target taps records a Manage_share
 * event first and then closes the sheet, while a tap on the rl_parent background only closes it.
 * Share outcomes come back through the UMShareListener field, which shows a toast for success,
 * failure or cancel. Callers can hide single targets with goneSome before showing.
 */
package com.quanotor.partner.widget.popwindow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quanotor.partner.R;
import com.quanotor.partner.corelib.share.ShareHelper;
import com.quanotor.partner.corelib.analytics.Analytics;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;

import java.util.HashMap;

/**
 * 分享弹窗
 *
 */
public class ShareCommonWin extends BasePopupWindow implements View.OnClickListener {

    /**
     * These values select a target only for goneSome; onClick switches on view ids instead.
     */
    public static final int WE_CHAT_SHARE = 0;
    public static final int WE_CHAT_CIRClE_SHARE = 1;
    public static final int QQ_SHARE = 2;
    public static final int QQ_ZONE_SHARE = 3;
    public static final int SMS = 4;

    private TextView mWeChat;
    private TextView mWechatCirce;
    private TextView mQQ;
    private TextView mQQZone;
    private TextView mSms;

    private Activity mContext;
    private ShareHelper sharedUtils;

    private Analytics analytics;

    /** Kind of content shared, sent with the share events as "type" when set (above 0). */
    protected int shareType;

    private String mShareTitle;
    private String mUrl;

    /**
     * Both constructors do the same work and differ only in the image, given here as a URL string
     * and in the other as a drawable resource id.
     */
    public ShareCommonWin(Activity context, String mShareContent,
                          String shareTitle, String mUrl, String mShareImgUrl,
                          Analytics analytics) {
        super(context, R.layout.pop_win_share_common);
        this.mContext = context;
        this.analytics = analytics;
        this.mShareTitle = shareTitle;
        this.mUrl = mUrl;
        init();
        sharedUtils = new ShareHelper(mContext, mShareContent, shareTitle,
                mUrl, mShareImgUrl);
        // Field initializers run after super returns and before the rest of the constructor body,
        // so umShareListener already exists when it is handed to the helper.
        sharedUtils.setShareListener(umShareListener);

    }

    public ShareCommonWin(Activity context, String mShareContent,
                          String shareTitle, String mUrl, int mShareImgRes,
                          Analytics analytics) {
        super(context, R.layout.pop_win_share_common);
        this.mContext = context;
        this.analytics = analytics;
        this.mShareTitle = shareTitle;
        this.mUrl = mUrl;

        init();

        sharedUtils = new ShareHelper(mContext, mShareContent, shareTitle,
                mUrl, mShareImgRes);
        sharedUtils.setShareListener(umShareListener);
    }

    private void init() {

        // Replaces the base class's WRAP_CONTENT size so the sheet covers the whole screen.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        mQQ = (TextView) findViewById(R.id.tv_share_qq);
        mQQZone = (TextView) findViewById(R.id.tv_share_qq_zone);
        mWeChat = (TextView) findViewById(R.id.tv_share_wechat);
        mWechatCirce = (TextView) findViewById(R.id.tv_share_wechat_circle);
        mSms = (TextView) findViewById(R.id.tv_share_sms);

        // Taps on rl_parent that no target view takes close the sheet without recording anything.
        findViewById(R.id.rl_parent).setOnClickListener(this);
        mQQ.setOnClickListener(this);
        mQQZone.setOnClickListener(this);
        mWeChat.setOnClickListener(this);
        mWechatCirce.setOnClickListener(this);
        mSms.setOnClickListener(this);

    }


    /**
     * 隐藏某个分享入口
     *
     * @param pos
     */
    public void goneSome(int pos) {
        // pos must be one of the five constants above; any other value leaves every target
        // visible.
        switch (pos) {
            case WE_CHAT_SHARE:
                if (mWeChat != null) mWeChat.setVisibility(View.GONE);
                break;
            case WE_CHAT_CIRClE_SHARE:
                if (mWechatCirce != null) mWechatCirce.setVisibility(View.GONE);
                break;
            case QQ_SHARE:
                if (mQQ != null) mQQ.setVisibility(View.GONE);
                break;
            case QQ_ZONE_SHARE:
                if (mQQZone != null) mQQZone.setVisibility(View.GONE);
                break;
            case SMS:
                if (mSms != null) mSms.setVisibility(View.GONE);
                break;
        }
    }

    public void show(View view) {
        int[] location = new int[2];
        // 位置信息
        view.getLocationOnScreen(location);
        // Offsets by the layout's natural measured width, not the MATCH_PARENT window width.
        showAtLocation(view, Gravity.NO_GRAVITY, location[0] - mWidth, location[1]);
    }

    /**
     * The four callbacks react only with a log entry or a toast on the hosting Activity; the sheet
     * itself has already closed by the time they arrive.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * 分享成功的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.logInfo("platform" + platform);
            ToastUtils.showLongToast(mContext, "分享成功啦");
        }

        /**
         * 分享失败的回调
         *
         * @param platform 平台类型
         * @param t        错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showLongToast(mContext, "分享失败啦");

        }

        /**
         * 分享取消的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showLongToast(mContext, "分享取消了");

        }
    };

    @Override
    public void onClick(View v) {
        // A fresh map is built per tap; "type" is added only when shareType is above 0, so with
        // shareType 3 a first-target tap sends {type: "3", state: "QQShare"}.
        HashMap map = new HashMap<>();
        if (shareType > 0) {
            map.put("type", String.valueOf(shareType));
        }
        switch (v.getId()) {
            case R.id.rl_parent:
                dismiss();
                break;
            case R.id.tv_share_qq:
                map.put("state","QQShare");
                // The event is recorded before the share call, so it counts taps rather than
                // completed shares.
                analytics.trackEvent(mContext,"Manage_share",map);
                sharedUtils.shareToQq();
                dismiss();
                break;
            case R.id.tv_share_qq_zone:
                map.put("state","QQZoneShare");
                analytics.trackEvent(mContext,"Manage_share",map);
                sharedUtils.shareToQqZone();
                dismiss();
                break;
            case R.id.tv_share_wechat:
                map.put("state","WeChatShare");
                analytics.trackEvent(mContext,"Manage_share",map);
                sharedUtils.shareToWeChat();
                dismiss();
                break;
            case R.id.tv_share_wechat_circle:
                map.put("state","WeChatCircleShare");
                analytics.trackEvent(mContext,"Manage_share",map);
                sharedUtils.shareToWeChatCircle();
                dismiss();
                break;
            case R.id.tv_share_sms:
                map.put("state","sms");
                analytics.trackEvent(mContext,"Manage_share",map);
                // "smsto:" without a number opens the messaging app with no recipient filled in;
                // the body travels in the "sms_body" extra.
                Uri smsToUri = Uri.parse("smsto:");
                Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,
                        smsToUri);

                // Title part and link part are each added only when non-empty: title "T" and link
                // "L" give "T," plus a details label plus "L ," plus a fixed source tag, and with
                // both empty the body is empty.
                StringBuffer sb = new StringBuffer();
                sb.append("");
                if (!TextUtils.isEmpty(mShareTitle)) {
                    sb.append(mShareTitle);
                    sb.append(",");
                    sb.append("详情:");
                }
                if (!TextUtils.isEmpty(mUrl)) {
                    sb.append(mUrl);
                    sb.append(" ,");
                    sb.append("来自【伙伴经纪人APP】");
                }
                mIntent.putExtra("sms_body", sb.toString());
                // Started from the Activity passed in, so no new-task flag is needed.
                mContext.startActivity(mIntent);
                dismiss();
                break;
        }
    }
}
