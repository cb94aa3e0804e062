/*
 * Stand-in for Tapjoy's TapjoyOffersNotifier callback.
 */
package com.tapjoy;

public interface TapjoyOffersNotifier {
	
	void getOffersResponse();
	
	void getOffersResponseFailed(String error);
}
