package com.quanotor.partner.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

/**
 * The signed-in account's local SQLite database (cached provinces, cities, areas, IM users...). init() opens the
 * database of an account (one file per account) and the table classes use getDatabase(). close() closes it; the next
 * getDatabase() opens it again.
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private Context context;
    private String name;
    private SQLiteDatabase database;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /** Opens the database of that account, unless it is the one already open. */
    public synchronized void init(Context context, String account) {
        String dbName = "session_" + (TextUtils.isEmpty(account) ? "default" : account) + ".db";
        this.context = context.getApplicationContext();
        if (dbName.equals(name) && database != null && database.isOpen()) {
            return;
        }
        close();
        name = dbName;
    }

    public synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            if (context == null || name == null) {
                throw new IllegalStateException("SessionManager.init must run before getDatabase");
            }
            database = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        }
        return database;
    }

    /** Opens the database again, so the next reads see the rows just written by another connection. */
    public synchronized void refresh() {
        close();
    }

    /** Frees the memory SQLite holds for caches. */
    public void clearCache() {
        SQLiteDatabase.releaseMemory();
    }

    /** Closes the database and forgets the account; the next use needs init again. */
    public synchronized void clear() {
        close();
        name = null;
    }

    public synchronized void close() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
    }
}
