/*
 * Stand-in for Samsung's purchase listener.
 */
package com.samsungapps.plasma;

import java.util.ArrayList;

public interface PlasmaListener {
	
	void onItemInformationListReceived(int transactionId, int statusCode, ArrayList<ItemInformation> itemInformation);
	
	void onPurchaseItemFinished(int transactionId, int statusCode, PurchasedItemInformation purchasedItemInformation);
	
	void onPurchaseItemInitialized(int transactionId, int statusCode, PurchaseTicket purchaseTicket);
	
	void onPurchasedItemInformationListReceived(int transactionId, int statusCode,
			ArrayList<PurchasedItemInformation> purchasedItemInformation);
}
