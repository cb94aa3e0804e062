/*
 * Wraps the TQPSmart store behind IPurchases using a FIRST, BANNER, DONE state machine.
 * checkPurchases first shows the advertisement dialog, getResult then polls until good details
 * arrive, and only after that can buy open a payment dialog. The static result is shared with
 * TequilaPlanetPaymentListener, which overwrites it with 1 or 2 when a payment ends.
 */
package com.peldetra.plugins;

import android.app.Activity;

import com.tqm.tqpsmart.TQPSmartApplication;
import com.tqm.tqpsmart.VirtualGoodDetails;

import java.util.ArrayList;

public class TequilaPlanetInAppPurchasing implements IPurchases {

	/**
	 * Status read through getResult: 0 after a dialog is shown, 1 for success, 2 for failure;
	 * static so the listener can write it.
	 */
	static int result;
	
	private enum E_STATE {FIRST, BANNER, DONE};
	private TQPSmartApplication tqp;
	private Activity activity;
	private ArrayList<String> supportedPurchases;
	private VirtualGoodDetails[] virtualGoods;
	private E_STATE state;
	private TequilaPlanetPaymentListener pListener;
	
	
	public void init(String id, String version) {		
		activity = Plugins.getActivity();
		supportedPurchases = new ArrayList<String>();
		tqp = TQPSmartApplication.getInstance(activity);		
		pListener = new TequilaPlanetPaymentListener();
		tqp.addPaymentListener(pListener);
		state = E_STATE.FIRST;
	}

	public void release() {
		tqp.notifyQuit();
	}

	public void buy(String sku) {
		// Stays 2 unless the state is DONE and some good's id equals sku exactly; only the first
		// match opens a dialog.
		result = 2;
		if (state == E_STATE.DONE) {
			virtualGoods = tqp.getVirtualGoodDetails();
			if (virtualGoods != null) {
				for (int i = 0; i < virtualGoods.length; ++i) {
					if (virtualGoods[i].getId().equals(sku)) {
						tqp.showVirtualGoodPaymentDialog(virtualGoods[i]);
						result = 0;
						break;
					}
				}
			}
		}
	}

	public void restore() {
		result = 1;
	}

	public void checkSupported() {
		result = 1;
	}

	public int getResult() {
		// Only in BANNER does polling advance: a non-null list moves to DONE and queues each id in
		// reverse, so goods [a, b] are robbed as b then a.
		if (state == E_STATE.BANNER) {
			try {			
				VirtualGoodDetails[] virtualGoods = tqp.getVirtualGoodDetails();
				if (virtualGoods != null)
				{
					state = E_STATE.DONE;
					for (int i = virtualGoods.length - 1; i >= 0; --i) { 
			                supportedPurchases.add(virtualGoods[i].getId());
			        }
			        result = 1;
				}
			}
			catch (Exception e) {
				result = 2;
			}
		}
		
		return result;
	}
	
	public String robRestored(){
		return "";
	}
	
	public boolean isNeedPopup() {
		return false;
	}

	public void onAppResume() {}
	

	public void checkPurchases() {
		if (state == E_STATE.FIRST)
		{
			tqp.showAdvertisementDialog(true);
			state = E_STATE.BANNER;
			result = 0;
		}
		else if (state == E_STATE.DONE)
		{
			try {
				VirtualGoodDetails[] virtualGoods = tqp.getVirtualGoodDetails();
				// A null list throws here and the catch reports 2.
				for (int i = virtualGoods.length - 1; i >= 0; --i) { 
		                supportedPurchases.add(virtualGoods[i].getId());
		        }
		        result = 1;
			}
			catch (Exception e) {
				result = 2;
			}
		}
	}

	public String robPurchases() {
		String res = "";
		// An empty queue yields an empty string, which callers can treat as the end.
		if (!supportedPurchases.isEmpty()) {
			res = supportedPurchases.get(0);
			supportedPurchases.remove(0);
		}
		return res;
	}
}
