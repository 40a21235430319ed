/*
 * Stores chat member profiles in the im_member SQLite table through the shared DatabaseManager,
 * keyed by member id. Saving goes through an upsert that looks for an existing row before choosing
 * insert or update. Lookups return raw cursors. The class only exposes the create and drop SQL and
 * never runs them itself.
 */
package com.ixvivel.im_sdk.db.member;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.ixvivel.im_sdk.database.DatabaseManager;
import com.ixvivel.im_sdk.model.ImMember;

import java.util.ArrayList;
import java.util.List;

public class MemberDao {

    public static final String TABLE_NAME = "im_member";
    public static final String COL_ID = "member_id";
    public static final String COL_NAME = "member_name";
    public static final String COL_AVATAR = "member_avatar";
    public static final String COL_BRANCH_NAME = "member_branch_name";
    public static final String COL_STATE = "member_state";
    public static final String COL_TIME = "member_time";
    public static final String COL_TIES = "member_ties";

    /**
     * member_id is an INTEGER PRIMARY KEY, so it is SQLite's rowid and at most one row can exist
     * per id.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COL_ID + " INTEGER PRIMARY KEY, " +
            COL_NAME + " TEXT, " +
            COL_AVATAR + " TEXT, " +
            COL_BRANCH_NAME + " TEXT, " +
            COL_STATE + " INTEGER, " +
            COL_TIME + " INTEGER, " +
            COL_TIES + " TEXT )";

    public static final String DROP_TABLE_SQL = "drop table if exists "+TABLE_NAME;

    private final String TAG = MemberDao.class.getSimpleName();

    public void saveMembers(List<ImMember> members){
        if (members != null) {
            // One ContentValues is reused for every member, and each pass overwrites the same four
            // keys before the upsert, so no value carries over between members. State, time and
            // ties are never written here: new rows get NULL and updated rows keep their old
            // values.
            ContentValues localContentValues = new ContentValues();
            try{
                for (ImMember member : members) {
                    localContentValues.put(COL_ID, Long.valueOf(member.getMemberId()));
                    localContentValues.put(COL_NAME, member.getMemberName());
                    localContentValues.put(COL_AVATAR, member.getMemberAvatar());
                    localContentValues.put(COL_BRANCH_NAME, member.getMemberBranchName());
                    System.out.println(member.toString());
                    upsertMember(localContentValues);
                }
            }catch(SQLException e){
                e.printStackTrace();
                Log.e(TAG, e.toString());
            }finally {
                if (localContentValues != null) {
                    localContentValues.clear();
                }
            }
        }
    }

    public void saveMember(ImMember member) {
        if (member != null) {
            // Wraps the single member in a list so it takes the same upsert path; a null member is
            // ignored.
            List<ImMember> members = new ArrayList<>();
            members.add(member);
            saveMembers(members);
        }
    }

    /**
     * The caller owns the returned cursor and must close it; null means the query threw.
     */
    public Cursor queryMember(long memberId){
        Cursor localCursor = null;
        try{
            String[] values = { String .valueOf(memberId)};

            localCursor = DatabaseManager.getInstance()
                    .getWritableDatabase().rawQuery("select * from " + TABLE_NAME + " where " + COL_ID + " = ? ", values);
        }catch(Exception e) {
            e.printStackTrace();
            localCursor = null;
        }
        return localCursor;
    }

    public void deleteMember(long memberId){
        String[] values = {String .valueOf(memberId)};
        // Returns quietly when no database is available.
        if (DatabaseManager.getInstance() == null || DatabaseManager.getInstance().getWritableDatabase() == null) {
            return;
        }
        Cursor localCursor = DatabaseManager.getInstance().getWritableDatabase().rawQuery("select * from " + TABLE_NAME + " where " + COL_ID + " = ? ", values);
        if (localCursor == null) {
            return;
        }
        // Nothing is deleted when no row matches; the cursor is closed on every path once the
        // query returns one.
        if (localCursor.getCount() == 0) {
            localCursor.close();
            return;
        }
        DatabaseManager.getInstance().getWritableDatabase().delete(TABLE_NAME, COL_ID + "=?", values);
        Log.i(TAG, "immember delete success id=" + memberId);
        localCursor.close();
    }


    private void upsertMember(ContentValues values){
        // The stored id is turned back into text for the "?" binding, so a value of 42 becomes
        // "42".
        String[] parameters = {String .valueOf(values.get(COL_ID))};
        if (DatabaseManager.getInstance() == null || DatabaseManager.getInstance().getWritableDatabase() == null) {
            return;
        }
        Cursor cursor = DatabaseManager.getInstance().getWritableDatabase()
                .rawQuery("select * from " + TABLE_NAME + " where " + COL_ID + " = ? ", parameters);
        // No row with this id means insert; insertOrThrow raises SQLException on failure, and that
        // exception reaches the catch in saveMembers.
        if ((cursor == null) || (cursor.getCount() == 0)) {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().getWritableDatabase().insertOrThrow(TABLE_NAME, null, values);
            Log.i(TAG, "immember insert success id=" + values.get(COL_ID));
        } else {
            // An existing row is updated in place, and only the columns present in values change.
            DatabaseManager.getInstance().getWritableDatabase().update(TABLE_NAME, values, COL_ID + "=?", parameters);
            Log.i(TAG, "immember insert error , update success id=" + values.get(COL_ID));
            cursor.close();
        }
    }



}
