package com.ixvivel.im_sdk.model;

import com.ixvivel.im_sdk.ResourceIds;
import com.ixvivel.im_sdk.domain.NoNoEmojicon;
import com.ixvivel.im_sdk.util.EmojiSpans;

/**
 * App emoji set
 */
public class EmojiTable {
    /**
     * EMOJI_CODES and EMOJI_RES_IDS are parallel arrays: index i pairs a placeholder with its
     * drawable, so a new emoji needs an entry in both at the same index. The EmojiSpans constants
     * are compile-time constants and are inlined here, so reading them does not start EmojiSpans
     * initialisation, which in turn calls back into this class.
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
     * buildEmojis sizes the result from this array and reads EMOJI_CODES at the same index. A
     * shorter EMOJI_CODES throws ArrayIndexOutOfBoundsException during class initialisation, and
     * extra codes are ignored.
     */
    private static int[] EMOJI_RES_IDS = new int[]{
            ResourceIds.EmojiDrawables.ee_1,
            ResourceIds.EmojiDrawables.ee_2,
            ResourceIds.EmojiDrawables.ee_3,
            ResourceIds.EmojiDrawables.ee_4,
            ResourceIds.EmojiDrawables.ee_5,
            ResourceIds.EmojiDrawables.ee_6,
            ResourceIds.EmojiDrawables.ee_7,
            ResourceIds.EmojiDrawables.ee_8,
            ResourceIds.EmojiDrawables.ee_9,
            ResourceIds.EmojiDrawables.ee_10,
            ResourceIds.EmojiDrawables.ee_11,
            ResourceIds.EmojiDrawables.ee_12,
            ResourceIds.EmojiDrawables.ee_13,
            ResourceIds.EmojiDrawables.ee_14,
            ResourceIds.EmojiDrawables.ee_15,
            ResourceIds.EmojiDrawables.ee_16,
            ResourceIds.EmojiDrawables.ee_17,
            ResourceIds.EmojiDrawables.ee_18,
            ResourceIds.EmojiDrawables.ee_19,
            ResourceIds.EmojiDrawables.ee_20,
            ResourceIds.EmojiDrawables.ee_21,
            ResourceIds.EmojiDrawables.ee_22,
            ResourceIds.EmojiDrawables.ee_23,
            ResourceIds.EmojiDrawables.ee_24,
            ResourceIds.EmojiDrawables.ee_25,
            ResourceIds.EmojiDrawables.ee_26,
            ResourceIds.EmojiDrawables.ee_27,
            ResourceIds.EmojiDrawables.ee_28,
            ResourceIds.EmojiDrawables.ee_29,
            ResourceIds.EmojiDrawables.ee_30,
            ResourceIds.EmojiDrawables.ee_31,
            ResourceIds.EmojiDrawables.ee_32,
            ResourceIds.EmojiDrawables.ee_33,
            ResourceIds.EmojiDrawables.ee_34,
            ResourceIds.EmojiDrawables.ee_35,
            ResourceIds.EmojiDrawables.ee_36,
            ResourceIds.EmojiDrawables.ee_37,
            ResourceIds.EmojiDrawables.ee_38,
            ResourceIds.EmojiDrawables.ee_39,
            ResourceIds.EmojiDrawables.ee_40,
            ResourceIds.EmojiDrawables.ee_41,
            ResourceIds.EmojiDrawables.ee_42,
            ResourceIds.EmojiDrawables.ee_43,
            ResourceIds.EmojiDrawables.ee_44,
            ResourceIds.EmojiDrawables.ee_45,
            ResourceIds.EmojiDrawables.ee_46,
            ResourceIds.EmojiDrawables.ee_47,
            ResourceIds.EmojiDrawables.ee_48,
            ResourceIds.EmojiDrawables.ee_49
    };

    /**
     * This must stay below both array initialisers. Static fields are set in textual order, so
     * moving it up would make buildEmojis read null arrays.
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
     * Returns the shared array itself, so changes made by one caller are seen by every later
     * caller.
     */
    public static NoNoEmojicon[] getEmojis(){
        return EMOJIS;
    }
}
