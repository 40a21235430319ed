/*
 * Renders each spinner entry as a row showing the item's text, drawn in the red app colour with a
 * check icon when the item is flagged selected, or in the secondary text colour without the icon
 * otherwise.
 */
package com.quanotor.partner.widget.popwindow.spinner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;

import java.util.List;

public class SpinerAdapter extends BaseListAdapter<CustemObject> {

    public SpinerAdapter(Context context, List<CustemObject> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        CustemObject date = getItemObj(position);
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_spiner, position);
        //绑定数据
        TextView tvTitle = holder.getView(R.id.tv_title);
        View ivSelect = holder.getView(R.id.iv_select_check);
        tvTitle.setText(date.getData());
        // Both branches set the colour and the icon visibility, so a recycled convertView never
        // keeps the previous item's highlight.
        if (date.isSelect()) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.app_color_red));
            ivSelect.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_color_2));
            // GONE rather than INVISIBLE also frees the icon's space in the row.
            ivSelect.setVisibility(View.GONE);
        }
        return holder.getConvertView();
    }
}
