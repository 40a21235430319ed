/*
 * Binds each requirement to a row showing title and description text built by
 * RequirementFormatter, followed by the creator and the formatted creation date.
 */
package com.quanotor.customer.function.customerdetail.customerinfo.requirement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.customer.R;
import com.quanotor.customer.function.customerdetail.selectrequirement.RequirementFormatter;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.common_lib.ResRequirementListBean;

import java.util.List;

/**
 * A customer's demands: title, area and district, who entered it and when.
 */
public class RequirementAdapter extends BaseListAdapter<ResRequirementListBean> {

    public RequirementAdapter(Context context, List<ResRequirementListBean> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_customer_requirement, parent, false);
        }
        ResRequirementListBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_requirement_title)).setText(RequirementFormatter.getTitle(bean));
        ((TextView) convertView.findViewById(R.id.tv_requirement_description)).setText(RequirementFormatter.getDescription(bean));
        // Two spaces separate the creator from the date; a null creator leaves the date alone.
        String creator = bean.getCreateUser() == null ? "" : bean.getCreateUser() + "  ";
        ((TextView) convertView.findViewById(R.id.tv_requirement_creator)).setText(creator + TimeUtils.formatDate(bean.getCreateDate()));
        return convertView;
    }
}
