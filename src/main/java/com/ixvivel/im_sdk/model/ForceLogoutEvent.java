package com.ixvivel.im_sdk.model;

/**
 * Posted when the IM account was signed in on another device.
 */
public class ForceLogoutEvent {
}
