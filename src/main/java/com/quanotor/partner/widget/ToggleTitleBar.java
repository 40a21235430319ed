/*
 * Custom title bar that inflates view_toggle_title_bar into itself and keeps its two labels,
 * toggle_left and toggle_right, for callers to set and read. Both constructors run initView, so
 * the label fields are set before any setter or getter can be called.
 */
package com.quanotor.partner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanotor.partner.R;

/**
 * 自定义标题栏，左右两个标签
 */
public class ToggleTitleBar extends RelativeLayout {
    private TextView btn_titleLeft;
    private TextView btn_titleRight;
    private Context mContext;
    


    public ToggleTitleBar(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public ToggleTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView(){
        LayoutInflater.from(mContext).inflate(R.layout.view_toggle_title_bar, this);
        btn_titleLeft = (TextView)findViewById(R.id.toggle_left);
        btn_titleRight = (TextView)findViewById(R.id.toggle_right);
    }

    /**
     * Takes a string resource id, not the text itself.
     */
    public void setTitleLeft(int StringId){
        btn_titleLeft.setText(StringId);
    }

    public void setTitleRight(int StringId){
        btn_titleRight.setText(StringId);
    }

    public TextView getTitleLeft(){
        return btn_titleLeft;
    }
    public TextView getTitleRight(){
        return btn_titleRight;
    }

    /**
     * ColorId must name a color state list resource. The list is loaded once for each label and
     * applied to both, so the two labels change color together with their own states.
     */
    public void setTextColor(int ColorId)
    {

        btn_titleLeft.setTextColor(mContext.getResources().getColorStateList(ColorId));
        btn_titleRight.setTextColor(mContext.getResources().getColorStateList(ColorId));
    }

}
