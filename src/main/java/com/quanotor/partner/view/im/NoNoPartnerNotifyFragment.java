/*
 * Lists the messages of one fixed chat conversation as notifications, newest first, and lets the
 * user open the screen each message points to. getMessage marks the conversation read and tops up
 * the in-memory messages to pagesize from the local database. Pulling up loads older pages, while
 * pulling down only ends the refresh animation. Tapping a message parses its "em_apns_ext"
 * attribute as JSON into a CmdEntity and dispatches on its extern value, and the menu item deletes
 * the whole conversation.
 */
package com.quanotor.partner.view.im;

import com.quanotor.partner.dialog.ActionSheetDialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.ixvivel.im_sdk.ImManager;
import com.ixvivel.im_sdk.chat.MessageHandler;
import com.ixvivel.im_sdk.chat.NotificationHelper;
import com.ixvivel.im_sdk.model.CmdEntity;
import com.orhanobut.logger.Logger;
import com.quanotor.partner.R;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.BannerEvent;
import com.quanotor.partner.common_lib.ForceUpdateEvent;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.view.im.adapter.PartnerNotifyAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import com.quanotor.partner.dialog.listener.OnSheetItemClickListener;

public class NoNoPartnerNotifyFragment extends AbsPullRefreshFragment {

    /**
     * Newest-first copy of the conversation's messages, shared with the adapter; onLoadMore
     * appends older pages to its end.
     */
    private List<EMMessage> messageList=new ArrayList<>();
    private PartnerNotifyAdapter mAdapter;
    /**
     * Null when the conversation does not exist; the delete and load-more paths check for this.
     */
    private EMConversation mConversation;
    /**
     * Page size for both the initial top-up and each older page.
     */
    protected int pagesize = 20;

