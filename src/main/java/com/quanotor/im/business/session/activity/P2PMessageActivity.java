/*
 * Runs a one-to-one chat screen for the account passed in the intent. onCreate builds the title,
 * message list and input, and stores the chat's unread count in a static field of
 * MsgViewHolderBase. It then starts observing received messages and loads one page of history.
 * Received messages, the history page and sent messages all go into one list, which showBottom
 * redraws and scrolls to the end. The SDK is told which chat is open while the screen is in front;
 * on pause that is cleared and the input text is stored as the draft.
 */
package com.quanotor.im.business.session.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.quanotor.im.NimCommonContext;
import com.quanotor.im.R;
import com.quanotor.im.api.NimUIKit;
import com.quanotor.im.api.model.session.SessionCustomization;
import com.quanotor.im.bean.ReqImFirstChat;
import com.quanotor.im.business.session.module.list.MsgAdapter;
import com.quanotor.im.business.session.viewholder.MsgViewHolderBase;
import com.quanotor.im.dbs.DatabaseManager;
import com.quanotor.im.dbs.dao.MsgUserInfoDao;
import com.quanotor.im.http.ImManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One-to-one chat: the history with the other account, new messages as they arrive, and a text
 * input whose messages the session customization may stop.
 */
public class P2PMessageActivity extends AppCompatActivity {

    /**
     * These extra keys are shared by intent() and the reads in onCreate and loadHistory, so a
     * renamed key has to change in both places.
     */
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_DRAFT = "draft";
    private static final String EXTRA_ANCHOR = "anchor";
    private static final int PAGE_SIZE = 20;

    private String account;
    private final List<IMMessage> messages = new ArrayList<>();
    private MsgAdapter adapter;
    private RecyclerView list;
    private EditText input;

    public static Intent intent(Context context, String account, String draft, IMMessage anchor) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_DRAFT, draft);
        // The anchor goes in as a Serializable extra and is read back with getSerializableExtra.
        // Null is allowed and means the history starts from now.
        intent.putExtra(EXTRA_ANCHOR, anchor);
        return intent;
    }

    private final Observer<List<IMMessage>> incoming = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> received) {
            for (IMMessage message : received) {
                // Only P2P messages whose session id is this account join the list; messages of
                // other chats in the same batch are not added.
                if (message.getSessionType() == SessionTypeEnum.P2P && TextUtils.equals(message.getSessionId(), account)) {
                    messages.add(message);
                }
            }
            showBottom();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_p2p_message_activity);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);

        TextView title = (TextView) findViewById(R.id.tv_nim_title);
        NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(account);
        title.setText(user != null && !TextUtils.isEmpty(user.getName()) ? user.getName() : account);
        findViewById(R.id.iv_nim_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        list = (RecyclerView) findViewById(R.id.rv_nim_messages);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MsgAdapter(list, messages, this);
        list.setAdapter(adapter);

        input = (EditText) findViewById(R.id.et_nim_input);
        input.setText(getIntent().getStringExtra(EXTRA_DRAFT));
        findViewById(R.id.btn_nim_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });

        // Read in onCreate, which runs before onResume sets the chatting account, so the count is
        // taken as it stood when the chat was opened.
        MsgViewHolderBase.UNREAD_NUMBER = unreadCount();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, true);
        loadHistory();
    }

    private int unreadCount() {
        // The query runs on the calling thread, here the main thread. An account absent from the
        // recent contacts yields 0.
        List<RecentContact> recents = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
        if (recents != null) {
            for (RecentContact recent : recents) {
                if (TextUtils.equals(recent.getContactId(), account)) {
                    return recent.getUnreadCount();
                }
            }
        }
        return 0;
    }

    private void loadHistory() {
        IMMessage anchor = (IMMessage) getIntent().getSerializableExtra(EXTRA_ANCHOR);
        if (anchor == null) {
            // With no anchor, an empty message stamped with the current time serves as the
            // starting point, so the query returns up to 20 messages older than now.
            anchor = MessageBuilder.createEmptyMessage(account, SessionTypeEnum.P2P, System.currentTimeMillis());
        }
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, PAGE_SIZE, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        if (code != ResponseCode.RES_SUCCESS || result == null) {
                            return;
                        }
                        // Inserting at index 0 puts the history ahead of anything the observer
                        // appended while the query ran.
                        messages.addAll(0, result);
                        showBottom();
                    }
                });
    }

    private void sendText() {
        String text = input.getText().toString().trim();
        // The text is trimmed first, so input of only spaces sends nothing and the input stays as
        // it is.
        if (text.isEmpty()) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text);
        SessionCustomization customization = NimUIKit.getCommonP2PSessionCustomization();
        // A message the customization refuses is not sent, not shown, and stays in the input.
        if (customization != null && !customization.isAllowSendMessage(message)) {
            return;
        }
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        // the server is told of the first chat with this account; its answer marks the local record
        if (MsgUserInfoDao.getIsFirst(account)) {
            ReqImFirstChat req = new ReqImFirstChat();
            req.setTo(account);
            ImManager.getInstance().imFirstAdd(req);
        }
        // The input is cleared here, so the draft saved at the next pause is empty unless more is
        // typed.
        input.setText(null);
        // The sent message is added locally, since the receive observer only covers incoming
        // messages.
        messages.add(message);
        showBottom();
    }

    private void showBottom() {
        adapter.notifyDataSetChanged();
        // The guard keeps an empty list from scrolling to position -1.
        if (!messages.isEmpty()) {
            list.scrollToPosition(messages.size() - 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so the SDK treats this chat as open only while the activity is in
        // front.
        NIMClient.getService(MsgService.class).setChattingAccount(account, SessionTypeEnum.P2P);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        saveDraft();
    }

    /**
     * Keeps the unsent text as the chat's draft, which the next opening of the chat shows.
     */
    private void saveDraft() {
        // initCtx is called before the DAO update and closeDB after it, on every pause.
        DatabaseManager.instance().initCtx(NimCommonContext.getInstance().getContext());
        ContentValues values = new ContentValues();
        // The whole input text is stored as it is, empty included, so a cleared input also clears
        // the stored draft.
        values.put(MsgUserInfoDao.USER_DRAFT, input.getText().toString());
        new MsgUserInfoDao().update(values, account);
        DatabaseManager.instance().closeDB();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SessionCustomization customization = NimUIKit.getCommonP2PSessionCustomization();
        if (customization != null) {
            // Results are handed to the shared customization along with this activity, so actions
            // it started can finish there.
            customization.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // This must be the same observer instance that onCreate registered, or it would go on
        // receiving messages after the screen is gone.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, false);
        super.onDestroy();
    }
}
