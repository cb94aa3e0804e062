/*
 * Maps each TQPSmart payment status callback onto the shared result: status 1 becomes success, any
 * other value becomes failure.
 */
package com.peldetra.plugins;

import com.tqm.tqpsmart.PaymentListener;

public class TequilaPlanetPaymentListener implements PaymentListener
{
    public void notifyPaymentStatus(int status)
    {
        if(status == 1){
        	TequilaPlanetInAppPurchasing.result = 1; // 1. Success
        }
        else{
        	TequilaPlanetInAppPurchasing.result = 2; // 2. Failure          	
        }
    }
}
