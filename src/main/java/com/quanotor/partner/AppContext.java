/*
 * Holds no state of its own: each method forwards to the AppSession singleton, whose context is
 * set only by AppSession.init. The three directory getters return one and the same directory, and
 * clearLoginInfo and onLogout both end in clearSession.
 */
package com.quanotor.partner;

import android.content.Context;

import com.quanotor.partner.common_lib.ResultLogin;

import java.io.File;

/**
 * The session as the middle version of the screens names it; it is the running AppSession.
 */
public class AppContext {
    private static final AppContext INSTANCE = new AppContext();

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AppSession.getInstance().getContext();
    }

    public File getStorageDir() {
        return AppSession.getInstance().getStorageDir();
    }

    public File getDataDir() {
        return AppSession.getInstance().getStorageDir();
    }

    public File getAppDataDir() {
        return AppSession.getInstance().getStorageDir();
    }

    /**
     * Stores the user's data and the result's phone as the login phone.
     */
    public void setLoginResult(ResultLogin result) {
        AppSession.getInstance().setLoginResult(result);
    }

    public void clearLoginInfo() {
        AppSession.getInstance().clearSession();
    }

    public void onLogout() {
        AppSession.getInstance().clearSession();
    }
}
