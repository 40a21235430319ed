/*
 * Shows a row of tag labels and keeps one of them highlighted by position. onBindViewHolder marks
 * the tag at selected as chosen, both by its selected state and by its text color. A tap moves
 * selected, redraws every holder and then tells the listener which tag was hit.
 */
package com.quanotor.netstore.networkcustomer;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.netstore.R;
import com.quanotor.partner.common_lib.NetWorkCustomerTagBean;

import java.util.List;

/**
 * The filter tags above a channel's customers (all, viewed the net store, visited often); one is
 * selected, the first at the start.
 */
public class NetWorkCustomerTagAdapter extends RecyclerView.Adapter<NetWorkCustomerTagAdapter.TagHolder> {
    private final Context context;
    private final List<NetWorkCustomerTagBean> tags;
    /**
     * Position of the highlighted tag; it starts at 0, the first tag, and nothing here resets it
     * when the list changes.
     */
    private int selected;
    private OnTagClickListener listener;

    public NetWorkCustomerTagAdapter(Context context, List<NetWorkCustomerTagBean> tags) {
        this.context = context;
        this.tags = tags;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagHolder(LayoutInflater.from(context).inflate(R.layout.item_network_customer_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(TagHolder holder, final int position) {
        final NetWorkCustomerTagBean tag = tags.get(position);
        holder.name.setText(tag.getName());
        holder.name.setSelected(position == selected);
        // Uses the same test as setSelected, so the text color and the selected state change
        // together.
        holder.name.setTextColor(ContextCompat.getColor(context, position == selected ? R.color.app_color : R.color.text_color_3));
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind; the full redraw lets the previous tag lose
                // its highlight as well. Tapping the already selected tag still calls the
                // listener.
                selected = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onTagClick(tag);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        final TextView name;

        TagHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_tag);
        }
    }

    public interface OnTagClickListener {
        void onTagClick(NetWorkCustomerTagBean tag);
    }
}
