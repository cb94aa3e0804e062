/*
 * Short-lived activity that runs one Google Play billing request through IabHelper and writes the
 * outcome into the static CAMPurchases.result before finishing. onCreate reads the action and
 * public key from the launching intent. If setup has not already succeeded it starts setup, which
 * reaches onSetup; otherwise it queries the inventory directly. InventoryListener feeds
 * onInventory, which either copies owned SKUs into CAMPurchases.restoreds or launches the purchase
 * flow that ends in onPurchase. Every result goes through changeResult, which disposes the shared
 * helper and clears the setup flag, so the next launch builds and sets up a fresh one.
 */
package com.peldetra.plugins;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.peldetra.plugins.googleplay_billing.IabHelper;
import com.peldetra.plugins.googleplay_billing.IabResult;
import com.peldetra.plugins.googleplay_billing.Inventory;
import com.peldetra.plugins.googleplay_billing.Purchase;

import java.util.Iterator;

public class CAMActivity extends Activity
{
	// inner
	private enum E_STATE {PURCHASE, RESTORE, CHECK_SUPPORT};
	
	// static	
	public static final String INTENT_ACTION = "action";
	public static final String INTENT_PUBLIC_KEY = "public_key";
	
	public static final String ACTION_BUY = "action_buy";
	public static final String ACTION_RESTORE = "action_restore";
	
	public static final String PURCHASE_ID = "purchase_id";
	
	/**
	 * The same code is passed to launchPurchaseFlow, and handleActivityResult matches it when the
	 * flow returns.
	 */
	private static final int RC_REQUEST = 10001;
	
	/**
	 * Static, so it is shared by every instance; changeResult sets it back to null when a request
	 * ends.
	 */
	private static IabHelper iabHelper = null;
	/**
	 * True only between a successful setup and the next changeResult; while true, onCreate skips
	 * startSetup.
	 */
	private static boolean setuped = false;
	
	// field
	private E_STATE state;
	private String purchaseId;
	
	public void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);
		
		// create the helper only if none is alive yet
		if(iabHelper == null)
		{		
			// The public key extra is read only when a new helper is created.
			iabHelper = new IabHelper(this, getIntent().getStringExtra(INTENT_PUBLIC_KEY) );	
		}	
		
		iabHelper.enableDebugLogging(true);
    
		String action = getIntent().getStringExtra(INTENT_ACTION);
		
		if(action.equals(ACTION_BUY))
		{
			state = E_STATE.PURCHASE;
			purchaseId = getIntent().getStringExtra( PURCHASE_ID );	
			
			if(setuped)
			{				
				iabHelper.queryInventoryAsync( new InventoryListener(this) );
			}
			else
			{
				iabHelper.startSetup( new SetupListener(this) );
			}
		}
		else if(action.equals(ACTION_RESTORE))
		{
			state = E_STATE.RESTORE;
			
			if(setuped)
			{
				iabHelper.queryInventoryAsync( new InventoryListener(this) );
			}
			else
			{
				iabHelper.startSetup( new SetupListener(this) );
			}
		}
		else
		{
			Plugins.addDebug("Purchase AM activity unknown action");
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if (iabHelper == null) 
		{
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		
		// handleActivityResult returns true when it consumed the purchase-flow result; otherwise
		// the default handling runs.
		if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) 
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	private void onFail()
	{
		changeResult( 2 );
	}
	
	private void onSetup()
	{
		setuped = true;
		
		if(state == E_STATE.PURCHASE)
		{
			iabHelper.queryInventoryAsync( new InventoryListener(this) );
		}
		else if(state == E_STATE.RESTORE)
		{
			iabHelper.queryInventoryAsync( new InventoryListener(this) );	
		}
		else if(state == E_STATE.CHECK_SUPPORT)
		{
			changeResult( 1 );
		}
	}
	
	private void onInventory(Inventory _inventory)
	{
		if(state == E_STATE.RESTORE)
		{
			// The list is emptied first, so a failed query leaves it empty and reports 2.
			CAMPurchases.restoreds.clear();
			
			if(_inventory != null)
			{		
				Iterator<String> i =_inventory.getAllOwnedSkus().iterator();
				
				while (i.hasNext()) 
				{
					CAMPurchases.restoreds.add( i.next() );
				}
			}
							
			// For example, owned SKUs a and b give restoreds [a, b] and result 1; a failed query
			// gives an empty list and 2.
			changeResult( _inventory != null ? 1 : 2 );	
		}
		else if(state == E_STATE.PURCHASE)
		{
			// already owned?
			boolean find = false;
			
			if(_inventory != null)
			{
				Iterator<String> i = _inventory.getAllOwnedSkus().iterator();
				
				while (i.hasNext()) 
				{
					// find is reassigned on every SKU, and the break keeps it true once matched:
					// for owned [a, b] and purchaseId b, it goes false, then true.
					find = purchaseId.equals( i.next() );
					
					if(find)
					{					
						break;
					}
				}
			}
			
			if(find)
			{
				// An already-owned item counts as success without starting the purchase flow.
				changeResult( 1 );		
			}
			else
			{
				iabHelper.launchPurchaseFlow(this, purchaseId, RC_REQUEST, new PurchaseListener(this));
			}
		}
	}
	
	private void onPurchase()
	{
		changeResult( 1 );		
	}
	
	private void changeResult(int result)
	{
		// The result is written before teardown, so a poller sees it as soon as the request ends.
		CAMPurchases.result = result;
		finish();
		
		iabHelper.dispose();
		// Nulling the static helper makes the next onCreate create a new one, and resetting
		// setuped forces startSetup again.
		iabHelper = null;
		setuped = false;
	}
	
	// inner class
	private class PurchaseListener implements IabHelper.OnIabPurchaseFinishedListener
	{
		private CAMActivity receiver;
		
		public PurchaseListener(CAMActivity _receiver)
		{
			receiver = _receiver;
		}
		
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase info) 
		{
			if(result.isFailure())
			{
				receiver.onFail();
			}
			else
			{
				receiver.onPurchase();
			}
		}		
	}
	
	private class InventoryListener implements IabHelper.QueryInventoryFinishedListener
	{
		private CAMActivity receiver;
		
		public InventoryListener(CAMActivity _receiver)
		{
			receiver = _receiver;
		}
		
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inv) 
		{
			if(result.isFailure())
			{
				// A failed query arrives as null, so RESTORE reports 2 while PURCHASE goes on to
				// launch the purchase flow.
				receiver.onInventory(null);
			}
			else
			{
				receiver.onInventory(inv);
			}
		}		
	}
	
	private class SetupListener implements IabHelper.OnIabSetupFinishedListener
	{
		private CAMActivity receiver;
		
		public SetupListener(CAMActivity _receiver)
		{
			receiver = _receiver;
		}

		@Override
		public void onIabSetupFinished(IabResult result) 
		{
			if(result.isFailure())
			{
				receiver.onFail();
			}
			else
			{
				receiver.onSetup();
			}
		}		
	}
}
