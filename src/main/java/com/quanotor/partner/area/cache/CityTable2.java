/*
 * Caches city rows of name, pinyin, id and parent id in all_city_tables on the session database,
 * returning them as ResAreaCatalog.ProvinceAreas objects. Each finder gets a Cursor from a
 * matching query, then converts, sorts and closes it in toAreas. A failed query is printed and
 * treated as an empty result, while a failed insert throws to the caller. Creating an instance
 * initialises the SessionManager for the application's account and makes sure the table exists.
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

public class CityTable2 {
    public static String NAME_COLUMN = "city_name";
    public static String PINYIN_COLUMN = "city_pinyin";
    public static String ID_COLUMN = "city_id";
    /**
     * The parent-id column has the same name as the one in AreaTable2, "area_parent_id".
     * findByParentId filters on it.
     */
    public static String PARENT_ID_COLUMN = "area_parent_id";
    private String TABLE_NAME = "all_city_tables";

    /**
     * Every column is TEXT with no constraint, so duplicate cities can coexist.
     */
    public final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " (" + NAME_COLUMN
            + " TEXT, " + PINYIN_COLUMN
            + " TEXT, " + ID_COLUMN
            + " TEXT, " + PARENT_ID_COLUMN
            + " TEXT )";
    public final String DROP_SQL = "drop table if exists " + TABLE_NAME;

    /**
     * The order matters: getDatabase is only used after init. Repeated construction is harmless
     * because the create statement is conditional.
     */
    public CityTable2() {
        SessionManager.getInstance().init(BaseApplication.instance, BaseApplication.instance.getAccount());
        SessionManager.getInstance().getDatabase().execSQL(CREATE_SQL);
    }

    /**
     * Removes all rows but keeps the table, so a reset followed by insert calls rebuilds the cache
     * in place.
     */
    public void reset(){
        SessionManager.getInstance().getDatabase().delete(TABLE_NAME, null , null);
        SessionManager.getInstance().getDatabase().execSQL(CREATE_SQL);

    }
    public List<ResAreaCatalog.ProvinceAreas> findByName(String name) {
        return toAreas(queryByName(name));
    }

    public List<ResAreaCatalog.ProvinceAreas> findByParentId(String parentId){
        return toAreas(queryByParentId(parentId));
    }
    public List<ResAreaCatalog.ProvinceAreas> findAll() {
        return toAreas(queryAll());
    }

    /**
     * Gives "" rather than null when nothing is found. With duplicate ids, it returns the name
     * that ends up first after the pinyin sort.
     */
    public String getNameById(long id){
        List<ResAreaCatalog.ProvinceAreas> list =toAreas(queryById(id));
        if(list != null && list.size() > 0){
            return list.get(0).getName();
        }
        return "";
    }

    /**
     * If the cursor is null the result is simply empty. Only name, pinyin and id are copied into
     * each object. The cursor is closed once the rows are read.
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
     * Both placeholders get the same "%name%" pattern, so a city matches if either its name or its
     * pinyin contains the text. For example, "zhou" finds "guangzhou" and "hangzhou". ASCII case
     * is ignored by SQLite's LIKE.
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
            // The id is concatenated as a number and compared with the TEXT column as text, so 5
            // matches "5" only.
            String sql = "select * from " + TABLE_NAME + " where " + ID_COLUMN +" = "+ id;

            cursor = SessionManager.getInstance().getDatabase().rawQuery(sql, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cursor;
    }

    Cursor queryByParentId(String parentId) {
        Cursor cursor = null;
        try {
            // This is an exact match on the bound parent id, with no wildcards.
            String sql = "select * from " + TABLE_NAME + " where " + PARENT_ID_COLUMN +" = ?";
            String[] args = {parentId};
            cursor = SessionManager.getInstance().getDatabase().rawQuery(sql, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cursor;
    }

    /**
     * This does no duplicate check, and a failed insert surfaces as an SQLException to the caller.
     */
    public void insert(ContentValues values) {
        SessionManager.getInstance().getDatabase().insertOrThrow(TABLE_NAME, null, values);
    }

    /**
     * The sort is stable, so cities with the same first letter stay in cursor order.
     */
    private class AreaSpellComparator implements Comparator {

        @Override
        public int compare(Object o, Object o2) {
            return compareSpells((ResAreaCatalog.ProvinceAreas) o, (ResAreaCatalog.ProvinceAreas) o2);
        }

        public int compareSpells(ResAreaCatalog.ProvinceAreas left, ResAreaCatalog.ProvinceAreas right) {
            // Compares just the first pinyin character, which requires a non-empty, non-null
            // pinyin on every row. For example, "xian" sorts after "wuhan" because 'x' > 'w'.
            return left.getSpell().substring(0, 1).compareTo(right.getSpell().substring(0, 1));
        }
    }
}
