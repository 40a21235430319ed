/*
 * Grid adapter for the pictures of a listing. An item of type 1 shows a fixed "add picture" image
 * with its delete icon hidden. Every other item loads its path as an image URL and shows a delete
 * icon that reports its position to the OnImageDeleteListener. The image list is kept by
 * reference, so getCount follows its current size.
 */
package com.quanotor.partner.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.album.ImageItem;

import java.util.List;

public class ImageGridAdapter2 extends BaseAdapter {

    private Context context;
    private List<ImageItem> images;
    private OnImageDeleteListener listener;

    public ImageGridAdapter2(Context context, List<ImageItem> images) {
        this.context = context;
        this.images = images;
    }

    public void setDeleteListener(OnImageDeleteListener deleteListener) {
        listener = deleteListener;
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
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_disc_picture, position);
        ImageView iv = (ImageView) holder.getView(R.id.iv_disc_delete);
        ImageItem imageItem = (ImageItem) getItem(holder.getPosition());

        // type 1 is the "add picture" cell
        if (imageItem.getType() == 1) {
            // INVISIBLE hides the delete icon but keeps its space, so the add cell lines up with
            // the picture cells.
            iv.setVisibility(View.INVISIBLE);
            holder.setImageResOrUrl(R.id.iv_picture_src, R.drawable.disc_openphoto_click, R.mipmap.tt_default_album_grid_image);
            return holder.getConvertView();
        } else {
            iv.setVisibility(View.VISIBLE);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap on the delete icon does nothing.
                    if(listener != null){
                        listener.delete(position);
                    }
                }
            });

            String imageId = imageItem.getImagePath();
            if (!imageId.startsWith("http://") && !imageId.startsWith("https://")) {
                imageId = "http://" + imageId;
            }

            holder.setImageUrl(R.id.iv_picture_src, imageId, R.mipmap.tt_default_album_grid_image);
            return holder.getConvertView();
        }
    }

    public interface OnImageDeleteListener{
        void delete(int position);
    }
}
