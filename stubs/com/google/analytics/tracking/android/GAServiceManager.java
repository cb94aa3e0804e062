/*
 * Stand-in for Google Analytics v2's dispatcher. There is no server, so nothing is dispatched.
 */
package com.google.analytics.tracking.android;

public class GAServiceManager {
	
	private static final GAServiceManager instance = new GAServiceManager();
	
	public static GAServiceManager getInstance() {
		return instance;
	}
	
	public void setDispatchPeriod(int dispatchPeriodInSeconds) {
		Log.i("dispatch period " + dispatchPeriodInSeconds + " s");
	}
}
