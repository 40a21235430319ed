/*
 * Fills one card per listing with its texts and detail lines, and picks the collect icon from the
 * collect value. Taps on the collect icon and on the call button go out through the one listener.
 * The collect tap carries the row position and the item; the call tap carries the short phone
 * number. With no listener set, both taps do nothing.
 */
package com.quanotor.customer.function.disctocustomer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ResDetailDiscBean;

import java.util.List;

/**
 * One matched (or intended) listing of a customer: category, area, price, its detail lines and the
 * broker holding it, with a collect mark and a call button.
 */
public class DiscItemAdapter extends BaseListAdapter<ResDetailDiscBean.DetailDiscItem> {
    private ItemActionListener listener;

    public DiscItemAdapter(Context context, List<ResDetailDiscBean.DetailDiscItem> list) {
        super(context, list);
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_detail_disc, parent, false);
        }
        // Position and item are final so the two click handlers below can capture this row's
        // values at bind time.
        final ResDetailDiscBean.DetailDiscItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_category_detail_disc)).setText(item.getHouseCategoryInfo());
        ((TextView) convertView.findViewById(R.id.tv_area_detail_disc)).setText(item.getHouseArea() + "㎡");
        ((TextView) convertView.findViewById(R.id.tv_price_detail_disc)).setText(item.getHousePrice() + "元/㎡");
        ((TextView) convertView.findViewById(R.id.tv_broker_detail_disc)).setText(
                item.getRealName() + (item.getOfficeName() == null ? "" : "  " + item.getOfficeName()));
        // This container holds one text view per detail line, built in code rather than from the
        // layout.
        LinearLayout lines = (LinearLayout) convertView.findViewById(R.id.ll_content_detail_disc);
        // A reused view still holds the lines of the row it showed before. Clearing them first
        // keeps lines from piling up across rows.
        lines.removeAllViews();
        // Title and content are joined with no separator. The content list is iterated directly,
        // so a null list would throw here.
        for (ResDetailDiscBean.DetailDiscContentBean line : item.getDetailDiscContent()) {
            TextView text = new TextView(mContext);
            text.setText(line.getTitle() + line.getContent());
            lines.addView(text);
        }
        ImageView collect = (ImageView) convertView.findViewById(R.id.iv_collect_detail_disc);
        // Only the value 1 shows the pressed icon; any other value shows the normal one.
        collect.setImageResource(item.getCollect() == 1
                ? R.drawable.pushcustomermatchhousedetailspage_collection_pressed
                : R.drawable.pushcustomermatchhousedetailspage_collection_normal);
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position captured at this bind lets the host find and update this item,
                    // for example to flip its collect value, and then refresh the list.
                    listener.onCollectClick(position, item);
                }
            }
        });
        convertView.findViewById(R.id.tv_call_detail_disc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Only the short number is passed. Placing the call is up to the host.
                    listener.onCallClick(item.getShortTel());
                }
            }
        });
        return convertView;
    }

    public interface ItemActionListener {
        void onCollectClick(int position, ResDetailDiscBean.DetailDiscItem item);

        void onCallClick(String phone);
    }
}
