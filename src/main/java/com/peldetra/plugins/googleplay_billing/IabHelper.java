/*
 * Binds to the Play Store's billing service and wraps three calls: checking support, listing owned
 * items and buying one. startSetup must succeed first, because the other calls use the service it
 * stores. A buy's answer comes back through the host activity's onActivityResult, which must pass
 * it on to handleActivityResult. Each purchase is checked against the base64 RSA public key before
 * a Purchase is built. Listeners get IabResult codes, and the negative codes are the helper's own.
 */
package com.peldetra.plugins.googleplay_billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Client of the Play Store's in-app billing service, version 3. Listeners are called on the main
 * thread.
 */
public class IabHelper {
	
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	
	private static final String TAG = "IabHelper";
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static final String RESPONSE_CODE = "RESPONSE_CODE";
	
	public interface OnIabSetupFinishedListener {
		public void onIabSetupFinished(IabResult result);
	}
	
	public interface QueryInventoryFinishedListener {
		public void onQueryInventoryFinished(IabResult result, Inventory inv);
	}
	
	public interface OnIabPurchaseFinishedListener {
		public void onIabPurchaseFinished(IabResult result, Purchase info);
	}
	
	private final Context context;
	private final String publicKey;
	private boolean debugLog;
	private IInAppBillingService service;
	private ServiceConnection connection;
	/**
	 * requestCode and purchaseListener describe the single pending purchase, and a new launch
	 * overwrites them.
	 */
	private int requestCode;
	private OnIabPurchaseFinishedListener purchaseListener;
	
	public IabHelper(Context ctx, String base64PublicKey) {
		// The application context is used, so the binding is not tied to one activity's life.
		context = ctx.getApplicationContext();
		publicKey = base64PublicKey;
	}
	
	public void enableDebugLogging(boolean enable) {
		debugLog = enable;
	}
	
	public void startSetup(final OnIabSetupFinishedListener listener) {
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// If no service answers the bind intent, unavailable is reported at once and nothing is
		// bound.
		if (context.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
			return;
		}
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service = IInAppBillingService.Stub.asInterface(binder);
				// The code stays unavailable when asInterface gives null, and a thrown call
				// becomes -1001.
				int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
				try {
					if (service != null) {
						response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
					}
				} catch (Exception e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				IabResult result = new IabResult(response, "Billing setup");
				log(result.toString());
				listener.onIabSetupFinished(result);
			}
			
			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Calls made later read the null service and throw, and their catch blocks report
				// that as a failure.
				service = null;
			}
		};
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}
	
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		new AsyncTask<Void, Void, Inventory>() {
			@Override
			protected Inventory doInBackground(Void... params) {
				try {
					// This runs off the main thread. A null service or a thrown call lands in the
					// catch and yields null.
					Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, null);
					// A store error also yields null, which onPostExecute reports as -1001.
					if (owned.getInt(RESPONSE_CODE) != BILLING_RESPONSE_RESULT_OK) {
						return null;
					}
					ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
					Inventory inventory = new Inventory();
					// The data and signature lists pair up by index. Entries that fail
					// verification are dropped, so the inventory can hold fewer items than the
					// store listed.
					for (int i = 0; i < data.size(); i++) {
						Purchase purchase = verifiedPurchase(data.get(i), signatures.get(i));
						if (purchase != null) {
							inventory.addPurchase(purchase);
						}
					}
					return inventory;
				} catch (Exception e) {
					log("Inventory query failed: " + e);
					return null;
				}
			}
			
			@Override
			protected void onPostExecute(Inventory inventory) {
				// Runs on the main thread. The listener gets a null inventory whenever the result
				// is a failure.
				listener.onQueryInventoryFinished(inventory != null
						? new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.")
						: new IabResult(IABHELPER_REMOTE_EXCEPTION, "Error refreshing inventory."), inventory);
			}
		}.execute();
	}
	
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		try {
			// The empty string is the developer payload. A null service throws here and is
			// reported below as a failure.
			Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, "");
			int response = buy.getInt(RESPONSE_CODE);
			// A store error goes straight to the listener with the store's own code and no
			// purchase.
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
			// Stored before the screen starts, so handleActivityResult can match the answer to
			// this purchase.
			this.requestCode = requestCode;
			purchaseListener = listener;
			// The three zeros set no intent flags. The answer reaches act's onActivityResult under
			// requestCode.
			act.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (Exception e) {
			log("Purchase flow failed: " + e);
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Failed to start purchase."), null);
		}
	}
	
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false for results that are not this helper's pending purchase, so the caller can
		// handle them itself.
		if (requestCode != this.requestCode || purchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = purchaseListener;
		// Cleared before the listener runs, so a repeated result is ignored and the listener may
		// start a new purchase.
		purchaseListener = null;
		
		IabResult result;
		Purchase purchase = null;
		// A null intent counts as canceled, and a missing RESPONSE_CODE extra counts as OK.
		int response = data == null ? BILLING_RESPONSE_RESULT_USER_CANCELED
				: data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		// Cancel is checked first and wins over any code. For example, RESULT_OK with
		// RESPONSE_CODE 7 gives a failure with code 7 and no purchase.
		if (data == null || resultCode != Activity.RESULT_OK) {
			result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase canceled.");
		} else if (response != BILLING_RESPONSE_RESULT_OK) {
			result = new IabResult(response, "Purchase failed.");
		} else {
			// A missing data or signature extra makes the check throw, so the result is a
			// verification failure.
			purchase = verifiedPurchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
			result = purchase != null
					? new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase successful.")
					: new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
		}
		log(result.toString());
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}
	
	public void dispose() {
		if (connection != null) {
			// Unbinds only if startSetup got as far as binding.
			context.unbindService(connection);
		}
		connection = null;
		service = null;
		// A purchase result that arrives after dispose is then not handled.
		purchaseListener = null;
	}
	
	/**
	 * The purchase the data tells of, or null when the data is not signed with the public key.
	 */
	private Purchase verifiedPurchase(String data, String signature) {
		try {
			// The key is decoded on every call, and bad base64 or a bad key lands in the catch.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			verifier.update(data.getBytes("UTF-8"));
			// A Purchase is built only once the signature holds, and its JSON parsing can still
			// throw and give null.
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT)) ? new Purchase(data) : null;
		} catch (Exception e) {
			log("Purchase not verified: " + e);
			return null;
		}
	}
	
	private void log(String msg) {
		// Stays quiet unless enableDebugLogging(true) was called.
		if (debugLog) {
			Log.d(TAG, msg);
		}
	}
}
