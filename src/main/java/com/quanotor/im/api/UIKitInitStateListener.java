package com.quanotor.im.api;

/**
 * 初始化完成监听接口
 */

public interface UIKitInitStateListener {

    /**
     * 初始化完成
     */
    void onFinish();
}
