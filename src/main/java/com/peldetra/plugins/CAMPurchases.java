/*
 * Google Play implementation of IPurchases that hands each buy or restore to CAMActivity and
 * shares state with it through static fields. buy and restore set result to 0 and start the
 * activity with the public key saved in init. The activity later writes 1 or 2 into result and
 * fills restoreds. Callers poll getResult and drain restoreds one SKU at a time through
 * robRestored. checkSupported and checkPurchases answer at once without starting the activity.
 */
package com.peldetra.plugins;

import android.content.Intent;

import java.util.LinkedList;

public class CAMPurchases implements IPurchases 
{
	// field
	public static int result = 1;
	/**
	 * CAMActivity fills this list and robRestored drains it.
	 */
	public static LinkedList<String> restoreds = new LinkedList<String>();
	
	private String publicKey;
	
	@Override
	public void init(String _publicKey, String folder) 
	{
		// publicKey stays null until init runs, and buy and restore pass it to CAMActivity as it
		// is.
		publicKey = _publicKey;
	}

	@Override
	public void release() 
	{
	}
	
	@Override
	public void buy(String _id) 
	{
		Plugins.addDebug("Purchase AM start buy");
		result = 0;
		
		Intent intent = new Intent(Plugins.getActivity(), CAMActivity.class);
		intent.putExtra( CAMActivity.INTENT_PUBLIC_KEY, publicKey );
		intent.putExtra( CAMActivity.INTENT_ACTION, CAMActivity.ACTION_BUY);
		intent.putExtra( CAMActivity.PURCHASE_ID, _id );
		Plugins.getActivity().startActivity(intent);
	}

	@Override
	public void restore() 
	{
		Plugins.addDebug("Purchase AM start restore");
		result = 0;	
		
		Intent intent = new Intent( Plugins.getActivity().getApplicationContext(), CAMActivity.class);
		intent.putExtra( CAMActivity.INTENT_PUBLIC_KEY, publicKey );
		intent.putExtra( CAMActivity.INTENT_ACTION, CAMActivity.ACTION_RESTORE);
		Plugins.getActivity().startActivity(intent);
	}
	
	@Override
	public String robRestored() 
	{
		// Each call removes one SKU: a list of [a, b] yields "a", then "b", then "" from then on.
		return restoreds.size() > 0 ? restoreds.removeFirst() : "";
	}
	
	@Override
	public void checkPurchases()
	{
		result = 2;
	}
	
	@Override
	public String robPurchases()
	{	
		return "";
	}

	@Override
	public void checkSupported() 
	{
		Plugins.addDebug("Purchase AM start check support");
		result = 1;		
	}

	@Override
	public int getResult()
	{
		return result;
	}

	@Override
	public void onAppResume() 
	{
		
	}

	@Override
	public boolean isNeedPopup() 
	{
		return false;
	}
}
