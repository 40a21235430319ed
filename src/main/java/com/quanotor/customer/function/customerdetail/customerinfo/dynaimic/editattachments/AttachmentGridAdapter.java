/*
 * Shows each attachment URL as an image in a grid cell, handing the loading into the cell's
 * ImageView to ImageLoader on every bind.
 */
package com.quanotor.customer.function.customerdetail.customerinfo.dynaimic.editattachments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanotor.customer.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.util.ImageLoader;

import java.util.List;

/**
 * The pictures of the attachment being replaced.
 */
public class AttachmentGridAdapter extends BaseListAdapter<String> {

    public AttachmentGridAdapter(Context context, List<String> urls) {
        super(context, urls);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_attachment_grid, parent, false);
        }
        // Loads on every bind, recycled cells included, so each cell points at the URL of its
        // current position.
        ImageLoader.loadImage(mContext, getItem(position), (ImageView) convertView.findViewById(R.id.iv_attachment));
        return convertView;
    }
}
