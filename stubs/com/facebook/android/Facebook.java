/*
 * Stand-in for Facebook's login (a sign-in service, which can't be had here). authorize answers
 * later, on the main looper: with an app id, a signed-in session (the valid session it already
 * holds, or a new access token made for that app and those permissions, with an expiry) and
 * onComplete; with none, onFacebookError.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class Facebook {
	
	private static final long SESSION_LENGTH = 60L * 24 * 60 * 60 * 1000;
	
	public interface DialogListener {
		void onComplete(Bundle values);
		void onFacebookError(FacebookError e);
		void onError(DialogError e);
		void onCancel();
	}
	
	private final String appId;
	private String accessToken;
	private long accessExpires;
	
	/**
	 * A null app id is accepted here and reported only by authorize, whereas the Facebook SDK's
	 * constructor throws IllegalArgumentException for it.
	 */
	public Facebook(String appId) {
		this.appId = appId;
	}
	
	public void authorize(Activity activity, String[] permissions, final DialogListener listener) {
		Handler handler = new Handler(Looper.getMainLooper());
		if (appId == null) {
			handler.post(() -> listener.onFacebookError(new FacebookError("No application id")));
			return;
		}
		if (accessToken == null || accessExpires < System.currentTimeMillis()) {
			accessToken = appId + "|" + String.join(",", permissions) + "|" + UUID.randomUUID();
			accessExpires = System.currentTimeMillis() + SESSION_LENGTH;
		}
		final Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putLong("expires_in", accessExpires);
		handler.post(() -> listener.onComplete(values));
	}
	
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		// Nothing to do: authorize answers without starting another activity.
	}
	
	public String getAccessToken() {
		return accessToken;
	}
	
	public void setAccessToken(String token) {
		accessToken = token;
	}
	
	public long getAccessExpires() {
		return accessExpires;
	}
	
	public void setAccessExpires(long time) {
		accessExpires = time;
	}
}
