/*
 * Wraps the Odnoklassniki SDK for a caller that polls. Each public command resets the shared
 * static outcome to 0 and starts an AsyncTask. The task's onPostExecute later sets outcome to 1 on
 * success, 2 on failure, or 3 on cancel or an empty result, and getResult reports it. When there
 * is no token, checkConnection logs in first and the token listener then re-runs it; a failed
 * check refreshes the token and retries through recallCheckConnection until recallsConnect runs
 * out. sendGetFriendsRequest chains getAppFriendsTask, GetUIDsByDevicesTask and getUsersInfoTask,
 * and unloadFriendsInfo takes the friends' info once.
 */
package com.peldetra.plugins;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import ru.ok.android.sdk.Odnoklassniki;
import ru.ok.android.sdk.OkTokenRequestListener;

public class COdnoclassniki {
	
	/* var */
	/*======================================*/
	// application info
    protected static final String APP_ID = "YOUR_APP_ID";
    protected static final String APP_SECRET = "YOUR_APP_SECRET";
    protected static final String APP_KEY = "YOUR_APP_KEY";
    
    /* debug */
	/*======================================*/
	private static final boolean P = false;
    
    /* manager */
	/*======================================*/
	protected final Activity mActivity;
    protected Odnoklassniki mOdnoklassniki;
    
    /**
     * Comma separated friend ids left after app users are removed, rebuilt on each page and sent
     * as the uids of users.getInfo.
     */
    private static String uidsOfFriends = "";
    /**
     * Retries left for recallCheckConnection; it is set back to 3 only when a check succeeds.
     */
    private static int recallsConnect = 3;
    /**
     * Set only when checkConnection had to log in, so the token listener resumes the check just
     * for that login.
     */
    private static boolean loginFromCheckConnection = false;
    /**
     * Page size sent as count to friends.getByDevices; a page with fewer ids than this marks the
     * end of the list.
     */
    private static int entrysCount = 10;
    /**
     * Last id of the previous page, sent as anchor so the next request continues after it; null
     * asks for the first page.
     */
    private static String lastSendedIdEntry = null;
    /**
     * Ids of friends who already use the app, filled by getAppFriendsTask and removed from each
     * page.
     */
    private static ArrayList<String> friendsInApp = new ArrayList<String>();
    
    private static String friendsInfo = "";
    
    private static String friendsIdsForInvite;
    private static String inviteText = "";
    
    /**
     * Set once a page comes back short; nothing in this class clears it.
     */
    private static boolean endOfListFriends = false;
    
    public static int outcome = 0;
    
    /* constructor */
	/*======================================*/
    public COdnoclassniki(Activity act){
    	mActivity = act;
    	mOdnoklassniki = Odnoklassniki.createInstance(mActivity, APP_ID, APP_SECRET, APP_KEY);
    	// Reset here because the flag is static and keeps its value across instances.
    	loginFromCheckConnection = false;
    	
    	mOdnoklassniki.setTokenRequestListener(new OkTokenRequestListener() {
    	    @Override
    	    public void onSuccess(final String token) {
    	    	// The flag is cleared before the call, so a later authorization that
    	    	// checkConnection did not start does not re-run the check.
    	    	if (loginFromCheckConnection){
    	    		loginFromCheckConnection = false;
    	    		checkConnection();
    	    	}
    	    }

    	    @Override
    	    public void onCancel() {
    	    	// A canceled login reports 3 and an SDK error reports 2.
    	    	outcome = 3;
    	    }

    	    @Override
    	    public void onError() {
    	    	outcome = 2;
    	    }
    	});
    }
    
    /* external commands */
	/*======================================*/
    public void login(){
    	// The authorization result arrives through the token listener set in the constructor, not
    	// as a return value.
    	mOdnoklassniki.requestAuthorization(mActivity, false, "VALUABLE ACCESS", "PHOTO CONTENT", "SET STATUS", "APP INVITE");
    }
    
    public void checkConnection(){
    	outcome = 0;
    	if (mOdnoklassniki.hasAccessToken()){
    		// The task is started from the UI thread so that its onPostExecute runs there, even
    		// when the token listener calls this method.
    		mActivity.runOnUiThread(new Runnable() { @Override public void run() {
            	new CheckSimpleRequestTask().execute(); }});
    	} else {
    		loginFromCheckConnection = true;
    		login();
    	}
    }
    
