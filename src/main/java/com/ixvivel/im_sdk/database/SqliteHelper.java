/*
 * A SQLiteOpenHelper for the im_member table, shared through a lazily created static instance.
 * onCreate drops any existing im_member and creates it anew. onUpgrade does the same, so any
 * version increase discards the stored members. clearInstance drops the shared reference, so the
 * next getInstance builds a helper for the file name it is given.
 */
package com.ixvivel.im_sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Member相关
 */
public class SqliteHelper extends SQLiteOpenHelper {

    private static final String TAG = SqliteHelper.class.getSimpleName();

    private static SqliteHelper instance = null;

    /**
     * The name and version are used only when the instance is first created; later calls return
     * that instance whatever they pass.
     */
    public synchronized static SqliteHelper getInstance(Context context, String dbName, final int mDBVersion) {
        if (instance == null) {
            instance = new SqliteHelper(context, dbName, mDBVersion);
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    public SqliteHelper(Context context, String dbName, int dbVersion) {
        super(context, dbName, null, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "createTable<=================");
        dropTable(db);
        // In SQLite, member_id as INTEGER PRIMARY KEY is the row id, so each member id can appear
        // only once.
        db.execSQL("CREATE TABLE IF NOT EXISTS im_member (member_id INTEGER PRIMARY KEY, member_name TEXT, member_avatar TEXT, " +
                "member_branch_name TEXT, member_state INTEGER, member_time INTEGER, member_ties TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //清除老表
        dropTable(db);
        // Downgrades are not handled here, and SQLiteOpenHelper's default downgrade throws when
        // the stored version is higher.
        onCreate(db);
    }

    private void dropTable(SQLiteDatabase db) {
        Log.d(TAG, "dropTable<=================");
        db.execSQL("drop table if exists im_member");
    }

}
