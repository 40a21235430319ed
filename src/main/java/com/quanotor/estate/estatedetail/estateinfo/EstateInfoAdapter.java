/*
 * Fills one title and content row per bean of the given list, reading the bean again by position
 * on each bind. The list is held by reference, so the caller must notify after changing it.
 */
package com.quanotor.estate.estatedetail.estateinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanotor.estate.R;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.EstateInfoBean;

import java.util.List;

/**
 * Title and content rows of an estate's information (item_estate_info).
 */
public class EstateInfoAdapter extends BaseAdapter {
    private final Context context;
    private final List<EstateInfoBean> infos;

    public EstateInfoAdapter(Context context, List<EstateInfoBean> infos) {
        this.context = context;
        this.infos = infos;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_estate_info, position);
        // The title and content are both set on every bind, so a recycled row shows only the
        // current bean.
        holder.setText(R.id.tv_title_estate_info_title, infos.get(position).getTitle());
        holder.setText(R.id.tv_content_estate_info_title, infos.get(position).getContent());
        return holder.getConvertView();
    }
}
