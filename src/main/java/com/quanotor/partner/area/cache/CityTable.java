/*
 * Caches cities in an SQLite table, held through SessionManager, with a city id, a province id and
 * a name. saveCities stamps every city in a list with one province id and passes each to
 * upsertCity. upsertCity inserts or updates by the pair of province id and city id. Lookups by id,
 * by province, and by province plus name bind their arguments and query through private helpers
 * that return null on error. They fill ResultCity objects from the rows via setCursor, then close
 * the cursor. Nothing here runs createTableSql, so the table must already exist.
 */
package com.quanotor.partner.area.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.quanotor.partner.common_lib.ResultCity;
import com.quanotor.partner.data.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市表
 */
public class CityTable {
    public static final String tableName = "city_table";
    public static final String idColumn = "city_id";
    public static final String nameColumn = "city";
    public static final String provinceIdColumn = "pro_id";

    public static final String createTableSql = "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
            idColumn + " INTEGER" + ", " +
            provinceIdColumn + " INTEGER" + ", " +
            nameColumn + " TEXT" + " )";

    public static final String dropTableSql = "drop table if exists " + tableName;

    private final String tag = CityTable.class.getSimpleName();

    /**
     * 保存城市信息到数据库
     */
    public void saveCities(List<ResultCity> cityList, long provinceId) {
        // The province id comes from the argument, not from each ResultCity, so all cities in one
        // call land under the same province. A null list writes nothing.
        ContentValues cv = null;
        if (cityList != null) {
            cv = new ContentValues();
            try {
                for (ResultCity city : cityList) {
                    cv.put(CityTable.idColumn, city.getCityid());
                    cv.put(CityTable.nameColumn, city.getCity());
                    cv.put(CityTable.provinceIdColumn, provinceId);
                    upsertCity(cv);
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
     * 根据省份，城市名称获取 ResultCity 对象
     */
    public ResultCity getCityByProvinceAndName(long proviceId, String name) {
        Cursor cursor = queryByProvinceAndName(proviceId, name);
        ResultCity mCityr = new ResultCity();
        // Returns an empty ResultCity rather than null when no row matches. The name is compared
        // exactly, and a null name makes binding throw inside the helper, which gives a null
        // cursor and the same empty result.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mCityr.setCursor(cursor);
            }
            cursor.close();
        }
        return mCityr;
    }

    private Cursor queryByProvinceAndName(long proviceId, String name) {
        Cursor cursor = null;
        try {
            String[] selectionArgs = new String[]{
                    String.valueOf(proviceId),
                    name
            };
            String sql = "select * from " + tableName + " where " + provinceIdColumn +
                    " = ? and " + nameColumn + " = ?";
            cursor = SessionManager.getInstance().getDatabase().rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * 根据provinceId，获取CityList
     */
    public List<ResultCity> getCitiesByProvince(long provinceId) {
        Cursor cursor = queryByProvinceId(provinceId);
        List<ResultCity> cities = new ArrayList<>();
        // A failed query gives an empty list; each row gets its own ResultCity.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ResultCity province = new ResultCity();
                province.setCursor(cursor);
                cities.add(province);
            }
            cursor.close();
        }
        return cities;
    }

    private Cursor queryByProvinceId(long provinceId) {
        Cursor cursor = null;
        try {
            String[] selectionArgs = new String[]{
                    String.valueOf(provinceId)
            };
            String sql = "select * from " + tableName + " where " + provinceIdColumn + " = ?";
            cursor = SessionManager.getInstance().getDatabase().rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * 根据cityId 获取 ResultCity 对象
     */
    public ResultCity getCityById(long cityId) {
        Cursor cursor = queryById(cityId);
        ResultCity mCityr = new ResultCity();
        // One city id can have several rows, for instance the same city saved under two provinces.
        // The single object is then passed every row, ending with the last.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mCityr.setCursor(cursor);
            }
            cursor.close();
        }
        return mCityr;
    }

    private Cursor queryById(long cityId) {
        Cursor cursor = null;
        try {
            String[] selectionArgs = new String[]{
                    String.valueOf(cityId)
            };
            String sql = "select * from " + tableName + " where " + idColumn + " = ?";
            cursor = SessionManager.getInstance().getDatabase().rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }


    private void upsertCity(ContentValues cv) {
        // Argument order is province then city, matching both the select and the update's where
        // clause; province 3 and city 12 give {"3", "12"}.
        String[] selectionArgs = new String[]{
                String.valueOf(cv.get(provinceIdColumn)),
                String.valueOf(cv.get(idColumn))
        };
        String sql = "select * from " + tableName + " where " + provinceIdColumn + " = ? and " +
                idColumn + " = ?";
        Cursor cursor = SessionManager.getInstance().getDatabase().rawQuery(sql, selectionArgs);
        // A new pair is inserted and an existing one updated. insertOrThrow raises SQLException on
        // failure, which saveCities catches.
        if (cursor.getCount() == 0) {
            SessionManager.getInstance().getDatabase().insertOrThrow(tableName, null, cv);
            Log.i(tag, tableName + " insert success id=" + cv.get(idColumn));
        } else {
            String whereClause = provinceIdColumn + "= ? and " + idColumn + "= ?";
            SessionManager.getInstance().getDatabase().update(tableName, cv, whereClause, selectionArgs);
            Log.i(tag, tableName + " insert error , update success id=" + cv.get(idColumn));
        }
        cursor.close();
    }

}
