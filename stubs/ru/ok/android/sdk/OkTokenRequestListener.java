/*
 * Stand-in for Odnoklassniki's token listener.
 */
package ru.ok.android.sdk;

public interface OkTokenRequestListener {
	
	void onSuccess(String token);
	
	void onCancel();
	
	void onError();
}
