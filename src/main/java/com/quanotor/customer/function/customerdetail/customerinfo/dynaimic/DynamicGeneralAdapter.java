/*
 * Renders listing items in two forms chosen by each item's isFromGraden flag. The garden form
 * shows the garden name and the floor area with its unit. The house form shows the title with its
 * code and the address with its area label. A tap on a row forwards its item to the listener.
 */
package com.quanotor.customer.function.customerdetail.customerinfo.dynaimic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.customer.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.common_lib.DynamicInfoGeneralBean;

import java.util.List;

/**
 * The listings a dynamic names (houses, or gardens of the collaborative projects); a tap opens
 * the listing.
 */
public class DynamicGeneralAdapter extends BaseListAdapter<DynamicInfoGeneralBean> {
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnGeneralClickListener listener;

    public DynamicGeneralAdapter(Context context, List<DynamicInfoGeneralBean> list) {
        super(context, list);
    }

    public void setOnGeneralClickListener(OnGeneralClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_general, parent, false);
        }
        final DynamicInfoGeneralBean bean = getItem(position);
        TextView title = (TextView) convertView.findViewById(R.id.tv_general_title);
        TextView detail = (TextView) convertView.findViewById(R.id.tv_general_detail);
        if (bean.isFromGraden()) {
            title.setText(bean.getGardenName());
            // Number and unit are concatenated with no space, so a missing unit leaves just the
            // number.
            detail.setText(nonNull(bean.getFloorArea()) + nonNull(bean.getFloorAreaUnitText()));
        } else {
            // Title and code are joined with one space, which remains even when both are null.
            title.setText(nonNull(bean.getHouseTitle()) + " " + nonNull(bean.getHouseCode()));
            detail.setText(nonNull(bean.getAddress()) + " " + nonNull(bean.getHouseAreaLab()));
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBeanClick(bean);
                }
            }
        });
        return convertView;
    }

    /**
     * String concatenation would print a null as the word "null", so missing fields become empty
     * text instead.
     */
    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    public interface OnGeneralClickListener {
        void onBeanClick(DynamicInfoGeneralBean bean);
    }
}
