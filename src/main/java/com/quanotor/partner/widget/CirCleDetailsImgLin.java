/*
 * Lays out up to four pictures inside a square horizontal LinearLayout. init clears the earlier
 * children and builds weighted cells: one or two cells across, or two vertical columns whose rows
 * split the height. Gaps sit on the right of a left cell and under an upper cell, so no gap falls
 * on an outer edge. Pictures past the fourth are ignored.
 */
package com.quanotor.partner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanotor.partner.R;
import com.quanotor.partner.util.ImageLoader;

import java.util.List;

/**
 * The square picture block of a personal circle timeline row: one picture fills it, two sit side by side, three are
 * one on the left and two stacked on the right, four or more show the first four in a 2 x 2 grid.
 */
public class CirCleDetailsImgLin extends LinearLayout {

    public CirCleDetailsImgLin(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public CirCleDetailsImgLin(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // square: as tall as it is wide
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void init(List<String> images) {
        removeAllViews();
        if (images == null || images.isEmpty()) {
            return;
        }
        // 2 dp converted to pixels; at density 3 this is 6 px.
        int gap = (int) (2 * getResources().getDisplayMetrics().density);
        int count = Math.min(images.size(), 4);
        if (count == 1) {
            addView(image(images.get(0)), cell(0));
        } else if (count == 2) {
            addView(image(images.get(0)), cell(gap));
            addView(image(images.get(1)), cell(0));
        } else {
            LinearLayout left = column();
            LinearLayout right = column();
            // With three pictures, the left column holds only the first at full height. With four,
            // the left column holds 0 and 2 and the right holds 1 and 3, so reading across rows
            // gives 0, 1 then 2, 3.
            if (count == 3) {
                left.addView(image(images.get(0)), rowCell(0));
            } else {
                left.addView(image(images.get(0)), rowCell(gap));
                left.addView(image(images.get(2)), rowCell(0));
            }
            right.addView(image(images.get(1)), rowCell(gap));
            // A count of 3 gives index 2, and a count of 4 gives index 3.
            right.addView(image(images.get(count == 3 ? 2 : 3)), rowCell(0));
            addView(left, cell(gap));
            addView(right, cell(0));
        }
    }

    private LinearLayout column() {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        return column;
    }

    private LayoutParams cell(int rightMargin) {
        // Width 0 with weight 1 splits the row evenly between the cells, whatever the size of
        // their pictures.
        LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.rightMargin = rightMargin;
        return params;
    }

    private LayoutParams rowCell(int bottomMargin) {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        params.bottomMargin = bottomMargin;
        return params;
    }

    private ImageView image(String url) {
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.load(getContext(), url, view, R.mipmap.tt_default_album_grid_image);
        return view;
    }
}
