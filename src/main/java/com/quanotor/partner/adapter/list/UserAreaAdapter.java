/*
 * Shows a user's areas as centered text rows built in code rather than from a layout. Each row
 * reads the city, area and town names joined with hyphens. A row view is built only when none is
 * recycled, with fixed padding and color, and later binds change only its text. The list must be
 * non-null, since getCount reads its size.
 */
package com.quanotor.partner.adapter.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quanotor.partner.R;
import com.quanotor.partner.common_lib.ResUserArea;
import com.quanotor.partner.corelib.typeface.TextViewFont;
import com.quanotor.module_base.utils.DensityUtils;

import java.util.List;

/**
 * 区域列表适配器
 *
 */
public class UserAreaAdapter extends BaseAdapter {
    private Context context;
    private List<ResUserArea.ListBean> areas;

    public UserAreaAdapter(Context context, List<ResUserArea.ListBean> list) {
        this.context = context;
        this.areas = list;
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new TextViewFont(context);
            // Children of a list view need AbsListView.LayoutParams, with full width and height
            // that wraps the text.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            ((TextViewFont) convertView).setGravity(Gravity.CENTER_HORIZONTAL);
            convertView.setLayoutParams(params);
            int padding_left = context.getResources().getDimensionPixelSize(R.dimen.left_padding_common);
            int padding_right = context.getResources().getDimensionPixelSize(R.dimen.right_padding_common);
            // The top and bottom padding is 10 passed through DensityUtils.toPixels, and the sides
            // use the shared common dimensions.
            int padding_top = DensityUtils.toPixels(context, 10);
            convertView.setPadding(padding_left, padding_top, padding_right, padding_top);
            ((TextViewFont) convertView).setTextColor(context.getResources().getColor(R.color.color_31));
        }
        ((TextViewFont) convertView).setText(formatAddress(areas.get(position)));
        return convertView;
    }

    /**
     * Empty or null parts are skipped, so city A, an empty area and town C give "A-C". An empty
     * city with area B present gives "-B".
     */
    private String formatAddress(ResUserArea.ListBean addressBean) {
        String address = "";
        if (!TextUtils.isEmpty(addressBean.getCityName())) {
            address += addressBean.getCityName();
        }

        if (!TextUtils.isEmpty(addressBean.getAreaName())) {
            address += "-" + addressBean.getAreaName();
        }
        if (!TextUtils.isEmpty(addressBean.getTownName())) {
            address += "-" + addressBean.getTownName();
        }

        return address;
    }
}
