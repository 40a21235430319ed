/*
 * Backs a ViewPager with one zoomable PhotoView per picture in the list. instantiateItem builds
 * the view, loads its URL into it and adds it to the container, and destroyItem removes it again
 * once the pager drops that page.
 */
package com.quanotor.estate.estatedetail.imagepreview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.github.chrisbanes.photoview.PhotoView;
import com.quanotor.estate.R;
import com.quanotor.partner.common_lib.FactoryImages;
import com.quanotor.partner.util.ImageLoader;

import java.util.List;

/**
 * One page per estate picture, shown whole.
 */
public class ImagePreviewPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<FactoryImages> images;

    public ImagePreviewPagerAdapter(Context context, List<FactoryImages> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the PhotoView itself as the page key, so identity is the whole
        // match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh view is built for each page instead of being reused, and the placeholder
        // resource goes to ImageLoader along with the URL.
        PhotoView photo = new PhotoView(context);
        ImageLoader.load(context, images.get(position).getImgUrl(), photo, R.mipmap.disksourcedetailsdetailpage_placeholderfigure);
        container.addView(photo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photo;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
