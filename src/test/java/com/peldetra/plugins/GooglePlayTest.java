/*
 * Runs purchases and restore through the default store, against a BillingService object that
 * Robolectric binds for the Play Store's billing intent. Purchase data is signed with a generated
 * RSA key. Each buy starts a CAMActivity whose purchase screen is answered by hand, and results
 * follow the shared scheme of 0 pending, 1 success and 2 failure.
 */
package com.peldetra.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.util.Base64;

import com.android.vending.billing.BillingService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

public class GooglePlayTest extends GameTest {
	
	/**
	 * Static, so the key pair is made once and shared by every test in the class.
	 */
	private static KeyPair storeKey;
	private BillingService store;
	
	@Before
	public void startStore() throws Exception {
		if (storeKey == null) {
			storeKey = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		}
		// The public key is given to init as the purchases data, base64-encoded without line
		// breaks.
		init(IPurchases.TYPE.DEFAULT, Base64.encodeToString(storeKey.getPublic().getEncoded(), Base64.NO_WRAP));
		Application app = RuntimeEnvironment.getApplication();
		store = new BillingService(app);
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = "com.android.vending";
		info.serviceInfo.name = "BillingService";
		// Without this entry the package manager lists no service for the bind intent, and
		// IabHelper.startSetup reports billing unavailable. noBillingServiceFails removes the
		// entry for that reason.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
		// Any bind to this component connects to store.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "BillingService"), store);
	}
	
	/** Runs the CAMActivity that the last buy or restore started, up to its purchase screen if any. */
	private CAMActivity startStoreActivity() {
		// Rebuilds the activity the plug-in started and runs it through setup. settle then lets
		// setup and any queries finish.
		Intent started = shadowOf(activity).getNextStartedActivity();
		CAMActivity store = Robolectric.buildActivity(CAMActivity.class, started).setup().get();
		settle();
		return store;
	}
	
	/** Plays the purchase screen: the user confirms, and the store's answer goes back. */
	private void confirmPurchase(CAMActivity store) {
		ShadowActivity.IntentForResult screen = shadowOf(store).getNextStartedActivityForResult();
		// Returns RESULT_OK with the screen's own intent as the result data.
		shadowOf(store).receiveResult(screen.intent, Activity.RESULT_OK, screen.intent);
		settle();
	}
	
	private void buy(String sku) {
		Plugins.getPurchases().buy(sku);
		assertEquals(0, Plugins.getPurchases().getResult());
		confirmPurchase(startStoreActivity());
	}
	
	@Test
	public void soldItemIsBoughtAndThenOwned() throws Exception {
		// Sold with the private key whose public half init received, so the signature check
		// passes.
		store.sell("gems", storeKey.getPrivate());
		buy("gems");
		assertEquals(1, Plugins.getPurchases().getResult());
		
		Plugins.getPurchases().buy("gems");
		CAMActivity again = startStoreActivity();
		// owned: answered without a purchase screen
		assertEquals(1, Plugins.getPurchases().getResult());
		assertTrue(again.isFinishing());
	}
	
	@Test
	public void unpaidPurchaseFails() {
		// Nothing was sold for this sku, so the buy ends in 2.
		buy("gems");
		assertEquals(2, Plugins.getPurchases().getResult());
	}
	
	@Test
	public void purchaseSignedWithAnotherKeyFails() throws Exception {
		// Signed with a fresh key, so checking against storeKey's public half fails and the buy
		// ends in 2 even though the store answered.
		store.sell("gems", KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate());
		buy("gems");
		assertEquals(2, Plugins.getPurchases().getResult());
	}
	
	@Test
	public void noBillingServiceFails() {
		// Removes the resolve entry added in startStore, so setup finds no billing service.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeResolveInfosForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				"com.android.vending");
		Plugins.getPurchases().buy("gems");
		startStoreActivity();
		assertEquals(2, Plugins.getPurchases().getResult());
	}
	
	@Test
	public void restoreHandsOutOwnedItemsOneByOne() {
		store.sell("gems", storeKey.getPrivate());
		store.sell("coins", storeKey.getPrivate());
		buy("gems");
		buy("coins");
		
		// Restore needs no purchase screen, so running the store activity alone settles it.
		Plugins.getPurchases().restore();
		startStoreActivity();
		assertEquals(1, Plugins.getPurchases().getResult());
		// robRestored hands out one owned sku per call, in the order bought, and then an empty
		// string.
		assertEquals("gems", Plugins.getPurchases().robRestored());
		assertEquals("coins", Plugins.getPurchases().robRestored());
		assertEquals("", Plugins.getPurchases().robRestored());
	}
}
