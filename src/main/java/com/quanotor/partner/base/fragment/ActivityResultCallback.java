package com.quanotor.partner.base.fragment;

import android.content.Intent;

/**
 * Relays an activity result; the returned Intent may be null.
 */
public interface ActivityResultCallback {
    /**
     * 设置activity回调
     * @param requestCode 请求码
     * @param resultCode
     * @param data
     */
    void setResult(int requestCode, int resultCode, Intent data);
    
}
