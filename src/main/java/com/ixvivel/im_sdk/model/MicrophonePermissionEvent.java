package com.ixvivel.im_sdk.model;

import java.io.Serializable;

/**
 * Carries no data; posted when recording needs the microphone permission that is not granted.
 */
public class MicrophonePermissionEvent implements Serializable {

    public MicrophonePermissionEvent() {
    }
}
