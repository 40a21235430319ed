/*
 * Shows one conversation's messages in a pull-to-refresh list, picking a row view for each message
 * by its type and direction. An optional ChatItemProvider can add row types and supply its own row
 * views. The message array is a snapshot that only the handler's reload replaces, so every public
 * refresh or scroll call goes through the handler queue instead of touching the data directly.
 * Each reload also marks the conversation as read. Scroll requests are queued after a reload so
 * they act on the new array.
 */
package com.ixvivel.im_sdk.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.ixvivel.im_sdk.util.MessageUtils;
import com.ixvivel.im_sdk.widget.NoNoMessageList;
import com.ixvivel.im_sdk.widget.chatitem.ChatItemProvider;
import com.ixvivel.im_sdk.widget.chatitem.NoNoChatItem;
import com.ixvivel.im_sdk.widget.chatitem.NoNoChatItemCmd;
import com.ixvivel.im_sdk.widget.chatitem.NoNoChatItemImage;
import com.ixvivel.im_sdk.widget.chatitem.NoNoChatItemText;
import com.ixvivel.im_sdk.widget.chatitem.NoNoChatItemVoice;
import com.quanotor.partner.corelib.pulltorefresh.LLRefreshListView;

public class ChatMessageAdapter extends BaseAdapter {

	private static final int VIEW_TYPE_RECEIVE = 0;
	private static final int VIEW_TYPE_SEND = 1;
	private static final int VIEW_TYPE_VOICE = 2;

	/**
	 * Number of built-in row types, ITEM_TEXT_RECEIVE through ITEM_CMD (0 to 6); provider types
	 * are placed above this range.
	 */
	private static final int VIEW_TYPE_COUNT = 7;

	private static final int ITEM_TEXT_RECEIVE = 0;
	private static final int ITEM_TEXT_SEND = 1;
	private static final int ITEM_VOICE_RECEIVE = 2;
	private static final int ITEM_VOICE_SEND = 3;
	private static final int ITEM_IMAGE_RECEIVE = 4;
	private static final int ITEM_IMAGE_SEND = 5;
	private static final int ITEM_CMD = 6;

	private static final String TAG = ChatMessageAdapter.class.getSimpleName();


	private Context context;
	private String userName;
	private EMConversation conversation;
	private LLRefreshListView listView;

	private NoNoMessageList.MessageItemListener messageListener;
	private ChatItemProvider chatItemProvider;
	/**
	 * Snapshot of the conversation taken on each reload; it stays null until the first reload, and
	 * the list shows no rows until then.
	 */
	private EMMessage messages [] = null;

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	public ChatMessageAdapter(Context context, String userName, int conversationType, LLRefreshListView listView) {
		this.context = context;
		this.listView = listView;
		this.userName = userName;
		// Passing true asks the chat manager to create the conversation when none exists yet, so
		// later reloads have a conversation to read.
		this.conversation = EMClient.getInstance().chatManager().getConversation(userName, MessageUtils.toConversationType(conversationType), true);
	}

	/**
	 * 刷新页面
	 */
	public void refreshMessages() {
		// Skips posting while a reload is already pending, so a burst of calls causes only one
		// reload.
		if(!handler.hasMessages(0)) {
			Message msg = handler.obtainMessage(0);
			handler.sendMessage(msg);
		}
	}

	public void scheduleRefresh(){
		// Dropping pending reloads and end-scrolls before posting both again with a 100 ms delay
		// collapses repeated calls into one reload followed by one scroll to the last message. The
		// scroll is queued second, so it runs against the reloaded array.
		handler.removeMessages(0);
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(0,100);
		handler.sendEmptyMessageDelayed(1,100);
	}

	public void refreshAndScrollTo(int pos){
		// Unlike refreshMessages, this always queues a reload; the scroll to pos is queued behind
		// it so the position refers to the new array.
		handler.sendMessage(handler.obtainMessage(0));
		Message msg = handler.obtainMessage(2);
		msg.arg1 = pos;
		handler.sendMessage(msg);
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.length;
	}

