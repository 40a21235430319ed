/*
 * Shows string choices with one selected position, styled by type. DISTRICT_TYPE gives gray rows
 * with a white selected row, and any other type gives white rows with red text on the selected
 * one. The caller sets the selection with setSelectedPosition and then calls notifyDataSetChanged
 * to redraw.
 */
package com.quanotor.partner.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotor.partner.R;

import java.util.ArrayList;

public class StringChoiceAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> items;
    /**
     * -1 matches no row, so nothing is shown as selected until a position is set.
     */
    private int selectedPosition = -1;
    private int redColor;
    private int normalColor;
    private int whiteColor;
    public static final String DISTRICT_TYPE = "district" ;
    public static final String BUSINESS_CIRCLE_TYPE = "business_circle" ;
    private String type;

    public StringChoiceAdapter(Context context, ArrayList<String> items, String type) {
        this.context = context;
        this.items = items;
        this.type = type;
        // Colors are resolved once here, so each bind only assigns ints.
        normalColor = context.getResources().getColor(R.color.gray_bg);
        whiteColor = context.getResources().getColor(R.color.white);
        redColor = context.getResources().getColor(R.color.app_color_red);
    }
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not used, so no colors carry
        // over from a recycled view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_simple, null);
        TextView tv_text = (TextView) view.findViewById(R.id.tv_house_type);
        tv_text.setText(items.get(position));
        // type must be non-null, since equals is called on it.
        if(type.equals(DISTRICT_TYPE)) {
            tv_text.setBackgroundColor(normalColor);
            if (selectedPosition == position) {
                tv_text.setBackgroundColor(whiteColor);
            }
        }else {
            tv_text.setBackgroundColor(whiteColor);
            if (selectedPosition == position) {
                tv_text.setTextColor(redColor);
            }
        }
        return view;
    }
}
