/*
 * Checks the Tequila purchase path against TQPSmartApplication, filled for the test's activity
 * with coins, which answers unpaid, and gems, which answers paid. Goods must be loaded with
 * checkPurchases before buying. Results appear only after the main looper runs the posted answers.
 */
package com.peldetra.plugins;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.tqm.tqpsmart.TQPSmartApplication;

import org.junit.Before;
import org.junit.Test;

public class TequilaTest extends GameTest {
	
	@Before
	public void startStore() {
		init(IPurchases.TYPE.TEQUILA, "");
		TQPSmartApplication store = TQPSmartApplication.getInstance(activity);
		store.addVirtualGood("coins", false);
		store.addVirtualGood("gems", true);
	}
	
	private void loadGoods() {
		Plugins.getPurchases().checkPurchases();
		assertEquals(0, Plugins.getPurchases().getResult());
		// TQPSmartApplication lists goods only after its posted advertisement flag has run, so the
		// result is expected to turn from 0 to 1 only after idle.
		shadowOf(getMainLooper()).idle();
		assertEquals(1, Plugins.getPurchases().getResult());
	}
	
	@Test
	public void goodsListIsHandedOutOneByOne() {
		loadGoods();
		// Goods are handed out last added first, then an empty string once none are left.
		assertEquals("gems", Plugins.getPurchases().robPurchases());
		assertEquals("coins", Plugins.getPurchases().robPurchases());
		assertEquals("", Plugins.getPurchases().robPurchases());
	}
	
	@Test
	public void buyGoesThroughThePaymentDialog() {
		Plugins.getPurchases().buy("gems");
		// Buying before goods are loaded gives 2 at once, without waiting for the looper.
		assertEquals(2, Plugins.getPurchases().getResult());
		loadGoods();
		
		String[] goods = {"coins", "gems", "unknown"};
		// Unpaid coins and an id not in the catalogue both give 2, and paid gems give 1.
		int[] results = {2, 1, 2};
		for (int i = 0; i < goods.length; i++) {
			Plugins.getPurchases().buy(goods[i]);
			shadowOf(getMainLooper()).idle();
			assertEquals(results[i], Plugins.getPurchases().getResult());
		}
	}
	
	@Test
	public void releaseEndsTheSession() {
		loadGoods();
		Plugins.getPurchases().buy("gems");
		// Releasing before idle must drop the queued payment answer, leaving 0.
		Plugins.getPurchases().release();
		shadowOf(getMainLooper()).idle();
		assertEquals(0, Plugins.getPurchases().getResult());
	}
}
