/*
 * Shows the recent-contacts list inside a ViewPager and opens a one-to-one chat when a contact is
 * tapped. onCreate binds the views, builds the fragment list and its adapter, then wires the back
 * button. That order matters because each step reads fields set by the step before. Before a chat
 * starts, the tapped contact's id is written to the local user-info table if no row for it exists
 * yet.
 */
package com.quanotor.im.entrance;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.quanotor.im.NimCommonContext;
import com.quanotor.im.R;
import com.quanotor.im.bean.MsgInfoBean;
import com.quanotor.im.business.recent.RecentContactsCallback;
import com.quanotor.im.business.recent.RecentContactsFragment;
import com.quanotor.im.dbs.DatabaseManager;
import com.quanotor.im.dbs.dao.MsgUserInfoDao;

import java.util.ArrayList;
import java.util.List;

public class ChatListActivity extends AppCompatActivity {
    private View mBack;
    private ViewPager mViewPager;

    // 最近联系人列表
    private RecentContactsFragment recentContactsFragment;

    // 数据源
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        // initView must come first: initData uses mViewPager and setListener uses mBack, and both
        // are null until it runs.
        initView();
        initData();
        setListener();
    }


    private void initView() {
        mBack = findViewById(R.id.view_iv_back);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    private void initData() {
        // 初始化导航页面
        initFragments();

        // 设置适配器
        mViewPager.setAdapter(new NavigationAdapter(getSupportFragmentManager(), fragments));
        // The limit equals the page count, so with the single page added here that page is kept
        // alive rather than destroyed when off screen.
        mViewPager.setOffscreenPageLimit(fragments.size());
    }

    /**
     * Adds the recent-contacts page and registers its callback. Only a tapped contact does
     * anything; the load and unread callbacks are empty and both digest callbacks return null.
     */
    private void initFragments() {
        recentContactsFragment = new RecentContactsFragment();
        fragments.add(recentContactsFragment);
        recentContactsFragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {

            }

            @Override
            public void onItemClick(RecentContact recent) {
                // 打开聊天界面
                DatabaseManager.instance().initCtx(NimCommonContext.getInstance().getContext());
                MsgUserInfoDao msgUserInfoDao =new MsgUserInfoDao();
                List<MsgInfoBean> queryUserInfoContent = msgUserInfoDao.getQueryUserInfoContent( recent.getContactId());
                // A null or empty result means no row exists for this contact id, so a row holding
                // only the id is written. An existing row is left as it is.
                if (queryUserInfoContent==null||queryUserInfoContent.size()  ==0) {
                    ContentValues values =new ContentValues();
                    values.put(MsgUserInfoDao.USER_ACCID,recent.getContactId());
                    msgUserInfoDao.insertOrUpdate(values);
                }
                DatabaseManager.instance().closeDB();

                SessionHelper.startP2PSession(ChatListActivity.this,recent.getContactId());
            }

            @Override
            public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {
                // 设置自定义消息的摘要消息，展示在最近联系人列表的消息缩略栏上
                return null;
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recentContact) {
                return null;
            }
        });
    }

    private void setListener() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish is called before the transition override so the slide-left animations
                // apply to this activity's exit.
                finish();
                overridePendingTransition(com.quanotor.im.R.anim.push_left_in, R.anim.push_left_out);
            }
        });

    }
}
