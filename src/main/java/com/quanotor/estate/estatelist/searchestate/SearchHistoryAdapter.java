/*
 * Backs a ListView of earlier search words, with one keyword from the list on each row. A tap on a
 * row hands the whole history entry, not just its text, to the listener so the caller can search
 * with it again.
 */
package com.quanotor.estate.estatelist.searchestate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanotor.estate.R;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.SearchHistoryBean;

import java.util.List;

/**
 * The words searched before; a tap searches one again.
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private final Context context;
    private final List<SearchHistoryBean> histories;
    private OnHistoryClickListener listener;

    public SearchHistoryAdapter(Context context, List<SearchHistoryBean> histories) {
        this.context = context;
        this.histories = histories;
    }

    public void setOnHistoryClickListener(OnHistoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return histories.size();
    }

    @Override
    public Object getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_search_history, position);
        final SearchHistoryBean history = histories.get(position);
        holder.setText(R.id.tv_key_search_history_item, history.getKeyWord());
        // The listener is set on the row view on every getView, so a recycled row passes on the
        // entry it now shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Without a listener the tap is ignored.
                    listener.onHistoryClick(history);
                }
            }
        });
        return holder.getConvertView();
    }

    public interface OnHistoryClickListener {
        void onHistoryClick(SearchHistoryBean history);
    }
}
