package com.quanotor.partner.message;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.BarUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.quanotor.im.NimCommonContext;
import com.quanotor.im.bean.MsgInfoBean;
import com.quanotor.im.business.recent.RecentContactsCallback;
import com.quanotor.im.business.recent.RecentContactsFragment;
import com.quanotor.im.dbs.DatabaseManager;
import com.quanotor.im.dbs.dao.MsgUserInfoDao;
import com.quanotor.im.entrance.NavigationAdapter;
import com.quanotor.im.entrance.SessionHelper;
import com.quanotor.im.extension.MessageTodoAttachment;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.event.TodoEvent;
import com.quanotor.partner.message.remind.RemindMessageFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息
 */
@Route(path = "/MessageFragment/MessageFragment")
public class MessageFragment extends BaseFragment {
    private TextView allReadText;
    private RecentContactsFragment recentContactsFragment;
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initViews() {
        ((TextView) findView(R.id.tv_title)).getPaint().setFakeBoldText(true);
        allReadText = (TextView) findView(R.id.tv_all_read);
        viewPager = (ViewPager) findView(R.id.viewpager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setStatusBarColor(R.color.white);
        BarUtils.setStatusBarLightMode(getActivity(), true);
        setTitleText("消息");
        // Must run before the sticky event is handled below, since onEventMainThread calls
        // straight into recentContactsFragment.
        setupRecentContacts();
        // the reminders may have come before this tab was made
        TodoEvent todo = EventBus.getDefault().getStickyEvent(TodoEvent.class);
        // The event is fed through the same handler as live events, so the REMIND entry shows the
        // same count and latest title either way.
        if (todo != null) onEventMainThread(todo);
    }

    private void setupRecentContacts() {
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
                //打开提醒消息
                if (TextUtils.equals(recent.getContactId(), "REMIND")) {
                    // A missing extension map or missing unreadCount key leaves the count at 0.
                    Map<String, Object> extension = recent.getExtension();
                    int unreadCount = 0;
                    if (extension != null && extension.get("unreadCount") != null) {
                        unreadCount = ((Integer) extension.get("unreadCount"));
                    }
                    mAnalytics.onEvent(mContext,com.quanotor.partner.message.statistics.MessageEvents.CLICK_REMIND);
                    Bundle bundle = new Bundle();
                    // Picks the starting index for the reminder screen from the unread count: for
                    // example 2 unread gives index 0, while 0 unread gives index 1.
                    bundle.putInt("index",unreadCount>0?0:1);
                    openFragment(RemindMessageFragment.class,bundle);
                } else {
                    //更新用户信息
                    DatabaseManager.instance().initCtx(NimCommonContext.getInstance().getContext());
                    // The database is pointed at the IM context just above and closed again below,
                    // so the DAO is used only between those two calls.
                    MsgUserInfoDao userInfoDao = new MsgUserInfoDao();
                    List<MsgInfoBean> queryUserInfoContent = userInfoDao.getQueryUserInfoContent(recent.getContactId());
                    // When no stored row exists for this contact, a row holding only its account
                    // id is inserted; an existing row is left unchanged.
                    if (queryUserInfoContent == null || queryUserInfoContent.size() == 0) {
                        ContentValues values = new ContentValues();
                        values.put(MsgUserInfoDao.USER_ACCID, recent.getContactId());
                        userInfoDao.insertOrUpdate(values);
                    }
                    DatabaseManager.instance().closeDB();
                    mAnalytics.onEvent(mContext,com.quanotor.partner.message.statistics.MessageEvents.CLICK_CHAT);
                    SessionHelper.startP2PSession(getActivity(), recent.getContactId(), recent.getUnreadCount());
                }
            }

            @Override
            public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {
                return null;
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                return null;
            }

        });
        viewPager.setAdapter(new NavigationAdapter(getChildFragmentManager(), fragments));
        // The limit equals the page count, one here, so every page stays alive instead of being
        // torn down when off screen.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    protected void initListeners() {
        allReadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped before any analytics or SDK calls are made.
                if (ClickUtils.isFastClick()) return;
                mAnalytics.onEvent(mContext,com.quanotor.partner.message.statistics.MessageEvents.CLICK_ALL_READ);
                NIMClient.getService(MsgService.class).queryRecentContacts()
                        .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                            @Override
                            public void onResult(int code, List<RecentContact> recents, Throwable e) {
                                // On a failed query or a null list, no unread count is cleared.
                                if (code != ResponseCode.RES_SUCCESS || recents == null) {
                                    return;
                                }
                                for (RecentContact recent : recents) {
                                    // Every recent contact is cleared with the P2P session type,
                                    // whatever session it came from.
                                    NIMClient.getService(MsgService.class).clearUnreadCount(recent.getContactId(), SessionTypeEnum.P2P);
                                }
                            }
                        });
                // This reload is started right after the query is sent, not from inside its
                // callback.
                recentContactsFragment.request();
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if(event instanceof TodoEvent){
            TodoEvent todoEvent= (TodoEvent) event;
            int todoSize=todoEvent.getTodoMessages().size();
            String title=null;
            if(todoSize>0){
                MessageTodoAttachment attachment=todoEvent.getTodoMessages().get(todoSize-1).getAttachment();
                if(attachment!=null){
                    title=attachment.getTitle();
                }
                recentContactsFragment.setTodoMessage(todoSize,title,todoEvent.getTodoMessages().get(todoSize-1).getCreateDate());
            }else{
                // An empty list still updates the entry, passing a count of 0 with no title or
                // date.
                recentContactsFragment.setTodoMessage(todoSize,null,null);
            }

        }

    }
}
