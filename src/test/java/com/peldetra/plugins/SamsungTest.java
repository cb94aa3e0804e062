/*
 * Checks the Samsung purchase path end to end. buy must leave the result at 0 while pending and
 * start SamsungPlasmaActivity, which the tests then run under Robolectric from the intent buy
 * started. Plasma answers are preset for each item, so each result depends only on the item id.
 */
package com.peldetra.plugins;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.samsungapps.plasma.Plasma;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SamsungTest extends GameTest {
	
	@Before
	public void startStore() {
		init(IPurchases.TYPE.SAMSUNG, "");
		Plasma.answer("paid.item", 0);
		Plasma.answer("canceled.item", 100);
	}
	
	private ActivityController<SamsungPlasmaActivity> buy(String id) {
		Plugins.getPurchases().buy(id);
		assertEquals(0, Plugins.getPurchases().getResult());
		// getNextStartedActivity takes the intent off Robolectric's queue, so each buy is paired
		// with exactly one screen.
		return Robolectric.buildActivity(SamsungPlasmaActivity.class, shadowOf(activity).getNextStartedActivity());
	}
	
	@Test
	public void answersMapToResultsAndCloseThePurchaseScreen() {
		String[] items = {"unpaid.item", "paid.item", "canceled.item"};
		// Plasma statuses 1 (no preset answer), 0 and 100 are expected to become results 2, 1 and
		// 3.
		int[] results = {2, 1, 3};
		for (int i = 0; i < items.length; i++) {
			SamsungPlasmaActivity screen = buy(items[i]).setup().get();
			shadowOf(getMainLooper()).idle();
			assertEquals(results[i], Plugins.getPurchases().getResult());
			assertTrue(screen.isFinishing());
		}
	}
	
	@Test
	public void screenClosedBeforeTheAnswerCancels() {
		ActivityController<SamsungPlasmaActivity> screen = buy("paid.item").create();
		// The looper is never idled, so destroy comes before any posted Plasma answer and must
		// give 3 on its own.
		screen.destroy();
		assertEquals(3, Plugins.getPurchases().getResult());
	}
}
