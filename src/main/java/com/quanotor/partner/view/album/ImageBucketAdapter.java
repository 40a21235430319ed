/*
 * Adapter for the folder list of the album picker, fed ImageBucket objects such as those
 * AlbumHelper returns. Each row is bound through the shared ViewHolder. The cover is the folder's
 * first picture, loaded from its file path with Glide. Only the row given by setSelectedPosition
 * shows the selected mark.
 */
package com.quanotor.partner.view.album;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.ViewHolder;

import java.io.File;
import java.util.List;

/**
 * The picture folders of the album picker: each row shows the folder's first picture, its name and count, and
 * marks the folder that is shown.
 */
public class ImageBucketAdapter extends BaseAdapter {
    private final Context context;
    private final List<ImageBucket> buckets;
    /**
     * -1 means no folder is marked, so every row's mark stays hidden until a position is set.
     */
    private int selectedPosition = -1;

    public ImageBucketAdapter(Context context, List<ImageBucket> buckets) {
        this.context = context;
        this.buckets = buckets;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Redraws all rows so the mark leaves the folder that had it before.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return buckets.size();
    }

    @Override
    public Object getItem(int position) {
        return buckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_image_bucket, position);
        ImageBucket bucket = buckets.get(position);
        holder.setText(R.id.tv_bucket_name, bucket.bucketName);
        holder.setText(R.id.tv_bucket_count, String.valueOf(bucket.count));
        ImageView cover = holder.getView(R.id.iv_bucket_cover);
        // A folder without pictures gets the default grid image directly, since there is no first
        // path to load.
        if (bucket.imageList.isEmpty()) {
            cover.setImageResource(R.mipmap.tt_default_album_grid_image);
        } else {
            Glide.with(context).load(new File(bucket.imageList.get(0).getImagePath()))
                    .apply(RequestOptions.placeholderOf(R.mipmap.tt_default_album_grid_image)).into(cover);
        }
        // INVISIBLE rather than GONE keeps the mark's space, so rows stay aligned whether marked
        // or not.
        holder.getView(R.id.iv_bucket_selected).setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        return holder.getConvertView();
    }
}
