/*
 * Stand-in for Tequila Planet's payment listener.
 */
package com.tqm.tqpsmart;

public interface PaymentListener {
	
	void notifyPaymentStatus(int status);
}
