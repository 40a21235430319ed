/*
 * Pager adapter that turns a list of banner items into full-size ImageViews and repeats them
 * without end. Pages are created on demand, and each is mapped back to an item by its position
 * modulo the list size. A click on a page is reported with the item's link through one
 * OnBannerItemClickListener.
 */
package com.quanotor.partner.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quanotor.partner.common_lib.ResultBanner;
import com.quanotor.partner.common_lib.ResultHouseDetail;
import com.quanotor.partner.utils.ImageUtils2;

import java.util.List;

public class BannerAdapter extends PagerAdapter {

    private List<?> mList;
    private Context mContext;
    //make page scroll circle
    @Override
    public int getCount() {
        // With two or more items the count is Integer.MAX_VALUE, so the pager can keep moving
        // forward. Null gives 0, and zero or one item gives that size, so a single image does not
        // scroll.
        return mList == null ? 0 : (mList.size() <= 1 ? mList.size() : Integer.MAX_VALUE);
    }

    private boolean isCenter;

    //constructor
    public BannerAdapter(Context context, List<?> list, boolean isCenter) {
        this.mList = list;
        this.mContext = context;
        this.isCenter = isCenter;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page when a data set change is
        // reported.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView photoView = new ImageView(mContext);
        photoView.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        //如果是FIT_XY模式，设备旋转时图片会变形。
        //如果是CENTER_CROP模式，设备旋转时图片不变形，但是图片会被裁剪。
        if (isCenter) {
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            photoView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        //设置图片
        int itemIndex = position % mList.size();
        String finalUrl = null;
        // For example, with 3 items, position 7 shows item 7 % 3 = 1.
        Object obj = mList.get(itemIndex);
        // Banner_ loads its image from getBannerUrl but reports getUrl on click, while
        // ImageListBean and String use one value for both. Any other type loads no image and
        // reports a null url.
        if(obj instanceof ResultBanner.Banner_){
            ResultBanner.Banner_ banner_ = (ResultBanner.Banner_)obj;
            ImageUtils2.loadImage(mContext, banner_.getBannerUrl(), photoView);
            finalUrl = banner_.getUrl();
        }else if(obj instanceof ResultHouseDetail.ImageListBean){
            ResultHouseDetail.ImageListBean imageListBean = (ResultHouseDetail.ImageListBean)obj;
            ImageUtils2.loadImage(mContext, imageListBean.getUrl(), photoView);
            finalUrl = imageListBean.getUrl();

        }else if(obj instanceof String){
            ImageUtils2.loadImage(mContext, (String)obj, photoView);
            finalUrl = (String)obj;
        }


        final String finalUrl1 = finalUrl;
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the raw pager position, captured when the page was created.
                onClickListener.onClick(position, finalUrl1);
            }
        });
        container.addView(photoView);
        return photoView;
    }

    public void setOnClickListener(OnBannerItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private OnBannerItemClickListener onClickListener;

    public interface OnBannerItemClickListener {
        void onClick(int position, String url);
    }
}
