/*
 * Connects the purchase calls to the Amazon in-app purchasing library and reports progress through
 * one polled integer, result. init points the static AmazonObserver.purchases field at this object
 * and registers an AmazonObserver built with the plugin activity; setResult lets other code
 * replace the result. buy sets result to 0 and records the start time. getResult, polled by the
 * caller, turns a pending buy into 2 once the timeout passes. The other requests set result at
 * once and return no items.
 */
package com.peldetra.plugins;

import android.app.Activity;

import com.amazon.inapp.purchasing.PurchasingManager;

public class AmazonInAppPurchasing implements IPurchases 
{
	private Activity activity;
	private int result;
	private long startTime;
	private boolean buy;
	
	@Override
	public void init(String _publicKey, String _folder) 
	{
		activity = Plugins.getActivity();
		result = 1;	
		AmazonObserver.purchases = this;
		AmazonObserver amazonBuyingObserver = new AmazonObserver(activity);
		PurchasingManager.registerObserver(amazonBuyingObserver);
	}
	
	@Override
	public void release()
	{
		
	}
	
	@Override
	public void buy(String _id)
	{
		PurchasingManager.initiatePurchaseRequest(_id);
		result = 0;
		buy = true;
		// The timeout in getResult is measured from here, after the request has been issued.
		startTime = System.currentTimeMillis();	
		Plugins.addDebug("Amazon IAP Purchase start buy '" + _id + "'");
	}
	
	@Override
	public void restore()
	{
		result = 1;
	}

	@Override
	public String robRestored() 
	{
		return "";
	}

	@Override
	public void checkPurchases()
	{
		result = 2;
	}
	
	@Override
	public String robPurchases()
	{
		return "";
	}

	@Override
	public void checkSupported()
	{
		result = 1;
	}
	
	@Override
	public int getResult()
	{
		if(buy && result == 0) // still waiting for the answer
		{
			// Integer division truncates, so the timeout fires only from 21 whole seconds: 20 999
			// ms gives 20, which is not > 20, while 21 000 ms gives 21.
			long divTime = (System.currentTimeMillis() - startTime) / 1000 ;
			
			if(divTime > 20) // таймаут 20 сек
			{
				// Clearing buy stops later polls from re-checking, so the timeout fires once per
				// purchase.
				buy = false;
				result = 2;				
				Plugins.addDebug("Get result Purchase AM result changed " +  IPurchases.RESULT.toString( result ) );
			}
		}
		
		return result; 
	}

	@Override
	public void onAppResume()
	{	
		// Each resume sends a new user-id request to the purchasing library.
		PurchasingManager.initiateGetUserIdRequest();
	}
	
	public void setResult(int res)
    {
    	result = res;
    }

	@Override
	public boolean isNeedPopup() 
	{
		return false;
	}
}
