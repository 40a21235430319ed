package com.quanotor.partner.utils;

import android.text.TextPaint;
import android.widget.TextView;

/**
 * Breaks a TextView's text into lines by measured width, one character at a time, so mixed Chinese, digits and Latin
 * words wrap at the edge instead of leaving a half-empty line before a long word.
 */
public final class TextFormatUtils {
    private TextFormatUtils() {
    }

    /** The view's text with a line break wherever the next character would pass its content width. */
    public static CharSequence formatText(TextView view) {
        CharSequence original = view.getText();
        int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        if (original == null || original.length() == 0 || width <= 0) {
            return original;
        }
        TextPaint paint = view.getPaint();
        String[] paragraphs = original.toString().replace("\r", "").split("\n", -1);
        StringBuilder out = new StringBuilder();
        for (int p = 0; p < paragraphs.length; p++) {
            String paragraph = paragraphs[p];
            if (paint.measureText(paragraph) <= width) {
                out.append(paragraph);
            } else {
                float lineWidth = 0;
                for (int i = 0; i < paragraph.length(); ) {
                    String c = paragraph.substring(i, i + Character.charCount(paragraph.codePointAt(i)));
                    float w = paint.measureText(c);
                    if (lineWidth + w > width && lineWidth > 0) {
                        out.append('\n');
                        lineWidth = 0;
                    }
                    out.append(c);
                    lineWidth += w;
                    i += c.length();
                }
            }
            if (p < paragraphs.length - 1) {
                out.append('\n');
            }
        }
        String result = out.toString();
        return result.equals(original.toString()) ? original : result;
    }
}
