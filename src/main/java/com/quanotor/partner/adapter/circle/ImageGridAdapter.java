/*
 * Feeds a grid from a list of BeautyFactoryImageBean that it shares with its caller, with one
 * item_disc_picture cell per entry. A true state makes the cell the add cell, with a fixed
 * drawable and a hidden delete badge. Any other entry shows its image by URL and a visible badge,
 * and a click on the badge reports the cell's position to the current OnDeleteListener.
 */
package com.quanotor.partner.adapter.circle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.BeautyFactoryImageBean;

import java.util.List;

/**
 * Picture grid of the publish forms. An item whose state is true is the "add picture" cell; the others show their
 * uploaded image by URL with a delete badge, which tells the listener the cell's position.
 */
public class ImageGridAdapter extends BaseAdapter {

    public interface OnDeleteListener {
        void delete(int position);
    }

    private final Context context;
    private final List<BeautyFactoryImageBean> images;
    private OnDeleteListener listener;

    /** The list is kept, not copied: the page edits it and calls notifyDataSetChanged. */
    public ImageGridAdapter(Context context, List<BeautyFactoryImageBean> images) {
        this.context = context;
        this.images = images;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_disc_picture, position);
        View delete = holder.getView(R.id.iv_disc_delete);
        BeautyFactoryImageBean item = images.get(position);
        if (item.isState()) {
            delete.setVisibility(View.INVISIBLE);
            // A recycled view may carry the click listener of an earlier picture cell, so it is
            // cleared for the add cell; INVISIBLE keeps the badge's space in the layout.
            delete.setOnClickListener(null);
            holder.setImageResOrUrl(R.id.iv_picture_src, R.drawable.disc_openphoto_click,
                    R.mipmap.tt_default_album_grid_image);
        } else {
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after the cell was bound
                    // still gets the call.
                    if (listener != null) {
                        listener.delete(position);
                    }
                }
            });
            String url = item.getUrl() == null ? "" : item.getUrl();
            if (!url.isEmpty() && !url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("/")) {
                url = "http://" + url;
            }
            holder.setImageUrl(R.id.iv_picture_src, url, R.mipmap.tt_default_album_grid_image);
        }
        return holder.getConvertView();
    }
}
