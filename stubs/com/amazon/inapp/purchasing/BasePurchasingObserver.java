/*
 * Stand-in for Amazon's purchasing observer base: the answers PurchasingManager delivers.
 */
package com.amazon.inapp.purchasing;

import android.content.Context;

public class BasePurchasingObserver {
	
	public BasePurchasingObserver(Context context) {
	}
	
	public void onPurchaseResponse(PurchaseResponse response) {
	}
	
	public void onGetUserIdResponse(GetUserIdResponse response) {
	}
}
