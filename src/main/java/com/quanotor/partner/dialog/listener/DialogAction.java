package com.quanotor.partner.dialog.listener;

/**
 * What one button of a dialog does. A screen overrides the one hook it names (onClick, onAction, onBtnClick or
 * onButtonClick); the dialog calls {@link #perform(DialogAction)}, which runs them all, so whichever was overridden
 * runs.
 */
public interface DialogAction {
    default void onClick() {
    }

    default void onAction() {
    }

    default void onBtnClick() {
    }

    default void onButtonClick() {
    }

    static void perform(DialogAction action) {
        if (action != null) {
            action.onClick();
            action.onAction();
            action.onBtnClick();
            action.onButtonClick();
        }
    }
}
