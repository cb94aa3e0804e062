/*
 * Pairs a response code with a message. Only code 0 counts as success, so every store error and
 * the helper's negative codes are failures.
 */
package com.peldetra.plugins.googleplay_billing;

/**
 * The outcome of an IabHelper operation: the billing response code (0 is success) and a message.
 */
public class IabResult {
	
	private final int response;
	private final String message;
	
	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}
	
	public boolean isFailure() {
		return response != IabHelper.BILLING_RESPONSE_RESULT_OK;
	}
	
	@Override
	public String toString() {
		// For example, a successful setup prints IabResult: Billing setup (response: 0).
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
