/*
 * Caches provinces as name, pinyin and id in all_province_tables and reads them back as
 * ResAreaCatalog.ProvinceAreas lists sorted by first pinyin letter. It has no parent column, so
 * lookups are by name fragment, by id, or over everything. Each lookup opens a Cursor, and toAreas
 * converts and closes it. Construction initialises the SessionManager for the application account
 * and creates the table when missing.
 */
package com.quanotor.partner.area.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.common_lib.ResAreaCatalog;
import com.quanotor.partner.data.SessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProvinceAreaTable {
    public static String NAME_COLUMN = "province_name";
    public static String PINYIN_COLUMN = "province_pinyin";
    public static String ID_COLUMN = "province_id";
    private   String TABLE_NAME = "all_province_tables";
    /**
     * Three TEXT columns with no key, so the same province can be inserted more than once.
     */
    public final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " (" + NAME_COLUMN
            + " TEXT, " + PINYIN_COLUMN
            + " TEXT, " + ID_COLUMN + " TEXT )";
    public final String DROP_SQL = "drop table if exists " + TABLE_NAME;

    /**
     * Initialising the session before getDatabase is required. The conditional create leaves
     * existing rows in place.
     */
    public ProvinceAreaTable() {
        SessionManager.getInstance().init(BaseApplication.instance, BaseApplication.instance.getAccount());
        SessionManager.getInstance().getDatabase().execSQL(CREATE_SQL);
    }

    /**
     * Clears all rows while keeping the table, ready for fresh inserts.
     */
    public void reset(){
        SessionManager.getInstance().getDatabase().delete(TABLE_NAME, null , null);

        SessionManager.getInstance().getDatabase().execSQL(CREATE_SQL);

    }

    public List<ResAreaCatalog.ProvinceAreas> findByName(String name) {
        return toAreas(queryByName(name));
    }
    public List<ResAreaCatalog.ProvinceAreas> findAll() {

        return toAreas(queryAll());
    }
    /**
     * Returns "" when nothing matches. Duplicate ids resolve to whichever row sorts first by
     * pinyin letter.
     */
    public String getNameById(long id){
        List<ResAreaCatalog.ProvinceAreas> list =toAreas(queryById(id));
        if(list != null && list.size() > 0){
            return list.get(0).getName();
        }
        return "";
    }

    /**
     * A null cursor yields an empty list. Otherwise each row becomes one object, the list is
     * sorted, and the cursor is closed.
     */
    List<ResAreaCatalog.ProvinceAreas> toAreas(Cursor cursor) {
        List<ResAreaCatalog.ProvinceAreas> areas = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ResAreaCatalog.ProvinceAreas area = new ResAreaCatalog.ProvinceAreas();
                area.setName(cursor.getString(cursor.getColumnIndex(NAME_COLUMN)));
                area.setSpell(cursor.getString(cursor.getColumnIndex(PINYIN_COLUMN)));
                area.setCode(cursor.getString(cursor.getColumnIndex(ID_COLUMN)));

                areas.add(area);
            }
            Collections.sort(areas, new AreaSpellComparator());
            cursor.close();
        }
        return areas;
    }

    /**
     * Looks for the text inside either the name or the pinyin. For example, "he" matches "hebei"
     * and "henan". ASCII case is ignored by SQLite's LIKE.
     */
    Cursor queryByName(String name) {
        Cursor cursor = null;
        try {
            String sql = "select * from " + TABLE_NAME  +" where "+ NAME_COLUMN +" like ?" + " or " + PINYIN_COLUMN +" like ?";
            String[] args = {"%" + name + "%", "%" + name + "%"};
            cursor = SessionManager.getInstance().getDatabase().rawQuery(sql , args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cursor;
    }

    Cursor queryAll() {
        Cursor cursor = null;
        try {
            String sql = "select * from " + TABLE_NAME ;
            cursor = SessionManager.getInstance().getDatabase().rawQuery(sql, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cursor;
    }
    Cursor queryById(long id) {
        Cursor cursor = null;
        try {
            // The id is written into the SQL as a number and compared as text against the TEXT
            // column, so 3 matches "3" only.
            String sql = "select * from " + TABLE_NAME + " where " + ID_COLUMN +" = "+ id;
            cursor = SessionManager.getInstance().getDatabase().rawQuery(sql, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cursor;
    }

    /**
     * There is no deduplication, and SQLException from insertOrThrow is left to the caller.
     */
    public void insert(ContentValues values) {
        SessionManager.getInstance().getDatabase().insertOrThrow(TABLE_NAME, null, values);
    }
    /**
     * The sort is stable, so provinces sharing a first letter keep cursor order.
     */
    private class AreaSpellComparator implements Comparator {

        @Override
        public int compare(Object o, Object o2) {
            return compareSpells((ResAreaCatalog.ProvinceAreas) o, (ResAreaCatalog.ProvinceAreas) o2);
        }

        public int compareSpells(ResAreaCatalog.ProvinceAreas left, ResAreaCatalog.ProvinceAreas right) {
            // Compares the first pinyin character only, which must exist on every row. For
            // example, "shanxi" and "sichuan" are treated as equal.
            return left.getSpell().substring(0, 1).compareTo(right.getSpell().substring(0, 1));
        }
    }
}
