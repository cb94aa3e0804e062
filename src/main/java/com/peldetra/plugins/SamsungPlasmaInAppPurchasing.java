/*
 * IPurchases backend for Samsung Plasma that does its work in SamsungPlasmaActivity. buy stores
 * the item id in a static field and starts that activity, which later writes the static result
 * read by getResult. init must run first, since it takes the activity from Plugins. checkSupported
 * always reports success, checkPurchases always reports failure, and the rob methods return empty
 * strings.
 */
package com.peldetra.plugins;

import android.app.Activity;
import android.content.Intent;

public class SamsungPlasmaInAppPurchasing implements IPurchases {

	// var
	/*======================================*/
	private Activity activity;
	static int result = 0; // 0 - default; 1 - success; 2 - fail; 3 - canceled
	static String __id;
	
	// public
	/*======================================*/
	@Override
	public void init(String privateStr1, String privateStr2) {
		activity = Plugins.getActivity();
	}

	@Override
	public void release() {
		// do nothing
	}

	@Override
	public void buy(String id) {
		// Reset to 0 so polling sees a pending state until the activity sets the outcome.
		result = 0;
		__id = id;
		activity.startActivity(new Intent(activity, SamsungPlasmaActivity.class));
	}

	@Override
	public void restore() {
		// do nothing
	}

	@Override
	public void checkSupported() {
		result = 1;
	}

	@Override
	public int getResult() {
		return result;
	}
	
	@Override
	public String robRestored() {
		return "";
	}
	
	@Override
	public void onAppResume() {
        // do nothing
	}
	
	@Override
	public boolean isNeedPopup(){
		return false;
	}

	@Override
	public void checkPurchases() {
		result = 2;
	}

	@Override
	public String robPurchases() {
		return "";
	}

}
