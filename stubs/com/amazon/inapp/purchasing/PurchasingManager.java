/*
 * Stand-in for Amazon's in-app purchasing manager. Answers reach the registered observer later, on
 * the main looper. Every purchase is answered unpaid (FAILED) unless a test's own call to sell
 * makes the item sold; the user id request is answered with no signed-in user (FAILED).
 */
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;

public class PurchasingManager {
	
	private static BasePurchasingObserver observer;
	private static final HashSet<String> sold = new HashSet<>();
	
	public static void registerObserver(BasePurchasingObserver purchasingObserver) {
		observer = purchasingObserver;
	}
	
	public static void sell(String sku) {
		sold.add(sku);
	}
	
	/**
	 * Returns nothing here, whereas Amazon's PurchasingManager returns the request id of the call.
	 */
	public static void initiatePurchaseRequest(String sku) {
		final PurchaseResponse response = new PurchaseResponse(sold.contains(sku)
				? PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL : PurchaseResponse.PurchaseRequestStatus.FAILED);
		new Handler(Looper.getMainLooper()).post(() -> observer.onPurchaseResponse(response));
	}
	
	public static void initiateGetUserIdRequest() {
		final GetUserIdResponse response = new GetUserIdResponse(GetUserIdResponse.GetUserIdRequestStatus.FAILED, null);
		new Handler(Looper.getMainLooper()).post(() -> observer.onGetUserIdResponse(response));
	}
}
