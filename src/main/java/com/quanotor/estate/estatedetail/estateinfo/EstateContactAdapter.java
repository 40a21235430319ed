/*
 * Lists the people attached to an estate by name. A contact whose isContact is true is coloured in
 * the app colour and all others in a grey tone. The list is held by reference, so the caller
 * redraws after changing it.
 */
package com.quanotor.estate.estatedetail.estateinfo;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotor.estate.R;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.EstateInfoContact;

import java.util.List;

/**
 * The people of an estate (delegators, report side, familiar side): a name that can be called is shown in the app
 * colour.
 */
public class EstateContactAdapter extends BaseAdapter {
    private final Context context;
    /**
     * This is the caller's list; getCount reads its size on every call.
     */
    private final List<EstateInfoContact> contacts;

    public EstateContactAdapter(Context context, List<EstateInfoContact> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_estate_contact, position);
        EstateInfoContact contact = contacts.get(position);
        TextView name = holder.getView(R.id.tv_name_estate_contact_item);
        name.setText(contact.getName());
        // The colour is set both ways on every bind, so a recycled row never keeps the previous
        // person's colour.
        name.setTextColor(ContextCompat.getColor(context, contact.isContact() ? R.color.app_color : R.color.text_color_3));
        return holder.getConvertView();
    }
}
