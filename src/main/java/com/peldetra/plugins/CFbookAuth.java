/*
 * Activity that runs a Facebook login with the Facebook Android SDK and reports the outcome in the
 * static CFBook.result. onCreate restores any saved session and registers auth and logout
 * listeners with CFbSessionEvents. It then calls authorize with fixed permissions, and
 * LoginDialogListener saves the session and sets 1 on success, 2 on error or 3 on cancel, each
 * time finishing the activity. correctAuth records that a callback has set the result, so
 * onDestroy writes 2 only when the activity closes without one. onActivityResult forwards to
 * authorizeCallback so the SDK can complete the login begun in loginFb.
 */
package com.peldetra.plugins;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.gamestudio.sd.R;

public class CFbookAuth extends Activity
{
	// inner
	private class LogoutRequestListener extends CFbRequestListener 
	{	
		@Override
		public void onComplete(String response, Object state) 
		{
		    // callback should be run in the original thread,
		    // not the background thread
		    mHandler.post(new Runnable() 
		    {
		        public void run() 
		        {
		            CFbSessionEvents.onLogoutFinish();
		        }
		    });
		}
	}

	public class SampleAuthListener implements CFbSessionEvents.AuthListener 
	{
		@Override
		public void onAuthSucceed() 
		{
			// The session is saved with CFBook.activity's application context, not this
			// activity's, so CFBook.activity must already be set.
			CFbSessionStore.save(mFacebook, CFBook.activity.getApplicationContext());
		}
	
		@Override
		public void onAuthFail(String error) 
		{
		    // Marks the result as already set, so onDestroy leaves the 2 written here.
		    correctAuth = true;
		    CFBook.result = 2;
		    Log.e("SampleAuthListener", error);
		    finish();
		}
	}

	public class SampleLogoutListener implements CFbSessionEvents.LogoutListener 
	{
		@Override
		public void onLogoutBegin() 
		{
		}
		
		@Override
		public void onLogoutFinish() 
		{
		}
	}
	
	// field
	private String appID = "";
	private boolean correctAuth;
	private Handler mHandler;
	private String[] mPermissions;
	/**
	 * Set to this in onCreate; loginFb passes it to authorize as the activity that hosts the
	 * login.
	 */
	public static Activity activity;
	private Facebook mFacebook;
	private SessionListener mSessionListener = new SessionListener();
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		activity = this;
		appID = getIntent().getStringExtra("AppID");
		
		setContentView(R.layout.main);
		
		correctAuth = false;
		
		if (appID == null)
		{
		   Util.showAlert(this, "Warning", "Facebook Applicaton ID must be " +
		   "specified before running");
		}
			
		mFacebook = new Facebook(appID);
		CFbSessionStore.restore(mFacebook, CFBook.activity.getApplicationContext()); 
		CFbSessionEvents.addAuthListener(new SampleAuthListener());
		CFbSessionEvents.addLogoutListener(new SampleLogoutListener());
		
		// initLogin must run first: it fills mPermissions and mHandler, and loginFb uses
		// mPermissions.
		initLogin();
		loginFb();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Passes activity results to the SDK, which uses them to finish the authorize call started
		// in loginFb.
		mFacebook.authorizeCallback(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy()
	{
		// When the activity is destroyed before any listener has set correctAuth, the login counts
		// as failed with 2.
		if(!correctAuth)
		{
			CFBook.result = 2;
		}
		super.onDestroy();
	}
	
	private void initLogin()
	{
		mPermissions = new String[]
		{
				"publish_stream",
				"user_likes",
				"read_stream"		
		};
		
		mHandler = new Handler();
		
		CFbSessionEvents.addAuthListener(mSessionListener);
		CFbSessionEvents.addLogoutListener(mSessionListener);
	}
	
	private void loginFb()
	{
		mFacebook.authorize(activity, mPermissions, new LoginDialogListener());
	}

	private final class LoginDialogListener implements Facebook.DialogListener
	{
	    public void onComplete(Bundle values) 
	    {
	        CFbSessionEvents.onLoginSuccess();
	        CFbSessionStore.save(mFacebook, CFBook.activity.getApplicationContext());
	        // Set before finish so that onDestroy keeps the 1.
	        correctAuth = true;
	        CFBook.result = 1;
	        finish();
	    }
	
	    public void onFacebookError(FacebookError error) 
	    {
	        CFbSessionEvents.onLoginError(error.getMessage());
	        correctAuth = true;
	        CFBook.result = 2;
	        Log.e("LoginDialogListener", error.toString());
	        finish();
	    }
	    
	    public void onError(DialogError error) 
	    {
	        CFbSessionEvents.onLoginError(error.getMessage());
	        correctAuth = true;
	        CFBook.result = 2;
	        Log.e("LoginDialogListener", error.toString());
	        finish();
	    }
	    
	    public void onCancel() 
	    {
	        CFbSessionEvents.onLoginError("Action Canceled");
	        correctAuth = true;
	        // Cancel reports 3, which the caller can tell apart from the 2 used for errors.
	        CFBook.result = 3;
	        Log.e("LoginDialogListener", "cancel");
	        finish();
	    }
	}	
	
	private class SessionListener implements CFbSessionEvents.AuthListener, CFbSessionEvents.LogoutListener 
	{
	    public void onAuthSucceed() 
	    {
	    	Log.e("SessionListener", "ok");
	    }
	    
	    public void onAuthFail(String error) 
	    {
	    	Log.e("SessionListener", error);
	    }
	    
	    public void onLogoutBegin() 
	    {
	    }
	    
	    public void onLogoutFinish() 
	    {
	    	// Once logout completes, the saved session is cleared from storage, so the next
	    	// restore in onCreate finds none.
	    	CFbSessionStore.clear( CFBook.activity.getApplicationContext() );
	    }
	}
}
