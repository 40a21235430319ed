package com.quanotor.partner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseAdapter over a list that the screen owns and changes (then calls notifyDataSetChanged). Subclasses build
 * each row in bindView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    /** The rows, kept as given (not copied). */
    protected List<T> list;

    public BaseListAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.list = list != null ? list : new ArrayList<T>();
    }

    /** Replaces the rows with the items of newList (the list object itself is kept) and refreshes. */
    public void setList(List<T> newList) {
        if (newList != list) {
            list.clear();
            if (newList != null) {
                list.addAll(newList);
            }
        }
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    public T getItemObj(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    public abstract View bindView(int position, View convertView, ViewGroup parent);
}
