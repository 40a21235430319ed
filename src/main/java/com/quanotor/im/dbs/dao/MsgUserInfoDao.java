/*
 * Stores rows of text columns keyed by account id and source id in one table of the current
 * account's database, and maps them to MsgInfoBean. Every read and write goes through
 * DatabaseManager.instance().sqliteDB(). The constructor first opens the database for the NimUIKit
 * account and makes sure the table exists, so create an instance before using the package-private
 * cursor methods. Lookups return raw Cursors that getContent drains and closes. The static
 * getDraft and getIsFirst open, read and then close the whole DatabaseManager, which resets its
 * singleton.
 */
package com.quanotor.im.dbs.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.quanotor.im.NimCommonContext;
import com.quanotor.im.api.NimUIKit;
import com.quanotor.im.bean.MsgInfoBean;
import com.quanotor.im.dbs.DatabaseManager;
import com.quanotor.partner.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class MsgUserInfoDao {
    private static String TABLE_NAME = "msg_user_info_tables";
    public static String USER_ID = "user_id";
    public static String USER_ACCID = "user_accid";
    public static String USER_NAME = "user_name";
    public static String USER_PHONE = "user_phone";
    public static String USER_SOURCE_ID = "user_source_id";
    public static String USER_SOURCE_IMG = "user_source_img";
    public static String USER_SOURCE_DETAIL = "user_source_detail";
    public static String USER_SOURCE_FROM = "user_source_detail_from";
    public static String USER_DRAFT = "user_draft";
    public static String USER_IS_FIRST = "user_is_first";

    public static final String FROM_FACTORY = "0";//厂房
    public static final String FROM_LAND = "1";//土地
    public static final String FROM_OFFICEBUILD = "2";//写字楼
    public static final String FROM_BUILD = "3";
    public static final String FROM_BUILD_HOUSE = "4";
    public static final String FROM_WARE_HOUSE = "8";//仓库


    /**
     * Every column is TEXT with no key or uniqueness constraint, so several rows can share one
     * account id.
     */
    public static final String CREATE_USER_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " ("
            + USER_ID + " TEXT, "
            + USER_ACCID + " TEXT, "
            + USER_NAME + " TEXT, "
            + USER_PHONE + " TEXT, "
            + USER_SOURCE_ID + " TEXT, "
            + USER_SOURCE_IMG + " TEXT, "
            + USER_SOURCE_DETAIL + " TEXT, "
            + USER_SOURCE_FROM + " TEXT, "
            + USER_DRAFT + " TEXT, "
            + USER_IS_FIRST + " TEXT )";
    public static final String DROP_MSG_USER_INFO_TABLE = "drop table if exists "
            + TABLE_NAME;

    public MsgUserInfoDao() {
        try {
            // Any failure here, such as a null context, an empty account or an SQL error, is
            // printed and swallowed, so later calls fail or return null on their own.
            DatabaseManager.instance().initDB(NimCommonContext.getInstance().getContext(), NimUIKit.getAccount());
            DatabaseManager.instance().sqliteDB().execSQL(CREATE_USER_TABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delete() {
        // A null where clause empties the table; the CREATE that follows does nothing while the
        // table still exists.
        DatabaseManager.instance().sqliteDB().delete(TABLE_NAME, null, null);
        DatabaseManager.instance().sqliteDB().execSQL(CREATE_USER_TABLE);
    }

    public List<MsgInfoBean> getQuerySourceContent(String userSourceId) {
        return getContent(getMsgInfoBySourceId(userSourceId));
    }

    public List<MsgInfoBean> getQueryUserInfoContent(String userAccId) {
        return getContent(getMsgInfoByUserAccId(userAccId));
    }

    /**
     * Columns are read by name, so the cursor must select every column. A null cursor yields an
     * empty list, and a non-null cursor is closed after its last row.
     */
    List<MsgInfoBean> getContent(Cursor cursor) {
        List<MsgInfoBean> list = new ArrayList<>();
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            MsgInfoBean msgInfoBean = new MsgInfoBean();
            msgInfoBean.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
            msgInfoBean.setUserAccId(cursor.getString(cursor.getColumnIndex(USER_ACCID)));
            msgInfoBean.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
            msgInfoBean.setUserPhone(cursor.getString(cursor.getColumnIndex(USER_PHONE)));
            msgInfoBean.setUserSourceId(cursor.getString(cursor.getColumnIndex(USER_SOURCE_ID)));
            msgInfoBean.setUserSourceImg(cursor.getString(cursor.getColumnIndex(USER_SOURCE_IMG)));
            msgInfoBean.setUserSourceDetail(cursor.getString(cursor.getColumnIndex(USER_SOURCE_DETAIL)));
            msgInfoBean.setUserSourceFrom(cursor.getString(cursor.getColumnIndex(USER_SOURCE_FROM)));
            msgInfoBean.setUserDraft(cursor.getString(cursor.getColumnIndex(USER_DRAFT)));
            msgInfoBean.setIsFirst(cursor.getString(cursor.getColumnIndex(USER_IS_FIRST)));
            list.add(msgInfoBean);
        }
        cursor.close();
        return list;
    }

    public static String getDraft(String userAccId) {
        // The context is set first so the constructor and the lazy reopen have one. When several
        // rows match, the draft of the last row wins, and "" is returned when none match. The
        // closeDB call afterwards resets DatabaseManager.
        DatabaseManager.instance().initCtx(NimCommonContext.getInstance().getContext());
        String draft = "";
        List<MsgInfoBean> list = new MsgUserInfoDao().getQueryUserInfoContent(userAccId);
        if (list != null && list.size() != 0) {
            draft = list.get(list.size() - 1).getUserDraft();
        }
        DatabaseManager.instance().closeDB();

        return draft;
    }

    public static boolean getIsFirst(String userAccId) {
        DatabaseManager.instance().initCtx(NimCommonContext.getInstance().getContext());
        String isFirst = null;
        List<MsgInfoBean> list = new MsgUserInfoDao().getQueryUserInfoContent(userAccId);
        if (list != null && list.size() != 0) {
            isFirst = list.get(list.size() - 1).getIsFirst();
        }
        DatabaseManager.instance().closeDB();

        // True when no row exists for the account or when the stored value is null or empty; any
        // non-empty string counts as not first.
        return TextUtils.isEmpty(isFirst);
    }

    public void delete(String userAccid) {
        if (checkTableQuery()) {
            DatabaseManager.instance().sqliteDB().delete(TABLE_NAME, USER_ACCID + " =?", new String[]{userAccid});
        }
    }

    /**
     * Updates every row for that account, not only one; the keys in vals must be the column
     * constants above.
     */
    public void update(ContentValues vals, String userAccId) {
        if (checkTableQuery()) {
            DatabaseManager.instance().sqliteDB().update(TABLE_NAME, vals, USER_ACCID + " =?", new String[]{userAccId});
        }
    }

    /**
     * Substring match on either column: query "12" becomes "%12%", which matches "a123". A % or _
     * inside the query also acts as a wildcard.
     */
    Cursor getQuery(String query) {
        if (checkTableQuery()) {
            try {
                String sql = "select * from " + TABLE_NAME
                        + " where " + USER_ACCID + " like ?"
                        + " or " + USER_SOURCE_ID + " like ?";
                String pattern = "%" + query + "%";
                Cursor cursor = DatabaseManager.instance().sqliteDB().rawQuery(sql, new String[]{pattern, pattern});
                return cursor;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }
        return null;
    }

    /**
     * Selects the whole table as a probe; a non-null cursor counts as the table being usable, and
     * that cursor is closed before returning true.
     */
    private boolean checkTableQuery() {
        Cursor check = DatabaseManager.instance().sqliteDB()
                .query(TABLE_NAME, null, null, null, null, null, null);
        if (check == null) {
            return false;
        }
        check.close();
        return true;
    }

    Cursor getAllMsgInfo() {
        if (DatabaseManager.instance().sqliteDB()
                .query(TABLE_NAME, null, null, null, null, null, null)
                != null) {
            try {
                String sql = "select * from "
                        + TABLE_NAME;
                Cursor cursor = DatabaseManager.instance().sqliteDB().rawQuery(sql, null);
                return cursor;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }
        return null;
    }

    Cursor getMsgInfoById(String userAccId, String userSourceId) {
        if (checkTableQuery()) {
            try {
                String sql = "select * from "
                        + TABLE_NAME + " where "
                        + USER_ACCID + " = ?"
                        + " and "
                        + USER_SOURCE_ID + " = ?";
                Cursor cursor = DatabaseManager.instance().sqliteDB().rawQuery(sql, new String[]{userAccId, userSourceId});
                return cursor;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    Cursor getMsgInfoBySourceId(String userSourceId) {
        if (checkTableQuery()) {
            try {
                String sql = "select * from "
                        + TABLE_NAME + " where "
                        + USER_SOURCE_ID + " = ?";
                Cursor cursor = DatabaseManager.instance().sqliteDB().rawQuery(sql, new String[]{userSourceId});
                return cursor;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Unlike the other lookups, a failure in the probe is caught here. The probe cursor is closed
     * before the bound equality query replaces it, and the SQL text is logged through Logger.
     */
    Cursor getMsgInfoByUserAccId(String userAccId) {
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.instance().sqliteDB()
                    .query(TABLE_NAME, null, null, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            try {
                String sql = "select * from "
                        + TABLE_NAME + " where "
                        + USER_ACCID + " = ?";
                Logger.log((Object) sql);
                cursor.close();
                cursor = DatabaseManager.instance().sqliteDB().rawQuery(sql, new String[]{userAccId});
                return cursor;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Only calls insertOrThrow, so each call adds a new row even when the account already exists,
     * and readers take the last row when there are several. Errors such as a missing table are
     * printed and dropped.
     */
    public void insertOrUpdate(ContentValues values) {
        try {
            DatabaseManager.instance().sqliteDB().insertOrThrow(TABLE_NAME, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
