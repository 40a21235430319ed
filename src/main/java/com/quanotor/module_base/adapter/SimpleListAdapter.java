/*
 * Supplies count, items and ids from the held list and leaves each row's view to the subclass's
 * bindView, which receives the same convertView that getView gets, for reuse.
 */
package com.quanotor.module_base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A BaseAdapter over a list: subclasses only build each row in bindView. */
public abstract class SimpleListAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final List<T> datas;

    public SimpleListAdapter(Context context, List<T> datas) {
        this.context = context;
        // A null list becomes an empty one, so getCount gives 0 instead of failing. A given list
        // is kept, not copied, so later changes to it show after notifyDataSetChanged.
        this.datas = datas != null ? datas : new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    public T getItemObj(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    public abstract View bindView(int position, View convertView, ViewGroup parent);
}
