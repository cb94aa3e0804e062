/*
 * Stand-in for Google Analytics v2's logger: messages go to android.util.Log.
 */
package com.google.analytics.tracking.android;

public class Log {
	
	public static final String TAG = "GAV2";
	
	public static void i(String msg) {
		android.util.Log.i(TAG, msg);
	}
}
