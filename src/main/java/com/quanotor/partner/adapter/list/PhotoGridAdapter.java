/*
 * Shows up to three photo tiles from a list of paths, followed by an "add" tile when fewer than
 * three photos exist. getCount both sizes the grid and sets the showAddButton flag, and getView
 * reads that flag to decide what the last tile shows.
 */
package com.quanotor.partner.adapter.list;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.ViewHolder;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {
    private List<String> paths;
    private Context context;
    private boolean showAddButton = true;

    public PhotoGridAdapter(final Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        // With 3 or more paths the count is capped at 3 and the add tile is dropped. With 0 to 2
        // paths one extra slot is added, so 2 paths give 3 tiles: two photos and the add tile.
        if (paths.size() >= 3) {
            showAddButton = false;
            return 3;
        } else if (paths.size() <= 2) {
            showAddButton = true;
            return paths.size() + 1;
        } else {
            return paths.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_grid_more_picture, position);
        //设置数据
        TextView textView = (TextView) holder.getView(R.id.tv_picture_more);
        // When paths were capped, the last tile shows a photo with the tv_picture_more text
        // visible. The flag tested here is the one left by the previous getCount call.
        if (!showAddButton && position == getCount() - 1) {
            String item = (String) getItem(holder.getPosition());
            if (!item.startsWith("http://") && !item.startsWith("https://")) {
                item = "http://" + item;
            }

            holder.setImageUrl(R.id.iv_picture_src, item, R.mipmap.tt_default_album_grid_image);
            Log.i("PerfectAdapter", item);
            textView.setVisibility(View.VISIBLE);

        } else if (showAddButton && position == getCount() - 1) {
            // The add tile uses a fixed drawable and hides the text overlay.
            holder.setImageResOrUrl(R.id.iv_picture_src, R.mipmap.factory_photo_openphoto_click, R.mipmap.tt_default_album_grid_image);
            textView.setVisibility(View.INVISIBLE);

        } else {
            String item = (String) getItem(holder.getPosition());
            if (!item.startsWith("http://") && !item.startsWith("https://")) {
                item = "http://" + item;
            }
            holder.setImageUrl(R.id.iv_picture_src, item, R.mipmap.tt_default_album_grid_image);
            Log.i("PerfectAdapter", item);
            textView.setVisibility(View.INVISIBLE);

        }
        return holder.getConvertView();
    }
}
