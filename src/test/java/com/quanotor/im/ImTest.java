/*
 * Exercises the chat features in Robolectric activities signed in through AppRobot against its
 * backend store. The test stands in for the IM cloud: it reaches the observers and callbacks the
 * app registered through reflection (field) and feeds them messages or RecentContact proxies
 * (recent). tapNotification starts ImActivity with a message list under the SDK's notify-content
 * extra, and the tests follow the activities that start from there. The one test that edits seed
 * data, the IM token, restores it in a finally block because the backend store is shared by later
 * tests. cached opens the local database around each query and closes it again.
 */
package com.quanotor.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.quanotor.im.api.NimUIKit;
import com.quanotor.im.bean.MsgInfoBean;
import com.quanotor.im.business.recent.RecentContactsCallback;
import com.quanotor.im.business.recent.RecentContactsFragment;
import com.quanotor.im.business.session.activity.P2PMessageActivity;
import com.quanotor.im.dbs.DatabaseManager;
import com.quanotor.im.dbs.dao.MsgUserInfoDao;
import com.quanotor.im.entrance.ChatListActivity;
import com.quanotor.im.entrance.WebViewActivity;
import com.quanotor.im.extension.CustomAttachParser;
import com.quanotor.im.extension.LinkAttachment;
import com.quanotor.im.extension.MessageTextAttachment;
import com.quanotor.im.http.CallBack1;
import com.quanotor.im.http.ImManager;
import com.quanotor.im.http.NonoException;
import com.quanotor.im.bean.Bean;
import com.quanotor.im.bean.Data;
import com.quanotor.im.bean.ReqItemInfo;
import com.quanotor.im.bean.ReqImFirstChat;
import com.quanotor.module_base.utils.EventBusHelper;
import com.quanotor.partner.AppRobot;
import com.quanotor.partner.R;
import com.quanotor.partner.UserUtils;
import com.quanotor.user.login.GestureLockActivity;
import com.quanotor.partner.base.activity.ImActivity;
import com.quanotor.partner.base.activity.TitleBarActivity;
import com.quanotor.partner.message.goodnews.GoodNewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

