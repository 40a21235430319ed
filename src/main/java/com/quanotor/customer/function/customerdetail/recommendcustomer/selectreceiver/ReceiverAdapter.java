/*
 * Draws broker rows with a name, an office and a check mark, and toggles a row on tap. The
 * selection is held in two places that each tap keeps in step. The bean's selected flag drives the
 * check mark, and the id set records the ticked user ids as strings. After a tap the list is
 * redrawn and then the listener is told, so the host can read the updated set.
 */
package com.quanotor.customer.function.customerdetail.recommendcustomer.selectreceiver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.customer.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.common_lib.ResRecommendUserListNew;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The brokers of an office to tick as receivers (or as delegators): a tap ticks or unticks the
 * row; the ticked user ids are kept across pages and branches.
 */
public class ReceiverAdapter extends BaseListAdapter<ResRecommendUserListNew.ListBean> {
    private final boolean isDelegation;
    /**
     * Because this is a set, a user id ticked again after being unticked appears only once.
     */
    private Set<String> selectedIds = new HashSet<>();
    private SelectionChangeListener listener;

    public ReceiverAdapter(Context context, List<ResRecommendUserListNew.ListBean> list, boolean isDelegation) {
        super(context, list);
        this.isDelegation = isDelegation;
    }

    /**
     * Returns the field itself rather than a copy. Changes made through the returned set and
     * changes made here are seen on both sides.
     */
    public Set<String> getSelectedIds() {
        return selectedIds;
    }

    public void setSelectedIds(Set<String> selectedIds) {
        // A null argument is replaced by an empty set, so the click handler can add and remove
        // without a null check. Passing a set filled on another page keeps the ticks made there.
        this.selectedIds = selectedIds == null ? new HashSet<String>() : selectedIds;
    }

    public void setSelectionChangeListener(SelectionChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_requirement, parent, false);
        }
        final ResRecommendUserListNew.ListBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_requirement_title)).setText(bean.getRealName());
        ((TextView) convertView.findViewById(R.id.tv_requirement_description)).setText(bean.getOfficeName());
        // The mark follows the bean's own flag alone. The id set is not read when drawing.
        convertView.findViewById(R.id.iv_requirement_check).setSelected(bean.getSelected());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first and then read to choose between add and remove. For
                // example, an unticked row for user 42 becomes ticked and "42" joins the set; a
                // second tap removes it again.
                bean.setSelected(!bean.getSelected());
                if (bean.getSelected()) {
                    selectedIds.add(String.valueOf(bean.getUserId()));
                } else {
                    selectedIds.remove(String.valueOf(bean.getUserId()));
                }
                // The redraw runs before the listener is called, so the listener sees the check
                // mark and the set already updated.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onSelectionChanged();
                }
            }
        });
        return convertView;
    }

    public interface SelectionChangeListener {
        void onSelectionChanged();
    }
}
