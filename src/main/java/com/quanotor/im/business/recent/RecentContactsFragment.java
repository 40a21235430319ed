/*
 * Shows the recent IM chats in a RecyclerView, with a locally built reminder entry pinned at the
 * top. The SDK's recent contacts are queried on start and again on each change the observer
 * reports. Every answer replaces the shown list, drops the to-do robot's chat, sorts by time and
 * re-inserts the reminder at index 0. setTodoMessage fills the reminder from outside, and both
 * paths report the summed unread count to the callback.
 */
package com.quanotor.im.business.recent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.quanotor.im.NimCommonContext;
import com.quanotor.im.R;
import com.quanotor.im.bean.RemindRecentContact;
import com.quanotor.im.common.util.sys.TimeUtil;
import com.quanotor.im.extension.MessageBaseAttachment;
import com.quanotor.im.support.glide.GlideUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The list of recent chats, newest first, under a pinned "消息提醒" entry that carries the to-do
 * count. The to-do robot's own chat is left out, since the entry stands for it.
 */
public class RecentContactsFragment extends Fragment {

    /**
     * Backing list of the inner adapter. Once a load has succeeded or setTodoMessage has run, the
     * reminder is its first element.
     */
    private final List<RecentContact> items = new ArrayList<>();
    /**
     * A single reminder instance lasts for the fragment's whole life, so the contains check in
     * setTodoMessage finds it and its extension values survive every reload.
     */
    private final RemindRecentContact remind = new RemindRecentContact();
    private final Adapter adapter = new Adapter();
    private RecentContactsCallback callback;

    /**
     * Any change to the recent contacts triggers a full re-query instead of merging the changed
     * entries.
     */
    private final Observer<List<RecentContact>> changes = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            request();
        }
    };

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.nim_recent_contacts_fragment, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observation starts together with the first load. onDestroy turns it off with this same
        // observer instance.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(changes, true);
        request();
    }

    @Override
    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(changes, false);
        super.onDestroy();
    }

    /**
     * Loads the list again.
     */
    public void request() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                // On a failure or a null answer, the previous list stays on screen unchanged.
                if (code != ResponseCode.RES_SUCCESS || recents == null) {
                    return;
                }
                // The to-do robot id is read on every load rather than kept, so a changed robot
                // account takes effect at the next query.
                String todoRobot = NimCommonContext.getInstance().getTodoRobot().getAccId();
                items.clear();
                for (RecentContact recent : recents) {
                    if (!TextUtils.equals(recent.getContactId(), todoRobot)) {
                        items.add(recent);
                    }
                }
                Collections.sort(items, new Comparator<RecentContact>() {
                    @Override
                    public int compare(RecentContact a, RecentContact b) {
                        // The arguments are swapped to sort newest first. With a at time 100 and b
                        // at 200, the result is positive, so b, the newer chat, comes first.
                        return Long.compare(b.getTime(), a.getTime());
                    }
                });
                // The reminder is inserted only after sorting, so it stays on top whatever its
                // date.
                items.add(0, remind);
                adapter.notifyDataSetChanged();
                if (callback != null) {
                    callback.onRecentContactsLoaded();
                    callback.onUnreadCountChange(unreadTotal());
                }
            }
        });
    }

    /**
     * The pinned entry: how many to-dos there are, the title of the newest and its time (null
     * when there is none).
     */
    public void setTodoMessage(int count, String title, Long date) {
        // The values go into the reminder's extension map, where unreadOf, digestOf and timeOf
        // read them back under the same keys; date may be null.
        remind.getExtension().put(RemindRecentContact.UNREAD_COUNT, count);
        remind.getExtension().put(RemindRecentContact.CONTENT, title);
        remind.getExtension().put(RemindRecentContact.DATE, date);
        // The contains check keeps a second reminder out. Before the first load succeeds, this
        // call alone puts the reminder in.
        if (!items.contains(remind)) {
            items.add(0, remind);
        }
        adapter.notifyDataSetChanged();
        if (callback != null) {
            callback.onUnreadCountChange(unreadTotal());
        }
    }

    /**
     * Sums the unread counts over every shown row, the reminder included. For example, a reminder
     * of 3 plus chats with 2 and 0 gives 5.
     */
    private int unreadTotal() {
        int total = 0;
        for (RecentContact recent : items) {
            total += unreadOf(recent);
        }
        return total;
    }

    private static int unreadOf(RecentContact recent) {
        if (recent instanceof RemindRecentContact) {
            Object count = recent.getExtension().get(RemindRecentContact.UNREAD_COUNT);
            // A count that was never set, or is not an Integer, counts as zero.
            return count instanceof Integer ? (Integer) count : 0;
        }
        return recent.getUnreadCount();
    }

    private String nameOf(RecentContact recent) {
        if (recent instanceof RemindRecentContact) {
            return recent.getFromNick();
        }
        NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(recent.getContactId());
        // With no user info or an empty name, the contact's account id itself is shown.
        return user != null && !TextUtils.isEmpty(user.getName()) ? user.getName() : recent.getContactId();
    }

    private String digestOf(RecentContact recent) {
        if (recent instanceof RemindRecentContact) {
            Object content = recent.getExtension().get(RemindRecentContact.CONTENT);
            return content == null ? "" : content.toString();
        }
        // The callback is asked first, for attachments before tip messages. If it returns null or
        // is not set, a MessageBaseAttachment's title is tried, and the message text is the last
        // fallback.
        String digest = null;
        if (callback != null && recent.getAttachment() != null) {
            digest = callback.getDigestOfAttachment(recent, recent.getAttachment());
        } else if (callback != null && recent.getMsgType() == MsgTypeEnum.tip) {
            digest = callback.getDigestOfTipMsg(recent);
        }
        if (digest == null && recent.getAttachment() instanceof MessageBaseAttachment) {
            digest = ((MessageBaseAttachment) recent.getAttachment()).getTitle();
        }
        return digest != null ? digest : recent.getContent();
    }

    private static Long timeOf(RecentContact recent) {
        if (recent instanceof RemindRecentContact) {
            // May return null when setTodoMessage got no date; the binder then shows no time.
            return (Long) recent.getExtension().get(RemindRecentContact.DATE);
        }
        return recent.getTime();
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_recent_contact_item, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is made; every
            // view is looked up again in onBindViewHolder.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final RecentContact recent = items.get(position);
            View view = holder.itemView;
            ImageView avatar = (ImageView) view.findViewById(R.id.iv_recent_avatar);
            NimUserInfo user = recent instanceof RemindRecentContact ? null
                    : NIMClient.getService(UserService.class).getUserInfo(recent.getContactId());
            // The reminder row skips the user lookup and so always shows the default avatar, as
            // does a contact with no info or no avatar.
            GlideUtils.loadCircleImage(getContext(), avatar, user != null && user.getAvatar() != null ? user.getAvatar() : R.drawable.nim_avatar_default);
            ((TextView) view.findViewById(R.id.tv_recent_name)).setText(nameOf(recent));
            ((TextView) view.findViewById(R.id.tv_recent_digest)).setText(digestOf(recent));
            Long time = timeOf(recent);
            ((TextView) view.findViewById(R.id.tv_recent_time)).setText(time == null || time <= 0 ? "" : TimeUtil.getTimeShowString(time, true));
            TextView unread = (TextView) view.findViewById(R.id.tv_recent_unread);
            int count = unreadOf(recent);
            unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            // The badge is hidden at zero and capped in its text: 150 unread shows as 99+, while
            // 99 shows as 99.
            unread.setText(count > 99 ? "99+" : String.valueOf(count));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onItemClick(recent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
