/*
 * Manages a per-user SQLite database file. init builds the path "<userId>_uu.db", inside
 * ImManager's database directory or as a bare name, then gets the shared SqliteHelper and opens a
 * writable database. openDatabase and getWritableDatabase reopen the database on demand. When the
 * helper has been dropped, they rebuild it from a user id stored in the "im-user" preferences.
 * close and release tear down the database, the helper, the stored state and the singleton, so the
 * next getInstance starts fresh.
 */
package com.ixvivel.im_sdk.database;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.ixvivel.im_sdk.ImManager;

import java.io.File;

/**
 * 数据库管理类
 */
public class DatabaseManager {

    private final String TAG = DatabaseManager.class.getSimpleName();

    private static volatile DatabaseManager instance = null;

    //数据库版本号
    private final int DB_VERSION = 20;

    //用户ID
    private String userId = null;
    //数据库文件路径
    private String dbFilePath = null;
    //SqliteHelper
    private SqliteHelper helper;
    //SQLiteDatabase
    private SQLiteDatabase database;

    private Context context;

    public DatabaseManager() {

    }

    public static DatabaseManager getInstance(){
        if(instance == null){
            synchronized (DatabaseManager.class){
                if(instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String userId) {

        Log.i(TAG, "====初始化数据库======");

        // Only the first context is kept; later calls with another context keep the stored one.
        // The null check below tests the argument, not the field.
        if (this.context == null)
            this.context = context;

        if (context == null || TextUtils.isEmpty(userId)) {
            throw new RuntimeException("#DBInterface# init DB exception! context=" + context);
        }

        this.userId = userId;
        ImManager.getInstance();
        File dbDir = ImManager.getDbDir();

        if(dbDir != null && dbDir.exists()) {
            // A directory "/data/x" and user "42" give "/data/x/42_uu.db". A bare name is placed
            // in the app's default database directory.
            dbFilePath = dbDir + File.separator + userId + "_uu.db";
        } else {
            dbFilePath = userId + "_uu.db";
        }

        Log.d(TAG, "DataBaseName = " + dbFilePath);

        // dbFilePath is already set here, so getDbHelper does not call init again. SqliteHelper
        // keeps its first instance, so close must run before another user's init can reach another
        // file.
        helper = getDbHelper();

        // An open database is kept, so a repeated init does not reopen it.
        if (database == null) {
            database = helper.getWritableDatabase();
        }
    }

    public synchronized void close() {
        if (database != null) {
            database.close();
            database = null;
        }
        userId = null;
        context = null;
        dbFilePath = null;
        SqliteHelper.clearInstance();
        helper = null;

        // Clears the singleton, so the next getInstance builds a new manager with empty fields.
        instance = null;
    }

    //打开DB
    public synchronized void openDatabase(boolean isonly) {
        // The current user id forms the preferences key: 42 reads "42userInfo". The default 0
        // means nothing was stored, and the database stays null.
        long userId = ImManager.getInstance().getUserId();
        if (database == null) {
            // true asks for a readable database and false for a writable one. Both branches
            // otherwise follow the same recovery path.
            if (isonly) {
                if (helper != null) {
                    database = helper.getReadableDatabase();
                } else {

                    SharedPreferences preferences = ImManager.getInstance().getContext().
                            getSharedPreferences("im-user", Activity.MODE_PRIVATE);
                    long storedUserId = preferences.getLong(userId + "userInfo", 0);
                    Log.w(TAG, "[SQLiteManager]databaseHelper==null==userId=" + storedUserId + "mContext=" + ImManager.getInstance().getContext());
                    if (storedUserId > 0) {
                        init(ImManager.getInstance().getContext(), String.valueOf(storedUserId));
                        database = helper.getReadableDatabase();
                    }
                }
            } else {
                if (helper != null) {
                    database = helper.getWritableDatabase();
                } else {
                    SharedPreferences preferences = ImManager.getInstance().getContext().
                            getSharedPreferences("im-user", Activity.MODE_PRIVATE);
                    long storedUserId = preferences.getLong(userId + "userInfo", 0);
                    Log.w(TAG, "[SQLiteManager]databaseHelper==null==userId=" + storedUserId + "mContext=" + ImManager.getInstance().getContext());
                    if (storedUserId > 0) {
                        init(ImManager.getInstance().getContext(), String.valueOf(storedUserId));
                        database = helper.getWritableDatabase();
                    }
                }
            }
        }
    }

    public synchronized SqliteHelper getDbHelper() {
        Log.d(TAG, "getDbHelper == dbName:" + dbFilePath + ",dbVersion:" + DB_VERSION + ",context:" + context);
        if (TextUtils.isEmpty(dbFilePath)) {
            if (context != null) {
                Log.i(TAG, "重新指定本地数据库名称");
                init(context, userId);
                Log.i(TAG, "getDbHelper == dbName:" + dbFilePath + ",dbVersion:" + DB_VERSION + ",context:" + context);
            } else {
                throw new RuntimeException("无法指定本地数据库名称");
            }
        }
        return SqliteHelper.getInstance(context, dbFilePath, DB_VERSION);
    }

    /**
     * May return null when no helper exists and the preferences hold no user id.
     */
    public SQLiteDatabase getWritableDatabase() {
        openDatabase(false);
        if (helper != null) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    /**
     * close already sets helper to null; the assignment afterwards leaves it null.
     */
    public void release() {
        closeAll();
        close();
        helper = null;
    }

    /**
     * Close errors are logged and not rethrown, so release always goes on to close.
     */
    public void closeAll() {
        try {
            if (helper != null) {
                helper.close();
            }
            if (database != null) {
                database.close();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }
}
