/*
 * Checks Plugins as a whole: which store class each purchases type selects and that init creates
 * every plug-in. It also checks the debug log's hand-out rules, the save path, the resume hook,
 * the not-supported dialog, and that MainActivity is the launcher.
 */
package com.peldetra.plugins;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PluginsTest extends GameTest {
	
	@Test
	public void initPicksTheStoreByTypeAndCreatesEveryPlugin() {
		// PURPLEMARU and an unknown type such as 42 both fall back to the same class as DEFAULT.
		int[] types = {IPurchases.TYPE.AMAZONE, IPurchases.TYPE.SAMSUNG, IPurchases.TYPE.TEQUILA,
				IPurchases.TYPE.DEFAULT, IPurchases.TYPE.PURPLEMARU, 42};
		Class<?>[] stores = {AmazonInAppPurchasing.class, SamsungPlasmaInAppPurchasing.class,
				TequilaPlanetInAppPurchasing.class, CAMPurchases.class, CAMPurchases.class, CAMPurchases.class};
		for (int i = 0; i < types.length; i++) {
			// init runs repeatedly on one activity, and each call replaces the store.
			init(types[i], "key");
			assertEquals(stores[i], Plugins.getPurchases().getClass());
		}
		assertEquals(activity, Plugins.getActivity());
		assertNotNull(Plugins.getGoogleAnalitycs());
		assertNotNull(Plugins.getFacebook());
		assertNotNull(Plugins.getTapjoy());
		assertNotNull(Plugins.getVungle());
		assertNotNull(Plugins.getOdnoclassniki());
		assertNotNull(Plugins.getShowToast());
	}
	
	@Test
	public void debugLogIsHandedOutOnceAndOnlyWhileDebugIsOn() {
		init(IPurchases.TYPE.DEFAULT, "key");
		// Drains what init itself logged.
		Plugins.robDebug();
		Plugins.addDebug("first");
		Plugins.addDebug("second");
		// Each line ends in a newline, and a second rob straight afterwards gets an empty string.
		assertEquals("first\nsecond\n", Plugins.robDebug());
		assertEquals("", Plugins.robDebug());
		
		// Re-inits with debug off, so addDebug keeps nothing and rob stays empty.
		Plugins.init(activity, false, IPurchases.TYPE.DEFAULT, "key", "", "UA-TEST-1", "fb-app");
		Plugins.addDebug("hidden");
		assertEquals("", Plugins.robDebug());
	}
	
	@Test
	public void savePathIsTheAppFilesFolder() {
		init(IPurchases.TYPE.DEFAULT, "key");
		assertEquals(RuntimeEnvironment.getApplication().getFilesDir().toString(), Plugins.getSavePath());
	}
	
	@Test
	public void appResumeIsLoggedAndReachesTheStore() {
		init(IPurchases.TYPE.AMAZONE, "");
		Plugins.robDebug();
		Plugins.onAppResume();
		shadowOf(getMainLooper()).idle();
		// The resume line is logged at once. The store's user-id answer arrives only after idling,
		// with status FAILED and a null id, which string joining prints as null.
		assertEquals("onAppResume\nAmazon IAP user id response FAILED 'null'\n", Plugins.robDebug());
	}
	
	@Test
	public void notSupportedDialogClosesTheActivity() {
		init(IPurchases.TYPE.DEFAULT, "key");
		// The dialog is shown through the main looper, so it is read after idling.
		Plugins.getShowToast().showMessage();
		shadowOf(getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Unfortunately, your device is not supported",
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// Pressing the positive button finishes the activity once the looper runs again.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public void mainActivityIsTheLauncher() {
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// Setup alone does not finish the launcher activity.
		assertFalse(activity.isFinishing());
	}
}