    @Override
    protected PullToRefreshBase.Mode setMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nono_partner_notify;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("伙伴通知");
        mAdapter=new PartnerNotifyAdapter(mContext,messageList);
        mListView.setAdapter(mAdapter);
        getMessage();
    }

    private void getMessage() {
        mConversation = EMClient.getInstance().chatManager().getConversation(String.valueOf(6666666666666666666L), EMConversation.EMConversationType.Chat);
        if (mConversation != null) {
            //设置所有消息为已读
            mConversation.markAllMessagesAsRead();
            if (mConversation != null) {
                //获取此会话的所有消息
                List<EMMessage> messages = mConversation.getAllMessages();
                int msgCount = messages != null ? messages.size() : 0;
                // Loads more only when the database holds more than memory and fewer than a page
                // is loaded. Example: 5 in memory and 50 stored loads 15 more, starting before the
                // oldest one in memory (index 0), to reach 20.
                if (msgCount < mConversation.getAllMsgCount() && msgCount < pagesize) {
                    String msgId = null;
                    if (messages != null && messages.size() > 0) {
                        msgId = messages.get(0).getMsgId();
                    }
                    //刷新消息
                    mConversation.loadMoreMsgFromDB(msgId, pagesize - msgCount);
                }
                //再重新获取消息列表
                List<EMMessage> messageList = mConversation.getAllMessages();
                // The SDK list is oldest first; reversing it puts the newest message at the top of
                // the list view.
                Collections.reverse(messageList);
                this.messageList.addAll(messageList);
            }
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void setListener() {
        setRightImage(R.drawable.icon_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出选择框
                showDiaLog(new String[]{"清空聊天记录"});
            }
        });
        mAdapter.setOnItemClickListener(new PartnerNotifyAdapter.NotifyItemClickListener() {
            @Override
            public void itemClick(EMMessage message, int position) {
                JSONObject jsonObject=null;
                CmdEntity entity = new CmdEntity();
                // A missing attribute yields "none", which fails JSON parsing below, leaving
                // extern null, so the tap does nothing.
                String ext = message.getStringAttribute("em_apns_ext", "none");
                //update表示强制更新
                if ("update".equals(ext)) {
                    EventBus.getDefault().postSticky(new ForceUpdateEvent());
                } else {
                    try {
                        // A missing key makes get throw JSONException partway through; fields set
                        // before it are kept, and dispatch still uses whatever extern was set.
                        jsonObject = new JSONObject(ext);
                        entity.setEm_push_title((String) jsonObject.get("em_push_title"));
                        entity.setExtern((String) jsonObject.get("extern"));
                        if (entity.getExtern().equals("like")) {
                            entity.setCircleId((String) jsonObject.get("circleId"));
                        } else if (entity.getExtern().equals("houseDel")) {
                            //房源审核
                            entity.setContent((String) jsonObject.get("content"));
                            entity.setReason((String) jsonObject.get("reason"));
                            // getMsgTime is in milliseconds, which NoNoNetNoPassDetailFragment
                            // divides by 1000.
                            entity.setTime(message.getMsgTime());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Covers "update", unparsable extras and JSON without an "extern" key.
                if (entity.getExtern() == null) {
                    return;
                }
                if (entity.getExtern().equals("like")) {
                    pushLike(entity);
                } else if (entity.getExtern().equals("check") || entity.getExtern().equals("point")) {
                    pushSignPoint(entity);
                } else if (entity.getExtern().equals("banner")) {
                    EventBus.getDefault().postSticky(new BannerEvent());
                } else if (entity.getExtern().equals("offer")) {
                    pushOffer(entity);
                } else if (entity.getExtern().equals("houseDel")) {
                    //房源下架通知
                    pushNetNoPass(entity);
                }
            }
        });
    }

    /**
     * 弹出dialog
     */
    private void showDiaLog(String[] strings) {
        // The sheet has a single item, so any item click clears the history without checking
        // position.
        final ActionSheetDialog dialog = new ActionSheetDialog(mContext, strings, null);
        dialog.setTitle("操作").setTitleVisible(true).show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelListener(new ActionSheetDialog.CancelListener() {
            @Override
            public void cancel() {
                dialog.dismiss();
            }
        });
        dialog.setOnItemClickListener(new OnSheetItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImManager.getInstance().getCorelibCallback().trackEvent(mContext, "Chat_operation_delete");
                if (mConversation != null) {
                    // Deletes the conversation through the IM layer; the local list is emptied
                    // below whether or not a conversation existed.
                    MessageHandler.getInstance().deleteConversation2(mConversation.conversationId());
                }
                messageList.clear();
                mAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

    }


    /**
     * 点赞
     */

    private void pushLike(CmdEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putString("circleId", entity.getCircleId());
        bundle.putSerializable("targetClass", NotificationHelper.getInstance().getCommentTargetClass());
        // Opens the main screen and passes the screen to show next as the "targetClass" extra;
        // pushOffer and pushNetNoPass use the same pattern.
        Intent intent = new Intent(mContext, NotificationHelper.getInstance().getMainTargetClass());
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * 积分跳转
     */
    public void pushSignPoint(CmdEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("integralIsEnd", true);
        bundle.putString("url", NotificationHelper.getInstance().getWebUrl());
        bundle.putInt("type", 1);
        bundle.putString("title", "我的积分");
        // Unlike the other handlers, this opens the target class directly and passes the web URL
        // and page title.
        Intent intent = new Intent(mContext, NotificationHelper.getInstance().getGoodNewsTargetClass());
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * 达成成功
     */
    private void pushOffer(CmdEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("targetClass", NotificationHelper.getInstance().getOfferTargetClass());
        Intent intent = new Intent(mContext, NotificationHelper.getInstance().getMainTargetClass());
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * 下架
     */
    private void pushNetNoPass(CmdEntity entity) {
        Bundle bundle = new Bundle();
        // The keys match the argument names NoNoNetNoPassDetailFragment reads.
        bundle.putString("reason", entity.getReason());
        bundle.putString("content", entity.getContent());
        bundle.putLong("date", entity.getTime());
        bundle.putSerializable("targetClass", NotificationHelper.getInstance().getPointTargetClass());
        Intent intent = new Intent(mContext, NotificationHelper.getInstance().getMainTargetClass());
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }
    @Override
    public void onRefresh() {
        // The 600 ms delay only keeps the pull-down indicator visible before it is closed.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //没有刷新功能
                mListView.onRefreshComplete();
            }
        },600);
    }

    @Override
    public void onLoadMore() {
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //加载更多 (如果获取加载的对象为空,那么返回)
                try {
                    if (mConversation == null) {
                        return;
                    }
                    // The last list entry is the oldest loaded message, so the next page is loaded
                    // before it. With an empty list, get(-1) throws, the exception is logged, and
                    // nothing is added.
                    List<EMMessage> moreMsgFromDB = mConversation.loadMoreMsgFromDB(messageList.get(messageList.size() - 1).getMsgId(), pagesize);
                    //重新加载
                    Collections.reverse(moreMsgFromDB);
                    messageList.addAll(moreMsgFromDB);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Logger.d((Object) e.getMessage());
                } finally {
                    // Runs on every path, including the early null return, so the pull-up
                    // indicator always closes.
                    mListView.onRefreshComplete();
                }
            }
        },600);
    }
}
