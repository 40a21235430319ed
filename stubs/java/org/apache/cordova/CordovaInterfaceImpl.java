// Stand-in for Apache Cordova (not served): the host side for plugins: starts activities / asks permissions for a plugin and routes
// the results back to it, keeps which plugin waits for a result across a restart.
package org.apache.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CordovaInterfaceImpl implements CordovaInterface {
    protected final Activity activity;
    protected final ExecutorService threadPool = Executors.newCachedThreadPool();
    protected PluginManager pluginManager;
    protected CordovaPlugin activityResultCallback, permissionResultCallback;
    protected Bundle savedPluginState;

    public CordovaInterfaceImpl(Activity activity) {
        this.activity = activity;
    }

    @Override public Activity getActivity() { return activity; }

    @Override public Context getContext() { return activity; }

    @Override public ExecutorService getThreadPool() { return threadPool; }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        setActivityResultCallback(command);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        activityResultCallback = plugin;
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        // Only one waiting plugin is kept and the request code goes to Android unchanged, so a
        // second request made before the first answer replaces the first plugin; Cordova maps each
        // request code to its own plugin.
        permissionResultCallback = plugin;
        activity.requestPermissions(permissions, requestCode);
    }

    @Override
    public boolean hasPermission(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public Object onMessage(String id, Object data) {
        if ("exit".equals(id)) activity.finish();
        return null;
    }

    /** Called once the web view's plugins exist; a plugin that waited for a result before a restart gets its state back. */
    public void onCordovaInit(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
        if (savedPluginState == null || pluginManager == null) return;
        String service = savedPluginState.getString("callbackService");
        CordovaPlugin plugin = service == null ? null : pluginManager.getPlugin(service);
        if (plugin != null) {
            activityResultCallback = plugin;
            plugin.onRestoreStateForActivityResult(savedPluginState.getBundle("plugin"), new CallbackContext("restored", pluginManager.webView));
        }
        savedPluginState = null;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        CordovaPlugin callback = activityResultCallback;
        activityResultCallback = null;
        // A result that comes back after a restart, before onCordovaInit has restored the waiting
        // plugin, is dropped here with false; Cordova holds it and delivers it once that plugin is
        // restored.
        if (callback == null) return false;
        callback.onActivityResult(requestCode, resultCode, intent);
        return true;
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        if (permissionResultCallback != null) permissionResultCallback.onRequestPermissionResult(requestCode, permissions, grantResults);
        permissionResultCallback = null;
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityResultCallback == null) return;
        outState.putString("callbackService", activityResultCallback.getServiceName());
        outState.putBundle("plugin", activityResultCallback.onSaveInstanceState());
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState.containsKey("callbackService")) savedPluginState = savedInstanceState;
    }
}
