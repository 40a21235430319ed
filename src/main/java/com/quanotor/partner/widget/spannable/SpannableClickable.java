/*
 * Base class for clickable text spans that draw in one fixed colour with no underline or shadow;
 * subclasses supply the click handling.
 */
package com.quanotor.partner.widget.spannable;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quanotor.partner.R;
import com.quanotor.partner.base.BaseApplication;

public abstract class SpannableClickable extends ClickableSpan implements View.OnClickListener {
    private int DEFAULT_COLOR_ID = R.color.text_color_4;
    private int textColor;

    public SpannableClickable() {
        // The no-argument form resolves the default colour through the application-wide context,
        // so BaseApplication.instance must already exist.
        textColor = BaseApplication.instance.appContext.getResources().getColor(DEFAULT_COLOR_ID);
    }

    public SpannableClickable(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // These calls override the link colour and underline that super applies, which is why
        // super runs first.
        ds.setColor(textColor);
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }


}
