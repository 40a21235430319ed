/*
 * Shows a four-page welcome pager in which each page inflates the same layout with a different
 * decoded image. Moving between pages updates four indicator dots and hides the dot row on the
 * last page. The last page holds a start button that fades in the first time that page is
 * selected. Pressing it reads the launching intent to open either a login screen or
 * NavigationActivity, forwarding any update_version extra, and then finishes the guide. Analytics
 * are told about each resume and pause.
 */
package com.quanotor.partner.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotor.module_base.util.ActivityNavigator;
import com.quanotor.module_base.base.BundleBuilder;
import com.quanotor.partner.R;
import com.quanotor.partner.base.activity.BaseActivity;
import com.quanotor.partner.base.activity.TitleBarActivity;
import com.quanotor.partner.common_lib.ResappVersion;
import com.quanotor.user.login.LoginFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    private List<View> pageViews;

    /**
     * Stays true until page 3 is first selected, so the start button fades in at most once per
     * activity instance.
     */
    private boolean animationPending = true;
    private TextView startButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initViews()

    {
        // 引导页
        ImageView item_image_point0 = (ImageView) this.findViewById(R.id.item_image_point0);
        ImageView item_image_point1 = (ImageView) this.findViewById(R.id.item_image_point1);
        ImageView item_image_point2 = (ImageView) this.findViewById(R.id.item_image_point2);
        ImageView item_image_point3 = (ImageView) this.findViewById(R.id.item_image_point3);

        pageViews = new ArrayList<View>();
        // Inflated with no parent because the adapter adds each page to the pager itself in
        // instantiateItem.
        View view0 = getLayoutInflater().inflate(R.layout.navigation_item_image, null);
        ImageView first_image = (ImageView) view0.findViewById(R.id.item_image);
        first_image.setImageBitmap(decodeBitmap(R.drawable.welcome_1));

        View view1 = getLayoutInflater().inflate(R.layout.navigation_item_image, null);
        ImageView imageview_two = (ImageView) view1.findViewById(R.id.item_image);
        imageview_two.setImageBitmap(decodeBitmap(R.drawable.welcome_2));

        View view2 = getLayoutInflater().inflate(R.layout.navigation_item_image, null);
        ImageView imageview_three = (ImageView) view2.findViewById(R.id.item_image);
        imageview_three.setImageBitmap(decodeBitmap(R.drawable.welcome_3));

        View view3 = getLayoutInflater().inflate(R.layout.navigation_item_image, null);
        ImageView imageview_four = (ImageView) view3.findViewById(R.id.item_image);
        imageview_four.setImageBitmap(decodeBitmap(R.drawable.welcome_4));

        // The start button belongs to the last page's view, so it only appears on the fourth page.
        startButton = (TextView) view3.findViewById(R.id.item_image_btn);

        startButton.setVisibility(View.VISIBLE);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateNext();
            }
        });
        // 加入list集合中

        pageViews.add(view0);
        // The order of these adds fixes the page positions 0 to 3 that the indicator switch below
        // relies on.
        pageViews.add(view1);
        pageViews.add(view2);
        pageViews.add(view3);


        ViewPager mainViewPager = (ViewPager) this.findViewById(R.id.navigation_viewpager);
        mainViewPager.setAdapter(new GuidePagerAdapter());
        mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // All four dots are reset before one is highlighted; for example, moving from page
                // 1 to page 2 clears dot 1 and marks dot 2.
                item_image_point1.setBackgroundResource(R.drawable.point);
                item_image_point2.setBackgroundResource(R.drawable.point);
                item_image_point3.setBackgroundResource(R.drawable.point);
                item_image_point0.setBackgroundResource(R.drawable.point);
                switch (position) {
                    case 0:
                        item_image_point0.setBackgroundResource(R.drawable.point_selected);
                        break;
                    case 1:
                        item_image_point1.setBackgroundResource(R.drawable.point_selected);
                        break;
                    case 2:

                        item_image_point2.setBackgroundResource(R.drawable.point_selected);
                        // Restores the dot row that page 3 hides, for example when swiping back
                        // from page 3 to page 2.
                        findViewById(R.id.activity_navigation2_points).setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        item_image_point3.setBackgroundResource(R.drawable.point_selected);

                        findViewById(R.id.activity_navigation2_points).setVisibility(View.GONE);
                        if (animationPending) {
                            // Fades the start button from fully transparent to opaque over 1000
                            // ms.
                            Animation animation = new AlphaAnimation(0.0F, 1.0F);
                            animation.setDuration(1000);
                            startButton.startAnimation(animation);
                            animationPending = false;
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics resume and pause calls are paired with the activity lifecycle.
        analytics.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        analytics.onPause(this);
    }

    /**
     * 描述：加载引导页背景.
     *
     * @param resId 图片id
     */
    public Bitmap decodeBitmap(int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888; for example, a 1080 by 1920
        // image needs about 4.1 MB rather than 8.3 MB.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = getResources().openRawResource(resId);
        try {
            // decodeStream returns null when the resource cannot be decoded; the finally block
            // closes the stream whether decoding returns or throws.
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // Nothing more to release.
            }
        }
    }

    private void navigateNext() {
        // The "login" extra defaults to true when absent, so only an explicit false leads to the
        // login screen.
        boolean splashLogin = getIntent().getBooleanExtra("login", true);
        if (!splashLogin) {
            // On this path the LoginFragment class is handed to TitleBarActivity through the
            // "targetClass" bundle entry.
            Bundle bundle = new BundleBuilder()
                    .put("targetClass", LoginFragment.class)
                    .build();
            new ActivityNavigator(this)
                    .target(TitleBarActivity.class)
                    .extras(bundle)
                    .setFlag(true)
                    .start();
        } else {

            // The update_version extra is forwarded unchanged, and is null when the launching
            // intent did not carry one.
            ResappVersion update_version = (ResappVersion) getIntent().getSerializableExtra("update_version");
            Intent intent = new Intent(GuideActivity.this, NavigationActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("update_version", update_version);
            intent.putExtras(bundle);
            startActivity(intent);

        }
        // Finishing in both branches removes the guide from the back stack, so back from the next
        // screen does not return here.
        finish();
    }

    /**
     * 描述：定义引导页PageAdapter.
     */
    class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {

            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A plain identity check works because instantiateItem returns the page view itself as
            // its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view for this position and returns that same view as the key that
            // isViewFromObject compares against.
            container.addView(pageViews.get(position), 0);
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in pageViews, so a later instantiateItem reuses the
            // same object.
            container.removeView(pageViews.get(position));
        }
    }
}
