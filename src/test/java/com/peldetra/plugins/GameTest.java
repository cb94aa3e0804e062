/*
 * Base class for the plug-in tests. Before each test it sends AsyncTask work to a paused executor
 * and builds a set-up MainActivity. init calls Plugins.init with debug on and fixed analytics and
 * Facebook ids. settle runs posted work until none is left.
 */
package com.peldetra.plugins;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The game's part in the tests: the launcher activity, Plugins.init, and running the main looper
 * and the AsyncTasks until nothing is left to do.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	
	protected MainActivity activity;
	private final PausedExecutorService executor = new PausedExecutorService();
	
	@Before
	public void startGame() {
		// Background work then waits until settle, so a test can see the pending state first.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}
	
	protected void init(int purchasesType, String purchasesData) {
		// Debug is on and a Facebook app id is given. Tests that need either one absent call
		// Plugins.init themselves.
		Plugins.init(activity, true, purchasesType, purchasesData, "", "UA-TEST-1", "fb-app");
	}
	
	protected void settle() {
		// Idling can queue background tasks, and those tasks can post back to the looper, so the
		// two alternate until a pass runs no task.
		do {
			shadowOf(getMainLooper()).idle();
		} while (executor.runAll() > 0);
	}
}
