/*
 * Pages through a comma-separated list of image URLs, shows a position counter, and can set the
 * current image as a logo or save it to storage. currentIndex is the shared state: it starts from
 * the arguments, follows each page change, and picks the image that both the logo and save actions
 * use. Saving starts only when the write-storage permission grant comes back through
 * onPermissionGranted.
 */
package com.quanotor.partner.base.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.event.SetLogoEvent;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.util.ImageSaveTask;
import com.quanotor.partner.widget.PhotoViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 查看图片详情
 */
public class ImagePagerFragment extends BaseFragment {

    /**
     * onPermissionGranted matches this request code to start the save.
     */
    public static final int REQUEST_WRITE_STORAGE = 123;
    private boolean waterMark = false;
    protected PhotoViewPager viewPager;
    protected TextView countView;
    protected TextView setLogoView;
    protected TextView saveView;
    private boolean saveSpecial = false;
    protected String imageUrls;
    protected int currentIndex;
    private ImagePagerAdapter pagerAdapter;
    private List<String> imageList;
    private boolean setLogo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_browse_image;
    }

    @Override
    protected void initView() {
        viewPager = (PhotoViewPager) findView(R.id.hvp_browse_contain);
        countView = (TextView) findView(R.id.tv_browse_calculate);
        setLogoView = (TextView) findView(R.id.tv_browse_set_logo);
        saveView = (TextView) findView(R.id.tv_browse_save);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleVisible(false);
        initStatusBar();
        setStatusBarColor(R.color.black);
        // The arguments must include EXTRA_IMAGE_URLS. Missing flags read as false, and a missing
        // index reads as 0.
        imageUrls = getArguments().getString("EXTRA_IMAGE_URLS");
        currentIndex = getArguments().getInt("EXTRA_IMAGE_INDEX");
        setLogo = getArguments().getBoolean("EXTRA_IMAGE_SET_LOGO");
        waterMark = getArguments().getBoolean("EXTRA_IMAGE_WATER_MARK");
        boolean canSave = getArguments().getBoolean("EXTRA_IMAGE_CAN_SAVE");
        // This flag is read under a lower-case key, unlike the others, and is passed on to
        // ImageSaveTask.
        saveSpecial = getArguments().getBoolean("extra_image_save_special");
        setLogoView.setVisibility(setLogo ? View.VISIBLE : View.GONE);
        saveView.setVisibility(canSave ? View.VISIBLE : View.GONE);

        // For example, "a,b,c" with index 1 gives three pages and the counter "2/3".
        String[] uris = imageUrls.split(",");
        imageList = new ArrayList<>();
        if (uris.length > 0) {
            Collections.addAll(imageList, uris);
        }
        countView.setText((currentIndex + 1) + "/" + imageList.size());
        // The page count is fixed here, so later changes to imageList do not change the number of
        // pages.
        pagerAdapter = new ImagePagerAdapter(getChildFragmentManager(), imageList.size());
        viewPager.setAdapter(pagerAdapter);
        // Set after the adapter so the pager opens on the requested image.
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    protected void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                countView.setText((position + 1) + "/" + imageList.size());
                // Keeps currentIndex in step with the visible page, which the logo and save
                // buttons read.
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        setLogoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.e("set Logo is " + imageList.get(currentIndex));
                ToastUtils.showShort("设置成功");
                // Posted sticky so a subscriber that registers later still gets the chosen URL.
                // The toast is shown without waiting for any handler.
                EventBus.getDefault().postSticky(new SetLogoEvent(imageList.get(currentIndex)));
            }
        });

        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save itself happens only in onPermissionGranted.
                requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
            }
        });
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        if (requestCode == REQUEST_WRITE_STORAGE) {
            Logger.e("save Image is " + imageList.get(currentIndex));
            // Saves whichever page is current at the moment the grant arrives.
            new ImageSaveTask(getActivity(), saveView, saveSpecial).execute(imageList.get(currentIndex));
        }
    }

    /**
     * Keeps only nearby pages as live fragments and rebuilds the others through getItem from
     * imageList and the watermark flag.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        private int count;

        public ImagePagerAdapter(FragmentManager fm, int count) {
            super(fm);
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Fragment getItem(int position) {
            return ImageDetailFragment.newInstance(imageList.get(position),waterMark);
        }
    }

}
