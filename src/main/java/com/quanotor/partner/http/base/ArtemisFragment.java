/*
 * Base fragment that fixes view creation, ties EventBus registration to the view's lifetime, and
 * enqueues Retrofit calls only when READ_PHONE_STATE is granted. onCreateView delegates to
 * createView and keeps the inflater and root view. onActivityCreated registers and then calls
 * afterCreate, and onDestroyView unregisters. postAction checks the permission through the host
 * activity and enqueues the call via LifecycleHelper, optionally showing a plain or tagged
 * progress dialog.
 */
package com.quanotor.partner.http.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;

import com.quanotor.partner.http.client.ApiCallback;

import retrofit2.Call;

public abstract class ArtemisFragment extends Fragment implements NavigationHost {
    protected LayoutInflater mInflater;
    protected View mRootView;
    private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 0x7A;
    private LifecycleHelper mBasic;

    public ArtemisFragment() {
        // generateBasic runs from the constructor, before any subclass field is initialized, so an
        // override must not read such fields.
        mBasic = generateBasic();
    }

    protected LifecycleHelper generateBasic() {
        return new LifecycleHelper(this);
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mRootView = createView(inflater, container, savedInstanceState);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration pairs with the unregister call in onDestroyView. When the view is
        // recreated, for example on return from the back stack, the pair runs again.
        mBasic.register2();
        afterCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        mBasic.unregister2();
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result, as when the prompt is cancelled, does nothing.
        if (grantResults.length != 0) {
            switch (requestCode)

            {
                case 0x7A:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    }
                    break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
            }
        }
    }

    public boolean getPhoneState() {
        //获取读取手机状态权限
        boolean isOk=false;
        // When the fragment has no host activity, the check is skipped and true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M&&getActivity()!=null) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                // The prompt is requested through the activity, so its result arrives in the
                // activity's onRequestPermissionsResult rather than in this fragment's.
                android.support.v4.app.ActivityCompat.requestPermissions(getActivity(), new String[]{
                        Manifest.permission.READ_PHONE_STATE
                        }, 0x7A);
            } else {
                isOk=true;
            }
        }else {
            isOk=true;
        }
        return isOk;
    }

    protected <Result extends Serializable> void postAction(Call<Result> call, ApiCallback<Result> callback) {
        setPermission(call, callback, true);
    }

    protected <Result extends Serializable> void postAction(Call<Result> call, ApiCallback<Result> callback, boolean isShowDialog) {
        setPermission(call, callback, isShowDialog);
    }

    /**
     * This variant always shows a dialog and passes the tag through to it.
     */
    protected <Result extends Serializable> void postAction(Call<Result> call, ApiCallback<Result> callback, String tag) {
        setPermission(call, callback, tag);
    }

    public <Result extends Serializable> void setPermission(Call<Result> call, ApiCallback<Result> callback, boolean isShowDialog) {
        if (getPhoneState()) {
            // The host activity is the context for the dialog. It may be null if the fragment is
            // detached while getPhoneState takes the null-activity branch.
            mBasic.request(getActivity(), call, callback, isShowDialog);
        }
    }

    public <Result extends Serializable> void setPermission(Call<Result> call, ApiCallback<Result> callback, String tag) {
        if (getPhoneState()) {
            mBasic.requestWithTag(getActivity(), call, callback, tag);
        }
    }
}