    public void recallCheckConnection(){
    	// The counter is decremented before the test. With recallsConnect at 3, the check is
    	// re-run at values 2, 1 and 0, and the fourth call sets 2 instead.
    	recallsConnect--;
    	if (recallsConnect >= 0) { checkConnection();
    	} 
    	else { outcome = 2; }
    }
    
    public void sendGetFriendsRequest(int count){
    	outcome = 0;
    	// The anchor from the previous call is kept, so repeated calls walk through the friends
    	// list page by page.
    	entrysCount = count;
    	// App users are fetched first so they can be removed from the device friends page.
    	new getAppFriendsTask().execute(); // first get app friends
    }
    
    public String unloadFriendsInfo(){
    	// Returns the raw users.getInfo response and clears it, so a second call gives an empty
    	// string until the next successful request.
    	String ret = friendsInfo;
    	friendsInfo = "";
    	return ret;
    }
    
    public void inviteFriends(String iDs, String textOfInvite){
    	outcome = 0;
    	// Kept in static fields so the task can read them on its background thread.
    	friendsIdsForInvite = iDs;
    	inviteText = textOfInvite;
    	new inviteFriendsTask().execute();
    }
    
    public boolean isEndOfFriendsList(){
    	return endOfListFriends;
    }
    
    public int getResult(){
    	return outcome;
    }
    
    public void release() {
    	mOdnoklassniki.removeTokenRequestListener();
    }
    
