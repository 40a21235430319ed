package com.quanotor.partner.common_lib;

/**
 * Has no fields or methods, so every instance is interchangeable and only its type matters.
 */
public class MineRefreshEvent {

}
