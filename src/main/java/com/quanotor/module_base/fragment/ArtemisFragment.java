/*
 * Base fragment whose view comes from the abstract createContentView. Once the activity is created
 * it initialises a BaseActivityDelegate and then calls initViews, and it destroys that delegate
 * when the view is torn down. It also runs a runtime-permission flow. requestPermissions2 records
 * the request code, then either reports success at once or asks only for the missing permissions.
 * onRequestPermissionsResult matches the code and calls onPermissionGranted or onPermissionDenied.
 * A denial also brings up a dialog that can open this app's system settings page. A single
 * requestCode field is shared, so overlapping requests overwrite each other's code.
 */
package com.quanotor.module_base.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanotor.module_base.base.BaseActivityDelegate;
import com.quanotor.module_base.base.ModuleFragmentProvider;
import com.quanotor.module_base.base.PermissionRequester;
import com.quanotor.partner.log.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class ArtemisFragment extends Fragment
        implements PermissionRequester,ModuleFragmentProvider{
    /**
     * Only the most recent request code is kept; a result arriving for any other code is ignored.
     */
    private int requestCode = 0x99;
    protected View rootView;
    protected LayoutInflater inflater;
    private BaseActivityDelegate lifecycleHelper;


    public boolean isAutoLoadEnabled(){
        return true;
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own field
     * initialisers.
     */
    protected BaseActivityDelegate createLifecycleHelper() {
        return new BaseActivityDelegate(this);
    }

    public ArtemisFragment() {
        lifecycleHelper = createLifecycleHelper();
    }

    /**
     * Final so that subclasses supply their view only through createContentView; rootView and
     * inflater are cached for them.
     */
    @
            Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        this.inflater=inflater;
        rootView = createContentView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Helper init runs after the activity exists and before initViews, so subclass setup can
        // rely on it.
        lifecycleHelper.init();
        initViews(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        // The helper is torn down before the fragment's own view destruction.
        lifecycleHelper.destroy();
        super.onDestroyView();
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container,
                                              Bundle savedInstanceState);

    protected abstract void initViews(Bundle savedInstanceState);

    //*********************************************************⬇️重写Permission基类的所有请求权限的方法⬇️***********************************************************

    @Override
    public void requestPermissions2(String[] permissions, int requestCode) {
        // Stored first so that both the immediate grant and the later result callback report this
        // code.
        this.requestCode = requestCode;
        if (hasPermissions(permissions)) {
            onPermissionGranted(this.requestCode);
        }else {
            List<String> def = getDeniedPermissions(permissions);
            String[] deniedPermissions = def.toArray(new String[def.size()]);
            requestPermissions(deniedPermissions, this.requestCode);
        }
    }

    @Override
    public boolean hasPermissions(String[] permissions) {
        // Below Android M, permissions are granted at install time, so everything counts as held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)return true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    @Override
    public List<String> getDeniedPermissions(String[] permissions) {
        List<String> deniedPermission = new ArrayList<>();
        for (String permission : permissions) {
            // A permission is requested again if it is not granted or if the system says a
            // rationale should be shown. For example, with camera granted and location denied,
            // only location is requested.
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission))
                deniedPermission.add(permission);
        }
        return deniedPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for a code other than the stored one are ignored.
        if (requestCode == this.requestCode && grantResults.length > 0) {
            // An empty grantResults array means the request was interrupted, so neither callback
            // runs for it.
            if (allGranted(grantResults)) onPermissionGranted(this.requestCode);
            else {
                onPermissionDenied(this.requestCode);
                // The settings dialog follows the denial callback, so a subclass reacts before the
                // prompt appears.
                showPermissionDialog();
            }
        }
    }

    @Override
    public boolean allGranted(int[] grantResults) {
        // A single non-granted entry fails the whole request; an empty array would pass, but the
        // caller never sends one.
        for (int grantResult : grantResults)
            if (grantResult != PackageManager.PERMISSION_GRANTED) return false;
        return true;
    }

    @Override
    public void showPermissionDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("提示信息")
                .setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Left empty; AlertDialog dismisses itself on a button press anyway.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                })
                .show();
    }

    @Override
    public void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI with this app's package name makes the settings intent open this app's
        // details page.
        Uri uri = Uri.parse("package:" + getActivity().getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // These defaults only log the code; subclasses override them to act on the outcome.
        Logger.print((Object) ("获取权限成功=" + requestCode));
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        Logger.print((Object) ("获取权限失败=" + requestCode));
    }

    //*********************************************************⬆️重写Permission基类的所有请求权限的方法⬆️***********************************************************
}
