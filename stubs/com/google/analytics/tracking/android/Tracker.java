/*
 * Stand-in for a Google Analytics v2 tracker: it logs each hit it would send, with its tracking id.
 */
package com.google.analytics.tracking.android;

public class Tracker {
	
	private final String trackingId;
	
	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}
	
	private void hit(String what) {
		Log.i(trackingId + ": " + what);
	}
	
	public void setCampaign(String campaign) {
		hit("campaign " + campaign);
	}
	
	public void setReferrer(String referrer) {
		hit("referrer " + referrer);
	}
	
	public void sendEvent(String category, String action, String label, Long value) {
		hit("event " + category + " " + action + " " + label + " " + value);
	}
	
	public void setStartSession(boolean startSession) {
		hit("start session " + startSession);
	}
	
	public void setCustomDimension(int index, String value) {
		hit("custom dimension " + index + " " + value);
	}
}
