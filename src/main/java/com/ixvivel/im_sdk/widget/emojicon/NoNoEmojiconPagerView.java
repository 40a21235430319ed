/*
 * A ViewPager with no behaviour of its own; it also declares the listener through which expression
 * taps and the delete key are reported.
 */
package com.ixvivel.im_sdk.widget.emojicon;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.ixvivel.im_sdk.domain.NoNoEmojicon;

/**
 * Pages of expression grids (filled by ExpressionPagerAdapter).
 */
public class NoNoEmojiconPagerView extends ViewPager {

    public NoNoEmojiconPagerView(Context context) {
        super(context);
    }

    public NoNoEmojiconPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface EmojiconPagerListener {
        void onDeleteClick();

        void onEmojiconClick(NoNoEmojicon emojicon);
    }
}
