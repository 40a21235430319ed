/*
 * Full-screen viewer for one image URL with an optional watermark overlay. It is built through
 * newInstance, so the URL and the watermark flag travel in the fragment arguments. initData reads
 * those arguments after initView has found the views. setListener makes both a finish signal from
 * the image view and the Back key close the hosting activity.
 */
package com.quanotor.partner.view;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quanotor.partner.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.utils.ImageUtils2;
import com.quanotor.partner.widget.MatrixImageView;

public class ImageDetailFragment extends BaseFragment implements MatrixImageView.OnFinishListener{

    private static final String WATER_MARK = "WATER_MARK";
    private static final String IMG_URL = "IMG_URL";
    private String mImageUrl;
    protected MatrixImageView mImageView;
    protected ImageView mWaterMark;
    private boolean mNeedMark;
    private FrameLayout lin;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_image;
    }

    @Override
    protected void initView() {
        if (Build.VERSION.SDK_INT >= 19){
            ((Activity)mContext).getWindow().setFlags(1024,1024);
        }
        mImageView = (MatrixImageView) findViewById(R.id.iv_detail_image);
        mWaterMark = (ImageView)findViewById(R.id.iv_detail_water_mark);
        lin = ((FrameLayout) findViewById(R.id.lin));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mImageUrl = getArguments().getString(IMG_URL);

        if (!TextUtils.isEmpty(mImageUrl)) {
            if (mImageUrl.startsWith("\"")) {
                mImageUrl=mImageUrl.replaceAll("\"","");
            }
            if (mImageUrl.endsWith("\"")) {
                mImageUrl=mImageUrl.replaceAll("\"","");
            }
        }
        ImageUtils2.loadImage(mContext, mImageUrl, mImageView);
        // A missing argument reads as false, which hides the watermark.
        mNeedMark = getArguments().getBoolean(WATER_MARK);
        mWaterMark.setVisibility(mNeedMark ? View.VISIBLE : View.GONE);
    }


    @Override
    protected void setListener() {
        mImageView.setOnFinishListener(this);
        lin.setOnKeyListener(backlistener);
    }


    private View.OnKeyListener backlistener=new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts only on the key-down of Back, then returns false so the event is not consumed.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    ((Activity)mContext).finish();
                }
            }
            return false;
        }
    };

    /**
     * These argument keys must match the ones read in initData.
     */
    public static ImageDetailFragment newInstance(String imageUrl,boolean needMark) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString(IMG_URL, imageUrl);
        args.putBoolean(WATER_MARK, needMark);
        f.setArguments(args);

        return f;
    }

    @Override
    public void FinishListener() {
        ((Activity)mContext).finish();
    }

}
