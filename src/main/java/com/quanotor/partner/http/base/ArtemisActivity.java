/*
 * Base activity that fixes the creation order, ties EventBus registration to the activity's
 * lifetime, and enqueues Retrofit calls only when READ_PHONE_STATE is granted. onCreate calls
 * onBaseCreate first. Unless the subclass has set isFinish there, it then registers with EventBus
 * through LifecycleHelper and calls afterCreate. postAction checks the permission, prompting for
 * it when it is missing, and enqueues the call through LifecycleHelper, with or without a progress
 * dialog.
 */
package com.quanotor.partner.http.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import java.io.Serializable;

import com.quanotor.partner.http.client.ApiCallback;

import retrofit2.Call;

public abstract class ArtemisActivity extends FragmentActivity implements NavigationHost {
    private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 117;
    /**
     * A subclass sets this to true inside onBaseCreate to skip EventBus registration and
     * afterCreate.
     */
    protected boolean isFinish;
    private LifecycleHelper mBasic;

    public ArtemisActivity() {
        // generateBasic is overridable and runs from the constructor, before any subclass field is
        // initialized. An override must not read such fields.
        mBasic = generateBasic();
        isFinish = false;
    }

    protected LifecycleHelper generateBasic() {
        return new LifecycleHelper(this);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBaseCreate(savedInstanceState);
        if (!isFinish) {
            mBasic.register2();
            afterCreate(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no events reach the activity once it starts
        // tearing down.
        mBasic.unregister2();
        super.onDestroy();
    }

    protected abstract void afterCreate(Bundle savedInstanceState);

    protected abstract void onBaseCreate(Bundle savedInstanceState);

    protected <Result extends Serializable> void postAction(Call<Result> call, ApiCallback<Result> callback) {
        setPermission(call, callback, true);
    }

    protected <Result extends Serializable> void postAction(Call<Result> call, ApiCallback<Result> callback, boolean isShowDialog) {
        setPermission(call, callback, isShowDialog);
    }

    /**
     * When the permission is missing, the call is neither enqueued nor kept, and the callback
     * receives nothing. Once the user grants it, the caller has to post the call again.
     */
    public <Result extends Serializable> void setPermission(Call<Result> call, ApiCallback<Result> callback, boolean isShowDialog) {
        if (getPhoneState()) {
            mBasic.request(this, call, callback, isShowDialog);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result, as when the prompt is cancelled, skips every branch, including the
        // forwarding to super.
        if (grantResults.length != 0) {
            switch (requestCode) {
                // This is the request code that getPhoneState uses. A grant is only logged.
                case 0x75:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.e("ArtemisActivity", "ArtemisActivity");
                    }
                    break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
            }
        }

    }

    /**
     * On Android M and later, a missing grant starts the permission prompt and returns false.
     * Before M, permissions are granted at install time, so the method returns true.
     */
    public boolean getPhoneState() {
        //获取读取手机状态权限
        boolean isGenter = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                //如果返回值为PackageManager.PERMISSION_GRANTED，则说明已经获取到了权限
                // 如果返回值为PackageManager.PERMISSION_DENIED,则说明还没有获取到权限
                //向系统申请READ_PHONE_STATE的权限
                android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_PHONE_STATE//读取手机信息
                        }, 0x75);

            } else {
                isGenter = true;
            }
        }else {
            isGenter = true;
        }
        return isGenter;
    }
}
