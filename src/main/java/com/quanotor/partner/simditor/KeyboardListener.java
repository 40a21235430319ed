package com.quanotor.partner.simditor;

/** Told when the soft keyboard opens or closes, with the height the window lost. */
public interface KeyboardListener {
    void onKeyboardChanged(boolean isShowing, int keyboardHeight);
}
