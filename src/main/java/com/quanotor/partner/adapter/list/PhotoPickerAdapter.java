/*
 * Backs a photo picker grid in which an item of type 1 is an add tile and every other item is a
 * photo. The photo tiles show a checked or unchecked mark while select mode is on. The selection
 * is held in two places: the selected flag on each ImageItem, which getView draws, and a map keyed
 * by string that callers read or replace.
 */
package com.quanotor.partner.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.album.ImageItem;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PhotoPickerAdapter extends BaseAdapter {
    private List<ImageItem> images;
    private Context context;

    /**
     * Changing this does not trigger a redraw; visible tiles change only when they are next bound.
     */
    private boolean selectMode = false;
    /**
     * A TreeMap, so the selected images iterate in key order.
     */
    private Map<String, ImageItem> selectedImages = new TreeMap<String, ImageItem>();

    public PhotoPickerAdapter(Context ctx, List<ImageItem> list) {
        context = ctx;
        images = list;
    }

    public void setSelectMode(boolean b) {
        selectMode = b;
    }

    public Map<String, ImageItem> getSelectedImages() {
        // Returns the live map, so a caller's changes affect the adapter's selection directly.
        return selectedImages;
    }

    public void setSelectedImages(Map<String, ImageItem> selected) {
        // Null clears the current map in place and unmarks every item. A non-null map is taken as
        // it is, not copied, and item flags are left untouched.
        if (selected == null) {
            selectedImages.clear();
            for (int i = 0; i < getCount(); i++) {
                ((ImageItem) getItem(i)).setSelected(false);
            }
        } else {
            selectedImages = selected;
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_grid_picture, position);
        ImageView ivCheck = (ImageView) holder.getView(R.id.iv_picture_check);

        ImageItem item = (ImageItem) getItem(holder.getPosition());
        // The type-1 tile never shows a check mark and always draws the fixed add image.
        if (item.getType() == 1) {
            ivCheck.setVisibility(View.INVISIBLE);
            holder.setImageResOrUrl(R.id.iv_picture_src, R.mipmap.factory_photo_openphoto_click, R.mipmap.tt_default_album_grid_image);
        } else {
            if (selectMode) {
                ivCheck.setVisibility(View.VISIBLE);

                if (item.isSelected()) {
                    ivCheck.setImageResource(R.mipmap.check_checked);
                } else {
                    ivCheck.setImageResource(R.mipmap.check_normal);
                }
            } else {
                ivCheck.setVisibility(View.INVISIBLE);
            }

            //加载图片
            String imagePath = item.getImagePath();
            if (!imagePath.startsWith("http://") && !imagePath.startsWith("https://")) {
                imagePath = "http://" + imagePath;
            }
            holder.setImageUrl(R.id.iv_picture_src, imagePath, R.mipmap.tt_default_album_grid_image);
        }

        return holder.getConvertView();
    }
}