/**
 * Chat (IM): the IM login and the unread badge, the one-to-one chat with its custom messages, the
 * local user-info cache with the server's IM calls, the chat list and the notification tap. The IM
 * cloud is not rebuilt: where it would deliver a message or a recent chat, the test hands it to the
 * observer or callback the app registered for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImTest {
    /**
     * The signed-in broker is broker1001, so this account is the other side of every chat here and
     * the contact whose rows, drafts and first-chat record the tests check.
     */
    private static final String PEER = "broker2002";

    // ---- IM sign-in and the unread count on the messages tab

    @Test
    public void theAppSignsInToImAndTheMessagesTabCountsUnreadChats() throws Exception {
        // the IM cloud takes the token the server hands out at sign-in, here one it has just renewed, and no other
        com.google.gson.JsonObject profile = AppRobot.backend().store().userByPhone(AppRobot.SEED_PHONE).getAsJsonObject("profile");
        // Kept so the finally block can put the seed token back; without that, later sign-ins
        // would hand out the renewed token.
        String former = profile.get("nimToken").getAsString();
        profile.addProperty("nimToken", "nim-token-renewed");
        NimUIKit.loginSuccess(null);
        Activity main;
        // A one-element array lets the anonymous callback store the result code it is given; 0
        // stands for no answer yet.
        int[] refused = {0};
        try {
            main = AppRobot.signIn();
            // Once the account reads broker1001, the app has logged in to the IM cloud with the
            // renewed token it received at sign-in.
            AppRobot.waitFor("the IM login", () -> "broker1001".equals(NimUIKit.getAccount()));
            // Logs in again directly through the SDK's AuthService with the token from before the
            // renewal, which the cloud is expected to turn down.
            com.netease.nimlib.sdk.NIMClient.getService(com.netease.nimlib.sdk.auth.AuthService.class)
                    .login(new com.netease.nimlib.sdk.auth.LoginInfo("broker1001", former))
                    .setCallback(new com.netease.nimlib.sdk.RequestCallbackWrapper<com.netease.nimlib.sdk.auth.LoginInfo>() {
                        @Override
                        public void onResult(int code, com.netease.nimlib.sdk.auth.LoginInfo info, Throwable e) {
                            refused[0] = code;
                        }
                    });
            // Passes once the callback has reported code 302, the refusal this test expects for
            // the former token.
            AppRobot.waitFor("the former token refused", () -> refused[0] == 302);
        } finally {
            // Runs even when a wait times out, so the shared store never keeps the renewed token.
            profile.addProperty("nimToken", former);
        }
        // The messages tab is the second child (index 1) of the bottom tab bar, and its unread
        // badge sits inside it.
        TextView badge = ((ViewGroup) main.findViewById(R.id.tab_bottom)).getChildAt(1).findViewById(R.id.tv_tab_unread_msg_number);
        AppRobot.waitFor("the todo count", () -> "2".equals(badge.getText().toString()));

        // the IM cloud reports a chat with three unread messages
        Observer<List<RecentContact>> observer = field(main, "recentContactObserver");
        observer.onEvent(Collections.singletonList(recent(PEER, 3)));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("5", badge.getText().toString());
        // the same chat again replaces its count instead of adding it
        observer.onEvent(Collections.singletonList(recent(PEER, 1)));
        // The same contact reported again with 1 unread replaces its 3, giving 2 + 1 = 3 rather
        // than 6.
        assertEquals("3", badge.getText().toString());
    }

    // ---- a notification opens the chat; custom messages show and open what they point at

    @Test
    public void aChatNotificationOpensTheChatWhoseCustomMessagesOpenTheirTarget() throws Exception {
        Activity main = AppRobot.signIn();
        // A plain text message from PEER in the notification is enough to open the one-to-one chat
        // with that account.
        Activity chat = AppRobot.next(tapNotification(main, MessageBuilder.createTextMessage(PEER, SessionTypeEnum.P2P, "你好")));
        assertTrue(chat instanceof P2PMessageActivity);
        assertEquals(PEER, ((TextView) chat.findViewById(R.id.tv_nim_title)).getText().toString());

        // a notice with a jump info, as its JSON arrives from the IM cloud
        MsgAttachment notice = new CustomAttachParser().parse("{\"type\":3,\"data\":{\"msgTypeKey\":1,\"msgTypeValue\":\"通知\","
                + "\"title\":\"新的喜报\",\"content\":\"园区店成交\",\"jumpInfo\":{\"routeKey\":\"good_news\",\"appTitle\":\"喜报\",\"params\":[]}}}");
        // Type 3 JSON parses to a MessageTextAttachment and type 1 to a LinkAttachment; both then
        // travel as custom messages.
        assertTrue(notice instanceof MessageTextAttachment);
        MsgAttachment link = new CustomAttachParser().parse("{\"type\":1,\"data\":{\"houseTitle\":\"园区厂房\",\"houseId\":\"77\",\"houseType\":\"0\"}}");
        assertTrue(link instanceof LinkAttachment);
        // The chat activity's observer for received messages; calling onEvent on it delivers the
        // list as if the cloud had pushed it.
        Observer<List<IMMessage>> incoming = field(chat, "incoming");
        List<IMMessage> received = new ArrayList<>();
        received.add(MessageBuilder.createCustomMessage(PEER, SessionTypeEnum.P2P, notice));
        received.add(MessageBuilder.createCustomMessage(PEER, SessionTypeEnum.P2P, link));
        incoming.onEvent(received);
        // Lets the RecyclerView lay out and bind the new rows before their texts are read.
        AppRobot.idle();
        String shown = AppRobot.texts(chat);
        assertTrue(shown, shown.contains("新的喜报") && shown.contains("园区店成交") && shown.contains("园区厂房"));

        RecyclerView list = chat.findViewById(R.id.rv_nim_messages);
        // Row 0 is the notice because it was added first; a tap on its content follows jumpInfo's
        // good_news route to a TitleBarActivity hosting GoodNewsFragment.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_content).performClick();
        Activity target = AppRobot.next(chat);
        assertTrue(target instanceof TitleBarActivity);
        assertTrue(AppRobot.fragment(target) instanceof GoodNewsFragment);

        // Row 1 is the house link; a tap records a start of WebViewActivity with the URL built
        // from "cf" and the houseId 77.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.message_item_content).performClick();
        // Robolectric records started intents without launching them, so the intent is taken from
        // the shadow and started by hand below.
        Intent web = shadowOf(chat).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(NimCommonContext.getInstance().getZGEfindUrl("cf", "77"), web.getStringExtra("url"));
        // the page opens in the web view, its bar going once it has loaded
        Activity page = AppRobot.start(web);
        // The web view is the first child of web_layout on the opened page.
        android.webkit.WebView view = (android.webkit.WebView) ((ViewGroup) page.findViewById(R.id.web_layout)).getChildAt(0);
        assertEquals(web.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
        // Reports 100 percent progress through the WebChromeClient the page registered; the test
        // expects the progress bar to be gone afterwards.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, page.findViewById(R.id.pb_h5_status).getVisibility());
    }

    @Test
    public void eachKindOfNoticeIsParsedAndShownByItsOwnRow() throws Exception {
        Activity main = AppRobot.signIn();
        Activity chat = AppRobot.next(tapNotification(main, MessageBuilder.createTextMessage(PEER, SessionTypeEnum.P2P, "你好")));
        // One JSON per notice type from 4 to 8, each with its own data fields.
        String[] kinds = {
                "{\"type\":4,\"data\":{\"title\":\"大图通知\",\"content\":\"大图正文\"}}",
                "{\"type\":5,\"data\":{\"title\":\"小图通知\",\"content\":\"小图正文\"}}",
                "{\"type\":6,\"data\":{\"title\":\"业绩通知\",\"mathematics\":\"12\"}}",
                "{\"type\":7,\"data\":{\"title\":\"待办通知\",\"businessType\":3,\"contentList\":[{\"label\":\"客户\",\"value\":\"王先生\",\"type\":\"1\"}]}}",
                "{\"type\":8,\"data\":{\"msgList\":[{\"title\":\"已撤回\"}]}}"};
        List<IMMessage> received = new ArrayList<>();
        for (String json : kinds) {
            MsgAttachment attachment = new CustomAttachParser().parse(json);
            // A null attachment means the parser does not know the type; the failure message is
            // the JSON that caused it.
            assertNotNull(json, attachment);
            received.add(MessageBuilder.createCustomMessage(PEER, SessionTypeEnum.P2P, attachment));
        }
        Observer<List<IMMessage>> incoming = field(chat, "incoming");
        incoming.onEvent(received);
        AppRobot.idle();
        RecyclerView list = chat.findViewById(R.id.rv_nim_messages);
        // Each parsed attachment becomes one row, so the adapter counts 5.
        assertEquals(kinds.length, list.getAdapter().getItemCount());
        // A RecyclerView binds only rows that are on screen, so the test scrolls to the first row,
        // then to the last, to read every row's text.
        list.scrollToPosition(0);
        AppRobot.idle();
        assertTrue(AppRobot.texts(chat).contains("大图通知"));
        list.scrollToPosition(kinds.length - 1);
        AppRobot.idle();
        String shown = AppRobot.texts(chat);
        // "+12" comes from the type 6 field mathematics 12, and the last text is what the type 8
        // row is expected to show in place of its msgList title.
        for (String text : new String[]{"小图通知", "业绩通知", "+12", "待办通知", "王先生", "对方已将你删除好友"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
    }

    @Test
    public void aRobotsNotificationOpensItsJumpInfoInsteadOfAChat() throws Exception {
        Activity main = AppRobot.signIn();
        // Registers robot01 as a robot account (userType 1), which changes what a tap on its
        // notification opens.
        NimCommonContext.getInstance().setRobots("[{\"accId\":\"robot01\",\"userType\":1}]");
        MsgAttachment notice = new CustomAttachParser().parse("{\"type\":3,\"data\":{\"title\":\"喜报\","
                + "\"jumpInfo\":{\"routeKey\":\"good_news\",\"appTitle\":\"喜报\",\"params\":[]}}}");
        // The robot's notification carries the notice itself, so the jump target comes from its
        // jumpInfo.
        Activity tap = tapNotification(main, MessageBuilder.createCustomMessage("robot01", SessionTypeEnum.P2P, notice));
        Activity target = AppRobot.next(tap);
        assertTrue(AppRobot.fragment(target) instanceof GoodNewsFragment);
        // The notification activity finishes itself once it has handed off to the target.
        assertTrue(tap.isFinishing());
    }

    @Test
    public void aRobotsNoticeOpensItsWebPageWithEachParameterWhole() throws Exception {
        Activity main = AppRobot.signIn();
        NimCommonContext.getInstance().setRobots("[{\"accId\":\"robot01\",\"userType\":1}]");
        MsgAttachment notice = new CustomAttachParser().parse("{\"type\":3,\"data\":{\"title\":\"业绩\",\"jumpInfo\":"
                + "{\"routeKey\":\"achievement\",\"appTitle\":\"业绩\",\"params\":[{\"label\":\"dept\",\"value\":\"R&D\"}]}}}");
        Activity tap = tapNotification(main, MessageBuilder.createCustomMessage("robot01", SessionTypeEnum.P2P, notice));
        Intent web = shadowOf(tap).getNextStartedActivity();
        // A route other than good_news here opens the Cordova web activity with a URL rather than
        // a native fragment.
        assertEquals(com.quanotor.partner.cordova.CordovaWebActivity.class.getName(), web.getComponent().getClassName());
        String page = AppRobot.servedPage(web.getStringExtra("url"));
        // The served page lists each parameter; "R&amp;D" is the whole value escaped as HTML, so
        // the value reached the page in one piece.
        assertTrue(page, page.contains("<li>dept = R&amp;D</li>"));
    }

    @Test
    public void whileTheGestureLockIsOpenANotificationReopensTheLockWithItsMessages() throws Exception {
        Activity main = AppRobot.signIn();
        // With a gesture password saved, the lock screen is part of the flow.
        UserUtils.saveGesturePassword(main, "14789");
        // the open-activity tracker and ARouter's context are process singletons: tie them to this test's application
        Field tracker = EventBusHelper.class.getDeclaredField("instance");
        tracker.setAccessible(true);
        // Clearing the static field makes getInstance on the next line build a new tracker instead
        // of handing back one from an earlier test.
        tracker.set(null, null);
        EventBusHelper.getInstance();
        // _ARouter is not public, so its class is looked up by name to reach the static mContext
        // field.
        Field router = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        router.setAccessible(true);
        router.set(null, RuntimeEnvironment.getApplication());
        // With the lock open, the notification tap is expected to close it and start a new lock
        // that carries the messages.
        Activity lock = AppRobot.start(new Intent(main, GestureLockActivity.class));
        Activity tap = tapNotification(main, MessageBuilder.createTextMessage(PEER, SessionTypeEnum.P2P, "你好"));
        assertTrue(lock.isFinishing());
        Intent next = shadowOf(tap).getNextStartedActivity();
        assertEquals(GestureLockActivity.class.getName(), next.getComponent().getClassName());
        // The new lock gets the notify-content extra, so the messages are still there after the
        // lock is passed.
        assertTrue(next.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT"));
        assertTrue(tap.isFinishing());
    }

    // ---- the chat list, the local user cache and the server's first-chat record

    /** Signs in, waits for the IM login and opens the chat list. */
    private static Activity openChatList() throws Exception {
        AppRobot.signIn();
        // Waiting for broker1001 means the chat list opens with the IM account already set.
        AppRobot.waitFor("the IM login", () -> "broker1001".equals(NimUIKit.getAccount()));
        return AppRobot.start(new Intent(RuntimeEnvironment.getApplication(), ChatListActivity.class));
    }

    /** What a tap on a row of the chat list runs. */
    private static RecentContactsCallback rowTap(Activity chats) throws Exception {
        // The first fragment of the chat list's support manager is taken to be
        // RecentContactsFragment; anything else fails on the cast.
        RecentContactsFragment recents = (RecentContactsFragment) ((android.support.v4.app.FragmentActivity) chats)
                .getSupportFragmentManager().getFragments().get(0);
        // The fragment's private "callback" field is what the list runs on a row tap, so calling
        // it stands in for a tap.
        return field(recents, "callback");
    }

    @Test
    public void theChatListOpensAChatWhoseFirstMessageTheServerRecordsAndWhoseDraftIsKept() throws Exception {
        Activity chats = openChatList();
        RecentContactsCallback tap = rowTap(chats);
        // A recent chat with no unread messages is enough for the tap; the user-info cache then
        // holds one row for PEER.
        tap.onItemClick(recent(PEER, 0));
        assertEquals(1, cached(PEER).size());

        Activity chat = AppRobot.next(chats);
        ((EditText) chat.findViewById(R.id.et_nim_input)).setText("周末看厂房吗");
        chat.findViewById(R.id.btn_nim_send).performClick();
        // Sending the first message makes the app report it to the server, which stores a record
        // in imFirstChats keyed by "to".
        AppRobot.waitFor("the first-chat record", () -> AppRobot.backend().store().find("imFirstChats", "to", PEER) != null);
        // After the server has recorded it, the local flag for PEER is cleared, so later messages
        // are not reported as first.
        AppRobot.waitFor("the local flag", () -> !MsgUserInfoDao.getIsFirst(PEER));
        // A sent message empties the input.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_nim_input)).getText().toString());

        // a tap on the same chat adds no second row; the unsent text comes back as the draft
        ((EditText) chat.findViewById(R.id.et_nim_input)).setText("草稿");
        // Pausing the chat is what makes it save the unsent text as PEER's draft.
        new android.app.Instrumentation().callActivityOnPause(chat);
        tap.onItemClick(recent(PEER, 0));
        // The second tap on the same contact leaves the cache at one row instead of adding a
        // duplicate.
        assertEquals(1, cached(PEER).size());
        Activity again = AppRobot.next(chats);
        assertEquals("草稿", ((EditText) again.findViewById(R.id.et_nim_input)).getText().toString());
    }

    @Test
    public void aChatWithAContactTheAppHasNoRecordOfOpensWithoutTheLastChatsDraft() throws Exception {
        Activity chats = openChatList();
        RecentContactsCallback tap = rowTap(chats);
        tap.onItemClick(recent(PEER, 0));
        Activity chat = AppRobot.next(chats);
        ((EditText) chat.findViewById(R.id.et_nim_input)).setText("给2002的报价草稿");
        new android.app.Instrumentation().callActivityOnPause(chat);
        tap.onItemClick(recent(PEER, 0));
        // PEER's draft comes back in the next chat opened with PEER.
        assertEquals("给2002的报价草稿", ((EditText) AppRobot.next(chats).findViewById(R.id.et_nim_input)).getText().toString());

        // a message from a broker never chatted with opens his chat with an empty input
        Activity other = AppRobot.next(tapNotification(chats, MessageBuilder.createTextMessage("broker3003", SessionTypeEnum.P2P, "在吗")));
        assertEquals("broker3003", ((TextView) other.findViewById(R.id.tv_nim_title)).getText().toString());
        assertEquals("", ((EditText) other.findViewById(R.id.et_nim_input)).getText().toString());
    }

    @Test
    public void theImServerRefusesAFirstChatWithoutItsPeerAndAnswersTheImInfo() throws Exception {
        AppRobot.signIn();
        // Holds either the NonoException or the response body; the wait below only checks that one
        // has arrived.
        final Object[] answer = new Object[1];
        ImManager.getInstance().getImInfo(new ReqItemInfo(), new CallBack1<Data>() {
            @Override
            public void onFailures(NonoException e) {
                answer[0] = e;
            }

            @Override
            public void onResponses(Response<Bean<Data>> response) {
                answer[0] = response.body();
            }
        });
        AppRobot.waitFor("the IM info", () -> answer[0] != null);
        // A failure would leave a NonoException here, which fails the cast to Bean and so fails
        // the test too.
        assertTrue(((Bean<?>) answer[0]).isSuccess());

        int before = AppRobot.backend().store().list("imFirstChats").size();
        // An empty ReqImFirstChat has no peer, which the server is expected to refuse.
        ImManager.getInstance().imFirstAdd(new ReqImFirstChat());
        // No callback reports the refusal, so the test waits a fixed 500 ms and then checks that
        // the server's list kept its size.
        long end = System.currentTimeMillis() + 500;
        AppRobot.waitFor("a moment", () -> System.currentTimeMillis() > end);
        assertEquals(before, AppRobot.backend().store().list("imFirstChats").size());
    }

    private static Activity tapNotification(Activity from, IMMessage message) {
        // The extra holds an ArrayList because putExtra takes a Serializable and the list must
        // survive in the intent.
        ArrayList<IMMessage> messages = new ArrayList<>();
        messages.add(message);
        Intent intent = new Intent(from, ImActivity.class);
        intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages);
        // Returns the started ImActivity itself; the chat or target it opens is read from it with
        // AppRobot.next.
        return AppRobot.start(intent);
    }

    private static List<MsgInfoBean> cached(String account) {
        // The database is opened with the IM context for each query and closed right after, so no
        // connection stays open between calls.
        DatabaseManager.instance().initCtx(NimCommonContext.getInstance().getContext());
        // One row per cached user entry for the account; an empty list means the account was never
        // cached.
        List<MsgInfoBean> rows = new MsgUserInfoDao().getQueryUserInfoContent(account);
        DatabaseManager.instance().closeDB();
        return rows;
    }

    /** A recent chat as the IM cloud reports it. */
    private static RecentContact recent(String account, int unread) {
        // A dynamic proxy answers the few RecentContact methods the app reads, so no SDK
        // implementation is needed.
        return (RecentContact) Proxy.newProxyInstance(RecentContact.class.getClassLoader(), new Class<?>[]{RecentContact.class}, (p, m, a) -> {
            switch (m.getName()) {
                case "getContactId":
                    return account;
                case "getUnreadCount":
                    return unread;
                case "getSessionType":
                    return SessionTypeEnum.P2P;
                case "getTime":
                    // The time is read anew on each call, so the chat counts as the most recent
                    // one.
                    return System.currentTimeMillis();
                // Equality and hash code go by identity, so two proxies for the same account are
                // still distinct objects.
                case "equals":
                    return p == a[0];
                case "hashCode":
                    return System.identityHashCode(p);
                default:
                    // Methods returning int, long or boolean get zero or false, because a null
                    // returned for a primitive type throws NullPointerException when unboxed.
                    return m.getReturnType() == int.class ? 0 : m.getReturnType() == long.class ? 0L
                            : m.getReturnType() == boolean.class ? false : null;
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        // The cast is unchecked; a caller expecting the wrong type gets a ClassCastException where
        // it first uses the value.
        return (T) field.get(owner);
    }
}
