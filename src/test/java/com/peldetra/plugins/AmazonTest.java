/*
 * Drives the Amazon store through buy and checks getResult. It is 0 while the answer waits on the
 * main looper, 1 for a sku sold beforehand with PurchasingManager.sell, and 2 for a sku not sold
 * or one left unanswered past the timeout.
 */
package com.peldetra.plugins;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.amazon.inapp.purchasing.PurchasingManager;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;

public class AmazonTest extends GameTest {
	
	@Before
	public void startStore() {
		// Every test starts with the Amazon store, so Plugins.getPurchases is an
		// AmazonInAppPurchasing.
		init(IPurchases.TYPE.AMAZONE, "");
	}
	
	/** Moves the start of the pending buy 21 s into the past, past the store's timeout. */
	private void waitPastTimeout() throws Exception {
		Field startTime = AmazonInAppPurchasing.class.getDeclaredField("startTime");
		startTime.setAccessible(true);
		// The shift is applied to the value read from the same object, so each call moves the
		// start another 21 seconds back.
		startTime.setLong(Plugins.getPurchases(), startTime.getLong(Plugins.getPurchases()) - 21000);
	}
	
	@Test
	public void buyWaitsForTheStoresAnswer() {
		Plugins.getPurchases().buy("unpaid.item");
		assertEquals(0, Plugins.getPurchases().getResult());
		shadowOf(getMainLooper()).idle();
		assertEquals(2, Plugins.getPurchases().getResult());
		
		PurchasingManager.sell("sold.item");
		Plugins.getPurchases().buy("sold.item");
		assertEquals(0, Plugins.getPurchases().getResult());
		shadowOf(getMainLooper()).idle();
		assertEquals(1, Plugins.getPurchases().getResult());
	}
	
	@Test
	public void buyTimesOutOnlyWhileWaiting() throws Exception {
		Plugins.getPurchases().buy("unanswered.item");
		// The looper is not idled, so no answer arrives and only the timeout can decide the
		// result.
		waitPastTimeout();
		assertEquals(2, Plugins.getPurchases().getResult());
		
		PurchasingManager.sell("answered.item");
		Plugins.getPurchases().buy("answered.item");
		shadowOf(getMainLooper()).idle();
		// The answer has already set 1, and the later timeout leaves it unchanged.
		waitPastTimeout();
		assertEquals(1, Plugins.getPurchases().getResult());
	}
}
