/*
 * Base for the app's popup windows: inflates a layout once, measures it with no size limits so
 * subclasses can place the popup by its natural size, and applies shared popup settings.
 * Subclasses pass a layout resource to the constructor, then look up views through findViewById,
 * which searches only the inflated root, and read colors through getResources. The
 * PopupClickListener slot lets subclasses report taps to a caller by an id they choose.
 */
package com.quanotor.partner.widget.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup基类
 *
 */
public abstract class BasePopupWindow extends PopupWindow{

    /**
     * Filled in by getView during construction, before any subclass code runs; they hold the
     * layout's natural size, not the width and height set on the window.
     */
    protected int mWidth;
    protected int mHeight;
    protected View popRootView;
    private Context mContext;


    protected PopupClickListener viewOnClick;

    public BasePopupWindow(Context context, int layoutResId) {

        // getView must run before anything else, because it sets popRootView, which every later
        // findViewById call depends on.
        setContentView(getView(context, layoutResId));
        this.mContext = context;
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background is what lets PopupWindow dismiss on outside touches on older
        // platform versions; transparent keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    protected View getView(Context context, int rsid) {
        popRootView = LayoutInflater.from(context).inflate(rsid,
                null);
        // Measuring with UNSPECIFIED in both directions lets the view take whatever size its
        // content wants, which is the value copied into mWidth and mHeight.
        popRootView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        // 设置了未指定大小后，就可以得到正确的值
         mWidth = popRootView.getMeasuredWidth();
         mHeight = popRootView.getMeasuredHeight();
        return popRootView;
    }

    public View findViewById(int id) {
        return popRootView.findViewById(id);
    }

    /**
     * Returns a resolved color int for a color resource id, not a Resources object.
     */
    public int getResources(int id) {
        return ContextCompat.getColor(mContext, id);
    }

    public void setOnClickListener(PopupClickListener popupClickListener) {
        this.viewOnClick = popupClickListener;
    }

    /**
     * Receives an id chosen by the subclass, such as CirCleWin.PRAISE or CirCleWin.CHAT.
     */
    public interface PopupClickListener {
        void onPopupClick(int id);
    }
}
