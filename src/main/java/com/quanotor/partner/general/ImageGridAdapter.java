package com.quanotor.partner.general;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.base.activity.TitleBarActivity;
import com.quanotor.partner.base.fragment.ImagePagerFragment;
import com.quanotor.partner.http.base.Navigator;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.partner.util.ImageLoader;

import java.util.List;

/**
 * A grid of pictures given by URL; with preview on, a tap opens the pictures full screen at the one tapped.
 */
public class ImageGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> urls;
    private final boolean preview;

    public ImageGridAdapter(Context context, List<String> urls, boolean preview) {
        this.context = context;
        this.urls = urls;
        this.preview = preview;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_estate_image, position);
        ImageView image = holder.getView(R.id.iv_image_estate_item);
        ImageLoader.load(context, urls.get(position), image, R.mipmap.tt_default_album_grid_image);
        image.setOnClickListener(!preview ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Navigator((Activity) context).setTarget(TitleBarActivity.class)
                        .setBundle(new BundleBuilder().putSerializable("targetClass", ImagePagerFragment.class)
                                .putString("EXTRA_IMAGE_URLS", TextUtils.join(",", urls))
                                .putInt("EXTRA_IMAGE_INDEX", position).getBundle())
                        .start();
            }
        });
        return holder.getConvertView();
    }
}
