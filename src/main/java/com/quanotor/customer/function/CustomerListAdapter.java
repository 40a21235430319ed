package com.quanotor.customer.function;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.customer.R;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.common_lib.ResRecommendListBean;

import java.util.List;

/**
 * Recommendations of customers: the customer, the other broker, the state and the date. Type 0
 * lists what others recommended to me (the recommender is shown), type 1 what I recommended (the
 * receiver is shown); with showCustomer false the customer's name is left out, as on a
 * customer's own page.
 */
public class CustomerListAdapter extends BaseListAdapter<ResRecommendListBean> {
    private final boolean showCustomer;
    private final int type;

    public CustomerListAdapter(Context context, List<ResRecommendListBean> list, int type) {
        this(context, list, false, type);
    }

    public CustomerListAdapter(Context context, List<ResRecommendListBean> list, boolean showCustomer) {
        this(context, list, showCustomer, 0);
    }

    public CustomerListAdapter(Context context, List<ResRecommendListBean> list, boolean showCustomer, int type) {
        super(context, list);
        this.showCustomer = showCustomer;
        this.type = type;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_customer, parent, false);
        }
        ResRecommendListBean bean = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_customer_name);
        name.setVisibility(showCustomer ? View.VISIBLE : View.GONE);
        name.setText(bean.getCustomerName());
        ((TextView) convertView.findViewById(R.id.tv_recommend_broker)).setText(type == 0
                ? "推荐人：" + nonNull(bean.getRecommendUserName()) : "接收人：" + nonNull(bean.getReceiveUserName()));
        ((TextView) convertView.findViewById(R.id.tv_recommend_status)).setText(bean.getStatusText());
        ((TextView) convertView.findViewById(R.id.tv_recommend_date)).setText(TimeUtils.formatDate(bean.getCreateDate()));
        return convertView;
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
