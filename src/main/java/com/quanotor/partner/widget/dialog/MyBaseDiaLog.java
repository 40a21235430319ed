/*
 * Base for dialogs that inflate their layout in the constructor, with a shared style, a
 * transparent background, an entry animation and a width taken from the screen. Each constructor
 * runs setContentView, then setWidth, then init, so subclasses can call findViewById right after
 * super(). setWidth also stores the context and screen size that set() and getResources read.
 * viewOnClick holds a listener that subclasses call.
 */
package com.quanotor.partner.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.quanotor.partner.R;

public class MyBaseDiaLog extends Dialog {
    protected Context mContext;
    protected DisplayMetrics dm;
    protected int allWidth;
    protected int allHigh;
    protected ViewClickListener viewOnClick;

    public MyBaseDiaLog(Context context, int layoutResourceId) {
        super(context, R.style.my_design_dialog);
        setContentView(layoutResourceId);
        setWidth(context, -1);
        init();

    }

    public MyBaseDiaLog(Context context, int layoutResourceId, int i) {
        super(context, R.style.my_design_dialog);
        setContentView(layoutResourceId);
        setWidth(context, i);

        init();
    }


    public void init() {
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(R.color.transparent);
    }

    /**
     * context must be an Activity, because it is cast to read the display size. A non-negative i
     * is a margin taken off the screen width, so 1080 px with i = 1 gives 1079. A negative i gives
     * four fifths of the width, so 1080 gives 864.
     */
    public void setWidth(Context context, int i) {
        this.mContext = context;
        WindowManager windowManager = ((Activity) context).getWindowManager();
        dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        allHigh = dm.heightPixels;
        allWidth = dm.widthPixels;
        if (i >= 0) {
            layoutParams.width = allWidth - i;
        } else {
            layoutParams.width = allWidth * 4 / 5;
        }
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Switches to the top animation and sets y to the screen height stored by setWidth, so it must
     * run after a constructor.
     */
    protected void set() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim_top);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = allHigh;
        onWindowAttributesChanged(lp);
    }

    public interface ViewClickListener {
        public void onClick(int code);
    }

    public void setOnClickListener(ViewClickListener viewOnClick) {
        this.viewOnClick = viewOnClick;
    }

    public Drawable getResources(int id) {
        return ContextCompat.getDrawable(mContext, id);
    }
}
