/*
 * Popup anchored to the top-right corner with edit and delete entries, each passing its tapped
 * view to the MenuClickListener as MenuTwo and MenuThree. The layout, window gravity and click
 * handlers are set up in onCreate, which runs on the first show. Neither entry dismisses the
 * dialog; that is left to the listener.
 */
package com.quanotor.partner.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanotor.partner.R;

/**
 * 右边弹框（编辑和删除）
 */
public class RightChooseDialog extends Dialog {

    private MenuClickListener mListener;
    private TextView mTvEdit;
    private TextView mTvDelete;
    private Context mContext;

    public RightChooseDialog(Context context) {
        super(context, R.style.my_design_dialog);
        this.mContext = context;
    }

    public void showDialog() {
        show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView, which Android requires for a
        // window feature to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_right_up_menu);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.TOP |Gravity.RIGHT;
        window.setAttributes(attributes);
        initView();
        initData();
        setListen();
    }

    private void initData() {

    }

    public interface MenuClickListener{
        void MenuTwo(View v);
        void MenuThree(View v);
    }
    /**
     * Can be set before or after showing, because the click handlers read mListener when tapped.
     * With none set, taps do nothing.
     */
    public void setMenuClick(MenuClickListener listener){
        this.mListener = listener;
    }

    private void initView() {
        mTvEdit = (TextView) findViewById(R.id.tv_dialog_edit);
        mTvDelete = (TextView) findViewById(R.id.tv_dialog_delete);
    }

    private void setListen() {
        mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.MenuTwo(v);
                }
            }
        });

        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.MenuThree(v);
                }
            }
        });
    }
}
