package com.quanotor.partner.widget.popwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.quanotor.partner.corelib.analytics.Analytics;

/** The listing pages' share popup ({@link ShareCommonWin}), shown over the whole page with the entries at the bottom. */
public class SharePopWindow extends ShareCommonWin {

    public SharePopWindow(Activity context, String content, String title, String url, String imageUrl,
                          Analytics analytics) {
        super(context, content, title, url, imageUrl, analytics);
    }

    /** The kind of content shared (4: a listing), sent with the share events. */
    public void setShareType(int type) {
        shareType = type;
    }

    public void showAt(View parent) {
        if (parent != null) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }
}
