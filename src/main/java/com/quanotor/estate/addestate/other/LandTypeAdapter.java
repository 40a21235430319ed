/*
 * Shows each land type as a row. A type whose select flag is set is coloured and has its detailed
 * types expanded below it as tappable text views. Tapping a detail sets that detail's select flag,
 * and in single mode it first clears the flags of the other details under the same type. It then
 * redraws the list and passes both values and labels to the listener. The adapter only reads each
 * type's own select flag, so which type is expanded is decided by whoever changes the beans.
 */
package com.quanotor.estate.addestate.other;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.estate.R;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.PropertyLandTypeBean;

import java.util.List;

/**
 * The land types; the one picked opens its detailed types, and picking a detailed type ends the choice.
 */
public class LandTypeAdapter extends BaseAdapter {
    private final Context context;
    private final List<PropertyLandTypeBean> types;
    /**
     * When false, a pick clears the other details of the same type first. When true, picks only
     * add, and a tapped detail is never unselected here.
     */
    private final boolean multiple;
    private OnSelectedListener listener;

    public LandTypeAdapter(Context context, List<PropertyLandTypeBean> types, boolean multiple) {
        this.context = context;
        this.types = types;
        this.multiple = multiple;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_land_type, position);
        final PropertyLandTypeBean type = types.get(position);
        TextView name = holder.getView(R.id.tv_name_land_type_item);
        name.setText(type.getLabel());
        name.setTextColor(ContextCompat.getColor(context, type.isSelect() ? R.color.app_color : R.color.text_color_1));
        LinearLayout details = holder.getView(R.id.ll_details_land_type_item);
        // A recycled row may still hold the detail views of another type. Without clearing them,
        // the details would pile up on every bind.
        details.removeAllViews();
        // The detail area shows only when the type is selected and has a child list; a selected
        // type with an empty child list gives an empty visible area.
        details.setVisibility(type.isSelect() && type.getChilds() != null ? View.VISIBLE : View.GONE);
        if (type.isSelect() && type.getChilds() != null) {
            for (final PropertyLandTypeBean detail : type.getChilds()) {
                // The detail view is inflated with no parent and then added to the details layout
                // below.
                TextView item = (TextView) View.inflate(context, R.layout.item_land_type_detail, null);
                item.setText(detail.getLabel());
                item.setTextColor(ContextCompat.getColor(context, detail.isSelect() ? R.color.app_color : R.color.text_color_2));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the details of this type are cleared. For example, with details A,
                        // B, C where B is selected, tapping C leaves only C selected in single
                        // mode, but B and C in multiple mode.
                        if (!multiple) {
                            for (PropertyLandTypeBean other : type.getChilds()) {
                                other.setSelect(false);
                            }
                        }
                        detail.setSelect(true);
                        // Redrawing the list is what repaints the detail colours, because they are
                        // read from the beans only while binding.
                        notifyDataSetChanged();
                        if (listener != null) {
                            // Both values go through Integer.valueOf before they reach the
                            // listener, together with the two labels shown in the row.
                            listener.onSelected(Integer.valueOf(type.getValue()), type.getLabel(),
                                    Integer.valueOf(detail.getValue()), detail.getLabel());
                        }
                    }
                });
                details.addView(item);
            }
        }
        return holder.getConvertView();
    }

    public interface OnSelectedListener {
        void onSelected(Integer landType, String landTypeName, Integer landTypeDetail, String landTypeDetailName);
    }
}
