/*
 * Sets up a peer-to-peer chat UI and opens chat screens for it. init registers the custom
 * attachment parser, maps each attachment class to the view holder that draws it, and installs a
 * click listener and a shared session customization. Each startP2PSession overload that takes a
 * context first reads a stored user or source row from the local database into static fields. It
 * then hands the saved draft to the UI kit to open the screen, and the house-source overload may
 * also send a link message built from those fields. Because the static fields are shared between
 * calls, a lookup must run before the screen opens or the message is built.
 */
package com.quanotor.im.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quanotor.im.NimCommonContext;
import com.quanotor.im.api.NimUIKit;
import com.quanotor.im.api.model.session.SessionCustomization;
import com.quanotor.im.api.model.session.SessionEventListener;
import com.quanotor.im.bean.MsgInfoBean;
import com.quanotor.im.dbs.DatabaseManager;
import com.quanotor.im.dbs.dao.MsgUserInfoDao;
import com.quanotor.im.extension.CustomAttachParser;
import com.quanotor.im.extension.CustomAttachment;
import com.quanotor.im.extension.LinkAttachment;
import com.quanotor.im.extension.MessageDeleteAttachment;
import com.quanotor.im.extension.MessageTextAttachment;
import com.quanotor.im.extension.MessageTextBigImageAttachment;
import com.quanotor.im.extension.MessageTextNumberAttachment;
import com.quanotor.im.extension.MessageTextSmallImageAttachment;
import com.quanotor.im.extension.MessageTodoAttachment;
import com.quanotor.im.extension.StickerAttachment;
import com.quanotor.im.viewholder.MsgViewHolderDefaultItem;
import com.quanotor.im.viewholder.MsgViewHolderLink;
import com.quanotor.im.viewholder.MsgViewHolderMessageDelete;
import com.quanotor.im.viewholder.MsgViewHolderMessageText;
import com.quanotor.im.viewholder.MsgViewHolderMessageTextBigImage;
import com.quanotor.im.viewholder.MsgViewHolderMessageTextNumber;
import com.quanotor.im.viewholder.MsgViewHolderMessageTextSmallImage;
import com.quanotor.im.viewholder.MsgViewHolderMessageTodo;
import com.quanotor.im.viewholder.MsgViewHolderSticker;

import java.util.List;

/**
 * 聊天界面帮助类
 */
public class SessionHelper {
    /**
     * These fields are overwritten by each database lookup; draftContent is read when the screen
     * opens and the source fields when the link message is built.
     */
    public static String draftContent;//草稿
    public static String sourceFrom;//来源类型
    public static String sourceID;//来源ID
    public static String agentUserID;//对方用户ID
    public static String sourceImg;//存放图像url
    public static String sourceTitle;//内容title

    /**
     * Set only by the five-argument startP2PSession and kept across later calls; it decides
     * whether sendCustomMsg sends anything.
     */
    public static Boolean isFirst = false;

    public static final boolean USE_LOCAL_ANTISPAM = true;//本地反垃圾开关
    /**
     * The four-argument overload neither sets nor reads it; the other overloads set it and then
     * pass it on.
     */
    public static Context mContext;//最近一次启动会话时传入的Context

    /**
     * Call once before opening any session. The parser turns received custom messages into
     * attachment objects, and their classes then select the view holders registered next.
     */
    public static void init() {
        // 注册自定义消息附件解析器
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());//注册 （附件--消息附件）

        // 注册各种扩展消息类型的显示ViewHolder
        registerViewHolders();//注册 （附件--消息附件）视图布局

        // 设置会话中点击事件响应处理
        setSessionListener();//设置会话中点击事件按钮的监听

