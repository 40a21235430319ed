/*
 * Enum with two constants, Single and Multiple, and no behavior.
 */
package com.quanotor.partner.adapter.adapter.enums;

public enum Mode {Single,Multiple}
