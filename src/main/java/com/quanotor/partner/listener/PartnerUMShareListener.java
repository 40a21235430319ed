package com.quanotor.partner.listener;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quanotor.partner.dialog.TipDialog2;
import com.quanotor.partner.log.Logger;

public class PartnerUMShareListener implements UMShareListener {
    private Context context;
    private String shareTag;

    public PartnerUMShareListener(Context context, String shareTag) {
        this.context = context;
        this.shareTag = shareTag;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        Logger.e("platform" + share_media);
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Logger.e("platform" + share_media);
        // Only a tag exactly equal to this fixed slogan opens the dialog. Any other tag, even a
        // slightly different text, gets the plain success toast instead.
        if ("选址易，让企业选址更容易".equals(shareTag)) {
            TipDialog2 tipDialog2 = new TipDialog2(context, 68,  null, false);

            tipDialog2.show();
        } else {
            ToastUtils.showShort("分享成功啦");
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        ToastUtils.showShort("分享失败啦");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtils.showShort("分享取消了");
    }
}
