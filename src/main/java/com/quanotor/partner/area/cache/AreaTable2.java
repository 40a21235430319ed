/*
 * Caches areas as rows of name, pinyin, id and parent id in an all-TEXT table of the session
 * database, and reads them back as ResAreaCatalog.ProvinceAreas lists. Each public finder runs one
 * query that returns a raw Cursor and hands it to toAreas, which builds the objects, sorts them
 * and closes the cursor. Every instance works on the same table through the SessionManager
 * singleton. The constructor has to run first, because it initialises that singleton and creates
 * the table.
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

public class AreaTable2 {
    public static String NAME_COLUMN = "area_name";
    public static String PINYIN_COLUMN = "area_pinyin";
    public static String ID_COLUMN = "area_id";
    public static String PARENT_ID_COLUMN = "area_parent_id";
    private String TABLE_NAME = "all_area_tables";

    /**
     * There is no key or unique constraint, so inserting the same area twice stores two rows.
     */
    public final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " (" + NAME_COLUMN
            + " TEXT, " + PINYIN_COLUMN
            + " TEXT, " + ID_COLUMN
            + " TEXT, " + PARENT_ID_COLUMN
            + " TEXT )";
    public final String DROP_SQL = "drop table if exists " + TABLE_NAME;

    /**
     * init must come before getDatabase. Because CREATE_SQL uses IF NOT EXISTS, building another
     * instance keeps the rows already stored.
     */
    public AreaTable2() {
        SessionManager.getInstance().init(BaseApplication.instance, BaseApplication.instance.getAccount());
        SessionManager.getInstance().getDatabase().execSQL(CREATE_SQL);
    }

    /**
     * Empties the table by deleting every row. The schema stays as it is, so the following
     * CREATE_SQL changes nothing while the table exists.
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
     * Returns "" when no row matches or the query failed. If several rows share the id, the name
     * returned is the one that sorts first by pinyin letter.
     */
    public String getNameById(long id){
        List<ResAreaCatalog.ProvinceAreas> list =toAreas(queryById(id));
        if(list != null && list.size() > 0){
            return list.get(0).getName();
        }
        return "";
    }

    /**
     * A null cursor, which a failed query produces, yields an empty list. The parent id is used
     * only for filtering and is not copied into the objects. The cursor is closed here, so the
     * caller must not touch it afterwards.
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
     * Matches the text anywhere in either the name or the pinyin. For example, "an" becomes "%an%"
     * and finds both "anhui" and "hunan". SQLite's LIKE ignores ASCII case, so "AN" finds the same
     * rows. A null name becomes the pattern "%null%".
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
            // The numeric id goes straight into the SQL text. Against this TEXT column SQLite
            // compares it as text, so 12 matches a stored "12" but not "012".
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
            String sql = "select * from " + TABLE_NAME + " where " + PARENT_ID_COLUMN +" = ?";
            String[] args = {parentId};
            cursor = SessionManager.getInstance().getDatabase().rawQuery(sql, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cursor;
    }

    /**
     * insertOrThrow raises SQLException on failure, and this method does not catch it. The keys in
     * values are expected to be the column constants above.
     */
    public void insert(ContentValues values) {
        SessionManager.getInstance().getDatabase().insertOrThrow(TABLE_NAME, null, values);
    }

    /**
     * Collections.sort is stable, so areas that share a first pinyin letter keep the order the
     * cursor returned them in.
     */
    private class AreaSpellComparator implements Comparator {

        @Override
        public int compare(Object o, Object o2) {
            return compareSpells((ResAreaCatalog.ProvinceAreas) o, (ResAreaCatalog.ProvinceAreas) o2);
        }

        public int compareSpells(ResAreaCatalog.ProvinceAreas left, ResAreaCatalog.ProvinceAreas right) {
            // Only the first character is compared, by UTF-16 code, so every pinyin value must be
            // non-null and at least one character long. For example, "beijing", "anhui", "baoding"
            // sort to "anhui", "beijing", "baoding".
            return left.getSpell().substring(0, 1).compareTo(right.getSpell().substring(0, 1));
        }
    }
}
