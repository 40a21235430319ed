/*
 * Centered dialog showing a version string and a description, with cancel and check buttons that
 * each pass their view to the VersionUpdateListener. The text comes from the constructor arguments
 * and is applied in onCreate. showDialog shows the dialog and then sizes it to two thirds of the
 * screen width. When state is 1, the cancel button is hidden, outside touches don't cancel the
 * dialog and key presses skip Dialog's own handling, leaving the check button as the only control.
 */
package com.quanotor.partner.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanotor.partner.R;

public class VersionUpdateDiaLog extends Dialog{

    private TextView mTvVersion;
    private TextView mTvContent;
    private TextView mTvCancel;
    private TextView mTvCheck;
    private Context mContext;
    private String mVersion;
    private String mContent;
    private int state;

    public VersionUpdateDiaLog(Context context) {
        super(context, R.style.my_design_dialog);
        this.mContext = context;
    }
    public VersionUpdateDiaLog(Context context, String content, String version,int state) {
        super(context, R.style.my_design_dialog);
        this.mContext = context;
        this.mContent = content;
        this.mVersion = version;
        this.state = state;
    }

    public void showDialog() {
        show();
        // The context must be an Activity for this cast. The width is set after show(), by which
        // point onCreate has run. For example, 1080 px gives 1080 − 360 = 720, and 1000 gives 1000
        // − 333 = 667 because of integer division.
        WindowManager wm = ((Activity) mContext).getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        int widthPixels = dm.widthPixels;
        layoutParams.width = widthPixels-widthPixels/3;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_version_updata);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        initView();
        initData();
        setListen();
    }

    private void initData() {
        // A null or empty value keeps the layout's own text.
        if (!TextUtils.isEmpty(mVersion)) {
            mTvVersion.setText(mVersion);
        }
        if (!TextUtils.isEmpty(mContent)) {
            mTvContent.setText(mContent);
        }
    }

    public interface VersionUpdateListener{
        void Cancel(View v);
        void Check(View v);
    }
    private VersionUpdateListener mListener;
    public void setCancelAndCheckListen(VersionUpdateListener listener){
        this.mListener = listener;
    }


    private void initView() {
        mTvVersion = (TextView) findViewById(R.id.tv_dialog_version_update_version);
        mTvContent = (TextView) findViewById(R.id.tv_dialog_version_update_content);
        mTvCancel = (TextView) findViewById(R.id.tv_dialog_version_update_cancel);
        mTvCheck = (TextView) findViewById(R.id.tv_dialog_version_update_check);

        if (state == 1){
            mTvCancel.setVisibility(View.GONE);
            setCanceledOnTouchOutside(false);
        }
    }

    private void setListen() {
        // Neither button dismisses the dialog; the listener has to, and without one, taps do
        // nothing.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.Cancel(v);
                }
            }
        });

        mTvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.Check(v);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false for every key when state is 1 keeps Back from reaching Dialog's cancel
        // handling.
        return state == 1 ? false : super.onKeyDown(keyCode, event);
    }
}
