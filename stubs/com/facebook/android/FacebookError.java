/*
 * Stand-in for Facebook's error from its server.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {
	
	public FacebookError(String message) {
		super(message);
	}
}
