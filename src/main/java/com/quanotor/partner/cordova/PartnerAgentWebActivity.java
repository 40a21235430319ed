/*
 * Shows an H5 page through the inherited agent web base, supplying the header view, the URL and a
 * header style and share setup read from intent extras. getHeadView inflates the header into the
 * inherited mHeadView. initData then reads the extras and sets up the title, share button and
 * status bar from that header. setListener attaches the back and share clicks. Sharing follows the
 * same board-and-callback path as CordovaWebActivity, sending the page URL with a title, decoded
 * text and a logo.
 */
package com.quanotor.partner.cordova;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.BarUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.listener.PartnerUMShareListener;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.umlibrary.UmengInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

@Route(path = "/PartnerAgentWebActivity/PartnerAgentWebActivity")
public class PartnerAgentWebActivity extends BaseAgentWebActivity {

    private String title;
    private String shareTitle;
    private String shareContent;
    private String shareLogo;
    private ImageView mBack;
    private TextView mTitle;
    private ImageView mShare;
    private int type;
    private String mUrl;

    /**
     * Stores the header in the inherited field that initData reads, so this has to run before
     * initData.
     */
    @Override
    protected View getHeadView() {
        mHeadView = getLayoutInflater().inflate(R.layout.head_cordova_activity, null);
        return mHeadView;
    }

    /**
     * Returns null until initData has read the url extra; no fallback page is set here.
     */
    @Override
    protected String getUrl() {
        return mUrl;
    }

    @Override
    protected void initData() {
        mUrl = getIntent().getStringExtra("url");
        Logger.log((Object) ("url:" + mUrl));
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        // The share extras use the keys share_title and share_content, not the shareTitle and
        // shareContent keys that CordovaWebActivity reads, so callers must use these spellings.
        shareTitle = getIntent().getStringExtra("share_title");
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = title;
        }
        shareContent = getIntent().getStringExtra("share_content");
        shareLogo = getIntent().getStringExtra("share_logo");

        mBack = (ImageView) mHeadView.findViewById(R.id.iv_back);
        mTitle = (TextView) mHeadView.findViewById(R.id.tv_title);
        mTitle.getPaint().setFakeBoldText(true);
        mTitle.setText(title);
        mShare = (ImageView) mHeadView.findViewById(R.id.iv_share);

        // Hidden by default; only types 0 and 1 show it, and a type outside 0 to 3 changes neither
        // the header nor the status bar mode.
        mHeadView.setVisibility(View.GONE);

        setStatusBarFullTransparent();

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
    }

    /**
     * 设置点击监听
     */
    @Override
    protected void setListener() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a second tap that comes too soon, so finish or the share board does not
                // run twice.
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
        // The chosen platform is passed on. Empty content falls back to a default sentence, and
        // URL-encoded content such as "a%20b" is decoded to "a b" before sharing.
        UmengInterface.showShareBoard(this, new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                try {
                    String text = TextUtils.isEmpty(shareContent) ? "来自伙伴人的分享" : shareContent;
                    try {
                        text = URLDecoder.decode(text, "utf-8");
                    } catch (IllegalArgumentException e) {
                        // Text that is not valid URL encoding (e.g. "100%") is shared as it is.
                    }
                    // Without a logo URL, the launcher icon resource is sent as the image.
                    if (TextUtils.isEmpty(shareLogo)) {
                        UmengInterface.getShare().shareUrl(PartnerAgentWebActivity.this,
                                share_media, mUrl, shareTitle, R.mipmap.ic_launcher,
                                text,
                                new PartnerUMShareListener(PartnerAgentWebActivity.this, title));
                    } else {
                        UmengInterface.getShare().shareUrl(PartnerAgentWebActivity.this,
                                share_media, mUrl, shareTitle, shareLogo,
                                text,
                                new PartnerUMShareListener(PartnerAgentWebActivity.this, title));
                    }
                } catch (UnsupportedEncodingException e) {
                    // Cannot be reached with "utf-8", a charset every Java platform must support.
                    e.printStackTrace();
                }
            }
        });
    }
}
