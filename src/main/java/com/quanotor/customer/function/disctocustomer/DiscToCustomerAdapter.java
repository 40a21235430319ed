/*
 * Fills one row per customer: an optional grade icon, the name, a demand line built from area and
 * price, the towns, and the counts of matched and intended listings. A tap anywhere on the row
 * passes the item to the listener.
 */
package com.quanotor.customer.function.disctocustomer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ResDiscToCustomerBean;

import java.util.List;

/**
 * The customers listings were matched to: grade label, name, demand (area, price, towns) and the
 * numbers of matched and intended listings. A tap opens the customer's match detail.
 */
public class DiscToCustomerAdapter extends BaseListAdapter<ResDiscToCustomerBean.DiscToCustomerItem> {
    private OnItemClickListener listener;

    public DiscToCustomerAdapter(Context context, List<ResDiscToCustomerBean.DiscToCustomerItem> list) {
        super(context, list);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_disc_to_customer, parent, false);
        }
        final ResDiscToCustomerBean.DiscToCustomerItem item = getItem(position);
        ImageView grade = (ImageView) convertView.findViewById(R.id.iv_emergency_disc_to_customer);
        // A resource id of 0 means no grade, and the icon is then hidden with GONE so it takes no
        // space. Both branches set visibility, so a reused view never keeps the previous row's
        // icon.
        if (item.getEmergencyRes() != 0) {
            grade.setVisibility(View.VISIBLE);
            grade.setImageResource(item.getEmergencyRes());
        } else {
            grade.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_name_disc_to_customer)).setText(item.getCustomerName());
        StringBuilder demand = new StringBuilder();
        // Each part is added only when its text is non-empty, and two spaces go before the price
        // only if the area came first. For example, area "500" with price "30" gives "500㎡
        // 30元/㎡", price alone gives "30元/㎡", and neither gives an empty line.
        if (!TextUtils.isEmpty(item.getReqArea())) {
            demand.append(item.getReqArea()).append("㎡");
        }
        if (!TextUtils.isEmpty(item.getPriceStr())) {
            demand.append(demand.length() > 0 ? "  " : "").append(item.getPriceStr()).append("元/㎡");
        }
        ((TextView) convertView.findViewById(R.id.tv_demand_disc_to_customer)).setText(demand.toString());
        ((TextView) convertView.findViewById(R.id.tv_towns_disc_to_customer)).setText(item.getDemandTowns());
        ((TextView) convertView.findViewById(R.id.tv_count_disc_to_customer)).setText(
                "匹配盘源 " + item.getMatchNumber() + "    意向盘源 " + item.getIntentNumber());
        // The handler captures this row's item. With no listener set, the tap does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
        return convertView;
    }

    public interface OnItemClickListener {
        void onItemClick(ResDiscToCustomerBean.DiscToCustomerItem item);
    }
}
