/*
 * Stand-in for Tequila Planet's payments, one session an activity. getVirtualGoodDetails answers
 * null until the advertisement dialog has been shown (on the main looper), then the goods
 * catalogue, which only a test's own call fills. A payment dialog reports to the payment listeners
 * later, on the main looper: unpaid (0) unless the test listed the good as paid (1). notifyQuit
 * ends the session.
 */
package com.tqm.tqpsmart;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;

public class TQPSmartApplication {
	
	private static TQPSmartApplication instance;
	
	private final Activity activity;
	private final ArrayList<PaymentListener> listeners = new ArrayList<>();
	private final ArrayList<VirtualGoodDetails> goods = new ArrayList<>();
	private final HashSet<String> paid = new HashSet<>();
	private boolean advertisementShown;
	
	private TQPSmartApplication(Activity activity) {
		this.activity = activity;
	}
	
	public static TQPSmartApplication getInstance(Activity activity) {
		if (instance == null || instance.activity != activity) {
			instance = new TQPSmartApplication(activity);
		}
		return instance;
	}
	
	public void addVirtualGood(String id, boolean paysWhenBought) {
		goods.add(new VirtualGoodDetails(id));
		if (paysWhenBought) {
			paid.add(id);
		}
	}
	
	public void addPaymentListener(PaymentListener listener) {
		listeners.add(listener);
	}
	
	public void notifyQuit() {
		listeners.clear();
		instance = null;
	}
	
	public void showAdvertisementDialog(boolean show) {
		new Handler(Looper.getMainLooper()).post(() -> advertisementShown = true);
	}
	
	public VirtualGoodDetails[] getVirtualGoodDetails() {
		return advertisementShown ? goods.toArray(new VirtualGoodDetails[0]) : null;
	}
	
	public void showVirtualGoodPaymentDialog(VirtualGoodDetails good) {
		final int status = paid.contains(good.getId()) ? 1 : 0;
		new Handler(Looper.getMainLooper()).post(() -> {
			for (PaymentListener listener : listeners) {
				listener.notifyPaymentStatus(status);
			}
		});
	}
}
