/*
 * Lists industries by name, coloring the one whose id equals selectedId with app_color and the
 * rest with text_color_2.
 */
package com.quanotor.partner.adapter.item;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ResAllIndustry;

import java.util.List;

/**
 * 行业列表适配器
 */
public class IndustryAdapter extends BaseListAdapter<ResAllIndustry.IndustriesBean> {

    /**
     * Stays 0 until setSelectedId is called, so an industry with id 0 is highlighted by default.
     */
    private int selectedId;

    /**
     * Redraws all rows so the highlight moves at once.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public IndustryAdapter(Context context, List<ResAllIndustry.IndustriesBean> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_customer_industry, position);
        ResAllIndustry.IndustriesBean item = getItemObj(position);

        TextView tv_customer_industry = (TextView) holder.getView(R.id.tv_customer_industry);
        tv_customer_industry.setText(item.getName());

        // The color is chosen again on every bind, so a recycled row never keeps a stale
        // highlight.
        tv_customer_industry.setTextColor(  ContextCompat.getColor(mContext,selectedId==(item.getId())?R.color.app_color:R.color.text_color_2)  );

        return holder.getConvertView();
    }
}
