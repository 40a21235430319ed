/*
 * Pops up a four-choice filter menu (all, mine, intent, recommended) below an anchor view and
 * shows itself as soon as it is constructed. initLayout marks the current choice with a check
 * icon, and intercept wires each tap to the matching FilterCallBack method, with every choice
 * closing the popup after its callback. The content is measured before showing so that it can be
 * centred horizontally under the anchor.
 */
package com.quanotor.partner.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanotor.partner.R;

/**
 * 帖子顶部筛选
 */

public class CircleDropDownDialog extends PopupWindow {

    private Context mContext;
    private View mPopupWindow;
    private FilterCallBack mCallBack;
    private TextView mTvAll;
    private TextView mTvMine;
    private TextView mTvUnexpected;
    private TextView mTvGoodPlate;

    /*用于标识Item选中的状态，0为全部，1为我发布的,2为意向动态, 3为推荐楼盘*/
    private int mState = 0;

    public CircleDropDownDialog(Activity context, View mView, FilterCallBack callback, int state) {
        super(context);
        mContext = context;
        mCallBack = callback;
        // state picks which entry gets the check icon, using the numbering described on mState.
        mState = state;
        mPopupWindow = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_circle_drop_down, null);
        setContentView(mPopupWindow);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.MyDialogStyleTop);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initLayout();
        intercept();
        // Measuring with 0, 0 means an unspecified width and height. This gives the content's
        // natural size before it has ever been laid out.
        mPopupWindow.measure(0, 0);//关键是这两行
        int popupWidth = mPopupWindow.getMeasuredWidth();

        // Unary minus binds before the shift, so the x offset is (anchorWidth - popupWidth) >> 1.
        // A 300 px popup under a 100 px anchor gives -200 >> 1 = -100, which centres it, and odd
        // gaps round down, so 301 gives -101. The popup sits 10 px below the anchor, and the
        // anchor must already be laid out for getWidth to be non-zero.
        showAsDropDown(mView, -(popupWidth - mView.getWidth()) >> 1, 10);
    }

    private void initLayout() {
        mTvAll = (TextView) mPopupWindow.findViewById(R.id.tv_dialog_all);
        mTvMine = (TextView) mPopupWindow.findViewById(R.id.tv_dialog_mine);
        mTvUnexpected = (TextView) mPopupWindow.findViewById(R.id.tv_dialog_unexpected);
        mTvGoodPlate = (TextView) mPopupWindow.findViewById(R.id.tv_dialog_good_plate);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.circle_win_hook);//获取资源文件图片
        assert drawable != null;
        // setCompoundDrawables draws the drawable within its own bounds, so they must be set to
        // the intrinsic size or the icon has empty bounds and does not appear.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());//设置left、top、right、bottom位置；
        // Only states 0 to 3 get the check icon; any other value leaves all four entries unmarked.
        if (mState == 0) {
            mTvAll.setCompoundDrawables(drawable, null, null, null);
        } else if (mState == 1) {
            mTvMine.setCompoundDrawables(drawable, null, null, null);
        } else if (mState == 2) {
            mTvUnexpected.setCompoundDrawables(drawable, null, null, null);
        } else if (mState == 3) {
            mTvGoodPlate.setCompoundDrawables(drawable, null, null, null);
        }
    }

    private void intercept() {
        mPopupWindow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Taps are judged against the top of the inner layout. A finger lifted above that
                // line closes the popup, and one lifted on or below it does not.
                int height = mPopupWindow.findViewById(R.id.ll_dialog_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches the root, including down and
                // move events, which never dismiss.
                return true;
            }
        });
        if (mTvAll != null) {
            mTvAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each choice calls its callback first and then closes the popup, so the
                    // callback runs while the popup is still showing.
                    mCallBack.selectAll();
                    dismiss();
                }
            });
        }

        if (mTvMine != null) {
            mTvMine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallBack.selectMine();
                    dismiss();
                }
            });
        }
        mTvUnexpected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.selectUnexpected();
                dismiss();
            }
        });
        mTvGoodPlate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.selectGoodPlate();
                dismiss();
            }
        });
    }

    public interface FilterCallBack {
        //全部
        void selectAll();
        // 我发布的
        void selectMine();
        // 意向动态
        void selectUnexpected();
        // 推荐楼盘
        void selectGoodPlate();
    }
}
