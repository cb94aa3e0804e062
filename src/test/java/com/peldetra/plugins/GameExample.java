/*
 * Prints, as a sample run, the save path, the Amazon buy result before and after the looper runs,
 * the Tapjoy result, whether a Vungle video is available, and the collected debug lines.
 */
package com.peldetra.plugins;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's part, as its native side does it: start the app, init the plug-ins, call a few jobs,
 * let the main looper run and print what comes back. Run with: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
	
	@Test
	public void run() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Uses the Amazon store with debug on, so the debug log printed at the end holds the
		// plug-ins' messages.
		Plugins.init(activity, true, IPurchases.TYPE.AMAZONE, "", "", "UA-EXAMPLE-1", "example-fb-app");
		System.out.println("save path: " + Plugins.getSavePath());
		
		Plugins.onAppResume();
		Plugins.getPurchases().buy("example.item");
		// Read before the looper runs, so this prints the pending value.
		System.out.println("buy result while waiting: " + Plugins.getPurchases().getResult());
		Plugins.getGoogleAnalitycs().trackEvent("example", "start", "menu", 1);
		Plugins.getTapjoy().request("example-app", "example-secret");
		Plugins.getVungle().init("example-vungle");
		
		// Only the main looper is idled, once, so the posted answers land before the second round
		// of prints.
		shadowOf(getMainLooper()).idle();
		System.out.println("buy result: " + Plugins.getPurchases().getResult());
		System.out.println("tapjoy result: " + Plugins.getTapjoy().getResult());
		System.out.println("vungle video available: " + Plugins.getVungle().isVideoAvailable());
		System.out.println("debug log:\n" + Plugins.robDebug());
	}
}
