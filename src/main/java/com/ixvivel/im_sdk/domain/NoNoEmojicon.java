/*
 * Describes one emoji: the drawable resource id to draw, the text that stands for it in messages,
 * and a Type of NORMAL or BIG_EXPRESSION. Optional description, position, extra, tag and name
 * fields are filled only through setters. A static helper turns a Unicode code point into its
 * string form.
 */
package com.ixvivel.im_sdk.domain;

public class NoNoEmojicon {
    private String text;
    private String description;
    private int resId;
    private int position;
    private Type kind;
    private String extra;
    private String tag;
    private String name;

    /**
     * Leaves kind null, unlike the other two constructors, which always set it.
     */
    public NoNoEmojicon() {
    }

    public enum Type {
        NORMAL,
        BIG_EXPRESSION
    }

    /**
     * @param resId
     *            resource id
     * @param text
     *            emoji text
     */
    public NoNoEmojicon(int resId, String text) {
        this.resId = resId;
        this.text = text;
        this.kind = Type.NORMAL;
    }

    public NoNoEmojicon(int resId, String text, Type type) {
        this.resId = resId;
        this.text = text;
        this.kind = type;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Type getKind() {
        return kind;
    }
    
    public void setKind(Type kind) {
        this.kind = kind;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Code points below 0x10000 fit in one char and are cast directly; higher ones become a
     * surrogate pair, e.g. 0x41 gives "A" while 0x1F600 gives a two-char string. Values above
     * 0x10FFFF make Character.toChars throw IllegalArgumentException.
     */
    public static final String fromCodePoint(int code) {
        if (Character.charCount(code) == 1) {
            return String.valueOf((char) code);
        } else {
            return new String(Character.toChars(code));
        }
    }
}
