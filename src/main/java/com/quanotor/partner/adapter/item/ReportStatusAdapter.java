/*
 * List adapter for report-status options, where each row shows a title. The title is coloured
 * app_color_red when the item is checked and text_color_2 when it is not. A recycled convertView
 * is reused, and a new row is inflated only when there is none. The context must be an Activity,
 * because inflation goes through its layout inflater.
 */
package com.quanotor.partner.adapter.item;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.common_lib.DealReportStatusBean;

import java.util.List;

public class ReportStatusAdapter extends BaseAdapter {
    private Context context;
    private List<DealReportStatusBean> items;

    public ReportStatusAdapter(Context context, List<DealReportStatusBean> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DealReportStatusBean item = items.get(position);
        View v = convertView;
        if (v == null) {
            // Inflating with a null parent means the layout params of the XML root are not applied
            // to the row.
            v = ((Activity) context).getLayoutInflater().inflate(R.layout.item_report_list_status, null);
        }
        TextView title = (TextView) v.findViewById(R.id.title);
        // Both branches set the colour, so a reused row always matches the current item's checked
        // state.
        if (item.isCheck()) {
            title.setTextColor(context.getResources().getColor(R.color.app_color_red));
        } else {
            title.setTextColor(context.getResources().getColor(R.color.text_color_2));
        }
        title.setText(item.getTitle());
        return v;
    }
}
