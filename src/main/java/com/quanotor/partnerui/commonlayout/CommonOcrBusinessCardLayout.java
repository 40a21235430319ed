/*
 * Wraps an inflated business-card scan view in a vertical LinearLayout that has two states: a
 * layout shown before scanning and one shown after. The caller gets the scan and rescan views and
 * the card image through the getters, attaches its own handlers and loads the image, then calls
 * showOcrResult to switch from the first state to the second. Dividers can be added above or below
 * the inflated view.
 */
package com.quanotor.partnerui.commonlayout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.quanotor.partnerui.R;

/**
 * 名片扫描识别布局
 */

public class CommonOcrBusinessCardLayout extends LinearLayout {
    private View rootView;
    private LinearLayout beforeLayout;
    private LinearLayout afterLayout;
    private View scannerView;
    private View reScannerView;
    private ImageView businessCardView;

    public CommonOcrBusinessCardLayout(Context context) {
        this(context, null);
    }

    public CommonOcrBusinessCardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initViews();
    }


    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_common_orc_business_card, null);
        beforeLayout = (LinearLayout) rootView.findViewById(R.id.ll_ocr_before);
        afterLayout = (LinearLayout) rootView.findViewById(R.id.ll_ocr_after);
        scannerView = rootView.findViewById(R.id.iv_scanner);
        reScannerView = rootView.findViewById(R.id.iv_re_scanner);
        businessCardView = (ImageView) rootView.findViewById(R.id.iv_bussiness_card);
        TextView titleView = (TextView) rootView.findViewById(R.id.tv_scanner_title);
        // Fake bold makes the paint draw the title heavier without needing a bold typeface.
        titleView.getPaint().setFakeBoldText(true);

        addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only the views are exposed; this class sets no click handling on them.
     */
    public View getScanner() {
        return scannerView;
    }

    public View getReScanner() {
        return reScannerView;
    }

    public ImageView getBusinessCard() {
        return businessCardView;
    }

    /**
     * 显示名片扫描后的结果
     */
    public void showOcrResult() {
        // No method here shows the before layout again.
        beforeLayout.setVisibility(GONE);
        afterLayout.setVisibility(VISIBLE);

    }

    public void addDefaultTopDivider() {
        addTopDivider(1, R.color.gray_line);
    }

    public void addTopDivider(int width, int color) {
        View divider = new View(getContext());
        divider.setBackgroundColor(ContextCompat.getColor(getContext(), color));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, width);
        params.setMargins(SizeUtils.dp2px(15), 0, 0, 0);
        // Index 0 places the divider above the inflated view. Width is its height in pixels, color
        // is a color resource id, and the divider is indented 15dp on the left.
        addView(divider, 0, params);
    }

    public void addDefaultBottomDivider() {
        addBottomDivider(1, R.color.gray_line);
    }

    public void addBottomDivider(int width, int color) {
        View divider = new View(getContext());
        divider.setBackgroundColor(ContextCompat.getColor(getContext(), color));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, width);
        params.setMargins(SizeUtils.dp2px(15), 0, 0, 0);

        addView(divider, params);
    }
}