    /* internal */
	/*======================================*/
    protected final class CheckSimpleRequestTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
        	String response = null;
	        try {
	        	response = mOdnoklassniki.request("users.getLoggedInUser", null, "get");
	        } catch (Exception e) { outcome = 2; }
	        return response;
        }

        @Override
        protected void onPostExecute(String result) {
        	// Any response that does not contain the text error counts as connected.
        	if (result != null && !result.contains("error")) {
        		recallsConnect = 3;
        		outcome = 1;
        	} else {
        		// refresh the token and wait up to 5 seconds for it to change before retrying
        		String prevToken = mOdnoklassniki.getCurrentAccessToken();
        		long prevTime = System.currentTimeMillis();
        		mOdnoklassniki.refreshToken(mActivity);
        		// Spins on the UI thread until getCurrentAccessToken differs from the old token or
        		// 5000 ms pass, then retries through recallCheckConnection in both cases.
        		while (true){
        			if ((System.currentTimeMillis() - prevTime) > 5000){
        				recallCheckConnection(); return;
        			}
        			if (prevToken.equals(mOdnoklassniki.getCurrentAccessToken())){
        				continue;
        			} else {
        				recallCheckConnection(); return;
        			}
        		}
        	}
        }
    }
    
    protected final class GetUIDsByDevicesTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
        	String response;
	        try {
	        	HashMap<String, String> parametrs = new HashMap<String, String>(3);
	    		parametrs.put("devices", "ANDROID");
	    		// The anchor is left out on the first page, so the server starts from the
	    		// beginning of the list.
	    		if (lastSendedIdEntry != null){
	    			parametrs.put("anchor", lastSendedIdEntry);
	    		}
	    		parametrs.put("count", Integer.toString(entrysCount));
	        	response = mOdnoklassniki.request("friends.getByDevices", parametrs, "post");
	        } catch (Exception e) { 
	        	outcome = 2;
	        	response = null; }
	        return response;
        }

        @Override
        protected void onPostExecute(String result) {
        	// A null result also follows an exception in doInBackground, so the 2 set there is
        	// replaced by 3 here.
        	if (result == null){
        		outcome = 3;
        	} else {
	        	if (!result.contains("error")) {
	        		boolean writeToUidsStr = false;
	        		int strLen = result.length();
	        		
	        		int entrysNum = 0;
	        		
	        		// collect quoted ids into a comma separated list
	        		uidsOfFriends = "";
	        		String forLastSended = "";
	        		// Characters between each pair of double quotes are copied as one id. For
	        		// example, ["11","12"] gives uidsOfFriends 11,12, entrysNum 2 and
	        		// lastSendedIdEntry 12.
	        		for (int i = 0; i < strLen; i++) {
	        			if (writeToUidsStr){
	        				if (result.charAt(i) == '\"'){
	        					writeToUidsStr = false;
	        					lastSendedIdEntry = forLastSended;
	        					forLastSended = "";
	        					entrysNum++;
	        					continue;
	        				}
	        				uidsOfFriends += result.charAt(i);
	        				forLastSended += result.charAt(i);
	        			} else {
	        				if (result.charAt(i) == '\"'){
	        					writeToUidsStr = true;
	        					if (!uidsOfFriends.equals("")){
	        						uidsOfFriends += ',';
	        					}
	        					continue;
	        				}
	        			}
	        		}
	        		
	        		// With count 10, a page of 7 ids sets the end flag.
	        		if (entrysNum < entrysCount) { endOfListFriends = true; }
	        		
	        		// remove game friends from uids
	        		if (!friendsInApp.isEmpty()){
	        			for (int i = 0; i < friendsInApp.size(); i++){
	        				// Only a whole id between commas is removed, so "112,12,7" minus "12"
	        				// becomes ",112,7,". The steps below collapse and trim the commas.
	        				uidsOfFriends = ("," + uidsOfFriends + ",").replace("," + friendsInApp.get(i) + ",", ",");
	        			}
	        		}
	        		
	        		while (uidsOfFriends.contains(",,")){
	        			uidsOfFriends = uidsOfFriends.replace(",,", ",");
	        		}
	        		if (uidsOfFriends.startsWith(",")){
	        			uidsOfFriends = uidsOfFriends.substring(1);
	        		}
	        		if (uidsOfFriends.endsWith(",")){
	        			uidsOfFriends = uidsOfFriends.substring(0, uidsOfFriends.length() - 1);
	        		}
	        		// A page made only of app users leaves nothing to look up, so the request ends
	        		// with 3 and getUsersInfoTask is not run.
	        		if (uidsOfFriends.equals("")){
	        			outcome = 3;
	        			return;
	        		}
	        		
	        		new getUsersInfoTask().execute(); // now get info of friends (icon uri and name)
	        	} else { outcome = 2; }
        	}
        }
    }
	
    protected final class getAppFriendsTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
        	String response = null;
	        try {
	        	response = mOdnoklassniki.request("friends.getAppUsers", null, "get");
	        } catch (Exception e) { outcome = 2; }
	        return response;
        }

        @Override
        protected void onPostExecute(String result) {
        	// Cleared on every run, so a failed request leaves no app users to remove.
        	friendsInApp.clear();
        	if (result != null && !result.contains("error")) {
        		boolean writeToUidsStr = false;
        		int strLen = result.length();
        		
        		String currentFriendId ="";
        		// Uses the same quote scan as GetUIDsByDevicesTask, but each id goes into the
        		// list.
        		for (int i = 0; i < strLen; i++) {
        			if (writeToUidsStr){
        				if (result.charAt(i) == '\"'){
        					writeToUidsStr = false;
        					friendsInApp.add(currentFriendId);
        					currentFriendId = "";
        					continue;
        				}
        				currentFriendId += result.charAt(i);
        			} else {
        				if (result.charAt(i) == '\"'){
        					writeToUidsStr = true;
        					continue;
        				}
        			}
        		}
        		
        		// The device friends page is requested whether or not this call succeeded.
        		new GetUIDsByDevicesTask().execute();
            } else { new GetUIDsByDevicesTask().execute(); }
        }
    }
    
    protected final class getUsersInfoTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
        	String response;
	        try {
	        	HashMap<String, String> parametrs = new HashMap<String, String>(3);
	    		parametrs.put("uids", uidsOfFriends);
	    		parametrs.put("fields", "first_name,last_name, pic_2");
	        	response = mOdnoklassniki.request("users.getInfo", parametrs, "get");
	        } catch (Exception e) { outcome = 2; response = null; }
	        return response;
        }

        @Override
        protected void onPostExecute(String result) {
        	if (result == null || result.contains("error")) {
        		outcome = 2;
	        } else {
	        	outcome = 1;
	        	// Kept as raw response text until unloadFriendsInfo takes it.
	        	friendsInfo = result;
	        }
        }
    }
    
    protected final class inviteFriendsTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
        	String response;
	        try {
	        	HashMap<String, String> parametrs = new HashMap<String, String>(3);
	        	parametrs.put("uids", friendsIdsForInvite);
	        	parametrs.put("text", inviteText);
	        	parametrs.put("devices", "ANDROID,IOS");
	        	response = mOdnoklassniki.request("friends.appInvite", parametrs, "post");
	        } catch (Exception e) { outcome = 2; response = null; }
	        return response;
        }

        @Override
        protected void onPostExecute(String result) {
        	if (result == null || result.contains("error")) {
        		outcome = 2;
	        } else {
	        	outcome = 1;
	        }
        }
    }
    
}
