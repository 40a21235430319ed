// Stand-in for Apache Cordova (not served): logging helper.
package org.apache.cordova;

import android.util.Log;

public class LOG {
    public static void e(String tag, String s, Throwable e) {
        Log.e(tag, s, e);
    }
}
