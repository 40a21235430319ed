/*
 * Stores a further level of areas in all_moreArea_tables. Each row holds name, pinyin, id and a
 * parent id, all as TEXT. The area can be searched by a name fragment, by parent, by id, or listed
 * in full. Queries return Cursors that toAreas turns into ResAreaCatalog.ProvinceAreas lists,
 * sorted by first pinyin letter, closing the cursor. Query errors are printed and give empty
 * lists; insert errors propagate. The constructor initialises the SessionManager with the
 * application account and creates the table if absent.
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

public class MoreAreaTable {
    public static String NAME_COLUMN = "moreArea_name";
    public static String PINYIN_COLUMN = "moreArea_pinyin";
    public static String ID_COLUMN = "moreArea_id";
    /**
     * The parent column is named "morearea_parent_id", unlike the "area_parent_id" used by the
     * area and city tables.
     */
    public static String PARENT_ID_COLUMN = "morearea_parent_id";
    private String TABLE_NAME = "all_moreArea_tables";

    /**
     * The table has no primary key, so identical rows are allowed.
     */
    public final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " (" + NAME_COLUMN
            + " TEXT, " + PINYIN_COLUMN
            + " TEXT, " + ID_COLUMN
            + " TEXT, " + PARENT_ID_COLUMN
            + " TEXT )";
    public final String DROP_SQL = "drop table if exists " + TABLE_NAME;

    /**
     * The table is created before any query can run. IF NOT EXISTS keeps existing data on later
     * constructions.
     */
    public MoreAreaTable() {
        SessionManager.getInstance().init(BaseApplication.instance, BaseApplication.instance.getAccount());
        SessionManager.getInstance().getDatabase().execSQL(CREATE_SQL);
    }

    /**
     * Deleting with null where and args removes all rows. The table definition is left untouched.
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
     * The first element of the sorted list supplies the name. An empty list, from no match or a
     * failed query, gives "".
     */
    public String getNameById(long id){
        List<ResAreaCatalog.ProvinceAreas> list =toAreas(queryById(id));
        if(list != null && list.size() > 0){
            return list.get(0).getName();
        }
        return "";
    }

    /**
     * Walks every row, builds one object per row from name, pinyin and id, then sorts and closes
     * the cursor. A null cursor leaves the list empty.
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
     * Substring search over two columns with the same pattern. For example, "xi" becomes "%xi%"
     * and hits a pinyin such as "xihu" or a name containing "xi". LIKE here is ASCII
     * case-insensitive.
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
            // The long id is embedded as a literal. SQLite compares it as text against the TEXT
            // column, so 7 does not match "07".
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
            // The parent id is bound as a parameter and must equal the stored value exactly.
            String sql = "select * from " + TABLE_NAME + " where " + PARENT_ID_COLUMN +" = ?";
            String[] args = {parentId};
            cursor = SessionManager.getInstance().getDatabase().rawQuery(sql, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cursor;
    }

    /**
     * Writes one row as given and throws SQLException if SQLite rejects it.
     */
    public void insert(ContentValues values) {
        SessionManager.getInstance().getDatabase().insertOrThrow(TABLE_NAME, null, values);
    }

    /**
     * Being a stable sort, rows with the same leading pinyin letter keep their query order.
     */
    private class AreaSpellComparator implements Comparator {

        @Override
        public int compare(Object o, Object o2) {
            return compareSpells((ResAreaCatalog.ProvinceAreas) o, (ResAreaCatalog.ProvinceAreas) o2);
        }

        public int compareSpells(ResAreaCatalog.ProvinceAreas left, ResAreaCatalog.ProvinceAreas right) {
            // Uses only the first pinyin character, so each pinyin must hold at least one
            // character. For example, "dongcheng" and "dali" compare equal here.
            return left.getSpell().substring(0, 1).compareTo(right.getSpell().substring(0, 1));
        }
    }
}
