/*
 * Lets subclasses show a list of several row kinds while this base handles the empty case.
 * getItemCount, getItemViewType, onCreateViewHolder and onBindViewHolder each check showsEmpty
 * first, and only otherwise call getDataViewType, createDataViewHolder and bindData. The list is
 * kept as passed rather than copied, so changes to it show once the adapter is notified.
 */
package com.quanotor.im.common.ui.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A RecyclerView adapter over a list whose items come in several view types. With no items and an
 * empty view set, the empty view is shown as the only row.
 */
public abstract class BaseMultiItemFetchLoadAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reserved for the empty row, so subclass view types must not use this value.
     */
    private static final int TYPE_EMPTY = Integer.MIN_VALUE;

    protected final RecyclerView recyclerView;
    protected final List<T> data;
    private View emptyView;

    public BaseMultiItemFetchLoadAdapter(RecyclerView recyclerView, List<T> data) {
        this.recyclerView = recyclerView;
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        // Out-of-range positions, including -1, return null instead of throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /**
     * The position of the last item, -1 when there is none.
     */
    public int getBottomDataPosition() {
        return data.size() - 1;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // Refreshes the list, so with an empty list the row count switches between 0 and 1.
        notifyDataSetChanged();
    }

    private boolean showsEmpty() {
        return data.isEmpty() && emptyView != null;
    }

    @Override
    public int getItemCount() {
        return showsEmpty() ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showsEmpty() ? TYPE_EMPTY : getDataViewType(data.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(frame) {
            };
        }
        return createDataViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (showsEmpty()) {
            FrameLayout frame = (FrameLayout) holder.itemView;
            frame.removeAllViews();
            // A view can have only one parent, so it is removed from a frame that showed it
            // earlier before being added here.
            if (emptyView.getParent() != null) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            frame.addView(emptyView);
            return;
        }
        bindData(holder, data.get(position), position);
    }

    protected abstract int getDataViewType(T item);

    protected abstract RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindData(RecyclerView.ViewHolder holder, T item, int position);
}
