// Stand-in for BasePopup (served only for AndroidX): a popup holding a content view, placed against an anchor view
// with a gravity, on an android.widget.PopupWindow.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    public enum GravityMode {RELATIVE_TO_ANCHOR, ALIGN_TO_ANCHOR_SIDE}

    private final Context context;
    private final PopupWindow window;
    private int gravity = Gravity.BOTTOM;

    public BasePopupWindow(Context context) {
        this.context = context;
        window = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public Context getContext() {
        return context;
    }

    public void setContentView(int layoutResId) {
        window.setContentView(LayoutInflater.from(context).inflate(layoutResId, null));
    }

    public View getContentView() {
        return window.getContentView();
    }

    public View findViewById(int id) {
        return window.getContentView().findViewById(id);
    }

    /** Where the popup goes against its anchor: Gravity.TOP above it, otherwise below it. */
    public BasePopupWindow setPopupGravity(GravityMode mode, int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** Shows the popup against the view of the context's activity with this id. */
    public void showPopupWindow(int anchorViewResid) {
        showPopupWindow(((Activity) context).findViewById(anchorViewResid));
    }

    public void showPopupWindow(View anchor) {
        View content = window.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            window.showAsDropDown(anchor, 0, -anchor.getHeight() - content.getMeasuredHeight());
        } else {
            window.showAsDropDown(anchor);
        }
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        window.dismiss();
    }
}