        // 会话窗口的定制初始化
        NimUIKit.setCommonP2PSessionCustomization(getP2pCustomization());//1.UIKit定制设置 2.聊天初始化
    }

    /**
     * 注册各种扩展消息类型的显示ViewHolder 附件ViewHolder
     */
    private static void registerViewHolders() {
        // Each attachment class is bound to the view holder that renders it; the base
        // CustomAttachment falls back to the default item view.
        NimUIKit.registerMsgItemViewHolder(CustomAttachment.class, MsgViewHolderDefaultItem.class);//默认消息
        NimUIKit.registerMsgItemViewHolder(LinkAttachment.class, MsgViewHolderLink.class);//房源链接消息
        NimUIKit.registerMsgItemViewHolder(StickerAttachment.class, MsgViewHolderSticker.class);

        NimUIKit.registerMsgItemViewHolder(MessageTextAttachment.class, MsgViewHolderMessageText.class);//文本消息
        NimUIKit.registerMsgItemViewHolder(MessageTextBigImageAttachment.class, MsgViewHolderMessageTextBigImage.class);//大图消息
        NimUIKit.registerMsgItemViewHolder(MessageTextSmallImageAttachment.class, MsgViewHolderMessageTextSmallImage.class);//小图消息
        NimUIKit.registerMsgItemViewHolder(MessageTextNumberAttachment.class, MsgViewHolderMessageTextNumber.class);//编号消息
        NimUIKit.registerMsgItemViewHolder(MessageTodoAttachment.class, MsgViewHolderMessageTodo.class);//待办消息
        NimUIKit.registerMsgItemViewHolder(MessageDeleteAttachment.class, MsgViewHolderMessageDelete.class);//消息撤回
    }

    /**
     * 设置会话中点击事件响应处理
     */
    private static void setSessionListener() {
        // All three callbacks are empty, so avatar clicks, avatar long clicks and ack clicks are
        // received but trigger nothing.
        SessionEventListener listener = new SessionEventListener() {

            @Override
            public void onAvatarClicked(Context context, IMMessage message) {

            }

            @Override
            public void onAvatarLongClicked(Context context, IMMessage message) {

            }

            @Override
            public void onAckMsgClicked(Context context, IMMessage message) {

            }
        };

        NimUIKit.setSessionListener(listener);
    }

    /**
     * 聊天界面定制类
     */
    private static SessionCustomization p2pCustomization;

    private static SessionCustomization getP2pCustomization() {
        // Built lazily on first use and then reused, so every P2P session shares one
        // customization, and withSticker is set only at creation.
        if (p2pCustomization == null) {
            p2pCustomization = new SessionCustomization() {
                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    // Defers entirely to the base behaviour; no request code is handled here.
                    super.onActivityResult(activity, requestCode, resultCode, data);
                }

                @Override
                public boolean isAllowSendMessage(IMMessage message) {
                    // With the switch fixed to true, this always delegates to checkLocalAntiSpam,
                    // whose result decides whether the message may be sent.
                    return USE_LOCAL_ANTISPAM ? checkLocalAntiSpam(message) : true;//本地反垃圾检查
                }

                @Override
                public MsgAttachment createStickerAttachment(String category, String item) {
                    // A sticker chosen in the panel is wrapped as a StickerAttachment, which
                    // registerViewHolders pairs with MsgViewHolderSticker.
                    return new StickerAttachment(category, item);
                }
            };

            p2pCustomization.withSticker = true;//开启贴图功能
        }
        return p2pCustomization;
    }

    /**
     * 本地反垃圾
     */
    private static boolean checkLocalAntiSpam(IMMessage message) {
        // The served NIM SDK (3.2.0) has no local anti-spam check (MsgService.checkLocalAntiSpam,
        // LocalAntiSpamResult and IMMessage.setClientAntiSpam came later), so every message is
        // sent unchanged, as the code did for a null result.
        return true;
    }

    /**
     * 启动聊天界面，查询相关房源及其他
     *
     * @param context
     * @param sessionId
     */

    public static void startP2PSession(Context context, String sessionId, Integer requestCode) {
        // The lookup must finish before the screen opens, because the four-argument overload reads
        // the draftContent that getUserInfo fills.
        mContext = context;
        getUserInfo(sessionId);
        startP2PSession(mContext, sessionId, null, requestCode);
    }

    /**
     * 启动聊天界面
     *
     * @param context
     * @param sessionId
     */

    public static void startP2PSession(Context context, String sessionId) {
        //先查询库
        mContext = context;
        getUserInfo(sessionId);
        // Passes 0 as the request code; otherwise it behaves like the overload above.
        startP2PSession(mContext, sessionId, null, 0);
    }

    /**
     * 启动聊天界面
     *
     * @param context
     * @param sessionId 对方用户ID
     */
    public static void startP2PSession(Context context, String sessionId, String houseID, boolean first, Integer requestCode) {
        isFirst = first;
        mContext = context;
        // sourceID is seeded with houseID. If the lookup finds no row, the link message still
        // carries the house id, but with null title, image and type.
        sourceID = houseID;

        getUserInfoBySourceID(sourceID);
        startP2PSession(mContext, sessionId, null, requestCode);
        // Runs after the screen is started and uses the fields just read; when first is false,
        // nothing is sent.
        sendCustomMsg(sessionId);
    }

    /**
     * 首次进入时，先发送带来源信息的自定义消息
     *
     * @param sessionId
     */
    private static void sendCustomMsg(String sessionId) {
        if (isFirst) {
            LinkAttachment data = new LinkAttachment();
            data.setHouseTitle(sourceTitle);
            data.setLogoUrl(sourceImg);
            data.setHouseId(sourceID);
            data.setHouseType(sourceFrom);
            // The message is addressed to sessionId as a P2P peer, and its LinkAttachment is drawn
            // by MsgViewHolderLink.
            IMMessage customMessage = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, data);
            NIMClient.getService(MsgService.class).sendMessage(customMessage, true);
        }

    }

    /**
     * 来源ID，获取 经纪人id，title，url ，sourceID
     *
     * @param sourceID
     */
    private static void getUserInfoBySourceID(String sourceID) {
        // The database manager is handed the application context on every lookup, before the DAO
        // is created.
        DatabaseManager.instance().initCtx(NimCommonContext.getInstance().getContext());
        MsgUserInfoDao msgUserInfoDao = new MsgUserInfoDao();
        List<MsgInfoBean> query = msgUserInfoDao.getQuerySourceContent(sourceID);
        // A null or empty result clears the fields except sourceID, which keeps the houseID passed in.
        if (query == null || query.size() == 0) {
            agentUserID = null;
            sourceImg = null;
            sourceTitle = null;
            sourceFrom = null;
            draftContent = null;
            return;
        }
        // Only the first matching row is used; any further rows are ignored.
        MsgInfoBean querybean = query.get(0);
        agentUserID = querybean.getUserId();
        SessionHelper.sourceID = querybean.getUserSourceId();
        sourceImg = querybean.getUserSourceImg();
        sourceTitle = querybean.getUserSourceDetail();
        sourceFrom = querybean.getUserSourceFrom();
        // The row's user source id replaces the houseID that was passed in. If the lookup finds
        // nothing, the other fields are cleared.
        draftContent = querybean.getUserDraft();
    }

    /**
     * 查询综合内容
     *
     * @param sessionId
     */
    private static void getUserInfo(String sessionId) {
        DatabaseManager.instance().initCtx(NimCommonContext.getInstance().getContext());
        MsgUserInfoDao msgUserInfoDao = new MsgUserInfoDao();
        List<MsgInfoBean> querybean = msgUserInfoDao.getQueryUserInfoContent(sessionId);
        // An empty result clears the earlier session's values.
        if (querybean == null || querybean.size() == 0) {
            agentUserID = null;
            sourceID = null;
            sourceImg = null;
            sourceTitle = null;
            sourceFrom = null;
            draftContent = null;
            return;
        }
        // Works like getUserInfoBySourceID but is keyed by the peer id, and only the first row
        // counts. Here an empty result also clears sourceID.
        MsgInfoBean list = querybean.get(0);
        agentUserID = list.getUserId();
        sourceID = list.getUserSourceId();
        sourceImg = list.getUserSourceImg();
        sourceTitle = list.getUserSourceDetail();
        sourceFrom = list.getUserSourceFrom();
        draftContent = list.getUserDraft();
    }

    /**
     * 启动聊天界面
     *
     * @param context
     * @param sessionId
     * @param anchor    msg 锚点消息，锁定此消息项
     */
    public static void startP2PSession(Context context, String sessionId, IMMessage anchor, Integer requestCode) {
        // Opens the screen with whatever draftContent the last lookup left. This overload does no
        // lookup itself, so a direct call reuses the previous session's draft.
        NimUIKit.startP2PSession(context, sessionId, draftContent, anchor, requestCode);
    }
}
