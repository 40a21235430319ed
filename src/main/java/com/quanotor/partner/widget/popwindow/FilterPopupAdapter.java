/*
 * Keeps a copy of the filter beans and one selected index. Each bind colours the row and shows the
 * check mark when it is the selected one, then installs a click handler that moves the selection,
 * redraws every row and then tells the listener. The selection is an index, not a bean, so setData
 * leaves it unchanged.
 */
package com.quanotor.partner.widget.popwindow;

import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.common_lib.CommonFilterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list of a filter-bar popup (e.g. 租赁 / 销售). The chosen row is blue with a mark; tapping a row
 * chooses it and tells the listener.
 */
public class FilterPopupAdapter extends RecyclerView.Adapter<FilterPopupAdapter.Holder> {

    public interface OnItemClickListener {
        void onClick(View v, CommonFilterBean bean);
    }

    private final Context context;
    /**
     * Holds a copy of the list given to setData.
     */
    private final List<CommonFilterBean> data = new ArrayList<>();
    /**
     * -1 means no row is chosen; the index is not range-checked.
     */
    private int selectedIndex = -1;
    private OnItemClickListener listener;

    public FilterPopupAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CommonFilterBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<CommonFilterBean> getData() {
        // Returns the internal list; changes made through it appear after the next notify.
        return data;
    }

    /** Marks row index as chosen (-1 for none). */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Rebinds all rows, so the previously chosen row loses its mark.
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_filter_popup, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final CommonFilterBean bean = data.get(position);
        boolean selected = position == selectedIndex;
        holder.name.setText(bean.getContent());
        holder.name.setTextColor(ContextCompat.getColor(context, selected ? R.color.app_blue : R.color.text_color_2));
        holder.check.setVisibility(selected ? View.VISIBLE : View.GONE);
        // A new click handler is installed on every bind, so it always sees the current bean.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time, since rows may have moved since this bind; a
                // row already removed gives -1, which clears the choice.
                setSelectedIndex(holder.getAdapterPosition());
                if (listener != null) {
                    // The listener gets the bean captured at bind time.
                    listener.onClick(v, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final View check;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_filter_popup_name);
            check = itemView.findViewById(R.id.iv_filter_popup_check);
        }
    }
}
