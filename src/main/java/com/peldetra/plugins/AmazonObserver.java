/*
 * Turns the Amazon store's purchase answers into the numeric result of the shared
 * AmazonInAppPurchasing: 1 for success or an item already owned, 2 for failure or an unknown sku.
 * Every purchase answer and every user-id answer is also written to the debug log through
 * Plugins.addDebug.
 */
package com.peldetra.plugins;

import android.app.Activity;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;

/**
 * Receives the Amazon store's answers and hands the purchase result to AmazonInAppPurchasing.
 */
public class AmazonObserver extends BasePurchasingObserver 
{
	/**
	 * Shared by every observer, and it must be set before a purchase answer arrives, since
	 * onPurchaseResponse writes to it directly.
	 */
	public static AmazonInAppPurchasing purchases;
	
	public AmazonObserver(Activity activity)
	{
		super(activity);
	}
	
	@Override
	public void onPurchaseResponse(PurchaseResponse response)
	{
		// Statuses not listed here leave the result as it was, but the debug line below is still
		// written.
		switch (response.getPurchaseRequestStatus())
		{
		case SUCCESSFUL:
		case ALREADY_ENTITLED:
			purchases.setResult(1);
			break;
		case FAILED:
		case INVALID_SKU:
			purchases.setResult(2);
			break;
		}
		Plugins.addDebug("Amazon IAP purchase response " + response.getPurchaseRequestStatus());
	}
	
	@Override
	public void onGetUserIdResponse(GetUserIdResponse response)
	{
		// A null user id prints as null inside the quotes, which is the line PluginsTest expects.
		Plugins.addDebug("Amazon IAP user id response " + response.getUserIdRequestStatus() + " '" + response.getUserId() + "'");
	}
}
