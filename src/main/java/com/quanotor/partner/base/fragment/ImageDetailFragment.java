/*
 * Shows one zoomable image inside the pager, with an optional watermark overlay, and closes the
 * host activity when the photo is tapped. Its URL and watermark flag arrive only through the
 * arguments set by newInstance, and initView must have found the views before initData uses them.
 */
package com.quanotor.partner.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.util.ImageLoader;

/**
 * 图片加载Fragment
 */
public class ImageDetailFragment extends BaseFragment {

    private static final String ARG_IMG_URL = "IMG_URL";
    private static final String ARG_WATER_MARK = "WATER_MARK";

    protected PhotoView photoView;
    protected ImageView waterMarkView;
    private String imageUrl;
    private boolean waterMark;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_image;
    }

    @Override
    protected void initView() {
        photoView = (PhotoView) findView(R.id.iv_detail_image);
        waterMarkView = (ImageView) findView(R.id.iv_detail_water_mark);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        imageUrl = getArguments().getString(ARG_IMG_URL);
        // A URL that starts or ends with a double quote loses every quote, not just the outer
        // ones; for example, "\"a.png\"" becomes "a.png". An empty or null URL goes to the loader
        // unchanged.
        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.startsWith("\"")) {
                imageUrl = imageUrl.replaceAll("\"", "");
            }
            if (imageUrl.endsWith("\"")) {
                imageUrl = imageUrl.replaceAll("\"", "");
            }
        }
        ImageLoader.load(context, imageUrl, photoView, false);
        waterMark = getArguments().getBoolean(ARG_WATER_MARK);
        waterMarkView.setVisibility(waterMark ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                // A tap closes the whole host activity, not just this page.
                getActivity().finish();
            }
        });

    }

    /**
     * The values go into the arguments bundle rather than fields, so they survive the fragment
     * being recreated.
     */
    public static ImageDetailFragment newInstance(String imageUrl, boolean waterMark) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString(ARG_IMG_URL, imageUrl);
        args.putBoolean(ARG_WATER_MARK, waterMark);
        f.setArguments(args);

        return f;
    }
}
