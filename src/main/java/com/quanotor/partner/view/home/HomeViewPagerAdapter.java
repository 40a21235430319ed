/*
 * Shows the banner list in a ViewPager as full-size ImageViews stretched with FIT_XY, loading each
 * banner URL through ImageUtils2. An empty list still yields one page holding a default drawable,
 * so the pager never has zero pages.
 */
package com.quanotor.partner.view.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanotor.partner.R;
import com.quanotor.partner.common_lib.ResultBanner;
import com.quanotor.partner.utils.ImageUtils2;

import java.util.List;

public class HomeViewPagerAdapter extends PagerAdapter {

    private List<ResultBanner.Banner_> mPagerList;
    private Context mContext;

    public HomeViewPagerAdapter(Context context, List<ResultBanner.Banner_> pagerList) {
        mContext = context;
        mPagerList = pagerList;
    }

    @Override
    public int getCount() {
        // The count is at least one: 0 banners give 1 placeholder page, and 3 banners give 3
        // pages.
        return mPagerList.size() == 0 ? 1 : mPagerList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView itemView = new ImageView(mContext);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        itemView.setScaleType(ImageView.ScaleType.FIT_XY);
        // This check mirrors getCount: with an empty list, position 0 is the placeholder and the
        // list is never indexed.
        if (mPagerList.size() != 0) {
            ImageUtils2.loadImage(mContext, mPagerList.get(position).getBannerUrl(), itemView);
        } else {
            itemView.setImageResource(R.drawable.default_banner);
        }
        container.addView(itemView, 0);
        return itemView;
    }
}
