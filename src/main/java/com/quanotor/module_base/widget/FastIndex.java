package com.quanotor.module_base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.quanotor.partnerui.sideletterbar.PartnerSideLetterBar;

import java.util.Map;

/** The A-Z bar beside a contact list: touching a letter scrolls the list to the first row of that letter. */
public class FastIndex extends PartnerSideLetterBar {

    public FastIndex(Context context) {
        super(context);
    }

    public FastIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Binds the list and its index: the row position of each first letter. */
    public void bind(final ListView listView, final Map<String, Integer> index) {
        setOnLetterChangedListener(new OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                Integer position = index.get(letter);
                if (position != null) {
                    listView.setSelection(position);
                }
            }
        });
    }

    public void setListAndIndex(ListView listView, Map<String, Integer> index) {
        bind(listView, index);
    }

    public void init(ListView listView, Map<String, Integer> index) {
        bind(listView, index);
    }
}
