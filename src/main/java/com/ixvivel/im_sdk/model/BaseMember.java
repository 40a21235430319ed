package com.ixvivel.im_sdk.model;

/**
 * Empty base type with no fields or behaviour of its own.
 */
public class BaseMember {
}
