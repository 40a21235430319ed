/*
 * Stateless helpers for the chat screens: network and storage checks, mapping integer chat type
 * codes to conversation types, building big-expression text messages, writing a one-line digest of
 * a message, and showing a failed-send icon on a TextView. The digest and the icon read strings
 * and drawables from app resources, with strings fetched through getString2.
 */
package com.ixvivel.im_sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation.EMConversationType;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessage.Direct;
import com.hyphenate.chat.EMMessage.Status;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.EMLog;
import com.quanotor.partner.R;

import java.util.regex.Pattern;

public class MessageUtils {
    private static final String logTag = MessageUtils.class.getSimpleName();

    /**
     * True only when an active network exists and reports itself both available and connected; a
     * null context gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isAvailable() && info.isConnected()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks the Wi-Fi network alone, so a device connected only over another transport gets
     * false.
     */
    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWiFiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return mWiFiNetworkInfo != null && mWiFiNetworkInfo.isConnected();
        }

        return false;
    }

    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 1 gives Chat and 2 gives GroupChat; any other value, including 0 or a negative, gives
     * ChatRoom.
     */
    public static EMConversationType toConversationType(int chatType) {
        return chatType == 1 ? EMConversationType.Chat : (chatType == 2 ? EMConversationType.GroupChat : EMConversationType.ChatRoom);
    }

    /**
     * The body wraps content in square brackets, so "smile" becomes "[smile]". The expression id
     * attribute is added only when non-null, while the big-expression flag is always set, and
     * getMessageDigest checks that flag.
     */
    public static EMMessage createExpressionMessage(String toChatUsername, String content, String identityCode) {
        EMMessage txtMessage = EMMessage.createTxtSendMessage("[" + content + "]", toChatUsername);
        if (identityCode != null) {
            txtMessage.setAttribute("em_expression_id", identityCode);
        }

        txtMessage.setAttribute("em_is_big_expression", true);
        return txtMessage;
    }

    /**
     * Unknown types are logged and return "". For a received location the sender id is formatted
     * into the resource pattern, while a sent one uses a fixed prefix.
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        String digest = "";
        switch (message.getType()) {
            case LOCATION:
                if (message.direct() == Direct.RECEIVE) {
                    digest = String.format(getString2(context, R.string.nono_location_recv), new Object[]{message.getFrom()});
                    break;
                } else {
                    digest = getString2(context, R.string.nono_location_prefix);
                }
                break;
            case IMAGE:
                digest = getString2(context, R.string.nono_picture);
                break;
            case VOICE:
                digest = getString2(context, R.string.nono_voice_prefix);
                break;
            case VIDEO:
                digest = getString2(context, R.string.nono_video);
                break;
            case TXT:
                EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                // The voice call flag wins over the video call flag, and both win over the
                // expression flag. A call digest appends the body text to its prefix.
                if (message.getBooleanAttribute("is_voice_call", false)) {
                    digest = getString2(context, R.string.nono_voice_call) + txtBody.getMessage();
                } else if (message.getBooleanAttribute("is_video_call", false)) {
                    digest = getString2(context, R.string.nono_video_call) + txtBody.getMessage();
                } else {
                    // A big expression shows its body, or a fallback string when the body is
                    // empty. Other text has each inline token such as "#[#emo_12#]#" replaced by
                    // one resource string, so "hi#[#emo_12#]#" becomes "hi" followed by that
                    // string.
                    digest = message.getBooleanAttribute("em_is_big_expression", false) ? (!TextUtils.isEmpty(txtBody.getMessage()) ? txtBody.getMessage() : getString2(context, R.string.nono_dynamic_expression)) : Pattern.compile("#\\[#emo_\\d+#\\]#").matcher(txtBody.getMessage()).replaceAll(getString2(context, R.string.nono_emo));
                }
                break;
            case FILE:
                digest = getString2(context, R.string.nono_file);
                break;
            default:
                EMLog.e(logTag, "error, unknow type");
                return "";
        }

        return digest;
    }

    /**
     * A null drawable is passed when the message is null or not failed, which clears any left icon
     * set earlier on the same view. Bounds are set first because setCompoundDrawables draws the
     * drawable at its own bounds. The padding of 16 pixels is set only for a failure and stays in
     * place afterwards.
     */
    public static void setSendFailIcon(Context context, TextView textView, EMMessage emMessage) {
        Drawable errorDrawable = null;
        if (emMessage != null && emMessage.status() == Status.FAIL) {
            errorDrawable = ContextCompat.getDrawable(context, R.drawable.nono_send_fail);
            errorDrawable.setBounds(0, 0, errorDrawable.getMinimumWidth(), errorDrawable.getMinimumHeight());
            textView.setCompoundDrawablePadding(16);
        }

        textView.setCompoundDrawables(errorDrawable, null, null, null);
    }

    static String getString2(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
