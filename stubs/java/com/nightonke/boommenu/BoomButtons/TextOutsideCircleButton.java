// Stand-in for BoomMenu (not served): a menu button with its text under the circle.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Puts a centred TextView under the circle, using the builder's text, colour and size in sp. The
 * private constructor is reached only through Builder.build.
 */
public class TextOutsideCircleButton extends BoomButton {
    private TextOutsideCircleButton(Context context, Builder builder) {
        super(context, builder);
        TextView text = new TextView(context);
        text.setText(builder.normalText);
        text.setTextColor(builder.normalTextColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.textSize);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public static class Builder extends BoomButtonBuilder<Builder> {
        String normalText;
        int normalTextColor = Color.WHITE;
        int textSize = 10;

        public Builder normalText(String text) {
            normalText = text;
            return this;
        }

        public Builder normalTextColor(int color) {
            normalTextColor = color;
            return this;
        }

        public Builder textSize(int sp) {
            textSize = sp;
            return this;
        }

        @Override
        public BoomButton build(Context context) {
            return new TextOutsideCircleButton(context, this);
        }
    }
}
