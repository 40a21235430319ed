package com.quanotor.partner.adapter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanotor.partner.adapter.adapter.swipe.SimpleSwipeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter of swipeable rows: the subclass builds a row (createView or newView), names the id of its ZSwipeItem
 * (getSwipeViewId) and fills it (fillView). Only one row is open at a time: opening one closes the one open before.
 * The rows are the items of the list given (kept, not copied).
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {
    protected Context mContext;
    protected List<?> mList;
    private ZSwipeItem openItem;

    protected BaseSwipeAdapter() {
        this(null, null);
    }

    protected BaseSwipeAdapter(Context context, List<?> list) {
        this.mContext = context;
        this.mList = list == null ? new ArrayList<Object>() : list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Closes the row that is open, if any. */
    public void closeOpenItem() {
        if (openItem != null) {
            openItem.close();
            openItem = null;
        }
    }

    public abstract int getSwipeViewId(int position);

    public View createView(int position, ViewGroup parent) {
        return newView(position, parent);
    }

    public View newView(int position, ViewGroup parent) {
        throw new UnsupportedOperationException("the adapter builds no row view");
    }

    public abstract void fillView(int position, View view);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = createView(position, parent);
            final ZSwipeItem item = (ZSwipeItem) view.findViewById(getSwipeViewId(position));
            if (item != null) {
                item.addSwipeListener(new SimpleSwipeListener() {
                    @Override
                    public void onOpen(ZSwipeItem opened) {
                        if (openItem != null && openItem != opened) {
                            openItem.close();
                        }
                        openItem = opened;
                    }

                    @Override
                    public void onClose(ZSwipeItem closed) {
                        if (openItem == closed) {
                            openItem = null;
                        }
                    }
                });
            }
        }
        fillView(position, view);
        return view;
    }
}
