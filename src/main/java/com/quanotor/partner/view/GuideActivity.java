/*
 * Shows a swipeable welcome guide of four full-screen pictures with dot indicators, then leaves
 * for either the login screen or the main navigation screen. initView builds the page views and
 * wires the pager. Swiping beyond the fourth picture, or tapping the button on it, calls
 * jumpToNext, which picks the destination from the login extra and finishes this activity. A blank
 * fifth page gives the pager room to scroll past the last picture, and mJumped stops the scroll
 * callback from navigating more than once.
 */
package com.quanotor.partner.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.base.activity.TitleBarActivity;
import com.quanotor.partner.common_lib.ResappVersion;
import com.quanotor.partner.http.base.Navigator;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.view.login.fragment.LoginFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {
    private List<View> mViewList;
    /**
     * Read from the "login" extra and true when that extra is absent; false sends the user to the
     * login screen instead of navigation.
     */
    private boolean mIsLogin;
    /**
     * Cleared after the button's fade-in has run once, so returning to the last page shows the
     * button without animating it again.
     */
    private boolean mIsFirstShowButton = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        mIsLogin = getIntent().getBooleanExtra("login", true);
        initView();
    }

    private void initView() {
        ImageView point0 = (ImageView) findViewById(R.id.item_image_point0);
        ImageView point1 = (ImageView) findViewById(R.id.item_image_point1);
        ImageView point2 = (ImageView) findViewById(R.id.item_image_point2);
        ImageView point3 = (ImageView) findViewById(R.id.item_image_point3);


        mViewList = new ArrayList<>();
        View view = getLayoutInflater().inflate(R.layout.navigation_item_image, null);
        ImageView image = (ImageView) view.findViewById(R.id.item_image);
        image.setImageBitmap(readBitMap(R.drawable.welcome_1));
        View view2 = getLayoutInflater().inflate(R.layout.navigation_item_image, null);
        ImageView image2 = (ImageView) view2.findViewById(R.id.item_image);
        image2.setImageBitmap(readBitMap(R.drawable.welcome_2));
        View view3 = getLayoutInflater().inflate(R.layout.navigation_item_image, null);
        ImageView image3 = (ImageView) view3.findViewById(R.id.item_image);
        image3.setImageBitmap(readBitMap(R.drawable.welcome_3));
        View view4 = getLayoutInflater().inflate(R.layout.navigation_item_image, null);
        ImageView image4 = (ImageView) view4.findViewById(R.id.item_image);
        image4.setImageBitmap(readBitMap(R.drawable.welcome_4));
        // The fifth page gets no picture; it exists only so the pager can be dragged past the
        // fourth one, which triggers the jump.
        View view5 = getLayoutInflater().inflate(R.layout.navigation_item_image, null);
        // The button lives in the fourth page's view, so it can be tapped only while that page is
        // shown.
        final TextView imageBtn = (TextView) view4.findViewById(R.id.item_image_btn);
        imageBtn.setVisibility(View.VISIBLE);
        imageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToNext();
            }
        });
        mViewList.add(view);
        mViewList.add(view2);
        mViewList.add(view3);
        mViewList.add(view4);
        mViewList.add(view5);

        ViewPager viewPager = (ViewPager) findViewById(R.id.navigation_viewpager);
        viewPager.setAdapter(new NavigationAdapter());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtils.logDebug("position" + position + "offset" + positionOffset + "i1" + positionOffsetPixels);

                // 滑过最后一页时进入下一步
                if (position == 3 && positionOffset > 0.001 && !mJumped) {
                    // Position stays 3 while dragging from the fourth page toward the fifth, so an
                    // offset such as 0.2 fires the jump. mJumped keeps the later stream of scroll
                    // callbacks from starting the destination again.
                    jumpToNext();
                }

            }

            @Override
            public void onPageSelected(int position) {
                // All four dots are reset before one is highlighted. Position 4, the blank page,
                // matches no case and leaves the dots as they were.
                point1.setBackgroundResource(R.drawable.point);
                point2.setBackgroundResource(R.drawable.point);
                point3.setBackgroundResource(R.drawable.point);
                point0.setBackgroundResource(R.drawable.point);
                switch (position) {
                    case 0:
                        point0.setBackgroundResource(R.drawable.point_selected);
                        break;
                    case 1:
                        point1.setBackgroundResource(R.drawable.point_selected);
                        break;
                    case 2:
                        point2.setBackgroundResource(R.drawable.point_selected);
                        findViewById(R.id.activity_navigation2_points).setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        point3.setBackgroundResource(R.drawable.point_selected);
                        // The dots are hidden on the last picture and shown again on returning to
                        // the third.
                        findViewById(R.id.activity_navigation2_points).setVisibility(View.GONE);
                        if (mIsFirstShowButton) {
                            // Fades the button from transparent to opaque over one second, only
                            // the first time this page is reached.
                            AlphaAnimation animation = new AlphaAnimation(0, 1);
                            animation.setDuration(1000);
                            imageBtn.startAnimation(animation);
                            mIsFirstShowButton = false;
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Decodes a raw resource with 2-byte RGB_565 pixels instead of the default 4-byte ARGB_8888,
     * halving memory for the full-screen pictures. The stream is closed in finally, and a failure
     * to close is only logged.
     */
    public Bitmap readBitMap(int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                LogUtils.logDebug("close failed " + e);
            }
        }

    }

    /**
     * Set before navigating so the scroll listener cannot trigger a second jump while the pager is
     * still moving.
     */
    private boolean mJumped = false;

    private void jumpToNext() {

        mJumped = true;
        // Without login, opens the title-bar host with LoginFragment as its target class;
        // otherwise passes the update_version extra received here on to NavigationActivity
        // unchanged.
        if (!mIsLogin) {
            Bundle bundle = new BundleBuilder()
                    .putSerializable("targetClass", LoginFragment.class).getBundle();
            new Navigator(this).setTarget(TitleBarActivity.class)
                    .setBundle(bundle).setFinishOnNavigate(true)
                    .start();
        } else {
            ResappVersion updateVersion = (ResappVersion) (getIntent().getSerializableExtra("update_version"));
            Intent intent = new Intent(this, NavigationActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("update_version", updateVersion);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        // Runs in both branches, so Back does not return to the guide.
        finish();
    }

    class NavigationAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Pages are their own keys because instantiateItem returns the view itself.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each view is created once in initView and reused: it is added when instantiated and
            // removed when destroyed, never inflated again.
            container.addView(mViewList.get(position), 0);
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));
        }
    }

}
