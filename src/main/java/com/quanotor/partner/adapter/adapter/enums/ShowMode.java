/*
 * Enum with two constants, LayDown and PullOut, carrying no fields.
 */
package com.quanotor.partner.adapter.adapter.enums;

public enum ShowMode {LayDown,PullOut}
