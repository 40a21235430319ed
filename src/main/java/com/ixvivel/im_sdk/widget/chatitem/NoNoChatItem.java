/*
 * Base row view for a chat list. The constructor inflates the subclass layout and looks up the
 * shared header views; setItemView then binds a message into them each time the adapter uses the
 * row. Binding fills the avatar, nickname and timestamp, calls the subclass's bindContent, and
 * then wires clicks to a NoNoMessageList.MessageItemListener. Subclasses attach send or ack
 * callbacks to the message. When the SDK reports completion, onSendFinished shows a toast if the
 * send failed and calls refreshAdapter on the UI thread, so the list redraws with the new status.
 */
package com.ixvivel.im_sdk.widget.chatitem;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMMessage;
import com.ixvivel.im_sdk.chat.ContactManager;
import com.ixvivel.im_sdk.model.ImMember;
import com.ixvivel.im_sdk.util.StringParser;
import com.ixvivel.im_sdk.util.TimeUtils;
import com.ixvivel.im_sdk.widget.NoNoMessageList;
import com.quanotor.partner.R;
import com.quanotor.partner.corelib.typeface.TextViewFont;

public abstract class NoNoChatItem extends LinearLayout {

    protected static final String TAG = NoNoChatItem.class.getSimpleName();

    protected Activity activity;
    protected Context context;
    protected EMMessage message;
    protected ImageView avatarView;
    protected TextViewFont nickView;
    protected View bubbleView;
    protected TextViewFont timeView;
    protected ProgressBar progressBar;
    protected View statusView;
    /**
     * Supplies the previous message for the timestamp check and is notified by refreshAdapter. Its
     * items must be EMMessage.
     */
    protected BaseAdapter adapter;
    protected LayoutInflater inflater;
    /**
     * Created lazily and kept for the row's lifetime, so rebinding reuses one callback object of
     * each kind.
     */
    protected EMCallBack sendCallback;
    protected EMCallBack ackCallback;
    /** The last send error code (the served SDK's EMMessage keeps none). */
    protected int sendError;
    protected int position;
    protected NoNoMessageList.MessageItemListener itemListener;

    /**
     * The context must be an Activity, since it is cast for runOnUiThread. initViews runs here,
     * inside the super-constructor chain of any subclass, so subclass field initializers and
     * constructor bodies have not yet run when inflateLayout and findContentViews are called.
     */
    public NoNoChatItem(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.adapter = adapter;
        this.message = message;
        this.position = position;
        this.activity = (Activity) context;
        this.inflater = LayoutInflater.from(context);
        initViews();
    }

    private void initViews() {
        inflateLayout();

        avatarView = (ImageView) findViewById(R.id.iv_nono_base_avatar);
        nickView = (TextViewFont) findViewById(R.id.tv_nono_base_nick);
        timeView = (TextViewFont) findViewById(R.id.tv_nono_base_timestamp);
        // The header views are looked up in whatever layout the subclass inflated. Any id missing
        // from that layout leaves its field null, which the bind and click code checks before use.
        bubbleView = findViewById(R.id.nono_base_bubble);
        statusView = findViewById(R.id.iv_nono_base_status);
        progressBar = (ProgressBar) findViewById(R.id.pb_nono_base_bar);

        findContentViews();
    }

    /**
     * Called on every bind, including reuse of the row for another message. The position must
     * match the message's index in the adapter for the timestamp comparison to work.
     */
    public void setItemView(EMMessage message, int position,
                            NoNoMessageList.MessageItemListener itemListener) {
        this.message = message;
        this.position = position;
        this.itemListener = itemListener;

        bindHeader();
        bindContent();
        setClickListeners();
    }

    private void bindHeader() {
        String fromUserID = message.getFrom();

        // Looks up the sender's cached contact. For received messages the contact is created if
        // missing, overwritten with the avatar, name and branch carried in the message attributes,
        // and saved, so the cache follows the latest message from each sender. For sent messages
        // the cached contact is used as is and may be null.
        ImMember model = ContactManager.getInstance().getContact(StringParser.toLong(fromUserID));

        if (message.direct() == EMMessage.Direct.RECEIVE) {

            if (model == null) {
                model = new ImMember();
            }

            String avatUrl = message.getStringAttribute("avatUrl", "");
            String name = message.getStringAttribute("name", "");
            String branchName = message.getStringAttribute("branchName", "");

            model.setMemberId(StringParser.toLong(fromUserID));
            model.setMemberAvatar(avatUrl);
            model.setMemberName(name);
            model.setMemberBranchName(branchName);

            ContactManager.getInstance().saveContact(model);
        }

        // 显示头像
        if (avatarView != null) {
            // A null model loads null, which shows the default icon through the placeholder and
            // error drawables.
            Glide.with(context)
                    .load(model == null ? null : model.getMemberAvatar())
                    .apply(new RequestOptions().dontAnimate()
                    .placeholder(R.drawable
                    .broker_default_icon)
                    .error(R.drawable.broker_default_icon))
                    .into(avatarView);
        }

        if (nickView != null
                && message.direct() == EMMessage.Direct.RECEIVE) {

            // 群聊才显示昵称（一对一不显示）
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                nickView.setVisibility(VISIBLE);
                // The name and branch are joined with a hyphen, so "Ann" and "North" give
                // "Ann-North". An empty branch gives just "Ann".
                nickView.setText(model.getMemberName() + (TextUtils.isEmpty(model.getMemberBranchName()) ? "" : "-" + model.getMemberBranchName()));
            } else {
                nickView.setVisibility(GONE);
            }
        }

