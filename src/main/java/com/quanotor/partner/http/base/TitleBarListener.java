/*
 * Declares title-bar actions a screen can call: a right button, a colored title, a back button, a
 * page progress state, and hiding the bar.
 */
package com.quanotor.partner.http.base;

import android.view.View;

/**
 * Des: titlebar的一些操作
 *
 */
public interface TitleBarListener {

    void setRightButton(View.OnClickListener listener, String title);//设置右边按钮以及监听事件

    void setTitle(String title, int color);

    void showBackButton();

    /**
     * 设置标题的颜色
     */
    void setPageProgress(int status);

    /***隐藏titlebar*/
    void hideTitleBar();
}
