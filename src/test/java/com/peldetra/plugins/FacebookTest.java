/*
 * Runs Facebook login through CFBook and the CFbookAuth screen it starts. It checks the pending,
 * success and failure results, and that the session token is kept in the facebook-session
 * preferences.
 */
package com.peldetra.plugins;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class FacebookTest extends GameTest {
	
	/**
	 * Checks that the result was reset to 0 and that the started intent carries the app id. It
	 * then creates the login screen from that intent without resuming it.
	 */
	private ActivityController<CFbookAuth> login(String appId) {
		Plugins.getFacebook().login();
		assertEquals(0, Plugins.getFacebook().getResult());
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(appId, started.getStringExtra("AppID"));
		return Robolectric.buildActivity(CFbookAuth.class, started).create();
	}
	
	private String savedToken() {
		// Reads the same preferences file and key that CFbSessionStore writes.
		return activity.getSharedPreferences("facebook-session", Context.MODE_PRIVATE).getString("access_token", null);
	}
	
	@Test
	public void loginSignsInAndKeepsTheSession() {
		init(IPurchases.TYPE.DEFAULT, "");
		CFbookAuth auth = login("fb-app").get();
		shadowOf(getMainLooper()).idle();
		assertEquals(1, Plugins.getFacebook().getResult());
		assertTrue(auth.isFinishing());
		String token = savedToken();
		// The saved token begins with the app id followed by a bar.
		assertTrue(token.startsWith("fb-app|"));
		
		// A second login, with the token already saved, succeeds and leaves that same token in
		// place.
		login("fb-app");
		shadowOf(getMainLooper()).idle();
		assertEquals(1, Plugins.getFacebook().getResult());
		assertEquals(token, savedToken());
	}
	
	@Test
	public void loginWithoutAppIdWarnsAndFails() {
		// init is given a null Facebook app id, so the started intent carries no AppID.
		Plugins.init(activity, true, IPurchases.TYPE.DEFAULT, "", "", "UA-TEST-1", null);
		login(null);
		shadowOf(getMainLooper()).idle();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(2, Plugins.getFacebook().getResult());
	}
	
	@Test
	public void closingTheLoginScreenFails() {
		init(IPurchases.TYPE.DEFAULT, "");
		// Destroying the screen before the looper runs counts as failure, 2.
		login("fb-app").destroy();
		assertEquals(2, Plugins.getFacebook().getResult());
	}
}
