/*
 * Binds information articles to rows showing the title, summary, poster, formatted date and read
 * count. A flag fixed at construction shows or hides each row's management area. The state label
 * and the edit and delete buttons are bound on every call. A tap on either button passes the row's
 * position to the listener set through setOnItemActionListener, and does nothing when no listener
 * is set.
 */
package com.quanotor.help.information;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quanotor.help.R;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ResInformationBean;

import java.util.List;

/**
 * The articles of the information Q&A. In the management list (manage true) each row also shows
 * whether it is a draft and offers edit and delete.
 */
public class InformationAdapter extends BaseListAdapter<ResInformationBean.InformationItem> {
    /**
     * Set once in the constructor. True shows the management area on every row; false hides it
     * with GONE, so it takes no space.
     */
    private final boolean manage;
    private OnItemActionListener listener;

    public InformationAdapter(Context context, List<ResInformationBean.InformationItem> list, boolean manage) {
        super(context, list);
        this.manage = manage;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_information, position);
        ResInformationBean.InformationItem item = getItem(position);
        holder.setText2(R.id.tv_title_item_information, item.getTitle());
        holder.setText2(R.id.tv_summary_item_information, item.getContentAboult());
        holder.setText2(R.id.tv_poster_item_information, item.getPushUser());
        holder.setText2(R.id.tv_date_item_information, TimeUtils.formatDate(item.getPublishDate()));
        holder.setText2(R.id.tv_views_item_information, item.getReadCount());
        holder.getView(R.id.ll_manage_item_information).setVisibility(manage ? View.VISIBLE : View.GONE);
        // Only a draught value of 1 reads as a draft; 0 or any other value shows as published.
        holder.setText2(R.id.tv_state_item_information, item.getDraught() == 1 ? "草稿" : "已发表");
        // Click listeners are set again on each bind because convert views are reused, so a
        // recycled row reports its current position, not the one it was first built for.
        holder.getView(R.id.tv_edit_item_information).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEdit(position);
                }
            }
        });
        holder.getView(R.id.tv_delete_item_information).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(position);
                }
            }
        });
        return holder.getConvertView();
    }

    public interface OnItemActionListener {
        void onEdit(int position);

        void onDelete(int position);
    }
}
