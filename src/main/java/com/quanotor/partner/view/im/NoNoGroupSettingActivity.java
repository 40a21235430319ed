/*
 * Shows the settings screen for one chat group, whose id comes from the "groupId" intent extra.
 * initData looks the group up in the local Hyphenate group manager, restores the mute switch from
 * PreferenceStore, and, only when the group is found, requests the first MEMBER_SIZE members to
 * fill the horizontal avatar row and the admin count. The click handlers read groupId, group,
 * mList and mAdminCount at click time, so they depend on initData and getData having filled them.
 * Clearing history deletes the local conversation and broadcasts CleanGroupRecordEvent, and
 * renaming is allowed only for the owner or an admin found among the loaded members.
 */
package com.quanotor.partner.view.im;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.ixvivel.im_sdk.ImManager;
import com.ixvivel.im_sdk.chat.MessageHandler;
import com.ixvivel.im_sdk.model.CleanGroupRecordEvent;
import com.ixvivel.im_sdk.ui.NoNoBaseActivity;
import com.ixvivel.im_sdk.widget.NoNoTitleBar;
import com.ixvivel.im_sdk.widget.TwoButtonDialog;
import com.orhanobut.logger.Logger;
import com.quanotor.partner.R;
import com.quanotor.partner.api.GroupApi;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqGroupMenbers;
import com.quanotor.partner.common_lib.ResGroupMenbers;
import com.quanotor.partner.event.NoNoGroupRenameEvent;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.view.im.adapter.GroupMemberIconAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import com.quanotor.module_base.utils.PreferenceStore;

import retrofit2.Response;

import com.quanotor.module_base.widget.switchbutton.SwitchButton;

public class NoNoGroupSettingActivity extends NoNoBaseActivity {

