/*
 * Saves, restores and clears a Facebook session's token and expiry in a private SharedPreferences
 * file, so the session outlives the process.
 */
package com.peldetra.plugins;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.android.Facebook;

/**
 * Keeps the Facebook session's access token and expiry in the app's SharedPreferences.
 */
public class CFbSessionStore {
	
	private static final String KEY = "facebook-session";
	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";
	
	public static void save(Facebook session, Context context){
		// commit writes before returning, so a restore straight afterwards reads the new values.
		context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit()
			.putString(TOKEN, session.getAccessToken())
			.putLong(EXPIRES, session.getAccessExpires())
			.commit();
	}
	
	public static void restore(Facebook session, Context context){
		SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		// With nothing saved, the token is null and the expiry is 0.
		session.setAccessToken(savedSession.getString(TOKEN, null));
		session.setAccessExpires(savedSession.getLong(EXPIRES, 0));
	}
	
	public static void clear(Context context){
		// Clears the whole file, not only the two keys.
		context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
