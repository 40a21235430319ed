/*
 * Grid adapter for the pictures of one folder in the album picker. A click on a cell toggles the
 * item's selected flag and its entry in selectMap, then redraws and reports the new count to the
 * SelectListener. At the cap the handler gets message 0 and nothing changes. lock and unlock
 * bracket scrolling: cells bound while locked show PickPhotoFragment.mBimap, and unlock redraws
 * them so the real pictures load. Call refresh when the folder changes, because selectMap keys are
 * positions in the old list.
 */
package com.quanotor.partner.view.album;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quanotor.partner.R;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.album.ImageItem;
import com.quanotor.partner.view.netstore.PickPhotoFragment;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The pictures of the album picker's shown folder. A tap picks or drops a picture, up to the number still allowed;
 * one past it sends message 0 to the handler. While the grid scrolls (locked) the cells show the placeholder
 * instead of loading their pictures.
 */
public class ImageGridAdapter extends BaseAdapter {

    public interface SelectListener {
        void onListen(int count);
    }

    private final Activity activity;
    private final List<ImageItem> images;
    private final Handler handler;
    /**
     * The cap on picks; with 0, every tap on an unpicked picture sends message 0.
     */
    private final int maxNum;
    /**
     * Keyed by grid position in the order picked, and kept in step with each ImageItem's own
     * selected flag.
     */
    private final Map<Integer, ImageItem> selectMap = new LinkedHashMap<>();
    private SelectListener textCallback;
    private boolean locked;

    public ImageGridAdapter(Activity activity, List<ImageItem> images, Handler handler, int maxNum) {
        this.activity = activity;
        this.images = images;
        this.handler = handler;
        this.maxNum = maxNum;
    }

    public void setTextCallback(SelectListener textCallback) {
        this.textCallback = textCallback;
    }

    /** The picked pictures by their position in the shown folder. */
    public Map<Integer, ImageItem> getSelectMap() {
        return selectMap;
    }

    /** The shown folder changed: nothing is picked. */
    public void refresh() {
        // The flags must be cleared as well as the map, because getView draws the check mark from
        // each item's flag, not from the map.
        for (ImageItem picked : selectMap.values()) {
            picked.setSelected(false);
        }
        selectMap.clear();
        notifyDataSetChanged();
    }

    public void lock() {
        locked = true;
    }

    public void unlock() {
        locked = false;
        // Clearing locked only affects cells bound later; the redraw rebinds the visible cells
        // with their pictures.
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(activity, convertView, parent, R.layout.item_grid_picture, position);
        final ImageItem item = images.get(position);
        ImageView image = holder.getView(R.id.iv_picture_src);
        if (locked) {
            image.setImageBitmap(PickPhotoFragment.mBimap);
        } else {
            Glide.with(activity).load(new File(item.getImagePath())).into(image);
        }
        ((ImageView) holder.getView(R.id.iv_picture_check)).setImageResource(item.isSelected() ? R.mipmap.check_checked : R.mipmap.check_normal);
        // A new listener is set on each bind and captures this position and item, so a recycled
        // cell acts on the picture it now shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isSelected()) {
                    item.setSelected(false);
                    selectMap.remove(position);
                } else if (selectMap.size() < maxNum) {
                    item.setSelected(true);
                    selectMap.put(position, item);
                } else {
                    handler.sendEmptyMessage(0);
                    return;
                }
                notifyDataSetChanged();
                if (textCallback != null) {
                    textCallback.onListen(selectMap.size());
                }
            }
        });
        return holder.getConvertView();
    }
}
