package com.quanotor.partner;

import com.hyphenate.chat.EMClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the older IM kit's cloud client under Robolectric: the served Hyphenate SDK cannot
 * start here (its native library is built for Android), so its configuration is never made;
 * the debug switch the app sets after init then has nothing to configure.
 */
@Implements(EMClient.class)
public class ShadowEMClient {
    @Implementation
    protected void setDebugMode(boolean debug) {
    }
}
