/*
 * Wraps SQLiteOpenHelper as one cached instance. getInstance builds the helper from the first name
 * and version it receives and returns that same object until resetDb clears it. Creating or
 * upgrading the file only drops the message-user table; MsgUserInfoDao creates the table
 * afterwards with CREATE TABLE IF NOT EXISTS.
 */
package com.quanotor.im.dbs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quanotor.im.dbs.dao.MsgUserInfoDao;

public class DbHelper extends SQLiteOpenHelper {
    private static final String TAG = DbHelper.class.getSimpleName();
    private static DbHelper mInstance = null;

    public synchronized static DbHelper getInstance(Context ctx, String dbName, int dbVersion) {
        if (mInstance == null) {
            mInstance = new DbHelper(ctx, dbName, dbVersion);
        }
        return mInstance;
    }

    public static void resetDb() {
        mInstance = null;
    }

    public DbHelper(Context ctx, String dbName, int dbVersion) {
        super(ctx, dbName, null, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "createTable<=================");
        dropTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTable(db);
        onCreate(db);
    }

    private void dropTable(SQLiteDatabase db) {
        Log.d(TAG, "dropTable<=================");
        db.execSQL(MsgUserInfoDao.DROP_MSG_USER_INFO_TABLE);
    }
}
