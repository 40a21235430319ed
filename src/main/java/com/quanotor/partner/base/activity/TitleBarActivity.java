/*
 * Hosts one fragment, whose class comes in the "targetClass" extra that BaseActivity.baseGo puts
 * there, inside a container with a title bar, a loading and no-network overlay, a page progress
 * bar and a one-time guide overlay. The TitleBar methods change these views. The back key and the
 * back button share one path, which setLeftButton can redirect. A touch outside a focused EditText
 * hides the keyboard, and activity results are forwarded to a single listener.
 */
package com.quanotor.partner.base.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.event.PositionEvent;
import com.quanotor.partner.http.base.TitleBar;
import com.quanotor.partner.http.base.TitleBarListener;

/**
 * initView, initData and setListener replace the base versions, so the newer hook names
 * (initViews, bindListeners and the rest) don't run here unless a subclass calls them.
 */
@SuppressWarnings("unchecked")
public class TitleBarActivity extends BaseActivity implements TitleBarListener, TitleBar {

    protected View titleLayout;
    protected TextView titleText;
    protected ImageView backButton;
    protected ImageView rightIcon;
    protected ImageView rightIcon2;
    protected TextView rightText;
    protected LinearLayout rightLayout;
    protected LinearLayout loadingLayout;
    protected ImageView loadingIcon;
    protected TextView loadingMessage;
    protected View loadingProgress;

    /**
     * The hosted fragment's class, taken from the intent in initData.
     */
    protected Class<? extends Fragment> fragmentClass;

