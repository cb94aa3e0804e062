/*
 * Connects to Tapjoy and exposes the results for polling. request starts the connection, and its
 * callbacks set the static outcome to 1 or 2 for getResult. Only after a successful connection is
 * an earned-points listener installed; it stores the latest amount, which grabEarnedPoints returns
 * once and then resets to 0. showOfferwall and getTapPoints use the shared connect instance, so
 * request must have succeeded before they are called.
 */
package com.peldetra.plugins;

import android.app.Activity;
import android.util.Log;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyOffersNotifier;

import java.util.Hashtable;

public class CTapjoy {
	
	public static final String TAG = "Tapjoy";
	public static int outcome = 0;
	public static int earnedPoints = 0;
	
	// ================================================================================================

	Activity activity;
	
	// ================================================================================================

	public CTapjoy(Activity _activity) {
		activity = _activity;
	}
	
	// ================================================================================================
	
	public void request(String appId, String secretKey) {
		Log.i(TAG, "Request. AppID = " + appId);
		Hashtable<String, String> connectFlags = new Hashtable<String,String>();
		// Turns on the SDK's logging for this connection.
		connectFlags.put("enable_logging", "true");
		TapjoyConnect.requestTapjoyConnect(activity.getApplicationContext(),
				appId,
				secretKey, 
                connectFlags, 
                new TapjoyConnectNotifier() {
                    @Override
                    public void connectSuccess() {
                        onConnectSuccess();
                    }
                    @Override
                    public void connectFail() {
                        onConnectFail();
                    } } );
	}
	
	// ================================================================================================
	
	public void showOfferwall() {
		TapjoyConnect.getTapjoyConnectInstance().showOffers(new TapjoyOffersNotifier() {
			@Override
			public void getOffersResponseFailed(String error) {
				Log.e(TAG, "showOffers failed: " + error);
			}
			@Override
			public void getOffersResponse() {
				Log.i(TAG, "showOffers successed");
			}
		} );	
	}
	
	public void getTapPoints() {
		// The points total is only logged by TapjoyPointsNotifier; nothing here stores it.
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(new TapjoyPointsNotifier());
	}
	
	// ================================================================================================
	
	public void onConnectSuccess() {
		Log.i(TAG, "Connect success");
		outcome = 1;
		TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(new TapjoyEarnedPointsNotifier() {
			@Override
			public void earnedTapPoints(int amount) {
		        Log.i(TAG, "earned tap points: " + amount);
		        // Each award replaces the stored value, which is kept until grabEarnedPoints takes
		        // it.
		        earnedPoints = amount;
		    }
		} );
	}
	
	public void onConnectFail() {
		Log.e(TAG, "Connect fail");
		outcome = 2;
	}
	
	public int getResult(){
    	return outcome;
    }
	
	public int grabEarnedPoints() {
		// Returns 0 when nothing is stored; otherwise it returns the amount and resets it, so each
		// stored amount is handed out once.
		if (earnedPoints == 0) {
			return 0;
		} else {
			Log.i(TAG, "grab earned tap points: " + earnedPoints);
			int temp = earnedPoints;
			earnedPoints = 0;
			return temp;
		}
	}
	
}
