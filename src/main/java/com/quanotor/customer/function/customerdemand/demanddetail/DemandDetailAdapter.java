/*
 * Shows a demand detail list whose items each carry a type. Type 0 renders the demand head from
 * the item's head object, type 2 a static placeholder layout, and type 1 or any other value a
 * matched listing. Listing rows put area, price and address on separate lines and send the
 * broker's phone to the listener when tapped. The head row shows customer name, number, update
 * time, the demand's fields and a recommendation count whose visibility is fixed at construction.
 * join serves both row kinds and drops empty parts.
 */
package com.quanotor.customer.function.customerdemand.demanddetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.customer.R;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.common_lib.ResCustomerDemandDetailGeneral;
import com.quanotor.partner.common_lib.ResNeedsMatchHouse;

import java.util.List;

/**
 * A demand and the listings matched to it: type 0 is the demand itself, type 1 a listing with its
 * broker's phone, type 2 the note that nothing matches yet.
 */
public class DemandDetailAdapter extends BaseListAdapter<ResNeedsMatchHouse.ListBean> {
    /**
     * Decides once, for every head row bound, whether the recommendation count is shown.
     */
    private final boolean ableCheckRecommend;
    private OnItemActionListener listener;

    public DemandDetailAdapter(Context context, List<ResNeedsMatchHouse.ListBean> list, boolean ableCheckRecommend) {
        super(context, list);
        this.ableCheckRecommend = ableCheckRecommend;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int type = getItem(position).getType();
        // Types outside 0..2 are treated as listings, keeping the value inside the three view
        // types declared above; e.g. a type of 5 renders as type 1.
        return type >= 0 && type <= 2 ? type : 1;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        final ResNeedsMatchHouse.ListBean bean = getItem(position);
        // Switches on the mapped view type, so the layout built here always matches what the
        // ListView recycles for this type.
        switch (getItemViewType(position)) {
            case 0:
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_demand_detail_head, parent, false);
                }
                // The head row reads only bean.getHead(); the listing fields of that item are not
                // shown.
                bindHead(convertView, bean.getHead());
                return convertView;
            case 2:
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_demand_detail_empty, parent, false);
                }
                // Nothing is bound for the placeholder; its layout holds all its content.
                return convertView;
            default:
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_demand_match_house, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.tv_house_title)).setText(bean.getHouseTitle());
                ((TextView) convertView.findViewById(R.id.tv_house_info)).setText(join(bean.getArea(), bean.getPrice(), bean.getAddress()));
                ((TextView) convertView.findViewById(R.id.tv_house_broker)).setText(bean.getUserName());
                convertView.findViewById(R.id.tv_house_call).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap does nothing when the phone is null or empty.
                        if (listener != null && !TextUtils.isEmpty(bean.getUserPhone())) {
                            listener.onCallPhone(bean.getUserPhone());
                        }
                    }
                });
                return convertView;
        }
    }

    private void bindHead(View view, ResCustomerDemandDetailGeneral head) {
        ((TextView) view.findViewById(R.id.tv_name)).setText(head.getCustomerName());
        ((TextView) view.findViewById(R.id.tv_no)).setText(head.getCustomerNo());
        ((TextView) view.findViewById(R.id.tv_time)).setText("更新时间:" + TimeUtils.formatTime(head.getUpdateDate()));
        // Without a detail the demand text is empty. Otherwise its six fields are joined one per
        // line, with empty ones skipped.
        ResCustomerDemandDetailGeneral.Detail detail = head.getDetail();
        TextView demand = (TextView) view.findViewById(R.id.tv_demand_detail);
        demand.setText(detail == null ? "" : join(detail.getTypeText(), detail.getEmergency(), detail.getArea(),
                detail.getPrice(), detail.getRegion(), detail.getRemarks()));
        TextView recommend = (TextView) view.findViewById(R.id.tv_reference_number);
        recommend.setVisibility(ableCheckRecommend ? View.VISIBLE : View.GONE);
        // A count above zero shows the label followed by the number; zero or below shows the
        // not-yet-recommended label.
        recommend.setText(head.getRecommendCount() > 0 ? "推荐次数 " + head.getRecommendCount() : "暂未推荐");
        // Captured so a tap forwards only when there is at least one recommendation to check.
        final boolean recommended = head.getRecommendCount() > 0;
        recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && recommended) {
                    listener.onCheckRecommend();
                }
            }
        });
    }

    /**
     * Joins the non-empty parts with newlines and no leading or trailing separator; e.g. ("A", "",
     * "B") gives "A\nB", and all-empty or all-null parts give an empty string.
     */
    private static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        return text.toString();
    }

    public interface OnItemActionListener {
        void onCallPhone(String phoneNumber);

        void onCheckRecommend();
    }
}
