/*
 * Common contract for the store-specific purchase classes that Plugins.init chooses between.
 * Commands such as buy, restore, checkSupported and checkPurchases start work whose result is
 * polled with getResult, and the rob methods hand over the collected data.
 */
package com.peldetra.plugins;

public interface IPurchases {

	public static class TYPE {
		public static final int DEFAULT = 0;
		public static final int PURPLEMARU = 1;
		public static final int AMAZONE = 2;
		public static final int TEQUILA = 3;
		public static final int SAMSUNG = 4;
	}
	
	/**
	 * Result codes of getResult.
	 */
	public static class RESULT {
		/**
		 * Maps codes 0 to 3 to names for logging; any other code comes back as its number.
		 */
		public static String toString(int result) {
			switch (result) {
			case 0: return "PENDING";
			case 1: return "SUCCESS";
			case 2: return "FAIL";
			case 3: return "CANCELED";
			default: return String.valueOf(result);
			}
		}
	}
	
	// global maker's params
	public void init(String privateStr1, String privateStr2);
	public void release();

	// make commands
	public void buy(String id);
	public void restore();
	public void checkSupported();
	public void checkPurchases();

	// get making commands result
	public int getResult();
	public String robRestored();
	public String robPurchases();

	// get info
	public boolean isNeedPopup();
	
	// callbacks
	public void onAppResume();
	
}
