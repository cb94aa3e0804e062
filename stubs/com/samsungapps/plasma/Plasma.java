/*
 * Stand-in for Samsung's in-app purchasing. requestPurchaseItem answers later, on the main looper:
 * unpaid (status 1) by default; only a test's own call to answer makes an item's purchase answer
 * another status, such as 0 (paid) or 100 (canceled).
 */
package com.samsungapps.plasma;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Plasma {
	
	private static final int UNPAID = 1;
	private static final HashMap<String, Integer> answers = new HashMap<>();
	
	private PlasmaListener listener;
	
	public Plasma(String itemGroupId, Activity activity) {
	}
	
	public static void answer(String itemId, int statusCode) {
		answers.put(itemId, statusCode);
	}
	
	public void setPlasmaListener(PlasmaListener plasmaListener) {
		listener = plasmaListener;
	}
	
	public void setDeveloperFlag(int flag) {
	}
	
	public boolean requestPurchaseItem(final int transactionId, String itemId) {
		final int status = answers.getOrDefault(itemId, UNPAID);
		final PurchasedItemInformation information = status == 0 ? new PurchasedItemInformation() : null;
		new Handler(Looper.getMainLooper()).post(
				() -> listener.onPurchaseItemFinished(transactionId, status, information));
		return true;
	}
}
