/*
 * Binds each agency house item to a row with title, detailed address, a type line and minimum
 * price. typeText builds the type line from two code fields, rent/sale and house type. Each code
 * maps to a Chinese label, and the two labels are joined with a middle dot.
 */
package com.quanotor.customer.function.customerdetail.recommendcustomer.selectproxyproject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.customer.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.common_lib.ResAgencyHouseList;

import java.util.List;

/**
 * The agency's houses a customer can be recommended to: title, address, type and price.
 */
public class HouseListAdapter extends BaseListAdapter<ResAgencyHouseList.ListBean> {

    public HouseListAdapter(Context context, List<ResAgencyHouseList.ListBean> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_proxy_project, parent, false);
        }
        // All four fields are set on every bind, and the price text is blank when the minimum
        // price is null, so a recycled row never keeps an old price.
        ResAgencyHouseList.ListBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title_proxy_project)).setText(bean.getHouseTitle());
        ((TextView) convertView.findViewById(R.id.tv_address_proxy_project)).setText(bean.getAddressDetail());
        ((TextView) convertView.findViewById(R.id.tv_type_proxy_project)).setText(typeText(bean));
        ((TextView) convertView.findViewById(R.id.tv_price_proxy_project)).setText(bean.getMinPrice() == null ? "" : bean.getMinPrice());
        return convertView;
    }

    private static String typeText(ResAgencyHouseList.ListBean bean) {
        StringBuilder text = new StringBuilder();
        // Rent/sale code "0" gives the rent label and "1" the sale label; any other value, null
        // included, adds nothing.
        if ("0".equals(bean.getRentSaleType())) {
            text.append("租赁");
        } else if ("1".equals(bean.getRentSaleType())) {
            text.append("销售");
        }
        // House type codes "0", "1" and "2" map to the office building, industrial park and
        // factory labels; any other code leaves type null.
        String type = null;
        if ("0".equals(bean.getHouseType())) {
            type = "写字楼";
        } else if ("1".equals(bean.getHouseType())) {
            type = "产业园";
        } else if ("2".equals(bean.getHouseType())) {
            type = "厂房";
        }
        if (type != null) {
            // The separator is added only after a rent/sale label. Codes "1" and "2" give the sale
            // and factory labels joined by " · ", an unknown rent/sale code with "0" gives only
            // the office label, and two unknown codes give an empty string.
            text.append(text.length() > 0 ? " · " : "").append(type);
        }
        return text.toString();
    }
}
