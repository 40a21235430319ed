/*
 * Shows circle images in a grid and opens a full-screen pager on tap. Each tap joins every URL
 * held by this adapter into one comma-separated string and passes it to ImagePagerFragment with
 * the tapped index and a watermark flag. The pager therefore sees exactly the list this adapter
 * was built with, which is at most 9 images when the feed has cut the list.
 */
package com.quanotor.partner.adapter.circle;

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
 * function: 圈子图片列表
 */
public class CircleImageAdapter extends BaseListAdapter<String> {
    public CircleImageAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_circle_image, position);
        String imUrl = getItem(viewHolder.getPosition());
        ImageView av = (ImageView) viewHolder.getView(R.id.iv_item_circle_image_content);
        // A missing or failed image falls back to the error icon.
        viewHolder.setImageUrl(R.id.iv_item_circle_image_content, imUrl, R.mipmap.icon_erro);

        av.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到图片浏览页
                String image = ListJoiner.getInstance().join(list, ',');
                // mContext is cast to BaseActivity to navigate, so the adapter must be built with
                // a BaseActivity as its context. The index is the tapped cell's place in the
                // joined list.
                Bundle bundle = new BundleBuilder()
                        .putString("EXTRA_IMAGE_URLS", image)
                        .putInt("EXTRA_IMAGE_INDEX", position)
                        .putSerializable("EXTRA_IMAGE_WATER_MARK", true)
                        .getBundle();
                ((BaseActivity)mContext).go(ImagePagerFragment.class, bundle);
            }
        });
        return viewHolder.getConvertView();
    }
}
