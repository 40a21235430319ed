/*
 * Renders a notification card from a MessageBaseAttachment. The card shows a title, HTML content,
 * an optional icon and type label, and a detail row, in a screen-width container with no avatars.
 * inflateContentView finds the views once, and bindContentView fills them on every bind. When
 * there is no attachment, it clears the text and listeners so a recycled row shows nothing stale.
 * Taps on the card or the detail row are dropped as fast clicks by ClickUtils. Otherwise they
 * route through Arouter using the attachment's jump info, and fall back to a toast or to a P2P
 * session with the sender.
 */
package com.quanotor.im.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.im.R;
import com.quanotor.im.business.session.viewholder.MsgViewHolderBase;
import com.quanotor.im.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.quanotor.im.common.util.sys.ScreenUtil;
import com.quanotor.im.entrance.SessionHelper;
import com.quanotor.im.extension.MessageBaseAttachment;
import com.quanotor.im.support.glide.GlideUtils;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.module_base.utils.HtmlTextUtil;
import com.quanotor.partner.arouterlibrary.Arouter;
import com.quanotor.partner.umlibrary.UmengInterface;

public class MsgViewHolderMessageText extends MsgViewHolderBase {

    private ImageView mIcon;
    private TextView mMessageType;
    private TextView mTitle;
    private TextView mContent;
    private View mMoreDetail;
    private View mContentView;

    /**
     * Holds the attachment of the last bound message. Both click listeners read this field at tap
     * time, not at bind time.
     */
    private MessageBaseAttachment mAttachment;
    private TextView mDetailText;

    public MsgViewHolderMessageText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_nim_message_text;
    }

    @Override
    protected void inflateContentView() {
        mContentView = view.findViewById(R.id.ll_content);
        mMessageType = (TextView) view.findViewById(R.id.tv_message_type);
        mIcon = (ImageView) view.findViewById(R.id.iv_icon);
        mTitle = (TextView) view.findViewById(R.id.tv_title);
        mContent = (TextView) view.findViewById(R.id.tv_content);
        mMoreDetail = view.findViewById(R.id.rl_more_detail);
        mDetailText = (TextView) view.findViewById(R.id.tv_detail);
    }

    @Override
    protected void bindContentView() {


        //按屏幕宽度设置内容宽度
        mContentView.getLayoutParams().width = ScreenUtil.getDisplayWidth() - ScreenUtil.dip2px(15) * 2;


        // The divider shows only on the row where position + UNREAD_NUMBER - 1 equals the
        // adapter's bottom data position. Example: with UNREAD_NUMBER 3 and bottom 10, that is
        // position 8.
        if (position + UNREAD_NUMBER - 1 == adapter.getBottomDataPosition()) {
            newMsgDiv.setVisibility(View.VISIBLE);
        } else {
            newMsgDiv.setVisibility(View.GONE);
        }

        if (avatarLeft != null) {
            avatarLeft.setVisibility(View.GONE);
        }
        if (avatarRight != null) {
            avatarRight.setVisibility(View.GONE);
        }

        mAttachment = (MessageBaseAttachment) message.getAttachment();

        // A null attachment takes the else branch, which resets every view this method sets.
        if (mAttachment != null) {

            // The icon and type label are shown only while getMsgAdapter().isNewest() is true.
            // Otherwise both are set to GONE, so a recycled row never keeps them.
            if (getMsgAdapter().isNewest()) {

                mIcon.setVisibility(View.VISIBLE);
                mMessageType.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(context, mIcon, mAttachment.getIcon());
                mMessageType.setText(mAttachment.getMsgTypeValue());
            } else {
                mIcon.setVisibility(View.GONE);
                mMessageType.setVisibility(View.GONE);
            }
            mTitle.getPaint().setFakeBoldText(true);
            mTitle.setText(mAttachment.getTitle());
            mContent.setText(HtmlTextUtil.fromHtml(mAttachment.getContent()));
            // The flag is a boxed value, so the null check must come first or the == 1 test would
            // throw. Only 1 shows the full text. A null or any other value clips the text to 4
            // lines with an end ellipsis.
            if (mAttachment.getContentShowFlag() != null && mAttachment.getContentShowFlag() == 1) {
                mContent.setMaxLines(Integer.MAX_VALUE);
                mContent.setEllipsize(null);
            } else {
                mContent.setMaxLines(4);
                mContent.setEllipsize(TextUtils.TruncateAt.END);
            }
            //配置查看中详情
            if (mAttachment.isNewestMessage() && !TextUtils.isEmpty(mAttachment.getMsgTypeValue())) {
                // Example: a type value X gives the label 查看更多X. A type value that is null or
                // empty falls back to 查看详情.
                mDetailText.setText("查看更多" + mAttachment.getMsgTypeValue());
            } else {
                mDetailText.setText("查看详情");
            }

            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops a tap that ClickUtils judges too soon after the last one, so a burst
                    // of taps does not open several routes.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // A route needs both jump info and a route key. Otherwise only the notice is
                    // passed to ToastUtils.showShort.
                    if (mAttachment.getJumpInfo() != null && mAttachment.getJumpInfo().getRouteKey() != null) {
                        Arouter.getInstance().arouterGo(context, mAttachment.getJumpInfo());
                    } else {
                        ToastUtils.showShort("该通知暂不支持跳转");
                    }
                }
            });

            mMoreDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // This branch tests the attachment's own newest flag, not the adapter's.
                    // Newest messages go to the more-jump info. Older ones follow the same
                    // route-or-toast rule as the card tap.
                    if (mAttachment.isNewestMessage()) {
                        if (mAttachment.getMoreJumpInfo() != null) {
                            Arouter.getInstance().arouterGo(context, mAttachment.getMoreJumpInfo());
                        } else {
                            //没有更多跳转信息时直接打开会话
                            SessionHelper.startP2PSession(context, message.getFromAccount());
                        }
                    } else {
                        // The event is logged before the jump check, so it is counted even when
                        // only the toast follows.
                        UmengInterface.getAnalytics().onEvent(context,"Message_Click_Notification_Detail");
                        if (mAttachment.getJumpInfo() != null && mAttachment.getJumpInfo().getRouteKey() != null) {
                            Arouter.getInstance().arouterGo(context, mAttachment.getJumpInfo());
                        } else {
                            ToastUtils.showShort("该通知暂不支持跳转");
                        }
                    }
                }
            });
        } else {
            // Listeners are cleared as well as the text, so a recycled row cannot act on an
            // earlier message's attachment.
            mContentView.setOnClickListener(null);
            mMoreDetail.setOnClickListener(null);
            mIcon.setVisibility(View.GONE);
            mMessageType.setVisibility(View.GONE);
            mTitle.setText("");
            mContent.setText("");
            mDetailText.setText("");
        }

    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
