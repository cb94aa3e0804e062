/*
 * Starts the Facebook login screen, passing the app id as the AppID extra, and lets the caller
 * poll the outcome through a static field that the login screen writes.
 */
package com.peldetra.plugins;

import android.app.Activity;
import android.content.Intent;

/**
 * Facebook login. login starts CFbookAuth, which writes the static result: 0 pending, 1 success,
 * 2 failure, 3 canceled.
 */
public class CFBook {
	
	/**
	 * Static, and replaced by each new CFBook.
	 */
	public static Activity activity;
	public static int result = 0;
	
	private String appId;
	
	public CFBook(Activity _activity, String facebookAppId){
		activity = _activity;
		appId = facebookAppId;
	}
	
	public void login(){
		// Reset to pending before the screen starts, so a caller polling getResult does not read
		// an earlier login's outcome.
		result = 0;
		Intent intent = new Intent(activity, CFbookAuth.class);
		intent.putExtra("AppID", appId);
		activity.startActivity(intent);
	}
	
	public int getResult(){
		return result;
	}
}
