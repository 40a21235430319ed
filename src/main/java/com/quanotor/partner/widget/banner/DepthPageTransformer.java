/*
 * Page transformer for a depth effect. A page at or left of the center keeps its normal slide. A
 * page to the right stays in place, fades in and grows from 75% to full size as it comes to the
 * center. Pages more than one width away are hidden.
 */
package com.quanotor.partner.widget.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        if (position < -1) { // [-Infinity,-1)
            // 此页不可见
            view.setAlpha(0);
        } else if (position <= 0) { // [-1,0]
            // 使用默认过渡动画
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 1) { // (0,1]
            // 淡出页面
            view.setAlpha(1 - position);
            // 抵消默认滑动速度
            view.setTranslationX(pageWidth * -position);
            // 缩放页面(介于75%之间的和1)
            float scaleFactor = MIN_SCALE
                    + (1 - MIN_SCALE) * (1 - Math.abs(position));
            // With position 0.5, alpha is 0.5, the translation is minus half the width, and the
            // scale is 0.75 + 0.25 × 0.5 = 0.875.
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else { // (1,+Infinity]
            // 此页不可见
            view.setAlpha(0);
        }
    }
}
