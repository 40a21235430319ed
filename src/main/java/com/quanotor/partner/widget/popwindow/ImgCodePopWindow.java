package com.quanotor.partner.widget.popwindow;

import android.app.Activity;

import com.quanotor.partner.listener.PopWindowListener;

/** The picture-code popup of ImageCodePopWindow, under the name some screens use. */
public class ImgCodePopWindow extends ImageCodePopWindow {

    public ImgCodePopWindow(Activity activity, PopWindowListener listener) {
        super(activity, listener);
    }
}
