/*
 * Caches areas in an SQLite table, reached through SessionManager, whose rows hold an area id, its
 * city id and a name. saveAreas writes a list row by row through upsertArea. upsertArea keys each
 * row on the pair of area id and city id, inserting new pairs and updating existing ones. The
 * lookups bind their arguments, query through private helpers that return null on error, and pass
 * each row to setCursor on a ResultArea before closing the cursor. Nothing in this class runs
 * createTableSql, so the table must already exist.
 */
package com.quanotor.partner.area.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.quanotor.partner.common_lib.ResultArea;
import com.quanotor.partner.data.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域表
 */
public class AreaTable {
    public static final String tableName = "area_table";
    public static final String idColumn = "area_id";
    public static final String nameColumn = "area";
    public static final String cityIdColumn = "city_id";

    public static final String createTableSql = "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
            idColumn + " INTEGER" + ", " +
            cityIdColumn + " INTEGER" + ", " +
            nameColumn + " TEXT" + " )";

    public static final String dropTableSql = "drop table if exists " + tableName;

    private final String tag = AreaTable.class.getSimpleName();

    /**
     * 保存区域信息到数据库
     */
    public void saveAreas(List<ResultArea> areas) {
        // One ContentValues is reused for the whole list, and each pass overwrites the same three
        // keys before upsertArea reads them. A null list writes nothing.
        ContentValues cv = null;
        if (areas != null) {
            cv = new ContentValues();
            try {
                for (ResultArea area : areas) {
                    cv.put(AreaTable.idColumn, area.getAreaid());
                    cv.put(AreaTable.cityIdColumn, area.getCityid());
                    cv.put(AreaTable.nameColumn, area.getArea());
                    upsertArea(cv);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                Log.e(tag, e.toString());
            } finally {
                if (cv != null) {
                    cv.clear();
                }
            }
        }
    }

    /**
     * 根据cityId值获取AreaList
     */
    public List<ResultArea> getAreasByCity(long cityId) {
        Cursor cursor = queryByCityId(cityId);
        List<ResultArea> areas = new ArrayList<>();
        // When the query fails the cursor is null and an empty list is returned.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ResultArea town = new ResultArea();
                town.setCursor(cursor);
                areas.add(town);
            }
            cursor.close();
        }
        return areas;
    }

    private Cursor queryByCityId(long cityId) {
        Cursor cursor = null;
        try {
            String[] selectionArgs = new String[]{
                    String.valueOf(cityId)
            };
            String sql = "select * from " + tableName + " where " + cityIdColumn + " = ?";
            cursor = SessionManager.getInstance().getDatabase().rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * 获取ResultArea对象
     */
    public ResultArea getAreaById(long areaId) {
        Cursor cursor = queryById(areaId);
        ResultArea mArea = new ResultArea();
        // Returns an empty ResultArea, never null, when nothing matches. If several rows match,
        // the same object is passed each row in turn, ending with the last.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mArea.setCursor(cursor);
            }
            cursor.close();
        }
        return mArea;
    }

    private Cursor queryById(long areaId) {
        Cursor cursor = null;
        try {
            String[] selectionArgs = new String[]{
                    String.valueOf(areaId)
            };
            String sql = "select * from " + tableName + " where " + idColumn + " = ?";
            cursor = SessionManager.getInstance().getDatabase().rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * 根据城市，区名称，获取ResultArea对象
     */
    public ResultArea getAreaByCityAndName(long cityId, String name) {
        Cursor cursor = queryByCityAndName(cityId, name);
        ResultArea mArea = new ResultArea();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mArea.setCursor(cursor);
            }
            cursor.close();
        }
        return mArea;
    }

    private Cursor queryByCityAndName(long cityId, String name) {
        Cursor cursor = null;
        try {
            // The name must match exactly under SQLite's default binary comparison. A null name
            // makes binding throw; the catch turns that into a null cursor and an empty result.
            String[] selectionArgs = new String[]{
                    String.valueOf(cityId),
                    name
            };
            String sql = "select * from " + tableName + " where " + cityIdColumn +
                    " = ? and " + nameColumn + " = ?";
            cursor = SessionManager.getInstance().getDatabase().rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    private void upsertArea(ContentValues cv) {
        // Arguments are the string forms of the stored values, so area 101 in city 5 gives {"101",
        // "5"}. The same array later fills the update's where clause in the same order.
        String[] selectionArgs = new String[]{
                String.valueOf(cv.get(idColumn)),
                String.valueOf(cv.get(cityIdColumn))
        };
        String sql = "select * from " + tableName + " where " + idColumn + " = ? and " +
                cityIdColumn + " = ?";
        Cursor cursor = SessionManager.getInstance().getDatabase().rawQuery(sql, selectionArgs);
        // A pair already present is updated rather than duplicated. The same area id under a
        // different city id counts as a new pair and gets its own row.
        if (cursor.getCount() == 0) {
            SessionManager.getInstance().getDatabase().insertOrThrow(tableName, null, cv);
            Log.i(tag, tableName + " insert success id=" + cv.get(idColumn));
        } else {
            String whereClause = idColumn + "= ? and " + cityIdColumn + "= ?";
            SessionManager.getInstance().getDatabase().update(tableName, cv, whereClause, selectionArgs);
            Log.i(tag, tableName + " insert error , update success id=" + cv.get(idColumn));
        }
        cursor.close();
    }

}
