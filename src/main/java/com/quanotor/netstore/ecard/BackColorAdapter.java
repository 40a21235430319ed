/*
 * Shows one swatch per e-card background colour and marks the chosen one with a check image. The
 * selection lives only in this adapter; setSelectedColor stores it and redraws every row.
 */
package com.quanotor.netstore.ecard;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.quanotor.netstore.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ResMakeECardDetailBean;

import java.util.List;

/**
 * The e-card's background colours: one swatch each, the selected one marked.
 */
public class BackColorAdapter extends BaseListAdapter<ResMakeECardDetailBean.BackColorList> {
    /**
     * Matched by reference in bindView, so it must be one of the list's own objects for any row to
     * show the mark.
     */
    private ResMakeECardDetailBean.BackColorList selectedColor;

    public BackColorAdapter(Context context, List<ResMakeECardDetailBean.BackColorList> list) {
        super(context, list);
    }

    public void setSelectedColor(ResMakeECardDetailBean.BackColorList color) {
        selectedColor = color;
        // Redrawing the whole list clears the mark on the old row and sets it on the new one.
        notifyDataSetChanged();
    }

    public ResMakeECardDetailBean.BackColorList getSelectedColor() {
        return selectedColor;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_back_color, position);
        ResMakeECardDetailBean.BackColorList color = getItem(position);
        // The colour value is parsed by Color.parseColor, which takes forms like "#RRGGBB" and
        // throws IllegalArgumentException on any other text.
        holder.getView(R.id.view_color).setBackgroundColor(Color.parseColor(color.getBackcolorValue()));
        holder.getView(R.id.iv_color_selected).setVisibility(color == selectedColor ? View.VISIBLE : View.GONE);
        return holder.getConvertView();
    }
}
