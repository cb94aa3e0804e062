/*
 * Maps each owned sku to its verified purchase, and is filled by IabHelper's inventory query.
 */
package com.peldetra.plugins.googleplay_billing;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The items the user owns, as the billing service listed them.
 */
public class Inventory {
	
	/**
	 * Insertion-ordered, so skus come back in the order first added. A later purchase with the
	 * same sku replaces the earlier one without moving it.
	 */
	private final Map<String, Purchase> purchases = new LinkedHashMap<String, Purchase>();
	
	void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}
	
	public List<String> getAllOwnedSkus() {
		// Returns a copy, so callers cannot change the map through it.
		return new ArrayList<String>(purchases.keySet());
	}
}
