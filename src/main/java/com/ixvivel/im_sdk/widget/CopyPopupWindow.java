/*
 * Shows a small popup holding one copy label just above a given view as soon as it is constructed.
 * The constructor inflates the layout, sizes and styles the window, wires the touch and click
 * handlers, then shows it. Tapping the label runs the caller's CopyCallback and closes the popup,
 * and a release landing above the label's container also closes it.
 */
package com.ixvivel.im_sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanotor.partner.R;

public class CopyPopupWindow extends PopupWindow {
    /**
     * Used only as the log tag for touch events.
     */
    private static final String TAG = CopyPopupWindow.class.getSimpleName();
    private Context context;
    private View contentView;
    private CopyCallback callback;
    private TextView copyText;
    private LinearLayout copyContainer;

    public CopyPopupWindow(Activity context, View touchView, String copy, CopyCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 显示的布局，还可以通过设计器自己设置
        contentView = inflater.inflate(R.layout.pop_copy, null);
        // 设置弹出窗体的View
        setContentView(contentView);
        // 设置弹出窗体的宽
        setWidth(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        setHeight(this.context.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_progress_bar_size));
        setFocusable(true);
        // 这里给它设置了一个透明的背景，不然会看见有边框效果
        setAnimationStyle(R.style.MyDialogStyleTop);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
        copyContainer = contentView.findViewById(R.id.pop_chat_type);
        copyText = contentView.findViewById(R.id.tv_popup_one);
        copyText.setText(copy);
        setupListeners();
        // 显示在touchView的上方
        showAsDropDown(touchView, 0, 0 - (touchView.getHeight() + getHeight()));
    }

    private void setupListeners() {
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch coordinates are in contentView's space, so any release above the
                // container's top edge counts as outside the label.
                int height = copyContainer.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d(TAG, "onTouch: 点击到了外部，开始dismiss");
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every event on the content view, including those that do
                // not dismiss.
                return true;
            }
        });
        if (copyText != null) {
            copyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // callback is used without a null check, so the constructor's callback
                    // argument is required; the popup closes after the callback returns.
                    callback.copy();
                    // 销毁弹出框
                    dismiss();
                }
            });
        }
    }

    public interface CopyCallback {
        void copy();
    }
}
