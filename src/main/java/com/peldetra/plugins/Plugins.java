/*
 * Static registry that builds one instance of each plugin wrapper for an activity and hands them
 * out through getters. init must run before any getter or command, because until then every field
 * is null; calling it again replaces all instances. The purchase backend is picked from
 * IPurchases.TYPE. onAppResume and the debug calls forward to that backend and to the debugger.
 */
package com.peldetra.plugins;

import android.app.Activity;

public class Plugins {
	
	// manager
	/*=========================================*/
	private static Activity activity = null;
	private static CDebugger debugger = null;
	private static IPurchases purchases = null;
	private static CGoogleAnalitycs googleAnalitycs = null;
	private static CFBook fbook = null;
	private static CTapjoy tapjoy = null;
	private static COdnoclassniki odnoclassniki = null;
	private static CShowToast showToast = null;
	private static CVungle vungle = null;
	
	// global commands
	/*=========================================*/
	public static void init(
			Activity _activity,
			boolean debugEnable,
			int purchasesType,
			String purchasesData,
			String purchasesData2,
			String GoogleAnalitycsAccount,
            String facebookAppId){
		activity = _activity;
		debugger = new CDebugger(debugEnable);
		
		// Amazon, Samsung and Tequila types get their own classes; DEFAULT, PURPLEMARU and any
		// other value fall back to CAMPurchases.
		if (purchasesType == IPurchases.TYPE.AMAZONE){
			purchases = new AmazonInAppPurchasing();
		} else if (purchasesType == IPurchases.TYPE.SAMSUNG){
			purchases = new SamsungPlasmaInAppPurchasing();
		} else if (purchasesType == IPurchases.TYPE.TEQUILA){
			purchases = new TequilaPlanetInAppPurchasing();
		} else {
			purchases = new CAMPurchases();
		}
		// Both strings are passed on unchanged, and each backend decides how to use them.
		purchases.init(purchasesData, purchasesData2);
		
		googleAnalitycs = new CGoogleAnalitycs(GoogleAnalitycsAccount);
		fbook = new CFBook(activity, facebookAppId);
		tapjoy = new CTapjoy(activity);
		odnoclassniki = new COdnoclassniki(activity);
		showToast = new CShowToast(activity);
		vungle = new CVungle(activity);
	}
	
	public static Activity getActivity(){
		return activity;
	}
	
	public static IPurchases getPurchases(){
		return purchases;
	}
	
	public static CGoogleAnalitycs getGoogleAnalitycs(){
		return googleAnalitycs;
	}
	
	public static void addDebug(String msg){
		debugger.add(msg);
	}
	
    public static String robDebug(){
		return debugger.rob();
	}
    
    public static CFBook getFacebook(){
    	return fbook;
    }
    
    public static CTapjoy getTapjoy(){
    	return tapjoy;
    }
    
    public static CVungle getVungle(){
    	return vungle;
    }
    
    public static COdnoclassniki getOdnoclassniki(){
    	return odnoclassniki;
    }
    
    public static CShowToast getShowToast(){
    	return showToast;
    }
    
    public static void onAppResume(){
    	addDebug("onAppResume");
    	purchases.onAppResume();
    }
	
    /*=========================================*/
	public static String getSavePath(){
		// Internal files directory of the app, taken from the activity saved by init.
		return getActivity().getApplicationContext().getFilesDir().toString();
	}

}
