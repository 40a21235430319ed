/*
 * Popup showing an image captcha with an input field. It does not extend BasePopupWindow but
 * repeats its inflate-and-measure setup, and reports to a CheckCodeFragment.VerificationCallback.
 * Tapping the image asks the callback to refresh, and tapping the confirm view passes the typed
 * text to it and closes the popup. The caller supplies the image through setImg, and show clears
 * the field before each display.
 */
package com.quanotor.partner.widget.popwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.view.login.fragment.CheckCodeFragment;

/**
 * 图片验证码
 *
 */

public class ImageVerificationPop extends PopupWindow {

    protected int mWidth;
    protected int mHeight;
    protected View popRootView;
    private Context mContext;


    protected VerificationPopClickListener viewOnClick;
    private CheckCodeFragment.VerificationCallback mRefreshVeri;
    private EditText mEdit;
    private ImageView mImg;
    private TextView mCheck;

    public ImageVerificationPop(Context context, CheckCodeFragment.VerificationCallback refreshVer) {

        // getView must run first, since it sets popRootView, which the findViewById calls below
        // search.
        setContentView(getView(context, R.layout.pop_image_verification));
        this.mRefreshVeri = refreshVer;
        this.mContext = context;
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background is created here but applied only at the end of the
        // constructor; it is what allows outside touches to dismiss the popup.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        mImg = (ImageView) findViewById(R.id.img);
        mCheck = (TextView) findViewById(R.id.check_sure);
        mEdit = (EditText) findViewById(R.id.pop_edit_verification);
        mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image itself serves as the refresh button; the popup stays open while the
                // callback handles it.
                mRefreshVeri.refreshVer();
            }
        });
        mCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is passed as typed, empty included, and the popup closes right
                // after, whatever the callback does with it.
                mRefreshVeri.getVerification(mEdit.getEditableText().toString());
               dismiss();
            }
        });
        setBackgroundDrawable(dw);
    }

    public void setImg(Bitmap bitmap){
        // Setting the bitmap as the background, not the image source, stretches it to the view's
        // bounds.
        mImg.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }
    protected View getView(Context context, int rsid) {
        popRootView = LayoutInflater.from(context).inflate(rsid,
                null);
        popRootView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        // 设置了未指定大小后，就可以得到正确的值
        mWidth = popRootView.getMeasuredWidth();
        // The natural size measured here is what show uses as the left offset.
        mHeight = popRootView.getMeasuredHeight();
        return popRootView;
    }

    public View findViewById(int id) {
        // Searches only the inflated layout, not the window or activity.
        return popRootView.findViewById(id);
    }

    /**
     * Returns a resolved color int for a color resource id.
     */
    public int getResources(int id) {
        return ContextCompat.getColor(mContext, id);
    }

    public void setOnClickListener(VerificationPopClickListener popupClickListener) {
        this.viewOnClick = popupClickListener;
    }

    public interface VerificationPopClickListener {
        void onPopupClick(int id);
    }

    public void show(View view) {
        // Clearing first means a code typed for an earlier image never carries over to the next
        // display.
        mEdit.setText("");
        int[] location = new int[2];
        // 位置信息
        view.getLocationOnScreen(location);
        // mWidth is the layout's natural width, not the MATCH_PARENT window width, so the x
        // position is the anchor's x minus that width.
        showAtLocation(view, Gravity.NO_GRAVITY, location[0] - mWidth, location[1]);

    }
}
