/*
 * Activity that runs one Samsung Plasma purchase for the item id stored in
 * SamsungPlasmaInAppPurchasing.__id and reports back through that class's static result. onCreate
 * starts the purchase at once. onPurchaseItemFinished maps the status code to 1, 3 or 2 and
 * finishes the activity, and onDestroy turns any other exit into 3. The other listener callbacks
 * are ignored.
 */
package com.peldetra.plugins;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.samsungapps.plasma.ItemInformation;
import com.samsungapps.plasma.Plasma;
import com.samsungapps.plasma.PlasmaListener;
import com.samsungapps.plasma.PurchaseTicket;
import com.samsungapps.plasma.PurchasedItemInformation;

import java.util.ArrayList;

public class SamsungPlasmaActivity extends Activity implements PlasmaListener {

	// item group id
	private static final String __ITEM_GROUP_ID = "YOUR_ITEM_GROUP_ID";

	// api object
	private Plasma __plasma;
	
	// transaction id
	private int __transactionId = 0;
	
	/**
	 * Set only in onPurchaseItemFinished, so onDestroy can tell a finished purchase from one left
	 * by closing the activity.
	 */
	private boolean isFinished;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		__plasma = new Plasma(__ITEM_GROUP_ID, this);
		__plasma.setPlasmaListener(this);
		__plasma.setDeveloperFlag(0);
		
		// SamsungPlasmaInAppPurchasing.buy must set the id before this activity starts; the
		// transaction id starts at 0 and grows with each request.
		__plasma.requestPurchaseItem(__transactionId++, SamsungPlasmaInAppPurchasing.__id);
	}
	
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Returning false keeps the options menu from being shown.
		return false;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// closed before the purchase finished: canceled
		if (!isFinished){
			SamsungPlasmaInAppPurchasing.result = 3;
		}
	}

	@Override
	public void onItemInformationListReceived(int transactionId, int statusCode,
			ArrayList<ItemInformation> itemInformation) {
		// do nothing
		
	}

	@Override
	public void onPurchaseItemFinished(int transactionId, int statusCode,
			PurchasedItemInformation purchasedItemInformation) {		
		// Status 0 counts as success, 100 as cancel and anything else as failure.
		if (statusCode == 0) {
			SamsungPlasmaInAppPurchasing.result = 1;
        } else if(statusCode == 100) {
        	SamsungPlasmaInAppPurchasing.result = 3;
        } else {
        	SamsungPlasmaInAppPurchasing.result = 2;
        }
		isFinished = true;
		finish();
	}

	@Override
	public void onPurchaseItemInitialized(int transactionId, int statusCode,
			PurchaseTicket purchaseTicket) {
		// do nothing
	}

	@Override
	public void onPurchasedItemInformationListReceived(int transactionId, int statusCode,
			ArrayList<PurchasedItemInformation> purchasedItemInformation) {
		// do nothing
	}

}
