/*
 * Stand-in for the Play Store's billing service, as an in-process binder. It owns nothing and
 * answers every purchase unpaid (user canceled). Only a test's own call registers it, and only a
 * test's own call to sell makes it sell an item, signing the purchase data with the key it gives.
 * The buy intent carries the purchase screen's answer as its extras.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONObject;

import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashMap;

public class BillingService extends IInAppBillingService.Stub {
	
	private final Context context;
	private final HashMap<String, PrivateKey> sold = new HashMap<>();
	private final ArrayList<String> ownedData = new ArrayList<>();
	private final ArrayList<String> ownedSignatures = new ArrayList<>();
	
	public BillingService(Context context) {
		this.context = context;
	}
	
	public void sell(String sku, PrivateKey signingKey) {
		sold.put(sku, signingKey);
	}
	
	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
	}
	
	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Intent answer = new Intent("com.android.vending.billing.PURCHASE");
		// Buying an item twice records a second owned purchase here, whereas Google Play answers
		// an already owned item with response code 7.
		PrivateKey key = sold.get(sku);
		if (key == null) {
			answer.putExtra("RESPONSE_CODE", 1);
		} else {
			try {
				String data = new JSONObject().put("packageName", packageName).put("productId", sku)
						.put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
						.put("developerPayload", developerPayload).toString();
				Signature signer = Signature.getInstance("SHA1withRSA");
				signer.initSign(key);
				signer.update(data.getBytes("UTF-8"));
				String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
				ownedData.add(data);
				ownedSignatures.add(signature);
				answer.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data)
						.putExtra("INAPP_DATA_SIGNATURE", signature);
			} catch (Exception e) {
				answer.putExtra("RESPONSE_CODE", 6);
			}
		}
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", 0);
		bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, answer,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		return bundle;
	}
	
	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", 0);
		// Only these two lists are returned here, with type and token ignored, whereas Google Play
		// also returns INAPP_PURCHASE_ITEM_LIST and pages with INAPP_CONTINUATION_TOKEN.
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(ownedData));
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(ownedSignatures));
		return bundle;
	}
}
