// Stand-in for JPush (not served): receives the results JPushInterface broadcasts (action cn.jpush.android.intent.RECEIVE_MESSAGE)
// and hands them to the alias / tag / tag-check callbacks.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) return;
        ArrayList<String> tags = intent.getStringArrayListExtra("tags");
        JPushMessage message = new JPushMessage(intent.getIntExtra("sequence", 0), intent.getIntExtra("errorCode", 0),
                intent.getStringExtra("alias"), tags == null ? null : new LinkedHashSet<>(tags),
                intent.getStringExtra("checkTag"), intent.getBooleanExtra("checkResult", false));
        // Only alias, tag and tag-check results are dispatched; the real receiver also has
        // callbacks for messages, notifications and registration, which this stub never calls.
        String kind = intent.getStringExtra("kind");
        if ("alias".equals(kind)) onAliasOperatorResult(context, message);
        else if ("tags".equals(kind)) onTagOperatorResult(context, message);
        else if ("checkTag".equals(kind)) onCheckTagOperatorResult(context, message);
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
