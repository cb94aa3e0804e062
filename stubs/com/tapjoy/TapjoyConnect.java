/*
 * Stand-in for Tapjoy's SDK (an ad network). Answers come later, on the main looper. A connect
 * succeeds when an app id and a secret key are given. The offer wall is blank, and points are
 * earned only by a test's own call to earnTapPoints.
 */
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Hashtable;

public class TapjoyConnect {
	
	private static final String TAG = "TapjoyConnect";
	private static TapjoyConnect instance;
	
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int points;
	private TapjoyEarnedPointsNotifier earnedPointsNotifier;
	
	public static void requestTapjoyConnect(Context context, String appId, String secretKey,
			Hashtable<String, String> flags, final TapjoyConnectNotifier notifier) {
		Handler handler = new Handler(Looper.getMainLooper());
		if (appId == null || appId.isEmpty() || secretKey == null || secretKey.isEmpty()) {
			handler.post(() -> notifier.connectFail());
			return;
		}
		instance = new TapjoyConnect();
		handler.post(() -> notifier.connectSuccess());
	}
	
	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}
	
	public void showOffers(final TapjoyOffersNotifier notifier) {
		Log.i(TAG, "offer wall shown (blank)");
		handler.post(() -> notifier.getOffersResponse());
	}
	
	public void getTapPoints(final TapjoyNotifier notifier) {
		final int total = points;
		handler.post(() -> notifier.getUpdatePoints("points", total));
	}
	
	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
		earnedPointsNotifier = notifier;
	}
	
	public void earnTapPoints(final int amount) {
		points += amount;
		if (earnedPointsNotifier != null) {
			final TapjoyEarnedPointsNotifier notifier = earnedPointsNotifier;
			handler.post(() -> notifier.earnedTapPoints(amount));
		}
	}
}
