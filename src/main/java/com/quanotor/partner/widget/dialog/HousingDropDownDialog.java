/*
 * Builds a drop-down list of branches from a list of ResRelationsBean and shows it under an anchor
 * view as soon as it is constructed. initLayout adds one row per branch, each a check-icon slot
 * followed by the branch name, puts thin dividers between rows and marks the row whose index
 * equals mState. Tapping a row reports its index, branch name and branch id to the
 * BranchSelectListener and closes the popup. A tap above the list also closes it, and positioning
 * uses the same measured, horizontally centred drop-down as the circle filter.
 */
package com.quanotor.partner.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.common_lib.ResRelationsBean;
import com.quanotor.partner.corelib.typeface.TextViewFont;

import java.util.List;

/**
 * 描述:顶部下拉筛选
 */

public class HousingDropDownDialog extends PopupWindow {

    private Context mContext;
    private View mPopupWindow;
    private BranchSelectListener mCallBack;
    /**
     * The list is read again at click time, since each row fetches its name and id from it with
     * its own index when tapped.
     */
    private List<ResRelationsBean> list;

    /*选中项在列表中的下标*/
    private int mState = 0;

    /**
     * list must be non-null. An empty list yields a popup with no rows, and a state outside
     * 0..size-1 leaves every row unmarked.
     */
    public HousingDropDownDialog(Activity context, View mView, BranchSelectListener callback, int state, List<ResRelationsBean> list) {
        super(context);
        this.list = list;
        mContext = context;
        mCallBack = callback;
        mState = state;
        mPopupWindow = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_housing_drop_down, null);
        setContentView(mPopupWindow);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.MyDialogStyleTop);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initLayout();
        intercept();
        mPopupWindow.measure(0, 0);//关键是这两行
        int popupWidth = mPopupWindow.getMeasuredWidth();

        // The x offset is (anchorWidth - popupWidth) >> 1, so a 240 px popup under a 120 px anchor
        // is shifted -60 px and both centres line up. y is 10 px below the anchor.
        showAsDropDown(mView, -(popupWidth - mView.getWidth()) >> 1, 10);
    }

    private void initLayout() {
        final LinearLayout layout = (LinearLayout) mPopupWindow.findViewById(R.id.ll_dialog_layout);
        // tp is shared by all rows and is only applied to a row's text when that row is tapped.
        final LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < list.size(); i++) {
            LinearLayout ll = new LinearLayout(mContext);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            final LinearLayout.LayoutParams fp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fp.gravity = Gravity.LEFT;

            final TextViewFont text = new TextViewFont(mContext);
            text.setText(list.get(i).getBranchName());
            // Padding is in raw pixels, while setTextSize(14) is in sp. The text scales with font
            // settings but the padding does not.
            text.setPadding(30, 18, 30, 18);
            text.setTextSize(14);
            text.setGravity(Gravity.LEFT);
            text.setLayoutParams(fp);

            text.setTextColor(mContext.getResources().getColor(R.color.white));
            // A copy of the loop index is needed because the anonymous listener can only capture
            // an effectively final local.
            final int finalI = i;
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallBack.onClick(finalI, list.get(finalI).getBranchName(),list.get(finalI).getBranchId());
                    dismiss();
                    text.setLayoutParams(tp);
                }
            });

            ImageView imageView = new ImageView(mContext);
            // Every row gets the 50 x 50 px image slot so that the names stay aligned. Only the
            // selected row gets the hook as its background.
            if (mState == i) {
                imageView.setBackgroundResource(R.mipmap.circle_win_hook);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.height = 50;
            lp.width = 50;
            lp.gravity = Gravity.CENTER;
            imageView.setLayoutParams(lp);
            ll.addView(imageView);
            ll.addView(text);
            layout.addView(ll);

            // Dividers go only between rows, so three branches give three rows and two 1 px lines.
            if (i < list.size() - 1) {
                TextView line = new TextView(mContext);
                line.setBackgroundColor(mContext.getResources().getColor(R.color.half_white));
                line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                layout.addView(line);
            }
        }
    }

    private void intercept() {
        mPopupWindow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A finger lifted above the top of ll_dialog_layout closes the popup. The listener
                // consumes every touch on the root.
                int height = mPopupWindow.findViewById(R.id.ll_dialog_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    public interface BranchSelectListener {
        void onClick(int select, String branchName,String branchId);
    }
}
