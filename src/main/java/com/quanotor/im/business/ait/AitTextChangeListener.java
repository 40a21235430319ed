/*
 * Callbacks that report inserted text with its position, and deletions by start and count.
 */
package com.quanotor.im.business.ait;

/**
 * des: 文本改变
 *
 */
public interface AitTextChangeListener {
    void onTextAdd(String text, int start, int count);

    void onTextDelete(int start, int count);
}
