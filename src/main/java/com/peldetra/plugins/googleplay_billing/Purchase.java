/*
 * Holds the sku read from a purchase's JSON data.
 */
package com.peldetra.plugins.googleplay_billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A verified purchase, read from the store's purchase data.
 */
public class Purchase {
	
	private final String sku;
	
	public Purchase(String json) throws JSONException {
		// Throws JSONException when the text is not JSON or has no productId, and
		// IabHelper.verifiedPurchase turns that into null.
		sku = new JSONObject(json).getString("productId");
	}
	
	public String getSku() {
		return sku;
	}
}
