/*
 * Keeps a set of IM user ids in the single-column user_im_table, and uses the static dirty flag to
 * record that the stored ids have changed. add inserts an id only when it is absent and remove
 * deletes it; both can set dirty. Reads return plain id strings, either every row or a LIMIT
 * window. The constructor initialises the SessionManager and opens its database, but unlike the
 * area tables it does not run CREATE_SQL.
 */
package com.quanotor.partner.area.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.data.SessionManager;
import com.quanotor.partner.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * IM用户信息表
 */

public class UserImTable {
    public static final String USER_ID_COLUMN = "user_id";

    /**
     * The flag starts true. In this class it is only ever set to true, by a real insert or any
     * remove. Because it is static, all instances share it.
     */
    public static boolean dirty = true;
    public static String TABLE_NAME = "user_im_table";
    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " (" + USER_ID_COLUMN + " TEXT )";
    public static final String DROP_SQL = "drop table if exists " + TABLE_NAME;

    /**
     * The log tag is ProvinceTable's simple name, so entries from this class appear under that
     * tag.
     */
    private final String TAG = ProvinceTable.class.getSimpleName();

    public UserImTable() {
        SessionManager.getInstance().init(BaseApplication.instance, BaseApplication.instance.getAccount());
        SessionManager.getInstance().getDatabase();
    }
    /**
     * Adding an id that is already stored changes nothing. A SQLException is logged and not
     * rethrown.
     */
    public void add(String userId) {
        ContentValues values = new ContentValues();
        try {
            values.put(USER_ID_COLUMN, userId);
            addIfAbsent(values);
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        } finally {
            if (values != null) {
                values.clear();
            }
        }
    }

    /**
     * offset is the number of rows to skip and maxCount is the largest number returned. A failed
     * query gives an empty list.
     */
    public List<String> findRange(int offset,int maxCount) {
        Cursor cursor = queryRange(offset,maxCount);
        List<String> users = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                users.add(cursor.getString(cursor.getColumnIndex(USER_ID_COLUMN)));
            }
            cursor.close();
        }
        return users;
    }
    public List<String> findAll() {
        Cursor cursor = queryAll();
        List<String> users = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                users.add(cursor.getString(cursor.getColumnIndex(USER_ID_COLUMN)));
            }
            cursor.close();
        }
        return users;
    }

    /**
     * This marks dirty even when no row matched.
     */
    public void remove(String... userId) {
        SessionManager.getInstance().getDatabase().delete(TABLE_NAME ,USER_ID_COLUMN + "=?", userId);
            dirty = true;
    }


    private Cursor queryRange(int offset,int maxCount) {
        Cursor cursor = null;
        try {
            // SQLite reads "limit a,b" as offset a, count b, so offset 20 with maxCount 10 gives
            // rows 21 to 30. With no ORDER BY, the row order is whatever SQLite returns.
            String sql = "select * from " + TABLE_NAME + " limit " + offset +"," +maxCount ;
            cursor = SessionManager.getInstance().getDatabase().rawQuery(sql, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cursor;
    }

    private Cursor queryAll() {
        Cursor cursor = null;
        try {
            String sql = "select * from " + TABLE_NAME;
            cursor = SessionManager.getInstance().getDatabase().rawQuery(sql, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cursor;
    }

    /**
     * Insertion happens only when the lookup finds zero rows, and dirty is set only then, so
     * re-adding an existing id leaves the flag unchanged. insertOrThrow errors propagate to add.
     */
    private void addIfAbsent(ContentValues values) {
        String sql = "select * from " + TABLE_NAME + " where "+ USER_ID_COLUMN +" = ? ";
        String[] args = {String.valueOf(values.get(USER_ID_COLUMN))};
        Cursor cursor = SessionManager.getInstance().getDatabase().rawQuery(sql, args);
        if (cursor.getCount() == 0) {
            SessionManager.getInstance().getDatabase().insertOrThrow(TABLE_NAME, null, values);
            LogUtils.logError("user_table insert success " + USER_ID_COLUMN +"=" + values.get(USER_ID_COLUMN));
            dirty = true;
        }
        cursor.close();
    }

}
