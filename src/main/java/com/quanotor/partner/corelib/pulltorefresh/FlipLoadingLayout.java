package com.quanotor.partner.corelib.pulltorefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.quanotor.partner.corelib.R;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase.Mode;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase.Orientation;

@SuppressLint("ViewConstructor")
public class FlipLoadingLayout extends LoadingLayout {
	
	static final int ANIMATION_DURATION = 150;
	
	private final Animation flipInAnimation;
	private final Animation flipOutAnimation;
	
	public FlipLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
		
		// Pulling from the start turns the arrow counter-clockwise and pulling from the end turns
		// it clockwise. Both animations share this angle, so flip-out exactly undoes flip-in.
		final int rotateAngle = mode == Mode.PULL_FROM_START ? -180 : 180;

		flipInAnimation = new RotateAnimation(0, rotateAngle, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		flipInAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
		flipInAnimation.setDuration(ANIMATION_DURATION);
		// Fill-after holds the arrow at the end angle until the next animation or a
		// clearAnimation.
		flipInAnimation.setFillAfter(true);
		
		flipOutAnimation = new RotateAnimation(rotateAngle, 0, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		flipOutAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
		flipOutAnimation.setDuration(ANIMATION_DURATION);
		flipOutAnimation.setFillAfter(true);
	}
	
	@Override
	protected int getDefaultDrawableResId() {
		return R.mipmap.default_ptr_flip;
	}

	@Override
	protected void onPull(float scaleOfLayout) {
	}

	@Override
	protected void pullToRefresh() {
		// The arrow flips back only when it is currently flipped in, so an arrow at rest does not
		// spin.
		if (flipInAnimation == arrowImage.getAnimation()) {
			arrowImage.startAnimation(flipOutAnimation);
		}
	}

	@Override
	protected void refreshing() {
		// Drops the held flip before hiding the arrow, while the progress view takes its place.
		arrowImage.clearAnimation();
		arrowImage.setVisibility(View.INVISIBLE);
		progressView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void releaseToRefresh() {
		arrowImage.startAnimation(flipInAnimation);
	}

	@Override
	protected void reset() {
		arrowImage.clearAnimation();
		progressView.setVisibility(View.GONE);
		arrowImage.setVisibility(View.VISIBLE);
	}
	
	private float getDrawableRotationAngle() {
		float angle = 0f;
		
		// Turns the drawable to face the pull side. From the end it is 90° horizontal or 180°
		// vertical; from the start it is 270° horizontal or 0° vertical. Other modes stay at 0.
		switch (mode) {
			case PULL_FROM_END:
				if (orientation == Orientation.HORIZONTAL) {
					angle = 90f;
				} else { 
					angle = 180f;
				}
				break;
				
			case PULL_FROM_START:
				if (orientation == Orientation.HORIZONTAL) {
					angle = 270f;
				}
				break;
		}
		
		return angle;
	}

	@Override
	protected void setDrawable(Drawable imageDrawable) {
		// Check it's not null
		if (null != imageDrawable) {
			final int dHeight = imageDrawable.getIntrinsicHeight();
			final int dWidth = imageDrawable.getIntrinsicWidth();
			
			/**
			 * We need to set the width/height of the ImageView so that it is
			 * square with each side the size of the largest drawable dimension.
			 * This is so that it doesn't clip when rotated.
			 */
			ViewGroup.LayoutParams lp = arrowImage.getLayoutParams();
			lp.width = lp.height = Math.max(dHeight, dWidth);
			arrowImage.requestLayout();
			
			/**
			 * Now we set the ScaleType to Matrix, so that any matrix
			 * transformations are applied to the ImageView. Just created a
			 * Matrix, and pre-translate it so the drawable is centered in the
			 * Matrix (the Matrix is applied to the center of the drawable).
			 * Finally we apply the rotation and set the matrix and we're good
			 * to go.
			 */
			arrowImage.setScaleType(ImageView.ScaleType.MATRIX);
			
			Matrix matrix = new Matrix();
			// For example, a 20×40 drawable in a 40×40 view is shifted by (10, 0) to centre it,
			// then rotated about (20, 20).
			matrix.postTranslate((lp.width - dWidth) / 2f, (lp.height - dHeight) / 2f);
			matrix.postRotate(getDrawableRotationAngle(), lp.width / 2f, lp.height / 2f);
			arrowImage.setImageMatrix(matrix);
		}
	}

}
