/*
 * Draws each customer demand with the title and description built by RequirementFormatter, plus a
 * check mark. The adapter keeps a single choice. A tap on any row sets that bean's flag, clears
 * the flag on every other bean in the list, and redraws.
 */
package com.quanotor.customer.function.customerdetail.selectrequirement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotor.customer.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.common_lib.ResRequirementListBean;

import java.util.List;

/**
 * The demands to choose from: a tap marks the row chosen and clears the others.
 */
public class RequirementAdapter extends BaseListAdapter<ResRequirementListBean> {

    public RequirementAdapter(Context context, List<ResRequirementListBean> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_requirement, parent, false);
        }
        // The bean is final so that the click handler below can capture it. A reused view gets a
        // new handler at each bind, so the captured bean always matches the row shown.
        final ResRequirementListBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_requirement_title)).setText(RequirementFormatter.getTitle(bean));
        ((TextView) convertView.findViewById(R.id.tv_requirement_description)).setText(RequirementFormatter.getDescription(bean));
        ((ImageView) convertView.findViewById(R.id.iv_requirement_check)).setSelected(Boolean.TRUE.equals(bean.getSelected()));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison is by reference, so only the tapped bean ends up true. For
                // example, with three demands and the second tapped, the flags become false, true,
                // false. A null flag, which is drawn unticked through Boolean.TRUE.equals, is also
                // overwritten here.
                for (ResRequirementListBean item : list) {
                    item.setSelected(item == bean);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
