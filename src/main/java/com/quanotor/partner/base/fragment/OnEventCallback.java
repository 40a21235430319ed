package com.quanotor.partner.base.fragment;

/**
 * Delivers an arbitrary event object; the receiver must check its type.
 */
public interface OnEventCallback {
    /**
     * 有event事件发生
     * @param msg 事件对象
     */
    void onEvent(Object msg);

}
