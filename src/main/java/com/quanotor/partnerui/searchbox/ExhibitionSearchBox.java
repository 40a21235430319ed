/*
 * Builds a search box that cannot be edited: a vertical LinearLayout with the search-box
 * background holds one centered, single-line text view with a search icon on its left. Callers set
 * the shown text with setKey and read it back trimmed with getKey.
 */
package com.quanotor.partnerui.searchbox;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.quanotor.partnerui.R;
import com.quanotor.partner.corelib.typeface.TextViewFont;

/**
 * 展会搜索框
 */
public class ExhibitionSearchBox extends LinearLayout {

    private TextViewFont keyView;

    public ExhibitionSearchBox(Context context) {
        this(context,null);
    }

    public ExhibitionSearchBox(Context context, AttributeSet attrs) {
        super(context, attrs,0);
        init();
    }

    private void init(){
        setOrientation(VERTICAL);
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_search_box));
        keyView = new TextViewFont(getContext());
        keyView.setGravity(Gravity.CENTER);
        keyView.setSingleLine();
        keyView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_4));
        keyView.setText("");
        // The 14 sp size is turned into pixels and then passed as COMPLEX_UNIT_PX, so the result
        // is the same as setting 14 sp and follows the user's font scale.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        keyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        Drawable leftDrawable = ContextCompat.getDrawable(getContext(), R.drawable.navibar_thesearchbox_search_icon);
        // setCompoundDrawables uses the drawable's own bounds, so they must be set first or the
        // icon has no area to draw in.
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        keyView.setCompoundDrawables(leftDrawable,null,null,null);
        // This gap is 20 raw pixels, not dp, so its visible size changes with screen density.
        keyView.setCompoundDrawablePadding(20);

        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(SizeUtils.dp2px(15f), SizeUtils.dp2px(8f), SizeUtils.dp2px(15f), SizeUtils.dp2px(8f));
        lp.gravity = Gravity.CENTER;
        addView(keyView,lp);
    }

    public void setKey(String key){
        keyView.setText(key);
    }

    /**
     * Trims the ends, so a key of only spaces comes back as an empty string.
     */
    public String getKey() {
        return keyView.getText().toString().trim();
    }
}