	public EMMessage getMessage(int position) {
		// An unloaded list or an out-of-range position yields null rather than throwing.
		return messages == null ? null : position < messages.length ? messages[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Provider types are added on top of the seven built-in ones; a provider reporting zero or
		// fewer types adds nothing.
		return (chatItemProvider != null && chatItemProvider.getViewTypeCount() > 0 ?
				chatItemProvider.getViewTypeCount()+VIEW_TYPE_COUNT : VIEW_TYPE_COUNT);
	}

	@Override
	public int getItemViewType(int position) {
		EMMessage message = getMessage(position);
		int type = -1;
		if(null!=message){
			// A positive provider type k is shifted to k + 6, so provider type 1 becomes 7, the
			// first index after the built-in types.
			if(chatItemProvider != null && chatItemProvider.getItemViewType(message) > 0){
				type = chatItemProvider.getItemViewType(message) + VIEW_TYPE_COUNT-1;
			}else{
				switch (message.getType()) {
					case TXT:
						// Text from the sender "admin" is shown as a command row whatever its
						// direction.
						type = message.getFrom().equals(String.valueOf("admin"))?ITEM_CMD:message.direct() == EMMessage.Direct.RECEIVE ? ITEM_TEXT_RECEIVE : ITEM_TEXT_SEND;
						break;
					case IMAGE:
						type = message.direct() == EMMessage.Direct.RECEIVE ? ITEM_IMAGE_RECEIVE : ITEM_IMAGE_SEND;
						break;
					case VOICE:
						type = message.direct() == EMMessage.Direct.RECEIVE ? ITEM_VOICE_RECEIVE : ITEM_VOICE_SEND;
						break;
				}
			}
		}
		// -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE and is returned for a missing message or an
		// unhandled type, so the list does not recycle those rows.
		return type;
	}

	protected NoNoChatItem createChatItem(Context context,final EMMessage message,final int position){
		NoNoChatItem chatItem = null;
		// The provider's item is used when it returns one; otherwise the built-in item for the
		// message type is built, and any other type leaves null.
		if(chatItemProvider != null && chatItemProvider.createChatItem(message,position,this) != null){
			chatItem = chatItemProvider.createChatItem(message,position,this);
		}else{
			switch (message.getType()) {
				case TXT:
					chatItem = (TextUtils.equals(message.getFrom(),"admin"))?
							new NoNoChatItemCmd(context,message, position,  this):new NoNoChatItemText(context, message, position, this);
					break;
				case IMAGE:
					chatItem = new NoNoChatItemImage(context, message, position, this);
					break;
				case VOICE:
					chatItem = new NoNoChatItemVoice(context, this.conversation, message, position, this);
					break;
			}
		}
		return chatItem;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		NoNoChatItem chatItem;
		EMMessage message = getMessage(position);
		if (view == null) {
			chatItem = createChatItem(context,message,position);
			// A null item gets an empty placeholder view so the list still has a row at this
			// position.
			if (chatItem == null) {
				return new View(context);
			}
		} else {
			// The list only hands back views of the same view type, so a recycled view is an item
			// of the same kind and is simply rebound below.
			chatItem = (NoNoChatItem) view;
		}
		// Rebinding on every call keeps a reused item in step with the message now at this
		// position.
		chatItem.setItemView(message, position, messageListener);
		return (View)chatItem;
	}

	// 0: reload messages, 1: scroll to the last message, 2: scroll to arg1
	Handler handler = new Handler (){
		// Replaces the snapshot with all messages currently loaded in the conversation, marks them
		// read, then tells the list to redraw.
		private void reloadMessages(){
			messages = conversation.getAllMessages().toArray(new EMMessage[0]);
			conversation.markAllMessagesAsRead();
			notifyDataSetChanged();
		}
		@Override
		public void handleMessage(android.os.Message message) {
			// Runs on the looper of the thread that created the adapter, so reloads and scrolls
			// happen there in queue order.
			switch (message.what) {
				case 0:
					reloadMessages();
					break;
				case 1:
					if(messages.length > 0) {
						// Selecting the last index scrolls to the newest message; an empty
						// snapshot leaves the position alone.
						listView.getRefreshableView().setSelection(messages.length - 1);
					}
					break;
				case 2:
					int pos = message.arg1;
					// arg1 carries the target row set by refreshAndScrollTo.
					listView.getRefreshableView().setSelection(pos);
					break;
			}
		}
	};

	/**
	 * Set the provider before the adapter is attached, since ListView reads getViewTypeCount when
	 * the adapter is set.
	 */
	public void setChatItemProvider(ChatItemProvider provider){
		chatItemProvider = provider;
	}

	public void setMessageListener(NoNoMessageList.MessageItemListener listener){this.messageListener = listener;}

}
