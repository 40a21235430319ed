/*
 * Replaces placeholder text in a Spannable with image spans. When the class loads, it compiles one
 * literal pattern per emoji from EmojiTable and one per extra key from the ImManager data
 * provider, each mapped to a drawable resource id or a local file path. addEmojiSpans then scans a
 * text against every pattern and attaches an ImageSpan over each match; toEmojiSpannable first
 * wraps plain text for it. Keys added later through register take effect on the next scan.
 */
package com.ixvivel.im_sdk.util;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.ixvivel.im_sdk.ImManager;
import com.ixvivel.im_sdk.domain.NoNoEmojicon;
import com.ixvivel.im_sdk.model.EmojiTable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiSpans {
    /**
     * Placeholder codes that EmojiTable pairs with drawables by position; they contain regex
     * metacharacters, which register escapes.
     */
    public static final String EMOJI_1 = "#[#emo_1#]#";
    public static final String EMOJI_2 = "#[#emo_2#]#";
    public static final String EMOJI_3 = "#[#emo_3#]#";
    public static final String EMOJI_4 = "#[#emo_4#]#";
    public static final String EMOJI_5 = "#[#emo_5#]#";
    public static final String EMOJI_6 = "#[#emo_6#]#";
    public static final String EMOJI_7 = "#[#emo_7#]#";
    public static final String EMOJI_8 = "#[#emo_8#]#";
    public static final String EMOJI_9 = "#[#emo_9#]#";
    public static final String EMOJI_10 = "#[#emo_10#]#";
    public static final String EMOJI_11 = "#[#emo_11#]#";
    public static final String EMOJI_12 = "#[#emo_12#]#";
    public static final String EMOJI_13 = "#[#emo_13#]#";
    public static final String EMOJI_14 = "#[#emo_14#]#";
    public static final String EMOJI_15 = "#[#emo_15#]#";
    public static final String EMOJI_16 = "#[#emo_16#]#";
    public static final String EMOJI_17 = "#[#emo_17#]#";
    public static final String EMOJI_18 = "#[#emo_18#]#";
    public static final String EMOJI_19 = "#[#emo_19#]#";
    public static final String EMOJI_20 = "#[#emo_20#]#";
    public static final String EMOJI_21 = "#[#emo_21#]#";
    public static final String EMOJI_22 = "#[#emo_22#]#";
    public static final String EMOJI_23 = "#[#emo_23#]#";
    public static final String EMOJI_24 = "#[#emo_24#]#";
    public static final String EMOJI_25 = "#[#emo_25#]#";
    public static final String EMOJI_26 = "#[#emo_26#]#";
    public static final String EMOJI_27 = "#[#emo_27#]#";
    public static final String EMOJI_28 = "#[#emo_28#]#";
    public static final String EMOJI_29 = "#[#emo_29#]#";
    public static final String EMOJI_30 = "#[#emo_30#]#";
    public static final String EMOJI_31 = "#[#emo_31#]#";
    public static final String EMOJI_32 = "#[#emo_32#]#";
    public static final String EMOJI_33 = "#[#emo_33#]#";
    public static final String EMOJI_34 = "#[#emo_34#]#";
    public static final String EMOJI_35 = "#[#emo_35#]#";
    public static final String EMOJI_36 = "#[#emo_36#]#";
    public static final String EMOJI_37 = "#[#emo_37#]#";
    public static final String EMOJI_38 = "#[#emo_38#]#";
    public static final String EMOJI_39 = "#[#emo_39#]#";
    public static final String EMOJI_40 = "#[#emo_40#]#";
    public static final String EMOJI_41 = "#[#emo_41#]#";
    public static final String EMOJI_42 = "#[#emo_42#]#";
    public static final String EMOJI_43 = "#[#emo_43#]#";
    public static final String EMOJI_44 = "#[#emo_44#]#";
    public static final String EMOJI_45 = "#[#emo_45#]#";
    public static final String EMOJI_46 = "#[#emo_46#]#";
    public static final String EMOJI_47 = "#[#emo_47#]#";
    public static final String EMOJI_48 = "#[#emo_48#]#";
    public static final String EMOJI_49 = "#[#emo_49#]#";

    public static final String DELETE_KEY = "em_delete_delete_expression";

    private static final Spannable.Factory SPANNABLE_FACTORY=Spannable.Factory.getInstance();

    /**
     * Maps each compiled pattern to its image source, an Integer resource id or a String path.
     * HashMap order is unspecified, so when two keys overlap in a text, which one is applied first
     * is not fixed. Pattern does not override equals, so registering the same key twice adds a
     * second entry instead of replacing the first.
     */
    private static final Map<Pattern, Object> PATTERNS = new HashMap<Pattern, Object>();

    static {
        // Table emojis are registered first; an extra with the same key adds its own entry next to
        // them.
        final NoNoEmojicon[] emojicons = EmojiTable.getEmojis();

        for (int i = 0; i < emojicons.length; ++i) {
            register(emojicons[i].getText(), emojicons[i].getResId());
        }

        // The provider is read only once, when this class first loads, so extras supplied after
        // that must be added with register.
        ImManager.ImDataProvider provider = ImManager.getInstance().getDataProvider();
        if (provider != null && provider.getExtras() != null) {
            for (Map.Entry<String, Object> entry : provider.getExtras().entrySet()) {
                register(entry.getKey(), entry.getValue());
            }
        }
    }

    public static void register(String key, Object value) {
        // Pattern.quote makes the key match literally, so "#[#emo_1#]#" matches those exact
        // characters instead of its brackets forming a character class.
        PATTERNS.put(Pattern.compile(Pattern.quote(key)), value);
    }

    /**
     * Returns true if at least one span was attached. Matches are found pattern by pattern; for
     * each one, existing ImageSpans lying wholly inside the match are removed so the new span
     * replaces them, while an ImageSpan reaching outside the match leaves that match as plain
     * text. For example, in "a#[#emo_1#]#b" the match covers 1 to 12: an old span at 1..12 is
     * replaced, but one at 0..12 keeps the match as text.
     */
    public static boolean addEmojiSpans(final Context context, final Spannable text) {
        boolean emojiAdded = false;

        for (Map.Entry<Pattern, Object> entry : PATTERNS.entrySet()) {
            final Matcher matcher = entry.getKey().matcher(text);
            while (matcher.find()) {
                boolean set = true;

                for (final ImageSpan span : text.getSpans(matcher.start(), matcher.end(), ImageSpan.class))
                    if (text.getSpanStart(span) >= matcher.start() && text.getSpanEnd(span) <= matcher.end())
                        text.removeSpan(span);
                    else {
                        set = false;
                        break;
                    }

                if (set) {
                    // use a local file path or a resource id to create the drawable
                    Object value = entry.getValue();
                    // Strings not starting with "http" are treated as local file paths; any other
                    // value is cast to an Integer resource id.
                    if (value instanceof String && !((String)value).startsWith("http")) {
                        File file = new File((String) value);
                        // A missing file or a directory ends the whole scan at once with false,
                        // even if spans were already set earlier in the same call.
                        if (!file.exists() || file.isDirectory())
                            return false;
                        text.setSpan(new ImageSpan(context, Uri.fromFile(file)), matcher.start(), matcher.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        text.setSpan(new ImageSpan(context,  (Integer)value), matcher.start(), matcher.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    emojiAdded = true;
                }
            }
        }

        return emojiAdded;
    }

    /**
     * Copies the text into a new Spannable through the shared factory, adds spans to it, and
     * returns it whether or not any emoji matched.
     */
    public static Spannable toEmojiSpannable(Context context, CharSequence text) {
        Spannable spannable = SPANNABLE_FACTORY.newSpannable(text);
        addEmojiSpans(context, spannable);
        return spannable;
    }
}
