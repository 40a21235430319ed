/*
 * Shows each saved keyword in a row. A tap passes the whole history bean to the listener and
 * leaves the search itself to the host.
 */
package com.quanotor.customer.function.searchcustomer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.customer.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.common_lib.SearchHistoryBean;

import java.util.List;

/**
 * The keywords searched before, newest first; a tap searches the keyword again.
 */
public class SearchHistoryAdapter extends BaseListAdapter<SearchHistoryBean> {
    private HistoryItemClickListener listener;

    public SearchHistoryAdapter(Context context, List<SearchHistoryBean> list) {
        super(context, list);
    }

    public void setOnHistoryItemClickListener(HistoryItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_history, parent, false);
        }
        final SearchHistoryBean bean = getItem(position);
        TextView keyword = (TextView) convertView.findViewById(R.id.tv_keyword);
        keyword.setText(bean.getKeyWord());
        // A fresh listener is set at every bind, so a reused row reports the bean it now shows.
        // With no listener set, the tap does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(bean);
                }
            }
        });
        return convertView;
    }

    public interface HistoryItemClickListener {
        void onItemClick(SearchHistoryBean bean);
    }
}
