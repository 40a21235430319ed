/*
 * Abstract base for fragments that mirrors the activity base. onCreateView inflates the subclass
 * layout and registers the fragment with EventBus. onActivityCreated stores the context and then
 * runs beforePreliminary, initView, initData and setListener in that order. onDestroy unregisters
 * from EventBus.
 */
package com.ixvivel.im_sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment基类
 */
public abstract class NoNoBaseFragment extends Fragment {

	protected Context mContext;
	protected View mRootView;
	protected View mView;
	protected LayoutInflater mInflater;

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		mInflater = inflater;

		mRootView = createView(inflater, container, savedInstanceState);

		// onCreateView runs again whenever the view is recreated, but the fragment stays
		// registered until onDestroy. The check avoids a second registration, which EventBus
		// rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		afterCreate(savedInstanceState);
	}

	protected void afterCreate(Bundle savedInstanceState) {
		// mContext is the host activity and stays null until onActivityCreated, so createView and
		// onCreateView cannot use it.
		mContext = getActivity();

		beforePreliminary();

		preliminary();
	}

	/**
	 * Empty hook that runs after mContext is set and before the views are initialised.
	 */
	protected void beforePreliminary() {

	}

	protected void preliminary() {
		initView();

		initData();

		setListener();
	}

	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The layout is inflated with a null parent, so layout params on its root are ignored.
		// mView is the view that findViewById searches.
		mView = inflater.inflate(getLayoutId(), null);

		return mView;
	}

	protected abstract int getLayoutId();

	public <T> T findViewById(int id) {
		return (T) mView.findViewById(id);
	}

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void setListener();

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEventMainThread(Object status) {

	}
}
