/*
 * Lists the user's IM conversations in a pull-to-refresh list. initMsgList is the single rebuild
 * path: it clears the shared mList, refills it from the IM SDK's conversation list minus five
 * fixed user names, refreshes the adapter, puts the unread total in the title and posts it as an
 * UnreadCountEvent. That rebuild runs on every resume, one second after a pull, on MessageList or
 * MessageRefreshEvent events, and whenever the adapter calls back through RefreshCallback.
 * initData also fetches group avatar URLs once and hands them to the adapter. Tapping a row opens
 * NoNoChatActivity for that conversation when IM is available.
 */
package com.quanotor.partner.view.im;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.hyphenate.chat.EMConversation;
import com.ixvivel.im_sdk.ImManager;
import com.ixvivel.im_sdk.chat.MessageHandler;
import com.ixvivel.im_sdk.model.ConversationInfo;
import com.ixvivel.im_sdk.model.MessageList;
import com.orhanobut.logger.Logger;
import com.quanotor.partner.R;
import com.quanotor.partner.adapter.contact.ConversationAdapter;
import com.quanotor.partner.api.GroupApi;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.event.MessageRefreshEvent;
import com.quanotor.partner.event.UnreadCountEvent;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 会话列表
 */
public class NoNoConversationListFragment extends AbsPullRefreshFragment {

    /**
     * Created in initData over the same mList instance, so it must be told with
     * notifyDataSetChanged after every rebuild.
     */
    private ConversationAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.view_pulltorefresh;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has one leading row before the data, so position 0 is ignored and, for
                // example, position 3 reads mList.get(2).
                if (position >= 1) {
                    ConversationInfo bean = mList.get(position - 1);
                    if (BaseApplication.imAvailable) {
                        Bundle bundle = new BundleBuilder().putString("userId", bean.getUserName()).getBundle();
                        // chatType is 1 for a one-to-one chat and 2 for a group; any other
                        // conversation type still opens the chat screen, but without a chatType
                        // extra.
                        if (bean.getType() == EMConversation.EMConversationType.Chat) {
                            ImManager.getInstance().getCorelibCallback().onEvent(mContext, "Message_chat");
                            bundle.putInt("chatType", 1);
                        } else if (bean.getType() == EMConversation.EMConversationType.GroupChat) {
                            ImManager.getInstance().getCorelibCallback().onEvent(mContext, "Message_GroupChat");
                            bundle.putInt("chatType", 2);
                        }
                        go(NoNoChatActivity.class, bundle);
                    }
                }
            }
        });
    }

    @Override
    protected PullToRefreshBase.Mode setMode() {
        return PullToRefreshBase.Mode.PULL_FROM_START;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("信息");
        showListPageMsg("暂无消息！", R.drawable.icon_circle_empty);
        // The adapter gets this callback so that it can ask the fragment to rebuild the whole
        // list.
        mAdapter = new ConversationAdapter(mContext, mList, new RefreshCallback() {
            @Override
            public void refresh() {
                initMsgList();
            }
        });
        mListView.setAdapter(mAdapter);
        // Avatar URLs are loaded once per initData, not on each refresh.
        getGroupLogo();
    }

    private void getGroupLogo() {
        GroupApi.fetchGroups(this.getPhoneState(), new BeanSubscriber<HashMap<String, String>>() {
            @Override
            public void onResponses(Response<Bean<HashMap<String, String>>> response) {
                // On success the server's string-to-string map goes to the adapter; a business
                // failure shows the server message, while a transport failure is only logged.
                if (response.body().isSuccess()) {
                    mAdapter.setAvatarUrls(response.body().getData());
                } else {
                    ToastUtils.showShortToast(NoNoConversationListFragment.this.mContext, response.body().getMsg());
                }
            }

            @Override
            public void onFailures(NonoException exception) {
                Logger.d(exception.getDisplayMessage());
            }
        });
    }

    @Override
    public void onRefresh() {
        // The rebuild waits 1000 ms; because initMsgList calls onRefreshComplete itself, the pull
        // spinner stays visible for at least that long.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                analytics.onEvent(mContext, "Message_drop_refresh");
                initMsgList();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume makes unread counts reflect conversations read in the chat
        // screen.
        initMsgList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化会话列表
     */
    private void initMsgList() {
        // The refresh indicator is stopped first, whichever path called this method.
        mListView.onRefreshComplete();
        // Clearing first stops entries from piling up across rebuilds; when IM is unavailable the
        // list stays empty and the unread total is 0.
        mList.clear();
        if (BaseApplication.imAvailable) {
            for (ConversationInfo allConversation : MessageHandler.getInstance().getConversationList()) {
                // A conversation is kept only if its user name differs from the decimal string of
                // each of these five long constants.
                if (!allConversation.getUserName().equals(String.valueOf(7777777777777777777L)))
                    if (!allConversation.getUserName().equals(String.valueOf(6666666666666666666L)))
                        if (!allConversation.getUserName().equals(String.valueOf(3333333333333333333L)))
                            if (!allConversation.getUserName().equals(String.valueOf(5555555555555555555L)))
                                if (!allConversation.getUserName().equals(String.valueOf(999999999999999999L)))
                                    mList.add(allConversation);

            }
        }
        mAdapter.notifyDataSetChanged();

        // Only kept conversations count: two of them with 2 and 3 unread give a title of "信息(5)"
        // and an event carrying 5.
        int unreadCount = 0;
        for (int i = 0; i < mList.size(); i++) {
            unreadCount += mList.get(i).getUnreadCount();
        }
        if (unreadCount > 0) {
            setTitle("信息(" + unreadCount + ")");
        } else {
            setTitle("信息");
        }
        //发送未读消息个数
        EventBus.getDefault().post(new UnreadCountEvent(unreadCount, 0));

    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Either event type triggers a full rebuild; it is posted to the UI thread because mList
        // and the adapter are view state.
        if (event instanceof MessageList || event instanceof MessageRefreshEvent) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initMsgList();

                }
            });
        }
    }

    /**
     * Implemented inline in initData, where refresh() simply rebuilds the list.
     */
    public interface RefreshCallback {
        void refresh();
    }

    /**
     * Shared with the adapter, so it is only ever cleared and refilled in place; assigning a new
     * list would leave the adapter showing the old one.
     */
    List<ConversationInfo> mList = new ArrayList<>();
}
