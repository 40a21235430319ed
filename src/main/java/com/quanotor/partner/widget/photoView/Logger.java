/*
 * Logging contract for the photo view: five levels, each with and without a Throwable. Every
 * method takes a tag and a message and returns an int, which AndroidLogger takes from
 * android.util.Log.
 */
package com.quanotor.partner.widget.photoView;

/**
 * Interface used for logging in the photo view
 */
public interface Logger {

	public int verbose(String TAG, String msg);
	public int verbose(String TAG, String msg, Throwable tr);

	public int debug(String TAG, String msg);
	public int debug(String TAG, String msg, Throwable tr);

	public int info(String TAG, String msg);
	public int info(String TAG, String msg, Throwable tr);

	public int warn(String TAG, String msg);
	public int warn(String TAG, String msg, Throwable tr);
	
	public int error(String TAG, String msg);
	public int error(String TAG, String msg, Throwable tr);
	
}
