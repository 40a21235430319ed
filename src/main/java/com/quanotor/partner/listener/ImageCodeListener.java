package com.quanotor.partner.listener;

/**
 * Hears the image-code popup: a tap on the picture asks for a new one (onRefresh); the confirm button hands on
 * the typed code (onSubmit or onCodeInput, whichever the screen overrides).
 */
public interface ImageCodeListener {
    default void onRefresh() {
    }

    default void onSubmit(String code) {
    }

    default void onCodeInput(String code) {
    }
}
