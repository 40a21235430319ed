/*
 * Callback that reports the position of a clicked item to its receiver.
 */
package com.quanotor.partner.widget.spannable;

public interface ClickCallback {
    void onClick(int position);
}
