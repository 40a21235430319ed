package com.quanotor.partner.widget.upload;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.album.ImageItem;
import com.quanotor.partner.util.ImageLoader;

import java.util.List;

/**
 * Cells of the upload grid: a picture (type 0) with its upload state (0 waiting, 1 uploading, 2 failed, 3 done), or
 * the add cell (type 1). Each picture has a delete badge: the picture leaves the list and the listener is asked to
 * put the add cell back. With the logo shown, the first picture is marked 封面; the picture being replaced is
 * highlighted.
 */
public class UploadImageAdapter extends BaseAdapter {

    public interface OnAddClickListener {
        void onAddClick();
    }

    private final Context context;
    private final List<ImageItem> items;
    private final OnAddClickListener listener;
    private ImageItem selectedItem;
    private boolean showLogo;

    /** The list is kept, not copied: the grid edits it and calls notifyDataSetChanged. */
    public UploadImageAdapter(Context context, List<ImageItem> items, OnAddClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void setSelectedItem(ImageItem item) {
        this.selectedItem = item;
    }

    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_upload_image, parent, false);
        final ImageItem item = items.get(position);
        ImageView image = (ImageView) view.findViewById(R.id.iv_upload_image);
        TextView add = (TextView) view.findViewById(R.id.tv_upload_add);
        TextView status = (TextView) view.findViewById(R.id.tv_upload_status);
        TextView logo = (TextView) view.findViewById(R.id.tv_upload_logo);
        TextView delete = (TextView) view.findViewById(R.id.tv_upload_delete);
        if (item.getType() == 1) {
            add.setVisibility(View.VISIBLE);
            image.setVisibility(View.INVISIBLE);
            status.setVisibility(View.GONE);
            logo.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            view.setBackgroundColor(Color.TRANSPARENT);
            return view;
        }
        add.setVisibility(View.GONE);
        image.setVisibility(View.VISIBLE);
        ImageLoader.load(context, item.getImagePath(), image, R.mipmap.tt_default_album_grid_image);
        int state = item.getStatus();
        status.setVisibility(state == 3 ? View.GONE : View.VISIBLE);
        status.setText(state == 2 ? R.string.upload_image_failed
                : state == 1 ? R.string.upload_image_uploading : R.string.upload_image_waiting);
        logo.setVisibility(showLogo && position == 0 ? View.VISIBLE : View.GONE);
        delete.setVisibility(View.VISIBLE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.remove(item);
                if (item == selectedItem) {
                    selectedItem = null;
                }
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onAddClick();
                }
            }
        });
        view.setBackgroundColor(item == selectedItem ? context.getResources().getColor(R.color.app_color) : 0);
        return view;
    }
}
