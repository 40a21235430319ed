package com.quanotor.partner.widget.linkage_city;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a WheelView, from a list of items. A row's text is the item's name (getName, getTimeContent,
 * getCity, getDistrict, getTown, getTitle... or toString) and its id the item's id (getId, getTimeId, getCityId,
 * getDistrictId, getBranchId, getTownId, getAreaId... or the row index), so a wheel can be set and read by id.
 */
public class WheelAdapter<T> {
    private static final String[] ID_GETTERS = {"getId", "getTimeId", "getCityId", "getDistrictId", "getBranchId",
            "getTownId", "getAreaId", "getProvinceId", "getCode"};
    private static final String[] NAME_GETTERS = {"getName", "getTimeContent", "getCity", "getDistrict", "getTown",
            "getCityName", "getDistrictName", "getTownName", "getAreaName", "getBranchName", "getProvinceName",
            "getTitle", "getContent"};

    protected final Context context;
    protected final List<T> items;
    private String label;

    public WheelAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<T>();
    }

    public int getItemsCount() {
        return items.size();
    }

    public T getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    /** The text shown for the row; "" outside the list. */
    public String getItemText(int index) {
        T item = getItem(index);
        if (item == null) {
            return "";
        }
        Object name = call(item, NAME_GETTERS);
        return name != null ? name.toString() : item.toString();
    }

    /** The id of the row's item (the row index when the item has no id). */
    public long getItemId(int index) {
        T item = getItem(index);
        Object id = item == null ? null : call(item, ID_GETTERS);
        if (id instanceof Number) {
            return ((Number) id).longValue();
        }
        if (id != null) {
            try {
                return Long.parseLong(id.toString());
            } catch (NumberFormatException ignored) {
                // not a numeric id: the row index stands for it
            }
        }
        return index;
    }

    /** A unit shown after the selected row (e.g. "时"), not part of its text. */
    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    private static Object call(Object item, String[] getters) {
        for (String getter : getters) {
            try {
                Method method = item.getClass().getMethod(getter);
                return method.invoke(item);
            } catch (NoSuchMethodException e) {
                // try the next name
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
