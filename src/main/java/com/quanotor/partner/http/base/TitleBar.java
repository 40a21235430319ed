/*
 * Declares what a title bar view offers: left, title and right text, icons, click listeners and
 * visibility, plus background and text colors and the bottom line and divider. No state or
 * behaviour is defined here. Implementations decide how each call appears.
 */
package com.quanotor.partner.http.base;

import android.view.View;

public interface TitleBar {
    String getRightText();

    void setLeftButton(View.OnClickListener onClickListener);

    void setTitleText(String title);

    void setRightText(String title, View.OnClickListener onClickListener);

    void setRightTextWithColor(String title, int color, View.OnClickListener onClickListener);

    void setBackVisible(boolean visible);

    void setTitleResource(int icon);

    void setRightImageButton(int icon, View.OnClickListener onClickListener);

    void setBackgroundAndTextColor(int backgroundColor, int titleColor);

    void setSubtitle(String string);

    void setLeftText(String title, View.OnClickListener onClickListener);

    void setRightVisible(boolean visible);

    void setLeftImageButton(int icon, View.OnClickListener onClickListener);

    void setLeftVisible(boolean visible);

    void setTitleVisible(boolean visible);

    void setBottomLineVisible(boolean visible);

    void setDividerVisible(boolean visible);
}
