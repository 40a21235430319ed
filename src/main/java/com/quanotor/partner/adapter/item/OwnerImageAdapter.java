/*
 * Shows a set of image urls in which each cell loads its url with an error icon as fallback.
 * Tapping a cell opens ImagePagerFragment through the hosting BaseActivity, passing all urls
 * joined by commas and the tapped position as the start index. Row views and their child lookups
 * come from the shared ViewHolder helper.
 */
package com.quanotor.partner.adapter.item;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.base.activity.BaseActivity;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.partner.http.format.ListJoiner;
import com.quanotor.partner.base.fragment.ImagePagerFragment;

import java.util.List;

/**
 * 圈子图片适配器
 */
public class OwnerImageAdapter extends BaseListAdapter<String> {

    public OwnerImageAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_circle_image, position);
        // The url is read with the holder's own position, not with the position argument that the
        // click handler uses.
        String listBean = getItem(viewHolder.getPosition());
        ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_item_circle_image_content);
        viewHolder.setImageUrl(R.id.iv_item_circle_image_content, listBean, R.mipmap.icon_erro);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the whole adapter list, so ["a","b"] becomes "a,b". mContext must be a
                // BaseActivity for the cast below.
                String images = ListJoiner.getInstance().join(list, ',');
                Bundle bundle = new BundleBuilder()
                        .putString("EXTRA_IMAGE_URLS",images)
                        .putInt("EXTRA_IMAGE_INDEX", position)
                        .putSerializable("EXTRA_IMAGE_CAN_SAVE", true)
                        .putSerializable("EXTRA_IMAGE_WATER_MARK", true)
                        .getBundle();
                ((BaseActivity) mContext).go(ImagePagerFragment.class, bundle);
            }
        });

        return viewHolder.getConvertView();
    }

}
