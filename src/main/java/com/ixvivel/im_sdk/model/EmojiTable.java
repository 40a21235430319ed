/*
 * Builds the app's fixed emoji set by pairing each placeholder code string with the drawable
 * resource at the same index, producing one NORMAL NoNoEmojicon per pair. The result is built
 * once, when the class loads, and is then shared. EmojiSpans reads it to register the text
 * patterns it later replaces with images.
 */
package com.ixvivel.im_sdk.model;

import com.ixvivel.im_sdk.domain.NoNoEmojicon;
import com.ixvivel.im_sdk.util.EmojiSpans;
import com.quanotor.partner.R;

/**
 * App emoji set
 */
public class EmojiTable {
    /**
     * Index i here must match index i in EMOJI_RES_IDS; each array holds 49 entries. These are
     * compile-time string constants, so reading them is inlined and does not start EmojiSpans'
     * static initializer, which itself reads this table.
     */
    private static String[] EMOJI_CODES = new String[] {
            EmojiSpans.EMOJI_1,
            EmojiSpans.EMOJI_2,
            EmojiSpans.EMOJI_3,
            EmojiSpans.EMOJI_4,
            EmojiSpans.EMOJI_5,
            EmojiSpans.EMOJI_6,
            EmojiSpans.EMOJI_7,
            EmojiSpans.EMOJI_8,
            EmojiSpans.EMOJI_9,
            EmojiSpans.EMOJI_10,
            EmojiSpans.EMOJI_11,
            EmojiSpans.EMOJI_12,
            EmojiSpans.EMOJI_13,
            EmojiSpans.EMOJI_14,
            EmojiSpans.EMOJI_15,
            EmojiSpans.EMOJI_16,
            EmojiSpans.EMOJI_17,
            EmojiSpans.EMOJI_18,
            EmojiSpans.EMOJI_19,
            EmojiSpans.EMOJI_20,
            EmojiSpans.EMOJI_21,
            EmojiSpans.EMOJI_22,
            EmojiSpans.EMOJI_23,
            EmojiSpans.EMOJI_24,
            EmojiSpans.EMOJI_25,
            EmojiSpans.EMOJI_26,
            EmojiSpans.EMOJI_27,
            EmojiSpans.EMOJI_28,
            EmojiSpans.EMOJI_29,
            EmojiSpans.EMOJI_30,
            EmojiSpans.EMOJI_31,
            EmojiSpans.EMOJI_32,
            EmojiSpans.EMOJI_33,
            EmojiSpans.EMOJI_34,
            EmojiSpans.EMOJI_35,
            EmojiSpans.EMOJI_36,
            EmojiSpans.EMOJI_37,
            EmojiSpans.EMOJI_38,
            EmojiSpans.EMOJI_39,
            EmojiSpans.EMOJI_40,
            EmojiSpans.EMOJI_41,
            EmojiSpans.EMOJI_42,
            EmojiSpans.EMOJI_43,
            EmojiSpans.EMOJI_44,
            EmojiSpans.EMOJI_45,
            EmojiSpans.EMOJI_46,
            EmojiSpans.EMOJI_47,
            EmojiSpans.EMOJI_48,
            EmojiSpans.EMOJI_49
    };

    /**
     * Drawable for the code string at the same index. buildEmojis walks this array's length, so if
     * it were longer than EMOJI_CODES the loop would throw ArrayIndexOutOfBoundsException.
     */
    private static int[] EMOJI_RES_IDS = new int[]{
            R.drawable.ee_1,
            R.drawable.ee_2,
            R.drawable.ee_3,
            R.drawable.ee_4,
            R.drawable.ee_5,
            R.drawable.ee_6,
            R.drawable.ee_7,
            R.drawable.ee_8,
            R.drawable.ee_9,
            R.drawable.ee_10,
            R.drawable.ee_11,
            R.drawable.ee_12,
            R.drawable.ee_13,
            R.drawable.ee_14,
            R.drawable.ee_15,
            R.drawable.ee_16,
            R.drawable.ee_17,
            R.drawable.ee_18,
            R.drawable.ee_19,
            R.drawable.ee_20,
            R.drawable.ee_21,
            R.drawable.ee_22,
            R.drawable.ee_23,
            R.drawable.ee_24,
            R.drawable.ee_25,
            R.drawable.ee_26,
            R.drawable.ee_27,
            R.drawable.ee_28,
            R.drawable.ee_29,
            R.drawable.ee_30,
            R.drawable.ee_31,
            R.drawable.ee_32,
            R.drawable.ee_33,
            R.drawable.ee_34,
            R.drawable.ee_35,
            R.drawable.ee_36,
            R.drawable.ee_37,
            R.drawable.ee_38,
            R.drawable.ee_39,
            R.drawable.ee_40,
            R.drawable.ee_41,
            R.drawable.ee_42,
            R.drawable.ee_43,
            R.drawable.ee_44,
            R.drawable.ee_45,
            R.drawable.ee_46,
            R.drawable.ee_47,
            R.drawable.ee_48,
            R.drawable.ee_49
    };

    /**
     * Must stay below both arrays: static fields initialize in text order, so moved above them,
     * buildEmojis would see null arrays.
     */
    private static final NoNoEmojicon[] EMOJIS = buildEmojis();

    private static NoNoEmojicon[] buildEmojis(){
        NoNoEmojicon[] emojis = new NoNoEmojicon[EMOJI_RES_IDS.length];
        for (int i = 0; i < EMOJI_RES_IDS.length; i++){
            emojis[i] = new NoNoEmojicon(EMOJI_RES_IDS[i], EMOJI_CODES[i], NoNoEmojicon.Type.NORMAL);
        }
        return emojis;
    }

    /**
     * Returns the shared array itself, not a copy, so an element replaced by one caller is seen by
     * every caller.
     */
    public static NoNoEmojicon[] getEmojis(){
        return EMOJIS;
    }
}
