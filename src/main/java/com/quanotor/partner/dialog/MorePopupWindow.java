package com.quanotor.partner.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quanotor.partner.R;

/**
 * The "more" menu of a listing's manage page: 编辑 and 删除, dropped from the top right corner under the title bar.
 * The listener decides what each does and dismisses the menu.
 */
public class MorePopupWindow extends PopupWindow {

    public interface OnMoreClickListener {
        void onEdit(View view);

        void onDelete(View view);
    }

    private final Context context;
    private OnMoreClickListener listener;

    public MorePopupWindow(Context context) {
        super(context);
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.popup_more_operation, null);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        root.findViewById(R.id.tv_more_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEdit(v);
                } else {
                    dismiss();
                }
            }
        });
        root.findViewById(R.id.tv_more_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        this.listener = listener;
    }

    /** Shows the menu at the top right of the page, just under a 48dp title bar and the status bar. */
    public void showPopup() {
        if (!(context instanceof Activity)) {
            return;
        }
        View decor = ((Activity) context).getWindow().getDecorView();
        float density = context.getResources().getDisplayMetrics().density;
        int statusBar = 0;
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            statusBar = context.getResources().getDimensionPixelSize(id);
        }
        showAtLocation(decor, Gravity.TOP | Gravity.END, (int) (8 * density), statusBar + (int) (48 * density));
    }
}
