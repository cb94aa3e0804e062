/*
 * Stand-in for Amazon's answer to a purchase request.
 */
package com.amazon.inapp.purchasing;

public class PurchaseResponse {
	
	public enum PurchaseRequestStatus { SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_ENTITLED }
	
	private final PurchaseRequestStatus status;
	
	PurchaseResponse(PurchaseRequestStatus status) {
		this.status = status;
	}
	
	/**
	 * Here there is no receipt or request id, unlike Amazon's PurchaseResponse.
	 */
	public PurchaseRequestStatus getPurchaseRequestStatus() {
		return status;
	}
}
