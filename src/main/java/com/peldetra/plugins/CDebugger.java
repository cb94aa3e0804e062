/*
 * Keeps an in-memory copy of each debug line, also written to Logcat under the Plugins tag, until
 * rob drains it.
 */
package com.peldetra.plugins;

import android.util.Log;

/**
 * Collects debug messages while debug is on. rob hands out everything kept since the last rob,
 * one message a line.
 */
public class CDebugger {
	
	public static final String TAG = "Plugins";
	
	private final boolean enabled;
	private final StringBuilder messages = new StringBuilder();
	
	public CDebugger(boolean debugEnable){
		enabled = debugEnable;
	}
	
	/**
	 * add and rob lock the same instance, so a line lands either in the text one rob returns or in
	 * the next one, never lost between reading and clearing.
	 */
	public synchronized void add(String msg){
		// When disabled, nothing is logged or kept, so rob returns an empty string.
		if (!enabled){
			return;
		}
		Log.d(TAG, msg);
		messages.append(msg).append('\n');
	}
	
	public synchronized String rob(){
		String ret = messages.toString();
		messages.setLength(0);
		return ret;
	}
}
