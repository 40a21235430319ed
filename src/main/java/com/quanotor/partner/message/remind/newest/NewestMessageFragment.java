/*
 * Shows the latest message from each robot contact except the to-do robot, as a time-ordered list
 * backed by the NIM SDK. initView wires the RecyclerView to MsgAdapter over the shared messages
 * list, registers observers and calls loadRecentMessages. That method queries recent contacts,
 * looks up each kept contact's last message by uuid, flags base attachments as newest, sorts
 * oldest first and scrolls to the bottom after a short delay. Any recent-contact or message-status
 * event reloads the whole list, and online-state changes only redraw it. onDestroy removes pending
 * scrolls and unregisters the same observer instances.
 */
package com.quanotor.partner.message.remind.newest;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.quanotor.im.NimCommonContext;
import com.quanotor.im.api.model.main.OnlineStateChangeObserver;
import com.quanotor.im.business.session.module.list.MsgAdapter;
import com.quanotor.im.extension.MessageBaseAttachment;
import com.quanotor.im.impl.NimUIKitImpl;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.message.R;
import com.quanotor.partnerui.defaultview.DefaultViewHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class NewestMessageFragment extends BaseFragment {
    /**
     * Shared with MsgAdapter by reference; loadRecentMessages rebuilds it in place on each reload.
     */
    private List<IMMessage> messages = new ArrayList<>(); // 拉取到的消息
    private MsgAdapter msgAdapter;
    private RecyclerView recyclerView;
    /**
     * Created in initView before the observers are registered, because every reload ends in
     * scrollToBottom, which posts to this handler.
     */
    private Handler handler;

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newest_message;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findView(R.id.rv_newest_message);
        msgAdapter = new MsgAdapter(recyclerView, messages, null);
        msgAdapter.setNewest(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.requestDisallowInterceptTouchEvent(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(msgAdapter);
        handler = new Handler();
        observeMessages(true);
        observeOnlineState(true);
        loadRecentMessages();
    }

    private void loadRecentMessages() {
        // Cleared in the callback right before refilling, so every reload rebuilds the list from
        // scratch.
        //加载最新消息
        msgAdapter.setEmptyView(DefaultViewHelper.createEmptyView(context,"暂无最新通知"));
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        // On failure or a null result, the list keeps its previous contents and the
                        // adapter is not notified.
                        if (code != ResponseCode.RES_SUCCESS || recents == null) {
                            return;
                        }
                        messages.clear();
                        for (RecentContact recent : recents) {
                            //过滤机器人
                            if (!NimCommonContext.getInstance().getRobots().containsKey(recent.getContactId()) || TextUtils.equals(NimCommonContext.getInstance().getTodoRobot().getAccId(), recent.getContactId())) {
                                continue;
                            }
                            // Each kept contact contributes the messages found for its one
                            // recent-message uuid.
                            List<String> uuidMessages = new ArrayList<String>();
                            uuidMessages.add(recent.getRecentMessageId());
                            List<IMMessage> imMsgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuidMessages);
                            for (IMMessage msg : imMsgs) {
                                // Only MessageBaseAttachment payloads are flagged as newest; other
                                // messages are added unchanged.
                                if (msg.getAttachment() instanceof MessageBaseAttachment) {
                                    ((MessageBaseAttachment) msg.getAttachment()).setNewestMessage(true);
                                }
                                messages.add(msg);
                            }
                        }
                        // Sorted oldest first, so the most recent message ends up at the bottom,
                        // where scrollToBottom lands.
                        sortMessages(messages);
                        if(messages.size()<=0){
                            msgAdapter.setEmptyView(DefaultViewHelper.createEmptyView(context,"暂无最新通知"));
                        }
                        msgAdapter.notifyDataSetChanged();
                        scrollToBottom();
                    }
                });
    }

    /**
     * **************************** 排序 ***********************************
     */
    private static Comparator<IMMessage> timeComparator = new Comparator<IMMessage>() {
        @Override
        /**
         * 消息时间比较
         */
        public int compare(IMMessage o1, IMMessage o2) {
            return compareByTime(o1, o2);
        }

        private int compareByTime(IMMessage o1, IMMessage o2) {
            long time = o1.getTime() - o2.getTime();
            // Reduces the long difference to its sign instead of casting it to int, which could
            // flip the sign for gaps beyond the int range; for times 1500 and 1000 the difference
            // of 500 gives 1.
            return time == 0 ? 0 : (time < 0 ? -1 : 1);
        }
    };

    private void sortMessages(List<IMMessage> list) {
        // An empty list returns early; Collections.sort is stable, so messages with equal
        // timestamps keep their query order.
        if (list.size() == 0) {
            return;
        }
        Collections.sort(list, timeComparator);
    }

    /**
     * ****************************
     * 监听，处理相关消息
     *************************************
     */



    private void observeMessages(boolean register) {
        // The same flag both adds and removes, so onDestroy must pass these same observer fields
        // with false.
        MsgServiceObserve msgService = NIMClient.getService(MsgServiceObserve.class);
        msgService.observeRecentContact(recentContactObserver, register);
        msgService.observeMsgStatus(msgStatusObserver, register);
    }

    Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            // Every change reloads and re-sorts the full list rather than patching the contact
            // that changed.
            loadRecentMessages();
        }
    };
    Observer<IMMessage> msgStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            loadRecentMessages();
        }
    };

    private void observeOnlineState(boolean observe) {
        // When online state is disabled, nothing is registered here, and the unregister call from
        // onDestroy also returns early.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, observe);
    }

    private final OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // Only redraws the existing rows; the message list itself is not reloaded.
            msgAdapter.notifyDataSetChanged();
        }
    };


    @Override
    public void onDestroy() {
        // Pending scroll runnables are removed first so that none runs after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        observeMessages(false);
        observeOnlineState(false);
        super.onDestroy();
    }

    /**
     * 滚动到底部
     */
    public void scrollToBottom() {
        // Each reload posts its own delayed scroll, and each one reads the bottom position when it
        // runs 200 ms later, not when it was posted.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToBottomPosition();
            }
        }, 200);
    }

    private void scrollToBottomPosition() {
        recyclerView.scrollToPosition(msgAdapter.getBottomDataPosition());
    }
}
