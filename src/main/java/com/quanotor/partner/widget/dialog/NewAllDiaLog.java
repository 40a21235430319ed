/*
 * Two-button dialog over an image that reports which button was tapped, as LIFT or RIGHT, to the
 * listener set through the base setOnClickListener. Constructor arguments are only stored.
 * onCreate, which runs on the first show, applies them to the views the base constructor already
 * inflated. The single-button form hides the right button and gives the left one a bottom
 * background.
 */
package com.quanotor.partner.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotor.partner.R;

public class NewAllDiaLog extends MyBaseDiaLog implements View.OnClickListener {
    //左右
    public static final int LIFT = 0;
    public static final int RIGHT = 1;

    private int mRes;
    private ImageView mIvBG;
    private TextView mTvLift;
    private TextView mTvRight;
    private String mLiftString;
    private String mRightString;
    private boolean showLift = false;


    public NewAllDiaLog(Context context) {
        super(context, R.layout.dialog_new_all);
    }

    public NewAllDiaLog(Context context, int bgResId) {
        super(context, R.layout.dialog_new_all);
        this.mRes = bgResId;
    }

    public NewAllDiaLog(Context context, int resId, String liftStr, String rightStr) {
        super(context, R.layout.dialog_new_all);
        this.mRes = resId;
        this.mLiftString = liftStr;
        this.mRightString = rightStr;
    }

    public NewAllDiaLog(Context context, int resId, String liftStr, boolean isLift) {
        super(context, R.layout.dialog_new_all);
        this.showLift = isLift;
        this.mRes = resId;
        this.mLiftString = liftStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overrides the true set by the base init, so a touch outside no longer closes the dialog.
        // Neither button dismisses it either; that is left to the listener.
        setCanceledOnTouchOutside(false);
        //IvBG
        mIvBG = (ImageView) findViewById(R.id.iv_new_dialog);
        //TvLift
        mTvLift = (TextView) findViewById(R.id.tv_new_dialog_lift);
        //TvRight
        mTvRight = (TextView) findViewById(R.id.tv_new_dialog_right);
        if (showLift) {
            mTvRight.setVisibility(View.GONE);
            mTvLift.setBackgroundResource(R.drawable.dialog_bottem_bg);
        }
        //set text
        if (!TextUtils.isEmpty(mLiftString)) {
            // A null or empty string keeps whatever text the layout defines.
            mTvLift.setText(mLiftString);
        }
        if (!TextUtils.isEmpty(mRightString)) {
            mTvRight.setText(mRightString);
        }
        //setBG
        if (mRes > 0) {
            mIvBG.setImageResource(mRes);
        }
        //OnClick
        mTvLift.setOnClickListener(this);
        mTvRight.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps do nothing.
        if (viewOnClick != null) {
            switch (v.getId()) {
                case R.id.tv_new_dialog_lift:
                    viewOnClick.onClick(LIFT);
                    break;
                case R.id.tv_new_dialog_right:
                    viewOnClick.onClick(RIGHT);
                    break;
            }
        }
    }
}
