/*
 * Drives a grid of pictures being uploaded. An item of type 1 is an add tile; other items show an
 * image with a delete icon and an upload-state overlay. Items come straight from the caller's
 * list, and tapping a picture's delete icon removes that item from this same list, refreshes the
 * grid and then tells the Deletable listener. Images load with Glide when the path exists as a
 * local file, and otherwise through the shared ViewHolder as a URL. A separate map of selected
 * items is kept for callers, and getView does not read it.
 */
package com.quanotor.partner.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanotor.partner.R;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.album.ImageItem;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PictureGridAdapter extends BaseAdapter {
    private List<ImageItem> items;
    private Context context;
    /**
     * A TreeMap keeps its entries in key order.
     */
    private Map<String, ImageItem> selectedMap = new TreeMap<>();
    private boolean showFirstMark = false;
    private Deletable listener;

    public PictureGridAdapter(Context context, List<ImageItem> items, Deletable deletable) {
        this.context = context;
        this.items = items;
        listener = deletable;
    }

    public void setShowFirstMark(boolean showFirstMark) {
        this.showFirstMark = showFirstMark;
    }

    public Map<String, ImageItem> getSelectedMap() {
        return selectedMap;
    }

    public void setSelectedMap(Map<String, ImageItem> selectedMap) {
        // Null clears the current map and sets selected to false on each item in the list. A
        // non-null map is adopted as it is, without touching the items' flags.
        if (selectedMap == null) {
            this.selectedMap.clear();
            for (int i = 0; i < getCount(); i++) {
                ImageItem item = (ImageItem) getItem(i);
                item.setSelected(false);
            }
        } else {
            this.selectedMap = selectedMap;
        }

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_upload_grid_picture, position);

        ImageView ivPictureCheck = (ImageView) holder.getView(R.id.iv_picture_check);
        ImageView ivPictureFirst = (ImageView) holder.getView(R.id.iv_picture_first);
        RelativeLayout rlUploadBackground = (RelativeLayout) holder.getView(R.id.rl_upload_background);
        TextView tvUploadStatus = (TextView) holder.getView(R.id.tv_upload_status);
        ImageView ivUploadFail = (ImageView) holder.getView(R.id.iv_upload_fail);

        final ImageItem item = (ImageItem) getItem(holder.getPosition());
        // The add tile hides every overlay, shows only the add image and returns early, so no
        // delete listener, status or picture is set for it. Each visibility is set explicitly
        // because a recycled view may carry a picture's state.
        if (item.getType() == 1) {
            rlUploadBackground.setVisibility(View.GONE);
            tvUploadStatus.setVisibility(View.GONE);

            ivPictureCheck.setVisibility(View.INVISIBLE);
            ivPictureFirst.setVisibility(View.GONE);
            ivUploadFail.setVisibility(View.GONE);

            holder.setImageResOrUrl(R.id.iv_pic_add, R.drawable.add_pic, R.drawable.upload_default);
            holder.getView(R.id.iv_pic_add).setBackgroundResource(R.drawable.round_coner_gray_hole);

            holder.getView(R.id.iv_picture_src).setVisibility(View.GONE);
            holder.getView(R.id.iv_pic_add).setVisibility(View.VISIBLE);
            return holder.getConvertView();
        } else {
            // A recycled view may come from an add tile, so the picture views are shown again
            // here.
            ivPictureCheck.setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_pic_add).setVisibility(View.GONE);
            holder.getView(R.id.iv_picture_src).setVisibility(View.VISIBLE);
        }

        // Only a picture at position 0 can carry the first mark, and only while showFirstMark is
        // on. For a list of picture, picture, add, position 0 shows the mark and position 1 does
        // not.
        if (item.getType() == 0 && position == 0) {
            if (showFirstMark) {
                ivPictureFirst.setVisibility(View.VISIBLE);
            } else {
                ivPictureFirst.setVisibility(View.GONE);
            }
        } else {
            ivPictureFirst.setVisibility(View.GONE);
        }

        // A new listener is set on each bind so it captures this row's item. Removal is by object,
        // not by index, so it still hits the right item after positions shift. The Deletable is
        // called after the list has shrunk and the grid has been notified.
        ivPictureCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                items.remove(item);
                notifyDataSetChanged();
                listener.delete();
            }
        });

        // Status 1 shows the overlay with progress text, status 2 shows the overlay with the
        // failure icon, and any other value hides all three.
        if (item.getStatus() == 1) {
            //上传中
            rlUploadBackground.setVisibility(View.VISIBLE);
            tvUploadStatus.setVisibility(View.VISIBLE);
            ivUploadFail.setVisibility(View.GONE);
            tvUploadStatus.setText("上传中...");

        } else if (item.getStatus() == 2) {
            //上传失败
            rlUploadBackground.setVisibility(View.VISIBLE);
            tvUploadStatus.setVisibility(View.GONE);
            ivUploadFail.setVisibility(View.VISIBLE);
        } else {
            rlUploadBackground.setVisibility(View.GONE);
            tvUploadStatus.setVisibility(View.GONE);
            ivUploadFail.setVisibility(View.GONE);

        }


        String path = item.getImagePath();
        File file = new File(path);
        if (file.exists()) {
            Glide.with(context).load(file).into((ImageView) holder.getView(R.id.iv_picture_src));
        } else {
            if (!path.startsWith("http://") && !path.startsWith("https://")) {
                path = "file://" + path;
            }
            holder.setImageUrl(R.id.iv_picture_src, path, R.drawable.upload_default);
        }
        return holder.getConvertView();
    }
}
