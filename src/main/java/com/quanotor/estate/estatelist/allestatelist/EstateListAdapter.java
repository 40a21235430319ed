/*
 * Backs a ListView of estate listings and holds the shared row filler. getView hands each
 * listing's fields to the static bind, which the collection and my-estates adapters call too, and
 * bind uses priceText and statusText to format the price and the status. Changing bind or either
 * helper changes every list that fills item_estate_list through them.
 */
package com.quanotor.estate.estatelist.allestatelist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanotor.estate.R;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ResEstateList;

import java.util.List;

/**
 * The rows of the estate lists: name, number, price, area, status and address of each listing.
 */
public class EstateListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ResEstateList.ListBean> estates;

    public EstateListAdapter(Context context, List<ResEstateList.ListBean> estates) {
        this.context = context;
        this.estates = estates;
    }

    @Override
    public int getCount() {
        return estates.size();
    }

    @Override
    public Object getItem(int position) {
        return estates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_estate_list, position);
        ResEstateList.ListBean estate = estates.get(position);
        bind(holder, estate.getHouseTitle(), estate.getHouseCode(), estate.getLeaseSaleType(), estate.getHousePrice(),
                estate.getHouseArea(), estate.getHouseStatus(), estate.getAddressName());
        return holder.getConvertView();
    }

    /**
     * Fills one estate row (item_estate_list).
     */
    public static void bind(ViewHolder holder, String title, String code, Integer leaseSaleType, String price,
                            String area, Integer status, String address) {
        holder.setText(R.id.tv_title_estate_item, title);
        // Only null drops the number, and any other value is bracketed, e.g. "A12" becomes
        // "【A12】".
        holder.setText(R.id.tv_code_estate_item, code == null ? "" : "【" + code + "】");
        holder.setText(R.id.tv_price_estate_item, priceText(leaseSaleType, price));
        // A null or empty area leaves the field blank, while "120" shows as "120㎡".
        holder.setText(R.id.tv_area_estate_item, TextUtils.isEmpty(area) ? "" : area + "㎡");
        holder.setText(R.id.tv_status_estate_item, statusText(status));
        holder.setText(R.id.tv_address_estate_item, address);
    }

    /**
     * A rent is per square metre and month, a sale price in ten thousands.
     */
    public static String priceText(Integer leaseSaleType, String price) {
        // A null or empty price leaves the field blank whatever the type.
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        // Type 1 gets the ten-thousand unit, and any other type or null gets the monthly
        // per-square-metre unit. For example, "350" with type 1 gives "350万元" and with type 2
        // gives "350元/㎡·月".
        return price + (leaseSaleType != null && leaseSaleType == 1 ? "万元" : "元/㎡·月");
    }

    /**
     * The status codes of the filters: 0-3 rent, 4-6 sale.
     */
    public static String statusText(Integer status) {
        // Null is caught before the switch, which would otherwise throw while unboxing.
        if (status == null) {
            return "";
        }
        switch (status) {
            case 0:
                return "待租";
            case 1:
                return "已租";
            case 2:
                return "部分出租";
            case 4:
                return "待售";
            case 5:
                return "已售";
            // Codes with no case of their own, 3 and 6 among them, fall here.
            default:
                return "不可推";
        }
    }
}