        // 时间：第一条消息总是显示时间，之后与上一条消息时间相近时隐藏
        if (timeView != null) {
            if (position == 0) {
                timeView.setText(TimeUtils.formatTimestamp(message.getMsgTime()));
                timeView.setVisibility(VISIBLE);
            } else {
                // The timestamp is hidden when TimeUtils.isWithinThreshold judges this message
                // close enough to the previous adapter item. A null previous item forces the
                // timestamp to show.
                final EMMessage prevMessage = (EMMessage) adapter.getItem(position - 1);
                if (prevMessage != null && TimeUtils.isWithinThreshold(
                        message.getMsgTime(), prevMessage.getMsgTime())) {
                    timeView.setVisibility(GONE);
                } else {
                    timeView.setVisibility(VISIBLE);
                    timeView.setText(TimeUtils.formatTimestamp(message.getMsgTime()));
                }
            }
        }
    }

    private void setClickListeners() {
        if (bubbleView != null) {
            bubbleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap does nothing at all, not even onContentClick.
                    if (itemListener != null
                            && !itemListener.onBubbleClick(message)) {
                        // 如果listener返回false，继续处理click事件
                        onContentClick();
                    }
                }
            });

            bubbleView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemListener != null) {
                        itemListener.onBubbleLongClick(message, v);
                    }
                    // Always consumes the long press, so no normal click follows it.
                    return true;
                }
            });
        }

        if (avatarView != null) {
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onUserAvatarClick(message.getFrom());
                    }
                }
            });
        }

        if (statusView != null) {
            // Subclasses show this icon for FAIL and other unfinished send states, so a tap on it
            // asks the listener to resend.
            statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onResendClick(message);
                    }
                }
            });
        }
    }

    /**
     * Points the message's status callback at this row's send callback. It is called from
     * bindContent on each bind, so the callback tracks the message currently shown.
     */
    protected void attachSendCallback() {
        if (sendCallback == null) {
            sendCallback = new EMCallBack() {
                @Override
                public void onSuccess() {
                    onSendFinished();
                }

                @Override
                public void onProgress(final int progress, String status) {
                    // Progress is posted through runOnUiThread so the ProgressBar is touched only
                    // on the UI thread, whatever thread reports it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressBar != null) {
                                progressBar.setProgress(progress);
                            }
                        }
                    });
                }

                @Override
                public void onError(int code, String message) {
                    // Stored before onSendFinished so the UI-thread runnable can choose the toast
                    // text from it.
                    sendError = code;
                    onSendFinished();
                }
            };
        }

        message.setMessageStatusCallback(sendCallback);
    }

    /**
     * Works like the send callback but is used while a received attachment downloads. Its error
     * path records no code. Success and failure both lead to a refresh, so bindContent runs again
     * with the new download state.
     */
    protected void attachAckCallback() {
        if (ackCallback == null) {
            ackCallback = new EMCallBack() {
                @Override
                public void onSuccess() {
                    onSendFinished();
                }

                @Override
                public void onProgress(final int progress, String status) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressBar != null) {
                                progressBar.setProgress(progress);
                            }
                        }
                    });
                }

                @Override
                public void onError(int code, String message) {
                    onSendFinished();
                }
            };
        }

        message.setMessageStatusCallback(ackCallback);
    }

    // 结束后提示失败原因并刷新UI
    protected void onSendFinished() {
        // Reads the message field when the runnable runs, so it checks whichever message the row
        // holds at that moment. A toast appears only for FAIL: illegal content and not-in-group
        // have their own texts, and any other code falls back to the connection-failure text. The
        // adapter is refreshed in every case.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(message.status() == EMMessage.Status.FAIL) {
                    if(sendError == EMError.MESSAGE_INCLUDE_ILLEGAL_CONTENT) {
                        Toast.makeText(activity, activity.getString(R
                                        .string.send_fail)
                                + activity.getString(R
                                        .string.error_send_invalid_content), Toast.LENGTH_SHORT).show();
                    } else if(sendError == EMError.GROUP_NOT_JOINED) {
                        Toast.makeText(activity, activity.getString(R
                                        .string.send_fail)
                                + activity.getString(R
                                .string.error_send_not_in_the_group), Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(activity,
                                activity.getString(R.string.send_fail)
                        + activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
                    }
                }

                refreshAdapter();
            }
        });
    }

    /**
     * 加载content view，子类实现
     */
    protected abstract void inflateLayout();

    /**
     * 获取具体的Content View，子类实现
     */
    protected abstract void findContentViews();

    /**
     * 刷新Adapter，重写并调用notifyDataSetChanged()
     */
    protected abstract void refreshAdapter();

    /**
     * 绑定内容，子类实现
     */
    protected abstract void bindContent();

    /**
     * BubbleView的onCLick事件，子类实现
     */
    protected abstract void onContentClick();
}
