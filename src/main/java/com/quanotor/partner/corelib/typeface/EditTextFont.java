/*
 * An EditText that takes FontLoader's shared typeface at construction and can reject emoji.
 * setEmojiAble rebuilds the input filter array, swapping its own filter in or out while keeping
 * any others, and keeps that filter in emojiFilter so the next call can remove it.
 */
package com.quanotor.partner.corelib.typeface;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditTextFont extends EditText{


    public EditTextFont(Context context) {
        super(context);
        applyFont();
    }

    public EditTextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    private void applyFont() {
        //isInEditMode() 是否处于编辑器的预览模式。
        if (!isInEditMode() && FontLoader.typeface != null){
            setTypeface(FontLoader.typeface);
        }
    }

    public EditTextFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    /**
     * Whether emoji may be typed; when not, characters outside the basic plane and symbols are
     * dropped as they come in.
     */
    public void setEmojiAble(boolean emojiAble) {
        // Copies the filters into a mutable list, because the list from Arrays.asList is
        // fixed-size and cannot have entries removed.
        List<InputFilter> filters = new ArrayList<>(Arrays.asList(getFilters()));
        // Stops repeated calls from stacking filters; on the first call the field is still null.
        filters.remove(emojiFilter);
        emojiFilter = emojiAble ? null : new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (!Character.isSurrogate(c) && Character.getType(c) != Character.OTHER_SYMBOL) {
                        kept.append(c);
                    }
                }
                // Null keeps the typed text unchanged; e.g. "ab" plus a surrogate pair gives end -
                // start = 4 but a kept length of 2, so only "ab" is inserted.
                return kept.length() == end - start ? null : kept;
            }
        };
        if (emojiFilter != null) {
            filters.add(emojiFilter);
        }
        setFilters(filters.toArray(new InputFilter[0]));
    }

    private InputFilter emojiFilter;
}
