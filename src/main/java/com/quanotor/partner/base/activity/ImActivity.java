/*
 * Acts as a pass-through for chat notification taps: it shows no layout, checks whether a gesture
 * lock must come first, then routes the first notified message to a robot page, a reminder page or
 * a one-to-one chat, and finishes itself. The gesture-lock path exits before the notification
 * extra is read, so the original extras reach the lock screen intact.
 */
package com.quanotor.partner.base.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quanotor.im.NimCommonContext;
import com.quanotor.im.entrance.SessionHelper;
import com.quanotor.im.extension.MessageBaseAttachment;
import com.quanotor.im.extension.MessageDeleteAttachment;
import com.quanotor.module_base.utils.EventBusHelper;
import com.quanotor.partner.arouterlibrary.Arouter;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.log.Logger;

import java.util.ArrayList;

public class ImActivity extends AppCompatActivity {

    private static final String TAG = "ImActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        Intent intent = getIntent();
        // An empty stored gesture password means no lock is configured, so routing goes straight
        // to the notification handling.
        if (!TextUtils.isEmpty(UserUtils.getGesturePassword(this))) {
            // The lock screen is closed and reopened only when it is already in the activity
            // stack, and the intent's extras go with it. If closing it throws, the error is logged
            // and the lock screen is still opened.
            if (EventBusHelper.getInstance().hasActivity("GestureLockActivity")) {
                try {
                    EventBusHelper.getInstance().finishActivity("GestureLockActivity");
                } catch (Exception e) {
                    Logger.log(e.getMessage());
                }
                Arouter.getInstance().go("/GestureLockActivity/GestureLockActivity", intent.getExtras());
                finish();
                return;
            }
        }
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            // Removing the extra after reading means this intent no longer carries the messages.
            intent.removeExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            // Only the first message decides the route, and only when it is a one-to-one session.
            // Group sessions or an empty list just finish.
            if (messages.size() > 0 && messages.get(0).getSessionType() == SessionTypeEnum.P2P) {
                // For a robot account the attachment type picks the route. A base attachment sends
                // its jump info to the router, and a delete attachment opens the reminder list.
                // Any other attachment does nothing.
                if (NimCommonContext.getInstance().getRobots().containsKey(messages.get(0).getSessionId())) {
                    if (messages.get(0).getAttachment() instanceof MessageBaseAttachment) {
                        MessageBaseAttachment attachment = (MessageBaseAttachment) messages.get(0).getAttachment();
                        Arouter.getInstance().arouterGo(this, attachment.getJumpInfo());
                    } else if (messages.get(0).getAttachment() instanceof MessageDeleteAttachment) {
                        Arouter.getInstance().go(this,
                                "/RemindMessageFragment/RemindMessageFragment");
                    }
                } else {
                    SessionHelper.startP2PSession(this, messages.get(0).getSessionId());
                }
            }
        }
        // Every path ends here except the gesture-lock return, which finishes on its own.
        finish();
    }

    protected void setTransparentStatusBar() {
        // On Lollipop and later, translucency is cleared, content is laid out under the status bar
        // and the bar itself is painted transparent. KitKat falls back to the translucent flag,
        // and older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
