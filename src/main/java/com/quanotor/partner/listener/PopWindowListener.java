package com.quanotor.partner.listener;

/** The image-code popup's listener, under the name some screens use. */
public interface PopWindowListener extends ImageCodeListener {
}
