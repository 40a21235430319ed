/*
 * Shows a list of modules in a popup and keeps one of them marked as chosen. The items list is
 * shared by the setters, the tap handler and the inner adapter, which reads each item's selected
 * flag when it draws a row. setItems must come before setSelectedItem, because marking only
 * touches entries already in the list. A tap marks the tapped entry, redraws the list and then
 * calls the listener.
 */
package com.quanotor.partner.widget.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanotor.partner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of the information modules a post can go to. The module chosen before is marked; a tap tells the
 * listener the tapped module (marked selected). The listener dismisses the popup.
 */
public class ModulePopup extends PopupWindow {

    /** A module: its name and id, and whether it is the chosen one. */
    public static class ModuleItem {
        private String name;
        /**
         * Integer rather than int, so an item can have no id; matches then compares names instead.
         */
        private Integer id;
        private boolean selected;

        public ModuleItem() {
        }

        public ModuleItem(String name, int id) {
            this.name = name;
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        /** An id as text (e.g. from a saved post); a blank or non-numeric one clears it. */
        public void setId(String id) {
            try {
                // A null or "" id clears it, and " 12 " trims to 12. A blank id such as "  " trims
                // to "", and "abc" does not parse either; Integer.valueOf throws on both, and the
                // catch below clears the id.
                this.id = TextUtils.isEmpty(id) ? null : Integer.valueOf(id.trim());
            } catch (NumberFormatException e) {
                this.id = null;
            }
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public interface ModuleSelectListener {
        void onModuleSelected(ModuleItem item);
    }

    private final Context context;
    private final List<ModuleItem> items = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    /**
     * Holds whatever setSelectedItem was given, even an object that matches no entry, or else the
     * last tapped entry.
     */
    private ModuleItem selected;
    private ModuleSelectListener listener;

    public ModulePopup(Context context) {
        super(context);
        this.context = context;
        // Inflated without a parent, because the popup has no view to attach to yet.
        View root = LayoutInflater.from(context).inflate(R.layout.popwindow_spiner_list, null);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Outside touch together with a background drawable lets a tap outside the popup close it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ListView list = (ListView) root.findViewById(R.id.listview);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter lists items in order, so the row position indexes items directly.
                ModuleItem item = items.get(position);
                selected = item;
                // Compares by identity, so exactly one entry stays marked even when two entries
                // share an id or a name.
                for (ModuleItem other : items) {
                    other.setSelected(other == item);
                }
                // The list is redrawn before the listener runs, so the new mark is already shown.
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onModuleSelected(item);
                }
            }
        });
    }

    public void setItems(List<ModuleItem> modules) {
        // Only the references are copied. The ModuleItem objects stay shared with the caller, and
        // their selected flags are kept as given. A null list leaves the popup empty.
        items.clear();
        if (modules != null) {
            items.addAll(modules);
        }
        adapter.notifyDataSetChanged();
    }

    /** Marks the module with the same id (or name) as current as the chosen one. */
    public void setSelectedItem(ModuleItem current) {
        // Each entry is re-marked by matches(), so setSelectedItem(null) clears every mark.
        selected = current;
        for (ModuleItem item : items) {
            item.setSelected(matches(item, current));
        }
        adapter.notifyDataSetChanged();
    }

    public ModuleItem getSelectedItem() {
        return selected;
    }

    public void setOnModuleSelectListener(ModuleSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Ids decide when both sides have one, and names decide otherwise. Item (3, "A") against
     * current (null, "A") matches. Item (3, "A") against current (4, "A") does not. An item with a
     * null name never matches by name.
     */
    private static boolean matches(ModuleItem item, ModuleItem current) {
        if (current == null) {
            return false;
        }
        if (item.getId() != null && current.getId() != null) {
            return item.getId().equals(current.getId());
        }
        return item.getName() != null && item.getName().equals(current.getName());
    }

    private final class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.item_spiner, parent, false);
            ModuleItem item = items.get(position);
            TextView title = (TextView) view.findViewById(R.id.tv_title);
            title.setText(item.getName());
            // The chosen row gets the red text color and a visible check mark; every other row
            // gets the normal color and no check.
            title.setTextColor(ContextCompat.getColor(context, item.isSelected() ? R.color.app_color_red : R.color.text_color_2));
            view.findViewById(R.id.iv_select_check).setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
