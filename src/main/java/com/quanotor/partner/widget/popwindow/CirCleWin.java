/*
 * Small popup on a post offering like and chat actions. Its look is fixed at construction from two
 * flags: an already-liked post shows the liked icon and muted text, and the user's own post shows
 * the chat entry with a different icon and muted text. Tapping like on an unliked post plays a
 * scale animation on the icon and reports PRAISE to the listener set through setOnClickListener;
 * the popup closes when the animation ends. Tapping chat reports CHAT only for someone else's post
 * and closes at once. The listener has to be set before the user can tap.
 */
package com.quanotor.partner.widget.popwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotor.partner.R;

/**
 * 朋友圈点赞和聊天的弹窗
 *
 */
public class CirCleWin extends BasePopupWindow implements View.OnClickListener {

    /**
     * 是否已经点赞
     */
    private boolean isLiked;
    /**
     * 是否是本人的帖子
     */
    private boolean isBelongMe;
    private View mPraise;
    private TextView mTvChat;
    private Context mContext;
    private ImageView mIvPraise;

    /**
     * 点赞
     */
    public static final int PRAISE = 0;

    /**
     * 聊天
     */
    public static final int CHAT = 1;

    public CirCleWin(Context context, boolean isLiked, boolean isBelongMe) {
        super(context, R.layout.win_circle);
        this.isLiked = isLiked;
        this.isBelongMe = isBelongMe;
        mContext = context;
        mPraise = findViewById(R.id.ll_praise);
        mTvChat = (TextView) findViewById(R.id.tv_chat);
        mIvPraise = (ImageView) findViewById(R.id.iv_praise);
        if (isLiked) {
            mIvPraise.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.click_like_already));
            ((TextView) findViewById(R.id.tv_praise)).setTextColor(getResources(R.color.text_color_4));
        }
        if (isBelongMe) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.click_chat_already);
            assert drawable != null;
            // setCompoundDrawables draws nothing unless bounds are set, so the drawable's
            // intrinsic size is used; the 10 px padding separates the icon from the text.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mTvChat.setCompoundDrawables(drawable, null, null, null);
            mTvChat.setCompoundDrawablePadding(10);
            mTvChat.setTextColor(getResources(R.color.text_color_4));
        }
        mPraise.setOnClickListener(this);
        mTvChat.setOnClickListener(this);
    }

    public void show(View view) {
        int[] location = new int[2];
        // 位置信息
        view.getLocationOnScreen(location);
        // Places the popup's left edge its measured width to the left of the anchor and lowers it
        // by a quarter of its height; for example, an anchor at (700, 300) and a 200x80 layout
        // give (500, 320).
        showAtLocation(view, Gravity.NO_GRAVITY, location[0] - mWidth, location[1] + mHeight / 4);

    }

    /**
     * 动画
     */
    protected Animation getAnimation() {
        //加载动画的资源
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.click_like_blue);
        // The blue icon is shown only while the animation runs; onAnimationEnd swaps in the plain
        // like icon.
        mIvPraise.setImageDrawable(drawable);
        // Grows the icon from 1.0x to 1.5x on both axes around its own center over 500 ms, with no
        // reverse step.
        Animation scaleAnim = new ScaleAnimation(1.0f, 1.5f, 1.0f,
                1.5f, Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);
        scaleAnim.setDuration(500);
        scaleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissing here, rather than in onClick, keeps the popup open until the like
                // animation has finished.
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.click_like);
                mIvPraise.setImageDrawable(drawable);
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return scaleAnim;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_praise:
                // Once liked, whether at construction or by an earlier tap, further like taps do
                // nothing and leave the popup open.
                if (!isLiked) {
                    Animation scaleAnim = getAnimation();
                    mIvPraise.startAnimation(scaleAnim);
                    // The listener is told at once, before the animation finishes; isLiked is set
                    // so later taps are ignored.
                    isLiked = true;
                    viewOnClick.onPopupClick(PRAISE);
                }
                break;
            case R.id.tv_chat:
                // On the user's own post, a chat tap only closes the popup.
                if (!isBelongMe) {
                    viewOnClick.onPopupClick(CHAT);
                }
                dismiss();
                break;
        }
    }
}
