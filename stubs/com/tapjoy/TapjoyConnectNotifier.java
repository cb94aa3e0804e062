/*
 * Stand-in for Tapjoy's TapjoyConnectNotifier callback.
 */
package com.tapjoy;

public interface TapjoyConnectNotifier {
	
	void connectSuccess();
	
	void connectFail();
}
