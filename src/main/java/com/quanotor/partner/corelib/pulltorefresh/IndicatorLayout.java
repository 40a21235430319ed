/*
 * Arrow indicator that slides in and out at the start or end edge of a pull-to-refresh view and
 * can flip its arrow by 180 degrees. The constructor picks the slide animations, background and
 * arrow orientation from the mode. show and hide start the slides, and this class, as their
 * listener, sets visibility at the start and end of each. The flips run on the inner arrow image,
 * separately from the slides on the layout itself.
 */
package com.quanotor.partner.corelib.pulltorefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quanotor.partner.corelib.R;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase.Mode;

@SuppressLint("ViewConstructor")
public class IndicatorLayout extends FrameLayout implements Animation.AnimationListener {
	
	static final int ANIMATION_DURATION = 150;

	private Animation showAnimation;
	private Animation hideAnimation;
	private ImageView arrowImage;

	private final Animation rotateUpAnimation;
	private final Animation rotateDownAnimation;
	
	public IndicatorLayout(Context context, Mode mode) {
		super(context);
		
		arrowImage = new ImageView(context);
		final Drawable arrowD = ContextCompat.getDrawable(getContext(), R.mipmap.indicator_arrow);
		arrowImage.setImageDrawable(arrowD);

		
		int padding = getResources().getDimensionPixelSize(R.dimen.indicator_internal_padding);
		arrowImage.setPadding(padding, padding, padding, padding);
		addView(arrowImage);

		int inAnimResId, outAnimResId;
		switch (mode) {
			case PULL_FROM_END:
				inAnimResId = R.anim.slide_in_from_bottom;
				outAnimResId = R.anim.slide_out_to_bottom;
				setBackgroundResource(R.drawable.indicator_bg_bottom);

				// For PULL_FROM_END the matrix turns the arrow 180 degrees around the drawable's
				// centre; the MATRIX scale type is what makes the image matrix take effect.
				arrowImage.setScaleType(ImageView.ScaleType.MATRIX);
				Matrix matrix = new Matrix();
				matrix.setRotate(180f, arrowD.getIntrinsicWidth() / 2f, arrowD.getIntrinsicHeight() / 2f);
				arrowImage.setImageMatrix(matrix);
				break;

			case PULL_FROM_START:
			// Any mode other than PULL_FROM_END is set up like PULL_FROM_START.
			default:
				inAnimResId = R.anim.slide_in_from_top;
				outAnimResId = R.anim.slide_out_to_top;
				setBackgroundResource(R.drawable.indicator_bg_top);
				break;
		}

		showAnimation = AnimationUtils.loadAnimation(context, inAnimResId);
		showAnimation.setAnimationListener(this);

		hideAnimation = AnimationUtils.loadAnimation(context, outAnimResId);
		hideAnimation.setAnimationListener(this);
		
		LinearInterpolator lir = new LinearInterpolator();
		rotateUpAnimation = new RotateAnimation(0.0F, -180F, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setInterpolator(lir);
		rotateUpAnimation.setDuration(ANIMATION_DURATION);
		// fillAfter holds the arrow at its final angle after the flip, until another animation or
		// clearAnimation resets it.
		rotateUpAnimation.setFillAfter(true);
		
		rotateDownAnimation = new RotateAnimation(-180F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setInterpolator(lir);
		rotateDownAnimation.setDuration(ANIMATION_DURATION);
		rotateDownAnimation.setFillAfter(true);
		
	}
	
	/**
	 * While a slide runs, the answer follows which slide it is: true during show and false during
	 * hide, although the view is visible in both cases. With no animation running, it falls back
	 * to visibility.
	 */
	public final boolean isShowing() {
		Animation currentAnim = getAnimation();
		if (null != currentAnim) {
			return showAnimation == currentAnim;
		}
		
		return getVisibility() == View.VISIBLE;
	}
	
	public void show() {
		startAnimation(showAnimation);
	}
	
	public void hide() {
		// Drops any flip on the arrow before sliding out.
		arrowImage.clearAnimation();
		startAnimation(hideAnimation);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation == hideAnimation) {
			arrowImage.clearAnimation();
			setVisibility(View.GONE);
		} else if (animation == showAnimation) {
			setVisibility(View.VISIBLE);
		}
		
		// Clearing the finished animation lets isShowing fall back to visibility.
		clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// NO-OP
	}

	@Override
	public void onAnimationStart(Animation animation) {
		setVisibility(View.VISIBLE);
	}
	
	public void flipArrowUp(){
		arrowImage.startAnimation(rotateUpAnimation);
	}
	
	public void flipArrowDown() {
		arrowImage.startAnimation(rotateDownAnimation);
	}
	
}
