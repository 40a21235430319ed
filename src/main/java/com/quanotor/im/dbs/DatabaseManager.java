/*
 * Keeps one process-wide handle to a per-account SQLite database file and hands it to DAO code
 * through sqliteDB(). initDB builds the file name from the account id, gets the shared DbHelper
 * through getDbHelper and opens a writable database. sqliteDB() reopens lazily and falls back to
 * the NimUIKit account when no helper exists. closeDB tears down the handle, the helper cache and
 * the singleton itself, so a context must be supplied again through initCtx or initDB before a
 * lazy reopen can succeed.
 */
package com.quanotor.im.dbs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.quanotor.im.NimCommonContext;
import com.quanotor.im.api.NimUIKit;

import java.io.File;

public class DatabaseManager {
    private final String TAG = DatabaseManager.class.getSimpleName();
    private final int dbVersion = 1;

    private SQLiteDatabase sqliteDB;
    private DbHelper databaseHelper;
    private Context mContext;
    private String mLoginUserId = null;
    private String dbName = null;

    /**
     * Cleared by closeDB, so instance() after a close returns a new object with no context or
     * account; reopen puts the current object back.
     */
    private static volatile DatabaseManager dbInterface = null;

    public static DatabaseManager instance() {
        if (dbInterface == null) {
            synchronized (DatabaseManager.class) {
                if (dbInterface == null) {
                    dbInterface = new DatabaseManager();
                }
            }
        }
        return dbInterface;
    }

    public DatabaseManager() {
        super();
    }

    public void initCtx(Context context) {
        mContext = context;
    }

    /**
     * 初始化本地数据库<br>
     */
    public void initDB(Context ctx, String userID) {
        Log.i(TAG, "====初始化数据库======");
        if (mContext == null) {
            mContext = ctx;
        }

        // Only mContext may have changed before this check; getDbHelper depends on it throwing
        // when closeDB has cleared mLoginUserId.
        if (ctx == null || TextUtils.isEmpty(userID)) {
            throw new RuntimeException("#DBInterface# init DB exception! context=" + ctx);
        }

        mLoginUserId = userID;

        final File homePath = NimCommonContext.getInstance().getDatabasePath();

        // Example: account u42 with an existing directory gives <dir>/u42_IM.db; otherwise the
        // bare name u42_IM.db goes to the helper.
        if (homePath != null && homePath.exists()) {
            dbName = homePath + File.separator + userID + "_IM.db";
        } else {
            dbName = userID + "_IM.db";
        }

        Log.d(TAG, "DataBaseName = " + dbName);
        // dbName is already set, so getDbHelper does not re-enter initDB from here.
        databaseHelper = getDbHelper();

        if (sqliteDB == null) {
            sqliteDB = databaseHelper.getWritableDatabase();
        }
    }

    public synchronized void closeDB() {
        if (sqliteDB != null) {
            sqliteDB.close();
            sqliteDB = null;
        }
        mLoginUserId = null;
        mContext = null;
        dbName = null;

        // Needed because DbHelper.getInstance ignores the name it is given once a helper is
        // cached; without the reset, the next account would reuse this file.
        DbHelper.resetDb();
        databaseHelper = null;
        dbInterface = null;
    }

    public synchronized void openDb(boolean readableDatabase) {
        if (sqliteDB == null) {
            if (readableDatabase) {
                if (databaseHelper != null) {
                    sqliteDB = databaseHelper.getReadableDatabase();
                } else {
                    // When both the account and the context are present, a helper is rebuilt for
                    // that account; otherwise sqliteDB stays null and sqliteDB() returns null.
                    final String account = NimUIKit.getAccount();
                    Log.w(TAG, "[SQLiteManager]databaseHelper==null==account=" + account + "mContext=" + mContext);
                    if (account != null && mContext != null) {
                        initDB(mContext, account);
                        sqliteDB = databaseHelper.getReadableDatabase();
                    }
                }
            } else {
                if (databaseHelper != null) {
                    sqliteDB = databaseHelper.getWritableDatabase();
                } else {
                    final String account = NimUIKit.getAccount();
                    Log.w(TAG, "[SQLiteManager]databaseHelper==null==account=" + account + "mContext=" + mContext);
                    if (account != null && mContext != null) {
                        initDB(mContext, account);
                        sqliteDB = databaseHelper.getReadableDatabase();
                    }
                }
            }
        }
    }

    public final void reopen() {
        // closeDB clears mContext and the singleton, so the context is saved first and this object
        // is put back into the slot before reopening.
        final Context context = mContext;
        closeDB();
        synchronized (DatabaseManager.class) {
            if (dbInterface == null) {
                dbInterface = this;
            }
        }
        mContext = context;
        openDb(false);
        Log.w(TAG, "[SQLiteManager] reopen this db.");
    }

    public synchronized DbHelper getDbHelper() {
        Log.d(TAG, "getDbHelper == dbName:" + dbName + ",dbVersion:" + dbVersion + ",context:" + mContext);
        // An empty name means initDB never ran or closeDB ran; the name is rebuilt from the stored
        // account, and initDB throws if that account is null.
        if (TextUtils.isEmpty(dbName)) {
            if (mContext != null) {
                Log.i(TAG, "重新指定本地数据库名称");
                initDB(mContext, mLoginUserId);
                Log.i(TAG, "getDbHelper == dbName:" + dbName + ",dbVersion:" + dbVersion + ",context:" + mContext);
            } else {
                throw new RuntimeException("无法指定本地数据库名称");
            }
        }
        return DbHelper.getInstance(mContext, dbName, dbVersion);
    }

    public SQLiteDatabase sqliteDB() {
        openDb(false);
        return sqliteDB;
    }

    protected void release() {
        destroy();
        closeDB();
        databaseHelper = null;
    }

    public void destroy() {
        try {
            if (databaseHelper != null) {
                databaseHelper.close();
            }
            if (sqliteDB != null) {
                sqliteDB.close();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }
}
