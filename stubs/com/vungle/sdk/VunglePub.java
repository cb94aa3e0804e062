/*
 * Stand-in for Vungle's SDK (an ad network). Once initialised with an app id, a blank ad is ready;
 * displayAdvert plays it later, on the main looper, watched for its whole duration.
 */
package com.vungle.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VunglePub {
	
	private static final double AD_DURATION = 15.0;
	private static boolean initialised;
	private static EventListener listener;
	
	public interface EventListener {
		void onVungleAdStart();
		void onVungleAdEnd();
		void onVungleView(double watchTime, double duration);
	}
	
	public static void init(Context context, String appId) {
		initialised = appId != null && !appId.isEmpty();
	}
	
	public static void setEventListener(EventListener eventListener) {
		listener = eventListener;
	}
	
	public static boolean isVideoAvailable() {
		return initialised;
	}
	
	public static void displayAdvert() {
		if (!initialised || listener == null) {
			return;
		}
		final EventListener shown = listener;
		new Handler(Looper.getMainLooper()).post(() -> {
			shown.onVungleAdStart();
			shown.onVungleView(AD_DURATION, AD_DURATION);
			shown.onVungleAdEnd();
		});
	}
}
