/*
 * Keeps a flat SQLite table of cities in the database that SessionManager opens for the
 * application. Each row holds a name, a pinyin spelling and an id, all stored as text. The
 * constructor initialises SessionManager and creates the table, so it must run before any query.
 * Callers fill the table through insertCity and empty it through reset. Every read goes through a
 * package-level query method that returns a cursor or null, then through readCities, which builds
 * CitiesBean objects, sorts them by first pinyin letter and closes the cursor.
 */
package com.quanotor.partner.area.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.common_lib.ResAllCities;
import com.quanotor.partner.data.SessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AllCitiesTable {
    public static String nameColumn = "city_name";
    public static String pinyinColumn = "city_pinyin";
    public static String idColumn = "city_id";
    private String tableName = "all_city_tables";
    public final String createTableSql = "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
            nameColumn + " TEXT" + ", " +
            pinyinColumn + " TEXT" + ", " +
            idColumn + " TEXT" + " )";

    public final String dropTableSql = "drop table if exists " + tableName;

    public AllCitiesTable() {
        SessionManager.getInstance().init(BaseApplication.instance, BaseApplication.instance.getDbName());
        SessionManager.getInstance().getDatabase().execSQL(createTableSql);
    }

    /**
     * Orders cities only by the first character of their pinyin, so every stored pinyin must be
     * non-null and non-empty for the sort to succeed.
     */
    private class PinyinComparator implements Comparator<ResAllCities.CitiesBean> {
        @Override
        public int compare(ResAllCities.CitiesBean mCitiesBean, ResAllCities.CitiesBean mCitiesBean2) {
            return comparePinyin(mCitiesBean, mCitiesBean2);
        }

        public int comparePinyin(ResAllCities.CitiesBean mCitiesBean, ResAllCities.CitiesBean mCitiesBean2) {
            return mCitiesBean.getPinyin().substring(0, 1).compareTo(mCitiesBean2.getPinyin().substring(0, 1));
        }
    }

    /**
     * Deletes every row but keeps the table; the CREATE IF NOT EXISTS that follows does nothing
     * when the table is already there.
     */
    public void reset() {
        SessionManager.getInstance().getDatabase().delete(tableName, null, null);
        SessionManager.getInstance().getDatabase().execSQL(createTableSql);
    }


    public List<ResAllCities.CitiesBean> searchCities(String key) {
        return readCities(queryByKeyword(key));
    }

    public List<ResAllCities.CitiesBean> getAllCities() {
        return readCities(queryAll());
    }

    /**
     * Returns the name of the first city after the pinyin sort, or an empty string when no row has
     * this id.
     */
    public String getCityName(long cityId) {
        List<ResAllCities.CitiesBean> cities = readCities(queryById(cityId));
        if (cities != null && cities.size() > 0) {
            return cities.get(0).getName();
        }
        return "";
    }

    List<ResAllCities.CitiesBean> readCities(Cursor mCursor) {
        List<ResAllCities.CitiesBean> cityTownList = new ArrayList<>();
        if (mCursor != null) {
            ResAllCities.CitiesBean mCitiesBean;
            while (mCursor.moveToNext()) {
                mCitiesBean = new ResAllCities.CitiesBean();
                mCitiesBean.setName(mCursor.getString(mCursor.getColumnIndex(nameColumn)));
                mCitiesBean.setPinyin(mCursor.getString(mCursor.getColumnIndex(pinyinColumn)));
                mCitiesBean.setCityId(mCursor.getString(mCursor.getColumnIndex(idColumn)));
                cityTownList.add(mCitiesBean);
            }
            // Collections.sort is stable, so cities sharing a first letter keep cursor order: rows
            // Beijing, Baoding, Anshan come out as Anshan, Beijing, Baoding.
            Collections.sort(cityTownList, new PinyinComparator());

            mCursor.close();
        }
        return cityTownList;
    }


    Cursor queryByKeyword(String key) {
        Cursor mCursor = null;
        try {
            String sql = "select * from " + tableName + " where " + nameColumn + " like ? or " + pinyinColumn + " like ?";
            // The key gets % on both sides and is matched against name or pinyin, so "bei" becomes
            // "%bei%". A null key becomes the text "%null%", and any % or _ in the key act as LIKE
            // wildcards.
            String[] selectionArgs = new String[]{
                    "%" + key + "%",
                    "%" + key + "%"
            };
            mCursor = SessionManager.getInstance().getDatabase().rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A query error is printed and null is returned, which readCities turns into an empty
        // list.
        return mCursor;
    }


    Cursor queryAll() {
        Cursor mCursor = null;
        try {
            String sql = "select * from " + tableName;
            mCursor = SessionManager.getInstance().getDatabase().rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCursor;
    }

    Cursor queryById(long cityId) {
        Cursor mCursor = null;
        try {
            String sql = "select * from " + tableName + " where " + idColumn + " = " + cityId;
            mCursor = SessionManager.getInstance().getDatabase().rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCursor;
    }

    /**
     * The schema declares no key, so inserting the same city twice stores two rows; insertOrThrow
     * throws SQLException on a failed insert instead of returning -1.
     */
    public void insertCity(ContentValues cv) {
        SessionManager.getInstance().getDatabase().insertOrThrow(tableName, null, cv);
    }

}