    /**
     * True until setLeftButton installs backClickListener; from then on the back button and back
     * key call that listener instead of finish.
     */
    private boolean customBack = true;
    private View.OnClickListener backClickListener;
    protected View titleLine;
    AnimationDrawable loadingAnimation;
    private ProgressBar progressBar;
    protected FrameLayout guideLayout;

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_title_bar_container;
    }

    @Override
    protected void initView() {
        titleLayout = findViewByIdEx(R.id.view_ll_title);
        titleText = findViewByIdEx(R.id.view_tv_title);
        backButton = findViewByIdEx(R.id.view_iv_back);
        rightIcon = findViewByIdEx(R.id.view_iv_right_icon);
        rightText = findViewByIdEx(R.id.view_tv_right_text);
        rightLayout = findViewByIdEx(R.id.view_ll_right_layout);
        loadingLayout = findViewByIdEx(R.id.view_ll_loading);
        loadingIcon = findViewByIdEx(R.id.view_iv_loading_icon);
        rightIcon2 = findViewByIdEx(R.id.view_iv_right2_icon);
        loadingMessage = findViewByIdEx(R.id.view_tv_loading_msg);
        loadingProgress = findViewByIdEx(R.id.view_pb_loading);
        titleLine = findViewByIdEx(R.id.view_title_line);
        progressBar = findViewByIdEx(R.id.pb_h5_status);
        guideLayout = findViewByIdEx(R.id.fl_guide);
        // The loading view's background must be an AnimationDrawable in the layout or this cast
        // throws; the overlay methods start and stop it.
        loadingAnimation = (AnimationDrawable) loadingProgress.getBackground();
    }

    @Override
    protected void setListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customBack) finish();
                else backClickListener.onClick(v);
            }
        });
    }

    @Override
    protected void initData() {
        // Extras are present when opened through baseGo; without them getExtras returns null and
        // this line throws.
        fragmentClass = (Class<? extends Fragment>) getIntent().getExtras().get("targetClass");
        // Max 100 matches setPageProgress, which hides the bar at exactly 100.
        progressBar.setMax(100);
        // The whole extras bundle, the targetClass key included, becomes the fragment's arguments.
        swit().setTarget(fragmentClass).setContainerId(R.id.fl_container).setArguments(getIntent().getExtras()).showFragment(true);
    }

    @Override
    public void setTitleText(String title) {
        titleText.setText(title);
    }

    @Override
    public void setRightText(String title, View.OnClickListener onClickListener) {
        // Changes titleText and its click listener; rightText is untouched.
        setTitleText(title);
        titleText.setOnClickListener(onClickListener);
    }

    @Override
    public void setBackVisible(boolean visible) {
        // Always hides the whole title bar, whatever the argument
        this.titleLayout.setVisibility(View.GONE);
    }

    @Override
    public void setRightVisible(boolean isVisibled) {
        // Toggles the back button.
        backButton.setVisibility(isVisibled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSubtitle(String text) {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(text);
    }

    @Override
    public void setLeftText(String text, View.OnClickListener onClickListener) {
        // Fills rightText through setSubtitle but puts the listener on rightLayout, so a click
        // anywhere in that layout fires it.
        setSubtitle(text);
        rightLayout.setOnClickListener(onClickListener);
    }

    @Override
    public String getRightText() {
        return rightText.getText().toString();
    }

    @Override
    public void setLeftVisible(boolean isVisibled) {
        // Toggles rightText.
        rightText.setVisibility(isVisibled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRightImageButton(int iconResId, View.OnClickListener onClickListener) {
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(iconResId);
        // A null listener keeps any listener set earlier.
        if (onClickListener != null)
            rightIcon.setOnClickListener(onClickListener);
    }

    @Override
    public void setLeftImageButton(int iconResId, View.OnClickListener onClickListener) {
        // Uses the second right icon, and always sets the listener, even to null.
        rightIcon2.setVisibility(View.VISIBLE);
        rightIcon2.setImageResource(iconResId);
        rightIcon2.setOnClickListener(onClickListener);
    }

    @Override
    public void setTitleVisible(boolean isVisible) {
        // Toggles the first right icon.
        rightIcon.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLeftButton(View.OnClickListener onClickListener) {
        // Only stores the handler; the click listener bound in setListener reads these fields on
        // each click.
        customBack = false;
        backClickListener = onClickListener;
    }

    @SuppressLint("NewApi")
    @Override
    public void setBackgroundAndTextColor(int drawableId, int colorId) {
        // Ids of zero or less are skipped, so background and color can be changed one at a time.
        if (drawableId > 0)
            rightText.setBackgroundResource(drawableId);
        if (colorId > 0)
            rightText.setTextColor(ContextCompat.getColor(mContext, colorId));
    }

    @Override
    public void setTitleResource(int size) {
        // Size is in sp and applies to rightText; zero keeps the current size.
        if (size > 0)
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void setBottomLineVisible(boolean isVisibled) {
        // Enables or disables rightText; its visibility stays as is.
        rightText.setEnabled(isVisibled);
    }

    @Override
    public void setDividerVisible(boolean visible) {
        titleLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRightTextWithColor(String title, int drawable, View.OnClickListener onClickListener) {
        rightText.setText(title);
        rightText.setOnClickListener(onClickListener);
        Drawable img_left = ContextCompat.getDrawable(mContext, drawable);
        assert img_left != null;
        // setCompoundDrawables needs bounds, here the intrinsic size; the icon sits to the right
        // of the text with 10 px padding.
        img_left.setBounds(0, 0, img_left.getIntrinsicWidth(), img_left.getIntrinsicHeight());
        rightText.setCompoundDrawables(null, null, img_left, null);
        rightText.setCompoundDrawablePadding(10);
    }

    @Override
    public void setRightButton(final View.OnClickListener onClickListener, String title) {
        // Shows the no-network state with the animation stopped. A click switches to the loading
        // state before calling the listener, so the listener can change the state again.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        loadingAnimation.stop();
        loadingIcon.setImageResource(R.mipmap.no_network);
        loadingMessage.setText(title);
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackButton();
                onClickListener.onClick(v);
            }
        });
    }

    @Override
    public void showBackButton() {
        // Loading state: fixed message, icon hidden, animation running.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingMessage.setText("正在努力的拉取数据中...");
        loadingIcon.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.VISIBLE);
        loadingAnimation.start();
    }

    @Override
    public void hideTitleBar() {
        // Hides the loading overlay only; the title bar stays.
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(String title, int iconResId) {
        // A static message state; iconResId 0 keeps the icon's current image.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        loadingAnimation.stop();
        loadingIcon.setVisibility(View.VISIBLE);
        loadingMessage.setText(title);
        if (iconResId > 0)
            loadingIcon.setImageResource(iconResId);
    }

    @Override
    public void setPageProgress(int status) {
        // Example: 40 shows the bar at 40 of 100; 100 hides it, and any other value shows it
        // again.
        progressBar.setProgress(status);
        if (status == 100) progressBar.setVisibility(View.GONE);
        else progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed; with a custom handler it goes through the back button's
            // click, so key and button share one path.
            if (customBack) finish();
            else backButton.performClick();
            return true;
        } else return super.onKeyDown(keyCode, event);
    }

    // Hide the soft keyboard when a touch lands outside the focused EditText
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Checked on ACTION_DOWN only, and the event is always passed on, so the touch still
        // reaches its target.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (shouldHideKeyboard(v, event)) hideKeyboard(v.getWindowToken());
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean shouldHideKeyboard(View v, MotionEvent event) {
        // Bounds are in window coordinates, as are the event's at activity level. The test is
        // strict, so a touch on the edge counts as outside: with left 100 and width 200 the
        // keyboard stays only for x strictly between 100 and 300. Focus on any other kind of view
        // never hides it.
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1];
            int bottom = top + v.getHeight(), right = left + v.getWidth();
            return !((event.getX() > left) && (event.getX() < right)
                    && (event.getY() > top) && (event.getY() < bottom));
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A view with no window gives a null token; then nothing is hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        // super runs first, so the forced-logout handling still applies here.
        super.onEventMainThread(event);
        if (event instanceof PositionEvent) showGuide(((PositionEvent) event).getPosition());
    }

    public void showGuide(final int resId) {
        // Shown only when no prompt state is stored for resId; a click on the overlay removes the
        // image, hides the overlay and stores the state, so the guide appears once.
        if (!BaseApplication.instance.hasPromptState(resId)) {
            this.guideLayout.setVisibility(View.VISIBLE);
            // With resId 0 the overlay is made visible but gets no image or click handler here.
            if (resId != 0) {
                final ImageView imageView = new ImageView(mContext);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.TOP | Gravity.RIGHT;
                // Pinned to the top right with pixel margins: 20 at the top, 25 at the right.
                params.setMargins(0, 20, 25, 0);
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(resId);
                this.guideLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guideLayout.removeView(imageView);
                        guideLayout.setVisibility(View.GONE);
                        BaseApplication.instance.setPromptState(resId);
                    }
                });
                this.guideLayout.addView(imageView);
            }
        }
    }

    /**
     * Only one listener is kept; setting another replaces it, and null stops forwarding.
     */
    private OnActivityResultListener activityResultListener;

    /**
     * Hears the results of the activities started from this one (a view that starts the camera).
     */
    public void setOnActivityResultListener(OnActivityResultListener listener) {
        this.activityResultListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, so the base handling of the result comes before the listener.
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultListener != null) {
            activityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public interface OnActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
