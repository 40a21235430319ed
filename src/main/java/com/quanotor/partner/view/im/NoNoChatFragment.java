/*
 * Shows one chat with a single user, a group or a chat room, chosen by the chatType argument, and
 * sends text, big expression, voice and image messages through MessageHandler. The base fragment
 * calls initView, initData and setListener in that order: views and extend menu items are bound
 * first, then the arguments pick the conversation and title, then the actions are wired. The
 * fields toChatUserName, chatType, mConversation and isMessageListInited are shared by every
 * handler, and the last one decides whether the list is redrawn. Photos go from an extend menu
 * item through a permission check to the camera or gallery, then come back in onActivityResult to
 * be sent. Event bus events redraw the list, raise message notifications or retitle a group.
 */
package com.quanotor.partner.view.im;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.PathUtil;
import com.ixvivel.im_sdk.ImManager;
import com.ixvivel.im_sdk.chat.ContactManager;
import com.ixvivel.im_sdk.chat.MessageHandler;
import com.ixvivel.im_sdk.util.MessageUtils;
import com.ixvivel.im_sdk.util.StringParser;
import com.ixvivel.im_sdk.domain.NoNoEmojicon;
import com.ixvivel.im_sdk.model.CleanGroupRecordEvent;
import com.ixvivel.im_sdk.model.ImMember;
import com.ixvivel.im_sdk.model.MessageList;
import com.ixvivel.im_sdk.model.MicrophonePermissionEvent;
import com.ixvivel.im_sdk.model.TargetIdEvent;
import com.ixvivel.im_sdk.ui.NoNoBaseFragment;
import com.ixvivel.im_sdk.widget.CopyPopupWindow;
import com.ixvivel.im_sdk.widget.NoNoChatInputMenu;
import com.ixvivel.im_sdk.widget.NoNoMessageList;
import com.ixvivel.im_sdk.widget.NoNoTitleBar;
import com.ixvivel.im_sdk.widget.NoNoVoiceRecorderView;
import com.ixvivel.im_sdk.widget.ResendDialog;
import com.ixvivel.im_sdk.widget.extend.NoNoExtendMenu;
import com.quanotor.partner.R;
import com.quanotor.partner.base.activity.TitleBarActivity;
import com.quanotor.partner.corelib.pulltorefresh.LLRefreshListView;
import com.quanotor.partner.corelib.pulltorefresh.OnRefreshListener;
import com.quanotor.partner.event.NoNoGroupRenameEvent;
import com.quanotor.partner.http.base.Navigator;
import com.quanotor.circle.personal.PersonalDetailsFragment;
import app.phone.PermissionUtil;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.listener.OnSheetItemClickListener;
import com.quanotor.module_base.utils.PreferenceStore;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NoNoChatFragment extends NoNoBaseFragment implements OnRefreshListener {

    /**
     * 照相获取图片
     */
    static final int ITEM_TAKE_CAMERA = 1;

    /**
     * 相册选择图片
     */
    static final int ITEM_TAKE_PICTURE = 2;

    /**
     * Activity request codes. They are checked only in onActivityResult and are kept apart from
     * the permission request codes below.
     */
    protected static final int REQUEST_CODE_CAMERA = 2;

    protected static final int REQUEST_CODE_LOCAL = 3;

    /**
     * Set by selectPicFromCamera just before the camera starts and read back in onActivityResult.
     * If no capture was started, it stays null and the camera result sends nothing.
     */
    protected File cameraFile;

    /**
     * Request codes for runtime permissions. onRequestPermissionsResult routes each one; the
     * microphone code has no case there and goes to the superclass.
     */
    private static final int ITEM_TAKE_CAMERA_IM = 1122;
    private static final int ITEM_TAKE_PICTURE_IM = 1123;
    private static final int ITEM_TAKE_MICROPHONE = 1124;

    /**
     * title bar
     */
    protected NoNoTitleBar mTitleBar;

    /**
     * 消息list
     */
    protected NoNoMessageList mMessageList;

    /**
     * 下拉listview
     */
    protected LLRefreshListView mListView;

    /**
     * 输入栏
     */
    protected NoNoChatInputMenu mInputMenu;

    /**
     * 录音控件
     */
    protected NoNoVoiceRecorderView mVoiceRecorder;

    /**
     * 与谁聊天
     */
    protected String toChatUserName;

    /**
     * 当前用户信息
     */
    protected ImMember mMine;

    /**
     * 是否有更多历史消息
     */
    protected boolean haveMoreData = true;

    /**
     * 是否正在加载更多消息
     */
    protected boolean isLoading = false;
    /**
     * 加载更多的个数
     */
    protected int pagesize = 20;

    /**
     * 软键盘管理器
     */
    protected InputMethodManager inputManager;

    /**
     * 记录聊天类型
     */
    protected int chatType;

    /**
     * 扩展菜单点击事件
     */
    protected MyItemClickListener mExtendMenuItemClickListener;

    /**
     * 会话
     */
    protected EMConversation mConversation;

    /**
     * 默认显示的String
     */
    protected int[] itemStrings = {R.string.shoot, R.string.album};
    /**
     * 默认显示的Drawable
     */
    protected int[] itemDrawables = {R.drawable.nono_take_camera, R.drawable.nono_take_pictrue};
    /**
     * 默认显示的id
     */
    protected int[] itemIds = {ITEM_TAKE_CAMERA, ITEM_TAKE_PICTURE};


    /**
     * Set only at the end of onMessageListInit. Chat rooms (chatType 3) never set it, so every
     * notifyDataChanged or refresh call guarded by it is skipped for them.
     */
    protected boolean isMessageListInited = false;

    /**
     * Optional hook set through setChatFragmentListener. Within this class it is only asked about
     * extend menu clicks.
     */
    protected onChatFragmentListener mChatFragmentListener;


    @Override
    protected int getLayoutId() {
        return R.layout.nono_fragment_chat;
    }

    @Override
    protected void initView() {
        // The views are bound before anything else, because initData and setListener use
        // mTitleBar, mInputMenu and mListView.
        mTitleBar= (NoNoTitleBar) findViewById(R.id.title_bar);
        mMessageList= (NoNoMessageList) findViewById(R.id.message_list);
        mInputMenu= (NoNoChatInputMenu) findViewById(R.id.input_menu);
        mVoiceRecorder= (NoNoVoiceRecorderView) findViewById(R.id.voice_recorder);

        mListView = mMessageList.getListView();

        inputManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The extend items must be added before mInputMenu.init() runs on the next line, so they
        // are in place when the menu sets itself up.
        registerExtendMenuItem();

        mInputMenu.init();
    }

    @Override
    protected void initData() {
        // chatType has to be read before onConversationInit, because the conversation type comes
        // from it. 1 is the default, 2 is a group and 3 is a chat room.
        chatType = getArguments().getInt("chatType", 1);
        mInputMenu.setChatType(chatType);

        toChatUserName = getArguments().getString("userId");

        // 聊天室(3)不初始化会话和消息列表
        if(chatType != 3){
            onConversationInit();
            onMessageListInit();
        }

        if (chatType != 2) {
            // For anything but a group, the title is the contact's name if the contact is known
            // locally, or the raw id otherwise.
            ImMember member = ContactManager.getInstance().getContact(StringParser.toLong(toChatUserName));
            if (member != null) {
                mTitleBar.setTitle(member.getMemberName());
            } else {
                mTitleBar.setTitle(toChatUserName);
            }

        } else {     //群聊
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUserName);
            if (group != null) {
                // The count shown is one less than the member list size. For example, a group with
                // 5 members is titled "Name(4)". An empty or null member list shows the name
                // alone, and an unknown group leaves the title unset.
                mTitleBar.setTitle(group.getGroupName() + (group.getMembers() == null || group.getMembers().size() <= 0 ? "" : "(" + (group.getMembers().size() - 1) + ")"));
            }
        }
    }

    @Override
    protected void setListener() {
        // This fragment's onRefresh and onLoadMore receive the pull events.
        mListView.setRefreshListener(this);
        mTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // The keyboard is hidden before finishing so it does not stay open over the screen
                // left behind.
                getActivity().finish();
            }
        });
        // Groups get a settings button that opens the group setting screen for mConversation's id,
        // which onConversationInit has set because groups are not type 3. Other chats get a sheet
        // that clears history.
        if (chatType == 2) {
            mTitleBar.setRightImageResource(R.drawable.nono_chat_group_manager);
            mTitleBar.setRightImageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImManager.getInstance().getCorelibCallback().trackEvent(mContext, "GroupChat_menu_setting");

                    Intent intent = new Intent(getActivity(), NoNoGroupSettingActivity.class);
                    intent.putExtra("groupId", mConversation.conversationId());
                    startActivity(intent);
                }
            });
        } else {
            mTitleBar.setRightImageResource(R.drawable.icon_more);
            mTitleBar.setRightImageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDiaLog(new String[]{"清空聊天记录"});
                }
            });
        }
        mInputMenu.setChatInputMenuListener(new NoNoChatInputMenu.ChatInputMenuListener() {

            @Override
            public void onSendMessage(String content) {
                ImManager.getInstance().getCorelibCallback().trackEvent(mContext, "Chat_send");
                if (chatType == 2) {
                    ImManager.getInstance().getCorelibCallback().trackEvent(mContext, "GroupChat_send");
                }
                // 发送文字
                sendTextMessage(content);

                // The target id is posted only after the send call, for each of the text, big
                // expression and voice paths.
                EventBus.getDefault().post(new TargetIdEvent(toChatUserName));
            }

            @Override
            public void onBigExpressionClicked(NoNoEmojicon emojicon) {
                ImManager.getInstance().getCorelibCallback().trackEvent(mContext, "Chat_send");
                if (chatType == 2) {
                    ImManager.getInstance().getCorelibCallback().trackEvent(mContext, "GroupChat_send");
                }
                // 发送大表情(动态表情)
                sendBigExpressionMessage(emojicon.getDescription(), emojicon.getName());

                EventBus.getDefault().post(new TargetIdEvent(toChatUserName));
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                // The recorder consumes the press gesture and calls back with the file path and
                // length only when a recording completes.
                return mVoiceRecorder.handleTouch(v, event, new NoNoVoiceRecorderView.RecordListener() {
                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        sendVoiceMessage(voiceFilePath, voiceTimeLength);

                        EventBus.getDefault().post(new TargetIdEvent(toChatUserName));
                    }
                });
            }

            @Override
            public void onEditTextClicked() {
                // 点击输入框时也刷新listview的位置
                if (chatType == 2) {
                    ImManager.getInstance().getCorelibCallback().trackEvent(mContext, "GroupChat_click_keyboard");
                }
                // Redraws the list so its position is updated when the input grows.
                mMessageList.notifyDataChanged();
            }
        });
        // Runs one delayed history load at setup, the same as a pull to refresh would.
        setRefreshLayoutListener();
    }

    /**
     * 初始化会话对象，并加载消息
     */
    protected void onConversationInit() {
        // The last argument asks the SDK to create the conversation if it does not exist, so the
        // next line can use it directly.
        mConversation = EMClient.getInstance().chatManager().getConversation(toChatUserName, MessageUtils.toConversationType(chatType), true);
        mConversation.markAllMessagesAsRead();
        // 内存中的消息不足一页时，从数据库补足一页
        final List<EMMessage> msgs = mConversation.getAllMessages();
        int msgCount = msgs != null ? msgs.size() : 0;
        // Tops memory up to one page from the database. For example, 5 messages in memory, 100 in
        // total and a pagesize of 20 loads 15 messages older than the first one in memory. With
        // nothing in memory, msgId stays null and a full page of 20 is asked for.
        if (msgCount < mConversation.getAllMsgCount() && msgCount < pagesize) {
            String msgId = null;
            if (msgs != null && msgs.size() > 0) {
                msgId = msgs.get(0).getMsgId();
            }
            mConversation.loadMoreMsgFromDB(msgId, pagesize - msgCount);
        }
    }

    /**
     * 消息列表初始化
     */
    protected void onMessageListInit() {
        // The list reads its messages from the conversation already loaded by onConversationInit,
        // so that method must run first.
        mMessageList.setConversation(toChatUserName, chatType, null);
        // 按照consersation 里面已经下载消息，并初始化
        setListItemClickListener();

        mListView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                mInputMenu.hideMenus();
                // Returning false lets the list go on scrolling and handling clicks after the
                // keyboard and menus are hidden.
                return false;
            }
        });

        isMessageListInited = true;
    }

    /**
     * 注册扩展
     */
    protected void registerExtendMenuItem() {
        mExtendMenuItemClickListener = new MyItemClickListener();

        // The three arrays are read at the same index, so an override of itemStrings must also
        // supply itemDrawables and itemIds of at least the same length.
        for (int i = 0; i < itemStrings.length; i++) {
            mInputMenu.addExtendMenuItem(itemStrings[i], itemDrawables[i], itemIds[i], mExtendMenuItemClickListener);
        }
    }

    /**
     * 设置扩展点击事件
     */
    class MyItemClickListener implements NoNoExtendMenu.ExtendMenuItemClickListener {

        public MyItemClickListener() {

        }

        @Override
        public void onClick(int itemId, View view) {

            // The outside listener handles the click first. If it returns true, the default camera
            // and gallery handling below is skipped.
            if (mChatFragmentListener != null) {
                //扩展
                if (mChatFragmentListener.onExtendMenuItemClick(itemId, view))
                    return;
            }
            switch (itemId) {
                case ITEM_TAKE_CAMERA:
                    // 检查拍照所需的运行时权限
                    if (!PermissionUtil.checkCameraStoragePermissions(mContext)) {
                        requestPermissions(PermissionUtil.deniedPermissions, ITEM_TAKE_CAMERA_IM);
                    } else {
                        selectPicFromCamera();
                    }
                    break;

                case ITEM_TAKE_PICTURE:
                    // 检查读取图片所需的运行时权限
                    if (!PermissionUtil.checkCameraStoragePermissions(mContext)) {
                        requestPermissions(PermissionUtil.deniedPermissions, ITEM_TAKE_PICTURE_IM);
                    } else {
                        selectPicFromLocal();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置消息Item的各种点击事件点击
     */
    protected void setListItemClickListener() {
        final NoNoMessageList.MessageItemListener extendMenuItemClickListener = new NoNoMessageList.MessageItemListener() {
            @Override
            public void onUserAvatarClick(String username) {
                if (chatType == 2) {
                    ImManager.getInstance().getCorelibCallback().trackEvent(mContext, "GroupChat_click_avatar");
                }
                //头像点击事件
                Bundle bundle = new Bundle();
                bundle.putSerializable("targetClass", PersonalDetailsFragment.class);
                bundle.putString("userId", username);
                // The personal details screen is opened inside TitleBarActivity, and this chat
                // stays open beneath it.
                new Navigator((Activity) mContext)
                        .setTarget(TitleBarActivity.class)
                        .setBundle(bundle)
                        .setFinishOnNavigate(false)
                        .start();

            }

            @Override
            public void onResendClick(final EMMessage message) {
                // 重发message
                ImManager.getInstance().getCorelibCallback().trackEvent(mContext, "Click_resend");
                if (chatType == 2) {
                    ImManager.getInstance().getCorelibCallback().trackEvent(mContext, "GroupChat_resend");
                }
                // Nothing is resent until the user confirms in the dialog.
                final ResendDialog diaLog = new ResendDialog(mContext);
                diaLog.setResendListener(new ResendDialog.ResendListener() {
                    @Override
                    public void Cancel(View v) {
                        diaLog.dismiss();
                    }

                    @Override
                    public void Check(View v) {
                        resendMessage(message);
                        diaLog.dismiss();
                    }
                });
                diaLog.showFullWidth();
            }

            @Override
            public void onBubbleLongClick(final EMMessage message, View v) {
                // Only text messages get the copy popup, which is what makes the EMTextMessageBody
                // cast in copy() hold.
                if (message.getType() == EMMessage.Type.TXT) {
                    CopyPopupWindow copyPopupWindow = new CopyPopupWindow(getActivity(), v, "复制", new CopyPopupWindow.CopyCallback() {
                        @Override
                        public void copy() {
                            if (chatType == 2) {
                                ImManager.getInstance().getCorelibCallback().trackEvent(mContext, "GroupChat_copy");
                            }
                            // 复制消息
                            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setPrimaryClip(ClipData.newPlainText("conversation", ((EMTextMessageBody) message.getBody()).getMessage()));
                            Toast.makeText(mContext, "已经复制到剪切板", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }

            @Override
            public boolean onBubbleClick(final EMMessage message) {
                // Returning false leaves bubble clicks to the list's own handling.
                return false;
            }
        };
        mMessageList.setItemClickListener(extendMenuItemClickListener);
    }

    protected void hideKeyboard() {
        // The keyboard is hidden only when the window is not already in the hidden soft input
        // state and some view has focus, since the window token comes from that view.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void setRefreshLayoutListener() {
        // The load runs 600 ms after the pull. It loads only when the list is scrolled to the top
        // and the flags allow it; otherwise it just ends the refresh.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListView.getRefreshableView().getFirstVisiblePosition() == 0 && !isLoading && haveMoreData) {
                    List<EMMessage> messages;
                    try {
                        // Loads up to pagesize messages older than the first one shown. Any
                        // exception, such as one with no message at index 0 or no conversation,
                        // ends the refresh and leaves the flags unchanged.
                        messages = mConversation.loadMoreMsgFromDB(mMessageList.getMessage(0).getMsgId(), pagesize);

                    } catch (Exception e1) {
                        mListView.onRefreshComplete();
                        return;
                    }

                    if (messages.size() > 0) {
                        mMessageList.removeMessage(messages.size() - 1);
                        // A short page means the history is used up. For example, 12 messages
                        // returned with a pagesize of 20 sets haveMoreData to false, so later
                        // pulls load nothing.
                        if (messages.size() != pagesize)
                            haveMoreData = false;
                    } else {
                        haveMoreData = false;
                    }

                    isLoading = false;

                }
                mListView.onRefreshComplete();
            }
        }, 600);
    }

    /**
     * 发送文字
     *
     * @param content
     */
    protected void sendTextMessage(String content) {
        // The sender's avatar, name and branch travel as message extras. They are filled only
        // after onResume has set mMine; before that the map is sent empty.
        Map<String, String> extra = new HashMap<>();
        if (mMine != null) {
            extra.put("avatUrl", mMine.getMemberAvatar());
            extra.put("name", mMine.getMemberName());
            extra.put("branchName", mMine.getMemberBranchName());
        }
        int textLimit = ImManager.getInstance().getTextLimit();
        // Long text is cut rather than refused. For example, with a limit of 500, a 620 character
        // message sends only its first 500 characters.
        if (content.length() > textLimit) {
            content = content.substring(0, textLimit);
        }
        MessageHandler.getInstance().sendTextMessage(content,toChatUserName, MessageHandler.getInstance().getChatType(chatType),extra);

        if (isMessageListInited) {
            mMessageList.notifyDataChanged();
        }
    }


    /**
     * 发送表情消息
     *
     * @param message
     * @param emojiconName
     */
    protected void sendBigExpressionMessage(String message, String emojiconName) {
        Map<String, String> extra = new HashMap<>();
        if (mMine != null) {
            extra.put("avatUrl", mMine.getMemberAvatar());
            extra.put("name", mMine.getMemberName());
            extra.put("branchName", mMine.getMemberBranchName());
        }
        // Unlike the other send methods, this one builds the message through MessageUtils and
        // passes no chat type.
        EMMessage emMessage = MessageUtils.createExpressionMessage(toChatUserName, message, emojiconName);
        MessageHandler.getInstance().sendMessage2(emMessage,extra);
        if (isMessageListInited) {
            mMessageList.notifyDataChanged();
        }
    }


    /**
     * 发送语音
     *
     * @param filePath
     * @param length
     */
    protected void sendVoiceMessage(String filePath, int length) {
        Map<String, String> extra = new HashMap<>();
        if (mMine != null) {
            extra.put("avatUrl", mMine.getMemberAvatar());
            extra.put("name", mMine.getMemberName());
            extra.put("branchName", mMine.getMemberBranchName());
        }
        MessageHandler.getInstance().sendVoiceMessage(filePath, length, toChatUserName,MessageHandler.getInstance().getChatType(chatType),extra);
        if (isMessageListInited) {
            mMessageList.notifyDataChanged();
        }
    }

    /**
     * 发送图片
     *
     * @param imagePath
     */
    protected void sendImageMessage(String imagePath) {
        Map<String, String> extra = new HashMap<>();
        if (mMine != null) {
            extra.put("avatUrl", mMine.getMemberAvatar());
            extra.put("name", mMine.getMemberName());
            extra.put("branchName", mMine.getMemberBranchName());
        }
        MessageHandler.getInstance().sendImageMessage(imagePath, true, toChatUserName, MessageHandler.getInstance().getChatType(chatType), extra);
        if (isMessageListInited) {
            mMessageList.notifyDataChanged();
        }
    }


    /**
     * 重发消息
     *
     * @param message
     */
    public void resendMessage(EMMessage message) {
        // The status is set back to CREATE so the SDK's sendMessage treats the message as new to
        // send.
        message.setStatus(EMMessage.Status.CREATE);
        EMClient.getInstance().chatManager().sendMessage(message);
        mMessageList.refresh();
    }

    /**
     * 根据图库图片uri发送图片
     *
     * @param selectedImage
     */
    protected void sendPicByUri(Uri selectedImage) {
        // The target id is posted first, even if no file is found below.
        EventBus.getDefault().post(new TargetIdEvent(toChatUserName));
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // The gallery Uri is resolved to a file path through the media DATA column. If the query
        // returns no cursor, the Uri's own path is tried as a file.
        Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            cursor = null;

            // A missing path shows a centered toast and sends nothing. Both the null value and the
            // literal text "null" count as missing.
            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(getActivity(), R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendImageMessage(picturePath);
        } else {
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(getActivity(), R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;

            }
            sendImageMessage(file.getAbsolutePath());
        }
        if (isMessageListInited) {
            mMessageList.notifyDataChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isMessageListInited) {
            mMessageList.refresh();
        }

        // The current user is looked up again on each resume, so the send extras use the latest
        // profile.
        mMine = ContactManager.getInstance().getContact(ImManager.getInstance().getUserId());

        // The activity is registered with ImManager while visible and removed in onStop.
        ImManager.getInstance().addActivity(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        ImManager.getInstance().removeActivity(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 聊天室退出时离开聊天室
        if (chatType == 3)
            EMClient.getInstance().chatroomManager().leaveChatRoom(toChatUserName);

    }

    @Override
    public void onRefresh() {
        // Each pull schedules a fresh delayed load.
        setRefreshLayoutListener();
    }


    @Override
    public void onLoadMore() {
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The follow-up action runs only if no result is denied. An empty grantResults array
        // leaves hasPermission true.
        boolean hasPermission = true;
        switch (requestCode) {
            case ITEM_TAKE_CAMERA_IM:
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        // 没有权限
                        hasPermission = false;
                        break;
                    }
                }
                if (hasPermission) {
                    selectPicFromCamera();
                }
                break;
            case ITEM_TAKE_PICTURE_IM:
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        hasPermission = false;
                        break;
                    }
                }
                if (hasPermission) {
                    selectPicFromLocal();
                }
                break;

            default:
                // Codes this fragment does not handle, including ITEM_TAKE_MICROPHONE, go to the
                // superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    protected void selectPicFromCamera() {

        // Without mounted external storage, the camera is not started and cameraFile keeps its
        // previous value.
        if (!MessageUtils.isSdCardMounted()) {
            Toast.makeText(getActivity(), R.string.sd_card_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }

        // The file name is the current user id followed by the current time in milliseconds and
        // ".jpg". The parent folders are created so the camera app can write to EXTRA_OUTPUT.
        cameraFile = new File(PathUtil.getInstance().getImagePath(), EMClient.getInstance().getCurrentUser() + System.currentTimeMillis() + ".jpg");
        cameraFile.getParentFile().mkdirs();
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), REQUEST_CODE_CAMERA);
    }

    protected void selectPicFromLocal() {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");

        } else {
            intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        }
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }


    /**
     * 数据改变时候
     *
     * @param o
     */
    @Override
    @Subscribe
    public void onEventMainThread(Object o) {
        if (o instanceof MessageList) {
            // The chat a message belongs to is its recipient for group and chat room messages and
            // its sender otherwise. Only messages for the open chat redraw this list.
            for (EMMessage message : ((MessageList) o).getMessages()) {
                String username = null;
                if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom)
                    username = message.getTo();
                else
                    username = message.getFrom();
                if (username.equals(toChatUserName)) {
                    mMessageList.notifyDataChanged();
                    // A notification is shown unless the value stored under this chat's id is 1. A
                    // missing value reads as -1, so it notifies.
                    Integer type = (Integer) PreferenceStore.get(ImManager.getInstance().getContext(), toChatUserName, -1);
                    boolean isPerm = type == 1;
                    if (!isPerm) {
                        ImManager.getInstance().getHelper().notifyMessage(message);
                    }
                } else {
                    // Messages for other chats are passed to the helper's incoming message
                    // handling.
                    ImManager.getInstance().getHelper().handleIncomingMessage(message);

                }
            }
        } else if (o instanceof MicrophonePermissionEvent) {//录音权限
            requestPermissions(PermissionUtil.deniedPermissions, ITEM_TAKE_MICROPHONE);
        } else if (o instanceof CleanGroupRecordEvent) {//清空群聊天记录
            mMessageList.refresh();
        } else if (o instanceof NoNoGroupRenameEvent) {//群重命名
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUserName);
            // The same member count rule as the initial title applies, using the new name from the
            // event. For example, renaming a group of 5 members to "Team" gives "Team(4)".
            mTitleBar.setTitle(((NoNoGroupRenameEvent) o).getmGroupName() + (group == null || group.getMembers() == null || group.getMembers().size() <= 0 ? "" : "(" + (group.getMembers().size() - 1) + ")"));
        }

        // This runs after any event, including ones not matched above, but only once the message
        // list exists.
        if (isMessageListInited) {
            mMessageList.refresh();
        }
    }


    /**
     * 外界可以添加的扩展监听
     *
     * @param onChatFragmentListener
     */
    public void setChatFragmentListener(onChatFragmentListener onChatFragmentListener) {
        this.mChatFragmentListener = onChatFragmentListener;
    }

    private void showDiaLog(final String[] strings) {
        // The sheet is built with strings as its items. Any item click runs the delete handler
        // below, whatever its position.
        final ActionSheetDialog dialog = new ActionSheetDialog(mContext, strings, null);
        dialog.setTitle("操作").setCancelableEnabled(true).show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelListener(new ActionSheetDialog.CancelListener() {
            @Override
            public void cancel() {
                dialog.dismiss();
            }
        });
        dialog.setOnSheetItemClickListener(new OnSheetItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImManager.getInstance().getCorelibCallback().trackEvent(mContext, "Chat_operation_delete");
                // Deletes this chat's conversation through MessageHandler, then redraws the list
                // if it exists.
                MessageHandler.getInstance().deleteConversation2(toChatUserName);
                if (isMessageListInited) {
                    mMessageList.refresh();
                }
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. A cancelled camera or picker sends nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) { // 发送照片
                // The photo is sent only if the camera actually wrote the file that
                // selectPicFromCamera named.
                if (cameraFile != null && cameraFile.exists())
                    sendImageMessage(cameraFile.getAbsolutePath());
            } else if (requestCode == REQUEST_CODE_LOCAL) { // 发送本地图片
                // The picked Uri arrives in the result Intent's data, and each missing level is
                // skipped without a message.
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        sendPicByUri(selectedImage);
                    }
                }
            }
        }
    }

    /**
     * IM SDK扩展
     */
    public interface onChatFragmentListener {
        /**
         * 聊天窗口初始化完成
         */
        void onChatReady();

        /**
         * 文本消息已发送
         *
         * @param text the text sent
         */
        void onTextSent(String text);

        /**
         * 消息已发送
         *
         * @param newMessage the created message
         */
        void onMessageSent(EMMessage newMessage);

        /**
         * 消息已接收
         *
         * @param message
         */
        void onMessageReceived(EMMessage message);

        /**
         * 扩展更多菜单点击事件
         *
         * @param itemId 点击item的id
         * @param view
         * @return 若返回false，使用默认的item点击操作；若返回true，则自行处理该item的点击事件
         */
        boolean onExtendMenuItemClick(int itemId, View view);


        /**
         * 消息已拦截
         *
         * @param message {@link EMMessage}
         */
        boolean onMessageIntercepted(EMMessage message);
    }


}
