/*
 * Abstract base for screens. The final onCreate inflates the subclass layout, keeps the
 * application context and registers the activity with EventBus, then calls initView, initData and
 * setListener in that order. onDestroy unregisters from EventBus, and finish plays a slide
 * animation. getPhoneState checks the phone-state permission and requests it if it is missing.
 */
package com.ixvivel.im_sdk.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.quanotor.partner.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Activity基类
 *
 */
public abstract class NoNoBaseActivity extends FragmentActivity {

	/**
	 * This is the application context, not the activity, so it cannot be used where an activity
	 * context is required, for example to show dialogs.
	 */
	protected Context mContext;
	private View mView;
	private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 117;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onBaseCreate(savedInstanceState);
		afterCreate(savedInstanceState);
	}

	protected void onBaseCreate(Bundle savedInstanceState) {
		mView = LayoutInflater.from(this).inflate(getLayoutId(), null);
		setContentView(mView);
		mContext = getApplicationContext();
		// EventBus requires a registered class to declare at least one @Subscribe method, and the
		// empty onEventMainThread provides it.
		EventBus.getDefault().register(this);
	}

	protected void afterCreate(Bundle savedInstanceState) {
		preliminary();
	}

	public View getView() {
		return mView;
	}

	protected void preliminary() {
		initView();
		initData();
		setListener();
	}

	public Context getContext() {
		return mContext;
	}

	protected abstract int getLayoutId();

	/**
	 * The cast is unchecked, so a wrong target type fails with ClassCastException at the caller's
	 * assignment. Only the inflated layout view is searched.
	 */
	public <T> T findViewByIdEx(int id) {
		return (T) mView.findViewById(id);
	}

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void setListener();
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEventMainThread(Object status) {

	}

	/*
	 * @return false if the READ_PHONE_STATE permission is not granted yet;
	 * it is requested in that case.
	 */
	public boolean getPhoneState() {
		boolean result = false;
		// Before Android M permissions are granted at install time, so the check is skipped and
		// true is returned.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(NoNoBaseActivity.this,
				android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			// The request is asynchronous: this call still returns false, and the answer arrives
			// later in onRequestPermissionsResult with request code 117.
			ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.READ_PHONE_STATE },
					MY_PERMISSIONS_REQUEST_READ_CONTACTS);
			result = false;
		} else
			result = true;
		return result;
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so these animations replace the default exit transition.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
