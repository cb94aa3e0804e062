/*
 * Thin wrapper around the static VunglePub API. init registers the app id and a listener, showAd
 * plays an ad, and isVideoAvailable tells whether one can be shown. The listener only logs ad
 * start, ad end and views watched to at least 80%. Nothing in this class assigns outcome, so
 * getResult returns its last value, 0 unless set elsewhere.
 */
package com.peldetra.plugins;

import android.app.Activity;
import android.util.Log;

import com.vungle.sdk.VunglePub;

public class CVungle {
	
	public static final String TAG = "Vungle";
	public static int outcome = 0;
	
	// ================================================================================================

	Activity activity;
	
	// ================================================================================================

	public CVungle(Activity _activity) {
		activity = _activity;
	}
	
	// ================================================================================================
	
	public void init(String appId) {
		Log.i(TAG, "init");
		VunglePub.init(activity.getApplicationContext(), appId);
		VunglePub.setEventListener(new VunglePubListener());
	}
	
	public void showAd() {
		Log.i(TAG, "showAd");
		VunglePub.displayAdvert();
	}
	
	public boolean isVideoAvailable() {
		return VunglePub.isVideoAvailable();
	}
	
	public int getResult() {
    	return outcome;
    }
	
	// ================================================================================================

	private final class VunglePubListener implements VunglePub.EventListener {

		// the ad has started
		@Override
		public void onVungleAdStart() {
			Log.i(TAG, "ad start");
		}

		// the user has exited the ad
		@Override
		public void onVungleAdEnd() {
			Log.i(TAG, "user exited ad");
		}

		// logs a completed view when at least 80% of the ad was watched
		@Override
		public void onVungleView(double watchTime, double duration) {
			// For example, 12 seconds watched of a 15 second ad gives 0.8 and is logged.
			if (watchTime / duration >= 0.80) {
				Log.i(TAG, "completed view");
			}
		}
	}

}
