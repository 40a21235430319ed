/*
 * Binds each ContactBean to a contacts row showing a letter header, a name and a number, and
 * reuses recycled rows. A header is shown only on a row whose pinyin differs from the row before
 * it. The list must therefore already be grouped by pinyin for each letter to head its group just
 * once.
 */
package com.quanotor.customer.function.addcustomer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.customer.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.common_lib.ContactBean;

import java.util.List;

/**
 * The device's contacts by index letter: the letter heads the first contact of its group.
 */
public class ContactsAdapter extends BaseListAdapter<ContactBean> {

    public ContactsAdapter(Context context, List<ContactBean> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contacts, parent, false);
        }
        ContactBean bean = getItem(position);
        TextView letter = (TextView) convertView.findViewById(R.id.tv_contacts_letter);
        // Compares with the previous item instead of keeping state, so a recycled row is always
        // recomputed. For example, pinyin A, A, B shows the header at positions 0 and 2.
        boolean first = position == 0 || !TextUtils.equals(getItem(position - 1).getPinyin(), bean.getPinyin());
        letter.setVisibility(first ? View.VISIBLE : View.GONE);
        // The text is set even when the header is hidden, so a reused row never keeps another
        // contact's letter.
        letter.setText(bean.getPinyin());
        ((TextView) convertView.findViewById(R.id.tv_contacts_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.tv_contacts_phone)).setText(bean.getNumber());
        return convertView;
    }
}
