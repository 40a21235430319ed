/*
 * Builds and binds the chat row that every message type shares. create inflates the common row
 * layout, puts the subclass's content layout into the bubble container and tags the row view with
 * this holder. bind then fills the time, the unread divider, the avatar and the bubble before it
 * calls bindContentView. A subclass supplies the content layout and fills its own views in
 * inflateContentView and bindContentView, reading the message, position, view and context fields
 * set here. UNREAD_NUMBER is static, so every row of every list shares it.
 */
package com.quanotor.im.business.session.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.quanotor.im.R;
import com.quanotor.im.api.NimUIKit;
import com.quanotor.im.business.session.module.list.MsgAdapter;
import com.quanotor.im.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.quanotor.im.common.util.sys.TimeUtil;
import com.quanotor.im.support.glide.GlideUtils;

/**
 * One message row: time, the "new messages" divider, the avatars and a bubble that holds the
 * content view a subclass inflates and binds.
 */
public abstract class MsgViewHolderBase {

    /**
     * How many of the newest messages are unread; the divider shows above the first of them.
     */
    public static int UNREAD_NUMBER = 0;

    /**
     * Five minutes in milliseconds (300000). A time label appears only when a message comes more
     * than this long after the one above it.
     */
    private static final long TIME_GAP = 5 * 60 * 1000;

    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected View view;
    protected IMMessage message;
    protected int position;

    protected TextView timeText;
    protected View newMsgDiv;
    protected ImageView avatarLeft;
    protected ImageView avatarRight;
    protected FrameLayout contentContainer;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    /**
     * The bubble behind a received message; 0 for none.
     */
    protected int leftBackground() {
        return R.drawable.nim_message_bubble_left;
    }

    /**
     * The bubble behind a sent message; 0 for none.
     */
    protected int rightBackground() {
        return R.drawable.nim_message_bubble_right;
    }

    /**
     * Works only when the holder was built by a MsgAdapter; with any other adapter the cast
     * throws.
     */
    protected MsgAdapter getMsgAdapter() {
        return (MsgAdapter) adapter;
    }

    /**
     * Builds the row for the adapter.
     */
    public RecyclerView.ViewHolder create(ViewGroup parent) {
        context = parent.getContext();
        view = LayoutInflater.from(context).inflate(R.layout.nim_message_item, parent, false);
        timeText = (TextView) view.findViewById(R.id.message_item_time);
        newMsgDiv = view.findViewById(R.id.message_item_new_div);
        avatarLeft = (ImageView) view.findViewById(R.id.message_item_avatar_left);
        avatarRight = (ImageView) view.findViewById(R.id.message_item_avatar_right);
        contentContainer = (FrameLayout) view.findViewById(R.id.message_item_content);
        // Must come after contentContainer is looked up and before inflateContentView, so the
        // subclass can find its own views through view.
        LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        inflateContentView();
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        // MsgAdapter's bindData gets this holder back from the row's tag, so binding depends on
        // this line.
        view.setTag(this);
        return holder;
    }

    public void bind(IMMessage message, int position) {
        this.message = message;
        this.position = position;

        // getItem returns null for position -1, so the first row always shows its time. Example: a
        // previous message at 10:00:00 and this one at 10:05:01 differ by 301000, which is over
        // 300000, so the time shows; at 10:05:00 the difference is 300000 and the time is hidden.
        IMMessage previous = (IMMessage) adapter.getItem(position - 1);
        boolean showTime = previous == null || message.getTime() - previous.getTime() > TIME_GAP;
        timeText.setVisibility(showTime ? View.VISIBLE : View.GONE);
        timeText.setText(TimeUtil.getTimeShowString(message.getTime(), false));
        // This is true only at position size - UNREAD_NUMBER. Example: with 10 messages and
        // UNREAD_NUMBER 3, the bottom position is 9, and 7 + 3 - 1 = 9, so the divider sits above
        // messages 7, 8 and 9. With 0 the check would need position size, which is not a data row,
        // so the divider stays hidden.
        newMsgDiv.setVisibility(position + UNREAD_NUMBER - 1 == adapter.getBottomDataPosition() ? View.VISIBLE : View.GONE);

        boolean received = message.getDirect() == MsgDirectionEnum.In;
        ImageView shown = received ? avatarLeft : avatarRight;
        avatarLeft.setVisibility(received ? View.VISIBLE : View.GONE);
        avatarRight.setVisibility(received ? View.GONE : View.VISIBLE);
        NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(message.getFromAccount());
        GlideUtils.loadCircleImage(context, shown, user != null && user.getAvatar() != null ? user.getAvatar() : R.drawable.nim_avatar_default);
        // The listeners are set again on each bind and read the message field at click time, so a
        // recycled row acts on the message it now shows.
        shown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NimUIKit.getSessionListener() != null) {
                    NimUIKit.getSessionListener().onAvatarClicked(context, MsgViewHolderBase.this.message);
                }
            }
        });
        shown.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (NimUIKit.getSessionListener() != null) {
                    NimUIKit.getSessionListener().onAvatarLongClicked(context, MsgViewHolderBase.this.message);
                }
                // Consumes the long click even when no session listener is set.
                return true;
            }
        });

        ((FrameLayout.LayoutParams) contentContainer.getLayoutParams()).gravity = received ? Gravity.START : Gravity.END;
        // A 0 from leftBackground or rightBackground clears the background, so the content has no
        // bubble.
        contentContainer.setBackgroundResource(received ? leftBackground() : rightBackground());
        // Drops any click listener left on the container by an earlier bind of this row, before
        // the subclass binds its content.
        contentContainer.setOnClickListener(null);
        bindContentView();
    }
}
