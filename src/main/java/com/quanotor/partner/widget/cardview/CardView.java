package com.quanotor.partner.widget.cardview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's card: the support library CardView with the app's defaults (white, 4dp corners, 2dp shadow) unless the
 * layout sets its own card attributes.
 */
public class CardView extends android.support.v7.widget.CardView {

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "cardCornerRadius") == null) {
            setRadius(4 * density);
        }
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "cardElevation") == null) {
            setCardElevation(2 * density);
        }
    }
}
