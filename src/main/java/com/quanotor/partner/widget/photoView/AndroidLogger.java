/*
 * Implements Logger by passing each call's tag, message and throwable to the matching
 * android.util.Log method. It returns that method's int result unchanged. LogManager holds one
 * instance as its default logger until setLogger replaces it.
 */
package com.quanotor.partner.widget.photoView;

import android.util.Log;

/**
 * Default {@link Logger} that uses the native android {@link Log} facilities.
 * 
 */
public class AndroidLogger implements Logger {

	@Override
	public int verbose(String TAG, String msg) {
		return Log.v(TAG, msg);
	}

	@Override
	public int verbose(String TAG, String msg, Throwable tr) {
		return Log.v(TAG, msg, tr);
	}
	
	@Override
	public int debug(String TAG, String msg) {
		return Log.d(TAG, msg);
	}

	@Override
	public int debug(String TAG, String msg, Throwable tr) {
		return Log.d(TAG, msg, tr);
	}
	
	@Override
	public int info(String TAG, String msg) {
		return Log.i(TAG, msg);
	}

	@Override
	public int info(String TAG, String msg, Throwable tr) {
		return Log.i(TAG, msg, tr);
	}
	
	@Override
	public int warn(String TAG, String msg) {
		return Log.w(TAG, msg);
	}

	@Override
	public int warn(String TAG, String msg, Throwable tr) {
		return Log.w(TAG, msg, tr);
	}

	@Override
	public int error(String TAG, String msg) {
		return Log.e(TAG, msg);
	}

	@Override
	public int error(String TAG, String msg, Throwable tr) {
		return Log.e(TAG, msg, tr);
	}
}
