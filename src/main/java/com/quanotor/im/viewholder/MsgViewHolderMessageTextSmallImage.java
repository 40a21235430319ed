/*
 * Shows a notification card with a small image, an optional type icon and label, a bold title,
 * content passed through HtmlTextUtil.getHtmlText and a more-detail link, as one row of a chat
 * message list. inflateContentView caches the child views once, and each bindContentView call
 * resizes the card, toggles the new-message divider, hides avatars and fills the views from the
 * attachment. The attachment is held in a field that the two click listeners read at tap time. A
 * card tap routes through the jump info or shows a toast. The more-detail link picks a second
 * route, a P2P session with the sender or the card route.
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
import com.quanotor.im.extension.MessageTextSmallImageAttachment;
import com.quanotor.im.support.glide.GlideUtils;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.module_base.utils.HtmlTextUtil;
import com.quanotor.partner.arouterlibrary.Arouter;
import com.quanotor.partner.umlibrary.UmengInterface;

public class MsgViewHolderMessageTextSmallImage extends MsgViewHolderBase {

    //内容视图
    private View mContentView;
    //小图片
    private ImageView mImage;
    //图标
    private ImageView mIcon;
    //消息类型
    private TextView mMessageType;
    //标题
    private TextView mTitle;
    //内容
    private TextView mContent;
    //更多详情
    private View mMoreDetail;
    //更多详情文案
    private TextView mDetailText;
    //数据
    private MessageTextSmallImageAttachment mAttachment;

    public MsgViewHolderMessageTextSmallImage(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_nim_message_text_small_image;
    }

    @Override
    protected void inflateContentView() {
        // These lookups run once per holder; each later bind reuses the cached references and
        // assumes none is null.
        mContentView = view.findViewById(R.id.ll_content);
        mMessageType = view.findViewById(R.id.tv_message_type);
        mIcon = view.findViewById(R.id.iv_icon);
        mImage = view.findViewById(R.id.iv_image);
        mTitle = view.findViewById(R.id.tv_title);
        mContent = view.findViewById(R.id.tv_content);
        mMoreDetail = view.findViewById(R.id.rl_more_detail);
        mDetailText = view.findViewById(R.id.tv_detail);
    }

    @Override
    protected void bindContentView() {
        // With a 1080-pixel display and dip2px(15) returning 45, the card becomes 1080 - 2 × 45 =
        // 990 pixels wide.
        int width = ScreenUtil.getDisplayWidth() - ScreenUtil.dip2px(15) * 2;
        mContentView.getLayoutParams().width = width;
        // Both branches set visibility, so a recycled row shows the divider only when position +
        // UNREAD_NUMBER - 1 matches the bottom data position.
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

        // Another attachment type throws ClassCastException; on null the click listeners are
        // cleared and the views keep their previous content.
        mAttachment = (MessageTextSmallImageAttachment) message.getAttachment();
        // These resets must precede the null check; otherwise a null attachment would leave the
        // old handlers attached.
        mContentView.setOnClickListener(null);
        mMoreDetail.setOnClickListener(null);
        if (mAttachment != null){
            // The adapter-wide isNewest flag decides whether the icon and type label appear; the
            // icon image loads only when they are visible.
            if (getMsgAdapter().isNewest()){
                mIcon.setVisibility(View.VISIBLE);
                mMessageType.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(context, mIcon, mAttachment.getIcon());
                String type = mAttachment.getMsgTypeValue();
                mMessageType.setText(type);
            } else {
                mIcon.setVisibility(View.GONE);
                mMessageType.setVisibility(View.GONE);
            }
            // The small image loads on every bind, whichever branch above ran.
            GlideUtils.loadImage(context, mImage, mAttachment.getImageUrl());
            mTitle.getPaint().setFakeBoldText(true);
            mTitle.setText(mAttachment.getTitle());
            // Empty content still leaves the content view visible here, unlike the large-image
            // card.
            mContent.setText(HtmlTextUtil.getHtmlText(mAttachment.getContent()));

            // Only a flag equal to 1 lifts the four-line ellipsized limit; null counts as not 1.
            if (mAttachment.getContentShowFlag() != null && mAttachment.getContentShowFlag() == 1) {
                mContent.setMaxLines(Integer.MAX_VALUE);
                mContent.setEllipsize(null);
            } else {
                mContent.setMaxLines(4);
                mContent.setEllipsize(TextUtils.TruncateAt.END);
            }

            // For example, type "X" on the newest message yields "查看更多X"; any other case yields
            // "查看详情".
            if (mAttachment.isNewestMessage() && !TextUtils.isEmpty(mAttachment.getMsgTypeValue())){
                mDetailText.setText("查看更多" + mAttachment.getMsgTypeValue());
            } else {
                mDetailText.setText("查看详情");
            }

            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap flagged by ClickUtils.isFastClick returns at once, with no route,
                    // toast or analytics.
                    if (ClickUtils.isFastClick()){
                        return;
                    }
                    // A route needs both the jump info and its route key; otherwise only ToastUtils.showShort
                    // runs, with the fallback text.
                    if (mAttachment.getJumpInfo() != null && mAttachment.getJumpInfo().getRouteKey() != null){
                        Arouter.getInstance().arouterGo(context, mAttachment.getJumpInfo());
                    } else {
                        ToastUtils.showShort("该通知暂不支持跳转");
                    }
                }
            });

            mMoreDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()){
                        return;
                    }
                    // The newest message uses moreJumpInfo if present, otherwise the sender's P2P
                    // session. Any other message records the analytics event, then needs both jump
                    // info and a route key, or shows the toast.
                    if (mAttachment.isNewestMessage()) {   //如果是最新的一条信息
                        if (mAttachment.getMoreJumpInfo() != null){
                            Arouter.getInstance().arouterGo(context, mAttachment.getMoreJumpInfo());
                        } else {
                            SessionHelper.startP2PSession(context, message.getFromAccount());
                        }
                    } else {
                        //如果不是最新的一条信息
                        UmengInterface.getAnalytics().onEvent(context, "Message_Click_Notification_Detail");
                        if (mAttachment.getJumpInfo() != null && mAttachment.getJumpInfo().getRouteKey() != null){
                            Arouter.getInstance().arouterGo(context, mAttachment.getJumpInfo());
                        } else {
                            ToastUtils.showShort("该通知暂不支持跳转");
                        }
                    }
                }
            });
        }

    }

    @Override
    protected int leftBackground() {
        // Returning 0 on both sides supplies no bubble background resource.
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