    private NoNoTitleBar mTitleBar;
    private TextView mPersonNum;
    private String groupId;
    /**
     * Page size sent with the member request, so at most this many avatars are shown and scanned
     * for admins.
     */
    public static final int MEMBER_SIZE = 5;
    private RecyclerView mRecyclerView;
    private List<ResGroupMenbers.GroupMember> mList = new ArrayList<>();
    private GroupMemberIconAdapter mAdapter;
    /**
     * Never read or written in this class; the switch state lives in PreferenceStore instead.
     */
    private boolean isMsgBlocked;
    private SwitchButton mScreen;
    private TextView mGroupName;
    /**
     * Null when the local group manager has no entry for groupId; in that case no members are
     * fetched and the rename click does nothing.
     */
    private EMGroup group;
    /**
     * Filled from the server response in getData and used to bound the admin scan in the rename
     * handler.
     */
    private int mAdminCount; //管理员的总数

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nono_group_setting;
    }

    @Override
    protected void initView() {
        mTitleBar = (NoNoTitleBar) findViewById(R.id.title_bar);
        mScreen = (SwitchButton) findViewById(R.id.sb_nono_msg_screen);
        mPersonNum = (TextView) findViewById(R.id.tv_nono_group_person_num);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_head_list);
        mGroupName = (TextView) findViewById(R.id.tv_nono_group_name);
        mTitleBar.setRightImageVisiblilty(false);
    }

    @Override
    protected void setListener() {
        mTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mScreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                blockOperation(isChecked);
            }
        });
        //点击查看全部群成员跳转
        mPersonNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImManager.getInstance().getCorelibCallback().trackEvent(mContext, "GroupSetting_click_member");
                Intent intent = new Intent(NoNoGroupSettingActivity.this, NoNoGroupMemberListActivity.class);
                intent.putExtra("groupId", groupId);
                startActivity(intent);
            }
        });
        //清空记录
        findViewById(R.id.tv_nono_clean_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImManager.getInstance().getCorelibCallback().trackEvent(mContext, "GroupSetting_click_HistoryClear");
                // An empty id skips the confirmation dialog entirely, so nothing is deleted.
                if (!TextUtils.isEmpty(groupId)) {
                    final TwoButtonDialog dialog = new TwoButtonDialog(NoNoGroupSettingActivity.this, "清空记录将无法恢复,是否继续？", "放弃", "确定");
                    dialog.setListener(new TwoButtonDialog.DialogListener() {
                        @Override
                        public void leftOperation(View view) {
                            dialog.dismiss();
                        }

                        @Override
                        public void rightOperation(View view) {
                            //清空记录
                            ToastUtils.showShortToast(NoNoGroupSettingActivity.this, "记录清理成功!");
                            ImManager.getInstance().getCorelibCallback().trackEvent(mContext, "Chat_operation_delete");
                            MessageHandler.getInstance().deleteConversation2(groupId);
                            // Subscribers to CleanGroupRecordEvent are told the history is gone so
                            // they can drop their own copies.
                            EventBus.getDefault().post(new CleanGroupRecordEvent());
                            dialog.dismiss();
                        }
                    });
                    dialog.showDialog();
                }
            }
        });
        //群名称修改
        findViewById(R.id.rl_nono_group_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImManager.getInstance().getCorelibCallback().trackEvent(mContext, "GroupSetting_click_GroupName");
                //监测是否是管理员和群主,只有是两者的时候才能修改群名称
                if (group == null) {
                    return;
                }
                // Despite its name, this holds the group owner's id, which is compared as a string
                // with the logged-in user's numeric id.
                String currentUser = group.getOwner(); //获取群主
                String loginUserId = String.valueOf(BaseApplication.instance.getUserIdValue()); //获取当前用户的Id
                if (TextUtils.equals(currentUser, loginUserId)) {
                    Intent intent = new Intent(NoNoGroupSettingActivity.this, NoNoGroupRenameActivity.class);
                    intent.putExtra("groupId", groupId);
                    intent.putExtra("groupName", group.getGroupName());
                    startActivity(intent);
                    return;
                }
                boolean isAdmin = false;
                //监测是否是管理员,
                for (int i = 0; i < Math.min(mAdminCount, mList.size()); i++) {
                    // A member counts as an admin when getOwner() returns 1 and its user id
                    // matches the logged-in user.
                    if (mList.get(i).getOwner() == 1 && TextUtils.equals(mList.get(i).getUserId(), String.valueOf(BaseApplication.instance.getUserIdValue()))) {
                        Intent intent = new Intent(NoNoGroupSettingActivity.this, NoNoGroupRenameActivity.class);
                        intent.putExtra("groupId", groupId);
                        intent.putExtra("groupName", group.getGroupName());
                        startActivity(intent);
                        isAdmin = true;
                        break;
                    }
                }
                // Reached when neither the owner check nor the admin scan matched.
                if (!isAdmin) {
                    ToastUtils.showShortToast(NoNoGroupSettingActivity.this, "只有群主可以编辑群名称!");
                }

            }
        });
    }

    @Override
    protected void initData() {
        mTitleBar.setTitle("设置");
        groupId = getIntent().getStringExtra("groupId");
        // Looks the group up locally only; no network call happens here.
        group = EMClient.getInstance().groupManager().getGroup(groupId);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new GroupMemberIconAdapter(this, mList);
        mRecyclerView.setAdapter(mAdapter);
        if (group != null) {
            // Reads the flag written by blockOperation: 1 means muted and 0 means unmuted. The
            // default -1, used when nothing is stored yet, leaves the switch off.
            int status = (int) PreferenceStore.get(mContext, groupId, -1);
            mScreen.setChecked(status == 1);
            mGroupName.setText(group.getGroupName());
            // Members are only fetched for a group known locally.
            getData();
        }
    }

    /**
     * 网络获取群成员集合
     */
    private void getData() {
        // Asks the server for the first MEMBER_SIZE members of groupId; the response also carries
        // the total member count and the admin count.
        GroupApi.saveGroupMembers(getPhoneState(), new ReqGroupMenbers(groupId, MEMBER_SIZE), new BeanSubscriber<ResGroupMenbers>(this) {
            @Override
            public void onResponses(Response<Bean<ResGroupMenbers>> response) {
                if (response.body().isSuccess()) {
                    // The header shows the server's total, not the number of avatars loaded, so a
                    // group of 40 shows 40 even though only 5 icons appear.
                    mPersonNum.setText("群组成员(" + response.body().getData().getTotal() + ")");
                    mAdminCount = response.body().getData().getAdminCount();
                    // The list is cleared and refilled in place, then the adapter is notified.
                    mList.clear();
                    ResGroupMenbers data = response.body().getData();
                    if (data != null) {
                        mList.addAll(data.getList());
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShortToast(NoNoGroupSettingActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailures(NonoException exception) {
                // A network failure is only logged; the header and avatars keep their previous
                // contents.
                Logger.d((Object) exception.getDisplayMessage());
            }
        });
    }

    //消息过滤操作
    private void blockOperation(boolean isCheck) {
        // Stores the mute flag under the raw group id as its key; initData reads it back from the
        // same key.
        if (isCheck) {
            PreferenceStore.put(mContext, groupId, 1);
            ToastUtils.showShortToast(this, "群消息屏蔽");
        } else {
            PreferenceStore.put(mContext, groupId, 0);
            ToastUtils.showShortToast(this, "群消息取消屏蔽");
        }

    }

    /**
     * The name label is only filled in initData, so after a rename this screen closes instead of
     * updating in place.
     */
    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof NoNoGroupRenameEvent) {
            finish();
        }
    }

}
