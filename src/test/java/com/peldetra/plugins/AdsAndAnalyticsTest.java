/*
 * Checks, through Robolectric's captured Logcat and the plug-ins' debug log, that analytics picks
 * up launch URIs, events and custom dimensions. It also checks that Tapjoy connects and hands out
 * earned points, and that a Vungle ad runs to its end. Each test inits the plug-ins with the
 * default store. Answers posted to the main looper are seen only after it is idled.
 */
package com.peldetra.plugins;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.tapjoy.TapjoyConnect;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class AdsAndAnalyticsTest extends GameTest {
	
	/**
	 * Collects the messages logged under one tag, in logging order.
	 */
	private static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
	
	private void launchWith(String uri) {
		// Builds a fresh activity from a VIEW intent carrying the URI and then inits again, so
		// analytics sees that URI as launch data.
		activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
		init(IPurchases.TYPE.DEFAULT, "");
	}
	
	@Test
	public void analyticsTakesCampaignOrReferrerFromTheLaunchUri() {
		// A URI with utm parameters is logged whole as the campaign, while one with a referrer
		// parameter logs just that parameter's value.
		launchWith("sd://start/promo?utm_source=mail");
		launchWith("sd://start?referrer=friend");
		assertTrue(log("GAV2").contains("UA-TEST-1: campaign sd://start/promo?utm_source=mail"));
		assertTrue(log("GAV2").contains("UA-TEST-1: referrer friend"));
	}
	
	@Test
	public void analyticsEventsAndDimensionsReachTheTracker() {
		init(IPurchases.TYPE.DEFAULT, "");
		// Drains what init logged, so the assertion below sees only the two calls.
		Plugins.robDebug();
		Plugins.getGoogleAnalitycs().trackEvent("shop", "buy", "gems", 5);
		Plugins.getGoogleAnalitycs().setCustomDimension(2, "level3");
		assertTrue(log("GAV2").contains("UA-TEST-1: event shop buy gems 5"));
		assertTrue(log("GAV2").contains("UA-TEST-1: custom dimension 2 level3"));
		assertEquals("GAN track event: shop buy gems 5\nGAN set custom dimension: 2 level3\n", Plugins.robDebug());
	}
	
	@Test
	public void tapjoyConnectsOnlyWithAnAppId() {
		init(IPurchases.TYPE.DEFAULT, "");
		Plugins.getTapjoy().request("", "secret");
		// The connect answer is posted to the main looper, so the result is read only after
		// idling. An empty app id gives 2 and a non-empty one gives 1.
		shadowOf(getMainLooper()).idle();
		assertEquals(2, Plugins.getTapjoy().getResult());
		Plugins.getTapjoy().request("app", "secret");
		shadowOf(getMainLooper()).idle();
		assertEquals(1, Plugins.getTapjoy().getResult());
	}
	
	@Test
	public void tapjoyOfferWallAndPoints() {
		init(IPurchases.TYPE.DEFAULT, "");
		Plugins.getTapjoy().request("app", "secret");
		shadowOf(getMainLooper()).idle();
		Plugins.getTapjoy().showOfferwall();
		Plugins.getTapjoy().getTapPoints();
		// Earns 5 points on the connect instance directly. After idling, grabEarnedPoints hands
		// them out once and then returns 0.
		TapjoyConnect.getTapjoyConnectInstance().earnTapPoints(5);
		shadowOf(getMainLooper()).idle();
		assertTrue(log(CTapjoy.TAG).contains("showOffers successed"));
		assertTrue(log("GAV2").contains("get update points: points; 0"));
		assertEquals(5, Plugins.getTapjoy().grabEarnedPoints());
		assertEquals(0, Plugins.getTapjoy().grabEarnedPoints());
	}
	
	@Test
	public void vungleShowsAnAdWatchedToTheEnd() {
		init(IPurchases.TYPE.DEFAULT, "");
		Plugins.getVungle().init("vungle-app");
		assertTrue(Plugins.getVungle().isVideoAvailable());
		Plugins.getVungle().showAd();
		shadowOf(getMainLooper()).idle();
		// The whole log under the Vungle tag must be exactly these five entries, in this order.
		assertEquals("[init, showAd, ad start, completed view, user exited ad]", log(CVungle.TAG).toString());
	}
}
