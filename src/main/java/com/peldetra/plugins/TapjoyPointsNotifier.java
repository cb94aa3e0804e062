/*
 * Receives Tapjoy point updates and only writes them to the log through the analytics library's
 * Log class; no total is kept.
 */
package com.peldetra.plugins;

import com.google.analytics.tracking.android.Log;
import com.tapjoy.TapjoyNotifier;

public class TapjoyPointsNotifier implements TapjoyNotifier {
	
	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		Log.i("get update points: " + currencyName + "; " + pointTotal);
	}
	
	@Override
	public void getUpdatePointsFailed(String error) {
		Log.i("get update points failed: " + error);
	}
	
}
