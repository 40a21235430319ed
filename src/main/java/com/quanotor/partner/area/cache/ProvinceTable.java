/*
 * Stores province ids and names in province_table and reads them back as ResultProvince objects.
 * saveAll pushes each province through upsert, which updates the row with a matching id or inserts
 * a new one, so saving the same list twice still leaves one row per id. Reads use private queries
 * that return Cursors, and each finder fills ResultProvince via setCursor before closing the
 * cursor. This class has no constructor that initialises the SessionManager or runs CREATE_SQL.
 */
package com.quanotor.partner.area.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.quanotor.partner.common_lib.ResultProvince;
import com.quanotor.partner.data.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份信息表
 */

public class ProvinceTable {
    public static final String TABLE_NAME = "province_table";
    public static final String ID_COLUMN = "province_id";
    public static final String PROVINCE_COLUMN = "province";

    /**
     * The id is an INTEGER column here, unlike the all-TEXT area tables.
     */
    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " (" + ID_COLUMN + " INTEGER, " + PROVINCE_COLUMN + " TEXT )";
    public static final String DROP_SQL = "drop table if exists " + TABLE_NAME;

    private final String TAG = ProvinceTable.class.getSimpleName();

    /**
     * One ContentValues is reused for every province. Each put overwrites the previous id and
     * name, so nothing carries over between rows. The first SQLException ends the loop, leaving
     * earlier provinces saved and later ones unsaved. A null list does nothing.
     */
    public void saveAll(List<ResultProvince> provinces) {
        if (provinces != null) {
            ContentValues values = new ContentValues();
            try {
                for (ResultProvince province : provinces) {
                    values.put(ID_COLUMN, Long.valueOf(province.getProviceid()));
                    values.put(PROVINCE_COLUMN, province.getProvince());
                    upsert(values);
                }

            } catch (SQLException e) {
                e.printStackTrace();
                Log.e(TAG, e.toString());
            } finally {
                if (values != null) {
                    values.clear();
                }
            }
        }
    }

    public List<ResultProvince> findAll() {
        // -1 is the value queryById reads as "all rows".
        Cursor cursor = queryById(-1);
        List<ResultProvince> provinces = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ResultProvince p = new ResultProvince();
                p.setCursor(cursor);
                provinces.add(p);
            }
            cursor.close();
        }
        return provinces;
    }

    /**
     * If several rows match, each setCursor overwrites the previous one, so the last row wins. No
     * match returns an empty ResultProvince, never null.
     */
    public ResultProvince findById(long proviceid) {
        Cursor cursor = queryById(proviceid);
        ResultProvince p = new ResultProvince();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                p.setCursor(cursor);
            }
            cursor.close();
        }
        return p;
    }

    /**
     * This is an exact, case-sensitive match with = rather than LIKE. It also keeps the last
     * matching row, and returns an empty object rather than null.
     */
    public ResultProvince findByName(String name){
        Cursor cursor = queryByName(name);
        ResultProvince p = new ResultProvince();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                p.setCursor(cursor);
            }
            cursor.close();
        }
        return p;
    }


    private Cursor queryById(long proviceid) {
        Cursor cursor = null;
        try {
            // -1 表示查询全部
            if (proviceid == -1) {
                String sql = "select * from " + TABLE_NAME;
                cursor = SessionManager.getInstance().getDatabase().rawQuery(sql, null);
            } else {
                String sql = "select * from " + TABLE_NAME + " where " + ID_COLUMN + " = ?";
                String[] args = {String.valueOf(proviceid)};
                cursor = SessionManager.getInstance().getDatabase().rawQuery(sql, args);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cursor;
    }

    private Cursor queryByName(String name) {
        Cursor cursor = null;
        try {
            String sql = "select * from " + TABLE_NAME + " where " + PROVINCE_COLUMN + " = ?";
            String[] args = {name};
            cursor = SessionManager.getInstance().getDatabase().rawQuery(sql, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cursor;
    }

    /**
     * The row count for this id decides between update and insert, and the same args array serves
     * as the select argument and the update's where argument. For example, saving id 11 twice
     * inserts on the first call and updates on the second. Errors are not caught here and reach
     * saveAll's SQLException handler.
     */
    private void upsert(ContentValues values) {
        String sql = "select * from " + TABLE_NAME + " where " + ID_COLUMN + " = ? ";
        String[] args = {String.valueOf(values.get(ID_COLUMN))};
        Cursor cursor = SessionManager.getInstance().getDatabase().rawQuery(sql, args);
        if (cursor.getCount() != 0) {
            SessionManager.getInstance().getDatabase().update(TABLE_NAME, values, ID_COLUMN + "= ?", args);
            Log.i(TAG, "province_table insert error , update success id=" + values.get(ID_COLUMN));
        } else {
            SessionManager.getInstance().getDatabase().insertOrThrow(TABLE_NAME, null, values);
            Log.i(TAG, "province_table insert success id=" + values.get(ID_COLUMN));
        }
        cursor.close();
    }

}
