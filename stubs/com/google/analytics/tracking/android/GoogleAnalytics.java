/*
 * Stand-in for Google Analytics v2. There is no server: trackers log each hit they would send.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {
	
	private static GoogleAnalytics instance;
	
	public static GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}
	
	/**
	 * Makes a new tracker on every call, whereas Google Analytics v2 returns the existing tracker
	 * for the same id.
	 */
	public Tracker getTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
