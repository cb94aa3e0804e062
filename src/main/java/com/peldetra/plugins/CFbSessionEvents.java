/*
 * Keeps two static, app-wide lists of login and logout listeners, and passes each login success,
 * login error or logout finish to every listener in the matching list.
 */
package com.peldetra.plugins;

import java.util.LinkedList;

/**
 * Tells the listeners added about Facebook logins and logouts.
 */
public class CFbSessionEvents {
	
	public static interface AuthListener {
		public void onAuthSucceed();
		public void onAuthFail(String error);
	}
	
	public static interface LogoutListener {
		public void onLogoutBegin();
		public void onLogoutFinish();
	}
	
	/**
	 * Listeners are never removed. One added twice is called twice, and calls go in the order the
	 * listeners were added.
	 */
	private static LinkedList<AuthListener> authListeners = new LinkedList<AuthListener>();
	private static LinkedList<LogoutListener> logoutListeners = new LinkedList<LogoutListener>();
	
	public static void addAuthListener(AuthListener listener){
		authListeners.add(listener);
	}
	
	public static void addLogoutListener(LogoutListener listener){
		logoutListeners.add(listener);
	}
	
	/**
	 * The calls run on the caller's thread, one after another, so an exception from one listener
	 * stops the rest.
	 */
	public static void onLoginSuccess(){
		for (AuthListener listener : authListeners){
			listener.onAuthSucceed();
		}
	}
	
	public static void onLoginError(String error){
		for (AuthListener listener : authListeners){
			listener.onAuthFail(error);
		}
	}
	
	public static void onLogoutFinish(){
		for (LogoutListener listener : logoutListeners){
			listener.onLogoutFinish();
		}
	}
}
