package com.quanotor.partner.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quanotor.partnerui.sideletterbar.PartnerSideLetterBar;

/** The A-Z index bar beside a city or contact list (PartnerSideLetterBar, with an optional first entry such as "#"). */
public class SideLetterBar extends PartnerSideLetterBar {

    public SideLetterBar(Context context) {
        super(context);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts an entry above A (e.g. "#" for names that start with no letter). */
    public void setFirstLetter(String letter) {
        addLetters(letter);
    }

    public interface LetterChangedListener extends OnLetterChangedListener {
    }
}
