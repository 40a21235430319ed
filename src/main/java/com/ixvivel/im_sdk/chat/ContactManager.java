/*
 * Wraps the Hyphenate contact calls and a local member table reached through MemberDao. The server
 * methods pass straight to the client's contact manager and let HyphenateException reach the
 * caller. The local methods save, delete and read ImMember rows by member id. The contact listener
 * callbacks are empty, so contact changes reported by the server do not update the local table.
 * ConnectionManager stores the logged-in member here through saveContact after each successful
 * login.
 */
package com.ixvivel.im_sdk.chat;

import android.database.Cursor;

import com.hyphenate.EMContactListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.ixvivel.im_sdk.db.member.MemberDao;
import com.ixvivel.im_sdk.model.ImMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人管理类
 */
public class ContactManager implements EMContactListener {

    //单例模式
    private static volatile ContactManager instance = null;

    /**
     * Created once per instance in the constructor. The constructor is public, so an instance
     * built with new has its own MemberDao beside the singleton's.
     */
    private MemberDao contactDao;

    public ContactManager() {
        contactDao = new MemberDao();
    }

    public static ContactManager getInstance() {
        if (instance == null) {
            synchronized (ContactManager.class) {
                if (instance == null) {
                    instance = new ContactManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onContactAdded(String username) {
    }

    @Override
    public void onContactDeleted(String username) {
    }

    @Override
    public void onContactInvited(String username, String reason) {
    }

    @Override
    public void onFriendRequestAccepted(String username) {
    }

    @Override
    public void onFriendRequestDeclined(String username) {
    }

    /**
     * 从SDK获取联系人列表
     * @return List<String>
     * @throws HyphenateException
     */
    public List<String> fetchContactsFromServer() throws HyphenateException {
        return EMClient.getInstance().contactManager().getAllContactsFromServer();
    }

    /**
     * 添加联系人
     * @param username 用户标识
     * @param reason 请求加为好友的理由
     * @throws HyphenateException
     */
    public void addContact2(String username, String reason) throws HyphenateException {
        // The reason string goes to the server together with the request; the call throws
        // HyphenateException when the server rejects it.
        EMClient.getInstance().contactManager().addContact(username, reason);
    }
    
    public void deleteServerContact(String contactId) throws HyphenateException {
        EMClient.getInstance().contactManager().deleteContact(contactId); 
    }

    /**
     * Saves five fixed system entries in one batch, each with a constant id written as a decimal
     * string, a Chinese display name and an empty avatar. Running it again passes the same ids to
     * MemberDao again.
     */
    public void insertSystemMembers() {

        ImMember message = new ImMember(String.valueOf(5555555555555555555L), "用户留言", "");
        ImMember notice = new ImMember(String.valueOf(3333333333333333333L), "公告", "");
        ImMember partnerNotice = new ImMember(String.valueOf(6666666666666666666L), "伙伴通知", "");
        ImMember partnerGoodNews = new ImMember(String.valueOf(7777777777777777777L), "伙伴喜报", "");
        ImMember everyDayMessage = new ImMember(String.valueOf(999999999999999999L), "消息通知", "");

        List<ImMember> memberList = new ArrayList<>();
        memberList.add(message);
        memberList.add(notice);
        memberList.add(partnerNotice);
        memberList.add(partnerGoodNews);
        memberList.add(everyDayMessage);
        saveContacts(memberList);
        System.out.println("systemMember insert success");
    }

    //保存联系人
    public void saveContacts(List<ImMember> contacts) {
        contactDao.saveMembers(contacts);
    }

    public void saveContact(ImMember contacts) {
        contactDao.saveMember(contacts);
    }

    //删除联系人
    public void deleteContactById(long memberId) {
        contactDao.deleteMember(memberId);
    }

    //获取联系人数据
    public ImMember getContact(long memberId) {

        // Columns are read by position: 0 is the id, 1 the name, 2 the avatar and 3 the branch
        // name. The query must select them in that order.
        Cursor cursor = contactDao.queryMember(memberId);
        ImMember contacts = null;

        if (null != cursor && 0 != cursor.getCount()) {
            // If the query returns several rows, each one replaces the previous object, so the
            // last row is returned. A null or empty cursor gives null.
            while (cursor.moveToNext()) {
                contacts = new ImMember();
                contacts.setMemberId(cursor.getLong(0));
                contacts.setMemberName(cursor.getString(1));
                contacts.setMemberAvatar(cursor.getString(2));
                contacts.setMemberBranchName(cursor.getString(3));
            }
        }
        // The cursor is closed after reading, and also when it was empty.
        if (null != cursor) {
            cursor.close();
        }
        return contacts;
    }


}
